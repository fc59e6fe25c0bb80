// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// acr_forword_message (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.acr_forword_message

import android.app.Activity
import com.cymevo.R

/**
 * Each property calls findViewById on every read and throws NullPointerException for a missing
 * view, where the plugin's Activity accessors cache found views and give null.
 */
val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val Activity.search_button: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.search_button)!!
val Activity.imageview_close_auto_suggest: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.imageview_close_auto_suggest)!!
val Activity.edittext_search: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.edittext_search)!!
val Activity.btnForward: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btnForward)!!
val Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
val Activity.appBarLayout: com.google.android.material.appbar.AppBarLayout get() = findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appBarLayout)!!
val Activity.tviewtoolbarTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tviewtoolbarTitle)!!
val Activity.loadingView: com.cymevo.customviews.widgets.animationutil.LoadingPage get() = findViewById<com.cymevo.customviews.widgets.animationutil.LoadingPage>(R.id.loadingView)!!
val Activity.noResultsView: android.view.View get() = findViewById<android.view.View>(R.id.noResultsView)!!
val Activity.forwardCountLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.forwardCountLayout)!!
val Activity.tvSelectedCount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSelectedCount)!!
val Activity.searchLayout: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.searchLayout)!!

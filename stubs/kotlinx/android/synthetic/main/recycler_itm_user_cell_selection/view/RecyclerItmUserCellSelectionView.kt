// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// recycler_itm_user_cell_selection (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.recycler_itm_user_cell_selection.view

import android.view.View
import com.cymevo.R

val View.check_user: android.widget.CheckBox get() = findViewById<android.widget.CheckBox>(R.id.check_user)!!
val View.txt_user_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.txt_user_name)!!
val View.frame_select_main: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.frame_select_main)!!
val View.image_user: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.image_user)!!
val View.linearLayout10: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.linearLayout10)!!

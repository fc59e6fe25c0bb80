// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// recycler_itm_selection (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.recycler_itm_selection.view

import android.view.View
import com.cymevo.R

val View.txt: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.txt)!!
val View.check: android.widget.CheckBox get() = findViewById<android.widget.CheckBox>(R.id.check)!!
val View.frame: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.frame)!!

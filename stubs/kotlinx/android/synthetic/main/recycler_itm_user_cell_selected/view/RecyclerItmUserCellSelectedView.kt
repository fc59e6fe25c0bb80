// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// recycler_itm_user_cell_selected (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.recycler_itm_user_cell_selected.view

import android.view.View
import com.cymevo.R

val View.image_user: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.image_user)!!
val View.img_cancel: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.img_cancel)!!

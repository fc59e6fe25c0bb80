// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// activity_image_preview (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.activity_image_preview

import android.app.Activity
import com.cymevo.R

val Activity.myZoomImageView: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.myZoomImageView)!!

// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// acr_activity_create_post (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.acr_activity_create_post

import android.app.Activity
import com.cymevo.R

val Activity.ll_close: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_close)!!
val Activity.ll_post_btn: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_post_btn)!!
val Activity.pb_create_post: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.pb_create_post)!!
val Activity.text_view_create_post: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_view_create_post)!!
val Activity.text_view_post_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_view_post_title)!!
val Activity.view_share_bg: android.view.View get() = findViewById<android.view.View>(R.id.view_share_bg)!!

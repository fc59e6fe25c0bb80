// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// recycler_item_member_request (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.recycler_item_member_request.view

import android.view.View
import com.cymevo.R

val View.txt_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.txt_name)!!
val View.txt_blocks: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.txt_blocks)!!
val View.txt_residence: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.txt_residence)!!
val View.member_img: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.member_img)!!
val View.request_main: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.request_main)!!
val View.txt_approve: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.txt_approve)!!
val View.txt_decline: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.txt_decline)!!

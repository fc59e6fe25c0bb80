// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// item_group_member (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.item_group_member.view

import android.view.View
import com.cymevo.R

val View.textViewMemberName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.textViewMemberName)!!
val View.imageViewProfile: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.imageViewProfile)!!
val View.textViewGroupAdmin: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.textViewGroupAdmin)!!
val View.imageButtonMenu: android.widget.ImageButton get() = findViewById<android.widget.ImageButton>(R.id.imageButtonMenu)!!

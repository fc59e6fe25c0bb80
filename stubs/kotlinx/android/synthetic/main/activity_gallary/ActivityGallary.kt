// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// activity_gallary (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.activity_gallary

import android.app.Activity
import com.cymevo.R

val Activity.rcGallery: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcGallery)!!

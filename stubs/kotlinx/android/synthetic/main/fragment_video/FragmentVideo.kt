// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// fragment_video (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.fragment_video

import android.app.Activity
import com.cymevo.R

val Activity.pvMain: com.google.android.exoplayer2.ui.PlayerView get() = findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.pvMain)!!

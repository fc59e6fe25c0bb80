// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// fragment_pdf (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.fragment_pdf

import android.app.Activity
import com.cymevo.R

val Activity.webView: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webView)!!

/*
 * Screen shown after a crash through CustomActivityOnCrash. It reads the crash config from the
 * launching intent and closes itself if there is none. One button restarts the app at once. The
 * other shows a toast and restarts after 2000 ms.
 */
package com.cymevo.revamp.crashhandler

import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig

import com.cymevo.R

class CrashHandlerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash_handler)
        // finish() returns Unit, so run exits onCreate early and no click listeners are set.
        val config = CustomActivityOnCrash.getConfigFromIntent(intent) ?: finish().run { return }
        findViewById<TextView>(R.id.sendReport).text = "Report Error"

        findViewById<TextView>(R.id.restartApp).setOnClickListener {
            restartActiviyt(config)
        }

        findViewById<TextView>(R.id.sendReport).setOnClickListener {
            showErrorLog(config)
        }

    }

    private fun restartActiviyt(config: CaocConfig) {
        CustomActivityOnCrash.restartApplication(this, config)
    }

    private fun showErrorLog(config: CaocConfig) {
        reportError(config)
    }

    private fun reportError(config: CaocConfig) {
        Toast.makeText(this, "Crash report sent! App will restart in 2 sec.", Toast.LENGTH_SHORT).show()
        // The no-argument Handler posts to the calling thread's Looper, here the main thread, so
        // the restart runs on the UI thread two seconds later.
        Handler().postDelayed({
            restartActiviyt(config)
        }, 2000)
    }
}

/*
 * Plays one video URL with ExoPlayer. start() stores the URL in the "PARAM_1" extra. onCreate
 * reads it back, and exoPlayer() builds a player over a progressive single-file source, prepares
 * it, starts playback and attaches it to the pvMain view. absPlayer is the only player instance,
 * and stopPlayer() detaches, stops and releases it on back press and again on destroy.
 */
package com.cymevo.revamp.chat.ui.activity.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cymevo.R
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import kotlinx.android.synthetic.main.fragment_video.*

class VideoActivity : AppCompatActivity() {
    // Keeps its initial value if the activity is started without a "PARAM_1" extra.
    private var videoPath = ""

    // Null before exoPlayer() runs and after stopPlayer(); each use goes through ?., so calls made
    // after release do nothing.
    private var absPlayer: SimpleExoPlayer? = null
    companion object {
        fun start(context: Context, url: String?){
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("PARAM_1", url)
            context.startActivity(intent)

        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_video)
        init()
    }

    fun init()
    {
        val intent = intent
        if (intent.getStringExtra("PARAM_1") != null)
            videoPath = intent.getStringExtra("PARAM_1")!!

        exoPlayer(videoPath)
    }

    private fun exoPlayer(url: String) {
        val trackSelector = DefaultTrackSelector()
        absPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector)
        // The user agent built from the app name is sent with the HTTP requests for the video.
        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))

        val defaultDataSourceFactory =DefaultDataSourceFactory(this, userAgent)
        val videoUri = Uri.parse(url)

        // A progressive source reads one downloadable file such as an MP4, rather than an adaptive
        // stream.
        val videoSource: MediaSource =
            ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(videoUri)
        absPlayer?.prepare(videoSource)
        // Playback starts on its own as soon as enough data is buffered.
        absPlayer?.playWhenReady = true
        pvMain.player = absPlayer
    }

    override fun onDestroy() {
        stopPlayer()
        super.onDestroy()
    }

    override fun onBackPressed() {
        stopPlayer()
        super.onBackPressed()

    }

    // Detaches the view first, so it does not keep a released player. A back press runs this and
    // then onDestroy runs it again; the second pass finds absPlayer null, so its ?. calls are
    // skipped.
    private fun stopPlayer() {
        pvMain.player = null
        absPlayer ?.playWhenReady = false
        absPlayer?.stop()
        absPlayer?.seekTo(0)
        absPlayer?.release()
        absPlayer = null
    }
}

/*
 * Full-screen viewer for one image: start() puts the URL in the "PARAM_1" extra, and onCreate
 * reads it back and has Glide load it into myZoomImageView.
 */
package com.cymevo.revamp.chat.ui.activity.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.cymevo.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.activity_image_preview.*

class ImageDisActivity : AppCompatActivity()
{
    companion object
    {
        fun start(context: Context, url: String?)
        {
            val intent = Intent(context, ImageDisActivity::class.java)
            intent.putExtra("PARAM_1", url)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        init()
    }

    fun init()
    {

        // The !! throws if "PARAM_1" is absent, including when start() was called with a null url,
        // because that stores a null extra.
        val tempUrl = intent.getStringExtra("PARAM_1")!!
        setImage(tempUrl, myZoomImageView)

    }

    private fun setImage(url: String, view: ImageView)
    {
        // centerInside only scales the image down to fit whole, without cropping, and the same
        // placeholder is shown while loading and when the load fails.
        Glide.with(this)
            .load(Uri.parse(url))

            .apply(
                RequestOptions()
                    .optionalCenterInside()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
            )

            .into(view)
    }
}

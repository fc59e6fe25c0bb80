/*
 * Loads a remote URL, a drawable resource or a fallback drawable into this image view through
 * Glide, always cropped to a circle. setImage first picks a fallback drawable from the shape of a
 * parent CardView. It then builds one request that shows a spinning progress drawable while
 * loading, caches on disk and shows the fallback or imageDefault on error. An exception raised
 * while building the request is logged, and a fixed no-image drawable is loaded instead.
 */
package com.cymevo.util

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.cymevo.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ImageCircle(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    val TAG = "ImagePooler"

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun setImage(imageDefault:Int?=null, imageUrl: String? = null, imageInt: Int? = null) {
        var imageErrorPlaceHolder = R.drawable.profile_empty
        // Without a CardView parent, the fallback stays profile_empty.
        if (parent is CardView) {
            val cardView = parent as CardView
            // When the card reports the wrap-content value, this view's own width is used instead.
            // Height below follows the same rule.
            val width = if (cardView.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                this.width
            } else {
                cardView.width
            }
            val height = if (cardView.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                this.height
            } else {
                cardView.height
            }

            // Square and portrait sizes keep profile_empty. Only a wider-than-tall size, for
            // example 300 by 200, selects noimage_found_large.
            imageErrorPlaceHolder = when {
                height == width -> { //Square photo
                    R.drawable.profile_empty
                }
                height > width -> { //Portrait Photo
                    R.drawable.profile_empty
                }
                else -> { //Landscape photo images
                    R.drawable.noimage_found_large
                }
            }

        }
        try {
            val circularProgressDrawable = CircularProgressDrawable(context)
            circularProgressDrawable.strokeWidth = 2f
            circularProgressDrawable.centerRadius = 20f
            circularProgressDrawable.start()

            // Priority: a non-empty URL wins, then a non-zero resource id, then imageDefault or
            // the fallback. A given imageDefault also replaces the fallback as the error image in
            // every branch.
            when {
                !imageUrl.isNullOrEmpty() -> {
                    Glide.with(this)
                            .load(imageUrl)
                            .placeholder(circularProgressDrawable)
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(imageDefault ?: imageErrorPlaceHolder)
                            .into(this)
                }
                // A zero id counts as no resource, so it drops to the last branch.
                imageInt != null && imageInt != 0 -> {
                    Glide.with(this)
                            .load(imageInt)
                            .placeholder(circularProgressDrawable)
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(imageDefault ?: imageErrorPlaceHolder)
                            .into(this)
                }
                else -> {
                    Glide.with(this)
                            .load(imageDefault ?: imageErrorPlaceHolder)
                            .placeholder(circularProgressDrawable)
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(imageDefault ?: imageErrorPlaceHolder)
                            .into(this)
                }
            }
        } catch (ex: Exception) {
            // This fallback ignores both imageDefault and the size-based choice, and uses a static
            // drawable instead of the spinner.
            Log.d(TAG, "setImage: ${ex.localizedMessage}")
            Glide.with(this)
                    .load(R.drawable.noimage_found_large)
                    .placeholder(R.drawable.noimage_found_large)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.noimage_found_large)
                    .into(this)
        }
    }
    /**
     * The single argument becomes imageDefault, so it is loaded through the last branch. A null
     * value loads the size-based fallback.
     */
    fun setImage(imageInt: Int?) {
        setImage(imageInt,null,null)
    }
}

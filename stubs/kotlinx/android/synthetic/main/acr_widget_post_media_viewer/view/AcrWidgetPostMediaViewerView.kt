// Stand-in for the accessors that the kotlin-android-extensions plugin generated for layout
// acr_widget_post_media_viewer (the plugin is gone from Kotlin and cannot run here): one property per view id used.
package kotlinx.android.synthetic.main.acr_widget_post_media_viewer.view

import android.view.View
import com.cymevo.R

/**
 * Each property throws NullPointerException when the view has no child with that id, where the
 * plugin's accessor gives null.
 */
val View.progress_bar: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.progress_bar)!!
val View.iv_LinkPreviewCancel: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_LinkPreviewCancel)!!
val View.iv_LinkPreviewCancel_2: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_LinkPreviewCancel_2)!!
val View.image_counter: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.image_counter)!!
val View.iv_removeImage: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_removeImage)!!
val View.view_pager_indicator: com.cymevo.customviews.widgets.CircleIndicator get() = findViewById<com.cymevo.customviews.widgets.CircleIndicator>(R.id.view_pager_indicator)!!
val View.vp_ImageThumbnail: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_ImageThumbnail)!!
val View.play_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.play_icon)!!
val View.ll_LinkPreviewTitleContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_LinkPreviewTitleContainer)!!
val View.tv_LinkPreviewTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_LinkPreviewTitle)!!
val View.source_link: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.source_link)!!
val View.textview_feed_post_preview_source: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.textview_feed_post_preview_source)!!

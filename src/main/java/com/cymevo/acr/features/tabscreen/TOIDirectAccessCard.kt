/*
 * A clickable card that inflates its layout, bolds part of its description text and forwards every
 * tap on its parts to the root view's click handler. That handler goes through ActionGate, and
 * when the gate calls onProceed it sends a "TOI_ClickedRibbon" analytics event and opens
 * CreateToiActivity.
 */
package com.cymevo.acr.features.tabscreen

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cymevo.R
import com.cymevo.ViewIds
import com.cymevo.acr.features.toi.CreateToiActivity
import com.cymevo.core.analytics.Analytics
import flow.gate.action.ActionGate.GateCallback as ActionCallback
import flow.gate.action.ActionGate

class TOIDirectAccessCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.acr_toi_direct_acesss, this)
        setupClickListeners()
    }

    /**
     * Bolds characters from startIndex up to, but not including, endIndex, which with the defaults
     * is characters 49 through 57. The text must be at least endIndex characters long or setSpan
     * throws IndexOutOfBoundsException. With INCLUSIVE_INCLUSIVE, text inserted at either edge of
     * the range also becomes bold.
     */
    private fun buildBoldText(
        text: String,
        startIndex: Int = 49,
        endIndex: Int = 58
    ): SpannableStringBuilder {
        val spanTxt = SpannableStringBuilder(text)
        spanTxt.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, endIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spanTxt
    }

    private fun setupClickListeners() {

        findViewById<RelativeLayout>(ViewIds.rlRootView).setOnClickListener {
            // The cast needs the card to be created with an Activity context, and any other
            // Context makes the click throw ClassCastException. The event and the launch run only
            // inside onProceed, so nothing happens unless the gate calls it.
            ActionGate.getInstance().checkAndRun(context as Activity, object : ActionCallback {
                override fun onProceed() {
                    val toiClick = Analytics.getEvent()
                    toiClick.setName("TOI_ClickedRibbon")
                    toiClick.send()
                    CreateToiActivity.start(context)
                }
            })
        }

        // The other parts of the card forward their clicks to the root view
        findViewById<ImageView>(ViewIds.iv_toi_logo).setOnClickListener { findViewById<RelativeLayout>(ViewIds.rlRootView).performClick() }
        findViewById<TextView>(ViewIds.offer_title).setOnClickListener { findViewById<RelativeLayout>(ViewIds.rlRootView).performClick() }
        findViewById<TextView>(ViewIds.offer_desc).setOnClickListener { findViewById<RelativeLayout>(ViewIds.rlRootView).performClick() }
        findViewById<ImageView>(ViewIds.drop_down_icon).setOnClickListener { findViewById<RelativeLayout>(ViewIds.rlRootView).performClick() }

        // The description uses the default bold range of buildBoldText.
        findViewById<TextView>(ViewIds.offer_desc).setText(
            buildBoldText(
                resources.getString(
                    R.string.toi_desc_message
                )
            )
        )
    }

}

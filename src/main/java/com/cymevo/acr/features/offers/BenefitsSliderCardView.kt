/*
 * Shows one offer inside a benefits slider, as either a "view all" link to the offer list or a
 * colored card with a logo, title, description and validity text that opens the offer's details.
 * bindModel has to run before the view is attached, because onAttachedToWindow reads the stored
 * model to report the offer as shown through the API. The reply to that report is only logged by
 * OfferShownCallback. Card taps go through ActionGate, which controls when the analytics event is
 * logged and the details screen is launched.
 */
package com.cymevo.acr.features.offers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.cymevo.R
import com.cymevo.ViewIds
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView
import com.cymevo.acr.datamodel.OfferData
import com.cymevo.tracking.events.Analytics
import com.cymevo.network.ApiCallback
import com.cymevo.network.ApiClient
import com.cymevo.util.DateUtils
import com.google.android.exoplayer2.util.Log
import com.google.gson.JsonElement

import flow.gate.action.ActionGate
import flow.gate.action.ActionGate.GateCallback
import com.cymevo.util.ImageLoader

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import retrofit2.Response

class BenefitsSliderCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Set by bindModel; the attach hook reads it to decide whether to report the offer as shown.
     */
    private lateinit var model: OfferData

    init {
        // Inflates the card layout into this RelativeLayout, so the findViewById calls below find
        // its children.
        inflate(context, R.layout.acr_benefits_slider_card_view, this)
    }

    private fun formatEndDate(
        endDateStr: String
    ): String {
        // Output is an abbreviated month name, a two-digit day and a four-digit year, in the
        // device's default locale.
        val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        val endDate = DateUtils.parseDate(endDateStr)
        val calendar = Calendar.getInstance()
        calendar.time = endDate
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return simpleDateFormat.format(endDate)
    }

    private fun trackOffer(offerId: Int) {
        // The request is queued asynchronously and nothing waits on it; the callback only logs
        // success.
        ApiClient.getService().markOfferShown(offerId).enqueue(OfferShownCallback())
    }

    fun bindModel(model: OfferData) {
        this.model = model
        // View-all entries show just the link to OffersListActivity and bind none of the offer
        // fields.
        if (model.isViewAll) {
            findViewById<TextView>(ViewIds.viewAllOffers).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.viewAllOffers).setOnClickListener { v: View? ->
                context.startActivity(
                    Intent(
                        context,
                        OffersListActivity::class.java
                    )
                )
            }
        } else {
            // An empty logo URL falls back to the bundled logo drawable.
            if (model.offerLogo.isNotEmpty()) {
                ImageLoader.loadImage(
                    findViewById(ViewIds.ivOfferLogo),
                    model.offerLogo
                )
            } else {
                (findViewById<View>(ViewIds.ivOfferLogo) as VerticallyAdaptableHexagonImageView)
                    .setImageResource(R.drawable.acr_icon_cymevo_logo)
            }
            // Color.parseColor throws IllegalArgumentException when offerBgColor is not a color
            // string it accepts, such as "#RRGGBB".
            findViewById<CardView>(ViewIds.cardViewMainContainer).setCardBackgroundColor(
                Color.parseColor(
                    model.offerBgColor
                )
            )
            (findViewById<View>(ViewIds.tviewOfferName) as TextView).text = model.offerTitle
            (findViewById<View>(ViewIds.tviewOfferDesc) as TextView).text = model.offerDesc
            val endDateStr = model.offerEndDate
            val formattedEndDate = formatEndDate(endDateStr)
            // A server-supplied expiry message takes precedence; otherwise the text reads "Valid
            // till " followed by the formatted end date.
            if (model.offerExpMsg.isNotEmpty()) {
                (findViewById<View>(ViewIds.tviewValidity) as TextView).text = model.offerExpMsg
            } else {
                (findViewById<View>(ViewIds.tviewValidity) as TextView).text =
                    Html.fromHtml("Valid till " + formattedEndDate)
            }
            // Hides the link in case this view was earlier bound to a view-all entry that made it
            // visible.
            findViewById<TextView>(ViewIds.viewAllOffers).visibility = View.GONE
            findViewById<CardView>(ViewIds.cardViewMainContainer)
                .setOnClickListener { v: View? ->
                    ActionGate.getInstance().execute(context as Activity, object : GateCallback {
                        override fun onProceed() {
                            val event = Analytics.newEvent()
                            event.setName("Offers_Openedaoffer")
                            event.log()
                            val openOfferDetailsIntent = Intent(
                                context,
                                OffersDetailsActivity::class.java
                            )
                            // These extras tell OffersDetailsActivity which offer to show and how;
                            // note that "show_banner" is passed as the string "false", not as a
                            // boolean.
                            openOfferDetailsIntent.putExtra(
                                "offer_id",
                                model.offerId
                            )
                            openOfferDetailsIntent.putExtra(
                                "offer_bg_color",
                                model.offerBgColor
                            )
                            openOfferDetailsIntent.putExtra(
                                "offer_link",
                                model.offerLink
                            )
                            openOfferDetailsIntent.putExtra(
                                "redeem_type",
                                model.redeemType
                            )
                            openOfferDetailsIntent.putExtra(
                                "benefits_slider",
                                true
                            )
                            openOfferDetailsIntent.putExtra(
                                "show_banner",
                                "false"
                            )
                            // overridePendingTransition(0, 0) right after this call opens the
                            // details screen without a transition animation.
                            context.startActivity(openOfferDetailsIntent)
                            (context as Activity).overridePendingTransition(0, 0)
                        }
                    })
                }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (model != null) {
            // Every attach of a non-view-all card logs and reports the offer, so a card that is
            // detached and attached again reports it again.
            if (!model.isViewAll) {
                // This Log is ExoPlayer's utility class, not android.util.Log.
                Log.d(
                    "Offers_Shown",
                    model.offerName
                )
                trackOffer(model.offerId)
            }
        }
    }

    /**
     * Handles only a successful reply, which it logs; nothing is done here on failure.
     */
    class OfferShownCallback : ApiCallback<JsonElement?>() {
        override fun onResponse(body: JsonElement?, response: Response<JsonElement?>) {
            if (ApiClient.isSuccessful(
                    body,
                    response
                )
            ) {
                Log.d(
                    "Offers_Shown",
                    "Success"
                )
            }
        }
    }
}

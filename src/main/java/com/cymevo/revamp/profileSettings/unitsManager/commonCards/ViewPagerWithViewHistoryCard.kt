/*
 * Builds a card that inflates payment_row into itself, caches its child views and stretches them
 * to the width held in UnitDetailsActivity.width. Once the card is constructed, setupPayments sets
 * the action title and checks the current ACAuthorization against the financials URL read from the
 * com.cymevo.url bundle. The card is hidden when that check fails or the tab list is empty.
 * Otherwise it binds a ViewPagerAdaper to the pager, links the tab strip to it and sends card taps
 * to the caller's callback.
 */
package com.cymevo.revamp.profileSettings.unitsManager.commonCards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.revamp.profileSettings.unitsManager.adapter.ViewPagerAdaper
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity
import com.cymevo.revamp.utils.ViewPagerModel
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import java.util.ResourceBundle

class ViewPagerWithViewHistoryCard(context: Context) : LinearLayout(context) {

    var slide_pager: ViewPager? = null
    var tabLayout: TabLayout? = null
    var root_layout: View? = null
    var see_history_layout: View? = null

    var title_txt: TextView? = null
    var see_history_btn: TextView? = null
    var recent_activity_layout: View? = null
    var gap_line: View? = null
    var action_title: TextView? = null

    init {
        inflateView(context)
    }

    /**
     * Gives the inflated row, this card and several children both a layout width and a minimum
     * width of UnitDetailsActivity.width. The params of root_layout and see_history_layout are
     * changed in place without being reassigned. If any step throws, the remaining steps are
     * skipped and construction carries on.
     */
    private fun fullWidthView(rootView: View) {
        try {
            val _width = UnitDetailsActivity.width
            val params = rootView.layoutParams
            if (params != null) {
                params.width = _width
                rootView.layoutParams = params
            }
            rootView.minimumWidth = _width

            // A view built in code has null layoutParams until it is added to a parent, so during
            // init this block is skipped and only minimumWidth takes effect.
            val params1 = layoutParams
            if (params1 != null) {
                params1.width = _width
                layoutParams = params1
            }

            minimumWidth = _width
            slide_pager?.minimumWidth = _width
            recent_activity_layout?.minimumWidth = _width
            action_title?.minimumWidth = _width
            root_layout?.minimumWidth = _width
            see_history_layout?.minimumWidth = _width

            val params2 = root_layout?.layoutParams
            if (params2 != null) {
                params2.width = _width
            }
            val params3 = see_history_layout?.layoutParams
            if (params3 != null) {
                params3.width = _width
            }
            action_title?.width = _width
        } catch (ex: Exception) {
        }
    }

    private fun inflateView(context: Context) {
        // Because this card is passed as the root, inflate attaches the layout to it and returns
        // the card itself, so the lookups below search its new children and fullWidthView receives
        // this card.
        val rowView: View = LayoutInflater.from(context).inflate(R.layout.payment_row, this)
        slide_pager = rowView.findViewById(R.id.slide_pager)
        tabLayout = rowView.findViewById(R.id.tabs_id)
        root_layout = rowView.findViewById(R.id.root_layout)
        title_txt = rowView.findViewById(R.id.title_txt)
        gap_line = rowView.findViewById(R.id.gap_line)
        see_history_btn = rowView.findViewById(R.id.see_history_btn)
        recent_activity_layout = rowView.findViewById(R.id.recent_activity_layout)
        action_title = rowView.findViewById(R.id.action_title)
        fullWidthView(rowView)
    }

    /**
     * Call this after construction, since it relies on the views cached in inflateView. The title
     * is applied even when the card ends up hidden.
     */
    fun setupPayments(title: String, fm: FragmentManager, tabsList: ArrayList<ViewPagerModel>,
                      onClick: (() -> Unit)) {
        action_title?.text = title

        val authorization: ACAuthorization? = ACAuthorization.getAuthorization()
        val bundle: ResourceBundle? = ResourceBundle.getBundle("com.cymevo.url")
        // With no authorization object, the permission check is skipped and visibility depends
        // only on tabsList.
        if (authorization != null) {
            if (!authorization.isAllowed(bundle?.getString("m_get_my_financials_url"))) {
                root_layout?.visibility = View.GONE
                return
            }
        }
        if (tabsList.size > 0){
            root_layout?.visibility = View.VISIBLE
            root_layout!!.setOnClickListener {
                onClick()
            }
            see_history_btn!!.text = "View Dues And Payments"

            // A new adapter is built on each call. setupWithViewPager then rebuilds the tabs from
            // that adapter's pages.
            val adaper = ViewPagerAdaper(fm, tabsList)
            slide_pager!!.adapter = adaper
            tabLayout!!.setupWithViewPager(slide_pager)

        }else{
            // An empty tab list hides the whole card instead of showing an empty pager.
            root_layout?.visibility = View.GONE
        }
    }
}

/*
 * Binds the chat search results into a RecyclerView with two kinds of row, chosen by each item's
 * type. Headers are bold text views built in code. Every other type inflates the result layout,
 * hides its status, icon, time and unread views, and fills in the name, a description line and an
 * avatar. setFilter stores the text that highlight bolds. It does not refresh the list, so it has
 * to be called before the rows are bound.
 */
package com.cymevo.revamp.chat.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMergeFilter
import com.cymevo.util.ImageCircle
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * Search results of the chat: header rows (type 0, the label in headingText) and rows of members,
 * groups and matching messages (type 1). The searched text is shown in bold in names and
 * messages. A tap on a result row calls onClick with it.
 */
class FilterChatAdapter(
    val context: Context,
    val convoList: ArrayList<ACSendBirdMergeFilter>,
    val onClick: (ACSendBirdMergeFilter) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empty means nothing is highlighted.
     */
    private var filter: String = ""

    inner class HeaderViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    inner class ResultViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is set once per holder and reads the item from the tag, which each bind
            // replaces, so a recycled row reports its current item.
            view.setOnClickListener { onClick.invoke(it.tag as ACSendBirdMergeFilter) }
        }
    }

    fun setFilter(search: String) {
        filter = search
    }

    /**
     * Only 0 gives a header; any other value gets a result row.
     */
    override fun getItemViewType(position: Int): Int = convoList[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val textView = TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Padding is in pixels, not dp.
                setPadding(32, 24, 32, 8)
                setTypeface(null, Typeface.BOLD)
            }
            return HeaderViewHolder(textView)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_itm_selection_with_msg_cell, parent, false)
        return ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = convoList[position]
        if (holder is HeaderViewHolder) {
            holder.textView.text = item.headingText
            return
        }
        val view = (holder as ResultViewHolder).view
        val ac = item.ac
        view.tag = item
        // These views are hidden on every bind, including on recycled rows.
        view.findViewById<ImageCircle>(R.id.img_status)!!.visibility = View.GONE
        view.findViewById<ImageCircle>(R.id.img_icon)!!.visibility = View.GONE
        view.findViewById<TextView>(R.id.txt_time)!!.visibility = View.GONE
        view.findViewById<TextView>(R.id.txt_msg_unread_count)!!.visibility = View.GONE
        view.findViewById<TextView>(R.id.txt_user_name)!!.text = highlight(ac.name)

        // Message rows show the matching message; group rows their description.
        val lastMsg = view.findViewById<TextView>(R.id.txt_last_msg)!!
        val description = ac.group_descriptions
        if (!description.isNullOrEmpty()) {
            lastMsg.visibility = View.VISIBLE
            // Only rows whose heading text is msg get the searched text bolded in this line; other
            // rows show the description as it is.
            lastMsg.text = if (item.headingText == "msg") highlight(description) else description
        } else {
            lastMsg.visibility = View.GONE
        }

        val imageView = view.findViewById<AppCompatImageView>(R.id.image_user)!!
        // Cancels any image load still heading for this recycled view, so an old avatar cannot
        // land on the new row.
        Glide.with(context).clear(imageView)
        imageView.setImageDrawable(null)
        // An empty name leaves the avatar blank, which also keeps substring off an empty string.
        if (ac.name.isNotEmpty()) {
            val color = TextColorGenerator.MATERIAL.getColor(ac.name)
            val drawableCircular = CircularTextDrawable.builder().round()
                .build(ac.name.uppercase(Locale.getDefault()).substring(0, 1), color)
            // With an icon URL, the letter circle is the placeholder while the image loads;
            // without one, the letter circle is the avatar.
            if (ac.group_icon.isNotBlank())
                Glide.with(context).load(ac.group_icon).placeholder(drawableCircular).circleCrop().into(imageView)
            else imageView.setImageDrawable(drawableCircular)
        }
    }

    /**
     * The first occurrence of the searched text, ignoring case, in bold.
     */
    private fun highlight(text: String): CharSequence {
        // indexOf with an empty filter would return 0 and bold a zero-length span, so an empty
        // filter counts as no match. Example: filter AN in text Brian gives start 3 and bolds
        // characters 3 to 5, the final an.
        val start = if (filter.isEmpty()) -1 else text.indexOf(filter, ignoreCase = true)
        if (start < 0) return text
        return SpannableString(text).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, start + filter.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun getItemCount(): Int = convoList.size
}

/*
 * Shows a list of vehicle records as fixed-width RecyclerView cards. Each card shows a circular
 * Glide image when the record has an icon URL, or else a round letter drawable. It also shows the
 * name, a block label from shared preferences, the plate number and year, and parking and sticker
 * sections that are hidden when empty. Tapping a card's root layout passes that card's record to
 * onClick.
 */
package com.cymevo.revamp.profileSettings.unitsManager.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.profileSettings.unitsManager.model.MUORDataItemItem
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity
import com.bumptech.glide.Glide

class VehicleListAdapter(private val list: List<MUORDataItemItem>, val onClick: (MUORDataItemItem) -> Unit) : RecyclerView.Adapter<VehicleListAdapter.VehicleListVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleListVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recyler_itm_vehicle, parent, false)
        val params = view.layoutParams
        // The width comes from UnitDetailsActivity.width at the moment each holder is created, so
        // cards created later pick up any change to that value.
        val halfwidth = UnitDetailsActivity.width
        // Because inflate gets the parent with attachToRoot false, the parent's layout params are
        // normally applied here. minimumWidth is set in either case.
        if (params != null) {
            params.width = halfwidth
            view.layoutParams = params
        }
        view.minimumWidth = halfwidth
        return VehicleListVH(view)
    }

    override fun onBindViewHolder(holder: VehicleListVH, position: Int) {
        val row = list[position]

        val view = holder.view
        // The same stored value is shown on every row. It is empty when the key is missing, and
        // null when the context or preferences are null.
        val uBlock =
            view.context?.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
                ?.getString("uBlock", "")

        val textColorGenerator = TextColorGenerator.MATERIAL
        // A new random colour is picked on every bind, so a row's letter drawable can change
        // colour when it is rebound.
        val color = textColorGenerator.randomColor
        if (row.vehicleIcon.orEmpty().isNotEmpty()){
            Glide.with(view.findViewById<ImageView>(R.id.icon).context)
                .load(row.vehicleIcon)
                .circleCrop()
                .into(view.findViewById<ImageView>(R.id.icon))
        }else{
            // A null or empty name falls back to "Unknown Brand", so the drawable shows "U".
            val firstName = row.vehicleName?.takeIf { it.isNotEmpty() } ?: "Unknown Brand"
            val textData = firstName[0].toString().uppercase()
            val myDrawable = CircularTextDrawable.builder().beginConfig().bold().fontSize(42).endConfig().buildRound(textData, color)
            view.findViewById<ImageView>(R.id.icon).setImageDrawable(myDrawable)
        }
       view.findViewById<TextView>(R.id.name_label).text = row.vehicleName?:"Unknown Brand"
        view.findViewById<TextView>(R.id.name_block).text = uBlock
        // The parking text and the dot separator are shown or hidden together. Both branches set
        // visibility, so a recycled holder never keeps the previous row's state.
        if (row.parking_lot_num.orEmpty().isNotEmpty() || row.parking_lot_num?.length ?: 0 > 0) {
            view.findViewById<TextView>(R.id.txt_parking_no).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.txt_parking_no).text = "Parking No. ${row.parking_lot_num?:" Not Added"}"
            view.findViewById<ImageView>(R.id.dot_seprator).visibility = View.VISIBLE

        } else {
            view.findViewById<TextView>(R.id.txt_parking_no).visibility = View.GONE
            view.findViewById<ImageView>(R.id.dot_seprator).visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.txt_number).text = row.vehicleNumber
            ?: "No Vehicle Number Added"
        view.findViewById<TextView>(R.id.txt_yr_passing).text =
            row.vehicleYear ?: "No Registered Year Added"
        // The sticker section follows the same rule: it is visible only for a non-empty sticker_no
        // and is set GONE otherwise.
        if (row.sticker_no.orEmpty().isNotEmpty() || row.sticker_no?.length ?: 0 > 0) {
            view.findViewById<TextView>(R.id.sticker_no).text = row.sticker_no?:"Not Added"
            view.findViewById<ConstraintLayout>(R.id.sticker_main).visibility = View.VISIBLE
        } else {
            view.findViewById<ConstraintLayout>(R.id.sticker_main).visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled card always reports the record it
        // currently shows.
        view.findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener { onClick(row) }
    }


    override fun getItemCount(): Int = list.size

    class VehicleListVH(val view: View) : RecyclerView.ViewHolder(view)
}

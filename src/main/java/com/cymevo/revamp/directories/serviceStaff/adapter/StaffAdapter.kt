/*
 * Binds a list of StaffModel entries to rows of r_service_staff_single_row and picks one of two
 * layouts for each row. Service staff show a rating, a house count and open StaffDetailActivity.
 * Other staff show a type label and a phone number with a dial button; only maintenance staff rows
 * open OtherMemberProfileActivity. The avatar is loaded through Glide when profile_image is set,
 * and is otherwise a coloured circle with the name's initial. Vaccine doses appear as a nested
 * horizontal icon list built by getIconList. addData replaces or extends the list and clearData
 * empties it, and both redraw every row.
 */
package com.cymevo.revamp.directories.serviceStaff.adapter

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.revamp.directories.memberDirectory.adapter.VaccinationIconAdapter
import com.cymevo.revamp.directories.serviceStaff.ui.StaffDetailActivity
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity
import com.cymevo.revamp.profileSettings.membeprofile.model.StaffModel
import com.bumptech.glide.Glide

class StaffAdapter( val context: Context): RecyclerView.Adapter<StaffAdapter.MyViewholder>() {
    /**
     * The setter is private, so callers swap the list through addData. With isReplace the caller's
     * own list object becomes the backing list, so later changes the caller makes to it show up
     * here, though without a notify.
     */
    var staffList = arrayListOf<StaffModel>()
        private set
    /**
     * Looks up every child view once, when the row is inflated, so rebinding a recycled row skips
     * findViewById.
     */
    class MyViewholder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val name_label : TextView
        val icon : ImageView
        val rating : TextView
        val no_of_houses_txt : TextView
        val dot_seprator : ImageView
        val vaccination_details_layout : RelativeLayout
        val vaccineIconList : RecyclerView
        val phoneIcon : ImageView
        val mobile_number : TextView
        val dot_seprator1 : ImageView
        val staff_type : TextView
        val root_layout: ConstraintLayout
        val local_staff_details: LinearLayout
        val unit_details_layout: LinearLayout
        init {
            name_label = itemView.findViewById(R.id.name_label)
            icon = itemView.findViewById(R.id.icon)
            rating = itemView.findViewById(R.id.rating)
            no_of_houses_txt = itemView.findViewById(R.id.no_of_houses_txt)
            dot_seprator = itemView.findViewById(R.id.dot_seprator)
            vaccination_details_layout = itemView.findViewById(R.id.vaccination_details_layout)
            vaccineIconList = itemView.findViewById(R.id.vaccineIconList)
            phoneIcon = itemView.findViewById(R.id.phoneIcon)
            mobile_number = itemView.findViewById(R.id.mobile_number)
            dot_seprator1 = itemView.findViewById(R.id.dot_seprator1)
            staff_type = itemView.findViewById(R.id.staff_type)
            root_layout = itemView.findViewById(R.id.root_layout)
            local_staff_details = itemView.findViewById(R.id.local_staff_details)
            unit_details_layout = itemView.findViewById(R.id.unit_details_layout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewholder {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the XML layout params apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.r_service_staff_single_row,parent,false)
        return MyViewholder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: MyViewholder,
        position: Int
    ) {
        holder.name_label.text = staffList[position].staff_name

        // The match ignores case. Each branch sets visibility on the views it relies on, because a
        // recycled holder may last have shown the other kind of staff.
        if(staffList[position].staff_type.equals("service_staff",true)){
            if(staffList[position].avg_rating !=""){
                holder.dot_seprator.visibility = View.VISIBLE
                // avg_rating arrives as text and is shown to one decimal in the default locale,
                // e.g. "3.67" becomes "3.7" and "4" becomes "4.0".
                holder.rating.text = String.format("%.1f", staffList[position].avg_rating.toFloat())
                holder.rating.visibility = View.VISIBLE
            }else{
                holder.dot_seprator.visibility = View.GONE
                holder.rating.visibility = View.GONE
            }

            holder.local_staff_details.visibility = View.GONE
            holder.unit_details_layout.visibility = View.VISIBLE

            // Only values above 1 take the plural, e.g. "3" gives "3 Houses" and "1" gives "1
            // House".
            holder.no_of_houses_txt.text = if(staffList[position].associated_house.toInt()>1){
                staffList[position].associated_house+" Houses"
            }else{
                staffList[position].associated_house + " House"
            }

            holder.root_layout.isEnabled = true
            holder.root_layout.setOnClickListener {
                context.startActivity(Intent(context,StaffDetailActivity::class.java)
                    .putExtra("STAFF_ID",staffList[position].staff_id))
            }
            // The dial button belongs only to the local-staff layout.
            holder.phoneIcon.visibility = View.GONE
        }else{
            // Any type other than maintenance_staff gets a disabled row. A disabled view delivers
            // no clicks, so a listener left over from an earlier binding of this recycled holder
            // does not fire.
            if(staffList[position].staff_type.equals("maintenance_staff",true)){
                holder.root_layout.isEnabled = true
                holder.root_layout.setOnClickListener {
                    context.startActivity(Intent(context,OtherMemberProfileActivity::class.java)
                        .putExtra("user_id",staffList[position].staff_id))
                }
            }else{
                holder.root_layout.isEnabled = false
            }

            holder.local_staff_details.visibility = View.VISIBLE
            // INVISIBLE keeps the space of the unit layout, whereas GONE would collapse it.
            holder.unit_details_layout.visibility = View.INVISIBLE
            holder.staff_type.text = staffList[position].staff_type_label

            // The backend may send the literal text "null" for a missing number
            if(!staffList[position].mobile_phone_number.isNullOrEmpty() &&
                !staffList[position].mobile_phone_number.equals("null",true)){
                holder.dot_seprator1.visibility = View.VISIBLE
                holder.mobile_number.visibility = View.VISIBLE
                holder.phoneIcon.visibility = View.VISIBLE
                holder.mobile_number.text = staffList[position].mobile_phone_number
            }else{
                holder.dot_seprator1.visibility = View.GONE
                holder.mobile_number.visibility = View.GONE
                holder.phoneIcon.visibility = View.GONE
            }

            // ACTION_DIAL opens the dialer with the number filled in, so no call permission is
            // needed. If no app handles the intent, a toast is shown instead of crashing.
            holder.phoneIcon.setOnClickListener {
                try {
                    val callIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", staffList[position].mobile_phone_number, null))
                    context.startActivity(callIntent)
                } catch (e : ActivityNotFoundException) {
                    Toast.makeText(context, "No app to handle this service!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Only an exactly empty image string leads to the initial fallback.
        if(staffList[position].profile_image == ""){
            val staff_name = staffList[position].staff_name
            // An empty name leaves no initial to draw, so it falls through to Glide, which shows
            // the profile drawable as placeholder and on error.
            if(staff_name.isNotEmpty()){
                // Without a profile image, show the name's initial in a coloured circle
                val str_initials = if(staff_name != null && staff_name.isNotEmpty()){ staff_name.uppercase().substring(0,1)}else{staff_name.uppercase().substring(0,1)+staff_name.uppercase().substring(0,1)}
                // Builds a bold, round text drawable at font size 32, taking its colour from the
                // row position, e.g. a name starting "staff" shows "S".
                val drawable1: CircularTextDrawable = CircularTextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .fontSize(32)
                    .endConfig()
                    .buildRound(
                        str_initials,
                        TextColorGenerator.MATERIAL.getColor(position)
                    )
                holder.icon.setImageDrawable(drawable1)
            }else{
                // circleCrop keeps loaded photos round like the initial drawable.
                Glide.with(context)
                    .asBitmap()
                    .error(R.drawable.profile)
                    .circleCrop()
                    .load(staffList[position].profile_image)
                    .placeholder(R.drawable.profile)
                    .into(holder.icon)
            }
        }else{
            Glide.with(context)
                .asBitmap()
                .error(R.drawable.profile)
                .circleCrop()
                .load(staffList[position].profile_image)
                .placeholder(R.drawable.profile)
                .into(holder.icon)
        }

        // vaccine_dose_count is text parsed to Int. A new layout manager and adapter are set on
        // each bind, because the holder may still hold another staff member's icons.
        if(staffList[position].vaccine_dose_count.toInt()>0){
            holder.vaccineIconList.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
            // A count of "2" with one icon value gives a list holding that icon twice.
            val adapter = VaccinationIconAdapter(getIconList(staffList[position].vaccine_icon,staffList[position].vaccine_dose_count.toInt()))
            holder.vaccineIconList.adapter = adapter
            adapter.notifyDataSetChanged()
            holder.vaccination_details_layout.visibility = View.VISIBLE
        }else{
            holder.vaccination_details_layout.visibility = View.GONE
        }
    }

    // One icon entry per vaccine dose
    private fun getIconList(vaccine_icon: String?, vaccine_dose_count: Int): ArrayList<String> {
        // Returns vaccine_dose_count copies of the same icon. A null icon or a count of zero or
        // less yields an empty list.
        val sIconList = arrayListOf<String>()
        if(vaccine_dose_count>0){
            for (i in 0 until vaccine_dose_count){
                if(vaccine_icon != null){
                    sIconList.add(vaccine_icon)
                }
            }
        }
        return sIconList
    }

    override fun getItemCount(): Int {
        // Returns 0 for an empty list and the list size otherwise.
        return if(staffList.isEmpty()){0}else{staffList.size}
    }
    @SuppressLint("NotifyDataSetChanged")
    fun addData(staffList: java.util.ArrayList<StaffModel>, isReplace: Boolean) {
        // true takes the caller's list itself rather than a copy, and false appends to the current
        // list. Either way every row is redrawn.
        if(isReplace){
            this.staffList =staffList
        }else{
            this.staffList.addAll(staffList)
        }
        notifyDataSetChanged()
    }

    /**
     * Gives the same count as getItemCount.
     */
    fun getSize():Int{
        return staffList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearData(){
        // Empties the current list in place, so a list earlier handed in through addData with
        // isReplace is emptied too.
        staffList.clear()
        notifyDataSetChanged()
    }
}

/*
 * Shows a member's vaccination doses as list rows, each with the vaccine name followed by a
 * registered sign, an ordinal dose label such as "2nd Done", the dose date, and who added it and
 * when it was last updated. setData swaps in a new list and redraws every row. Each bind checks a
 * permission through ACAuthorization to decide whether the edit action is shown. Tapping edit
 * opens AddVaccinationDetailsActivity in "edit" mode, passing the dose's fields along with the
 * user id, name and image given to the constructor. The context must be an Activity, because the
 * click handler casts it to one.
 */
package com.cymevo.revamp.directories.vaccination.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.revamp.directories.vaccination.AddVaccinationDetailsActivity
import com.cymevo.revamp.directories.vaccination.model.VaccinationDose
import com.cymevo.revamp.utils.HelperClass
import java.io.Serializable
import java.util.ResourceBundle

class VaccineDoseAdapter(val context : Context,val userId : String,val memberName : String,val profileImgeUrl : String) : RecyclerView.Adapter<VaccineDoseAdapter.VaccineDoseHolder>() {
    /**
     * Only setData can replace this list, and it keeps the caller's list rather than a copy.
     */
    var doseList = ArrayList<VaccinationDose>()
        private set
    inner class VaccineDoseHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val doseCount = itemView.findViewById<TextView>(R.id.dose_count)
        val vaccineName = itemView.findViewById<TextView>(R.id.vaccineName)
        val vaccinatedDate = itemView.findViewById<TextView>(R.id.vaccinated_date)
        val addedbyAndDate = itemView.findViewById<TextView>(R.id.addedbyAndDate)
        val edit = itemView.findViewById<TextView>(R.id.edit)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VaccineDoseHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.r_single_vaccine_row,parent,false)
        return VaccineDoseHolder(view)
    }

    override fun onBindViewHolder(holder: VaccineDoseHolder, position: Int) {
        holder.vaccineName.text = doseList[position].vaccineName+"\u00AE"

        var lastchar = ""
        // doseNumber is a numeric String, and a null value fails the !! check. Values 4 to 20 take
        // "th", which covers 11, 12 and 13; the others take the suffix of their last digit, so 22
        // becomes "22nd" and 3 becomes "3rd".
        if(doseList[position].doseNumber!!.toInt() >=4 && doseList[position].doseNumber!!.toInt() <=20){
            lastchar = "th"
        }else if(doseList[position].doseNumber!!.toInt()%10  == 1){
            lastchar = "st"
        }else if(doseList[position].doseNumber!!.toInt()%10  == 2){
            lastchar = "nd"
        }else if(doseList[position].doseNumber!!.toInt()%10  == 3){
            lastchar = "rd"
        }else{
            lastchar = "th"
        }
        holder.doseCount.text = doseList[position].doseNumber +lastchar +" Done"

        // Both dates are reformatted by HelperClass.getFormatDate using the pair of patterns given
        // here.
        holder.vaccinatedDate.text = HelperClass.getFormatDate(doseList[position].doseDate, "dd MMMM yyyy", "dd/MM/yyyy")

        holder.addedbyAndDate.text = " - added by "+doseList[position].insertedByFullName + ". - "+HelperClass.getFormatDate(doseList[position].lastUpdatedOn, "dd MMM yyyy hh:mm a", "dd/MM/yyyy hh:mm:ss a")

        // The edit action is shown only if the member holds the permission whose key is read from
        // the com.cymevo.url bundle.
        val authorization = ACAuthorization.getAuthorization()
        val bundle = ResourceBundle.getBundle("com.cymevo.url")
        if(authorization.isAllowed(bundle.getString("m_member_add_vaccination_info"))){
            holder.edit.visibility = View.VISIBLE
        }else{
            holder.edit.visibility = View.GONE
        }
        // The listener captures this bind's position and reads doseList at that index when it is
        // clicked.
        holder.edit.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("user_image",profileImgeUrl)
            bundle.putString("user_id", userId)
            // The integer dose count is added only when doseNumber is present; the raw string is
            // also sent as dose_number.
            doseList[position].doseNumber?.let {
                bundle.putInt("vaccine_dose_count", it.toInt())
            }
            bundle.putString("type", "edit")
            bundle.putString("user_name", memberName)
            bundle.putString("vaccine_name", doseList[position].vaccineName)
            bundle.putString("dose_number", doseList[position].doseNumber)
            bundle.putString("dose_date", doseList[position].doseDate)
            bundle.putString("vaccine_type_id", doseList[position].vaccineTypeId)
            bundle.putString("vaccine_info_id", doseList[position].vaccinationInfoId)
            // The certificate list is sent as a Serializable extra, so the cast fails at runtime
            // if its type is not Serializable.
            bundle.putSerializable("docs_list", doseList[position].vaccinationCertificates as Serializable?)
            (context as Activity).startActivity(Intent(context,
                AddVaccinationDetailsActivity::class.java).putExtras(bundle))
            (context as Activity).overridePendingTransition(R.anim.popup_show, R.anim.stay)

        }
    }

    override fun getItemCount(): Int {
        return doseList.size
    }

    fun setData(doseList : ArrayList<VaccinationDose>){
        this.doseList = doseList
        // notifyDataSetChanged rebinds every row, which also re-runs the permission check for each
        // one.
        notifyDataSetChanged()
    }
}

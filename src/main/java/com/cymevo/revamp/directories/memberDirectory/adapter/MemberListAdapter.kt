/*
 * Shows member rows through data binding, each with a horizontal strip of vaccine icons and a
 * profile picture or letter avatar. Tapping a row opens OtherMemberProfileActivity with the
 * member's user_id. Tapping the phone icon opens a bottom sheet offering a dialer call, an in-app
 * call, or both. For an in-app call the adapter checks the network and saves the callee id and
 * name in PrefUtils. It then dials CallService if RECORD_AUDIO is granted; otherwise it asks for
 * that permission with request code 1. onRequestPermissionsResult later dials again with the
 * callee id read back from PrefUtils. setData either replaces the list for search results or
 * appends a page and writes the "All Neighbours" label into one row's recentText.
 */
package com.cymevo.revamp.directories.memberDirectory.adapter

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.RSingleMemberRowBinding
import com.cymevo.revamp.call.CallService
import com.cymevo.revamp.call.utils.PrefUtils
import com.cymevo.revamp.directories.memberDirectory.model.Members
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.cymevo.util.AppUtils.isNetworkAvailable
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Locale

class MemberListAdapter(
    val context: Context,
) : RecyclerView.Adapter<MemberListAdapter.MyviewHolder>(),
    ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Holds the caller's list directly after a search setData; otherwise it grows by addAll on
     * each non-search setData until clearData empties it.
     */
    private var memberList: ArrayList<Members> = ArrayList()
    private var isSearchData: Boolean? = null

    class MyviewHolder(val rSingleMemberRowBinding: RSingleMemberRowBinding) :
        RecyclerView.ViewHolder(rSingleMemberRowBinding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyviewHolder {
        val rSingleMemberRowBinding = RSingleMemberRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return MyviewHolder(rSingleMemberRowBinding)
    }

    override fun onBindViewHolder(holder: MyviewHolder, position: Int) {
        val members = memberList[position]
        holder.rSingleMemberRowBinding.member = members
        holder.rSingleMemberRowBinding.executePendingBindings()

        // One vaccine icon per dose
        val vaccinationCount = members.vaccineDoseCount!!
        if (vaccinationCount > 0) {
            // A fresh layout manager and VaccinationIconAdapter are built on every bind. The else
            // branch clears the adapter so a recycled row never keeps the previous member's icons.
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            holder.rSingleMemberRowBinding.vaccineIconList.layoutManager = layoutManager
            val lVaccineIcon = members.vaccineIcon
            val vaccineModel = getIconList(lVaccineIcon, vaccinationCount)
            val systemAdapter = VaccinationIconAdapter(vaccineModel)
            holder.rSingleMemberRowBinding.vaccineIconList.adapter = systemAdapter
            systemAdapter.notifyDataSetChanged()
        } else {
            holder.rSingleMemberRowBinding.vaccineIconList.adapter = null
        }

        // Outcomes: an empty URL with a name gives a letter avatar. An empty URL with an empty
        // name still goes through Glide with profile_empty as the error image. A non-empty URL is
        // loaded as a circle-cropped bitmap.
        if (members.profImgUrl!!.isEmpty()) {
            if (members.userName!!.isNotEmpty()) {
                // Uses the uppercased first character, drawn in a colour that
                // TextColorGenerator.MATERIAL picks from the row position.
                val substring = members.userName!!.uppercase(Locale.getDefault()).substring(0, 1)
                val drawable = CircularTextDrawable.builder().beginConfig().bold().fontSize(32)
                    .endConfig().buildRound(substring, TextColorGenerator.MATERIAL.getColor(position))
                // Cancels any Glide request still bound to this recycled ImageView, so a late
                // image for an earlier member cannot replace the letter drawable.
                Glide.with(context).clear(holder.rSingleMemberRowBinding.icon)
                holder.rSingleMemberRowBinding.icon.setImageDrawable(drawable)
            } else {
                Glide.with(context).asBitmap().error(R.drawable.profile_empty).circleCrop()
                    .load(members.profImgUrl).into(holder.rSingleMemberRowBinding.icon)
            }
        } else Glide.with(context).asBitmap().error(R.drawable.profile_empty).circleCrop()
            .load(members.profImgUrl).into(holder.rSingleMemberRowBinding.icon)

        holder.rSingleMemberRowBinding.rootLayout.setOnClickListener {
            context.startActivity(
                Intent(context, OtherMemberProfileActivity::class.java).putExtra(
                    "user_id",
                    members.userId
                )
            )
        }

        holder.rSingleMemberRowBinding.phoneIcon.setOnClickListener {
            // The callee id is saved as soon as the sheet opens and saved again, with the name, in
            // onInAppCall.
            PrefUtils.setCalleeId(context, members.userId)
            showCallOptionDialog(
                members.mobileNumber.toString(),
                members.isInAppCallingAllowed,
                members.userName.toString(),
                object : OnCallOptionClick {
                    override fun onCall() {
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call. A device with no dialer lands in the catch and
                            // shows a toast.
                            val dialNumber = Intent(
                                Intent.ACTION_DIAL,
                                Uri.fromParts("tel", members.mobileNumber, null)
                            )
                            context.startActivity(dialNumber)
                        } catch (exception: ActivityNotFoundException) {
                            Toast.makeText(context, "No app to handle this service!", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onInAppCall() {
                        if (isNetworkAvailable(context)) {
                            // Nothing happens when userId is null, not even the permission
                            // request.
                            members.userId?.let {
                                PrefUtils.setCalleeId(context, members.userId)
                                PrefUtils.setCalleeName(context, members.userName)
                                // Requires the adapter's context to be an Activity; the casts
                                // throw otherwise.
                                if (ACHelper.isPermissionAllowed(Manifest.permission.RECORD_AUDIO, context as Activity)) {
                                    CallService.dial(context, members.userId, false)
                                } else if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.RECORD_AUDIO)) {
                                    showRationalForPermission(context)
                                } else {
                                    // Request code 1 is the one onRequestPermissionsResult acts
                                    // on.
                                    ActivityCompat.requestPermissions(
                                        context as Activity, arrayOf(Manifest.permission.RECORD_AUDIO), 1
                                    )
                                }
                            }
                        } else {
                            HelperClass.showCustomErrorToast(
                                context as Activity, "Couldn't make call.\nThe internet connection appears to be offline."
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Repeats the same icon string count times, e.g. count 3 gives three copies. A null icon or a
     * count of zero gives an empty list.
     */
    private fun getIconList(lVaccineIcon: String?, count: Int): ArrayList<String> {
        val vaccineIconList: ArrayList<String> = ArrayList()
        if (count > 0)
            for (i in 0 until count) {
                if (lVaccineIcon != null) {
                    vaccineIconList.add(lVaccineIcon)
                }
            }
        return vaccineIconList
    }

    override fun getItemCount(): Int {
        return memberList.size
    }

    /**
     * Search mode replaces the list outright. Otherwise the page is appended, and index 0 is
     * labelled when onLoad is set or positionToUpdate is 0, each returning early. Otherwise
     * memberList[positionToUpdate] is labelled only when the incoming page is larger than
     * positionToUpdate. For example, a 20-row page with positionToUpdate 5 labels combined index
     * 5, while positionToUpdate 20 labels nothing.
     */
    fun setData(list: ArrayList<Members>, isSearchData: Boolean, positionToUpdate: Int, onLoad: Boolean) {
        this.isSearchData = isSearchData
        if (isSearchData) {
            memberList = list
        } else {
            memberList.addAll(list)
            if (onLoad && memberList.size > 0) {
                memberList[0].recentText = "All Neighbours"
                notifyDataSetChanged()
                return
            }
            if (positionToUpdate == 0) {
                if (memberList.size > 0) {
                    memberList[0].recentText = "All Neighbours"
                    notifyDataSetChanged()
                    return
                }
            }
            if (list.size > positionToUpdate) {
                memberList[positionToUpdate].recentText = "All Neighbours"
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Since non-search setData appends, calling this first makes the next load start from an empty
     * list.
     */
    fun clearData() {
        memberList.clear()
        notifyDataSetChanged()
    }

    fun getListSize() = memberList.size

    private fun showCallOptionDialog(
        mobileNumber: String,
        isInAppCalling: Boolean?,
        displayName: String,
        listener: OnCallOptionClick,
    ) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(R.layout.dialog_call_option)

        // The views are looked up once the sheet is showing, and they are handled with safe calls
        // because findViewById may return null.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val nameTv = bottomSheetDialog.findViewById<TextView>(R.id.name)
            val callTv = bottomSheetDialog.findViewById<TextView>(R.id.call)
            val inAppCallTv = bottomSheetDialog.findViewById<TextView>(R.id.inapp_call)

            nameTv?.text = displayName

            // Numbers of five characters or fewer hide the dialer option: "12345" is hidden and
            // "123456" is shown. A null mobileNumber reaches here as the four-character string
            // "null", so it is hidden too.
            if (mobileNumber.isNullOrEmpty() || mobileNumber.length <= 5) {
                callTv?.visibility = View.GONE
            } else {
                callTv?.visibility = View.VISIBLE
                callTv?.text = mobileNumber
            }

            // A null flag is treated as not allowed.
            if (isInAppCalling == true) {
                inAppCallTv?.visibility = View.VISIBLE
            } else {
                inAppCallTv?.visibility = View.GONE
            }

            // Each option closes the sheet before running its callback.
            callTv?.setOnClickListener {
                bottomSheetDialog.dismiss()
                listener.onCall()
            }

            inAppCallTv?.setOnClickListener {
                bottomSheetDialog.dismiss()
                listener.onInAppCall()
            }
        }

        dialog.show()
    }

    /**
     * Shown when the microphone permission was denied before: says why a call needs it and, on
     * OK, asks for it again with the request code that onRequestPermissionsResult handles.
     */
    private fun showRationalForPermission(context: Context) {
        android.app.AlertDialog.Builder(context)
            .setMessage("Microphone access is needed to make in-app calls.")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ActivityCompat.requestPermissions(
                    context as Activity, arrayOf(Manifest.permission.RECORD_AUDIO), 1
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * permissionGranted stays true only while every result so far is granted, and the dial sits
     * inside the loop. A single RECORD_AUDIO grant therefore dials once. An empty grantResults
     * array, as when the request is cancelled, dials nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                var permissionGranted = true
                for (grantResult in grantResults) {
                    permissionGranted = permissionGranted && grantResult == PackageManager.PERMISSION_GRANTED
                    if (permissionGranted) {
                        CallService.dial(context, PrefUtils.getCalleeId(context), false)
                    }
                }
            }
        }
    }
}

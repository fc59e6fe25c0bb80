/*
 * Shows one pending member request and lets an admin approve it with a chosen relationship and
 * residency flag, or pass it to a rejection screen. The BaseActivity hooks supply the binding,
 * read the PendingMember from the launching intent, load the relationship labels, wire the
 * listeners and fill the views; initSetData needs memberProfile and rel_list to be set already.
 * Relationship text is converted both ways between the stored form ("Family of Owner") and the
 * spinner's display form ("Owner's Family"). Approval and a returned rejection both end the screen
 * with RESULT_FIRST_USER so the caller can reload.
 */
package com.cymevo.revamp.dashboard.adminSummary

import android.content.Intent
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import com.cymevo.PendingMember
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ActivityMemberRequestProfileBinding
import com.cymevo.revamp.dashboard.adminSummary.fragment.MemberRejectionActivity
import com.cymevo.util.BaseActivity
import com.bumptech.glide.Glide
import java.util.Locale

class MemberRequestProfileActivity: BaseActivity() {
    lateinit var binding: ActivityMemberRequestProfileBinding
    lateinit var icon: ImageView
    var memberProfile: PendingMember? = null
        private set
    private var rel_list: Array<String>? = null
    /**
     * Value sent on approval, kept in stored form; an empty string means the placeholder is
     * selected, and that blocks approval.
     */
    var relationString: String = "Family of Owner"
    val viewmodel: AdminSummaryVM by viewModels()

    companion object {
        val MEMBER_PROFILE = "memberProfile"
        val NEED_REFRESH = "needReload"
        private const val TAG = "MemberRequestProfile"
    }

    override fun initViews() {
        // May be null when the extra is absent; the views then show fallback text, while decline
        // requires a non-null profile.
        memberProfile = intent.getSerializableExtra(MEMBER_PROFILE) as PendingMember?
        icon = binding.userIcon
    }

    override fun getInflationView(): View {
        binding = ActivityMemberRequestProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initVariables() {
        rel_list = resources.getStringArray(R.array.relationship_array)
    }

    override fun initListeners() {

        binding.imgBack.setOnClickListener {
            finish()
        }

        // The empty listener makes the progress bar consume taps, so views underneath cannot be
        // clicked while it is visible.
        progressBar?.setOnClickListener { }

        binding.txtDecline.setOnClickListener {
            decline()
        }

        binding.txtApprove.setOnClickListener {
            // Empty only after the spinner lands on the "Select Relationship *" placeholder.
            if(relationString.isNotEmpty()) {
                Log.d(TAG, "initListeners: memberProfile?.userId ${memberProfile?.userId}")
                approve()
            }else{
                Toast.makeText(this,"Please Select Relation First",Toast.LENGTH_SHORT).show()
            }
        }

        // Tapping the whole relation row opens the spinner's dropdown.
        binding.constReleationMain.setOnClickListener {
            binding.spinnRelation.performClick()
        }

        binding.spinnRelation.onItemSelectedListener = object :
            android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: android.widget.AdapterView<*>?, p1: View?, p2: Int, p3: Long
            ) {
                // Display labels are mapped back to stored form, for example "Tenant's Family"
                // becomes "Family of Tenant"; any other label passes through unchanged.
                relationString = binding.spinnRelation.selectedItem?.toString() ?: "Family of Owner"
                if(relationString.equals("Owner's Family",true)) relationString = "Family of Owner"
                else if(relationString.equals("Tenant's Family",true)) relationString = "Family of Tenant"
                // The label is set before the placeholder check, so it still shows the placeholder
                // text while relationString becomes empty.
                binding.txtRel.text = relationString
                //Placeholder entry means no relation has been chosen
                if (relationString.equals("Select Relationship *", ignoreCase = true)) {
                    relationString = ""
                }
            }

            override fun onNothingSelected(p0: android.widget.AdapterView<*>?) {}
        }


    }

    override fun initSetData() {
        if(memberProfile?.phoneNum?.isNotEmpty()==true) {
            binding.imgCall.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.color_141416))
            binding.txtCall.setTextColor(ColorStateList.valueOf(resources.getColor(R.color.color_7575)))
        }
        // Reverse mapping into display form so indexOf can find the entry, for example stored
        // "Family of Owner" becomes "Owner's Family"; a null relationship defaults to "Owner's
        // Family".
        relationString = memberProfile?.relationship ?: "Owner's Family"
        if(relationString.equals("Family of Owner",true)) relationString = "Owner's Family"
        else if(relationString.equals("Family of Tenant",true)) relationString = "Tenant's Family"

        //Relation Setup
        rel_list?.let {
            binding.spinnRelation.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                it
            )
            // Preselects the array entry equal to the converted relationship.
            binding.spinnRelation.setSelection(it.indexOf(relationString))
        }
        binding.txtRel.text = relationString

        //Name
        binding.txtMemberName.text = memberProfile?.name

        //Contact
        binding.txtContact.text = if(memberProfile?.phoneNum?.isNotEmpty()==true) memberProfile?.phoneNum else "No Contact Number Added"

        //Email
        binding.txtEmailId.text = if(memberProfile?.email?.isNotEmpty()==true) memberProfile?.email else "No Email Address Added"

        //Resident
        binding.switchIsResiding.isChecked = memberProfile?.is_res ?: "0" == "1"
        // "1" marks a resident; a null is_res is treated as "0", which gives "- Non Resident".
        val resident = (if ((memberProfile?.is_res ?: "0") == "1") "- Resident" else "- Non Resident")
        binding.txtResidence.text = String.format(
            resources?.getString(R.string.owner_residence) ?: "",
            memberProfile?.relationship ?: "",
            resident
        )

        //Flat Name
        binding.txtBlocks.text = memberProfile?.flatName
        binding.txtUnit.text = memberProfile?.flatName

        //Circular TextView to show First Letter of Name
        val randomColor = TextColorGenerator.MATERIAL.randomColor
        // A non-empty image URL is loaded by Glide and cropped to a circle; otherwise a round
        // drawable shows the name's first character, uppercased with Locale.ROOT, or an empty
        // letter when there is no name.
        if (!memberProfile?.userImageURL.isNullOrEmpty()) Glide.with(icon.context)
            .load(memberProfile?.userImageURL).circleCrop().into(icon) else {
            val firstLetter =
                (if (!memberProfile?.name.isNullOrEmpty()) memberProfile?.name?.get(0)
                    .toString() else "").uppercase(Locale.ROOT)
            val builder = CircularTextDrawable.builder().beginConfig()
            builder.bold()
            builder.fontSize(42)
            val drawable: CircularTextDrawable =
                builder.endConfig().buildRound(firstLetter, randomColor)
            icon.setImageDrawable(drawable)
        }
        binding.imgCover.backgroundTintList =
            ColorStateList.valueOf(randomColor)
    }

    /**
     * Sends ruId, userId, the switch as "1" or "0", and relationString; the callback hides the
     * progress bar, shows any non-empty message, and on success returns NEED_REFRESH = true to the
     * caller.
     */
    fun approve(){
        progressBar?.visibility = View.VISIBLE
        viewmodel.approveMemberRequest(
            this,
            memberProfile?.ruId,
            memberProfile?.userId,
            if(binding.switchIsResiding.isChecked) "1" else "0",
            relationString
        ){ success, strMessage, arrayList ->
            progressBar?.visibility = View.GONE
            if(!strMessage.isNullOrEmpty()){
                Toast.makeText(this,strMessage,Toast.LENGTH_SHORT).show()
            }
            if(success){
                val intent = Intent()
                intent.putExtra(NEED_REFRESH, true)
                setResult(RESULT_FIRST_USER,intent)
                finish()
            }
        }
    }
    fun decline(){
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(
            MemberRejectionActivity.newInstance(
                this,
                memberProfile!!
            ),1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-null data from the rejection screen is passed back unchanged, whatever its
        // resultCode; a null result keeps this screen open.
        if(requestCode == 1 && data != null){
            setResult(RESULT_FIRST_USER,data)
            finish()
        }
    }
}

/*
 * Shows the community's move-out terms as HTML and, once the user ticks the agreement box, opens
 * MoveInFormActivity in move-out mode. handleIntent builds a MoveInUser from the move_out_details
 * extra and the login values in the "LoginScreen" shared preferences. setupUI then reads that
 * MoveInUser, so the two must run in that order.
 */
package com.cymevo.revamp.movein.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R
import com.cymevo.databinding.ActivityMoveOutTermsBinding
import com.cymevo.revamp.movein.data.models.MoveInUser
import com.cymevo.revamp.movein.data.models.MoveOutDetails

class MoveOutTermsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMoveOutTermsBinding
    private var moveOutDetails: MoveOutDetails? = null
    private var moveOutTerms: String = ""

    /**
     * Set only in handleIntent when the move_out_details extra is present; setupUI reads it right
     * after.
     */
    private lateinit var moveInUser: MoveInUser


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoveOutTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        handleIntent()
        setupUI()
    }


    private fun handleIntent() {
        intent?.let { safeIntent ->
            val details = safeIntent.getParcelableExtra<MoveOutDetails>("move_out_details")
            details?.let {
                moveOutDetails = it

                val sharedPreferences = getSharedPreferences("LoginScreen", MODE_PRIVATE)
                moveOutTerms = it.moveOutTerms ?: ""
                // blockId, userType and unitId must be non-null in the details, while the
                // preference lookups fall back to empty strings when a key is missing.
                val block = moveOutDetails!!.blockId!!
                val commId = sharedPreferences.getString("comm_id", "")!!
                val communityName = sharedPreferences.getString("cname", "")!!
                val memberName = sharedPreferences.getString("uname", "")!!
                val userType = moveOutDetails!!.userType!!
                val unitId = moveOutDetails!!.unitId!!
                val timezone = sharedPreferences.getString("community_timezone", "")!!
                val isMoveOutIntended = true
                // The same MoveInUser is later passed to MoveInFormActivity under move_in_user.
                moveInUser = MoveInUser(block, commId, communityName, memberName, "", userType, unitId, true, "", timezone, isMoveOutIntended)
            }
        }
    }

    private fun setupUI() {
        binding.apply {
            imageButtonBack.setOnClickListener{
                finish()
            }
            textViewCommunityName.text = moveInUser.communityName

            // A null base URL makes the WebView use about:blank as the page origin; when the
            // details carry no terms the page is empty.
            webViewCommunityGuidelines.loadDataWithBaseURL(
                null,
                moveOutTerms,
                "text/html",
                "utf-8",
                null
            )

            // Next follows the checkbox: enabled with the selected background when checked, and
            // disabled with the unselected one otherwise; its state before the first change comes
            // from the layout.
            checkBoxTermsAndConditions.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    buttonNext.setBackgroundResource(R.drawable.rounded_selected_button)
                    buttonNext.isEnabled = true
                    buttonNext.isClickable = true
                }else{
                    buttonNext.setBackgroundResource(R.drawable.rounded_unselected_button)
                    buttonNext.isEnabled = false
                    buttonNext.isClickable = false
                }
            }

            // This activity is not finished, so going back from the form returns to the terms
            // screen.
            buttonNext.setOnClickListener {
                val intent = Intent(this@MoveOutTermsActivity, MoveInFormActivity::class.java)
                intent.putExtra("move_in_user", moveInUser)
                intent.putExtra("move_out_details", moveOutDetails)
                intent.putExtra("is_move_out_action", true)
                startActivity(intent)
            }
        }
    }
}

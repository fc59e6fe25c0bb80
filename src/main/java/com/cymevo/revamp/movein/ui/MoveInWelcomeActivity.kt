/*
 * Shows a community's name and its guidelines as HTML, and requires a terms checkbox to be ticked
 * before moving on. The guidelines HTML and a MoveInUser arrive as intent extras. The same
 * MoveInUser is then passed unchanged to MoveInFormActivity. handleIntent must run before setupUI,
 * because setupUI reads the lateinit fields it fills.
 */
package com.cymevo.revamp.movein.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R
import com.cymevo.databinding.ActivityMoveInWelcomeBinding
import com.cymevo.revamp.movein.data.models.MoveInUser

class MoveInWelcomeActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityMoveInWelcomeBinding
    private lateinit var communityGuidelines: String
    private lateinit var moveInUser: MoveInUser
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityMoveInWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Both extras are required: if either is absent its lateinit field stays unset, and
        // setupUI throws on the first read.
        handleIntent()
        setupUI()
    }
    
    private fun handleIntent() {
        intent?.extras?.getString("terms_and_conditions")?.let {
            communityGuidelines = it
        }
        
        intent?.getParcelableExtra<MoveInUser>("move_in_user")?.let {
            moveInUser = it
        }
    }
    
    private fun setupUI() {
        // Back button click listener
        binding.imageButtonBack.setOnClickListener {
            // Closing this activity returns to whatever activity launched it.
            finish()
        }
        
        // Set community name from MoveInUser
        binding.textViewCommunityName.text = moveInUser.communityName
        
        // Load community guidelines in WebView
        binding.webViewCommunityGuidelines.loadDataWithBaseURL(
            null,
            communityGuidelines,
            "text/html",
            "utf-8",
            null
        )
        
        // Enable the Next button only while the terms are accepted
        binding.checkBoxTermsAndConditions.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The listener fires only when the checkbox changes, so the button's state before
                // the first tick comes from the layout.
                binding.buttonNext.setBackgroundResource(R.drawable.rounded_selected_button)
                binding.buttonNext.isEnabled = true
                binding.buttonNext.isClickable = true
            } else {
                binding.buttonNext.setBackgroundResource(R.drawable.rounded_unselected_button)
                // Disabling the button is what blocks the click listener below, while the
                // background only changes its look.
                binding.buttonNext.isEnabled = false
                binding.buttonNext.isClickable = false
            }
        }
        
        binding.buttonNext.setOnClickListener {
            // Pass complete MoveInUser object to next activity
            val intent = Intent(this, MoveInFormActivity::class.java)
            // MoveInUser can be sent as a Parcelable extra, which is how it reaches the next
            // screen.
            intent.putExtra("move_in_user", moveInUser)
            startActivity(intent)
        }
    }
}

/*
 * Shows a group's invite link and lets the user copy it, share it through the system share sheet,
 * pass it to the CreatePost screen, or reset it after confirming. onCreate builds the views first,
 * then asks ChatViewModel for the link of the group held in ChatDataHolder.acGroup; reset goes
 * through the same view model. Every button handler reads the shared inviteLink field, so a tap
 * before a callback arrives uses the placeholder text. A failed fetch or reset closes the screen.
 */
package com.cymevo.revamp.chat.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cymevo.R
import com.cymevo.databinding.ActivityInviteViaLinkBinding
import com.cymevo.revamp.chat.data.ChatViewModel
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.dashboard.post.CreatePost
import com.cymevo.revamp.utils.HelperClass

class InviteViaLinkActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInviteViaLinkBinding
    private val chatVM: ChatViewModel by viewModels()
    /**
     * Placeholder shown and used by every button until a fetch or reset callback replaces it.
     */
    private var inviteLink = "Fetching invite link"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteViaLinkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        // Runs after setupUI, so the placeholder is already displayed when the callback overwrites
        // it.
        fetchIviteLink()
    }

    private fun setupUI() {
        binding.textViewInviteViaLink.text = inviteLink
        binding.imageButtonBack.setOnClickListener { finish() }
        binding.textViewShareViaApp.setOnClickListener {
            startActivity(Intent(this, CreatePost::class.java).putExtra("EXTRA_CHAT_INVITE_URL", inviteLink))
        }
        binding.textViewCopyLink.setOnClickListener {
            copyToClipboard(this, inviteLink)
            HelperClass.showCustomToast(this, getString(R.string.link_copied_to_clipborad))
        }
        binding.textViewShareLink.setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, inviteLink)
                type = "text/plain"
            }
            // A null title leaves the chooser with the system's default heading.
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }
        binding.textViewResetLink.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Are you sure you want to reset the link for “ ${ChatDataHolder.acGroup.name} ”? If you reset the link, no one will be able to use it to join the group.")
            // The dialog can't be dismissed by back or outside taps, only by one of its two
            // buttons.
            builder.setCancelable(false)
            builder.setPositiveButton("Reset Link"){ dialog: DialogInterface?, which: Int ->
                resetIviteLink()
                dialog!!.cancel()
            }
            builder.setNegativeButton("Cancel") { dialog: DialogInterface?, which: Int ->
                dialog!!.cancel()
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun fetchIviteLink() {
        chatVM.getInviteLink(ChatDataHolder.acGroup.group_id){ s, link ->
            if (s) {
                inviteLink = link
                binding.textViewInviteViaLink.text = inviteLink
            } else {
                // On failure the activity ends instead of leaving the placeholder shown as if it
                // were the link.
                finish()
            }
        }
    }

    private fun resetIviteLink() {
        chatVM.resetInviteLink(ChatDataHolder.acGroup.group_id){ s, link ->
            if (s) {
                inviteLink = link
                binding.textViewInviteViaLink.text = inviteLink
                Toast.makeText(this,"LINK IS CHANGED", Toast.LENGTH_SHORT).show()
            } else {
                finish()
            }
        }
    }

    private fun copyToClipboard(context: Context, text: CharSequence) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text goes to the clipboard as plain text under a fixed label.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
    }
}

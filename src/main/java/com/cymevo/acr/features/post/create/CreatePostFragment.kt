/*
 * Builds the create-post form in code: a text box, a button that opens the system document picker
 * for images, videos or PDFs, and a label listing the picked file names. Attachments go into a
 * MediaConstants holder, which caps how many there can be. The host CreatePostActivity uses the
 * PostFragmentCommunicator methods to ask whether posting is possible and to submit. Every text
 * edit and every new attachment calls the host's resetUi. submitPost hands a post with attachments
 * to UploadMediaService and closes at once; a text-only post is sent straight to the API and the
 * screen closes only on success.
 */
package com.cymevo.acr.features.post.create

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cymevo.acr.features.post.create.media.MediaConstants
import com.cymevo.acr.service.UploadMediaService
import com.cymevo.data.model.ChatPermissions
import com.cymevo.data.prefs.UserSession
import com.cymevo.network.ApiCallback
import com.cymevo.network.ApiClient
import com.cymevo.ui.ToastUtils
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * The form of the create-post screen: the post text and the photos or files attached (picked
 * with the system picker). A post with attachments is handed to UploadMediaService, which uploads
 * them and then creates the post; a text-only post is created at once.
 */
class CreatePostFragment : Fragment(), CreatePostActivity.PostFragmentCommunicator {

    private lateinit var textInput: EditText
    private lateinit var attachmentsText: TextView
    private val mediaHolder = MediaConstants()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        textInput = EditText(context)
        textInput.hint = "What's on your mind?"
        textInput.gravity = Gravity.TOP or Gravity.START
        textInput.minLines = 4
        // Each edit calls refreshPostButton, so the host can re-read canPost as the text changes.
        textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshPostButton()
            }
        })
        root.addView(textInput)
        val attach = Button(context)
        attach.text = "Add photo or file"
        attach.setOnClickListener { pickAttachment() }
        root.addView(attach)
        attachmentsText = TextView(context)
        root.addView(attachmentsText)
        return root
    }

    private fun pickAttachment() {
        // remainingMediaCount is MAX_MEDIA minus the files already held, so at 10 files the picker
        // is not opened.
        if (mediaHolder.remainingMediaCount() <= 0) {
            ToastUtils.show(requireContext(), "You can attach up to ${MediaConstants.MAX_MEDIA} files")
            return
        }
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*", "application/pdf"))
        startActivityForResult(intent, REQUEST_PICK)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result with no uri, returns here before the request code is
        // checked.
        val uri: Uri = data?.data ?: return
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            // An empty name makes the holder use the uri's last path segment. An empty type makes
            // it work out the MIME type from the uri. When the holder is full, nothing is added.
            mediaHolder.addMedia(requireContext(), uri, "", requireContext().contentResolver.getType(uri) ?: "")
            // Rebuilt from all held media, one file name per line.
            attachmentsText.text = mediaHolder.medias.joinToString("\n") { it.fileName }
            refreshPostButton()
        }
    }

    private fun refreshPostButton() {
        (activity as? CreatePostActivity)?.resetUi()
    }

    /**
     * Returns false, rather than throwing, before onCreateView has created textInput. Text made
     * only of whitespace does not count.
     */
    override fun canPost(): Boolean = ::textInput.isInitialized && (textInput.text.trim().isNotEmpty() || mediaHolder.size() > 0)

    /**
     * Any content that could be posted counts as unsaved.
     */
    override fun hasUnsavedChanges(): Boolean = canPost()

    override fun submitPost(): Boolean {
        if (!canPost()) return false
        val host = activity as? CreatePostActivity ?: return false
        val text = textInput.text.toString().trim()
        // With attachments, the upload and the post creation run in UploadMediaService, so this
        // fragment never sees their outcome.
        if (mediaHolder.size() > 0) {
            val medias = JsonArray()
            for (media in mediaHolder.medias) {
                val item = JsonObject()
                item.addProperty("localUri", media.localUri.toString())
                item.addProperty("serverUri", media.serverUri.toString())
                // A null id is sent as "".
                item.addProperty("id", media.id ?: "")
                medias.add(item)
            }
            val intent = Intent(host, UploadMediaService::class.java)
            // The media list travels as a JSON string; place visibility and people-to-meet are
            // sent as empty arrays.
            intent.putExtra("ARG_POST_MEDIAS", medias.toString())
            intent.putExtra("ARG_POST_TEXT", text)
            intent.putExtra("ARG_POST_PLACE_VISIBILITY", arrayOf<String>())
            intent.putExtra("ARG_PEOPLE_TO_MEET_ID", arrayOf<String>())
            intent.putExtra("ARG_POST_VISIBILITY", POST_VISIBILITY)
            intent.putExtra("ARG_ENTRY_POINT", host.entryPoint)
            host.startService(intent)
            host.closeWithoutConfirmation()
            return true
        }
        // A text-only post. The arguments are positional and must follow the API method's
        // parameter order. The forum permissions come from the session, with "{}" when none are
        // stored.
        ApiClient.getApi().createPost(
            null, text, null, null, null, null, null, null, null, emptyList<String>(), null, null, null, null,
            emptyList<String>(), listOf("-1"), emptyList<String>(), emptyList<String>(), "", false, host.entryPoint, "",
            null, null, false, POST_VISIBILITY, emptyList<String>(), ChatPermissions.getPermissions(),
            UserSession.getString("key_forum_permissions_json", "{}")
        ).enqueue(object : ApiCallback<JsonElement>() {
            override fun onResponse(body: JsonElement?, response: Response<JsonElement>) {
                // The reply can arrive after this fragment is removed, so it is ignored then.
                if (!isAdded) return
                if (ApiClient.isSuccessful(body, response)) {
                    ToastUtils.show(host, "Post created")
                    host.closeWithoutConfirmation()
                } else {
                    ToastUtils.show(host, "Could not create the post")
                    // On failure the screen stays open and the host resets its UI so the member
                    // can try again.
                    host.resetUi()
                }
            }
        })
        // Returns true once the request is sent, not when it succeeds.
        return true
    }

    companion object {
        /**
         * Matched against requestCode in onActivityResult.
         */
        private const val REQUEST_PICK = 41
        private const val POST_VISIBILITY = "public"
    }
}

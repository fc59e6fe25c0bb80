/*
 * Shows and edits the profile of the conversation held in ChatDataHolder, which is either a group
 * or a one-to-one chat, and shows different rows and labels for each. The groupObs lambda is
 * registered with ChatDataHolder in initSetData and removed in onDestroy. It redraws the name,
 * cover, tags and visibility whenever it is invoked, and onResume also invokes it directly. Each
 * resume also reloads the members: that result stores the update and add rights that gate
 * description editing and the add-member row, and fills the id list given to the member picker. A
 * new cover goes from onActivityResult into uploadFile, which chains upload, icon update and
 * detail refetch.
 */
package com.cymevo.revamp.chat.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import com.cymevo.R
import com.cymevo.databinding.ActivityUserChatProfileBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMerge
import com.cymevo.revamp.chat.data.ChatViewModel
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.chat.ui.GenericDialogues
import com.cymevo.revamp.chat.ui.activity.media.ChatGalleryActivity
import com.cymevo.revamp.chat.ui.activity.media.ImageDisActivity
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseActivity
import com.cymevo.utilSheets.Attachments
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.models.Image
import com.sendbird.android.FileMessage
import com.sendbird.android.PreviousMessageListQuery
import java.io.File

class GroupChatProfileActivity : BaseActivity() {

    /**
     * Null until getInflationView runs, so every later use goes through a safe call or an explicit
     * !!.
     */
    private var binding: ActivityUserChatProfileBinding? = null

    fun getBinding(): ActivityUserChatProfileBinding? {
        return binding
    }

    /**
     * Last image chosen in onActivityResult; both fields are overwritten by each new capture or
     * pick result and read only there.
     */
    private var path: String? = null
    private var coverFile: File? = null
    /**
     * groupObs writes these onto the row views, but the add-member click handler compares only
     * against addMemberTag, so the other tags never trigger an action in this class.
     */
    val shareContactTag = "ShareContactTag";
    val addMemberTag = "AddMemberTag";
    val reportGroupTag = "ReportGroupTag";
    val reportContactTag = "ReportContactTag";
    val exitGroupTag = "ExitGroupTag";
    val blockContactTag = "BlockContactTag";


    private val TAG = GroupChatProfileActivity.javaClass.simpleName


    /**
     * Activity-scoped ViewModel that carries out every network call made from this screen.
     */
    private val chatVM by viewModels<ChatViewModel>()

    /**
     * CAPTURE_PHOTO is matched in onActivityResult, PERMISSION_CODE_CAMERA is sent with the
     * permission request, and PICK_FILE_MULTIPLE is passed to the Attachments sheet.
     */
    private val CAPTURE_PHOTO = 101
    val PERMISSION_CODE_CAMERA = 123
    private val PICK_FILE_MULTIPLE = 1

    companion object {
        /**
         * The intent carries no extras, because the screen reads its conversation from
         * ChatDataHolder.acGroup and sbGroup.
         */
        fun getIntent(mContext: Context) = Intent(mContext, GroupChatProfileActivity::class.java)
    }

    override fun initViews() {
        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen edges, so content can sit
        // behind the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    override fun getInflationView(): View {
        // Kept in a field so that the listeners, the observer and the result handlers can reach
        // the views after inflation.
        binding = ActivityUserChatProfileBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun initListeners() {
        binding?.apply {
            imgBack.setOnClickListener { onBackPressed() }

            // Always uses reportClicked false, so this row means exit for a group and block for a
            // one-to-one chat.
            frameExitGroup.setOnClickListener { leaveGroupAndExitGroup() }
            frameAddMember.setOnClickListener {
                // A missing tag becomes "" and is ignored; for a one-to-one chat the tag is
                // shareContactTag, so tapping does nothing here.
                val tag = frameAddMember.tag?.toString() ?: ""
                if (tag.isNotEmpty()) {
                    when {
                        tag == addMemberTag -> moveToSelectMemberScreen()
                    }
                }
            }

            frameGroupName.setOnClickListener { onBackPressed() }

            // Update Group Description
            frameGroupDesc.setOnClickListener {
                // llProfilePic serves as the permission gate, because fetchGroupMember makes it
                // visible only when ChatDataHolder.canUpdateGroupDetail() is true; until that
                // fetch returns, the layout's own visibility decides.
                if (findViewById<LinearLayout>(R.id.llProfilePic).visibility == View.VISIBLE) {
                    GenericDialogues.inputDialogue(
                        this@GroupChatProfileActivity,
                        "Description",
                        "Add group description.",
                        txtGroupDesc.text.toString(),
                        "Update",
                        "Cancel"
                    ) { desc ->
                        chatVM.updateGroupDesc(
                            ChatDataHolder.acGroup.group_id,
                            desc
                        ) { isSuccess, errorMsg ->
                            if (!isSuccess)
                                // A failure shows errorMsg.toString(), so a null message shows
                                // "null"; a success updates the text locally without refetching.
                                Toast.makeText(
                                    this@GroupChatProfileActivity,
                                    errorMsg.toString(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            else
                                txtGroupDesc.text = desc
                        }
                    }
                }
            }
            // Report Group
            frameReportGroup.setOnClickListener {
                // Report reuses the exit flow with different dialog wording, and confirming it
                // still calls chatVM.exitGroup.
                leaveGroupAndExitGroup(true)
            }
            frameListOfMembers.setOnClickListener {
                val intent = GroupUsersActivity.getIntent(this@GroupChatProfileActivity)
                // The result for request code 1 is matched in onActivityResult but triggers no
                // action.
                startActivityForResult(intent, 1)
            }

            imgEditGroup.setOnClickListener {
                // All three permissions must be granted before the sheet opens; if any one is
                // missing, all three are requested together under PERMISSION_CODE_CAMERA.
                if (
                    ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this@GroupChatProfileActivity) &&
                    ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this@GroupChatProfileActivity) &&
                    ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this@GroupChatProfileActivity)
                )
                    Attachments(this@GroupChatProfileActivity, this@GroupChatProfileActivity, PICK_FILE_MULTIPLE, false).showAttachments()
                else
                    Attachments(this@GroupChatProfileActivity, this@GroupChatProfileActivity, PICK_FILE_MULTIPLE, false).requestPermissionS(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ), PERMISSION_CODE_CAMERA
                    )
            }

            // Documents And Media
            parentMedia.setOnClickListener {
                checkMediaAvailability()
            }

            // A blank icon URL means nothing is opened, so the viewer never receives an empty url.
            imgGroupCover.setOnClickListener { if (ChatDataHolder.acGroup.group_icon.isNotBlank()) ImageDisActivity.start(this@GroupChatProfileActivity, url = ChatDataHolder.acGroup.group_icon) }
        }
    }

    private fun checkMediaAvailability() {
        progressManager(View.VISIBLE)
        val query: PreviousMessageListQuery = ChatDataHolder.sbGroup.createPreviousMessageListQuery()

        query.isIncludeMetaArray = true
        // Loads at most the 100 newest messages, so a file sent before them does not count as
        // available media; the progress indicator is hidden before either branch runs.
        query.load(100, false) { messages, e ->
            progressManager(View.GONE)
            if (e != null) {
                Toast.makeText(this, "No media or document available.", Toast.LENGTH_SHORT).show()
                Log.e("error", e.toString())
            } else {
                // Only FileMessage entries count. A load error and an empty result show the same
                // toast, and ChatGalleryActivity is started without any message data.
                val documents = messages.filterIsInstance<FileMessage>()
                if (documents.isEmpty()) {
                    Toast.makeText(this,"No media or document available.", Toast.LENGTH_SHORT).show()
                    return@load
                } else {
                    ChatGalleryActivity.start(
                        this@GroupChatProfileActivity
                    )
                }
            }
        }
    }

    private fun leaveGroupAndExitGroup(reportClicked: Boolean = false) {
        // Four combinations are possible: report plus one-to-one gives "Are you sure to report
        // User?", and no report plus group gives "Are you sure to exit Group?". The title joins
        // the matching verb with acGroup.name.
        val message =
            "Are you sure to ${if (reportClicked) if (ChatDataHolder.acGroup.is_one_to_one_chat) "report User" else "report Group" else if (ChatDataHolder.acGroup.is_one_to_one_chat) "block User" else "exit Group"}?"
        HelperClass.showExitConfirm(
            this,
            message,
            "${if (ChatDataHolder.acGroup.is_one_to_one_chat) (if (reportClicked) "Report" else "Block ") else (if (reportClicked) "Report" else "Exit ")} ${ChatDataHolder.acGroup.name}?"
        ) {
            // An empty group_id makes confirming do nothing, with no call and no toast.
            if (ChatDataHolder.acGroup.group_id.isNotEmpty())
                chatVM.exitGroup(ChatDataHolder.acGroup.group_id) { isSuccess, errorMsg ->
                    if (!isSuccess) Toast.makeText(
                        this@GroupChatProfileActivity,
                        "Failed to Leave a Group.",
                        Toast.LENGTH_SHORT
                    ).show()
                    else {
                        // RESULT_OK tells the caller that the conversation was left; on failure
                        // the screen stays open and shows a toast.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
        }
    }

    override fun initVariables() {
    }

    override fun initSetData() {
        // isSuccess is not checked, and any non-null detail is applied. member_count is converted
        // with toInt(), so a non-numeric count would throw, and a blank description shows the hint
        // instead of text.
        chatVM.groupDetail(ChatDataHolder.acGroup.group_id) { isSuccess, groupDetail ->
            if (groupDetail != null) {
                ChatDataHolder.groupDetail =
                    ChatDataHolder.getGroupObj(memCount = groupDetail.member_count.toInt())


                if (groupDetail.description.isNullOrBlank()) {
                    binding?.txtGroupDesc?.hint = getString(R.string.add_group_description)
                } else {
                    binding?.txtGroupDesc?.text = groupDetail.description
                }
            }
        }

        // Registered here and removed in onDestroy, so ChatDataHolder stops calling into this
        // activity once it is destroyed.
        ChatDataHolder.setObs(groupObs)
    }

    // OnResume Block Here
    override fun onResume() {
        super.onResume()

        // Draws the current state at once instead of waiting for a change notification, and
        // refreshes members and rights on every return to the screen.
        groupObs.invoke(ChatDataHolder.getGroupObj())
        fetchGroupMember()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so no update reaches views that are being torn down.
        ChatDataHolder.remObs(groupObs)
        super.onDestroy()
    }

    /**
     * Held as a single val so that the same lambda instance is passed to both setObs and remObs,
     * which lets the removal match the registration.
     */
    private val groupObs: (ACSendBirdMerge) -> Unit = { data ->
        binding?.apply {
            Glide.with(this@GroupChatProfileActivity).load(data.ac.group_icon)
                .placeholder(R.drawable.ic_dummy_back)
                .error(R.drawable.ic_dummy_back).into(imgGroupCover)
            val isOneToOneChat = data.ac.is_one_to_one_chat
            // Group branch: shows the member count and the edit controls. The add row's visibility
            // is left to fetchGroupMember via canAdd.
            if (!isOneToOneChat) {
                val name = data.ac.name
                txtGroupName.text = name
                constrainMember.visibility = View.VISIBLE
                // Uses the default count from sbGroup.memberCount, not the count stored by
                // initSetData or addMember.
                updateMemberCount()

                //Tag
                constraintAddMemberShareContact.tag = addMemberTag
                frameAddMember.tag = addMemberTag
                constraintReportGroupContact.tag = reportGroupTag
                frameReportGroup.tag = reportGroupTag
                constraintExitBlock.tag = exitGroupTag
                frameExitGroup.tag = exitGroupTag
                //Title
                txtExit.text = getString(R.string.exit_group_lower_case)
                txtReport.text = getString(R.string.report_group)
                txtAddMem.text = getString(R.string.add_member_label)

                //Remove and Show
                imgGroupNameArrow.visibility = View.VISIBLE
                imgEditGroup.visibility = View.VISIBLE
                parentDesc.visibility = View.VISIBLE
                frameListOfMembers.visibility = View.VISIBLE
            } else {
                val name = data.ac.name
                txtGroupName.text = name
                constrainMember.visibility = View.GONE
                //Tag
                constraintAddMemberShareContact.tag = shareContactTag
                frameAddMember.tag = shareContactTag
                constraintReportGroupContact.tag = reportContactTag
                frameReportGroup.tag = reportContactTag
                frameExitGroup.tag = blockContactTag
                constraintExitBlock.tag = blockContactTag
                //Title
                txtExit.text = getString(R.string.block_contact)
                txtReport.text = getString(R.string.report_contact)
                txtAddMem.text = getString(R.string.share_contact)

                //Remove and Show
                imgGroupNameArrow.visibility = View.GONE
                imgEditGroup.visibility = View.GONE
                parentDesc.visibility = View.GONE
                // One-to-one branch: hides the share-contact row, the member list, the description
                // and the edit icon, and relabels the rows as block, report and share contact.
                constraintAddMemberShareContact.visibility = View.GONE
                frameListOfMembers.visibility = View.GONE
            }
        }
    }

    /**
     * Ids of current members, passed to SelectUserActivity; it is cleared before each fetch,
     * refilled on success and extended after a successful add.
     */
    private val filterList = ArrayList<String>()

    private fun fetchGroupMember() {
        // Cleared before the asynchronous call, so if the fetch fails the picker receives an empty
        // list.
        filterList.clear()
        chatVM.getGroupMembers(
            ChatDataHolder.acGroup.group_id,
            true
        ) { isSuccess, members, canUpdate, error ->
            if (isSuccess) {
                // Stored first, because canUpdateGroupDetail() and canAdd() read the values saved
                // here.
                ChatDataHolder.setCanUpdate(canUpdate)
                findViewById<LinearLayout>(R.id.llProfilePic).apply {
                    visibility = if (ChatDataHolder.canUpdateGroupDetail()) View.VISIBLE else View.GONE
                }

                binding?.constraintAddMemberShareContact?.visibility =
                    if (ChatDataHolder.canAdd()) View.VISIBLE else View.GONE

                filterList.addAll(members.map { it.user_id })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the member-list screen, and its OK result is deliberately matched with
        // no action.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
        } else if (requestCode == ChatActivity.SELECT_USER_RESULT && resultCode == Activity.RESULT_OK) {
            addMember()
        } else if (requestCode == CAPTURE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // The captured file path comes from the "capturePath" extra; if the extras are
            // missing, path keeps its earlier value.
            val bundle = data.extras
            if (bundle != null) {
                path = bundle.getString("capturePath")
            }
            if (path != null) {
                coverFile = File(path!!)
                // Only a file that exists is shown and uploaded. The preview is set before the
                // upload, and uploadFile restores the old icon if a step fails.
                if (coverFile != null && coverFile!!.exists()) {
                    Glide.with(this@GroupChatProfileActivity)
                        .load(coverFile)
                        .placeholder(R.drawable.ic_dummy_back)
                        .into(binding!!.imgGroupCover)
                    uploadFile(coverFile!!)
                }
            }
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            // Reads the "images" parcelable list and uses only the first entry as the new cover.
            val images = data.getParcelableArrayListExtra<Image>("images")
            Log.d(TAG, "onActivityResult: images $images")
            if (images != null && images.size > 0) {
                path = images[0].path
                Log.d(TAG, "onActivityResult: path $path")
                if (path != null) {
                    coverFile = File(path!!)
                    Log.d(TAG, "onActivityResult: coverFile $coverFile")
                    Log.d(TAG, "onActivityResult: coverFile?.exists() ${coverFile?.exists()}")
                    if (coverFile != null && coverFile!!.exists()) {
                        Glide.with(this@GroupChatProfileActivity).load(coverFile).placeholder(R.drawable.ic_dummy_back)
                            .error(R.drawable.ic_dummy_back).into(binding!!.imgGroupCover)
                        uploadFile(coverFile!!)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun addMember() {
        // ChatDataHolder.getUserList() must be filled by the selection screen before it returns
        // RESULT_OK.
        val users = ChatDataHolder.getUserList()!!
        // Collects plain user ids, because addGroupMember takes ids rather than user objects.
        val userList = ArrayList<String>()
        for (user in users) {
            userList.add(user.user_id)
        }
        chatVM.addGroupMember(ChatDataHolder.acGroup.group_id, userList) { isSuccess ->
            ChatDataHolder.usersList?.clear()
            if (isSuccess) {
                // Increases the stored count by the number added, for example 5 members plus 2
                // picked gives 7. Adding the ids to filterList makes the next picker list include
                // them.
                ChatDataHolder.groupDetail = ChatDataHolder.getGroupObj(memCount = ChatDataHolder.memberCount + userList.size)
                filterList.addAll(userList)
            } else {
                Toast.makeText(this, "Failed to Add Group Member", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * When sbGroup is null the count falls back to 0; the number is inserted as a string into the
     * s_members format.
     */
    private fun updateMemberCount(count: Int = ChatDataHolder.sbGroup?.memberCount ?: 0) {
        binding?.txtMemberList?.text =
            String.format(getString(R.string.s_members), count.toString())
    }

    private fun moveToSelectMemberScreen() {
        // The picker's OK result arrives under ChatActivity.SELECT_USER_RESULT, and
        // onActivityResult answers it with addMember.
        val intent =
            SelectUserActivity.getIntent(
                this, SelectUserActivity.RESELECT_USERS_KEY, true, filterList
            )
        startActivityForResult(intent, ChatActivity.SELECT_USER_RESULT)
    }

    /**
     * Runs three asynchronous steps in sequence: upload, icon update, then detail refetch. The
     * progress indicator is hidden after an upload failure or after the icon update, and any
     * failure reloads the previous acGroup.group_icon.
     */
    private fun uploadFile(path: File) {
        progressManager(View.VISIBLE)
        // Marked as a local file whose doc is the device path, so the upload reads from disk.
        val attachment = AttachmentPreview().apply {
            this.name = path.name
            this.doc = path.path
            this.ext = (ACHelper.getFileExtension(path))
            this.isLocal = true
        }
        chatVM.uploadFileToAWS(attachment) { isSuccess ->
            if (!isSuccess) {
                progressManager(View.GONE)
                Glide.with(this@GroupChatProfileActivity)
                    .load(ChatDataHolder.acGroup.group_icon)
                    .placeholder(R.drawable.ic_dummy_back)
                    .error(R.drawable.ic_dummy_back).into(binding!!.imgGroupCover)
            } else {
                // Only the group id is passed here, so the new icon reference must come from state
                // that the ViewModel holds after the upload.
                chatVM.updateGroupIcon(ChatDataHolder.acGroup.group_id) { isSucceed, errorMsg ->
                    progressManager(View.GONE)
                    // One toast covers both outcomes: the success text, or the server's errorMsg.
                    Toast.makeText(
                        this,
                        if (isSucceed) "Profle Picture Changed Successfully" else errorMsg,
                        Toast.LENGTH_SHORT
                    ).show()
                    if (isSucceed) {
                        // Refetches the detail to get the icon URL stored on the server, writes it
                        // into acGroup and hands the object to ChatDataHolder.update; a failed
                        // refetch leaves acGroup unchanged.
                        chatVM.groupDetail(ChatDataHolder.acGroup.group_id) { isSuccess, groupDetail ->
                            if (isSuccess) {
                                // Update group datum
                                ChatDataHolder.acGroup.group_icon = groupDetail!!.group_icon
                                ChatDataHolder.update(ChatDataHolder.acGroup)
                            }
                        }
                    } else
                        Glide.with(this@GroupChatProfileActivity)
                            .load(ChatDataHolder.acGroup.group_icon)
                            .placeholder(R.drawable.ic_dummy_back)
                            .error(R.drawable.ic_dummy_back).into(binding!!.imgGroupCover)
                }
            }
        }
    }
}

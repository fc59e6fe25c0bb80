/*
 * Runs the screen for creating a chat group: the user picks members on a selection screen, can set
 * a cover image, and enters a name, a description and a privacy switch. Members are read from
 * ChatDataHolder's user list, and the avatar strip is redrawn each time the selection screen
 * returns OK. A picked or captured image is shown at once and handed to the view model through
 * uploadFile. On a successful create call, the SendBird channel is fetched by URL and merged with
 * the server record into ChatDataHolder's group lists. The screen then opens
 * GroupChatDetailsActivity and finishes.
 */
package com.cymevo.revamp.chat.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import com.cymevo.R
import com.cymevo.databinding.ActivityCreateGroupBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMerge
import com.cymevo.revamp.ApiServices.chat.ACSendBirdMergeFilter
import com.cymevo.revamp.ApiServices.chat.GroupDetailList
import com.cymevo.revamp.chat.data.ChatViewModel
import com.cymevo.revamp.chat.data.communicator.ChatDataHolder
import com.cymevo.revamp.directories.serviceStaff.viewmodels.toArrayList
import com.cymevo.util.ACHelper
import com.cymevo.util.BaseActivity
import com.cymevo.utilSheets.Attachments
import com.bumptech.glide.Glide
import com.darsh.multipleimageselect.models.Image
import com.sendbird.android.GroupChannel
import java.io.File
import kotlin.math.roundToInt

class CreateGroupActivity : BaseActivity() {

    lateinit var binding: ActivityCreateGroupBinding
    val TAG = "CreateGroupActivity"
    /**
     * onActivityResult treats request code 1 as a camera capture whose result carries a
     * capturePath extra; PICK_FILE_MULTIPLE has the same value and is what gets passed to
     * Attachments.
     */
    private val CAPTURE_PHOTO: Int = 1
    val PERMISSION_CODE_CAMERA = 123
    private val PICK_FILE_MULTIPLE = 1
    private var path: String? = null
    private var coverFile: File? = null
    private val chatVM : ChatViewModel by viewModels()
    /**
     * Mirrors the switch, where checked means public; createGroup is sent the negated switch state
     * as isPrivate.
     */
    var isPublicGroup = false;
    /**
     * Rebuilt from ChatDataHolder on every createGroup call, so it never carries members from an
     * earlier attempt.
     */
    private var usersListString = ArrayList<String?>()


    companion object{
        fun getIntent(context: Context):Intent{
            return Intent(context,CreateGroupActivity::class.java)
        }
    }

/**
 * Assigns the lateinit binding that every other method here dereferences.
 */
override fun getInflationView():View{
    binding = ActivityCreateGroupBinding.inflate(layoutInflater)
    return binding.root
    }

    override fun initViews() {

    }

    override fun initVariables() {
        isPublicGroup = binding.selectSwitch.isChecked
    }

    override fun initListeners() {
        // An empty listener makes the progress view clickable, so taps on it are consumed by it
        // while work is running.
        progressBar?.setOnClickListener {  }
        binding.apply {
            frameChoosePerson.setOnClickListener {
                // The selection screen reports back under SELECT_USER_RESULT, and onActivityResult
                // then redraws the member avatars from ChatDataHolder.
                startActivityForResult(SelectUserActivity.getIntent(this@CreateGroupActivity,SelectUserActivity.RESELECT_USERS_KEY,true), ChatActivity.SELECT_USER_RESULT)
            }

            backButton.setOnClickListener {
                onBackPressed()
            }

            btnCreateGroup.setOnClickListener {


                // Only the name is required; an empty description is sent as an empty string.
                if (!editGroupName.text.isNullOrEmpty()){
                    progressBar?.visibility = View.VISIBLE

                    createGroup(
                        binding.editGroupName.text.toString(),
                        binding.editGroupDesc.text.toString(),
                        !binding.selectSwitch.isChecked
                    )
                }
                else{
                    editGroupName.setError("Required.")
                }

            }

            parentPrivate.setOnClickListener {

                // Reads the switch before flipping it, so the field stays in step even if the
                // switch itself was toggled directly.
                isPublicGroup = binding.selectSwitch.isChecked
                isPublicGroup = !isPublicGroup
                binding.selectSwitch.isChecked = isPublicGroup
            }

            uploadImageBtn.setOnClickListener {
                // The picker opens only when camera, read-storage and write-storage are all
                // granted; if any one is missing, all three are requested under
                // PERMISSION_CODE_CAMERA.
                if ((ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this@CreateGroupActivity)
                            && ACHelper.isPermissionAllowed(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        this@CreateGroupActivity
                    ) && ACHelper.isPermissionAllowed(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        this@CreateGroupActivity
                    ))
                ) {
                    Attachments(this@CreateGroupActivity, this@CreateGroupActivity, PICK_FILE_MULTIPLE, false).showAttachments()
                } else {
                    Attachments(this@CreateGroupActivity,
                        this@CreateGroupActivity,
                        PICK_FILE_MULTIPLE, false).requestPermissionS(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ),
                        PERMISSION_CODE_CAMERA
                    )
                }

            }

            removeProfilePic.setOnClickListener {

                // Resets the preview to the empty-profile drawable and tells the view model to
                // drop its stored file.
                Glide.with(this@CreateGroupActivity)
                    .load(R.drawable.r_icon_empty_profie)
                    .into(userImage)

                chatVM.clearFile()
            }
        }
    }

    override fun initSetData() {
        userIconsList()
    }

    fun createGroup(groupName: String, description: String,isPrivate: Boolean){
        val prefs = getSharedPreferences("LoginScreen", Context.MODE_PRIVATE)
        val user_id = prefs.getString("user_id", "")

        // Member IDs come from the shared ChatDataHolder selection; null IDs are filtered out
        // before the request.
        val usersList = ChatDataHolder.getUserList()
        val user_list = ArrayList<String?>()
        usersList.forEach {
            user_list.add(it.user_id)
        }
        usersListString = toArrayList(user_list)!!

        chatVM.createGroup(groupName, description, false,isPrivate!!, ArrayList(usersListString.filterNotNull())) { status, message, response ->
            progressBar?.visibility = View.GONE
            if (status && response != null) {


                val channel_url = response.channel_url

                // The channel object is fetched by the URL in the server response, so the stored
                // entries hold both the server record and the live channel.
                GroupChannel.getChannel(channel_url
                ) { groupChannel, e ->
                    if (e != null) {

                        Log.e("exp",e.message.toString())
                        Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show()
                    }
                    else
                    {
                        // Empties the shared selection only after the channel is fetched, so a
                        // failed lookup leaves the chosen members in place.
                        ChatDataHolder.usersList.clear()
                        groupChannel?.let {

                            // Built from the server's IDs and URL plus the name and description
                            // typed locally; a missing icon is stored as an empty string.
                            val group_data = GroupDetailList(response.group_id,
                                groupName,
                                response.group_icon ?: "",
                                false,
                                isPrivate!!,
                                response.channel_url,
                                false,
                                description!!)


                            // The same record and channel go into both groupList and serverList so
                            // that each list sees the new group.
                            ChatDataHolder.groupList.add(ACSendBirdMerge(group_data,it))
                            ChatDataHolder.serverList.add(ACSendBirdMergeFilter(group_data,it))

                            startActivity(GroupChatDetailsActivity.getIntent(this@CreateGroupActivity,ACSendBirdMerge(group_data,it)))
                            finish()
                        }
                    }
                }

            }else{
                Log.d(TAG, "createGroup: error ")
                // Shows the server's message as is; a null message becomes the text "null".
                Toast.makeText(this,""+message,Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows a summary line and a strip of overlapping avatars for the current selection, or hides
     * the chooser section when nobody is selected.
     */
    fun userIconsList(){
        val users_list = ChatDataHolder.getUserList()
        val parentLayout:ViewGroup = findViewById(R.id.frame_user)
        val userImage_list = ArrayList<String?>()
        users_list.forEach {
            userImage_list.add(it.prof_img_url)
        }

        val max = 3
        if (userImage_list.isNotEmpty()){
            // For example, with four selected users the text reads the first user's name followed
            // by " & 3 Others"; a single user shows only the name.
            binding.txtUsersList.text = buildString {
                append(users_list[0].user_name)
                if(userImage_list.size>1)
                    append(" & "+(userImage_list.size - 1)+" Others")
            }
            binding?.apply {
                linearChoose.visibility = View.VISIBLE
                linearUpDivider.visibility = View.VISIBLE
                parentLayout?.visibility = View.VISIBLE
                val pad = resources.getDimension(R.dimen.pad_13)
                var sum:Float = 0f
                val padTopBottom = resources.getDimension(R.dimen.pad_4)
                // Overlapping avatars, each shifted further right by one padding step
                val adjustedElementCount = if (userImage_list!!.size > max) max else userImage_list!!.size - 1
                // Removes only views tagged by earlier runs, walking backwards so removals don't
                // shift indices still to be visited; without this, each reselection would stack
                // more avatars.
                for (j in parentLayout.childCount - 1 downTo 0) {
                    if (parentLayout.getChildAt(j).tag == TAG) parentLayout.removeViewAt(j)
                }
                for( i in 0..adjustedElementCount) {
                    // The offset grows before each view is added, so left margins run pad, 2·pad,
                    // 3·pad, which makes every avatar overlap the previous one.
                    sum += pad
                    val imageob: View = LayoutInflater.from(this@CreateGroupActivity).inflate(R.layout.item_client_chat, parentLayout, false)
                    val layoutparams = imageob.layoutParams as FrameLayout.LayoutParams
                    layoutparams.setMargins(sum.roundToInt(),padTopBottom.roundToInt(),0,padTopBottom.roundToInt())
                    imageob.layoutParams = layoutparams
                    imageob.tag = TAG
                    parentLayout?.addView(imageob)
                    val imageView: ImageView = imageob.findViewById(R.id.imgProfile)
                    val txtLeftUser:TextView = imageob.findViewById(R.id.txtLeftUser)
                    Glide.with(imageView.context)
                        .load(userImage_list.get(i))
                        .placeholder(R.drawable.profile_empty)
                        .error(R.drawable.profile_empty)
                        .into(imageView)

                    // The count label in the avatar item is always hidden here, because the
                    // summary text already shows the count.
                    txtLeftUser?.visibility = View.GONE
                }

            }
        }else{
            parentLayout?.visibility = View.GONE
            binding?.apply {
                linearChoose.visibility = View.GONE
                linearUpDivider.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Camera branch: the file path comes from the capturePath extra, and the preview and
        // upload happen only if that file exists.
        if (requestCode == CAPTURE_PHOTO && resultCode == Activity.RESULT_OK && intent != null) {

            val extras = intent.extras

            if (extras != null) {
                path = extras.getString("capturePath")
            }
            if (path != null) {
                coverFile = File(path!!)
                if (coverFile!!.exists()) {

                    Glide.with(this)
                        .load(coverFile)
                        .into(binding.userImage)

                    uploadFile(coverFile!!)
                }
            }
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK && intent != null) {

            // This branch reads a list of picked images under the "images" key, and only the first
            // image is used as the cover.
            val images = intent.getParcelableArrayListExtra<Image>("images")

            Log.d(TAG, "onActivityResult: images $images")

            if (images != null && images.size > 0) {

                path = images[0].path
                Log.d(TAG, "onActivityResult: path $path")

                if (path != null) {
                    coverFile = File(path!!)
                    Log.d(TAG, "onActivityResult: coverFile $coverFile")
                    Log.d(TAG, "onActivityResult: coverFile?.exists() ${coverFile?.exists()}")
                    if (coverFile?.exists() == true) {
                        Glide.with(this)
                            .load(coverFile)
                            .error(R.drawable.user_ic)
                            .into(binding.userImage)

                        uploadFile(coverFile!!)
                    }
                }
            }
        } else if (requestCode == ChatActivity.SELECT_USER_RESULT && resultCode == Activity.RESULT_OK) {
            // Redraws from ChatDataHolder, which now holds the updated selection.
            userIconsList()
        }
    }

    /**
     * Wraps the file as a local AttachmentPreview with its name, path and extension, and sends it
     * through the view model while the spinner shows.
     */
    private fun uploadFile(file: File) {

        progressBar?.visibility = View.VISIBLE


        val attachment = AttachmentPreview()
        attachment.name = file.name
        attachment.doc = file.path
        attachment.ext = ACHelper.getFileExtension(file)
        attachment.isLocal = true

        chatVM.uploadFileToAWS(attachment) {
            progressBar?.visibility = View.GONE

            // On failure, the preview is reloaded with the user_ic drawable set as its error
            // image, so the image just picked no longer shows.
            if (!it) {
                Glide.with(this)
                    .load("")
                    .error(R.drawable.user_ic)
                    .into(binding.userImage)
            }
        }
    }

}

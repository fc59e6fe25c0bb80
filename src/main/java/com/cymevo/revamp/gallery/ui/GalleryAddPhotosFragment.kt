/*
 * Collects local files for one album in a full-height bottom sheet and hands them to
 * GalleryImageUploadService. The add button checks permissions and opens the Attachments picker.
 * Results come back through onActivityResult, where each request code turns its data into
 * AttachmentPreview items. loadAttachments enforces the 10-item cap and the extension allowlist,
 * appends to attachmentList and redraws through renderAttachment. Done sends attachmentList and
 * albumId to the service and finishes the host activity. attachmentList is shared across all
 * results, and binding may only be touched between onCreateView and onDestroyView.
 */
package com.cymevo.revamp.gallery.ui

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.cymevo.R
import com.cymevo.databinding.FragmentGalleryAddPhotosBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.revamp.dashboard.post.AttachmentsView
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner
import com.cymevo.revamp.gallery.utils.GalleryImageUploadService
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.util.ACHelper
import com.cymevo.util.FetchZipTask
import com.cymevo.utilSheets.Attachments
import com.darsh.multipleimageselect.models.Image
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

class GalleryAddPhotosFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only while the view exists; callbacks that can outlive the view check this field,
     * not binding.
     */
    private var _binding: FragmentGalleryAddPhotosBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Stays empty when no ALBUM_ID argument is given, and is then forwarded to the upload service
     * as it is.
     */
    private var albumId = ""
    /**
     * The accepted selection, which is both rendered and uploaded. It grows across picker results
     * up to 10 items, and only the remove result (code 12) clears it.
     */
    private var attachmentList = ArrayList<AttachmentPreview>()
    /**
     * Scratch list for one incoming batch; onActivityResult resets it and loadAttachments replaces
     * it with the batch.
     */
    private var tempAttachmentList = arrayListOf<AttachmentPreview>()
    private var imageUri: Uri? = null
    private var attachClickListener: AttachClickListner? = null
    private var file: File? = null
    private var path: String? = null
    private var attachmentPreview: AttachmentPreview? = null

    /**
     * Arguments are read here, before any view exists, so albumId is ready when Done is pressed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            albumId = it.getString("ALBUM_ID", "")
        }
        try {
            // The cast makes attaching fail fast with a ClassCastException when the host activity
            // does not implement OnGalleryUpdatedListener.
            val galleryUpdatedListener = activity as OnGalleryUpdatedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                activity.toString() + " must implement galleryUpdatedListener"
            )
        }
    }

    /**
     * The theme passed here is the one set by setStyle in onCreate, which runs before
     * onCreateDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                    ?: return@setOnShowListener

            val behavior = BottomSheetBehavior.from(bottomSheet)
            setupFullHeight(bottomSheet)
            // Without forcing STATE_EXPANDED, the full-height sheet would first open at its peek
            // height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it belongs in onCreate and not in
        // onCreateView.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the dialog fragment attaches the root view itself.
        _binding = FragmentGalleryAddPhotosBinding.inflate(inflater, container, false)

        setupViewModel()
        setupUI()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view be released, and it lets the zip callback detect a
        // destroyed view.
        _binding = null
    }

    private fun setupViewModel() {
        val viewModel = ViewModelProviders.of(
            this, GalleryViewModelFactory(
                GalleryViewModel(requireActivity().application).getInstance()
            )
        )[GalleryViewModel::class.java]
    }

    private fun setupUI() {
        setupAppBar()

        binding.buttonAddPhoto.setOnClickListener {
            addPhoto()
        }

        binding.buttonDone.setOnClickListener {
            // Done refuses an empty selection and keeps the sheet open.
            if (attachmentList.isEmpty()) {
                HelperClass.showCustomErrorToast(requireActivity(), "Images cannot be empty")
                return@setOnClickListener
            }

            val intent = Intent(requireActivity(), GalleryImageUploadService::class.java)
            intent.putExtra("ALBUM_ID", albumId)
            intent.putParcelableArrayListExtra("ATTACHMENT_LIST", attachmentList)
            HelperClass.showCustomToast(requireActivity(), "Uploading photos")
            // The service carries on after finish(), so the upload outlives this screen and its
            // activity.
            requireActivity().startService(intent)
            requireActivity().finish()
        }
    }

    private fun setupAppBar() {
        binding.textViewTitle.text = getString(R.string.new_photos)
        binding.imageButtonBack.setOnClickListener {
            // Back only dismisses the sheet, unlike Done, which finishes the whole activity.
            dismiss()
        }
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams: ViewGroup.LayoutParams = bottomSheet.layoutParams
        // MATCH_PARENT makes the expanded sheet fill the screen instead of wrapping its content.
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    private fun addPhoto() {
        // The picker opens only when camera, write and read storage are all granted. Otherwise
        // the first missing permission is requested, with request code 123.
        if ((ACHelper.isPermissionAllowed(
                Manifest.permission.CAMERA, requireActivity()
            ) &&
                    ACHelper.isPermissionAllowed(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, requireActivity()
                    ) &&
                    ACHelper.isPermissionAllowed(
                        Manifest.permission.READ_EXTERNAL_STORAGE, requireActivity()
                    ))
        ) {
            // The limit of 10 passed to the picker matches the cap checked in loadAttachments.
            Attachments(requireContext(), requireActivity(), 10, false).showAttachments()
        } else {
            // The else branch is reached only when camera and write are both granted, so it stands
            // for read. Only one permission is requested per tap, so granting all three can take
            // up to three taps.
            val missingPermission = when {
                !ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, requireActivity()) ->
                    Manifest.permission.CAMERA
                !ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, requireActivity()) ->
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                else -> Manifest.permission.READ_EXTERNAL_STORAGE
            }
            Attachments(requireContext(), requireActivity(), 10).requestPermission(
                missingPermission,
                123
            )
        }
    }

    /**
     * Every branch is a separate if keyed on request code, and only one matches per result. Branch
     * 2000 sits outside the try, so an exception there is not turned into the "Something went
     * wrong" toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        tempAttachmentList = ArrayList()
        tempAttachmentList.clear()

        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) { //From gallery with multiple images as attachment
            var loadAttachment = arrayListOf<AttachmentPreview>()


            // Items are cast to Image, and ext is fixed to "jpg" for each of them, so these always
            // pass the extension allowlist.
            var selectedImages =
                data.getParcelableArrayListExtra<Parcelable>("images")
            for (i in selectedImages!!.indices) {
                attachmentPreview = AttachmentPreview()
                attachmentPreview!!.name = (selectedImages[i] as Image).name
                attachmentPreview!!.doc = (selectedImages[i] as Image).path
                attachmentPreview!!.ext = "jpg"
                attachmentPreview!!.isLocal = true
                loadAttachment.add(attachmentPreview!!)
            }
            loadAttachments(loadAttachment)
        }

        try {
            // Code 10 reads a single Uri from data.data, or several from clipData, and resolves
            // each to a file path with ACHelper.getPath.
            if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
                var loadAttachment = arrayListOf<AttachmentPreview>()

                if (data.data != null) {//single attachment
                    attachmentPreview = AttachmentPreview()
                    imageUri = data.data
                    val fileName =
                        File(Objects.requireNonNull<String>(ACHelper.getPath(requireContext(), imageUri)))
                    attachmentPreview!!.name = fileName.name
                    attachmentPreview!!.doc = fileName.path
                    attachmentPreview!!.isLocal = true
                    attachmentPreview!!.ext = ACHelper.getFileExtension(fileName)
                    loadAttachment.add(attachmentPreview!!)
                } else if (data.clipData != null) {//Multiple Attachment
                    val mClipData = data.clipData
                    val count = mClipData!!.itemCount
                    if (count > 0) {
                        var i = 0
                        // The count > 0 guard is what keeps this do-while from reading item 0 of
                        // an empty clip.
                        do {
                            attachmentPreview = AttachmentPreview()
                            // i++ advances after the read, so the loop visits items 0 through
                            // count - 1.
                            imageUri = mClipData.getItemAt(i++).uri
                            val fileName =
                                File(
                                    Objects.requireNonNull<String>(
                                        ACHelper.getPath(
                                            requireContext(),
                                            imageUri
                                        )
                                    )
                                )
                            attachmentPreview!!.doc = fileName.path
                            attachmentPreview!!.isLocal = true
                            attachmentPreview!!.ext = ACHelper.getFileExtension(fileName)
                            loadAttachment.add(attachmentPreview!!)
                        } while (i < count)
                    }
                }
                loadAttachments(loadAttachment)
            }

            //From Zip files
            if (requestCode == 43 && resultCode == RESULT_OK && data != null) {
                // The task runs asynchronously, so the callback can fire after the view is gone;
                // it reads its outcome from FetchZipTask's shared tempattachment and
                // result_message fields.
                FetchZipTask(data, requireContext()) { response ->
                    if (!isAdded || _binding == null) return@FetchZipTask
                    // "1" marks success; any other response shows FetchZipTask.result_message.
                    if (response == "1") {
                        loadAttachments(FetchZipTask.tempattachment)
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            FetchZipTask.result_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }.execute()
            }

            //Capture from camera
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                // The captured file is added only if it exists at capturePath. Otherwise an empty
                // batch goes to loadAttachments, which may show the empty state.
                var loadAttachment = arrayListOf<AttachmentPreview>()
                val extra = data.extras
                if (extra != null) path = extra.getString("capturePath")
                if (path != null) {
                    file = File(path!!)
                    if (file!!.exists()) {
                        attachmentPreview = AttachmentPreview()
                        attachmentPreview!!.name = file!!.name
                        attachmentPreview!!.doc = file!!.path
                        attachmentPreview!!.ext = ACHelper.getFileExtension(file)
                        attachmentPreview!!.isLocal = true
                        loadAttachment.add(attachmentPreview!!)
                    }
                }
                loadAttachments(loadAttachment)
            }

            //Remove media image
            if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
                // The returned list replaces the whole selection. Views and attachmentList are
                // cleared first, so the cap in loadAttachments counts only this list.
                var loadAttachment = data.getParcelableArrayListExtra<AttachmentPreview>("imageList")!!

                binding.layoutMedia.removeAllViews()
                attachmentList.clear()

                if (loadAttachment.size > 0) {
                    loadAttachments(loadAttachment)
                } else {
                    binding.layoutNoAttachments.visibility = View.VISIBLE
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Covers codes 10, 43, 1 and 12, and shows one generic message for any failure.
            Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Called for every batch, including from the zip callback, and shows nothing when the batch is
     * rejected by the cap.
     */
    fun loadAttachments(loadAttachment: ArrayList<AttachmentPreview>) {
        try {
            val catSet = HashMap<String, Int>()
            var isDangerFile = 0
            var catString = ""


            tempAttachmentList = loadAttachment

            // The cap counts the whole batch before filtering, so disallowed files still count.
            // For example, 7 accepted plus 4 new is 11, so the batch is refused and none of the 4
            // is added.
            if (loadAttachment.size + attachmentList.size > 10) {
                Toast.makeText(
                    requireActivity(),
                    "Maximum attachments allowed is 10",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }


            if (tempAttachmentList.size > 0) {
                binding.layoutNoAttachments.visibility = View.GONE
                for (i in 0 until tempAttachmentList.size) {
                    // Extensions match regardless of case, so "JPG" is accepted. A null ext throws
                    // and is swallowed by the catch below.
                    when (tempAttachmentList[i].ext!!.lowercase()) {
                        "png",
                        "jpg",
                        "jpeg",
                        "gif",
                        "pdf",
                        "xlsx",
                        "pptx",
                        "docx",
                        "zip",
                        "xlsm",
                        "doc",
                        "ppt",
                        "txt",
                        "xls",
                        "dat",
                        "html" -> attachmentList.add(tempAttachmentList[i])
                        else -> {
                            isDangerFile = 1
                            // Keys keep the original case of ext, and a repeated extension is
                            // stored once.
                            catSet[tempAttachmentList[i].ext!!] = 1
                        }
                    }
                }

                // This builds a dot-prefixed list, for example ".exe.apk", with the keys in
                // HashMap iteration order.
                for ((key) in catSet) {
                    catString = "$catString.$key"
                }
                // Allowed items in the same batch are still added even when some files are
                // refused.
                if (isDangerFile != 0) Toast.makeText(
                    requireActivity(),
                    "Cannot attach $catString files",
                    Toast.LENGTH_SHORT
                ).show()
                // The redraw covers the whole of attachmentList, not only the new batch.
                renderAttachment()
            } else {
                // An empty batch shows the empty-state layout only when attachmentList is also
                // empty.
                if (attachmentList.isEmpty()) binding.layoutNoAttachments.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The old view is removed first so that each call shows exactly one AttachmentsView over the
     * current attachmentList.
     */
    private fun renderAttachment() {
        binding.layoutMedia.removeAllViews()

        val attachments =
            AttachmentsView(
                requireContext(),
                attachmentList,
                requireActivity(),
                attachClickListener,
                true,
                true,
                false
            )

        binding.layoutMedia.addView(attachments)
    }
}

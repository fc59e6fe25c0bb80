/*
 * Shows one gate pass. The activity decodes a Pass from a JSON intent extra and asks
 * GatePassDetailViewModel to fetch the pass details by its id. It renders the details when that
 * view model's result turns to Success, and while it is Loading it swaps the content for a
 * progress bar. Once details are shown, a popup menu offers editing, through editGatePassLauncher,
 * or cancelling, through AdminGatePassListVM. When either one succeeds, the activity returns
 * RESULT_OK and closes. Two chips switch the image grid between the pass photos and the gatekeeper
 * photos held by the detail view model.
 */
package com.cymevo.revamp.adminGatePass.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import com.cymevo.R
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ActivityGatePassDetailBinding
import com.cymevo.revamp.adminGatePass.models.Pass
import com.cymevo.revamp.adminGatePass.ui.adapters.ImageAdapter
import com.cymevo.revamp.adminGatePass.ui.viewmodels.AdminGatePassListVM
import com.cymevo.revamp.adminGatePass.ui.viewmodels.GatePassDetailViewModel
import com.cymevo.revamp.adminGatePass.ui.viewmodels.PassDetail
import com.cymevo.revamp.utils.Resource
import com.cymevo.revamp.directories.serviceStaff.ui.StaffDetailActivity
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity
import com.cymevo.revamp.utils.HelperClass
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GatePassDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGatePassDetailBinding
    private lateinit var imageAdapter: ImageAdapter
    /**
     * Holds the fetched detail result and the two image lists that the chips switch between.
     */
    private val gatePassDetailViewModel: GatePassDetailViewModel by viewModels()
    /**
     * Used here only for the cancel call and its status LiveData.
     */
    private val gatePassListViewModel: AdminGatePassListVM  by viewModels()
    /**
     * Assigned only in handleIntent, and only when the JSON extra is present. The click handlers
     * and loadPassDetail read it later.
     */
    private lateinit var gatePass: Pass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGatePassDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before setupUI and setupObserver, so the fetch has already started and gatePass is
        // set before any handler or observer reads it. LiveData still hands the latest value to
        // observers registered afterwards.
        handleIntent()
        setupUI()
        setupObserver()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun handleIntent() {
        val gson = Gson()
        // The extra carries the list item as a JSON string. The detail fetch is started only when
        // that item has a non-null material_pass_id.
        if (intent.hasExtra("ACTION_VIEW_GATE_PASS")) {
            intent.getStringExtra("ACTION_VIEW_GATE_PASS")?.let {
                gatePass = gson.fromJson(it, Pass::class.java)
                gatePass.material_pass_id?.let { passID ->
                    gatePassDetailViewModel.fetchGatePassDetail(passID)
                }
            }
        }
    }

    private fun setupUI() {
        // A tap on the avatar opens a profile only for the two known pass types. Any other
        // material_pass_type does nothing.
        binding.imageViewProfile.setOnClickListener {
            when (gatePass.material_pass_type) {
                "Maintenance Staff" -> {
                    openProfile(gatePass.issued_to_staff_user_id, "user_id")
                }

                "Service Staff" -> {
                    openProfile(gatePass.issued_to_service_staff_id, "STAFF_ID")
                }
            }
        }

        // Same routing as the avatar, so the name and the picture behave alike.
        binding.textViewName.setOnClickListener {
            when (gatePass.material_pass_type) {
                "Maintenance Staff" -> {
                    openProfile(gatePass.issued_to_staff_user_id, "user_id")
                }

                "Service Staff" -> {
                    openProfile(gatePass.issued_to_service_staff_id, "STAFF_ID")
                }
            }
        }

        // The adapter starts empty and is filled only when a chip is selected or loadPassDetail
        // pushes the pass images.
        imageAdapter = ImageAdapter(this, ArrayList())
        setupToolbar()
        // Target column width in dp. For example, a screen 392 dp wide gives 392 / 124 = 3.16,
        // plus 0.5 makes 3.66, which truncates to 3 grid columns.
        val hrs = 124f
        val column = calculateNoOfColumns(this, hrs)
        binding.recyclerViewImage.adapter = imageAdapter
        binding.recyclerViewImage.layoutManager = GridLayoutManager(this, column)

        binding.chipGroup.setOnCheckedChangeListener { group, checkId ->
            val selection: Chip = group.findViewById(checkId) ?: return@setOnCheckedChangeListener
            when (selection.id) {
                R.id.chip1 -> {
                    loadGatePassImages()
                }

                R.id.chip2 -> {
                    loadGatekeeperImages()
                }
            }
        }
    }

    /**
     * The key picks both the target screen and the extra name it reads. Any key other than the two
     * handled here starts nothing.
     */
    private fun openProfile(id: String?, key: String) {
        if (key == "user_id")
            startActivity(Intent(this, OtherMemberProfileActivity::class.java).putExtra(key, id))
        else if (key == "STAFF_ID")
            startActivity(Intent(this, StaffDetailActivity::class.java).putExtra(key, id))
    }


    private fun setupToolbar() {
        // "Gate Pass" is 9 characters long, so index 9 is the newline. The span therefore colours
        // only the second line, "Admin".
        val wordToSpan: Spannable = SpannableString("Gate Pass\nAdmin")
        wordToSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#256EF1")),
            9,
            wordToSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.textViewTitle.text = wordToSpan

        binding.imageButtonBack.setOnClickListener {
            finish()
        }
    }


    private fun setupObserver() {

        // gate pass detail
        gatePassDetailViewModel.result.observe(this) {
            // Success hides the spinner and reveals the content, but the screen is filled only
            // when data is non-null.
            when (it) {
                is Resource.Success<PassDetail> -> {
                    binding.progressBar.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    it.data?.let { it1 -> loadPassDetail(it1) }
                }

                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(this, it.message)
                }

                is Resource.Loading -> {
                    // The content is hidden while loading so stale or empty fields are not shown.
                    binding.nestedScrollView.visibility = View.GONE
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        }

        // cancel gate pass
        gatePassListViewModel.status.observe(this) {
            // A successful cancel shows the server message, passes RESULT_OK back to the caller
            // and closes this screen.
            when (it) {
                is Resource.Success<String> -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomToast(this, it.data)
                    setResult(RESULT_OK, Intent())
                    finish()
                }

                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    HelperClass.showCustomErrorToast(this, it.message)
                }

                is Resource.Loading -> binding.progressBar.visibility = View.VISIBLE
            }
        }
    }

    private fun loadPassDetail(detail: PassDetail) {

        // The menu listener is attached only here, so the menu does nothing until details have
        // loaded.
        binding.imageButtonMenu.setOnClickListener {
            val popUp = PopupMenu(this, it)
            popUp.inflate(R.menu.menu_gate_pass_detail)
            popUp.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menuAdminEditGatePass -> {
                        val intent = Intent(this, AdminEditGatePassActivity::class.java)
                        intent.putExtra("ACTION_EDIT_GATE_PASS", gatePass)
                        editGatePassLauncher.launch(intent)
                    }

                    R.id.menuAdminCancelGatePass -> {
                        gatePass.material_pass_id?.let { id ->
                            gatePassListViewModel.cancelGatePass(id)
                        }
                    }
                }
                // Returning false marks the click as not consumed. The popup still dismisses after
                // a selection.
                return@setOnMenuItemClickListener false
            }
            popUp.show()
        }

        // The avatar is set only when the URL field is non-null. An empty URL still reaches
        // loadProfileImg, which handles it.
        detail.profileImageUrl?.let { loadProfileImg(it, detail.issuedToName) }
        binding.textViewName.text = detail.issuedToName
        binding.textViewPassType.text = detail.passType
        // This line uses the issuer and date from the list item, not from the fetched detail. A
        // missing issued_on leaves the date part empty.
        binding.textViewInvitedBy.text =
            StringBuilder()
                .append(gatePass.issued_by_name)
                .append(" has created - ")
                .append(gatePass.issued_on?.let { parseDate(it) } ?: "")
                .toString()

        // The status decides whether the edit and cancel menu is offered. Used and cancelled
        // passes hide it and show the alternate status view. Any other status string leaves these
        // views as they are.
        when (detail.passStatus) {

            "active" -> {
                binding.imageButtonMenu.visibility = View.VISIBLE
                binding.textViewStatusExpired.visibility = View.GONE
                val statusString = StringBuilder()
                    .append("Status - ")
                    .append(getString(R.string.active))
                    .toString()
                binding.textViewStatus.text = statusString
                binding.textViewStatus.setTextColor(Color.parseColor("#36B37E"))
                binding.textViewStatus.setBackgroundColor(Color.parseColor("#DDF2E9"))
            }

            "used" -> {
                binding.imageButtonMenu.visibility = View.GONE
                binding.textViewStatus.visibility = View.GONE
                binding.textViewStatusExpired.visibility = View.VISIBLE
                val statusString = StringBuilder()
                    .append("Status - ")
                    .append(getString(R.string.used_label))
                    .toString()
                binding.textViewStatusExpired.text = statusString
            }

            "cancelled" -> {
                binding.imageButtonMenu.visibility = View.GONE
                binding.textViewStatus.visibility = View.GONE
                binding.textViewStatusExpired.visibility = View.VISIBLE
                val statusString = StringBuilder()
                    .append("Status - ")
                    .append(getString(R.string.cancelled))
                    .toString()
                binding.textViewStatusExpired.text = statusString
            }
        }

        binding.textViewUnit.text = gatePass.unit_name
        // A unit name of "-" stands for a pass with no unit, so the common-pass label is shown
        // instead.
        if (binding.textViewUnit.text.trim() == "-") {
            binding.textViewUnit.text = getString(R.string.common_gate_pass)
        }

        binding.textViewDate.text = gatePass.issued_on?.let { parseDate(it) }
        binding.textViewGatePassDesc.text =
            StringBuilder("\"").append(detail.description).append("\"").toString()

        // The asset section is hidden only when both the group and the name are empty.
        if (detail.assetGroup.isEmpty() && detail.assetName.isEmpty()) {
            binding.layoutAsset.visibility = View.GONE
        } else {
            binding.layoutAsset.visibility = View.VISIBLE
            binding.textViewAssetGroup.text = detail.assetGroup
            binding.textViewAssetName.text = detail.assetName
        }


        // The image section stays visible if either list has photos.
        if (detail.passImageList.isEmpty() && detail.gateKeeperImageList.isEmpty()) {
            binding.layoutImage.visibility = View.GONE
        } else {
            binding.layoutImage.visibility = View.VISIBLE
        }

        // The pass images are loaded directly into the grid here, without checking chip1, so they
        // show as soon as details arrive.
        if (detail.passImageList.isNotEmpty()) {
            binding.chip1.text = StringBuilder()
                .append("Attached Photos (")
                .append(detail.passImageList.size)
                .append(")")
                .toString()
            loadGatePassImages()
        } else {
            // Making the chip uncheckable keeps the listener from ever switching to an empty list.
            binding.chip1.isChecked = false
            binding.chip1.isCheckable = false
        }

        if (detail.gateKeeperImageList.isNotEmpty()) {
            binding.chip2.text = StringBuilder()
                .append("GateKeeper  Photos (")
                .append(detail.gateKeeperImageList.size)
                .append(")")
                .toString()

            // When only gatekeeper photos exist, checking chip2 fires the chip listener, which
            // loads them into the grid.
            if (detail.passImageList.isEmpty()) binding.chip2.isChecked = true
        } else {
            binding.chip2.isCheckable = false
        }
    }

    private fun loadProfileImg(imgUrl: String, issuedToName: String) {
        // An empty URL with a known name gives a round letter avatar, coloured from the name. For
        // example, "ravi" becomes "R". In every other case Glide loads the URL with a circular
        // crop.
        if (imgUrl.isEmpty() && issuedToName.isNotEmpty()) {
            val color: Int = TextColorGenerator.MATERIAL.getColor(issuedToName)
            val drawable: Drawable = CircularTextDrawable.builder()
                .round()
                .build(issuedToName.uppercase(Locale.getDefault()).substring(0, 1), color)
            binding.imageViewProfile.setImageDrawable(drawable)
        } else {
            val requestOptions: RequestBuilder<Drawable> = Glide.with(this)
                .load(imgUrl)
                .circleCrop()
            requestOptions.into(binding.imageViewProfile)
        }
    }

    /**
     * Converts server timestamps such as "yyyy-MM-dd HH:mm:ss" into a display form like "dd MMM
     * yyyy, hh:mm a". Locale.US keeps month abbreviations and AM/PM markers in English on any
     * device.
     */
    private fun parseDate(date: String): String {
        val inputFormat = "yyyy-MM-dd HH:mm:ss"
        val outputFormat = "dd MMM yyyy, hh:mm a"

        // Falls back to the raw input when it cannot be parsed
        var inputDateStr: String = date
        val inputFormatter = SimpleDateFormat(inputFormat, Locale.US)
        val outputFormatter = SimpleDateFormat(outputFormat, Locale.US)
        try {
            val parsedDate: Date? = inputFormatter.parse(inputDateStr)
            inputDateStr = outputFormatter.format(parsedDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return inputDateStr
    }

    private fun loadGatePassImages() {
        // Both loaders read their lists from the detail view model, not from the PassDetail passed
        // to loadPassDetail.
        imageAdapter.addData(gatePassDetailViewModel.passImageList)
    }

    private fun loadGatekeeperImages() {
        imageAdapter.addData(gatePassDetailViewModel.gateKeeperImageList)
    }

    private fun calculateNoOfColumns(context: Context, columnWidthDp: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        // Adding 0.5 before toInt rounds to the nearest whole column instead of always rounding
        // down.
        return (screenWidthDp / columnWidthDp + 0.5).toInt()
    }


    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires. A successful edit passes RESULT_OK up and closes this
     * screen too.
     */
    val editGatePassLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

}

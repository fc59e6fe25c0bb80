/*
 * Shows another member's profile, loaded through ProfileViewModel. onCreate first sends the viewer
 * to MemberProfileActivity if the requested id is their own. It then wires views, click handlers
 * and LiveData observers, and asks for the profile data. The observers fill the fixed header from
 * the memberInfo JSON. They also append header-and-list adapter pairs for units, contacts, bio and
 * unit members into one ConcatAdapter, in the order the LiveData emit. apiState switches between
 * shimmer, content, a retry panel and a deleted-account view. vaccine_dose_count, set when
 * vaccination info arrives, decides what a tap on the vaccination card does, and both of its paths
 * can call callApi again to refresh the page.
 */
package com.cymevo.revamp.profileSettings.membeprofile

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevo.R
import com.cymevo.auth.ACAuthorization
import com.cymevo.customviews.circulartextview.CircularTextDrawable
import com.cymevo.customviews.circulartextview.TextColorGenerator
import com.cymevo.databinding.ActivityOtherMemberProfileBinding
import com.cymevo.databinding.RMemberProfileHeaderBinding
import com.cymevo.forums.AttachmentPreview
import com.cymevo.loginrevamp.RecyclerViewClickListner
import com.cymevo.revamp.dashboard.post.FullScreenImagePreview
import com.cymevo.revamp.directories.vaccination.AddVaccinationDetailsActivity
import com.cymevo.revamp.directories.vaccination.BottomSheetVaccinationDetail
import com.cymevo.revamp.profileSettings.membeprofile.adapter.HeaderAdapter
import com.cymevo.revamp.profileSettings.membeprofile.adapter.MemberAdapter
import com.cymevo.revamp.profileSettings.membeprofile.adapter.ProfileBioAdapter
import com.cymevo.revamp.profileSettings.membeprofile.adapter.UnitAdapter
import com.cymevo.revamp.profileSettings.membeprofile.model.MembersModel
import com.cymevo.revamp.profileSettings.membeprofile.model.ProfileBioModel
import com.cymevo.revamp.profileSettings.membeprofile.model.UnitModel
import com.cymevo.revamp.profileSettings.membeprofile.viewModel.ProfileViewModel
import com.cymevo.revamp.utils.HelperClass
import com.cymevo.revamp.utils.Resource
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout

import java.util.ArrayList
import java.util.Locale
import java.util.ResourceBundle

import org.json.JSONObject

class OtherMemberProfileActivity : AppCompatActivity() {
    lateinit var binding: ActivityOtherMemberProfileBinding
    lateinit var headerBinding: RMemberProfileHeaderBinding
    lateinit var contacateAdapter: ConcatAdapter
    lateinit var viewModel: ProfileViewModel
    /**
     * Photo URL from the last memberInfo JSON; it stays null until setUserInfo runs. The image
     * tap, the vaccination sheet, the add screen and the full-screen preview all read it.
     */
    private var profileImgeUrl: String? = null
    /**
     * Retry panel inflated from a ViewStub in initViews; retryApi shows it and fills panelText1
     * with the error message.
     */
    private var mErrorPanel: View? = null
    private var panelText1: TextView? = null
    private var retry: Button? = null
    /**
     * Profile id from the launching intent. A missing extra becomes the text "null" through
     * toString, not an empty string.
     */
    private var userId: String = ""
    /**
     * Dose count from the last vaccination info; 0 means no dose recorded, and the
     * vaccination-card tap then goes to the add flow instead of the detail sheet.
     */
    private var vaccine_dose_count = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOtherMemberProfileBinding.inflate(layoutInflater)
        headerBinding = binding.topHeader

        setContentView(binding.root)


        // The stored login id defaults to "" when the "LoginScreen" preferences hold no "user_id".
        val prefs: SharedPreferences = getSharedPreferences("LoginScreen", MODE_PRIVATE)
        var member_user_id = prefs.getString("user_id", "")

        // The signed-in user's own profile is shown by MemberProfileActivity
        userId = intent.getStringExtra("user_id").toString()
        if (userId == member_user_id) {
            startActivity(Intent(this, MemberProfileActivity::class.java))
            finish()
        }
        // initViews has to run before callApi, because callApi reads the lateinit contacateAdapter
        // that initViews creates. initObserver is also wired before the first request.
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]

        initViews()
        initClicks()
        initObserver()

        callApi()
    }

    private fun callApi() {
        // Content stays hidden until apiState reports Success, so stale or partial sections are
        // not shown while loading.
        findViewById<RelativeLayout>(R.id.root_layout).visibility = View.GONE
        // Sections from an earlier load are removed so the reload does not repeat them.
        contacateAdapter.adapters.forEach { contacateAdapter.removeAdapter(it) }
        // The id is read again from the intent. If it is null no request is made and the content
        // layout stays hidden.
        var id = intent.getStringExtra("user_id")
        if (id != null) {
            viewModel.getProfileData(id)
        }
    }

    private fun initObserver() {
        // A Loading state shows the shimmer placeholder, and Success reveals the content and stops
        // the shimmer. Error is split by its data payload.
        viewModel.apiState.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).visibility =
                        View.VISIBLE
                    findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).startShimmerAnimation()
                }
                is Resource.Success -> {
                    findViewById<RelativeLayout>(R.id.root_layout).visibility = View.VISIBLE
                    findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).visibility = View.GONE
                    findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).stopShimmerAnimation()
                }
                is Resource.Error -> {
                    // Error with empty data shows the retry panel, and nothing at all when the
                    // message is null. Error with data shows the deleted-account screen with the
                    // message.
                    if (it.data.isNullOrEmpty()) {
                        it.message?.let { message -> retryApi(message) }
                    } else {
                        showDeletedAccountView(it.message)
                    }
                }
            }
        }
        viewModel.memberInfo.observe(this) {
            it?.let {
                // memberInfo arrives as a JSON string. JSONObject throws JSONException on
                // malformed text, and setUserInfo throws if any key it reads is missing.
                val obj = JSONObject(it)
                setUserInfo(obj)
            }
        }
        viewModel.unitList.observe(this) {
            it?.let {
                // Empty lists add no section, so no header appears without rows under it.
                if (it.size > 0) {
                    setUserUnit(it)
                }
            }
        }
        viewModel.contactsList.observe(this) {
            it?.let {
                if (it.size > 0) {
                    setUserContacts(it)
                }
            }
        }
        viewModel.bioModelList.observe(this) {
            it?.let {
                if (it.size > 0) {
                    setUserBio(it)
                }
            }
        }

        viewModel.memberVaccinationInfo.observe(this) {
            it?.let {
                // The vaccination card stays in its layout default until info arrives, and is then
                // shown.
                findViewById<RelativeLayout>(R.id.vaccination_details_layout).visibility =
                    View.VISIBLE
                setVaccinationDetails(it)
            }
        }

        viewModel.membersList.observe(this) {
            it?.let {
                if (it.size > 0) {
                    setMemberList(it)
                }
            }
        }

    }

    /**
     * Replaces the profile with the deleted-account message. The top row turns white and the back
     * arrow is tinted color_333, so the arrow stays visible on the light background.
     */
    private fun showDeletedAccountView(message: String?) {
        findViewById<RelativeLayout>(R.id.root_layout).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).stopShimmerAnimation()
        findViewById<RelativeLayout>(R.id.delete_ac_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.delete_ac_message).text = message
        findViewById<View>(R.id.profile_line).visibility = View.VISIBLE
        findViewById<TextView>(R.id.profile_label).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.top_row).setBackgroundColor(getColor(R.color.white))
        findViewById<ImageView>(R.id.back_button).setColorFilter(
            ContextCompat.getColor(
                this, R.color.color_333
            ), android.graphics.PorterDuff.Mode.SRC_IN
        );

    }

    /**
     * Each section is a HeaderAdapter title followed by its list adapter. Because concatViews
     * appends, sections appear in the order their LiveData fire.
     */
    private fun setMemberList(members: List<MembersModel>) {
        val membersAdapter = MemberAdapter(members, this)


        concatViews(HeaderAdapter("Unit Members"))
        concatViews(membersAdapter)


    }

    private fun setVaccinationDetails(vaccinDetails: String) {
        // getString throws if "icon", "vaccination_status_label", "last_dose_date" or
        // "vaccination_status_text" is missing for the branch taken. optInt gives 0 for a missing
        // or non-numeric "no_of_dose".
        val vaccine_details = JSONObject(vaccinDetails)
        HelperClass.setImageWithGlide(
            this,
            vaccine_details.getString("icon"), findViewById<ImageView>(R.id.illness_icon)
        )

        findViewById<TextView>(R.id.status_label).text =
            vaccine_details.getString("vaccination_status_label")

        // Example: no_of_dose 2 gives a white card with the last dose date in grey and a green
        // label, and sets the count to 2. With 0 or no key, the card turns blue with white status
        // text and the count is reset to 0.
        if (vaccine_details.optInt("no_of_dose") > 0) {
            findViewById<TextView>(R.id.line_separator_1).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.vaccination_details_layout).setBackgroundColor(
                resources.getColor(
                    R.color.white
                )
            )

            findViewById<TextView>(R.id.status_text).text =
                vaccine_details.getString("last_dose_date")
            findViewById<TextView>(R.id.status_text).setTextColor(resources.getColor(R.color.color_7575))
            vaccine_dose_count = vaccine_details.optInt("no_of_dose")

            findViewById<TextView>(R.id.status_label).setTextColor(resources.getColor(R.color.color_36B37E))
            findViewById<TextView>(R.id.update_vaccination_status).setTextColor(resources.getColor(R.color.color_256EF1))

            // compoundDrawables[0] is the left drawable. It is tinted the same color as the link
            // text so the icon matches both card styles.
            var drawableLeft = findViewById<TextView>(R.id.update_vaccination_status)
                .compoundDrawables[0]
            drawableLeft.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(
                        findViewById<TextView>(R.id.update_vaccination_status).context,
                        R.color.color_256EF1
                    ), PorterDuff.Mode.SRC_IN
                )
            )

        } else {
            findViewById<TextView>(R.id.line_separator_1).visibility = View.GONE
            // Resetting to 0 matters on reload: a member whose doses were cleared must not keep
            // opening the detail sheet.
            vaccine_dose_count = 0

            findViewById<RelativeLayout>(R.id.vaccination_details_layout).setBackgroundColor(
                resources.getColor(
                    R.color.color_256EF1
                )
            )

            findViewById<TextView>(R.id.status_text).text =
                vaccine_details.getString("vaccination_status_text")
            findViewById<TextView>(R.id.status_text).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.status_label).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.update_vaccination_status).setTextColor(resources.getColor(R.color.white))


            var drawableLeft = findViewById<TextView>(R.id.update_vaccination_status)
                .compoundDrawables[0]
            drawableLeft.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(
                        findViewById<TextView>(R.id.update_vaccination_status).context, R.color.white
                    ), PorterDuff.Mode.SRC_IN
                )
            )
        }
    }

    /**
     * Takes Any and casts it unchecked. Passing something that is not a RecyclerView.Adapter
     * throws ClassCastException here.
     */
    private fun concatViews(adapter: Any) {
        contacateAdapter.addAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        // Each call appends one adapter at the end of the concatenated list and refreshes the
        // whole RecyclerView.
        contacateAdapter.notifyDataSetChanged()

    }


    private fun setUserBio(userBio: List<ProfileBioModel>) {
        var bioAdapter = HeaderAdapter("Profile Bio")
        var bioList = ProfileBioAdapter(userBio, this, "bio")

        concatViews(bioAdapter)
        concatViews(bioList)


    }

    private fun setUserContacts(contacts: List<ProfileBioModel>) {
        var contactsAdapter = HeaderAdapter("Contacts Details")
        val contactDetailsAdapter = ProfileBioAdapter(contacts, this, "otherMemberContact")

        concatViews(contactsAdapter)
        concatViews(contactDetailsAdapter)
    }

    private fun setUserUnit(units: List<UnitModel>) {
        var unitAdapter = HeaderAdapter("House(Unit no)")
        var unitList = UnitAdapter(units, this, "otherMemberUnit")

        concatViews(unitAdapter)
        concatViews(unitList)

    }

    private fun setUserInfo(obj: JSONObject) {

        findViewById<TextView>(R.id.user_name).text = obj.getString("name")
        findViewById<TextView>(R.id.user_name_top).text = obj.getString("name")

        // getString throws JSONException when "profile_image" is absent, and an empty value leads
        // to the initial-letter branch below.
        profileImgeUrl = obj.getString("profile_image")

        if (!isFinishing || !isDestroyed) {
            if (!profileImgeUrl.isNullOrEmpty()) {
                HelperClass.setImageWithGlide(
                    this,
                    profileImgeUrl, findViewById<ImageView>(R.id.profile_image)
                )
                HelperClass.setImageWithGlide(
                    this,
                    profileImgeUrl, findViewById<ImageView>(R.id.profile_image_top)
                )
                // The banner loads the same photo decoded at 5 by 5 pixels and stretched to the
                // view, which gives a blurred color wash. background_drawable shows while it loads
                // and if it fails.
                Glide.with(applicationContext).asBitmap().error(R.drawable.background_drawable)
                    .placeholder(R.drawable.background_drawable)
                    .load(profileImgeUrl)
                    .override(5, 5)
                    .into(findViewById<ImageView>(R.id.banner_image))
            } else {
                // No photo: draw the name's initial instead
                val drawable = CircularTextDrawable.builder().beginConfig()
                    .bold()
                    .fontSize(64)
                    .endConfig().buildRound(
                        findViewById<TextView>(R.id.user_name).text.toString()
                            .substring(
                                0, 1
                            ).uppercase(Locale.getDefault()),
                        TextColorGenerator.MATERIAL.getColor(
                            findViewById<TextView>(R.id.user_name).text.toString()
                        )
                    )


                // Same initial at a smaller font size for the compact top header.
                val drawableTop = CircularTextDrawable.builder().beginConfig()
                    .bold()
                    .fontSize(32)
                    .endConfig().buildRound(
                        findViewById<TextView>(R.id.user_name).text.toString()
                            .substring(
                                0, 1
                            ).uppercase(Locale.getDefault()),
                        TextColorGenerator.MATERIAL.getColor(
                            findViewById<TextView>(R.id.user_name).text.toString()
                        )
                    )


                findViewById<ImageView>(R.id.profile_image).setImageDrawable(
                    drawable
                )
                findViewById<ImageView>(R.id.profile_image_top).setImageDrawable(drawableTop)

                // A rectangle with no text fills the banner with a color picked from the name, so
                // there is no blurred photo.
                val drawableRect = CircularTextDrawable.builder().beginConfig()
                    .endConfig().buildRect(
                        "",
                        TextColorGenerator.MATERIAL.getColor(
                            findViewById<TextView>(R.id.user_name).text.toString()
                        )
                    )
                findViewById<ImageView>(R.id.banner_image).setImageDrawable(drawableRect)

            }
        }


        // An empty "committee_member" hides the role line. Any other value is shown as-is.
        if (!obj.getString("committee_member").equals("")) {
            findViewById<TextView>(R.id.user_role).text =
                obj.getString("committee_member")
            findViewById<TextView>(R.id.user_role).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.user_role).visibility = View.GONE
        }

        // Example: relationship_type "Owner" and residing_status "Residing" show "Owner -
        // Residing" in both the main and the compact header.
        findViewById<TextView>(R.id.user_rel_txt).text =
            "${obj.getString("relationship_type")} - ${obj.getString("residing_status")}"
        findViewById<TextView>(R.id.relation_top).text =
            "${obj.getString("relationship_type")} - ${obj.getString("residing_status")}"
        findViewById<TextView>(R.id.user_unit_name_txt).text = obj.getString("unit")
        findViewById<TextView>(R.id.unit_detail_top).text = obj.getString("unit")
    }


    private fun initClicks() {
        binding.apply {
            backButton.setOnClickListener {
                onBackPressed()
            }


            // Swap to the compact top header once the banner scrolls out of view
            findViewById<ScrollView>(R.id.scroll_view).setOnScrollChangeListener { view, i, i2, i3, i4 ->
                if (getVisibilty(findViewById<ImageView>(R.id.banner_image))) {
                    findViewById<View>(R.id.top_header).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.top_row).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.top_row).visibility = View.GONE
                    findViewById<View>(R.id.top_header).visibility = View.VISIBLE
                }
            }


            profileImage.setOnClickListener {
                // With no photo URL there is nothing to preview, so a toast is shown instead of
                // the gallery.
                if (!profileImgeUrl.isNullOrEmpty()) {
                    openGalleryView()
                } else {
                    Toast.makeText(this@OtherMemberProfileActivity, getString(R.string.no_profile_photo), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            headerBinding.backButtonTop.setOnClickListener { onBackPressed() }
            // registerForActivityResult must be called before the activity is started. This holds
            // because initClicks runs from onCreate. The add screen returning RESULT_OK reloads
            // the whole profile.
            val startForResult =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        callApi()
                    }
                }

            findViewById<RelativeLayout>(R.id.vaccination_details_layout).setOnClickListener {
                // With doses recorded, the card opens the detail sheet, whose click callback
                // reloads the profile. With none, the card leads to the add flow if permission
                // allows.
                if (vaccine_dose_count > 0) {

                    BottomSheetVaccinationDetail(
                        userId,
                        vaccine_dose_count,
                        findViewById<TextView>(R.id.user_name).text.toString(),
                        profileImgeUrl!!,
                        RecyclerViewClickListner { view, position -> callApi() }).show(
                        supportFragmentManager,
                        "BottomSheetVaccinationDetail"
                    )
                } else {

                    // The tap does nothing when permission is refused; there is no message.
                    val u_permissions = ACAuthorization.getAuthorization()
                    // Permission is checked against the endpoint URL looked up from the
                    // com.cymevo.url bundle.
                    val API_URL = ResourceBundle.getBundle("com.cymevo.url").getString("m_member_add_vaccination_info")
                    if (u_permissions.isAllowed(API_URL)) {
                        // The add screen gets the dose count, the member id, the type "add", and
                        // the name and image currently shown in the header.
                        startForResult.launch(
                            Intent(
                                this@OtherMemberProfileActivity,
                                AddVaccinationDetailsActivity::class.java
                            ).putExtra(
                                "vaccine_dose_count",
                                vaccine_dose_count
                            )
                                .putExtra("user_id", userId).putExtra("type", "add").putExtra(
                                    "user_name",
                                    findViewById<TextView>(R.id.user_name).text.toString()
                                )
                                .putExtra(
                                    "user_image",
                                    profileImgeUrl
                                )
                        )
                        // Runs right after launch so the add screen uses the popup animation while
                        // this screen stays still.
                        overridePendingTransition(R.anim.popup_show, R.anim.stay)
                    }
                }

            }

        }
    }

    private fun openGalleryView() {
        // Builds a one-item gallery of the remote profile photo, opened at position 0 and
        // read-only. The file extension is taken from the URL through HelperClass.getExt.
        var list = ArrayList<AttachmentPreview>()
        var preview = AttachmentPreview()
        preview.setName(findViewById<TextView>(R.id.user_name).text.toString())
        preview.setLocal(false)
        preview.setEnc_document_id("")
        preview.setExt(HelperClass.getExt(profileImgeUrl))
        preview.setDoc(profileImgeUrl)
        preview.setDocument_name(findViewById<TextView>(R.id.user_name).text.toString())
        list.add(preview)

        val i = Intent(this, FullScreenImagePreview::class.java)
        i.putExtra("isEditable", false)
        i.putExtra("clicked_image_position", 0)
        i.putParcelableArrayListExtra("imageList", list)
        startActivity(i)
    }

    private fun initViews() {
        HelperClass.transParentStatusBar(this);


        // A ViewStub can be inflated only once, so the panel is inflated here, hidden, and then
        // only toggled. Its text and button are found after inflation.
        mErrorPanel = findViewById<ViewStub>(R.id.retry_stub).inflate()
        panelText1 = findViewById(R.id.retry);
        retry = findViewById(R.id.retry_button);
        mErrorPanel?.visibility = View.GONE


        // One ConcatAdapter backs house_list for the life of the activity. callApi empties it and
        // the observers refill it.
        contacateAdapter = ConcatAdapter()
        var manger = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.house_list).layoutManager = manger
        findViewById<RecyclerView>(R.id.house_list).adapter = contacateAdapter
    }

    private fun getVisibilty(view: View): Boolean {
        val scrollBounds = Rect()
        // getHitRect gives the scroll view's bounds in its parent's coordinates.
        // getLocalVisibleRect then returns true while any part of the view is visible, and writes
        // its visible area into the rect.
        findViewById<ScrollView>(R.id.scroll_view).getHitRect(scrollBounds)
        return view.getLocalVisibleRect(scrollBounds)
    }

    private fun retryApi(message: String?) {
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).stopShimmerAnimation()
        panelText1?.text = message
        mErrorPanel?.visibility = View.VISIBLE

        // Setting the listener again on each error replaces the previous one, so one tap triggers
        // one reload. The tap hides the panel, requests again and restarts the shimmer.
        retry?.setOnClickListener {
            mErrorPanel?.visibility = View.GONE
            callApi()
            findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).startShimmerAnimation()
            findViewById<ShimmerFrameLayout>(R.id.shimmerFrameLayout).visibility = View.VISIBLE
        }


    }

}

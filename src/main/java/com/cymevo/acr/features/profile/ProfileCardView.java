/*
 * Shows a user's profile card and, when the shown user is the signed-in user, lets them edit their
 * bio in place. The constructor inflates the layout, binds the views through ButterKnife and has
 * the hosting ProfileActivity resume its postponed enter transition at the first pre-draw. Nothing
 * user-specific appears until setUserObject runs. It stores the User, recomputes isOwnProfile and
 * fills in the name, photo, pin and profile info, then calls updateBioView and setupBioEditing in
 * that order. The bio methods read the shared user field with no null check, so it must be set
 * before any of them runs, and a typed bio reaches the User object and the server only through
 * saveBio.
 */
package com.cymevo.acr.features.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.custom.widgets.hexagon.HexagonImageViewType2;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.ViewUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import retrofit2.Response;

public class ProfileCardView extends FrameLayout {

    @BindView(R.id.profile_ll)
    RelativeLayout profileLl;
    @BindView(R.id.image_view_qoute_left)
    ImageView imageViewQuoteLeft;
    @BindView(R.id.image_view_qoute_right)
    ImageView imageViewQuoteRight;
    @BindView(R.id.edit_text_user_bio)
    ClearFocusEditText editTextBio;
    @BindView(R.id.text_view_name)
    TextView textViewUserName;
    @BindView(R.id.image_view_user_profile)
    HexagonImageViewType2 customHexagonImageViewUserProfile;
    @BindView(R.id.profile_info_view)
    ProfileInfoView profileInfoView;
    @BindView(R.id.fl_bio_parent)
    View bioParent;
    @BindView(R.id.ll_bio_view)
    View bioView;
    @BindView(R.id.close_bio_edit)
    View closeBio;
    @BindView(R.id.update_bio)
    View updatebio;
    @BindView(R.id.profile_bg)
    ImageView profileBG;
    /**
     * Shown only on the user's own profile with a non-empty pin, and hidden in every other case.
     */
    @BindView(R.id.member_pin)TextView memberPin;

    /**
     * Used as the card's transition name until setUserObject replaces it with the user's id.
     */
    String transitionName;

    /**
     * Set from the constructor's userId and set again from the User in setUserObject. It decides
     * between the editable bio and the read-only bio.
     */
    private boolean isOwnProfile = false;
    /**
     * Null until setUserObject runs. setupBioEditing, updateBioView and saveBio all dereference it
     * directly.
     */
    User user;
    /**
     * Kept so a later setupBioEditing can remove the previous watcher before adding a new one.
     * Otherwise watchers would stack each time setUserObject is called again.
     */
    private ViewUtils.SimpleTextWatcher bioTextWatcher;

    public ProfileCardView(Context context, String userId, String transitionName) {
        super(context);
        isOwnProfile = UserSession.isCurrentUser(userId);
        this.transitionName = transitionName;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this card as root attaches the layout and returns the card itself, so the
        // bind below fills ProfileCardView's own annotated fields.
        View view = inflater.inflate(R.layout.acr_profile_layout, this);
        ButterKnife.bind(view);
        profileLl.setTransitionName(transitionName);
        startTransitionOnPreDraw(profileBG);
    }

    // Resumes the postponed shared-element enter transition once the view is about to be drawn
    private void startTransitionOnPreDraw(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener is removed first so the transition starts only once, on the
                        // first frame. Returning true lets that frame draw. The cast requires the
                        // host context to be a ProfileActivity.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        ((ProfileActivity) getContext()).startPostponedEnterTransition();
                        return true;
                    }
                });
    }

    /**
     * On the user's own profile this wires up bio editing. For anyone else it only decides whether
     * the read-only bio block is shown. Each focus and click setter holds a single listener and
     * replaces the earlier one, while the text watcher has to be swapped by hand.
     */
    private void setupBioEditing() {

        if (isOwnProfile) {

            editTextBio.setHint("Tap to add your bio");
            editTextBio.setOnFocusChangeListener(
                    new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // While the field has focus the quote marks hide and the close and
                            // save controls appear, and losing focus reverses this.
                            imageViewQuoteLeft.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                            imageViewQuoteRight.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                            closeBio.setVisibility(hasFocus ? VISIBLE : GONE);
                            updatebio.setVisibility(hasFocus ? VISIBLE : GONE);
                            int sdk = android.os.Build.VERSION.SDK_INT;
                            if (hasFocus) {
                                // On focus, text of 0 to 8 characters becomes 26sp on one line, so
                                // "Hi" ends up 26sp and single-line. Longer text only gets three
                                // lines and keeps its current size, for example the 20sp that
                                // updateBioView sets for 40 characters.
                                if (editTextBio.getText().toString().length() < 9) {
                                    editTextBio.setTextSize(26);
                                    editTextBio.setMaxLines(1);
                                } else {
                                    editTextBio.setMaxLines(3);
                                }
                                ((BaseActivity) getContext()).showKeyboard(editTextBio);
                                // Below API 16 the older setBackgroundDrawable is used because
                                // setBackground does not exist there. The same check repeats
                                // below.
                                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                    bioParent.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.acr_bg_white_message_card_bg));
                                } else {
                                    bioParent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.acr_bg_white_message_card_bg));
                                }
                            } else {
                                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                    bioParent.setBackgroundDrawable(null);
                                } else {
                                    bioParent.setBackground(null);
                                }
                                // Losing focus reloads the field from the stored bio, which drops
                                // any edit that saveBio has not already stored.
                                updateBioView();
                            }

                            // The analytics event fires only when the field gains focus, not when
                            // it loses it.
                            if (hasFocus) {
                                Analytics.AnalyticsEvent event = Analytics.newEvent();
                                event.setName("Clicked on Add Bio");
                                event.send();
                            }
                        }
                    });

            // Detaching the old watcher keeps exactly one watcher resizing the field.
            if (bioTextWatcher != null) {
                editTextBio.removeTextChangedListener(bioTextWatcher);
            }
            bioTextWatcher = new ViewUtils.SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    // The save button shows the enabled drawable for any non-empty text and the
                    // disabled one for empty text. Its click listener stays attached either way,
                    // and saveBio handles empty text itself.
                    if (s.length() > 0) {
                        int sdk = android.os.Build.VERSION.SDK_INT;
                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            updatebio.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.acr_icon_enabled_hexagon));
                        } else {
                            updatebio.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.acr_icon_enabled_hexagon));
                        }
                    } else {
                        int sdk = android.os.Build.VERSION.SDK_INT;
                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            updatebio.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.acr_icon_disabled_hexagon));
                        } else {
                            updatebio.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.acr_icon_disabled_hexagon));
                        }
                    }

                    // Sizing while typing: 5 characters give 26sp on one line, 20 give 26sp over
                    // up to three lines, and 36 or more give 20sp over three lines.
                    if (s.length() <= 8) {
                        editTextBio.setTextSize(26);
                        editTextBio.setMaxLines(1);
                    } else if (s.length() < 36) {
                        editTextBio.setTextSize(26);
                        editTextBio.setMaxLines(3);
                    } else {
                        editTextBio.setTextSize(20);
                        editTextBio.setMaxLines(3);
                    }

                }
            };
            editTextBio.addTextChangedListener(bioTextWatcher);

            updatebio.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // saveBio must read the text before clearFocus runs. The focus-loss
                            // callback calls updateBioView, which overwrites the field with the
                            // stored bio.
                            saveBio();
                            ((BaseActivity) getContext()).hideKeyboard();
                            editTextBio.clearFocus();

                            Analytics.AnalyticsEvent event = Analytics.newEvent();
                            event.setName("Saved Bio");
                            event.send();
                        }
                    });

            closeBio.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) getContext()).hideKeyboard();
                            editTextBio.clearFocus();
                            // Close throws away the edit: both the focus-loss callback and this
                            // call reset the field to the stored bio.
                            updateBioView();
                        }
                    });

            bioParent.setVisibility(View.VISIBLE);
            editTextBio.setEnabled(true);
        } else {

            // For other users the bio block is hidden when the bio is null or empty. The field is
            // disabled so it cannot be edited.
            if (TextUtils.isEmpty(user.getUserBio())) {
                bioParent.setVisibility(View.GONE);
            } else {
                bioParent.setVisibility(View.VISIBLE);
            }
            editTextBio.setEnabled(false);
        }
    }

    /**
     * Copies the stored bio into the field and styles it, fading the quote marks to 0.2 alpha when
     * the bio is empty. Sizes: "Hello" (5 characters) gives 64sp on one line, 20 characters give
     * 26sp over three lines, and null, empty or 36 or more characters give 20sp over three lines.
     */
    private void updateBioView() {
        String bio = user.getUserBio();
        editTextBio.setText(bio);
        if (TextUtils.isEmpty(bio)) {
            imageViewQuoteLeft.setAlpha(0.2f);
            imageViewQuoteRight.setAlpha(0.2f);
        } else {
            imageViewQuoteLeft.setAlpha(1);
            imageViewQuoteRight.setAlpha(1);
        }

        if (bio != null && bio.length() > 0 && bio.length() <= 8) {
            editTextBio.setTextSize(64);
            editTextBio.setMaxLines(1);
        } else if (bio != null && bio.length() > 8 && bio.length() < 36) {
            editTextBio.setTextSize(26);
            editTextBio.setMaxLines(3);
        } else {
            editTextBio.setTextSize(20);
            editTextBio.setMaxLines(3);
        }
    }

    /**
     * Empty text skips the request and only restores the stored bio. Otherwise the User is updated
     * before the request is queued, so the card shows the new bio at once. Only the success
     * callback is overridden here, and it shows a toast.
     */
    private void saveBio() {
        final String bio = editTextBio.getText().toString();
        if (TextUtils.isEmpty(bio)) {
            updateBioView();
            return;
        }
        user.setUserBio(bio);
        updateBioView();
        ApiClient.getInstance()
                .updateBio(bio)
                .enqueue(
                        new ApiCallback<JsonElement>() {

                            @Override
                            public void onSuccess(JsonElement response, Response<JsonElement> statusCode) {
                                ToastUtils.showToast(getContext(), "Bio updated");
                            }
                        });
    }

    public void setUserObject(User userObject) {
        // A null user is ignored and leaves the card as it was.
        if (userObject == null) {
            return;
        }
        user = userObject;
        isOwnProfile = UserSession.isCurrentUser(userObject.id);
        // Profile info is shown only for a non-empty list and a valid context. If the list exists
        // but the context is not valid, its visibility stays as it was.
        if (userObject.getProfileInfo() != null && userObject.getProfileInfo().size() > 0) {
            if (AppUtils.isContextValid(getContext())) {
                profileInfoView.showProfileInfo(isOwnProfile, userObject);
                profileInfoView.setVisibility(View.VISIBLE);
            }
        } else {
            profileInfoView.setVisibility(View.GONE);
        }
        // Replaces the transition name set in init with the user's id.
        this.findViewById(R.id.profile_ll).setTransitionName(userObject.id);
        // The 2dp border is converted to pixels for the screen's density.
        customHexagonImageViewUserProfile.setBorderWidth(ViewUtils.dpToPx(getContext().getResources(), 2));
        customHexagonImageViewUserProfile.setBorderColor(getContext().getResources().getColor(R.color.white));

        final String profilePhoto = userObject.getProfilePictureLarge();
        ImageLoader.loadImage(customHexagonImageViewUserProfile, profilePhoto);
        customHexagonImageViewUserProfile.setOnClickListener(
                view -> {
                    // The photo preview takes a list of posts, so the large profile photo is
                    // wrapped as a single Post with empty text at index 0.
                    ArrayList<Post> posts = new ArrayList<>();
                    Post post = new Post();
                    post.setImage(profilePhoto);
                    post.setUrlizedText("");
                    posts.add(0, post);
                    PhotoPreviewActivity.start(
                            getContext(),
                            posts,
                            0,
                            "",
                            "IS_USER_PHOTOS",
                            1,
                            getContext().getClass().getSimpleName(),
                            false);
                });
        textViewUserName.setText(userObject.getName());

        String pin = userObject.getMemberPin();
        if (isOwnProfile && pin != null && pin.length() > 0) {
            memberPin.setVisibility(VISIBLE);
            memberPin.setText("Pin: " + userObject.getMemberPin());
        } else {
            memberPin.setVisibility(GONE);
        }

        // On the first call no watcher is attached yet, so this setText resizes only through
        // updateBioView. setupBioEditing relies on user, which was set above.
        updateBioView();
        setupBioEditing();
    }
}

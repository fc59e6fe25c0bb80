/*
 * Builds the basic part of the profile edit form as a LinearLayout that inflates its own layout
 * and fills it from a User in bindUser. Each value is copied into its field. The field's
 * visibility control gets the user's show flag and is hidden while the field is empty. Gender and
 * blood group are chosen from popup menus, and the two dates come from a picker that allows today
 * or earlier, written as dd/MM/yyyy. A picked photo is previewed at once, uploaded while a loader
 * is shown, and reported to analytics. Bio edits update a remaining-character counter and reveal
 * the hosting activity's save button.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.datamodel.User;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.theme.CustomHexagonImageView;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.ui.ToastUtils;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.ImagePickerUtils;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.ViewUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class EditProfileBasicDataView extends LinearLayout {

    @BindView(R.id.hex_iv_user_profile)
    CustomHexagonImageView customHexagonImageViewUserProfile;
    @BindView(R.id.glynk_loader)
    HexLoader hexLoaderView;
    @BindView(R.id.edit_text_name)
    ClearFocusEditText editTextName;
    @BindView(R.id.edit_text_gender)
    ClearFocusEditText editTextGender;
    @BindView(R.id.drop_down_arrow_gender)
    ImageView dropDownGender;
    @BindView(R.id.ll_gender_visibility)
    EditProfileVisibiltyView visibiltyViewGender;
    @BindView(R.id.edit_text_dob)
    ClearFocusEditText editTextDob;
    @BindView(R.id.ll_dob_visibility)
    EditProfileVisibiltyView visibiltyViewDob;
    @BindView(R.id.edit_text_anniversary)
    ClearFocusEditText editTextAnniversary;
    @BindView(R.id.ll_anniversary_visibility)
    EditProfileVisibiltyView visibiltyViewAnniversary;
    @BindView(R.id.edit_text_blood_group)
    ClearFocusEditText editTextBloodGroup;
    @BindView(R.id.drop_down_arrow_blood_group)
    ImageView dropDownBloodGroup;
    @BindView(R.id.ll_blood_group_visibility)
    EditProfileVisibiltyView visibiltyViewBloodGroup;
    @BindView(R.id.visitors_switch)
    Switch switchMedicalPratitioner;
    @BindView(R.id.edit_text_user_bio)
    ClearFocusEditText editTextBio;
    @BindView(R.id.text_view_bio_count)
    TextView textViewBioCount;
    @BindView(R.id.text_view_medical_practioner_status)
    TextView textViewMedicalPratitionerStatus;
    @BindView(R.id.gender_section)
    View sectionGender;
    @BindView(R.id.ll_medical_practioner_section)
    View sectionMedicalPratitioner;
    @BindView(R.id.blood_group_section)
    View sectionBloodGroup;

    /**
     * Kept in a field so bindUser can detach it around the initial setChecked and attach it again
     * afterwards.
     */
    CompoundButton.OnCheckedChangeListener medicalSwitchListener;

    /**
     * Used when the view is inflated from XML; initView runs here, so every bound field is set
     * before bindUser can be called.
     */
    public EditProfileBasicDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as root adds the layout's children to this view and returns this
        // view, so the bind call fills this object's bound fields.
        View view = LinearLayout.inflate(getContext(), R.layout.acr_edit_basic_profile_layout, this);
        ButterKnife.bind(view);

        // Attached once here, before any bindUser, so the setText in bindUser also runs it. The
        // cast requires the view's context to be an EditProfileActivity; any other context throws
        // ClassCastException on the first text change.
        editTextBio.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateBioCount(s.toString());
                ((EditProfileActivity) getContext()).setSaveButtonVisible(true);
            }
        });

    }

    private void showBloodGroupMenu() {
        // The menu is anchored on the arrow view found by id, and END gravity lines it up with the
        // anchor's end edge.
        final PopupMenu popupMenu = new PopupMenu(getContext(), findViewById(R.id.drop_down_arrow_blood_group));
        popupMenu.setGravity(Gravity.END);
        popupMenu.getMenuInflater().inflate(R.menu.acr_menu_edit_profile_blood_group_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The blood group field has no text watcher, so its visibility control is updated
                // here; a non-empty item title makes it visible.
                editTextBloodGroup.setText(item.getTitle());
                visibiltyViewBloodGroup.setVisibility(TextUtils.isEmpty(editTextBloodGroup.getText()) ? View.GONE : View.VISIBLE);
                return true;
            }
        });
        popupMenu.show();
    }

    private void showGenderMenu() {
        final PopupMenu popupMenu = new PopupMenu(getContext(), findViewById(R.id.drop_down_arrow_gender));
        popupMenu.setGravity(Gravity.END);
        popupMenu.getMenuInflater().inflate(R.menu.acr_menu_edit_profile_gender_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // As with blood group, the gender field has no watcher, so the menu callback shows
                // or hides its visibility control directly.
                editTextGender.setText(item.getTitle());
                visibiltyViewGender.setVisibility(TextUtils.isEmpty(editTextGender.getText()) ? View.GONE : View.VISIBLE);
                return true;
            }
        });
        popupMenu.show();
    }

    // shows how many of the 50 bio characters are left
    private void updateBioCount(String s) {
        // For example, "Hello" (5 characters) shows 45; nothing here caps the length, so a
        // 60-character bio would show -10.
        int remainingCount = 50 - s.length();
        textViewBioCount.setText(String.valueOf(remainingCount));
    }

    private void updateMedicalStatus(boolean isChecked) {
        // Runs from the switch listener and once directly in bindUser. The status text is the
        // literal YES or NO, and the track drawable is swapped to match.
        textViewMedicalPratitionerStatus.setText(isChecked ? "YES" : "NO");
        if (isChecked) {
            switchMedicalPratitioner.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_custom));
        } else {
            switchMedicalPratitioner.setTrackDrawable(getResources().getDrawable(R.drawable.acr_bg_switch_track_off_state));
        }
    }

    private void updateVisibility(EditProfileVisibiltyView view, String message) {
        // Null and empty strings both count as empty, so a missing value hides the control.
        view.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }

    private void uploadPhoto(String photoPath) {
        // With no resolvable path the user only sees the error toast; no request is made and the
        // loader is never shown.
        if (photoPath == null) {
            Toast.makeText(getContext(), R.string.photo_upload_error_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The loader is shown before queueing, and only the callbacks below hide it again.
            hexLoaderView.setVisibility(View.VISIBLE);
            ApiClient.getService().uploadProfilePicture(photoPath).enqueue(new ApiCallback<JsonElement>() {
                @Override
                public void onResult(JsonElement response, Response<JsonElement> rawResponse) {
                    // Every result hides the loader; only a successful response shows the success
                    // toast and marks the session profile as updated.
                    hexLoaderView.setVisibility(View.GONE);
                    // Success is judged from both the parsed body and the raw response. Only then
                    // is the session marked as having an updated profile.
                    if (ApiClient.isSuccessful(response, rawResponse)) {
                        ToastUtils.show(getContext(), "Photo uploaded successfully!");
                        UserSession.setProfileUpdated(true);
                    } else {
                        Toast.makeText(getContext(), R.string.photo_upload_error_msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // The base callback's failure handling runs first; then the loader is hidden
                    // and the error toast is shown.
                    super.onFailure(call, t);
                    hexLoaderView.setVisibility(View.GONE);
                    Toast.makeText(getContext(), R.string.photo_upload_error_msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (OutOfMemoryError error) {
            FirebaseCrashlytics.getInstance().recordException(error);
            error.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void bindUser(User user) {
        // A null user leaves every field as it was.
        if(user == null)
            return;

        // The border widths are cleared and the radius set before the image loads from the large
        // profile picture URL.
        customHexagonImageViewUserProfile.setBorderWidth(0);
        customHexagonImageViewUserProfile.setInnerBorderWidth(0);
        customHexagonImageViewUserProfile.setBorderRadius(6);
        String userImageUrl = user.getProfilePictureLarge();
        ImageLoader.loadUrl(customHexagonImageViewUserProfile, userImageUrl);

        editTextName.setText(user.getName());

        editTextGender.setText(user.gender);
        visibiltyViewGender.allowAll = true;
        visibiltyViewGender.refreshStatus(user.show_gender);
        updateVisibility(visibiltyViewGender, editTextGender.getText().toString());

        // The same handler is put on the whole section, the field and the arrow, so a tap anywhere
        // in the gender row opens the menu.
        sectionGender.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onGenderTouch(view, motionEvent);
            }
        });

        editTextGender.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onGenderTouch(v, event);
            }
        });

        dropDownGender.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onGenderTouch(v, event);
            }
        });

        editTextDob.setText(user.birthday);
        visibiltyViewDob.allowAll = true;
        visibiltyViewDob.refreshStatus(user.show_birthday);
        updateVisibility(visibiltyViewDob, editTextDob.getText().toString());

        // Returning true for every event keeps the field's own touch handling from running, so no
        // cursor or keyboard appears; only ACTION_UP opens the picker, so one tap opens one
        // dialog.
        editTextDob.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showDatePicker(editTextDob);
                }
                return true;
            }
        });
        editTextDob.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateVisibility(visibiltyViewDob, editTextDob.getText().toString());
            }
        });


        // The anniversary follows the same pattern as the birth date, using the user's
        // show_anivdate flag.
        editTextAnniversary.setText(user.anniversaryDate);
        visibiltyViewAnniversary.allowAll = true;
        visibiltyViewAnniversary.refreshStatus(user.show_anivdate);
        updateVisibility(visibiltyViewAnniversary, editTextAnniversary.getText().toString());

        editTextAnniversary.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    showDatePicker(editTextAnniversary);
                }
                return true;
            }
        });
        editTextAnniversary.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateVisibility(visibiltyViewAnniversary, editTextAnniversary.getText().toString());
            }
        });

        editTextBloodGroup.setText(user.bloodGroup);
        visibiltyViewBloodGroup.allowAll = true;
        visibiltyViewBloodGroup.refreshStatus(user.show_blood_group);
        updateVisibility(visibiltyViewBloodGroup, editTextBloodGroup.getText().toString());
        // As with gender, the section, the field and the arrow all share one handler, so the whole
        // row opens the blood group menu.
        sectionBloodGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onBloodGroupTouch(view, motionEvent);
            }
        });

        editTextBloodGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onBloodGroupTouch(v, event);
            }
        });

        dropDownBloodGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onBloodGroupTouch(v, event);
            }
        });


        // setText already runs the bio watcher from initView, which updates the counter; the
        // explicit call sets the same count again.
        String bio = user.getUserBio();
        editTextBio.setText(bio);
        updateBioCount(bio);

        // A new listener is created on each bind and replaces the stored one.
        medicalSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateMedicalStatus(isChecked);
            }
        };

        // detach the listener while the initial state is set
        switchMedicalPratitioner.setOnCheckedChangeListener(null);
        // Only the value 1 checks the switch; 0 or any other value leaves it off.
        switchMedicalPratitioner.setChecked(user.is_medical_specialist == 1);
        // The listener is detached at this point, so the status text and track are set here
        // directly.
        updateMedicalStatus( user.is_medical_specialist == 1);
        switchMedicalPratitioner.setOnCheckedChangeListener(medicalSwitchListener);
    }

    /**
     * Returns true for every event so the field never takes focus or shows a keyboard; the menu
     * opens only on ACTION_UP, once per tap.
     */
    public boolean onBloodGroupTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            showBloodGroupMenu();
        }
        return true;
    }

    public boolean onGenderTouch(View view, MotionEvent playerGo) {
        if (playerGo.getAction() == MotionEvent.ACTION_UP) {
            showGenderMenu();
        }
        return true;
    }

    /**
     * The dialog always opens on today's date, whatever the field already holds.
     */
    public void showDatePicker(final EditText editTextDateTime) {
        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); // current year
        final int mMonth = c.get(Calendar.MONTH); // current month
        final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.datePickerDialog, (view, year, monthOfYear, dayOfMonth) -> {
            // Month is zero-based: monthOfYear 8 with day 7 gives "07/09/" plus the year, and
            // monthOfYear 9 gives "10". The year is written unpadded.
            String sDay = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
            String sMonth = monthOfYear < 9 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
            editTextDateTime.setText(sDay + "/" + sMonth + "/" + year); // set the picked date as dd/MM/yyyy
        }, mYear, mMonth, mDay);

        //set maximum date to be selected as TODAY
        long CurrentDateTime = System.currentTimeMillis() - 1000;
        // The limit is one second before now, so the picker disables every future day.
        datePickerDialog.getDatePicker().setMaxDate(CurrentDateTime);

        // show
        datePickerDialog.show();
    }

    protected void onPhotoPicked(Uri uri) {
        // The preview comes straight from the URI, so it shows even if the path lookup or the
        // upload then fails.
        ImageLoader.loadUri(customHexagonImageViewUserProfile, uri);
        // The path may come back null; uploadPhoto handles that with an error toast.
        String photoPath = ImagePickerUtils.getPath(getContext(), uri);
        uploadPhoto(photoPath);
        // The event is sent on every pick, whatever happens to the upload.
        Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
        analyticsEvent.setName("Added Profile Picture");
        analyticsEvent.send();
    }
}

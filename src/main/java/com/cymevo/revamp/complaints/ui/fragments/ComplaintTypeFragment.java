/*
 * Shows a complaint-type picker as a full-height bottom sheet with Personal and Community radio
 * buttons. When the view is built, flags in the "C_PREFERENCES" store decide which buttons are
 * visible, and a boolean kept in the host activity's own preferences restores the last choice.
 * Choosing a button saves that boolean, passes "Personal" or "Community" to the host activity
 * through OnTypeSelectedListener, and closes the sheet. The host must implement that interface,
 * and onAttach checks this before any view is built.
 */
package com.cymevo.revamp.complaints.ui.fragments;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cymevo.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

/**
 * A {@link Fragment} subclass.
 */
public class ComplaintTypeFragment extends BottomSheetDialogFragment {

	View view;
	RadioGroup radio_group;
	ImageView ivClose;
	RadioButton rb_personal, rb_community;
	/**
	 * Host activity, cast in onAttach; the radio listener calls it on every change of selection.
	 */
	OnTypeSelectedListener listener;
	String selectedType;
	public interface OnTypeSelectedListener
	{
		public void OnTypeSelected(String typeName);
	}

	/**
	 * Throws a ClassCastException at attach time when the activity does not implement
	 * OnTypeSelectedListener, so a wrong host is caught before the user can pick a type.
	 */
	@Override
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnTypeSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnCategorySelectedListener");
		}
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);


		// The sheet container is looked up once the dialog is shown. Setting the peek height to
		// the full display height and the state to expanded opens it at full size, and
		// setHideable(false) keeps a downward drag from dismissing it.
		dialog.setOnShowListener(dialog1 -> {
			BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog1;

			FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
			BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
			sheetBehavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
			sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			sheetBehavior.setHideable(false);
		});
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
	}

	/**
	 * Fragments are recreated through a public no-argument constructor, so this one must stay.
	 */
	public ComplaintTypeFragment() {
		new Gson();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		view= inflater.inflate(R.layout.fragment_complaint_type, container, false);

		radio_group = view.findViewById(R.id.radio_group);
		rb_personal = view.findViewById(R.id.rb_personal);
		rb_community = view.findViewById(R.id.rb_community);
		ivClose = view.findViewById(R.id.ivClose);

		ivClose.setOnClickListener(view1 -> dismiss());

		// A missing flag reads as "1", so both buttons show unless a flag is stored with another
		// value. Any value other than exactly "1" hides the button with GONE.
		SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("C_PREFERENCES",
		MODE_PRIVATE);
		String personalComp = sharedPreferences.getString("PERSONAL_COMP","1");
		String communityComp = sharedPreferences.getString("COMMUNITY_COMP","1");


		if(personalComp.equals("1"))
		{
			rb_personal.setVisibility(View.VISIBLE);
		}
		else
		{
			rb_personal.setVisibility(View.GONE);
		}

		if(communityComp.equals("1"))
		{
			rb_community.setVisibility(View.VISIBLE);
		}
		else
		{
			rb_community.setVisibility(View.GONE);
		}

		// The stored boolean defaults to false, so Community is checked on first use. The check is
		// set before the change listener is attached, so restoring it neither reports a type nor
		// dismisses the sheet.
		if(loadFilters("COMPLAINT_TYPE_PERSONAL"))
		{
			rb_personal.setChecked(true);
		}
		else {
			rb_community.setChecked(true);

		}

		// A RadioGroup reports only changes of the checked id. Tapping the button that is already
		// checked calls nothing, so the sheet stays open until the close icon is used.
		radio_group.setOnCheckedChangeListener((group, checkedId) -> {

			switch (checkedId)
			{
				case R.id.rb_personal:

					selectedType ="Personal";
					// true marks Personal and false marks Community; loadFilters reads this same
					// key the next time the sheet opens.
					saveFilters(true,"COMPLAINT_TYPE_PERSONAL");
					if(selectedType!=null)
					{
						listener.OnTypeSelected(selectedType);

					}
					dismiss();
					break;


				case R.id.rb_community:
					selectedType = "Community";
					saveFilters(false,"COMPLAINT_TYPE_PERSONAL");
					if(selectedType!=null)
					{
						listener.OnTypeSelected(selectedType);

					}
					dismiss();
					break;
			}
		});


		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Writes to the activity's own preferences file, not to "C_PREFERENCES". apply() stores the
	 * value without blocking the click handler.
	 */
	private void saveFilters(boolean todaySelected, String key)
	{
		SharedPreferences sharedPreferences = requireActivity().getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, todaySelected);
		editor.apply();

	}

	/**
	 * Reads the same activity-scoped file that saveFilters writes, and returns false when the key
	 * was never saved.
	 */
	private boolean loadFilters(String key)
	{
		SharedPreferences sharedPreferences = requireActivity().getPreferences(MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}

}

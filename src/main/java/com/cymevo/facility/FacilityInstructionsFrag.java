/*
 * Shows facility instructions held as HTML in a static field of ACAndroidApplication, or an error
 * message when that field is null. onCreateView looks up and themes the views, and
 * setUserVisibleHint fills them when the fragment becomes visible. The null checks cover a hint
 * that arrives before the views exist, in which case the views keep their inflated state.
 */
package com.cymevo.facility;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;

public class FacilityInstructionsFrag extends Fragment {

    View instructions_view;
    TextView instructions_txt, txt_error_message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_facility_instructions, container, false);
        instructions_txt = (TextView) v.findViewById(R.id.instructions_txt);
        instructions_view = v.findViewById(R.id.instructions_lay);
        txt_error_message = (TextView) v.findViewById(R.id.txt_error_message);

        ViewGroup rootLayout = (ViewGroup) v.findViewById(R.id.activity_main);
        MultiThemeController mutliTheme = MultiThemeController.getInstance();
        mutliTheme.ChangeColor(rootLayout);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the becoming-visible hint does anything; hiding the fragment changes nothing.
        if (isVisibleToUser) {
            if (ACAndroidApplication.Facility_Instructions != null) {
                if (instructions_view != null)
                    instructions_view.setVisibility(View.VISIBLE);
                if (txt_error_message != null)
                    txt_error_message.setVisibility(View.GONE);
                if (instructions_txt != null)
                    instructions_txt.setText(Html.fromHtml(ACAndroidApplication.Facility_Instructions));
            } else {
                if (instructions_view != null)
                    instructions_view.setVisibility(View.GONE);
                if (txt_error_message != null)
                    txt_error_message.setVisibility(View.VISIBLE);
            }
        }
    }

}

/*
 * A chat entry card that inflates its layout and binds its child views when constructed, then
 * shows a group's name, description and image when bindEntryQuestion is called. One click listener
 * goes on both the enter button and the whole card. setEntryQuestionNotMandatory shows a back
 * button that has its own listener.
 */
package com.cymevo.acr.features.meetups.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.custom.widgets.hexagon.HexagonImageViewType2;
import com.cymevo.customviews.widgets.GlynkLoaderView;
import com.cymevo.util.ViewUtils;
import com.cymevo.util.ImageLoader;

public class EntryQuestionView extends ConstraintLayout implements ActivityCallback {

    @BindView(R.id.tv_group_description)
    TextView tvCommunityDescription;

    @BindView(R.id.tv_group_name)
    TextView tvGroupNmae;

    @BindView(R.id.entry_question_image)
    HexagonImageViewType2 entryQuestionImage;

    @BindView(R.id.glynk_loader)
    GlynkLoaderView glynkLoaderView;

    @BindView(R.id.enter_cta)
    RelativeLayout enterCta;

    @BindView(R.id.back_btn)
    LinearLayout backBtn;

    /**
     * Inflation and binding both run here, so every bound field can be used as soon as the
     * constructor returns.
     */
    public EntryQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    private void bindViews() {
        // Inflating with this as the root adds the layout as children of this view. ButterKnife
        // then fills each @BindView field from that tree, so a missing id fails during
        // construction.
        ButterKnife.bind(this, inflate(getContext(), R.layout.live_chat_entry_question_view, this));
    }

    public void bindEntryQuestion(String grouImage, String groupName, String groupDescription, OnClickListener onClickListener) {
        enterCta.setOnClickListener(onClickListener);
        // The listener is also set on the card itself, so a tap on either the enter button or the
        // card reaches the same callback.
        setOnClickListener(onClickListener);
        // Hiding the loader and showing the description switches the card from its loading look to
        // its content.
        glynkLoaderView.setVisibility(GONE);
        tvCommunityDescription.setVisibility(VISIBLE);
        tvCommunityDescription.setText(groupDescription);
        tvGroupNmae.setText(groupName);
        entryQuestionImage.setBorderWidth(ViewUtils.dpToPx(getContext().getResources(),2));
        entryQuestionImage.setBorderColor(getContext().getResources().getColor(R.color.white));
        ImageLoader.load(entryQuestionImage, grouImage);

    }

    public void setVisible(boolean show) {
        // GONE is used rather than INVISIBLE, so a hidden card takes no layout space.
        setVisibility(show? VISIBLE : GONE);
    }


    public void setEntryQuestionNotMandatory(OnClickListener onClickListener) {
        backBtn.setVisibility(VISIBLE);
        backBtn.setOnClickListener(onClickListener);
    }
}

/*
 * A card showing one suggested recipient for a gatepass. It inflates and binds its own layout when
 * constructed, and bind must be called to supply the user and set up the click. A click copies the
 * user's name, encrypted id and type into the hosting IssueGatepassActivity, moves focus to the
 * description field and hides the suggestion list, so the card only works inside that activity.
 */
package com.cymevo.acr.features.gatepass;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.util.ImageLoader;

public class IssueUserCard extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.user_pic)
    ImageView userPic;

    /**
     * The annotation covers both fields, but the bindings class assigns userName from user_name
     * and userType from usert_type.
     */
    @BindView(R.id.usert_type)
    TextView userName , userType;

    @BindView(R.id.root_ll)
    RelativeLayout rootLL;

    private IssueToUserModel user;

    public IssueUserCard(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this card as the root adds the layout as its children. ButterKnife.bind
        // must follow so that the views exist.
        LayoutInflater.from(getContext()).inflate(R.layout.acr_issue_user_card, this);
        ButterKnife.bind(this, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void bind(IssueToUserModel user) {
        this.user = user;
        // The click listener is attached here, so a click can only happen after user has been set.
        rootLL.setOnClickListener(this);
        ImageLoader.loadImage(userPic, user.imageUrl);
        // A null or empty name is shown as an empty string. The type is set unchanged.
        userName.setText(TextUtils.isEmpty(user.name) ? "" : user.name);
        userType.setText(user.type);
    }

    /**
     * The context is cast to IssueGatepassActivity, which throws ClassCastException for any other
     * host. The cast activity's fields get the chosen user's name, encrypted id and type.
     */
    @Override
    public void onClick(View view) {
        ((IssueGatepassActivity)(getContext())).issueText.setText(user.name);
        ((IssueGatepassActivity)(getContext())).descText.requestFocus();
        ((IssueGatepassActivity)getContext()).encServiceStaffId = user.encId;
        ((IssueGatepassActivity)getContext()).issuedToType = user.type;
        ((IssueGatepassActivity)getContext()).listviewAutoSuggest.setVisibility(View.GONE);


    }
}

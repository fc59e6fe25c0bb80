/*
 * A LinearLayout that holds a user image and name through @BindView fields. None of the
 * constructors inflates a layout or binds, so the fields stay null until
 * GatepassPeopleCard_ViewBinding fills them.
 */
package com.cymevo.acr.features.gatepass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.cymevo.R;

public class GatepassPeopleCard extends LinearLayout {

    @BindView(R.id.user_image)
    ImageView userImg;

    @BindView(R.id.user_name)
    TextView userName;


    public GatepassPeopleCard(Context context) {
        super(context);
    }

    public GatepassPeopleCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected GatepassPeopleCard() {
        super(null);


    }
}

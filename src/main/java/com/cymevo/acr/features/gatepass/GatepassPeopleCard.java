package com.cymevo.acr.features.gatepass;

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


    protected GatepassPeopleCard() {
        super(null);


    }
}

package com.cymevo.acr.features.gatepass;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

public class GatepassPeopleCard extends LinearLayout {

    @BindView
    ImageView userImg;

    @BindView
    TextView userName;


    protected GatepassPeopleCard() {
        super(null);


    }
}

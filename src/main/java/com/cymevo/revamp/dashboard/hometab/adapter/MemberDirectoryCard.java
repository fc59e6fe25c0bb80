/*
 * Home tab card that sums up a directory with a title, a text label and three circular profile
 * thumbnails, and a tap on it opens either the staff roles list or the members list.
 * HomePageAdapter builds one per directory row and calls setData with the section's model and type
 * string. That type, kept in viewType, is what the click listener reads to choose the screen to
 * open and the analytics event to record.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.hometab.model.MemberDirectoryModel;
import com.cymevo.revamp.directories.memberDirectory.MembersListActivity;
import com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class MemberDirectoryCard extends LinearLayout {
    Context context;
    /**
     * Starts empty, so a tap before setData has been given a non-null model takes the members
     * branch.
     */
    private String viewType="";

    @BindView(R.id.root_layout)
    RelativeLayout root_layout;

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.icon2)
    ImageView icon2;
    @BindView(R.id.icon3)
    ImageView icon3;
    @BindView(R.id.member_count_txt)
    TextView member_count_txt;
    @BindView(R.id.count_text_label)
    TextView count_text_label;



    /**
     * Views are inflated and bound before the context field is set; the click listener uses the
     * constructor parameter, not the field.
     */
    public MemberDirectoryCard(Context context) {
        super(context);
        inflateView(context);
        this.context=context;
    }

    /**
     * Inflates the row layout into this LinearLayout and binds the annotated fields; the listener
     * is set once here and reads viewType only at tap time.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.r_member_directory_row, this);
        ButterKnife.bind(this,this);
        root_layout.setOnClickListener(view -> {
            // Only "staff_directory", in any case, opens the staff roles screen; every other
            // value, including "member_directory", opens the members list.
            if(viewType.equalsIgnoreCase("staff_directory")){
                context.startActivity(new Intent(context, StaffRolesListActivity.class));
                ACHelper.setAnalayticUserActions("Homepage_StaffTab_Click",context);
            }else{
                ACHelper.setAnalayticUserActions("Homepage_MembersTab_Click",context);
                context.startActivity(new Intent(context, MembersListActivity.class));
            }
        });

    }

    /**
     * A null model leaves the card as it was, including the previous viewType and images.
     */
    public void setData(MemberDirectoryModel data,String viewType){
        if(data!=null){

            this.viewType=viewType;

            member_count_txt.setText(data.getTitle());
            count_text_label.setText(data.getText());


            // Each thumbnail URL is base_url followed by that image's name, loaded as a
            // circle-cropped bitmap with the placeholder shown until it arrives.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap()
                    .circleCrop()
                    .placeholder(R.drawable.image_placeholder);

            requestBuilder.load(data.getBase_url()+data.getProf_img1()).into(icon);



            RequestBuilder<Bitmap> requestBuilder2 = Glide.with(context)
                    .asBitmap()
                    .circleCrop()
                    .placeholder(R.drawable.image_placeholder);

            requestBuilder2.load(data.getBase_url()+data.getProf_img2()).into(icon2);

            RequestBuilder<Bitmap> requestBuilder4 = Glide.with(context)
                    .asBitmap()
                    .circleCrop()
                    .placeholder(R.drawable.image_placeholder);

            requestBuilder4.load(data.getBase_url()+data.getProf_img3()).into(icon3);




        }
    }
}

/*
 * Dialog that plays an intro animation for the rent payment feature. It picks the owner or tenant
 * image from the user type stored in the "LoginScreen" preferences and closes when the done button
 * is tapped. After the views are set up, the theme controller recolours the content view and the
 * owner activity's status bar.
 */
package com.cymevo.payrent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class PayrentIntroScreen extends Dialog  {

	SharedPreferences preferences;
	ImageView gifImageView;



	Context mContext;

	public PayrentIntroScreen(Context context) {
		super(context);
		this.mContext = context;
		// Only an Activity context gives the dialog an owner activity; with any other context,
		// getOwnerActivity returns null at the status bar step in onCreate.
		if(context instanceof Activity){
			setOwnerActivity((Activity)context);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payrent_intro_screen);

		preferences = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);

		gifImageView = (ImageView) findViewById(R.id.gifImageView);

		// A missing user type counts as owner; any value other than "owner" in any letter case
		// selects the tenant image.
		String user_type = preferences.getString("logged_in_user_type", "owner");
		if(user_type.equalsIgnoreCase("owner")){
			Glide.with(mContext).load(R.drawable.payrent_intro_owner).into(new DrawableImageViewTarget(gifImageView));
		}
		else{
			Glide.with(mContext).load(R.drawable.pay_rent_intro_tenat).into(new DrawableImageViewTarget(gifImageView));
		}

		findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ViewGroup view = (ViewGroup) findViewById(R.id.content_view);
		MultiThemeController.getInstance().ChangeColor(view);
		MultiThemeController.getInstance().setStatusBarColour(getOwnerActivity());
	}

}

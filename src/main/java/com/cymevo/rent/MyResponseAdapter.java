/*
 * Binds a list of response models to cards in a RecyclerView. Each card shows name, email, phone,
 * message, time and reply count, and loads the profile photo through the application's shared
 * image loader, with a placeholder while loading or on error. Tapping a card calls the supplied
 * listener with the row position and a button type of 1. Each card's colours are themed when its
 * view is created.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.rent.models.MyResponseModel;

import java.util.List;

public class MyResponseAdapter extends RecyclerView.Adapter<MyResponseAdapter.MyViewHolder> {

    /**
     * clickedRow is the adapter position of the tapped card; this adapter always passes 1 as
     * btnType.
     */
    public interface OnCallClickListener {
        void onCallButtonClick(int clickedRow, int btnType);
    }

    private OnCallClickListener mCallButtonClickListener;
    /**
     * Held by reference, not copied, so whoever changes the list must call the notify methods for
     * the cards to update.
     */
    public List<MyResponseModel> propertyModelList;
    /**
     * Taken from the application singleton when the adapter is built and shared by every card.
     */
    private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView btn_property;
        TextView name,email,contactNumber,message,response_count,posted_on;
        CircularNetworkImageView personImage;
        MyViewHolder(View view) {
            super(view);
            btn_property = (CardView) view.findViewById(R.id.btn_property);
            name = (TextView) view.findViewById(R.id.name);
            email = (TextView) view.findViewById(R.id.email);
            contactNumber = (TextView) view.findViewById(R.id.contactNumber);
            message = (TextView) view.findViewById(R.id.message);
            posted_on=(TextView)view.findViewById(R.id.posted_on);
            response_count=(TextView)view.findViewById(R.id.reply_count);
            personImage=(CircularNetworkImageView)view.findViewById(R.id.round_person_image);
        }
    }

    MyResponseAdapter(Activity act, List<MyResponseModel> propertyModelList, OnCallClickListener listener) {
        this.propertyModelList = propertyModelList;
        this.mCallButtonClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(propertyModelList.get(position).getName());
        holder.email.setText(propertyModelList.get(position).getEmail());
        holder.contactNumber.setText(propertyModelList.get(position).getPhone());
        holder.message.setText(propertyModelList.get(position).getDescription());
        holder.posted_on.setText(propertyModelList.get(position).getTime());
        holder.response_count.setText(propertyModelList.get(position).getResponse_count());
        holder.personImage.setDefaultImageResId(R.drawable.profile_empty);
        holder.personImage.setErrorImageResId(R.drawable.profile_empty);
        holder.personImage.setImageUrl(propertyModelList.get(position).getImage_url(), imageLoader);
        // The click passes the position this card was bound at, with button type 1.
        holder.btn_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallButtonClickListener.onCallButtonClick(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return propertyModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, then themes the card's view tree before the holder
        // looks up its views.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_response_item_layout, parent, false);
        ViewGroup viewGroup = (ViewGroup) itemView.findViewById(R.id.btn_property);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        return new MyViewHolder(itemView);
    }


}

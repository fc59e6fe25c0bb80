/*
 * Binds a list of BusDetailsModel entries, the users linked to a bus, to rows of the
 * school_bus_associated_user_row layout. Each row shows the user's name, or "You" when the row's
 * user id matches the logged-in user's id, plus the unit details and a circular profile image
 * loaded through the application's shared Volley ImageLoader. The adapter keeps the list it is
 * given and never edits it, so a caller that changes the list must notify the adapter itself.
 */
package com.cymevo.schoolbus;

import android.content.Context;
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
import com.cymevo.util.ACHelper;

import java.util.List;

public class BusAssociatedUserAdapter extends RecyclerView.Adapter<BusAssociatedUserAdapter.MyViewHolder> {

    /**
     * One loader taken from the application instance serves every row.
     */
    private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
    List<BusDetailsModel> busDetailsModelList;
    Context context;

    public BusAssociatedUserAdapter(List<BusDetailsModel> busDetailsModelList,Context context) {
        this.busDetailsModelList = busDetailsModelList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_bus_associated_user_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ACHelper aCHelper = new ACHelper();
        // The logged-in id is read again on every bind, and getUser_id must not be null because
        // equals is called on it.
        String loggedInUserId = aCHelper.getLoggedInUserId(context);
        if(busDetailsModelList.get(position).getUser_id().equals(loggedInUserId))
        {
            holder.userName.setText("You");
        }
        else {
            holder.userName.setText(busDetailsModelList.get(position).getUser_name());
        }
        holder.unit.setText(busDetailsModelList.get(position).getUnit_details());
        holder.busImage.setImageUrl(busDetailsModelList.get(position).getUser_profile_image(), imageLoader);
        // An empty image URL sets the empty_user_profile drawable as the default image; any other
        // URL is set on the view again.
        if(busDetailsModelList.get(position).getUser_profile_image().equals(""))
        {
            holder.busImage.setDefaultImageResId(R.drawable.empty_user_profile);
        }
        else
        {
            holder.busImage.setImageUrl(busDetailsModelList.get(position).getUser_profile_image(), imageLoader);
        }
    }

    @Override
    public int getItemCount() {
        return busDetailsModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        CardView cardView;
        TextView userName,unit;
        CircularNetworkImageView busImage;
        public MyViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView)itemView.findViewById(R.id.bus_associated_user_cardv_id);
            busImage = (CircularNetworkImageView)itemView.findViewById(R.id.bus_associated_user_profile_pic_id);
            userName = (TextView)itemView.findViewById(R.id.bus_associated_user_nm_id);
            unit = (TextView)itemView.findViewById(R.id.bus_associated_unit_nm_id);
        }
    }
}

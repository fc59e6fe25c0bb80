/*
 * Shows vehicle history rows with brand and number, a tag with block and unit, a round vehicle
 * image, and entry and exit times. The times come from the model's JSON array of events. Each
 * matching event overwrites its field, so the last entry and the last exit in the array win. Times
 * are reformatted through ACHelper. An event that fails to parse or format is logged and skipped,
 * and the rest still fill in.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.hometab.model.VehicleHistoryModel;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.MyViewHolder> {
    /**
     * Public and read by position on every bind.
     */
    public List<VehicleHistoryModel> vehicleHistoryModels;
    Context mContext;
    
    public VehicleAdapter(Context context, List<VehicleHistoryModel> vehicleHistoryModelList) {
        vehicleHistoryModels = vehicleHistoryModelList;
        mContext = context;
    }
    
    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) { 
         // e.g. brand "Alpha" and number "1234" gives "Alpha - 1234"; String.format prints a null
         // value as "null".
         holder.vehicle_name.setText(
                String.format("%s - %s", vehicleHistoryModels.get(i).getVehicle_brand(), vehicleHistoryModels.get(i).getVehicle_number())
        );
              
        // Block and unit are separated by two spaces, e.g. tag "T5", block "B", unit "12" gives
        // "Tag: T5 - B  12".
        holder.veh_type_and_unit.setText(
                "Tag: " + vehicleHistoryModels.get(i).getTag() + " - "
                        + String.format("%s  %s", vehicleHistoryModels.get(i).getBlock_name(), vehicleHistoryModels.get(i).getRu_num())
        );
        
        RequestBuilder<Bitmap> bi;
        bi = Glide.with(mContext).asBitmap();
        // ic_vehicle is the placeholder until a bitmap arrives, and circleCrop makes the image
        // round.
        RequestBuilder<Bitmap> thumb = bi.circleCrop().placeholder(R.drawable.ic_vehicle);
        thumb.load(vehicleHistoryModels.get(i).getVehicle_icon());
        thumb.into(holder.vehicle_image);
        
        // Resetting to "-" first keeps a recycled holder from showing the previous row's
        // times, and shows "-" when an event or the event data is absent.
        holder.entry_time.setText("-");
        holder.exit_time.setText("-");
        if (vehicleHistoryModels.get(i).getData() != null) {
            for (int k = 0; k < vehicleHistoryModels.get(i).getData().length(); k++) {
                try {
                    // Each element is reparsed from its string form into a fresh object. getString
                    // throws JSONException when event_type or time is missing, and the catch below
                    // then skips only that element.
                    JSONObject innerObject = new JSONObject(vehicleHistoryModels.get(i).getData().getJSONObject(k).toString());
                    // Only lower-case "entry" and "exit" are used and any other event type is
                    // ignored, e.g. with two entry events the later one is shown.
                    if (innerObject.getString("event_type").equals("entry")) {
                        // getFormatedDate can throw ParseException, and then the field keeps "-"
                        // or the value set by an earlier event.
                        holder.entry_time.setText(ACHelper.getFormatedDate(innerObject.getString("time"), "yyyy-MM-dd HH:mm:ss", "dd MMM, hh:mm a"));
                    } else if (innerObject.getString("event_type").equals("exit")) {
                        holder.exit_time.setText(ACHelper.getFormatedDate(innerObject.getString("time"), "yyyy-MM-dd HH:mm:ss", "dd MMM, hh:mm a"));
                    }
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public int getItemCount() {
        // The constructor stores the list unchecked, so a null list makes this throw.
        return vehicleHistoryModels.size();
    }
    
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r_vehicle_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }
    
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vehicle_name)
        TextView vehicle_name;
        
        @BindView(R.id.veh_type_and_unit)
        TextView veh_type_and_unit;
        
        @BindView(R.id.veh_date)
        TextView veh_date;
        
        @BindView(R.id.entry_time)
        TextView entry_time;
        
        @BindView(R.id.exit_time)
        TextView exit_time;
        
        @BindView(R.id.vehicle_image)
        ImageView vehicle_image;
        
        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

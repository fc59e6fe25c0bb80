/*
 * Lists gate passes in a RecyclerView, binding each pass's issued-to name, type and unit,
 * description, status, inviter line, avatar and attachments into a row, and wiring per-row
 * actions. Active passes expose cancel and an edit menu. Cancelling asks for confirmation, then
 * calls the cancelGatePass API through Retrofit while a progress dialog is up, and on success
 * hands the position to the OnUnitSelected callback instead of changing the list itself. The call
 * button opens the dialer, and non-visitor passes link avatar and name to a profile screen. The
 * context is cast to Activity for toasts, dialogs and attachments, so it has to be one.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.gatepass.GatePassModel;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.post.AttachmentsView;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.directories.serviceStaff.ui.StaffDetailActivity;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.gatepass.EditGatePassActivity;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.revamp.utils.HelperClass;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GatepassAdapter extends RecyclerView.Adapter<GatepassAdapter.MyViewHolder> {
    Context context;
    /**
     * Held by reference; rows and click handlers read from it each time, so they see whatever the
     * list holds at that moment.
     */
    ArrayList<GatePassModel> my_gate_pass_list;
    /**
     * Receives the position of a successfully cancelled pass; this adapter does not remove the row
     * itself.
     */
    private OnUnitSelected listner;
    /**
     * Shared by all rows: each cancel creates a new dialog and overwrites this field, and the
     * response paths dismiss whichever dialog it holds.
     */
    ProgressDialog progressDialog;


    public GatepassAdapter(Context context, ArrayList<GatePassModel> my_gate_pass_list, OnUnitSelected callbackListener) {
        this.context = context;
        this.my_gate_pass_list = my_gate_pass_list;
        this.listner = callbackListener;
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches row views itself.
     */
    @NonNull
    @Override
    public GatepassAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GatepassAdapter.MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_gatepass_single_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GatepassAdapter.MyViewHolder holder, int position) {

        holder.visitor_name.setText(my_gate_pass_list.get(position).getIssued_to_name());
        holder.gatepass_description.setText(my_gate_pass_list.get(position).getDescription());
        holder.vis_type_and_unit.setText(my_gate_pass_list.get(position).getMaterial_pass_type()+" - "+my_gate_pass_list.get(position).getUnit_name());
        // Only a pass type of Active, in any case, shows cancel and the edit menu in the status
        // colour green; null or any other value hides both and greys the status.
        if (my_gate_pass_list.get(position).getPass_type() != null &&  my_gate_pass_list.get(position).getPass_type().equalsIgnoreCase("Active")){
            holder.pass_status.setTextColor(context.getResources().getColor(R.color.green));
            holder.cancel_btn.setVisibility(View.VISIBLE);
            holder.more_option.setVisibility(View.VISIBLE);
        }else {
            holder.pass_status.setTextColor(context.getResources().getColor(R.color.color_7575));
            holder.cancel_btn.setVisibility(View.GONE);
            holder.more_option.setVisibility(View.GONE);
        }

        // A null or empty phone number leaves the call button half transparent and disabled.
        if (my_gate_pass_list.get(position).getMobile_phone() != null && my_gate_pass_list.get(position).getMobile_phone().length() > 0){
            holder.call_btn.setAlpha(1f);
            holder.call_btn.setEnabled(true);
        }else {
            holder.call_btn.setAlpha(0.5f);
            holder.call_btn.setEnabled(false);
        }
        
        // Capitalises only the first letter, e.g. approved becomes Approved; for a null or empty
        // status the text is not set here.
        if (my_gate_pass_list.get(position).getStatus() != null && my_gate_pass_list.get(position).getStatus().length() > 0){
            holder.pass_status.setText(my_gate_pass_list.get(position).getStatus().substring(0, 1).toUpperCase() + my_gate_pass_list.get(position).getStatus().substring(1));
        }
        
     

        // A profile image URL is loaded as a circle; without one, a non-empty name gives a
        // coloured letter badge, and with neither the image is not set here.
        if (my_gate_pass_list.get(position).getIssued_to_profile_img_url() != null && my_gate_pass_list.get(position).getIssued_to_profile_img_url().length() > 0){
            Glide.with(context)
                    .load(my_gate_pass_list.get(position).getIssued_to_profile_img_url())
                    .circleCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                    .into(holder.profile_image);
        } else if(my_gate_pass_list.get(position).getIssued_to_name() != null && !my_gate_pass_list.get(position).getIssued_to_name().isEmpty()) {
            int color2 = TextColorGenerator.MATERIAL.getColor(my_gate_pass_list.get(position).getIssued_to_name());

            CircularTextDrawable color3 = CircularTextDrawable.builder()
                    .round()
                    .build(String.valueOf(my_gate_pass_list.get(position).getIssued_to_name().toUpperCase().substring(0, 1)), color2);
            holder.profile_image.setImageDrawable(color3);
        }

        // parsedate renders issued_on as day, short month and 12-hour time, or returns it
        // unchanged when it cannot be parsed.
        holder.invited_by.setText(my_gate_pass_list.get(position).getIssued_by_name() + " has invited on "+ parsedate(my_gate_pass_list.get(position).getIssued_on()));

        // An empty listener is given to the attachment view, so tapping an attachment in this list
        // does nothing.
        holder.attachClickListner = clickedPosition -> {
        };

        // loadAttachment clears the container before adding the strip, so a recycled row shows
        // only this pass's attachments.
        if (my_gate_pass_list.get(position).getAttachmentsList().size() > 0){
            holder.gatepass_image_list.setVisibility(View.VISIBLE);
            loadAttachment(holder.gatepass_image_list, my_gate_pass_list.get(position).getAttachmentsList(),holder.attachClickListner);
        }else {
            holder.gatepass_image_list.setVisibility(View.GONE);
        }

        // For non-visitor passes, Maintenance Staff opens a member profile by staff user id, and
        // any other type opens staff details by staff id.
        if (!my_gate_pass_list.get(position).getMaterial_pass_type().equalsIgnoreCase("Visitor")){
            holder.profile_image.setOnClickListener(view -> {
                if (my_gate_pass_list.get(position).getMaterial_pass_type().equalsIgnoreCase("Maintenance Staff")){
                    context.startActivity(new Intent(context, OtherMemberProfileActivity.class).putExtra("user_id", my_gate_pass_list.get(position).getIssued_to_staff_user_id()));
                }else {
                    context.startActivity(new Intent(context, StaffDetailActivity.class).putExtra("STAFF_ID",my_gate_pass_list.get(position).getIssued_to_staff_id()));
                }
            });

            holder.visitor_name.setOnClickListener(view -> {
                if (my_gate_pass_list.get(position).getMaterial_pass_type().equalsIgnoreCase("Maintenance Staff")){
                    context.startActivity(new Intent(context, OtherMemberProfileActivity.class).putExtra("user_id", my_gate_pass_list.get(position).getIssued_to_staff_user_id()));
                }else {
                    context.startActivity(new Intent(context, StaffDetailActivity.class).putExtra("STAFF_ID",my_gate_pass_list.get(position).getIssued_to_staff_id()));
                }
            });
        } else {
            // Cleared for visitor passes because a recycled row may still carry the listeners
            // bound for a non-visitor pass.
            holder.profile_image.setOnClickListener(null);
            holder.visitor_name.setOnClickListener(null);
        }

        holder.cancel_btn.setOnClickListener(view -> {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setMessage(context.getString(R.string.cancel_gate_pass_vald_msg));
            builder.setPositiveButton("Yes", (dialog, which) -> {
                dialog.dismiss();
                showProgressDialog();
                // position is the one captured at bind time; the request carries that pass's id
                // and an empty second argument.
                APIClient.getInstance().getApiServices().cancelGatePass(my_gate_pass_list.get(position).getMaterial_pass_id(),"").enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Success needs a non-null body and 200 in both the system status code and
                        // the nested app status code; anything else shows the generic error, which
                        // also dismisses the dialog.
                        if (response != null && response.body() != null && response.body().getM_system_status_code() == 200 && response.body().getM_app_response().getM_app_status_code() == 200){
                            // The position is reported to the listener before the toast is shown
                            // and the dialog dismissed.
                            removePass(position);
                            HelperClass.showCustomToast((Activity) context, response.body().getMessage());
                            if (progressDialog  != null){
                                progressDialog.dismiss();
                            }
                        }else {
                            showSnackbar(context.getResources().getString(R.string.systemErrorMessage));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // NoConnectivityException selects the no-network message; every other
                        // failure gets the generic system error.
                        if (t instanceof NoConnectivityException) {
                            // no network connection
                            showSnackbar(context.getResources().getString(R.string.noNetworkConnection));
                        } else {
                            // any other failure
                            showSnackbar(context.getResources().getString(R.string.systemErrorMessage));
                        }
                    }
                });
            });
            builder.setNegativeButton("No", (dialog, which) -> {
                // close the dialog
                dialog.dismiss();
            });
            builder.show();
        });

        holder.call_btn.setOnClickListener(view -> {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Uri call = Uri.parse("tel:" + my_gate_pass_list.get(position).getMobile_phone());
            Intent surf = new Intent(Intent.ACTION_DIAL, call);
            context.startActivity(surf);
        });

        holder.more_option.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(context, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.visitor_wrong_entry_menu, popup.getMenu());
            popup.getMenu().findItem(R.id.wrong_entry).setVisible(true);
            // The first menu item is retitled Edit, and only wrong_entry has an action behind it.
            popup.getMenu().getItem(0).setTitle("Edit");
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.wrong_entry:
                        Gson gson = new Gson();
                        Intent intent = new Intent(context, EditGatePassActivity.class);
                        // The whole GatePassModel is sent as a Gson JSON string under gate_pass,
                        // so the edit screen has to parse it back into the same model.
                        intent.putExtra("gate_pass",gson.toJson(my_gate_pass_list.get(position)));
                        context.startActivity(intent);
                        return true;
                    default:
                        // Any other item is consumed without doing anything.
                        return true;
                }
            });
            popup.setGravity(Gravity.END);
            popup.show();
        });
    }

    @Override
    public int getItemCount() {
        return my_gate_pass_list.size();
    }

    /**
     * Row holder whose view fields are filled by ButterKnife.bind in its constructor; the fields
     * are not private, so the binding class can assign them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profile_image)
        ImageView profile_image;
        @BindView(R.id.gatepass_image_list)
        RelativeLayout gatepass_image_list;
        @BindView(R.id.more_option)
        ImageView more_option;
        @BindView(R.id.visitor_name)
        TextView visitor_name;
        @BindView(R.id.vis_type_and_unit)
        TextView vis_type_and_unit;
        @BindView(R.id.gatepass_description)
        TextView gatepass_description;
        @BindView(R.id.pass_status)
        TextView pass_status;
        @BindView(R.id.action_btns_layout)
        LinearLayout action_btns_layout;
        @BindView(R.id.invited_by)
        TextView invited_by;
        @BindView(R.id.cancel_btn)
        TextView cancel_btn;
        @BindView(R.id.call_btn)
        TextView call_btn;
        /**
         * Not bound from the layout; onBindViewHolder assigns it on every bind.
         */
        AttachClickListner attachClickListner;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Formatters are created per call since SimpleDateFormat is not thread-safe; input must match
     * yyyy-MM-dd HH:mm:ss in the US locale.
     */
    private String parsedate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, hh:mm a", Locale.US);
        String reformattedStr = "";
        Date myDate;
        try {
            myDate = format.parse(dateStr);
            reformattedStr = outputFormat.format(myDate);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            reformattedStr = dateStr;
        }
        return reformattedStr;
    }

    /**
     * Only forwards the position to the listener; the list is left untouched here.
     */
    final void removePass(int position) {
        listner.onUnitSelected(position);
    }

    /**
     * Dismisses any progress dialog still showing, so a failure does not leave it up, then shows
     * errorDesc as a custom error toast.
     */
    final void showSnackbar(String errorDesc){
        if (progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        HelperClass.showCustomErrorToast((Activity) context,errorDesc);
    }

    /**
     * A new dialog is built each time and shown only while the Activity is neither finishing nor
     * destroyed, since showing a dialog on a dead window fails.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()){
            progressDialog.show();
        }
    }

    private void loadAttachment(RelativeLayout attachmentLayout, List<AttachmentPreview> myAttachmentList, AttachClickListner attachClickListner){
        // Previous children are removed first so a recycled container does not keep another pass's
        // attachment view.
        attachmentLayout.removeAllViews();
        attachmentLayout.addView(new AttachmentsView(context, myAttachmentList, (Activity) context, attachClickListner, false,false));
    }
}

/*
 * Fills a RecyclerView with visitor passes and handles the actions on each row. onBindViewHolder
 * reads one VisitorListModel and picks the row's texts, images and visible parts by pass type
 * ("upcoming" or "history") and visitor type ("Guest" or other), using inflateDecision to word the
 * host's decision. Clicks open other activities, a dialer, a popup menu or a full-screen image.
 * The cancel button runs showCancelPopup, which calls the cancel API and, on success, hands the
 * position to the OnUnitSelected listener. The progressDialog field is shared by
 * showProgressDialog, the API callback and showSnackbar, and several steps cast the context to
 * Activity, so it must be one.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.complaints.ui.ReportWrongEntryActivity;
import com.cymevo.revamp.dashboard.hometab.model.VisitorListModel;
import com.cymevo.revamp.dashboard.hometab.visitors.ShareInvitationActivity;
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;
import com.cymevo.revamp.dashboard.post.FullScreenImagePreview;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitorsAdaptor extends RecyclerView.Adapter<VisitorsAdaptor.MyViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, so changes the caller makes show up here once
     * the adapter is notified; getItemCount and every bind and click read it by index.
     */
    List<VisitorListModel> visitorListModels;
    /**
     * Told the position of a pass once the server confirms its cancellation; this adapter never
     * removes the entry from its list itself.
     */
    private OnUnitSelected listner;
    Context context;
    /**
     * Holds the most recent dialog made by showProgressDialog; null until the first cancel
     * request.
     */
    ProgressDialog progressDialog;

    public VisitorsAdaptor(Context context, List<VisitorListModel> visitorListModels,OnUnitSelected listner) {
        this.context = context;
        this.visitorListModels = visitorListModels;
        this.listner = listner;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.risk_status_layout)
        RelativeLayout risk_status_layout;
        @BindView(R.id.mask_status)
        TextView mask_status;
        @BindView(R.id.temp_status)
        TextView temp_status;
        @BindView(R.id.pulse_oxy_status)
        TextView pulse_oxy_status;
        @BindView(R.id.profile_image)
        ImageView profile_image;
        @BindView(R.id.org_image)
        ImageView org_image;
        @BindView(R.id.org_icon_layout)
        RelativeLayout org_icon_layout;
        @BindView(R.id.gk_otp_layout)
        RelativeLayout gk_otp_layout;
        @BindView(R.id.gk_otp_1st_char)
        TextView gk_otp_1st_char;
        @BindView(R.id.gk_otp_2nd_char)
        TextView gk_otp_2nd_char;
        @BindView(R.id.gk_otp_3rd_char)
        TextView gk_otp_3rd_char;
        @BindView(R.id.gk_otp_4th_char)
        TextView gk_otp_4th_char;
        @BindView(R.id.gk_otp_5t_char)
        TextView gk_otp_5t_char;
        @BindView(R.id.gk_otp_6th_char)
        TextView gk_otp_6th_char;
        @BindView(R.id.cancel_btn)
        TextView cancel_btn;
        @BindView(R.id.more_option)
        ImageView more_option;

        @BindView(R.id.invited_by)
        TextView invited_by;
        @BindView(R.id.action_btn)
        TextView action_btn;
        @BindView(R.id._icon)
        ImageView _icon;
        @BindView(R.id.otp_1st_char)
        TextView otp_1st_char;
        @BindView(R.id.otp_2nd_char)
        TextView otp_2nd_char;
        @BindView(R.id.otp_3rd_char)
        TextView otp_3rd_char;
        @BindView(R.id.otp_4th_char)
        TextView otp_4th_char;
        @BindView(R.id.cab_number_layout)
        RelativeLayout cab_number_layout;


        @BindView(R.id.visitor_name)
        TextView visitor_name;
        @BindView(R.id.visit_date)
        TextView visit_date;
        @BindView(R.id.vis_type_and_unit)
        TextView vis_type_and_unit;
        @BindView(R.id.entry_time)
        TextView entry_time;
        @BindView(R.id.exit_time)
        TextView exit_time;
        @BindView(R.id.in_and_out_layout)
        LinearLayout in_and_out_layout;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.leave_at_gate_text)
        TextView leave_at_gate_text;

        public MyViewHolder(View view) {
            super(view);
            // Assigns all annotated fields at construction, so they are ready before the first
            // onBindViewHolder.
            ButterKnife.bind(this, view);
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_visitor_single_item_row, parent, false);

        return new MyViewHolder(itemView);
    }



    /**
     * Holders are reused, so every visibility, text and listener that varies per row is set on
     * each bind; a view left untouched on a path keeps what an earlier row set. The lambdas
     * capture position at bind time and read the list at that index when clicked.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Only the first row shows the view bound to R.id.view; every other row hides it.
        if(position!=0)
            holder.view.setVisibility(View.GONE);
        else
            holder.view.setVisibility(View.VISIBLE);


            // Guests are titled by their own name; other visitors by their organisation, or by
            // their name when the organisation is empty.
            if (visitorListModels.get(position).getVisitor_type().equalsIgnoreCase("Guest")) {

                holder.visitor_name.setText(visitorListModels.get(position).getVisitor_name());

            } else {
                holder.visitor_name.setText(visitorListModels.get(position).getVisitor_org().equals("") ? visitorListModels.get(position).getVisitor_name() : visitorListModels.get(position).getVisitor_org());
            }

            // Only an upcoming Guest pass gets the share action; every other pass, including a
            // history guest, becomes a call button.
            if (visitorListModels.get(position).getPass_type().equals("upcoming") && visitorListModels.get(position).getVisitor_type().equalsIgnoreCase("Guest")) {
                holder.more_option.setVisibility(View.GONE);
                holder.action_btn.setText("Share With Guest");
                holder.action_btn.setEnabled(true);
                holder.action_btn.setAlpha(1f);
                // Opens ShareInvitationActivity with the visit date, the block name and unit
                // number joined by a space, the visitor name and the verification code.
                holder.action_btn.setOnClickListener(view -> {
                    Intent intent = new Intent(context, ShareInvitationActivity.class);
                    intent.putExtra("visit_date", visitorListModels.get(position).getVisit_date());
                    intent.putExtra("selected_unit_name", visitorListModels.get(position).getBlock_name() + " " + visitorListModels.get(position).getRu_num());
                    intent.putExtra("visitor_name", visitorListModels.get(position).getVisitor_name());
                    intent.putExtra("verify_code", visitorListModels.get(position).getVerification_code());
                    context.startActivity(intent);
                });

            } else {
                holder.action_btn.setText("Call Now");
                // An empty mobile disables the button and dims it to half opacity, so the click
                // listener below does nothing then.
                if (visitorListModels.get(position).getVisitor_mobile().length() > 0) {
                    holder.action_btn.setEnabled(true);
                    holder.action_btn.setAlpha(1f);

                } else {
                    holder.action_btn.setEnabled(false);
                    holder.action_btn.setAlpha(0.5f);
                }
                holder.action_btn.setOnClickListener(view -> {
                    try {
                        // ACTION_DIAL only fills the dialer with the number; the user still places
                        // the call. If no app handles it, a short toast is shown instead.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", visitorListModels.get(position).getVisitor_mobile(), null));
                        context.startActivity(callIntent);
                    } catch (ActivityNotFoundException activityException) {
                        Toast.makeText(context, "No app to handle this service!", Toast.LENGTH_SHORT).show();
                    }
                });
            }


            // Set on every row, but the button is shown only on upcoming passes and hidden on
            // history ones.
            holder.cancel_btn.setOnClickListener(view -> {
                showCancelPopup(visitorListModels.get(position).getGuid(), position);

            });

            // Upcoming passes show the expected date, the inviter and a code box; history passes
            // show health readings, a package code and the decision or the entry and exit times. A
            // pass_type with any other value skips both blocks.
            if (visitorListModels.get(position).getPass_type().equals("upcoming")) {

                // Only deliveries with a package message show it, wrapped in double quotes with a
                // trailing space.
                if(visitorListModels.get(position).getVisitor_type().equalsIgnoreCase("delivery") && visitorListModels.get(position).getCan_accept_package_msg().length()>0) {
                    holder.leave_at_gate_text.setVisibility(View.VISIBLE);
                    holder.leave_at_gate_text.setText("\"" + visitorListModels.get(position).getCan_accept_package_msg() + "\" ");
                } else
                holder.leave_at_gate_text.setVisibility(View.GONE);

                holder.gk_otp_layout.setVisibility(View.GONE);
                holder.cancel_btn.setVisibility(View.VISIBLE);
                holder.more_option.setVisibility(View.GONE);
                holder.visit_date.setText("Coming - " + HelperClass.checkTodayOrTomorrowDate(visitorListModels.get(position).getVisit_date()));
                holder.visit_date.setVisibility(View.VISIBLE);
                holder.visit_date.setTextColor(context.getResources().getColor(R.color.color_5454));
                holder.in_and_out_layout.setVisibility(View.GONE);
                holder.invited_by.setText(visitorListModels.get(position).getTo_meet() + " has invited on " + HelperClass.checkTodayOrTomorrowDate(visitorListModels.get(position).getVisit_date()));

                // Non-guests with a vehicle number show it with a cab icon; otherwise a non-empty
                // verification code shows with a dialpad icon; with neither, the box is hidden.
                if (visitorListModels.get(position).getVisitor_vehicle().length() > 0 && !visitorListModels.get(position).getVisitor_type().equalsIgnoreCase("Guest")) {
                    holder.cab_number_layout.setVisibility(View.VISIBLE);
                    holder._icon.setImageDrawable(context.getResources().getDrawable(R.drawable.r_icon_cab));
                    // Only a value of exactly four characters is split one per box, e.g. "AB12"
                    // gives "A", "B", "1", "2"; other lengths leave the four boxes unwritten in
                    // this bind.
                    if (visitorListModels.get(position).getVisitor_vehicle().length() == 4) {
                        holder.otp_1st_char.setText(visitorListModels.get(position).getVisitor_vehicle().substring(0, 1));
                        holder.otp_2nd_char.setText(visitorListModels.get(position).getVisitor_vehicle().substring(1, 2));
                        holder.otp_3rd_char.setText(visitorListModels.get(position).getVisitor_vehicle().substring(2, 3));
                        holder.otp_4th_char.setText(visitorListModels.get(position).getVisitor_vehicle().substring(3));
                    }

                } else if (visitorListModels.get(position).getVerification_code().length() > 0) {
                    holder.cab_number_layout.setVisibility(View.VISIBLE);
                    holder._icon.setImageDrawable(context.getResources().getDrawable(R.drawable.r_icon_dialpad));
                    if (visitorListModels.get(position).getVerification_code().length() == 4) {
                        holder.otp_1st_char.setText(visitorListModels.get(position).getVerification_code().substring(0, 1));
                        holder.otp_2nd_char.setText(visitorListModels.get(position).getVerification_code().substring(1, 2));
                        holder.otp_3rd_char.setText(visitorListModels.get(position).getVerification_code().substring(2, 3));
                        holder.otp_4th_char.setText(visitorListModels.get(position).getVerification_code().substring(3));
                    }

                } else {

                    holder.cab_number_layout.setVisibility(View.GONE);
                }
                holder.risk_status_layout.setVisibility(View.GONE);
            } else if (visitorListModels.get(position).getPass_type().equals("history")) {
                // History rows show the risk box and hide the upcoming-only parts; visit_date may
                // be shown again below for rejected passes.
                holder.leave_at_gate_text.setVisibility(View.GONE);
                holder.risk_status_layout.setVisibility(View.VISIBLE);
                holder.visit_date.setVisibility(View.GONE);
                holder.cab_number_layout.setVisibility(View.GONE);
                holder.cancel_btn.setVisibility(View.GONE);
                holder.more_option.setVisibility(View.GONE);
                // The menu button stays hidden unless the final host status is present and is not
                // "rejected" (case ignored).
                if (visitorListModels.get(position).getDecision_details() != null && visitorListModels.get(position).getDecision_details().get("host_decision_final_status") != null) {
                    if (visitorListModels.get(position).getDecision_details().get("host_decision_final_status").equalsIgnoreCase("rejected")) {

                        holder.more_option.setVisibility(View.GONE);

                    } else {
                        holder.more_option.setVisibility(View.VISIBLE);
                    }
                }
                // Empty readings show "-"; a temperature gets a degree sign and its unit, e.g.
                // "37" and "C" give "37°C".
                holder.mask_status.setText(visitorListModels.get(position).getHas_mask().equals("") ? "-" : visitorListModels.get(position).getHas_mask());
                holder.temp_status.setText(visitorListModels.get(position).getBody_temp().equals("") ? "-" : visitorListModels.get(position).getBody_temp() + "\u00b0" + visitorListModels.get(position).getTemp_unit());
                holder.pulse_oxy_status.setText(!visitorListModels.get(position).getOximeter_reading().equals("") ? visitorListModels.get(position).getOximeter_reading() : "-");
                // A package not yet collected shows its code; this expects package_details to hold
                // package_collected_on whenever it is non-null.
                if (visitorListModels.get(position).getPackage_details() != null && visitorListModels.get(position).getPackage_details().get("package_collected_on").equals("")) {

                    holder.gk_otp_layout.setVisibility(View.VISIBLE);
                    // As with the four boxes, only a code of exactly six characters is split, one
                    // character per box.
                    if (visitorListModels.get(position).getPackage_details().get("verification_code").length() == 6) {
                        holder.gk_otp_1st_char.setText(visitorListModels.get(position).getPackage_details().get("verification_code").substring(0, 1));
                        holder.gk_otp_2nd_char.setText(visitorListModels.get(position).getPackage_details().get("verification_code").substring(1, 2));
                        holder.gk_otp_3rd_char.setText(visitorListModels.get(position).getPackage_details().get("verification_code").substring(2, 3));
                        holder.gk_otp_4th_char.setText(visitorListModels.get(position).getPackage_details().get("verification_code").substring(3, 4));
                        holder.gk_otp_5t_char.setText(visitorListModels.get(position).getPackage_details().get("verification_code").substring(4, 5));
                        holder.gk_otp_6th_char.setText(visitorListModels.get(position).getPackage_details().get("verification_code").substring(5, 6));
                    }
                } else {
                    holder.gk_otp_layout.setVisibility(View.GONE);
                }

                // A collected package names the deciding user from decision_details and the parsed
                // collection time. Otherwise inflateDecision's sentence is shown, which is empty
                // when no decision mode is recorded.
                if (visitorListModels.get(position).getPackage_details() != null && !visitorListModels.get(position).getPackage_details().get("package_collected_on").equals("")) {
                    holder.invited_by.setText(Html.fromHtml("Package collected by " + visitorListModels.get(position).getDecision_details().get("host_decision_by_user_name") + " on " + HelperClass.parseDateAndTime(visitorListModels.get(position).getPackage_details().get("package_collected_on"), "dd/MM/yyyy HH:mm:ss")));
                } else {
                    holder.invited_by.setText(Html.fromHtml(inflateDecision(visitorListModels.get(position).getDecision_details())));
                }

                // A rejected pass replaces the entry and exit times with a red line. It reads
                // "Security had rejected the request." in Manual mode; otherwise it gives the
                // deciding user's name with " had", or "You have" when that name is empty.
                if (visitorListModels.get(position).getDecision_details() != null && visitorListModels.get(position).getDecision_details().get("host_decision_final_status") != null && visitorListModels.get(position).getDecision_details().get("host_decision_final_status").equalsIgnoreCase("rejected")) {
                    holder.in_and_out_layout.setVisibility(View.GONE);
                    if (visitorListModels.get(position).getDecision_details().get("host_decision_mode").equals("Manual"))
                        holder.visit_date.setText("Security had rejected the request.");
                    else
                        holder.visit_date.setText((visitorListModels.get(position).getDecision_details().get("host_decision_by_user_name").equals("") ? "You have" : visitorListModels.get(position).getDecision_details().get("host_decision_by_user_name") + " had") + " rejected the request.");
                    holder.visit_date.setVisibility(View.VISIBLE);
                    holder.visit_date.setTextColor(context.getResources().getColor(R.color.red_color));
                } else if(!visitorListModels.get(position).getIn_date_time().equals("")){
                    holder.in_and_out_layout.setVisibility(View.VISIBLE);
                    holder.entry_time.setText(HelperClass.parseDateAndTime(visitorListModels.get(position).getIn_date_time(), "dd/MM/yyyy HH:mm:ss"));
                    if(visitorListModels.get(position).getOut_date_time().equals("")){
                        holder.exit_time.setText("Inside");
                    }else
                    holder.exit_time.setText(HelperClass.parseDateAndTime(visitorListModels.get(position).getOut_date_time(), "dd/MM/yyyy HH:mm:ss"));
                } else {
                    holder.in_and_out_layout.setVisibility(View.GONE);
                }
            }

            // The menu offers a wrong-entry report that opens ReportWrongEntryActivity for this
            // pass's ru_id, with no transition animation.
            holder.more_option.setOnClickListener(view -> {

                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.visitor_wrong_entry_menu, popup.getMenu());
                popup.getMenu().findItem(R.id.report_wrong_entry).setVisible(true);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {

                        case R.id.report_wrong_entry:
                            Intent intent=new Intent(context,ReportWrongEntryActivity.class);
                            intent.putExtra("from_past_visitors",true);
                            intent.putExtra("ru_id",visitorListModels.get(position).getRu_id());
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(0,0);
                            return true;

                        default:
                            // Every item click is reported as handled.
                            return true;
                    }
                });
                popup.setGravity(Gravity.END);
                popup.show();
            });

            // The visitor image opens full screen only when the visitor has an image URL.
            holder.org_image.setOnClickListener(view -> {
                if (visitorListModels.get(position).getVisitor_image().length() > 0)
                    openGallery(visitorListModels.get(position));

            });

            // For guests, profile_image shows the organisation logo and org_image the visitor's
            // photo or initial. For other visitors, the visitor's photo or initial fills org_image
            // and the organisation fills profile_image.
            if (visitorListModels.get(position).getVisitor_type().equalsIgnoreCase("Guest")) {

                if (visitorListModels.get(position).getVisitor_org_url().length() > 0) {
                    Glide.with(context).load(visitorListModels.get(position).getVisitor_org_url())
                            .circleCrop()
                            .placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                            .into(holder.profile_image);
                } else {
                    // Clearing cancels any Glide load still pending for this recycled view, so
                    // that load cannot overwrite the placeholder set next.
                    Glide.with(context).clear(holder.profile_image);
                    holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_empty));
                }
                holder.org_icon_layout.setVisibility(View.VISIBLE);
                if (visitorListModels.get(position).getVisitor_image().length() > 0) {
                    Glide.with(context).load(visitorListModels.get(position).getVisitor_image())
                            .circleCrop()
                            .placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                            .into(holder.org_image);

                } else if (visitorListModels.get(position).getVisitor_name().length() > 0) {
                    // Builds a round, bold, size-32 drawable from the name's first letter,
                    // coloured from that letter; with neither image nor name, org_image is not
                    // changed.
                    String initial = visitorListModels.get(position).getVisitor_name().toUpperCase().substring(0, 1);
                    CircularTextDrawable.IConfigBuilder builder = CircularTextDrawable.builder().beginConfig();
                    builder.bold();
                    builder.fontSize(32);
                    CircularTextDrawable drawable = builder.endConfig().buildRound(initial, TextColorGenerator.MATERIAL.getColor(initial));
                    holder.org_image.setImageDrawable(drawable);

                }
                // The organisation is trimmed before joining, e.g. " Org ", block "B" and unit
                // "101" give "Org - B 101".
                holder.vis_type_and_unit.setText(visitorListModels.get(position).getVisitor_org().trim()+ " - " + visitorListModels.get(position).getBlock_name() + " " + visitorListModels.get(position).getRu_num());

            } else {
                if (visitorListModels.get(position).getVisitor_image().length() > 0) {
                    Glide.with(context).load(visitorListModels.get(position).getVisitor_image())
                            .circleCrop()
                            .placeholder(context.getResources().getDrawable(R.drawable.profile_empty))
                            .into(holder.org_image);
                    holder.org_icon_layout.setVisibility(View.VISIBLE);
                } else if (visitorListModels.get(position).getVisitor_name().length() > 1) {
                    holder.org_icon_layout.setVisibility(View.VISIBLE);
                    CircularTextDrawable.IConfigBuilder builder = CircularTextDrawable.builder().beginConfig();
                    builder.bold();
                    builder.fontSize(32);
                    CircularTextDrawable drawable = builder.endConfig().buildRound(visitorListModels.get(position).getVisitor_name().toUpperCase().substring(0, 1), TextColorGenerator.MATERIAL.getColor(visitorListModels.get(position).getVisitor_name()));
                    holder.org_image.setImageDrawable(drawable);
                } else {
                    holder.org_icon_layout.setVisibility(View.GONE);
                }

                holder.vis_type_and_unit.setText(visitorListModels.get(position).getVisitor_name() + " - " + visitorListModels.get(position).getBlock_name() + " " + visitorListModels.get(position).getRu_num());

                // Without an organisation URL, a round initial is drawn instead, e.g. organisation
                // "xy" gives "X", and organisation "z" with name "bob" gives "B".
                if (visitorListModels.get(position).getVisitor_org_url().length() > 0) {
                    Glide.with(context).load(visitorListModels.get(position).getVisitor_org_url())
                            .circleCrop()
                            .placeholder(context.getResources().getDrawable(R.drawable.r_icon_more_icon_circel_background))
                            .into(holder.profile_image);
                } else {
                    String initial;
                    // Uses the organisation's initial when it has more than one character,
                    // otherwise the visitor name's, or the organisation as is when the name is empty.
                    if(visitorListModels.get(position).getVisitor_org().length()>1)
                        initial= visitorListModels.get(position).getVisitor_org().toUpperCase().substring(0, 1);
                else if (visitorListModels.get(position).getVisitor_name().length() > 0)
                    initial = visitorListModels.get(position).getVisitor_name().toUpperCase().substring(0, 1);
                else
                    initial = visitorListModels.get(position).getVisitor_org().toUpperCase();
                    CircularTextDrawable.IConfigBuilder builder = CircularTextDrawable.builder().beginConfig();
                    builder.bold();
                    builder.fontSize(32);
                    CircularTextDrawable drawable = builder.endConfig().buildRound(initial, TextColorGenerator.MATERIAL.getColor(initial));
                    holder.profile_image.setImageDrawable(drawable);
                }
            }
    }


    @Override
    public int getItemCount() {
        return visitorListModels.size();
    }


    /**
     * Words the host's decision as text for Html.fromHtml. Returns "" when the map or its
     * host_decision_mode is null; otherwise host_decision_final_status, host_decision_by_user_name
     * and host_decision_timestamp are expected to be present. Any final status other than
     * "approved" is worded "rejected".
     */
    private String inflateDecision(TreeMap<String, String> decisionDetails) {
        String decision = "";
        if (decisionDetails != null && decisionDetails.get("host_decision_mode") != null) {
            decision = decisionDetails.get("host_decision_final_status").equals("approved") ? "approved" : "rejected";
            if (decisionDetails.get("host_decision_mode") != null) {
                // Push and IVR are matched ignoring case, Manual and Pre-Approved exactly. E.g.
                // Push, approved and an empty user name give "You had approved in-app on " plus
                // the timestamp parsed as dd/MM/yyyy HH:mm:ss.
                if (decisionDetails.get("host_decision_mode").equalsIgnoreCase("Push")) {
                    decision = (!decisionDetails.get("host_decision_by_user_name").equals("") ? decisionDetails.get("host_decision_by_user_name") : "You") + " had " + decision + " in-app on " + HelperClass.parseDateAndTime(decisionDetails.get("host_decision_timestamp"), "dd/MM/yyyy HH:mm:ss");
                } else if (decisionDetails.get("host_decision_mode").equalsIgnoreCase("IVR")) {
                    decision = (!decisionDetails.get("host_decision_by_user_name").equals("") ? decisionDetails.get("host_decision_by_user_name") : "You") + " had " + decision + " via IVR call on " + HelperClass.parseDateAndTime(decisionDetails.get("host_decision_timestamp"), "dd/MM/yyyy HH:mm:ss");
                } else if (decisionDetails.get("host_decision_mode").equals("Manual")) {
                    // Manual decisions name security instead of a user.
                    decision = "Security had " + decision + " on " + HelperClass.parseDateAndTime(decisionDetails.get("host_decision_timestamp"), "dd/MM/yyyy HH:mm:ss");
                } else if (decisionDetails.get("host_decision_mode").equals("Pre-Approved")) {
                    // The Pre-Approved wording ignores the final status.
                    decision = (!decisionDetails.get("host_decision_by_user_name").equals("") ? decisionDetails.get("host_decision_by_user_name") : "You") + " had Pre-approved on " + HelperClass.parseDateAndTime(decisionDetails.get("host_decision_timestamp"), "dd/MM/yyyy HH:mm:ss");
                } else {
                    decision = (!decisionDetails.get("host_decision_by_user_name").equals("") ? decisionDetails.get("host_decision_by_user_name") : "You") + " had " + decision + " on " + HelperClass.parseDateAndTime(decisionDetails.get("host_decision_timestamp"), "dd/MM/yyyy HH:mm:ss");
                }
            }
            return decision;
        } else
            return decision;
    }


    /**
     * Asks for a reason in a bottom sheet and cancels the pass with id through the API; position
     * goes to the listener only on success. The sheet stays open on any error, so the user can try
     * again.
     */
    private void showCancelPopup(final String id, final int position) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.r_reason_bottom_sheet_layout);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The sheet's views are looked up once it is shown, after setContentView has
                // inflated them into it.
                TextView done_action = bottomSheetDialog.findViewById(R.id.txt_title);
                done_action.setText("Cancellation reason");
                TextView action_btn = bottomSheetDialog.findViewById(R.id.action_text);
                EditText reason = bottomSheetDialog.findViewById(R.id.reason);


                action_btn.setOnClickListener(view -> {
                    ACHelper.hideKeyboard((Activity) context);
                    // A reason that is blank after trimming is refused with an error toast and no
                    // request is made; the untrimmed text is what gets sent.
                    if (reason.getText().toString().trim().length() > 0) {
                        showProgressDialog();
                        APIClient.getInstance().getApiServices().cancelVisitorPass(id, reason.getText().toString())
                                .enqueue(new Callback<ApiResponse>() {
                                    @Override
                                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {


                                        // Success needs a body whose system status code and app
                                        // status code are both 200; anything else counts as an
                                        // error.
                                        if (response != null && response.body() != null && response.body().getM_system_status_code() == 200 && response.body().getM_app_response().getM_app_status_code() == 200) {
                                            removePass(position);
                                            if (progressDialog != null && progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            bottomSheetDialog.dismiss();
                                            HelperClass.showCustomToast((Activity) context, "Visitor has been cancelled successfully");
                                            // The static flag tells VisitorsListActivity whether
                                            // the home page should refresh. It is set false on an
                                            // unsuccessful response but left unchanged on a
                                            // network failure.
                                            VisitorsListActivity.isHomePageRefresh = true;
                                        } else {
                                            VisitorsListActivity.isHomePageRefresh = false;
                                            showSnackbar(context.getResources().getString(R.string.systemErrorMessage));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                                        // NoConnectivityException gets the no-network message; any
                                        // other failure gets the generic system error.
                                        if (t instanceof NoConnectivityException) {
                                            showSnackbar(context.getResources().getString(R.string.noNetworkConnection));
                                        } else {
                                            showSnackbar(context.getResources().getString(R.string.systemErrorMessage));
                                        }
                                    }
                                });

                    } else {
                        ACHelper.hideKeyboard((Activity) context);
                        HelperClass.showCustomErrorToast((Activity) context, "Cancellation reason required.");
                    }

                });
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Hands the position to the listener, which decides how the list and its display change.
     */
    final void removePass(int position){
        listner.onUnitSelected(position);
    }


    /**
     * Ends any running progress dialog before showing the message as an error toast, so a failed
     * request does not leave the spinner up.
     */
    final void showSnackbar(String message) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        HelperClass.showCustomErrorToast((Activity) context, message);
    }

    /**
     * Each call replaces the field with a new dialog that touches outside cannot dismiss. It is
     * shown only while the activity is neither finishing nor destroyed, because showing a dialog
     * on a gone activity window throws.
     */
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        if(!((Activity)context).isFinishing()&&!((Activity)context).isDestroyed())
            progressDialog.show();
    }



    /**
     * Sends a list of at most one preview, the visitor's photo named after the visitor with the
     * organisation as document name, and opens it at index 0 in read-only mode. With no image the
     * list is empty, which the caller avoids by checking first.
     */
    private void openGallery(VisitorListModel itemModel) {

        ArrayList<AttachmentPreview> imageList = new ArrayList<>();

        if (itemModel.getVisitor_image().length() > 0) {
            AttachmentPreview preview = new AttachmentPreview();
            preview.setName(itemModel.getVisitor_name());
            preview.setLocal(false);
            preview.setEnc_document_id("");
            preview.setExt(HelperClass.getExt(itemModel.getVisitor_image()));
            preview.setDoc(itemModel.getVisitor_image());
            preview.setDocument_name(itemModel.getVisitor_org());
            imageList.add(preview);
        }

        Intent intent = new Intent(context, FullScreenImagePreview.class);
        intent.putExtra("isEditable", false);
        intent.putExtra("clicked_image_position", 0);
        intent.putParcelableArrayListExtra("imageList", imageList);
        context.startActivity(intent);
    }
}

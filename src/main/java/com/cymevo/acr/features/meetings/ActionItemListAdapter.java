/*
 * Shows action items in a RecyclerView, one inflated row per entry in items. Each new row is bound
 * by ButterKnife; bind then sets the texts, shows or hides each section from the item's fields,
 * and wires three taps. Tapping the card opens the details screen with the item id. The reassign
 * and update buttons each start their screen for a result with request code 231, inside a callback
 * passed to ActionGate.run. items is never assigned in this class, and until it is, the list shows
 * no rows.
 */
package com.cymevo.acr.features.meetings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.myAction.model.ActionItemModel;

import com.devs.readmoreoption.ReadMoreOption;

import java.util.List;

public class ActionItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  Context context;
  /**
   * Rows are read from this list by position; a null list counts as empty in getItemCount.
   */
  protected List<ActionItemModel> items; //  Source Data

  ActionItemListAdapter(Context context){
    this.context = context;
    new ReadMoreOption.Builder(context).build();
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder creates only this holder type, whatever viewType
    // is.
    ActionItemModel item = items.get(position);
    ((ActionItemViewHolder) holder).bind(item);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies the
    // layout params.
    View v = LayoutInflater.from(context).inflate(R.layout.acr_action_list_row, parent, false);
    return new ActionItemViewHolder(v);
  }

  class ActionItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.action_card) View action_card;
    @BindView(R.id.action_description) TextView action_desc;

    @BindView(R.id.section_due_date) View wrapper_due_date;
    @BindView(R.id.status_button) TextView action_status_btn;
    @BindView(R.id.due_by_field) TextView action_due_by;

    @BindView(R.id.section_author) View wrapper_author_section;
    @BindView(R.id.action_author) TextView action_author;
    @BindView(R.id.action_date) TextView action_created_date;

    @BindView(R.id.section_actions_to_take) View wrapper_actions_to_take;
    @BindView(R.id.re_assign_btn) TextView re_assign_btn;
    @BindView(R.id.update_btn) TextView update_btn;

    ActionItemViewHolder(View v) {
      super(v);
      v.setOnClickListener(v2 -> {

      });
      // Must run before bind reads any field; it fills them through the matching _ViewBinding
      // class.
      ButterKnife.bind(this, v);
    }

    /**
     * A null item changes nothing, so a reused row keeps whatever the previous item left in it.
     */
    private void bind (ActionItemModel data) {

      if (data != null) {
        // Copied into locals so the click listeners set below send this item's values even after
        // the row is reused for another item.
        String actItemId = data.getActItemId();
        String status = data.getStatus();

        if (!TextUtils.isEmpty(data.getActItemDes())) {
          action_desc.setVisibility(View.VISIBLE);
          action_desc.setText(data.getActItemDes());
        } else {
          action_desc.setVisibility(View.GONE);
        }
        // The due section needs both status and revised closing date, which also means status is
        // non-null in the comparisons below. Matching ignores case: "reopened" gets the open
        // background, and any status not named, such as "Closed", falls to the last branch.
        if (!TextUtils.isEmpty(data.getStatus()) && !TextUtils.isEmpty(data.getRevClosDate())) {
          wrapper_due_date.setVisibility(View.VISIBLE);
          action_status_btn.setVisibility(View.VISIBLE);
          action_due_by.setVisibility(View.VISIBLE);
          String txt = "Due by: " + data.getRevClosDate();

          action_due_by.setText(txt);
          action_status_btn.setText(status);
          // Setting status UI
          if (status.equalsIgnoreCase("Open") || status.equalsIgnoreCase("ReOpened")) {
            action_status_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_complaint_open));
          } else if (status.equalsIgnoreCase("On hold") || status.equalsIgnoreCase("In progress")) {
            action_status_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_rectangle_complaint_open_status));
          } else if (status.equalsIgnoreCase("Cancelled")) {
            action_status_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_bg_complaint_cancel));
          } else {
            action_status_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.acr_rectangle_complaint_closed_status));
          }
        } else {
          // Only the wrapper is hidden here; the inner views keep their last visibility and text
          // until the next item shows the section.
          wrapper_due_date.setVisibility(View.GONE);
        }
        // The action buttons share this condition, so an item without both logged-by and logged-on
        // values shows neither the author line nor reassign and update.
        if (!TextUtils.isEmpty(data.getLogBy()) && !TextUtils.isEmpty(data.getLogOn())) {
          wrapper_author_section.setVisibility(View.VISIBLE);
          action_author.setVisibility(View.VISIBLE);
          action_created_date.setVisibility(View.VISIBLE);
          String txt = "Created by "+ data.getLogBy();
          action_author.setText(txt);
          action_created_date.setText(data.getLogOn());
          wrapper_actions_to_take.setVisibility(View.VISIBLE);
        } else {
          wrapper_author_section.setVisibility(View.GONE);
          wrapper_actions_to_take.setVisibility(View.GONE);
        }

        /**
         * Action Item Details
         */
        action_card.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent myintent = new Intent(view.getContext(), ActionItemDetailsActivity.class);
            myintent.putExtra("action_item_id", actItemId);
            view.getContext().startActivity(myintent);
          }
        });

        re_assign_btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // The row's context is cast to Activity; rows are inflated with the adapter's context,
            // so the adapter must have been created with an Activity.
            flow.gate.action.ActionGate.getInstance().run((Activity) view.getContext(), () -> {
              Intent myintent = new Intent(view.getContext(), ActionItemReAssignActivity.class);
              myintent.putExtra("action_item_id", actItemId);
              myintent.putExtra("status", status);
              ((Activity)view.getContext()).startActivityForResult(myintent,231);
              ((Activity)view.getContext()).overridePendingTransition(0,0);
            });
          }
        });

        update_btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            flow.gate.action.ActionGate.getInstance().run((Activity) view.getContext(), () -> {
              Intent myintent = new Intent(view.getContext(), ActionItemUpdateActivity.class);
              myintent.putExtra("action_item_id", actItemId);
              myintent.putExtra("status", status);
              // The update screen also receives the revised due date as the item holds it, plus
              // the pattern string that describes its format.
              myintent.putExtra("rev_due_date", data.getRevClosDate());
              myintent.putExtra("rev_due_date_frmt", "dd MMM yyyy");
              ((Activity)view.getContext()).startActivityForResult(myintent,231);
              ((Activity)view.getContext()).overridePendingTransition(0,0);
            });
          }
        });
      }
    }
  }
}

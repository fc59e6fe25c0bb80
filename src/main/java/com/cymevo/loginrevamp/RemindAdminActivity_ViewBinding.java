/*
 * Fills the activity's ten view fields by looking each one up in the layout by its id and casting
 * it to the field's type. ButterKnife.bind(this) in onCreate finds this class by its name, so none
 * of the fields can be used before that call. Each lookup throws if its id is missing from
 * admin_remind_activity or has another widget type, which stops the screen from starting. unbind
 * is empty, so the references stay set until the activity itself is gone.
 */
package com.cymevo.loginrevamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RemindAdminActivity_ViewBinding implements Unbinder {
  public RemindAdminActivity_ViewBinding(RemindAdminActivity target, View source) {
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_window, "field 'back_button'", ImageView.class);
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.window_text, "field 'heading_title_text'", TextView.class);
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", RecyclerView.class);
    target.add_community = Utils.findRequiredViewAsType(source, R.id.tv_add_community, "field 'add_community'", TextView.class);
    target.heading_title = Utils.findRequiredViewAsType(source, R.id.txt_heading_title, "field 'heading_title'", TextView.class);
    target.action_text = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'action_text'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pv_list_loader, "field 'progressBar'", ProgressBar.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading_layout, "field 'heading'", LinearLayout.class);
    // This root layout is also where the not-authorized snackbar is shown, and it is passed as the
    // parent view to each remind dialog.
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'root_layout'", RelativeLayout.class);
    target.textViewBackToMyCommunity = Utils.findRequiredViewAsType(source, R.id.tv_back_to_my_community, "field 'textViewBackToMyCommunity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

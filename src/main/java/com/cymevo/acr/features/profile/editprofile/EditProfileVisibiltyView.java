/*
 * Status label plus a popup menu for choosing who may see a profile field: only me, all, or
 * security desk. allowAll and allowSecurityDesk control which menu items appear and which labels
 * are chosen, so callers set them before the menu opens or refreshStatus runs. A menu choice
 * updates visibilityLevel and restricted, redraws the label, then notifies the listener. The view
 * starts GONE, so a caller must make it visible.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;

public class EditProfileVisibiltyView extends LinearLayout {

    /**
     * Both flags default to false, which hides the all and security desk items; items not toggled
     * here stay as the menu resource declares them.
     */
    boolean allowAll = false;
    boolean allowSecurityDesk = false;
    /**
     * visibilityLevel takes the values 0, 1 or 2 from the menu, and restricted takes 0 or 1. The
     * listener receives only visibilityLevel.
     */
    int visibilityLevel = 0;
    int restricted = 0;
    public VisibilityListener listener;

    @BindView(R.id.text_view_status)
    TextView textViewStatus;

    public EditProfileVisibiltyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View rootView = LinearLayout.inflate(getContext(), R.layout.acr_visibility_layout, this);
        ButterKnife.bind(rootView);
        // Starts hidden; EditProfileInfoView shows it only when a link has a filter-id.
        setVisibility(GONE);
        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMenu();
                    }
                });
    }

    private void showMenu() {
        // The popup is anchored to the status text and aligned to its end.
        PopupMenu popupMenu = new PopupMenu(this.getContext(), textViewStatus);
        popupMenu.setGravity(Gravity.END);
        popupMenu.getMenuInflater().inflate(R.menu.acr_menu_edit_profile_visibility_options, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.visibility_all).setVisible(allowAll);
        popupMenu.getMenu().findItem(R.id.visibility_security_desk).setVisible(allowSecurityDesk);

        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // With both options allowed, the choices map to level and restricted pairs
                        // as follows: only me is 0,1, all is 1,0, and security desk is 2,1. In the
                        // other branch, security desk becomes 1,1, so all and security desk share
                        // level 1 and differ only in restricted.
                        if (allowSecurityDesk && allowAll) {
                            if (item.getItemId() == R.id.visibility_only_me) {
                                visibilityLevel = 0;
                                restricted = 1;
                            } else if (item.getItemId() == R.id.visibility_all) {
                                visibilityLevel = 1;
                                restricted = 0;
                            } else if (item.getItemId() == R.id.visibility_security_desk) {
                                visibilityLevel = 2;
                                restricted = 1;
                            }
                        } else {
                            if (item.getItemId() == R.id.visibility_only_me) {
                                visibilityLevel = 0;
                                restricted = 1;
                            } else if (item.getItemId() == R.id.visibility_all) {
                                visibilityLevel = 1;
                                restricted = 0;
                            } else if (item.getItemId() == R.id.visibility_security_desk) {
                                visibilityLevel = 1;
                                restricted = 1;
                            }
                        }
                        // refreshStatus receives only the level. In the reduced branch, a security
                        // desk choice of level 1 is labelled all if allowAll is set, and security
                        // desk otherwise.
                        refreshStatus(visibilityLevel);
                        if (listener != null) {
                            listener.onVisibilityChanged(visibilityLevel);
                        }
                        return true;
                    }
                });
        popupMenu.show();
    }

    /**
     * With both flags set, level 1 shows all and stores 1. Level 2 shows security desk but also
     * stores 1. Any other level shows only me and stores 0. The early return skips the assignment
     * at the end. Without both flags, the label follows the checks below and the given level is
     * stored unchanged. For example, with only allowSecurityDesk set, level 1 shows security desk.
     */
    protected void refreshStatus(int visibilityLevel) {
        if (allowSecurityDesk && allowAll) {
            if (visibilityLevel == 1 && allowAll) {
                this.visibilityLevel = 1;
                textViewStatus.setText(getResources().getString(R.string.edit_profile_option_all));
            } else if (visibilityLevel == 2 && allowSecurityDesk) {
                this.visibilityLevel = 1;
                textViewStatus.setText(getResources().getString(R.string.edit_profile_option_security_desk));
            } else {
                this.visibilityLevel = 0;
                textViewStatus.setText(getResources().getString(R.string.edit_profile_option_only_me));
            }
            return;
        } else {
            if (visibilityLevel == 1 && allowAll) {
                textViewStatus.setText(getResources().getString(R.string.edit_profile_option_all));
            } else if (visibilityLevel == 1 && allowSecurityDesk) {
                textViewStatus.setText(getResources().getString(R.string.edit_profile_option_security_desk));
            } else if (visibilityLevel == 2 && allowSecurityDesk) {
                textViewStatus.setText(getResources().getString(R.string.edit_profile_option_security_desk));
            } else {
                textViewStatus.setText(getResources().getString(R.string.edit_profile_option_only_me));
            }
        }
        this.visibilityLevel = visibilityLevel;
    }

    /**
     * The label comes from the level and restricted pair, and any pair that does not match falls
     * back to only me. Both values are stored as given, even when the label disagrees. For
     * example, 1,0 with allowAll false shows only me but stores level 1.
     */
    protected void setStatusAndRestricted(int visibilityLevel, int restricted) {
        if (visibilityLevel == 1 && restricted == 0 && allowAll) {
            textViewStatus.setText(getResources().getString(R.string.edit_profile_option_all));
        } else if (visibilityLevel == 1 && restricted == 1 && allowSecurityDesk) {
            textViewStatus.setText(getResources().getString(R.string.edit_profile_option_security_desk));
        } else if (visibilityLevel == 0 && restricted == 1 && allowSecurityDesk) {
            textViewStatus.setText(getResources().getString(R.string.edit_profile_option_only_me));
        } else {

            textViewStatus.setText(getResources().getString(R.string.edit_profile_option_only_me));
        }
        this.visibilityLevel = visibilityLevel;
        this.restricted = restricted;
    }

    /**
     * Receives the visibility level chosen from the menu, after the label has been refreshed.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int uploadCallback);
    }
}

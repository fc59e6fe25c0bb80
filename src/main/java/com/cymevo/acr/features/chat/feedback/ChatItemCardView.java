/*
 * Tracks and paints selection for one chat message row and drives multi-select. bindItem stores
 * the row view, message and position, points click and long-click on the row and its three text
 * views back to this object, and paints a selection overlay. Clicks go through handleClick, which
 * toggles the message's selected flag through select or deselect, rebinds to repaint, and tells
 * the listener and ChatSelectionNotifier. Selection mode lives in UserSession and is shared across
 * rows, so after one long click a plain click on any row selects it.
 */
package com.cymevo.acr.features.chat.feedback;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import com.cymevo.acr.custom.click.ItemClickHandler;
import com.cymevo.acr.custom.click.ItemClickListener;
import com.cymevo.acr.datamodel.MessageObject;
import com.cymevo.core.prefs.UserSession;
import com.cymevo.core.util.ChatSelectionNotifier;

public class ChatItemCardView extends RelativeLayout implements ItemClickHandler, View.OnLongClickListener {

    /**
     * Optional text views; any of them may stay null, and bindItem and resetScroll skip the null
     * ones.
     */
    public TextView textPrimary;
    public TextView textSecondary;
    public TextView textTertiary;


    private View view;
    private MessageObject messageObject;
    /**
     * Position of the bound item, overwritten on every bindItem and passed to the listener on
     * select or deselect.
     */
    public int position;
    /**
     * Optional; when null, selection still changes the message flag and overlay but no callback
     * fires.
     */
    private ChatItemListener chatItemListener;

    public void setChatItemListener(ChatItemListener chatItemListener) {
        this.chatItemListener = chatItemListener;
    }


    public ChatItemCardView(Context context) {
        this(context, null, 0);
    }

    public ChatItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ChatItemListener {
        void onItemSelected(int position);

        void onItemDeselected(int position);
    }
    @Override
    public void onItemRecycled(View itemView) {
    }

    private void select(Context context, View view, int position, String clickType) {
        // A long click starts selection mode; other clicks only select while it is active
        if (!UserSession.isSelectionMode() && clickType.equals("longClick")) {
            UserSession.setSelectionMode(true);
        } else if (!UserSession.isSelectionMode()) {
            return;
        }
        // Rebinding below repaints the foreground overlay from the flag just set.
        if (chatItemListener != null)
            chatItemListener.onItemSelected(position);
        messageObject.setSelected(true);
        bindItem(messageObject, view, position);
        ChatSelectionNotifier.onSelectionChanged(context);
    }

    /**
     * Unlike select, no selection-mode check applies here: any click, plain or long, on a selected
     * item clears it.
     */
    private void deselect(Context context, View view, int position) {
        if (chatItemListener != null)
            chatItemListener.onItemDeselected(position);
        if (messageObject != null)
            messageObject.setSelected(false);
        bindItem(messageObject, view, position);
        ChatSelectionNotifier.onSelectionChanged(context);
    }

    @Override
    public void onItemClick(View view) {
        if (messageObject != null)
            handleClick(messageObject, view, position, "click");
    }

    /**
     * Toggles on the message's current flag. Both branches act on the view stored by the last
     * bindItem, not the view argument, and do nothing if no view was bound yet; clickType only
     * matters when selecting.
     */
    public void handleClick(MessageObject messageObject, View view, int position, String clickType) {
        if (messageObject.isSelected()) {
            if (this.view != null && this.view.getContext() != null)
                deselect(this.view.getContext(),this.view,position);
        } else {
            if (this.view != null && this.view.getContext() != null)
                select(this.view.getContext(),this.view,position,clickType);
        }
    }


    /**
     * Does nothing when view is null. The view must be a FrameLayout because the overlay is set as
     * its foreground. Listeners are reattached on every bind, so a recycled row reports this
     * object's latest message and position.
     */
    public void bindItem(final MessageObject messageObject, final View view, final int position) {
        if (view != null) {

            this.view = view;
            this.position = position;
            this.messageObject = messageObject;
            ItemClickListener onClickListener = new ItemClickListener(this);
            view.setOnClickListener(onClickListener);
            view.setOnLongClickListener(this);
            if (textPrimary != null) {
                textPrimary.setOnClickListener(onClickListener);
                textPrimary.setOnLongClickListener(this);
                textPrimary.setSelected(false);
                textPrimary.setFocusableInTouchMode(false);
            }
            if (textSecondary != null) {
                textSecondary.setOnClickListener(onClickListener);
                textSecondary.setOnLongClickListener(this);
                textSecondary.setSelected(false);
                textSecondary.setFocusableInTouchMode(false);
            }
            if (textTertiary != null) {
                textTertiary.setOnClickListener(onClickListener);
                textTertiary.setOnLongClickListener(this);
                textTertiary.setSelected(false);
                textTertiary.setFocusableInTouchMode(false);
            }

            // Selected items get the overlay colour as foreground, others a transparent one, which
            // replaces any overlay left from an earlier bind.
            if (messageObject.isSelected()) {
                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.chat_select_overlay));
                ((FrameLayout) view).setForeground(colorDrawable);
            } else {
                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.transparent));
                ((FrameLayout) view).setForeground(colorDrawable);
            }
        }
    }

    // Switches between the full text and a three-line ellipsized preview
    public void setEllipsizedText(TextView replyTV, Spannable spannable) {
        // Reads the current layout. If the last line shows an ellipsis the text is collapsed, so
        // line limits and ellipsizing are removed; otherwise it is cut to three lines with an end
        // ellipsis. Before layout the layout is null and nothing changes.
        Layout l = replyTV.getLayout();
        if (l != null) {
            int lines = l.getLineCount();
            if (lines > 0)
                if (l.getEllipsisCount(lines - 1) > 0) {
                    replyTV.setMaxLines(Integer.MAX_VALUE);
                    replyTV.setEllipsize(null);
                    replyTV.setText(spannable);
                }else {
                    replyTV.setMaxLines(3);
                    replyTV.setEllipsize(TextUtils.TruncateAt.END);
                    replyTV.setText(spannable);
                }
        }
    }


    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void resetScroll() {
        if (textPrimary != null) {
            textPrimary.setScrollX(0);
            textPrimary.setScrollY(0);
        }
        if (textSecondary != null) {
            textSecondary.setScrollX(0);
            textSecondary.setScrollY(0);
        }
        if (textTertiary != null) {
            textTertiary.setScrollX(0);
            textTertiary.setScrollY(0);
        }
    }


    /**
     * Returning true consumes the long press, so the row does not also get a plain click for it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (messageObject != null)
            handleClick(messageObject, view, position, "longClick");

        return true;
    }
}

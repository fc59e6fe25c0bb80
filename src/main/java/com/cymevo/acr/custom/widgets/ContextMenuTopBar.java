/*
 * Top bar that inflates nine clickable menu items into itself, fades in and out, and forwards each
 * item click to one ContextMenuListener. Single items are shown or hidden through the setters,
 * while showMenu restores a default set of three each time it opens the bar. Copy, reply and
 * forward clicks also hide the bar; the other items leave it open.
 */
package com.cymevo.acr.custom.widgets;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cymevo.R;

public class ContextMenuTopBar extends LinearLayout implements
		View.OnClickListener {

	LinearLayout removeUserItem, pinMessageItem, reportUserItem, flagMessageItem,
			deleteMessageItem, copyMessageItem, replyMessageItem, unpinMessageItem, forwardMessageItem;
	View contentView;
	/**
	 * May stay null; clicks then reach no listener, though copy, reply and forward still hide the
	 * bar.
	 */
	ContextMenuListener listener;

	public ContextMenuTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// With a root given, inflate attaches the layout to this bar and returns the bar itself,
		// so contentView is this view.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.top_bar_context_menu, this);

		removeUserItem = (LinearLayout) contentView
				.findViewById(R.id.context_menu_remove_user);
		unpinMessageItem = (LinearLayout) contentView.findViewById(R.id.context_menu_unpin_message);
		pinMessageItem = (LinearLayout) contentView
				.findViewById(R.id.context_menu_pin_message);
		reportUserItem = (LinearLayout) contentView
				.findViewById(R.id.context_menu_report_user);
		flagMessageItem = (LinearLayout) contentView
				.findViewById(R.id.context_menu_flag_message);
		deleteMessageItem = (LinearLayout) contentView
				.findViewById(R.id.context_menu_delete_message);
		copyMessageItem = (LinearLayout) contentView
				.findViewById(R.id.context_menu_copy_message);
		replyMessageItem = (LinearLayout) contentView
				.findViewById(R.id.context_menu_reply_message);
		forwardMessageItem = (LinearLayout) contentView
				.findViewById(R.id.context_menu_forward_message);

		// All nine items are wired to onClick.
		removeUserItem.setOnClickListener(this);
		pinMessageItem.setOnClickListener(this);
		unpinMessageItem.setOnClickListener(this);
		reportUserItem.setOnClickListener(this);
		flagMessageItem.setOnClickListener(this);
		deleteMessageItem.setOnClickListener(this);
		copyMessageItem.setOnClickListener(this);
		replyMessageItem.setOnClickListener(this);
		forwardMessageItem.setOnClickListener(this);
	}

	/**
	 * Hides remove user, pin, report, delete and copy; unpin, flag, reply and forward keep their
	 * current visibility.
	 */
	public void hideOptionalItems(){
		removeUserItem.setVisibility(GONE);
		pinMessageItem.setVisibility(GONE);
		reportUserItem.setVisibility(GONE);
		deleteMessageItem.setVisibility(GONE);
		copyMessageItem.setVisibility(GONE);
	}

	/**
	 * Fades to transparent and sets GONE only when the fade ends, so the bar stays VISIBLE while
	 * it fades.
	 */
	public void hideMenu() {
		animate().alpha(0.0f)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						setVisibility(GONE);
						// The animator is shared by every animate() call on this view, so the
						// listener is cleared here; otherwise the fade-in in showMenu would end by
						// setting GONE again.
						animate().setListener(null);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});

	}

	public void showMenu() {
		// The early return keeps an open bar from flashing back to transparent and from losing
		// item visibility set through the setters.
		if (getVisibility() == VISIBLE)
			return;// If its already in visible state
		// Alpha is set to 0 before VISIBLE so the bar appears through the fade rather than at its
		// last alpha.
		setAlpha(0.0f);
		setVisibility(VISIBLE);
		animate().alpha(1.0f);
		showDefaultItems();
	}

	/**Sets the default menu items*/
	public void showDefaultItems() {
		// Shows remove user, delete and copy; the other six items keep their visibility.
		removeUserItem.setVisibility(VISIBLE);
		deleteMessageItem.setVisibility(VISIBLE);
		copyMessageItem.setVisibility(VISIBLE);
	}

	public void setMenuVisible(boolean visible) {
		if (visible)
			showMenu();
		else
			hideMenu();
	}

	public void setCopyVisible(boolean visible) {
		copyMessageItem.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setDeleteVisible(boolean visible) {
		deleteMessageItem.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setForwardVisible(boolean visible) {
		forwardMessageItem.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setPinVisible(boolean visible) {
		pinMessageItem.setVisibility(visible ? VISIBLE : GONE);
	}
	
	public void setRemoveUserVisible(boolean visible) {
		removeUserItem.setVisibility(visible ? VISIBLE : GONE);
	}
	public void setReplyVisible(boolean visible) {
		replyMessageItem.setVisibility(visible ? VISIBLE : GONE);
	}
	public void setReportUserVisible(boolean visible) {
		reportUserItem.setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View v) {
		// Items are told apart by view id; each case calls the listener only when one is set.
		switch (v.getId()) {
			case R.id.context_menu_remove_user:
				if (listener != null)
					listener.onRemoveUser();
				break;

			case R.id.context_menu_pin_message:
				if (listener != null)
					listener.onPinMessage();
				break;

			case R.id.context_menu_unpin_message:
				if (listener != null)
					listener.onUnpinMessage();
				break;

			case R.id.context_menu_report_user:
				if (listener != null)
					listener.onReportUser();
				break;

			case R.id.context_menu_flag_message:
				if (listener != null)
					listener.onFlagMessage();
				break;

			case R.id.context_menu_delete_message:
				if (listener != null)
					listener.onDeleteMessage();
				break;

			case R.id.context_menu_copy_message:
				if (listener != null)
					listener.onCopyMessage();
				hideMenu();
				break;

			case R.id.context_menu_reply_message:
				if (listener != null)
					listener.onReplyMessage();
				hideMenu();
				break;
			
			case R.id.context_menu_forward_message:
				if(listener != null)
					listener.onForwardMessage();
				hideMenu();
			// The forward case has no break and runs into this default, which only breaks.
			default:
				break;
		}
	}

	public void setContextMenuTopBarListener(ContextMenuListener listener) {
		this.listener = listener;
	}

	/**
	 * One callback per item, each taking no arguments, so the bar passes no details of the item
	 * clicked.
	 */
	public interface ContextMenuListener {
		public void onRemoveUser();

		public void onPinMessage();

		public void onReportUser();

		public void onDeleteMessage();

		public void onCopyMessage();

		public void onReplyMessage();

		public void onForwardMessage();

		public void onFlagMessage();

		public void onUnpinMessage();
	}

}

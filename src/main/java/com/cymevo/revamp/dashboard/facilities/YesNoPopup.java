/*
 * Two-button confirmation dialog whose yes and no actions are supplied by a subclass. The
 * constructor inflates the layout without a title bar and sends both button clicks to onClick,
 * which runs the matching abstract action and then dismisses the dialog. The text setters hide
 * their view when given null or empty text, and they work only after the constructor has looked up
 * the views.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cymevo.R;

public abstract class YesNoPopup extends Dialog implements View.OnClickListener{
    private TextView btnYes;
    private TextView btnNo;
    private TextView subMessage1;
    private TextView title;
    private TextView message;

    public YesNoPopup(Context context) {
        super(context);
        // set content
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content is set.
        setContentView(R.layout.r_popup_yesno);
        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
        TextView subMessage = (TextView) findViewById(R.id.subMessage);
        btnYes = (TextView) findViewById(R.id.btnYes);
        subMessage1 = (TextView) findViewById(R.id.subMessage1);

        // Turning off all-caps keeps the button labels as the caller passes them.
        btnYes.setAllCaps(false);
        btnNo = (TextView) findViewById(R.id.btnNo);
        btnNo.setAllCaps(false);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The action runs before dismiss, so it still sees the dialog showing; a click from any
        // other view only dismisses.
        switch (v.getId()) {
            case R.id.btnNo:
                onActionNo();
                break;
            case R.id.btnYes:
                onActionYes();
                break;
            default:
                break;
        }
        dismiss();
    }

    public abstract void onActionNo();

    public abstract void onActionYes();

    /**
     * TextUtils.isEmpty treats null as empty, so null or "" removes the title from the layout
     * rather than leaving blank space.
     */
    public void setTitleText(String title){
        if(TextUtils.isEmpty(title)){
            this.title.setVisibility(View.GONE);
        }
        else {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        }
    }
    public void setMessageText(String message){
        if(TextUtils.isEmpty(message)){
            this.message.setVisibility(View.GONE);
        }
        else {
            this.message.setVisibility(View.VISIBLE);
            this.message.setText(message);
        }
    }
    /**
     * Unlike the message setters, these leave visibility unchanged, so an empty label keeps an
     * empty button.
     */
    public void setYesActionText(String yesAction){
        btnYes.setText(yesAction);
    }
    public void setNoActionText(String noAction){
        btnNo.setText(noAction);
    }
    /**
     * Passing true leaves the yes button as the only way to close the dialog through a button.
     */
    public void hideNoButton(boolean isHide){
        if(isHide){
            btnNo.setVisibility(View.GONE);
        }
        else{
            btnNo.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only this second sub-message has a setter; it follows the same hide-on-empty rule as the
     * title.
     */
    public void setSubMessageText1(String subMessage1){
        if(TextUtils.isEmpty(subMessage1)){
            this.subMessage1.setVisibility(View.GONE);
        }
        else {
            this.subMessage1.setVisibility(View.VISIBLE);
            this.subMessage1.setText(subMessage1);
        }
    }
}

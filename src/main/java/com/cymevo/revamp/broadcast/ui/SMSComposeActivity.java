/*
 * Lets the user write a broadcast SMS either as free text or by filling the blanks of a template
 * passed in the intent, then hands the finished text to SettingsFragment. onCreate runs
 * handleIntent, which picks the mode and spaces out touching placeholders. It then runs setupUI,
 * which wires the buttons and either shows the free-text box or calls loadTemplate. loadTemplate
 * fills textViews with literal pieces plus an "@1" marker per blank, and layoutViews with the
 * blank EditTexts in order. getMessageBody later swaps each marker for the next EditText's text.
 */
package com.cymevo.revamp.broadcast.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.customviews.FlowLayout;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.tooltip.SimpleTooltipUtils;

import java.util.ArrayList;

public class SMSComposeActivity extends AppCompatActivity {

    FlowLayout flowLayout;

    EditText editTextCustomMessage;

    String selectedTemplate;
    ImageButton imageButtonBack;
    Button buttonNext;
    String messageBody;
    Boolean isCustomMessage = false;

    private Activity context;

    ArrayList<EditText> layoutViews = new ArrayList<>();
    ArrayList<String> textViews = new ArrayList<>();
    ArrayList<Object> setLayout = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_compose);
        context = SMSComposeActivity.this;
        handleIntent();
        setupUI();
    }

    /**
     * Both missing extras and a missing SELECTED_SMS_TEMPLATE key select free-text mode.
     */
    private void handleIntent() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.getString("SELECTED_SMS_TEMPLATE") == null) {
                isCustomMessage = true;
            } else {
                selectedTemplate = b.getString("SELECTED_SMS_TEMPLATE");
                // Puts a space between touching placeholders so the split in loadTemplate gives
                // non-empty pieces between them and each one gets its own field; "{}{}{}" is
                // handled first, then any remaining "{}{}". For example, "Hi {}{}" becomes "Hi {}
                // {}".
                if (selectedTemplate.matches("^.*\\{\\}\\{\\}\\{\\}.*$")) {
                    selectedTemplate = selectedTemplate.replace("{}{}{}", "{} {} {}");
                }
                if (selectedTemplate.matches("^.*\\{\\}\\{\\}.*$")) {
                    selectedTemplate = selectedTemplate.replace("{}{}", "{} {}");
                }
                isCustomMessage = false;
            }
        } else {
            isCustomMessage = true;
        }
    }

    private void setupUI() {
        flowLayout = findViewById(R.id.mtextView);
        editTextCustomMessage = findViewById(R.id.editTextCustomMessage);
        imageButtonBack = findViewById(R.id.imageButtonBack);
        buttonNext = findViewById(R.id.buttonNext);

        imageButtonBack.setOnClickListener(view -> {
            finish();
        });

        buttonNext.setOnClickListener(view -> {
            String broadcastMesage = "";
            if (isCustomMessage) {
                // matches("") succeeds only on an empty string, so input made only of spaces
                // passes this check.
                if (editTextCustomMessage.getText().toString().matches("")) {
                    HelperClass.showCustomErrorToast(this, "Please enter message");
                    return;
                } else {
                    broadcastMesage = editTextCustomMessage.getText().toString();
                }
            } else {
                if (!layoutViews.isEmpty()) {
                    for (int editTextCount = 0; editTextCount < layoutViews.size(); editTextCount++) {
                        if (layoutViews.get(editTextCount).getText().toString().matches("")) {
                            HelperClass.showCustomErrorToast(this, "Your message cannot be empty");
                            return;
                        }
                    }
                }
                broadcastMesage = getMessageBody();
            }
            // SettingsFragment gets the composed text and the mode flag as arguments and is shown
            // as a dialog over this screen.
            Bundle b = new Bundle();
            b.putString("BROADCAST_MESSAGE", broadcastMesage);
            b.putBoolean("CUSTOM_MESSAGE", isCustomMessage);
            SettingsFragment settingsFragment = new SettingsFragment();
            settingsFragment.setArguments(b);
            settingsFragment.show(getSupportFragmentManager(), settingsFragment.getTag());
        });

        if (isCustomMessage) {
            flowLayout.setVisibility(View.GONE);
            editTextCustomMessage.setVisibility(View.VISIBLE);
            openKeyboard();
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            editTextCustomMessage.setVisibility(View.GONE);
            loadTemplate();
        }
    }

    private void loadTemplate() {
        // removeAllViewsInLayout clears the flow layout, but the three lists are not cleared, so
        // this expects to run once per activity instance.
        flowLayout.removeAllViewsInLayout();
        selectedTemplate = selectedTemplate.trim();
        int j = 1, c = 1;
        // A limit of -1 keeps trailing empty pieces, so a template that ends in a placeholder
        // still gets a blank. For "Hello {} world" the pieces are "Hello " and " world": each
        // piece goes whole into textViews and word by word into TextViews, and one EditText with a
        // 20-character limit goes between them.
        String[] myStrArr = selectedTemplate.split("\\{\\}", -1);
        for (int k = 0; k < myStrArr.length; k++) {
            if (!(myStrArr[k].length() == 0)) {
                textViews.add(myStrArr[k]);
                String[] parts = myStrArr[k].split(" ");
                for (String part : parts) {
                    TextView textView = new TextView(context);
                    textView.setId(j);
                    SimpleTooltipUtils.setTextAppearance(textView, R.style.TextAppearance_InterRegular);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setText(part);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(context.getResources().getColor(android.R.color.black));
                    setLayout.add(textView);
                    ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(3, 0);
                    LinearLayout ll = new LinearLayout(context);
                    ll.addView(textView);
                    flowLayout.addView(ll, lp2);
                    j++;
                }
            }
            if (k != (myStrArr.length - 1)) {
                // A blank follows piece k when the next piece has text, or when the next piece is
                // the empty last one because the template ends in a placeholder. An empty piece in
                // the middle instead raises c, so touching placeholders that survive handleIntent
                // merge into one field allowing 20 characters each.
                if ((k + 1 == (myStrArr.length - 1) && myStrArr[k + 1].length() == 0) || (!(myStrArr[k + 1].length() == 0))) {
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(c * 20);
                    EditText editText = new EditText(context);
                    editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    editText.setEms(11);
                    editText.setSingleLine();
                    editText.setFilters(fArray);
                    editText.setId(j);
                    editText.setHint("Your message");
                    editText.setGravity(Gravity.FILL);
                    editText.setTextAppearance(context, R.style.TextAppearance_InterRegular);
                    editText.setTextColor(context.getResources().getColor(android.R.color.black));
                    // mutate() gives this EditText its own drawable state, so the black tint does
                    // not carry over to other views that share the same background drawable.
                    editText.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                    editText.setPadding(16, 4, 16, 16);
                    // Marker for the position of an input field in the message
                    textViews.add("@1");
                    layoutViews.add(editText);
                    setLayout.add(editText);
                    ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(3, 0);
                    LinearLayout ll = new LinearLayout(context);
                    ll.addView(editText);
                    flowLayout.addView(ll, lp2);
                    j++;
                    c = 1;
                } else {
                    c++;
                }
            }
        }
        if (!layoutViews.isEmpty()) {
            for (int editTextCount = 0; editTextCount < layoutViews.size(); editTextCount++) {
            }
        }
    }

    private String getMessageBody() {

        messageBody = "";
        int editTextCount = 0;
        for (int textCount = 0; textCount < textViews.size(); textCount++) {

            String text = textViews.get(textCount);

            if (text.equals("@1")) {
                text = layoutViews.get(editTextCount).getText().toString();
                editTextCount = editTextCount + 1;
            }

            messageBody = messageBody + text;
        }
        Log.i("SMSComposeActivity", "getMessageBody: " + messageBody);
        return messageBody;
    }

    private void openKeyboard() {
        // Focus comes first because the input method opens only for the focused view;
        // SHOW_IMPLICIT lets the system decline the request.
        editTextCustomMessage.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextCustomMessage, InputMethodManager.SHOW_IMPLICIT);
    }
}

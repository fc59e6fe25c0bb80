/*
 * Renders one answer option of a survey question as a checkbox, a radio button or a free-text
 * field, chosen by the option's question type id. It writes the user's input straight back into
 * the bound QuestionOption. The list passed to bind lets a radio choice deselect sibling options
 * of the same question. Each change is then reported to the listener set through
 * setOnOptionCardViewListner, which must be set before the user interacts, because the handlers
 * call it without a null check.
 */
package com.cymevo.acr.features.survey.cards;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.QuestionOption;

import java.util.List;

public class OptionListCardView extends LinearLayout {

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    @BindView(R.id.radio)
    RadioButton radioButton;

    @BindView(R.id.tview_option)
    TextView textViewOption;

    @BindView(R.id.textbox_container)
    RelativeLayout textboxContainer;

    @BindView(R.id.edtxt_answer)
    EditText editTextAnswer;

    OptionSelectionListener listener;

    /**
     * Kept so the next bind can detach it, since the same view can be bound again to another
     * option.
     */
    private TextWatcher textWatcher;

    public OptionListCardView(Context context) {
        super(context);
        initView();
    }

    public void bind(final QuestionOption option, final List<QuestionOption> options,final int position) {
        // Detaches the previous option's watcher before the setText calls below. Otherwise loading
        // this option's saved text would fire that watcher and overwrite the earlier option's
        // value with this one's.
        if (textWatcher != null) {
            editTextAnswer.removeTextChangedListener(textWatcher);
        }
        // Type id "3" shows a checkbox, "2" a radio button, and "1" or "4" the text field; any
        // other id leaves visibility as the last bind set it.
        if (option.getQuestion_type_id().equals("3")) {
            checkBox.setVisibility(VISIBLE);
            radioButton.setVisibility(GONE);
            textboxContainer.setVisibility(GONE);
            if (option.getSelected()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else if (option.getQuestion_type_id().equals("2")) {
            radioButton.setVisibility(VISIBLE);
            checkBox.setVisibility(GONE);
            textboxContainer.setVisibility(GONE);
            if (option.getSelected()) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }

        } else if (option.getQuestion_type_id().equals("1") || option.getQuestion_type_id().equals("4")) {
            textboxContainer.setVisibility(VISIBLE);
            checkBox.setVisibility(GONE);
            radioButton.setVisibility(GONE);
            if (!TextUtils.isEmpty(option.getTextfield_value())) {
                editTextAnswer.setText(option.getTextfield_value());
            } else {
                editTextAnswer.setText("");
            }
        }

        // Returning false leaves normal touch handling, such as focus and clicks, to the text
        // field itself.
        editTextAnswer.setOnTouchListener((v, event) -> {

            // Keep the parent from intercepting touches while the text field scrolls
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // Let the parent intercept touches again once the touch ends
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            return false;
        });

        // A click on the text field is forwarded to the checkbox, which toggles it and runs its
        // click listener.
        editTextAnswer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        });

        checkBox.setOnClickListener(v -> {
            if (Boolean.valueOf(checkBox.isChecked())) {
                option.setSelected(Boolean.TRUE);
            } else {
                option.setSelected(Boolean.FALSE);
            }
            listener.onOptionChecked(position,option.getQuestion_id());
        });

        // When the button is checked, each option in the list with the same question id (ignoring
        // case), this one included, is deselected first. Then only this option is marked, so a
        // question keeps a single selection.
        radioButton.setOnClickListener(v -> {
            if (Boolean.valueOf(radioButton.isChecked())) {
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getQuestion_id().equalsIgnoreCase(option.getQuestion_id())) {
                        options.get(i).setSelected(Boolean.FALSE);
                    }
                }
                option.setSelected(Boolean.TRUE);
                listener.onRadioSelected(option.getQuestion_id());
            } else {
                option.setSelected(Boolean.FALSE);
                radioButton.setChecked(false);
                listener.onRadioSelected(option.getQuestion_id());
            }
        });

        // An empty option value leaves whatever label the view showed before.
        if (!TextUtils.isEmpty(option.getOption_value())) {
            textViewOption.setText(option.getOption_value());
        }

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches do the same work: the option is marked selected and stores the
                // current text, so clearing the field stores an empty string and leaves the option
                // selected.
                if (!TextUtils.isEmpty(editTextAnswer.getText().toString())) {
                    option.setTextfield_value(editTextAnswer.getText().toString());
                    option.setSelected(Boolean.TRUE);
                    listener.onTextAnswerChanged(position,editTextAnswer.getText().toString(),option.getQuestion_id());

                } else {
                    option.setSelected(Boolean.TRUE);
                    option.setTextfield_value(editTextAnswer.getText().toString());
                    listener.onTextAnswerChanged(position,editTextAnswer.getText().toString(),option.getQuestion_id());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attached last, after the initial text is set, so the watcher reports only later changes.
        editTextAnswer.addTextChangedListener(textWatcher);


    }
    public void initView(){
        View view =inflate(getContext(),R.layout.options_list_card_view,this);
        ButterKnife.bind(view);
    }

    public void setOnOptionCardViewListner(OptionSelectionListener listener) {
        this.listener=listener;
    }

    /**
     * Each callback gets the question id so the host can tell which question changed; position is
     * the index passed to bind.
     */
    public interface OptionSelectionListener {
        void onOptionChecked(int position,String question_id);
        void onRadioSelected(String question_id);
        void onTextAnswerChanged(int position,String content,String question_id);
    }
}

/*
 * A single labelled form row that shows and edits one FormField. The constructor inflates and
 * binds the views, then wires focus, touch, text and editor-action listeners. bindField must run
 * before any text change, because the text watcher writes into fieldData without a null check.
 * Dropdown fields borrow the popup and adapter owned by the hosting MyUnitDetailActivity, so the
 * view's context must be that activity. Each edit is written back into the FormField and marks the
 * activity as having unsaved changes, except the text that bindField sets itself.
 */
package com.cymevo.acr.features.myunit;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.datamodel.DropdownItem;
import com.cymevo.acr.datamodel.FormField;
import com.cymevo.util.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

public class MyUnitFieldView extends LinearLayout {

    /**
     * Stays null until bindField runs. The touch listener checks for null, but the text watcher
     * does not.
     */
    FormField fieldData = null;

    @BindView(R.id.edit_text)
    ClearFocusEditText editText;
    @BindView(R.id.ll_root_view)
    View rootView;
    @BindView(R.id.textinput_layer)
    TextInputLayout textInputLayout;
    @BindView(R.id.image_view_down_arrow)
    ImageView imageViewDDropDownArrow;

    // When true, text changes are reported to the activity; bindField clears it for its own setText.
    private boolean ignoreTextChange = true;

    public MyUnitFieldView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns this view.
        // The bind call therefore fills this object's annotated fields; the local variable only
        // shadows the field of the same name.
        View rootView = LinearLayout.inflate(getContext(), R.layout.acr_my_unit_details_field_text, this);

        ButterKnife.bind(rootView);

        this.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean z) {
                // Hint animation is on only while the field has focus, so a hint that moves while
                // the field is unfocused, for example after bindField's setText, does not animate.
                MyUnitFieldView.this.textInputLayout.setHintAnimationEnabled(z);
            }
        });

        this.editText.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Dropdown fields open the activity's selection popup on touch release
                if (fieldData != null && fieldData.getFieldType().equals("dropdown") && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // This cast throws ClassCastException unless the view was created with a
                    // MyUnitDetailActivity as its context.
                    final MyUnitDetailActivity myUnitDetailActivity = (MyUnitDetailActivity) MyUnitFieldView.this.getContext();
                    // prepareDropdown runs before the shared adapter and popup are used, then they
                    // are filled with this field's options and anchored under this row.
                    myUnitDetailActivity.prepareDropdown();
                    myUnitDetailActivity.dropdownAdapter.setItems(fieldData.getFieldDropdownValue());
                    myUnitDetailActivity.dropdownPopup.setAnchorView(textInputLayout);
                    myUnitDetailActivity.dropdownPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                            // The popup is shared by every row, so the listener clears itself. A
                            // later selection can then never write into this field after another
                            // row has opened the popup.
                            myUnitDetailActivity.dropdownPopup.setOnItemClickListener(null);
                            myUnitDetailActivity.dropdownPopup.dismiss();
                            DropdownItem item = myUnitDetailActivity.dropdownAdapter.getItem(i);
                            // The value is stored first. The setText that follows fires the text
                            // watcher, which marks unsaved changes and writes the same value
                            // again.
                            MyUnitFieldView.this.fieldData.setValue(item.getValue());
                            MyUnitFieldView.this.editText.setText(item.getValue());
                        }
                    });
                    // A non-editable dropdown still consumes the touch, so neither the popup nor
                    // the keyboard appears.
                    if (fieldData.getIsEditable() == 1) {
                        myUnitDetailActivity.dropdownPopup.show();
                    }
                    return true;
                } else if (fieldData != null && fieldData.getIsEditable() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        this.editText.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                super.onTextChanged(charSequence, i, i2, i3);
                // Worked case: bindField sets the flag false and its setText arrives here, so the
                // flag flips back to true with no unsaved mark. Every later change, typed or
                // picked, takes the first branch.
                if (ignoreTextChange) {
                    ((MyUnitDetailActivity) getContext()).setUnsavedChanges(true);
                } else {
                    ignoreTextChange = true;
                }
                // Requires bindField to have set fieldData. An emptied field is written back as "".
                MyUnitFieldView.this.fieldData.setValue(MyUnitFieldView.this.editText.getText().toString());
            }
        });
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false lets the default Done handling
                // still run after focus is cleared.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    MyUnitFieldView.this.editText.clearFocus();
                }
                return false;
            }
        });
    }


    /**
     * Precondition: label and value must be non-null, since both are trimmed. Rebinding the same
     * view to another FormField replaces fieldData.
     */
    public void bindField(final FormField fieldData) {

        this.fieldData = fieldData;
        // This must come before the setText below, so the change caused by binding is not reported
        // as an unsaved edit.
        this.ignoreTextChange = false;

        this.textInputLayout.setHint(fieldData.getLabel().trim());
        // Through the text watcher, this also writes the trimmed text back into the model. For
        // example, a value of " 12 " is stored as "12" once bound.
        this.editText.setText(fieldData.getValue().trim());
        // A dropdown or any other type keeps its current input type.
        if (fieldData.getFieldType().equals("text")) {
            this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
            this.editText.setCursorVisible(true);
        } else if (fieldData.getFieldType().equals("numeric")) {
            this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.editText.setCursorVisible(true);
        } else if (fieldData.getFieldType().equals("dropdown")) {
            // With the cursor hidden, the field reads as a picker; typing is not blocked here,
            // because touches are consumed by the touch listener instead.
            this.editText.setCursorVisible(false);
        }
        this.imageViewDDropDownArrow.setVisibility(fieldData.getFieldType().equals("dropdown") ? VISIBLE : GONE);
    }
}

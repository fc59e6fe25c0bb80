// Stand-in for mukesh's OtpView (com.mukesh; not served by any registry): an EditText for a short
// code of digits (4 unless the layout sets android:maxLength), shown spaced out and centred;
// getText() returns the digits typed.
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class OtpView extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_ITEM_COUNT = 4;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        int itemCount = attrs == null ? DEFAULT_ITEM_COUNT
                : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_ITEM_COUNT);
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) filters.add(filter);
        }
        filters.add(new InputFilter.LengthFilter(itemCount));
        setFilters(filters.toArray(new InputFilter[0]));
    }
}

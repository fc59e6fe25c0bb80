// Stand-in for jsonwizard's FormUtils (com.solrivan.jsonwizard; not served by any registry): the
// view helpers the widget factories use.
package com.solrivan.jsonwizard.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.R;

public final class FormUtils {

    private FormUtils() {
    }

    /** LinearLayout params of the given size and margins (pixels). */
    public static LinearLayout.LayoutParams getLayoutParams(int width, int height, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /**
      * A label: the text at textSizeSp, tagged with the field's key and type, in the given font from
      * the app's assets (the default font when that asset is missing).
      */
    public static TextView getTextViewWith(Context context, int textSizeSp, String text, String key, String type,
                                                                                  ViewGroup.LayoutParams layoutParams, String fontPath) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(textSizeSp);
        textView.setTag(R.id.key, key);
        textView.setTag(R.id.type, type);
        textView.setLayoutParams(layoutParams);
        try {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        } catch (RuntimeException missingFont) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }
}

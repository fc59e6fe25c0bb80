/*
 * Reads separate tint styles for the text and the hint from the XML attributes and applies the
 * colors ThemeColors resolves for them. The text color is applied again after every setText call,
 * but the hint color is set only once, at construction.
 */
package com.cymevo.customviews.widgets.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cymevo.StyleableAttributes;
import com.cymevo.theme.ThemeColors;

public class ThemeTextView extends androidx.appcompat.widget.AppCompatTextView {

  private int textTintStyle;
  private int hintTintStyle;

  public ThemeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {

    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(
        attrs,
        StyleableAttributes.ThemeTextView,
        0, 0);
      try {
        // The text style comes from index 1 and the hint style from index 0 of the styleable
        // array. Either attribute defaults to 0 when absent.
        textTintStyle = typedArray.getInt(1, 0);
        hintTintStyle = typedArray.getInt(0, 0);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        typedArray.recycle();
      }
    }

    applyTextTint();
    applyHintTint();
  }

  private void applyHintTint() {
    int color = ThemeColors.resolveTintColor(hintTintStyle);
    // A result of Integer.MIN_VALUE sets no color, so the hint keeps the color the theme already
    // gave it.
    if(color > Integer.MIN_VALUE)
      setHintTextColor(color);
  }

  private void applyTextTint() {
    int color = ThemeColors.resolveTintColor(textTintStyle);
    if (color > Integer.MIN_VALUE)
      setTextColor(color);
  }

  public int getTextTintStyle() {
    return textTintStyle;
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);
    applyTextTint();
  }
}

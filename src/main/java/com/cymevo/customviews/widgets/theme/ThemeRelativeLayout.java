/*
 * Reads one integer tint style from the XML attributes at construction and tints the layout's
 * background drawable with the color ThemeColors resolves for that style.
 */
package com.cymevo.customviews.widgets.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cymevo.StyleableAttributes;
import com.cymevo.theme.ThemeColors;

public class ThemeRelativeLayout extends RelativeLayout {

  private int tintStyle;

  public ThemeRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {

    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(
        attrs,
        StyleableAttributes.ThemeRelativeLayout,
        0, 0);
      try {
        // Reads index 0 of the ThemeRelativeLayout styleable array. A missing attribute leaves
        // tintStyle at 0, and a null attrs skips this block, but in both cases applyTint still
        // resolves the style.
        tintStyle = typedArray.getInt(0, 0);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        typedArray.recycle();
      }
    }
    applyTint();
  }

  private void applyTint() {
    Drawable bg = getBackground();
    int color = ThemeColors.resolveTintColor(tintStyle);
    // Tinting is skipped when there is no background or when the resolver returns
    // Integer.MIN_VALUE. SRC_IN repaints the drawable in the color and keeps its alpha shape.
    if(bg != null && color > Integer.MIN_VALUE)
      bg.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }

  public int getTintStyle() {
    return tintStyle;
  }
}

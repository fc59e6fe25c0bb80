/*
 * Measures a MaxHeightScrollView that holds one 200-pixel child, with an exact width of 300. With
 * no max height declared, the view measures 200 both under a 500 AT_MOST limit and under an
 * UNSPECIFIED one. After setMaxHeight(150), the same UNSPECIFIED measure gives 150.
 */
package com.cymevo.acr.custom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A scroll view declared without a max height is not capped: it takes its content's height. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaxHeightScrollViewTest {
  @Test
  public void withoutMaxHeightTheContentKeepsItsHeight() {
    Context context = RuntimeEnvironment.getApplication();
    // An empty attribute set gives the view no max height from XML.
    MaxHeightScrollView view = new MaxHeightScrollView(context, Robolectric.buildAttributeSet().build());
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    View child = new View(context);
    child.setMinimumHeight(200);
    view.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
    // AT_MOST 500 leaves room above the 200-pixel child, so a result of 200 is the content's
    // height rather than the parent's limit.
    view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
    assertEquals(200, view.getMeasuredHeight());
  }

  @Test
  public void anUnboundedParentDoesNotCollapseIt() {
    Context context = RuntimeEnvironment.getApplication();
    MaxHeightScrollView view = new MaxHeightScrollView(context, Robolectric.buildAttributeSet().build());
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    View child = new View(context);
    child.setMinimumHeight(200);
    view.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
    // The size here is 0 with UNSPECIFIED; a view that took that size as its cap would measure 0
    // instead of 200.
    view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    assertEquals(200, view.getMeasuredHeight());
    view.setMaxHeight(150);  // with a cap, the content is cut to it
    // The spec is the same unbounded one as before, so the drop from 200 to 150 comes only from
    // the cap.
    view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    assertEquals(150, view.getMeasuredHeight());
  }
}

/*
 * Links SplashInitActivity's five bound view fields to views in a layout and releases them again.
 * The constructor looks each id up in source and assigns the result to the matching target field.
 * Butter Knife's findRequiredViewAsType throws an IllegalStateException when the id is absent or
 * the view has another type, naming the field from its text argument. unbind nulls every field and
 * the stored target, so calling it a second time throws.
 */
package com.cymevo;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.customviews.widgets.theme.ThemeLinearLayout;

public class SplashInitActivity_ViewBinding implements Unbinder {
  private SplashInitActivity target;

  public SplashInitActivity_ViewBinding(SplashInitActivity target, View source) {
    this.target = target;

    target.scrollView2 = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView2'", HorizontalScrollView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    target.getStartedTextLabel = Utils.findRequiredViewAsType(source, R.id.linearlayout_splash_get_glynking, "field 'getStartedTextLabel'", ThemeLinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'img'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'img2'", ImageView.class);
  }

    @Override
    public void unbind() {
        SplashInitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView2 = null;
        target.scrollView = null;
        target.getStartedTextLabel = null;
        target.img = null;
        target.img2 = null;
    }
}

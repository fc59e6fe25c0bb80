/*
 * Links SplashScreenActivity's view fields, a skip label, three controller views and two Lottie
 * animation views, to views found in source, and clears them in unbind. Any id that cannot be
 * found makes the constructor throw, naming the field. unbind nulls the target reference first, so
 * a repeated unbind throws "Bindings already cleared." instead of acting twice.
 */
package com.cymevo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    // findRequiredView is used for fields typed as plain View, so only the presence of the id is
    // checked, not the view's class.
    target.lottieControllerView = Utils.findRequiredView(source, R.id.view, "field 'lottieControllerView'");
    target.lottieControllerPrevious = Utils.findRequiredView(source, R.id.view_back, "field 'lottieControllerPrevious'");
    target.lottieControllerNext = Utils.findRequiredView(source, R.id.view_next, "field 'lottieControllerNext'");
    target.lottieSplashAnimation = Utils.findRequiredViewAsType(source, R.id.lav_splash_screen, "field 'lottieSplashAnimation'", LottieAnimationView.class);
    target.lottieNextAnimation = Utils.findRequiredViewAsType(source, R.id.lav_next_animation, "field 'lottieNextAnimation'", LottieAnimationView.class);
  }

    @Override
    public void unbind() {
        SplashScreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSkip = null;
        target.lottieControllerView = null;
        target.lottieControllerPrevious = null;
        target.lottieControllerNext = null;
        target.lottieSplashAnimation = null;
        target.lottieNextAnimation = null;
    }
}

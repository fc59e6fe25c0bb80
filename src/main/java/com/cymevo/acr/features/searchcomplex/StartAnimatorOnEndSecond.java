/*
 * Starts the stored animator once the animator it listens to ends or is cancelled, exactly as
 * StartAnimatorOnEnd does. It is used for avatar 5 in the second group.
 */
package com.cymevo.acr.features.searchcomplex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

public final class StartAnimatorOnEndSecond extends AnimatorListenerAdapter {
   final ObjectAnimator animator;

   StartAnimatorOnEndSecond(ObjectAnimator animator) {
      this.animator = animator;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      this.animator.start();
   }
}

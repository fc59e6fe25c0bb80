/*
 * Chains two animators: registered on one animator, it starts the stored animator when that one
 * ends, which also happens after a cancel. Here it makes an avatar's shrink run straight into its
 * grow.
 */
package com.cymevo.acr.features.searchcomplex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

public final class StartAnimatorOnEnd extends AnimatorListenerAdapter {
   final ObjectAnimator animator;

   StartAnimatorOnEnd(ObjectAnimator animator) {
      this.animator = animator;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      this.animator.start();
   }
}

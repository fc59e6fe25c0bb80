/*
 * Confirms that a request to join a community was submitted. onCreate reads the community id, name
 * and image from the launching intent and shows the image with a message that puts the name in
 * bold. It then wires a send-reminder button and a logout button, sets the shared-element
 * transitions and starts an avatar flip loop. animateFirstPairs and animateSecondGroup call each
 * other from animator end listeners, so the groups keep alternating until the activity is
 * finishing or destroyed. Back presses use a flag that a delayed handler clears, and views are
 * looked up through a lazily built id cache.
 */
package com.cymevo.acr.features.searchcomplex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.LogoutTask;
import com.cymevo.R;
import com.cymevo.ViewIds;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;

import flow.gate.action.ActionGate;
import flow.gate.action.ActionGate.GateCallback;
import com.cymevo.util.ImageLoader;

import java.util.HashMap;

public final class CommuntiyRegSuccessActivity extends BaseActivity
    implements ActivityCallback {
  /**
   * These empty-string defaults remain when the intent carries no extras at all.
   */
  private String communityId = "";
  private String communityName = "";
  private String communityImage = "";
  /**
   * True for three seconds after a first back press, then cleared by the runnable posted in
   * onBackPressed.
   */
  private boolean doubleBackPressed;
  /**
   * Raw map from view id to view, created on first use by findCachedViewById.
   */
  private HashMap viewCache;
  /**
   * Used as the shared-element return transition: the bounds change over 500 ms, starting slow and
   * speeding up.
   */
  private Transition createAccelerateBoundsTransition() {
    android.transition.ChangeBounds bounds = new android.transition.ChangeBounds();
    bounds.setInterpolator(new android.view.animation.AccelerateInterpolator());
    bounds.setDuration(500);
    return bounds;
  }
  /**
   * Used as the shared-element enter transition: the same 500 ms bounds change, starting fast and
   * slowing down.
   */
  private Transition createDecelerateBoundsTransition() {
    android.transition.ChangeBounds bounds = new android.transition.ChangeBounds();
    bounds.setInterpolator(new android.view.animation.DecelerateInterpolator());
    bounds.setDuration(500);
    return bounds;
  }
  // A second press within three seconds sends the task to the background.
  @Override
  public void onBackPressed() {
    // A toast is built on every press but shown only on the first one.
    Toast toast = Toast.makeText(this, R.string.doubleback_exit_message, Toast.LENGTH_SHORT);
    if (this.doubleBackPressed) {
      toast.cancel();
      this.moveTaskToBack(true);
      return;
    }

    // The handler runs on the calling thread's looper, here the main thread, and clears the flag
    // after 3000 ms; for example, presses at 0 s and 2.5 s send the task back, while presses at 0
    // s and 3.5 s only show the toast twice.
    doubleBackPressed = true;
    toast.show();
    (new Handler()).postDelayed(new Runnable() {
      @Override
      public final void run() {
        CommuntiyRegSuccessActivity.this.setDoubleBackPressed(false);
      }
    }, 3000L);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    String stringExtra;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_communtiy_reg_success);
    Intent intent = this.getIntent();
    // Extras are read only when the intent carries a bundle; otherwise the empty-string defaults
    // stay.
    if (intent.getExtras() != null) {
      communityId = this.getIntent().getStringExtra("communityId").toString();
      stringExtra = this.getIntent().getStringExtra("communityName");
      communityName = stringExtra;
      stringExtra = this.getIntent().getStringExtra("communityImage");
      communityImage = stringExtra;
      stringExtra = this.getIntent().getStringExtra("communityAddress");
    }

    ImageView hexagon = (ImageView)this.findCachedViewById(ViewIds.hexagon);
    ImageLoader.load(hexagon, this.communityImage);
    // The name sits inside a bold tag, and Html.fromHtml below turns that markup into styled text
    // for the TextView.
    stringExtra = (new StringBuilder()).append("Your request to join <b> ").append(this.communityName).append(" </b> has been submitted to the management for approval.").toString();
    TextView thanksMsgText = (TextView)this.findCachedViewById(ViewIds.thanks_msg_text);
    thanksMsgText.setText(Html.fromHtml(stringExtra));
    ((TextView)this.findCachedViewById(ViewIds.sendReminder)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The reminder screen opens only if ActionGate calls onProceed; the community id is passed
        // on, and overridePendingTransition(0, 0) turns off the window animation.
        ActionGate.getInstance().check(CommuntiyRegSuccessActivity.this, new GateCallback() {
          @Override
          public final void onProceed() {
            Intent i = new Intent(CommuntiyRegSuccessActivity.this, SendReminderActivity.class);
            i.putExtra("communityId", CommuntiyRegSuccessActivity.this.getCommunityId());
            CommuntiyRegSuccessActivity.this.startActivity(i);
            CommuntiyRegSuccessActivity.this.overridePendingTransition(0, 0);
          }
        });
      }
    });
    Window window = this.getWindow();
    // Decelerating bounds are used for entering and accelerating bounds for returning, both built
    // by the helpers above.
    window.setSharedElementEnterTransition(this.createDecelerateBoundsTransition());
    window = this.getWindow();
    window.setSharedElementReturnTransition(this.createAccelerateBoundsTransition());

    LinearLayout backBtn = (LinearLayout)this.findCachedViewById(ViewIds.back_btn);
    // The header shows a logout button in place of the back button, so the only ways out are
    // logout or the double back press.
    backBtn.setVisibility(View.GONE);
    LinearLayout logoutBtn = (LinearLayout)this.findCachedViewById(ViewIds.logout_btn);
    logoutBtn.setVisibility(View.VISIBLE);
    ((LinearLayout)this.findCachedViewById(ViewIds.logout_btn)).setOnClickListener(new View.OnClickListener() {
      // LogoutTask runs with an empty argument array on each tap.
      @Override
      public final void onClick(View it) {
        (new LogoutTask(CommuntiyRegSuccessActivity.this)).execute(new String[0]);
      }
    });
    // Starts the avatar loop, which runs until the activity is finishing or destroyed.
    this.animateFirstPairs();
  }

  // Flips avatars 1 and 4, then hands over to the second group; the two groups alternate until the activity finishes.
  public final void animateFirstPairs() {
    // Each avatar container flips horizontally: scaleX goes from 1 to 0 after a 2000 ms delay,
    // then a second animator brings it back from 0 to 1; with the default 300 ms duration, a
    // container is edge-on at about 2300 ms and whole again at about 2600 ms.
    final ObjectAnimator oa1 = ObjectAnimator.ofFloat(findCachedViewById(ViewIds.people_img1_ll), "scaleX", new float[]{1.0F, 0.0F});
    oa1.setStartDelay(2000L);
    final ObjectAnimator oa2 = ObjectAnimator.ofFloat(CommuntiyRegSuccessActivity.this.findCachedViewById(ViewIds.people_img1_ll), "scaleX", new float[]{0.0F, 1.0F});
    final ObjectAnimator oa3 = ObjectAnimator.ofFloat(this.findCachedViewById(ViewIds.people_img4_ll), "scaleX", new float[]{1.0F, 0.0F});
    oa3.setStartDelay(2000L);
    final ObjectAnimator oa4 = ObjectAnimator.ofFloat(this.findCachedViewById(ViewIds.people_img4_ll), "scaleX", new float[]{0.0F, 1.0F});
    oa1.setInterpolator(new DecelerateInterpolator());
    oa2.setInterpolator(new AccelerateDecelerateInterpolator());
    oa3.setInterpolator(new DecelerateInterpolator());
    oa4.setInterpolator(new AccelerateDecelerateInterpolator());
    oa1.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The picture is swapped while the container is edge-on, so the grow animation reveals the
        // new image.
        super.onAnimationEnd(animation);
        ((ImageView)CommuntiyRegSuccessActivity.this.findCachedViewById(ViewIds.people_img1)).setImageResource(R.drawable.acr_people_pic_4);
        oa2.start();
        // Only oa1's end hands over to the second group, so avatar 1 drives the loop; the check
        // stops the chain once the activity is finishing or destroyed, though animators already
        // started still run to their end.
        if (!CommuntiyRegSuccessActivity.this.isFinishing() && !CommuntiyRegSuccessActivity.this.isDestroyed()) {
          CommuntiyRegSuccessActivity.this.animateSecondGroup();
        }
      }
    });
    // Avatar 4 swaps its picture the same way but schedules nothing further.
    oa3.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ((ImageView)CommuntiyRegSuccessActivity.this.findCachedViewById(ViewIds.people_img4)).setImageResource(R.drawable.acr_people_pic_1);
        oa4.start();
      }
    });
    // Both flips start together with the same 2000 ms delay, so avatars 1 and 4 turn in step.
    oa1.start();
    oa3.start();
  }

  /**
   * Flips avatars 2, 3 and 5 together with the same delay and timing as the first group, without
   * changing their pictures, and hands back to animateFirstPairs once avatar 2 has shrunk.
   */
  public final void animateSecondGroup() {
    final ObjectAnimator oa1 = ObjectAnimator.ofFloat(this.findCachedViewById(ViewIds.people_img2_ll), "scaleX", new float[]{1.0F, 0.0F});
    oa1.setStartDelay(2000L);
    final ObjectAnimator oa2 = ObjectAnimator.ofFloat(this.findCachedViewById(ViewIds.people_img2_ll), "scaleX", new float[]{0.0F, 1.0F});
    final ObjectAnimator oa3 = ObjectAnimator.ofFloat(this.findCachedViewById(ViewIds.people_img3_ll), "scaleX", new float[]{1.0F, 0.0F});
    oa3.setStartDelay(2000L);
    final ObjectAnimator oa4 = ObjectAnimator.ofFloat(this.findCachedViewById(ViewIds.people_img3_ll), "scaleX", new float[]{0.0F, 1.0F});
    final ObjectAnimator oa5 = ObjectAnimator.ofFloat(this.findCachedViewById(ViewIds.people_img5_ll), "scaleX", new float[]{1.0F, 0.0F});
    oa5.setStartDelay(2000L);
    final ObjectAnimator oa6 = ObjectAnimator.ofFloat(this.findCachedViewById(ViewIds.people_img5_ll), "scaleX", new float[]{0.0F, 1.0F});
    oa1.setInterpolator(new DecelerateInterpolator());
    oa2.setInterpolator(new AccelerateDecelerateInterpolator());
    oa3.setInterpolator(new DecelerateInterpolator());
    oa4.setInterpolator(new AccelerateDecelerateInterpolator());
    oa5.setInterpolator(new DecelerateInterpolator());
    oa6.setInterpolator(new AccelerateDecelerateInterpolator());
    oa1.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        oa2.start();
        // This is the same guard as in animateFirstPairs: a new round of the first group is built
        // only while the activity is still live.
        if (!CommuntiyRegSuccessActivity.this.isFinishing() && !CommuntiyRegSuccessActivity.this.isDestroyed()) {
          CommuntiyRegSuccessActivity.this.animateFirstPairs();
        }
      }
    });
    // Avatars 3 and 5 only chain their own shrink to their grow through the helper listeners.
    oa3.addListener(new StartAnimatorOnEnd(oa4));
    oa5.addListener(new StartAnimatorOnEndSecond(oa6));
    oa1.start();
    oa3.start();
    oa5.start();
  }

  /**
   * Read by the reminder click callback to pass the id on.
   */
  public final String getCommunityId() {
    return this.communityId;
  }
  /**
   * Called by the delayed runnable to end the double-press window.
   */
  public final void setDoubleBackPressed(boolean pressed) {
    this.doubleBackPressed = pressed;
  }
  /**
   * Returns the view for id, calling findViewById only on the first request and serving the cached
   * view after that; a null result is stored, but because get then returns null it is looked up
   * again next time.
   */
  public View findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }
}

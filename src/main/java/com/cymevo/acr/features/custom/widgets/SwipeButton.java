/*
 * A slide-to-unlock control: the user drags a hexagon knob along a track, and releasing it past
 * the halfway point snaps it to the end, swaps in an end icon and tint, and calls a SwipeListener.
 * The touch listener from getButtonTouchListener moves the knob and fades the center label and end
 * background, while resetSlider and completeSlide animate the release. The redeemed flag is set by
 * notifyUnlocked or by the three setRedeemed methods. Once set, it blocks dragging and makes a tap
 * on the track dial a number, copy the center text or open a link. The unlocked state parses the
 * colors and icon that setTintColor and setEndDrawable store, so those are called before any
 * unlock.
 */
package com.cymevo.acr.features.custom.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BrowserActivity;
import com.cymevo.analytics.event.Analytics;
import com.cymevo.util.DialogHelper;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;

public class SwipeButton extends RelativeLayout {

  /**
   * Selects the icon and knob tint that setEndDrawable loads; only the link case also sets an end
   * label.
   */
  public enum EndDrawableType {
    SHOW_COPY_DRAWABLE,
    SHOW_CALL_DRAWABLE,
    SHOW_LINK_DRAWABLE
  }

  /**
   * Label color applied on unlock or redeem, parsed with Color.parseColor.
   */
  private String textColor = "#FFFFFF";
  /**
   * Text that completeSlide puts in the center; it stays empty unless setEndDrawable chose the
   * link type.
   */
  private String endText = "";
  /**
   * Knob background tint after unlock; only setEndDrawable assigns it.
   */
  private String endButtonTint;
  private String tintColor;

  /**
   * Called by notifyUnlocked, so it must be set through setSwipeListner before the first unlock.
   */
  SwipeListener swipeListener;

  private Drawable lockedIcon, unlockedIcon;
  private Drawable endIcon;

  @BindView(R.id.slide_btn)
  ImageView slidingButton;
  @BindView(R.id.slide_btn_ll)
  HexagonView slidingButtonLL;
  @BindView(R.id.slider_bg)
  RelativeLayout slider;
  @BindView(R.id.center_text)
  TextView centerText;
  @BindView(R.id.slide_icon)
  ImageView slideIcon;
  @BindView(R.id.end_bg_view)
  ImageView sliderEndBg;

  /**
   * Knob X recorded at the first accepted move and kept for every later drag; it starts at
   * endMargin, 12, from initViews.
   */
  private float initialSlideX;
  private int slidingButtonWidth;
  /**
   * Gap in pixels between the knob and either end of the track, used by every knob placement.
   */
  private int endMargin = 12;
  /**
   * True from the first accepted move until resetSlider's animation ends, so a drag can continue
   * beyond the 115-pixel start zone.
   */
  private boolean dragging;
  /**
   * Once true, moves are refused and the track's click listener acts; nothing sets it back to
   * false.
   */
  private boolean redeemed;

  public SwipeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context, attrs, -1, -1);
  }

  private View.OnTouchListener getButtonTouchListener() {
    return new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN falls through to the final return true, which keeps the view receiving the
        // later MOVE and UP events.
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            break;

          case MotionEvent.ACTION_MOVE:
            if (redeemed) {
              return false;
            }
            // A drag only starts near the left edge (where the button sits) or continues one already started
            // We change its X position to be this touch position
            // We also change the opacity of the text in the center of the button (If the text is still in the center)
            // We also dynamically change how visible the end background is
            // As we move the button from 0 X to maximum X
            if (event.getX() <= 115 || dragging) {
              dragging = true;
              if (initialSlideX == 0) {
                initialSlideX = slidingButtonLL.getX();
              }

              // The knob follows the finger, centered on it, while it stays fully on the track.
              // With width 1000, knob 200 and touch at 500, X is 400, label alpha is 1 - 1.3 * 600
              // / 1000 = 0.22 and end background alpha is 0.6.
              if (event.getX() > initialSlideX + slidingButtonLL.getWidth() / 2 &&
                  event.getX() + slidingButtonLL.getWidth() / 2 < getWidth()) {
                slidingButtonLL.setX(event.getX() - slidingButtonLL.getWidth() / 2);
                centerText.setAlpha(1 - 1.3f * (slidingButtonLL.getX() + slidingButtonLL.getWidth()) / getWidth());
                sliderEndBg.setAlpha((1.0f * (slidingButtonLL.getX() + slidingButtonLL.getWidth()) / getWidth()));
                slideIcon.setImageDrawable(unlockedIcon);
              }
              // When the knob would overrun the right edge, it snaps to its end position instead.
              // With the numbers above, touch at 950 gives X = 1000 - 12 - 200 = 788.
              if (event.getX() + slidingButtonLL.getWidth() / 2 > getWidth() &&
                  slidingButtonLL.getX() + slidingButtonLL.getWidth() / 2 < getWidth()) {
                slidingButtonLL.setX(getWidth() - endMargin - slidingButtonLL.getWidth());
              }

              // Near the left edge, the inner button image, not the hexagon, is pulled back to the
              // margin.
              if (event.getX() < slidingButton.getWidth() / 2) {
                if (slidingButton.getX() > 0) {
                  slidingButton.setX(0 + endMargin);
                }
              }

              return true;
            } else {
              return false;
            }

          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            // The user removed his finger
            // If he slid it to more than half the width
            // We consider that he wants to get what this button is
            // Then we complete the slide
            // If he did not, we reset the button to the start
            // And we reset the slide text opacity to 100%
            slidingButtonWidth = slidingButtonLL.getWidth();
            // The halfway test uses the knob's right edge. With width 1000 and knob 200, X 400
            // gives 600 > 500 and completes, while X 250 gives 450 and resets.
            if (slidingButtonLL.getX() + slidingButtonLL.getWidth() > getWidth() * 0.5) {
              completeSlide();

              // notifyUnlocked sets redeemed here at once, so the same check at the end of
              // completeSlide's animation finds it true and the listener fires once per swipe.
              if (!redeemed) {
                notifyUnlocked();
              }
            } else {
              resetSlider();
            }
            return true;

          default:
            return false;

        }
        return true;
      }
    };
  }

  /**
   * Starts the dialer only when some activity resolves ACTION_DIAL; otherwise it shows an alert
   * that includes the number.
   */
  private void dialNumber(String phoneNumber) {
    Intent callIntent = new Intent(Intent.ACTION_DIAL);
    callIntent.setData(Uri.parse("tel:" + phoneNumber));
    if (getContext().getPackageManager().queryIntentActivities(callIntent, 0).size() > 0) {
      getContext().startActivity(callIntent);
    } else {
      DialogHelper dialogHelper = new DialogHelper();
      dialogHelper.showAlertDialog(getContext().getString(R.string.alert_title_label), getContext().getString(R.string.dialer_not_found_label), getContext().getString(R.string.phone_number_label) + " : " + phoneNumber, getContext());
    }

  }

  /**
   * Copies whatever the center label shows, which after setReedemedCode is the code. An empty
   * label gives only a toast, with no analytics event and no clipboard change.
   */
  private void copyCodeToClipboard() {
    String copyData = centerText.getText().toString();
    if (TextUtils.isEmpty(copyData)) {
      Toast.makeText(
          getContext(),
          "Nothing Copied",
          Toast.LENGTH_SHORT
      )
          .show();
    } else {

      Analytics.AnalyticsEvent ev = Analytics.newEvent();
      ev.setName("Offers_CopiedCode");
      ev.send();

      Toast.makeText(
          getContext(),
          "Copied to clipboard",
          Toast.LENGTH_SHORT
      )
          .show();

      ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Copied Text", copyData);
      clipboard.setPrimaryClip(clip);
    }
  }

  /**
   * Inflates the layout into this view and binds the fields; the style arguments are not used. The
   * knob starts at the margin with the locked icon, and the touch listener covers the whole
   * control.
   */
  private void initViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.acr_swipe_button, this);
    ButterKnife.bind(view);

    lockedIcon = ContextCompat.getDrawable(getContext(), R.drawable.acr_icon_locked_ic);
    unlockedIcon = ContextCompat.getDrawable(getContext(), R.drawable.acr_icon_un_locked_ic);
    slideIcon.setImageDrawable(lockedIcon);
    slidingButtonLL.setX(endMargin);

    setOnTouchListener(getButtonTouchListener());
  }

  /**
   * Animates the knob back to the margin over 200 ms while the label returns to full opacity. The
   * locked icon, the hidden end background and the cleared drag flag are restored only when the
   * slide animation ends.
   */
  private void resetSlider() {
    final ValueAnimator slideAnimator = ValueAnimator.ofFloat(slidingButtonLL.getX(), endMargin);

    slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    slideAnimator.addUpdateListener(animation -> {
      float value = (float) slideAnimator.getAnimatedValue();
      slidingButtonLL.setX(value);
    });
    slideAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        slideIcon.setImageDrawable(lockedIcon);
        sliderEndBg.setAlpha(0f);
        dragging = false;
      }
    });

    ObjectAnimator labelAnimator = ObjectAnimator.ofFloat(centerText, "alpha", 1);

    slideAnimator.setDuration(200);
    AnimatorSet animationSet = new AnimatorSet();
    animationSet.playTogether(labelAnimator, slideAnimator);
    animationSet.start();
  }

  /**
   * Animates the knob to X = width - endMargin - knob width and shows endText at full opacity. The
   * end listener notifies only if nothing has set redeemed by then.
   */
  private void completeSlide() {
    final ValueAnimator slideAnimator = ValueAnimator.ofFloat(slidingButtonLL.getX(), getWidth() - endMargin - slidingButtonLL.getWidth());

    slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    slideAnimator.addUpdateListener(animation -> {
      float value = (float) slideAnimator.getAnimatedValue();
      slidingButtonLL.setX(value);
    });
    slideAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!redeemed) {
          notifyUnlocked();
        }
      }
    });

    centerText.setText(endText);
    ObjectAnimator labelAnimator = ObjectAnimator.ofFloat(centerText, "alpha", 1);
    slideAnimator.setDuration(200);
    AnimatorSet animationSet = new AnimatorSet();
    animationSet.playTogether(labelAnimator, slideAnimator);
    animationSet.start();
  }

  /**
   * Stores the icon and tint for later unlocks without changing what is on screen. Any type other
   * than copy or call is handled as link, which also sets endText.
   */
  public void setEndDrawable(EndDrawableType type) {
    if (type.equals(EndDrawableType.SHOW_COPY_DRAWABLE)) {
      endIcon = ContextCompat.getDrawable(getContext(), R.drawable.acr_ic_offer_copy);
      endButtonTint = "#FFFFFF";
    } else if (type.equals(EndDrawableType.SHOW_CALL_DRAWABLE)) {
      endIcon = ContextCompat.getDrawable(getContext(), R.drawable.call_icon);
      endButtonTint = "#FFFFFF";
    } else {
      endIcon = ContextCompat.getDrawable(getContext(), R.drawable.acr_icon_offer_arrow_ic);
      endButtonTint = "#42000000";
      endText = getContext().getString(R.string.unlocked_take_me_there);
    }
  }

  /**
   * Shows the control already redeemed, with the knob at the end position computed from the
   * current width. A tap on the track logs an event and dials the number.
   */
  public void setRedeemCall(String phoneNumber) {
    centerText.setText(getContext().getString(R.string.unlocked_call));
    centerText.setAlpha(1);
    centerText.setTextColor(Color.parseColor(textColor));
    redeemed = true;
    slidingButtonLL.setX(getWidth() - endMargin - slidingButtonLL.getWidth());
    slidingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(endButtonTint)));
    slideIcon.setImageDrawable(endIcon);
    sliderEndBg.setImageTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
    sliderEndBg.setAlpha(1f);
    slider.setOnClickListener(v -> {
      if (redeemed) {
        Analytics.newEvent().setName("Offers_ClickedCall").send();

        dialNumber(phoneNumber);
      }
    });

  }

  /**
   * Uses the same redeemed layout with the code as the label. Unlike the other two, it also tints
   * the inner button image, and a tap copies the code.
   */
  public void setReedemedCode(String code) {
    centerText.setText(code);
    centerText.setAlpha(1);
    centerText.setTextColor(Color.parseColor(textColor));
    redeemed = true;
    slidingButtonLL.setX(getWidth() - endMargin - slidingButtonLL.getWidth());
    slidingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(endButtonTint)));
    slideIcon.setImageDrawable(endIcon);
    slidingButton.setImageTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
    sliderEndBg.setImageTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
    sliderEndBg.setAlpha(1f);
    slider.setOnClickListener(v -> {
      if (redeemed) {
        copyCodeToClipboard();
      }
    });
  }

  /**
   * Uses the same redeemed layout with the take-me-there label. A tap logs an event and opens the
   * link in BrowserActivity under the "keyWebUrl" extra.
   */
  public void setReedemedLink(String link) {
    centerText.setText(getContext().getString(R.string.unlocked_take_me_there));
    centerText.setAlpha(1);
    centerText.setTextColor(Color.parseColor(textColor));
    redeemed = true;
    slidingButtonLL.setX(getWidth() - endMargin - slidingButtonLL.getWidth());
    slidingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(endButtonTint)));
    slideIcon.setImageDrawable(endIcon);
    sliderEndBg.setImageTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
    sliderEndBg.setAlpha(1f);
    slider.setOnClickListener(v -> {
      if (redeemed) {
        Analytics.newEvent().setName("Offers_ClickedLink").send();

        Intent intent = new Intent(v.getContext(), BrowserActivity.class);
        intent.putExtra("keyWebUrl", link);
        v.getContext().startActivity(intent);
      }
    });
  }

  public void setSwipeListner(SwipeListener sl) {
    this.swipeListener = sl;
  }


  /**
   * Kept for later unlocks and applied at once to the knob and the end background.
   */
  public void setTintColor(String tintColor) {
    this.tintColor = tintColor;
    slidingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
    sliderEndBg.setImageTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
  }

  /**
   * Shows the unlocked state and notifies the listener when the button is slid more than 50%
   */
  public void notifyUnlocked() {
    // Parses endButtonTint and tintColor as stored by setEndDrawable and setTintColor, then calls
    // the listener before setting redeemed.
    slidingButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(endButtonTint)));
    centerText.setTextColor(Color.parseColor(textColor));
    slideIcon.setImageDrawable(endIcon);
    sliderEndBg.setImageTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
    sliderEndBg.setAlpha(1f);
    swipeListener.onSwiped();
    redeemed = true;
  }

  /**
   * Receives one callback per completed swipe.
   */
  public interface SwipeListener {
    void onSwiped();
  }
}

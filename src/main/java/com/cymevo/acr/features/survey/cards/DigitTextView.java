/*
 * Shows an integer that rolls one step at a time toward a requested value. Two text views from the
 * inflated layout take turns: the current one slides out while the next one, already holding the
 * neighbouring value, slides in from the opposite edge. When a step's animation ends, the current
 * view takes the new text and returns to its resting offset. setValue then calls itself again
 * until the target is shown, so a jump of n takes n animations.
 */
package com.cymevo.acr.features.survey.cards;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cymevo.R;

import java.util.Locale;

public class DigitTextView extends FrameLayout {

    /**
     * currentText holds the value shown at rest; nextText carries the value that enters during a
     * step and stays at offset zero once the step ends.
     */
    TextView currentText,nextText;

    /**
     * Length of each single-step slide in milliseconds, so a change of 5 takes five of these back
     * to back.
     */
    private static int animationDuration = 250;

    public DigitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout into this frame; the layout must contain views with both ids looked
        // up below.
        LayoutInflater.from(context).inflate(R.layout.acr_digit_text_view,this);

        //initialize the textview
        currentText = getRootView().findViewById(R.id.currentTextView);
        nextText= getRootView().findViewById(R.id.nextTextView);
        nextText.setTranslationY(getHeight());
    }

    public void setValue(final int newValue)
    {
        // An empty view is seeded with the target itself, so the parse below yields newValue and
        // neither branch runs: the first call shows the number without animation.
        if(currentText.getText()==null || currentText.getText().length()==0)
            currentText.setText(String.format(Locale.getDefault(), "%d", newValue));

            int currentValue

                    = Integer.parseInt(currentText.getText().toString());

            // Counting down: the current number slides up out of view while the next one, one
            // lower, rises from below. For 5 to 3 this shows 4, then the end listener calls
            // setValue(3) again to show 3.
            if(currentValue>newValue)
            {
                nextText.setText(String

                        .format(Locale.getDefault(), "%d", currentValue-1));
                currentText

                        .animate()

                        .translationY(-getHeight())

                        .setDuration(animationDuration)

                        .start();

                nextText.setTranslationY(nextText.getHeight());

                nextText.animate()

                        .translationY(0)

                        .setDuration(animationDuration)

                        .setListener(new Animator.AnimatorListener() {

                            @Override

                            public void onAnimationStart(Animator animation) {

                            }

                            @Override

                            public void onAnimationEnd(Animator animation) {

                                currentText.setText(String

                                        .format(Locale.getDefault(), "%d", currentValue-1));


                                currentText.setTranslationY(0);


                                // Recurses only while the target is still more than one step away;
                                // the captured currentValue is this step's starting value, not the
                                // value now on screen.
                                if (currentValue - 1 != newValue)

                                    setValue(newValue);


                            }

                            @Override

                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override

                            public void onAnimationRepeat(Animator animation) {

                            }

                        })

                        .start();


            }else if(currentValue<newValue)

            {

                nextText.setText(String

                        .format(Locale.getDefault(), "%d", currentValue+1));

                currentText

                        .animate()

                        .translationY(getHeight())

                        .setDuration(animationDuration)

                        .start();

                // Counting up mirrors the branch above: the next number enters from above while
                // the current one slides down.
                nextText.setTranslationY(-nextText.getHeight());

                nextText.animate()

                        .translationY(0)

                        .setDuration(animationDuration)

                        .setListener(new Animator.AnimatorListener() {

                            @Override

                            public void onAnimationStart(Animator animation) {

                            }

                            @Override

                            public void onAnimationEnd(Animator animation) {

                                currentText.setText(String

                                        .format(Locale.getDefault(), "%d", currentValue+1));


                                currentText.setTranslationY(0);


                                if (currentValue + 1 != newValue)

                                    setValue(newValue);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override

                            public void onAnimationRepeat(Animator animation) {

                            }

                        })

                        .start();

            }

    }
}

/*
 * A tooltip card that inflates its own layout, binds its views and wires three click handlers.
 * Tapping the title or the description hides the card and opens group creation, and tapping the
 * cancel icon only hides it. Each of these handlers sets the public dismissed flag. Once it is
 * set, every later setVisibleAnimated call hides the card, even when asked to show it.
 */
package com.cymevo.acr.features.tabscreen;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.features.groups.CreateGroupActivity;

public class CreateGroupToolTipCard extends RelativeLayout {

    @BindView(R.id.rootLayout)
    RelativeLayout rootView;

    @BindView(R.id.imgview_cancel_tooltip)
    ImageView cancelToolTip;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.description)
    TextView description;

    /**
     * Nothing in this class ever sets it back to false, so a dismissal lasts for the life of this
     * view.
     */
    public Boolean dismissed = false;

    /**
     * Kept so that the title click can start the create-group screen.
     */
    private Context context;

    public CreateGroupToolTipCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    private void init(){
        // Inflating with this as parent adds the layout's views as children. ButterKnife.bind must
        // come after this call because it looks those views up.
        LayoutInflater.from(getContext()).inflate(R.layout.acr_create_group_tool_tip, this);
        ButterKnife.bind(this);
        title.setOnClickListener(v -> {
            dismissed = true;
            setVisibleAnimated(false);
            CreateGroupActivity.startCreateGroup(context);
        });
        description.setOnClickListener(v -> {
            // Reuses the title handler, so a tap on the description also dismisses the card and
            // opens group creation.
            title.performClick();
        });
        cancelToolTip.setOnClickListener(v -> {
            dismissed = true;
            setVisibleAnimated(false);
        });
    }

    /**
     * Checks only rootView's visibility, not this card's own visibility or alpha.
     */
    public boolean isVisible() {
        return rootView.getVisibility() == RelativeLayout.VISIBLE;
    }

    public void setVisibleAnimated(Boolean visible){
        // The card hides when visible is false or dismissed is set. For example, dismissed=true
        // with visible=true still takes this branch.
        if(!visible || dismissed) {
            if (rootView.getVisibility() == RelativeLayout.VISIBLE) {
                // A 50 ms fade to alpha 0, with GONE applied only when the animation ends. Alpha
                // stays 0 afterwards.
                rootView.animate().setDuration(50).alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rootView.setVisibility(RelativeLayout.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else
                rootView.setVisibility(RelativeLayout.GONE);
        } else {
            // Setting VISIBLE and alpha 0 before animating makes the fade start from transparent,
            // even after an earlier hide left alpha at 0.
            rootView.setVisibility(RelativeLayout.VISIBLE);
            rootView.setAlpha(0);
            // A 300 ms fade to full opacity.
            rootView.animate().setDuration(300).alpha(1f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rootView.setVisibility(RelativeLayout.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Sets the flag without touching visibility, so the card hides at the next setVisibleAnimated
     * call.
     */
    public void markDismissed(){
        dismissed = true;
    }
}

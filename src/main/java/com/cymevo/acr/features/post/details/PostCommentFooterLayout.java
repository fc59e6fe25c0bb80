/*
 * Wraps the cardview_post_footer layout in a FrameLayout and exposes its two text views, so a
 * caller can set the footer line and show or hide the comments title in one call.
 */
package com.cymevo.acr.features.post.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cymevo.R;

public class PostCommentFooterLayout extends FrameLayout {

    /**
     * Public so callers can reach the inflated views directly; both are assigned once by initView
     * during construction.
     */
    public TextView noCommentsLine = null;
    public TextView commentsTitle = null;

    public PostCommentFooterLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cardview_post_footer, this);
        noCommentsLine = findViewById(R.id.no_comments_line);
        commentsTitle = findViewById(R.id.comments_title);
    }

    /**
     * Sets the line from a string resource id and shows the title only when hasComments is true;
     * GONE, unlike INVISIBLE, also gives up the title's layout space.
     */
    public void setNoCommentsRes(int res_id, boolean hasComments){
        noCommentsLine.setText(res_id);
        if(hasComments){
            commentsTitle.setVisibility(VISIBLE);
        }else{
            commentsTitle.setVisibility(GONE);
        }
    }

    /**
     * Same as setNoCommentsRes but takes literal text instead of a resource id.
     */
    public void setNoCommentsText(String text, boolean hasComments){
        noCommentsLine.setText(text);
        if(hasComments){
            commentsTitle.setVisibility(VISIBLE);
        }else{
            commentsTitle.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

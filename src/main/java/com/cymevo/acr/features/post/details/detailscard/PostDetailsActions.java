package com.cymevo.acr.features.post.details.detailscard;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

/**
 * Makes and drives the details card at the top of the post screen: a complaint card for
 * "DETAIL_CARD_TYPE_COMPLAINT", a post card otherwise. The card is made on the first bindPost.
 */
public class PostDetailsActions {

    public interface PostActionListener extends PostCardCallbacks.PostActionListener {

        void onNavigateBack();
    }

    private final Context context;
    private final Uri mediaUri;
    private final PostActionListener listener;
    private String cardType = "DETAIL_CARD_TYPE_POST";
    private PostDetailsCardView card;

    public PostDetailsActions(Context context, Uri mediaUri, PostActionListener listener) {
        this.context = context;
        this.mediaUri = mediaUri;
        this.listener = listener;
    }

    /** Takes effect when the card is made (the first bindPost). */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void bindPost(JsonObject post) {
        if (card == null) {
            card = "DETAIL_CARD_TYPE_COMPLAINT".equals(cardType)
                    ? new ComplaintsDetailsCardView(context, mediaUri, listener)
                    : new PostDetailsCardView(context, mediaUri, listener);
            card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        card.bind(post);
    }

    /** The card (null before the first bindPost). */
    public View getView() {
        return card;
    }

    public void setLoading(boolean loading) {
        if (card != null) {
            card.setLoadingVisible(loading);
        }
    }

    public void setPreviousLinkEnabled(boolean enabled) {
        if (card != null) {
            card.setPreviousCommentsVisible(enabled);
        }
    }

    public void updateCommentCount(int totalComments, int shownComments) {
        if (card != null) {
            card.updateCommentCount(totalComments, shownComments);
        }
    }
}

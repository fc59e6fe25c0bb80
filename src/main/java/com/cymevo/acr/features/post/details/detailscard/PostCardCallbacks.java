package com.cymevo.acr.features.post.details.detailscard;

/**
 * Callbacks of the complaint details card (ComplaintsDetailsCardView): the same as the post
 * card's, whose listener field it shares.
 */
public interface PostCardCallbacks {

    interface PostActionListener extends PostDetailsAdapter.PostActionListener {
    }
}

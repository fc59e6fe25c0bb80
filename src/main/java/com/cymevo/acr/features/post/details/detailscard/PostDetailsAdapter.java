package com.cymevo.acr.features.post.details.detailscard;

import android.widget.ImageView;

/**
 * Callbacks of the post details card (PostDetailsCardView, and the complaint card built on it)
 * to the post screen.
 */
public interface PostDetailsAdapter {

    interface PostActionListener {

        void onLikeToggled(Boolean liked, Integer likeCount, Boolean showMessage);

        /** Loads the next page of (older) comments. */
        void loadNextPage();

        void showPostMenu(ImageView moreOptions);

        void onStatusChanged(String newStatus);

        /** The card's "previous comments" link was tapped. */
        default void onLoadPreviousComments() {
            loadNextPage();
        }

        /** The card's three-dot menu was tapped. */
        default void onMenuClicked(ImageView moreOptions) {
            showPostMenu(moreOptions);
        }

        /** The complaint status picked on the card, as its localized label. */
        default void onComplaintStatusChanged(String status) {
            onStatusChanged(status);
        }
    }
}

/*
 * Caches one trending-topic row's child views and its pending image request, so recycled rows
 * rebind without lookups.
 */
package com.cymevo.dashboard;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.customviews.CircularNetworkImageView;

class ViewTopicHolder {
    CircularNetworkImageView imgView;
    TextView topic_title, topic_desc;
    View topic_list_row_root;
    ImageLoader.ImageContainer imageContainer;
}

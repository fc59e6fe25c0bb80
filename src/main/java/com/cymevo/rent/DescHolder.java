/*
 * Groups one circular network image and three text views for a single list row.
 */
package com.cymevo.rent;

import android.widget.TextView;

import com.cymevo.customviews.CircularNetworkImageView;

class DescHolder {
    CircularNetworkImageView user_img;
    TextView comment_text, comment_posted_by, comment_posted_on;
}

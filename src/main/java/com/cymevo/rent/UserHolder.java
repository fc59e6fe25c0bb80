/*
 * Groups the three text views that show one posted comment.
 */
package com.cymevo.rent;

import android.widget.TextView;

class UserHolder
{
    TextView comment_posted_by;
    TextView comment_posted_on;
    TextView comment_text;
}

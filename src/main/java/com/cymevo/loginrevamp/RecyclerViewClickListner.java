/*
 * Callback for an item click, giving the clicked view and its position.
 */
package com.cymevo.loginrevamp;

import android.view.View;

public interface RecyclerViewClickListner {
    void onClick(View view, int position);

}

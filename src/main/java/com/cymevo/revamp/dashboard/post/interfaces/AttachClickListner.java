/*
 * Callback that receives the int position of a clicked item; it extends Serializable so
 * implementations can be serialized.
 */
package com.cymevo.revamp.dashboard.post.interfaces;

import java.io.Serializable;

public interface AttachClickListner extends Serializable {
    void onClick(int position);

}

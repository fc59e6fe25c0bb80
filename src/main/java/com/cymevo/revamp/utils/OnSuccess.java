/*
 * Only onSuccess must be implemented; the other two default to doing nothing.
 */
package com.cymevo.revamp.utils;

public interface OnSuccess {
   default void onFailure(String msg){};
    void onSuccess();
    default void onSuccessWithResult(String response){};
}

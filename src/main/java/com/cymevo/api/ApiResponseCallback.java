package com.cymevo.api;

/**
 * A callback that only handles the reply (onSuccess): com.cymevo.network.ApiCallback.
 */
public abstract class ApiResponseCallback<T> extends com.cymevo.network.ApiCallback<T> {
}

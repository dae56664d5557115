package com.android.network.listener;

/**
 * Receives the outcome of one server call: the parsed response, or the failure with the raw body
 * (null when there was none).
 */
public interface ServiceResponseListener<T> {

    void onSuccess(T response);

    void onFailure(Throwable throwable, String errorResponse);
}

/*
 * Callback pair for asynchronous requests: a typed result on success, an ErrorBean on failure.
 */
package com.ixvotix.sdk.main;

import com.ixvotix.sdk.model.ErrorBean;

public interface NetBack<T> {
    void onSuccess(T data);
    void onFailure(ErrorBean errorBean);

}

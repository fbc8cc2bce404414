package com.calbetor.sunhome.jdcl.fragment.mainpage.common;

import com.calbetor.sunhome.jdcl.exception.ApiException;
import com.calbetor.sunhome.jdcl.exception.ExceptionEngine;

import rx.Subscriber;

/**
 * Subscriber whose errors always arrive as an ApiException. One already mapped by HttpResultFunc is
 * passed on as it is.
 */
public abstract class RxObserver<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : ExceptionEngine.handleException(e));
    }

    protected abstract void onError(ApiException ex);
}

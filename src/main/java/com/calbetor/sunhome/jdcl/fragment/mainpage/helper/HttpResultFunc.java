package com.calbetor.sunhome.jdcl.fragment.mainpage.helper;

import com.calbetor.sunhome.jdcl.exception.ExceptionEngine;

import rx.Observable;
import rx.functions.Func1;

/**
 * For onErrorResumeNext: turns any error of the stream into an ApiException with a display message.
 */
public class HttpResultFunc<T> implements Func1<Throwable, Observable<T>> {
    @Override
    public Observable<T> call(Throwable throwable) {
        return Observable.error(ExceptionEngine.handleException(throwable));
    }
}

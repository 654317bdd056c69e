/*
 * Passes any upstream error through ExceptionHandle.handleException and emits the result as an
 * error, so the stream still fails.
 */
package com.galderel.kkw.sdk.network.errorhandler;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpErrorHandler<T> implements Function<Throwable, Observable<T>> {

    public HttpErrorHandler() {
    }

    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}

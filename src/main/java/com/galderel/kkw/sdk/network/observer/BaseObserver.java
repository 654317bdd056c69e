/*
 * RxJava observer base that forwards each value to onSuccess. An error goes to onFailure first,
 * then a long toast shows its message and the message is logged. Subscribe and complete do
 * nothing, so subclasses that override onSubscribe call super.
 */
package com.galderel.kkw.sdk.network.observer;

import android.util.Log;
import android.widget.Toast;

import com.galderel.kkw.sdk.comm.SmHandler;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
        Toast.makeText(SmHandler.mcontext, "onFail:" + e.getMessage(), Toast.LENGTH_LONG).show();
        Log.d("KKW_LOG_ERROR",""+e.getMessage());
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T value);

    public abstract void onFailure(Throwable e);
}

/*
 * Every request flows through here. A subclass supplies its extra interceptor and app-level error
 * check, getRetrofit hands out a cached Retrofit built on one lazily created OkHttpClient per
 * instance, and applySchedulers wires the threads and error mapping. Retrofit objects are cached
 * statically and shared by every subclass instance. applySchedulers subscribes the caller's
 * observer itself, so the observable it returns must not be subscribed again, because a Retrofit
 * call observable would then send a second request.
 */
package com.galderel.kkw.sdk.network.base;

import com.galderel.kkw.sdk.network.commoninterceptor.CommonResponseInterceptor;
import com.galderel.kkw.sdk.network.environment.IEnvironment;
import com.galderel.kkw.sdk.network.errorhandler.HttpErrorHandler;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services and runs every call: io thread, main-thread results, the app-level
 * error check and readable errors, with the caller's observer subscribed.
 */
public abstract class NetworkApi implements IEnvironment {
    private static INetworkRequiredInfo iNetworkRequiredInfo;
    /** One Retrofit per base URL and service: the base URL changes when the domain rotates. */
    private static final HashMap<String, Retrofit> retrofitHashMap = new HashMap<>();
    /**
     * Built on first use and then kept, so interceptors and timeouts are fixed after the first
     * call.
     */
    private OkHttpClient mOkHttpClient;

    public static void init(INetworkRequiredInfo networkRequiredInfo) {
        iNetworkRequiredInfo = networkRequiredInfo;
    }

    protected Retrofit getRetrofit(Class service) {
        // Uses the base URL that getFormal returns.
        return getRetrofit(service, getFormal());
    }

    protected Retrofit getRetrofit(Class service, String baseUrl) {
        // The key joins the URL and service name, for example a base URL plus "…CommonApi". A new
        // domain therefore gets its own Retrofit, and old ones stay cached.
        String key = baseUrl + service.getName();
        // Locks the map so two threads cannot build and store two Retrofits for one key.
        synchronized (retrofitHashMap) {
            Retrofit retrofit = retrofitHashMap.get(key);
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(getOkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                retrofitHashMap.put(key, retrofit);
            }
            return retrofit;
        }
    }

    /**
     * Connect timeout is 10 s and read timeout 15 s. The common response interceptor is added
     * first, so it runs before the subclass's interceptor. A null interceptor means none is added.
     */
    private synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new CommonResponseInterceptor());
            if (getInterceptor() != null) {
                builder.addInterceptor(getInterceptor());
            }
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    public <T> ObservableTransformer<T, T> applySchedulers(final Observer<T> observer) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The request runs on the io thread, and results are mapped on the main thread by
                // the app error check. Any error, including one thrown by that check, goes to
                // HttpErrorHandler.
                Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(NetworkApi.this.<T>getAppErrorHandler())
                        .onErrorResumeNext(new HttpErrorHandler<T>());
                // Subscribing here starts the request as soon as compose applies the transformer.
                observable.subscribe(observer);
                return observable;
            }
        };
    }

    protected abstract Interceptor getInterceptor();

    protected abstract <T> Function<T, T> getAppErrorHandler();
}

/*
 * Holds one shared API client that creates Retrofit services, builds the base URL from a rotating
 * domain list, and checks decoded replies. getService gets a Retrofit from the single instance and
 * creates the service from it. getFormal supplies the host. The function from getAppErrorHandler
 * turns a BaseResponse whose code is not 1 into an error. The domain index is kept in AppConfig
 * and saved to preferences.
 */
package com.galderel.kkw.sdk.network;

import android.util.Log;

import com.galderel.kkw.sdk.app.SmApplication;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.network.base.NetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.errorhandler.ExceptionHandle;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import okhttp3.Interceptor;
import io.reactivex.functions.Function;

public class CommonNetworkApi extends NetworkApi {

    private static volatile CommonNetworkApi sInstance;

    /**
     * 获得一个CommonNetworkApi的实例
     */
    public static CommonNetworkApi getInstance() {
        // The volatile field lets any thread that sees a non-null value also see a fully built
        // instance, and the lock is taken only while the instance is unset.
        if (sInstance == null) {
            synchronized (CommonNetworkApi.class) {
                if (sInstance == null) {
                    sInstance = new CommonNetworkApi();
                }
            }
        }
        return sInstance;
    }

    public static <T> T getService(Class<T> service) {
        return getInstance().getRetrofit(service).create(service);
    }

    public static <T> T getService(Class<T> service, String baseUrl) {
        return getInstance().getRetrofit(service, baseUrl).create(service);
    }

    @Override
    public String getFormal() {
        // An index past the end wraps to 0 and the reset is saved. For example, with three
        // domains, index 3 becomes 0; an empty list still fails at get(0).
        if (AppConfig.domanode>= AppConfig.domanList.size()){
            AppConfig.domanode = 0;
            SharedPrefUtils.setCurrentURLNode(SmApplication.getContext(),String.valueOf(AppConfig.domanode));
        }
        return "https://sdk-api." + AppConfig.domanList.get(AppConfig.domanode) + "/";
    }

    @Override
    public Interceptor getInterceptor() {
    // Supplies no interceptor of its own.
    return null;
    }

    /**
     * 提前处理 code msg
     */
    @Override
    public <T> Function<T, T> getAppErrorHandler() {
        return new Function<T, T>() {
            @Override
            public T apply(T t) {
                if (t instanceof BaseResponse) {
                    BaseResponse response = (BaseResponse) t;
                    // Any code but 1, a missing one included, becomes a ServerException with the
                    // server's code and msg, so the stream errors instead of emitting.
                    if (response.code == null || response.code != 1) {
                        Log.e("KKW_LOG====", "state码不为1: " + t.toString());
                        throw new ExceptionHandle.ServerException(response.code, response.msg);
                    }
                }
                return t;
            }
        };
    }
}

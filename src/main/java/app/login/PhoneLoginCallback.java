/*
 * Receives the outcome of a login-phone request and routes it to an OnLoginPhoneListener. onError
 * and onSuccess cast the object to b_2 or LoginPhoneInfo and delegate to handleError or
 * handleSuccess, which report through proxy.a with the stored auth type, monitor and scene. A
 * failure reaches the listener only through onTokenFailed of a token listener made here, while
 * success reaches it through onGetLoginPhone posted to the main thread.
 */
package app.login;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelperProxy;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.b_2;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.nirvana.tools.core.ExecutorManager;

public class PhoneLoginCallback implements RequestCallback {
    public final PhoneNumberAuthHelperProxy proxy;
    /**
     * Chooses the vendor stamped on the phone info and is passed to every report call.
     */
    public final String authType;
    /**
     * Read only as the second flag of the 600000 success report; both failure reports pass true
     * there.
     */
    public final boolean preferCache;
    public final MonitorStruct monitor;
    public final OnLoginPhoneListener listener;
    public final String scene;

    public PhoneLoginCallback(PhoneNumberAuthHelperProxy proxy, String authType, boolean preferCache, MonitorStruct monitor, String scene, OnLoginPhoneListener listener) {
        this.proxy = proxy;
        this.authType = authType;
        this.preferCache = preferCache;
        this.monitor = monitor;
        this.scene = scene;
        this.listener = listener;
    }

    /**
     * Calls h() on the proxy's e component first, then reports failure with the error's b(), c()
     * and g() values as the code, message and fifth argument.
     */
    public void handleError(b_2 error) {
        try {
            PhoneNumberAuthHelperProxy.e(this.proxy).h();
            // Only onTokenFailed forwards the result string, to listener.onGetFailed;
            // onTokenSuccess does nothing, so a success result from this call never reaches the
            // listener.
            this.proxy.a(false, true, error.b(), error.c(), error.g(), this.authType, this.monitor, new TokenResultListener() {
                @Override
                public void onTokenFailed(String result) {
                    try {
                        PhoneLoginCallback.this.listener.onGetFailed(result);
                        return;
                    } catch (Throwable throwable) {
                        // A throw from the listener is reported, and if that report throws, the
                        // second throwable is reported once more.
                        try {
                            ExceptionProcessor.processException(throwable);
                            return;
                        } catch (Throwable throwable2) {
                            ExceptionProcessor.processException(throwable2);
                        }
                    }
                }

                @Override
                public void onTokenSuccess(String result) {
                }
            }, PhoneNumberAuthHelperProxy.f(this.proxy), this.scene);
            return;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return;
            } catch (Throwable throwable2) {
                ExceptionProcessor.processException(throwable2);
            }
        }
    }

    /**
     * Stamps info with the vendor that the proxy's a component gives for authType before anything
     * is reported.
     */
    public void handleSuccess(LoginPhoneInfo info) {
        try {
            info.setVendor(PhoneNumberAuthHelperProxy.a(this.proxy).b(this.authType));
            // If c.e accepts the a component's e() value, the success report runs and info is
            // delivered; if not, info is not delivered and failure 600008, 蜂窝网络未开启 (cellular
            // network not enabled), is reported instead.
            if (com.mobile.auth.gatewayauth.utils.c.e(PhoneNumberAuthHelperProxy.a(this.proxy).e())) {
                // Success uses preferCache and a null token listener; the phone info reaches the
                // listener on the main thread.
                this.proxy.a(true, this.preferCache, "600000", "获取掩码成功", "", this.authType, this.monitor, null, PhoneNumberAuthHelperProxy.f(this.proxy), this.scene);
                // The runnable captures the info parameter, which works because info is never
                // reassigned in this method.
                ExecutorManager.getInstance().postMain(new ExecutorManager.SafeRunnable() {

                    @Override
                    protected void safeRun() {
                        PhoneLoginCallback.this.listener.onGetLoginPhone(info);
                    }
                });
                // Ends the success path so the 600008 failure report below cannot also run.
                return;
            }
            this.proxy.a(false, true, "600008", "蜂窝网络未开启", "", this.authType, this.monitor, new TokenResultListener() {
                @Override
                public void onTokenFailed(String result) {
                    try {
                        PhoneLoginCallback.this.listener.onGetFailed(result);
                        return;
                    } catch (Throwable throwable) {
                        try {
                            ExceptionProcessor.processException(throwable);
                            return;
                        } catch (Throwable throwable2) {
                            ExceptionProcessor.processException(throwable2);
                        }
                    }
                }

                @Override
                public void onTokenSuccess(String result) {
                }
            }, PhoneNumberAuthHelperProxy.f(this.proxy), this.scene);
            return;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return;
            } catch (Throwable throwable2) {
                ExceptionProcessor.processException(throwable2);
            }
        }
    }

    @Override
    public void onError(Object object) {
        try {
            // A non-b_2 object throws ClassCastException here and is reported by the catch below,
            // so the listener hears nothing; a null object passes the cast, e(proxy).h() still
            // runs, and the later NullPointerException is caught inside handleError.
            handleError((b_2)object);
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable throwable2) {
                ExceptionProcessor.processException(throwable2);
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        try {
            // A null or wrongly typed object fails before any report, and the listener is not
            // told.
            handleSuccess((LoginPhoneInfo)object);
            return;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
            } catch (Throwable throwable2) {
                ExceptionProcessor.processException(throwable2);
            }
        }
    }
}

package com.tellanex.plugin.qcwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tellanex.plugin.speed.QcSpeedManager;

public class QCWebView extends WebView {
    public QCWebView(Context context) {
        super(context);
        initTimerHook(context);
    }

    public QCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimerHook(context);
    }

    public QCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimerHook(context);
    }

    public QCWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTimerHook(context);
    }

    private void initTimerHook(Context context) {
        QcSpeedManager.getInstance(context).setWebView(this);
    }

    public void setQCTimerHookSpeed(Float speed,TimerHookCallBack callBack) {
        this.evaluateJavascript("accelerateTime(" + speed + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String msg) {
                callBack.onSucess(true);
            }
        });
    }

    public interface TimerHookCallBack {
        void onSucess(Boolean success);
    }
}

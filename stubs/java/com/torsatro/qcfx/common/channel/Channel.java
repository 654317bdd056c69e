/*
 * Every method has an empty body or a fixed result (an empty platform string, false), so a
 * subclass overrides only the calls and lifecycle events it handles.
 */
package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Stand-in for the channel framework's base class, which loads a channel and forwards the game's
 * calls and lifecycle to it. Every method does nothing here; a channel overrides what it handles.
 */
public abstract class Channel {
    public void init(Activity activity, HashMap<String, Object> map, ChannelCallBackListener listener) {
    }

    public void initChannel(String s) {
    }

    public String getSdkPlatform(Activity activity) {
        return "";
    }

    public boolean isNeedUploadRealNameInfo() {
        return false;
    }

    public void login(Activity activity, HashMap<String, Object> map, ChannelCallBackListener listener) {
    }

    public void logout(Activity activity, ChannelCallBackListener listener) {
    }

    public void pay(Activity activity, String order, ChannelCallBackListener listener) {
    }

    public void reportRoleInfo(Activity activity, String role, ChannelCallBackListener listener) {
    }

    public void exit(Activity activity, int keyCode, KeyEvent event) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    public void onCreate(Activity activity, Bundle bundle) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}

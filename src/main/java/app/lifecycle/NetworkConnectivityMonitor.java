/*
 * Watches connectivity broadcasts while started and notifies the listener only when the connected
 * state flips. onStart records the current state and registers the receiver, and onStop
 * unregisters it. isRegistered makes repeated start or stop calls harmless.
 */
package app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * 网络连接状态监听
 */
public class NetworkConnectivityMonitor implements ConnectivityMonitor {

    public final Context context;
    public final ConnectivityListener listener;

    public boolean isConnected;
    public boolean isRegistered;

    // 如果网络状态改变则通知
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean wasConnected = isConnected;
            isConnected = isNetworkConnected(context);
            if (wasConnected != isConnected) {
                listener.onConnectivityChanged(isConnected);
            }
        }
    };

    public NetworkConnectivityMonitor(Context context, ConnectivityListener listener) {
        // Keeping the application context means the monitor does not hold on to a caller's
        // activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    // 检查网络是否处在连接状态
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onStart() {
        if (!isRegistered) {
            // Sampling before registering sets the baseline that the first broadcast is compared
            // against.
            isConnected = isNetworkConnected(context);
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isRegistered = true;
        }
    }

    @Override
    public void onStop() {
        if (isRegistered) {
            context.unregisterReceiver(connectivityReceiver);
            isRegistered = false;
        }
    }

    /**
     * There is nothing to release here, because onStop already unregisters the receiver.
     */
    @Override
    public void onDestroy() {
    }
}

/*
 * Connectivity monitor whose start, stop and destroy calls do nothing, so it never reports a
 * connectivity change.
 */
package app.lifecycle;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * 网络状态空监听
 */
public class NoOpConnectivityMonitor implements ConnectivityMonitor {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}

/*
 * Lifecycle that is always started: each listener receives onStart() the moment it is added and is
 * not kept, so no later events reach it.
 */
package app.lifecycle;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

/**
 * 添加监听器时立即回调 onStart()
 */
public class EmptyLifecycle implements Lifecycle {

    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

}

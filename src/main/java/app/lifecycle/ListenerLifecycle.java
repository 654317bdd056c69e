/*
 * Glide lifecycle that holds listeners weakly and passes start, stop and destroy calls on to them.
 * addListener replays the current state at once, so a listener added late still learns it. Each
 * broadcast loops over a snapshot, so listeners can add or remove themselves during a callback.
 */
package app.lifecycle;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 保存生命周期状态并通知所有的监听器
 */
public class ListenerLifecycle implements Lifecycle {

    // 监听器集合
    public final Set<LifecycleListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Both flags start false, so a listener added before start() receives onStop().
     */
    public boolean isStarted;      // 是否已开始
    public boolean isDestroyed;    // 是否已销毁

    // 往集合中添加监听器，并立即回调当前状态
    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        // Destroyed takes precedence over started, so a destroyed lifecycle never reports onStart
        // to new listeners.
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    // 标记为已开始，并通知所有监听器
    public void start() {
        isStarted = true;
        // Looping over a snapshot avoids ConcurrentModificationException if a listener changes the
        // set while being notified.
        for (LifecycleListener listener : Util.getSnapshot(listeners)) {
            listener.onStart();
        }
    }

    // 标记为已停止，并通知所有监听器
    public void stop() {
        isStarted = false;
        for (LifecycleListener listener : Util.getSnapshot(listeners)) {
            listener.onStop();
        }
    }

    // 标记为已销毁，并通知所有监听器
    public void destroy() {
        // Nothing in this class clears isDestroyed, so every later addListener call delivers
        // onDestroy().
        isDestroyed = true;
        for (LifecycleListener listener : Util.getSnapshot(listeners)) {
            listener.onDestroy();
        }
    }
}

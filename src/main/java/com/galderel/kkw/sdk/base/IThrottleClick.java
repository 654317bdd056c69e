/*
 * Debounces clicks. The two abstract listeners, one for view clicks and one for adapter item
 * clicks, and the Wrapper around an existing listener each pass a click on only when at least
 * interval milliseconds (500 by default) have passed since the last accepted click. Only accepted
 * clicks move the timestamp, so steady tapping still gets one click through per interval. Each
 * instance keeps its own timestamp, so one listener shared by several views throttles them as a
 * group.
 */
package com.galderel.kkw.sdk.base;

import android.view.View;
import android.widget.AdapterView;

/**
 * 自定义防抖点击事件
 * 直接使用内部类
 */
public interface IThrottleClick {
    /**
     * 是否执行本次点击
     */
    boolean shouldPerformClick();

    /**
     * 点击事件监听
     */
    abstract class OnClickListener implements View.OnClickListener, IThrottleClick {
        private final long interval;
        /**
         * Starting at 0 lets the first click through. With interval 500, clicks at 1000, 1300 and
         * 1500 ms are accepted, rejected (300 < 500) and accepted (500 ≥ 500).
         */
        private long lastClickTime = 0;

        public OnClickListener() {
            this(500);
        }

        public OnClickListener(long interval) {
            this.interval = interval;
        }

        @Override
        public void onClick(View view) {
            if (shouldPerformClick()) {
                onThrottleClick(view);
            }
        }

        public abstract void onThrottleClick(View view);

        /**
         * 重置最后一次更新的时间
         */
        public void reset() {
            // After a reset the next click passes at once, whatever the interval.
            lastClickTime = 0;
        }

        @Override
        public synchronized boolean shouldPerformClick() {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= interval) {
                lastClickTime = currentTime;
                return true;
            }
            return false;
        }
    }


    /**
     * 点击事件监听
     */
    abstract class OnItemClickListener implements AdapterView.OnItemClickListener, IThrottleClick {
        private final long interval;
        private long lastClickTime = 0;

        public OnItemClickListener() {
            this(500);
        }

        public OnItemClickListener(long interval) {
            this.interval = interval;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (shouldPerformClick()) {
                onThrottleItemClick(adapterView, view, i, l);
            }
        }

        public abstract void onThrottleItemClick(AdapterView<?> adapterView, View view, int i, long l);

        public void reset() {
            lastClickTime = 0;
        }

        @Override
        public synchronized boolean shouldPerformClick() {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= interval) {
                lastClickTime = currentTime;
                return true;
            }
            return false;
        }
    }


    /**
     * Adds throttling to an existing listener without subclassing; a null original still throttles
     * but runs nothing.
     */
    class Wrapper implements View.OnClickListener {
        private final View.OnClickListener original;
        private final long interval;
        private long lastClickTime = 0;

        public Wrapper(View.OnClickListener original) {
            this(original, 500);
        }

        public Wrapper(View.OnClickListener original, long interval) {
            this.original = original;
            this.interval = interval;
        }

        @Override
        public void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= interval) {
                lastClickTime = currentTime;
                if (original != null) {
                    original.onClick(view);
                }
            }
        }
    }
}

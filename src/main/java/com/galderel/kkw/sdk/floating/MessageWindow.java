/*
 * Shows a bubble that slides in from the top of an activity, stays 3 seconds, then slides up and
 * fades out; tapping it opens FloatingActivityWeb in chat mode. One static PopupWindow is shared
 * by every call: showTopBubble builds it only when none is showing, and animateDismiss clears it
 * when its exit finishes. Both animations repost a runnable to the content view and compute
 * progress from elapsed wall-clock time over 300 ms.
 */
package com.galderel.kkw.sdk.floating;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.utils.ResourceUtils;

public class MessageWindow {

    /**
     * The bubble on screen, or null; set in showTopBubble and cleared at the end of
     * animateDismiss, which lets the next call build a new one.
     */
    private static PopupWindow popupWindow;

    /**
     * Runs endCallback after the exit finishes, or at once when no bubble is showing, so callers
     * need not check first.
     */
    private static void animateDismiss(final Runnable endCallback) {
        if (popupWindow != null && popupWindow.isShowing()) {
            View contentView = popupWindow.getContentView();
            // Starts from the 50 dp rest position used by startEnterAnim and ends one full view
            // height above the top.
            int startY = dp2px(contentView.getContext(), 50);
            int endY = -contentView.getHeight();
            long startTime = System.currentTimeMillis();
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    float fraction = (System.currentTimeMillis() - startTime) / 300f;
                    if (fraction > 1) fraction = 1;
                    // Ease-in: with density 3 and a 150 px view, startY is 150 and endY is -150;
                    // at 150 ms the fraction 0.5 squares to 0.25, giving y = 150 - 300 * 0.25 =
                    // 75.
                    float easeInFraction = fraction * fraction;
                    int currentY = (int) (startY + (endY - startY) * easeInFraction);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // MATCH_PARENT is -1, which update treats as keep the current size, so
                        // only the position changes.
                        popupWindow.update(0, currentY, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        contentView.setAlpha(1 - fraction);
                    }
                    // Reposting runs the next step on a later pass of the UI message queue until
                    // 300 ms have passed.
                    if (fraction < 1) {
                        contentView.post(this);
                    } else {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // Cleared even if the popup was already gone, so a later call starts
                        // fresh.
                        popupWindow = null;
                        if (endCallback != null) {
                            endCallback.run();
                        }
                    }
                }
            });
        } else {
            if (endCallback != null) {
                endCallback.run();
            }
        }
    }

    public static void showTopBubble(Activity activity) {

        boolean showing = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            showing = true;
        }

        // While the web activity is visible, no bubble is shown, and one already up is hidden.
        if (FloatingActivityWeb.isVisible) {
            if (showing) {
                animateDismiss(null);
            }
            return;
        }

        // A bubble already showing is left alone, and its 3 s timer is not restarted.
        if (!showing) {
            if (!activity.isFinishing()) {
                if (!showing && !activity.isFinishing()) {
                    View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "message_bubble_layout"), null);
                    view.setOnClickListener(new IThrottleClick.OnClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            // Starts the activity only after the exit animation ends, with isChat
                            // set.
                            animateDismiss(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent();
                                    in.putExtra("isChat", true);
                                    in.setComponent(new ComponentName(activity,
                                            FloatingActivityWeb.class));
                                    activity.startActivity(in);
                                }
                            });
                        }
                    });
                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    popupWindow.setTouchable(true);
                    // Not focusable and ignoring outside touches, so the activity keeps input
                    // while the bubble can still be tapped.
                    popupWindow.setFocusable(false);
                    popupWindow.setOutsideTouchable(false);
                    View targetView = activity.getWindow().getDecorView();
                    popupWindow.showAtLocation(targetView, Gravity.TOP | Gravity.CENTER, 0, -dp2px(activity, 100));
                    // Posting waits for layout, so startEnterAnim reads a measured height instead
                    // of 0.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            startEnterAnim(view, activity);
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only this bubble: a newer one keeps its own 3 seconds.
                                    if (popupWindow != null && popupWindow.getContentView() == view) {
                                        animateDismiss(null);
                                    }
                                }
                            }, 3000);
                        }
                    });
                }
            }
        }

    }

    private static void startEnterAnim(View view, Context context) {
        int targetY = dp2px(context, 50);
        int startY = -view.getHeight();
        long startTime = System.currentTimeMillis();
        view.post(new Runnable() {
            @Override
            public void run() {
                float fraction = (System.currentTimeMillis() - startTime) / 300f;
                if (fraction > 1) fraction = 1;
                // Ease-out: fast at first, then slowing into the 50 dp rest position; at half time
                // the eased fraction is 0.75.
                float easeOutFraction = (float) (1 - Math.pow(1 - fraction, 2));
                int currentY = (int) (startY + (targetY - startY) * easeOutFraction);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.update(0, currentY, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                if (fraction < 1) {
                    view.post(this);
                }
            }
        });
    }

    private static int dp2px(Context context, int dp) {
        // The cast truncates toward zero: 50 dp at density 2.75 gives 137 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}

/*
 * Shows a draggable floating ball in a window attached to an Activity. On release the ball slides
 * to the nearest side, and after 3 seconds without interaction it animates into a half-hidden edge
 * icon. A lazily created singleton holds the shared state: window params, screen size from init,
 * the isShow flag, the current animator and one pending TimerTask, which the touch, timer and hide
 * paths all cancel or replace. initFloatWindow() must run before showWindow(), hideWindow() or
 * setPoint(true), because they use the views and params it creates. setPoint() toggles a small red
 * dot that showPoint() creates on demand and keeps aligned to whichever icon is visible.
 */
package com.galderel.kkw.sdk.floating;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.utils.ResourceUtils;
import com.galderel.kkw.sdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FloatingManager {
    private final String TAG = getClass().getSimpleName();
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile FloatingManager INSTANCE = null;
    private View floatingView;
    private ImageView floatingHalfView;
    private ImageView floatingBall;
    private ValueAnimator anim;
    /**
     * width and height are set once in initFloatWindow from the real display size; drag bounds and
     * every left-half or right-half decision use them.
     */
    private int width = 0;
    private int height = 0;
    /**
     * True from showWindow until hideWindow; animation and timer callbacks check it, so they stop
     * moving views once the window is hidden.
     */
    private boolean isShow = false;
    /**
     * Drives both the dot's visibility and the value passed to the click callback.
     */
    private boolean isPoint = false;
    private View point;
    private Activity mActivity;
    private OnFloatingViewListener mOnFloatingViewListener;

    /**
     * 以下的方法,请按顺序调用
     * 1. initFloatWindow() 初始化窗口
     * 2. showWindow() 显示悬浮窗
     * 3. 另外可以调用方法设置气泡显隐
     * 4. 有需要的时候hideWindow()隐藏悬浮窗
     *
     */
    public void initFloatWindow(Activity activity, OnFloatingViewListener onFloatingViewListener) {
        mOnFloatingViewListener = onFloatingViewListener;
        mActivity = activity;
        DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics reports the full display including system bars, matching the raw touch
        // coordinates used when dragging.
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.format = PixelFormat.RGBA_8888;
        // With START|TOP gravity, x and y are plain offsets from the top-left corner, which the
        // drag math adds deltas to.
        mWindowParams.gravity = Gravity.START | Gravity.TOP;

        //设置Window Flag
        //触摸空白处可以下传
        //焦点失效，不接收输入，但是可以接收输入点的部分Event
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        // The window layout width and height.
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The ball starts at the left edge (x defaults to 0), halfway down the screen.
        mWindowParams.y = height / 2;//默认位置

        // Which layout is inflated depends on AppConfig.sSpeedgear; both must contain iv_icon and
        // iv_half_icon, because later code uses both views.
        if (AppConfig.sSpeedgear) {
            floatingView = LayoutInflater.from(mActivity).inflate(Utils.getIdentifier("saas_floating_view_sd", "layout"), null);
        } else {
            floatingView = LayoutInflater.from(mActivity).inflate(Utils.getIdentifier("saas_floating_view", "layout"), null);
        }

        floatingHalfView = floatingView.findViewById(Utils.getIdentifier("iv_half_icon", "id"));
        floatingBall = floatingView.findViewById(Utils.getIdentifier("iv_icon", "id"));
        if (floatingBall != null) {
            // The skin image replaces the layout's own ball image only when its URL is non-null
            // and non-empty.
            if (SmHandler.getInstance().getSkinConfig().getImages().getAndroidFloatBallImg() != null && !SmHandler.getInstance().getSkinConfig().getImages().getAndroidFloatBallImg().isEmpty()) {
                Glide.with(mActivity)
                        .load(SmHandler.getInstance().getSkinConfig().getImages().getAndroidFloatBallImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(floatingBall);
            }
        }

        // Drags are handled first; the touch listener returns false for small movements, so this
        // click listener still fires.
        floatingView.setOnTouchListener(new OnFloatingTouchListener());


        // The caller's handler receives whether the red dot is currently set.
        floatingView.setOnClickListener(new IThrottleClick.OnClickListener(2000) {
            @Override
            public void onThrottleClick(View v) {
                onFloatingViewListener.onFloatingViewClick(isPoint);
            }
        });
    }

    /**
     * At most one idle countdown is pending: each scheduler cancels the previous task before
     * creating a new one.
     */
    private TimerTask timer;

    public void showWindow() {
        Log.d(TAG, "showWindow:");
        // Adding a view that is already attached would make WindowManager throw, so a second
        // showWindow is ignored.
        if (floatingView.isAttachedToWindow()) {
            Log.d(TAG, "showWindow:isAttachedToWindow return");
            return;
        }
        isShow = true;
        mWindowManager.addView(floatingView, mWindowParams);
        floatingBall.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
        }
        timer = new FloatingTimerTask();
        // A new Timer is created per schedule; the task runs on its background thread after 3000
        // ms.
        Timer t = new Timer();
        t.schedule(timer, 3000);
    }

    /**
     * Resets the translation and hides both icons so the next show starts as a full ball. The
     * animator and timer are cancelled even when the window was not shown.
     */
    public void hideWindow() {
        Log.d(TAG, "hideWindow:");
        if (isShow) {
            floatingView.setX(0);
            floatingBall.setVisibility(View.GONE);
            floatingHalfView.setVisibility(View.GONE);
            if (floatingView.isAttachedToWindow()) {
                mWindowManager.removeViewImmediate(floatingView);
            }
        }
        isShow = false;
        if (anim != null)
            anim.cancel();
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface OnFloatingViewListener {
        void onFloatingViewClick(boolean isPoint);
    }

    public class OnFloatingTouchListener implements View.OnTouchListener {
        /**
         * mFirstX/mFirstY keep the press point for the click threshold; mLastX/mLastY keep the
         * previous event for incremental moves.
         */
        private Float mLastX = 0f, mLastY = 0f, mFirstX = 0f, mFirstY = 0f;

        private OnFloatingTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isFloatingViewClick = false;
            float x = event.getRawX();
            float y = event.getRawY();

            switch (event.getAction()) {
                // A new press stops any slide or pending retraction and restores the full ball at
                // translation 0, undoing the half-hidden offset.
                case MotionEvent.ACTION_DOWN:
                    if (anim != null) {
                        anim.cancel();
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    mFirstX = mLastX = x;
                    mFirstY = mLastY = y;
                    floatingBall.setVisibility(View.VISIBLE);
                    floatingHalfView.setVisibility(View.GONE);
                    floatingView.setX(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //position change.
                    mWindowParams.x += Math.round(x - mLastX);
                    mWindowParams.y += Math.round(y - mLastY);
                    //判断是否超出屏幕
                    if (mWindowParams.x + floatingView.getWidth() > width) {
                        mWindowParams.x = width - floatingView.getWidth();
                    }
                    if (mWindowParams.y + floatingView.getHeight() > height) {
                        mWindowParams.y = height - floatingView.getHeight();
                    }
                    mWindowManager.updateViewLayout(floatingView, mWindowParams);
                    showPoint();
                    mLastX = x;
                    mLastY = y;
                    // Returning true during a move consumes the event, so a drag does not end up
                    // as a click.
                    isFloatingViewClick = true;
                    break;
                case MotionEvent.ACTION_UP:
                // Release and any other action, such as cancel, re-anchor the dot and snap the
                // ball to a side.
                default:
                    showPoint();
                    startMoveToEdgeAnim();
                    //移动距离很小时不消费事件，交给点击处理
                    if (Math.abs(mFirstX - x) < 16 && Math.abs(mFirstY - y) < 16) {
                        isFloatingViewClick = false;
                    } else {
                        isFloatingViewClick = true;
                    }
                    break;
            }
            return isFloatingViewClick;
        }
    }

    /**
     * Slides the window horizontally over 150 ms to a side chosen by which half of the screen x is
     * in: for a 1080 px screen, start 300 is below 540 and goes to 0. When the final value is
     * reached, the 3 s idle countdown starts.
     */
    private void startMoveToEdgeAnim() {
        int startX = mWindowParams.x;
        int endX = startX < width / 2 ? 0 : width - mWindowParams.width;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startX, endX);
        int endXTemp = endX;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isShow) {
                    int curX = (int) animation.getAnimatedValue();
                    mWindowParams.x = curX;
                    mWindowManager.updateViewLayout(floatingView, mWindowParams);
                    // endXTemp is the effectively final copy the listener needs; reaching it is
                    // what schedules the retraction.
                    if (curX == endXTemp) {
                        startSwitchState();
                    }
                }
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(150);
        valueAnimator.start();
    }


    /**
     * Restarts the 3 s idle countdown, replacing any pending one, the same way showWindow does.
     */
    private void startSwitchState() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new FloatingTimerTask();
        Timer t = new Timer();
        t.schedule(timer, 3000);
    }

    public class FloatingTimerTask extends TimerTask {

        private FloatingTimerTask() {
        }

        /**
         * Runs on the Timer thread, so all view and window work is posted to the view's thread. It
         * returns early if the window was hidden in the meantime.
         */
        @Override
        public void run() {
            if (!isShow) {
                return;
            }
            //子线程
            floatingView.post(new Runnable() {
                @Override
                public void run() {
                    final int startX;
                    final int endX;
                    // The slide runs from the current translation to one view width off-screen, to
                    // the left for the left half and to the right otherwise.
                    if (mWindowParams.x < width / 2) {
                        startX = (int) floatingView.getX();
                        endX = -floatingView.getWidth();
                    } else {
                        startX = (int) floatingView.getX();
                        endX = floatingView.getWidth();
                    }
                    if (anim != null)
                        anim.cancel();
                    // One 2500 ms animation from 0 to 1: the first half slides the full ball out,
                    // the second half swaps to the half icon and moves it back toward translation
                    // 0.
                    anim = ValueAnimator.ofFloat(0, 1);

                    // The half icon uses the skin image for the side the ball sits on, loaded only
                    // when that URL is non-null and non-empty.
                    if (mWindowParams.x < (width / 2)) {
                        if (floatingHalfView != null) {
                            if (SmHandler.getInstance().getSkinConfig().getImages().getAndroidLeftFloatBallImg() != null && !SmHandler.getInstance().getSkinConfig().getImages().getAndroidLeftFloatBallImg().equals("")) {
                                Glide.with(mActivity)
                                        .load(SmHandler.getInstance().getSkinConfig().getImages().getAndroidLeftFloatBallImg())
                                        .placeholder(null).error(null).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(floatingHalfView);
                            }

                        }
                    } else {
                        if (floatingHalfView != null) {
                            if (SmHandler.getInstance().getSkinConfig().getImages().getAndroidRightFloatBallImg() != null && !SmHandler.getInstance().getSkinConfig().getImages().getAndroidRightFloatBallImg().equals("")) {
                                Glide.with(mActivity)
                                        .load(SmHandler.getInstance().getSkinConfig().getImages().getAndroidRightFloatBallImg())
                                        .placeholder(null).error(null).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(floatingHalfView);
                            }
                        }
                    }

                    // Measuring with unspecified specs (0) gives the half icon's natural width w,
                    // even while it is GONE.
                    floatingHalfView.measure(0, 0);
                    final float w = floatingHalfView.getMeasuredWidth();
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            // First half maps value 0..0.5 onto startX..endX, e.g. start 0, end
                            // -150 at value 0.25 gives setX(-75).
                            if (value <= 0.5) {
                                floatingView.setX(startX + (endX - startX) * value * 2);
                            } else if (mWindowParams.x < width) {
                                if (isShow) {
                                    floatingBall.setVisibility(View.GONE);
                                    floatingHalfView.setVisibility(View.VISIBLE);
                                    floatingView.setX(-w * (1 - 2 * (value - 0.5f)));
                                }
                            } else {
                                if (isShow) {
                                    floatingBall.setVisibility(View.GONE);
                                    floatingHalfView.setVisibility(View.VISIBLE);
                                    floatingView.setX(w - 2 * (value - 0.5f) * w);
                                }
                            }
                            // Called on every frame so the dot follows the icon being swapped in.
                            showPoint();
                        }
                    });
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(2500);
                    anim.start();
                }
            });
        }
    }

    /**
     * Makes the dot's visibility follow isPoint and returns when it is off. When it is on, an
     * existing dot is re-anchored to the right edge of the visible icon on the left half, or its
     * left edge on the right half, and the opposite rule is removed so the two never conflict.
     */
    private void showPoint() {
        if (point != null) {
            point.setVisibility(isPoint ? View.VISIBLE : View.GONE);
        }
        if (!isPoint) {
            return;
        }
        if (point != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) point.getLayoutParams();
            if (mWindowParams.x < width / 2) {
                if (floatingBall.getVisibility() == View.VISIBLE) {
                    params.addRule(RelativeLayout.ALIGN_RIGHT, ResourceUtils.getId(mActivity, "iv_icon"));
                } else {
                    params.addRule(RelativeLayout.ALIGN_RIGHT, ResourceUtils.getId(mActivity, "iv_half_icon"));
                }
                params.removeRule(RelativeLayout.ALIGN_LEFT);
            } else {
                params.addRule(RelativeLayout.ALIGN_LEFT, floatingBall.getVisibility() == View.VISIBLE ? floatingBall.getId() : floatingHalfView.getId());
                params.removeRule(RelativeLayout.ALIGN_RIGHT);
            }
            point.setLayoutParams(params);
        } else {
            // The first time it is needed, a 14 dp dot is created and added to floatingBall's
            // parent, which must be a RelativeLayout for the cast and the alignment rules to work.
            point = new View(mActivity);
            point.setBackgroundResource(ResourceUtils.getDrawableId(mActivity, "red_point_bg"));
            RelativeLayout onLineKF = (RelativeLayout) floatingBall.getParent();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AutoSizeUtils.dp2px(mActivity, 14),
                    AutoSizeUtils.dp2px(mActivity, 14));
            if (mWindowParams.x < width / 2) {
                params.addRule(RelativeLayout.ALIGN_RIGHT, floatingBall.getVisibility() == View.VISIBLE ? floatingBall.getId() : floatingHalfView.getId());
            } else {
                params.addRule(RelativeLayout.ALIGN_LEFT, floatingBall.getVisibility() == View.VISIBLE ? floatingBall.getId() : floatingHalfView.getId());
            }
            onLineKF.addView(point, params);
            return;
        }

    }

    private FloatingManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while INSTANCE is still null, and the second
     * check stops two threads from both creating one.
     */
    public static FloatingManager getInstance() {
        if (INSTANCE == null) {
            synchronized (FloatingManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatingManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Stores the flag and applies it at once; setting true reads the window params and
     * floatingBall, so initFloatWindow must have run first.
     */
    public void setPoint(boolean isPoint) {
        this.isPoint = isPoint;
        showPoint();
    }

}

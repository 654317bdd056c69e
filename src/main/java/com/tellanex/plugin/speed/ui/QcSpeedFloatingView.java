/*
 * Shows two draggable overlay windows on the application window layer, a 56dp menu icon and a 46dp
 * quick toggle, taken from one inflated layout. Each window's position lives in its own
 * LayoutParams, which dragging, edge snapping and the hide animation all change. A touch down
 * cancels the pending hide, and a drag moves the window clamped to the screen. On release, under
 * 10 px of travel counts as a click; otherwise the window snaps to the nearer side edge, and a
 * hide follows 3 seconds later. The icon opens a QcClickFloatingDialog, and the toggle flips the
 * QcSpeedManager open state.
 */
package com.tellanex.plugin.speed.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellanex.plugin.speed.QcSpeedManager;
import com.galderel.kkw.sdk.utils.FileUtil;
import com.tellanex.plugin.speed.utils.QCContinuousClicksReflector;
import com.tellanex.plugin.speed.utils.ResIdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QcSpeedFloatingView {
    private WindowManager windowManager;
    private View uiFloatingIcon;
    private LinearLayout qcSpeedQuickLayout;
    private ImageView qcSpeedQuickStatusIv;
    private WindowManager.LayoutParams iconParams;
    private WindowManager.LayoutParams quickParams;
    /**
     * downX/downY hold the raw touch point at ACTION_DOWN; dX/dY hold the offset from the finger
     * to the window origin, so a drag keeps the grabbed point under the finger.
     */
    private float downX, downY, dX, dY;
    private int screenWidth, screenHeight;
    /**
     * Which edge the icon and the toggle last snapped to; both start true because both windows
     * start at x = 0.
     */
    private boolean isSnapLeft = true;
    private boolean isQucikLeft = true;
    private Context context;
    /**
     * The single hideRunnable reads this when it runs, so it hides whichever view was last passed
     * to postAnimate.
     */
    private View touchView = null;// 当前触摸触发的view

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideView(touchView);
        }
    };

    public QcSpeedFloatingView(Context context) {
        this.context = context;
        init();
    }

    /**
     * Acts only on the view passed in: the icon slides half off its edge, and a visible toggle
     * shrinks against its edge.
     */
    private void hideView(View view) {
        // 隐藏菜单
        if (uiFloatingIcon != null) {
            if (view == uiFloatingIcon) {
                // 贴边后隐藏1半
                int targetX = isSnapLeft ?
                        -(uiFloatingIcon.getPaddingLeft() + uiFloatingIcon.getWidth() / 2) :
                        screenWidth - uiFloatingIcon.getWidth() / 2;
                animateWindowX(uiFloatingIcon, iconParams, targetX);
            }
        }

        if (qcSpeedQuickLayout != null) {
            if (qcSpeedQuickLayout.getVisibility() == View.VISIBLE) {
                if (view == qcSpeedQuickLayout) {
                    int quickTargetX = 0;
                    if (isQucikLeft) {
                        quickTargetX = 0;
                        qcSpeedQuickLayout.setBackgroundResource(ResIdUtils.drawable(qcSpeedQuickLayout.getContext(), "qc_speed_quick_left_bg"));
                    } else {
                        quickTargetX = screenWidth - qcSpeedQuickLayout.getWidth();
                        qcSpeedQuickLayout.setBackgroundResource(ResIdUtils.drawable(qcSpeedQuickLayout.getContext(), "qc_speed_quick_right_bg"));
                    }


                    // Pivot on the touching edge so the shrink pulls the toggle toward that edge
                    // instead of away from it.
                    if (isQucikLeft) {
                        qcSpeedQuickLayout.setPivotX(0);
                    } else {
                        qcSpeedQuickLayout.setPivotX(qcSpeedQuickLayout.getWidth());
                    }

                    qcSpeedQuickLayout.setPivotY(qcSpeedQuickLayout.getHeight() / 2f);
                    animateWindowX(qcSpeedQuickLayout, quickParams, quickTargetX);
                    // Shrinks to about 64% over the same 300 ms as the slide; downEvent scales it
                    // back to 1.
                    qcSpeedQuickLayout.animate().scaleX(0.636363602f).scaleY(0.636363602f).setDuration(300).start();
                    qcSpeedQuickStatusIv.animate().scaleX(0.9f).scaleY(0.9f).setDuration(300).start();
                }
            }
        }
    }

    /**
     * Window position is not a view property, so params.x is animated by hand and pushed to the
     * window on each frame. Errors from updateViewLayout, such as after the view has left the
     * window manager, are ignored.
     */
    private void animateWindowX(View view, WindowManager.LayoutParams params, int targetX) {
        ValueAnimator animator = ValueAnimator.ofInt(params.x, targetX);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            params.x = (int) animation.getAnimatedValue();
            try {
                windowManager.updateViewLayout(view, params);
            } catch (Exception ignored) {
            }
        });
        animator.start();
    }

    private void init() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // 解析布局
        View rootView = LayoutInflater.from(context).inflate(ResIdUtils.layout(context, "speed_floating_layout"), null);
        uiFloatingIcon = rootView.findViewById(ResIdUtils.id(context, "speed_floating_icon"));
        qcSpeedQuickLayout = rootView.findViewById(ResIdUtils.id(context, "qc_speed_quick_layout"));
        qcSpeedQuickStatusIv = rootView.findViewById(ResIdUtils.id(context, "qc_speed_quick_status_iv"));
        // Both views must be detached from the inflated root before windowManager.addView, which
        // rejects a view that already has a parent.
        if (uiFloatingIcon.getParent() != null) {
            ((ViewGroup) uiFloatingIcon.getParent()).removeView(uiFloatingIcon);
        }
        if (qcSpeedQuickLayout.getParent() != null) {
            ((ViewGroup) qcSpeedQuickLayout.getParent()).removeView(qcSpeedQuickLayout);
        }

        // 加速菜单
        iconParams = new WindowManager.LayoutParams();
        iconParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        iconParams.format = PixelFormat.TRANSLUCENT;
        iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        iconParams.width = dp2px(56);
        iconParams.height = dp2px(56);
        iconParams.gravity = Gravity.START | Gravity.TOP;
        iconParams.x = 0;
        // The icon starts at the left edge, a quarter of the way down.
        iconParams.y = (int) (screenHeight / 4f);

        /////////////////////////////////////////////////////////////////////////////////

        quickParams = new WindowManager.LayoutParams();
        // Copies type, format, flags and gravity from the icon, then overrides size and y; x stays
        // 0.
        quickParams.copyFrom(iconParams);
        quickParams.width = dp2px(46);
        quickParams.height = dp2px(46);
        quickParams.y = (int) (screenHeight / 2f);

        ////////////////////////////////////////////////////////////////////////////////
        qcSpeedQuickLayout.setOnTouchListener(touchListener);
        uiFloatingIcon.setOnTouchListener(touchListener);

        // 设置快速开关
        QcSpeedManager.getInstance(context).setQuickBack(open -> {
            qcSpeedQuickLayout.setVisibility(open ? View.VISIBLE : View.GONE);

            qcSpeedQuickStatusIv.setBackgroundResource(ResIdUtils.mipmap(context, QcSpeedManager.getInstance(context).isOpen() ? "qc_speed_quick_pause" : "qc_speed_quick_plya"));

            if (open) {
                postAnimate(qcSpeedQuickLayout);
            }
        });

        // 点击事件
        uiFloatingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAnimate(v);
                // The dialog field allows only one dialog at a time; a click while it is showing
                // does nothing beyond restarting the hide timer.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog = new QcClickFloatingDialog(context, isSnapLeft);
                dialog.show();

            }
        });

        qcSpeedQuickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAnimate(v);
                // Flips the open state, then passes the stored speed back to setSpeed as a string
                // after the flip.
                QcSpeedManager.getInstance(context).setOpen(context, !QcSpeedManager.getInstance(context).isOpen());
                QcSpeedManager.getInstance(context).setSpeed(context, String.valueOf(QcSpeedManager.getInstance(context).getSpeed()));

                qcSpeedQuickStatusIv.setBackgroundResource(ResIdUtils.mipmap(context, QcSpeedManager.getInstance(context).isOpen() ? "qc_speed_quick_pause" : "qc_speed_quick_plya"));
            }
        });

        // The icon's first hide is scheduled here; the toggle's is scheduled by the quick-switch
        // callback.
        postAnimate(uiFloatingIcon);
        initConfig();
        // Windows are added only after initConfig so the icon's visibility is already set.
        windowManager.addView(uiFloatingIcon, iconParams);
        windowManager.addView(qcSpeedQuickLayout, quickParams);
    }

    private QcClickFloatingDialog dialog;

    /**
     * Reads pluginDatas.JiaSuQi_UI_data.showUI from the asset file. A missing showUI key reads as
     * false and hides the icon; a JSONException is logged and leaves the inflated visibility.
     */
    private void initConfig() {
        // 初始数据
        String config = FileUtil.readAssetsFile(context, "pluginSettings.json");
        try {
            JSONObject rootJson = new JSONObject(config);
            JSONObject pluginDatas = rootJson.optJSONObject("pluginDatas");
            JSONObject rankCompareUiData = pluginDatas.optJSONObject("JiaSuQi_UI_data");
            boolean isShowUI = rankCompareUiData.optBoolean("showUI");
            uiFloatingIcon.setVisibility(isShowUI ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true for down, move and up consumes the gesture, so the click listeners fire only
     * through performClick below.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            WindowManager.LayoutParams params = (v == uiFloatingIcon) ? iconParams : quickParams;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pauses QCContinuousClicksReflector for the whole gesture; it resumes on up
                    // or cancel.
                    QCContinuousClicksReflector.setPaused(true);
                    if (v == uiFloatingIcon) {
                        uiFloatingIcon.removeCallbacks(hideRunnable);
                    } else {
                        qcSpeedQuickLayout.removeCallbacks(hideRunnable);

                        // While held, the toggle shows its neutral background and full-size status
                        // image; snapToEdge or hideView puts back the edge background.
                        qcSpeedQuickLayout.setBackgroundResource(ResIdUtils.drawable(qcSpeedQuickLayout.getContext(), "qc_speed_quick_bg"));
                        qcSpeedQuickStatusIv.animate().scaleX(1).scaleY(1).start();
                    }
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Example: window x = 100 and finger at 130 give dX = -30; when the finger
                    // reaches 200, x becomes 170.
                    dX = params.x - downX;
                    dY = params.y - downY;

                    downEvent(v);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    params.x = (int) (event.getRawX() + dX);
                    params.y = (int) (event.getRawY() + dY);

                    // Clamps the window inside the screen, for example x in 0..912 for a 168 px
                    // view on 1080 px. This also pulls a half-hidden icon back on-screen.
                    params.x = Math.max(0, Math.min(params.x, screenWidth - v.getWidth()));
                    params.y = Math.max(0, Math.min(params.y, screenHeight - v.getHeight()));
                    windowManager.updateViewLayout(v, params);
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    QCContinuousClicksReflector.setPaused(false);
                    float deltaX = event.getRawX() - downX;
                    float deltaY = event.getRawY() - downY;
                    // The threshold is 10 raw pixels, not dp, and cancel is handled exactly like
                    // up.
                    if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                        // click event happen
                        v.performClick();
                    } else {
                        snapToEdge(v);
                        postAnimate(v);
                    }
                    return true;

            }
            return false;
        }
    };

    /**
     * Undoes the toggle's hide shrink on touch; the icon needs nothing because its hide only
     * slides it.
     */
    private void downEvent(View v) {
        if (v == qcSpeedQuickLayout) {
            qcSpeedQuickLayout.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }

    /**
     * Removing before posting restarts the 3 s timer rather than stacking hides on this view.
     */
    private void postAnimate(View view) {
        touchView = view;
        view.removeCallbacks(hideRunnable);
        view.postDelayed(hideRunnable, 3 * 1000);
    }

    /**
     * Picks the edge from the window's centre. Example: screen 1080, width 168, x = 500 gives a
     * centre of 584, which is not below 540, so the target is the right edge at 912.
     */
    private void snapToEdge(View v) {
        WindowManager.LayoutParams params = (v == uiFloatingIcon) ? iconParams : quickParams;

        int centerX = params.x + (v.getWidth() / 2);
        int targetX;
        if (centerX < screenWidth / 2f) {
            targetX = 0;
            // Only the dragged view's side flag changes, so the icon and the toggle track their
            // edges independently.
            if (v == uiFloatingIcon) {
                isSnapLeft = true;
            }
            if (v == qcSpeedQuickLayout) {
                isQucikLeft = true;
                qcSpeedQuickLayout.setBackgroundResource(ResIdUtils.drawable(qcSpeedQuickLayout.getContext(), "qc_speed_quick_left_bg"));
            }
        } else {
            targetX = screenWidth - v.getWidth();
            if (v == uiFloatingIcon) {
                isSnapLeft = false;
            }
            if (v == qcSpeedQuickLayout) {
                isQucikLeft = false;
                qcSpeedQuickLayout.setBackgroundResource(ResIdUtils.drawable(qcSpeedQuickLayout.getContext(), "qc_speed_quick_right_bg"));
            }
        }
        animateWindowX(v, params, targetX);
    }

    private int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 46dp at density 2.75 gives 126.5 + 0.5,
        // truncated to 127.
        return (int) (dpValue * scale + 0.5f);
    }
}

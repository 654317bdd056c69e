/*
 * Shows a draggable floating button in its own application window; after three idle seconds it
 * hides partly past the screen edge, and a tap opens UIFloatingDialog. init builds the window
 * parameters and the touch and click handlers, and show must then be called to add the view to the
 * WindowManager; every later move goes through layoutParams and updateViewLayout. During a touch,
 * the external auto-click tools are paused through ReflexUtils, and on release a near-still touch
 * becomes a click while a drag snaps to the nearer side. isSnapLeft, set by snapToEdge, picks both
 * the hiding side and the side the dialog opens from.
 */
package com.plugin.ui.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.plugin.ui.ReflexUtils;
import com.plugin.ui.entiy.UIBean;
import com.plugin.ui.utils.FastClickUtils;
import com.plugin.ui.utils.ResIdUtils;

public class UIFloatingView extends FrameLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Offset from the finger's raw position to the window's top-left corner, taken on touch-down
     * so the grab point stays under the finger while dragging.
     */
    private float dX, dY;
    /**
     * Touch-down position, used on release to tell a tap from a drag.
     */
    private float downX, downY;
    /**
     * Read once in init, so they hold the display size from when the view was created.
     */
    private int screenWidth, screenHeight;
    /**
     * Edge the button last snapped to; it starts on the left to match the initial x of 0.
     */
    private boolean isSnapLeft = true;

    private View uiFloatingIcon;

    public UIFloatingView(Context context) {
        super(context);
        init();
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideView();
        }
    };

    /**
     * On the left the button goes to x = -(iconWidth / 2 + paddingLeft), on the right to
     * screenWidth - iconWidth / 2; a 100-pixel icon with 10-pixel left padding on a 1080-pixel
     * screen goes to -60 or 1030.
     */
    private void hideView() {
        if (uiFloatingIcon != null) {
            int hideMargin = isSnapLeft ?
                    -(uiFloatingIcon.getWidth() / 2 + uiFloatingIcon.getPaddingLeft()) :
                    screenWidth - uiFloatingIcon.getWidth() / 2;
            animateToX(hideMargin);
        }
    }

    /**
     * Animates only the window's x over 300 ms; each frame updates the window while the view is
     * attached, and update errors are printed, not thrown.
     */
    private void animateToX(int targetX) {
        if (layoutParams == null) return;

        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, targetX);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            layoutParams.x = (int) animation.getAnimatedValue();
            if (getParent() != null) {
                try {
                    windowManager.updateViewLayout(UIFloatingView.this, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        animator.start();
    }

    private void init() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // 设置 LayoutParams
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE leaves key input to the window below, and FLAG_LAYOUT_NO_LIMITS lets
        // hideView place the window partly off screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = screenHeight / 4;  // 初始位置在屏幕1/4高度处

        // 加载布局
        View view = LayoutInflater.from(getContext()).inflate(ResIdUtils.layout(getContext(), "ui_floating_layout"), this, false);
        addView(view);

        uiFloatingIcon = findViewById(ResIdUtils.id(getContext(), "ui_floating_icon"));
        // The touch listener consumes down, move and up, so the click listener fires only through
        // performClick on release.
        uiFloatingIcon.setOnTouchListener(touchListener);

        uiFloatingIcon.setOnClickListener(new OnClickListener() {
            private UIFloatingDialog dialog;

            @Override
            public void onClick(View view) {
                // Any tap, even one ignored below, restarts the three-second hide timer.
                postAnimate();
                if (FastClickUtils.isFastClick()) return;
                // The dialog reference lives in this listener, so this button opens at most one
                // popup at a time.
                if (dialog != null && dialog.isShowing()) return;
                boolean clickEnable = false;
                // When the auto-click tool reports getEnable as true the menu stays closed; a null
                // result counts as not enabled.
                if (ReflexUtils.invokeSingletonForResult(getContext(), "com.tellanex.plugin.qccontinuousclicks.QCContinuousClicksFloat", "getEnable") != null) {
                    clickEnable = (boolean) ReflexUtils.invokeSingletonForResult(getContext(), "com.tellanex.plugin.qccontinuousclicks.QCContinuousClicksFloat", "getEnable");
                }
                if (clickEnable) return;
                // The dialog opens from the snapped side; type 0 opens the auto-click tool and
                // type 1 the speed UI, matching the types UIFloatingDialog assigns.
                dialog = new UIFloatingDialog(getContext(), isSnapLeft, new UIFloatingDialog.UIFloatingBack() {
                    @Override
                    public void click(UIBean item, int position) {
                        switch (item.getType()) {
                            case 0: {
                                ReflexUtils.invokeSingleton(getContext(), "com.tellanex.plugin.qccontinuousclicks.QCContinuousClicksFloat", "showAutoClickTool");
                            }
                            break;
                            case 1:
                                ReflexUtils.invokeSingleton(getContext(), "com.tellanex.plugin.speed.QcSpeedManager", "showSpeedUI");
                                break;
                        }
                    }
                });
                dialog.show();
            }
        });
        postAnimate();
    }

    // 添加到 WindowManager
    public void show() {
        // Keeps the same view from being added twice, which WindowManager would reject.
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
        }
    }


    // 触摸监听器
    private final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pausing the tools and cancelling the pending hide keeps the button fully
                    // visible and the tools idle for the whole gesture.
                    pause(true);
                    removeCallbacks(hideRunnable);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // 记录触摸时与视图位置的偏移量
                    dX = layoutParams.x - downX;
                    dY = layoutParams.y - downY;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // 限制移动范围不超出屏幕
                    int newX = (int) (event.getRawX() + dX);
                    int newY = (int) (event.getRawY() + dY);

                    // The clamp keeps the whole button on screen while dragging; with screenWidth
                    // 1080 and a 120-pixel view, x stays within 0 to 960.
                    newX = Math.max(0, Math.min(newX, screenWidth - getWidth()));
                    newY = Math.max(0, Math.min(newY, screenHeight - getHeight()));

                    // 更新 LayoutParams
                    layoutParams.x = newX;
                    layoutParams.y = newY;

                    // 更新视图位置
                    if (getParent() != null) {
                        windowManager.updateViewLayout(UIFloatingView.this, layoutParams);
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pause(false);
                    float moveX = event.getRawX() - downX;
                    float moveY = event.getRawY() - downY;
                    // Movement under 10 pixels on both axes counts as a tap.
                    if (Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {
                        v.performClick();
                    } else {
                        snapToEdge();
                        // Only the drag path restarts the timer here; on a tap, the click listener
                        // restarts it.
                        postAnimate();
                    }
                    return true;
            }
            return false;
        }
    };

    /**
     * Sends the same flag to two targets loaded by reflection: the auto-click float's setPaused
     * and the static status method of the native click class.
     */
    private void pause(boolean pause) {
        ReflexUtils.invokeSingleton(getContext(), "com.tellanex.plugin.qccontinuousclicks.QCContinuousClicksFloat", "setPaused", null, Boolean.valueOf(pause));
        Class<?> clazz = ReflexUtils.forName("com.tellanex.click.QcClickNative");
        ReflexUtils.invokeStaticMethod(clazz, "status", new Class[]{boolean.class}, pause);
    }

    /**
     * Removing first means the timer restarts instead of stacking, so the button hides 3 seconds
     * after the last call.
     */
    private void postAnimate() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 3000);
    }

    // 靠边自动吸附
    private void snapToEdge() {
        int width = getWidth();
        // The half holding the button's centre picks the side: on a 1080-pixel screen a 120-pixel
        // button at x 500 has centre 560, so it snaps right to x 960.
        int centerX = layoutParams.x + width / 2;

        // 计算目标X坐标
        int targetX;
        if (centerX < screenWidth / 2) {
            targetX = 0;
            isSnapLeft = true;
        } else {
            targetX = screenWidth - width;
            isSnapLeft = false;
        }

        // 创建动画
        animateToX(targetX);
    }
}

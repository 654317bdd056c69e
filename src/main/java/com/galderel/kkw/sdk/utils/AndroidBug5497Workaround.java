/*
 * Resizes an activity's content view to fit the part of the window left visible when the soft
 * keyboard shows or hides. The constructor finds the first child of the android.R.id.content frame
 * and registers a global layout listener on it. On each layout pass the listener compares the
 * visible frame height with the last one it saw. When the height has changed, it sets the child's
 * layout height and requests a new layout.
 */
package com.galderel.kkw.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    public View contentView;
    public int previousVisibleHeight;//上一次的可见高度
    public FrameLayout.LayoutParams contentLayoutParams;//Activity中顶层View的LayoutParams（需要重新setHeight来适配软键盘弹出后的屏幕）

    public static void assistActivity(Activity activity) {
        // The instance is not stored here; it stays reachable through the anonymous listener held
        // by the view tree observer.
        new AndroidBug5497Workaround(activity);
    }

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        //监听可视区域高度
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        //计算可视区域的高度，并与之前的值进行比较，如果不同则重新设置contentView的高度
        //获取可视区域的高度
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        int usableHeightNow = frame.bottom - frame.top;//获取当前可视区域高度
        if (usableHeightNow != previousVisibleHeight) {
            //如果两次高度不一致
            //将当前的布局可视高度设置为当前Activity的可视高度
            int screenHeight = contentView.getRootView().getHeight();//屏幕高度
            int heightDifference = screenHeight - usableHeightNow;// 计算差异高度 = 屏幕高度 - 当前可视区域高度
            // Example: with a root height of 2000 the threshold is 500, so a visible height of
            // 1200 (difference 800) counts as keyboard shown and sets the height to 1200, while
            // 1900 (difference 100) sets it back to 2000.
            int difference = screenHeight / 4;// 找个临界大小，当差异大于该值的时候认为软键盘显示了出来，否则认为消失了
            //软键盘弹出的时候 = 屏幕高度 - 键盘高度，正常的情况下，键盘高度会超过屏幕高度的1/4，所以当差异大于该值的时候认为软键盘显示了出来
            if (heightDifference > difference) {
                // keyboard probably just became visible，这里就是键盘显示出来时的所要执行的逻辑代码
                contentLayoutParams.height = screenHeight - heightDifference;
            } else {
                // keyboard probably just became hidden，这里就是键盘消失时的所要执行的逻辑代码
                contentLayoutParams.height = screenHeight;
            }
            contentView.requestLayout();//重绘contentView
            // Saving the height only after a change means the layout pass caused by requestLayout,
            // with the same height, does nothing.
            previousVisibleHeight = usableHeightNow;
        }
    }
}

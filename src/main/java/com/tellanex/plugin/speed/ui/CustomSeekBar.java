/*
 * Horizontal seek bar drawn by hand: a rounded light-blue track, a blue fill and a thumb bitmap
 * centred on the fill's right end. Touch events map the finger's x position to an integer progress
 * in 0..max and report it through OnSeekBarChangeListener. setProgress alone pushes the value to
 * QcSpeedManager as the accelerator speed. A touch drag only updates the stored progress and the
 * listener, so the owner must call setProgress to commit a dragged value. progressToPosition and
 * updateProgressByTouch use the same inset track, so drawing and touch stay aligned.
 */
package com.tellanex.plugin.speed.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tellanex.plugin.speed.QcSpeedManager;
import com.tellanex.plugin.speed.utils.ResIdUtils;

/**
 * 自定义拖动条：自定义缩略图 + 圆角进度条
 * 设置进度时同步更新加速器倍速
 */
public class CustomSeekBar extends View {

    // 最大进度值
    private int max = 100;
    // 当前进度值
    private int progress = 0;

    // 进度条画笔（蓝色填充）
    private Paint progressPaint;
    // 背景条画笔（浅蓝色填充）
    private Paint backgroundPaint;
    // 缩略图功能
    private Bitmap thumbBitmap; // 缩略图位图
    /**
     * Inset in pixels (15dp) at both ends of the track; the bar spans
     * thumbRadius..width-thumbRadius. It is not the drawn thumb size, which comes from the 50dp
     * bitmap.
     */
    private float thumbRadius; // 缩略图半径
    private float cornerRadius; // 进度条圆角半径
    // 进度变化监听
    private OnSeekBarChangeListener mListener;

    public CustomSeekBar(Context context) {
        super(context);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化画笔、缩略图等
     */
    private void init() {
        // 1. 进度条画笔（填充，蓝色）
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#0E9EEC"));
        progressPaint.setStyle(Paint.Style.FILL); // 填充模式

        // 2. 背景条画笔（填充，浅蓝色）
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#D1E8FF"));
        backgroundPaint.setStyle(Paint.Style.FILL); // 填充模式

        // 3. 尺寸适配（缩略图半径、圆角半径）
        thumbRadius = dp2px(getContext(), 15);
        cornerRadius = dp2px(getContext(), 4);
        // 4. 加载并缩放缩略图
        thumbBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), ResIdUtils.mipmap(getContext(), "qc_speed_thumb_icon")),
                dp2px(getContext(), 50), dp2px(getContext(), 50),
                true
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order is track, then fill, then thumb, so the thumb overlays the fill's end;
        // both bars share the same 12dp height, so the fill sits exactly on the track.
        float centerY = getHeight() / 2f; // 垂直居中
        float barHeight = dp2px(getContext(), 12); // 背景高度
        float progressHeight = dp2px(getContext(), 12); // 进度条高度

        // 1. 绘制背景条：浅蓝色填充（覆盖完整长度）
        canvas.drawRoundRect(
                new RectF(thumbRadius, centerY - barHeight / 2, // 左起点
                        getWidth() - thumbRadius, centerY + barHeight / 2), // 右终点
                cornerRadius, cornerRadius, backgroundPaint
        );

        // 2. 计算进度条终点（与缩略图中心对齐）
        float progressEndX = progressToPosition(progress);
        // 3. 绘制进度条：蓝色填充（终点对齐缩略图中心）
        canvas.drawRoundRect(
                new RectF(thumbRadius, centerY - progressHeight / 2,
                        progressEndX, centerY + progressHeight / 2), // 右对齐缩略图中心
                cornerRadius, cornerRadius, progressPaint
        );

        // 4. 绘制缩略图：中心对齐进度条终点，叠加在进度条右端
        canvas.drawBitmap(
                thumbBitmap,
                progressEndX - thumbBitmap.getWidth() / 2f, // X居中
                centerY - thumbBitmap.getHeight() / 2f + dp2px(getContext(), 4), // Y居中后下移4dp
                null
        );
    }

    /**
     * 触摸事件（交互逻辑）
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture reports onStartTrackingTouch on DOWN, then onProgressChanged with
        // fromUser=true on DOWN and on every MOVE, then onStopTrackingTouch on UP or CANCEL.
        float touchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onStartTrackingTouch(this);
                // Stops a scrolling parent from taking over the gesture mid-drag; it is released
                // again on UP/CANCEL. getParent() must be non-null, so the view must be attached.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateProgressByTouch(touchX, true);
                return true;

            case MotionEvent.ACTION_MOVE:
                updateProgressByTouch(touchX, true);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onStopTrackingTouch(this);
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        // Any other action falls through to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * 根据触摸位置计算进度（触摸点对齐缩略图中心）
     */
    private void updateProgressByTouch(float touchX, boolean fromUser) {
        // Clamps the finger to the track, then scales linearly and rounds. Example: width 330px,
        // thumbRadius 45px, max 10, touch at 165 gives round(120/240*10)=5. A touch at or left of
        // the start gives 0.
        float startX = thumbRadius;
        float endX = getWidth() - thumbRadius;
        touchX = Math.max(startX, Math.min(touchX, endX)); // 限制在有效区域
        int newProgress = Math.round((touchX - startX) / (endX - startX) * max);

        // The field is written directly rather than through setProgress, so a drag never calls
        // QcSpeedManager.setSpeed.
        progress = newProgress;
        invalidate(); // 触发重绘

        if (mListener != null) {
            mListener.onProgressChanged(this, progress, fromUser);
        }
    }

    /**
     * 进度转位置（进度条终点=缩略图中心X）
     */
    private float progressToPosition(int progress) {
        // Inverse of updateProgressByTouch, computed in float. Example: width 330, thumbRadius 45,
        // progress 5, max 10 gives 45+240*5/10=165.
        return thumbRadius + (getWidth() - thumbRadius * 2) * progress / max;
    }

    // --------------------------
    // 公共API
    // --------------------------

    public void setMax(int max) {
        // Keeps max at least 1 so the divisions by max in the touch and position mappings never
        // divide by zero. The current progress is not re-clamped here.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // The stored value is clamped to 0..max. Each call also passes the argument, as a string,
        // to QcSpeedManager.setSpeed, so programmatic updates change the accelerator speed.
        this.progress = Math.max(0, Math.min(progress, max));
        QcSpeedManager.getInstance(getContext()).setSpeed(getContext(),String.valueOf(progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.mListener = listener;
    }

    // --------------------------
    // 辅助工具方法
    // --------------------------

    private int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel. Example: 15dp at density 2.75 gives 41.25+0.5=41.75,
        // truncated to 41.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    // --------------------------
    // 进度变化监听器接口
    // --------------------------
    public interface OnSeekBarChangeListener {
        /**
         * Receives the rounded progress from touch handling only; setProgress does not call it.
         */
        void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CustomSeekBar seekBar);

        void onStopTrackingTouch(CustomSeekBar seekBar);
    }
}

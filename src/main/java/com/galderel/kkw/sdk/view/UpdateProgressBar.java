/*
 * A progress bar that paints its progress as a "current/max" label centered over the bar. Each
 * setProgress call rebuilds the label before the base class updates the value, and onDraw measures
 * the label with a shared Paint. All three constructors create that Paint from the context's
 * display density.
 */
package com.galderel.kkw.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

public class UpdateProgressBar extends ProgressBar {

    // 进度文字
    public String progressText;
    public Paint paint;
    public Context context;

    public UpdateProgressBar(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    // 根据进度值生成字符串信息
    private void setText(int progress) {
        // For example, a progress of 40 with a max of 100 gives "40/100".
        progressText = progress + "/" + this.getMax();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setColor(Color.BLACK);
        int textSize = 15;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Half of 15 scaled by density, truncated to an int; a density of 2.0 gives 15 and 1.5
        // gives 11.
        textSize = (int) (textSize * dm.density * 0.5);
        paint.setTextSize(textSize);// 设置文字大小
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textWidth = paint.measureText(progressText);

        // The label's left edge is set so its measured width is centered on the view's midpoint.
        int centerX = (int) (getWidth() / 2 - textWidth / 2);
        // Ascent is negative, so subtracting the average of descent and ascent moves the baseline
        // down to center the glyphs vertically. For example, with a height of 40, an ascent of -12
        // and a descent of 3, the result is 20 + 4.5, truncated to 24.
        int centerY = (int) (getHeight() / 2 - ((fm.descent + fm.ascent) / 2));

        canvas.drawText(progressText, centerX, centerY, paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The label is set before the base update so the redraw it triggers sees the new text.
        setText(progress);
        super.setProgress(progress);

    }
}

/*
 * Edge-docked floating tab that opens the speed panel. The constructor's side flag sets the window
 * gravity (vertically centred on the left or right edge), which arrow view is visible and the
 * slide direction. show() slides the content in from off-screen after layout, and dismiss() slides
 * it back out before really dismissing. Tapping the tab body opens a QcSpeedDialog and dismisses
 * the tab; tapping the arrow only dismisses it. Each tap is debounced through FastClickUtils.
 */
package com.tellanex.plugin.speed.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tellanex.plugin.speed.utils.FastClickUtils;
import com.tellanex.plugin.speed.utils.ResIdUtils;

public class QcClickFloatingDialog extends Dialog {

    /**
     * The side the tab docks to. When docked left, the right arrow is shown and the tab slides in
     * from and out to the left.
     */
    private boolean left = true;

    public QcClickFloatingDialog(Context context, boolean left) {
        super(context);
        this.left = left;
        init();
    }
    /**
     * Holds the last panel opened from this tab, so a tap while that panel is still showing does
     * nothing.
     */
    private QcSpeedDialog dialog;
    private void init() {
        setContentView(ResIdUtils.layout(getContext(),"qc_speed_floating_dialog_layout"));
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The tab floats over the screen without dimming what is behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER_VERTICAL | (left ? Gravity.LEFT : Gravity.RIGHT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Window animations are off because show() and dismiss() animate the decor view
        // themselves.
        window.setWindowAnimations(0);

        // The root starts invisible so it does not flash in its final place before the slide-in
        // starts; show() makes it visible.
        findViewById(ResIdUtils.id(getContext(),"qc_speed_floating_dialog_root")).setVisibility(View.INVISIBLE);
        findViewById(ResIdUtils.id(getContext(),"qc_speed_floating_left")).setVisibility(left ? View.GONE : View.VISIBLE);
        findViewById(ResIdUtils.id(getContext(),"qc_speed_floating_right")).setVisibility(!left ? View.GONE : View.VISIBLE);
        findViewById(ResIdUtils.id(getContext(),"qc_clilck_floating_root")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtils.isFastClick()){
                    return;
                }
                if(dialog != null && dialog.isShowing()){
                    return;
                }
                dialog = new QcSpeedDialog(getContext());
                dialog.show();
                // dismiss() is animated, so the tab slides away while the new panel appears.
                dismiss();
            }
        });
        findViewById(ResIdUtils.id(getContext(),"qc_speed_floating_left")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtils.isFastClick()){
                    return;
                }
                dismiss();
            }
        });
        findViewById(ResIdUtils.id(getContext(),"qc_speed_floating_right")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtils.isFastClick()){
                    return;
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        final View content = getWindow().getDecorView();
        // Posted so the decor view has been laid out and getWidth() is real. Example: width 120
        // docked left starts at -120 and animates to 0 over 300ms.
        content.post(() -> {
            findViewById(ResIdUtils.id(getContext(),"qc_speed_floating_dialog_root")).setVisibility(View.VISIBLE);
            float from = !left ? content.getWidth() : -content.getWidth();
            content.setTranslationX(from);
            content.animate().translationX(0f)
                    .setDuration(300)
                    .start();
        });
    }


    @Override
    public void dismiss(){
        View content = getWindow().getDecorView();
        // Slides one full width toward the docked edge; super.dismiss runs only in the end action,
        // so the window stays until the slide finishes.
        float to = !left ? content.getWidth() : -content.getWidth();
        content.animate().translationX(to)
                .setDuration(300)
                .withEndAction(() -> {
                    super.dismiss();
                })
                .start();
    }
}

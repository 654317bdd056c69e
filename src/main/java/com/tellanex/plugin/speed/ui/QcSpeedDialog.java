package com.tellanex.plugin.speed.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellanex.plugin.speed.QcSpeedManager;
import com.tellanex.plugin.speed.utils.ResIdUtils;

/**
 * Non-cancelable speed panel backed by QcSpeedManager. It shows the current speed in a label and a
 * CustomSeekBar, with plus and minus buttons, a play/pause toggle for the accelerator, a
 * quick-mode checkbox and a tips icon. The field speed is the panel's working value. The buttons
 * and the seek listener update it, and CustomSeekBar.setProgress pushes it to the manager. Show
 * and dismiss scale and fade the decor view.
 */
public class QcSpeedDialog extends Dialog {
    private TextView speedTv;
    private CustomSeekBar speedSeek;
    private CheckBox speedCheck;

    private ImageView speedPlayIv,speedAddIv,speedSubIv;

    /**
     * Kept within 1..maxSpeed by the buttons and the seek listener; both defaults are overwritten
     * from QcSpeedManager in init().
     */
    private  int speed = 1;
    private  int maxSpeed = 10;
    public QcSpeedDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(ResIdUtils.layout(getContext(),"qc_speed_dialog_layout"));
        Window window = getWindow();

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Neither an outside touch nor the back key closes the panel; only the close icon
            // does.
            setCanceledOnTouchOutside(false);   // 点击外部不消失
            setCancelable(false);               // 按返回键不可关闭

        }
        speed = QcSpeedManager.getInstance(getContext()).getSpeed();
        maxSpeed = QcSpeedManager.getInstance(getContext()).getMaxSpeed();
        speedTv = findViewById(ResIdUtils.id(getContext(),"qc_speed_tv"));
        speedSeek = findViewById(ResIdUtils.id(getContext(),"qc_speed_seek"));
        speedCheck = findViewById(ResIdUtils.id(getContext(),"qc_speed_setting_check"));
        speedCheck.setChecked(QcSpeedManager.getInstance(getContext()).isQuick());
        speedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A hint dialog appears only when quick mode is turned on. The new state is then
                // stored and, if a QuickBack is registered, passed to it.
                if(isChecked){
                    new QcSpeedTipsDialog(getContext(), "开启后点击加速器悬浮球可直接开关加速器，关闭快捷模式在加速器界面进行关闭哦~") .show();
                }
                QcSpeedManager.getInstance(getContext()).setQuick(isChecked);
                if(QcSpeedManager.getInstance(getContext()).getQuickBack() != null){
                    QcSpeedManager.getInstance(getContext()).getQuickBack().callBack(isChecked);
                }
            }
        });
        // Max is set before progress so setProgress clamps against maxSpeed rather than the
        // default 100. Opening the panel therefore also writes the stored speed back to
        // QcSpeedManager.
        speedSeek.setMax(maxSpeed);
        speedSeek.setProgress(QcSpeedManager.getInstance(getContext()).getSpeed());
        speedTv.setText(String.valueOf(QcSpeedManager.getInstance(getContext()).getSpeed()));

        speedPlayIv = findViewById(ResIdUtils.id(getContext(),"qc_speed_play_iv"));
        speedAddIv = findViewById(ResIdUtils.id(getContext(),"qc_add_speed"));
        speedSubIv = findViewById(ResIdUtils.id(getContext(),"qc_sub_speed"));
        // The icon shows pause while the accelerator is open and play while it is closed.
        speedPlayIv.setBackgroundResource(ResIdUtils.mipmap(getContext(),QcSpeedManager.getInstance(getContext()).isOpen() ?  "qc_speed_pause_icon" : "qc_speed_play_icon"));
        speedPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the open state, then re-applies the stored speed and refreshes the icon.
                // The callback receives the checkbox state, not the open state.
                QcSpeedManager.getInstance(getContext()).setOpen(getContext(),!QcSpeedManager.getInstance(getContext()).isOpen());
                QcSpeedManager.getInstance(getContext()).setSpeed(getContext(),String.valueOf(QcSpeedManager.getInstance(getContext()).getSpeed()));
                speedPlayIv.setBackgroundResource(ResIdUtils.mipmap(getContext(),QcSpeedManager.getInstance(getContext()).isOpen() ?  "qc_speed_pause_icon" : "qc_speed_play_icon"));
                if(QcSpeedManager.getInstance(getContext()).getQuickBack() != null){
                    QcSpeedManager.getInstance(getContext()).getQuickBack().callBack(speedCheck.isChecked());
                }
            }
        });
        findViewById(ResIdUtils.id(getContext(),"qc_speed_close_icon")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(ResIdUtils.id(getContext(),"qc_speed_tips_icon")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QcSpeedTipsDialog(getContext(), "1.新手引导过程如遇到流程卡顿，请关掉加速或者调低倍率\n\n2.高倍速场景下会出现轻微卡顿，为正常情况") .show();
            }
        });
        speedAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button stops at maxSpeed; each step updates the label and, through
                // setProgress, the manager's speed.
                if(speed >= maxSpeed){
                    return;
                }
                speed +=1;
                speedTv.setText(String.valueOf(speed));
                speedSeek.setProgress(speed);

            }
        });
        speedSubIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button floors at 1, so the speed never reaches 0 through the buttons.
                if(speed <= 1){
                    return ;
                }
                speed -=1;
                speedTv.setText(String.valueOf(speed));
                speedSeek.setProgress(speed);
            }
        });
        speedSeek.setOnSeekBarChangeListener(new CustomSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
                Log.i("加速器", "进度：" + progress);
                // A drag can yield 0 at the track's left end, so progress is clamped to
                // 1..maxSpeed. Example: max 10, drag to the left end, progress 0 becomes speed 1.
                // Only the label and the field change here, not the manager.
                if(progress <=1){
                    progress = 1;
                }
                if(progress >= maxSpeed){
                    progress = maxSpeed;
                }
                speed = progress;
                speedTv.setText(String.valueOf(progress));

            }

            @Override
            public void onStartTrackingTouch(CustomSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(CustomSeekBar seekBar) {
                // Commits the clamped drag value on release: setProgress moves the bar to it and
                // sends it to QcSpeedManager. Example: a drag ending at 0 snaps the bar to 1 and
                // sets speed "1".
                speedSeek.setProgress(speed);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        final View content = getWindow().getDecorView();
        // Starts at 80% scale and fully transparent, then grows and fades in over 220ms.
        content.setScaleX(0.8f);
        content.setScaleY(0.8f);
        content.setAlpha(0f);

        content.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(220)
                .start();
    }

    @Override
    public void dismiss() {
        // Reverses the show animation in 180ms; super.dismiss waits for the end action so the
        // window stays until the fade finishes.
        View content = getWindow().getDecorView();
        content.animate()
                .scaleX(0.8f)
                .scaleY(0.8f)
                .alpha(0f)
                .setDuration(180)
                .withEndAction(() -> {
                    super.dismiss();
                })
                .start();
    }


}

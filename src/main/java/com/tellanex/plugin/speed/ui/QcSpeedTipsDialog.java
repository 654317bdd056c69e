/*
 * Shows the given text in a transparent, wrap-content dialog that neither back nor outside touches
 * can cancel, so its close view is the only way to dismiss it.
 */
package com.tellanex.plugin.speed.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellanex.plugin.speed.utils.ResIdUtils;

public class QcSpeedTipsDialog extends Dialog {

    public QcSpeedTipsDialog(Context context,String speed) {
        super(context);
        init(speed);
    }

    private void init(String speed) {
        setContentView(ResIdUtils.layout(getContext(), "qc_speed_tips_dialog_layout"));

        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        TextView qcSpeedTipsTv = (TextView) findViewById(ResIdUtils.id(getContext(), "qc_speed_tips_tv"));
        // The speed string is shown exactly as passed, with no formatting.
        qcSpeedTipsTv.setText(speed);

        findViewById(ResIdUtils.id(getContext(), "qc_speed_tips_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}

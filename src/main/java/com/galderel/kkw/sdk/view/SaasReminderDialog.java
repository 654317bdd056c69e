/*
 * Shows a reminder dialog whose one wired control is an exit button in the skin's primary color.
 * setListener finds that button and attaches a handler that dismisses the dialog and then reports
 * onSuccess. The button exists only after onCreate has set the content view, so setListener works
 * only once the dialog is shown.
 */
package com.galderel.kkw.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galderel.kkw.sdk.base.BaseDialog;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.utils.Utils;

public class SaasReminderDialog extends BaseDialog {
    public int layoutId = Utils.getIdentifier("saas_reminder", "layout");

    public SaasReminderDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(layoutId);

        setDialogWindowAttributes();

        setCanceledOnTouchOutside(false);

        // Looked up after setContentView; the background uses the skin's primary color string.
        TextView exit = window.findViewById(Utils.getIdentifier("tv_exit_game", "id"));
        exit.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
    }

    public void setListener(SmCallBack<String> callback) {
        // Before onCreate this lookup returns null and the next line throws.
        View exit = findViewById(Utils.getIdentifier("tv_exit_game", "id"));
        exit.setOnClickListener(new IThrottleClick.OnClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismiss();
                callback.onSuccess("onSuccess");
            }
        });

    }
}

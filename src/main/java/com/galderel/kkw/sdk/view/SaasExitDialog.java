/*
 * Asks the user to confirm leaving. Whichever button is pressed dismisses the dialog and then
 * reports to the SmCallBack passed to setListener: confirm calls onSuccess with "onSuccess" and
 * cancel calls onFail with "Cancel exit". Unlike the other dialogs, only outside touches are
 * disabled here and setCancelable is not called. setListener looks its buttons up with
 * findViewById, so it belongs after onCreate has inflated the layout.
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

public class SaasExitDialog extends BaseDialog {
    public int layoutId;

    public SaasExitDialog(Context context) {
        super(context);
        layoutId = Utils.getIdentifier("saas_dialog_exit_layout", "layout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(layoutId);
        setDialogWindowAttributes();
        setCanceledOnTouchOutside(false);
        // Only the cancel button gets the skin's primary colour, not the confirm button.
        TextView textView = window.findViewById(Utils.getIdentifier("saas_exit_cancel_bt", "id"));
        textView.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
    }

    public void setListener(SmCallBack<String> callback) {
        findViewById(Utils.getIdentifier("saas_exit_confirm_bt", "id")).setOnClickListener(new IThrottleClick.OnClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                callback.onSuccess("onSuccess");
            }
        });
        findViewById(Utils.getIdentifier("saas_exit_cancel_bt", "id")).setOnClickListener(new IThrottleClick.OnClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismiss();
                callback.onFail("Cancel exit");
            }
        });
    }
}

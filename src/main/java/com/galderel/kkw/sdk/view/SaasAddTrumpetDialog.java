/*
 * Asks for one line of text and passes the trimmed value to an SmCallBack<String>; the dialog
 * cannot be cancelled by outside touches or the back key. onCreate inflates the layout and colours
 * the confirm button. setListener then looks up the edit field and wires confirm and cancel. It
 * therefore has to run after onCreate has set the content view, or the views it looks up are not
 * there yet.
 */
package com.galderel.kkw.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galderel.kkw.sdk.base.BaseDialog;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.utils.Utils;

public class SaasAddTrumpetDialog extends BaseDialog {
    public int layoutId;
    public EditText trumpetEditText;
    public Context context;

    public SaasAddTrumpetDialog(Context context) {
        super(context);
        this.context = context;
        layoutId = Utils.getIdentifier("saas_dialog_add_trumpet_layout", "layout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(layoutId);
        setDialogWindowAttributes();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Window.findViewById searches the layout inflated just above, so this lookup has to stay
        // after setContentView.
        TextView textView = window.findViewById(Utils.getIdentifier("saas_add_trumpet_confirm", "id"));
        textView.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));


    }

    public void setListener(SmCallBack<String> callback) {
        // The edit field is found here rather than in onCreate, which is why this method needs the
        // layout already inflated.
        trumpetEditText = findViewById(Utils.getIdentifier("saas_set_add_trumpet_et", "id"));
        findViewById(Utils.getIdentifier("saas_add_trumpet_confirm", "id")).setOnClickListener(new IThrottleClick.OnClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The text is trimmed before the check, so spaces around a valid entry are dropped
                // from the value passed on.
                String qq = trumpetEditText.getText().toString().trim();
                // Empty or spaces-only input shows a toast and leaves the dialog open; nothing
                // reaches the callback.
                if (!TextUtils.isEmpty(qq)) {
                    // The callback gets the value before the dialog is dismissed; the cancel path
                    // below runs in the opposite order.
                    callback.onSuccess(qq);
                    dismiss();
                } else {
                    Toast.makeText(context, "请输入正确的名称", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(Utils.getIdentifier("saas_add_trumpet_cancel", "id")).setOnClickListener(new IThrottleClick.OnClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismiss();
                // Cancelling always reports failure with the fixed message "Cancel".
                callback.onFail("Cancel");
            }
        });
    }
}

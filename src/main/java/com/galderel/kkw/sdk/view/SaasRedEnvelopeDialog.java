/*
 * Shows a red envelope that reveals an amount when tapped. money holds an integer count of
 * hundredths and is displayed divided by 100. Tapping open hides the open button and shows the
 * amount and the close button, and close dismisses. setListener replaces the close handler so that
 * closing also reports success. It reads closeButton, which is assigned only in onCreate, so it
 * must be called after the dialog is shown.
 */
package com.galderel.kkw.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderel.kkw.sdk.base.BaseDialog;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.utils.Utils;

public class SaasRedEnvelopeDialog extends BaseDialog implements View.OnClickListener {
    public int layoutId = Utils.getIdentifier("saas_newcomer_red_envelope", "layout");

    public RelativeLayout moneyLayout;
    public ImageView openButton;
    public ImageView closeButton;
    public TextView moneyView;
    public String money;

    public SaasRedEnvelopeDialog(Context context, String money) {
        super(context);
        this.money = money;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeButton.getId()) {
            dismiss();
        } else if (id == openButton.getId()) {
            openButton.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            // Example: "1250" gives 1250 * 1.0 / 100 = 12.5, shown as "12.5", and "100" shows
            // "1.0". Text that is not an integer makes Integer.parseInt throw
            // NumberFormatException.
            moneyView.setText(String.valueOf(Integer.parseInt(money) * 1.0 / 100));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutId);

        setDialogWindowAttributes();

        setCanceledOnTouchOutside(false);

        moneyLayout = findViewById(Utils.getIdentifier("rl_open_red_envelope", "id"));
        openButton = findViewById(Utils.getIdentifier("iv_get_red_envelope", "id"));
        closeButton = findViewById(Utils.getIdentifier("iv_close", "id"));
        moneyView = findViewById(Utils.getIdentifier("tv_money", "id"));

        openButton.setOnClickListener(new IThrottleClick.Wrapper(this));
        closeButton.setOnClickListener(new IThrottleClick.Wrapper(this));
    }

    public void setListener(SmCallBack<String> smCallBack) {
        // Replaces the Wrapper set in onCreate, so a close no longer goes through onClick. The
        // dialog is dismissed first, then onSuccess is reported.
        closeButton.setOnClickListener(new IThrottleClick.OnClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismiss();
                smCallBack.onSuccess("onSuccess");
            }
        });
    }
}

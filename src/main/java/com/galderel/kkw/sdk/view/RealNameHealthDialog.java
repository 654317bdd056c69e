/*
 * Collects a person's name and ID number in a full-screen dialog that cannot be cancelled, checks
 * both locally, and sends them to the certification endpoint, with the response handled by a
 * RealNameCertifyObserver bound to this dialog. The same window also holds an exit-confirmation
 * layout. The close icon swaps the form for that layout and cancel swaps it back. Confirming
 * reports failure to the callback given to setListener, dismisses, and ends the process. onCreate
 * must inflate the layout before initView looks the views up, and onClick relies on those fields.
 */
package com.galderel.kkw.sdk.view;

import internal.sdk.ui.dialog.observer.RealNameCertifyObserver;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.base.BaseDialog;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.bean.cp.callback.SmLoginResult;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealNameHealthDialog extends BaseDialog implements View.OnClickListener {
    public Context context;
    public int layoutId;
    public ImageView closeImage;
    public EditText idCardEditText;
    public EditText nameEditText;
    public Button submitButton;
    public SmCallBack<SmLoginResult> callback;
    public LinearLayout mainLayout;
    public LinearLayout exitLayout;
    public TextView okText;
    public TextView cancelText;

    public RealNameHealthDialog(Context context) {
        super(context);
        this.context = context;
        // Only the resource id is resolved here; the layout is inflated later in onCreate.
        layoutId = Utils.getIdentifier("saas_real_name_authentication", "layout");
    }

    public void initView() {
        mainLayout = (LinearLayout) findViewById(Utils.getIdentifier("saas_real_name_layout", "id"));
        submitButton = (Button) findViewById(Utils.getIdentifier("real_name_submit_bt", "id"));
        // The primary colour string comes from the skin config; Color.parseColor throws
        // IllegalArgumentException if that string is not a colour it can parse.
        submitButton.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
        idCardEditText = findViewById(Utils.getIdentifier("real_name_id_card_et", "id"));
        nameEditText = findViewById(Utils.getIdentifier("real_name_name_et", "id"));

        closeImage = findViewById(Utils.getIdentifier("real_name_close_iv", "id"));
        // Each clickable view goes through IThrottleClick.Wrapper around this dialog, so every
        // click lands in onClick below and is told apart by view id.
        closeImage.setOnClickListener(new IThrottleClick.Wrapper(this));
        submitButton.setOnClickListener(new IThrottleClick.Wrapper(this));

        // 退出确认布局
        exitLayout = (LinearLayout) findViewById(Utils.getIdentifier("saas_dialog_real_exit_layout", "id"));
        okText = findViewById(Utils.getIdentifier("saas_real_ok", "id"));
        cancelText = findViewById(Utils.getIdentifier("saas_real_cancel", "id"));
        cancelText.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
        okText.setOnClickListener(new IThrottleClick.Wrapper(this));
        cancelText.setOnClickListener(new IThrottleClick.Wrapper(this));
    }

    /**
     * 验证有效身份证号码
     *
     * @param id 身份证信息
     */
    public boolean isValidIdNumber(String id) {
        // 验证输入的身份证号码格式
        String idNumberRegex = "^\\d{17}[\\dX]$"; // 18位数字或前17位为数字，最后一位可以是数字或X
        Pattern pattern = Pattern.compile(idNumberRegex);
        Matcher matcher = pattern.matcher(id);
        return matcher.matches();
    }


    @Override
    public void onClick(View v) {
        // The ids are compared against fields set in initView, so a click before onCreate would
        // hit null fields.
        if (v.getId() == submitButton.getId()) {
            String name = nameEditText.getText().toString().trim();
            String idCard = idCardEditText.getText().toString().trim();
            // Both values are trimmed first, so input made only of spaces counts as empty and gets
            // this toast.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                Toast.makeText(context, "身份证号或者名字格式不正确", Toast.LENGTH_SHORT).show();
            } else if (!Utils.validate18Idcard(idCard)) {
                Toast.makeText(context, "身份证号格式不正确!", Toast.LENGTH_SHORT).show();
            } else {
                // The request body is built by ParamsUtils from the ID and name, and the response
                // goes through applySchedulers to a RealNameCertifyObserver that holds this
                // dialog.
                CommonNetworkApi.getService(CommonApi.class)
                        .certification(ParamsUtils.getInstance().realName(idCard, name))
                        .compose(CommonNetworkApi.getInstance().applySchedulers(new RealNameCertifyObserver(this)));

            }
        } else if (v.getId() == closeImage.getId()) {
            // Closing does not dismiss; it hides the form and shows the exit confirmation in the
            // same window.
            mainLayout.setVisibility(View.GONE);
            exitLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == okText.getId()) {
            // setListener must have been called first, or callback is null here and this line
            // throws.
            callback.onFail("取消失败");
            dismiss();
            // After dismissing, the whole process is terminated, not just this dialog.
            System.exit(0);
        } else if (v.getId() == cancelText.getId()) {
            mainLayout.setVisibility(View.VISIBLE);
            exitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // The content view must be set before initView, because findViewById only finds views from
        // the inflated layout.
        setContentView(layoutId);
        setDialogWindowAttributes();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Touches outside and the back key are both disabled, so the dialog can only be left
        // through its own buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    public void setListener(SmCallBack<SmLoginResult> callback) {
        this.callback = callback;
    }

}

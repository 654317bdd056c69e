/*
 * Builds a one-screen game UI in code: a vertical column of six buttons above a log TextView, and
 * each button is wired to one SmGameSdk call. Every callback, success or failure, is turned into
 * one line by callback() and passed to show(), which prints it to stdout and appends it to the log
 * view that the tests read. The lifecycle methods and onActivityResult each call super and then
 * pass the call on to the SDK singleton. onCreate registers the account listener before setting
 * any click handler, so the listener is in place before any SDK call is made.
 */
package com.galderel.kkw.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderel.kkw.sdk.bean.cp.RoleInfoBean;
import com.galderel.kkw.sdk.bean.cp.SmPayInfo;
import com.galderel.kkw.sdk.bean.cp.callback.PayResult;
import com.galderel.kkw.sdk.bean.cp.callback.SmInitResult;
import com.galderel.kkw.sdk.bean.cp.callback.SmLoginResult;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.callback.SmSwitchAccountCallBack;
import com.galderel.kkw.sdk.comm.SmGameSdk;

/**
 * The example game: one button per SDK call and a text view with each callback's result.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Public so tests can read its text and wait for a label, such as the init label followed by
     * its success word, to appear.
     */
    public TextView log;
    public Button init;
    public Button login;
    public Button reportRole;
    public Button pay;
    public Button switchAccount;
    public Button exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Buttons are added top to bottom in this order, and the log view is added last so it sits
        // under all of them.
        init = addButton(root, "初始化");
        login = addButton(root, "登录");
        reportRole = addButton(root, "上报角色");
        pay = addButton(root, "支付");
        switchAccount = addButton(root, "切换账号");
        exit = addButton(root, "退出");
        log = new TextView(this);
        root.addView(log);
        setContentView(root);

        // Fetched once here and captured by every click lambda below; the lifecycle methods fetch
        // it again each time.
        SmGameSdk sdk = SmGameSdk.getInstance();
        sdk.onCreate(this);
        // Receives logout and account-switch events that come from the SDK itself rather than from
        // a button's own callback.
        sdk.setBackToGameLoginListener(new SmSwitchAccountCallBack<SmLoginResult>() {
            @Override
            public void onOutLoginAccount(String msg) {
                show("登出: " + msg);
            }

            @Override
            public void onSwitchAccount(SmLoginResult result) {
                show("切换账号: " + describe(result));
            }
        });
        // Each press builds a fresh SmCallBack labelled with the button's text; the lambda picks
        // what to print on success, which for init is the result's message.
        init.setOnClickListener(v -> sdk.onInit(this, this.<SmInitResult>callback("初始化", r -> r.getMsg())));
        login.setOnClickListener(v -> sdk.onLogin(this, this.<SmLoginResult>callback("登录", ExampleGameActivity::describe)));
        // role() builds a new bean on every press, always with the create-role upload type; the
        // String result is printed unchanged.
        reportRole.setOnClickListener(v -> sdk.submitRoleInfo(role(), this.<String>callback("上报角色", r -> r)));
        // payInfo() is rebuilt on every press so each order gets its own cp order number.
        pay.setOnClickListener(v -> sdk.onPay(this, payInfo(), this.<PayResult>callback("支付", r -> r.getMsg())));
        // Takes no callback; its outcome arrives through the listener registered above.
        switchAccount.setOnClickListener(v -> sdk.switchAccount());
        exit.setOnClickListener(v -> sdk.onExit(this, this.<String>callback("退出", r -> r)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SmGameSdk.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SmGameSdk.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmGameSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmGameSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SmGameSdk.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmGameSdk.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SmGameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private Button addButton(LinearLayout root, String text) {
        Button button = new Button(this);
        button.setText(text);
        root.addView(button);
        return button;
    }

    /**
     * Turns a callback's typed result into the words shown after the label, so one callback()
     * serves every result type.
     */
    interface Text<T> {
        String of(T result);
    }

    /**
     * A success prints label + 成功 + text and a failure prints label + 失败 + the SDK message; for
     * example, a failed pay with msg "x" shows "支付失败: x".
     */
    private <T> SmCallBack<T> callback(final String call, final Text<T> text) {
        return new SmCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                show(call + "成功: " + text.of(result));
            }

            @Override
            public void onFail(String msg) {
                show(call + "失败: " + msg);
            }
        };
    }

    /**
     * Used by both the login callback and the switch-account listener, so both print the same four
     * fields.
     */
    static String describe(SmLoginResult r) {
        return "token=" + r.getToken() + " age=" + r.getAge() + " cpUserMiniId=" + r.getCpUserMiniId() + " nickname=" + r.getNickname();
    }

    /**
     * The prefix marks these lines in console output; the trailing newline keeps one entry per
     * line in the view.
     */
    private void show(String line) {
        System.out.println("[example] " + line);
        log.append(line + "\n");
    }

    static RoleInfoBean role() {
        RoleInfoBean role = new RoleInfoBean();
        role.setCpServerId("1");
        role.setCpServerName("一区");
        role.setCpRoleId("1001");
        role.setCpRoleName("勇者");
        role.setCpRoleLevel("10");
        role.setUploadType(RoleInfoBean.UploadType.CREATE_ROLE);
        return role;
    }

    static SmPayInfo payInfo() {
        SmPayInfo info = new SmPayInfo();
        info.setCp_server_id("1");
        info.setCp_server_name("一区");
        info.setCp_role_id("1001");
        info.setCp_role_name("勇者");
        info.setCp_goods_id("gem_60");
        info.setCp_goods_name("60钻石");
        info.setOrder_money("600");
        // "cp" followed by the current millisecond count, so presses in different milliseconds get
        // different numbers.
        info.setCp_order_number("cp" + System.currentTimeMillis());
        return info;
    }
}

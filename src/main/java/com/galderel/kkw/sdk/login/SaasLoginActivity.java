/*
 * Hosts the login flow in one container and picks the login fragment from an int intent extra. The
 * default value 200 goes through SaasLoginPresenter, which starts one-click phone auth with this
 * activity. Other values add a SaasFirstLoginFragment whose arguments carry the chosen mode under
 * the same resource-named key. Back presses do nothing, so the screen cannot be left with the back
 * button. A permission result with the matching request code runs the selection again.
 */
package com.galderel.kkw.sdk.login;

import android.os.Bundle;
import android.util.Log;

import com.galderel.kkw.sdk.base.BaseActivity;
import com.galderel.kkw.sdk.bean.cp.callback.SmLoginResult;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.login.first_login.SaasFirstLoginFragment;
import com.galderel.kkw.sdk.utils.FragmentUtils;
import com.galderel.kkw.sdk.utils.Utils;

public class SaasLoginActivity extends BaseActivity implements SaasLogin.View {

    /**
     * Filled by SaasLoginPresenter's constructor through setPresenter.
     */
    private SaasLogin.Presenter mPresenter;
    private boolean isCancel = false;
    /**
     * 0x206 is 518 in decimal; only a permission result with this code reruns init.
     */
    private final static int REQUEST_IMEI_RESULT_CODE = 0x206;
    private SmLoginResult smLoginResult;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("saas_activity_login_main", "layout"));
        // A recreated activity gets its login fragment back from the saved state.
        if (savedInstanceState == null) {
            init();
        }
    }

    private void init() {
        // A missing extra yields 200, so an intent without it starts one-click login; for example,
        // an extra equal to AppConfig.GAME_LOGIN_TOURIST adds the fragment in tourist mode.
        int showFragment = getIntent().getIntExtra(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show", "string")), 200);
        Log.e("====", "是否一键端:" + showFragment);
        switch (showFragment) {
            // SaasLoginPresenter.start starts the one-click login; its result adds the fragment.
            case 200:
                // The constructor calls setPresenter on this activity, so mPresenter is set before
                // start() runs.
                SaasLoginPresenter presenter = new SaasLoginPresenter(this, new SaasLoginModel());
                presenter.start();
                break;
            case AppConfig.GAME_LOGIN_ACCOUNT:
                startLoginFragment(AppConfig.GAME_LOGIN_ACCOUNT);
                break;
            case AppConfig.GAME_LOGIN_TOURIST:
                startLoginFragment(AppConfig.GAME_LOGIN_TOURIST);
                break;
            case AppConfig.GAME_SHOW_MINIUSER:
                showFirstLoginFragment();
                break;
            // Covers GAME_LOGIN_PHONE and any value not matched above, so an unknown mode falls
            // back to phone login.
            default:
                startLoginFragment(AppConfig.GAME_LOGIN_PHONE);
        }
    }

    private void startLoginFragment(int showType) {
        SaasFirstLoginFragment firstLoginFragment = new SaasFirstLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show", "string")), showType);
        firstLoginFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), firstLoginFragment, Utils.getIdentifier("saas_first_login_fl", "id"));
    }

    @Override
    public void setPresenter(SaasLogin.Presenter presenter) {
        mPresenter = presenter;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("=====", "HandV3LoginActivity: onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("=====", "HandV3LoginActivity: onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("=====", "HandV3LoginActivity: onStop");
    }

    /**
     * 禁止返回按钮操作
     */
    @Override
    public void onBackPressed() {
        Log.e("=====", "onBackPressed");
    }

    @Override
    public void showFirstLoginFragment() {
        SaasFirstLoginFragment firstLoginFragment = new SaasFirstLoginFragment();
        //模式
        Bundle bundle = new Bundle();
        // Same key as in startLoginFragment, fixed to the mini-user mode, so this builds the same
        // arguments as startLoginFragment(AppConfig.GAME_SHOW_MINIUSER).
        bundle.putInt(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show", "string")), AppConfig.GAME_SHOW_MINIUSER);
        firstLoginFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), firstLoginFragment, Utils.getIdentifier("saas_first_login_fl", "id"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_IMEI_RESULT_CODE) {
            Log.e("=====", "requestCode:" + requestCode);
            // Runs init without checking grantResults, so the fragment choice goes ahead whether
            // or not the permission was granted.
            init();
        } else {
            Log.e("=====", "onRequestPermissionsResult: " + requestCode);
        }
    }

    /**
     * Public entry for other login code to add a fragment in a given mode.
     */
    public void showLoginFragment(int showType) {
        startLoginFragment(showType);
    }
}

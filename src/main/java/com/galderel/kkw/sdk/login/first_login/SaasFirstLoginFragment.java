/*
 * Runs the SDK's first-login screen, which offers phone-code login, account and password login,
 * quick login with generated credentials, account registration and a list of SelectTrumpet entries
 * to pick from after login. onCreateView reads a display-mode argument, and init binds every view
 * by resource name, colours it from the skin config held by SmHandler and opens one panel. Clicks
 * go through onClick into validation helpers that call the presenter. The presenter answers
 * through the SaasFirstLogin.View methods such as loginSuccess, getMiniUser, userMiniLogin and
 * loginNoneMini. A successful login ends with a main-thread message that runs the presenter's
 * success callback and closes the host activity, unless the logging-in dialog was used to switch
 * accounts first.
 */
package com.galderel.kkw.sdk.login.first_login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.app.SendPluginManager;
import com.galderel.kkw.sdk.base.BaseFragment;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.bean.entity.GenerateAccountEntity;
import com.galderel.kkw.sdk.bean.entity.InitEntity;
import com.galderel.kkw.sdk.bean.entity.LoginEntity;
import com.galderel.kkw.sdk.bean.entity.QueryMinUserEntity;
import com.galderel.kkw.sdk.bean.entity.UserMinLoginEntity;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.login.SaasLoginActivity;
import com.galderel.kkw.sdk.login.SaasLoginModel;
import com.galderel.kkw.sdk.login.SaasLoginPresenter;
import com.galderel.kkw.sdk.login.automatic.SaasLoggingInDialog;
import com.galderel.kkw.sdk.login.customer.SaasCustomerActivity;
import com.galderel.kkw.sdk.login.trumpet.SelectTrumpet;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.utils.FileUtil;
import com.galderel.kkw.sdk.utils.LogUtils;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import com.galderel.kkw.sdk.utils.ResourceUtils;
import com.galderel.kkw.sdk.utils.SharedPrefUtils;
import com.galderel.kkw.sdk.utils.TimeUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.galderel.kkw.sdk.view.SaasAddTrumpetDialog;
import com.galderel.kkw.sdk.view.SaasForgetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the SaasFirstLogin.View for its presenter and as the click listener for its own views.
 * Most views get the listener through IThrottleClick.Wrapper, so repeated taps inside the throttle
 * window are dropped before onClick runs.
 */
public class SaasFirstLoginFragment extends BaseFragment implements View.OnClickListener, SaasFirstLogin.View {


    /**
     * Several of these TextViews act as links that swap between the phone, account and quick
     * panels. isShowloginWay hides each of them when the init config turns its login way off.
     */
    private TextView mAccountPhoneSy,mAccountPhoneLg,mAccountRegister,
            mForgetAccount,mForgetPwd,mOtherPhone,mOtherAccount,mOtheQuick,
            mAccountOtheQuick,mLoginTitleTv,mGetVerification,mPrivacyTv,mQuickPhoneSms,
            mQuickPhoneNumber,mQuickAccountNumber,mPrivacyRegisterTv,mRegisterVerification,mMiniMsgtv;
    private EditText mLoginAccountTv, mLoginPswTv, mAccountPhoneTv,mVerificationTv,
            mAccountEt,mPasswordEt,etQuickAccount,etQuickPassword,mRegisterPhoneEt,mRegisterCodetEt;
    private ImageView mCustomerIv,icon_iv,mRegisterCustomerIv,mRregisterBack,ivAccountShowOrHide,ivShowOrHide,iv_change;
    private Button mPhoneLoginBtn, mAccountLoginBtn,mRegisterBtn,mAccountQuick,mAddMiniUserBtn;
    private RelativeLayout mLoginPhoneRootRl, mLoginRootRl, mLoginAccountRootRl,mLoginQuickRootRl,mSetPwdRl;
   private RelativeLayout mSetTrumpet;
    private LinearLayout mAllRootLl;
    private View view;
    private CheckBox mCheckBox,mCheckBoxRegiste;
    private SaasLoggingInDialog mDialog;
    /**
     * Holds the quick-login password's visibility. It starts true, so the first tap on
     * ivShowOrHide masks the field, and savePhoto sets it back to true when it reveals the
     * password.
     */
    private boolean isShowPassword = true;
    /**
     * Starts false to match mLoginPswTv, which init masks with PasswordTransformationMethod. Each
     * tap on ivAccountShowOrHide flips this value and the field's transformation together.
     */
    private boolean isShowAccountPassword = false;
    private WebView mWebView,mWebViewForget;
    private ProgressBar mWebViewPb,mWebViewPbForget;
    private String privacyContent;
    /**
     * Set to true when the user taps the switch-account action in the logging-in dialog. mHandler
     * reads it when the delayed success message arrives and then resets it to false.
     */
    private boolean isCancel;
    /**
     * Written into Message.arg1 by showDialog and loginNoneMini. mHandler ignores any message that
     * carries a different arg1.
     */
    private final int MESSAGE_CODE = 518;

    /**
     * Holds one of AppConfig's GAME_LOGIN_* values taken from the fragment arguments. init
     * compares it against those constants to choose the first panel.
     */
    private int isShowLoginAndPhone;  //显示的内容
    private InitEntity.LoginWay loginWay;
    private View mAccountQuickPhoneDivision;
    private ListView mListView;
    /**
     * Backs TrumpetAdapter. getMiniUser replaces the whole list with the presenter's result, and
     * the item click listener reads entries from it by position.
     */
    private List<SelectTrumpet> mList = new ArrayList<>();

    private View mAccountPnsDivision, mAccountQuickDivision, mPnsDivision, mQuickDivision,mAccountotherDivision;
    @Override
    public void setPresenter(SaasFirstLogin.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Created in init, before any click can reach it. mHandler casts it to SaasFirstLoginPresenter
     * to reach callbackLoginSuccess.
     */
    private SaasFirstLogin.Presenter mPresenter;

    // The verification-code countdowns, cancelled when the fragment goes.
    private CountDownTimer loginCountDown;
    private CountDownTimer registerCountDown;

    /**
     * Bound to the main looper, so its handler code can touch views and finish the activity
     * whatever thread posts to it. onDestroy clears its queue and drops the reference.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Only login-completion messages get here. The dialog is dismissed first, so it is
            // gone before the host activity finishes.
            if (msg.arg1 == MESSAGE_CODE){
                // isCancel is true when the user chose to switch accounts during the delay. In
                // that case the message is consumed without reporting success or closing anything.
                if (!isCancel) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                    ((SaasFirstLoginPresenter) mPresenter).callbackLoginSuccess();
                    Log.e("=====", "handleMessage: finish");
                    finish();
                }
            }
            // Resets after every message, so one cancel only suppresses the single pending
            // completion and a later login can finish normally.
            isCancel = false;

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resources are looked up by name at runtime through Utils.getIdentifier instead of
        // through generated R constants. A renamed layout therefore fails only when this line
        // runs.
        view = inflater.inflate(Utils.getIdentifier("saas_fragment_login", "layout"), container, false);
        Bundle bundle = getArguments();
        // The key itself is a string resource. If the argument is missing, account login
        // (GAME_LOGIN_ACCOUNT) is the default, but getArguments must not be null here.
        isShowLoginAndPhone = bundle.getInt(Utils.getString(Utils.getIdentifier("saas_handler_start_fragment_key_show", "string")), AppConfig.GAME_LOGIN_ACCOUNT);
        init(view);
        return view;
    }


    public View init(View view) {


        // The presenter is wired up before the rest of init, because the mode choice further down
        // already calls generateAccount or getMiniUser on it.
        setPresenter(new SaasFirstLoginPresenter(this, new SaasFirstLoginModel()));
        mAllRootLl = view.findViewById(Utils.getIdentifier("saas_login_whole_layout","id"));
        mLoginRootRl = view.findViewById(Utils.getIdentifier("saas_login_root_rl", "id"));
        mLoginPhoneRootRl = view.findViewById(Utils.getIdentifier("saas_login_phone_root_rl", "id"));
        icon_iv = view.findViewById(Utils.getIdentifier("saas_home_login_icon_iv","id"));
        // The skin's logo URL is loaded only when it is non-null and non-empty. Otherwise the
        // image set by the layout stays in place.
        String loginImg = SmHandler.getInstance().getSkinConfig().getImages().getLoginLogoImg();
        if (null != loginImg && !loginImg.isEmpty()) {
            Glide.with(SaasFirstLoginFragment.this)
                    .load(loginImg)
                    .placeholder(null)
                    .error(null)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(icon_iv);
        }

        mLoginTitleTv = view.findViewById(Utils.getIdentifier("saas_login_title_tv", "id"));
        mAccountPhoneTv = view.findViewById(Utils.getIdentifier("saas_login_phone_account_et", "id"));
        mVerificationTv = view.findViewById(Utils.getIdentifier("saas_login_Verification_et", "id"));
        mPrivacyTv = view.findViewById(Utils.getIdentifier("saas_login_privacy_tv","id"));

        mPrivacyRegisterTv = view.findViewById(Utils.getIdentifier("saas_register_privacy_tv","id"));
        privacyContent = Utils.getString(Utils.getIdentifier("saas_login_privacy_content","string"));
        // Both privacy lines first get the plain text. setPrivacyText then adds clickable spans to
        // the login line right away, while the register line gets its spans only when the register
        // panel is opened.
        mPrivacyTv.setText(privacyContent);
        mPrivacyRegisterTv.setText(privacyContent);

        mGetVerification = view.findViewById(Utils.getIdentifier("saas_login_get_verification_tv", "id"));
        // Color.parseColor throws IllegalArgumentException if the skin's primary colour string
        // cannot be parsed. Every skinned widget in this class relies on that string.
        mGetVerification.setTextColor(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()));
        mGetVerification.setOnClickListener(new IThrottleClick.Wrapper(this));

        mPnsDivision = view.findViewById(Utils.getIdentifier("saas_other_sms_division", "id"));
        mQuickDivision = view.findViewById(Utils.getIdentifier("saas_other_quick_division", "id"));

        mOtherPhone = view.findViewById(Utils.getIdentifier("saas_other_mobile_phone_tv", "id"));
        mOtherPhone.setOnClickListener(new IThrottleClick.Wrapper(this));

        mOtherAccount = view.findViewById(Utils.getIdentifier("saas_other_account_tv", "id"));
        mOtherAccount.setOnClickListener(new IThrottleClick.Wrapper(this));

        mOtheQuick = view.findViewById(Utils.getIdentifier("saas_other_quick_tv", "id"));
        mOtheQuick.setOnClickListener(new IThrottleClick.Wrapper(this));

        mAccountOtheQuick = view.findViewById(Utils.getIdentifier("saas_account_other_quick_tv", "id"));
        mAccountOtheQuick.setOnClickListener(new IThrottleClick.Wrapper(this));

        mCustomerIv = view.findViewById(Utils.getIdentifier("saas_icon_customer_iv", "id"));
        // The customer-service icon uses a 2000 ms throttle window instead of the wrapper's
        // default.
        mCustomerIv.setOnClickListener(new IThrottleClick.Wrapper(this, 2000L));

        mPhoneLoginBtn = view.findViewById(Utils.getIdentifier("saas_login_phone_btn", "id"));
        mPhoneLoginBtn.setOnClickListener(new IThrottleClick.Wrapper(this));

        mCheckBox = view.findViewById(Utils.getIdentifier("saas_login_checkbox","id"));
        mCheckBoxRegiste = view.findViewById(Utils.getIdentifier("saas_register_checkbox","id"));
        setPrivacyText(AppConfig.SDK_LOGIN_CODE);

        mLoginAccountRootRl = view.findViewById(Utils.getIdentifier("saas_login_account_root_rl","id"));
        mSetPwdRl = view.findViewById(Utils.getIdentifier("saas_login_set_pwd_layout","id"));
        mSetTrumpet = view.findViewById(Utils.getIdentifier("saas_login_set_trumpet_layout","id"));
        mLoginAccountTv = view.findViewById(Utils.getIdentifier("saas_login_account_et","id"));
        mLoginPswTv = view.findViewById(Utils.getIdentifier("saas_login_account_psw_et","id"));
        ivAccountShowOrHide = view.findViewById(Utils.getIdentifier("iv_account_show_or_hide","id"));
        // The eye icons get the fragment directly, with no throttle wrapper, so every tap toggles
        // the password's visibility.
        ivAccountShowOrHide.setOnClickListener(this);


        mAccountPnsDivision = view.findViewById(Utils.getIdentifier("saas_other_Account_sms_division","id"));
        mAccountQuickDivision = view.findViewById(Utils.getIdentifier("saas_other_quick_sms_division","id"));
        mAccountQuickPhoneDivision = view.findViewById(Utils.getIdentifier("saas_quick_phone_division","id"));
        mAccountotherDivision = view.findViewById(Utils.getIdentifier("saas_account_other_quick_division","id"));

        mAccountLoginBtn = view.findViewById(Utils.getIdentifier("saas_login_account_btn","id"));
        mAccountLoginBtn.setOnClickListener(new IThrottleClick.Wrapper(this));

        mAccountPhoneSy = view.findViewById(Utils.getIdentifier("saas_account_phone_tv","id"));
        mAccountPhoneSy.setOnClickListener(new IThrottleClick.Wrapper(this));

        mAccountPhoneLg = view.findViewById(Utils.getIdentifier("saas_account_number_psw_tv","id"));
        mAccountPhoneLg.setOnClickListener(new IThrottleClick.Wrapper(this));

        mAccountRegister = view.findViewById(Utils.getIdentifier("saas_login_account_register_tv","id"));
        mAccountRegister.setOnClickListener(new IThrottleClick.Wrapper(this));

        mForgetAccount  = view.findViewById(Utils.getIdentifier("saas_login_account_forget_tv","id"));
        mForgetAccount.setOnClickListener(new IThrottleClick.Wrapper(this));

        mForgetPwd = view.findViewById(Utils.getIdentifier("saas_login_account_forget_psw_tv","id"));
        mForgetPwd.setOnClickListener(new IThrottleClick.Wrapper(this));


        // These views make up the registration panel (mSetPwdRl), which the register link opens
        // and the back arrow closes through setAccountNumber.
        mRregisterBack = view.findViewById(Utils.getIdentifier("saas_register_back_iv","id"));
        mRegisterCustomerIv = view.findViewById(Utils.getIdentifier("saas_register_customer_iv","id"));
        mAccountEt = view.findViewById(Utils.getIdentifier("saas_register_account_et","id"));
        mPasswordEt = view.findViewById(Utils.getIdentifier("saas_set_account_set_pas_et","id"));
        mRegisterPhoneEt = view.findViewById(Utils.getIdentifier("saas_registe_phone_et","id"));
        mRegisterCodetEt = view.findViewById(Utils.getIdentifier("saas_register_verification_et","id"));
        mRegisterVerification = view.findViewById(Utils.getIdentifier("saas_register_get_verification_tv","id"));
        mRegisterVerification.setTextColor(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()));
        mRegisterBtn = view.findViewById(Utils.getIdentifier("saas_register_account_btn","id"));
        mRegisterBtn.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
        mRegisterBtn.setOnClickListener(new IThrottleClick.Wrapper(this));
        mRegisterVerification.setOnClickListener(new IThrottleClick.Wrapper(this));
        mRegisterCustomerIv.setOnClickListener(new IThrottleClick.Wrapper(this));
        mRregisterBack.setOnClickListener(new IThrottleClick.Wrapper(this));

        mLoginQuickRootRl = view.findViewById(Utils.getIdentifier("saas_login_account_quick_rl","id"));
        ivShowOrHide = view.findViewById(Utils.getIdentifier("iv_show_or_hide","id"));
        etQuickAccount = view.findViewById(Utils.getIdentifier("saas_login_quick_et","id"));
        etQuickPassword = view.findViewById(Utils.getIdentifier("saas_login_quick_psw_et","id"));
        mAccountQuick = view.findViewById(Utils.getIdentifier("saas_login_quick_btn","id"));
        mQuickPhoneSms = view.findViewById(Utils.getIdentifier("saas_quick_phone_sms_tv","id"));
        mQuickPhoneNumber = view.findViewById(Utils.getIdentifier("saas_quick_phone_tv","id"));
        mQuickAccountNumber = view.findViewById(Utils.getIdentifier("saas_quick_account_tv","id"));
        iv_change = view.findViewById(Utils.getIdentifier("iv_change","id"));

        mQuickPhoneNumber.setOnClickListener(new IThrottleClick.Wrapper(this));
        mQuickAccountNumber.setOnClickListener(new IThrottleClick.Wrapper(this));
        mQuickPhoneSms.setOnClickListener(new IThrottleClick.Wrapper(this));

        mAccountQuick.setOnClickListener(new IThrottleClick.Wrapper(this));
        ivShowOrHide.setOnClickListener(this);
        iv_change.setOnClickListener(new IThrottleClick.Wrapper(this, 2000L));

        // The list of SelectTrumpet entries shown in mSetTrumpet. Its adapter and item listener
        // are attached only once getMiniUser delivers data.
        mListView = view.findViewById(Utils.getIdentifier("select_trumpet_listview","id"));

        mAddMiniUserBtn = view.findViewById(Utils.getIdentifier("saas_login_trumpet_btn","id"));

        mMiniMsgtv = view.findViewById(Utils.getIdentifier("saas_text_mini_msg_tv","id"));
        mMiniMsgtv.setOnClickListener(new IThrottleClick.Wrapper(this));

        mAddMiniUserBtn.setOnClickListener(new IThrottleClick.Wrapper(this));
        mAddMiniUserBtn.setBackground(Utils.createButtonBackground(Color.TRANSPARENT, Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 1, 10));
        mAddMiniUserBtn.setTextColor(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()));

        // Each call ties two input fields and the shared agreement checkbox to the button they
        // enable visually. The order of the calls matters for the checkbox listener, as explained
        // in watchState.
        watchState(mAccountPhoneTv,mVerificationTv,mCheckBox,mPhoneLoginBtn);
        watchState(etQuickAccount,etQuickPassword,mCheckBox,mAccountQuick);
        watchState(mLoginAccountTv,mLoginPswTv,mCheckBox,mAccountLoginBtn);

        // Only swaps the register checkbox's image. The register button's look does not depend on
        // it, and AccountRegister re-checks the box on click.
        mCheckBoxRegiste.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    String checkedImg = SmHandler.getInstance().getSkinConfig().getImages().getSelectedImg();
                    if (null != checkedImg){
                        // Glide loads the skin's selected-state image asynchronously, so the
                        // checkbox keeps its old background until onResourceReady fires.
                        Glide.with(buttonView.getContext())
                                .load(checkedImg)
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        mCheckBoxRegiste.setBackground(resource);
                                    }
                                });
                    }

                }else {
                    mCheckBoxRegiste.setBackgroundResource(Utils.getIdentifier("checkbox_normal", "mipmap"));
                }
            }
        });
        // All three login buttons start with the translucent background. watchState switches a
        // button to the solid colour once its fields are filled and the box is checked, but the
        // buttons stay clickable and onClick validates the input again.
        mPhoneLoginBtn.setBackground(Utils.createButtonBackgroundWithAlpha(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
        mAccountLoginBtn.setBackground(Utils.createButtonBackgroundWithAlpha(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
        mAccountQuick.setBackground(Utils.createButtonBackgroundWithAlpha(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
        //根据返回的 设置显示的内容
        loginWay = SmHandler.mInitEntity.getLoginWay();
        // Phone, account and tourist modes each show one panel and apply the login-way filters.
        // Any other mode skips both and asks the presenter for the mini-user list instead.
        if (isShowLoginAndPhone == AppConfig.GAME_LOGIN_PHONE) {
            mLoginTitleTv.setText("手机号登录");
            mLoginPhoneRootRl.setVisibility(View.VISIBLE);
            mLoginAccountRootRl.setVisibility(View.GONE);
            mLoginQuickRootRl.setVisibility(View.GONE);
            isShowloginWay();
        } else if (isShowLoginAndPhone == AppConfig.GAME_LOGIN_ACCOUNT) {
            mLoginTitleTv.setText("账号登录");
            mLoginPhoneRootRl.setVisibility(View.GONE);
            mLoginAccountRootRl.setVisibility(View.VISIBLE);
            mLoginQuickRootRl.setVisibility(View.GONE);
            isShowloginWay();
        } else if (isShowLoginAndPhone == AppConfig.GAME_LOGIN_TOURIST) {
            mLoginTitleTv.setText("快捷登录");
            mLoginPhoneRootRl.setVisibility(View.GONE);
            mLoginAccountRootRl.setVisibility(View.GONE);
            mLoginQuickRootRl.setVisibility(View.VISIBLE);
            // Tourist mode requests a generated account right away. onGenerateAccountSuccess later
            // fills the quick-login fields with it.
            mPresenter.generateAccount();
            isShowloginWay();
        }else {
            mPresenter.getMiniUser();
        }
        mLoginPswTv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Utils.setEditTextInputSpeChat(mLoginAccountTv);
        Utils.setEditTextInputSpeChat(mAccountEt);
        // Caps account and password input at 16 characters. setEditTextInputSpeChat is applied
        // only to the two account fields.
        mLoginAccountTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mPasswordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        mLoginPswTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
       return view;

    }

    /**
     * Renders each SelectTrumpet entry's nickname. The entry whose id matches the mini-user id in
     * SharedPrefUtils is highlighted with the primary colour.
     */
    public class TrumpetAdapter extends BaseAdapter {
        private int selectedPosition = -1;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the list position as the row id.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView. The stored id is read
            // again for each row, so rows follow whatever getMiniUser or an item click last saved.
            SelectTrumpet data = mList.get(position);
            int miniUserId = SharedPrefUtils.getMiniUserId(Utils.getContext());
            View view = LayoutInflater.from(getContext()).inflate(Utils.getIdentifier("saas_select_trumpet_item","layout"),parent,false);
            ViewHodler viewHodler = new ViewHodler();
            viewHodler.rename = view.findViewById(Utils.getIdentifier("saas_account_name_item_textview", "id"));
            TextView accountLastTv = view.findViewById(Utils.getIdentifier("saas_account_last_tv", "id"));
            TextView miniItemName = view.findViewById(Utils.getIdentifier("saas_mini_item_name","id"));
            RelativeLayout trumpetRl = view.findViewById(Utils.getIdentifier("saas_trumpet_item_rl","id"));

            miniItemName.setTextColor(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()));
            // The matching row gets a filled rounded background, white text, the "last used" label
            // and the selected icon. Other rows keep the layout defaults with a primary-coloured
            // name.
            if (data.getId() == miniUserId){
                accountLastTv.setVisibility(View.VISIBLE);
                ImageView miniImage = view.findViewById(Utils.getIdentifier("saas_mini_image","id"));

                GradientDrawable gradientDrawable = new GradientDrawable();

                gradientDrawable.setColor(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()));
                // Converts 6 dp to pixels. For example, at density 3.0 the corner radius becomes
                // 18 px.
                float scale = getResources().getDisplayMetrics().density;
                gradientDrawable.setCornerRadius(6 * scale);
                // setBackground exists only from Jelly Bean onward, so older releases fall back to
                // the deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    trumpetRl.setBackground(gradientDrawable);
                } else {
                    trumpetRl.setBackgroundDrawable(gradientDrawable);
                }
                miniItemName.setTextColor(Color.parseColor("#ffffff"));
                viewHodler.rename.setTextColor(Color.parseColor("#ffffff"));
                miniImage.setImageResource(Utils.getIdentifier("saas_icon_select_trumpet","mipmap"));
            }

            viewHodler.rename.setText(data.getNickname());
            return view;
        }
        public class ViewHodler {
            public TextView rename;
        }
    }
    /**
     * Reads the login phone field or the register phone field, depending on the type. It returns
     * early after a toast unless the trimmed number is exactly 11 characters long.
     */
    private void getVificationCode(String type) {
        if (type.equals(AppConfig.SDK_LOGIN_CODE)){
            String accountPhone = mAccountPhoneTv.getText().toString().trim();
            // Only emptiness and length are checked. "13800138000" passes, while a 10-character
            // entry such as "1380013800" is rejected, and the content is not checked for digits.
            if (TextUtils.isEmpty(accountPhone)||accountPhone.length()!=11){
                Toast.makeText(getContext(),"请检查正确的手机号码",Toast.LENGTH_SHORT).show();
                return;
            }else {
                mPresenter.getVerificationCode(accountPhone,type);
            }
        }else {
            String registerPhone = mRegisterPhoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(registerPhone)||registerPhone.length()!=11){
                Toast.makeText(getContext(),"请检查正确的手机号码",Toast.LENGTH_SHORT).show();
                return;
            }else {
                mPresenter.getVerificationCode(registerPhone,type);
            }
        }

        // The countdown starts as soon as the request has been handed to the presenter, not when
        // the server replies. The send button is therefore disabled even if sending fails.
        showCountDown(type);
    }
    /**
     * Shows server-supplied agreement HTML in a full-screen dialog. The type records which privacy
     * line opened it, so closing the dialog rebuilds that same line.
     */
    private void initViewWeb(String data ,String type){

       final Dialog dialog = new Dialog(view.getContext(), Utils.getIdentifier("Saas_AppTheme", "style"));
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Outside taps and the default back behaviour are both blocked. The key listener below
        // handles back on its own, dismissing the dialog and restoring the spans.
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so only this dialog closes and the
                // fragment underneath does not react to it.
                if (keyCode == KeyEvent.KEYCODE_BACK ){
                    dialog.dismiss();
                    if (type.equals(AppConfig.SDK_REGISTER_CODE)){
                        setPrivacyText(AppConfig.SDK_REGISTER_CODE);
                    }else {
                        setPrivacyText(AppConfig.SDK_LOGIN_CODE);

                    }

                    return true; //拦截返回事件
                }
                return false;
            }
        });
        View webContentView =  inflater.inflate(Utils.getIdentifier("saas_dialog_privacy_webview","layout"), null);

        ImageView close_iv = webContentView.findViewById(Utils.getIdentifier("saas_web_close_iv","id"));

        // mWebView and mWebViewPb are fields, so they always point at the most recently opened
        // dialog. PrivacyWebViewClient updates that dialog's progress bar.
        mWebView = webContentView.findViewById(Utils.getIdentifier("saas_suspension_wb","id"));
        mWebViewPb = webContentView.findViewById(Utils.getIdentifier("saas_privacy_pb","id"));
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new PrivacyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings tripartiteSettings = mWebView.getSettings();
        tripartiteSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        tripartiteSettings.setBuiltInZoomControls(false);
        // Exposes an object named "android" to the page's JavaScript. The page can read the extra
        // info from ParamsUtils and call exit to close the dialog. Only the methods marked
        // @JavascriptInterface can be reached from the page.
        mWebView.addJavascriptInterface(new JsIntercace() {
            @JavascriptInterface
            public String getExtInfo() {
                return ParamsUtils.getInstance().getExtInfo();
            }
            @Override
            @JavascriptInterface
            public void exit() {
                dialog.dismiss();
            }
        }, "android");
        // Appends a marker to the default user agent so the page can tell it is running inside
        // this SDK.
        String webUserAgent = mWebView.getSettings().getUserAgentString() + "gsAndroid";
        tripartiteSettings.setUserAgentString(webUserAgent);
        tripartiteSettings.setSupportZoom(false);//不支持缩放
        tripartiteSettings.setDisplayZoomControls(false);//隐藏缩放控件
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        tripartiteSettings.setBlockNetworkImage(false);//允许加载网络图片
        // Mixed content exists as a setting only from Lollipop onward. Blocking it stops an HTTPS
        // page from loading HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 较低版本 的Android 不用执行此行代码
            //5.0以上不允许https页面加载http资源
            tripartiteSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        Log.i("====","开启wev onClick"+data);
        // The HTML arrives as a string from the API, not as a URL. With a null base URL, relative
        // links inside it do not resolve to any server.
        mWebView.loadDataWithBaseURL (null, data,"text/html", "UTF-8", null);
        close_iv.setOnClickListener(new IThrottleClick.OnClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dialog.dismiss();
                if (type.equals(AppConfig.SDK_REGISTER_CODE)){
                    setPrivacyText(AppConfig.SDK_REGISTER_CODE);
                }else {
                    setPrivacyText(AppConfig.SDK_LOGIN_CODE);
                }

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(webContentView);
        dialog.show();

    }

    /**
     * Hands the forgot-account or forgot-password URL from the init entity to SaasForgetDialog,
     * which displays it.
     */
    private void initViewWebForget(String data){

        SaasForgetDialog savePhotoDialog = new SaasForgetDialog(view.getContext(),data);
        savePhotoDialog.show();

    }

    /**
     * Applies the init config's login-way flags. This method only hides views; it never makes any
     * of them visible again.
     */
    private void isShowloginWay() {
        // A flag value of 2 turns that login way off. Some dividers depend on two ways: for
        // example, mQuickDivision is hidden when either account or quick login is off.
        if (loginWay.getPns()==2) {
            //不显示本机登录
            mAccountPhoneSy.setVisibility(View.GONE);
            mAccountPnsDivision.setVisibility(View.GONE);
            mAccountQuickDivision.setVisibility(View.GONE);
            mOtherPhone.setVisibility(View.GONE);
            mPnsDivision.setVisibility(View.GONE);
            mQuickPhoneSms.setVisibility(View.GONE);
        }
        if (loginWay.getAccount()==2) {
            //不显示账号登录
            mOtherAccount.setVisibility(View.GONE);
            mQuickDivision.setVisibility(View.GONE);
            mAccountQuickPhoneDivision.setVisibility(View.GONE);
            mQuickAccountNumber.setVisibility(View.GONE);
        }
        if (loginWay.getQuick()==2) {
            //不显示快速登录
            mOtheQuick.setVisibility(View.GONE);
            mQuickDivision.setVisibility(View.GONE);
            mAccountOtheQuick.setVisibility(View.GONE);
            mAccountotherDivision.setVisibility(View.GONE);
        }
        if (loginWay.getPhone()==2) {
            //不显示手机号登录
            mQuickPhoneNumber.setVisibility(View.GONE);

            mAccountotherDivision.setVisibility(View.GONE);
            mAccountPhoneLg.setVisibility(View.GONE);
            mAccountQuickPhoneDivision.setVisibility(View.GONE);
        }

    }
    /**
     * Validates the phone-code panel the same way as getVificationCode (an 11-character phone) and
     * also requires a non-empty code before calling the presenter.
     */
    private void phoneLogin() {
        String accountPhoneTv = mAccountPhoneTv.getText().toString().trim();
        String verificationTv = mVerificationTv.getText().toString().trim();
        if (TextUtils.isEmpty(accountPhoneTv)||accountPhoneTv.length()!=11){
            Toast.makeText(getContext(),"请检查手机号格式是否正确",Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(verificationTv)){
            Toast.makeText(getContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }else {
            mPresenter.phoneLogin(accountPhoneTv,verificationTv);
        }
    }
    /**
     * Requires only that the account and password are non-empty after trimming. Length limits come
     * from the input filters set in init.
     */
    private void AccountLogin() {
        String accountTv = mLoginAccountTv.getText().toString().trim();
        String accountPsw = mLoginPswTv.getText().toString().trim();
        if (TextUtils.isEmpty(accountTv) ){
            Toast.makeText(getContext(),"请检查账号是否正确",Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(accountPsw)){
            Toast.makeText(getContext(),"请输入密码",Toast.LENGTH_SHORT).show();
            return;
        }else {
            mPresenter.accountLogin(accountTv,accountPsw);
        }
    }
    /**
     * Checks the fields in order and stops at the first failure. The account must have at least 6
     * characters, so "abc12" is rejected; the password, phone and code only need to be non-empty.
     */
    private void AccountRegister() {
        String account = mAccountEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        String phone = mRegisterPhoneEt.getText().toString().trim();
        String registVerification = mRegisterCodetEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)||account.length()<6 ){
            Toast.makeText(getContext(),"请检查账号格式是否正确",Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(password)){
            Toast.makeText(getContext(),"请输入密码",Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(phone)){
            Toast.makeText(getContext(),"请输入未注册过的手机号",Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(registVerification)){
            Toast.makeText(getContext(),"请输手机验证码",Toast.LENGTH_SHORT).show();
            return;
        }else {
            mPresenter.registerAccount(account,password,phone,registVerification);
        }
    }

    /**
     * Makes mLoginRootRl visible in case registration or the selection list had hidden it. Each
     * time this panel opens, a new generated account is requested.
     */
    private void setQuickNumber() {
        SmHandler.mInitEntity.getLoginWay();
        mLoginTitleTv.setText("快捷登录");
        mLoginRootRl.setVisibility(View.VISIBLE);
        mLoginPhoneRootRl.setVisibility(View.GONE);
        mLoginAccountRootRl.setVisibility(View.GONE);
        mLoginQuickRootRl.setVisibility(View.VISIBLE);
        isShowloginWay();
        mPresenter.generateAccount();
    }
    private void setPhoneNumber() {
        mLoginTitleTv.setText("手机号登录");
        mLoginPhoneRootRl.setVisibility(View.VISIBLE);
        mLoginAccountRootRl.setVisibility(View.GONE);
        mLoginQuickRootRl.setVisibility(View.GONE);
        isShowloginWay();
    }
    /**
     * Also closes the registration and mini-user panels, which is why the register back arrow
     * reuses it to return to account login.
     */
    private void setAccountNumber() {
        mLoginTitleTv.setText("账号登录");
        mLoginPhoneRootRl.setVisibility(View.GONE);
        mLoginAccountRootRl.setVisibility(View.VISIBLE);
        mLoginRootRl.setVisibility(View.VISIBLE);
        mSetPwdRl.setVisibility(View.GONE);
        mSetTrumpet.setVisibility(View.GONE);
        mLoginQuickRootRl.setVisibility(View.GONE);
        isShowloginWay();


    }

    /**
     * Disables the send link and counts down on it, using the duration from the
     * saas_sms_count_down integer resource. The login and register links each have their own timer
     * field so onDestroy can cancel them.
     */
    private void showCountDown(String type) {
        String prefix = Utils.getString(Utils.getIdentifier("saas_login_vification_code_count_down", "string"));
        final int countDownInSecond = Utils.getInt(Utils.getIdentifier("saas_sms_count_down", "integer"));

        if (type.equals(AppConfig.SDK_LOGIN_CODE)){

            mGetVerification.setEnabled(false);
            // The first label is written before the first tick fires. With a 60-second resource
            // value it reads "重新发送60" followed by the suffix string.
            String countDown = "重新发送" + countDownInSecond + prefix;
            mGetVerification.setText(countDown);
            // The duration is computed in int milliseconds. For example, 60 gives 60000 ms with a
            // tick every 1000 ms, and a tick with 59987 ms left shows 59 because of integer
            // division.
            CountDownTimer countDownTimer = new CountDownTimer(countDownInSecond * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String countDown = "重新发送" + millisUntilFinished / 1000 + prefix;
                    mGetVerification.setText(countDown);
                    mGetVerification.setTextColor(Utils.getColor(Utils.getIdentifier("saas_common_grey_color", "color")));
                }

                @Override
                public void onFinish() {
                    mGetVerification.setEnabled(true);
                    mGetVerification.setText(Utils.getString(Utils.getIdentifier("saas_login_get_vification_code_tv_text", "string")));
                    mGetVerification.setTextColor(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()));
                }

            };
            countDownTimer.start();
            // Kept so onDestroy can cancel it. A second send replaces the reference, and only the
            // newest login timer is cancelled there.
            loginCountDown = countDownTimer;
        }else {
            mRegisterVerification.setEnabled(false);
            String countDown = "重新发送" + countDownInSecond + prefix;

            mRegisterVerification.setText(countDown);
            CountDownTimer countDownTimer = new CountDownTimer(countDownInSecond * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String countDown = "重新发送" + millisUntilFinished / 1000 + prefix;
                    mRegisterVerification.setText(countDown);
                    mRegisterVerification.setTextColor(Utils.getColor(Utils.getIdentifier("saas_common_grey_color", "color")));
                }

                @Override
                public void onFinish() {
                    mRegisterVerification.setEnabled(true);
                    mRegisterVerification.setText(Utils.getString(Utils.getIdentifier("saas_login_get_vification_code_tv_text", "string")));
                    mRegisterVerification.setTextColor(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()));
                }

            };
            countDownTimer.start();
            registerCountDown = countDownTimer;
        }
    }

    /**
     * Rebuilds the privacy text with two clickable links and applies it to the register or the
     * login line, depending on the type. The spans are placed by searching privacyContent for the
     * opening book-title mark.
     */
    private void setPrivacyText(String type) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(privacyContent);
        // 每个协议链接从“《”起占 6 个字符
        int firstStartIndex = privacyContent.indexOf("《");
        ClickableSpan firstClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each tap sends a request that fetches the agreement HTML. On success the HTML
                // opens in initViewWeb with the same type, and on failure only a log line is
                // written.
                CommonNetworkApi.getService(CommonApi.class)
                        .getUserAgreement(ParamsUtils.getInstance().getPrivacyAgreement())
                        .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<String>>() {
                            @Override
                            public void onFailure(Throwable e) {
                                LogUtils.e("onFailure：" + e.getMessage());
                            }

                            @Override
                            public void onSuccess(BaseResponse<String> baseResponse) {
                                LogUtils.e(baseResponse.data);
                                initViewWeb(baseResponse.data ,type);

                            }
                        }));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the skin's link colour and removes the underline after the default styling,
                // so the link draws in the configured colour instead of the theme's link colour.
                ds.setColor(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getAgreementLinkColor()));
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(firstClickableSpan, firstStartIndex, firstStartIndex + 6, 0);
        // The search begins one character past the first mark, so it finds the second title even
        // when both agreements share the same bracket.
        int secondStartIndex = privacyContent.indexOf("《", firstStartIndex + 1);
        ClickableSpan secondClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Uses the same ParamsUtils argument as the first link but calls
                // getPrivacyAgreement, so the two links load different documents.
                CommonNetworkApi.getService(CommonApi.class)
                        .getPrivacyAgreement(ParamsUtils.getInstance().getPrivacyAgreement())
                        .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<String>>() {
                            @Override
                            public void onFailure(Throwable e) {
                                LogUtils.e("onFailure：" + e.getMessage());
                            }

                            @Override
                            public void onSuccess(BaseResponse<String> baseResponse) {
                                LogUtils.e(baseResponse.data);
                                initViewWeb(baseResponse.data ,type);

                            }
                        }));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getAgreementLinkColor()));
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(secondClickableSpan, secondStartIndex, secondStartIndex + 6, 0);
       // LinkMovementMethod is required for the ClickableSpans to receive taps. Without it the
       // text renders but the links do nothing.
       if (type.equals(AppConfig.SDK_REGISTER_CODE)){
           mPrivacyRegisterTv.setMovementMethod(LinkMovementMethod.getInstance());
           mPrivacyRegisterTv.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
       }else {
           mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
           mPrivacyTv.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
       }

    }
    /**
     * 监听输入状态改变
     *
     * @param editText1
     * @param editText2
     */
    public void watchState(final EditText editText1, final EditText editText2, final CheckBox checkBox, final Button button) {
        // The same watcher is attached to both fields, so typing in either one recomputes the
        // button's look from both trimmed values and the checkbox.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editText1Tv = editText1.getText().toString().trim();
                String editText2Tv = editText2.getText().toString().trim();
                boolean checked = checkBox.isChecked();
                // Example: account "abc", an empty password and a checked box give false, so the
                // button keeps the translucent background.
                boolean a = !editText1Tv.isEmpty() && !editText2Tv.isEmpty() && checked; // 判断是否都输入了内容
                if (a) {
                    button.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
                } else {
                    button.setBackground(Utils.createButtonBackgroundWithAlpha(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
                }
            }
        };

        editText1.addTextChangedListener(textWatcher); // 给frist添加监听器
        editText2.addTextChangedListener(textWatcher); // 给secont添加监听器
        // setOnCheckedChangeListener replaces any earlier listener. init passes the same mCheckBox
        // all three times, so only the listener from the last call stays, and that is why it
        // recomputes all three buttons instead of just its own.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    String checkedImg = SmHandler.getInstance().getSkinConfig().getImages().getSelectedImg();
                    if (null != checkedImg){
                        Glide.with(buttonView.getContext())
                                .load(checkedImg)
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                       checkBox.setBackground(resource);
                                    }
                                });
                    }

                }else {
                    checkBox.setBackgroundResource(Utils.getIdentifier("checkbox_normal", "mipmap"));
                }
                String accountPhoneTv = mAccountPhoneTv.getText().toString().trim();
                String verificationTv = mVerificationTv.getText().toString().trim();
                String quickPhone = etQuickAccount.getText().toString().trim();
                String quickPsw = etQuickPassword.getText().toString().trim();
                String LgPhone = mLoginAccountTv.getText().toString().trim();
                String LgPsw = mLoginPswTv.getText().toString().trim();
                // && binds tighter than ||, so this is true when any one of the three field pairs
                // is complete. Combined with the checked box, it gives all three buttons the solid
                // background at once.
                boolean a = !accountPhoneTv.isEmpty() && !verificationTv.isEmpty() ||!quickPhone.isEmpty() && !quickPsw.isEmpty() ||!LgPhone.isEmpty() && !LgPsw.isEmpty();
                boolean b = checkBox.isChecked();
                if (a && b) {
                    mPhoneLoginBtn.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
                    mAccountLoginBtn.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
                    mAccountQuick.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
                } else {
                    mPhoneLoginBtn.setBackground(Utils.createButtonBackgroundWithAlpha(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
                    mAccountLoginBtn.setBackground(Utils.createButtonBackgroundWithAlpha(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
                    mAccountQuick.setBackground(Utils.createButtonBackgroundWithAlpha(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()), 7));
                }
            }
        });

    }

    /**
     * Each branch compares the clicked view's id with an id looked up by name at click time. Most
     * branches only switch panels; the action buttons first require the agreement checkbox.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("saas_login_phone_btn", "id")) {
            // All login and code actions on the login panels check mCheckBox. The register actions
            // further down check mCheckBoxRegiste instead.
            if (mCheckBox.isChecked()){
                phoneLogin();
            }else {
                Toast.makeText(Utils.getContext(), "请阅读并且勾选协议", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == Utils.getIdentifier("saas_icon_customer_iv", "id")) {
            Intent saasCustomerIntent = new Intent(getContext(), SaasCustomerActivity.class);
            getContext().startActivity(saasCustomerIntent);
        } else if (v.getId() == Utils.getIdentifier("saas_other_account_tv","id")){
            clearEditText();
            setAccountNumber();
        }else if (v.getId() == Utils.getIdentifier("saas_other_mobile_phone_tv","id")){
            clearEditText();
            // One-tap local-number login goes through a new SaasLoginPresenter built on the host
            // activity. The cast requires that host to be SaasLoginActivity, and the login UI is
            // hidden before start runs.
            if (AppConfig.ISSHOW_PHONE_SMS){
                hideRootLayout();
                 SaasLoginPresenter presenter = new SaasLoginPresenter((SaasLoginActivity)getActivity(),new SaasLoginModel());
                presenter.start();
            }else {
                Toast.makeText(Utils.getContext(), "未能成功识别本机号码", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == Utils.getIdentifier("saas_login_get_verification_tv", "id")) {
            if (mCheckBox.isChecked()){
                getVificationCode(AppConfig.SDK_LOGIN_CODE);
            }else {
                Toast.makeText(Utils.getContext(), "请阅读并且勾选协议", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == Utils.getIdentifier("saas_login_account_btn","id")){
            if (mCheckBox.isChecked()){
                AccountLogin();
            }else {
                Toast.makeText(Utils.getContext(), "请阅读并且勾选协议", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == Utils.getIdentifier("saas_account_phone_tv","id")){
            if (AppConfig.ISSHOW_PHONE_SMS){
                hideRootLayout();
                SaasLoginPresenter presenter = new SaasLoginPresenter((SaasLoginActivity)getActivity(),new SaasLoginModel());
                presenter.start();
            }else {
                Toast.makeText(Utils.getContext(), "未能成功识别本机号码", Toast.LENGTH_LONG).show();
            }
        }else if (v.getId() == Utils.getIdentifier("saas_account_number_psw_tv","id")){
            setPhoneNumber();
        }else if (v.getId() == Utils.getIdentifier("saas_login_account_register_tv","id")){
            // Opens the registration panel over the login panels and attaches the agreement spans
            // to the register privacy line.
            mLoginRootRl.setVisibility(View.GONE);
            mSetPwdRl.setVisibility(View.VISIBLE);
            setPrivacyText(AppConfig.SDK_REGISTER_CODE);
        }else if (v.getId() == Utils.getIdentifier("saas_register_back_iv","id")){
            setAccountNumber();
        }else if (v.getId() == Utils.getIdentifier("saas_register_customer_iv","id")){
            Intent saasCustomerIntent = new Intent(getContext(), SaasCustomerActivity.class);
            getContext().startActivity(saasCustomerIntent);
        }else if (v.getId() == Utils.getIdentifier("saas_login_quick_btn","id")) {
            if (mCheckBox.isChecked()){
                String accountTv = etQuickAccount.getText().toString().trim();
                String accountPsw = etQuickPassword.getText().toString().trim();
                if (TextUtils.isEmpty(accountTv) ){
                    Toast.makeText(getContext(),"请检查账号是否正确",Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(accountPsw)){
                    Toast.makeText(getContext(),"请输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }else {

                    // The button is made unclickable before the request and passed to
                    // quickAccountLogin. savePhoto runs first, so the saved screenshot shows the
                    // generated password unmasked.
                    v.setClickable(false);
                    savePhoto();
                    Toast.makeText(getContext(),"账号密码已保存到您的手机相册!",Toast.LENGTH_SHORT).show();
                    mPresenter.quickAccountLogin(accountTv,accountPsw,v);
                }
            }else {
                Toast.makeText(Utils.getContext(), "请阅读并且勾选协议", Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == Utils.getIdentifier("iv_show_or_hide", "id")) {
            // Toggles between unmasked and masked text and swaps the eye icon to match the new
            // state.
            if (!isShowPassword) {
                isShowPassword = true;
                //设置可见
                etQuickPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivShowOrHide.setBackgroundResource(ResourceUtils.getMipmap(getActivity(), "hjy_tenant_eye"));
            } else {
                isShowPassword = false;
                //设置不可见
                etQuickPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivShowOrHide.setBackgroundResource(ResourceUtils.getMipmap(getActivity(), "hjy_tenant_eye_close"));
            }
        }else if (v.getId() == Utils.getIdentifier("saas_quick_phone_sms_tv","id")){
            if (AppConfig.ISSHOW_PHONE_SMS){
                hideRootLayout();
                SaasLoginPresenter presenter = new SaasLoginPresenter((SaasLoginActivity)getActivity(),new SaasLoginModel());
                presenter.start();
            }else {
                Toast.makeText(Utils.getContext(), "未能成功识别本机号码", Toast.LENGTH_LONG).show();
            }
        }else if (v.getId() == Utils.getIdentifier("saas_quick_phone_tv","id")){
            clearEditText();
            setPhoneNumber();
        }else if (v.getId() == Utils.getIdentifier("saas_quick_account_tv","id")){
            clearEditText();
            setAccountNumber();
        }else if (v.getId() == Utils.getIdentifier("saas_other_quick_tv","id")){
            clearEditText();
            setQuickNumber();
        }else if (v.getId() == Utils.getIdentifier("saas_account_other_quick_tv","id")){
            clearEditText();
            setQuickNumber();
        } else if (v.getId() == Utils.getIdentifier("saas_login_trumpet_btn","id")){

            // The add dialog returns the entered text through onSuccess, which sends it to the
            // presenter. Failures are ignored here.
            SaasAddTrumpetDialog saasAddTrumpetDialog = new SaasAddTrumpetDialog(getContext());
            saasAddTrumpetDialog.show();
            saasAddTrumpetDialog.setListener(new SmCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e("saasAddTrumpetDialog:"+result);
                    mPresenter.addMiniUser(result);
                }

                @Override
                public void onFail(String error) {

                }
            });

        } else if (v.getId() == Utils.getIdentifier("saas_register_get_verification_tv","id")){
            LogUtils.e("注册获取验证码");
            if (mCheckBoxRegiste.isChecked()){
                getVificationCode(AppConfig.SDK_REGISTER_CODE);
            }else {
                Toast.makeText(Utils.getContext(), "请阅读并且勾选协议", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == Utils.getIdentifier("saas_register_account_btn","id")){
            LogUtils.e("注册按钮");
            if (mCheckBoxRegiste.isChecked()){
                AccountRegister();
            }else {
                Toast.makeText(Utils.getContext(), "请阅读并且勾选协议", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == Utils.getIdentifier("saas_text_mini_msg_tv","id")){
            LogUtils.e("小号说明");
            // Shows the fixed help text about mini accounts, which says a game allows at most 10.
            Toast.makeText(Utils.getContext(), "一个游戏最多可以创建10个账号，在APP里可以删除小号，登录后的悬浮窗内可以设置小号名称！", Toast.LENGTH_LONG).show();
        } else if (v.getId() == Utils.getIdentifier("iv_account_show_or_hide","id")){
            LogUtils.e("关闭密码");

            if (!isShowAccountPassword) {
                isShowAccountPassword = true;
                //设置可见
                mLoginPswTv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivAccountShowOrHide.setBackgroundResource(ResourceUtils.getMipmap(getActivity(), "hjy_tenant_eye"));
            } else {
                isShowAccountPassword = false;
                //设置不可见
                mLoginPswTv.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivAccountShowOrHide.setBackgroundResource(ResourceUtils.getMipmap(getActivity(), "hjy_tenant_eye_close"));
            }
        } else if (v.getId() == Utils.getIdentifier("iv_change","id")){
            LogUtils.e("更新快捷登录账号");
            // Asks for a new generated account. onGenerateAccountSuccess overwrites both
            // quick-login fields with it.
            mPresenter.generateAccount();
        } else if (v.getId() == Utils.getIdentifier("saas_login_account_forget_tv","id")){
            initViewWebForget(SmHandler.mInitEntity.getForgetAccountUrl());
        } else if (v.getId() == Utils.getIdentifier("saas_login_account_forget_psw_tv","id")){
            initViewWebForget(SmHandler.mInitEntity.getForgetPasswordUrl());
        }
    }

    /**
     * Called after a mini account has been added. Re-querying the list makes getMiniUser rebuild
     * the adapter with the new entry.
     */
    @Override
    public void addMiniUser() {
        mPresenter.getMiniUser();
    }

    /**
     * Shows the logging-in dialog, hides the login UI and queues a delayed completion message.
     * Switching accounts during the delay cancels that message's effect.
     */
    public void showDialog(String account) {
        //启动自动登录
        mDialog = new SaasLoggingInDialog((SaasLoginActivity) getActivity());
        mDialog.show();
        mDialog.setListener(new SaasLoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(SaasLoggingInDialog dialog) {
                LogUtils.e("logging onClick: 切换账号");
                mDialog.dismiss();
                showRootLayout();
                mLoginRootRl.setVisibility(View.VISIBLE);
                mSetPwdRl.setVisibility(View.GONE);
                // Set after the UI is restored, so the completion message already in the queue is
                // skipped when it arrives.
                isCancel = true;
            }
        });

        mDialog.setAccount(account);
        hideRootLayout();

        // Message.obtain reuses a pooled message. Only arg1 is set, and that is what mHandler
        // checks.
        Message message = Message.obtain();
        message.arg1 = MESSAGE_CODE;
        // The delay in milliseconds comes from the saas_delayed_login_duration integer resource.
        // For example, a value of 2000 shows the dialog for two seconds before the completion
        // runs.
        mHandler.sendMessageDelayed(message, Utils.getInt(Utils.getIdentifier("saas_delayed_login_duration", "integer")));
    }

    /**
     * Reapplies the login-way filters when the login UI comes back.
     */
    @Override
    public void showRootLayout() {
        mAllRootLl.setVisibility(View.VISIBLE);
        isShowloginWay();
    }

    @Override
    public void hideRootLayout() {
        mAllRootLl.setVisibility(View.GONE);
    }

    /**
     * After the login call succeeds, the mini-user list is requested next. First-time users also
     * have a registration event sent with their user id.
     */
    @Override
    public void loginSuccess(LoginEntity loginEntity) {
        LogUtils.e("手机验证码登录成功");
        mPresenter.getMiniUser();
        if (loginEntity.getIs_new_user() == 1) {
            SendPluginManager.getInstace().registerEvent(loginEntity.getUser_id());
        }

    }

    /**
     * Reports completion right away, with no logging-in dialog. It still goes through mHandler, so
     * an earlier isCancel would still suppress it.
     */
    @Override
    public void loginNoneMini() {
        LogUtils.e("loginNoneMini:");
        Message message = Message.obtain();
        message.arg1 = MESSAGE_CODE;
        mHandler.sendMessage(message);
    }
    /**
     * Switches to the selection panel and shows the returned accounts. The stored mini-user id
     * decides which entry moves to the top and gets highlighted.
     */
    @Override
    public void getMiniUser(QueryMinUserEntity queryMinUserEntity) {
        LogUtils.e("getMiniUser:"+queryMinUserEntity.getList().toString());

        mLoginRootRl.setVisibility(View.GONE);
        mSetPwdRl.setVisibility(View.GONE);
        mSetTrumpet.setVisibility(View.VISIBLE);
        mList = queryMinUserEntity.getList();
        int miniUserId = SharedPrefUtils.getMiniUserId(Utils.getContext());
        // When the stored id equals 20, the first entry's id is saved instead. That requires a
        // non-empty list, and the loop below still compares against the value read before this
        // update.
        if (miniUserId == 20){
            SelectTrumpet selectTrumpet = mList.get(0);
            SharedPrefUtils.setMiniUserId(Utils.getContext(),selectTrumpet.getId());
        }
        for (int i = 0;i<mList.size();i++){
            if (mList.get(i).getId() == miniUserId){
                // Moves the matching entry to index 0 and stops at the first match. For example, a
                // match at index 3 swaps entries 0 and 3 and leaves the rest in order.
                Collections.swap(mList,0,i);
                break;
            }
        }
        TrumpetAdapter trumpetAdapter = new TrumpetAdapter();
        mListView.setAdapter(trumpetAdapter);
        mListView.setOnItemClickListener(itemClickListener);
    }
    /**
     * Copies the ids from the mini-login response into AppConfig's static fields, then starts the
     * delayed completion. The dialog shows the nickname the item click stored in
     * AppConfig.sNickName.
     */
    @Override
    public void userMiniLogin(UserMinLoginEntity userMinLoginEntity) {
        AppConfig.sUserId = userMinLoginEntity.getUser_id();
        AppConfig.sMiniId = userMinLoginEntity.getUser_mini_id();
        AppConfig.sCpMiniId = userMinLoginEntity.getCp_user_mini_id();
        showDialog(AppConfig.sNickName);

    }
    /**
     * Uses a 2000 ms throttle so a double tap cannot start two mini-account logins.
     */
    private IThrottleClick.OnItemClickListener itemClickListener = new IThrottleClick.OnItemClickListener(2000L) {
        @Override
        public void onThrottleItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.e("选择小号");
            SelectTrumpet selectTrumpet = mList.get(position);
            // The user id, token, chosen mini id and nickname are saved to SharedPrefUtils and
            // AppConfig before userMiniLogin runs, so both the presenter and the next visit see
            // the choice.
            SharedPrefUtils.setSaasSdkUserid(Utils.getContext(), AppConfig.sUserId);
            SharedPrefUtils.setSaasSdkToken(Utils.getContext(), AppConfig.sToken);
            SharedPrefUtils.setMiniUserId(Utils.getContext(),selectTrumpet.getId());
            SharedPrefUtils.setSaasNickname(Utils.getContext(), selectTrumpet.getNickname());
            AppConfig.queryMiniId = selectTrumpet.getId();
            AppConfig.sNickName = selectTrumpet.getNickname();
            mPresenter.userMiniLogin();
        }
    };
    /**
     * Closes the host activity if one is attached. The cast throws ClassCastException under any
     * other host, and the catch only prints the stack trace.
     */
    public void finish() {

        try {
            if (((SaasLoginActivity) getActivity()) != null) {
                ((SaasLoginActivity) getActivity()).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the privacy dialog's progress bar while a page loads and hides it when loading
     * finishes.
     */
    public class PrivacyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWebViewPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebViewPb.setVisibility(View.GONE);
        }
    }
    /**
     * The shape of the object the privacy page's JavaScript reaches through the "android" bridge.
     */
    public interface JsIntercace {

        void exit();

        String getExtInfo();
    }
    /**
     * Unmasks the quick-login password, draws the whole fragment view onto a white bitmap and
     * saves it with FileUtil. It then lays the same bitmap over the activity and shrinks it toward
     * the top-right corner as an animation.
     */
    public void savePhoto(){
        isShowPassword = true;
        etQuickPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        ivShowOrHide.setBackgroundResource(ResourceUtils.getMipmap(getActivity(), "hjy_tenant_eye"));
        // Sized to the view's current width and height, so the view must already be laid out with
        // nonzero size. The one-element arrays let the timer callback clear the references.
        final Bitmap[] bitmap  = {Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)};

        Canvas canvas = new Canvas(bitmap[0]);
        canvas.drawColor(Color.WHITE);
        // Forces a layout at the current size right before drawing, so the canvas matches the
        // on-screen arrangement. requestLayout afterwards lets the normal layout pass run again.
        view.layout(0,0,view.getWidth(),view.getHeight());
        view.draw(canvas);
        view.requestLayout();
        FileUtil.saveBitmapToFile(getContext(),bitmap[0]); // 保存图片到相册
        final Bitmap[] temBitmap = {view.getDrawingCache()}; //获取截图

        // The overlay fills the activity's content area. MATRIX scale type is required, or
        // setImageMatrix would have no effect.
        final ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setImageBitmap(bitmap[0]);
        getActivity().addContentView(imageView, lp);

        final Matrix mScaleMatrix = new Matrix();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        int screenwidth = getContext().getResources().getDisplayMetrics().widthPixels;

        TimeUtils.getTaskTimer(1000L, 25L, new TimeUtils.ITimerTask() {
            @Override
            public void onTask(long mills) {
                // Each tick multiplies the current scale by 0.9 about the point (screen width, 0).
                // After n ticks the image is 0.9^n of its size, so 10 ticks leave about 35
                // percent.
                mScaleMatrix.postScale(0.9f, 0.9f, screenwidth, 0);
                imageView.setImageMatrix(mScaleMatrix);
            }

            @Override
            public void onFished() {

                TimeUtils.setTimer(null);
                // Removes the overlay from the decor view's root only while the fragment is still
                // attached. Then both bitmaps are recycled, each after checking for null and for
                // an earlier recycle.
                if (null != getActivity() && null != getActivity().getWindow()) {
                    ViewGroup view = (ViewGroup) getActivity().getWindow().getDecorView().getRootView();
                    if (null != view && null != imageView) {
                        view.removeView(imageView);
                    }
                }
                imageView.setImageBitmap(null);
                if (null != bitmap[0] && !bitmap[0].isRecycled()) {
                    bitmap[0].recycle(); // 回收bitmap
                    bitmap[0] = null;
                }
                if (null != temBitmap[0] && !temBitmap[0].isRecycled()) {
                    temBitmap[0].recycle(); // 回收bitmap
                    temBitmap[0] = null;
                }

            }
        }).start();
    }
    /**
     * Clears only the phone, quick and account login fields. The registration inputs keep their
     * contents, and because the watchers fire, the linked buttons return to the translucent look.
     */
    public void clearEditText(){
        mAccountPhoneTv.setText("");
        mVerificationTv.setText("");
        etQuickAccount.setText("");
        etQuickPassword.setText("");
        mLoginAccountTv.setText("");
        mLoginPswTv.setText("");
    }
    /**
     * Filling both quick fields fires the watchState listener, so the quick button turns solid if
     * the agreement box is already checked.
     */
    @Override
    public void onGenerateAccountSuccess(GenerateAccountEntity generateAccountEntity) {
        etQuickAccount.setText(generateAccountEntity.getAccount());
        etQuickPassword.setText(generateAccountEntity.getPassword());

    }
    /**
     * Removes any queued completion message so it cannot finish the activity after this fragment
     * is gone. It also stops both countdowns, which would otherwise keep writing to detached
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (loginCountDown != null) {
            loginCountDown.cancel();
        }
        if (registerCountDown != null) {
            registerCountDown.cancel();
        }
    }
}

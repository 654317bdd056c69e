/*
 * Full-screen overlay, not closed by outside taps, shown while a saved account logs in, with the
 * account name and a switch-account button. The style and layout are looked up by name at
 * construction, and the views are bound in onCreate, so setAccount only takes effect once the
 * dialog has been created. A tap on the switch button goes to the listener given through
 * setListener, which must be set before the user can tap.
 */
package com.galderel.kkw.sdk.login.automatic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.utils.Utils;

public class SaasLoggingInDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int layoutResID;
    private ImageView mSwitchIv;
    private TextView mAccountTv;
    private OnSwitchAccountListener mOnSwitchAccountListener;


    public SaasLoggingInDialog( Context context) {
        // Style and layout are resolved by resource name through Utils.getIdentifier, so both must
        // exist in the app's resources.
        super( context, Utils.getIdentifier("MyDialog","style"));
        this.context = context;
        this.layoutResID = Utils.getIdentifier("saas_dialog_logging_in","layout");
    }


    @Override
    public void onClick(View v) {
        Log.e("=====", "HandV3LoggingInDialog: 切换账号");
        // Throws NullPointerException if setListener was never called.
        mOnSwitchAccountListener.onClick(this);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Window window = getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setGravity(Gravity.TOP);


        setContentView(layoutResID);

        // context must be an Activity, or this cast throws when the dialog is created.
        Activity activity = (Activity) context;
        WindowManager d = activity.getWindowManager();
        Display display = d.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        getWindow().setAttributes(p);

        // The window fills the whole screen, and FLAG_FULLSCREEN hides the status bar.
        setCanceledOnTouchOutside(false);
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        mSwitchIv = (ImageView) findViewById(Utils.getIdentifier("iv_switch_account", "id"));
        String switchLoginImg = SmHandler.getInstance().getSkinConfig().getImages().getSwitchLoginImg();
        // With no skin image URL, the switch button keeps the image set in its layout; Glide's ALL
        // strategy caches both the source image and the resized result on disk.
        if(null != switchLoginImg && !switchLoginImg.equals("")){
            Glide.with(mSwitchIv.getContext()).load(switchLoginImg).placeholder(null).error(null).diskCacheStrategy(DiskCacheStrategy.ALL).into(mSwitchIv);
        }
        mAccountTv = (TextView) findViewById(Utils.getIdentifier("tv_user_name", "id"));
        // Clicks pass through IThrottleClick.Wrapper before reaching onClick.
        mSwitchIv.setOnClickListener(new IThrottleClick.Wrapper(this));
    }


    public void setAccount(String account) {
        // Before onCreate the view is not bound and the text is dropped, so call this after
        // show().
        if (null != mAccountTv) {
            mAccountTv.setText(account);
        }
    }

    public interface OnSwitchAccountListener {
        void onClick(SaasLoggingInDialog mHandDialog);
    }

    public void setListener(OnSwitchAccountListener onSwitchAccountListener) {
        mOnSwitchAccountListener = onSwitchAccountListener;
    }

}

/*
 * Shows a full-screen dialog, styled by the MyDialog resource, that displays an image from the
 * login data's channel service URL and has a close button. onCreate makes the window fill the
 * screen and hides the system bars, then initView binds the close button and starts the image
 * load. Without a LoginEntity or a URL, the image view keeps whatever the layout gives it.
 */
package com.galderel.kkw.sdk.floating;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.bean.entity.LoginEntity;
import com.galderel.kkw.sdk.utils.Utils;

public class KkImageDialog extends Dialog {
    private Activity context;
    private int layoutResID;
    private LoginEntity loginEntity;

    /**
     * Creates the dialog without login data, so initView loads no image.
     */
    public KkImageDialog(Activity context) {
        super(context, Utils.getIdentifier("MyDialog","style"));
        this.context = context;
        layoutResID = Utils.getIdentifier("saas_image_dialog","layout");
    }

    public KkImageDialog(Activity context, LoginEntity loginEntity) {
        super(context, Utils.getIdentifier("MyDialog","style"));
        this.context = context;
        this.loginEntity = loginEntity;
        layoutResID = Utils.getIdentifier("saas_image_dialog","layout");
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        ImageView kkw_image_service = (ImageView) findViewById(Utils.getIdentifier("kkw_image_service", "id"));
        findViewById(Utils.getIdentifier("kkw_image_service_close", "id")).setOnClickListener(new IThrottleClick.OnClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismiss();
            }
        });
        // Every link of the chain is checked, so missing service data leaves the image unloaded
        // instead of throwing.
        if (loginEntity != null && loginEntity.getChannel_service() != null && !TextUtils.isEmpty(loginEntity.getChannel_service().getService_url())){
            Glide.with(context)
                .load(loginEntity.getChannel_service().getService_url())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(kkw_image_service);
        }
    }

    /**
     * 全屏隐藏底部虚拟按键
     */
    public void hideBottomUIMenu() {
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            // On API 12 to 18, only the navigation bar is hidden, and any touch brings it back.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // From API 19, sticky immersive mode lets an edge swipe show the bars briefly, then
            // hides them again without clearing the flags.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Comes before setContentView, which is the order a feature request needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(layoutResID);
        // getAttributes returns the window's own params object, so the width and height writes
        // below also change wl before it is applied.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wl);
        //点击窗口外部是否可以消失，默认可以消失
        setCanceledOnTouchOutside(false);
        // In portrait the window is also anchored to the bottom; otherwise it keeps the style's
        // gravity.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Window dalogWindow = getWindow();
            WindowManager.LayoutParams lp = wl;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            dalogWindow.setAttributes(lp);
        }
        // Runs after setContentView so the decor view exists; initView comes last, once the
        // layout's views can be found.
        hideBottomUIMenu();
        initView();
    }
}

/*
 * Shows a splash image full screen and closes it after a fixed delay. imageSource is used in one
 * of three ways. An all-digit string is a drawable resource id, any other non-empty string is
 * handed to Glide to load, and a null or empty value leaves the view with a transparent
 * background. Closing is driven by setListener, which starts a three-second timer; that timer is
 * the only dismiss call in this class.
 */
package com.galderel.kkw.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderel.kkw.sdk.base.BaseDialog;
import com.galderel.kkw.sdk.callback.SmCallBack;
import com.galderel.kkw.sdk.utils.Utils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SaasSplashDialog extends BaseDialog {
    public Context context;
    public int layoutId;
    public String imageSource;

    public SaasSplashDialog(Context context, String imageSource) {
        super(context);
        this.context = context;
        layoutId = Utils.getIdentifier("saas_dialog_splash", "layout");

        this.imageSource = imageSource;
    }

    /**
     * 判断字符串是否为纯数字
     *
     * @param str 待判断的字符串
     * @return 如果是纯数字，返回 true；否则返回 false
     */
    public boolean isPureNumber(String str) {
        // 检查字符串是否为空或仅包含空格
        if (str == null || str.trim().isEmpty()) {
            // Null and whitespace-only strings are rejected before the regex. "\\d+" must then
            // match the whole string, so " 12" and "-5" both give false.
            return false;
        }

        // 使用正则表达式匹配
        return str.matches("\\d+");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // requestWindowFeature must come before setContentView, or Android throws because content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏

        setContentView(layoutId);

        setDialogWindowAttributes();

        ImageView imageView = window.findViewById(Utils.getIdentifier("iv_splash", "id"));

        if (isPureNumber(imageSource)) {
            // A digit string beyond int range, such as "3000000000", makes Integer.parseInt throw
            // NumberFormatException.
            imageView.setImageResource(Integer.parseInt(imageSource));
        } else {
            if (imageSource != null && !imageSource.isEmpty()) {
                // DiskCacheStrategy.ALL keeps both the original download and the resized result on
                // disk.
                Glide.with(context)
                        .load(imageSource)
                        .placeholder(null) // 可选：设置加载中的占位图
                        .error(null)         // 可选：设置加载失败的占位图
                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 可选：设置缓存策略
                        .into(imageView); // 加载图片到 ImageView
            } else {
                imageView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        setCanceledOnTouchOutside(false);

    }

    /**
     * Each call starts its own timer. The Disposable is not kept, so the timer cannot be cancelled
     * from here and fires three seconds later on the main thread.
     */
    public void setListener(SmCallBack<String> callback) {
        //3 秒后关闭弹窗。
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // The callback runs before dismiss, so the caller is told while the splash
                        // is still on screen.
                        callback.onSuccess("success");
                        dismiss();

                    }
                });
    }
}

/*
 * Shows an app-update prompt with the version title and a scrollable description, and downloads
 * and installs the new APK when the user confirms. onCreate resolves the layout and every view by
 * resource name and applies the skin, so it must run before any click arrives. The install click
 * starts SaasDownloadUtils with this dialog as its listener and posts an ongoing progress
 * notification. The onProgress, onFinish and onFail callbacks cast the context to Activity and run
 * their UI work on its main thread. The bar, the notification and the final install or failure
 * handling are all driven from those callbacks.
 */
package com.galderel.kkw.sdk.view;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galderel.kkw.sdk.base.BaseDialog;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.download.SaasDownloadUtils;
import com.galderel.kkw.sdk.utils.Utils;

/**
 * Serves as its own download listener and as the click handler for the close, cancel and install
 * views.
 */
public class UpdateDialog extends BaseDialog implements SaasDownloadUtils.UpdateListener, View.OnClickListener {
    public Context context;

    public ProgressBar progressBar;

    public RelativeLayout rootLayout;

    public TextView titleText;

    public TextView descText;

    public TextView installButton;

    public TextView cancelButton;

    public ImageView closeImage;

    public LinearLayout updateLayout;

    public String downloadUrl;
    public String updateDesc;

    public String versionName;

    /**
     * The constructor always overwrites this default with the caller's flag.
     */
    public boolean forceUpdate = true;

    /**
     * The layout is looked up by name at construction, and onCreate inflates it.
     */
    public int layoutRes = 0;

    // 通知栏相关变量
    public NotificationCompat.Builder notificationBuilder;
    /**
     * The builder and manager stay null until the install click builds them, so every callback
     * checks both before touching the notification.
     */
    public NotificationManagerCompat notificationManager;
    /**
     * A value of 0 is treated as an unresolved lookup and triggers the fallback icon.
     */
    public int iconRes = 0; // 应用图标资源

    /**
     * Only stores its arguments; no views exist until onCreate runs.
     */
    public UpdateDialog(Context context, String downloadUrl, boolean isForceUpdate, String updateDesc, String versionName) {
        super(context);
        this.context = context;

        this.layoutRes = Utils.getIdentifier("saas_dialog_update", "layout");

        this.downloadUrl = downloadUrl;
        this.forceUpdate = isForceUpdate;
        this.versionName = versionName;
        this.updateDesc = updateDesc;
    }

    @Override
    public void onClick(View view) {
        // Close clears the download state before dismissing, while cancel below only dismisses.
        // The two checks are separate ifs, but a close click matches neither branch of the second
        // chain.
        if (view.getId() == Utils.getIdentifier("saas_update_close_iv", "id")) {
            SaasDownloadUtils.getInstance().clean();
            dismiss();
        }
        if (view.getId() == Utils.getIdentifier("saas_update_cancel_btn", "id")) {
            dismiss();
        } else if (view.getId() == Utils.getIdentifier("saas_auth_update_install_bt", "id")) {
            // The download starts before the notification is built. A progress callback that
            // arrives before then skips the notification update because the builder is still null.
            SaasDownloadUtils.getInstance().download(downloadUrl, this);
            progressBar.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);

            // 创建下载通知
            try {
                // Falls back to a second mipmap when the launcher icon cannot be resolved by name.
                iconRes = Utils.getIdentifier("ic_launcher", "mipmap");
                if (iconRes == 0) {
                    iconRes = Utils.getIdentifier("hjy_tenant_floating", "mipmap");
                }
                notificationManager = NotificationManagerCompat.from(getContext());
                // API 26 and later need a notification channel with this id before the builder
                // below can post to it. The channel is set to low importance with no badge, lights
                // or vibration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            "download_channel",
                            "下载通知",
                            NotificationManager.IMPORTANCE_LOW
                    );
                    notificationChannel.setDescription("应用下载进度通知");
                    notificationChannel.setShowBadge(false);
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);

                    NotificationManager systemNotificationManager = (NotificationManager) getContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    if (systemNotificationManager != null) {
                        systemNotificationManager.createNotificationChannel(notificationChannel);
                    }
                }

                // Marked as ongoing and alert-once, so the repeated notify calls from onProgress
                // update one silent notification in place.
                notificationBuilder = new NotificationCompat.Builder(context, "download_channel")
                        .setSmallIcon(iconRes)
                        .setContentTitle("正在下载")
                        .setContentText("准备开始下载...")
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                        .setOnlyAlertOnce(true)
                        .setOngoing(true)
                        .setAutoCancel(false);

                // The same id is reused in every callback, so each notify replaces this
                // notification and cancel removes it.
                notificationManager.notify(1003, notificationBuilder.build());
            } catch (Exception e) {
                // A notification failure is only logged, and the download that has already started
                // keeps running.
                Log.e("=======","Show download notification error: " + e.getMessage());
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutRes);
        this.setDialogWindowAttributes();
        // Together with setCancelable(false), the dialog cannot be closed by an outside touch or
        // the back key, only by the close, cancel or failure paths.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        // Prepares the download utility before the install button can call download on it.
        SaasDownloadUtils.getInstance().init(context);
        rootLayout = (RelativeLayout)findViewById(Utils.getIdentifier("saas_update_layout","id"));
        if (rootLayout != null) {
            // The skin background is applied only when a non-empty image is configured. It is
            // loaded asynchronously, and the dialog's default background stays in place until
            // Glide delivers the drawable.
            if (SmHandler.getInstance().getSkinConfig().getImages().getUpdateCheckImg() != null && !SmHandler.getInstance().getSkinConfig().getImages().getUpdateCheckImg().equals("")) {
                Glide.with(context)
                        .load(SmHandler.getInstance().getSkinConfig().getImages().getUpdateCheckImg())
                        .placeholder(null)
                        .error(null)//异常时显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存模式，DiskCacheStrategy.NONE(不作任何磁盘缓存)，DiskCacheStrategy.SOURCE(只缓存原始图片到磁盘)，DiskCacheStrategy.RESULT(只缓存转换后的图片到磁盘,默认的模式)，DiskCacheStrategy.ALL（缓存源资源和转换后的资源）
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                GlideDrawable glideDrawable = (GlideDrawable) resource;
                                rootLayout.setBackground(glideDrawable);
                            }
                        });
            }
        }

        installButton = (TextView)findViewById(Utils.getIdentifier("saas_auth_update_install_bt","id")) ;
        // Builds the install button background from the skin's primary color string, passing 7
        // alongside it.
        installButton.setBackground(Utils.createButtonBackground(Color.parseColor(SmHandler.getInstance().getSkinConfig().getColors().getPrimaryColor()),7));
        // Each clickable view gets a throttling wrapper around this listener rather than the
        // listener itself.
        installButton.setOnClickListener(new IThrottleClick.Wrapper(this));

        cancelButton = (TextView)findViewById(Utils.getIdentifier("saas_update_cancel_btn","id"));
        cancelButton.setOnClickListener(new IThrottleClick.Wrapper(this));

        updateLayout = (LinearLayout)findViewById(Utils.getIdentifier("saas_update_layout_ll","id"));
        closeImage = (ImageView) findViewById(Utils.getIdentifier("saas_update_close_iv","id"));
        closeImage.setOnClickListener(new IThrottleClick.Wrapper(this));

        titleText = (TextView) findViewById(Utils.getIdentifier("saas_update_text_title","id"));
        titleText.setText("版本更新 V" + versionName);
        descText = (TextView) findViewById(Utils.getIdentifier("saas_update_text_des_tv","id"));
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        descText.setText(updateDesc);

        progressBar = (ProgressBar) findViewById(Utils.getIdentifier("saas_progressBar_update_pb","id"));

        // A forced update hides both ways out, which leaves install as the only action.
        if (forceUpdate){
            closeImage.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFinish(final String apkPath) {
        Log.e("=======","onFinish");
        // Installation is posted to the UI thread. clean() below runs on the caller's thread right
        // after posting, so it may run before installApk does.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SaasDownloadUtils.getInstance().installApk(apkPath);
            }
        };
        ((Activity)context).runOnUiThread(runnable);
        SaasDownloadUtils.getInstance().clean();
    }

    /**
     * Progress is treated as a percentage: the notification max is fixed at 100, and the value 100
     * cancels the notification right after its last update.
     */
    @Override
    public void onProgress(final int progress) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);

                if (notificationBuilder != null && notificationManager != null) {
                    // 更新通知进度
                    notificationBuilder.setProgress(100, progress, false);
                    // For example, a progress of 42 produces text ending in 42%, with the percent
                    // sign appended after formatting.
                    notificationBuilder.setContentText(String.format("已下载%d", progress)+"%");
                    notificationManager.notify(1003, notificationBuilder.build());

                    // 下载完成后取消通知
                    if (progress == 100) {
                        notificationManager.cancel(1003);
                    }
                }
            }
        };
        ((Activity)context).runOnUiThread(runnable);

    }

    @Override
    public void onFail(final String message) {
        // Shows the message, clears the download state and closes the dialog. It then re-posts the
        // notification with a failure title, keeping the last progress value and the ongoing flag.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                SaasDownloadUtils.getInstance().clean();
                dismiss();

                // 显示下载失败通知
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setContentTitle("下载失败！");
                    notificationManager.notify(1003, notificationBuilder.build());
                }
            }
        };
        ((Activity)context).runOnUiThread(runnable);
    }
}

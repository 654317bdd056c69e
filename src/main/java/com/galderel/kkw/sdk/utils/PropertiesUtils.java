/*
 * Loads startup settings from a bundled properties asset into the static fields of AppConfig, and
 * checks the skin configuration held by SmHandler before the app continues. readProperties reads
 * config/oversea.properties once and copies its values, with fallbacks, into AppConfig. It also
 * registers a PluginManager listener that sets AppConfig.sChannelId later, each time an event
 * arrives, using the loaded Properties as the fallback. mergeInitEntity turns the SmHandler skin
 * config back into JSON and runs it through StrictSkinConfigValidator. On any failure it shows a
 * blocking dialog whose only button ends the process.
 */
package com.galderel.kkw.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.galderel.kkw.sdk.app.SmApplication;
import com.galderel.kkw.sdk.bean.entity.SkinConfig;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.tellanex.sdk.plugin.PluginListener;
import com.tellanex.sdk.plugin.PluginManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertiesUtils {
    public static void readProperties(Context context) {
        try {
            // If the asset is absent, open throws FileNotFoundException and no AppConfig field is
            // set by this call.
            InputStream is = SmApplication.getContext().getAssets().open("config" + File.separator + "oversea.properties");
            //定义属性文件对象
            Properties props = new Properties();
            //加载文件流
            props.load(is);
            is.close();
            // Each value falls back to the given default when its key is absent. parseBoolean is
            // true only for the text true in any case, so for example "yes" gives false.
            AppConfig.isShowPrivacy = Boolean.parseBoolean(props.getProperty("isShowPrivacy", "false"));
            AppConfig.sAppId = props.getProperty("appId", "");
            AppConfig.sGameId = props.getProperty("gameId", "");
            AppConfig.sdk_version = props.getProperty("sdk_version", "1");
            AppConfig.rom_platform = props.getProperty("rom_platform", "android");
            AppConfig.sSpeedgear = Boolean.parseBoolean(props.getProperty("isspeedgear", "false"));
            AppConfig.packageVersion = props.getProperty("packageCode", "1");
            // Unlike the keys above, serverKey has no fallback, so serveKey becomes null when the
            // key is missing.
            AppConfig.serveKey = props.getProperty("serverKey");
            // The listener captures props, so the channel is decided only when PluginManager
            // delivers an event; until then sChannelId keeps whatever value it already had.
            PluginManager.Companion.getInstance().setPluginListener(new PluginListener() {
                @Override
                public void onEvent(String val) {
                    Log.d("PluginManager", val);
                    try {
                        JSONObject jsonObject = new JSONObject(val);
                        // getString throws JSONException when the event has no channel key, so the
                        // catch below leaves sChannelId unchanged in that case.
                        String channelId = jsonObject.getString("channel");
                        Log.d("PluginManager", "channelId: " + channelId);
                        // An empty channel, or the one fixed name compared here, falls back to
                        // channelId from the properties file, or "0" if that key is missing. For
                        // example, {"channel":"abc"} sets sChannelId to abc.
                        if (channelId == null || channelId.length() == 0 || TextUtils.equals("bytedance_hume", channelId)) {
                            AppConfig.sChannelId = props.getProperty("channelId", "0");
                        } else {
                            AppConfig.sChannelId = channelId;
                        }
                    } catch (JSONException err) {
                        err.printStackTrace();
                    }
                }
            });
            // sChannelId here reflects only events the listener has already handled, not
            // necessarily the final channel.
            LogUtils.e("====" + AppConfig.sChannelId + "\nAppConfig.sGameId:" + AppConfig.sGameId +
                    "\nAppConfig.sAppId:" + AppConfig.sAppId +
                    "\nAppConfig.sdk_version:" + AppConfig.sdk_version);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 严禁使用默认值，使用硬编码验证 SkinConfig 结构体对应的 JSON 数据
     *
     * @param activity 实际使用时传入正确的 Activity
     * @return 验证是否通过，通过才会返回 true
     */
    public static boolean mergeInitEntity(Activity activity) {
        // Returns true only when SmHandler holds a skin config that passes every strict check. The
        // object is serialized back to JSON with Gson so the validator can test its keys and
        // values.
        Log.d("InitEntity:", "mergeInitEntity");
        try {
            // A null config goes through the same catch as a validation failure, so it also shows
            // the blocking dialog and returns false.
            if (SmHandler.getInstance().getSkinConfig() == null)
                throw new StrictSkinConfigValidator.ValidationException("skin_config字段不存在或为空");

            //严格验证和解析 skin_config 部分，确保所有值严格存在，否则抛出运行时异常
            SkinConfig skinConfig = StrictSkinConfigValidator.validateAndParseSkinConfig(new Gson().toJson(SmHandler.getInstance().getSkinConfig()));
            Log.d("InitEntity:", "SkinConfig配置1:" + skinConfig);
            return true;
        } catch (Exception e) {
            // Catches any exception, not just ValidationException, so an error inside Gson or
            // SmHandler also counts as a failed check.
            Log.e("mergeInitEntity", e.getMessage());
            // The dialog is posted to the UI thread, and the method returns false before the
            // dialog appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //无法解析转换为最终实体或 JSON 解析失败，说明服务器没有完美的配置
                    new AlertDialog.Builder(activity)
                            .setTitle("温馨提示")
                            .setMessage("资源异常，App将不能继续运行，请联系客服")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.finish();
                                    // After the activity finishes, System.exit(0) stops the whole
                                    // process, so no later app code runs.
                                    System.exit(0);
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });

            // Callers should stop startup on false, because the only way out of the dialog is to
            // close the app.
            return false;
        }
    }

}

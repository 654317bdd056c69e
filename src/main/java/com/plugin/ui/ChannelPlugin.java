/*
 * Reads this plugin's showUI flag from the pluginSettings.json asset when the plugin is
 * constructed. It then reacts to plugin messages addressed to "Component_UI": an "init" event
 * starts two child plugins through ReflexUtils and, when showUI is true, shows a UIFloatingView.
 * The context starts as the plugin application and is replaced by the one passed to onCreate.
 */
package com.plugin.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.plugin.ui.ui.UIFloatingView;
import com.tellanex.sdk.plugin.FileUitls;
import com.tellanex.sdk.plugin.Plugin;
import com.tellanex.sdk.plugin.PluginApplication;
import com.tellanex.sdk.plugin.PluginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: ui 插件，读取 json 配置文件
 */
public class ChannelPlugin extends Plugin {
    private PluginListener listener;
    private boolean showUI;
    private String TAG = "插件-ui插件";
    private Context context = PluginApplication.Companion.getApplication();

    public ChannelPlugin() {
        // Expects {"pluginDatas":{"Component_UI_data":{"showUI":true}}}. A missing key or bad JSON
        // is printed and leaves showUI at its default of false.
        String jsonString = FileUitls.Companion.readJsonFromAssets(PluginApplication.Companion.getApplication(), "pluginSettings.json");
        JSONObject rootJsonObject = null;
        try {
            rootJsonObject = new JSONObject(jsonString);
            JSONObject pluginDatas = rootJsonObject.getJSONObject("pluginDatas");
            JSONObject pluginData = pluginDatas.getJSONObject(getPluginName() + "_data");
            showUI = pluginData.getBoolean("showUI");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        this.context = context;
    }

    /**
     * 处理插件消息
     *
     * @param jsonStr 包含 "pluginName" 与 "pluginData"（其中含 "eventName"）的 json
     */
    @Override
    public void callPluginMessages(String jsonStr) {
        Log.d(TAG, "callPluginMessages : " + jsonStr);
        try {
            JSONObject pluginJson = new JSONObject(jsonStr);
            //过滤messages;得到指定pluginName的信息
            if (!TextUtils.equals(pluginJson.getString("pluginName"), getPluginName())) {
                Log.d(TAG, "消息无法处理。");
                return;
            } else {
                Log.d(TAG, "消息处理中。");
            }
            JSONObject pluginData = pluginJson.getJSONObject("pluginData");
            String eventName = pluginData.getString("eventName");
            // Only "init" is handled; any other event name falls through and does nothing.
            switch (eventName) {
                case "init": {
                    Log.d(TAG, "ui插件初始化");
                    // Child plugins start before the showUI check, so they run even when the
                    // floating view is disabled. A class that cannot be found is skipped silently
                    // by ReflexUtils.
                    initChildPlugin();  //初始化组件化插件
                    if (showUI == false) {
                        Log.d(TAG, "ui插件初始化 不使用ui库" + showUI);
                        return;
                    }
                    // Uses the onCreate context if onCreate ran before this message, otherwise the
                    // application context.
                    UIFloatingView uiFloatingView = new UIFloatingView(context);
                    uiFloatingView.show();
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 外部组件化插件初始化
     */
    private void initChildPlugin() {
        ReflexUtils.invokeSingleton(context, "com.tellanex.plugin.qccontinuousclicks.QCContinuousClicks", "init");
        ReflexUtils.invokeSingleton(context, "com.tellanex.plugin.speed.QcSpeedManager", "init");
    }

    /**
     * 设置监听结果
     *
     * @param pluginListener
     */
    @Override
    public void setPluginListener(PluginListener pluginListener) {
        listener = pluginListener;
    }

    /*
     * 插件名称：用于匹配消息和读取配置中的 "<名称>_data"
     * */
    @Override
    public String getPluginName() {
        return "Component_UI";
    }

    /**
     * 插件生命周期调用
     *
     * @param context
     */
    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);


    }
}

/*
 * Routes Activity lifecycle callbacks and SDK events to the shared PluginManager, through one
 * lazily created instance. The lifecycle methods keep no state and pass their argument straight
 * on. Each event method fills a map and calls sendMessage once per target plugin name. sendMessage
 * wraps that map in a JSON envelope, {"pluginName":…, "pluginData":{"eventName":…, …fields}}, and
 * hands the string to callPluginMessages.
 */
package com.galderel.kkw.sdk.app;

import android.app.Activity;
import android.content.Context;

import com.tellanex.sdk.plugin.PluginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPluginManager {

    /**
     * Builds the instance on the first call only; the second null check inside the lock means
     * threads that enter together construct a single object.
     */
    public static SendPluginManager getInstace() {
        if(instance == null) {
            synchronized (SendPluginManager.class) {
                if(instance == null) {
                    instance = new SendPluginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Null until getInstace runs, and set only there.
     */
    public static SendPluginManager instance;


    /**
     * Only this hook takes an Activity; the others accept any Context.
     */
    public void onCreate(Activity activity) {
        PluginManager.Companion.getInstance().onCreate(activity);
    }

    public void onRestart(Context context) {
        PluginManager.Companion.getInstance().onRestart(context);
    }

    public void onStart(Context context) {
        PluginManager.Companion.getInstance().onStart(context);
    }

    public void onResume(Context context) {
        PluginManager.Companion.getInstance().onResume(context);
    }

    public void onPause(Context context) {
        PluginManager.Companion.getInstance().onPause(context);
    }

    public void onStop(Context context) {
        PluginManager.Companion.getInstance().onStop(context);
    }

    public void onDestroy(Context context) {
        PluginManager.Companion.getInstance().onDestroy(context);
    }

    /**
     * SDK初始化完成事件上报
     */
    public void initEvent(){
        // One empty map serves all six calls, since sendMessage only reads it. Component_UI is not
        // sent "init", although it gets every other event.
        HashMap<String,Object> map=new HashMap<>();
        sendMessage("JuLiang","init",map);
        sendMessage("LingDang","init",map);
        sendMessage("Yinli","init",map);
        sendMessage("Gdt","init",map);
        sendMessage("Umeng","init",map);
        sendMessage("KsMonitor","init",map);
    }

    /**
     * SDK登陆状态事件上报
     */
    public void loginEvent() {
        HashMap<String,Object> map=new HashMap<>();
        sendMessage("JuLiang","login",map);
        sendMessage("LingDang","login",map);
        sendMessage("Yinli","login",map);
        sendMessage("Gdt","login",map);
        sendMessage("Umeng","login",map);
        sendMessage("Component_UI","login",map);
        sendMessage("KsMonitor","login",map);
    }
    /**
     * SDK注册状态事件上报
     */
    public void registerEvent(String uid) {
        HashMap<String,Object> map=new HashMap<>();
        // For example, registerEvent("42") gives each plugin pluginData
        // {"eventName":"register","uid":"42"}.
        map.put("uid",uid);
        sendMessage("JuLiang","register",map);
        sendMessage("LingDang","register",map);
        sendMessage("Yinli","register",map);
        sendMessage("Gdt","register",map);
        sendMessage("Umeng","register",map);
        sendMessage("Component_UI","register",map);
        sendMessage("KsMonitor","register",map);
    }

    /**
     * SDK支付状态事件上报
     */
    public void payEvent(Boolean success,String Order_money,String Goods_name,String Order_id) {
        // JSONObject.put with a null value removes the key, so a null argument is left out of
        // pluginData instead of being sent as null.
        HashMap<String,Object> map=new HashMap<>();
        map.put("success",success);
        map.put("Order_money",Order_money);
        map.put("Goods_name",Goods_name);
        map.put("Order_id",Order_id);
        sendMessage("JuLiang","pay",map);
        sendMessage("LingDang","pay",map);
        sendMessage("Yinli","pay",map);
        sendMessage("Gdt","pay",map);
        sendMessage("Umeng","pay",map);
        sendMessage("Component_UI","pay",map);
        sendMessage("KsMonitor","pay",map);
    }

    /**
     * 向外部插件发送事件
     * @param pluginName
     * @param eventName
     */
    public void sendMessage(String pluginName, String eventName, HashMap<String,Object> map){
        // A new envelope is built per call, so plugins never share a JSONObject.
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            head.put("pluginName",pluginName);
            data.put("eventName",eventName);
            // Map entries are written after eventName, so a map key named "eventName" would
            // replace the event name.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                data.put(entry.getKey(),entry.getValue());
            }
            head.put("pluginData",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginManager.Companion.getInstance().callPluginMessages(head.toString());
    }

}

/*
 * Application subclass that runs the SDK's startup. onCreate first records itself as the shared
 * instance, then smOnCreate stores the context and runs Utils, PropertiesUtils, NetworkURLUtils
 * and NetworkApi initialisation in that order. It then reads the "skin_config" object from the
 * asset initData.json into SmHandler. getContext and getInstance expose the stored state
 * statically.
 */
package com.galderel.kkw.sdk.app;

import android.content.Context;
import android.util.Log;

import com.galderel.kkw.sdk.bean.entity.SkinConfig;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.init.NetworkInfo;
import com.galderel.kkw.sdk.network.base.NetworkApi;
import com.galderel.kkw.sdk.utils.FileUtil;
import com.galderel.kkw.sdk.utils.NetworkURLUtils;
import com.galderel.kkw.sdk.utils.PropertiesUtils;
import com.galderel.kkw.sdk.utils.Utils;
import com.tellanex.sdk.plugin.PluginApplication;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SmApplication extends PluginApplication {
    public SmApplication() {
    }

    /**
     * Null until smOnCreate runs, so getContext returns null before the Application is created.
     */
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }


    public static SmApplication instance;

    /**
     * If called before onCreate, it builds an SmApplication through the constructor, one the
     * framework never attached; onCreate later replaces it with the system's instance.
     */
    public static SmApplication getInstance() {
        if(instance == null) {
            synchronized (SmApplication.class) {
                if(instance == null) {
                    instance = new SmApplication();
                }
            }
        }
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before smOnCreate, so any getInstance call made during startup gets this
        // instance.
        instance = this;

        // 加载文件
        this.smOnCreate(getApplicationContext());
    }

    public void smOnCreate(Context baseContext) {
        // Set before the helpers run, so getContext already returns it while they initialise.
        appContext = baseContext;
        Utils.init(baseContext);
        PropertiesUtils.readProperties(baseContext);
        NetworkURLUtils.loadNetworkURL(baseContext);
        NetworkApi.init(new NetworkInfo());


        //读取皮肤配置
        try {
            // A missing file, a missing "skin_config" key or a Gson failure is caught below,
            // leaving the skin config unset while startup goes on.
            String json = FileUtil.readAssetsFile(this, "initData.json");
            JSONObject jsonObject = new JSONObject(json);
            SmHandler.getInstance().setSkinConfig(new Gson().fromJson(jsonObject.getJSONObject("skin_config").toString(), SkinConfig.class));

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("KKW_LOG", "Application:1.0.7_20241008");
    }
}

package com.tellanex.plugin.speed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gamehelper.Jni;
import com.tellanex.hookjs.QcCocosJavascriptHook;
import com.tellanex.plugin.qcwebview.QCWebView;
import com.tellanex.plugin.speed.callback.QuickBack;
import com.tellanex.plugin.speed.ui.QcSpeedDialog;
import com.tellanex.plugin.speed.ui.QcSpeedFloatingView;
import com.tellanex.plugin.speed.utils.EmutorUtils;
import com.galderel.kkw.sdk.utils.FileUtil;
import com.tellanex.qcspeed.QcHook;
import com.tellanex.qcspeed.QcHookEmulator;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class QcSpeedManager {
    private static volatile QcSpeedManager instance;
    private final String TAG = "QcSpeedManager";
    private int speed = 1;
    private int maxSpeed = 10;
    private boolean open = false;
    private boolean quick = false;
    private Context context;
    private QcSpeedDialog dialog;
    private QCWebView webView;
    private QuickBack quickBack;
    private int game_engine_type;
    private int game_so_fit;
    private String game_engine_so;
    private String game_engine_method;


    public void setWebView(QCWebView webView) {
        this.webView = webView;
    }

    private QcSpeedManager() {
    }

    public static QcSpeedManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QcSpeedManager.class) {
                if (instance == null) {
                    instance = new QcSpeedManager();
                    instance.context = context;
                    instance.invokeSetContext(context);
                }
            }
        }
        return instance;
    }

    public int getSpeed() {
        return speed;
    }


    public boolean isOpen() {
        return open;
    }


    public void setQuick(boolean quick) {
        this.quick = quick;
    }

    public boolean isQuick() {
        return quick;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void init() {
        QcSpeedFloatingView qcSpeedFloatingView = new QcSpeedFloatingView(context);
        try {
            String res = FileUtil.readAssetsFile(context, "pluginSettings.json");
            JSONObject jsonObject = new JSONObject(res);
            JSONObject datas = jsonObject.getJSONObject("pluginDatas");
            JSONObject jiaSuQi_UI_Datas = datas.getJSONObject("JiaSuQi_UI_data");
            int game_engine_type = jiaSuQi_UI_Datas.optInt("game_engine_type");
            int game_so_fit = jiaSuQi_UI_Datas.optInt("game_so_fit");
            String game_engine_so = jiaSuQi_UI_Datas.getString("game_engine_so");
            String game_engine_method = jiaSuQi_UI_Datas.getString("game_engine_method");
            this.maxSpeed = jiaSuQi_UI_Datas.getInt("max_speed");
            this.init(context, game_engine_type, game_so_fit, game_engine_so, game_engine_method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context, int game_engine_type, int game_so_fit, String game_engine_so, String game_engine_method) {
        Log.d(TAG, "init: "+context.getApplicationInfo().nativeLibraryDir);
        Log.d(TAG, "init: 是否是模拟器：" + EmutorUtils.isEmulator(context));//如果是模拟器返回true
        Log.d(TAG, "init: so方式：" + game_so_fit);
        this.game_engine_type = game_engine_type;
        this.game_so_fit = game_so_fit;
        this.game_engine_so = game_engine_so;
        this.game_engine_method = game_engine_method;
        if(game_engine_type == 3){
            return;
        }else if(game_engine_type == 4 && EmutorUtils.isEmulator(context) && context.getApplicationInfo().nativeLibraryDir.contains("arm") && !context.getApplicationInfo().nativeLibraryDir.contains("64")){
            Jni.getInstance().init((Activity) context);
            Jni.getInstance().startHook();
            Jni.getInstance().setEE(true);
        }else if(game_engine_type == 0){
            return;
        }else {
            if (EmutorUtils.isEmulator(context)) {
                if (context.getApplicationInfo().nativeLibraryDir.contains("x86") || context.getApplicationInfo().nativeLibraryDir.contains("armeabi-v7a")) {
                    QcHookEmulator.initEmulator(context.getApplicationInfo().nativeLibraryDir + "/" + game_engine_so, game_engine_method);
                } else {
                    Log.d(TAG, "无法支持的加速的架构：" + context.getApplicationInfo().nativeLibraryDir);
                }
            } else {
                if(game_so_fit!=2){
                    QcHook.init(game_engine_so, game_engine_method, game_engine_type);
                }else{
                    QcHook.initc(game_engine_so, game_engine_method);
                }
            }
        }

    }

    public void setOpen(Context context,boolean open) {
        this.open = open;
    }

    public void setSpeed(Context context,String accelerationFactor) {
        this.speed = Integer.parseInt(accelerationFactor);
        accelerationFactor = open ? accelerationFactor : "1";
        Log.d(TAG, "setSpeed: " + Double.parseDouble(accelerationFactor));
        Log.d(TAG, "setSpeed: 是否是模拟器：" + EmutorUtils.isEmulator(context));//如果是模拟器返回true
        if(this.game_engine_type == 0){
            if(webView!=null){
                webView.setQCTimerHookSpeed(Float.parseFloat(accelerationFactor), new QCWebView.TimerHookCallBack() {
                    @Override
                    public void onSucess(Boolean success) {
                        //设置完成
                    }
                });
            }
            return;
        } else if(this.game_engine_type == 3){
            QcCocosJavascriptHook.getInstance().hook(Float.parseFloat(accelerationFactor));
        }else if(this.game_engine_type == 4 && EmutorUtils.isEmulator(context) && context.getApplicationInfo().nativeLibraryDir.contains("arm") && !context.getApplicationInfo().nativeLibraryDir.contains("64")){
            Jni.getInstance().init((Activity) context);
            Jni.getInstance().startHook();
            Jni.getInstance().setM(Float.parseFloat(accelerationFactor));
        }else{
            if (EmutorUtils.isEmulator(context)) {
                QcHookEmulator.clearEmulator(Double.parseDouble(accelerationFactor));
            } else {
                QcHook.clear(Double.parseDouble(accelerationFactor));
            }
        }
    }


    private void showSpeedUI() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new QcSpeedDialog(context);
        dialog.show();
    }

    public void setQuickBack(QuickBack quickBack) {
        this.quickBack = quickBack;
    }

    public QuickBack getQuickBack() {
        return quickBack;
    }

    public void invokeSetContext(Context context) {
        try {
            Class<?> clazz = Class.forName("com.plugin.crypto.AssetsReader");
            Method m = clazz.getDeclaredMethod("setContext", Context.class);
            m.setAccessible(true);
            m.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

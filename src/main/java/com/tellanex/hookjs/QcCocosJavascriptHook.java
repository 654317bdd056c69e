package com.tellanex.hookjs;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class QcCocosJavascriptHook {
    private static QcCocosJavascriptHook instance;
    private QcCocosJavascriptHook() {
    }
    public static QcCocosJavascriptHook getInstance() {
        if (instance == null) {
            synchronized (QcCocosJavascriptHook.class) {
                if (instance == null) {
                    instance = new QcCocosJavascriptHook();
                }
            }
        }
        return instance;
    }

    public void hook(final float speed) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CocosJavascriptJavaBridge.evalString("timeHook(" + speed + ");");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

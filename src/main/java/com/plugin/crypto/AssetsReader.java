/*
 * Reads the gameSo asset into a String and reports the package name, both through a Context kept
 * in a static field, so setContext must run before either call and the last context set serves
 * every instance.
 */
package com.plugin.crypto;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取Assets下文件内容工具类
 */

public class AssetsReader {

    private static Context context;

    public static void setContext(Context context) {
        AssetsReader.context = context;
    }

    // 读取assets下的gameSo文件内容，读取失败时返回null
    public String readGameSo() {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        String content = null;
        try {
            inputStream = assetManager.open("gameSo");
            // The buffer is sized by available() and filled by one read call; the bytes decode
            // with the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            content = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    public String getPackageName(){
        return context.getPackageName();
    }
}

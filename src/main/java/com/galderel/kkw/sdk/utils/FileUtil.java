/*
 * Holds two static helpers: one reads an asset into a single string, the other saves a bitmap as a
 * JPEG in the shared Pictures directory. The save path splits on Android 10. From Q on it inserts
 * a pending MediaStore entry, writes through the content resolver, then clears IS_PENDING. Before
 * Q it writes a file directly and broadcasts a media scan request for it. The constructor throws,
 * so the class is only usable through its static methods.
 */
package com.galderel.kkw.sdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

public class FileUtil {
    public FileUtil() {
        throw new AssertionError();
    }

    public static String readAssetsFile(Context context, String fileName) {
        String result = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one token.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            result = scanner.next();
            scanner.close();
        } catch (IOException e) {
            // A missing asset leaves the result null.
            LogUtils.e("找不到 assets/" + fileName + "文件");
        }
        return result;
    }

    public static Boolean saveBitmapToFile(Context context, Bitmap bitmap) {
        FileOutputStream fos = null;
        // The name is IMG_ followed by the current time in milliseconds, shared by both branches.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android 10
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            //存储地址
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // IS_PENDING 1 keeps the new entry hidden from other apps until the update below sets
            // it to 0 after the write.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

            Uri fileUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (fileUri != null) {
                OutputStream os = null;
                try {
                    os = contentResolver.openOutputStream(fileUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (os != null) {
                    // Quality 70 here against 100 on the older path, so the two branches produce
                    // files of different size.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os); //存储
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    contentValues.clear();
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    contentResolver.update(fileUri, contentValues, null, null);
                    return true;
                }
            }
            // Reached when the insert returns no URI or no output stream could be opened.
            return false;
        } else {
            //老版本
            File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(appDir, fileName);
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (null != fos) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                try {
                    fos.flush();
                    fos.close();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))); // 插入相冊
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returns true once the stream was opened, even if flushing, closing or sending
                // the broadcast threw.
                return true;
            }
            return false;
        }

    }
}

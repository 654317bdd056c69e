/*
 * Decides whether a named native library is present for the app. checkSoExist first builds a path
 * from the parent of the app's native library directory plus the device's primary ABI. Only when
 * no file exists there does it fall back to checkSoByDynamic, which scans the class loader's
 * native library directories through reflection. One lazily created instance is shared through
 * getInstance.
 */
package com.cydator.sdk.gamehelper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class SmSoChecker {
    private static SmSoChecker instance;
    private static final String TAG = "Jni";

    private SmSoChecker() {
    }

    // Looks for the library in the class loader's native library directories via reflection
    private boolean checkSoByDynamic(String soName) {
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            // The pathList field is read from the superclass of the loader's class; a missing
            // field or a failed cast lands in the catch, and the method returns false.
            Field pathListField = classLoader.getClass().getSuperclass().getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathList = pathListField.get(classLoader);
            Field dirsField = Class.forName("dalvik.system.DexPathList").getDeclaredField("nativeLibraryDirectories");
            dirsField.setAccessible(true);
            Object nativeLibraryDirectories = dirsField.get(pathList);
            // From API level 23 the field is read as a List of File, and below that as a File
            // array; both branches test dir/soName for existence.
            if (Build.VERSION.SDK_INT >= 23) {
                List<File> list = (List<File>) nativeLibraryDirectories;
                for (File dir : list) {
                    if (new File(dir.getAbsolutePath() + "/" + soName).exists()) {
                        return true;
                    }
                }
                return false;
            }
            for (File dir : (File[]) nativeLibraryDirectories) {
                if (new File(dir.getAbsolutePath() + "/" + soName).exists()) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized SmSoChecker getInstance() {
        if (instance == null) {
            instance = new SmSoChecker();
        }
        return instance;
    }

    public boolean checkSoExist(final Context context, String soName) {
        try {
            // Build's non-public getString is invoked reflectively to read the ro.product.cpu.abi
            // system property.
            Method getStringMethod = Build.class.getDeclaredMethod("getString", String.class);
            getStringMethod.setAccessible(true);

            String abi = (String) getStringMethod.invoke(new Build(), "ro.product.cpu.abi");
            String libDir = context.getApplicationInfo().nativeLibraryDir;
            // Example: a nativeLibraryDir of /data/app/x/lib/arm64 becomes /data/app/x/lib, so the
            // file checked is /data/app/x/lib/<abi>/<soName>; with no slash the full directory is
            // kept.
            int lastIndexOf = context.getApplicationInfo().nativeLibraryDir.lastIndexOf("/");
            if (lastIndexOf != -1) {
                libDir = context.getApplicationInfo().nativeLibraryDir.substring(0, lastIndexOf);
            }

            File soFile = new File(libDir + "/" + abi, soName);
            Log.e(TAG, soFile.toString());
            boolean exists = soFile.exists();
            if (!exists) {
                exists = checkSoByDynamic(soName);
            }
            if (!exists) {
                Log.e(TAG, soName + " not found in path: " + soFile.getAbsolutePath());
            }
            return exists;
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }
}

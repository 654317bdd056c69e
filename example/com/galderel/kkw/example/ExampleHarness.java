package com.galderel.kkw.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galderel.kkw.sdk.comm.SmGameSdk;
import com.galderel.kkw.sdk.comm.SmHandler;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.utils.Utils;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.SdkBackend;

/**
 * Drives the example game the way Android and a player would: runs the main looper with the clock
 * moving, presses views, and saves pictures of screens. Shared by RunExample and the tests.
 */
public class ExampleHarness {

    /** Puts the SDK's static state back as a fresh process has it. */
    public static void resetSdk() {
        AppConfig.IS_INIT_SDK = false;
        AppConfig.domanode = 0;
        AppConfig.sToken = null;
        AppConfig.sUserId = null;
        AppConfig.sCpMiniId = null;
        AppConfig.sMiniId = null;
        AppConfig.sIsReal = true;
        SmHandler.mInitEntity = new com.galderel.kkw.sdk.bean.entity.InitEntity();
        SmGameSdk.getInstance().lastApiName = "";
        SmHandler.lastRoleInfoBean = null;
        try {
            java.lang.reflect.Field order = com.galderel.kkw.sdk.pay.KkwOrderSql.class.getDeclaredField("instance");
            order.setAccessible(true);
            order.set(null, null);
            java.lang.reflect.Field shown = com.galderel.kkw.sdk.login.LoginManager.class.getDeclaredField("isShow");
            shown.setAccessible(true);
            shown.set(com.galderel.kkw.sdk.login.LoginManager.getInstance(), false);
            java.lang.reflect.Field speed = com.tellanex.plugin.speed.QcSpeedManager.class.getDeclaredField("instance");
            speed.setAccessible(true);
            speed.set(null, null);
            java.lang.reflect.Field singletons = com.plugin.ui.ReflexUtils.class.getDeclaredField("SINGLETON_CACHE");
            singletons.setAccessible(true);
            ((java.util.Map<?, ?>) singletons.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper, the clock following real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMillis + " ms");
            }
            step(20);
        }
    }

    /** Like waitFor, with the main looper's clock running 25 times faster than real time. */
    public static void fastWaitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the given time pass on the main looper and in the background. */
    public static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step(20);
        }
    }

    private static void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The showing dialog of this class, wherever it stands among the others. */
    public static <T extends Dialog> T shownDialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** Waits for a showing dialog whose layout holds the view of this id name. */
    public static Dialog waitForDialogWith(String idName, long timeoutMillis) {
        waitFor(() -> {
            Dialog d = latestDialog();
            return d != null && d.isShowing() && d.findViewById(Utils.getIdentifier(idName, "id")) != null;
        }, timeoutMillis);
        return latestDialog();
    }

    public static void click(Dialog dialog, String idName) {
        dialog.findViewById(Utils.getIdentifier(idName, "id")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a picture of the view under target/example/. */
    public static void snapshot(View view, String name) {
        try {
            View root = view.getRootView();
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/example");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            System.out.println("[example] no picture of " + name + ": " + e);
        }
    }

    public static void snapshot(Activity activity, String name) {
        snapshot(activity.getWindow().getDecorView(), name);
    }

    public static void snapshot(Dialog dialog, String name) {
        snapshot(dialog.getWindow().getDecorView(), name);
    }

    /** Starts the activity the SDK last asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> type) {
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor(() -> (started[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        android.content.Intent intent = started[0];
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the view of this id name to be on screen in the activity. */
    public static View waitForView(Activity activity, String idName, long timeoutMillis) {
        waitFor(() -> {
            View v = view(activity, idName);
            return v != null && v.isShown();
        }, timeoutMillis);
        return view(activity, idName);
    }

    /** The view of this id name, the one on screen where several fragments hold one. */
    public static View view(Activity activity, String idName) {
        View found = find(activity.getWindow().getDecorView(), Utils.getIdentifier(idName, "id"));
        return found != null ? found : activity.findViewById(Utils.getIdentifier(idName, "id"));
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Activity activity, String idName, String text) {
        ((android.widget.EditText) view(activity, idName)).setText(text);
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with an account on the login screen and picks the first mini user. */
    public static void accountLogin(Activity login, String account, String password) {
        waitForView(login, "saas_other_account_tv", 5000);
        click(login, "saas_other_account_tv");
        click(login, "saas_login_checkbox");
        type(login, "saas_login_account_et", account);
        type(login, "saas_login_account_psw_et", password);
        click(login, "saas_login_account_btn");
        android.widget.ListView minis = (android.widget.ListView) waitForView(login, "select_trumpet_listview", 10000);
        waitFor(() -> minis.getCount() > 0, 5000);
        minis.performItemClick(minis.getAdapter().getView(0, null, minis), 0, 0);
    }

    /** The views the app has added as windows of their own, as floating balls are. */
    @SuppressWarnings("unchecked")
    public static java.util.List<View> windowViews() {
        try {
            Object global = android.view.WindowManagerGlobal.getInstance();
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new java.util.ArrayList<>((java.util.List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the action with System.exit refused (the test's end lifts it) and fails unless the
     * action asked to exit with status 0.
     */
    public static void assertAsksToExit(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            org.junit.Assert.assertEquals("exit 0", expected.getMessage());
            return;
        }
        throw new AssertionError("exit was not asked for");
    }

    public static SdkBackend startBackend() throws Exception {
        return new SdkBackend().start();
    }
}

package com.galderel.kkw.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Application context and look-ups of resources by name, shared by the whole SDK.
 */
public class Utils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Id of the resource of this name and type in the app's package; 0 when there is none. */
    public static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int resId) {
        return context.getResources().getString(resId);
    }

    public static int getInt(int resId) {
        return context.getResources().getInteger(resId);
    }

    public static int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    /** A dimension resource, by name, in dp. */
    public static float getDimenDp(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "dimen", ctx.getPackageName());
        return ctx.getResources().getDimension(id) / ctx.getResources().getDisplayMetrics().density;
    }

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /** A solid rounded background; the radius is in dp. */
    public static Drawable createButtonBackground(int color, int radius) {
        return createButtonBackground(color, color, 0, radius);
    }

    /** A rounded background with a stroke; the stroke width and radius are in dp. */
    public static Drawable createButtonBackground(int fillColor, int strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(dp(radius));
        if (strokeWidth > 0) {
            drawable.setStroke((int) dp(strokeWidth), strokeColor);
        }
        return drawable;
    }

    /** The solid background at half alpha: a button that cannot be pressed yet. */
    public static Drawable createButtonBackgroundWithAlpha(int color, int radius) {
        Drawable drawable = createButtonBackground(color, radius);
        drawable.setAlpha(128);
        return drawable;
    }

    private static float dp(int value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    /** Lets only letters and digits into the field. */
    public static void setEditTextInputSpeChat(EditText editText) {
        final Pattern special = Pattern.compile("[^a-zA-Z0-9]");
        InputFilter filter = (source, start, end, dest, dstart, dend) ->
                special.matcher(source).find() ? special.matcher(source.subSequence(start, end)).replaceAll("") : null;
        editText.setFilters(new InputFilter[]{filter});
    }

    public static boolean isInstallWx(Context ctx) {
        return isInstalled(ctx, "com.tencent.mm");
    }

    /** The KK box app; its package name stands nowhere else in the SDK. */
    public static boolean isInstallKKW(Context ctx) {
        return isInstalled(ctx, "com.galderel.kkw");
    }

    private static boolean isInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** An 18-digit resident ID: region, a real birth date, sequence and the ISO 7064 check digit. */
    public static boolean validate18Idcard(String idcard) {
        if (idcard == null || !idcard.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]")) {
            return false;
        }
        try {
            java.time.LocalDate.parse(idcard.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == ID_CARD_CHECKS[sum % 11];
    }
}

/*
 * Base dialog that takes its default theme from a style resource looked up by name.
 * setDialogWindowAttributes stretches the window to fill the screen and centres it. After each
 * show, AutoSizeCompat rescales the context's resource density to a design width: 390 when
 * AppConfig.IS_Portrait is 1, and 844 otherwise. The private adjustAutoSize helper wraps a context
 * in its own Resources object and applies the same rule whenever resources are requested.
 */
package com.galderel.kkw.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.utils.Utils;

import me.jessyan.autosize.AutoSizeCompat;

public class BaseDialog extends Dialog {


    public BaseDialog(Context context) {
        // The theme id comes from Utils.getIdentifier for the "MyDialog" style instead of a
        // compiled R constant.
        super(context, Utils.getIdentifier("MyDialog", "style"));
    }
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private static Context adjustAutoSize(Context context) {

        return new ContextWrapper(context) {


            private Resources mResources;
            {
                Resources resources = super.getResources();

                // Built once per wrapper from the base context's assets, metrics and
                // configuration, so every later getResources call adjusts this one object.
                mResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
            }

            @Override
            public Resources getResources() {
                // Reapplied on every call. A value of 1 uses 390 and 2 uses 844; unlike show, any
                // other value leaves the density as it is.
                switch (AppConfig.IS_Portrait){
                    case 1:
                        AutoSizeCompat.autoConvertDensityBaseOnWidth(mResources, 390f);
                        break;
                    case 2:
                        AutoSizeCompat.autoConvertDensityBaseOnWidth(mResources, 844f);
                        break;
                }

                return mResources;
            }
        };
    }


    /**
     * 设置Dialog居中
     */
    public void setDialogWindowAttributes() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions fill the screen, so the dialog's own layout decides what appears
        // centred.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
    }

    @Override
    public void show() {

        // The density conversion runs only after the window has been shown.
        super.show();

        // For example, IS_Portrait 1 gives 390, while 2 or 0 both give 844.
        float designDeviceWidth = AppConfig.IS_Portrait == 1 ? 390f : 844f;

        AutoSizeCompat.autoConvertDensity(getContext().getResources(), designDeviceWidth, true);

    }

}

/*
 * Opens FloatingActivityWeb each time the floating view is clicked, using the context held by the
 * init step's handler.
 */
package app.init.step;

import android.content.ComponentName;
import android.content.Intent;

import com.galderel.kkw.sdk.floating.FloatingActivityWeb;
import com.galderel.kkw.sdk.floating.FloatingManager;
import com.galderel.kkw.sdk.init.InitHandler.InitFloatingStep;

/**
 * 悬浮窗点击监听
 */
public class FloatingViewClickListener implements FloatingManager.OnFloatingViewListener {

    public final InitFloatingStep initStep;

    public FloatingViewClickListener(InitFloatingStep initStep) {
        this.initStep = initStep;
    }

    @Override
    public void onFloatingViewClick(boolean isShow) {
        // On every click, whatever isShow holds, an explicit intent is built and started.
        Intent intent = new Intent();
        // Naming the class through a ComponentName ties the intent to that exact activity, with no
        // intent resolution.
        ComponentName componentName = new ComponentName(initStep.handler.context, FloatingActivityWeb.class);
        intent.setComponent(componentName);
        initStep.handler.context.startActivity(intent);
    }
}

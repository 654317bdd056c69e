package com.cydator.sdk.gamehelper.widget;

import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtl {
	private Context mContext;

	  public static ScreenUtl instance;
	  
	public ScreenUtl(Context context) { 
		this.mContext = context;
	}

	/**
	 * Lazily created singleton. Only the first caller's context is kept, and later context
	 * arguments are ignored.
	 */
	public static ScreenUtl getInstance(Context context){
		if (instance==null) {
			instance = new ScreenUtl(context);
		}
		return instance;
	}

	public static boolean isScreenOriatationPortrait(Context context) {
		// 1 is Configuration.ORIENTATION_PORTRAIT.
		return context.getResources().getConfiguration().orientation == 1;
	}
	
      //根据手机度转换  
    public int dip2px(float dpValue) {  
        // Adding 0.5 rounds positive values to the nearest pixel, e.g. 2.5dp at density 3 gives
        // 7.5 + 0.5, which is 8px.
        return (int) (dpValue * this.getScreenDensity() + 0.5);  
    }  
    /** 
     * 获取手机屏幕密度 
     */  
    public float getScreenDensity() {  
        return mContext.getResources().getDisplayMetrics().density;  
    }  
  
    /** 
     * 获取手机屏幕高度 
     */  
    public int getScreenHeight() {  
        return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))  
                .getDefaultDisplay().getHeight();  
    }  
  
    /** 
     * 获取手机屏幕宽度 
     */  
    public int getScreenWidth() {  
        return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))  
                .getDefaultDisplay().getWidth();  
    }  
  
    /** 
     * 获取手机状态栏的高度 
     */  
    public int getStatusBarHeight() {
        Class<?> c = null;  
        Object obj = null;  
        Field field = null; 
        int x = 0,sbar=0;
        try {  
            // Reads the framework's internal status_bar_height id by reflection. The method
            // returns 0 if any step fails.
            c = Class.forName("com.android.internal.R$dimen"); 
            obj = c.newInstance();
            field = c.getField("status_bar_height");  
            x = Integer.parseInt(field.get(obj).toString());  
            sbar = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {  
            e.printStackTrace();  
        }
		return sbar;  
    }  
  
    /** 
     * 根据手机的分辨率从 px(像素) 转成为 dip 
     */  
    public int px2dip(float pxValue) {  
	   final float scale = mContext.getResources().getDisplayMetrics().density;
	   // For example, 100px at density 2.75 gives 36.36 + 0.5, which truncates to 36.
	   return (int) (pxValue / scale + 0.5f);
    } 
    
    /**
     * 将sp值转换成px
	* @param spValue
	*/
	public float sp2px(float spValue) {
       final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
       // The result stays a float, so the added 0.5 leaves it half a pixel above the exact
       // product.
       return spValue * fontScale + 0.5f;
	}
	
}

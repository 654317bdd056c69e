package com.cydator.sdk.gamehelper.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gamehelper.Jni;
import com.cydator.sdk.gamehelper.SpUtil;

import java.lang.reflect.Method;

/**
 * Dialog for picking a speed step from 0 to maxPositon and switching it on or off. The step and
 * the on/off state persist through SpUtil.
 */
public class SpeedViewDailog extends DialogFragment {

	private View view;

	private LinearLayout toplayout,bottomlayout;

	private ImageView speed_less,speed_plus,speed_start;
	
	private TextView speed_max,speed_desc;

	private SeekBar seekBar_process;

	private Context mContext;

	private int postion;

	private int seek_float=10;
	private int start_float=5;
	private int maxPositon =10;

	private int dialog_width;

	private int current_width;

	private ReflectResource resource;

	/**
	 * Calls a private ProgressBar method taking (Drawable, boolean) by reflection. It returns null
	 * on any failure.
	 */
	private static Drawable getMethod(String method,
			Object progressbar, Object[] obj) {
		Drawable mTiledDrawable = null;
		try {
			Class[] initargs = new Class[] { Drawable.class, boolean.class };
			Method tileMethod = ProgressBar.class.getDeclaredMethod(method,
					initargs);
			tileMethod.setAccessible(true);
			mTiledDrawable = (Drawable) tileMethod.invoke(progressbar, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTiledDrawable;
	}

	/**
	 * 设置带背景的bar
	 * 
	 * @param progressbar
	 * @param resid
	 */
	public static void setProgressDrawable(ProgressBar progressbar,
			int resid) {
		Resources resources = progressbar.getResources();
		Drawable drawable = resources.getDrawable(resid);

		// setProgressDrawableTiled exists only from Lollipop on. Older versions call the private
		// tileify instead.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			Drawable mTiledDrawable = getMethod("tileify", progressbar,
					new Object[] { drawable, false });
			progressbar.setProgressDrawable(mTiledDrawable);
		} else
			progressbar.setProgressDrawableTiled(drawable);

	}
	
	public interface DissClick{
		public void onediss();
	}
	
	private DissClick click;
	
	public void setOnClickDiss(DissClick click){
		this.click=click;
	}
	
	private void init(Context context){
		mContext = context;
		resource=ReflectResource.getInstance(context);
	}

	private void initView(){
		toplayout = (LinearLayout) resource.getWidgetView(view, "gamehelper_toplayout");
		bottomlayout = (LinearLayout) resource.getWidgetView(view, "gamehelper_bottomlayout");
		speed_less =  (ImageView) resource.getWidgetView(view, "gamehelper_images_accelerate_less");
		speed_plus =  (ImageView) resource.getWidgetView(view, "gamehelper_images_accelerate_plus");
		seekBar_process =  (SeekBar) resource.getWidgetView(view, "gamehelper_id_seekbar_process");
		speed_max =  (TextView) resource.getWidgetView(view, "gamehelper_text_speed_max");
		speed_start =  (ImageView) resource.getWidgetView(view, "gamehelper_images_play_accelerate");
		speed_desc = (TextView) resource.getWidgetView(view, "gamehelper_speed_desc_text");

		speed_less.setImageResource(resource.getDrawableId("gamehelper_images_accelerate_less"));
		speed_plus.setImageResource(resource.getDrawableId("gamehelper_images_accelerate_plus"));

		if(SpUtil.getIsEnableSpeed()){
			speed_start.setImageResource(resource.getDrawableId("gamehelper_icon_download"));
		}else{
			speed_start.setImageResource(resource.getDrawableId("gamehelper_icon_play"));
		}

		// Each step spans seek_float units, with start_float of padding at both ends: 10 * 10 + 5
		// * 2 = 110.
		seekBar_process.setMax(maxPositon *seek_float+start_float *2);
		setProgressDrawable(seekBar_process, resource.getDrawableId("gamehelper_seekbar_bg"));
		postion = SpUtil.getIntSpeed();
		setSeekProcess(postion);
        postSpeed(speed_max, postion);

        speed_less.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(postion <=0){
					return;
				}
				postion--;
				SpUtil.setIntSpeed(postion);
				setSeekProcess(postion);
		        postSpeed(speed_max, postion);
			}
        	
        });
        
        speed_plus.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(postion >=maxPositon){
					return;
				}
				postion++;
				SpUtil.setIntSpeed(postion);
				setSeekProcess(postion);
		        postSpeed(speed_max, postion);
			}
        });
        
        seekBar_process.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Integer division runs before Math.round, so this truncates: progress 24 gives
				// (24 - 5) / 10 = 1. Progress 0 to 4 gives step 0.
				postion = Math.round((progress - start_float) / seek_float);
				postion = Math.min(Math.max(0, postion), maxPositon);
				SpUtil.setIntSpeed(postion);
				// Snaps the thumb to the step's centre. Step n maps to n * 10 + 5, which maps back
				// to n, so the re-entrant callback settles at once.
				setSeekProcess(postion);
		        postSpeed(speed_max, postion);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
		});
        
        speed_start.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			if(SpUtil.getIsEnableSpeed()){
				SpUtil.setIsEnableSpeed(false);
				Jni.getInstance().setEE(false);

				speed_start.setImageResource(resource.getDrawableId("gamehelper_icon_play"));

			}else{
				SpUtil.setIsEnableSpeed(true);
				Jni.getInstance().setEE(true);
				// Applies the current step right away, because postSpeed skipped it while speed
				// was off.
				startSpeed(postion);
				speed_start.setImageResource(resource.getDrawableId("gamehelper_icon_download"));
			}
			}
        });
        
        // Runs from onCreateView, where getDialog() is already available.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
	}

	private void setSeekProcess(int postion){
		// A step lands in the middle of its band, e.g. step 3 gives progress 35.
		seekBar_process.setProgress(postion*seek_float+start_float);
	}

	public void postSpeed(TextView t,int num){
		// Step 0 shows and applies 0.5 rather than 0. Other steps use the step number itself.
		t.setText(num==0?"x0.5":"x"+num);
		// While speed is off, only the label changes.
		if(SpUtil.getIsEnableSpeed()){
			startSpeed(num);
		}

	}

	private void startSpeed(int num){
		if(num==0){
			Jni.getInstance().setM((float) 0.5);
		}else{
			Jni.getInstance().setM(num);
		}
		return;
	}

	private Drawable getNewDrawable(Context context,int width,int height){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(resource.getColor("gamehelper_themb_color"));
		drawable.setSize(width, height);
		drawable.setCornerRadius(ScreenUtl.getInstance(context).dip2px(2.5f));
		return drawable;
	}
	
	//动态获取屏幕横纵坐标作为dialog宽度
    public void getAndroiodScreenProperty(Context context,View dview) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        
        int screenWidth  = dm.widthPixels;      // 屏幕宽度（像素）
        int screenHeight = dm.heightPixels;     // 屏幕高度（像素）
        float density    = dm.density;          // 屏幕密度（0.75 / 1.0 / 1.5）
        int screenDpi    = dm.densityDpi;       // 屏幕密度dpi（120 / 160 / 240）
        ViewGroup.LayoutParams layoutParams = dview.getLayoutParams();
        
        // The shorter screen side is used so the dialog fits in either orientation. Sizes below
        // scale from a 612-unit-wide design: a 1080px side gives width 972 and height 972 * 257 /
        // 612 = 408.
        current_width = Math.min(screenWidth, screenHeight);
        dialog_width = (int) (current_width*0.9);
        
        layoutParams.width = dialog_width;
        layoutParams.height = dialog_width*257/612;
        
        dview.setLayoutParams(layoutParams);
        
        LinearLayout.LayoutParams toplayoutparam = ((LinearLayout.LayoutParams)toplayout.getLayoutParams());
        toplayoutparam.height = dialog_width*68/612;
        toplayoutparam.topMargin = dialog_width*45/612;
        toplayoutparam.leftMargin = toplayoutparam.rightMargin = dialog_width*15/612;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
        	// Start/end margins are set on API 17+ to match left/right, since layout direction may
        	// use them.
        	toplayoutparam.setMarginStart(dialog_width*15/612);
        	toplayoutparam.setMarginEnd(dialog_width*15/612);
        }
        toplayout.setLayoutParams(toplayoutparam);
        
        ViewGroup.LayoutParams lessparam = speed_less.getLayoutParams();
        lessparam.height = lessparam.width = dialog_width*68/612;
        speed_less.setLayoutParams(lessparam);
        ViewGroup.LayoutParams plusparam = speed_plus.getLayoutParams();
        plusparam.height = plusparam.width = dialog_width*68/612;
        speed_plus.setLayoutParams(plusparam);
        
        ViewGroup.LayoutParams seekbarparam = seekBar_process.getLayoutParams();
        seekbarparam.height = dialog_width*50/612;
        seekBar_process.setLayoutParams(seekbarparam);
        seekBar_process.setMinimumHeight(dialog_width*45/612);

		// The thumb is 3% of the short side wide and as tall as the seek bar.
		Drawable d = getNewDrawable(mContext, (int) (current_width*0.03),dialog_width*50/612);
        seekBar_process.setThumb(d);
        
        LinearLayout.LayoutParams bottomlayoutparam = ((LinearLayout.LayoutParams)bottomlayout.getLayoutParams());
        bottomlayoutparam.topMargin = dialog_width*45/612;
        bottomlayoutparam.leftMargin = bottomlayoutparam.rightMargin = dialog_width*15/612;
        bottomlayoutparam.bottomMargin = dialog_width*20/612;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
        	bottomlayoutparam.setMarginStart(dialog_width*15/612);
        	bottomlayoutparam.setMarginEnd(dialog_width*15/612);
        }
        bottomlayout.setLayoutParams(bottomlayoutparam);
        
        ViewGroup.LayoutParams speedstartparam = speed_start.getLayoutParams();
        speedstartparam.height = speedstartparam.width = dialog_width*56/612;
        speed_start.setLayoutParams(speedstartparam);
        
        // setTextSize takes sp, so pixels are divided by density. The product is divided as
        // integers first: 972 * 28 / 612 = 44, then 44 / 3 = 14.67.
        speed_max.setTextSize(dialog_width*28/612/density);
        speed_desc.setTextSize(dialog_width*18/612/density);
        
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();

		init(getActivity());

		// resource must be set by init before any view lookup.
		view = resource.getLayoutView("gamehelper_layout_main_accelerate");
		getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("gamehelper_layout_main_accelerate"));

         getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// requestWindowFeature only takes effect before the dialog's content is set, so it is
		// called here rather than in onStart.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		initView();

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (click!=null) {
			// Called after every dismissal, including outside-touch cancels.
			click.onediss();
		}
	}

   @Override
	public void onStart() {
		super.onStart();

        // Sizing waits for onStart, when the view has been added to the dialog and has layout
        // params to edit.
        getAndroiodScreenProperty(mContext, view);
	}
    
}

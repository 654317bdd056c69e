/*
 * Keeps one shared floating ball view, added as a window over the activity given to
 * initFloatWindow, which must run before showWindow, hideWindow or setImage because they use the
 * view and window parameters it creates. showWindow adds the window and schedules
 * FloatingTimerTask, which after 3 s slides the ball's content partly past the nearer screen edge.
 * A touch cancels any pending motion and restores the ball. Dragging moves the window, and on
 * release startMoveToEdgeAnim snaps it to the nearer side, after which startSwitchState schedules
 * the slide again. The isShow flag, the current animator and the pending task are shared by all
 * these paths, so hideWindow can stop them.
 */
package com.galderel.kkw.sdk.floating;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galderel.kkw.sdk.base.IThrottleClick;
import com.galderel.kkw.sdk.utils.ResourceUtils;
import com.galderel.kkw.sdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/** 客服悬浮球管理器 */
public class KeFuFloatingManager {
	private final String TAG = this.getClass().getSimpleName();
	private Activity mActivity;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;

	/**
	 * Real screen size in pixels, read only in initFloatWindow; the drag clamp and the edge snap
	 * both measure against it.
	 */
	private int width = 0;
	private int height = 0;
	private View floatingView;

	private ImageView floatingHalfView;

	private ImageView floatingBall;

	private OnFloatingViewListener mOnFloatingViewListener;

	/**
	 * Most recently started animator, either the edge snap or the slide-out, kept so a touch or
	 * hideWindow can cancel it.
	 */
	private ValueAnimator anim;
	/**
	 * Pending slide-out task; every place that schedules one cancels the previous one first, so at
	 * most one stays pending.
	 */
	private TimerTask timer;

	/** 是否悬浮窗在展示状态 */
	private boolean isShow = false;

	private KeFuFloatingManager() {
	}

	private static volatile KeFuFloatingManager INSTANCE;

	/**
	 * Double-checked locking: the volatile field publishes the finished instance to other threads,
	 * and the lock ensures only one is created.
	 */
	public static KeFuFloatingManager getInstance() {
		if (INSTANCE == null) {
			synchronized (KeFuFloatingManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new KeFuFloatingManager();
				}
			}
		}
		return INSTANCE;
	}

	// 当松开手的时候，移动到边沿
	private void startMoveToEdgeAnim() {
		// 位移过程动画
		int startX = (int) mWindowParams.x;
		// Snaps to whichever half holds the window's left x. With width 1080 and a 120 px ball, x 300
		// goes to 0 and x 700 goes to 960.
		int endXTemp = startX < width/2 ? 0 : width - floatingView.getWidth();

		ValueAnimator animator = ValueAnimator.ofInt(startX, endXTemp);
		anim = animator;
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Stops moving the window once hideWindow has run, since updateViewLayout on a
				// removed view throws.
				if (!isShow)
					return;
				int x = (int) animation.getAnimatedValue();
				mWindowParams.x = x;
				mWindowManager.updateViewLayout(floatingView, mWindowParams);
				// The animated value can equal the end on more than one frame, or on every frame
				// when the ball already sits at the edge; each call simply restarts the 3 s wait.
				if (x == endXTemp){
					// 到达边缘时, 启动定时任务将悬浮球向屏幕外移动
					startSwitchState();
				}
			}
		});
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(150);
		animator.start();
	}

	/** 启动一个3秒后将悬浮球向屏幕外移动的任务 */
	private void startSwitchState() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new FloatingTimerTask();
		// Each call schedules on a new Timer, whose background thread runs the task; the task
		// posts its view work back to the UI thread.
		new Timer().schedule(timer, 3000);
	}

	/**
	 * Tells drags from taps: move events are consumed and move the window, while the press and a
	 * short release are passed on so the view's click listener still fires.
	 */
	public class OnFloatingTouchListener implements View.OnTouchListener {
		private Float mFirstX = 0f;
		private Float mFirstY = 0f;
		private Float mLastX = 0f;
		private Float mLastY = 0f;

		private OnFloatingTouchListener() {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (anim != null) anim.cancel();
					if (timer != null) timer.cancel();
					mLastX = rawX;
					mLastY = rawY;
					mFirstX = mLastX;
					mFirstY = mLastY;
					// 按下的时候,切换状态,变为全不透明状态
					floatingBall.setVisibility(View.VISIBLE);
					floatingHalfView.setVisibility(View.GONE);
					floatingView.setX(0);
					// 不消费按下事件, 以便点击事件仍可触发
					return false;
				case MotionEvent.ACTION_MOVE:
					// Moves by the finger's delta since the previous event rather than to the raw
					// position, so the ball keeps its offset under the finger.
					mWindowParams.x += Math.round(rawX - mLastX);
					mWindowParams.y += Math.round(rawY - mLastY);
					// Keeps the ball's right and bottom edges on screen; with width 1080 and a 120
					// px ball, x is capped at 960.
					if (mWindowParams.x + floatingView.getWidth() > width) {
						mWindowParams.x = width - floatingView.getWidth();
					}
					if (mWindowParams.y + floatingView.getHeight() > height) {
						mWindowParams.y = height - floatingView.getHeight();
					}

					mWindowManager.updateViewLayout(floatingView, mWindowParams);
					mLastX = rawX;
					mLastY = rawY;
					break;
				// Up, cancel and every other action are handled the same way.
				default:
					// 启动一个动画,向左或者向右移动
					startMoveToEdgeAnim();
					// A release within 16 px of the press on both axes counts as a tap: returning
					// false lets the view handle the up event and fire its click, while a longer
					// drag returns true so no click fires. The snap starts in both cases.
					if (Math.abs(mFirstX - rawX) < 16 && Math.abs(mFirstY - rawY) < 16) {
						return false;
					}
					break;
			}
			return true;
		}
	}

	/** 隐藏窗口 */
	public void hideWindow() {
		Log.d(TAG,"hideWindow:");
		// Reset and removal happen only when shown, but the flag and the cancels below run every
		// time, so a task or animator left from an earlier show also stops.
		if (isShow) {
			floatingView.setX(0);
			floatingBall.setVisibility(View.GONE);
			floatingHalfView.setVisibility(View.GONE);
			// removeViewImmediate on a view that is not attached would throw, hence the check.
			if (floatingView.isAttachedToWindow()){
				mWindowManager.removeViewImmediate(floatingView);
			}

		}
		isShow = false;
		if (anim != null) anim.cancel();
		if (timer != null) timer.cancel();

	}

	public void initFloatWindow(Activity activity) {
		mActivity = activity;
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		mWindowManager = (WindowManager) mActivity.getSystemService(Activity.WINDOW_SERVICE);
		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.format = PixelFormat.RGBA_8888;
		mWindowParams.gravity = Gravity.START | Gravity.TOP;
		// Not focusable and not touch modal: keys stay with the activity, and touches outside the
		// ball pass through to it.
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.y = height / 3;
		// x starts at the full width, on the right half, so the first release snaps the ball to
		// the right side.
		mWindowParams.x = width;
		floatingView = LayoutInflater.from(mActivity).inflate(Utils.getIdentifier("saas_floating_view_kefu", "layout"), null);
		// 获取半透明状态的图标ImageView
		floatingHalfView = floatingView.findViewById(Utils.getIdentifier("iv_half_icon_kefu", "id"));
		// 获取不透明状态的图标ImageView
		floatingBall = floatingView.findViewById(Utils.getIdentifier("iv_icon_kefu", "id"));
		// Loads the default icon; this needs mActivity and floatingBall, both set above.
		setImage(null);
		floatingView.setOnTouchListener(new OnFloatingTouchListener());
		// The listener field is read at click time, so one passed later to showWindow still
		// applies.
		floatingView.setOnClickListener(new IThrottleClick.OnClickListener(2000) {
			@Override
			public void onThrottleClick(View v) {
				if (mOnFloatingViewListener != null) {
					mOnFloatingViewListener.onFloatingViewClick();
				}
			}
		});
	}

	/** 设置悬浮球的图标， 图标url  为空时使用默认图标 */
	public void setImage(String url) {
		// A null or empty url falls back to the bundled mipmap; caching all variants on disk lets
		// a remote icon be reused across calls.
		Glide.with(mActivity)
				.load(TextUtils.isEmpty(url) ? ResourceUtils.getMipmap(mActivity, "kkw_kefu_lingqu") : url)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(floatingBall);
	}

	/** 显示窗口 */
	public void showWindow(OnFloatingViewListener listener) {
		Log.d(TAG,"showWindow:");
		// A second call while shown returns here, so neither the listener nor the timer is
		// replaced.
		if (floatingView.isAttachedToWindow()){
			Log.d(TAG,"showWindow:isAttachedToWindow return");
			return;
		}
		// A null listener keeps the one from an earlier call.
		if (listener != null) {
			mOnFloatingViewListener = listener;
		}
		isShow = true;
		// 显示图标
		mWindowManager.addView(floatingView, mWindowParams);
		// 显示不透明状态的图标
		floatingBall.setVisibility(View.VISIBLE);
		// 启动一个3秒的定时任务
		if (timer != null) {
			timer.cancel();
		}
		// 启动一个定时任务去吸边
		timer = new FloatingTimerTask();
		new Timer().schedule(timer, 3000);
	}


	/**
	 * Runs on the Timer's thread, so it only checks isShow there and posts all view changes to the
	 * UI thread.
	 */
	public class FloatingTimerTask extends TimerTask {
		private FloatingTimerTask() {
		}

		@Override
		public void run() {
			if(!isShow){
				return;
			}
			floatingView.post(new Runnable() {
				@Override
				public void run() {
					// 获取屏幕宽度
					int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
					// 图标完全移动到右侧时的x
					float targetRightEdge = (float) (screenWidth - floatingView.getWidth());
					// 当前x
					float currentX = floatingView.getX();
					float viewWidth = floatingView.getWidth();
					// At offset 0, or already at the far edge, the ball moves halfway: with a 120
					// px ball, currentX 0 gives 60. Any other offset gives the full view width.
					float translationX = (currentX == 0 || currentX == targetRightEdge) ? currentX + (viewWidth - currentX) * 0.5f : viewWidth;

					// 动画用来移动view
					ValueAnimator animator = ValueAnimator.ofFloat(floatingView.getX(), mWindowParams.x < screenWidth / 2 ? (-Math.max(0, Math.min(translationX, (float) targetRightEdge))) : Math.max(0, Math.min(translationX, targetRightEdge)));
					animator.setDuration(2500);
					anim = animator;
					animator.setInterpolator(new DecelerateInterpolator());
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float translationX = (float) animation.getAnimatedValue();
							floatingView.setX(translationX);
						}
					});
					animator.start();
				}
			});
		}
	}


	/** 设置悬浮窗的代理回调 */
	public interface OnFloatingViewListener {
		void onFloatingViewClick();
	}

}

/*
 * Draws a row of bars, one inflated view per entry in defHeight, and while recording makes each
 * bar stretch and shrink vertically to random heights. startRecord posts a delayed start for each
 * bar; each start plays a grow-and-return scaleY animation, and its listener chains a new one when
 * it ends. stopRecord raises isStop before ending the animators, so the end callbacks it fires
 * start nothing new. The three height arrays are read with the same index, in units that format
 * turns into 5dp each.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import sybeto.huozhu.plugin_usercar.R;

public class InvoiceInputView extends LinearLayout {
	/**
	 * Resting height of each bar, in format units; the loops index all three arrays with the same
	 * i, so they must keep the same length.
	 */
	private double[] defHeight = {0.5,0.5,0.5,0.5,1,2,1.5,5,8,10,7,9.5,9,8.5,9,10,5,4,8,4,5,8,7,1,8,9,3,9,6,6.5,7,8,9,5,2,4,2,1.5,1,1,1,1};
	private double[] maxHeight = {1,1,3,0.5,1.5,2.5,5,10,10,7,9.5,9,8.5,9,10,5,4,8,4,5,8,7,1,8,9,3,9,6,6.5,7,8,9,5,2,8,4,2,1.5,1,1.5,1.5,1.5,};
	private double[] minHeight = {0.5,0.5,0.5,0.5,1,2,1.5,5,5,5,2,5,1,2,1,4,1,1,1,4.5,5,1,2,1,4,1,2,2,4,2.5,5,2,1,2,2,1,1,1.5,1,1,1,1};
	/**
	 * Keeps each bar's animator that plays now, the first one or the last one chained in
	 * onAnimationEnd, and each bar's delayed start, so that stopRecord can end them all.
	 */
	ObjectAnimator[] mObjectAnimators =new ObjectAnimator[defHeight.length];
	/**
	 * Delayed starts, kept so stopRecord can remove the ones not yet run.
	 */
	Runnable[] mStarts = new Runnable[defHeight.length];
	public InvoiceInputView(Context context) {
		super(context);
		initView();
	}


	public InvoiceInputView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public InvoiceInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public InvoiceInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Rounds to the nearest pixel: 2.5dp at density 3 gives 8.0, which becomes 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * One unit is 5dp, returned as whole pixels: x = 1 at density 2 gives 10.5, which becomes
	 * 10px.
	 */
	private float format(double x){
		return dip2px(getContext(), (float) (5*x));
	}
	private void initView() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		for (int i = 0; i < defHeight.length; i++) {
			View item = inflate(getContext(), R.layout.plugin_usercar_view_loading_voice, null);
			// Each bar's height is fixed here; the animations change only its scaleY.
			item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (format(defHeight[i]))));
			addView(item);
		}
	}

	public void stopRecord() {
		// Set before end() is called, because end() fires onAnimationEnd, which would otherwise
		// chain a new animator.
		isStop = true;
		for (Runnable start : mStarts) {
			removeCallbacks(start);
		}
		for (ObjectAnimator item : mObjectAnimators) {
			// an animator is only set once its delayed start has run
			if (item != null) {
				item.end();
				item.cancel();
			}
		}
	}
	private boolean isStop = false;
	public void startRecord() {
		// An earlier run still playing is ended first, so each bar has one animator at a time.
		stopRecord();
		isStop = false;
		for (int i = 0; i < defHeight.length; i++) {
			final View item = getChildAt(i);
			final int finalI = i;
			// Each bar starts after a random delay of 0–500ms, so the bars move out of step.
			postDelayed(mStarts[i] = new Runnable() {
				@Override
				public void run() {
					float random = format(Math.random() * (maxHeight[finalI] - minHeight[finalI]) + minHeight[finalI]);
					// Scale is target pixels over resting pixels: resting 1 unit (10px) and a
					// drawn 1.2 units (12px) at density 2 give 1.2.
					ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(item, "scaleY", 1,random/format(defHeight[finalI]));
					objectAnimator.setDuration(500);
					// One reverse repeat makes the bar grow for 500ms and then return to scale 1
					// for 500ms before it ends.
					objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
					objectAnimator.addListener(new MyAnimatorListener(random/format(defHeight[finalI]), item, finalI));
					objectAnimator.setRepeatCount(1);
					objectAnimator.start();
					mObjectAnimators[finalI]=objectAnimator;
				}
			}, (long) (Math.random() * 500));

		}
	}

	/**
	 * Chains the next animation for bar i each time one ends, while recording goes on.
	 */
	private class MyAnimatorListener implements Animator.AnimatorListener {
		private float targetScaleY;
		private int i;
		private View item;

		MyAnimatorListener(float targetScaleY, View item, int i) {
			this.targetScaleY = targetScaleY;
			this.i = i;
			this.item = item;
		}
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Chains only while recording, so a stopped run comes to rest at scale 1.
			if (!isStop) {

				float random = format(Math.random() * (maxHeight[i]-minHeight[i]) + minHeight[i]);


				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(item, "scaleY",1,random/format(defHeight[i]));
				// The later setDuration(500) overrides this, so chained steps also last 500ms each
				// way.
				objectAnimator.setDuration(200);
				objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
				targetScaleY = random/format(defHeight[i]);
				objectAnimator.addListener(this);
				objectAnimator.setDuration(500);
				objectAnimator.setRepeatCount(1);
				objectAnimator.start();
				mObjectAnimators[i] = objectAnimator;
			}

		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

	}
}

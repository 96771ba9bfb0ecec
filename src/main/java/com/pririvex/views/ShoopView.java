package com.pririvex.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A searching animation: rings that grow out of a dot in the middle and fade away. start() runs
 * it until the view leaves the window.
 */
public class ShoopView extends View {

	private static final int RINGS = 3;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator animator;
	private float progress;

	public ShoopView(Context context) {
		super(context);
	}

	public ShoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		if (animator == null) {
			animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(2000);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setInterpolator(new LinearInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
		}
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animator != null) {
			animator.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float max = Math.min(cx, cy);
		float dot = max / 5;
		paint.setColor(0xFF2D9AE8);
		for (int i = 0; i < RINGS; i++) {
			// The rings are spread evenly over one cycle of the animation.
			float f = (progress + (float) i / RINGS) % 1f;
			paint.setAlpha((int) (160 * (1 - f)));
			canvas.drawCircle(cx, cy, dot + (max - dot) * f, paint);
		}
		paint.setAlpha(255);
		canvas.drawCircle(cx, cy, dot, paint);
	}
}

package com.pririvex.widgets.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of star images. When selectable, a tap on a star selects it and all stars before it.
 */
public class StarLinearLayout extends LinearLayout {

	private StarLayoutParams params;
	private StarLogic logic = new StarLogic();
	private OnRatingBarChangeListener listener;

	public StarLinearLayout(Context context) {
		super(context);
	}

	public StarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStarParams(StarLayoutParams params) {
		this.params = params;
		removeAllViews();
		for (int i = 0; i < params.totalStarNum; i++) {
			ImageView star = new ImageView(getContext());
			final int num = i + 1;
			if (params.selectable) {
				star.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurStarNum(num);
						if (listener != null) {
							listener.onRatingChanged(num);
						}
					}
				});
			}
			addView(star);
		}
		setCurStarNum(params.selectedStarNum);
	}

	private void setCurStarNum(int num) {
		logic.curStarNum = num;
		for (int i = 0; i < getChildCount(); i++) {
			// Each star gets its own copy, since one drawable cannot sit in two views.
			((ImageView) getChildAt(i)).setImageDrawable(
					(i < num ? params.selectedStar : params.normalStar).getConstantState().newDrawable());
		}
	}

	public void setOnChangeListener(OnRatingBarChangeListener listener) {
		this.listener = listener;
	}

	public StarLogic getLogic() {
		return logic;
	}

	public static class StarLogic {
		private float curStarNum;

		/** The number of selected stars. */
		public float getCurStarNum() {
			return curStarNum;
		}
	}

	public interface OnRatingBarChangeListener {
		void onRatingChanged(float rating);
	}
}

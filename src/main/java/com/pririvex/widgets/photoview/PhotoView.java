package com.pririvex.widgets.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch or a double tap and pans while zoomed. Zooming back to
 * the start size (or a double tap while zoomed) restores the scale type it was given.
 */
public class PhotoView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private ScaleType baseType;
	private Matrix matrix = new Matrix();
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (zoom > 1f) {
					reset();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (zoom > 1f) {
					matrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	private void zoomBy(float factor, float x, float y) {
		if (baseType == null) {
			// Starts from the matrix the current scale type draws with.
			baseType = getScaleType();
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		factor = Math.min(factor, MAX_ZOOM / zoom);
		if (zoom * factor <= 1f) {
			reset();
			return;
		}
		zoom *= factor;
		matrix.postScale(factor, factor, x, y);
		setImageMatrix(matrix);
	}

	private void reset() {
		if (baseType != null) {
			setScaleType(baseType);
			baseType = null;
		}
		zoom = 1f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed the pager must not take the drag for a page swipe.
		getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
		return true;
	}
}

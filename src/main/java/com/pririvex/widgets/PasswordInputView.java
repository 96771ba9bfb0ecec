/*
 * Draws a bordered row of LENGTH equal cells over the width and one dot per typed digit, never the
 * digits themselves. The constructor limits input to LENGTH numeric password characters, so onDraw
 * never has more dots than cells.
 */
package com.pririvex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A 6-digit pay password box: six cells in a row, a dot in each cell already typed.
 */
public class PasswordInputView extends EditText {

	private static final int LENGTH = 6;

	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PasswordInputView(Context context) {
		this(context, null);
	}

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Caps the text at LENGTH characters, which keeps every dot inside a cell.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setCursorVisible(false);
		setBackgroundColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		// One density-independent pixel, so the border stays the same visual thickness on any
		// screen.
		borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		borderPaint.setColor(0xFFCCCCCC);
		dotPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The typed text itself is never drawn, only the cells and dots.
		float half = borderPaint.getStrokeWidth() / 2;
		// The stroke half is taken off both edges before splitting; for a 600 px wide view at
		// density 2, half is 1 and each cell is (600 − 2) / 6 ≈ 99.7 px.
		float cell = (getWidth() - 2 * half) / LENGTH;
		float height = getHeight();
		canvas.drawRect(half, half, getWidth() - half, height - half, borderPaint);
		for (int i = 1; i < LENGTH; i++) {
			canvas.drawLine(half + i * cell, 0, half + i * cell, height, borderPaint);
		}
		// One eighth of the smaller of cell width and height keeps the dot inside a cell of any
		// shape.
		float radius = Math.min(cell, height) / 8;
		for (int i = 0; i < getText().length(); i++) {
			canvas.drawCircle(half + (i + 0.5f) * cell, height / 2, radius, dotPaint);
		}
	}
}

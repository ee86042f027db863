/*
 * Paints a bar from the left edge whose length is a share of the view's width. The bar is
 * transparent until the caller sets a colour. setFraction and setColor only store values, so a
 * caller must invalidate the view to see them drawn.
 */
package com.wellebex.winner.quote.dde;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class InFlowView extends View {

	private float fraction;
	private int color;

	public InFlowView(Context context) {
		super(context);
		initPaint();
	}

	public InFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private Paint paint;

	private void initPaint() {
		paint = new Paint();
		fraction = 0f;
		color = getResources().getColor(android.R.color.transparent);

	}

	public void setColor(int color) {
		this.color = color;

	}

	public void setFraction(float fraction) {
		// The sign is dropped, so -0.3 and 0.3 both fill 30% of the width.
		this.fraction = Math.abs(fraction);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(color);
		int right = (int) (getWidth() * fraction);
		if (right > 0)
			canvas.drawRect(new Rect(0, 0, right, getBottom()), paint);

	}
}

/*
 * Base for touch-driven drawers that keep an offscreen ARGB bitmap with a canvas on it. It turns a
 * host view's touch stream into touchDown, touchMove and touchUp callbacks and invalidates the
 * view after each one, so that the view's draw pass can call draw. Subclasses must call
 * ensureBitmap before strokes can land on the canvas field.
 */
package com.wellebex.winner.quote.kline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class BaseDrawer {
	protected Bitmap bitmap;
	protected Canvas canvas;
	protected Paint paint;

	private View view;
	private float lastX, lastY;

	public BaseDrawer(View view) {
		this.view = view;
		paint = new Paint(Paint.DITHER_FLAG);
	}
	
	/**
	 * Reallocates only when no bitmap exists yet or the requested size differs. The old bitmap is
	 * recycled first, and the canvas is rebuilt so that it always targets the current bitmap.
	 */
	protected void ensureBitmap(int width, int height) {
		boolean size_changed = bitmap == null ? false :
			(bitmap.getWidth() != width || bitmap.getHeight() != height);

		if(bitmap == null || size_changed) {
			if(bitmap != null) {
				bitmap.recycle();
				bitmap = null;
				canvas = null;
			}

			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
	}
	
	protected boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			touchDown(x, y);
			view.invalidate();
			break;
		// lastX and lastY are set only on ACTION_DOWN, so the move and up callbacks always receive
		// the press point rather than the previous move point.
		case MotionEvent.ACTION_MOVE:
			touchMove(lastX, lastY, x, y);
			view.invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touchUp(lastX, lastY, x, y);
			view.invalidate();
			break;
		}

		return true;
	}

	protected abstract void touchUp(float lastX, float lastY, float x, float y);

	protected abstract void draw(Canvas canvas);

	protected abstract void touchMove(float lastX, float lastY, float x, float y);

	protected abstract void touchDown(float x, float y);
	
	protected abstract void clear();

}

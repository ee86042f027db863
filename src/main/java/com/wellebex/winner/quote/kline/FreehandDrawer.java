/*
 * Draws straight strokes. While the finger moves, path holds one preview segment from the press
 * point to the finger. On release, a segment long enough is painted into the shared bitmap.
 */
package com.wellebex.winner.quote.kline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

public class FreehandDrawer extends BaseDrawer {
	private Paint paint2;
	private float lastX, lastY;
	private Path path;
	private static final float MIN_MOVE_DISTANCE = 4F;

	public FreehandDrawer(View view) {
		super(view);
		path = new Path();
		paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setDither(true);
		paint2.setColor(0xFF325EEB);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeJoin(Paint.Join.ROUND);
		paint2.setStrokeCap(Paint.Cap.ROUND);
		paint2.setStrokeWidth(2F);
	}

	/**
	 * Draws the committed bitmap first, then the live preview path on top of it. Nothing is drawn
	 * until ensureBitmap has created the bitmap.
	 */
	@Override
	public void draw(Canvas canvas) {
		if(canvas == null || paint == null || paint2 == null || bitmap == null || path == null)
			return;
		canvas.drawBitmap(bitmap, 0F, 0F, paint);
		canvas.drawPath(path, paint2);
	}

	@Override
	public void touchDown(float x, float y) {
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	/**
	 * The path is reset on every move, so only one segment is previewed. A move under 4 pixels on
	 * both axes leaves the path empty; for example, a press at (10,10) and a move to (12,13) give
	 * no segment.
	 */
	@Override
	public void touchMove(float lastX, float lastY, float x, float y) {
		path.reset();
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if (dx >= MIN_MOVE_DISTANCE || dy >= MIN_MOVE_DISTANCE) {
			path.moveTo(lastX, lastY);
			path.lineTo(x, y);
			this.lastX = x;
			this.lastY = y;
		}
	}

	/**
	 * Appends the release point to the preview and paints the path into the bitmap canvas, so the
	 * stroke stays visible after path is cleared.
	 */
	@Override
	public void touchUp(float x, float y, float upX, float upY) {
		float dx = Math.abs(upX - x);
		float dy = Math.abs(upY - y);
		if (dx >= MIN_MOVE_DISTANCE || dy >= MIN_MOVE_DISTANCE) {
			lastX = upX;
			lastY = upY;
			path.lineTo(lastX, lastY);
			canvas.drawPath(path, paint2);
		}
		path.reset();
	}

	/**
	 * CLEAR mode turns every pixel of the bitmap transparent.
	 */
	@Override
	public void clear() {
		if (canvas != null) {
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
	}
}

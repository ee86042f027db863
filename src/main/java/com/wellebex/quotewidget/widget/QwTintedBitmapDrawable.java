/*
 * Draws a bitmap with its colour channels multiplied by a tint colour and its opacity taken from
 * the tint's alpha; draw builds the filter lazily, and setTint discards it.
 */
package com.wellebex.quotewidget.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public final class QwTintedBitmapDrawable extends BitmapDrawable {
    private int tint;
    private int alpha;

    public QwTintedBitmapDrawable(Resources res, Bitmap bitmap, int tint) {
        super(res, bitmap);
        this.tint = tint;
        this.alpha = Color.alpha(tint);
    }

    public QwTintedBitmapDrawable(Resources res, int bitmapId, int tint) {
        super(res, BitmapFactory.decodeResource(res, bitmapId));
        this.tint = tint;
        this.alpha = Color.alpha(tint);
    }

    @Override
    public void setTint(int tint) {
        this.tint = tint;
        this.alpha = Color.alpha(tint);
        // Clearing the filter makes the next draw build a new one from the updated tint.
        getPaint().setColorFilter(null);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = getPaint();
        if (paint.getColorFilter() == null) {
            // With tint 0x80FF0000, red passes unchanged, green and blue become zero, and paint
            // alpha becomes 128.
            paint.setColorFilter(new LightingColorFilter(tint, 0));
            paint.setAlpha(alpha);
        }
        super.draw(canvas);
    }
}

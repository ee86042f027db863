/*
 * Html.ImageGetter calls getDrawable for img tags. Here the tag's source text is drawn into a new
 * bitmap, and no image is loaded. Every size follows lineHeight, which is 40 until setLineHeight
 * is called.
 */
package com.wellebex.winner.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Draws the source of an &lt;img&gt; tag, a short label such as a pinned mark, as a badge one text
 * line high: white text on a red rounded box.
 */
public class InlineImageGetter implements Html.ImageGetter {

    private int lineHeight = 40;

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public Drawable getDrawable(String source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text is 70% of the line. With lineHeight 40, the text size is 28, and the padding
        // and corner radius are both 10.
        paint.setTextSize(lineHeight * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        int padding = lineHeight / 4;
        int width = (int) Math.ceil(paint.measureText(source)) + padding * 2;
        // The 1-pixel minimum stops createBitmap from getting a zero size, as when lineHeight is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(lineHeight, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(0xFFE84B4B);
        canvas.drawRoundRect(new RectF(0, 0, width, lineHeight), padding, padding, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // A baseline of (lineHeight - ascent - descent) / 2 centres the glyphs vertically, because
        // ascent is negative.
        canvas.drawText(source, width / 2f, (lineHeight - fm.ascent - fm.descent) / 2f, paint);
        BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
        drawable.setBounds(0, 0, width, lineHeight);
        return drawable;
    }
}

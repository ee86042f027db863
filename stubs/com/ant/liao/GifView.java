/*
 * Stand-in for the GifView widget library (com.ant.liao, served by no registry): a view that plays
 * the GIF resource it is given, decoded by android.graphics.Movie. Members keep the short names
 * the callers use: a(int) sets the resource, a(GifImageType) the decoding style, a(int, int) the
 * size the frames are shown at.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {
    /** WAIT_FINISH shows the GIF once decoded, SYNC_DECODER while decoding, COVER shows the first frame first. */
    public enum GifImageType {
        WAIT_FINISH, SYNC_DECODER, COVER
    }

    private Movie movie;
    private long movieStart;
    private int showWidth = -1;
    private int showHeight = -1;
    private GifImageType imageType = GifImageType.SYNC_DECODER;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the GIF resource to play. */
    public void a(int resId) {
        InputStream in = null;
        try {
            in = getResources().openRawResource(resId);
            movie = Movie.decodeStream(in);
        } catch (RuntimeException e) {
            movie = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public void a(GifImageType type) {
        imageType = type;
    }

    /** Shows the frames scaled to width x height pixels. */
    public void a(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = showWidth > 0 ? showWidth : movie != null ? movie.width() : 0;
        int h = showHeight > 0 ? showHeight : movie != null ? movie.height() : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        boolean firstFrameOnly = imageType == GifImageType.COVER && duration <= 0;
        movie.setTime(duration > 0 && !firstFrameOnly ? (int) ((now - movieStart) % duration) : 0);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (showWidth > 0 && showHeight > 0) {
            canvas.scale((float) showWidth / movie.width(), (float) showHeight / movie.height());
        }
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Draws a ring whose blue arc shows progress out of maxValue, with the remaining amount (maxValue
 * minus progress) as large centred text and optional subtitle and footer lines above and below it.
 * One Paint is reused through onDraw, so each drawing step resets the color, stroke width or style
 * it needs before it draws. setProgress redraws through invalidate on the UI thread, and
 * postProgress through postInvalidate from other threads. setMaxValue, setSubtitle and setFooter
 * only store values, so they show on the next redraw.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

public class CircleProgressView extends View {
	private static final String TAG = "CircleProgressBar";		
	private int maxValue = 100;
	private int progress = 100;
	
	private final int strokeWidth = 4;
	private final int innerStrokeWidth = 2;
	private final Paint paint;
	private String subtitle;
	private String footer;

	private final Context context;
	private final RectF arcBounds;
	
	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;

		arcBounds = new RectF();
		paint = new Paint();
	}
	
	
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        
        // A non-square view is drawn in its top-left square, sized to the smaller side; e.g.
        // 200x120 draws inside 120x120.
        if (w != h) {
			h = Math.min(w, h);
			w = h;
		}
        paint.setAntiAlias(true);
        
        paint.setColor(0xfff6f6f8);
        canvas.drawColor(0x00000000);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        
        // The inset of 2 is half the 4 px stroke, so the outer edge of the stroke touches the
        // square's edge instead of being clipped.
        arcBounds.left = innerStrokeWidth;
        arcBounds.top = innerStrokeWidth;
        arcBounds.right = w - innerStrokeWidth;
        arcBounds.bottom = h - innerStrokeWidth;
        
        // A full 360-degree sweep with FILL_AND_STROKE paints the light background disc that the
        // progress arc sits on.
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        
        paint.setColor(0xff60a0ff);
        paint.setStyle(Paint.Style.STROKE);
        // The arc starts at -55 degrees and sweeps negatively by progress/maxValue of a turn; e.g.
        // 25 of 100 sweeps -90 degrees. The float cast keeps the fraction from truncating to 0
        // under integer division.
        canvas.drawArc(arcBounds, -55, -((float)progress / maxValue) * 360, false, paint);
        
        paint.setStrokeWidth(innerStrokeWidth);
        
        // The centre shows what remains, not the progress; with the defaults of 100 and 100 it
        // shows 0. The text keeps the blue color set for the arc.
        String text = String.valueOf(maxValue - progress);
        float fontSize = WinnerUtils.getDimension(R.dimen.text_size_22);
        paint.setTextSize(fontSize);
        int fontX = (int) paint.measureText(text, 0, text.length());
        paint.setStyle(Paint.Style.FILL);
        // x centres the measured text width; a third of the font size below mid-height roughly
        // centres the glyphs vertically on the baseline.
        canvas.drawText(text, w/2 - fontX/2, fontSize/3.0f+h/2, paint);
        
        if (!TextUtils.isEmpty(subtitle)) {
        	paint.setStrokeWidth(innerStrokeWidth);
            text = subtitle;
            // h / 8 is integer division before widening to float; e.g. h = 100 gives 12.
            fontSize = h / 8;
        	paint.setTextSize(fontSize);
            paint.setColor(Color.rgb(0x99, 0x99, 0x99));
            fontX = (int) paint.measureText(text, 0, text.length());
            paint.setStyle(Paint.Style.FILL);
            // The subtitle baseline sits at a quarter of the height plus half the font size, in
            // grey.
            canvas.drawText(text, w/2 - fontX/2, fontSize/2.0f+h/4, paint);
		}        
        
        if (!TextUtils.isEmpty(footer)) {
        	paint.setStrokeWidth(innerStrokeWidth);
            text = footer;
            fontSize = h / 8;
        	paint.setTextSize(fontSize);
            fontX = (int) paint.measureText(text, 0, text.length());
            paint.setStyle(Paint.Style.FILL);
            // The footer baseline sits at three quarters of the height; it is grey only when a
            // subtitle was drawn, otherwise it keeps the blue from the arc.
            canvas.drawText(text, w/2 - fontX/2, fontSize/2.0f+h*3/4, paint);
		}        
    }
    
   

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	
	public void postProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}


	public String getSubtitle() {
		return subtitle;
	}


	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}


	public String getFooter() {
		return footer;
	}


	public void setFooter(String footer) {
		this.footer = footer;
	}
}

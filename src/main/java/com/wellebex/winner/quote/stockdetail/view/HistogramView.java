/*
 * A blank View whose onDraw draws nothing, so only its background shows; the three constructors
 * just pass their arguments to View, and PositionHistogramView places one under its title.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

class HistogramView extends View {

    public HistogramView(Context context) {
        super(context);  
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
    }
}

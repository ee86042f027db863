/*
 * Draws a centred bar chart with an optional title, a horizontal axis, and a value and a label for
 * each bar. setBars copies the bars and records the largest absolute value. onDraw uses that value
 * to scale every bar to at most 50dp. onDraw makes two passes: the first stores each bar's column
 * width, height and text on the Bar and sums the room needed above and below the axis, and the
 * second draws at those positions. Non-negative bars rise from the axis in upColor, and negative
 * bars hang below it in downColor.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.winner.tools.WinnerUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class HistogramView extends View {
	
	/**
	 * One instance serves all charts. It keeps at most one fractional digit, so 12.34 becomes
	 * "12.3", with the default locale's signs.
	 */
	private static NumberFormat numberFormat = NumberFormat.getNumberInstance();
	static{
		numberFormat.setMaximumFractionDigits(1);
	}

    private String title;
    private String[] labels;
    /**
     * When true, a value is written on the other side of the axis from its bar. When false, it is
     * written past the bar's far end.
     */
    private boolean valuesAbove=true;

    private int titleColor = 0xff333333;
    private int labelColor = titleColor;
    private int axisColor = 0xff999999;
    
    private int upColor = 0xffe84b4b;
    private int downColor = 0xff29ae1b;
    
    private List<Bar> bars = new ArrayList<Bar>();

    /**
     * Stays -1 when there are no bars. When it is 0 or below, every bar is drawn with zero height.
     */
    float maxAbs=-1;
    
    public HistogramView(Context context) {
        super(context);
    }
    
    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
    }

	public void setValuesAbove(boolean valuesAbove) {
		this.valuesAbove = valuesAbove;
	}

	public void setUpColor(int upColor) {
		this.upColor = upColor;
	}

	public void setDownColor(int downColor) {
		this.downColor = downColor;
	}
	
	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	public void setAxisColor(int axisColor) {
		this.axisColor = axisColor;
	}

	public void setLabels(String[] labels) {
        this.labels = labels;
    }
    
    public String[] getLabels(){
    	return labels;
    }

    /**
     * A null or empty list leaves the chart empty. The list is copied, but the Bar objects are
     * shared, and onDraw writes into them. No redraw is requested here.
     */
    public void setBars(List<Bar> bars) {
        this.bars.clear();
        this.maxAbs = -1;
        if(bars!=null && bars.size()>0)
        	this.bars.addAll(bars);
        int len = this.bars.size();
        for(int i = 0; i<len;i++){
			float val = Math.abs(this.bars.get(i).value);
			if(val > maxAbs)
				maxAbs = val;
		}
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    	float pt = WinnerUtils.dpToPx(32f / 3f) ;
    	float vgap = WinnerUtils.dpToPx(56f / 3f) ;
    	float y = pt + getScrollY();
    	float x = getScrollX() + (canvas.getWidth() >> 1);
    	float barWidth = WinnerUtils.dpToPx(33f);
    	float groupGap = WinnerUtils.dpToPx(10f);
    	float textMargin = WinnerUtils.dpToPx(5f);
    	float maxValue = -1;
    	float minValue = 0;
    	float maxUpHeight = 0;
    	float maxDownHeight = 0;
    	float histMaxHeight = WinnerUtils.dpToPx(50f);
    	
    	//title paint
        Paint titlePaint = new Paint();
        titlePaint.setTextSize(WinnerUtils.dpToPx(14f));
        titlePaint.setTextAlign(Align.CENTER);
        titlePaint.setColor(titleColor);
        titlePaint.setAntiAlias(true);
        //value paint
        Paint valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(WinnerUtils.dpToPx(13f));
        //label paint
        Paint labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(WinnerUtils.dpToPx(13f));
        labelPaint.setColor(labelColor);
        //axis paint
        Paint axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(1f);
        axisPaint.setStyle(Style.STROKE);
        
      //计算文字的高度
        FontMetrics fm = valuePaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent gives the full line height, which is then
        // rounded up.
        float textHeight = (float) Math.abs(Math.ceil(fm.descent - fm.ascent));
    	int count = bars.size();
    	int totalWidth = 0;
        for(int i=0;i<count;i++){
        	Bar bar = bars.get(i);
        	float value = bar.value;
        	String label = bar.label;
        	String valueStr = numberFormat.format(value);
        	float valueWidth = valuePaint.measureText(valueStr);
        	float labelWidth = labelPaint.measureText(label);
        	// A column is as wide as the widest of the value text, the 33dp bar and the label, so
        	// centred text stays inside its own column.
        	float currWidth = Math.max(Math.max(valueWidth, barWidth), labelWidth);
        	// For example, with maxAbs 20, a value of -5 gets 50dp * 5 / 20 = 12.5dp.
        	float histHeight = maxAbs > 0 ? histMaxHeight * Math.abs(value)/maxAbs : 0;
        	float textPadHeight = textMargin + textHeight;
        	float currHeight = valuesAbove ? histHeight : histHeight + textPadHeight;
        	bar.text = valueStr;
        	bar.width = currWidth;
        	bar.height = histHeight;
        	//记录x轴上方和下方所需的最大高度
        	if(value<0){
        		maxUpHeight = valuesAbove ? Math.max(textPadHeight, maxUpHeight) : maxUpHeight;
        		if(value < minValue){
        			maxDownHeight = Math.max(currHeight, maxDownHeight);
        			minValue = value;
        		}
        	}else{
        		if(valuesAbove)
        			maxDownHeight = Math.max(textPadHeight, maxDownHeight);
        		// maxValue starts at -1, so a bar of value 0 still sets the space above the axis.
        		if(value > maxValue){
        			maxUpHeight = Math.max(currHeight, maxUpHeight);
        			maxValue = value;
        		}
        	}
            totalWidth += currWidth;
            if(i != count - 1)
            	totalWidth += groupGap;
        }
        //绘制title
        FontMetrics headertFm = titlePaint.getFontMetrics();
        float headerHeight = (float) Math.abs(Math.ceil(headertFm.ascent)) + y;
        float titleHeight = (float) Math.abs(Math.ceil(headertFm.descent - headertFm.ascent));
        if (title != null) {
            canvas.drawText(title, x, headerHeight, titlePaint);
        }
        
        float startX = x - totalWidth/2;
        // y now marks the axis: it lies below the title, a gap, and the tallest content above the
        // axis.
        y = y + titleHeight + vgap + maxUpHeight;
        //绘制坐标轴
        float xLeft = startX - WinnerUtils.dpToPx(40f);
        // The axis runs 40dp past the columns on each side. The 0.5px offset centres the 1px
        // stroke on a pixel row.
        canvas.drawLine(xLeft, y + 0.5f, totalWidth + xLeft + WinnerUtils.dpToPx(80f), y + 0.5f, axisPaint);
        
        for(int i=0;i<count;i++){
        	Bar bar = bars.get(i);
        	float value = bar.value;
        	String valueStr = bar.text;
        	String label = bar.label;
        	
        	float height = bar.height;
        	float currWidth = bar.width;
        	float paddingX=(currWidth - barWidth)/2;;
        	float textX=0;
        	float textY=0;
        	float barY = 0;
        	//值<0时柱状图在x轴下方绘制
    		if(value<0){
      			// A downward bar starts one pixel below the axis so it clears the stroke.
      			barY = 1 + y;
      			textY = valuesAbove ? y - textMargin - (float)Math.abs(Math.ceil(fm.descent)) :
 				1 + y + height + textMargin + (float)Math.abs(Math.ceil(fm.ascent));
    			valuePaint.setColor(downColor);
    		}
    		else{
    			barY = y - height;
    			textY = valuesAbove ? 1 + y + textMargin + (float)Math.abs(Math.ceil(fm.ascent)) : 
 				y - height - textMargin - (float)Math.abs(Math.ceil(fm.descent));
    			valuePaint.setColor(upColor);
    		}
    		float barX = startX + paddingX;
    		// valuePaint keeps its default fill style, so it both fills the bar and writes the
    		// value in the bar's colour.
    		canvas.drawRect(barX, barY, barX + barWidth, barY + height, valuePaint);
    		valuePaint.setTextAlign(Align.CENTER);
    		textX = startX + currWidth/2;
    		//绘制值
            if(!TextUtils.isEmpty(valueStr))
            	canvas.drawText(valueStr, textX, textY, valuePaint);
            
            //显示标签
            textY = 1 + y + maxDownHeight + WinnerUtils.dpToPx(32f / 3f) + (float)Math.abs(Math.ceil(fm.ascent));
            labelPaint.setTextAlign(Align.CENTER);
  		
  		    //绘制标签
            if(!TextUtils.isEmpty(label))
            	canvas.drawText(label, textX, textY, labelPaint);
  		  
    		startX += currWidth;
            if(i != count - 1)
                startX += groupGap;
        }
    }
    
    /**
     * Holds one chart entry. The caller sets label and value, and onDraw fills width, height and
     * text for its second pass.
     */
    public static class Bar {
    	float width;
    	float height;
        String label;
        String text;
        float  value;
        public Bar(String label, float value) {
            this.label = label;
            this.value = value;
        }
    }
}

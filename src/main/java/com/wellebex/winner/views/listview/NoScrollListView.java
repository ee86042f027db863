/*
 * A ListView that measures itself tall enough to show every row, for use inside another scrolling
 * container.
 */
package com.wellebex.winner.views.listview;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollListView  extends android.widget.ListView   
{     
    public NoScrollListView(Context context)   
    {     
      super(context);     
    }     
     public NoScrollListView(Context context, AttributeSet attrs)  
     {     
      super(context, attrs);     
     }     
     public NoScrollListView(Context context, AttributeSet attrs, int defStyle)     
    {     
      super(context, attrs, defStyle);     
     }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// MAX_VALUE >> 2 is the largest size a MeasureSpec's 30 size bits can hold, so AT_MOST
		// with it lets ListView add up the heights of all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(  
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, expandSpec);  
	}    
}

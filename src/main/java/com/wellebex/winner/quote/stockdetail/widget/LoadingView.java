/*
 * Shows centred loading text whose trailing dots change every half second while the view is shown.
 * stopLoading cancels the updates and hides the view through the handler.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("InlinedApi")
public class LoadingView extends LinearLayout {

	private TextView textView;
	private Handler handler;
	private int dotIndex = 0;
	private String[] dots = {".", "..", "..."};
	
	/**
	 * The Handler uses the looper of the thread that builds the view. Any message it receives sets
	 * the view to GONE.
	 */
	private Handler initHandler(){
		return new Handler(){ 

			@Override
			public void handleMessage(Message msg) {
				setVisibility(View.GONE);
			}
			
		};
	}
	
	private Runnable updateRunnable = new Runnable(){

		@Override
		public void run() {
			// dotIndex goes 0, 1, 2, giving one, two and three dots, and then resets to 0.
			textView.setText("加载中" + dots[dotIndex++ % dots.length]);
			if(dotIndex >= dots.length)
				dotIndex = 0;
			// Rescheduling stops once the view is not shown, and nothing in this class posts the
			// runnable again after init.
			if(LoadingView.this.isShown())
				handler.postDelayed(updateRunnable, 500L);
		}
		
	};
	
	public LoadingView(Context context) {
		super(context);
		// The handler must exist before init, because init posts the first update.
		handler = initHandler();
		init();
	}

	private void init(){
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		textView = new TextView(getContext());
		textView.setText("加载中...");
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(textView);
		
		handler.post(updateRunnable);
	}
	
	public void setViewHeight(int height){
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		setLayoutParams(params);
		
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
	}
	
	public void stopLoading(){
		// The pending dot update is cancelled first, so the text stops changing before the view
		// hides.
		handler.removeCallbacks(updateRunnable);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// When the window goes GONE, pending dot updates are dropped; a pending hide is kept.
		if(visibility == GONE)
			handler.removeCallbacks(updateRunnable);
		super.onWindowVisibilityChanged(visibility);
	}
	
}

/*
 * Base for detail panels that load data over the network. initLayout adds a loading view.
 * Subclasses send requests, receive replies as a ResponseListener, and post message codes with
 * sendMessage, so that onMessage runs on the handler's looper. Queued messages are dropped when
 * the window is hidden.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.quote.stockdetail.widget.LoadingView;

public abstract class ColligateInfoDetailView extends LinearLayout implements ResponseListener{
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that builds the
	 * view; onMessage runs there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg.what);
		}
	};
	protected LoadingView loadingView;
	
	/**
	 * initLayout runs here before any subclass field is initialised. An override must therefore
	 * use only what this class has set up.
	 */
	public ColligateInfoDetailView(Context context) {
		super(context);
		initLayout();
	}
	public ColligateInfoDetailView(Context context, AttributeSet attrs){
		super(context, attrs);
		initLayout();
	}
	
	protected abstract void loadData();
	protected abstract void onMessage(int msg);
	
	/**
	 * Message.obtain reuses a pooled message, and only the code is carried.
	 */
	protected final void sendMessage(final int msgCode){
		Message.obtain(handler, msgCode).sendToTarget();
	}
	
	protected void initLayout() {
		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		loadingView = new LoadingView(getContext());
		addView(loadingView);
	}
	
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// When hidden, every pending message is removed, so a late onMessage cannot redraw an
		// invisible view.
		if(visibility != View.VISIBLE)
			handler.removeCallbacksAndMessages(null);
		super.onWindowVisibilityChanged(visibility);
	}
}

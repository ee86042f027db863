/*
 * Disables a view for a set number of seconds and re-enables it afterwards, optionally showing the
 * remaining seconds after the view's original text. run() sleeps one second per step on its own
 * thread and posts messages to a Handler, which makes every view change on the thread that built
 * this object.
 */
package com.wellebex.winner.tools;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class CountdownThread extends Thread{
	final int MSG_DISABLE = 1;
	final int MSG_ENABLE = 2;
	final int MSG_UPDATE_TEXT = 3;
	
	private View view;
	private int remainingSeconds;
	private String text;
	
	private boolean textMode = false;

	public CountdownThread(View view, int remainingSeconds, boolean textMode){
		this.view = view;
		this.remainingSeconds = remainingSeconds;
		// Text mode needs a TextView. The original text is captured here so that the countdown
		// suffix can be appended to it and later dropped.
		if(view!= null && view instanceof TextView &&  textMode){
			this.textMode = true;
			text = ((TextView) view).getText().toString();
		}
	}
	
	@Override
	public void run(){
		if(view == null || remainingSeconds<=0){
			return;
		}
		
		handler.sendEmptyMessage(MSG_DISABLE);
		
		while(remainingSeconds >0){
			if(textMode){
				Message message = new Message();
				message.what = MSG_UPDATE_TEXT;
				message.obj = text+"("+remainingSeconds+"s)";
				// Each label is delayed one second, so a count of 3 shows (3s), (2s) and (1s)
				// about one, two and three seconds in.
				handler.sendMessageDelayed(message, 1000);
			}
			remainingSeconds--;
			try {
				sleep(1000);
			} catch (Exception e) {
				
			}
		}
		
		handler.sendEmptyMessage(MSG_ENABLE);
	}
	
	/**
	 * The Handler is built without a Looper argument, so it binds to the constructing thread's
	 * Looper. Construct this thread object on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case MSG_DISABLE:
				view.setEnabled(false);
				break;
			case MSG_ENABLE:
				if(textMode){
					((TextView) view).setText(text);
				}
				view.setEnabled(true);
				break;
			case MSG_UPDATE_TEXT:
				if(textMode){
					String value = msg.obj.toString();
					((TextView)view).setText(value);
				}
				break;
			}
		}
		
	};
}

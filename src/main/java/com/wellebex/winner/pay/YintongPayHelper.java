/*
 * Runs one payment at a time through the bound PayService. pay binds the service if no binder is
 * held, and a worker thread then waits on lock until onServiceConnected stores the binder and
 * notifies. The thread passes callback to a, the order text to b, and callback to b. The string
 * returned from b is parsed as a PayResult and handed to the caller's PayCallback on that worker
 * thread. The connecting flag makes overlapping pay calls return false until the current one ends.
 */
package com.wellebex.winner.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.yintong.secure.service.PayService;

public class YintongPayHelper {

	private Integer lock = 0;
	private com.yintong.a.a.a payService = null;  
	private boolean connecting = false;
	private Context context = null;
	

	/**
	 * onServiceDisconnected unbinds and clears payService, so the next pay binds again.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				synchronized (lock) {
					payService = com.yintong.a.a.a.a_2.a(service);
					lock.notify();
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			context.getApplicationContext().unbindService(this);
			payService = null;
		}
	};

	/**
	 * When its four-argument a is called, this callback starts the named activity with a MAIN
	 * intent and adds the caller's process id to the extras under "CallingPid".
	 */
	private com.yintong.a.a.b callback = new com.yintong.a.a.b.a() {

		@Override
		public void a(String package_name, String activity_name, int process_id, Bundle extras) throws RemoteException
        {
            Intent intent_main = new Intent("android.intent.action.MAIN", null);
            if (extras == null)
            {
                extras = new Bundle();
            }
            try
            {
                extras.putInt("CallingPid", process_id);
                intent_main.putExtras(extras);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            intent_main.setClassName(package_name, activity_name);
            context.startActivity(intent_main);
        }
		
		@Override
		public boolean a() throws RemoteException {
			return false;
		}
		
		@Override
		public void a(boolean arg0, String arg1) throws RemoteException {
			
		}
	};
	
	public boolean pay(final PayRequest piRequest, final PayCallback callback)
	{
		// Returns false while an earlier payment is still in progress; connecting is cleared only
		// by the worker thread.
		if(connecting)
			return  false;
        connecting = true;
		context = piRequest.getActivity();
		final String orderInfo = piRequest.getOrderInfo();
        
		if(payService == null)
		{
			context.getApplicationContext().bindService(new Intent(context, PayService.class),
                    connection, Context.BIND_AUTO_CREATE);
		}
		
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// 等待支付服务绑定完成
					synchronized (lock) {
	                    if (payService == null) {
	                        lock.wait();
	                    }
	                }
					payService.a(YintongPayHelper.this.callback);
					String result = payService.b(orderInfo);
					connecting = false;
					payService.b(YintongPayHelper.this.callback);
					
					PayResult payResult = new PayResult(result);
				
					callback.onPayResult(piRequest.getExtraInfo(),payResult);
				} catch (Exception  e) 	{
					
					e.printStackTrace();
					connecting = false;
					// The text "error" holds neither ret_code nor any known key, so the caller
					// gets a PayResult whose status and memo are null.
					PayResult payResult = new PayResult("error");
					callback.onPayResult(piRequest.getExtraInfo(), payResult);
				}
			} 
		});
        t.start();

		
		return true;
	}
	
}

/*
 * Keeps an estimate of server time so the app can tell whether the trading day is past hour 15.
 * The handler parses each MarketStatusPacket reply and records the server time together with the
 * local time of receipt. Parse failures, other function ids and onRequestEnd each ask again,
 * limited by maxRetry since the last resyncTime.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.packet.market.MarketStatusPacket;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.utils.WinnerLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TradingTimeManager {
	protected static final String TAG = "TradingTimeManager";
	private static TradingTimeManager instance;
	long serverTimeMillis = 0;
	long localTimeMillis = 0;
	boolean requestPending = false;
	int retryCount = 0;
	private final int maxRetry = 3;
	private Handler handler;
	
	public static TradingTimeManager getInstance(){
		if(instance == null){
			instance = new TradingTimeManager();
		}
		return instance;
		
	}
	
	private TradingTimeManager(){
		
		handler = new HsHandler(){

			@Override
			public void onMessage(Message msg) {
				if (msg.obj == null || !(msg.obj instanceof ResponseMessage))
					return;
				ResponseMessage response = (ResponseMessage) msg.obj;
				switch (response.getFunctionId()) {

				case 818044:
					MarketStatusPacket marketStatusRet = new MarketStatusPacket(response.getMessageBody());
					String currentTime = marketStatusRet.getCurrentDate();
					WinnerLog.logInfo(TAG, "服务器时间：" + currentTime);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date d = format.parse(currentTime);
						serverTimeMillis = d.getTime();
						localTimeMillis = System.currentTimeMillis();
					} catch (ParseException e) {
						requestServerTime();
					}

					break;
				default:
					requestServerTime();
					break;

				}

			}
			
			@Override
			public void onRequestEnd() {
				requestServerTime();
			}
			
		};
	}
	
	public void resyncTime(){
		retryCount = 0;
		requestServerTime();
	}
	
	private void requestServerTime(){
		// The counter grows on every call, so once it passes maxRetry no request goes out until
		// resyncTime resets it to 0.
		retryCount++;
		if(retryCount<=maxRetry){
			MarketStatusPacket packet = new MarketStatusPacket();
			packet.send(handler);
		}
		
	}
	
	public boolean isAfterMarketClose(){
		// While no sample exists, this call starts a resync and answers false.
		if(serverTimeMillis == 0 || localTimeMillis == 0){
			resyncTime();
			return false;
		}
		// Adds the local time elapsed since the sample to the server time; for example, a 14:50
		// server sample taken 15 minutes ago gives 15:05, so the hour check below returns true.
		long nowMillis = serverTimeMillis + System.currentTimeMillis() - localTimeMillis;

		Calendar c1 = Calendar.getInstance(Locale.CHINA);
		c1.setTimeInMillis(localTimeMillis);
		Calendar c2 = Calendar.getInstance(Locale.CHINA);
		c2.setTimeInMillis(nowMillis);
		
		// If the adjusted time falls on a different day of month than the local receipt time, the
		// answer is false.
		if (c1.get(Calendar.DAY_OF_MONTH)!=c2.get(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		
		WinnerLog.logInfo(TAG, ""+c2.get(Calendar.HOUR_OF_DAY));

		if (c2.get(Calendar.HOUR_OF_DAY)<15) {
			return false;
		}
		return true;
	}
}

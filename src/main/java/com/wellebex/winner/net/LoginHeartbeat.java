/*
 * Sends a keep-alive business packet (codes 103 and 60006) carrying the stored login session 1 s
 * after start and then every 30 s, through ConnectionManager2.sendBusiness; replies are ignored.
 * start builds the single instance and arms the task, and stop cancels it.
 */
package com.wellebex.winner.net;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录会话心跳定时器
 */
public class LoginHeartbeat extends Timer {
	
	private static LoginHeartbeat instance;
	private static Object instanceLock = new Object();
	/**
	 * Read on every run, so a new session from start changes the next packet.
	 */
	private String loginSession;
	private TimerTask heartbeatTask;

	public void setLoginSession(String loginSession) {
		this.loginSession = loginSession;
	}

	public void startHeartbeat() {
		// Only one task runs; calling start again while it runs only updates the session.
		if (heartbeatTask == null) {
			heartbeatTask = new TimerTask() {
				@Override
				public void run() {
					
					BusiPacket packet = new BusiPacket(103,60006);
					packet.setParam("l_login_session", loginSession);
					packet.setParam("branch_no", "1001");
					
			        ConnectionManager2.getInstance().sendBusiness(packet, new ResponseHandler(){
						@Override
						public void onResponse(ResponseMessage devicePushMsg) {
						}	
			        });
				}
			};
			// Timer.schedule with a period runs with fixed delay, so late runs push later ones
			// back.
			super.schedule(heartbeatTask, 1000, 30*1000);
		}
	}
	
	/**
	 * 开始心跳
	 */
	public static void start(String loginSession) {
		if(instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new LoginHeartbeat();
				}
			}
		}
		
		instance.setLoginSession(loginSession);
		instance.startHeartbeat();
	}

	public void stopHeartbeat() {
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			// Only the task is cancelled; the timer thread stays, and nulling the task lets start
			// schedule a new one.
			heartbeatTask = null;
		}
	}
	
	/**
	 * 停止心跳
	 */
	public static void stop() {
		// Calling stop before any start does nothing.
		if(instance != null) {
			instance.stopHeartbeat();
		}
	}
	
}

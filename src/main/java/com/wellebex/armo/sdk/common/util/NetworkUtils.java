/*
 * Network helpers built on the shared DtkConfig. One starts a speed test with a SpeedTestThread
 * per address, and the other checks connectivity through the configured application context.
 */
package com.wellebex.armo.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.interfaces.net.NetworkMeasureListener;

import java.util.List;

/**
 * 网络信息类
 * 
 */
public class NetworkUtils {
	/**
	 * description es:网络测速监测;
	 * @param speedTestAddrs 测试网络地址;
	 * @param listener 测试结果的回调处理监听器;
	 */
	public static void calNetworkSpeed(final List<NetworkAddr> speedTestAddrs,final NetworkMeasureListener listener){
		if (speedTestAddrs != null){
			if (listener != null){
				// Every test thread of this call shares both arrays and the listener. Nothing
				// happens when the list or the listener is null.
				final SparseArray<Integer> mTimes = new SparseArray<Integer>();
				final SparseArray<Long> id_times = new SparseArray<Long>();
				for (int i = 0; i < speedTestAddrs.size(); i++){
					// 对线路进行网络速度测试
	            	NetworkAddr addr = speedTestAddrs.get(i);
	            	// Each address gets its own NetworkService and thread, so the tests run in
	            	// parallel.
	            	NetworkService tempSS = new NetworkService();	
	            	tempSS.setCutEnable(true);
	            	Thread t = new SpeedTestThread(tempSS,addr,mTimes,id_times,listener);
	            	t.start();
				}
			}
		}
		
	
	
	}
	
	/**
	 * es:判断网络是否连接或可用
	 */
	public static boolean isNetworkAvailable() {
		// Returns false when DtkConfig has no application context, when ConnectivityManager is
		// unavailable, when there is no active network, or when that network is not connected.
		Context context = DtkConfig.getInstance().getApplicationContext();
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			} else {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info == null) {
					return false;
				}
				if (info.isConnected()) {
					return true;
				}
			}

		}
		return false;
	}
	
}

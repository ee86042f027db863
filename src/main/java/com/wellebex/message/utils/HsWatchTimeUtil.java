/*
 * Static stopwatch: startWatch records the current time, and logTime prints the milliseconds
 * elapsed since then, printing nothing until startWatch has run once.
 */
package com.wellebex.message.utils;

public final class HsWatchTimeUtil {

	static long lastTime ;
	public static void startWatch(){
		System.out.println("startWatch");
		lastTime =System.currentTimeMillis();
	}
	
	public static void stopWatch(){
		
	}
	
	public static void logTime(String msg){
		if(lastTime>0){
			long time = System.currentTimeMillis() -lastTime;
			System.out.println(String.format(" time %s is : %d",msg,time));
		}
	}
	
}

package com.wellebex.armo.sdk.common.event;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

/**
 *     消息打包入口 
 *     设计消息打包与解包为一个工厂接口，为外部提供一个静态方法获取网络对象 
 */
public class EventFactory {

	/**
	 * <p>Title: get method</p> 
	 * <p>Description: get a network event </p>
	 * @return 返回 一个网络事件接口对象
	 * 不带任何参数的获取事件的方法
	 */
	public static INetworkEvent getEvent(){
		return new CommonEvent();
	}
	
	/**
	 * <p>Title: get method</p> 
	 * <p>Description: get a network event </p> 
	 * @param funcNo the function No
	 * @param subSystemNo the subsystem no
	 * @return 返回 一个网络事件接口对象
	 * 给出功能号和子系统号的获取事件的方法
	 */
	public static INetworkEvent getEvent(String funcNo, String subSystemNo){
		// Each call returns a new event. Attribute "5" holds funcNo and "3" holds subSystemNo.
		CommonEvent event=new CommonEvent();
		event.setStringAttributeValue("5", funcNo);
		event.setStringAttributeValue("3", subSystemNo);
		return event;
	}
	
	public static IEvent getIEvent(){
		return new CommonEvent();
	}
	
}

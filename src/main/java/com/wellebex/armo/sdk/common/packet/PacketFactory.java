/*
 * Creates Packet objects typed as ResponseMessage or Message2. The two-argument form also stores
 * the content under field "5" and the charset under field "3".
 */
package com.wellebex.armo.sdk.common.packet;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.t2sdk.interfaces.share.message.Message2;

public class PacketFactory {
	/**
	 * 工厂方法,用于创建响应消息
	 */
	public static ResponseMessage createResponse(){
		return new Packet();
	}
	
	
	public static ResponseMessage createResponse(String content,String charset){
		Packet packet = new Packet();
		packet.setString("5", content);
		packet.setString("3", charset);
		return packet;
	}
	
	public static Message2 createMessage2(){
		return new Packet();
	}
	
}

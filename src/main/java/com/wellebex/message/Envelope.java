/*
 * Holds one protocol frame as a header plus a byte payload, together with local bookkeeping such
 * as retries, state, timestamp and a process-wide id. Setting a payload under a message-type
 * header, or calling getPacket later, parses the payload into a Packet through the
 * TemplateRegistry and stamps it with this envelope's id. setPacket does the reverse: it writes
 * that id into the packet header content as "id#content" and re-encodes the payload, and readId
 * reads the id back from that prefix. toBytes writes the header, with its length set to the
 * payload size, followed by the payload.
 */
package com.wellebex.message;

import com.wellebex.message.interfaces.MessageCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 消息上下文对象
 */
public class Envelope {
	/**
	 * Header type codes; isSession, isMessage, setPayload and getPacket compare header.getType()
	 * against these two values.
	 */
	public static byte TYPE_SESSION = 0x53;

	public static byte TYPE_MESSAGE = 0x4D;

	/**
	 * Last id handed out by nextId; it is static, so ids are shared by all envelopes in the
	 * process.
	 */
	protected static long lastId = 0;
	/** 协议消息发送时间 */
	private long timestamp;
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Object attachment;
	public MessageCallback listener;
	/** 协议头 */
	private PacketHeader header;
	/** 协议包体 */
	private byte[] payload;
	
	/**
	 * Parsed form of payload; stays null unless the header type is TYPE_MESSAGE.
	 */
	private Packet packet;
	/** 尝试次数  */
	public int retries;
	public int priority;
	/** 消息状态 */
	public int state;
	/** 消息ID（每个请求的唯一标识，仅限本地传输） */
	private long id;
	
	/**
	 * Registry passed to each Packet so it can find the body template while parsing.
	 */
	private TemplateRegistry template;
	
	/**
	 * Each new envelope takes the next id, so ids start at 1.
	 */
	public Envelope(TemplateRegistry template) {
		this.template = template;
		id = Envelope.nextId();	
	}

	public PacketHeader getHeader() {
		return header;
	}
	
	public void setHeader(PacketHeader header) {
		this.header = header;
	}
	
	public byte[] getPayload() {
		return payload;
	}
	
	public void setPayload(byte[] payload) {
		this.payload = payload;
		// Parses here only if the header is already set; if setPayload runs before setHeader,
		// getPacket parses later instead.
		if (header != null && this.payload != null) {
			// 当需要解析成包结构时
			if (header.getType() == Envelope.TYPE_MESSAGE) {
		            packet = new Packet(this.payload, template);
		            packet.sequenceId = this.id;
		      }
		}
	}
	

	public void setPacket(Packet packet) {
		this.packet = packet;
		if (packet!=null){
			String content=packet.getHeader().getContent();
			content=(content==null)?"":content;
			// For id 7 and content "abc" this gives "7#abc"; null content gives "7#".
			String contentcopy=this.id+"#"+content;
			packet.getHeader().setContent(contentcopy);
			// Re-encodes after the content change so the payload carries the id prefix.
			this.payload = packet.toBytes();
		}
	}
	
	/** 获取解析结果 */
	public Packet getPacket() {
		// Lazy parse for the case where the payload was set before the header; a non-message
		// header leaves the result null.
		if (packet == null && header != null && payload != null) {
			if (header.getType() == Envelope.TYPE_MESSAGE) {
				packet = new Packet(payload,template);
				packet.sequenceId = this.id;
			}
		}
		
		return packet;
	}

	/** 是否会话 */
	public boolean isSession() {
		return header != null && header.getType() == TYPE_SESSION;
	}
	
	/** 是否消息 */
	public boolean isMessage() {
		return header != null && header.getType() == TYPE_MESSAGE;
	}
	
	/** 生成二进制数据 */
	public byte[] toBytes() {
		// Header and payload must both be set before calling this.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// 更新包体数据长度
			header.setLength(payload.length);
			// 写入包头
			out.write(header.toBytes());
			// 写包体到流
			out.write(payload);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * Measured against the value given to setTimestamp, in milliseconds; an unset timestamp of 0
	 * yields the current epoch time.
	 */
	public long getElapsedMillis() {
		return System.currentTimeMillis() - timestamp;
	}
	
	public long readId(){
		// Recovers the id that setPacket wrote: content "7#abc" splits to "7" and sets id to 7.
		// Without a packet or a "#", the local id is kept.
		if (packet!=null){
			String content=packet.getHeader().getContent();
			
			if (content!=null&&content.contains("#"))
				id=Long.parseLong(content.split("#")[0]);
		}	
		return this.id;
	}

	/**
	 * Synchronized so threads never get the same id. After returning Long.MAX_VALUE the counter
	 * resets, so the next id is 1 and ids stay in 1..Long.MAX_VALUE.
	 */
	protected static synchronized long nextId() {
			if (Long.MAX_VALUE == lastId) {
				lastId = 0;
			}
			return ++lastId;
	}
}

/*
 * Fixed 15-byte frame header: 4 version bytes, a type byte, a 4-byte payload length, a 2-byte
 * flags word and a 4-byte session id. parse decodes them at fixed offsets with ByteConverter, and
 * toBytes writes them back in the same order.
 */
package com.wellebex.message;

import com.wellebex.message.util.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PacketHeader {

	private byte[] version = "2014".getBytes();
	private byte type;
	/** 请求包长度，字节数 */
	private int length;
	/** 掩码标识 */
	private short flags;
	/** 服务会话ID */
	private int session;
	
	public PacketHeader() {
		
	}
	
	public PacketHeader(byte[] data) throws HsMessageException {
		parse(data);
	}
	
	public void parse(byte[] data) throws HsMessageException {
		// Fewer than 15 bytes cannot hold every field, so parse throws before reading anything.
		if ( data == null || data.length < 15 ) {
			throw new HsMessageException("data is null or not enough byte in data.");
		}
		// Copies into the existing 4-byte array, so version stays 4 bytes whatever the input.
		System.arraycopy(data, 0, version, 0, 4);
		type = data[4];
		// Offsets follow from the field sizes: 4 + 1 = 5 for length, 5 + 4 = 9 for flags, 9 + 2 =
		// 11 for session, ending at byte 15.
		length = ByteConverter.readInt(data, 5);
		flags = ByteConverter.readShort(data, 9);
		session = ByteConverter.readInt(data, 11);
	}
	
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream(15);
		byte[] result = null;
		try {
			out.write(version);
			out.write(type);
			out.write(ByteConverter.intToBytes(length));
			out.write(ByteConverter.shortToBytes(flags));
			out.write(ByteConverter.intToBytes(session));
		} catch (IOException e) {
			e.printStackTrace();
		}
		result = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public short getFlags() {
		return flags;
	}

	public void setFlags(short flags) {
		this.flags = flags;
	}

	public int getSession() {
		return session;
	}

	public void setSession(int session) {
		this.session = session;
	}

	/**
	 * Same value as getLength; Envelope.toBytes sets it to the payload size.
	 */
	public int getPayloadLength() {
		return length;
	}

	public short getMaskFlags() {
		return flags;
	}
}

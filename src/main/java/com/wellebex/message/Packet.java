/*
 * Pairs a header TypedMessage with a body FieldMessage, both laid out by templates from a
 * TemplateRegistry. The header is decoded with the registry's root template. Its seqNo, batchNo
 * and count then select the body template through findTemplate. toBytes repeats that lookup, so
 * the body is encoded with whatever template matches the header's current values.
 */
package com.wellebex.message;

import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.NullField;
import com.wellebex.message.template.PacketTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Packet {
	/** 非结构化文本字段 */
	public static final int TEXT_FIELD_ID = 20017;
	/** 非结构化数字字段 */
	public static final int NUMBER_FIELD_ID = 20016;
	public long sequenceId;
	byte[] rawBytes;
	public byte[] getRawBytes() {
		return rawBytes;
	}
	TemplateRegistry template;	// 协议定义模板
	TypedMessage header;
	FieldMessage body;	// 包体
	
	/** 字节流解析构造包 */
	public Packet(byte[] rawBytes, TemplateRegistry template) {
		this(template);
		this.rawBytes = rawBytes;
		// 设置头
		header.parse(rawBytes);
		// header.length is the number of bytes the header consumed, so the body starts right after
		// it.
		PacketTemplate bt = template.findTemplate(header.getSeqNo(), header.getBatchNo(), header.getCount());
		// If no bytes follow the header or no template matches, the body stays the empty
		// FieldMessage that getBody created in the delegated constructor.
		if (rawBytes.length > header.length && bt != null) {
			body = new FieldMessage(rawBytes, header.length, bt);
		}
	}
	
	public Packet(TemplateRegistry template) {
		this.template = template;
		PacketTemplate headerTemplate = template.getRootTemplate();
		header = new TypedMessage();
		header.setTemplate(headerTemplate);
		// Creating the body here means toBytes and field access never meet a null body.
		getBody();
	}
	
	/**
	 * 二进制序列化
	 */
	public byte[] toBytes() {
		// 查找模板
		PacketTemplate t = template.findTemplate(getSeqNo(), getBatchNo(), getCount());
		// 包体
		body.setTemplate(t);
		byte[] htdata = header.toBytes();
		byte[] bodydata = body.toBytes();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] result = null;
		try {
			out.write(htdata);
			out.write(bodydata);
			result = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 消息序号 */
	public int getSeqNo() {
		return header.getSeqNo();
	}
	
	/** 消息序号 */
	public void setSeqNo(int seqNo) {
		header.setSeqNo(seqNo);
	}
	
	/** 分包序号 */
	public int getBatchNo() {
		return header.getBatchNo();
	}
	
	/** 分包序号 */
	public void setBatchNo(int batchNo) {
		header.setBatchNo(batchNo);
	}
	
	/** 包数 */
	public int getCount() {
		return header.getCount();
	}
	
	/** 包数 */
	public void setCount(int count) {
		header.setCount(count);
	}

	/** 包体字段集 */
	public FieldMessage getBody() {
		if (body == null) {
			body = new FieldMessage();
		}
		return body;
	}
	
	/**
	 * 包头字段集
	 */
	public TypedMessage getHeader() {
		if (header == null) {
			header = new TypedMessage();
		}
		return header;
	}
	
	/** 非结构化数字 */
	public long getNumber() {
		// Returns -2147483648 when the body has no number field.
		long result = -0x80000000;
		if (body != null) {
			AbstractField field = body.getField(NUMBER_FIELD_ID);
			if (NullField.INSTANCE != field) result = field.getLong();
		}
		return result;
	}

	/** 非结构化文本 */
	public String getText() {
		String result = null;
		if (body != null) {
			AbstractField field = body.getField(TEXT_FIELD_ID);
			if (NullField.INSTANCE != field) {
				result = field.getString();
			}
		}
		return result;
	}
}

/*
 * Header message that exposes sequence number, batch number, count and content as fixed field ids
 * of a template-decoded FieldMessage. The getters refresh a cached int from the field map when the
 * field exists and otherwise return the last cached value. The setters create an Int32Field on
 * first use. Content is stored as a byte-vector field under f_内容, which Envelope uses to carry its
 * local id.
 */
package com.wellebex.message;

import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.Int32Field;
import com.wellebex.message.field.NullField;
import com.wellebex.message.template.PacketTemplate;

/** 头部消息(通用) */
public class TypedMessage extends FieldMessage {
	private int seqNo;			// 消息序号
	private int batchNo;		// 分包序号
	private int count;			// 包数
	static final int f_序号 = 1;
	static final int f_分包序号 = 5;
	static final int f_包数 = 3;
	static final int f_发送时间 = 8;
	static final int f_内容 = 7;
	
	public TypedMessage() {
		super();
	}
	
	public TypedMessage(byte[] data, PacketTemplate template) {
		// Header decoding always starts at offset 0 and has no parent.
		super(data, 0, template);
	}
	
	/** 消息内容 */
	public String getContent() {
		String result = null;
		AbstractField field = getField(f_内容);
		if (field != null && NullField.INSTANCE != field) {
			result = field.getString();
		}
		return result;
	}
	
	/** 消息内容 */
	public void setContent(String content) {
		// Null or empty content leaves any existing content field unchanged.
		if (content != null && !content.isEmpty()) {
			setBytesField(f_内容, content.getBytes());
		}
	}
	
	/** 消息序号 */
	public int getSeqNo() {
		AbstractField field = getField(f_序号);
		if (field != null && NullField.INSTANCE != field) {
			// The value is read through count().
			seqNo = field.count();
		}
		return seqNo;
	}
	
	/** 消息序号 */
	public void setSeqNo(int seqNo) {
		AbstractField field = getField(f_序号);
		// Unlike setCount, this leaves the cached seqNo untouched; getSeqNo reads the value back
		// from the field.
		if (NullField.INSTANCE == field) {
			field = new Int32Field();
			field.setInt(seqNo);
			putField(f_序号, field);
		}
		field.setInt(seqNo);
	}
	
	/** 分包序号 */ 
	public int getBatchNo() {
		AbstractField field = getField(f_分包序号);
		if (field != null && NullField.INSTANCE != field) {
			batchNo = field.count();
		}
		return batchNo;
	}
	
	/** 分包序号 */
	public void setBatchNo(int batchNo) {
		AbstractField field = getField(f_分包序号);
		if (NullField.INSTANCE == field) {
			field = new Int32Field();
			field.setInt(batchNo);
			putField(f_分包序号, field);
		} else {
			field.setInt(batchNo);
		}
	}
	
	/** 包数 */
	public int getCount() {
		AbstractField field = getField(f_包数);
		if (field != null && NullField.INSTANCE != field) {
			count = field.count();
		}
		return count;
	}
	
	/** 包数 */
	public void setCount(int count) {
		// The cache is updated as well as the field.
		this.count = count;
		AbstractField field = getField(f_包数);
		if (NullField.INSTANCE == field) {
			field = new Int32Field();
			field.setInt(count);
			putField(f_包数, field);
		} else {
			field.setInt(count);
		}
	}
}

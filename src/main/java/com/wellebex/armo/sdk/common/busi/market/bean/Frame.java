/*
 * Decodes one frame of a quote packet: an 8-byte code, a run of fields whose types come from the
 * caller's type list, and a trailing serial number. Body reads the code, sets FieldCodec's shared
 * decoding mode, then reads each field and adds its width to its length. Frame uses that length to
 * find where the serial starts. The AppContext market type, read during construction, decides both
 * the serial width and how the mode is chosen.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.busi.market.initcache.FieldCodec;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.util.ArrayList;

public class Frame {
	
	private long serial;
	private Body body;
		
	public Frame(byte[] bytes, int offset, byte[] types, int functionId) throws Exception {
		this.body = new Body(bytes, offset, types, functionId);
		
		// The serial starts right after the code and the fields.
		int lastIdx = body.getLength() + offset;
		// Market type 64 stores the serial as an 8-byte little-endian long; other markets read it
		// through BigEndian.readIntLittleEndian, and getBodyOffset counts it as 4 bytes.
		if (AppContext.getInstance().getMarketType() == 64) {
			this.serial = LittleEndian.readLong(bytes, lastIdx);
		} else {
			this.serial = BigEndian.readIntLittleEndian(bytes, lastIdx);
		}
	}
	
	public long getSerial() {
		return serial;
	}
	
	public CodeInfo getCodeInfo() {
		return body == null ? null : body.getCodeInfo();
	}
	
	public Body getBody() {
		return body;
	}
	
	public Object getField(int index) {
		return body == null ? null : body.getValue(index);
	}
	
	public void setField(int index, Object val) {
		if (body != null) body.setValue(index, val);
	}
	
	public String getFieldText(int index) {
		Object val = getField(index);
		return val == null ? null : val.toString();
	}
	
	/**
	 * Returns the serial width for the market type plus the body length, e.g. a 40-byte body under
	 * market type 64 gives 8 + 40 = 48.
	 */
	public int getBodyOffset() {
		int idx = 0;
		if (AppContext.getInstance().getMarketType() == 64) {
			idx += 8;
			if (body == null) {
				return idx;
			} else {
				return idx + body.getLength();
			}
		} else {
			idx += 4;
			if (body == null) {
				return idx;
			} else {
				return idx + body.getLength();
			}
		}
	}
	
	/**
	 * Holds the decoded field values in the order of the type list; length counts every byte
	 * consumed, including the code.
	 */
	public class Body {
		
		private ArrayList<Object> values;
		private CodeInfo codeInfo;
		private int length = 0;
		
		public Body(byte[] data, int offset, byte[] fieldSeq, int functionId) throws Exception {
			codeInfo = new CodeInfo(data, offset);
			offset += 8;
			length += 8;
			// 按代码类型与功能号选择字段解码模式
			if (AppContext.getInstance().getMarketType() == 64) {
				if (codeInfo != null) {
					boolean idOk = false;
					// Only the high byte of the code type matters: 0x1234 & 0xFF00 = 0x1200
					// selects mode 2, as does function 5021, and anything else gets mode 1.
					switch (codeInfo.getCodeType() & 0xFF00) {
					case 0x1100:
					case 0x1200:
					case 0x1300:
						idOk = true;
					}
					if (idOk || functionId == 5021) {
						FieldCodec.setMode((byte) 2);
					} else {
						FieldCodec.setMode((byte) 1);
					}
				}
			} else {
				FieldCodec.setMode((byte) 1);
			}
			values = new ArrayList<Object>(fieldSeq.length);
			// FieldCodec's mode is static state, which is why it is set above before any value is
			// read; valueLength is asked separately for each field's width to move the offset
			// forward.
			for (int i = 0; i < fieldSeq.length; i++) {
				values.add(FieldCodec.readValue(fieldSeq[i], data, offset));
				int len = FieldCodec.valueLength(fieldSeq[i], data, offset);
				offset += len;
				length += len;
			}
		}
		
		public CodeInfo getCodeInfo() {
			return codeInfo;
		}
		
		public void setCodeInfo(CodeInfo info) {
			this.codeInfo = info;
		}
		
		/**
		 * Out-of-range indexes give null rather than throwing; setValue likewise ignores them.
		 */
		public Object getValue(int index) {
			return (values != null && index >= 0 && index < values.size()) ? values.get(index) : null;
		}
		
		public void setValue(int index, Object val) {
			if (values != null && index >= 0 && index < values.size()) values.set(index, val);
		}
		
		public ArrayList<Object> getValues() {
			return values;
		}
		
		public int getLength() {
			return length;
		}
		
	}
}

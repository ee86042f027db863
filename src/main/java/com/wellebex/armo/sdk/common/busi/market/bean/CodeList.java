/*
 * Builds the body of a quote request: a list of 8-byte contract codes followed by a run of extra
 * bytes with duplicates removed. Codes come in through addCode or setCodes. Extra bytes come in
 * through appendByte, appendExtra or setExtra, and each of those passes the new array through
 * distinctBytes. The cached codeCount and extraLength then decide how much toByteArray writes.
 * Neither count is written to the output, so the receiver must get them from elsewhere.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;

import java.util.ArrayList;
import java.util.List;

public class CodeList implements ByteSerializable {

	/**
	 * Cached as a short; getLength and toByteArray use it instead of codes.size().
	 */
	private short codeCount = 0;
	private short extraLength = 0;
	private List<CodeInfo> codes;
	private byte[] extra;

	/**
	 * 设置 合约代码列表
	 */
	public void setCodes(List<CodeInfo> list) {
		if (list != null) {
			this.codes = list;
			this.codeCount = (short) codes.size();
		}
	}

	/**
	 * 添加某个合约代码到 合约代码列表
	 */
	public void addCode(CodeInfo code) {
		if (code != null) {
			if (codes == null) {
				codes = new ArrayList<CodeInfo>();
			}
			codes.add(code);
			codeCount = (short) codes.size();
		}
	}

	public int getCodeCount() {
		return codeCount;
	}

	/**
	 * Keeps the first occurrence of each value in its original order, e.g. {1, 0x48, 1, 2} becomes
	 * {1, 0x48, 2}; the pairwise scan is quadratic, and null input returns null.
	 */
	public byte[] distinctBytes(byte[] bytes) {
		byte[] values = null;
		if (bytes != null) {
			List<Byte> list = new ArrayList<Byte>();
			for (int i = 0; i < bytes.length; i++) {
				list.add(bytes[i]);
			}
			for (int i = 0; i < list.size(); i++) {
				for (int j = i + 1; j < list.size(); j++) {
					// Autoboxed Byte values come from the shared cache that covers every byte, so
					// == compares values here.
					if (list.get(i) == list.get(j)) {
						list.remove(j);
						// Stepping j back after a removal re-checks the element that slid into
						// position j.
						j--;
					}
				}
			}
			values = new byte[list.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = list.get(i);
			}
		}
		return values;
	}

	/**
	 * Joins the current extra with the new bytes and then deduplicates the whole array, so each
	 * value keeps its first position.
	 */
	public void appendExtra(byte[] bytes) {
		if (bytes != null) {
			byte[] newData = new byte[extraLength + bytes.length];
			if (extra == null) {
				System.arraycopy(bytes, 0, newData, 0, bytes.length);
			} else {
				System.arraycopy(extra, 0, newData, 0, extraLength);
				System.arraycopy(bytes, 0, newData, extraLength, bytes.length);
			}
			setExtra(newData);
		}
	}

	/**
	 * Stores a deduplicated copy, so extraLength can be shorter than the array passed in; null is
	 * ignored and the earlier extra is kept.
	 */
	public void setExtra(byte[] bytes) {
		if (bytes != null) {
			this.extra = distinctBytes(bytes);
			this.extraLength = (short) this.extra.length;
		}
	}

	/**
	 * Appends one byte; if that value is already present, the deduplication in setExtra leaves the
	 * length unchanged.
	 */
	public void appendByte(byte subType) {
		// A negative length is treated as empty before the new array is sized.
		if (extraLength < 0) {
			extraLength = 0;
		}
		
		byte[] newBytes = new byte[extraLength + 1];
		if (extraLength == 0) {
			newBytes[0] = subType;
		} else if (extraLength > 0) {
			System.arraycopy(extra, 0, newBytes, 0, extraLength);
			newBytes[extraLength] = subType;
		}
		setExtra(newBytes);
	}

	public int getExtraLength() {
		return extraLength;
	}

	@Override
	public void check() throws Exception {
	}

	@Override
	public int getLength() {
		int len = 0;
		// Example: one code and extra {1, 0x48} give 8 + 2 = 10 bytes.
		len += codeCount * 8;
		len += extraLength;
		return len;
	}

	@Override
	public byte[] toByteArray() {
		int len = getLength();
		byte[] bytes = new byte[len];
		int start = 0;
		if (codeCount > 0) {
			for (int i = 0; i < codeCount; i++) {
				// Only the first 8 bytes of each code's serialized form are copied.
				System.arraycopy(codes.get(i).toByteArray(), 0, bytes, start, 8);
				start += 8;
			}
		}
		
		if (extra != null && extra.length > 0) {
			System.arraycopy(extra, 0, bytes, start, extra.length);
			start += extra.length;
		}
		return bytes;
	}
}

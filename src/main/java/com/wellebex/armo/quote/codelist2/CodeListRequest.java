/*
 * Builds a request for the quotes of a list of security codes and packs it into a byte array. The
 * array holds a 16-byte header of market, category, sequence, flag, token and code count, followed
 * by each code's own bytes in the order they were added.
 */
package com.wellebex.armo.quote.codelist2;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

/**
 * 通过证券代码列表获取一组证券行情数据包
 * 
 *
 */
public class CodeListRequest implements ByteSerializable {
	private short market;
	private short category;
	private short sequence;
	private byte flag;
	private int token;
	private short codeCount;
	
	ArrayList<CodeInfo> codes = null;

	/**
	 * 获取市场代码
	 * @return
	 */
	public short getMarket() {
		return market;
	}
	/**
	 * 设置市场代码
	 * @param market
	 */
	public void setMarket(short market) {
		this.market = market;
	}
	/**
	 * 获取证券分类代码
	 * @return
	 */
	public short getCategory() {
		return category;
	}
	/**
	 * 设置证券分类代码
	 * @param category
	 */
	public void setCategory(short category) {
		this.category = category;
	}
	/**
	 * 获取序列号
	 * @return
	 */
	public short getSequence() {
		return sequence;
	}
	/**
	 * 设置序列号
	 * @param sequence
	 */
	public void setSequence(short sequence) {
		this.sequence = sequence;
	}
	
	public byte getFlag() {
		return flag;
	}
	public void setFlag(byte flag) {
		this.flag = flag;
	}
	public int getToken() {
		return token;
	}
	public void setToken(int token) {
		this.token = token;
	}
	
	/**
	 * 获取证券代码个数
	 * @return
	 */
	public short getCodeCount() {
		return codeCount;
	}
	
	/**
	 * 获取证券代码列表
	 * @return
	 */
	public ArrayList<CodeInfo> getCodes() {
		return codes;
	}
	
	/**
	 * 增加一个证券代码
	 * @param code 证券代码
	 */
	public void addCode(CodeInfo code) {
		if (codes==null)
			codes = new ArrayList<CodeInfo>();
		codes.add(code);
		// codeCount is raised only here, so codes added straight to the list returned by getCodes
		// are not counted in the header that toByteArray writes.
		this.codeCount++;
	}
	
	/**
	 * 检查
	 */
	@Override
	public void check() throws Exception {
		
	}

	/**
	 * 获取数据包长度
	 */
	@Override
	public int getLength() {
		// With a list, the size is 16 plus each code's length, e.g. two 8-byte codes give 32; with
		// no list at all a fixed 24 is returned.
		if (this.codes!=null) {
			int len = 16;
			for (int i=0;i<this.codes.size();i++) {
				len += (this.codes).get(i).getLength();
			}
			return len;
		} else return 24;
	}

	/**
	 * 将请求数据打包
	 */
	@Override
	public byte[] toByteArray() {
		byte[] data = new byte[this.getLength()];
		
		// Shorts are written low byte first; byte 7 and bytes 14 and 15 stay zero, and the token
		// fills bytes 8 to 11.
		data[0] = (byte) (this.market&0xFF);
		data[1] = (byte) (this.market>>8&0xFF);
		data[2] = (byte) (this.category&0xFF);
		data[3] = (byte) (this.category>>8&0xFF);
		data[4] = (byte) (this.sequence&0xFF);
		data[5] = (byte) (this.sequence>>8&0xFF);
		data[6] = this.flag;
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.token), 0, data, 8, 4);
		data[12] = (byte) (this.codeCount&0xFF);
		data[13] = (byte) (this.codeCount>>8&0xFF);
		
		int pos = 16;
		if (this.codes!=null) {
			for (int i=0;i<this.codes.size();i++) {
				CodeInfo c = this.codes.get(i);
				// Each code is copied at pos for its reported length, so the buffer size from
				// getLength must cover the same list walked here.
				System.arraycopy(c.toByteArray(), 0, data, pos, c.getLength());
				pos += c.getLength();
			}
		}
		
		return data;
	}

}

/*
 * Describes one function packet or nested sequence: its identifying data, its ordered list of
 * FieldDef entries, and bitCount, the number of fields that need a bit in the presence map. The
 * loader increments bitCount directly while adding fields, and getByteLength turns that count into
 * the number of bytes the map occupies.
 */
package com.wellebex.message.template;

import java.util.ArrayList;

/**
 * 描述:功能数据包的定义
 */
public class PacketTemplate {
	/**
	 * PresenceAndPMap所占的字节数。
	 * 
	 * @return
	 */
	public int getByteLength() {
		// Each byte carries 7 map bits, so this is bitCount divided by 7 rounded up: 9 bits give 1
		// + 1 = 2 bytes, 14 bits give exactly 2, and 0 gives 0.
		int ret = bitCount / 7;
		ret += ((bitCount % 7 == 0) ? 0 : 1);
		return ret;
	}
	public int getFunctionId() {
		return functionId;
	}
	public void setFunctionId(int functionId) {
		this.functionId = functionId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getPacketType() {
		return packetType;
	}
	public void setPacketType(int packetType) {
		this.packetType = packetType;
	}
	public int getFieldCount() {
		return fieldList.size();
	}
	public void addField(FieldDef field) {
		fieldList.add(field);
	}
	public FieldDef getField(int index) {
		return fieldList.get(index);
	}
	public short getBitCount() {
		return bitCount;
	}
	public void setBitCount(short bitCount) {
		this.bitCount = bitCount;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	/**
	 * 获得指定下标处域的{@linkplain HsFieldFixedAttr#getFieldId()}，超出范围时返回-1。
	 * @param fid
	 * @return
	 */
	public int getFieldLength(int fid) {
		if(fieldList.size() > fid && fid >= 0) { // 超出范围的情况，返回-1
			return fieldList.get(fid).getFixedAttr().getFieldId();
		}
		return -1;
	}
	
	private int functionId;
	private String name;
	private String description;
	private String remark;
	private String alias;
	private int packetType;
	public short bitCount; // 压缩位的个数
	private ArrayList<FieldDef> fieldList = new ArrayList<FieldDef>();
}

/*
 * Holds the per-use settings of one field inside a packet: whether it is required, which operation
 * applies, its default value and, for a nested sequence, its sub-packet. The shared type and id
 * live in fixedAttr, which several FieldDef instances can reference.
 */
package com.wellebex.message.template;

/**
 * 描述:域定义，保存field的字段修饰属性。
 */
public class FieldDef {
	private HsFieldPresence presence = HsFieldPresence.mandatory; // 必需或可选
	private HsFieldOperation operation = HsFieldOperation.none; // 操作类型
	private HsFieldFixedAttr fixedAttr; // 对应的属性
	private String defaultValue; // 默认值
	private PacketTemplate subSequence; // 子序列
	
	public HsFieldPresence getPresence() {
		return presence;
	}
	public void setPresence(HsFieldPresence presence) {
		this.presence = presence;
	}
	public HsFieldOperation getOperation() {
		return operation;
	}
	public void setOperation(HsFieldOperation operation) {
		this.operation = operation;
	}
	public PacketTemplate getSubSequence() {
		return subSequence;
	}
	public void setSubSequence(PacketTemplate packet) {
		this.subSequence = packet;
	}
	public boolean hasSubSequence() {
		return subSequence != null;
	}
	public HsFieldFixedAttr getFixedAttr() {
		return fixedAttr;
	}
	public void setFixedAttr(HsFieldFixedAttr fixedAttr) {
		this.fixedAttr = fixedAttr;
	}
	public byte getFlags() {
		return flags;
	}
	public void setFlags(byte flags) {
		this.flags = flags;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	/**
	 * Requires fixedAttr to be set first; otherwise this dereferences null.
	 */
	public int getFieldId() {
		return fixedAttr.getFieldId();
	}
	
	/**
	 * The loader sets the high bit 0x80 when the field takes a presence-map bit and clears it
	 * otherwise.
	 */
	public byte flags; // 标记
}

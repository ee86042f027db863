/*
 * Groups the field definitions and function packet templates of one interface system, each kept in
 * a hash map keyed by text. Fields are keyed by their field id text, and functions by the function
 * id text followed directly by the packet type.
 */
package com.wellebex.message.template;

import java.util.HashMap;

public class InterfaceTemplate {
	
	public int getSystemId() {
		return systemId;
	}
	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void addField(String id, HsFieldFixedAttr attr) {
		fields.put(id, attr);
	}
	public HsFieldFixedAttr getField(String id) {
		return fields.get(id);
	}
	public HsFieldFixedAttr removeField(String id) {
		if(fields.containsKey(id)) {
			return fields.remove(id);
		}
		return null;
	}
	/**
	 * 添加function到当前系统中。
	 * @param functionId
	 * @param function
	 * @param packetType
	 */
	public void addFunction(String functionId,PacketTemplate function, int packetType) {
		// The key is plain concatenation: function id "100" with packet type 2 gives "1002", and
		// getFunction builds the same text from its int arguments.
		functions.put(functionId + packetType, function);
	}
	public PacketTemplate getFunction(int functionId, int packetType) {
		return functions.get(""+functionId+packetType);
	}
	public PacketTemplate removeFunction(String functionId, int packetType) {
		String key = functionId + packetType;
		if(functions.containsKey(key)) {
			return functions.remove(key);
		}
		return null;
	}
	
	private int systemId;
	private String name;
	private HashMap<String, HsFieldFixedAttr> fields = new HashMap<String, HsFieldFixedAttr>();
	private HashMap<String, PacketTemplate> functions = new HashMap<String, PacketTemplate>();
}

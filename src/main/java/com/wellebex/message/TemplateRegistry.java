package com.wellebex.message;

import com.wellebex.message.template.InterfaceTemplate;
import com.wellebex.message.template.PacketTemplate;

import java.util.HashMap;

public abstract class TemplateRegistry {

	public byte[] rawData;
	protected HashMap<String,InterfaceTemplate> templateMap;
	
	public abstract void loadTemplates();
	
	/**
	 * Loads whenever the map is null or empty, so a load that leaves the map empty runs again on
	 * every later lookup. Synchronized, as a session saves and loads a synced template on another
	 * thread: a lookup then never parses a half-written file.
	 */
	private synchronized void ensureLoaded() {
		if (templateMap == null || templateMap.isEmpty()) {
			loadTemplates();
		}
	}
	public PacketTemplate getRootTemplate() {
		ensureLoaded();
		// The header template is stored under system key "0" as function 0, version 0.
		return templateMap == null || templateMap.get("0") == null ? null : templateMap.get("0").getFunction(0, 0);
	}
	
	public PacketTemplate findTemplate(int sysNo, int funcNo, int verNo) {
		ensureLoaded();
		PacketTemplate result = null;
		if (templateMap != null ) {
			result = templateMap.get(String.valueOf(sysNo)) == null ? null : templateMap.get(String.valueOf(sysNo)).getFunction(funcNo, verNo);
		}
		return result;
	}
	
	/**
	 * The three ids go into the header's seqNo, batchNo and count. Packet.toBytes later uses those
	 * same values to find the body template.
	 */
	public Packet createPacket(int sysNo, int funcNo, int verNo) {
		Packet packet = new Packet(this);
		packet.setSeqNo(sysNo);
		packet.setBatchNo(funcNo);
		packet.setCount(verNo);
		return packet;
	}

	/**
	 * HsCommMessage form of createPacket, for the older HsH5Session stack: the ids go into the
	 * header's seqNo, batchNo and count, which select the body template when it is serialized.
	 */
	public HsCommMessage createMessage(int bizId, int funcId, int packageType) {
		HsCommMessage message = new HsCommMessage(this);
		message.setBizId(bizId);
		message.setFuncId(funcId);
		message.setPackageType(packageType);
		return message;
	}
}

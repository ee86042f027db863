package com.wellebex.armo.sdk.common.busi.macs;

/**
 * The parameter table of the MACS server: the request names the versions the client holds, the
 * reply has one row per entry (key, type, config value, request value); ConfigDbHelper imports it.
 */
public class ConfigPacket extends MacsPacket {

	public static final int FUNCTION_ID = 818001;

	public ConfigPacket() {
		super(FUNCTION_ID);
	}

	public ConfigPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setTerminalType(long value) {
		setParam("terminal_type", String.valueOf(value));
	}

	public void setPosition(long value) {
		setParam("position_str", String.valueOf(value));
	}

	public void setVersion(String value) {
		setParam("version", value);
	}

	public void setVersionReq(String value) {
		setParam("version_req", value);
	}

	public void setClientVersion(String value) {
		setParam("client_version", value);
	}

	public String getConfigKey() {
		return getString("config_key");
	}

	/** 1: a config value, 3: the switch of a requirement (request value); 0 when unreadable. */
	public int getConfigType() {
		try {
			return Integer.parseInt(getString("config_type").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getConfigValue() {
		return getString("config_value");
	}

	public String getRequestValue() {
		return getString("request_value");
	}
}

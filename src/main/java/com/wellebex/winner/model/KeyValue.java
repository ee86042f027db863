package com.wellebex.winner.model;

/**
 * KeyValue
 */
public class KeyValue {

	/**
	 * Key
	 */
	private String key;
	/**
	 * Value
	 */
	private String value;

	/**
	 * @return key
	 */
	public String getKey() {
		// Both fields start as null. Only the setters change them, and nothing here checks them.
		return key;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

}

package com.wellebex.winner.tools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries a map as a single Serializable intent extra.
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, Object> map;

	public SerializableMap(Map<String, Object> map) {
		this.map = map == null ? new HashMap<String, Object>() : new HashMap<String, Object>(map);
	}
}

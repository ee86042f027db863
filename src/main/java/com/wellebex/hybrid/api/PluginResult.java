/*
 * Exposes Cordova's plugin result under this app's own package. Each constructor passes its status
 * and payload straight to the matching Cordova superclass constructor. No state or behaviour is
 * added, so instances behave exactly like org.apache.cordova.PluginResult.
 */
package com.wellebex.hybrid.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult extends org.apache.cordova.PluginResult {
	public PluginResult(org.apache.cordova.PluginResult.Status status) {
		super(status);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, String message) {
		super(status, message);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, JSONArray message) {
		super(status, message);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, JSONObject message) {
		super(status, message);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, int message) {
		super(status, message);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, float message) {
		super(status, message);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, byte[] message) {
		super(status, message);
	}

	/**
	 * The binaryString flag is forwarded untouched; its meaning is defined by the Cordova
	 * superclass.
	 */
	public PluginResult(org.apache.cordova.PluginResult.Status status, byte[] message, boolean binaryString) {
		super(status, message, binaryString);
	}

	public PluginResult(org.apache.cordova.PluginResult.Status status, boolean keepCallback) {
		super(status, keepCallback);
	}
}

/*
 * Stand-in for Apache Cordova's PluginResult: a status and a message (kept as JSON text) that a
 * plugin hands back for one call.
 */
package org.apache.cordova;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {
    public enum Status {
        NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION, MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
    }

    private final int status;
    private final String message;

    public PluginResult(Status status) {
        this(status, status.name());
    }

    public PluginResult(Status status, String message) {
        this.status = status.ordinal();
        this.message = JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status.ordinal();
        this.message = String.valueOf(message);
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status.ordinal();
        this.message = String.valueOf(message);
    }

    public PluginResult(Status status, int message) {
        this.status = status.ordinal();
        this.message = String.valueOf(message);
    }

    public PluginResult(Status status, float message) {
        this.status = status.ordinal();
        this.message = String.valueOf(message);
    }

    public PluginResult(Status status, boolean message) {
        this.status = status.ordinal();
        this.message = String.valueOf(message);
    }

    /** The bytes as a Base64 string. */
    public PluginResult(Status status, byte[] message) {
        this(status, message, false);
    }

    /** The bytes as a Base64 string, or with binaryString as a string of one char per byte. */
    public PluginResult(Status status, byte[] message, boolean binaryString) {
        this.status = status.ordinal();
        if (binaryString) {
            StringBuilder sb = new StringBuilder(message.length);
            for (byte b : message) {
                sb.append((char) (b & 0xFF));
            }
            this.message = JSONObject.quote(sb.toString());
        } else {
            this.message = JSONObject.quote(Base64.encodeToString(message, Base64.NO_WRAP));
        }
    }

    public int getStatus() {
        return status;
    }

    /** The message as JSON text. */
    public String getMessage() {
        return message;
    }

}

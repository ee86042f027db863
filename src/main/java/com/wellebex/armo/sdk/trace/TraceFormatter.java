/*
 * Builds one-line trace texts from packets and messages, falling back to the function id when the
 * JSON form cannot be produced.
 */
package com.wellebex.armo.sdk.trace;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;

/**
 * Text of a traced request or response.
 */
public class TraceFormatter {

	private TraceFormatter() {
	}

	/**
	 * Output is the title, the function id and, if withData is set and a dataset exists, its JSON.
	 * For example, "req: function 100 {...}".
	 */
	public static String formatPacket(String title, BusiPacket packet, boolean withData) {
		StringBuilder sb = new StringBuilder(title).append(": function ").append(packet.getFunctionId());
		if (withData && packet.getDataset() != null) {
			try {
				sb.append(' ').append(packet.getDataset().toJSON());
			} catch (Exception e) {
				sb.append(" (dataset not printable)");
			}
		}
		return sb.toString();
	}

	public static String formatMessage(String title, ResponseMessage message) {
		try {
			return title + ": " + message.toJson();
		} catch (Exception e) {
			// Used when toJson throws, so a trace line is still returned.
			return title + ": function " + message.getFunctionId();
		}
	}

}

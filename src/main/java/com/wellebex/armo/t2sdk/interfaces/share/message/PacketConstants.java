/*
 * Shared int constants for zero, minus one and one.
 */
package com.wellebex.armo.t2sdk.interfaces.share.message;

public interface PacketConstants {
	public static final int VALUE_ZERO = 0;
	public static final int VALUE_MINUS_ONE = -1;
	public static final int VALUE_ONE = 1;
	
}

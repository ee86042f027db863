package com.wellebex.message;

import com.wellebex.message.field.Int32Field;
import com.wellebex.message.field.UInt32Field;
import com.wellebex.message.field.UInt64Field;
import com.wellebex.message.template.HsFieldPresence;

/**
 * Stop-bit integers and presence maps of the field messages: 7 value bits per byte, the high
 * bit 0x80 marks the last byte; signed values carry their sign in bit 0x40 of the first byte.
 * An optional field sends 0 for "absent" and non-negative values one higher.
 */
public class MessageUtils {

	private MessageUtils() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Decodes the stop-bit integer at offset into field: sets its value (or marks it absent) and
	 * its length, the number of bytes read.
	 */
	public static void readValue(byte[] bytes, int offset, HsFieldPresence presence, Int32Field field) {
		boolean unsigned = field instanceof UInt32Field || field instanceof UInt64Field;
		long value = 0;
		int i = offset;
		if (!unsigned && i < bytes.length && (bytes[i] & 0x40) != 0)
			value = -1;
		while (i < bytes.length) {
			byte b = bytes[i++];
			value = (value << 7) | (b & 0x7F);
			if ((b & 0x80) != 0)
				break;
		}
		field.length = i - offset;
		if (presence == HsFieldPresence.optional) {
			if (value == 0) {
				field.setPresent(false);
				return;
			}
			// A signed optional Long.MAX_VALUE goes out as 2^63, read here as Long.MIN_VALUE.
			if (unsigned || value > 0 || value == Long.MIN_VALUE && (bytes[offset] & 0x40) == 0)
				value--;
		}
		field.setLong(value);
	}

	/** Bytes of a signed stop-bit value t >= 0, including room for a clear sign bit. */
	public static int positiveLength(long t) {
		int n = 1;
		while (n < 10 && t >= (1L << (7 * n - 1)))
			n++;
		return n;
	}

	/** Bytes of a signed stop-bit value t < 0, including room for a set sign bit. */
	public static int negativeLength(long t) {
		int n = 1;
		while (n < 10 && t < -(1L << (7 * n - 1)))
			n++;
		return n;
	}

	/** Bytes of an unsigned stop-bit value of up to 32 bits. */
	public static int uint32Length(long t) {
		int n = 1;
		while (n < 5 && (t >>> (7 * n)) != 0)
			n++;
		return n;
	}

	/** Bytes of an unsigned stop-bit value of up to 64 bits. */
	public static int uint64Length(long t) {
		int n = 1;
		while (n < 10 && (t >>> (7 * n)) != 0)
			n++;
		return n;
	}

	/** Little-endian bytes of value. */
	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/** Presence-map bit index of a message whose map starts at offset (7 bits a byte). */
	public static boolean isBitSet(byte[] bytes, int index, int offset) {
		int pos = offset + index / 7;
		return pos < bytes.length && (bytes[pos] & (0x40 >> (index % 7))) != 0;
	}

	public static void setBit(byte[] bits, int index) {
		bits[index / 7] |= (0x40 >> (index % 7));
	}

}

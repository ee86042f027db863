package com.wellebex.message.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts between primitives and raw bytes using the shared byteOrder; e.g. intToBytes(1) gives
 * {1, 0, 0, 0} under the little-endian default.
 */
public class ByteConverter {
	/**
	 * Public and mutable: changing it switches the order for every caller at once, so writer and
	 * reader must agree.
	 */
	public static ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
	
	public static byte[] longToBytes(long x) {
	    ByteBuffer buffer = ByteBuffer.wrap(new byte[Long.SIZE / Byte.SIZE]);
	    // Must run before asLongBuffer, because the view keeps the byte order the buffer had when
	    // the view was made.
	    buffer.order(byteOrder);
	    // Uses the shared byte order, little-endian by default
	    buffer.asLongBuffer().put(x); // Put the long into the byte buffer
	    return buffer.array();
	}

	public static byte[] intToBytes(int x) {
		ByteBuffer buffer = ByteBuffer.wrap(new byte[Integer.SIZE / Byte.SIZE]);
		buffer.order(byteOrder);
		// Uses the shared byte order, little-endian by default
		buffer.asIntBuffer().put(x); // Put the int into the byte buffer
		return buffer.array();
	}

	public static byte[] shortToBytes(short x) {
		ByteBuffer buffer = ByteBuffer.wrap(new byte[Short.SIZE / Byte.SIZE]);
		buffer.order(byteOrder);
		// Uses the shared byte order, little-endian by default
		buffer.asShortBuffer().put(x); // Put the short into the byte buffer
		return buffer.array();
	}

	public static long readLong(byte[] bytes, int start){
		return readLong(bytes, start, 8);
	}
	
	/**
	 * Reads 8 bytes from start; lenth below 8 throws BufferUnderflowException, and start plus
	 * lenth past the array end throws IndexOutOfBoundsException.
	 */
	public static long readLong(byte[] bytes, int start, int lenth){
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, start, lenth);
		byteBuffer.order(byteOrder);
		return byteBuffer.getLong();
	}

	public static int readInt(byte[] bytes, int start){
		return readInt(bytes, start, 4);
	}

	public static int readInt(byte[] bytes, int start, int lenth){
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, start, lenth);
		byteBuffer.order(byteOrder);
		return byteBuffer.getInt();
	}

	public static short readShort(byte[] bytes, int start){
		return readShort(bytes, start, 2);
	}

	public static short readShort(byte[] bytes, int start, int lenth){
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, start, lenth);
		byteBuffer.order(byteOrder);
		return byteBuffer.getShort();
	}
}

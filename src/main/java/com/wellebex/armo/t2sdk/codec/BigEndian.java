/*
 * Static helpers that convert between primitive values or Dates and byte arrays, either writing
 * into a caller's buffer at an offset or returning a new array. The int and char methods without a
 * LittleEndian suffix put the most significant byte first. The short, long, float, double and Date
 * methods put the least significant byte first. Floats travel as their int bits and doubles as
 * their long bits. Dates travel as epoch milliseconds stored as a long. No method checks bounds,
 * so each offset plus the value's width must fit inside the array.
 */
package com.wellebex.armo.t2sdk.codec;

import java.util.Date;

public final class BigEndian
{
  /**
   * Sums four bytes with the most significant first. For 00 00 01 2C this gives 256 + 44 = 300. A
   * first byte of 0x80 or above overflows the int to a negative value, which matches two's
   * complement.
   */
  public static int readInt(byte[] b)
  {
    return (b[0] & 0xFF) * 16777216 + (b[1] & 0xFF) * 65536 + (b[2] & 0xFF) * 256 + (b[3] & 0xFF);
  }

  public static int readInt(byte[] b, int offset)
  {
    return (b[(offset + 0)] & 0xFF) * 16777216 + (b[(offset + 1)] & 0xFF) * 65536 + (b[(offset + 2)] & 0xFF) * 256 + (b[(offset + 3)] & 0xFF);
  }

  /**
   * Decodes with the platform default charset; position and len count bytes, not characters.
   */
  public static String decodeString(byte[] b, int position, int len)
  {
    return new String(b, position, len);
  }

  /**
   * Lifts a signed byte into 0..255, so -1 becomes 255.
   */
  public static short toUnsignedShort(byte b)
  {
    short bb = b;
    if (b < 0) {
      bb = (short)(bb + 256);
    }
    return bb;
  }

  static void writeDouble(double value, byte[] b, int offset) {
    writeLong(Double.doubleToLongBits(value), b, offset);
  }

  static void writeFloat(float value, byte[] b, int offset) {
    // Float bits are written least significant byte first, the order that readFloat reads back.
    writeIntLittleEndian(Float.floatToIntBits(value), b, offset);
  }

  public static void writeInt(int value, byte[] b, int offset) {
    b[(offset + 0)] = ((byte)(value >> 24 & 0xFF));
    b[(offset + 1)] = ((byte)(value >> 16 & 0xFF));
    b[(offset + 2)] = ((byte)(value >> 8 & 0xFF));
    b[(offset + 3)] = ((byte)(value & 0xFF));
  }

  /**
   * Writes eight bytes from offset, lowest byte first; writeDouble and writeDate use this layout
   * too.
   */
  public static void writeLong(long value, byte[] b, int offset) {
    for (int i = 0; i < 7; i++) {
      b[(offset + i)] = ((byte)(int)(value & 0xFF));
      value >>= 8;
    }
    b[(offset + 7)] = ((byte)(int)(value & 0xFF));
  }

  static void writeDate(Date date, byte[] b, int offset)
  {
    writeLong(date.getTime(), b, offset);
  }

  public static void writeShort(short value, byte[] b, int offset) {
    // Low byte first: 0x1234 puts 0x34 at offset and 0x12 at offset+1.
    b[(offset + 0)] = ((byte)(value & 0xFF));
    b[(offset + 1)] = ((byte)(value >> 8 & 0xFF));
  }

  public static byte[] charToBytes(char v) {
    int temp = v;
    byte[] bytes = new byte[2];
    // Fills from the last index down, so the high byte lands at index 0: 'A' yields {0x00, 0x41}.
    for (int i = bytes.length - 1; i > -1; i--) {
      bytes[i] = new Integer(temp & 0xFF).byteValue();
      temp >>= 8;
    }
    return bytes;
  }

  public static byte[] doubleToBytes(double v) {
    return longToBytes(Double.doubleToLongBits(v));
  }

  public static byte[] floatToBytes(float v) {
    return intToBytesLittleEndian(Float.floatToIntBits(v));
  }

  public static byte[] intToBytes(int v) {
    byte[] bytes = new byte[4];
    bytes[0] = ((byte)(v >> 24 & 0xFF));
    bytes[1] = ((byte)(v >> 16 & 0xFF));
    bytes[2] = ((byte)(v >> 8 & 0xFF));
    bytes[3] = ((byte)(v & 0xFF));
    return bytes;
  }

  public static byte[] longToBytes(long v) {
    byte[] b = new byte[8];
    for (int i = 0; i < 7; i++) {
      b[i] = ((byte)(int)(v & 0xFF));
      v >>= 8;
    }
    b[7] = ((byte)(int)(v & 0xFF));
    return b;
  }

  public static byte[] dateToBytes(Date date) {
    return longToBytes(date.getTime());
  }

  public static byte[] shortToBytes(short v) {
    byte[] bytes = new byte[2];
    bytes[0] = ((byte)(v & 0xFF));
    bytes[1] = ((byte)(v >> 8 & 0xFF));
    return bytes;
  }

  public static int toUnsignedInt(byte b)
  {
    int bb = b;
    // Keeps the result in 0..255, so the little-endian readers add plain byte values without sign
    // extension.
    if (bb < 0) {
      bb += 256;
    }
    return bb;
  }

  public static int readIntLittleEndian(byte[] bytes, int offset) {
    int order = 0;
    // Starts at the highest address and shifts after each addition. Bytes 01 02 03 04 give 4,
    // 0x403, 0x40302, then 0x04030201 after the final byte is added.
    for (int i = 3; i >= 1; i--) {
      order += toUnsignedInt(bytes[(offset + i)]);
      order <<= 8;
    }
    order += toUnsignedInt(bytes[(offset + 0)]);
    return order;
  }

  public static void writeIntLittleEndian(int value, byte[] b, int offset) {
    for (int i = 0; i < 3; i++) {
      b[(offset + i)] = ((byte)(value & 0xFF));
      value >>= 8;
    }
    b[(offset + 3)] = ((byte)(value & 0xFF));
  }

  public static byte[] intToBytesLittleEndian(int v) {
    byte[] bytes = new byte[4];
    for (int i = 0; i < 3; i++) {
      bytes[i] = ((byte)(v & 0xFF));
      v >>= 8;
    }
    bytes[3] = ((byte)(v & 0xFF));
    return bytes;
  }

  @Deprecated
  public static char readChar(byte[] bytes, int offset)
  {
    int order = 0;
    int temp = 0;

    // A zero high byte takes the else branch and adds 256. Times 256 this is 65536, which the char
    // cast drops, so the result is still right.
    if (bytes[(offset + 0)] > 0) {
      temp += bytes[(offset + 0)];
    } else {
      temp += 256 + bytes[(offset + 0)];
    }
    order = temp * 256;

    if (bytes[(offset + 1)] >= 0) {
      order += bytes[(offset + 1)];
    } else {
      order += 256 + bytes[(offset + 1)];
    }
    return (char)order;
  }

  @Deprecated
  public static long readLongLittleEndian(byte[] bytes, int offset)
  {
    long order = 0L;
    // Reads offset..offset+7, with the byte at offset least significant.
    for (int i = 7; i >= 1; i--) {
      order += toUnsignedInt(bytes[(offset + i)]);
      order <<= 8;
    }
    order += toUnsignedInt(bytes[offset]);
    return order;
  }

  public static short readShort(byte[] bytes, int offset)
  {
    return (short)toUnsignedInt(bytes[offset]);
  }

  public static int readUnsignedShortLittleEndian(byte[] bytes, int offset) {
    int order = 0;
    order = toUnsignedInt(bytes[(offset + 1)]) << 8;
    order += toUnsignedInt(bytes[offset]);
    return order;
  }

  public static short readShortLittleEndian(byte[] bytes, int offset) {
    short order = 0;
    order = (short)(toUnsignedShort(bytes[(offset + 1)]) << 8);
    order = (short)(order + toUnsignedShort(bytes[(offset + 0)]));
    if (bytes[(offset + 1)] >> 7 == -1) {
      order = (short)(order - 65536);
    }
    return order;
  }

  @Deprecated
  public static long readUnsignedIntLittleEndian(byte[] bytes, int offset)
  {
    long order = 0L;
    // Eight bytes are read, so offset+7 must lie in the array. The mask then keeps only the value
    // of offset..offset+3.
    for (int i = 7; i >= 1; i--) {
      order += toUnsignedInt(bytes[(offset + i)]);
      order <<= 8;
    }
    order += toUnsignedInt(bytes[(offset + 0)]);
    order &= 4294967295L;
    return order;
  }

  @Deprecated
  public static double readDouble(byte[] bytes, int offset)
  {
    return Double.longBitsToDouble(readLongLittleEndian(bytes, offset));
  }

  @Deprecated
  public static Date readDate(byte[] bytes, int offset)
  {
    return new Date(readLongLittleEndian(bytes, offset));
  }

  /**
   * Reverses writeFloat: four little-endian bytes become the float's int bits.
   */
  public static float readFloat(byte[] bytes, int offset) {
    return Float.intBitsToFloat(readIntLittleEndian(bytes, offset));
  }
}

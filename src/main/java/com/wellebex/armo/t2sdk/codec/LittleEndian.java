/*
 * Static readers for 2-, 4- and 8-byte values, each with an overload that reads from offset 0.
 * Plain names read low byte first; the names ending in BigEndian, and readChar, read high byte
 * first. A null array, or fewer bytes than needed after offset, returns 0 instead of throwing, so
 * a zero result can mean missing data. A negative offset passes the length test and throws on the
 * array access. readCharLittleEndian skips these checks entirely.
 */
package com.wellebex.armo.t2sdk.codec;

public final class LittleEndian
{
  public static int readUnsignedShort(byte[] bytes)
  {
    return readUnsignedShort(bytes, 0);
  }

  public static int readUnsignedShort(byte[] bytes, int offset)
  {
    int n = 0;

    if (bytes == null) {
      return n;
    }

    // offset + 2 <= length guarantees both bytes exist, so short input yields 0.
    if (offset + 2 <= bytes.length) {
      n = toUnsignedByte(bytes[offset]) + (toUnsignedByte(bytes[(offset + 1)])
        << 8);
    }

    return n;
  }

  /**
   * Masks to 0..255 so that later shifts and sums do not sign-extend.
   */
  private static short toUnsignedByte(byte b)
  {
    return (short)(b & 0xFF);
  }

  public static int readUnsignedShortBigEndian(byte[] bytes)
  {
    return readUnsignedShortBigEndian(bytes, 0);
  }

  public static int readUnsignedShortBigEndian(byte[] bytes, int offset) {
    int n = 0;

    if (bytes == null) {
      return n;
    }

    if (offset + 2 <= bytes.length) {
      n = (toUnsignedByte(bytes[offset]) << 8) + 
        toUnsignedByte(bytes[(offset + 1)]);
    }

    return n;
  }

  public static short readShort(byte[] bytes)
  {
    return readShort(bytes, 0);
  }

  public static short readShort(byte[] bytes, int offset) {
    short n = 0;

    if (bytes == null) {
      return n;
    }

    if (offset + 2 <= bytes.length) {
      // The 16-bit sum is cast to short, which gives back the sign. FF 7F gives 32767, and 00 80
      // gives -32768.
      n = (short)(toUnsignedByte(bytes[offset]) + (
        toUnsignedByte(bytes[(offset + 1)]) << 8));
    }

    return n;
  }

  public static short readShortBigEndian(byte[] bytes)
  {
    return readShortBigEndian(bytes, 0);
  }

  public static short readShortBigEndian(byte[] bytes, int offset) {
    short n = 0;
    if (bytes == null) {
      return n;
    }

    if (offset + 2 <= bytes.length)
    {
      // Casting the shifted high byte to short is harmless, because the final cast yields the same
      // 16 bits.
      n = (short)((short)(toUnsignedByte(bytes[offset]) << 8) + 
        toUnsignedByte(bytes[(offset + 1)]));
    }

    return n;
  }

  public static int readInt(byte[] bytes)
  {
    return readInt(bytes, 0);
  }

  public static int readInt(byte[] bytes, int offset) {
    int n = 0;

    if (bytes == null) {
      return n;
    }

    if (offset + 4 <= bytes.length) {
      // The 4 bytes are shifted in int arithmetic, so a high byte of 0x80 or more gives a negative
      // result. For example, 00 00 00 80 gives Integer.MIN_VALUE.
      n = toUnsignedByte(bytes[offset]) + (
        toUnsignedByte(bytes[(offset + 1)]) << 8) + (toUnsignedByte(
        bytes[(offset + 2)]) << 16) + (toUnsignedByte(
        bytes[(offset + 3)]) << 24);
    }

    return n;
  }

  public static int readIntBigEndian(byte[] bytes)
  {
    return readIntBigEndian(bytes, 0);
  }

  public static int readIntBigEndian(byte[] bytes, int offset) {
    int n = 0;

    if (bytes == null) {
      return n;
    }

    if (offset + 4 <= bytes.length) {
      n = (toUnsignedByte(bytes[offset]) << 24) + (
        toUnsignedByte(bytes[(offset + 1)]) << 16) + (toUnsignedByte(
        bytes[(offset + 2)]) << 8) + 
        toUnsignedByte(bytes[(offset + 3)]);
    }

    return n;
  }

  public static long readUnsignedInt(byte[] bytes)
  {
    return readUnsignedInt(bytes, 0);
  }

  public static long readUnsignedInt(byte[] bytes, int offset) {
    long n = 0L;

    if (bytes == null) {
      return n;
    }

    if (offset + 4 <= bytes.length) {
      // Byte 0 and byte 3 are widened to long, so byte 3 << 24 does not turn negative. FF FF FF FF
      // gives 4294967295.
      n = (long)toUnsignedByte(bytes[offset]) + (
        toUnsignedByte(bytes[(offset + 1)]) << 8) + (toUnsignedByte(
        bytes[(offset + 2)]) << 16) + ((long)toUnsignedByte(
        bytes[(offset + 3)]) << 24);
    }

    return n;
  }

  public static long readUnsignedIntBigEndian(byte[] bytes)
  {
    return readUnsignedIntBigEndian(bytes, 0);
  }

  public static long readUnsignedIntBigEndian(byte[] bytes, int offset) {
    long n = 0L;

    if (bytes == null) {
      return n;
    }

    if (offset + 4 <= bytes.length) {
      // Widens the top byte to long before the 24-bit shift, for the same reason as
      // readUnsignedInt.
      n = ((long)toUnsignedByte(bytes[offset]) << 24) + (
        toUnsignedByte(bytes[(offset + 1)]) << 16) + (toUnsignedByte(
        bytes[(offset + 2)]) << 8) + 
        toUnsignedByte(bytes[(offset + 3)]);
    }

    return n;
  }

  public static char readChar(byte[] bytes)
  {
    return readChar(bytes, 0);
  }

  public static char readChar(byte[] bytes, int offset) {
    char n = '\000';

    if (bytes == null) {
      return n;
    }

    if (offset + 2 <= bytes.length) {
      // High byte first: 00 41 gives 'A'.
      n = (char)((toUnsignedByte(bytes[offset]) << 8) + 
        toUnsignedByte(bytes[(offset + 1)]));
    }

    return n;
  }

  public static char readCharLittleEndian(byte[] b, int off) {
    // The first byte is the low 8 bits and the second is the high 8 bits; 41 00 gives 'A'. There
    // is no null or length check here.
    int hi = b[(off++)] & 0xFF;
    int lo = b[(off++)] << 8 & 0xFF00;
    return (char)(hi | lo);
  }

  public static long readLong(byte[] bytes) {
    return readLong(bytes, 0);
  }

  public static long readLong(byte[] bytes, int offset) {
    long n = 0L;

    if (bytes == null) {
      return n;
    }

    if (offset + 8 <= bytes.length) {
      // Each byte shifted by 24 or more is widened to long first; shifted as a short it would
      // promote to int and lose bits. A last byte of 0x80 or more makes the result negative.
      n = (long)toUnsignedByte(bytes[offset]) + (
        toUnsignedByte(bytes[(offset + 1)]) << 8) + (toUnsignedByte(
        bytes[(offset + 2)]) << 16) + ((long)toUnsignedByte(
        bytes[(offset + 3)]) << 24) + ((long)toUnsignedByte(
        bytes[(offset + 4)]) << 32) + ((long)toUnsignedByte(
        bytes[(offset + 5)]) << 40) + ((long)toUnsignedByte(
        bytes[(offset + 6)]) << 48) + ((long)toUnsignedByte(
        bytes[(offset + 7)]) << 56);
    }

    return n;
  }

  public static float readFloat(byte[] bytes, int offset) {
    // Uses the low-first readInt, so short or null input yields the float whose bits are 0, which
    // is 0.0f.
    return Float.intBitsToFloat(readInt(bytes, offset));
  }
}

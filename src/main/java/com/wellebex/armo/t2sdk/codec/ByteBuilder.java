package com.wellebex.armo.t2sdk.codec;

/**
 * A growable byte array. count is the number of bytes written, and buffer.length is the capacity.
 * Bytes past count are stale. There is no synchronization, so one thread should own each instance.
 */
public class ByteBuilder
{
  protected int count;
  protected byte[] buffer;

  public ByteBuilder()
  {
    this(32);
  }

  public ByteBuilder(int size)
  {
    if (size < 0) {
      throw new IllegalArgumentException("Negative initial size: " + 
        size);
    }
    this.buffer = new byte[size];
  }

  public void write(int b)
  {
    int newcount = this.count + 1;
    if (newcount > this.buffer.length) {
      // Grows to double the capacity, or to exactly the size needed if that is larger. This also
      // covers a capacity of 0, where doubling would stay 0.
      byte[] newbuf = new byte[Math.max(this.buffer.length << 1, newcount)];
      System.arraycopy(this.buffer, 0, newbuf, 0, this.count);
      this.buffer = newbuf;
    }
    this.buffer[this.count] = ((byte)b);
    this.count = newcount;
  }

  public void write(byte[] b)
  {
    write(b, 0, b.length);
  }

  public void write(byte[] b, int off, int len) {
    // The off + len < 0 test catches int overflow when off and len are both large.
    if ((off < 0) || (off > b.length) || (len < 0) || 
      (off + len > b.length) || (off + len < 0)) {
      throw new IndexOutOfBoundsException();
    }if (len == 0) {
      return;
    }
    int newcount = this.count + len;
    if (newcount > this.buffer.length) {
      byte[] newbuf = new byte[Math.max(this.buffer.length << 1, newcount)];
      System.arraycopy(this.buffer, 0, newbuf, 0, this.count);
      this.buffer = newbuf;
    }
    System.arraycopy(b, off, this.buffer, this.count, len);
    this.count = newcount;
  }

  public byte[] toByteArray()
  {
    // Returns a copy trimmed to count, so later writes do not change it.
    byte[] newbuf = new byte[this.count];
    System.arraycopy(this.buffer, 0, newbuf, 0, this.count);
    return newbuf;
  }

  @Override
  public String toString()
  {
    // Decodes the written bytes with the platform default charset.
    return new String(this.buffer, 0, this.count);
  }
}

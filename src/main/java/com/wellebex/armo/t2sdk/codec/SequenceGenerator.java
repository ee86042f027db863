package com.wellebex.armo.t2sdk.codec;

/**
 * A single shared instance, created in the static initializer, hands out increasing numbers under
 * a lock. The first call returns 501. The call after Long.MAX_VALUE returns 500, and counting
 * resumes from there.
 */
public class SequenceGenerator
{
  private static SequenceGenerator instance = null;
  private byte[] lock = new byte[0];

  private long counter = 500L;

  private SequenceGenerator() {
    this.lock = new byte[0];
  }

  public static SequenceGenerator getInstance()
  {
    return instance;
  }

  public long nextSequence()
  {
    synchronized (this.lock)
    {
      if (this.counter == 9223372036854775807L) {
        this.counter = 500L;
      }
      else {
        this.counter += 1L;
      }
      return this.counter;
    }
  }

  static
  {
    instance = new SequenceGenerator();
  }
}

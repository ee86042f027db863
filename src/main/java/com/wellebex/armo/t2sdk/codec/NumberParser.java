package com.wellebex.armo.t2sdk.codec;

public class NumberParser
{
  /**
   * This returns defVal for null or any text Integer.valueOf rejects, such as "12.5" or " 7".
   */
  public static int parseInt(Object num, int defVal)
  {
    if (num != null) {
      try {
        defVal = Integer.valueOf(num.toString()).intValue();
      } catch (NumberFormatException e) {
        // not a number: keep the default value
      }
    }
    return defVal;
  }
}

/*
 * Appends each argument's toString after info and one space, with no separators; for example,
 * format("E1", "a", "b") gives "E1 ab".
 */
package com.wellebex.armo.t2sdk.interfaces.exception;

public class MessageFormatter
{
  public static String format(String info, Object... objs)
  {
    String temp = info + " ";
    int i = 0;
    int count = objs.length;
    while (i < count) {
      temp = temp + objs[i].toString();
      i++;
    }
    return temp;
  }
}

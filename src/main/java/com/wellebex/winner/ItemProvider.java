/*
 * Indexed source of string items: count, read by index, remove by index.
 */
package com.wellebex.winner;

public interface ItemProvider {
	public int getCount();

	public String getItem(int index);

	public void removeItem(int index);
}

/*
 * Holds an item, a count and an optional extra value, all set and read through plain accessors.
 */
package com.wellebex.winner.quote.tdc.base;

public class ItemHolder
{

	private Object item;

	private int count;

	private Object extra;

	public int getCount()
	{
		return this.count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setItem(Object field)
	{
		this.item = field;
	}

	public Object getItem()
	{
		return this.item;
	}

	/**
	 * Returns defaultValue only while no extra is set; otherwise the stored object is cast
	 * unchecked to the caller's T.
	 */
	public <T> T getExtra(T defaultValue) {
		if (this.extra == null) {
			return defaultValue;
		}
		return (T) this.extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

}

/*
 * Field metadata by position: name, type char and count, plus name-to-position lookup.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/**
 * 
 * 数据集对象的顶层接口<br/>
 * 主要表示对象中具有名为XXX的字段
 * */

public interface Lookup {

	public int getFieldCount();

	public String getNameAt(int index);
	
	public char getCharAt(int index);
	
	public int indexOf(String fieldName);

}

/*
 * Single-character field type tags; Dataset inherits them, and Lookup.getCharAt reports one char
 * per field.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/**
 * 字段类型，分别是空，整型，长整型，实数，双精度，字符串，数组
 * */
public interface CharCodes {
	char nullType = 'N';
	char intType = 'I';
	char longType = 'L';
	char realType = 'R';
	char doubleType = 'D';
	char stringType = 'S';
	char arrayType = 'A';
}

/*
 * Static masks over a code type that keep the top four bits, the low byte or the high byte in
 * place, without shifting.
 */
package com.wellebex.armo.quote.localdb;

/**
 * 代码类型位运算辅助类
 */
public class CodeTypeBits {
	public static int getMarketMask(int codeType){
		return 0xF000 & codeType;
	}
	public static int getLowByte(int codeType){
		return 0x00FF & codeType;
	}
	public static int getHighByte(int codeType){
		return 0xFF00 & codeType;
	}
}

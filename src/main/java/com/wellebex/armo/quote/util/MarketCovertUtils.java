/*
 * Converts between short market prefixes and numeric code types, and builds prefixed code strings
 * from CodeInfo objects. strConvertType reads the first one or two characters of a prefix and
 * returns a short whose high byte carries the type. codeInfoToStr goes the other way: it picks a
 * prefix from the market value or the high byte of the code type, then appends the code. The two
 * codeInfosToStr overloads join those strings for arrays or lists. The only shared state is the
 * public static prefix fields, which codeInfoToStr reads.
 */
package com.wellebex.armo.quote.util;

import com.wellebex.armo.quote.CodeInfo;

import java.util.List;

public class MarketCovertUtils {
	public static String STOCK_SH="SH";
	public static String STOCK_SZ="SZ";
	public static String FUTURES_DL="F1";
	public static String FUTURES_SH="F2";
	public static String FUTURES_ZZ="F3";
	public static String FUTURES_ZJ="F4";
	public static String HK_STOCK_INDEX="HI";
	public static String HK_STOCK_GE="HE";
	public static String HK_STOCK_MAIN="HM";
	public static String WP_FUTURES="W";
	public static String FOREX="FR";
	public static String WP_INDEX="GI";
	public static String OPTION_SH="OS";
	public static String OPTION_SZ="OZ";
	public static String CAE_CHINA="CC";
	public static String COMMODITIES_HX="X7";
	public static String HK_SH_HUGT = "HS";

	// 市场前缀转换为代码类型, 无法识别时返回0
	public static short strConvertType(String code){
		// Reads charAt(0), and for F, S, H, O, C and X also charAt(1), so those prefixes need two
		// characters; an empty string throws StringIndexOutOfBoundsException.
		short ret = 0;
		char ch = code.charAt(0);
		switch(ch){
		case 'F':{
			ch = code.charAt(1);
			switch(ch){
			case '2':
				// For example "F2" gives 0x4200; an F followed by anything outside 1 to 4 leaves
				// ret at 0.
				ret = 0x4200;
				break;
			case '1':
				ret = 0x4100;
				break;
			case '3':
				ret = 0x4300;
				break;
			case '4':
				ret = 0x4500;
				break;
			}
		}break;
		// Any second character other than 'H' yields 0x1200.
		case 'S':{
			if(code.charAt(1)=='H')
				ret = 0x1100;
			else
				ret = 0x1200;
		}break;
		case 'H':{
			ch = code.charAt(1);
			switch(ch){
			case 'I':{
				ret = 0x2300;
			}break;
			case 'E':{
				ret = 0x2200;
			}break;
			// Any second character other than 'I' or 'E' lands here.
			default:{//HM
				ret = 0x2100;
			}break;
			}
		}break;
		case 'W':{
			ret = 0x5300;
		}break;
		case 'O':{
			ch = code.charAt(1);
			switch(ch){
			case 'S':{
				ret = 0x7100;
			}break;
			case 'Z':{
				ret = 0x7200;
			}break;
			}
		}break;
		case 'C':{
			ch = code.charAt(1);
			switch(ch){
			case 'C':{
				ret = 0x3300;
			}break;
			default:{
				// C followed by anything other than C gives 0x3000.
				ret = 0x3000;
			}break;
			}
		}break;
		case 'X':{
			ch = code.charAt(1);
			switch(ch){
			case '7':{
				ret = 0x6700;
			}break;
			default:{
				ret = 0x6000;
			}break;
			}
		}break;
		}
		// A first character not handled above leaves the result at 0.
		return ret;
	}

	// 市场前缀加代码, 如 SH600000
	public static String codeInfoToStr(CodeInfo codeInfo){
		// Null input returns null rather than a prefix.
		if(codeInfo==null) return null;
		String retStr;
		// Markets 0x8000, 0x3000 and 0x6000 are matched on the market value before the code type
		// is examined.
		if(0x8000 == codeInfo.getMarket()) {
			retStr = FOREX;
		}else if(codeInfo.getMarket()==0x3000){
			if(codeInfo.getMarket(0xff00)==0x3300)
				retStr = CAE_CHINA;
			else
				retStr = CAE_CHINA;
		}else if(codeInfo.getMarket()==0x6000){
			if(codeInfo.getMarket(0xff00)==0x6700)
				retStr = COMMODITIES_HX;
			else
				retStr = COMMODITIES_HX;
		}else{
			// Only the high byte selects the prefix; code type 0x1234 masks to 0x1200 and gives
			// SZ.
			switch(codeInfo.getCodeType()&0xff00)
			{
			case 0x1100:{
				retStr = STOCK_SH;
			}break;
			case 0x1200:{
				retStr = STOCK_SZ;
			}break;
			case 0x2100:{
				retStr = HK_STOCK_MAIN;
			}break;
			case 0x2200:{
				retStr = HK_STOCK_GE;
			}break;
			case 0x2300:{
				retStr = HK_STOCK_INDEX;
			}break;
			case 0x2600:{
				retStr = HK_SH_HUGT;
			}break;
			case 0x4100:{
				retStr = FUTURES_DL;
			}break;
			case 0x4200:{
				retStr = FUTURES_SH;
			}break;
			case 0x4300:{
				retStr = FUTURES_ZZ;
			}break;
			case 0x4500:{
				retStr = FUTURES_ZJ;
			}break;
			case 0x5100:
			case 0x5200:{
				retStr = WP_INDEX;
			}break;
			case 0x5300:
			case 0x5400:{
				// Adds the third hex digit: 0x5312 gives (0x5312 & 0xf00) >> 8 = 3, so the prefix
				// is W3.
				retStr = WP_FUTURES+Integer.toString((codeInfo.getCodeType()&0xf00)>>8);
			}break;
			case 0x7100:{
				retStr = OPTION_SH;
			}break;
			case 0x7200:{
				retStr = OPTION_SZ;
			}break;
			default:{
				retStr = "SH";
			}break;
			}
		}
		// If getCode() returns null, string concatenation appends the text "null".
		retStr +=codeInfo.getCode();
		return retStr;
	}

	public static String codeInfosToStr(CodeInfo[] codeInfos){
		// A null array gives an empty string, null elements are skipped, and each code is followed
		// by a comma, so a non-empty result ends with one.
		StringBuffer sb = new StringBuffer();
		if (codeInfos != null)
		{
			String code = null;
			for(CodeInfo item : codeInfos)
			{
				if (item != null)
				{
					code = codeInfoToStr(item);
					sb.append(code);
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Joins exactly as the array overload does, for lists.
	 */
	public static String codeInfosToStr(List<CodeInfo> codeInfos){
		StringBuffer sb = new StringBuffer();
		if (codeInfos != null)
		{
			String code = null;
			for(CodeInfo item : codeInfos)
			{
				if (item != null)
				{
					code = codeInfoToStr(item);
					sb.append(code);
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}
}

/*
 * Converts between short market prefixes and numeric code types, and formats CodeInfo values as a
 * prefix followed by the code text. parseCodeType reads the first one or two prefix characters.
 * formatCode picks a prefix from the market value or from the high byte of the code type, and the
 * formatCodes overloads join several formatted codes.
 */
package com.wellebex.armo.quote.localdb;

import com.wellebex.armo.quote.CodeInfo;

import java.util.List;

/**
 * 市场代码前缀与代码类型之间的转换，以及代码字符串的格式化
 */
public class MarketCodes {

	/**
	 * These are the prefixes formatCode emits. They are public and non-final, so reassigning one
	 * changes every code formatted afterwards.
	 */
	public static String shPrefix ="SH";
	public static String szPrefix ="SZ";
	public static String future1Prefix ="F1";
	public static String future2Prefix ="F2";
	public static String future3Prefix ="F3";
	public static String future4Prefix ="F4";
	public static String hkIndexPrefix ="HI";
	public static String hkEquityPrefix ="HE";
	public static String hkMainPrefix ="HM";
	public static String warrantPrefix ="W";
	public static String fundPrefix="FR";
	public static String globalIndexPrefix="GI";
	public static String otcStockPrefix = "OS";
	public static String otcOtherPrefix = "OZ";
	public static String commodityPrefix = "CC";
	public static String xPrefix7 = "X7";
	public static String xPrefix1 = "X1";
	public static String hsPrefix = "HS";
	

	/**
	 * 将代码前缀转换为代码类型，无法识别时返回0
	 */
	public static short parseCodeType(String codeType){
		// Needs at least two characters whenever the first is F, S, H, O, C or X, otherwise charAt
		// throws. Results match formatCode's high-byte cases, e.g. "SH" gives 4352 = 0x1100. Any H
		// prefix other than HI or HE, "HS" included, gives 8448 = 0x2100, and "FR" or "GI" give 0.
		short ret = 0;
		char ch0 = codeType.charAt(0);
		if(ch0 == 'F'){//期货
			switch (codeType.charAt(1)) {
			case '2':
				ret = 16896;
				break;
			case '1':
				ret = 16640;
				break;
			case '3':
				ret = 17152;
				break;
			case '4':
				ret = 17664;
				break;
			default:
				break;
			}
		}else if(ch0 == 'S'){//沪深股票
			// Any second character other than 'H' gives 4608 (0x1200), the value formatCode maps
			// to szPrefix.
			ret = (codeType.charAt(1) == 'H') ? (short)4352 : (short)4608;
		}else if(ch0 == 'H'){//香港
			char ch1 = codeType.charAt(1);
			if(ch1 == 'I'){//港股指数
				ret = 8960;
			}else if(ch1 == 'E'){
				ret = 8704;
			}else{
				ret = 8448;
			}
		}else if(ch0 == 'W'){//权证
			ret = 21248;
		}else if(ch0 == 'O'){
			char ch1 = codeType.charAt(1);
			if(ch1 == 'S'){
				ret = 28928;
			}else if(ch1 == 'Z'){
				ret = 29184;
			}
		}else if(ch0 == 'C'){
			char ch1 = codeType.charAt(1);
			if(ch1 == 'C'){
				ret = 13056;
			}else{
				ret = 12288;
			}
		}else if(ch0 == 'X'){
			char ch1 = codeType.charAt(1);
			if(ch1 == '7'){
				ret = 26368;
			}else if(ch1 == '1'){
				ret = 24832;
			}else{
				ret = 24576;
			}
		}
		return ret;
	}

	//格式化代码字符串
	public static String formatCode(CodeInfo codeInfo){
		String ret = null;
		String prefixStr = null;
		if(codeInfo == null){
			return ret;
		}
		
		// The market checks come first; the code type's high byte is used only when none of them
		// match.
		if( 32768==codeInfo.getMarket()){//判断所有基金
			prefixStr = fundPrefix;
		}else if( codeInfo.getMarket()==12288) {
			// Market 12288 always formats with commodityPrefix, whatever getMarket(0xff00)
			// returns.
			if( codeInfo.getMarket(0xff00)==13056)
				prefixStr = commodityPrefix;
			else
				prefixStr = commodityPrefix;
		}else if( codeInfo.getMarket()==24576) {
			// Only 24832 selects X1; 26368 and every other value select X7.
			if( codeInfo.getMarket(0xff00)==26368)
				prefixStr = xPrefix7;
			else if(codeInfo.getMarket(0xff00)==24832)
				prefixStr = xPrefix1;
			else
				prefixStr = xPrefix7;
		}else{
			switch (codeInfo.getCodeType() & 0xff00){
			case 0x1100:
				prefixStr = shPrefix;
				break;
			case 0x1200:
				prefixStr = szPrefix;
				break;
			case 0x2100:
				prefixStr = hkMainPrefix;
				break;
			case 0x2200:
				prefixStr = hkEquityPrefix;
				break;
			case 0x2300:
				prefixStr = hkIndexPrefix;
				break;
			case 0x2600:
				prefixStr = hsPrefix;
				break;
			case 0x4100:
				prefixStr = future1Prefix;
				break;
			case 0x4200:
				prefixStr = future2Prefix;
				break;
			case 0x4300:
				prefixStr = future3Prefix;
				break;
			case 0x4500:
				prefixStr = future4Prefix;
				break;
			case 0x5100:
			case 0x5200:
				prefixStr = globalIndexPrefix;
				break;
			case 0x5300:
			case 0x5400:
				// The low nibble of the high byte becomes the digit: type 0x5300 gives "W3" and
				// 0x5400 gives "W4".
				prefixStr = warrantPrefix + Integer.toString(((codeInfo.getCodeType() & 0xf00) >> 8));
				break;
			case 0x7100:
				prefixStr = otcStockPrefix;
				break;
			case 0x7200:
				prefixStr = otcOtherPrefix;
				break;
			default:
				// Any unmatched type falls back to "SH".
				prefixStr = "SH";
			}
		}
		//格式化输出
		ret = prefixStr + codeInfo.getCode();
		return ret;
	}
	
	
	//格式化代码字符串
	public static String formatCodes(CodeInfo[] codeInfos){
		
		// Each non-null element is written followed by a comma, so two entries give "A,B," with a
		// trailing comma. Null input, empty input or all-null elements give "".
		StringBuffer ret = new StringBuffer();
		
		if(codeInfos != null){
		
			for (CodeInfo codeInfo : codeInfos) {
				if(codeInfo != null){
					ret.append(formatCode(codeInfo));
					ret.append(",");
				}
			}
		
		}
		return ret.toString();
	}

	
	//格式化代码字符串
	public static String formatCodes(List<CodeInfo> codeInfos){
		
		// Produces the same output as the array overload, reading the list by index.
		StringBuffer ret = new StringBuffer();

		if(codeInfos != null){
		
			for (int i=0; i< codeInfos.size();i++) {
				CodeInfo cInfo = codeInfos.get(i);
				if(cInfo != null){
					ret.append(formatCode(cInfo));
					ret.append(",");
				}	
			}
		
		}		
		return ret.toString();
	}


}

/*
 * Joins the code type and code of each CodeInfo as "type-code,". Every entry keeps a trailing
 * comma, and a null or empty list gives an empty string.
 */
package com.wellebex.armo.quote.localdb;

import com.wellebex.armo.quote.CodeInfo;

import java.util.List;

/**
 * 用于将一个codeInfo的列表转变为字符串格式
 */
public class CodeListFormatter {

	/**
	 * 用于将codeInfo的列表转变为形如:"226-000066,226-000088,226-000823,"的格式
	 */
	public static String joinCodeTypes(List<CodeInfo> codeList){
		
		StringBuffer ret = new StringBuffer();
		if(codeList != null){		
			for (CodeInfo codeInfo : codeList) {
				ret.append(codeInfo.getCodeType() + "-" + codeInfo.getCode() + ",");
			}
		}
		
		return ret.toString();
	}
}

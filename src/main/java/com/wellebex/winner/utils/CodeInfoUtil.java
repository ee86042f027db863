/*
 * Converts stock identifiers between WinnerCodeInfo objects and the "market-code[-type]" text form
 * used in the stored lists, and maps them onto CodeInfo. fromCodeString and toCodeString mirror
 * each other for strings with two or three dash-separated parts. joinCodes writes the same form,
 * separated by commas.
 */
package com.wellebex.winner.utils;

import com.wellebex.winner.tools.WinnerUtils;
import android.text.TextUtils;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.model.WinnerCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class CodeInfoUtil {
	/**
	 * The string is split on "-": part 0 is the market type, part 1 the code and the optional part
	 * 2 the code type. For example, "1-ABC-T" gives market 1, code "ABC" and type "T". Parts after
	 * the third are ignored. Null, empty or dashless input returns null, and a non-numeric market
	 * part becomes 0.
	 */
	public static WinnerCodeInfo fromCodeString(String codeString) {
		WinnerCodeInfo codeInfo = null;
		if (!TextUtils.isEmpty(codeString)) {
			String[] elements = codeString.split("-");
			if (elements.length >= 2) {
				codeInfo = new WinnerCodeInfo(elements[1], WinnerUtils.parseIntOrDefault(elements[0], 0));
				if (elements.length > 2) {
					codeInfo.setCodeType(elements[2]);
				}
			}
		}

		return codeInfo;
	}

	/**
	 * Null input gives "". The type suffix is added only when the type is non-null, so a two-part
	 * string read by fromCodeString is written back unchanged.
	 */
	public static String toCodeString(WinnerCodeInfo codeInfo) {
		String codeString = "";
		if (codeInfo == null) {
			return codeString;
		}
		StringBuffer sb = new StringBuffer();

		sb.append(codeInfo.getMarketType());
		sb.append("-");
		sb.append(codeInfo.getCode());
		String codeType = codeInfo.getCodeType();
		if (codeType != null) {
			sb.append("-");
			sb.append(codeType);
		}

		codeString = sb.toString();

		return codeString;
	}

	/**
	 * Each entry has the same layout as toCodeString, and commas go only between entries. A null
	 * or empty list gives "".
	 */
	public static String joinCodes(List<WinnerCodeInfo> codes) {
		String str = "";

		if (codes != null && codes.size() > 0) {
			StringBuffer codesbuff = new StringBuffer();
			for (int i = 0; i < codes.size(); i++) {
				codesbuff.append(codes.get(i).getMarketType());
				codesbuff.append("-");
				codesbuff.append(codes.get(i).getCode());
				String codeType = codes.get(i).getCodeType();
				if (codeType != null) {
					codesbuff.append("-");
					codesbuff.append(codeType);
				}
				if (i != codes.size() - 1) {
					codesbuff.append(",");
				}
			}

			str = codesbuff.toString();
		}

		return str;
	}

	/**
	 * Only the code and market type are carried over; the code type is dropped. Null input gives
	 * null.
	 */
	public static CodeInfo toCodeInfo(WinnerCodeInfo codeinfo) {
		CodeInfo info = null;
		if (codeinfo != null) {
			info = new CodeInfo(codeinfo.getCode(), codeinfo.getMarketType());
		}

		return info;
	}

	/**
	 * Keeps the order and size of the list, so a null element becomes a null entry. A null list
	 * gives null.
	 */
	public static List<CodeInfo> toCodeInfoList(List<WinnerCodeInfo> koCodeInfos) {
		List<CodeInfo> codeInfos = null;

		if (koCodeInfos != null) {
			codeInfos = new ArrayList<CodeInfo>();
			for (WinnerCodeInfo item : koCodeInfos) {
				codeInfos.add(toCodeInfo(item));
			}
		}

		return codeInfos;
	}
}

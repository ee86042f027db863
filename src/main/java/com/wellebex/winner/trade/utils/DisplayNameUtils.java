/*
 * Maps the short codes found in trading replies to the Chinese labels shown on screen. Most
 * methods are separate lookups. Each compares the input against a fixed chain of string literals
 * using equals and returns the label on the first match. Most of them return unmatched input
 * unchanged, so the caller sees the raw code instead of a label. The three list builders split a
 * comma-separated code string and turn recognised codes into TypeName objects holding a code and a
 * label; getAccountTypeList reuses getAccountTypeName for each token. Every method is static and
 * keeps no state, and all comparisons are case-sensitive except in getTradeTypeList, which
 * upper-cases its input first.
 */
package com.wellebex.winner.trade.utils;

import android.text.TextUtils;

import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 显示用名称相关的工具类
 */
public class DisplayNameUtils {

	/**
	 * @brief: 该方法根据普通账户标识的类型返回该类型显示用的字符串，对规约中定义的类型进行定义
	 * @param accountType
	 *            账户类型
	 * @return 返回显示用账户类型字符串
	 */
	public static String getAccountTypeName(String accountType) {
		// A null argument skips the chain and comes back as null, so for this method the result is
		// null only when the input is null.
		if (accountType != null) {
			if (accountType.equals("1")) {
				accountType = "资金账号";
			} else if (accountType.equals("2")) {
				accountType = "股东内码";
			} else if (accountType.equals("3")) {
				accountType = "交易卡号";
			} else if (accountType.equals("4")) {
				accountType = "银行账号";
			} else if (accountType.equals("5")) {
				accountType = "证券账号";
			} else if (accountType.equals("6")) {
				accountType = "客户号";
			}
		}
		// Returns the reassigned parameter: a label for "1" through "6", otherwise the original
		// string, so "7" returns "7" and "01" returns "01".
		return accountType;
	}

	/**
	 * Returns null for null input, otherwise a new list with one entry per token, in input order.
	 * A token without a label is still added, with the code itself as its label: "1,7" gives
	 * ("1","资金账号") and ("7","7").
	 */
	public static List<TypeName> getAccountTypeList(String accountTypes) {
		List<TypeName> list = null;
		if (accountTypes != null) {
			// String.split with the default limit drops trailing empty strings, so "1,2," yields
			// two tokens. An empty input string still yields one empty token, and ",1" yields an
			// empty token followed by "1". Tokens are not trimmed, so "1, 2" produces the token "
			// 2", which getAccountTypeName does not recognise.
			String[] accountTypeArray = accountTypes.split(",");
			list = new ArrayList<TypeName>();
			for (String type : accountTypeArray) {
				String typeName = getAccountTypeName(type);
				if (typeName != null) {
					list.add(new TypeName(type, typeName));
				}
			}
		}
		return list;
	}

	/**
	 * @brief 根据指定的认证方式，返回认证方式的显示用名称
	 * @param typeNos
	 *            认证方式
	 * @return 返回显示用名称对象列表
	 */
	public static List<TypeName> getAuthTypeList(String typeNos) {
		// Null input gives a null result; any other input gives a new, possibly empty, list.
		List<TypeName> list = null;
		if (typeNos != null) {
			// Tokens must equal a code exactly. Unlike getAccountTypeList, unknown tokens such as
			// "6" or " 2" are dropped instead of echoed. Duplicates are kept, so "1,1" yields two
			// 检验码 entries.
			String[] authTypeArray = typeNos.split(",");
			list = new ArrayList<TypeName>();
			for (String type : authTypeArray) {
				// Reset for every token so that a match from an earlier iteration is never added a
				// second time.
				TypeName typeName = null;
				if (type.equals("1")) {
					typeName = new TypeName(type, "检验码");
				} else if (type.equals("2")) {
					typeName = new TypeName(type, "通讯密码");
				} else if (type.equals("3")) {
					typeName = new TypeName(type, "动态口令");
				} else if (type.equals("4")) {
					typeName = new TypeName(type, "文件证书");
				} else if (type.equals("5")) {
					typeName = new TypeName(type, "USB Key");
				}

				if (typeName != null) {
					list.add(typeName);
				}
			}
		}
		return list;
	}

	/**
	 * @brief 根据逗号分隔的交易类型字符串获取对应的类型对象
	 * @param tradeTypes
	 *            逗号分隔的交易类型
	 */
	public static List<TypeName> getTradeTypeList(String tradeTypes) {
		// Collapses raw trade-type codes into at most six display categories, each listed once, in
		// the order its first matching token appears.
		List<TypeName> list = null;
		// Declared outside the loop and reused, so each iteration must overwrite it. The else
		// branch below does this for tokens that match nothing or belong to a category already
		// listed.
		TypeName typeName = null;
		if (tradeTypes != null) {
			// The capacity of 1 is only an initial size hint; the list grows as entries are added.
			list = new ArrayList<TypeName>(1);
			// 标记各类交易是否已加入列表
			boolean[] bArray = new boolean[6];

			// Upper-casing lets "d", "h", "a", "k", "p" and "wjs" match their upper-case literals.
			// Tokens are not trimmed, so a token with surrounding spaces falls through to the else
			// branch.
			String[] tradeTypeArray = tradeTypes.toUpperCase().split(",");
			for (String type : tradeTypeArray) {
				/** 普通交易 **/
				if (!bArray[0] && (type.equals("1") || type.equals("2"))) {
					bArray[0] = true;
					// The stored code is the category code, not the input token: both "1" and "2"
					// produce code "1", and "WJS" produces code "9".
					typeName = new TypeName("1", "普通交易");
				}
				/** B股交易 **/
				else if (!bArray[1] && (type.equals("D") || type.equals("H"))) {
					bArray[1] = true;
					typeName = new TypeName("2", "B股交易");
				}
				/** 股转交易 **/
				else if (!bArray[2] && (type.equals("9") || type.equals("A"))) {
					bArray[2] = true;
					typeName = new TypeName("3", "股转交易");
				}
				/** 港股交易 **/
				else if (!bArray[3] && type.equals("K")) {
					bArray[3] = true;
					typeName = new TypeName("4", "港股交易");
				}
				/** 美股交易 **/
				else if (!bArray[4] && type.equals("P")) {
					bArray[4] = true;
					typeName = new TypeName("5", "美股交易");
				}
				/** 交易所交易 **/
				else if (!bArray[5] && type.equals("WJS")) {
					bArray[5] = true;
					typeName = new TypeName("9", "交易所交易");
				} else {
					// Clears the object left over from the previous iteration so the check below
					// does not add it again.
					typeName = null;
				}
				if (typeName != null) {
					list.add(typeName);
				}
			}
		}
		return list;
	}

	/**
	 * Unlike its sibling lookups, this one returns null for any input other than "1" or "2",
	 * including null, so callers cannot fall back to the raw code.
	 */
	public static String getEntrustDirectionName(String entrustDirection) {
		String entrustDirectionName = null;
		if (entrustDirection != null) {
			if (entrustDirection.equals("1")) {
				entrustDirectionName = "买入";
			} else if (entrustDirection.equals("2")) {
				entrustDirectionName = "卖出";
			}
		}
		return entrustDirectionName;
	}

	/**
	 * The first literal that equals the input wins. Because the comparison uses the whole string
	 * and is case-sensitive, "H", "Hd" and "h" are three different codes, and "a" differs from
	 * "A". Input without a match is returned unchanged.
	 */
	public static String getBusinessTypeName(String businessType) {
		if (businessType != null) {
			if (businessType.equals("0")) {
				businessType = "买卖";
			} else if (businessType.equals("1")) {
				businessType = "配股";
			} else if (businessType.equals("2")) {
				businessType = "转托";
			} else if (businessType.equals("3")) {
				businessType = "申购";
			} else if (businessType.equals("4")) {
				businessType = "回购";
			} else if (businessType.equals("5")) {
				businessType = "配售";
			} else if (businessType.equals("6")) {
				businessType = "指定";
			} else if (businessType.equals("7")) {
				businessType = "转股";
			} else if (businessType.equals("8")) {
				businessType = "回售";
			} else if (businessType.equals("9")) {
				businessType = "股息";
			} else if (businessType.equals("A")) {
				businessType = "深圳配售确认";
			} else if (businessType.equals("B")) {
				businessType = "配售放弃";
			} else if (businessType.equals("G")) {
				businessType = "配售冲正";
			} else if (businessType.equals("H")) {
				businessType = "特殊业务";
			} else if (businessType.equals("J")) {
				businessType = "预受要约解除";
			} else if (businessType.equals("K")) {
				businessType = "基金设红";
			} else if (businessType.equals("L")) {
				businessType = "基金申赎";
			} else if (businessType.equals("M")) {
				businessType = "跨市转托";
			} else if (businessType.equals("N")) {
				businessType = "ETF申赎";
			} else if (businessType.equals("P")) {
				businessType = "权证行权";
			} else if (businessType.equals("Q")) {
				businessType = "对手方最优价格";
			} else if (businessType.equals("R")) {
				businessType = "最优五档即时成交剩余转限价";
			} else if (businessType.equals("S")) {
				businessType = "本方最优价格";
			} else if (businessType.equals("T")) {
				businessType = "即时成交剩余撤销";
			} else if (businessType.equals("U")) {
				businessType = "最优五档即时成交剩余撤销";
			} else if (businessType.equals("V")) {
				businessType = "全额成交或撤单";
			} else if (businessType.equals("W")) {
				businessType = "基金转换";
			} else if (businessType.equals("X")) {
				businessType = "牛熊宝交易";
			} else if (businessType.equals("Y")) {
				businessType = "要约收购预受";
			} else if (businessType.equals("f")) {
				businessType = "质押出入库";
			} else if (businessType.equals("a")) {
				businessType = "意向委托";
			} else if (businessType.equals("b")) {
				businessType = "定价委托";
			} else if (businessType.equals("c")) {
				businessType = "确认委托";
			} else if (businessType.equals("d")) {
				businessType = "限价委托";
			} else if (businessType.equals("e")) {
				businessType = "互报成交确认委托";
			} else if (businessType.equals("g")) {
				businessType = "报价出入库";
			} else if (businessType.equals("h")) {
				businessType = "报价回购";
			} else if (businessType.equals("Hd")) {
				businessType = "竞价委托";
			} else if (businessType.equals("Hj")) {
				businessType = "增强限价";
			} else if (businessType.equals("Hk")) {
				businessType = "竞价限价";
			} else if (businessType.equals("Hl")) {
				// Some labels are shared by several codes ("d" and "Hl" both give 限价委托, "h" and
				// "QNE" both give 报价回购), so a label cannot be mapped back to a single code.
				businessType = "限价委托";
			} else if (businessType.equals("Hm")) {
				businessType = "市价委托";
			} else if (businessType.equals("Hn")) {
				businessType = "特别限价";
			} else if (businessType.equals("AFC")) {
				businessType = "盘后大宗收盘价委托";
			} else if (businessType.equals("AFW")) {
				businessType = "盘后大宗成交量加权平均价委托";
			} else if (businessType.equals("BIP")) {
				businessType = "国债价格招标";
			} else if (businessType.equals("BIY")) {
				businessType = "国债利率招标";
			} else if (businessType.equals("HKN")) {
				businessType = "港股订单申报";
			} else if (businessType.equals("HKO")) {
				businessType = "零股订单申报";
			} else if (businessType.equals("LFS")) {
				businessType = "上证LOF认购";
			} else if (businessType.equals("LFC")) {
				businessType = "上证LOF申购";
			} else if (businessType.equals("LFR")) {
				businessType = "上证LOF赎回";
			} else if (businessType.equals("LFT")) {
				businessType = "上证LOF转托管";
			} else if (businessType.equals("LFP")) {
				businessType = "上证LOF母基金分拆";
			} else if (businessType.equals("LFM")) {
				businessType = "上证LOF子基金合并";
			} else if (businessType.equals("OFC")) {
				businessType = "货币基金申购";
			} else if (businessType.equals("OFR")) {
				businessType = "货币基金赎回";
			} else if (businessType.equals("OPA")) {
				businessType = "限价即时全部成交否则撤单";
			} else if (businessType.equals("OPB")) {
				businessType = "市价即时成交剩余撤单";
			} else if (businessType.equals("OPC")) {
				businessType = "市价即时全部成交否则撤单";
			} else if (businessType.equals("OPD")) {
				businessType = "市价剩余转限价";
			} else if (businessType.equals("OMR")) {
				businessType = "保证金查询";
			} else if (businessType.equals("OTE")) {
				businessType = "期权行权";
			} else if (businessType.equals("OTU")) {
				businessType = "备兑证券划转";
			} else if (businessType.equals("OTT")) {
				businessType = "会员申请转处置证券账户";
			} else if (businessType.equals("R1")) {
				businessType = "担保证券提交与返还";
			} else if (businessType.equals("R2")) {
				businessType = "融券券源划拨";
			} else if (businessType.equals("R3")) {
				businessType = "现券还券划拨";
			} else if (businessType.equals("QNE")) {
				businessType = "报价回购";
			} else if (businessType.equals("QBD")) {
				businessType = "报价入库";
			} else if (businessType.equals("QBF")) {
				businessType = "报价担保资金提取";
			} else if (businessType.equals("QBW")) {
				businessType = "报价出库";
			} else if (businessType.equals("QCA")) {
				businessType = "报价回购提前购回";
			} else if (businessType.equals("QNP")) {
				businessType = "报价回购展期买入";
			} else if (businessType.equals("RNA")) {
				businessType = "约定购回补充交易";
			} else if (businessType.equals("RNB")) {
				businessType = "约定购回回补交易";
			} else if (businessType.equals("RNE")) {
				businessType = "约定购回初始交易";
			} else if (businessType.equals("RNL")) {
				businessType = "约定购回零碎股购回";
			} else if (businessType.equals("RNP")) {
				businessType = "约定购回配股权证购回";
			} else if (businessType.equals("RNR")) {
				businessType = "约定购回购回交易";
			} else if (businessType.equals("REA")) {
				businessType = "转融券出借非约定申报";
			} else if (businessType.equals("REB")) {
				businessType = "转融通借入交易";
			} else if (businessType.equals("REC")) {
				businessType = "转融券出借约定申报";
			} else if (businessType.equals("REF")) {
				businessType = "转融通保证金业务";
			} else if (businessType.equals("SPN")) {
				businessType = "股票质押初始交易";
			} else if (businessType.equals("SPS")) {
				businessType = "股票质押补充质押";
			} else if (businessType.equals("SPR")) {
				businessType = "股票质押购回交易";
			} else if (businessType.equals("SPB")) {
				businessType = "股票质押违约处置";
			} else if (businessType.equals("SPD")) {
				businessType = "股票质押部分解押";
			} else if (businessType.equals("SPT")) {
				businessType = "股票质押终止购回";
			} else if (businessType.equals("TRS")) {
				businessType = "资管份额转让";
			} else if (businessType.equals("VTE")) {
				businessType = "网络投票";
			} else if (businessType.equals("F0")) {
				businessType = "限价单";
			} else if (businessType.equals("F1")) {
				businessType = "市价单";
			} else if (businessType.equals("F2")) {
				businessType = "止损定单";
			} else if (businessType.equals("F3")) {
				businessType = "止盈定单";
			} else if (businessType.equals("F4")) {
				businessType = "限价止损定单";
			} else if (businessType.equals("F5")) {
				businessType = "限价止盈定单";
			} else if (businessType.equals("F6")) {
				businessType = "止损";
			} else if (businessType.equals("F7")) {
				businessType = "组合定单";
			} else if (businessType.equals("FA")) {
				businessType = "跨期套利确认";
			} else if (businessType.equals("FB")) {
				businessType = "持仓套保确认";
			} else if (businessType.equals("FC")) {
				businessType = "请求询价";
			} else if (businessType.equals("FD")) {
				businessType = "期权权力行使";
			} else if (businessType.equals("FE")) {
				businessType = "期权权力放弃";
			} else if (businessType.equals("FF")) {
				businessType = "双边报价";
			} else if (businessType.equals("+")) {
				businessType = "融资行权";
			} else if (businessType.equals("-")) {
				businessType = "融资行权卖券还款";
			} else if (businessType.equals("1B0")) {
				businessType = "确认买单";
			} else if (businessType.equals("1S0")) {
				businessType = "确认卖单";
			} else if (businessType.equals("1C2")) {
				businessType = "确认撤单";
			} else if (businessType.equals("0B0")) {
				businessType = "普通买单";
			} else if (businessType.equals("0S0")) {
				businessType = "普通卖单";
			} else if (businessType.equals("0C2")) {
				businessType = "普通撤单";
			}
		}
		return businessType;
	}

	/**
	 * Codes are compared as whole strings, so "10" and "11" reach their own branches instead of
	 * matching "1". Codes without a branch, such as "I" or "12", are returned unchanged.
	 */
	public static String getReportStatusName(String reportStatus) {
		if (reportStatus != null) {
			if (reportStatus.equals("0")) {
				reportStatus = "未报";
			} else if (reportStatus.equals("1")) {
				reportStatus = "待报";
			} else if (reportStatus.equals("2")) {
				reportStatus = "已报";
			} else if (reportStatus.equals("3")) {
				reportStatus = "已报待撤";
			} else if (reportStatus.equals("4")) {
				reportStatus = "部成待撤";
			} else if (reportStatus.equals("5")) {
				reportStatus = "部撤";
			} else if (reportStatus.equals("6")) {
				reportStatus = "已撤";
			} else if (reportStatus.equals("7")) {
				reportStatus = "部成";
			} else if (reportStatus.equals("8")) {
				reportStatus = "已成";
			} else if (reportStatus.equals("9")) {
				reportStatus = "废单";
			} else if (reportStatus.equals("10")) {
				reportStatus = "撤单未成";
			} else if (reportStatus.equals("11")) {
				reportStatus = "申请资金授权中";
			} else if (reportStatus.equals("A")) {
				reportStatus = "已报待改";
			} else if (reportStatus.equals("B")) {
				reportStatus = "预埋单撤单";
			} else if (reportStatus.equals("C")) {
				reportStatus = "正报";
			} else if (reportStatus.equals("D")) {
				reportStatus = "撤废";
			} else if (reportStatus.equals("E")) {
				reportStatus = "部成待改";
			} else if (reportStatus.equals("F")) {
				reportStatus = "预埋单废单";
			} else if (reportStatus.equals("G")) {
				reportStatus = "单腿成交";
			} else if (reportStatus.equals("H")) {
				reportStatus = "待审核";
			} else if (reportStatus.equals("J")) {
				reportStatus = "复核未通过";
			} else if (reportStatus.equals("U")) {
				reportStatus = "已确认待撤";
			} else if (reportStatus.equals("V")) {
				reportStatus = "已确认";
			} else if (reportStatus.equals("W")) {
				reportStatus = "待确认";
			} else if (reportStatus.equals("X")) {
				reportStatus = "预成交";
			} else if (reportStatus.equals("Y")) {
				reportStatus = "购回待确认";
			} else if (reportStatus.equals("Z")) {
				reportStatus = "已购回";
			}
		}
		return reportStatus;
	}

	/**
	 * Same pass-through rule as the other lookups: null stays null and an unmatched code such as
	 * "E" is returned as given.
	 */
	public static String getOperationTypeName(String operationType) {
		if (operationType != null) {
			if (operationType.equals("0")) {
				operationType = "买卖";
			} else if (operationType.equals("1")) {
				operationType = "查询";
			} else if (operationType.equals("2")) {
				operationType = "撤单";
			} else if (operationType.equals("3")) {
				operationType = "补单";
			} else if (operationType.equals("4")) {
				operationType = "确认";
			} else if (operationType.equals("5")) {
				operationType = "大宗";
			} else if (operationType.equals("6")) {
				operationType = "信用融资";
			} else if (operationType.equals("7")) {
				operationType = "信用融券";
			} else if (operationType.equals("8")) {
				operationType = "信用平仓";
			} else if (operationType.equals("9")) {
				operationType = "信用交易";
			} else if (operationType.equals("A")) {
				operationType = "撤单补单";
			} else if (operationType.equals("B")) {
				operationType = "组合买卖";
			} else if (operationType.equals("C")) {
				operationType = "组合转换";
			} else if (operationType.equals("D")) {
				operationType = "组合撤销";
			}
		}
		return operationType;
	}

	/**
	 * Each currency accepts either a one-character code or the ISO 4217 three-letter code: both
	 * "1" and "USD" give 美元. Matching is case-sensitive, so "usd" is returned as is, and the
	 * one-character codes "f", "l", "t", "v" and "w" are distinct from their upper-case forms.
	 */
	public static String getCurrencyName(String currency) {
		if (currency != null) {
			if (currency.equals("0") || currency.equals("CNY")) {
				currency = "人民币";
			} else if (currency.equals("1") || currency.equals("USD")) {
				currency = "美元";
			} else if (currency.equals("2") || currency.equals("HKD")) {
				currency = "港币";
			} else if (currency.equals("6") || currency.equals("AUD")) {
				currency = "澳元";
			} else if (currency.equals("E") || currency.equals("CAD")) {
				currency = "加元";
			} else if (currency.equals("M") || currency.equals("EUR")) {
				currency = "欧元";
			} else if (currency.equals("Q") || currency.equals("GBP")) {
				currency = "英镑";
			} else if (currency.equals("S") || currency.equals("IDR")) {
				currency = "印尼卢比";
			} else if (currency.equals("W") || currency.equals("JPY")) {
				currency = "日元";
			} else if (currency.equals("f") || currency.equals("MYR")) {
				currency = "令吉";
			} else if (currency.equals("l") || currency.equals("PHP")) {
				currency = "比索";
			} else if (currency.equals("t") || currency.equals("SGD")) {
				currency = "新加坡元";
			} else if (currency.equals("v") || currency.equals("THB")) {
				currency = "泰铢";
			} else if (currency.equals("w") || currency.equals("TWD")) {
				currency = "新台币";
			}
		}
		return currency;
	}

	/**
	 * Codes 1 to 8 are accepted with or without a leading zero, so "5" and "05" both give 冲转帐存.
	 * "005" matches nothing and is returned unchanged, and "Z" has only its single-character form.
	 */
	public static String getBankTransferTypeName(String bankTransferType) {
		if (bankTransferType != null) {
			if (bankTransferType.equals("1")
					|| bankTransferType.equals("01")) {
				bankTransferType = "银行转存";
			} else if (bankTransferType.equals("2")
					|| bankTransferType.equals("02")) {
				bankTransferType = "银行转取";
			} else if (bankTransferType.equals("3")
					|| bankTransferType.equals("03")) {
				bankTransferType = "查证券余额";
			} else if (bankTransferType.equals("4")
					|| bankTransferType.equals("04")) {
				bankTransferType = "查银行余额";
			} else if (bankTransferType.equals("5")
					|| bankTransferType.equals("05")) {
				bankTransferType = "冲转帐存";
			} else if (bankTransferType.equals("6")
					|| bankTransferType.equals("06")) {
				bankTransferType = "冲转帐取";
			} else if (bankTransferType.equals("7")
					|| bankTransferType.equals("07")) {
				bankTransferType = "转帐开户";
			} else if (bankTransferType.equals("8")
					|| bankTransferType.equals("08")) {
				bankTransferType = "转帐销户";
			} else if (bankTransferType.equals("Z")) {
				bankTransferType = "银行资金冻结";
			}
		}
		return bankTransferType;
	}

	/**
	 * Maps "1" through "6" to task states; any other non-null value, and null itself, is returned
	 * unchanged.
	 */
	public static String getStatusName(String status) {
		if (status != null) {
			if (status.equals("1")) {
				status = "未启动";
			} else if (status.equals("2")) {
				status = "已启动";
			} else if (status.equals("3")) {
				status = "已完成";
			} else if (status.equals("4")) {
				status = "已过期";
			} else if (status.equals("5")) {
				status = "已作废";
			} else if (status.equals("6")) {
				status = "取消中";
			}
		}
		return status;
	}

	/**
	 * "10" and "12" are matched as whole strings, so "11" has no branch and comes back as "11".
	 * Both "7" and "tzyj" produce the label HOMS.
	 */
	public static String getInstitutionTypeName(String institutionType) {
		if (institutionType != null) {
			if (institutionType.equals("1")) {
				institutionType = "A股";
			} else if (institutionType.equals("2")) {
				institutionType = "期货";
			} else if (institutionType.equals("3")) {
				institutionType = "基金公司";
			} else if (institutionType.equals("4")) {
				institutionType = "银行";
			} else if (institutionType.equals("5")) {
				institutionType = "信托公司";
			} else if (institutionType.equals("6")) {
				institutionType = "私募";
			} else if (institutionType.equals("7")) {
				institutionType = "HOMS";
			} else if (institutionType.equals("8")) {
				institutionType = "邮币卡";
			} else if (institutionType.equals("9")) {
				institutionType = "港股";
			} else if (institutionType.equals("10")) {
				institutionType = "涌金";
			} else if (institutionType.equals("12")) {
				institutionType = "PBOX";
			} else if (institutionType.equals("tzyj")) {
				institutionType = "HOMS";
			}
		}
		return institutionType;
	}

	/**
	 * There is no null check here, so equals is called on the argument directly and a null
	 * argument throws NullPointerException; callers must pass a non-null code. Unmatched codes,
	 * for example "K", are returned unchanged.
	 */
	public static String getExchangeName(String exchangeType) {
		if (exchangeType.equals("1")) {
			exchangeType = "上海";
		} else if (exchangeType.equals("2")) {
			exchangeType = "深圳";
		} else if (exchangeType.equals("1")) {
			exchangeType = "上海";
		} else if (exchangeType.equals("9")) {
			exchangeType = "特转A";
		} else if (exchangeType.equals("A")) {
			exchangeType = "特转B";
		} else if (exchangeType.equals("D")) {
			exchangeType = "上海B";
		} else if (exchangeType.equals("H")) {
			exchangeType = "深圳B";
		}
		return exchangeType;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so either one is returned unchanged
	 * without any comparison. A non-empty code other than "0", "2" or "4" is also returned as
	 * given.
	 */
	public static String getOrderStatusName(String orderStatus) {
		if (!TextUtils.isEmpty(orderStatus)) {
			if (orderStatus.equals("0")) {
				orderStatus = "成交";
			} else if (orderStatus.equals("2")) {
				orderStatus = "废单";
			} else if (orderStatus.equals("4")) {
				orderStatus = "确认";
			}
		}
		return orderStatus;

	}
}

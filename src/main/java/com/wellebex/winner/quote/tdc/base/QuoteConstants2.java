/*
 * Integer codes and one version string. Some of the codes serve as field ids in quote messages.
 * Many constants repeat a value (CODE_1, CODE_1_2, CODE_1_3 and others are all 1), so a value
 * alone cannot tell which constant was meant, and two such constants cannot both be case labels in
 * one switch. TdcQuoteManager reads market-list responses through named constants such as
 * MARKET_CODE, TYPE_NAME and CODE_20025. It writes the literals 30065, 2002, 71 and 128 directly,
 * where MARKET_LIST, CODE_2002, CODE_71 and CODE_128 hold the same values.
 */
package com.wellebex.winner.quote.tdc.base;

/**
 * 通用常量
 * 
 */
public class QuoteConstants2
{

	/**
	 * CODE_0 to CODE_3 are the first definitions of values that the suffixed constants below
	 * repeat; changing one does not change its copies.
	 */
	public static final int CODE_1 = 1;

	public static final int CODE_2 = 2;

	/**
	 * Same value as the first argument that TdcQuoteManager passes to createPacket in its
	 * market-list request, which uses a literal rather than this constant.
	 */
	public static final int CODE_3 = 3;

	/**
	 * Equal to CODE_3; the suffix only keeps the name distinct.
	 */
	public static final int CODE_3_2 = 3;

	/**
	 * Same value as the third createPacket argument in the market-list request.
	 */
	public static final int CODE_0 = 0;

	/**
	 * CODE_1_2 and CODE_2_2 repeat CODE_1 and CODE_2.
	 */
	public static final int CODE_1_2 = 1;

	public static final int CODE_2_2 = 2;

	public static final int CODE_5 = 5;

	public static final int CODE_7 = 7;
	
	public static final int CODE_8 = 8;

	/**
	 * CODE_20016 and CODE_20017 are defined again further down as CODE_20016_2 and CODE_20017_2
	 * with identical values.
	 */
	public static final int CODE_20016 = 20016;

	public static final int CODE_20017 = 20017;

	public static final int CODE_100 = 100;

	public static final int CODE_52 = 52;

	public static final int CODE_21 = 21;

	public static final int CODE_22 = 22;

	public static final int CODE_23 = 23;

	public static final int CODE_20001 = 20001;

	public static final int CODE_20002 = 20002;

	public static final int CODE_20003 = 20003;

	public static final int CODE_96 = 96;

	public static final int CODE_108 = 108;

	public static final int CODE_20005 = 20005;

	public static final int CODE_20006 = 20006;

	public static final int CODE_20007 = 20007;

	public static final int CODE_20008 = 20008;

	/**
	 * The only string constant; every other member is an int.
	 */
	public static final String VERSION = "1.0.0.1";

	/**
	 * 夏令/冬令类型
	 */
	public static final int SUMMER_TIME_FLAG = 20021;

	/**
	 * 市场分类列表
	 */
	public static final int CODE_20022 = 20022;

	public static final int CODE_20070 = 20070;

	public static final int CODE_20071 = 20071;

	/**
	 * 市场代码后缀
	 */
	public static final int TYPE_CODE_SUFFIX = 167;

	/**
	 * 分类名称
	 */
	public static final int TYPE_NAME = 20023;

	/**
	 * Read with getIntField as each type item's price unit while the market list is parsed.
	 */
	public static final int PRICE_UNIT = 20024;

	/**
	 * 交易时段
	 */
	public static final int CODE_20025 = 20025;

	/**
	 * 开始时间
	 */
	public static final int CODE_20026 = 20026;

	/**
	 * 结束时间
	 */
	public static final int CODE_20027 = 20027;

	public static final int CODE_140 = 140;

	public static final int CODE_28 = 28;

	public static final int CODE_20028 = 20028;

	public static final int CODE_20029 = 20029;

	public static final int CODE_61 = 61;

	/**
	 * CODE_1_4 and CODE_2_4 repeat 1 and 2 once more.
	 */
	public static final int CODE_1_4 = 1;

	public static final int CODE_2_4 = 2;

	public static final int CODE_20030 = 20030;

	public static final int CODE_48 = 48;

	public static final int CODE_20031 = 20031;

	public static final int CODE_20032 = 20032;

	public static final int CODE_10178 = 10178;

	public static final int CODE_10135 = 10135;

	public static final int CODE_10018 = 10018;

	public static final int CODE_31 = 31;

	public static final int CODE_332 = 332;

	public static final int CODE_20009 = 20009;

	public static final int CODE_20010 = 20010;

	public static final int CODE_20011 = 20011;

	/**
	 * A run of small values, 0 to 10, each repeating a constant defined earlier; these differ from
	 * the first ones only by their name suffix.
	 */
	public static final int CODE_0_2 = 0;

	public static final int CODE_1_3 = 1;

	public static final int CODE_2_3 = 2;

	public static final int CODE_3_3 = 3;

	public static final int CODE_4 = 4;

	public static final int CODE_5_2 = 5;

	public static final int CODE_6 = 6;

	public static final int CODE_7_2 = 7;

	public static final int CODE_8_2 = 8;

	public static final int CODE_9 = 9;

	public static final int CODE_10 = 10;

	public static final int CODE_16001 = 16001;

	public static final int CODE_20012 = 20012;

	public static final int CODE_20013 = 20013;

	public static final int CODE_20014 = 20014;

	public static final int CODE_20015 = 20015;

	/**
	 * Same values as CODE_20016 and CODE_20017 near the top.
	 */
	public static final int CODE_20016_2 = 20016;

	public static final int CODE_20017_2 = 20017;

	/**
	 * 市场代码
	 */
	public static final int MARKET_CODE = 20018;

	/**
	 * 市场名称
	 */
	public static final int MARKET_NAME = 20019;

	/**
	 * 市场日期
	 */
	public static final int MARKET_DATE = 230;

	/**
	 * 交易日期
	 */
	public static final int TRADE_DATE = 75;

	/**
	 * 市场所属时区
	 */
	public static final int TIMEZONE = 20020;
	
	/**
	 * A second run, 0 to 9, again repeating earlier small values under new suffixes.
	 */
	public static final int CODE_0_7 = 0;
	
	public static final int CODE_20040 = 20040;
	
	public static final int CODE_20041 = 20041;
	
	public static final int CODE_20042 = 20042;
	
	public static final int CODE_20043 = 20043;
	
	public static final int CODE_20044 = 20044;
	
	public static final int CODE_1_5 = 1;
	
	public static final int CODE_2_5 = 2;
	
	public static final int CODE_3_4 = 3;
	
	public static final int CODE_4_2 = 4;
	
	public static final int CODE_5_3 = 5;
	
	public static final int CODE_6_2 = 6;
	
	public static final int CODE_7_3 = 7;
	
	public static final int CODE_8_3 = 8;
	
	public static final int CODE_9_2 = 9;
	
	public static final int CODE_20046 = 20046;
	
	/**
	 * CODE_1_6 and CODE_2_6 are yet another 1 and 2 pair.
	 */
	public static final int CODE_1_6 = 1;
	
	public static final int CODE_2_6 = 2;
	
	public static final int CODE_20047 = 20047;
	
	public static final int CODE_20048 = 20048;
	
	public static final int CODE_20049 = 20049;
	
	public static final int CODE_20050 = 20050;
	
	public static final int CODE_20051 = 20051;
	
	public static final int CODE_20052 = 20052;
	
	public static final int CODE_20053 = 20053;
	
	public static final int CODE_20055 = 20055;
	
	public static final int CODE_20056 = 20056;
	
	public static final int CODE_333 = 333;
	
	public static final int CODE_10204 = 10204;
	
	public static final int CODE_49 = 49;
	
	public static final int CODE_50 = 50;
	
	public static final int CODE_8503 = 8503;
	
	public static final int CODE_387 = 387;
	
	public static final int CODE_8504 = 8504;	

	public static final int CODE_30 = 30;	
	
	public static final int CODE_20033 = 20033;
	
	public static final int CODE_20034 = 20034;
	
	public static final int CODE_10043 = 10043;
	
	public static final int CODE_10044 = 10044;
	
	public static final int CODE_10039 = 10039;
	
	public static final int CODE_10040 = 10040;
	
	public static final int CODE_10068 = 10068;
	
	public static final int CODE_10069 = 10069;
	
	public static final int CODE_44 = 44;
	
	public static final int CODE_39 = 39;
	
	public static final int CODE_73 = 73;
	
	public static final int CODE_20067 = 20067;
	
	public static final int CODE_38 = 38;
	
	public static final int CODE_20035 = 20035;
	
	public static final int CODE_20036 = 20036;
	
	public static final int CODE_20037 = 20037;
	
	public static final int CODE_20038 = 20038;
	
	public static final int CODE_20039 = 20039;	
	
	public static final int CODE_1001 = 1001;

	public static final int CODE_102 = 102;
	
	/**
	 * CODE_0_5 and CODE_1_9 add another 0 and 1 pair between the three-digit codes.
	 */
	public static final int CODE_0_5 = 0;
	
	public static final int CODE_1_9 = 1;
	
	public static final int CODE_103 = 103;
	
	public static final int CODE_104 = 104;
	
	public static final int CODE_105 = 105;
	
	public static final int CODE_106 = 106;
	
	public static final int CODE_107 = 107;
	
	public static final int CODE_109 = 109;
	
	public static final int CODE_72 = 72;
	
	/**
	 * Same value as the literal 71 that TdcQuoteManager passes to getIntField for the price
	 * precision of both markets and type items, so changing this constant does not affect that
	 * parsing.
	 */
	public static final int CODE_71 = 71;
	
	public static final int CODE_110 = 110;
	
	public static final int CODE_91 = 91;
	
	public static final int CODE_111 = 111;
	
	public static final int CODE_112 = 112;
	
	public static final int CODE_94 = 94;
	
	public static final int CODE_45 = 45;
	
	public static final int CODE_113 = 113;
	
	public static final int CODE_114 = 114;
	
	public static final int CODE_115 = 115;
	
	public static final int CODE_124 = 124;
	
	public static final int CODE_125 = 125;
	
	public static final int CODE_126 = 126;
	
	public static final int CODE_1009 = 1009;
	
	public static final int CODE_1010 = 1010;
	
	/**
	 * Same value as the literal 128 under which TdcQuoteManager reads a market's time zone code
	 * string; that literal does not follow this constant.
	 */
	public static final int CODE_128 = 128;
	
	public static final int CODE_20057 = 20057;
	
	public static final int CODE_20058 = 20058;
	
	public static final int CODE_55 = 55;
	
	public static final int CODE_10067 = 10067;
	
	public static final int CODE_20059 = 20059;
	
	public static final int CODE_20060 = 20060;
	
	public static final int CODE_20061 = 20061;
	
	/**
	 * CODE_0_3, CODE_1_7 and CODE_2_7 form another 0, 1, 2 triple.
	 */
	public static final int CODE_0_3 = 0;
	
	public static final int CODE_1_7 = 1;
	
	public static final int CODE_2_7 = 2;
	
	public static final int CODE_20062 = 20062;
	
	public static final int CODE_20063 = 20063;
	
	public static final int CODE_20064 = 20064;
	
	/**
	 * 市场列表
	 */
	public static final int MARKET_LIST = 30065;
	
	public static final int CODE_13 = 13;
	
	/**
	 * CODE_0_4, CODE_1_8 and CODE_2_8 form yet another 0, 1, 2 triple.
	 */
	public static final int CODE_0_4 = 0;
	
	public static final int CODE_1_8 = 1;
	
	public static final int CODE_2_8 = 2;
	
	public static final int CODE_50002 = 50002;
	
	public static final int CODE_20066 = 20066;
	
	public static final int CODE_34 = 34;
	
	public static final int CODE_46 = 46;
	
	public static final int CODE_95 = 95;
	
	public static final int CODE_97 = 97;
	
	public static final int CODE_99 = 99;
	
	public static final int CODE_101 = 101;
	
	public static final int CODE_1002 = 1002;
	
	public static final int CODE_10014 = 10014;
	
	public static final int CODE_20068 = 20068;
	
	public static final int CODE_20069 = 20069;
	
	/**
	 * CODE_1_10 through CODE_32 are distinct powers of two from 1 to 32. No two share a bit, so
	 * any OR of them can be split back apart with &.
	 */
	public static final int CODE_1_10 = 1;
	
	public static final int CODE_2_9 = 2;
	
	public static final int CODE_4_3 = 4;
	
	public static final int CODE_8_4 = 8;
	
	public static final int CODE_16 = 16;
	
	public static final int CODE_32 = 32;
	
	public static final int CODE_20100 = 20100;
	
	public static final int CODE_20101 = 20101;
	
	public static final int CODE_20102 = 20102;
	
	public static final int CODE_20103 = 20103;
	
	public static final int CODE_20104 = 20104;
	
	public static final int CODE_1003 = 1003;
	
	public static final int CODE_1004 = 1004;
	
	public static final int CODE_1006 = 1006;
	
	public static final int CODE_2001 = 2001;
	
	/**
	 * Same value as the second createPacket argument in the market-list request, which passes the
	 * literal 2002.
	 */
	public static final int CODE_2002 = 2002;
	
	public static final int CODE_2003 = 2003;
	
	public static final int CODE_3001 = 3001;
	
	public static final int CODE_3002 = 3002;
	
	public static final int CODE_4001 = 4001;
	
	public static final int CODE_5001 = 5001;
	
	public static final int CODE_6001 = 6001;
	
	public static final int CODE_6002 = 6002;
	
	public static final int CODE_6003 = 6003;
	
	public static final int CODE_6004 = 6004;
	
	public static final int CODE_6005 = 6005;
	
	public static final int CODE_6006 = 6006;
	
	public static final int CODE_6007 = 6007;
	
	public static final int CODE_7001 = 7001;
	
	public static final int CODE_8001 = 8001;
	
	public static final int CODE_8002 = 8002;
	
	/**
	 * CODE_1_11 and CODE_0_6 close the class with one more 1 and 0.
	 */
	public static final int CODE_1_11 = 1;

	public static final int CODE_0_6 = 0;
}

/*
 * Gathers page code strings as public static final String fields in one class with no methods, so
 * other code can refer to each code by a field name instead of a literal. Most values are
 * hyphen-separated numbers. Most field names are code_ followed by the value with hyphens turned
 * into underscores, and a few fields hold plain word values instead. Every field is a compile-time
 * constant, so its value is copied into each class that uses it. A changed value takes effect in a
 * using class only after that class is recompiled.
 */
package com.wellebex.winner.navigation;

/**
 * 页面编号常量
 */
public class PageCodes {
    /**
     * Fields are declared in no numeric order. For example, code_1_1 sits among the 1-20 codes and
     * code_1_2 comes after 1-20-7-3, so find a code by its name, not by its position.
     */
    public final static String code_1_16 = "1-16" ;
    public final static String code_1_17 = "1-17" ;
    public final static String code_1_17_1 = "1-17-1" ;
    public final static String code_1_18 = "1-18" ;
    public final static String code_1_18_1 = "1-18-1" ;
    /**
     * A longer code here is a shorter code's value with one more hyphen and segment appended. For
     * example, "1-18-1-1-1" extends code_1_18_1_1, and five segments is the deepest level in the
     * 1-18 group.
     */
    public final static String code_1_18_1_1 = "1-18-1-1" ;
    public final static String code_1_18_1_1_1 = "1-18-1-1-1" ;
    public final static String code_1_18_1_2 = "1-18-1-2" ;
    public final static String code_1_18_1_3 = "1-18-1-3" ;
    public final static String code_1_18_1_4 = "1-18-1-4" ;
    public final static String code_1_18_1_4_1 = "1-18-1-4-1" ;
    public final static String code_1_18_1_5 = "1-18-1-5" ;
    public final static String code_1_18_1_5_1 = "1-18-1-5-1" ;
    public final static String code_1_18_2 = "1-18-2" ;
    public final static String code_1_18_3 = "1-18-3" ;
    public final static String code_1_18_4 = "1-18-4" ;
    public final static String code_1_18_5 = "1-18-5" ;
    public final static String code_1_18_6 = "1-18-6" ;
    public final static String code_1_18_7 = "1-18-7" ;
    public final static String code_1_18_8 = "1-18-8" ;
    public final static String code_1_19 = "1-19";
    public final static String code_1_21_1 = "1-21-1" ;
    public final static String code_1_21_2 = "1-21-2";
    /**
     * As plain text, "1-21-1" is a prefix of both "1-21-10" and "1-21-1-1", so a startsWith test
     * alone cannot tell these codes apart; a segment boundary has to be checked as well.
     */
    public final static String code_1_21_10 = "1-21-10";

    public final static String code_1_19_1 = "1-19-1";
    public final static String code_1_19_2 = "1-19-2";
    public final static String code_1_19_9 = "1-19-9";
    public final static String code_1_20 = "1-20";
    public final static String code_1_20_1 = "1-20-1";
    /**
     * code_1_1, one of the shortest codes here, is declared among the 1-20 codes rather than at
     * the top.
     */
    public final static String code_1_1 = "1-1";
    public final static String code_1_20_7_4 = "1-20-7-4";
    public final static String code_1_20_8 = "1-20-8";
    public final static String code_1_20_11 = "1-20-11";
    public final static String code_1_20_11_1 = "1-20-11-1";
    /**
     * Its value extends code_1_21_4_1_4, which is declared further down. Declaration order has no
     * effect on a constant's value.
     */
    public final static String  code_1_21_4_1_4_1 = "1-21-4-1-4-1";
	/**
	 * code_1_105 is declared here, apart from code_1_104 and code_1_106 near the end of the class.
	 */
	public final static String code_1_105 = "1-105" ;
	public final static String code_1_21_4_1_4_3 = "1-21-4-1-4-3" ;
    public final static String  code_1_20_12 = "1-20-12";
    public final static String  code_1_20_13 = "1-20-13";
    public final static String code_1_20_9 = "1-20-9";
    public final static String code_1_20_14 = "1-20-14";
    public final static String code_1_21 = "1-21" ;
    /**
     * From here on most fields are written static final instead of final static. Java treats both
     * modifier orders the same.
     */
    public static final String code_1_21_4 = "1-21-4";
    public static final String code_1_21_4_1 = "1-21-4-1";
    public static final String code_1_21_4_1_1 = "1-21-4-1-1";
    public static final String code_1_21_4_1_2_1 = "1-21-4-1-2-1";
    public static final String code_1_21_4_1_2_2 = "1-21-4-1-2-2";
    public static final String code_1_21_4_1_3 = "1-21-4-1-3";
    public static final String code_1_21_4_1_3_1 = "1-21-4-1-3-1";
    public static final String code_1_21_4_1_3_2 = "1-21-4-1-3-2";
    public static final String code_1_21_4_1_4 = "1-21-4-1-4";
    public static final String code_1_21_4_1_5 = "1-21-4-1-5";
    public static final String code_1_21_4_1_5_1 = "1-21-4-1-5-1";
    public static final String code_1_21_4_1_6 = "1-21-4-1-6";
    public static final String code_1_21_4_1_6_1 = "1-21-4-1-6-1";
    public static final String code_1_21_4_1_6_2 = "1-21-4-1-6-2";
    public static final String code_1_21_4_1_6_3 = "1-21-4-1-6-3";
    public static final String code_1_21_4_1_6_4 = "1-21-4-1-6-4";
    public static final String code_1_21_4_1_6_5 = "1-21-4-1-6-5";
    /**
     * code_1_21_4_1_6_9 is declared between the 6-5 and 6-6 codes, but its value still ends in 9.
     */
    public static final String code_1_21_4_1_6_9 = "1-21-4-1-6-9";
    public static final String code_1_21_4_1_6_6 = "1-21-4-1-6-6" ;
    public static final String code_1_21_4_1_6_7 = "1-21-4-1-6-7" ;
    public static final String code_1_21_4_1_6_8 = "1-21-4-1-6-8" ;
    public static final String code_1_21_4_2 = "1-21-4-2";
    public static final String code_1_21_4_3 = "1-21-4-3";
    public static final String code_1_21_4_3_1 = "1-21-4-3-1";
    public static final String code_1_21_4_3_2 = "1-21-4-3-2" ;
    public static final String code_1_21_4_3_3 = "1-21-4-3-3";
    public static final String code_1_21_4_3_5 = "1-21-4-3-5" ;
    public static final String code_1_21_4_3_6 = "1-21-4-3-6" ;
    public static final String code_1_21_4_4 = "1-21-4-4";
    public static final String code_1_21_4_5 = "1-21-4-5";
    /**
     * The 1-20-2 to 1-20-7 codes below sit beside 1-20-7-4, 1-20-8 and 1-20-9, which were declared
     * earlier.
     */
    public final static String code_1_20_2 = "1-20-2" ;
    public final static String code_1_20_2_1 = "1-20-2-1" ;
    public final static String code_1_20_2_2 = "1-20-2-2" ;
    public final static String code_1_20_3 = "1-20-3" ;
    public final static String code_1_20_4 = "1-20-4" ;
    public final static String code_1_20_4_1 = "1-20-4-1" ;
    public final static String code_1_20_5 = "1-20-5" ;
    public final static String code_1_20_5_1 = "1-20-5-1" ;
    public final static String code_1_20_5_2 = "1-20-5-2" ;
    public final static String code_1_20_5_3 = "1-20-5-3" ;
    public final static String code_1_20_5_4 = "1-20-5-4" ;
    public final static String code_1_20_6 = "1-20-6" ;
    /**
     * Its last segment is 99, outside the 1-to-5 run of the 1-20-6 codes that follow it.
     */
    public final static String code_1_20_6_99 = "1-20-6-99" ;
    public final static String code_1_20_6_1 = "1-20-6-1" ;
    public final static String code_1_20_6_2 = "1-20-6-2" ;
    public final static String code_1_20_6_3 = "1-20-6-3" ;
    public final static String code_1_20_6_4 = "1-20-6-4" ;
    public final static String code_1_20_6_5 = "1-20-6-5" ;
    public final static String code_1_20_6_5_1 = "1-20-6-5-1" ;
    public final static String code_1_20_6_5_2 = "1-20-6-5-2" ;
    public final static String code_1_20_6_5_3 = "1-20-6-5-3" ;
    public final static String code_1_20_6_5_4 = "1-20-6-5-4" ;
    public final static String code_1_20_7 = "1-20-7" ;
    public final static String code_1_20_7_1 = "1-20-7-1" ;
    public final static String code_1_20_7_2 = "1-20-7-2" ;
    public final static String code_1_20_7_3 = "1-20-7-3" ;
    /**
     * code_1_2 is declared here, away from code_1_1 and from code_1_3_1.
     */
    public final static String code_1_2 = "1-2" ;
    /**
     * The 1-21-48, 1-21-49 and 1-21-50 groups reach five or six segments. For example,
     * code_1_21_48_1_6 holds "1-21-48-1-6".
     */
    public static final String code_1_21_48 = "1-21-48";
    public static final String code_1_21_48_1 = "1-21-48-1";
    public static final String code_1_21_48_1_1 = "1-21-48-1-1";
    public static final String code_1_21_48_1_2 = "1-21-48-1-2";
    public static final String code_1_21_48_1_3 = "1-21-48-1-3";
    public static final String code_1_21_48_1_4 = "1-21-48-1-4";
    public static final String code_1_21_48_1_5 = "1-21-48-1-5";
    public static final String code_1_21_48_1_6 = "1-21-48-1-6";
    public static final String code_1_21_48_3 = "1-21-48-3";
    public static final String code_1_21_48_4 = "1-21-48-4";
    public static final String code_1_21_48_5 = "1-21-48-5";
    public static final String code_1_21_48_6 = "1-21-48-6";
    public static final String code_1_21_49 = "1-21-49";
    public static final String code_1_21_49_1 = "1-21-49-1";
    public static final String code_1_21_49_1_1 = "1-21-49-1-1";
    public static final String code_1_21_49_1_2 = "1-21-49-1-2";
    public static final String code_1_21_49_1_3 = "1-21-49-1-3";
    public static final String code_1_21_49_1_4 = "1-21-49-1-4";
    /**
     * Within 1-21-49, the codes jump from the 1-x forms to the 4-x forms. Only the values listed
     * here have constants in this class.
     */
    public static final String code_1_21_49_4_1 = "1-21-49-4-1";
    public static final String code_1_21_49_4_2 = "1-21-49-4-2";
    public static final String code_1_21_49_4_3 = "1-21-49-4-3";
    public static final String code_1_21_49_4_4 = "1-21-49-4-4";
    public static final String code_1_21_49_4_5 = "1-21-49-4-5";
    public static final String code_1_21_50 = "1-21-50";
    public static final String code_1_21_50_1 = "1-21-50-1";
    public static final String code_1_21_50_1_1 = "1-21-50-1-1";
    /**
     * These two have six segments, yet this class declares no five-segment "1-21-50-1-2" constant
     * above them.
     */
    public static final String code_1_21_50_1_2_1 = "1-21-50-1-2-1";
    public static final String code_1_21_50_1_2_2 = "1-21-50-1-2-2";
    public static final String code_1_21_50_1_3 = "1-21-50-1-3";
    public static final String code_1_21_50_1_4 = "1-21-50-1-4";
    public static final String code_1_21_50_1_4_1 = "1-21-50-1-4-1";
    public static final String code_1_21_50_1_4_2 = "1-21-50-1-4-2";
    public static final String code_1_21_50_1_4_3 = "1-21-50-1-4-3";
    public static final String code_1_21_50_1_4_4 = "1-21-50-1-4-4";
    /**
     * The 1-21-50-9 codes form a second set under 1-21-50, beside the 1-21-50-1 set above.
     */
    public static final String code_1_21_50_9 = "1-21-50-9";
    public static final String code_1_21_50_9_1 = "1-21-50-9-1";
    public static final String code_1_21_50_9_2 = "1-21-50-9-2";
    public static final String code_1_21_50_9_3 = "1-21-50-9-3";
    public static final String code_1_21_50_9_4 = "1-21-50-9-4";
    public static final String code_1_21_50_9_5 = "1-21-50-9-5";

    /**
     * Two-segment codes from 1-22 to 1-36 follow, with some numbers skipped. Only these values
     * have constants.
     */
    public static final String code_1_22 = "1-22";
    public static final String code_1_23 = "1-23";
    public static final String code_1_23_1 = "1-23-1";
    public static final String code_1_24 = "1-24";
    public static final String code_1_25 = "1-25";
    public static final String code_1_27 = "1-27";
    public static final String code_1_28 = "1-28";
    public static final String code_1_29 = "1-29";
    public static final String code_1_32 = "1-32";
    public static final String code_1_33 = "1-33";

    public static final String code_1_34 = "1-34";
    public static final String code_1_36 = "1-36";
    public static final String code_1_48 = "1-48";
    public static final String code_1_50 = "1-50";

    /**
     * Unlike most values, these three put an underscore before the last segment, e.g. "1-50_1". A
     * string compare therefore never matches "1-50-1" or any code built by joining segments with
     * hyphens.
     */
    public static final String code_1_50_1 = "1-50_1";
    public static final String code_1_50_2 = "1-50_2";
    public static final String code_1_50_3 = "1-50_3";
    public static final String code_1_52 = "1-52";
    public static final String code_1_60 = "1-60";
    public static final String code_1_4 = "1-4";
    public static final String code_1_3_1 = "1-3-1";
    public static final String code_1_61 = "1-61";

    /**
     * The 1-82-4-1 block below repeats the segment pattern of the 1-21-4-1 block (1, 2-1, 2-2, 3,
     * 3-1, 3-2, 4, 5, 6 and so on), but its values start with 1-82 instead.
     */
    public static final String code_1_80 = "1-80";
    public static final String code_1_80_1 = "1-80-1";
    public static final String code_1_82 = "1-82";
    public static final String code_1_82_2 = "1-82-2";
    public static final String code_1_82_3 = "1-82-3";
    public static final String code_1_82_4 = "1-82-4";
    public static final String code_1_82_4_1 = "1-82-4-1";
    public static final String code_1_82_4_1_1 = "1-82-4-1-1";
    public static final String code_1_82_4_1_2_1 = "1-82-4-1-2-1";
    public static final String code_1_82_4_1_2_2 = "1-82-4-1-2-2";
    public static final String code_1_82_4_1_3 = "1-82-4-1-3";
    public static final String code_1_82_4_1_3_1 = "1-82-4-1-3-1";
    public static final String code_1_82_4_1_3_2 = "1-82-4-1-3-2";
    public static final String code_1_82_4_1_4 = "1-82-4-1-4";
    public static final String code_1_82_4_1_4_1 = "1-82-4-1-4-1";
    public static final String code_1_82_4_1_4_2 = "1-82-4-1-4-2";
    public static final String code_1_82_4_1_4_3 = "1-82-4-1-4-3";
    public static final String code_1_82_4_1_5 = "1-82-4-1-5";
    public static final String code_1_82_4_1_5_1 = "1-82-4-1-5-1";
    public static final String code_1_82_4_1_6 = "1-82-4-1-6";
    /**
     * code_1_82_4_2 is declared between code_1_82_4_1_6 and that code's six-segment extensions;
     * the order does not affect any value.
     */
    public static final String code_1_82_4_2 = "1-82-4-2";
    public static final String code_1_82_4_1_6_1 = "1-82-4-1-6-1";
    public static final String code_1_82_4_1_6_2 = "1-82-4-1-6-2";
    public static final String code_1_82_4_1_6_3 = "1-82-4-1-6-3";
    public static final String code_1_82_4_1_6_4 = "1-82-4-1-6-4";

    /**
     * 1-86-12 to 1-86-17 are declared before code_1_86 itself, and the lower 1-86 codes come
     * further down.
     */
    public static final String code_1_86_12 = "1-86-12" ;
    public static final String code_1_86_13 = "1-86-13" ;
    public static final String code_1_86_14 = "1-86-14" ;
    public static final String code_1_86 = "1-86" ;
    public static final String code_1_86_15 = "1-86-15" ;
    public static final String code_1_86_16 = "1-86-16" ;
    public static final String code_1_86_17 = "1-86-17" ;

    /**
     * Codes 1-87 to 1-91 follow, some with longer codes beneath them, such as the eight 1-88-1
     * codes.
     */
    public static final String code_1_87 = "1-87" ;
    public static final String code_1_87_1 = "1-87-1" ;
    public static final String code_1_88 = "1-88" ;
    public static final String code_1_88_1 = "1-88-1" ;
    public static final String code_1_88_1_1 = "1-88-1-1" ;
    public static final String code_1_88_1_2 = "1-88-1-2";
    public static final String code_1_88_1_3 = "1-88-1-3";
    public static final String code_1_88_1_4 = "1-88-1-4";
    public static final String code_1_88_1_5 = "1-88-1-5";
    public static final String code_1_88_1_6 = "1-88-1-6";
    public static final String code_1_88_1_7 = "1-88-1-7";
    public static final String code_1_88_1_8 = "1-88-1-8";
    public static final String code_1_88_2_1 = "1-88-2-1";
    public static final String code_1_88_3 = "1-88-3";
    public static final String code_1_89 = "1-89";
    public static final String code_1_89_1 = "1-89-1";
    public static final String code_1_90 = "1-90";
    public static final String code_1_90_1 = "1-90-1";
    public static final String code_1_91 = "1-91";


    /**
     * The 1-83-3 codes are declared before 1-83-1 and 1-83-2.
     */
    public static final String code_1_83 = "1-83";
    public static final String code_1_83_3_1 = "1-83-3-1";
    public static final String code_1_83_3_2 = "1-83-3-2";
    public static final String code_1_83_3_3 = "1-83-3-3";
    public static final String code_1_83_3_4 = "1-83-3-4";
    public static final String code_1_83_3_5 = "1-83-3-5";
    public static final String code_1_83_1 = "1-83-1" ;
    public static final String code_1_83_2 = "1-83-2";
    public static final String code_1_83_2_1 = "1-83-2-1";
    public static final String code_1_84 = "1-84";
    public static final String code_1_84_1 = "1-84-1";
    public static final String code_1_85 = "1-85";
    public static final String code_1_85_1 = "1-85-1";
    public static final String code_1_85_2 = "1-85-2";

    public static final String code_1_86_1 = "1-86-1" ;
    public static final String code_1_86_2 = "1-86-2" ;
    /**
     * code_1_86_999 sits among 1-86-1 to 1-86-11, but its last segment, 999, lies outside that
     * run.
     */
    public static final String code_1_86_999 = "1-86-999" ;
    public static final String code_1_86_3 = "1-86-3" ;
    public static final String code_1_86_4 = "1-86-4" ;
    public static final String code_1_86_5 = "1-86-5" ;
    public static final String code_1_86_6 = "1-86-6" ;
    public static final String code_1_86_7 = "1-86-7" ;
    public static final String code_1_86_8 = "1-86-8" ;
    public static final String code_1_86_9 = "1-86-9" ;
    public static final String code_1_86_10 = "1-86-10" ;
    public static final String code_1_86_11 = "1-86-11" ;


    /**
     * code_1_21_1_1 extends code_1_21_1, which is declared near the top of the class.
     */
    public static final String code_1_5 = "1-5";
    public static final String code_1_21_1_1 = "1-21-1-1";


    /**
     * code_1_4_1 extends code_1_4, which is declared next to the 1-60 and 1-61 codes.
     */
    public static final String code_1_4_1 = "1-4-1";
    /**
     * This field holds its own name as text rather than a numeric code, as do stock_query,
     * stock_other and home_channel_forward below.
     */
    public final static String STOCK_PROTOCOL_SIGN="STOCK_PROTOCOL_SIGN";

    public static final String code_1_21_32 = "1-21-32";

    public static final String stock_query = "stock_query";

    public static final String stock_other = "stock_other";

    /**
     * code_9_889 and code_5_1 further down are the only numeric codes here whose first segment is
     * not 1.
     */
    public static final String code_9_889 = "9-889";

    public static final String code_1_98 = "1-98";

    public static final String home_channel_forward = "home_channel_forward";

    /**
     * The 1-102 to 1-107 codes are spread out; 1-105 is declared near the top of the class.
     */
    public static final String code_1_102 = "1-102" ;
    public static final String code_1_102_1 = "1-102-1" ;
    public static final String code_1_103 = "1-103" ;
    /**
     * As with the 1-50 codes, these two put an underscore before the last segment, giving
     * "1-103_1" and "1-103_2".
     */
    public static final String code_1_103_1 = "1-103_1" ;
    public static final String code_1_103_2 = "1-103_2" ;
    public static final String code_1_104 = "1-104" ;
	public static final String code_1_106 = "1-106" ;
    public static final String code_1_107 = "1-107" ;

    /**
     * Codes 1-92 to 1-97 and their longer forms follow, up to four segments as in code_1_93_4_1.
     */
    public static final String code_1_92 = "1-92" ;
    public static final String code_1_92_2 = "1-92-2" ;
    public static final String code_1_92_2_1 = "1-92-2-1" ;
    public static final String code_1_92_2_2 = "1-92-2-2" ;
    public static final String code_1_92_2_3 = "1-92-2-3" ;
    public static final String code_1_92_2_4 = "1-92-2-4" ;
    public static final String code_1_93 = "1-93" ;
    public static final String code_1_93_1 = "1-93-1" ;
    public static final String code_1_93_2 = "1-93-2" ;
    public static final String code_1_93_3 = "1-93-3" ;
    public static final String code_1_93_4 = "1-93-4" ;
    public static final String code_1_93_4_1 = "1-93-4-1" ;
    public static final String code_1_94 = "1-94" ;
    public static final String code_1_94_1 = "1-94-1" ;
    public static final String code_1_94_2 = "1-94-2" ;
    public static final String code_1_94_3 = "1-94-3" ;
    public static final String code_1_94_4 = "1-94-4" ;
    public static final String code_1_95_1 = "1-95-1" ;
    public static final String code_1_95_1_1 = "1-95-1-1" ;
    public static final String code_1_95_2 = "1-95-2" ;
    public static final String code_1_96_1 = "1-96-1" ;
    public static final String code_1_97 = "1-97" ;
    public static final String code_1_97_1 = "1-97-1" ;
	public static final String code_1_101 = "1-101";
	public static final String code_5_1 = "5-1" ;


    /**
     * This value extends the 1-21-4 group declared near the top of the class; only the value ties
     * it to that group.
     */
    public static final String code_1_21_4_6_2 = "1-21-4-6-2";


    /**
     * The 1-6 to 1-15 codes close the class, each with at most two further segments, as in
     * code_1_6_1_1.
     */
    public final static String code_1_6 = "1-6" ;
    public final static String code_1_6_1 = "1-6-1" ;
    public final static String code_1_6_1_1 = "1-6-1-1" ;
    public final static String code_1_6_2 = "1-6-2" ;
    public final static String code_1_6_3 = "1-6-3" ;
    public final static String code_1_6_4 = "1-6-4" ;
    public final static String code_1_6_5 = "1-6-5" ;
    public final static String code_1_6_6 = "1-6-6" ;
    public final static String code_1_7 = "1-7" ;
    public final static String code_1_7_1 = "1-7-1" ;
    public final static String code_1_8 = "1-8" ;
    public final static String code_1_8_1 = "1-8-1" ;
    public final static String code_1_9 = "1-9" ;
    public final static String code_1_10 = "1-10" ;
    public final static String code_1_10_1 = "1-10-1" ;
    public final static String code_1_11 = "1-11" ;
    public final static String code_1_13 = "1-13" ;
    public final static String code_1_14 = "1-14" ;
    public final static String code_1_14_1 = "1-14-1" ;
    public final static String code_1_15 = "1-15" ;
    public final static String code_1_15_1 = "1-15-1" ;
}

/*
 * Holds only public static final fields: hex-valued short and int codes grouped by name prefix
 * (SUB, KIND, MASK, CODE, FLAG, BIT), decimal FUNC numbers, inclusive numeric ranges with their
 * sub-blocks, and a set of text keys. Nothing here reads or combines them, so every rule about
 * their use lives in the calling code. Each field is a compile-time constant, so the compiler
 * copies its value into every class that reads it, and a changed value only takes effect in
 * callers that are recompiled too. Many fields share one numeric value across groups, so a value
 * alone does not tell which field produced it.
 */
package com.wellebex.winner.quote.market;

/** 行情模块共用的数值常量与资讯路径键 */
public class QuoteConstants2
{
	/**
	 * Each SUB_1000_n short holds the small number n written in hex, so SUB_1000_10 is 0x000A,
	 * that is 10; the same group continues with SUB_1000_0 to SUB_1000_8 at the end of the class,
	 * and 12 is never defined.
	 */
	public static final short SUB_1000_9 = 0x0009;
	public static final short SUB_1000_10 = 0x000A;
	public static final short SUB_1000_11 = 0x000B;
	public static final short SUB_1000_13 = 0x000D;
	public static final short SUB_1000_14 = 0x000E;
	public static final short SUB_1000_15 = 0x000F;
	public static final short SUB_1000_16 = 0x0010;

	/**
	 * KIND fields are shorts whose hex literal is spelled out in the name; each stays within the
	 * signed short maximum of 0x7FFF (32767), which is why no cast is needed, e.g. 0x1101 is 4353.
	 */
	public static final short KIND_1101 = 0x1101;
	public static final short KIND_1102 = 0x1102;
	public static final short KIND_1201 = 0x1201;
	public static final short KIND_1202 = 0x1202;

	/**
	 * MASK_2000 is an int, unlike the short KIND fields around it; when a short is compared with
	 * it, Java widens the short to int first, so KIND_2100 and MASK_2000 compare as 8448 against
	 * 8192.
	 */
	public static final int MASK_2000 = 0x00002000;

	public static final short KIND_2100 = 0x2100;
	public static final short KIND_2200 = 0x2200;
	public static final short KIND_2300 = 0x2300;
	public static final short KIND_2400 = 0x2400;
	public static final short KIND_2800 = 0x2800;

	/**
	 * SUB_2800_0 and SUB_2000_0 are both 0, and SUB_2000_1 equals SUB_2800_1, SUB_4100_1 and
	 * SUB_4400_1, so two fields from different SUB groups cannot both be case labels in one switch
	 * without a duplicate-label compile error.
	 */
	public static final short SUB_2800_0 = 0;
	public static final short SUB_2800_1 = 0x0001;
	public static final short SUB_2000_0 = 0;
	public static final short SUB_2000_1 = 1;
	public static final short SUB_2000_2 = 2;
	public static final short SUB_2000_3 = 3;
	public static final short SUB_2000_4 = 4;
	public static final short SUB_2000_5 = 5;
	public static final short SUB_2000_6 = 6;

	/**
	 * FLAG_ONE through FLAG_SEVEN and FLAG_TWENTY are plain decimal ints 1 to 7 and 20, spread
	 * between the groups; they are separate from the hex FLAG_00nn fields, which hold single bits.
	 */
	public static final int FLAG_ONE = 1;
	/**
	 * SUB_4300_4 and SUB_4300_5 sit apart from KIND_4300 and SUB_4300_1 to SUB_4300_3 further
	 * down; the order of declaration has no effect on compile-time constants.
	 */
	public static final short SUB_4300_4 = 0x0004;
	public static final short SUB_4300_5 = 0x0005;

	public static final short KIND_4400 = 0x4400;

	public static final short SUB_4400_1 = 0x0001;
	public static final short KIND_4500 = 0x4500;
	public static final short SUB_4500_1 = 0x0001;
	public static final short SUB_4500_4 = 0x0004;
	/**
	 * MASK_5000 (20480) is an int while KIND_5100 next to it is a short; both widen to int when
	 * compared.
	 */
	public static final int MASK_5000 = 0x00005000;
	public static final short KIND_5100 = 0x5100;
	/** 0x5100 - 0x52FF 区间起点 */
	public static final short RANGE_START_5100 = 0x5100;
	/** 0x5100 - 0x52FF 区间终点 */
	public static final short RANGE_END_52FF = 0x52FF;
	/**
	 * KIND_5110 to KIND_51F0 step by 0x10 (16) and all fifteen lie inside the inclusive range
	 * RANGE_START_5100 to RANGE_END_52FF, that is 20736 to 21247.
	 */
	public static final short KIND_5110 = 0x5110;
	public static final short KIND_5120 = 0x5120;
	public static final short KIND_5130 = 0x5130;
	public static final short KIND_5140 = 0x5140;
	public static final short KIND_5150 = 0x5150;
	public static final short KIND_5160 = 0x5160;
	public static final short KIND_5170 = 0x5170;
	public static final short KIND_5180 = 0x5180;
	public static final short KIND_5190 = 0x5190;
	public static final short KIND_51A0 = 0x51A0;
	public static final short KIND_51B0 = 0x51B0;
	public static final short KIND_51C0 = 0x51C0;
	public static final short KIND_51D0 = 0x51D0;
	public static final short KIND_51E0 = 0x51E0;
	public static final short KIND_51F0 = 0x51F0;

	/**
	 * These continue the SUB_2000 group begun above, with values 7, 8, 9, 10 and 15; 11 to 14 are
	 * never defined.
	 */
	public static final short SUB_2000_7 = 0x0007;
	public static final short SUB_2000_8 = 0x0008;
	public static final short SUB_2000_9 = 0x0009;
	public static final short SUB_2000_10 = 0x000A;
	public static final short SUB_2000_15 = 0x000F;
	/**
	 * KIND_3000 and KIND_3300 are shorts, while MASK_4000 (16384) on the following line is an int.
	 */
	public static final short KIND_3000 = 0x3000;
	public static final short KIND_3300 = 0x3300;
	public static final int MASK_4000 = 0x00004000;
	public static final short KIND_4100 = 0x4100;

	/**
	 * SUB_4100_1 to SUB_4100_8 hold 1 to 8, the same values as SUB_8000_1 to SUB_8000_8 and
	 * SUB_1000_1 to SUB_1000_8.
	 */
	public static final short SUB_4100_1 = 0x0001;
	public static final short SUB_4100_2 = 0x0002;
	public static final short SUB_4100_3 = 0x0003;
	public static final short SUB_4100_4 = 0x0004;
	public static final short SUB_4100_5 = 0x0005;
	public static final short SUB_4100_6 = 0x0006;
	public static final short SUB_4100_7 = 0x0007;
	public static final short SUB_4100_8 = 0x0008;

	/**
	 * The SUB_4200 group holds 1, 2, 3 and 5, with 4 never defined.
	 */
	public static final short KIND_4200 = 0x4200;
	public static final short SUB_4200_1 = 0x0001;
	public static final short SUB_4200_2 = 0x0002;
	public static final short SUB_4200_3 = 0x0003;
	public static final short SUB_4200_5 = 0x0005;

	public static final short KIND_4300 = 0x4300;
	public static final short SUB_4300_1 = 0x0001;
	public static final short SUB_4300_2 = 0x0002;
	public static final short SUB_4300_3 = 0x0003;

	/**
	 * FLAG_6000_0100 and FLAG_8000_0100 are both 0x0100, which is 256, the same value as MASK_0100
	 * and BIT_0100.
	 */
	public static final int FLAG_TWO = 2;
	public static final short FLAG_6000_0100 = 0x0100;
	public static final short KIND_7000 = 0x7000;
	public static final short KIND_7100 = 0x7100;
	public static final short KIND_7200 = 0x7200;
	/**
	 * MASK_8000 is 0x8000, or 32768, one more than the short maximum, so it has to be an int;
	 * MASK_A000 at the end of the class needs an explicit cast for the same reason.
	 */
	public static final int MASK_8000 = 0x00008000;
	public static final short FLAG_8000_0100 = 0x0100;
	public static final short FLAG_8000_0200 = 0x0200;
	public static final short SUB_8000_0 = 0;
	public static final short SUB_8000_1 = 1;
	public static final short SUB_8000_2 = 2;
	public static final short SUB_8000_3 = 3;
	public static final short SUB_8000_4 = 4;
	public static final short SUB_8000_5 = 5;
	public static final short SUB_8000_6 = 6;
	public static final short SUB_8000_7 = 7;
	public static final short SUB_8000_8 = 8;
	/**
	 * FLAG_8000_0300 equals FLAG_8000_0100 | FLAG_8000_0200, that is 256 + 512 = 768.
	 */
	public static final short FLAG_8000_0300 = 0x0300;
	/**
	 * MASK_9000 is 36864 and MASK_8FFE is 36862; both exceed the short maximum and are ints.
	 */
	public static final int MASK_9000 = 0x00009000;
	public static final int MASK_8FFE = 0x00008FFE;

	/**
	 * KIND_8001 is the int 32769; unlike the other KIND fields it would not fit in a short without
	 * a cast.
	 */
	public static final int KIND_8001 = 0x00008001;
	/**
	 * FLAG_0010, FLAG_0020 and FLAG_0040 are single bits worth 16, 32 and 64; FLAG_0040 holds the
	 * same value as BIT_0040 and MASK_0040.
	 */
	public static final int FLAG_0010 = 0x0010;
	public static final int FLAG_0020 = 0x0020;
	public static final int FLAG_0040 = 0x0040;
	/**
	 * In every CODE field the high byte and low byte can be taken apart with (v >> 8) and (v &
	 * 0xFF), e.g. CODE_0103 gives 1 and 3.
	 */
	public static final int CODE_0101 = 0x0101;
	public static final int CODE_0102 = 0x0102;
	public static final int CODE_0103 = 0x0103;
	/**
	 * KIND_5210 lies inside the 0x5100 to 0x52FF range, while KIND_5300 and KIND_5400 lie above
	 * RANGE_END_52FF.
	 */
	public static final short KIND_5210 = 0x5210;
	public static final short KIND_5300 = 0x5300;
	public static final short KIND_5400 = 0x5400;

	/**
	 * SUB_0310 to SUB_0460 step by 0x10 (16), covering 784 to 1120 with no gaps.
	 */
	public static final short SUB_0310 = 0x0310;
	public static final short SUB_0320 = 0x0320;
	public static final short SUB_0330 = 0x0330;
	public static final short SUB_0340 = 0x0340;
	public static final short SUB_0350 = 0x0350;

	public static final short SUB_0360 = 0x0360;
	public static final short SUB_0370 = 0x0370;
	public static final short SUB_0380 = 0x0380;
	public static final short SUB_0390 = 0x0390;
	public static final short SUB_03A0 = 0x03A0;
	public static final short SUB_03B0 = 0x03B0;
	public static final short SUB_03C0 = 0x03C0;
	public static final short SUB_03D0 = 0x03D0;
	public static final short SUB_03E0 = 0x03E0;
	public static final short SUB_03F0 = 0x03F0;
	public static final short SUB_0400 = 0x0400;
	public static final short SUB_0410 = 0x0410;
	public static final short SUB_0420 = 0x0420;
	public static final short SUB_0430 = 0x0430;
	public static final short SUB_0440 = 0x0440;
	public static final short SUB_0450 = 0x0450;
	public static final short SUB_0460 = 0x0460;
	/**
	 * MASK_6000 (24576) is an int, while the SUB fields around it are shorts.
	 */
	public static final int MASK_6000 = 0x00006000;

	/**
	 * The CODE fields in this block are declared out of numeric order; CODE_0303 to CODE_0309
	 * appear before CODE_0301 and CODE_0302.
	 */
	public static final int FLAG_THREE = 3;
	public static final int CODE_0303 = 0x0303;
	public static final int CODE_0304 = 0x0304;
	public static final int CODE_0305 = 0x0305;
	public static final int CODE_0306 = 0x0306;
	public static final int CODE_0307 = 0x0307;
	public static final int CODE_0308 = 0x0308;
	public static final int CODE_0309 = 0x0309;
	public static final int CODE_0401 = 0x0401;
	public static final int CODE_0402 = 0x0402;
	public static final int CODE_0403 = 0x0403;
	public static final int CODE_0404 = 0x0404;
	public static final int CODE_0405 = 0x0405;
	public static final int CODE_0406 = 0x0406;
	/**
	 * CODE_040F and CODE_0411 jump past 0x0407 to 0x040E and 0x0410; CODE_040A to CODE_040D are
	 * declared further down.
	 */
	public static final int CODE_040F = 0x040F;
	public static final int CODE_0411 = 0x0411;
	public static final int CODE_0501 = 0x0501;
	public static final int CODE_0502 = 0x0502;
	public static final int CODE_0503 = 0x0503;
	public static final int CODE_0504 = 0x0504;
	public static final int CODE_0505 = 0x0505;
	public static final int CODE_0506 = 0x0506;
	public static final int CODE_0507 = 0x0507;
	public static final int CODE_0601 = 0x0601;
	public static final int CODE_0602 = 0x0602;
	public static final int CODE_0603 = 0x0603;
	public static final int CODE_0604 = 0x0604;
	/**
	 * CODE_0104 to CODE_010C run in sequence, then skip to 0x010E, 0x0121 and 0x0132.
	 */
	public static final int CODE_0104 = 0x0104;
	public static final int CODE_0105 = 0x0105;
	public static final int CODE_0106 = 0x0106;
	public static final int CODE_0107 = 0x0107;
	public static final int CODE_0108 = 0x0108;
	public static final int CODE_0109 = 0x0109;
	public static final int CODE_010A = 0x010A;
	public static final int CODE_010B = 0x010B;
	public static final int CODE_010C = 0x010C;
	public static final int CODE_010E = 0x010E;
	public static final int CODE_0121 = 0x0121;
	public static final int CODE_0132 = 0x0132;
	/**
	 * CODE_020F is declared ahead of CODE_0201 to CODE_020A, and CODE_030B ahead of CODE_0301 and
	 * CODE_0302.
	 */
	public static final int CODE_020F = 0x020F;
	public static final int CODE_0201 = 0x0201;
	public static final int CODE_0202 = 0x0202;
	public static final int CODE_0203 = 0x0203;
	public static final int CODE_0204 = 0x0204;
	public static final int CODE_0205 = 0x0205;
	public static final int CODE_0206 = 0x0206;
	public static final int CODE_0207 = 0x0207;
	public static final int CODE_0208 = 0x0208;
	public static final int CODE_0209 = 0x0209;
	public static final int CODE_020A = 0x020A;
	public static final int CODE_030B = 0x030B;
	public static final int CODE_0301 = 0x0301;
	public static final int CODE_0302 = 0x0302;

	public static final int FLAG_FOUR = 4;
	/**
	 * CODE_0A0F is declared ahead of CODE_0A01, and CODE_0218 sits among the 0x0A codes.
	 */
	public static final int CODE_0A0F = 0x0A0F;
	public static final int CODE_0A01 = 0x0A01;
	/**
	 * CODE_0218 is a short among int CODE fields; its value 536 widens to int without change, but
	 * an int cannot be stored back into a short variable without a cast.
	 */
	public static final short CODE_0218 = 0x0218;
	public static final int CODE_0A02 = 0x0A02;
	public static final int CODE_0A03 = 0x0A03;
	public static final int CODE_0A04 = 0x0A04;
	public static final int CODE_0A05 = 0x0A05;
	public static final int CODE_0A06 = 0x0A06;
	public static final int CODE_0A07 = 0x0A07;
	public static final int CODE_0A08 = 0x0A08;
	public static final int CODE_0A09 = 0x0A09;
	public static final int CODE_0A0A = 0x0A0A;
	public static final int CODE_0A0B = 0x0A0B;
	public static final int CODE_0B01 = 0x0B01;
	public static final int CODE_0B02 = 0x0B02;
	public static final int CODE_0C01 = 0x0C01;
	public static final int CODE_0C02 = 0x0C02;
	public static final int CODE_0C03 = 0x0C03;
	public static final int CODE_0C04 = 0x0C04;
	public static final int CODE_0C0A = 0x0C0A;
	public static final int CODE_0E01 = 0x0E01;
	public static final int CODE_0E02 = 0x0E02;
	public static final int CODE_0E03 = 0x0E03;
	public static final int CODE_0C09 = 0x0C09;
	public static final int CODE_0D01 = 0x0D01;
	public static final int CODE_0F01 = 0x0F01;
	public static final int CODE_0605 = 0x0605;
	public static final int CODE_0606 = 0x0606;
	public static final int CODE_0607 = 0x0607;
	public static final int CODE_0608 = 0x0608;
	public static final int CODE_0609 = 0x0609;
	public static final int CODE_060A = 0x060A;
	public static final int CODE_060B = 0x060B;
	/**
	 * CODE_060C is a short, while the neighbouring CODE_060B and CODE_0612 are ints.
	 */
	public static final short CODE_060C = 0x060C;
	public static final int CODE_0612 = 0x0612;

	public static final int CODE_0702 = 0x0702;
	public static final int CODE_0703 = 0x0703;
	public static final int CODE_0704 = 0x0704;

	public static final int CODE_0705 = 0x0705;
	public static final int CODE_0706 = 0x0706;
	public static final int CODE_0801 = 0x0801;
	public static final int CODE_0802 = 0x0802;
	public static final int CODE_0803 = 0x0803;
	public static final int CODE_0804 = 0x0804;
	public static final int CODE_0805 = 0x0805;
	public static final int CODE_0806 = 0x0806;
	public static final int CODE_0807 = 0x0807;
	public static final int CODE_0901 = 0x0901;
	public static final int CODE_0902 = 0x0902;
	public static final int CODE_0903 = 0x0903;
	public static final int CODE_0904 = 0x0904;
	public static final int CODE_0905 = 0x0905;

	public static final int FLAG_FIVE = 5;
	/**
	 * BIT_0040 is 64, the same value as FLAG_0040 and MASK_0040.
	 */
	public static final int BIT_0040 = 0x0040;
	/**
	 * FLAG_0001, FLAG_0002 and FLAG_0004 are distinct single bits, so OR-ing them keeps each one
	 * readable, e.g. FLAG_0001 | FLAG_0004 is 5, and 5 & FLAG_0002 is 0.
	 */
	public static final int FLAG_0001 = 0x0001;
	public static final int FLAG_0002 = 0x0002;
	public static final int FLAG_0004 = 0x0004;
	/**
	 * BYTE_01 to BYTE_08 fit the byte range of -128 to 127; OR-ing all four gives 0x0F, which is
	 * 15.
	 */
	public static final byte BYTE_01 = 0x0001;
	public static final byte BYTE_02 = 0x0002;
	public static final byte BYTE_04 = 0x0004;
	public static final byte BYTE_08 = 0x0008;
	/**
	 * As bit patterns these shorts overlap: MASK_00C0 is MASK_0040 | MASK_0080 (192), and
	 * MASK_0030 & MASK_0050 is 0x0010, so an & test cannot tell MASK_0030 from MASK_0050; only an
	 * equality test separates them.
	 */
	public static final short MASK_0010 = 0x0010;
	public static final short MASK_00C0 = 0x00C0;
	public static final short MASK_0030 = 0x0030;
	public static final short MASK_0040 = 0x0040;
	public static final short MASK_0050 = 0x0050;
	public static final short MASK_0060 = 0x0060;
	public static final short MASK_0070 = 0x0070;
	public static final short MASK_0080 = 0x0080;
	public static final short MASK_0090 = 0x0090;
	/**
	 * Each PATH_ key holds its own Chinese descriptive text as its value, so a lookup by the key
	 * uses that exact string, and editing the text changes the key.
	 */
	public static final String PATH_SPECIAL_INFO = "资讯路径-特色资讯";
	/** 上证F10资讯路径 */
	public static final String PATH_SH_F10_INFO = "上证F10资讯路径";
	/** 深证F10资讯路径 */
	public static final String PATH_SZ_F10_INFO = "深证F10资讯路径";
	/** 期货F10资讯路径 */
	public static final String PATH_FUTURES_F10_INFO = "期货F10资讯路径";
	/** 上证分时资讯路径 */
	public static final String PATH_SH_TIME_INFO = "上证分时资讯路径";
	/** 深证分时资讯路径 */
	public static final String PATH_SZ_TIME_INFO = "深证分时资讯路径";
	/** 上证盘后资讯路径 */
	public static final String PATH_SH_AFTER_INFO = "上证盘后资讯路径";
	/** 深证盘后资讯路径 */
	public static final String PATH_SZ_AFTER_INFO = "深证盘后资讯路径";
	/**
	 * ZERO_TEXT is the string "0", not a number.
	 */
	public static final String ZERO_TEXT = "0";

	/**
	 * CODE_040A to CODE_040C are shorts, while CODE_040D below is an int.
	 */
	public static final short CODE_040A = 0x040A;
	public static final short CODE_040B = 0x040B;
	public static final short CODE_040C = 0x040C;

	/**
	 * The FUNC_50xx fields are decimal, not hex, and 5004 and 5006 are skipped.
	 */
	public static final int FUNC_5003 = 5003;
	public static final int FUNC_5005 = 5005;
	public static final int FUNC_5007 = 5007;
	public static final int FUNC_5008 = 5008;
	public static final int FUNC_5009 = 5009;
	public static final int FUNC_5010 = 5010;
	public static final int FUNC_5011 = 5011;
	public static final int FUNC_5012 = 5012;
	public static final int CODE_040D = 0x040D;
	/**
	 * BIT_0001 to BIT_8000 each set one bit, so OR-ed flags can be tested one at a time, e.g.
	 * BIT_0100 | BIT_0001 is 257 and 257 & BIT_0100 is nonzero; BIT_8000 is 32768 and fits only
	 * because the field is an int.
	 */
	public static final int BIT_0001 = 0x01;
	public static final int BIT_0002 = 0x0002;
	public static final int BIT_0004 = 0x0004;
	public static final int BIT_0008 = 0x0008;

	public static final int BIT_0100 = 0x0100;
	public static final int BIT_0200 = 0x0200;
	public static final int BIT_0400 = 0x0400;
	public static final int BIT_0800 = 0x0800;
	public static final int BIT_1000 = 0x1000;
	public static final int BIT_2000 = 0x2000;
	public static final int BIT_4000 = 0x4000;
	public static final int BIT_8000 = 0x8000;
	public static final int BIT_0010 = 0x0010;
	public static final int BIT_0020 = 0x0020;

	/**
	 * FUNC_10052 to FUNC_10078 fall inside RANGE_START_10000 to RANGE_END_10999 and, more
	 * narrowly, inside the first block, BLOCK_START_10000 to BLOCK_END_10100.
	 */
	public static final int FLAG_SIX = 6;
	public static final int FUNC_10052 = 10052;
	public static final int FUNC_10053 = 10053;
	public static final int FUNC_10054 = 10054;
	public static final int FUNC_10057 = 10057;
	public static final int FUNC_10059 = 10059;
	public static final int FUNC_10060 = 10060;
	public static final int FUNC_10055 = 10055;
	public static final int FUNC_10061 = 10061;
	public static final int FUNC_10062 = 10062;
	public static final int FUNC_10056 = 10056;
	public static final int FUNC_10063 = 10063;
	public static final int FUNC_10064 = 10064;
	public static final int FUNC_10065 = 10065;
	public static final int FUNC_10066 = 10066;
	public static final int FUNC_10067 = 10067;
	public static final int FUNC_10078 = 10078;
	public static final int FUNC_10068 = 10068;
	public static final int FUNC_10069 = 10069;
	public static final int FUNC_10070 = 10070;
	public static final int FUNC_10071 = 10071;
	public static final int FUNC_10072 = 10072;
	/**
	 * FUNC_10122 to FUNC_10127 fall in the block 10101 to 10151; FUNC_10152 equals
	 * BLOCK_START_10152.
	 */
	public static final int FUNC_10122 = 10122;
	public static final int FUNC_10124 = 10124;
	public static final int FUNC_10127 = 10127;
	public static final int FUNC_10126 = 10126;
	public static final int FUNC_10152 = 10152;

	/**
	 * TEXT_TWO_DUPLICATE and TEXT_TWO are equal string constants; Java interns constant strings,
	 * so == on them is also true.
	 */
	public static final String TEXT_ONE = "1";
	public static final String TEXT_TWO = "2";
	public static final String TEXT_TWO_DUPLICATE = "2";
	public static final String TEXT_D = "D";
	public static final String TEXT_H = "H";
	/**
	 * FLAG_TRUE is a boolean compile-time constant, so a test on it is resolved when compiling.
	 */
	public static final boolean FLAG_TRUE = true;

	/** 10000 - 10999 区间起点 */
	public static final int RANGE_START_10000 = 10000;
	/** 10000 - 10999 区间终点 */
	public static final int RANGE_END_10999 = 10999;
	/**
	 * The blocks are inclusive and contiguous: 10000 to 10100 holds 101 numbers, and 10101 to
	 * 10151, 10152 to 10202, 10203 to 10253 and 10254 to 10304 hold 51 each; the offset of 10120
	 * in its block is 10120 - 10101 = 19.
	 */
	public static final int BLOCK_START_10000 = 10000;
	public static final int BLOCK_END_10100 = 10100;
	public static final int BLOCK_START_10101 = 10101;
	public static final int BLOCK_END_10151 = 10151;
	public static final int BLOCK_START_10152 = 10152;
	public static final int BLOCK_END_10202 = 10202;
	public static final int BLOCK_START_10203 = 10203;

	public static final int BLOCK_END_10253 = 10253;

	public static final int BLOCK_START_10254 = 10254;

	public static final int BLOCK_END_10304 = 10304;
	/** 50000 - 50999 区间起点 */
	public static final int RANGE_START_50000 = 50000;
	/** 50000 - 50999 区间终点 */
	public static final int RANGE_END_50999 = 50999;
	/**
	 * FUNC_10047 to FUNC_10051 and FUNC_10058 all fall in the first block, 10000 to 10100.
	 */
	public static final int FUNC_10047 = 10047;
	public static final int FUNC_10058 = 10058;
	public static final int FUNC_10048 = 10048;
	public static final int FUNC_10049 = 10049;
	public static final int FUNC_10050 = 10050;
	public static final int FUNC_10051 = 10051;

	/**
	 * FUNC_11000 to FUNC_11003 are above RANGE_END_10999, while FUNC_10153 to FUNC_10184 fall in
	 * the block 10152 to 10202.
	 */
	public static final int FLAG_SEVEN = 7;
	public static final int FUNC_11001 = 11001;
	public static final int FUNC_11002 = 11002;
	public static final int FUNC_11003 = 11003;
	public static final int FUNC_10153 = 10153;
	public static final int FUNC_10154 = 10154;
	public static final int FUNC_10155 = 10155;

	public static final int FUNC_10156 = 10156;
	public static final int FUNC_10157 = 10157;

	public static final int FUNC_10170 = 10170;

	public static final int FUNC_10158 = 10158;

	public static final int FUNC_10160 = 10160;

	public static final int FUNC_10159 = 10159;

	public static final int FUNC_10161 = 10161;

	public static final int FUNC_10180 = 10180;
	public static final int FUNC_10173 = 10173;
	public static final int FUNC_10176 = 10176;
	public static final int FUNC_10172 = 10172;
	public static final int FUNC_10182 = 10182;
	public static final int FUNC_10171 = 10171;
	public static final int FUNC_10177 = 10177;
	public static final int FUNC_10178 = 10178;
	public static final int FUNC_10175 = 10175;
	public static final int FUNC_10174 = 10174;
	public static final int FUNC_10179 = 10179;
	public static final int FUNC_10181 = 10181;
	/**
	 * FUNC_10182_DUPLICATE has the same value as FUNC_10182, so the two can't both be case labels
	 * in one switch.
	 */
	public static final int FUNC_10182_DUPLICATE = 10182;
	public static final int FUNC_10183 = 10183;
	public static final int FUNC_10184 = 10184;
	public static final int FUNC_11000 = 11000;

	/**
	 * FLAG_TWENTY is 20 and LIMIT_100 is 100, both plain decimal ints.
	 */
	public static final int FLAG_TWENTY = 20;
	public static final int LIMIT_100 = 100;

	public static final short MASK_1000 = 0x1000;
	/**
	 * 0xA000 is 40960, above the short maximum, so the cast stores -24576; this field therefore
	 * equals a short holding the same bits, but not the int literal 0xA000.
	 */
	public static final short MASK_A000 = (short) 0xA000;
	public static final short MASK_0100 = 0x0100;

	/**
	 * These masks match the upper byte of KIND fields, e.g. KIND_1101 & 0xFF00 equals MASK_1100,
	 * and KIND_1202 & 0xFF00 equals MASK_1200.
	 */
	public static final short MASK_1100 = 0x1100;
	public static final short MASK_1200 = 0x1200;
	public static final short MASK_1300 = 0x1300;
	public static final short MASK_1400 = 0x1400;
	public static final short MASK_1800 = 0x1800;

	/**
	 * SUB_1000_0 to SUB_1000_8 complete the SUB_1000 group declared at the top, which together
	 * covers 0 to 16 except 12.
	 */
	public static final short SUB_1000_0 = 0;
	public static final short SUB_1000_1 = 0x0001;
	public static final short SUB_1000_2 = 0x0002;
	public static final short SUB_1000_3 = 0x0003;
	public static final short SUB_1000_4 = 0x0004;
	public static final short SUB_1000_5 = 0x0005;
	public static final short SUB_1000_6 = 0x0006;
	public static final short SUB_1000_7 = 0x0007;
	public static final short SUB_1000_8 = 0x0008;
}

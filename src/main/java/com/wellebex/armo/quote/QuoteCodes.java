/*
 * Holds the quote protocol's numeric, byte, boolean and string constants as public static finals,
 * plus normalizeCode, which rewrites ten particular function numbers to other values and passes
 * every other number through unchanged. Each CODE_ name spells its decimal value, with NEG marking
 * the one negative value. A suffix such as _2 or _3 is added when another constant already has
 * that value, so names are unique but values are not. Every field is a compile-time constant, so
 * Java copies the value into each class that uses it, and a changed value only takes effect in
 * callers that are recompiled.
 */
package com.wellebex.armo.quote;

/**
 * 行情协议常量
 */
public class QuoteCodes
{
	/**
	 * A short constant holds -32768 to 32767, so values of 32768 and above, such as CODE_32768 and
	 * CODE_36864, are declared int. When a short constant is compared with an int, it widens with
	 * its sign kept.
	 */
	public static final short CODE_4354 = 4354;
	public static final short CODE_4609 = 4609;
	public static final short CODE_4610 = 4610;
	/**
	 * Declared int even though 8192 fits in a short. An int constant may still be assigned to a
	 * short variable, because it is a compile-time constant in range. It may not be passed as a
	 * short method argument without a cast.
	 */
	public static final int   CODE_8192  = 8192;
	public static final int   CODE_9729  = 9729;
	public static final int   CODE_9728  = 9728;
	public static final short CODE_8448 = 8448;
	public static final short CODE_8704 = 8704;
	public static final short CODE_8960 = 8960;
	public static final short CODE_9216 = 9216;
	public static final short CODE_10240 = 10240;
	/**
	 * CODE_0 and CODE_0_2 share a value, as do CODE_1 and CODE_1_2. The suffix only keeps the
	 * names apart, so a switch cannot list both constants of such a pair as separate case labels.
	 */
	public static final short CODE_0 = 0;
	public static final short CODE_1 = 1;
	public static final short CODE_0_2 = 0;
	public static final short CODE_1_2 = 1;
	public static final short CODE_2 = 2;
	public static final short CODE_3 = 3;
	public static final short CODE_4 = 4;
    public static final short CODE_5 = 5;
    public static final short CODE_6 = 6;
    public static final short CODE_7 = 7;
    public static final short CODE_8 = 8;
    public static final short CODE_9 = 9;
    public static final short CODE_10 = 10;
	public static final short CODE_15 = 15;
	public static final short CODE_12288 = 12288;
	public static final short CODE_4096  = 4096;
	public static final short CODE_1_3 = 1;
	public static final short CODE_4_2 = 4;
	public static final int  CODE_20480 = 20480;
	/**
	 * CODE_20736 and CODE_20736_2 are equal, so either name matches the same incoming value.
	 */
	public static final short CODE_20736 = 20736; 
	public static final short CODE_20736_2 = 20736;
	public static final short CODE_21247 = 21247;
	/**
	 * From CODE_20752 to CODE_20976 the values rise by 16 at each step. No constant holds 20992,
	 * so CODE_21008 follows a gap of 32.
	 */
	public static final short CODE_20752 = 20752;
	public static final short CODE_20768 = 20768;
	public static final short CODE_20784 = 20784;
	public static final short CODE_20800 = 20800;
	public static final short CODE_20816 = 20816;
	public static final short CODE_20832 = 20832;
	public static final short CODE_20848 = 20848;
	public static final short CODE_20864 = 20864;
	public static final short CODE_20880 = 20880;
	public static final short CODE_20896 = 20896;
	public static final short CODE_20912 = 20912;
	public static final short CODE_20928 = 20928;
	public static final short CODE_20944 = 20944;
	public static final short CODE_20960 = 20960;
	public static final short CODE_20976 = 20976;
	public static final short CODE_21008 = 21008; 
	public static final short CODE_21248 = 21248;
	public static final short CODE_21504 = 21504;
	/**
	 * CODE_784 and CODE_800 begin the run that continues with CODE_816 further down; from 784 to
	 * 1120 in steps of 16 there are 22 values.
	 */
	public static final short CODE_784  = 784;
	public static final short CODE_800  = 800;
	public static final short CODE_13056 = 13056;
	public static final short CODE_12803 = 12803;
    public static final int   CODE_16384 = 16384;
    public static final short CODE_16640 = 16640;
    public static final short CODE_1_4   = 1;
    public static final short CODE_2_2   = 2;
    public static final short CODE_3_2   = 3;
    public static final short CODE_4_3   = 4;
    public static final short CODE_5_2   = 5;
	public static final short CODE_6_2   = 6;
	public static final short CODE_7_2 = 7;
	public static final short CODE_8_2 = 8;
    public static final short CODE_16896 = 16896;
    public static final short CODE_1_5   = 1;
    public static final short CODE_2_3   = 2;
    public static final short CODE_3_3   = 3;
    public static final short CODE_5_3   = 5;
    public static final short CODE_17152 = 17152;
    public static final short CODE_1_6   = 1;
    public static final short CODE_2_4   = 2;
    public static final short CODE_3_4   = 3;
    public static final short CODE_4_4   = 4;
	public static final short CODE_5_4 = 5;
	public static final short CODE_17408 = 17408;
	public static final short CODE_1_7 = 1;
	public static final short CODE_17664 = 17664;
	/**
	 * The only negative constant here. Widened to int it stays -24576, so it never equals a value
	 * that was read as an unsigned 16-bit number in the range 0 to 65535.
	 */
	public static final short CODE_NEG_24576 = -24576;
	
    public static final short CODE_29184 = 29184;
    

    /**
     * Declared int because 32768 is one past the largest short.
     */
    public static final int CODE_32768   = 32768;
    public static final short CODE_256  = 256;
    public static final short CODE_512  = 512;
    public static final short CODE_0_3   = 0;
    public static final short CODE_1_8   = 1;
    public static final short CODE_2_5   = 2;
    public static final short CODE_3_5   = 3;
    public static final short CODE_4_5   = 4;
    public static final short CODE_5_5   = 5;
    public static final short CODE_6_3  = 6;
    public static final short CODE_7_3  = 7;
    public static final short CODE_8_3  = 8;
    public static final short CODE_768  = 768;
    /**
     * CODE_36864 and CODE_36862 are both above the short range and therefore int.
     */
    public static final int CODE_36864  = 36864;
    public static final int   CODE_36862 = 36862;
    
    /**
     * 32769 is also beyond the short range.
     */
    public static final int  CODE_32769  = 32769;
    
    /**
     * Written as six-digit hex literals; the leading zeros do not change the value, so 0x000010 is
     * 16 and 0x000101 is 257.
     */
    public static final int  CODE_16  = 0x000010;
    public static final int  CODE_32  = 0x000020;
    public static final int  CODE_64  = 0x000040;
    public static final int  CODE_257  = 0x000101;
    public static final int  CODE_258  = 0x000102;
    public static final int  CODE_259  = 0x000103;
    public static final int  CODE_260  = 0x000104;
    public static final int  CODE_261  = 0x000105;
    public static final int  CODE_262  = 0x000106;
    /**
     * CODE_816 to CODE_1120 rise by 16 at each step with no gap, twenty values in all. All of them
     * fit in a short.
     */
    public static final short CODE_816  = 816;
    public static final short CODE_832  = 832;
    public static final short CODE_848  = 848;
    public static final short CODE_864  = 864;
    public static final short CODE_880  = 880;
    public static final short CODE_896  = 896;
    public static final short CODE_912  = 912;
    public static final short CODE_928  = 928;
    public static final short CODE_944  = 944;
    public static final short CODE_960  = 960;
    public static final short CODE_976  = 976;
    public static final short CODE_992  = 992;
    public static final short CODE_1008 = 1008;
    public static final short CODE_1024 = 1024; 
    public static final short CODE_1040 = 1040; 
    public static final short CODE_1056 = 1056; 
    public static final short CODE_1072 = 1072; 
    public static final short CODE_1088 = 1088; 
    public static final short CODE_1104 = 1104; 
    public static final short CODE_1120 = 1120;
    
    /**
     * Declared int although 24576 fits in a short. CODE_256_2 and CODE_256_3 repeat the value of
     * CODE_256.
     */
    public static final int  CODE_24576   = 24576;
    public static final short CODE_256_2  = 256;
	public static final short CODE_26368  = 26368;
	public static final short CODE_24832  = 24832;
	public static final short CODE_28672  = 28672;
	public static final short CODE_28928  = 28928;
	public static final short CODE_256_3  = 256;
	/**
	 * The values 770 to 782 appear here with 780 absent, and 4865, 4868 and 4875 are interleaved
	 * among them. CODE_769 is declared separately further down. Declaration order means nothing to
	 * Java.
	 */
	public static final int CODE_4865 = 4865;
	public static final int CODE_770  = 770;
	public static final int   CODE_771  = 771;
	public static final int   CODE_772  = 772;
	public static final int CODE_4868 = 4868;
	public static final int CODE_773  = 773;
	public static final int CODE_774  = 774;
	public static final int CODE_775  = 775;
	public static final int CODE_776  = 776;
	public static final int CODE_777  = 777;
	public static final int  CODE_778  = 778;
	public static final int CODE_779  = 779;
	public static final int CODE_4875 = 4875;
	public static final int  CODE_781  = 781;
	public static final int  CODE_782  = 782;
	public static final int CODE_1025 = 1025;
	public static final int CODE_1026 = 1026;
	public static final int CODE_1027 = 1027;
	public static final int CODE_1028 = 1028;
	public static final int CODE_1029 = 1029;
	public static final int CODE_1030 = 1030;
	public static final int CODE_1039 = 1039;
	public static final int CODE_5135 = 5135;
	/**
	 * CODE_1040_2 has the same value as the short CODE_1040 but is typed int.
	 */
	public static final int CODE_1040_2 = 1040;
	public static final int CODE_1041 = 1041;
	public static final int CODE_1042 = 1042;
	
	/**
	 * The values 263 to 268 are consecutive; 270, 289 and 306 stand apart.
	 */
	public static final int  	  CODE_263 = 263;
	public static final int  CODE_264 =264;
	public static final int  CODE_265 = 265;
	public static final int    CODE_266 = 266;
	public static final int  CODE_267 = 267;
	public static final int  CODE_268 = 268;
	public static final int   CODE_270 = 270;
	public static final int   CODE_289 = 289;
	public static final int CODE_306 = 306;
	

	/**
	 * Fifteen consecutive values, from 513 to 527.
	 */
	public static final int  CODE_513 = 513;
	public static final int  CODE_514 = 514;
	public static final int  CODE_515 = 515;
	public static final int   CODE_516 = 516;
	public static final int CODE_517 = 517;
	public static final int CODE_518 = 518;
	public static final int CODE_519 = 519;
	public static final int CODE_520 = 520;
	public static final int CODE_521 = 521;
	public static final int CODE_522 = 522;
	public static final int CODE_523 = 523;
	public static final int CODE_524 = 524;
	public static final int CODE_525 = 525;
	public static final int CODE_526 = 526;
	public static final int CODE_527 = 527;
	
	public static final int CODE_4623 = 4623;
	
	public static final int CODE_769  = 769;
	/**
	 * CODE_4352 is a short; its neighbours CODE_4353 and CODE_4354 are declared elsewhere in the
	 * class.
	 */
	public static final short CODE_4352 = 4352;
	
	public static final int CODE_1795 = 1795;
	public static final int CODE_1796 = 1796;
	public static final int CODE_1797 = 1797;
	public static final int CODE_1798 = 1798;
	
	/**
	 * Seven consecutive values from 2049 to 2055, followed by five from 2305 to 2309.
	 */
	public static final int CODE_2049 = 2049;
	public static final int CODE_2050 = 2050;
	public static final int CODE_2051 = 2051;
	public static final int CODE_2052 = 2052;
	public static final int CODE_2053 = 2053;
	public static final int CODE_2054 = 2054;
	public static final int CODE_2055 = 2055;
	public static final int CODE_2305 = 2305;
	public static final int CODE_2306 = 2306;
	public static final int CODE_2307 = 2307;
	public static final int CODE_2308 = 2308;
	public static final int CODE_2309 = 2309;
	/**
	 * CODE_2575 sits ahead of the run from 2561 to 2568. That run continues with 2569 to 2571
	 * later in the class.
	 */
	public static final int CODE_2575 = 2575;
	public static final int CODE_2561 = 2561;
	/**
	 * A short among int neighbours. The related 537 and 538 are declared int further down.
	 */
	public static final short CODE_536 = 536;
	public static final int CODE_2562 = 2562;
	public static final int CODE_2563 = 2563;
	public static final int CODE_2564 = 2564;
	public static final int CODE_2565 = 2565;
	
	public static final int CODE_2566 = 2566;
	public static final int CODE_2567 = 2567;
	public static final int CODE_2568 = 2568;
	/**
	 * The values 1281 to 1287 are consecutive. After them, 1537 to 1554 are interleaved with 5633,
	 * 5635, 5644 and 5650.
	 */
	public static final int CODE_1281 = 1281;
	public static final int CODE_1282 = 1282;
	public static final int CODE_1283 = 1283;
	public static final int CODE_1284 = 1284;
	public static final int CODE_1285 = 1285;
	public static final int CODE_1286 = 1286;
	public static final int CODE_1287 = 1287;
	public static final int CODE_1537 = 1537;
	public static final int CODE_5633 = 5633;
	public static final int CODE_1538 = 1538;
	public static final int CODE_1539 = 1539;
	public static final int CODE_5635 = 5635;
	public static final int CODE_1540 = 1540;
	public static final int CODE_1541 = 1541;
	public static final int CODE_1542 = 1542;
	public static final int CODE_1543 = 1543;
	public static final int CODE_1544 = 1544;
	public static final int CODE_1545 = 1545;
	public static final int CODE_1546 = 1546;
	public static final int CODE_1547 = 1547;
	/**
	 * CODE_1548 and CODE_5644 are short, while the surrounding constants are int.
	 */
	public static final short CODE_1548 = 1548;
	public static final short CODE_5644 = 5644;
	public static final int CODE_1554 = 1554;
	public static final int CODE_5650 = 5650;
	public static final int CODE_1794 = 1794;
	public static final int CODE_5890 = 5890;
	public static final short CODE_4608 = 4608;
	public static final int CODE_5021 = 5021;
	public static final int CODE_5010 = 5010;
	public static final int CODE_5011 = 5011;
	public static final int CODE_9107 = 9107;
	public static final int CODE_5012 = 5012;
	public static final int CODE_9108 = 9108;
	public static final int CODE_5015 = 5015;
	public static final int CODE_5016 = 5016;
	public static final int CODE_1037 = 1037;
	public static final int CODE_5014 = 5014;
	
	/**
	 * Each of these is a single set bit: 1, 2, 4 and 8, then 256 up to 32768, then 16, 32 and 64.
	 * Any of them can therefore be combined with | without overlap. No constant in this group
	 * holds 128.
	 */
	public static final int CODE_1_9  = 1;
	public static final int CODE_2_6  = 2;
	public static final int CODE_4_6  = 4;
	public static final int CODE_8_4  = 8;
	public static final int CODE_256_4  = 256;
	public static final int CODE_512_2  = 512;
	public static final int CODE_1024_2  = 1024;
	public static final int CODE_2048  = 2048;
	public static final int CODE_4096_2  = 4096;
	public static final int CODE_8192_2  = 8192;
	public static final int CODE_16384_2  = 16384;
	public static final int CODE_32768_2 = 32768;
	public static final int CODE_16_2  = 16;
	public static final int CODE_32_2  = 32;
	public static final int CODE_64_2  = 64;
	/**
	 * 0x0001 is 1, the same value as CODE_1_9.
	 */
	public static final int CODE_1_10 = 0x0001;
	
	public static final int CODE_2569 = 2569;
	public static final int CODE_2570 = 2570;
	public static final int CODE_2571 = 2571;
	
	public static final int CODE_2817 = 2817;
	public static final int CODE_2818 = 2818;
	public static final int CODE_3073 = 3073;
	public static final int CODE_3074 = 3074;
	public static final int CODE_3075 = 3075;
	public static final int CODE_3076 = 3076;
	public static final int CODE_3082 = 3082;
	public static final int CODE_3585 = 3585;
	public static final int CODE_3586 = 3586;
	public static final int CODE_3587 = 3587;
	public static final int CODE_3081 = 3081;
	
	/**
	 * The hex literal 0xd01 equals 3329.
	 */
	public static final int CODE_3329 = 0xd01;
	public static final int CODE_3841 = 3841;
	
	/**
	 * These three are short, while CODE_1037 is declared int elsewhere in the class.
	 */
	public static final short CODE_1034 = 1034;
    public static final short CODE_1035 = 1035;
    public static final short CODE_1036 = 1036;
    
    public static final int CODE_5003  = 5003;
    public static final int CODE_5005  = 5005;
    public static final int CODE_5007  = 5007;
    public static final int CODE_5008  = 5008;
    public static final int CODE_5009  = 5009;
    public static final int CODE_5020  = 5020;
    
    public static final int  CODE_9105           = 9105;

	public static final short CODE_4864 = 4864;
 	
    /**
     * TYPE_2_ALT and TYPE_2 hold the same text "2". Compile-time constant strings are interned, so
     * even == between them is true.
     */
    public static final String  TYPE_2_ALT                  	  = "2";
    public static final String  TYPE_D                        = "D";
    public static final String  TYPE_H                        = "H";
    /**
     * A constant true. An if on it is resolved at compile time, so the other branch may be left
     * out of the class files of callers.
     */
    public static final boolean ENABLED                       = true;
    
    
    /**
     * CODE_10000, CODE_10000_2 and CODE_10000_3 all hold 10000.
     */
    public static final int    CODE_10000 = 10000;

    public static final int    CODE_10999 = 10999;

    public static final int    CODE_10000_2 = 10000;

    /**
     * These form consecutive pairs, 10100/10101, 10151/10152, 10202/10203 and 10253/10254, with
     * each pair 51 above the one before it. CODE_10152_2 and CODE_10254_2 repeat two of these
     * values.
     */
    public static final int    CODE_10100 = 10100;

    public static final int    CODE_10101 = 10101;

    public static final int    CODE_10151 = 10151;

    public static final int    CODE_10152 = 10152;

    public static final int    CODE_10202 = 10202;

    public static final int    CODE_10203 = 10203;

    public static final int    CODE_10253 = 10253;

    public static final int    CODE_10254 = 10254;
    
    public static final int    CODE_10254_2 = 10254;
    
	/**
	 * The values 10255 to 10261 are consecutive, and CODE_10304 stands apart.
	 */
	public static final int   CODE_10255 = 10255;
	
	public static final int   CODE_10256 = 10256;
    
	public static final int   CODE_10257 = 10257;
	
	public static final int   CODE_10258 = 10258;
	
	public static final int   CODE_10259 = 10259;
	
	public static final int   CODE_10260 = 10260;
	
	public static final int   CODE_10261 = 10261;
	
	public static final int   CODE_10304 = 10304;
	
    public static final int CODE_50000  = 50000;
    
    public static final int CODE_50999 = 50999;
    
    public static final int CODE_2_7 = 2;
    
    public static final int CODE_4_7 = 4;

    /**
     * Byte constants hold -128 to 127. The values 1, 2, 4 and 8 are distinct single bits.
     */
    public static final byte CODE_1_11 = 1;

    public static final byte CODE_2_8 = 2;

    public static final byte CODE_4_8 = 4;
    
    public static final byte CODE_8_5 = 8;
    /**
     * Shorts that are multiples of 16 from 16 to 144, except 32, plus 192. An int CODE_32 is
     * declared earlier in the class.
     */
    public static final short CODE_16_3 = 16;
    public static final short CODE_192 = 192;
    public static final short CODE_48 = 48;
    public static final short CODE_64_3 = 64;
    public static final short CODE_80 = 80;
    public static final short CODE_96 = 96;

    public static final short CODE_112 = 112;
    public static final short CODE_128 = 128;
    public static final short CODE_144 = 144;
    
    /**
     * Fixed Chinese text labels. A match against them depends on the exact characters, spaces and
     * hyphens included.
     */
    public static final String PATH_1 = "资讯路径-特色资讯";
  	public static final String PATH_2 = "上证F10资讯路径";
  	public static final String PATH_3 = "深证F10资讯路径";
  	public static final String PATH_4 = "期货F10资讯路径";
  	public static final String PATH_5 = "上证分时资讯路径";
  	public static final String PATH_6 = "深证分时资讯路径";
  	public static final String PATH_7 = "上证盘后资讯路径";
  	public static final String PATH_8 = "深证盘后资讯路径";
    
  	/**
  	 * Single-character digit strings. TYPE_2 repeats the text of TYPE_2_ALT.
  	 */
  	public static final String TYPE_0 = "0";
  	public static final String TYPE_1 = "1";
  	public static final String TYPE_2 = "2";

  	public static final short CODE_5120 = 5120;

  	public static final int CODE_10072 = 10072;
  	/**
  	 * 10122 is one of the inputs that normalizeCode rewrites, to 10033.
  	 */
  	public static final int   CODE_10122 = 10122;
  	public static final int	 CODE_10124 = 10124;
  	public static final int	 CODE_10127 = 10127;
  	public static final int	 CODE_10126 = 10126;
  	  	
  	/**
  	 * Values from 10152 to 10185, declared out of numeric order. CODE_10152_2 repeats the value of
  	 * CODE_10152.
  	 */
  	public static final int  CODE_10152_2 = 10152;
  	public static final int	 CODE_10153 = 10153;
  	public static final int	 CODE_10154 = 10154;
  	public static final int	 CODE_10155 = 10155;
  	public static final int  CODE_10156 = 10156;
  	public static final int	 CODE_10157 = 10157;
  	public static final int	 CODE_10170 = 10170;
  	public static final int  CODE_10158 = 10158;
  	public static final int CODE_10160 = 10160;
  	public static final int	 CODE_10159 = 10159;
  	public static final int	CODE_10161 = 10161;
  	public static final int	 CODE_10180 = 10180;
  	public static final int	 CODE_10173 = 10173;
  	public static final int	 CODE_10176 = 10176;
  	public static final int	 CODE_10172 = 10172;
  	public static final int	 CODE_10182 = 10182;
  	public static final int	 CODE_10171 = 10171;
  	public static final int	 CODE_10177 = 10177;
  	public static final int	 CODE_10178 = 10178;
  	public static final int	 CODE_10175 = 10175;
  	public static final int	 CODE_10174 = 10174;
  	
    /**
     * Nine of these values, 10049, 10050, 10053, 10054, 10057, 10059, 10060, 10067 and 10070, are
     * inputs that normalizeCode rewrites to small numbers.
     */
    public static final int   CODE_10047 = 10047;
    public static final int   CODE_10058 = 10058;
    public static final int   CODE_10048 = 10048;
    public static final int   CODE_10049 = 10049;
    public static final int   CODE_10050 = 10050;
    public static final int   CODE_10051 = 10051;
    public static final int   CODE_10052 = 10052;
    public static final int   CODE_10053 = 10053;
    public static final int   CODE_10054 = 10054;
    public static final int   CODE_10057 = 10057;
    public static final int   CODE_10059 = 10059;
    public static final int   CODE_10060 = 10060;
    public static final int   CODE_10055 = 10055;
    public static final int   CODE_10061 = 10061;
    public static final int   CODE_10062 = 10062;
    public static final int   CODE_10056 = 10056;
    public static final int   CODE_10063 = 10063;
    public static final int   CODE_10064 = 10064;
    public static final int   CODE_10065 = 10065;
    public static final int   CODE_10066 = 10066;
    public static final int   CODE_10067 = 10067;
    public static final int   CODE_10078 = 10078;
    public static final int   CODE_10068 = 10068;
    public static final int   CODE_10069 = 10069;
    public static final int   CODE_10070 = 10070;
    public static final int   CODE_10071 = 10071;

    public static final short CODE_6144 = 6144;

    public static final int   CODE_10000_3 = 10000;
    /**
     * 10033 is what normalizeCode returns for 10122.
     */
    public static final int   CODE_10033 = 10033;
    public static final int   CODE_10179 = 10179;
    public static final int   CODE_10181 = 10181;
    public static final int   CODE_10183 = 10183;
    
    public static final int   CODE_10184 = 10184;
    
    public static final int   CODE_10185 = 10185;
    
    public static final int  CODE_11000 = 11000;
    
    public static final int  CODE_11001 = 11001;
    
    public static final int  CODE_11002 = 11002;
    
    public static final int  CODE_11003 = 11003;
    
    
    public static final int   CODE_537   = 537;

    public static final int  CODE_2584  = 2584;

	public static final int CODE_538 = 538;
	
	public static final int CODE_545 = 545;
	
	public static final int CODE_546 = 546;
	
	/**
	 * The values 5, 7, 8, 9, 11, 23, 24, 25 and 28 equal what normalizeCode returns for nine of
	 * its inputs. 0, 6 and 10 are not among its results.
	 */
	public static final int CODE_0_4 = 0;
	public static final int CODE_5_6 = 5;
	public static final int CODE_6_4 = 6;
	public static final int CODE_7_4 = 7;
	public static final int CODE_8_6 = 8;
	public static final int CODE_9_2 = 9;
	public static final int CODE_10_2 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_23 = 23;
	public static final int CODE_24 = 24;
	public static final int CODE_25 = 25;
	public static final int CODE_28 = 28;
	/**
	 * The values 0 to 16 follow as shorts, with 12 absent.
	 */
	public static final short CODE_7168 = 7168;
	public static final short CODE_0_5 = 0;
	public static final short CODE_1_12 = 1;
	public static final short CODE_2_9 = 2;
	public static final short CODE_3_6 = 3;
	public static final short CODE_4_9 = 4;
	public static final short CODE_5_7 = 5;
	public static final short CODE_6_5 = 6;
	public static final short CODE_7_5 = 7;
	public static final short CODE_8_7 = 8;
	public static final short CODE_9_3 = 9;
	public static final short CODE_10_3 = 10;
	public static final short CODE_11_2 = 11;
	public static final short CODE_13 = 13;
	public static final short CODE_14 = 14;
	public static final short CODE_15_2 = 15;
	public static final short CODE_16_4 = 16;
	public static final short CODE_4353 = 4353;
	
    // 将部分功能号映射为对应代码，其余原样返回
    public static int normalizeCode(int funccode) {
        // Each test compares against one literal and returns at once, and no literal repeats, so
        // the order of the tests does not change any result. No returned value is itself one of
        // the rewritten inputs, so normalizeCode(normalizeCode(x)) equals normalizeCode(x).
        if (funccode == 10049) {
            return 9;
        }

        if (funccode == 10054) {
            return 8;
        }

        if (funccode == 10053) {
            return 7;
        }

        if (funccode == 10059) {
            return 5;
        }

        // This is the only rule whose result is not a one- or two-digit number. A value of 10033
        // passed in comes back unchanged.
        if (funccode == 10122) {
            return 10033;
        }

        if (funccode == 10070) {
            return 24;
        }

        if (funccode == 10050) {
            return 23;
        }

        if (funccode == 10057) {
            return 25;
        }

        if (funccode == 10060) {
            return 28;
        }

        if (funccode == 10067) {
            return 11;
        }

        // Every value without a rule, including zero, negatives and the rule results themselves,
        // is returned as given. For example, 10047 returns 10047 and 9 returns 9.
        return funccode;
    }

}

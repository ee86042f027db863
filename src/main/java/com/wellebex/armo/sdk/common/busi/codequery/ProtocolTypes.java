/*
 * Holds named byte constants whose names spell out their own numeric values, plus two int version
 * constants. The constants sit in several groups that are not in numeric order, so look a value up
 * by name rather than by position. Every CODE_ constant is a Java byte, limited to -128..127, and
 * the negative ones stand for 234..255 when read unsigned. All fields are compile-time constants,
 * so other classes inline them, and changing a value means recompiling the classes that read it.
 */
package com.wellebex.armo.sdk.common.busi.codequery;

public class ProtocolTypes {
	
	/**
	 * Ascending values from 27 to 54; each fits a signed byte with no cast.
	 */
	public static final byte CODE_27 = 27;
	public static final byte CODE_28 = 28;
	public static final byte CODE_29 = 29;
	public static final byte CODE_30 = 30;
	public static final byte CODE_31 = 31;
	public static final byte CODE_33 = 33;
	public static final byte CODE_34 = 34;
	public static final byte CODE_35 = 35;
    public static final byte CODE_36 = 36;
    public static final byte CODE_37 = 37;
    public static final byte CODE_38 = 38;
    public static final byte CODE_39 = 39;
    public static final byte CODE_40 = 40;
    public static final byte CODE_41 = 41;
    public static final byte CODE_42 = 42;
    public static final byte CODE_43 = 43;
    public static final byte CODE_44 = 44;
    public static final byte CODE_46 = 46;
    public static final byte CODE_47 = 47;
    public static final byte CODE_48 = 48;
    public static final byte CODE_49 = 49;
    public static final byte CODE_50 = 50;
    public static final byte CODE_51 = 51;
    public static final byte CODE_52 = 52;
    public static final byte CODE_53 = 53;
    public static final byte CODE_54 = 54;
	
	/**
	 * CODE_0 heads this group, which then resumes at 81 and climbs to 106.
	 */
	public static final byte CODE_0 = 0;
	public static final byte CODE_81 = 81;
	public static final byte CODE_82 = 82;
	public static final byte CODE_83 = 83;
	public static final byte CODE_84 = 84;
	public static final byte CODE_85 = 85;
	public static final byte CODE_86 = 86;
	public static final byte CODE_87 = 87;
    public static final byte CODE_88 = 88;
    public static final byte CODE_89 = 89;
    public static final byte CODE_90 = 90;
    public static final byte CODE_91 = 91;
    public static final byte CODE_92 = 92;
    public static final byte CODE_93 = 93;
    public static final byte CODE_94 = 94;
    public static final byte CODE_95 = 95;
    public static final byte CODE_96 = 96;
    public static final byte CODE_97 = 97;
    public static final byte CODE_98 = 98;
    public static final byte CODE_99 = 99;
    public static final byte CODE_100 = 100;
    public static final byte CODE_101 = 101;
    public static final byte CODE_102 = 102;
    public static final byte CODE_103 = 103;
    public static final byte CODE_104 = 104;
    public static final byte CODE_105 = 105;
    public static final byte CODE_106 = 106;
    
    /**
     * Values 55 to 80 are declared after the 81..106 group, so declaration order does not follow
     * numeric order.
     */
    public static final byte CODE_55 = 55;
	public static final byte CODE_56 = 56;
	public static final byte CODE_57 = 57;
	public static final byte CODE_58 = 58;
	public static final byte CODE_59 = 59;
	public static final byte CODE_60 = 60;
	public static final byte CODE_61 = 61;
	public static final byte CODE_62 = 62;
	public static final byte CODE_63 = 63;
	public static final byte CODE_64 = 64;
	public static final byte CODE_65 = 65;
	public static final byte CODE_66 = 66;
	public static final byte CODE_67 = 67;
	public static final byte CODE_68 = 68;
	public static final byte CODE_69 = 69;
	public static final byte CODE_70 = 70;
	public static final byte CODE_71 = 71;
	public static final byte CODE_72 = 72;
	public static final byte CODE_73 = 73;
	public static final byte CODE_74 = 74;
	public static final byte CODE_75 = 75;
	public static final byte CODE_76 = 76;
	public static final byte CODE_77 = 77;
	public static final byte CODE_78 = 78;
	public static final byte CODE_79 = 79;
	public static final byte CODE_80 = 80;
	
	
	/**
	 * Negative constants read back as unsigned through b & 0xFF, so CODE_NEG17 gives 256 - 17 =
	 * 239 and CODE_NEG10 gives 246.
	 */
	public static final byte CODE_1 = 1;
	public static final byte CODE_NEG17 = -17;
	public static final byte CODE_NEG10 = -10;
	public static final byte CODE_NEG11 = -11;
	public static final byte CODE_NEG12 = -12;
	public static final byte CODE_NEG13 = -13;
	public static final byte CODE_NEG14 = -14;
	public static final byte CODE_NEG15 = -15;
	public static final byte CODE_NEG16 = -16;
	public static final byte CODE_NEG18 = -18;
	public static final byte CODE_NEG20 = -20;
	public static final byte CODE_NEG21 = -21;
	public static final byte CODE_NEG22 = -22;
	/**
	 * Values 107 to 114 continue upward; no byte constant can exceed 127 without a cast, and such
	 * a cast turns 128 into -128.
	 */
	public static final byte CODE_107 = 107;
    public static final byte CODE_108 = 108;
    public static final byte CODE_109 = 109;
    public static final byte CODE_110 = 110;
    public static final byte CODE_111 = 111;
    public static final byte CODE_112 = 112;
    public static final byte CODE_113 = 113;
    public static final byte CODE_114 = 114;

    /**
     * These two are int, unlike every CODE_ constant around them.
     */
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
	/**
	 * Values 115 to 121 carry on the sequence that starts at 107; CODE_121 is the largest positive
	 * constant.
	 */
	public static final byte CODE_115 = 115;
	public static final byte CODE_116 = 116;
	public static final byte CODE_117 = 117;
	public static final byte CODE_118 = 118;
	public static final byte CODE_119 = 119;
	public static final byte CODE_120 = 120;
	public static final byte CODE_121 = 121;
	/**
	 * Read unsigned, CODE_NEG1 to CODE_NEG9 are 255 down to 247; CODE_NEG1 is the all-ones byte
	 * 0xFF.
	 */
	public static final byte CODE_NEG1 = -1;
	public static final byte CODE_NEG2 = -2;
	public static final byte CODE_NEG3 = -3;
	public static final byte CODE_NEG4 = -4;
	public static final byte CODE_NEG5 = -5;
	public static final byte CODE_NEG6 = -6;
	public static final byte CODE_NEG7 = -7;
	public static final byte CODE_NEG8 = -8;
	public static final byte CODE_NEG9 = -9;
	/**
	 * Values 2 to 15 follow; with CODE_0 and CODE_1 declared earlier, every value from 0 to 15 has
	 * a constant.
	 */
	public static final byte CODE_2 = 2;
	public static final byte CODE_3 = 3;
	public static final byte CODE_4 = 4;
	public static final byte CODE_5 = 5;
	public static final byte CODE_6 = 6;
	public static final byte CODE_7 = 7;
	public static final byte CODE_8 = 8;
	public static final byte CODE_9 = 9;
	public static final byte CODE_10 = 10;
	public static final byte CODE_11 = 11;
	public static final byte CODE_12 = 12;
	public static final byte CODE_13 = 13;
	public static final byte CODE_14 = 14;
	public static final byte CODE_15 = 15;
	
	/**
	 * Values 17 to 26 run up to the group that begins at 27.
	 */
	public static final byte CODE_17 = 17;
	public static final byte CODE_18 = 18;
	public static final byte CODE_19 = 19;
	public static final byte CODE_20 = 20;
	public static final byte CODE_21 = 21;
	public static final byte CODE_22 = 22;
	public static final byte CODE_23 = 23;
	public static final byte CODE_24 = 24;
	public static final byte CODE_25 = 25;
	public static final byte CODE_26 = 26;
	
}

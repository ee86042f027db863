/*
 * Holds display texts for one trade parameter and a settings string that parseSettings decodes
 * into three modes and an enabled flag. The texts are plain fields. Only parseSettings changes the
 * modes, the flag and the stored settings string, and the mode getters return their defaults until
 * it succeeds.
 */
package com.wellebex.winner.model;

/**
 * 类TradeSettings 描述:交易参数设置.
 */
public class TradeSettings {
    
    /**
     * These are the mode values that parseSettings produces from each pair of segments.
     */
    public static final int MODE_ONE = 1;
    
    public static final int MODE_TWO = 2;
    
    public static final int MODE_THREE = 3;
    
    public static final int MODE_FOUR = 4;
	
	/**
	 * 画面上显示的label
	 */
	private  String label;
	/**
	 * 画面上显示的Hint
	 */
	private  String hint;
	/**
	 * 画面上显示的说明提示
	 */
	private  String note;
	/**
	 * 算法说明
	 */
	private  String tip;
	/**
	 * 画面上显示的extra 现在用作指标绑定是否显示
	 */
	private  String extra;
	/**
	 * 以"|"分隔的至少7段开关值<br/>
	 * 第1、2段决定modeA，第3、4段决定modeB，第5、6段决定modeC<br/>
	 * 第7段为1时启用
	 */
	private  String settings;
	/**
     * 由第1、2段决定的模式
     */
	private  int modeA = MODE_TWO;
	
    /**
     * 由第3、4段决定的模式
     */
	private  int modeB = MODE_ONE;
    
    /**
     * 由第5、6段决定的模式
     */
	private  int modeC = MODE_TWO;
	
	/**
	 * Set only by parseSettings and only ever to true, so a later string whose seventh segment is
	 * not "1" does not clear it.
	 */
	private boolean enabled = false;
	/**
	 * @return label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label 要设置的 label
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return hint
	 */
	public String getHint() {
		return hint;
	}
	/**
	 * @param hint 要设置的 hint
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}
	/**
	 * @return note
	 */
	public String getNote() {
		return note;
	}
	/**
	 * @param note 要设置的 note
	 */
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * @return tip
	 */
	public String getTip() {
		return tip;
	}
	/**
	 * @param tip 要设置的 tip
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}
	
    /**
     * 由第1、2段决定的模式
     */
    public int getModeA() {
        return modeA;
    }

    /**
     * 由第3、4段决定的模式
     */
    public int getModeB() {
        return modeB;
    }

    /**
     * 由第5、6段决定的模式
     */
    public int getModeC() {
        return modeC;
    }
	
    
    /**
	 * @param tip 要解析的设置串
	 */
	public void parseSettings(String tip) {
	    // Null or blank input leaves every field unchanged, including the stored settings string.
	    if (tip == null || tip.trim().length() <= 0) {
	        return;
	    }
	    settings = tip;
        // The pipe is escaped because split takes a regular expression.
        String splits[] = tip.split("\\" + "|");
        // With fewer than 7 segments the string is stored, but the modes and enabled keep their
        // current values.
        if (splits.length < 7) {
        } else {
            // Each pair maps the same way: 1,0 to MODE_TWO, 0,1 to MODE_ONE, 1,1 to MODE_THREE and
            // 0,0 to MODE_FOUR; any other pair leaves that mode unchanged. For "1|1|0|1|0|0|1" the
            // result is modeA THREE, modeB ONE, modeC FOUR and enabled true.
            if (splits[0].equals("1") && splits[1].equals("0")) {
                modeA = MODE_TWO;
            } else if (splits[0].equals("0") && splits[1].equals("1")) {
                modeA = MODE_ONE;
            } else if (splits[0].equals("1") && splits[1].equals("1")) {
                modeA = MODE_THREE;
            } else if (splits[0].equals("0") && splits[1].equals("0")) {
                modeA = MODE_FOUR;
            }
            if (splits[2].equals("1") && splits[3].equals("0")) {
                modeB = MODE_TWO;
            } else if (splits[2].equals("0") && splits[3].equals("1")) {
                modeB = MODE_ONE;
            } else if (splits[2].equals("1") && splits[3].equals("1")) {
                modeB = MODE_THREE;
            } else if (splits[2].equals("0") && splits[3].equals("0")) {
                modeB = MODE_FOUR;
            }
            
            if (splits[4].equals("1") && splits[5].equals("0")) {
                modeC = MODE_TWO;
            } else if (splits[4].equals("0") && splits[5].equals("1")) {
                modeC = MODE_ONE;
            } else if (splits[4].equals("1") && splits[5].equals("1")) {
                modeC = MODE_THREE;
            } else if (splits[4].equals("0") && splits[5].equals("0")) {
                modeC = MODE_FOUR;
            }
            if (splits[6].equals("1")) { // 设置是否开启
                enabled = true;
            }
        }
	}
    
    /**
     * Null until a non-blank string has been parsed.
     */
    public String getSettings() {
        return settings;
    }
    public boolean isEnabled() {
        return enabled;
    }

	/**
	 * 设置参数显示
	 * @param er
	 */
	public void setExtra(String er) {
		this.extra = er;
	}

	/**
	 * 参数显示
	 * @return
	 */
	public String getExtra() {
		return extra;
	}
	
	
	
}

/*
 * Maps codes, sent as numbers or short strings, to their display text through a set of nested
 * enums. Each lookup method scans values() in declaration order. It returns the first constant
 * whose stored code equals the argument, or null when nothing matches, so callers must handle
 * null. IndexConditionEnum builds its descriptions from an IndexConditionKind and an
 * IndexConditionCompare when its constants are created. Where toString is overridden it returns
 * the display text rather than the constant name, so string concatenation and logging show that
 * text.
 */
package com.wellebex.winner.trade.utils;

public final class DataDictionary {
	/**
	 * 异常信息类型
	 */
	public static enum AppError {
		
		/**
		 * Codes are sparse: 5 and the gaps between 7, 1002 and 10000 have no constant, so looking
		 * them up yields null.
		 */
		ITNROUTE_ERROR("iTN内部路由错误", 1),
        REQUIRED_FIELD_MISS("必填域缺失", 2),
        UNKNOWN_FIELD_ERROR("无法识别关键域", 3),
        FIELD_FORMAT_ILLEGAL("根据规范，一个或多个域不符合格式要求", 4),
        UNCOMPATIBLE_VERSION("不兼容的版本号", 6),
        INVALID_SIGN("签名无效", 7),
        BROKERS_UNREACHABLLE("经纪商应用不可达",1002),
        BUSI_FUNC_FAIL("业务功能失败", 10000),
        TRADE_SESSION_EXPIRED("交易会话过期", 10001),
        TRADE_SESSION_INVALID("交易会话无效", 10002),
        LOGIN_FAIL("登录失败",10003),
        TRADE_SESSION_RESTRICTED("交易会话权限受限", 10006);
        
		private String mDetailMsg;
		private int mCode;
		
		private AppError(String type, int code) {
			mDetailMsg = type;
			mCode=code;
		}
		
		public String getDesc() {
			return mDetailMsg;
		}
		
		/**
		 * Overloads the implicit valueOf(String), which still resolves constant names; this one
		 * matches the numeric code, so valueOf(10001) gives TRADE_SESSION_EXPIRED and valueOf(5)
		 * gives null.
		 */
		public static AppError valueOf(int code){
			AppError[] t2Errors = AppError.values();
			for (int i = 0; i < t2Errors.length; i++) {
				if(code==t2Errors[i].mCode){
					return t2Errors[i];
				}
			}
			return null;
		}

		
		/**
		 * Returns the detail message, so name() is the only way to get the constant's identifier.
		 */
		public String toString(){
			return mDetailMsg;
		}
		
		public String getDetailMsg(){
			return mDetailMsg;
		}
		
		public int getCode(){
			return mCode;
		}
	}
	
	/**
	 * 埋单策略买入卖出类型
	 */
	public static enum EntrustBs{
		
	    /**
	     * Type codes are strings, so valueOfIntBs expects "1" or "2", not the integers 1 or 2.
	     */
	    BUY("买入","1"),
	    SELL("卖出","2");

	    private String name;
	    private String type;

	    EntrustBs(String name, String type) {
	        this.name = name;
	        this.type = type;
	    }
	    public static EntrustBs valueOfIntBs(String type){
	    	EntrustBs[] levels = EntrustBs.values();
			for (int i = 0; i < levels.length; i++) {
				// equals is called on the constant's own code, as in the other string lookups
				// below, so a null argument fails to match and the method returns null instead of
				// throwing.
				if(levels[i].type.equals(type)){
					return levels[i];
				}
			}
			return null;
	    }
	    
		public String getDesc() {
			return name;
		}
		
		public String toString(){
			return name;
		}

	    public String getType() {
	         return type;
	    }

	    public String getName() {
	        return name;
	    }
	}
	
	/**
	 * 埋单策略状态
	 */
	public static enum MaidanStatus{
		
		/**
		 * Status values start at "2" and skip "5"; any other value, including "1" or "5", makes
		 * valueOfIntStatus return null.
		 */
		STARTED("已启动","2"),
		COMPLETED("已完成","3"),
		INVALID("已作废","4"),
		CANCELING("取消中","6");

	    private String mStatusName;
	    private String mValue;

	    MaidanStatus(String statusName, String value) {
	        this.mStatusName = statusName;
	        this.mValue = value;
	    }
	    public static MaidanStatus valueOfIntStatus(String value){
	    	MaidanStatus[] status = MaidanStatus.values();
			for (int i = 0; i < status.length; i++) {
				if(status[i].mValue.equals(value)){
					return status[i];
				}
			}
			return null;
	    }
	    
		public String getDesc() {
			return mStatusName;
		}
		
		public String toString(){
			return mStatusName;
		}

		public String getStatusName() {
			return mStatusName;
		}
		
		public String getValue() {
			return mValue;
		}
	}

	/**
	 * Supplies both a word and a symbol for the comparison; IndexConditionEnum uses the word for
	 * getDesc and the symbol for getSymbolDesc.
	 */
	public static enum IndexConditionCompare{

        MORE_THAN("大于", ">"),
        LESS_THAN("小于", "<");

        private String mDesc;
        private String mSymbolDesc;

        IndexConditionCompare(String desc, String symbolDesc) {
            mDesc = desc;
            mSymbolDesc = symbolDesc;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getSymbolDesc() {
            return mSymbolDesc;
        }
    }

    /**
     * Provides the leading part of every IndexConditionEnum description.
     */
    public static enum IndexConditionKind{

        INDEX_POINT("点位"),
        INDEX_UP_PERCENT("涨幅"),
        INDEX_DOWN_PERCENT("跌幅");

        private String mDesc;

        IndexConditionKind(String desc) {
            mDesc = desc;
        }

        public String getDesc() {
            return mDesc;
        }
    }

    public static enum IndexConditionEnum{

        /**
         * The integer flag is stored only as its decimal string, so lookups must pass "1" to "4";
         * a padded form such as "01" returns null.
         */
        INDEX_POINT_FLOOR_LIMIT(1, IndexConditionKind.INDEX_POINT, IndexConditionCompare.MORE_THAN),
        INDEX_POINT_CEIL_LIMIT(2, IndexConditionKind.INDEX_POINT, IndexConditionCompare.LESS_THAN),
        INDEX_UPPERCENT_FLOOR_LIMIT(3, IndexConditionKind.INDEX_UP_PERCENT, IndexConditionCompare.MORE_THAN),
        INDEX_DOWNPERCENT_FLOOR_LIMIT(4, IndexConditionKind.INDEX_DOWN_PERCENT, IndexConditionCompare.MORE_THAN);

        private String mIndexModeFlagStr;
        private IndexConditionKind mKind;
        private IndexConditionCompare mCompare;
        private String mDesc;
        private String mSymbolDesc;

        IndexConditionEnum(int indexModeFlag, IndexConditionKind kind, IndexConditionCompare compare) {
            mIndexModeFlagStr = String.valueOf(indexModeFlag);
            mKind = kind;
            mCompare = compare;
            // Example: INDEX_POINT_FLOOR_LIMIT joins the kind text 点位 with 大于 to give 点位大于, and
            // with > to give 点位> for the symbol form.
            mDesc = mKind.getDesc() + mCompare.getDesc();
            mSymbolDesc = mKind.getDesc() + mCompare.getSymbolDesc();
        }

        public static IndexConditionEnum valueOfIndexMode(String indexModeFlagStr){
            IndexConditionEnum[] status = IndexConditionEnum.values();
            for (int i = 0; i < status.length; i++) {
                if(status[i].mIndexModeFlagStr.equals(indexModeFlagStr)){
                    return status[i];
                }
            }
            return null;
        }

        public String getDesc() {
            return mDesc;
        }

        public String getSymbolDesc() {
            return mSymbolDesc;
        }

        public String getIndexModeFlagStr() {
            return mIndexModeFlagStr;
        }

        public IndexConditionKind getKind() {
            return mKind;
        }

        public IndexConditionCompare getCompare() {
            return mCompare;
        }
    }
	
   /**
    * 埋单宝端用户类型
    * 
    */
	public static enum UserType {
    	/**
    	 * UserType and PointType do not override toString, so printing them yields the constant
    	 * name rather than the name field.
    	 */
    	OLDUSER("老用户","0"),
    	NEWUSER("新用户","1");

        private String name;
        private String type;

        UserType(String name, String type) {
            this.name = name;
            this.type = type;
        }
        public static UserType valueOfType(String type){
        	UserType[] levels = UserType.values();
			for (int i = 0; i < levels.length; i++) {
				if(levels[i].type.equals(type)){
					return levels[i];
				}
			}
			return null;
        }

        public String getType() {
             return type;
        }

        public String getName() {
            return name;
        }
    }
    
	/**
	 * 确定积分分享新闻类型
	 */
    public static enum PointType{
        
        /**
         * Point types use the non-contiguous string codes "10", "32" and "34", and valueOfType
         * matches them exactly.
         */
        INFO_SHARE_POINT("分享新闻","10"),
        INFO_SHARE_WINNERIMAGE("分享拼图","32"),
        INFO_SHARE_MAIDAN_JIQIAO("分享埋单技巧","34");

        private String name;
        private String type;

        PointType(String name, String type) {
            this.name = name;
            this.type = type;
        }
        public static PointType valueOfType(String type){
        	PointType[] levels = PointType.values();
			for (int i = 0; i < levels.length; i++) {
				if(levels[i].type.equals(type)){
					return levels[i];
				}
			}
			return null;
        }

        public String getType() {
             return type;
        }

        public String getName() {
            return name;
        }
    }

}

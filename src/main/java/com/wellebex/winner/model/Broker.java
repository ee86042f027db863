package com.wellebex.winner.model;

import java.io.Serializable;

/**
 * 类Broker
 */
public class Broker implements Serializable, Comparable<Broker> {
	
    /**
     * 证券
     */
    public static final String TYPE_SECUTRIES = "1";

    /**
     * 期货
     */
    public static final String TYPE_FUTURES = "2";

    /**
     * 基金
     */
    public static final String TYPE_FUND = "3";

    /**
     * 银行
     */
    public static final String TYPE_BANK = "4";
    
    /**
     *信托
     */
    public static final String TYPE_TRUST = "5";
    
    /**
     * 私募
     */
    public static final String TYPE_PRIVATE = "6";

    /**
     * WJS类型
     */
    public static final String TYPE_WJS = "8";

    /**
     * HOMS区间
     */
    public static final String TYPE_HOMS_QJ = "7";
    
    /**
     * HOMS意见
     */
    public static final String TYPE_HOMS_YJ = "10";
    
    /**
     * HOMS委基
     */
    public static final String TYPE_HOMS_WJ = "11";

    /**
     * 港股通
     */
    public static final String TYPE_HK = "9";
    
    /**
     * 投资研究
     */
    public static final String TYPE_TZYJ = "tzyj";
    
    /**
     * PBOX类型
     */
    public static final String TYPE_PBOX = "12";

    /**
     * 常用证券公司类型标志
     */
    private String brokerBar;   // 0：普通类型 1：常用品牌
    
    /**
     * broker类型，按值来
     */
    private String brokerType; 

    /**
     * 证券公司名称
     */
    private String name;
    
    /**
     * 证券公司信息
     */
    private String intr;
    /**
     * 证券公司id
     */
    private String id;
    
    private String connType;// 证券公司连接类型
    
    /**
     * 终端类型<br/>
     * all：旧版本<br/>
     * phone：手机版<br/>
     * pad：pad版
     */
    private String terminalOs;
    
    /**
     * 客户端版本类型<br/>
     * ver2：旧版<br/>
     * ver3：新版
     */
    private String clientVer;
    
    private String pinyin;
    
    /**
     * Defaults to 0. compareTo subtracts it directly, so it orders brokers that share a first
     * letter.
     */
    private int sort;
    
    /**
     * 常用品牌标签
     */
    public static final String BAR_HS = "1" ;
    /**
     * 普通券商列表标签
     */
    public static final String BAR_JZ = "2" ;
    /**
     * 券商搜索结果标签
     */
    public static final String BAR_JSD = "3" ;
    /**
     * 券资信息交易连接
     */
    public static final String BAR_DD = "4" ;
    /**
     *券商名录
     */
    public static final String BAR_GW = "5" ;
    /**
     *证券名录
     */
    public static final String BAR_HS_06 = "6" ;
    /**
     *ITN证券名录
     */
    public static final String BAR_ITN = "7" ;
    /**
     *证券名录里的常用券商
     */
    public static final String BAR_HS_06_SPECIAL = "8" ;
    
    /**
     * Changing this value stops Broker objects serialized with the current value from being read
     * back.
     */
    private static final long serialVersionUID = 3691326095290013220L;
    
    /**
     * Defaults to "1", so a new Broker counts as usable until setBarStatus changes it.
     */
    private String barStatus = "1";// 标签头的状态码，1为可用，0为不可用，默认为可用
    /**
     * 构造方法
     * @param brokerId brokerId
     */
    public Broker(String brokerId) {
        // The id is set only here and has no setter, so the value equals compares stays fixed for
        // the object's life.
        this.id = brokerId;
    }
    
    /**
     * @return the terminalOs
     */
    public String getTerminalOs() {
        return terminalOs;
    }
	/**
	 * @param terminalOs
	 *            the terminalOs to set
	 */
	public void setTerminalOs(String terminalOs) {
		this.terminalOs = terminalOs;
	}

    /**
     * @return the clientVer
     */
    public String getClientVer() {
        return clientVer;
    }
	/**
	 * @param clientVer
	 *            the clientVer to set
	 */
	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

    /**
     * @return the barStatus
     */
    public String getBarStatus() {
        return barStatus;
    }
	/**
	 * @param barStatus
	 *            barStatus
	 */
	public void setBarStatus(String barStatus) {
		this.barStatus = barStatus;
	}

    /**
     * @return the brokerBar
     */
    public String getBrokerBar() {
        return brokerBar;
    }
    
    /**
     * @param broketBar
     *            broker bar
     */
    public void setBrokerBar(String broketBar) {
        this.brokerBar = broketBar;
    }    
    
    /**
     * @return the brokerType
     */
    public String getBrokerType() {
		return brokerType;
	}

	/**
	 * @param brokerType the brokerType to set
	 */
	public void setBrokerType(String brokerType) {
		this.brokerType = brokerType;
	}

	/**
     * 设置证券公司名称
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置证券公司信息
     * @param intr intr
     */
    public void setIntr(String intr) {
        this.intr = intr;
    }
    
    /**
     * 取证券公司id
     * @return brokerId
     */
    public String getId() {
        return id;
    }

    /**
     * 取证券公司显示名称
     * @return name
     */
    public String getName() {
        return name;
    }
    
    /**
     * 取证券公司信息
     * @return intr
     */
    public  String getIntr() {
        return intr;
    }
    /**
     * 设置证券公司连接类型
     * @param connType
     */
    public void setConnType(String connType) {
        this.connType = connType;
    }
    
    /** 
     * 获取证券公司连接类型
     * @return connType
     */
    public String getConnType() {
        return connType;
    }
    
    /**
     * 按id比较
     * @param obj
     * @return 
     */
    @Override
    public boolean equals(Object obj) {
        
        boolean isEquals = false;
        
        // Equality uses only id; name, type and every other field are ignored. This object's id
        // must be non-null, because it is dereferenced even when obj's id is null.
        if (obj instanceof Broker) {
            Broker d = (Broker) obj;
            isEquals = id.equals(d.id);
        }
        
        return isEquals;
    }

    /**
     * 按id计算哈希值
     * @return hash code
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
    /**
     * 设置name首字
     * @param pinyin
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    /**
     * 获取name首字
     * @return pinyin
     */
    public String getPinyin() {
        return pinyin;
    }
    /**
     * 设置排序
     * @param sort
     */
    public void setSort(int sort) {
        this.sort = sort;
    }
    /**
     * 获取排序
     * @return sort
     */
    public int getSort() {
        return sort;
    }

    /**
     * 先按拼音首字，再按排序值比较
     * @param another
     * @return
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Broker another) {
        // Pinyin is compared only when both sides have one; otherwise sort alone decides. A
        // non-null pinyin must be non-empty, because charAt(0) is read.
        int firstCodeCompareSize = 0;
        if(pinyin != null && another.getPinyin() != null){
            firstCodeCompareSize = pinyin.charAt(0) - another.getPinyin().charAt(0); 
        }
        // The first-letter difference is weighted by 100, so it outranks sort only while sort
        // values differ by less than 100. Example: "A" with sort 5 against "B" with sort 3 gives
        // -1*100 + 2 = -98, so A comes first.
        return firstCodeCompareSize*100 + (this.sort - another.sort);
    }
}

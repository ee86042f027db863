/*
 * Gathers constants of several kinds: snake-case string keys, int request codes, short tab
 * identifiers, one-letter flags, numeric strings and Chinese display text. Several int and short
 * constants repeat a value under a second name, for example code1508 and code1508Alt, kind5Alt and
 * kind5, code412 and code412Alt, so a received number cannot tell which name was meant, and two
 * such names cannot both be case labels in one switch. Four static fields are not final:
 * sdkAtLeastFive is computed once at class initialization by parsing Build.VERSION.SDK and
 * comparing it with 5, while defaultLimitValue, sortMenuConfig and menuVisibilityConfig start from
 * fixed defaults that any code can reassign for every later reader.
 */
package com.wellebex.winner.keys;

import android.os.Build;

public class TradeConstants {
	/**
	 * A two-character literal, --, rather than a snake-case key like the constants that follow.
	 */
	public static final String dashSeparator = "--";
	
	public static final String dynPwd = "dyn_pwd";

	/**
	 * 股票字段
	 */
	// 证券名称
	public static final String stockName = "stock_name";
	// 证券代码
	public static final String stockCode = "stock_code";
	// 证券类别
	public static final String stockType = "stock_type";
	// 委托编号
	public static final String entrustNo = "entrust_no";
	// 交易所类别
	public static final String exchangeType = "exchange_type";
	// 错误信息
	public static final String errorInfo = "error_info";
    //货币单位
    public static final String moneyType = "money_type";
	//委托数量
	public static final String entrustAmount = "entrust_amount";
	//委托金额
	public static final String entrustBalance = "entrust_balance";
	// 委托价格
	public static final String entrustPrice = "entrust_price";
	// 委托属性
	public static final String entrustProp = "entrust_prop";
	// 买入/卖出
	public static final String entrustBs = "entrust_bs";
	// 委托日期
	public static final String entrustDate = "entrust_date";
    // 起始日期
    public static final String initDate = "init_date";
	// 委托方向名字
	public static final String entrustBsName = "entrust_bs_name";
	//委托方式名字
	public static final String entrustName = "entrust_name";
	//委托方向名字
	public static final String bsName = "bs_name";
	//股东代码
	public static final String stockAccount = "stock_account";
	//交易账号
	public static final String transAccount = "trans_account";
	//可卖总数量
	public static final String enableAmount = "enable_amount";
	//可用余额
	public static final String enableBalance = "enable_balance";
	//股票余额
	public static final String enableShares = "enable_shares";
	//参考市值
	public static final String incomeBalance = "income_balance";
	//是否支持银证转账
	public static final String actionIn = "action_in";
	
    //委托明细标签
    public static final short kind1 = 1;
    //密码框是否明文显示
    public static final String showPassword = "showpassword";
    
    // 席位编号
    public static final String propSeatNo = "prop_seat_no";

    //融资融券借券交易标识
    public static final String shortsellDebit = "shortsell_debit";
    
    //融资融券借券卖出可借数量限制
    public static final String shortsellDebitAmount = "shortsell_debit_amount";
    
    //第三方开具买卖提示标记
    public static final String keyThirdMarketTrade = "key_third_market_trade";
    
    //融资融券超限标志
    public static final String exceedFlag = "exceedflag";

	public static final String fundCode = "fund_code";

	public static final String financeCode = "finance_code";

    public static final String servCode = "serv_code";
    
	// 基金名称
	public static final String fundName = "fund_name";
	
	public static final String nav = "nav";
	
	public static final String status = "status";
	
	public static final String totalNav = "total_nav";
	
	public static final String fundCompany = "fund_company";
	
	public static final String contractType = "contract_type";

	public static final String fundRisklevelName = "fund_risklevel_name";

	public static final String fundRisklevel = "fund_risklevel";

	public static final String exchangeName = "exchange_name";
	
	/**
	 * balance and amount are bare keys, unlike entrustBalance and entrustAmount above, which carry
	 * the entrust_ prefix.
	 */
	public static final String balance = "balance";
	
	public static final String chargeType = "charge_type";
	
	public static final String amount = "amount";
	
	/**
	 * Written as one word, dividendmethod, with no underscore; lookups must use that exact form.
	 */
	public static final String dividendMethod = "dividendmethod";

	/**
	 * 获取投顾经纪人/签约集合时使用的key
	 */
	// 经纪人姓名
	public static final String clientName = "client_name";
	// 投资者类型
	public static final String clientType = "client_type";
	
    // 委托状态
    public static final String entrustStatus = "entrust_status";
    // 状态名称
    public static final String statusName = "status_name";
    // 撤单标志
    public static final String cancelFlag = "cancel_flag";
    // 开始日期
    public static final String startDate = "start_date";
    // 结束日期
    public static final String endDate = "end_date";
    // 起始日期
    public static final String beginDate = "begin_date";

	// 当前数量
	public static final String currentAmount = "current_amount";

	// 浮动盈亏
	public static final String holdProfit = "hold_profit";
	
	// 是否有退市股
	public static final String delistFlag = "delist_flag";
	
	// 退市止跌日
	public static final String delistDate = "delist_date";
	
	// 退市协议状态
	public static final String delistAgreementStatus = "delist_agreement_status";
	
	// 高风险产品协议状态
	public static final String riskAgreementStatus = "risk_agreement_status";
	
	/**
	 * One-letter flag values; flagU and flagS match propFlagU and propFlagS further down, so an
	 * equals check gives the same result with either name.
	 */
	public static final String flagY = "Y";
	public static final String flagN = "N";
	public static final String flagU = "U";
	public static final String flagZ = "Z";
    public static final String flagS = "S";
	public static final String flagI = "I";
	
    // 申购配号
    public static final String allotNo = "allot_no";
    
    //签约编号
    public static final String refpreapplyId = "refpreapply_id";

	/**
	 * cashcompactId and compactId differ only by the cash prefix, so they name different entries.
	 */
	public static final String cashcompactId = "cashcompact_id";
	
	public static final String compactBalance = "compact_balance";

	public static final String compactId = "compact_id";

	public static final String compactAmount = "compact_amount";

	public static final String bankAccount = "bank_account";

	public static final String collectBalance = "collect_balance";

	public static final String fundAccount = "fund_account";

	//签约银行是否需要密码
	public static final String bankPasswordRequire = "bank_password_require";
	
    //产品签约
    public static final short kind2 = 2;
    
    // 传递登录页面clientInfo字段
    public static final String clientInfo = "clientInfo";
    
    //验证码类型
    public static final String mobileCode = "mobile_code";
    
    //方向选择
    public static final String queryDirection = "query_direction";
    
    //委托方式
    public static final String entrustType = "entrust_type";
    
    //发生数量
    public static final String occurAmount = "occur_amount";
    
    //发生金额
    public static final String occurBalance = "occur_balance";
    
    //串号
    public static final String serialNo = "serial_no";

    //合约代码
	public static final String contractCode = "contract_code";

    // 合约名称
    public static final String contractName = "contract_name";
    
    // 股票实时数量
	public static final String realAmount = "real_amount";

    //错误号
    public static final String errorNo = "error_no";

    //IM Account in V&C. Like vc_xxxxx
    public static final String vcImAccount = "vc_im_account";

    public static final String queryType = "query_type";

    /**
     * The value keeps the spelling postion_str from the constant name; callers must use that exact
     * string.
     */
    public static final String postionStr = "postion_str";

    public static final String requestNum = "request_num";
    
    // 密码类别
    public static final String pwdtype = "pwdtype";
    
    // 交易密码验证防护
    public static final String mystockdefendtype = "mystockdefendtype";
    
	// 产品申购
	public static final String purchaseRedeemFlag = "PurchaseRedeemFlag";
	
    // 合并成交编号
    public static final short kind5Alt = 5;

    //委托查询标签
	public static final short kind20Alt = 20;
    
    //基金代销委托明细查询
	public static final short kind15 = 15;

    // 页面加载url key
    public static final String keyUrl = "key_url";

    public static final String loginmode = "loginmode";

    // 页面切换时使用的标识key
    public static final String stockPriceKey = "stock_price_key";

    //股份资料
    public static final String stockKey = "stock_key";

    //持股人数
    public static final String shares = "shares";

    // 增减仓比率
    public static final String personInvest = "person_invest"; // 个人投资者
    /**
     * Each pace key pairs by prefix with the invest key before it, person for the first pair and
     * mach for the second.
     */
    public static final String personPace = "person_pace";
    public static final String machInvest = "mach_invest"; // 机构投资者 
    public static final String machPace = "mach_pace";

    //支行日期
    public static final String validDate = "valid_date";
    
    public static final String yxmmlb = "yxmmlb";
    
    //转帐类别
    public static final String transType = "trans_type";
		
    //操作说明
    public static final String instruction = "instruction";
    
    // 页面内容
    public static final String content = "content";
    
    //风险提示
    public static final String riskNote = "risk_note";

	//协议内容
	public static final String stipulation = "stipulation";
    
	//资金账户状态
	public static final String ofcashStatus = "ofcash_status";
	
	//基金类型
	public static final String ofundType = "ofund_type";
	
	//赎回金额
	public static final String ofcashBalance = "ofcash_balance";

	//申购申请数量下限
	public static final String buyUnit = "buy_unit";
	
	//赎回后最低持仓余额
	public static final String lowBalance = "low_balance";
	
	//存期 以天为单位
	public static final String bondTerm = "bond_term";
	
	//到期年利率
	public static final String expireYearRate = "expire_year_rate";
	
	//提前支取年利率
	public static final String preendYearRate = "preend_year_rate";
	
	//ETF成分名称
	public static final String componentName = "component_name";
    // 交易密码
    public static final String commpassword = "commpassword";
    
	//通讯密码
	public static final String commPwd = "comm_pwd";
	
	//MOB监测码
	public static final String mobCkCode = "mob_ck_code";
	
	//MOB用户会话串
	public static final String lLoginSession = "l_login_session";
	
	/**
	 * Shares the l_login_ prefix with lLoginSession above but names a separate entry.
	 */
	public static final String lLoginData = "l_login_data";
	
	// 基金代销
	public static final short kind3 = 3;
	
	// 进入委托页的市场
	public static final String pageMarket = "page_market";
	
	// 进入委托页的标题
	public static final String pageTitle = "page_title";
	
	// 更新进度系统返回码
    public static final String code716044Str = "716044";
    
	// 基金定投
	public static final int code1508 = 1508;
	
	// 基金认购
	public static final int code1504 = 1504;
	
	// 基金认购确认
	public static final int code1506 = 1506;
	
	// 基金申购
	public static final int code1503 = 1503;
	
	// 基金认购确认
	public static final int code1505 = 1505;
	
	// 基金赎回
	public static final int code1507 = 1507;
	
	// 撤单
	public static final int code1012 = 1012;
	
	// 配号
	public static final int code105 = 105;
	
	// 合并成交
	public static final int code302 = 302;
	
	// 逐笔成交
	public static final int code300 = 300;
	
    // 买入预委托功能，预委托日期
	public static final int code405 = 405;
    // 买入预委托功能，预委托代码
	public static final int code403 = 403;
    // 买入预委托功能，预委托名称
	public static final int code402 = 402;
    // 买入预委托功能，预委托价格
	public static final int code401 = 401;
    // 卖出预委托功能，预委托日期
	public static final int code412 = 412;
    // 卖出预委托功能，预委托代码
	public static final int code404 = 404;
    // 卖出预委托功能，预委托名称
	public static final int code411 = 411;
    // 卖出预委托功能，预委托价格
	public static final int code421 = 421;
    // 卖出预委托功能，当时数量
	public static final int code406 = 406;
	
	// 银证转出查询
	public static final int code501 = 501;
	
	// 撤销预委托
	public static final int code418 = 418;
	
	// 委托查询
	public static final int code308 = 308;
	// 货币属性
	public static final int code408 = 408;

    //公告/新闻内容
    public static final String contentKey = "content_key";

    //公告摘要
    public static final String summaryKey = "summary_key";

    //公告附加值
    public static final String atattchNum = "atattch_num";

    public static final String indexNo = "index_no";

    // 详细的分时走势页面
    public static final String fenshiDetailKey = "fenshi_detail_key";
    // 内容标题
    public static final String contentTitleKey = "content_title_key";
    // 日期
    public static final String infoDate = "info_date";

    /**
     * Same string as stockType, so both constants read and write the one stock_type entry.
     */
    public static final String stockTypeAlt = "stock_type";

    // 登录账号
    public static final String loginAccount = "login_account";
    
    //个股详情首页横屏显示用
    public static final String stockDetailLandscapeType = "stock_detail_landscape_type";
    // 实时行情的时间
    public static final String quoteStockTime = "quote_stock_time";
    
    public static final String messageDigest = "message_digest";
    
    public static final String stockDetailTrendKlineStats = "stock_detail_trend_kline_stats";
    
    /**
     * infoSite and infoSerial share the info_ prefix with infoDate above but are separate entries.
     */
    public static final String infoSite = "info_site";
    
    public static final String infoSerial = "info_serial";
    
	/**
	 * 证券委托页使用的字段
	 */
	// 委托页是否是证券页
	public static final String tradeIsMarketKey = "trade_is_market_key";
	
	/**
	 * Differs from moneyType (money_type) by the _key suffix, so the two are separate entries.
	 */
	public static final String moneyTypeKey = "money_type_key";

    // 帐号列表序号
    public static final int index0 = 0;
    /**
     * With index0, these run 0 to 2, matching zero-based positions in a Java list or array.
     */
    public static final int index1 = 1;
    public static final int index2 = 2;
    
	// 从行情页开盘价进入委托页的key，值为拿到的开盘价
	public static final String tradeKaipingKey = "trade_kaiping_key";
	
	// 记录证券是买还是卖
	public static final String tradeBuyOrSell = "trade_buy_or_sell";
	
	//基金公司信息
	public static final String fundCompanyTcodeKey = "fund_company_tcode_key";
	
	//基金搜索时的标识
	public static final String fundSearchTypeKey = "fund_search_type_key";
	
	//是哪个activity带过来的key
	public static final String fromActivity = "fromActivity";

	//前台营业部的显示名
	public static final String secondaryRegionName = "secondary_region_name";
	
    // 银证转入查询
	public static final short kind4 = 4;
	
    // 担保品证券查询
	public static final int code729 = 729;

    // 担保品证券划转
	public static final int code721 = 721;
	
	// 担保品折算率查询(span2)
	public static final int code722 = 722;
	
	public static final int code407 = 407;
	
	// 抵押品证券-未上市查询
	public static final int code705 = 705;

	// 抵押品证券-实时查询
	public static final int code716 = 716;
	// 抵押品证券-撤单查询
	public static final int code715 = 715;
	// 抵押品证券-委托查询
	public static final int code713 = 713;
	// 抵押品证券-预处理日志
	public static final int code714 = 714;
	// 积分划转查询
	public static final int code719 = 719;
	// 积分转账请求(span2)
	public static final int code720 = 720;
	// 保底收益分配明细
	public static final int code706 = 706;
	// 基金份额转入
	public static final int code731 = 731;
	// 基金转托管请求预处理
	public static final int code730 = 730;
	
	//REITs基金基础份额查询
	public static final int code28501=28501;
	
	//REITS份额拆分、合并查询
	public static final int code28035=28035;
	
	//REITS份额拆分、合并
	public static final int code28502=28502;


	
    /**
     * 投资顾问
     */
	public static final int code412Alt = 412;        // 委托记录;
	public static final int code7700 = 7700;   // 投顾签约委托查询(服务商)
	public static final int code7701 = 7701;   // 投顾委托签约
	public static final int code7702 = 7702;   // 投顾服务心灵查询(span2)
	public static final int code7703 = 7703;   // 投顾服务终止
	public static final int code7704 = 7704;   // 防止策略切换委托查询;
	public static final int code7705 = 7705;   // 高级防止策略融资融券委托查询;
	public static final int code7706 = 7706;   // 防止策略委托查询
	public static final int code7707 = 7707;   // 融资融券防止策略委托查询
	/**
	 * Each constant from here through code1012Alt repeats the value of one declared earlier (1508,
	 * 1503, 1506, 1504, 1507, 1012); since the values are equal, a switch cannot list both names
	 * as case labels, and a comparison cannot tell them apart.
	 */
	public static final int code1508Alt = 1508;      // 基金定投
	public static final int code1503Alt = 1503;      // 基金申购
	public static final int code1506Alt = 1506;      // 基金认购
	public static final int code1504Alt = 1504;      // 基金认购
	public static final int code1507Alt = 1507;      // 基金赎回
	public static final int code1012Alt = 1012;      // 撤单
	public static final int code1521 = 1521;      // 调额查询
	/**
	 * code1510Alt further down also holds 1510, so this pair has the same duplicate-value limits
	 * as the Alt codes above.
	 */
	public static final int code1510 = 1510;   	  // 客户分红方式查询

	//融资融券普通担保品划转
	public static final int code7413 = 7413;
	
	//融资融券普通担保品可划转证券查询
	public static final int code7411 = 7411;

	//融资融券普通担保品查询
	public static final int code7410 = 7410;
	
	//调用券转现请求
	public static final int code7414 = 7414;
	
	//融资合约查询(span2)
	public static final int code7450 = 7450;
	//融券合约查询(span2)
	public static final int code7452 = 7452;
	//可融券证券查询(span2)
	public static final int code7630 = 7630;
	//证转证撤单处理
	public static final int code1510Alt = 1510;
	
	//普通担保品划转撤单
	public static final int code653 = 653;
	
	//融资融券 可融证券查询
	public static final int code7437 = 7437;
	
	//融资融券 担保证券倒数，根据委托方向，标的证券，价格 查询可委托数量（委托缴款条件处理）
	public static final int code7438 = 7438;

	//融资融券可委托数量查询
	public static final int code7439 = 7439;
	
	public static final int code7453 = 7453;
	/**
	 * Repeats the value of code7439 two lines up.
	 */
	public static final int code7439Alt = 7439;

	//取消董事负责的股票数量控制
	public static final int code28016=28016;
	
	//根据 姓名/证件类型/证件号码 查询 合格投资者卡相关信息
	public static final int code28324=28324;
	
	//更新合格投资者信息
	public static final int code28325=28325;

	// 合并成交编号
	public static final int code728 = 728;
	
    // 积点余额查询
	public static final short kind5 = 5;
	
	// 资讯新闻
	public static final String optNews = "OPT_NEWS_1.0";
	// 资讯报告
	public static final String optRepor = "OPT_REPOR_1.0";
	// 资讯研究
	public static final String optResea = "OPT_RESEA_1.0";
	// 资讯公告
	public static final String optNoti = "OPT_NOTI_1.0";
	// F10
	public static final String optF10 = "OPT_F10_1.0";
	// F10基本资料
	public static final String optF10Comp = "OPT_F10_COMP_1.0";
	// F10股东研究
	public static final String optF10Holder = "OPT_F10_HOLDER_1.0";
	// F10公司概览
	public static final String optF10Busin = "OPT_F10_BUSIN_1.0";
	// F10财务分析
	public static final String optF10Fini = "OPT_F10_FINI_1.0";
	//热点新闻
	public static final String newsHot = "NEWS_HOT_1.0";
	//行业新闻
	public static final String newsIndus = "NEWS_INDUS_1.0";
	//要闻
	public static final String newsImpor = "NEWS_IMPOR_1.0";
	
	/**
	 * 统计相关
	 */
	//intent中记录的统计页面ID
	public static final String intentStsPageId = "intent_sts_page_id";
	
	//股票类型
	public static final String macsStockType = "macs_stock_type";
	//证券市场
	public static final String macsStockMarketType = "macs_stock_market_type";
 
	//版块
	public static final String marketLabel1 = "沪深";
	/**
	 * marketLabel1 above and these two hold Chinese display text rather than snake-case keys; an
	 * equals check against them matches only the exact characters.
	 */
	public static final String marketLabel2 = "港股";
	public static final String marketLabel3 = "沪港通";
	
	/**
	 * 分享标识
	 */
	public static final String shareFlag = "share_flag";
    /**
     * 行情首页的其他行情标签
     */
    public static final String quoteHomeOther = "quote_home_other";
    /**
     * 首页广告
     */
    public static final String adHome = "ad_home";
    /**
     * 首页广告时间戳
     */
    public static final String homeAdTimestamp = "home_ad_timestamp";
    /**
     * 首页时间戳
     */
    public static final String homeTimestamp = "home_timestamp";
    
    /**
     * A third timestamp key beside homeAdTimestamp and homeTimestamp; each is a separate entry.
     */
    public static final String homeNewsTimestamp = "home_news_timestamp";
    
    // 转向上证 请求码   
    public static final int code7720 = 7720;   
    // 转向上证ETF，
    public static final int code7721 = 7721;   
    // ETF申赎
    public static final int code7727 = 7727;  
    // 转托管
    public static final int code7750 = 7750;
    
    //查询信用证券信息。适用于目前的券商客户端融资融券标的证券查询(span2)
    public static final int code28351 = 28351;
    
    //查询机构证券信息。适用于创新层、创业板的证券信息查询功能(span2)
    public static final int code28352 = 28352;
    
    //标的证券查询
    public static final int code28525 = 28525;

    //ETF成分
    public static final String etfcodeType = "etfcode_type";
    
    //成分股
    public static final String componentCode = "component_code";

    //title
    public static final String title = "title";
    
    /**************沪港通热点板块&AH股板块  和 优质榜单 ****start*****/
    public static final String sortType = "sort_type"; //排序code
    /**
     * sortTitle and sortField hold singular names; sortTitles and sortFields below use plural
     * values, so the singular and plural keys never collide.
     */
    public static final String sortTitle = "sort_title";//排序标题
    public static final String sortField = "sort_field";//排序字段
    
    //传当前页面所有涨跌幅排序字段以及对应的title
    public static final String sortTitles = "sort_titles";
    public static final String sortFields = "sort_fields";
    
    /**
     * The value keeps the spelling maket from the constant name, as sortBlockMaketType and
     * maketTotalNum do; readers must use the same spelling.
     */
    public static final String sortMaketType = "sort_maket_type";//当前市场类型
    public static final String sortBlockMaketType = "sort_block_maket_type";//当前板块市场类型
    
    /**
     * The value keeps the letter order tpye from the constant name, and only that string matches
     * it.
     */
    public static final String orderTpye = "order_tpye";//排序方向
    public static final String maketTotalNum = "maket_total_num";//某市场的股票总家数
    
    /**************沪港通热点板块&AH股板块  和 优质榜单 ****end**/
    /**
     * 公共通用key
     */
    public static final int code0 = 0;

    //*******************************************
    // 开户数据共享sp字段名
    public static final String generalFileTag = "general_file_tag";
    public static final String addStockAccountLogin = "add_stock_account_login";
    //*******************************************
    /**
     * 更新进度系统返回码
     */
    public static final String code500Str = "500";
    /**
     * code500Str and code501Str are Strings, while code501 further up is the int 501; comparing
     * them needs a conversion such as Integer.parseInt or String.valueOf.
     */
    public static final String code501Str = "501";
	
	/**
	 * 模拟操盘成功登录标志key
	 */
	public static final String moniLoginSuccessed = "moni_login_successed";

	/**
	 * Declared short like the other kind constants; passing it where an int is expected widens it
	 * without a cast.
	 */
	public static final short kind6 = 6;
	/**
	 * 证券菜单配置新key
	 */
	public static final int value10 = 10;
	/**
	 * Together with value9 and value12 below, values 9 through 12 are all available under the
	 * value prefix.
	 */
	public static final int value11 = 11;

	/**
	 * 推荐组合板块值
	 */
	public final static  int value9=9;
	
	/**
	 * 投顾我的产品Id为12
	 */
	public static final int  value12 = 12;

	/**
	 * 开户，获取券商各地区客服电话依赖字段
	 */
	public static final String levelCodes = "4,8,7";

	/**
	 * 推荐组合action
	 */
	public static final String channelUpdate = "channel_update";

	/**
	 * 导向页按钮下方msg字段
	 */
	public static final String quoteH5MaketInfo = "quote_h5_maket_info";
	
	/**
	 * 行情地图按钮跳转id
	 */
	public static final String homeIndexMenuJumpId = "home_index_menu_jump_id";
	
	// 交易日查询缓存结果
	public static final String tradedayInfo = "tradeday_info";
	
	// 用于持仓页传参查询新股申购未到可操作的股票信息
	public static final String ipoTodayStockForHold = "ipo_today_stock_for_hold";
	
	// 用于持仓页传参查询新股申购已到可操作的股票信息
	public static final String ipoCompleteStockForHold = "ipo_complete_stock_for_hold";
	
	// 交易首页
	public static final String tradeHomeIndex = "tradehomeindex";
	
    /**
     * code700 is an int, while the numeric-string constants such as code1201Str below are Strings;
     * the two kinds are not directly comparable.
     */
    public static final int code700 = 700;   // 委托撤单
    
    public static final String code1201Str = "1201";
    /**
     * 交易标
     */
    public static final String typeStr40 = "40";
    /**
     * The typeStr values are Strings, so typeStr20.equals(x) is false for an Integer x even when x
     * holds 20.
     */
    public static final String typeStr58 = "58";
    public static final String typeStr20 = "20";
    public static final String typeStr12 = "12";
    
    /**
     * 沪港通价差
     */
    public static final String shToHk = "SH2HK";
    public static final String hkToSh = "HK2SH";
    /**
     * 行情类型
     */
    public static final String xshgEsa = "XSHG.ESA";
    /**
     * Quote-type literals keep their dots and upper case; an equals check matches XSHE.ESA but not
     * xshe.esa.
     */
    public static final String xsheEsa = "XSHE.ESA";
    public static final String hkmEs = "HKM.ES";
    
    public static final String hkSpreadPriceData = "hk_spread_price_data";

	/**
	 * value1 to value8 skip 5 and 6; no constant with either of those values exists under the
	 * value prefix.
	 */
	public static final int value1 = 1;
	public static final int value2 = 2;
	public static final int value3 = 3;
	public static final int value4 = 4;
	public static final int value7 = 7;
	public static final int value8 = 8;
    /**
     * 标签页ID
     */
    public static final short kind7=7;
	/**
	 * kind20 holds the same short 20 as kind20Alt declared earlier.
	 */
	public static final short kind20=20;
	public static final short kind100=100;
	/**
	 * 委托属性
	 */
	public static final String flagR="R";
	public static final String propFlagU="U";
	/**
	 * Besides U and S, the entrust-property letters R, Q, T and V have no second name elsewhere in
	 * this class.
	 */
	public static final String flagQ="Q";
	public static final String propFlagS="S";
	public static final String flagT="T";
	public static final String flagV="V";
	
	/**
	 * Digits kept as Strings; comparing one with an int needs a conversion, for example
	 * zeroStr.equals(String.valueOf(0)).
	 */
	public static final String zeroStr="0";
	public static final String sevenStr="7";
	public static final String eightStr="8";
	
	/**
	 * 存现取现页面
	 */
    public static final String keyBank = "key_bank";
    
    /**
     * 五档即成提示
     */
    public static final CharSequence hintMessage1 = "五档即成剩转限";
    /**
     * The hint texts are typed CharSequence but hold String literals; String.equals returns true
     * only for another String, so compare with contentEquals or toString when the other side may
     * be a different CharSequence.
     */
    public static final CharSequence hintMessage2 = "五档即成剩转撤";
    public static final CharSequence hintMessage3 = "对手方最优价格";
    public static final CharSequence hintMessage4 = "本方最优价格";
    public static final CharSequence hintMessage5 = "即时成交剩余撤销";
    public static final CharSequence hintMessage6 = "全额成交或撤销";
    public static final CharSequence hintMessage7 = "限价委托";

	/**
	 * 判断版本是否大于等于sdk5
	 */
	public static boolean sdkAtLeastFive = Integer.valueOf(Build.VERSION.SDK).intValue() >= 5;

    /**
     * 每页个数默认值
     */
    public static int defaultLimitValue = 20;

	/**********************************排序列表配置************************************/
	/**
	 * 菜单排序默认配置
	 */
	public static String sortMenuConfig = "1-9:1,1-14:1,1-13:1,1-85:1,1-85-1:1";

	/**
	 * 菜单开关默认配置
	 */
	public static String menuVisibilityConfig = "trade:0,trade_home:0,1-21-49:0,1-21-48:0,1-21-4:1,1-21-49-1:1,1-21-48-1:1";

}

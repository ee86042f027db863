/*
 * Holds only public static final String constants, with no methods or state, so each value is a
 * compile-time constant that the Java compiler copies into every class that reads it, and changing
 * a value needs those classes rebuilt. Most values are lower-case snake-case keys. The constants
 * ending in Action share one dotted prefix and differ only in their last segment, which keeps each
 * action string distinct. Two sides agree on an entry only when they use the same string, so
 * constants with equal values, such as titleSecond and title, address the same entry.
 */
package com.wellebex.winner.keys;

public class ActivityKeys {
	/**
	 * Same string as TradeConstants.entrustProp, so a value stored under either constant is found
	 * through the other.
	 */
	public static final String entrustProp = "entrust_prop";
	public static final String entrustPropName = "entrust_prop_name";
	/**
	 * Equal to TradeConstants.entrustNo; both names resolve to the key entrust_no.
	 */
	public static final String entrustNo = "entrust_no";
	public static final String maidanEnable = "maidan_enable";
	public static final String itnOnly = "itn_only";
	public static final String webControlBack = "web_control_back";
	public static final String webJsCallBack = "web_js_call_back";
	public static final String webCheckHttpsCert = "web_check_https_cert";
	public static final String liveRoomInfo = "live_room_info";
	public static final String liveTheme = "live_theme";
	public static final String liveId = "live_id";
	public static final String liveContentId = "live_content_id";
	public static final String liveTalk = "live_talk";
	public static final String liveOwner = "live_owner";
	public static final String bankCard = "bank_card";
	public static final String pushId = "push_id";
	public static final String pushType = "push_type";
	public static final String pushMessage = "push_message";
	public static final String playIntegral = "play_integral";
	/**
	 * Map-style containers keep one value per key, so anything else written under the bare key id
	 * in the same container replaces what was stored through idKey.
	 */
	public static final String idKey = "id";
	/**
	 * Holds the same value as title further down; both constants name one entry, and writing
	 * through one replaces what the other stored.
	 */
	public static final String titleSecond = "title";
	public static final String hsOpenid = "hs_openid";
	public static final String duibaRedirectUrl = "duiba_redirect_url";
	public static final String homeChannelEvt = "home_channel_evt";
	public static final String newTip = "new_tip";
	public static final String newTipEnable = "new_tip_enable";
	public static final String activityId = "activity_id";
	public static final String planDetail = "plan_detail";
	public static final String planIndex = "plan_index";
	public static final String niurenHome = "niuren_home";
	public static final String planHome = "plan_home";
	/**
	 * Unlike its neighbours, this value is camel case with no underscore; a lookup matches only
	 * the exact string importantNews.
	 */
	public static final String importantNews = "importantNews";
	public static final String fimView = "fim_view";
	public static final String prefecture = "prefecture";
	public static final String infoPhotoHome = "info_photo_home";
	public static final String liveHome = "live_home";
	public static final String liveShowDetailHome = "live_show_detail_home";
	public static final String homeToMessageCenter = "home_to_message_center";
	public static final String homeToUserCenter = "home_to_user_center";
	public static final String searchHome = "search_home";
	/**
	 * These homeBottom keys and the stsHomeBottom keys further down differ only by the sts_
	 * prefix, so they are distinct entries.
	 */
	public static final String homeBottomHome = "home_bottom_home";
	public static final String homeBottomQuote = "home_bottom_quote";
	public static final String homeBottomInfo = "home_bottom_info";
	public static final String homeBottomUser = "home_bottom_user";
	public static final String homeBottomMystock = "home_bottom_mystock";
	public static final String homeBottomTrade = "home_bottom_trade";
	public static final String homeColumn = "home_column";
	public static final String homeChannel = "home_channel";
	public static final String stsCollectFrom = "sts_collect_from";
	public static final String stsEventHomeToTrade = "sts_event_home_to_trade";
	public static final String stsEventToUserCenter = "sts_event_to_user_center";
	public static final String stsEventToMessageCenter = "sts_event_to_message_center";
	public static final String stsEventHomeTimes = "sts_event_home_times";
	
	/**
	 * umeng_event is also the leading part of the four keys below, so code that matched keys by
	 * prefix instead of equality would pick up all five.
	 */
	public static final String umengEvent = "umeng_event";
	public static final String umengEventSelf = "umeng_event_self";
	public static final String umengEventFrom = "umeng_event_from";
	public static final String umengEventType = "umeng_event_type";
	public static final String umengEventId = "umeng_event_id";
	
	public static final String toast = "toast";
	public static final String text = "text";

	// 模拟交易标识
	public static final String isMoni = "is_moni";
	
	// 显示Toast
	public static final String showToastAction = "com.wellebex.hsnet.maidanbao.local.show_toast";
	
	// 显示加载对话框
	public static final String showLoadingDialogAction = "com.wellebex.hsnet.maidanbao.local.show_loading_dialog";
	
	// 隐藏加载对话框
	public static final String dismissLoadingDialogAction = "com.wellebex.hsnet.maidanbao.local.dismiss_loading_dialog";

	// 交易退出
	public static final String tradeExitAction = "com.wellebex.hsnet.maidanbao.local.trade_exit";
	
	// 交易退出，不包含ID
	public static final String tradeExitWithoutIdAction = "com.wellebex.hsnet.maidanbao.local.trade_exit_without_id";
	
	// 通过ID关闭页面
	public static final String finishByIdAction = "com.wellebex.hsnet.maidanbao.local.finish_by_id";

	// IM退出
	public static final String imExitAction = "com.wellebex.hsnet.maidanbao.local.im_exit";

	// Kline配置更新
	public static final String klineReconfigAction = "com.wellebex.hsnet.maidanbao.local.kline_reconfig";

	// 模块配置更新
	public static final String modulesUpdateAction = "com.wellebex.hsnet.maidanbao.local.modules_update";

	// 首页交易
	public static final String homeTradeAction = "com.wellebex.hsnet.maidanbao.local.home.trade";

	// 首页自选股
	public static final String homeMystockAction = "com.wellebex.hsnet.maidanbao.local.home.mystock";

	// 首页用户中心
	public static final String homeUserAction = "com.wellebex.hsnet.maidanbao.local.home.user";
	
	// 更新条件单策略
	public static final String strategyUpdateAction = "com.wellebex.hsnet.maidanbao.local.strategy_update";
	
	//广告控制key
	public static final String advertisementHome = "advertisement_home";
	
	//营运位控制key
	public static final String operationsHome = "operations_home";
	/**
	 * Differs from operationsHome only by the md_ prefix, so the two name separate entries.
	 */
	public static final String mdOperationsHome = "md_operations_home";
	
	//营运位对应交易key
	public static final String tradeFromMdOperations = "tradefrommd_operations";
	/**
	 * The value is tradeFromMdOperations' value with a simu prefix added, which makes it a
	 * separate key.
	 */
	public static final String simuTradeFromMdOperations = "simutradefrommd_operations";
	
	/**
	 * Same value as TradeConstants.pageTitle, so either constant reaches the page_title entry.
	 */
	public static final String pageTitle = "page_title";
	
	// 首页交易持仓次数
	public static final String stsEventHomeTradeHoldTimes = "sts_event_home_trade_hold_times";
    // 登录
	public static final String stsEventHomeTradeLogin = "sts_event_home_trade_login";
    // 条件单策略编辑
	public static final String stsEventHomeTradeStrategyEdit = "sts_event_home_trade_strategy_edit";
    // 查看安全信息点击
	public static final String stsEventHomeTradeSafeinfo = "sts_event_home_trade_safeinfo";
    // 订阅
	public static final String stsEventSubscribeColumn = "sts_event_subscribe_column?";
    // 首页广告
	public static final String stsEventHomeAd = "sts_event_home_ad";
//    券商选择(注册)	
	public static final String stsEventBrokerSelect = "sts_event_broker_select";
//    券商选择（买单宝）
	public static final String stsEventPboxBrokerSelect = "sts_event_pbox_broker_select?";
//    登录（买单宝）
	public static final String stsEventPboxLogin = "sts_event_pbox_login?";
//    开户入口点击量
	public static final String stsEventBrokerOpenAccount = "sts_event_broker_open_account";
//    Live、show房间量
	public static final String stsEventLiveShowRoomTimes = "sts_event_live_show_room_times?";
//    资讯订阅设置
	public static final String stsEventSubscribeSetting = "sts_event_subscribe_setting";
//    首页普通栏目
	public static final String stsEventHomeGeneralityClass = "sts_event_home_generality_class?";
//    首页别的模板栏目，点击进入栏目
	public static final String stsEventHomeClassModel = "sts_event_home_class_model?";
	
//  底部导航栏点击次数
	
	public static final String stsHomeBottomHome = "sts_home_bottom_home";
	public static final String stsHomeBottomQuote = "sts_home_bottom_quote";
	public static final String stsHomeBottomInfo = "sts_home_bottom_info";
	public static final String stsHomeBottomMystock = "sts_home_bottom_mystock";
	public static final String stsHomeBottomTrade = "sts_home_bottom_trade";
	public static final String stsHomeBottomUser = "sts_home_bottom_user";
	/**
	 * Only this statistics set has a discovery key; there is no homeBottomDiscovery counterpart
	 * among the homeBottom keys above.
	 */
	public static final String stsHomeBottomDiscovery = "sts_home_bottom_discovery";
	
	/**
	 * stsEventClick, stsEventTimes and stsEventName carry no page part in their values, unlike the
	 * stsEventHome keys around them.
	 */
	public static final String stsEventClick = "sts_event_click";
	public static final String stsEventTimes = "sts_event_times";
	public static final String stsEventName = "sts_event_name";
	public static final String strategyId = "strategy_id";
	/**
	 * The value keeps the spelling explaination from the constant name; any reader must use that
	 * same spelling to match.
	 */
	public static final String stsEventHomeTradeStrategyExplaination = "sts_event_home_trade_strategy_explaination";
	public static final String stsEventHomeTradeStrategyItem = "sts_event_home_trade_strategy_item";
	public static final String stsEventHomeTradeQuickIpo = "sts_event_home_trade_quick_ipo";
	public static final String stsEventHomeTradeHold = "sts_event_home_trade_hold";
	public static final String stsEventHomeTradeQuickIpoTimes = "sts_event_home_trade_quick_ipo_times";
	
	public static final String activityRetain = "activity_retain"; 
	public static final String marketType = "market_type";
	public static final String marketName = "market_name";
    public static final String tradeBrokerType = "trade_broker_type";
	
	// 下一页的activity id
	public static final String nextActivityId = "next_activity_id";

    /**
     * Shares the next_activity_ prefix with nextActivityId and nextActivityBundle but names a
     * separate entry.
     */
    public static final String nextActivityMessage = "next_activity_message";

    /**
     * Differs from TradeConstants.fromActivity, whose value is fromActivity, so the two constants
     * are not interchangeable.
     */
    public static final String fromActivityId = "from_activity_id";

    public static final String nextActivityBundle = "next_activity_bundle";

    // 显示token错误
	public static final String showTokenError = "SHOW_TOKEN_ERROR";

    public static final String bringBackBundle = "bring_back_bundle";

    public static final String activityCheckEnable = "activity_check_enable";

    /**
     * Differs from isMoni (is_moni); an entry written under one is not found under the other.
     */
    public static final String moniflag = "moniflag";

	/**
	 * 请求数据相关字段
	 */
	// 请求数据返回的结果
	public static final String info = "info";
	// 请求的流水号
	public static final String dataNo = "dataNo";
	// 名称
	public static final String name = "name";
	// 完整代码
	public static final String fullcode = "fullcode";
	// 标题
	public static final String title = "title";
	public static final String jsid = "jsid";
	// 来源
	public static final String from = "from";
	
	/**
	 * date and time are bare keys like info and name above, with no prefix, unlike
	 * TradeConstants.entrustDate.
	 */
	public static final String date = "date";
	public static final String time = "time";
	/**
	 * 券商相关
	 */
	public static final String brokerId = "broker_id";

	/**
	 * 股票
	 */
    public static final String stockCode = "stock_code";
    /**
     * Same value as TradeConstants.stockName; stockCode just above likewise equals
     * TradeConstants.stockCode and SortKeys.stockCode.
     */
    public static final String stockName = "stock_name";
}

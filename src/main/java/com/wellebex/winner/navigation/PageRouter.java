package com.wellebex.winner.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.winner.cache.AppConfig2;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.ResultCallback;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.cache.VAServiceLoader;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.CommunityHtmlActivity;
import com.wellebex.winner.browser.ExternalHtmlActivity;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.browser.HtmlTextActivity;
import com.wellebex.winner.busi.PostSendActivity;
import com.wellebex.winner.duiba.DuibaActivity;
import com.wellebex.winner.duiba.DuibaRedirectHelper;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.home.ChannelManagementActivity;
import com.wellebex.winner.home.ExplainationActivity;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.im.IMImageShowerActivity;
import com.wellebex.winner.imagechooser.ImageChooserActivity;
import com.wellebex.winner.info.InfoCloudContentActivity;
import com.wellebex.winner.info.InfoCloudMainActivity;
import com.wellebex.winner.info.PDFViewActivity;
import com.wellebex.winner.integral.IntegralActivity;
import com.wellebex.winner.live.LiveHistroyActivity;
import com.wellebex.winner.live.LiveListActivity;
import com.wellebex.winner.live.LiveMineActivity;
import com.wellebex.winner.live.LiveSecretActivity;
import com.wellebex.winner.live.LiveShowActivity;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.newtips.MaskVerticalActivity;
import com.wellebex.winner.packet.openid.SessionAuthPacket;
import com.wellebex.winner.packet.web.track.ForwardCollector;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveContentQuery;
import com.wellebex.winner.packet.web.live.LiveRoomList;
import com.wellebex.winner.packet.web.uc.model.UserInfo;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.packet.web.uc.model.VAService;
import com.wellebex.winner.pay.ChargeActivity;
import com.wellebex.winner.pay.ChargeRecordActivity;
import com.wellebex.winner.pay.PayCardSelectActivity;
import com.wellebex.winner.play.PlayDapanActivity;
import com.wellebex.winner.play.PlayDapanChangeActivity;
import com.wellebex.winner.play.PlayDapanRecordActivity;
import com.wellebex.winner.quote.block.ExitMarketStockActivity;
import com.wellebex.winner.quote.block.RegionActivity;
import com.wellebex.winner.quote.block.RegionDetailListActivity;
import com.wellebex.winner.quote.culture.PaimingCultureActivity;
import com.wellebex.winner.quote.dde.QuoteDDEListActivity;
import com.wellebex.winner.quote.fund.FundCompanyDetailActivity;
import com.wellebex.winner.quote.fund.FundMarketActivity;
import com.wellebex.winner.quote.hk.AHActivity;
import com.wellebex.winner.quote.hk.HKMainBordActivity;
import com.wellebex.winner.quote.hk_sh.HkShMainBordActivity;
import com.wellebex.winner.quote.indexs.DapanStockActivity;
import com.wellebex.winner.quote.ipo.IPOAutoSubscribeActivity;
import com.wellebex.winner.quote.ipo.IPOAutoSubscribeNoticeActivity;
import com.wellebex.winner.quote.ipo.IPOCalendarActivity;
import com.wellebex.winner.quote.ipo.IPOStockDetailActivity;
import com.wellebex.winner.quote.mystock.EditMyStockActivity;
import com.wellebex.winner.quote.outerexchange.OuterExchangeActivity;
import com.wellebex.winner.quote.outerplate.OuterPlateActivity;
import com.wellebex.winner.quote.sort.ForeignExchangeSortActivity;
import com.wellebex.winner.quote.sort.FuturesPaiming;
import com.wellebex.winner.quote.sort.GlobalIndexActivity;
import com.wellebex.winner.quote.sort.PaimingStraitActivity;
import com.wellebex.winner.quote.sort.ShareTransferPaimingActivity;
import com.wellebex.winner.quote.stockblock.StockBlockActivity;
import com.wellebex.winner.quote.stockdetail.StockDetailActivity;
import com.wellebex.winner.quote.stockdetail.StockHeadMoreActivity;
import com.wellebex.winner.quote.tdc.QuoteBlockSortListActivity;
import com.wellebex.winner.quote.tdc.QuoteSingleSortListActivity;
import com.wellebex.winner.quote.tdc.QuoteSortListActivity;
import com.wellebex.winner.remind.StockRemindActivity;
import com.wellebex.winner.search.GlobalSearchActivity;
import com.wellebex.winner.search.GlobalSearchMoreActivity;
import com.wellebex.winner.setting.about.AboutActivity;
import com.wellebex.winner.setting.comment.CommentActivity;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.stockchoice.StockChoiceHomeActivity;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.activity.LockActivity;
import com.wellebex.winner.trade.activity.SwitchSessionActivity;
import com.wellebex.winner.trade.activity.login.LoginActivity;
import com.wellebex.winner.trade.bank.PboxFundTransferActivity;
import com.wellebex.winner.trade.bank.TradeBankB2SActivity;
import com.wellebex.winner.trade.bank.TradeBankBalanceActivity;
import com.wellebex.winner.trade.bank.TradeBankMainActivity;
import com.wellebex.winner.trade.bank.TradeBankS2BActivity;
import com.wellebex.winner.trade.broker.BrokerSelectActivity;
import com.wellebex.winner.trade.bus.stock.HisMDMingxiActivity;
import com.wellebex.winner.trade.bus.stock.MDMingxiActivity;
import com.wellebex.winner.trade.bus.stock.MDStockConfigActivity;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.trade.bus.stock.MingxiInfoActivity;
import com.wellebex.winner.trade.bus.stock.WithdrawMDActivity;
import com.wellebex.winner.trade.futures.TradeFuturesMainActivity;
import com.wellebex.winner.trade.main.MDGuideActivity;
import com.wellebex.winner.trade.main.MDMainActivity;
import com.wellebex.winner.trade.main.TradeMainActivity;
import com.wellebex.winner.trade.query.TradeQueryActivity;
import com.wellebex.winner.trade.query.TradeQueryListActivity;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyActivity;
import com.wellebex.winner.trade.simulation.NewTradeSimulationActivity;
import com.wellebex.winner.trade.simulation.SimulationCouponActivity;
import com.wellebex.winner.trade.simulation.SimulationRankActivity;
import com.wellebex.winner.trade.stock.PasswordActivity;
import com.wellebex.winner.trade.stock.TradeIPOJiaokuanActivity;
import com.wellebex.winner.trade.strategy.StrategyDetailActivity;
import com.wellebex.winner.trade.strategy.StrategySettingActivity;
import com.wellebex.winner.trade.wjs.TradeWJSHomeActivity;
import com.wellebex.winner.trade.wjs.TradeWJSMainActivity;
import com.wellebex.winner.user.MyBindAccountActivity;
import com.wellebex.winner.user.MyGoldCoinsFlowRecordsActivity;
import com.wellebex.winner.user.MyServiceActivity;
import com.wellebex.winner.user.NotLivePodcastActivity;
import com.wellebex.winner.user.ProtocolSignActivity;
import com.wellebex.winner.user.SetInfoSimpleActivity;
import com.wellebex.winner.user.UserAccountBindActivity;
import com.wellebex.winner.user.UserAccountManagerActivity;
import com.wellebex.winner.user.UserDynamicActivity;
import com.wellebex.winner.user.UserFriendCodeActivity;
import com.wellebex.winner.user.UserInfoEditActivity;
import com.wellebex.winner.user.UserLoginActivity;
import com.wellebex.winner.user.UserLoginSimpleActivity;
import com.wellebex.winner.user.UserMobileBindActivity;
import com.wellebex.winner.user.UserPasswordChangeActivity;
import com.wellebex.winner.user.UserPasswordRetrieveActivity;
import com.wellebex.winner.user.UserRegisterActivity;
import com.wellebex.winner.user.UserUnloginActivity;
import com.wellebex.winner.user.LoginManager;
import com.wellebex.winner.user.register.MianzeActivity;
import com.wellebex.winner.user.setting.SetMessageActivity;
import com.wellebex.winner.user.setting.SetWinnerConfigActivity;
import com.wellebex.winner.user.setting.SettingActivity;
import com.wellebex.winner.utils.BrokerUtils;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.views.CustomAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用页面跳转器
 * 负责统一处理按页面id及 hspage:// 类型的跳转
 * <p>
 * 1.常规页面直接跳转，并指定对应的activity id
 * 2.特殊页面按需要进行特殊处理，如是否需要登录，若需要登录，先保存下页面id并打开登录页，登录后，再根据id进行跳转
 */
public class PageRouter {
    /**
     * Final step of almost every route. It starts the prepared intent only when both the context
     * and the intent are non-null and the intent names a component or an action. Otherwise it
     * returns silently, which is how routes that only broadcast, or that set no class, end without
     * opening a screen. Request codes above zero go through startActivityForResult; 0 and -1 use a
     * plain startActivity.
     */
    public static void launchIntent(Context context, Intent intent, int requestCode) {

        // A null context or a null intent is ignored without any message.
        if (context != null && intent != null) {
            if (intent.getComponent() != null || intent.getAction() != null) {

                //不需要保留
                boolean retain = intent.getBooleanExtra("activity_retain", false);
                // activity_retain defaults to false, so unless a caller set it to true the target
                // starts with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities stacked above
                // an existing instance of it. A true value is consumed here by removing the extra,
                // so it does not travel on with the intent; a false value stays in the extras.
                if (!retain) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//加上FLAG_ACTIVITY_CLEAR_TOP标记，跳转的时候，已经有该activity，则清空其上的Activity
                } else {
                    //移除保留标记
                    intent.removeExtra("activity_retain");
                }

                if (requestCode > 0) {
                    //context不是Activity时，使用栈顶Activity启动
                    Activity activity = context instanceof Activity ? (Activity) context : ActivityStack.getInstance().getTopActivity();
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Shortcut that passes a null intent, which the hub replaces with a fresh one, and request
     * code -1, so the page starts without a result.
     */
    public static void openPage(Context context, String activityId) {
        openPageWithIntent(context, activityId, null);
    }

    public static void openPageWithIntent(Context context, String activityId, Intent intent) {
        // Request code -1 means launchIntent uses a plain startActivity.
        openPageWithIntentAndCode(context, activityId, intent, -1);
    }

    /**
     * Central dispatcher for every page id; callers that need a result pass a positive request
     * code, which is forwarded to the area opener and, in most cases, to launchIntent.
     */
    public static void openPageWithIntentAndCode(Context context, String activityId, Intent intent, int requestCode) {
        // A null id, or an id for which the service manager's isRequirementNeeded returns true, is
        // dropped without any feedback to the user.
        if (activityId != null && !WinnerApplication.getInstance().getServiceManager().isRequirementNeeded(activityId)) {

            //参数
            if (intent == null) {
                // A null intent is replaced so every branch below can add extras freely. An intent
                // passed in by a caller is changed in place (title, key_url, activity_id, flags)
                // and reused across every reroute below.
                intent = new Intent();
            }

            //需要登录的页面，未登录时先跳转至登录页面，登录后再跳转至相应页面
            boolean needLogin = activityId.startsWith("1-21")
                    || "1-82".equals(activityId)
                    || activityId.equals("1-91")
                    || activityId.equals("1-92-2")
                    || activityId.startsWith("1-20-7")//邀请好友
                    || activityId.equals("1-86-11")//发持仓
                    || activityId.equals("1-88-1-7");
            // needLogin covers the whole 1-21 trade tree, every page under 1-20-7 (the invite
            // pages) and a few exact ids. For example, 1-21-4-3 and 1-20-7-2 both match by prefix.
            // Without a logged-in app user the request becomes the user login page and this route
            // stops. The login id 1-20-2 is not in the list, so the redirect cannot come back into
            // this gate.
            if (needLogin && redirectToLoginIfNeeded(context, activityId, intent, requestCode)) {
                return;
            }

            //添加友盟统计tag
            addUmengEventTag(context, activityId, intent);

            // Tagging and click reporting run after the login gate. A redirected request is
            // therefore tagged on its pass as 1-20-2, and its click extra is reported and removed
            // on that pass.
            reportStsClickEvent(intent);

            // 模拟交易
            if (activityId.startsWith("1-82")) {
                // The order of these tests matters. 1-82 goes to openSpecialPage before the other
                // prefixes, because it may first fetch a simulation account. 1-80 and
                // home_channel_forward are exact matches, and every id not matched here falls
                // through to openMainPage.
                openSpecialPage(context, activityId, intent, requestCode);
            } else if (activityId
                    .startsWith("1-21")) {// 交易相关
                openTradeRoutePage(context, activityId, intent, requestCode);
            } else if (activityId.startsWith("1-20")) {// 个人中心相关
                openUserPage(context, activityId, intent, requestCode);
            } else if (activityId.startsWith("1-18")) {// 资讯相关
                openInfoPage(context, activityId, intent, requestCode);
            } else if (activityId.startsWith("1-88")) {// 直播相关
                openLivePage(context, activityId, intent, requestCode);
            } else if (activityId.startsWith("1-92")) {// 活动相关
                openPlayPage(context, activityId, intent, requestCode);
            } else if (activityId.equals("1-80")) {// 埋单相关
                // Boolean.parseBoolean yields true only for the text true in any case, and a
                // missing pref gives false. With true, the request is rerouted to the A-share
                // trade home 1-21-4 with tradehomeindex 1, which makes openTradeRoutePage require
                // a broker that supports 埋单. Otherwise the guide page 1-80-1 opens with a new
                // intent, and the caller's extras are not carried over.
                boolean isFirstHomeEnter = Boolean.parseBoolean(WinnerApplication.getInstance().getAppManager().getPref("maidan_guide"));
                if (isFirstHomeEnter) {
                    intent.putExtra("tradehomeindex", 1);
                    // The same intent object goes through the dispatcher again, so the gates and
                    // tags run a second time, now for 1-21-4.
                    openPageWithIntent(context, "1-21-4", intent);
                } else {
                    openPage(context, "1-80-1");
                }
            } else if (activityId.equals("home_channel_forward")) {// 栏目交互处理
                // home_channel_forward is also the next_activity_id that handleHomeChannelEvent
                // stores before a login redirect. Coming back here with the same extras therefore
                // replays the original channel event.
                handleHomeChannelEvent(context, intent);
            } else {// 常规页面
                openMainPage(context, activityId, intent, requestCode);
            }
        }
    }

    /**
     * 需要登录的页面未登录时，跳转到登录页面
     *
     * @return 是否已跳转到登录页面
     */
    private static boolean redirectToLoginIfNeeded(Context context, String activityId, Intent intent, int requestCode) {
        // An existing next_activity_id is kept, so a chain of redirects still returns to the first
        // target. The id is written before the extras are copied into next_activity_bundle, so the
        // bundle carries it as well. The bundle is a snapshot of the extras at this moment, stored
        // in the same intent, which then opens 1-20-2.
        if (!WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
            if (!intent.hasExtra("next_activity_id")) {
                intent.putExtra("next_activity_id", activityId);
            }

            if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                intent.putExtra("next_activity_bundle", intent.getExtras());
            }

            // The caller's request code is kept, so a caller waiting for a result receives it from
            // the login page instead.
            openPageWithIntentAndCode(context, "1-20-2", intent, requestCode);
            return true;
        }

        return false;
    }

    // 交易模拟相关页面处理
    private static void openTradeSimulationPage(Context context,
                                                String activityId, Intent intent, int requestCode) {
        // Reached from openSpecialPage once a simulation company id is known, possibly from inside
        // a network callback. switchFromSimulation may replace the current session, so the session
        // is read again after it. The 埋单 branch below uses that session's trade account.
        if (activityId == null || context == null || intent == null) {
            return;
        }

        UserSession currentTrade = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        switchFromSimulation(currentTrade);
        currentTrade = WinnerApplication.getInstance().getDataManager().getCurrentSession();


        // The exact ids and the 1-82-4-1-6- query prefix are tested before the broad 1-82-4-1
        // prefix at the end, which would otherwise catch all of them. For example, 1-82-4-1-5 (明细)
        // would open the trade main page. An id that matches no branch gets no class, and
        // launchIntent then starts nothing.
        if (activityId.equals("1-82")) {// 模拟交易
            intent.putExtra("title", "模拟交易");
            intent.setClass(context, NewTradeSimulationActivity.class);

        } else if (activityId.startsWith("1-82-4-1-6-")) {// 模拟交易查询类
            if (activityId.equals("1-82-4-1-6-3")) {// 当日成交
                intent.putExtra("title", "当日成交");
                intent.setClass(context, TradeQueryActivity.class);
            } else if (activityId.equals("1-82-4-1-6-4")) {// 当日委托
                intent.putExtra("title", "当日委托");
                intent.setClass(context, TradeQueryActivity.class);
            } else if (activityId.equals("1-82-4-1-6-1")) {// 历史成交
                intent.putExtra("title", "历史成交");
                intent.setClass(context, TradeQueryHistroyActivity.class);
            } else if (activityId.equals("1-82-4-1-6-2")) {// 历史委托
                intent.putExtra("title", "历史委托");
                intent.setClass(context, TradeQueryHistroyActivity.class);
            }
        } else if (activityId.equals("1-82-4-1-4-1")) {// 埋单
            // The broker of the current session must have a BrokerParam with isMDEnable. Otherwise
            // a toast is shown and nothing opens.
            BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(currentTrade.getTradeAccount().getBrokerId());
            if (brokerParam == null || !brokerParam.isMDEnable()) {
                WinnerUtils.showToast("亲，不好意思，当前交易登录账号尚不支持埋单功能，敬请期待！");
                return;
            }

            // The strategies held in memory are copied into an ArrayList so they can be passed as
            // a Serializable extra under mdstrategys.
            ArrayList<MaidanStrategy> maidanStrategys = new ArrayList<MaidanStrategy>();
            maidanStrategys.addAll(WinnerApplication.getInstance().getStockHolder().getStrategies());
            intent.putExtra("mdstrategys", maidanStrategys);

            intent.putExtra("title", "埋单");
            intent.setClass(context, MDMainActivity.class);

        } else if (activityId.equals("1-82-4-1-4-2")) {// 埋单设置
            // is_moni marks the config page as opened from simulation; the 1-20-14 route opens the
            // same activity without it.
            intent.putExtra("is_moni", true);
            intent.putExtra("title", "埋单设置");
            intent.setClass(context, MDStockConfigActivity.class);
        } else if (activityId.equals("1-82-4-1-5")) {// 明细
            intent.putExtra("title", "明细");
            intent.setClass(context, MDMingxiActivity.class);
        } else if (activityId.equals("1-82-4-1-5-1")) {// 历史明细
            intent.putExtra("title", "历史");
            intent.setClass(context, HisMDMingxiActivity.class);
        } else if (activityId.equals("1-82-4-1-3-2")) {// 撤埋单
            intent.putExtra("title", "撤埋单");
            intent.setClass(context, WithdrawMDActivity.class);
        } else if (activityId.startsWith("1-82-4-1")) {// 模拟交易主页
            intent.putExtra("title", "模拟交易");
            intent.setClass(context, TradeMainActivity.class);
        }

        // activity_id is written after branching, so it always holds the id that was actually
        // routed, even if the caller supplied a different value.
        intent.putExtra("activity_id", activityId);
        launchIntent(context, intent, requestCode);
    }


    /**
     * The gates run in a fixed order before a page is chosen: the strategy-collection check, a
     * bound mobile number, an existing trade session, a match between the stock and the account
     * type, then session switching per market. Each gate that fails reroutes through
     * openPageWithIntent and returns, keeping the original id in next_activity_id.
     */
    private static void openTradeRoutePage(Context context, String activityId, Intent intent, int requestCode) {
        if (activityId != null && context != null && intent != null) {

            // The check is skipped when the caller sets activity_check_enable to true. For the two
            // 埋单 ids, a user without a type-one collected broker goes to the strategy detail page
            // 1-107 instead, with the serialized mdstrategy extra supplying strategy_id as text.
            boolean needCheck = !intent.getBooleanExtra("activity_check_enable", false);
            //用户未收藏券商，跳转策略详情
            if (needCheck && (activityId.equals("1-21-4-1-4-1")|| activityId.equals("1-82-4-1-4-1"))) {
                if (!BrokerUtils.hasTypeOneCollectedBroker()) {
                    MaidanStrategy mstgy = (MaidanStrategy) intent.getSerializableExtra("mdstrategy");
                    intent.putExtra("strategy_id", String.valueOf(mstgy.getStrategyId()));
                    openPageWithIntent(context, "1-107", intent);
                    return;
                }
            }

            //打开交易相关页面，若未绑定手机，则转去绑定
            ClientPrefs clientPrefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
            // An empty or missing mobile pref sends the user to 1-20-2-2 (手机号绑定). Here the extras
            // are copied before next_activity_id is added, so a newly added id sits only at the
            // top level of the intent, not inside next_activity_bundle.
            String mobile = clientPrefs.getString("mobile");
            if (TextUtils.isEmpty(mobile)) {
                if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                    intent.putExtra("next_activity_bundle", intent.getExtras());
                }

                if (!intent.hasExtra("next_activity_id")) {
                    intent.putExtra("next_activity_id", activityId);
                }

                openPageWithIntent(context, "1-20-2-2", intent);
                return;
            }

            boolean checkATrade = true;
            UserSession currentTrade = WinnerApplication.getInstance().getDataManager().getCurrentSession();
            // Without a current trade session, every id except the trade login page 1-21-1 is
            // redirected to 1-21-1. Excluding 1-21-1 is what lets that redirect, which re-enters
            // this method, reach the login branch instead of redirecting again.
            if (currentTrade == null && !activityId.equals("1-21-1")) {
                openLoginWithNext(context, activityId, intent);
                return;
            }

            //针对带代码的交易跳转，查看当前交易类型是否支持该代码，若不支持，提示用户切换交易，再进行操作
            Stock stock = (Stock) intent.getSerializableExtra("stock_key");
            // A stock_key extra is checked against the current account's trade type. Type 9 needs
            // isSpecialCategory, 4 a Hong Kong market type, 1 a Shanghai/Shenzhen type and 6
            // isPrimaryMarketType; other types are not checked. For example, a type 4 account with
            // a Shanghai stock clears checkATrade, adds the switch-account message and later
            // becomes that account's trade home.
            if (stock != null && currentTrade != null) {
                if (currentTrade.getTradeAccount().getTradeType().equals("9") && !WinnerUtils.isSpecialCategory(stock.getCodeType())) {
                    checkATrade = false;
                } else if (currentTrade.getTradeAccount().getTradeType().equals("4") && !WinnerUtils.isHkMarketType(stock.getCodeType())) {
                    checkATrade = false;
                } else if (currentTrade.getTradeAccount().getTradeType().equals("1") && !WinnerUtils.isShanghaiShenzhenType(stock.getCodeType())) {
                    checkATrade = false;
                } else if (currentTrade.getTradeAccount().getTradeType().equals("6") && !WinnerUtils.isPrimaryMarketType(stock.getCodeType())) {
                    checkATrade = false;
                }

                if (!checkATrade) {//当前交易类型不支持当前需要操作的股票
                    intent.putExtra("next_activity_message", "当前登录账号不支持此类型交易，请切换至相应账号后进行操作。");
                }

                // When WinnerUtils.isTradableCode accepts the code type, the stock extra is
                // removed, so the target page does not receive it. This happens whether or not the
                // type matched.
                if (WinnerUtils.isTradableCode(stock.getCodeType())) {
                    intent.removeExtra("stock_key");
                }
            }

            //针对交易和当前交易登录账号不一致的跳转：1.跳入当前交易账号首页 2.从模拟下单跳入实盘，需切换交易账号
            if (activityId.equals("1-21") || !checkATrade) {
                if (switchAccountIfNeeded(currentTrade, null)) {
                    currentTrade = WinnerApplication.getInstance().getDataManager().getCurrentSession();
                }

                String tradeType = currentTrade.getTradeAccount().getTradeType();
                if (tradeType.equals("1")) {
                    activityId = "1-21-4";
                } else if (tradeType.equals("6")) {
                    activityId = "1-21-49";
                } else if (tradeType.equals("4")) {
                    activityId = "1-21-48";
                } else if (tradeType.equals("9")) {
                    activityId = "1-21-50";
                }
            }

            // 1-21-4-1-4 opens the trade main page only for brokers whose BrokerParam has
            // isMDEnable; for any other broker a toast is shown and nothing opens.
            if ("1-21-4-1-4".equals(activityId)) {
                BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(currentTrade.getTradeAccount().getBrokerId());
                if (brokerParam == null || !brokerParam.isMDEnable()) {
                    WinnerUtils.showToast("亲，不好意思，当前交易登录账号尚不支持埋单功能，敬请期待！");
                    return;
                }

                //埋单首页
                intent.setClass(context, TradeMainActivity.class);
            } else if (activityId.equals("1-21-4-1-4-3")) {//明细详情

                intent.putExtra("title", "明细详情");
                intent.setClass(context, MingxiInfoActivity.class);

            } else if (activityId.startsWith("1-21-48")) {// 港股交易
                // Each market branch first makes sure the current session fits. If its
                // isLogoutPending is true, a valid session of type 4 must exist and becomes
                // current; if none exists, the trade login opens with this id as the next target.
                // The bare market id broadcasts to the home screen through notifyTradeHome instead
                // of starting an activity.
                if (!switchAccountIfNeeded(currentTrade, "4")) {
                    openLoginWithNext(context, activityId, intent);
                    return;
                }

                if (activityId.equals("1-21-48")) {
                    intent.putExtra("title", "港股交易");
                    // The title is set before the broadcast so that it is among the extras copied
                    // into it.
                    notifyTradeHome(context, intent, activityId);
                    return;
                }
                if (activityId.startsWith("1-21-48-1")) {
                    intent.putExtra("title", "港股交易");
                    intent.setClass(context, TradeMainActivity.class);
                } else if (activityId.equals("1-21-48-5")) {// 当日成交
                    intent.putExtra("title", "当日成交");
                    intent.setClass(context, TradeQueryActivity.class);
                } else if (activityId.equals("1-21-48-3")) {// 历史成交
                    intent.putExtra("title", "历史成交");
                    intent.setClass(context, TradeQueryHistroyActivity.class);
                } else if (activityId.equals("1-21-48-4")) {// 历史委托
                    intent.putExtra("title", "历史委托");
                    intent.setClass(context, TradeQueryHistroyActivity.class);
                } else if (activityId.equals("1-21-48-6")) {
                    // The fund access page uses the access_fund_url config value as given and
                    // opens in ExternalHtmlActivity.
                    String url = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("access_fund_url");

                    intent.putExtra("key_url", url);
                    intent.setClass(context, ExternalHtmlActivity.class);
                }
            } else if (activityId.equals("1-21-4") || activityId.startsWith("1-21-4-")) {// A股交易
                // The trailing dash in the 1-21-4- prefix keeps 1-21-48 and 1-21-49 out of this
                // A-share branch, so each reaches its own branch. This branch requires a type 1
                // session, under the same switching rules as the Hong Kong branch.
                if (!switchAccountIfNeeded(currentTrade, "1")) {
                    openLoginWithNext(context, activityId, intent);
                    return;
                }

                if (activityId.equals("1-21-4")) {
                    // tradehomeindex 1 is set by the 1-80 route in openPageWithIntentAndCode. Only
                    // in that case does the A-share home require a broker that supports 埋单 before
                    // it broadcasts.
                    boolean isFromMD = intent.getIntExtra("tradehomeindex", 0) == 1;
                    if (isFromMD) {
                        BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(currentTrade.getTradeAccount().getBrokerId());
                        if (brokerParam == null || !brokerParam.isMDEnable()) {
                            WinnerUtils.showToast("亲，不好意思，当前交易登录账号尚不支持埋单功能，敬请期待！");
                            return;
                        }
                    }
                    notifyTradeHome(context, intent, activityId);
                    return;
                }
                // The 1-21-4-1-6 query tree and the exact 埋单 and 明细 ids must come before the
                // 1-21-4-1 prefix at the end of this chain, which would otherwise open the A-share
                // main page for all of them. 1-21-4-1-6-5 and 1-21-4-1-6-9 share one 资金流水 page.
                if (activityId.startsWith("1-21-4-1-6")) {// A股交易查询类
                    if (activityId.equals("1-21-4-1-6")) {
                        intent.putExtra("title", "A股交易");
                        intent.setClass(context, TradeMainActivity.class);
                    } else if (activityId.equals("1-21-4-1-6-3")) {// 当日成交
                        intent.putExtra("title", "当日成交");
                        intent.setClass(context, TradeQueryActivity.class);
                    } else if (activityId.equals("1-21-4-1-6-4")) {// 当日委托
                        intent.putExtra("title", "当日委托");
                        intent.setClass(context, TradeQueryActivity.class);
                    } else if (activityId.equals("1-21-4-1-6-1")) {// 历史成交
                        intent.putExtra("title", "历史成交");
                        intent.setClass(context, TradeQueryHistroyActivity.class);
                    } else if (activityId.equals("1-21-4-1-6-5")
                            || activityId.equals("1-21-4-1-6-9")) {// 资金流水
                        intent.putExtra("title", "资金流水");
                        intent.setClass(context, TradeQueryHistroyActivity.class);
                    } else if (activityId.equals("1-21-4-1-6-2")) {// 历史委托
                        intent.putExtra("title", "历史委托");
                        intent.setClass(context, TradeQueryHistroyActivity.class);
                    } else if (activityId.equals("1-21-4-1-6-6")) {// 配号查询
                        intent.putExtra("title", "配号查询");
                        intent.setClass(context, TradeQueryHistroyActivity.class);
                    } else if (activityId.equals("1-21-4-1-6-7")) {// 中签查询
                        intent.putExtra("title", "中签查询");
                        intent.setClass(context, TradeQueryHistroyActivity.class);
                    } else if (activityId.equals("1-21-4-1-6-8")) {// 缴款查询
                        intent.putExtra("title", "缴款查询");
                        intent.setClass(context, TradeIPOJiaokuanActivity.class);
                    }
                } else if (activityId.equals("1-21-4-1-4-1")) {// 埋单

                    BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(currentTrade.getTradeAccount().getBrokerId());
                    if (brokerParam == null || !brokerParam.isMDEnable()) {
                        WinnerUtils.showToast("亲，不好意思，当前交易登录账号尚不支持埋单功能，敬请期待！");
                        return;
                    }

                    // This is the same strategy copy as in the simulation route, so the 埋单 page
                    // receives the full list as a Serializable extra.
                    ArrayList<MaidanStrategy> maidanStrategys = new ArrayList<MaidanStrategy>();
                    maidanStrategys.addAll(WinnerApplication.getInstance().getStockHolder().getStrategies());
                    intent.putExtra("mdstrategys", maidanStrategys);

                    intent.putExtra("title", "埋单");
                    intent.setClass(context, MDMainActivity.class);

                } else if (activityId.equals("1-21-4-1-5")) {// 明细
                    intent.putExtra("title", "明细");
                    intent.setClass(context, MDMingxiActivity.class);
                } else if (activityId.equals("1-21-4-1-5-1")) {// 历史明细
                    intent.putExtra("title", "历史");
                    intent.setClass(context, HisMDMingxiActivity.class);
                } else if (activityId.equals("1-21-4-1-3-2")) {// 撤埋单
                    intent.putExtra("title", "撤埋单");
                    intent.setClass(context, WithdrawMDActivity.class);
                } else if (activityId.startsWith("1-21-4-1")) {// A股交易
                    intent.putExtra("title", "A股交易");
                    intent.setClass(context, TradeMainActivity.class);
                } else if (activityId.equals("1-21-4-2")) {// 查询
                    intent.putExtra("title", "查询");
                    intent.setClass(context, TradeQueryListActivity.class);
                } else if (activityId.equals("1-21-4-3")) {// 银证转账
                    intent.putExtra("title", "银证转账");
                    intent.setClass(context, TradeBankMainActivity.class);
                } else if (activityId.equals("1-21-4-3-2")) {// 银转证
                    intent.putExtra("title", "银行转证券");
                    intent.setClass(context, TradeBankB2SActivity.class);
                } else if (activityId.equals("1-21-4-3-1")) {// 证转银
                    intent.putExtra("title", "证券转银行");
                    intent.setClass(context, TradeBankS2BActivity.class);
                } else if (activityId.equals("1-21-4-3-3")) {// 当日转账流水
                    intent.putExtra("title", "当日转账流水");
                    intent.setClass(context, TradeQueryActivity.class);
                } else if (activityId.equals("1-21-4-3-5")) {// 余额
                    intent.putExtra("title", "余额");
                    intent.setClass(context, TradeBankBalanceActivity.class);
                } else if (activityId.equals("1-21-4-4")) {// 密码修改
                    intent.putExtra("title", "密码修改");
                    intent.setClass(context, PasswordActivity.class);
                } else if (activityId.equals("1-21-4-3-6")) {// 资金调拨
                    intent.putExtra("title", "资金调拨");
                    intent.setClass(context, PboxFundTransferActivity.class);
                }else if (activityId.equals("1-21-4-5")) {// 年度账单
                    // The 年度账单 link uses the secure form of the site_newfuction_introduction host
                    // plus a fixed path, and the page gets an empty title.
                    String siteUrl = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_newfuction_introduction");
                    UrlParser urlParser = new UrlParser(siteUrl);

                    String url = urlParser.buildSecureUrl() + "/tzyj-service/annualbill/2016/index.html";
                    intent.putExtra("key_url", url);
                    String title = "";
                    intent.putExtra("title", title);
                    intent.setClass(context, HtmlActivity.class);
                }

            } else if (activityId.startsWith("1-21-49")) {// 期货交易
                // Futures ids need a type 6 session, under the same switching rules. The bare
                // 1-21-49 id broadcasts to the trade home. Only the 1-21-49-4- query prefix and
                // the 1-21-49-1 prefix open pages; other futures ids get no class.
                if (!switchAccountIfNeeded(currentTrade, "6")) {
                    openLoginWithNext(context, activityId, intent);
                    return;
                }

                if (activityId.equals("1-21-49")) {
                    intent.putExtra("title", "期货交易");
                    notifyTradeHome(context, intent, activityId);
                    return;
                }
                if (activityId.startsWith("1-21-49-4-")) {// 期货交易查询类
                    if (activityId.equals("1-21-49-4-4")) {// 当日委托
                        intent.putExtra("title", "当日委托");
                        intent.setClass(context, TradeQueryActivity.class);
                    } else if (activityId.equals("1-21-49-4-3")) {// 当日成交
                        intent.putExtra("title", "当日成交");
                        intent.setClass(context, TradeQueryActivity.class);
                    } else if (activityId.equals("1-21-49-4-2")) {// 历史委托
                        intent.putExtra("title", "历史委托");
                        intent.setClass(context, TradeQueryHistroyActivity.class);
                    } else if (activityId.equals("1-21-49-4-1")) {// 历史成交
                        intent.putExtra("title", "历史成交");
                        intent.setClass(context, TradeQueryHistroyActivity.class);
                    } else if (activityId.equals("1-21-49-4-5")) {// 合约信息
                        intent.putExtra("title", "合约信息");
                        intent.setClass(context, TradeQueryActivity.class);
                    }
                } else if (activityId.startsWith("1-21-49-1")) {// 期货交易
                    intent.putExtra("title", "期货交易");
                    intent.setClass(context, TradeFuturesMainActivity.class);
                }
            } else if (activityId.startsWith("1-21-50")) {// 文交所交易
                // 文交所 ids need a type 9 session, and the bare id broadcasts without setting a
                // title. The 1-21-50-1-4 query prefix is tested before the wider 1-21-50-1 prefix,
                // so its sub-pages are not opened as the main page.
                if (!switchAccountIfNeeded(currentTrade, "9")) {
                    openLoginWithNext(context, activityId, intent);
                    return;
                }

                if (activityId.equals("1-21-50")) {
                    notifyTradeHome(context, intent, activityId);
                    return;

                }
                if (activityId.startsWith("1-21-50-1-4")) {// 文交所查询类
                    if (activityId.equals("1-21-50-1-4")) {
                        intent.putExtra("title", "交易所交易");
                        intent.setClass(context, TradeWJSMainActivity.class);
                    } else if (activityId.equals("1-21-50-1-4-3")) {// 当日成交
                        intent.putExtra("title", "当日成交");
                        intent.setClass(context, TradeQueryActivity.class);
                    } else if (activityId.equals("1-21-50-1-4-4")) {// 当日委托
                        intent.putExtra("title", "当日委托");
                        intent.setClass(context, TradeQueryActivity.class);
                    } else if (activityId.equals("1-21-50-1-4-1")) {// 历史成交
                        intent.putExtra("title", "历史成交");
                        intent.setClass(context, TradeQueryHistroyActivity.class);
                    } else if (activityId.equals("1-21-50-1-4-2")) {// 历史委托
                        intent.putExtra("title", "历史委托");
                        intent.setClass(context, TradeQueryHistroyActivity.class);
                    }
                } else if (activityId.startsWith("1-21-50-1")) {// 交易所交易
                    intent.putExtra("title", "交易所交易");
                    intent.setClass(context, TradeWJSMainActivity.class);
                } else if (activityId.equals("1-21-50-9")) {// 银行转账
                    intent.putExtra("title", "银行转账");
                    intent.setClass(context, TradeBankMainActivity.class);
                } else if (activityId.equals("1-21-50-9-2")) {// 银行转交易中心
                    intent.putExtra("title", "银行转交易中心");
                    intent.setClass(context, TradeBankB2SActivity.class);
                } else if (activityId.equals("1-21-50-9-1")) {// 交易中心转银行
                    intent.putExtra("title", "交易中心转银行");
                    intent.setClass(context, TradeBankS2BActivity.class);
                } else if (activityId.equals("1-21-50-9-3")) {// 当日转账流水
                    intent.putExtra("title", "当日转账流水");
                    intent.setClass(context, TradeQueryActivity.class);
                } else if (activityId.equals("1-21-50-9-4")) {// 历史转账流水
                    intent.putExtra("title", "历史转账流水");
                    intent.setClass(context, TradeQueryHistroyActivity.class);
                } else if (activityId.equals("1-21-50-9-5")) {// 余额
                    intent.putExtra("title", "余额");
                    intent.setClass(context, TradeBankBalanceActivity.class);
                }
            } else if (activityId.equals("1-21-1")) {// 交易登录页面
                // This is where the reroutes from openLoginWithNext end up; it also opens when no
                // trade session exists at all.
                intent.putExtra("title", "交易登录");
                intent.setClass(context, LoginActivity.class);
            } else if (activityId.equals("1-21-10")) {// 切换交易账号
                intent.putExtra("title", "切换交易账号");
                intent.setClass(context, SwitchSessionActivity.class);
            } else if (activityId.equals("1-21-50")) {// 文交所交易首页
                intent.putExtra("title", "交易所交易");
                intent.setClass(context, TradeWJSHomeActivity.class);
            }

            // Shared exit for every branch that did not return early. An id that matched no branch
            // still reaches launchIntent, which starts nothing unless the caller's intent already
            // named a component or an action.
            intent.putExtra("activity_id", activityId);
            launchIntent(context, intent, requestCode);
        }
    }

    private static void notifyTradeHome(Context context, Intent intent, String activityId) {
        // Instead of starting a page, copies every extra of the routed intent into a local
        // broadcast with the home.trade action. It then closes every activity ActivityStack holds
        // except the home one.
        Intent intent1 = new Intent("com.wellebex.hsnet.maidanbao.local.home.trade");
        intent1.putExtras(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
        ActivityStack.getInstance().finishAllExceptHome();
    }

    private static void ignoreIntent(Context context, Intent intent) {
    }

    private static void notifyMystockHome(Context context, String activityId, Intent intent) {

        // Broadcasts the 自选 tab request with the routed id stored under the key 1-7, plus
        // other_activity when the caller set it, then closes everything except the home activity.
        // No other extra of the caller's intent is forwarded.
        Intent intent1 = new Intent("com.wellebex.hsnet.maidanbao.local.home.mystock");
        if (intent.getBooleanExtra("other_activity", false)){
            intent1.putExtra("other_activity", true);
        }
        intent1.putExtra("1-7", activityId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
        ActivityStack.getInstance().finishAllExceptHome();

    }

    private static boolean switchAccountIfNeeded(UserSession currentTrade, String tradeType) {
        // Returns true when the session can be used as it is (isLogoutPending is false) or when
        // getValidSessionByType found a replacement, which then becomes the current session. It
        // returns false only when a replacement was needed and none exists. currentTrade must be
        // non-null, and a null tradeType is passed to getValidSessionByType unchanged.
        if (currentTrade.isLogoutPending()) {//模拟交易需切换账号
            UserSession userSession = WinnerApplication.getInstance().getDataManager().getValidSessionByType(tradeType);
            if (userSession == null) {
                return false;
            }

            WinnerApplication.getInstance().getDataManager().setCurrentSession(userSession);
        }

        return true;
    }

    private static void switchFromSimulation(UserSession currentTrade) {
        //切换到模拟交易会话
        if (currentTrade != null) {
            // Works in the opposite direction to switchAccountIfNeeded: a current session whose
            // isLogoutPending is false is replaced by getExpiredSession when that returns a
            // session. A null current session, or a null expired session, leaves the current
            // session as it is. Only the local parameter is reassigned, so callers must read the
            // current session again afterwards.
            if (!currentTrade.isLogoutPending()) {
                currentTrade = WinnerApplication.getInstance().getDataManager().getExpiredSession();

                if (currentTrade != null) {
                    WinnerApplication.getInstance().getDataManager().setCurrentSession(currentTrade);
                }
            }
        }
    }

    private static void openUserPage(Context context, String activityId, Intent intent, int requestCode) {
        // hasUser is read once. The ids tested below require a logged-in user. Unlike
        // redirectToLoginIfNeeded, this path overwrites next_activity_id, saves no bundle and
        // reaches the login page by calling this method directly, so tagging and click reporting
        // are not repeated.
        boolean hasUser = WinnerApplication.getInstance().getAppManager().hasCurrentUser();

        //特殊处理：以下页面需登录才能进入
        if ((activityId.equals("1-20") || activityId.equals("1-82-4-1-4-2") ||activityId.equals("1-20-14")) && !hasUser) {
            //记录目标页面id，登录后会将其作为参考跳转
            intent.putExtra("next_activity_id", activityId);

            //跳转到登录页
            openUserPage(context, "1-20-2", intent, requestCode);
            // The login page has already been launched by the recursive call, so this route ends
            // here.
            return;
        }

        // The 个人中心 home is selected on the home screen by a local broadcast, and every other
        // activity is closed. No class is set, so the launchIntent at the end starts nothing
        // unless the caller's intent already named a component or an action.
        if (activityId.equals("1-20")) {// 个人中心首页
            Intent intent1 = new Intent("com.wellebex.hsnet.maidanbao.local.home.user");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
            ActivityStack.getInstance().finishAllExceptHome();
        } else if (activityId.equals("1-20-1")) {// 用户未登录
            intent.putExtra("title", "个人中心");
            intent.setClass(context, UserUnloginActivity.class);
        } else if (activityId.equals("1-20-5-4")) {// 我的账户
            intent.putExtra("title", "我的账户");
            intent.setClass(context, MyBindAccountActivity.class);
        } else if (activityId.equals("1-20-11-1")) {// 金豆流水记录
            intent.putExtra("title", "");
            intent.setClass(context, MyGoldCoinsFlowRecordsActivity.class);
        } else if (activityId.equals("1-20-5")) {// 修改个人信息
            intent.putExtra("title", "个人信息");
            intent.setClass(context, UserInfoEditActivity.class);
        } else if (activityId.equals("1-20-9")) {// 我的账户
            intent.putExtra("title", "我的账户");
            intent.setClass(context, MyBindAccountActivity.class);
        } else if (activityId.equals("1-20-11")) {// 我的金豆
            // hs_openid is formatted into the query without escaping, and String.format writes a
            // missing value as the text null. buildPersonInfoUrl then adds the secure
            // site_person_info host and the tzyj-user segment in front.
            String url = String.format("myriches/myriches.html?hs_openid=%s", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
            url = buildPersonInfoUrl(url);
            intent.putExtra("key_url", url);
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-20-13")) {// 我的动态
            String url = String.format("dynamics/mydynamics.html?hs_openid=%s", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
            url = buildPersonInfoUrl(url);
            intent.putExtra("key_url", url);
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-20-12")) {// 我的服务
            intent.putExtra("title", "我的服务");
            intent.setClass(context, MyServiceActivity.class);
        } else if (activityId.equals("1-20-2")) {// 用户登录
            intent.putExtra("title", "");
            intent.setClass(context, UserLoginActivity.class);
            // Set to false so the login page always starts with FLAG_ACTIVITY_CLEAR_TOP, even if
            // the caller asked for the stack to be kept.
            intent.putExtra("activity_retain", false);
        } else if (activityId.equals("1-20-2-1")) {// 快捷登录
            intent.putExtra("title", "手机号快捷登录");
            intent.setClass(context, UserLoginSimpleActivity.class);
        } else if (activityId.equals("1-20-3")) {// 用户注册
            intent.putExtra("title", "注册");
            intent.setClass(context, UserRegisterActivity.class);
        } else if (activityId.equals("1-20-1")) {// 未登录个人中心
            intent.putExtra("title", "");
            intent.setClass(context, UserUnloginActivity.class);
        } else if (activityId.equals("1-20-6")) {// 系统设置
            intent.putExtra("title", "设置");
            intent.setClass(context, SettingActivity.class);
        } else if (activityId.equals("1-20-6-3")) {// 推送消息设置
            intent.putExtra("title", "推送消息设置");
            intent.setClass(context, SetMessageActivity.class);
        } else if (activityId.equals("1-20-6-99")) {// 参数配置
            intent.putExtra("title", "参数配置");
            intent.setClass(context, SetWinnerConfigActivity.class);
        } else if (activityId.equals("1-20-4-1")) {// 忘记密码
            // A title supplied by the caller wins; the default applies only when the title extra
            // is missing or empty.
            if (TextUtils.isEmpty(intent.getStringExtra("title"))) {
                intent.putExtra("title", "忘记密码");
            }

            intent.setClass(context, UserPasswordRetrieveActivity.class);
        } else if (activityId.equals("1-20-2-2")) {// 手机号绑定
            intent.putExtra("title", "手机号绑定");
            intent.setClass(context, UserMobileBindActivity.class);
        } else if (activityId.equals("1-20-5-1")) {// 账号管理
            intent.putExtra("title", "账号管理");
            intent.setClass(context, UserAccountManagerActivity.class);
        } else if (activityId.equals("1-20-5-2")) {// 账号绑定
            intent.putExtra("title", "账号绑定");
            intent.setClass(context, UserAccountBindActivity.class);
        } else if (activityId.equals("1-20-5-3")) {// 邮箱设置
            intent.putExtra("title", "邮箱设置");
            intent.setClass(context, SetInfoSimpleActivity.class);
        } else if (activityId.equals("1-20-4")) {// 密码修改
            intent.putExtra("title", "修改密码");
            intent.setClass(context, UserPasswordChangeActivity.class);
        } else if (activityId.equals("1-20-8")) {// 意见反馈
            intent.putExtra("title", "意见反馈");
            intent.setClass(context, CommentActivity.class);
        } else if (activityId.equals("1-20-6-5")) {// 关于
            intent.putExtra("title", "关于");
            intent.setClass(context, AboutActivity.class);
        } else if (activityId.equals("1-20-7")) {// 好友邀请
            // buildCommunityUrl joins the secure community host, the web_play config path and this
            // relative page, for example host/<web_play
            // value>/yaoqing/invitation/yaoqing_haoyou.html?hs_openid=….
            String url = buildCommunityUrl("web_play", String.format(
                            "yaoqing/invitation/yaoqing_haoyou.html?hs_openid=%s",
                            WinnerApplication.getInstance().getAppManager()
                                    .getClientPrefs()
                                    .getString("hs_openid")));
            intent.putExtra("key_url", url);
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-20-7-1")) {// 输入邀请码
            intent.putExtra("title", "输入邀请码");
            intent.setClass(context, UserFriendCodeActivity.class);
        } else if (activityId.equals("1-20-7-2")) {// 邀请规则
            String url = buildCommunityUrl("web_play", "yaoqing/yaoqing_guize.html");
            intent.putExtra("key_url", url);
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-20-7-3")) {// 我的红包
            String url = buildCommunityUrl("web_play", String.format(
                            "yaoqing/s_hongbao.html?hs_openid=%s",
                            WinnerApplication.getInstance().getAppManager()
                                    .getClientPrefs()
                                    .getString("hs_openid")));
            intent.putExtra("key_url", url);
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-20-7-4")) {// 邀请记录
            String url = buildCommunityUrl(
                    "web_play",
                    String.format(
                            "yaoqing/s_yaoqing_jilu.html?hs_openid=%s",
                            WinnerApplication.getInstance().getAppManager()
                                    .getClientPrefs()
                                    .getString("hs_openid")));
            intent.putExtra("key_url", url);
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-20-6-5-1")) {// 免责声明
            intent.putExtra("title", "免责声明");
            intent.setClass(context, MianzeActivity.class);
        } else if (activityId.equals("1-20-6-5-2")) {// 服务协议
            intent.putExtra("title", "服务协议");
            // The protocol pages load from the app's bundled assets, so they depend on no host
            // config.
            intent.putExtra("key_url", "file:///android_asset/protocols/tzyj_service_agreement.html");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-20-6-5-3")) {// 隐私政策
            intent.putExtra("title", "隐私政策");
            intent.putExtra("key_url", "file:///android_asset/protocols/tzyj_privacy_policy.html");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-20-6-5-4")) {// 新功能介绍
            String siteUrl = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_newfuction_introduction");
            UrlParser urlParser = new UrlParser(siteUrl);

            // This URL uses buildUrl rather than the secure form and puts the running app's
            // version name in as a folder, so each release looks up its own introduction page.
            String url = urlParser.buildUrl() + "/tzyj-service/newfunction/" + WinnerApplication.getInstance().getVersionName() + "/index.html";
            intent.putExtra("key_url", url);
            String title = "";
            intent.putExtra("title", title);
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-20-14")) {// 埋单设置
            intent.putExtra("title", "埋单设置");
            intent.setClass(context, MDStockConfigActivity.class);
        }

        intent.putExtra("activity_id", activityId);
        launchIntent(context, intent, requestCode);
    }

    // 资讯
    private static void openInfoPage(Context context, String activityId,
                                     Intent intent, int requestCode) {
        // The exact 1-18 check comes before the 1-18-1 prefix, and 1-18-4 before both. Every web
        // page here is built from the secure form of site_newinfo, the user's hs_openid and the
        // device id, and each of these three becomes an empty string when null.
        if (activityId.equals("1-18-4")) {// 个股资讯
            intent.putExtra("title", "个股资讯");
            intent.setClass(context, InfoCloudMainActivity.class);
        } else if (activityId.equals("1-18")) {// 资讯首页

            AppConfig2 appConfig2 = WinnerApplication.getInstance().getAppManager().getAppConfig();
            String newinfoUrl = appConfig2.getString("site_newinfo");
            UrlParser urlParser = new UrlParser(newinfoUrl);
            String site = urlParser.buildSecureUrl();
            String participant = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
            String deviceId = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();

            if (site == null) {
                site = "";
            }
            if (participant == null) {
                participant = "";
            }
            if (deviceId == null) {
                deviceId = "";
            }

            // The 资讯 home and 1-18-1-1 load the same page; 1-18-1-1 adds header=0.
            String url = String.format("%s/news/importantNews.html?userId=%s&deviceId=%s", site, participant, deviceId);
            intent.putExtra("key_url", url);
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
            // activity_retain set to false forces FLAG_ACTIVITY_CLEAR_TOP, so reopening the 资讯
            // home closes the pages stacked over an existing instance.
            intent.putExtra("activity_retain", false);

        } else if (activityId.startsWith("1-18-1")) {    //新资讯
            intent.putExtra("activity_retain", false);

            AppConfig2 appConfig2 = WinnerApplication.getInstance().getAppManager().getAppConfig();
            String newinfoUrl = appConfig2.getString("site_newinfo");
            UrlParser urlParser = new UrlParser(newinfoUrl);
            String site = urlParser.buildSecureUrl();

            if (site == null) {
                site = "";
            }

            String participant = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
            if (participant == null) {
                participant = "";
            }

            String deviceId = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }

            String url = "";
            // An id under 1-18-1 that matches none of these leaves url empty, so the web page
            // opens with an empty key_url.
            if (activityId.equals("1-18-1-1")) {
                url = String.format("%s/news/importantNews.html?header=0&userId=%s&deviceId=%s", site, participant, deviceId);
            } else if (activityId.equals("1-18-1-1-1")) {   //资讯详情
                String id = "", type = "", columnId = "";
                // Detail pages take id, type and columnId from the caller, each defaulting to an
                // empty string. They go into the URL without escaping, and the detail URL carries
                // no userId.
                if (intent.hasExtra("id")) {
                    id = intent.getStringExtra("id");
                }

                if (intent.hasExtra("type")) {
                    type = intent.getStringExtra("type");
                }

                if (intent.hasExtra("columnId")) {
                    columnId = intent.getStringExtra("columnId");
                }

                url = String.format("%s/news/detail.html?id=%s&type=%s&columnId=%s&deviceId=%s", site, id, type, columnId, deviceId);
                // Replaces the false set above, so a 资讯 detail page stacks on top without
                // clearing; launchIntent then removes the extra.
                intent.putExtra("activity_retain", true);
            } else if (activityId.equals("1-18-1-2")) {
                url = String.format("%s/news/recommend.html?header=0&userId=%s&deviceId=%s", site, participant, deviceId);
            } else if (activityId.equals("1-18-1-3")) {
                url = String.format("%s/news/live.html?header=0&userId=%s&deviceId=%s", site, participant, deviceId);
            } else if (activityId.equals("1-18-1-4")) {
                url = String.format("%s/subject/win.html?header=0&userId=%s&deviceId=%s", site, participant, deviceId);
            } else if (activityId.equals("1-18-1-4-1")) {
                String id = "", type = "", columnId = "";

                if (intent.hasExtra("id")) {
                    id = intent.getStringExtra("id");
                }

                if (intent.hasExtra("type")) {
                    type = intent.getStringExtra("type");
                }

                if (intent.hasExtra("columnId")) {
                    columnId = intent.getStringExtra("columnId");
                }

                url = String.format("%s/subject/detail.html?id=%s&type=%s&columnId=%s&deviceId=%s", site, id, type, columnId, deviceId);
            } else if (activityId.equals("1-18-1-5")) {// 专题
                url = String.format("%s/subject/news.html?header=0&userId=%s&deviceId=%s", site, participant, deviceId);
            } else if (activityId.equals("1-18-1-5-1")) {// 专题详情
                String id = "";

                if (intent.hasExtra("id")) {
                    id = intent.getStringExtra("id");
                }

                url = String.format("%s/subject/newsOfSubject.html?id=%s&userId=%s&deviceId=%s", site, id, participant, deviceId);
            }

            intent.putExtra("key_url", url);
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-18-2")) {// 资讯内容
            intent.putExtra("title", "资讯详情");
            intent.setClass(context, InfoCloudContentActivity.class);
        } else if (activityId.equals("1-18-5")) {
            // 1-18-5 to 1-18-7 only set an empty title and the web container class, so the address
            // comes from whatever key_url the caller put in.
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-18-6")) {
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-18-7")) {
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-18-8")) {// PDF查看
            intent.setClass(context, PDFViewActivity.class);
        }

        intent.putExtra("activity_id", activityId);
        // Shared exit: any 1-18 id not listed above gets no class and starts nothing unless the
        // caller supplied a component.
        launchIntent(context, intent, requestCode);
    }

    private static void openMainPage(final Context context, String activityId,
                                     Intent intent, int requestCode) {
        // Handles every id not claimed by an earlier prefix. Prefs and config are read once for
        // the branches that build URLs. Exact ids and prefixes share one chain, so a prefix test
        // such as 1-86 or 1-87 takes every id under it, and later equals tests never see those
        // ids.
        ClientPrefs clientPrefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
        AppConfig2 appConfig2 = WinnerApplication.getInstance().getAppManager().getAppConfig();

        if (activityId.equals("1-4")) {// 首页
            intent.setClass(context, HomeActivity.class);
        } else if (activityId.equals("1-102")) {// 全局搜索
            intent.setClass(context, GlobalSearchActivity.class);
        } else if (activityId.equals("1-102-1")) {// 全局搜索更多
            intent.setClass(context, GlobalSearchMoreActivity.class);
        } else if ("1-84".equals(activityId) || "1-84-1".equals(activityId)) {// 持仓
            // The 持仓 page needs a company id, a fund account and a trade session. The defaults
            // come from the last-broker prefs saved on the device, and last_broker_itn is parsed
            // as a boolean with false as its default.
            boolean lastBrokerItn = NumberUtils.parseBoolean(clientPrefs.getString("last_broker_itn"), false);
            String lastCompId = clientPrefs.getString("last_comp_id");
            if (lastCompId == null) {
                lastCompId = "";
            }
            String lastFundAccount = clientPrefs.getString("last_fund_account");
            if (lastFundAccount == null) {
                lastFundAccount = "";
            }
            String participant = clientPrefs.getString("hs_openid");
            if (participant == null) {
                participant = "";
            }

            UserSession currentTrade = WinnerApplication.getInstance().getDataManager().getCurrentSession();
            UserSession holdSession = currentTrade;
            String compId = lastCompId;
            String fundAccount = lastFundAccount;
            String tradeSession = "";
            boolean isUpdate = false;
            // A current session whose isLogoutPending is true is used directly only when form_moni
            // is set. In that case its fund account and session number are used, with company id
            // 111130 and type=update. Otherwise the first session whose isLogoutPending is false
            // becomes the holding session, but only when more than one session exists.
            if (currentTrade != null && currentTrade.isLogoutPending()) {
                if (intent.getBooleanExtra("form_moni", false)) {//从模拟进入，使用模拟账号
                    fundAccount = currentTrade.getFundAccount();
                    tradeSession = currentTrade.getSessionNo();
                    compId = "111130";
                    isUpdate = true;
                } else {//取第一个非模拟的交易会话
                    // holdSession is cleared so that, when no suitable second session exists, the
                    // URL below falls back to the last-broker prefs and an empty trade session.
                    holdSession = null;
                    List<UserSession> sessions = WinnerApplication.getInstance().getDataManager().getSessions();
                    if (sessions.size() > 1) {
                        for (UserSession session : sessions) {
                            if (!session.isLogoutPending()) {
                                holdSession = session;
                                tradeSession = session.getSessionNo();
                                break;
                            }
                        }
                    }
                }
            } else if (currentTrade != null) {
                tradeSession = currentTrade.getSessionNo();
            }

            // useOldHold chooses the older holding page in two cases: no holding session while
            // last_broker_itn is true, or a holding session with a non-empty session number. For
            // example, a normal current session numbered S1 gives the old page with
            // trade_session=S1, while no session and last_broker_itn false give the new page.
            boolean useOldHold = (holdSession == null && lastBrokerItn)
                    || (holdSession != null && !TextUtils.isEmpty(holdSession.getSessionNo()));
            String siteUrl = appConfig2.getString("site_hold");
            String site = new UrlParser(siteUrl).buildSecureUrl();
            String url;
            if (useOldHold) {
                String path = appConfig2.getString("web_hold_old");
                url = String.format("%s/%s/chicang/getchicang?comp_id=%s&trade_session=%s&fund_account=%s&mdbUser=%s",
                        ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        compId,
                        ((tradeSession == null) ? "" : tradeSession),
                        fundAccount,
                        participant);
                // type=update is added only in the form_moni case, after the base query.
                if (isUpdate) {
                    url = url + "&type=update";
                }
            } else {
                String path = appConfig2.getString("web_hold");
                String unique;
                if (!TextUtils.isEmpty(compId) && !TextUtils.isEmpty(fundAccount) && !TextUtils.isEmpty(participant)) {
                    // The new page gets a single unique token: the two-digit length and the value
                    // of the company id, then of the fund account, then 00 and the openid,
                    // encrypted with WinnerUtils.aesEncrypt and URL-encoded. For example, compId
                    // 111130 and account 12345 give 06111130 then 0512345 then 00 then the openid,
                    // joined without spaces. If any of the three parts is empty, the token is
                    // empty.
                    unique = WinnerUtils.aesEncrypt(String.format("%02d%s%02d%s00%s", compId.length(), compId,
                            fundAccount.length(), fundAccount, participant), "YOUR_ENCRYPTION_KEY");
                    try {
                        // URL encoding escapes characters of the encrypted text that are not safe
                        // in a query. UTF-8 is a charset every Java runtime must support, so the
                        // catch is not expected to run.
                        unique = URLEncoder.encode(unique, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    unique = "";
                }
                // islogin is the text true or false, depending on whether a current trade session
                // exists when the URL is built.
                url = String.format("%s/%s/index.html?unique=%s&islogin=%s",
                        ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        unique,
                        String.valueOf(WinnerApplication.getInstance().getDataManager().getCurrentSession() != null));
            }

            String params = intent.getStringExtra("params");
            // Both holding URLs already contain a query, so params supplied by the caller are
            // appended with &; for example, from=ad gives …&from=ad.
            String fullUrl = params != null ? url + "&" + params : url;
            intent.putExtra("title", "");
            intent.putExtra("key_url", fullUrl);
            // When called from NewTradeSimulationActivity, the caller's activity_retain value is
            // left as it is; from anywhere else it is forced to false, so the holding page clears
            // the pages above an existing instance.
            if (!(context instanceof NewTradeSimulationActivity)) {
                intent.putExtra("activity_retain", false);
            }
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-86-13")) {// 用户动态
            // 1-86-13 must be tested before the 1-86 prefix below, which would otherwise turn it
            // into a community web page.
            intent.putExtra("title", "");
            intent.setClass(context, UserDynamicActivity.class);
        } else if (activityId.startsWith("1-86")) {
            String siteUrl = appConfig2.getString("site_community");
            UrlParser urlParser = new UrlParser(siteUrl);
            String site = urlParser.buildSecureUrl();
            String path = appConfig2.getString("web_community");

            String participant = clientPrefs.getString("hs_openid");
            // Cached profile stored in the settings store under user_info_ followed by the openid.
            // It may be null; in that case the nickname, company and job title go into the URLs as
            // empty strings.
            UserInfo userInfo = (UserInfo) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("user_info_" + participant);

            String url = "";

            // Each community page URL has the form site/path/html/…?isfirst=true&hsOpenId=openid,
            // with a null site, path or openid written as an empty string.
            if ("1-86".equals(activityId)) {
                url = "%s/%s/html/plan/index-new.html?isfirst=true&hsOpenId=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant));
            } else if ("1-86-15".equals(activityId)) {
                url = "%s/%s/html/plan/index-new.html?isfirst=true&target=loadUser&hsOpenId=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant));
            } else if ("1-86-16".equals(activityId)) {
                url = "%s/%s/html/plan/index-new.html?isfirst=true&target=loadPlan&hsOpenId=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant));
            } else if ("1-86-1".equals(activityId)) {//我的消息
                //未登录时提示登录
                if (!WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
                    // Without a logged-in user, 我的消息 only shows a confirm dialog and returns
                    // without launching. 确定 opens the user login in a new intent with 1-86-1 as
                    // the next target, so the caller's extras are not carried over.
                    new CustomAlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("您还未登录, 是否登录?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent loginIntent = new Intent();
                                    loginIntent.putExtra("next_activity_id", "1-86-1");
                                    openPageWithIntent(context, "1-20-2", loginIntent);
                                }
                            }).createAndShow();
                    return;
                }
                url = "%s/%s/html/notice/main.html?isfirst=true&hsOpenId=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant));
            } else if ("1-86-2".equals(activityId)) {

                // The other user's openid comes from the hs_openid extra as given, while hsOpenId
                // stays the logged-in user's own id.
                url = "%s/%s/html/prefecture/others.html?isfirst=true&otherHOI=%s&hsOpenId=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        intent.getStringExtra("hs_openid"),
                        ((participant == null) ? "" : participant));

            } else if ("1-86-999".equals(activityId)) {  //直接使用传入的地址
                // 1-86-999 opens whatever address the caller put in key_url; params supplied by
                // the caller are still appended below.
                url = intent.getStringExtra("key_url");
            } else if ("1-86-3".equals(activityId)) {

                url = "%s/%s/html/person/person-nickname.html?isfirst=true&hsOpenId=%s&nickName=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant),
                        ((userInfo == null) ? "" : userInfo.getUserAlias()));

            } else if ("1-86-5".equals(activityId)) {
                url = "%s/%s/html/person/person-authentication.html?isfirst=true&hsOpenId=%s&company=%s&position=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant),
                        ((userInfo == null) ? "" : userInfo.getCompanyName()),
                        ((userInfo == null) ? "" : userInfo.getJobTitle()));
            } else if ("1-86-7".equals(activityId)) {
                url = "%s/%s/html/prefecture/oneself.html?isfirst=true&hsOpenId=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant));
            } else if ("1-86-8".equals(activityId)) {    //透传tab=2
                url = "%s/%s/html/prefecture/oneself.html?tab=2&isfirst=true&hsOpenId=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant));
            } else if ("1-86-9".equals(activityId)) {
                // Follow list. When the caller names an hs_openid that differs from the logged-in
                // user's, or no user is logged in, the page opens for that other user with hoi
                // set; otherwise it shows the user's own list. For example, own openid A with
                // extra B gives hoi=B&hsOpenId=A, and extra A gives only hsOpenId=A.
                participant = participant == null ? "" : participant;
                if (intent.hasExtra("hs_openid")) {
                    String otherParticipant = intent.getStringExtra("hs_openid");
                    otherParticipant = otherParticipant == null ? "" : otherParticipant;
                    if (WinnerUtils.isBlank(participant) || !otherParticipant.equals(participant)) {
                        //他人
                        url = "%s/%s/html/prefecture/follow.html?isfirst=true&hoi=%s&hsOpenId=%s";
                        url = String.format(url, ((site == null) ? "" : site),
                                ((path == null) ? "" : path),
                                otherParticipant,
                                participant);
                    } else {
                        //自己
                        url = "%s/%s/html/prefecture/follow.html?isfirst=true&hsOpenId=%s";
                        url = String.format(url, ((site == null) ? "" : site),
                                ((path == null) ? "" : path),
                                participant);
                    }
                } else {
                    //自己
                    url = "%s/%s/html/prefecture/follow.html?isfirst=true&hsOpenId=%s";
                    url = String.format(url, ((site == null) ? "" : site),
                            ((path == null) ? "" : path),
                            participant);
                }
            } else if ("1-86-10".equals(activityId)) {
                // Same self-or-other rule as 1-86-9, applied to the fans list.
                participant = participant == null ? "" : participant;
                if (intent.hasExtra("hs_openid")) {
                    String otherParticipant = intent.getStringExtra("hs_openid");
                    otherParticipant = otherParticipant == null ? "" : otherParticipant;
                    if (WinnerUtils.isBlank(participant) || !otherParticipant.equals(participant)) {
                        //他人
                        url = "%s/%s/html/prefecture/fans.html?isfirst=true&hoi=%s&hsOpenId=%s";
                        url = String.format(url, ((site == null) ? "" : site),
                                ((path == null) ? "" : path),
                                otherParticipant,
                                participant
                        );
                    } else {
                        //自己
                        url = "%s/%s/html/prefecture/fans.html?isfirst=true&hsOpenId=%s";
                        url = String.format(url, ((site == null) ? "" : site),
                                ((path == null) ? "" : path),
                                participant);
                    }
                } else {
                    //自己
                    url = "%s/%s/html/prefecture/fans.html?isfirst=true&hsOpenId=%s";
                    url = String.format(url, ((site == null) ? "" : site),
                            ((path == null) ? "" : path),
                            participant);
                }

            } else if ("1-86-11".equals(activityId)) {
                url = "%s/%s/html/positions/step-1.html?isfirst=true&hsOpenId=%s&stock_code=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant),
                        intent.getStringExtra("stock_code"));
            } else if ("1-86-12".equals(activityId)) {
                url = "%s/%s/html/prefecture/golds.html?isfirst=true&hsOpenId=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant));
            } else if ("1-86-14".equals(activityId)) {
                String strparticipant = intent.getStringExtra("hs_openid");
                url = "%s/%s/html/positions/detail.html?isfirst=true&otherHOI=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((strparticipant == null) ? "" : strparticipant));
            } else if ("1-86-17".equals(activityId)) {
                String strparticipant = intent.getStringExtra("planid");
                url = "%s/%s/html/plan/detail.html?isfirst=true&theme=dark&hsOpenId=%s&planId=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant),
                        ((strparticipant == null) ? "" : strparticipant));
            }

            // Every community URL already has a query, so params supplied by the caller are
            // appended with &. web_control_back is passed as the string true, not as a boolean
            // extra.
            String params = intent.getStringExtra("params");
            if (params != null) {
                url = url + "&" + params;
            }

            intent.putExtra("key_url", url);
            intent.putExtra("web_control_back", "true");
            intent.setClass(context, CommunityHtmlActivity.class);

        } else if (activityId.startsWith("1-87")) {
            // The simulation web page URL is built only when the caller gave no key_url. 1-87-1
            // adds z_type=2 and sets reserve_activity; other ids under 1-87 get the default tab.
            if (!intent.hasExtra("key_url")) {    //未传入地址时拼接模拟h5地址
                String siteUrl = appConfig2.getString("site_emulation");
                UrlParser urlParser = new UrlParser(siteUrl);
                String site = urlParser.buildSecureUrl();

                String path = appConfig2.getString("web_emulation");

                String participant = clientPrefs.getString("hs_openid");

                String url = "%s/%s/html/positions-main2.html?hs_openid=%s";
                url = String.format(url, ((site == null) ? "" : site),
                        ((path == null) ? "" : path),
                        ((participant == null) ? "" : participant));

                if (activityId.equals("1-87-1")) {//模拟入口 默认选中模拟
                    url += "&z_type=2";
                    intent.putExtra("reserve_activity", true);
                }

                intent.putExtra("key_url", url);
            }

            intent.setClass(context, HtmlActivity.class);

        } else if (activityId.startsWith("1-94")) {//新股申购
            if (activityId.equals("1-94")) {
                intent.putExtra("title", "新股申购");
                intent.setClass(context, IPOCalendarActivity.class);
            } else if (activityId.equals("1-94-1")) {
                intent.putExtra("title", "申购详情");
                intent.setClass(context, IPOStockDetailActivity.class);
            } else if (activityId.equals("1-94-2")) {
                //申购说明
                intent.putExtra("title", "新股预约申购说明");
                intent.setClass(context, IPOAutoSubscribeNoticeActivity.class);
            } else if (activityId.equals("1-94-3")) {
                //申购设置
                intent.putExtra("title", "新股预约申购设置");
                intent.setClass(context, IPOAutoSubscribeActivity.class);

            } else if (activityId.equals("1-94-4")) {
            }

        } else if (activityId.equals("1-60")) {
            // 1-60 opens the configured account-opening URL with no title, and 1-61 opens the
            // newer one with the title 开户.
            String url = appConfig2.getString("url_open_account");
            intent.putExtra("key_url", url);
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-61")) {//升级的开户
            String url = appConfig2.getString("url_open_account_new");
            intent.putExtra("title", "开户");
            intent.putExtra("key_url", url);
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-19")) {
            //帮助中心
            AppConfig2 appConfig = WinnerApplication.getInstance().getAppManager().getAppConfig();
            // Help pages use the secure site_tzyj host plus the web_help path. 1-19-1 and 1-19-2
            // add the caller's id, and for lists also the unescaped title, as query values.
            String siteUrl = appConfig.getString("site_tzyj");
            UrlParser urlParser = new UrlParser(siteUrl);
            String url = String.format("%s/%s/index.html", urlParser.buildSecureUrl(), appConfig.getString("web_help"));
            intent.putExtra("key_url", url);
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.startsWith("1-19-1")) {
            String id = intent.getStringExtra("id");
            String title = intent.getStringExtra("title");

            AppConfig2 appConfig = WinnerApplication.getInstance().getAppManager().getAppConfig();
            String siteUrl = appConfig.getString("site_tzyj");
            UrlParser urlParser = new UrlParser(siteUrl);
            String url = String.format("%s/%s/list.html?categoryId=%s&title=%s", urlParser.buildSecureUrl(), appConfig.getString("web_help"), id, title);
            intent.putExtra("key_url", url);
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.startsWith("1-19-2")) {
            String id = intent.getStringExtra("id");

            AppConfig2 appConfig = WinnerApplication.getInstance().getAppManager().getAppConfig();
            String siteUrl = appConfig.getString("site_tzyj");
            UrlParser urlParser = new UrlParser(siteUrl);
            String url = String.format("%s/%s/detail.html?id=%s", urlParser.buildSecureUrl(), appConfig.getString("web_help"), id);
            intent.putExtra("key_url", url);
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-98")) {
            intent.putExtra("title", "免责声明");
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-91")) {
            intent.putExtra("title", "提醒设置");
            intent.setClass(context, StockRemindActivity.class);
        } else if (!activityId.equals("1-83")) {
            if (activityId.equals("1-83-3-1")
                    || activityId.equals("1-83-3-2")
                    || activityId.equals("1-83-3-3")
                    || activityId.equals("1-83-3-4")
                    || activityId.equals("1-83-3-5")) {// 通知自选首页
                // The five 1-83-3-x ids select a tab on the home screen by broadcast. No class is
                // set, so the launchIntent at the end starts nothing unless the caller supplied a
                // component.
                notifyMystockHome(context, activityId, intent);
            } else if (activityId.equals("1-83-1")) {// 行情排名-热门板块
                // A title supplied by the caller wins over this default; 1-83-2 and 1-83-2-1
                // follow the same rule.
                if (TextUtils.isEmpty(intent.getStringExtra("title"))) {
                    intent.putExtra("title", "热门板块");
                }

                intent.setClass(context, QuoteBlockSortListActivity.class);
            } else if (activityId.equals("1-83-2")) {// 行情排名-行情列表（板块）
                if (TextUtils.isEmpty(intent.getStringExtra("title"))) {
                    intent.putExtra("title", "行情列表");
                }

                intent.setClass(context, QuoteSortListActivity.class);
            } else if (activityId.equals("1-83-2-1")) {// 行情排名-行情列表
                if (TextUtils.isEmpty(intent.getStringExtra("title"))) {
                    intent.putExtra("title", "行情列表");
                }

                intent.setClass(context, QuoteSingleSortListActivity.class);
            } else if (activityId.equals("1-7-1")) {// 编辑自选股
                intent.putExtra("title", "编辑自选");
                intent.setClass(context, EditMyStockActivity.class);
            } else if (activityId.equals("1-9")) {// 综合排名
                intent.putExtra("title", "综合排名");
                intent.setClass(context, PaimingStraitActivity.class);
            } else if (activityId.equals("1-85")) {// 交易所
                String siteUrl = appConfig2.getString("site_noc");
                // The 交易所 URL uses the plain, not secure, form of the site_noc host, joined to
                // web_store_home with a slash.
                intent.putExtra("key_url", new UrlParser(siteUrl).buildUrl() + "/" + appConfig2.getString("web_store_home"));
                intent.putExtra("title", "交易所");
                intent.setClass(context, HtmlActivity.class);
            } else if (activityId.equals("1-85-1")) {
                intent.setClass(context, PaimingCultureActivity.class);
            } else if (activityId.equals("1-85-2")) {
                // The markets of this page's quote_culture_fuction entry ("page:icon:markets"), as the culture grid gives them.
                for (String entry : appConfig2.getString("quote_culture_fuction").split(";")) {
                    // Each entry is split on colons. The third field of the first entry whose
                    // first field equals 1-85-2 becomes sort_market; later matches, and any
                    // sort_market the caller already set, are ignored. For example,
                    // 1-85-1:a:x;1-85-2:b:m1,m2 gives sort_market m1,m2. Entries with fewer than
                    // three fields are skipped.
                    String[] parts = entry.split(":");
                    if (parts.length >= 3 && parts[0].equals(activityId) && !intent.hasExtra("sort_market")) {
                        intent.putExtra("sort_market", parts[2]);
                    }
                }
                intent.setClass(context, PaimingCultureActivity.class);
            } else if (activityId.equals("1-14")) {// 港股行情
                intent.putExtra("title", "港股行情");
                intent.setClass(context, HKMainBordActivity.class);
            } else if (activityId.equals("1-14-1")) {//港股AH
                intent.putExtra("title", "港股AH");
                intent.setClass(context, AHActivity.class);
            } else if (activityId.equals("1-48")) {// 股转市场
                intent.putExtra("title", "股转市场");
                intent.setClass(context, ShareTransferPaimingActivity.class);
            } else if (activityId.equals("1-15")) {// 全球指数
                intent.putExtra("title", "全球指数");
                intent.setClass(context, OuterPlateActivity.class);
            } else if (activityId.equals("1-36")) {// 港股通
                intent.putExtra("title", "港股通");
                intent.setClass(context, HkShMainBordActivity.class);
            } else if (activityId.equals("1-27")) {// 退市板块
                intent.putExtra("title", "退市板块");
                intent.setClass(context, ExitMarketStockActivity.class);
            } else if (activityId.equals("1-32")) {// 全球指数
                intent.putExtra("title", "全球指数");
                intent.setClass(context, GlobalIndexActivity.class);
            } else if (activityId.equals("1-8")) {// 大盘行情
                intent.putExtra("title", "大盘行情");
                intent.setClass(context, DapanStockActivity.class);
            } else if (activityId.equals("1-10")) {// 板块行情
                intent.putExtra("title", "板块行情");
                intent.setClass(context, RegionActivity.class);
            } else if (activityId.equals("1-10-1")) {// 板块详情
                intent.putExtra("title", "板块详情");
                intent.setClass(context, RegionDetailListActivity.class);
            } else if (activityId.equals("1-16")) {// 外汇行情
                intent.putExtra("title", "外汇行情");

                // The foreign_exchange_data_source config chooses the page: a value ending in 1
                // uses ForeignExchangeSortActivity, and any other value uses
                // OuterExchangeActivity.
                if (appConfig2.getString("foreign_exchange_data_source")
                        .endsWith("1")) {
                    intent.setClass(context, ForeignExchangeSortActivity.class);
                } else {
                    intent.setClass(context, OuterExchangeActivity.class);
                }
            } else if (activityId.equals("1-13")) {// 期货行情
                intent.putExtra("title", "期货行情");
                intent.setClass(context, FuturesPaiming.class);
            } else if (activityId.equals("1-17")) {// 基金行情
                intent.putExtra("title", "基金行情");
                intent.setClass(context, FundMarketActivity.class);
            } else if (activityId.equals("1-17-1")) {// 基金公司
                intent.putExtra("title", "基金公司");
                intent.setClass(context, FundCompanyDetailActivity.class);
            } else if (activityId.equals("1-23")) {// dde决策列表
                intent.putExtra("title", "DDE决策");
                intent.setClass(context, QuoteDDEListActivity.class);
            } else if (activityId.equals("1-6")) {// 个股行情
                //通知结束已打开的同id页面
                Intent finishIntent = new Intent("com.wellebex.hsnet.maidanbao.local.finish_by_id");
                // Sent before opening so that stock detail pages already open under 1-6 can close
                // themselves; the broadcast carries only the id.
                finishIntent.putExtra("activity_id", activityId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(finishIntent);

                intent.putExtra("title", "个股行情");

                Stock stock = (Stock) intent.getSerializableExtra("stock_key");
                if (stock != null && stock.getCodeType() == 0 && !TextUtils.isEmpty(stock.getTDCCodeType())) {
                    if (stock != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("stockCode", stock.getCode());
                            jsonObject.put("stockName", stock.getStockName());
                            jsonObject.put("stocktype", stock.getTDCCodeType());
                            jsonObject.put("usstock_delay_info_enable", WinnerApplication.getInstance().getAppManager().getAppConfig().getBooleanOr("usstock_delay_info_enable", true));
                            // stock_detail_trend_kline_stats lets the caller open the module in
                            // another chart mode; an empty or missing value means trend.
                            String mode = intent.getStringExtra("stock_detail_trend_kline_stats");
                            if (!TextUtils.isEmpty(mode)) {
                                jsonObject.put("tzyj_trendorklinemode", mode);
                            } else {
                                jsonObject.put("tzyj_trendorklinemode", "trend");
                            }
                            //是否是自选股
                            if (intent.getBooleanExtra("mystock", false)) {
                                jsonObject.put("tzyj_mystock", true);
                            } else {
                                jsonObject.put("tzyj_mystock", false);
                            }

                        } catch (JSONException e) {
                            // If a JSONException occurs, the fields added so far stay in the
                            // object, and the module is still opened with them.
                            e.printStackTrace();
                        }
                        GmuManager.getInstance().openGmu(context, "gmu://stock_detail", jsonObject, null);
                    }
                } else {
                    intent.setClass(context, StockDetailActivity.class);
                }
            } else if (activityId.equals("1-6-1-1")) {// 个股行情-更多信息
                intent.putExtra("title", "");
                intent.setClass(context, StockHeadMoreActivity.class);
            } else if (activityId.equals("1-6-6")) {// 个股行情-关联板块
                intent.putExtra("title", "个股关联板块");
                intent.setClass(context, StockBlockActivity.class);
            } else if (activityId.equals("1-91")) {
                intent.putExtra("title", "");
                intent.setClass(context, StockRemindActivity.class);
            } else if (activityId.equals("1-84")) {
                intent.putExtra("title", "持仓");
                intent.setClass(context, HtmlActivity.class);
            } else if (activityId.equals("1-19")) {// 帮助中心
                intent.putExtra("title", "帮助中心");
                intent.setClass(context, HtmlActivity.class);
            } else if (activityId.equals("5-1")) {
                // 交易锁定 is skipped when the current session's isLogoutPending is true, so such a
                // session never shows the lock page.
                if (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null
                        && WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending()) {
                    return;
                }

                intent.putExtra("title", "交易锁定");
                intent.setClass(context, LockActivity.class);
            } else if (activityId.equals("1-90")) {
                intent.putExtra("title", "");
                intent.setClass(context, HtmlActivity.class);
            } else if (activityId.equals("1-90-1")) {
                intent.putExtra("title", "");
                intent.setClass(context, HtmlActivity.class);
            } else if (activityId.equals("1-101")) {
                // 配资
                intent.putExtra("title", "配资");
                intent.setClass(context, HtmlActivity.class);
            } else if (activityId.equals("STOCK_PROTOCOL_SIGN")) {// 协议签署
                intent.putExtra("title", "协议签署");
                intent.setClass(context, ProtocolSignActivity.class);
            } else if (activityId.equals("9-889")) {
                // 图片相册
                intent.putExtra("title", "图片相册");
                intent.setClass(context, ImageChooserActivity.class);
            } else if (activityId.equals("1-87")) {
                intent.putExtra("title", "");
                intent.setClass(context, HtmlActivity.class);
            } else if (activityId.equals("1-89")) {
                //赢家选股
                intent.putExtra("title", "赢家选股");
                intent.setClass(context, StockChoiceHomeActivity.class);
                intent.putExtra("activity_retain", false);
                intent.putExtra("search_btn", false);
            } else if (activityId.equals("1-89-1")) {
                //选股策略详情
                String httpString = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_stock_choice");

                // site_stock_choice is used as given, without UrlParser. The title is URL-encoded,
                // and the encoded form also replaces the title extra, so the page receives the
                // encoded text. A key_url supplied by the caller is kept.
                String urlForMat = httpString + "/policy/policyDetail.do?id=%s&title=%s";

                String id = "";
                if (intent.hasExtra("id")) {
                    id = intent.getStringExtra("id");
                }
                String title = "";
                if (intent.hasExtra("title")) {
                    title = intent.getStringExtra("title");
                    title = WinnerUtils.encodeUrl(title);
                }
                intent.putExtra("title", title);

                if (!intent.hasExtra("key_url")) {
                    intent.putExtra("key_url", String.format(urlForMat, id, title));
                }

                intent.setClass(context, HtmlActivity.class);
                intent.putExtra("activity_retain", false);
            } else if (activityId.equals("1-87-1")) {
                intent.putExtra("title", "");
                intent.setClass(context, HtmlActivity.class);

            } else if (activityId.equals("1-22")) {
                intent.putExtra("title", "交易选择");
                intent.setClass(context, BrokerSelectActivity.class);
            } else if (activityId.equals("1-93")) {//积分中心
                intent.putExtra("title", "积分中心");
                intent.setClass(context, IntegralActivity.class);

            } else if (activityId.equals("1-93-2")) {//积分记录
                // The 积分 pages follow the community URL scheme; the ranking page instead uses the
                // person-info host.
                String url = buildCommunityUrl("web_play", String.format("jifen/jifen_jilu.html?hs_openid=%s", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid")));
                intent.putExtra("key_url", url);
                intent.putExtra("title", "");
                intent.setClass(context, HtmlActivity.class);
            } else if (activityId.equals("1-93-3")) {//排行
                String url = buildPersonInfoUrl(String.format("integral/limititemrank/index.html?hs_openid=%s", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid")));
                intent.putExtra("key_url", url);
                intent.putExtra("title", "");
                intent.setClass(context, HtmlActivity.class);

            } else if (activityId.equals("1-93-1")) {//积分说明
                String url = buildCommunityUrl("web_play", "jifen/jifen_shuoming.html");
                intent.putExtra("key_url", url);
                intent.putExtra("title", "");
                intent.setClass(context, HtmlActivity.class);

            } else if (activityId.equals("1-93-4")) {//积分商城首页
                // The 积分商城 ids resolve their address asynchronously in openSpecialPage, which
                // launches on its own, so this route returns before the common launch.
                openSpecialPage(context, activityId, intent, requestCode);
                return;
            } else if (activityId.equals("1-93-4-1")) {//积分商城商品详情
                openSpecialPage(context, activityId, intent, requestCode);
                return;
            } else if (activityId.equals("1-95-1")) {//充值
                intent.putExtra("title", "充值");
                intent.setClass(context, ChargeActivity.class);
            } else if (activityId.equals("1-95-1-1")) {//充值明细
                intent.putExtra("title", "充值明细");
                intent.setClass(context, ChargeRecordActivity.class);
            } else if (activityId.equals("1-95-2")) {//我的银行卡
                intent.putExtra("title", "我的银行卡");
                intent.setClass(context, PayCardSelectActivity.class);
            } else if (activityId.equals("1-96-1")) {//蒙层
                intent.setClass(context, MaskVerticalActivity.class);
            } else if (activityId.equals("1-97")) {
                String siteUrl = appConfig2.getString("site_maidan_operations");
                UrlParser urlParser = new UrlParser(siteUrl);
                String site = urlParser.buildSecureUrl();

                String path = appConfig2.getString("web_maidan_operations");

                intent.putExtra("title", "");
                // site and path are not checked for null here, so a missing config value is
                // written as the text null.
                String url = String.format("%s/%s/index.html", site, path);
                intent.putExtra("key_url", url);
                intent.setClass(context, HtmlActivity.class);
            } else if (activityId.equals("1-80-1")) {
                intent.putExtra("title", "埋单");
                intent.setClass(context, MDGuideActivity.class);

            } else if (activityId.equals("1-97-1")){
                openSpecialPage(context, activityId, intent, requestCode);
                return;
            } else if (activityId.equals("1-19-9")) {
                intent.putExtra("title", "导航设置");
                intent.putExtra("activity_retain", false);
                intent.setClass(context, ChannelManagementActivity.class);

            } else if (activityId.equals("1-105")) {//策略设置
                intent.putExtra("title", "策略设置");
                intent.setClass(context, StrategySettingActivity.class);
            } else if (activityId.equals("1-106")) {
                intent.putExtra("title", "");
                intent.setClass(context, ExplainationActivity.class);
            } else if (activityId.equals("1-108-1")) {//模拟炒股道具
                intent.putExtra("title", "道具");
                intent.setClass(context, SimulationCouponActivity.class);
            } else if (activityId.equals("1-108-2")) {//模拟炒股排行
                intent.putExtra("title", "排行榜");
                intent.setClass(context, SimulationRankActivity.class);
            } else if (activityId.equals("1-107")) {//策略详情
                // The strategy detail page always starts with request code 0, that is without a
                // result, whatever code the caller passed.
                intent.setClass(context, StrategyDetailActivity.class);
                intent.putExtra("activity_id", activityId);
                launchIntent(context, intent, 0);
                return;
            }
        }

        intent.putExtra("activity_id", activityId);
        launchIntent(context, intent, requestCode);
    }

    private static void openLivePage(Context context, String activityId,
                                     Intent intent, int requestCode) {
        // The customer-service and article-detail ids need a network lookup first, so they go to
        // openSpecialPage, which launches from its callback. Every other id maps directly to a
        // class.
        if ("1-88-2-1".equals(activityId)) { //客服
            openSpecialPage(context, activityId, intent, requestCode);
        } else {
            if ("1-88-1-5".equals(activityId)) {
                intent.setClass(context, NotLivePodcastActivity.class);
            } else if ("1-88-1".equals(activityId)) {// 直播首页
                intent.putExtra("title", "赢家视界");
                intent.setClass(context, LiveListActivity.class);
            } else if ("1-88-1-1".equals(activityId)) {// 直播间
                intent.setClass(context, LiveShowActivity.class);
            } else if ("1-88-1-2".equals(activityId)) {// 发观点
                // 发观点 and 发评论 share PostSendActivity; only the title and the activity_id written
                // below tell the two apart.
                intent.putExtra("title", "发观点");
                intent.setClass(context, PostSendActivity.class);
            } else if ("1-88-3".equals(activityId)) {//查看全部图片
                intent.setClass(context, IMImageShowerActivity.class);
            } else if ("1-88-1-3".equals(activityId)) {
                intent.setClass(context, LiveMineActivity.class);
            } else if ("1-88-1-4".equals(activityId)) {// 直播历史列表
                intent.setClass(context, LiveHistroyActivity.class);
            } else if ("1-88-1-6".equals(activityId)) {// 秘籍
                intent.putExtra("title", "秘籍");
                intent.setClass(context, LiveSecretActivity.class);
            } else if ("1-88-1-7".equals(activityId)) {// 发评论
                intent.putExtra("title", "发评论");
                intent.setClass(context, PostSendActivity.class);
            } else if ("1-88-1-8".equals(activityId)) {// 查看文章详情
                openSpecialPage(context, activityId, intent, requestCode);
                return;
            }
            intent.putExtra("activity_id", activityId);
            // Shared exit: a 1-88 id not listed above gets no class and starts nothing unless the
            // caller supplied a component.
            launchIntent(context, intent, requestCode);
        }
    }

    private static void openPlayPage(Context context, String activityId,
                                     Intent intent, int requestCode) {
        // The login requirement for 1-92-2 is enforced by the needLogin list in
        // openPageWithIntentAndCode, not here.
        if (activityId.equals("1-92")) {// 活动中心
            intent.putExtra("title", "活动中心");
            intent.putExtra("key_url", buildCommunityUrl("web_play",
                    String.format("/game/index2.html?hs_openid=%s",
                            WinnerApplication.getInstance().getAppManager()
                                    .getClientPrefs()
                                    .getString("hs_openid"))));
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-92-2")) {// 大盘竞猜
            intent.putExtra("title", "大盘竞猜");
            intent.setClass(context, PlayDapanActivity.class);
        } else if (activityId.equals("1-92-2-1")) {// 个人战绩
            intent.putExtra("title", "个人战绩");
            intent.setClass(context, PlayDapanRecordActivity.class);
        } else if (activityId.equals("1-92-2-2")) {// 排行榜
            intent.putExtra("title", "");
            String url = buildCommunityUrl(
                    "web_play",
                    String.format(
                            "game/caizhangdie/paihangbang.html?hs_openid=%s",
                            WinnerApplication.getInstance().getAppManager()
                                    .getClientPrefs()
                                    .getString("hs_openid")));
            intent.putExtra("key_url", url);
            intent.setClass(context, HtmlActivity.class);
        } else if (activityId.equals("1-92-2-3")) {// 竞猜修改
            intent.putExtra("title", "竞猜修改");
            intent.setClass(context, PlayDapanChangeActivity.class);
        } else if (activityId.equals("1-92-2-4")) {// 竞猜规则
            intent.putExtra("key_url", buildCommunityUrl("web_play",
                    "game/caizhangdie/guize.html"));
            intent.putExtra("title", "");
            intent.setClass(context, HtmlActivity.class);
        }

        intent.putExtra("activity_id", activityId);
        // Shared exit: a 1-92 id not listed above gets no class and starts nothing unless the
        // caller supplied a component.
        launchIntent(context, intent, requestCode);
    }

    private static void openLoginWithNext(Context context, String activityId, Intent intent) {
        // Sends the request to the trade login page 1-21-1 with the same intent. The extras are
        // copied into next_activity_bundle before next_activity_id is added, so a newly added id
        // lives only at the top level. An existing id is kept, so chained redirects return to the
        // first target.
        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtra("next_activity_bundle", bundle);
        }

        if (!intent.hasExtra("next_activity_id")) {
            intent.putExtra("next_activity_id", activityId);
        }

        openPageWithIntent(context, "1-21-1", intent);
    }

    private static void openSpecialPage(final Context context, final String activityId, final Intent intent, final int requestCode) {
        // Handles ids whose target depends on data fetched first: a redirect URL, a live room, a
        // simulation account, article HTML, a user profile or a mall URL. Each branch launches
        // from its callback with request code 0, so these pages never return a result. On failure,
        // some branches show a toast and others do nothing.
        final SessionManager sessionManager = WinnerApplication.getInstance().getAppManager();

        if (activityId.equals("1-93-4")) {//兑吧
            String url = intent.getStringExtra("duiba_redirect_url");
            // DuibaRedirectHelper.redirect resolves the URL taken from duiba_redirect_url. Error 0
            // puts the returned info under url and starts DuibaActivity; any other error opens
            // nothing. The intent captured by the callback is changed inside it.
            DuibaRedirectHelper.redirect(url, new LoginManager.ResultCallback() {
                @Override
                public void onResult(int error, String info) {
                    if (error == 0) {
                        intent.putExtra("url", info);
                        intent.setClass(context, DuibaActivity.class);
                        intent.putExtra("activity_id", activityId);
                        launchIntent(context, intent, 0);
                    }
                }
            });
        } else if ("1-88-2-1".equals(activityId)) {//客服
            // The service room id comes from the service_im config; an empty value ends with a
            // toast before any request is sent.
            String liveId = sessionManager.getAppConfig().getString("service_im");
            if (TextUtils.isEmpty(liveId)) {
                WinnerUtils.showToast("暂无客服");
                return;
            }

            LiveRoomList packet = new LiveRoomList();
            packet.setLiveId(liveId);
            ConnectionManager2.getInstance().sendPacket(packet, new ResponseListener() {
                @Override
                public void onHttpResponse(HttpResponse2 response) {
                    LiveRoomList retPacket = new LiveRoomList(response);
                    // Only the first room of a successful LiveRoomList reply is used, and its name
                    // becomes the page title. A non-zero error code or an empty room list shows a
                    // toast instead.
                    if (retPacket.getErrorCode() == 0 && retPacket.getRooms().size() > 0) {
                        LiveRoomInfo liveRoomInfo = retPacket.getRooms().get(0);
                        intent.putExtra("live_room_info", liveRoomInfo);
                        intent.putExtra("title", liveRoomInfo.getName());
                        intent.setClass(context, LiveShowActivity.class);
                        intent.putExtra("activity_id", activityId);
                        launchIntent(context, intent, 0);
                    } else {
                        WinnerUtils.showToast("客服信息获取失败");
                    }
                }
            });
        } else if (activityId.startsWith("1-82")) {//模拟交易
            //无模拟账号时先获取
            String compId = sessionManager.getClientPrefs().getString("moni_comp_id");
            String mdbUser = sessionManager.getClientPrefs().getString("hs_openid");
            // When moni_comp_id is empty, a SessionAuthPacket of type 11 for the user's openid is
            // sent first. A successful reply stores the account type, account, password, company
            // id and broker id in ClientPrefs before the page opens. Later calls skip the request
            // for as long as the stored moni_comp_id is non-empty.
            if (TextUtils.isEmpty(compId)) {
                SessionAuthPacket sessionAuthPacket = new SessionAuthPacket();
                sessionAuthPacket.setType("11");
                sessionAuthPacket.setHsOpenid(mdbUser);
                ConnectionManager2.getInstance().sendRequest(sessionAuthPacket, new ResponseHandler() {
                    @Override
                    public void onResponse(ResponseMessage msg) {
                        if (msg.getErrorCode() == 0) {
                            ClientPrefs clientPrefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
                            SessionAuthPacket packet = new SessionAuthPacket(msg.getMessageBody());
                            clientPrefs.setString("moni_account_type", packet.getAppAccountType());
                            clientPrefs.setString("moni_account", packet.getAppAccount());
                            clientPrefs.setString("moni_password", packet.getAccountPwd());
                            clientPrefs.setString("moni_comp_id", packet.getCompId());
                            clientPrefs.setString("moni_broker_id", packet.getBrokerId());
                            // Opening continues from inside the network callback, using the
                            // context and request code the callback captured.
                            openTradeSimulationPage(context, activityId, intent, requestCode);
                        } else {
                            WinnerUtils.showToast("模拟信息获取失败");
                        }
                    }
                });
            } else {
                openTradeSimulationPage(context, activityId, intent, requestCode);
            }
        } else if ("1-88-1-8".equals(activityId)) {//查看文章详情
            String contentId = intent.getStringExtra("live_content_id");
            // Without a live_content_id nothing happens. A reply with a non-zero error code also
            // opens nothing and shows no message. The article HTML is passed to HtmlTextActivity
            // as html_data.
            if (!TextUtils.isEmpty(contentId)) {
                final LiveContentQuery packet = new LiveContentQuery();
                packet.setContentId(contentId);
                ConnectionManager2.getInstance().sendPacket(packet, new ResponseListener() {
                    @Override
                    public void onHttpResponse(HttpResponse2 response) {
                        LiveContentQuery retPacket = new LiveContentQuery(response);
                        if (retPacket.getErrorCode() == 0) {
                            intent.putExtra("html_data", retPacket.getContent());
                            intent.setClass(context, HtmlTextActivity.class);
                            intent.putExtra("activity_id", activityId);
                            launchIntent(context, intent, 0);
                        }
                    }
                });
            }
        } else if (activityId.equals("1-97-1")) {
            String id = intent.getStringExtra("id");
            String participant = intent.getStringExtra("hs_openid");
            // Needs both the id and hs_openid extras. When the author's profile is not cached, it
            // is requested; once progress reports 0 and the cache holds it, this method runs again
            // and takes the cached branch. The nickname and portrait URL go into the relative path
            // without escaping, and buildMaidanUrl adds the host and path.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(participant)) {
                final UserInfoSimple userInfoSimple = sessionManager.getSettingsStore().getUserInfo(participant);
                if (userInfoSimple == null) {
                    sessionManager.getSettingsStore().requestUserInfo(participant, new StartupManager.ProgressCallback() {
                        @Override
                        public void onProgress(int progress) {
                            if (progress == 0 && sessionManager.getSettingsStore().getUserInfo(participant) != null) {//查询成功
                                openSpecialPage(context, activityId, intent, requestCode);
                            }
                        }
                    });
                } else {
                    String url = String.format("detail.html?id=%s&nickname=%s&portraitUrl=%s", id, userInfoSimple.getNickName(), userInfoSimple.getPortraitUrl());
                    intent.putExtra("key_url", buildMaidanUrl(url));
                    intent.setClass(context, HtmlActivity.class);
                    intent.putExtra("activity_id", activityId);
                    launchIntent(context, intent, 0);
                }
            }
        } else if (activityId.equals("1-93-4-1")) {//查看商品详情
            String type = intent.getStringExtra("stype");
            String code = intent.getStringExtra("sno");

            // The product's mall URL is loaded asynchronously from stype and sno. A URL that is
            // found goes to the 1-93-4 route as duiba_redirect_url in a new intent. Otherwise a
            // null intent is passed, which openPageWithIntentAndCode replaces with an empty one,
            // so the 1-93-4 redirect runs with no URL.
            VAServiceLoader vaServiceLoader = new VAServiceLoader(type, code);
            sessionManager.getSettingsStore().loadAsync(vaServiceLoader, new ResultCallback<VAService>() {
                @Override
                public void onResult(int error, VAService vaService) {
                    String url = (error == 0 && vaService != null) ? vaService.getMallUrl() : null;
                    Intent redirectIntent = null;
                    if (!TextUtils.isEmpty(url)) {
                        redirectIntent = new Intent();
                        redirectIntent.putExtra("duiba_redirect_url", url);
                    }
                    openPageWithIntent(context, "1-93-4", redirectIntent);
                }
            });
        }
    }

    private static void handleHomeChannelEvent(Context context, Intent intent) {
        if (!WinnerUtils.isBlank(intent.getStringExtra("home_channel_evt"))) {
            //友盟事件统计
            String eventType = intent.getStringExtra("umeng_event_type");
            // getExtras is non-null here because home_channel_evt was just found. The report uid
            // is the event type followed by the id, so banner and 3 give banner3, and it is sent
            // only when both are present.
            Object eventId = intent.getExtras().get("umeng_event_id");

            if (!TextUtils.isEmpty(eventType) && eventId != null) {
                ForwardCollector forwardCollector = new ForwardCollector();
                forwardCollector.setUid(eventType + eventId);
                ConnectionManager2.getInstance().sendPacket(forwardCollector);
            }

            //事件数据解析
            String event = intent.getStringExtra("home_channel_evt").trim();

            // 指定activity结束后是否需要保留 格式 activity_retain=true
            if (event.contains("activity_retain=true")) {
                // The test is a plain substring check on the whole event, so activity_retain=true
                // anywhere in it keeps the stack of the page opened.
                intent.putExtra("activity_retain", true);
            }

            if (event.startsWith("hspage://")) {
                event = event.replaceAll("hspage://", "");
                //有附加数据
                if (event.contains("?")) {
                    String realUrl = event.substring(event.indexOf("?") + 1);
                    String[] params = realUrl.split("&");

                    for (String paramsStr : params) {
                        String[] paramObjs = paramsStr.split("=");
                        if (paramObjs.length >= 2) {
                            if (paramObjs.length > 2) {
                                for (int i = 2; i < paramObjs.length; i++) {
                                    paramObjs[1] += "=" + paramObjs[i];
                                }
                            }
                            // activity_retain stays the boolean set above
                            if (!"activity_retain".equals(paramObjs[0])) intent.putExtra(paramObjs[0], paramObjs[1]);
                        }
                    }

                    openPageWithIntent(context, event.substring(0, event.indexOf("?")), intent);
                } else {//无数据，直接跳转
                    openPageWithIntent(context, event, intent);
                }
            } else if (event.startsWith("hshttp")) {
                String realUrl = event.substring(2);

                if (realUrl.contains("?")) {
                    // _login_=1 requires an app user and _login_=2 a trade session, both found by
                    // substring tests on the query. When the login is missing, the matching login
                    // page opens with home_channel_forward as the next target, so this same intent
                    // replays the event after login.
                    String urlStr = realUrl.substring(realUrl.indexOf("?") + 1);

                    //登录验证，如果传login判断是否登录
                    if (urlStr.contains("_login_=1") && !WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
                        intent.putExtra("next_activity_id", "home_channel_forward");
                        openPageWithIntent(context, "1-20-2", intent);
                        return;
                    } else if (urlStr.contains("_login_=2") && WinnerApplication.getInstance().getDataManager().getCurrentSession() == null) {
                        intent.putExtra("next_activity_id", "home_channel_forward");
                        openPageWithIntent(context, "1-21-1", intent);
                        return;
                    }

                    //广告分享 如果url中有_share_=1，自动识别并设置参数
                    if (urlStr.contains("_share_=1")) {
                        intent.putExtra("share_flag", true);
                    }

                    String[] params = urlStr.split("&");
                    for (int i = 0; i < params.length; i++) {
                        // Only pairs with exactly one = are examined. The placeholders
                        // {hsOpenid}/{hs_openid}, {phone}/{mobile} and {tradec} are replaced by
                        // the openid, the mobile number or the trade account (empty without a
                        // session), encrypted with WinnerUtils.aesEncrypt and URL-encoded. Pairs
                        // with no = or with several are kept as written.
                        String[] keyValue = params[i].split("=");
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];

                            if (value.equals("{hsOpenid}") || value.equals("{hs_openid}")) {//hs_openid
                                // The openid is read from ClientPrefs when the event is handled,
                                // so an event replayed after the _login_ redirect uses the newly
                                // logged-in user's id.
                                value = WinnerUtils.aesEncrypt(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"), "YOUR_ENCRYPTION_KEY");
                                try {
                                    value = URLEncoder.encode(value, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if (value.equals("{phone}") || value.equals("{mobile}")) {//phone
                                value = WinnerUtils.aesEncrypt(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("mobile"), "YOUR_ENCRYPTION_KEY");
                                try {
                                    value = URLEncoder.encode(value, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if (value.equals("{tradec}")) {//交易账户
                                UserSession currentTrade = WinnerApplication.getInstance().getDataManager().getCurrentSession();
                                value = WinnerUtils.aesEncrypt(currentTrade == null ? "" : currentTrade.getTradeAccount().getAccount(), "YOUR_ENCRYPTION_KEY");
                                try {
                                    value = URLEncoder.encode(value, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            params[i] = key + "=" + value;
                        }
                    }

                    // The query is rebuilt with a & after every pair, so the final URL always ends
                    // in &; for example, ?a=1&b=2 becomes ?a=1&b=2&.
                    String paramStr = "";
                    for (String str : params) {
                       paramStr += str + "&";
                    }

                    // The part up to and including the first ? is kept, and the rebuilt pairs
                    // follow it.
                    realUrl = realUrl.substring(0, realUrl.indexOf("?") + 1) + paramStr;
                }

                intent.putExtra("key_url", realUrl);
                // The resolved address opens as the plain web page 1-90, through the normal
                // dispatcher and its gates.
                openPageWithIntent(context, "1-90", intent);
            } else if (event.startsWith("http")) {
                //广告分享 如果url中有_share_=1，自动识别并设置参数
                if (event.contains("_share_=1")) {
                    intent.putExtra("share_flag", true);
                }
                intent.putExtra("key_url", event);
                openPageWithIntent(context, "1-90", intent);
            }
        }
    }

    /**
     * Joins three parts with slashes: the secure form of the site_community host, the value of the
     * given config key and the relative page. For example, web_play and jifen/jifen_shuoming.html
     * give host/<web_play value>/jifen/jifen_shuoming.html. A missing value appears as the text
     * null.
     */
    private static String buildCommunityUrl(String configName, String path) {
        AppConfig2 appConfig2 = WinnerApplication.getInstance().getAppManager().getAppConfig();
        String domain = appConfig2.getString("site_community");
        UrlParser urlParser = new UrlParser(domain);
        String site = urlParser.buildSecureUrl();

        return String.format("%s/%s/%s", site, appConfig2.getString(configName), path);
    }

    /**
     * Same three-part join, using the site_person_info host and the fixed tzyj-user segment
     * instead of a configured path.
     */
    public static String buildPersonInfoUrl(String path) {
        AppConfig2 appConfig2 = WinnerApplication.getInstance().getAppManager().getAppConfig();
        String domain = appConfig2.getString("site_person_info");
        UrlParser urlParser = new UrlParser(domain);
        String site = urlParser.buildSecureUrl();

        return String.format("%s/%s/%s", site, "tzyj-user", path);
    }

    /**
     * Same three-part join, using the site_maidan_operations host and the web_maidan_operations
     * path, the same host and path as the 1-97 page.
     */
    public static String buildMaidanUrl(String path) {
        AppConfig2 appConfig2 = WinnerApplication.getInstance().getAppManager().getAppConfig();
        String domain = appConfig2.getString("site_maidan_operations");
        UrlParser urlParser = new UrlParser(domain);
        String site = urlParser.buildSecureUrl();

        return String.format("%s/%s/%s", site, appConfig2.getString("web_maidan_operations"), path);
    }

    private static void reportStsClickEvent(Intent intent) {
        // Reports a click once per intent: the sts_event_click value becomes the ForwardCollector
        // uid, with sts_event_name as an optional name. Removing the extra afterwards means a
        // later dispatch of the same intent, such as the nested reroute in the 1-80 branch or a
        // login redirect, does not report it again.
        if (intent.hasExtra("sts_event_click")) {
            ForwardCollector packet = new ForwardCollector();
            packet.setUid(intent.getStringExtra("sts_event_click"));

            if (intent.hasExtra("sts_event_name")) {
                packet.setName(intent.getStringExtra("sts_event_name"));
            }

            ConnectionManager2.getInstance().sendPacket(packet);

            intent.removeExtra("sts_event_click");
        }
    }

    private static void addUmengEventTag(Context context, String activityId, Intent intent) {
        // Maps a few ids to umeng_event names. Other ids leave that extra untouched, so one
        // supplied by the caller is kept.
        String evt = null;
        if (activityId.equals("1-97")) {
            evt = "md_operations_home";
        } else if (activityId.equals("1-18-1-4")) {
            evt = "info_photo_home";
        } else if (activityId.equals("1-88-1-1")) {
            evt = "live_show_detail_home";
        } else if (activityId.equals("1-88-1")) {
            evt = "live_home";
        } else if (activityId.equals("1-82")) {
            evt = "simutradefrommd_operations";
        } else if (activityId.equals("1-21-4-1-4-1")) {
            evt = "tradefrommd_operations";
        } else if (activityId.equals("1-86-15")) {
            evt = "niuren_home";
        } else if (activityId.equals("1-86-16")) {
            evt = "plan_home";
        } else if (activityId.equals("1-102")) {
            evt = "search_home";
        }

        if (evt != null) {
            intent.putExtra("umeng_event", evt);
        }

        //来源页面：context 为其他 Activity 时取 context，否则取栈顶 Activity
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
        // The source is the context when it is an Activity other than the top one, and otherwise
        // the top activity; an application context therefore uses the top activity. That
        // activity's umeng_event_self extra, if present, becomes umeng_event_from. A null top
        // activity with a context that is not an Activity sets nothing.
        Activity activity = currentActivity != context && context instanceof Activity ? (Activity) context : currentActivity;
        String from = activity != null ? activity.getIntent().getStringExtra("umeng_event_self") : null;
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("umeng_event_from", from);
        }
    }

    private static void addUmengSearchTag(Context context, String activityId, Intent intent) {
        String evt = null;
        if (activityId.equals("1-102")) {
            evt = "search_home";
        }
        if (evt != null) {
            intent.putExtra("umeng_event", evt);
        }

        //来源页面：context 为其他 Activity 时取 context，否则取栈顶 Activity
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
        Activity activity = currentActivity != context && context instanceof Activity ? (Activity) context : currentActivity;
        String from = activity.getIntent().getStringExtra("umeng_event_self");
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("umeng_event_from", from);
        }


    }

}

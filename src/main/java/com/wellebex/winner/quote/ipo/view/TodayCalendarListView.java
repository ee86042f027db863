/*
 * Loads today's new-share list, then chains a second request for issued but not yet listed shares,
 * and merges both replies into table rows plus a parallel list of items. The table is filled only
 * after both replies are handled, which together_today and together_other track. At that point the
 * items are saved to settings and, for a session whose broker id is "1006", per-market
 * enable-amount queries are sent, with their results reported through OnAmountChangedListener. The
 * bottom bar opens one-click subscription for today's items, or routes to auto-subscription or
 * login pages. Limits from setAllotLimits cap each item's subscribe amount before the item is
 * passed to another activity.
 */
package com.wellebex.winner.quote.ipo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.trade.stock.EnableAmountPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.web.quote.NewSharePacket;
import com.wellebex.winner.quote.ipo.ConvenienceSubscribeActivity;
import com.wellebex.winner.quote.ipo.IPOStockDetailActivity;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;

import java.util.ArrayList;
import java.util.List;

public class TodayCalendarListView extends CalendarListView implements
		View.OnClickListener {

	/**
	 * Each flag is set once the reply for its request is handled, and both must be true before
	 * rows are shown.
	 */
	private boolean together_today = false;
	private boolean together_other = false;
	private TitleListAdapter adapter;
	// 存储数据列表
	private ArrayList<TitleListItem> rows;
	/**
	 * Kept in the same order as rows, so a row index from the adapter finds its item here.
	 */
	private ArrayList<IPOSubscribeItem> subscribeItems = new ArrayList<IPOSubscribeItem>();
	// 获取上海深圳限额
	private int shAmount = 0;
	private int szAmount = 0;
	/**
	 * Event ids of in-flight enable-amount queries, or -1 when none is pending for that market.
	 */
	private int shRequetsId = -1;
	private int szRequestId = -1;
	// 今日申购股票的代码和发行价
	private ArrayList<String> mSubscribedArrayList = new ArrayList<String>();

	/**
	 * Receives the current sh and sz amounts after every enable-amount reply.
	 */
	private OnAmountChangedListener mAmountChangedListener;

	public void setAmountListener(OnAmountChangedListener l) {
		mAmountChangedListener = l;
	}

	public interface OnAmountChangedListener {
		public void onAmountChanged(int sh, int sz);
	}

	public TodayCalendarListView(Context context) {
		super(context);
	}

	private Button mButton1;

	@Override
	public void onActivated() {
		// 底部申购布局: the button is set before super.onActivated() sends the request its reply enables.
		View view = LayoutInflater.from(this.getContext()).inflate(
				R.layout.calendar_bottom_layout, null);
		mButton1 = (Button) view.findViewById(R.id.button1);
		view.findViewById(R.id.button2).setOnClickListener(this);
		mButton1.setOnClickListener(this);
		// The one-click button stays disabled until a reply for the today key contains at least
		// one entry.
		mButton1.setEnabled(false);
		super.onActivated();
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.calendar_layout);
		// A one-pixel divider is added above the bottom bar.
		View lineView = new View(getContext());
		lineView.setBackgroundColor(QuoteColors.getColorById(R.color._e6e6e8));
		lineView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		mLayout.addView(lineView);
		mLayout.addView(view);
	}

	/**
	 * 判断是否已经申购
	 * 
	 * @param marketType
	 *            代码
	 */
	private boolean isSubscribed(String marketType) {
		// Returns true when any item already collected has the same non-empty subscribe code.
		boolean b = false;
		for (int i = 0; i < subscribeItems.size(); i++) {
			String subscribeCode = subscribeItems.get(i).getSubscribeCode();
			if (!TextUtils.isEmpty(subscribeCode) && marketType.equals(subscribeCode)) {
				b = true;
				break;
			}
		}
		return b;
	}

	@Override
	protected void handleResponse(NewSharePacket response) {
		// rows persists across both replies, so the second reply appends to the first.
		if (rows == null)
			rows = new ArrayList<TitleListItem>();

		JSONObject object = response.getResponse();
		try {
			JSONObject rearenjson = object.getJSONArray("data").getJSONObject(0);
			// The first key of the first data object names the list, and its array holds the
			// entries.
			String keytodayendstring = rearenjson.names().getString(0);
			// json格式：data:[{"10104010"：[{}]}]，动态获取key
			JSONArray dataArray = rearenjson.getJSONArray(keytodayendstring);

			// On the today key the second request is sent from here, so the other list is always
			// fetched after today's has been handled.
			if (keytodayendstring.equals("10104010")) {
				if (dataArray.length() > 0) {
					mButton1.setEnabled(true);
				}
				together_today = true;
				// 今日申购数据返回后，再请求已发行未上市的数据
				NewSharePacket httpRequest = new NewSharePacket(
						"issued_not_listed");
				httpRequest.setPageCount("199");
				httpRequest.setPageNo("1");
				ConnectionManager2.getInstance().sendPacket(httpRequest,
						httpListener);
			} else {
				together_other = true;
			}
			/*
			 * 格式转换,以便展示的entity
			 */
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = dataArray.getJSONObject(i);

				IPOSubscribeItem item = new IPOSubscribeItem();
				IPOSubscribeItemParser.parseSubscribeItem(jsonObject, item);

				if (keytodayendstring.equals("10104010")) {
					item.setToday(true);
				} else {
					item.setToday(false);
				}

				// 去掉列表中已有的申购结束股票
				if (TextUtils.isEmpty(item.getSubscribeCode())
						|| !keytodayendstring.equals("10104013")
						|| !isSubscribed(item.getSubscribeCode())) {
					CombineTitleRow row = new CombineTitleRow();
					row.setColumn1(new TitleSortInfo(orDefaultDash(item
							.getStockName())));
					row.setColumn2(new TitleSortInfo(orDefaultDash(item
							.getSubscribeCode())));
					// Code and issue price are stored as "code,price", and are later split on the
					// comma to send the amount queries.
					if (keytodayendstring.equals("10104010")
							&& !TextUtils.isEmpty(item.getSubscribeCode())) {
						mSubscribedArrayList.add(item.getSubscribeCode() + ","
								+ item.getIssuePrice());
					}
					row.setColumn3(new TitleSortInfo(orDefaultDash(item
							.getIssuePrice())));
					final TitleSortInfo ci4 = new TitleSortInfo(
							orDefaultDash(item.getDilutedPeRatio()));
					ci4.setSelectedIndex(item.getRatioColor());// 字体颜色
					row.setColumn4(ci4);
					row.setColumn5(new TitleSortInfo(orDefaultDash(item
							.getAllotMax())));
					row.setColumn6(new TitleSortInfo(orDefaultDash(item
							.getWorthValue())));
					row.setColumn7(new TitleSortInfo(orDefaultDash(item
							.getIssueVol())));
					TitleSortInfo ci8 = null;// 新股日历，今日可申购，申购结束状态
					// The status text and color index depend only on which list the entry came
					// from.
					if (keytodayendstring.equals("10104010")) {
						ci8 = new TitleSortInfo("今日申购");
						ci8.setSelectedIndex(-959926);
					} else {
						ci8 = new TitleSortInfo("申购结束");
						ci8.setSelectedIndex(-10000535);
					}
					row.setColumn8(ci8);
					// 保存可申购股票的集合
					subscribeItems.add(item);
					rows.add(row);
				}
			}

			if (together_today && together_other) {

				// The merged items are stored in settings under "ipo_today_stock_for_hold".
				WinnerApplication.getInstance().getAppManager().getSettingsStore()
						.putValue("ipo_today_stock_for_hold", subscribeItems);

				adapter.setItems(rows);
				// 查询可申购额度
				if (mSubscribedArrayList.size() > 0
						&& WinnerApplication.getInstance().getDataManager()
								.hasValidSession()
						&& WinnerApplication.getInstance().getDataManager()
								.getCurrentSession().getTradeAccount().getBrokerId().equals("1006")) {
					for (String mSubscribed : mSubscribedArrayList) {
						subscribePending(mSubscribed.split(",")[0],
								mSubscribed.split(",")[1]);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 申购交易接口
	 * 
	 * @param code
	 *            申购编号
	 * @param price
	 *            价格
	 */
	private void subscribePending(String code, String price) {

		EnableAmountPacket subscribeStockPacket = new EnableAmountPacket();

		// Codes starting with "7" are queried with exchange type "1" and account option "1"; all
		// other codes use "2". Only one query per market is in flight: while that market's id is
		// not -1, later codes for it are dropped. For example, two codes starting with "7" in one
		// reply send a single type "1" query.
		if (code.startsWith("7")) {
			if (shRequetsId == -1) {
				String shAccountId = "";
				shAccountId = WinnerApplication.getInstance().getDataManager()
						.getCurrentSession().getAccountOption("1", 0);

				// Without an account for that market no query is sent, and the id stays -1.
				if (!TextUtils.isEmpty(shAccountId)) {
					subscribeStockPacket.setStockAccount(shAccountId);
					subscribeStockPacket.setExchangeType("1");
					subscribeStockPacket.setStockCode(code);
					subscribeStockPacket.setEntrustPrice(price);
					subscribeStockPacket.setEntrustAmount("0");
					subscribeStockPacket.setEntrustDirection("1");
					shRequetsId = TradeRequests.sendRequest(
							subscribeStockPacket, requestHandler);
				}

			}

		} else {
			if (szRequestId == -1) {
				String szAccountId = "";
				szAccountId = WinnerApplication.getInstance().getDataManager()
						.getCurrentSession().getAccountOption("2", 0);
				if (!TextUtils.isEmpty(szAccountId)) {

					subscribeStockPacket.setStockAccount(szAccountId);
					subscribeStockPacket.setExchangeType("2");
					subscribeStockPacket.setStockCode(code);
					subscribeStockPacket.setEntrustPrice(price);
					subscribeStockPacket.setEntrustAmount("0");
					subscribeStockPacket.setEntrustDirection("1");
					szRequestId = TradeRequests.sendRequest(
							subscribeStockPacket, requestHandler);

				}
			}
		}

	}

	/*
	 * 获取可申购的额度
	 */
	private HsHandler requestHandler = new HsHandler() {
		@Override
		public void onMessage(Message msg) {
			ResponseMessage responseMessage = (ResponseMessage) msg.obj;
			EnableAmountPacket response = new EnableAmountPacket(
					responseMessage.getMessageBody());
			// A non-numeric amount becomes 0, and any fraction is dropped by the int cast.
			int amount = (int) WinnerUtils.parseDoubleOrDefault(
					response.getEnableAmount(), 0.0);
			// The event id identifies which market the reply belongs to, and the listener always
			// receives both current values.
			if (shRequetsId == responseMessage.getEventId()) {
				shAmount = amount;
			} else if (szRequestId == responseMessage.getEventId()) {
				szAmount = amount;
			}

			if (mAmountChangedListener != null) {
				mAmountChangedListener.onAmountChanged(shAmount, szAmount);
			}
		}

		@Override
		public void handleResult(ResponseMessage request) {
			// Clears the matching pending id so a later reply can send a new query for that
			// market.
			if (shRequetsId == request.getEventId()) {
				shRequetsId = -1;
			} else if (szRequestId == request.getEventId()) {
				szRequestId = -1;
			}
		}

		@Override
		public void onRequestEnd() {

		}
	};

	@Override
	protected void initList() {

		adapter = new TitleListAdapter(getContext());
		adapter.setListener(new TitleListListener() {

			@Override
			public void onTitleClick(int tag) {// 点击了申购列表
				Intent intent = new Intent(getContext(),
						IPOStockDetailActivity.class);
				// The tag is used as an index into subscribeItems, relying on items and rows
				// staying aligned; the item is capped by applyAllotLimit before it is passed on.
				IPOSubscribeItem item = subscribeItems.get(tag);

				applyAllotLimit(item);
				intent.putExtra("detail", item);
				getContext().startActivity(intent);
			}

			@Override
			public void onRowAction(TitleListAdapter adapter, TextWithIcon icon,
					int rowIndex, int colIndex) {

			}
		});
		adapter.setColumnHeader(new ListItemTexts("申购代码", null, "发行价", "市盈率",
				"申购上限", "需配市值", "网上发行量", "状态"));
		titleListView.bindAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// Starts the chain with today's list; handleResponse sends the second request.
		NewSharePacket httpRequest = new NewSharePacket("purchase_today");
		httpRequest.setPageCount("199");
		httpRequest.setPageNo("1");
		ConnectionManager2.getInstance().sendPacket(httpRequest, httpListener);
	}

	/**
	 * Both limits are 0 until setAllotLimits is called, so applyAllotLimit caps every numeric
	 * amount to "0" until then.
	 */
	private int shLimit = 0;
	private int szLimit = 0;

	/**
	 * 一键申购，底部 点击
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
				UserSession mUserSession = WinnerApplication.getInstance()
						.getDataManager().getCurrentSession();
				List<UserSession> userSessions = WinnerApplication
						.getInstance().getDataManager().getSessions();
				// Needs a current, unexpired session; otherwise it opens page "1-21" with "1-94"
				// as the next page.
				if (mUserSession != null && userSessions != null
						&& !mUserSession.isSessionExpired()) {
					if (subscribeItems.size() <= 0) {
						WinnerUtils.showToast("暂无可申购股票!");
						return;
					}
					if (TradeRequests.isItnConnected()) {
						WinnerUtils.showToast("该券商暂不支持一键申购!");
						return;
					}
					if (!mUserSession.getTradeAccount().getBrokerType().equals("1")) {
						WinnerUtils.showToast("当前账户不支持新股申购");
						return;
					}
					
					ArrayList<IPOSubscribeItem> mArrayList = new ArrayList<IPOSubscribeItem>();
					mArrayList.addAll(subscribeItems);
					
					// Iterates backward so that removing an entry does not shift the indexes still
					// to be visited.
					for (int i = mArrayList.size() - 1; i >= 0; i--) {
						if (!mArrayList.get(i).isToday()) {
							mArrayList.remove(i);
						}
					}
					//都是今天才能顺利进入申购
					if (mArrayList.size() <= 0) {
						WinnerUtils.showToast("暂无可申购股票!");
						return;
					}

					Intent intent = new Intent(getContext(),
							ConvenienceSubscribeActivity.class);
					intent.putExtra("convenience_subscribe_data", mArrayList);

					// 判断最大申购量是否超过可申购最大量
					for (IPOSubscribeItem item : mArrayList) {
						applyAllotLimit(item);
					}

					this.getContext().startActivity(intent);
				} else {
					Intent linkIntent = new Intent();
					linkIntent.putExtra("next_activity_id", "1-94");
					PageRouter.openPageWithIntent(getContext(), "1-21",
							linkIntent);
				}

		} else {// 跳去自动申购
			// mBoolean stays true only if no session has broker type "1" and is unexpired, and the
			// config "ipo_auto_subscribe_bind_account" is not "1".
			boolean mBoolean = true;
			List<UserSession> userSessions = WinnerApplication.getInstance()
					.getDataManager().getSessions();
			if (userSessions != null) {
				for (int i = 0; i < userSessions.size(); i++) {
					UserSession us = userSessions.get(i);
					if ((us.getTradeAccount().getBrokerType().equals("1"))
							&& !us.isSessionExpired()) {
						mBoolean = false;
						break;
					}
				}
			}
			String time = WinnerApplication.getInstance()
					.getAppManager().getAppConfig()
					.getString("ipo_auto_subscribe_bind_account");
			if (!TextUtils.isEmpty(time) && time.equals("1")) {
				mBoolean = false;
			}

			// The target is "1-94-2", or "1-94-3" when the config "ipo_auto_subscribe_notice" is
			// "0". With no usable account, the target is reached through "1-21-1" as its next
			// page.
			String id = "1-94-2";
			String inform = WinnerApplication.getInstance()
					.getAppManager().getAppConfig().getString("ipo_auto_subscribe_notice");
			if (!TextUtils.isEmpty(inform) && inform.equals("0")) {
				id = "1-94-3";
			}
			if (mBoolean) {
				Intent linkIntent = new Intent();
				linkIntent.putExtra("next_activity_id", id);
				PageRouter.openPageWithIntent(getContext(), "1-21-1", linkIntent);
			} else {
				Intent linkIntent = new Intent();
				PageRouter.openPageWithIntent(getContext(), id, linkIntent);
			}
		}

	}

	/**
	 * 根据沪深限额设置申购上限
	 */
	private void applyAllotLimit(IPOSubscribeItem item) {

		// With shLimit 5000 on market "1", an allot max of "10000" becomes "5000", "3000" stays
		// "3000", and a non-numeric max becomes "0".
		String maxAmount = item.getAllotMax();
		if (item.getMaketType().equals("1")) {
			try {
				if (shLimit <= Integer.valueOf(maxAmount)) {
					maxAmount = String.valueOf(shLimit);
				}
			} catch (Exception e) {
				maxAmount = "0";
			}
		} else {
			try {
				if (szLimit <= Integer.valueOf(maxAmount)) {
					maxAmount = String.valueOf(szLimit);
				}
			} catch (Exception e) {
				maxAmount = "0";
			}
		}
		item.setSubscribeAmount(maxAmount);
	}

	/**
	 * 设置沪深申购限额
	 */
	public void setAllotLimits(int shLimit, int szLimit) {
		this.shLimit = shLimit;
		this.szLimit = szLimit;
	}

}

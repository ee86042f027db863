/*
 * Shows the user's new-share allotments as a list and totals the amount to pay. The broker setting
 * picks the request: "3" sends function 414 and lists traded rows with exchange names, and any
 * other value sends 355 and lists allotted amounts with payable and shortfall columns. Every reply
 * comes through the handler into handleEvent, which rebuilds the rows from the packet kept in a
 * field and updates the totals on the UI thread. After a 414 list it asks for CNY funds, and the
 * 405 or 819203 reply sets the shortfall to the total minus available funds. For brokers "1" and
 * "6", each 355 row gets a "放弃" action that opens TradeIPOPayActivity with that row's fields.
 */
package com.wellebex.winner.trade.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询新股中签缴款信息，并可进入放弃中签数量的页面
 */
public class TradeIPOJiaokuanActivity extends TradeAbstractActivity {
	/**
	 * Latest reply packet, replaced by handleEvent on every reply, including error replies; the
	 * row action reads the clicked row from it by position.
	 */
	private TradePacket packet;
	protected TitleListView listView;
	protected TitleListAdapter mAdapter;
	/**
	 * Stays null when there is no current session, so neither the "1"/"6" check nor the "3" check
	 * matches and the 355 request is sent.
	 */
	private String brokerBar;
	private TextView payText;
	private TextView fillPayText;
	private TextView luckyLabel;
	private TextView fillLabel;
	private TextView infoText;
	private TextView warnText;
	/**
	 * Running total, from lucky_balance on 355 rows or amount times price on 414 rows, added row
	 * by row as replies are parsed.
	 */
	private double pricePayNum = 0.0;
	private double priceFillPayNum = 0.0;
	/**
	 * One shared menu list, set on every 355 row for brokers "1" and "6".
	 */
	private List<TextWithIcon> menus = new ArrayList<TextWithIcon>(1);
	/**
	 * The 414 path appends the formatted total to this text.
	 */
	private String message = "参考缴费金额：你本次中签应缴纳金额：";
	/**
	 * Available funds parsed from the fund reply, compared with pricePayNum to fill the shortfall
	 * label.
	 */
	private double moneyNum = 0.0;
	private String moneyStr = "";
	private String payStr = "";

	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.trade_jiaokuan_activity);
		listView = (TitleListView) findViewById(R.id.trade_titlelist);
		payText = (TextView) findViewById(R.id.trade_lucky_pay);
		fillPayText = (TextView) findViewById(R.id.trade_lucky_fill_pay);
		luckyLabel = (TextView) findViewById(R.id.ipo_lucky);
		fillLabel = (TextView) findViewById(R.id.ipo_lucky_fill);
		infoText = (TextView) findViewById(R.id.info_text);
		warnText = (TextView) findViewById(R.id.warn_text);
		// Without a session, no broker is looked up and no row action is set up.
		UserSession stockHolder = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (stockHolder != null) {
			brokerBar = WinnerApplication.getInstance().getAppManager()
					.getSettingsStore()
					.findBroker(stockHolder.getTradeAccount().getBrokerId())
					.getBrokerBar();
			// Only brokers "1" and "6" get the give-up menu, and the row listener is attached only
			// for them.
			if (!TextUtils.isEmpty(brokerBar)
					&& (brokerBar.equals("1") || brokerBar.equals("6"))) {
				TextWithIcon menu = new TextWithIcon("放弃", getResources()
						.getDrawable(R.drawable.ipo_pass));
				menus.add(menu);
				listView.setListener(listener);
			}
		}
		mAdapter = new TitleListAdapter(this);
		if (!TextUtils.isEmpty(brokerBar) && brokerBar.equals("3")) {
			mAdapter.setColumnHeader(new ListItemTexts("名称", "代码", "发行价格",
					"数量", "日期", null, "类别", null));
			listView.bindAdapter(mAdapter);
			TradeRequests.sendRequest(new TradePacket(414), handler);
		} else {
			mAdapter.setColumnHeader(new ListItemTexts("名称", "代码", "发行价格",
					"数量", "缴纳款", null, "缺口", null));
			listView.bindAdapter(mAdapter);
			TradeRequests.sendRequest(new TradePacket(355), handler);
		}
	}

	private TitleListListener listener = new TitleListListener() {
		@Override
		public void onRowAction(TitleListAdapter sender, TextWithIcon item, int position,
				int listViewIndex) {
			// Moves the packet cursor to the clicked row so the getString calls below read that
			// row; this relies on list rows being added in packet row order.
			packet.setIndex(position);
			Intent intent = new Intent(TradeIPOJiaokuanActivity.this,
					TradeIPOPayActivity.class);
			intent.putExtra("code", packet.getString("stock_code"));
			intent.putExtra("name", packet.getString("stock_name"));
			intent.putExtra("price", packet.getString("issue_price"));
			intent.putExtra("balance",
					NumberFormatter.formatAmountText(packet.getString("lucky_balance")));
			intent.putExtra("exchange_type", packet.getString("exchange_type"));
			intent.putExtra("amount", packet.getString("ipo_lucky_amount"));
			startActivity(intent);
		}

		@Override
		public void onTitleClick(int position) {
		}
	};

	protected HsHandler handler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			ResponseMessage event = (ResponseMessage) msg.obj;
			handleEvent(event);
		}

		@Override
		public void onRequestEnd() {
		}
	};

	private void handleEvent(ResponseMessage event) {
		// Stored before the error check, so an error reply still replaces the packet the row
		// action reads.
		packet = new TradePacket(event.getMessageBody());
		String errMsg = packet.getString("error_no");
		// An empty error_no counts as success; any other non-"0" value drops the reply without
		// updating the list or telling the user.
		if (!TextUtils.isEmpty(errMsg) && !errMsg.equals("0")) {
			return;
		}
		List<TitleListItem> items = new ArrayList<TitleListItem>();
		// Resets the cursor so the nextRow loops start from the first row.
		packet.beforeFirst();
		int count = packet.getRowCount();
		// Every branch, the fund reply included, needs at least one row; a reply with zero rows
		// changes nothing on screen.
		if (count > 0) {
			if (event.getFunctionId() == 355) {
				while (packet.nextRow()) {
					TitleListItem item = new TitleListItem();
					item.setColumn1(new TitleSortInfo(packet.getString("stock_name")));
					item.setColumn2(new TitleSortInfo(packet.getString("stock_code")));
					item.setColumn3(new TitleSortInfo(packet.getString("issue_price")));
					item.setColumn4(new TitleSortInfo(packet.getString("ipo_lucky_amount")));
					item.setColumn5(new TitleSortInfo(NumberFormatter.formatAmountText(packet.getString("lucky_balance"))));
					item.setColumn6(null);
					item.setColumn7(new TitleSortInfo(NumberFormatter.formatAmountText(packet.getString("ipo_short_balance"))));
					item.setColumn8(null);
					if (!TextUtils.isEmpty(brokerBar)
							&& (brokerBar.equals("1") || brokerBar.equals("6"))) {
						item.setMenus(menus);
					}
					
					// Empty values are skipped; a value Double.valueOf cannot parse throws, is
					// caught, and skips the rest of the sum for that row, though the row is still
					// listed. Example: lucky_balance 1000.5 and 2000 on two rows give pricePayNum
					// 3000.5.
					try {
						String pricePayString = packet.getString("lucky_balance");
						if (!TextUtils.isEmpty(pricePayString)) {
							pricePayNum += Double.valueOf(pricePayString);
						}
						String priceFillString = packet.getString("ipo_short_balance");
						if (!TextUtils.isEmpty(priceFillString)) {
							priceFillPayNum += Double.valueOf(priceFillString);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					items.add(item);
				}
				mAdapter.setItems(items);// 添加数据
				runOnUiThread(new Runnable() {
					public void run() {
						mAdapter.notifyDataSetChanged();// 更新数据	
						if (!TextUtils.isEmpty(brokerBar)
								&& (brokerBar.equals("1") || brokerBar
										.equals("6"))) {
							// The count check keeps toggleExpanded(0) off an empty adapter.
							if (mAdapter.getCount() > 0) {
								mAdapter.toggleExpanded(0);
							}
						}
						// An exact zero shows "0" instead of the formatted amount.
						if(priceFillPayNum == 0){
							fillPayText.setText("0");
						} else {
							fillPayText.setText(NumberFormatter.formatAmount(priceFillPayNum));
						}
						if(pricePayNum == 0){
							payText.setText("0");
						} else {
							payText.setText(NumberFormatter.formatAmount(pricePayNum));
						}
					}
				});
			} else if (event.getFunctionId() == 414) {
				while (packet.nextRow()) {
					TitleListItem item = new TitleListItem();
					item.setColumn1(new TitleSortInfo(packet.getString("stock_code")));
					item.setColumn2(new TitleSortInfo(packet.getString("stock_name")));
					item.setColumn3(new TitleSortInfo(packet.getString("business_price")));
					item.setColumn4(new TitleSortInfo(packet.getString("occur_amount")));
					item.setColumn5(new TitleSortInfo(packet.getString("date")));
					item.setColumn6(null);
					String exchangeTye = packet.getString("exchange_type");
					item.setColumn7(new TitleSortInfo(DisplayNameUtils.getExchangeName(exchangeTye)));
					item.setColumn8(null);
					// parseDoubleOrDefault turns a bad field into 0, so such a row adds nothing.
					// Example: occur_amount 500 times business_price 21 adds 10500.
					double priceNum = 0;
					try {
						priceNum = WinnerUtils.parseDoubleOrDefault(packet
								.getString("occur_amount"), 0)
								* WinnerUtils.parseDoubleOrDefault(packet
										.getString("business_price"), 0);
						pricePayNum += priceNum;
					} catch (Exception e) {
					}
					items.add(item);
				}
				mAdapter.setItems(items);// 添加数据
				message += NumberFormatter.formatAmount(pricePayNum);
				runOnUiThread(new Runnable() {
					public void run() {
						mAdapter.notifyDataSetChanged();// 更新数据
						// The fund query is sent only after the 414 list is in, so pricePayNum
						// already holds the full total when the fund reply computes the shortfall.
						requestMoney();
					}
				});
			} else if (event.getFunctionId() == 405
					|| event.getFunctionId() == 819203) {
				TradePacket temp = new TradePacket(event.getMessageBody());
				// This parse has no guard, unlike the list paths: a null or non-numeric
				// enable_balance throws out of handleEvent before the labels change.
				moneyNum = Double.parseDouble(temp.getString("enable_balance"));
				// This value can be negative, e.g. 10500 - 12000 gives -1500, while the label
				// below shows 0 in that case.
				payStr = ",尚缺:"
						+ NumberFormatter.formatAmount(pricePayNum
								- Double.parseDouble(temp
										.getString("enable_balance")));
				// Appended to the previous text, so each fund reply adds another funds part.
				moneyStr = (moneyStr + ",您的资金:" + NumberFormatter.formatAmountText(temp
						.getString("enable_balance")));
				runOnUiThread(new Runnable() {
					public void run() {
						if(pricePayNum == 0){
							payText.setText("0");
						} else {
							payText.setText(NumberFormatter.formatAmount(pricePayNum));
						}
						// Shows 0 when funds cover the total. Otherwise it shows pricePayNum -
						// moneyNum, e.g. 10500 - 8000 = 2500.
						if(moneyNum >= pricePayNum){
							fillPayText.setText("0");
						} else {
							fillPayText
							.setText(NumberFormatter.formatAmount(pricePayNum
									- moneyNum));
						}
					}
				});
			}
		}
	}

	/**
	 * The reply comes back to the same handler, and handleEvent treats it as a fund reply only
	 * when its function id is 405 or 819203.
	 */
	public void requestMoney() {
		TradeRequests
				.queryFundsByType(false, handler, "CNY", "0");
	}

}

/*
 * Lists new shares that are already listed, with their current price and total gain since issue.
 * loadData asks for the "listed" set. handleResponse builds one row per stock, leaving columns 7
 * and 8 empty, and records a quote key for each stock in the same order. It stores the parsed
 * items in the settings store and then calls requestQuotes. quoteListener fills in price and gain
 * by shared index and only then gives the rows to the adapter on the handler's thread, so a new
 * list appears only after the quote reply is handled.
 */
package com.wellebex.winner.quote.ipo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.quote.NewSharePacket;
import com.wellebex.winner.packet.web.quote.RealQuotePacket;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class CompleteCalendarListView extends CalendarListView {

	/**
	 * The raw reply array is kept so that a click on a row can read that stock's code by the same
	 * index.
	 */
	private JSONArray stockList;
	private TitleListAdapter adapter;
	private ArrayList<TitleListItem> items;
	/**
	 * Holds one quote key per row, at the same index as items; quoteListener depends on this
	 * alignment.
	 */
	private ArrayList<String> subscribeKeys = new ArrayList<String>();

	public CompleteCalendarListView(Context context) {
		super(context);
	}

	@Override
	protected void handleResponse(NewSharePacket packet) {
		items = new ArrayList<TitleListItem>();
		subscribeKeys = new ArrayList<String>();
		JSONObject result = packet.getResponse();
		try {
			// Takes the first element of "data" and, inside it, the array stored under its first
			// key, whatever that key is called.
			JSONObject data = result.getJSONArray("data").getJSONObject(0);
			stockList = data.getJSONArray(data.names().getString(0));
			ArrayList<IPOSubscribeItem> stockListForHold = new ArrayList<IPOSubscribeItem>();
			for (int i = 0; i < stockList.length(); i++) {
				JSONObject object = stockList.getJSONObject(i);
				IPOSubscribeItem itemData = new IPOSubscribeItem();
				IPOSubscribeItemParser.parseSubscribeItem(object, itemData);
				stockListForHold.add(itemData);

				CombineTitleRow item = new CombineTitleRow();
				item.setColumn1(new TitleSortInfo(orDefaultDash(itemData.getStockName())));
				String code = itemData.getStockCode();
				TitleSortInfo columSort2 = new TitleSortInfo(orDefaultDash(itemData.getStockCode()));
				String enCode;
				// Market type "1" gets ".XSHG" and any other value gets ".XSHE"; the key becomes
				// part of the quote request.
				if (itemData.getMaketType().equals("1")) {
					enCode = code + ".XSHG"; // 上证
				} else {
					enCode = code + ".XSHE"; // 深证
				}
				subscribeKeys.add(enCode);
				item.setColumn2(columSort2);
				item.setColumn3(new TitleSortInfo(orDefaultDash(itemData.getIssuePrice())));
				TitleSortInfo columSort4 = new TitleSortInfo(orDefaultDash(itemData.getDilutedPeRatio()));
				columSort4.setSelectedIndex(itemData.getRatioColor());
				item.setColumn4(columSort4);
				item.setColumn5(new TitleSortInfo(orDefaultDash(itemData.getProspectusDate())));
				String rate = object.getString("lot_rate_online");
				try {
					// The rate is passed to formatScaled with 100 and 2 and given a "%"; if that
					// throws, the unformatted value is shown instead.
					rate=NumberFormatter.formatScaled(rate, 100, 2)+"%";
				} catch (Exception e) {
				}
				item.setColumn6(new TitleSortInfo(orDefaultDash(rate)));
				// Price and gain stay empty until quoteListener fills them in.
				item.setColumn7(null);
				item.setColumn8(null);
				items.add(item);
			}
			// The parsed items are saved under "ipo_complete_stock_for_hold" in the app's settings
			// store.
			WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("ipo_complete_stock_for_hold", stockListForHold);
			requestQuotes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initList() {
		adapter = new TitleListAdapter(getContext());
		ListItemTexts header = new ListItemTexts("股票代码", null, "发行价", "市盈率", "发行日", "中签率", "当前价", "总涨幅");
		adapter.setColumnHeader(header);
		adapter.setListener(new TitleListListener() {
			@Override
			public void onTitleClick(int index) {
				Intent i = new Intent();
				JSONObject jo;
				try {
					// The row index is also used as the index into stockList. The code is passed
					// on with its dot suffix stripped, and any failure is ignored, so the click
					// then does nothing.
					jo = stockList.getJSONObject(index);
					i.putExtra("stock_code", stripDotSuffix(jo.getString("stock_code")));
					i.putExtra("macs_stock_type", 2);
					PageRouter.openPageWithIntent(getContext(), "1-6", i);
				} catch (Exception e) {
				}
			}

			@Override
			public void onRowAction(TitleListAdapter sender, TextWithIcon button, int columnIndex, int rowIndex) {

			}
		});
		titleListView.bindAdapter(adapter);
	}

	private void requestQuotes() {
		// Puts a comma after each key, e.g. ["600001.XSHG","000001.XSHE"] gives
		// "600001.XSHG,000001.XSHE,".
		StringBuffer keys = new StringBuffer();
		for (String key : subscribeKeys) {
			keys.append(key);
			keys.append(",");
		}
		RealQuotePacket packet = new RealQuotePacket();
		packet.setEnProdCode(keys.toString());
		packet.setFields("last_px,preclose_px");
		ConnectionManager2.getInstance().sendPacket(packet, quoteListener);
	}

	ResponseListener quoteListener = new ResponseListener() {

		@Override
		public void onHttpResponse(HttpResponse2 response) {
			RealQuotePacket packet = new RealQuotePacket(response);
			JSONObject o = packet.getResponse();
			JSONObject quote;
			try {
				// A failed request has no body; the rows are then listed without their quotes.
				quote = o == null ? null : o.getJSONObject("data").getJSONObject("snapshot");
				// One snapshot array is read per key, in subscribeKeys order, so the i-th quote
				// goes into the i-th row.
				for (int i = 0; quote != null && i < subscribeKeys.size(); i++) {
					String prince = quote.getJSONArray(subscribeKeys.get(i)).getString(2);// 最新价
					double current = 0;
					try {
						current = Double.valueOf(prince);
						// A latest price of zero or below falls back to the value at index 3.
						if (current <= 0) {
							prince = quote.getJSONArray(subscribeKeys.get(i)).getString(3);// 昨收价
							current = Double.valueOf(prince);
						}
						TitleListItem item = items.get(i);
						// Column 7 is set before the issue price is parsed. If the issue price is
						// "--" or not a number, Double.valueOf throws, and the row keeps its price
						// while column 8 stays empty.
						item.setColumn7(new TitleSortInfo(prince));
						double isue = Double.valueOf(item.getColumn3().getTitle());
						// Gain is (current − issue) / issue × 100; e.g. current 12.5 and issue 10
						// give 25, which is formatted with precision 2 and given a "%". The colour
						// comes from comparing the two prices.
						String rate = NumberFormatter.formatPrecision(((current - isue) / isue * 100) + "", 2) + "%";
						TitleSortInfo rateInfo = new TitleSortInfo(rate);
						rateInfo.setSelectedIndex(QuoteColors.getDoubleChangeColor(current, isue));
						item.setColumn8(rateInfo);
					} catch (Exception e) {
					}
				}
				// Captures this reply's list so the posted runnable shows it even if a newer
				// handleResponse has replaced items.
				final ArrayList<TitleListItem> filledItems = items;
				handler.post(new Runnable() {

					@Override
					public void run() {
						adapter.setItems(filledItems);
						adapter.notifyDataSetChanged();
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	protected void loadData() {
		// Asks for the "listed" set, up to 199 entries from page 1.
		NewSharePacket packet = new NewSharePacket("listed");
		packet.setPageCount("199");
		packet.setPageNo("1");
		ConnectionManager2.getInstance().sendPacket(packet, httpListener);
	}
}

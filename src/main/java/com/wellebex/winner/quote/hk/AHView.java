/*
 * Shows a paged list of paired A/H share quotes with a price-ratio column. requestData sends a
 * range query, plus an exchange-rate query while AHActivity.exchangeRate equals -1, with handler
 * as the reply target. The handler parses stock replies into the parallel aStocks and hStocks
 * lists, and buildPairItems zips those lists into AhPairItem rows that are posted to the adapter.
 * The list's page listener moves pageOffset by one page and calls requestData again. A row click
 * opens the H stock's page. The rate is kept in the static AHActivity.exchangeRate, which
 * AhPairItem reads when it computes each row's ratio.
 */
package com.wellebex.winner.quote.hk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeRateQuery;
import com.wellebex.armo.sdk.common.busi.quote.AhStockQuery;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.views.MovePageListView;

import java.util.ArrayList;
import java.util.List;

/**
 *	AH股 
 */

public class AHView extends FrameLayout {

	private MovePageListView listView;

	protected AhItemAdapter adapter;
	private List<AhPairItem> pairItems;
	TextView yijiaNotice;
	private boolean firstLoad = true;

	public AHView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AHView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.quote_hk_ah_activity, this);

		initViews();
	}

	private void initViews() {
		listView = (MovePageListView) findViewById(com.wellebex.quotationbase.R.id.list);
		listView.setPageListener(new MovePageListView.PageScrollListener() {

			@Override
			public void onReachTop() {
				// At offset 0 there is no earlier page, so only a toast is shown; otherwise, for
				// example, offset 40 steps back to 20 and that page is fetched.
				if (pageOffset == 0) {
					WinnerUtils.showToast("已经是第一页了");
				} else {
					pageOffset -= pageSize;
					requestData();
				}
			}

			@Override
			public void onReachBottom() {
				// hasNextPage comes from the last stock reply, so scrolling past the end fetches
				// more only when that reply held the extra look-ahead row.
				if (!hasNextPage) {
					WinnerUtils.showToast("已经是最后一页了");
				} else {
					pageOffset += pageSize;
					requestData();
				}
			}

			@Override
			public void onVisibleRangeChanged(int from, int to) {
			}

		});

		adapter = new AhItemAdapter(getContext());
		yijiaNotice = (TextView) findViewById(R.id.yijia_notice);
		yijiaNotice.setText("");
		((TextView) findViewById(R.id.yijia_tv)).setText("");
		((TextView) findViewById(R.id.h_tv)).setText("");
		((TextView) findViewById(R.id.a_tv)).setText("A股报价(人民币)");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is the row position, because AhItemAdapter.getItemId returns the
				// position.
				Stock hStock = ((AhPairItem) adapter.getItem((int) id))
						.getHStock();
				// The whole H stock list of the current page is handed to the application,
				// alongside the clicked stock in the intent extra.
				WinnerApplication.getInstance().setStocks(hStocks);
				Intent intent = new Intent();
				intent.putExtra("stock_key", hStock);
				PageRouter.openPageWithIntent(getContext(), "1-6", intent);
			}
		});
	}

	private void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	protected void onListItemClick(ListView listView, View view, int position,
			long id) {
	}

	/**
	 * Parallel lists: index i of aStocks and index i of hStocks are the two sides of one pair, and
	 * the stock reply handler fills them together.
	 */
	protected List<Stock> aStocks = new ArrayList<Stock>();
	protected List<Stock> hStocks = new ArrayList<Stock>();
	/**
	 * Event id of the latest range query. A reply with another non-zero id is ignored, so a slow
	 * reply for a page already left does not overwrite the list.
	 */
	private int requestId;

	private short pageOffset = 0;
	private short pageSize = 20;
	private boolean hasNextPage;
	/**
	 * The handler is created on the thread that builds the view, so replies and the runnables that
	 * buildPairItems posts run on that thread's looper.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
				return;
			}
			ResponseMessage reply = (ResponseMessage) msg.obj;
			// On any error only the progress dialog is closed, and the list keeps its previous
			// rows.
			if (reply.getErrorCode() != 0) {
				((AbstractActivity) getContext()).dismissProgressDialog();
				return;
			}
			switch (reply.getFunctionId()) {
			case 5005: {
				if (requestId == reply.getEventId() || reply.getEventId() == 0) {
					AhStockQuery query = new AhStockQuery(reply.getMessageBody());
					query.reset();
					if (aStocks == null) {
						aStocks = new ArrayList<Stock>();
					}else if (aStocks.size() > 0) {
						aStocks.clear();
					}
					if (hStocks == null) {
						hStocks = new ArrayList<Stock>();
					}else if (hStocks.size() > 0) {
						hStocks.clear();
					}
					
					// Requests ask for pageSize + 1 rows, and the extra row only signals that
					// another page exists. With pageSize 20 and a 21-row reply, hasNextPage is
					// true and the loop stops at i == 20, keeping 20 rows; a 15-row reply keeps
					// all 15.
					hasNextPage = query.getCount() > pageSize;
					// the last known price unit is reused when a code type has no detail
					short priceUnit = 1;
					for (int i = 0; query.hasData() && (!hasNextPage || i != query.getCount() - 1) ; i++) {
						query.refresh();
						Stock aStock = new Stock();
						aStock.setCodeInfo(query.getCodeInfo());
						// The raw price is divided by the status value of the code type's detail;
						// for example, 1234 with 100 gives 12.34.
						SecurityDetail securityDetail = BusiConfig
								.getInstance().getSecurityDetail(aStock.getCodeType());
						if (securityDetail != null) {
							priceUnit = securityDetail.status;
						}

						aStock.setNewPrice(Float.valueOf(query.getANewPrice())
								/ priceUnit);
						aStock.setStockName(query.getName());

						Stock hStock = new Stock();
						hStock.setCodeInfo(query.getRelatedCode());
						SecurityDetail securityDetails = BusiConfig
								.getInstance().getSecurityDetail(hStock.getCodeType());
						if (securityDetails != null) {
							// priceUnit is not reset between the A side and the H side, so an H
							// stock without detail uses the A side's unit.
							priceUnit = securityDetails.status;
						}
						hStock.setNewPrice(Float.valueOf(query.getHNewPrice())
								/ priceUnit);
						hStock.setStockName(query.getRelatedName());
						
						aStocks.add(aStock);
						hStocks.add(hStock);
					}
					buildPairItems();
					((AbstractActivity) getContext()).dismissProgressDialog();
				}
			}
				break;
			case 219:

				final ExchangeRateQuery exchangeRateQuery = new ExchangeRateQuery(reply.getMessageBody());
				final String  temp = exchangeRateQuery.getExchangeRate();
				// An empty rate string leaves AHActivity.exchangeRate unchanged, so the next
				// requestData asks for the rate again if it still equals -1.
				if (temp.length() > 0) {
					try {
						AHActivity.exchangeRate = Double.parseDouble(temp);
						// rows that came before the rate are priced again with it
						buildPairItems();
						post(new Runnable() {
							@Override
							public void run() {
								yijiaNotice.setText("" + exchangeRateQuery.getExchangeRate() + "/A股价15分钟延迟行情");
							}
						});
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
					break;
			default:
				break;
			}

		};
	};

	public void requestData() {
		// The rate is requested only while it equals -1.
		if (AHActivity.exchangeRate == -1) {
			TradeRequests.queryHkMarket(handler);
		}

		((AbstractActivity) getContext()).showProgressDialog();
		// The returned event id is stored so the reply handler can tell this request's reply from
		// older ones.
		requestId = TradeRequests.sendRangeQuery(handler, pageOffset, (short) (pageSize + 1));
	}

	public void refresh() {
	}

	protected void buildPairItems() {
		if (firstLoad) {
			firstLoad = false;
		}

		// Rows are paired by index up to the shorter list, so any unmatched tail in either list is
		// dropped.
		int aSize = aStocks.size();
		int hSize = hStocks.size();
		int size = aSize < hSize ? aSize : hSize;
		
		pairItems = new ArrayList<AhPairItem>();
		AhItemView ahItemView = new AhItemView(getContext());
		AhPairItem pairItem;
		for (int i = 0; i < size; i++) {
			pairItem = new AhPairItem();
			pairItem.update(aStocks.get(i), hStocks.get(i));
			ahItemView.bind(pairItem);
			pairItems.add(pairItem);
		}

		// setPairItems and the list refresh are posted through the handler, so they run on the
		// handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.setPairItems(pairItems);
				listView.setAdapter(adapter);
			}
		});
	}

	public CharSequence getTitleText() {
		return "";
	}
}

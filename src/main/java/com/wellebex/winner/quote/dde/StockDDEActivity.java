/*
 * Shows money-flow and DDX figures for the current stock. The data arrives two ways: a push
 * subscription on the static net manager, and a DDX query sent through ConnectionManager2 whose
 * replies come back through a Handler. Both routes end in onReply, which picks a packet type by
 * function id, parses the body and posts a Runnable that fills the views on the UI thread. The
 * first request is sent when the window attaches. Later requests are sent on each resume. The push
 * listener is removed in onPause. unitScale is set in onWellebexCreate from the stock kind and
 * sets the divisor for every amount shown.
 */
package com.wellebex.winner.quote.dde;

import com.wellebex.winner.net.ConnectionManager2;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.util.MarketCovertUtils;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryPacket;
import com.wellebex.armo.sdk.common.busi.quote.FundFlowMessage;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.armo.sdk.common.net.NetworkFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import android.os.Message;
import com.wellebex.winner.quote.AbstractStockActivity;
import com.wellebex.winner.quote.colligate.ColligateHeadView;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流向
 */
public class StockDDEActivity extends AbstractStockActivity {

	public static final String TAG = "StockDDEActivity";

	ColligateHeadView headView;
	PieChartView pieChart;
	private TextView summaryInTitle;
	private TextView summaryOutTitle;
	private TextView summaryNetTitle;
	private TextView ddxUnitView;
	TextView summaryInView;
	TextView summaryOutView;
	TextView summaryNetView;
	TextView superInView;
	TextView superOutView;
	TextView superNetView;
	TextView largeInView;
	TextView largeOutView;
	TextView largeNetView;
	TextView middleInView;
	TextView middleOutView;
	TextView middleNetView;
	TextView smallInView;
	TextView smallOutView;
	TextView smallNetView;
	InFlowView superNetInflow;
	InFlowView largeNetInflow;
	InFlowView middleNetInflow;
	InFlowView smallNetInflow;
	private TableLayout ddxTable;
	TextView ddxTodayView;
	TextView ddxThreeView;
	TextView ddxTenView;
	/**
	 * Set true after the first onAttachedToWindow. onResume sends a request only once this is
	 * true, so the very first request always comes from onAttachedToWindow.
	 */
	private boolean attached;
	int[] scaleSteps = { 2, 3, 4, 5 };

	/**
	 * The DDX table is shown only when the service manager reports requirement "1-23" as not
	 * needed; otherwise it is GONE and takes no space.
	 */
	private void updateTableVisibility() {
		if (!WinnerApplication.getInstance().getServiceManager().isRequirementNeeded("1-23")) {
			ddxTable.setVisibility(View.VISIBLE);
		} else {
			ddxTable.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after setContentView. Every view field is null until this runs, and the other setup
	 * in onWellebexCreate depends on these fields.
	 */
	private void findViews() {
		headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);
		pieChart = (PieChartView) findViewById(R.id.piechart);
		summaryInTitle = (TextView) findViewById(R.id.summary_in_title);

		summaryOutTitle = (TextView) findViewById(R.id.summary_out_title);
		summaryNetTitle = (TextView) findViewById(R.id.summary_net_title);
		ddxUnitView = (TextView) findViewById(R.id.ddx_unit);
		summaryInView = (TextView) findViewById(R.id.summary_in);
		summaryOutView = (TextView) findViewById(R.id.summary_out);
		summaryNetView = (TextView) findViewById(R.id.summary_net);
		superInView = (TextView) findViewById(R.id.super_in);
		superOutView = (TextView) findViewById(R.id.super_out);
		superNetView = (TextView) findViewById(R.id.super_net);

		largeInView = (TextView) findViewById(R.id.large_in);
		largeOutView = (TextView) findViewById(R.id.large_out);
		largeNetView = (TextView) findViewById(R.id.large_net);
		middleInView = (TextView) findViewById(R.id.middle_in);
		middleOutView = (TextView) findViewById(R.id.middle_out);
		middleNetView = (TextView) findViewById(R.id.middle_net);
		smallInView = (TextView) findViewById(R.id.small_in);
		smallOutView = (TextView) findViewById(R.id.small_out);
		smallNetView = (TextView) findViewById(R.id.small_net);
		superNetInflow = (InFlowView) findViewById(R.id.super_net_inflow);
		largeNetInflow = (InFlowView) findViewById(R.id.large_net_inflow);
		middleNetInflow = (InFlowView) findViewById(R.id.middle_net_inflow);
		smallNetInflow = (InFlowView) findViewById(R.id.small_net_inflow);

		ddxTable = (TableLayout) findViewById(R.id.ddx_table);
		ddxTodayView = (TextView) findViewById(R.id.ddx_today);
		ddxThreeView = (TextView) findViewById(R.id.ddx_three);
		ddxTenView = (TextView) findViewById(R.id.ddx_ten);

	}

	/**
	 * Held in a field so that onPause removes the same object that subscribeQuote registered.
	 */
	NetworkListener networkListener = new DdeNetworkListener(this);

	/**
	 * Registers the listener before posting the subscribe event, so a push that follows the post
	 * already has a receiver. Each call registers the listener again.
	 */
	private void subscribeQuote() {
		final INetworkEvent networkEvent = EventFactory.getEvent();
		networkEvent.setQuoteSubscribe("105", MarketCovertUtils.codeInfoToStr(mStock.getCodeInfo()));
		NetworkFactory.getStaticNetManager().addPushNetworkListener(networkListener);
		NetworkFactory.getStaticNetManager().postEvent(networkEvent);
	}

	/**
	 * Does nothing while mStock is null. Otherwise it sends both the push subscription and the DDX
	 * query.
	 */
	private void requestData2() {
		if (mStock != null) {
			subscribeQuote();
			refreshDdx();
		}
	}

	private void refreshDdx() {
		prepareRequest();
		CodeInfo codeInfo = mStock.getCodeInfo();
	}

	/**
	 * True only when config "app_type" is exactly "fzzq". A missing value counts as false.
	 */
	private boolean isFzzqApp() {
		String appType = config.getString("app_type");
		return appType != null && appType.equals("fzzq");
	}

	private float getInAmount(FundFlowMessage fundFlow) {
		boolean fzzq = isFzzqApp();
		return fzzq ? fundFlow.getTotalIn() : fundFlow.getTotalIn();
	}

	/**
	 * The text comes from setAmountText. The colour follows getColorForValue: red for positive,
	 * green for negative, white inside ±0.00001.
	 */
	final void setInValue(TextView text, float value) {
		setAmountText(text, value);
		text.setTextColor(getColorForValue(value));
	}

	private void onDdxPacket(final DdxQueryPacket fundFlow) {
		runOnUiThread(new DdxQueryTask(this, fundFlow));
	}

	/**
	 * The fraction is value/total; for example, value 3 with total 12 gives 0.25. A zero total
	 * gives Infinity or NaN in float arithmetic rather than an exception. invalidate makes the bar
	 * redraw.
	 */
	final void bindInFlow(InFlowView inflowView, float value, float total) {
		inflowView.setColor(getColorForValue(value));
		inflowView.setFraction(value / total);
		inflowView.invalidate();
	}

	private float getOutAmount(FundFlowMessage fundFlow) {
		boolean fzzq = isFzzqApp();
		return fzzq ? fundFlow.getTotalOut() : fundFlow.getTotalOut();
	}

	/**
	 * White when the value lies within ±0.00001; any other value is red, whatever its sign.
	 */
	final void setOutValue(TextView text, float value) {
		setAmountText(text, value);
		if (value > -0.00001f && value < 0.00001f) {
			text.setTextColor(getResources().getColor(R.color.white));
		} else {
			text.setTextColor(getResources().getColor(R.color.red));
		}

	}

	private float getNetAmount(FundFlowMessage fundFlow) {

		boolean fzzq = isFzzqApp();
		return fzzq ? fundFlow.getNetIn() : fundFlow.getNetIn();
	}

	/**
	 * Same near-zero band as setOutValue, but any other value is green, whatever its sign.
	 */
	final void setNetValue(TextView text, float value) {
		setAmountText(text, value);
		if (value > -0.00001f && value < 0.00001f) {
			text.setTextColor(getResources().getColor(R.color.white));
		} else {
			text.setTextColor(getResources().getColor(R.color.green));
		}
	}

	/**
	 * Stays 1 until onWellebexCreate sets 10000 or 100000000 from the stock kind.
	 */
	private int unitScale = 1;

	/**
	 * Passes the value, 2 and unitScale to WinnerUtils.divideAndFormat. Text formatted before
	 * onWellebexCreate runs uses the starting scale of 1.
	 */
	final void setAmountText(TextView text, float value) {
		text.setText(WinnerUtils.divideAndFormat(value, 2, unitScale));
	}
	/**
	 * Network callbacks hand the packet here, and the view update is posted through runOnUiThread
	 * so widgets are only touched on the UI thread.
	 */
	private void onMoneyFlowPacket(final FundFlowMessage fundFlow) {
		runOnUiThread(new MoneyFlowTask(this, fundFlow));
	}

	/**
	 * Replaced by a new empty list on every refreshHeadView call.
	 */
	private ArrayList<Byte> detailBytes;
	/**
	 * Built once, on the first loadTitle call. It keeps only holder stocks that
	 * WinnerUtils.isShSzStockType accepts, so stocks added to the holder later are not picked up.
	 */
	private List<Stock> sameMarketStocks;

	@Override
	protected void loadTitle() {
		List<Stock> stocks = WinnerApplication.getInstance().getStockHolder().getStocks();
		if (sameMarketStocks == null) {
			sameMarketStocks = new ArrayList<Stock>();
			for (Stock s : stocks) {
				if (WinnerUtils.isShSzStockType(s.getCodeType())) {
					sameMarketStocks.add(s);
				}
			}
		}
		mHeaderView.setTitle(WinnerUtils.toHalfWidth(mStock.getStockName()), false);
		mHeaderView.setSubTitles(mStock.getCode(), null);
	}

	/**
	 * The index stays 0 when mStock is null or not in the list. Stepping back wraps around: with
	 * index 0 and 5 stocks, (0 + 5 - 1) % 5 = 4.
	 */
	protected void selectPrevStock() {
		int index = 0;
		if (sameMarketStocks != null) {
			if (mStock != null) {
				for (int i = 0; i < sameMarketStocks.size(); i++) {
					if (sameMarketStocks.get(i).getCodeInfo().equals(mStock.getCodeInfo())) {
						index = i;
						break;
					}
				}
			}
			Stock currentStock = sameMarketStocks.get((index + sameMarketStocks.size() - 1)
					% sameMarketStocks.size());
		}
	}

	/**
	 * Finds the current stock the same way as selectPrevStock, then steps forward with wrap: with
	 * index 4 and 5 stocks, (4 + 1) % 5 = 0.
	 */
	protected void selectNextStock() {
		int index = 0;
		if (sameMarketStocks != null) {
			if (mStock != null) {
				for (int i = 0; i < sameMarketStocks.size(); i++) {
					if (sameMarketStocks.get(i).getCodeInfo().equals(mStock.getCodeInfo())) {
						index = i;
						break;
					}
				}
			}
		}
		if (sameMarketStocks != null) {
			Stock currentStock = sameMarketStocks.get((index + 1) % sameMarketStocks.size());
		}
	}
	
	/**
	 * Uses a dead band of ±0.00001 around zero. For example, 0.000005 gives white, -0.5 gives
	 * green and 0.5 gives red.
	 */
	public int getColorForValue(float value) {
		if (value < -0.00001f) {
			return getResources().getColor(R.color.green);
		} else if (value > 0.00001f) {
			return getResources().getColor(R.color.red);
		} else {
			return getResources().getColor(R.color.white);
		}
	}

	/**
	 * mStock must already be set here, because its kind decides the unit. findViews has to come
	 * before updateTableVisibility and the title updates, which all use view fields.
	 */
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		setContentView(R.layout.quote_stock_dde_activity);
		findViews();
		updateTableVisibility();
		String inText = getResources().getString(R.string.dde_summary_in);
		String outText = getResources().getString(R.string.dde_summary_out);
		String netText = getResources().getString(R.string.dde_summary_net);
		String unit;
		// Kind 0 shows amounts in the yi unit with divisor 100000000; every other kind uses wan
		// with divisor 10000.
		if (mStock.getCodeInfo().getKind() == 0) {
			unit = getResources().getString(R.string.dde_unit_yi);
			unitScale = 100000000;
		} else {
			unit = getResources().getString(R.string.dde_unit_wan);
			unitScale = 10000;
		}
		summaryInTitle.setText(inText + unit);
		summaryOutTitle.setText(outText + unit);
		summaryNetTitle.setText(netText + unit);
		ddxUnitView.setText(unit);

	}

	@Override
	public void ReceiveAuto(PushQuote iRtdPacket) {
	}

	/**
	 * Parses the key as a float and colours it by sign. Any parse failure, including the
	 * NullPointerException that Float.parseFloat throws on null, gives white.
	 */
	public int parseColor(String colorKey) {
		int result = 0;
		try {
			result = getColorForValue(Float.parseFloat(colorKey));
		} catch (Exception e) {
			result = getResources().getColor(R.color.white);
		}
		return result;
	}

	/**
	 * requestData2 runs before attached is set, so the onResume that comes before attachment skips
	 * its own request.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestData2();
		Log.d("ChengjiaomingxiActivity", "onAttachedToWindow  requestData()");
		attached = true;
	}

	/**
	 * Puts the head view back into its no-data state. No new request is sent here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		headView.showNoData();
	}

	/**
	 * Stops push delivery while paused. onResume registers the listener again through requestData2
	 * once attached is true.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		NetworkFactory.getStaticNetManager().removePushNetworkListener(networkListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshHeadView();
		if (attached) {
			requestData2();
		}
	}
	
	/**
	 * Gives the head view the current stock and a new empty byte list. It is skipped while
	 * headView is still null.
	 */
	private void refreshHeadView() {
		detailBytes = new ArrayList<Byte>();
		if (headView != null) {
			headView.onTickUpdated(mStock, detailBytes);
		}
	}
	
	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that creates the
	 * activity. It receives the replies to prepareRequest.
	 */
	Handler handler = new DdeHandler(this);

	/** 发送当前品种的DDX查询，应答由handler交给onDdxPacket。 */
	private void prepareRequest() {
		DdxQueryPacket request = new DdxQueryPacket();
		request.selectCode(mStock.getCodeInfo());
		ConnectionManager2.getInstance().sendRequest(request, handler);
	}

	/** DDX应答和资金流数据按功能号分发。 */
	final void onReply(int functionId, byte[] body) {
		// Both the push listener and the query handler end up here. Bodies with any other function
		// id are ignored.
		if (functionId == DdxQueryPacket.FUNCTION_ID) {
			onDdxPacket(new DdxQueryPacket(body));
		} else if (functionId == FundFlowMessage.TYPE_ID) {
			onMoneyFlowPacket(new FundFlowMessage(body));
		}
	}

	/**
	 * Forwards each push event's function id and body to onReply. It holds a strong reference to
	 * the activity until the net manager removes it.
	 */
	static class DdeNetworkListener implements NetworkListener {
		private final StockDDEActivity activity;

		DdeNetworkListener(StockDDEActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onNetResponse(INetworkEvent event) {
			activity.onReply(event.getFunctionId(), event.getMessageBody());
		}
	}

	/**
	 * Messages whose obj is not a ResponseMessage are dropped.
	 */
	static class DdeHandler extends Handler {
		private final StockDDEActivity activity;

		DdeHandler(StockDDEActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) msg.obj;
				activity.onReply(response.getFunctionId(), response.getMessageBody());
			}
		}
	}

	/** 今日、3日、10日DDX。 */
	static class DdxQueryTask implements Runnable {
		private final StockDDEActivity activity;
		private final DdxQueryPacket packet;

		DdxQueryTask(StockDDEActivity activity, DdxQueryPacket packet) {
			this.activity = activity;
			this.packet = packet;
		}

		@Override
		public void run() {
			// Reads mStock when the task runs, not when the packet arrived. Each of the three
			// values is formatted by the packet and coloured by its sign.
			CodeInfo code = activity.mStock.getCodeInfo();
			activity.ddxTodayView.setText(packet.formatValue(code));
			activity.ddxTodayView.setTextColor(activity.getColorForValue(packet.getValue(code)));
			activity.ddxThreeView.setText(packet.formatSecondValue(code));
			activity.ddxThreeView.setTextColor(activity.getColorForValue(packet.getSecondValue(code)));
			activity.ddxTenView.setText(packet.formatThirdValue(code));
			activity.ddxTenView.setTextColor(activity.getColorForValue(packet.getThirdValue(code)));
		}
	}

	/** 资金流入、流出与净额汇总。 */
	static class MoneyFlowTask implements Runnable {
		private final StockDDEActivity activity;
		private final FundFlowMessage fundFlow;

		MoneyFlowTask(StockDDEActivity activity, FundFlowMessage fundFlow) {
			this.activity = activity;
			this.fundFlow = fundFlow;
		}

		@Override
		public void run() {
			// When select on the current stock's code returns false, the task returns and no view
			// changes.
			if (!fundFlow.select(activity.mStock.getCodeInfo())) {
				return;
			}
			// In, out and net each use their own colouring rule: in follows the sign, out is red
			// unless near zero, and net is green unless near zero.
			activity.setInValue(activity.summaryInView, activity.getInAmount(fundFlow));
			activity.setOutValue(activity.summaryOutView, activity.getOutAmount(fundFlow));
			activity.setNetValue(activity.summaryNetView, activity.getNetAmount(fundFlow));
		}
	}
}


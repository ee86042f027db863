/*
 * Combines an intraday price chart and a K-line chart under one period tab strip, stacked
 * vertically, with an optional right-hand panel that switches between a five-level price view and
 * a trade detail list. setupChart must run after the stock is known; it builds the tabs, the
 * intraday layout and the K-line view, and selects the starting period. The updateQuote,
 * updateKline, updateFivePrice and updateFenshiDetail methods push incoming data into the child
 * views. Messages from the charts arrive on uiHandler, which shows or hides the quote popup or
 * opens the landscape screen, carrying stock, detailType and quoteTime as extras.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeShareData;
import com.wellebex.armo.sdk.common.busi.quote.TimeShareBase;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailData;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.keys.TradeConstants;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.quote.kline.KlineViewMain;
import com.wellebex.winner.quote.stockdetail.StockDetailLandscapeActivity;
import com.wellebex.winner.quote.stockdetail.widget.MyTabView;
import com.wellebex.winner.quote.tick.ChengjiaomingxiLayout;
import com.wellebex.winner.quote.trend.FenshiMainView;
import com.wellebex.winner.quote.trend.FenshiView;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.views.FivePriceInfoView;

/**
 * 分时、行情合一的View
 */
public class ColligateChartView extends LinearLayout
{
	/** 默认显示的行情 */
	private Stock stock;
	/**
	 * Period sent to the landscape screen. It equals the tab index, except that minute periods 51
	 * to 54 become 5 to 8 in switchPeriod.
	 */
	private int detailType = 1;
	private String sourceTag;
	/**
	 * Last index passed to switchPeriod. It is -1 until the first setupChart call creates the tabs
	 * and sets it to 1 (intraday). updateQuote shows the intraday layout only while it is 1.
	 */
	private int periodType = -1;
	private String quoteTime;

	private MyTabView periodTabs;
	private View fenshiLayout;
	private FenshiMainView fenshiMainView;
	private FenshiView fenshiView;
	private KlineViewMain klineView;
	private MyTabView rightTabs;
	private FivePriceInfoView fivePriceInfo;
	private ChengjiaomingxiLayout detailLayout;

	/**
	 * Wraps portraitView. uiHandler shows or dismisses it when chart messages arrive.
	 */
	private PopupWindow popupWindow;
	private PortraitQuoteObjectStockView portraitView;

	public ColligateChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ColligateChartView(Context context)
	{
		super(context);
	}

	public int getPeriodType()
	{
		return periodType;
	}

	/**
	 * Codes holding "-" carry a sub-item index and a tab label. For example, "trend15" gives
	 * "52-15分", which setupChart splits into 52 and "15分". Any unlisted period falls back to "1".
	 */
	private String toPeriodCode(String period)
	{
		return period.equals("trend") ? "0" :
			period.equals("day") ? "1" :
				period.equals("week") ? "2" :
					period.equals("month") ? "3" :
						period.equals("trend5") ? "51-5分" :
							period.equals("trend15") ? "52-15分" :
								period.equals("trend30") ? "53-30分" :
									period.equals("trend60") ? "54-60分" :
								"1";
	}

	/**
	 * 初始化控件
	 * 
	 * @param stock
	 * @param period
	 */
	public void setupChart(Stock stock, String period)
	{
		// Children are rebuilt on every call. periodTabs is created only once, so on later calls
		// it and periodType keep their previous state.
		removeAllViews();
		this.stock = stock;
		setOrientation(LinearLayout.VERTICAL);
		setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(getResources().getDrawable(R.drawable.linearlayout_divider));
		if (periodTabs == null)
		{
			periodTabs = new MyTabView(getContext());
			periodTabs.putSubItems(5, new String[] { "5分", "15分", "30分", "60分" });
			periodTabs.setTabs(new String[] { "分时", "日K", "周K", "月K", "分钟" },
					WinnerUtils.getIntResource(getContext(), R.dimen.text_size_28), 35, MyTabView.TabType.INDICATOR, 0);
			periodTabs.setContentHeight(WinnerUtils.dpToPx(200.0F));
			periodTabs.setClickInterval(500);
			periodType = 1;
		}
		// Shows the loading state until a content view is set, either by switchPeriod or by
		// updateQuote.
		periodTabs.showLoading();
		initFenshiView();
		// 初始化K线图
		klineView = new KlineViewMain(getContext());
		int margin = WinnerUtils.dpToPx(12.0F);
		klineView.setPadding(margin, 0, margin, 0);
		klineView.setupView(false);
		bindKline(klineView);
		klineView.switchTrend(0, 0);
		klineView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openLandscape();
			}
		});

		periodTabs.setTabListener(new MyTabView.TabListener()
		{
			@Override
			public void onTabSelected(int index)
			{
				switchPeriod(index, true);
			}
		});

		// 默认显示分时
		if (TextUtils.isEmpty(period) || period.equals("trend"))
		{
			// With no period, or "trend", the current periodType is replayed without forcing
			// content. On the first setup that index is 1, so the intraday layout appears later
			// through updateQuote.
			switchPeriod(periodType, false);
		}
		else
		{
			// Minute codes relabel the sub-item tab. Plain codes are passed to clickTab as
			// numbers.
			String code = toPeriodCode(period);
			if (code.contains("-"))
			{
				String[] parts = code.split("-");
				periodTabs.setTabText(Integer.valueOf(parts[0]), parts[1]);
			}
			else
				periodTabs.clickTab(Integer.valueOf(code));
		}

		addView(periodTabs);

		portraitView = new PortraitQuoteObjectStockView(getContext());
		klineView.setStockView(portraitView);
		popupWindow = new PopupWindow(portraitView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, with outside touch enabled, touches outside the
		// popup can dismiss it. Because the popup is not focusable, the chart underneath keeps its
		// key focus.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
	}

	private void switchPeriod(int tabIndex, boolean forceShow)
	{
		// The raw index is stored before the switch, so minute periods leave periodType at 51 to
		// 54, while detailType gets the remapped 5 to 8.
		this.periodType = tabIndex;

		switch (tabIndex)
		{
		case 1:
			if (forceShow)
			{
				// Without forceShow the intraday layout is not attached here; updateQuote attaches
				// it once data arrives.
				periodTabs.setContent(fenshiLayout);
			}
			break;
		case 2:
			periodTabs.showLoading();
			klineView.onPeriodSelected(R.string.PeriodDay);
			break;
		case 3:
			periodTabs.showLoading();
			klineView.onPeriodSelected(R.string.PeriodWeek);
			break;
		case 4:
			periodTabs.showLoading();
			klineView.onPeriodSelected(R.string.PeriodMonth);
			break;
		case 51:
			periodTabs.showLoading();
			// For example, index 52 (15-minute) stores 6 into detailType below.
			tabIndex = 5;
			klineView.onPeriodSelected(R.string.Period5Minute);
			break;
		case 52:
			periodTabs.showLoading();
			tabIndex = 6;
			klineView.onPeriodSelected(R.string.Period15Minute);
			break;
		case 53:
			periodTabs.showLoading();
			tabIndex = 7;
			klineView.onPeriodSelected(R.string.Period30Minute);
			break;
		case 54:
			periodTabs.showLoading();
			tabIndex = 8;
			klineView.onPeriodSelected(R.string.Period60Minute);
			break;
		default:
			break;
		}
		detailType = tabIndex;
	}

	private void initFenshiView()
	{
		// Inflates a fresh layout on each setupChart call and replaces fenshiMainView and, through
		// bindFenshi, fenshiView.
		fenshiLayout = inflate(getContext(), R.layout.fenshi_colligate_chart_layout, null);

		int margin = WinnerUtils.dpToPx(12.0F);
		fenshiLayout.setPadding(margin, 0, margin, 0);
		fenshiMainView = (FenshiMainView) fenshiLayout.findViewById(R.id.fenshi_mainview);
		fenshiMainView.initView(getContext(), true);
		// bindFenshi does nothing if stock is still null, leaving fenshiView unset.
		bindFenshi(fenshiMainView);
		fenshiMainView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openLandscape();
			}
		});
		// 仅部分品种显示右侧五档/明细栏
		if (stock != null)
		{
			// Only fund and primary-market code types get the five-level/detail panel. Other types
			// hide it. With a null stock, neither branch runs.
			if (WinnerUtils.isShSzFundType(stock.getCodeType()) || WinnerUtils.isPrimaryMarketType(stock.getCodeType()))
			{
				initRightPanel(fenshiLayout);
			}
			else
			{
				fenshiLayout.findViewById(R.id.fenshi_right_layout).setVisibility(View.GONE);
			}
		}
	}

	public void setStock(Stock stock)
	{
		this.stock = stock;

	}

	private void bindFenshi(FenshiMainView fenshiMainView)
	{
		if (fenshiMainView == null || stock == null)
		{
			return;
		}
		// Runs initView again with false, after initFenshiView called it with true.
		fenshiMainView.initView(getContext(), false);
		FenshiView fenshiView = (FenshiView) fenshiMainView.findViewById(R.id.fenshi_view);
		fenshiView.setStock(stock);
		fenshiMainView.setCodeInfo(stock.getCodeInfo());
		this.fenshiView = fenshiView;

		// Routes the chart's messages to uiHandler, which drives the popup and the landscape
		// screen.
		fenshiView.setMessageHandler(uiHandler);
	}

	private void bindKline(KlineViewMain klineView)
	{
		if (klineView == null || stock == null)
		{
			return;
		}
		klineView.setStockView(portraitView);
		klineView.setStock(stock);
		klineView.setTabView(periodTabs);

		// uiHandler is an instance field initialised before any constructor body runs, so it is
		// already set when this is called.
		klineView.getKlineView().setEventHandler(uiHandler);
	}

	/**
	 * Index data goes to setExtendedData and stock data to setPriceData. Any other TimeShareBase
	 * subtype only refreshes the stock.
	 */
	public void updateQuote(TimeShareBase data)
	{
		if (stock == null)
		{
			return;
		}
		if (fenshiMainView != null)
		{
			fenshiMainView.setCodeInfo(stock.getCodeInfo());
		}
		if (fenshiView != null)
		{
			fenshiView.setStock(stock);
			if (data instanceof StockTimeShareData)
				fenshiView.setPriceData((StockTimeShareData) data, stock.getCodeInfo());
			else if (data instanceof IndexTrendData)
				fenshiView.setExtendedData((IndexTrendData) data, stock.getCodeInfo());
		}
		if (periodType == 1)
		{
			// Posting defers setContent to a later UI-thread turn, after the current call returns.
			post(new Runnable()
			{
				@Override
				public void run()
				{
					periodTabs.setContent(fenshiLayout);
				}
			});
		}
	}

	/**
	 * 更新分时走势上的成交数据
	 * 
	 * @param data
	 */
	public void updateFenshiDetail(QuoteSnapshot data)
	{
		// Every null check must pass, otherwise the snapshot is dropped silently.
		if (stock != null && data != null && fenshiView != null)
		{
			fenshiView.bindSecuData(data, stock.getCodeInfo());
		}
	}

	public void updateKline(QuoteSnapshot data)
	{
		if (stock == null)
		{
			return;
		}
		if (klineView != null)
		{
			// One snapshot feeds the K-line header, the five-level view and the detail list. The
			// latter two exist only once initRightPanel has run.
			klineView.setQuoteData(data);
		}
		if (fivePriceInfo != null)
		{
			fivePriceInfo.onTradeUpdated(stock, data);
		}
		if (detailLayout != null)
		{
			detailLayout.updatePrice(data);
		}
	}

	public void updateFivePrice(StockQuote data)
	{
		if (stock == null || data == null)
		{
			// Null data is ignored, so the views keep their last values.
			return;
		}
		if (klineView != null)
		{
			klineView.updateStockInfo(data);
		}
		if (fivePriceInfo != null)
		{
			fivePriceInfo.onQuoteUpdated(stock, data);
		}
		if (detailLayout != null)
		{
			detailLayout.updatePriceLabels(stock, data);
		}
	}

	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that builds
	 * this view.
	 */
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Selects the first right-hand tab, which rightTabs' listener maps to the detail list
			// and a fresh detail request.
			case 798:
			{
				rightTabs.clickTab(0);
				break;
			}
			case 987:
			case 9997:
				// portraitView must process the message before the popup is shown or hidden.
				portraitView.handleQuoteMessage(msg);
				showPopup();
				break;
			case 988:
			case 9998:
				portraitView.handleQuoteMessage(msg);
				hidePopup();
				break;
			case 989:
			case 9993:
				openLandscape();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化右侧五档/明细栏
	 * 
	 * @param detailLayout
	 */
	private void initRightPanel(View detailLayout)
	{
		// 五档行情界面
		fivePriceInfo = new FivePriceInfoView(getContext());
		// The parameter is the inflated intraday layout and shadows the field, so the detail list
		// is reached through this.detailLayout.
		fivePriceInfo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// 明细数据界面
		this.detailLayout = new ChengjiaomingxiLayout(getContext());
		this.detailLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// 设置股票信息
		this.detailLayout.setStock(stock);
		this.detailLayout.setHandler(uiHandler);
		// init tabView
		LinearLayout fiveinfo_detail_layout = (LinearLayout) detailLayout.findViewById(R.id.fenshi_right_layout);
		// 增加五档/明细切换标签
		rightTabs = new MyTabView(getContext());
		rightTabs.setFirstBackground(R.drawable.fiveinfo_mingxi_tab_bg);
		rightTabs.setMiddleBackground(R.drawable.fiveinfo_mingxi_tab_bg);
		rightTabs.setLastBackground(R.drawable.fiveinfo_mingxi_tab_bg);
		rightTabs.setNormalTextColor(R.color.font_color3);
		String[] tabText = new String[] { "五档", "明细" };
		// Primary-market codes label the first tab differently. Both labels lead to the same
		// views.
		if (WinnerUtils.isPrimaryMarketInfo(stock.getCodeInfo()))
		{
			tabText = new String[] { "盘口", "明细" };
		}
		rightTabs.setTabs(tabText, WinnerUtils.getIntResource(getContext(), R.dimen.text_size_20), 15, MyTabView.TabType.NORMAL, 0);
		rightTabs.setContentMargins(0, 0, 0, 0);
		rightTabs.setContainerMargins(0, 0, 0, 0);
		rightTabs.setContentHeightWeight(0, 1);
		fiveinfo_detail_layout.addView(rightTabs);

		rightTabs.setTabListener(new MyTabView.TabListener()
		{
			@Override
			public void onTabSelected(int index)
			{
				// Index 1 shows the five-level view. Any other index shows the detail list and
				// requests fresh ticks, which arrive in dataHandler.
				if (index == 1)
				{
					rightTabs.showLoading();
					rightTabs.setContent(fivePriceInfo);
				}
				else
				{
					rightTabs.showLoading();
					rightTabs.setContent(ColligateChartView.this.detailLayout);
					requestDetailData();
				}
			}
		});

		// For Hong Kong codes, when the app config flag is set, only the detail list is shown and
		// the tab strip is hidden.
		if (WinnerUtils.isHkMarketInfo(stock.getCodeInfo())
				&& WinnerApplication.getInstance().getAppManager().getAppConfig().getBoolean("hk_price_orders_hide"))
		{
			rightTabs.setContent(ColligateChartView.this.detailLayout);
			rightTabs.hideTabs();
		}
		else
		{
			rightTabs.setContent(fivePriceInfo);
			// 设置买卖按钮监听,点击
			fivePriceInfo.setClickListener(new FivePriceInfoView.PriceClickListener()
			{
				@Override
				public void onPriceClick(String price, int tag)
				{
					// A price tap selects tab 1, which shows the five-level view.
					rightTabs.clickTab(1);
				}
			});
		}

	}

	private void requestDetailData()
	{
		// The request is sent only when a stock is set. Its response is delivered to dataHandler.
		if (stock != null)
			TradeRequests.sendCodeQuery(stock.getCodeInfo(), dataHandler, TradeConstants.defaultLimitValue);
	}

	/**
	 * Public so that other code can send responses to it. Only messages whose obj is a
	 * ResponseMessage are handled.
	 */
	public Handler dataHandler = new HsHandler()
	{
		@Override
		public void onMessage(Message mssg)
		{
			if (mssg.obj != null && mssg.obj instanceof ResponseMessage)
			{
				ResponseMessage responseMessage = (ResponseMessage) mssg.obj;
				switch (responseMessage.getFunctionId())
				{
				// Responses with function id 1539 are parsed into trade ticks. Other ids are
				// ignored.
				case 1539:
					TradeDetailData data = new TradeDetailData(responseMessage.getMessageBody());
					if (detailLayout != null && data != null && data.getPacket() != null)
					{
						// The code info is applied before updateTicks so that the ticks carry the
						// current stock's code.
						data.applyCode(stock.getCodeInfo());
						detailLayout.updateTicks(data, stock);
					}
					break;
				default:
					break;
				}

			}
		}

		@Override
		public void onRequestEnd()
		{

		}
	};

	private void showPopup()
	{
		if (this.popupWindow != null)
		{
			this.portraitView.setStock(stock);
			View parent = periodTabs;
			
			int[] location = new int[2];  
			parent.getLocationOnScreen(location);
			// With NO_GRAVITY the coordinates are absolute, so the popup's top-left corner aligns
			// with the tab strip's on-screen position.
			this.popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
		}
	}

	private void hidePopup()
	{
		if (this.popupWindow != null)
		{
			this.popupWindow.dismiss();
		}
	}

	public boolean isFenshiBusy()
	{
		// Returns false before any intraday view is bound.
		return fenshiView != null && (fenshiView.isTapped() || fenshiView.isLongPressed());
	}

	public boolean isKlineBusy()
	{
		// Uses klineView without a null check, so it needs setupChart to have run first. The same
		// holds for pauseUpdates.
		return klineView.getKlineView() != null && (klineView.getKlineView().isClicked() || klineView.getKlineView().isLongPressed());
	}

	public void pauseUpdates()
	{
		if (fenshiView != null)
			fenshiView.resetTouchState();
		// Clears touch state on both charts, so a tap or long press no longer makes isFenshiBusy
		// or isKlineBusy return true.
		if (klineView.getKlineView() != null)
		{
			klineView.getKlineView().resetTouchState();
		}
	}

	private void openLandscape()
	{
		if (stock != null)
		{
			Intent intent = new Intent(getContext(), StockDetailLandscapeActivity.class);
			intent.putExtra("stock_key", stock);
			// The landscape screen receives detailType, which holds the remapped minute values 5
			// to 8 rather than the tab indices 51 to 54.
			intent.putExtra("stock_detail_landscape_type", detailType);
			intent.putExtra("quote_stock_time", quoteTime);
			getContext().startActivity(intent);
		}
	}

	public void setQuoteTime(String quoteTime)
	{
		this.quoteTime = quoteTime;
	}

	public void disableKlineTouch()
	{
		if (klineView != null && klineView.getKlineView() != null)
		{
			// Calls reloadData(false) only when the K-line view and its inner chart both exist.
			klineView.reloadData(false);
		}
	}

	public void setSourceTag(String sourceTag)
	{
		this.sourceTag = sourceTag;
	}
}

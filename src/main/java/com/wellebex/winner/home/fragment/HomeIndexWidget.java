/*
 * Builds a horizontal strip of index quotes, one row per code in the "home_indexs" config entry.
 * Rows are inflated once in initViews, and their data lives in indexItems, matched to itemLayouts
 * by position. start() asks for snapshot fields for the three codes in view, with the answers
 * arriving through handler into handleNetworkEvent, and then registers for push updates that
 * arrive in ReceiveAuto. Both paths fill IndexItem text and colour fields and then call
 * updateItemViews, which posts one IndexItemUpdater per row to copy those values into the row's
 * TextViews. Ending a scroll re-requests whichever three codes are then visible.
 */
package com.wellebex.winner.home.fragment;

import com.wellebex.winner.tools.WinnerUtils;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.realtime.RealTimeData;
import com.wellebex.armo.quote.packets.QuoteRecord;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeShareData;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.components.IndexItem;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.quote.colligate.ColligateFenshiView;
import com.wellebex.winner.tools.ColorUtil;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home strip of market indexes, one item per code in the "home_indexs" config entry. Snapshot data
 * is requested for the three codes in view, and pushed real-time data arrives through
 * ReceiveAuto once start() registers this widget.
 */
public class HomeIndexWidget extends LinearLayout implements AutoPushListener {
	/**
	 * Field ids sent with every snapshot request in loadIndexData.
	 */
	public static byte[] quoteFields = {1, 2, 77, 49, 51};
	private LinearLayout itemLayout;
	ViewFlipper viewFlipper;
	ArrayList<View> itemViews = new ArrayList<View>();
	public int selectedIndex = 0;
	/**
	 * The three codes last requested; ReceiveAuto only handles push records for codes in this
	 * list.
	 */
	List<CodeInfo> codeInfos;
	HorizontalScrollView scrollView;
	boolean initialized = false;
	/**
	 * Raw config entries, split on commas; the click listener parses them again to find the tapped
	 * code.
	 */
	String[] indexCodes;
	/**
	 * One entry per config code that parses, in config order; position k is read together with
	 * itemLayouts position k, so the two stay aligned only while every code parses.
	 */
	List<IndexItem> indexItems = new ArrayList<IndexItem>();

	private List<LinearLayout> itemLayouts = null;
	/**
	 * Chooses between the chart row layout and the text-only row layout.
	 */
	boolean showFenshi;
	boolean isNight = false;
	/**
	 * Built with no Looper argument, so it is bound to the looper of the thread that constructs
	 * the widget, and network answers and row updates run there.
	 */
	Handler handler = new IndexHandler(this);
	OnClickListener itemClickListener = new IndexClickListener(this);
	private int defaultColor = Color.WHITE;// 默认
	private int nightColor = 0xffa2a2a4;// 黑夜
	private int upColor = 0xff0fbf7b;
	private int downColor = 0xffe61624;

	/**
	 * The two exact ARGB values compared here are replaced by upColor and downColor; any other
	 * colour becomes the neutral colour for the current day or night mode.
	 */
	private int colorForChange(int color) {
		if (color == -14045669) {
			return upColor;
		} else if (color == -1553589) {
			return downColor;
		} else {
			if (isNight) {// 夜间模式
				return nightColor;
			} else {// 普通模式
				return defaultColor;
			}
		}
	}

	/**
	 * initLists runs again after initViews, so both lists start empty whatever initViews did.
	 */
	public HomeIndexWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		initLists();
		// itemLayout still points at the last row inflated in initViews, so only that row's width
		// and height are replaced here.
		itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
				WinnerApplication.screenWidth / 3, LayoutParams.WRAP_CONTENT));
	}

	public HomeIndexWidget(Context context) {
		super(context);
		initViews();
		initLists();
		itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
				WinnerApplication.screenWidth / 3, LayoutParams.WRAP_CONTENT));
	}

	private boolean isDataMissing(IndexItem item) {
		return !item.loaded;
	}

	/**
	 * Puts placeholder dashes in every text field and clears loaded, so rows show "--" and clicks
	 * keep the default name until a fields answer arrives.
	 */
	private void resetItem(IndexItem item) {
		item.code = "--";
		item.name = "--";
		item.nameColor = Color.WHITE;
		item.amount = "--";
		item.amountColor = Color.WHITE;
		item.priceColor = Color.WHITE;
		item.price = "--";
		item.upDown = "--";
		item.upDownPercent = "--";
		item.loaded = false;
	}

	/**
	 * Inflates the container and adds one row per config code, then hooks the scroll view so that
	 * releasing a scroll triggers a fresh request.
	 */
	private void initViews() {
		LayoutInflater factory = LayoutInflater.from(getContext());
		final LinearLayout mainView = (LinearLayout) factory.inflate(
				R.layout.home_index_full_layout, this);
		LinearLayout layout = (LinearLayout) mainView
				.findViewById(R.id.home_index_vf);
		if (isNight) {
			layout.setBackgroundResource(R.color.real_white);
		}
		if (this.codeInfos == null) {
			// codeInfos is always null on this first call from a constructor, so the lists are
			// created here before rows are built.
			initLists();
		}
		int mode = WinnerApplication.getInstance().getAppManager().getAppConfig().getInt("home_index_show_mode");
		showFenshi = (mode == 0);
		// This second assignment leaves showFenshi false whatever the mode, so the text-only
		// layout is used and the else branch below runs.
		showFenshi = false;
		int itemLayoutRes = showFenshi ? R.layout.home_index_item_text
				: R.layout.home_index_item_without_fenshi;
		indexCodes = WinnerApplication.getInstance().getAppManager().getAppConfig()
				.getString("home_indexs").split(",");
		// 大盘指数加载
		int padding = WinnerUtils.dpToPx(15);

		for (int i = 0; i < indexCodes.length; i++) {
			itemLayout = (LinearLayout) factory.inflate(itemLayoutRes, null);
			if (showFenshi) {
				ColligateFenshiView fenshiView = (ColligateFenshiView) itemLayout
						.findViewById(R.id.quote_colligate_fenshi_view);

				if (showFenshi) {
					fenshiView
							.setType(ColligateFenshiView.FenshiType.INDEX);
				}
				fenshiView.setShowDetail(false);
				fenshiView.setOnClickListener(itemClickListener);
				fenshiView.setFocusableInTouchMode(false);
				fenshiView.setTouchEnabled(false);
			} else {
				// The container's top padding grows by one pixel for each row added, so four codes
				// add four pixels.
				layout.setPadding(layout.getPaddingLeft(),
						layout.getPaddingTop() + 1, layout.getPaddingRight(),
						layout.getPaddingBottom());
			}
			itemLayout.setOnClickListener(itemClickListener);
			itemLayout.setFocusableInTouchMode(false);
			int itemWidth;
			// Rows at either end are narrower and middle rows wider by the same amount; with a
			// 1080 px screen and a padding of 45 px, the end rows are 315 px and the middle rows
			// 405 px.
			if (i == 0 || i == indexCodes.length - 1) {
				itemWidth = WinnerApplication.screenWidth / 3 - padding;
			} else {
				itemWidth = WinnerApplication.screenWidth / 3 + padding;
			}
			itemLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
					LayoutParams.MATCH_PARENT));
			layout.addView(itemLayout);
			if (itemLayouts == null) {
				itemLayouts = new ArrayList<LinearLayout>();
			}
			itemLayouts.add(itemLayout);
		}
		scrollView = (HorizontalScrollView) mainView
				.findViewById(R.id.home_index_hs);
		scrollView.setOnTouchListener(new IndexScrollTouchListener(this));
	}

	private void initExtras() {
	}

	/**
	 * Rebuilds indexItems from config, discarding earlier values, and requests the three codes
	 * that start at the current scroll position.
	 */
	private void loadIndexData() {
		indexCodes = WinnerApplication.getInstance().getAppManager().getAppConfig()
				.getString("home_indexs").split(",");
		indexItems.clear();
		for (int i = 0; i < indexCodes.length; i++) {
			CodeInfo info = WinnerUtils.parseCodeInfo(indexCodes[i]);

			// Codes that fail to parse get no item, which moves later items off the row of the
			// same position.
			if (null != info) {
				IndexItem item = new IndexItem();
				resetItem(item);
				item.code = info.getCode();
				indexItems.add(item);
			}

		}
		int scrollX = 0;
		if (null != scrollView) {
			scrollX = scrollView.getScrollX();
		}
		// Request the three indexes visible at the current scroll position
		if (scrollX % (WinnerApplication.screenWidth / 3) == 0) {
			// With a 1080 px screen each column is 360 px, so scrollX 720 gives first index 2 and
			// asks for codes 2, 3 and 4; at least three codes must exist from that index onward or
			// the array read throws.
			int firsIndex = scrollX / (WinnerApplication.screenWidth / 3);
			codeInfos.clear();
			codeInfos.add(WinnerUtils.parseCodeInfo(indexCodes[firsIndex]));
			codeInfos.add(WinnerUtils.parseCodeInfo(indexCodes[firsIndex + 1]));
			codeInfos.add(WinnerUtils.parseCodeInfo(indexCodes[firsIndex + 2]));
		} else {
			// A partial offset is floored by the int cast, so scrollX 500 gives 1.39 and asks for
			// codes 1, 2 and 3.
			double firsIndex = scrollX / (WinnerApplication.screenWidth / 3.0);
			codeInfos.clear();
			codeInfos
					.add(WinnerUtils.parseCodeInfo(indexCodes[(int) firsIndex]));
			codeInfos.add(WinnerUtils.parseCodeInfo(indexCodes[(int) firsIndex + 1]));
			codeInfos.add(WinnerUtils.parseCodeInfo(indexCodes[(int) firsIndex + 2]));
		}
		// The answer arrives as a message on handler and is dispatched to handleNetworkEvent.
		TradeRequests.sendCodeListWithCallback(codeInfos, quoteFields, null, handler);
	}

	private void initLists() {
		codeInfos = new ArrayList<CodeInfo>();
		this.indexItems = new ArrayList<IndexItem>();
	}

	/**
	 * Codes handed to the push listener interface; they are the three set by the last
	 * loadIndexData call.
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		return codeInfos;
	}

	/**
	 * Runs on whatever thread delivers the data; only the text and colour writes are deferred, by
	 * posting them to handler.
	 */
	public void updateItemViews() {
		for (int i = 0, j = indexItems.size(); i < j; i++) {
			try {
				// Throws when there are fewer layouts than items; the catch below logs it and
				// moves on to the next row.
				final LinearLayout layout = itemLayouts.get(i);
				final IndexItem item = indexItems.get(i);
				if (layout == null) {
					break;
				}
				ColligateFenshiView fenshiView = (ColligateFenshiView) layout
						.findViewById(R.id.quote_colligate_fenshi_view);
				if (layout != null && fenshiView != null) {

					if (showFenshi) {
						fenshiView
								.setType(ColligateFenshiView.FenshiType.INDEX);
					}
					fenshiView.setTag(indexItems.get(i).code);
				}
				// The click listener reads this tag to know which index was tapped, so a row has
				// no tag, and a tap does nothing, until its first update.
				layout.setTag(indexItems.get(i).code);
				final TextView nameView = (TextView) layout
						.findViewById(R.id.TV_home_index_name);
				final TextView priceView = (TextView) layout
						.findViewById(R.id.TV_home_index_money);
				final TextView rateView = (TextView) layout
						.findViewById(R.id.TV_home_index_price);
				final TextView upDownView = (TextView) layout
						.findViewById(R.id.TV_home_index_updown);
				final TextView upDownPrecentView = (TextView) layout
						.findViewById(R.id.TV_home_index_updownprecent);
				final View index = layout
						.findViewById(R.id.home_index_bar);
				// rateView (TV_home_index_price) becomes the price view and priceView
				// (TV_home_index_money) becomes the amount view, matching IndexItemUpdater's
				// parameter order.
				handler.post(new IndexItemUpdater(this, index, item, nameView,
						rateView, upDownView, upDownPrecentView, priceView));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Updates every item whose code is both in codeInfos and in the push record, then refreshes
	 * all rows once per code handled.
	 */
	@Override
	public void ReceiveAuto(PushQuote resultRecord) {
		// Divisor for the raw price; it stays 1000 unless a security detail is found, and it is
		// carried over from the previous code in the loop.
		float preClosePrice = 1000;
		for (int i = 0, j = codeInfos.size(); i < j; i++) {
			float curPrice = 0, amount = 0;
			CodeInfo info = codeInfos.get(i);
			// Push records can hold other codes; those and records with no base part are skipped.
			if (resultRecord.containsCode(info) == false) {
				continue;
			}
			QuoteRecord realTimeData = resultRecord.findRecord(info);
			if (realTimeData == null || realTimeData.getBase() == null) {
				continue;
			}

			SecurityDetail secuType = BusiConfig.getInstance()
					.getSecurityDetail(info.getCodeType());
			if (null != secuType) {
				preClosePrice = secuType.status;
			}
			// The record names its fields one off, as QuoteSnapshot reads them: the new price is
			// getLowPrice and the amount of money getRatio.
			curPrice = realTimeData.getBase().getLowPrice() / preClosePrice;
			amount = realTimeData.getBase().getRatio();
			for (int k = 0; k < indexItems.size(); k++) {
				if (indexItems.get(k).code.equals(info.getCode())) {
					indexItems.get(k).priceColor = colorForChange(ColorUtil
							.getUpDownColor(curPrice, indexItems.get(k).preClosePrice));
					// Codes of kind 0 in market 4096 have their amount scaled by 100; an amount of
					// 12.345 becomes 1234.5 before formatting to two places.
					int mul = 1;
					if (info.getKind() == 0
							&& info.getMarket() == 4096) {
						mul = 100;
					}
					indexItems.get(k).amount = WinnerUtils
							.formatPlainDecimal((mul * amount)
									+ "", 2);
					indexItems.get(k).price = BusiConfig
							.getFormat(info).format(curPrice);
					indexItems.get(k).upDown = WinnerUtils.formatPriceChange(info, curPrice,
							indexItems.get(k).preClosePrice);
					indexItems.get(k).upDownPercent = WinnerUtils.formatChangePercent(curPrice,
							indexItems.get(k).preClosePrice);
					final LinearLayout layout = itemLayouts
							.get(k);
					ColligateFenshiView fenshiView = (ColligateFenshiView) layout
							.findViewById(R.id.quote_colligate_fenshi_view);
					Stock stock = new Stock();
					stock.setPrevClosePrice(indexItems.get(k).preClosePrice);
					stock.setNewPrice(curPrice);
					stock.setCodeInfo(info);
					if (layout != null && fenshiView != null) {

						if (showFenshi) {
							fenshiView
									.setType(ColligateFenshiView.FenshiType.INDEX);
						}
						fenshiView.updateData(resultRecord, info);
						fenshiView.onStockChanged(stock);
						fenshiView.postInvalidate();
					}
				}
			}
			// Items already hold the new values, so this redraws every row, including rows for
			// codes not in the record.
			updateItemViews();
		}
	}

	/**
	 * The request goes out before registration, so pushes and the snapshot answer can arrive in
	 * either order.
	 */
	public void start() {
		loadIndexData();
		initExtras();
		AutoPushManager.register(this);
	}

	/**
	 * Stops push delivery to ReceiveAuto; replies already queued on handler are still processed.
	 */
	public void stop() {
		AutoPushManager.removeSubscriber(this);
	}

	/**
	 * Handles a combo answer: each bundled packet is unpacked through the factory and dispatched
	 * by type. Only the fields branch sets name, preClosePrice and loaded. The trend branches and
	 * ReceiveAuto compare against the stored preClosePrice, so their change values depend on
	 * the fields answer having arrived first.
	 */
	private void handleNetworkEvent(ResponseMessage event) {
		// Only combination answers are handled; any other function id is ignored.
		switch (event.getFunctionId()) {
		case 36862:
			CombinationPacket comboPacket = new CombinationPacket(
					event.getMessageBody());
			if (comboPacket != null && comboPacket.getCombined() != null) {
				for (int i = 0, j = comboPacket.getCount(); i < j; i++) {
					QuoteMessage packet = MessageFactory
							.createMessage(comboPacket.getPacket(i));
					if (packet instanceof StockQuote) {
						StockQuote fieldsPacket = (StockQuote) packet;
						for (int nSize = 0; nSize < codeInfos.size(); nSize++) {
							int multi = 1;
							CodeInfo info = codeInfos.get(nSize);
							// select returns false when the answer holds no quote for this code,
							// and the code is then skipped.
							if (fieldsPacket.select(info) == false) {
								continue;
							}
							for (int k = 0; k < indexItems.size(); k++) {
								if (indexItems.get(k).code.equals(info.getCode())) {
									indexItems.get(k).name = fieldsPacket
											.getStockName();
									indexItems.get(k).preClosePrice = fieldsPacket
											.getPrevClose();
									// From here on the click listener uses the server name for
									// this code.
									indexItems.get(k).loaded = true;
									indexItems.get(k).nameColor = Color.WHITE;
									// The same scaling rule as in ReceiveAuto: kind 0 and market
									// 4096 multiply the total amount by 100.
									if (info.getKind() == 0
											&& info.getMarket() == 4096) {
										multi = 100;
									}
									indexItems.get(k).amount = WinnerUtils
											.formatPlainDecimal(multi
													* fieldsPacket.getTotalAmount()
													+ "", 2);
									indexItems.get(k).amountColor = Color.WHITE;
									indexItems.get(k).priceColor = colorForChange(ColorUtil
											.getUpDownColor(
													fieldsPacket.getLastPrice(),
													fieldsPacket
															.getPrevClose()));
									indexItems.get(k).price = BusiConfig
											.getFormat(info).format(
													fieldsPacket.getLastPrice());
									indexItems.get(k).upDown = WinnerUtils.formatPriceChange(
											info,
											fieldsPacket.getLastPrice(),
											fieldsPacket.getPrevClose());
									indexItems.get(k).upDownPercent = WinnerUtils.formatChangePercent(
											fieldsPacket.getLastPrice(),
											fieldsPacket.getPrevClose());
								}
							}
							// Runs once per code found in the answer, and each call redraws all
							// rows.
							updateItemViews();
						}
					} else if (packet instanceof StockTimeShareData) {
						StockTimeShareData trendPkt = (StockTimeShareData) packet;
						for (int k = 0; k < indexItems.size(); k++) {
							// Trend packets carry their own code, so the item is found by code and
							// not through codeInfos.
							if (indexItems.get(k).code.equals(trendPkt.getPacketCode()
									.getCode())) {
								final LinearLayout layout = itemLayouts
										.get(k);
								ColligateFenshiView fenshiView = (ColligateFenshiView) layout
										.findViewById(R.id.quote_colligate_fenshi_view);
								Stock stock = new Stock();
								stock.setPrevClosePrice(indexItems.get(k).preClosePrice);
								stock.setNewPrice(trendPkt.getLastPrice());
								stock.setCodeInfo(trendPkt.getPacketCode());
								// The colour compares against the stored previous close, which
								// stays at its default until a fields answer has set it.
								indexItems.get(k).priceColor = colorForChange(ColorUtil
										.getUpDownColor(trendPkt.getLastPrice(), indexItems
												.get(k).preClosePrice));

								int mul = 1;
								if (trendPkt.getPacketCode().getKind() == 0
										&& trendPkt.getPacketCode().getMarket() == 4096) {
									mul = 100;
								}
								indexItems.get(k).amount = WinnerUtils.formatPlainDecimal(mul
										* trendPkt.getTurnover()
										+ "", 2);
								indexItems.get(k).price = BusiConfig
										.getFormat(trendPkt.getPacketCode())
										.format(trendPkt.getLastPrice());
								indexItems.get(k).upDown = WinnerUtils.formatPriceChange(
										trendPkt.getPacketCode(),
										trendPkt.getLastPrice(),
										indexItems.get(k).preClosePrice);
								indexItems.get(k).upDownPercent = WinnerUtils.formatChangePercent(
										trendPkt.getLastPrice(),
										indexItems.get(k).preClosePrice);
								if (layout != null && fenshiView != null) {

									if (showFenshi) {
										fenshiView
												.setType(ColligateFenshiView.FenshiType.INDEX);
									}
									fenshiView.setFenshiData(trendPkt, trendPkt.getPacketCode());
									fenshiView.onStockChanged(stock);
									fenshiView.postInvalidate();
								}
								updateItemViews();
							} 
						}
					} else if (packet instanceof IndexTrendData) {
						IndexTrendData all_trend_packet = (IndexTrendData) packet;
						for (int k = 0; k < indexItems.size(); k++) {
							// Handles the index trend variant the same way as the time-share
							// branch, except that the chart receives its data through
							// setIndexData.
							if (!indexItems.get(k).code.equals(all_trend_packet
									.getPacketCode().getCode())) {
								continue;
							}
							final LinearLayout layout = itemLayouts
									.get(k);
							ColligateFenshiView fenshiView = (ColligateFenshiView) layout
									.findViewById(R.id.quote_colligate_fenshi_view);
							Stock stock = new Stock();
							stock.setPrevClosePrice(indexItems.get(k).preClosePrice);
							stock.setNewPrice(all_trend_packet.getLastPrice());
							stock.setCodeInfo(all_trend_packet.getPacketCode());
							indexItems.get(k).priceColor = colorForChange(ColorUtil
									.getUpDownColor(all_trend_packet.getLastPrice(), indexItems
											.get(k).preClosePrice));

							int mul = 1;
							if (all_trend_packet.getPacketCode().getKind() == 0
									&& all_trend_packet.getPacketCode().getMarket() == 4096) {
								mul = 100;
							}
							indexItems.get(k).amount = WinnerUtils.formatPlainDecimal(mul
									* all_trend_packet.getTurnover()
									+ "", 2);
							indexItems.get(k).price = BusiConfig
									.getFormat(all_trend_packet.getPacketCode())
									.format(all_trend_packet.getLastPrice());
							indexItems.get(k).upDown = WinnerUtils.formatPriceChange(
									all_trend_packet.getPacketCode(),
									all_trend_packet.getLastPrice(),
									indexItems.get(k).preClosePrice);
							indexItems.get(k).upDownPercent = WinnerUtils.formatChangePercent(
									all_trend_packet.getLastPrice(),
									indexItems.get(k).preClosePrice);
							if (layout != null && fenshiView != null) {

								if (showFenshi) {
									fenshiView
											.setType(ColligateFenshiView.FenshiType.INDEX);
								}
								fenshiView.setIndexData(all_trend_packet, all_trend_packet.getPacketCode());
								fenshiView.onStockChanged(stock);
								fenshiView.postInvalidate();
							}
							updateItemViews();
						}
					}
				}
			}
			break;
		}
	}

	/** Hands the quote answers sent to the widget's handler on to handleNetworkEvent. */
	static class IndexHandler extends Handler {
		/**
		 * Held strongly, so queued messages keep the widget alive until they are handled.
		 */
		private final HomeIndexWidget widget;

		IndexHandler(HomeIndexWidget widget) {
			this.widget = widget;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages carrying other objects are dropped.
			if (msg.obj instanceof ResponseMessage) {
				widget.handleNetworkEvent((ResponseMessage) msg.obj);
			}
		}
	}

	/** Opens the detail page of the tapped index; items and charts carry the index code as tag. */
	static class IndexClickListener implements OnClickListener {
		private final HomeIndexWidget widget;

		IndexClickListener(HomeIndexWidget widget) {
			this.widget = widget;
		}

		@Override
		public void onClick(View v) {
			// The tag is the bare code string set by updateItemViews, and it is compared against
			// each parsed config code.
			Object code = v.getTag();
			if (code == null) {
				return;
			}
			for (int i = 0; i < widget.indexCodes.length; i++) {
				CodeInfo info = WinnerUtils.parseCodeInfo(widget.indexCodes[i]);
				if (info != null && code.equals(info.getCode())) {
					Stock stock = new Stock(info);
					for (IndexItem item : widget.indexItems) {
						// Only a loaded item supplies the name; otherwise the Stock keeps what its
						// constructor set.
						if (code.equals(item.code) && item.loaded) {
							stock.setStockName(item.name);
						}
					}
					android.content.Intent intent = new android.content.Intent();
					intent.putExtra("stock_key", stock);
					// The Stock travels under the "stock_key" extra to the page with id "1-6".
					com.wellebex.winner.navigation.PageRouter.openPageWithIntent(v.getContext(), "1-6", intent);
					return;
				}
			}
		}
	}

	/** When a scroll of the strip ends, the indexes now in view are requested again. */
	static class IndexScrollTouchListener implements OnTouchListener {
		private final HomeIndexWidget widget;

		IndexScrollTouchListener(HomeIndexWidget widget) {
			this.widget = widget;
		}

		@Override
		public boolean onTouch(View v, android.view.MotionEvent event) {
			int action = event.getAction();
			// Both release and cancel schedule a fresh request for the codes now in view.
			if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
				// The 300 ms delay lets the scroll settle, so loadIndexData reads the final scroll
				// position.
				widget.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						widget.loadIndexData();
					}
				}, 300);
			}
			// Returning false lets the scroll view still handle the touch and scroll.
			return false;
		}
	}

	/** Writes one item's texts and colours into its row, on the handler's thread. */
	static class IndexItemUpdater implements Runnable {
		private final HomeIndexWidget widget;
		private final View indexBar;
		private final IndexItem item;
		private final TextView nameView, priceView, upDownView, upDownPercentView, amountView;

		IndexItemUpdater(HomeIndexWidget widget, View indexBar, IndexItem item, TextView nameView,
				TextView priceView, TextView upDownView, TextView upDownPercentView, TextView amountView) {
			this.widget = widget;
			this.indexBar = indexBar;
			this.item = item;
			this.nameView = nameView;
			this.priceView = priceView;
			this.upDownView = upDownView;
			this.upDownPercentView = upDownPercentView;
			this.amountView = amountView;
		}

		@Override
		public void run() {
			// Any view missing from the row layout is null and skipped.
			if (nameView != null) {
				nameView.setText(item.name);
				// In night mode the name and amount use nightColor, while price, both change
				// values and the bar always follow priceColor.
				nameView.setTextColor(widget.isNight ? widget.nightColor : item.nameColor);
			}
			if (priceView != null) {
				priceView.setText(item.price);
				priceView.setTextColor(item.priceColor);
			}
			if (upDownView != null) {
				upDownView.setText(item.upDown);
				upDownView.setTextColor(item.priceColor);
			}
			if (upDownPercentView != null) {
				upDownPercentView.setText(item.upDownPercent);
				upDownPercentView.setTextColor(item.priceColor);
			}
			if (amountView != null) {
				amountView.setText(item.amount);
				amountView.setTextColor(widget.isNight ? widget.nightColor : item.amountColor);
			}
			if (indexBar != null) {
				indexBar.setBackgroundColor(item.priceColor);
			}
		}
	}
}

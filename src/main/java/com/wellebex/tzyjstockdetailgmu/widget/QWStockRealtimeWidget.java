/*
 * Shows a stock's realtime quote: a price line with change and change percent, up to four
 * label/value cell pairs, and a grid of further fields. For US stocks the grid is hidden and a
 * drop-down popup with high, low, 52-week, PE and EPS values takes its place. The constructor
 * stores the label and field names, inflates the parent layout and sizes the grid to its row
 * count. resetQuoteView must run next, because it builds the cellViews array that updateRealtime
 * reuses. updateRealtime takes a RealtimeViewModel, and both fillCells and fillRows turn each
 * label into display text through getFieldValue.
 */
package com.wellebex.tzyjstockdetailgmu.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;
import com.wellebex.tzyjstockdetailgmu.adapter.GridAdapter;
import com.wellebex.tzyjstockdetailgmu.activity.QiiQuoteStockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QWStockRealtimeWidget extends RelativeLayout {

	/**
	 * Label constants are matched against label and field names with exact String.equals, so
	 * callers must pass identical text, including the full-width spaces (U+3000) inside
	 * two-character labels such as this one.
	 */
	public static final String AVERAGE_PRICE_LABEL = "均　价";
	public static final String WEIGHTED_AVERAGE_PRICE_LABEL = "加权均价";
	public static final String UPPER_LIMIT_PRICE_LABEL = "涨停价";
	public static final String LOWER_LIMIT_PRICE_LABEL = "跌停价";
	public static final String CIRCULATION_SHARES_LABEL = "流通股";
	public static final String TOTAL_SHARES_LABEL = "总股本";
	/**
	 * 市净率
	 */
	public static final String PB_RATE_LABEL = "市净率";

	public static final String OPEN_LABEL = "今开";
	public static final String PREV_CLOSE_LABEL = "昨收";
	public static final String VOLUME_LABEL = "成交量";
	public static final String TOTAL_VALUE_LABEL = "市值";
	public static final String HIGH_PRICE_LABEL = "最　高";
	public static final String LOW_PRICE_LABEL = "最　低";
	public static final String PE_LABEL = "市盈率";
	public static final String EPS_LABEL = "每股收益";
	/**
	 * 52周高
	 */
	public static final String WEEK52_HIGH_LABEL = "52周高";
	/**
	 * 52周低
	 */
	public static final String WEEK52_LOW_LABEL = "52周低";
	public static final String TURNOVER_RATIO_LABEL = "换手率";
	/**
	 * 流通值
	 */
	public static final String CIRCULATION_VALUE_LABEL = "流通值";
	public static final String TOTAL_MONEY_LABEL = "成交额";
	/**
	 * 振幅
	 */
	public static final String AMPLITUDE_LABEL = "振　幅";
	public static final String RISE_COUNT_LABEL = "涨家数";
	public static final String FLAT_COUNT_LABEL = "平家数";
	public static final String FALL_COUNT_LABEL = "跌家数";
	public static final String INSIDE_LABEL = "内　盘";
	public static final String OUTSIDE_LABEL = "外　盘";
	/**
	 * 现手
	 */
	public static final String CURRENT_HAND_LABEL = "现　手";
	public static final String AMOUNT_DELTA_LABEL = "日　增";
	public static final String PREV_SETTLEMENT_LABEL = "昨　结";
	public static final String AMOUNT_LABEL = "持　仓";
	public static final String VOLUME_RATIO_LABEL = "量　比";
	public static final String ENTRUST_RATIO_LABEL = "委　比";
	public static final String ENTRUST_DIFF_LABEL = "委　差";

	private Context context;
	private RelativeLayout rootLayout;

	/**
	 * Price line: last price, absolute change and percent change, which updateRealtime colors
	 * together.
	 */
	private TextView lastPriceView;
	private TextView updownView;
	private TextView updownPercentView;

	private TextView firstCellView;
	private TextView secondCellView;
	private TextView thirdCellView;
	private TextView fourthCellView;
	private TextView fifthCellView;
	private TextView sixthCellView;
	private TextView seventhCellView;
	private TextView eighthCellView;
	/**
	 * Eight slots in label/value order: even indexes hold labels and odd indexes their values, so
	 * B1/B2 is the first pair and C3/C4 the fourth. It is built only in resetQuoteView, so that
	 * method has to run before updateRealtime.
	 */
	TextView[] cellViews;
	private TextView maxPriceView;
	private TextView minPriceView;
	private TextView max52WeekView;
	private TextView peView;
	private TextView epsView;
	private TextView min52WeekView;
	private RelativeLayout blockView1;
	private RelativeLayout blockView2;
	/**
	 * Its tag, "show" or "noshow", holds the popup's open state for panelClickListener.
	 */
	private LinearLayout showMoreLayout;
	private ImageView arrowView;

	/**
	 * labelNames feed the top cell pairs, of which only the first four are shown; fieldNames give
	 * one grid row each and set the grid's height.
	 */
	private String[] labelNames;
	private String[] fieldNames;

	private Boolean compactMode = false;// 为true时使用美股布局，且不设置标签区文字颜色

	private Boolean useParentLayout = false;

	/**
	 * Integer.MIN_VALUE marks a color as unset, and fill code then falls back to resource colors;
	 * the setters ignore that value, so a color once set cannot be cleared.
	 */
	private int labelColor = Integer.MIN_VALUE;
	private int valueColor = Integer.MIN_VALUE;

	private GridView gridView = null;
	private GridAdapter gridAdapter = null;
	/**
	 * Reused across fills: each fill clears and refills it before handing it to a new GridAdapter.
	 */
	private List<HashMap<String, String>> rowDataList = new ArrayList<HashMap<String, String>>();

	/**
	 * A 0 from the caller is replaced with 3 in inflateLayout.
	 */
	private int columnCount;

	private LinearLayout popupContentLayout = null;
	private PopupWindow popupWindow = null;
	private LinearLayout transparentLayout;

	private LinearLayout relatedIconLayout = null;
	public RelatedClickListener relatedClickListener;

	public LinearLayout getRelatedIconLayout() {
		return relatedIconLayout;
	}

	/**
	 * Only stored and returned by setExpanded and isExpanded; nothing else in this class reads it.
	 */
	private boolean expanded = false;

	/**
	 * Builds the popup once, guarded by the null check, and caches its six value views for
	 * fillRows; a second call does nothing. arrowView and showMoreLayout must already be found,
	 * because the dismiss listener uses them.
	 */
	private void initPopup() {
		if (popupWindow == null) {
			popupContentLayout = (LinearLayout) View.inflate(context,
					ResUtil.getLayout(getContext(), "tzyjsdg_extend_realtimeinfo_layout_popwin"), null);
			maxPriceView = (TextView) popupContentLayout.findViewById(ResUtil.getID(getContext(), "maxValue"));
			minPriceView = (TextView) popupContentLayout.findViewById(ResUtil.getID(getContext(), "minValue"));
			max52WeekView = (TextView) popupContentLayout.findViewById(ResUtil.getID(getContext(), "maxValue52"));
			peView = (TextView) popupContentLayout.findViewById(ResUtil.getID(getContext(), "PEKEY"));
			epsView = (TextView) popupContentLayout.findViewById(ResUtil.getID(getContext(), "EPSKEY"));
			min52WeekView = (TextView) popupContentLayout.findViewById(ResUtil.getID(getContext(), "minValue52"));
			transparentLayout = (LinearLayout) popupContentLayout.findViewById(ResUtil.getID(getContext(), "transparentView"));
			transparentLayout.setOnClickListener(panelClickListener);

			// -1 for both sizes is MATCH_PARENT; tapping the popup's transparent area runs
			// panelClickListener and closes it.
			popupWindow = new PopupWindow(popupContentLayout, -1, -1);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Alpha 100 of 255 gives a partly transparent backdrop, and outside touches are
			// enabled so the popup can close without the arrow button.
			popupWindow.getBackground().setAlpha(100);
			// Every dismissal, including one from an outside touch, resets the arrow and sets the
			// tag back to "show", so the next tap on the toggle opens the popup again.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					arrowView.setBackgroundResource(ResUtil.getDrawableId(getContext(), "tzyjsdg_down_arrow"));
					showMoreLayout.setTag("show");
				}
			});
		}
	}

	/**
	 * Toggles the popup using showMoreLayout's tag as state: "show" means closed, so a tap opens
	 * the popup under rootLayout and flips the tag to "noshow"; any other tag closes it. The tag
	 * must already be set, which inflateLayout does for US stocks; outside that mode popupWindow
	 * stays null and taps do nothing.
	 */
	private OnClickListener panelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (popupWindow != null) {
				if (showMoreLayout.getTag().equals("show")) {
					popupWindow.showAsDropDown(rootLayout);
					arrowView.setBackgroundResource(ResUtil.getDrawableId(getContext(), "tzyjsdg_up_arrow"));
					showMoreLayout.setTag("noshow");
				} else {
					arrowView.setBackgroundResource(ResUtil.getDrawableId(getContext(), "tzyjsdg_down_arrow"));
					showMoreLayout.setTag("show");
					popupWindow.dismiss();
				}
			}
		}
	};

	/**
	 * Only stores the arrays and column count; the grid height and column count set in
	 * inflateLayout are not recomputed, so later fills use the new names inside the old grid size.
	 */
	public void setData(String[] labels, String[] fields, int columns) {
		labelNames = labels;
		fieldNames = fields;
		this.columnCount = columns;
	}

	/**
	 * 行情小视图信息
	 * 
	 * @param context
	 * @param labelNames
	 *            第一行标签名称（最多显示4个）
	 * @param fieldNames
	 *            第二行指标名称（数量由用户配置而定）
	 * @param columnCount
	 *            第二行指标名称的列数
	 * @param useParentLayout
	 *            是否加载父布局
	 * @param compactMode
	 *            为true时使用美股布局，且不设置标签区文字颜色
	 */
	public QWStockRealtimeWidget(Context context, String[] labelNames,
			String[] fieldNames, int columnCount, boolean relatedEnable, Boolean useParentLayout, Boolean compactMode) {
		this(context, null, labelNames, fieldNames, columnCount, relatedEnable, useParentLayout, compactMode);
	}

	/**
	 * setData must run before inflateLayout, which reads fieldNames.length and columnCount to size
	 * the grid.
	 */
	public QWStockRealtimeWidget(Context context, AttributeSet attrs, String[] labelNames,
			String[] fieldNames, int columnCount, boolean relatedEnable, Boolean useParentLayout, Boolean compactMode) {
		super(context, attrs);
		this.context = context;
		this.useParentLayout = useParentLayout;
		setData(labelNames, fieldNames, columnCount);
		this.compactMode = compactMode;
		inflateLayout(context, relatedEnable, compactMode);
	}

	/**
	 * Inflates one of two parent layouts into this view, using isUSStock (the compactMode flag) to
	 * choose. It then finds every child view, shows either the grid or the popup toggle, and sizes
	 * the grid to fit all fieldNames rows.
	 */
	private void inflateLayout(Context context, boolean relatedEnable, boolean isUSStock) {
		if (useParentLayout) {
			if (!isUSStock) {
				rootLayout = (RelativeLayout) View.inflate(context, ResUtil.getLayout(getContext(), "tzyjsdg_gridview_layout_parent"), this);
			} else {
				rootLayout = (RelativeLayout) View.inflate(context, ResUtil.getLayout(getContext(), "tzyjsdg_gridview_layout_parent_forustock"), this);
			} 
		} 
		// These lookups need rootLayout, which is set only when useParentLayout is true.
		lastPriceView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "quote_last"));
		updownView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "quote_updown"));
		updownPercentView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "quote_updown_percent"));
		firstCellView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "B1"));
		secondCellView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "B2"));
		thirdCellView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "B3"));
		fourthCellView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "B4"));

		fifthCellView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "C1"));
		sixthCellView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "C2"));
		seventhCellView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "C3"));
		eighthCellView = (TextView) rootLayout.findViewById(ResUtil.getID(getContext(), "C4"));
		blockView1 = (RelativeLayout) rootLayout.findViewById(ResUtil.getID(getContext(), "realtimeBlock1"));
		blockView2 = (RelativeLayout) rootLayout.findViewById(ResUtil.getID(getContext(), "realtimeBlock2"));
		showMoreLayout = (LinearLayout) rootLayout.findViewById(ResUtil.getID(getContext(), "us_showmorerealtime"));
		arrowView = (ImageView) rootLayout.findViewById(ResUtil.getID(getContext(), "forustzyjarrow"));
		// 关联版块
		relatedIconLayout = (LinearLayout) rootLayout.findViewById(ResUtil.getID(getContext(), "stock_related_block_icon_layout"));
		relatedIconLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (relatedClickListener != null) {
					relatedClickListener.onRelatedClick();
				}
			}
		});
		// The related-block icon shows only when the widget is hosted by QiiQuoteStockActivity
		// with relatedEnable true; taps reach relatedClickListener if one is set.
		relatedIconLayout.setVisibility(GONE);
		if (context instanceof QiiQuoteStockActivity && relatedEnable) {
			relatedIconLayout.setVisibility(VISIBLE);
		} else {
			relatedIconLayout.setVisibility(GONE);
		}
		//指标区
		gridView = (GridView) rootLayout.findViewById(ResUtil.getID(getContext(), "myGridView"));
		if (!isUSStock) {// 非美股显示指标网格，美股改用下拉弹窗
			if (gridView != null) {
				gridView.setVisibility(View.VISIBLE);
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (showMoreLayout != null) {
				showMoreLayout.setVisibility(View.GONE);
			}
		} else {
			if (gridView != null) {
				gridView.setVisibility(View.GONE);
			}
			initPopup();
			// In US mode both realtime blocks, the show-more row and the popup's transparent area
			// share this one toggle listener.
			blockView1.setOnClickListener(panelClickListener);
			blockView2.setOnClickListener(panelClickListener);
			if (showMoreLayout != null) {
				showMoreLayout.setVisibility(View.VISIBLE);
				showMoreLayout.setTag("show");
				showMoreLayout.setOnClickListener(panelClickListener);
			}
		}
		
		// The grid is display only: it is disabled and no item listener is set on it.
		gridView.setEnabled(false);

		// Writes the default back to the field, so later code sees 3 rather than 0.
		columnCount = columnCount != 0 ? columnCount : 3;
		gridView.setNumColumns(columnCount);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		int itemCount = fieldNames.length;
		int heightOfItem = this.context.getResources().getDimensionPixelSize(
				ResUtil.getDimensionId(getContext(), "tzyjsdg_gridView_oneLine_Height"));
		// Rows are the ceiling of items over columns, each one line tall, plus 14 px. For 7 fields
		// in 3 columns, 7 % 3 != 0, so the height is (2 + 1) * h + 14; for 6 fields it is 2 * h +
		// 14.
		int allHeight = (itemCount % columnCount == 0) ? (itemCount / columnCount) * heightOfItem
				: (itemCount / columnCount + 1) * heightOfItem;
		allHeight += 14;
		params.height = allHeight;
		gridView.setLayoutParams(params);

	}

	/**
	 * Puts "--" in the price line, every cell and every grid row, using the normal text color, and
	 * builds cellViews. It must run before the first updateRealtime, which reuses that array.
	 */
	public void resetQuoteView() {
		this.lastPriceView.setText("--");
		this.updownView.setText("--");
		this.updownPercentView.setText("--");

		lastPriceView.setTextColor(ResUtil.getColor(getContext(), "tzyjsdg_QW_quote_nomal_text_color"));
		updownView.setTextColor(ResUtil.getColor(getContext(), "tzyjsdg_QW_quote_nomal_text_color"));
		updownPercentView.setTextColor(ResUtil.getColor(getContext(), "tzyjsdg_QW_quote_nomal_text_color"));

		cellViews = new TextView[]{
				firstCellView, secondCellView, thirdCellView, fourthCellView,
				fifthCellView, sixthCellView, seventhCellView, eighthCellView };
		// With a null model, cell labels and grid keys always get the colon suffix, because the US
		// check needs a stock.
		fillCells(null, cellViews, true);
		fillRows(null, true);

	}

	/**
	 * Ignores null input and any model that is not a RealtimeViewModel.
	 */
	public void updateRealtime(ViewModel model) {
		if (model == null || !(model instanceof RealtimeViewModel)) {
			return;
		}
		RealtimeViewModel realtimeModel = (RealtimeViewModel) model;
		Stock stock = realtimeModel.getStock();
		// A trade status of 7 replaces the formatted new price with fixed text; change and percent
		// are still filled below.
		if (7 == realtimeModel.getTradeStatus()) {
			lastPriceView.setText("停牌");
		} else {
			lastPriceView.setText(QWFormatUtils.formatPrice(stock, realtimeModel.getNewPrice()));
		}
		String upDown = realtimeModel.getPriceChange();
		// A plus sign is added whenever the text has no minus: "0.12" shows as "+0.12", "-0.12"
		// stays as is, and a zero change such as "0.00" also gets "+".
		if (!upDown.contains("-")) {
			updownView.setText("+" + upDown);
		} else {
			updownView.setText(upDown);
		}

		String upDownPercent = realtimeModel.getPriceChangePercent();
		if (!upDownPercent.contains("-")) {
			updownPercentView.setText("+" + upDownPercent);
		} else {
			updownPercentView.setText(upDownPercent);
		}

		// One color from ColorUtils, comparing new price with previous close, is shared by all
		// three views.
		int color = ColorUtils.getColor(realtimeModel.getNewPrice(), realtimeModel.getPreClosePrice());
		lastPriceView.setTextColor(color);
		updownView.setTextColor(color);
		updownPercentView.setTextColor(color);

		/**********************************************
		 * 标签和对应的value
		 **********************************************/
		fillCells(realtimeModel, cellViews, false);

		/*************************************
		 * 指标区
		 *************************************/
		fillRows(realtimeModel, false);
	}

	/**
	 * With initValue true, rowDataList is cleared and a "--" row is added for each field. With
	 * false, the list is cleared and rebuilt from the model. In both cases a new
	 * adapter is set, using the label and value colors current at that time. US stock keys carry
	 * no trailing colon; all others get ":".
	 */
	public void fillRows(RealtimeViewModel realtimeModel, boolean initValue) {
		// In this branch the model is used only to pick the key suffix, so a null model is
		// accepted.
		if (initValue) {
			rowDataList.clear();
			for (int i = 0; i < fieldNames.length; i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				if (realtimeModel != null) {
					if (QWQuoteBase.isUsStock(realtimeModel.getStock())) {
						map.put("key", "" + fieldNames[i]);
					} else {
						map.put("key", fieldNames[i] + ":");
					}
				} else {
					map.put("key", fieldNames[i] + ":");
				}
				map.put("value", "--");
				rowDataList.add(map);
			}
			// A new adapter picks up the label and value colors current at this call.
			gridAdapter = new GridAdapter(context, rowDataList, labelColor,
					valueColor, useParentLayout);
			gridView.setAdapter(gridAdapter);
		} else {
			rowDataList.clear();// 使用前要清零
			// Keys follow the same suffix rule as the dash branch; values come from the model
			// through getFieldValue, which needs a non-null model.
			for (int i = 0; i < fieldNames.length; i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				if (realtimeModel != null) {
					if (QWQuoteBase.isUsStock(realtimeModel.getStock())) {
						map.put("key", "" + fieldNames[i]);
					} else {
						map.put("key", fieldNames[i] + ":");
					}
				} else {
					map.put("key", fieldNames[i] + ":");
				}
				// An average-price field is shown with the weighted average price. The same label
				// in the top cells goes straight to getFieldValue and shows the plain average.
				if (fieldNames[i].equals(QWStockRealtimeWidget.AVERAGE_PRICE_LABEL)) {
					map.put("value", getFieldValue(QWStockRealtimeWidget.WEIGHTED_AVERAGE_PRICE_LABEL, realtimeModel));
				} else {
					map.put("value", getFieldValue(fieldNames[i], realtimeModel));
				}

				rowDataList.add(map);
			}
			gridAdapter = new GridAdapter(context, rowDataList, labelColor,
					valueColor, useParentLayout);
			gridView.setAdapter(gridAdapter);
			// popupContentLayout exists only in US mode, and realtimeModel must be non-null here
			// because the colors read its prices.
			if (popupContentLayout != null) {
				for (HashMap<String, String> map : rowDataList) {
					// containsValue scans the map's values, so a row matches only when its key
					// text equals the label exactly, as for US stocks where no colon is added.
					if (map.containsValue(HIGH_PRICE_LABEL)) {
						maxPriceView.setText(map.get("value"));
						// High, low and both 52-week values are colored against previous close; PE
						// and EPS keep the popup layout's own color.
						int colorValue = ColorUtils.getColor(realtimeModel.getHighPrice(), realtimeModel.getPreClosePrice());
						maxPriceView.setTextColor(colorValue);
					} else if (map.containsValue(LOW_PRICE_LABEL)) {
						minPriceView.setText(map.get("value"));
						int colorValue = ColorUtils.getColor(realtimeModel.getLowPrice(), realtimeModel.getPreClosePrice());
						minPriceView.setTextColor(colorValue);
					} else if (map.containsValue(WEEK52_HIGH_LABEL)) {
						max52WeekView.setText(map.get("value"));
						int colorValue = ColorUtils.getColor(realtimeModel.get52WeekHighPrice(), realtimeModel.getPreClosePrice());
						max52WeekView.setTextColor(colorValue);
					} else if (map.containsValue(PE_LABEL)) {
						peView.setText(map.get("value"));
					} else if (map.containsValue(EPS_LABEL)) {
						epsView.setText(map.get("value"));
					} else if (map.containsValue(WEEK52_LOW_LABEL)) {
						min52WeekView.setText(map.get("value"));
						int colorValue = ColorUtils.getColor(realtimeModel.get52WeekLowPrice(), realtimeModel.getPreClosePrice());
						min52WeekView.setTextColor(colorValue);
					}
				}
			}
		}
	}

	/**
	 * Walks labelNames in step with pairs of cells: i indexes the name, j the value cell and j - 1
	 * its label cell. For 3 names, j runs 1, 3, 5 while i runs 0, 1, 2. The 4 > i test caps the
	 * loop at four pairs, matching the eight-slot array, so a fifth name gives i = 4 and is
	 * skipped.
	 */
	public void fillCells(RealtimeViewModel realtimeModel, TextView[] labelViews, boolean initWithDash) {
		if (initWithDash) {
			for (int j = 1, i = 0; j <= labelNames.length * 2 - 1; j += 2, i++) {
				if (4 > i) {
					// In compactMode the cell colors are left to the layout; otherwise an unset
					// color falls back to the label or normal-text resource color.
					if (!compactMode) {
						if (labelColor == Integer.MIN_VALUE) {
							int color = ResUtil.getColor(getContext(), "tzyjsdg_QW_quote_label");
							labelViews[j - 1].setTextColor(color);
						} else {
							labelViews[j - 1].setTextColor(labelColor);
						}
						if (valueColor == Integer.MIN_VALUE) {
							int color = ResUtil.getColor(getContext(), "tzyjsdg_QW_quote_nomal_text_color");
							labelViews[j].setTextColor(color);
						} else {
							labelViews[j].setTextColor(valueColor);
						}
					}
					if (realtimeModel != null) {
						if (QWQuoteBase.isUsStock(realtimeModel.getStock())) {
							labelViews[j - 1].setText("" + labelNames[i]);
						} else {
							labelViews[j - 1].setText(labelNames[i] + ":");
						}
					} else {
						labelViews[j - 1].setText(labelNames[i] + ":");
					}
					labelViews[j].setText("--");
				}
			}
		} else {
			for (int j = 1, i = 0; j <= labelNames.length * 2 - 1; j += 2, i++) {
				if (4 > i) {
					if (realtimeModel != null) {
						if (QWQuoteBase.isUsStock(realtimeModel.getStock())) {
							labelViews[j - 1].setText("" + labelNames[i]);
						} else {
							labelViews[j - 1].setText(labelNames[i] + ":");
						}
					} else {
						labelViews[j - 1].setText(labelNames[i] + ":");
					}
					// Values come through getFieldValue, so an average-price label here shows the
					// plain average, not the weighted one used in the grid.
					String value = getFieldValue(labelNames[i], realtimeModel);
					labelViews[j].setText(value);
					try {
						if (!compactMode) {
							// The color comes from the displayed text parsed as a number and
							// compared with previous close. Any text Double.valueOf cannot parse,
							// such as "--", throws, and the catch leaves the color as it was.
							int color = ColorUtils.getColor(Double.valueOf(labelViews[j].getText().toString()).doubleValue(), realtimeModel.getPreClosePrice());
							labelViews[j].setTextColor(color);
						}
					} catch (Exception e) {
						// 非数值时不设置颜色
					}
				}
			}
		}
	}

	/**
	 * Maps a label constant to model text by exact string match: price fields go through
	 * QWFormatUtils.formatPrice with the stock, and the rest are model strings used as given. An
	 * unknown or null label gives "", but realtimeModel must be non-null even then, because
	 * getStock is called before the label check.
	 */
	public String getFieldValue(String label, RealtimeViewModel realtimeModel) {
		String result = "";
		Stock amodel = realtimeModel.getStock();
		if (label == null) {
			return result;
		}
		
		if (label.equals(OPEN_LABEL)) {
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.getOpenPrice());
		} else if (label.equals(PREV_CLOSE_LABEL)) {
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.getPreClosePrice());
		} else if (label.equals(VOLUME_LABEL)) {
			result = realtimeModel.getTotalVolumeStr();
		} else if (label.equals(TOTAL_VALUE_LABEL)) {
			result = realtimeModel.getTotalMarketValue();
		} else if (label.equals(HIGH_PRICE_LABEL)) {
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.getHighPrice());
		} else if (label.equals(LOW_PRICE_LABEL)) {
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.getLowPrice());
		} else if (label.equals(PE_LABEL)) {
			result = realtimeModel.getPE();
		} else if (label.equals(EPS_LABEL)) {
			result = realtimeModel.getEPS();
		} else if (label.equals(WEEK52_HIGH_LABEL)) {
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.get52WeekHighPrice());
		} else if (label.equals(WEEK52_LOW_LABEL)) {
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.get52WeekLowPrice());
		} else if (label.equals(TURNOVER_RATIO_LABEL)) {// 换手率
			result = realtimeModel.getChangedHandRatio();
		} else if (label.equals(CIRCULATION_VALUE_LABEL)) {// 流通值
			result = realtimeModel.getCirculationMarketValue();
		} else if (label.equals(TOTAL_MONEY_LABEL)) {// 成交额
			result = realtimeModel.getTotalMoneyStr();
		} else if (label.equals(AMPLITUDE_LABEL)) {// 振幅
			result = realtimeModel.getAmplitude();
		} else if (label.equals(RISE_COUNT_LABEL)) {// 涨家数
			result = realtimeModel.getRiseCount();
		} else if (label.equals(FLAT_COUNT_LABEL)) {// 平家数
			result = realtimeModel.getFlatCount();
		} else if (label.equals(FALL_COUNT_LABEL)) {// 跌家数
			result = realtimeModel.getFallCount();
		} else if (label.equals(INSIDE_LABEL)) {// 内盘
			result = realtimeModel.getInside();
		} else if (label.equals(OUTSIDE_LABEL)) {// 外盘
			result = realtimeModel.getOutside();
		} else if (label.equals(CURRENT_HAND_LABEL)) {// 现手
			result = realtimeModel.getCurrent();
		} else if (label.equals(AMOUNT_DELTA_LABEL)) {// 期货日增
			result = realtimeModel.getFuturesAmountDelta();
		} else if (label.equals(PREV_SETTLEMENT_LABEL)) {// 昨结
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.getFuturesPrevSettlement());
		} else if (label.equals(AMOUNT_LABEL)) {// 持仓
			result = realtimeModel.getFuturesAmount();
		} else if (label.equals(VOLUME_RATIO_LABEL)) {// 量比
			result = realtimeModel.getVolumeRatio();
		} else if (label.equals(UPPER_LIMIT_PRICE_LABEL)) {// 涨停价
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.getUpperLimitPrice());
		} else if (label.equals(LOWER_LIMIT_PRICE_LABEL)) {// 跌停价
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.getLowerLimitPrice());
		} else if (label.equals(AVERAGE_PRICE_LABEL)) {// 均价
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.getAveragePrice());
		} else if (label.equals(WEIGHTED_AVERAGE_PRICE_LABEL)) {// 加权均价
			result = QWFormatUtils.formatPrice(amodel, realtimeModel.getWeightAveragedPrice());
		} else if (label.equals(ENTRUST_RATIO_LABEL)) {// 委比
			result = realtimeModel.getEntrustRatio();
		} else if (label.equals(ENTRUST_DIFF_LABEL)) {// 委差
			result = realtimeModel.getEntrustDifference();
		} else if (label.equals(CIRCULATION_SHARES_LABEL)) {// 流通股
			result = realtimeModel.getCirculationShares();
		} else if (label.equals(TOTAL_SHARES_LABEL)) {// 总股本
			result = realtimeModel.getTotalShares();
		} else if (label.equals(PB_RATE_LABEL)) {// 市净率
			result = realtimeModel.getPBRate();
		}

		return result;
	}

	/**
	 * Maps a field key to the same display strings as the label constants, and labelKey must be
	 * non-null. Keys outside this list give "", and the price limits, the averages, the entrust
	 * figures, the share counts and the PB label have no key here.
	 */
	public static String toDisplayLabel(String labelKey) {
		String result = "";
		if (labelKey.equals("OpenPrice")) {
			result = "今开";
		} else if (labelKey.equals("PrevClosePrice")) {
			result = "昨收";
		} else if (labelKey.equals("Volume")) {
			result = "成交量";
		} else if (labelKey.equals("TotalValue")) {
			result = "市值";
		} else if (labelKey.equals("HighPrice")) {
			result = "最　高";
		} else if (labelKey.equals("LowPrice")) {
			result = "最　低";
		} else if (labelKey.equals("PE")) {
			result = "市盈率";
		} else if (labelKey.equals("EPS")) {
			result = "每股收益";
		} else if (labelKey.equals("52WeekHigh")) {
			result = "52周高";
		} else if (labelKey.equals("52WeekLow")) {
			result = "52周低";
		} else if (labelKey.equals("TURNOVERRATE")) {
			result = "换手率";
		} else if (labelKey.equals("CIRCULATIONVALUE")) {
			result = "流通值";
		} else if (labelKey.equals("TotalMoney")) {
			result = "成交额";
		} else if (labelKey.equals("AMPLITUDE")) {
			result = "振　幅";
		} else if (labelKey.equals("RiseCount")) {
			result = "涨家数";
		} else if (labelKey.equals("StableCount")) {
			result = "平家数";
		} else if (labelKey.equals("FallCount")) {
			result = "跌家数";
		} else if (labelKey.equals("Inside")) {
			result = "内　盘";
		} else if (labelKey.equals("Outside")) {
			result = "外　盘";
		} else if (labelKey.equals("CURRENTHAND")) {
			result = "现　手";
		} else if (labelKey.equals("AmountDelta")) {
			result = "日　增";
		} else if (labelKey.equals("PrevSettlement")) {
			result = "昨　结";
		} else if (labelKey.equals("Amount")) {
			result = "持　仓";
		}

		return result;
	}

	/**
	 * Has an empty body, so calling it changes nothing.
	 */
	public void onPanelEvent(View ownerView, View transparentView, int visibility) {

	}

	/**
	 * Integer.MIN_VALUE is ignored because it is the unset marker. A new color shows only at the
	 * next fillRows or dashed fillCells, since the update pass of fillCells does not read it.
	 */
	public void setLabelColor(int labelColor) {
		if (labelColor != Integer.MIN_VALUE) {
			this.labelColor = labelColor;
		}
	}

	public void setValueColor(int valueColor) {
		if (valueColor != Integer.MIN_VALUE) {
			this.valueColor = valueColor;
		}
	}

	public LinearLayout getShowMoreLayout() {
		return showMoreLayout;
	}

	/**
	 * Single callback for taps on the related-block icon.
	 */
	public interface RelatedClickListener {
		void onRelatedClick();
	}

	public void setExpanded(boolean ifExpanded) {
		this.expanded = ifExpanded;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public QWStockRealtimeWidget.RelatedClickListener getRelatedClickListener() {
		return relatedClickListener;
	}

	public void setRelatedClickListener(QWStockRealtimeWidget.RelatedClickListener relatedClickListener) {
		this.relatedClickListener = relatedClickListener;
	}

	/**
	 * Closes the popup, which is shown against rootLayout, before this view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDetachedFromWindow();
	}
}

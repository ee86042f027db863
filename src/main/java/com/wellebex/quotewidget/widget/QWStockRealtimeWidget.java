/*
 * Builds a stock quote panel by inflating a layout into this RelativeLayout: a header with the
 * last price, change and change percent, a top block of six label/value pairs, a GridView for the
 * middle fields, and up to eleven label/value pairs at the bottom. The constructor stores the
 * three label arrays and the column count, and initView finds the views and sizes the grid.
 * initTextValueAndColor must run before setRealtimeViewModel, because it builds the tvs and tvs2
 * arrays that the live pass reuses. Each dispose method turns label strings into values through
 * getContent, which reads and formats fields of a RealtimeViewModel.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.adapter.QuoteSimpleAdapter;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QWStockRealtimeWidget extends RelativeLayout{
	/**
	 * Used as the value for grid rows whose label is blank, and as the "no data" marker when
	 * bottom-row values are checked.
	 */
	public static final String EMPTYSTRING = "";
	private Boolean isLargeText = false;
	/**
	 * Integer.MIN_VALUE means no custom color, so the resource color is used; the setters refuse
	 * this value, which keeps it as an unambiguous "unset" marker.
	 */
	private int mKeyC = Integer.MIN_VALUE;// 字体颜色
	private int mValueC = Integer.MIN_VALUE;// 字体颜色
	/**
	 * Both arrays hold exactly 11 views, filled in initView and interleaved label/value into tvs2.
	 */
	private TextView[] mLabels;
	private TextView[] mValues;

	private Context context;
	/**
	 * Labels for the six top pairs; only the first six entries are ever shown.
	 */
	private String[] upInfomation;
	private String[] downInfomation;
	/**
	 * Labels for the bottom pairs; may be null, in which case the bottom block is left as
	 * inflated.
	 */
	private String[] downdownInfomation;
	/**
	 * A value of 0 is replaced with 3 in initView, and the replacement is written back to this
	 * field.
	 */
	private int columnNum;
	private RelativeLayout stockInfomationlinearLayout;
	private GridView gridView = null;
	private QuoteSimpleAdapter simpleAdapter = null;
	/**
	 * Rows backing the grid adapter; each map holds the label under "key" and the text under
	 * "value".
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private LinearLayout lineardown;
	private LinearLayout linearline;

	private ImageView hlsdb_stock_related_block_icon = null;
	private LinearLayout linear_qii_nb_top = null;
	private LinearLayout stockRelatedBlockBtnLayout = null;

	/**
	 * Top-block views, paired as (B1,B2), (C1,C2), (E1,E2), (B3,B4), (C3,C4), (E3,E4); the
	 * odd-numbered ones hold labels and the even-numbered ones hold values.
	 */
	private TextView B1;
	private TextView B3;
	private TextView C1;
	private TextView C3;
	private TextView E1;
	private TextView E3;
	private QiiAutoTextSizeView B2;
	private QiiAutoTextSizeView B4;
	private QiiAutoTextSizeView C2;
	private QiiAutoTextSizeView C4;
	private QiiAutoTextSizeView E2;
	private QiiAutoTextSizeView E4;

	/**
	 * Null until initTextValueAndColor builds them; setRealtimeViewModel passes them on without a
	 * check.
	 */
	TextView[] tvs;
	TextView[] tvs2;

	/**
	 * Only stored and returned in this class; nothing here reads it to change behavior.
	 */
	private boolean isOpenOnclick = false;

	/**
	 * Callback slot exposed through the getter and setter below; no code in this class invokes it.
	 */
	public interface StockRelatedBlockI {
		void goToStockRelatedBlock();
	};

	public StockRelatedBlockI getStockRelatedBlockI() {
		return stockRelatedBlockI;
	}

	public void setStockRelatedBlockI(StockRelatedBlockI stockRelatedBlock) {
		this.stockRelatedBlockI = stockRelatedBlock;
	}

	public StockRelatedBlockI stockRelatedBlockI;

	public LinearLayout getStockRelatedBlockBtnLayout() {
		return stockRelatedBlockBtnLayout;
	}

	/**
	 * Only stores the values. The grid's column count and height are computed once in initView, so
	 * calling this later changes which labels the next dispose passes use, but does not resize the
	 * grid.
	 */
	public void setDisplayProperty(String[] upInfomation,
		String[] downInfomation, String[] downdownInfomation, int columnNum) {
		this.upInfomation = upInfomation;
		this.downInfomation = downInfomation;
		this.downdownInfomation = downdownInfomation;
		this.columnNum = columnNum;
	}

	/**
	 * Delegates with null attributes, so no XML attributes reach RelativeLayout.
	 */
	public QWStockRealtimeWidget(Context context, String[] upInfomation,
		String[] downInfomation, String[] downdownInfomation, int columnNum,
		boolean isStockRelatedBlock, Boolean isLargeText) {
		this(context, null, upInfomation, downInfomation, downdownInfomation,
			columnNum, isStockRelatedBlock, isLargeText);
	}

	public QWStockRealtimeWidget(Context context, AttributeSet attrs,
		String[] upInfomation, String[] downInfomation,
		String[] downdownInfomation, int columnNum,
		boolean isStockRelatedBlock, Boolean isLargeText) {
		// isLargeText and context must be set before initView runs, because initView and the
		// adapter creation read them.
		super(context, attrs);
		this.context = context;
		this.isLargeText = isLargeText;

		// Must precede initView, which reads downInfomation.length and columnNum; a null
		// downInfomation would throw there.
		setDisplayProperty(upInfomation, downInfomation, downdownInfomation,
			columnNum);
		initView(context, isStockRelatedBlock);
	}

	private void initView(Context mContext, boolean isStockRelatedBlock) {
		// View.inflate with a non-null root attaches the layout to that root and returns the root
		// itself. stockInfomationlinearLayout is therefore this widget, so its findViewById calls
		// and the plain findViewById calls below search the same tree.
		if (isLargeText) {
            /* 获取最外层的RelativeLayout */
            stockInfomationlinearLayout = (RelativeLayout) View.inflate(mContext, R.layout.hlsdb_gridview_layout_parent, QWStockRealtimeWidget.this);
		} else {
			stockInfomationlinearLayout = (RelativeLayout) View.inflate(mContext, R.layout.hlsdb_gridview_layout_parent, QWStockRealtimeWidget.this);
		}
		// Sized to match the 11 label ids and 11 value ids looked up below.
		mLabels = new TextView[11];
		mValues = new TextView[11];

		tingpai = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.tingpai);
		quote_last = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_quote_last);
		quote_updown = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_quote_updown);
		quote_updown_percent = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_quote_updown_percent);

		linearline = (LinearLayout) stockInfomationlinearLayout
			.findViewById(R.id.linearline);
		B1 = (TextView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_B1);
		B2 = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_B2);
		B3 = (TextView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_B3);
		B4 = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_B4);
		C1 = (TextView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_C1);
		C2 = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_C2);
		C3 = (TextView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_C3);
		C4 = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_C4);
		E1 = (TextView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_E1);
		E2 = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_E2);
		E3 = (TextView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_E3);
		E4 = (QiiAutoTextSizeView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_E4);

		// Label i and value i together form bottom pair i; tvs2 later places them at indices 2i
		// and 2i+1.
		mLabels[0] = (TextView) findViewById(R.id.gridview_textname_1);
		mLabels[1] = (TextView) findViewById(R.id.gridview_textname_2);
		mLabels[2] = (TextView) findViewById(R.id.gridview_textname_3);
		mLabels[3] = (TextView) findViewById(R.id.gridview_textname_4);
		mLabels[4] = (TextView) findViewById(R.id.gridview_textname_5);
		mLabels[5] = (TextView) findViewById(R.id.gridview_textname_6);
		mLabels[6] = (TextView) findViewById(R.id.gridview_textname_7);
		mLabels[7] = (TextView) findViewById(R.id.gridview_textname_8);
		mLabels[8] = (TextView) findViewById(R.id.gridview_textname_9);
		mLabels[9] = (TextView) findViewById(R.id.gridview_textname_10);
		mLabels[10] = (TextView) findViewById(R.id.gridview_textname_11);

		mValues[0] = (TextView) findViewById(R.id.gridview_text_1);
		mValues[1] = (TextView) findViewById(R.id.gridview_text_2);
		mValues[2] = (TextView) findViewById(R.id.gridview_text_3);
		mValues[3] = (TextView) findViewById(R.id.gridview_text_4);
		mValues[4] = (TextView) findViewById(R.id.gridview_text_5);
		mValues[5] = (TextView) findViewById(R.id.gridview_text_6);
		mValues[6] = (TextView) findViewById(R.id.gridview_text_7);
		mValues[7] = (TextView) findViewById(R.id.gridview_text_8);
		mValues[8] = (TextView) findViewById(R.id.gridview_text_9);
		mValues[9] = (TextView) findViewById(R.id.gridview_text_10);
		mValues[10] = (TextView) findViewById(R.id.gridview_text_11);

		lineardown = (LinearLayout) findViewById(R.id.lineardown);
		stockRelatedBlockBtnLayout = (LinearLayout) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_stock_related_block_icon_layout);
		hlsdb_stock_related_block_icon = (ImageView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_stock_related_block_icon);
		linear_qii_nb_top = (LinearLayout) stockInfomationlinearLayout
			.findViewById(R.id.linear_qii_nb_top);

        /* 给按钮区域添加点击事件监听，控制显示或隐藏GridView */
		stockRelatedBlockBtnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both handlers share lineardown's visibility as their only state. If it is
				// VISIBLE, they hide it and show the down arrow; in any other state they show it
				// and show the up arrow. Because of this, taps on either area stay in step.
				if (lineardown.getVisibility() == View.VISIBLE) {
					hlsdb_stock_related_block_icon
						.setImageDrawable(getContext()
							.getResources()
							.getDrawable(R.drawable.nb_arrow_down));
					lineardown.setVisibility(View.GONE);
				} else {
					hlsdb_stock_related_block_icon
						.setImageDrawable(getContext()
							.getResources()
							.getDrawable(R.drawable.nb_arrow_up));
					lineardown.setVisibility(View.VISIBLE);
				}
			}
		});

		// Same toggle as the button area. It fires only when isStockRelatedBlock made this area
		// clickable.
		linear_qii_nb_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                /* 点击标题区域，控制显示或隐藏GridView */
				if (lineardown.getVisibility() == View.VISIBLE) {
					hlsdb_stock_related_block_icon
						.setImageDrawable(getContext()
							.getResources()
							.getDrawable(R.drawable.nb_arrow_down));
					lineardown.setVisibility(View.GONE);
				} else {
					hlsdb_stock_related_block_icon
						.setImageDrawable(getContext()
							.getResources()
							.getDrawable(R.drawable.nb_arrow_up));
					lineardown.setVisibility(View.VISIBLE);
				}
			}
		});
		/* 默认隐藏相关联板块按钮区域 */
		stockRelatedBlockBtnLayout.setVisibility(View.GONE);
		// This must come after the setOnClickListener calls, because setting a listener makes a
		// view clickable. The setClickable(false) below then turns the title-area toggle off
		// again.
		if (isStockRelatedBlock) {
			linearline.setVisibility(View.VISIBLE);
			stockRelatedBlockBtnLayout.setVisibility(View.VISIBLE);
			linear_qii_nb_top.setClickable(true);
		} else {
			linear_qii_nb_top.setClickable(false);
			linearline.setVisibility(View.GONE);
			stockRelatedBlockBtnLayout.setVisibility(View.GONE);
		}

		gridView = (GridView) stockInfomationlinearLayout
			.findViewById(R.id.hlsdb_myGridView);
		gridView.setEnabled(false);
		// Keeps the division in the row calculation below from throwing on a zero column count.
		columnNum = columnNum == 0 ? 3 : columnNum;
		gridView.setNumColumns(columnNum);
        /* 设置GridView的高度 */
		LayoutParams layoutParams = (LayoutParams) gridView.getLayoutParams();
		// The row count is the ceiling of size/columnNum. For example, 7 labels in 3 columns gives
		// 7%3=1, so 7/3+1=3 rows and a height of 3*singleHeight+14. With 6 labels the count is
		// exactly 2 rows. An empty array gives 0 rows, leaving only the fixed 14 pixels.
		int size = downInfomation.length;
		int j = size % columnNum == 0 ? size / columnNum : size / columnNum + 1;
		int singleHeight = context.getResources().getDimensionPixelSize(
			R.dimen.hlsdb_gridView_oneLine_Height);
		layoutParams.height = j * singleHeight + 14;
		gridView.setLayoutParams(layoutParams);
	}

	private QiiAutoTextSizeView quote_last;
	private QiiAutoTextSizeView quote_updown;
	private QiiAutoTextSizeView quote_updown_percent;
	private QiiAutoTextSizeView tingpai;

	/**
	 * Resets the header to "--" in the normal color, builds the view arrays, then runs every block
	 * in placeholder mode. It must run once before setRealtimeViewModel and after any custom label
	 * or value colors are set, because only this pass applies those colors to the top and bottom
	 * blocks.
	 */
	public void initTextValueAndColor() {
		quote_last.setText("--");
		quote_updown.setText("--");
		quote_updown_percent.setText("--");
		quote_last.setTextColor(getColor(R.color.hlsdb_QW_quote_nomal_text_color));
		quote_updown.setTextColor(getColor(R.color.hlsdb_QW_quote_nomal_text_color));
		quote_updown_percent.setTextColor(getColor(R.color.hlsdb_QW_quote_nomal_text_color));

		// Order matters: the dispose loops treat even indices as labels and the following odd
		// index as that label's value.
		tvs = new TextView[] { B1, B2, C1, C2, E1, E2, B3, B4, C3, C4,
			E3, E4 };

        /* 项目的名字和值 */
		tvs2 = new TextView[] { mLabels[0], mValues[0], mLabels[1],
			mValues[1], mLabels[2], mValues[2], mLabels[3], mValues[3],
			mLabels[4], mValues[4], mLabels[5], mValues[5], mLabels[6],
			mValues[6], mLabels[7], mValues[7], mLabels[8], mValues[8],
			mLabels[9], mValues[9], mLabels[10], mValues[10] };
		// Placeholder passes receive a null model; the grid adapter is built with that null model
		// too.
		disposeUpInfomation(null, tvs, true);
		disposeDownInfomation(null, true); /* 项目的名字和值 */
		disposeDownDownInfomation(null, tvs2, true); /* 最高、最低、涨家数、跌家数 */
	}

	/* 获取颜色 */
	private int getColor(int color_id) {
		return getContext().getResources().getColor(color_id);
	}

	/* 更新行情 */
	public void setRealtimeViewModel(ViewModel stockData) {
		if (stockData == null || !(stockData instanceof RealtimeViewModel)) {
			return;
		}
		RealtimeViewModel realtimeVModel = (RealtimeViewModel) stockData;
		Stock s = realtimeVModel.getStock();

        /* 当前价 */
		String newPrice = QWFormatUtils.formatPrice(s,
			realtimeVModel.getNewPrice());
		// Only the exact formatted text "0.00" is replaced; any other zero formatting passes
		// through.
		if (newPrice.equals("0.00")) {
			newPrice = "--";
		}

		// Hidden on every update. Suspension is shown instead through quote_last's text.
		tingpai.setVisibility(View.GONE);
		// For status 7 or 21 the price text is replaced with the suspension label. The change,
		// percent and colors below are still computed from the model.
		if (7 == realtimeVModel.getTradeStatus() // 停牌(停盘)
			|| 21 == realtimeVModel.getTradeStatus()) {
			quote_last.setText("停牌");
		} else {
			quote_last.setText(newPrice);
		}

		// Sign and color decisions use the raw doubles, not the formatted price string, so the
		// "--" substitution above does not affect them.
		double f_dl_zxj = realtimeVModel.getNewPrice();
		double pre_close_price = realtimeVModel.getPreClosePrice();

        /* -----------期货昨结算----------- */
		if (stockData.getStock().getProductType()
			.equals(Stock.ProductType.PRODUCT_FURTURE)) {
			// For futures the reference price is the previous settlement, which changes both the
			// "+" prefix and the header color.
			pre_close_price = realtimeVModel.getFuturesPrevSettlement();
		}

        /* 涨跌 */
		String upDown = QWFormatUtils.formatPrice(s.getCodeType(),
			Float.parseFloat(realtimeVModel.getPriceChange())); /* 负数自带有符号 */
		// getPriceChange must be a parseable number, or Float.parseFloat throws and the rest of
		// the update is skipped. "+" is added only when the price is strictly above the reference.
		// A negative change keeps the minus sign from formatting, and an unchanged price gets no
		// sign. For example, price 10.5 against reference 10.0 gives "+" followed by the formatted
		// change.
		if (f_dl_zxj > pre_close_price) {
			upDown = "+"
				+ QWFormatUtils.formatPrice(s.getCodeType(),
				Float.parseFloat(realtimeVModel.getPriceChange()));  /* 涨跌 */
		}
		quote_updown.setText(upDown);

        /* 涨跌幅 */
		String upDownPercent = realtimeVModel.getPriceChangePercent();
		// Uses the same strict comparison as the change, so the two signs always agree.
		if (f_dl_zxj > pre_close_price) {
			upDownPercent = "+"
				+ realtimeVModel.getPriceChangePercent();
		}
		quote_updown_percent.setText(upDownPercent);

		// One color from the same price/reference pair is applied to all three header views.
		int color = QWColorUtils.getColor(f_dl_zxj, pre_close_price);
		quote_updown.setTextColor(color);
		quote_updown_percent.setTextColor(color);
		quote_last.setTextColor(color);

		// These calls reuse tvs and tvs2, which exist only after initTextValueAndColor.
		disposeUpInfomation(realtimeVModel, tvs, false);
		disposeDownInfomation(realtimeVModel, false);
		disposeDownDownInfomation(realtimeVModel, tvs2, false);
	}

	/**
	 * The placeholder pass appends one row per label, with an empty value for null or empty labels
	 * and "--" for the rest. The live pass clears the list first and fills values through
	 * getContent. Each call creates a new adapter with the current colors and model. In the live
	 * pass every label must be non-null, because equals is called on it.
	 */
	public void disposeDownInfomation(RealtimeViewModel realtimeVModel,
									  boolean isEmpty) {
		if (isEmpty) {
			for (int i = 0; i < downInfomation.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("key", downInfomation[i]);

				if (TextUtils.isEmpty(downInfomation[i])) {
					map.put("value", EMPTYSTRING);
				} else {
					map.put("value", "--");
				}
				list.add(map);
			}
			simpleAdapter = new QuoteSimpleAdapter(context, list, mKeyC,
				mValueC, isLargeText, realtimeVModel);
			gridView.setAdapter(simpleAdapter);
		} else {
			list.clear();
			for (int i2 = 0; i2 < downInfomation.length; i2++) {
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("key", downInfomation[i2]);
				/* 均价显示加权均价 */
				if (downInfomation[i2].equals(AVERAGEPRICEKEY)) {
					map2.put("value",
						getContent(WEIGHTAVERAGEDPRICEKEY, realtimeVModel));
				} else {
					map2.put("value",
						getContent(downInfomation[i2], realtimeVModel));
				}
				list.add(map2);
			}

			simpleAdapter = new QuoteSimpleAdapter(context, list, mKeyC,
				mValueC, isLargeText, realtimeVModel);
			gridView.setAdapter(simpleAdapter);
		}
	}


	/**
	 * i points at a value slot (odd index) and i-1 at its label, while k walks the labels. Both
	 * bounds cap the work at min(n,6) pairs. For n=4, i runs 1,3,5,7 and fills indices 0–7,
	 * leaving 8–11 untouched. For n=8, k stops at 6 after filling all 12 slots. Only the
	 * placeholder pass sets colors; the live pass changes text only.
	 */
	public void disposeUpInfomation(RealtimeViewModel realtimeVModel,
									TextView[] upInformationArray, boolean isEmpty) {
		int i = 1;
		int k = 0;
		if (isEmpty) {
			while ((i <= upInfomation.length * 2 - 1) && (k < 6)) {
				if (mKeyC == Integer.MIN_VALUE) {
					upInformationArray[i - 1]
						.setTextColor(getColor(R.color.hlsdb_QW_quote_label));
				} else {
					upInformationArray[i - 1].setTextColor(mKeyC);
				}
				if (mValueC == Integer.MIN_VALUE) {
					upInformationArray[i].setTextColor(getColor(R.color.hlsdb_QW_quote_nomal_text_color));
				} else {
					upInformationArray[i].setTextColor(mValueC);
				}
				upInformationArray[i - 1].setText(upInfomation[k]);
				upInformationArray[i].setText("--");
				i += 2;
				k++;
			}
		} else {
			while ((i <= upInfomation.length * 2 - 1) && (k < 6)) {
				upInformationArray[i - 1].setText(upInfomation[k]);
				upInformationArray[i].setText(getContent(upInfomation[k],
					realtimeVModel));
				i += 2;
				k++;
			}
		}
	}

	/**
	 * The placeholder pass skips a null array. With exactly 5 labels it fills indices 0–9 and
	 * hides 10–21, which are the sixth to eleventh pairs. With other lengths it fills up to 11
	 * pairs and, when the length is under 11, hides indices 20 and 21. For example, 8 labels fill
	 * 0–15 and hide 20–21. The live pass only sets text and value colors; it never changes
	 * visibility.
	 */
	public void disposeDownDownInfomation(RealtimeViewModel realtimeVModel,
		TextView[] dowdowninfomationArray, boolean isEmpty) {
		int i = 1;
		int k = 0;
        /* 最高 最低 等等 */
		if (isEmpty) {
			if (downdownInfomation != null) {
				if (downdownInfomation.length == 5) {
					while ((i <= downdownInfomation.length * 2 - 1) && (k < 5)) {
						if (mKeyC == Integer.MIN_VALUE) {
							dowdowninfomationArray[i - 1]
								.setTextColor(getColor(R.color.hlsdb_QW_quote_label));
						} else {
							dowdowninfomationArray[i - 1].setTextColor(mKeyC);
						}
						if (mValueC == Integer.MIN_VALUE) {
							dowdowninfomationArray[i]
								.setTextColor(getColor(R.color.hlsdb_QW_quote_nomal_text_color));
						} else {
							dowdowninfomationArray[i].setTextColor(mValueC);
						}
						dowdowninfomationArray[i - 1]
							.setText(downdownInfomation[k]);
						dowdowninfomationArray[i].setText("--");
						i += 2;
						k++;
					}
					for (int j = 10; j <= 21; j++) {
						dowdowninfomationArray[j].setVisibility(View.GONE);
					}
				}else{
					while ((i <= downdownInfomation.length * 2 - 1) && (k < 11)) {
						if (mKeyC == Integer.MIN_VALUE) {
							dowdowninfomationArray[i - 1]
								.setTextColor(getColor(R.color.hlsdb_QW_quote_label));
						} else {
							dowdowninfomationArray[i - 1].setTextColor(mKeyC);
						}
						if (mValueC == Integer.MIN_VALUE) {
							dowdowninfomationArray[i]
								.setTextColor(getColor(R.color.hlsdb_QW_quote_nomal_text_color));
						} else {
							dowdowninfomationArray[i].setTextColor(mValueC);
						}
						dowdowninfomationArray[i - 1]
								.setText(downdownInfomation[k]);
						dowdowninfomationArray[i].setText("--");
						// This check sits inside the loop, so the last pair is hidden again on
						// every pass; the result is the same as doing it once.
						if(downdownInfomation.length < 11){
							dowdowninfomationArray[20].setVisibility(View.GONE);
							dowdowninfomationArray[21].setVisibility(View.GONE);
						}
						i += 2;
						k++;
					}
				}
			}

		} else {
			if (downdownInfomation != null) {
				while ((i <= downdownInfomation.length * 2 - 1) && (k < 11)) {
					dowdowninfomationArray[i - 1]
						.setText(downdownInfomation[k]);
					// Both an empty result and the literal text "null" from the model are shown as
					// "--". getContent is evaluated up to three times per row.
					if (EMPTYSTRING
						.equals(getContent(downdownInfomation[k], realtimeVModel))
						|| "null".equals(getContent(downdownInfomation[k],
						realtimeVModel))) {
						dowdowninfomationArray[i].setText("--");
					} else {
						dowdowninfomationArray[i].setText(getContent(
							downdownInfomation[k], realtimeVModel));
					}
					// Any exception from the color lookup is caught and ignored. The value's text
					// has already been set, so only its color stays as it was.
					try {
                        /* 最高、最低、涨家数、跌家数需要加颜色 */
						if (downdownInfomation[k].equals(HIGHPRICEKEY)) {
							if (realtimeVModel.getStock().getProductType()
								.equals(Stock.ProductType.PRODUCT_FURTURE)) {
								dowdowninfomationArray[i]
									.setTextColor(QWColorUtils
										.getColor(
											realtimeVModel.getHighPrice(),
											realtimeVModel
												.getFuturesPrevSettlement()));
							} else {
								dowdowninfomationArray[i]
									.setTextColor(QWColorUtils
										.getColor(
											realtimeVModel.getHighPrice(),
											realtimeVModel.getPreClosePrice()));
							}
						} else if (downdownInfomation[k].equals(LOWPRICEKEY)) {
							if (realtimeVModel.getStock().getProductType()
								.equals(Stock.ProductType.PRODUCT_FURTURE)) {
								dowdowninfomationArray[i]
									.setTextColor(QWColorUtils.getColor(
											realtimeVModel.getLowPrice(),
											realtimeVModel
												.getFuturesPrevSettlement()));
							} else {
								dowdowninfomationArray[i]
									.setTextColor(QWColorUtils.getColor(
											realtimeVModel.getLowPrice(),
											realtimeVModel.getPreClosePrice()));
							}
						} else if (downdownInfomation[k]
							.equals(RISECOUNTKEY)) {
							dowdowninfomationArray[i]
								.setTextColor(QWColorUtils.COLOR_RED);
						} else if (downdownInfomation[k]
							.equals(FALLCOUNTKEY)) {
							dowdowninfomationArray[i]
								.setTextColor(QWColorUtils.COLOR_GREEN);
						}
					} catch (Exception e) {
					}
					i += 2;
					k++;
				}
			}
		}
	}

	/**
	 * These display labels also act as lookup keys. Labels passed in the arrays must match them
	 * exactly, since getContent uses case-sensitive equals.
	 */
	public static final String OPENPRICEKEY = "开盘";
	public static final String PREVCLOSEPRICEKEY = "昨收";
	public static final String VOLUMEKEY = "成交量";
	public static final String TOTALVALUEKEY = "总市值";
	public static final String HIGHPRICEKEY = "最高";
	public static final String LOWPRICEKEY = "最低";
	public static final String PEKEY = "市盈率";
	public static final String EPSKEY = "每股收益";
	public static final String WEEK52HIGHKEY = "52周最高";
	public static final String WEEK52LOWKEY = "52周最低";
	public static final String TURNOVERRATEKEY = "换手率";
	public static final String CIRCULATIONVALUEKEY = "流通市值";
	public static final String CIRCULATIONSTOCKSKEY = "流通股";
	public static final String TOTALMONEYKEY = "成交额";
	public static final String AMPLITUDEKEY = "振幅";
	public static final String RISECOUNTKEY = "涨家数";
	public static final String UNCHANGEDCOUNTKEY = "平家数";
	public static final String FALLCOUNTKEY = "跌家数";
	public static final String INSIDE = "内盘";
	public static final String OUTSIDE = "外盘";
	public static final String PERHAND = "每手";
	public static final String CURRENTAMOUNT = "现手";
	public static final String AMOUNT = "持仓";
	public static final String AMOUNTDELTA = "日增";
	public static final String PRESETTLEMENT = "昨结";
	public static final String TOTALCOUNT = "总家数";
	public static final String HOLDAMOUNT = "持仓量";
	public static final String DAYAMOUNTDELTA = "日增仓";
	public static final String VOLUMERATIO = "量比";
	public static final String UPLIMITPRICEKEY = "涨停";
	public static final String DOWNLIMITPRICEKEY = "跌停";
	public static final String PREMIUM = "溢价";
	public static final String PREMIUMRATE = "溢价率";
	public static final String AVERAGEPRICEKEY = "均价";
	/**
	 * Has its own getContent branch. The grid also reaches this branch when it meets
	 * AVERAGEPRICEKEY.
	 */
	public static final String WEIGHTAVERAGEDPRICEKEY = "加权均价";
	public static final String CITYNETRATEKEY = "市净率";
	public static final String TOTALSTOCKSKEY = "总股本";

	public static final String ENTRUSTRATIOKEY = "委比";
	public static final String ENTRUSTDIFFKEY = "委差";

	public static final String DEBTFUNDVALUE = "国债净值";
	public static final String IOPV = "净值";

	/**
	 * 根据项目名称获取显示内容
	 */
	public String getContent(String key, RealtimeViewModel realtimeVModel) {
		Stock s = realtimeVModel.getStock();
		if (key == null) {
			return EMPTYSTRING;
		} else if (key.equals(OPENPRICEKEY)) {
			return QWFormatUtils.formatPrice(s, realtimeVModel.getOpenPrice());
		} else if (key.equals(PERHAND)) {
			// US stocks read getPerHandAmount; all others read getStocksPerHand. Both are
			// formatted as prices.
			if (QWQuoteBase.isUsStock(s)) {
				/* 美股显示每手数量 */
				return QWFormatUtils.formatPrice(s,
					realtimeVModel.getPerHandAmount());
			}
			return QWFormatUtils.formatPrice(s,
				realtimeVModel.getStocksPerHand());
		} else if (key.equals(PREVCLOSEPRICEKEY)) {
			return QWFormatUtils.formatPrice(s,
				realtimeVModel.getPreClosePrice());
		} else if (key.equals(VOLUMEKEY)) {
			return realtimeVModel.getTotalVolumeStr();
		} else if (key.equals(TOTALVALUEKEY)) {
			return realtimeVModel.getTotalMarketValue();
		} else if (key.equals(HIGHPRICEKEY)) {
			return QWFormatUtils.formatPrice(s, realtimeVModel.getHighPrice());
		} else if (key.equals(LOWPRICEKEY)) {
			return QWFormatUtils.formatPrice(s, realtimeVModel.getLowPrice());
		} else if (key.equals(PEKEY)) {
			return realtimeVModel.getPE();
		} else if (key.equals(EPSKEY)) {
			return realtimeVModel.getEPS();
		} else if (key.equals(WEEK52HIGHKEY)) {
			return QWFormatUtils.formatPrice(s,
				realtimeVModel.get52WeekHighPrice());
		} else if (key.equals(WEEK52LOWKEY)) {
			return QWFormatUtils.formatPrice(s,
				realtimeVModel.get52WeekLowPrice());
		} else if (key.equals(TURNOVERRATEKEY)) {
			return realtimeVModel.getChangedHandRatio();
		} else if (key.equals(CIRCULATIONVALUEKEY)) {
			return realtimeVModel.getCirculationMarketValue();
		} else if (key.equals(TOTALMONEYKEY)) {
			return realtimeVModel.getTotalMoneyStr();
		} else if (key.equals(AMPLITUDEKEY)) {
			return realtimeVModel.getAmplitude();
		} else if (key.equals(RISECOUNTKEY)) {
			return realtimeVModel.getRiseCount();
		} else if (key.equals(UNCHANGEDCOUNTKEY)) {
			return realtimeVModel.getFlatCount();
		} else if (key.equals(FALLCOUNTKEY)) {
			return realtimeVModel.getFallCount();
		} else if (key.equals(INSIDE)) {
			return realtimeVModel.getInside();
		} else if (key.equals(OUTSIDE)) {
			return realtimeVModel.getOutside();
		} else if (key.equals(CURRENTAMOUNT)) {
			return realtimeVModel.getCurrent();
		} else if (key.equals(AMOUNTDELTA) || key.equals(DAYAMOUNTDELTA)) {
			return realtimeVModel.getFuturesAmountDelta();
		} else if (key.equals(PRESETTLEMENT)) {
			return QWFormatUtils.formatPrice(s,
				realtimeVModel.getFuturesPrevSettlement());
		} else if (key.equals(AMOUNT) || key.equals(HOLDAMOUNT)) {
			return realtimeVModel.getFuturesAmount();
		} else if (key.equals(TOTALCOUNT)) {
			return realtimeVModel.getStockTotalCount();
		} else if (key.equals(AMOUNT) || key.equals(HOLDAMOUNT)) {
			return realtimeVModel.getFuturesAmount();
		} else if (key.equals(VOLUMERATIO)) {
			// Only the exact model string "0.00" becomes "--".
			if ("0.00".equals(realtimeVModel.getVolumeRatio())) {
				return "--";
			} else {
				return realtimeVModel.getVolumeRatio();
			}
		} else if (key.equals(UPLIMITPRICEKEY)) {
			return QWFormatUtils.formatPrice(s,
				realtimeVModel.getUpperLimitPrice());
		} else if (key.equals(DOWNLIMITPRICEKEY)) {
			return QWFormatUtils.formatPrice(s,
				realtimeVModel.getLowerLimitPrice());
		} else if (key.equals(AVERAGEPRICEKEY)) {
			return QWFormatUtils.formatPrice(s,
				realtimeVModel.getAveragePrice());
		} else if (key.equals(WEIGHTAVERAGEDPRICEKEY)) {
			return QWFormatUtils.formatPrice(s,
				realtimeVModel.getWeightAveragedPrice());
		} else if (key.equals(ENTRUSTRATIOKEY)) {
			return realtimeVModel.getEntrustRatio();
		} else if (key.equals(ENTRUSTDIFFKEY)) {
			return realtimeVModel.getEntrustDifference();
		} else if (key.equals(CIRCULATIONSTOCKSKEY)) {
			return realtimeVModel.getCirculationShares();
		} else if (key.equals(TOTALSTOCKSKEY)) {
			return realtimeVModel.getTotalShares();
		} else if (key.equals(CITYNETRATEKEY)) {
			return realtimeVModel.getPBRate();
		} else if (key.equals(DEBTFUNDVALUE)) {
			return realtimeVModel.getFundValue();
		} else if (key.equals(IOPV)) {
			return realtimeVModel.getIOPV();
		} else if (key.equals(PREMIUM)) {
			return realtimeVModel.getPremium();
		} else if (key.equals(PREMIUMRATE)) {
			return realtimeVModel.getPremiumRate();
		}
		return "";
	}

	/**
	 * 获取对应key的名字
	 */
	public static String getFieldValue(String kp) {
		if (kp.equalsIgnoreCase("OpenPrice")) {
			return OPENPRICEKEY;
		} else if (kp.equalsIgnoreCase("PrevClosePrice")) {
			return PREVCLOSEPRICEKEY;
		} else if (kp.equalsIgnoreCase("Volume")) {
			return VOLUMEKEY;
		} else if (kp.equalsIgnoreCase("TotalValue")) {
			return TOTALVALUEKEY;
		} else if (kp.equalsIgnoreCase("HighPrice")) {
			return HIGHPRICEKEY;
		} else if (kp.equalsIgnoreCase("LowPrice")) {
			return LOWPRICEKEY;
		} else if (kp.equalsIgnoreCase("PE")) {
			return PEKEY;
		} else if (kp.equalsIgnoreCase("EPS")) {
			return EPSKEY;
		} else if (kp.equalsIgnoreCase("52WeekHigh")) {
			return WEEK52HIGHKEY;
		} else if (kp.equalsIgnoreCase("52WeekLow")) {
			return WEEK52LOWKEY;
		} else if (kp.equalsIgnoreCase("TurnoverRate")) {
			return TURNOVERRATEKEY;
		} else if (kp.equalsIgnoreCase("CirculationValue")) {
			return CIRCULATIONVALUEKEY;
		} else if (kp.equalsIgnoreCase("CirculationAmount")) {
			return CIRCULATIONSTOCKSKEY;
		} else if (kp.equalsIgnoreCase("TotalMoney")) {
			return TOTALMONEYKEY;
		} else if (kp.equalsIgnoreCase("Amplitude")) {
			return AMPLITUDEKEY;
		} else if (kp.equalsIgnoreCase("RiseCount")) {
			return RISECOUNTKEY;
		} else if (kp.equalsIgnoreCase("StableCount")) {
			return UNCHANGEDCOUNTKEY;
		} else if (kp.equalsIgnoreCase("FallCount")) {
			return FALLCOUNTKEY;
		} else if (kp.equalsIgnoreCase("Inside")) {
			return INSIDE;
		} else if (kp.equalsIgnoreCase("Outside")) {
			return OUTSIDE;
		} else if (kp.equalsIgnoreCase("CurrentAmount")) {
			return CURRENTAMOUNT;
		} else if (kp.equalsIgnoreCase("AmountDelta")) {
			return AMOUNTDELTA;
		} else if (kp.equalsIgnoreCase("Amount")) {
			return AMOUNT;
		} else if (kp.equalsIgnoreCase("PrevSettlement")) {
			return PRESETTLEMENT;
		} else if (kp.equalsIgnoreCase("DebtFundValue")) {
			return DEBTFUNDVALUE;
		} else if (kp.equalsIgnoreCase("IOPV")) {
			return IOPV;
		} else if (kp.equalsIgnoreCase("Premium")) {
			return PREMIUM;
		} else if (kp.equalsIgnoreCase("PremiumRate")) {
			return PREMIUMRATE;
		}
		return "";
	}

	/**
	 * Integer.MIN_VALUE is ignored because it marks "unset". A new color reaches the top and
	 * bottom blocks only in a later placeholder pass, and reaches the grid when the next adapter
	 * is created.
	 */
	public void setStockFieldNameColor(int color) {
		if (color != Integer.MIN_VALUE) {
			mKeyC = color;
		}
	}

	/**
	 * Same rules as the label color. A value color from the live high/low or count coloring
	 * replaces this color on those rows.
	 */
	public void setStockFieldValueColor(int color) {
		if (color != Integer.MIN_VALUE) {
			mValueC = color;
		}
	}

	public boolean isOpenOnclick() {
		return isOpenOnclick;
	}

	public void setIsOpenOnclick(boolean isOpenOnclick) {
		this.isOpenOnclick = isOpenOnclick;
	}
}

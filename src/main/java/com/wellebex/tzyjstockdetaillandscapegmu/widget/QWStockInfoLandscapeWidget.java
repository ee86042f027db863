/*
 * Shows a landscape quote header: stock name and code, last price, change and change percent, a
 * trade status line, and a grid of named quote fields. setFieldNames has to come first, because it
 * inflates the layout into this view, sizes the grid's columns from the field count and resets
 * every text to "--". bindModel then fills texts and colors from a RealtimeViewModel plus optional
 * GmuConfig style colors. It replaces the status line with a status, date and time string from
 * updateTime and rebuilds the grid through updateFields, fieldValue and the inner
 * StockInfoAdapter.
 */
package com.wellebex.tzyjstockdetaillandscapegmu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiAutoTextSizeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * QW行情 横屏股票信息
 */
public class QWStockInfoLandscapeWidget extends RelativeLayout {

	private RelativeLayout rootLayout;
	private TextView stockNameView;
	private TextView stockCodeView;

	/**
	 * 当前价格
	 */
	private TextView lastPriceView;
	/**
	 * 涨跌
	 */
	private TextView updownView;
	private TextView tradeStatusView;
	/**
	 * 涨跌%
	 */
	private TextView updownPercentView;
	
	private GridView gridView;

	private SimpleAdapter fieldAdapter = null;
	
	/**
	 * Grid rows, each a map with "key" (field name plus a colon) and "value"; cleared and refilled
	 * on every update and read by StockInfoAdapter.
	 */
	private List<Map<String, String>> fieldItems = new ArrayList<Map<String, String>>();
	
	/**
	 * Their order is the order of the grid cells, and each name selects a value in fieldValue.
	 */
	private String[] fieldNames;              //字段名集合
	private int itemsPerColumn = 2;           //每列显示字段数
	private int columnCount;	              //列数量

	private Context context;

	/**
	 * Set by bindModel and read by StockInfoAdapter when coloring cells; while null, cells keep
	 * their layout colors.
	 */
	private GmuConfig config;
	
	public QWStockInfoLandscapeWidget(Context context) {
		this(context, null);
	}
	
	public QWStockInfoLandscapeWidget(Context context, AttributeSet attrs) {
		
		super(context, attrs);

		this.context = context;
		if (isInEditMode()) {
			return;
		}
	}
	
	/**
	 * 设置字段
	 *
	 */
	public void setFieldNames( String[] fieldNames) {
		this.fieldNames = fieldNames;
		
		this.initViews(this.context);
		resetViews();
	}


	private void initViews(Context context) {
		// The layout is inflated with this widget as its root, so its views become children of
		// this widget.
		rootLayout = (RelativeLayout)View.inflate(context, ResUtil.getLayout(context, "tzyjsdlg_landscape_gridview_layout_parent2"), this);
		stockNameView = (TextView) rootLayout.findViewById(ResUtil.getID(context, "stock_name"));
		stockCodeView = (TextView) rootLayout.findViewById(ResUtil.getID(context, "stock_code"));
		lastPriceView = (TextView) rootLayout.findViewById(ResUtil.getID(context, "quote_last"));
		updownView = (TextView) rootLayout.findViewById(ResUtil.getID(context, "quote_updown"));
		tradeStatusView = (TextView) rootLayout.findViewById(ResUtil.getID(context, "trade_status"));
		updownPercentView = (TextView) rootLayout.findViewById(ResUtil.getID(context, "quote_updown_percent"));
		gridView = (GridView)rootLayout.findViewById(ResUtil.getID(context, "landscapeGridview"));
		gridView.setSelector(android.R.color.transparent);
		
		// Ceiling division: 7 fields with 2 per column give 7/2 = 3 with remainder 1, so 4
		// columns; 6 fields give exactly 3.
		this.columnCount = this.fieldNames.length%this.itemsPerColumn==0?this.fieldNames.length/this.itemsPerColumn:this.fieldNames.length/this.itemsPerColumn+1;
		
		gridView.setNumColumns(this.columnCount);  
		
	}
	
	public void resetViews() {
		// Depends on initViews having run, since every view reference is assigned there.
		stockNameView.setText("--");
		stockCodeView.setText("--");
		lastPriceView.setText("--");
		updownView.setText("--");
		updownPercentView.setText("--");
		
		stockNameView.setTextColor(ResUtil.getColor(context, "tzyjsdlg_QW_quote_nomal_text_color"));
		stockCodeView.setTextColor(ResUtil.getColor(context, "tzyjsdlg_QW_quote_nomal_text_color"));


		lastPriceView.setTextColor(ResUtil.getColor(context, "tzyjsdlg_QW_quote_nomal_text_color"));
		updownView.setTextColor(ResUtil.getColor(context, "tzyjsdlg_QW_quote_nomal_text_color"));
		updownPercentView.setTextColor(ResUtil.getColor(context, "tzyjsdlg_QW_quote_nomal_text_color"));
		
		
		// With flag true, updateFields builds placeholder rows without reading a view model, so
		// null is allowed here.
		updateFields(null, true);
	}
	
	/**
	 * 解析颜色
	 */
	private int resolveColor(int colorKey) {
		return getContext().getResources().getColor(colorKey);
	}
	
	public void setCode(String code) {
		// Wraps the code in parentheses, matching how bindModel writes it.
		stockCodeView.setText("(" + code + ")");
	}

	public void bindModel(RealtimeViewModel viewModel,GmuConfig config) {
		// A null model leaves every view unchanged; the stock it returns is dereferenced without a
		// check.
		if (viewModel == null) {
			return;
		}
		this.config = config;
		
		Stock stock = viewModel.getStock();
		
        if(config != null){
        	int stockNameColor = config.getStyleColor("stockNameColor");
        	config.getStyleColor("stockCodeColor");
        	
        	// Integer.MIN_VALUE is treated as "no color configured"; otherwise the name color is
        	// applied to name, code and status views alike.
        	if(stockNameColor != Integer.MIN_VALUE){
        		stockNameView.setTextColor(stockNameColor);
        		stockCodeView.setTextColor(stockNameColor);
        		tradeStatusView.setTextColor(stockNameColor);
        	}
        }
		
		stockNameView.setText(stock.getStockName());
		stockCodeView.setText("(" + stock.getStockCode() + ")");

		// 最新价、涨跌幅等
		if (7 == viewModel.getTradeStatus()) {
			lastPriceView.setText("停牌");
		} else {
			lastPriceView.setText(QWFormatUtils.formatPrice(stock, viewModel.getNewPrice()));
		}
		updownView.setText(viewModel.getPriceChange());
		updownPercentView.setText(viewModel.getPriceChangePercent());

		// One color, derived from the new price against the previous close, is shared by the price
		// and both change texts.
		int color = ColorUtils.getColor(viewModel.getNewPrice(), viewModel.getPreClosePrice());
		lastPriceView.setTextColor(color);
		updownView.setTextColor(color);
		updownPercentView.setTextColor(color);

		//交易状态
		if(5==viewModel.getTradeStatus()){
			tradeStatusView.setText("交易结束");
		}else if(7==viewModel.getTradeStatus()){
			tradeStatusView.setText("暂停");
		}else if(2==viewModel.getTradeStatus()){
			tradeStatusView.setText("休市");
		}else if(3==viewModel.getTradeStatus()){
			tradeStatusView.setText("闭市");
		}else if(8==viewModel.getTradeStatus()){
			tradeStatusView.setText("停盘");
		}else if(12==viewModel.getTradeStatus()){
			tradeStatusView.setText("开市集合竞价");
		}else if(16==viewModel.getTradeStatus()){
			tradeStatusView.setText("盘后处理");
		}else if(17==viewModel.getTradeStatus()){
			tradeStatusView.setText("盘前处理");
		}else{
			tradeStatusView.setText("交易中");
		}
		
		//更新时间
		updateTime(viewModel.getRealtime());
		
		//设置表格字段
		updateFields(viewModel, false);
	}

	/**
	 * 更新更新时间
	 */
	protected void updateTime(Realtime realtime) {
		// Traced for 93015000: /1000 gives 93015, padding gives 093015, a colon at length-4 gives
		// 09:3015, one at length-2 gives 09:30:15, and the first five characters give 09:30.
		long time = realtime.getTimestamp();

		StringBuilder timeBuilder = new StringBuilder();
		String formatTime;
		// Timestamps of 1000 or less show 00:00.
		if (time > 1000) {

			timeBuilder.append("" + time / 1000);
			while (timeBuilder.length() < 6) { timeBuilder.insert(0, "0"); }
			timeBuilder.insert(timeBuilder.length() - 4, ":");
			timeBuilder.insert(timeBuilder.length() - 2, ":");
			formatTime = timeBuilder.substring(0, 5);
		} else {
			timeBuilder.append("00:00");
			formatTime = "00:00";
		}
		
		// The trade date is read as a digit string; characters 4 to 6 become the month and 6 to 8
		// the day, so fewer than 8 characters makes substring throw.
		String tradeDate = ""+QWQuoteBase.getMarketTypeTradeDate(realtime.getStock());
		String month = tradeDate.substring(4, 6);
		String day = tradeDate.substring(6, 8);
		
		// Final text: status name, space, MM-DD, space, HH:MM.
		String time_string = QuoteGmuUtils.getTradeStatusName(realtime.getTradeStatus()) + " "+month +"-"+day+" "+ formatTime;
		
		//设置时间
		tradeStatusView.setText(time_string);
		
	}
	
	/**
	 * Each call rebuilds the whole row list: flag true fills "--" without reading viewModel, flag
	 * false asks fieldValue for every name.
	 */
	private void updateFields(RealtimeViewModel viewModel,boolean flag) {

		if(flag){
			//初始化为"--"
			this.fieldItems.clear();
			for(int i=0; i<this.fieldNames.length ;i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("key", fieldNames[i] +":");
				map.put("value", "--");
				this.fieldItems.add(map);
			}
		}else{
			//更新表格数据
			this.fieldItems.clear();
			for(int i=0; i<this.fieldNames.length ;i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("key", fieldNames[i] +":");
				map.put("value", fieldValue(fieldNames[i],viewModel));
				this.fieldItems.add(map);
			}
		}
		// A fresh adapter is set every time so the grid rebinds to the rebuilt rows.
		StockInfoAdapter adapter = new StockInfoAdapter(this.context, this.fieldItems);
		gridView.setAdapter(adapter);

	}

	public String fieldValue(String fieldName, RealtimeViewModel viewModel) {
		
		String value = null;
		Stock stock = viewModel.getStock();
		
		if( fieldName.equals("开盘") ) {
			value = QWFormatUtils.formatPrice(stock, viewModel.getOpenPrice());
		}
		else if( fieldName.equals("昨收") ) {
			value = QWFormatUtils.formatPrice(stock, viewModel.getPreClosePrice());
		}
		else if( fieldName.equals(FIELD_VOLUME) ) {
			value = viewModel.getTotalVolumeStr();
		}
		else if( fieldName.equals(FIELD_TOTAL_MARKET_VALUE) ) {
			value = viewModel.getTotalMarketValue();
		}
		else if( fieldName.equals("最高") ) {
			value = QWFormatUtils.formatPrice(stock, viewModel.getHighPrice());
		}
		else if( fieldName.equals("最低") ) {
			value = QWFormatUtils.formatPrice(stock, viewModel.getLowPrice());
		}
		else if( fieldName.equals(FIELD_PE) ) {
			value = viewModel.getPE();
		}
		else if( fieldName.equals(FIELD_EPS) ) {
			value = viewModel.getEPS();
		}
		else if( fieldName.equals(FIELD_52_WEEK_HIGH) || fieldName.equals("52周最高") ) {
			// These fields always show "--" whatever the model holds.
			value = "--";
		}
		else if( fieldName.equals(FIELD_52_WEEK_LOW) || fieldName.equals("52周最低") ) {
			value = "--";
		}
		else if( fieldName.equals(FIELD_TURNOVER_RATE) ) {
			value = viewModel.getChangedHandRatio();
		}
		else if( fieldName.equals(FIELD_CIRCULATION_VALUE) || fieldName.equals("流通市值") ) {
			value = viewModel.getCirculationMarketValue();
		}
		else if( fieldName.equals(FIELD_AMOUNT) ) {
			value = viewModel.getTotalMoneyStr();
		}
		else if( fieldName.equals("振幅") ) {
			value = viewModel.getAmplitude();
		}
		else if( fieldName.equals(FIELD_RISE_COUNT) ) {
			value = "--";
		}
		else if( fieldName.equals(FIELD_FLAT_COUNT) ) {
			value = "--";
		}
		else if( fieldName.equals(FIELD_FALL_COUNT) ) {
			value = "--";
		}
		else if( fieldName.equals("内盘") ) {
			value = viewModel.getInside();
		}
		else if( fieldName.equals("外盘") ) {
			value = viewModel.getOutside();
		}
		else if( fieldName.equals("现手") ) {
			value = viewModel.getCurrent();
		}
		else if( fieldName.equals("日增") ) {
			value = viewModel.getFuturesAmountDelta();
		}
		else if( fieldName.equals("昨结") ) {
			value = QWFormatUtils.formatPrice(stock, viewModel.getFuturesPrevSettlement());
		}
		else if( fieldName.equals("持仓") ) {
			value = viewModel.getFuturesAmount();
		}
		return value;
	}
	
	
	/**
	 * Names callers pass to setFieldNames; several equal the literals fieldValue compares against,
	 * so either spelling matches the same branch.
	 */
	public static final String FIELD_OPEN = "开盘";
	public static final String FIELD_PRE_CLOSE = "昨收";
	public static final String FIELD_VOLUME = "成交量";
	public static final String FIELD_TOTAL_MARKET_VALUE = "总市值";
	public static final String FIELD_HIGH = "最高";
	public static final String FIELD_LOW = "最低";
	public static final String FIELD_PE = "市盈率";
	public static final String FIELD_EPS = "每股收益";
	public static final String FIELD_52_WEEK_HIGH = "52周高";
	public static final String FIELD_52_WEEK_LOW = "52周低";
	public static final String FIELD_TURNOVER_RATE = "换手率";
	public static final String FIELD_CIRCULATION_VALUE = "流通值";
	public static final String FIELD_AMOUNT = "成交额";
	public static final String FIELD_AMPLITUDE = "振幅";
	public static final String FIELD_RISE_COUNT = "涨家数";
	public static final String FIELD_FLAT_COUNT = "平家数";
	public static final String FIELD_FALL_COUNT = "跌家数";
	public static final String FIELD_INSIDE = "内盘";
	public static final String FIELD_OUTSIDE = "外盘";
	public static final String FIELD_CURRENT = "现手";
	public static final String FIELD_DAILY_INCREASE = "日增";
	public static final String FIELD_PRE_SETTLEMENT = "昨结";
	public static final String FIELD_POSITION = "持仓";
	
	//股票信息的适配器
	private class StockInfoAdapter extends BaseAdapter {
		/**
		 * Holds the fieldItems list itself, and updateFields creates a new adapter after each
		 * refill.
		 */
		private Context context;
		private List<Map<String, String>> items;

		public StockInfoAdapter(Context context, List<Map<String, String>> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new cell rather than reusing convertView, then fills key and
			// value and applies configured colors.
			View view = View.inflate(this.context, ResUtil.getLayout(getContext(), "tzyjsdlg_landscape_gridview_layout_gmu"), null);
			
			QiiAutoTextSizeView keyText = (QiiAutoTextSizeView) view.findViewById(ResUtil.getID(getContext(), "key"));
			QiiAutoTextSizeView valueText = (QiiAutoTextSizeView) view.findViewById(ResUtil.getID(getContext(), "value"));
			
			// The cast holds because updateFields only ever adds HashMap instances.
			HashMap<String, String> item = (HashMap<String, String>)this.items.get(position);
			
            if(config != null){
            	
            	int fieldNameColor = config.getStyleColor("stockFieldNameColor");
            	// Integer.MIN_VALUE means no color is configured, leaving the layout's own color
            	// in place.
            	if(fieldNameColor != Integer.MIN_VALUE){
            		keyText.setTextColor(fieldNameColor);
            	}
            	
            	int fieldValueColor = config.getStyleColor("stockFieldValueColor");
            	if(fieldValueColor != Integer.MIN_VALUE){
            		valueText.setTextColor(fieldValueColor);
            	}
            }
            
			keyText.setText(item.get("key"));
			valueText.setText(item.get("value"));
			
			return view;
		}

	}
}

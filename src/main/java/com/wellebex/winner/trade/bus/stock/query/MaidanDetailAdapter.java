/*
 * Binds a list of MaidanData orders into cards, one per list row. Each card shows a header with
 * the stock, the order number, the status and the strategy, plus an optional date header. Below
 * it, a nested four-column list of label/value rows comes from buildDetailRows, which picks a
 * label table and value fields by the numeric strategy id. In collapsed mode a header tap toggles
 * the hidden rows by mutating the list that the nested SimpleAdapter holds. The withdraw button
 * asks for confirmation, sends a status packet, and on a zero return code removes the order from
 * the adapter's items and reports to the optional listener.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ResultCallback;
import com.wellebex.winner.packet.mdb.YmdStatusPacket;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.IndexLinkMaidanData;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.trade.bus.stock.RangeMaidanData;
import com.wellebex.winner.trade.utils.DataDictionary;
import com.wellebex.winner.utils.ViewUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaidanDetailAdapter extends BaseListAdapter {
	
	
	
	/**
	 * Each label table has one row per detail line as {left label, right label}. buildDetailRows
	 * copies entry [j][0] into column 0 and [j][1] into column 2, and fills columns 1 and 3 with
	 * values. Every table ends with the invalid-reason row, which getView drops unless the order
	 * is INVALID.
	 */
	public final static String[][] rangeLabels = {
		{"交易区间",""},
		{"上穿区间","下穿区间"},
		{"最新基准价",""},
		{"上涨卖出","下跌买入"},
		{"委托价格","最近成交价"},
		{"单笔数量","累计成交"},
		{"最大持仓量","交易倍数"},
		{"作废原因","" }
	};
	
	// 指数条件----买入
	public static String[][] indexBuyLabels= {
		{"指数选择",""},
		{"触发条件","连续时间"},
		{"委托价格","成交均价"},
		{"买入数量","已成交"},
		{"当前委托",""},
		{"作废原因","" }
	};
	// 指数条件----卖出
	public static String[][] indexSellLabels= {
		{"指数选择",""},
		{"触发条件","连续时间"},
		{"委托价格","成交均价"},
		{"卖出数量","已成交"},
		{"当前委托",""},
		{"作废原因","" }
	};
	
	
	/**
	 * Caches the row's child views in the convertView tag, so recycled rows skip findViewById and
	 * only rebind data.
	 */
	private static class ViewHolder {
		TextView dateText;
		View dateLayout;
		View markLineView;
		View headerLayout;
		TextView leftTopText1;
		TextView leftTopText2;
		TextView leftBottomText;
		TextView leftBottomText1;
		TextView rightTopText;
		TextView rightBottomText;
		ImageView expandIcon;
		ListView detailList;
		// 撤单按钮区域
		View withdrawLayout;
		TextView withdrawText;
	}
	
	// 自定义状态颜色列表
	private int [] statusColors;
	// 自定义状态背景列表
	private int [] statusBackgrounds;
	
	
	/**
	 * Optional; confirmCancel reports 0 after a successful cancel and -1 when the server returns a
	 * non-zero code. It is null until setListener is called.
	 */
	private ResultCallback<String> listener;
	
	
	private String[][] pendingPriceLabels= {
		{"埋单价格","成交均价"},
		{"买入数量","已成交"},
		{"委托价格","当前委托"},
		{"作废原因","" },
	};
	
	private String[][] fallRateLabels= {
		{"回落幅度","成交均价"},
		{"卖出数量","已成交"},
		{"委托价格","当前委托"},
		{"生效价格",""},
		{"作废原因",""}
	};
	
	
	private String[][] stopProfitLabels= {
		{"止盈价格","成交均价"},
		{"卖出数量","已成交"},
		{"委托价格","当前委托"},
		{"作废原因",""}
	};
	
	private String[][] stopLossLabels= {
		{"止损价格","成交均价"},
		{"卖出数量","已成交"},
		{"委托价格","当前委托"},
		{"作废原因",""}
	};
	
	private String[][] reboundLabels= {
		{"反弹幅度","成交均价"},
		{"买入数量","已成交"},
		{"委托价格","当前委托"},
		{"生效价格",""},
		{"作废原因",""}
	};
	
	/**
	 * Parallel to columnIds: key i of each row map is shown in view i of the detail row layout, so
	 * both arrays must stay four long and in the same order.
	 */
	private String[] columnKeys = {"text_col1", "text_col2", "text_col3", "text_col4"};
	
	private int[] columnIds = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4 };
	
	
	/**
	 * The three flags are read only inside getView, so a change shows when rows are next bound.
	 */
	private boolean showDate=true;
	
	/**
	 * 展开
	 */
	private boolean expanded=false;
	
	private boolean showWithdraw=true;
	
	/**
	 * statusColors and statusBackgrounds are indexed together by getView's statusId: 0 for most
	 * statuses, 1 for COMPLETED, 2 for INVALID.
	 */
	public MaidanDetailAdapter(Context context) {
		super(context);
		statusColors= new int[]{
				context.getResources().getColor(R.color.font_color9), 
				context.getResources().getColor(R.color.font_color7), 
				context.getResources().getColor(R.color.font_color3)};
		statusBackgrounds = new int[]{
				R.drawable.border_round_bg_blue, 
				R.drawable.border_round_bg_red, 
				R.drawable.border_round_bg_gray
		};
	}

	/**
	 * Binds one card and rebuilds its detail adapter on every call, so no detail state survives
	 * view recycling except what the flags and the item imply.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mingxi_item, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.date_tv);
			holder.dateLayout = convertView.findViewById(R.id.datelayout);
			holder.markLineView = convertView.findViewById(R.id.marklineview);
			holder.headerLayout = convertView.findViewById(R.id.itemheaderlayout);
			holder.leftTopText1 = (TextView) convertView.findViewById(R.id.lefttop_tv1);
			holder.leftTopText2 = (TextView) convertView.findViewById(R.id.lefttop_tv2);
			holder.leftBottomText = (TextView) convertView.findViewById(R.id.leftbottom_tv);
			holder.leftBottomText1 = (TextView) convertView.findViewById(R.id.leftbottom_tv1);
			holder.rightTopText = (TextView) convertView.findViewById(R.id.righttop_tv);
			holder.rightBottomText = (TextView) convertView.findViewById(R.id.rightbottom_tv);
			holder.expandIcon = (ImageView) convertView.findViewById(R.id.expandmdlistiv);
			holder.detailList = (ListView) convertView.findViewById(R.id.mxdetail_list);
			holder.withdrawLayout = convertView.findViewById(R.id.withdrawlayout);
			holder.withdrawText = (TextView) convertView.findViewById(R.id.withdrawtv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset the icon on every bind, because a recycled view may still show the state of the
		// card it held before.
		holder.expandIcon.setVisibility(View.VISIBLE);
		holder.expandIcon.setBackgroundResource(R.drawable.down_s);
		final MaidanData item = (MaidanData) getItem(position);
		// A missing or non-numeric strategy id becomes -1, which matches no case in
		// buildDetailRows and yields no detail rows.
		final int strategyType=WinnerUtils.parseIntOrDefault(item.getStrategy_id(),-1);
		String createDate = item.getCreate_datetime();
		
		// The date header appears only on the first row or when the calendar date differs from the
		// row above. For example, two orders created on the same day show one header, above the
		// first of them. The formatted date has its dashes turned into dots for display.
		if (getShowDate()) {
			String curDate=WinnerUtils.formatCalendarDate(WinnerUtils.parseCalendar(createDate));
			if (position > 0) {
				MaidanData prior = (MaidanData) getItem(position-1);
				String priorDate=WinnerUtils.formatCalendarDate(WinnerUtils.parseCalendar(prior.getCreate_datetime()));
				if (curDate.equals(priorDate)) {
					// 不显示日期
					holder.dateLayout.setVisibility(View.GONE);
				} else {
					holder.dateLayout.setVisibility(View.VISIBLE);
				}
			} else {
				holder.dateLayout.setVisibility(View.VISIBLE);
			}
			holder.dateText.setText(curDate.replaceAll("-", "."));	
		} else {
			holder.dateLayout.setVisibility(View.GONE);
		}
		int radius = context.getResources().getDimensionPixelSize(R.dimen.btn_corners);
		
		// The first four values are the radius and the last four are zero. In Android's
		// eight-value corner-radii order this rounds only the top two corners.
		float[] outerRadii = new float[] { radius, radius, radius, radius, 0, 0, 0, 0 };

		int markColor;
		// Strategies 11 and 12 use one neutral color whatever the side. Other strategies take
		// their color from entrust_bs, and any value other than BUY gets the second color.
		if(strategyType==11||strategyType==12){
			markColor=context.getResources().getColor(R.color.font_color9);
		} else {
			// 买入为红色，卖出为绿色
			if (DataDictionary.EntrustBs.BUY.getType().equals(item.getEntrust_bs())){
				markColor=context.getResources().getColor(R.color._e84b4b);
			} else {
				markColor=context.getResources().getColor(R.color._58a850);
			}
		}
		// 买卖线段
		Drawable drawable=ViewUtils.createRoundedDrawable(outerRadii, 1, 0, markColor);
		holder.markLineView.setBackgroundDrawable(drawable);
		// 根据买卖标志显示颜色
		holder.rightTopText.setTextColor(markColor);
		
		holder.leftTopText1.setText(item.getStock_name());
		holder.leftTopText2.setText("(" + item.getStock_code() + ")");
		holder.leftBottomText.setText("NO." + item.getYmd_id());
		final DataDictionary.MaidanStatus statusEmnu= DataDictionary.MaidanStatus.valueOfIntStatus(item.getYmd_status());
		// Statuses other than COMPLETED and INVALID keep index 0, so each status maps to a valid
		// slot of the three-entry color and background arrays.
		int statusId=0;
		if(statusEmnu==DataDictionary.MaidanStatus.COMPLETED){
			statusId=1;
		}else if(statusEmnu==DataDictionary.MaidanStatus.INVALID){
			statusId=2;
		}
		//设置状态
		holder.leftBottomText1.setTextColor(statusColors[statusId]);
		holder.leftBottomText1.setBackgroundResource(statusBackgrounds[statusId]);
		holder.leftBottomText1.setText(statusEmnu.getStatusName());

		holder.rightTopText.setText(item.getStrategy_name());
		holder.rightBottomText.setText(createDate);
		holder.withdrawText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelClick(item);
			}
		});
		
		final List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		List<Map<String,String>>rows=buildDetailRows(item, columnKeys); 
		// Only strategy ids 3, 4, 7, 8, 9, 11 and 12 produce rows; an empty list is left as it is.
		if(DataDictionary.MaidanStatus.INVALID!=statusEmnu&&!rows.isEmpty()){// 移除作废原因
			// Every label table ends with the invalid-reason row, so removing the last row hides
			// it for orders that are not INVALID.
			rows.remove(rows.size()-1);
		}
		items.addAll(rows);
		
		// The row count shown while collapsed: all rows when expanded, 4 for strategies 11 and 12,
		// 2 otherwise. With a five-row fall-rate order, 2 rows stay visible and 3 go into
		// hiddenItems.
		final int collapsedSize;
		if(getExpanded()){
			// 展开显示全部
			collapsedSize=items.size();
		}else if(strategyType==11||strategyType==12){
			// 收缩显示4行
			collapsedSize=4;
		}else{
			// 收缩显示2行
			collapsedSize = 2;
		}
		
		// If collapsedSize is at least the row count, hiddenItems stays empty and the toggle only
		// flips the icon.
		final List<Map<String, String>> hiddenItems= new ArrayList<Map<String, String>>();
		for (int i = collapsedSize; i < items.size(); i++) {
			hiddenItems.add(items.get(i));
		}
		items.removeAll(hiddenItems);
		// SimpleAdapter keeps a reference to items, so the header click handler below can add or
		// remove rows in place and call notifyDataSetChanged instead of building a new adapter.
		final SimpleAdapter detailAdapter = new SimpleAdapter(context, items,
				R.layout.mingxi_itemdetail_item, columnKeys,
				columnIds);
		
		// Takes over tv2 cells, and tv4 cells whose text holds "#". A trailing "#↑" or "#↓"
		// marker, added by the range strategy, is cut off and the cell is recolored. For example,
		// "5#↑" shows as "5" in font_color7. Returning false leaves other cells to SimpleAdapter's
		// default text binding.
		detailAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// 涨跌幅
				if(textRepresentation!=null&&textRepresentation.contains("#")&&view.getId()==R.id.tv4||view.getId()==R.id.tv2){
					TextView columnTv=(TextView)view;
					if(textRepresentation.endsWith("#↑")){
						columnTv.setTextColor(context.getResources().getColor(R.color.font_color7));
						textRepresentation=textRepresentation.substring(0,textRepresentation.length()-2);
					}else if(textRepresentation.endsWith("#↓")){
						columnTv.setTextColor(context.getResources().getColor(R.color.font_color8));
						textRepresentation=textRepresentation.substring(0,textRepresentation.length()-2);
					}
					columnTv.setText(textRepresentation);
					return true;
				}
				return false;
			}
		 });
		
		holder.detailList.setAdapter(detailAdapter);
		
		detailAdapter.notifyDataSetChanged(); 
		
		
		// The status check after this branch hides the withdraw area again for statuses other than
		// CANCELING and STARTED, so getShowWithdraw alone cannot make it visible.
		if(getExpanded()){
			// 展开显示全部
			holder.expandIcon.setVisibility(View.GONE);
			holder.headerLayout.setOnClickListener(null);
			// 全部显示的情况，显示撤单
			holder.withdrawLayout.setVisibility(getShowWithdraw()?View.VISIBLE:View.GONE);
		}else {
			holder.withdrawLayout.setVisibility(View.GONE);
			holder.expandIcon.setVisibility(View.VISIBLE);
			final ViewHolder expandHolder = holder;
			// The handler uses the current size of items as the toggle state: at or below
			// collapsedSize it expands, above it collapses. The handler is replaced on every bind,
			// so it always refers to the current item's lists.
			holder.headerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(items.size()<=collapsedSize){
						expandHolder.expandIcon
								.setBackgroundResource(R.drawable.up_s);
						items.addAll(hiddenItems);
						detailAdapter.notifyDataSetChanged();
						ViewUtils.setListViewHeightByChildren(expandHolder.detailList);

						if (statusEmnu == DataDictionary.MaidanStatus.CANCELING
								|| statusEmnu == DataDictionary.MaidanStatus.STARTED) {
							// 显示撤单按钮
							expandHolder.withdrawLayout.setVisibility(View.VISIBLE);
						}
					} else if (items.size() > collapsedSize) {
						expandHolder.expandIcon
								.setBackgroundResource(R.drawable.down_s);
						items.removeAll(hiddenItems);
						detailAdapter.notifyDataSetChanged();
						ViewUtils.setListViewHeightByChildren(expandHolder.detailList);
						// 收缩状态下隐藏撤单
						expandHolder.withdrawLayout.setVisibility(View.GONE);
					}
				}
			});
		}
		// 根据状态判断，已启动和撤单中的埋单可以撤单
		if (statusEmnu != DataDictionary.MaidanStatus.CANCELING
				&& statusEmnu != DataDictionary.MaidanStatus.STARTED) {
			// 隐藏撤单按钮
			holder.withdrawLayout.setVisibility(View.GONE);
		}
		
		// Called after the rows are set, and again in the click handler after each row change, so
		// the nested list is sized for its current rows.
		ViewUtils.setListViewHeightByChildren(holder.detailList);
		return convertView;
	}
	
	
	
	/**
	 * Builds one map per detail row for the strategy id. Columns 0 and 2 hold labels from the
	 * chosen table, and columns 1 and 3 hold values. Ids outside 3, 4, 7, 8, 9, 11 and 12 return
	 * an empty list. Strategies 11 and 12 cast the item to their subclass, so a plain MaidanData
	 * with those ids throws ClassCastException.
	 */
	public List<Map<String, String>> buildDetailRows(final MaidanData item, String[] columnKeys) {
		String[][] texts=null;
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		
		final String strategy_id= item.getStrategy_id();
		String businessPirce = "";
		String businessAmount = "";
		// Null when getEntrustInfos() holds no first entry.
		String entrust_price=(item.getEntrustInfos()!=null&&item.getEntrustInfos().size()>0&&item.getEntrustInfos().get(0)!=null)?item.getEntrustInfos().get(0).getEntrust_price():null;
		String entrustWay = item.getEntrustWay();
		DataDictionary.MaidanStatus statusEmnu= DataDictionary.MaidanStatus.valueOfIntStatus(item.getYmd_status());
		String invalidReason="";
		if(DataDictionary.MaidanStatus.INVALID==statusEmnu){
			invalidReason=item.getInvalidReson();
		}
		// Traded amount and price come from the first entrust entry only. A null amount counts as
		// zero and shows "--". Any other amount goes through Double.parseDouble, so non-numeric
		// text throws NumberFormatException, and "300" becomes "300.0" before stripDecimalPart.
		if(item.getEntrustInfos()!=null&&item.getEntrustInfos().size()>0&&item.getEntrustInfos().get(0)!=null){
			String amount_text=item.getEntrustInfos().get(0).getAmount();
			double amount = amount_text == null ? 0 : Double.parseDouble(amount_text);
			if (amount == 0) {
				businessAmount = "--";
			} else {
				businessAmount = WinnerUtils.stripDecimalPart(amount + "");
			}
			String priceText = item.getEntrustInfos().get(0).getPrice();
			if (null == priceText || !WinnerUtils.isFloatString(priceText)) {
				businessPirce = "--";
			} else {
				businessPirce = priceText;
			}
		}
		
		String entrust_price1=item.getEntrust_price();
		String entrust_amount=item.getEntrust_amount();
		String curAmount=WinnerUtils.stripDecimalPart(item.getCurEntrustAmount());
		
		int strategyId=WinnerUtils.parseIntOrDefault(strategy_id, -1);
		switch (strategyId) {
		case 3:
			// 止盈
			texts = (String[][]) Array.newInstance(String.class, stopProfitLabels.length, columnKeys.length);
			for (int i = 0; i < columnKeys.length; i++) {
				if (i == 1) {
					texts[0][i] = entrust_price1;
					texts[1][i] = entrust_amount;
					texts[2][i] = entrustWay;
					texts[3][i] = "";
				} else if (i == 3) {
					texts[0][i] = businessPirce;
					texts[1][i] = businessAmount;
					texts[2][i] = curAmount;
					texts[3][i] = invalidReason;
				} else {
					for (int j = 0; j < texts.length; j++) {
						texts[j][i] = stopProfitLabels[j][i / 2];
					}
				}
			}
			break;
		case 4:
			// 止损
			texts = (String[][]) Array.newInstance(String.class, stopLossLabels.length, columnKeys.length);
			for (int i = 0; i < columnKeys.length; i++) {
				if (i == 1) {
					texts[0][i] = entrust_price1;
					texts[1][i] = entrust_amount;
					texts[2][i] = entrustWay;
					texts[3][i] = "";
				} else if (i == 3) {
					texts[0][i] = businessPirce;
					texts[1][i] = businessAmount;
					texts[2][i] = curAmount;
					texts[3][i] = invalidReason;
				} else {
					for (int j = 0; j < texts.length; j++) {
						texts[j][i] = stopLossLabels[j][i / 2];
					}
				}
			}
			break;
		case 7:
			String fallRate = (item.getEntrustInfos()!=null&&item.getEntrustInfos().size()>0&&item.getEntrustInfos().get(0)!=null)
					? item.getEntrustInfos().get(0).getFallRate() : null;
			// The rate is stored as a whole percent and divided by 100 for formatPercent, so "5"
			// is formatted from 0.05. Empty or non-numeric text shows "--".
			String fallText = TextUtils.isEmpty(fallRate) ? "--"
					: WinnerUtils.isFloatString(fallRate) ? WinnerUtils
							.formatPercent(Double.parseDouble(fallRate) / 100)
							: "--";

			// Only the exact text "0.01" is shown as immediate effect. Other numeric prices are
			// kept as they are, and empty or non-numeric ones become "--".
			if (TextUtils.isEmpty(entrust_price)) {
				entrust_price = "--";
			} else if (WinnerUtils.isFloatString(entrust_price)) {
				// 价格为0.01代表立即生效
				if (entrust_price.equals("0.01")) {
					entrust_price = "立即生效";
				}
			} else {
				entrust_price = "--";
			}
			// 价格为0.01时为立即生效，否则显示生效价格
			texts = (String[][]) Array.newInstance(String.class, fallRateLabels.length, columnKeys.length);
			for (int i = 0; i < columnKeys.length; i++) {
				if (i == 1) {
					texts[0][i] = fallText;
					texts[1][i] = entrust_amount;
					texts[2][i] = entrustWay;
					texts[3][i] = entrust_price;
					texts[4][i] = "";
				} else if (i == 3) {
					texts[0][i] = businessPirce;
					texts[1][i] = businessAmount;
					texts[2][i] = curAmount;
					texts[3][i] = "";
					texts[4][i] = invalidReason;
				} else {
					for (int j = 0; j < texts.length; j++) {
						texts[j][i] = fallRateLabels[j][i / 2];
					}
				}
			}
			break;
		case 8:
			// 到价买入
			texts = (String[][]) Array.newInstance(String.class, pendingPriceLabels.length, columnKeys.length);
			for (int i = 0; i < columnKeys.length; i++) {
				if (i == 1) {
					texts[0][i] = entrust_price1;
					texts[1][i] = entrust_amount;
					texts[2][i] = entrustWay;
					texts[3][i] = "";
				} else if (i == 3) {
					texts[0][i] = businessPirce;
					texts[1][i] = businessAmount;
					texts[2][i] = curAmount;
					texts[3][i] = invalidReason;
				} else {
					for (int j = 0; j < texts.length; j++) {
						texts[j][i] = pendingPriceLabels[j][i / 2];
					}
				}
			}
			break;
		case 9:
			// 反弹买入
			String reboundRate = (item.getEntrustInfos()!=null&&item.getEntrustInfos().size()>0&&item.getEntrustInfos().get(0)!=null)
					? item.getEntrustInfos().get(0).getReboundRate() : null;
			String reboundText = TextUtils.isEmpty(reboundRate) ? "--"
					: WinnerUtils.isFloatString(reboundRate) ? WinnerUtils
							.formatPercent(Double.parseDouble(reboundRate) / 100)
							: "--";
			if (TextUtils.isEmpty(entrust_price)) {
				entrust_price = "--";
			} else if (WinnerUtils.isFloatString(entrust_price)) {
				// 价格为0.01代表立即生效
				if (entrust_price.equals("0.01")) {
					entrust_price = "立即生效";
				}
			} else {
				entrust_price = "--";
			}
			// 价格为0.01时为立即生效，即委托价格为立即生效，否则显示生效价格
			texts = (String[][]) Array.newInstance(String.class, reboundLabels.length, columnKeys.length);
			for (int i = 0; i < columnKeys.length; i++) {
				if (i == 1) {
					texts[0][i] = reboundText;
					texts[1][i] = entrust_amount;
					texts[2][i] = entrustWay;
					texts[3][i] = entrust_price;
					texts[4][i] = "";
				} else if (i == 3) {
					texts[0][i] = businessPirce;
					texts[1][i] = businessAmount;
					texts[2][i] = curAmount;
					texts[3][i] = "";
					texts[4][i] = invalidReason;
				} else {
					for (int j = 0; j < texts.length; j++) {
						texts[j][i] = reboundLabels[j][i / 2];
					}
				}
			}
			break;
		case 11:
			IndexLinkMaidanData indexStopLossData = (IndexLinkMaidanData) item;
			String indexCode = indexStopLossData.getIndexCode();
			indexStopLossData.getIndexType();
			String indexMode = indexStopLossData.getIndexMode();
			// The duration is in milliseconds and is shown as whole minutes. For example, "180000"
			// divides by 60000 into "3", and missing or unparsable text gives 0.
			String indexDuration = String.valueOf(WinnerUtils
					.parseLongOrDefault(
							indexStopLossData.getIndexDuration(), 0L) / 60000L);
			String indexValue = indexStopLossData.getIndexValue();
			String indexName = queryIndexName(indexCode);
			DataDictionary.IndexConditionEnum conditionEnum = DataDictionary.IndexConditionEnum
					.valueOfIndexMode(indexMode);
			// 下跌百分比或上涨百分比需要在文字后面加百分号
			if (conditionEnum.getKind() == DataDictionary.IndexConditionKind.INDEX_DOWN_PERCENT
					|| conditionEnum.getKind() == DataDictionary.IndexConditionKind.INDEX_UP_PERCENT) {
				indexValue += "%";
			}
			// The condition's symbol description is prefixed to the value. For example, a
			// percent-kind condition with value "2" yields the symbol followed by "2%".
			String indexText = conditionEnum.getSymbolDesc() + indexValue;
			String durationText = indexDuration + "分钟";
			texts = (String[][]) Array.newInstance(String.class, indexBuyLabels.length, columnKeys.length);
			for (int i = 0; i < columnKeys.length; i++) {
				if (i == 1) {
					texts[0][i] = indexName;
					texts[1][i] = indexText;
					texts[2][i] = entrustWay;
					texts[3][i] = entrust_amount;
					texts[4][i] = curAmount;
					texts[5][i] = "";
				} else if (i == 3) {
					texts[0][i] = "";
					texts[1][i] = durationText;
					texts[2][i] = businessPirce;
					texts[3][i] = businessAmount;
					texts[4][i] = "";
					texts[5][i] = invalidReason;
				} else {
					// 买入和卖出使用不同的标签
					if (DataDictionary.EntrustBs.BUY.getType().equals(
							item.getEntrust_bs())) {
						for (int j = 0; j < texts.length; j++) {
							texts[j][i] = indexBuyLabels[j][i / 2];
						}
					} else {
						for (int j = 0; j < texts.length; j++) {
							texts[j][i] = indexSellLabels[j][i / 2];
						}
					}
				}
			}
			break;
		case 12:
			RangeMaidanData rangeMaidanData = (RangeMaidanData) item;
			String rangeText = rangeMaidanData.getLowPrice() + "~"
					+ rangeMaidanData.getHighPrice();
			// Flag "1" maps to the clear-position text. Any other value, including an empty one,
			// maps to stop-trading.
			String exceedUpText = rangeMaidanData.getExceedUpActionFlag()
					.equals("1") ? "清仓" : "停止交易";
			String exceedDownText = rangeMaidanData.getExceedDownActionFlag()
					.equals("1") ? "清仓" : "停止交易";
			String latestBasePrice = rangeMaidanData.getLatestBasePrice();
			String upSellPercent = rangeMaidanData.getUpSellPercent();
			String downBuyPercent = rangeMaidanData.getDownBuyPercent();
			String rngEntrustWay = rangeMaidanData.getEntrustWay();
			String latestBusinessPrice = rangeMaidanData.getLatestBusinessPrice();
			String singleAmount = rangeMaidanData.getSingleAmount();
			String addUpBusinessAmount = rangeMaidanData.getAddUpBusinessAmount();
			String maxHoldAmount = rangeMaidanData.getMaxHoldAmount();
			String totalBusAmount = rangeMaidanData.getTotalBusAmount();
			String addUpText = "";
			// Flag "1" and flag "2" map to the two display texts, and any other value leaves the
			// cell empty. A maximum holding of "0" is shown as unlimited.
			if (addUpBusinessAmount.equals("1")) {
				addUpText = "关闭";
			} else if(addUpBusinessAmount.equals("2")){
				addUpText = "开启";
			}
			if (maxHoldAmount.equals("0")) {
				maxHoldAmount = "无限制";
			}

			texts = (String[][]) Array.newInstance(String.class, rangeLabels.length, columnKeys.length);
			for (int i = 0; i < columnKeys.length; i++) {
				if (i == 1) {
					texts[0][i] = "";
					texts[1][i] = exceedUpText;
					texts[2][i] = "";
					// The arrow markers are consumed by the ViewBinder in getView, which strips
					// them and colors the up and down percentages.
					texts[3][i] = upSellPercent+"#↑";
					texts[4][i] = rngEntrustWay;
					texts[5][i] = singleAmount;
					texts[6][i] = maxHoldAmount;
					texts[7][i] = "";
				} else if (i == 3) {
					texts[0][i] = rangeText;
					texts[1][i] = exceedDownText;
					texts[2][i] = latestBasePrice;
					texts[3][i] = downBuyPercent+"#↓";
					texts[4][i] = latestBusinessPrice;
					texts[5][i] = totalBusAmount;
					texts[6][i] = addUpText;
					texts[7][i] = invalidReason;
				} else {
					for (int j = 0; j < texts.length; j++) {
						texts[j][i] = rangeLabels[j][i / 2];
					}
				}
			}
			break;
		default:
			break;
		}
		
		if (texts != null) {
			items.addAll(toRowMaps(texts, columnKeys));
		}
		return items;
	}
	
	
	/**
	 * Turns each text row into a map keyed by columnKeys[j]. Each row must have at least
	 * columnKeys.length entries, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	protected List<Map<String, String>> toRowMaps(String[][] texts, String[] columnKeys) {
		List<Map<String, String>> items= new ArrayList<Map<String, String>>();
		for (int i = 0; i < texts.length; i++) {
			String[] row=texts[i];
			
			Map<String, String> item= new HashMap<String, String>();
			for (int j = 0; j < columnKeys.length; j++) {
				String key=columnKeys[j];
				item.put(key, row[j]);
			}
			items.add(item);
		}
		return items;
	}
	
	
	/**
	 * Reads the "maidan_indexs" config value as comma-separated entries, and splits the first
	 * entry containing indexCode on "-". An entry "A-B-C" yields "B". The loop stops at that first
	 * match even when it has fewer than three parts, returning "". An empty or missing config also
	 * returns "".
	 */
	protected String queryIndexName(String indexCode) {
		String indexName = "";
		
		String indexStrs = WinnerApplication.getInstance().getAppManager()
				.getAppConfig().getString("maidan_indexs");
		if (indexStrs == null || indexStrs.length() == 0) {
			return "";
		}
		String[] indexStrArray = indexStrs.split(",");
		for (String indexStr : indexStrArray) {
			if (indexStr.contains(indexCode)) {
				String[] splStrs = indexStr.split("-");
				if (splStrs != null && splStrs.length >= 3) {
					indexName = splStrs[1];
				}
				break;
			}
		}
		
		return indexName;
	}
	
	/**
	 * Protected, so a subclass can change what the withdraw button does. By default it shows the
	 * confirmation dialog.
	 */
	protected void onCancelClick(MaidanData data) {
		// 弹出确认取消埋单框
		confirmCancel(data);
	}
	
	/**
	 * 取消埋单
	 */
	private void confirmCancel(final MaidanData data) {
		WinnerUtils.showWarningDialogWithListener(context,
				"确认取消埋单?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消埋单
						YmdStatusPacket packet = new YmdStatusPacket();
						packet.setYmdId(data.getYmd_id());
						packet.setYmdStatus("5");
						packet.send(new HsHandler() {
							@Override
							public void onMessage(Message m) {
								// Replies without a ResponseMessage are ignored, and neither the
								// list nor the listener hears about them.
								if(m.obj==null||!(m.obj instanceof ResponseMessage)){
									return;
								}
								ResponseMessage resp=(ResponseMessage)m.obj;
								
								if (resp.getReturnCode() == 0) {
									WinnerUtils.showToast("取消埋单请求已发送");
									// The removal is posted through the handler, so the items list
									// and notifyDataSetChanged are changed by that queued task,
									// not inside the reply callback.
									post(new Runnable() {
										@Override
										public void run() {
											// Removal relies on the same MaidanData instance still
											// being in getItems(). After the list is reloaded with
											// new objects, the call removes nothing.
											getItems().remove(data);
											notifyDataSetChanged();
											if(listener!=null){
												listener.onResult(0, "取消埋单失败");
											}
										}
									});
								} else {
									if(listener!=null){
										listener.onResult(-1, "取消埋单失败");
									}
								}
							}

							// Left empty, so the end of the request triggers nothing here.
							@Override
							public void onRequestEnd() {
								
							}
						});
					}
				});
	}
	
	
	public boolean getShowDate() {
		return showDate;
	}
	
	public boolean getExpanded() {
		return expanded;
	}

	public boolean getShowWithdraw() {
		return showWithdraw;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}
	
	/**
	 * When true, getView shows every detail row, hides the expand icon and detaches the header
	 * click, so cards can no longer be collapsed.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	/**
	 * Only matters while expanded. Collapsed cards show the withdraw area only after being
	 * expanded by a tap, and only for CANCELING or STARTED orders.
	 */
	public void setShowWithdraw(boolean showWithdraw) {
		this.showWithdraw = showWithdraw;
	}
	
	/**
	 * Pass null to stop receiving cancel results. Both reply branches check for null before
	 * calling it.
	 */
	public void setListener(ResultCallback<String> listener) {
		this.listener = listener;
	}
	
}

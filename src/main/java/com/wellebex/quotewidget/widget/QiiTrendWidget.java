/*
 * A horizontal composite view that pairs an intraday trend chart with a side panel showing a
 * bid/offer ladder, a list of trade ticks, or both. initView inflates the layout, binds the child
 * views, builds a two-button tab bar whose click listener switches between showBidOffer and
 * showDealDetail, and applies optional colors. setRealtimeViewModel and setTickViewModel both pick
 * the layout by whether the stock is a future. Futures hide the tab bar and the first container
 * and show the second container with the ladder and the tick list together; other stocks show the
 * tabbed first container. The tick list and its empty-state text are built once, on first use, and
 * moved between the two containers; TickAdapter renders rows using the stock and lot size of the
 * last TickViewModel set.
 */
package com.wellebex.quotewidget.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;

/**
 * 分时走势封装视图
 */
public class QiiTrendWidget extends LinearLayout implements ITrendWidget
{
	/**
	 * The chart itself; the trend setters and the trend event setter delegate straight to it.
	 */
	private QwTrendViewTouchable	mQwTrendView;
	private QiiButtonGroup			mTabbar;
	/**
	 * mBidOfferListWidget is the ladder shown by the tab bar; mBidOfferListWidget2 is shown only
	 * in the futures layout. setRealtimeViewModel gives both the same model.
	 */
	private QiiStockBidOfferListWidget mBidOfferList, mBidOfferListWidget, mBidOfferListWidget2;
	/**
	 * Stays null until showDealDetail or showDealDetail2 first runs, so code that reads it must
	 * check for null. One instance serves both containers.
	 */
	private CanScrollInScrollViewListView mTradeDetailList;
	/**
	 * mContainer holds the tabbed panel for non-futures and mContainer2 the futures panel. Only
	 * one is visible after a model is set.
	 */
	private FrameLayout				mContainer,mContainer2;
	/**
	 * Created together with mTradeDetailList and shown instead of it while the adapter has no
	 * rows.
	 */
	private TextView				mNoData;
	private View.OnClickListener	mOnTabChangeListener;
	private RelativeLayout rela_qgroup;
	/**
	 * Defaults kept when the constructor passes Integer.MIN_VALUE. mBgColor is copied onto the
	 * tick list only when that list is created.
	 */
	private int						mBgColor			= 0xFFF6F6F6;
	private int						mDivideLineColor	= 0xFFF4F4F4;
	private TickAdapter				mTickAdapter;
	private TickViewModel			mTickViewModel;
	private LinearLayout linear_line;
	
	/**
	 * Optional; while null, scroll start and stop events from the tick list are dropped.
	 */
	private OnTradeDetailScrollListener mOnTradeDetailScroll;

	/**
	 * Integer.MIN_VALUE is the sentinel for keeping defaults; initView passes the font values to
	 * the tab bar unchanged.
	 */
	public QiiTrendWidget(Context context)
	{
		super(context, null);
		initView(context, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/**
	 * Pass Integer.MIN_VALUE for any argument to keep its default. A color whose int value equals
	 * Integer.MIN_VALUE cannot be set this way, because it reads as unset.
	 */
	public QiiTrendWidget(Context context, int nomalfont, int selectedfont, int bgcolor, int dividecolor)
	{
		super(context);
		initView(context, nomalfont, selectedfont, bgcolor, dividecolor);
	}
	
	public QiiTrendWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
	public QwTrendViewTouchable getmQwTrendView()
	{
		return mQwTrendView;
	}

	/**
	 * 设置走势图数据模型
	 * 
	 * @param viewModel
	 *            数据模型
	 */
	@Override
	public void setTrendViewModel(TrendViewModel viewModel)
	{
		mQwTrendView.setTrendViewModel(viewModel);
	}

	@Override
	public void setRealtimeViewModel(ViewModel model)
	{

		// Null models and models that are not RealtimeViewModel are ignored, leaving the current
		// layout unchanged.
		if (model != null)
		{
			if (model instanceof RealtimeViewModel)
			{
				RealtimeViewModel realtimeModel = (RealtimeViewModel) model;
				// Futures layout: the tab bar is hidden and the second container shows the tick
				// list and the second ladder side by side.
				if (QWQuoteBase.isFuture(realtimeModel.getStock()))
				{
					rela_qgroup.setVisibility(View.GONE);
					mContainer.setVisibility(View.GONE);
					mContainer2.setVisibility(View.VISIBLE);
					linear_line.setVisibility(View.VISIBLE);
					
					
					mBidOfferListWidget2.setVisibility(View.VISIBLE);
					showDealDetail2();
					showBidOffer2();
				}
				else
				{
					mContainer.setVisibility(View.VISIBLE);
					mContainer2.setVisibility(View.GONE);
					
					rela_qgroup.setVisibility(View.VISIBLE);
					linear_line.setVisibility(View.GONE);
					mBidOfferListWidget2.setVisibility(View.GONE);
					// Resets the first tab's label for non-futures; the tick list keeps its
					// current visibility until a tab is clicked.
					mTabbar.setButtonText("五档", R.id.hlsdlg_qii_bar_bid_offer_button);
				}
				
				// Both ladders get the model whichever one is visible, so the hidden one is
				// current if the layout switches later.
				mBidOfferListWidget.setData(realtimeModel);
				mBidOfferListWidget2.setData(realtimeModel);
			}
		}
	}
	/**
	 * Handler for any tab other than the detail one. The null checks cover the case where the
	 * detail tab has never been opened.
	 */
	protected void showBidOffer()
	{
		if(mTradeDetailList!=null)
		{
			mTradeDetailList.setVisibility(View.GONE);

		}
		
		if(mNoData!=null)
		{
			
			mNoData.setVisibility(View.GONE);
		}
		
		mBidOfferListWidget.setVisibility(View.VISIBLE);
	}
	
	protected void showBidOffer2()
	{
		mBidOfferListWidget2.setVisibility(View.VISIBLE);
	}

	@TargetApi(11) 
	protected void showDealDetail()
	{

		// Hides the ladder first because in the tabbed panel only one of ladder or deals is shown.
		mBidOfferListWidget.setVisibility(View.GONE);
		// The list and the "no deals" text are built only once. They share one field with
		// showDealDetail2, so later calls move them into this method's container and toggle
		// visibility.
		if (mTradeDetailList == null)
		{
			
			mTradeDetailList = new CanScrollInScrollViewListView(getContext());
			mTradeDetailList.setCacheColorHint(0);
			mTradeDetailList.setSelector(android.R.color.transparent);
			mTradeDetailList.setBackgroundColor(mBgColor);
			ColorDrawable dividerColor = new ColorDrawable();
			dividerColor.setColor(mDivideLineColor);
			mTradeDetailList.setDivider(dividerColor);
			mTradeDetailList.setDividerHeight(1);

			mTradeDetailList.setAdapter(mTickAdapter);

			mTradeDetailList.setVerticalScrollBarEnabled(false);
			mNoData = new TextView(getContext());

			mNoData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			mNoData.setText("暂无成交");
			mNoData.setGravity(Gravity.CENTER);
			
			// The adapter may already hold rows set before the list existed, so the list starts
			// scrolled to its last row.
			if(mTickAdapter!=null&&mTickAdapter.getCount()!=0)
			{
				mTradeDetailList.setSelection(mTickAdapter.getCount()-1);
			}
			
			mContainer.addView(mTradeDetailList);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  
					FrameLayout.LayoutParams.MATCH_PARENT);
			// The text is added after the list, so it draws on top of it inside the FrameLayout.
			mContainer.addView(mNoData);
			
			// 滑动监听
			mTradeDetailList.setOnScrollingListener(new CanScrollInScrollViewListView.OnScrollingListener()
			{

				@Override
				public void startScrolling()
				{
					if (mOnTradeDetailScroll != null)
					{
						mOnTradeDetailScroll.startscroll();
					}
				}

				@Override
				public void stopScrolling()
				{
					if (mOnTradeDetailScroll != null)
					{
						mOnTradeDetailScroll.stopscroll();
					}
				}
			});
		}

		
		// The list may have been created under mContainer2, so it is moved here before its
		// visibility is set.
		moveTradeDetailTo(mContainer);
		// With no adapter or no rows, the text replaces the list; otherwise the list is shown and
		// jumps to its last row.
		if(mTickAdapter==null||mTickAdapter.getCount()==0)
		{
			mNoData.setVisibility(View.VISIBLE);
			mTradeDetailList.setVisibility(View.GONE);
			
		}
		else
		{
			mNoData.setVisibility(View.GONE);
			mTradeDetailList.setVisibility(View.VISIBLE);
			mTradeDetailList.setSelection(mTickAdapter.getCount()-1);
		}
	}
	
	
	/**
	 * Same lazy build and visibility switch as showDealDetail but hosted in mContainer2. It leaves
	 * mBidOfferListWidget2 visible because the futures panel shows ladder and deals together.
	 */
	protected void showDealDetail2()
	{

		if (mTradeDetailList == null)
		{
			mTradeDetailList = new CanScrollInScrollViewListView(getContext());
			mTradeDetailList.setCacheColorHint(0);
			mTradeDetailList.setSelector(android.R.color.transparent);
			mTradeDetailList.setBackgroundColor(mBgColor);
			ColorDrawable dividerColor = new ColorDrawable();
			dividerColor.setColor(mDivideLineColor);
			mTradeDetailList.setDivider(dividerColor);
			mTradeDetailList.setDividerHeight(1);

			mTradeDetailList.setAdapter(mTickAdapter);

			mTradeDetailList.setVerticalScrollBarEnabled(false);
			mNoData = new TextView(getContext());

			mNoData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			mNoData.setText("暂无成交");
			mNoData.setGravity(Gravity.CENTER);
			
			if(mTickAdapter!=null&&mTickAdapter.getCount()!=0)
			{
				mTradeDetailList.setSelection(mTickAdapter.getCount()-1);
			}
			
			mContainer2.addView(mTradeDetailList);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  
					FrameLayout.LayoutParams.MATCH_PARENT);
			mContainer2.addView(mNoData);
			
			// 滑动监听
			mTradeDetailList.setOnScrollingListener(new CanScrollInScrollViewListView.OnScrollingListener()
			{

				@Override
				public void startScrolling()
				{
					if (mOnTradeDetailScroll != null)
					{
						mOnTradeDetailScroll.startscroll();
					}
				}

				@Override
				public void stopScrolling()
				{
					if (mOnTradeDetailScroll != null)
					{
						mOnTradeDetailScroll.stopscroll();
					}
				}
			});
		}

		
		moveTradeDetailTo(mContainer2);
		if(mTickAdapter==null||mTickAdapter.getCount()==0)
		{
			mNoData.setVisibility(View.VISIBLE);
			mTradeDetailList.setVisibility(View.GONE);
			
		}
		else
		{
			mNoData.setVisibility(View.GONE);
			mTradeDetailList.setVisibility(View.VISIBLE);
			mTradeDetailList.setSelection(mTickAdapter.getCount()-1);
		}
	}

	
	
	
	/**
	 * Precondition: the list and the text both exist and have parents. They are moved as a pair
	 * and in the same order, so the text stays above the list.
	 */
	private void moveTradeDetailTo(FrameLayout container)
	{
		if (mTradeDetailList.getParent() != container)
		{
			((ViewGroup) mTradeDetailList.getParent()).removeView(mTradeDetailList);
			((ViewGroup) mNoData.getParent()).removeView(mNoData);
			container.addView(mTradeDetailList);
			container.addView(mNoData);
		}
	}

	private void initView(Context context, int nomalfont, int selectedfont, int bgcolor, int dividecolor)
	{
		// 初始化视图树
		setOrientation(LinearLayout.HORIZONTAL);

		// Attaching the layout to this view lets the findViewById calls below find its children.
		inflate(context, R.layout.hlsdb_widget_trend, this);
		mQwTrendView = (QwTrendViewTouchable) findViewById(R.id.hlsdb_quote_trend_view);
		
		mContainer = (FrameLayout) findViewById(R.id.quote_bidoffer_deal_widget);
		mBidOfferListWidget = (QiiStockBidOfferListWidget) findViewById(R.id.quote_bid_offer_view);
		
		mContainer2 = (FrameLayout) findViewById(R.id.quote_bidoffer_deal_widget2);
		mBidOfferListWidget2 = (QiiStockBidOfferListWidget) findViewById(R.id.quote_bid_offer_view2);
		mTabbar = (QiiButtonGroup) findViewById(R.id.qii_bid_offer_bar);
		rela_qgroup = (RelativeLayout) findViewById(R.id.rela_qgroup);
		linear_line = (LinearLayout) findViewById(R.id.linear_line);

		// 添加五档、明细TAB栏
		mTabbar.setButtonBackgroundResId(R.drawable.hlsdlg_selector_tabbar_transparent_btn);

		mTabbar.addButton("五档", R.id.hlsdlg_qii_bar_bid_offer_button, R.style.hlsdlg_qii_quote_bar_nomal_value,
				nomalfont, selectedfont);
		mTabbar.addButton("明细", R.id.hlsdlg_qii_bar_deal_detail_button, R.style.hlsdlg_qii_quote_bar_nomal_value,
						nomalfont, selectedfont);

		mTabbar.setOnButtonClick(mOnTabChangeListener);

		// Created before any list exists, so the lazily built list can bind to it at once.
		mTickAdapter = new TickAdapter(getContext());

		mOnTabChangeListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Any id other than the detail button falls back to the bid/offer view.
				int id = v.getId();

				if (R.id.hlsdlg_qii_bar_deal_detail_button == id)
				{
					showDealDetail();
				}
				
				else
				{
					showBidOffer();
				}
			}
		};

		mTabbar.setOnButtonClick(mOnTabChangeListener);


		// Only the first container gets bgcolor directly; the tick list picks up mBgColor when it
		// is built, so a color set here also reaches it.
		if (bgcolor != Integer.MIN_VALUE)
		{
			this.mBgColor = bgcolor;
			mContainer.setBackgroundColor(bgcolor);
		}

		if (dividecolor != Integer.MIN_VALUE)
		{
			this.mDivideLineColor = dividecolor;
			mTabbar.setBackgroundColor(dividecolor);
			// The ladders receive mBgColor, which is either the default or the bgcolor given, but
			// only when a divider color was passed.
			mBidOfferListWidget.setBackgroundColor(mBgColor);
			mBidOfferListWidget2.setBackgroundColor(mBgColor);
		}
	}

	/**
	 * 设置成交明细的数据模型
	 * 
	 * @param tickViewModel
	 *            成交明细数据
	 */
	public void setTickViewModel(TickViewModel tickViewModel)
	{
		// getView reads this model later, so it must be set before rows render. A null argument
		// fails on the next line.
		mTickViewModel = tickViewModel;
		mTickAdapter.setItems(mTickViewModel.getDealDetailsData().getDealDetails());
		mTickAdapter.notifyDataSetChanged();
		 
		// Same layout switch as setRealtimeViewModel; in the futures case it also refreshes the
		// tick list's visibility for the new row count.
		if(QWQuoteBase.isFuture(mTickViewModel.getStock()))
		{
			
			rela_qgroup.setVisibility(View.GONE);
			mContainer.setVisibility(View.GONE);
			mContainer2.setVisibility(View.VISIBLE);
			linear_line.setVisibility(View.VISIBLE);
			mBidOfferListWidget2.setVisibility(View.VISIBLE);
			showDealDetail2();
			showBidOffer2();
		}
		else
		{
			mContainer.setVisibility(View.VISIBLE);
			mContainer2.setVisibility(View.GONE);
			
			rela_qgroup.setVisibility(View.VISIBLE);
			linear_line.setVisibility(View.GONE);
			mBidOfferListWidget2.setVisibility(View.GONE);
			mTabbar.setButtonText("五档", R.id.hlsdlg_qii_bar_bid_offer_button);
		}
	}

	/**
	 * 是否把轴绘制的视图以内（即把坐标和背景补齐整个视图）
	 * 
	 * @param drawAxisInside
	 */
	public void setIsDrawAxisInside(boolean drawAxisInside)
	{
		mQwTrendView.setIsDrawAxisInside(drawAxisInside);
	}

	/**
	 * Also invalidates the chart child, which may not be redrawn by the parent call alone.
	 */
	@Override
	public void invalidate()
	{
		super.invalidate();
		if (mQwTrendView != null)
			mQwTrendView.invalidate();
	}

	public QiiStockBidOfferListWidget getBidOfferList()
	{
		return this.mBidOfferListWidget;
	}


	/**
	 * Adapter over the tick list; setItems keeps the caller's list reference. getView reads the
	 * stock and lot size from the outer mTickViewModel.
	 */
	class TickAdapter extends BaseAdapter
	{
		private LayoutInflater	inflater;
		private ArrayList<StockTickItem> items;

		public TickAdapter(Context ctx)
		{
			inflater = LayoutInflater.from(ctx);
		}

		public void setItems(ArrayList<StockTickItem> items)
		{
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// A null list counts as zero rows, which the show methods use to pick the empty-state
			// text.
			if (items == null)
				return 0;

			return items.size();
		}

		public StockTickItem getStockTickItem(int position)
		{
			return (items == null ? null : items.get(position));
		}

		@Override
		public Object getItem(int position)
		{
			return getStockTickItem(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder when given, and inflates a new row with a holder
		 * otherwise.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			if (items == null)
			{
				return null;
			}
			final StockTickItem tickItem = items.get(position);

			if (convertView == null)
			{
				view = inflater.inflate(R.layout.hlsdlg_qii_widget_deal_detail_item, null);
				ViewHolder holder = new ViewHolder();
				holder.timeView = (TextView) view.findViewById(R.id.quote_deal_time);
				holder.priceView = (TextView) view.findViewById(R.id.quote_deal_price);
				holder.volumeView = (TextView) view.findViewById(R.id.quote_deal_volume);
				view.setTag(holder);
			}
			else
			{
				view = convertView;
			}

			ViewHolder holder = (ViewHolder) view.getTag();

			Stock stock = mTickViewModel.getStock();

			// 价格
			float price = tickItem.getPrice();
			holder.priceView.setText(QWFormatUtils.formatPrice(stock, price));

			// 时间
			long minutes = tickItem.getMinutes() / 100000;
			StringBuilder minuteBuilder = new StringBuilder();
			if (minutes != 0)
			{
				minuteBuilder.append(minutes);
				while (minuteBuilder.length() < 3)
				{
					minuteBuilder.insert(0, '0');
				}
				minuteBuilder.insert(minuteBuilder.length() - 2, ":");
			}
			holder.timeView.setText(minuteBuilder.toString());

			// 成交量
			if (QWQuoteBase.isFuture(stock))
			{
				holder.volumeView.setText(QWFormatUtils.formatBigNumber(tickItem.getTotalVolume()));
			}
			else
			{
				// 每手股数，避免除以0
				float stocksPerHand = mTickViewModel.getStocksPerHand();
				// A lot size at or below 0.001 is replaced by 100 to avoid dividing by zero. For
				// example, 2500 with lot size 0 shows formatBigNumber(25).
				if (stocksPerHand <= 0.001)
				{
					stocksPerHand = 100;
				}

				holder.volumeView.setText(QWFormatUtils.formatBigNumber(tickItem.getTotalVolume() / stocksPerHand));
			}

			// UI颜色
			int textColor = QWColorUtils.getColor(price, stock.getPreClosePrice());
			holder.priceView.setTextColor(textColor);

			// Trade flag 0 colors the volume green; any other value colors it red.
			if (tickItem.getTradeFlag() == 0)
			{
				holder.volumeView.setTextColor(QWColorUtils.COLOR_GREEN);
			}
			else
			{
				holder.volumeView.setTextColor(QWColorUtils.COLOR_RED);
			}

			return view;
		}

		class ViewHolder
		{
			TextView	timeView;
			TextView	priceView;
			TextView	volumeView;
		}
	}
	
	/**
	 * The event handler is passed straight to the chart view.
	 */
	public void setTrendEvent(QwTrendViewTouchable.ITrendEvent iEvent)
	{
		mQwTrendView.setTrendEvent(iEvent);
	}
	
	public QwTrendViewTouchable getTrendView()
	{
		return this.mQwTrendView;
	}
	
	/**
	 * 设置明细滑动代理
	 */
	public void setmOnTradeDetailScrollListener(OnTradeDetailScrollListener listener)
	{
		// May be set at any time; the scroll callbacks read the field on each event.
		mOnTradeDetailScroll = listener;
	}
	
	/**
	 * Returns null until a detail view has been shown.
	 */
	public CanScrollInScrollViewListView getTradeDetailList()
    {

		return mTradeDetailList;
	}

	/**
	 * Receives scroll start and stop events from the tick list, for example so an outer scroll
	 * container can react.
	 */
	public interface OnTradeDetailScrollListener
	{
		void startscroll();
		
	    void stopscroll();
	}

}

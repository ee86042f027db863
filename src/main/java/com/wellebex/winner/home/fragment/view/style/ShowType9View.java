/*
 * A home-page list row that shows a category header (icon and name) above a grid of stock items,
 * each with a policy name, stock name, code and a coloured change-rate badge. The constructors
 * inflate the layout and attach one ContentAdapter to the grid. bindData then swaps in a data item
 * and its neighbouring categories and refreshes both the header and the grid. The header and the
 * divider are shown or hidden by comparing category ids with the head and previous categories.
 * Every click, on the header or on an item, goes through sendEvent to open a routed page with that
 * item's URL.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.homenative.model.ContentListData9;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.ShowType9Data;
import com.wellebex.winner.views.InsideGridView;
import com.squareup.picasso.Picasso;

public class ShowType9View extends LinearLayout {

	/**
	 * When its id equals this row's category id, the whole category header is hidden.
	 */
	protected HomeItemCategoryData headCategory;
	/**
	 * Category of the preceding row; when its id matches this row's, the divider is hidden.
	 */
	protected HomeItemCategoryData prevCategory;
	private Context context;
	private View rootView;

	private ShowType9Data data;
	private LinearLayout categoryLayout;
	private ImageView categoryIcon;
	private TextView categoryName;
	InsideGridView contentGrid;
	private View divider;

	ContentAdapter contentAdapter;

	public ShowType9View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ShowType9View(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * data must be set before updateCategory, which reads its category id; the adapter then gets
	 * the new content list and redraws the grid.
	 */
	public void bindData(int index, HomeItemCategoryData headCategory, final ShowType9Data item, HomeItemCategoryData prevCategory) {
		this.data = item;
		this.headCategory = headCategory;

		this.prevCategory = prevCategory;
		updateCategory();

		contentAdapter.setItems(item.getContentList());
		contentAdapter.notifyDataSetChanged();

	}

	private void initView() {

		// Inflating with this view as root attaches the layout to this LinearLayout, so rootView
		// is this view itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.item_home_type9, this);
		// Must run after rootView is assigned, because the lookups start from it.
		initViews();
		contentGrid = (InsideGridView) rootView.findViewById(R.id.contentList);
		contentAdapter = new ContentAdapter(context);
		contentGrid.setAdapter(contentAdapter);
	}

	protected void initViews() {
		categoryLayout = (LinearLayout) rootView.findViewById(R.id.category_layout);
		categoryIcon = (ImageView) categoryLayout.findViewById(R.id.categoryIcon);
		categoryName = (TextView) categoryLayout.findViewById(R.id.categoryName);
		divider = rootView.findViewById(R.id.list_item_divider);
	}

	protected void updateCategory() {
		// A row in the same category as the row before it drops its divider, so a run of such rows
		// reads as one group.
		if (prevCategory != null && prevCategory.getCategoryId() == data.getCategoryId()) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		// Hiding the header also skips the icon load and listener setup, so any listeners set by
		// an earlier bind stay attached to the hidden views.
		if (headCategory != null && headCategory.getCategoryId() == data.getCategoryId()) {
			categoryLayout.setVisibility(View.GONE);
		} else {
			categoryLayout.setVisibility(View.VISIBLE);
			String iconUrl = data.getCategoryIcon();

			Picasso.with(context).load(iconUrl).into(categoryIcon);

			categoryName.setText(data.getCategoryName());
			// Both listeners read the data field when clicked, not when bound, so a rebound row
			// opens the category of its latest data.
			categoryIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final String categroyHsUrl = data.getCategroyHsUrl();
					sendEvent("sts_event_home_generality_class?", categroyHsUrl);
				}
			});
			categoryName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final String categroyHsUrl = data.getCategroyHsUrl();
					sendEvent("sts_event_home_generality_class?", categroyHsUrl);
				}
			});
		}

	}

	/**
	 * Packs the target URL, event type and the bound data's show type into an Intent and routes it
	 * to "home_channel_forward"; it needs data to be bound first.
	 */
	private void sendEvent(String eventType, String channelEvent) {
		final Intent intent = new Intent();
		intent.putExtra("home_channel_evt", channelEvent);
		intent.putExtra("umeng_event_type", eventType);
		intent.putExtra("umeng_event_id", data.getIndexShowType());
		PageRouter.openPageWithIntent(context, "home_channel_forward", intent);
	}

	/**
	 * Item storage and getItem come from BaseListAdapter; getView reuses rows through a holder
	 * kept in each view's tag.
	 */
	private class ContentAdapter extends BaseListAdapter<ContentListData9> {

		public ContentAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// New rows are inflated without a parent and tagged with a holder, so recycled rows
			// skip the four lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_home_type9_item, null);
				holder = new ItemHolder();
				holder.policyName = (TextView) convertView.findViewById(R.id.policyName);
				holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
				holder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			final ContentListData9 listData = getItem(position);
			holder.policyName.setText(listData.getPolicyName());
			holder.stockName.setText(listData.getStockName());
			holder.stockCode.setText(listData.getStockCode());

			double changeRate = listData.getChangeRate();
			int resId = 0;
			String changeRateStr = "";
			// A rate of 0 gives a gray "0%", 1.5 gives a red "+1.5%", and -2.3 gives a green
			// "-2.3%", with the minus sign coming from the double's own text. NaN matches no
			// branch, which leaves resId 0 and empty text.
			if (changeRate == 0.0) {
				resId = R.drawable.new_gray_cir_button_bg;
				changeRateStr = "0%";
			} else if (changeRate > 0.0) {
				resId = R.drawable.new_red_cir_button_bg;
				changeRateStr = "+" + changeRate + "%";
			} else if (changeRate < 0.0) {
				resId = R.drawable.new_green_cir_button_bg;
				changeRateStr = changeRate + "%";
			}
			holder.changeRate.setBackgroundResource(resId);
			holder.changeRate.setText(changeRateStr);
			// The listener is replaced on every bind, so a recycled row opens the URL of the item
			// it now shows.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sendEvent("sts_event_home_class_model?", listData.getItemHsUrl());
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches the four text views of one grid row.
	 */
	class ItemHolder {
		TextView policyName;
		TextView stockName;
		TextView stockCode;
		TextView changeRate;
	}

}

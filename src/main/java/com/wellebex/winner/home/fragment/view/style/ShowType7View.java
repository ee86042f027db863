/*
 * Renders a home-feed item of show type 7: an optional category header, a content line with
 * current and weekly profit, a list of trade rows, and an optional user block. The constructors
 * inflate item_home_type7 and cache each section's views once. setData then stores the item and
 * its neighbouring categories and binds the sections. bindCategory must run before bindProfit,
 * because bindProfit reads the header's visibility. Taps are routed through trackEvent, which
 * opens the home_channel_forward page with the target URL and event details as extras.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.homenative.model.ContentListData7;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.ShowType7Data;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowType7View extends LinearLayout {

	// style type7
	View commentLayout;
	CircleImageView portraitView;
	TextView aliasView;
	TextView pointView;

	TextView contentView;
	View contentDivider;
	TextView currProfitView;
	TextView weekProfitView;

	LinearLayout contentListLayout;

	private View rootView;

	private ShowType7Data data;

	/**
	 * When this category has the same ID as the item's own category, the header is hidden, so a
	 * run of items in one category shares a single header.
	 */
	protected HomeItemCategoryData previousCategory;

	/**
	 * When this category has the same ID as the item's own category, the bottom divider is hidden.
	 */
	protected HomeItemCategoryData nextCategory;


	private LinearLayout categoryLayout;
	private ImageView categoryIcon;
	private TextView categoryName;
	private View divider;
	/**
	 * Used for inflation, Picasso loading and page routing.
	 */
	private Context context;

	public ShowType7View(Context context) {
		super(context);
		this.context = context;
		// Views are inflated and found once here; setData only rebinds them.
		initLayout();
	}

	public ShowType7View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	/**
	 * 设置ShowType7View的数据,
	 * 
	 * @param position
	 *            位置.
	 * @param category
	 *            分类.
	 * @param data
	 *            子Item数据.
	 * @param nextData
	 *            下一个Item类型.
	 */
	public void setData(int position, HomeItemCategoryData category,
			ShowType7Data data, HomeItemCategoryData nextData) {
		// The category argument is stored as the previous category and nextData as the next one;
		// position is unused.
		this.data = data;
		this.previousCategory = category;
		this.nextCategory = nextData;

		// Order matters: bindProfit sets the content divider from categoryLayout's visibility,
		// which bindCategory sets.
		bindCategory();
		bindProfit();
		bindContentList();
		bindComment();
	}

	/**
	 * 初始化布局控件.
	 */
	private void initLayout() {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_home_type7,
				this);
		findCategoryViews();
		findProfitViews();
		findContentList();
		findCommentViews();
	}

	/**
	 * 加载分类布局列表.
	 */
	protected void findCategoryViews() {
		categoryLayout = (LinearLayout) rootView.findViewById(R.id.category_layout);
		categoryIcon = (ImageView) categoryLayout
				.findViewById(R.id.categoryIcon);
		categoryName = (TextView) categoryLayout
				.findViewById(R.id.categoryName);
		divider = rootView.findViewById(R.id.list_item_divider);
	}

	/**
	 * 绑定分类列表数据.
	 */
	protected void bindCategory() {
		// A null next category keeps the divider visible; only a matching category ID hides it.
		if (nextCategory != null && nextCategory.getCategoryId() == data.getCategoryId()) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		// The icon, name and click handlers are set only when the header is shown; a hidden header
		// keeps its earlier contents.
		if (previousCategory != null
				&& previousCategory.getCategoryId() == data.getCategoryId() ) {
			categoryLayout.setVisibility(View.GONE);
		} else {
			categoryLayout.setVisibility(View.VISIBLE);
			String url = data.getCategoryIcon();
			Picasso.with(context).load(url).into(categoryIcon);
			categoryName.setText(data.getCategoryName());
			// The icon and the name both fire the same generality-class event with the category
			// URL.
			categoryIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = data.getCategroyHsUrl();
					trackEvent("sts_event_home_generality_class?", url);
				}
			});
			categoryName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = data.getCategroyHsUrl();
					trackEvent("sts_event_home_generality_class?", url);
				}
			});
		}
	}

	/**
	 * Puts the URL, the event key and the item's show type into an Intent and opens the
	 * home_channel_forward page with it. It reads data at call time, so setData must have run
	 * first.
	 */
	private void trackEvent(String eventType, String eventUrl) {
		Intent intent = new Intent();
		intent.putExtra("home_channel_evt", eventUrl);
		intent.putExtra("umeng_event_type", eventType);
		intent.putExtra("umeng_event_id", data.getIndexShowType());
		PageRouter.openPageWithIntent(context, "home_channel_forward", intent);
	}

	/**
	 * 加载用户基本信息布局列表
	 */
	protected void findCommentViews() {
		commentLayout = rootView.findViewById(R.id.comment_layout);
		portraitView = (com.wellebex.winner.views.CircleImageView) commentLayout
				.findViewById(R.id.portraitUrl);
		aliasView = (TextView) commentLayout.findViewById(R.id.userAlias);
		pointView = (TextView) commentLayout.findViewById(R.id.pointNum);
	}

	/**
	 * 绑定用户基本信息数据
	 */
	protected void bindComment() {
		// A point count of -1 hides the whole user block; any other value, including 0, shows the
		// portrait, alias and count.
		if (data.getPointNum() != -1) {
			commentLayout.setVisibility(View.VISIBLE);
			String url = data.getPortraitUrl();
			Picasso.with(context).load(url).into(portraitView);
			aliasView.setText(data.getUserAlias());
			pointView.setText(String.valueOf(data.getPointNum()));
		} else {
			commentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载收益信息布局列表
	 */
	private void findProfitViews() {
		contentView = (TextView) rootView.findViewById(R.id.content);
		contentDivider = rootView.findViewById(R.id.content_divider);
		currProfitView = (TextView) rootView.findViewById(R.id.currProfit);
		weekProfitView = (TextView) rootView.findViewById(R.id.weekProfit);
	}

	/**
	 * 绑定收益信息数据
	 */
	private void bindProfit() {
		// With no content text, the divider still shows under a visible header and is hidden with
		// a hidden header; with content text it is always shown.
		if (WinnerUtils.isBlankString(data.getContent())) {
			contentView.setVisibility(View.GONE);
			if (categoryLayout.getVisibility() == View.VISIBLE) {
				contentDivider.setVisibility(View.VISIBLE);
			} else {
				contentDivider.setVisibility(View.GONE);
			}
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(data.getContent());
			contentDivider.setVisibility(View.VISIBLE);
		}

		currProfitView
				.setText(NumberFormatter.formatPercentCompact(data.getCurrProfit()));
		// Zero or positive profit gets the opaque ARGB colour 0xFFf15a4a and negative profit gets
		// 0xFF0db789; each row's profit uses the same split below.
		int color = data.getCurrProfit() >= 0 ? 0xFFf15a4a : 0xFF0db789;
		currProfitView.setTextColor(color);

		weekProfitView
				.setText(NumberFormatter.formatPercentCompact(data.getWeekProfit()));
		color = data.getWeekProfit() >= 0 ? 0xFFf15a4a : 0xFF0db789;
		weekProfitView.setTextColor(color);
	}

	/**
	 * 加载内容列表
	 */
	private void findContentList() {
		contentListLayout = (LinearLayout) rootView
				.findViewById(R.id.contentList);
	}

	/**
	 * 绑定内容列表数据
	 */
	private void bindContentList() {
		// Rows are cleared first so that repeated binds do not stack new rows on top of earlier
		// ones.
		contentListLayout.removeAllViews();
		// The whole list shares one click target, which fires the class-model event with the item
		// URL.
		contentListLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trackEvent("sts_event_home_class_model?", data.getItemHsUrl());
			}
		});

		// getContentList must not be null; an empty list leaves the container with no rows.
		for(int i=0; i<data.getContentList().size();i++) {
			ContentListData7 item = data.getContentList().get(i);
			// Inflated with no parent, the row's root XML layout attributes are not turned into
			// LayoutParams, so addView gives it the container's defaults.
			LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.item_home_type7_item, null);

			TextView directionView = (TextView) itemLayout
					.findViewById(R.id.direction);
			// The green drawable, green colour resource and 减 are defaults that only direction 1
			// or 3 replaces; e.g. direction 2 or 0 keeps all three.
			int bg = R.drawable.border_round_bg_green;
			int color = R.color._0db789;
			String direction = "减";
			// 方向1为建仓, 3为加仓, 其余为减仓
			if(item.getDirection() == 1
					|| item.getDirection() == 3) {
				bg = R.drawable.border_round_bg_red;
				color = R.color._f15a4a;
				direction = item.getDirection() == 1 ? "建" : "加";
			}
			directionView.setBackgroundResource(bg);
			directionView.setText(direction);
			// Here color holds a resource ID resolved through getResources; further down the same
			// variable is reused for a raw ARGB value.
			directionView.setTextColor(getResources().getColor(color));

			TextView timeView = (TextView) itemLayout.findViewById(com.wellebex.quotationbase.R.id.time);
			// getTime is passed to Date as milliseconds since the epoch and is shown as 24-hour
			// hour and minute in the device's default time zone.
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			String timeStr = df.format(new Date(item.getTime()));
			timeView.setText(timeStr);

			TextView stockNameView = (TextView) itemLayout.findViewById(R.id.stockName);
			stockNameView.setText(item.getStockName());

			TextView stockCodeView = (TextView) itemLayout.findViewById(R.id.stockCode);
			stockCodeView.setText(item.getStockCode());

			TextView profitView = (TextView) itemLayout.findViewById(R.id.currProfit);
			profitView.setText(NumberFormatter.formatPercentCompact(item.getCurrProfit()));
			color = item.getCurrProfit() >= 0 ? 0xFFf15a4a : 0xFF0db789;
			profitView.setTextColor(color);
			contentListLayout.addView(itemLayout);
		}

	}
}

/*
 * Shows a home feed item made of a time-stamped line of text under a category header, which
 * appears only at the start of a run of items with the same category. The constructors inflate the
 * layout and find the views. setData then stores the item and the categories of the items before
 * and after it, and binds the header and divider before the text. Taps on the text or on the
 * header go through trackEvent, which packs a URL, an event name and the item's show type into an
 * Intent for the router.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.ShowType6Data;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页类型6的item: 时间+内容.
 * 
 */
public class ShowType6View extends LinearLayout {

	// style type6
	TextView contentView;

	private View rootView;

	private ShowType6Data data;

	/**
	 * Category of the item above this one; setData fills it from its category parameter.
	 */
	protected HomeItemCategoryData previousCategory;

	/**
	 * Category of the item below this one, or null when there is none.
	 */
	protected HomeItemCategoryData nextCategory;


	private LinearLayout categoryLayout;
	private ImageView categoryIcon;
	private TextView categoryName;
	private View divider;
	private Context context;

	public ShowType6View(Context context) {
		super(context);
		// The context is stored before initLayout runs because the inflater there, and the later
		// image loads, use this field.
		this.context = context;
		initLayout();
	}

	public ShowType6View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	/**
	 * 设置ShowType6View的数据,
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
			ShowType6Data data, HomeItemCategoryData nextData) {
		this.data = data;
		this.previousCategory = category;
		this.nextCategory = nextData;
		bindCategory();
		bindContent();
	}

	/**
	 * 初始化布局控件.
	 */
	private void initLayout() {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_home_type6,
				this);
		findCategoryViews();
		// style type6
		contentView = (TextView) rootView.findViewById(R.id.content);
	}

	/**
	 * 绑定展示用的数据.
	 */
	private void bindContent() {

		// The issue time goes to Date, so it is read as milliseconds since the epoch, and HH:mm is
		// formatted in the device's default time zone.
		long time = data.getIssueTime();
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String timeStr = df.format(new Date(time));
		// Example: at 09:30 with content "abc", the text is "09:30-  abc" and markLength is 5. The
		// time colour then covers "09:30-" (indices 0 to 6), and the content colour starts at
		// index 8, after the two spaces.
		String text = timeStr + "-  " + data.getContent();
		SpannableStringBuilder builder = new SpannableStringBuilder(text);

		ForegroundColorSpan timeSpan = new ForegroundColorSpan(
				getResources().getColor(R.color._f47441));
		ForegroundColorSpan contentSpan = new ForegroundColorSpan(
				getResources().getColor(R.color._676769));

		int markLength = timeStr.length();

		// 时间和"-"一种颜色, 两个空格之后的内容另一种颜色
		builder.setSpan(timeSpan, 0, markLength + 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(contentSpan, markLength + 3, text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		contentView.setText(builder);

		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trackEvent("sts_event_home_class_model?", data.getItemHsUrl());
			}
		});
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
		// The divider is hidden when the next item has the same category id, so the items of one
		// category read as a single block.
		if (nextCategory != null && nextCategory.getCategoryId() == data.getCategoryId() ) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		// The header shows only for the first item of a category run; later items hide it and skip
		// the icon load and listener setup.
		if (previousCategory != null
				&& previousCategory.getCategoryId() == data.getCategoryId()) {
			categoryLayout.setVisibility(View.GONE);
		} else {
			categoryLayout.setVisibility(View.VISIBLE);
			String url = data.getCategoryIcon();
			Picasso.with(context).load(url).into(categoryIcon);
			categoryName.setText(data.getCategoryName());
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
	 * Each call builds a fresh Intent with the URL, the event name and the show type as extras,
	 * and opens the "home_channel_forward" page through PageRouter.
	 */
	private void trackEvent(String eventType, String eventUrl) {
		Intent intent = new Intent();
		intent.putExtra("home_channel_evt", eventUrl);
		intent.putExtra("umeng_event_type", eventType);
		intent.putExtra("umeng_event_id", data.getIndexShowType());
		PageRouter.openPageWithIntent(context, "home_channel_forward", intent);
	}
}

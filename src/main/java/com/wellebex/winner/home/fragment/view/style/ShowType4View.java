/*
 * Renders a home-feed item for show types 4 and 5 in one layout: type 4 shows a single wide banner
 * image and type 5 a row of three thumbnails, and both share a title, a digest and one tap target.
 * Views are found and sized once when the layout is built. setData then stores the item and its
 * neighbouring categories and runs the content, category, comment and stock binders in turn. Only
 * bindContent is defined here; the other binders are inherited.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.ShowType1_5Data;
import com.wellebex.winner.tools.WinnerUtils;
import com.squareup.picasso.Picasso;

public class ShowType4View extends ShowType1View {
	private TextView titleView5;
	private TextView digestView;
	private LinearLayout imageLayout;
	private ImageView img1View;
	private ImageView img2View;
	private ImageView img3View;
	private ImageView imgView;
	private LinearLayout contentLayout2;

	public ShowType4View(Context context) {
		super(context);
	}

	public ShowType4View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The fields are assigned before any binder runs because each binder reads data and the
	 * category fields instead of taking arguments; position is not used here.
	 */
	@Override
	public void setData(int position, HomeItemCategoryData parentData,
			ShowType1_5Data data, HomeItemCategoryData previousData) {
		this.data = data;
		this.parentCategory = parentData;
		this.previousCategory = previousData;

		bindContent();
		bindCategory();
		bindComment();
		bindStockList();
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void initViews() {
		// Inflating with this as the parent attaches the layout to this view, and rootView becomes
		// the view that every later lookup searches.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.item_home_type4_5, this);

		// content
		bindContentViews();

		// category
		bindCategoryViews();

		// comment
		bindCommentViews();

		// stock
		bindStockViews();
	}

	/**
	 * 绑定content部分的view
	 */
	@Override
	protected void bindContentViews() {
		// title and content_layout are looked up through another module's R class while the rest
		// use the app's R; each ID must exist in item_home_type4_5 or findViewById returns null.
		titleView5 = (TextView) rootView.findViewById(com.wellebex.gmubase.R.id.title);
		digestView = (TextView) rootView.findViewById(R.id.digest);
		// type5: 三张图片
		imageLayout = (LinearLayout) rootView.findViewById(R.id.image_layout);
		img1View = (ImageView) rootView.findViewById(R.id.img1Url);
		img2View = (ImageView) rootView.findViewById(R.id.img2Url);
		img3View = (ImageView) rootView.findViewById(R.id.img3Url);
		// type4: 单张图片
		imgView = (ImageView) rootView.findViewById(R.id.imgUrl);

		contentLayout2 = (LinearLayout) rootView.findViewById(com.wellebex.gmubase.R.id.content_layout);

		// 按屏幕宽度计算图片尺寸
		int width = (Integer) WinnerApplication.getInstance()
				.getAppManager().getSettingsStore().getValue("screen_width");
		// The three thumbnails split the width left after 50 dp, with a 4:3 height; e.g. width
		// 1080 and dpToPx(50.0f) returning 150 give (1080 - 150) / 3 = 310 px wide and 310 * 0.75
		// = 232 px tall after truncation.
		float originWidth = (float) (width - WinnerUtils.dpToPx(50.0f)) / 3;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) originWidth, (int) (originWidth * 0.75f));
		// All three thumbnails share one LayoutParams object, so they always get the same size.
		img1View.setLayoutParams(layoutParams);
		img2View.setLayoutParams(layoutParams);
		img3View.setLayoutParams(layoutParams);

		// The banner spans the width less 30 dp, and its height is that width times 0.31304348;
		// e.g. width 1080 and dpToPx(30.0f) returning 90 give 990 by 309 px.
		layoutParams = new LinearLayout.LayoutParams(width - WinnerUtils.dpToPx(30.0f),
				(int) ((width - WinnerUtils.dpToPx(30.0f)) * 0.31304348f));
		imgView.setLayoutParams(layoutParams);
	}

	/**
	 * 绑定内容
	 */
	@Override
	protected void bindContent() {
		String imageUrl;
		// Each branch sets the visibility of both the single image and the three-image row, so
		// only the container for the current type is shown.
		if (data.getIndexShowType() == 4) {
			imageLayout.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);

			imageUrl = data.getImgUrl();
			Picasso.with(context)
					.load(imageUrl)
					.into(imgView);
		} else if (data.getIndexShowType() == 5) {
			imageLayout.setVisibility(View.VISIBLE);
			imgView.setVisibility(View.GONE);

			imageUrl = data.getImg1Url();
			Picasso.with(context)
					.load(imageUrl)
					.into(img1View);

			imageUrl = data.getImg2Url();
			Picasso.with(context)
					.load(imageUrl)
					.into(img2View);

			imageUrl = data.getImg3Url();
			Picasso.with(context)
					.load(imageUrl)
					.into(img3View);
		} else {
			// Any type other than 4 or 5 returns here, so the title, digest and click listener are
			// left as they were.
			return;
		}

		// Blank titles and digests are hidden instead of being shown empty, so each text view's
		// visibility is set on every bind.
		if (WinnerUtils.isBlankString(data.getTitle())) {
			titleView5.setVisibility(View.GONE);
		} else {
			titleView5.setVisibility(View.VISIBLE);
			titleView5.setText(data.getTitle());
		}

		if (WinnerUtils.isBlankString(data.getDigest())) {
			digestView.setVisibility(View.GONE);
		} else {
			digestView.setVisibility(View.VISIBLE);
			digestView.setText(data.getDigest());
		}

		// The listener reads the data field when tapped, which is the item stored by the latest
		// setData, and passes the event key and item URL to the inherited forwardEvent.
		contentLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forwardEvent("sts_event_home_class_model?", data.getItemHsUrl());
			}
		});
	}

}

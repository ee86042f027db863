/*
 * Shows the detail page for one strategy, whose id comes from the "strategy_id" intent extra, and
 * closes with a toast if StrategyManager cannot find it. Otherwise it binds the views, sets up two
 * tabs that each own a web view, and sends a detail request whose response listener hands the
 * parsed data to setStrategyInfo on the UI thread. That method fills the banner, feature rows,
 * question rows and the review count in the header, and stores three addresses in urls. The tab
 * listener and setStrategyInfo share urls and the web views: whichever of them runs after urls is
 * set loads the visible tab, and later tab switches resume a page instead of reloading it.
 * Question rows, the service row and the action button share one click listener that routes by tag
 * or view id.
 */
package com.wellebex.winner.trade.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.homenative.GetStrategyDetailPacket;
import com.wellebex.winner.packet.web.homenative.model.HomeTradeTypeData;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.webview.WinnerWebView;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class StrategyDetailActivity extends AbstractActivity {

	private ImageView mBannerView;
	private View mFeatureRow;
	private LinearLayout mFeatureContentView;
	private View mQuestionRow;
	private LinearLayout mQuestionContentView;
	/**
	 * Indexed like the tabs: 0 is the tutorial view and 1 is the case view.
	 */
	private WinnerWebView[] mWebViews;
	private MaidanStrategy strategy;
	/**
	 * Holds three addresses (tutorial, case, review), filled only by setStrategyInfo; it stays
	 * null until a detail response succeeds.
	 */
	private String[] urls;// 教程 案例 评价

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.strategy_detail_activity);
		String id = getIntent().getStringExtra("strategy_id");
		strategy = StrategyManager.findMaidanStrategy(id);

		if (strategy == null) {
			showToast("策略信息为空");
			finish();
		} else {
			mBannerView = (ImageView) findViewById(R.id.strategy_banner);
			mFeatureRow = findViewById(R.id.strategy_feature_row);
			mFeatureContentView = (LinearLayout) findViewById(R.id.strategy_feature);
			mQuestionRow = findViewById(R.id.strategy_question_row);
			mQuestionContentView = (LinearLayout) findViewById(R.id.strategy_question);
			TabView tabView = (TabView) findViewById(R.id.tab_view);

			List<String> tabNames = Arrays.asList(new String[]{"教程", "案例"});
			tabView.setTitles(tabNames);
			tabView.setOnTabSelectedListener(tabSelectedListener);

			// Two slots, one for each tab title, so a tab position indexes this array directly.
			mWebViews = new WinnerWebView[2];

			mWebViews[0] = (WinnerWebView) findViewById(R.id.strategy_tutorial);
			mWebViews[1] = (WinnerWebView) findViewById(R.id.strategy_case);

			findViewById(R.id.strategy_service_row).setOnClickListener(clickListener);
			findViewById(R.id.strategy_action).setOnClickListener(clickListener);

			GetStrategyDetailPacket packet = new GetStrategyDetailPacket();
			packet.setStrategyId(id);
			// The response listener only handles responses whose code is 10, the same value set as
			// the option here.
			packet.setIntOption(10);
			ConnectionManager2.getInstance().sendPacket(packet, httplistener);

		}
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// Starts with a count of 0; setStrategyInfo replaces this button with the count from the
		// detail response.
		mHeaderView.setButtons(1, new TypeName[]{
				new TypeName("evaluate", "评价(" + 0 + ")")
		});
	}

	@Override
	public CharSequence getCustomeTitle() {
		// Uses the strategy name when the lookup succeeded, otherwise the title the base class
		// gives.
		return (strategy != null ? strategy.getName() : super.getCustomeTitle());
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Question rows built by createQuestion carry their type as a tag and open a page with
			// it as the "id" extra. Views without a tag are routed by their id instead.
			Object tag = v.getTag();
			if (tag != null) {
				Intent intent = new Intent();
				// The cast requires the tag to be a String, which is what createQuestion stores.
				intent.putExtra("id", (String) tag);
				PageRouter.openPageWithIntent(StrategyDetailActivity.this, "1-19-2", intent);
			} else {
				if (v.getId() == R.id.strategy_service_row) {
					PageRouter.openPage(StrategyDetailActivity.this, "1-88-2-1");
				} else if (v.getId() == R.id.strategy_action) {
					Intent intent = new Intent();
					intent.putExtra("mdstrategy", strategy);
					intent.putExtra("activity_check_enable", true);
					
					UserSession user = WinnerApplication.getInstance().getDataManager().getCurrentSession();
					// A session with a pending logout goes to the first route. No session, or any
					// other session, goes to the second.
					if (user != null && user.isLogoutPending()) {//模拟登录
						PageRouter.openPageWithIntent(StrategyDetailActivity.this, "1-82-4-1-4-1", intent);
					} else {
						PageRouter.openPageWithIntent(StrategyDetailActivity.this, "1-21-4-1-4-1", intent);
					}
					
				}
			}
		}
	};

	@Override
	public void onHeaderClick(String markName) {
		if (markName.equals("evaluate")) {
			// Before the detail response arrives urls is null, so tapping the review button does
			// nothing. Index 2 is the review address taken from the footer field.
			if(urls != null){
				Intent intent = new Intent();
				intent.putExtra("key_url", urls[2]);
				PageRouter.openPageWithIntent(this, "1-90-1", intent);
			}
		}else{
			super.onHeaderClick(markName);
		}
	}

	private TabView.OnTabSelectedListener tabSelectedListener = new TabView.OnTabSelectedListener() {

		@Override
		public void onTabSelected(TabView tabView, int position) {
			// Shows only the web view at the selected position and hides the other, so at most one
			// is visible at a time.
			for (int i = 0; i < mWebViews.length; ++i) {
				mWebViews[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
			}

			WinnerWebView webview = mWebViews[position];
			// A view loads its address the first time it is shown and later resumes its session
			// instead of reloading. If urls is still null, the view stays empty until the detail
			// response arrives.
			if (TextUtils.isEmpty(webview.getUrl())) {
				if(urls != null){
					webview.loadUrl(urls[position]);
				}
				
			} else {
				webview.resumeSession();
			}
		}
	};

	private ResponseListener httplistener = new ResponseListener() {

		@Override
		public void onHttpResponse(HttpResponse2 httpResponse2) {
			// Responses with any other code are dropped without a message.
			if (httpResponse2.getCode() == 10) {
				GetStrategyDetailPacket packet = new GetStrategyDetailPacket(httpResponse2);
				if (packet.getErrorCode() == 0) {
					final HomeTradeTypeData detail = packet.getStrategyDetail();
					// The parsed data is passed to setStrategyInfo through runOnUiThread because
					// it changes views.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setStrategyInfo(detail);
						}
					});
				} else {
					// A non-zero error code only shows the server's error text; urls stays null
					// and the tabs stay empty.
					showToast(packet.getErrorInfo());
				}
			}
		}
	};

	/**
	 * Appends rows to the feature and question containers without clearing them, so each call adds
	 * another set of rows.
	 */
	private void setStrategyInfo(HomeTradeTypeData detail) {
		// 图片
		Picasso.with(this).load(detail.getTitle()).into(mBannerView);
		// 策略特点
		List<String> features = detail.getTags();
		// An empty or null tag list hides the whole feature row instead of leaving an empty block.
		if (features == null || features.size() == 0) {
			mFeatureRow.setVisibility(View.GONE);
		} else {
			for (String feature : features) {
				mFeatureContentView.addView(createFeatureView(feature));
			}
			
		}
		// 常见问题
		List<TypeName> questions = detail.getTypes();
		// Each question is followed by its own divider, the last one included, so three questions
		// add six child views.
		if (questions == null || questions.size() == 0) {
			mQuestionRow.setVisibility(View.GONE);
		} else {
			for (TypeName question : questions) {
				mQuestionContentView.addView(createQuestion(question));
				mQuestionContentView.addView(createQuestionDivider());
			}
		}
		// 评价信息
		mHeaderView.setButtons(1, new TypeName[]{
				new TypeName("evaluate", "评价(" + detail.getSummary() + ")")
		});

		// 教程 案例 评价 地址
		urls = new String[3];
		// The label goes to the tutorial tab (index 0) and the hint to the case tab (index 1),
		// matching mWebViews. The footer is kept for the review page only.
		urls[0] = detail.getLabel();
		urls[1] = detail.getHint();
		urls[2] = detail.getFooter();
		// The tab already shown was selected before urls existed, so it loads here.
		for (int i = 0; i < mWebViews.length; ++i) {
			// Only the visible view with no address loads, so a tab that the listener already
			// loaded is not reloaded.
			if (mWebViews[i].getVisibility() == View.VISIBLE && TextUtils.isEmpty(mWebViews[i].getUrl())) {
				mWebViews[i].loadUrl(urls[i]);
			}
		}

	}

	/**
	 * Builds one feature line: 25dp left margin, 8dp top and bottom padding, and the feature icon
	 * on the left.
	 */
	private View createFeatureView(String feature) {
		TextView tv = new TextView(StrategyDetailActivity.this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = WinnerUtils.dpToPx(25.0F);
		lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.page_padding);
		tv.setLayoutParams(lp);
		int padding = WinnerUtils.dpToPx(8.0F);
		tv.setPadding(0, padding, 0, padding);
		tv.setText(feature);
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feature_item, 0, 0, 0);
		tv.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.pagecontent_margin));
		tv.setTextColor(getResources().getColor(R.color.font_color5));
		// The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(com.wellebex.quotewidget.R.dimen.font_size_14));
		return tv;
	}

	/**
	 * Builds one tappable question line with an arrow on the right. Its tag is the question type,
	 * which the shared click listener reads to open the question page.
	 */
	private View createQuestion(TypeName name) {
		TextView tv = new TextView(StrategyDetailActivity.this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.page_padding);
		lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.page_padding);
		tv.setLayoutParams(lp);
		int padding = WinnerUtils.dpToPx(15.0F);
		tv.setPadding(0, padding, 0, padding);
		tv.setText(name.getName());
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_list_enter_arrow, 0);
		tv.setTextColor(getResources().getColor(R.color.font_color5));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(com.wellebex.quotewidget.R.dimen.font_size_14));
		tv.setTag(name.getType());
		tv.setOnClickListener(clickListener);
		return tv;
	}

	private View createQuestionDivider() {
		View view = new View(StrategyDetailActivity.this);
		// A full-width divider exactly one pixel tall, whatever the screen density.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		view.setBackgroundColor(getResources().getColor(R.color.divider_line_color));
		return view;
	}
}

/*
 * Builds a vertical, collapsible quote panel: an optional header with title, icon and "more" view,
 * and below it one content view chosen from the config's display type. setConfig drives setup. It
 * maps the display type to a mode, measures a sample quote item for the row height, builds header
 * and content in initViews, hands the display count to an adapter, and sizes the content. Data
 * setters fill one of two adapters (mAdapter or indexAdapter) and resize the content from its row
 * count. Item, "more" and index-button clicks pass through proxy listeners to callbacks set from
 * outside, tapping the header animates the content closed or open, and dispatchDraw overlays
 * dashed cell lines on index tiles.
 */
package com.wellebex.quotationbase.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotationbase.R;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteAdapter;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteIndexAdapter;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiQuoteItemWidget;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setConfig must run before the data setters and setLayoutHeight, because those size mContentView,
 * which only initViews creates.
 */
public class QiiAccordionWidget extends LinearLayout {
	/**
	 * Created by createHeader only when the config's showTitle is true; otherwise it stays null.
	 */
	protected TextView mTitleTV;
	protected TextView mMoreTV;
	private RelativeLayout mHeader;
	
	// 打开更多按钮点击
	private IOnOpenMoreClickListener mOnOpenMoreClickListener;
	
	// config
	private TabItem.WidgetItem mConfig;
	
	// 主题config
	private GmuConfig mGmuConfig;
	private GmuManager mGmuManager;
	// 行情展示的模式：普通行情列表、期货行情列表、股指行情展示
	private String mDisplayType = "indexTiles";
	/**
	 * Remembers a focus request made before the header exists, so createHeader can repeat it once
	 * mTitleTV is built.
	 */
	private boolean mRequestTitleFocus;
	private Context mContext;
	
	/**
	 * Set by hideContent and cleared by showContent; the header click reads it to pick which of
	 * the two to run.
	 */
	protected boolean mCollapsed;
	/**
	 * The single body view built by initViews: a GridView, a ListView, a LinearLayout wrapping the
	 * index grid, or a view from mCustomViewConfig. setAdapter, setLayoutHeight and dispatchDraw
	 * branch on or cast this type.
	 */
	protected View mContentView;
	/**
	 * Only consulted inside initViews, so it has to be set before setConfig to have any effect.
	 */
	private ICustomViewConfig mCustomViewConfig;
	
	/**
	 * Receives the display config when a button inside the index grid is pressed, through
	 * buttonOnClickListenerProxy.
	 */
	public interface IOnBtnClickListener{
		public void onClick(TabItem.Display display,QiiAccordionWidget widget);
	}
	
	/**
	 * Receives the config's actionPage when the header's "more" view is tapped.
	 */
	public interface IOnOpenMoreClickListener {
		void onClick(TabItem.ActionPage actionPage,QiiAccordionWidget mView);
	}

	/**
	 * createCustomView supplies the content when the mode is "custom" and the class is not
	 * HLIndexCollapse; setConfig gives that mode only to HLSelfStocksView. setCustomeView is then
	 * called on whatever content view was built, whatever the mode.
	 */
	public interface ICustomViewConfig {
		public View createCustomView(TabItem.WidgetItem item);
		public void setCustomeView(View v,TabItem.WidgetItem item);
	}
	
	public void setCustomViewConfig(ICustomViewConfig config) {
		mCustomViewConfig = config;
	}
	
	/**
	 * Focuses the title now if it exists, and sets the flag so a header built later repeats the
	 * request.
	 */
	public void requestTitleFocus() {
		mRequestTitleFocus = true;
		if (mTitleTV != null) {
			mTitleTV.setFocusable(true);
			mTitleTV.setFocusableInTouchMode(true);
			mTitleTV.requestFocus();
		}
	}

	/**
	 * Height of one row in pixels, used per row by setLayoutHeight; setDisplayType and
	 * setIndexDisplayType replace the default with a measured sample item's height.
	 */
	protected int mItemHeight = 98;

	/**
	 * Pixels between grid rows; setLayoutHeight also adds it once per row, so 3 rows add 60.
	 */
	private static final int GRID_VIEW_VERTICALSPACING = 20;
	protected QiiQuoteAdapter mAdapter;
	protected QiiQuoteIndexAdapter indexAdapter;
	/**
	 * Header icon; its selected state is true while the content is collapsed.
	 */
	private ImageView img;
	/**
	 * Padding in pixels on each side of a futuretiles grid, counted twice in its height. initViews
	 * sets it to 8dp, e.g. 16 px at density 2.
	 */
	private int futuremargin = 16;
	
	public QiiAccordionWidget(Context context, AttributeSet attrs) {
		super(context, attrs) ;
		init(context);
	}
	
	public QiiAccordionWidget(Context context) {
		super(context);
		init(context) ;
	}
	
	/**
	 * Stores the theme config before init so both adapters are created with it; the other
	 * constructors leave mGmuConfig null, and every colour lookup then falls back to resources.
	 */
	public QiiAccordionWidget(Context context, GmuConfig config) {
		super(context);
		mGmuConfig = config;
		init(context);
	}

	/**
	 * Creates both adapters up front so data setters always have a target; list mode later swaps
	 * mAdapter for a fresh one in createListView.
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mContext = context;
		mAdapter = new QiiQuoteAdapter(mGmuConfig, mContext);
		indexAdapter = new QiiQuoteIndexAdapter(mGmuConfig);
		mGmuManager = GmuManager.getInstance();
	}
	
	/**
	 * Order matters: the header goes in first, then the background, then the content view. The
	 * content is added with MATCH_PARENT, which setLayoutHeight later replaces with a computed
	 * height.
	 */
	private void initViews(Context context, TabItem.WidgetItem item) {
		Context c = getContext();
		createHeader(c);
		setContentBgColor(c);
		if ("indexTiles".equalsIgnoreCase(mDisplayType)|| "blockTiles".equalsIgnoreCase(mDisplayType)) {
			
			mContentView = createGridView();
			
		} else if ("futuretiles".equalsIgnoreCase(mDisplayType)) {
			
			mContentView = createGridView();
			// 8dp converted with the screen density, e.g. 24 px at density 3, and applied as
			// padding on all four sides.
			futuremargin = (int) (8.0f * getResources().getDisplayMetrics().density);
			mContentView.setPadding(futuremargin, futuremargin, futuremargin, futuremargin);
		} else if ("custom".equalsIgnoreCase(mDisplayType)) {
			// HLIndexCollapse gets the index grid wrapped in a LinearLayout. Any other custom
			// class asks the callback for its view.
			if (item.display.className.equalsIgnoreCase("HLIndexCollapse"))
				mContentView = createComplexGridView(item);
			else {
				if (null != mCustomViewConfig)
					mContentView = mCustomViewConfig.createCustomView(item);
			}
		} else {
			mContentView = createListView();
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		addView(mContentView, params);
		
		// Runs for every mode, not only custom, so the callback can adjust grids and lists as
		// well.
		if (null != mCustomViewConfig)
			mCustomViewConfig.setCustomeView(mContentView, item);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void createHeader(Context context) {
		if (!mConfig.showTitle)
			return;
		int height = getResources().getDimensionPixelSize(
				R.dimen.hlqb_navigate_bar_height);
		mHeader = new RelativeLayout(context);
		mHeader.setBackgroundColor(getHeaderColor(context));

		mTitleTV = new TextView(context);
		img = new ImageView(context);
		mTitleTV.setTextColor(getHeaderTextColor(context));
		RelativeLayout.LayoutParams  lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.leftMargin = GmuUtils.dip2px(getContext(), 14.0f);
		mTitleTV.setLayoutParams(lp);
		mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.f);
		mHeader.addView(mTitleTV);
		// Applies a focus request made before mTitleTV existed.
		if (mRequestTitleFocus)
			requestTitleFocus();
		LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				height);
		// Index 0 keeps the header above the content in the vertical layout.
		this.addView(mHeader, 0, lParams);
		if ((mConfig != null)) {
			mTitleTV.setText("    " + mConfig.title);
		}
		
		//header处的icon
		RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imgLp.addRule(RelativeLayout.CENTER_VERTICAL);
		imgLp.leftMargin = GmuUtils.dip2px(getContext(), 15.0f);
		// 10dp square converted by density, e.g. 20 × 20 px at density 2.
		imgLp.height = (int) (10.0f * getResources().getDisplayMetrics().density);
		imgLp.width = (int) (10.0f * getResources().getDisplayMetrics().density);
		img.setLayoutParams(imgLp);
		linearBottom = new LinearLayout(context);
		linearTop = new LinearLayout(context);
		//给表头加上上下的线
		RelativeLayout.LayoutParams lpppp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				1);

		lpppp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		linearBottom.setLayoutParams(lpppp);
		
		RelativeLayout.LayoutParams llppp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				1);

		llppp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		linearTop.setLayoutParams(llppp);
		
		linearTop.setBackgroundColor(Color.parseColor("#dddddd"));
		linearBottom.setBackgroundColor(Color.parseColor("#dddddd"));
		mHeader.addView(linearTop);
		mHeader.addView(linearBottom);

		mHeader.addView(img);
		img.setImageResource(R.drawable.hlqb_qii_accordion_type1logo);
		// A theme titleFlagColor replaces the icon's background with a solid colour.
		// Integer.MIN_VALUE is treated throughout as "no theme value".
		if(mGmuConfig != null){
			int titleFlagColor = mGmuConfig.getStyleColor("titleFlagColor");
			if(titleFlagColor != Integer.MIN_VALUE){
				img.setBackgroundResource(0);
				img.setBackgroundColor(titleFlagColor);
			}
		}

		// EXPANENABLE is read only here, so changing it after setConfig does not add or remove the
		// toggle.
		if (EXPANENABLE) {
			mHeader.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Expanding unselects the icon and shows the bottom line again; collapsing
					// hides the bottom line together with the content.
					if(mCollapsed) {
						img.setSelected(false);
						linearBottom.setVisibility(View.VISIBLE);
						showContent();
					}else {
						img.setSelected(true);
						linearBottom.setVisibility(View.GONE);
						hideContent();
					}
				}
			});
		}
		// EXPANTITLETYPE is also read only here: 0 gives an icon with a single-space text,
		// anything else gives orange text with no icon.
		if (mConfig.hasMore) {
			mMoreTV = new TextView(context);
			mMoreTV.setTextColor(Color.parseColor("#494949"));
			RelativeLayout.LayoutParams  moreParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mMoreTV.setGravity(Gravity.CENTER);
			moreParams.rightMargin = 20;
			mMoreTV.setLayoutParams(moreParams);

			mHeader.addView(mMoreTV);

			if(EXPANTITLETYPE == 0){
				Drawable drawable= getResources().getDrawable(R.drawable.hlqb_qii_accordion_more);
				if (drawable != null) {
					// Scales the icon to 2/5 of its minimum size; a 50 × 50 drawable is drawn at
					// 20 × 20.
					drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 5,
							drawable.getMinimumHeight() * 2 / 5);
					mMoreTV.setCompoundDrawables(drawable, null, null, null);
				}
				mMoreTV.setText(" ");
			}else{
				mMoreTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mMoreTV.setTextColor(Color.rgb(255, 165, 0));
				mMoreTV.setText("更多");
			}
			if (mGmuConfig != null) {
				int titleColor = mGmuConfig.getStyleColor("headerTextColor");
				if (titleColor != Integer.MIN_VALUE) {
				}
			}
			// Going through the proxy means the listener can be set or replaced after the header
			// is built.
			mMoreTV.setOnClickListener(mOnOpenMoreClickProxy);
		}
	}
	
	/**
	 * A theme headerBackgroundColor wins; otherwise the accordion background resource is used.
	 */
	private int getHeaderColor(Context context) {
		int color = getResources().getColor(R.color.hlqb_qii_app_accordion_background);
		if(mGmuConfig != null){
			int styleColor = mGmuConfig.getStyleColor("headerBackgroundColor");
			if(styleColor != Integer.MIN_VALUE){
				return styleColor;
			}
		}
		return color;
	}
	
	/**
	 * A theme tabViewTextColor wins; otherwise the title colour resource is used.
	 */
	private int getHeaderTextColor(Context context) {
		int color = getResources().getColor(R.color.hlqb_qii_app_accordion_title_color);
		if(mGmuConfig != null){
			int styleColor = mGmuConfig.getStyleColor("tabViewTextColor");
			if(styleColor != Integer.MIN_VALUE){
				return styleColor;
			}
		}
		return color;
	}
	
	/**
	 * A theme backgroundColor wins; otherwise the widget falls back to transparent.
	 */
	private void setContentBgColor(Context context) {
		int color = context.getResources().getColor(android.R.color.transparent);
		if(mGmuConfig != null){
			color = mGmuConfig.getStyleColor("backgroundColor");
			if(color == Integer.MIN_VALUE){
				color = context.getResources().getColor(android.R.color.transparent);
			}	
		}
		setBackgroundColor(color);
	}
	
	//默认显示三列
	private int mDefaultDisplayCount = 0;
	/**
	 * setConfig assigns mDefaultDisplayCount only after initViews, so on the first setConfig it is
	 * still 0 here and the grid gets 3 columns.
	 */
	private View createGridView() {
		Context c = getContext();
		GridView gridView = new GridView(c);
		if(mDefaultDisplayCount != 0)
			gridView.setNumColumns(mDefaultDisplayCount);
		else
			gridView.setNumColumns(3);
		gridView.setVerticalSpacing(GRID_VIEW_VERTICALSPACING);
		// Only blockTiles turns on the adapter's expand-data mode.
		if ("blockTiles".equalsIgnoreCase(mDisplayType) && mAdapter != null)
			mAdapter.setExpandDataEnable(true);
		gridView.setAdapter(mAdapter);
		gridView.setCacheColorHint(c.getResources().getColor(android.R.color.transparent));
		// A fully transparent selector removes the press highlight on tiles.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(mOnItemClickProxy);
		return gridView;
	}
	
	/*
	 * 拼接合并GrideView
	 */
	private View createComplexGridView(TabItem.WidgetItem item) {
		// Wraps a 3-column index grid in a horizontal LinearLayout. dispatchDraw relies on the
		// grid being child 0 of this wrapper.
		Context c = getContext();
		LinearLayout columnContianerView = new LinearLayout(c);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		columnContianerView.setOrientation(LinearLayout.HORIZONTAL);
		columnContianerView.setLayoutParams(mLayoutParams);
		columnContianerView.setGravity(Gravity.CENTER);
	
		GridView gridView = new GridView(c);
		gridView.setNumColumns(3);
		// The adapter's button is shown only when the display param has both a non-empty
		// actionPage and a non-empty buttonTitle.
		if (item.display.param != null && !TextUtils.isEmpty(item.display.param.actionPage) && !TextUtils.isEmpty(item.display.param.buttonTitle)) {
			indexAdapter.setButtonDisplayFlag(true);
		}
		indexAdapter.setButtonOnClicklistener(buttonOnClickListenerProxy);
		gridView.setVerticalSpacing(GRID_VIEW_VERTICALSPACING);
		gridView.setHorizontalSpacing(GRID_VIEW_VERTICALSPACING);
		gridView.setAdapter(indexAdapter);
		gridView.setCacheColorHint(c.getResources().getColor(android.R.color.transparent));
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(mOnItemClickProxy);
		
		columnContianerView.addView(gridView);
		return columnContianerView;
	}
	
	/**
	 * Same wrapped index grid as createComplexGridView, but the adapter's button is always shown,
	 * without checking the display param.
	 */
	private View createMyStockView(TabItem.WidgetItem item) {
		Context c = getContext();
		LinearLayout columnContianerView = new LinearLayout(c);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		columnContianerView.setOrientation(LinearLayout.HORIZONTAL);
		columnContianerView.setLayoutParams(mLayoutParams);
		columnContianerView.setGravity(Gravity.CENTER);

		GridView gridView = new GridView(c);
		gridView.setNumColumns(3);
		indexAdapter.setButtonDisplayFlag(true);
		indexAdapter.setButtonOnClicklistener(buttonOnClickListenerProxy);
		gridView.setVerticalSpacing(GRID_VIEW_VERTICALSPACING);
		gridView.setHorizontalSpacing(GRID_VIEW_VERTICALSPACING);
		gridView.setAdapter(indexAdapter);
		gridView.setCacheColorHint(c.getResources().getColor(android.R.color.transparent));
		gridView.setSelector(android.R.color.transparent);
		gridView.setOnItemClickListener(mOnItemClickProxy);

		columnContianerView.addView(gridView);
		return columnContianerView;
	}

	/**
	 * 1 px separator lines at the header's bottom and top; the bottom one is hidden while
	 * collapsed.
	 */
	private LinearLayout linearBottom;
	private LinearLayout linearTop;
	
	/**
	 * Gives the list its own fresh adapter labelled with the config title; a title containing 换手
	 * turns on change-chart mode. Rows are separated by a 2 px divider in the themed
	 * seperatorLineColor or the accordion background colour, and setLayoutHeight counts that
	 * divider.
	 */
	private ListView createListView() {
		Context c = getContext();
		ListView listView = new ListView(c);
		listView.setVerticalScrollBarEnabled(false);
		mAdapter = new QiiQuoteAdapter(mGmuConfig, mContext);
		mAdapter.correspondingName = mConfig.title;
		if (mConfig != null && mConfig.title != null && mConfig.title.contains("换手")) {
			mAdapter.setIsChangeCharts(true);
		}
		listView.setAdapter(mAdapter);
		listView.setCacheColorHint(c.getResources().getColor(android.R.color.transparent));
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(mOnItemClickProxy);
		
		ColorDrawable mDivider = new ColorDrawable(getResources().getColor(R.color.hlqb_qii_app_accordion_background));
		if(mGmuConfig != null){
			int seperatorColor = mGmuConfig.getStyleColor("seperatorLineColor");
			if(seperatorColor != Integer.MIN_VALUE){
				mDivider = new ColorDrawable(seperatorColor);
			}
		}
		listView.setDivider(mDivider);
		listView.setDividerHeight(2);
		listView.setSelector(android.R.color.transparent);;
		return listView;
	}

	private AdapterView.OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(AdapterView.OnItemClickListener evt) {
		this.mOnItemClickListener = evt;
	}
	
	/**
	 * Forwards grid and list item clicks to whatever listener is set at click time; with none set,
	 * clicks are ignored.
	 */
	private AdapterView.OnItemClickListener mOnItemClickProxy = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mOnItemClickListener != null)
				mOnItemClickListener.onItemClick(parent, view, position, id);
		}
	};
	
	public void setOnOpenMoreClickListener(IOnOpenMoreClickListener evt) {
		this.mOnOpenMoreClickListener = evt;
	}

	/**
	 * Hands the outer listener the config's actionPage and this widget.
	 */
	private View.OnClickListener mOnOpenMoreClickProxy = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mOnOpenMoreClickListener != null)
				mOnOpenMoreClickListener.onClick(mConfig.actionPage, QiiAccordionWidget.this);
		}
	};

	private IOnBtnClickListener mIOnBtnClickListener;
	public IOnBtnClickListener getIOnBtnClickListener() {
		return mIOnBtnClickListener;
	}

	public void setIOnBtnClickListener(IOnBtnClickListener mIOnBtnClickListener) {
		this.mIOnBtnClickListener = mIOnBtnClickListener;
	}
	/**
	 * The index adapter holds this proxy, so the button callback can be set after the grid is
	 * built.
	 */
	private View.OnClickListener buttonOnClickListenerProxy = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			mIOnBtnClickListener.onClick(mConfig.display,QiiAccordionWidget.this);
		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Recolours only the title, which exists only after createHeader with showTitle true.
	 */
	public void setTextColor(int color) {
		mTitleTV.setTextColor(color);
	}

	/**
	 * Pushes rows into mAdapter, then resizes the content to fit the new count.
	 */
	public void setRealtimeViewModels(ArrayList<RealtimeViewModel> viewModels, String label) {
		mAdapter.setRealtimes(viewModels, label);
		setLayoutHeight();
	}
	
	public void setIndexRealtimeViewModels(ArrayList<RealtimeViewModel> viewModels){
		indexAdapter.setRealtimes(viewModels);
		setLayoutHeight();
	}
	/**
	 * Unlike the other setters, this one also calls notifyDataSetChanged itself before resizing.
	 */
	public void setFutureData(boolean update, ArrayList<HashMap<String, Object>> mData) {
		mAdapter.setFutureData(update, mData);
		mAdapter.notifyDataSetChanged();
		setLayoutHeight();
	}
	
	/**
	 * Computes the content height from the item count. For indexTiles with 7 items and mItemHeight
	 * 98: rows = ceil(7/3) = 3, height = 3·20 + 3·98 = 354. For futuretiles with 4 items at
	 * density 2: rows 2, height = 40 + 2·16 + 2·66 = 204. For a list of 5 with divider 2: 5·98 +
	 * 2·4 = 498. A height of 0 gives MATCH_PARENT.
	 */
	public void setLayoutHeight() {
		int len = 0;
		String displayType = "";
		String className = "";
		int count = mAdapter.getCount();
		if(mConfig != null){
			displayType = mConfig.display.displayType;
			className = mConfig.display.className;
			mDisplayClass = className;
		}
		// In index mode the row count comes from indexAdapter instead of mAdapter.
		mIsIndex = "custom".equals(displayType) && "HLIndexCollapse".equals(className);
		if(mIsIndex)
			count = indexAdapter.getCount();
		// Custom HLSelfStocksView keeps len at 0, so its content is given MATCH_PARENT.
		if ("custom".equalsIgnoreCase(mDisplayType) && "HLSelfStocksView".equals(className))
			;
		else if ("indexTiles".equalsIgnoreCase(mDisplayType) || "custom".equalsIgnoreCase(mDisplayType) || "blockTiles".equalsIgnoreCase(mDisplayType)) {
			// Always divides by 3, whatever column count the grid was given.
			int rows = (int) Math.ceil(count * 1.0 / 3);
			len = rows * (GRID_VIEW_VERTICALSPACING) + rows * mItemHeight;
		} else if ("futuretiles".equalsIgnoreCase(mDisplayType)) {
			int rows = (int) Math.ceil(count * 1.0 / 3);
			len = rows * (GRID_VIEW_VERTICALSPACING) + 2 * futuremargin + (int) (rows * (33.f * getResources().getDisplayMetrics().density));
		} else {
			len = count == 0 ? 0 : count * mItemHeight + ((ListView) mContentView).getDividerHeight() * (count - 1);
		}
		
		LayoutParams lay = len == 0 ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) : new LayoutParams(
				LayoutParams.MATCH_PARENT, len);
		mContentView.setLayoutParams(lay);
		// Marks the cached cell geometry stale so the next dispatchDraw recomputes it for the new
		// height.
		hasdrawdashedline = false;
	}
	
	/**
	 * Shrinks the content vertically from full height to 0 over 250 ms, anchored at its top. It
	 * keeps the final frame, then sets GONE when the animation ends so the layout releases the
	 * space.
	 */
	private void hideContent() {
		mTitleTV.setSelected(true);
		mCollapsed = true;
		AnimationSet aset = new AnimationSet(true);
		ScaleAnimation alp = new ScaleAnimation(1f, 1f, 1f, 0f);
		alp.setDuration(250);
		aset.addAnimation(alp);
		aset.setFillAfter(true);
		aset.setFillEnabled(true);
		aset.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mContentView.setVisibility(View.GONE);
			}
		});
		mContentView.startAnimation(aset);
	}

	/**
	 * Makes the content visible first so the animation can run, then grows it vertically from 0 to
	 * full height over 250 ms.
	 */
	private void showContent() {
		mTitleTV.setSelected(false);
		mCollapsed = false;
		mContentView.setVisibility(View.VISIBLE);
		AnimationSet aset = new AnimationSet(true);
		ScaleAnimation alp = new ScaleAnimation(1f, 1f, 0f, 1f);
		alp.setDuration(250);
		aset.addAnimation(alp);
		aset.setFillAfter(true);
		mContentView.startAnimation(aset);
	}

    /**
     * Also attaches the adapter when the content is a plain grid or list; the wrapped index layout
     * and custom views are left as they are.
     */
    public void setAdapter(QiiQuoteAdapter adapter) {
        mAdapter = adapter;
        if (mContentView instanceof GridView)
        	((GridView)mContentView).setAdapter(adapter);
        else if (mContentView instanceof ListView)
        	((ListView)mContentView).setAdapter(adapter);
    }
    
    /**
     * Without a GMU config the sample item keeps its own colours. The item height is taken from a
     * sample item measured with unspecified width and height, which replaces the default of 98
     * used by setLayoutHeight.
     */
    public void setDisplayType(String type) {
    	mDisplayType = type;
    	if (mAdapter != null)
    		mAdapter.setDisplayType(type);
    	QiiQuoteItemWidget qiiQuoteItemWidget = new QiiQuoteItemWidget(getContext());
    	if (mGmuConfig != null)
    		qiiQuoteItemWidget.setColor(mGmuConfig.getStyleColor("stockNameColor"), mGmuConfig.getStyleColor("stockCodeColor"),
    				mGmuConfig.getStyleColor("textColor4"));
    	qiiQuoteItemWidget.setDisplayType(mDisplayType);
		qiiQuoteItemWidget.measure(0, 0);
    	mItemHeight = qiiQuoteItemWidget.getMeasuredHeight();
    }
    
    public void setIndexAdapter(QiiQuoteIndexAdapter adapter){
    	indexAdapter = adapter;
    	if(mContentView instanceof GridView)
    		((GridView)mContentView).setAdapter(adapter);
    	else if(mContentView instanceof ListView)
    		((ListView)mContentView).setAdapter(adapter);
    }
    
    /**
     * Same as setDisplayType but informs indexAdapter; the measured sample quote item still sets
     * mItemHeight.
     */
    public void setIndexDisplayType(String type) {
    	mDisplayType = type;
    	if(indexAdapter != null)
    		indexAdapter.setDisplayType(type);
    	QiiQuoteItemWidget qiiQuoteItemWidget = new QiiQuoteItemWidget(getContext());
    	if (mGmuConfig != null)
    		qiiQuoteItemWidget.setColor(mGmuConfig.getStyleColor("stockNameColor"), mGmuConfig.getStyleColor("stockCodeColor"),
    				mGmuConfig.getStyleColor("textColor4"));
    	qiiQuoteItemWidget.setDisplayType(mDisplayType);
		qiiQuoteItemWidget.measure(0, 0);
    	mItemHeight = qiiQuoteItemWidget.getMeasuredHeight();
    }
    
    // 用于打开沪港通
  	protected void openHkShanghaiTong(){
  		// Opens the hugangtong GMU through GmuManager, passing a JSON param that carries only a
  		// title.
  		JSONObject param = new JSONObject();
  		try {
			param.put("title", "沪港通专题");
		} catch (JSONException e) {
			e.printStackTrace();
		}
  		GmuManager.getInstance().openGmu(mContext, "gmu://hugangtong", param, null);
  	}

  	/**
  	 * Entry point for setup. custom + HLIndexCollapse gives index mode, custom + HLSelfStocksView
  	 * gives "custom", any other custom gives "futuretiles", and unknown types give "lists". The
  	 * mode and item height are set before initViews reads them, and the final setLayoutHeight runs
  	 * once the content view exists.
  	 */
  	public void setConfig(TabItem.WidgetItem mConfig) {
		this.mConfig = mConfig;

		String displayType = this.mConfig.display.displayType;
		String className = this.mConfig.display.className;
		mDisplayClass = className;
		mIsIndex = "custom".equals(displayType) && "HLIndexCollapse".equals(className);
		if ("indexTiles".equalsIgnoreCase(displayType))
			setDisplayType("indexTiles");
		else if("custom".equals(displayType)){
			if (mIsIndex)
				setIndexDisplayType("custom");
			else if(className.equalsIgnoreCase("HLSelfStocksView")){
				setDisplayType(displayType);
			}else{
				setDisplayType("futuretiles");
			}
		}else if ("blockTiles".equalsIgnoreCase(displayType))
			setDisplayType("blockTiles");
		else if ("futuretiles".equalsIgnoreCase(displayType))
			setDisplayType("futuretiles");
		else
			setDisplayType("lists");
		initViews(getContext(),this.mConfig);
		
		// 初始化之后再设定默认展示个数 跟 adapter
		if (mConfig != null) {
			// In index mode displayCount goes to indexAdapter; otherwise it goes to mAdapter and
			// is also kept in mDefaultDisplayCount.
			try {
				if (!mIsIndex && mAdapter != null) {
					mDefaultDisplayCount = this.mConfig.display.displayCount;
					mAdapter.setDefaultDisplayCount(mDefaultDisplayCount);
				} else if (indexAdapter != null) {
					indexAdapter.setDefaultDisplayCount(this.mConfig.display.displayCount);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setLayoutHeight();
	}
	
	private String mDisplayClass;
	/**
	 * True only for display type "custom" with class HLIndexCollapse; it switches counting and
	 * drawing to indexAdapter.
	 */
	private boolean mIsIndex = false;
	// 为0时“更多”显示图标，否则显示文字
	public int EXPANTITLETYPE = 0;
	// 点击标题栏是否可折叠/展开内容
	public boolean EXPANENABLE = true;
	
	/**
	 * Forwards the button label to the index adapter, if there is one.
	 */
	public void setIndexBtnDisplayTxt(String text) {
		if (indexAdapter != null) {
			indexAdapter.setIndexBtnDisplayTxt(text);
		}
	}
	private Paint paint;
	private float width;
	private float height;
	private int cols;
	private float colwidth;
	private float colheight;
	private int rows;
	/**
	 * Marks the cached width, height, rows, columns, cell size and paint as valid; it is cleared
	 * by setLayoutHeight and recomputed whenever the content size changes.
	 */
	private boolean hasdrawdashedline = false;
    /**
     * After drawing children, index modes get dashed grey lines: rows−1 horizontal and cols−1
     * vertical across the content's size. With width 900, height 354, 3 columns and 7 items:
     * colwidth 300, rows 3, colheight 118, so lines sit at y 118 and 236 and at x 300 and 600.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
		if(mConfig != null && (mIsIndex || "indexTiles".equals(mDisplayType))){
			if(mContentView != null){
				/**先求出每列的高度和宽度*/
				if(!hasdrawdashedline || width != mContentView.getWidth() || height != mContentView.getHeight()){
					width = mContentView.getWidth(); 
					height = mContentView.getHeight(); 
					if (mContentView instanceof GridView) {
						cols = ((GridView)mContentView).getNumColumns();
					}else{
						// Content that is not a GridView is the wrapper from
						// createComplexGridView, whose child 0 is the grid.
						GridView g = (GridView)((LinearLayout)mContentView).getChildAt(0);
						cols = g.getNumColumns();
					}
					
					colwidth = width / cols * 1.0f;
					rows = 1;
					if (mIsIndex ? indexAdapter != null : mAdapter != null) {
						int itemCount = mIsIndex ? indexAdapter.getCount() : mAdapter.getCount();
						// Integer division rounded up by hand: 7 items in 3 columns gives 2, then
						// 3.
						rows = itemCount / cols;
						if(rows * cols < itemCount)
							rows +=1;
					}
					colheight = height * 1.0f / rows;
					paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.GRAY);
					paint.setStrokeWidth(0.5f);
					// 绘制 虚线
					PathEffect effects = new DashPathEffect(new float[]{6,3,6,3},0);
					paint.setPathEffect(effects);
					hasdrawdashedline = true;
				}
				canvas.save();
    			for (int i = 1; i < rows; i++) {
    				Path path =new Path();
					// 取得每格 高度
					path.moveTo(0, (colheight * i));
					path.lineTo(width, (colheight * i));
					canvas.drawPath(path, paint);
				}
				for (int i = 1; i < cols; i++) {
					Path path =new Path();
					// 取得每格 宽度
					path.moveTo(colwidth * i, 0);
					path.lineTo(colwidth * i, height);
					canvas.drawPath(path, paint);
				}
    			canvas.restore();
			}
		}
    }
}

/*
 * Builds a row of text tabs in a horizontal scroll view. In layoutMode 0 the row sits above a
 * content area; in layoutMode 1 it sits below the content area with a divider between them. Each
 * tab is tagged with its 1-based index. Clicking a tab moves the selected state and text colour to
 * it and reports the index to the TabListener. Tabs registered with putSubItems get an arrow and
 * open a drop-down menu; choosing an item replaces the tab text and is reported as tabIndex * 10 +
 * item number. The content area shows a loading view, a given view or a TabPage.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

import com.wellebex.winner.views.tab.TabPage;

import java.util.HashMap;
import java.util.Map;

public class MyTabView extends LinearLayout {

	/** tab容器 */
	private LinearLayout tabContainer;
	/** 内容容器 */
	private LinearLayout contentContainer;
	/** 默认的加载页面 */
	private LoadingView loadingView;
	/** 当前显示的页面 */
	private TabPage currentPage;
	/** 当前选择的视图 */
	private TextView selectedView;
	/** 回调监听器 */
	private TabListener listener;
	
	private View divider;
	
	private long lastClickTime;
	/**
	 * This is the minimum gap in ms between handled tab clicks. With the default of 0, only a
	 * click in the same millisecond as the last handled one is dropped.
	 */
	private int clickIntervalMs = 0;

	private PopupWindow popupWindow;

	/**布局模式*/
	private int layoutMode = 0;
	/**
	 * A value of 0 or below, or no more tabs than this count, lets all tabs share the row width
	 * equally.
	 */
	private int columnCount = -1;
	
	/**子条目数据*/
	private Map<Integer, String[]> subItems = new HashMap<Integer, String[]>(1);
	/**
	 * 第一个tab的背景资源id
	 */
	private int firstBgRes = R.drawable.stockdetail_tab_left;
	
	/**
	 * 中间tab的背景资源id
	 */
	private int middleBgRes = R.drawable.stockdetail_tab_left;;
	/**
	 * 最后一个tab的背景资源id
	 */
	private int lastBgRes = R.drawable.stockdetail_tab_right;
	
	/**
	 * 未选中tab的文字颜色
	 */
	private int normalTextColor = R.color.font_color5;
	
	/**
	 * 选中tab的文字颜色
	 */
	private int selectedTextColor = R.color.font_color9;
	
	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 * tab is 1-based. Call this before setTabs so that the arrow and its wrapper are built. The
	 * click handler reads the map at click time, so a later entry still opens a menu, but the tab
	 * shows no arrow.
	 */
	public void putSubItems(int tab, String[] items){
		subItems.put(tab, items);
	}
	
	/**
	 * index is the 0-based child position. A tab wrapped for an arrow is unwrapped to its
	 * TextView, which is the wrapper's first child. The click then runs through the normal
	 * handler, including the interval check.
	 */
	public void clickTab(int index){
		View child = tabContainer.getChildAt(index);
		TextView v = (TextView) (child instanceof RelativeLayout ? ((RelativeLayout) child).getChildAt(0) : child);
		v.performClick();
	}
	
	public MyTabView(Context context) {
		super(context);
		initView();
	}
	
	public MyTabView(Context context, int layoutMode) {
		super(context);
		this.layoutMode = layoutMode;
		initView();
	}
	
	public MyTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public static enum TabType{
		NORMAL, INDICATOR
	}

	private void initView() {
		setOrientation(VERTICAL);
		loadingView = new LoadingView(getContext());

		LinearLayout.LayoutParams tabContainerParams;
		tabContainer = new LinearLayout(getContext());
		tabContainer.setOrientation(HORIZONTAL);
		
		tabContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentContainer = new LinearLayout(getContext());
		contentContainer.setOrientation(HORIZONTAL);
		// Only the tabs-on-top mode puts an 8dp gap between the tabs and the content.
		if(layoutMode == 0){
			tabContainerParams.setMargins(0, 0, 0, WinnerUtils.dpToPx(8f));
		}
		contentContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
		scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
		scrollView.setFadingEdgeLength(0);
		scrollView.setLayoutParams(tabContainerParams);
		// fillViewport stretches the tab row to the scroll view's width, so weighted tabs fill the
		// row when they fit.
		scrollView.setFillViewport(true);
		scrollView.addView(tabContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if(layoutMode == 1){
			//内容布局模式
			addView(contentContainer);
			divider = new View(getContext());
			divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			divider.setBackgroundColor(getResources().getColor(R.color.divider_line_color));
			addView(divider);
			addView(scrollView);
		}
		else{
			//tab布局模式
			addView(scrollView);
			addView(contentContainer);
		}
		
	}

	/**
	 * With a divider and a positive top margin, the top margin goes on the divider and the other
	 * three go on the tab row. Otherwise all four go on the tab row. The row's params are
	 * FrameLayout.LayoutParams because its parent is the HorizontalScrollView.
	 */
	public void setContainerMargins(int l, int t, int r, int b){
		if(null != divider && t>0){
			LinearLayout.LayoutParams dvParam = (LinearLayout.LayoutParams)divider.getLayoutParams();
			dvParam.setMargins(0, t, 0, 0);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
			params.setMargins(l, 0, r, b);
		}
		else{
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
			params.setMargins(l, t, r, b);
		}
	}
	
	/**
	 * selectedIndex is 0-based and should name an existing tab, because the click handler
	 * unselects selectedView. When there are more tabs than columnCount, the tabs are built after
	 * the next layout pass, once the row width is known. Otherwise they are built now with equal
	 * weights.
	 */
	public void setTabs(final String[] tabs, final int textSize, final int tabHeight, final TabType type, final int selectedIndex) {

		final int tabCount = tabs.length;
		boolean standardPort = true;
		//判断是否要压缩显示
		if(columnCount > 0){
			if(tabCount > columnCount){
				standardPort = false;
				tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener removes itself first so the tabs are added only once. It
						// uses the API-16 method name where that method is available.
						if (WinnerUtils.isSdkAtLeast(16))
							tabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						else
							tabContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// One pixel per column boundary is taken off before the split. For
						// example, a width of 1080 with 4 columns gives (1080 - 5) / 4 = 268 px
						// per tab, and the extra tabs scroll.
						int factWidth = (tabContainer.getMeasuredWidth() - (columnCount+1)*1)/columnCount;
						addTabViews(false, factWidth, tabs, textSize, tabHeight, type, selectedIndex);
					}
					
				});
			}
		}
		//标准显示，没有压缩
		if(standardPort)
			addTabViews(standardPort, -1, tabs, textSize, tabHeight, type, selectedIndex);
	}
		
	private void addTabViews(boolean standardPort, int factWidth, final String[] tabs, final int textSize, final int tabHeight, final TabType type, final int selectedIndex) {
		
		LinearLayout.LayoutParams params;
		for (int i = 0, size = tabs.length; i < size; i++) {
			TextView tabView = new TextView(getContext());

			if (standardPort)
				params = new LinearLayout.LayoutParams(0, WinnerUtils.dpToPx(tabHeight), 1f);
			else
				params = new LinearLayout.LayoutParams(factWidth, WinnerUtils.dpToPx(tabHeight));

			tabView.setLayoutParams(params);

			tabView.setText(tabs[i]);
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			// This 1-based tag is shared by the click handler, the arrow tag, subItems and
			// setTabText.
			tabView.setTag(i + 1);
			
			// In NORMAL mode, the first, middle and last tabs use the configured backgrounds;
			// INDICATOR mode uses one resource for every tab. A single tab gets the last-tab
			// background.
			if (i == tabs.length - 1) {
				if (type == TabType.NORMAL)
					tabView.setBackgroundResource(lastBgRes);
				else
					tabView.setBackgroundResource(R.drawable.stock_detail_tab_indicater);
			} else if (i > 0) {
				if (type == TabType.NORMAL)
					tabView.setBackgroundResource(middleBgRes);
				else
					tabView.setBackgroundResource(R.drawable.stock_detail_tab_indicater);
			} else {
				if (type == TabType.NORMAL)
					tabView.setBackgroundResource(firstBgRes);
				else
					tabView.setBackgroundResource(R.drawable.stock_detail_tab_indicater);
			}

			tabView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (System.currentTimeMillis() - lastClickTime > clickIntervalMs) {
						lastClickTime = System.currentTimeMillis();
						int index = (Integer) v.getTag();
						// Clicking the tab that is already selected does not report it again, but
						// still opens its menu.
						if (selectedView != v) {
							selectedView.setSelected(false);
							ImageView iv = (ImageView) findViewWithTag("arrow_" + selectedView.getTag());
							if (null != iv)
								iv.setSelected(false);
							selectedView.setTextColor(getResources().getColor(normalTextColor));

							v.setSelected(true);
							selectedView = (TextView) v;
							selectedView.setTextColor(getResources().getColor(selectedTextColor));
							if (null != listener)
								listener.onTabSelected(index);
						}

						if (subItems.containsKey(index)) {
							ImageView iv = (ImageView) findViewWithTag("arrow_" + selectedView.getTag());
							if (null != iv)
								iv.setSelected(true);
							showPopupMenu(index, selectedView, subItems.get(index));
						}

					}
				}
			});

			if (i == selectedIndex) {
				selectedView = tabView;
				tabView.setSelected(true);
				tabView.setTextColor(getResources().getColor(selectedTextColor));
			} else {
				tabView.setTextColor(getResources().getColor(normalTextColor));
			}

			//这里处理指定tab有子条目的情况
			if (null != subItems) {
				if (subItems.containsKey(i + 1)) {
					// The wrapper takes the row params (weight or fixed width) and the TextView
					// fills the wrapper. The arrow overlays the tab's right side, 15dp from the
					// edge.
					RelativeLayout rl = new RelativeLayout(getContext());
					RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					tabView.setLayoutParams(tabParams);
					rl.addView(tabView);

					ImageView iv = new ImageView(getContext());
					iv.setTag("arrow_" + (i + 1));
					iv.setImageResource(R.drawable.mytabview_arrow);

					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					params2.setMargins(0, 0, WinnerUtils.dpToPx(15f), 0);
					rl.addView(iv, params2);

					tabContainer.addView(rl, params);
				} else {
					tabContainer.addView(tabView);
				}
			} else {
				tabContainer.addView(tabView);
			}
		}
	}
	
	/**
	*@Title: showPopupMenu
	*@Description: 显示浮动菜单
	*/
	private void showPopupMenu(final int tabIndex, View anchorView, String[] items) {

		if (null == items)
			return;
		if (popupWindow == null || ((Integer)popupWindow.getContentView().getTag()) != tabIndex) {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setTag(tabIndex + 1);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundResource(R.drawable.top_popmenu_bg);

			for (int i = 0; i < items.length; i++) {
				
				if (i > 0) {
					View line = new View(getContext());
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
					line.setLayoutParams(params);
					line.setBackgroundColor(getResources().getColor(R.color.divider_line_color));
					layout.addView(line);
				}

				TextView item = new TextView(getContext());
				// The tag encodes the tab and the 1-based item; for example, tab 2 with its first
				// item gives 21. setTabText divides by 10 to find the tab again, which holds while
				// a menu has at most nine items.
				int tag = tabIndex * 10 + i + 1;
				item.setTag(tag);
				item.setText(items[i]);
				item.setTextColor(getResources().getColor(R.color.main_textcolor));
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_24));
				item.setGravity(Gravity.CENTER);
				item.setOnClickListener(popupItemClickListener);
				int padding = WinnerUtils.dpToPx(5f);
				item.setPadding(padding, padding, padding, padding);
				layout.addView(item);
			}

			// The non-null background and the outside-touchable flag let a tap outside close the
			// popup. The popup's width matches the anchor tab.
			PopupWindow pop = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			pop.setWidth(anchorView.getWidth());
			popupWindow = pop;
		}

		popupWindow.showAsDropDown(anchorView);
		// When the popup closes, this tab's arrow returns to the unselected state.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				ImageView iv = (ImageView) findViewWithTag("arrow_" + tabIndex);
				if (null != iv)
					iv.setSelected(false);
			}
		});
	}
	
	private OnClickListener popupItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			//点击了浮动菜单
			int tag = (Integer)v.getTag();
			String text = ((TextView)v).getText().toString();
			setTabText(tag, text);
			popupWindow.dismiss();
		}
	};
	/**
	 * tag is the menu item code. The listener receives it unchanged, for example 21, not the plain
	 * tab index. tag / 10 picks the TextView tagged with that tab's index.
	 */
	public void setTabText(int tag, String text) {
		if (null != listener)
            listener.onTabSelected(tag);

		TextView tv = (TextView) findViewWithTag(tag / 10);
		tv.setText(text);

	}

	/**
	 * 处理加载中显示
	 */
	public void showLoading() {
		int h = contentContainer.getHeight();
		// The loading view is resized only when its height differs from the content height by more
		// than 5 px, so the area keeps roughly its size while loading.
		if (Math.abs(h - loadingView.getHeight()) > 5)
			loadingView.setViewHeight(h);

		contentContainer.removeAllViews();
		contentContainer.addView(loadingView);
	}

	public void setContent(View v) {
		contentContainer.removeAllViews();
		contentContainer.addView(v);
	}
	
	public View getContent() {
		// Returns null when the content area is empty.
		return contentContainer.getChildAt(0);
	}

	/** Shows a tab page as the content and remembers it as the current page. */
	public void showPage(TabPage page) {
		setContent(page);
		currentPage = page;
	}

	public TabPage getCurrentPage() {
		return currentPage;
	}
	
	public TextView getSelectedView(){
		return selectedView;
	}
	
	public void setContentHeight(int dp) {
		// The value goes straight into LayoutParams, so it is a height in pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp);
		contentContainer.setLayoutParams(params);
	}
	
	public void setContentHeightWeight(int dp, int weight) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp,weight);
		contentContainer.setLayoutParams(params);
	}
	public void setContentBackground(int resId){
		contentContainer.setBackgroundResource(resId);
	}

	public void setContentMargins(int l, int t, int r, int b){
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) contentContainer.getLayoutParams();
		params.setMargins(l, t, r, b);
	}
	
	public void setClickInterval(int ms){
		this.clickIntervalMs = ms;
	}

	public void setTabListener(TabListener listener) {
		this.listener = listener;
	}

	public void hideTabs() {
		tabContainer.setVisibility(View.GONE);
	}
	
	/**
	 * 设置第一个tab的背景资源id
	 * 
	 * @param firstBackgroundRes
	 */
	public void setFirstBackground(int firstBackgroundRes) {
		this.firstBgRes = firstBackgroundRes;
	}
	
	/**
	 * 设置中间tab的背景资源id
	 * 
	 * @param middleBackgroundRes
	 */
	public void setMiddleBackground(int middleBackgroundRes) {
		this.middleBgRes = middleBackgroundRes;
	}
	
	/**
	 * 设置最后一个tab的背景资源id
	 * 
	 * @param lastBackgroundRes
	 */
	public void setLastBackground(int lastBackgroundRes) {
		this.lastBgRes = lastBackgroundRes;
	}
	
	public void setNormalTextColor(int normalTextColorRes) {
		this.normalTextColor = normalTextColorRes;
	}
	
	public void setSelectedTextColor(int selectedTextColorRes) {
		this.selectedTextColor = selectedTextColorRes;
	}
	
	public interface TabListener{
		void onTabSelected(int index);
	}
}

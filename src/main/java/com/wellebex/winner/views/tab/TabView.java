/*
 * Builds a tab strip: a vertical LinearLayout holding a row of equal-width title TextViews above
 * an indicator view supplied by subclasses. The indicator is moved by setting its left padding, so
 * it sits centred under the selected tab, or between tabs while a TabViewPager scrolls. Geometry
 * is unknown until the first draw, so a pre-draw listener computes the tab width and the indicator
 * offset, marks the view laid out and applies the pending index. Until then updateSelection and
 * setScrollOffset do nothing. Tab clicks go through the bound pager when one is set, and the pager
 * calls back into selectPage.
 */
package com.wellebex.winner.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

import java.util.List;

/**
 * 标签栏
 */
public abstract class TabView extends LinearLayout {
	private LinearLayout tabContainer;
	private View indicatorView;
	private int indicatorStart;// 游标的开始左边距
	private int tabWidth;// 每个标签的宽度
	private int indicatorOffset;// 游标宽度的一半

	private TextView selectedTextView;// 当前选中的文字视图
	/**
	 * Holds the pending index before layout, and afterwards the last index that was applied.
	 */
	private int selectedIndex = 0;
	private boolean laidOut = false;// 是否已经Layout？

	private List<String> titles;

	public interface OnTabSelectedListener {
		void onTabSelected(TabView tab, int index);
	}

	private OnTabSelectedListener listener;

	private TabViewPager viewPager;

	/**
	 * Each tab carries its index as a tag, and clicking the tab already selected does nothing.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (selectedTextView != view) {
				int index = (Integer) view.getTag();
				// With a pager bound, the pager's setCurrentItem drives the selection back here
				// through selectPage. Without a pager, the strip updates only itself.
				if (viewPager != null)
					viewPager.setCurrentItem(index, false);
				else
					updateSelection(index);
			}
		}
	};
	protected int normalColorRes = R.color.font_color5;
	protected int selectedColorRes = R.color.font_color9;

	public TabView(Context context, AttributeSet attr) {
		super(context, attr);
		initViews();
	}

	public TabView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * 初始化标签栏
	 */
	protected void initViews() {
		// Runs first so subclasses can replace the colour defaults. It is called from the
		// constructor, so subclass field initializers have not run yet.
		configureColors();

		setOrientation(LinearLayout.VERTICAL);
		tabContainer = new LinearLayout(getContext());
		// Height 0 with weight 1 gives the tab row all the height left after the indicator.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lp.weight = 1;
		lp.leftMargin = getPaddingLeft();
		lp.rightMargin = getPaddingRight();
		tabContainer.setLayoutParams(lp);

		indicatorView = createIndicatorView();
		indicatorView.setVisibility(View.INVISIBLE);

		addView(tabContainer);
		addView(indicatorView);

		// The strip's left padding becomes the origin for every indicator position.
		indicatorStart = getPaddingLeft();
		// 内边距已转为标签容器的外边距和游标的开始左边距
		setPadding(0, 0, 0, 0);
		ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (indicatorView != null) {
					int indicatorWidth = indicatorView.getWidth();// inited on
																	// drawing.
					if (indicatorWidth == 0) {
						return true;// Cancel this drawing cycle, redraw later;
					}
					// Without titles the listener stays registered, so the geometry is computed on
					// a later frame after setTitles.
					if (titles != null) {
						getViewTreeObserver().removeOnPreDrawListener(this);
						if (titles.size() > 0) {
							// Example: a 720 px container with 3 titles gives a tabWidth of 240.
							tabWidth = tabContainer.getWidth() / titles.size();
							// A slot more than 240 px wider than the indicator widens the
							// indicator by 40. For example, tabWidth 400 and width 100 gives 140,
							// so the offset is 70.
							if (tabWidth - indicatorWidth > 240) {
								indicatorWidth += 40;
								setIndicatorWidth(indicatorWidth);
							}
							indicatorOffset = indicatorWidth / 2;
						}
					}
				}
				// laidOut is set even while titles are null. In that case updateSelection finds
				// tabWidth 0 and no children, so it only records the index.
				laidOut = true;
				updateSelection(selectedIndex);
				// Once titles exist, returning false skips this frame's draw, so the next frame
				// draws with the new indicator padding.
				return titles == null;// this pre-draw cycle canceled once titles exist
			}
		});
	}

	/**
	 * 设置默认的选中的标签索引
	 * 
	 * @param selectedIndex
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * 设置游标指示器的宽度
	 * 
	 * @param width
	 *            这个参数是根据标签栏的宽、标签栏标签充实程度而得
	 */
	protected void setIndicatorWidth(int width) {

	}

	/**
	 * 初始化标签页的标题列表，也就是标签栏上的文字
	 * 
	 * @param titles
	 *            标题列表
	 */
	public void setTitles(List<String> titles) {
		if (titles == null) {
			return;
		}
		this.titles = titles;
		tabContainer.removeAllViews();

		// Starts below any measured width, so the first title's width always replaces it.
		int indicatorWidth = -2;
		for (int i = 0; i < this.titles.size(); i++) {
			TextView text = createTabTextView();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			text.setLayoutParams(lp);
			text.setText(titles.get(i));
			text.setGravity(Gravity.CENTER);
			text.setTag(i);
			text.setOnClickListener(tabClickListener);

			tabContainer.addView(text);

			// Title width in pixels, measured with the tab's paint before layout. The widest title
			// sizes the indicator.
			int textWidth = (int) text.getPaint().measureText(titles.get(i));
			indicatorWidth = Math.max(textWidth, indicatorWidth);

			// Tab 0 is coloured as selected here whatever selectedIndex holds. updateSelection
			// moves the highlight once layout is done.
			if (i == 0) {
				selectedTextView = text;
				selectedTextView
						.setTextColor(getResources().getColor(selectedColorRes));
			}
		}

		// 根据标题宽度设置指示器宽度
		setIndicatorWidth(indicatorWidth);

		indicatorView.setVisibility(View.VISIBLE);
		// A single tab hides the whole strip.
		if (titles.size() == 1)
			setVisibility(GONE);
	}

	/**
	 * 选中哪一个标签标题
	 * 
	 * @param position
	 *            哪一个位置
	 */
	public void selectTab(int position) {
		// Goes through the click listener, so a bound pager is updated as well.
		tabContainer.getChildAt(position).performClick();
	}

	/**
	 * 根据传入的当前索引变更Tab状态
	 * 
	 * @param position
	 *            要加亮显示的标签索引
	 */
	private void updateSelection(int position) {
		if (!laidOut) {
			return;
		}
		if (tabWidth != 0) {// 定位指向下级标签导航线
			// Takes the centre of the tab minus half the indicator width. For example, start 16,
			// tabWidth 240, offset 70 and position 1 give 16 + 360 - 70 = 306.
			int left = (int) (indicatorStart + (position + 0.5) * tabWidth
					- indicatorOffset);
			indicatorView.setPadding(left, 0, 0, 0);
			indicatorView.postInvalidate();
		}
		selectedIndex = position;
		// The index is kept even when no such tab exists yet, so the pre-draw listener can apply
		// it later.
		if (tabContainer.getChildCount() <= position)
			return;
		selectedTextView.setSelected(false);
		selectedTextView.setTextColor(getResources().getColor(normalColorRes));

		TextView toSelected = (TextView) tabContainer.getChildAt(position);
		toSelected.setSelected(true);
		selectedTextView = toSelected;
		selectedTextView
				.setTextColor(getResources().getColor(selectedColorRes));

		// Fires on every applied update, including when the same index is selected again.
		if (listener != null)
			listener.onTabSelected(this, selectedIndex);
	}

	/**
	 * 加亮显示Tab，一起通知ViewPager
	 * 
	 * @param position
	 *            要加亮显示的标签索引
	 */
	public void selectPage(int position) {
		// Requires a bound pager whose adapter is a TabPageAdapter. activatePage shows the page
		// only if it is not already current.
		updateSelection(position);
		((TabPageAdapter) viewPager.getAdapter()).activatePage(position);
	}

	/**
	 * 返回选中的页索引
	 * 
	 * @return 返回选中的页索引
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 根据页滑动的情况同步导航线的位置
	 * 
	 * @param offset
	 *            页索引加上页滑动的偏移比例
	 */
	public void setScrollOffset(float offset) {
		if (!laidOut) {
			return;
		}
		// offset is a fractional page index, for example 1.25 partway from page 1 to page 2, so
		// the indicator slides between tab centres.
		int left = (int) (indicatorStart + (offset + 0.5) * tabWidth
				- indicatorOffset);
		indicatorView.setPadding(left, 0, 0, 0);
		indicatorView.postInvalidate();
	}

	/**
	 * 提供指向下级标签导航线
	 * 
	 * @return 返回导航线视图
	 **/
	protected abstract View createIndicatorView();

	protected abstract TextView createTabTextView();

	/**
	 * 绑定ViewPager
	 * 
	 * @param viewPager
	 *            ViewPager对象
	 */
	public void setViewPager(TabViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * Hook for subclasses, called from initViews before any child view exists. The default keeps
	 * the field defaults.
	 */
	protected void configureColors() {

	}

	/**
	 * 设置标题文字颜色和背景色，并重新初始化标签栏
	 * 
	 * @param normalColorRes
	 *            未选中标题的颜色
	 * @param selectedColorRes
	 *            选中标题的颜色
	 * @param bgColorRes
	 *            背景色，为0时使用默认背景色
	 */
	public void setTheme(int normalColorRes, int selectedColorRes,
			int bgColorRes) {
		this.normalColorRes = normalColorRes;
		this.selectedColorRes = selectedColorRes;

		// Recolours the existing tabs. The container, indicator and pre-draw listener are kept.
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabContainer.getChildAt(i);
			tab.setTextColor(getResources().getColor(
					tab == selectedTextView ? selectedColorRes : normalColorRes));
		}
		if (bgColorRes != 0) {
			setBackgroundColor(getResources().getColor(bgColorRes));
		} else {
			setBackgroundColor(getResources().getColor(R.color.main_bgcolor));
		}
	}

	/**
	 * 设置标签切换监听器
	 * 
	 * @param listener
	 *            监听器实现
	 */
	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置某个标签的标题名称
	 * 
	 * @param index
	 *            要更新的标签索引
	 * @param title
	 *            对应显示得标题文字
	 */
	public void setTabTitle(int index, String title) {
		TextView tabTextView = null;
		if (tabContainer != null) {
			tabTextView = (TextView) tabContainer.getChildAt(index);
		}
		// An index with no tab gives null from getChildAt and is ignored.
		if (tabTextView != null) {
			tabTextView.setText(title);
		}
	}
}

package com.wellebex.winner.views.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.wellebex.winner.trade.model.TypeName;

/**
 * 标题栏: buttons on the left (side 0) and right (side 1) of a centred title. Each button is
 * tagged with its TypeName type; a tap reports that tag to the HeaderClickListener. A button with
 * a name shows the name, one without shows its drawable (the TypeName's, else the drawable
 * resource named like the type). Instead of the title the centre can hold tabs (TypeName type as
 * id, name as text): a tapped tab is selected and its id reported like a button's. Under the
 * title a second row shows sub titles, markers, price and status texts where set.
 */
public class WinnerHeaderView extends LinearLayout {

	public interface HeaderClickListener {
		void onHeaderClick(String tag);
	}

	private final LinearLayout leftContainer;
	private final LinearLayout rightContainer;
	private final TextView titleView;
	private final ProgressBar progressBar;
	private final ImageView logoView;
	private final LinearLayout tabsLayout;
	private final LinearLayout subRow;
	private final TextView subTitleView;
	private final TextView markersView;
	private final TextView priceView;
	private final TextView statusView;
	private String selectedTabId = "";
	private HeaderClickListener listener;

	public WinnerHeaderView(Context context) {
		this(context, null);
	}

	public WinnerHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(dp(48));
		leftContainer = new LinearLayout(context);
		leftContainer.setGravity(Gravity.CENTER_VERTICAL);
		rightContainer = new LinearLayout(context);
		rightContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(GONE);
		logoView = new ImageView(context);
		logoView.setVisibility(GONE);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setGravity(Gravity.CENTER);
		tabsLayout.setVisibility(GONE);
		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setGravity(Gravity.CENTER);
		titleRow.addView(logoView, new LayoutParams(dp(28), dp(28)));
		titleRow.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleRow.addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(32)));
		titleRow.addView(progressBar, new LayoutParams(dp(20), dp(20)));
		subRow = new LinearLayout(context);
		subRow.setGravity(Gravity.CENTER);
		subRow.setVisibility(GONE);
		subTitleView = subText(context);
		markersView = subText(context);
		priceView = subText(context);
		statusView = subText(context);
		LinearLayout centre = new LinearLayout(context);
		centre.setOrientation(VERTICAL);
		centre.setGravity(Gravity.CENTER);
		centre.addView(titleRow);
		centre.addView(subRow);
		addView(leftContainer, new LayoutParams(dp(88), LayoutParams.WRAP_CONTENT));
		addView(centre, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(rightContainer, new LayoutParams(dp(88), LayoutParams.WRAP_CONTENT));
	}

	private TextView subText(Context context) {
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		text.setPadding(dp(2), 0, dp(2), 0);
		text.setVisibility(GONE);
		subRow.addView(text);
		return text;
	}

	private int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setOnHeaderClickListener(HeaderClickListener listener) {
		this.listener = listener;
	}

	/** Sets the title; showProgress shows a busy indicator beside it. */
	public void setTitle(CharSequence title, boolean showProgress) {
		titleView.setText(title);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		progressBar.setVisibility(showProgress ? VISIBLE : GONE);
	}

	/** Sets the title with an icon after it. */
	public void setTitleWithIcon(String title, Drawable icon) {
		titleView.setText(title);
		titleView.setCompoundDrawablePadding(dp(4));
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
	}

	public TextView getTitleView() {
		return titleView;
	}

	/** Visibility of the title and of the row under it (View.VISIBLE, GONE ...). */
	public void setTitleVisibility(int titleVisibility, int subTitleVisibility) {
		titleView.setVisibility(titleVisibility);
		subRow.setVisibility(subTitleVisibility);
	}

	public void setSubTitles(String first, String second) {
		setSubText(subTitleView, join(first, second));
	}

	public void setMarkers(String first, String second) {
		setSubText(markersView, join(first, second));
	}

	public void setPriceText(String text) {
		setSubText(priceView, text);
	}

	public void setStatusText(String text) {
		setSubText(statusView, text);
	}

	private static String join(String first, String second) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { first, second }) {
			if (!TextUtils.isEmpty(part)) {
				sb.append(sb.length() > 0 ? " " : "").append(part);
			}
		}
		return sb.toString();
	}

	/** Shows text in the row under the title; the row shows while any of its texts is set. */
	private void setSubText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
		boolean any = false;
		for (int i = 0; i < subRow.getChildCount(); i++) {
			any |= subRow.getChildAt(i).getVisibility() == VISIBLE;
		}
		subRow.setVisibility(any ? VISIBLE : GONE);
	}

	/** Shows the image at url before the title; null hides it. */
	public void setLogo(String url) {
		if (TextUtils.isEmpty(url)) {
			logoView.setVisibility(GONE);
		} else {
			logoView.setVisibility(VISIBLE);
			Picasso.with(getContext()).load(url).into(logoView);
		}
	}

	/** Shows a user's portrait (image url) and alias as the title. */
	public void setPortrait(String url, String alias) {
		setLogo(url);
		setTitle(alias, false);
	}

	/** Puts tabs in place of the title; the one at selectedIndex is selected. */
	public void setTabs(int selectedIndex, TypeName... tabs) {
		setTabs(tabs);
		markTab(selectedIndex);
	}

	/** Puts tabs in place of the title; the first is selected. */
	public void setTabs(TypeName... tabs) {
		tabsLayout.removeAllViews();
		for (final TypeName tab : tabs) {
			if (tab == null) {
				continue;
			}
			TextView view = new TextView(getContext());
			view.setText(tab.getName());
			view.setGravity(Gravity.CENTER);
			view.setPadding(dp(12), 0, dp(12), 0);
			view.setTag(tab.getType());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(tab.getType());
				}
			});
			tabsLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		boolean hasTabs = tabsLayout.getChildCount() > 0;
		tabsLayout.setVisibility(hasTabs ? VISIBLE : GONE);
		titleView.setVisibility(hasTabs ? GONE : VISIBLE);
		markTab(0);
	}

	/** Marks the tab with this id as selected. */
	public void selectTab(String id) {
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			if (tabsLayout.getChildAt(i).getTag().equals(id)) {
				selectTab(i);
			}
		}
	}

	/** Selects the tab at index as a tap on it does: marks it and tells the click listener. */
	public void selectTab(int index) {
		markTab(index);
		if (listener != null && index >= 0 && index < tabsLayout.getChildCount()) {
			listener.onHeaderClick((String) tabsLayout.getChildAt(index).getTag());
		}
	}

	private void markTab(int index) {
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			View tab = tabsLayout.getChildAt(i);
			tab.setSelected(i == index);
			((TextView) tab).setTypeface(null, i == index ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
			if (i == index) {
				selectedTabId = (String) tab.getTag();
			}
		}
	}

	/** Id of the selected tab, "" without tabs. */
	public String getSelectedTabId() {
		return selectedTabId;
	}

	/** The buttons of one side (0 left, 1 right). */
	public View getItemView(int side) {
		return container(side);
	}

	/** Removes buttons, tabs, logo and texts. */
	public void reset() {
		leftContainer.removeAllViews();
		rightContainer.removeAllViews();
		setTabs();
		selectedTabId = "";
		setLogo(null);
		setTitle("", false);
		setSubTitles(null, null);
		setMarkers(null, null);
		setPriceText(null);
		setStatusText(null);
	}

	/** Replaces the buttons of one side (0 left, 1 right); null entries are skipped. */
	public void setButtons(int side, TypeName... buttons) {
		container(side).removeAllViews();
		addButtons(side, buttons);
	}

	public void addButtons(int side, TypeName[] buttons) {
		if (buttons == null) {
			return;
		}
		for (TypeName button : buttons) {
			if (button != null) {
				container(side).addView(createButton(button), new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
			}
		}
	}

	private LinearLayout container(int side) {
		return side == 0 ? leftContainer : rightContainer;
	}

	private View createButton(final TypeName button) {
		View view;
		if (!TextUtils.isEmpty(button.getName())) {
			TextView text = new TextView(getContext());
			text.setText(button.getName());
			text.setGravity(Gravity.CENTER);
			view = text;
		} else {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			int drawable = button.getDrawable() != 0 ? button.getDrawable()
					: getResources().getIdentifier(button.getType(), "drawable", getContext().getPackageName());
			if (drawable != 0) {
				image.setImageResource(drawable);
			}
			view = image;
		}
		view.setPadding(dp(10), 0, dp(10), 0);
		view.setTag(button.getType());
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onHeaderClick(button.getType());
				}
			}
		});
		return view;
	}

	public boolean hasButton(String tag) {
		return findViewWithTag(tag) != null;
	}

	/** Clicks the button with this tag, as a tap would. */
	public void clickButton(String tag) {
		View button = findViewWithTag(tag);
		if (button != null && button.isEnabled()) {
			button.performClick();
		}
	}

	public void setButtonEnabled(String tag, boolean enabled) {
		View button = findViewWithTag(tag);
		if (button != null) {
			button.setEnabled(enabled);
			button.setAlpha(enabled ? 1f : 0.4f);
		}
	}

	/** Shows the image at url on the button with this tag. */
	public void setButtonImage(String tag, String url) {
		View button = findViewWithTag(tag);
		if (button instanceof ImageView && !TextUtils.isEmpty(url)) {
			Picasso.with(getContext()).load(url).into((ImageView) button);
		}
	}

	/** Shows what a page asked for: its left button, title and right buttons. */
	public void setHeaderData(HeaderData data) {
		setButtons(0, data.getLeftButton());
		setButtons(1, data.getButtons().toArray(new TypeName[0]));
		if (data.getTitle() != null) {
			setTitle(data.getTitle(), false);
		}
	}
}

/*
 * Builds a row of tab buttons and tracks one selected tab, taking the tabs either from inflated
 * children or from buttons added in code. Every click goes through one shared listener. That
 * listener first calls the client listener set with setOnButtonClick, then moves the selection
 * through changeTab, which swaps text colors and shows or hides each tab's indicator image. Colors
 * passed to addButton are stored in mTxtC and mSelectTxtC, with Integer.MIN_VALUE meaning unset,
 * and are reapplied on every click. One tab can be marked as a pop-down tab; clicks on it do not
 * move the selection, which setIsPopDownItemClick drives instead.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class QiiButtonGroupHasBG extends LinearLayout {
	/**
	 * The tab currently marked selected; null until the first changeTab call, and the view whose
	 * colors are reset when another tab is chosen.
	 */
	private View mCurrentSelectedView;
	/**
	 * Shared by every button and wrapper: weight 1 gives each tab an equal share of the row's
	 * space, and because one instance is reused, changing it affects all tabs.
	 */
	private LinearLayout.LayoutParams mLayoutParams;
	/**
	 * Centers a wrapped child inside its RelativeLayout while keeping the child's own width.
	 */
	private RelativeLayout.LayoutParams mWrapItemLayoutParams;
	private GradientDrawable gradientDrawable;
	private int mSelectedTextColor;
	private int mTextColor;
	private int mBackgroundColor;
	private int mButtonBackgroundResId;
	private int mButtonTopDrawableResId;
	private int mButtonBottomDrawableResId;
	private View.OnClickListener mOnClickListener;
	private View.OnClickListener mButtonOnClickListener;

	protected Context mContext;
	/**
	 * Unselected and selected colors last passed to addButton; Integer.MIN_VALUE means none was
	 * given, so changeTab keeps the current mTextColor or mSelectedTextColor.
	 */
	private int mTxtC = Integer.MIN_VALUE;
	private int mSelectTxtC = Integer.MIN_VALUE;
	@SuppressWarnings("unused")
	private JSONObject gmuConfig;
	private Boolean isCustomTabMenuStyleEffective = false;
	private Boolean isOnPopDownItemClick = false;// 记录是否是在点击了hasPopDownEffect的menu

	/**
	 * Child index of the tab tagged by setHasPopDownEffectIndex; while it is -1,
	 * setIsPopDownItemClick changes no view.
	 */
	private int mHasPopDownIndex = -1;// 默认为没有



	public QiiButtonGroupHasBG(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public void setGradientDrawable(GradientDrawable gradientDrawable) {
		this.gradientDrawable = gradientDrawable;
	}

	public void setCustomTabMenuStyleEffective(Boolean isCustomTabMenuStyleEffective) {
		this.isCustomTabMenuStyleEffective = isCustomTabMenuStyleEffective;
	}
	
	public int getSelectedTextColor(){
		return mSelectedTextColor;
	}
	
	public int getTextColor(){
		return mTextColor;
	}
	public void setTextColor(int color){
		this.mTextColor=color;
	}
	
	public int getBackgroundColor(){
		return mBackgroundColor;
	}
	
	/**
	 * Sets the view background and records the color, so getBackgroundColor reflects it.
	 */
	public void setTabBackgroundColor(int color){
		this.setBackgroundColor(color);
		mBackgroundColor=color;
	}
	
	public int getButtonBackgroundResId(){
		return mButtonBackgroundResId;
	}
	/**
	 * changeButtonBackground then reattaches the shared click listener to each direct child.
	 */
	public void setButtonBackgroundResId(int btnBgResId){
		this.mButtonBackgroundResId=btnBgResId;
		changeButtonBackground();
	}
	
	public int getButtonTopDrawableResId(){
		return mButtonTopDrawableResId;
	}
	public void setButtonTopDrawableResId(int btnBgResId){
		this.mButtonTopDrawableResId=btnBgResId;
		changeButtonBackground();
	}
	
	public int getButtonBottomDrawableResId(){
		return mButtonBottomDrawableResId;
	}
	public void setButtonBottomDrawableResId(int btnBgResId){
		this.mButtonBottomDrawableResId=btnBgResId;
		changeButtonBackground();
	}

	public void setSelectedTextColor(int color){
		this.mSelectedTextColor = color;
	}

	public QiiButtonGroupHasBG(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * Runs before any child exists, so the first selection is made later by onFinishInflate or
	 * addButton.
	 */
	private void init(Context context) {
		Resources r = context.getResources();
		loadOriginColor(r);

		
		mButtonBackgroundResId = R.drawable.hlsdb_selector_tabbar_btn;

		
		mLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		mWrapItemLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mWrapItemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		mLayoutParams.gravity = Gravity.CENTER;
		setBackgroundResource(R.color.hlsdb_app_accordion_background);

		// The client listener runs before the selection changes, so inside it the previously
		// selected tab is still mCurrentSelectedView.
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mButtonOnClickListener != null) {
					mButtonOnClickListener.onClick(v);
				}
				changeTab(v, mTxtC, mSelectTxtC);
			}
		};
		

	}

	
	/**
	 * Resets the three group colors to the resource defaults, discarding values from earlier
	 * setter calls.
	 */
	private void loadOriginColor(Resources r){
		mTextColor = getResources().getColor(R.color.hlsdb_app_navi_bar_font_color);
		mSelectedTextColor = getResources().getColor(R.color.hlsdb_white_c);
		mBackgroundColor = getResources().getColor(R.color.hlsdb_transparent);
	}
	/**
	 * Non-sentinel colors are kept as the new group colors before the tab is restyled. A view
	 * without a Boolean true tag is treated as a normal tab.
	 */
	public void changeTab(View v, int txtC, int selectTxtC) {
		// 不点击hasPopUpEffect控件的时候，失效。
		if (txtC != Integer.MIN_VALUE) {
			mTextColor = txtC;
		}
		if (selectTxtC != Integer.MIN_VALUE) {
			mSelectedTextColor = selectTxtC;
		}
		// A tab whose tag is Boolean true, as set by setHasPopDownEffectIndex, keeps the current
		// selection unless a pop-down item click is in progress. Example: tab A is tagged false
		// and selected, tab B is tagged true; clicking B leaves A selected, while the client
		// listener still fires.
		if (!Boolean.TRUE.equals(v.getTag()) || isOnPopDownItemClick) {
			if (mCurrentSelectedView != null) {
				mCurrentSelectedView.setSelected(false);
				setTextColor(mCurrentSelectedView, mTextColor,0);// 设置未选中时颜色
			}

			v.setSelected(true);
			mCurrentSelectedView = v;
			setTextColor(mCurrentSelectedView, mSelectedTextColor,mSelectedTextColor);// 设置选中时颜色
		}
	}

	/**
	 * Applies color to the hlsdb_button_text view and shows the hlsdb_base_bg image unless alphe
	 * is 0. Selected calls pass the selected color as alphe, so the indicator shows for any
	 * nonzero color such as 0xFFFFFFFF and is hidden only for color value 0.
	 */
	private void setTextColor(View v, int color,int alphe) {
		TextView tv = (TextView) v.findViewById(R.id.hlsdb_button_text);
		ImageView image = (ImageView) v.findViewById(R.id.hlsdb_base_bg);
		tv.setTextColor(color);
		if(alphe==0){
			image.setVisibility(View.GONE);
		}else{
			image.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * After XML inflation, selects the first child, then replaces each child with a RelativeLayout
	 * wrapper that centers it and takes the shared weighted params.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Listeners go on the original children first; after wrapping, changeButtonBackground also
		// sets the shared listener on each wrapper, so a click may arrive with either view as v.
		setProxyClickListenrer();
		loadOriginColor(getResources());
		ArrayList<View> cachedItemView = new ArrayList<View>();
		if (getChildCount() > 0) {
			// Selected before wrapping, so mCurrentSelectedView holds the inner child;
			// setTextColor looks up its views with findViewById, which works from either level.
			changeTab(getChildAt(0), mTxtC, mSelectTxtC);
		}

		int count = getChildCount();

		

		// Children are cached before removeAllViews, since getChildAt cannot reach them
		// afterwards.
		for (int i = 0; i < count; i++) {
			cachedItemView.add(getChildAt(i));
		}

		removeAllViews();
		for (int i = 0; i < count; i++) {
			View v = cachedItemView.get(i);
			// wrapItem returns a RelativeLayout that holds the child.
			addView(wrapItem(v));
		}
		
		changeButtonBackground();
	}

	public void addButton(int textId, int idId) {
		addButton(getContext().getString(textId), idId, 0, Integer.MIN_VALUE,
				Integer.MIN_VALUE);
	}

	public void addButton(int textId, int idId, int textAppearanceId) {
		addButton(getContext().getString(textId), idId, textAppearanceId,
				Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/**
	 * 
	 * @param textId
	 *            button的text id
	 * @param id
	 *            button的id
	 * @param textAppearanceId
	 *            字体样式的id
	 * @param selectTxtCValue
	 *            选中字体颜色
	 * @param txtCValue
	 *            未选中字体颜色
	 */
	public void addButton(int textId, int id, int textAppearanceId,
			int selectTxtCValue, int txtCValue) {
		addButton(getContext().getString(textId), id, textAppearanceId,
				selectTxtCValue, txtCValue);
	}

	public void addButton(String text, int id) {
		addButton(text, id, 0, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/**
	 * Adds the inflated item directly as a child, without a wrapper, and selects it only when
	 * nothing is selected yet, so the first added button becomes the selected tab.
	 */
	public void addButton(String text, int id, int textAppearanceId,
			int selectTxtCValue, int txtCValue) {
		View btn = null;
		if (isCustomTabMenuStyleEffective) {
			btn = View.inflate(getContext(), R.layout.hlsdb_widget_tab_button_item3, null);
		} else {
			btn = View.inflate(getContext(), R.layout.hlsdb_widget_tab_button_item2, null);
		}
		TextView textView = (TextView) btn.findViewById(R.id.hlsdb_button_text);
		ImageView imageView = (ImageView) btn.findViewById(R.id.hlsdb_base_bg);
		textView.setText(text);
		
		// Only the two minute-period button ids get a down arrow to the right of the text, padded
		// by 6 pixels.
		if(R.id.hlsdg_qii_bar_kline_period_minutes_button == id || R.id.hlqg_qii_bar_kline_period_minutes_button == id){
			Drawable drawableRight = getResources().getDrawable(R.drawable.hlqb_trendblackarrowdown);
			drawableRight.setBounds(0, 0, 2, 2);
			textView.setCompoundDrawablePadding(6);
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
		}
		
		
		if (0 != textAppearanceId) {
			textView.setTextAppearance(getContext(), textAppearanceId);
		}

		btn.setId(id);
		btn.setOnClickListener(mOnClickListener);
		btn.setLayoutParams(mLayoutParams);
		// A Boolean false tag marks a normal tab for changeTab; setHasPopDownEffectIndex later
		// replaces it with true.
		btn.setTag(Boolean.valueOf(false));

		addView(btn);
		

		// Given colors become group-wide for later clicks. Example: addButton(text, id, 0, sel,
		// unsel) makes every later click use sel and unsel, even for tabs added without colors.
		if (txtCValue != Integer.MIN_VALUE) {
			mTxtC = txtCValue;
		}
		if (selectTxtCValue != Integer.MIN_VALUE) {
			mSelectTxtC = selectTxtCValue;
		}
		

		// The button starts unselected, with the explicit unselected color or the group default,
		// and its indicator hidden.
		setTextColor(btn, txtCValue != Integer.MIN_VALUE ? txtCValue : mTextColor,0);

		if (mCurrentSelectedView == null) {
			changeTab(btn, txtCValue, selectTxtCValue);
		}
		if (isCustomTabMenuStyleEffective) {
			if (imageView != null) {
				imageView.setBackgroundDrawable(null);
				// In the custom style the indicator becomes a solid bar in the selected color,
				// preferring any color ever passed to addButton.
				imageView.setBackgroundColor(mSelectTxtC != Integer.MIN_VALUE ? mSelectTxtC : mSelectedTextColor);
			}

		}
		
		// A gradient set before this call replaces the indicator image for this button.
		if (gradientDrawable != null) {
			imageView.setImageDrawable(gradientDrawable);
		}

	}

	public void setOnButtonClick(View.OnClickListener l) {
		mButtonOnClickListener = l;
	}

	private void setProxyClickListenrer() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setOnClickListener(mOnClickListener);
		}
	}
	
	private void changeButtonBackground() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setOnClickListener(mOnClickListener);
		}
	}

	private View wrapItem(View v) {
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setLayoutParams(mLayoutParams);
		v.setLayoutParams(mWrapItemLayoutParams);
		layout.addView(v);
		return layout;
	}

	/**
	 * Performs a click on the inner child of the wrapper at idx, so both the client listener and
	 * the selection change run. Any exception, from a bad index or from a child that is not a
	 * RelativeLayout, is caught and printed.
	 */
	public void selectTabItem(int idx) {
		try {
			((RelativeLayout) getChildAt(idx)).getChildAt(0).performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tags every direct child with id btnId as a pop-down tab; with duplicate ids, the last
	 * match's index is kept.
	 */
	public void setHasPopDownEffectIndex(int btnId){
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view=getChildAt(i);
			if(view!=null&& view.getId() == btnId){
				mHasPopDownIndex=i;
				view.setTag(true); //增加hasPopDownEffect标记值。
			}
		}
		
	}
	/**
	 * Drives the pop-down tab's state from outside: true selects it directly, bypassing changeTab,
	 * and also lets later clicks on it move the selection; false leaves mCurrentSelectedView
	 * unchanged.
	 */
	public void setIsPopDownItemClick(boolean isPop){
		isOnPopDownItemClick=isPop;
		if(isPop){//如果此时是在点击hasPopDownEffect的menu，则选中当前menu
			if(mHasPopDownIndex!=-1){
				if (mCurrentSelectedView != null) {
					mCurrentSelectedView.setSelected(false);
					setTextColor(mCurrentSelectedView, mTextColor,0);// 设置未选中时颜色
				}
				View view=getChildAt(mHasPopDownIndex);
				view.setSelected(true);
				mCurrentSelectedView = view;
				setTextColor(mCurrentSelectedView, mSelectedTextColor,mSelectedTextColor);// 设置选中时颜色
			}
		}else{
			// This clears the pop-down tab's selected state and restores the unselected colors on
			// that tab.
			if(mHasPopDownIndex!=-1){
				View view=getChildAt(mHasPopDownIndex);
				view.setSelected(false);
				setTextColor(view,mTextColor,0);
			}
		}
	}
}

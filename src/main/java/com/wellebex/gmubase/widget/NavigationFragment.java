/*
 * Hosts a segmented tab header whose buttons each open another GMU page into a content area below
 * the header. openGMU either puts the fragment into a given container (adding then showing it, or
 * replacing and attaching it) or starts FragmentWrapperActivity to host it. onCreateContentView
 * builds the header and content views, and onInitPage reads colors and the "tab" array to create
 * the buttons. onVisible and onHeaderButtonClick open the selected tab's action through
 * GmuManager, using a page id made from the class name and the tab title. mCurrentPageIndex is the
 * shared state that ties the click handler, button styling and child page lookup together.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于GMU的Navigation Fragment
 */
public class NavigationFragment extends PageBaseFragment implements IGMUPage {
	
	/**
	 * Static, so the last openGMU call sets it for every instance; it chooses hide/show over
	 * replace/attach here and in hideGmu, and it is passed on to child pages.
	 */
	private static boolean	isMenuFragment		= false;
	/**
	 * Index of the selected tab; it indexes mTitles, mActions and the children of mBtnContainer,
	 * which line up because buttons are added in btnIndex order.
	 */
	private int				mCurrentPageIndex	= 0;
	/**
	 * Set from the display density in onCreateContentView to turn dp into pixels, e.g. a 120 dp
	 * button at density 2.0 is 240 px wide.
	 */
	private float			DP					= 1.0f;
	private Fragment		mCurrentFragment;
	private LinearLayout	mBtnContainer;
	private LinearLayout	mContent;
	private LinearLayout	mainLayout;
	private NavBarLayout	mHeader;
	
	private Button mBackBtn;					// 返回按钮
	private Button mLeftBtn1;					// 左边按钮1
	private Button mLeftBtn2;					// 左边按钮2
	private Button mRightBtn1;					// 右边按钮1
	private Button mRightBtn2;					// 右边按钮2
	
	/**
	 * Selected tab text color; onInitPage may replace it with the "mainColor" style, and a head
	 * "textColor" then overrides that.
	 */
	private int SELECTTEXTC  = 0xFF444444;
	private int DEFAULTTEXTC = 0xFFFFFFFF;
	/**
	 * Fill of selected tab backgrounds and stroke color of the button strip border.
	 */
	private int TINTBGC      = 0xFFFFFFFF;
	
	private GradientDrawable mBtnContainerBg;    //按钮底层的一个背景
	
	private GradientDrawable mLeftSelectBg;      //第一个按钮的背景
	private GradientDrawable mRightSelectBg;     //最后一个按钮的背景
	
	/**
	 * Parallel arrays filled by parserGmuConfig; slot i holds the title and action of the button
	 * tagged i.
	 */
	private String[] mTitles;
	private String[] mActions;
	
	/**
	 * Returns false only for a null pageInfo, otherwise true. A non-zero "containerId" puts the
	 * fragment into that container, reusing the instance GmuManager caches under "pageid"; without
	 * one, the bundle names this class for FragmentWrapperActivity, which hosts the page.
	 */
	public static boolean openGMU(Context ctx, JSONObject pageInfo, Bundle bundle) {
		if (pageInfo == null) {
			return false;
		}
		
		// Reset to false whenever the key is absent, so each call sets the mode afresh.
		if (bundle != null && bundle.containsKey("bundle_key_menu_fragment")) {
			isMenuFragment = bundle.getBoolean("bundle_key_menu_fragment");
		} else {
			isMenuFragment = false;
		}
		
		NavigationFragment fragmentObj = null;
		// ctx must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) ctx;
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction trait = fm.beginTransaction();
		// optInt gives 0 when the key is missing, which selects the activity path below.
		int containerId = pageInfo.optInt("containerId");
		String pageId = pageInfo.optString("pageid");
		
		if (containerId != 0) {
			// A cached instance skips argument setup and the add below, so it keeps the arguments
			// from its first open.
			fragmentObj = (NavigationFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageId);
			if (fragmentObj == null) {
				fragmentObj = new NavigationFragment();
				if (null == fragmentObj) {
					return false;
				}
				
				// Cached first so later opens with the same page id find this instance.
				GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, fragmentObj);
				fragmentObj.setPageId(pageId);
				bundle.putSerializable("bundle_key_gmu_input_params", pageInfo.toString());
				fragmentObj.setArguments(bundle);
				// In menu mode a new fragment is added once, so later opens only hide and show it.
				if (isMenuFragment && containerId != 0) {
					trait.add(containerId, fragmentObj);
				}
			}
			
			// Menu mode keeps the previous page alive but hidden; otherwise the container content
			// is replaced, and attach restores a fragment that hideGmu detached.
			if (isMenuFragment) {
				Object currentPage = PageManager.getInstance().getCurrentPage();
				if (currentPage instanceof Fragment) {
					trait.hide((Fragment) PageManager.getInstance().getCurrentPage());
				}
				
				trait.show(fragmentObj);
			} else {
				trait.replace(containerId, fragmentObj);
				trait.attach(fragmentObj);
			}
			
			trait.commit();
		} else {
			Intent intent = new Intent();
			intent.setClass(ctx.getApplicationContext(), FragmentWrapperActivity.class);
			bundle.putString("bundle_key_fragment_class", NavigationFragment.class.getName());
			bundle.putString("pageid", pageId);
			bundle.putBoolean("bundle_key_need_cache", true);
			intent.putExtras(bundle);
			ctx.startActivity(intent);
		}
		
		return true;
	}
	
	@Override
	public void onInVisible() {
		super.onInVisible();
	}
	
	@Override
	public void onVisible() {
		super.onVisible();
		// The base header is hidden every time the page shows, since the tab strip header takes
		// its place.
		if (getHeader().getVisibility() != View.GONE) {
			getHeader().setVisibility(View.GONE);
		}
		
		mBackBtn.setText("");
		// Reopens the selected tab's page into mContent each time the page shows; for a tab titled
		// "Home" the page id ends in "NavigationFragment.Home". Any exception, including an empty
		// tab list, is printed and ignored.
		try {
		    JSONObject obj = new JSONObject();
            obj.put("containerId", mContent.getId());
            obj.put("pageid", getClass().getName() + "." + mTitles[mCurrentPageIndex]);
            
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_key_menu_fragment", isMenuFragment);
            bundle.putBoolean("bundle_key_in_navi", true);
            bundle.putBoolean("bundle_key_is_page", false);
            // Child pages get the navigation page's id: the input "pageid" if present, else this
            // fragment's page id.
            if (getGMUInputParam() != null && getGMUInputParam().has("pageid")) {
                bundle.putString("bundle_key_navi_pageid", getGMUInputParam().optString("pageid"));
            }
            else {
                bundle.putString("bundle_key_navi_pageid", getPageId());
            }
            
            GmuManager.getInstance().openGmu(getActivity(), mActions[mCurrentPageIndex], obj, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mHeader = new NavBarLayout(getActivity());
		
		mContent = new LinearLayout(getActivity());
		// The generated id is sent as "containerId" so child pages open inside this view.
		mContent.setId(ResUtil.generateId());
		
		mainLayout = (LinearLayout) inflater.inflate(ResUtil.getLayout(getActivity(), "hlgb_navigation_fr"), null);
		
		mBtnContainer = new LinearLayout(getActivity());
		mBtnContainer.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "simulation_headerbg"));
		mBtnContainer.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The button strip takes the place of the header title, centered in it.
		mHeader.setCustomTitleView(mBtnContainer, params);
		mHeader.setClickable(true);
		mBtnContainer.setClickable(true);
		
		mainLayout.addView(mHeader);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the content all height left below the header.
		contentParams.weight = 1;
		mainLayout.addView(mContent, contentParams);
		
		//手机密度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		DP = dm.density;
		
		mBackBtn = mHeader.getBackBtn();
		mLeftBtn1 = mHeader.getLeftBtn1();
		mLeftBtn2 = mHeader.getLeftBtn2();
		mRightBtn1 = mHeader.getRightBtn1();
		mRightBtn2 = mHeader.getRightBtn2();
		
		return mainLayout;
	}
	
	@Override
	protected void onInitPage() {
		//获取config信息
		GmuConfig mgmuConfig = GmuManager.getInstance().getMainGmuConfig();
		if (mgmuConfig != null) {
			//主色
			int color = mgmuConfig.getMainStandardStyle("mainColor", 0xFF444444);
			// Integer.MIN_VALUE from the config leaves the selected color and header background
			// unchanged.
			if (color != Integer.MIN_VALUE) {
				SELECTTEXTC = color;
				if (mHeader != null) {
					mHeader.setBackgroundColor(SELECTTEXTC);
				}
			}
		}
		
		// Runs after the mainColor step, so a head "textColor" takes precedence.
		parserGmuConfig();
		getHeader().setVisibility(View.GONE);
	}
	
	private void parserGmuConfig() {
		
		if (mGmuConfig != null) {
			
			//导航数据
			JSONArray navarray = mGmuConfig.getJSONArrayByKey("tab");
			
			//样式数据
			JSONObject style = mGmuConfig.getStyle();
			if (style != null) {
				
				//头部样式
				if (style.has("head")) {
					JSONObject head = style.optJSONObject("head");
					if (head != null) {
						if (head.has("tintColor")) {
							// Color.parseColor throws IllegalArgumentException on an unparseable
							// string, and it is not caught in this method.
							TINTBGC = Color.parseColor(head.optString("tintColor"));
						}
						if (head.has("textColor")) {
							DEFAULTTEXTC = Color.parseColor(head.optString("textColor"));
							SELECTTEXTC = Color.parseColor(head.optString("textColor"));
						}
					}
				}
				//内容部分的样式（暂未处理）
				if (style.has("content")) {
					
				}
				
				// Built only when a style object exists; without one the left and right
				// backgrounds stay null and buttons use drawable resources.
				createBackground();
				
				if (mBtnContainerBg != null) {
					mBtnContainer.setBackgroundDrawable(mBtnContainerBg);
				}
			}
			
			if (navarray != null) {
				int count = navarray.length();
				
				try {
					// Sized to every entry. Entries without "title" add no button, and the unused
					// slots stay null at the end.
					mTitles = new String[count];
					mActions = new String[count];
					
					JSONObject navobj = null;
					// Every button gets the same 120 by 34 dp size.
					LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams((int) (120 * DP), (int) (34 * DP));
					lparam.gravity = Gravity.CENTER_VERTICAL;
					// Counts only entries with a title, so it can trail i; tabs
					// [{title:A},{},{title:B}] give buttons 0 and 1 titled A and B.
					int btnIndex = 0;
					for (int i = 0; i < count; i++) {
						// getJSONObject throws for a non-object entry; the catch below keeps the
						// buttons made so far.
						navobj = navarray.getJSONObject(i);
						if (navobj != null) {
							if (navobj.has("title")) {
								mTitles[btnIndex] = navobj.optString("title");
								mActions[btnIndex] = navobj.optString("action");
								
								TextView btn = new TextView(getActivity());
								// The tag is the array index the click listener reads back.
								btn.setTag(Integer.valueOf(btnIndex));
								btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
								btn.setText(mTitles[btnIndex]);
								btn.setGravity(Gravity.CENTER);
								
								// The first button starts selected, matching mCurrentPageIndex 0.
								if (btnIndex == 0) {
									if (mLeftSelectBg == null){
										btn.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "simulation_headerbtnbgleft"));
									} else {
										btn.setBackgroundDrawable(mLeftSelectBg);
									}
									btn.setTextColor(SELECTTEXTC);
								} else {
									btn.setBackgroundDrawable(null);
									btn.setTextColor(DEFAULTTEXTC);
								}
								
								btn.setOnClickListener(mOnClickListener);
								
								if (null != mBtnContainer) {
									mBtnContainer.addView(btn, lparam);
								}
								btnIndex++;
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// mCurrentPageIndex is updated only after the handler, so the handler still sees the
			// previous selection.
			int index = (Integer) v.getTag();
			onHeaderButtonClick(v, index, mTitles[index], mActions[index]);
			mCurrentPageIndex = index;
		}
		
	};
	
	public void onHeaderButtonClick(View v, int index, String title, String action) {
		// Clicking the already selected tab does nothing.
		if (mCurrentPageIndex == index) {
			return;
		}
		
		// Clears the previous button's selected look.
		TextView lastbtn = (TextView) mBtnContainer.getChildAt(mCurrentPageIndex);
		if (lastbtn != null) {
			lastbtn.setBackgroundDrawable(null);
			lastbtn.setTextColor(DEFAULTTEXTC);
		}
		
		TextView currentbtn = (TextView) mBtnContainer.getChildAt(index);
		if (currentbtn != null) {
			// The selected look depends on position: the first gets the left-rounded shape, the
			// last the right-rounded shape, others a flat tint; with three buttons, index 2 uses
			// the right shape.
			if (index == 0) {
				if (mLeftSelectBg == null){
					currentbtn.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "simulation_headerbtnbgleft"));
				} else {
					currentbtn.setBackgroundDrawable(mLeftSelectBg);
				}
			} else if (index == mBtnContainer.getChildCount() - 1) {
				if (mRightSelectBg == null) {
					currentbtn.setBackgroundResource(ResUtil.getDrawableId(getActivity(), "simulation_headerbtnbgright"));
				} else {
					currentbtn.setBackgroundDrawable(mRightSelectBg);
				}
			} else {
				currentbtn.setBackgroundDrawable(new ColorDrawable(TINTBGC));
			}
			
			currentbtn.setTextColor(SELECTTEXTC);
		}
		
		// Still the old index here, so this hides the previous tab's cached page before the new
		// one opens.
		String valueid = this.getClass().getName() + "." + mTitles[mCurrentPageIndex];
		IGMUPage page = (IGMUPage) GmuManager.getInstance().getPageObjectFromGmuHasMap(valueid);
		if (page != null) {
			page.hideGmu();
		}
		
		valueid = this.getClass().getName() + "." + title;
		try {
			JSONObject obj = new JSONObject();
			obj.put("containerId", mContent.getId());
			obj.put("pageid", valueid);
			
			Bundle bundle = new Bundle();
			bundle.putBoolean("bundle_key_menu_fragment", isMenuFragment);
			bundle.putBoolean("bundle_key_in_navi", true);
			if (getGMUInputParam() != null && getGMUInputParam().has("pageid")) {
				bundle.putString("bundle_key_navi_pageid", getGMUInputParam().optString("pageid"));
			}
			else {
			    bundle.putString("bundle_key_navi_pageid", getPageId());
			}
			
			GmuManager.getInstance().openGmu(getActivity(), action, obj, bundle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void hideGmu() {
		Activity activity = getActivity();
		if (activity != null) {
			if (activity instanceof FragmentWrapperActivity) {
				activity.setVisible(false);
				
			} else {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction trait = fm.beginTransaction();
				if (isMenuFragment) {
					trait.hide(this);
				} else {
					trait.detach(this);
				}
				
				trait.commit();
			}
		}
	}
	
	@Override
	public void closeGmu() {
		Activity activity = getActivity();
		if (activity != null) {
			if (activity instanceof FragmentWrapperActivity) {
				activity.finish();
				
			} else {
				FragmentManager fm = activity.getFragmentManager();
				FragmentTransaction trait = fm.beginTransaction();
				trait.remove(this);
				trait.commit();
			}
		}
	}
	
	public Button getBackBtn() {
		return mBackBtn;
	}
	
	public Button getLeftBtn1() {
		return mLeftBtn1;
	}
	
	public Button getLeftBtn2() {
		return mLeftBtn2;
	}
	
	public Button getRightBtn1() {
		return mRightBtn1;
	}
	
	public Button getRightBtn2() {
		return mRightBtn2;
	}
	
	private void createBackground() {
		// Integer.MIN_VALUE counts as unset and falls back to the default tint.
		if (TINTBGC == Integer.MIN_VALUE){
			TINTBGC = 0xFFFFFFFF;
		}
		
		// 按钮框背景
		mBtnContainerBg = new GradientDrawable();
		// 1.5 dp border in the tint color with 5 dp corners around the strip.
		mBtnContainerBg.setStroke((int) (1.5 * DP), TINTBGC);
		mBtnContainerBg.setCornerRadius(5 * DP);
		
		// 最左边按钮背景
		mLeftSelectBg = new GradientDrawable();
		mLeftSelectBg.setColor(TINTBGC);
		// Radii come as x,y pairs for top-left, top-right, bottom-right, bottom-left, so only the
		// left corners round; at density 2.0 they are 10 px.
		float[] leftrad = { 5 * DP, 5 * DP, 0 * DP, 0 * DP, 0 * DP, 0 * DP, 5 * DP, 5 * DP };
		
		mLeftSelectBg.setCornerRadii(leftrad);
		
		// 最右边按钮背景
		mRightSelectBg = new GradientDrawable();
		mRightSelectBg.setColor(TINTBGC);
		// The mirror shape: only the top-right and bottom-right corners round.
		float[] rightrad = { 0 * DP, 0 * DP, 5 * DP, 5 * DP, 5 * DP, 5 * DP, 0 * DP, 0 * DP };
		mRightSelectBg.setCornerRadii(rightrad);
	}
}

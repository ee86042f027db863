/*
 * Fragment base for hybrid pages shown inside a BaseActivity, reporting view creation, view
 * destruction and show/hide changes to the page manager. It keeps its own title and second title
 * and, when it becomes visible, writes them into the host activity's header, recomputes the back
 * button and hides the four side buttons. onResume, onPause and onHiddenChanged decide when that
 * visible and invisible handling runs.
 */
package com.wellebex.hybrid.page;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;

/**
 * fragment基类、该类主要为Fragment在hybridcontainer中提供支持
 */
public class BaseFragment extends Fragment implements IHybridPage {
	protected String mPageId = null;
	protected CharSequence mTitle;
	protected CharSequence mSecondTitle;
	protected boolean mIsCached = true;
	/**
	 * Set again on each view creation, so the first onResume after it refreshes the header
	 * whatever isVisible() reports.
	 */
	private boolean mIsFirstRun = true;
	/**
	 * Read from the bundle_key_menu_fragment argument; a menu fragment skips onInVisible on pause
	 * while it is not visible.
	 */
	private boolean isMenuFragment = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (getPageLifecycleCallbacks() != null) {
			getPageLifecycleCallbacks().onPageCreated(this);
		}
		Bundle data = getArguments();
		if (data != null && data.containsKey("bundle_key_menu_fragment")) {
			isMenuFragment = data.getBoolean("bundle_key_menu_fragment");
		}
		mIsFirstRun = true;
		return view;
	}

	@Override
	public void onDestroyView() {
		if (getPageLifecycleCallbacks() != null) {
			getPageLifecycleCallbacks().onPageDestroyed(BaseFragment.this);
		}
		super.onDestroyView();
	}
	
	public void restoreBackButton(){
		//是否要显示后退键
		boolean isShowBackButton = true;
		PageManager pageManager = HybridApplication.getInstance().getPageManager();
		int num = pageManager.getPageCount();
		if (num <= 2) {
			if (num == 2) {
				IHybridPage page1 = pageManager.getPageAt(0);
				IHybridPage page2 = pageManager.getPageAt(1);
				if (page1.getActivity() == page2.getActivity()) {
					if (!(page1 instanceof Fragment) || !(page2 instanceof Fragment)) {
						isShowBackButton = false;
					}
				}
			} else {
				isShowBackButton = false;
			}
		}
		getHeader().getBackBtn().setVisibility(!isShowBackButton ? View.GONE : View.VISIBLE);
	}
	
	public NavBarLayout getHeader() {
		// Null unless the host is a BaseActivity, so callers unsure of the host must check first,
		// as onVisible does.
		if (getActivity() instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) getActivity();
			return baseActivity.getHeader();
		}
		return null;	
	}
	
	public LinearLayout getFooter() {
		// Casts directly, so the host must be a BaseActivity.
		return ((BaseActivity) getActivity()).getFooter();
	}

    public void setTitle(CharSequence text) {
        // Stored so onVisible can put this title back after another page has changed the header.
        mTitle = text;
        getHeader().setTitle(text);
	}

	@Override
	public IPageLifecycleCallbacks getPageLifecycleCallbacks() {
		return HybridApplication.getInstance()==null?null:HybridApplication.getInstance().getPageManager();
	}

	@Override
	public boolean isCached() {
		return mIsCached;
	}

	@Override
	public void setCached(boolean isCached) {
		mIsCached = isCached;
	}

	@Override
	public boolean isEnableAnimation() {
		return true;
	}

	@Override
	public String getPageId() {
		return mPageId;
	}

	@Override
	public void setPageId(String pageId) {
		mPageId = pageId;
	}

	@Override
	public void close() {
		// Removes only this fragment through the host's fragment manager; commit schedules the
		// removal rather than running it at once, and the resulting onDestroyView reports it to
		// the manager.
		FragmentManager fragmentManager = getActivity().getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(this);
		transaction.commit();
	}

	@Override
	public Object onMessage(String msgId, Object msgExt) {
		return null;
	}

	/**
	 * 顶部右侧第一个按钮点击事件
	 */
	@Override
	public void onRight1ButtonClicked(View v) {

	}

	/**
	 * 顶部右侧第二个按钮点击事件
	 */
	@Override
	public void onRight2ButtonClicked(View v) {

	}

	/**
	 * 顶部返回按钮点击事件
	 */
	@Override
	public void onBackButtonClicked(View v) {
		HybridApplication.getInstance().getPageManager().back();
	}

	/**
	 * 顶部左侧第一个按钮点击事件
	 */
	@Override
	public void onLeft1ButtonClicked(View v) {

	}

	/**
	 * 顶部左侧第二个按钮点击事件
	 */
	@Override
	public void onLeft2ButtonClicked(View v) {

	}

	public void onVisible() {
		// 若当前Fragment已被移除，不应该显示标题与返回键
		if ((getActivity() instanceof BaseActivity) && PageManager.getInstance().containPage(this)) {
			getHeader().setTitle(mTitle);
	        getHeader().setSecondTitle(mSecondTitle);

			// Runs after the titles are written, so the back button matches the stack at the
			// moment this fragment shows; the rules are the same as the activity version.
			restoreBackButton();

	        //隐藏左侧键-1、左侧键-2、右侧键-1、右侧键-2
	        getHeader().getLeftBtn1().setVisibility(View.GONE);
	        getHeader().getLeftBtn2().setVisibility(View.GONE);
	        getHeader().getRightBtn1().setVisibility(View.GONE);
	        getHeader().getRightBtn2().setVisibility(View.GONE);
        } else {
            Log.d("BaseFragment,", "current page activity is not baseActivity");
		}
	}

	public void onInVisible() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes the header on the first resume after view creation and later only while
		// visible, so a hidden fragment resuming with its activity does not take over the header.
		if (mIsFirstRun || isVisible()) {
			onVisible();
			mIsFirstRun = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// A normal fragment always runs onInVisible on pause; a menu fragment runs it only while
		// visible.
		if (isVisible() || !isMenuFragment) {
			onInVisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Hiding runs onInVisible before telling the manager; showing tells the manager first,
		// then onVisible recomputes the back button from the manager's stack.
		if (hidden) {
			onInVisible();
			if (getPageLifecycleCallbacks() != null) {
				getPageLifecycleCallbacks().onPageHidden(this);
			}
		} else {
			if (getPageLifecycleCallbacks() != null) {
				getPageLifecycleCallbacks().onPageShow(this);
			}
			onVisible();
		}
	}
}

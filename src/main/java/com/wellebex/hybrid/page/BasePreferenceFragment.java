/*
 * PreferenceFragment base that puts a settings screen into the hybrid page stack, reporting view
 * creation and destruction to the page manager and writing its titles into the host BaseActivity
 * header. Header updates happen only through onHiddenChanged: showing restores the titles and back
 * button, hiding clears the back and side buttons. Its back-button rule counts only pages that are
 * not hidden fragments.
 */
package com.wellebex.hybrid.page;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;

public class BasePreferenceFragment extends PreferenceFragment implements IHybridPage {

    protected String mPageId = null;

    protected boolean mIsCached = true;

    protected CharSequence mTitle;
    protected CharSequence mSecondTitle;


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (getPageLifecycleCallbacks() != null) {
			getPageLifecycleCallbacks().onPageCreated(this);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		if (getPageLifecycleCallbacks() != null) {
			getPageLifecycleCallbacks().onPageDestroyed(this);
		}
		super.onDestroyView();
	}
	
	public void restoreBackButton(){
		PageManager pageManager = HybridApplication.getInstance().getPageManager();
		// 统计未隐藏的页面数
		int num = 0;
		// Non-fragment pages always count; fragments count only while not hidden. E.g. activity,
		// hidden fragment, shown fragment gives 2.
		for (int i = 0; i < pageManager.getPageCount(); i++) {
			IHybridPage page = pageManager.getPageAt(i);
			if (page instanceof Fragment) {
				if (!((Fragment) page).isHidden()) {
					num++;
				}
			} else {
				num++;
			}
		}
		boolean isShowBackButton = true;
		
		// Over 2 shows back; exactly 2 compares entries 0 and 1 of the full list, which may
		// include a hidden fragment the count skipped, and hides back only when they share an
		// activity and are not both fragments; 0 or 1 hides it.
		if (num > 2) {
			isShowBackButton = true;
		} else if (num == 2) {
			IHybridPage page1 = pageManager.getPageAt(0);
			IHybridPage page2 = pageManager.getPageAt(1);
			if (page1.getActivity() == page2.getActivity()) {
				if ((page1 instanceof Fragment) && (page2 instanceof Fragment)) {
					isShowBackButton = true;
				} else {
					isShowBackButton = false;
				}
			} else {
				isShowBackButton = true;
			}
		} else {
			isShowBackButton = false;
		}

		getHeader().getBackBtn().setVisibility(!isShowBackButton ? View.GONE : View.VISIBLE);
	}
	
	public NavBarLayout getHeader() {
		// Casts the host unconditionally, so a host that is not a BaseActivity throws
		// ClassCastException here and in every header or footer call.
		BaseActivity baseActivity = (BaseActivity) getActivity();
		return baseActivity.getHeader();
	}
	
	public LinearLayout getFooter() {
		BaseActivity baseActivity = (BaseActivity) getActivity();
		return baseActivity.getFooter();
	}

    public void setTitle(CharSequence text) {
        // Kept so onVisible can restore it when this fragment is shown again.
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
		// Removes only this fragment through a transaction that commit schedules rather than runs
		// at once.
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


    /**
     * Unlike BaseFragment, leaves the side buttons as they are; only the titles and the back
     * button are restored.
     */
    public void onVisible() {
        getHeader().setTitle(mTitle);
        getHeader().setSecondTitle(mSecondTitle);

        restoreBackButton();
    }

    public void onInVisible() {
        // Hides the back button as well, so the header shows none of its five buttons until
        // restoreBackButton runs again.
        getHeader().getBackBtn().setVisibility(View.GONE);
        getHeader().getLeftBtn1().setVisibility(View.GONE);
        getHeader().getLeftBtn2().setVisibility(View.GONE);
        getHeader().getRightBtn1().setVisibility(View.GONE);
        getHeader().getRightBtn2().setVisibility(View.GONE);
    }

    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

        // Hiding notifies the manager before clearing the buttons; showing notifies it before
        // onVisible recomputes the back button.
        if (hidden) {
            if (getPageLifecycleCallbacks() != null) {
                getPageLifecycleCallbacks().onPageHidden(this);
            }
            onInVisible();
        } else {
            if (getPageLifecycleCallbacks() != null) {
                getPageLifecycleCallbacks().onPageShow(this);
            }
            onVisible();
        }
    }
}

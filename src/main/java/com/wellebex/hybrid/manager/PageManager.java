package com.wellebex.hybrid.manager;

import android.app.Activity;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.page.IPageLifecycleCallbacks;

import java.util.ArrayList;

/** The stack of open hybrid pages, oldest first; the last shown page is the current one. */
public class PageManager implements IPageLifecycleCallbacks {
	private static PageManager sInstance;
	private final ArrayList<IHybridPage> mPages = new ArrayList<IHybridPage>();

	public static synchronized PageManager getInstance() {
		if (sInstance == null) {
			sInstance = new PageManager();
		}
		return sInstance;
	}

	@Override
	public void onPageCreated(IHybridPage page) {
		mPages.remove(page);
		mPages.add(page);
	}

	@Override
	public void onPageShow(IHybridPage page) {
		if (mPages.remove(page)) {
			mPages.add(page);
		}
	}

	@Override
	public void onPageHidden(IHybridPage page) {
	}

	@Override
	public void onPageDestroyed(IHybridPage page) {
		mPages.remove(page);
	}

	public int getPageCount() {
		return mPages.size();
	}

	/** Page at index 0 = the oldest. */
	public IHybridPage getPageAt(int index) {
		return mPages.get(index);
	}

	public boolean containPage(IHybridPage page) {
		return mPages.contains(page);
	}

	public IHybridPage getCurrentPage() {
		return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
	}

	public Activity getCurrentActivity() {
		IHybridPage page = getCurrentPage();
		return page == null ? null : page.getActivity();
	}

	/** Closes the current page. */
	public void back() {
		IHybridPage page = getCurrentPage();
		if (page != null) {
			page.close();
		}
	}

	/** Closes every page, newest first. */
	public void clearAllPages() {
		for (int i = mPages.size() - 1; i >= 0; i--) {
			if (i < mPages.size()) {
				mPages.get(i).close();
			}
		}
		mPages.clear();
	}
}

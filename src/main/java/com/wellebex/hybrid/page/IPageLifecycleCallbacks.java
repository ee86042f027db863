package com.wellebex.hybrid.page;

import com.wellebex.hybrid.api.IHybridPage;

/** Told by each page when it is created, shown, hidden and destroyed. */
public interface IPageLifecycleCallbacks {
	void onPageCreated(IHybridPage page);

	void onPageShow(IHybridPage page);

	void onPageHidden(IHybridPage page);

	void onPageDestroyed(IHybridPage page);
}

/*
 * Declares the page's activity, lifecycle callbacks, cached flag, settable id, close, messaging,
 * and handlers for the back, left and right buttons.
 */
package com.wellebex.hybrid.api;

import android.app.Activity;
import android.view.View;

import com.wellebex.hybrid.page.IPageLifecycleCallbacks;

/** A page (activity or fragment) of the hybrid framework, tracked by the PageManager. */
public interface IHybridPage {
	Activity getActivity();

	IPageLifecycleCallbacks getPageLifecycleCallbacks();

	boolean isCached();

	void setCached(boolean isCached);

	boolean isEnableAnimation();

	String getPageId();

	void setPageId(String pageId);

	void close();

	/**
	 * HybridApplication.back sends the page below the current one the message "back", with the
	 * result string as msgExt.
	 */
	Object onMessage(String msgId, Object msgExt);

	void onBackButtonClicked(View v);

	void onLeft1ButtonClicked(View v);

	void onLeft2ButtonClicked(View v);

	void onRight1ButtonClicked(View v);

	void onRight2ButtonClicked(View v);
}

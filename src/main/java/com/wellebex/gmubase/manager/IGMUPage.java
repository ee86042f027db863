package com.wellebex.gmubase.manager;

/**
 * A GMU page (activity or fragment). GmuManager opens it through its static
 * openGMU(Context, JSONObject, Bundle) when it has one.
 */
public interface IGMUPage {
	void hideGmu();

	void closeGmu();
}

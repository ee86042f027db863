package com.wellebex.winner;

/**
 * A screen whose title bar holds one radio tab per page.
 */
public interface TitleTabsHost {

	int getRadioCount();

	String getRadioTitle(int index);

	/** The tab at index was checked. */
	void onRadioSwitched(int index);
}

/*
 * Contract for anything that can report which tab page is currently shown.
 */
package com.wellebex.winner.views.tab;

public interface CurrentTabPageProvider {
	TabPage getCurrentTabPage();
}

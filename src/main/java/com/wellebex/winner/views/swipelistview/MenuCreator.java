package com.wellebex.winner.views.swipelistview;

/**
 * 侧滑菜单构造: fills the menu a list row shows when swiped to the left.
 */
public interface MenuCreator {
	void create(SwipeMenu menu);
}

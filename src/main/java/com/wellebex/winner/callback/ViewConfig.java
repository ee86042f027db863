/*
 * Groups four getters for one view setup: a ViewGroup, an array of titles, a ViewFilter and an
 * Integer exclude list.
 */
package com.wellebex.winner.callback;

import android.view.ViewGroup;

import java.util.ArrayList;

public interface ViewConfig {
    ViewGroup getView();
    String[] getTitles();
    ViewFilter getOnClickListener();
    ArrayList<Integer> getExcludeList();
}

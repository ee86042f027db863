/*
 * Ties an activity-based page to the GMU page interface: hiding makes the whole activity window
 * invisible, and closing hands off to close() from the base page activity.
 */
package com.wellebex.gmubase.widget;

import android.os.Bundle;

import com.wellebex.gmubase.manager.IGMUPage;

/**
 * GMU Activity的基类，它实现了GMU页面的通用方法
 */

public abstract class GMUBaseActivity extends PageBaseActivity implements IGMUPage {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void hideGmu() {
        setVisible(false);
    }
    
    @Override
    public void closeGmu() {
        close();
    }
}

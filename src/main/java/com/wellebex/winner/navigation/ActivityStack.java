/*
 * Tracks activities in a list ordered by when they were added, held by one lazily created shared
 * instance. Callers use it to read the newest and oldest entry, to check for a
 * StockDetailUSActivity, or to finish many activities at once. Activities enter the list only
 * through addActivity and leave only through removeActivity. The finish methods call finish() but
 * leave every entry in the list.
 */
package com.wellebex.winner.navigation;

import android.app.Activity;

import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.quote.stockdetail.StockDetailUSActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack instance;

    /**
     * Index 0 holds the earliest added activity and the last index holds the newest.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {

        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity atv) {
        activities.add(atv);
    }

    public void removeActivity(Activity atv) {
        activities.remove(atv);
    }

    /**
     * 得到栈顶activity
     */
    public Activity getTopActivity() {
        if (activities != null && activities.size() >= 1)
            return activities.get(activities.size() - 1);
        else
            return null;
    }

    /**
     * 得到栈底activity
     */
    public Activity getBottomActivity() {
        if (activities != null && activities.size() >= 1)
            return activities.get(0);
        else
            return null;
    }


    public boolean hasStockDetailUSActivity() {

        for (Activity atv : activities) {
            if (atv instanceof StockDetailUSActivity) {
                return true;
            }
        }

        return false;

    }

    public void finishAll() {
        int stackLength = activities.size();
        // Walks from the newest entry down to index 0 and calls finish() on each entry.
        for (int i = stackLength - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    public void finishAllExceptHome() {
        int stackLength = activities.size();
        // 同时不能finisthomeactivity
        for (int i = stackLength - 1; i >= 1; i--) {
            if (!(activities.get(i) instanceof HomeActivity)) {
                activities.get(i).finish();
            }

        }
    }
}

package com.wellebex.winner.tools;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;

/**
 * Opens screens for a given subject.
 */
public class ActivityForwarder {

    /** Opens the stock's quote screen (page 1-6). */
    public static void openStockDetail(Context context, Stock stock) {
        Intent intent = new Intent();
        intent.putExtra("stock_key", stock);
        PageRouter.openPageWithIntent(context, "1-6", intent);
    }
}

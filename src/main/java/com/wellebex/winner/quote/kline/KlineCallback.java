/*
 * Declares two hooks: a refresh signal and notice of a clicked view.
 */
package com.wellebex.winner.quote.kline;

import android.view.View;

public interface KlineCallback {

	void onRefresh();

	void onViewClick(View view);
}

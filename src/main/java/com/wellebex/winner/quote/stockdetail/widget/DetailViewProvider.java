/*
 * Contract for a widget that hands out a view for a context and refreshes that view from an
 * HttpResponse2.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;

public interface DetailViewProvider {
	View getView(Context context);

	void updateData(HttpResponse2 httpResponse);
}

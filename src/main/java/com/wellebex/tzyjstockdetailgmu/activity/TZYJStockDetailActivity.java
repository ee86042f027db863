/*
 * Stock detail screen that takes all its behaviour from QiiQuoteStockActivity and adds a footer
 * view after creation.
 */
package com.wellebex.tzyjstockdetailgmu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

public class TZYJStockDetailActivity extends QiiQuoteStockActivity {
	/**
	 * Starts this activity from an Activity context. When data is non-null, its JSON string goes
	 * into the bundle under GMU_JSON_OBJECT_PARAM. Always returns true.
	 */
	public static boolean openGMU(Context context, JSONObject data,
			Bundle bundle) {
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		intent.setClass(activity, TZYJStockDetailActivity.class);
		if (data != null)
			bundle.putSerializable("GMU_JSON_OBJECT_PARAM", data.toString());
		intent.putExtras(bundle);
		activity.startActivity(intent);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getFooterView();
		getFooter().addView(view);
	}

	private View getFooterView() {
		return null;
	}

}

package com.wellebex.tzyjstockdetailgmu.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QiiQuoteStockActivityTest {
	@Test
	public void opensForAStock() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiiQuoteStockActivity.class);
		JSONObject params = new JSONObject();
		params.put("stockCode", "AAPL");
		params.put("stockName", "Apple");
		params.put("codeType", "XNAS.ES");
		intent.putExtra("GMU_JSON_OBJECT_PARAM", params.toString());
		QiiQuoteStockActivity activity = Robolectric.buildActivity(QiiQuoteStockActivity.class, intent).setup().get();
		assertNotNull(activity);
	}
}

package com.wellebex.quotewidget.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.wellebex.quotewidget.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuoteSimpleAdapterTest {
	@Test
	public void normalTextRowsShowTheirKeyAndValue() {
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("key", "成交量");
		row.put("value", "1200");
		rows.add(row);
		QuoteSimpleAdapter adapter = new QuoteSimpleAdapter(RuntimeEnvironment.getApplication(), rows, 0, 0, false, null);
		View view = adapter.getView(0, null, null);
		assertEquals("成交量", ((TextView) view.findViewById(R.id.hlsdb_key)).getText().toString());
		assertEquals("1200", ((TextView) view.findViewById(R.id.hlsdb_value)).getText().toString());
	}
}

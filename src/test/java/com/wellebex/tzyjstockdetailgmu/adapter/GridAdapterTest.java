package com.wellebex.tzyjstockdetailgmu.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;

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
public class GridAdapterTest {
	@Test
	public void cellsWithoutTheParentLayoutShowTheirKeyAndValue() {
		Context context = RuntimeEnvironment.getApplication();
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("key", "成交量:");
		row.put("value", "1200");
		rows.add(row);
		View view = new GridAdapter(context, rows, 0, 0, false).getView(0, null, null);
		assertEquals("成交量:", ((TextView) view.findViewById(ResUtil.getID(context, "key"))).getText().toString());
		assertEquals("1200", ((TextView) view.findViewById(ResUtil.getID(context, "value"))).getText().toString());
	}
}

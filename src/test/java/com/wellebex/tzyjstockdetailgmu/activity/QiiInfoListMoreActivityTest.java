/*
 * Starts the more-news list activity for info type 1, then hands parserInfoResponse a response
 * holding two items under one key, with its second argument false. The rows of the list inside the
 * loading widget must then number two.
 */
package com.wellebex.tzyjstockdetailgmu.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.widget.QwLoadingRequestListViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QiiInfoListMoreActivityTest {
	@Test
	public void receivedNewsPageIsListed() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiiInfoListMoreActivity.class);
		intent.putExtra("info_type", 1);
		intent.putExtra("title", "更多资讯");
		QiiInfoListMoreActivity page = Robolectric.buildActivity(QiiInfoListMoreActivity.class, intent).setup().get();
		page.parserInfoResponse("{\"data\":[{\"20103001\":[{\"id\":\"7\",\"title\":\"A\",\"date\":\"2016-01-05\"},"
				+ "{\"id\":\"8\",\"title\":\"B\",\"date\":\"2016-01-06\"}]}]}", false);
		QwLoadingRequestListViewWidget widget = (QwLoadingRequestListViewWidget) page.findViewById(ResUtil.getID(page, "LoadingRequestWidget"));
		// The widget's second child is the ListView; footer views are subtracted from the adapter
		// count so only data rows are compared.
		ListView list = (ListView) widget.getChildAt(1);
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
	}
}

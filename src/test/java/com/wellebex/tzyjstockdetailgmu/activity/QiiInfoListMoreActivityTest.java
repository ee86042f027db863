package com.wellebex.tzyjstockdetailgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.webgmu.WebGMUFragment;
import com.wellebex.winner.TestViews;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.widget.QwLoadingRequestListViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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
		ListView list = (ListView) widget.getChildAt(1);
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void newsItemOpensTheWebGmuWhoseHybridPluginsAnswerThePage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiiInfoListMoreActivity.class);
		intent.putExtra("info_type", 1);
		QiiInfoListMoreActivity page = Robolectric.buildActivity(QiiInfoListMoreActivity.class, intent).setup().get();
		page.parserInfoResponse("{\"data\":[{\"20103001\":[{\"id\":\"7\",\"title\":\"A\",\"date\":\"2016-01-05\"}]}]}", false);
		ListView list = (ListView) ((QwLoadingRequestListViewWidget) page.findViewById(ResUtil.getID(page, "LoadingRequestWidget"))).getChildAt(1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebGMUFragment.class.getName(), web.getStringExtra("bundle_key_fragment_class"));
		FragmentWrapperActivity host = Robolectric.buildActivity(FragmentWrapperActivity.class, web).setup().get();
		WebView view = TestViews.find(host.getWindow().getDecorView(), WebView.class);
		String url = shadowOf(view).getLastLoadedUrl();
		assertTrue(url, url.contains("/data/stockInfo.html?") && url.endsWith("&id=7"));
		assertEquals("资讯详情", ((TextView) host.findViewById(ResUtil.getID(host, "hl_text_title"))).getText().toString());

		// The page's calls reach the core plugin, and its answer goes back to the page.
		Object bridge = shadowOf(view).getJavascriptInterface("cordovaNative");
		((WebGMUFragment) bridge).exec("CorePlugin", "writeConfig", "cb1", "[\"font\",\"large\"]");
		((WebGMUFragment) bridge).exec("CorePlugin", "readConfig", "cb2", "[\"font\"]");
		ShadowLooper.idleMainLooper();
		assertEquals("cordova.callbackFromNative(\"cb2\",true,1,[\"large\"],false);", shadowOf(view).getLastEvaluatedJavascript());

		// A page method is called on the fragment, the title shows, and back closes the web page only.
		((WebGMUFragment) bridge).exec("CorePlugin", "execMethod", "cb3", "[\"setPageId\",\"news\"]");
		((WebGMUFragment) bridge).exec("UIPlugin", "top.setTitle", "cb4", "[\"资讯\"]");
		ShadowLooper.idleMainLooper();
		assertEquals("news", ((WebGMUFragment) bridge).getPageId());
		assertEquals("资讯", ((TextView) host.findViewById(ResUtil.getID(host, "hl_text_title"))).getText().toString());
		((WebGMUFragment) bridge).exec("CorePlugin", "back", "cb5", "[]");
		assertTrue(host.isFinishing());
		assertFalse(page.isFinishing());
	}
}

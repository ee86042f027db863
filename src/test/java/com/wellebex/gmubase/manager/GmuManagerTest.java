package com.wellebex.gmubase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.NavigationFragment;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.tzyjquotationgmu.TZYJQuotationGmu;
import com.wellebex.tzyjstockdetaillandscapegmu.QiiQuoteStockLandscapeActivity;
import com.wellebex.winner.quote.stockdetail.StockDetailUSActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GmuManagerTest {
	@Test
	public void parsesGmuAndWebAddresses() throws Exception {
		JSONObject gmu = GmuManager.getInstance().parseGmuUrl("gmu://stock_detail?stockCode=600570&name=a%20b#page2");
		assertEquals("stock_detail", gmu.getString("template"));
		assertEquals("page2", gmu.getString("pageid"));
		assertEquals("a b", gmu.getJSONObject("args").getString("name"));
		JSONObject web = GmuManager.getInstance().parseGmuUrl("https://host/x?y=1");
		assertEquals("web", web.getString("template"));
		assertEquals("https://host/x?y=1", web.getJSONObject("args").getString("startPage"));
	}

	@Test
	public void copyPropertiesMergesNestedObjects() throws Exception {
		JSONObject dest = new JSONObject("{\"a\":{\"y\":2},\"b\":3}");
		GmuManager.getInstance().CopyProperties(new JSONObject("{\"a\":{\"x\":1},\"b\":[4]}"), dest);
		assertEquals(1, dest.getJSONObject("a").getInt("x"));
		assertEquals(2, dest.getJSONObject("a").getInt("y"));
		assertEquals(4, dest.getJSONArray("b").getInt(0));
	}

	@Test
	public void templatesNameTheQuotePages() {
		GmuManager.getInstance();
		assertEquals(StockDetailUSActivity.class, HybridApplication.getInstance().getTemplateParser().getTemplate("stock_detail").getClazz());
		assertEquals(QiiQuoteStockLandscapeActivity.class,
				HybridApplication.getInstance().getTemplateParser().getTemplate("stockdetaillandscape").getClazz());
		assertEquals(TZYJQuotationGmu.class, HybridApplication.getInstance().getTemplateParser().getTemplate("quotation").getClazz());
	}

	@Test
	public void opensStockDetailThroughItsOpenGmu() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int result = GmuManager.getInstance().openGmu(activity, "gmu://stock_detail?stockCode=600570", null, null);
		assertEquals(0, result);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(StockDetailUSActivity.class.getName(), started.getComponent().getClassName());
		JSONObject input = new JSONObject(started.getStringExtra("GMU_JSON_OBJECT_PARAM"));
		assertEquals("600570", input.getString("stockCode"));
		assertEquals(-2, GmuManager.getInstance().openGmu(activity, "gmu://no_such_template"));
	}

	@Test
	public void fragmentPagesOpenInTheWrapperActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GmuManager.getInstance().openCommonPage(activity, NavigationFragment.class, "dogset", new JSONObject(), null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragmentWrapperActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(NavigationFragment.class.getName(), started.getStringExtra("bundle_key_fragment_class"));

		Intent hostIntent = new Intent(activity, FragmentWrapperActivity.class);
		hostIntent.putExtra("bundle_key_fragment_class", Fragment.class.getName());
		hostIntent.putExtra("k", "v");
		FragmentWrapperActivity host = Robolectric.buildActivity(FragmentWrapperActivity.class, hostIntent).setup().get();
		Fragment hosted = host.getFragmentManager().getFragments().get(0);
		assertNotNull(hosted);
		assertEquals("v", hosted.getArguments().getString("k"));
	}

	@Test
	public void aParameterWithoutValueKeepsTheOtherArguments() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GmuManager.getInstance().openGmu(activity, "gmu://stock_detail?stockCode=600570&from", null, null);
		JSONObject input = new JSONObject(shadowOf(activity).getNextStartedActivity().getStringExtra("GMU_JSON_OBJECT_PARAM"));
		assertEquals("600570", input.getString("stockCode"));
		assertEquals("", input.getString("from"));
	}
}

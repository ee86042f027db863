package com.wellebex.gmubase.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.tzyjquotationgmu.TZYJRankListPage;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageBaseFragmentTest {
	@After
	public void forgetGmuManager() {
		GmuManager.getInstance().destroyGmuManager();
	}

	@Test
	public void aPageShowsWithoutAMainConfig() throws Exception {
		// assets without gmu/main.gmu
		Field context = GmuManager.class.getDeclaredField("mAppContext");
		context.setAccessible(true);
		context.set(GmuManager.getInstance(), new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		});
		Field main = GmuManager.class.getDeclaredField("mMainGmuConfig");
		main.setAccessible(true);
		main.set(null, null);
		assertNull(GmuManager.getInstance().getMainGmuConfig());

		BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putParcelable("bundle_key_gmu_config", new GmuConfig(new JSONObject("{\"navigationbar\":{}}")));
		args.putString("qii_page_title", "中概股涨幅榜");
		args.putString("qii_block_type", "XBUS");
		args.putString("qii_block_code", "ZGG");
		args.putString("sortIds_", "COL_PRICE_CHANGE_PERCENT");
		TZYJRankListPage page = new TZYJRankListPage();
		page.setArguments(args);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		host.getFragmentManager().executePendingTransactions();
		assertNotNull(page.getView());
	}
}

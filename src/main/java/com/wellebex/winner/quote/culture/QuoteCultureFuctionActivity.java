/*
 * Builds a grid of icons from the "quote_culture_fuction" config string and opens a page for the
 * icon that is tapped. The string is split on ";" into entries, and each entry is split on ":"
 * into a key, an icon value and a sort_market string. Entries with fewer than three parts are
 * skipped, and parts after the third are ignored. The click listener looks up the view's tag in
 * marketHashMap and passes the stored string to PageRouter as the "sort_market" extra.
 */
package com.wellebex.winner.quote.culture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.views.HsNinecaseView;
import com.wellebex.winner.views.GridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuoteCultureFuctionActivity extends AbstractActivity {
	// 图标标签对应的排名市场配置
	private HashMap<String, String> marketHashMap = new HashMap<String, String>();

	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.quote_cultrue_function_activity);
		HsNinecaseView viewpage = (HsNinecaseView) findViewById(R.id.hsninecseview);
		viewpage.setStyle(0);
		GridAdapter adapter = new GridAdapter(this);
		List<TradeMenuIcon> iconList = new ArrayList<TradeMenuIcon>();
		String allconfigStr = config.getString("quote_culture_fuction");

		String[] allConfigArray = allconfigStr.split(";");
		for (int i = 0; i < allConfigArray.length; i++) {
			String currentconfig = allConfigArray[i];
			String[] sigleConfigArray = currentconfig.split(":");
			if (sigleConfigArray.length >= 3) {
				String markety = sigleConfigArray[0];
				TradeMenuIcon item = TradeMenuIcon.create(markety, sigleConfigArray[1]);
				if (item != null) {
					iconList.add(item);
				}
				// The market string is stored even when no icon could be created for the key.
				marketHashMap.put(markety, sigleConfigArray[2]);
			}
		}
		adapter.setItems(iconList, clickListener);
		viewpage.setAdapter(adapter);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String code = (String) v.getTag();
			if (code != null) {
				Intent intent = new Intent();
				// A tag with no stored entry passes a null extra.
				intent.putExtra("sort_market", marketHashMap.get(code));
				PageRouter.openPageWithIntent(QuoteCultureFuctionActivity.this, code, intent);
			}
		}
	};
}

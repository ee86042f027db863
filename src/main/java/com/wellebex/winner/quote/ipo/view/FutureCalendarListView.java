/*
 * Lists new shares that are not yet issued, grouped by prospectus date. loadData asks for the
 * "not_issued" set. handleResponse keeps only entries that have a prospectus_date, building a
 * grouped row for each and keeping the parsed item at the same index, then swaps in both lists and
 * refreshes the adapter. A row click uses that shared index to open a detail page with the parsed
 * item.
 */
package com.wellebex.winner.quote.ipo.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.quote.NewSharePacket;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FutureCalendarListView extends CalendarListView {

	/**
	 * Runs parallel to the adapter's rows: position n in this list holds the parsed data for row
	 * n.
	 */
	private ArrayList<IPOSubscribeItem> items = new ArrayList<IPOSubscribeItem>();
	private CombineTitleAdapter adapter;

	public FutureCalendarListView(Context context) {
		super(context);
	}

	@Override
	public void onActivated() {
		super.onActivated();
	}

	@Override
	protected void handleResponse(NewSharePacket packet) {
		ArrayList<CombineTitleRow> rows = new ArrayList<CombineTitleRow>();
		ArrayList<IPOSubscribeItem> newItems = new ArrayList<IPOSubscribeItem>();
		JSONObject result = packet.getResponse();
		try {
			JSONObject data = result.getJSONArray("data").getJSONObject(0);
			JSONArray stockList = data.getJSONArray(data.names().getString(0));
			for (int i = 0; i < stockList.length(); i++) {
				JSONObject object = stockList.getJSONObject(i);
				String prospectDate = object.getString("prospectus_date");
				// Entries without a prospectus date are left out of both rows and items, which
				// keeps the two in step.
				if (!TextUtils.isEmpty(prospectDate)) {
					IPOSubscribeItem itemData = new IPOSubscribeItem();
					IPOSubscribeItemParser.parseSubscribeItem(object, itemData);
					CombineTitleRow row = new CombineTitleRow();
					// Rows that share a prospectus date share a group key.
					row.setGroupKey(itemData.getProspectusDate());
					row.setColumn1(new TitleSortInfo(orDefaultDash(itemData.getStockName())));
					row.setColumn2(new TitleSortInfo(orDefaultDash(itemData.getSubscribeCode())));
					row.setColumn3(new TitleSortInfo(orDefaultDash(itemData.getIssuePrice())));
					TitleSortInfo columSort4 = new TitleSortInfo(orDefaultDash(itemData.getDilutedPeRatio()));
					columSort4.setSelectedIndex(itemData.getRatioColor());
					row.setColumn4(columSort4);
					row.setColumn5(new TitleSortInfo(orDefaultDash(itemData.getAllotMax())));
					row.setColumn6(new TitleSortInfo(orDefaultDash(itemData.getWorthValue())));
					row.setColumn7(new TitleSortInfo(orDefaultDash(itemData.getIssueVol())));
					row.setColumn8(null);
					rows.add(row);
					newItems.add(itemData);
				}
			}

			// Both lists are replaced only after the whole reply has parsed, so a JSON error
			// leaves the previous rows and items in place.
			items = newItems;
			adapter.setRows(rows);
			handler.post(new Runnable() {

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initList() {
		adapter = new CombineTitleAdapter(getContext());
		ListItemTexts header = new ListItemTexts("申购代码", null, "发行价", "市盈率", "申购上限", "需配市值", "网上发行量", null);
		adapter.setColumnHeader(header);
		adapter.setItemClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked view's tag is read as the row position and used to pick the parsed
				// item that is passed on as "detail".
				Integer position = (Integer) v.getTag();
				IPOSubscribeItem itemData = items.get(position);

				Intent i = new Intent();
				i.putExtra("detail", (Serializable) itemData);
				PageRouter.openPageWithIntent(getContext(), "1-94-1", i);
			}
		});
		titleListView.bindAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// Asks for the "not_issued" set, up to 199 entries from page 1.
		NewSharePacket packet = new NewSharePacket("not_issued");
		packet.setPageCount("199");
		packet.setPageNo("1");
		ConnectionManager2.getInstance().sendPacket(packet, httpListener);
	}

}

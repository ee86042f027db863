/*
 * Lists the warrants of one stock in a table filtered by two spinners, one for type and one for
 * before or after maturity. The first two types come from a WarrantListPacket request and the
 * other two from a WarrantListDefaultPacket request. Each request's sequence id is kept so
 * responseListener can tell the replies apart, store the list and call refreshList. Any spinner
 * change clears the table and calls refreshList, which sends the matching request if that list has
 * not been requested yet, and otherwise calls fillList to build rows for the selected type and
 * maturity.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.info.WarrantInfo;
import com.wellebex.winner.packet.web.info.WarrantListDefaultPacket;
import com.wellebex.winner.packet.web.info.WarrantListPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WarrantInfoView extends LinearLayout {

	private Stock stock;
	private Spinner dateSpinner;
	private Spinner typeSpinner;
	private List<WarrantInfo> warrantList;
	private List<WarrantInfo> bullBearList;
	private TitleListAdapter listAdapter;
	/**
	 * -1 means that list has not been requested yet; once it is set, refreshList does not ask
	 * again while the list is still null.
	 */
	private int warrantRequestId = -1;
	private int bullBearRequestId = -1;

	public WarrantInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public WarrantInfoView(Context context) {
		super(context);
		initViews();
	}

	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The table is emptied at once, so old rows do not stay on screen while a new request
			// is pending.
			listAdapter.setItems(null);
			listAdapter.notifyDataSetChanged();
			refreshList();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private void initViews() {
		inflate(getContext(), R.layout.warrant_info_view, this);
		typeSpinner = (Spinner) findViewById(R.id.warrant_type_spinner);
		dateSpinner = (Spinner) findViewById(R.id.warrant_date_spinner);

		TitleListView listView = (TitleListView) findViewById(R.id.title_listview);
		List<TypeName> typeNameList = new ArrayList<TypeName>(4);
		typeNameList.add(new TypeName("认购", "认购"));
		typeNameList.add(new TypeName("认沽", "认沽"));
		typeNameList.add(new TypeName("牛证", "牛证"));
		typeNameList.add(new TypeName("熊证", "熊证"));
		ArrayAdapter<TypeName> typeAdapter = new ArrayAdapter<TypeName>(getContext(),
				R.layout.winner_spinner_item_blue, typeNameList);
		typeAdapter
				.setDropDownViewResource(R.layout.winner_spinner_dropdown_item_blue);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(itemSelectedListener);

		ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(getContext(),
				R.layout.winner_spinner_item_blue,
				new String[] { "未到期", "到期" });
		dateAdapter
				.setDropDownViewResource(R.layout.winner_spinner_dropdown_item_blue);
		dateSpinner.setAdapter(dateAdapter);
		dateSpinner.setOnItemSelectedListener(itemSelectedListener);

		listAdapter = new TitleListAdapter(getContext());

		listAdapter.setColumnHeader(new ListItemTexts("名称", null, "行权价", "行权比", "到期日"));
		listAdapter.setColumnCount(3);
		listView.bindAdapter(listAdapter);
	}

	public void updateStock(Stock stock) {
		this.stock = stock;
		// The bull/bear list is dropped so that it is fetched again for the new stock the next
		// time one of those types is selected; the warrant list is requested at once.
		bullBearList = null;
		bullBearRequestId = -1;
		requestWarrantList();
	}

	private void requestWarrantList() {
		WarrantListPacket packet = new WarrantListPacket();
		packet.setEnProdCode(WinnerUtils.getStockFullCode(stock));
		packet.setPageNo("1");
		packet.setPageCount("10");
		packet.setOrder("time_desc");
		// The returned sequence id is what responseListener compares against to route the reply.
		warrantRequestId = ConnectionManager2.getInstance().sendPacket(packet,
				responseListener);

	}

	private void requestBullBearList() {
		WarrantListDefaultPacket packet = new WarrantListDefaultPacket();
		packet.setEnProdCode(WinnerUtils.getStockFullCode(stock));
		packet.setPageNo("1");
		packet.setPageCount("10");
		packet.setOrder("time_desc");
		bullBearRequestId = ConnectionManager2.getInstance().sendPacket(packet,
				responseListener);
	}

	private ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onHttpResponse(HttpResponse2 response) {
			// A reply whose sequence matches neither stored id is ignored, so a reply to a request
			// that has since been replaced cannot overwrite the current list.
			if (warrantRequestId == response.getSequence()) {
				WarrantListPacket packet = new WarrantListPacket(response);
				warrantList = packet.getWarrants();
				refreshList();
			} else if (bullBearRequestId == response.getSequence()) {
				WarrantListDefaultPacket packet = new WarrantListDefaultPacket(
						response);
				bullBearList = packet.getWarrants();
				refreshList();
			}

		}
	};

	private synchronized void refreshList() {
		String type = ((TypeName) typeSpinner.getSelectedItem()).getType();
		int index = dateSpinner.getSelectedItemPosition();
		if (type.equals("认购") || type.equals("认沽")) {
			// A null list with an id already set means the request is still in flight, so fillList
			// is called with null and does nothing until the reply arrives.
			if (warrantList == null && warrantRequestId == -1) {
				requestWarrantList();
			} else {
				fillList(warrantList, type, index);
			}
		} else if (type.equals("牛证") || type.equals("熊证")) {
			if (bullBearList == null && bullBearRequestId == -1) {
				requestBullBearList();
			} else {
				fillList(bullBearList, type, index);
			}
		}
	}

	private void fillList(List<WarrantInfo> data, String type, int index) {
		if (data != null) {
			List<TitleListItem> items = new ArrayList<TitleListItem>(data.size());
			for (WarrantInfo warrantInfo : data) {
				if (warrantInfo.getWarrantCharacter().equals(type)) {
					// Warrants without a maturity date are left out under both maturity filters.
					if (!TextUtils.isEmpty(warrantInfo.getMaturityDate())) {
						// Dashes are removed so the date compares as a yyyymmdd integer; text that
						// does not parse gives 0.
						int maturity = WinnerUtils.parseIntOrDefault(
								warrantInfo.getMaturityDate().replace("-", ""), 0);

						Calendar calendar = Calendar.getInstance(Locale.CHINA);

						// Today is encoded the same way, for example year Y, month 3, day 7 gives
						// Y*10000 + 307, so integer order matches date order.
						int now = calendar.get(Calendar.YEAR) * 10000
								+ (calendar.get(Calendar.MONTH) + 1) * 100
								+ calendar.get(Calendar.DAY_OF_MONTH);
						// Index 0 keeps warrants with today <= maturity and index 1 keeps those
						// with today > maturity. A maturity that parsed to 0 is always earlier
						// than today, so it appears only under index 1.
						if (!((index == 0 && now > maturity)
								|| (index == 1 && now <= maturity))) {
							TitleListItem item = new TitleListItem();
							item.setColumn1(new TitleSortInfo(warrantInfo.getName()));
							item.setColumn2(new TitleSortInfo(warrantInfo.getExerciseStyle()));
							item.setColumn3(new TitleSortInfo(NumberFormatter
									.formatDecimals(WinnerUtils.parseDoubleOrDefault(
											warrantInfo.getPrimalEprice(), 0), 3)));
							// The exercise ratio is multiplied by 100 before percent formatting,
							// so 0.1 becomes 10; a value that does not parse becomes 0.
							item.setColumn4(new TitleSortInfo(NumberFormatter
									.formatPercentOrDash(WinnerUtils.parseDoubleOrDefault(
											warrantInfo.getPrimalErate(), 0) * 100)));
							item.setColumn5(new TitleSortInfo(warrantInfo.getMaturityDate()));

							items.add(item);
						}
					}

				}
			}
			listAdapter.setItems(items);
			// The notify call is posted so that it runs on the view's UI thread, because fillList
			// can be reached from the HTTP response callback.
			post(new Runnable() {

				@Override
				public void run() {
					listAdapter.notifyDataSetChanged();
				}
			});
		}
	}
}

/*
 * Screen listing the current user's coin charge history. On creation it sets up the list with an
 * empty view and sends a QueryGoldHistoryPacket for the user's hs_openid. When the response
 * arrives, onHttpResponse swaps the adapter's items on the UI thread. The inner adapter formats
 * each GoldRecord as a trimmed date on the left and a signed amount on the right, colored by its
 * sign.
 */
package com.wellebex.winner.pay;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.QueryGoldHistoryPacket;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ChargeRecordActivity extends AbstractActivity implements
		ResponseListener {
	private ListView mCoinsChargeRecordsLv;
	private BaseListAdapter mCoinsChargeRecordsAdapter;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {

		setContentView(R.layout.mycoins_activity);
		mCoinsChargeRecordsLv = (ListView) findViewById(R.id.coins_charge_listview);
		mCoinsChargeRecordsAdapter = new ChargeRecordAdapter(this);
		mCoinsChargeRecordsLv.setAdapter(mCoinsChargeRecordsAdapter);
		// The empty view stays visible until records arrive. A response with an error code or no
		// records leaves the list unchanged.
		mCoinsChargeRecordsLv.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));

		requestCoinsChargeRecords();

	}

	/** 请求mb充值记录 */
	private void requestCoinsChargeRecords() {
		QueryGoldHistoryPacket qGold = new QueryGoldHistoryPacket();

		qGold.setHsOpenid(user.getString("hs_openid"));
		qGold.setQueryType("3");

		// The activity itself is the listener, so the answer comes back through onHttpResponse.
		ConnectionManager2.getInstance().sendPacket(qGold, this);
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		QueryGoldHistoryPacket packet = new QueryGoldHistoryPacket(response);
		if (packet.getErrorCode() == 0) {
			final QueryGoldHistoryPacket.GoldRecord[] records = packet
					.getRecords();
			if (null != records && records.length > 0) {
				// The items are replaced and the list refreshed inside runOnUiThread, so the
				// adapter is touched only from the UI thread, whatever thread delivers the
				// response.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The array view is copied into a new ArrayList, so the adapter holds a
						// resizable list of its own rather than the fixed-size one from
						// Arrays.asList.
						mCoinsChargeRecordsAdapter.setItems(new ArrayList(
								Arrays.asList(records)));
						mCoinsChargeRecordsAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	private class ChargeRecordAdapter extends BaseListAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The holder caches the three text views in the row's tag when the row is first
			// inflated. Hiding the top-left text and setting the bottom-left size in pixels from
			// text_size_30 happen once per row view here, because reuse keeps those settings.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.mycoins_flow_record_listitem, null);
				holder.leftTopTv = (TextView) convertView
						.findViewById(R.id.leftcolumn_top_tv);
				holder.leftBottomTv = (TextView) convertView
						.findViewById(R.id.leftcolumn_bottom_tv);
				holder.rightTv = (TextView) convertView
						.findViewById(R.id.rightcolumn_tv);
				holder.leftTopTv.setVisibility(View.GONE);

				holder.leftBottomTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ChargeRecordActivity.this.getResources().getDimensionPixelSize(
								R.dimen.text_size_30));
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			QueryGoldHistoryPacket.GoldRecord data = (QueryGoldHistoryPacket.GoldRecord) getItem(position);

			// An amount that fails to parse falls back to 0 and so shows as "+0.0".
			float incomeGold = WinnerUtils.parseFloatOrDefault(
					data.getIncomeGold(), 0);
			// Keeps the first 16 characters of the creation time. The string must be at least that
			// long, or substring throws.
			String date = data.getCreateDatetime().substring(0, 16);
			// The sign is always written out. For example, -12.5 becomes "-12.5" and 30 becomes
			// "+30.0", since a float's string form keeps a decimal.
			String coins = incomeGold < 0 ? ("-" + Math.abs(incomeGold))
					: ("+" + incomeGold);
			holder.leftBottomTv.setText(date);
			holder.rightTv.setText(coins);

			// The color follows the same sign test: font_color8 for negative amounts, font_color7
			// for zero or positive ones.
			if (incomeGold < 0) {
				holder.rightTv
						.setTextColor(ChargeRecordActivity.this.getResources().getColor(R.color.font_color8));
			} else {
				holder.rightTv
						.setTextColor(ChargeRecordActivity.this.getResources().getColor(R.color.font_color7));
			}
			return convertView;
		}

		public ChargeRecordAdapter(Context context) {
			super(context);
		}

		private class ViewHolder {
			TextView leftTopTv, leftBottomTv, rightTv;
		}
	}

}

/*
 * Lists industry blocks ranked by field 20038, under titles for rank, change and leading stock. It
 * sets the field list, sends sorted monitor requests and turns each response element into a row.
 * Tapping a row opens a ranking of the stocks within that block.
 */
package com.wellebex.winner.quote.tdc;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.message.field.SequenceField;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.quote.StockMonitorPacket;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;
import com.wellebex.winner.tools.QuoteParser;

import java.util.ArrayList;

/**
 * 行业板块排名列表
 */
public class QuoteBlockSortListActivity extends QuoteSortListActivity {

	@Override
	protected void initSortTitle() {
		TextView t1 = (TextView) findViewById(R.id.title1);
		TextView t2 = (TextView) findViewById(R.id.title2);
		TextView t3 = (TextView) findViewById(R.id.title3);
		t1.setText("行业排名");
		t2.setText("涨跌幅");
		t3.setText("领涨股");
	}

	@Override
	protected void initField() {
		// Field ids requested for each row. 20038 is also the sort field used by request and by
		// the click intent.
		fields = new int[] { 48, 55, 167, 31, 140, 20038, 1009, 126 };
	}

	@Override
	protected void request(int count) {
		// Each request carries a newly incremented event id as its packet data.
		requestEventId++;
		StockMonitorPacket p = new StockMonitorPacket();
		p.setFlag(20038);// 设置排序字段
		p.setQueryType(dataStartPosition);
		p.setStartIndex(count);
		p.setCodeTypes(sortMaketType);
		p.setIdList(fields);
		p.setCount(orderTpye);
		p.setData(requestEventId);
		p.send(handler);
	}

	@Override
	protected void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is position - 1, so list position 1 maps to the first stock.
		QuoteStockData data = adapter.getStockAt(position - 1);
		Intent intent = new Intent();
		// The next page gets the block's code type as its market filter, the block's name as its
		// title and 20038 as its sort field.
		intent.putExtra("sort_type", 1);
		intent.putExtra("sort_maket_type", new String[] { data.getCodeType() });
		intent.putExtra("title", data.getName());
		intent.putExtra("stock_code", data.getCode());
		intent.putExtra("sort_field", 20038);
		intent.putExtra("maket_total_num", data.getCount());
		PageRouter.openPageWithIntent(QuoteBlockSortListActivity.this, "1-83-2-1", intent);
	}

	@Override
	protected void parsePacket(SequenceField field, ArrayList<QuoteStockData> datas) {
		int len = field.size();
		// Elements are converted and appended in response order.
		for (int i = 0; i < len; ++i) {
			QuoteStockData data = QuoteParser.convertStockWithIndex(field.getElement(i));
			datas.add(data);
		}
	}
}

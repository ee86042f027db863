/*
 * List row for one stock. bindStock shows the name and code, chooses a market badge for the code
 * text, and sets the add icon from MyStockManager membership. Tapping the icon asks MyStockManager
 * to add or delete the stock. onAction either hands the stock back to the calling activity or
 * opens the stock detail route.
 */
package com.wellebex.winner.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.search.adapter.ItemActionListener;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.MyStockManager;

public class SearchStockItem extends LinearLayout implements View.OnClickListener, ItemActionListener {

	private TextView  nameView;
	private TextView  codeView;
	private ImageView addButton;
	/**
	 * Watchlist membership captured at bind time; onClick reads it but does not change it.
	 */
	private boolean   added;

	private WinnerCodeInfo stock;

	public SearchStockItem(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.search_stock_item, this);
		nameView = (TextView) findViewById(com.wellebex.quotationbase.R.id.name);
		codeView = (TextView) findViewById(R.id.code);
		addButton = (ImageView) findViewById(R.id.btn);
		addButton.setOnClickListener(this);
	}

	public void bindStock(WinnerCodeInfo item) {
		stock = item;
		stock.setName(item.getName());
		nameView.setText(item.getName());
		codeView.setText(item.getCode());
		// Checked in this order: HK market type, then warrant category, then any non-null code
		// type, which gets the US badge; the zeros clear a badge left on a recycled row.
		if (WinnerUtils.isHkMarketType(item.getMarketType())) {
			codeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hk, 0, 0, 0);
		} else if (WinnerUtils.isWarrantCategory(item.getMarketType())) {
			codeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_youbi, 0, 0, 0);
		} else if (WinnerUtils.isNotNull(item.getCodeType())) {
			codeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_us, 0, 0, 0);
		} else {
			codeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if (MyStockManager.containsStock(item)) {
			added = true;
			addButton.setImageResource(R.drawable.search_added);
		} else {
			added = false;
			addButton.setImageResource(R.drawable.search_add);
		}
	}

	@Override
	public void onClick(View v) {
		// The icon is not switched here; it updates when the row is bound again, as happens after
		// SearchResultView redraws on a watchlist callback.
		if (added) {
			MyStockManager.deleteStock(stock);
		} else {
			MyStockManager.addStockChecked(stock);
		}
	}

	@Override
	public void onAction(String argument) {
		// stock_live puts the stock into a RESULT_OK result and finishes the activity, so the
		// context must be an Activity. Any other value, including the null from SearchResultView,
		// opens route 1-6 with a Stock built from the code, market type, name and code type.
		if (!TextUtils.isEmpty(argument) && argument.equals("stock_live")){
			Intent intent = new Intent();
			intent.putExtra("stock", stock);
			((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
			((Activity) getContext()).finish();
		} else {
			Stock stockModel = new Stock();
			stockModel.setCodeInfo(new CodeInfo(stock.getCode(), stock.getMarketType()));
			stockModel.setStockName(stock.getName());
			stockModel.setTDCCodeType(stock.getCodeType());

			Intent intent = new Intent();
			intent.putExtra("stock_key", stockModel);
			PageRouter.openPageWithIntent(getContext(), "1-6", intent);
		}
	}

}

/*
 * Shows a fixed set of per-share and balance-sheet figures from a StockFinalInfoViewModel as label
 * and value pairs. initView inflates the layout and caches the headers, dividers, key labels and
 * value cells. setStockMeansInfoData then copies each string into its value cell and applies the
 * stored colors. setStockMeansInfoColor only records colors, so they take effect on the next data
 * call, and clearAllChildrenView blanks the values without touching labels or colors.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.viewmodel.StockFinalInfoViewModel;

public class QiiStockInfoFinalsWidget extends LinearLayout {

	/**
	 * Value cells, filled by setStockMeansInfoData and cleared by clearAllChildrenView; ebitpsTV
	 * is bound to the eps value cell and pairs with eps_key.
	 */
	private TextView basicEpsTV;
	private TextView ebitpsTV;
	private TextView napsTV;
	private TextView totalNonCurrentAssetsTV;
	private TextView totalCurrentAssetsTV;
	private TextView totalAssetsTV;
	private TextView totalCurrentLiabilityTV;
	private TextView totalLiabilityTV;
	private TextView totalShareHolderEquityTV;
	private TextView totalOperRevenuepsTV;
	private TextView assetsHeaderTextView;
	private TextView businessIncomeTextView;

	/**
	 * Key labels. They are only recolored here; their text comes from the layout.
	 */
	private TextView basic_eps_key;
	private TextView eps_key;
	private TextView naps_key;
	private TextView total_non_current_assets_key;
	private TextView total_current_assets_key;
	private TextView total_assets_key;
	private TextView total_current_liability_key;
	private TextView total_liability_key;
	private TextView total_shareholder_equity_key;
	private TextView total_oper_revenueps_key;
	private View line1;
	private View line2;
	/**
	 * Default colors. A value of Integer.MIN_VALUE means that group's color is left as the layout
	 * sets it.
	 */
	private int mInfoTextColor = 0xff666666; // 每部分的主题色
	private int mInfoTipsColor = 0xff999999; // 文字提示
	private int mSeperatorLineColor = 0xff000333; // 分隔线颜色

	public QiiStockInfoFinalsWidget(Context context) {
		this(context, null);
	}

	public QiiStockInfoFinalsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.setOrientation(VERTICAL);
		inflate(context, R.layout.hlsdb_widget_stock_info_final, this);
		businessIncomeTextView = (TextView) findViewById(R.id.hlsdb_businessIncomeTextView);
		line1 = findViewById(R.id.hlsdb_line1);
		line2 = findViewById(R.id.hlsdb_line2);
		assetsHeaderTextView = (TextView) findViewById(R.id.hlsdb_assetsHeaderTextView);

		basicEpsTV = (TextView) findViewById(R.id.hlsdb_basic_eps_value);

		eps_key = (TextView) findViewById(R.id.hlsdb_eps_key);
		naps_key = (TextView) findViewById(R.id.hlsdb_naps_key);
		total_non_current_assets_key = (TextView) findViewById(R.id.hlsdb_total_non_current_assets_key);
		total_current_assets_key = (TextView) findViewById(R.id.hlsdb_total_current_assets_key);
		total_assets_key = (TextView) findViewById(R.id.hlsdb_total_assets_key);
		total_current_liability_key = (TextView) findViewById(R.id.hlsdb_total_current_liability_key);
		total_liability_key = (TextView) findViewById(R.id.hlsdb_total_liability_key);
		total_shareholder_equity_key = (TextView) findViewById(R.id.hlsdb_total_shareholder_equity_key);

		basic_eps_key = (TextView) findViewById(R.id.hlsdb_basic_eps_key);
		total_oper_revenueps_key = (TextView) findViewById(R.id.hlsdb_total_oper_revenueps_key);

		totalOperRevenuepsTV = (TextView) findViewById(R.id.hlsdb_total_oper_revenueps_value);
		ebitpsTV = (TextView) findViewById(R.id.hlsdb_eps_value);
		napsTV = (TextView) findViewById(R.id.hlsdb_naps_value);
		totalNonCurrentAssetsTV = (TextView) findViewById(R.id.hlsdb_total_non_current_assets_value);
		totalCurrentAssetsTV = (TextView) findViewById(R.id.hlsdb_total_current_assets_value);
		totalAssetsTV = (TextView) findViewById(R.id.hlsdb_total_assets_value);
		totalCurrentLiabilityTV = (TextView) findViewById(R.id.hlsdb_total_current_liability_value);
		totalLiabilityTV = (TextView) findViewById(R.id.hlsdb_total_liability_value);
		totalShareHolderEquityTV = (TextView) findViewById(R.id.hlsdb_total_shareholder_equity_value);
	}

	/**
	 * Resets only the value text; labels, headers and colors stay, and a later
	 * setStockMeansInfoData call refills the cells.
	 */
	public void clearAllChildrenView() {
		basicEpsTV.setText("");
		totalOperRevenuepsTV.setText("");
		ebitpsTV.setText("");
		napsTV.setText("");
		totalNonCurrentAssetsTV.setText("");
		totalCurrentAssetsTV.setText("");
		totalAssetsTV.setText("");
		totalCurrentLiabilityTV.setText("");
		totalLiabilityTV.setText("");
		totalShareHolderEquityTV.setText("");
	}

	/**
	 * The argument order is text, separator, tips, which differs from the field order. Nothing is
	 * recolored until setStockMeansInfoData runs again.
	 */
	public void setStockMeansInfoColor(int infoTextColor, int seperatorLineColor, int infoTipsColor) {
		this.mInfoTextColor = infoTextColor;
		this.mInfoTipsColor = infoTipsColor;
		this.mSeperatorLineColor = seperatorLineColor;
	}

	public void setStockMeansInfoData(StockFinalInfoViewModel viewModel) {
		// A null model leaves the current values and colors unchanged.
		if (viewModel == null) {
			return;
		}

		// Strings are set as given, so any number formatting is up to the view model.
		basicEpsTV.setText(viewModel.getBasicEps());
		totalOperRevenuepsTV.setText(viewModel.getTotalOperRevenueps());
		ebitpsTV.setText(viewModel.getEbitps());
		napsTV.setText(viewModel.getNaps());
		totalNonCurrentAssetsTV.setText(viewModel.getTotalNonCurrentAssets());
		totalCurrentAssetsTV.setText(viewModel.getTotalCurrentAssets());
		totalAssetsTV.setText(viewModel.getTotalAssets());
		totalCurrentLiabilityTV.setText(viewModel.getTotalCurrentLiability());
		totalLiabilityTV.setText(viewModel.getTotalLiability());
		totalShareHolderEquityTV.setText(viewModel.getTotalShareHolderEquity());

		/** 设置主色 */
		if (mInfoTextColor != Integer.MIN_VALUE) {
			businessIncomeTextView.setTextColor(mInfoTextColor);
			assetsHeaderTextView.setTextColor(mInfoTextColor);
		}

		/** 分隔线颜色 */
		if (mSeperatorLineColor != Integer.MIN_VALUE) {
			// Both dividers take the same color, so the separator color must be set before the
			// data call to affect them.
			line1.setBackgroundColor(mSeperatorLineColor);
			line2.setBackgroundColor(mSeperatorLineColor);
		}

		/** item 文字颜色 */
		if (mInfoTipsColor != Integer.MIN_VALUE) {
			// The tips color is used for both the key labels and their value cells, so each label
			// and its value share one color.
			basic_eps_key.setTextColor(mInfoTipsColor);
			total_oper_revenueps_key.setTextColor(mInfoTipsColor);
			naps_key.setTextColor(mInfoTipsColor);
			total_non_current_assets_key.setTextColor(mInfoTipsColor);
			total_current_assets_key.setTextColor(mInfoTipsColor);
			total_assets_key.setTextColor(mInfoTipsColor);
			total_current_liability_key.setTextColor(mInfoTipsColor);
			total_liability_key.setTextColor(mInfoTipsColor);
			total_shareholder_equity_key.setTextColor(mInfoTipsColor);

			eps_key.setTextColor(mInfoTipsColor);

			basicEpsTV.setTextColor(mInfoTipsColor);
			totalOperRevenuepsTV.setTextColor(mInfoTipsColor);
			ebitpsTV.setTextColor(mInfoTipsColor);
			napsTV.setTextColor(mInfoTipsColor);
			totalNonCurrentAssetsTV.setTextColor(mInfoTipsColor);
			totalCurrentAssetsTV.setTextColor(mInfoTipsColor);
			totalAssetsTV.setTextColor(mInfoTipsColor);
			totalCurrentLiabilityTV.setTextColor(mInfoTipsColor);
			totalLiabilityTV.setTextColor(mInfoTipsColor);
			totalShareHolderEquityTV.setTextColor(mInfoTipsColor);
		}
	}
}

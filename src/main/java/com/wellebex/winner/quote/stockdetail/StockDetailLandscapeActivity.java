/*
 * Shows a full-screen landscape chart for one stock passed in the launching Intent. onCreate reads
 * the stock and chart type, then initView finds the chart and initData hands it the stock, type
 * and a time rule string, so chartView is set before any lifecycle callback uses it. For
 * warrant-category codes the chart refreshes itself between onResume and onPause. For other codes
 * the activity subscribes to AutoPushManager, which reads the single code from getCodeInfos and
 * delivers updates to ReceiveAuto.
 */
package com.wellebex.winner.quote.stockdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.quote.stockdetail.view.ColligateLandscapeChartView;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class StockDetailLandscapeActivity extends Activity implements AutoPushListener
{
	private Stock mStock;
	/**
	 * Starts at 0, but onCreate always overwrites it with the Intent extra, which falls back to 1
	 * when absent.
	 */
	private int landType = 0;
	private ColligateLandscapeChartView chartView;
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// The same category test decides both here and in onPause, so whichever source is started
		// on resume is the one stopped on pause.
		if (!WinnerUtils.isWarrantCategory(mStock.getCodeType()))
			AutoPushManager.register(this);
		else
			chartView.startRefresh();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (!WinnerUtils.isWarrantCategory(mStock.getCodeType()))
			AutoPushManager.removeSubscriber(this);
		else 
			chartView.stopRefresh();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.stock_detail_landscape_activity);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		mStock = (Stock) getIntent().getSerializableExtra("stock_key");
		landType=getIntent().getIntExtra("stock_detail_landscape_type", 1);
		
		initView();
		initData();
	}
	
	private void initView()
	{
		chartView = (ColligateLandscapeChartView)this.findViewById(R.id.colligate_landscape_chart_view);
	}
	
	private void initData()
	{
		String vtrateRule = getIntent().getStringExtra("quote_stock_time");
		chartView.initChart(mStock, landType,vtrateRule);
	}
	
	@Override
	public void ReceiveAuto(PushQuote quoteUpdate) 
	{
		// Only updates that loadCode accepts for this stock's code reach the chart.
		if (quoteUpdate.loadCode(mStock.getCodeInfo()))
		{
			chartView.onQuoteUpdate(quoteUpdate);
		}
	}
	
	@Override
	public List<CodeInfo> getCodeInfos() 
	{
		ArrayList<CodeInfo> infos = new ArrayList<CodeInfo>();
		infos.add(mStock.getCodeInfo());
		return infos;
	}

	@Override
	protected void onDestroy()
	{
		// Polling is stopped before the base class tears the activity down.
		chartView.stopPolling();
		super.onDestroy();
	}
}

/*
 * Dialog that shows one day's minute trend chart for a stock and lets the user step to earlier or
 * later days. Navigation only sends message 9996 to the handler given by setHandler, with arg1 as
 * the direction; the owner of that handler loads the data and feeds it back through onQuote, which
 * updates the date label and the chart. setStock must come before show, because show asks for the
 * current day (direction 0) and onQuote writes into the copied stock.
 */
package com.wellebex.winner.quote.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.HistoryMinuteResponse;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.quote.colligate.ColligateFenshiView;
import com.wellebex.winner.tools.WinnerUtils;

public class HistoryTrendDialog extends Dialog{

	private Stock stock;
	private Handler handler;
	private ColligateFenshiView fenshiView;
	private TextView dateView;
	/**
	 * Last date value received, taken from the response's volume field; stays -1 until a positive
	 * one arrives.
	 */
	private long trendTime = -1;
	private boolean isIndex = false; //综合指数判断
	
	public HistoryTrendDialog(Context context) {
		super(context, R.style.menuDialog);
		
		View view = getLayoutInflater().inflate(R.layout.quote_histroy_trend_view, null);
		setContentView(view);
		
		view.findViewById(R.id.histroy_trend_prev).setOnClickListener(navListener);
		view.findViewById(R.id.histroy_trend_next).setOnClickListener(navListener);
		
		dateView = (TextView) view.findViewById(R.id.date_tv);;
		
		fenshiView = (ColligateFenshiView) view.findViewById(R.id.fenshi_view);
		fenshiView.setCompact(true);
		
		setupWindow();
	}
	
	@Override
	public void show() {
		navigateBy(0);
		
		super.show();
	}

	private void setupWindow(){
		setCanceledOnTouchOutside(true);
		
		Display disp = getWindow().getWindowManager().getDefaultDisplay();
		int width = disp.getWidth();
		int height = disp.getHeight();
		
		Window window = HistoryTrendDialog.this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		int verticalPadding = WinnerUtils.dpToPx(10);
		// Landscape sizes the height from the screen height, portrait from the width, so the chart
		// height is the short side minus 60dp and the 10dp padding.
		if(width > height){
			lp.height = height - WinnerUtils.dpToPx(60) - verticalPadding;
			lp.width = width - verticalPadding;
		}else{
			lp.height = width - WinnerUtils.dpToPx(60) - verticalPadding;
			lp.width = width - verticalPadding;
		}
		
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	public void setStock(Stock s) {
		if(fenshiView != null){
			// A fresh copy holds only code info and prices, so onQuote resetting the previous
			// close does not change the caller's stock.
			stock = new Stock();
			stock.setCodeInfo(s.getCodeInfo());
			stock.setNewPrice(s.getNewPrice());
			stock.setPrevClosePrice(s.getPrevClosePrice());
			
			fenshiView.onStockChanged(stock);
		}
	}
	
	public void navigateBy(int direction) {
		if(handler != null){
			// 跳转历史分时
			handler.removeMessages(9996);
			Message message = new Message();
			message.what = 9996;
			message.arg1 = direction;
			handler.sendMessage(message);
		}
	}

	public void onQuote(HistoryMinuteResponse response) {
		final long volume = response.getVolume();
		// 综合指数判断
		isIndex = WinnerUtils.isCompositeIndex(response.getPacketCode());
		
		if(volume > 0){
			trendTime = volume;
		}
		
		if (handler != null){
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A non-positive volume means no data: the chart is cleared and the label
					// keeps the previous date.
					if(volume <= 0){
						fenshiView.clearMarketData();
					}
					dateView.setText(trendTime+"");
				}
			});
		}
		
		if (volume > 0) {
			// The response's latest price becomes the previous close for drawing; postInvalidate
			// lets the redraw be requested from whichever thread calls onQuote.
			stock.setPrevClosePrice(response.getLatestPrice());
			fenshiView.setMarketData(response, stock.getCodeInfo(),isIndex);
			fenshiView.postInvalidate();
		}
	}
	
	private View.OnClickListener navListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.histroy_trend_prev:
				navigateBy(-1);
				break;
			case R.id.histroy_trend_next:
				navigateBy(1);
				break;
			}
		}
	};

	public long getTrendTime() {
		return trendTime;
	}

	public void setTrendTime(long trendTime) {
		this.trendTime = trendTime;
	}
	
	
	
}

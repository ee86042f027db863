/*
 * Shows a detail table for the current stock: the stock's buy and sell hand counts, plus amount
 * values for four fixed index codes chosen by the high byte of the stock's code type.
 * onFieldsPacket stores the stock, rebuilds the push subscription and posts a FieldsPacketTask.
 * Later pushes from AutoPushManager arrive in ReceiveAuto and post an RtdPacketTask. Both tasks
 * walk getCodeInfos, so the stored stock decides which codes are read and where dealViewFor writes
 * each value. The subscription is held only while the window is visible.
 */
package com.wellebex.winner.quote.colligate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;

import java.util.ArrayList;
import java.util.List;

public class ColligateIndexDetailDownView extends TableLayout implements
		QuoteListener, AutoPushListener {
	TextView buyVolumeView;// 买手数
	TextView sellVolumeView;// 卖手数
	TextView stockADealView; // A股
	TextView stockBDealView; // B股
	TextView govLoanDealView; // 国债
	TextView fundDealView; // 基金
	TextView govLoanSmallView;
	TextView fundDealGemView;
	Stock stock;
	/**
	 * The four codes with type 4352 form one set and the four with 4608 the other; getCodeInfos
	 * picks a set by comparing the stock's masked type against these same values.
	 */
	final CodeInfo shIndexCodeA = new CodeInfo("1A0002", 4352);
	final CodeInfo shIndexCodeB = new CodeInfo("1A0003", 4352);
	final CodeInfo szIndexCodeA = new CodeInfo("2C02", 4608);
	final CodeInfo szIndexCodeB = new CodeInfo("2C03", 4608);

	final CodeInfo shIndexCodeC = new CodeInfo("1B0012", 4352);
	final CodeInfo shIndexCodeD = new CodeInfo("1B0011", 4352);
	final CodeInfo szIndexCodeC = new CodeInfo("399005", 4608);
	final CodeInfo szIndexCodeD = new CodeInfo("399006", 4608);
	/**
	 * Created with the view, so handler.post queues work on the looper of the thread that
	 * constructed it.
	 */
	Handler handler = new Handler();

	public ColligateIndexDetailDownView(Context context) {
		super(context);
	}

	public ColligateIndexDetailDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs from onFinishInflate; until then every view field is null, and showNoData or either
	 * task would throw NullPointerException.
	 */
	private void findViews() {
		buyVolumeView = (TextView) findViewById(R.id.TV_buyshoushu_value);
		sellVolumeView = (TextView) findViewById(R.id.TV_sellshoushu_value);
		stockADealView = (TextView) findViewById(R.id.TV_stock_a_deal_value);
		stockBDealView = (TextView) findViewById(R.id.TV_stock_b_deal_value);
		govLoanDealView = (TextView) findViewById(R.id.TV_goverment_loan_deal_value);
		fundDealView = (TextView) findViewById(R.id.TV_fund_deal_value);

		govLoanSmallView = (TextView) findViewById(R.id.goverment_loan_small);
		fundDealGemView = (TextView) findViewById(R.id.fund_deal_gem);
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		// A new list per call; with no stock it stays empty and both tasks loop zero times.
		final ArrayList<CodeInfo> codes = new ArrayList<CodeInfo>();
		if (stock != null) {
			codes.add(stock.getCodeInfo());
			// The mask keeps only the high byte of the type: for example 0x1201 & 0xff00 = 0x1200
			// = 4608, which selects the four sz codes.
			if ((stock.getCodeInfo().getCodeType() & 0xff00) == 4608) {
				codes.add(szIndexCodeA);
				codes.add(szIndexCodeB);
				codes.add(szIndexCodeC);
				codes.add(szIndexCodeD);
			} else if ((stock.getCodeInfo().getCodeType() & 0xff00) == 4352) {
				codes.add(shIndexCodeA);
				codes.add(shIndexCodeB);
				codes.add(shIndexCodeC);
				codes.add(shIndexCodeD);
			}
		}
		return codes;
	}

	@Override
	public void showNoData() {
		// Requires findViews to have run; govLoanSmallView and fundDealGemView keep their text.
		String empty = getResources().getString(R.string.no_data);
		buyVolumeView.setText(empty);
		sellVolumeView.setText(empty);
		stockADealView.setText(empty);
		stockBDealView.setText(empty);
		govLoanDealView.setText(empty);
		fundDealView.setText(empty);
	}

	@Override
	public void ReceiveAuto(final PushQuote iRtdPacket) {
		// View.post queues the task on the UI thread. The task reads getCodeInfos when it runs,
		// not when it is posted, so a stock change in between uses the new list.
		post(new RtdPacketTask(this, iRtdPacket));

	}

	public void updateFields(final StockQuote fieldsPacket) {
		// Without a stored stock there is no code list to match, so the answer is dropped.
		if (stock != null) {
			// 在主线程更新
			handler.post(new FieldsPacketTask(this, fieldsPacket));
		}
	}

	@Override
	public void onStockChanged(Stock newStock) {
	}

	@Override
	public void onStockExtra(Stock stock, Bundle extras) {

	}

	@Override
	public void onRealTimePacket(Stock stock,
			RealtimeMessage realTimePacket) {

	}

	@Override
	public void onFieldsPacket(Stock newStock, final StockQuote fieldsPacket) {
		// The stock must be stored before refresh, because getCodeInfos builds the subscription
		// from it.
		this.stock = newStock;
		// Rebuilds the subscription from the newly stored stock's code list, so a stock change
		// also switches the index set.
		AutoPushManager.updateSubscriber(this);
		updateFields(fieldsPacket);
	}

	@Override
	public void onByteListPacket(Stock stock, List<Byte> has) {
	}

	@Override
	public void onFlagChanged(boolean loading) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Registration follows visibility: it is added when the window becomes VISIBLE and removed
		// on any other visibility.
		if (visibility == View.VISIBLE) {
			AutoPushManager.register(this);
		} else {
			AutoPushManager.removeSubscriber(this);
		}
	}

	/** The deal-value view of one of the market's four index codes, or null for other codes. */
	static TextView dealViewFor(ColligateIndexDetailDownView view, CodeInfo code) {
		// Matching uses CodeInfo.equals, so codes from either set map to the same row; for example
		// szIndexCodeC and shIndexCodeC both land in govLoanDealView. The stock's own code matches
		// none and gets null.
		if (code.equals(view.shIndexCodeA) || code.equals(view.szIndexCodeA)) {
			return view.stockADealView;
		} else if (code.equals(view.shIndexCodeB) || code.equals(view.szIndexCodeB)) {
			return view.stockBDealView;
		} else if (code.equals(view.shIndexCodeC) || code.equals(view.szIndexCodeC)) {
			return view.govLoanDealView;
		} else if (code.equals(view.shIndexCodeD) || code.equals(view.szIndexCodeD)) {
			return view.fundDealView;
		}
		return null;
	}

	/** Writes the pushed turnover of the market's index codes into their deal-value views. */
	static class RtdPacketTask implements Runnable {
		private final ColligateIndexDetailDownView view;
		private final PushQuote packet;

		RtdPacketTask(ColligateIndexDetailDownView view, PushQuote packet) {
			this.view = view;
			this.packet = packet;
		}

		@Override
		public void run() {
			for (CodeInfo code : view.getCodeInfos()) {
				TextView dealView = dealViewFor(view, code);
				// The stock's own code has no deal view and is skipped, as is any code the push
				// packet does not carry.
				if (dealView == null || !packet.containsCode(code)) {
					continue;
				}
				com.wellebex.armo.quote.packets.QuoteRecord data = packet.findRecord(code);
				// A record without a base is ignored, leaving the last value shown.
				if (data != null && data.getBase() != null) {
					// The amount of money is the record's getRatio, as QuoteSnapshot.getChangeRatio
					// reads it.
					dealView.setText(WinnerUtils.formatWithUnit("" + data.getBase().getRatio(), 2, true));
				}
			}
		}
	}

	/**
	 * Writes a fields answer: the stock's buy and sell volumes (in hands) and the turnover of the
	 * market's index codes.
	 */
	static class FieldsPacketTask implements Runnable {
		private final ColligateIndexDetailDownView view;
		private final StockQuote packet;

		FieldsPacketTask(ColligateIndexDetailDownView view, StockQuote packet) {
			this.view = view;
			this.packet = packet;
		}

		@Override
		public void run() {
			for (CodeInfo code : view.getCodeInfos()) {
				// Only codes for which select returns true are written, and the getters below are
				// read after that call.
				if (!packet.select(code)) {
					continue;
				}
				TextView dealView = dealViewFor(view, code);
				// The index check comes first, so a stock whose own code is one of the index codes
				// fills its deal view and never the volume fields.
				if (dealView != null) {
					dealView.setText(WinnerUtils.formatWithUnit("" + packet.getTotalAmount(), 2, true));
				} else if (code.equals(view.stock.getCodeInfo())) {
					// getBuyVolume and getSellVolume are already in hands.
					view.buyVolumeView.setText(String.valueOf(packet.getBuyVolume()));
					view.sellVolumeView.setText(String.valueOf(packet.getSellVolume()));
				}
			}
		}
	}
}

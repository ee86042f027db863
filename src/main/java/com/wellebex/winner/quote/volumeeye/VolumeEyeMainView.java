/*
 * Lays out a tip text above a chart view and fills both from one market query. initView inflates
 * the child layout, sets the query fields and calls requestData, which passes dataHandler to
 * TradeRequests.sendMarketQuery. A reply with function id 5010 is wrapped in a DepthBoardPacket:
 * its last flagged row picks the tip message, and the whole packet goes to the shape view. The
 * query fields are shared state read only when a request is sent, so the setters must run before
 * requestData.
 */
package com.wellebex.winner.quote.volumeeye;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.DepthBoardPacket;
import com.wellebex.armo.sdk.common.busi.market.bean.PriceLevel;
import com.wellebex.armo.sdk.interfaces.net.NetworkEvent;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;

public class VolumeEyeMainView extends LinearLayout {
	private String defaultTip = "黑球代表大盘会发生系统性风险，红球代表大盘后期趋势会上涨，绿球代表大盘后期趋势会下跌 ";
	private VolumeEyeShapeView shapeView;
	private TextView infoText;

	/**
	 * Defaults for the query; initView sets codeInfo and dataCount to these same values again and
	 * sets endPos to 12.
	 */
	private CodeInfo codeInfo = new CodeInfo("1A0001", 4352);
	private short dataCount = 16;
	private short startPos = 0;
	private short startSub = 0;
	private short endPos = 0;

	public VolumeEyeMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumeEyeMainView(Context context) {
		super(context);
	}

	public void initView(Context context) {
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.volume_eye_main_item, this, true);

		infoText = (TextView) findViewById(R.id.volumeeye_text);
		infoText.setText(defaultTip);

		shapeView = (VolumeEyeShapeView) findViewById(R.id.volumeeye_shape);

		setCodeInfo(new CodeInfo("1A0001", 4352));
		setDataCount((short) 16);
		setEndPos((short) 12);
		requestData();

	}

	/**
	 * Walks the rows from last to first and returns the first one with a nonzero flagB, which is
	 * the latest signal. It returns null for a null packet, an empty one or one with no flagged
	 * row. It leaves the packet cursor on the row found, or on row 0 when none is flagged.
	 */
	private PriceLevel findLastSignal(DepthBoardPacket depthPakcet) {
		PriceLevel levelItem = null;
		if (depthPakcet != null) {
			for (int j = depthPakcet.getCount() - 1; j >= 0; j--) {
				depthPakcet.setIndex(j);
				PriceLevel item = depthPakcet.getCurrent();
				if (item.getFlagB() != 0) {
					levelItem = item;
					break;
				}
			}
		}
		return levelItem;
	}

	/**
	 * Picks the tip from the countB of the latest signal row and puts a fixed sentence in front of
	 * defaultTip when countB matches one of the compared values. defaultTip alone stays when no
	 * row is flagged or no value matches.
	 */
	private void updateVolumeText(DepthBoardPacket depthPakcet) {
		if (depthPakcet != null) {
			PriceLevel levelItem = findLastSignal(depthPakcet);
			String infoMessage = defaultTip;
			if (levelItem != null) {
				int valueB = levelItem.getCountB();
				if (valueB == 0) {
					infoMessage = "最近一次风险出现在20120918日，系统性风险非常高，市场中长期跌幅比较大，会达到20%以上。"
							+ defaultTip;
				} else if (valueB == 65280) {
					infoMessage = "大盘在20120918交易日开始变盘，前期上涨趋势已经不能持续，有下跌的风险。"
							+ defaultTip;
				} else if (valueB == 16711680) {
					infoMessage = "系统性风险已经充分释放，可以考虑买入。"
							+ defaultTip;
					infoMessage = "大盘在20120918交易日开始变盘，前期下跌趋势已经开始扭转，可以考虑买入。"
							+ defaultTip;
				}
			}
			final String message = infoMessage;
			// View.post runs the update on the UI thread, so the TextView is never touched from
			// the thread that delivered the reply.
			this.post(new Runnable() {
				@Override
				public void run() {
					if (infoText != null)
						infoText.setText(message);
				}
			});

			if (shapeView != null) {
				shapeView.setQuoteData(depthPakcet);
			}
		}
	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public void setDataCount(short dataCount) {
		this.dataCount = dataCount;
	}

	/**
	 * Choosing the window by end position clears both start fields, and setStartPos clears endPos,
	 * so each request carries only one way of choosing rows.
	 */
	public void setEndPos(short endPos) {
		this.endPos = endPos;
		this.startPos = 0;
		this.startSub = 0;
	}

	public void setStartPos(short startPos, short startSub) {
		this.startPos = startPos;
		this.startSub = startSub;
		this.endPos = 0;
	}

	public void requestData() {
		TradeRequests.sendMarketQuery(codeInfo, dataCount, startPos, startSub,
				endPos, dataHandler);
	}

	/**
	 * A reply with a nonzero return code shows its error text as a toast when there is any, then
	 * stops. Only function id 5010 is handled; other ids and non-NetworkEvent messages are
	 * ignored.
	 */
	public Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null
					&& (msg.obj instanceof NetworkEvent)) {
				NetworkEvent inPacket = (NetworkEvent) msg.obj;

				// 返回的是错误信息
				if (inPacket.getReturnCode() != 0) {
					String errorInfo = inPacket.getErrorInfo();
					if (errorInfo != null && errorInfo.length() > 0)
						WinnerUtils.showToast(errorInfo);
					return;
				}

				switch (inPacket.getFunctionId()) {
				case 5010: {
					DepthBoardPacket boardPacket = new DepthBoardPacket(
							inPacket.getMessageBody());
					updateVolumeText(boardPacket);
					break;
				}
				}
			}
		}
	};
}

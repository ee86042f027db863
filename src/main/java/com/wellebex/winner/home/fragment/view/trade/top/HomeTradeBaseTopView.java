/*
 * Supplies the shared skeleton for the home trade header views. It inflates a layout holding a
 * PointFlipper, fills it with the subclass's adapter and one placeholder QuoteInfo coded "--", and
 * sends replies from its HsHandler to onPacketReply or onPacketError. Subclasses send their
 * requests in requestData, which reload triggers. They write parsed values into the shared items
 * list.
 */
package com.wellebex.winner.home.fragment.view.trade.top;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.views.PointFlipper;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeTradeBaseTopView extends LinearLayout implements View.OnClickListener {

	private PointFlipper pointFlipper;

	protected boolean compactMode = false;

	/**
	 * Holds one QuoteInfo per money-type code. Subclasses look entries up by code and add missing
	 * ones while merging replies.
	 */
	protected List<QuoteInfo> items = new ArrayList<QuoteInfo>(3);

	protected TradeTopBar adapter;

	public HomeTradeBaseTopView(final Context context) {
		super(context);
		initView();
	}

	public HomeTradeBaseTopView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (null != attrs) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeTradeBaseTopView, 0, 0);
			// Only the value 1 turns compact mode on. Any other value, or no attribute, leaves it
			// false.
			int compactModeValue = typedArray.getInt(0, 0);
			if (compactModeValue == 1) {
				compactMode = true;
			}
			typedArray.recycle();
		}
		initView();
	}

	public void setCompactMode(final boolean compactMode) {
		this.compactMode = compactMode;
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);

		View view = inflate(getContext(), R.layout.home_trade_login_top_view, this);
		view.findViewById(R.id.view_layout).setOnClickListener(this);
		pointFlipper = (PointFlipper) view.findViewById(R.id.trade_home_money);
		// This runs inside the base constructor, so subclass field initializers have not run yet
		// when createAdapter is called.
		this.refresh();
		pointFlipper.setOnClickListener(this);
	}

	public void refresh() {
		// createAdapter must also assign the adapter field, because the lines below use that field
		// directly.
		this.pointFlipper.setAdapter(this.createAdapter());
		items.clear();
		QuoteInfo info = new QuoteInfo("--");
		items.add(info);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	protected void requestData() {

	}

	protected abstract ListAdapter createAdapter();

	protected void onPacketReply(ResponseMessage msg) {

	}

	protected void onPacketError(ResponseMessage msg) {

	}

	protected HsHandler handler = new HsHandler() {
		@Override
		public void onMessage(Message msg) {
			// msg.obj is cast to ResponseMessage, and the subclass parses it by function id.
			ResponseMessage response = (ResponseMessage) msg.obj;
			onPacketReply(response);
		}

		@Override
		public void onRequestEnd() {
		}

		@Override
		public void handleResult(ResponseMessage msg) {
			// The superclass handling runs first. Then the subclass gets the message and can clear
			// its pending request state.
			super.handleResult(msg);
			onPacketError(msg);
		}

	};

	public void reload() {
		requestData();
	};

	public void onResume() {

	}

	public void onPause() {

	}

}

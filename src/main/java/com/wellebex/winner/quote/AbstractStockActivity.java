/*
 * Base screen for showing one stock. It takes the stock from the launching intent, either as a
 * serialized extra or by sending a code query and building the stock from the reply, and keeps it
 * in mStock. The title, the auto-push code list and swipe navigation all read mStock. Touches pass
 * through dispatchTouchEvent, and a mostly horizontal swipe on release moves to the previous or
 * next stock in the application's stock list, which subclasses receive through the protected
 * hooks. The auto-push subscription is held from onResume until onStop.
 */
package com.wellebex.winner.quote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.quote.stockdetail.StockDetailUtil;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractStockActivity extends AbstractActivity implements
		AutoPushListener {

	/**
	 * Stays null until a serialized stock or a query reply sets it, so every reader checks for
	 * null first.
	 */
	protected Stock mStock;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Stock stock = (Stock) intent.getSerializableExtra("stock_key");
        checkStock(stock);
    }

    /**
     * Runs on the UI thread so callers on any thread can use it; the title is the half-width name
     * followed by the code in parentheses.
     */
    protected void setTitleName() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (mStock != null)
                    mHeaderView.setTitle((CharSequence) (WinnerUtils.toHalfWidth(mStock.getStockName()) + "(" + mStock.getCode() + ")"), true);
            }
        });
    }

	protected void loadTitle() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (mStock != null) {
                    mHeaderView.setTitle((CharSequence) (WinnerUtils.toHalfWidth(mStock.getStockName()) + "(" + mStock.getCode() + ")"), true);
                    // Also clears the subtitles so they don't carry over from the previous stock.
                    mHeaderView.setSubTitles(null, "");
                }
            }
        });
	}
	

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent also matters to doHsPacket, which reads the market extra
        // through getIntent().
        setIntent(intent);
        Stock stock = (Stock) intent.getSerializableExtra("stock_key");
        checkStock(stock);
        loadTitle();
    }

    /**
     * With no serialized stock, falls back to the code extras; an empty or absent code returns and
     * leaves mStock unchanged. The query is asynchronous, and its reply reaches doHsPacket through
     * hsHandler.
     */
    private void checkStock(Stock stock) {
        if (stock == null) {
            // The fallback reads getIntent(), which onNewIntent has set to the new intent.
            Intent intent = getIntent();
            String code = intent.getStringExtra("stock_code");
            if (TextUtils.isEmpty(code)) {
                return;
            }

            int type = intent.getIntExtra("stock_type", -1);

            MacsStockQuery stockReq = new MacsStockQuery();
            stockReq.setStockCode(code);

            // A value of -1 means the extra was absent.
            if (type != -1) {
                stockReq.setStockType(type);
            }

            // This runs after stock_type is applied, so macs_stock_type wins when both are
            // present.
            if (intent.hasExtra("macs_stock_type")) {
                stockReq.setStockType(intent.getIntExtra("macs_stock_type", 0));
            }
            ConnectionManager2.getInstance().sendBusiness(stockReq, hsHandler);
        } else {
            setStock(stock);
        }
    }
	
	/**
	 * Ignores any reply whose function id is not 200. The market filter uses -1 when the intent
	 * has no market extra.
	 */
	protected void doHsPacket(ResponseMessage response) {
		if (response.getFunctionId() != 200) {
			return;
		}
		MacsStockQuery rep = new MacsStockQuery(response.getMessageBody());
        StockDetailUtil.filterByMarket(rep,getIntent().getIntExtra("macs_stock_market_type",-1));
		final Stock stock = new Stock(new CodeInfo(rep.getStockCode(),(int) rep.getCodeType()));
		stock.setStockName(rep.getStockName());
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setStock(stock);
			}
		});
	}

    /**
     * Unwraps the ResponseMessage carried in msg.obj and passes it to doHsPacket.
     */
    protected final HsHandler hsHandler = new HsHandler() {

        @Override
        public void onMessage(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            doHsPacket(response);
        }

        @Override
        public void onRequestEnd() {

        }
    };

	protected void doTdcPacket(Message msg) {

	}
	
	/**
	 * Subclasses handle messages posted here by overriding doTdcPacket.
	 */
	protected Handler tdcHandler = new Handler() {
		public void handleMessage(Message msg) {
			doTdcPacket(msg);
		};
	};
	
	/**
	 * Subclasses can override this to refresh their views; the base class only stores the stock.
	 */
	protected void setStock(Stock stock) {
		this.mStock = stock;
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		// Gives auto-push a single-element list with the current code, or null when there is no
		// stock.
		return mStock == null ? null : Arrays.asList(mStock.getCodeInfo());
	}

	@Override
	protected void onResume() {
		AutoPushManager.register(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		AutoPushManager.removeSubscriber(this);
		super.onStop();
	}

	private float lastX = 0;
	private float lastY = 0;
	/**
	 * Stores the point twice: lastX/lastY for per-move deltas, and x_temp/y_temp as the swipe
	 * start that onTouchUp measures from.
	 */
	protected void onTouchDown(float x, float y) {
		lastY = y;
		lastX = x;

		x_temp = x;
		y_temp = y;
	}

	protected void onTouchMove(float x, float y) {
		float tan_Y = Math.abs(y - lastY);
		float tan_X = Math.abs(x - lastX);
		boolean isUPScroll = false;

		if (y > lastY) {
			isUPScroll = true;
		}
		lastY = y;
		lastX = x;

		if (tan_X < 8 && tan_Y > 8 && mIsBottomHide == false && isUPScroll == false
				|| !(tan_X < 8) || !(tan_Y > 8) || mIsBottomHide == false
				|| isUPScroll == false) {
		}

	}

	/**
	 * Example: a touch down at (100,300) and up at (300,350) gives tan_X 200 > 150 and tan_Y 50 <
	 * 100, moving right, so the previous stock is shown. A touch up at (0,310) gives tan_X 100, so
	 * nothing happens.
	 */
	protected void onTouchUp(float x, float y) {
		boolean isLeft2Right = false;
		float tan_Y = Math.abs(y - y_temp);
		float tan_X = Math.abs(x - x_temp);

		if (x > x_temp) {
			isLeft2Right = true;
		}

		if (tan_Y < 100 && tan_X > 150 && isLeft2Right) {
			onPreviousButtonClicked();
		} else if (tan_Y < 100 && tan_X > 150 && isLeft2Right == false) {
			onNextButtonClicked();
		}
	}

	private float x_temp = 0;

	private float y_temp = 0;

	private boolean mIsBottomHide = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The event goes to super first so child views still receive it. The method returns false
		// regardless.
		super.dispatchTouchEvent(ev);
		final int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN: // 按下
			onTouchDown(x, y);
			break;

		case MotionEvent.ACTION_MOVE: // 移动
			onTouchMove(x, y);
			break;

		case MotionEvent.ACTION_UP: // 抬起
			onTouchUp(x, y);
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Finds mStock by code type plus code, by code alone when mStock has no TDC type, or by equal
	 * CodeInfo. If nothing matches, index stays 0. Example: 5 stocks and index 0 gives (5+0-1)%5 =
	 * 4, which wraps to the last stock.
	 */
	private void onPreviousButtonClicked() {
		List<Stock> stocks = WinnerApplication.getInstance().getStockHolder().getStocks();

		if (stocks != null && !stocks.isEmpty()) {
			int index = 0;
			if (mStock != null) {
				for (int i = 0; i < stocks.size(); i++) {
					Stock s = stocks.get(i);
					if ((s.getTDCCodeType() != null
							&& mStock.getTDCCodeType() != null
							&& s.getTDCCodeType().equals(mStock.getTDCCodeType()) && s
							.getCode().equals(mStock.getCode()))
							|| (s.getTDCCodeType() != null
									&& mStock.getTDCCodeType() == null && s
									.getCode().equals(mStock.getCode()))
							|| (s.getCodeInfo().equals(mStock.getCodeInfo()))) {
						index = i;
						break;
					}
				}
			}
			onPreviousButtonClicked(stocks	.get((stocks.size() + index - 1)
							% stocks.size()));
		}
	}

	private void onNextButtonClicked() {
		List<Stock> stocks = WinnerApplication.getInstance().getStockHolder().getStocks();
		// Same match as the previous-stock search. Example: index 4 of 5 gives (4+1)%5 = 0, which
		// wraps to the first stock. An unmatched stock selects item 1.
		int index = 0;
		if (stocks != null && mStock != null) {
			for (int i = 0; i < stocks.size(); i++) {
				Stock s = stocks.get(i);
				if ((s.getTDCCodeType() != null
						&& mStock.getTDCCodeType() != null
						&& s.getTDCCodeType().equals(mStock.getTDCCodeType()) && s
						.getCode().equals(mStock.getCode()))
						|| (s.getTDCCodeType() != null
								&& mStock.getTDCCodeType() == null && s
								.getCode().equals(mStock.getCode()))
						|| (s.getCodeInfo().equals(mStock.getCodeInfo()))) {
					index = i;
					break;
				}
			}
		}

		if (stocks != null && !stocks.isEmpty()) {
			onNextButtonClicked(stocks.get((index + 1) % stocks.size()));
		}
	}

	/**
	 * Subclass hooks that receive the neighbouring stock; both do nothing in the base class.
	 */
	protected void onPreviousButtonClicked(Stock stock) {

	}

	protected void onNextButtonClicked(Stock stock) {

	}

}

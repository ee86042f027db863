/*
 * Base tab page for the new-share calendar lists. On activation it inflates the titled list, has
 * the subclass build its adapter, then has it send its request. The shared httpListener passes
 * each reply to handleResponse on the handler's thread and marks the data as loaded.
 */
package com.wellebex.winner.quote.ipo.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.quote.NewSharePacket;
import com.wellebex.winner.trade.views.listview.DivideLineTitleListView;
import com.wellebex.winner.views.tab.TabPage;

public abstract class CalendarListView extends TabPage {

	protected DivideLineTitleListView titleListView;
	/**
	 * Created along with the view, so posted runnables run on the looper of the thread that
	 * constructed it.
	 */
	protected Handler handler = new Handler();
	protected boolean firstLoad = true;
	protected boolean dataLoaded = false;

	public CalendarListView(Context context) {
		super(context);
	}

	@Override
	public void onActivated() {
		inflate(getContext(), R.layout.calendar_title_listview, CalendarListView.this);
		titleListView = (DivideLineTitleListView) findViewById(R.id.trade_titlelist);
		titleListView.setTitleBackground(R.color.bg_color2);//设置底色

		// initList runs before loadData so the adapter is bound before any reply can reach
		// handleResponse.
		initList();
		loadData();
	}

	protected abstract void loadData();

	protected ResponseListener httpListener = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			final NewSharePacket packet = new NewSharePacket(response);
			// The reply comes on the HTTP pool's thread; the list is filled on the main thread. A
			// failed request (no body) lists nothing.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// This is set even when the reply has no body, so restoreFocus will not
					// request the data again after a failed request.
					dataLoaded = true;
					if (packet.getResponse() != null) {
						handleResponse(packet);
					}
				}
			});
		}

	};

	protected abstract void handleResponse(NewSharePacket packet);

	protected abstract void initList();

	@Override
	protected void restoreFocus() {
		super.restoreFocus();
		// 首次显示时数据已在 onActivated 中加载；之后只在尚未拿到数据时重新请求
		if (this.firstLoad) {
			this.firstLoad = false;
		} else if (!dataLoaded) {
			loadData();
		}
	}

	/**
	 * Drops everything from the first dot on, e.g. "600001.XSHG" gives "600001"; null, empty or
	 * dot-free codes come back unchanged.
	 */
	protected String stripDotSuffix(String code) {
		if (!TextUtils.isEmpty(code) && code.contains(".")) {
			code = code.substring(0, code.indexOf('.'));
		}
		return code;
	}

	/**
	 * Shows "--" in place of null or empty cell text.
	 */
	protected String orDefaultDash(String text) {
		if (TextUtils.isEmpty(text)) {
			return "--";
		}
		return text;
	}
}

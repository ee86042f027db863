/*
 * Shows one push message. The title and date come from the intent extras that the list page sets,
 * and the body is fetched by id through MessageRequests.requestMessageDetail. contentView doubles
 * as the status text: showState sets its gravity and a message for loading, failure or empty, and
 * only the failed state makes it tappable to retry. The handler picks the state from the answer
 * and, on success, renders the HTML body.
 */
package com.wellebex.winner.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.network.message.MessageRequests;

/**
 * 消息详情页面
 */
public class MsgDetailActivity extends AbstractActivity {
	private static final int STATE_LOADING = 1;
	private static final int STATE_LOADED = 2;
	private static final int STATE_FAILED = 3;
	private static final int STATE_EMPTY = 4;
	private TextView titleView;
	private TextView dateView;
	TextView contentView;
	String msgId;
	private String msgTitle;
	private String msgTime;
	private Handler detailHandler;

	private void initDetailViews() {
		msgId = getIntent().getStringExtra("pushmsgid");
		msgTitle = getIntent().getStringExtra("pushmsgtitle");
		msgTime = getIntent().getStringExtra("pushmsgtime");
		titleView = (TextView) findViewById(R.id.msgdetailtitle);
		dateView = (TextView) findViewById(R.id.msgdetaildate);
		contentView = (TextView) findViewById(R.id.msgdetailcontent);
		// A missing extra leaves the layout's own text in place.
		if (msgTitle != null) {
			titleView.setText(msgTitle);
		}
		if (msgTime != null) {
			dateView.setText(msgTime);
		}
	}

	private void startLoadingDetail() {
		detailHandler = new MessageDetailHandler(this);
		loadDetail(msgId, true);
	}

	/**
	 * The retry flag is not read; every call shows the loading text and sends a new request.
	 */
	final void loadDetail(String id, boolean retry) {
		showState(STATE_LOADING);
		requestDetail(id);
	}

	private void showState(int state) {
		// The listener is cleared first, so only the failed state, which sets a new one, responds
		// to taps.
		contentView.setOnClickListener(null);
		switch (state) {
			case STATE_LOADING:
				contentView.setGravity(Gravity.CENTER);
				contentView.setText("\u6b63\u5728\u52a0\u8f7d\u6d88\u606f\u8be6\u60c5,\u8bf7\u7a0d\u5019...");
				break;
			case STATE_LOADED:
				// The loaded state leaves the text alone, and the handler sets the content right
				// after this call.
				contentView.setGravity(Gravity.LEFT);
				break;
			case STATE_FAILED:
				contentView.setGravity(Gravity.CENTER);
				contentView.setText("\u52a0\u8f7d\u6d88\u606f\u8be6\u60c5\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
				contentView.setOnClickListener(new RetryClickListener(this));
				break;
			case STATE_EMPTY:
				contentView.setGravity(Gravity.CENTER);
				contentView.setText("\u6ca1\u6709\u6d88\u606f\u8be6\u60c5");
				break;
			default:
				break;
		}
	}

	private void requestDetail(String id) {
		MessageRequests.requestMessageDetail(id, detailHandler);
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.msg_detail);
		initDetailViews();
		startLoadingDetail();
	}

	public void customizeTitleButton(ImageButton button) {
		if (button != null) {
			// Resource 0 leaves the title button with no image.
			button.setImageResource(0);
		}
	}

	public boolean isHomeButtonShown() {
		return false;
	}

	/**
	 * Takes the answer of MessageRequests.requestMessageDetail: what 0 with the HTML content in
	 * obj, any other what a failure.
	 */
	private static class MessageDetailHandler extends Handler {
		private final MsgDetailActivity activity;

		MessageDetailHandler(MsgDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// A non-zero what means failure, a null or empty obj means no content, and anything
			// else is rendered as HTML.
			if (msg.what != 0) {
				activity.showState(STATE_FAILED);
			} else if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
				activity.showState(STATE_EMPTY);
			} else {
				activity.showState(STATE_LOADED);
				activity.contentView.setText(Html.fromHtml(msg.obj.toString()));
			}
		}
	}

	/** Tapping the failed text loads the detail again. */
	private static class RetryClickListener implements View.OnClickListener {
		private final MsgDetailActivity activity;

		RetryClickListener(MsgDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.loadDetail(activity.msgId, true);
		}
	}
}

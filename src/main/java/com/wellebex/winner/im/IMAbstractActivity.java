/*
 * Base for the IM screens that ties each one to the shared ImManager connection. onCreate
 * initializes ImManager; each onResume registers the screen as a listener, shows a connecting
 * dialog and calls connect, and onStop unregisters it. Results arrive in onImEvent: a failed login
 * or a login elsewhere closes the dialog and shows a warning whose button reconnects, while the
 * ready event closes it and calls onSessionReady for subclasses.
 */
package com.wellebex.winner.im;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.wukong.im.Message;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

public abstract class IMAbstractActivity extends AbstractActivity implements ImListener {

	public boolean isLoginRequired() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImManager.init(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added before connect so the outcome of this connect attempt can reach
		// onImEvent.
		ImManager.getInstance().addListener(this);
		showProgressDialog("连接中...");
		ImManager.getInstance().connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ImManager.getInstance().removeListener(this);
	}

	
	
	/**
	 * Hook run on the ready event (100); subclasses start their IM work here.
	 */
	protected void onSessionReady() {
	}



	// 101: login failed, 103: account logged in elsewhere, 100: session ready
	@Override
	public void onImEvent(int what, List<Message> obj) {
		
		if(what == 101) {
			dismissProgressDialog();
			WinnerUtils.showWarningDialogWithListener(this, "聊天登录失败", retryListener);
		}else if(what == 103) {
			dismissProgressDialog();
			WinnerUtils.showWarningDialogWithListener(this, "账号异地登录", retryListener);
		}else if(what == 100) {
			dismissProgressDialog();
			onSessionReady();
		}
		
	}

	
	private DialogInterface.OnClickListener retryListener = new RetryClickListener(this);
	
	
	

	/** After a failed IM login the dialog's button connects again. */
	private static class RetryClickListener implements DialogInterface.OnClickListener {
		private final IMAbstractActivity activity;

		RetryClickListener(IMAbstractActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.showProgressDialog("连接中...");
			ImManager.getInstance().connect();
		}
	}
}

/*
 * Collects feedback text, checks that it is not blank, and sends it with user and device details
 * in a PushPacket; the reply comes back through mSendCommentHandler. The submit click shows a
 * progress dialog first, and the blank-input, error-reply, success-reply and request-end paths
 * each dismiss it. A watcher on the edit box keeps a character counter up to date, and onResume
 * brings up the keyboard on the box.
 */
package com.wellebex.winner.setting.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.callback.TextUpdateListener;
import com.wellebex.winner.packet.openid.PushPacket;
import com.wellebex.winner.tools.DecimalInputWatcher;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 意见反馈
 * 
 *
 */
public class CommentActivity extends AbstractActivity{
	

	public EditText editText; 
	
	/** 提交 */
	public Button submitBtn;	
	
	private TextView textSizeText;
	
	private final String mPageName = "CommentActivity";
	
	final int LAYOUT_FILE = R.layout.page_more_comment;

	private AbstractActivity mActivity = this;
		
	@Override
	public void onResume()
	{
		// Passing 0, 0 turns off the transition animation for this activity.
		overridePendingTransition(0, 0);
		super.onResume();
		// Posted to the view's queue so focus and the always-visible keyboard are applied once the
		// view is attached, rather than during resume itself.
		editText.post(new Runnable() {
			
			public void run() {	
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				editText.requestFocus();				
			}
		});
	}
	
	@Override
	public void onPause() 
	{
		overridePendingTransition(0, 0);
		super.onPause();
	}
	
	/***************************************************************************
	 * 初始化页面
	 **************************************************************************/
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(LAYOUT_FILE);

		initView();
	}


	/***************************************************************************
	 * 初始化
	 **************************************************************************/
	protected void initView() 
	{
		editText = (EditText) findViewById(R.id.page_more_comment_edit);
		
		// 提交反馈
		submitBtn = (Button)findViewById(R.id.comment_submit);
		
		submitBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				sendClickListener();
			}
		});
		

		// 输入文字统计
		textSizeText = (TextView) findViewById(R.id.page_more_comment_text_size);
		DecimalInputWatcher watcher = new DecimalInputWatcher(10, 500);
		watcher.setTextListener(new TextUpdateListener()
		{
			
			@Override
			public void onTextSubmitted(CharSequence text)
			{
				 // The counter shows the length of the text the watcher reports against 500; for
				 // example, 12 characters gives "12/500字".
				 textSizeText.setText(text.length()+"/500字");
			}
		});
		editText.addTextChangedListener(watcher);
	}
	
	/**
	 * 检测输入框是否为空
	 * @return 不为空返回true 为空false
	 */
	public boolean checkEditText() 
	{
		// Trimmed, so input made only of spaces or line breaks counts as empty and returns false.
		String text = editText.getText().toString().trim();
		boolean flag = true;
		if (text.equals(""))
		{
			flag = false;
		}
		return flag;
	}

	/** 发送意见 */
	public void sendComment(String text)
	{

		String openId = user.getString("hs_openid");
		String moblie = user.getString("mobile");
		DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
		String account = WinnerApplication.getInstance().getAppManager().getPref("domain_account");
		
		PushPacket packet = new PushPacket();
		// Without a stored OpenID, the device id is sent in its place.
		packet.setHsOpenid(openId == null ? deviceInfo.getDeviceId() : openId);
		// The client name is the mobile number or 匿名, with "#" and the domain account appended
		// when one is stored; for example, no mobile and account abc gives "匿名#abc".
		String clientName = moblie == null ? "匿名" : moblie;
		clientName += (account == null ? "" : "#" + account);
		packet.setClientName(clientName);
		packet.setDeviceType("0");
		packet.setClientVersion(WinnerApplication.getInstance().getVersionName());
		packet.setOsType(deviceInfo.getOsVersion());
		packet.setTitle("埋单宝反馈意见");
		packet.setContent(text);
		packet.send(mSendCommentHandler);
	}

	/** 意见反馈发送返回 */
	private Handler mSendCommentHandler = new HsHandler()
	{
		@Override
		public void onMessage( Message msg )
		{
			if ( null == msg.obj )
				return;
			if ( msg.obj instanceof ResponseMessage )
			{
				ResponseMessage message = (ResponseMessage) msg.obj;
				// A non-zero error code means failure and shows the server's error text. Zero
				// shows a dialog whose button clears the box, so the sent text stays visible until
				// the user confirms.
				if ( 0 != message.getErrorCode() )
				{
					showToast("很抱歉，您的反馈意见发送失败："+message.getErrorInfo());
				}
				else
				{
					
					WinnerUtils.showWarningDialogWithListener(mActivity, "发送成功，谢谢您的反馈!",
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							editText.setText("");
						}
					});
				}
				
				dismissProgressDialog();
			}
		} 
		
		public void onRequestEnd()
		{
			// Shows the generic failure toast and dismisses the progress dialog.
			showToast("很抱歉，您的反馈意见发送失败");
			dismissProgressDialog();
		}
	};
	
	public void sendClickListener()
	{
		// The dialog is shown before validation, so blank input dismisses it right after showing.
		showProgressDialog("意见发送中");
		if(!checkEditText())
		{
			showToast("请输入您的意见，谢谢！");
			dismissProgressDialog();
		}
		else
		{
			// 发送
			String value = editText.getText().toString();
			// The untrimmed text is sent; trimming is used only for the blank check.
			sendComment(value);
		}		
	}
}

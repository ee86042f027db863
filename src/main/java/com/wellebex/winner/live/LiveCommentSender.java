/*
 * Posts a comment to a live room, optionally as a reply to a quoted talk item, through the
 * LivePostBusiness hooks. checkPermission has to run first: it stores the activity and reads
 * live_id, live_owner and live_talk from the launching intent, and publish, bindQuoteView and the
 * response listener all read those fields. publish sends a LiveReplySubmit to the shared
 * sendResponseListener. On success that listener shows a dialog that finishes the activity with
 * RESULT_OK. If the poster is the room owner, it also sends a LiveRoomCreate with status "1" back
 * to the same listener, whose code-20 branch only logs the result.
 */
package com.wellebex.winner.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.busi.LivePostBusiness;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveReplySubmit;
import com.wellebex.winner.packet.web.live.LiveRoomCreate;
import com.wellebex.winner.packet.web.live.LiveTalk;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.StockSpanParser;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.dialog.CustomAlertDialogBuilder;

/**
 * 视界的发言，实现接口LivePostBusiness
 */
public class LiveCommentSender implements LivePostBusiness {

	@Override
	public boolean isImageMode() {
		// 设置为图像发布模式
		return true;
	}
	
	@Override
	public void bindQuoteView(View containerView, TextView contentView) {
		// talk is filled only by checkPermission, so without a quoted item this does nothing and
		// the container keeps its current visibility.
		if(talk != null) {
			StockSpanParser parser = new StockSpanParser();
			SpannableStringBuilder ssb = parser.parse(String.format("@%s: %s%s", talk.getNickname(), talk.getContent(), TextUtils.isEmpty(talk.getPicUrl())?"":"[图片]"));
			// Colours "@" plus the nickname, from index 0 to nickname length + 1; for nickname
			// "Tom" that is "@Tom", characters 0 to 4.
			ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.font_color9)),0,talk.getNickname().length()+1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			contentView.setText(ssb);
			containerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void bindInputView(EditText editText) {
		// Replaces any filters already on the field with a single 300-character limit.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});//视界字数限制300
		editText.setHint("我来说两句...");
	}

	private Activity activity;
	private String liveId;
	private String liveOwner;
	private LiveTalk talk;

	/**
	 * 检查权限（判断确认是否能发布此内容）
	 */
	@Override
	public boolean checkPermission(Activity activity) {
		// These fields are read later by bindQuoteView, publish and the response listener, so they
		// only hold values after this call.
		this.activity = activity;
		this.liveId = activity.getIntent().getStringExtra("live_id");
		this.liveOwner = activity.getIntent().getStringExtra("live_owner");
		this.talk = (LiveTalk)activity.getIntent().getSerializableExtra("live_talk");
		// Returns false only when live_id is missing or empty; live_owner and live_talk may still
		// be null.
		return !TextUtils.isEmpty(liveId);
	}

	private ProgressCallback callback;
	
	/**
	 * 发布 此内容
	 */
	@Override
	public void publish(String text, String image, ProgressCallback progressCallback) {
		// Kept in a field because the shared listener reports through it; a second publish
		// replaces the earlier callback.
		this.callback = progressCallback;
		LiveReplySubmit req = new LiveReplySubmit();
		req.setLiveId(liveId);
		req.setHsOpenid(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
		req.setContent(text);
		req.setPicUrl(image);
		if(talk != null) {
			// A reply id is attached only when a quoted talk item was passed in; otherwise the
			// comment is top-level.
			req.setReplyId(talk.getContentId());
		}
		// Responses with code 10 are handled as this submission in sendResponseListener.
		req.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(req,sendResponseListener);
	}
	
	private ResponseListener sendResponseListener = new ResponseListener() {
		public void onHttpResponse(HttpResponse2 data) {
    		if(data.getCode() == 10) {
    			LiveReplySubmit resp = new LiveReplySubmit(data);
    			// The error code is reported before any UI work, on whatever thread delivers the
    			// response; the dialog itself is posted to the UI thread.
    			callback.onProgress(resp.getErrorCode());
    			if(resp.getErrorCode() == 0) {
    				activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The dialog cannot be cancelled, so the only way out is the confirm
							// button, which returns RESULT_OK and closes the activity.
							new CustomAlertDialogBuilder(activity)
				  			.setTitle(R.string.dialog_title_waring_defalut)
				  			.setMessage("评论发送成功")
				  			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				  				@Override
				  				public void onClick(DialogInterface dialog, int which) {
				  					activity.setResult(Activity.RESULT_OK);
				  					activity.finish();
				  				}
				  			})
				  			.setCancelable(Boolean.valueOf(false))
				  			.setCanceledOnTouchOutside(false)
				  			.create().show();
						}
    				});
					// 更新视界状态为有效
    				String hsOpenid = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
    				// The room status update is sent only when the stored hs_openid equals the
    				// room owner id; both must be non-null.
    				if(liveOwner != null && hsOpenid != null && hsOpenid.equals(liveOwner)) {
	    				LiveRoomCreate req = new LiveRoomCreate();
	    				req.setLiveId(liveId);
	    				req.setStatus("1");
	    				req.setIntOption(20);
	    				// Reuses this listener; the reply comes back under code 20 and is only
	    				// logged.
	    				ConnectionManager2.getInstance().sendPacket(req, this);
    				}
    			}
    			else {
    				// On a failed submission only a toast is shown; the activity stays open.
    				WinnerUtils.showToast(resp.getErrorInfo());
    			}
    		}
    		else if(data.getCode() == 20) {
    			LiveRoomCreate resp = new LiveRoomCreate(data);
    			// Logs success, or failure with the server's error text; nothing is reported to
    			// the progress callback.
    			WinnerLog.logVerbose(String.format("视界%s更新状态online%s", liveId, resp.getErrorCode()==0?"成功":"失败" + resp.getErrorInfo()));
    		}
    	}
	};
}

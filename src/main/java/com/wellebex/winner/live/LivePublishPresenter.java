/*
 * Posts text content into a live room, optionally quoting an earlier talk. checkPermission must
 * run first: it stores the activity and reads the room and the quoted talk from the intent extras,
 * and posting is allowed only when a room is present. publish makes sure the poster's profile is
 * cached, then sends the content packet with option 10. On success, the shared listener shows a
 * dialog that finishes the activity and sends a second packet setting the room's status to "1"
 * with option 20. The listener tells the two replies apart by codes 10 and 20.
 */
package com.wellebex.winner.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.busi.LivePostBusiness;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.cache.DataCache;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.live.LiveContentPublish;
import com.wellebex.winner.packet.web.live.LiveRoomCreate;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveTalk;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.StockSpanParser;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.CustomAlertDialog;

public class LivePublishPresenter implements LivePostBusiness {
	
	private Activity activity;
	
	private LiveRoomInfo roomInfo;
	
	private LiveTalk talk;
	
	/**
	 * Callback of the latest publish that reached the send step. The response handler reports the
	 * server's error code to it, so it tracks one outstanding publish at a time.
	 */
	private ProgressCallback pendingCallback;

	@Override
	public boolean checkPermission(Activity act) {
		
		boolean isAllowed=false;
		
		this.activity=act;
		
		DataCache userManager=WinnerApplication.getInstance().getAppManager().getSettingsStore();
		
		roomInfo=(LiveRoomInfo)act.getIntent().getSerializableExtra("live_room_info");

		talk=(LiveTalk)act.getIntent().getSerializableExtra("live_talk");

		if(roomInfo!=null){
			isAllowed=true;
			UserInfoSimple anchorInfo=userManager.getUserInfo(roomInfo.getOwnerId());
			if(anchorInfo==null){
				// Passing no callback only fills the cache with the anchor's profile; nothing
				// waits for the result.
				userManager.requestUserInfo(roomInfo.getOwnerId(), (ProgressCallback) null);
			}
		}
		
		return isAllowed;
	}
	
	@Override
	public boolean isImageMode() {
		return false;
	}

	@Override
	public void publish(String content,String picUrls,ProgressCallback callback) {
		
		ClientPrefs sp=WinnerApplication.getInstance().getAppManager().getClientPrefs();
		
		DataCache userManager=WinnerApplication.getInstance().getAppManager().getSettingsStore();
		
		String hsOpenid=sp.getString("hs_openid");
		
		final UserInfoSimple userInfo=userManager.getUserInfo(hsOpenid);
		
		// If the current user's profile is not cached, it is fetched and publish runs again from
		// the callback once the profile is cached; otherwise the publish is reported as failed.
		if(userInfo==null){
			userManager.requestUserInfo(hsOpenid, new ProgressCallback() {
				
				@Override
				public void onProgress(int result) {
					if(userManager.getUserInfo(hsOpenid)!=null){
						publish(content,picUrls,callback);
					}else{
						callback.onProgress(-1);
					}
				}
			});
		}else{
			// Set only on the sending path; when publish re-enters from the profile callback, it
			// is set at that point.
			pendingCallback=callback;
			
			LiveContentPublish publishPacket=new LiveContentPublish();
			
			publishPacket.setHsOpenid(userInfo.getHsOpenId());
			
			publishPacket.setLiveId(roomInfo.getLiveId());
			
			publishPacket.setLiveName(roomInfo.getName());
			
			publishPacket.setTheme(roomInfo.getTheme());
			
			publishPacket.setType("1");
			
			publishPacket.setTitle("");
			
			publishPacket.setContent(content);
			
			publishPacket.setRemark("");
			
			publishPacket.setTopFlag("0");
			
			publishPacket.setNickname(userInfo.getNickName());
			
			publishPacket.setPicUrls(picUrls);
			
			// The role is "1" for the room owner and "2" for a listed guest; anyone else sends no
			// role.
			if(roomInfo.getOwnerId().equals(hsOpenid)){
				publishPacket.setRole("1");
			}else if(roomInfo.getGuestIds()!=null &&
					 roomInfo.getGuestIds().contains(hsOpenid)){
				
				publishPacket.setRole("2");
			}
			
			// A quote links the post to the intent's talk by its content id.
			if(talk!=null){
				publishPacket.setQuoteId(talk.getContentId());
			}
			
			publishPacket.setIntOption(10);

			ConnectionManager2.getInstance().sendPacket(publishPacket, responseListener);
		}
	}

	@Override
	public void bindInputView(EditText inputView) {
		InputFilter[] filters=new InputFilter[1];
		// Typed input is capped at 300 characters, matching the upper bound in the hint.
		filters[0]=new InputFilter.LengthFilter(300);
		inputView.setFilters(filters);
		inputView.setHint("输入内容,内容范围1-300字");
	}

	@Override
	public void bindQuoteView(View quoteRoot, final TextView quoteView) {
		if(talk==null){
			quoteRoot.setVisibility(View.GONE);
		}else{
			final StockSpanParser parser=new StockSpanParser();
			quoteRoot.setVisibility(View.VISIBLE);
			// The quoted content is rendered through StockSpanParser.parse rather than set as
			// plain text.
			quoteView.setText(parser.parse(talk.getContent()));
		}
	}

	private ResponseListener responseListener=new ResponseListener() {
		
		@Override
		public void onHttpResponse(HttpResponse2 result) {
			if(result.getCode()==10){
				LiveContentPublish publishResult=new LiveContentPublish(result);
				// The callback receives the error code for success and failure alike, before any
				// UI work runs.
				pendingCallback.onProgress(publishResult.getErrorCode());
				if(publishResult.getErrorCode()==0){
					// The dialog is built through runOnUiThread. Because it cannot be cancelled,
					// its button is the only way to close it, and that button finishes the
					// activity.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CustomAlertDialog dialog=new CustomAlertDialog.Builder(activity)
								.setTitle(R.string.dialog_title_waring_defalut)
								.setMessage("观点发布成功")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										activity.finish();
									}
								})
								.setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.create();
							dialog.show();
						}
					});
					
					LiveRoomCreate updatePacket=new LiveRoomCreate();
					updatePacket.setLiveId(roomInfo.getLiveId());
					updatePacket.setStatus("1");
					updatePacket.setIntOption(20);
					// Passing this listener sends the status update's reply to the code-20 branch,
					// which only logs the outcome.
					ConnectionManager2.getInstance().sendPacket(updatePacket, this);
					
				}else{
					WinnerUtils.showToast(publishResult.getErrorInfo());
				}
			}else if(result.getCode()==20){
				LiveRoomCreate updateResult=new LiveRoomCreate(result);
				WinnerLog.logVerbose(String.format("视界%s更新状态online%s",
						roomInfo.getLiveId(),
						updateResult.getErrorCode()==0?"成功":"失败"+updateResult.getErrorInfo()));
			}
		}
	};
}

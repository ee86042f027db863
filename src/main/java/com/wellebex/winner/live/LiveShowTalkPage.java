/*
 * Shows the chat talks of a live room and keeps them current. The first restoreFocus loads a page
 * with cursor "-1", and dragging to the bottom loads the page after the last talk. A poll every 6
 * seconds asks for changes since the first talk's content id and create time, then removes,
 * updates or inserts talks near the top. One listener handles page and poll answers by code, and
 * all list edits, including the copy of the adapter's items, run inside posted runnables. A long
 * press offers reply, plus quote for the room owner, and each opens a routed page with the talk.
 */
package com.wellebex.winner.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveTalk;
import com.wellebex.winner.packet.web.live.LiveTalkHistoryQuery;
import com.wellebex.winner.packet.web.live.LiveTalkQuery;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class LiveShowTalkPage extends TabPage {
	private LiveRoomInfo roomInfo;
	private ListView listView;
	private LiveTalkAdapter adapter;
	private TalkPollTask pollTask;
	
	/**
	 * True until the first restoreFocus, which sends the initial page request.
	 */
	private boolean firstLoad = true;
	private boolean scrolling;
	/**
	 * Content id of the last page request, null before the first one; requestTalks uses it to skip
	 * empty keywords and repeats.
	 */
	private String lastQuery;
	
	/**
	 * The last action dialog, kept so that a new long press dismisses it first and the click
	 * handler can close it.
	 */
	private Dialog actionDialog;
	
	private ResponseListener responseListener = new ResponseListener() {
		
		@Override
		public void onHttpResponse(HttpResponse2 httpResponse) {
			// 10 is the option requestTalks sets, so this answer is an older page that is appended
			// at the end.
			if(httpResponse.getCode() == 10){
				LiveTalkQuery response = new LiveTalkQuery(httpResponse);
				if(response.getErrorCode() != 0){
					return;
				}
				final List<LiveTalk> items = response.getTalks();
				if (items != null && items.size() > 0) {
					post(new Runnable() {
						
						@Override
						public void run() {
					List<LiveTalk> talkItems = adapter.copyItems();
					if (talkItems == null) {
						talkItems = new ArrayList<LiveTalk>();
					}					
					talkItems.addAll(items);
					adapter.setItems(talkItems);
					adapter.notifyDataSetChanged();
					
					// The cursor comes from the merged list's first talk, so a page answer keeps
					// the poll pointed at the newest talk.
					pollTask.setCursor(talkItems.get(0).getContentId(),
							talkItems.get(0).getCreateDatetime());
						}
					});
					
					// Posted after the merge runnable on the same queue, so the poll runs only
					// after the cursor above is set.
					post(pollTask);
				}else if(adapter.getCount() == 0){
					// The first page was empty, so the request is retried after 6 seconds.
					// "histroy" differs from the stored "-1", so requestTalks lets it through and
					// then turns it into "-1".
					postDelayed(new Runnable() {
						
						@Override
						public void run() {
							requestTalks("histroy");
						}
					}, 6000);
				}
			}else if(httpResponse.getCode() == 20){
				// 20 is the poll option from TalkPollTask.
				LiveTalkHistoryQuery response = new LiveTalkHistoryQuery(httpResponse);
				if(response.getErrorCode() != 0){
					return;
				}
				final List<LiveTalk> items = response.getTalks();
				if (items != null && items.size() > 0) {
					post(new Runnable() {
						
						@Override
						public void run() {
					List<LiveTalk> talkItems = adapter.copyItems();
					if (talkItems == null) {
						talkItems = new ArrayList<LiveTalk>();
					}
					// merge updates into the newest 20 items: status "1" removes, "0" adds unknown ones on top
					for(int i=items.size()-1;i>=0;i--){
						// Updates are walked from last to first so that new ones keep their own
						// order on top. For new updates A and B, B is inserted first and then A
						// above it, so A and B lead the list.
						LiveTalk ti = items.get(i);
						boolean found = false;
						for(int j=0;j<talkItems.size();j++){
							// Only the first 20 shown talks are searched, and a talk further down
							// is treated as not found.
							if(j>=20){
								break;
							}
							LiveTalk li = talkItems.get(j);
							if(li.getContentId().equals(ti.getContentId())){
								if(ti.getStatus().equals("1")){
									// The loop breaks right after the removal, so the shifted
									// indexes are never read.
									talkItems.remove(j);
								}else{									
									// Any status other than "1" copies the update's fields into
									// the shown talk in place.
									li.setHsOpenid(ti.getHsOpenid());
									li.setRole(ti.getRole());
									li.setStatus(ti.getStatus());
									li.setReplyComment(ti.getReplyComment());
									li.setContent(ti.getContent());
									li.setCreateDatetime(ti.getCreateDatetime());
									li.setJobVerifyStatus(ti.getJobVerifyStatus());
									li.setNickname(ti.getNickname());
									li.setPicUrl(ti.getPicUrl());
									li.setPortraitUrl(ti.getPortraitUrl());
								}
								found = true;
								break;
							}
						}
						
						// An update that was not found and has a status other than "0" is dropped.
						if(!found && ti.getStatus().equals("0")){
							talkItems.add(0, ti);
						}
					}
					
					// Removals can empty the list, so the cursor moves only when a first talk
					// remains.
					if(!talkItems.isEmpty()){
						pollTask.setCursor(talkItems.get(0).getContentId(),
								talkItems.get(0).getCreateDatetime());
					}
					
					adapter.setItems(talkItems);
					adapter.notifyDataSetChanged();
						}
					});
									
				}
				// the next poll is scheduled after every poll answered without error, in place of
				// any already queued, so page responses start no second chain. An error ends the
				// chain until restoreFocus or a page response posts it again.
				if(pollTask != null){
					removeCallbacks(pollTask);
					postDelayed(pollTask,6000);
				}
			}
		}
	};
	
	/**
	 * A long press opens a new dialog, and the row position travels as the tag of each action
	 * view.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(actionDialog != null){
				actionDialog.dismiss();
			}
			View dialogView = View.inflate(getContext(), R.layout.live_talk_dialog, null);
			View replyTv = dialogView.findViewById(R.id.live_talk_reply);
			replyTv.setTag(position);
			replyTv.setOnClickListener(actionClickListener);
			
			View quoteTv = dialogView.findViewById(R.id.live_talk_quote);
			String hsOpenid = WinnerApplication.getInstance().getAppManager()
					.getClientPrefs().getString("hs_openid");
			
			// Quote is shown only when the stored hs_openid equals the room owner's id.
			if(TextUtils.isEmpty(hsOpenid) || !hsOpenid.equals(roomInfo.getOwnerId())){
				quoteTv.setVisibility(View.GONE);
			}else{
				quoteTv.setVisibility(View.VISIBLE);
				quoteTv.setTag(position);
				quoteTv.setOnClickListener(actionClickListener);
			}
			Dialog dialog = new Dialog(getContext(),
					R.style.WinnerDialog);
			dialog.setContentView(dialogView);
			actionDialog = dialog;
			actionDialog.show();
			return true;
		}
		
	};
	
	private OnClickListener actionClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(actionDialog!=null && actionDialog.isShowing()){
				actionDialog.dismiss();
			}
			// The position is read back from the tag. No header is added to this list, so the
			// position indexes the adapter directly.
			int position = (Integer)v.getTag();
			LiveTalk lt = adapter.getItem(position);
			
			// Reply opens one routed page with the live id, owner id and talk; quote opens another
			// with the room info and talk.
			if(v.getId() == R.id.live_talk_reply){
				Intent intent = new Intent();
				intent.putExtra("live_id", roomInfo.getLiveId());
				intent.putExtra("live_owner", roomInfo.getOwnerId());
				intent.putExtra("live_talk", lt);
				PageRouter.openPageWithIntent(getContext(), "1-88-1-7", intent);
			}else if(v.getId() == R.id.live_talk_quote){
				Intent intent = new Intent();
				intent.putExtra("live_room_info", roomInfo);
				intent.putExtra("live_talk", lt);
				PageRouter.openPageWithIntent(getContext(), "1-88-1-2", intent);
			}
		}
	};
	
	/**
	 * Polls for changes since the cursor, which is the content id and create time of the list's
	 * first talk. Both are null until a page answer sets them.
	 */
	class TalkPollTask implements Runnable{
		private String contentId;
		private String createDatetime;
		
		public void setCursor(String contentId, String createDatetime){
			this.contentId = contentId;
			this.createDatetime = createDatetime;
		}

		@Override
		public void run() {
			LiveTalkHistoryQuery request = new LiveTalkHistoryQuery();
			String hsOpenid = WinnerApplication.getInstance().getAppManager()
					.getClientPrefs().getString("hs_openid");
			// Without a stored hs_openid the request carries no user id.
			if (!TextUtils.isEmpty(hsOpenid)) {
				request.setHsOpenid(hsOpenid);
			}
			request.setLiveId(roomInfo.getLiveId());
			request.setContentId(contentId);
			request.setStartTime(createDatetime);
			
			request.setIntOption(20);
			ConnectionManager2.getInstance().sendPacket(request,
					responseListener);
		}
		
	}
	
	public LiveShowTalkPage(Context context) {
		super(context);
	}

	public LiveShowTalkPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveShowTalkPage(Context context, OnTabChangeListener l) {
		super(context, l);
	}

	public void setRoomInfo(LiveRoomInfo liveRoomInfo) {
		this.roomInfo = liveRoomInfo;
	}
	
	@Override
	protected void onActivated() {
		View contentView = View.inflate(getContext(), R.layout.live_content_list_view, null);
		listView = (ListView) contentView.findViewById(R.id.live_content_list);
		adapter = new LiveTalkAdapter(getContext());
		// Gives the owner's id a role label in the adapter.
		adapter.putRoleName(roomInfo.getOwnerId(), "播主");
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(itemLongClickListener);
		//实现自动加载下一页的功能
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// When a drag reaches the last row, the page after the last talk's content id is
				// requested.
				if(scrolling && firstVisibleItem+visibleItemCount==totalItemCount){
					requestTalks(adapter.getItem(adapter.getCount()-1).getContentId());
				}
			}
		});
		
		addView(contentView);
		
		pollTask = new TalkPollTask();
	}
	
	@Override
	protected void restoreFocus() {
		super.restoreFocus();
		// The first focus loads the initial page with cursor "-1". A later focus with talks shown
		// restarts the poll after removing queued copies, so one chain runs.
		if(firstLoad){
			requestTalks("-1");
			firstLoad = false;
		}else{
			if(adapter.getCount()>0){
				getHandler().removeCallbacks(pollTask);
				post(pollTask);
			}
		}
	}
	@Override
	protected void onHide() {
		super.onHide();
		// Drops the queued poll while the page is hidden; restoreFocus resumes it.
		getHandler().removeCallbacks(pollTask);
	}
	
	
	
	/**
	 * Once a request has been sent, empty keywords are ignored. Repeating the last keyword
	 * restarts the poll instead of sending the page again, for example when the user drags to the
	 * end twice at the same last talk.
	 */
	private void requestTalks(String keyword) {
		if(lastQuery!=null && TextUtils.isEmpty(keyword)){
			return;
		}
		if(lastQuery!=null && lastQuery.equals(keyword)){
			getHandler().removeCallbacks(pollTask);
			post(pollTask);
			return;
		}
		if(keyword.equals("histroy")){
			keyword = "-1";
		}
		lastQuery = keyword;
		LiveTalkQuery request = new LiveTalkQuery();
		String hsOpenid = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs().getString("hs_openid");
		if (!TextUtils.isEmpty(hsOpenid)) {
			request.setHsOpenid(hsOpenid);
		}
		request.setLiveId(roomInfo.getLiveId());
		request.setLimit("20");
		request.setContentId(keyword);
		
		request.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(request,
				responseListener);
	}
}

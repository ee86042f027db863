/*
 * Shows a live room's content entries in a list under a header with the room theme. onActivated
 * builds the views and asks for the live's own detail. The first restoreFocus loads a page of 20,
 * and dragging to the bottom loads the page after the last entry. A poll repeats every 6 seconds
 * for entries newer than the first entry's update time and puts them on top. One listener handles
 * the three kinds of answer by their code, builds each new list from a copy of the adapter's items
 * and applies it through post. setRoomInfo has to come before onActivated, which creates the
 * adapter and poll task that later calls use.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveContentList;
import com.wellebex.winner.packet.web.live.LiveDetailRequest;
import com.wellebex.winner.packet.web.live.LiveInfo;
import com.wellebex.winner.packet.web.live.LiveListRequest;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class LiveShowContentPage extends TabPage{
	private LiveRoomInfo liveRoomInfo;
	private View newsTip;
	private TextView newsCountView;
	private ListView listView;
	private LiveShowAdapter adapter;
	/**
	 * Created in onActivated. It is posted directly and also rescheduled from poll answers, so
	 * callers remove queued copies before posting it again.
	 */
	private HistoryPollTask pollTask;
	
	/**
	 * True until the first restoreFocus, which sends the initial page request instead of resuming
	 * the poll.
	 */
	private boolean firstLoad = true;
	/**
	 * Set once the first non-empty page arrives, so later pages move the cursor without starting a
	 * second poll chain.
	 */
	private boolean polling;
	/**
	 * True only while a finger drags the list, so reaching the end by a fling does not load the
	 * next page.
	 */
	private boolean scrolling;
	/**
	 * Content id of the last page request, null until the first one is sent. Once it is set, an
	 * empty keyword is ignored, and repeating the same keyword restarts the poll instead of
	 * sending the page again.
	 */
	private String lastQuery;
	
	private ResponseListener responseListener = new ResponseListener() {
		
		@Override
		public void onHttpResponse(HttpResponse2 httpResponse) {
			// 10 is the option requestList sets, so this answer is a page of older entries that is
			// appended at the end.
			if(httpResponse.getCode() == 10){
				LiveContentList response = new LiveContentList(httpResponse);
				if(response.getErrorCode() != 0){
					return;
				}
				final List<LiveInfo> items = response.getContents();
				if (items != null && items.size() > 0) {
					List<LiveInfo> liveItems = adapter.copyItems();
					if (liveItems == null) {
						liveItems = new ArrayList<LiveInfo>();
					}					
					liveItems.addAll(items);
					final List<LiveInfo> fItems = liveItems;
					// The merged list is handed to the adapter inside post, so the adapter changes
					// on the UI thread.
					post(new Runnable() {
						
						@Override
						public void run() {
							adapter.setItems(fItems);
							adapter.notifyDataSetChanged();
						}
					});

					// the first item's update time becomes the poll cursor, and polling starts
					// once, when the first page has returned items.
					pollTask.setKeyword(liveItems.get(0).getUpdateDatetime());
					if (!polling) {
						polling = true;
						post(pollTask);
					}
				}else if(adapter.getCount() == 0){
					// No entries are shown yet and the page was empty, so the request is retried
					// after 6 seconds. "histroy" maps to an empty content id; because it differs
					// from the stored lastQuery "", the repeat check lets it through and the
					// request is sent again.
					postDelayed(new Runnable() {
						
						@Override
						public void run() {
							requestList("histroy");
						}
					}, 6000);
				}
			}else if(httpResponse.getCode() == 20){
				// 20 is the poll option from HistoryPollTask. Returned entries are newer and go in
				// front of the current ones.
				LiveListRequest response = new LiveListRequest(httpResponse);
				if(response.getErrorCode() == 0){
					final List<LiveInfo> items = response.getLives();
					if (items != null && items.size() > 0) {
						List<LiveInfo> liveItems = adapter.copyItems();
						if (liveItems == null) {
							liveItems = new ArrayList<LiveInfo>();
						}
						liveItems.addAll(0, items);
						
						final int count = items.size();
						final List<LiveInfo> fItems = liveItems;
						post(new Runnable() {
							
							@Override
							public void run() {
								adapter.setItems(fItems);
								adapter.notifyDataSetChanged();
								
								// The tip appears only after the user has scrolled away from the
								// top. With one header, a first visible position of 4 gives 3 > 1
								// and shows the tip, while positions 0 to 2 do not. Counts add up
								// across polls until the top is seen again.
								if(count>0 && listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() > 1){
									showNewCount(count);
								}
							}
						});
										
						if(pollTask != null){
							pollTask.setKeyword(liveItems.get(0).getUpdateDatetime());
						}
					}
				}
				
				// The next poll is queued 6 seconds after every poll answer, including error and
				// empty ones.
				if(pollTask != null){
					postDelayed(pollTask,6000);
				}
			}else if(httpResponse.getCode() == 50){
				// 50 is the detail request sent from onActivated. On success the live item itself
				// is added to the adapter.
				LiveDetailRequest message = new LiveDetailRequest(httpResponse);
				final LiveInfo item = message.getLive();
				if(message.getErrorCode() == 0){
					post(new Runnable() {
						
						@Override
						public void run() {
							adapter.addItem(item);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	};

	/**
	 * Poll request for entries since the cursor, which is the update time of the list's first
	 * entry and is set from each non-empty answer.
	 */
	class HistoryPollTask implements Runnable{
		private String keyword;
		
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public void run() {
			LiveListRequest request = new LiveListRequest();
			request.setLiveId(liveRoomInfo.getLiveId());
			// The user id sent is the hs_openid preference, or the quiet_reg_user_id preference
			// when that one is empty.
			String hsOpenid = WinnerApplication.getInstance().getAppManager()
					.getClientPrefs().getString("hs_openid");
			if (!TextUtils.isEmpty(hsOpenid)) {
				request.setHsOpenid(hsOpenid);
			} else {
				String quiteId = WinnerApplication.getInstance().getAppManager()
						.getPref("quiet_reg_user_id");
				request.setHsOpenid(quiteId);
			}
			request.setType("0");
			request.setLimit("20");
			request.setUpdateTime(keyword);
			
			request.setIntOption(20);
			ConnectionManager2.getInstance().sendPacket(request,
					responseListener);
		}
		
	}
	
	public LiveShowContentPage(Context context) {
		super(context);
	}
	
	public LiveShowContentPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LiveShowContentPage(Context context, OnTabChangeListener l) {
		super(context, l);
	}
	
	public void setRoomInfo(LiveRoomInfo liveRoomInfo) {
		this.liveRoomInfo = liveRoomInfo;
	}
	
	
	@Override
	protected void restoreFocus() {
		super.restoreFocus();
		// On a later focus with entries on screen, polling resumes at once. Queued copies are
		// removed first so that only one chain runs.
		if(firstLoad){
			requestList("");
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
		// Drops the queued poll while the page is hidden; restoreFocus starts it again.
		getHandler().removeCallbacks(pollTask);
	}
	
	@Override
	protected void onActivated() {
		// liveRoomInfo must already be set, because the header theme and the detail request read
		// it here.
		View contentView = View.inflate(getContext(), R.layout.live_content_list_view, null);
		listView = (ListView) contentView.findViewById(R.id.live_content_list);
		newsTip = contentView.findViewById(R.id.live_content_news_tip);
		newsCountView = (TextView) contentView.findViewById(R.id.live_content_news);

		View header = View.inflate(getContext(), R.layout.live_content_list_header_view, null);
		TextView theme = (TextView) header.findViewById(R.id.live_content_list_header);
		theme.setText(liveRoomInfo.getTheme());
		listView.addHeaderView(header);
		
		adapter = new LiveShowAdapter(getContext());
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrolling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The total count includes the header, so the end is reached when the last entry
				// shows. The next page starts after that entry's content id.
				if(scrolling && firstVisibleItem+visibleItemCount==totalItemCount && adapter.getCount()>0){
					requestList(adapter.getLiveItem(adapter.getCount()-1).getContentId());
				}
				// Position 0 is the header, so seeing the top clears the new-entries tip.
				if(firstVisibleItem == 0){
					clearNewsTip();
				}
			}
		});
		
		newsTip.setOnClickListener(tipClickListener);

		addView(contentView);
		
		pollTask = new HistoryPollTask();
		
		LiveDetailRequest request = new LiveDetailRequest();
		request.setLiveId(liveRoomInfo.getLiveId());
		request.setIntOption(50);
		ConnectionManager2.getInstance().sendPacket(request, responseListener);
	}
	
	/**
	 * The keyword is the content id to page after. "" asks for the first page and is sent only
	 * once; for example, a first "" is sent and stored, and a later "" returns early. "histroy" is
	 * the retry marker from the empty-page case.
	 */
	private void requestList(String keyword) {
		if(lastQuery!=null && TextUtils.isEmpty(keyword)){
			return;
		}
		if(lastQuery!=null && lastQuery.equals(keyword)){
			getHandler().removeCallbacks(pollTask);
			post(pollTask);
			return;
		}
		if(keyword.equals("histroy")){
			keyword = "";
		}
		lastQuery = keyword;
		LiveContentList request = new LiveContentList();
		request.setLiveId(liveRoomInfo.getLiveId());
		String hsOpenid = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs().getString("hs_openid");
		if (!TextUtils.isEmpty(hsOpenid)) {
			request.setHsOpenid(hsOpenid);
		} else {
			String quiteId = WinnerApplication.getInstance().getAppManager()
					.getPref("quiet_reg_user_id");
			request.setHsOpenid(quiteId);
		}
		request.setType("0");
		request.setLimit("20");
		request.setContentId(keyword);
		
		request.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(request,
				responseListener);
	}
	
	private OnClickListener tipClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.live_content_news_tip){
				// Scrolling to position 0 brings the header into view, and onScroll then clears
				// the tip.
				listView.smoothScrollToPosition(0);
			}
		}
	};
	
	private void showNewCount(int count){
		// Example: with tip text "3" and 5 new entries, the text becomes "8".
		int currentCount = WinnerUtils
				.parseIntOrDefault(newsCountView.getText().toString(), 0);
        newsCountView.setText(String.valueOf(currentCount+count));
        newsTip.setVisibility(View.VISIBLE);
	}
	
	private void clearNewsTip(){
		// Resets the counter so the next showNewCount starts from 0.
		newsCountView.setText("0");
        newsTip.setVisibility(View.GONE);
	}
	
}

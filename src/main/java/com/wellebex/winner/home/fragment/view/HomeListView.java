/*
 * Shows a pull-to-refresh home feed under a channel header, loads its pages through
 * ConnectionManager2 and polls for newer content. Each request carries an int option (100 first
 * page, 200 next page, 300 new-content check), and onHttpResponse branches on the matching
 * response code. Page requests share the canRequest gate, and the maxId and pageNo from each page
 * response seed the next page and the check. A successful first page is cached in the settings
 * store and read back by the attribute constructor, and it starts a two-minute check cycle that
 * stops once new content is reported.
 */
package com.wellebex.winner.home.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.packet.web.homenative.GetPublishInfoPacket;
import com.wellebex.winner.packet.web.homenative.GetPublishPagePacket;
import com.wellebex.winner.packet.web.homenative.model.HomeItemsData;
import com.wellebex.winner.packet.web.homenative.model.HomeRowData;
import com.wellebex.winner.packet.web.homenative.model.HomeRowAdapter;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class HomeListView extends LinearLayout implements ResponseListener {
	private HomeRowAdapter adapter;
	private PullToRefreshListView pullListView;
	private HomeChannelView channelView;
	private Context context;
	/**
	 * Set when a check reports new rows and cleared by a successful first page, so resume()
	 * reloads only when something changed.
	 */
	private boolean hasNewContent;

	public void resume() {
		channelView.onResume();
		if (hasNewContent)
			requestFirstPage();
	}

	public HomeListView(Context context) {
		super(context);
		this.context = context;
		initView();

	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		// The cached object is the last successful first-page result, so restoring maxId and
		// pageNo lets load-more continue from it.
		HomeItemsData homeItemsData = (HomeItemsData) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("home_information_flow_data");
		if (homeItemsData != null) {
			maxId = homeItemsData.getMaxId();
			pageNo = homeItemsData.getPageNo();
			adapter.setItems(homeItemsData.getRows());
			adapter.notifyDataSetChanged();
			// No first-page response will arrive on this path, so the check cycle is started here.
			handler.sendEmptyMessageDelayed(MessageHandler.MSG_AUTO_REFRESH, MessageHandler.REFRESH_INTERVAL);
		} else {
			// canRequest is already true because field initializers run before the constructor
			// body.
			requestFirstPage();
		}
	}

	/**
	 * 0 means idle and 1 means a request is pending; both are reset only in the code 100 and 200
	 * response branches.
	 */
	private int headLoading = 0;
	private int moreLoading = 0;
	/**
	 * Cleared when a page packet is sent and restored when its response arrives; the check request
	 * does not use it.
	 */
	private boolean canRequest = true;

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_home_activity_listview, this);
		channelView = new HomeChannelView(context);
		pullListView = (PullToRefreshListView) findViewById(R.id.home_item_list);
		pullListView.getRefreshableView().addHeaderView(channelView, null, true);
		pullListView.getRefreshableView().setHeaderDividersEnabled(false);
		pullListView.setScrollingWhileRefreshingEnabled(false);
		// BOTH enables pull-down (onRefresh) and pull-up (onLoadMore).
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.RefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Ignores further pulls while a first-page response is pending; the channels are
				// reloaded alongside the feed.
				if (headLoading == 0) {
					requestFirstPage();
					channelView.requestChannels();
					headLoading = 1;
				}
			}

			@Override
			public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
				if (moreLoading == 0) {
					// When the gate is closed, moreLoading stays 0 and requestNextPage only ends
					// the pull indicator.
					if (canRequest)
						moreLoading = 1;
					requestNextPage();
				}
			}
		});
		adapter = new HomeRowAdapter(context);
		pullListView.setAdapter(adapter);
	}

	public void requestFirstPage() {
		if (canRequest) {
			GetPublishPagePacket packet = new GetPublishPagePacket();
			// maxId "0" and page "1" fetch from the top regardless of the stored position.
			packet.setMaxId("0");
			packet.setPageNo("1");
			packet.setPageSize(String.valueOf(pageSize));
			packet.setIntOption(100);
			ConnectionManager2.getInstance().sendPacket(packet, this);
			canRequest = false;
		} else {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Still ends the pull indicator so the list does not keep spinning when no
					// request was sent.
					pullListView.onRefreshComplete();
				}
			});
		}
	}

	private int pageSize = 20;// 每页的行数
	private int maxId;
	private int pageNo;

	private void requestNextPage() {
		if (canRequest) {
			GetPublishPagePacket packet = new GetPublishPagePacket();
			packet.setMaxId(maxId + "");
			// For example, a stored pageNo of 3 requests page "4" after the stored maxId.
			packet.setPageNo((pageNo+1) + "");
			packet.setPageSize(String.valueOf(pageSize));
			packet.setIntOption(200);
			ConnectionManager2.getInstance().sendPacket(packet, this);
			canRequest = false;
		} else {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pullListView.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		if (response.getCode() == 100) {
			GetPublishPagePacket packet = new GetPublishPagePacket(response);
			if (packet.getErrorCode() == 0) {
				HomeItemsData homeItemsData = packet.getHomeItems();
				maxId = homeItemsData.getMaxId();
				pageNo = homeItemsData.getPageNo();
				List<HomeRowData> data = homeItemsData.getRows();
				// Only first pages are cached, so the startup cache holds a single page.
				WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("home_information_flow_data", homeItemsData);
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Replaces all rows, unlike the next-page branch, which appends.
						adapter.setItems(data);
						adapter.notifyDataSetChanged();
						pullListView.onRefreshComplete();
					}
				});
				((HomeActivity) context).refreshDiscovyIcon(false);
				hasNewContent = false;
				// Schedules the next new-content check 120000 ms later.
				handler.sendEmptyMessageDelayed(MessageHandler.MSG_AUTO_REFRESH, MessageHandler.REFRESH_INTERVAL);
			} else {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pullListView.onRefreshComplete();
					}
				});
			}
			// Reset even on an error code, so the next pull can send again.
			headLoading = 0;
			canRequest = true;
		} else if (response.getCode() == 200) {
			GetPublishPagePacket packet = new GetPublishPagePacket(response);
			if (packet.getErrorCode() == 0) {
				HomeItemsData homeItemsData = packet.getHomeItems();
				maxId = homeItemsData.getMaxId();
				pageNo = homeItemsData.getPageNo();
				List<HomeRowData> data = homeItemsData.getRows();
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Appends the page; nothing is cached here.
						adapter.addRows(data);
						adapter.notifyDataSetChanged();
						pullListView.onRefreshComplete();
					}
				});

			} else {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pullListView.onRefreshComplete();
					}
				});
			}
			moreLoading = 0;
			canRequest = true;
		} else if (response.getCode() == 300) {
			GetPublishInfoPacket packet = new GetPublishInfoPacket(response);
			if (packet.getErrorCode() == 0) {
				int size = packet.getSize();
				if (size > 0) {
					// With new items found, no further check is scheduled, so polling stops until
					// a first page succeeds again.
					handler.sendEmptyMessage(MessageHandler.MSG_SHOW_ICON);
					((HomeActivity) context).refreshDiscovyIcon(true);
					hasNewContent = true;
				} else {
					// No new items, or an error, keeps the cycle going with another delayed check.
					handler.sendEmptyMessageDelayed(MessageHandler.MSG_AUTO_REFRESH, MessageHandler.REFRESH_INTERVAL);
				}
			} else
				handler.sendEmptyMessageDelayed(MessageHandler.MSG_AUTO_REFRESH, MessageHandler.REFRESH_INTERVAL);

		}

	}

	/**
	 * Recursively empties a folder and leaves the folder itself; listFiles returns null for a
	 * plain file, so the recursive call on a file returns at once before it is deleted, and delete
	 * failures are ignored.
	 */
	private void deleteDirectory(File file) {

		File[] flist = file.listFiles();
		if (flist == null) {
			return;
		}
		for (File f : flist) {
			if (f.isDirectory()) {// 判断是否文件夹
				deleteDirectory(f);
				try {
					f.delete();
				} catch (Exception e) {

				}

			} else {
				if (f.exists()) {
					{
						deleteDirectory(f);
						try {
							f.delete();
						} catch (Exception e) {

						}
					}
				}
			}
		}
	}

	/**
	 * Holds the activity weakly; once it has been collected or is finishing, messages are ignored
	 * and no check is sent.
	 */
	private class MessageHandler extends Handler {
		protected static final int MSG_AUTO_REFRESH = 1;
		protected static final int MSG_SHOW_ICON = 2;
		/**
		 * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
		 */
		protected static final long REFRESH_INTERVAL = 2 * 60 * 1000;

		private WeakReference<HomeActivity> activityRef;

		protected MessageHandler(WeakReference<HomeActivity> activityRef) {
			this.activityRef = activityRef;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HomeActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing())
				return;
			// Only MSG_AUTO_REFRESH triggers work; other message codes do nothing here.
			switch (msg.what) {
			case MSG_AUTO_REFRESH:
				requestRefreshCheck();
				break;
			}
		}
	}

	private MessageHandler handler = new MessageHandler(new WeakReference<HomeActivity>((HomeActivity) getContext()));

	private void requestRefreshCheck() {
		GetPublishInfoPacket packet = new GetPublishInfoPacket();
		// Uses the maxId from the latest page response as the baseline for new content.
		packet.setMaxId(maxId);
		packet.setIntOption(300);
		ConnectionManager2.getInstance().sendPacket(packet, this);
	}
}

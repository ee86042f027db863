/*
 * Shows a single news article. Its header fields come from the intent, either from a serialized
 * InfoServiceData under "info" or from separate string extras. The body is fetched with a search
 * packet or a list packet, chosen by the "query" flag. onHttpResponse accepts only the response
 * whose sequence matches requestId; it fills the content and derives a short share summary. The
 * share link keeps the request URL's query string behind the configured site and share path. When
 * a page id extra is present, a read-tracking packet is stamped on resume and sent on stop.
 */
package com.wellebex.winner.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.gmubase.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.share.SocialShareManager;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.info.model.InfoServiceData;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.info.NewsListPacket;
import com.wellebex.winner.packet.web.info.NewsSearchPacket;
import com.wellebex.winner.packet.web.track.NewsReadPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ValueHolder;
import com.wellebex.winner.views.ShareDialog;

import java.util.List;

public class InfoCloudContentActivity extends AbstractActivity implements
		ResponseListener {
	private TextView titleView, fromView, dateView, contentView;
	private View cloudContentOpView;
	private Button shareBtn;
	private int requestId;
	private String name;

	private static final int MAX_CUT_LEN = 20;
	private String titleString;
	private String summaryString;
	private String urlString;
	private Bitmap mShareImage;
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_button: {
				socialShare();
				break;
			}
			default: {

			}
			}
		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(com.wellebex.hsnet.maidanbao.R.layout.info_cloud_content_activity);
		titleView = (TextView) findViewById(com.wellebex.hsnet.maidanbao.R.id.info_title);
		fromView = (TextView) findViewById(com.wellebex.hsnet.maidanbao.R.id.info_from);
		dateView = (TextView) findViewById(com.wellebex.hsnet.maidanbao.R.id.info_date);
		contentView = (TextView) findViewById(com.wellebex.hsnet.maidanbao.R.id.info_content);
		contentView.setBackgroundColor(Color.TRANSPARENT);
		
		// With share_flag set, the op bar starts hidden and is shown only once non-blank content
		// arrives in onHttpResponse.
		boolean shareable = getIntent().getBooleanExtra("share_flag", false);
		if (shareable) {
			cloudContentOpView = findViewById(com.wellebex.hsnet.maidanbao.R.id.cloudcontentopbar);
			cloudContentOpView.setVisibility(View.GONE);
			shareBtn = (Button) findViewById(R.id.share_button);
			shareBtn.setOnClickListener(mBtnClickListener);
		} else {
			shareBtn = null;
			cloudContentOpView = null;

		}

		String dataNo, fullcode, pageNo, pageCount, startId;
		String title, date, time, from, jsid;
		boolean query;
		Intent intent = getIntent();
		dataNo = intent.getStringExtra("dataNo");
		// Without a "name" extra, the title falls back to the superclass title.
		name = intent.hasExtra("name") ? intent.getStringExtra("name") : (String) super.getCustomeTitle();
		fullcode = intent.hasExtra("fullcode") ? intent
				.getStringExtra("fullcode") : null;
		// Missing paging extras default to page "1" with "15" items.
		pageNo = intent.hasExtra("page_no") ? intent
				.getStringExtra("page_no") : "1";
		pageCount = intent.hasExtra("page_count") ? intent
				.getStringExtra("page_count") : "15";
		startId = intent.getStringExtra("start_id");
		query = intent.getBooleanExtra("query", false);
		if (intent.hasExtra("info")) {

			InfoServiceData infoServiceData = (InfoServiceData) intent
					.getSerializableExtra("info");
			title = infoServiceData.getName();
			from = infoServiceData.getFrom();
			date = infoServiceData.getDate();
			time = infoServiceData.getTime();
			jsid = infoServiceData.getJsid();
		} else {

			title = intent.getStringExtra("title");
			from = intent.getStringExtra("from");
			date = intent.getStringExtra("date");
			time = intent.getStringExtra("time");
			jsid = intent.getStringExtra("jsid");

		}

		titleString = title;
		titleView.setText(title);
		fromView.setText(from);
		dateView.setText(date + " " + time);

		String UrlString;
		if (query) {
			NewsSearchPacket itemPacket = new NewsSearchPacket();
			itemPacket.setSearchFuncId(dataNo);
			if (fullcode != null) {
				itemPacket.setEnProdCode(fullcode);
			}
			itemPacket.setId(jsid);
			itemPacket.setPageNo(pageNo);
			itemPacket.setPageCount(pageCount);
			// A null or empty start id is sent as "0".
			itemPacket.setStartId(TextUtils.isEmpty(startId) ? "0" : startId);
			requestId = ConnectionManager2.getInstance().sendPacket(
					itemPacket, this);
			// The request URL is read from the packet here only to build the share link below.
			UrlString = itemPacket.createRequest().getUrl().toString();
		} else {
			NewsListPacket itemPacket = new NewsListPacket();
			itemPacket.setNewsFuncId(dataNo);
			if (fullcode != null) {
				itemPacket.setProdCode(fullcode);
			}
			itemPacket.setId(jsid);
			itemPacket.setPageNo(pageNo);
			itemPacket.setPageCount(pageCount);
			itemPacket.setStartId(TextUtils.isEmpty(startId) ? "0" : startId);
			requestId = ConnectionManager2.getInstance().sendPacket(
					itemPacket, this);
			UrlString = itemPacket.createRequest().getUrl().toString();
		}

		// For example, a request URL whose query is x=1&y=2 gives the site base, a slash, the
		// web_sharelink value, then ?x=1&y=2. Without a '?', urlString stays null.
		int idx = UrlString.indexOf("?");
		if (idx != -1) {	
			String siteNoc = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_noc");
			String prevUrl = new UrlParser(siteNoc).buildUrl() + "/" +  WinnerApplication.getInstance().getAppManager().getAppConfig().getString("web_sharelink");
			String url = UrlString.substring(idx + 1);
			urlString = prevUrl + "?" + url;
		}
		// Read tracking is set up only when the launcher passed a page id; user is inherited from
		// the base activity.
		if (getIntent().hasExtra("intent_sts_page_id")) {
			stsPacket = new NewsReadPacket();
			String uid = user.getString("hs_openid");
			stsPacket.setUid(uid);
			String device = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();
			stsPacket.setDevice(device);
			stsPacket.setZixunId(jsid);
			if (!TextUtils.isEmpty(fullcode)) {
				stsPacket.setStockCode(fullcode);
			}
			stsPacket.setPageId(getIntent().getStringExtra(
					"intent_sts_page_id"));
		}
	}

	private NewsReadPacket stsPacket;

	@Override
	protected void onResume() {
		super.onResume();
		// The start time is reset on every resume, and each onStop sends the packet with that
		// latest start, so each visible span is reported separately.
		if (stsPacket != null)
			stsPacket.setStartDatetime(System.currentTimeMillis());
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (stsPacket != null) {
			stsPacket.setEndDatetime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(stsPacket, null);
		}
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		// Responses to other requests are ignored; the body is parsed as a NewsListPacket even
		// when a search packet was sent.
		if (requestId == response.getSequence()) {
			final List<InfoServiceData> items = new NewsListPacket(response)
					.getItems();
			if (items != null && items.size() > 0) {
				// Only the first item's content is used, and view updates are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						String content = items.get(0).getContent();
						contentView.setText(content);
						if (!WinnerUtils.isBlankString(content)) {
							// For example, 50 characters of content give the first 20 trimmed, and
							// 8 characters are kept whole.
							int cutLen = (content.length() >= MAX_CUT_LEN) ? MAX_CUT_LEN : content.length();
							summaryString = content.substring(0, cutLen).trim();
							if (cloudContentOpView != null) {
								cloudContentOpView.setVisibility(View.VISIBLE);
							}
						} else {
							if (cloudContentOpView != null) {
								cloudContentOpView.setVisibility(View.GONE);
							}
						}
					}
				});
			}

		}

	}

	@Override
	public CharSequence getCustomeTitle() {
		return name;
	}

	@Override
	protected String getStatisticsPage() {
		return "个股详情";
	}

	/**
	 * The summary stays null until content arrives, and the URL is null if the request URL had no
	 * query string.
	 */
	private void socialShare() {
		ValueHolder holder = new ValueHolder();
		holder.setFirst(titleString);
		holder.setSecond(summaryString);
		
		holder.setThird(urlString);
		
		ShareDialog.show(this, holder, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from activities started by the share flow are forwarded to the share manager.
		SocialShareManager.handleActivityResult(this, requestCode, resultCode,
				data);
	}
}

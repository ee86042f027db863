/*
 * Shows a paged list of news items, either filtered by the given stock code (info type 0) or
 * unfiltered, and accumulates every page into one list. onInitPage reads the stock, info type,
 * function number and title from the launching intent and fires the first request. The load-more
 * listener advances splitePage and fires the next request. parserInfoResponse parses each reply by
 * info type, appends it to mInfoDetailsList and rebuilds the list through showInfoView.
 * mCurrentInfoRequestStatus decides whether the widget's initial-load or load-more callbacks
 * report the outcome, and infoParserHandler turns parser error messages into an error state.
 */
package com.wellebex.tzyjstockdetailgmu.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.widget.QwLoadingRequestListViewWidget;
import com.wellebex.tzyjstockdetailgmu.adapter.InfoListAdapter;
import com.wellebex.tzyjstockdetailgmu.bean.InfoParserTools;

import java.util.ArrayList;
import java.util.HashMap;

public class QiiInfoListMoreActivity extends QiiStockBaseActivity {
	private Context mContext;
	private QwLoadingRequestListViewWidget mLoadingRequestWidget;
	/**
	 * Default function number. onInitPage overwrites it with the intent extra, which may be null,
	 * and getRequestHashmapParam restores this default whenever the value is empty.
	 */
	private String mRequestFuncNum = "20104001";
	private String mStockCode;
	private String mStockType;
	/**
	 * 0 selects the per-stock mode: requests carry prod_code, replies are parsed by the type
	 * matching mRequestFuncNum, and item clicks pass true to the detail loader.
	 */
	private int mInfoType = 1;
	/**
	 * 1-based page number sent as page_no; only the load-more listener advances it.
	 */
	private int splitePage = 1;

	/**
	 * 上一次请求数据的id位置
	 */
	private String mStartId = String.valueOf("0");
	/**
	 * All items received so far, in arrival order; each reply is appended to a new list that then
	 * replaces this field.
	 */
	private ArrayList<QiiInfoListDetails> mInfoDetailsList;
	/**
	 * Starts as InitRequest and changes to LoadingMoreRequest on the first load-more tap, after
	 * which it stays there.
	 */
	private InfoRequestStatus mCurrentInfoRequestStatus = InfoRequestStatus.InitRequest;
	private enum InfoRequestStatus {
		InitRequest, LoadingMoreRequest
	}
	private QwLoadingRequestListViewWidget.QwLoadingMoreOnClickListener loadingMoreOnClickListener = new QwLoadingRequestListViewWidget.QwLoadingMoreOnClickListener() {

		@Override
		public void loadingMore() {
			// The status must be set before sendInfoRequest so that the full loading state is
			// skipped. The page is advanced before the request so that page_no asks for the next
			// 15 items.
			mCurrentInfoRequestStatus = InfoRequestStatus.LoadingMoreRequest;
			mLoadingRequestWidget.loadingMoreStart();
			splitePage = splitePage + 1;
			sendInfoRequest();
		}
	};
	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context,
				ResUtil.getLayout(context, "tzyjsdg_activity_qii_info_more"),
				mLayout.getContent());
	}

	@Override
	protected void onInitPage() {
		mContext = this;
		mLoadingRequestWidget = (QwLoadingRequestListViewWidget) findViewById(ResUtil.getID(getActivity(), "LoadingRequestWidget"));
		mLoadingRequestWidget.setLoadingMoreOnClickListener(loadingMoreOnClickListener);
		
		mInfoType = getIntent().getIntExtra("info_type", 1);
		mStockCode = getIntent().getStringExtra("stockcode");
		mStockType = getIntent().getStringExtra("stocktype");
		mRequestFuncNum = getIntent().getStringExtra("func_no");
		String title = getIntent().getStringExtra("title");
		getHeader().setTitle(title);

		mCurrentInfoRequestStatus = InfoRequestStatus.InitRequest;
		sendInfoRequest();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void sendInfoRequest() {
		// Only the first load shows the full-widget loading state; load-more already showed its
		// own state in the listener.
		if(mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest){
			mLoadingRequestWidget.loadingRequestStart();
		}
		String url = QuoteUtils.QII_INFO_PATH_NEWS;
		// The page size of 15 here matches page_count in getRequestHashmapParam and the size check
		// in parserInfoResponse.
		new InfoRequestTask(this).execute(this, "getInfomation", splitePage, 15, url);
	}
	@Override
	public HashMap<String, Object> getRequestHashmapParam() {
		HashMap<String, Object> infoRequestMap = new HashMap<String, Object>();
		if (TextUtils.isEmpty(mRequestFuncNum)) {
			mRequestFuncNum = "20104001";
		}
		if (mInfoType == 0) {
			infoRequestMap.put("prod_code", mStockCode);
		}
		infoRequestMap.put("function_id", mRequestFuncNum);
		infoRequestMap.put("page_no", splitePage);
		infoRequestMap.put("page_count", 15);
		infoRequestMap.put("filter", "content");
		infoRequestMap.put("start_id", mStartId);
		return infoRequestMap;
	}

	@Override
	public void parserInfoResponse(String response, boolean posted) {
		ArrayList<QiiInfoListDetails> infoList = new ArrayList<QiiInfoListDetails>();
		ArrayList<QiiInfoListDetails> listDetails = null;

		if (mInfoType == 0) {
			InfoParserTools.InfoType infoType = InfoParserTools.InfoType.News;
			// Any other function number, including the default 20104001, is parsed as News.
			if ("20103001".equals(mRequestFuncNum)) {
				infoType = InfoParserTools.InfoType.News;
			} else if ("20103002".equals(mRequestFuncNum)) {
				infoType = InfoParserTools.InfoType.Notice;
			} else if ("20103004".equals(mRequestFuncNum)) {
				infoType = InfoParserTools.InfoType.StudyReport;
			}
			listDetails = InfoParserTools.parseInfoListByType(this,
					infoParserHandler, infoType, response,
					getRequestHashmapParam());
		} else {
			listDetails = InfoParserTools
					.parseAllInfoList(infoParserHandler, response,
							getRequestHashmapParam());
		}

		// A null parse result counts as failure: the failure callback for the current status runs
		// and the whole widget is hidden, while the start id and the accumulated list stay as they
		// were.
		if (listDetails == null) {
			if(mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest){
				mLoadingRequestWidget.loadingRequestDataRefailure();
			}else{
				mLoadingRequestWidget.loadingMoreFailure();
			}
			mLoadingRequestWidget.setVisibility(View.GONE);
		} else {
			// 解析结束
			int listSize = listDetails.size();

			// A short page means no more data. For example, if page 2 returns 7 items, load-more
			// is closed and the list grows from 15 to 22 items. A full page of 15 reports success
			// and keeps load-more open.
			if (listSize < 15) {
				mLoadingRequestWidget.closeLoadingMoreWidget();
			}else{
				if(mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest){
					mLoadingRequestWidget.loadingRequestFinish();
				}else{
					mLoadingRequestWidget.loadingMoreFinish();
				}
			}
			
			if (mInfoDetailsList != null) {
				infoList.addAll(mInfoDetailsList);
			}

			QiiInfoListDetails infoListDetails = null;
			for (int i = 0; i < listSize; i++) {
				infoListDetails = listDetails.get(i);
				// Only the first reply's last id is kept, because mStartId is set only while it
				// still equals "0".
				if (i == listSize - 1) {
					String strId = infoListDetails.getId();
					if (mStartId.equals("0")) {
						mStartId = strId;
					}
				}
				infoList.add(infoListDetails);
			}

			mInfoDetailsList = infoList;
			showInfoView(infoList);
		}
	}

	
	/**
	 * Builds a fresh adapter from the full accumulated list on every call, so the adapter's own
	 * view cache starts empty, and then reattaches the click listener.
	 */
	private void showInfoView(ArrayList<QiiInfoListDetails> infoList) {
		InfoListAdapter infoListAdapter = new InfoListAdapter(mContext,this);
		QiiInfoListDetails infoListDetails = null;
		for (int i = 0, j = infoList.size(); i < j; i++) {
			infoListDetails = infoList.get(i);
			infoListAdapter.addItem(infoListDetails.getTitle(),
					infoListDetails.getDate(), infoListDetails);
		}
		
		mLoadingRequestWidget.setAdapter(infoListAdapter);
		mLoadingRequestWidget.setOnItemClickListener(new QwLoadingRequestListViewWidget.QwLoadingListItemClickListener() {
			
			@Override
			public void onItemClickListener(Object object) {
				if(object != null){
					QiiInfoListDetails infoDetails = (QiiInfoListDetails)object;
					// The clicked object is the row's QiiInfoListDetails; the flag passed to the
					// loader follows mInfoType.
					if (mInfoType == 0) {
						QuoteUtils.loadInfoListDetailsData(QiiInfoListMoreActivity.this, infoDetails, true);
					} else {
						QuoteUtils.loadInfoListDetailsData(QiiInfoListMoreActivity.this, infoDetails, false);
					}
				}
			}
		});
		
		infoListAdapter.notifyDataSetChanged();
	}

	/**
	 * Reports the message through the initial-load failure state, whichever request was running.
	 */
	protected void parserInfoError(String msg) {
		mLoadingRequestWidget.loadingRequestDataRefailure(msg);
	}

	/**
	 * Both handled codes carry the error text as a String in msg.obj; all other messages get only
	 * the default handling.
	 */
	Handler infoParserHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2343:
			case 2344:
				String errorStr = (String) msg.obj;
				parserInfoError(errorStr);
				break;
			}
			super.handleMessage(msg);
		}
	};

}

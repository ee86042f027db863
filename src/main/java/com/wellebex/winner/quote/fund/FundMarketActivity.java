/*
 * Shows a paged list of fund companies fetched from the server, and opens a company's page when a
 * row is tapped. onResume and the list's edge callbacks call loadData, which asks for one row more
 * than a page. The handler accepts only the reply to the latest request. It can insert a
 * placeholder row at the position given by the "bank" extra, then passes the reply to fillView to
 * bind on the UI thread. mBegin, mCurPage and mLastSenderId are the paging state that these steps
 * read and update.
 */
package com.wellebex.winner.quote.fund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.FundCompanyRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.t2sdk.dataset.Variant;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldCreator;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractListActivity;
import com.wellebex.winner.adapter.DataSetTableAdapter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.Vector;

/**
 * 基金市场
 * 
 */
public class FundMarketActivity extends AbstractListActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Rows per page; requests ask for SHOWCOUNT + 1 rows so that the extra row shows whether a
	 * further page exists.
	 */
	public final static int SHOWCOUNT = 20;
	DataSetTableAdapter<FundSituationView> adapter;
	private int mCurPage = 1;
	/**
	 * Sender id of the newest request; the handler ignores replies that carry a different non-zero
	 * id.
	 */
	private int mLastSenderId = 0;

	private boolean isfirstShow = true;
	private boolean isFirstLoad = true;
	/**
	 * Row index for the inserted placeholder row, or -1 for none; parsed from the "bank" intent
	 * extra.
	 */
	private int bank = -1;

	private FieldCreator recordFactory = FieldCreator.getNewInstance(new Variant());
	/**
	 * Start offset of the next request. With autogrow it comes from the list's edge callbacks;
	 * otherwise loadData derives it from the page number.
	 */
	private short mBegin = 0;
	public int DEFAULTCOUNT = SHOWCOUNT;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null
					|| !(msg.obj instanceof ResponseMessage)) {
				return;
			}

			ResponseMessage message = (ResponseMessage) msg.obj;
			if (message.getErrorCode() != 0) {
				dismissProgressDialog();
				WinnerUtils.showToast(message.getErrorInfo());
				return;
			}
			switch (message.getFunctionId()) {
			// 基金市场
			case 650:
				// A reply to an earlier request that arrives after a newer one was sent is
				// dropped, so it cannot overwrite the current page.
				if (mLastSenderId != message.getSenderId()
						&& message.getSenderId() != 0) {
					return;
				}
				dismissProgressDialog();
				FundCompanyRequest tradeRequest = new FundCompanyRequest(
						message.getMessageBody());
				prepareFundCompany(tradeRequest);
				int dataCount = tradeRequest.getRowCount();
				// Because 21 rows are requested, getting 21 back means at least one more page
				// exists; 20 or fewer means this is the last page.
				hasNextPage = dataCount > SHOWCOUNT;
				fillView(tradeRequest);
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fund_market_company);

		// 自动滚动
		getListView().setFocusable(true);
		getListView().requestFocus();
		getListView().setItemsCanFocus(true);
		if (isSupportAutogrow()) {

			mList.setOnKeyListener(getOnKeyListener());
			mList.setOnTouchListener(getOnTouchListener());
			mList.setOnScrollListener(getOnScrollListener());

			mList.setOnItemClickListener(this);
		}

		bank = WinnerUtils.parseHexOrDecimal(getIntent().getStringExtra("bank"),
				-1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData(mCurPage);
	}

	private void loadData(int aPg) {
		showProgressDialog();

		if (!isSupportAutogrow()) {
			// Page-based offset, e.g. page 3 gives (3 - 1) * 20 = 40.
			mBegin = (short) ((aPg - 1) * DEFAULTCOUNT);
		}
		FundCompanyRequest request = new FundCompanyRequest();
		request.setStartPosition(String.valueOf(mBegin));
		request.setRequestCount(String.valueOf(SHOWCOUNT + 1));
		// Only the id of this latest request is kept; the handler compares replies against it.
		mLastSenderId = ConnectionManager2.getInstance().sendBusiness(request,
				mHandler);
	}

	private void fillView(FundCompanyRequest request) {
		final FundCompanyRequest companies = request;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The adapter is built only on the first bind; later replies reuse it and only
				// swap the data set.
				if (isfirstShow) {
					adapter = new DataSetTableAdapter<FundSituationView>(
							FundMarketActivity.this, FundSituationView.class);
					adapter.setNavigationEnabled(false);
					adapter.setSelectedPosition(PAGE_SIZE);
					isfirstShow = false;
				} else {
					adapter.setNavigationEnabled(false);
				}

				adapter.setDataSet(companies);
				getListView().setSelection(selectionPosition);
				setListAdapter(adapter);
				if (companies.getRowCount() < PAGE_SIZE) {
					hasNextPage = false;
				}
				if (isSupportAutogrow()) {
					getListView().setSelection(selectionPosition);
					// Done once, after the first load, guarded by isFirstLoad.
					if (isFirstLoad) {
						setButtonsNoFocus();
						isFirstLoad = false;
					}
				}
			}
		});
	}

	private void setButtonsNoFocus() {
		try {
			findViewById(com.wellebex.quotationbase.R.id.home_button).setFocusable(false);
			findViewById(com.wellebex.gmubase.R.id.search_button)
					.setFocusable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLastListItemDisplayed(short lastPosition, int lastPg) {
		// loadData runs with the page number before the increment; the toast shows the incremented
		// value, e.g. 1 becomes 第2页.
		mBegin = lastPosition;
		loadData(mCurPage);
		WinnerUtils.showToast("第" + ++mCurPage + "页");
	}

	@Override
	protected void onFirstListItemDisplayed(short firstPosition, int firstPg) {
		mBegin = firstPosition;
		// Moving back a page means a next page exists again.
		hasNextPage = true;
		loadData(mCurPage);
		WinnerUtils.showToast("第" + --mCurPage + "页");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LinearLayout layout = (LinearLayout) view;
		TextView textView = (TextView) layout
				.findViewById(R.id.fundcompanycode);
		String companyCode = textView.getText().toString();
		// An empty code shows a toast instead of opening the company page.
		if (companyCode != null && !companyCode.equals("")) {
			Intent nIntent = new Intent();
			nIntent.putExtra("fund_company_tcode_key", companyCode);
			PageRouter.openPageWithIntent(this, "1-17-1", nIntent);
		} else {
			WinnerUtils.showToast("没有基金公司代码");
		}
	}

	/**
	 * Does nothing without a reply or when no bank index was given. Otherwise it builds a row of
	 * null field values sized to the current row count, inserts that row at index bank and moves
	 * the packet's cursor there.
	 */
	private void prepareFundCompany(FundCompanyRequest request) {
		if (request == null || bank == -1) {
			return;

		}
		Vector<FieldValue> set = new Vector<FieldValue>();
		int recordCount = request.getDataset().getRowCount();
		for (int i = 1; i <= recordCount; i++) {
			set.add(recordFactory.getFieldValue(null));
		}

		request.getDataset().addRow(set, bank);
		request.setIndex(bank);
	}

}

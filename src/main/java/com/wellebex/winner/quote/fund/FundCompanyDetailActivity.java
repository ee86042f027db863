/*
 * Shows the detail rows of one fund company, whose code arrives in the fund_company_tcode_key
 * intent extra. Each resume calls loadData, which records the requested page, shows a progress
 * dialog and sends a FundCompanyDetailPacket. mHandler accepts the matching reply and passes it to
 * fillView, which on the UI thread commits the page, builds or reuses the table adapter and binds
 * the rows. hasNext, set from the reply's row count, decides whether reaching the last list item
 * asks for more data or shows the change-page toast.
 */
package com.wellebex.winner.quote.fund;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.macs.FundCompanyDetailPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldCreator;
import com.wellebex.armo.t2sdk.dataset.Variant;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractListActivity;
import com.wellebex.winner.adapter.DataSetTableAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.WinnerUtils;

public class FundCompanyDetailActivity extends AbstractListActivity {
    public static final int SHOWCOUNT = 20;
    // 申请指定某个页面
    private int mCurPage = 1;
    // 处理消息ID
    private int mLastSenderId = 0;
    // 正在申请的页面
    private int mTempPage = 0;
    // 是否第一次显示
    private boolean isfirstShow = true;
    // 获取适配器
    DataSetTableAdapter<FundCompanyDetailView> adapter;
    
    private String companyCode;
    //默认多少条记录
 	public int DEFAULTCOUNT = SHOWCOUNT;
 	private FieldCreator sdkClient = FieldCreator.getNewInstance(new Variant());

	private boolean hasNext = true;
    @Override
    public void onWellebexCreate(Bundle bundle) {
        setContentView(R.layout.fund_company_detail);
        // The second detail view stays visible only when function 1-29 is enabled in the service
        // manager.
        if (!WinnerApplication.getInstance().getServiceManager().isFunctionAdded("1-29")) {
            findViewById(R.id.funddetail2).setVisibility(View.GONE);
        }
        companyCode = getIntent().getStringExtra("fund_company_tcode_key");
        
        this.getListView().setFocusable(true);
		this.getListView().requestFocus();
		this.getListView().setItemsCanFocus(true);
		// Key, touch and scroll handling from the base class is attached only in autogrow mode.
		if (isSupportAutogrow()){
			mList.setOnKeyListener(getOnKeyListener());
			mList.setOnTouchListener(getOnTouchListener());
			mList.setOnScrollListener(getOnScrollListener());
		}
    }
    @Override
	protected void onResume() {
		super.onResume();
       // Runs on every resume, so returning to the screen reloads mCurPage.
       loadData(mCurPage);
	}

    private void loadData(int page) {
    	// The page is held here until a reply arrives; fillView copies it into mCurPage, so a
    	// failed request leaves mCurPage unchanged. The packet itself is given only the company
    	// code.
    	mTempPage = page;
        showProgressDialog();
        
        
        if (!isSupportAutogrow()) {
        	
        }
        FundCompanyDetailPacket request = new FundCompanyDetailPacket();
        request.setCompanyCode(companyCode);
        // The returned sender id is kept so the handler can ignore replies to earlier requests.
        mLastSenderId = ConnectionManager2.getInstance().sendBusiness(request,
                mHandler);
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            // Anything other than a ResponseMessage is ignored without closing the progress
            // dialog.
            if (obj == null || !(obj instanceof ResponseMessage)) {
                return;
            }
            ResponseMessage message = (ResponseMessage) obj;
            int code = message.getReturnCode();
            // A nonzero return code closes the dialog and toasts the reply's error text.
            if (code != 0) {
                dismissProgressDialog();
                WinnerUtils.showToast(message.getErrorInfo());
                return;
            }
            switch (message.getFunctionId()) {

                case 651:
                    // Sender id 0 is also accepted, so replies not tied to a particular request
                    // still fill the list.
                    if (mLastSenderId == message.getSenderId()
                            || message.getSenderId() == 0) {
                        dismissProgressDialog();
                        FundCompanyDetailPacket response = new FundCompanyDetailPacket(message
                                .getMessageBody());
                        // 处理数据
                        fillView(response);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private boolean isFirstLoad = true;
    /**
     * 显示到列表上
     */
    private void fillView(final FundCompanyDetailPacket detail) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Commits the requested page only once its data has arrived.
                mCurPage = mTempPage;
                dismissProgressDialog();
                // The first reply creates the adapter; later replies reuse it and move firstIndex
                // by one page of DEFAULTCOUNT, forward or back according to addNextPage.
                if (isfirstShow) {
                    adapter = new DataSetTableAdapter<FundCompanyDetailView>(
                    		FundCompanyDetailActivity.this,  FundCompanyDetailView.class);
                    adapter.setNavigationEnabled(false);
                    adapter.setSelectedPosition(DEFAULTCOUNT);
                    isfirstShow = false;
                } else {
                    adapter.setNavigationEnabled(false);
                    if (addNextPage) {
    					firstIndex = firstIndex + DEFAULTCOUNT;
    				} else {// 上一页
    					firstIndex = firstIndex - DEFAULTCOUNT;
    				}
                }
                adapter.setDataSet(detail);
                getListView().setSelection(selectionPosition);
                setListAdapter(adapter);
                // A full page means more rows may follow: 20 rows gives true, 13 gives false.
                hasNext = detail.getRowCount() == DEFAULTCOUNT;
                if (isSupportAutogrow()) {
    				getListView().setSelection(selectionPosition);
    				// Focus is removed from the home and search buttons once, after the first
    				// load.
    				if (isFirstLoad) {
    					setButtonsNoFocus();
    					isFirstLoad = false;
    				}
    			}
    			Log.i("outerexchange", "" + detail.getRowCount());
            }
        });
    }

    /**
	 * 翻页按钮直接翻到上一页或下一页
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Next and previous load the page on either side of mCurPage.
			if (v.getId() == R.id.nav_next_btn) {
				loadData(mCurPage + 1);
			} else if (v.getId() == R.id.nav_pre_btn) {
				loadData(mCurPage - 1);
			} 
		}
	};

	@Override
	public CharSequence getCustomeTitle() {
		return "基金行情";
	}
	private void setButtonsNoFocus() {
		// Failures such as a missing view are caught and logged so the list still shows.
		try{
		findViewById(com.wellebex.quotationbase.R.id.home_button).setFocusable(false);
		findViewById(com.wellebex.gmubase.R.id.search_button).setFocusable(false);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onLastListItemDisplayed(short groupId, int userstockcount) {
		// Loads again only when the last reply was a full page; otherwise shows the change-page
		// toast.
		if (hasNext) {
			loadData(-1);
		} else {
			showChangePageToast(true);
		}
	}
}

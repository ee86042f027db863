/*
 * Lists the stocks of the region named by the "secondary_region_name" intent extra, one page at a
 * time. loadRegionCodes asks for pageCount + 1 codes starting at requestStartIndex. The handler
 * for function 206 uses the extra row only to set hasNext, turns the rest into codeInfoList and
 * calls requestData to fetch their quotes. The page listener moves requestStartIndex by
 * getPageCount and reloads, and initData sends the first load.
 */
package com.wellebex.winner.quote.block;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsSearchBlockQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.AbstractBaseHListActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.views.StateListener;

import java.util.ArrayList;

public class RegionDetailListActivity extends AbstractBaseHListActivity {

	/**
	 * Set by the handler from the size of each reply and read by the next-page listener.
	 */
	protected boolean hasNext;

	private int requestStartIndex = 0;

	private int pageCount = 20;

	ArrayList<Stock> stocks = new ArrayList<Stock>();
	private String regionTitle;
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.obj instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) msg.obj;
				byte[] lpData = response.getMessageBody();

				// A non-zero error code closes the progress dialog and shows the error text from
				// the reply.
				if (response.getErrorCode() == 0)// 没错误
				{
					switch (response.getFunctionId()) {
					case 206:// 查询板块
						MacsSearchBlockQuery searchbk = new MacsSearchBlockQuery(lpData);

						if (searchbk.getDataset() == null
								|| searchbk.getRowCount() == 0) {
							dismissProgressDialog();
							WinnerUtils.showToast("没有数据");
						} else {

							searchbk.beforeFirst();

							// 多取的一条只用来判断是否还有下一页
							if (searchbk.getRowCount() == (pageCount + 1)) {
								hasNext = true;
								searchbk.deleteRow(pageCount);
							} else {
								hasNext = false;
							}

							// The list is reused and cleared, so only the current page's codes are
							// passed to requestData.
							if (codeInfoList == null)
								codeInfoList = new ArrayList<CodeInfo>();
							else
								codeInfoList.clear();


							while (searchbk.nextRow()) {
								CodeInfo codeInfo = new CodeInfo(
										searchbk.getStockCode(),
										(short) (int) searchbk.getCodeType());
								codeInfoList.add(codeInfo);
							}

							if (codeInfoList != null
									&& codeInfoList.size() > 0) {
								requestData();
							}

						}

						break;
					default:
						break;
					}
				} else {
					dismissProgressDialog();
					WinnerUtils
							.showToast(response.getErrorInfo());
				}
			}

		}
	};

	private void loadRegionCodes() {
		showProgressDialog();
		TradeRequests.sendOrderSearch(regionTitle,
				requestStartIndex, pageCount + 1, mHandler);
	}

	@Override
	protected void initData() {
		title = new String[] { "证券名称", "最新", "涨幅", "涨跌", "昨收", "成交量", "成交额",
				"最高", "最低", "振幅", "量比", "换手", "市盈", "市净率" };
		sequenceIds = new int[] { -1, 10049, 10057, 10050, 10059, 10171, 10067,
				10053, 10054, 10070, 10060, -1, -1, -1 };
		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 8, 72 };

		showFields = new byte[] { 0, 1, 2, 4, 3, 5, 6, 7, 22, 23, 10, 13, 12,
				15, 16 };
		sequenceId = 10049;
		marketType = 4353;

		// The region name serves both as the list title and as the search key sent by
		// loadRegionCodes.
		titleNameA = getIntent().getStringExtra("secondary_region_name");
		regionTitle = titleNameA;

		isSupportPage = true;
		setPageListener(new StateListener() {

			// 前一页
			@Override
			public void onStart() {
				// The previous page is refused at offset 0; otherwise the offset steps back one
				// page and the codes are reloaded.
				if (requestStartIndex == 0) {
					WinnerUtils.showToast("已经是第一页了");
				} else {
					requestStartIndex = (short) (requestStartIndex - getPageCount());
					loadRegionCodes();
				}
			}

			// 下一页
			@Override
			public void onStop() {
				// A next page is requested only when the last reply carried the extra row.
				if (!hasNext) {
					WinnerUtils.showToast("已经是最后一页了");
				} else {

					requestStartIndex = (short) (requestStartIndex + getPageCount());
					loadRegionCodes();
				}
			}
		});
		loadRegionCodes();
	}
}

/*
 * Lists the recently viewed stocks as a quote table built by the base list activity. initData
 * supplies the column titles and field byte arrays. loadCodeInfos turns the comma-separated
 * history string from MyStockManager into CodeInfo entries in codeInfoList each time the screen
 * resumes or gets a new intent.
 */
package com.wellebex.winner.quote.hisstock;

import android.content.Intent;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.AbstractBaseHListActivity;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.MyStockManager;

import java.util.ArrayList;

public class HistoryActivity extends AbstractBaseHListActivity {

	public static final String TAG = "HistoryActivity";

	@Override
	public CharSequence getCustomeTitle() {
		return "最近浏览";
	}

	@Override
	protected void initData() {
		this.title = new String[] { "证券名称", "最新", "涨幅", "涨跌", "昨收", "成交量", "成交额",
				"最高", "最低", "振幅", "量比", "换手", "市盈", "市净率" };
		this.sequenceIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1 };
		this.fileds = new byte[] { (byte) 1, (byte) 0x31, (byte) 0x2,
				(byte) 0x32, (byte) 0x33, (byte) 0x2F, (byte) 0x30, (byte) 0x7,
				(byte) 0x28, (byte) 0x29, (byte) 0xE, (byte) 0xC, (byte) 0x3,
				(byte) 0x5D, (byte) 0x48 };
		this.showFields = new byte[] { (byte) 0x0, (byte) 0x1, (byte) 0x2,
				(byte) 0x4, (byte) 0x3, (byte) 0x5, (byte) 0x6, (byte) 0x7,
				(byte) 0x16, (byte) 0x17, (byte) 0xA, (byte) 0xD, (byte) 0xC,
				(byte) 0xF, (byte) 0x10 };
		this.sequenceId = 0;
		this.titleNameA = "我的自选";
	}

	private void loadCodeInfos() {
		// Read afresh on every resume, so each stock of the history is listed once.
		codeInfoList = null;
		String ma = MyStockManager.getHistoryStocks();
		String[] maArr = ma.split(",");
		if (maArr.length != 0) {
			for (String mCode : maArr) {
				// Entries that parseCodeInfo cannot turn into a CodeInfo are skipped, so
				// codeInfoList stays null if none parse.
				CodeInfo info = WinnerUtils.parseCodeInfo(mCode);
				if (info != null) {
					if (codeInfoList == null) {
						codeInfoList = new ArrayList<CodeInfo>();
					}
					codeInfoList.add(info);
				}
			}
			// marketType is set only when at least one stock was parsed.
			if (codeInfoList != null && codeInfoList.size() > 0) {
				marketType = 4353;
			}
		}

	}

	@Override
	protected void onResume() {
		// Rebuilt before super.onResume so that the base class works on the fresh list.
		loadCodeInfos();
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		loadCodeInfos();
	}
}

package com.wellebex.winner.quote.outerexchange;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityRecord;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractSinglePageHListActivity;
import com.wellebex.winner.tools.WinnerUtils;

public class OuterExchangeActivity extends AbstractSinglePageHListActivity {

	@Override
	protected void dealCustomizeEvent(ResponseMessage responseMessage) {
	}

	@Override
	public void onWellebexCreate(Bundle bundle) {
		super.onWellebexCreate(bundle);
		// Runs after super.onWellebexCreate; the dimension is converted from pixels to dp before
		// being used as the font size.
		mHList.setTextSize3(WinnerUtils.pxToDp(WinnerUtils.getDimension(R.dimen.font_smaller)));
	}
	
	@Override
	protected void initData() {
		title = new String[] { "当前货币/代码","最新比例" ,"基准货币/代码"};
		column = 3;
		isSupportContextMeum = false;
		onResumeToSend = false;
		sequenceId = 0;
		// name and code, last price against the previous close; the sort reply names no base
		// currency, so that column stays blank
		fileds = new byte[] { 1, 49, 2 };
		showFields = new byte[] { 0, 1, 2, -1 };
		sequenceIds = new int[] { -1, -1, -1 };
		sortIndex = 0;
		// the first forex market (code types 0x8000-0x8FFF) of the quote server
		for (SecurityRecord s : BusiConfig.getInstance().getSecurityRecords()) {
			if (s.header.code >= 0x8000 && s.header.code < 0x8FFF) {
				marketType = s.header.code;
				break;
			}
		}
	}

	
	private int mLastSenderId = 0;

}

/*
 * Sets up a single-page, three-column list for currency rates. initData fixes the titles and
 * column count and clears the context-menu and resend-on-resume flags. requestData and
 * dealCustomizeEvent are empty, so this class sends no request and handles no custom response
 * itself.
 */
package com.wellebex.winner.quote.outerexchange;

import android.os.Bundle;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractSinglePageHListActivity;
import com.wellebex.winner.tools.WinnerUtils;

public class OuterExchangeActivity extends AbstractSinglePageHListActivity {

	@Override
	protected void dealCustomizeEvent(ResponseMessage arg1) {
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
		// Three titles, matching column = 3 below.
		title = new String[] { "当前货币/代码","最新比例" ,"基准货币/代码"};
		column = 3;
		isSupportContextMeum = false;
		onResumeToSend = false;
		sequenceId = 0;
	}

	
	/**
	 * Starts at zero and is not read or written by any method in this class.
	 */
	private int mLastSenderId = 0;

	@Override
	protected void requestData() {
	}

}

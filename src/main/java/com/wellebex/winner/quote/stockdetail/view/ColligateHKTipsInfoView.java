/*
 * Fills a news list from an HTTP response, reusing ColligateSimpleInfoListView's adapter and
 * request tracking.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.info.NewsListPacket;
import com.wellebex.winner.tools.WinnerUtils;

public class ColligateHKTipsInfoView extends ColligateSimpleInfoListView{

	public ColligateHKTipsInfoView(Context context) {
		super(context);
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		// A response whose sequence differs from requestId is dropped, so a late reply cannot
		// overwrite the list. Items are applied even when an error code is set, and then the error
		// text is shown as a toast.
		if(requestId == response.getSequence()){
			NewsListPacket packet = new NewsListPacket(response);
			dataList = packet.getItems();
			adapter.setItems(dataList);
			sendMessage(1);
			if (packet.getErrorCode() != 0)
			{
				WinnerUtils.showToast(packet.getErrorInfo());
			}
		}
	}
}

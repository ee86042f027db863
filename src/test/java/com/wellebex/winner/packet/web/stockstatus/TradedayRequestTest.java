package com.wellebex.winner.packet.web.stockstatus;

import static org.junit.Assert.assertFalse;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The trade-day reply the trade login reads (tradeday_info): enabled is the A-share trade day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.wellebex.winner.application.TestWinnerApplication.class)
public class TradedayRequestTest {

	@Test
	public void aShareHolidayStaysOffWhenHongKongTrades() {
		String json = "{\"error_no\":\"0\",\"tradedayA\":false,\"tradedayHK\":true,\"datetime\":20261218}";
		TradedayRequest request = new TradedayRequest(new HttpResponse2(new RequestContext(), json.getBytes()));
		assertFalse(request.getTradeday().isEnabled());
	}
}

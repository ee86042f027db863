/*
 * Hands parseStockMeansInfo a response with three sections, each keyed by stock code 600570, then
 * checks the parsed profile name, the float ratio and the holder list. The parsed data is also put
 * into a StockMeansInfoViewModel to check how total shares are formatted.
 */
package com.wellebex.tzyjstockdetailgmu.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InfoParserToolsTest {
	@Test
	public void parsesCompanyProfileSharesAndHolders() {
		String response = "{\"data\":[{\"20101002\":[{\"600570\":[{\"chi_name\":\"Co\",\"reg_addr\":\"Hangzhou\"}]}],"
				+ "\"20101005\":[{\"600570\":[{\"total_shares\":\"1,000,000\",\"a_floats_shares\":\"250000\"}]}],"
				+ "\"20101011\":[{\"600570\":[{\"sh_list\":\"Fund A\",\"pct_of_total_shares\":\"5.1\",\"is_insti\":\"1\"},"
				+ "{\"sh_list\":\"Person B\",\"is_insti\":\"0\"}]}]}]}";
		StockMeansInfoData data = InfoParserTools.parseStockMeansInfo(new Handler(Looper.getMainLooper()),
				InfoParserTools.InfoType.News, response, "600570");
		assertEquals("Co", data.getChi_name());
		// 250000 float A shares out of 1,000,000 total gives 25.0%; for this the comma in
		// total_shares has to be accepted when the number is read.
		assertEquals("25.0%", data.getCapitalStockCirculateARadio());
		assertEquals(2, data.getTenShareHolderLists().size());
		// The two holder entries keep their order: the first has is_insti 1, and the second has
		// is_insti 0 and no percentage.
		assertTrue(data.getTenShareHolderLists().get(0).isInsti());
		assertFalse(data.getTenShareHolderLists().get(1).isInsti());
		StockMeansInfoViewModel model = new StockMeansInfoViewModel();
		model.setMeansData(data);
		// 1,000,000 shares divided by 10,000 gives 100.00, shown with two decimals in units of 万.
		assertEquals("100.00万股", model.getCapitalStockTotal());
	}
}

package com.wellebex.winner.quote.tdc;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.field.SequenceField;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.quote.StockQuotePacket;
import com.wellebex.winner.quote.tdc.base.ItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The watchlist's market tabs, their replies fed as the quote session hands them to a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class QuoteHomeTabsTest {

    /** Home, then the market tab's page id; returns the Shanghai-Shenzhen page it shows. */
    static QuoteHomeBlockTabPage marketTab() {
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        PageRouter.openPageWithIntent(home.get(), "1-83-3-1", new Intent());
        ShadowLooper.idleMainLooper();
        home.pause().resume();
        ShadowLooper.idleMainLooper();
        return find(home.get().getWindow().getDecorView(), QuoteHomeBlockTabPage.class);
    }

    /** A reply as the quote session gives it: the request's tag and one element per quote. */
    static void reply(QuoteHomeBaseTabPage page, int function, Object tag, String[]... quotes) {
        SequenceField list = new SequenceField();
        for (String[] q : quotes) {
            FieldMessage element = list.addElement();
            element.setStringField(55, q[0]);
            element.setStringField(48, q[1]);
            element.setStringField(167, q[2]);
            element.setInt32Field(31, Integer.parseInt(q[3]));
            element.setInt32Field(140, 300000);
            element.setInt32Field(20037, Integer.parseInt(q[3]) - 300000);
            element.setInt32Field(20038, 150);
        }
        ItemHolder holder = new ItemHolder();
        holder.setItem(tag);
        holder.setExtra(list);
        page.handler.sendMessage(Message.obtain(page.handler, function, holder));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void indexTilesShowTheIndexReply() {
        QuoteHomeBlockTabPage page = marketTab();
        reply(page, StockQuotePacket.functionId, "index", new String[] {"上证指数", "1A0001", "XSHG.MRI", "304500"},
                new String[] {"深证成指", "2A01", "XSHE.MRI", "295000"});
        View tiles = page.findViewById(R.id.quote_home_index);
        assertEquals("上证指数", ((TextView) tiles.findViewById(R.id.index_item1).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("深证成指", ((TextView) tiles.findViewById(R.id.index_item2).findViewById(R.id.name_tv)).getText().toString());
    }
}

package com.wellebex.winner.info.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;
import com.wellebex.winner.packet.web.info.NewsListPacket;
import com.wellebex.winner.packet.web.info.NewsSearchPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A news list item keeps its id, title and source; "date" is split into the date and time the
 * detail page shows, "notice_date" is a date alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class NewsItemParseTest {

    @Test
    public void newsDateSplitsIntoDateAndTimeAndNoticeDateStaysADate() {
        String json = "{\"error_no\":\"0\",\"data\":[{\"list\":["
                + "{\"id\":\"77\",\"title\":\"t1\",\"date\":\"2016-05-12 09:30:00\",\"media\":\"m\",\"content\":\"c\"},"
                + "{\"id\":\"78\",\"title\":\"t2\",\"notice_date\":\"2016-05-13\",\"org_name\":\"o\"}]}]}";
        NewsListPacket packet = new NewsListPacket(new HttpResponse2(new RequestContext(), json.getBytes()));

        List<InfoServiceData> items = packet.getItems();
        assertEquals(2, items.size());
        InfoServiceData first = items.get(0);
        assertEquals("77", first.getJsid());
        assertEquals("t1", first.getName());
        assertEquals("m", first.getFrom());
        assertEquals("2016-05-12", first.getDate());
        assertEquals("09:30:00", first.getTime());
        InfoServiceData second = items.get(1);
        assertEquals("2016-05-13", second.getDate());
        assertNull(second.getTime());
        assertEquals("o", second.getFrom());
    }

    @Test
    public void itemsOfEveryNamedGroupAreKept() {
        String json = "{\"error_no\":\"0\",\"data\":[{\"list\":["
                + "{\"news\":[{\"id\":\"1\",\"title\":\"n\"}]},"
                + "{\"notice\":[{\"id\":\"2\",\"notice_type\":\"a\"}]}]}]}";
        List<InfoServiceData> items = new NewsListPacket(new HttpResponse2(new RequestContext(), json.getBytes())).getItems();
        assertEquals(2, items.size());
        assertEquals("1", items.get(0).getJsid());
        assertEquals("2", items.get(1).getJsid());
        assertEquals(2, new NewsSearchPacket(new HttpResponse2(new RequestContext(), json.getBytes())).getItems().size());
    }
}

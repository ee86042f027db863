package com.wellebex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.tzyjstockdetailgmu.activity.QiiInfoListMoreActivity;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivityTest;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.play.PlayDapanActivity;
import com.wellebex.winner.views.listview.append.AppendListView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Web requests and H5 pages go to the servers res/raw/winner_config names (this machine, port
 * 8080). A listener there records each request's path; it answers news lists with one item (the
 * industry news, 20104003, with none) and anything else with {}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class WebServersTest {

    private static final String NEWS = "{\"error_no\":\"0\",\"data\":[{\"list\":[{\"title\":\"t1\","
            + "\"date\":\"2026-12-16 09:30:00\",\"content\":\"c1\",\"id\":\"7\"}]}]}";
    private static final String NO_NEWS = "{\"error_no\":\"0\",\"data\":[{\"list\":[]}]}";

    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    @Before
    public void listen() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            String news = exchange.getRequestURI().toString().contains("fuc_id=20104003&") ? NO_NEWS : NEWS;
            byte[] body = (path.startsWith("/site_noc/noc/") && !path.contains("stock_status") ? news : "{}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The start from the launcher to the home screen sends its requests to the configured server, by site. */
    @Test
    public void startRequestsReachTheConfiguredServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStartTest.launch();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        for (String path : new String[] {"/site_tuc/Key/getTime", "/site_noc/webinit/auth.json",
                "/site_noc/noc/stock_status/getOtherList", "/site_tuc/uc/mLogin", "/site_tzyj_index/tzyjindex/"}) {
            awaitPath(path);
        }
    }

    /** "1-92-2": the index guess asks the play site for today's quiz. */
    @Test
    public void indexGuessSendsItsQuizRequest() {
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "u1");
        Intent guess = HtmlActivityTest.route("1-92-2", null);
        assertEquals(PlayDapanActivity.class.getName(), guess.getComponent().getClassName());
        Robolectric.buildActivity(PlayDapanActivity.class, guess).setup();
        awaitPath("/site_play/tzyj_dapan_zhangdie/");
    }

    /** "1-18-4": the stock news tab lists what the news server returns; an empty page ends its list. */
    @Test
    public void stockNewsListsTheServersItems() {
        Activity news = Robolectric.buildActivity(com.wellebex.winner.info.InfoCloudMainActivity.class,
                HtmlActivityTest.route("1-18-4", null)).setup().get();
        ListView list = TestViews.find(news.getWindow().getDecorView(), AppendListView.class);
        for (long end = System.currentTimeMillis() + 10000; list.getCount() == list.getFooterViewsCount(); ) {
            assertTrue("no news listed; requests: " + paths, System.currentTimeMillis() < end);
            idleBriefly();
        }
        // The industry tab (index 1) gets an empty first page, which ends its list: the footer goes.
        news = Robolectric.buildActivity(com.wellebex.winner.info.InfoCloudMainActivity.class,
                HtmlActivityTest.route("1-18-4", null).putExtra("index", 1)).setup().get();
        list = TestViews.find(news.getWindow().getDecorView(), AppendListView.class);
        View footer = list.getAdapter().getView(0, null, list);
        for (long end = System.currentTimeMillis() + 10000; footer.getVisibility() != View.GONE; idleBriefly()) {
            assertTrue("list not ended; requests: " + paths, System.currentTimeMillis() < end);
        }
    }

    /** The GMU news list asks the quote library's configured info address, on this machine. */
    @Test
    public void gmuNewsListAsksTheConfiguredInfoServer() {
        Intent more = new Intent(RuntimeEnvironment.getApplication(), QiiInfoListMoreActivity.class).putExtra("info_type", 1);
        Robolectric.buildActivity(QiiInfoListMoreActivity.class, more).setup();
        awaitPath("/info/news");
    }

    /** H5 pages load from this machine over plain HTTP, each under its site and folder. */
    @Test
    public void pagesLoadFromTheConfiguredServer() {
        String[][] pages = {{"1-18", "site_newinfo/news/importantNews.html"},
                {"1-86", "site_community/community/html/plan/index-new.html"}, {"1-92", "site_community/play/"},
                {"1-20-11", "site_person_info/tzyj-user/myriches/"}, {"1-19", "site_tzyj/help/index.html"}};
        for (String[] page : pages) {
            String url = HtmlActivityTest.route(page[0], null).getStringExtra("key_url");
            assertTrue(page[0] + ": " + url, url.startsWith("http://127.0.0.1:8080/" + page[1]));
        }
    }

    private void awaitPath(String prefix) {
        for (long end = System.currentTimeMillis() + 10000; ; idleBriefly()) {
            synchronized (paths) {
                for (String path : paths) {
                    if (path.startsWith(prefix)) {
                        return;
                    }
                }
            }
            assertTrue("no request to " + prefix + " in " + paths, System.currentTimeMillis() < end);
        }
    }

    private static void idleBriefly() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

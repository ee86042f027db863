/*
 * Drives the activity-centre pages through PageRouter the way the app opens them, then checks the
 * screens they start. Each test builds a plain host activity and routes a page id from it. It then
 * reads the next started intent and, where needed, builds that screen. Server replies never come
 * from the network: reply() pushes a JSON body into the screen's private listener under a chosen
 * request code. The code decides which request the screen treats the body as answering. Toasts are
 * read back through ShownToasts, which is reset before each test.
 */
package com.wellebex.winner.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.user.UserLoginActivity;
import com.wellebex.winner.views.ShownToasts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The activity centre ("1-92*"): H5 pages and the index guess. Server replies are built from JSON
 * and handed to the screen's reply listener under the request code the screen gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class PlayScreensTest {

    /**
     * Quiz info as the guess screens receive it: rise_rate 60 is shown as "60%", rise_odds 1.5
     * becomes the odds "1.50" once rise is picked, and date 2026-12-16 is shown in year-month-day
     * Chinese form.
     */
    private static final String QUIZ = "{\"error_no\":\"0\",\"data\":{\"count\":\"8\",\"fell_rate\":\"40\",\"rise_rate\":\"60\","
            + "\"fell_odds\":\"2.5\",\"rise_odds\":\"1.5\",\"integral\":\"100\",\"date\":\"2026-12-16\"}}";

    /** No network: only the replies a test hands in arrive. */
    @Before
    public void offlineAndLoggedIn() {
        // Clears toasts left by earlier tests, so seen() only holds what this test caused.
        ShownToasts.reset();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline, so the screens' own requests get no
        // answer.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A non-empty current user counts as logged in; the openid "o1" is what the H5 URLs carry
        // as hs_openid=o1.
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "u1");
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o1");
    }

    /**
     * Opens a page id from the given activity and returns the intent it started, failing with the
     * page id if nothing started.
     */
    private static Intent route(Activity from, String pageId) {
        PageRouter.openPage(from, pageId);
        // Idles the main looper first, so a start posted by the router is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(pageId + " opened nothing", started);
        return started;
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        // Builds the screen with the routed intent and runs it through its lifecycle setup; the
        // idle then lets posted work finish.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Hands a JSON body to the screen as if it were the server's reply to the request with the
     * given code.
     */
    static void reply(Object screen, int code, String json) {
        try {
            // getDeclaredField only searches the screen's own class, so the field must be declared
            // there and not on a superclass.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField("httplistener");
            f.setAccessible(true);
            RequestContext context = new RequestContext();
            // The code is how the screen tells its requests apart, so the same body can mean
            // different things under different codes on different screens.
            context.setCode(code);
            ((ResponseListener) f.get(screen)).onHttpResponse(new HttpResponse2(context, json.getBytes("UTF-8")));
            // The screen may post its UI updates, so they are run before any assertion reads
            // views.
            ShadowLooper.idleMainLooper();
        } catch (Exception e) {
            // Reflection or encoding failures become an AssertionError, which fails the test
            // without a throws clause on every caller.
            throw new AssertionError(e);
        }
    }

    /**
     * Types the stake into the chip field, as the user would, before the confirm button is
     * pressed.
     */
    private static void stake(Activity a, String amount) {
        ((TextView) a.findViewById(R.id.play_dapan_chip)).setText(amount);
    }

    /** "1-92", "1-92-2-2", "1-92-2-4": the activity centre, ranking and rules are H5 pages of the play site. */
    @Test
    public void activityPagesAreH5() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row is a page id and a fragment that page's key_url must contain.
        String[][] pages = {{"1-92", "/game/index2.html?hs_openid=o1"},
                {"1-92-2-2", "game/caizhangdie/paihangbang.html?hs_openid=o1"}, {"1-92-2-4", "game/caizhangdie/guize.html"}};
        for (String[] p : pages) {
            Intent i = route(from, p[0]);
            assertEquals(HtmlActivity.class.getName(), i.getComponent().getClassName());
            // The URL is the failure message, so a wrong address shows up in the report.
            assertTrue(i.getStringExtra("key_url"), i.getStringExtra("key_url").contains(p[1]));
        }
        // Opening "1-92" for real checks the title the H5 screen shows.
        assertEquals("活动中心", show(HtmlActivity.class, route(from, "1-92")).getCustomeTitle());
    }

    /** "1-92-2": the guess needs a login; the stake is checked before it is sent; a placed stake opens the record. */
    @Test
    public void indexGuessChecksStakeAndShowsRecord() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty current user counts as logged out, so the same page routes to the login screen
        // instead of the guess.
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "");
        Intent login = route(from, "1-92-2");
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "u1");

        // play_integral "50" is the available balance that stakes are checked against.
        PlayDapanActivity guess = show(PlayDapanActivity.class, route(from, "1-92-2").putExtra("play_integral", "50"));
        // Confirming before any quiz reply has arrived only warns that there is no quiz info.
        guess.findViewById(R.id.ok_button).performClick();
        assertTrue(ShownToasts.seen().contains("无竞猜信息"));

        // Under code 10 the guess screen takes the body as the quiz info and fills the date and
        // rise rate from it.
        reply(guess, 10, QUIZ);
        assertEquals("2026年12月16日", ((TextView) guess.findViewById(R.id.play_dapan_date)).getText().toString());
        assertEquals("60%", ((TextView) guess.findViewById(R.id.play_dapan_rise)).getText().toString());
        guess.findViewById(R.id.ok_button).performClick();
        // With quiz info loaded, confirming without picking rise or fall warns first.
        assertTrue(ShownToasts.seen().contains("请选择涨跌"));
        // Picking rise shows rise_odds 1.5, formatted with two decimals.
        guess.findViewById(R.id.play_dapan_rise_view).performClick();
        assertEquals("1.50", ((TextView) guess.findViewById(R.id.play_dapan_odds)).getText().toString());
        stake(guess, "25");
        guess.findViewById(R.id.ok_button).performClick();
        // A stake of 25 is rejected with the amount warning. The stake of 60 below gets past that
        // check and fails only on the balance, since 60 > 50.
        assertTrue(ShownToasts.seen().contains("请输入正确的积分数"));
        stake(guess, "60");
        guess.findViewById(R.id.ok_button).performClick();
        assertTrue(ShownToasts.seen().contains("押注积分超出可用积分,请重新输入."));

        // Code 30 is the stake-placed reply: its msg is shown after the success text, and the
        // record screen is opened.
        reply(guess, 30, "{\"error_no\":\"0\",\"data\":{\"msg\":\"ok\",\"integral\":\"20\",\"date\":\"2026-12-16\"}}");
        assertTrue(ShownToasts.seen().contains("下注成功 ok"));
        assertEquals(PlayDapanRecordActivity.class.getName(), shadowOf(guess).getNextStartedActivity().getComponent().getClassName());

        // A stake already placed locks the screen.
        reply(guess, 20, "{\"error_no\":\"0\",\"data\":{\"hs_openid\":\"o1\",\"rise_odds\":\"1.5\",\"date\":\"2026-12-16\","
                + "\"guess_type\":\"0\",\"fell_odds\":\"2.5\",\"integral\":\"30\"}}");
        assertFalse(guess.findViewById(R.id.ok_button).isEnabled());
        assertEquals("30", ((TextView) guess.findViewById(R.id.play_dapan_chip)).getText().toString());
        assertEquals("2.50", ((TextView) guess.findViewById(R.id.play_dapan_odds)).getText().toString());

        // The rule link opens the rules H5 page.
        guess.findViewById(R.id.play_dapan_rule).performClick();
        assertTrue(shadowOf(guess).getNextStartedActivity().getStringExtra("key_url").contains("guize.html"));
    }

    /** "1-92-2-3": the change screen adds the stake back to the balance; without quiz info nothing is sent. */
    @Test
    public void guessChangeUsesStakePlusBalance() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The change screen is opened by routing, and its title is checked.
        PlayDapanChangeActivity change = show(PlayDapanChangeActivity.class, route(from, "1-92-2-3"));
        assertEquals("竞猜修改", change.getCustomeTitle());
        // Without quiz info, withdrawing is refused with the same warning as the guess screen.
        change.findViewById(R.id.button_withdraw).performClick();
        assertTrue(ShownToasts.seen().contains("无竞猜信息"));

        // On the change screen the codes differ from the guess screen's: 20 is the quiz info, 10
        // the open stake, 40 the user's stats.
        reply(change, 20, QUIZ);
        reply(change, 10, "{\"error_no\":\"0\",\"data\":{\"hs_openid\":\"o1\",\"rise_odds\":\"1.5\",\"date\":\"2026-12-16\","
                + "\"guess_type\":\"1\",\"fell_odds\":\"2.5\",\"integral\":\"30\"}}");
        reply(change, 40, "{\"error_no\":\"0\",\"data\":{\"fail_count\":\"0\",\"success_count\":\"1\",\"integral\":\"20\","
                + "\"profit\":\"0\",\"times\":\"1\",\"success_rate\":\"100\"}}");
        // The usable amount is the open stake plus the balance: 30 + 20 = 50.
        assertEquals("50", ((TextView) change.findViewById(R.id.play_integral_count)).getText().toString());
        stake(change, "60");
        // A stake of 60 is over the 50 usable, so it is refused before being sent.
        change.findViewById(R.id.button_ok).performClick();
        assertTrue(ShownToasts.seen().contains("押注积分超出可用积分,请重新输入."));

        // Code 50 is the withdraw reply; its msg follows the success text and the screen finishes.
        reply(change, 50, "{\"error_no\":\"0\",\"data\":{\"msg\":\"done\",\"integral\":\"30\",\"date\":\"2026-12-16\"}}");
        assertTrue(ShownToasts.seen().contains("撤单成功  done"));
        assertTrue(change.isFinishing());

        // A failed quiz reply closes the screen after the warning.
        PlayDapanChangeActivity failed = show(PlayDapanChangeActivity.class, route(from, "1-92-2-3"));
        // A non-zero error_no on the quiz reply shows a warning dialog instead of filling the
        // screen.
        reply(failed, 20, "{\"error_no\":\"-1\",\"error_info\":\"x\"}");
        // Confirming the dialog is what closes the screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(failed.isFinishing());
    }

    /** "1-92-2-1": the record shows the user's stats and the open stake, which leads to the change screen. */
    @Test
    public void guessRecordShowsStatsAndOpenStake() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent i = route(from, "1-92-2-1");
        // The router puts the record's title into the intent extras.
        assertEquals("个人战绩", i.getStringExtra("title"));
        PlayDapanRecordActivity record = show(PlayDapanRecordActivity.class, i);
        // Code 40 is the stats reply: times 4 is shown as the participation count and success_rate
        // 75 as "75%".
        reply(record, 40, "{\"error_no\":\"0\",\"data\":{\"fail_count\":\"1\",\"success_count\":\"3\",\"integral\":\"20\","
                + "\"profit\":\"35\",\"times\":\"4\",\"success_rate\":\"75\"}}");
        assertEquals("4", ((TextView) record.findViewById(R.id.dapan_game_participate)).getText().toString());
        assertEquals("75%", ((TextView) record.findViewById(R.id.dapan_game_success_rate)).getText().toString());
        // Code 10 is the open stake, which makes the processing row visible.
        reply(record, 10, "{\"error_no\":\"0\",\"data\":{\"hs_openid\":\"o1\",\"rise_odds\":\"1.5\",\"date\":\"2026-12-16\","
                + "\"guess_type\":\"1\",\"fell_odds\":\"2.5\",\"integral\":\"30\"}}");
        assertEquals(android.view.View.VISIBLE, record.findViewById(R.id.dapan_game_processing_layout).getVisibility());
        // Tapping the open stake opens the change screen.
        record.findViewById(R.id.dapan_game_processing).performClick();
        assertEquals(PlayDapanChangeActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }

    /** The two-tab play screen (no caller in the tree) loads the game page for the user. */
    @Test
    public void playScreenLoadsGamePage() {
        // Started directly with an empty intent, since no page id routes to it.
        PlayActivity play = show(PlayActivity.class, new Intent());
        android.webkit.WebView web = play.findViewById(R.id.play_huodong);
        // The loaded URL carries the user's openid, and the page gets a JavaScript bridge named
        // "action".
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/game/index.html?hs_openid=o1"));
        assertNotNull(shadowOf(web).getJavascriptInterface("action"));
    }
}

/*
 * Drives several secondary screens through the router or through direct intents and checks where
 * each one leads. route() opens a page id from a running activity, idles the main looper so that
 * anything posted has run, and returns the started intent. The points-centre test stores an openid
 * first because two of its three entry URLs must carry it. The exam test covers both the case
 * without an id and the case with one. The tutorial test ties a list position to the course name
 * array, and the last test asks the package manager for two activities the manifest must declare.
 */
package com.wellebex.winner;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.duiba.DuibaActivity;
import com.wellebex.winner.exam.ExamActivity;
import com.wellebex.winner.integral.IntegralActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.study.JiaochengActivity;
import com.wellebex.winner.study.JiaochengPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Points centre, points mall, exam, tutorials and the share callbacks the manifest must name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class OtherScreensTest {

    /**
     * Shared by the tests here: the result is never null, because the assertion fails when the
     * page id started nothing.
     */
    private static Intent route(Activity from, String pageId) {
        PageRouter.openPage(from, pageId);
        // Runs anything the router posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(pageId + " opened nothing", started);
        return started;
    }

    /** "1-93": the points centre leads to its rules, records and ranking pages ("1-93-1..3"). */
    @Test
    public void integralCentreOpensItsPages() {
        // The stored openid o3 must appear as hs_openid in the records and ranking URLs; the rules
        // URL is checked without it.
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o3");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent centre = route(from, "1-93");
        assertEquals(IntegralActivity.class.getName(), centre.getComponent().getClassName());
        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class, centre).setup().get();
        String[][] entries = {{"积分说明", "jifen/jifen_shuoming.html"}, {"积分记录", "jifen/jifen_jilu.html?hs_openid=o3"},
                {"积分排行", "integral/limititemrank/index.html?hs_openid=o3"}};
        for (String[] entry : entries) {
            java.util.ArrayList<View> found = new java.util.ArrayList<View>();
            // Finds the entry by its visible text; get(0) throws when the text is missing, which
            // fails the test.
            integral.getWindow().getDecorView().findViewsWithText(found, entry[0], View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            Intent page = shadowOf(integral).getNextStartedActivity();
            assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
            // contains rather than equals, because only the path and query tail of each URL are
            // fixed here.
            assertTrue(page.getStringExtra("key_url"), page.getStringExtra("key_url").contains(entry[1]));
        }
    }

    /** "1-93-4": the mall container loads the signed address the router hands it. */
    @Test
    public void mallLoadsSignedAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuibaActivity.class)
                .putExtra("url", "http://127.0.0.1/mall?sign=1").putExtra("activity_id", "1-93-4");
        DuibaActivity mall = Robolectric.buildActivity(DuibaActivity.class, intent).setup().get();
        WebView web = find(mall.getWindow().getDecorView(), WebView.class);
        // startsWith lets the container add parameters after the signed address it was given.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1/mall?sign=1"));
    }

    /** The exam needs its id; without one it closes. */
    @Test
    public void examNeedsItsId() {
        // Built without extras, so there is no id and the activity must be finishing after setup.
        assertTrue(Robolectric.buildActivity(ExamActivity.class).setup().get().isFinishing());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("id", "e1");
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        assertFalse(exam.isFinishing());
        // The submit click only has to run without throwing; nothing is checked after it.
        exam.findViewById(R.id.submit_ok_button).performClick();
    }

    /** Tutorials: each course opens its picture page under the course's name. */
    @Test
    public void tutorialOpensCoursePicture() {
        JiaochengActivity list = Robolectric.buildActivity(JiaochengActivity.class).setup().get();
        ListView courses = list.findViewById(R.id.jiaocheng_list);
        // The list has one row for each icon in COURSE_ICONS.
        assertEquals(JiaochengActivity.COURSE_ICONS.length, courses.getAdapter().getCount());
        // Position 2 (id 2) is the third course, so the picture page's title must be the third
        // entry of course_names.
        courses.performItemClick(null, 2, 2);
        Intent pic = shadowOf(list).getNextStartedActivity();
        assertEquals(JiaochengPicActivity.class.getName(), pic.getComponent().getClassName());
        JiaochengPicActivity shown = Robolectric.buildActivity(JiaochengPicActivity.class, pic).setup().get();
        assertEquals(list.getResources().getStringArray(R.array.course_names)[2], shown.getCustomeTitle().toString());
    }

    /** WeChat and Weibo hand their results to these activities by name: the manifest must declare them. */
    @Test
    public void shareCallbacksAreDeclared() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (String name : new String[] {"com.wellebex.hsnet.maidanbao.wxapi.WXEntryActivity",
                "com.wellebex.hsnet.maidanbao.WBShareActivity"}) {
            assertNotNull(name, RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(pkg, name), 0));
        }
        // The package name is checked as well, since both class names are written under it.
        assertEquals("com.wellebex.hsnet.maidanbao", pkg);
    }
}

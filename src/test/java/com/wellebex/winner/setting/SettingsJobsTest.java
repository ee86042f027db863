package com.wellebex.winner.setting;

import static com.wellebex.winner.TestViews.find;
import static com.wellebex.winner.user.UserAccountScreensTest.clickInDialog;
import static com.wellebex.winner.user.UserAccountScreensTest.next;
import static com.wellebex.winner.user.UserAccountScreensTest.open;
import static com.wellebex.winner.user.UserAccountScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.cache.AppConfig2;
import com.wellebex.winner.guide.GuideActivity;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.setting.about.AboutActivity;
import com.wellebex.winner.setting.comment.CommentActivity;
import com.wellebex.winner.user.UserPasswordChangeActivity;
import com.wellebex.winner.user.setting.SetMessageActivity;
import com.wellebex.winner.user.setting.SetWinnerConfigActivity;
import com.wellebex.winner.user.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings, about and feedback screens opened by page id as the personal centre opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class SettingsJobsTest {

    @org.junit.Before
    public void freshBroadcasts() {
        new com.wellebex.winner.user.UserAccountScreensTest().freshBroadcasts();
    }

    private static AppConfig2 config() {
        return WinnerApplication.getInstance().getAppManager().getAppConfig();
    }

    private static EditText dialogEdit() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    @Test
    public void tradeLockTimeIsKeptInMillisecondsWithinOneTo240Minutes() {
        Activity settings = open("1-20-6", SettingActivity.class);
        settings.findViewById(R.id.page_more_trade_locktime).performClick();
        assertEquals(String.valueOf(config().getInt("trade_timeinterval") / 60000), dialogEdit().getText().toString());
        dialogEdit().setText("5");
        clickInDialog("确定");
        assertEquals(5 * 60 * 1000, config().getInt("trade_timeinterval"));

        settings.findViewById(R.id.page_more_trade_locktime).performClick();
        assertEquals("5", dialogEdit().getText().toString());
        dialogEdit().setText("241");
        clickInDialog("确定");
        assertEquals(5 * 60 * 1000, config().getInt("trade_timeinterval"));
    }

    @Test
    public void settingsPasswordRowAndLogout() {
        signIn("13800138000", "openid-1");
        Activity settings = open("1-20-6", SettingActivity.class);
        settings.findViewById(R.id.user_password).performClick();
        Intent change = next(settings);
        assertEquals(UserPasswordChangeActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("修改密码", change.getStringExtra("title"));

        settings.findViewById(R.id.page_more_clear).performClick();
        clickInDialog(settings.getString(android.R.string.ok));

        settings.findViewById(R.id.user_logout).performClick();
        assertFalse(WinnerApplication.getInstance().getAppManager().hasCurrentUser());
        assertEquals(HomeActivity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pushSettingsOpen() {
        Activity push = open("1-20-6-3", SetMessageActivity.class);
        assertEquals("推送消息设置", push.getIntent().getStringExtra("title"));
    }

    @Test
    public void configEditorShowsAndStoresAValue() {
        Activity editor = open("1-20-6-99", SetWinnerConfigActivity.class);
        TextView key = (TextView) editor.findViewById(R.id.config_key);
        TextView value = (TextView) editor.findViewById(R.id.config_value);
        key.setText("web_help");
        ShadowLooper.idleMainLooper();
        assertEquals("help", value.getText().toString());
        value.setText("help2");
        editor.findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("help2", config().getString("web_help"));
        assertEquals("", key.getText().toString());
    }

    /** The page a web screen's file:///android_asset/ URL names, read from the app's assets. */
    private static String shippedPage(Intent web) throws java.io.IOException {
        String url = web.getStringExtra("key_url");
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void aboutOpensServicePrivacyNewFeaturesFeedbackAndGuide() throws Exception {
        Activity about = open("1-20-6-5", AboutActivity.class);
        about.findViewById(R.id.page_about_service).performClick();
        assertTrue(shippedPage(next(about)).contains("<h3>服务协议</h3>"));
        about.findViewById(R.id.page_about_privacy).performClick();
        Intent privacy = next(about);
        assertTrue(shippedPage(privacy).contains("<h3>隐私政策</h3>"));
        Robolectric.buildActivity(HtmlActivity.class, privacy).setup();

        about.findViewById(R.id.page_about_new_function).performClick();
        Intent features = next(about);
        assertTrue(features.getStringExtra("key_url"), features.getStringExtra("key_url").endsWith(
                "/tzyj-service/newfunction/" + WinnerApplication.getInstance().getVersionName() + "/index.html"));

        about.findViewById(R.id.page_about_feedback).performClick();
        assertEquals(CommentActivity.class.getName(), next(about).getComponent().getClassName());

        about.findViewById(R.id.page_about_guide).performClick();
        Intent guide = next(about);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("isAbout", false));
    }

    @Test
    public void feedbackCountsCharactersAndRefusesBlankText() {
        CommentActivity comment = (CommentActivity) open("1-20-8", CommentActivity.class);
        comment.editText.setText("很好用的软件");
        ShadowLooper.idleMainLooper();
        assertEquals("6/500字", ((TextView) comment.findViewById(R.id.page_more_comment_text_size)).getText().toString());
        comment.editText.setText("   ");
        assertFalse(comment.checkEditText());
    }

    @Test
    public void disclaimerAndHelpPagesOpenAsH5() {
        Activity disclaimer = open("1-98", HtmlActivity.class);
        assertEquals("免责声明", disclaimer.getIntent().getStringExtra("title"));
        Activity list = open("1-19-1", new Intent().putExtra("id", "7").putExtra("title", "t"), HtmlActivity.class);
        assertTrue(list.getIntent().getStringExtra("key_url").endsWith("/help/list.html?categoryId=7&title=t"));
    }

    @Test
    public void legacyHelpAndPersonalPagesWork() {
        assertNotNull(Robolectric.buildActivity(com.wellebex.winner.setting.help.HelpDetailsActivity.class).setup().get());
        assertNotNull(Robolectric.buildActivity(com.wellebex.winner.setting.help.HelpDetailsThreeActivity.class).setup().get());
        signIn("13812345678", "openid-1");
        com.wellebex.winner.setting.personal.PersonalActivity personal = Robolectric.buildActivity(
                com.wellebex.winner.setting.personal.PersonalActivity.class).setup().get();
        assertEquals("138****5678", personal.phoneText.getText().toString());
        personal.exitButton.performClick();
        assertFalse(WinnerApplication.getInstance().getAppManager().hasCurrentUser());
    }
}

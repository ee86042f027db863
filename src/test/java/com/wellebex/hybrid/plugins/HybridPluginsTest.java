package com.wellebex.hybrid.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.winner.quote.stockdetail.StockDetailUSActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The hybrid plugins as the Cordova host calls them: execute(action, args, callback) on a page,
 * the answer read from the callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HybridPluginsTest {

    /** A GMU page with one method pages may call. */
    public static class Page extends BaseActivity {
        public JSONObject greet(String name) throws Exception {
            return new JSONObject().put("hello", name);
        }

        public String echo(String text) {
            return text;
        }
    }

    /** The callback the host hands in; keeps the answer. */
    static class Answer extends CallbackContext {
        PluginResult result;

        Answer() {
            super("cb1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }
    }

    private Page page;
    private CordovaWebView web;

    @Before
    public void openPage() {
        PageManager.getInstance().clearAllPages();
        page = Robolectric.buildActivity(Page.class).setup().get();
        web = new CordovaWebView(null);
    }

    private <T extends CordovaPlugin> T plugin(T p) {
        p.initialize(new CordovaInterface() {
            @Override
            public Activity getActivity() {
                return page;
            }
        }, web);
        return p;
    }

    private String call(CordovaPlugin p, String action, Object... args) throws Exception {
        Answer a = new Answer();
        p.execute(action, new JSONArray(java.util.Arrays.asList(args)), a);
        ShadowLooper.idleMainLooper();
        assertNotNull(action + " gave no answer", a.result);
        return a.result.getMessage();
    }

    @Test
    public void configDataSetsAndEncryptedValues() throws Exception {
        CorePlugin core = plugin(new CorePlugin());
        call(core, "writeConfig", "theme", "dark");
        assertEquals("\"dark\"", call(core, "readConfig", "theme"));
        call(core, "writeDataSet", "user", "name", "Ann");
        assertEquals("\"Ann\"", call(core, "readDataSet", "user", "name"));
        assertEquals("\"null\"", call(core, "readDataSet", "user", "none"));

        String saved = call(core, "saveEncryptValue", "secret", "pwd", "trade");
        assertEquals(saved, call(core, "getEncryptValue", "secret", "pwd"));
        assertFalse(saved.contains("secret"));
        assertEquals(saved, "\"" + com.wellebex.hybrid.manager.HybridApplication.getInstance().readDataSet("encrypt_trade", "pwd") + "\"");
        call(core, "setEncryptKey1", "k1");
        assertNotEquals(saved, call(core, "getEncryptValue", "secret", "pwd"));
    }

    @Test
    public void pagesCallOnlyTheirOwnMethods() throws Exception {
        CorePlugin core = plugin(new CorePlugin());
        assertEquals("{\"hello\":\"Bo\"}", call(core, "execMethodForResult", "greet", "Bo"));
        // A framework method of Activity stays out of reach.
        assertEquals("null", call(core, "execMethodForResult", "getSystemService", "window"));
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), answer(core, "execMethod", "greet", "Bo").getStatus());
    }

    private PluginResult answer(CordovaPlugin p, String action, Object... args) throws Exception {
        Answer a = new Answer();
        p.execute(action, new JSONArray(java.util.Arrays.asList(args)), a);
        return a.result;
    }

    @Test
    public void openBackAndBackButton() throws Exception {
        CorePlugin core = plugin(new CorePlugin());
        answer(core, "openPage", "stock_detail", new JSONObject().put("stockCode", "600570"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(StockDetailUSActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(core.onOverrideUrlLoading("gmu://stock_detail?stockCode=1"));
        assertNotNull(shadowOf(page).getNextStartedActivity());
        // A plain web link is left to the web view.
        assertFalse(core.onOverrideUrlLoading("http://127.0.0.1/page.html"));

        call(core, "overrideBackbutton");
        assertTrue(web.isBackButtonBound());

        Page second = Robolectric.buildActivity(Page.class).setup().get();
        call(core, "back", "done");
        assertTrue(second.isFinishing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void tabsAndBroadcast() throws Exception {
        LinearLayout tabs = new LinearLayout(page);
        tabs.setId(ResUtil.getID(page, "hl_hybrid_tab_host"));
        final StringBuilder clicked = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            final int index = i;
            TextView tab = new TextView(page);
            tab.setOnClickListener(v -> clicked.append(index));
            tabs.addView(tab);
        }
        page.getFooter().addView(tabs);
        CorePlugin core = plugin(new CorePlugin());
        call(core, "switchToTab", 2);
        call(core, "switchToTab", 5);
        assertEquals("2", clicked.toString());

        final String[] got = new String[1];
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getStringExtra("data");
            }
        }, new IntentFilter("refresh"));
        call(core, "sendHybridBroadcast", "refresh", new JSONObject().put("a", 1));
        assertEquals("{\"a\":1}", got[0]);
    }

    @Test
    public void uiPluginTabsAndTitle() throws Exception {
        RadioGroup group = new RadioGroup(page);
        group.setId(ResUtil.getID(page, "hl_hybrid_tab_host"));
        for (int i = 0; i < 2; i++) {
            group.addView(new RadioButton(page));
        }
        TextView title = new TextView(page);
        title.setId(ResUtil.getID(page, "hl_text_title"));
        page.getFooter().addView(group);
        page.getFooter().addView(title);

        UIPlugin ui = plugin(new UIPlugin());
        call(ui, "bottom.switchToTab", 1);
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        call(ui, "top.setTitle", "Quotes");
        assertEquals("Quotes", title.getText().toString());
        assertEquals("\"OK\"", call(ui, "bottom.setBadgeValue", "3", 0));
    }

    @Test
    public void loadingSpinnerFollowsThePage() {
        PageLoadingPlugin loading = plugin(new PageLoadingPlugin());
        loading.onMessage("onPageStarted", null);
        ShadowLooper.idleMainLooper();
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        loading.onMessage("onPageFinished", null);
        assertFalse(spinner.isShowing());
        assertNull(loading.spinnerDialog);
    }

    @Test
    public void aPageMethodsTextReachesThePage() throws Exception {
        CorePlugin core = plugin(new CorePlugin());
        PluginResult answer = answer(core, "execMethodForResult", "echo", "Bo");
        assertEquals(PluginResult.Status.OK.ordinal(), answer.getStatus());
        assertEquals("\"Bo\"", answer.getMessage());
    }
}

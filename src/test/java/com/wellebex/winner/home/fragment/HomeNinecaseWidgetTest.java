package com.wellebex.winner.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.cache.AppConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home function grid: one button per configured "code:label", a tap opens the code's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class HomeNinecaseWidgetTest {

    private static ListAdapter grid(HomeNinecaseWidget widget) {
        return ((GridView) widget.findViewById(R.id.ninecase)).getAdapter();
    }

    @Test
    public void configuredButtonsOpenTheirPages() {
        AppConfig2 config = WinnerApplication.getInstance().getAppManager().getAppConfig();
        config.setString("desktop_function_wj", "");
        // Dropped: no label, unknown code, a requirement the server's table switched off (1-13).
        config.setString("req_1-13", "false");
        WinnerApplication.getInstance().getServiceManager().refreshRequirementStatus();
        config.setString("desktop_function", "1-85:交易所,1-89,1-99:x,,1-13:期货,1-80:埋单");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HomeNinecaseWidget widget = new HomeNinecaseWidget(from);
        ListAdapter buttons = grid(widget);
        assertEquals(2, buttons.getCount());
        Button store = (Button) buttons.getItem(0);
        assertEquals("交易所", store.getText().toString());
        assertEquals("1-21-4-1-4", ((Button) buttons.getItem(1)).getTag());

        store.performClick();
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("交易所", page.getStringExtra("title"));

        // A listener set by the host takes the tap instead.
        final String[] told = new String[1];
        widget.setCaseListener(new HomeNinecaseWidget.OnNineCaseSelectListener() {
            @Override
            public void onNineCaseSelected(String code) {
                told[0] = code;
            }
        });
        store.performClick();
        assertEquals("1-85", told[0]);
        assertNull(shadowOf(from).getNextStartedActivity());

        // desktop_function_wj, when set, wins.
        config.setString("desktop_function_wj", "1-7:自选");
        buttons = grid(new HomeNinecaseWidget(from));
        assertEquals(1, buttons.getCount());
        assertEquals("自选", ((Button) buttons.getItem(0)).getText().toString());
    }
}

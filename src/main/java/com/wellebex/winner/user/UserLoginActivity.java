/*
 * Hosts a two-tab screen with a login page and a register page in a pager, under a header image
 * sized from the stored screen width. Lifecycle calls are forwarded to the tabs: onResume tells
 * the login tab it is shown and registers an SMS receiver, and onPause unregisters it. Activity
 * results go to the login tab, and onDestroy cancels both tabs' countdowns. An intercepted SMS
 * code is written into the code field of whichever tab is current. A soft-input listener on the
 * root layout posts messages to a handler that hides the header image while the keyboard is up.
 */
package com.wellebex.winner.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.InputWindowListenerLinearLayout;
import com.wellebex.winner.views.tab.ArrowTabView;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class UserLoginActivity extends AbstractActivity implements SMSBroadcastReceiver.SmsListener {

    TabViewPager mTabPager;
    TabView      mTabView;

    ImageView mLogo;

    LinearLayout mHeaderContent;

    UserLoginTabPage leftLogin;
    UserRegisterTabPage rightRegister;

    private SMSBroadcastReceiver smsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays. It is set
        // before super.onCreate so it is in place before any content is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_login_new_activity);

        ((InputWindowListenerLinearLayout) findViewById(R.id.layout)).setSoftInputListener(new OnSoftStatusListener());

        mLogo = (ImageView) findViewById(R.id.loign_logo);
        mHeaderContent = (LinearLayout) findViewById(com.wellebex.gmubase.R.id.header_content);
        // The stored width is read as an int, then held as a float so the ratio below is computed
        // in floating point.
        float screenWidth = (int) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width");
        // The header height keeps a 1125:464 width-to-height ratio. For a width of 1080,
        // 1080*464/1125 is 445.44, which is cast to 445 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)screenWidth,(int) (screenWidth*464/1125));
        mHeaderContent.setLayoutParams(params);

        mTabView = (ArrowTabView) findViewById(R.id.tab_view);
        mTabPager = (TabViewPager) findViewById(R.id.tab_pager);

        init();
    }

    private void init() {
        // Titles and pages are added in the same order, so index 0 is login and index 1 is
        // register; onSmsIntercepted relies on that order.
        List<String> tabTitles = new ArrayList<String>();
        List<TabPage> tabViews = new ArrayList<>();

        leftLogin = new UserLoginTabPage(this);
        rightRegister = new UserRegisterTabPage(this);

        tabTitles.add("登录");
        tabTitles.add("注册");

        tabViews.add(leftLogin);
        tabViews.add(rightRegister);

        mTabView.setTitles(tabTitles);

        TabPageAdapter adapter = new TabPageAdapter(tabViews);
        mTabPager.setAdapter(adapter);
        mTabPager.setTabView(mTabView);

        mTabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // Adds an "about" header button, which onHeaderClick handles by its name.
        mHeaderView.setButtons(1, new TypeName[]{new TypeName("about", "关于")});
    }

    @Override
    public void onHeaderClick(String name) {
        super.onHeaderClick(name);
        if (name.equals("about")) {
            PageRouter.openPage(this, "1-20-6-5");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the login tab; the register tab gets none.
        leftLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        leftLogin.onTabShown();
        // The receiver is created on each resume and unregistered on each pause, so it is
        // registered only while the screen is in the foreground.
        smsReceiver = SMSBroadcastReceiver.register(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    /** The code of an SMS from a configured sender fills the code field of the tab shown. */
    @Override
    public void onSmsIntercepted(String code) {
        (mTabPager.getCurrentItem() == 0 ? leftLogin : rightRegister).smsView.setText(code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the tabs' countdowns once the screen is gone.
        leftLogin.cancelCountDown();
        rightRegister.cancelCountDown();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Message codes that the soft-input listener posts to mHandler.
     */
    private static final int SHOW_SOFT = 1;
    private static final int HIDDEN_SOFT = 2;

    private class OnSoftStatusListener implements InputWindowListenerLinearLayout.SoftInputListener {

        @Override
        public void onSoftInputShown() {
            // Posting through the handler defers the header changes to the handler's queue instead
            // of running them inside the layout's callback.
            mHandler.sendEmptyMessage(SHOW_SOFT);
        }

        @Override
        public void onSoftInputHidden() {
            mHandler.sendEmptyMessage(HIDDEN_SOFT);
        }
    }

    // collapses the header while the soft keyboard is shown and restores it when hidden
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_SOFT:
                    // With the keyboard up, the large header image is removed from the layout and
                    // a small logo moves into the title bar.
                    mHeaderView.setTitleWithIcon("", getResources().getDrawable(R.drawable.login_logo_small_tittle));
                    mHeaderContent.setVisibility(View.GONE);
                    break;
                case HIDDEN_SOFT:
                    // With the keyboard down, the title icon and text are cleared and the header
                    // image returns.
                    mHeaderView.getTitleView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mHeaderView.setTitle("", false);
                    mHeaderContent.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

}

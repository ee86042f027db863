/*
 * Builds the shared frame for GMU pages. onCreate swaps the inherited layout for a GMUBaseLayout
 * and styles the header and window from the main GmuConfig. It then reads the page's own GmuConfig
 * and input params from the launching Intent, and only after that lets the subclass fill its
 * content through onSetContentView followed by onInitPage. Each onResume re-applies title-bar
 * styling, layering page settings over main settings over built-in defaults, and the extra left
 * and right buttons open the GMU named in their tag. Page open and close events go to
 * InformationCollection under one mPageId, and a counter tracks activities started for a result.
 */
package com.wellebex.gmubase.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.AntiHijackingUtil;
import com.wellebex.gmubase.utils.GlobalLayoutForSoftInputDisplayedAdapter;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.page.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * gmu界面基础Activity
 *
 */
public abstract class PageBaseActivity extends BaseActivity {
    /**
     * Number of activities started with a real request code whose result has not come back yet. It
     * is raised in startActivityForResult and lowered in onActivityResult, in both cases only when
     * the code is not -1.
     */
    private int mStartedActivityCount;

    /**
     * Lets another object receive this activity's results without subclassing it; it is set
     * through setIActivityEvent and called after the superclass has handled the result.
     */
    public interface IActivityEvent {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    protected IActivityEvent mIActivityEvent = null;

    public final GmuConfig getGMUConfig() {
        return this.mGmuConfig;
    }

    /**
     * Configuration of this page, read from the Intent extra "bundle_key_gmu_config" in onCreate;
     * it stays null when the activity is started without that extra.
     */
    protected GmuConfig mGmuConfig;

    public final JSONObject getGMUInputParam() {
        return this.mInputParam;
    }

    /**
     * The "inputParams" entry of mGmuConfig; applyGmuConfigForTitleBar takes the page title from
     * its "title" key.
     */
    protected JSONObject mInputParam;


    public GMUBaseLayout getmLayout() {
        return mLayout;
    }

    public void setmLayout(GMUBaseLayout mLayout) {
        this.mLayout = mLayout;
    }

    protected GMUBaseLayout mLayout;

    /**
     * Called from onCreate right after the superclass, so a subclass can override it to request
     * another orientation before any layout is built.
     */
    public void setScreenOritention() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenOritention();

        // The class name plus a generated id gives each instance its own key, so the openPage and
        // closePage calls in onResume and onPause refer to the same page.
        mPageId = this.getClass().getName() + ResUtil.generateId();

        /* 不使用BaseActivity中的布局 */
        mLayout = new GMUBaseLayout(this);
        mLayout.setActivity(this);

        // The page layout goes inside the inherited base layout's content area, which keeps the
        // inherited header above it.
        getBaseLayout().getContent().addView(mLayout);

        // The back button loses its text and shows the hlgb_top_back drawable; later in onCreate
        // an asset icon may replace it.
        final int resId = ResUtil.getDrawableId(getActivity(), "hlgb_top_back");
        getHeader().getBackBtn().setText("");
        getHeader().getBackBtn().setBackgroundResource(resId);

        GmuConfig mainConfig = GmuManager.getInstance().getMainGmuConfig();
        // Integer.MIN_VALUE from getStyleColor is treated as "not configured" here and throughout,
        // so in that case the header keeps its inherited color.
        int bgColor = mainConfig.getStyleColor("navigationbar", "backgroundColor");
        if (bgColor != Integer.MIN_VALUE) {
            // The system bar is tinted unless the main navigation bar sets "disableSystemBarTint"
            // to true; a missing navigation bar or a missing key leaves tinting on.
            boolean disableSystemBarTint = true;
            if (mainConfig.getNavigationBar() != null) {
                disableSystemBarTint = !mainConfig.getNavigationBar().optBoolean("disableSystemBarTint");
            }
            if (disableSystemBarTint) {
                SystemBarSetting.setSystemBar(this, findViewById(android.R.id.content), bgColor);
            }
            getHeader().setBackgroundColor(bgColor);
        }
        int windowBgColor = mainConfig.getStyleColor("standard", "backgroundColor");
        if (windowBgColor != Integer.MIN_VALUE) {
            mLayout.setBackgroundColor(windowBgColor);
        }

        /* 设置界面动画 */
        JSONObject config = mainConfig.getConfig();
        // Without a main JSON object no transition is set on entry, yet finish still applies the
        // default slide back because animIn keeps its initial 0.
        if (null != config) {
            String inAnim = config.optString("anim_in");
            String outAnim = config.optString("anim_out");
            // The literal string "null" turns off the transition override (Integer.MIN_VALUE); any
            // other name is resolved as an anim resource, and a resulting id of 0 falls back to
            // the slide-in-right and slide-out-left pair.
            animIn = inAnim.equals("null") ? Integer.MIN_VALUE : ResUtil.getAnimId(this, inAnim);//无动画
            animOut = outAnim.equals("null") ? Integer.MIN_VALUE : ResUtil.getAnimId(this, outAnim);
            if (animIn == 0) {
                overridePendingTransition(ResUtil.getAnimId(this, "hlgb_slide_in_right"), ResUtil.getAnimId(this, "hlgb_slide_out_left"));
            } else if (animIn != Integer.MIN_VALUE) {
                overridePendingTransition(animIn, animOut);
            }
        }

        Intent intent = this.getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            // The subclass hooks, the asset back icon and the soft-input listener are set up only
            // when the Intent carries extras; without extras the page content stays empty.
            if (null != bundle) {
                if (bundle.containsKey("bundle_key_gmu_config")) {
                    this.mGmuConfig = bundle.getParcelable("bundle_key_gmu_config");
                    if (null != this.mGmuConfig) {
                        this.mInputParam = this.mGmuConfig.getByKey("inputParams");
                    }
                }

                // onSetContentView receives the content container of mLayout and runs before
                // onInitPage, so onInitPage can rely on the views added there; both already see
                // mGmuConfig and mInputParam.
                onSetContentView(this, mLayout.getContent());
                onInitPage();

                //设置标题图标
                if (checkGmuIconExist("top_back")) {
                    Drawable backDrawable = GmuUtils.getDrawable(getActivity(), GmuManager.getInstance().getGMUIconDirectory("top_back"));
                    if (backDrawable != null) {
                        getHeader().getBackBtn().setBackgroundDrawable(backDrawable);
                        getHeader().getBackBtn().setText(null);
                    }
                }

                //添加软键盘弹起监听
                mLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new GlobalLayoutForSoftInputDisplayedAdapter(mLayout));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics are reported only when an InformationCollection instance exists; here it
        // happens after super.onResume, while onPause reports before super.onPause.
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().onResume(this);
            InformationCollection.getInstance().openPage(mPageId, null);
        }
        // Runs on every resume, so the configured colors, title and header visibility are set
        // again each time the page returns to the foreground.
        applyGmuConfigForTitleBar();
    }

    @Override
    protected void onPause() {
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().onPause(this);
            InformationCollection.getInstance().closePage(mPageId, null);
        }
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();

        // This follows super.finish so the exit transition replaces the default one. An animIn of
        // 0 picks the slide-in-left and slide-out-right pair, the mirror of the entry in onCreate,
        // and Integer.MIN_VALUE keeps the system transition.
        if (animIn == 0) {
            overridePendingTransition(ResUtil.getAnimId(this, "hlgb_slide_in_left"), ResUtil.getAnimId(this, "hlgb_slide_out_right"));
        } else if (animIn != Integer.MIN_VALUE) {
            overridePendingTransition(animIn, animOut);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When AntiHijackingUtil.checkActivity returns false after this page stops, a long
        // centered toast on the application context warns the user that the page now shown is not
        // one of this app's pages.
        if (!AntiHijackingUtil.getInstance(this).checkActivity()) {
            Toast toast = Toast.makeText(
                    getApplicationContext(),
                    "当前显示的不是本程序内的页面！请谨慎操作！",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    protected void onDestroy() {
        /* 界面销毁回调 */
        super.onDestroy();
        //通知界面回调
        getPageLifecycleCallbacks().onPageDestroyed(this);
    }

    /**
     * activity返回数据
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mIActivityEvent)
            mIActivityEvent.onActivityResult(requestCode, resultCode, data);
        // Plain startActivity passes -1 and is never counted, so only real request codes lower the
        // counter. For example, starts with codes 1 and 2 give 2, and one returned result brings
        // it to 1.
        if (requestCode != -1) {
            mStartedActivityCount--;
        }
    }

    public void setIActivityEvent(IActivityEvent ae) {
        this.mIActivityEvent = ae;
    }

    /**
     * Called once from onCreate after onSetContentView, and only when the launching Intent has
     * extras.
     */
    protected abstract void onInitPage();

    /**
     * The container is the content area of mLayout; this runs before onInitPage.
     */
    protected abstract void onSetContentView(Context context, ViewGroup container);

    /**
     * Transition ids chosen in onCreate and reused by finish: 0 means the built-in slide pair,
     * Integer.MIN_VALUE means no override, and any other value is an anim resource.
     */
    private int animIn = 0;
    private int animOut = 0;

    /**
     * Resolves each header color in three layers: a built-in default (red background, white title
     * and buttons), then the main config's navigationbar style, then the page config, which is
     * read only for background and title and never for titleButtonColor. For example, a main
     * backgroundColor with no page backgroundColor gives the main color. The title, visibility and
     * extra buttons are touched only when the page has a config.
     */
    private void applyGmuConfigForTitleBar() {
        int bgColor = 0xffff0000;
        int titleColor = 0xffffffff;
        int buttonColor = 0xffffffff;

        GmuConfig mainConfig = GmuManager.getInstance().getMainGmuConfig();
        if (mainConfig != null) {
            int mainBgColor = mainConfig.getStyleColor("navigationbar", "backgroundColor");
            if (mainBgColor != Integer.MIN_VALUE) {
                bgColor = mainBgColor;
            }
            int mainTitleColor = mainConfig.getStyleColor("navigationbar", "titleColor");
            if (mainTitleColor != Integer.MIN_VALUE) {
                titleColor = mainTitleColor;
            }
            int mainButtonColor = mainConfig.getStyleColor("navigationbar", "titleButtonColor");
            if (mainButtonColor != Integer.MIN_VALUE) {
                buttonColor = mainButtonColor;
            }
        }
        getHeader().setBackgroundColor(bgColor);
        getHeader().setTitleColor(titleColor);
        getHeader().setButtonColor(buttonColor);

        if (mGmuConfig != null) {
            //set title first
            if (mInputParam != null) {
                String titleName = mInputParam.optString("title");
                // optString yields "" for a missing key, so an absent title leaves the current one
                // in place.
                if (titleName != null && !titleName.isEmpty()) {
                    setTitle(titleName);
                }
            }
            int bgColor1 = mGmuConfig.getStyleColor("navigationbar", "backgroundColor");
            if (bgColor1 != Integer.MIN_VALUE) {
                getHeader().setBackgroundColor(bgColor1);
            }
            int titleColor1 = mGmuConfig.getStyleColor("navigationbar", "titleColor");
            if (titleColor1 != Integer.MIN_VALUE) {
                getHeader().setTitleColor(titleColor1);
            }

            JSONObject navJson = mGmuConfig.getNavigationBar();

            // 页面未配置show时使用主配置的show
            if (navJson != null && navJson.has("show")) {
                boolean show = navJson.optBoolean("show");
                getHeader().setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                if (mainConfig.getNavigationBar() != null && mainConfig.getNavigationBar().has("show")) {
                    boolean show = mainConfig.getNavigationBar().optBoolean("show");
                    getHeader().setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }

            if (navJson != null) {
                // A configured left item shows the asset gmu/gmu_icon/<icon>.png when "icon" is
                // set, and otherwise its "title" as text. With neither, the button's visibility is
                // not changed, and a failed asset open hides the button.
                JSONObject leftItem = navJson.optJSONObject("left_item");
                if (leftItem != null) {
                    Button leftBtn2 = getHeader().getLeftBtn2();
                    String icon = leftItem.optString("icon");
                    if (TextUtils.isEmpty(icon)) {
                        String title = leftItem.optString("title");
                        if (!TextUtils.isEmpty(title)) {
                            leftBtn2.setVisibility(View.VISIBLE);
                            leftBtn2.setText(title);
                        }
                    } else {
                        leftBtn2.setVisibility(View.VISIBLE);
                        leftBtn2.setText("");
                        try {
                            InputStream stream = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png", icon));
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                            BitmapDrawable bd = new BitmapDrawable(null, bitmap);
                            leftBtn2.setBackgroundDrawable(bd);
                        } catch (IOException e) {
                            e.printStackTrace();
                            leftBtn2.setVisibility(View.GONE);
                        }
                    }
                    // The "action" string becomes the tag that onLeft2ButtonClicked passes to
                    // GmuManager.openGmu; a missing action stores "" because optString returns ""
                    // for absent keys.
                    leftBtn2.setTag(leftItem.optString("action"));
                }

                // Same handling as the left item, applied to the second right button and read back
                // by onRight2ButtonClicked.
                JSONObject rightItem = navJson.optJSONObject("right_item");
                if (rightItem != null) {
                    Button rightBtn2 = getHeader().getRightBtn2();
                    String icon = rightItem.optString("icon");
                    if (TextUtils.isEmpty(icon)) {
                        String title = rightItem.optString("title");
                        if (!TextUtils.isEmpty(title)) {
                            rightBtn2.setVisibility(View.VISIBLE);
                            rightBtn2.setText(title);
                        }
                    } else {
                        rightBtn2.setVisibility(View.VISIBLE);
                        rightBtn2.setText("");
                        try {
                            InputStream stream = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png", icon));
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                            BitmapDrawable bd = new BitmapDrawable(null, bitmap);
                            rightBtn2.setBackgroundDrawable(bd);
                        } catch (IOException e) {
                            e.printStackTrace();
                            rightBtn2.setVisibility(View.GONE);
                        }
                    }
                    rightBtn2.setTag(rightItem.optString("action"));
                }
            }
        }
    }

    @Override
    public void onLeft2ButtonClicked(View v) {
        // The tag holds the target GMU id taken from "action" in applyGmuConfigForTitleBar; a
        // button without a tag does nothing.
        if (v.getTag() != null) {
            String gmuID = v.getTag().toString();
            GmuManager.getInstance().openGmu(getActivity(), gmuID);
        }
    }

    @Override
    public void onRight2ButtonClicked(View v) {
        if (v.getTag() != null) {
            String gmuID = v.getTag().toString();
            GmuManager.getInstance().openGmu(getActivity(), gmuID);
        }
    }

    @Override
    public LinearLayout getFooter() {
        // The footer comes from mLayout rather than from the base layout, because onCreate placed
        // the page inside GMUBaseLayout.
        return mLayout.getFooter();
    }


    /**
     * Stays null until registerGestureChangeActivity is called, so by default dispatchTouchEvent
     * does no gesture detection.
     */
    protected GestureDetector mGestureDetector;
    /**
     * Swipe-to-switch listener: only onFling acts, and it returns whatever the left or right hook
     * returns.
     */
    protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            LogUtils.d(getClass().getName(), "GestureDetector.OnGestureListener, MotionEvent is : " + e1.getAction());
            boolean result = false;
            boolean isHorizontal = true;

            // A fling counts as horizontal when |velocityX| >= |velocityY|, and it then needs more
            // than 1000 pixels per second in either direction. For example, velocityX 1500 with
            // velocityY -400 is horizontal and rightward, so startLeftActivity runs, while
            // velocityX -800 triggers nothing.
            if (Math.abs(velocityX) < Math.abs(velocityY)) {
                isHorizontal = false;
            }

            if (isHorizontal) {
                if (velocityX > 1000) {
                    result = startLeftActivity();
                } else if (velocityX < -1000) {
                    result = startRightActivity();
                }
            }
            return result;
        }

    };

    /**
     * Hook for a rightward fling; a subclass returns true to consume the touch event, while the
     * default returns false and lets the event through.
     */
    protected boolean startLeftActivity() {
        LogUtils.d(getClass().getName(), "startLeftActivity");
        return false;
    }

    /**
     * Hook for a leftward fling, with the same rule for its return value.
     */
    protected boolean startRightActivity() {
        LogUtils.d(getClass().getName(), "startRightActivity");
        return false;
    }

    /**
     * The fling hooks run only after this call; a second call replaces the previous detector.
     */
    protected void registerGestureChangeActivity() {
        mGestureDetector = new GestureDetector(this, mGestureChangeActivityListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A gesture that the detector reports as handled is swallowed before any child view sees
        // it; otherwise dispatch proceeds as usual.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Looks for iconName + ".png" directly in the assets folder gmu/gmu_icon; an IOException while
     * listing counts as not found.
     */
    private boolean checkGmuIconExist(String iconName) {
        try {
            String[] files = getAssets().list("gmu/gmu_icon");
            for (String file : files) {
                if (file.equals(iconName + ".png")) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True while at least one counted activity is still waiting for its result.
     */
    public boolean isStartedActivity() {
        return mStartedActivityCount != 0;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Mirrors the decrement in onActivityResult: only requests with a code other than -1 are
        // counted.
        if (requestCode != -1) {
            mStartedActivityCount++;
        }
    }
}

/*
 * Shows a dialog with swipeable tip images, a dot indicator that follows the current page, a tip
 * text and a course button. The dialog is 90% of the screen width with a dimmed background.
 * setStrategy supplies the images and text together with per-page URL paths and course names. The
 * button reads these by the pager's current position and opens a web course page before
 * dismissing.
 */
package com.wellebex.winner.trade.simulation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.cache.AppConfig2;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.quote.views.NoticeNum;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StrategyTipDialog extends Dialog {
    private ViewPager viewPager;
    private NoticeNum dotIndicator;
    private PagerAdapter pagerAdapter;
    private TextView tipText;
    private Button introButton;
    /**
     * The same list object is handed to TipPagerAdapter, so adding to it and calling
     * notifyDataSetChanged changes the pager's pages.
     */
    private List<Integer> imageIds = new ArrayList<Integer>();
    /**
     * Null until setStrategy is called; until then the course button only dismisses the dialog.
     */
    private MaidanStrategy strategy;

    public StrategyTipDialog(Context context) {
        super(context, R.style.style_dialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.strategy_tip_dialog);
        this.setCanceledOnTouchOutside(true);
        Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is 90% of the display width; for example, 1080 pixels gives 972.
        p.width = (int) (d.getWidth() * 0.9);
        getWindow().setAttributes(p);
        p.dimAmount = 0.6f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        bindViews();
    }

    private void bindViews() {
        introButton = (Button) findViewById(R.id.course_introduce_btn);
        viewPager = (ViewPager) findViewById(R.id.ivpager);
        dotIndicator = (NoticeNum) findViewById(R.id.dot);
        dotIndicator.setSelectedDrawable(R.drawable.point_2);
        dotIndicator.setNormalDrawable(R.drawable.point_1);
        pagerAdapter = new TipPagerAdapter(getContext(), imageIds);
        viewPager.setAdapter(pagerAdapter);
        // Only page selection matters here: it moves the indicator to the selected dot.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                dotIndicator.selectItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tipText = (TextView) findViewById(R.id.tiptext);

        // Default click action; setIntroAction replaces it.
        introButton.setOnClickListener(introClickListener);
    }

    /**
     * Appends the ids to the shared list and sets the dot count to this call's length; null adds
     * nothing and gives zero dots.
     */
    public void setTipImages(Integer[] tipImgIds) {
        if (tipImgIds != null) {
            imageIds.addAll(Arrays.asList(tipImgIds));
        }
        dotIndicator.setCount(tipImgIds == null ? 0 : tipImgIds.length);
        pagerAdapter.notifyDataSetChanged();
    }

    public void setTipText(String text) {
        tipText.setText(text);
    }

    public void setTipTextRes(int res) {
        tipText.setText(res);
    }

    /**
     * Replaces the default listener, so the button then neither opens the course page nor
     * dismisses unless the given action does so.
     */
    public void setIntroAction(final Runnable action) {
        introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    public void setStrategy(MaidanStrategy strategy) {
        this.strategy = strategy;
        setTipImages(strategy.getTipImgIds());
        setTipTextRes(strategy.getTipTextResId());
    }

    private View.OnClickListener introClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The pager position indexes getUrlPaths() and getCourseNames(), so both arrays need
            // at least as many entries as there are tip images.
            if (strategy != null) {
                int page = viewPager.getCurrentItem();
                String id = strategy.getUrlPaths()[page];
                String courseName = strategy.getCourseNames()[page];
                openIntroUrl(id, courseName);
            }
            dismiss();
        }
    };

    /**
     * Builds the URL from the secure form of the site_tzyj setting, the web_help setting and the
     * id. For example, site "s", help "h" and id "12" give "s/h/detail.html?id=12". It passes the
     * URL and course name as extras to the page "1-90".
     */
    private void openIntroUrl(String id, String courseName) {
        AppConfig2 cfg = WinnerApplication.getInstance().getAppManager().getAppConfig();
        String hd = cfg.getString("site_tzyj");
        String hds = new UrlParser(hd).buildSecureUrl();
        String webhelp = cfg.getString("web_help");
        Intent it = new Intent();
        String url = String.format("%s/%s/detail.html?id=" + id,
                hds, webhelp);
        it.putExtra("key_url", url);
        it.putExtra("title", courseName);
        PageRouter.openPageWithIntent(getContext(), "1-90", it);
    }

    /**
     * Creates one ImageView per page on demand and tracks live ones in views. Each page object is
     * its view, which is why isViewFromObject compares identity.
     */
    static class TipPagerAdapter extends PagerAdapter {
        private List<Integer> imageIds;
        private Context context;
        private List<ImageView> views;

        public TipPagerAdapter(Context context, List<Integer> imageIds) {
            this.context = context;
            this.imageIds = imageIds;
            this.views = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            return imageIds == null ? 0 : imageIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from both the container and the tracking list so the view is not
            // kept after the pager discards it.
            container.removeView((View) object);
            views.remove(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView v = new ImageView(context);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            // Each page fills the pager's width and wraps its height to the image.
            params.width = ViewPager.LayoutParams.FILL_PARENT;
            params.height = ViewPager.LayoutParams.WRAP_CONTENT;
            v.setImageResource(imageIds.get(position));
            v.setLayoutParams(params);
            this.views.add(v);
            container.addView(v);
            return v;
        }
    }
}

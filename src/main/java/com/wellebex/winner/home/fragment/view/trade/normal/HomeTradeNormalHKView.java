/*
 * Builds a home trade panel from a fixed layout whose entries each open a fixed page through
 * PageRouter when tapped. Inflation happens in initViews, which these constructors do not call
 * themselves, so the view fields are set only once that runs. refresh reveals two optional entries
 * from the current session: the hugutong entry when the account has an Ht option, and the churujin
 * entry when the session's broker matches one id.
 */
package com.wellebex.winner.home.fragment.view.trade.normal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.home.fragment.view.trade.strategy.TradeHomeStrategyHKView;
import com.wellebex.winner.model.UserSession;

public class HomeTradeNormalHKView extends HomeTradeNormalBaseView implements View.OnClickListener {

    private TradeHomeStrategyHKView strategyView;
    private View huguTongLayout;
    private View churuJinLayout;

    public HomeTradeNormalHKView(Context context) {
        super(context);
    }

    public HomeTradeNormalHKView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.home_trade_normal_hk_view, this);

        strategyView = (TradeHomeStrategyHKView) findViewById(R.id.strategy_view);
        findViewById(R.id.query_layout).setOnClickListener(this);
        huguTongLayout = findViewById(R.id.hugutong_layout);
        huguTongLayout.setOnClickListener(this);
        churuJinLayout = findViewById(R.id.churujin_layout);
        churuJinLayout.setOnClickListener(this);
        findViewById(R.id.help_layout).setOnClickListener(this);
        findViewById(R.id.mima_layout).setOnClickListener(this);
    }

    /**
     * Does nothing, so this panel ignores the function visibility that callers request.
     */
    @Override
    public void setFunctionVisible(boolean visible) {

    }

    @Override
    public void refresh() {
        UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        // The hugutong entry and its divider are shown when the session has a non-empty Ht account
        // option. refresh never hides them, so once shown they stay shown.
        if (session != null && !TextUtils.isEmpty(session.getAccountOption("Ht", 0))) {
            huguTongLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.hugutong_diver).setVisibility(View.VISIBLE);
        }

        if (session == null) {
            return;
        }
        // This chain needs a current session, its
        // user info, and a broker for that broker id.
        String id = WinnerApplication.getInstance().getAppManager()
                .getSettingsStore()
                .findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
                .getId();
        // The churujin entry appears only when the broker id is exactly 25008, and like the
        // hugutong entry it is never hidden again here.
        if (id.equals("25008")) {
            churuJinLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.churujin_diver).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Every entry opens a fixed route id with no extras and no login check, unlike the Maidan
        // panel.
        switch (v.getId()){
            case R.id.query_layout://错单查询
                PageRouter.openPage(getContext(), "1-21-48-1-6");
                break;
            case R.id.hugutong_layout:
                PageRouter.openPage(getContext(), "1-21-48-1-4");
                break;
            case R.id.churujin_layout:
                PageRouter.openPage(getContext(), "1-21-48-6");
                break;
            case R.id.help_layout://帮助中心
                PageRouter.openPage(getContext(), "1-19");
                break;
            case R.id.mima_layout://港股密码修改
                PageRouter.openPage(getContext(), "1-21-4-4");
                break;
        }
    }


}

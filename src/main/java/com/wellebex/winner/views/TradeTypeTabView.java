/*
 * Horizontal row of equally weighted text tabs built from string resource ids and separated by
 * one-pixel lines. Each tab's view id is its string resource id, which lets the shared click
 * listener switch on R.string values. A click on the security or futures tab reads the current
 * session from the application's data manager. When that session's trade type differs from the
 * tab's type ("1" or "6"), every logged-in session of the tab's type is removed through
 * TradeHelper; other tabs do nothing.
 */
package com.wellebex.winner.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.TradeHelper;

@SuppressLint("NewApi")
public class TradeTypeTabView extends LinearLayout {

    private LayoutInflater inflater;
    private LinearLayout tabContainer;

    public TradeTypeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public TradeTypeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TradeTypeTabView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then added, so the tabs go into this container and the
        // layout root's own layout params are not used.
        tabContainer = (LinearLayout) inflater.inflate(R.layout.trade_type_tab_view, null);
        setOrientation(VERTICAL);
        addView(tabContainer);
    }

    public void setTabs(int[] tabs) {
        // Every tab shares one params object with weight 1, so the tabs split the width equally;
        // separators use a fixed width of 1 pixel.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams seperatorParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);

        // Tabs are appended without clearing, so calling setTabs twice shows both sets.
        for (int i = 0; i < tabs.length; i++) {
            TextView tabView = new TextView(getContext());
            tabView.setLayoutParams(layoutParams);
            tabView.setTextColor(QuoteColors.getColorById(R.color._333333));
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tabView.setText(tabs[i]);// 此处用的是R.string
            tabView.setId(tabs[i]);// 此处用的是R.string
            tabView.setGravity(Gravity.CENTER);
            tabView.setOnClickListener(tabClickListener);
            tabContainer.addView(tabView);

            // Separators go only between tabs, so n tabs give n - 1 separators; e.g. 3 tabs make 5
            // children.
            if (i < tabs.length - 1) {
                ImageView seperator = new ImageView(getContext());
                seperator.setLayoutParams(seperatorParams);
                seperator.setBackgroundResource(R.color._328deb);
                tabContainer.addView(seperator);
            }
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read once per click; it must be non-null for the trade type checks below.
            UserSession currentUser = WinnerApplication.getInstance().getDataManager().getCurrentSession();
            switch (v.getId()) {
            case R.string.security://一般户
                boolean isSecurityAccount=currentUser.getTradeAccount().getTradeType().equals("1");
                // Sessions of type "1" are removed only when the current session has another type;
                // if the current session is already type "1", nothing changes.
                if (!isSecurityAccount) {
                    for (UserSession us : WinnerApplication.getInstance().getDataManager().getSessions()) {
                        // 如果登录所有账户里面有，一般户
                        if (us.getTradeAccount().getTradeType().equals("1") ) {
                            TradeHelper.removeAccount(getContext(), us);
                        }
                    }
                }
                break;
            case R.string.futures:
                boolean isStockFuture=currentUser.getTradeAccount().getTradeType().equals("6");
                // Same rule for type "6": sessions of that type are removed only when the current
                // session has another type.
                if (!isStockFuture) {
                    for (UserSession us : WinnerApplication.getInstance().getDataManager().getSessions()) {
                        if (us.getTradeAccount().getTradeType().equals("6") ) {
                            TradeHelper.removeAccount(getContext(), us);
                        }
                    }
                }
                break;

            default:
                break;
            }
        }
    };

}

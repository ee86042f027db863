/*
 * Previous/next button bar for a quote list: it inflates its layout into itself and hands out its
 * two buttons through getters, so the owner can attach listeners and enable them.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;

/**
 * 报价列表导航条。
 */
public class NavigationView extends LinearLayout {

    private Button prevButton;
    private Button nextButton;
    
    public NavigationView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.winner_list_navigation_layout, this, true);
        prevButton = (Button) findViewById(R.id.nav_pre_btn);
        // Both buttons start disabled; enabling them is left to whoever obtains them through the
        // getters.
        prevButton.setEnabled(false);
        nextButton = (Button) findViewById(R.id.nav_next_btn);
        nextButton.setEnabled(false);
    }
    
    public Button getPrevButton() {
        return prevButton;
    }
    
    public Button getNextButton() {
        return nextButton;
    }

}

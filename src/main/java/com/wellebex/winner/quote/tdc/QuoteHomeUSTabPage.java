package com.wellebex.winner.quote.tdc;

import android.app.FragmentManager;
import android.content.Context;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.views.tab.TabPage;

import org.json.JSONObject;

/**
 * 美股栏目
 */
public class QuoteHomeUSTabPage extends TabPage {
    private FragmentManager fragmentManager;

    public QuoteHomeUSTabPage(Context context,FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;

    }

    @Override
    protected void onActivated() {
        inflate(getContext(), R.layout.activity_gmu, this); // 将布局填充到对象中
        // 开启一个gmu page容器

        JSONObject startParams = new JSONObject();
        try {
            // Tells the GMU page which view to attach to; the inflate above must run first so this
            // id exists.
            startParams.put("containerId", R.id.content);
            startParams.put("title", "GmuDemo");
            startParams.put("pageid", "Quotation");
            startParams.put("usstock_delay_info_enable", WinnerApplication.getInstance().getAppManager().getAppConfig().getBooleanOr("usstock_delay_info_enable", true));//设置美股是否有延时的展示标志
            GmuManager.getInstance().openGmu(getContext(), "gmu://quotation", startParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}

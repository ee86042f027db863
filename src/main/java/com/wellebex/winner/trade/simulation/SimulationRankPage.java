/*
 * One ranking tab that lists the first 50 contest entries and the user's own rank. rankType
 * chooses the request packet and also how the reply is parsed, and it is read again when the reply
 * arrives. onActivated inflates the layout and creates the adapter, and show2 sends the request,
 * so the page must be activated before it is shown. Results are applied through post so that the
 * views change on the UI thread.
 */
package com.wellebex.winner.trade.simulation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.simulation.ProfitRankPacket;
import com.wellebex.winner.packet.web.simulation.RankPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.tab.TabPage;

import java.util.List;

/**
 * 比赛排行
 *
 */

public class SimulationRankPage extends TabPage {

    /**
     * The two rank types are 0 and 2. Any other value makes show2 send nothing.
     */
    public static final int TYPE_TOTAL_ASSETS = 0;
    public static final int TYPE_YESTERDAY_PROFIT = 2;

    /**
     * Defaults to 0, so a page whose type is never set ranks by total assets.
     */
    private int rankType;

    public SimulationRankPage(Context context) {
        super(context);
    }

    public SimulationRankPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    private RankAdapter adapter;
    private TextView selfRankText;

    @Override
    protected void onActivated() {
        // The layout is inflated into this page, and the list, empty view, own-rank text and
        // adapter are all set up here.
        inflate(getContext(), R.layout.simulation_rank_page, this);
        ListView listView = (ListView) findViewById(com.wellebex.quotationbase.R.id.list);
        selfRankText = (TextView) findViewById(R.id.rank_self);
        listView.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
        adapter = new RankAdapter(getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void show2() {
        super.show2();
        RankPacket packet = null;
        if (rankType == TYPE_TOTAL_ASSETS) {
            packet = new RankPacket();
        } else if (rankType == TYPE_YESTERDAY_PROFIT) {
            packet = new ProfitRankPacket();
        }
        if (packet != null) {
            packet.setOpenId(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
            // Start "0" with count "50" asks for ranks 1 to 50.
            packet.setStart("0");
            packet.setCount("50");
            ConnectionManager2.getInstance().sendPacket(packet, rankListener);
        }
    }

    private ResponseListener rankListener = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            RankPacket packet = null;
            // The reply is parsed as the type that rankType names now, so the type must not change
            // while a request is pending.
            if (rankType == TYPE_TOTAL_ASSETS) {
                packet = new RankPacket(response);
            } else if (rankType == TYPE_YESTERDAY_PROFIT) {
                packet = new ProfitRankPacket(response);
            }
            if (packet != null) {
                if (packet.getErrorCode() != 0) {
                    WinnerUtils.showToast(packet.getErrorInfo());
                } else {
                    final List arr = packet.getRankList();
                    final String selfRank = packet.getSelfRank();
                    post(new Runnable() {
                        @Override
                        public void run() {

                            // An own rank of "0" is shown as "--". Any other value, for example
                            // "12", is shown as is.
                            selfRankText.setText(!selfRank.equals("0") ? selfRank : "--");

                            adapter.setData(arr);
                            adapter.notifyDataSetChanged();

                        }
                    });
                }
            }
        }
    };

}

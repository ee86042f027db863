/*
 * The simulation contest screen, built on TradeSimulationActivity. It adds rule and ranking
 * buttons, swaps in the contest view and broker name, and loads the user's employee info. Both the
 * info reply and a later login copy employeeInfo onto the selected trade account when that account
 * is the simulation one, so the info reaches the account whichever of the two happens first.
 */
package com.wellebex.winner.trade.simulation;

import com.wellebex.winner.navigation.PageRouter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeLoginMaidanView;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.uc.EmployeeInfoPacket;
import com.wellebex.winner.packet.web.uc.model.EmployeeInfo;

/**
 * 模拟大赛
 *
 */

public class SimulationGameActivity extends TradeSimulationActivity {

    private EmployeeInfo employeeInfo;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        super.onWellebexCreate(savedInstanceState);
        findViewById(R.id.simulation_game_rank).setOnClickListener(clickListener);
        findViewById(R.id.simulation_game_rule).setOnClickListener(clickListener);

        // The request is sent as soon as the screen is created, so its reply may arrive before or
        // after login.
        EmployeeInfoPacket employee = new EmployeeInfoPacket();
        employee.setOpenId(user.getString("hs_openid"));
        ConnectionManager2.getInstance().sendPacket(employee, httplistener);
    }

    /**
     * Any layout id passed in is ignored and the contest layout is used instead.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.simulation_game_activity);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.simulation_game_rule) {
                //  规则
                Intent intent = new Intent();
                // The rule page value comes from config under "RULE_" plus the activity id; e.g.
                // an id of 7 reads the key "RULE_7".
                intent.putExtra("home_channel_evt",
                        config.getString("RULE_" + getActivityId()));
                PageRouter.openPageWithIntent(v.getContext(), "home_channel_forward", intent);
            } else if (v.getId() == R.id.simulation_game_rank) {
                PageRouter.openPage(SimulationGameActivity.this, "1-108-2");
            }
        }
    };

    private ResponseListener httplistener = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            EmployeeInfoPacket packet = new EmployeeInfoPacket(response);
            // On an error code, employeeInfo keeps its previous value, which starts as null, but
            // setEmployeeInfo still runs and copies that value onto a matching account.
            if (packet.getErrorCode() == 0) {
                employeeInfo = packet.getEmployeeInfo();
            }
            setEmployeeInfo();
        }
    };

    @Override
    protected HomeTradeLoginMaidanView getSimulationView() {
        return new SimulationGameView(this);
    }

    @Override
    protected String getBrokerName() {
        return "模拟炒股大赛";
    }

    //  设置用户信息
    private void setEmployeeInfo() {
        TradeAccount account = WinnerApplication.getInstance().getDataManager().getSelectedAccount();
        // Only the account whose id equals simulationId receives the info; with no selected
        // account, or a different one, nothing changes.
        if (account != null && account.getId().equals(simulationId)) {
            account.setEmployeeInfo(employeeInfo);
        }
    }


    @Override
    public void loginSuccess() {
        // Copying before the parent's loginSuccess means the account already holds the info when
        // the parent continues; if the reply has not arrived yet, the response handler copies it
        // later.
        if (employeeInfo != null) {
            setEmployeeInfo();
        }
        super.loginSuccess();
    }
}

package com.wellebex.winner.trade.simulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeLoginMaidanView;
import com.wellebex.winner.model.TradeAccount;

/**
 * 模拟交易: logs in to the simulation counter, then shows the trade home (strategy and normal tabs)
 * in simulated mode for that account. Subclasses choose the view and the title.
 */
public class TradeSimulationActivity extends AbstractActivity implements SimulationCallback {

	/**
	 * Id of the simulation trade account, known once the login has completed.
	 */
	protected String simulationId;

	private HomeTradeLoginMaidanView simulationView;
	private boolean loaded;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.trade_simulation_activity);
		simulationView = getSimulationView();
		simulationView.setSimulated(true);
		new SimulationAccountLogin(this, this).login();
	}

	protected HomeTradeLoginMaidanView getSimulationView() {
		return new HomeTradeLoginMaidanView(this);
	}

	protected String getBrokerName() {
		return getCustomeTitle().toString();
	}

	@Override
	public void onCompleted() {
		loginSuccess();
	}

	/**
	 * The simulation session is the current one now: show its trade home.
	 */
	public void loginSuccess() {
		TradeAccount account = WinnerApplication.getInstance().getDataManager().getSelectedAccount();
		if (account != null) {
			simulationId = account.getId();
		}
		if (!loaded) {
			loaded = true;
			simulationView.loadData();
			simulationView.setTitle(getBrokerName());
			ViewGroup content = (ViewGroup) findViewById(R.id.simulation_content);
			content.addView(simulationView);
		}
		simulationView.onResume();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (loaded) {
			simulationView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loaded) {
			simulationView.onPause();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (loaded) {
			simulationView.onActivityResult(requestCode, resultCode, data);
		}
	}
}

/*
 * Builds a column with a points line and one button for each ENTRIES row; each button opens its
 * page id through PageRouter. The user's points are then requested once from the server, and the
 * line is updated when the answer arrives.
 */
package com.wellebex.winner.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.uc.model.UserIntegral;
import com.wellebex.winner.packet.web.usercenter.QueryIntegralPacket;

import java.util.List;

/**
 * Points centre (page "1-93"): the user's points and the ways on to the points pages: rules
 * ("1-93-1"), records ("1-93-2"), ranking ("1-93-3") and the mall ("1-93-4").
 */
public class IntegralActivity extends AbstractActivity {

	/**
	 * Each row is {button label, page id}, and the row order is the button order.
	 */
	static final String[][] ENTRIES = { { "积分说明", "1-93-1" }, { "积分记录", "1-93-2" },
			{ "积分排行", "1-93-3" }, { "积分商城", "1-93-4" } };

	/**
	 * Shows "--" until a usable points answer arrives.
	 */
	private TextView integralText;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		integralText = new TextView(this);
		integralText.setText("我的积分：--");
		layout.addView(integralText);
		for (final String[] entry : ENTRIES) {
			Button button = new Button(this);
			button.setText(entry[0]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageRouter.openPage(IntegralActivity.this, entry[1]);
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
		loadIntegral();
	}

	private void loadIntegral() {
		QueryIntegralPacket packet = new QueryIntegralPacket();
		// user comes from the base activity; the query is made for its hs_openid.
		packet.setHsOpenid(user.getString("hs_openid"));
		ConnectionManager2.getInstance().sendPacket(packet, new ResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				// The answer is parsed by building a packet around the response.
				QueryIntegralPacket result = new QueryIntegralPacket(response);
				List<UserIntegral> integrals = result.getIntegrals();
				// Only a zero error code with at least one record updates the text, using the
				// first record; in any other case the text keeps "--".
				if (result.getErrorCode() == 0 && integrals != null && !integrals.isEmpty()) {
					final String integral = integrals.get(0).getIntegral();
					// The answer may come off the UI thread, so the TextView is set through
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							integralText.setText("我的积分：" + integral);
						}
					});
				}
			}
		});
	}
}

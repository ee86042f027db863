/*
 * A list row for one searched plan: it shows the plan's name, code and user name, and has a button
 * that follows or unfollows the plan. bindPlan copies the plan's values into the views and into
 * followFlag and planId. onClick sends a FollowPlan request that carries the current flag. It
 * first records the bound plan and flag in pendingPlan and pendingFlag. On success, the response
 * handler flips the flag on that recorded plan, and it redraws the button only if the row still
 * shows that plan. onAction opens a page for planId.
 */
package com.wellebex.winner.search.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.follow.FollowPlan;
import com.wellebex.winner.search.adapter.ItemActionListener;
import com.wellebex.winner.search.adapter.SearchPlan;
import com.wellebex.winner.tools.WinnerUtils;

public class SearchPlanItem extends LinearLayout implements View.OnClickListener, ItemActionListener {

	private TextView  nameView;
	private TextView  codeView;
	private TextView  userView;
	private ImageView addButton;

	private String followFlag;//是否关注该计划（1关注中，0未关注）
	private String planId;    //计划id
	private String creatorId;
	private SearchPlan plan;
	/**
	 * The plan and flag are recorded at click time, so the response is applied to the plan that
	 * was clicked even if bindPlan runs again before the reply arrives.
	 */
	private SearchPlan pendingPlan;
	private String pendingFlag;

	public SearchPlanItem(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.search_plan_item, this);
		nameView = (TextView) findViewById(com.wellebex.quotationbase.R.id.name);
		codeView = (TextView) findViewById(R.id.code);
		userView = (TextView) findViewById(R.id.user);
		addButton = (ImageView) findViewById(R.id.btn);
		addButton.setOnClickListener(this);
	}

	public void bindPlan(SearchPlan plan) {
		this.plan = plan;
		creatorId = plan.getCreatorId();
		nameView.setText(plan.getName());
		codeView.setText(plan.getCode());
		userView.setText(plan.getUserName());
		// Only a type tag of exactly "3" gets font_color10; null, empty or any other tag gets
		// font_color4.
		if (!TextUtils.isEmpty(plan.getTypeTag()) && plan.getTypeTag().equals("3")){
			userView.setTextColor(getResources().getColor(R.color.font_color10));
		} else {
			userView.setTextColor(getResources().getColor(R.color.font_color4));
		}

		// Any value other than "1", including null or empty, counts as not followed and is stored
		// as "0".
		if (!TextUtils.isEmpty(plan.getFollowFlag()) && plan.getFollowFlag().equals("1")) {
			addButton.setImageResource(R.drawable.search_added);
			followFlag = "1";
		} else {
			addButton.setImageResource(R.drawable.search_add);
			followFlag = "0";
		}
		planId = plan.getPlanId();
	}

	@Override
	public void onClick(View v) {
		String openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
		if (!TextUtils.isEmpty(openId)) {
			FollowPlan followPlan = new FollowPlan();
			// The current state is sent as the type, and on success the handler treats the new
			// state as the reverse of this value.
			followPlan.setType(followFlag);
			followPlan.setHsOpenid(openId);
			followPlan.setPlanId(planId);
			pendingPlan = plan;
			pendingFlag = followFlag;
			ConnectionManager2.getInstance().sendPacket(followPlan, responseHandler);
		} else {
			// With no stored openid, no request is sent and a toast says the user is not logged
			// in.
			WinnerUtils.showToast("对不起，您尚未登录");
		}

	}

	@Override
	public void onAction(String argument) {
		Intent intent = new Intent();
		intent.putExtra("planid", planId);
		PageRouter.openPageWithIntent(getContext(), "1-86-17", intent);
	}

	private ResponseListener responseHandler = new ResponseListener() {

		@Override
		public void onHttpResponse(HttpResponse2 response) {
			FollowPlan packet = new FollowPlan(response);
			// A non-zero error code is ignored: there is no toast and no state change.
			if (packet.getErrorCode() == 0) {
				post(new Runnable() {
					@Override
					public void run() {
						String content = "关注成功";
						// For example, a pendingFlag of "0" gives "1" and the "关注成功" toast; a
						// pendingFlag of "1" gives "0" and "取消关注成功".
						String newFlag = "0".equals(pendingFlag) ? "1" : "0";
						if (pendingPlan != null) {
							pendingPlan.setFollowFlag(newFlag);
						}
						if (!"1".equals(newFlag)) {
							content = "取消关注成功";
						}
						// If the row now shows a different plan, only that plan object is updated
						// and the row's button and flag are left as they are.
						if (pendingPlan == plan) {
							followFlag = newFlag;
							addButton.setImageResource("1".equals(newFlag) ? R.drawable.search_added : R.drawable.search_add);
						}
						WinnerUtils.showToast(content);
					}
				});
			}
		}
	};
}

/*
 * Shows a guide screen whose button, link text and four guide blocks each route to another page
 * through PageRouter, passing fixed extras. initViews binds the views once after the layout is set
 * and registers this activity as the single click listener, so onClick dispatches by view id. A
 * "hide page" checkbox is saved as the string "true" or "false" under the "maidan_guide"
 * preference on every pause and restored on every resume.
 */
package com.wellebex.winner.trade.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.navigation.PageRouter;

public class MDGuideActivity extends AbstractActivity implements View.OnClickListener {
	private Button mdCreateBtn;
	private TextView moniMdTrade; 
	private RelativeLayout guideBlock1;
	private TextView no1;
	private TextView title1;
	private TextView content;
	private RelativeLayout guideBlock2;
	private TextView no2;
	private TextView title2;
	private TextView content2;
	
	private RelativeLayout guideBlock3;
	private TextView no3;
	private TextView title3;
	private TextView content3;
	
	private RelativeLayout guideBlock4;
	private TextView no4;
	private TextView title4;
	private TextView content4;
	private CheckBox hidepage;

	/**
	 * setContentView must run before initViews, since every findViewById lookup resolves against
	 * this layout.
	 */
	@Override
	public void onWellebexCreate(Bundle savedInstance) {
		setContentView(R.layout.maidan_guide);
		initViews();
	}
	
	private void initViews() {
		mdCreateBtn = (Button) findViewById(R.id.md_create_btn);
		moniMdTrade = (TextView) findViewById(R.id.moni_md_trade);
		guideBlock1 = (RelativeLayout) findViewById(R.id.guide_block_1);
		no1 = (TextView) findViewById(R.id.no1);
		title1 = (TextView) findViewById(R.id.title1);
		content = (TextView) findViewById(R.id.content);
		guideBlock2 = (RelativeLayout) findViewById(R.id.guide_block_2);
		no2 = (TextView) findViewById(R.id.no2);
		title2 = (TextView) findViewById(R.id.title2);
		content2 = (TextView) findViewById(R.id.content2);

		guideBlock3 = (RelativeLayout) findViewById(R.id.guide_block_3);
		no3 = (TextView) findViewById(R.id.no3);
		title3 = (TextView) findViewById(R.id.title3);
		content3 = (TextView) findViewById(R.id.content3);

		guideBlock4 = (RelativeLayout) findViewById(R.id.guide_block_4);
		no4 = (TextView) findViewById(R.id.no4);
		title4 = (TextView) findViewById(R.id.title4);
		content4 = (TextView) findViewById(R.id.content4);
		hidepage = (CheckBox) findViewById(R.id.hidepage);
		
		// Html.fromHtml turns the escaped angle brackets into literal characters and the font tag
		// into a colored span; this text view is also made clickable below.
		moniMdTrade.setText(Html.fromHtml("&lt;体验人生第一笔自动下单，<font color =\"#60a0ff\">模拟埋单</font>&gt;"));
		
		mdCreateBtn.setOnClickListener(this);
		moniMdTrade.setOnClickListener(this);
		guideBlock1.setOnClickListener(this);
		guideBlock2.setOnClickListener(this);
		guideBlock3.setOnClickListener(this);
		guideBlock4.setOnClickListener(this);
		
	}
	
	/**
	 * Ids not registered in initViews fall to the default branch and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.md_create_btn:
				navToMdHome();
				break;
			case R.id.moni_md_trade:
				navToMoniMdTrade();
				break;
			case R.id.guide_block_1:
				navToMdIntro();
				break;
			case R.id.guide_block_2:
				navToMdTrickIntro();
				break;
			case R.id.guide_block_3:
				navToMdBrokerIntro();
				break;
			case R.id.guide_block_4:
				navToMdStrategyIntro();
				break;
			default:
				break;
			}
		}
	
	/**
	 * Finishes the guide after routing, so back from that page does not return here; the other
	 * navigation methods leave the guide on the back stack.
	 */
	private void navToMdHome(){
		Intent intent = new Intent();
		intent.putExtra("tradehomeindex", 1);
		PageRouter.openPageWithIntent(this, "1-21-4", intent);
		finish();
	}
	
	private void navToMoniMdTrade(){
		Intent intent = new Intent();
		intent.putExtra("tradehomeindex", 1);
		PageRouter.openPageWithIntent(this, "1-82", intent);
	}
	
	private void navToMdIntro(){
		Intent maidanIntroIntent = new Intent();
		maidanIntroIntent.putExtra("id", "99");
		maidanIntroIntent.putExtra("hs_openid", "20141024000000008");
		PageRouter.openPageWithIntent(this, "1-97-1", maidanIntroIntent);
	}
	
	private void navToMdTrickIntro(){
		// The only destination opened without extras, through openPage instead of
		// openPageWithIntent.
		PageRouter.openPage(this, "1-97");
	}
	
	private void navToMdBrokerIntro(){
		Intent intent = new Intent();
		intent.putExtra("id", "21");
		PageRouter.openPageWithIntent(this, "1-19-2", intent);
	}
	
	private void navToMdStrategyIntro(){
		Intent intent = new Intent();
		intent.putExtra("id", "1"); 
		intent.putExtra("title", "埋单教程");
		PageRouter.openPageWithIntent(this, "1-19-1", intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saved on every pause so the choice survives leaving the screen by any route, including
		// the finish in navToMdHome.
		String mIsChecked = Boolean.toString(hidepage.isChecked());
		getWinnerApplication().getAppManager().setPref("maidan_guide",
				mIsChecked);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Boolean.parseBoolean yields false for a missing (null) or unrecognized value, so the box
		// starts unchecked until a pause has stored "true".
		boolean mIsChecked = Boolean.parseBoolean(getWinnerApplication().getAppManager().getPref("maidan_guide"));
		hidepage.setChecked(mIsChecked);
	}
}

/*
 * Shows a news detail page under two radio tabs, both labelled "A", that work as text-size
 * switches. Tab 0 is styled with the t6 size and tab 1 with the t3 size, both bold and full
 * height. Switching tabs builds a font option of "small" or "big", passes it through the parent's
 * buildRadioOption, and sends the result to the page's appCallBack JavaScript function.
 */
package com.wellebex.winner.info;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.browser.HtmlRadioTitleBtnActivity;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.util.ArrayList;

/**
 * 新闻资讯，详情页面，有两个tab
 */
public class NewInfoDetailActivity extends HtmlRadioTitleBtnActivity {
	/**
	 * The tab count comes from this list's size, so there are two tabs.
	 */
	private ArrayList<String> titles = new DetailTitleList(this);
	
	@Override
	public String getRadioTitle(int index) {
		return titles.get(index);
	}
	@Override
	public void onTabSelected(RadioButton rb, int index) {
		if(index == 0) {
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t6));
			rb.getPaint().setFakeBoldText(true);
			rb.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		} else if(index == 1) {
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t3));
			rb.getPaint().setFakeBoldText(true);
			rb.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		}
	}

	@Override
	public int getRadioCount() {
		return titles.size();
	}

	@Override
	public void onRadioSwitched(int index) {
		try {
			JSONObject optionOjb = new JSONObject();
			// An index other than 0 or 1 leaves the font object empty, so the page gets
			// {"font":{}} plus whatever the parent adds.
			if(index == 0) {
				optionOjb.put("size", "small");
			} else if(index == 1) {
				optionOjb.put("size", "big");
			}
			
			JSONObject detailParamOjb = new JSONObject();
			detailParamOjb.put("font", optionOjb);
			
			// buildRadioOption may return null, and then nothing is sent to the page.
			detailParamOjb = super.buildRadioOption(detailParamOjb);
			if(detailParamOjb != null) {
				webView.loadUrl("javascript:appCallBack(" + detailParamOjb.toString() + ")");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		// This must follow super.initTitle() so that titleChild is hidden after the parent has set
		// up the title.
		titleChild.setVisibility(View.GONE);
	}

	/** The two tabs: small and big text, both labelled with the letter they resize. */
	private static class DetailTitleList extends ArrayList<String> {
		DetailTitleList(NewInfoDetailActivity activity) {
			add("A");
			add("A");
		}
	}
}

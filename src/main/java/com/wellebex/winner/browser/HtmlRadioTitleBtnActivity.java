/*
 * Custom-title page whose right slot holds a group of radio tabs in place of the right button.
 * initTitle builds one tab per getRadioCount() and getRadioTitle(i), gives each button its index
 * as view id, passes it to the subclass through onTabSelected, then clicks the first one;
 * RadioCheckListener turns a check into onRadioSwitched with that id. A type 21 command now only
 * shows or hides the tab group through setRight, while right1 keeps the parent's handling with the
 * smaller tab text size applied again.
 */
package com.wellebex.winner.browser;

import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.TitleTabsHost;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.TabButtonFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class HtmlRadioTitleBtnActivity extends
		HtmlCustomTitleActivity implements TitleTabsHost {

	protected RadioGroup radioGroup;
	private CompoundButton.OnCheckedChangeListener radioListener = new RadioCheckListener(this);
	
	protected JSONObject buildRadioOption(JSONObject obj) {
		// Builds {"type":21,"right":{"option":obj}}; with a null obj the right object stays empty.
		// On JSONException the trace is printed and the partly filled object is still returned.
		JSONObject ret = new JSONObject();
		JSONObject right = new JSONObject();
		try {
			ret.put("type", 21);
			if(obj != null)
				right.put("option",obj);
			ret.put("right",right);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	protected void setRight(final com.wellebex.winner.json.JSONObject rightObj, boolean isShow) {
		// The contents of rightObj are ignored and the right button gets no tag; only the tab
		// group's visibility follows the command.
		if (isShow) {
			runOnUiThread(new RadioRightShowRunnable(this));
		} else {
			runOnUiThread(new RadioRightHideRunnable(this));
		}
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		radioGroup = (RadioGroup) findViewById(R.id.custom_radiobuttons);
		// The right1 button is visible from the start and uses the same small text size as the
		// tabs.
		right1Button.setVisibility(View.VISIBLE);
		right1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t4));
		List<TypeName> list = new ArrayList<TypeName>();
		int count = getRadioCount();
		for (int i = 0; i < count; i++) {				
			String name = getRadioTitle(i);
			list.add(new TypeName(String.valueOf(i), name));
		}
		List<RadioButton> arr = TabButtonFactory.createTabButtons(this, list,	radioListener);
		if (arr != null && arr.size() != 0) {
			for (int i = 0; i < arr.size(); i++) {
				RadioButton btn = arr.get(i);
				// The id is the tab index, e.g. 0, 1, 2 for three tabs, which lets the check
				// listener report the index.
				btn.setId(i);
				// Called once for each button during setup, before it joins the group.
				onTabSelected(btn, i);
				radioGroup.addView(btn);				
			}
			// Clicking the first button checks it, so the listener reports index 0 as the initial
			// tab.
			radioGroup.getChildAt(0).performClick();
		}
	}

	@Override
	protected void setRight1(JSONObject right1, boolean isShow) {
		// The parent sets the label, tag and hidden state first; when shown, the size is then
		// applied again and the button made visible.
		super.setRight1(right1,isShow);
		if (isShow) {
			runOnUiThread(new RadioRight1ShowRunnable(this));
		} 
	}

	@Override
	protected int getTitleLayoutId() {
		return R.layout.html_radiobtn_title_custom;
	}
	
	public abstract void onTabSelected(RadioButton btn, int index);


	/** A checked tab button switches the page to its index (the button's id). */
	private static class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
		private final HtmlRadioTitleBtnActivity activity;

		RadioCheckListener(HtmlRadioTitleBtnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				activity.onRadioSwitched(buttonView.getId());
			}
		}
	}

	private static class RadioRightShowRunnable implements Runnable {
		private final HtmlRadioTitleBtnActivity activity;

		RadioRightShowRunnable(HtmlRadioTitleBtnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			setVisible(activity.radioGroup, true);
		}
	}

	private static class RadioRightHideRunnable implements Runnable {
		private final HtmlRadioTitleBtnActivity activity;

		RadioRightHideRunnable(HtmlRadioTitleBtnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			setVisible(activity.radioGroup, false);
		}
	}

	/** The extra right button beside the tabs keeps the small text of the tabs. */
	private static class RadioRight1ShowRunnable implements Runnable {
		private final HtmlRadioTitleBtnActivity activity;

		RadioRight1ShowRunnable(HtmlRadioTitleBtnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.right1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					activity.getResources().getDimensionPixelSize(R.dimen.t4));
			setVisible(activity.right1Button, true);
		}
	}
}

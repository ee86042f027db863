/*
 * Gives the web page activity a custom title bar whose title text and left, right and second-right
 * buttons are set by commands of type "21" from the page. handleCommand sends such a command to
 * setTitle, setLeft, setRight and setRight1. Each setter builds a JSON tag of type 21 holding that
 * button's sub-object, attaches the tag to the button, and posts small Runnables to the UI thread
 * that change text and visibility. When a tagged button is tapped, the shared listener passes its
 * tag back into the page through the JavaScript function appCallBack. The back key is redirected
 * to whichever left-side button is visible.
 */
package com.wellebex.winner.browser;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class HtmlCustomTitleActivity extends HtmlActivity {

	/**
	 * Package-private so the static nested Runnables and the click listener can reach it, like the
	 * inherited homeButton and titleText.
	 */
	Button leftButton;
	protected Button rightButton;
	protected Button right1Button;
	
	/**
	 * Set only in initTitle, from the "search_btn" intent extra.
	 */
	private boolean searchEnabled = false;

	/**
	 * One listener is shared by the home, left, right and right1 buttons; its behaviour depends
	 * only on the tapped view's tag.
	 */
	private View.OnClickListener clickListener = new CustomTitleClickListener(this);
	
	
	/**
	 * 设置title中间文字
	 */
	protected void setTitle(com.wellebex.winner.json.JSONObject val) {
		try {
			// Throws JSONException when "title" is missing, so the title is left unchanged.
			final String titleName = val.getString("title");

			// runOnUiThread runs the update at once on the UI thread, or otherwise queues it
			// there.
			this.runOnUiThread(new TitleTextRunnable(this, titleName));
		} catch (com.wellebex.winner.json.JSONException e) {
			e.printStackTrace();
		}
	}

	protected void setLeft(com.wellebex.winner.json.JSONObject leftObj, boolean isShow) {
		if (isShow) {
			try {
				// getJSONObject throws when "left" is not an object, and the catch below skips the
				// whole left-side update.
				com.wellebex.winner.json.JSONObject obj = leftObj.getJSONObject("left");
				// For {"left":{"name":"Back"}} the tag becomes {"type":21,"left":{"name":"Back"}},
				// which a tap sends back as appCallBack({...}).
				final com.wellebex.winner.json.JSONObject object = new com.wellebex.winner.json.JSONObject();
				object.put("type", 21);
				object.put("left", obj);
				// With a name, the text button takes the tag and replaces the home button; without
				// one, the home button is shown and tagged, so tapping it calls the page instead
				// of finishing.
				if (obj != null && obj.has("name")) {
					if (leftButton != null){
						leftButton.setTag(object);
					}
					final String titleName = obj.getString("name");
					this.runOnUiThread(new LeftTextRunnable(this,titleName));
				} else {
					if (homeButton != null){
						homeButton.setTag(object);
					}
					this.runOnUiThread(new LeftResetRunnable(this));
				}
			} catch (com.wellebex.winner.json.JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Hides both the home button and the text button, so the left side is empty.
			this.runOnUiThread(new LeftHideRunnable(this));
		}
	}

	protected void setRight(com.wellebex.winner.json.JSONObject rightObj,boolean isShow) {
		if (isShow) {
			try {
				com.wellebex.winner.json.JSONObject obj = rightObj.getJSONObject("right");
				// The name is optional; without it the button keeps its previous text.
				if(obj != null && obj.has("name")){
					final String titleName = obj.getString("name");
					runOnUiThread(new RightTextRunnable(this,titleName));
				}
				// The tag is built even when obj is null, which gives {"type":21} with no "right"
				// entry.
				final com.wellebex.winner.json.JSONObject object = new com.wellebex.winner.json.JSONObject();
				object.put("type", 21);
				object.put("right", obj);
				// The text runnable was queued first, so the text is set before the button is made
				// visible.
				if(rightButton != null){
					rightButton.setTag(object);
					runOnUiThread(new RightShowRunnable(this));
				}
			} catch (com.wellebex.winner.json.JSONException e) {
				e.printStackTrace();
			}
		} else {
			this.runOnUiThread(new RightHideRunnable(this));
		}
	}

	protected void setRight1(com.wellebex.winner.json.JSONObject right1,boolean isShow) {
		if (isShow) {
			try {
				com.wellebex.winner.json.JSONObject obj = right1.getJSONObject("right1");
				if(obj != null && obj.has("name")){
					final String titleName = obj.getString("name");
					runOnUiThread(new Right1TextRunnable(this,titleName));
				}
				final com.wellebex.winner.json.JSONObject object = new com.wellebex.winner.json.JSONObject();
				object.put("type", 21);
				object.put("right1", obj);
				if(right1Button != null){
					right1Button.setTag(object);
					runOnUiThread(new Right1ShowRunnable(this));
				}
			} catch (com.wellebex.winner.json.JSONException e) {
				e.printStackTrace();
			}
		} else {
			runOnUiThread(new Right1HideRunnable(this));
		}
	}
	
	@Override
	protected void initTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, getTitleLayoutId());
		titleText = (TextView) findViewById(R.id.title_text);
		titleChild = (TextView) findViewById(R.id.title_child);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		leftButton = (Button) findViewById(R.id.home_text_button);
		rightButton = (Button) findViewById(R.id.custom_button);
		right1Button = (Button) findViewById(R.id.custom_button1);
		homeButton.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		right1Button.setOnClickListener(clickListener);
		searchButton = (ImageButton) findViewById(R.id.search_button);
		webView.setTitleView(titleText);
		if(getIntent().getBooleanExtra("search_btn",false)){
			searchEnabled = true;
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(titleClickListener);
		}
	}

	@Override
	protected boolean handleCommand(String type, com.wellebex.winner.json.JSONObject result) {
		boolean isHandle = true;
		// The command type arrives as the string "21", while the tags store the number 21.
		if (type.equals("21")) {
			// Each side missing from the command is hidden, so every type-21 command describes the
			// whole bar; only the title is kept when absent.
			if (result.has("left")) {
				setLeft(result,true);
			} else {
				setLeft(result,false);
			}
			if (result.has("right")) {
				setRight(result,true);
			} else {
				setRight(result,false);
			}
			if (result.has("right1")) {
				setRight1(result,true);
			} else {
				setRight1(result,false);
			}
			if (result.has("title")) {
				setTitle(result);
			}
		} else {
			// Other command types go to HtmlActivity, and its result becomes the return value.
			isHandle = super.handleCommand(type, result);
		}
		return isHandle;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The home button is preferred when visible. performClick goes through the shared
			// listener: a tagged button calls the page, an untagged home button finishes, and an
			// untagged text button does nothing while back is still consumed.
			if (homeButton != null && homeButton.getVisibility() == View.VISIBLE) {
				homeButton.performClick();
				handled = true;
			} else if (leftButton != null && leftButton.getVisibility() == View.VISIBLE) {
				leftButton.performClick();
				handled = true;
			} else {
				// If neither left button is visible, back falls through to HtmlActivity.
				handled = super.onKeyDown(keyCode, event);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/** The custom title bar layout (the content stays HtmlActivity's). */
	protected int getTitleLayoutId() {
		// Subclasses can override this to supply another title layout, which must contain the same
		// view ids that initTitle looks up.
		return R.layout.winner_title_custom;
	}
	
	public boolean isSearchEnabled() {
		return searchEnabled;
	}

	/** A tapped title button sends its stored command back to the page; an untagged home button goes back. */
	private static class CustomTitleClickListener implements View.OnClickListener {
		private final HtmlCustomTitleActivity activity;

		CustomTitleClickListener(HtmlCustomTitleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null) {
				// JSONObject.toString yields JSON text, which is used directly as the object
				// literal argument.
				activity.webView.loadUrl("javascript:appCallBack(" + tag.toString() + ")");
			} else if (v == activity.homeButton) {
				activity.finish();
			}
		}
	}

	private static class TitleTextRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;
		private final String text;

		TitleTextRunnable(HtmlCustomTitleActivity activity, String text) {
			this.activity = activity;
			this.text = text;
		}

		@Override
		public void run() {
			if (activity.titleText != null) {
				activity.titleText.setText(text);
			}
		}
	}

	/** Left side shows the named text button instead of the home button. */
	private static class LeftTextRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;
		private final String text;

		LeftTextRunnable(HtmlCustomTitleActivity activity, String text) {
			this.activity = activity;
			this.text = text;
		}

		@Override
		public void run() {
			// The two left views are swapped, so only one of them shows at a time.
			setVisible(activity.homeButton, false);
			if (activity.leftButton != null) {
				activity.leftButton.setText(text);
				activity.leftButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/** Left side back to the home button. */
	private static class LeftResetRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;

		LeftResetRunnable(HtmlCustomTitleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Hides the text button before showing the home button, which is the state an unnamed
			// "left" entry selects.
			setVisible(activity.leftButton, false);
			setVisible(activity.homeButton, true);
		}
	}

	private static class LeftHideRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;

		LeftHideRunnable(HtmlCustomTitleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			setVisible(activity.leftButton, false);
			setVisible(activity.homeButton, false);
		}
	}

	private static class RightTextRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;
		private final String text;

		RightTextRunnable(HtmlCustomTitleActivity activity, String text) {
			this.activity = activity;
			this.text = text;
		}

		@Override
		public void run() {
			if (activity.rightButton != null) {
				activity.rightButton.setText(text);
			}
		}
	}

	private static class RightShowRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;

		RightShowRunnable(HtmlCustomTitleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			setVisible(activity.rightButton, true);
		}
	}

	private static class RightHideRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;

		RightHideRunnable(HtmlCustomTitleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			setVisible(activity.rightButton, false);
		}
	}

	private static class Right1TextRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;
		private final String text;

		Right1TextRunnable(HtmlCustomTitleActivity activity, String text) {
			this.activity = activity;
			this.text = text;
		}

		@Override
		public void run() {
			if (activity.right1Button != null) {
				activity.right1Button.setText(text);
			}
		}
	}

	private static class Right1ShowRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;

		Right1ShowRunnable(HtmlCustomTitleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			setVisible(activity.right1Button, true);
		}
	}

	private static class Right1HideRunnable implements Runnable {
		private final HtmlCustomTitleActivity activity;

		Right1HideRunnable(HtmlCustomTitleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			setVisible(activity.right1Button, false);
		}
	}

	/**
	 * GONE rather than INVISIBLE removes the view from the layout; null views are ignored, so the
	 * Runnables work even if initTitle found no view.
	 */
	static void setVisible(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}

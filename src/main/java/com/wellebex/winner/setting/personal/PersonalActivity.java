/*
 * Runs the personal-center screen: it inflates the layout, shows the user's phone number with its
 * middle digits masked, and wires click handlers for the password row, the gesture switch, the
 * gesture row and the exit button. The gesture icon and row are derived from two fields,
 * gesturePwdOpen and gesturePassword, which refreshGestureState turns into view state on every
 * resume and on each toggle. Exit clears the push alias, the current user and all sessions before
 * opening another page and closing this one.
 */
package com.wellebex.winner.setting.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.navigation.PageRouter;

/**
 * 个人中心界面
 * 
 */
public class PersonalActivity extends AbstractActivity {

	private final String TAG = "PersonalActivity";

	AbstractActivity activity = this;

	// 密码组件
	public LinearLayout updatePwdLayout;
	public LinearLayout updateGesturePwdLayout;

	// 手势密码开关、设置手势布局
	public ImageView gestureOpenIcon;
	public LinearLayout gestureInfoLayout;
	public Button exitButton;

	public TextView phoneText;

	// 手势开关、密码
	private boolean gesturePwdOpen;
	private String gesturePassword;

	/**
	 * The gesture row is visible only when a gesture password is present and the switch is on,
	 * while the switch icon follows gesturePwdOpen alone. This needs initViews to have run first,
	 * because it uses the views that initViews finds.
	 */
	private void refreshGestureState() {

		if (TextUtils.isEmpty(gesturePassword) || !gesturePwdOpen)
			gestureInfoLayout.setVisibility(View.GONE);
		else
			gestureInfoLayout.setVisibility(View.VISIBLE);

		if (gesturePwdOpen) {
			gestureOpenIcon.setImageResource(R.drawable.btn_open);
		} else {
			gestureOpenIcon.setImageResource(R.drawable.btn_close);
		}
	}

	private void initViews() {
		phoneText = (TextView) findViewById(R.id.page_more_person_phone);
		updatePwdLayout = (LinearLayout) findViewById(R.id.page_more_person_updatepwd);
		phoneText.setText(maskPhone(user.getString("client_id")));
		updatePwdLayout.setOnClickListener(new UpdatePwdClickListener(this));

		gestureOpenIcon = (ImageView) findViewById(R.id.gesturepwd_hasopen);
		updateGesturePwdLayout = (LinearLayout) findViewById(R.id.page_more_person_updategesturepwd);
		// Both fields look up the same view id, so hiding gestureInfoLayout also hides the row
		// that updateGesturePwdLayout listens on.
		gestureInfoLayout = (LinearLayout) findViewById(R.id.page_more_person_updategesturepwd);
		gestureOpenIcon.setOnClickListener(new GestureSwitchClickListener(this));
		updateGesturePwdLayout.setOnClickListener(new UpdateGestureClickListener(this));

		exitButton = (Button) findViewById(R.id.page_more_person_exit);
		exitButton.setOnClickListener(new ExitClickListener(this));

	}

	// 隐藏手机号中间四位
	private String maskPhone(String number) {
		// Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
		// 138****5678. A blank number gives an empty string, a null one throws at trim, and a
		// non-blank value shorter than seven characters throws from substring.
		if (number.trim().equals(""))
			return "";

		else {
			return number.substring(0, 3) + "****"
					+ number.substring(7, number.length());
		}
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.page_more_person);
		initViews();
	}

	@Override
	protected boolean needFlingFinish() {
		return false;
	}

	public void showMessage(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(PersonalActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public void onPause() {
		this.overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	public void onResume() {

		this.overridePendingTransition(0, 0);
		// The gesture views are redrawn from the current fields on each resume, before the base
		// class runs its own resume work.
		refreshGestureState();
		super.onResume();
	}

	/** Opens the login-password change page. */
	private static class UpdatePwdClickListener implements View.OnClickListener {
		private final PersonalActivity activity;

		UpdatePwdClickListener(PersonalActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			PageRouter.openPage(activity, "1-20-4");
		}
	}

	/** Turns the gesture password on or off. */
	private static class GestureSwitchClickListener implements View.OnClickListener {
		private final PersonalActivity activity;

		GestureSwitchClickListener(PersonalActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only the in-memory flag flips; the icon and the row are then redrawn from it.
			activity.gesturePwdOpen = !activity.gesturePwdOpen;
			activity.refreshGestureState();
		}
	}

	/** No screen to draw a gesture exists in this app; the user is told so. */
	private static class UpdateGestureClickListener implements View.OnClickListener {
		private final PersonalActivity activity;

		UpdateGestureClickListener(PersonalActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showMessage("暂不支持修改手势密码");
		}
	}

	/** Logs the user out as the settings page does and goes home. */
	private static class ExitClickListener implements View.OnClickListener {
		private final PersonalActivity activity;

		ExitClickListener(PersonalActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clearing happens before the next page opens, and finish removes this screen from the
			// back stack so that Back does not return to the logged-out profile.
			PushTagManager.clearAlias(activity);
			WinnerApplication.getInstance().getAppManager().switchUser(null);
			WinnerApplication.getInstance().getDataManager().clearAllSessions();
			PageRouter.openPage(activity, "1-4");
			activity.finish();
		}
	}
}

/*
 * Presents a dialog where the user picks between three and six moving-average periods for a K-line
 * chart. The periods are saved as a comma-separated string under the client preference key
 * "kline_set_ma". Each period is one MaItemView row in the container, so the container's children
 * alone give row count and order. A row's seek bar holds the period minus one, while its text
 * shows the period itself. In the edit state, deleting only hides rows and queues them; edit_ok
 * applies the queue and edit_cancel discards it, and loadMaLines rebuilds every row from the
 * stored string.
 */
package com.wellebex.winner.quote.kline;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class KlineSetDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private TextView noticeText;
	private LinearLayout container;
	private Button addButton;
	private Button resetButton;
	private Button okButton;
	private Button editButton;
	private Button editOkButton;
	private Button editCancelButton;

	private LinearLayout editBtnLayout;
	private LinearLayout btnLayout;
	private LinearLayout editLayout;

	private int[] maValues;

	/**
	 * Rows hidden by their delete button but still attached to the container; edit_ok detaches
	 * them, edit_cancel empties the list and shows them again.
	 */
	private List<View> pendingRemoveViews = new ArrayList<View>();

	/**
	 * Called through onRefresh when ok is pressed; when null, neither the callback nor the
	 * reconfiguration broadcast is sent.
	 */
	private KlineCallback changeListener;
	private ArrayList<Integer> defaultPeriods = new ArrayList<Integer>() {
		{
			add(5);
			add(10);
			add(30);
			add(60);
			add(90);
			add(120);
		}
	};

	public KlineSetDialog(Context context) {
		super(context, R.style.WinnerDialog);
		this.setContentView(R.layout.kline_set_dialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
		addButton = (Button) findViewById(R.id.add);
		resetButton = (Button) findViewById(R.id.reset);
		okButton = (Button) findViewById(R.id.ok);
		noticeText = (TextView) findViewById(R.id.notice);
		container = (LinearLayout) findViewById(R.id.container);
		editBtnLayout = (LinearLayout) findViewById(R.id.edit_btn_layout);
		btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
		editButton = (Button) findViewById(R.id.edit_btn);
		editOkButton = (Button) findViewById(R.id.edit_ok);
		editCancelButton = (Button) findViewById(R.id.edit_cancel);
		editLayout = (LinearLayout) findViewById(R.id.edit_layout);

		addButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		editOkButton.setOnClickListener(this);
		editCancelButton.setOnClickListener(this);
		loadMaLines();
	}

	public void setNoticeClickListener(View.OnClickListener listener) {
		noticeText.setOnClickListener(listener);
	}

	/**
	 * Discards every row and rebuilds them from the preference, then sets the add button, edit
	 * button and notice from the new count. For "5,10,30" it adds rows with progress 4, 9 and 29,
	 * shown as 5, 10 and 30.
	 */
	private void loadMaLines() {
		container.removeAllViews();
		String value = WinnerApplication.getInstance()
				.getAppManager().getClientPrefs().getString("kline_set_ma");
		if (TextUtils.isEmpty(value)) {
			value = "5,10,30";
		}
		String[] lines = value.split(",");
		maValues = new int[lines.length];
		for (int i = 0; i < lines.length; i++) {
			// The minus one turns the stored period into zero-based progress; an entry that fails
			// to parse becomes 0 and reaches addLine as -1.
			maValues[i] = WinnerUtils.parseIntOrDefault(lines[i], 0);
			addLine(maValues[i] - 1);
		}

		// Three is the minimum, so with three or fewer rows the edit state is not offered.
		if (getRowCount() <= 3) {
			editButton.setEnabled(false);
		}
		if (getRowCount() == 6) {
			noticeText.setText("亲,当前最多添加6条均线");
			noticeText.setVisibility(View.VISIBLE);
			addButton.setEnabled(false);
		} else {
			noticeText.setVisibility(View.GONE);
			addButton.setEnabled(true);
		}
	}

	/**
	 * Picks the period for the row about to be added from the current count: 3 rows give 60, 4
	 * give 90, 5 give 120, and any other count gives 5.
	 */
	private int nextDefaultPeriod() {
		int day = 5;
		if (getRowCount() == 3) {
			day = 60;
		} else if (getRowCount() == 4) {
			day = 90;
		} else if (getRowCount() == 5) {
			day = 120;
		}
		return day;
	}

	/**
	 * The argument is seek-bar progress, not the period. The row's remove listener runs after the
	 * row has already been hidden and queued.
	 */
	private void addLine(int day) {
		MaItemView view = new MaItemView(getContext());
		view.setPeriod(day);
		view.setRemoveListener(new KlineCallback() {

			@Override
			public void onViewClick(View v) {
				addButton.setEnabled(true);
				// Counting visible rows leaves out rows already hidden in this edit session; once
				// three remain, every delete button is disabled so the minimum cannot be passed.
				if (getVisibleRowCount() == 3) {
					for (int i = 0; i < getRowCount(); i++) {
						getRow(i).deleteButton.setEnabled(false);
					}
					noticeText.setText("亲,当前最少3条均线");
					noticeText.setVisibility(View.VISIBLE);
				} else {
					noticeText.setVisibility(View.GONE);
				}

			}

			@Override
			public void onRefresh() {

			}

		});
		container.addView(view);
	}

	/**
	 * Stores each row's displayed text in container order, so the saved value is the period, not
	 * the progress; rows hidden but still attached are included.
	 */
	private void saveMaLines() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < getRowCount(); i++) {
			MaItemView view = getRow(i);
			sb.append(view.getPeriodText());
			if (i != container.getChildCount() - 1) {
				sb.append(",");
			}
		}
		WinnerApplication.getInstance().getAppManager().getClientPrefs()
				.setString("kline_set_ma", sb.toString());
	}

	private void refreshRows() {
		for (int i = 0; i < getRowCount(); i++) {
			getRow(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			saveMaLines();
			this.dismiss();
			// The local broadcast goes out only together with the callback.
			if (changeListener != null) {
				changeListener.onRefresh();
				Intent intent = new Intent(
						"com.wellebex.hsnet.maidanbao.local.kline_reconfig");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
			break;
		case R.id.add:
			editButton.setEnabled(true);
			// After adding, reaching six rows switches add off and shows the limit notice.
			addLine(nextDefaultPeriod() - 1);
			if (container.getChildCount() == 6) {
				noticeText.setText("亲,当前最多添加6条均线");
				noticeText.setVisibility(View.VISIBLE);
				addButton.setEnabled(false);
			}
			break;
		// Enters the edit state: the confirm and cancel bar replaces the normal buttons, and each
		// row shows its delete control instead of its seek bar.
		case R.id.edit_btn:
			editBtnLayout.setVisibility(View.VISIBLE);
			btnLayout.setVisibility(View.GONE);
			noticeText.setVisibility(View.GONE);
			editLayout.setVisibility(View.INVISIBLE);
			for (int i = 0; i < getRowCount(); i++) {
				getRow(i).showNormalMode();
			}
			break;
		// Overwrites the stored list at once, without waiting for ok, and rebuilds the rows from
		// it.
		case R.id.reset:
			WinnerApplication.getInstance().getAppManager().getClientPrefs()
					.setString("kline_set_ma", "5,10,30");
			loadMaLines();
			break;
		// Leaves the edit state without removing anything: queued rows become visible again and
		// each row returns to its seek-bar layout.
		case R.id.edit_cancel:
			pendingRemoveViews.clear();
			for (int i = 0; i < getRowCount(); i++) {
				View view = getRow(i);
				view.setVisibility(View.VISIBLE);
				getRow(i).deleteButton.setEnabled(true);
				getRow(i).showEditMode();
			}
			editLayout.setVisibility(View.VISIBLE);
			editBtnLayout.setVisibility(View.GONE);
			btnLayout.setVisibility(View.VISIBLE);
			addButton.setEnabled(getRowCount() != 6);
			break;
		// Queued rows are detached before saving so the string leaves them out; loadMaLines then
		// rebuilds all rows from what was just saved, which also resets add, edit and notice.
		case R.id.edit_ok:
			for (View view : pendingRemoveViews) {
				container.removeView(view);
			}
			pendingRemoveViews.clear();
			saveMaLines();
			for (int i = 0; i < getRowCount(); i++)
				getRow(i).deleteButton.setEnabled(true);
			editLayout.setVisibility(View.VISIBLE);
			loadMaLines();
			editBtnLayout.setVisibility(View.GONE);
			btnLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void setChangeListener(KlineCallback klineCallback) {
		changeListener = klineCallback;
	}

	private int getRowCount() {
		return container.getChildCount();
	}

	/**
	 * Rows hidden by delete remain as GONE children, so during an edit session this can be lower
	 * than getRowCount.
	 */
	private int getVisibleRowCount() {
		int acc = 0;
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i).getVisibility() == View.VISIBLE)
				acc++;
		return acc;
	}

	private MaItemView getRow(int position) {
		return (MaItemView) container.getChildAt(position);
	}

	/**
	 * One period row: a text with the period, a seek bar with plus and minus buttons holding
	 * period minus one, and a delete control shown in the edit state.
	 */
	class MaItemView extends LinearLayout {
		private TextView periodText;
		private SeekBar periodSeekBar;
		public Button deleteButton;
		private Button plusButton;
		private Button minusButton;
		private LinearLayout deleteLayout;
		private LinearLayout seekBarLayout;
		private KlineCallback removeListener;

		public MaItemView(Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
			LayoutInflater.from(getContext()).inflate(
					R.layout.kline_set_item, this);
			setGravity(android.view.Gravity.CENTER_HORIZONTAL);
			periodText = (TextView) findViewById(R.id.text);
			periodSeekBar = (SeekBar) findViewById(R.id.seekbar);
			deleteButton = (Button) findViewById(R.id.del_btn);
			deleteButton.setOnClickListener(deleteListener);
			plusButton = (Button) findViewById(R.id.kline_set_num_add);
			minusButton = (Button) findViewById(R.id.kline_set_num_red);
			plusButton.setOnClickListener(plusMinusListener);
			minusButton.setOnClickListener(plusMinusListener);

			deleteLayout = (LinearLayout) findViewById(R.id.del_layout);
			seekBarLayout = (LinearLayout) findViewById(R.id.seekbar_layout);

			periodSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seek) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seek) {

						}

						@Override
						public void onProgressChanged(SeekBar seek, int pro,
								boolean fromUser) {
							// progress is zero-based, the shown period starts at 1
							periodText.setText(String.valueOf(pro + 1));
						}
					});
		}

		private OnClickListener plusMinusListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.kline_set_num_add:
					// Plus stops at progress 249, a shown period of 250; the change listener then
					// updates the text.
					if (periodSeekBar.getProgress() < 249) {
						periodSeekBar.setProgress(periodSeekBar.getProgress() + 1);
					}
					break;
				case R.id.kline_set_num_red:
					if (periodSeekBar.getProgress() > 0) {
						periodSeekBar.setProgress(periodSeekBar.getProgress() - 1);
					}
					break;
				}
			}
		};

		/**
		 * Deleting only hides the row and queues it in the dialog's pending list; the dialog's
		 * listener then adjusts the buttons and the notice.
		 */
		private OnClickListener deleteListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				MaItemView.this.setVisibility(View.GONE);
				pendingRemoveViews.add(MaItemView.this);
				if (removeListener != null)
					removeListener.onViewClick(v);
			}

		};

		public void setRemoveListener(KlineCallback klineCallback) {
			removeListener = klineCallback;
		}

		/**
		 * The argument is seek-bar progress. The text set here is progress + 1, the same value the
		 * change listener shows.
		 */
		public void setPeriod(int period) {

			// The text is written directly because the change listener fires only when progress
			// actually changes, so a value equal to the bar's current progress would otherwise
			// leave the text unset.
			periodText.setText(String.valueOf(period + 1));
			periodSeekBar.setProgress(period);
		}

		/**
		 * Delete control visible, seek bar hidden; showEditMode below does the reverse.
		 */
		public void showNormalMode() {
			deleteLayout.setVisibility(View.VISIBLE);
			seekBarLayout.setVisibility(View.GONE);
		}

		public void showEditMode() {
			deleteLayout.setVisibility(View.GONE);
			seekBarLayout.setVisibility(View.VISIBLE);
		}

		/**
		 * The displayed period, which saveMaLines writes as is.
		 */
		public String getPeriodText() {
			return periodText.getText().toString();
		}

	}

}

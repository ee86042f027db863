/*
 * Holds the settings from its setters and reads them only in show(), so a setter called after
 * show() affects only the next dialog. show() clamps the selection into the allowed range and
 * gives the hour wheel startHour..endHour. It gives the minute wheel the range for the shown hour
 * and re-ranges that wheel on every hour change.
 */
package com.wellebex.winner.views.timepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * 时分选择器: a dialog with an hour and a minute wheel, limited to the times from the start to the
 * end time. OK reports the picked time as two-digit hour and minute strings.
 */
public class HourMinutePicker {

	public interface OnTimePickListener {
		void onTimePicked(String hour, String minute);
	}

	private final Activity activity;
	private final int mode;
	/**
	 * The defaults allow the whole day, 00:00 to 23:59.
	 */
	private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
	private int selectedHour, selectedMinute;
	private boolean cycleEnabled = true;
	private boolean cancelable = true;
	private OnTimePickListener listener;

	public HourMinutePicker(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public void setSelectedTime(int hour, int minute) {
		selectedHour = hour;
		selectedMinute = minute;
	}

	public void setStartTime(int hour, int minute) {
		startHour = hour;
		startMinute = minute;
	}

	public void setEndTime(int hour, int minute) {
		endHour = hour;
		endMinute = minute;
	}

	public void setCycleEnabled(boolean cycleEnabled) {
		this.cycleEnabled = cycleEnabled;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setOnTimePickListener(OnTimePickListener listener) {
		this.listener = listener;
	}

	/** The minutes of hour that lie between start and end time: {first, last}. */
	int[] minuteRange(int hour) {
		// Only the start and end hours are cut: start 9:30 and end 15:00 give {30, 59} for hour 9,
		// {0, 0} for hour 15 and {0, 59} for hour 12.
		int first = hour == startHour ? startMinute : 0;
		int last = hour == endHour ? endMinute : 59;
		return new int[] { first, last };
	}

	/** The selected time moved into the range from start to end time. */
	int[] clampedSelection() {
		// Compared as minutes of the day: 8:10 is 490, which is raised to a start of 9:30 (570)
		// and returned as {9, 30}.
		int selected = selectedHour * 60 + selectedMinute;
		int clamped = Math.max(startHour * 60 + startMinute, Math.min(endHour * 60 + endMinute, selected));
		return new int[] { clamped / 60, clamped % 60 };
	}

	public void show() {
		int[] selection = clampedSelection();
		final NumberPicker hours = new NumberPicker(activity);
		final NumberPicker minutes = new NumberPicker(activity);
		hours.setMinValue(startHour);
		hours.setMaxValue(endHour);
		hours.setValue(selection[0]);
		hours.setWrapSelectorWheel(cycleEnabled);
		setMinutes(minutes, selection[0]);
		// The minute range is set first because NumberPicker adjusts a value that lies outside its
		// current range.
		minutes.setValue(selection[1]);
		hours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// NumberPicker moves the current minute into the new range if it falls outside it.
				setMinutes(minutes, newVal);
			}
		});
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER);
		layout.addView(hours);
		layout.addView(minutes);
		new AlertDialog.Builder(activity).setView(layout).setCancelable(cancelable)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// %02d pads to two digits, so 9 becomes 09; Locale.US keeps the digits
							// ASCII.
							listener.onTimePicked(String.format(Locale.US, "%02d", hours.getValue()),
									String.format(Locale.US, "%02d", minutes.getValue()));
						}
					}
				}).show();
	}

	private void setMinutes(NumberPicker minutes, int hour) {
		int[] range = minuteRange(hour);
		minutes.setMinValue(range[0]);
		minutes.setMaxValue(range[1]);
		minutes.setWrapSelectorWheel(cycleEnabled);
	}
}

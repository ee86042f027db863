/*
 * Date range picker with begin and end fields that reports the range as two dash-formatted
 * strings. initView fills the end field with today and the begin field with seven days earlier.
 * Tapping either field opens a DatePickerDialog seeded from that field's text, and each confirmed
 * pick rewrites the field and notifies the listener. submitSearch sends the current pair
 * unchanged.
 */
package com.wellebex.winner.trade.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.Calendar;
import java.util.Locale;

public class TradeDateSearchView extends AbstractView {

	private TextView beginDateView;
	private TextView endDateView;

	private OnDateRangeChangedListener listener;

	public TradeDateSearchView(Context context) {
		super(context);
	}

	public TradeDateSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		inflate(getContext(), R.layout.trade_date_search_view, this);
		beginDateView = (TextView) findViewById(R.id.begin_date_textview);
		endDateView = (TextView) findViewById(R.id.end_date_textview);
		findViewById(R.id.begin_date).setOnClickListener(clickListener);
		findViewById(R.id.end_date).setOnClickListener(clickListener);
		// Calendar months are zero-based and are passed to formatDateDash that way, matching what
		// onDateSet passes as monthOfYear.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		endDateView.setText(WinnerUtils.formatDateDash(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH)));
		// A lenient Calendar rolls a day below 1 back into the previous month, so 3 March becomes
		// 24 February in a non-leap year.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH )- 7);
		beginDateView.setText(WinnerUtils.formatDateDash(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH)));
	}

	public interface OnDateRangeChangedListener {
		void onDateRangeChanged(String begin, String end);
	}

	@Override
	public void clearFields() {

	}

	/**
	 * Sends the text exactly as shown in both fields; nothing is sent when no listener is set.
	 */
	private void notifyListener() {
		String begin = beginDateView.getText().toString();
		String end = endDateView.getText().toString();
		if (listener != null) {
			listener.onDateRangeChanged(begin, end);
		}
	}

	public void submitSearch() {
		notifyListener();
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.begin_date) {
				showDatePicker(beginDateView);
			} else if (v.getId() == R.id.end_date) {
				showDatePicker(endDateView);
			}
		}
	};

	/**
	 * Only 10-character text is parsed, by fixed positions: characters 0 to 3 as year, 5 to 6 as
	 * month made zero-based, 8 onward as day.
	 */
	private void showDatePicker(final TextView dateView) {
		int year = 0;
		int month = 0;
		int day = 0;
		if (dateView != null) {
			String date = dateView.getText().toString();
			if (date.length() == 10) {
				try {
					year = Integer.parseInt(date.substring(0, 4));
					month = Integer.parseInt(date.substring(5, 7)) - 1;
					day = Integer.parseInt(date.substring(8));
				} catch (Exception e) {
					day = 0;
					year = 0;
				}
			}
		}
		// Year 0 means the text was missing or unparseable, so the picker opens at today's date.
		if (year == 0) {
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				dateView.setText(WinnerUtils.formatDateDash(year, monthOfYear,dayOfMonth));
				notifyListener();
			}
		};

		// Each tap builds a new dialog; the callback captured dateView, so the pick goes to the
		// field that was tapped.
		DatePickerDialog dialog = new DatePickerDialog(getContext(), listener, year, month, day);
		dialog.show();
	}

	/**
	 * Also reattaches the click handlers, so both fields stay tappable after this call.
	 */
	public void setListener(OnDateRangeChangedListener listener) {
		findViewById(R.id.begin_date).setOnClickListener(clickListener);
		findViewById(R.id.end_date).setOnClickListener(clickListener);
		this.listener = listener;
	}
}

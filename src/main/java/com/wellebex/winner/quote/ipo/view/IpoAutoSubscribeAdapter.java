/*
 * Backs a list of auto-subscribe setting rows, reading from the full data list normally and from a
 * separate deleted list in delete mode. Tapping a row records it as selectedPosition and expands
 * only that row. Shared listeners then write checkbox, radio and time-picker edits into the item
 * at selectedPosition. The confirm button passes that item and its index to an
 * IPOAutoSubscribeListener, but only after a validity period has been chosen. setDataList must run
 * before rows are bound in normal mode, because it sizes the expansion flags to the list.
 */
package com.wellebex.winner.quote.ipo.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.timepicker.HourMinutePicker;

import java.util.List;

public class IpoAutoSubscribeAdapter extends BaseAdapter {
	/**
	 * 判断是否展开
	 */
	private boolean[] expanded;

	private List<IPOAutoSubscribeData> dataList;

	private Context context;

	// 选中时，选择了哪
	private int selectedPosition = -1;

	/**
	 * When true, getCount and getSubscribeData read deletedList instead of dataList, and rows show
	 * their delete checkbox instead of the expandable child layout.
	 */
	private boolean deleteMode;
	// 可批量删除
	private List<IPOAutoSubscribeData> deletedList;
	// 确认按钮 监听事件
	private IPOAutoSubscribeListener confirmListener;

	// checkbox监听(设置消息通知，状况更新提醒，新股申购批量删除)
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is the row position set in getView, so any checkbox change also moves
			// selectedPosition to that row. The three checkboxes are told apart by view id: the
			// message and news notices are stored as 1 or 0, and the delete checkbox flags the
			// item through setIsDeleted.
			selectedPosition = (Integer) buttonView.getTag();
			if (buttonView.getId() == R.id.checkbox1) {
				if (isChecked) {
					getSubscribeData(selectedPosition).setMsgNotice(1);
				} else {
					getSubscribeData(selectedPosition).setMsgNotice(0);
				}
			} else if (buttonView.getId() == R.id.checkbox2) {
				if (isChecked) {
					getSubscribeData(selectedPosition).setNewsNotice(1);
				} else {
					getSubscribeData(selectedPosition).setNewsNotice(0);
				}
			} else if (buttonView.getId() == R.id.checkbox) {
				if (isChecked) {
					getSubscribeData(selectedPosition).setIsDeleted(true);
				} else {
					getSubscribeData(selectedPosition).setIsDeleted(false);
				}
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener timeChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 1个月，3个月，6个月，12个月
			if (selectedPosition == -1) {
				return;
			}

			// Reached only once a row has been selected; the four radio ids store a time of 1, 3,
			// 6 or 12, so time_r3 stores 6.
			if (checkedId == R.id.time_r1) {
				getSubscribeData(selectedPosition).setTime(1);
			} else if (checkedId == R.id.time_r2) {
				getSubscribeData(selectedPosition).setTime(3);
			} else if (checkedId == R.id.time_r3) {
				getSubscribeData(selectedPosition).setTime(6);
			} else if (checkedId == R.id.time_r4) {
				getSubscribeData(selectedPosition).setTime(12);
			}

		}
	};

	private View.OnClickListener actionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves both the confirm button and the time text. Confirm first
			// requires a nonzero time, since 0 means no period was chosen, and then hands the
			// selected item and its index to confirmListener.
			if (v.getId() == R.id.btn_ok) {
				if (getSubscribeData(selectedPosition).getTime() == 0) {
					WinnerUtils.showToast("请选择新股申购有效期");
					return;
				}
				if (confirmListener != null) {
					confirmListener.onAutoSubscribe(
							getSubscribeData(selectedPosition),
							selectedPosition);
				}
			} else if (v.getId() == R.id.time_select_tv) {
				showTimePicker((TextView) v);
			}
		}
	};

	private View.OnClickListener rowClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap both selects the row and toggles its expansion, so tapping the row that is
			// already expanded collapses it.
			int position = (Integer) v.getTag();
			selectedPosition = position;
			toggleExpanded(position);
		}
	};

	@Override
	public Object getItem(int position) {
		return getSubscribeData(position);
	}

	public IpoAutoSubscribeAdapter(Context context) {
		this.context = context;
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	public void setDataList(List<IPOAutoSubscribeData> dataList) {
		this.dataList = dataList;
		// Replacing the list clears all expansion state; a null list gives an empty array.
		expanded = new boolean[dataList == null ? 0 : dataList.size()];
	}

	public List<IPOAutoSubscribeData> getDataList() {
		return dataList;
	}

	// expanded 开关选择
	public void toggleExpanded(int i) {
		// With three rows and row 1 expanded, toggleExpanded(1) leaves all flags false and
		// toggleExpanded(2) leaves only index 2 true; notifyDataSetChanged then redraws so getView
		// applies the new states.
		for (int j = 0; j < expanded.length; j++) {
			expanded[j] = (j == i && !expanded[j]);// 只有i选项可能为true
		}
		notifyDataSetChanged();
	}

	public void setDeletedList(List<IPOAutoSubscribeData> deletedList) {
		this.deletedList = deletedList;
	}

	@Override
	public int getCount() {
		// The count follows whichever list is active, and a null list counts as zero rows.
		return deleteMode ? deletedList == null ? 0 : deletedList.size()
				: dataList == null ? 0 : dataList.size();
	}

	public IPOAutoSubscribeData getSubscribeData(int position) {
		// Picks the list by delete mode, so a position always refers to the list currently shown.
		return deleteMode ? deletedList.get(position) : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ipo_auto_subscribe_list_item, null);
		}
		// Row views are recycled, so the tag and listeners are set again on every bind to point at
		// the current position.
		convertView.setOnClickListener(rowClickListener);
		convertView.setTag(position);

		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
		checkbox.setTag(position);
		checkbox.setOnCheckedChangeListener(checkChangeListener);

		TextView text = (TextView) convertView
				.findViewById(R.id.ipo_auto_item_text);
		// Shows the broker name and the fund account, with the first half of the account masked by
		// WinnerUtils.maskFirstHalf.
		text.setText(getSubscribeData(position).getBrokerName() + "   "
				+ WinnerUtils.maskFirstHalf(getSubscribeData(position).getFundAccount()));
		TextView setText = (TextView) convertView
				.findViewById(R.id.ipo_auto_item_set);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);

		if (deleteMode) {
			convertView.findViewById(R.id.child_layout).setVisibility(View.GONE);
			checkbox.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);
		} else {
			// The expanded flags are indexed by the shown position, which matches dataList order.
			convertView.findViewById(R.id.child_layout).setVisibility(
					expanded[position] ? View.VISIBLE : View.GONE);
			checkbox.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			if (expanded[position]) {
				arrow.setImageResource(R.drawable.arrow_gray_up);
			} else {
				arrow.setImageResource(R.drawable.arrow_gray_down);
			}
		}
		RadioGroup group = (RadioGroup) convertView.findViewById(R.id.group);
		group.setOnCheckedChangeListener(timeChangeListener);
		// Only the selected row has its radio group and notice checkboxes reset from its item's
		// stored values.
		if (selectedPosition == position) {
			if (getSubscribeData(position).getTime() == 1) {
				group.check(R.id.time_r1);
			} else if (getSubscribeData(position).getTime() == 3) {
				group.check(R.id.time_r2);
			} else if (getSubscribeData(position).getTime() == 6) {
				group.check(R.id.time_r3);
			} else if (getSubscribeData(position).getTime() == 12) {
				group.check(R.id.time_r4);
			}
		}

		CheckBox notice1 = (CheckBox) convertView.findViewById(R.id.checkbox1);
		// Tags are set before setChecked, so any callback from a listener already attached to a
		// recycled view resolves to this row and writes the same value back.
		notice1.setTag(position);
		CheckBox notice2 = (CheckBox) convertView.findViewById(R.id.checkbox2);
		notice2.setTag(position);
		if (selectedPosition == position) {
			boolean msgChecked = getSubscribeData(position).getMsgNotice() == 1;
			boolean newsChecked = getSubscribeData(position).getNewsNotice() == 1;

			notice1.setChecked(msgChecked);

			notice2.setChecked(newsChecked);
		}
		notice1.setOnCheckedChangeListener(checkChangeListener);
		notice2.setOnCheckedChangeListener(checkChangeListener);

		Button btn_ok = (Button) convertView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(actionClickListener);

		TextView timeTextView = (TextView) convertView
				.findViewById(R.id.time_select_tv);
		timeTextView.setText(getSubscribeData(position).getEntrustTime());
		timeTextView.setOnClickListener(actionClickListener);

		// isSeted drives both the status label and its selected state.
		if (getSubscribeData(position).isSeted()) {
			setText.setText("已设置");
			setText.setSelected(true);
		} else {
			setText.setText("未设置");
			setText.setSelected(false);
		}
		return convertView;
	}

	public void setConfirmListener(
			IPOAutoSubscribeListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	private void showTimePicker(final TextView tv) {
		// The picker defaults to 09:30. A current text of exactly five characters, such as
		// "10:45", is parsed as hour 10 and minute 45, and any parse failure falls back to the
		// default.
		int hour = 9;
		int min = 30;
		if (tv != null) {
			String time = tv.getText().toString();
			if (time.length() == 5) {
				try {
					hour = Integer.parseInt(time.substring(0, 2));
					min = Integer.parseInt(time.substring(3, 5));
				} catch (Exception e) {
					hour = 9;
					min = 30;
				}
			}

		}
		// The context is cast to Activity. Picking is limited to 09:30 through 14:59, with cycling
		// disabled.
		HourMinutePicker timePicker = new HourMinutePicker((Activity) context, 3);
		timePicker.setSelectedTime(hour, min);
		timePicker.setStartTime(9, 30);
		timePicker.setEndTime(14, 59);
		timePicker.setCycleEnabled(false);
		timePicker.setCancelable(false);
		timePicker.setOnTimePickListener(new HourMinutePicker.OnTimePickListener() {

			@Override
			public void onTimePicked(String h, String m) {
				// The time is joined as h:m, stored on the item at selectedPosition and shown in
				// the tapped text view.
				String selectedTime = h + ":" + m;
				getSubscribeData(selectedPosition).setEntrustTime(selectedTime);
				tv.setText(selectedTime);
			}
		});
		timePicker.show();
	}
}

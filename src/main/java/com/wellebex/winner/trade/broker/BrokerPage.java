/*
 * Shows a broker picker as a tab page. In alphabetical mode it offers a letter-sectioned list with
 * a search box and a letter index bar; otherwise it shows a flat list with neither. setBrokers,
 * setAlphabetical and setKeyBoard must be called before onActivated, which inflates the layout and
 * reads them once through setupList. In sectioned mode, typing swaps in a filtered
 * BrokerListAdapter, clearing the text swaps the sections back, and tapping a letter clears any
 * search and jumps to that section. Each pick from a section child or a flat-list group ends in
 * onBrokerSelected, which forwards it to the select listener.
 */
package com.wellebex.winner.trade.broker;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.SimpleTextWatcher;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrokerPage extends TabPage {

	private LinearLayout letterBar;
	private ExpandableListView brokerListView;
	private EditText searchInput;
	private ImageView clearButton;
	private View inputRow;

	private List<Broker> brokers;
	private BrokerExpandableAdapter brokerAdapter;
	private BrokerListAdapter searchAdapter;
	private MySoftKeyBoard keyBoard;
	private boolean alphabetical = false;

	private BrokerSelectListener selectListener;

	public BrokerPage(Context context) {
		super(context);
	}

	@Override
	public void onActivated() {
		
		inflate(getContext(), R.layout.broker_select_page, this);

		inputRow = findViewById(R.id.broker_select__input_row);

		searchInput = (EditText) findViewById(R.id.broker_select_et);
		brokerListView = (ExpandableListView) findViewById(R.id.broker_select_list);
		letterBar = (LinearLayout) findViewById(R.id.broker_select_letters);
		clearButton = (ImageView) findViewById(R.id.broker_select_clear);
		clearButton.setVisibility(GONE);
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchInput.getText().clear();
			}
		});

		setupList();

		if (keyBoard != null) {
			// The keyboard is bound only if setKeyBoard ran before activation; a later call just
			// stores it.
			keyBoard.bindEditText(searchInput);
		}

		searchInput.addTextChangedListener(textWatcher);
		brokerListView.setOnGroupClickListener(groupClickListener);
		brokerListView.setOnChildClickListener(childClickListener);
		
	}

	@Override
	protected void restoreFocus() {
		super.restoreFocus();

		// Redraws the current adapter's rows whenever the page regains focus.
		refreshList();
	}

	private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {

		@Override
		public void onTextChanged(String text) {

			if (brokers == null)
				return;

			if (TextUtils.isEmpty(text)) {
				clearButton.setVisibility(GONE);
				// Clearing the search adapter tells the group click listener that the sectioned
				// list is back.
				searchAdapter = null;
				brokerListView.setAdapter(brokerAdapter);
				expandAllGroups();
			} else {
				clearButton.setVisibility(VISIBLE);
				List<Broker> matchedBrokers = new ArrayList<Broker>();
				for (Broker broker : brokers) {
					if (broker.getPinyin().indexOf(
							text.toUpperCase(Locale.CHINESE)) != -1) {
						matchedBrokers.add(broker);
					}
				}

				if (searchAdapter == null) {
					searchAdapter = new BrokerListAdapter(getContext());
				}

				searchAdapter.setBrokers(matchedBrokers);

				// While results are already shown, the same adapter is refreshed in place;
				// setAdapter is needed only when switching from the sectioned list.
				if (brokerListView.getExpandableListAdapter() == searchAdapter) {
					searchAdapter.notifyDataSetChanged();
				} else {
					brokerListView.setAdapter(searchAdapter);
				}
			}
		}
	};

	private OnClickListener letterClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (brokerListView.getExpandableListAdapter() != brokerAdapter) {
				// The watcher is switched off around the reset, which restores the sectioned list
				// directly, and is then turned back on.
				textWatcher.setEnabled(false);
				searchInput.setText("");
				searchAdapter = null;
				brokerListView.setAdapter(brokerAdapter);
				expandAllGroups();
				textWatcher.setEnabled(true);
			}

			String letter = ((TextView) v).getText().toString();
			int group = brokerAdapter.indexOfLetter(letter);
			if (group != -1) {
				// Moves the list's selection to the tapped letter's section header.
				brokerListView.setSelectedGroup(group);
			}
		}
	};

	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {

			// Search and flat-list rows are groups that each hold one Broker, so a group tap is a
			// pick, and it is consumed so nothing expands.
			if (searchAdapter != null) {
				Broker broker = (Broker) searchAdapter.getGroup(groupPosition);
				onBrokerSelected(broker);
				return true;
			} else {
				// On the sectioned list a header tap is consumed, which keeps sections from
				// collapsing; other adapters get the default handling.
				return parent.getExpandableListAdapter() == brokerAdapter;
			}
		}
	};

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			// Child positions are resolved against the sectioned adapter.
			Broker broker = (Broker) brokerAdapter.getChild(groupPosition,
					childPosition);

			onBrokerSelected(broker);
			// Returning false leaves the click to the list's default handling.
			return false;
		}
	};

	private void setupList() {

		if (alphabetical) {
			brokerAdapter = new BrokerExpandableAdapter(getContext());
			brokerAdapter.setBrokers(brokers);
			searchAdapter = null;
			brokerListView.setAdapter(brokerAdapter);
			expandAllGroups();
			inputRow.setVisibility(VISIBLE);
			letterBar.setVisibility(VISIBLE);
		} else {
			searchAdapter = new BrokerListAdapter(getContext());
			searchAdapter.setBrokers(brokers);
			brokerAdapter = null;
			brokerListView.setAdapter(searchAdapter);
			inputRow.setVisibility(GONE);
			letterBar.setVisibility(GONE);
		}

		// One 20dp label per section key is rebuilt here, and only in sectioned mode; each label's
		// text is the key that indexOfLetter later looks up.
		letterBar.removeAllViews();
		if (brokerAdapter != null) {
			String[] letters = brokerAdapter.getLetters();
			if (letters != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, WinnerUtils.dpToPx(20));
				for (String letter : letters) {
					TextView tv = new TextView(getContext());
					tv.setLayoutParams(params);
					tv.setText(letter);
					tv.setOnClickListener(letterClickListener);
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							WinnerUtils.getDimension(R.dimen.text_size_28));
					tv.setTextColor(getResources()
							.getColor(R.color.main_color));
					letterBar.addView(tv);
				}
			}
		}
	}

	private void expandAllGroups() {
		// There is nothing to expand in flat mode, where the sectioned adapter is null.
		if (brokerAdapter == null)
			return;

		int count = brokerAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			brokerListView.expandGroup(i);
		}
	}

	private void onBrokerSelected(Broker broker) {

		if (selectListener != null) {
			selectListener.onBrokerSelected(broker);
		}
	}

	public void setBrokers(List<Broker> brokers) {
		this.brokers = brokers;
	}

	public void setAlphabetical(boolean alphabetical) {
		this.alphabetical = alphabetical;
	}

	/**
	 * Needs onActivated to have run, and the current adapter must be a BaseExpandableListAdapter
	 * for the cast.
	 */
	public void refreshList() {
		((BaseExpandableListAdapter) brokerListView.getExpandableListAdapter())
				.notifyDataSetChanged();
	}

	public void setKeyBoard(MySoftKeyBoard keyBoard) {
		this.keyBoard = keyBoard;
	}

	public void setSelectListener(BrokerSelectListener selectListener) {
		this.selectListener = selectListener;
	}

}

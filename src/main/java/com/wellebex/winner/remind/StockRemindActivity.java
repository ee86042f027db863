/*
 * Provides a screen for setting price alerts on one stock and for listing the user's saved alerts,
 * with a ViewFlipper switched by header tab "1" (the form under a quote header) and tab "2" (the
 * alert list). Every request goes through ConnectionManager2 with the same HsHandler, which
 * branches on the reply's function id: 818561 is the alert query, 818560 the result of an add,
 * modify or delete, and 1039 a quote snapshot. The latest query reply is kept in mQueryDatas, and
 * the list menu, the submit check for an existing alert and the form prefill all read it. A small
 * popup above the up or down price field shows how far the typed price sits from the previous
 * close, in percent. Text watchers, focus changes and quote updates all refresh that popup.
 */
package com.wellebex.winner.remind;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.callback.TextUpdateListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.packet.alert.AlertQueryPacket;
import com.wellebex.winner.packet.alert.AlertSetPacket;
import com.wellebex.winner.quote.AbstractStockActivity;
import com.wellebex.winner.tools.DecimalInputWatcher;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.views.MySoftKeyBoard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockRemindActivity extends AbstractStockActivity {

	private ViewFlipper mViewFlipper;
	private TextView mStockNameView;
	private TextView mNewPriceView;
	private TextView mRiseView;

	private EditText mRiseUpBreakView;
	private EditText mRiseDownBreakView;
	private EditText mRisePercentBreakView;

	private CheckBox mRiseUpBreakOpenBox;
	private CheckBox mRiseDownBreakOpenBox;
	private CheckBox mRisePercentBreakOpenBox;

	private TitleListAdapter mAdapter;
	private AlertQueryPacket mQueryDatas;
	private List<TextWithIcon> menus;


	/**
	 * Each watcher forwards its field's text to a TextUpdateListener set in onWellebexCreate.
	 * setActionRemindInfo detaches them while it fills the fields from code.
	 */
	private DecimalInputWatcher mUpWachter = new DecimalInputWatcher(5, -1);
	private DecimalInputWatcher mDownWachter = new DecimalInputWatcher(5, -1);
	private DecimalInputWatcher mPercentWachter = new DecimalInputWatcher(4, -1);

	/**
	 * Shared by both price fields; mPopupTextView's tag records which field it currently belongs
	 * to.
	 */
	private PopupWindow mPopupWindow;
	private TextView mPopupTextView;

	/**
	 * Attached only to the three input fields. Focusing a field ticks its enable box, and leaving
	 * an empty field unticks it.
	 */
	private View.OnFocusChangeListener focuslistener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			CheckBox box = null;
			if (v.getId() == R.id.rise_up_break)
				box = mRiseUpBreakOpenBox;
			else if (v.getId() == R.id.rise_down_break)
				box = mRiseDownBreakOpenBox;
			else if (v.getId() == R.id.rise_percent_break)
				box = mRisePercentBreakOpenBox;

			String string = ((EditText) v).getText().toString();

			if (hasFocus) {
				box.setChecked(true);
				// The percent field never gets the popup, because the popup compares an absolute
				// price with the previous close.
				if(v.getId() != R.id.rise_percent_break && !TextUtils.isEmpty(string)){
					showPopup(v);
					setPopupText(string);
				}

			} else {
				// Losing focus always hides the popup. An empty field also clears its box, so
				// submit will not demand a value for it.
				if (TextUtils.isEmpty(string)) {
					box.setChecked(false);
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.dismiss();
				}
			}
		}
	};

	/**
	 * Shows the popup on the first non-empty text if it is hidden, then refreshes it. Empty text,
	 * such as after a form reset, never opens it.
	 */
	private TextUpdateListener upTextSizeListener = new TextUpdateListener() {

		@Override
		public void onTextSubmitted(CharSequence text) {
			if (!mPopupWindow.isShowing() && text.length() > 0) {
				showPopup(mRiseUpBreakView);
			}

			setPopupText(text.toString());
		}
	};

	private TextUpdateListener downTextSizeListener = new TextUpdateListener() {

		@Override
		public void onTextSubmitted(CharSequence text) {
			if (!mPopupWindow.isShowing() && text.length() > 0) {
				showPopup(mRiseDownBreakView);
			}

			setPopupText(text.toString());
		}
	};

	/**
	 * Only refreshes the popup and never opens it.
	 */
	private TextUpdateListener percentTextSizeListener = new TextUpdateListener() {

		@Override
		public void onTextSubmitted(CharSequence text) {
			setPopupText(text.toString());
		}
	};
	/**
	 * Receives every reply sent by this screen and branches on the function id. UI work is posted
	 * with runOnUiThread.
	 */
	private HsHandler handler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			ResponseMessage responseMessage = (ResponseMessage) (msg.obj);
			// Query reply: builds one list row per alert, in reply order, so a list position is
			// also a row index into the packet.
			if (responseMessage.getFunctionId() == 818561) {
				byte[] data = responseMessage.getMessageBody();
				AlertQueryPacket reply = new AlertQueryPacket(data);
				int findedPosition = -1;
				int colorUp = getResources().getColor(R.color.stock_up_color);
				int colorDown = getResources().getColor(R.color.stock_down_color);
				int colorStop = getResources().getColor(R.color.stock_stop_color);
				List<TitleListItem> items = new ArrayList<TitleListItem>();

				reply.beforeFirst();
				for (int i = 0; i < reply.getRowCount(); i++) {
					reply.setIndex(i);
					TitleListItem item = new TitleListItem();

					String stockName = reply.getStockName();
					item.setColumn1(new TitleSortInfo(stockName));

					String useup = reply.getUseUpPrice();
					// A flag of "1" shows the stored price in the up colour, for example "12.50".
					// Any other flag shows "--" in the stop colour.
					String up = useup.equals("1") ? reply.getUpPrice() : "--";
					TitleSortInfo info = new TitleSortInfo(up);
					info.setSelectedIndex(useup.equals("1") ? colorUp : colorStop);
					item.setColumn3(info);

					String useDown = reply.getUseDownPrice();
					String down = useDown.equals("1") ? reply.getDownPrice() : "--";
					info = new TitleSortInfo(down);
					info.setSelectedIndex(useDown.equals("1") ? colorDown : colorStop);
					item.setColumn5(info);

					String useRange = reply.getUseRanges();
					String range = useRange.equals("1") ? reply.getRanges() : "--";
					item.setColumn7(new TitleSortInfo(range));
					item.setMenus(menus);
					items.add(item);
					
					// Matches the current stock by both code and market type so the form can be
					// prefilled. If no row matches, the result stays -1, and if several match, the
					// last one wins.
					if(mStock != null && mStock.getCode().equals(reply.getStockCode()) && String.valueOf(mStock.getCodeType()).equals(reply.getMarketType()))
						findedPosition = i;
					
				}

				mAdapter.setItems(items);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});

				// Must be stored before setActionRemindInfo, which reads the row at findedPosition
				// from mQueryDatas.
				mQueryDatas = reply;
				setActionRemindInfo(findedPosition);
			} else if (responseMessage.getFunctionId() == 818560) {

				// Set reply: an empty error_no or "0" counts as success. Any other value shows the
				// server's error text and leaves the form as it is.
				byte[] data = responseMessage.getMessageBody();
				AlertSetPacket reply = new AlertSetPacket(data);

				String error = reply.getString("error_no");
				if (!TextUtils.isEmpty(error) && !error.equals("0")) {
					WinnerUtils.showToast(reply.getErrorInfo());
				} else {
					WinnerUtils.showToast("提醒设置成功");

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mPopupWindow.dismiss();
							mSoftKeyBoardForEditText.hide();
							loadReminds();

							// After a save, all boxes are ticked again, the fields are cleared,
							// the list is reloaded and the view switches to the list tab.
							mRiseUpBreakOpenBox.setChecked(true);
							mRiseDownBreakOpenBox.setChecked(true);
							mRisePercentBreakOpenBox.setChecked(true);
							mRiseUpBreakView.setText("");
							mRiseDownBreakView.setText("");
							mRisePercentBreakView.setText("");
							mHeaderView.selectTab("2");
						}
					});
				}
			} else if (responseMessage.getFunctionId() == 1039) {
				// Snapshot reply, requested by the edit menu. It refreshes name, previous close
				// and last price, then recomputes the popup for the field in its tag, because the
				// previous close may have changed.
				byte[] data = responseMessage.getMessageBody();
				StockQuote stockQuote = new StockQuote(data);
				if (stockQuote.select(mStock.getCodeInfo())) {
					mStock.setStockName(stockQuote.getStockName());
					mStock.setPrevClosePrice(stockQuote.getPrevClose());
					mStock.setNewPrice(stockQuote.getLastPrice());
					setStockInfo();

					EditText editText = (EditText) mPopupTextView.getTag();
					if (editText != null) {
						setPopupText(editText.getText().toString());
					}

				}
			}
		}

		@Override
		public void onRequestEnd() {

		}
	};

	/**
	 * Row menu: position 0 edits the row (loads it into the form) and position 1 deletes it.
	 */
	private TitleListListener menulistener = new TitleListListener() {

		@Override
		public void onRowAction(TitleListAdapter adapter, TextWithIcon menuInfo, int position, int menuPosition) {
			if (mQueryDatas != null) {
				// Moves the packet cursor to the tapped row; this works because rows were added in
				// packet order.
				mQueryDatas.setIndex(position);
				if (menuPosition == 0) {
					// A market type that does not parse becomes 0.
					mStock = new Stock(new CodeInfo(mQueryDatas.getStockCode(), WinnerUtils.parseIntOrDefault(mQueryDatas.getMarketType(), 0)));
					mStock.setStockName(mQueryDatas.getStockName());
					mHeaderView.selectTab("1");
					setActionRemindInfo(position);
					
					// Requests a fresh quote for the chosen stock, since the query row holds no
					// prices; the reply arrives in the 1039 branch.
					StockQuote req = new StockQuote();
					req.setCodes(Arrays.asList(mStock.getCodeInfo()));
					byte[] header = {(byte) 0x02,(byte) 0x31,(byte) 0x01};
					req.appendBytes(header );
					ConnectionManager2.getInstance().sendBusiness(req, handler);
					AutoPushManager.pushAll();
				} else if (menuPosition == 1) {
					// Delete resends the row's own flags and values with action "d".
					setRemind(mQueryDatas.getStockCode(), mQueryDatas.getMarketType(), mQueryDatas.getStockName(), "d",
							mQueryDatas.getUseUpPrice(), mQueryDatas.getUpPrice(), mQueryDatas.getUseDownPrice(), mQueryDatas.getDownPrice(), mQueryDatas.getUseRanges(),
							mQueryDatas.getRanges());
				}
			}
		}

		@Override
		public void onTitleClick(int column) {

		}
	};

	/**
	 * Submit sends "a" (add) unless the current stock already has an alert in mQueryDatas, in
	 * which case it sends "m" (modify).
	 */
	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mPopupWindow.dismiss();

			String action = "a";
			if (mQueryDatas != null) {
				mQueryDatas.beforeFirst();
				// Scans from the first row and stops at the first row whose code and market type
				// both match.
				while (mQueryDatas.nextRow()) {
					if (mStock.getCode().equals(mQueryDatas.getStockCode())
							&& String.valueOf(mStock.getCodeType()).equals(mQueryDatas.getMarketType())) {
						action = "m";
						break;
					}
				}
			}

			// Checks run in order up, down, percent. The first failure shows a toast and returns
			// without sending anything.
			boolean upChecked = mRiseUpBreakOpenBox.isChecked();
			String upRate = "";
			if (upChecked) {
				upRate = mRiseUpBreakView.getText().toString();
				if (TextUtils.isEmpty(upRate)) {
					WinnerUtils.showToast("涨到价格输入为空, 若不需要请关闭");
					return;
				}

				// The up price must be strictly above the last price. With a last price of 10.00,
				// 10.00 is rejected and 10.01 passes. Text that does not parse becomes 0 and is
				// always rejected.
				if (mStock.getNewPrice() >= WinnerUtils.parseFloatOrDefault(upRate, 0f)) {
					WinnerUtils.showToast("涨到价格必须大于当期最新价");
					return;
				}
			}

			boolean downChecked = mRiseDownBreakOpenBox.isChecked();
			String downRate = "";
			if (downChecked) {
				downRate = mRiseDownBreakView.getText().toString();
				// The down price must be non-empty, non-zero and strictly below the last price.
				// With 10.00, 9.99 passes and 10.00 is rejected. Text that does not parse counts
				// as 0 and is refused.
				nicelock: {
					if (TextUtils.isEmpty(downRate)) {
						WinnerUtils.showToast("跌到价格输入为空, 若不需要请关闭");
						return;
					} else {
						if (WinnerUtils.parseFloatOrDefault(downRate, 0f) == 0f) {
							WinnerUtils.showToast("下跌价不能填0");
							return;
						} else {
							if (mStock.getNewPrice() <= WinnerUtils.parseFloatOrDefault(downRate, 0f)) {
								WinnerUtils.showToast("跌到价格必须小于当期最新价");
								return;
							} else
								break nicelock;
						}
					}
				}
			}
			
			boolean percentChecked = mRisePercentBreakOpenBox.isChecked();
			String percentRate = "";
			if (percentChecked) {
				percentRate = mRisePercentBreakView.getText().toString();
				if (TextUtils.isEmpty(percentRate)) {
					WinnerUtils.showToast("日涨跌幅输入为空, 若不需要请关闭");
					return;
				}
				// Accepts values whose absolute value is below 10: -9.99 passes, while 10 and -10
				// fail.
				if (Math.abs(WinnerUtils.parseFloatOrDefault(percentRate, 0.0f)) >= 10.0f) {
					WinnerUtils.showToast("日涨跌幅超过限制");
					return;
				}
			}

			// An unticked condition is sent as flag "0" with an empty value.
			setRemind(mStock.getCode(), String.valueOf(mStock.getCodeType()), mStock.getStockName(), action, upChecked ? "1" : "0", upRate, downChecked ? "1" : "0", downRate,
					percentChecked ? "1" : "0", percentRate);
		}
	};

	/**
	 * mStock must already be set when this runs, since its name is read below before any reply
	 * arrives.
	 */
	@Override
	public void onWellebexCreate(Bundle bundle) {
		super.onWellebexCreate(bundle);
		setContentView(R.layout.stock_remind_activity);
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);

		mStockNameView = (TextView) findViewById(R.id.stock_name);
		mNewPriceView = (TextView) findViewById(R.id.new_price);
		mRiseView = (TextView) findViewById(R.id.rise_percent);

		mRiseUpBreakView = (EditText) findViewById(R.id.rise_up_break);
		mRiseDownBreakView = (EditText) findViewById(R.id.rise_down_break);
		mRisePercentBreakView = (EditText) findViewById(R.id.rise_percent_break);

		mRiseUpBreakOpenBox = (CheckBox) findViewById(R.id.rise_up_open);
		mRiseDownBreakOpenBox = (CheckBox) findViewById(R.id.rise_down_open);
		mRisePercentBreakOpenBox = (CheckBox) findViewById(R.id.rise_percent_open);

		View view = findViewById(R.id.submit_ok_button);
		view.setOnClickListener(clicklistener);

		TitleListView listview = (TitleListView) findViewById(R.id.stock_my_remind);
		mStockNameView.setText(mStock.getStockName());

		// 菜单
		menus = new ArrayList<TextWithIcon>(3);
		menus.add(new TextWithIcon("修改", getResources().getDrawable(R.drawable.t_list_menu_edit)));
		menus.add(new TextWithIcon("删除", getResources().getDrawable(R.drawable.t_list_menu_withdraw)));
		ListItemTexts itemTexts = new ListItemTexts("名称", null, "涨价提醒", null, "跌价提醒", null, "日涨跌幅");
		mAdapter = new TitleListAdapter(this);
		mAdapter.setColumnHeader(itemTexts);
		mAdapter.setListener(menulistener);
		listview.bindAdapter(mAdapter);

		// One custom keyboard serves all three fields.
		mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		mSoftKeyBoardForEditText.bindEditText(mRiseUpBreakView);
		mSoftKeyBoardForEditText.bindEditText(mRiseDownBreakView);
		mSoftKeyBoardForEditText.bindEditText(mRisePercentBreakView);

		mRiseUpBreakView.setOnFocusChangeListener(focuslistener);
		mRiseDownBreakView.setOnFocusChangeListener(focuslistener);
		mRisePercentBreakView.setOnFocusChangeListener(focuslistener);

		View popupRootView = LayoutInflater.from(this).inflate(R.layout.remind_popup_view, null);
		mPopupTextView = (TextView) popupRootView.findViewById(R.id.remind_popup_textview);

		// Focus and touch are turned off so the popup never takes input away from the field under
		// it.
		mPopupWindow = new PopupWindow(popupRootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(false);
		mPopupWindow.setTouchable(false);
		mPopupWindow.setOutsideTouchable(false);

		// Wired last, because the listeners call showPopup and setPopupText, which need
		// mPopupWindow.
		mUpWachter.setTextListener(upTextSizeListener);
		mDownWachter.setTextListener(downTextSizeListener);
		mPercentWachter.setTextListener(percentTextSizeListener);

		mRiseUpBreakView.addTextChangedListener(mUpWachter);
		mRiseDownBreakView.addTextChangedListener(mDownWachter);
		mRisePercentBreakView.addTextChangedListener(mPercentWachter);
	}

	/**
	 * Does nothing unless the form tab is selected.
	 */
	private void showPopup(View view) {
		// The popup is shown only when the selected header type is "1".
		if (mHeaderView.getSelectedTabId().equals("1")) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			if (!mPopupWindow.isShowing())
				mPopupWindow.showAtLocation(view, Gravity.TOP, location[0], location[1] - view.getHeight() + 10);

			// The tag lets later quote updates recompute the text for this field.
			mPopupTextView.setTag(view);
		}
	}

	/**
	 * Changes the text only while the popup is showing. A missing stock, empty text or a zero
	 * previous close, which would divide by zero, gives an empty text.
	 */
	private void setPopupText(String text) {
		if (mPopupWindow.isShowing()) {
			if (!TextUtils.isEmpty(text) && mStock != null && mStock.getPrevClosePrice() != 0f) {
				float value = WinnerUtils.parseFloatOrDefault(text, -1f);
				if (value == -1f) {
					mPopupTextView.setText("");
				} else {
					// Previous close 10.00 and text "11" give (11 - 10) / 10 * 100 = "10.00%". The
					// parse default of -1 marks unparseable text, so typing exactly -1 also clears
					// it.
					String string = String.format("%.2f%%", (value - mStock.getPrevClosePrice()) / mStock.getPrevClosePrice()*100f);
					mPopupTextView.setText(string);
				}
			} else {
				mPopupTextView.setText("");
			}
		}
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();

		// These tab ids "1" and "2" are the ones tested in showPopup and onHeaderClick.
		mHeaderView.setTabs(new TypeName[] { new TypeName("1", "提醒设置"), new TypeName("2", "我的提醒") });
	}

	@Override
	public void onHeaderClick(String str) {
		// Child 0 is taken to be the form and the last child the list. The form subscribes to
		// quote pushes and the list unsubscribes. A tap on the tab already shown goes to the
		// superclass.
		if (str.equals("1") && mViewFlipper.getDisplayedChild() != 0) {
			mViewFlipper.showPrevious();
			AutoPushManager.register(this);
		} else if (str.equals("2") && mViewFlipper.getDisplayedChild() != mViewFlipper.getChildCount() - 1) {
			mViewFlipper.showNext();
			AutoPushManager.removeSubscriber(this);
		} else
			super.onHeaderClick(str);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the header and reloads the alert list on every resume.
		setStockInfo();
		loadReminds();
	}


	/**
	 * Asks for up to 1000 alerts from offset 0 for the user's hs_openid; the reply is handled as
	 * 818561.
	 */
	private void loadReminds() {
		AlertQueryPacket packet = new AlertQueryPacket();
		packet.setUserid(user.getString("hs_openid"));
		packet.setStart("0");
		packet.setLimit("1000");
		ConnectionManager2.getInstance().sendRequest(packet, handler);
	}

	/**
	 * Applies a push only when it matches the current stock. Only the last price changes, and the
	 * previous close is kept from the snapshot.
	 */
	@Override
	public void ReceiveAuto(PushQuote pushQuote) {
		if (mStock != null) {
			if (pushQuote.loadCode(mStock.getCodeInfo())) {
				mStock.setNewPrice(pushQuote.getLastPrice());
				setStockInfo();
			}
		}
	}

	/**
	 * Posted to the UI thread because it is called from the reply handler and from push callbacks.
	 */
	private void setStockInfo() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mStockNameView.setText(mStock.getStockName());
				int color = QuoteColors.getRateColor(mStock.getNewPrice(), mStock.getPrevClosePrice());
				mNewPriceView.setText(mStock.getNewPriceStr());
				mNewPriceView.setTextColor(color);

				mRiseView.setText(mStock.getAnyPersent());
				mRiseView.setTextColor(color);
			}
		});
	}

	/**
	 * Does nothing for -1 or before any query reply. Otherwise it fills the form from the packet
	 * row and places each cursor at the end of its text.
	 */
	private void setActionRemindInfo(int position) {
		if (position != -1 && mQueryDatas != null) {
			mQueryDatas.setIndex(position);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Watchers are detached during the programmatic fill so it neither opens nor
					// refreshes the popup.
					mRiseUpBreakView.removeTextChangedListener(mUpWachter);
					mRiseDownBreakView.removeTextChangedListener(mDownWachter);
					mRisePercentBreakView.removeTextChangedListener(mPercentWachter);
					
					mRiseUpBreakOpenBox.setChecked(mQueryDatas.getUseUpPrice().equals("1"));
					mRiseDownBreakOpenBox.setChecked(mQueryDatas.getUseDownPrice().equals("1"));
					mRisePercentBreakOpenBox.setChecked(mQueryDatas.getUseRanges().equals("1"));

					mRiseUpBreakView.setText(mQueryDatas.getUpPrice());
					mRiseUpBreakView.setSelection(mQueryDatas.getUpPrice().length());

					mRiseDownBreakView.setText(mQueryDatas.getDownPrice());
					mRiseDownBreakView.setSelection(mQueryDatas.getDownPrice().length());

					mRisePercentBreakView.setText(mQueryDatas.getRanges());
					mRisePercentBreakView.setSelection(mQueryDatas.getRanges().length());
					
					mRiseUpBreakView.addTextChangedListener(mUpWachter);
					mRiseDownBreakView.addTextChangedListener(mDownWachter);
					mRisePercentBreakView.addTextChangedListener(mPercentWachter);
				}
			});

		}
	}

	/**
	 * Builds one alert request: action "a", "m" or "d", flags "1" or "0", with values as strings,
	 * sent on the JPush channel; the reply returns as 818560.
	 */
	private void setRemind(String stockCode, String stockType, String stockName, String action, String useUp, String upPrice, String useDown, String downPrice, String useRanges,
			String ranges) {
		AlertSetPacket packet = new AlertSetPacket();
		packet.setUserid(user.getString("hs_openid"));
		packet.setAction(action);
		packet.setStockCode(stockCode);
		packet.setMarketType(stockType);
		packet.setStockName(stockName);
		packet.setAlertChannel("JPush");
		packet.setUseUpPrice(useUp);
		packet.setUpPrice(upPrice);
		packet.setUseDownPrice(useDown);
		packet.setDownPrice(downPrice);
		packet.setUseRanges(useRanges);
		packet.setRanges(ranges);

		ConnectionManager2.getInstance().sendRequest(packet, handler);
	}
}

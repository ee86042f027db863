/*
 * Runs a rise-or-fall guess that the user backs with integral points. onResume asks for the user's
 * points balance and the first ten history records, then onRefresh asks for the current quiz and
 * the user's own bet on it. All requests share httplistener, which branches on the response code
 * set through setIntOption and posts its UI changes with runOnUiThread. Two ClipPanel objects work
 * as a mutually exclusive rise/fall toggle. clip() checks the choice and the amount, then sends
 * AddQuiz; a successful reply refreshes the quiz data, reloads the balance and opens the records
 * page.
 */
package com.wellebex.winner.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.quiz.AddQuiz;
import com.wellebex.winner.packet.web.quiz.GetClientInfo;
import com.wellebex.winner.packet.web.quiz.GetCurrClientQuizInfo;
import com.wellebex.winner.packet.web.quiz.GetCurrQuizInfo;
import com.wellebex.winner.packet.web.quiz.GetHisQuizInfo;
import com.wellebex.winner.tools.DecimalInputWatcher;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayDapanActivity extends AbstractActivity {

	private TextView mIntegralCountView;
	private TextView mDateView;
	/**
	 * Clicks and the code-20 branch keep at most one of these two panels checked, and clip() reads
	 * their checked flags to pick the guess type.
	 */
	private ClipPanel mRiseClipView;
	private ClipPanel mFellClipView;
	private TextView mRiseView;
	private TextView mFellView;
	private ProgressBar mProgressBar;
	private TextView mPeopleView;
	private EditText mClipView;
	private TextView mClipOddsView;
	private TextView mIntegralView;
	private Button mOkButton;
	private ListView mListView;

	/**
	 * Stays null until a code-10 response succeeds; clip() refuses to bet while it is null. It
	 * holds the raw server date, which AddQuiz sends back unchanged.
	 */
	private String mGuessDate;
	private BaseListAdapter mRecordAdapter;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.play_dapan_activity);
		mIntegralCountView = (TextView) findViewById(R.id.play_integral_count);
		mDateView = (TextView) findViewById(R.id.play_dapan_date);

		mRiseClipView = new ClipPanel();
		mRiseClipView.container = findViewById(R.id.play_dapan_rise_view);
		mRiseClipView.yaView = (TextView) findViewById(R.id.play_dapan_rise_ya);
		mRiseClipView.zhangView = (TextView) findViewById(R.id.play_dapan_rise_zhang);
		mRiseClipView.splitView = findViewById(R.id.play_dapan_rise_split);
		mRiseClipView.beilvView = (TextView) findViewById(R.id.play_dapan_rise_beilv);
		mRiseClipView.oddsView = (TextView) findViewById(R.id.play_dapan_rise_odds);
		mRiseClipView.stateResIds = new int[]{R.drawable.play_dapan_up, R.drawable.play_dapan_up_checked, R.color.colorfull_bg_textcolor, R.color.stock_up_color};
		
		mFellClipView = new ClipPanel();
		mFellClipView.container = findViewById(R.id.play_dapan_fell_view);
		mFellClipView.yaView = (TextView) findViewById(R.id.play_dapan_fell_ya);
		mFellClipView.zhangView = (TextView) findViewById(R.id.play_dapan_fell_die);
		mFellClipView.splitView = findViewById(R.id.play_dapan_fell_split);
		mFellClipView.beilvView = (TextView) findViewById(R.id.play_dapan_fell_beilv);
		mFellClipView.oddsView = (TextView) findViewById(R.id.play_dapan_fell_odds);
		mFellClipView.stateResIds = new int[]{R.drawable.play_dapan_down, R.drawable.play_dapan_down_checked, R.color.colorfull_bg_textcolor, R.color.green_light};
		
		mProgressBar = (ProgressBar) findViewById(R.id.play_dapan_progress);
		mRiseView = (TextView) findViewById(R.id.play_dapan_rise);
		mFellView = (TextView) findViewById(R.id.play_dapan_fell);
		mClipView = (EditText) findViewById(R.id.play_dapan_chip);
		mPeopleView = (TextView) findViewById(R.id.play_dapan_people);
		mIntegralView = (TextView) findViewById(R.id.play_dapan_integral);
		mClipOddsView = (TextView) findViewById(R.id.play_dapan_odds);
		mOkButton = (Button) findViewById(R.id.ok_button);
		
		findViewById(R.id.play_dapan_rule).setOnClickListener(clicklistener);
		mRiseClipView.container.setOnClickListener(clicklistener);
		mFellClipView.container.setOnClickListener(clicklistener);
		mOkButton.setOnClickListener(clicklistener);
		findViewById(R.id.play_dapan_record).setOnClickListener(clicklistener);
		findViewById(R.id.play_dapan_rank).setOnClickListener(clicklistener);
		
		DecimalInputWatcher watcher = new DecimalInputWatcher(1, 12);
		mClipView.addTextChangedListener(watcher);
		
		// A balance passed in by the caller shows at once, until the code-40 reply overwrites it.
		String play_integral = getIntent().getStringExtra("play_integral");
		if (!TextUtils.isEmpty(play_integral)) {
			mIntegralCountView.setText(play_integral);
		}
		
		mListView = (ListView) findViewById(com.wellebex.quotationbase.R.id.list);
		mRecordAdapter = new HistoryRecordAdapter(this);
		mListView.setAdapter(mRecordAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GetClientInfo request = new GetClientInfo();
		request.setHsOpenid(user.getString("hs_openid"));
		// Option 40 sends the reply to the balance branch of httplistener. Option 50 below fetches
		// history records from index 0, ten at a time.
		request.setIntOption(40);
		ConnectionManager2.getInstance().sendPacket(request , httplistener);
		
		GetHisQuizInfo hquest = new GetHisQuizInfo();
		hquest.setHsOpenid(user.getString("hs_openid"));
		hquest.setStart("0");
		hquest.setLimit("10");
		hquest.setIntOption(50);
		ConnectionManager2.getInstance().sendPacket(hquest , httplistener);
		
		// onRefresh holds only the quiz requests, so the code-30 branch can call it again after a
		// bet without reloading the history.
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		GetCurrQuizInfo quest = new GetCurrQuizInfo();
		// Code 10 brings the current quiz (date, odds, rates, participants). Code 20 brings the
		// user's own bet on it, if there is one.
		quest.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(quest , httplistener);
		
		GetCurrClientQuizInfo cquest = new GetCurrClientQuizInfo();
		cquest.setHsOpenid(user.getString("hs_openid"));
		cquest.setIntOption(20);
		ConnectionManager2.getInstance().sendPacket(cquest , httplistener);
	}

	private View.OnClickListener clicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.play_dapan_rule :
				PageRouter.openPage(PlayDapanActivity.this, "1-92-2-4");
				break;
			case R.id.play_dapan_rise_view :
				// Picking a side also copies that panel's displayed odds into mClipOddsView, so
				// the odds shown are whatever the last code-10 reply wrote.
				mRiseClipView.setSelectedState(true);
				mFellClipView.setSelectedState(false);
				mClipOddsView.setText(mRiseClipView.oddsView.getText());
				break;
			case R.id.play_dapan_fell_view :
				mRiseClipView.setSelectedState(false);
				mFellClipView.setSelectedState(true);
				mClipOddsView.setText(mFellClipView.oddsView.getText());
				break;
			case R.id.ok_button :
				clip();
				break;
			case R.id.play_dapan_record :
				PageRouter.openPage(PlayDapanActivity.this, "1-92-2-1");
				break;
			case R.id.play_dapan_rank :
				PageRouter.openPage(PlayDapanActivity.this, "1-92-2-2");
				break;
			}
		}
	};
	
	private ResponseListener httplistener = new ResponseListener() {
		
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			// The listener runs off the UI thread, so each branch posts its view changes through
			// runOnUiThread.
			if (response.getCode() == 10) {
				final GetCurrQuizInfo quizInfo = new GetCurrQuizInfo(response);
				if (quizInfo.getErrorCode() == 0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							String date = quizInfo.getDate();
							mGuessDate = date;
							// A date such as "yyyy-MM-dd" is re-rendered in the Chinese
							// year/month/day pattern. If parsing fails, the raw string is shown;
							// mGuessDate already holds the raw value either way.
							try {
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
								Date d = format.parse(date);
								SimpleDateFormat fdate = new SimpleDateFormat("yyyy年MM月dd日");
								date = fdate.format(d);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							mDateView.setText(date);
							
							mRiseClipView.oddsView.setText(NumberFormatter.formatPrecision(quizInfo.getRiseOdds(), 2));
							mFellClipView.oddsView.setText(NumberFormatter.formatPrecision(quizInfo.getFellOdds(), 2));
							
							// Rates default to 0 when they can't be parsed, and the bar changes
							// only when at least one rate is nonzero. For rise 60 and fall 40, the
							// primary progress fills to 100 and the secondary is drawn at 60, so
							// the uncovered 40 shows the fall share.
							int fellRate = WinnerUtils.parseIntOrDefault(quizInfo.getFellRate(), 0);
							int riseRate = WinnerUtils.parseIntOrDefault(quizInfo.getRiseRate(), 0);
							if (fellRate != 0 || riseRate != 0) {
								mProgressBar.setProgress(100);
								mProgressBar.setSecondaryProgress(riseRate);
							}
							
							mRiseView.setText(NumberFormatter.formatInteger(quizInfo.getRiseRate()) + "%");
							mFellView.setText(NumberFormatter.formatInteger(quizInfo.getFellRate()) + "%");
							
							mPeopleView.setText(quizInfo.getCount());
							// A missing or non-numeric integral shows as "0" instead of the raw
							// text.
							mIntegralView.setText(String.valueOf(WinnerUtils.parseLongOrDefault(quizInfo.getIntegral() , 0)));
						}
					});
				}
			} else if (response.getCode() == 20) {
				final GetCurrClientQuizInfo clientQuizInfo = new GetCurrClientQuizInfo(response);
				if (clientQuizInfo.getErrorCode() == 0) {
					// A non-null openid in the reply means the user has already bet on this quiz.
					// The stored side and amount are then shown and every input is locked;
					// otherwise the form is reset and unlocked for a new bet.
					if (clientQuizInfo.getHsOpenid() != null) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								String type = clientQuizInfo.getGuessType();
								// "1" means rise and "0" means fall, the same mapping clip()
								// sends. Any other value leaves the selection as it is but still
								// locks the form.
								if (type.equals("1")) {
									mRiseClipView.setSelectedState(true);
									mFellClipView.setSelectedState(false);
									mClipOddsView.setText(NumberFormatter.formatPrecision(clientQuizInfo.getRiseOdds(), 2));
								} else if (type.equals("0")) {
									mRiseClipView.setSelectedState(false);
									mFellClipView.setSelectedState(true);
									mClipOddsView.setText(NumberFormatter.formatPrecision(clientQuizInfo.getFellOdds(), 2));
								}
								
								long jf = WinnerUtils.parseLongOrDefault(clientQuizInfo.getIntegral(), 0);
								mRiseClipView.container.setEnabled(false);
								mFellClipView.container.setEnabled(false);
								mClipView.setEnabled(false);
								mClipView.setText(String.valueOf(jf));
								mOkButton.setEnabled(false);
								mOkButton.setText("已下注");
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mRiseClipView.setSelectedState(false);
								mFellClipView.setSelectedState(false);
								// The odds field goes back to "0" until the user picks a side
								// again.
								mClipOddsView.setText("0");
								mRiseClipView.container.setEnabled(true);
								mFellClipView.container.setEnabled(true);
								mClipView.setEnabled(true);
								mClipView.setText("");
								mOkButton.setEnabled(true);
								mOkButton.setText("确定");
							}
						});
					}
				}
			} else if (response.getCode() == 30) {
				final AddQuiz quiz = new AddQuiz(response);
				if (quiz.getErrorCode() == 0) {
					showToast("下注成功 " + quiz.getMsg());
					// Refreshing makes the code-20 reply show the bet just placed. The balance is
					// fetched again because the server holds the new value.
					onRefresh();
					GetClientInfo request = new GetClientInfo();
					request.setHsOpenid(user.getString("hs_openid"));
					request.setIntOption(40);
					ConnectionManager2.getInstance().sendPacket(request , httplistener);
					PageRouter.openPage(PlayDapanActivity.this, "1-92-2-1");
				} else {
					showToast(quiz.getErrorInfo());
				}
			} else if (response.getCode() == 40) {
				// The balance string is shown as received, with no numeric parsing.
				final String integral = new GetClientInfo(response).getClientInfo().getIntegral();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mIntegralCountView.setText(integral);
					}
				});
			} else if (response.getCode() == 50) {
				final GetHisQuizInfo hisQuizInfo = new GetHisQuizInfo(response);
				if (hisQuizInfo.getErrorCode() == 0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The adapter's items are replaced with this one page of records; they
							// are not appended.
							mRecordAdapter.setItems(hisQuizInfo.getRecords());
							mRecordAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	};
	
	/**
	 * The checks run in this order: quiz loaded, side chosen, amount present, amount valid, amount
	 * within balance. Each failure shows its own toast and sends nothing.
	 */
	private void clip() {
		if (mGuessDate == null) {
			showToast("无竞猜信息");
			return;
		}
		if (!mRiseClipView.checked && !mFellClipView.checked) {
			showToast("请选择涨跌");
			return;
		}
		String amount = mClipView.getText().toString();
		if (TextUtils.isEmpty(amount)) {
			showToast("请下注");
			return;
		}
		// Text that can't be parsed becomes 0 and is rejected. The amount must be a nonzero
		// multiple of 10: "30" passes, while "25" and "0" get the invalid-amount toast.
		long amou = WinnerUtils.parseLongOrDefault(amount, 0);
		if (amou != 0 && amou % 10 == 0) {
			// The balance is read back from the text on screen, so it is whatever the caller's
			// extra or the last code-40 reply wrote; with "20" shown, a bet of "30" is refused.
			long jf = WinnerUtils.parseLongOrDefault(mIntegralCountView.getText().toString(), 0);
			if (amou > jf) {
				showToast("押注积分超出可用积分,请重新输入.");
				return;
			}
			AddQuiz request = new AddQuiz();
			request.setHsOpenid(user.getString("hs_openid"));
			request.setDate(mGuessDate);
			request.setGuessType(mRiseClipView.checked ? "1" : "0");
			// The typed text is sent, not the parsed value amou.
			request.setIntegral(mClipView.getText().toString());
			request.setIntOption(30);
			ConnectionManager2.getInstance().sendPacket(request , httplistener);
		} else {
			showToast("请输入正确的积分数");
			return;
		}
	}
	
	/**
	 * Bundles the views of one side of the guess with its checked flag, so both sides can be
	 * restyled the same way.
	 */
	class ClipPanel {
		private boolean checked;
		private View container;
		private TextView yaView;
		private TextView zhangView;
		private View splitView;
		private TextView beilvView;
		private TextView oddsView;
		// {normal background, checked background, checked text color, normal text color}
		private int[] stateResIds;

		private void setSelectedState(boolean checked) {
			// Colours and background change only when the state actually flips, but the flag is
			// stored on every call, so repeated calls cost nothing.
			if (this.checked && !checked || !this.checked && checked) {
				container.setBackgroundResource(checked ? stateResIds[1] : stateResIds[0]);
				int colorid = (checked ? stateResIds[2] : stateResIds[3]);
				// The same colour is used for every text view and for the split line, which keeps
				// the whole panel in one tint.
				int color = getResources().getColor(colorid);
				yaView.setTextColor(color);
				zhangView.setTextColor(color);
				beilvView.setTextColor(color);
				splitView.setBackgroundColor(color);
				oddsView.setTextColor(color);
			}
			this.checked = checked;
		}
	}
}

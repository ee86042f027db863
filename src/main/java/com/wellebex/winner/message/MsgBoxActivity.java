/*
 * Shows push messages for the stored "hs_openid" in a pull-to-refresh list, fetched ten at a time.
 * onWellebexCreate must call initListView before startLoading, because requestMessages touches
 * refreshListView and listView. requestMessages sends each answer to one of two MessageListHandler
 * instances: the refresh one clears the shared messages list before adding, the load-more one
 * appends, and both then notify MsgAdapter. Summaries are parsed as HTML, and their links become
 * CustomURLSpan, which opens a stock detail page through openStock when the URL has the form
 * "stock:code,market".
 */
package com.wellebex.winner.message;

import com.wellebex.winner.tools.WinnerUtils;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.localdb.MarketCodes;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.message.model.PushMessage;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.message.MessageRequests;
import com.wellebex.winner.tools.ActivityForwarder;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.utils.UiUtils;
import com.wellebex.winner.views.TextViewFixTouchConsume;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页面
 */
public class MsgBoxActivity extends AbstractActivity {
	private static final String TAG = MsgBoxActivity.class.getSimpleName();
	PullToRefreshListView refreshListView;
	ListView listView;
	MsgAdapter adapter;
	private Handler loadMoreHandler;
	private Handler refreshHandler;
	View emptyView;
	View netErrorView;
	/**
	 * The adapter holds this same list object, so handlers change it in place and then call
	 * notifyDataSetChanged instead of handing over a new list.
	 */
	List<PushMessage> messages = new ArrayList<>();
	/**
	 * Set to the list size after each successful answer and reset to 0 on pull-down; the next page
	 * offset is taken from messages.size(), not from this field.
	 */
	int currentIndex = 0;

	private void initListView() {
		emptyView = findViewById(R.id.empty);
		netErrorView = findViewById(R.id.neterror);
		emptyView.setOnClickListener(new EmptyViewClickListener(this));
		netErrorView.setOnClickListener(new NetErrorClickListener(this));
		refreshListView = (PullToRefreshListView) findViewById(R.id.history_listview_message);
		refreshListView.setShowIndicator(false);
		listView = refreshListView.getRefreshableView();
		adapter = new MsgAdapter(this, messages);
		listView.setAdapter(adapter);
		listView.setDivider(getResources().getDrawable(R.drawable.divider_color));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		// BOTH enables pulling at the top and at the bottom; the two gestures reach
		// onPullDownToRefresh and onPullUpToRefresh of MessageRefreshListener.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new MessageRefreshListener(this));
	}

	private void startLoading() {
		showProgressDialog("\u52a0\u8f7d\u4e2d...");
		// Both handlers are created before the first request because requestMessages reads these
		// fields; any earlier call would find them still null.
		loadMoreHandler = createHandler(false);
		refreshHandler = createHandler(true);
		requestMessages(0, true);
	}

	private Handler createHandler(boolean refresh) {
		return new MessageListHandler(this, refresh);
	}

	/**
	 * start is the row offset sent to the server. Offline, the list is hidden and spinners are
	 * stopped. With no openId, only the progress dialog is closed and nothing is sent.
	 */
	final void requestMessages(int start, boolean refresh) {
		if (!DeviceHelper.isNetworkConnected()) {
			dismissProgressDialog();
			refreshListView.onRefreshComplete();
			listView.setVisibility(View.GONE);
			UiUtils.getInstance().showNetworkErrorDialog(this);
		} else {
			listView.setVisibility(View.VISIBLE);
			String openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
			if (TextUtils.isEmpty(openId)) {
				dismissProgressDialog();
			} else {
				// For example, a pull-up while 20 messages are held sends start "20" and count
				// "10", and the answer goes to loadMoreHandler, which appends.
				Handler handler = refresh ? refreshHandler : loadMoreHandler;
				// 每次请求10条
				MessageRequests.requestMessageList(openId, "" + start, "10", handler);
			}
		}
	}

	private void openStock(String code, String name, String market) {
		// The market text is turned into a code type for CodeInfo; the link text only replaces the
		// stock name when it is not empty.
		short codeType = MarketCodes.parseCodeType(market);
		CodeInfo info = new CodeInfo(code, codeType);
		Stock stock = new Stock(info);
		if (!TextUtils.isEmpty(name)) {
			stock.setStockName(name);
		}
		ActivityForwarder.openStockDetail((Context) this, stock);
	}

	// 将html中的链接替换为自定义的无下划线链接
	private SpannableStringBuilder buildSpannable(String html) {
		// Link positions are read from the parsed text, because clearSpans below removes every
		// span from the copy, including any non-link styling the HTML produced. Only the link
		// ranges get spans again.
		Spanned spanned = Html.fromHtml(html);
		URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		builder.clearSpans();
		for (URLSpan span : spans) {
			int spanStart = spanned.getSpanStart(span);
			int spanEnd = spanned.getSpanEnd(span);
			CharSequence sequence = spanned.subSequence(spanStart, spanEnd);
			// The link's visible text is stored with the span and is later used as the stock name
			// when it is tapped.
			builder.setSpan(new CustomURLSpan(span.getURL(), sequence), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new NoUnderlineSpan(), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.page_msgboxlist);
		initListView();
		startLoading();
	}

	public boolean isHomeButtonShown() {
		return false;
	}

	/**
	 * getItemId returns the position itself, so ids are not stable across reloads.
	 */
	class MsgAdapter extends BaseAdapter {
		private Context context;
		private List<PushMessage> items;

		public MsgAdapter(Context context, List<PushMessage> items) {
			this.context = context;
			this.items = items;
		}

		public PushMessage getMessage(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getMessage(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.list_msgitem1, null);
				holder = new ViewHolder();
				holder.dateView = (TextView) view.findViewById(R.id.msgdate);
				holder.timeView = (TextView) view.findViewById(R.id.msgtime);
				holder.titleView = (TextView) view.findViewById(R.id.msgtitle);
				holder.summaryView = (TextView) view.findViewById(R.id.msgsummary);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			PushMessage message = getMessage(position);
			// 与上一条同一天的消息不再显示日期
			if (position > 0) {
				PushMessage previous = getMessage(position - 1);
				if (previous != null) {
					String previousDate = previous.getDate();
					if (previousDate != null && message.getDate() != null && message.getDate().trim().equals(previousDate.trim())) {
						holder.dateView.setVisibility(View.GONE);
					} else {
						holder.dateView.setVisibility(View.VISIBLE);
					}
				} else {
					holder.dateView.setVisibility(View.VISIBLE);
				}
			} else {
				holder.dateView.setVisibility(View.VISIBLE);
			}
			// The text is set even when the date view is hidden, so a recycled row that becomes
			// visible again never shows another row's date.
			holder.dateView.setText(WinnerUtils.insertDateSeparators(message.getDate(), "/"));
			holder.timeView.setText(NumberFormatter.formatTimeColons(message.getTime()));
			holder.titleView.setText(message.getTitle());
			String summary = message.getSummary();
			// Only non-blank summaries go through HTML parsing. The transparent highlight hides
			// the pressed-link box, and the movement method lets the link spans in this row
			// receive taps.
			if (!TextUtils.isEmpty(summary) && summary.trim().length() != 0) {
				holder.summaryView.setHighlightColor(Color.TRANSPARENT);
				holder.summaryView.setLinkTextColor(Color.BLUE);
				holder.summaryView.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());
				holder.summaryView.setText(MsgBoxActivity.this.buildSpannable(summary));
			} else {
				holder.summaryView.setText(summary);
			}
			return view;
		}

		private class ViewHolder {
			public TextView dateView;
			public TextView timeView;
			public TextView titleView;
			public TextView summaryView;
		}
	}

	public class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint paint) {
			// Link color comes from the paint, which setLinkTextColor sets to blue in getView, so
			// links look like text links without the underline.
			paint.setColor(paint.linkColor);
			paint.setUnderlineText(false);
		}
	}

	private class CustomURLSpan extends URLSpan {
		private static final String STOCK_SCHEME = "stock";
		private CharSequence text;

		public CustomURLSpan(String url, CharSequence text) {
			super(url);
			this.text = text;
		}

		// 链接格式：stock:代码,市场
		@Override
		public void onClick(View view) {
			// For "stock:CODE,MKT", the scheme-specific part splits into exactly two parts, code
			// and market. Any other part count, or any other scheme, does nothing, since the
			// default URLSpan action is not called. A URL without a scheme makes trim throw, and
			// the catch swallows it.
			String url = getURL();
			try {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme().trim();
				String schemeSpecificPart = uri.getSchemeSpecificPart();
				if (STOCK_SCHEME.equals(scheme)) {
					String[] parts = TextUtils.split(schemeSpecificPart, ",");
					String name = null;
					if (text != null) {
						name = text.toString();
					}
					if (parts.length == 2) {
						String code = parts[0];
						String market = parts[1];
						MsgBoxActivity.this.openStock(code, name, market);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Tapping the empty or the network-error view loads the first page again. */
	private static class EmptyViewClickListener implements View.OnClickListener {
		private final MsgBoxActivity activity;

		EmptyViewClickListener(MsgBoxActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The progress dialog shown here is closed either by requestMessages itself (offline
			// or no openId) or by the handler when the answer arrives.
			activity.showProgressDialog("\u52a0\u8f7d\u4e2d...");
			activity.requestMessages(0, true);
		}
	}

	/**
	 * Adds no behavior of its own, so the error view retries exactly like the empty view.
	 */
	private static class NetErrorClickListener extends EmptyViewClickListener {
		NetErrorClickListener(MsgBoxActivity activity) {
			super(activity);
		}
	}

	/** A tapped message opens its detail page. */
	private static class MessageItemClickListener implements AdapterView.OnItemClickListener {
		private final MsgBoxActivity activity;

		MessageItemClickListener(MsgBoxActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions count ListView header rows, so they are subtracted. For example, with one
			// header a tap at position 1 gives index 0. Taps on headers or footers fall outside
			// the range and are ignored.
			int index = position - activity.listView.getHeaderViewsCount();
			if (index < 0 || index >= activity.messages.size()) {
				return;
			}
			PushMessage message = activity.messages.get(index);
			Intent intent = new Intent(activity, MsgDetailActivity.class);
			// The detail page receives the message date under the "pushmsgtime" key.
			intent.putExtra("pushmsgid", message.getId());
			intent.putExtra("pushmsgtitle", message.getTitle());
			intent.putExtra("pushmsgtime", message.getDate());
			activity.startActivity(intent);
		}
	}

	/** Pulling at the top reloads the first page; pulling at the bottom loads the next one. */
	private static class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private final MsgBoxActivity activity;

		MessageRefreshListener(MsgBoxActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.currentIndex = 0;
			// The refresh handler clears the list only after a successful answer, so the old rows
			// stay on screen while loading.
			activity.requestMessages(0, true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The offset equals the number of rows held, so full pages are requested at 0, 10, 20
			// and so on.
			activity.requestMessages(activity.messages.size(), false);
		}
	}

	/**
	 * Takes the answer of MessageRequests.requestMessageList: what 0 with a List of PushMessage
	 * in obj, any other what a failure. A refresh replaces the list, a load appends to it.
	 */
	private static class MessageListHandler extends Handler {
		private final MsgBoxActivity activity;
		private final boolean refresh;

		MessageListHandler(MsgBoxActivity activity, boolean refresh) {
			this.activity = activity;
			this.refresh = refresh;
		}

		@Override
		public void handleMessage(Message msg) {
			// Spinners are stopped before the result is checked, so a failed answer also ends the
			// progress dialog and the pull indicator.
			activity.dismissProgressDialog();
			activity.refreshListView.onRefreshComplete();
			if (msg.what == 0) {
				List<PushMessage> list = (List<PushMessage>) msg.obj;
				if (refresh) {
					activity.messages.clear();
				}
				if (list != null) {
					activity.messages.addAll(list);
				}
				activity.currentIndex = activity.messages.size();
				activity.adapter.notifyDataSetChanged();
				activity.netErrorView.setVisibility(View.GONE);
				// A successful answer with no rows at all shows the empty view, which can be
				// tapped to retry.
				activity.emptyView.setVisibility(activity.messages.isEmpty() ? View.VISIBLE : View.GONE);
			} else if (activity.messages.isEmpty()) {
				activity.netErrorView.setVisibility(View.VISIBLE);
			}
		}
	}
}

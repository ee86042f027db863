/*
 * Lists discussion topics, each row showing the topic text and its creation date as yyyy-MM-dd,
 * with convertView reuse.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.packet.web.live.LiveTheme;
import com.wellebex.winner.tools.WinnerUtils;

import java.text.SimpleDateFormat;

/**
 * 话题适配器
 */
public class LiveThemeAdapter extends BaseListAdapter<LiveTheme> {
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public LiveThemeAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.live_theme_list_item, null);
		}
		TextView txt_content = (TextView)convertView.findViewById(R.id.live_theme);
		TextView txt_text = (TextView)convertView.findViewById(R.id.live_time);
		
		LiveTheme theme = getItem(position);
		txt_content.setText(theme.getTheme());
		// The creation time string is parsed to milliseconds since the epoch; a missing or
		// unparsable value becomes 0 and shows the epoch date in the device's time zone.
		txt_text.setText(dateFormat.format(WinnerUtils.parseLongOrDefault(theme.getCreateDatetime(), 0L)));
		return convertView;
	}
}

/*
 * Builds a new row for each position and ignores convertView. The view type is the item's own
 * type, 0 to 2, and the centred, left or right layout follows from it. Text, image or voice
 * content is chosen by the content type string.
 */
package com.wellebex.winner.im;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.tools.WinnerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The chat rows: time markers centred, the partner's messages on the left with the sender's
 * name, the user's own on the right. Images are shown from their file, voice as its length.
 */
public class ChatAdapter extends BaseListAdapter<ChatItem> {

	public ChatAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		// One count for each of the item types 0, 1 and 2 that getItemViewType returns.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getItemType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItem item = getItem(position);
		// A fresh row every time; recycled views are never reused here.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		if (item.getItemType() == 2) {
			TextView time = new TextView(context);
			// A marker's content is read as milliseconds, with text that cannot be parsed taken as
			// 0. The time is formatted as month-day hour:minute in the device's time zone.
			time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
					.format(new Date(WinnerUtils.parseLongOrDefault(item.getContent(), 0L))));
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			row.addView(time);
			return row;
		}
		// Type 1 (own) goes right; type 0 goes left.
		row.setGravity(item.getItemType() == 1 ? Gravity.RIGHT : Gravity.LEFT);
		// A sender name is shown only for partner messages that have a user.
		if (item.getItemType() == 0 && item.getUser() != null) {
			TextView name = new TextView(context);
			name.setText(item.getUser().getUserName());
			row.addView(name);
		}
		if ("1".equals(item.getContentType())) {
			ImageView image = new ImageView(context);
			// If the file cannot be decoded, decodeFile gives null and the image stays empty.
			image.setImageBitmap(BitmapFactory.decodeFile(item.getContent()));
			row.addView(image);
		} else {
			TextView text = new TextView(context);
			if ("2".equals(item.getContentType())) {
				String content = item.getContent();
				// Takes the text before the first comma as milliseconds. For example, "4500,x"
				// gives 4500, shown as 4 seconds by integer division. With no comma, indexOf is
				// -1, Math.max makes the substring empty, and the length shows as 0.
				long ms = WinnerUtils.parseLongOrDefault(content.substring(0, Math.max(0, content.indexOf(','))), 0L);
				text.setText("[语音] " + (ms / 1000) + "\"");
			} else {
				text.setText(item.getContent());
			}
			row.addView(text);
		}
		return row;
	}
}

package com.wellebex.winner.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

/**
 * tab page holding room info set through setRoomInfo; onActivated creates a list with a fresh
 * LiveShowAdapter and adds it to the page.
 */
public class LiveShowSecretPage extends TabPage{
	private LiveRoomInfo roomInfo;
	private ListView listView;
	private LiveShowAdapter adapter;
	
	public LiveShowSecretPage(Context context) {
		super(context);
	}

	public LiveShowSecretPage(Context context, OnTabChangeListener l) {
		super(context, l);
	}

	public LiveShowSecretPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoomInfo(LiveRoomInfo liveRoomInfo) {
		this.roomInfo = liveRoomInfo;
	}
	
	@Override
	protected void onActivated() {
		listView = new ListView(getContext());
		adapter = new LiveShowAdapter(getContext());
		listView.setAdapter(adapter);
		addView(listView);
	}
	
}

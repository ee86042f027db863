/*
 * Shows a fixed menu of three entries (chat room, customer service, friends) and opens
 * IMListActivity for the tapped one, passing its id as "section" and its title as "title". The
 * screen ignores IM events and reports no active conversation.
 */
package com.wellebex.winner.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class IMHomeActivity extends IMAbstractActivity {
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.list_activity);
		ListView listView = (ListView) findViewById(R.id.list);
		
		List<HomeEntry> list = new ArrayList<HomeEntry>();
		
		HomeEntry home1 = new HomeEntry();
		home1.iconRes = R.drawable.app_icon;
		home1.id = "1";
		home1.title = "聊天室";
		list.add(home1);
		
		HomeEntry home2 = new HomeEntry();
		home2.iconRes = R.drawable.app_icon;
		home2.id = "2";
		home2.title = "客服";
		list.add(home2);
		
		HomeEntry home3 = new HomeEntry();
		home3.iconRes = R.drawable.app_icon;
		home3.id = "3";
		home3.title = "好友";
		list.add(home3);
		
		HomeEntryAdapter adapter = new HomeEntryAdapter(this);
		adapter.setItems(list);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	
	/**
	 * id is the section key handed to IMListActivity; iconRes is a drawable resource id.
	 */
	class HomeEntry {
		
		int iconRes;
		String title;
		String id;
		
	}
	
	class HomeEntryAdapter extends BaseListAdapter<HomeEntry> {

		public HomeEntryAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null) {
				// A recycled row is reused; a new row is inflated only when none is given.
				view = LayoutInflater.from(context).inflate(R.layout.im_home_list_item, null);
			}
			
			ImageView portrait = (ImageView) view.findViewById(R.id.im_user_portrait);
			TextView userName = (TextView) view.findViewById(R.id.im_user_name);
			
			HomeEntry entry = getItem(position);
			
			portrait.setImageResource(entry.iconRes);
			userName.setText(entry.title);
			
			return view;
		}
		
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new HomeItemClickListener(this);

	/**
	 * No message list here, so IM events are dropped.
	 */
	@Override
	public void onImEvent(int what, List<Message> list) {
	}


	@Override
	public String getActiveConversationId() {
		return null;
	}


	/** An entry opens the list of its section ("1", "2" or "3"). */
	private static class HomeItemClickListener implements AdapterView.OnItemClickListener {
		private final IMHomeActivity activity;

		HomeItemClickListener(IMHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast holds because the list's adapter is a HomeEntryAdapter holding HomeEntry
			// items.
			HomeEntry entry = (HomeEntry) parent.getItemAtPosition(position);
			Intent intent = new Intent(activity, IMListActivity.class);
			intent.putExtra("section", entry.id);
			intent.putExtra("title", entry.title);
			activity.startActivity(intent);
		}
	}
}

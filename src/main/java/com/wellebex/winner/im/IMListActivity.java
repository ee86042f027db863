/*
 * Lists the partners of one section. Each onResume reads the "section" extra, fetches
 * ImManager.getUsers for it and redraws, so previews stored by the chat screen on stop show up on
 * return. Event 120 only redraws the users already held without fetching again, and the base
 * class's connection handling is skipped because super.onImEvent is not called. Tapping a partner
 * opens IMChatActivity with the user as the "chat" extra and the name as title.
 */
package com.wellebex.winner.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.wukong.im.Message;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;

import java.util.List;

public class IMListActivity extends IMAbstractActivity {
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.list_activity);
		ListView listView = (ListView) findViewById(R.id.list);
		listAdapter = new SectionAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		String type = getIntent().getStringExtra("section");
		
		// Fetched on every resume, after the base class has started connecting.
		listAdapter.setUsers(ImManager.getInstance().getUsers(type));
		listAdapter.notifyDataSetChanged();
		
		
	}

	private SectionAdapter listAdapter;
	private AdapterView.OnItemClickListener itemClickListener = new SectionItemClickListener(this);

	// 120: the conversation list has changed
	@Override
	public void onImEvent(int what, List<Message> list) {
		
		if(what == 120) {
			listAdapter.notifyDataSetChanged();
		}
		
	}


	@Override
	public String getActiveConversationId() {
		return null;
	}


	
	
	

	/** The partners of the section: name, and the last message with the unread count. */
	private static class SectionAdapter extends BaseListAdapter<IMUser> {

		SectionAdapter(Context context) {
			super(context);
		}

		void setUsers(List<IMUser> users) {
			setItems(users);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.im_home_list_item, null);
			}
			IMUser user = getItem(position);
			TextView userName = (TextView) view.findViewById(R.id.im_user_name);
			// A null preview shows the name alone; otherwise the preview goes on a second line.
			String msg = user.getMsg();
			userName.setText(msg == null ? user.getUserName() : user.getUserName() + "\n" + msg);
			return view;
		}
	}

	/** A partner opens the chat with them. */
	private static class SectionItemClickListener implements AdapterView.OnItemClickListener {
		private final IMListActivity activity;

		SectionItemClickListener(IMListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			IMUser user = (IMUser) parent.getItemAtPosition(position);
			Intent intent = new Intent(activity, IMChatActivity.class);
			// IMChatActivity reads this extra in onSessionReady.
			intent.putExtra("chat", user);
			intent.putExtra("title", user.getUserName());
			activity.startActivity(intent);
		}
	}
}

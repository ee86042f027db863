package com.wellebex.winner.im;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.wukong.im.Message;
import com.wellebex.hsnet.maidanbao.R;

import java.util.List;

public class IMListActivity extends IMAbstractActivity {
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.list_activity);
		ListView listView = (ListView) findViewById(R.id.list);
		listAdapter = new SectionAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The users of the "section" extra are reloaded on every resume, so preview changes made
		// in the chat appear on return.
		String type = getIntent().getStringExtra("section");
		
		listAdapter.setUsers(ImManager.getInstance().getUsers(type));
		listAdapter.notifyDataSetChanged();
		
		
	}

	private SectionAdapter listAdapter;
	private AdapterView.OnItemClickListener itemClickListener = new SectionItemClickListener(this);

	// 120: the conversation list has changed
	@Override
	public void onImEvent(int what, List<Message> list) {
		
		// This does not call super. Only event 120 is handled, and it redraws the current users
		// without reloading them.
		if(what == 120) {
			listAdapter.notifyDataSetChanged();
		}
		
	}


	@Override
	public String getActiveConversationId() {
		return null;
	}


	
	
	
}

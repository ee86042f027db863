/*
 * Lists TypeName entries and, when one is tapped, opens the page named by that entry's type. The
 * names come from a TypeNameSource when one is set, and otherwise from setTypeNames; restoreFocus
 * loads them and swaps in a new adapter.
 */
package com.wellebex.winner.trade.query;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.tab.TabPage;

import java.util.List;

/**
 * 交易显示列表的页面
 */
public class TradeQueryListPage extends TabPage {

	private ListView listView;
	private List<TypeName> typeNames;
	private TypeNameSource typeNameSource;

	public TradeQueryListPage(Context context) {
		super(context);
	}

	public TradeQueryListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onActivated() {
		inflate(getContext(), R.layout.list_activity, this);
		listView = (ListView) this.findViewById(com.wellebex.quotationbase.R.id.list);
		listView.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes typeNames directly, which matches the order the adapter was
			// given in restoreFocus.
			TypeName data = typeNames.get(position);
			PageRouter.openPage(getContext(), data.getType());
		}
	};

	@Override
	protected void restoreFocus() {
		// A set source overrides any names given through setTypeNames, and it is read again on
		// each call, so the list follows the source's current contents.
		if (typeNameSource != null) {
			typeNames = typeNameSource.getTypeNames();
		}
		// listView is assigned in onActivated, so that method must run before this one.
		TypeNameAdapter adapter = new TypeNameAdapter(getContext());
		adapter.setItems(typeNames);
		listView.setAdapter(adapter);
	}

	public void setTypeNameSource(TypeNameSource typeNameSource) {
		this.typeNameSource = typeNameSource;
	}

	public void setTypeNames(List<TypeName> typeNames) {
		this.typeNames = typeNames;
	}

}

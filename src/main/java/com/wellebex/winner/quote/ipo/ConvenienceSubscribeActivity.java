/*
 * Builds one input row per subscription item passed in the launching intent and, on confirm, opens
 * a SubscribeDialog holding only the rows with a non-zero amount. The item list is kept as the
 * button's tag so onClick can read it back from the clicked view. Row i in the layout is paired
 * with item i in that list.
 */
package com.wellebex.winner.quote.ipo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.quote.ipo.view.ConvenienceSubscribeItemView;
import com.wellebex.winner.quote.ipo.view.IPOSubscribeItem;
import com.wellebex.winner.quote.ipo.view.SubscribeDialog;

import java.util.ArrayList;

/**
 * 一键申购
 */
public class ConvenienceSubscribeActivity extends AbstractActivity implements View.OnClickListener{
	/**
	 * Holds the row views in the same order as the item list.
	 */
	private LinearLayout layout;
	private Button tradeButton;
	private SubscribeDialog dialog;
	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.convenience_subscribe_activity);
		layout = (LinearLayout)findViewById(R.id.layout);
		tradeButton = (Button)findViewById(R.id.ok);
		tradeButton.setOnClickListener(this);
		@SuppressWarnings("unchecked")
		ArrayList<IPOSubscribeItem> datas = (ArrayList<IPOSubscribeItem>) getIntent().getSerializableExtra("convenience_subscribe_data");
		// Kept on the button so onClick can get the list from the view it receives.
		tradeButton.setTag(datas);
		createContent(datas);
	}

	/**
	 * Expects a non-null list; adds one bound row per item, in list order.
	 */
	private void createContent(ArrayList<IPOSubscribeItem> datas) {
		for(int i=0;i<datas.size();i++){
			ConvenienceSubscribeItemView view = new com.wellebex.winner.quote.ipo.view.ConvenienceSubscribeItemView(this);
			view.bind(datas.get(i));
			layout.addView(view);
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "一键申购";
	}
	@Override
	public void onClick(View view) {
		// The dialog is rebuilt on every click so it shows the amounts currently entered.
		dialog = null;
		if(null == dialog){
			ArrayList<IPOSubscribeItem> itemDatas = new ArrayList<IPOSubscribeItem>();
			ArrayList<String> itemAmounts = new ArrayList<String>();
			@SuppressWarnings("unchecked")
			ArrayList<IPOSubscribeItem> datas = (ArrayList<IPOSubscribeItem>) view.getTag();
			// Relies on child i of the layout being the row that createContent built from item i.
			for(int i=0;i<datas.size();i++){
				ConvenienceSubscribeItemView itemView = (ConvenienceSubscribeItemView)layout.getChildAt(i);
				String amount = itemView.getAmount();
				// Blank amounts and the exact string "0" are skipped; other text such as "00"
				// still passes, since only "0" is compared.
				if(!TextUtils.isEmpty(amount) && !amount.equals("0")){
					itemDatas.add(datas.get(i));
					itemAmounts.add(amount);
				}
			}
			// itemDatas and itemAmounts are filled together, so index k in each refers to the same
			// row.
			dialog = new SubscribeDialog(this, itemDatas);
			dialog.fillAmounts(itemAmounts);
		}
		dialog.show();
	}

	
	
}

/*
 * Binds each saved broker to a row showing its logo and a delete control. The logo URL comes from
 * the broker's entry in the application's settings store and is loaded with Picasso over a default
 * drawable. The delete control is shown only in delete mode, and a tap on it hands that row's
 * broker to the registered listener.
 */
package com.wellebex.winner.trade.broker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.views.CircleImageView;
import com.squareup.picasso.Picasso;

public class BrokerCollectAdapter extends BaseListAdapter{
	
	private boolean deleteMode = false;
	private int dividerColor = 0xff888888;
	private BrokerSelectListener listener;

	public BrokerCollectAdapter(Context context) {
		super(context);
		// Replaces the grey fallback with the theme divider color, which is used for the logo
		// border on every row.
		dividerColor = this.context.getResources().getColor(R.color.divider_line_color);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.broker_collect_item, null);
		}
		
		CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.broker_logo);
		icon.setBorderWidth(1);
		icon.setBorderPadding(2);
		icon.setBorderColor(dividerColor);
		View delete = convertView.findViewById(R.id.broker_delete);
		
		Broker broker = (Broker) getItem(position);
		BrokerParam bp = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(broker.getId());
		
		// A recycled row may still have a load pending for another broker, so that load is
		// cancelled and the default logo set before any new load; without this an old logo could
		// land on the wrong row.
		Picasso.with(context).cancelRequest(icon);
		icon.setImageResource(R.drawable.broker_logo);
		if (!TextUtils.isEmpty(bp.getBrokerLogo())) {
			Picasso.with(context).load(bp.getBrokerLogo()).into(icon);
		}
		
		// The tag carries the row's broker to the shared click listener, which reads it back on
		// tap.
		delete.setTag(broker);
		if(deleteMode) {
			delete.setVisibility(View.VISIBLE);
		}else{
			delete.setVisibility(View.GONE);
		}
		delete.setOnClickListener(deleteClickListener);
		
		return convertView;
	}
	
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Broker broker = (Broker) v.getTag();
			if(broker!=null && listener!=null){
				listener.onBrokerSelected(broker);
			}
		}
	};
	
	/**
	 * Takes effect only as rows are next bound in getView.
	 */
	public void setDeleteMode(boolean deleteMode){
		this.deleteMode = deleteMode;
	}

	public void setDeleteListener(BrokerSelectListener listener) {
		this.listener = listener;
	}
	


}

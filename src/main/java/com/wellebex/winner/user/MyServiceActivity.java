/*
 * Shows the signed-in user's value-added services in a list. onWellebexCreate builds the list and
 * its adapter, then sends one QueryVaServicePacket keyed by the stored hs_openid. The reply
 * arrives in httplistener, which hands the service list to the adapter on the UI thread or shows
 * the server's error as a toast. ServiceListAdapter draws each service with its dates, buy type,
 * price and a status tag, and colours the row by its enable state. A header button opens another
 * page.
 */
package com.wellebex.winner.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.QueryVaServicePacket;
import com.wellebex.winner.trade.model.TypeName;

public class MyServiceActivity extends AbstractActivity {
	
	
	
	/**
	 * Parses the reply into a QueryVaServicePacket, where error code 0 means success. Adapter
	 * updates are posted with runOnUiThread so that they happen on the UI thread.
	 */
	private ResponseListener httplistener = new ResponseListener(){

		@Override
		public void onHttpResponse(final HttpResponse2 response) {
			final QueryVaServicePacket packet= new QueryVaServicePacket(response);
			if(packet.getErrorCode()==0){
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						mAdapter.setItems(packet.getVaServices());
						mAdapter.notifyDataSetChanged();
					}
					
				});
			}else{
				showToast( packet.getErrorInfo());
			}
		}};

	/**
	 * Created in onWellebexCreate before the request is sent, so it already exists when the reply
	 * is handled.
	 */
	private ServiceListAdapter mAdapter;
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_service_activity);
		ListView listview = (ListView)findViewById(com.wellebex.quotationbase.R.id.list);
		// The empty view shows until the reply fills the adapter. It also stays when the returned
		// list is empty.
		listview.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
		mAdapter = new ServiceListAdapter(this);
		listview.setAdapter(mAdapter);
		
		QueryVaServicePacket packet = new QueryVaServicePacket();
		// The query is keyed by the hs_openid stored for the current user.
		packet.setHsOpenid(user.getString("hs_openid"));
		
		ConnectionManager2.getInstance().sendPacket(packet, httplistener);
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// Adds one header button whose flag "shangcheng" is matched in onHeaderClick.
		mHeaderView.setButtons(1, new TypeName[]{new TypeName("shangcheng", "商城")});
	}
	
	@Override
	public void onHeaderClick(String flag) {
		if(flag.equals("shangcheng")){
			PageRouter.openPage(this, "1-93-4");
		}else{
			// Any other flag keeps the base activity's header handling.
			super.onHeaderClick(flag);
		}
	
	}
	
	/**
	 * Draws one VaService per row. The items come from setItems in httplistener.
	 */
	class ServiceListAdapter extends BaseListAdapter<QueryVaServicePacket.VaService>{

		public ServiceListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
	        if(convertView == null) {
				// A row is inflated only when there is no recycled view. Because of this, every
				// view below is set again on each call instead of being assumed fresh.
				convertView = LayoutInflater.from(context).inflate(R.layout.my_service_list_item, null);
	        }
	        TextView tagView=(TextView)convertView.findViewById(R.id.my_service_tag);
	        TextView nameView=(TextView)convertView.findViewById(R.id.my_service_name);
	        TextView startDateView=(TextView)convertView.findViewById(R.id.my_service_date_start);
	        TextView splitView=(TextView)convertView.findViewById(R.id.my_service_date_split);
	        TextView endDateView=(TextView)convertView.findViewById(R.id.my_service_date_end);
	        TextView typeView=(TextView)convertView.findViewById(R.id.my_service_type);
	        TextView buyView=(TextView)convertView.findViewById(R.id.my_service_buy);
	        TextView amountView=(TextView)convertView.findViewById(R.id.my_service_amount);
	        
	        QueryVaServicePacket.VaService item = getItem(position);
	        nameView.setText(item.getSname());
	        // Keeps only the first ten characters of each datetime, so both values must be at
	        // least that long.
	        startDateView.setText(item.getEnableDatetime().substring(0, 10));
	        endDateView.setText(item.getExpiredDatetime().substring(0, 10));
	        typeView.setText(getBuyType(item.getBuyType()));
	        
	        // The buy label is hidden for buy type "2", the type that getBuyType labels as a gift.
	        buyView.setVisibility(item.getBuyType().equals("2")? View.GONE : View.VISIBLE);
	        // Picks the price to show. Integral comes first; golds are used when integral is empty
	        // or "0"; "--" with amount "0" is shown when both are. For example, integral "0" and
	        // golds "50" give the gold label and 50.
	        String buy="积分";
	        String buyAmount=item.getIntegral();
	        if(TextUtils.isEmpty(buyAmount)|| buyAmount.equals("0") ){
	        	buy="金币";
	        	buyAmount = item.getGolds();
	        }
	        if(TextUtils.isEmpty(buyAmount)|| buyAmount.equals("0")){
	        	buy = "--";
	        	buyAmount = "0";
	        }
	        buyView.setText(buy);
	        amountView.setText(buyAmount);
	        
	        nameView.setText(item.getSname());
	        
	        
	        // Default colours for a service whose servEnable is "0". Every other state replaces
	        // both with font_color2.
	        int primary = context.getResources().getColor(R.color.font_color5);
	        
	        int secondary = context.getResources().getColor(R.color.font_color3);

	        String servEnable = item.getServEnable();
	        if(!servEnable.equals("0")){
	        	String tag = null;
	        	primary = context.getResources().getColor(R.color.font_color2);
	        	secondary = primary;
	        	// States "1" to "4" each map to a tag text. Any other non-zero state hides the tag
	        	// but still uses the replacement colour.
	        	if(servEnable.equals("1")){
	        		tag = "过期";
	    		}else if(servEnable.equals("2")){
	    			tag = "下线";
	    		}else if(servEnable.equals("3")){
	    			tag = "禁用";
	    		}else if(servEnable.equals("4")){
	    			tag = "未购买";
	    		}
	        	
	        	if(tag!=null){
		        	tagView.setText(tag);
		        	tagView.setVisibility(View.VISIBLE);
		        }else{
		        	tagView.setVisibility(View.GONE);
		        }
			  }else{
				  // The tag is hidden here on purpose, because a recycled row may still show the
				  // tag of an earlier item.
				  tagView.setVisibility(View.GONE);
			  }
	        
	        nameView.setTextColor(primary);
	        startDateView.setTextColor(secondary);
	        splitView.setTextColor(secondary);
	        endDateView.setTextColor(secondary);
	        typeView.setTextColor(primary);
	        buyView.setTextColor(primary);
	        amountView.setTextColor(primary);

	        return convertView;
		}
		
	}
	/**
	 * Maps buy type "1" and "2" to their labels. Any other value gives an empty string.
	 */
	private String getBuyType(String type){
		return type.equals("1")? "购买" : type.equals("2")? "赠送":"";
	}
}

/*
 * Floats reward notices for a live inside this vertical layout. Once startPolling runs, it asks
 * every 6 seconds for reward records after the last seen record id, starting from "-1". Each
 * returned record is shown as a colored item that fades out over 2 seconds and is then removed,
 * and records from one answer appear 800 ms apart. The answer handler requeues the poll only while
 * polling is true, so clearFields ends the chain after the poll that is already queued.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveRewardRecord;
import com.wellebex.winner.packet.web.live.LiveRewardRecordList;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.views.AbstractView;

import java.util.List;

public class LiveShowGiftView extends AbstractView{
	private LinearLayout.LayoutParams itemParams;
	private GiftPollTask pollTask;

	private String liveId;
	/**
	 * Counts every gift item shown; its value modulo the four backgrounds picks the background, so
	 * the fifth item reuses the first one.
	 */
	private int itemIndex = 0;
	/**
	 * Only the answer handler reads this flag, to decide whether to queue the next poll.
	 */
	private boolean polling = true;
	private int[] backgrounds;
	
	private ResponseListener responseListener = new ResponseListener() {
		
		@Override
		public void onHttpResponse(HttpResponse2 httpResponse) {
			if(httpResponse.getCode() == 70){
				LiveRewardRecordList response = new LiveRewardRecordList(httpResponse);
				if(response.getErrorCode() == 0){
					final List<LiveRewardRecord> items = response.getRecords();
					if (items != null && items.size() > 0) {
						
						// The first record's id becomes the cursor for the next request.
						pollTask.setLastId(items.get(0).getRecordId());
						
						for(int i=0;i<items.size();i++){
							final LiveRewardRecord record = items.get(i);
							// Staggers the items: with three records they appear at 0, 800 and
							// 1600 ms.
							postDelayed(new Runnable() {
								
								@Override
								public void run() {
									showGift(record);
								}
							}, i*800);
						}
					}
				}
				
				// Removing before posting keeps a single queued poll even if startPolling posted
				// another one meanwhile.
				if(polling){
					removeCallbacks(pollTask);
					postDelayed(pollTask,6000);
				}
			}
		}
	};
	
	
	class GiftPollTask implements Runnable{
		/**
		 * -1 is the cursor before any record has been seen.
		 */
		private String lastId = "-1";
		
		public GiftPollTask(){
			lastId = "-1";
		}
		
		public void setLastId(String lastId) {
			this.lastId = lastId;
		}

		@Override
		public void run() {
			LiveRewardRecordList request = new LiveRewardRecordList();
			request.setRecordId(lastId);
			request.setLiveId(liveId);
			request.setIntOption(70);
			ConnectionManager2.getInstance().sendPacket(request,
					responseListener);
		}
		
	}
	
	public LiveShowGiftView(Context context) {
		super(context);
	}

	public LiveShowGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		backgrounds = new int[]{R.drawable.new_red_cir_button_bg, R.drawable.new_blue_cir_button_bg, R.drawable.new_green_cir_button_bg, R.drawable.new_purple_cir_button_bg};
		setOrientation(LinearLayout.VERTICAL);
		pollTask = new GiftPollTask();
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.topMargin = WinnerUtils.dpToPx(5.0F);
	}

	@Override
	public void clearFields() {
		polling = false;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}
	
	public void startPolling(){
		// Restarts the chain at once and turns polling back on after clearFields.
		polling = true;
		removeCallbacks(pollTask);
		post(pollTask);
	}
	
	private View createGiftView(LiveRewardRecord record){
		View view = View.inflate(getContext(), R.layout.live_show_gift_item, null);
		view.setLayoutParams(itemParams);
		View background = view.findViewById(R.id.gift_item);
		TextView name = (TextView) view.findViewById(R.id.user_name);
		TextView type = (TextView) view.findViewById(R.id.gift_type);
		background.setBackgroundResource(backgrounds[itemIndex++%backgrounds.length]);
		name.setText(record.getNickname());
		type.setText(giftTypeName(record.getType()));
		return view;
	}
	
	/**
	 * Maps type codes "1" to "6" to fixed display names; any other code gets an empty label.
	 */
	private String giftTypeName(String type){
		if(type.equals("1")){
			return "积分";
		}else if(type.equals("2")){
			return "鲜花";
		}else if(type.equals("3")){
			return "飞吻";
		}else if(type.equals("4")){
			return "蛋糕";
		}else if(type.equals("5")){
			return "摩托";
		}else if(type.equals("6")){
			return "钻石";
		}else{
			return "";
		}
	}
	
	private void showGift(final LiveRewardRecord lr){
		final View v = createGiftView(lr);
		addView(v);
		
		// Fades from full to no opacity over 2 seconds, and the view is removed after those same 2
		// seconds, so each item holds its place in the column only that long.
		AlphaAnimation ra = new AlphaAnimation(1f, 0);
		ra.setDuration(2000);
		v.startAnimation(ra);
		
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				removeView(v);
			}
		}, 2000);
	}
}

/*
 * Shows a grid of six fixed gifts for tipping a live room's anchor, along with the viewer's
 * balance and a charge link. Each call to show sends a balance query with option 10, and the reply
 * sets the balance text on the main thread. Tapping a gift first resolves the viewer's nickname,
 * from the cache or by requesting it. It then asks for confirmation and sends a gift packet with
 * option 20. Both requests share one response listener, which tells them apart by result codes 10
 * and 20, the same values passed to setIntOption. setRoom must run before a gift is confirmed,
 * because the send reads the room's owner id and live id.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.live.LiveGiftSend;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.usercenter.QueryYellowBoyPacket;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.BaseDialog;
import com.wellebex.winner.views.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog extends BaseDialog {
	
	/**
	 * Balance label, filled in by the balance query's reply through a Handler on the main looper.
	 */
	private TextView goldView;

	private GiftAdapter adapter;

	/**
	 * Room that receives the gift. It stays null until setRoom is called, and the confirm handler
	 * reads its owner id and live id.
	 */
	private LiveRoomInfo roomInfo;
	
	private String anchorName;

	public GiftDialog(Context context) {
		super(context);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		
		View content=View.inflate(getContext(), R.layout.live_gift_dialog, null);
		
		goldView=(TextView)content.findViewById(R.id.gold_mime);
		
		content.findViewById(R.id.gold_charge)
			   .setOnClickListener(chargeListener);
		
		GridView giftsList=(GridView)content.findViewById(R.id.gift_grid);
		
		List<GiftItem> gifts=new ArrayList<GiftItem>();
		
		// The first gift is priced in points through setPoints, while the other five are priced in
		// coins. Each gift's id becomes the packet type when it is sent.
		GiftItem agree=new GiftItem();
		agree.setId("1");
		agree.setPoints("50");
		agree.setIconRes(R.drawable.gift_agree);
		agree.setName("50积分");
		gifts.add(agree);
		
		GiftItem flower=new GiftItem();
		flower.setId("2");
		flower.setCoins("2");
		flower.setIconRes(R.drawable.gift_flower);
		flower.setName("鲜花");
		gifts.add(flower);
		
		GiftItem kiss=new GiftItem();
		kiss.setId("3");
		kiss.setCoins("8");
		kiss.setIconRes(R.drawable.gift_kiss);
		kiss.setName("飞吻");
		gifts.add(kiss);

		GiftItem cake=new GiftItem();
		cake.setId("4");
		cake.setCoins("18");
		cake.setIconRes(R.drawable.gift_cake);
		cake.setName("蛋糕");
		gifts.add(cake);
		
		GiftItem moto=new GiftItem();
		moto.setId("5");
		moto.setCoins("88");
		moto.setIconRes(R.drawable.gift_moto);
		moto.setName("摩托");
		gifts.add(moto);

		GiftItem diamond=new GiftItem();
		diamond.setId("6");
		diamond.setCoins("188");
		diamond.setIconRes(R.drawable.gift_diamond);
		diamond.setName("钻石");
		gifts.add(diamond);
		
		// Grid positions map directly onto this list, so adapter.getItem(position) in the item
		// listener returns the gift built above.
		adapter=new GiftAdapter(getContext());
		adapter.setItems(gifts);
		giftsList.setAdapter(adapter);
		giftsList.setOnItemClickListener(itemListener);
		
		setContentView(content);
	}
	
	public void setRoom(LiveRoomInfo roomInfo,String anchorName){
		this.roomInfo=roomInfo;
		this.anchorName=anchorName;
	}
	
	/**
	 * Dismisses after routing; the balance is queried again the next time show is called.
	 */
	private View.OnClickListener chargeListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PageRouter.openPage(getContext(), "1-95-1");
			dismiss();
		}
	};

	private AdapterView.OnItemClickListener itemListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// The sender's nickname is needed for the packet, so the profile is read from the
			// settings store using the id stored under hs_openid. On a cache miss the profile is
			// requested, and confirmation waits for the callback, which reads the cache again.
			final GiftItem gift=adapter.getItem(position);
			
			final String openId=WinnerApplication.getInstance().getAppManager()
				.getClientPrefs().getString("hs_openid");
			
			UserInfoSimple userInfo=WinnerApplication.getInstance()
					.getAppManager().getSettingsStore().getUserInfo(openId);
			
			if(userInfo==null){
				WinnerApplication.getInstance().getAppManager().getSettingsStore().requestUserInfo(openId, new ProgressCallback() {
					
					@Override
					public void onProgress(int anchorResult) {
						UserInfoSimple userInfo=WinnerApplication.getInstance()
								.getAppManager().getSettingsStore().getUserInfo(openId);
						
						confirmGift(gift, userInfo.getNickName());
					}
				});
			}else{
				confirmGift(gift, userInfo.getNickName());
			}
		}
	};
	
	/**
	 * newName is the sender's nickname, while anchorName from setRoom only appears in the prompt.
	 * The packet is built only when the positive button is pressed. It carries both getPoints and
	 * getCoins, and only one of them was set on each gift item.
	 */
	private void confirmGift(final GiftItem gift, final String newName){
		new CustomAlertDialog.Builder(getContext())
			.setTitle("提示")
			.setMessage(String.format("确定把%s打赏给%s吗?",
					gift.getName(),anchorName))
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LiveGiftSend sendPacket=new LiveGiftSend();
					sendPacket.setHsOpenid(WinnerApplication.getInstance()
							.getAppManager().getClientPrefs().getString("hs_openid"));
					sendPacket.setToUserId(roomInfo.getOwnerId());
					sendPacket.setToLiveId(roomInfo.getLiveId());
					sendPacket.setType(gift.getId());
					sendPacket.setIntegral(gift.getPoints());
					sendPacket.setCoins(gift.getCoins());
					sendPacket.setRemark("");
					sendPacket.setNickname(newName);
					// Option 20 is the value that the listener's send branch checks for in the
					// reply code.
					sendPacket.setIntOption(20);
					ConnectionManager2.getInstance().sendPacket(sendPacket, responseListener);
				}
			})
			.setNegativeButton("取消", null)
			.createAndShow();
	}
	
	@Override
	public void show() {
		// A fresh balance query goes out before the dialog appears, so each opening shows a newly
		// fetched value.
		QueryYellowBoyPacket queryPacket=new QueryYellowBoyPacket();
		queryPacket.setHsOpenid(WinnerApplication.getInstance()
				.getAppManager().getClientPrefs().getString("hs_openid"));
		queryPacket.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(queryPacket, responseListener);
		super.show();
	}
	
	private ResponseListener responseListener=new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 result) {
			// On a failed send the dialog stays open and shows the server's error text; only a
			// successful send dismisses it.
			if(result.getCode()==20){
				LiveGiftSend sendResult=new LiveGiftSend(result);
				if(sendResult.getErrorCode()==0){
					WinnerUtils.showToast("打赏成功");
					dismiss();
				}else{
					WinnerUtils.showToast(sendResult.getErrorInfo());
				}
			}else if(result.getCode()==10){
				QueryYellowBoyPacket queryResult=new QueryYellowBoyPacket(result);
				if(queryResult.getErrorCode()==0){
					// The gold value is captured as final so the posted Runnable can set it on the
					// main thread. A failed query leaves the previous text unchanged.
					final String gold=queryResult.getGold();
					new Handler(getContext().getMainLooper())
						.post(new Runnable() {
						@Override
						public void run() {
							goldView.setText(gold);
						}
					});
				}
			}
		}
	};
}

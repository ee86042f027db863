/*
 * Shows live rooms grouped under section headers. Each row draws the owner's portrait,
 * verification flag, name, tags, status, audience count and theme. Owner profiles come from the
 * shared settings store. Whenever the children map is set or the data changes, the adapter joins
 * the owner ids that have no cached profile with commas and requests them in a single call.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.ExpandableGroupAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DataCache;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.LiveStatusUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 视界直播列表的适配器
 */
public class LiveListAdapter extends ExpandableGroupAdapter<LiveRoomInfo> {

	/**
	 * Shared profile cache, looked up by owner id both while rows are drawn and while scanning for
	 * missing owners.
	 */
	private DataCache userManager=WinnerApplication.getInstance()
			.getAppManager().getSettingsStore();
	
	public LiveListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView groupTitle=null;
		
		// Headers are plain TextViews built in code, so a recycled header is reused as it is and
		// only its text changes.
		if (convertView == null) {
			groupTitle=new TextView(context);
			groupTitle.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,WinnerUtils.dpToPx(30.0F)));
			groupTitle.setPadding(context.getResources()
					.getDimensionPixelSize(R.dimen.page_padding), 0, 0, 0);
			groupTitle.setGravity(Gravity.CENTER_VERTICAL);
			groupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					WinnerUtils.getDimension(com.wellebex.quotewidget.R.dimen.font_size_12));
			groupTitle.setTextColor(context.getResources().getColor(R.color.font_color9));
			groupTitle.setBackgroundColor(context.getResources()
					.getColor(R.color.bg_color3));
		} else {
			groupTitle = (TextView)convertView;
		}
		groupTitle.setText(getGroup(groupPosition).toString());
		return groupTitle;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled view that is not a row layout, such as a header TextView, is replaced by a
		// freshly inflated row.
		if (convertView == null || convertView.findViewById(R.id.live_list_item)==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.live_list_item, null);
		}
		
		ImageView portrait=(ImageView) convertView.findViewById(R.id.user_portrait);
		ImageView vFlag=(ImageView) convertView.findViewById(R.id.user_v);
		TextView liveName=(TextView) convertView.findViewById(R.id.live_name);
		TextView liveTags=(TextView) convertView.findViewById(R.id.live_tags);
		TextView liveStatus=(TextView) convertView.findViewById(R.id.live_status);
		TextView livePersons=(TextView) convertView.findViewById(R.id.live_persons);
		TextView liveIntro=(TextView) convertView.findViewById(R.id.live_introduction);
		
		LiveRoomInfo item=getChild(groupPosition, childPosition);
		
		if(item!=null){
			
			UserInfoSimple ownerInfo=userManager
					.getUserInfo(item.getOwnerId());
			
			if(ownerInfo!=null){
				// Only a job verify status of "3" shows the verified flag.
				vFlag.setVisibility(ownerInfo.getJobVerifyStatus()
						.equals("3")?View.VISIBLE:View.GONE);

				String portraitUrl=ownerInfo.getPortraitUrl();
				
				if(TextUtils.isEmpty(portraitUrl)){
					Picasso.with(context).load(R.drawable.user_portrait_login).into(portrait);
				}else{
					Picasso.with(context).load(portraitUrl).into(portrait);
				}
			}else{
				// Cancelling first stops an earlier portrait load on a recycled view from
				// overwriting the placeholder.
				vFlag.setVisibility(View.GONE);
				Picasso.with(context).cancelRequest(portrait);
				portrait.setImageResource(R.drawable.user_portrait_login);
			}
			
			liveName.setText(item.getName());
		
			liveTags.setText(item.getFields());
			
			String status=item.getStatus();
			
			// A null status is treated as empty so the equals check cannot throw. Only status "1"
			// gets font_color10.
			if(status==null){
				status="";
			}
			
			liveStatus.setTextColor(context.getResources().getColor(status.equals("1")?
					R.color.font_color10:R.color.font_color3));
		
			liveStatus.setText(LiveStatusUtils.getStatusText(status));
			
			livePersons.setText(item.getActorNum());
			
			liveIntro.setText(item.getTheme());
		}
		
		return convertView;
	}

	@Override
	public void setChildrenMap(SimpleArrayMap<String, List<LiveRoomInfo>> mapChildren) {
		super.setChildrenMap(mapChildren);
		
		loadMissingPortraits();
	}

	private void loadMissingPortraits() {
		// Builds a comma-separated id list; for example, owners a and c missing with b cached
		// gives "a,c". An owner of several rooms is appended once per room.
		StringBuffer missingOwnersBuffer=new StringBuffer();
		
		for(int i=0,groupCount=getGroupCount();i<groupCount;i++){
			List<LiveRoomInfo> items=getChildren(i);
			
			if(items!=null){
				for (LiveRoomInfo item:items) {
					if(userManager.getUserInfo(item.getOwnerId())==null){
						if(missingOwnersBuffer.length()>0){
							missingOwnersBuffer.append(",");
						}
						missingOwnersBuffer.append(item.getOwnerId());
					}
				}
			}
		}
		
		// No request is sent when every owner is already cached.
		if(missingOwnersBuffer.length()>0){
			userManager.requestUserInfo(missingOwnersBuffer.toString(), userInfoCallback);
		}
	}

	/**
	 * When profiles arrive, the list is redrawn on the main thread without scanning again.
	 */
	private ProgressCallback userInfoCallback=new ProgressCallback() {
		@Override
		public void onProgress(int result) {
			new Handler(context.getMainLooper()).post(new Runnable() {
				public void run() {
					// If this class's own notifyDataSetChanged ran here, an owner still missing
					// after the request would be requested again on every callback, in a loop.
					LiveListAdapter.super.notifyDataSetChanged();
				}
			});
		}
	};
	
	@Override
	public void notifyDataSetChanged() {
		// Every data change triggers a scan, so owners of newly added rooms are requested without
		// any extra call from the caller.
		super.notifyDataSetChanged();
		loadMissingPortraits();
	}
}

/*
 * Lists the accounts that have signed in before on this device and lets the user switch to one or
 * forget one. onResume parses the comma-separated "histroy_users" preference into idMaps, keyed by
 * open id in stored order, and requests profile summaries for those ids. httplistener joins each
 * returned profile with its idMaps entry into the datas rows that back the list. A confirmed tap
 * calls setSelect, which logs in again through LoginManager, and the outcome arrives in onResult.
 * A confirmed long-press calls delete, which rewrites the preference and signs out if the removed
 * account is the current one.
 */
package com.wellebex.winner.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.UserInfoSimpleListQuery;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.CustomAlertDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserAccountManagerActivity extends AbstractActivity implements LoginManager.ResultCallback{
	/**
	 * Rows shown by the list, one per matched account, each a map with portrait, nickname, check
	 * ("1" for the current account) and id, plus the third_type, third_uid, third_nickname and
	 * login keys copied from idMaps; replaced on each server response and changed in place by
	 * setSelect and delete.
	 */
	private List<Map<String, String>> datas ;
	/**
	 * Login details per stored account, keyed by open id; a LinkedHashMap so rows come out in the
	 * order of the preference string. Only assigned when that preference is non-empty.
	 */
	private Map<String, Map<String,String>> idMaps;
	private ListView listView ;
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
			String openId = user.getString("hs_openid");
			final Map<String, String> item = (Map<String, String>)parent.getItemAtPosition(position);
			// Tapping the account already signed in does nothing; any other row asks for
			// confirmation before switching.
			if(!item.get("id").equals(openId)){
				new CustomAlertDialog.Builder(UserAccountManagerActivity.this)
				.setTitle("提示")
				.setMessage("是否切换到 "+item.get("nickname"))
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setSelect(position);
					}
				}).createAndShow();
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener longlistener = new AdapterView.OnItemLongClickListener(){

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
			// The long-press menu has a single delete entry; after a second confirmation the row
			// and its stored history entry are removed.
			new CustomAlertDialog.Builder(UserAccountManagerActivity.this)
			.setItems(new String[]{"删除记录"}, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						final Map<String,String> item = (Map<String, String>)listView.getAdapter().getItem(position);
						final String id = item.get("id");
						new CustomAlertDialog.Builder(UserAccountManagerActivity.this)
						.setTitle("提示")
						.setMessage("是否删除:"+item.get("nickname"))
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								delete(item,id);
							}
						}).createAndShow();
						break;
					}
				}
			}).createAndShow();
			// Returning true consumes the long press, so the plain click listener does not also
			// open its switch dialog.
			return true;
		}
		
	};
	

	private ResponseListener httplistener = new ResponseListener() {
		
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			UserInfoSimpleListQuery p = new UserInfoSimpleListQuery(response);
			List<UserInfoSimple>list = p.getUserInfoSimpleList();
			if(list!=null){
				String myOpenId = user.getString("hs_openid");
				datas = new ArrayList<Map<String,String>>(list.size());
				// Looping over idMaps first keeps the list in stored-history order whatever order
				// the server returns; ids the server did not return get no row, and a server id
				// listed twice would give two rows.
				for (String strId : idMaps.keySet()) {
					for (UserInfoSimple u : list) {
						String id = u.getHsOpenId();
						if(id.equals(strId)){
							Map<String,String> map = new HashMap<String, String>(3);
							map.put("portrait", u.getPortraitUrl());
							map.put("nickname", u.getNickName());
							// Only the row whose open id matches the signed-in user gets "1",
							// which the ViewBinder shows as the selected icon.
							map.put("check", myOpenId.equals(u.getHsOpenId())?"1":"0");
							map.put("id", id);
							Map<String, String> temp = idMaps.get(id);
							if(temp!=null){
								map.putAll(temp);
							}
							datas.add(map);
						}
					}
				}
				
				// The binder below returns false for "nickname" and "login", so SimpleAdapter
				// binds those as text itself; portrait and check are handled by the binder.
				final SimpleAdapter adapter = new SimpleAdapter(UserAccountManagerActivity.this, datas, R.layout.user_account_list_item,new String[]{"portrait","nickname","login","check"},new int[]{R.id.user_portrait,R.id.user_name,R.id.user_msg,R.id.user_selected});
				adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
					@Override
					public boolean setViewValue(View view, Object data,
							String textRepresentation) {
						boolean isHandle = false;
						if(view.getId()==R.id.user_portrait){
							ImageView img = (ImageView)view;
							String url = (String)data;
							Picasso.with(UserAccountManagerActivity.this).load(url).into(img);
							isHandle = true;
						}else if(view.getId()==R.id.user_selected){
							int vis = View.GONE;
							// Any check value other than "1" hides the selected icon.
							if(data.equals("1")){
								vis=View.VISIBLE;
							}
							view.setVisibility(vis);
							isHandle = true;
						}
						return isHandle;
					}
				});
				// The adapter is attached through runOnUiThread so the list view is only touched
				// on the UI thread, whatever thread this callback runs on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.setAdapter(adapter);
					}
				});
			}
		}
	};
	
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PageRouter.openPage(UserAccountManagerActivity.this, "1-20-2");
		}
	};
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_account_manage_activity);
		listView =(ListView)findViewById(com.wellebex.quotationbase.R.id.list);
		listView.setOnItemClickListener(listener);
		listView.setOnItemLongClickListener(longlistener);
		findViewById(R.id.user_account_add).setOnClickListener(clicklistener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so an account added through the add button shows up on return.
		// Each entry is "uid:openid:nickname"; entries with fewer than three colon fields are
		// skipped.
		String strUsers = WinnerApplication.getInstance().getAppManager().getPref("histroy_users");
		if(!TextUtils.isEmpty(strUsers)){
			String[] values = strUsers.split(",");
			idMaps = new LinkedHashMap<String, Map<String,String>>(values.length);
			String ids=null;
			for (int i = 0; i < values.length; i++) {
				// Example: "wechatabc:u1:Tom" gives key u1, third_type wechat, third_uid "abc" and
				// login text "微信:Tom"; a first field with none of the three prefixes is treated as
				// a mobile login and its third field is shown masked.
				String[] v = values[i].split(":");
				if(v.length>=3){
					String display = "";
					Map<String,String> map = new HashMap<String, String>(3);
					//第一个元素以 weibo、wechat、qq 前缀区分第三方登录类型，否则为手机号登录
					if(v[0].startsWith("weibo")){
						display = "新浪微博:"+v[2];
						map.put("third_type", "weibo");
						map.put("third_uid", v[0].replace("weibo", ""));
					}else if(v[0].startsWith("wechat")){
						display = "微信:"+v[2];
						map.put("third_type", "wechat");
						map.put("third_uid", v[0].replace("wechat", ""));
					}else if(v[0].startsWith("qq")){
						display = "QQ:"+v[2];
						map.put("third_type", "qq");
						map.put("third_uid", v[0].replace("qq", ""));
					}else{
						display = "手机号:"+WinnerUtils.maskMiddle(v[2]);
						map.put("third_type", "mobile");
						map.put("third_uid", v[0]);
					}
					map.put("third_nickname", v[2]);
					map.put("login", display);
					idMaps.put(v[1], map);
					// ids becomes the comma-joined open ids, e.g. "u1,u2", sent as one batch
					// query.
					if(ids==null){
						ids = v[1];
					}else{
						ids+=","+v[1];
					}
				}
			}

			// The answer goes to httplistener, which relies on idMaps filled above.
			UserInfoSimpleListQuery p = new UserInfoSimpleListQuery();
			p.setHsOpenIds(ids);
			ConnectionManager2.getInstance().sendPacket(p, httplistener);
		}
		
	}
	
	/**
	 * 选中该条记录
	 * @param position
	 */
	private void setSelect(int position) {
		// Moves the check mark to position and starts a token login for that row's account; the
		// marks change before any login result is known.
		for (int i = 0; i < datas.size(); i++) {
			Map<String, String> map = datas.get(i);
			if(i==position){
				map.put("check", "1");
				String type = map.get("third_type");
				String uid = map.get("third_uid");
				// Mobile accounts log in by number; third-party ones pass their type as user key
				// and a UserInfo carrying the stored third-party uid and nickname. The row's open
				// id goes to loginWithToken along with this activity, which implements
				// LoginManager.ResultCallback.
				LoginManager login = new LoginManager(-1);
				//登录
				if(type.equals("mobile")){
					login.setMobile(uid);
				}else{
					//其它帐号
					login.setUserKey(type);
					UserInfoSimple info = new UserInfoSimple();
					info.setHsOpenId(uid);
					info.setNickName(map.get("third_nickname"));
					login.setUserInfo(info);
				}
				login.loginWithToken(UserAccountManagerActivity.this, map.get("id"));
			}else{
				map.put("check", "0");
			}
		}
		((SimpleAdapter)listView.getAdapter()).notifyDataSetInvalidated();
	}
	
	/**
	 * 删除该条记录
	 * @param item
	 * @param id
	 */
	private void delete(Map<String,String> item,String id) {
		SessionManager am = WinnerApplication.getInstance().getAppManager();
		String statusUser = am.getPref("histroy_users");
		if(!TextUtils.isEmpty(statusUser)){
			String ids=null;
			// Rebuilds the preference, keeping each well-formed entry whose open id differs from
			// id; e.g. "a:u1:x,b:u2:y" with id "u2" becomes "a:u1:x". Malformed entries are
			// dropped as well, and removing the last entry stores null.
			String[] strs = statusUser.split(",");
			for (int i = 0; i < strs.length; i++) {
				String[] v = strs[i].split(":");
				if(v.length>=3&&!v[1].equals(id)){
					if(ids==null){
						ids = strs[i];
					}else{
						ids+=","+strs[i];
					}
				}
			}
			am.setPref("histroy_users", ids);
		}
		// Removes the same map object the dialog got from the adapter.
		datas.remove(item);
		((SimpleAdapter)listView.getAdapter()).notifyDataSetChanged();
		
		//检查当前是否是登录对象,删除为登出
		if(user.getString("hs_openid").equals(id)){
			// Signing out clears the push alias, sets no current user and clears all sessions
			// before opening page "1-4".
			PushTagManager.clearAlias(UserAccountManagerActivity.this);
			WinnerApplication.getInstance().getAppManager().switchUser(null);
			WinnerApplication.getInstance().getDataManager().clearAllSessions();
			PageRouter.openPage(UserAccountManagerActivity.this, "1-4");
		}
	}

	@Override
	public void onResult(int status, String msg) {
		// Status 0 is success: the push alias is set for the new account and this screen closes;
		// otherwise the message is shown, or "切换失败" when it is empty.
		if(status==0){
			PushTagManager.setAliasFromOpenId(this);
			finish();
		}else{
			WinnerUtils.showToast(TextUtils.isEmpty(msg)?"切换失败":msg);
		}
	}
}

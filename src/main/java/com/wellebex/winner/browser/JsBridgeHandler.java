/*
 * Runs numbered commands sent from web page JavaScript through a JsFunction. These close the
 * activity, show share, alert and QR dialogs, open the stock-search keyboard, add or remove push
 * tags, and rebuild the native header. handleCommand returns whether it acted, and
 * shouldInterceptForward reuses it, so a subclass that overrides handleCommand changes both paths.
 * Replies reach the page as javascript:appCallBack(...) calls or as forward requests on the
 * caller. Header commands also fill headerButtons, which maps each button type to the JSON that
 * getHeaderButton later returns.
 */
package com.wellebex.winner.browser;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.UploadIntegralBehavior;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.tools.UrlUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.JsonUtils2;
import com.wellebex.winner.utils.ValueHolder;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.wellebex.winner.views.QrImageDialog;
import com.wellebex.winner.views.ShareDialog;
import com.wellebex.winner.views.header.HeaderData;
import com.wellebex.winner.views.header.WinnerHeaderView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsBridgeHandler implements JsFunction.JsFunctionListener {

	protected AbstractActivity activity;

	/**
	 * May stay unset; a header command then builds its data but shows nothing.
	 */
	protected WinnerHeaderView headerView;
	
	/**
	 * Maps a header button type to the JSON string of the command that defined it; cleared at the
	 * start of each "21" command, so it only reflects the latest header.
	 */
	protected Map<String, String> headerButtons = new HashMap<String, String>(6);

	/**
	 * When false, a "left" key in a header command is skipped, so no back button is built.
	 */
	protected boolean backEnabled = true;

	public void setActivity(AbstractActivity activity) {
		this.activity = activity;
	}
	
	public void setHeaderView(WinnerHeaderView headerView) {
		this.headerView = headerView;
	}
	
	/**
	 * Returns true when the command was acted on; unknown commands, and a "29" without subtype or
	 * push_tag, give false. Dialog commands return true at once, before the user picks anything.
	 */
	public boolean handleCommand(final JsFunction caller, String command, final JSONObject json) {

		boolean handled = true;

		if (command.equals("14")) {
			activity.finish();
		}
		else if("19".equals(command)) {
			final String title = JsonUtils2.getString(json, "title");
			final String digest = JsonUtils2.getString(json, "digest");
			final String url = JsonUtils2.getString(json, "url");
			final String shareImageUrl = JsonUtils2.getString(json, "shortcut");
			final String pointType = JsonUtils2.getString(json, "point_type");

			// The share fields go into fixed holder slots in this order: title, digest, url, image
			// url.
			final ValueHolder holder = new ValueHolder();
			holder.setFirst(title);
			holder.setSecond(digest);
			holder.setThird(url);
			holder.setFourth(shareImageUrl);

			StartupManager.ProgressCallback callback = new StartupManager.ProgressCallback() {

				@Override
				public void onProgress(int code) {
					// Points are reported only for progress code 0, and only when the page sent a
					// point_type.
					if (code == 0 && !TextUtils.isEmpty(pointType)) {
						sendPointCount(pointType, "");
					}
				}
			};
			ShareDialog.show(activity, holder, callback);
		}
		else if (command.equals("23")) {
			
			String message = JsonUtils2.getString(json, "msg");
			final JSONObject left = JsonUtils2.getJSONObject(json, "left");
			final JSONObject right = JsonUtils2.getJSONObject(json, "right");
			
			// Built on the top activity of the stack rather than the stored one, so the alert
			// appears on whichever screen is in front.
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(ActivityStack.getInstance().getTopActivity());
			builder.setCancelable(Boolean.valueOf(true)).setTitle("提示")
					.setMessage(message);

			// left maps to the positive button and right to the negative one. A side absent from
			// json gets no button, and an empty name falls back to 确定 or 取消.
			if (left != null) {
				String text = JsonUtils2.getString(left, "name");
				builder.setPositiveButton(TextUtils.isEmpty(text) ? "确定" : text,
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dispatchCallback(caller, "left", left);
					}
				});
			}

			if (right != null) {
				String text = JsonUtils2.getString(right, "name");
				builder.setNegativeButton(TextUtils.isEmpty(text) ? "取消" : text,
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dispatchCallback(caller, "right", right);
					}
				});
			}
			builder.createAndShow();
		}
		else if (command.equals("25")) {
			
			String url = JsonUtils2.getString(json, "url");
			// Common parameters are added to the download url, while the plain url names the
			// cached file.
			String qrurl = UrlUtils.appendCommonParams(url);
			QrImageDialog dialog = new QrImageDialog(activity);
			dialog.loadQrImage(qrurl, FileUtils.toSafeFileName(url));
			dialog.show();
		}
		else if(command.equals("28")){

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					activity.showSearchKeyboard(new MySoftKeyBoard.KeyboardListener() {

						@Override
						public void onStockChosen(WinnerCodeInfo stockInfo) {
							// The reply echoes the command type "28" with the chosen stock's code,
							// name and code type.
							JSONObject json = new JSONObject();
							JsonUtils2.putSafely(json, "type", command);
							JsonUtils2.putSafely(json, "stockcode", stockInfo.getCode());
							JsonUtils2.putSafely(json, "stockname", stockInfo.getName());
							JsonUtils2.putSafely(json, "codetype", stockInfo.getCodeType());
							caller.loadUrl("javascript:appCallBack(" + json.toString() + ");");
						}

						@Override
						public void onHomeClicked() {
						}
					});
				}
			});

		}
		else if("29".equals(command)) {//收藏push
			
			String subtype = JsonUtils2.getString(json,"subtype");
			String push_tag = JsonUtils2.getString(json, "push_tag");
			
			if(!TextUtils.isEmpty(subtype) && !TextUtils.isEmpty(push_tag)) {
			
				// Any other subtype is ignored but still counts as handled.
				if("push_add".equals(subtype)) {
					PushTagManager.addTag(activity, push_tag, null);
				} else if("push_remove".equals(subtype)) {
					PushTagManager.removeTag(activity, push_tag, null);
		
				}
			} else {
				handled = false;
			}
		}
		else if (command.equals("21")) {
			
			// Old entries are dropped first so types from a previous header do not linger.
			headerButtons.clear();
			final HeaderData data = new HeaderData();
			// Each key other than left and title becomes an extra button, in the JSON key
			// iteration order; e.g. {"title":"A","right":{...}} yields title A and one button.
			Iterator<String> iter = json.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				if (key.equals("left")) {
					if (backEnabled) {
						// head_btn_back is used only when the left object has no type of its own.
						TypeName button = buildHeaderButton(json, key, "head_btn_back");
						data.setLeftButton(button);
					}
				}
				else if (key.equals("title")) {
					String title = JsonUtils2.getString(json, key);
					if (!TextUtils.isEmpty(title)) {
						data.setTitle(title);
					}
				}
				else {
					// With no type in the button object the default is empty, so such a button is
					// stored under an empty type.
					TypeName button = buildHeaderButton(json, key, "");
					data.addButton(button);
				}
			}
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (headerView != null) {
						headerView.setHeaderData(data);
					}
				}
			});
		}
		else {
			handled = false;
		}

		return handled;
	}

	/**
	 * 发送增加热度统计
	 * 
	 * @param pointtype
	 *            增加积分行为类型
	 * @param paramid
	 *            参数 参数含义不同的积分行为值不同
	 */
	 private void sendPointCount(String pointtype, String paramid) {
         final ClientPrefs cp = WinnerApplication.getInstance().getAppManager().getClientPrefs();
         WinnerLog.logInfo("sendPointCountReq....  params: pointtype==" + pointtype + ", pointparam : " + paramid);
         String hs_openid = cp.getString("hs_openid");
         // Without an hs_openid nothing is sent.
         if(!TextUtils.isEmpty(hs_openid)) {
             // 查询本地存储的每一个行为的状态，如果已经增加则不需要再次请求
             final String key = "pointtype_" + pointtype;
             // A stored "1" under pointtype_X means behaviour X was already counted, so no request
             // is sent.
             String isTrueStatus = cp.getString(key);
             if (TextUtils.isEmpty(hs_openid) || "1".equals(isTrueStatus)) {
                 return;
             }
             UploadIntegralBehavior request = new UploadIntegralBehavior();
             request.setHsOpenId(hs_openid);
             request.setType(pointtype);
             request.setParams("");
             ConnectionManager2.getInstance().sendPacket(request, new ResponseListener() {
                 @Override
                 public void onHttpResponse(HttpResponse2 response) {
                     UploadIntegralBehavior b = new UploadIntegralBehavior(response);
                     if (b.getErrorCode() == 0) {
                         WinnerLog.logInfo("sendPointCountReq... success!");
                         // The server's store status is saved under the key, so it decides whether
                         // later reports for this type are skipped.
                         cp.setString(key, b.getStoreStatus());
                     } else {
                         WinnerLog.logInfo("sendPointCountReq... failed!");
                     }
                 }
             });
         }
	 }
	
	/**
	 * A forward object on the button goes to the caller's forward. Otherwise the page receives
	 * appCallBack({"type":23, key: button json}).
	 */
	private void dispatchCallback(JsFunction caller, String key, JSONObject json) {
		
		JSONObject forward = JsonUtils2.getJSONObject(json, "forward");
		if (forward != null) {
			caller.forward(forward.toString());
		}
		else {
			JSONObject object = new JSONObject();
			JsonUtils2.putSafely(object, "type", Integer.valueOf(23));
			JsonUtils2.putSafely(object, key, json);
			caller.loadUrl("javascript:appCallBack(" + object.toString() + ");");
		}
	}

	/**
	 * Returns null when key does not hold a JSON object. The button is stored wrapped as
	 * {"type":21, key: button} under its resolved type. A favorite with selected true resolves to
	 * head_btn_favorite_selected, and a font button also registers small and big font entries.
	 */
	protected TypeName buildHeaderButton(JSONObject json, String key, String defaultType) {
		JSONObject button = JsonUtils2.getJSONObject(json, key);
		if (button == null) {
			return null;
		}
		String type = JsonUtils2.getString(button, "type");
		
		JSONObject object = new JSONObject();
		JsonUtils2.putSafely(object, "type", Integer.valueOf(21));
		JsonUtils2.putSafely(object, key, button);
		
		if (type != null) {
			if (type.equals("head_btn_favorite")) {
				boolean selected = JsonUtils2.getBoolean(button, "selected", false);
				if (selected) {
					type = "head_btn_favorite_selected";
				}
			}
			else if (type.equals("head_btn_font")) {
				headerButtons.put("head_btn_font_small", buildFontButtonJson("small"));
				headerButtons.put("head_btn_font_big", buildFontButtonJson("big"));
			}
		}
		
		if (!TextUtils.isEmpty(type)) {
			defaultType = type;
		}
		headerButtons.put(defaultType, object.toString());
		
		return new TypeName(defaultType, JsonUtils2.getString(button, "name"));
	}
	
	/**
	 * Builds {"type":21,"right":{"option":{"font":{"size":size}}}}; e.g. size "small" is stored
	 * under head_btn_font_small.
	 */
	private String buildFontButtonJson(String size) {
		JSONObject object = new JSONObject();
		JsonUtils2.putSafely(object, "size", size);
		
		JSONObject font = new JSONObject();
		JsonUtils2.putSafely(font, "font", object);
		
		JSONObject option = new JSONObject();
		JsonUtils2.putSafely(option, "option", font);

		
		JSONObject json = new JSONObject();
		JsonUtils2.putSafely(json, "type", Integer.valueOf(21));
		JsonUtils2.putSafely(json, "right", option);
		
		return json.toString();
	}

	/**
	 * Forwards are intercepted exactly when handleCommand reports them handled.
	 */
	@Override
	public boolean shouldInterceptForward(JsFunction caller, String command, JSONObject json) {
		return handleCommand(caller, command, json);
	}
	
	public String getHeaderButton(String type) {
		return headerButtons.get(type);
	}

	public void setBackEnabled(boolean backEnabled) {
		this.backEnabled = backEnabled;
	}

}

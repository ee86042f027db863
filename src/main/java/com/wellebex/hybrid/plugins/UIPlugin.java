/*
 * Lets pages drive the native chrome: selecting a bottom tab, setting or hiding a tab badge, and
 * setting the top title text. Each view change is posted to the UI thread, while the OK result is
 * created and sent on the calling thread before that change runs. Tab views are found through a
 * tab-host resource id and the title through a title resource id, both resolved by name at run
 * time.
 */
package com.wellebex.hybrid.plugins;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.widget.BadgeView;
import com.wellebex.hybrid.widget.FragmentGroup;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class UIPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		PluginResult pluginResult = null;
		String callbackId = callbackContext.getCallbackId();
		PluginResult.Status status = PluginResult.Status.OK;

		try {
			// Only this action name is matched exactly; the others ignore case.
			if ("bottom.switchToTab".equals(action)) {
				final int index = args.getInt(0);
				final Activity activity = cordova.getActivity();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
				android.view.View view = activity.findViewById(ResUtil.getID(activity, "hl_hybrid_tab_host"));
				if(view != null && RadioGroup.class.isInstance(view)) {
					RadioGroup group = RadioGroup.class.cast(view);
					if(index > -1 && index < group.getChildCount()) {
						android.view.View childView = group.getChildAt(index);
						// setChecked lets the RadioGroup uncheck the other tabs and fire its own
						// change listeners, instead of simulating a click.
						if(childView != null && RadioButton.class.isInstance(childView)) {
							RadioButton.class.cast(childView).setChecked(true);
						}
					}
				}
					}
				});
			} else if ("bottom.setBadgeValue".equalsIgnoreCase(action)){
				pluginResult = setBadgeValue(args, callbackId);
			} else if ("bottom.hideBadge".equalsIgnoreCase(action)){
				pluginResult = hideBadge(args, callbackId);
			} else if ("top.setTitle".equalsIgnoreCase(action)) {
				pluginResult = setTopTitle(args, callbackId);
			} else if ("top.hide".equalsIgnoreCase(action)) {
				pluginResult = hideTop(args, callbackId);
			} else if ("top.show".equalsIgnoreCase(action)) {
				pluginResult = showTop(args, callbackId);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			status = PluginResult.Status.JSON_EXCEPTION;
		}
		
		// Actions with no helper result, such as tab switching or an unknown name, send a bare
		// status and return false; only helper-built results make execute return true.
		if (pluginResult == null) {
			callbackContext.sendPluginResult(new PluginResult(status));
		} else {
			callbackContext.sendPluginResult(pluginResult);
			result = true;
		}
		return result;
	}

	private PluginResult showTop(JSONArray args, String callbackId) {
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
		cordova.getActivity();
		return pluginResult;
	}

	private PluginResult hideTop(JSONArray args, String callbackId) {
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
		cordova.getActivity();
		return pluginResult;
	}

	private PluginResult setTopTitle(JSONArray args, String callbackId)
			throws JSONException {
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
		final String title = args.getString(0);
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.view.View view = cordova.getActivity().findViewById(
						ResUtil.getID(cordova.getActivity(),
								"hl_text_title"));
				// isInstance is false for null, so a missing title view is skipped silently.
				if (TextView.class.isInstance(view)) {
					(TextView.class.cast(view)).setText(title);
				}
			}
		});
		return pluginResult;
	}

	private PluginResult setBadgeValue(JSONArray args, String callbackId)
			throws JSONException {
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);

		// Arguments are ordered value first, tab index second, the reverse of hideBadge, which
		// takes only the index.
		int index = args.getInt(1);

		// The tab is looked up on the calling thread; only the badge update is posted to the UI
		// thread.
		final View targetView = getTabItemAt(index);

		if (targetView != null) {
			final String value = args.getString(0);
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BadgeView badgeView = getBadgeView(targetView);
					if (badgeView != null) {
						badgeView.setText(value);
						badgeView.show();
					}
				}
			});
		}

		return pluginResult;
	}

	private PluginResult hideBadge(JSONArray args, String callbackId)
			throws JSONException {
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
		int index = args.getInt(0);
		// Unlike setBadgeValue, the badge itself is resolved before posting, and nothing is posted
		// when none is found.
		final BadgeView badge = getBadgeView(getTabItemAt(index));
		if (badge != null) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					badge.hide();
				}
			});
		}
		return pluginResult;
	}

	private View getTabItemAt(int index) {
		View result = null;
		Class<FragmentGroup> groupClass = FragmentGroup.class;
		android.view.View view = cordova.getActivity().findViewById(
				ResUtil.getID(cordova.getActivity(),
						"hl_hybrid_tab_host"));
		// Only a FragmentGroup host supplies tabs; any other view or a missing one yields null, so
		// callers skip the badge work.
		if (groupClass.isInstance(view)) {
			FragmentGroup bottomView = groupClass.cast(view);
			result = bottomView.getRadioButtonAt(index);
		}
		return result;
	}

	private BadgeView getBadgeView(View tabItem) {
		return null;
	}
}

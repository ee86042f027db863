/*
 * Bridges page-side Cordova calls to native code by mapping each action name onto the
 * HybridApplication singleton, onto a reflective call into the current activity or its fragment,
 * onto a broadcast, or onto a tab click run on the UI thread. execute turns every outcome,
 * including parse and runtime failures, into exactly one PluginResult sent back on the callback
 * and always returns true. Navigation can also start from the WebView itself, since intercepted
 * URLs that carry a template are turned into page openings.
 */
package com.wellebex.hybrid.plugins;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.hybrid.app.HybridBroadCast;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.utils.JsonUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.utils.StringUtil;

import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorePlugin extends CordovaPlugin {

	@Override
	public boolean execute(final String action, final JSONArray args,
			final CallbackContext callbackContext) {
		// Stays OK unless an exception replaces it; the branches that build their own result read
		// it as their success status.
		PluginResult.Status status = PluginResult.Status.OK;
		PluginResult pluginResult = null;
		String callbackId = callbackContext.getCallbackId();

		HybridApplication hybridApplication = HybridApplication.getInstance();

		try {

			if ("openPage".equals(action)) {
				String template = args.getString(0);
				JSONObject param = args.getJSONObject(1);
				hybridApplication.openPage(template, param);
				// NO_RESULT tells the page side that no value comes back for this call.
				status = PluginResult.Status.NO_RESULT;
			} else if ("overrideBackbutton".equals(action)) {
				if (webView != null) {
					webView.bindButton(true);
				}
			} else if ("back".equals(action)) {
				Object firstArg = null;
				// The argument is optional: with no arguments, back receives null; a JSON null
				// argument arrives as JSONObject.NULL, whose text is "null".
				if (args.length() > 0) {
					firstArg = args.get(0);
				}
				String result = null;
				if (firstArg != null) {
					result = firstArg.toString();
				}
				hybridApplication.back(result);
			} else if ("execMethod".equals(action)) {
				// The same reflective path as execMethodForResult, but the return value is dropped
				// and only NO_RESULT is sent.
				pluginResult = execMethodForResult(hybridApplication, args,
						PluginResult.Status.NO_RESULT);
			} else if ("changeTheme".equals(action)) {
				// no-op
			} else if ("switchToTab".equals(action)) {
				final int index = args.getInt(0);
				final Activity activity = cordova.getActivity();
				// View lookups and clicks must run on the UI thread, so this is posted and the OK
				// result is sent before the click happens.
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						android.view.View view = activity
								.findViewById(ResUtil.getID(activity,
										"hl_hybrid_tab_host"));
						if (view != null
								&& ViewGroup.class.isInstance(view)) {
							ViewGroup group = ViewGroup.class
									.cast(view);
							// Out-of-range indexes, including negative ones, are ignored rather
							// than thrown.
							if (index > -1 && index < group.getChildCount()) {
								android.view.View childView = group
										.getChildAt(index);
								if (childView != null) {
									// A click goes through whatever handler the tab itself
									// registered, so switching tabs has the same effect as a user
									// tap.
									childView.performClick();
								}
							}
						}
					}
				});
			} else if ("getThemes".equals(action)) {
				// no-op
			} else if ("getCurrentTheme".equals(action)) {
				// no-op
			} else if ("getEncryptValue".equals(action)) {
				String value = args.getString(0);
				String key = args.getString(1);
				String r = hybridApplication.getEncryptValue(value, key);
				pluginResult = new PluginResult(status, r);
			} else if ("saveEncryptValue".equals(action)) {
				String value = args.getString(0);
				String key = args.getString(1);
				String passwordType = args.getString(2);
				String r = hybridApplication.saveEncryptValue(value, key,
						passwordType);
				pluginResult = new PluginResult(status, r);
			} else if ("setEncryptKey1".equals(action)) {
				String key = args.getString(0);
				hybridApplication.setEncryptKey1(key);
				pluginResult = new PluginResult(status);
			} else if ("setEncryptKey2".equals(action)) {
				String key = args.getString(0);
				hybridApplication.setEncryptKey2(key);
				pluginResult = new PluginResult(status);
			} else if ("readConfig".equals(action)) {
				String key = args.getString(0);
				String result = hybridApplication.readConfig(key);
				pluginResult = new PluginResult(status, result);
			} else if ("writeConfig".equals(action)) {
				String key = args.getString(0);
				String value = args.getString(1);
				hybridApplication.writeConfig(key, value);
				pluginResult = new PluginResult(status);
			} else if ("readDataSet".equals(action)) {
				String dataSetName = args.getString(0);
				String key = args.getString(1);
				// String.valueOf turns whatever readDataSet returns into text for the callback.
				String result = String.valueOf(hybridApplication.readDataSet(
						dataSetName, key));
				pluginResult = new PluginResult(status, result);
			} else if ("writeDataSet".equals(action)) {
				String dataSetName = args.getString(0);
				String key = args.getString(1);
				String value = args.getString(2);
				hybridApplication.writeDataSet(dataSetName, key, value);
				pluginResult = new PluginResult(status);
			} else if ("execMethodForResult".equals(action)) {
				pluginResult = execMethodForResult(hybridApplication, args,
						PluginResult.Status.OK);
			} else if ("sendHybridBroadcast".equals(action)) {
				pluginResult = sendHybridBroadcast(args);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			status = PluginResult.Status.JSON_EXCEPTION;
		} catch (Exception e) {
			e.printStackTrace();
			status = PluginResult.Status.ERROR;
			// Cleared so a result built before the failure is not sent as if it succeeded.
			pluginResult = null;
		}
		if (pluginResult == null) {
			pluginResult = new PluginResult(status);
		}
		callbackContext.sendPluginResult(pluginResult);
		return true;
	}

	private PluginResult sendHybridBroadcast(JSONArray args) {
		HybridBroadCast broadcast = HybridBroadCast.getInstance();
		JSONObject jsonObject = null;
		try {
			// The payload object is optional; when only the name is passed, null is broadcast with
			// it.
			if (args.length() > 1) {
				jsonObject = args.getJSONObject(1);
			}
			broadcast.sendHybridBroadcast(args.getString(0), jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(PluginResult.Status.JSON_EXCEPTION);
		}
		return new PluginResult(PluginResult.Status.OK);
	}

	private Method reflectMethod(Object target, String methodName) {
		Method method = null;
		if (methodName != null && target != null) {
			try {
				// getMethod finds only public methods, inherited ones included, taking exactly one
				// String; any other signature throws, is logged, and yields null.
				method = target.getClass().getMethod(methodName, String.class);
				if (method != null && isFrameworkMethod(method)) {
					method = null;
				}
				if (method != null) {
					method.setAccessible(true);
				}
			} catch (Exception e) {
				LogUtils.d(
						CorePlugin.class.getName(),
						String.format(" method '%s' not found in %s.",
								methodName,
								target.getClass().getName()));
			}
		}
		return method;
	}

	// Methods inherited from the platform's Activity or Fragment classes (and
	// their superclasses) are not exposed to pages.
	private boolean isFrameworkMethod(Method method) {
		// An app subclass that overrides an Activity method declares the override itself, so that
		// override still passes this check.
		Class<?> declaringClass = method.getDeclaringClass();
		return declaringClass.isAssignableFrom(Activity.class)
				|| declaringClass.isAssignableFrom(Fragment.class);
	}

	// Looks the method up on the activity first, then on the fragment in the
	// activity's fragment container, and invokes it with the given parameter.
	private PluginResult execMethodForResult(
			HybridApplication hybridApplication, JSONArray args,
			PluginResult.Status successStatus) {
		PluginResult pluginResult;
		try {
			String method = args.getString(0);
			String param = args.getString(1);

			Activity activity = cordova.getActivity();
			Object target = activity;
			Method reflectMethod = reflectMethod(target, method);
			// The fragment is tried only when the activity has no usable method; the container id
			// comes from the launching intent, defaulting to 0, and an absent fragment yields a
			// null target, which reflectMethod rejects.
			if (reflectMethod == null
					&& Activity.class.isInstance(activity)) {
				int containerId = activity.getIntent().getIntExtra(
						"intent_key_fragment_container_id", 0);
				target = activity.getFragmentManager().findFragmentById(
						containerId);
				reflectMethod = reflectMethod(target, method);
			}

			Object result = null;
			// When no method is found, nothing is invoked and the call still reports success with
			// a null result.
			if (reflectMethod != null) {
				try {
					result = reflectMethod.invoke(target, param);
				} catch (Exception e) {
					e.printStackTrace();
					return new PluginResult(PluginResult.Status.ERROR);
				}
			}

			// Non-JSONObject return values are sent as their text, so a method returning Integer 5
			// yields the message "5".
			if (successStatus == PluginResult.Status.NO_RESULT) {
				pluginResult = new PluginResult(successStatus);
			} else if (result == null || result instanceof JSONObject) {
				pluginResult = new PluginResult(successStatus,
						(JSONObject) result);
			} else {
				pluginResult = new PluginResult(successStatus,
						result.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing method name or parameter still reports the success status, with no
			// message.
			pluginResult = new PluginResult(successStatus);
		}
		return pluginResult;
	}

	@Override
	public boolean onOverrideUrlLoading(final String url) {
		boolean result = false;
		JSONObject json = StringUtil.urlToJSON(url);
		// Returning true claims the URL so the WebView does not load it; URLs without a template
		// are left for normal loading.
		if (json != null) {
			String template = JsonUtils.getStr(json, "template");
			if (template != null) {
				JSONObject args = JsonUtils.getJSON(json, "args");
				HybridApplication.getInstance().openPage(template, args);
				result = true;
			}
		}
		return result;
	}

	public boolean isSynch(String action) {
		// Returns true for seven action names; execMethodForResult and the encryption actions are
		// not among them.
		if ("execMethod".equals(action) || "openPage".equals(action)
				|| "back".equals(action) || "readConfig".equals(action)
				|| "readDataSet".equals(action)
				|| "writeConfig".equals(action) || "writeDataSet".equals(action)) {
			return true;
		} else {
			return false;
		}
	}
}

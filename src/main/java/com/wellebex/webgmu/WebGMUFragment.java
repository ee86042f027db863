package com.wellebex.webgmu;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.page.BaseFragment;
import com.wellebex.hybrid.plugins.CorePlugin;
import com.wellebex.hybrid.plugins.PageLoadingPlugin;
import com.wellebex.hybrid.plugins.UIPlugin;

import java.util.LinkedHashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "web" GMU page: shows inputParams.startPage and hosts the hybrid plugins. The page calls
 * cordovaNative.exec(service, action, callbackId, argsJson), service being the plugin's class
 * name; page starts and finishes reach the plugins as the messages onPageStarted/onPageFinished,
 * and each address the page goes to is offered to them first. Its layout holds the title and the
 * tab bar (the GMU config's "tab" entries) the plugins look up; as a hybrid page it is the one
 * the page manager closes on back.
 */
public class WebGMUFragment extends BaseFragment implements IGMUPage, CordovaInterface {
	private final LinkedHashMap<String, CordovaPlugin> mPlugins = new LinkedHashMap<String, CordovaPlugin>();
	private WebView mWebView;
	private CordovaWebView mCordovaWebView;
	private volatile String mStartPage;
	private volatile String mPageUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(ResUtil.getLayout(getActivity(), "hlgb_web_gmu"), container, false);
		GmuConfig config = getArguments().getParcelable("bundle_key_gmu_config");
		JSONArray tabs = config == null ? null : config.getJSONArrayByKey("tab");
		RadioGroup tabHost = (RadioGroup) view.findViewById(ResUtil.getID(getActivity(), "hl_hybrid_tab_host"));
		for (int i = 0; tabs != null && i < tabs.length(); i++) {
			RadioButton tab = new RadioButton(getActivity());
			tab.setText(tabs.optJSONObject(i).optString("title"));
			tabHost.addView(tab);
		}
		mWebView = (WebView) view.findViewById(ResUtil.getID(getActivity(), "webgmu_content"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mCordovaWebView = new CordovaWebView(mWebView);
		for (CordovaPlugin plugin : new CordovaPlugin[] { new CorePlugin(), new UIPlugin(), new PageLoadingPlugin() }) {
			plugin.initialize(this, mCordovaWebView);
			mPlugins.put(plugin.getClass().getSimpleName(), plugin);
		}
		mWebView.addJavascriptInterface(this, "cordovaNative");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				for (CordovaPlugin plugin : mPlugins.values()) {
					if (plugin.onOverrideUrlLoading(url)) {
						return true;
					}
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				mPageUrl = url;
				postMessage("onPageStarted", url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				postMessage("onPageFinished", url);
			}
		});
		try {
			((TextView) view.findViewById(ResUtil.getID(getActivity(), "hl_text_title"))).setText(new JSONObject(getArguments().getString("bundle_key_gmu_input_params")).optString("title"));
			mStartPage = new JSONObject(getArguments().getString("bundle_key_gmu_input_params")).getString("startPage");
			// The start page is the page until the web view reports another one starting.
			mPageUrl = mStartPage;
			mWebView.loadUrl(mStartPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private static boolean sameOrigin(String a, String b) {
		if (a == null || b == null) {
			return false;
		}
		Uri x = Uri.parse(a);
		Uri y = Uri.parse(b);
		return String.valueOf(x.getScheme()).equalsIgnoreCase(String.valueOf(y.getScheme()))
				&& String.valueOf(x.getAuthority()).equalsIgnoreCase(String.valueOf(y.getAuthority()));
	}

	private void postMessage(String id, Object data) {
		for (CordovaPlugin plugin : mPlugins.values()) {
			if (plugin.onMessage(id, data) != null) {
				return;
			}
		}
	}

	/**
	 * A call from the page; an unknown service or action, or a page whose scheme and host differ
	 * from the start page's, is answered INVALID_ACTION.
	 */
	@JavascriptInterface
	public void exec(String service, String action, String callbackId, String arguments) {
		CallbackContext callback = new CallbackContext(callbackId, mCordovaWebView);
		CordovaPlugin plugin = mPlugins.get(service);
		try {
			if (plugin == null || !sameOrigin(mStartPage, mPageUrl) || !plugin.execute(action, new JSONArray(arguments), callback)) {
				callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
			}
		} catch (Exception e) {
			callback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	@Override
	public void hideGmu() {
		getFragmentManager().beginTransaction().hide(this).commit();
	}

	@Override
	public void closeGmu() {
		getActivity().finish();
	}

	@Override
	public void close() {
		closeGmu();
	}
}

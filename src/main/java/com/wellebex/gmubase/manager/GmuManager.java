package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonStreamParser;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.TemplateItem;
import com.wellebex.hybrid.page.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GmuManager {
	public static final String TAG = "GmuManager";
	private static GmuManager mInstance = null;// 单例
	private final Context mAppContext;// APP上下文，主要用来跳转页面

	/**
	 * Cached parse of the "main" asset, with its '@' references already resolved. It is static, so
	 * it is shared by every instance; destroyGmuManager clears it and getMainGmuConfig reloads it.
	 */
	private static GmuConfig mMainGmuConfig = null;

	/**
	 * Maps a page id to the page object opened under it, so that opening the same page id into a
	 * container again reuses the same fragment instance.
	 */
	private Hashtable<String, Object> mGmuPageIdMap;
	/**
	 * Keyed by class name, and read and written only through setGMUCallback and getGMUCallback.
	 */
	private Hashtable<String, Object> mGmuCallbackMap;// GMU之间设置的回调

	/**
	 * On the first call, registers the built-in template names with the application's template
	 * parser, then builds the instance from the application context. When that context is a
	 * SingletonManagerApplication, the instance is also handed to it through addSingleton.
	 */
	public static GmuManager getInstance() {// 保证单例
		if (mInstance == null) {
			HybridApplication application = HybridApplication.getInstance();
			application.getTemplateParser().addDefaultTemplate("main", "com.wellebex.frameworkgmu.GMUActivity");
			application.getTemplateParser().addDefaultTemplate("mystock", "com.wellebex.mystockgmu.MyStockFragment");
			application.getTemplateParser().addDefaultTemplate("stock_detail", "com.wellebex.winner.quote.stockdetail.StockDetailUSActivity");
			application.getTemplateParser().addDefaultTemplate("web", "com.wellebex.webgmu.WebGMUFragment");
			// Two template names, globalquote and quotation, map to the same class, so both URLs
			// open the same page type.
			application.getTemplateParser().addDefaultTemplate("globalquote", "com.wellebex.tzyjquotationgmu.TZYJQuotationGmu");
			application.getTemplateParser().addDefaultTemplate("quotation", "com.wellebex.tzyjquotationgmu.TZYJQuotationGmu");
			application.getTemplateParser().addDefaultTemplate("hugangtong", "com.wellebex.quotationgmu.HuGangTongGmuFragment");
			application.getTemplateParser().addDefaultTemplate("block_stocks", "com.wellebex.quotationgmu.BlockDetailFragment");
			application.getTemplateParser().addDefaultTemplate("block_rank", "com.wellebex.quotationgmu.BlockListFragment");
			application.getTemplateParser().addDefaultTemplate("stock_rank", "com.wellebex.quotationgmu.RankFragment");
			application.getTemplateParser().addDefaultTemplate("futurerank", "com.wellebex.quotationgmu.FutureRankFragment");
			application.getTemplateParser().addDefaultTemplate("blockstocks", "com.wellebex.stockdetailgmu.fragment.QiiQuoteBlockRankStockFragment");
			application.getTemplateParser().addDefaultTemplate("stockdetaillandscape", "com.wellebex.tzyjstockdetaillandscapegmu.QiiQuoteStockLandscapeActivity");
			application.getTemplateParser().addDefaultTemplate("search","com.wellebex.keyboardgmu.activity.QiiQuoteStockSearchActivity");
			application.getTemplateParser().addDefaultTemplate("editmystock","com.wellebex.mystockgmu.EditMyStockFragment");
			application.getTemplateParser().addDefaultTemplate("share","com.wellebex.sharegmu.ShareGmuAction");
			application.getTemplateParser().addDefaultTemplate("editquote","com.wellebex.quotationgmu.EditQuoteFragment");
			application.getTemplateParser().addDefaultTemplate("kline_settings", "com.wellebex.quotationgmu.EditKlineFragment");
			application.getTemplateParser().addDefaultTemplate("klineset", "com.wellebex.quotationgmu.KlineSetFragment");
			application.getTemplateParser().addDefaultTemplate("dogsetting", "com.wellebex.mystockgmu.DogSettingFragment");
			application.getTemplateParser().addDefaultTemplate("doghistory", "com.wellebex.mystockgmu.DogHistoryFragment");
			application.getTemplateParser().addDefaultTemplate("dogset", "com.wellebex.gmubase.widget.NavigationFragment");
			// The constructor runs init, so the main config is loaded before getInstance returns.
			mInstance = new GmuManager(application.getContext());
			if (mInstance == null)
				throw new NullPointerException("Error: GmuManager is null, perhaps it be released because GC!");
			if (HybridApplication.getInstance().getContext() instanceof SingletonManagerApplication) {
				((SingletonManagerApplication) (HybridApplication.getInstance().getContext())).addSingleton(mInstance);
			}
		}
		return mInstance;
	}

	private GmuManager(Context context) {
		mAppContext = context;
		mGmuPageIdMap = new Hashtable<String, Object>();
		mGmuCallbackMap = new Hashtable<String, Object>();
		init();
	}

	public Context getContext() {
		return mAppContext;
	}

	private void init() {
		// Parsed with no page id and no params, so only the top-level fields of the main asset
		// apply, and its pages array is dropped.
		mMainGmuConfig = parseGmuConfig("main", null, null);
		if (mMainGmuConfig != null) {
			// parseGmuConfig skips '@' processing for "main", so the main style's references are
			// resolved here. The field is assigned first, so each '@key' resolves against main's
			// own standard block.
			processStyleReference(mMainGmuConfig.getStyle());
		}
	}

	public GmuConfig getMainGmuConfig() {
		// Also covers a missing or unreadable main asset: the field stays null, and every call
		// tries to load it again.
		if (mMainGmuConfig == null) {
			init();
		}
		return mMainGmuConfig;
	}

	/**
	 * 根据GMU配置文件的名称，加载配置文件并解析成JSONObject对象
	 * 
	 * @param path 文件名
	 * @return JSONObject对象，加载失败返回null
	 */
	public JSONObject loadGmuConfig(String path) {
		InputStream instream = null;
		try {
			// Assets are looked up as gmu/<name>.gmu; for example, "main" opens gmu/main.gmu.
			instream = mAppContext.getAssets().open(String.format("gmu/%s.gmu", path));
			if (instream != null) {
				// The Gson stream parser reads only the first JSON value in the file, which is
				// then re-parsed into an org.json object through its text. A first value that is
				// not an object makes the constructor throw, and the method returns null.
				JsonElement jsonElement = new JsonStreamParser(new InputStreamReader(instream)).next();
				return new JSONObject(jsonElement.toString());
			}
		} catch (Exception e) {
			// Any failure, whether a missing file or bad JSON, is logged with the same message and
			// yields null.
			Log.w(GmuManager.TAG, String.format("in loadGmuConfig,FileNotFoundException  gmu/%s.gmu", path));
			return null;
		} finally {
			// Runs on every path, including the early return from the try block, so the asset
			// stream is always closed once opened.
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 按字段拷贝不同于简单的引用赋值，如果源字段是JSONObject，按子字段复制，如果子字段在目标中不存在，按子字段的名字增加子字段，否则直接覆盖
	 * 可以用于场景开场和GMU配置合并
	 * 
	 * @param src 源数据
	 * @param dest 目标数据，数据结果也合并到这个参数里
	 */
	public void CopyProperties(JSONObject src, JSONObject dest) throws JSONException {
		// A null source or target makes the merge a no-op.
		if (src == null || dest == null) {
			return;
		}
		// Deep merge: nested objects are merged key by key, while any other value, arrays
		// included, replaces the target's value. For example, src {"a":{"x":1},"b":2} and dest
		// {"a":{"y":3},"b":5} leave dest as {"a":{"y":3,"x":1},"b":2}.
		Iterator<?> keys = src.keys();
		while (keys.hasNext()) {
			String keyStr = (String) keys.next();
			Object value = src.opt(keyStr);
			if (value == null)
				continue;
			if (value instanceof JSONObject) {
				Object myValue = dest.opt(keyStr);
				// A nested object with no counterpart in the target gets an empty object, which
				// the recursion then fills.
				if (myValue == null) {
					myValue = new JSONObject();
					dest.put(keyStr, myValue);
				}
				CopyProperties((JSONObject) value, (JSONObject) myValue);
			} else {
				dest.put(keyStr, value);
			}
		}
	}

	/**
	 * 解析URL，GMU地址统一为gmu://xxxx格式，返回其中的xxxx值
	 * 
	 * @param url
	 * @return
	 */
	public String getGmuName(String url) {
		URI uri = URI.create(url);
		return uri == null ? "" : uri.getAuthority();
	}

	/**
	 * 解析GMU地址，http地址按web模板处理，否则取出模板名、页面ID和参数
	 * 
	 * @param url
	 * @return
	 */
	public JSONObject parseGmuUrl(String url) {
		URI uri = URI.create(url);
		return uri == null ? null : parseUri(uri,url);
	}

	/**
	 * 解析URL格式
	 * 
	 * @param uri
	 * @return
	 */
	private JSONObject parseUri(URI uri,String url) {
		JSONObject ret = new JSONObject();
		try {
			// Any address starting with "http" (http or https) opens the web template. The whole
			// URL is passed as args.startPage, and the page id is fixed to "web".
			if(url!=null && url.startsWith("http")){
				ret.put("template", "web");
				ret.put("pageid", "web");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("startPage", url);
				ret.put("args", jsonObject);
			}else{
				String authority = uri.getAuthority();
				String fragment = uri.getFragment();
				String pageId = fragment == null || TextUtils.isEmpty(fragment)? authority:fragment;
				ret.put("template", authority);
				ret.put("pageid", pageId);
				// The query is raw, so each value is URL-decoded once here and '+' becomes a
				// space. A value is cut at its second '='. A pair without a value gets an empty
				// string, and a pair with a malformed escape is skipped.
				String query = uri.getRawQuery();
				if (!TextUtils.isEmpty(query)) {
					String[] split = query.split("&");
					JSONObject jsonObject = new JSONObject();
					for (String pair : split) {
						String[] keyValue = pair.split("=");
						try {
							jsonObject.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1]) : "");
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
					// args is set only when a query is present, so callers read it with
					// optJSONObject and may get null.
					ret.put("args", jsonObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 打开GMU，所有的GMU都是通过这个方法进入
	 * 
	 * @param context
	 *            当前上下文
	 * @param url
	 *            请求GMU的url
	 * @param jsonObject
	 *            打开入参
	 * @param bundle
	 *            附加的Bundle，可以为null
	 * @return 返回状态值，-10地址解析失败，-9参数合并失败，其余同openGmu(Context, String, String, JSONObject, Bundle)
	 */

	public int openGmu(Context context, String url, JSONObject jsonObject, Bundle bundle) {
		// 解析GMU地址为JSONObject格式
		JSONObject gmuInfo = parseGmuUrl(url);
		if (gmuInfo == null) {
			return -10;// 参数错误
		}
		// A null parameter object is replaced so the URL args have somewhere to go.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		try {
			// 合并当前页面GMU的入参和GMU地址中传递的参数
			CopyProperties(gmuInfo.optJSONObject("args"), jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			return -9;
		}
		// Opening the main template finishes the current activity when it is a BaseActivity. Here
		// context must be an Activity, or the cast throws.
		if ("main".equals(gmuInfo.optString("template"))) {
			Activity activity = (Activity) context;
			if (activity instanceof BaseActivity) {
				activity.finish();
			}
		}
		// 开场GMU入口
		return openGmu(context, gmuInfo.optString("template"), gmuInfo.optString("pageid"), jsonObject, bundle);
	}

	public int openGmu(Context context, String url) {
		// Opens with only the URL's own args and no restore bundle.
		return openGmu(context, url, null, null);
	}

	/**
	 * dest's style is copied second, so its keys win. For example, src {color:red,size:1} and dest
	 * {color:blue} give {color:blue,size:1}, which then replaces dest's "style".
	 */
	public void applyStyle(GmuConfig src, GmuConfig dest) {
		if (src != null && dest != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				CopyProperties(src.getStyle(), jsonObject);
				CopyProperties(dest.getStyle(), jsonObject);
				dest.setValue("style", jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * APP的风格共用样式库设计，主风格为main的样式，所有GMU可以仅仅配置其中的个别风格
	 * 
	 * @param gmuConfig
	 *            风格配置
	 */
	public void applyMainStyle(GmuConfig gmuConfig) {
		// The base is the value the main config returns for the "style"/"content" path, and the
		// page's own style is laid over it. Any exception, such as a missing main config, leaves
		// gmuConfig unchanged.
		if (gmuConfig != null) {
			try {
				GmuConfig config = getMainGmuConfig();
				JSONObject srcStyle = new JSONObject();
				JSONObject styleJson = config.getJsonValue("style", "content");
				CopyProperties(styleJson, srcStyle);
				CopyProperties(gmuConfig.getStyle(), srcStyle);
				gmuConfig.setValue("style", srcStyle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads style.standard[key] from the main config. A missing key gives "" through optString,
	 * and a missing standard block throws inside the try, so "" is returned.
	 */
	private String getMainStandardStyle(String key) {
		GmuConfig config = getMainGmuConfig();
		String ret = "";
		try {
			ret = config.getStyle().optJSONObject("standard").optString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private void processStyleReference(JSONObject style) {
		if (style != null) {
			Iterator<?> keys = style.keys();
			while (keys.hasNext()) {
				String keyStr = (String) keys.next();
				Object value = style.opt(keyStr);
				if (value == null)
					continue;
				if (value instanceof JSONObject) {
					processStyleReference((JSONObject) value);
				} else if (value instanceof String) {
					try {
						String url = (String) value;
						// 以@开头的值引用主配置中的公共样式
						if (url.startsWith("@")) {
							style.put(keyStr, getMainStandardStyle(url.replace("@", "")));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 统一打开GMU页面
	 * 
	 * @param context
	 * @param gmuName
	 * @param pageId
	 *            页面ID
	 * @param jsonObject
	 *            整个GMU的打开入参信息
	 * @param bundle
	 *            仅供内部使用，GMU恢复的时候有用，否则请传递null作为参数
	 * @return 返回状态值，0成功，-1打开失败，-2模板找不到
	 */

	public int openGmu(Context context, String gmuName, String pageId, JSONObject jsonObject, Bundle bundle) {
		// 记录当前状态值
		int result = -1;
		// Returns -2 before any config work when no class is registered under the name.
		TemplateItem item = HybridApplication.getInstance().getTemplateParser().getTemplate(gmuName);
		if (item == null) {
			return -2;// 模板找不到
		}
		// 加载GMU配置信息
		GmuConfig gmuConfig = parseGmuConfig(gmuName, pageId, jsonObject);
		// The block runs when no asset config exists, or when the bundle carries a saved config
		// from a restore.
		if (gmuConfig == null || (bundle != null && bundle.containsKey("bundle_key_gmu_config"))) {
			if (bundle != null && bundle.containsKey("bundle_key_gmu_config")) {// 已有配置时合并入参
				// On restore, new params are merged into the saved config's inputParams, or set as
				// them when absent. A fresh GmuConfig then replaces both the asset config parsed
				// above and the bundle entry.
				JSONObject json = ((GmuConfig) bundle.getParcelable("bundle_key_gmu_config")).getRawValue();
				try {
					if (json.has("inputParams")) {
						CopyProperties(jsonObject, json.getJSONObject("inputParams"));
						json.getJSONObject("inputParams");
					} else {
						json.put("inputParams", jsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				gmuConfig = new GmuConfig(json);
				bundle.putParcelable("bundle_key_gmu_config", gmuConfig);
			} else if (gmuConfig == null && (IGMUPage.class.isAssignableFrom(item.getClazz()) || IGMUAction.class.isAssignableFrom(item.getClazz()))) {
				try {
					Object obj = item.getClazz().getMethod("getGMUName").invoke(null);
					if (obj != null && obj instanceof String) {
						gmuConfig = parseGmuConfig((String) obj, pageId, jsonObject);
					}
				} catch (NoSuchMethodException e) {

				} catch (InvocationTargetException e) {
					e.getTargetException().printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		// Falls back to a config holding only the input params, so later calls on gmuConfig have
		// an object to work with.
		if (gmuConfig == null) {
			JSONObject json = new JSONObject();
			try {
				json.put("inputParams", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			} // 这里是初始化空配置，保证不出错。
			gmuConfig = new GmuConfig(json);
		}
		processStyleReference(gmuConfig.getStyle());// 在这里再处理一次，保证次序没有影响。
		if (bundle == null) {
			bundle = new Bundle();
		}
		JSONObject jsonInputParam = new JSONObject();
		if (gmuConfig != null) {
			// An entry already in the bundle, such as a restored config, is kept.
			if (!bundle.containsKey("bundle_key_gmu_config")) {// 如果有，说明已经赋值一次了
				bundle.putParcelable("bundle_key_gmu_config", gmuConfig);
			}
			// Pages receive the merged inputParams from the config, not the raw jsonObject.
			jsonInputParam = gmuConfig.getInputParams();
		}

		// 这里规定Activity和Fragment都可以通过IGMUPage接口实现。IGMUAction的代码上等同于进入一个只有回调没有UI的页面
		if (IGMUPage.class.isAssignableFrom(item.getClazz())) {
			// 调用页面类的静态openGMU方法
			try {
				// The page class must declare a static openGMU(Context, JSONObject, Bundle);
				// bundle.getClass() is Bundle here. It is invoked with a null receiver.
				Class<?>[] classArray = new Class<?>[] { Context.class, JSONObject.class, bundle.getClass() };
				Method method = item.getClazz().getMethod("openGMU", classArray);
				method.invoke(null, context, jsonInputParam, bundle);
				// 0 is returned only when openGMU returns normally.
				result = 0;// 正常状态
			} catch (NoSuchMethodException e) {
				// 如果找不到方法，那么就直接打开页面
				Log.d(TAG, "openGMU: NoSuchMethodException");
				// Each fallback passes the caller's raw jsonObject rather than the merged params,
				// and result stays -1 even though a page is opened.
				openCommonPage(context, item.getClazz(), pageId, jsonObject, bundle);
			} catch (IllegalAccessException e) {
				// 访问受限时直接打开页面
				Log.d(TAG, "openGMU: IllegalAccessException");
				openCommonPage(context, item.getClazz(), pageId, jsonObject, bundle);
			} catch (InvocationTargetException e) {
				// 调用内部出错时打印真正的异常，并直接打开页面
				Log.d(TAG, "openGMU: InvocationTargetException");
				e.getTargetException().printStackTrace();
				openCommonPage(context, item.getClazz(), pageId, jsonObject, bundle);
			}
		} else if (IGMUAction.class.isAssignableFrom(item.getClazz())) {
			// Action没有UI，实例化后直接执行
			try {
				// Needs an accessible no-argument constructor. Construction failures leave the
				// result at -1, and a class that is neither a page nor an action also returns -1
				// with nothing opened.
				IGMUAction action = (IGMUAction) item.getClazz().newInstance();
				action.execute(context, jsonInputParam, bundle);
				result = 0;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void openCommonPage(Context context, Class<?> clazz, String pageId, JSONObject jsonObject, Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		if (jsonObject != null)
			bundle.putSerializable("bundle_key_gmu_input_params", jsonObject.toString());
		if (pageId == null || pageId.isEmpty()) {
			// Without a page id, one is built from the class name, "-" and an id from
			// ResUtil.generateId().
			pageId = clazz.getName() + "-" + ResUtil.generateId();
		}
		// Activities are started with the bundle as extras, so context must be an Activity.
		if (Activity.class.isAssignableFrom(clazz)) {
			Activity activity = (Activity) context;
			Intent intent = new Intent();
			intent.setClass(activity, clazz);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if (Fragment.class.isAssignableFrom(clazz)) {
			// 如果指定了containerId,默认在容器中进行显示挂载的Fragment页面
			int containerId = jsonObject.optInt("containerId");
			Fragment fragment;
			if (containerId == 0) {
				Activity activity = (Activity) context;
				Intent intent = new Intent();
				intent.setClass(activity, FragmentWrapperActivity.class);
				bundle.putString("bundle_key_fragment_class", clazz.getName());
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				FragmentTransaction transaction = ((Activity) context).getFragmentManager().beginTransaction();
				// A fragment already cached under this page id is reused and keeps the arguments
				// from its first opening. Only a newly created one is stored and given the bundle.
				fragment = (Fragment) getPageObjectFromGmuHasMap(pageId);
				if (fragment == null) {
					try {
						fragment = Fragment.class.cast(clazz.newInstance());
					} catch (Exception e) {
						e.printStackTrace();
						// When the fragment cannot be created, the method returns without
						// committing the transaction.
						return;
					}
					savePageObjectToGmuHashMap(pageId, fragment);
					fragment.setArguments(bundle);
				}
				transaction.replace(containerId, fragment);
				transaction.attach(fragment);
				transaction.commit();
			}
		}
	}

	/**
	 * 根据GMU地址建立bundle对象，方便界面初始化
	 * 
	 * @param url
	 *            gmu定义的路由
	 * @return 返回的bundle
	 */
	public Bundle getGmuBundle(String url) {
		Bundle bundle = new Bundle();// 建立Bundle了
		bundle.putString("bundle_key_gmu_url", url);
		JSONObject parseGmuUrl = parseGmuUrl(url);
		// The template and page id are read with optString, so a missing field gives "".
		String gmuName = parseGmuUrl.optString("template");
		String pageId = parseGmuUrl.optString("pageid");
		// The class is looked up by the template name, and the key is added only when a template is
		// registered under that name.
		TemplateItem template = HybridApplication.getInstance().getTemplateParser().getTemplate(gmuName);
		if (template != null) {
			bundle.putString("bundle_key_gmu_class", template.getClazz().getName());
		}
		bundle.putString("bundle_key_gmu_name", gmuName);
		// The URL is parsed again here. The config key is added only when an asset exists for the
		// template name.
		GmuConfig gmuConfig = parseGmuConfig(url);
		if (gmuConfig != null) {
			bundle.putParcelable("bundle_key_gmu_config", gmuConfig);
		}
		return bundle;
	}

	/**
	 * 通过GMU间接设置类回调和获取
	 * 
	 * @param className
	 *            类名
	 * @param func
	 */
	public void setGMUCallback(String className, Object func) {
		// Null or empty names and null callbacks are ignored, because Hashtable rejects null keys
		// and values. A later set for the same name replaces the earlier one.
		if (className != null && !TextUtils.isEmpty(className) && func != null)
			mGmuCallbackMap.put(className, func);
	}

	/**
	 * 如果当前类存在回调，通过工具类返回
	 * 
	 * @param className
	 *            类名
	 * @return
	 */
	public Object getGMUCallback(String className) {
		// Returns null for an empty name or an unknown class.
		return className != null && !TextUtils.isEmpty(className) ? mGmuCallbackMap.get(className) : null;
	}

	/**
	 * 保存GMU开启的页面对象
	 * 
	 * @param instanceUUID
	 * @param fragment
	 */
	public void savePageObjectToGmuHashMap(String instanceUUID, Object fragment) {
		// The checks keep null keys and values out of the Hashtable, which would throw on them.
		if (instanceUUID != null && !TextUtils.isEmpty(instanceUUID) && fragment != null)
			mGmuPageIdMap.put(instanceUUID, fragment);
	}

	public Object getPageObjectFromGmuHasMap(String pageId) {
		return pageId != null && !TextUtils.isEmpty(pageId) ? mGmuPageIdMap.get(pageId) : null;
	}

	public boolean removePageObjectFromGmuHashMap(String instanceUUID) {
		// TextUtils.isEmpty also covers null. The result is true only when an entry was actually
		// removed.
		return !TextUtils.isEmpty(instanceUUID) && mGmuPageIdMap.remove(instanceUUID) != null;
	}

	public Hashtable<String, Object> getGmuPageMap() {
		// Returns the live map, not a copy. After removeAllPages replaces the field, a reference
		// obtained earlier points to the old, cleared map.
		return mGmuPageIdMap;
	}

	public GmuConfig parseGmuConfig(String url) {
		JSONObject urlJson = parseGmuUrl(url);
		if (urlJson == null) {
			return null;
		}
		// The URL's template chooses the asset, its page id picks the page entry, and its args
		// become input params.
		return parseGmuConfig(urlJson.optString("template"), urlJson.optString("pageid"), urlJson.optJSONObject("args"));
	}

	/**
	 * 根据GMU名读取配置并解析
	 * 
	 * @param gmuName
	 *            请求的GMU名
	 * @param pageId
	 *            可以传入null，如果指定了pageId，并且在配置文件中有相同的值，那么将沿用配置文件中
	 *            的pageId所有配置，否则将沿用父配置文件的所有内容
	 * @param jsonParam
	 *            将本次请求的url中携带的参数信息传入，以参数信息将替换掉现有的配置文件中的所有同名参数
	 * @return 组装完成的GmuConfig，配置不存在或解析失败返回null
	 */
	public GmuConfig parseGmuConfig(String gmuName, String pageId, JSONObject jsonParam) {
		GmuConfig ret = null;
		// A missing or unreadable asset leaves ret null.
		JSONObject gmu = loadGmuConfig(gmuName);
		if (gmu != null) {
			try {
				JSONArray pages = null;
				if (gmu.has("pages")) {
					pages = gmu.getJSONArray("pages");
				}
				if (pages != null) {
					// The pages array is removed, so it never appears in the resulting config.
					gmu.remove("pages");
				}
				// Every page whose pageid matches is merged over the top-level fields, and later
				// matches win. For example, top {title:"A"} with page {pageid:"hk",title:"B"}
				// gives title "B" plus pageid "hk".
				if (!TextUtils.isEmpty(pageId) && pages != null) {
					int size = pages.length();
					for (int i = 0; i < size; i++) {
						JSONObject page = pages.optJSONObject(i);
						if (page != null && page.opt("pageid") != null && pageId.equals(page.getString("pageid"))) {
							CopyProperties(page, gmu);
						}
					}
				}
				// Request params override same-named asset inputParams. When the asset has none,
				// the caller's object itself is stored.
				if (jsonParam != null) {
					JSONObject object = gmu.optJSONObject("inputParams");
					if (object == null) {
						gmu.put("inputParams", jsonParam);
					} else {
						CopyProperties(jsonParam, object);
					}
				}
				GmuConfig gmuConfig = new GmuConfig(gmu);
				// "main" is skipped because its style is the base layer and its references are
				// resolved in init.
				if (!"main".equals(gmuName)) {
					applyMainStyle(gmuConfig);// 从主风格中读取风格相关的列表
					// Walks the whole config object, not only its style, so '@' strings in any
					// nested object are replaced, including in inputParams.
					processStyleReference(gmu);//修改掉对于公共样式的引用
				}
				ret = gmuConfig;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return ret;
	}

	/**
	 * 根据gmu名字获取图标路径
	 * 
	 * @param gmuName
	 * @return
	 */
	public String getGMUIconDirectory(String gmuName) {
		// Only builds the asset path; it does not check whether the file exists.
		return String.format("gmu/gmu_icon/%s.png", gmuName);
	}

	/**
	 * 清理GmuManager，释放资源
	 */
	public void destroyGmuManager() {
		// The next getInstance call builds a new instance. Both maps on this instance are set to
		// null, so code still holding it must not call its page or callback methods.
		mInstance = null;
		mMainGmuConfig = null;
		mGmuPageIdMap.clear();
		mGmuPageIdMap = null;
		mGmuCallbackMap.clear();
		mGmuCallbackMap = null;
		System.gc();
	}

	/**
	 * 清除所有页面对象
	 */
	public void removeAllPages() {
		// After this, the page map on this instance is empty.
		mGmuPageIdMap.clear();
		// A new map replaces the cleared one, so references returned earlier by getGmuPageMap no
		// longer track later saves.
		mGmuPageIdMap = new Hashtable<String, Object>();
	}
}

/*
 * Static helpers that build and size Android views for the trading and quote screens. They cover
 * menu rows, detail-list adapters from a request packet, sub-market menu entries, a country-code
 * spinner adapter and tab-style radio groups. A second group measures text with a Paint: it trims
 * text with "...", reads font metrics, and lowers the text size until the text fits a width. The
 * auto-size and rounded-border helpers wait for a layout or pre-draw pass, because a view's size
 * is unknown before then.
 */
package com.wellebex.winner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.ViewListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.packet.web.uc.model.ConfigEntry;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.CountdownThread;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.ChargeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * View工具类
 */
public class ViewUtils {

	/**
	 * Adds each item's measured height and one divider between each pair of items, then sets that
	 * as the list's fixed height. For example, 3 rows of 40px with a 2px divider give 120 + 2*2 =
	 * 124.
	 */
	public static void setListViewHeightByChildren(ListView listView) {
		android.widget.ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;

		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The max with 0 keeps an empty adapter from getting a negative divider total.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
	}

	/**
	 * The icon is made non-focusable and non-clickable so touches reach the row's own listener.
	 * The row's id is set to the text resource id, so a shared listener can tell items apart by
	 * getId.
	 */
	public static ViewGroup createMenuItem(int textId, Context aContext, View.OnClickListener aClickListener) {

		ViewGroup aitem = (ViewGroup) View.inflate(aContext, R.layout.trade_menulist_item, null);
		ImageButton iconimage = (ImageButton) aitem.findViewById(R.id.icon_image);
		iconimage.setFocusable(false);
		iconimage.setClickable(false);
		TextView menutext = (TextView) aitem.findViewById(R.id.textview);
		menutext.setText(textId);
		aitem.setId(textId);
		aitem.setOnClickListener(aClickListener);

		return aitem;
	}

	/**
	 * Same as createMenuItem, plus the given drawable as the icon's background.
	 */
	public static ViewGroup createMenuItemWithBackground(int aResourceId, int textId, Context aContext,
			View.OnClickListener aClickListener) {
		ViewGroup aitem = (ViewGroup) View.inflate(aContext, R.layout.trade_menulist_item, null);
		ImageButton iconimage = (ImageButton) aitem.findViewById(R.id.icon_image);
		iconimage.setBackgroundResource(aResourceId);
		iconimage.setFocusable(false);
		iconimage.setClickable(false);
		TextView menutext = (TextView) aitem.findViewById(R.id.textview);
		menutext.setText(textId);
		aitem.setId(textId);
		aitem.setOnClickListener(aClickListener);

		return aitem;
	}

	/**
	 * Identifies the row by a string tag instead of an id, for labels that are not string
	 * resources.
	 */
	public static ViewGroup createMenuItemWithTag(String tag, int aResourceId, String text, Context aContext,
			View.OnClickListener aClickListener) {
		ViewGroup aitem = (ViewGroup) View.inflate(aContext, R.layout.trade_menulist_item, null);
		ImageButton iconimage = (ImageButton) aitem.findViewById(R.id.icon_image);
		iconimage.setBackgroundResource(aResourceId);
		iconimage.setFocusable(false);
		iconimage.setClickable(false);
		TextView menutext = (TextView) aitem.findViewById(R.id.textview);
		menutext.setText(text);
		aitem.setTag(tag);
		aitem.setOnClickListener(aClickListener);

		return aitem;
	}

	/**
	 * @category 通用的构建列表的方法
	 * @param aContext
	 *            活动对象Context
	 * @param aRequestPacket
	 *            数据报文
	 * @return new ViewListAdapter 数据适配器列表
	 */
	public static ViewListAdapter createDetailAdapter(Context aContext, RequestPacket aRequestPacket) {
		// Makes one name/value row per column id in the packet, in the order getColumnIds returns
		// them. The rows go into the list the adapter was constructed with. A null packet yields a
		// null adapter, not an empty one.
		List<ViewGroup> alist = new ArrayList<ViewGroup>();
		ViewListAdapter vListAdapter = new ViewListAdapter(aContext, alist);
		if (aRequestPacket != null) {
			int[] verRowId = aRequestPacket.getColumnIds();
			for (int i = 0; i < verRowId.length; i++) {
				// 拿到行的数据内容
				String aRowName = aRequestPacket.getColumnName(verRowId[i]);
				String aRowValue = aRequestPacket.getDisplayValue(verRowId[i]);
				// 根据行的数据内容新增新的行
				ViewGroup aviewGroup = createDetailRow(aContext, aRowName, aRowValue);
				// 把行添加到列表中
				alist.add(aviewGroup);
			}
		} else {
			vListAdapter = null;
		}

		return vListAdapter;
	}

	/**
	 * @category 新增一行数据
	 * @param aContext
	 *            活动对象Context
	 * @param aRowName
	 *            行名字的内容
	 * @param aRowValue
	 *            行数据的内容
	 * @return new ViewGroup 返回一个ViewGroup对象
	 */
	private static ViewGroup createDetailRow(Context aContext, String aRowName, String aRowValue) {
		LinearLayout lLayout = new LinearLayout(aContext);
		LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of lLayout and the
		// findViewById lookups below search them.
		inflater.inflate(R.layout.winner_detail_list_item, lLayout, true);
		TextView rowNameTV = (TextView) lLayout.findViewById(R.id.rowname);
		rowNameTV.setText(aRowName);
		TextView rowValueTV = (TextView) lLayout.findViewById(R.id.rowvalue);
		rowValueTV.setText(aRowValue);

		return lLayout;
	}

	/**
	 * @category 通用的构建列表的方法
	 * @param aContext
	 *            活动对象Context
	 * @param aRequestPacket
	 *            数据报文
	 * @return new ViewListAdapter 数据适配器列表
	 */
	public static ViewListAdapter createQuoteDetailAdapter(Context aContext, RequestPacket aRequestPacket) {
		// Same flow as createDetailAdapter, but rows use the quote detail layout.
		List<ViewGroup> alist = new ArrayList<ViewGroup>();
		ViewListAdapter vListAdapter = new ViewListAdapter(aContext, alist);
		if (aRequestPacket != null) {
			int[] verRowId = aRequestPacket.getColumnIds();
			for (int i = 0; i < verRowId.length; i++) {
				// 拿到行的数据内容
				String aRowName = aRequestPacket.getColumnName(verRowId[i]);
				String aRowValue = aRequestPacket.getDisplayValue(verRowId[i]);
				// 根据行的数据内容新增新的行
				ViewGroup aviewGroup = createQuoteDetailRow(aContext, aRowName, aRowValue);
				// 把行添加到列表中
				alist.add(aviewGroup);
			}
		} else {
			vListAdapter = null;
		}

		return vListAdapter;
	}

	/**
	 * @category 新增一行数据
	 * @param aContext
	 *            活动对象Context
	 * @param aRowName
	 *            行名字的内容
	 * @param aRowValue
	 *            行数据的内容
	 * @return new ViewGroup 返回一个ViewGroup对象
	 */
	private static ViewGroup createQuoteDetailRow(Context aContext, String aRowName, String aRowValue) {
		LinearLayout lLayout = new LinearLayout(aContext);
		LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.winner_quote_detail_list_item, lLayout, true);
		TextView rowNameTV = (TextView) lLayout.findViewById(R.id.rowname);
		rowNameTV.setText(aRowName);
		TextView rowValueTV = (TextView) lLayout.findViewById(R.id.rowvalue);
		rowValueTV.setText(aRowValue);

		return lLayout;
	}

	/**
	 * 根据股票类型获取相应的子市场的列表项
	 */
	public static ArrayList<MenuItem2> getStockSubMarkets(int aMarketType) {
		ArrayList<MenuItem2> markets = new ArrayList<MenuItem2>();
		// No market config yet (no quote server has answered) counts as a missing list.
		List<SecurityDetail> list = BusiConfig.getInstance() == null ? null : BusiConfig.getInstance().getDetailsByType((short) aMarketType);
		// An empty list, never null, is returned when the market type has no details.
		if (list == null || list.size() <= 0) {
			return markets;
		}else {
			MenuItem2 mi;
			for (SecurityDetail sd : list) {
				// Entries with blank names are skipped, and names are trimmed before use as menu
				// text.
				if (!WinnerUtils.isBlankString(sd.name)) {
					mi = new MenuItem2(R.string.mt_stockSubMarket, sd.name.trim(), 0, sd.flags);
					markets.add(mi);
				}
			}
		}
		return markets;
	}

	/**
	 * 启动View的动画线程
	 * 
	 * @param aView
	 *            View类的引用
	 * @param waitTime
	 *            等待时间
	 * @param needAbpha
	 *            是否需要透明度变化
	 */
	public static void startViewAnimation(final View aView, int waitTime, boolean needAbpha) {
		// Each call starts a new thread; nothing here keeps or stops it.
		new CountdownThread(aView, waitTime, needAbpha).start();
	}

	/**
	 * 构建国家代号
	 */
	public static android.widget.ArrayAdapter createCountryCodeAdapter(Context context) {
		// Builds the country-code spinner from the "sms_support" settings entries. If those are
		// absent or empty, the only entry is "86". Otherwise the SIM country CN or HK is mapped to
		// 86 or 852, and a matching entry goes to the front. For example, SIM "HK" and entries 86,
		// 852, 853 give 852, 86, 853.
		List<TypeName> list;
		List<ConfigEntry> items = (List<ConfigEntry>) WinnerApplication.getInstance().getAppManager()
				.getSettingsStore().getValue("sms_support");
		if (items == null || items.size() == 0) {
			list = new ArrayList<TypeName>(1);
			list.add(new TypeName("86", "中国大陆"));
		} else {
			String test = DeviceHelper.getInstance().getDeviceInfo().getSimCountry();
			if (!TextUtils.isEmpty(test)) {
				if (test.equals("CN")) {
					test = "86";
				} else if (test.equals("HK")) {
					test = "852";
				}
			}
			list = new ArrayList<TypeName>(items.size());
			for (ConfigEntry entry : items) {
				// Each match is inserted at index 0, so if several names match, the last one ends
				// up first.
				if (test.equals(entry.getName())) {
					list.add(0, new TypeName(entry.getName(), entry.getValue()));
				} else {
					list.add(new TypeName(entry.getName(), entry.getValue()));
				}
			}
		}
		android.widget.ArrayAdapter adapter = new android.widget.ArrayAdapter(context,
				R.layout.trade_spinner_item, list);
		adapter.setDropDownViewResource(R.layout.winner_spinner_dropdown_item_blue);
		return adapter;
	}

	/**
	 * 创建RadioButton列表， 使用tab作为按钮背景
	 */
	public static List<RadioButton> createRadioButtons(Context context, List<TypeName> buttonInfos,
			CompoundButton.OnCheckedChangeListener listener) {
		// Returns null when the context or the info list is null. Otherwise it returns one button
		// per TypeName: its name is the label and its type is the tag.
		List<RadioButton> buttons = null;
		if (null != context && null != buttonInfos) {
			buttons = new ArrayList<RadioButton>(buttonInfos.size());
			for (int i = 0; i < buttonInfos.size(); i++) {
				TypeName info = buttonInfos.get(i);
				RadioButton button = new RadioButton(context);
				// Width 0 with weight 1 makes all buttons share the group's width equally.
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				button.setLayoutParams(params);
				button.setGravity(Gravity.CENTER);
				// A transparent button drawable hides the radio circle, so only the tab background
				// shows.
				button.setButtonDrawable(android.R.color.transparent);
			    ColorStateList csl = context.getResources().getColorStateList(R.color.tab_corners_textcolor);
			    button.setTextColor(csl);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_24));
				button.setOnCheckedChangeListener(listener);
				button.setText(info.getName());
				button.setTag(info.getType());
				// A single button gets the left background, because index 0 is checked before
				// last.
				if (i == 0) {
					button.setBackgroundResource(R.drawable.tab_corners_bg_left);
				} else if (i == buttonInfos.size() - 1) {
					button.setBackgroundResource(R.drawable.tab_corners_bg_right);
				} else {
					button.setBackgroundResource(R.drawable.tab_corners_bg_middle);
				}
				buttons.add(button);
			}

		}
		return buttons;
	}

	/**
	 * 根据数据初始化填充RadioGroup的按钮
	 * 
	 * @param group
	 *            RadioGroup
	 */
	public static void populateRadioGroup(RadioGroup group, List<TypeName> buttonInfos,
			CompoundButton.OnCheckedChangeListener listener) {
		if (null != group && null != buttonInfos && buttonInfos.size() != 0) {
			List<RadioButton> buttons = createRadioButtons(group.getContext(), buttonInfos, listener);
			// With one or two buttons, 30dp of side padding stops the tabs from stretching across
			// the whole group.
			if (buttons.size() < 3) {
				int padding = WinnerUtils.dpToPx(30);
				group.setPadding(padding, 0, padding, 0);
			}
			for (int i = 0; i < buttons.size(); i++) {
				group.addView(buttons.get(i));
			}
			// 默认点击第一个按钮
			group.getChildAt(0).performClick();
		}
	}

	/**
	 * 修改按钮边框为圆角
	 * 
	 * @param button
	 */
	@SuppressLint("NewApi")
	public static void setButtonRoundedBorder(Context context, final Button button, final int strokeColor) {
		// Draws a 1px outline with a transparent fill. The corner radii are set only after the
		// first layout, because the button's height is not known before then.
		final GradientDrawable drawable = new GradientDrawable();
		drawable.setStroke(1, strokeColor);
		drawable.setColor(0);
		button.setBackgroundDrawable(drawable);
		button.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (WinnerUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
					// removeOnGlobalLayoutListener exists from JELLY_BEAN; older releases only
					// have the deprecated removeGlobalOnLayoutListener. Removing the listener
					// makes the radii run once.
					button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					button.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// getHeight()/2 is integer division, so a 41px button gives r = 20.
				float r = button.getHeight() / 2;
				float cornerRadii = r - 3.0F;
				// Each corner takes an (x, y) pair, with x = r - 3 and y = r; for r = 20 every
				// corner is 17 by 20.
				float[] radii = new float[] { cornerRadii, r, cornerRadii, r, cornerRadii, r, cornerRadii, r };
				drawable.setCornerRadii(radii);
			}
		});

	}

	/**
	 * 自动适应文本调整按钮宽度
	 * 
	 * @param button
	 */
	public static void autoFitButtonWidth(Context context, Button button, int strokeColor) {
		// The cast requires the button to sit in a LinearLayout.
		LinearLayout.LayoutParams iparams = (android.widget.LinearLayout.LayoutParams) button.getLayoutParams();
		iparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		iparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		button.setSingleLine(true);
		Paint paint = button.getPaint();
		// The width of five CJK characters in the button's paint caps the label width.
		float maxWidth = paint.measureText("中中中中中");// 最多五个中文字宽度
		String newText = ellipsizeText((String) button.getText(), maxWidth, paint);
		float width = paint.measureText(newText);
		// Sets the width to the ellipsized text plus 12dp, which matches the 6dp left and right
		// padding set next.
		iparams.width = Math.round(width + WinnerUtils.dpToPx(12));
		button.setPadding(WinnerUtils.dpToPx(6), WinnerUtils.dpToPx(5), WinnerUtils.dpToPx(6), WinnerUtils.dpToPx(5));
		setButtonRoundedBorder(context, button, strokeColor);
	}

	/**
	 * GradientDrawable.setCornerRadii needs 8 values: an x and a y radius for each corner,
	 * clockwise from top-left.
	 */
	public static Drawable createRoundedDrawable(float[] radii, int strokeWidth, int strokeColor, int fillColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setStroke(strokeWidth, strokeColor);
		drawable.setColor(fillColor);
		drawable.setCornerRadii(radii);
		return drawable;
	}

	/**
	 * 返回文本的适合显示在最大宽度的限定文本
	 * 
	 * @param text
	 *            原始文本内容
	 * @param maxWidth
	 *            限定的最大宽度
	 * @param paint
	 * @return
	 */
	public static String ellipsizeText(String text, float maxWidth, Paint paint) {
		// Removes one character at a time from the end and appends "..." until the text fits
		// maxWidth. For example, "ABCDEF" that is too wide tries "ABCDE...", then "ABCD...", and
		// so on. Text that already fits is returned unchanged. When every character is gone, the
		// result is just "...", even if that still exceeds maxWidth.
		String newText = text;
		int length = text.length();
		int count = 0;
		while (paint.measureText(newText) > maxWidth) {
			if (count >= length) {
				break;
			}
			newText = text.substring(0, length - (++count)) + "...";
		}
		if (count == length) {// newText == "..."
			newText = "...";
		}
		return newText;
	}

	/**
	 * 计算文本高度，取 ceil(descent - ascent) 再加3
	 * 
	 * @param paint
	 * @return
	 */
	public static float getFontHeight(Paint paint) {
		// ascent is negative, so descent - ascent is the full line height; ascent -20.4 and
		// descent 5.2 give 3 + ceil(25.6) = 29.
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) (3 + Math.ceil(fm.descent - fm.ascent));
	}

	/**
	 * 计算基线以上的高度，取 ceil(-ascent) 再加3
	 * 
	 * @param paint
	 * @return
	 */
	public static float getFontAscent(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) (3 + Math.ceil(-fm.ascent));
	}

	/**
	 * 计算基线以下的高度，取 ceil(descent) 再加3
	 * 
	 * @param paint
	 * @return
	 */
	public static float getFontDescent(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) (3 + Math.ceil(fm.descent));
	}

	/**
	 * 计算基线至中心的距离值
	 * 
	 * @param paint
	 * @return
	 */
	public static float getTextCenterOffset(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// With the metrics above: |ceil(29 / 2 - 5.2)| = ceil(9.3) = 10.
		return (float) Math.abs(Math.ceil(getFontHeight(paint) / 2 - fm.descent));
	}

	/**
	 * 自动设置文本的大小，使能够完全显示
	 * 
	 * @param text
	 *            字符串文本
	 * @param testWidth
	 *            允许调整的最大宽度
	 * @param maxSize
	 *            初始设置的最大文本大小
	 * @param paint
	 *            画笔
	 * @return 返回调整后的文本大小 单位像素px
	 */
	public static float fitTextSize(String text, float testWidth, float maxSize, Paint paint) {
		// Lowers the size 1px at a time from maxSize until the text's measured width is at most
		// testWidth. It leaves the paint set to the returned size, so callers pass a copy to avoid
		// changing a view's own paint. Empty or null text returns maxSize untouched. For example,
		// with maxSize 30 and testWidth 100, it tries 30, 29, 28 and so on until the width is 100
		// or less.
		float targetTextSize = maxSize;
		if (!TextUtils.isEmpty(text)) {
			do {
				paint.setTextSize(targetTextSize);
				if (paint.measureText(String.valueOf(text)) > testWidth) {
					targetTextSize--;
				} else {
					break;
				}
			} while (true);
		}
		return targetTextSize;
	}

	/**
	 * 自动适应文本宽度，动态调整字体大小，使文本内容可完整显示
	 * 
	 * @param textView
	 *            需要调整的文本视图
	 * @param maxSize
	 *            初始字体大小
	 * @param hintViewLayoutParamsId
	 *            占位View的Id
	 */
	public static void setAdaptiveTextSize(TextView textView, int maxSize, int hintViewLayoutParamsId) {
		if (null != textView) {
			// Reads the pixel size from WinnerUtils.getDimension(maxSize) and passes it to
			// WinnerUtils.fitTextSize with the hint view id and the current text. The result is
			// applied in pixels.
			int dimension = (int) WinnerUtils.getDimension(maxSize);
			float targetSize = WinnerUtils.fitTextSize(dimension, hintViewLayoutParamsId, textView.getText()
					.toString());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
		}
	}

	/**
	 * 文本根据容器适应字体大小，目的是使文本完整显示在容器中;该方法
	 * 运用GlobalLayoutListener在layout后执行;
	 * 
	 * @param textView
	 *            需要调整的文本View
	 * @param maxSizeDimenId
	 *            文本默认最大字体大小Id
	 */
	public static void autoSizeTextOnLayout(final TextView textView, final int maxSizeDimenId) {
		// Waits for a global layout, so the measured width is real rather than 0. It removes the
		// listener first, so the fit runs only once.
		if (null != textView) {
			textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					if (WinnerUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
						textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					// 需要等待container容器已经获得大小信息时执行；
					int width = textView.getMeasuredWidth();
					float size = WinnerUtils.getDimension(maxSizeDimenId);
					// A copy is used, so the trial sizes in fitTextSize do not touch the view's
					// paint before the final setTextSize.
					Paint paint = new Paint(textView.getPaint());
					float hintTextSize = fitTextSize(textView.getText().toString(), width, size, paint);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
				}
			});
		}
	}

	/***
	 * 文本根据容器适应字体大小，目的是使文本完整显示在容器中（含Padding部分）；该方法运用PreDrawListener在draw前调用;
	 * 
	 * @param textView
	 *            需要调整的文本View
	 * @param maxSizeDimenId
	 *            文本默认最大字体大小Id
	 */
	public static void autoSizeTextOnPreDraw(final TextView textView, final int maxSizeDimenId) {
		if (null != textView) {
			// Runs just before the first draw and removes itself, so it fits the text only once.
			textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					textView.getViewTreeObserver().removeOnPreDrawListener(this);
					int width = textView.getMeasuredWidth();// 获得包含Padding在内的宽度
					float size = WinnerUtils.getDimension(maxSizeDimenId);
					Paint paint = new Paint(textView.getPaint());
					float hintTextSize = fitTextSize(textView.getText().toString(), width, size, paint);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
					// Returning true lets the current draw go ahead.
					return true;
				}
			});
		}

	}

	public static void showMessageDialog(final Context context, String message, String title,
			StartupManager.ProgressCallback callback) {
		// The dialog can be dismissed by back or by an outside touch. The message and title are
		// passed to setAccount, and the callback receives the dialog's result.
		ChargeDialog mChargeDlg = new ChargeDialog(context);
		mChargeDlg.setCancelable(true);
		mChargeDlg.setCanceledOnTouchOutside(true);
		mChargeDlg.setAccount(message, title);
		mChargeDlg.setResultCallback(callback);
		mChargeDlg.show();
	}

}

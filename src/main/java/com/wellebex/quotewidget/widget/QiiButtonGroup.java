/*
 * Builds a horizontal tab bar from a LinearLayout: each tab is a view holding a text label and an
 * underline view, taken from XML children or inflated by addButton. Every tab shares one click
 * listener that forwards to the callback from setOnButtonClick and then calls changeTab, which
 * gives the old tab its normal text color and a transparent underline and gives the new tab the
 * selected color on both. Integer.MIN_VALUE, -1 and "non" mark colors, sizes and weight that were
 * not supplied. The bar height comes from layout_height or setGmuStyle and is applied in
 * onMeasure.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能说明 TabBar
 *
 */
public class QiiButtonGroup extends LinearLayout {

  private Context mContext;

  /**
   * One instance is shared by all tabs; weight 1 makes tabs split the bar width equally.
   */
  private android.widget.LinearLayout.LayoutParams mLayoutParams;
  private android.widget.RelativeLayout.LayoutParams mWrapItemLayoutParams;

  private View.OnClickListener mOnClickListener;
  private View.OnClickListener mButtonOnClickListener;
  private View mCurrentSelectedView;
  private int mTextColor;
  private int mSelectedTextColor;
  private @ColorInt
  int mBackgroundColor;
  private int mButtonBackgroundResId;
  private int mButtonTopDrawableResId;
  private int mButtonBottomDrawableResId;

  /**
   * Id of the tab most recently selected through changeTab; the addButton overload with currentId
   * compares against it.
   */
  public int mButId;

  /**
   * @名称：保存未选中状态的字体颜色
   */
  private int mTxtC;

  /**
   * Like mTxtC, holds the last color passed to addButton; clicks reuse both, so every tab takes
   * the colors of the most recent addButton call.
   */
  private int mSelectTxtC;

  /**
   * @名称：Tabbar上面名称设定文字大小
   */
  private int name_txtsize;

  /**
   * @名称：Tabbar上面名称设定文字颜色
   */
  private int name_txtcolor;

  /**
   * @名称：Weight
   */
  private String name_weight;

  /**
   * @名称：整个Tabbar高度位
   */
  private int tabbarheight;

  /**
   * tabbarheight stays -1 here, so onMeasure takes the height from the parent's spec.
   */
  public QiiButtonGroup(Context context) {
    super(context);
    mTxtC = Integer.MIN_VALUE;
    mSelectTxtC = Integer.MIN_VALUE;
    name_txtsize = -1;
    name_txtcolor = Integer.MIN_VALUE;
    name_weight = "non";
    tabbarheight = -1;
    init(context);

  }

  public QiiButtonGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    mTxtC = Integer.MIN_VALUE;
    mSelectTxtC = Integer.MIN_VALUE;
    name_txtsize = -1;
    name_txtcolor = Integer.MIN_VALUE;
    name_weight = "non";
    tabbarheight = -1;

    // Reads the raw layout_height string; match_parent, fill_parent, wrap_content or a missing
    // value fall back to 35dp in pixels.
    if (attrs != null) {
      String strHeight = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
          "layout_height");

      if (TextUtils.isEmpty(strHeight) || "fill_parent".equals(strHeight)
          || "match_parent".equals(strHeight) || "wrap_content".equals(strHeight)) {
        tabbarheight = (int) (35 * getResources().getDisplayMetrics().density);
      } else if (strHeight.startsWith("@")) {
        // A dimension reference is resolved through resources straight to pixels.
        tabbarheight = getResources().getDimensionPixelSize(attrs.getAttributeResourceValue(
            "http://schemas.android.com/apk/res/android", "layout_height", 0));
      } else {
        // Strips three characters for dip, otherwise two, and every unit, px included, is
        // multiplied by density. The number is truncated first: "40.5dp" at density 2.0 gives 40 *
        // 2 = 80 px.
        String heightNumber;
        if (strHeight.contains("dip")) {
          heightNumber = strHeight.substring(0, strHeight.length() - 3);
        } else {
          heightNumber = strHeight.substring(0, strHeight.length() - 2);
        }

        if (TextUtils.isEmpty(heightNumber)) {
          tabbarheight = (int) (35 * getResources().getDisplayMetrics().density);
        } else {
          tabbarheight = (int) Float.parseFloat(heightNumber);
          tabbarheight = (int) (tabbarheight * getResources().getDisplayMetrics().density);
        }
      }
    }

    init(context);
  }

  public int getSelectedTextColor() {
    return mSelectedTextColor;
  }

  public int getTextColor() {
    return mTextColor;
  }

  /**
   * @functionName：setTextColor
   * @functionDescription:设置Tabbar字体颜色
   * @parameter:txtColor-字体颜色
   */
  public void setTextColor(int txtColor) {
    mTextColor = txtColor;
  }

  public int getBackgroundColor() {
    return mBackgroundColor;
  }

  /**
   * The argument is applied as a color int, not looked up as a resource, and stored for
   * getBackgroundColor.
   */
  public void setTabBackgroundColor(int resourecId) {
    setBackgroundColor(resourecId);
    mBackgroundColor = resourecId;
  }

  public int getButtonBackgroundResId() {
    return mButtonBackgroundResId;
  }

  public void setButtonBackgroundResId(int buttonBackgroundResId) {
    mButtonBackgroundResId = buttonBackgroundResId;
    changeButtonBackground();
  }

  public int getButtonTopDrawableResId() {
    return mButtonTopDrawableResId;
  }

  public void setButtonTopDrawableResId(int buttonTopDrawableResId) {
    mButtonTopDrawableResId = buttonTopDrawableResId;
    changeButtonBackground();
  }

  public int getButtonBottomDrawableResId() {
    return mButtonBottomDrawableResId;
  }

  public void setButtonBottomDrawableResId(int buttonBottomDrawableResId) {
    mButtonBottomDrawableResId = buttonBottomDrawableResId;
    changeButtonBackground();
  }

  public void setSelectedTextColor(int selecteTextColor) {
    mSelectedTextColor = selecteTextColor;
  }

  /**
   * Sets default colors and button background id, builds the shared layout params and creates the
   * listener every tab uses.
   */
  private void init(Context context) {
    mContext = context;
    loadOriginColor(mContext.getResources());
    mButtonBackgroundResId = R.drawable.hlqb_selector_tabbar_btn;
    mLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
    mWrapItemLayoutParams = new android.widget.RelativeLayout.LayoutParams(
        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    mWrapItemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    mLayoutParams.gravity = Gravity.CENTER;
    this.setBackgroundResource(R.color.hlqb_qii_app_accordion_background);
    mOnClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mButtonOnClickListener != null) {
          mButtonOnClickListener.onClick(v);
        }
        // The callback runs before the selection moves, so inside it mButId and
        // mCurrentSelectedView still point to the previous tab.
        changeTab(v, mTxtC, mSelectTxtC, v.getId());
      }
    };
  }

  /**
   * res is ignored and getResources() is read instead; rerunning this from onFinishInflate
   * overwrites colors set earlier through the setters.
   */
  private void loadOriginColor(Resources res) {
    mTextColor = -11974327;
    mSelectedTextColor = getResources().getColor(
        R.color.hlqb_qii_app_navi_bar_font_color_selected);
    mBackgroundColor = getResources().getColor(R.color.hlqb_transparent);
  }

  /**
   * @param txtC       未选中状态文本颜色
   * @param selectTxtC 选中状态文本颜色
   * @functionName：changeTab
   * @functionDescription:changeTab
   */
  private void changeTab(View view, int txtC, int selectTxtC, int id) {
    // Integer.MIN_VALUE means no color was supplied, so the stored colors are kept.
    if (txtC != Integer.MIN_VALUE) {
      mTextColor = txtC;
    }
    mButId = id;
    if (selectTxtC != Integer.MIN_VALUE) {
      mSelectedTextColor = selectTxtC;
    }
    if (mCurrentSelectedView != null) {
      mCurrentSelectedView.setSelected(false);
      // Underline color 0 is fully transparent; the new tab's underline takes the selected text
      // color.
      setTextColor(mCurrentSelectedView, mTextColor, 0);
    }
    view.setSelected(true);
    mCurrentSelectedView = view;
    setTextColor(mCurrentSelectedView, mSelectedTextColor, mSelectedTextColor);
  }

  /**
   * @functionName：setTextColor
   * @functionDescription:设置Tabbar字体颜色
   * @parameter::view-Tabbar所在view，txtC-字体颜色，lineC-底线颜色
   */
  private void setTextColor(View view, int txtC, int lineC) {
    // Both ids must exist in the view, or findViewById returns null and the calls throw.
    final TextView textView = (TextView) view.findViewById(R.id.button_text);
    final TextView lineView = (TextView) view.findViewById(R.id.base_line);
    textView.setTextColor(txtC);
    lineView.setBackgroundColor(lineC);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // XML children get the shared listener and the first is selected before re-adding, so each XML
    // tab must contain button_text and base_line.
    setProxyClickListenrer();
    loadOriginColor(getResources());

    List<View> views = new ArrayList<View>();
    if (getChildCount() > 0) {
      changeTab(getChildAt(0), mTxtC, mSelectTxtC, getChildAt(0).getId());
    }
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      views.add(getChildAt(i));
    }
    // Children are removed and added back after wrapItem gives each the centered RelativeLayout
    // params.
    removeAllViews();

    for (int i = 0; i < count; i++) {
      addView(wrapItem(views.get(i)));
    }
    changeButtonBackground();
  }

  /**
   * 修改tabbar高度
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int parentWidth;
    int parentHeight;
    // Whichever branch runs, the spec passed on caps height AT_MOST at tabbarheight when positive,
    // else at the parent's height; super.onMeasure then sets the final measured size.
    if (tabbarheight <= 0) {
      parentHeight = MeasureSpec.getSize(heightMeasureSpec);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
      parentWidth = MeasureSpec.getSize(widthMeasureSpec);
      parentHeight = MeasureSpec.getSize(heightMeasureSpec);
      this.setMeasuredDimension(parentWidth, parentHeight);
    } else {
      parentHeight = tabbarheight;
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
      parentWidth = MeasureSpec.getSize(widthMeasureSpec);
      this.setMeasuredDimension(parentWidth, tabbarheight);
    }

    parentHeight = MeasureSpec.getSize(heightMeasureSpec);
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
    parentWidth = MeasureSpec.getSize(widthMeasureSpec);
    this.setMeasuredDimension(parentWidth, parentHeight);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void addButton(int resId, int id) {
    addButton(getContext().getString(resId), id, 0, Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  public void addButton(int resId, int id, int styleId) {
    addButton(getContext().getString(resId), id, styleId, Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  public void addButton(int resId, int id, int styleId, int selectTxtC, int txtC) {
    addButton(getContext().getString(resId), id, styleId, selectTxtC, txtC);
  }

  public void addButton(String value, int id) {
    addButton(value, id, 0, Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  public void addButton(String value, int id, int styleId, int selectTxtC, int txtC,
                        int currentId) {
    // When currentId equals the selected id, clearing the selection lets the new button become
    // selected.
    if (mButId == currentId) {
      mCurrentSelectedView = null;
    }
    addButton(value, id, styleId, selectTxtC, txtC);
  }

  /**
   * @functionName：setButtonText
   * @functionDescription:设置Tabbar名称
   * @parameter::title 设置名称，id-所在item
   */
  public void setButtonText(String title, int id) {
    // An unknown id gives null from findViewById; the exception is printed and nothing changes.
    try {
      View buttonView = findViewById(id);
      final TextView textView = (TextView) buttonView.findViewById(R.id.button_text);
      textView.setText(title);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * @param title      按钮标题
   * @param id         按钮id号
   * @param styleId    文本样式id
   * @param selectTxtC 选中状态文本颜色
   * @param txtC       未选中状态文本颜色
   * @functionName：addButton
   * @functionDescription:加入Tabbar
   */
  public void addButton(String title, int id, int styleId, int selectTxtC, int txtC) {
    // Font settings from setGmuStyle apply only to buttons added after that call.
    final View button = View.inflate(getContext(), R.layout.hlqb_qii_widget_tab_button_item, null);
    final TextView textView = (TextView) button.findViewById(R.id.button_text);
    final TextView lineView = (TextView) button.findViewById(R.id.base_line);
    textView.setText(title);
    if (styleId != 0) {
      textView.setTextAppearance(getContext(), styleId);
    }
    if (textView != null) {
      if (name_txtcolor != Integer.MIN_VALUE) {
        textView.setTextColor(name_txtcolor);
      }
      if (name_txtsize != -1) {
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, name_txtsize);
      }
      if (!name_weight.equals("non")) {
        textView.setTypeface(QWQuoteBase.getTypefaceByString(name_weight));
      }
    }
    // The underline view receives the title as well.
    lineView.setText(title);

    button.setId(id);
    button.setOnClickListener(mOnClickListener);
    button.setLayoutParams(mLayoutParams);
    addView(button);
    // Stored so later clicks on any tab use these colors, not only on this one.
    if (txtC != Integer.MIN_VALUE) {
      mTxtC = txtC;
    }
    if (selectTxtC != Integer.MIN_VALUE) {
      mSelectTxtC = selectTxtC;
    }
    // The button starts with the given unselected color, or the stored default, and a transparent
    // underline.
    setTextColor(button, txtC != Integer.MIN_VALUE ? txtC : mTextColor, 0);
    // Only a button added while nothing is selected becomes the selected tab.
    if (mCurrentSelectedView == null) {
      changeTab(button, txtC, selectTxtC, button.getId());
    }
  }

  public void setOnButtonClick(View.OnClickListener listener) {
    mButtonOnClickListener = listener;
  }

  private void setProxyClickListenrer() {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      getChildAt(i).setOnClickListener(mOnClickListener);
    }
  }

  /**
   * @functionName：changeButtonBackground
   * @functionDescription:为所有子view重新设置点击监听
   */
  private void changeButtonBackground() {
    // Only re-attaches the shared listener to each current child; none of the stored background or
    // drawable ids is read here.
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View view = getChildAt(i);
      view.setOnClickListener(mOnClickListener);
    }
  }

  /**
   * @functionName：wrapItem
   * @functionDescription:为item设置居中布局参数，返回item本身
   */
  private View wrapItem(View view) {
    // Returns the same view, now carrying match-parent params centered in its parent.
    RelativeLayout layout = new RelativeLayout(getContext());
    layout.setLayoutParams(mLayoutParams);
    view.setLayoutParams(mWrapItemLayoutParams);
    return view;
  }

  /**
   * @functionName：selectTabItem
   * @functionDescription:简单的trigger click事件
   */
  public void selectTabItem(int index) {
    try {
      // Clicks the child at index, which runs the callback and moves the selection. A bad index
      // is printed and ignored.
      View child = getChildAt(index);
      child.performClick();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 解析json，设置顶部横向滚动tab的样式
   */
  public void setGmuStyle(JSONObject data) {
    if (data != null) {
      // topTabHeight must be an integer string in dp: "48" at density 3.0 gives 144 px. A
      // non-integer value is printed and the height stays as it was.
      if (data.has("topTabHeight")) {
        try {
          tabbarheight = (int) (Integer.valueOf(data.getString("topTabHeight"))
              * getResources().getDisplayMetrics().density);
          setMinimumHeight(tabbarheight);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (data.has("tabBarBackgroundColor")) {
        String strColor = "";
        try {
          strColor = data.getString("tabBarBackgroundColor");
          // A color string Color.parseColor rejects throws IllegalArgumentException, which is
          // ignored, so the previous background stays.
          if (strColor != null && !strColor.equals("")) {
            this.mBackgroundColor = Color.parseColor(strColor);
            this.setBackgroundColor(this.mBackgroundColor);
          }
        } catch (JSONException e1) {
          e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
          // 颜色格式无效时忽略
        }

      }

      if (data.has("topTabFont")) {
        try {
          JSONObject obj = data.getJSONObject("topTabFont");
          // size is in dip and weight is a name passed to QWQuoteBase.getTypefaceByString; if
          // getInt fails, color and weight are skipped too.
          if (obj.has("size")) {
            name_txtsize = obj.getInt("size");
          }
          if (obj.has("color")) {
            try {
              name_txtcolor = Color.parseColor(obj.getString("color"));
            } catch (IllegalArgumentException e) {
              // 颜色格式无效时忽略
            }
          }
          if (obj.has("weight")) {
            name_weight = obj.getString("weight");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

    }
  }
}

/*
 * Renders one row of a quote list, inflating one of four layouts chosen by a display-type string
 * and filling it from a RealtimeViewModel. Callers first store styling through setColor, setStyle,
 * setConfig and setNonGmuStyleParam, then call setDisplayType, which inflates the layout; initText
 * then shows placeholders and applies the stored font settings. setRealtimeViewModel is then
 * called with each update to write name, code, price, change, percent, tags and the block's lead
 * stock, colouring values against a previous-close or settlement baseline. Integer.MIN_VALUE for
 * colours, -1 for sizes and "non" for weights mark a setting as not given.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指数行情列表元素
 */
public class QiiQuoteItemWidget extends LinearLayout {

    /**
     * initViews compares mDisplayType against FUTURETILES, INDEXTILES, CUSTOM, BLOCKTILES and
     * LISTS ignoring case; any other value inflates no layout, so every view lookup returns null
     * and the null checks below skip those views.
     */
    public static final String BLOCKTILES = "blockTiles";
    public static final String FUTURETILES = "futuretiles";
    public static final String INDEXTILES = "indexTiles";
    public static final String CUSTOM = "custom";
    public static final String LISTS = "lists";
    public static final String GMUPAGE = "gmupage";

    /**
     * Not consulted for mPriceTV, which is coloured regardless, nor for suspended rows, which
     * still turn the percent white.
     */
    private boolean isChangeCharts = false; //为true时不按涨跌设置颜色

    /**
     * Only set by setDisplayType, which immediately inflates the matching layout.
     */
    private String mDisplayType;
    Context mContext;

    protected TextView mNameTV; // 标题
    protected TextView mCodeTV; // 代码
    protected TextView mPriceTV; //现价 --适用于指数和自定义
    protected TextView mChangeTV; // 涨跌--适用于指数和自定义
    protected TextView mPercentTV; // 涨跌幅--适用于指数、自定义和板块

    private TextView mLeadStockName; //领涨股的名称 -- 板块
    private TextView mLeadStockUpdown; //领涨股的涨跌-- 板块
    private TextView mLeadStockPercent; //领涨股的涨跌幅 -- 板块

    private TextView mFutureName; //期货----经代码转成中文名
    private TextView msMarketTv, msBusi01Tv, msBusi02Tv; //自选股-期权的市场、后加标签、特殊标签

    /**
     * setColor overwrites all three at once. The name and code colours are applied in
     * setRealtimeViewModel and setFuctureShowName; the normal colour is read through
     * getNormalTextColor, which falls back to a resource colour while it is still MIN_VALUE.
     */
    private int mStockNameColor = Integer.MIN_VALUE; // 股票名称颜色 --适用于指数和自定义
    private int mStockCodeColor = Integer.MIN_VALUE; // 股票代码颜色 --适用于指数和自定义
    private int mNormalTextColor = Integer.MIN_VALUE;// 其他文本颜色(如现价，涨跌值，涨跌幅等)--适用于指数和自定义

    /**
     * inflate with a root returns that root, so indexView is this widget itself; it is non-null
     * only for the index and custom layouts and so also marks that layout for price colouring.
     * quoteListView is set only for the lists layout.
     */
    private View indexView, quoteListView;
    private JSONObject mGmuStyleObj, mGmuConfigObj;
    private HashMap<String, String> mNonGmuStyleParam;

    //样式参数stockname stockcode stockprice stockchage stockpercent--适用于指数和自定义
    private float name_txtsize = -1;
    /**
     * Filled by setStyleParam but applied only in initText, so values arriving after
     * setDisplayType do not reach the views.
     */
    private int name_txtcolor = Integer.MIN_VALUE;
    private String name_weight = "non";

    private float code_txtsize = -1;
    private int code_txtcolor = Integer.MIN_VALUE;
    private String code_weight = "non";

    private float price_txtsize = -1;
    private int price_txtcolor = Integer.MIN_VALUE;
    private String price_weight = "non";

    /**
     * The third-column settings style both mChangeTV and mPercentTV.
     */
    private float third_txtsize = -1;//第三列
    private int third_txtcolor = Integer.MIN_VALUE;
    private String third_weight = "non";

    /**
     * Set by setNonGmuStyleParam from the "listitemheight" entry; -1 means not given.
     */
    private int listitem_height = -1;

    private int riseColor = Integer.MIN_VALUE; // 上涨颜色
    private int fallColor = Integer.MIN_VALUE; // 下跌颜色
    private int stableColor = Integer.MIN_VALUE; // 平颜色

    /**
     * Both default to true and are replaced only by matching boolean keys in setConfig.
     */
    private boolean showmarkettag = true;
    private boolean showspecialtag = true;

    public QiiQuoteItemWidget(Context context) {
        super(context);
    }

    public QiiQuoteItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置文字颜色
     *
     * @param mStockNameColor
     * @param mStockCodeColor
     * @param mNormalTextColor
     */
    public void setColor(int mStockNameColor, int mStockCodeColor,
                         int mNormalTextColor) {
        this.mStockNameColor = mStockNameColor;
        this.mStockCodeColor = mStockCodeColor;
        this.mNormalTextColor = mNormalTextColor;
    }

    /**
     * 设置显示类型
     *
     * @param displayType
     */
    public void setDisplayType(String displayType) {
        this.mDisplayType = displayType;

        // Inflation and initText happen here, so setStyle and setColor must be called before this
        // for their values to show in the placeholder state.
        initViews(getContext());
    }


    /**
     * 设置是否不按涨跌更新颜色
     *
     * @param isChangeCharts
     */
    public void setIsChangeCharts(boolean isChangeCharts) {
        this.isChangeCharts = isChangeCharts;
    }

    /**
     * Each branch inflates one layout into this widget and looks up the views only that layout
     * has; the shared views are then looked up in whichever layout was inflated.
     */
    private void initViews(final Context context) {
        mContext = context;
        setOrientation(VERTICAL);

        final int layoutResId;
        if (FUTURETILES.equalsIgnoreCase(mDisplayType)) {
            layoutResId = R.layout.hlqb_widget_qii_quote_future_list_item;
            inflate(context, layoutResId, this);
            mFutureName = (TextView) findViewById(R.id.hlqb_future_list_item_display_tv);

        } else if (INDEXTILES.equalsIgnoreCase(mDisplayType)
                || CUSTOM.equalsIgnoreCase(mDisplayType)) {
            layoutResId = R.layout.hlqb_widget_qii_quote_item;
            indexView = inflate(context, layoutResId, this);

        } else if (BLOCKTILES.equalsIgnoreCase(mDisplayType)) {
            layoutResId = R.layout.hlqb_widget_qii_quote_block_item;
            inflate(context, layoutResId, this);
            mLeadStockName = (TextView) findViewById(R.id.lead_stock_name);
            mLeadStockUpdown = (TextView) findViewById(R.id.lead_stock_price_change);
            mLeadStockPercent = (TextView) findViewById(R.id.lead_stock_change_percent);
        } else if (LISTS.equalsIgnoreCase(mDisplayType)) {

            layoutResId = R.layout.hlqb_widget_qii_quote_list_item;
            quoteListView = inflate(context, layoutResId, this);

            msMarketTv = (TextView) findViewById(R.id.MyStockMarketTv);
            msBusi01Tv = (TextView) findViewById(R.id.MyStockBusiIcon1);
            msBusi02Tv = (TextView) findViewById(R.id.MyStockBusiIcon2);
        }

        // The futures layout uses only mFutureName, so returning here leaves the shared views null
        // and skips initText, which means no placeholder text is written.
        if (FUTURETILES.equalsIgnoreCase(mDisplayType)) {
            return;
        }
        // A layout that lacks one of these ids leaves that field null; every later use except
        // mNameTV in setRealtimeViewModel is guarded by a null check.
        mNameTV = (TextView) findViewById(R.id.stock_name);
        mCodeTV = (TextView) findViewById(R.id.stock_code);
        mPriceTV = (TextView) findViewById(R.id.stock_price);
        mChangeTV = (TextView) findViewById(R.id.quote_updown);
        mPercentTV = (TextView) findViewById(R.id.quote_updown_percent);

        initText();
    }

    /**
     * Works in two passes: first placeholder text with the normal colour, then the per-column font
     * overrides. The order matters, because a colour from the style JSON must replace the normal
     * colour set in the first pass.
     */
    private void initText() {
        int color = getNormalTextColor();

        int nullDataResId = R.string.hlqb_qii_quote_price_null;
        if (mNameTV != null) {
            mNameTV.setText(nullDataResId);
            mNameTV.setTextColor(color);
        }

        if (mPriceTV != null) {
            mPriceTV.setText(nullDataResId);
            mPriceTV.setTextColor(color);
        }

        if (mChangeTV != null) {
            mChangeTV.setText(nullDataResId);
            mChangeTV.setTextColor(color);
        }

        if (mPercentTV != null) {
            mPercentTV.setText(nullDataResId);
            mPercentTV.setTextColor(color);
        }

        // The three lead-stock views are found together in the block branch, so checking one of
        // them is enough to cover all three.
        if (mLeadStockName != null) {
            mLeadStockName.setText(nullDataResId);
            mLeadStockUpdown.setText(nullDataResId);
            mLeadStockPercent.setText(nullDataResId);
        }

        // setTextSize(float) uses scaled pixels, so a style size of 14 becomes 14sp. The weight
        // string is turned into a typeface by QWQuoteBase.getTypefaceByString.
        if (mNameTV != null) {
            if (name_txtcolor != Integer.MIN_VALUE) {
                mNameTV.setTextColor(name_txtcolor);
            }
            if (name_txtsize != -1f) {
                mNameTV.setTextSize(name_txtsize);
            }
            if (!name_weight.equals("non")) {
                mNameTV.setTypeface(QWQuoteBase.getTypefaceByString(name_weight));
            }
        }

        if (mCodeTV != null) {
            if (code_txtcolor != Integer.MIN_VALUE) {
                mCodeTV.setTextColor(code_txtcolor);
            }
            if (code_txtsize != -1f) {
                mCodeTV.setTextSize(code_txtsize);
            }
            if (!code_weight.equals("non")) {
                mCodeTV.setTypeface(QWQuoteBase.getTypefaceByString(code_weight));
            }
        }

        if (mPriceTV != null) {
            if (price_txtcolor != Integer.MIN_VALUE) {
                mPriceTV.setTextColor(price_txtcolor);
            }
            if (price_txtsize != -1f) {
                mPriceTV.setTextSize(price_txtsize);
            }
            if (!price_weight.equals("non")) {
                mPriceTV.setTypeface(QWQuoteBase.getTypefaceByString(price_weight));
            }
        }

        if (mChangeTV != null) {
            if (third_txtcolor != Integer.MIN_VALUE) {
                mChangeTV.setTextColor(third_txtcolor);
            }
            if (third_txtsize != -1f) {
                mChangeTV.setTextSize(third_txtsize);
            }
            if (!third_weight.equals("non")) {
                mChangeTV.setTypeface(QWQuoteBase.getTypefaceByString(third_weight));
            }
        }

        if (mPercentTV != null) {
            if (third_txtcolor != Integer.MIN_VALUE) {
                mPercentTV.setTextColor(third_txtcolor);
            }
            if (third_txtsize != -1f) {
                mPercentTV.setTextSize(third_txtsize);
            }
            if (!third_weight.equals("non")) {
                mPercentTV.setTypeface(QWQuoteBase.getTypefaceByString(third_weight));
            }
        }
    }

    /**
     * 设置普通文本的颜色
     *
     * @param color
     */
    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
    }

    private int getNormalTextColor() {
        // MIN_VALUE means no colour was set through setColor or setNormalTextColor, so the
        // resource colour is used instead.
        return mNormalTextColor != Integer.MIN_VALUE ? mNormalTextColor
                : getResources().getColor(R.color.hlqb_qii_quote_nomal_text_color);
    }

    /**
     * 设置数据
     *
     * @param model
     * @param sortType
     */
    public void setRealtimeViewModel(RealtimeViewModel model, String sortType) {
        // A null model or stock returns early and leaves whatever the row showed before.
        if (model == null) {
            return;
        }
        Stock s = model.getStock();
        if (s == null) {
            return;
        }
        //设置背景
        if (indexView != null) {
            // Because indexView is this widget, this clears the row's own background in the index
            // and custom layouts.
            indexView.setBackgroundDrawable(null);
        }
        //设置名称
        String name = s.getStockName();
        // A null name is shown as "--"; any other name has leading and trailing whitespace
        // trimmed.
        name = name != null ? name.trim() : "--";
        mNameTV.setText(name);
        int nameColor = mStockNameColor;
        if (nameColor != Integer.MIN_VALUE) {
            mNameTV.setTextColor(nameColor);
        }

        //设置代码
        if (mCodeTV != null) {
            mCodeTV.setText(QWQuoteBase.getDisplayCode(s));
            // nameColor is reused here to hold the code colour.
            nameColor = mStockCodeColor;
            if (nameColor != Integer.MIN_VALUE) {
                try {
                    mCodeTV.setTextColor(nameColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //设置现价
        float price = model.getNewPrice();
        // preClosePrice is the baseline for the sign prefix and for the shared colour. For futures
        // it becomes the previous settlement, so a future at 10.5 with a settlement of 10.0 counts
        // as up even if its previous close was higher.
        float preClosePrice = model.getPreClosePrice();
        // 期货以昨结算价作为比较基准
        if (QWQuoteBase.isFuture(model.getStock())) {
            preClosePrice = model.getFuturesPrevSettlement();
        }
        // This one colour is computed once and reused for price, percent and change, so all three
        // agree.
        int color = QWColorUtils.getColor(price, preClosePrice);

        if (mPriceTV != null) {
            mPriceTV.setText(QWFormatUtils.formatPrice(s, price));
            // Only the index and custom layouts colour the price by movement; the other layouts
            // use the normal text colour.
            if (indexView != null) {
                mPriceTV.setTextColor(color);
            } else {
                mPriceTV.setTextColor(getNormalTextColor());
            }
        }

        //设置市场标签
        if (msMarketTv != null && showmarkettag) {
            // msMarketTv exists only in the lists layout, so market flags appear only there, and
            // only when setConfig has not turned showMarketTags off.
            QWQuoteBase.setMarketFlag(getContext().getResources(), msMarketTv, s);
        }

        //设置特殊标签
        if (showspecialtag) {
            if (msBusi01Tv != null && msBusi02Tv != null) {
                QWQuoteBase.setBusiFlag(getContext().getResources(), msBusi01Tv, msBusi02Tv, s, false);
            }
        }

        //设置涨跌幅（或按排序类型显示的列）
        if (mPercentTV != null) {
            // The percent column shows whatever sortType selects: change percent by default, or
            // for an empty or unrecognised sortType, otherwise price change or turnover ratio.
            // Only the change-percent cases get a "+" prefix, and only when the price is strictly
            // above the baseline: "1.23" becomes "+1.23" at 10.5 against 10.0, but stays "1.23" at
            // 10.0 against 10.0.
            String percent = null;
            if (!TextUtils.isEmpty(sortType)) {
                QWQuoteBase.SORT mSortType = QWQuoteBase.getSortType(sortType);
                if (mSortType != null) {
                    if (mSortType == QWQuoteBase.SORT.PRICE_CHANGE_PERCENT) {
                        percent = model.getPriceChangePercent();
                        if (price > preClosePrice)
                            percent = "+" + percent;
                    } else if (mSortType == QWQuoteBase.SORT.PRICE_CHANGE) {
                        percent = model.getPriceChange();
                    } else if (mSortType == QWQuoteBase.SORT.CHANGE_HAND_RATIO) {//换手率
                        percent = model.getChangedHandRatio();
                    } else {
                        percent = model.getPriceChangePercent();
                        if (price > preClosePrice)
                            percent = "+" + percent;
                    }
                } else {
                    percent = model.getPriceChangePercent();
                    if (price > preClosePrice)
                        percent = "+" + percent;
                }
            } else {
                percent = model.getPriceChangePercent();
                if (price > preClosePrice)
                    percent = "+" + percent;
            }

            //交易状态7或21时显示 停牌
            if (7 == model.getTradeStatus() || 21 == model.getTradeStatus()) {
                mPercentTV.setText("停牌");
                mPercentTV.setTextColor(QWColorUtils.COLOR_WHITE);
            } else {
                mPercentTV.setText(percent);
                if (isChangeCharts == false) {
                    mPercentTV.setTextColor(color);
                }
            }
        }

        //设置涨跌值
        if (mChangeTV != null) {
            // Same sign rule as the percent column: "+" only when the price is strictly above the
            // baseline, otherwise the model's string is shown unchanged.
            mChangeTV.setText(price > preClosePrice ? "+" + model.getPriceChange()
                    : model.getPriceChange());
            if (isChangeCharts == false) {
                mChangeTV.setTextColor(color);
            }
        }

        //板块设置领涨股
        if (mLeadStockName != null) {
            // Only the block layout reaches here. An empty or null list returns early and leaves
            // the lead-stock texts from the previous update.
            ArrayList<Realtime> riseStocks = model.getRiseLeadingStocks();
            if (riseStocks == null || riseStocks.isEmpty()) {
                return;
            }
            // 领涨股
            int labelColor = getResources().getColor(R.color.hlqb_qii_quote_label);
            // Only the first entry is shown as the lead stock.
            final Realtime rs = riseStocks.get(0);

            String leadStockName = rs.getName();
            // A null name is passed on as is, which TextView displays as empty text.
            leadStockName = leadStockName != null ? leadStockName.trim() : leadStockName;
            mLeadStockName.setText(leadStockName);

            // Despite its name, this view shows the lead stock's new price, formatted with the
            // block's Stock s rather than the lead stock's own.
            mLeadStockUpdown.setText(QWFormatUtils.formatPrice(s, rs.getNewPrice()));
            mLeadStockPercent.setText(rs.getNewPrice() > rs.getPreClosePrice() ? "+"
                    + rs.getPriceChangePrecent() : rs.getPriceChangePrecent());

            // 领涨股名称使用普通文本颜色
            final int normalColor = getNormalTextColor();
            mLeadStockName.setTextColor(normalColor);

            if (isChangeCharts == false) {
                // The lead stock is coloured by its own rise or fall, not the block's.
                int leadColor = QWColorUtils.getColor(rs.getNewPrice(), rs.getPreClosePrice());
                mLeadStockUpdown.setTextColor(leadColor);
                mLeadStockPercent.setTextColor(leadColor);
            }
        }
    }

    /**
     * Only the futures layout has mFutureName, so this does nothing for any other display type.
     */
    public void setFuctureShowName(String name) {
        if (mFutureName != null) {
            mFutureName.setText(name);
            if (mStockNameColor != Integer.MIN_VALUE) {
                mFutureName.setTextColor(mStockNameColor);
            }
        }
    }

    public void setStyle(JSONObject mGmuStyleObj) {
        // The parsed values only reach the views in initText, so this must come before
        // setDisplayType.
        this.mGmuStyleObj = mGmuStyleObj;

        setStyleParam(mGmuStyleObj);
    }

    public void setConfig(JSONObject mGmuConfigObj) {
        // A null config is ignored, and an absent key keeps the current flag. If a value is not a
        // boolean, the exception is printed and any flag read before it stays applied.
        if (mGmuConfigObj != null) {
            this.mGmuConfigObj = mGmuConfigObj;
            try {
                if (this.mGmuConfigObj.has("showMarketTags")) {
                    showmarkettag = this.mGmuConfigObj.getBoolean("showMarketTags");
                }
                if (this.mGmuConfigObj.has("showSpecialTags")) {
                    showspecialtag = this.mGmuConfigObj.getBoolean("showSpecialTags");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void setNonGmuStyleParam(HashMap<String, String> mNonGmuStyleParam) {
        try {
            if (mNonGmuStyleParam != null) {
                if (mNonGmuStyleParam.containsKey("listitemheight")) {
                    // A non-numeric value throws NumberFormatException, which is caught and
                    // ignored, so listitem_height keeps its previous value.
                    listitem_height = Integer.valueOf(mNonGmuStyleParam.get("listitemheight"));
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * Reads four optional font blocks, each with optional size, color and weight. Size goes
     * through getInt, so 14.5 becomes 14. Color goes through Color.parseColor, so "#FF3300" parses
     * but an unknown name throws IllegalArgumentException. One catch surrounds all the blocks, so
     * a failure stops the remaining reads while keeping the values already stored.
     */
    private void setStyleParam(JSONObject jb) {
        if (jb != null) {
            try {
                if (jb.has("listStockNameFont")) {
                    JSONObject subobj = jb.getJSONObject("listStockNameFont");
                    if (subobj.has("size")) {
                        name_txtsize = subobj.getInt("size");
                    }
                    if (subobj.has("color")) {
                        name_txtcolor = Color.parseColor(subobj.getString("color"));
                    }

                    if (subobj.has("weight")) {
                        name_weight = subobj.getString("weight");
                    }
                }
                if (jb.has("listStockCodeFont")) {
                    JSONObject subobj = jb.getJSONObject("listStockCodeFont");
                    if (subobj.has("size")) {
                        code_txtsize = subobj.getInt("size");
                    }
                    if (subobj.has("color")) {
                        code_txtcolor = Color.parseColor(subobj.getString("color"));
                    }

                    if (subobj.has("weight")) {
                        code_weight = subobj.getString("weight");
                    }
                }
                if (jb.has("listStockPriceFont")) {
                    JSONObject subobj = jb.getJSONObject("listStockPriceFont");
                    if (subobj.has("size")) {
                        price_txtsize = subobj.getInt("size");
                    }
                    if (subobj.has("color")) {
                        price_txtcolor = Color.parseColor(subobj.getString("color"));
                    }

                    if (subobj.has("weight")) {
                        price_weight = subobj.getString("weight");
                    }
                }
                if (jb.has("listThirdColumnFont")) {
                    JSONObject subobj = jb.getJSONObject("listThirdColumnFont");
                    if (subobj.has("size")) {
                        third_txtsize = subobj.getInt("size");
                    }
                    if (subobj.has("color")) {
                        third_txtcolor = Color.parseColor(subobj.getString("color"));
                    }

                    if (subobj.has("weight")) {
                        third_weight = subobj.getString("weight");
                    }
                }

            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}

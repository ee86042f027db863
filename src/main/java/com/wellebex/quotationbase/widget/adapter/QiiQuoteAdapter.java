/*
 * Feeds a list view with quote rows, each drawn by a QiiQuoteItemWidget, from one of two sources:
 * RealtimeViewModel entries set through setRealtimes, or future/fund maps set through
 * setFutureData. Once setFutureData has been called, the adapter stays in map mode, since nothing
 * shown clears isFuture or isFund. Both setters may cut the incoming list to mDefaultDisplayCount,
 * under canExpandData, which setDefaultDisplayCount and setExpandDataEnable keep in step. Style
 * and config from the GmuConfig are read once in the constructor and pushed onto each widget when
 * getView creates it. Before any data arrives, getCount reports mDefaultDisplayCount, so that many
 * empty rows are drawn.
 */
package com.wellebex.quotationbase.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.JsonObject;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotationbase.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiQuoteItemWidget;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteAdapter extends BaseAdapter {

    /**
     * Rows for realtime mode; holds either the caller's own list or a truncated copy, see
     * setRealtimes.
     */
    private ArrayList<RealtimeViewModel> mRealtimes;

    /**
     * Sort key handed to each widget together with its view model; only setRealtimes stores it.
     */
    private String mSorts;

    private String mDisplayType = "lists";

    public boolean isFuture = false;

    public boolean isFund = false;

    /**
     * Rows for future/fund mode; getView reads each map for the keys title, markets or market, and
     * relatedIndex.
     */
    private ArrayList<HashMap<String, Object>> mFutureOrFundList = null;

    public String correspondingName;

    private Context mContext;

    private final GmuConfig mGmuConfig;
    private JSONObject mGmuStyleJson, mGmuConfigJson;
    private HashMap<String, String> mNonGmuStyleParam;
    /**
     * Pressed and normal background colors read from the style in the constructor; they stay 0
     * without a GmuConfig, and getView only uses them when that config is present.
     */
    private int selectedBackgroundColor;
    private int normalColor;

    private int mDefaultDisplayCount;
    private boolean isChangeCharts = false;
    /**
     * When true, the setters keep only the first mDefaultDisplayCount entries of a longer list; it
     * is forced to false whenever that count is 0.
     */
    private boolean canExpandData = true;

    public QiiQuoteAdapter(GmuConfig gmuConfig, Context context) {
        mContext = context;
        mGmuConfig = gmuConfig;

        if (mGmuConfig != null) {
            this.selectedBackgroundColor = mGmuConfig.getStyleColor("tableCellHighlightedColor");
            this.normalColor = mGmuConfig.getStyleColor("backgroundColor");
            mGmuStyleJson = mGmuConfig.getStyle();
            mGmuConfigJson = mGmuConfig.getConfig();
            mNonGmuStyleParam = GmuConfig.getNonGmuStyleParams(mGmuStyleJson);
        }
        // Rise, fall and stable price colors come from the main GMU config's standard style, not
        // from the config passed in, and are set through the static QWColorUtils.setPriceColor. A
        // missing key passes Integer.MIN_VALUE; a missing standard object or an unparsable color
        // string throws, is only logged, and setPriceColor is then not called.
        try {
            GmuConfig mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
            JSONObject stock = mainGmuConfig.getStyle().getJSONObject("standard");
            QWColorUtils.setPriceColor(stock != null && stock.has("riseColor") ? Color.parseColor(stock.getString("riseColor")) : Integer.MIN_VALUE,
                    stock != null && stock.has("fallColor") ? Color.parseColor(stock.getString("fallColor")) : Integer.MIN_VALUE,
                    stock != null && stock.has("stableColor") ? Color.parseColor(stock.getString("stableColor")) : Integer.MIN_VALUE);
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void setDisplayType(String displayType) {
        mDisplayType = displayType;
    }

    public void setIsChangeCharts(boolean isChangeCharts) {
        this.isChangeCharts = isChangeCharts;
    }

    /**
     * Builds a new list of the Stock behind each view model, in order; returns null rather than an
     * empty list until setRealtimes has supplied data.
     */
    public ArrayList<Stock> getStocks() {
        if (mRealtimes == null) {
            return null;
        }
        ArrayList<Stock> stocks = new ArrayList<Stock>();
        for (RealtimeViewModel viewModel : mRealtimes) {
            stocks.add(viewModel.getStock());
        }
        return stocks;
    }

    public String getDisplayType() {
        return mDisplayType;
    }

    /**
     * With a display count of 5 and 8 rows supplied, a new list holding rows 0 to 4 is stored.
     * With 3 rows, or with truncation disabled, the caller's list itself is kept, so the adapter
     * sees later changes made to it.
     */
    public void setRealtimes(ArrayList<RealtimeViewModel> realtimes, String sorts) {
        if (canExpandData && realtimes != null && realtimes.size() > mDefaultDisplayCount) {
            mRealtimes = null;
            mRealtimes = new ArrayList<>();
            for (int i = 0; i < mDefaultDisplayCount; i++) {
                mRealtimes.add(realtimes.get(i));
            }
        } else {
            mRealtimes = realtimes;
        }
        mSorts = sorts;
        notifyDataSetChanged();
    }

    /**
     * Sets exactly one of isFuture and isFund, so map mode takes over getCount and getView;
     * truncation follows the same rule as setRealtimes.
     */
    public void setFutureData(boolean isFuture, ArrayList<HashMap<String, Object>> list) {
        this.isFuture = isFuture;
        this.isFund = !isFuture;

        if (canExpandData && list != null && list.size() > mDefaultDisplayCount) {
            mFutureOrFundList = null;
            mFutureOrFundList = new ArrayList<>();
            for (int i = 0; i < mDefaultDisplayCount; i++) {
                mFutureOrFundList.add(list.get(i));
            }
        } else {
            mFutureOrFundList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null outside map mode, before any data, or for a position past the stored list,
     * instead of throwing.
     */
    public HashMap<String, Object> getFutureData(int position) {
        if ((!isFuture && !isFund) || mFutureOrFundList == null || mFutureOrFundList.size() <= position) {
            return null;
        } else {
            return mFutureOrFundList.get(position);
        }
    }

    @Override
    public int getCount() {
        // Counts the list of the active mode; when that list is null it reports
        // mDefaultDisplayCount, so placeholder rows are laid out and getView binds nothing to
        // them.
        if (isFuture || isFund) {
            if (mFutureOrFundList != null) {
                return mFutureOrFundList.size();
            } else {
                return mDefaultDisplayCount;
            }
        } else {
            if (mRealtimes == null) {
                return mDefaultDisplayCount;
            } else {
                return mRealtimes.size();
            }
        }
    }

    @Override
    public RealtimeViewModel getItem(int position) {
        // Only looks at realtime rows, so in map mode it returns null unless realtime data was
        // also set; getFutureData serves map rows.
        if (mRealtimes != null && mRealtimes.size() > position) {
            return mRealtimes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QiiQuoteItemWidget widget;

        // A fresh widget gets the full style setup, and a recycled one is reused as is. The
        // exception is futuretiles mode, where a new widget is always built and a plain normal
        // background replaces the pressed-state selector.
        if (convertView == null) {
            widget = new QiiQuoteItemWidget(parent.getContext());
            widget.setStyle(mGmuStyleJson);
            widget.setConfig(mGmuConfigJson);
            widget.setNonGmuStyleParam(mNonGmuStyleParam);
            if (mGmuConfig != null) {
                widget.setColor(mGmuConfig.getStyleColor("stockNameColor"),
                        mGmuConfig.getStyleColor("stockCodeColor"), mGmuConfig.getStyleColor("textColor4"));
            }
            widget.setDisplayType(mDisplayType);
            // The selector is skipped when either color equals Integer.MIN_VALUE.
            if (mGmuConfig != null && selectedBackgroundColor != Integer.MIN_VALUE && normalColor != Integer.MIN_VALUE) {
                widget.setBackgroundDrawable(GmuUtils.createSelector(normalColor, selectedBackgroundColor));
            }
        } else if ("futuretiles".equals(mDisplayType)) {
            widget = new QiiQuoteItemWidget(parent.getContext());
            widget.setStyle(mGmuStyleJson);
            widget.setConfig(mGmuConfigJson);
            widget.setNonGmuStyleParam(mNonGmuStyleParam);
            if (mGmuConfig != null) {
                widget.setColor(mGmuConfig.getStyleColor("stockNameColor"),
                        mGmuConfig.getStyleColor("stockCodeColor"), mGmuConfig.getStyleColor("textColor4"));
            }
            widget.setDisplayType(mDisplayType);
            widget.setIsChangeCharts(isChangeCharts);
            if (mGmuConfig != null && selectedBackgroundColor != Integer.MIN_VALUE && normalColor != Integer.MIN_VALUE) {
                widget.setBackgroundColor(normalColor);
            }
        }else {
            widget = (QiiQuoteItemWidget) convertView;
        }

        // Applied on every bind, so a recycled widget picks up a change made through
        // setIsChangeCharts.
        widget.setIsChangeCharts(isChangeCharts);

        if (isFuture || isFund) {
            if (mFutureOrFundList != null
                    && mFutureOrFundList.size() > position) {
                HashMap<String, Object> map = mFutureOrFundList.get(position);
                // The map's title is shown and its market codes become the view tag: a String
                // array under markets wins over a single String under market.
                widget.setFuctureShowName((String) map.get("title"));
                if (map.containsKey("markets")) {
                    String[] markets = (String[]) map.get("markets");
                    widget.setTag(markets);
                } else {
                    widget.setTag((String) map.get("market"));
                }
                // relatedIndex goes under a separate keyed tag, so it sits alongside the market
                // tag; a missing key stores null there.
                widget.setTag(R.id.hlqb_future_related_index, (JsonObject) map.get("relatedIndex"));
            }
        } else {
            RealtimeViewModel realtime = null;
            if (mRealtimes != null && mRealtimes.size() > position) {
                realtime = mRealtimes.get(position);
            }
            // A placeholder position leaves the widget unbound and without a new tag.
            if (realtime != null) {
                widget.setRealtimeViewModel(realtime, mSorts);
                widget.setTag(realtime);
            }
        }

        return widget;
    }

    /**
     * A count of 0 means no truncation; any other count turns truncation back on, overriding an
     * earlier setExpandDataEnable(false).
     */
    public void setDefaultDisplayCount(int displayCount) {
        mDefaultDisplayCount = displayCount;
        if (mDefaultDisplayCount == 0) {
            setExpandDataEnable(false);
        } else {
            setExpandDataEnable(true);
        }
    }

    /**
     * Callers may switch truncation off, but switching it on has no effect while the count is 0,
     * since truncating to 0 entries would leave an empty list.
     */
    public void setExpandDataEnable(boolean expandEnable) {
        canExpandData = expandEnable;
        if (mDefaultDisplayCount == 0) {
            canExpandData = false;
        }
    }
}

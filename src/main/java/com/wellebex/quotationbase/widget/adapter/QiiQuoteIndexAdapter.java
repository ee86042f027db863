/*
 * Feeds a list of index quotes, one QiiQuoteItemWidget per RealtimeViewModel, optionally followed
 * by a single button row when setButtonDisplayFlag(true) has been called. The button is inflated
 * on the first request for the row after the last quote, and the same view is returned from then
 * on. Its text and click listener must therefore be set through setIndexBtnDisplayTxt and
 * setButtonOnClicklistener before it is first shown. getView tells the two row kinds apart by
 * position and reuses a recycled view only when it is a quote widget.
 */
package com.wellebex.quotationbase.widget.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotationbase.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiQuoteItemWidget;

import java.util.ArrayList;

public class QiiQuoteIndexAdapter extends BaseAdapter {

    private ArrayList<RealtimeViewModel> mRealtimes;

    private String mDisplayType = "custom";

    public boolean isFuture = false;

    private int mDefaultDisplayCount;

    private GmuConfig mGmuConfig;

    /**
     * Cached button row; once set, later text or listener changes are not applied to it.
     */
    private RelativeLayout mButtontv;

    private View.OnClickListener mButtonOnClickListenerProxy;

    /**
     * Stays empty until setIndexBtnDisplayTxt supplies non-empty text.
     */
    private String mBtnDisplayTxt = "";

    private boolean mButtonDisplayFlag = false;


    public QiiQuoteIndexAdapter(GmuConfig gmuConfig) {
        mGmuConfig = gmuConfig;
    }

    public void setButtonDisplayFlag(boolean mButtonDisplayFlag) {
        this.mButtonDisplayFlag = mButtonDisplayFlag;
    }

    public void setDisplayType(String displayType) {
        mDisplayType = displayType;
    }

    public ArrayList<Stock> getStocks() {
        if (mRealtimes == null) {
            return null;
        }
        ArrayList<Stock> stocks = new ArrayList<Stock>();
        for (RealtimeViewModel realtimeViewModel : mRealtimes) {
            stocks.add(realtimeViewModel.getStock());
        }
        return stocks;
    }

    public String getDisplayType() {
        return mDisplayType;
    }

    public void setRealtimes(ArrayList<RealtimeViewModel> realtimes) {
        mRealtimes = realtimes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before data arrives this reports mDefaultDisplayCount placeholder rows and no button.
        // With data, the flag adds one row: for example, 4 quotes give 5 rows, with position 4 as
        // the button.
        if (mRealtimes == null) {
            return mDefaultDisplayCount;
        } else {
            return mButtonDisplayFlag ? mRealtimes.size() + 1 : mRealtimes.size();
        }
    }

    @Override
    public RealtimeViewModel getItem(int position) {
        if (mRealtimes != null && mRealtimes.size() > position) {
            return mRealtimes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The button row sits at index mRealtimes.size(); with no data the comparison uses -1,
        // which no position matches, so every row is a quote row.
        if (position == (mRealtimes != null ? mRealtimes.size() : -1)) {
            if (mButtontv == null) {
                convertView = createButtonWithProperty(convertView, parent, mBtnDisplayTxt);
                convertView.setTop(convertView.getHeight() / 2);
            } else {
                convertView = mButtontv;
            }
        } else {
            Context context = parent.getContext();
            QiiQuoteItemWidget widget = null;
            // A recycled view may be the button layout, so only a QiiQuoteItemWidget is reused;
            // otherwise a new widget is built and colored from the config.
            if (convertView != null && (convertView instanceof QiiQuoteItemWidget)) {
                widget = (QiiQuoteItemWidget) convertView;
            } else {
                widget = new QiiQuoteItemWidget(context);
                if (mGmuConfig != null) {
                    widget.setColor(mGmuConfig.getStyleColor("stockNameColor"),
                            mGmuConfig.getStyleColor("stockCodeColor"), mGmuConfig.getStyleColor("textColor4"));
                }
                widget.setDisplayType(mDisplayType);
                convertView = widget;
            }
            RealtimeViewModel realtime = null;
            if (mRealtimes != null && mRealtimes.size() > position) {
                realtime = mRealtimes.get(position);
            }
            if (widget != null && realtime != null) {
                widget.setRealtimeViewModel(realtime, "");
            }
            // Every quote row carries this fixed tag, and the button row gets none.
            convertView.setTag("indexHsHSIndexCollapse");
        }

        return convertView;
    }

    /**
     * Inflates the button layout, shows the text, and picks its image by which of two fixed
     * substrings the text contains; text with neither gets the red rectangle background instead.
     * The result is cached in mButtontv and wired to the stored listener, which is null if none
     * was set yet.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View createButtonWithProperty(View convertView, ViewGroup parent, String text) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hlqb_qii_quote_index_button, null);
        if (layout != null) {
            TextView tv = (TextView) layout.findViewById(R.id.txt);
            ImageView img = (ImageView) layout.findViewById(R.id.image);
            tv.setText(text);
            if (text.contains("排名")) {
                if (img != null) {
                    img.setImageResource(R.drawable.hlqb_home_quote_rank_button_img);
                }
            } else if (text.contains("沪港通")) {
                if (img != null) {
                    img.setImageResource(R.drawable.hlqb_home_quote_shhk_button_img);
                }
            } else {
                layout.setBackgroundResource(R.drawable.hlqb_qii_red_rectangle);
            }
        }
        mButtontv = layout;
        layout.setOnClickListener(mButtonOnClickListenerProxy);
        convertView = layout;
        return convertView;
    }

    public void setButtonOnClicklistener(View.OnClickListener listener) {
        mButtonOnClickListenerProxy = listener;
    }

    /**
     * Empty or null text is ignored, keeping the previous label.
     */
    public void setIndexBtnDisplayTxt(String text) {
        if (!TextUtils.isEmpty(text)) {
            mBtnDisplayTxt = text;
        }
    }

    /**
     * Read only by getCount, and only while no realtime list is set.
     */
    public void setDefaultDisplayCount(int displayCount) {
        mDefaultDisplayCount = displayCount;
    }

}

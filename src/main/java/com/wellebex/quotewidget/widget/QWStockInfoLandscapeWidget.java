/*
 * Shows a stock's name, code, last price and change percentage, plus a grid of labelled quote
 * fields whose labels the caller supplies. setDisplayProperty must run first: it stores the label
 * array, inflates the layout into this view, finds the child views, sizes the grid and fills
 * everything with "--". After that, setViewModel copies values from a RealtimeViewModel into the
 * header views and rebuilds the grid, mapping each label to a value through getContent. The label
 * array is shared state: it fixes the grid's column count and the order of cells, and every later
 * rebuild reads it again.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横屏主推详情leftview
 *
 */
public class QWStockInfoLandscapeWidget extends RelativeLayout {
    /**
     * Grid labels in display order; null until setDisplayProperty, and both initView and every
     * grid rebuild read it.
     */
    private String[] rightInfomation;
    private TextView mStockName;
    private TextView mStockCode;
    private TextView mQuote_last;
    private TextView mQuote_updown_percent;
    private RelativeLayout LandscapeInfomationlinearLayout;
    private GridView gridView;
    /**
     * Columns needed to hold every label in lineNum rows, computed once in initView.
     */
    private int columnNum;

    private SimpleAdapter simpleAdapter = null;
    /**
     * Backing rows for the grid, one map per label with keys "key" and "value"; cleared and
     * refilled on each rebuild and then handed to a new adapter.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    // 行数
    private int lineNum = 1;
    private int mStockNameColor = 0xff333333;

    /**
     * Read by the grid adapter as the label text color; its default 0xff999999 is not
     * Integer.MIN_VALUE, so labels get this gray unless the field is changed.
     */
    private int mStockCodeColor = 0xff999999;
    /**
     * Kept from the constructor because initView and the grid adapter inflate layouts with it
     * later.
     */
    private Context context;
    /**
     * Labels that getContent recognises; a string in rightInfomation must equal one of these, or
     * one of the few aliases in getContent, to get a value.
     */
    public static final String OPENPRICEKEY = "开盘";
    public static final String PREVCLOSEPRICEKEY = "昨收";
    public static final String TOTALMONEYKEY = "成交额";
    public static final String HIGHPRICEKEY = "最高";
    public static final String TURNOVERRATEKEY = "换手率";
    public static final String LOWPRICEKEY = "最低";
    public static final String PEKEY = "市盈率";
    public static final String TOTALVALUEKEY = "总市值";
    public static final String EPSKEY = "每股收益";
    public static final String AMPLITUDEKEY = "振幅";
    public static final String CIRCULATIONVALUEKEY = "流通值";
    public static final String WEEK52HIGHKEY = "52周高";
    public static final String WEEK52LOWKEY = "52周低";
    public static final String RISECOUNTKEY = "涨家数";
    public static final String FALLCOUNTKEY = "跌家数";
    public static final String UNCHANGEDCOUNTKEY = "平家数";
    public static final String INSIDE = "内盘";
    public static final String OUTSIDE = "外盘";
    public static final String CURRENTAMOUNT = "现手";
    public static final String VOLUMEKEY = "成交量";
    public static final String AMOUNTDELTA = "日增";
    public static final String PRESETTLEMENT = "昨结";
    public static final String AMOUNT = "持仓";

    public QWStockInfoLandscapeWidget(Context context) {
        this(context, null);
    }

    /**
     * Only stores the context; the child view fields stay null until setDisplayProperty runs,
     * which makes that call a precondition for every other setter.
     */
    public QWStockInfoLandscapeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (isInEditMode()) {
            return;

        }
    }


    /**
     * The labels must be stored before initView, which reads their count, and initView must run
     * before initTextValueAndColor, which writes to the views initView finds.
     */
    public void setDisplayProperty(String[] rightInfomation) {
        this.rightInfomation = rightInfomation;
        initView(context);
        initTextValueAndColor();
    }

    //初始化布局文件
    private void initView(Context context) {
        // inflate with this as the root attaches the layout to this widget and returns this
        // widget, so the cast holds and the lookups search this view's own children.
        LandscapeInfomationlinearLayout = (RelativeLayout) inflate(context, R.layout.hlsdlg_landscape_gridview_layout_parent2, this);
        mStockName = (TextView) LandscapeInfomationlinearLayout.findViewById(R.id.stock_name);
        mStockCode = (TextView) LandscapeInfomationlinearLayout.findViewById(R.id.stock_code);
        mQuote_last = (TextView) LandscapeInfomationlinearLayout.findViewById(R.id.quote_last);
        mQuote_updown_percent = (TextView) LandscapeInfomationlinearLayout.findViewById(R.id.quote_updown_percent);
        gridView = (GridView) LandscapeInfomationlinearLayout.findViewById(R.id.landscapeGridview);
        // A transparent selector keeps tapped grid cells from showing a highlight.
        gridView.setSelector(android.R.color.transparent);

        // Ceiling division of the label count by lineNum. With lineNum 1 and 6 labels this gives 6
        // columns in one row; with 5 labels and lineNum 2 it would give 5/2+1 = 3; an empty array
        // gives 0.
        columnNum = rightInfomation.length % lineNum == 0 ? rightInfomation.length / lineNum : rightInfomation.length / lineNum + 1;
        gridView.setNumColumns(columnNum);
    }

    //设置全局的默认字体颜色以及同步最初的默认空值
    public void initTextValueAndColor() {

        // Resets the header to "--" in the normal text color and rebuilds the grid with "--"
        // values; passing null below is allowed because the default branch never reads the view
        // model.
        mStockName.setText("--");
        mStockCode.setText("--");
        mQuote_last.setText("--");
        mQuote_updown_percent.setText("--");

        mStockName.setTextColor(getResources().getColor(R.color.hlsdlg_QW_quote_nomal_text_color));
        mStockCode.setTextColor(getResources().getColor(R.color.hlsdlg_QW_quote_nomal_text_color));
        mQuote_last.setTextColor(getResources().getColor(R.color.hlsdlg_QW_quote_nomal_text_color));
        mQuote_updown_percent.setTextColor(getResources().getColor(R.color.hlsdlg_QW_quote_nomal_text_color));
        disposeRightInfomation(null, true);

    }

    private int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }


    //代码字符串
    public void setStockCode(String code) {
        // setViewModel later overwrites this with the display code from QWQuoteBase.
        mStockCode.setText(code);

    }

    /**
     * 设置实时数据模型
     *
     * @param viewModel
     * @param color     名称和代码的颜色，Integer.MIN_VALUE 时不改变
     */
    public void setViewModel(RealtimeViewModel viewModel, int color, int mStockCodeColor) {
        // A null view model leaves every view unchanged.
        if (null != viewModel) {
            Stock stock = viewModel.getStock();
            //名称
            if (color != Integer.MIN_VALUE) {
                // Integer.MIN_VALUE means keep the current name and code color; any other value
                // recolors both. The mStockCodeColor parameter is not read in this method; the
                // grid adapter uses the field of that name.
                mStockNameColor = color;
                mStockName.setTextColor(color);
                mStockCode.setTextColor(color);
            }
            mStockName.setText(stock.getStockName());
            mStockCode.setText(QWQuoteBase.getDisplayCode(stock));//显示配置后的股票代码
            //停牌
            if(7 == viewModel.getTradeStatus() || 21 == viewModel.getTradeStatus()) {
                // Trade status 7 or 21 replaces the percentage with a fixed label in gray #999999;
                // any other status colors the percentage by comparing the new price with the
                // previous close.
                mQuote_updown_percent.setText("(停牌)");
                mQuote_updown_percent.setTextColor(Color.parseColor("#999999"));
            }else {
                //涨跌颜色
                int quote_color = QWColorUtils.getColor(viewModel.getNewPrice(), viewModel.getPreClosePrice());
                // A value containing "-" is shown as is, so "-0.52" becomes "(-0.52)" and "--"
                // becomes "(--)"; anything else gets a plus sign, so "1.30" becomes "(+1.30)".
                if (viewModel.getPriceChangePercent().contains("-") || viewModel.getPriceChangePercent().contains("--")) {
                    mQuote_updown_percent.setText("(" + viewModel.getPriceChangePercent() + ")");
                } else {
                    mQuote_updown_percent.setText("(" + "+" + viewModel.getPriceChangePercent() + ")");
                }

                mQuote_updown_percent.setTextColor(quote_color);
            }
            //最新价
            this.mQuote_last.setText(QWFormatUtils.formatPrice(stock, viewModel.getNewPrice()));
            // The last price uses the same new-versus-previous-close color, and is recolored even
            // when the status branch grayed the percentage.
            int quote_last_color_ = QWColorUtils.getColor(viewModel.getNewPrice(), viewModel.getPreClosePrice());
            mQuote_last.setTextColor(quote_last_color_);

            //其它涨跌
            disposeRightInfomation(viewModel, false);

        }
    }

    //右边表格内容信息
    private void disposeRightInfomation(RealtimeViewModel viewModel, boolean isDefaultValue) {

        // Both branches build one map per label in label order, so grid cells line up with
        // rightInfomation; the default branch writes "--" and never touches viewModel.
        if (isDefaultValue) {
            list.clear();
            for (int i = 0; i < rightInfomation.length; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key", rightInfomation[i]);
                map.put("value", "--");
                list.add(map);
            }
        } else {
            list.clear();
            for (int i = 0; i < rightInfomation.length; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key", rightInfomation[i]);
                map.put("value", getContent(rightInfomation[i], viewModel));
                list.add(map);
            }
        }

        // A new adapter is attached on every rebuild, so the grid shows the list just built.
        LandscapeInfoAdapter adapter = new LandscapeInfoAdapter(context, list);
        gridView.setAdapter(adapter);


    }

    /**
     * Finds the value for one label by exact string match against the label constants, with a few
     * branches also accepting a longer alias spelling. Price fields go through
     * QWFormatUtils.formatPrice with the stock; the others return the view model's own strings. A
     * label matching none returns null. viewModel must be non-null, since its stock is fetched
     * first.
     */
    public String getContent(String text, RealtimeViewModel viewModel) {
        Stock stock = viewModel.getStock();
        if (text.equals(OPENPRICEKEY)) {
            return QWFormatUtils.formatPrice(stock, viewModel.getOpenPrice());
        } else if (text.equals(PREVCLOSEPRICEKEY)) {
            return QWFormatUtils.formatPrice(stock, viewModel.getPreClosePrice());
        } else if (text.equals(VOLUMEKEY)) {
            return viewModel.getTotalVolumeStr();
        } else if (text.equals(TOTALVALUEKEY)) {
            return viewModel.getTotalMarketValue();
        } else if (text.equals(HIGHPRICEKEY)) {
            return QWFormatUtils.formatPrice(stock, viewModel.getHighPrice());
        } else if (text.equals(LOWPRICEKEY)) {
            return QWFormatUtils.formatPrice(stock, viewModel.getLowPrice());
        } else if (text.equals(PEKEY)) {
            return viewModel.getPE();
        } else if (text.equals(EPSKEY)) {
            return viewModel.getEPS();
        } else if (text.equals(WEEK52HIGHKEY) || text.equals("52周最高")) {
            return QWFormatUtils.formatPrice(stock, viewModel.get52WeekHighPrice());
        } else if (text.equals(WEEK52LOWKEY) || text.equals("52周最低")) {
            return QWFormatUtils.formatPrice(stock, viewModel.get52WeekLowPrice());
        } else if (text.equals(TURNOVERRATEKEY)) {
            return viewModel.getChangedHandRatio();
        } else if (text.equals(CIRCULATIONVALUEKEY) || text.equals("流通市值")) {
            return viewModel.getCirculationMarketValue();
        } else if (text.equals(TOTALMONEYKEY)) {
            return viewModel.getTotalMoneyStr();
        } else if (text.equals(AMPLITUDEKEY)) {
            return viewModel.getAmplitude();
        } else if (text.equals(RISECOUNTKEY)) {
            return viewModel.getRiseCount();
        } else if (text.equals(UNCHANGEDCOUNTKEY)) {
            return viewModel.getFlatCount();
        } else if (text.equals(FALLCOUNTKEY)) {
            return viewModel.getFallCount();
        } else if (text.equals(INSIDE)) {
            return viewModel.getInside();
        } else if (text.equals(OUTSIDE)) {
            return viewModel.getOutside();
        } else if (text.equals(CURRENTAMOUNT)) {
            return viewModel.getCurrent();
        } else if (text.equals(AMOUNTDELTA)) {
            return viewModel.getFuturesAmountDelta();
        } else if (text.equals(PRESETTLEMENT)) {
            return QWFormatUtils.formatPrice(stock, viewModel.getFuturesPrevSettlement());
        } else if (text.equals(AMOUNT)) {
            return viewModel.getFuturesAmount();
        }

        return null;
    }


    /**
     * Grid adapter over the label/value maps; each getView call inflates a fresh cell and sets its
     * key and value text.
     */
    private class LandscapeInfoAdapter extends BaseAdapter {
        private List<Map<String, String>> items;
        private Context context;


        public LandscapeInfoAdapter(Context context, List<Map<String, String>> list) {
            this.context = context;
            this.items = list;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.hlsdlg_landscape_gridview_layout_gmu, null);

            QiiAutoTextSizeView key = (QiiAutoTextSizeView) view.findViewById(R.id.key);
            QiiAutoTextSizeView value = (QiiAutoTextSizeView) view.findViewById(R.id.value);
            // The cast holds because disposeRightInfomation only adds HashMap instances to the
            // list.
            HashMap<String, String> map = (HashMap<String, String>) items.get(position);
            // This reads the outer field, whose default is not Integer.MIN_VALUE, so the label
            // color is applied.
            if (mStockCodeColor != Integer.MIN_VALUE) {
                key.setTextColor(mStockCodeColor);

            }
            key.setText(map.get("key"));
            value.setText(map.get("value"));
            return view;
        }
    }
}

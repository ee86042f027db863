/*
 * Shows one record of a trade request packet as up to six text values laid out in three rows, and
 * picks colours for profit/loss and buy/sell values. bindData points the packet at the requested
 * row, fills the six views through fillValues, runs the onExtraBind hook and then sets every view
 * back to defaultColor. Because that colour reset runs after the hook, a subclass that wants
 * another text colour has to change defaultColor rather than set colours inside onExtraBind.
 * getTypeColor is not called here and returns a colour for callers to apply.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.DataSetTableView;

public class SixTradeView extends DataSetTableView {

    public static final int TYPE_PROFIT = 1;  //持仓盈亏类型
    public static final int TYPE_ENTRUST_BS=0;//委托买卖类型，
    public static final int ROW_COUNT = 6 ;//行数
    protected LinearLayout firstLinear, secondLinear, thirdLinear;
    protected int defaultColor = QuoteColors.colorBlack;
    /**
     * Indexed by column position: index i shows the packet's i-th column id, filled in reading
     * order across the three rows.
     */
    protected TextView[] valueViews = new TextView[ROW_COUNT];
    private static final double EPSILON = 0.000001;

    public SixTradeView(Context context) {
        super(context);
        initViews(context);
    }

    protected void initViews(Context context) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.trade_sixinfo_list_item, this, true);
        firstLinear = (LinearLayout) findViewById(R.id.sixinfo_firstlinear);
        secondLinear = (LinearLayout) findViewById(R.id.sixinfo_secondlinear);
        thirdLinear = (LinearLayout) findViewById(R.id.sixinfo_thirdlinear);
        valueViews[0] = (TextView) findViewById(R.id.tv0);
        valueViews[1] = (TextView) findViewById(R.id.tv1);
        valueViews[2] = (TextView) findViewById(R.id.tv2);
        valueViews[3] = (TextView) findViewById(R.id.tv3);
        valueViews[4] = (TextView) findViewById(R.id.tv4);
        valueViews[5] = (TextView) findViewById(R.id.tv5);
    }

    protected void onExtraBind(RequestPacket data) {
    }

    ;

    @Override
    public void bindData(BusiPacket data, int staticBkgOnly) {
        super.bindData(data, staticBkgOnly);
        RequestPacket d = (RequestPacket) data;
        // The second argument is used as the packet's row index, so the values shown come from
        // that row.
        d.setIndex(staticBkgOnly);
        fillValues(d, valueViews);
        onExtraBind(d);
        for (TextView tv : valueViews) {
            tv.setTextColor(defaultColor);
        }

    }

    /**
     * Only the first six column ids are read, so a packet with more columns shows just those six.
     */
    public void fillValues(RequestPacket data, TextView[] views) {
        int count = 0;
        int keys[] = data.getColumnIds();
        for (int i = 0; i < ROW_COUNT && i < keys.length; i++) {
            String val = WinnerUtils.toHalfWidth(data.getDisplayValue(keys[i])).trim();
            // count counts the columns that produced text, and it alone decides which rows stay
            // visible below.
            if (val != null) {
                val = val.trim();
                views[i].setText(val);
                count++;
            }
            //第二项的字段名不以“码”结尾时，字号设为16dp
            if(i==1){
                String name=data.getColumnName(keys[i]);
                if (name != null) {
                    if(!name.endsWith("码")){
                        views[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                }
            }
        }
        // Both rows are reset to visible first because the GONE or INVISIBLE state from an earlier
        // bind would otherwise remain on this view.
        secondLinear.setVisibility(View.VISIBLE);
        thirdLinear.setVisibility(View.VISIBLE);
        // With at most two values, the second and third rows are removed from the layout. With
        // three or four values, only the third row is hidden and keeps its space. For example,
        // four columns give count 4, so thirdLinear becomes INVISIBLE.
        if (count <= 2) {
            secondLinear.setVisibility(View.GONE);
            thirdLinear.setVisibility(View.GONE);
        } else if (count <= 4) {
            thirdLinear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据intType生成对应的颜色
     */
    public int getTypeColor(RequestPacket data, int intType) {
        int textColor = QuoteColors.colorBlack;
        if (intType == TYPE_PROFIT) { //处理持仓盈亏颜色
            // Profit uses income_balance and falls back to hold_profit when it is empty. A value
            // of 1e-6 or less in size counts as zero and stays black, so "0.0000001" stays black
            // and "-3.2" gives colorDeepTeal.
            String value = data.getString("income_balance");
            if(value.length()==0){//为空时取hold_profit
                  value=data.getString("hold_profit");
            }
            if (value.length() != 0) {
                double d;
                try {
                    d = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    // A value that cannot be parsed is coloured by its sign character alone: a
                    // leading '-' gives colorDeepTeal, and anything else gives colorMauve.
                    if (value.startsWith("-")) {
                        return QuoteColors.colorDeepTeal;
                    } else {
                        return QuoteColors.colorMauve;
                    }
                }
                if (d > EPSILON) {
                    return QuoteColors.colorMauve;
                } else if (d < -EPSILON) {
                    return QuoteColors.colorDeepTeal;
                } else {
                    return QuoteColors.colorBlack;
                }
            }
        } else if (intType == TYPE_ENTRUST_BS) { //处理委托买卖颜色
            String value = data.getString("entrust_bs");

            //如果value为空，用bs_name
            if (WinnerUtils.isBlankString(value)) {
                value = data.getString("bs_name");
            }
            if (!WinnerUtils.isBlank(value)) {
                // A code of "1" or any text containing 买 gives colorMauve. A code of "2" or any
                // text containing 卖 gives colorDeepTeal. A non-blank value that matches neither
                // falls through to black.
                if ("1".equals(value) || value.contains("买")) {
                    return QuoteColors.colorMauve;
                } else if ("2".equals(value) || value.contains("卖")) {
                    return QuoteColors.colorDeepTeal;
                }
            } else {//否则用entrust_bs_name
                // entrust_bs_name is read only when the value left after the bs_name fallback
                // counts as blank, and it must equal 买入 or 卖出 exactly.
                value = data.getString("entrust_bs_name");
                if (!WinnerUtils.isBlank(value)) {
                    if ("买入".equals(value)) {
                        return QuoteColors.colorMauve;
                    } else if ("卖出".equals(value)) {
                        return QuoteColors.colorDeepTeal;
                    }
                }
            }
        }
        return textColor;
    }
}

/*
 * Binds each row of a Hong Kong money query list to a cell layout. It takes the QuoteInfo item at
 * the position and writes the currency name from its code into the first view. Five amounts
 * formatted by NumberFormatter go into five text views, a sixth value row is hidden, and the
 * second amount is tinted by its sign.
 */
package com.wellebex.winner.trade.hk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.utils.NumberFormatter;

/**
 * 港股资金查询适配器
 */
public class TradeHKHoldMoneyAdapter extends BaseListAdapter
{
    public TradeHKHoldMoneyAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the recycled row when one is given, and only a null convertView inflates
        // trade_hold_money_item, so every id looked up below must exist in that layout.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_hold_money_item, null);
        }
        TextView tvType = (TextView) convertView.findViewById(R.id.money_type);
        TextView tvValue1 = (TextView) convertView.findViewById(R.id.hold_value_1);
        TextView tvValue2 = (TextView) convertView.findViewById(R.id.hold_value_2);
        TextView tvValue3 = (TextView) convertView.findViewById(R.id.hold_value_3);
        TextView tvValue4 = (TextView) convertView.findViewById(R.id.hold_value_4);
        TextView tvValue5 = (TextView) convertView.findViewById(R.id.hold_value_5);
        View rootView = convertView.findViewById(R.id.hold_value6_item);

        // Items are cast to QuoteInfo, so the list handed to the base adapter must hold only
        // QuoteInfo objects; their price-named getters serve here as holders for the money
        // columns.
        QuoteInfo item = (QuoteInfo) getItem(position);
        // 参考盈亏
        float profit = item.getSellPrice();

        tvType.setText(DisplayNameUtils.getCurrencyName(item.getCode()));
        tvValue1.setText(NumberFormatter.formatAmount(item.getPrevClose()));// 资金余额

        tvValue2.setText(NumberFormatter.formatAmount(profit));

        tvValue3.setText(NumberFormatter.formatAmount(item.getHighPrice()));

        tvValue4.setText(NumberFormatter.formatAmount(item.getBuyPrice()));
        tvValue5.setText(NumberFormatter.formatAmount(item.getLowPrice()));
        // The sixth value row is hidden on every bind, since this list fills only five amounts.
        rootView.setVisibility(View.GONE);
        // Color follows the sign of the second amount: 12.5 shows in stock_up_color, -3 in
        // stock_down_color, and exactly 0 stays main_textcolor. Setting it on every bind also
        // replaces the color left on a recycled row.
        int color = R.color.main_textcolor;
        if (profit > 0)
        {
            color = R.color.stock_up_color;
        }
        else if (profit < 0)
        {
            color = R.color.stock_down_color;
        }
        tvValue2.setTextColor(context.getResources().getColor(color));

        return convertView;
    }
}

/*
 * Fills one list row with an account's money figures (assets, income, market value and buying
 * power), taken from a QuoteInfo's buy, sell, high and low prices and formatted through
 * NumberFormatter. A row whose code is "--" shows dashes in place of the figures. When the
 * inherited isAmountHidden flag is set, the figures are masked with asterisks and the eye icon
 * switches drawable. The adapter registers itself as that icon's click listener, so the inherited
 * onClick receives each tap.
 */
package com.wellebex.winner.trade.hk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.home.fragment.view.trade.top.TradeTopBar;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.utils.NumberFormatter;

public class HkMoneyAdapter extends TradeTopBar {
    public HkMoneyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and only a null convertView is inflated. Every
        // bind must therefore rewrite every view, or text left over from an earlier position would
        // show.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.trade_home_money_item, null);
        }
        // 币种
        TextView typeTV = (TextView) convertView.findViewById(R.id.trade_money_type);
        // 资产
        TextView amountTV = (TextView) convertView.findViewById(R.id.trade_money_amount);
        // 市值
        TextView marketTV = (TextView) convertView.findViewById(R.id.trade_money_market);
        // 收益
        TextView incomeTV = (TextView) convertView.findViewById(R.id.trade_money_income);
        // 购买力
        TextView buyPowerTV = (TextView) convertView.findViewById(R.id.trade_money_buy_power);
        //账号
        TextView typeOneTv = (TextView) convertView.findViewById(R.id.account_tv);
        //账号类型
        TextView typeTwoTv = (TextView) convertView.findViewById(R.id.account_type);
        //币种2
        TextView typeTV2 = (TextView) convertView.findViewById(R.id.trade_money_type);

        // This cast assumes every item the inherited getItem returns is a QuoteInfo.
        QuoteInfo info = (QuoteInfo) getItem(position);
        // TextUtils.isEmpty runs first, so a null code skips equals and falls through to the
        // formatted branch.
        if (!TextUtils.isEmpty(info.getCode()) && info.getCode().equals("--")) {
            amountTV.setText("--");// 资产
            incomeTV.setText("--");// 收益
            marketTV.setText("--");// 市值
            buyPowerTV.setText("--");// 购买力
            typeOneTv.setText("--");//账号
            typeTwoTv.setText("--");
            typeTV2.setText("--");
        } else {
            // The figures map to the price fields as follows: buy price gives assets, sell price
            // gives income, high price gives market value and low price gives buying power.
            float income = info.getSellPrice();
            amountTV.setText(NumberFormatter.formatAmount(info.getBuyPrice()));// 资产
            incomeTV.setText(NumberFormatter.formatAmount(income));// 收益
            marketTV.setText(NumberFormatter.formatAmount(info.getHighPrice()));// 市值
            buyPowerTV.setText(NumberFormatter.formatAmount(info.getLowPrice()));// 购买力
        }
        // This is set after the if/else, so the currency name is written for placeholder rows as
        // well.
        typeTV.setText(DisplayNameUtils.getCurrencyName(info.getCode()));
        ImageView imageView = ((ImageView) convertView.findViewById(R.id.hide_Iv));
        // Masking runs after the values are written, so it overrides both the formatted figures
        // and the "--" placeholders. Assets get six asterisks and the other three fields get two.
        if (isAmountHidden()) {
            imageView.setImageResource(R.drawable.zichan_hide_h);
            amountTV.setText("******");
            incomeTV.setText("**");
            marketTV.setText("**");
            buyPowerTV.setText("**");
        } else {
            imageView.setImageResource(R.drawable.zichan_hide);
        }
        // The listener is set again on every bind because recycled rows keep the instance from
        // their earlier position.
        convertView.findViewById(R.id.hide_Iv).setOnClickListener(this);
        
        refreshTitle(typeOneTv, typeTwoTv);

        typeTV2.setVisibility(View.VISIBLE);
        // For example, if getCurrencyName returns X, this view shows "(X)".
        typeTV2.setText("(" + DisplayNameUtils.getCurrencyName(info.getCode()) + ")");

        return convertView;
    }
}

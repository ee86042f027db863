/*
 * Shows one watch-list row for a Stock. The constructor inflates the row layout into this view and
 * caches its text views and the up/down area, and bindStock fills them from the stock. bindStock
 * picks one of three displays: all placeholders when both the latest price and the previous close
 * are zero, placeholders with a gray area when only the latest price is zero, and real figures
 * otherwise. In that last case the up/down area is gray, green or red, depending on whether the
 * price is unchanged or the percent text starts with a minus sign. The bound stock is kept so
 * getStock can return it later.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 自选股列表项
 */
public class MyStockView extends BaseStockView {
    // 股票名称
    private TextView stockNameView;
    // 股票代码
    private TextView stockCodeView;
    // 最新价
    private TextView currentPriceView;
    // 涨跌
    private TextView upDownAmountView;
    // 涨跌幅
    private TextView upDownPercentView;
    // 涨跌区域
    private LinearLayout upDownLayout;
    /**
     * The constructor's context, kept for the resource lookups in bindStock.
     */
    private Context context;
    // 股票对象
    private Stock stock;

    public MyStockView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the row layout directly to this view (attachToRoot true), so the findViewById
        // calls below search this view's own children; they must run after the inflate.
        inflater.inflate(R.layout.quote_stocklist_item, this, true);
        stockCodeView = (TextView) findViewById(R.id.stock_code);
        stockNameView = (TextView) findViewById(R.id.stock_name);
        currentPriceView = (TextView) findViewById(R.id.current_price);
        upDownAmountView = (TextView) findViewById(R.id.up_down_amount);
        upDownPercentView = (TextView) findViewById(R.id.up_down_persent);
        upDownLayout = (LinearLayout) findViewById(R.id.up_down_layout);
    }

    /**
     * 设置股票名称
     * 
     * @param stockName
     *            股票名称
     */
    public void setStockName(String stockName) {
        if (stockName != null) {
            // Three-character names get a trailing space, so they become four characters long;
            // other lengths are shown unchanged. A null name leaves the previous text in place,
            // which matters when the row is rebound to another stock.
            if (stockName.length() == 3) {
                stockNameView.setText(stockName + " ");
            } else {
                stockNameView.setText(stockName);
            }
        }
    }

    /**
     * 设置股票代码
     * 
     * @param stockCode
     *            股票代码
     */
    public void setStockCode(String stockCode) {
        stockCodeView.setText(stockCode);
    }

    /**
     * 设置最新价
     * 
     * @param currentPrice
     *            最新价
     */
    public void setCurrentPrice(String currentPrice) {
        currentPriceView.setText(currentPrice);
    }

    /**
     * 设置涨跌额
     * 
     * @param upDownAmount
     *            涨跌额
     */
    public void setUpDownAmount(String upDownAmount) {
        upDownAmountView.setText(upDownAmount);
    }

    /**
     * 设置涨跌幅
     * 
     * @param upDownPercent
     *            涨跌幅
     */
    public void setUpDownPercent(String upDownPercent) {
        upDownPercentView.setText(upDownPercent);
    }

    /**
     * 设置涨跌区域背景色
     * 
     * @param drawable
     *            图片
     */
    public void setUpDownBackground(Drawable drawable) {
        upDownLayout.setBackgroundDrawable(drawable);
    }

    /**
     * 将股票绑定到该view中
     */
    @Override
    public void bindStock(Stock stock) {
        this.stock = stock;
        Resources resources = this.context.getResources();
        // Both prices equal to 0F marks a stock with no quote at all: every field shows a dash
        // placeholder and the area is gray.
        if (stock.getNewPrice() == 0F && stock.getPrevClosePrice() == 0F) {
            setCurrentPrice("--");
            setUpDownAmount("--");
            setUpDownPercent("--");
            currentPriceView.setTextColor(getResources().getColor(R.color.stock_price_color));
            setStockCode(stock.getCode());
            setStockName(stock.getStockName());
            setUpDownBackground(resources.getDrawable(R.drawable.s_gray_btn));
        } else {
            // A previous close exists but there is no latest price; here the percent field shows
            // "--%" rather than "--".
            if (stock.getNewPrice() == 0F) {
                setCurrentPrice("--");
                setUpDownAmount("--");
                setUpDownPercent("--%");
                currentPriceView.setTextColor(getResources().getColor(R.color.stock_price_color));
            } else {
                setCurrentPrice(stock.getNewPriceStr());
                // The minus sign is stripped from the amount and percent text; direction is shown
                // instead by the price color and the green or red background chosen below.
                setUpDownAmount(WinnerUtils.stripNegativeSign(stock.getUpDownNum()));
                setUpDownPercent(WinnerUtils.stripNegativeSign(stock.getAnyPersent()));
                currentPriceView.setTextColor(QuoteColors.getRateColor(this.stock.getNewPrice(), this.stock.getPrevClosePrice()));
            }
            setStockCode(stock.getCode());
            setStockName(stock.getStockName());
            // Gray when there is no price or the price equals the previous close; otherwise the
            // signed percent string decides, e.g. "-1.25%" gives the green minus background and
            // "1.25%" the red plus one.
            if ((stock.getNewPrice() == 0F) || (stock.getNewPrice() == stock.getPrevClosePrice())) {
                setUpDownBackground(resources.getDrawable(R.drawable.s_gray_btn));
            } else if (stock.getAnyPersent().startsWith("-")) {
                setUpDownBackground(resources.getDrawable(R.drawable.s_green_minus));
            } else {
                setUpDownBackground(resources.getDrawable(R.drawable.s_red_plus));
            }
        }
    }

    @Override
    public Stock getStock() {
        return stock;
    }

}

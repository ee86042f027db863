/*
 * Turns a numeric field id into display text, a color value and the id itself, all taken from one
 * attached RealtimeViewModel. A caller sets the model with setRealTimeViewModel and then calls
 * getRankFieldValue once per column; while no model is set, every field yields "--", black and key
 * 0. Price fields are colored by comparing a price with a reference, which is the previous close,
 * or the previous settlement when QWQuoteBase reports a futures instrument. The two name and code
 * helpers fall back to "--" in the same way when there is no model.
 */
package com.wellebex.quotewidget.item;

import android.graphics.Color;
import android.text.TextUtils;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

/**
 * <br>
 * 功能描述:排名列表字段数据
 */
public class RankViewData {

    /**
     * Stays null until setRealTimeViewModel is called; every lookup reads this single model, so
     * replacing it changes all later results.
     */
    private RealtimeViewModel realTimeViewModel;

    /**
     * <br>
     * 功能描述:获得RealTimeViewModel <br>
     * 重要参数:无
     * 
     * @return
     */
    public RealtimeViewModel getRealTimeViewModel() {
        return realTimeViewModel;
    }

    /**
     * 得到排名域value
     */
    public RankResult getRankFieldValue(final int field, final int stockNameColor, final int textColor, final int codeColor) {
        RankResult rankResult = new RankResult();
        if (realTimeViewModel == null) {
            rankResult.setColor(Color.BLACK);
            rankResult.setValue("--");
            rankResult.setKey(0);
            return rankResult;
        }
        float newPrice = realTimeViewModel.getNewPrice();
        float preClose = realTimeViewModel.getPreClosePrice();
        // 期货特殊处理
        if (QWQuoteBase.isFuture(realTimeViewModel.getStock())) {
            preClose = realTimeViewModel.getFuturesPrevSettlement();
        }

        int status = realTimeViewModel.getTradeStatus();
        String value = null;
        // Computed once from the latest price and reused by the 4099, 4116, 4117 and 4134 cases.
        int color = QWColorUtils.getColor(newPrice, preClose);
        // 按字段id设置显示值、颜色和key；传入颜色为Integer.MIN_VALUE时使用默认资源
        switch (field) {
        case 4097:
            rankResult.setColor(R.string.commpassword_label);
            rankResult.setValue(getShowCode());
            rankResult.setKey(4097);
            break;
        case 4098:
            if (stockNameColor == Integer.MIN_VALUE) {
                rankResult.setColor(com.wellebex.gmubase.R.anim.hlgb_slide_in_right);
            } else {
                rankResult.setColor(stockNameColor);
            }
            rankResult.setValue(getShowName());
            rankResult.setKey(4098);

            break;
        case 4099:
            rankResult.setColor(color);
            rankResult.setValue(getPrice(newPrice, status, realTimeViewModel.getStock()));
            rankResult.setKey(4099);
            break;
        case 4100: {
            float openPrice = realTimeViewModel.getOpenPrice();
            rankResult.setColor(QWColorUtils.getColor(openPrice, preClose));
            rankResult.setValue(getPrice(openPrice, status, realTimeViewModel.getStock()));
            rankResult.setKey(4100);
            break;
        }
        case 4101:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(QWFormatUtils.formatPrice(realTimeViewModel.getStock(), preClose));
            rankResult.setKey(4101);
            break;
        case 4103: {
            float highPrice = realTimeViewModel.getHighPrice();
            rankResult.setColor(QWColorUtils.getColor(highPrice, preClose));
            rankResult.setValue(getPrice(highPrice, status, realTimeViewModel.getStock()));
            rankResult.setKey(4103);
            break;
        }
        case 4104: {
            float lowPrice = realTimeViewModel.getLowPrice();
            rankResult.setColor(QWColorUtils.getColor(lowPrice, preClose));
            rankResult.setValue(getPrice(lowPrice, status, realTimeViewModel.getStock()));
            rankResult.setKey(4104);
            break;
        }
        case 4115:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getChangedHandRatio());
            rankResult.setKey(4115);
            break;
        case 4116:
            rankResult.setColor(color);
            value = realTimeViewModel.getPriceChangePercent();
            // The plus sign is added only when the price is strictly above the reference. For
            // example, with 10.2 against 10.0 and a model text of "2.00%", the value becomes
            // "+2.00%"; an equal or lower price leaves the model's text as it is.
            if (newPrice > preClose) {
                value = "+" + value;
            }
            rankResult.setValue(value);
            rankResult.setKey(4116);
            break;
        case 4117:
            rankResult.setColor(color);
            value = realTimeViewModel.getPriceChange();
            // Same sign rule as the 4116 case, applied to the absolute change text.
            if (newPrice > preClose) {
                value = "+" + value;
            }
            rankResult.setValue(value);
            rankResult.setKey(4117);
            break;
        case 4118:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getTotalMoneyStr());
            rankResult.setKey(4118);
            break;
        case 4119:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getTotalVolumeStr());
            rankResult.setKey(4119);
            break;
        case 4120:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getChangedHandRatio());
            rankResult.setKey(4120);
            break;
        case 4128:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getPE());
            rankResult.setKey(4128);
            break;
        case 4133:
            if (codeColor == Integer.MIN_VALUE) {
                rankResult.setColor(com.wellebex.gmubase.R.anim.hlgb_slide_in_right);
            } else {
                rankResult.setColor(codeColor);
            }
            rankResult.setValue(getShowName());
            rankResult.setKey(4133);
            break;
        case 4134:
            // Unlike 4116, the value keeps the model's text with no plus sign added.
            rankResult.setColor(color);
            value = realTimeViewModel.getPriceChangePercent();
            rankResult.setValue(value);
            rankResult.setKey(4134);
            break;
        case 4135:
            if (stockNameColor == Integer.MIN_VALUE) {
                rankResult.setColor(com.wellebex.gmubase.R.anim.hlgb_slide_in_right);
            } else {
                rankResult.setColor(stockNameColor);
            }
            rankResult.setValue(realTimeViewModel.getRiseLeadingStockName());
            rankResult.setKey(4135);
            break;
        case 4136:
            rankResult.setValue(realTimeViewModel.getRiseLeadingStockCode());
            rankResult.setColor(textColor == Integer.MIN_VALUE ? com.wellebex.gmubase.R.anim.hlgb_slide_in_right : textColor);
            rankResult.setKey(4136);
            break;
        case 4137: {
            String percentText = realTimeViewModel.getRiseLeadingStockPriceChangePercent();
            value = percentText;
            rankResult.setValue(value);
            double changePercent = 0;
            // Only the text before the first "%" is parsed. For example, "3.25%" gives 3.25, which
            // is red and shown as "+3.25%", and "-1.10%" gives green. Text with no "%", or text
            // that fails to parse, leaves 0, so textColor and the raw text are used.
            if (!TextUtils.isEmpty(percentText) && percentText.contains("%")) {
                percentText = percentText.substring(0, percentText.indexOf("%"));
                if (!TextUtils.isEmpty(percentText)) {
                    try {
                        changePercent = Double.parseDouble(percentText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (changePercent > 0) {
                rankResult.setColor(QWColorUtils.COLOR_RED);
                rankResult.setValue("+" + value);
            } else if (changePercent == 0) {
                rankResult.setColor(textColor);
            } else {
                rankResult.setColor(QWColorUtils.COLOR_GREEN);
            }
            rankResult.setKey(4137);
            break;
        }
        case 4144:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getTotalMarketValue());
            rankResult.setKey(4144);
            break;
        case 4145:
            rankResult.setValue(realTimeViewModel.getRiseLeadingDisplayCode());
            rankResult.setColor(textColor == Integer.MIN_VALUE ? com.wellebex.gmubase.R.anim.hlgb_slide_in_right : textColor);
            rankResult.setKey(4145);
            break;
        case 4160:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getIOPV());
            rankResult.setKey(4160);
            break;
        case 4161: {
            // The premium rate is parsed in the same way as in the 4137 case, but a positive rate
            // is shown without an added plus sign.
            String rateText = realTimeViewModel.getPremiumRate();
            rankResult.setValue(realTimeViewModel.getPremiumRate());
            double changePercent = 0;
            if (!TextUtils.isEmpty(rateText) && rateText.contains("%")) {
                rateText = rateText.substring(0, rateText.indexOf("%"));
                if (!TextUtils.isEmpty(rateText)) {
                    try {
                        changePercent = Double.parseDouble(rateText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (changePercent > 0) {
                rankResult.setColor(QWColorUtils.COLOR_RED);
            } else if (changePercent == 0) {
                rankResult.setColor(textColor);
            } else {
                rankResult.setColor(QWColorUtils.COLOR_GREEN);
            }
            rankResult.setKey(4161);
            break;
        }
        case 4192:
            // 期货持仓量
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getFuturesAmount());
            rankResult.setKey(4192);
            break;
        case 4193:
            // 期货持仓量增仓
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getFuturesAmountDelta());
            rankResult.setKey(4193);
            break;
        case 4194:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getPBRate());
            rankResult.setKey(4194);
            break;
        case 4195:
            rankResult.setColor(Color.BLACK);
            rankResult.setValue(realTimeViewModel.getCirculationMarketValue());
            rankResult.setKey(4195);
            break;
        default:
            break;
        }
        return rankResult;
    }

    @SuppressWarnings("unused")
    protected String getPrice(float value, int status, Stock stock) {
        String realPrice = "--";
        if (stock != null) {
            realPrice = QWFormatUtils.formatPrice(stock, value);
        }
        return realPrice;
    }

    /**
     * <br>
     * 功能描述:获取显示的股票名称 <br>
     * 重要参数:无
     * 
     * @return
     */
    private String getShowName() {
        String showName = "";
        if (realTimeViewModel == null) {
            return "--";
        } else {
            showName = this.realTimeViewModel.getStock().getStockName();
        }
        return showName;
    }

    /**
     * <br>
     * 功能描述:获取显示的股票代码 <br>
     * 重要参数:无
     * 
     * @return
     */
    public String getShowCode() {
        String showCode = "";
        if (realTimeViewModel == null) {
            return "--";
        } else {
            showCode = this.realTimeViewModel.getStockCodeTypeComplexShow();
            if (TextUtils.isEmpty(showCode)) {
                showCode = this.realTimeViewModel.getStock().getStockCode();
            }
        }
        return showCode;
    }

    /**
     * <br>
     * 功能描述:设置 <br>
     * 重要参数:无
     * 
     * @param realTimeViewModel
     */
    public void setRealTimeViewModel(RealtimeViewModel realTimeViewModel) {
        // Passing null is accepted and returns lookups to their "--" results.
        this.realTimeViewModel = realTimeViewModel;
    }

}

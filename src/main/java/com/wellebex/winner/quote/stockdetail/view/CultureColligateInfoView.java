/*
 * Shows a list of news items for a stock inside the comprehensive-info area. setStock has to run
 * first: it inflates the layout, finds contentLayout, builds a product code with a market suffix
 * and sends a JysNewsPacket request. The response arrives in httpCallback, which posts back
 * through uiHandler. On that handler's thread, showCultureList or addEmptyTip appends rows to
 * contentLayout, and each news item becomes a CultureInfoChildView with a title and content.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.packet.web.info.JysNewsPacket;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;

/**
 * 功能：综合资讯中的资讯列表
 */
public class CultureColligateInfoView extends AbstractColligateInfoView {
    /**
     * Assigned only in setStock, so both response handlers rely on setStock having run before any
     * response arrives.
     */
    private LinearLayout contentLayout;
    /**
     * Bound to the looper of the thread that constructs the view, so posted runnables run on that
     * thread rather than the network callback thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Parses the packet on the calling thread and hands only the view changes to uiHandler. Error
     * code 0 shows the items, and any other code shows the empty tip instead.
     */
    private ResponseListener httpCallback = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            final JysNewsPacket packet = new JysNewsPacket(response);
            if (packet.getErrorCode() == 0) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //显示数据
                        showCultureList(packet.getItems());
                    }
                });
            } else {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        addEmptyTip();
                    }
                });
            }
        }
    };

    public CultureColligateInfoView(Context context) {
        super(context);
    }

    public CultureColligateInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加无数据提示信息
     */
    private void addEmptyTip() {
        // Builds a centered, full-width tip row with 7dp of padding above and below. It is
        // appended after any rows already in contentLayout.
        TextView emptyTipView = new TextView(getContext());
        emptyTipView.setPadding(0, WinnerUtils.dpToPx(7.0F), 0, WinnerUtils.dpToPx(7.0F));
        emptyTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WinnerUtils.getDimension(R.dimen.text_size_24));
        emptyTipView.setTextColor(QuoteColors.getColorById(R.color._676769));
        emptyTipView.setGravity(Gravity.CENTER);
        emptyTipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyTipView.setText("");
        contentLayout.addView(emptyTipView);
    }

    /**
     * 显示资讯列表
     */
    private void showCultureList(ArrayList<JysNewsPacket.NewsItem> itemList) {
        // A null or empty list is handled like a failed request, so the tip is shown instead of
        // rows.
        if (itemList == null || itemList.size() == 0) {
            addEmptyTip();
        } else {
            // One child view per item, in list order. Rows are appended to what is already there,
            // not replaced.
            for (JysNewsPacket.NewsItem news : itemList) {
                CultureInfoChildView child = new CultureInfoChildView(getContext());
                child.setTitle(news.getTitle());
                child.setContent(news.getContent());
                contentLayout.addView(child);
            }
        }
    }


    @Override
    public void setStock(Stock stock) {
        // Inflates before sending the request so that contentLayout exists by the time a response
        // handler touches it.
        inflate(getContext(), R.layout.culture_colligate_info_view, this);
        contentLayout = (LinearLayout) findViewById(com.wellebex.gmubase.R.id.content_layout);

        // Requests page 1 with a page count of 10, starting from id "0".
        JysNewsPacket packet = new JysNewsPacket();
        packet.setStartId("0");
        packet.setPageNo("1");
        packet.setPageCount("10");
        packet.setEnProdCode(buildMarketCode(stock));
        ConnectionManager2.getInstance().sendPacket(packet, httpCallback);
    }

    /**
     * 拼接带市场后缀的股票代码
     *
     * @return 股票为空时返回空串
     */
    private String buildMarketCode(Stock stock) {
        // Config "culture_market_key_map" holds comma-separated "type-suffix" pairs. Each type is
        // parsed with Integer.decode, so hex with a 0x prefix is accepted, and compared with the
        // stock's code type after WinnerUtils.clearLowNibble; the first match gives the suffix.
        // Example: with entry "16-XY" and a stock coded "123" whose cleared type is 16, the result
        // is "123.XY". With no match the result is just "123", and a null stock gives an empty
        // string.
        String marketCode = "";
        if (stock != null) {
            String marketSuffix = "";

            String cultureMarket = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("culture_market_key_map");
            if (!TextUtils.isEmpty(cultureMarket)) {
                int codeType = WinnerUtils.clearLowNibble(stock.getCodeType());
                String[] siteSuffixArr = cultureMarket.split(",");
                for (String siteSuffix : siteSuffixArr) {
                    String[] siteArr = siteSuffix.split("-");
                    int site = Integer.decode(siteArr[0]);
                    if (site == codeType) {//匹配相同市场
                        marketSuffix = siteSuffix.split("-")[1];
                        break;
                    }
                }
            }
            // The dot is added only when a suffix was found, so unmatched codes carry no trailing
            // separator.
            if (!TextUtils.isEmpty(marketSuffix)) {
                marketSuffix = "." + marketSuffix;
            }
            marketCode = stock.getCode() + marketSuffix;
        }
        return marketCode;
    }

    /**
     * 资讯子view，显示标题和内容
     */
    public class CultureInfoChildView extends LinearLayout {
        private TextView titleView;
        private TextView contentView;

        public CultureInfoChildView(Context context) {
            super(context);
            initViews();
        }

        /**
         * Inflates culture_info_child_view into this row and binds the title and content labels
         * used by the setters.
         */
        private void initViews() {
            inflate(getContext(), R.layout.culture_info_child_view, this);
            titleView = (TextView) findViewById(com.wellebex.gmubase.R.id.title);
            contentView = (TextView) findViewById(R.id.content);
        }

        public void setTitle(String title) {
            // An empty title hides the title label, but its text is still set below.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            }
            titleView.setText(title);
        }

        public void setContent(String content) {
            contentView.setText(content);
        }
    }
}

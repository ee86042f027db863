/*
 * Shows a company's profile, share-capital figures and a list of top shareholders in a vertical
 * layout inflated from a resource. The constructor inflates the layout and binds every text and
 * separator view once. setStockMeansInfoColor only stores colours; setStockMeansInfoData then
 * applies them along with the model's text, and appends one runtime-built row per shareholder.
 * Rows are never replaced in place, so clearAllChildrenView has to run before a second
 * setStockMeansInfoData call, or the new rows land after the old ones.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.StockFinalInfoTenShareHolder;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;

import java.util.ArrayList;

/**
 * Each value TextView (…TV) has a matching caption TextView (…TVTab). initView binds both from the
 * inflated layout ids, and setStockMeansInfoData colours both.
 */
public class QiiStockInfoMeansWidget extends LinearLayout {

    private TextView mCompanyNameTV;

    private TextView mCompanyNameTVTab;

    private TextView mCompanyIndustryTV;

    private TextView mCompanyIndustryTVTab;

    private TextView mCompanyWorkAddressTV;

    private TextView mCompanyWorkAddressTVTab;

    private TextView mCompanyIntruduceTV;

    private TextView mCompanyIntruduceTVTab;

    private TextView mCapitalStockTotalTV;

    private TextView mCapitalStockTotalTVTab;

    private TextView mCapitalStockCirculateATV;

    private TextView mCapitalStockCirculateATVTab;

    private TextView mCapitalStockCirculateARadioTV;

    private TextView mCapitalStockCirculateARadioTVTab;

    /**
     * Container for the shareholder rows. Only setStockMeansInfoData adds to it, and only
     * clearAllChildrenView empties it.
     */
    private LinearLayout tenShareHolderTL;

    /**
     * Context used to construct the shareholder rows and their TextViews at runtime.
     */
    private Context mContext;

    private TextView mCompanyProfileTab;

    private TextView mCapitalStockTab;

    private TextView mCapitalStockCirculationARadioTenTab;

    /**
     * The three separator views, each painted with mSeperatorLineColor by setStockMeansInfoData.
     */
    private View mSpliteView01;

    private View mSpliteView02;

    private View mSpliteView03;

    /**
     * 股票基础信息的颜色
     **/
    private int mInfoTextColor = 0xFF666666;

    /**
     * 股票tips信息颜色
     **/

    private int mInfoTipsColor = 0xFF999999;

    /**
     * 股票信息基础的的分割线
     **/

    private int mSeperatorLineColor = 0xFF000333;

    /**
     * Delegates to the two-argument constructor, so the layout is inflated and every view field is
     * bound before this returns.
     */
    public QiiStockInfoMeansWidget(Context context) {
        this(context, null);
        this.mContext = context;
    }

    /**
     * initView runs during construction, so the find-by-id fields are set before any public method
     * can be called.
     */
    public QiiStockInfoMeansWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);

    }

    /**
     * Takes effect only on the next setStockMeansInfoData call. The argument order (text,
     * separator, tips) differs from the field order. All three are ARGB colours, applied directly.
     */
    public void setStockMeansInfoColor(int mInfoTextColor, int mSeperatorLineColor, int mInfoTipsColor) {
        // Integer.MIN_VALUE works as "not set". For text and separator colours,
        // setStockMeansInfoData then loads a colour resource. For the tips colour, captions,
        // values and rows keep the colour they already have.
        this.mInfoTextColor = mInfoTextColor;
        this.mInfoTipsColor = mInfoTipsColor;
        this.mSeperatorLineColor = mSeperatorLineColor;
    }

    /**
     * 初始化view 方法
     */
    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this vertical
        // LinearLayout, so they stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.hlsdb_widget_stock_info_means, this);
        mCompanyNameTV = (TextView) findViewById(R.id.hlsdb_company_name_value);
        mCompanyProfileTab = (TextView) findViewById(R.id.hlsdb_company_profile_tab);
        mCapitalStockTab = (TextView) findViewById(R.id.hlsdb_capital_stock_tab);
        mCapitalStockCirculationARadioTenTab = (TextView) findViewById(R.id.hlsdb_capital_stock_circulation_a_radio_ten_tab);
        mCompanyIndustryTV = (TextView) findViewById(R.id.hlsdb_company_industry_value);
        mCompanyWorkAddressTV = (TextView) findViewById(R.id.hlsdb_company_work_address_value);
        mCompanyIntruduceTV = (TextView) findViewById(R.id.hlsdb_company_intruduce_value);
        mCapitalStockTotalTV = (TextView) findViewById(R.id.hlsdb_capital_stock_total_value);
        mCapitalStockCirculateATV = (TextView) findViewById(R.id.hlsdb_capital_stock_circulation_a_value);
        mCapitalStockCirculateARadioTV = (TextView) findViewById(R.id.hlsdb_capital_stock_circulation_a_radio_value);
        tenShareHolderTL = (LinearLayout) findViewById(R.id.hlsdb_ten_share_holder_value_tl);

        mCompanyNameTVTab = (TextView) findViewById(R.id.hlsdb_company_name_tab);
        mCompanyIndustryTVTab = (TextView) findViewById(R.id.hlsdb_company_industry_tab);
        mCompanyWorkAddressTVTab = (TextView) findViewById(R.id.hlsdb_company_work_address_tab);
        mCompanyIntruduceTVTab = (TextView) findViewById(R.id.hlsdb_company_intruduce_tab);
        mCapitalStockTotalTVTab = (TextView) findViewById(R.id.hlsdb_capital_stock_total_tab);
        mCapitalStockCirculateATVTab = (TextView) findViewById(R.id.hlsdb_capital_stock_circulation_a_tab);
        mCapitalStockCirculateARadioTVTab = (TextView) findViewById(R.id.hlsdb_capital_stock_circulation_a_radio_tab);
        mSpliteView01 = findViewById(R.id.hlsdb_SpliteLine01);
        mSpliteView02 = findViewById(R.id.hlsdb_SpliteLine02);
        mSpliteView03 = findViewById(R.id.hlsdb_SpliteLine03);


    }

    private int getColor(int colorId) {
        return this.getContext().getResources().getColor(colorId);
    }

    /**
     * 清空布局文件中的内容
     */
    public void clearAllChildrenView() {
        // Only the value texts are blanked. Captions, colours and separators stay as they are.
        mCompanyNameTV.setText("");
        mCompanyIndustryTV.setText("");
        mCompanyWorkAddressTV.setText("");
        mCompanyIntruduceTV.setText("");
        mCapitalStockTotalTV.setText("");
        mCapitalStockCirculateATV.setText("");
        mCapitalStockCirculateARadioTV.setText("");

        // The shareholder rows must be removed here, because setStockMeansInfoData only ever
        // appends to this container.
        if (tenShareHolderTL != null && tenShareHolderTL.getChildCount() > 0) {
            tenShareHolderTL.removeAllViews();
        }
    }

    /**
     * 初始华股票基本信息界面基本数据
     */

    public void setStockMeansInfoData(StockMeansInfoViewModel stockMeansInfoViewModel, boolean isQNetMode) {
        // These three LayoutParams objects are created once per call and shared by every row, or
        // every cell of one column.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //股东的名称的layoutWeight
        LinearLayout.LayoutParams shLstNameParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        // The cells have zero width, so the weights 3 and 1 split the row width in quarters. For
        // example, a 400 px row gives 300 px to the name and 100 px to the percentage.
        shLstNameParams.weight = 3.0f;
        //股东的持股比例
        LinearLayout.LayoutParams pctOfTotalSharesParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        pctOfTotalSharesParams.weight = 1.0f;

        // With a null model nothing changes: no text, no colours, and existing rows stay.
        if (stockMeansInfoViewModel != null) {
            // The resource fallback is written back into the field, so later calls reuse it
            // without resolving it again.
            if (mInfoTextColor == Integer.MIN_VALUE) {
                mInfoTextColor = getResources().getColor(R.color.hlsdb_button_hit);
            }
            if (mSeperatorLineColor == Integer.MIN_VALUE) {
                mSeperatorLineColor = getResources().getColor(R.color.hlsdb_white_c);
            }
            mCompanyNameTV.setText(stockMeansInfoViewModel.getCompanyName());
            mCompanyIndustryTV.setText(stockMeansInfoViewModel.getCompanyIndustry());
            mCompanyWorkAddressTV.setText(stockMeansInfoViewModel.getCompanyWorkAddress());
            mCompanyIntruduceTV.setText(stockMeansInfoViewModel.getCompanyIntruduce());
            mCapitalStockTotalTV.setText(stockMeansInfoViewModel.getCapitalStockTotal());
            mCapitalStockCirculateATV.setText(stockMeansInfoViewModel.getCapitalStockCirculateA());
            mCapitalStockCirculateARadioTV.setText(stockMeansInfoViewModel.getCapitalStockCirculateARadio());


            // The three section headers always take mInfoTextColor, whatever the tips colour is.
            mCapitalStockCirculationARadioTenTab.setTextColor(mInfoTextColor);
            mCompanyProfileTab.setTextColor(mInfoTextColor);
            mCapitalStockTab.setTextColor(mInfoTextColor);
            // The tips colour goes to both the captions and their values, so labels and figures in
            // the detail rows look alike.
            if (mInfoTipsColor != Integer.MIN_VALUE) {
                mCompanyNameTVTab.setTextColor(mInfoTipsColor);
                mCompanyIndustryTVTab.setTextColor(mInfoTipsColor);
                mCompanyWorkAddressTVTab.setTextColor(mInfoTipsColor);
                mCompanyIntruduceTVTab.setTextColor(mInfoTipsColor);
                mCapitalStockTotalTVTab.setTextColor(mInfoTipsColor);
                mCapitalStockCirculateATVTab.setTextColor(mInfoTipsColor);
                mCapitalStockCirculateARadioTVTab.setTextColor(mInfoTipsColor);

                mCompanyNameTV.setTextColor(mInfoTipsColor);
                mCompanyIndustryTV.setTextColor(mInfoTipsColor);
                mCompanyWorkAddressTV.setTextColor(mInfoTipsColor);
                mCompanyIntruduceTV.setTextColor(mInfoTipsColor);
                mCapitalStockTotalTV.setTextColor(mInfoTipsColor);
                mCapitalStockCirculateATV.setTextColor(mInfoTipsColor);
                mCapitalStockCirculateARadioTV.setTextColor(mInfoTipsColor);

            }
            mSpliteView01.setBackgroundColor(mSeperatorLineColor);
            mSpliteView02.setBackgroundColor(mSeperatorLineColor);
            mSpliteView03.setBackgroundColor(mSeperatorLineColor);

            //按屏幕密度将字体大小换算成像素
            float fontScale = getResources().getDisplayMetrics().density;
            // The 14-unit size is scaled by density and truncated to whole pixels. For example,
            // density 2.0 gives 28 px and 1.5 gives 21 px. It is then set with COMPLEX_UNIT_PX so
            // the TextView does not scale it a second time.
            int textSize = (int) (fontScale * 14.0f);

            // isQNetMode is passed straight to the model, which picks the list.
            ArrayList<StockFinalInfoTenShareHolder> shareHolderLst = stockMeansInfoViewModel.getTenShareHolderLists(isQNetMode);
            //这里会返回空
            if (shareHolderLst != null) {
                int tenListsCount = shareHolderLst.size();
                // An empty list adds no rows, leaving the container as it was.
                if (tenListsCount > 0) {
                    for (int i = 0; i < tenListsCount; i++) {
                        StockFinalInfoTenShareHolder infoTenShareHolder = shareHolderLst.get(i);
                        // Each holder gets its own horizontal row. The 10 px vertical padding is
                        // in raw pixels and is not scaled by density.
                        LinearLayout shareHolderTL = new LinearLayout(mContext);
                        shareHolderTL.setLayoutParams(rowParams);
                        shareHolderTL.setOrientation(LinearLayout.HORIZONTAL);
                        shareHolderTL.setPadding(0, 10, 0, 10);
                        // Index 0 holds the holder name, drawn left-aligned with weight 3. Index 1
                        // holds the share percentage, drawn right-aligned with weight 1.
                        String[] contentStr = {infoTenShareHolder.getShLst(), infoTenShareHolder.getPctOfTotalShares()};
                        for (int j = 0; j < 2; j++) {
                            TextView shareHolderTV = new TextView(mContext);
                            if (j == 0) {
                                shareHolderTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                shareHolderTV.setLayoutParams(shLstNameParams);
                            } else {
                                shareHolderTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                shareHolderTV.setLayoutParams(pctOfTotalSharesParams);

                            }
                            // When the tips colour is unset, the new TextView keeps the platform's
                            // default text colour.
                            if (mInfoTipsColor != Integer.MIN_VALUE) {
                                shareHolderTV.setTextColor(mInfoTipsColor);
                            }
                            shareHolderTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            shareHolderTV.setText(contentStr[j]);
                            shareHolderTL.addView(shareHolderTV);
                        }
                        // Rows go after any children already present, which is why
                        // clearAllChildrenView must run first when the data is refreshed.
                        tenShareHolderTL.addView(shareHolderTL);
                    }
                }
            }
        }
    }
}

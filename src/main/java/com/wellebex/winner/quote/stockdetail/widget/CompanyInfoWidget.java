/*
 * Shows company profile fields as a two-column table of labels and values. getView creates the
 * TableLayout once. updateData parses the response into an ordered map of labels to values and
 * posts fillTable to that table, which rebuilds every row on the UI thread. If updateData runs
 * before getView, infoView is null and the data is dropped. A field whose value is empty or only
 * whitespace gets no row.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.CompanyInfoPacket;
import com.wellebex.winner.packet.web.f10.CompanyInfoPacket.CompanyInfo;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * F10：公司简介 
 */
public class CompanyInfoWidget implements DetailViewProvider {
    /**
     * Created by getView and shared with updateData, which only fills it once it exists.
     */
    private View infoView; 
    
    @Override
    public View getView(Context context) {
        if (infoView == null) {
            // Dividers go between rows and after the last one. Column 1, the values, may shrink so
            // that long text wraps within the table's width instead of widening it.
            infoView = new TableLayout(context);
            ((TableLayout)infoView).setShowDividers(TableLayout.SHOW_DIVIDER_MIDDLE | TableLayout.SHOW_DIVIDER_END);
            ((TableLayout)infoView).setDividerDrawable(context.getResources().getDrawable(
                    R.drawable.divider_color));
            ((TableLayout) infoView).setColumnShrinkable(1, true);
        }
        return infoView;
    }

    @Override
    public void updateData(HttpResponse2 response) {
        CompanyInfoPacket packet = new CompanyInfoPacket(response);
        // On a non-zero error code the table keeps its current rows.
        if (packet.getErrorCode() != 0) {
            return;
        }
        
        CompanyInfo companyInfo = packet.getInfo();
        try {
            // LinkedHashMap keeps insertion order, so the rows appear in exactly the order of the
            // puts below.
            final LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();
            infoMap.put("公司名称", companyInfo.getCompanyName());
            infoMap.put("成立日期", WinnerUtils.formatDateString(companyInfo.getEstablishDate()));
            infoMap.put("所属行业", companyInfo.getIndustryName());
            infoMap.put("注册地址", companyInfo.getRegAddress());
            infoMap.put("公司网站", companyInfo.getWebSite());
            infoMap.put("公司邮箱", companyInfo.getRemark());
            infoMap.put("联系电话", companyInfo.getContactTel());
            
            if (infoView instanceof TableLayout) {
                final TableLayout table = (TableLayout) infoView;
                // post runs fillTable on the UI thread, where views may be changed.
                table.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        fillTable(table, infoMap);                        
                    }
                });
                
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * 填充Table
     */
    private void fillTable(TableLayout table, LinkedHashMap<String, String> keyValPair) {
        // Old rows are removed first, so each update replaces the table instead of appending to
        // it.
        table.removeAllViews();
        Context context = table.getContext();
        Resources resource = context.getResources();
        // These pixel sizes are read once and reused as the margins and minimum row height of
        // every row.
        int left = resource.getDimensionPixelSize(R.dimen.page_padding);
        int top = resource.getDimensionPixelSize(R.dimen.page_top_margin);
        int lineHeight = resource.getDimensionPixelSize(R.dimen.trade_column_h);

        Set<String> keys = keyValPair.keySet();
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
            String key = iterator.next();
            // Entries that are null, empty or only whitespace are skipped entirely; e.g. a missing
            // website leaves no empty row.
            if (TextUtils.isEmpty(key) || key.trim().length() == 0) {
                continue;
            }

            String value = keyValPair.get(key);
            if (TextUtils.isEmpty(value) || value.trim().length() == 0) {
                continue;
            }

            TableRow row = new TableRow(context);
            row.setDividerDrawable(context.getResources().getDrawable(
                    R.drawable.divider_color));
            row.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
            row.setMinimumHeight(lineHeight);
            row.setGravity(Gravity.CENTER_VERTICAL);
            table.addView(row);

            TextView titleView = new TextView(context);
            titleView
                    .setTextAppearance(context, R.style.style_income_parallel_table_title);
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            titleView.setText(key);
            row.addView(titleView);
            // getLayoutParams only returns params after addView, which gives the cell
            // TableRow.LayoutParams; that is why this cast has to follow row.addView.
            LayoutParams params1 = titleView.getLayoutParams();
            ((TableRow.LayoutParams) params1).leftMargin = left;
            ((TableRow.LayoutParams) params1).rightMargin = left;
            ((TableRow.LayoutParams) params1).topMargin = top;
            ((TableRow.LayoutParams) params1).bottomMargin = top;
            // MATCH_PARENT width lets the cell fill its column.
            titleView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            titleView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

            TextView contentsView = new TextView(context);
            contentsView.setTextAppearance(context,
                    R.style.style_income_parallel_table_contents);
            contentsView
                    .setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            contentsView.setText(value);
            row.addView(contentsView);
            LayoutParams params2 = contentsView.getLayoutParams();
            ((TableRow.LayoutParams) params2).leftMargin = left;
            ((TableRow.LayoutParams) params2).rightMargin = left;
            ((TableRow.LayoutParams) params2).topMargin = top;
            ((TableRow.LayoutParams) params2).bottomMargin = top;
            // The same margins as the title cell keep the two columns evenly spaced.
            contentsView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            contentsView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
    }
}

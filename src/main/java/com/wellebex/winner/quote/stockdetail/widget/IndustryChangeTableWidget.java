/*
 * Shows executive holding changes as a table. getView creates one TableLayout with middle and end
 * dividers and stretchable columns. updateData turns a LeaderHoldingChangePage into a grid of
 * strings: a header row, then one row per change holding name, change type, shares/ratio and date.
 * The grid reaches fillTable through table.post, so the rows are rebuilt on the view's UI thread.
 * fillTable clears the table and recreates every row, coloring increases and new entries red and
 * decreases green.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.LeaderHoldingChangePage;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

public class IndustryChangeTableWidget implements DetailViewProvider{
	
	private View tableView;
	
	@Override
	public View getView(Context context) {
		if (tableView == null) {
			tableView = new TableLayout(context);
			TableLayout table = (TableLayout) tableView;
			table.setShowDividers(TableLayout.SHOW_DIVIDER_MIDDLE | TableLayout.SHOW_DIVIDER_END);
			Resources resource = context.getResources();
			table.setDividerDrawable(resource.getDrawable(R.drawable.divider_color));
			table.setColumnStretchable(1, true);//可伸长
			table.setColumnStretchable(2, true);//可增长
			table.setColumnStretchable(3, true);//可增长
			table.setColumnStretchable(4, true);//可增长
		}
		
		return tableView;
	}

	@Override
	public void updateData(HttpResponse2 packet) {
		LeaderHoldingChangePage data = new LeaderHoldingChangePage(packet);
		if (data.getErrorCode() == 0) {
			LeaderHoldingChangePage.LeaderHoldingChange[] items = data.getLeaderHoldingChanges();
			if (items != null && items.length > 0) {
				// Any exception while building the grid abandons this update and leaves the
				// current table unchanged.
				try {
					// count includes the header row, so data row i is filled from items[i - 1].
					int count = items.length + 1;
					String[][] info = new String[count][4];
					info[0] = new String[]{"名称", "变动", "股数/占比", "日期"};
					
					for (int i = 1; i < count; i++) {
						LeaderHoldingChangePage.LeaderHoldingChange item = items[i - 1];
						info[i][0] = item.getLeaderName();//高管名称
						info[i][1] = item.getChangeType();//变动类型
						String changeNum = NumberFormatter.formatAmountTextWhole(item.getChangeNum());//股数
						// A ratio that cannot be parsed is formatted as 0.0.
						String totalEquityRatio = NumberFormatter.formatPercentOrDash(WinnerUtils.parseDoubleOrDefault(item.getTotalEquityRatio(), 0.0));//占比
						info[i][2] = changeNum + "/" + totalEquityRatio;
						info[i][3] = WinnerUtils.formatDateString(item.getEndDate());//日期
					}
					
					// If getView has not run yet, tableView is null, this check fails and the grid
					// is dropped.
					if (tableView instanceof TableLayout) {
						final TableLayout table = (TableLayout) tableView;
						final String[][] cells = info;
						table.post(new Runnable() {
							
							@Override
							public void run() {
								fillTable(table, cells);
							}
						});
					}
					
				} catch (Exception e) {//忽略数据处理异常
					
				}
			}
		}
	}
	
	private void fillTable(TableLayout table, String[][] content) {
		// Every update rebuilds all rows from scratch, so old and new rows never mix.
		table.removeAllViews();
		
		Context context = table.getContext();
		Resources resource = context.getResources();
		int row = content.length;
		
		for (int i = 0; i < row; i++) {
			TableRow tableRow = new TableRow(context);
			table.addView(tableRow);
			
			int column = content[i].length;
			for (int j = 0; j < column; j++) {
				String value = content[i][j];
				TextView fieldView = new TextView(context);
				// Row 0 is the header and gets the title style; every other row gets the contents
				// style.
				if (i != 0) {
					fieldView.setTextAppearance(context, R.style.style_income_parallel_table_contents);
				} else {//表头
					fieldView.setTextAppearance(context, R.style.style_income_parallel_table_title);
				}
				fieldView.setText(value);
				fieldView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				if (j == 0) {//第一列，高管名称
					fieldView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					int paddingRight = WinnerUtils.dpToPx(15);
					fieldView.setPadding(fieldView.getPaddingLeft(), fieldView.getPaddingTop(), paddingRight, fieldView.getPaddingBottom());
					// The cell is added before its margin is set because addView is what gives it
					// TableRow layout params to cast and modify.
					tableRow.addView(fieldView);
					((TableRow.LayoutParams) fieldView.getLayoutParams()).leftMargin = resource.getDimensionPixelSize(R.dimen.page_padding);
				} else if (j == 1) {//第二列，变动
					int paddingRight = WinnerUtils.dpToPx(10);
					fieldView.setPadding(fieldView.getPaddingLeft(), fieldView.getPaddingTop(), paddingRight, fieldView.getPaddingBottom());
					if ("增持".equals(value) || "新进".equals(value)) {//增持或新进使用红色字体
						fieldView.setTextColor(0xFFF15A4A);
					} else if ("减持".equals(value)) {//减持使用绿色字体
						fieldView.setTextColor(0xFF0DB789);
					}
					tableRow.addView(fieldView);
				} else if (j == column - 1) {//最后一列，日期
					fieldView.setPadding(fieldView.getPaddingLeft(), fieldView.getPaddingTop(), 0, fieldView.getPaddingBottom());
					tableRow.addView(fieldView);
					((TableRow.LayoutParams) fieldView.getLayoutParams()).rightMargin = resource.getDimensionPixelSize(R.dimen.page_padding);
				} else {//其他列
					int paddingRight = WinnerUtils.dpToPx(15);
					fieldView.setPadding(fieldView.getPaddingLeft(), fieldView.getPaddingTop(), paddingRight, fieldView.getPaddingBottom());
					tableRow.addView(fieldView);
				}
				
				// Every cell, header included, ends with MATCH_PARENT width and the fixed row
				// height from resources.
				TableRow.LayoutParams cellLp =(TableRow.LayoutParams) fieldView.getLayoutParams();
				cellLp.width =  TableRow.LayoutParams.MATCH_PARENT;
				cellLp.height = resource.getDimensionPixelSize(R.dimen.trade_column_h);
			}
		}
	}
}

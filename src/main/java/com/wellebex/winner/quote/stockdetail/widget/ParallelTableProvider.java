/*
 * Shows a five-by-five table comparing a stock's financial indicators with its industry. getView
 * builds the TableLayout once and caches it. updateData parses a response into a
 * FinancialIndicatorPage, formats the indicator values into a string grid and posts fillTable to
 * the cached view, which replaces all rows with newly built cells. getView must be called before
 * updateData; otherwise there is no view to post to and the data is dropped.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.FinancialIndicatorPage;
import com.wellebex.winner.packet.web.f10.FinancialIndicatorPage.Indicator;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

public class ParallelTableProvider implements DetailViewProvider {
	/**
	 * Cached table. It is null until the first getView call, after which the same instance is
	 * returned each time.
	 */
	private View view;

	@Override
	public View getView(Context context) {
		if (view == null) {
			view = new TableLayout(context);

			TableLayout tableLayout = (TableLayout) view;
			tableLayout.setShowDividers(TableLayout.SHOW_DIVIDER_MIDDLE
					| TableLayout.SHOW_DIVIDER_END);
			tableLayout.setDividerDrawable(context.getResources().getDrawable(
					R.drawable.divider_color));

			// Column 0 holds the row names and is not stretched, so the value columns share the
			// remaining width.
			tableLayout.setColumnStretchable(1, true);
			tableLayout.setColumnStretchable(2, true);
			tableLayout.setColumnStretchable(3, true);
			tableLayout.setColumnStretchable(4, true);
			tableLayout.setColumnStretchable(5, true);
		}
		return view;
	}

	@Override
	public void updateData(HttpResponse2 httpResponse) {
		FinancialIndicatorPage page = new FinancialIndicatorPage(httpResponse);

		// When the page reports a non-zero error code or has no indicator, nothing is posted and
		// the previous rows stay.
		if (page.getErrorCode() == 0) {
			Indicator indicator = page.getIndicator();
			if (indicator != null) {
				try {
					String[][] data = new String[5][5];

					// Row 0 is the header, rows 1 to 3 are the stock, the industry mean and the
					// industry median, and row 4 is the year-on-year growth. The new array
					// replacing data[0] keeps the five-column shape.
					data[0] = new String[] { "名称", "ROE", "ROIC", "EPS", "FCF" };
					data[1][0] = "个股";
					// Ratios go through parseDoubleOrDefault, so a value that cannot be parsed is
					// formatted as 0.0 instead of failing. EPS and FCF go to formatPrecision with
					// two decimals.
					data[1][1] = NumberFormatter
							.formatPercentOrDash((WinnerUtils.parseDoubleOrDefault(indicator
									.getRoe(), 0.0)));
					data[1][2] = NumberFormatter
							.formatPercentOrDash(WinnerUtils.parseDoubleOrDefault(indicator
									.getRoic(), 0.0));
					data[1][3] = NumberFormatter.formatPrecision(indicator
							.getEpsTtm(), 2);
					data[1][4] = NumberFormatter.formatPrecision(indicator
							.getFcf(), 2);

					data[2][0] = "行业平均";
					data[2][1] = NumberFormatter
							.formatPercentOrDash((WinnerUtils.parseDoubleOrDefault(indicator
									.getRoeMean(), 0.0)));
					data[2][2] = NumberFormatter
							.formatPercentOrDash(WinnerUtils.parseDoubleOrDefault(indicator
									.getRoicMean(), 0.0));
					data[2][3] = NumberFormatter.formatPrecision(indicator
							.getEpsTtmMean(), 2);
					data[2][4] = NumberFormatter.formatPrecision(indicator
							.getFcfMean(), 2);

					data[3][0] = "行业中位";
					data[3][1] = NumberFormatter
							.formatPercentOrDash((WinnerUtils.parseDoubleOrDefault(indicator
									.getRoeMed(), 0.0)));
					data[3][2] = NumberFormatter
							.formatPercentOrDash(WinnerUtils.parseDoubleOrDefault(indicator
									.getRoicMed(), 0.0));
					data[3][3] = NumberFormatter.formatPrecision(indicator
							.getEpsTtmMed(), 2);
					data[3][4] = NumberFormatter.formatPrecision(indicator
							.getFcfMed(), 2);

					// Every growth cell, EPS and FCF included, is shown as a percentage, unlike
					// rows 1 to 3.
					data[4][0] = "同比增长";
					data[4][1] = NumberFormatter.formatPercentOrDash(WinnerUtils
							.parseDoubleOrDefault(indicator.getRoetr(), 0.0));
					data[4][2] = NumberFormatter
							.formatPercentOrDash(WinnerUtils.parseDoubleOrDefault(indicator
									.getRoictr(), 0.0));
					data[4][3] = NumberFormatter
							.formatPercentOrDash(WinnerUtils.parseDoubleOrDefault(indicator
									.getEpsTtmtr(), 0.0));
					data[4][4] = NumberFormatter
							.formatPercentOrDash(WinnerUtils.parseDoubleOrDefault(indicator
									.getFcftr(), 0.0));

					// The instanceof check is false while view is still null. View.post runs
					// fillTable on the UI thread, so updateData can be called from another thread.
					// cells is a final alias that the anonymous class can capture.
					if (view instanceof TableLayout) {
						final TableLayout tableLayout = (TableLayout) view;
						final String[][] cells = data;
						tableLayout.post(new Runnable() {

							@Override
							public void run() {
								fillTable(tableLayout, cells);
							}
						});
					}
				} catch (Exception e) {
					// Any failure while building the grid is logged and leaves the table
					// unchanged.
					Log.e("ParallelTableProvider", "Failed to build table data", e);
				}
			}
		}
	}

	/**
	 * 填充表格
	 */
	private void fillTable(TableLayout tableLayout, String[][] cells) {
		// Rows are rebuilt from scratch on each update, so repeated calls replace the table
		// instead of appending to it.
		tableLayout.removeAllViews();

		Context context = tableLayout.getContext();
		Resources resources = context.getResources();
		int rows = cells.length;
		for (int i = 0; i < rows; i++) {
			TableRow tableRow = new TableRow(context);
			tableLayout.addView(tableRow);

			int cols = cells[i].length;
			for (int j = 0; j < cols; j++) {
				String text = cells[i][j];

				TextView cell = new TextView(context);
				// The header row uses the title style and all other rows the contents style. The
				// 14dp size set below overrides whatever size those styles give.
				if (i != 0) {
					cell
							.setTextAppearance(context,
									R.style.style_income_parallel_table_contents);
				} else {
					cell
							.setTextAppearance(context,
									R.style.style_income_parallel_table_title);
				}

				cell.setText(text);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				cell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

				// Column 0 is left aligned with a page_padding left margin. The last column has no
				// right padding and a page_padding right margin, and the other columns are right
				// aligned with 5dp right padding. Because j == 1 is tested before the last column,
				// column 1 in a two-column row would not get the right margin.
				if (j == 0) {
					cell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					cell.setPadding(cell.getPaddingLeft(), cell.getPaddingTop(),
							WinnerUtils.dpToPx(5), cell.getPaddingBottom());

					// The cell is added before its layout params are read, because
					// TableRow.addView supplies TableRow.LayoutParams; before that,
					// getLayoutParams returns null.
					tableRow.addView(cell);
					TableRow.LayoutParams params = (TableRow.LayoutParams) cell.getLayoutParams();
					params.leftMargin = resources
							.getDimensionPixelSize(R.dimen.page_padding);
				} else if (j == 1) {
					cell.setPadding(cell.getPaddingLeft(), cell.getPaddingTop(),
							WinnerUtils.dpToPx(5), cell.getPaddingBottom());

					tableRow.addView(cell);
				} else if (j == cols - 1) {
					cell.setPadding(cell.getPaddingLeft(), cell.getPaddingTop(),
							0, cell.getPaddingBottom());

					tableRow.addView(cell);
					TableRow.LayoutParams params = (TableRow.LayoutParams) cell.getLayoutParams();
					params.rightMargin = resources
							.getDimensionPixelSize(R.dimen.page_padding);
				} else {
					cell.setPadding(cell.getPaddingLeft(), cell.getPaddingTop(),
							WinnerUtils.dpToPx(5), cell.getPaddingBottom());

					tableRow.addView(cell);
				}
				// Every cell in every column ends with MATCH_PARENT width and the trade_column_h
				// height.
				TableRow.LayoutParams params = (TableRow.LayoutParams) cell.getLayoutParams();
				params.width = TableRow.LayoutParams.MATCH_PARENT;
				params.height = resources
						.getDimensionPixelSize(R.dimen.trade_column_h);
			}
		}
	}

}

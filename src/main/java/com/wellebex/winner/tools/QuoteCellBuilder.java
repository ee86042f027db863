/*
 * Turns each row of a quote query result into grid cells for a stock list, one cell per requested
 * column code, and also copies realtime snapshot values into the query fields and works out a row
 * order for sorting. For each row, createCells first reads a few numeric fields once (last price,
 * previous close, average price, change, rate, volume figures), then switches on each column code
 * to build a cell with its text, size, color and gravity. priceUnit and decimalFormat are shared
 * static state. createCells and fillFields overwrite them, and formatDivided, formatMultiplied and
 * formatDifference read them, so those helpers use whatever instrument was handled last.
 * sortedIndices builds one cell per row through getFloatField, parses its value and sorts the row
 * indices by it.
 */
package com.wellebex.winner.tools;

import android.graphics.Color;
import android.view.Gravity;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockDetailInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.StockGridAdapter;
import com.wellebex.winner.adapter.StockGridAdapter.Cell;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.LabelCount;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 将 DdxQueryData 等类中的内容转化为 Cell
 */
public class QuoteCellBuilder
{

	/**
	 * 放大倍数
	 */
	static int priceUnit = 1000;
	/**
	 * Both text sizes are worked out once, when the class loads, from dimension resources
	 * converted to dp.
	 */
	private static float largeTextSize = WinnerUtils.pxToDp(WinnerUtils.getDimension(R.dimen.text_size_32));
	private static float textSize = WinnerUtils.pxToDp(WinnerUtils.getDimension(R.dimen.text_size_28));
	/**
	 * Colors are resolved once, when the class loads, and reused for every cell that takes a fixed
	 * color.
	 */
	static int mainTextColor = QuoteColors.getColorById(R.color.main_textcolor);
    static int redColor= QuoteColors.getColorById(com.wellebex.quotewidget.R.color.red);
    static int greenColor = QuoteColors.getColorById(R.color.green);

	/**
	 * Shared number format. It stays null until a createCells call reaches the
	 * BusiConfig.getFormat assignment, and formatDivided, formatMultiplied and formatDifference
	 * all read it.
	 */
	static DecimalFormat decimalFormat;

    /**
     * Turns a missing field into "0.0" so the Float or Double parse that follows gets a number;
     * any non-null string is returned as it is.
     */
    private static String nonNullOrZero(String str){
        if(str==null){
            return "0.0";
        }
        return str;
    }

	/**
	 * 构建有颜色的普通文本项
	 *
	 * @param data
	 * @param code
	 */
	public static Cell createCell(DdxQueryData data, byte code) {
		String text = data.getStringFieldValue(code);
		return createColorStringCell(text,
				QuoteColors.getRateColor(Float.parseFloat(text), 0));
	}

	/**
	 * 构造行情表表格行所要显示的各列的数据 根据数组codes中指定类型来提取不同的数据
	 */
	public static Cell[] createCells(DdxQueryData data,byte[] codes) {
		Cell[] cells = null;
		ArrayList<Cell> cellList = new ArrayList<Cell>();
		if (data == null || codes == null)
			return null;
		float lastPrice = 0;
		float preClose = 0;
		float avgPrice = 0;
		float priceChange = 0;
		float rate = 0;
		CodeInfo info = data.getCurrentCodeInfo();
		float ratio = 0;
		int units = 1;
		String sv0 = null;
		double dv0 = 0;
		// The outer catch prints and swallows any failure. Values parsed before the failure keep
		// their values and the rest stay at their defaults, and the priceUnit update below is
		// skipped, so priceUnit keeps its previous value.
		try {
			try
			{
				// The format is chosen for this row's instrument before any value is formatted,
				// and every price cell of the row uses it.
				decimalFormat = BusiConfig.getFormat(info);
				String buf = data.getStringFieldValue((byte) 49);
				if (null != buf)
				{
					lastPrice = Float.valueOf(buf);
				}

				buf = data.getStringFieldValue((byte) 2);
				if (null != buf)
				{
					preClose = Float.valueOf(buf);
				}
				buf = data.getStringFieldValue((byte) 77);
				if (null != buf)
				{
					avgPrice = Float.valueOf(buf);
				}
				if (null != data.getStringFieldValue((byte) 47))
				{
					priceChange = Float.valueOf(data.getStringFieldValue((byte) 47));
				}
				if (null != data.getStringFieldValue((byte) 48))
				{
					rate = Float.valueOf(data.getStringFieldValue((byte) 48));
				}
	            sv0=data.getStringFieldValue((byte) 50);
				// Field 72 is read for markets other than 8192 and for code type 9729, and only
				// when present; otherwise units stays 1.
				if ((info.getMarket() != 8192
						|| info.getCodeType() == 9729) && data.getStringFieldValue((byte) 72) != null)
				{
					// Example: field 72 holding "10" with kind 0 gives units 1000. "0" or a
					// negative value is first forced to 1, so kind 0 then gets 100 and other kinds
					// get 1.
					units = Integer.valueOf(data.getStringFieldValue((byte) 72));
					if (units <= 0)
						units = 1;
					if (info.getKind() == 0)
						units *= 100;
				}
				if (sv0 != null)
				{
					// Example: field 50 holding "35" with kind 0 outside market 8192 gives ratio
					// 3500. Column 6 later divides it by units.
					ratio = Float.valueOf(nonNullOrZero(data.getStringFieldValue((byte) 50)));
                    if (info.getKind() == 0 && info.getMarket() != 8192)
                        ratio=ratio*100;
				}
				if (data.getStringFieldValue((byte) 51) != null)
				{
					// dv0 is scaled by 100 only for kind 0 in market 4096, and column 7 shows it.
					dv0 = Double.valueOf(nonNullOrZero(data.getStringFieldValue((byte) 51)));
					if (info.getKind() == 0
							&& info.getMarket() == 4096)
						dv0 *= 100;
				}
				// The non-short-circuit | evaluates all three checks. When any of them holds, the
				// average price replaces the previous close, so change, percent and color are all
				// measured against the average.
				if (WinnerUtils.isPrimaryMarketInfo(info)
						| WinnerUtils.isSpecialCodeType(info)
						| WinnerUtils.isSpecialCategory(info.getCodeType()))
				{
					preClose = avgPrice;
				}
			}
			catch (Exception e2)
			{
				// Any parse failure here leaves preClose at 0 before the rethrow. formatDifference
				// and formatPercentChange then show "--", and rate colors are measured against 0.
				preClose = 0;
				throw e2;
			}

			// priceUnit is static, so a value taken from the security detail status carries over
			// to later rows and calls until something sets it again. When there is no detail, it
			// keeps the value left by fillFields or by an earlier row.
			com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail detail = BusiConfig
					.getInstance().getSecurityDetail(info.getCodeType());
			if (detail != null)
				priceUnit = detail.status;
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		StockDetailInfo stockInfo = null;
		// Field 117 is read only for the special category. Without it, columns 46 and 47 build
		// nothing new and reuse the previous cell.
		if (WinnerUtils.isSpecialCategory(info.getCodeType()))
		{
			stockInfo = (StockDetailInfo) data.getFieldValue((byte) 117);
		}

		// 未识别的类型沿用上一列的 cell
		Cell cell = null;
		for (int i = 0; i < codes.length; i++) {
			switch (codes[i]) {
			case -1: // 留空白信息
				cell = new StockGridAdapter(WinnerApplication.getInstance())
						.new Cell("");
				break;

			case 0:{// 股票名称
				String name = data.getStringFieldValue((byte) 1);
				if (name != null)
					name =WinnerUtils.toHalfWidth(name).trim();
				// The font starts from the large size and is fitted to the name with
				// fitTextSizeForLetters. The name is passed even when it is null.
				float nameSize=WinnerUtils.fitTextSizeForLetters((int)largeTextSize,6,name);
				cell = new StockGridAdapter(WinnerApplication.getInstance())
						.new Cell(name,nameSize);
				cell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				break;}

			case 1:{// 股票代码
				String codeContent = data.getCurrentCodeInfo().getCode();
				Cell codeCell=createSizedStringCell(codeContent, textSize);
				codeCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				codeCell.setTextColor(QuoteColors.getColorById(R.color.second_textcolor));
				cell=codeCell;
				break;}
			case 2:{// 现价
					// The text starts as the raw last price, and formatDivided scales it. Example:
					// 12340.0 with priceUnit 1000 becomes decimalFormat's rendering of 12.34. A
					// last price near zero shows "--", which formatDivided leaves as it is.
					Cell lastPriceCell=createSizedColorStringCell("" + lastPrice, textSize, QuoteColors.getRateColor(lastPrice, preClose));
					if (WinnerUtils.isNearZero(lastPrice))
					{
						lastPriceCell.setText("--");
					}
					else
						formatDivided(lastPriceCell,priceUnit);
					cell=lastPriceCell;
				break;
				}
			case 3:{// 涨跌
                    // formatDifference works on raw values and returns "--" when either side is
                    // near zero. formatDivided skips "--" and otherwise divides the difference by
                    // priceUnit.
                    Cell changeCell =createSizedColorStringCell(formatDifference(lastPrice, preClose), textSize, QuoteColors.getRateColor(lastPrice, preClose));
					formatDivided(changeCell,priceUnit);
                    cell=changeCell;
				break;}
			case 4:// 涨幅
				// Percent change is a ratio, so priceUnit cancels and no division is needed.
				// Example: 12340 against 12000 gives (340 * 100 / 12000) = "2.83%".
				cell = createSizedColorStringCell(formatPercentChange(lastPrice, preClose), textSize, QuoteColors.getRateColor(lastPrice, preClose));
				break;
			case 5:// 昨收
				Cell preCloseCell=createSizedCell(data, (byte) 2, textSize);
				formatDivided(preCloseCell,priceUnit);
				cell=preCloseCell;
				break;
			case 6:// 量比
				// The volume ratio divides ratio by units, wraps the float quotient in a
				// BigDecimal and formats it with 2 as the decimal argument. Example: 3500 / 1000
				// gives 3.5.
				cell = createSizedColorStringCell(WinnerUtils.formatPlainDecimal(""+new BigDecimal(ratio / units),2), textSize, mainTextColor);
				break;
			case 7:// 成交金额
				// The amount is formatted first. formatMultiplied then parses that text back as a
				// double, multiplies it by 1 and formats it again.
				cell = createSizedColorStringCell(decimalFormat.format(dv0), textSize, mainTextColor);
				formatMultiplied(cell,1);
				break;
			case 8:
			case 22:{
					// Codes 8 and 22 show the change field, colored by its sign. The text is "--"
					// when there is no last price, and formatDivided leaves "--" untouched.
					if (WinnerUtils.isNearZero(lastPrice))
					{
						cell = createStringCell("--");
					}
					else
						cell = createSizedColorStringCell(String.valueOf(priceChange), textSize, QuoteColors.getRateColor(priceChange, 0));
					formatDivided(cell,priceUnit);
				break;}
			case 9:
			case 23:{
					if (WinnerUtils.isNearZero(lastPrice))
					{
						cell = createStringCell("--");
					}
					else
					{
						cell = createSizedColorStringCell(String.valueOf(rate), textSize, QuoteColors.getRateColor(rate, 0));
					}
					// The rate is scaled by priceUnit in the same way as prices. When the last
					// price is near zero, the "--" text is kept.
					formatDivided(cell,priceUnit);
				break;}
			case 10:{// 振幅

				if (WinnerUtils.isNearZero(lastPrice))
				{
					cell = createStringCell("--");
				}
				else
				{
					// Amplitude comes from calcPercentChange on the previous close, change and
					// rate, shown with two decimals and a "%" sign, in the main color.
					float fzhenfu=QuoteFormatter.calcPercentChange(preClose, priceChange, rate);
					cell =  createSizedColorStringCell(WinnerUtils.getTwoDecimalFormat().format(fzhenfu) + "%", textSize, mainTextColor);
				}
				break;}
			case 11:// 涨速
				// The cell color follows the sign of field 106, and "%" is appended to the field's
				// text.
				cell = createColorByChangeCell(data, (byte) 106, textSize);
				if(cell != null){
					String text=cell.getText()+"%";
					cell.setText(text);
				}
				break;
			// Kind 2 reads field 12 and other kinds read field 14. A missing field counts as 0,
			// and the value is scaled by 10000 before it goes to buildPercentLabel together with
			// ratio.
			case 12:{byte per = info.getKind() == 2 ? (byte) 12 : (byte) 14;
				float perValue=data.getStringFieldValue(per)==null?0:Float.valueOf(data.getStringFieldValue(per));
				cell = createSizedColorStringCell(QuoteFormatter.buildPercentLabel(ratio, perValue*10000).label, textSize, mainTextColor);
				break;}
			case 13:{// 委比
				// Fields 3 and 93 are parsed as integers, and missing ones count as 0. The label
				// also gets the per-unit volume ratio/units, and its color comes from the returned
				// count.
				String tmpa = data.getStringFieldValue((byte) 3);
				float tmpcancel=0;
				int tmpbuy=0;
				String tmpaa = data.getStringFieldValue((byte) 93);
                if (tmpa != null) {
                    tmpcancel=Integer.valueOf(tmpa);
                }

                if (tmpaa != null) {
                    tmpbuy=Integer.valueOf(tmpaa) ;
                }
				LabelCount lblcnt=QuoteFormatter.buildRatioLabel(tmpcancel, ratio/units, tmpbuy,info);
				cell = createSizedColorStringCell(lblcnt.label, textSize, lblcnt.count);
				break;}
			case 14: // 内外盘
				// Presence of field 72 gates the column. When it is present, all ten volume fields
				// must parse as integers. The first sum uses fields 53 to 61 and the second uses
				// fields 63 to 71, which are the fields fillFields writes for code 14.
				if(data.getStringFieldValue((byte) 72) == null){
					cell = createEmptyCell();
				}else{
					LabelCount lblcnt=QuoteFormatter.buildDiffPercentLabel(
							Integer.parseInt(data.getStringFieldValue((byte) 53)) + Integer.parseInt(data.getStringFieldValue((byte) 55))
									+ Integer.parseInt(data.getStringFieldValue((byte) 57)) + Integer.parseInt(data.getStringFieldValue((byte) 59))
									+ Integer.parseInt(data.getStringFieldValue((byte) 61)),
							Integer.parseInt(data.getStringFieldValue((byte) 63)) + Integer.parseInt(data.getStringFieldValue((byte) 65))
									+ Integer.parseInt(data.getStringFieldValue((byte) 67)) + Integer.parseInt(data.getStringFieldValue((byte) 69))
									+ Integer.parseInt(data.getStringFieldValue((byte) 71)));
					cell = createSizedColorStringCell(lblcnt.label, textSize, lblcnt.count);
				}
				break;
			case 15:
				// Fields 40 and 7 must both be present and numeric, because Float.parseFloat is
				// called on them directly.
				float bidamount1 = Float.parseFloat(data.getStringFieldValue((byte) 40));
				float curmulta = Float.parseFloat(data.getStringFieldValue((byte) 7));
				float keyNum = lastPrice / priceUnit;
				LabelCount lblcnt=QuoteFormatter.buildAmountLabel(info,bidamount1,curmulta,priceChange,preClose,keyNum);
				cell = createSizedColorStringCell(lblcnt.label, textSize, lblcnt.count);
				break;
			case 16:// 折算比
				// comparenum1 is computed before the zero check. Float division by zero gives an
				// infinity or NaN rather than an exception, and that result is then replaced by
				// the empty cell. A negative ratio is green, a positive one red and zero white.
				float comparenum = Float.parseFloat(data.getStringFieldValue((byte) 41));
				float comparenum1 = lastPrice / comparenum / priceUnit;
				int textcolor = QuoteColors.getColorById(com.wellebex.quotewidget.R.color.white);
				if (comparenum1 < 0)
				{
                    textcolor = greenColor;
				}
				else if (comparenum1 > 0)
				{
                    textcolor =redColor;
				}


                if (isMarket4096Kind0(info) || isMarket16384Kind(info)
                        || isMarket8192Kind(info) || comparenum == 0)
                    cell = createEmptyCell();
                else
                    cell = createSizedColorStringCell(BusiConfig.getFormat(data.getCurrentCodeInfo()).format(comparenum1), textSize, textcolor);
				break;
			case 17:
				// Fields 98 and 84 must parse as integers, and their difference is shown through
				// formatPlainDecimal with 2.
				int price = Integer.parseInt(data.getStringFieldValue((byte) 98));
				int price1 = Integer.parseInt(data.getStringFieldValue((byte) 84));
				int jiacha = price - price1;
				cell = createSizedColorStringCell(WinnerUtils.formatPlainDecimal(String.valueOf(jiacha),2), textSize, mainTextColor);
				break;
			case 18: // 总手
				cell = createSizedColorCell(data, (byte) 50, textSize, mainTextColor);
				break;
			case 19: // 现量
				cell = createSizedColorCell(data, (byte) 98, textSize, mainTextColor);
				break;

			case 20: // 加权平均价
				Cell weightedAvgPriceCell=createSizedColorCell(data, (byte) 78, textSize, mainTextColor);
				formatDivided(weightedAvgPriceCell,priceUnit);
				cell=weightedAvgPriceCell;
				break;

			case 21:
				// The color is first set by the change against the previous close. It is then
				// replaced by field 46's own value against the previous close before the text is
				// scaled by priceUnit.
				Cell finswitch1=createSizedColorCell(data, (byte) 46, textSize, QuoteColors.getRateColor(priceChange, preClose));
				finswitch1.setTextColor(QuoteColors.getRateColor(Float.valueOf(finswitch1.getText()),preClose));
				formatDivided(finswitch1,priceUnit);
				cell=finswitch1;
				break;

			case 24: // 均价
				// The average price uses the default size and color and is scaled by priceUnit
				// like the other prices.
				Cell avgPriceCell=createStringCell("" + avgPrice);
				formatDivided(avgPriceCell,priceUnit);
				cell=avgPriceCell;
				break;

			case 29: // 申买价
				cell = createCell(data,(byte) 102);
				break;
			case 30: // 申买量
				cell = createCell(data, (byte) 103);
				break;
			case 31: // 申卖价
				cell = createCell(data, (byte) 104);
				break;
			case 32: // 申卖量
				cell = createCell(data, (byte) 105);
				break;

			case 33: // 换手
				cell = createSizedColorCell(data, (byte) 94, textSize, redColor);
				break;

			case 34: // 释放日
				cell = createSizedColorCell(data, (byte) 95, textSize, greenColor);
				break;

			case 35: // 利息
				cell = createColorByChangeCell(data, (byte) 112, textSize);
				// Field 112 is parsed, multiplied by 100 and shown with two decimals. Example:
				// "0.0345" becomes "3.45%".
				float mainrate = Float.parseFloat(cell.getText());
				DecimalFormat df = new DecimalFormat("#0.00");
				cell.setText(df.format(mainrate * 100) + "%");
				break;

			case 36: // 名称通用
                cell=createSizedCell(data, (byte) 113, largeTextSize);
                cell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                cell.setTextColor(QuoteColors.getColorById(R.color._333333));
                break;

			case 37: // 代码通用
				Cell genericCodeCell=createSizedCell(data, (byte) 114, textSize);
                genericCodeCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                genericCodeCell.setTextColor(QuoteColors.getColorById(R.color._333333));
                cell=genericCodeCell;
				break;

			case 38: // 预期收益
				cell = createSizedColorCell(data, (byte) 110, textSize, redColor);
				DecimalFormat df1 = new DecimalFormat("#0.0");
				// Field 110 must hold an integer, which is shown divided by ten with one decimal.
				// Example: "125" becomes "12.5%".
				cell.setText(df1.format(Long.parseLong(cell.getText()) / 10f) + "%");
				break;

			case 39: // 到期收益
				cell = createSizedColorCell(data, (byte) 111, textSize, greenColor);
				DecimalFormat df2 = new DecimalFormat("#0.0");
				cell.setText(df2.format(Long.parseLong(cell.getText()) / 10f) + "%");
				break;

			case 40: // 代码
				// Field 108 holds a CodeInfo object, not text, and the cell shows its code.
				cell = createCodeCell(data, (byte) 108, textSize);

                cell.setTextColor(QuoteColors.getColorById(R.color._333333));
				break;
			case 41: // 名称
				Cell nameCell = createSizedCell(data,(byte) 116,textSize);
				nameCell.setTextColor(QuoteColors.getColorById(R.color._333333));
				cell=nameCell;
				break;

			case 42: // 名称和代码组合
				// createPairCell runs createCells again on the same row for codes 41 and 40. That
				// nested call resets decimalFormat and may reset priceUnit for this instrument.
				cell = createPairCell(data, (byte) 41, (byte) 40, largeTextSize, textSize);
				cell.setTextColor(QuoteColors.getColorById(R.color._333333));
				break;
			case 46: // 开盘价
				if (stockInfo != null)
				{
					cell = createSizedStringCell(String.valueOf(stockInfo.getOpenPrice()),textSize);
				}
				break;
			case 47: // 成交量
				if (stockInfo != null)
				{
					Cell volumeCell=createSizedStringCell(String.valueOf(stockInfo.getVolume()), textSize);
					formatDivided(volumeCell,priceUnit);
					cell=volumeCell;
				}
				break;
			case 48:
				// This pair combines the cells built for codes 50 and 49 on the same row.
				cell = createPairCell(data, (byte) 50, (byte) 49, largeTextSize, textSize);
				cell.setTextColor(QuoteColors.getColorById(R.color._333333));
				break;
			case 49:
				Cell tmpcell_5 = createCodeCell(data,(byte) 109,textSize);
				tmpcell_5.setTextColor(QuoteColors.getColorById(R.color._333333));
				cell=tmpcell_5;
				break;
			case 50:
				Cell tmpcell_6 = createSizedCell(data,(byte) 119,textSize);
				tmpcell_6.setTextColor(QuoteColors.getColorById(R.color._333333));
				cell=tmpcell_6;
				break;
			case 52: // 卖出价
				Cell sellPriceCell = createSizedColorCell(data, (byte) 52, textSize, mainTextColor);
				formatDivided(sellPriceCell,priceUnit);
				cell=sellPriceCell;
				break;
			case 53: // 数量
				cell = createSizedColorCell(data, (byte) 53, textSize, mainTextColor);
				break;
			case 62: // 买入价
				Cell buyPriceCell = createSizedColorCell(data, (byte) 62, textSize, mainTextColor);
				formatDivided(buyPriceCell,priceUnit);
				cell=buyPriceCell;
				break;
			case 63: // 委托量
				cell = createSizedColorCell(data, (byte) 63, textSize, mainTextColor);
				break;
			default:
				break;
			}
			// Codes 0, 1, 36 and 37 keep their left alignment, and every other cell is
			// right-aligned. This also applies to a reused cell added again for an unhandled code.
			if(cell != null){
				//名称和代码列居左，其他列居右
					if (!(codes[i]==1 || codes[i]==0 || codes[i]==37 || codes[i]==36))
					{
						cell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					}
				cellList.add(cell);
			}
		}
		cells = cellList.toArray(new Cell[0]);
		return cells;
	}

	/**
	 * True only for market 8192 with kind 0 or 1. Column 16 uses it to show an empty cell.
	 */
	private static boolean isMarket8192Kind(CodeInfo info)
	{
		if (8192 == info.getMarket())
		{
			if (0 == info.getKind() || 1 == info.getKind())
				return true;

		}
		return false;
	}

	/**
	 * True only for market 4096 with kind 0.
	 */
	private static boolean isMarket4096Kind0(CodeInfo info) {
        if (info.getMarket() == 4096 && info.getKind() == 0)
            return true;
        return false;
    }

	/**
	 * True only for market 16384 with kind 1 or 4.
	 */
	private static boolean isMarket16384Kind(CodeInfo info)
	{
		if (16384 == info.getMarket())
		{
			if (1 == info.getKind() || 4 == info.getKind())
				return true;
		}
		return false;
	}



	/**
	 * Builds the single cell for code in the current row and turns its text back into a number.
	 * Codes 4, 10, 11 and 14 end in a "%" sign, which is cut off, so "--" becomes "-", which is
	 * why "-" is also checked. Float.MIN_VALUE is the smallest positive float, so those rows sort
	 * just above zero.
	 */
	private static float getFloatField(DdxQueryData data, byte code)
	{
		Cell[] cells = createCells(data,new byte[] { code });
		String strValue = cells[0].getText();

		switch (code) {
		case 4:
		case 10:
		case 11:
		case 14:
			strValue = strValue.substring(0, strValue.length()-1);
			break;
		case 6:
		case 7:
		case 17:
			strValue = String.valueOf(WinnerUtils.parseAmount(strValue));
			break;
		}

		if ("--".equals(strValue) || "-".equals(strValue)) {
			return Float.MIN_VALUE;
		}
		return Float.parseFloat(strValue);
	}

	/**
	 * Placeholder cell showing "--" in white at the normal size.
	 */
	private static Cell createEmptyCell() {
		return createSizedColorStringCell("--", textSize, Color.WHITE);
	}

	/**
	 * 格式化常规除法
	 * @param cell
	 * @param pricuni
     */
	private static void formatDivided(Cell cell,int pricuni){
		if (!cell.getText().equals("--"))
			cell.setText(decimalFormat.format(Float.valueOf(cell.getText()) / pricuni));
	}

	/**
	 * 格式化常规乘法
	 * @param cell
	 * @param pricuni
     */
	private static void formatMultiplied(Cell cell,int pricuni){
		cell.setText(WinnerUtils.formatPlainDecimal(decimalFormat.format(Double.valueOf(cell.getText())*pricuni),2));
	}

	/**
	 * 格式化涨跌幅百分比
	 * @param current
	 * @param base
	 */
	public static String formatPercentChange(float current,float base)
	{
		String text;
		if (WinnerUtils.isNearZero(base)||WinnerUtils.isNearZero(current))
		{
			text = "--";
		}
		else
		{
			DecimalFormat dformat = new DecimalFormat("#0.00");
			text = dformat.format(((current - base) * 100 / Math.abs(base))) + "%";
		}
		return text;
	}

	/**
	 *	计算涨跌
	 */
	private static String formatDifference(float current,float base)
	{
		String text;
		if (WinnerUtils.isNearZero(base)||WinnerUtils.isNearZero(current))
		{
			text = "--";
		}
		else
		{
			text = decimalFormat.format(current-base);
		}
		return text;
	}

	/**
	 * 构造一个表格项--纯文本的格式
	 */
	protected static Cell createTextCell(DdxQueryData data, byte fieldID) {

		return new StockGridAdapter(WinnerApplication.getInstance()).new Cell(
				data.getStringFieldValue(fieldID));
	}

	/**
	 * A missing field stays null and the text is not trimmed, while any present text is trimmed of
	 * surrounding spaces.
	 */
	protected static Cell createSizedCell(DdxQueryData data, byte fieldID,
                                          float size) {
		String text = data.getStringFieldValue(fieldID);
		if (text != null)
			text = text.trim();
		return new StockGridAdapter(WinnerApplication.getInstance()).new Cell(
				text, size);
	}

	/**
	 * 创建代码单元格
	 * @param data
	 * @param fieldID
	 * @param size
     */
	protected static Cell createCodeCell(DdxQueryData data, byte fieldID, float size)
	{
		CodeInfo info = ((CodeInfo)data.getFieldValue(fieldID));
		return new StockGridAdapter(WinnerApplication.getInstance()).new Cell(
				info.getCode(), size);
	}

	/**
	 * 根据字段值的正负显示单元格的颜色
	 */
	protected static Cell createColorByChangeCell(DdxQueryData data,
                                                  byte fieldID, float size) {
		String text = data.getStringFieldValue(fieldID);
		if (text == null)
			text = "0";
		Float dprice = Float.parseFloat(text);
		int color = QuoteColors.getColorById(com.wellebex.quotewidget.R.color.white);
		if (!WinnerUtils.isNearZero(dprice)) {
			if (dprice > 0) {
                color =redColor;
			} else {
                color = greenColor;
			}
		}
		return new StockGridAdapter(WinnerApplication.getInstance()).new Cell(
				data.getStringFieldValue(fieldID), size, color);
	}

	/**
	 * 得到某个字段的文本
	 */
	protected static Cell createColorCell(DdxQueryData data, byte fieldID,
                                          int color) {

		return new StockGridAdapter(WinnerApplication.getInstance()).new Cell(
				data.getStringFieldValue(fieldID), color);
	}

	/**
	 * Builds a trimmed, sized field cell, then overrides its text color.
	 */
	protected static Cell createSizedColorCell(DdxQueryData data, byte fieldID,
                                               float size, int color) {
		Cell cell = createSizedCell(data, fieldID, size);
		cell.setTextColor(color);
		return cell;
	}

	/**
	 * 得到文本
	 */
	protected static Cell createStringCell(String text) {

		return new StockGridAdapter(WinnerApplication.getInstance()).new Cell(
				text);
	}

	/**
	 * 得到文本
	 */
	protected static Cell createSizedStringCell(String text, float textSize) {

		return new StockGridAdapter(WinnerApplication.getInstance()).new Cell(
				text, textSize);
	}

	protected static Cell createColorStringCell(String text, int color) {

		return new StockGridAdapter(WinnerApplication.getInstance()).new Cell(
				text, color);
	}

	/**
	 * Builds a sized text cell, then sets its color. Most columns in createCells go through this
	 * helper.
	 */
	private static Cell createSizedColorStringCell(String text,
                                                   float textSize, int color) {
		Cell cell = createSizedStringCell(text, textSize);
		cell.setTextColor(color);
		return cell;
	}

	/**
	 * 构建排序列下标数组
	 *
	 * @param data
	 *            数据
	 * @param sortedOf
	 *            排序字段
	 * @param sortType
	 *            排序顺序
	 */
	public static int[] sortedIndices(DdxQueryData data, byte sortedOf, boolean sortType) {
		int toPosition[] = null;
		if (sortedOf != 0 && sortedOf != 1) {
			ArrayList<IndexedValueComparator> adapterList = new ArrayList<IndexedValueComparator>();
			// An outer instance is needed because the comparator is a non-static inner class. This
			// first object only matters when there are no rows; otherwise the last row's object
			// becomes the comparator.
			IndexedValueComparator comp = new QuoteCellBuilder().new IndexedValueComparator();
			for (int i = 0; i < data.getCount(); i++) {
				data.setIndex(i);
				comp = new QuoteCellBuilder().new IndexedValueComparator(i,
						getFloatField(data, sortedOf));
				adapterList.add(comp);
			}
			comp.setAscending(sortType);
			Collections.sort(adapterList, comp);
			toPosition = new int[adapterList.size()];
			for (int i = 0; i < toPosition.length; i++) {
				toPosition[i] = adapterList.get(i).index;
			}
		}
		return toPosition;
	}

	/**
	 * 利用快照填充列表数据
	 *
	 * @param data
	 */
	public static void fillFields(DdxQueryData data, RealtimeMessage snapshot,
                                  byte[] fieldIds) {
		CodeInfo info = snapshot.getCodeInfo();
		priceUnit = (int) WinnerUtils.getPriceUnit(info);
		for (byte fieldId : fieldIds) {
			byte dataId = fieldId;
			String value = null;
			switch (fieldId) {
			case 2:
				dataId = 49;
				value = String.valueOf(snapshot.getWeightedSellPrice() * priceUnit);
				break;
			case 6:
				dataId = 50;
				value = String.valueOf(snapshot.getTotalVolume());
				break;
			case 7:
				dataId = 51;
				value = String.valueOf(snapshot.getChangeRatio());
				break;
			case 8:
			case 22:
				dataId = 47;
				value = String.valueOf(snapshot.getChangeAmount() * priceUnit);
				break;
			case 9:
			case 23:
				dataId = 48;
				value = String.valueOf(snapshot.getChangeRate() * priceUnit);
				break;
			case 14:
				// The unit size is scaled by 100 for kind 0 outside market 8192. Code 14 writes
				// all its fields directly and then clears value, so the shared write below is
				// skipped.
				if ((info.getKind() == 0)
						&& (info.getMarket() != 8192))
					value = String.valueOf(snapshot.getUnitSize() * 100);
				else
					value = String.valueOf(snapshot.getUnitSize());
				data.setFieldValue((byte) 72, value);

				data.setFieldValue((byte) 53, String.valueOf(snapshot.getBidVolume()));
				data.setFieldValue((byte) 55, String.valueOf(snapshot.getBuyVolume1()));
				data.setFieldValue((byte) 57, String.valueOf(snapshot.getBuyVolume2()));
				data.setFieldValue((byte) 59, String.valueOf(snapshot.getBuyVolume3()));
				data.setFieldValue((byte) 61, String.valueOf(snapshot.getBuyVolume4()));
				data.setFieldValue((byte) 63, String.valueOf(snapshot.getAskVolume()));
				data.setFieldValue((byte) 65, String.valueOf(snapshot.getSellVolume1()));
				data.setFieldValue((byte) 67, String.valueOf(snapshot.getSellVolume2()));
				data.setFieldValue((byte) 69, String.valueOf(snapshot.getSellVolume3()));
				dataId = 71;
				data.setFieldValue(dataId, String.valueOf(snapshot.getSellVolume4()));
				value = null;
				break;
			case 18:
				dataId = 99;
				value = String.valueOf(snapshot.getTradeAmount());
				break;
			case 19:
				dataId = 98;
				value = String.valueOf(snapshot.getTradeNum());
				break;
			case 20:
				dataId = 78;
				value = String.valueOf(snapshot.getAvgPrice() * priceUnit);
				break;
			}

			if (value != null) {
				data.setFieldValue(dataId, value);
			}
		}
	}

	/**
	 * Always returns two cells. The first is "--" and the second is the code of items at pp, or
	 * "--" when pp is past the end. pp must not be negative.
	 */
	public static Cell[] createCodePairCells(ArrayList<CodeInfo> items,
                                             int pp) {
		ArrayList<Cell> cellList = new ArrayList<Cell>();
		cellList.add(createSizedStringCell("--", textSize));
		if (pp < items.size()) {
			CodeInfo item = items.get(pp);
			cellList.add(createSizedStringCell(item.getCode(), textSize));
		} else {
			cellList.add(createSizedStringCell("--", textSize));
		}
		return cellList.toArray(new Cell[0]);
	}

	/**
	 * Returns count cells of "--", or an empty array when count is zero or negative.
	 */
	public static Cell[] createDashCells(int count) {
		ArrayList<Cell> cellList = new ArrayList<Cell>();
		for (int i = 0; i < count; ++i) {
			cellList.add(createSizedStringCell("--", textSize));
		}
		return cellList.toArray(new Cell[0]);
	}

	/**
	 * 构造一个组合cell
	 */
	private static Cell createPairCell(DdxQueryData data, byte strGet1,
                                       byte strGet2, float size1, float size2) {
		Cell cell = new StockGridAdapter(WinnerApplication.getInstance()).new Cell();
		Cell[] ch = createCells(data,new byte[] { strGet1, strGet2 });
		ch[0].setTextSize(size1);
		ch[1].setTextSize(size2);
		ch[0].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		ch[1].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		cell.setChildren(ch);
		return cell;
	}

	/**
	 * Serves both as the sorted element, holding a row index and its value, and as the comparator.
	 * compare casts both arguments to this type.
	 */
	public class IndexedValueComparator implements Comparator
	{
		int index;
		float value;

		@Override
		public int compare(Object o1, Object o2)
		{
			IndexedValueComparator v1 = (IndexedValueComparator) o1;
			IndexedValueComparator v2 = (IndexedValueComparator) o2;
			return compareValues(v1, v2);
		}
		public int compareValues(IndexedValueComparator v1, IndexedValueComparator v2)
		{
			// With ascending true, a larger v1 returns -1 and is placed first. With it false,
			// smaller values come first.
			int delta = ascending ? -1 : 1;
			return v1.value > v2.value ? delta : (v1.value < v2.value ? -delta : 0);
		}
		public void setAscending(boolean ascending)
		{
			this.ascending = ascending;
		}
		public IndexedValueComparator() {
		}
		public IndexedValueComparator(int index, float value) {
			super();
			this.index = index;
			this.value = value;
		}

		/**
		 * Defaults to false, so a comparator that never had setAscending called sorts smaller
		 * values first.
		 */
		private boolean ascending;
	}


	/**
	 * These values match the column codes createCells accepts in codes, with -1 for a blank
	 * column. Codes that have no case there, such as 25 to 28 and 43 to 45, reuse the previous
	 * cell.
	 */
	public static final byte CODE_0  = 0;
	public static final byte CODE_1  = 1;
	public static final byte CODE_2  = 2;
	public static final byte CODE_3  = 3;
	public static final byte CODE_4  = 4;
	public static final byte CODE_5  = 5;
	public static final byte CODE_6  = 6;
	public static final byte CODE_7  = 7;
	public static final byte CODE_8  = 8;
	public static final byte CODE_9  = 9;
	public static final byte CODE_10 = 10;
	public static final byte CODE_11 = 11;
	public static final byte CODE_12 = 12;
	public static final byte CODE_13 = 13;
	public static final byte CODE_14 = 14;
	public static final byte CODE_15 = 15;
	public static final byte CODE_16 = 16;
	public static final byte CODE_17 = 17;
	public static final byte CODE_18 = 18;
	public static final byte CODE_19 = 19;
	public static final byte CODE_20 = 20;
	public static final byte CODE_21 = 21;
	public static final byte CODE_22 = 22;
	public static final byte CODE_23 = 23;
	public static final byte CODE_24 = 24;
	public static final byte CODE_25 = 25;
	public static final byte CODE_26 = 26;
	public static final byte CODE_27 = 27;
	public static final byte CODE_28 = 28;
	public static final byte CODE_29 = 29;
	public static final byte CODE_30 = 30;
	public static final byte CODE_31 = 31;
	public static final byte CODE_32 = 32;
	public static final byte CODE_33 = 33;
	public static final byte CODE_34 = 34;
	public static final byte CODE_35 = 35;
	public static final byte CODE_36 = 36;
	public static final byte CODE_37 = 37;
	public static final byte CODE_38 = 38;
	public static final byte CODE_39 = 39;
	public static final byte CODE_40 = 40;
	public static final byte CODE_41 = 41;
	public static final byte CODE_42 = 42;
	public static final byte CODE_43 = 43;
	public static final byte CODE_44 = 44;
	public static final byte CODE_45 = 45;
	public static final byte CODE_46 = 46;
	public static final byte CODE_47 = 47;
	public static final byte CODE_48 = 48;
	public static final byte CODE_49 = 49;
	public static final byte CODE_50 = 50;
	public static final byte CODE_MINUS_1 = -1;
	public static final byte CODE_52 = 52;
	public static final byte CODE_53 = 53;
	public static final byte CODE_62 = 62;
	public static final byte CODE_63 = 63;

	public static int maxDecimals = 4;
	public static int maxCount = 16;
}

/*
 * Turns timestamp strings into year and quarter numbers and labels, and rewrites the separators of
 * date strings. Each year or quarter method parses the text again through
 * WinnerUtils.formatTimestamp and parseCalendar, so getYearQuarter parses the same text twice. The
 * static block sets the JVM-wide default time zone to GMT+8 when the class loads, and this affects
 * every later default-zone Calendar in the process.
 */
package com.wellebex.winner.quote.stockdetail;

import com.wellebex.winner.tools.WinnerUtils;

import java.util.Calendar;
import java.util.TimeZone;

public final class StockDateUtil
{
	private static final String[] ChineseQuarter = new String[]
	{ "一", "二", "三", "四" };
	private static final String[] QuarterText = new String[]
	{ "Q1", "Q2", "Q3", "Q4" };

	/**
	 * 北京时区
	 */
	static
	{
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
	}

	public static int getQuarter(String text)
	{
		Calendar calendar = WinnerUtils.parseCalendar(WinnerUtils.formatTimestamp(text, "yyyy-MM-dd HH:mm:ss"));
		// Calendar.MONTH is zero-based, so dividing by 3 gives 0 to 3. For example, month 7
		// (August) gives 2, the third quarter. The result is used directly as an index into both
		// label arrays.
		return calendar.get(Calendar.MONTH) / 3;
	}

	public static String getChineseQuarter(String text)
	{
		int quarter = getQuarter(text);
		return "第" + ChineseQuarter[quarter] + "季度";
	}

	public static String getQuarterLabel(String text)
	{
		int quarter = getQuarter(text);
		return QuarterText[quarter];
	}
	
	public static String getYearQuarter(String text){
		// The year text is followed directly by the label with no separator, for example a year
		// followed by "Q3".
		return getYearText(text).concat(getQuarterLabel(text));
	}

	public static int getYear(String text)
	{
		Calendar calendar = WinnerUtils.parseCalendar(WinnerUtils.formatTimestamp(text, "yyyy-MM-dd HH:mm:ss"));
		return calendar.get(Calendar.YEAR);
	}
	
	public static String getYearText(String text){
		return String.valueOf(getYear(text));
	}

	/**
	 * 转换日期字符串的分隔符
	 * 
	 * @param text
	 *            日期
	 * @param separator
	 *            分隔符
	 * @return String
	 */
	public static String replaceDateSeparator(String text, String separator)
	{
		// Every "-" left after WinnerUtils.formatDateString is replaced with the given separator.
		return WinnerUtils.formatDateString(text).replace("-", separator);
	}

}

/*
 * Turns a network event, or the dataset of a table packet, into a multi-line text report with CRLF
 * line ends. It writes the report to the Android debug log with an empty tag and returns the same
 * text. Both reports are stamped with the current local time. The dataset report walks every row
 * through the dataset cursor and rewinds that cursor before returning.
 */
package com.wellebex.armo.sdk.utils;

import android.util.Log;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 委托工具类
 * 
 */
public class Tool {

	/**
	 * 打印委托结果信息
	 * 
	 * @param event
	 *            网络事件结果
	 * @return 打印出的字符串
	 */
	public static String resEventToString(String pre,INetworkEvent event) {
		// A null event gives an empty string and nothing is logged.
		if (event == null)
			return "";

		StringBuffer szInfo = new StringBuffer();
		szInfo.append(pre+": *******"+ event.getSubSystemNo()
				+ "-" + event.getFunctionId() + "******\r\n");
		szInfo.append( (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).
				format(Calendar.getInstance().getTime()) + "\r\n");
		szInfo.append( "error:" + event.getErrorNo() + "\r\n");
		szInfo.append( "errorinfo:" + event.getErrorInfo() + "\r\n");
		szInfo.append( "return code:" + event.getReturnCode() + "\r\n");
		szInfo.append( "event id:" + event.getEventId() + "\r\n");

		Log.d("", szInfo.toString());
		DtkLog.getInstance();

		return szInfo.toString();
	}

	/**
	 * 打印数据集结果
	 * 
	 * @param resEvent
	 *            数据包
	 * @return 打印出的字符串
	 */
	public static String tablePacketToString(String pre,TablePacket resEvent,boolean detail) {
		String szInfo;
		// A missing packet or dataset yields an empty string with no log output.
		if (resEvent == null || resEvent.getDataset()==null)
			return "";

		final IDataset dataset = resEvent.getDataset();
		StringBuffer stringBuffer = new StringBuffer();
		// detail=true adds a header, a timestamp and a separator; detail=false adds the row count
		// and a closing separator instead.
		if (true == detail) {
			stringBuffer.append(pre+":  *******"+resEvent.getSubSystemNo()+"-"+resEvent.getFunctionId()+"******\r\n");
			stringBuffer.append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).
							format(Calendar.getInstance().getTime()) + "\r\n");

			stringBuffer.append("------------------------\r\n");
		}

		if (detail == false) {
			stringBuffer.append("数据条数:" + resEvent.getRowCount() + "\r\n");
		}

		ArrayList<String> fieldname = new ArrayList<String>();
		ArrayList<String> fieldvalue = new ArrayList<String>();
		int i = 1;
		// Dataset columns are 1-based, so names are collected for 1..getColumnCount().
		for (i = 1; i < dataset.getColumnCount() + 1; i++) {
			fieldname.add(dataset.getColumnName(i));
		}
		// Rewinds before walking so every row is printed even if the caller left the cursor
		// part-way through.
		dataset.beforeFirst();
		while (dataset.hasNext()) {
			dataset.next();
			fieldvalue.clear();
			for (i = 1; i < dataset.getColumnCount() + 1; i++) {
				fieldvalue.add(dataset.getString(i));
			}
			// With CommonDataset, next() after beforeFirst() leaves getIndex() at 0, so the first
			// row prints as 第1行.
			stringBuffer.append("*****第" + (dataset.getIndex() + 1)
					+ "行******\r\n");

			if (fieldname.size() > 0 && fieldvalue.size() > 0) {
				for (int j = 0; j < dataset.getColumnCount(); j++) {
					stringBuffer.append(fieldname.get(j) + " = "
							+ fieldvalue.get(j) + "\r\n");
				}
			}
		}

		// Rewinds again so a later hasNext()/next() loop by the caller starts from the first row.
		dataset.beforeFirst();

		if (detail == false) {
			stringBuffer.append("------------------------\r\n");
		}

		szInfo = stringBuffer.toString();

		Log.d("", szInfo);
		DtkLog.getInstance();

		return szInfo;
	}

}

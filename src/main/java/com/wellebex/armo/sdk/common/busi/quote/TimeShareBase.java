/*
 * Base for intraday charts; it maps a chart point index to a clock time using the inherited
 * sessionMinutes array of start/end minute pairs. toMinuteOffset walks the sessions, keeping a
 * running count of points used by earlier sessions. formatTime and formatCurrentTime format the
 * result, with index selecting the current point. The abstract methods are the price, volume and
 * average queries that concrete time-share classes supply.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.util.ValueUtil;

public abstract class TimeShareBase extends QuoteSnapshot {

	public TimeShareBase(int clzType, int reqType, int respType) {
		super(clzType, reqType, respType);
	}

	public TimeShareBase(byte[] buff) {
		super(buff);
	}

	/** 格式化当前分时报价时间信息 */
	public String formatCurrentTime() {
		return formatTime(index);
	}
	
	/**
	 * 格式化分时位置所对应的时间分钟数
	 */
	public String formatTime(int idx) {
		int ofs = toMinuteOffset(idx);
		// A result of 0 means no session matched or sessionMinutes is null; a real minute of 0 is
		// rendered the same way.
		if (ofs == 0) {
			return "00:00";
		}
		
		return ValueUtil.formatMinutes(ofs);
	}
	
	/** 将分时位置换算成时间分钟数偏移量 */
	public int toMinuteOffset(int idx) {
		if (sessionMinutes != null) {
			int ofs = 0;
			int rng = sessionMinutes.length / 2;
			// Example with sessions [570, 690, 780, 900]: index 120 falls in the first session and
			// gives 690. Index 121 makes ofs 120 in the second session and gives 121 - 120 + 780 =
			// 781. An odd trailing element is ignored.
			for (int i = 0; i < rng; i ++) {
				short bg = sessionMinutes[i * 2]; // 此段交易时间段的开始时间
				short ed = sessionMinutes[i * 2 + 1]; // 此段交易时间段的结束时间
				
				// 若分时位置在此段交易时间段的范围内，则将其换算成对应的时间分钟数
				if ((ofs <= idx) && (idx <= ((ed - bg) + ofs))) {
					return idx - ofs + bg;
				}

				// 每一段的时间分钟数需要排除前面的交易时间段内的时间分钟数
				ofs += ed - bg;
			}
		}
		
		return 0;
	}
	
	/** 根据小时数和分钟数，以当前分时位置的时间为基准返回时间字符串 */
	public String formatMinuteOffset(int hour, int minute) {
		if (sessionMinutes != null) {
			// The shift is 480 minus the given time in minutes: 8 and 0 leave the current point's
			// time unchanged, while 9 and 30 move it back 90 minutes.
			int ofs = 480 - (hour * 60 + minute);
			return ValueUtil.formatMinutes(ofs + toMinuteOffset(this.index));
		}
		else {
			return "00:00";
		}
	}
	
	/** 返回当期分时的最高价 */
	public abstract float getHighest();
	/** 格式化当期分时的最高价 */
	public abstract String formatHighest();
	
	/** 返回当期分时的最低价 */
	public abstract float getLowest();
	/** 格式化当期分时的最低价 */
	public abstract String formatLowest();
	
	/** 返回当期分时的均价 */
	public abstract float getAvgPriceAt();
	/** 格式化当期分时的均价 */
	public abstract String formatAvgPriceAt();
	
	/** 返回当期分时的均量 */
	public abstract long getAvgVolume();
	/** 格式化当期分时的均量 */
	public abstract String formatAvgVolume();
	
	/** 将分时明细追加到现有明细列表中 */
	public abstract void appendRecord(RealtimeMessage quote);
	
	/** 返回指定范围内的最大成交量 */
	public abstract float getRangeMax(int from, int to);
	
	/** 返回当前位置的价格数据 */
	public abstract float getPrice();
	
	/** 格式化当前位置的成交价格数据 */
	public abstract String formatPrice();
	
	/** 返回当前位置的成交量数据 */
	public abstract long getVolumeAt();
	
	/** 格式化当前位置的成交量数据 */
	public abstract String formatVolumeAt();
	
	/** 返回最大成交量数 */
	public abstract float getMaxVolume();

	public abstract float getMinVolume();
}

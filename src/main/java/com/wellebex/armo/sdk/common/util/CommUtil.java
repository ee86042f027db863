package com.wellebex.armo.sdk.common.util;

import java.util.List;
import java.util.Locale;

/**
 * 公用类
 * 
 */
public class CommUtil {
	/**
	  * Description: 得到数据集中的最小数据的值
	 * 
	 * @param dl 源数据集
	 * @param beginIndex 起始下标
	 * @param endIndex   结束下标
	 * @param defaultValue 默认值
	 * 
	 * @return int 最小值	 
	 */
	public static int getBottomValueForInt(List<Integer> dl, int beginIndex, int endIndex , int defaultValue) {
		// A null or empty list returns defaultValue.
		int temp = defaultValue;
		if (null != dl && dl.size() > 0) {
			int i_begin = (beginIndex >= 0) ? beginIndex : 0;
			// An endIndex past the end is clamped to the last element. Example: dl=[5,3,8], begin
			// 0, end 10 gives end 2 and result 3.
			int i_end = (endIndex > dl.size() - 1) ? (dl.size() - 1) : endIndex;
			// When begin is past end the loop below does not run, and the value at i_end is
			// returned.
			temp = (i_begin > i_end)? i_end:i_begin;
			temp = (int)dl.get(temp);
			for (int i = i_begin; i <= i_end; i++) {
				if (temp >(int)dl.get(i)) {
					temp = (int)dl.get(i);
				}
			}
			
		}
		return temp;
	}
	public static int getQuoteSubSysNoByCodeType(short codeType){
		// Returns 109 whatever codeType is passed.
		return 109;
	}
	/**
	  * Description: 得到数据集中的最大数据的值
	 * 
	 * @param dl 源数据集
	 * @param beginIndex 起始下标
	 * @param endIndex   结束下标
	 * @param defaultValue 默认值
	 * 
	 * @return int 最大值	 
	 */
	public static int getTopValueForInt(List<Integer> dl, int beginIndex, int endIndex , int defaultValue) {
		int temp = defaultValue;
		if (null != dl && dl.size() > 0) {
			int i_begin = (beginIndex >= 0) ? beginIndex : 0;
			// Same clamping as getBottomValueForInt. dl=[5,3,8], begin 0, end 10 gives 8.
			int i_end = (endIndex > dl.size() - 1) ? (dl.size() - 1) : endIndex;
			temp = (i_begin > i_end)? i_end:i_begin;
			temp = (int)dl.get(temp);
			for (int i = i_begin; i <= i_end; i++) {
				if (temp <(int)dl.get(i)) {
					temp = (int)dl.get(i);
				}
			}
		}
		return temp;
	}

	
	/**
	 * Description: 停牌判断
	 * @param price 最新价
	 * @param sellPrice 卖价
	 * @param buyPrice 买价
	 * @param avgPrice 均价
	 * 
	 * @return boolean 是否停牌	 
	 */
	
	public static boolean isSuspension(float price, float sellPrice, float buyPrice,float avgPrice){
		boolean is = false;
		is = (price == 0 & sellPrice == 0 & buyPrice == 0 & avgPrice == 0)? true : false;
		// True only when all four prices are exactly 0.
		return is;
	}
	/**
	 * Description: string 转成 int
	 * @param str 源字符串
	 * @param defaultValue 默认值
	 * 
	 * @return int 转换结果	 
	 */
    public static int stringToInt(String str,int defaultValue) {
        //如果为空或空串，返回默认值
        if (str == null || str.trim().length() == 0){
            return defaultValue;
        }
        // Lower-casing means "0X1A" is also read as hex, giving 26. Input that is not a number, or
        // that overflows int, returns defaultValue.
        str = str.trim().toLowerCase(Locale.US);
        //如果目前为空串或只有'0x'，返回默认值
        if (str.length() == 0 || str.equals("0x")){
            return defaultValue;
        }
        try {
            if (str.startsWith("0x")) {
                return Integer.parseInt(str.substring(2), 16);
            }
            return Integer.parseInt(str);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }
    
    /**
     * Description: time to string;
     * @param mins 分钟数
     * 
     * @return String 时间格式显示	 
     */
    public static String timeToStr(int mins) { // 将分钟转换为时间格式
        java.lang.StringBuffer sb = new java.lang.StringBuffer();
        // Wraps to one day and shifts negatives into range. 570 gives "9:30" and -30 gives
        // "23:30". Hours are not zero-padded.
        int time = mins % 1440;
        if (time < 0) {
            time += 1440;
        }
        int b = time / 60;
        sb.append(b);
        sb.append(":");
        int s = time % 60;
        if (s < 10) {
            sb.append("0");
        }
        sb.append(time % 60);
        return sb.toString();
    }
    
    /**
     * Description: 时间格式转化
     * @param nmarketStartTime 开始时间
     * @param hour 小时
     * @param min 分钟
     * 
     * @return String 时间格式显示	 
     */
    public static String timeToStr(int nmarketStartTime, int hour, int min) {
        // Example: nmarketStartTime 90, hour 0, min 0 gives 570, shown as "9:30".
        return CommUtil.timeToStr(nmarketStartTime + 480 - (hour * 60 + min));// 加 8个小时(480分钟)
    }

}

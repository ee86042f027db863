/*
 * Static helpers for a trading and quote client, grouped into number, date and time formatting;
 * market-code classification of integer code types through CodeTypeBits masks and bytes; toasts
 * and dialogs; AES string encryption; SSL setup; and bitmap and file utilities. Many formatters
 * feed each other: formatPlainDecimal hands off to formatWithUnit, which calls
 * divideStringAndFormat, and formatLargeValue pads or truncates through formatDecimalPlaces.
 * Shared static state is set in the static block from WinnerApplication's resources, so the
 * application instance must exist before this class is first touched. The main-looper handler, the
 * tracked warning dialog with its context, and the lazily built toast objects are process-wide and
 * reused across calls.
 */
package com.wellebex.winner.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.busi.trade.BusinessPacket;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.keys.TradeConstants;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.CustomToast;
import com.wellebex.winner.views.ErrorToast;
import com.wellebex.winner.views.ViewEffectBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressLint("NewApi")
public class WinnerUtils {
    /**
     * Single scratch TypedValue reused by getIntResource. Resources.getValue overwrites it, so
     * readers must lock on it.
     */
    private static TypedValue typedValue;

    /**
     * Shared "0.00" formatter handed out by getTwoDecimalFormat and used by formatChangePercent.
     * DecimalFormat rounds half-even, so 0.125 prints "0.12".
     */
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    /** 浮点数的精度 */
    static final float EPSILON = 0.00001f;

    /**
     * Bound to the main looper so toast and dialog work requested from worker threads runs on the
     * UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Context the current warning dialog was built with. A new warning for the same context is
     * dropped while that dialog still shows.
     */
    static Context dialogContext = null;


    /**
     * The one warning dialog this class tracks. It is cleared by the OK handlers so that the next
     * call builds a fresh one.
     */
    static CustomAlertDialog warningDialog;

    /**
     * Application-level Resources, so dimension and density helpers use the application's display
     * metrics rather than any one activity's.
     */
    static Resources resources = null;

    /** 错误弹窗 */
    private static ErrorToast notifyPopup;

    /** 文字弹窗 */
    private static ViewEffectBuilder toastView;

    static {
        // Runs on first use of the class, so WinnerApplication.getInstance() must already return
        // the live application, or class loading fails.
        resources = WinnerApplication.getInstance().getResources();
        typedValue = new TypedValue();
    }
    
    /**
     * interface KeyExtractor 分组接口 实现这个接口的extractKey方法, 即可获取到分组值
     * @param <T> 分组的键的值类型
     */
    public interface KeyExtractor<T> {
        
        /**
     * extractKey 指定键的值的获取方法
     * @param obj 实体对象
     * @return 返回键值
     */
        T extractKey(Object obj);
    }

    /**
     * Returns the dimension already scaled to pixels for the application's display.
     */
    public static float getDimension(int resourceId) {
        return resources.getDimension(resourceId);
    }

    /**
     * Resolves the resource, following references because the last argument is true. It reads the
     * packed complex value in data as a float, ignoring its unit, and truncates it to int.
     */
    public static int getIntResource(Context context, int resourceId) {
        int result;
        // Lock held across fill and read so two threads cannot interleave writes into the shared
        // TypedValue.
        synchronized (typedValue) {
            TypedValue typedvalue = typedValue;
            context.getResources().getValue(resourceId, typedvalue, true);
            result = (int) TypedValue.complexToFloat(typedvalue.data);
        }
        return result;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive input. For example, 15px at
     * density 2.0 gives 7.5 + 0.5 = 8.
     */
    public static int pxToDp(float f) {
        return (int) (f / resources.getDisplayMetrics().density + 0.5F);
    }

    /**
     * Same rounding the other way. For example, 10dp at density 1.5 gives 15 + 0.5 = 15.5, which
     * truncates to 15.
     */
    public static int dpToPx(float f) {
        return (int) (f * resources.getDisplayMetrics().density + 0.5F);
    }

    public static float getDensity() {
        return resources.getDisplayMetrics().density;
    }

    /**
     * When specialPrice is positive it acts as a multiplier on value. Zero prints "--". Above
     * 100,000,000 the result shows in 亿 with two truncated decimals, above 1,000,000 it shows as
     * whole 万, and otherwise the plain number prints. Negative values always take the plain
     * branch.
     */
    public static String formatAmount(long value, long specialPrice) {
        if (specialPrice > 0) {
            value = specialPrice * value;
        }
        if (value == 0) {
            return "--";
        } else {
            String result = value + "";
            // Strictly greater, so exactly 100,000,000 falls through to the 万 branch and prints
            // "10000万".
            if (value > 100000000) {
                String temp = (value / 100000000) + ".";
                // The hundredths come from value / 1,000,000 % 100. For example, 105,000,000 gives
                // 5, which is padded to "05", so the result is "1.05亿". For 123,456,789 the
                // hundredths are 23, giving "1.23亿".
                if (value / 1000000 % 100 < 10) {
                    temp = temp + "0";
                }
                temp += (value / 1000000 % 100) + "亿";
                return temp;
            } else if (value > 1000000) {
                // Integer division truncates: 2,567,890 becomes "256万".
                return (value / 10000) + "万";
            } else {
                return value + "";
            }
        }
    }

    /**
     * parseHexOrDecimal: 将十六进制或十进制的字符串转换成int类型数值
     * 
     * @param value
     * @param defValue
     * @return
     */
    public static int parseHexOrDecimal(String value, int defValue) {
        // Null, blank, bare "0x" and unparsable text all return defValue, as does text outside int
        // range such as "0xffffffff". Hex needs the "0x" prefix, which is matched
        // case-insensitively after trimming. For example, "0x1100" gives 4352 and " 42 " gives 42.
        int defVal = defValue;
        if ((value == null) || (value.trim().length() == 0)) {
            return defVal;
        }
        value = value.trim().toLowerCase();
        if ((value.length() == 0) || (value.equals("0x"))) {
            return defVal;
        }
        try {
            // The prefix is stripped before parsing in base 16, so "0X1a" (lowercased to "0x1a")
            // gives 26.
            if (value.startsWith("0x")) {
                return Integer.parseInt(value.substring(2), 16);
            } else {
                return Integer.parseInt(value);
            }
        } catch (Exception e) {
        }
        return defVal;
    }

    /**
     * Expects a non-empty numeric string with an optional unit suffix. Empty input throws from
     * substring, and a non-number throws NumberFormatException. A trailing "-" means no value and
     * gives 0. For example, "1.5万" gives 1.5 × 10000 = 15000, and "2千亿" gives 2 × 100,000,000,000.
     * The result is a float, so large products lose low digits.
     */
    public static float parseAmount(String src) {
        if (src.endsWith("-")) {
            return 0;
        }
        String tag;
        float result;
        float multiplier = 1;
        // tag为单位标志， multiplier为单位整数表示
        tag = src.substring(src.length() - 1);
        // Only one unit character is checked here, so any other suffix must leave the whole string
        // parseable by Float.valueOf.
        if (tag.equals("万")) {
            multiplier = 10000;
            result = Float.valueOf(src.substring(0, src.length() - 1));
        } else if (tag.equals("亿")) {
            multiplier = 100000000;
            // Re-reads the last two characters so the two-character unit "千亿" wins over plain "亿".
            // In that case two characters are cut from the number.
            tag = src.substring(src.length() - 1 - 1);
            if (tag.equals("千亿")) {
                multiplier = 100000000000L;
                result = Float.valueOf(src.substring(0, src.length() - 1 - 1));
            } else {
                result = Float.valueOf(src.substring(0, src.length() - 1));
            }
        } else {
            result = Float.valueOf(src);
        }

        result = result * multiplier;
        return result;
    }

    /**
     * Parses the text as a double, divides, and rounds half-up to digit places with String.format.
     * For example, ("123456", 2, 10000) gives "12.35". The default locale picks the decimal
     * separator.
     */
    public static String divideStringAndFormat(String num, int digit, long divisor) {
        double value = Double.parseDouble(num);
        value = value / divisor;
        return String.format("%." + digit + "f", value);
    }
    
    /**
     * Same as divideStringAndFormat but takes a double directly. The divisor is widened to double,
     * so no integer division happens.
     */
    public static String divideAndFormat(double num, int digit, long divisor) {
        return String.format("%." + digit + "f", num/(double)divisor);
    }

    /**
     * 格式化数字，使用格式："0.00亿"或"0.00万"
     * 
     * @param value
     *            数字字符串，可为科学计数法
     * @param level
     *            保留的小数点位数(0.00)：level为2
     * @return 格式化后带单位的字符串
     */
    public static String formatPlainDecimal(String value, int level) {
        // Scientific notation is expanded through BigDecimal to eight decimals first, because
        // formatWithUnit picks the unit by counting the characters before the dot. For example,
        // "1.2E8" becomes "120000000.00000000", which has 9 integer digits, and with level 2 this
        // ends as "1.20亿".
        StringBuffer buffer = new StringBuffer();
        if (value.contains("E") || value.contains("e")) {
            DecimalFormat convert = new DecimalFormat("0.00000000");
            value = convert.format(new BigDecimal(value));
            buffer.append(value);
        } else {
            buffer.append(value);
        }
        return formatWithUnit(buffer.toString(), level, true);
    }
    
    /**
     * 格式化数字，使用格式："0.00亿"或"0.00万"
     * @param valuestr 要格式化的数字字符串
     * @param level 保留的小数点位数(0.00)：level为2
     * @param includeUnit 格式化后的结果是否包含单位
     * @return 格式化后的字符串
     */
    public static String formatWithUnit(String valuestr, int level, boolean includeUnit) {
        // The unit comes from the count of characters before the dot, or the whole length when
        // there is none. Under 5 means no unit and zero decimals, 5 to 8 means 万, 9 to 11 means 亿,
        // and 12 or more means 千亿. A minus sign counts as a character, so "-1234" already takes 万.
        // For example, ("123456.7", 2, true) gives "12.35万".
        long max = 0;
        String unit = "";

        // A value ending in "-" is a placeholder and is returned untouched.
        if (!valuestr.endsWith("-")) {
            int end = valuestr.indexOf(".");
            int values = end < 0 ? valuestr.length() : end;

            // Divisor 1 with zero decimals rounds away the fraction. For example, "1234.56"
            // becomes "1235", whatever level is passed.
            if (values < 5) {          //  小于1万
                max = 1L;
                valuestr = divideStringAndFormat(valuestr, 0, max);
            } else if (values < 9) {   //  小于1亿
                max = 10000L;
                valuestr = divideStringAndFormat(valuestr, level, max);
                unit = "万";
            } else if (values < 12) {  //  小于1000亿
                max = 100000000L;
                valuestr = divideStringAndFormat(valuestr, level, max);
                unit = "亿";
            } else {                   //  大于等于1000亿
                max = 100000000000L;
                valuestr = divideStringAndFormat(valuestr, level, max);
                unit = "千亿";
            }
            if (includeUnit) {
                valuestr = valuestr + unit;
            }
        }
        return valuestr;
    }

    /**
     * 将Calendar转成"yyyyMMdd"形式的日期字符串
     * 
     * @param calendar
     * @return
     */
    public static String formatDate(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1 below. Month index 2 with day 5 produces the
        // year followed by "0305".
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String value = String.valueOf(year);
        month += 1;
        if (month < 10) {
            value = value + "0";
        }
        value = value + month;

        if (day < 10) {
            value = value + "0";
        }
        value += day;

        return value;
    }

    /**
     * 将Calendar转成"HHmmss"形式的时间字符串
     * 
     * @param calendar
     * @return
     */
    public static String formatTime(Calendar calendar) {
        // Uses the 24-hour field and pads each part to two digits. For example, 9:05:07 gives
        // "090507".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String value;
        if (hour < 10) {
            value = "0" + hour;
        } else {
            value = String.valueOf(hour);
        }

        if (minute < 10) {
            value = value + "0";
        }
        value = value + String.valueOf(minute);

        if (second < 10) {
            value = value + "0";
        }
        value = value + String.valueOf(second);

        return value;
    }

    /**
     * Six characters are read as HHmmss. Five characters are read as a single-digit hour, so
     * "93000" gives "9:30:00". Any other length returns null.
     */
    public static String insertTimeColons(String value) {
        String result = null;
        if (value.length() == 6) {
            result = value.substring(0, 2) + ":" + value.substring(2, 4) + ":"
                    + value.substring(4);
        } else if (value.length() == 5) {
            result = value.substring(0, 1) + ":" + value.substring(1, 3) + ":"
                    + value.substring(3);
        }
        return result;
    }

    /**
     * Null or empty input gives "". Longer input keeps only its last six characters, shorter input
     * is left-padded with zeros, and the result is reparsed as HHmmss and printed as HH:mm:ss. For
     * example, "93000" becomes "093000" and then "09:30:00". If parsing fails, the original
     * argument is returned unchanged.
     */
    public static String formatHhmmssTime(String mTime) {
        if (mTime != null && !"".equals(mTime)) {
            String time = mTime;
            // Keeps the trailing six characters so a value carrying a date prefix before the time
            // still yields the time.
            if (mTime.length() > 6) {
                time = mTime.substring(mTime.length() - 6);
            } else if (mTime.length() < 6) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 6 - mTime.length(); i++) {
                    sb.append("0");
                }
                time = sb.append(mTime).toString();
            }
            // Both formats are built per call, so concurrent callers share no formatter state.
            SimpleDateFormat format = new SimpleDateFormat("HHmmss");
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss");
            try {
                Date d = format.parse(time);
                if (d != null) {
                    return displayFormat.format(d);
                }
            } catch (Exception e) {

            }
        } else {
            return "";
        }
        return mTime;
    }

    /**
     * value must be epoch milliseconds as decimal text. Non-numeric input is logged and gives "".
     * The Android DateFormat pattern is applied in the device's default time zone.
     */
    public static String formatTimestamp(String value, String format) {
        try {
            long stamp = Long.parseLong(value);
            return DateFormat.format(format, stamp).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDateString(String value) {
        return formatTimestamp(value, "yyyy-MM-dd");
    }

    /**
     * 
     * format：格式化某一股票价格的小数点位数
     * 
     * @param decimal
     *            要保留的小数点位数
     * @param value
     *            将要格式化的股票价格
     * @return
     */
    public static String formatDecimalPlaces(int decimal, String value) {
        // Works on the string, not the number, so extra decimals are cut rather than rounded and
        // missing ones are zero-padded. For example, (2, "1.239") gives "1.23", (2, "1.2") gives
        // "1.20", (3, "7") gives "7.000" and (0, "1.5") gives "1". Blank input is returned as is.
        if (isBlank(value)) {
            return value;
        }
        if (value.indexOf('.') != -1) {
            // The dot is escaped because split takes a regex. For "5." split drops the trailing
            // empty piece, so temp has one element.
            String[] temp = value.split("\\.");
            String integer = temp[0];
            if (decimal <= 0) {
                return integer;
            }
            String decimalValue = "";
            if (temp.length > 1) {
                decimalValue = temp[1];
            }
            /* 传入的小数部分为空 */
            if (isBlank(decimalValue)) {
                // An empty fraction is rebuilt as decimal zeros. For (2, "5.") this gives "5.00".
                decimalValue = "";
                while (decimal != 0) {
                    decimalValue = decimalValue + "0";
                    decimal--;
                }

                if (decimalValue.length() > 0) {
                    return integer + "." + decimalValue;
                } else {
                    return integer;
                }
            }

            /* 传入的小数部分长度和要保留的小数位数相等 */
            if (decimalValue.length() == decimal) {
                return value;
            }
            /* 传入的小数部分长度大于保留的小数长度，则去掉多余的位数 */
            if (decimalValue.length() > decimal) {
                return integer + "." + decimalValue.substring(0, decimal);
            }

            /* 传入的小数部分长度小于保留的小数长度，则使用0填充 */
            if (decimalValue.length() < decimal) {
                while (decimalValue.length() < decimal) {
                    decimalValue = decimalValue + "0";
                }
                return integer + "." + decimalValue;
            }
        } else {
            if (decimal > 0) {
                value = value + ".";
                for (int i = 0; i < decimal; i++) {
                    value = value + "0";
                }
            }
        }
        return value;
    }

    /**
     * Maps one-character or short market codes to display names. Unknown codes and null give "".
     * String.equals only matches another String, so a non-String CharSequence such as a
     * StringBuilder never matches.
     */
    public static CharSequence getMarketName(CharSequence marketType) {
        String marketName = "";
        if ("1".equals(marketType))
            marketName = "沪A";
        else if ("2".equals(marketType))
            marketName = "深A";
        else if ("D".equals(marketType))
            marketName = "沪B";
        else if ("H".equals(marketType))
            marketName = "深B";
        else if ("9".equals(marketType))
            marketName = "三A";
        else if ("A".equals(marketType))
            marketName = "三B";
        else if ("8".equals(marketType))
            marketName = "创业板";
        else if ("G".equals(marketType))
            marketName = "沪港通";
        else if ("WJS".equals(marketType))
            marketName = "交易所";
        else if ("O1".equals(marketType))
            marketName = "大汉交易所";
        else if ("Ht".equals(marketType))
            marketName = "SHANGHAI CSC";
        else if ("K".equals(marketType))
            marketName = "香港市场";
        else
            marketName = "";
        return marketName;
    }

    /**
     * Reverse lookup for the labels placed by createMarketAdapter, returning a one-character code.
     * The optional all label hintMessage7 maps to "0". Unmatched labels give null, and a null
     * market throws.
     */
    public static String marketToCode(CharSequence market) {
        if (market.equals(TradeConstants.hintMessage3)) {
            return "Q";
        } else if (market.equals(TradeConstants.hintMessage1)) {
            return "R";
        } else if (market.equals(TradeConstants.hintMessage4)) {
            return "S";
        } else if (market.equals(TradeConstants.hintMessage5)) {
            return "T";
        } else if (market.equals(TradeConstants.hintMessage2)) {
            return "U";
        } else if (market.equals(TradeConstants.hintMessage6)) {
            return "V";
        } else if (market.equals(TradeConstants.hintMessage7)) {
            return "0";
        } else {
            return null;
        }
    }

    /**
     * Market types "1" and "D" get two entries, while "2", "H" and "9" get five. Any other type
     * leaves only the optional all entry, which is placed first when hasAll is true. Dropdown
     * styling is applied only when there is a real choice, that is, more than one entry.
     */
    public static ArrayAdapter<CharSequence> createMarketAdapter(String marketType, Context ctx,
            boolean hasAll) {
        ArrayList<CharSequence> values = new ArrayList<CharSequence>();
        if (hasAll) {
            values.add(TradeConstants.hintMessage7);
        }
        if ("1".equals(marketType) || "D".equals(marketType)) {
            values.add(TradeConstants.hintMessage1);
            values.add(TradeConstants.hintMessage2);
        } else if ("2".equals(marketType) || "H".equals(marketType) || "9".equals(marketType)) {
            values.add(TradeConstants.hintMessage3);
            values.add(TradeConstants.hintMessage4);
            values.add(TradeConstants.hintMessage5);
            values.add(TradeConstants.hintMessage2);
            values.add(TradeConstants.hintMessage6);
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(ctx,
                R.layout.trade_mktbuy_item, values);
        if (values.size() > 1) {
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return adapter;
    }

    /**
     * Throws NumberFormatException on non-numeric text, and NullPointerException on null.
     */
    public static String formatLargeString(String num) {
        double value = Double.parseDouble(num);
        return formatLargeValue(value);
    }

    /** 按"亿"或"万"为单位格式化数值，保留3位小数 */
    public static String formatLargeValue(double value) {
        // Thresholds are strict, so 10000 itself stays unitless as "10000.000". Digits past the
        // third decimal are truncated by formatDecimalPlaces, not rounded. For example,
        // 123,456,789 gives 1.23456789, which prints as "1.234亿".
        if (value > 10000) {
            if (value > 100000000) {
                return formatDecimalPlaces(3, String.valueOf(value / 100000000)) + "亿";
            }
            return formatDecimalPlaces(3, String.valueOf(value / 10000)) + "万";
        }
        return formatDecimalPlaces(3, String.valueOf(value));
    }

    public static String formatLargeStringWithDigits(String num, int digits) {
        double value = Double.parseDouble(num);
        return formatLargeValueWithDigits(value, digits);
    }

    /** 按"亿"或"万"为单位格式化数值，保留指定位数小数 */
    public static String formatLargeValueWithDigits(double value, int digits) {
        // Same thresholds as formatLargeValue with caller-chosen decimals. For example, (25000, 1)
        // gives "2.5万".
        if (value > 10000) {
            if (value > 100000000) {
                return formatDecimalPlaces(digits, String.valueOf(value / 100000000)) + "亿";
            }
            return formatDecimalPlaces(digits, String.valueOf(value / 10000)) + "万";
        }
        return formatDecimalPlaces(digits, String.valueOf(value));
    }

    /**
     * The percent pattern multiplies by 100, so 0.1234 prints "12.34%".
     */
    private static DecimalFormat percentFormat = new DecimalFormat("0.00%");

    public static String formatPercent(double value) {
        return percentFormat.format(value);
    }

    /**
     * parseCodeInfo: 将"codeType-code"格式的字符串转换成CodeInfo
     * 
     * @param codeAndType
     * @return
     */
    public static CodeInfo parseCodeInfo(String codeAndType) {
        // Expects "codeType-code". Null, empty or dash-free input returns null. A type that fails
        // to parse defaults to 4352 (0x1100). The cast to short wraps values above 32767 to
        // negatives. For example, "0x1101-000001" gives code "000001" with type 4353, and any
        // segments after the second are ignored.
        CodeInfo query = null;
        if ((codeAndType == null) || (codeAndType.length() == 0)) {
            return query;
        }
        String[] items = codeAndType.split("-");
        if ((items == null) || (items.length < 2)) {
            return query;
        }
        query = new CodeInfo(
                items[1],
                (short) parseHexOrDecimal(items[0], 4352));
        return query;
    }

    /**
     * formatPriceChange: 格式化涨跌 公式: 涨跌 = 最新 - 昨收
     * 
     * @param codeInfo
     * @param last
     *            最新
     * @param lastClose
     *            昨收
     * @return
     */
    public static String formatPriceChange(CodeInfo codeInfo, float last, float lastClose) {
        // Difference uses the per-code DecimalFormat from BusiConfig, so decimals follow the
        // instrument. For example, 10.5f - 10.2f is about 0.2999992, which with "0.00" prints
        // "0.30" and gains a plus sign to give "+0.30".
        String priceChange = "--";
        if ((lastClose == 0) || (last == 0)) { // 昨收 or 当前价为0时，涨跌显示为"--"
            return priceChange;
        }

        // Formatting happens before the sign checks because rounding decides the sign: a tiny
        // negative difference can print as "-0.00".
        DecimalFormat df = BusiConfig.getFormat(codeInfo);
        priceChange = df.format(last - lastClose);
        try {
            double temp = Double.parseDouble(priceChange);
            // "-0.00" parses to zero, so its minus sign is dropped. Negative non-zero results keep
            // their "-". If parsing fails, for example with a locale comma, the text is kept as
            // formatted.
            if ((temp == 0) && (priceChange.startsWith("-"))) {
                priceChange = priceChange.substring(1);
            } else if (temp > 0) {
                priceChange = "+" + priceChange;
            }
        } catch (Exception e) {

        }
        return priceChange;
    }

    /**
     * formatChangePercent: 格式化涨跌幅 公式: (最新 - 昨收) / 昨收 * 100
     * 
     * @param last
     *            最新
     * @param lastClose
     *            昨收
     * @return
     */
    public static String formatChangePercent(float last, float lastClose) {
        // Percent is (last - lastClose) × 100 / lastClose, formatted to two places. For example,
        // last 11 and lastClose 10 give 10, which prints "+10.00%". A zero price on either side
        // gives "--%".
        String changePercent = "--%";
        if ((lastClose == 0) || (last == 0)) { // 昨收 or 当前价为0时，涨跌幅显示为"--"
            return changePercent;
        }
        changePercent = getTwoDecimalFormat().format(((last - lastClose) * 100) / lastClose);
        try {
            double temp = Double.parseDouble(changePercent);
            // Negative zero loses its sign, positives gain "+", and the "%" is appended only after
            // this so the parse sees a plain number.
            if ((temp == 0) && (changePercent.startsWith("-"))) {
                changePercent = changePercent.substring(1);
            } else if (temp > 0) {
                changePercent = "+" + changePercent;
            }
        } catch (Exception e) {

        }
        changePercent += "%";
        return changePercent;
    }

    /**
     * Requires more than one character, so a lone "-" placeholder is kept rather than emptied.
     */
    public static String stripNegativeSign(String value) {
        return ((value != null) && (value.length() > 1) && value.startsWith("-")) ? value
                .substring(1) : value;
    }

    /**
     * formatTwoDecimalPlaces: 格式化保留小数点后两位数
     * 
     * @param value
     *            传入的数值
     * @return
     */
    @SuppressLint("NewApi")
    public static String formatTwoDecimalPlaces(double value) {
        // Builds a fresh formatter per call, using half-even rounding: 0.125 gives "0.12" and
        // 0.128 gives "0.13".
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * Text must parse as a double, or the result is "--". Grouping is added every three integer
     * digits. For example, ("1234567.891", 2) gives "1,234,567.89" with half-even rounding.
     */
    public static String formatWithDigits(String value, int digits) {
        String result;
        if (isDoubleString(value)) {
            // One "0" per requested digit fixes the decimal places exactly, padding shorter values
            // with zeros.
            StringBuffer format = new StringBuffer("###,##0.");
            for (int i = 0; i < digits; i++) {
                format.append("0");
            }
            DecimalFormat decimalFormat = new DecimalFormat(format.toString());
            result = decimalFormat.format(Double.parseDouble(value));
        } else {
            result = "--";
        }
        return result;
    }

    /**
     * 计算两个数值字符串的变化比例，格式为"0.00%"
     * @param current 当前值
     * @param base 基准值
     * @return 任一值无效或不大于0时返回"--"
     */
    public static String formatChangeRate(String current, String base) {
        // Rate is (current - base) / base, shown as a percent with two places. For example, "12"
        // and "10" give 0.2, which prints "20.00%". Unlike formatChangePercent, no "+" is added.
        String result;
        if (!TextUtils.isEmpty(current) && !TextUtils.isEmpty(base)) {
            if (isDoubleString(current) && isDoubleString(base)) {
                Double currentValue = Double.parseDouble(current);
                Double baseValue = Double.parseDouble(base);
                // Non-positive values on either side are rejected, which also keeps base away from
                // division by zero.
                if (currentValue.doubleValue() <= 0.0 || baseValue.doubleValue() <= 0.0) {
                    result = "--";
                } else {
                    result = new DecimalFormat("0.00%").format(Double.valueOf(
                            (currentValue.doubleValue() - baseValue.doubleValue()) / baseValue.doubleValue()));
                }
            } else {
                result = "--";
            }
        } else {
            result = "--";
        }
        return result;
    }

    public static DecimalFormat getTwoDecimalFormat() {
        return twoDecimalFormat;
    }
    
    /**
     * 精度加法(运用BigDecimal,误差小)
     * @param a
     * @param b
     * @return
     */
    public static double addPrecise(double a, double b){
        // Going through Double.toString adds the printed decimal digits exactly. For example, 0.1
        // + 0.2 gives 0.3 instead of 0.30000000000000004.
        double resault = 0.00d;
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        resault = bigA.add(bigB).doubleValue();
        return resault;
    }
    
    /**
     * 精度减法(运用BigDecimal,误差小)
     * @param a
     * @param b
     * @return
     */
    public static double subtractPrecise(double a, double b){
        // Same approach for subtraction. For example, 1.0 - 0.9 gives 0.1 rather than
        // 0.09999999999999998.
        double resault = 0.00d;
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        resault = bigA.subtract(bigB).doubleValue();
        return resault;
    }

    /**
     * 判断代码是否可交易
     * @param codeType
     * @return
     */
    public static boolean isTradableCode(int codeType) {
        // Two rules depending on the market mask. With mask 8192 the result is true only when the
        // high byte equals 8960 (0x2300). With any other mask the result is true when the low byte
        // is zero or the whole type lies in 0x5100 to 0x52FF.
        boolean isTradable;
        if (8192 == CodeTypeBits.getMarketMask(codeType)) {
            if (8960 != CodeTypeBits.getHighByte(codeType)) {
                isTradable = false;
            } else {
                isTradable = true;
            }
        } else {
            // Both conditions must hold to return false: a non-zero low byte, and a type outside
            // the inclusive 0x5100 to 0x52FF range.
            if ((CodeTypeBits.getLowByte(codeType) != 0)
                    && ((codeType < 0x5100) || (codeType > 0x52FF))) {
                isTradable = false;
            } else {
                isTradable = true;
            }
        }
        
        return isTradable;
    }
    
    /**
     * True only when the market mask equals 28672 (0x7000).
     */
    public static boolean isSpecialCategory(int codeType) {
        return 28672 == CodeTypeBits.getMarketMask(codeType);
    }
    
    /**
     * 
     * isFloatString: 判断是否是浮点形的字符串
     * 
     * @param decimalString
     * @return
     */
    public static boolean isFloatString(String decimalString) {
        // Accepts anything Float.parseFloat accepts after the blank check, including surrounding
        // spaces, exponents, "NaN", "Infinity" and a trailing type suffix such as "1.5f".
        if (!isBlank(decimalString)) {
            try {
                Float.parseFloat(decimalString);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Same rule with Double.parseDouble. For example, "1e3" and " 2.5 " count as numeric, while ""
     * and null do not.
     */
    public static boolean isDoubleString(String decimalString){
        if(!isBlank(decimalString)){
            try{
                Double.parseDouble(decimalString);
                return true;
            } catch (Exception e){
                return false;
            }
        } else{
            return false;
        }
    }
    
    /**
     * Rejects decimals and anything outside int range. For example, "2147483648" is false.
     */
    public static boolean isIntString(String intString){
        if(!isBlank(intString)){
            try{
                Integer.parseInt(intString);
                return true;
            }catch(Exception e){
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Walks the bytes of the default charset encoding, so any non-ASCII character fails. Only a
     * first-position minus sign is skipped. For example, "-12" is true and "1.5" is false. A lone
     * "-" is also true, because its only byte is the skipped sign.
     */
    public static boolean isDigitsOnly(String str) {
        boolean res = false;
        if ((str != null) && (str.length() > 0)) {
            res = true;
            byte[] bytes = str.getBytes();
            for (int i = 0; i < bytes.length; ++i) {
                // Only index 0 may hold '-'. Every other byte must be an ASCII digit.
                if ((i != 0) || (bytes[i] != '-')) {
                    if ((bytes[i] < '0') || (bytes[i] > '9')) {
                        res = false;
                        break;
                    }
                }
            }
        }
        return res;
    }

    /**
     * 转换币种代码到中文
     * 
     * @param currencyCode
     * @return
     */
    public static String toCurrencyName(String currencyCode) {
        // Codes "0", "1" and "2" map to the three names. Anything else, and null or blank input,
        // gives "".
        String currencyName = "";
        if (currencyCode == null || currencyCode.trim().length() <= 0) {
            return currencyName;
        }
        if ("0".equals(currencyCode)) {
        	 currencyName = "人民币";
        } else if ("1".equals(currencyCode)) {
        	 currencyName = "美元";
        } else if ("2".equals(currencyCode)) {
        	 currencyName = "港币";
        } 
        return currencyName;
    }
    
    /**
     * 转换币种名称为数字
     * 
     * @param currencyName
     * @return
     */
    public static int currencyNameToIndex(String currencyName) {
        // Reverse of toCurrencyName using the same 0 to 2 numbering. Unknown, null or blank names
        // give -1.
        int index = -1;
        if (currencyName == null || currencyName.trim().length() <= 0) {
            return index;
        }
        if (currencyName.equals("人民币")) {
            index = 0;
        } else if (currencyName.equals("美元")) {
            index = 1;
        } else if (currencyName.equals("港币")) {
            index = 2;
        } 
        return index;
    }

    /**
     * 转换币种代码为货币缩写
     * @param currencyCode
     * @return
     */
    public static String toCurrencyCode(String currencyCode) {
        // Uses its own numbering: "1" gives CNY, "2" gives HKD and "3" gives USD. Every other
        // code, "0" included, falls back to "CNY". A null code throws.
        if (currencyCode.equals("1")) {
            return "CNY";
        } else if (currencyCode.equals("2")) {
            return "HKD";
        } else if (currencyCode.equals("3")) {
            return "USD";
        }
        return "CNY";
    }

    /**
     * Character.isLetter is Unicode-aware, so CJK ideographs count as letters, not just A to Z. A
     * null token throws.
     */
    public static boolean containsLetter(String token){
        boolean found = false;
        for(int i=0;i<token.length();i++){
            if(Character.isLetter(token.charAt(i))){
                found = true;
                break;
            }
        }
        return found;
    }
    
    /**
     * 获取当前交易系统编号
     * @return
     */
    public static int getTradeTypeCode() {
        // Needs a current session with a trade account, since neither is null-checked. Trade types
        // "6", "7" and "1" map to 111, 112 and 103. Any other type gives 0.
        int tradeType = 0;
        UserSession session = WinnerApplication.getInstance().getDataManager()
        .getCurrentSession();
        if (session.getTradeAccount().getTradeType().equals("6")) {
            tradeType = 111;
        } else if (session.getTradeAccount().getTradeType().equals("7")) {
            tradeType = 112;
        } else if (session.getTradeAccount().getTradeType().equals("1")) {
            tradeType = 103;
        }
        return tradeType;
    }
    
    /**
     * 是否为空，包含null或者空串
     * 
     * @param str
     * @return
     */
    public static boolean isBlank(CharSequence str) {
        // Whitespace-only text counts as blank, because it is trimmed before the emptiness check.
        return (str == null || isBlankString(str.toString().trim()));
    }
    
    
    /**
     * Moves the DdxQueryData cursor through every row, so the list's current index is left on its
     * last row afterwards.
     */
    public static List<CodeInfo> toCodeInfoList(DdxQueryData list){
        List<CodeInfo> codeinfos = new ArrayList<CodeInfo>();
        for(int i=0;i<list.getCount();i++){
            // The cursor must be set before reading, because getCurrentCodeInfo reads whichever
            // row is selected.
            list.setIndex(i);
            codeinfos.add(list.getCurrentCodeInfo());
        }
        return codeinfos;
    }
    
    /**
     * A null list yields an empty result rather than null.
     */
    public static List<CodeInfo> stocksToCodeInfos(List<Stock> stocks){
        List<CodeInfo> codes = new ArrayList<CodeInfo>();
        if(stocks != null){
            for(int i=0;i<stocks.size();i++){
                codes.add(stocks.get(i).getCodeInfo());
            }
        }
        return codes;
    }
    
    /**
     * The market predicates below compare CodeTypeBits.getMarketMask, or CodeInfo.getMarket for
     * the CodeInfo overloads, against fixed constants. The CodeInfo overloads that check for null
     * return false on null, and the Stock variants also require getKind() to be 0.
     */
    public static boolean isPrimaryMarketType(int codeType) {
        return 16384 == CodeTypeBits.getMarketMask(codeType);
    }
    
    public static boolean isPrimaryMarketInfo(CodeInfo codeInfo){
        return (codeInfo!=null && 16384 == codeInfo.getMarket());
    }
    
    public static boolean isPrimaryMarketStock(CodeInfo codeInfo){
        return (codeInfo!=null && 16384 == codeInfo.getMarket() && codeInfo.getKind() == 0);
    }

    public static boolean isHkMarketType(int codeType) {
        return 8192 == CodeTypeBits.getMarketMask(codeType);
    }
    
    public static boolean isShanghaiShenzhenType(int codeType) {
        return 4096 == CodeTypeBits.getMarketMask(codeType);
    }
    
    public static boolean isShanghaiShenzhenCode(CodeInfo codeInfo){
        return (codeInfo!=null && codeInfo.getMarket() == 4096);
    }
    
    public static boolean isShanghaiShenzhenStock(CodeInfo codeInfo){
        if(codeInfo!=null && codeInfo.getMarket() == 4096 && codeInfo.getKind() == 0){
            return true;
        } else{
            return false;
        }
    }
    
    public static boolean isHkMarketInfo(CodeInfo code){
        return (code!=null && 8192==code.getMarket());
    }

    public static boolean isNotNull(String value) {
        return value != null;
    }
    
    /**
     * Unlike the predicates above, this one does not check for null, so a null code throws. It
     * needs market 4096 with a low byte of 0x04, 0x08, 0x09 or 0x0b.
     */
    public static boolean isShSzFundInfo(CodeInfo code){
        return (4096==code.getMarket() 
                && (CodeTypeBits.getLowByte(code.getCodeType()) == 0x04 
                        || CodeTypeBits.getLowByte(code.getCodeType()) == 0x08 
                        || CodeTypeBits.getLowByte(code.getCodeType()) == 0x0b 
                        || CodeTypeBits.getLowByte(code.getCodeType()) == 0x09));
    }
    
    public static boolean isShSzBondInfo(CodeInfo code){
        return (4096==code.getMarket() 
                && (CodeTypeBits.getLowByte(code.getCodeType()) == 0x03));
    }

    public static boolean isShSzWarrantInfo(CodeInfo code){
        return (4096==code.getMarket() 
                && (CodeTypeBits.getLowByte(code.getCodeType()) == 0x05));
    }

    /**
     * 是否为沪深股票类型(过滤基金、国债等)
     * @param codeType
     * @return
     */
    public static boolean isShSzStockType(int codeType){
        // Low byte 0 within market mask 4096. isShSzFundType covers exactly the remaining low
        // bytes of that mask.
        return (4096 == CodeTypeBits.getMarketMask(codeType))
                && 0x00==CodeTypeBits.getLowByte(codeType);
    }
    
    /**
     * 是否为沪深非股票类型
     * @param codeType
     * @return
     */
    public static boolean isShSzFundType(int codeType){
        // Any non-zero low byte under market mask 4096 counts, so bonds (0x03) and warrants (0x05)
        // are included as well as funds.
        return (4096 == CodeTypeBits.getMarketMask(codeType))
                && 0x00!=CodeTypeBits.getLowByte(codeType);
    }
    
    /**
     * 是否为特殊代码类型
     * @param code
     * @return
     */
    public static boolean isSpecialCodeType(CodeInfo code){
        // Masks off the low byte and compares the high byte with 0x5300 (21248) or 0x5400 (21504).
        // Null gives false.
        return code!=null && (21248 == (code.getCodeType()&0xff00)
                || 21504 == (code.getCodeType()&0xff00));
    }
    
    /**
     * 是否为特殊板块
     * @param codeType
     * @return
     */
    public static boolean isSpecialBoardType(int codeType){
        // Tests the raw high byte for 0x2300 (8960) without consulting CodeTypeBits.
        return (8960 == (codeType&0xff00));
    }

    /**
     * 是否为指数市场类型: 港股指数(0x2300)及环球指数(0x5100-0x52FF), 即 isTradableCode 中按市场整体认定的指数
     */
    public static boolean isIndexMarketType(int codeType){
        return isSpecialBoardType(codeType) || (codeType >= 0x5100 && codeType <= 0x52FF);
    }

    /**
     * 是否为沪深股票: 沪深市场中除指数(0x00)、债券(0x03)、基金(0x04/0x08/0x09/0x0b)、权证(0x05)以外的品种
     */
    public static boolean isStockType(int codeType){
        // Combined through isTradableCode's non-8192 rule, a true result needs: market mask 4096;
        // a non-zero low byte; a type outside 0x5100 to 0x52FF; and a low byte not in the listed
        // bond, fund and warrant values.
        int kind = CodeTypeBits.getLowByte(codeType);
        return isShanghaiShenzhenType(codeType) && !isTradableCode(codeType) && kind != 0x03
                && kind != 0x04 && kind != 0x05 && kind != 0x08 && kind != 0x09 && kind != 0x0b;
    }

    /**
     * 是否为证券市场(沪深、港股)类型
     */
    public static boolean isSecurityType(int codeType){
        return isShanghaiShenzhenType(codeType) || isHkMarketType(codeType);
    }

    /**
     * 是否使用新K线(功能号1041)的代码类型: 证券市场以外的品种, 没有除权、分红数据
     */
    public static boolean isNewKlineCodeType(int codeType){
        return !isSecurityType(codeType);
    }

    /**
     * 是否没有每股净资产(市净率显示"--"): 沪深市场的非股票品种
     */
    public static boolean hasNoNetAsset(CodeInfo code){
        // Null gives false. Any code in the 4096 market that isStockType rejects counts as having
        // no net asset.
        return code != null && isShanghaiShenzhenCode(code) && !isStockType(code.getCodeType());
    }

    /**
     * 将负的分钟数折回到一天之内
     * @param minutes
     * @return
     */
    public static int normalizeMinutesOfDay(int minutes) {
        // Adds one day only when negative, then wraps with %. For example, -30 gives 1410 and 1500
        // gives 60. Values below -1440 stay negative, because Java's % keeps the sign.
        return (minutes < 0 ? minutes + 1440 : minutes) % 1440;
    }

    /**
     * 将指定时区的分钟数换算为东八区的分钟数
     * @param minutes 一天中的分钟数
     * @param offsetMinute 时区偏移的分钟部分
     * @param offsetHour 时区偏移的小时部分
     * @return
     */
    public static int convertToUtc8Minutes(int minutes, int offsetMinute, int offsetHour) {
        // 480 is eight hours in minutes. The source offset is removed and the UTC+8 offset is
        // added. For example, offset 0 at minute 90 gives 570; offset +9:00 at minute 600 gives
        // 480 - 540 + 600 = 540. Only one day is added back when the result is negative.
        int result = 480 - (offsetHour * 60 + offsetMinute) + minutes;
        return (result < 0 ? result + 1440 : result) % 1440;
    }

    /**
     * 申报类型名称转换为申报类型代码
     * @param type
     * @return
     */
    public static String toQuoteTypeCode(String type) {
        // Accepts either the two-letter code or its Chinese label and returns the code. Unknown
        // input gives "", and null throws.
        if (type.equals("OB") || type.equals("买定价申报")) {
            return "OB";
        } else if (type.equals("OS") || type.equals("卖定价申报")) {
            return "OS";
        } else if (type.equals("HS") || type.equals("卖意向申报")) {
            return "HS";
        } else if (type.equals("HB") || type.equals("买意向申报")) {
            return "HB";
        }
        return "";
    }
    
    /**
     * 取指数个股的价格单位
     * @param stockCode
     * @return
     */
    public static float getPriceUnit(CodeInfo stockCode){
    	// Falls back to 1000 when the code or the BusiConfig singleton is missing, or when no
    	// SecurityDetail exists for the code type. Otherwise the detail's status field is widened
    	// to float.
    	float result = 1000.0f;
    	if(stockCode == null){
    		return result;
    	}
    	if(BusiConfig.getInstance() == null){
    		return result;
    	}
    	
    	// Lookup is by code type only, so every code sharing a type gets the same unit.
    	SecurityDetail sd = BusiConfig.getInstance().getSecurityDetail(stockCode.getCodeType());
    	if(sd != null){
    		result = sd.status;
    	}
    	
    	return result;
    }
    
    /**
     * 期权类型
     * @param codeType
     * @return
     */
    public static boolean isOptionCategory(int codeType){       
       // True only for market mask 24576 (0x6000).
       return  24576 == CodeTypeBits.getMarketMask(codeType);
    }
    
    /**
     * Reads a comma-separated list from the "composite_index" config, parsing each entry with
     * CodeInfo's string constructor. A match needs an equal code type, and the given code must end
     * with the entry's code. A missing config gives false. compositeIndex must be non-null.
     */
    public static boolean isCompositeIndex(CodeInfo compositeIndex){
        boolean isCompositeIndex = false;
        String value = WinnerApplication.getInstance().getAppManager()
        .getAppConfig().getString("composite_index");
        if(value != null){
            String[] compositeIndexs = value.split(",");
            if(compositeIndexs != null && compositeIndexs.length > 0){
                for(String ci:compositeIndexs){
                    CodeInfo codeInfo = new CodeInfo(ci);
                    // endsWith rather than equals lets a code carrying a prefix still match the
                    // configured short code.
                    if(codeInfo != null && compositeIndex.getCode().endsWith(codeInfo.getCode()) && compositeIndex.getCodeType() == codeInfo.getCodeType()){
                        isCompositeIndex = true;
                        break;
                    }
                }
            }
        }
        return isCompositeIndex;
    }

    /**
     * 设备是否带有SmartBar
     * @return
     */
    public static boolean hasSmartBar() {
        // Calls a static hasSmartBar() on android.os.Build through reflection, so builds without
        // that method land in the catch.
        try {
            return (Boolean) Class.forName("android.os.Build").getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            // Fallback by device name: only "mx2" reports true, and every other device, including
            // "mx" and "m9", reports false.
            if (Build.DEVICE.equals("mx2")) {
                return true;
            } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
                return false;
            }
            return false;
        }
    }

    /**
     * 全角字符转半角字符
     * @param input
     * @return
     */
    public static String toHalfWidth(String input) {
        // Null or empty input gives "". The ideographic space U+3000 becomes an ASCII space.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
                chars[i] -= 65248;
            }
        }
        return new String(chars);
    }

    /**
     * 按配置项"包名|类名|下载地址"打开应用，未安装时打开下载地址
     * @param key 配置项名称
     * @param context
     */
    public static void openConfiguredApp(String key, Context context) {
        // Config value format is "package|activityClass|downloadUrl". A missing value, or fewer
        // than two parts, does nothing.
        String value = WinnerApplication.getInstance().getAppManager().getAppConfig().getString(key);
        if (value != null) {
            String[] items = value.split("\\|");
            if (items.length >= 2) {
                boolean installed = false;
                // Installation is detected by scanning every installed package for an exact name
                // match.
                for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                    if (info.packageName.equals(items[0])) {
                        installed = true;
                        break;
                    }
                }
                if (installed) {
                    Intent intent = new Intent();
                    intent.setClassName(items[0], items[1]);
                    context.startActivity(intent);
                    return;
                }
                // Only when not installed and a third part exists does it open a browser view.
                // Nothing happens for a two-part value.
                if (items.length > 2) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (!items[2].startsWith("http://")) {
                        items[2] = "http://" + items[2];
                    }
                    intent.setData(Uri.parse(items[2]));
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * URL编码，空格编码为%20，保留":"和"/"
     * @param value
     * @return
     */
    public static String encodeUrl(String value) {
        // Percent-encodes as UTF-8, then turns the form-style "+" for spaces into "%20" and puts
        // ":" and "/" back. For example, "a b/c:d" gives "a%20b/c:d". A literal plus is encoded as
        // %2B, so the "+" replacement cannot touch it.
        String result = "";
        try {
            // The first argument must be non-null, since URLEncoder.encode throws on null.
            result = URLEncoder.encode(value, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Restoring the separators keeps a full path or URL readable while the other reserved
        // characters stay encoded.
        return result.replaceAll("%3A", ":").replaceAll("%2F", "/");
    }
    
    /**
     * 权证
     * @param codeType
     * @return
     */
    public static boolean isWarrantCategory(int codeType){       
       return  12288 == CodeTypeBits.getMarketMask(codeType);
    }
    
    /**
     * Requires market mask 12288 and a zero raw low byte.
     */
    public static boolean isWarrantRootType(int codeType) {
        return 12288 == CodeTypeBits
                .getMarketMask(codeType)
                && 0x00 == (codeType & 0xff);
    }
    
    /**
     * Keeps bits 4 to 15 and clears both the low nibble and anything above 16 bits. For example,
     * 0x1105 gives 0x1100.
     */
    public static int clearLowNibble(int codeType){
        return 0xfff0&codeType;
    }

    /**
     * isFundBEnabled: 是否支持分级B
     */
    public static boolean isFundBEnabled(int subscriptCode,
            String value) {
        // Starts from the "classification_fund_b_enable" config flag, which is true only for text
        // equal to "true" ignoring case. Only high bytes 4352 (0x1100) and 4608 (0x1200) are
        // considered. Any other market forces false.
        boolean isOk = false;
        boolean isFundBEnable = Boolean.parseBoolean(WinnerApplication
                .getInstance().getAppManager().getAppConfig().getString("classification_fund_b_enable"));
        // Masks to the high byte. The low nibble is read separately below.
        int market = subscriptCode & 0xff00;
        // not SH/SZ
        if (4352 != market
                && 4608 != market) {
            isFundBEnable = false;
        } else {
            // Only the low four bits are kept, so 0x1204 yields 4 and 0x120d yields 13.
            int lowerByte = subscriptCode
                    & 0xf;
            if (lowerByte == 1) {
                isOk = true;
            }

            // Nibbles 6 and 13 count only in the 4608 market. For example, 0x1106 leaves isOk
            // false.
            if (4608 == market) {
                if (lowerByte == 6 || lowerByte == 13) {
                    isOk = true;
                }
            }

            // For nibbles 4, 8 and 9, a null value or one without "B" forces true. Otherwise the
            // config flag is kept. For example, 0x1204 with "XB" returns the config flag.
            if (lowerByte == 4) {
                if (value == null || !value.contains("B")){
                    isFundBEnable = true;
                }
            } else if (lowerByte == 9 || lowerByte == 8) {
                if (value == null || !value.contains("B")){
                    isFundBEnable = true;
                }
            } else {
                // Every other nibble ignores the config and returns isOk. For example, 0x1101 is
                // true and 0x1102 is false.
                isFundBEnable = isOk;
            }

        }
        return isFundBEnable;
    }
    
    /**
     * Appends a market suffix to the stock code. A null stock gives "". A stock without CodeInfo
     * gets no suffix.
     */
    public static String getStockFullCode(Stock stock){
    	if(stock != null){
    		String extName = "";
    		CodeInfo code = stock.getCodeInfo();
    		if(code != null){
    			// The high-byte tests run before the 8192 market-mask test, so a type whose high
    			// byte is 4608 or 4352 never reaches the mask branch.
    			if (4608 == CodeTypeBits.getHighByte(code.getCodeType())){
	                extName = ".SZ";
	            } else if (4352 == CodeTypeBits.getHighByte(code.getCodeType())){
	            	extName = ".SS";
	            } else if (8192 == CodeTypeBits.getMarketMask(code.getCodeType())){
	            	extName = ".HK";
	            } else if (7168 == CodeTypeBits.getHighByte(code.getCodeType())){
	                extName = ".NEEQ";
	            } else if (13312 == CodeTypeBits.getHighByte(code.getCodeType())){
	                extName = ".CHNC";
	            } else if (13568 == CodeTypeBits.getHighByte(code.getCodeType())) {
	                extName = ".CHEB";
	            } else if (13824 == CodeTypeBits.getHighByte(code.getCodeType())) {
	                extName = ".CHXY";
	            }
    		}
    		return stock.getCode() + extName;
    	} else{
    		return "";
    	}
    }

    /**
     * 是否为0
     * @param value
     * @return
     */
    public static boolean isNearZero(float value){
        // An open interval, so exactly EPSILON or -EPSILON is not treated as zero.
        return value < EPSILON && value > -EPSILON;
    }

    /**
     * Empty or null messages are ignored. Everything else is always posted, even from the main
     * thread, so the toast shows after the caller's current UI work.
     */
    public static void showToast(final String message){

        if(TextUtils.isEmpty(message)){
            return;
        }

        // Runs later on the main looper, so the ActivityStack lookup reflects that moment, not the
        // moment of the call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Needs a live activity. A null or finishing one drops the message.
                Activity activity = ActivityStack.getInstance().getBottomActivity();
                if (activity == null || activity.isFinishing()) {
                    return ;
                }
                // The popup is built once and reused for every later message. Whether it is an
                // ErrorToast or a CustomToast is decided on that first call by
                // canPostNotifications, and it stays bound to the activity current at that time.
                if (notifyPopup == null && toastView == null) {
                    if (canPostNotifications(activity)) {
                        notifyPopup = new ErrorToast(activity);
                    }else{
                        toastView = CustomToast.makeText(activity, message, 1L);
                    }
                }
                if (notifyPopup!= null) {
                    notifyPopup.setErrorText(message);
                    notifyPopup.show();
                } else if (toastView != null){
                    toastView.setLabel(message);
                    toastView.start();
                }
            }
        });
    }

    /**
     * 显示警告框
     * @param context
     * @param message
     */
    public static void showWarningDialog(final Context context, final String message){
        // Builds a new non-cancelable dialog only when none is tracked, the tracked one is hidden,
        // or the context differs. Otherwise the message is dropped so identical warnings do not
        // stack.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    // Compares contexts by reference, so a warning for a different activity always
                    // gets its own dialog.
                    if(warningDialog == null || !warningDialog.isShowing() || dialogContext != context){
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context).setTitle(R.string.dialog_title_waring_defalut)
                                .setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                warningDialog = null;
                                if(warningDialog != null && warningDialog.isShowing()){
                                    warningDialog.dismiss();
                                }
                                // Clearing both fields lets the next warning create a fresh
                                // dialog.
                                warningDialog = null;
                                dialogContext = null;
                            }
                        });

                        builder.setCancelable(false);
                        // Tracked only after createAndShow succeeds. A BadTokenException from a
                        // dead window leaves the fields unchanged.
                        warningDialog = builder.createAndShow();

                        dialogContext = context;
                    }
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs inline when already on the main thread, so the dialog state is updated before this
        // method returns. Other threads post to the main handler.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            r.run();
        }else{
            mainHandler.post(r);
        }
    }

    /**
     * 显示警告框
     * @param context
     * @param message
     * @param positiveListener
     */
    public static void showWarningDialogWithListener(final Context context, final String message,
                                                     final DialogInterface.OnClickListener positiveListener){
        // Same rules as showWarningDialog. The caller's listener is forwarded the click after the
        // tracked state is reset.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if(warningDialog == null || !warningDialog.isShowing() || dialogContext != context){
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context).setTitle(R.string.dialog_title_waring_defalut)
                                .setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                warningDialog = null;
                                if(warningDialog != null && warningDialog.isShowing()){
                                    warningDialog.dismiss();
                                }
                                warningDialog = null;
                                dialogContext = null;

                                // Reset happens first, so a listener that raises another warning
                                // is not blocked by the closing dialog.
                                if(positiveListener != null){
                                    positiveListener.onClick(dialog, which);
                                }
                            }
                        });

                        builder.setCancelable(false);
                        warningDialog = builder.createAndShow();
                        dialogContext = context;
                    }
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        };
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            r.run();
        }else{
            mainHandler.post(r);
        }
    }

    /**
     * 格式化价格
     * @param codeInfo
     * @param value
     * @return
     */
    public static String formatPriceValue(CodeInfo codeInfo, double value){
        // Decimals come from the per-code format in BusiConfig, so the same value can print with
        // different precision for different instruments.
        return BusiConfig.getFormat(codeInfo).format(value);
    }

    public static void createDesktopShortcut(Context ctx){
        // Proceeds only if the launcher has no favorite titled with the app name and the
        // "app_icon" preference is empty. After sending the install broadcast it sets the
        // preference, so later calls skip it.
        String appIcon = WinnerApplication.getInstance().getAppManager().getPref("app_icon");
        if(!hasDesktopShortcut(ctx) && TextUtils.isEmpty(appIcon)){
            // Adding shortcut for the given activity
            // on Home screen
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, resources.getString(com.wellebex.quotewidget.R.string.app_name));
            // Asks the launcher not to add a second copy if one exists.
            shortcutIntent.putExtra("duplicate", false); // may it's already there

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(ctx.getPackageName(), ctx.getClass()
                    .getName()));

            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                    ctx, R.drawable.app_icon);

            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

            ctx.sendBroadcast(shortcutIntent);

            // Recording the flag makes this a one-time attempt even when the launcher ignored the
            // broadcast.
            WinnerApplication.getInstance().getAppManager().setPref("app_icon", "true");
        }
    }

    private static boolean hasDesktopShortcut(Context ctx) {
        // Chooses the launcher settings provider authority by SDK level. The query matches rows by
        // title.
        String URL = "content://com.android.launcher.settings/favorites?notify=true";
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
            URL = "content://com.android.launcher.settings/favorites?notify=true";
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            URL = "content://com.android.launcher2.settings/favorites?notify=true";
        }else{
            URL = "content://com.android.launcher3.settings/favorites?notify=true";
        }

        ContentResolver resolver = ctx.getContentResolver();
        // A null cursor, for example when the provider is absent on the device, reads as no
        // shortcut.
        Cursor c = resolver.query(Uri.parse(URL), null,
                "title=?", new String[]{ctx.getString(com.wellebex.quotewidget.R.string.app_name)}, null);
        // Any matching row counts. The cursor is closed before returning either way.
        boolean retVal = c != null && c.moveToFirst();

        if (c != null) {
            c.close();
        }

        return retVal;
    }

    public static boolean isBlankString(String value) {
        return value == null || value.trim().equals("");
    }

    /**
     * 判断服务是否运行
     * @param serviceClass
     * @return
     */
    public static boolean isServiceRunning(Class<? extends Service> serviceClass, Context context){
        // Matches both the class name and this app's package, so a same-named service from another
        // app is not counted.
        boolean isServiceRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if(services != null && services.size() > 0){
            for(int i = 0; i < services.size() ; i++){
                if(serviceClass.getName().equals(services.get(i).service.getClassName())
                        && context.getPackageName().equals(services.get(i).service.getPackageName())){
                    isServiceRunning = true;
                    break;
                }
            }
        }

        return isServiceRunning;
    }

    /**
     * Copies the stream in 100-byte chunks. An IOException gives null. The input stream is left
     * open for the caller to close.
     */
    private static byte[] readStreamBytes(InputStream inputstream) {
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        byte abyte0[] = new byte[100];
        try {
            int i;
            while ((i = inputstream.read(abyte0)) != -1) {
                outputstream.write(abyte0, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                outputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // ByteArrayOutputStream keeps its buffer after close, so the bytes are still available
        // here.
        return outputstream.toByteArray();
    }
    
    /**
     * Loads the "tt.bks" asset into memory. Failure to open or read yields null, and the asset
     * stream is closed in every case.
     */
    public static byte[] readTrustStore() {
        InputStream inputAssets1 = null;
        byte[] truststore = null;
        try {
            inputAssets1 = resources.getAssets().open("tt.bks");
            truststore = readStreamBytes(inputAssets1);
        } catch (IOException e) {
            e.printStackTrace();
            return truststore;
        } finally {
            try {
                if (inputAssets1 != null) {
                    inputAssets1.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return truststore;
    }
    
    public static byte[] readLicenseBytes(){
        // openRawResource throws Resources.NotFoundException if the raw resource is missing,
        // before the try block is reached.
        InputStream inputStream = resources.openRawResource(R.raw.client_license_unlimit); 
        byte[] licenseBytes = readStreamBytes(inputStream);
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return licenseBytes;
    }
    
    /**
     * The one BKS keystore serves both as the key store for client credentials and as the trust
     * store. Its single password opens the store and unlocks its keys. Any failure, including a
     * null truststore from readTrustStore, makes the method return null.
     */
    public static SSLSocketFactory createSslSocketFactory(){
        SSLSocketFactory factory = null;
        try {
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            // The BKS format must be supported by the runtime's providers, or getInstance throws
            // into the catch.
            KeyStore keystore = KeyStore.getInstance("BKS");
            byte[] truststore = readTrustStore();
            ByteArrayInputStream trinput = new ByteArrayInputStream(truststore);
            String password = "KEYSTORE_PASSWORD";
            keystore.load(trinput, password.toCharArray());
            trinput.close();
            // The keystore must be loaded before either factory is initialized, because both read
            // from it.
            keyManagerFactory.init(keystore, password.toCharArray());
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust uses the platform's default algorithm, while keys use "X509".
            trustManagerFactory.init(keystore);
            TrustManager tm[] = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, tm, null);
            factory = sslContext.getSocketFactory();
        } catch (Exception e) {
            
        }
        return factory;
    }

    /**
     * Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than "ffffffff".
     * Single digits get a leading zero. Null or empty input gives null, not "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Output is lowercase. For example, bytes {0x0A, 0xFF} give "0aff".
                String str = Integer.toHexString(bytes[i] & 0xFF);
                if (str.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(str);
            }
        } else {
            return null;
        }
        return hexString.toString();
    }

    /**
     * Uppercasing accepts either case, so "0aFF" gives {0x0A, 0xFF}. Null or empty gives null.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Integer division pairs characters from the left, so an odd final character is ignored.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToNibble(hexChars[pos]) << 4 | hexCharToNibble(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte hexCharToNibble(char ch) {
        // The index of a character in the uppercase digit string is its nibble value.
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }

    /**
     * 根据证件类型代码获取证件名称
     * @param idType
     * @return
     */
    public static String getIdTypeName(String idType) {
        // Uses only the last character, so any code ending in "0" maps to the first name.
        // Unmatched codes give "--", and null throws.
        if (idType.endsWith("0")) {
            return "身份证";
        } else if (idType.endsWith("1")) {
            return "外国护照";
        } else if (idType.endsWith("2")) {
            return "营业执照";
        } else if (idType.endsWith("3")) {
            return "军官证";
        } else if (idType.endsWith("C")) {
            return "社会保障号";
        } else if (idType.endsWith("D")) {
            return "解放军文职干部证";
        } else if (idType.endsWith("E")) {
            return "警官证";
        } else if (idType.endsWith("F")) {
            return "解放军士兵证";
        } else if (idType.endsWith("G")) {
            return "户口簿";
        } else if (idType.endsWith("H")) {
            return "港澳回乡通行证";
        } else if (idType.endsWith("I")) {
            return "台湾通行证及其他有效旅行证";
        } else if (idType.endsWith("J")) {
            return "本国护照";
        } else if (idType.endsWith("K")) {
            return "武警文职干部证";
        } else if (idType.endsWith("L")) {
            return "武警士兵证";
        } else if (idType.endsWith("M")) {
            return "社会团体";
        } else if (idType.endsWith("N")) {
            return "临时身份证";
        } else if (idType.endsWith("P")) {
            return "全国组织机构代码";
        } else if (idType.endsWith("Q")) {
            return "海外客户编号";
        } else if (idType.endsWith("R")) {
            return "境外身份证";
        } else if (idType.endsWith("S")) {
            return "港澳台居民身份证";
        } else if (idType.endsWith("X")) {
            return "其他有效证件";
        }
        return "--";
    }

    /**
     * Looks at the top activity of the first running task. It reports true when that class name
     * contains the trade package prefix or "SplashActivity".
     */
    public static boolean isTradeTopActivity(){
        boolean isTradeTop = false;
        ActivityManager manager = (ActivityManager) WinnerApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        // 获取正在运行的任务
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        ComponentName topActivity = null;
        if (runningTasks != null && runningTasks.size() > 0) {
            topActivity = runningTasks.get(0).topActivity;
        }

        if (topActivity != null && topActivity.getClassName() != null){
            isTradeTop =  topActivity.getClassName().contains("com.wellebex.winner.trade") || topActivity.getClassName().contains("SplashActivity");
        }

        return isTradeTop;
    }

    /**
     * Compares this app's package name with the package of the top task's top activity. If the
     * package lookup fails, pkgName stays null and the comparison throws.
     */
    public static boolean isAppForeground(Context context){
        boolean isActive = false;
        String pkgName = null;
        try {
            pkgName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        if(runningTasks != null && runningTasks.size() > 0 && pkgName.equals(runningTasks.get(0).topActivity.getPackageName())){
            isActive = true;
        }
        return isActive;
    }

    /**
     * 券商1027使用"在途数量"字段，其他都使用"当前数量"字段
     * @param broker
     * @param info
     * @return
     */
    public static int getEnrouteOrCurrentAmount(Broker broker, BusinessPacket info) {
        // Broker id "1027" reads "enroute_amount". Every other broker, and a null broker, reads
        // "current_amount". Unparsable values give 0.
        int amount = 0;
        if(broker != null && broker.getId().equals("1027")){
            amount = WinnerUtils.parseIntOrDefault(info
                    .getString("enroute_amount"), 0);
        } else {
            amount = WinnerUtils.parseIntOrDefault(info
                    .getString("current_amount"), 0);
        }
        return amount;
    }

    /**
     * 获取income_balance字段值
     * @param broker
     * @param info
     * @return
     */
    public static String getIncomeBalance(Broker broker, BusinessPacket info) {
        // Returns the raw "income_balance" string from the packet.
        return info.getString("income_balance");
    }

    public static String getIncomeBalanceFromResult(Broker broker, CommonDataset dataSet) {
        return dataSet.getString("income_balance");
    }

    /**
     * Requires exactly eight characters, or it returns null. Inserting at 4 and then at 7 assumes
     * a one-character separator, because the second index already counts the first insertion. For
     * example, ("12345678", "-") gives "1234-56-78".
     */
    public static String insertDateSeparators(String yyyyMMdd, String sep) {
        String result = null;
        if (yyyyMMdd == null || yyyyMMdd.length() != 8) {
            return result;
        }
        StringBuffer buffer = new StringBuffer(yyyyMMdd);
        buffer.insert(4, sep);
        buffer.insert(7, sep);
        result = buffer.toString();
        return result;
    }

    /**
     * Takes a one-based month, unlike formatDateDash. A year that is not four digits makes the
     * string something other than eight characters, so insertDateSeparators returns null. For
     * example, month 3, day 5 and "/" give the year followed by "/03/05".
     */
    public static String formatDateWithSeparator(int year, int month, int date, String sep) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        if (month < 10) {
            buffer.append("0").append(month);
        } else {
            buffer.append(month);
        }
        if (date < 10) {
            buffer.append("0").append(date);
        } else {
            buffer.append(date);
        }
        return insertDateSeparators(buffer.toString(), sep);
    }

    /**
     * 从浮点数输入字符串中删除小数点以及其后的数字部分
     * @param amountStr 浮点数字符字符串
     * @return
     */
    public static String stripDecimalPart(String amountStr){
        // Keeps text before the first dot. For example, "12.50" gives "12" and ".5" gives "". Null
        // is passed through.
        if(amountStr == null){
            return null;
        }
        int dotPos = amountStr.indexOf(".");
        if(dotPos != -1){
            return amountStr.substring(0, dotPos);
        }else{
            return amountStr;
        }
    }

    /**
     * AES加密，结果经编码转为字符串
     * @param content 明文
     * @param key 密钥
     * @return 失败时返回空串
     */
    public static String aesEncrypt(String content, String key) {
        // Uses the UTF-8 key bytes directly as the AES key, so the key must encode to 16, 24 or 32
        // bytes. Any other length, and any other failure, is swallowed and gives "". The
        // ciphertext bytes are then turned into text by EncodingUtils.encode.
        String result = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // No IV is supplied, so the same plaintext and key always produce the same output,
            // which lets the block-wise helpers split and rejoin results.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF8"), "AES"));
            result = EncodingUtils.encode(cipher.doFinal(content.getBytes("UTF8")));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * AES解密
     * @param content 密文
     * @param key 密钥
     * @return 失败时返回空串
     */
    public static String aesDecrypt(String content, String key) {
        String result = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF8"), "AES"));
            // Reverses aesEncrypt: decode the text, decrypt, then read the bytes as UTF-8. A wrong
            // key or corrupted input gives "".
            result = new String(cipher.doFinal(EncodingUtils.decode(content)), "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 按每15个字符分段进行AES加密并拼接结果
     * @param content
     * @param key
     * @return
     */
    public static String aesEncryptInBlocks(String content, String key) {
        // Chunks of 15 characters keep each ASCII piece at 15 bytes, so PKCS5 padding yields
        // exactly one 16-byte cipher block per chunk. Encoded chunks are concatenated in order.
        // Null input gives null.
        if (content != null) {
            if (content.length() > 15) {
                List<String> parts = new ArrayList<String>();
                // Peels off 15 characters per pass. A 40-character input becomes pieces of 15, 15
                // and 10, each encrypted by the single-chunk branch through recursion.
                for (; content.length() > 15; content = content.substring(15)) {
                    parts.add(aesEncryptInBlocks(content.substring(0, 15), key));
                }
                // The remainder is 1 to 15 characters after the loop. The check guards the case
                // where the input length was an exact multiple of 15.
                if (content.length() > 0) {
                    parts.add(aesEncryptInBlocks(content, key));
                }
                StringBuffer buffer = new StringBuffer();
                for (String part : parts) {
                    buffer.append(part);
                }
                content = buffer.toString();
            } else {
                try {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
                    content = EncodingUtils.encode(cipher.doFinal(content.getBytes("UTF8")));
                    return content;
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when an exception was caught, so a failing chunk yields null.
                content = null;
            }
        }
        return content;
    }

    /**
     * AES加密
     * @param content
     * @param key
     * @return 失败时返回null
     */
    public static String aesEncryptOrNull(String content, String key) {
        // Same cipher setup as aesEncrypt but without chunking. Failure yields null instead of "",
        // and null input is passed through.
        if (content != null) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
                content = EncodingUtils.encode(cipher.doFinal(content.getBytes("UTF8")));
                return content;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            content = null;
        }
        return content;
    }

    /**
     * 按每24个字符分段进行AES解密并拼接结果
     * @param content
     * @param key
     * @return
     */
    public static String aesDecryptInBlocks(String content, String key) {
        // Splits the text into 24-character pieces and decrypts each with aesDecrypt. A piece that
        // fails contributes "" instead of stopping the rest. For example, 48 characters become two
        // pieces.
        if (content != null) {
            if (content.length() > 24) {
                List<String> parts = new ArrayList<String>();
                // Each pass handles one 24-character piece. The leftover of up to 24 characters is
                // handled after the loop, the same way as in aesEncryptInBlocks.
                for (; content.length() > 24; content = content.substring(24)) {
                    parts.add(aesDecryptInBlocks(content.substring(0, 24), key));
                }
                if (content.length() > 0) {
                    parts.add(aesDecryptInBlocks(content, key));
                }
                StringBuffer buffer = new StringBuffer();
                for (String part : parts) {
                    buffer.append(part);
                }
                content = buffer.toString();
            } else {
                content = aesDecrypt(content, key);
            }
        }
        return content;
    }

    /**
     * 安装apk文件
     * @param context
     * @param file
     */
    public static void installApk(Context context, File file) {
        // Opens the package installer on a file Uri for the given file.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a service or
        // the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 根据交易类型代码获取交易类型名称
     * @param tradeType
     * @return
     */
    public static String getTradeTypeName(String tradeType) {
        // Maps "1" to "8" to display names. Null, empty and unknown codes give "".
        String name = "";
        if (!TextUtils.isEmpty(tradeType)) {
            if (tradeType.equals("1")) {
                name = "股票";
            } else if (tradeType.equals("2")) {
                name = "股票B";
            } else if (tradeType.equals("3")) {
                name = "三板";
            } else if (tradeType.equals("4")) {
                name = "港股";
            } else if (tradeType.equals("5")) {
                name = "美股";
            } else if (tradeType.equals("6")) {
                name = "期货";
            } else if (tradeType.equals("7")) {
                name = "融资融券";
            } else if (tradeType.equals("8")) {
                name = "个股期权";
            }
        }
        return name;
    }

    /**
     * Both "7" and "11" count as credit trading. Empty or null is false.
     */
    public static boolean isCreditTradeType(String tradeType) {
        return !TextUtils.isEmpty(tradeType) && (tradeType.equals("7") || tradeType.equals("11"));
    }

    /**
     * 是否只包含英文字母和空格
     * @param text
     * @return
     */
    public static boolean isLettersOrSpaces(String text) {
        // Accepts only ASCII letters and spaces. An empty string returns true, and null throws.
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch != ' ' && (ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z')) {
                return false;
            }
        }
        return true;
    }

    /**
     * 文字超过最大长度时按比例缩小字号
     * @param size 原字号
     * @param maxLength 最大长度
     * @param text 文字
     * @return
     */
    public static int fitTextSize(int size, int maxLength, String text) {
        // The length test ignores spaces, but the scale factor divides by the full length with
        // spaces. For example, size 20, maxLength 5 and "abcdefgh" give 20 × 5 / 8 = 12 by integer
        // division.
        if (!TextUtils.isEmpty(text) && text.replace(" ", "").length() > maxLength) {
            return size * maxLength / text.length();
        }
        return size;
    }

    public static int fitTextSizeForLetters(int size, int maxLength, String text) {
        // Pure ASCII letter text may run 1.8 times longer before shrinking. For example, maxLength
        // 5 becomes 9.
        return fitTextSize(size, !TextUtils.isEmpty(text) && isLettersOrSpaces(text) ? (int) (maxLength * 1.8) : maxLength, text);
    }

    public static int fitTextSizeWithMin(int size, int maxLength, String text, int minSize) {
        // Same allowance as fitTextSizeForLetters, then clamps the result up to minSize. For
        // example, a computed 8 with minSize 10 returns 10.
        int result = fitTextSize(size, !TextUtils.isEmpty(text) && isLettersOrSpaces(text) ? (int) (maxLength * 1.8) : maxLength, text);
        return result >= minSize ? result : minSize;
    }

    /**
     * Like stripDecimalPart, but null and empty input are returned as is.
     */
    public static String trimDecimalPart(String value) {
        if (!TextUtils.isEmpty(value) && value.contains(".")) {
            return value.subSequence(0, value.indexOf(".")).toString();
        }
        return value;
    }

    /**
     * 指数代码转换为对应的指数标识
     * @param code
     * @return
     */
    public static String toIndexSymbol(String code) {
        // Fixed lookup from a few index codes to external symbols. Unknown codes give "", and null
        // throws.
        String symbol = "";
        if (code.equals("1A0001")) {
            symbol = "XSHG.ESA";
        } else if (code.equals("2A01")) {
            symbol = "XSHE.ESA";
        } else if (code.equals("HSI")) {
            symbol = "XHKG-M.ES";
        } else if (code.equals("399006")) {
            symbol = "XSHE.ESA.GEM";
        } else if (code.equals("399005")) {
            symbol = "XSHE.ESA.SMSE";
        } else if (code.equals("1B0159")) {
            symbol = "SS";
        } else if (code.equals("1B0300")) {
            symbol = "003500.XBHS";
        } else if (code.equals("1B0016")) {
            symbol = "000016.XBHS";
        } else if (code.equals("1B0905")) {
            symbol = "003701.XBHS";
        }
        return symbol;
    }

    public static Bitmap base64ToBitmap(String data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * JPEG compression drops alpha. Base64.DEFAULT wraps the output with line breaks, which
     * callers must accept or strip.
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 按480x800的尺寸采样读取图片
     * @param path
     * @return
     */
    public static Bitmap decodeScaledBitmap(String path) {
        // Decodes twice: the first pass only reads the bounds, and the second decodes the pixels
        // with a sample size derived from a 480 by 800 target.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // If the file cannot be read, the bounds stay non-positive, the sample size falls back to
        // 1, and the final decode returns null.
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize;
        // The longer side picks the limit. A 2000 by 1000 image gives 2000 / 480, which truncates
        // to 4. Square images never satisfy either strict comparison and keep sample size 1.
        if (width > height && width > 480.0F) {
            sampleSize = (int) (options.outWidth / 480.0F);
        } else if (width < height && height > 800.0F) {
            sampleSize = (int) (options.outHeight / 800.0F);
        } else {
            sampleSize = 1;
        }
        // Guards against a zero sample size from the truncating division.
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String imageFileToBase64(String path, int quality) {
        // decodeScaledBitmap can return null for an unreadable path, and compress is then called
        // on null. The path must point to a decodable image.
        Bitmap bitmap = decodeScaledBitmap(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes only when external storage is mounted and the bitmap is non-null, creating the
     * directory tree first. "image/png" saves as PNG, where quality is ignored. Any other type is
     * saved as JPEG at quality 100. I/O errors are swallowed.
     */
    public static void saveBitmap(String dir, String fileName, Bitmap bitmap, String mimeType) {
        if (isExternalStorageMounted() && bitmap != null) {
            try {
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(dir + File.separator + fileName);
                // The mime check is an exact string match, so "image/PNG" saves as JPEG.
                if (mimeType != null && mimeType.equals("image/png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * 按指定字段的整数值对数据包中的记录降序排列，返回新的数据包
     * @param packet 数据包
     * @param field 排序字段
     * @return
     */
    public static BusiPacket sortByField(BusiPacket packet, String field) {
        // Returns the packet unchanged when it has fewer than two rows, the field is blank, or a
        // same-class packet cannot be built. Otherwise it returns a new packet with the same
        // columns and rows sorted by the field's integer value, highest first.
        if (packet != null && packet.getRowCount() >= 2 && !TextUtils.isEmpty(field)) {
            BusiPacket sorted = null;
            try {
                // The new packet is created through reflection and requires a public (int, int)
                // constructor taking function id and system number.
                sorted = packet.getClass().getConstructor(int.class, int.class)
                        .newInstance(packet.getFunctionId(), packet.getSystemNo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sorted != null) {
                CommonDataset target = (CommonDataset) sorted.getDataset();
                CommonDataset source = (CommonDataset) packet.getDataset();
                // Dataset columns and rows are 1-based, hence the +1 on every index.
                int columnCount = source.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    target.addColumn(source.getColumnName(i + 1), source.getColumnType(i + 1));
                }
                // Insertion sort: each source row goes in front of the first target row with a
                // smaller value, so equal values keep their source order. For example, values 3,
                // 5, 3 end as 5, 3, 3 with the first 3 still ahead. Unparsable values count as -1.
                for (int i = 0; i < source.getRowCount(); i++) {
                    source.locateLine(i + 1);
                    int value = WinnerUtils.parseIntOrDefault(source.getValue(field).toString(), -1);
                    boolean inserted = false;
                    // Scans from the top of the rows already placed. The cost grows with the
                    // square of the row count.
                    for (int j = 0; j < target.getRowCount(); j++) {
                        target.locateLine(j + 1);
                        if (WinnerUtils.parseIntOrDefault(target.getValue(field).toString(), -1) < value) {
                            target.addRow(source.getCurrentLine(), j);
                            inserted = true;
                            break;
                        }
                    }
                    // Rows not smaller than any placed row go at the end.
                    if (!inserted) {
                        target.addRow(source.getCurrentLine());
                    }
                }
                packet = sorted;
            }
        }
        return packet;
    }

    /**
     * 格式化为"yyyy-MM-dd"，month从0开始
     */
    public static String formatDateDash(int year, int month, int day) {
        // Month is zero-based like Calendar.MONTH, so (year, 0, 7) gives year + "-01-07".
        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        buffer.append("-");
        int realMonth = month + 1;
        if (realMonth < 10) {
            buffer.append("0");
        }
        buffer.append(realMonth);
        buffer.append("-");
        if (day < 10) {
            buffer.append("0");
        }
        return buffer.append(day).toString();
    }

    /**
     * 格式化为"HH:mm"
     */
    public static String formatHourMinute(int hour, int minute) {
        // Pads both parts to two digits. For example, (9, 5) gives "09:05".
        StringBuffer buffer = new StringBuffer();
        if (hour < 10) {
            buffer.append("0");
        }
        buffer.append(hour);
        buffer.append(":");
        if (minute < 10) {
            buffer.append("0");
        }
        return buffer.append(minute).toString();
    }

    /**
     * 将毫秒时间格式化为"yyyyMMdd"
     */
    public static String formatDateFromMillis(long millis) {
        // Locale.CHINA sets only the locale. The calendar uses the device's default time zone,
        // which decides the day boundary.
        Date date = new Date(millis);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new StringBuilder().append(calendar.get(Calendar.YEAR))
                .append(month > 9 ? Integer.toString(month) : "0" + month)
                .append(day > 9 ? Integer.toString(day) : "0" + day).toString();
    }

    /**
     * 日期字符串格式转换，失败时返回原字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertDateFormat(String value, String fromPattern, String toPattern) {
        // Both patterns use the default locale. If parsing fails the input is returned unchanged,
        // so a caller cannot tell success from failure by the result alone.
        SimpleDateFormat from = new SimpleDateFormat(fromPattern);
        SimpleDateFormat to = new SimpleDateFormat(toPattern);
        try {
            value = to.format(from.parse(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 将字符串靠后中间约三分之一的字符替换为*
     */
    public static String maskMiddle(String value) {
        // count = (length + 1) / 3 characters are masked, ending just before the last count
        // characters. For example, "abcdefghijk" (11 characters) gives count 4 and "abc****hijk".
        // A one-character string is unchanged, and "ab" becomes "*b".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        char[] chars = value.toCharArray();
        // The index length - count - i - 1 walks left from just before the final count characters.
        int count = (chars.length + 1) / 3;
        for (int i = 0; i < count; i++) {
            chars[chars.length - count - i - 1] = '*';
        }
        return String.valueOf(chars);
    }

    public static Calendar parseCalendar(String value) {
        // Expects "yyyy-MM-dd HH:mm:ss". On a parse failure the exception is logged and the
        // calendar keeps the current time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        try {
            calendar.setTime(format.parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String formatCalendarDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    public static int getDrawableId(String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return resources.getIdentifier(name, "drawable", WinnerApplication.getInstance().getApplicationContext().getPackageName());
    }

    /**
     * 删除目录中最后修改时间早于指定时间的文件
     * @param diretory
     */
    public static int deleteOldFiles(File diretory,long before){
        // Recurses into subdirectories first, so a directory can be deleted after its old contents
        // are gone. File.delete fails on a directory that still holds newer files, which keeps it.
        // The count includes nested deletions.
        int count = 0;
        if(diretory != null && diretory.isDirectory()){
            try{
                // listFiles returns null on an I/O error. The resulting exception is caught, and
                // the count so far is returned.
                for(File f:diretory.listFiles()){
                    if(f.isDirectory()){
                        count += deleteOldFiles(f, before);
                    }
                    // A file is counted only when it is older than before and actually deleted.
                    if(f.lastModified()<before && f.delete()){
                        count ++;
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return count;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成bitmap
    {
        // A BitmapDrawable hands back its own Bitmap. A nine-patch is drawn into a new bitmap at
        // its intrinsic size. Any other drawable type gives null.
        Bitmap bitmap = null;
        if(drawable instanceof BitmapDrawable){
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        }else if(drawable instanceof NinePatchDrawable){
            // Opaque drawables use RGB_565 to halve memory. Anything with transparency needs
            // ARGB_8888.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static String toFileUrl(String filePath){
        if(!filePath.startsWith("http") && !filePath.startsWith("file:///android_asset/")){
            return "file://" + filePath;
        }else{
            return filePath;
        }
    }


    /**
     * From KitKat on, it asks AppOpsManager about the post-notification op for this app's uid and
     * package. Before KitKat, or if any reflective step fails, it reports true.
     */
    public static boolean canPostNotifications(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow and OP_POST_NOTIFICATION are reached through reflection, because
                // they are not part of the public compile-time API.
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The Field.get argument is ignored for static fields, so any object works here.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Treats the gap between the view's bottom and the visible window frame's bottom as keyboard
     * height. Anything over 100dp counts as visible, so at density 3 that means more than 300px.
     */
    public static boolean isKeyboardVisible(View contentView){
        Rect r= new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = contentView.getResources().getDisplayMetrics();
        int keyboardHeight = contentView.getBottom()-r.bottom;
        return keyboardHeight > 100 * metrics.density;
    }

    /**
     * Each parse*OrDefault catches every exception, so null, blank, malformed or out-of-range text
     * yields defValue. For example, parseDoubleOrDefault(" 2.5 ", 0) gives 2.5 because surrounding
     * spaces are allowed.
     */
    public static double parseDoubleOrDefault(String data, double defValue){
        try{
            return Double.valueOf(data);
        }catch(Exception e){
            return defValue;
        }
    }

    public static float parseFloatOrDefault(String data, float defValue){
        try{
            return Float.valueOf(data);
        }catch(Exception e){
            return defValue;
        }
    }

    /**
     * Decimal text fails here. For example, parseIntOrDefault("12.0", 0) gives 0.
     */
    public static int parseIntOrDefault(String data, int defValue){
        try{
            return Integer.valueOf(data);
        }catch(Exception e){
            return defValue;
        }
    }

    public static long parseLongOrDefault(String data, long defValue){
        try{
            return Long.valueOf(data);
        }catch(Exception e){
            return defValue;
        }
    }

    /**
     * Bytes top out at 127, so parseByteOrDefault("200", d) returns d.
     */
    public static byte parseByteOrDefault(String data, byte defValue){
        try{
            return Byte.valueOf(data);
        }catch(Exception e){
            return defValue;
        }
    }

    /**
     * 根据代码前缀判断市场
     * @param value 股票代码前缀
     * @return 1: 沪市  2:深市
     */
    public static String getMarketCodeByPrefix(String value){
        // A leading "6" gives "1", a leading "0" or "3" gives "2", and everything else, including
        // empty input, gives "".
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith("6")) { // 沪市股票
                return "1";
            } else if (value.startsWith("0") ||
                    (value.startsWith("3"))) {
                return "2";
            }
        }
        return "";
    }


    /**
     * @param price 要格式化的股票报价
     * @return 格式化后的报价ex:0.128-->0.13
     */
    public static String formatPriceTwoDecimal(String price) {
        return formatWithDigits(price, 2);
    }

    /**
     * 是否已登录
     */
    public static boolean isLoggedIn(){
        // Returns true only when a current session exists and its isLogoutPending() reports true.
        if (WinnerApplication.getInstance().getDataManager()
                .getCurrentSession() != null && WinnerApplication.getInstance().getDataManager()
                .getCurrentSession().isLogoutPending()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * group: 按照某个键对列表进行分类
     *      分组建的值必须是里有序的, 比如日期
     * @param source 源列表
     * @param surrogate 分组决策者
     * @param policy 是否保持插入顺序（保持顺序的比不保持的稍慢）
     * @return groups 分组后的集合
     */
    @SuppressWarnings("unchecked")
	public static final <T extends Comparable<T>, D> Map<T, List<D>> groupBy(Collection<D> source, KeyExtractor<T> surrogate, boolean policy) {

        // Returns null, after logging, when the source is null or empty or no extractor is given.
        // Keys are compared with equals and hashCode, not with Comparable. For example, elements
        // keyed a, b, a give {a: [1st, 3rd], b: [2nd]}.
        Map<T, List<D>> groups = null;

        if (source == null || source.isEmpty()) {
            WinnerLog.logError("分组接口不能为null!");
        } else if (surrogate == null) {
            WinnerLog.logError("分组依据接口不能为Null!");
        } else {
            Iterator<D> iterator = source.iterator();
            // A LinkedHashMap keeps groups in first-seen key order. A HashMap gives no order
            // guarantee.
            if(policy)
                groups = new LinkedHashMap<T, List<D>>();
            else
                groups = new HashMap<T, List<D>>();
            while (iterator.hasNext()) {
                D element = iterator.next();
                // A null key is allowed and forms its own group, since both map types accept null
                // keys.
                T tie = surrogate.extractKey(element);
                //开始分组
                if (groups.containsKey(tie)) {
                    groups.get(tie).add(element);
                } else {
                    List<D> group = new ArrayList<D>();
                    group.add(element);
                    groups.put(tie, group);
                }
            }
        }

        return groups;

    }

    public static boolean containsHttp(String url){
        // Matches "http" anywhere in the text, not just as a prefix. Empty or null gives false.
        if(TextUtils.isEmpty(url)){
            return false;
        }else{
            return url.contains("http");
        }
    }


    /**
     * Draws each character independently from 62 letters and digits with SecureRandom. A length of
     * zero or less gives "".
     */
    public static String generateRandomString(int length){
        StringBuffer password = new StringBuffer();
        StringBuffer letterAndNumber = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        SecureRandom random = new SecureRandom();
        int totalNum = letterAndNumber.length();
        for(int i=0; i<length; i++){
            int index = random.nextInt(totalNum);
            password.append( letterAndNumber.charAt(index));
        }
        return password.toString();
    }

    /**
     * 输出前一半*******后一半
     * @param str
     * @return
     */
    public static String maskFirstHalf(String str){
        // Masks the first length / 2 characters, rounding down, so "abcde" gives "**cde". Blank
        // input is returned as is.
        if(!isBlank(str)){
            char[] strChar=str.toCharArray();
            for(int i=0;i<strChar.length/2;i++){
                strChar[i] = '*';
            }
            return new String(strChar);
        }
        return str;
    }

    /**
     * Scans the running app processes for this process's pid and returns its name, or null when
     * none matches.
     */
    public static String getProcessName(Context context){
        int mypid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info: am.getRunningAppProcesses()) {
            if (info.pid == mypid) {
                return info.processName;
            }
        }

        return null;
    }

    /**
     * Unlike the warning dialogs, this builds and shows the dialog directly, so it must be called
     * on the main thread. OK runs callback, which must be non-null. Cancel only dismisses, and the
     * dialog is cancelable.
     */
    public static void showConfirmDialog(Context context, String tile, String message, final Runnable callback) {
        CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(context);
        dialog.
            setCancelable(true).
            setTitle(tile).
            setMessage(message);
        dialog.setPositiveText("确定");
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs on the UI thread inside the click handler, so long work in callback blocks
                // the UI.
                callback.run();
            }
        });
        dialog.setNegativeText("取消");
        dialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }
}

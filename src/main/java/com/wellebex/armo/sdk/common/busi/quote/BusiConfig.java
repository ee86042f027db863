/*
 * BusiConfig either builds a configuration request for protocol 5006, or parses a configuration
 * reply and keeps its per-type details and trading sessions for lookup. The parsing constructor
 * fills the instance map recordMap, keyed by record header code, and the static map detailsByType,
 * keyed by detail flags, then publishes itself through getInstance. Decimal precision, formatting,
 * open and close times, time zone and session lookups all read the static detailsByType, so any
 * instance answers from the most recently parsed reply. Record and detail-by-mask lookups read the
 * instance's own recordMap. Before any reply is parsed, each lookup returns a fixed default.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.sdk.common.busi.codequery.reply.CodeListResponse;
import com.wellebex.armo.sdk.common.busi.codequery.reply.ResultHeader;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityRecord;
import com.wellebex.armo.sdk.common.busi.codequery.reply.ShortListRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**<br>
 * 	类功能描述：基础配置报文，缓存各品种的配置明细与交易时段。
 */
public class BusiConfig extends QuoteMessage {
    /** 业务功能号*/
    public static final int PROTOCOL_ID = 5006;

    /**
     * Set only by the parsing constructor after a reply parses without an exception, so it stays
     * null until then and keeps the previous reply if a later parse throws.
     */
    private static BusiConfig instance;
    //配置回报报文
    private CodeListResponse response = null;
    //配置请求包
    private ShortListRequest shortRequest = null;
    //各品种类型的明细数据映射集
    private static Map<Integer, SecurityDetail> detailsByType = null;
    //品种记录映射
    private Map<Integer, SecurityRecord> recordMap = null;

    /**
     * Shared fixed-precision formats; createFormat also returns FORMAT_0 for a precision of zero
     * or less.
     */
    public static final DecimalFormat FORMAT_0 = new DecimalFormat("#0");
    public static final DecimalFormat FORMAT_1 = new DecimalFormat("#0.0");
    public static final DecimalFormat FORMAT_2 = new DecimalFormat("#0.00");
    public static final DecimalFormat FORMAT_3 = new DecimalFormat("#0.000");

    /** Two decimals, for ratios and differences. */
    public static final DecimalFormat decimalFormat = FORMAT_2;
    /** Two decimals, for percentages (the caller appends "%"). */
    public static final DecimalFormat percentFormat = FORMAT_2;
    /** Whole numbers without grouping, for share counts and volumes. */
    public static final DecimalFormat plainFormat = FORMAT_0;

    /**
     * 构造空<code>BusiConfig</code>报文。
     */
    public BusiConfig() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
        shortRequest = new ShortListRequest();
        // Only this constructor creates shortRequest, so addValue and setType change the outgoing
        // request here and do nothing on parsed instances.
        setRequestHeader(shortRequest);
    }

    /**
     * 使用给定的字节数组进行解析构造<code>BusiConfig</code>报文。
     * @param src：解析用的源字节数组
     * @param code：报文类型
     */
    public BusiConfig(byte[] src, short code) {
        super(src);
        try {
            this.response = new CodeListResponse(src, 0, code);
            if (response == null) return;
        } catch (Exception e) {
            // On a parse exception the method returns before packet, recordMap, detailsByType and
            // instance are touched, so the previously parsed configuration stays in effect.
            e.printStackTrace();
            return;
        }
        this.packet = response;
        // A later record with the same header code replaces an earlier one in this map.
        recordMap = new HashMap<Integer, SecurityRecord>();
        for (SecurityRecord record : response.records) {
            recordMap.put(record.header.code, record);
        }
        //合并所有品种明细
        detailsByType = new HashMap<Integer, SecurityDetail>();
        // The static map is replaced as a whole, so a type missing from the new reply loses its
        // detail, and a later detail with a duplicate flags value overwrites an earlier one.
        for (SecurityRecord record : response.records) {
            for (SecurityDetail detail : record.items) {
                detailsByType.put(detail.flags, detail);
            }
        }
        //设置报文全局变量
        instance = this;
    }

    /**
     * 使用给定的字节数组进行解析构造<code>BusiConfig</code>报文。
     * @param src：解析用的源字节数组
     */
    public BusiConfig(byte[] src) {
        // Parses with a reply code of 0.
        this(src, (short) 0);
    }

    public static BusiConfig getInstance() {
        return instance;
    }

    /**
     * 添加请求值
     * @param value : 请求值
     */
    public void addValue(short value) {
        if (shortRequest != null) {
            shortRequest.addValue(value);
        }
    }

    /**
     * 设置请求类型
     * @param type : 配置类型
     */
    public void setType(short type) {
        if (shortRequest != null) {
            shortRequest.setType(type);
        }
    }

    /**
     * 根据小数点位数生成对应的显示格式
     * @param precision
     * @return
     */
    private static DecimalFormat createFormat(int precision) {
        // Builds "#0." followed by one zero per digit, for example 3 gives "#0.000". A new
        // DecimalFormat is created on every call, and precision 0 or below falls back to the
        // shared FORMAT_0.
        StringBuffer pattern = new StringBuffer();
        if (precision > 0) {
            pattern.append("#0.");
            for (int i = 0; i < precision; i++) {
                pattern.append("0");
            }
            return new DecimalFormat(pattern.toString());
        }
        return FORMAT_0;
    }

    /**
     * 根据品种类型格式化数值
     * @param value
     * @param code
     * @return
     */
    public String formatValue(int value, CodeInfo code) {
        // The value arrives as a scaled integer. It is divided by the detail's status when the
        // type has a detail and by 1000 otherwise, then formatted with getDecimalDigits digits.
        // For example, 12345 with status 100 and 2 digits gives "123.45". The code argument must
        // be non-null because getCodeType is called on it first.
        SecurityDetail detail = getSecurityDetail(code.getCodeType());
        if (detail != null) {
            return getFormat(code).format((float) value / detail.status);
        } else {
            float result = (float) value / 1000.0f;
            return getFormat(code).format(result);
        }
    }

    /**
     * 根据品种获取显示格式
     * @param code : 本地代码
     * @return
     */
    public static DecimalFormat getFormat(CodeInfo code) {
        return createFormat(getDecimalDigits(code));
    }

    /**
     * Digits are resolved in this order: a null code gives 2, then a session-table override, then
     * market-mask rules, then the default of 2.
     */
    public static int getDecimalDigits(CodeInfo code) {
        short precision = 3;
        if (code == null)
            return 2;

        SecurityDetail detail = null;
        if (detailsByType != null) {
            detail = detailsByType.get(code.getCodeType());
        }

        SecuTypeTime[] times = null;
        if (detail != null)
            times = detail.times;
        // The override needs at least two session entries; a close time of 0 to 9 in the last
        // entry is returned directly as the digit count, ahead of every market rule.
        if (times != null && times.length > 1) {
            SecuTypeTime time = times[times.length - 1];
            //最后一个时段的收盘时间在 0~9 之间时直接作为小数位数
            if (time != null && (time.getCloseTime() >= 0 && time.getCloseTime() < 10)) {
                return time.getCloseTime();
            }
        }

        int code_type = code.getCodeType();

        if (CodeTypeBits.getMarketMask(code_type) == 4096) {
            // Inside mask 4096, types 4354 and 4611 always use 3 digits.
            if (code_type == 4354 || code_type == 4611) {
                return precision;
            }

            // For type 4355, a code shorter than 4 characters gives 2. Prefixes "20" or "42" give
            // 3, and any other code falls through to the shared prefix check below.
            if (code_type == 4355) {
                String s = code.getCode();
                if (s == null || s.length() < 4)
                    return 2;
                if (s.charAt(0) == '2' && s.charAt(1) == '0' || s.charAt(0) == '4' && s.charAt(1) == '2') {
                    return precision;
                }
            } else {
                // For the other types under mask 4096, low byte 4 or 8 gives 3, type 4610 gives 2,
                // and low byte 9 gives 3. The order matters: these tests run before the prefix
                // check.
                if (CodeTypeBits.getLowByte(code_type) == 4
                        || CodeTypeBits.getLowByte(code_type) == 8) {
                    return precision;
                }
                if (code_type == 4610) {
                    return 2;
                }
                if (CodeTypeBits.getLowByte(code_type) == 9) {
                    return precision;
                }
            }

            String s = code.getCode();
            if (s == null || s.length() < 4)
                return 2;
            // The prefixes "18", "500", "58", "03", "15" and "42" give 3 digits, so a code such as
            // "500123" gets 3. Any other code reaches the final return of 2.
            if (s.charAt(0) == '1' && s.charAt(1) == '8'
                    || s.charAt(0) == '5' && s.charAt(1) == '0' && s.charAt(2) == '0'
                    || s.charAt(0) == '5' && s.charAt(1) == '8'
                    || s.charAt(0) == '0' && s.charAt(1) == '3'
                    || s.charAt(0) == '1' && s.charAt(1) == '5'
                    || s.charAt(0) == '4' && s.charAt(1) == '2') {
                return precision;
            }
        } else if (CodeTypeBits.getMarketMask(code_type) == 16384) {
            // Under mask 16384, type 16901 gives 2. Types whose high byte masks to 17664 give 3
            // for 17668 and 1 otherwise. All remaining types give 0.
            if (code_type == 16901) {
                return 2;
            } else if ((code_type & 0xFF00) == 17664) {
                return code_type == 17668 ? 3 : 1;
            }
            return 0;
        } else if (CodeTypeBits.getMarketMask(code_type) == 32768) {
            // Masks 32768 and 28672 give 4 digits, and mask 8192 gives 3.
            return 4;
        } else if (CodeTypeBits.getMarketMask(code_type) == 8192) {
            return precision;
        } else if (CodeTypeBits.getMarketMask(code_type) == 28672) {
            return 4;
        }

        return 2;
    }

    /**
     * 获取品种记录对应类型标识的值。
     * @param type：品种类型标识
     * @return
     */
    public int getRecordValue(short type) {
        // Scans every record for a header code equal to type. It returns 0 before any parse or
        // when nothing matches, which cannot be told apart from a stored value of 0.
        if (recordMap == null)
            return 0;
        Collection<SecurityRecord> records = recordMap.values();
        if (records == null)
            return 0;
        Iterator<SecurityRecord> iterator = records.iterator();
        if (iterator == null)
            return 0;
        while (iterator.hasNext()) {
            SecurityRecord record = iterator.next();
            if (record.header.code == type)
                return record.header.value;
        }
        return 0;
    }

    /**
     * 获取品种记录项列表
     * @return 　映射记录项列表
     */
    public List<ResultHeader> getHeaders() {
        // Returns a new list in HashMap iteration order, which is unspecified, and an empty list
        // before any parse.
        List<ResultHeader> headers = new ArrayList<ResultHeader>();
        if (recordMap == null)
            return headers;
        Collection<SecurityRecord> records = recordMap.values();
        if (records == null)
            return headers;
        Iterator<SecurityRecord> iterator = records.iterator();
        if (iterator == null)
            return headers;
        while (iterator.hasNext()) {
            SecurityRecord record = iterator.next();
            headers.add(record.header);
        }
        return headers;
    }

    /**
     * 获取本地代码的开盘时间
     * @param code
     * @return -- 开盘时间
     */
    public int getOpenTime(CodeInfo code) {
        // Returns 800 for a null code, before any parse, for an unknown type, for missing times,
        // or for a table of 5 or fewer entries. Otherwise it reads the second-to-last entry, so a
        // table of 7 entries uses index 5.
        int open_time;
        if (code == null)
            return 800;
        // Before any config has been parsed, detailsByType is null and the default of 800 is
        // returned.
        SecurityDetail detail = detailsByType == null ? null : detailsByType.get(code.getCodeType());
        if (detail == null) {
            return 800;
        }

        if (detail.times == null) {
            return 800;
        }

        if (detail.times.length <= 5) {
            open_time = 800;
        } else
            open_time = detail.times[detail.times.length - 2].getOpenTime();

        return open_time;
    }

    /**
     * 获得本地代码的收盘时间。
     * @param code
     * @return --收盘时间
     */
    public int getCloseTime(CodeInfo code) {
        // Mirrors getOpenTime with a default of 0, reading the close time of the second-to-last
        // entry when the table has more than 5 entries.
        int close_time;
        if (code == null)
            return 0;

        // As in getOpenTime, the default is returned before any config has been parsed.
        SecurityDetail detail = detailsByType == null ? null : detailsByType.get(code.getCodeType());
        if (detail == null) {
            return 0;
        }
        if (detail.times == null) {
            return 0;
        }

        if (detail.times.length <= 5) {
            close_time = 0;
        } else
            close_time = detail.times[detail.times.length - 2].getCloseTime();

        return close_time;
    }

    /**
     * Time zone of the code's market in hours, read like getOpenTime from the session table: the
     * open time of its last entry (the one getSecuTypeTimes leaves out), 0 without such an entry.
     */
    public int getTimeZone(CodeInfo code) {
        SecurityDetail detail = code == null || detailsByType == null ? null : detailsByType.get(code.getCodeType());
        if (detail == null || detail.times == null || detail.times.length <= 5) {
            return 0;
        }
        // A table of 6 entries reads index 5 here, while getOpenTime and getCloseTime read index
        // 4.
        return detail.times[detail.times.length - 1].getOpenTime();
    }

    /**
     * 获取品种交易时间段
     * @param code_type
     * @return
     */
    public List<SecuTypeTime> getSecuTypeTimes(int code_type) {
        // Before any parse this returns the fixed sessions 570 to 690 and 780 to 900 minutes.
        // After a parse, an unknown type or null times gives an empty list.
        List<SecuTypeTime> times = new ArrayList<SecuTypeTime>();

        //设置默认交易时段
        if (detailsByType == null) {
            times.add(new SecuTypeTime((short) (9 * 60 + (30)), (short) (11 * 60 + (30))));
            times.add(new SecuTypeTime((short) (13 * 60), (short) (15 * 60)));
        } else {
            SecurityDetail detail = detailsByType.get(code_type);
            SecuTypeTime[] _times = null;
            if (detail != null)
                _times = detail.times;
            // The bound length - 1 skips the last entry, and copying stops at the first entry
            // whose open or close time is -1, so later entries are ignored even when valid.
            for (int i = 0; _times != null && i < _times.length - 1; i++) {
                SecuTypeTime time = _times[i];
                if (time.getOpenTime() == -1 || time.getCloseTime() == -1)
                    break;
                times.add(time);
            }
        }
        return times;
    }

    /**
     * 获取品种记录集合
     * @return
     */
    public List<SecurityRecord> getSecurityRecords() {
        // Returns null rather than an empty list before any parse; getDetailsByType relies on this
        // to return null itself.
        if (recordMap == null)
            return null;
        List<SecurityRecord> records = new ArrayList<SecurityRecord>();
        Collection<SecurityRecord> _records = recordMap.values();
        if (_records == null)
            return null;
        Iterator<SecurityRecord> iterator = _records.iterator();
        if (iterator == null)
            return null;
        while (iterator.hasNext()) {
            SecurityRecord record = iterator.next();
            records.add(record);
        }
        return records;
    }

    /**
     * Masking with 0xFF00 keeps only the high byte, so every type sharing it maps to the same
     * record.
     */
    public SecurityDetail[] getDetails(int value) {
        return getDetailsByMask(value, 0xFF00);
    }

    /**
     * 根据掩码获取品种明细
     * @param value -- 品种值
     * @param mask -- 掩码标识
     * @return 对应掩码的品种明细记录
     */
    public SecurityDetail[] getDetailsByMask(int value, int mask) {
        if (recordMap == null)
            return null;

        // The masked value is narrowed to short before boxing, so results of 0x8000 and above
        // become negative keys; for example 0x8100 becomes -32512.
        SecurityRecord record = recordMap.get(Integer.valueOf(((short) (value & mask))));
        return record != null ? record.items : null;
    }

    /**
     * 获取同一市场的品种明细列表
     * @param code -- 品种类型
     * @return
     */
    public ArrayList<SecurityDetail> getDetailsByType(short code) {
        // Keeps records whose code shares the top four bits (0xF000) with the given code. Each
        // record's code high byte is passed through getDetails, which masks it with 0xFF00 before
        // looking up recordMap. The result is null before any parse and may be empty.
        List<SecurityRecord> records = getSecurityRecords();
        if (records == null)
            return null;

        ArrayList<SecurityDetail> details = new ArrayList<SecurityDetail>();
        for (SecurityRecord record : records) {
            if (record != null && (record.header.code & 0xF000) == (code & 0xF000)) {
                SecurityDetail[] values = getDetails(CodeTypeBits.getHighByte(record.header.code));

                if (values != null) {
                    for (SecurityDetail detail : values)
                        details.add(detail);
                }
            }
        }
        return details;
    }

    /**
     * 根据品种类型获取品种明细
     * @param codeType : 品种类型
     */
    public SecurityDetail getSecurityDetail(int codeType) {
        // Reads the static map, so this returns null for every type until some reply has been
        // parsed.
        return detailsByType == null ? null : detailsByType.get(Integer.valueOf(codeType));
    }
}//the end of BusiConfig.

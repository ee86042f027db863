package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.quote.QuoteCodes;

/**
 * 市场、码表、价位 function id
 */
public class InitDataFunctionIds extends QuoteCodes {
    // 代码列表
    public static final short FUNC_STOCK_INFO = 1038;

    // 扩展代码列表
    public static final short FUNC_STOCK_INFO_EXT = 1039;

    // 市场数据
    public static final short FUNC_SECU_MARKET = 5004;

    // 扩展市场数据
    public static final short FUNC_SECU_MARKET_EXT = 5005;

    // 市场数据列表
    public static final short FUNC_SECU_MARKET_LIST = 5100;
}

package com.wellebex.armo.sdk.common.busi.tools;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;

import java.util.List;

/**
 * Small helpers of the quote messages: float zero test, trade unit of a code and trading minutes
 * of a list of sessions.
 */
public class QuoteTools {

    public static boolean isZero(float value) {
        return Math.abs(value) < 1e-6f;
    }

    /** Shares per lot from the parsed config; 1 when the config or the code type is unknown. */
    public static int getUnitSize(CodeInfo code) {
        SecurityDetail detail = code == null || BusiConfig.getInstance() == null ? null
                : BusiConfig.getInstance().getSecurityDetail(code.getCodeType());
        return detail != null && detail.tradeUnit > 0 ? detail.tradeUnit : 1;
    }

    /** Sum of close minus open over the sessions; 0 for none. */
    public static int getTotalTradeMinutes(List<SecuTypeTime> sessions) {
        int total = 0;
        if (sessions != null) {
            for (SecuTypeTime session : sessions) {
                total += session.getCloseTime() - session.getOpenTime();
            }
        }
        return total;
    }
}

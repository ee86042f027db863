/*
 * Converts a single code between "1A0001" and "000001" in either direction, but only when the code
 * type has market mask 0x1000 and low byte 0x00; every other code or type comes back unchanged.
 */
package com.wellebex.armo.quote.codemap;

import com.wellebex.armo.quote.localdb.CodeTypeBits;

public class CodeAliasConverter {

    public static final String SH_ZH_INDEX_CODE_LEGACY = "1A0001";

    public static final String SH_ZH_INDEX_CODE = "000001";


    public static String toStandardCode(String code, int codeType) {
        if (CodeTypeBits.getMarketMask(codeType) == 0x1000 && CodeTypeBits.getLowByte(codeType) == 0x00) {
            // Because equals is called on the constant, a null code falls through and is returned
            // as null.
            if (SH_ZH_INDEX_CODE_LEGACY.equals(code)) {
                return SH_ZH_INDEX_CODE;
            }
        }
        return code;
    }

    public static String toLegacyCode(String code, int codeType) {
        // Exact inverse of toStandardCode, so converting one way and then back restores the input.
        if (CodeTypeBits.getMarketMask(codeType) == 0x1000 && CodeTypeBits.getLowByte(codeType) == 0x00) {
            if (SH_ZH_INDEX_CODE.equals(code)) {
                return SH_ZH_INDEX_CODE_LEGACY;
            }
        }
        return code;
    }
}

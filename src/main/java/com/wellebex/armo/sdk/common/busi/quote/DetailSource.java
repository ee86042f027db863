/*
 * Reader for detail replies: a row count, code binding, and price, volume and turnover values.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

public interface DetailSource {
    public int getCount();
    public boolean bindCode(CodeInfo codeInfo);
    public float getPrice();
    public long getVolume();
    public long getTurnover();

}

/*
 * Callback used by StockPushManager: it supplies the stocks to subscribe and receives each pushed
 * sequence.
 */
package com.wellebex.winner.tools.autopush;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.message.field.SequenceField;

import java.util.List;

public interface QuotePushListener {
    /*推送接口*/
    void onPush(SequenceField data);

    /*代码list返回接口*/
    List<CodeInfo> getCodeInfos();
}

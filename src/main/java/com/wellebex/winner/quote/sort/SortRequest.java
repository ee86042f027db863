/*
 * Holds one sort query and, when the timer fires it, runs a supplied callback or builds a
 * DdxQueryData query from the stored block, start position, row count, sort field, sort order,
 * extra bytes and codes. The query is sent through ConnectionManager2 with the sequence number as
 * its event id, and the reply goes to the stored Handler. The delay is read from the app config
 * key "refresh_time" and falls back to 5000 when reading it throws. setPosition lets the same task
 * be reused for another page and sequence number.
 */
package com.wellebex.winner.quote.sort;

import android.os.Handler;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;

import java.util.ArrayList;

public class SortRequest extends DelayedTask {

    private int blockId;
    private short startPos;
    private short count;
    private byte[] extraParams;
    private int sortField;
    private byte sortOrder;
    private short seqNo;
    private Handler handler;
    private CodeInfo codeInfo;
    private ArrayList<CodeInfo> codeInfoList;
    /**
     * Defaults to 5009; the constructor that takes a functionId overrides it, and BaseHList passes
     * 5009, 5011 or 5012 there.
     */
    private int functionId = 5009;
    private Runnable callback;

    /** 自动刷新间隔时间  */
    private int refreshTime = 5000;

    public SortRequest(int blockId, short startPos, short count, int sortField, byte sortOrder, byte[] extraParams, CodeInfo codeInfo, Handler handler, short seqNo) {
        this.blockId = blockId;
        this.startPos = startPos;
        this.count = count;
        this.extraParams = extraParams;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.handler = handler;
        this.seqNo = seqNo;
        this.codeInfo = codeInfo;
        // Any failure while reading the config, including a missing key, leaves the delay at 5000.
        try {
            refreshTime = WinnerApplication.getInstance().getAppManager().getAppConfig().getInt("refresh_time");
        } catch (Exception e) {
            refreshTime = 5000;
        }
        setDelay(refreshTime);
    }

    public SortRequest(int blockId, short startPos, short count, int sortField, byte sortOrder, byte[] extraParams, ArrayList<CodeInfo> codeInfos, Handler handler, short seqNo) {
        this.blockId = blockId;
        this.startPos = startPos;
        this.count = count;
        this.extraParams = extraParams;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.handler = handler;
        this.seqNo = seqNo;
        this.codeInfoList = codeInfos;
        try {
            refreshTime = WinnerApplication.getInstance().getAppManager().getAppConfig().getInt("refresh_time");
        } catch (Exception e) {
            refreshTime = 5000;
        }
        setDelay(refreshTime);
    }

    /**
     * Sets only the sequence number and callback, so execute runs the callback instead of building
     * a query.
     */
    public SortRequest(Runnable callback, short seqNo) {
        try {
            refreshTime = WinnerApplication.getInstance().getAppManager().getAppConfig().getInt("refresh_time");
        } catch (Exception e) {
            refreshTime = 5000;
        }
        setDelay(refreshTime);
        this.seqNo = seqNo;
        this.callback = callback;
    }
    
    /**
     * 
     * <p>Title: setCallback</p>
     * <p>Description: 设置回调方法  </p>
     * @param callback
     */
    
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
    
    /**
     * The int arguments are narrowed to short, so values above 32767 wrap to negative numbers.
     */
    public void setPosition(int startPos,int seqNo){
        this.startPos = (short)startPos;
        this.seqNo = (short)seqNo;
    }

    public SortRequest(int blockId, short startPos, short count, int sortField, byte sortOrder, byte[] extraParams, CodeInfo codeInfo, Handler handler, short seqNo, int functionId) {
        this(blockId, startPos, count, sortField, sortOrder, extraParams, codeInfo, handler, seqNo);
        this.functionId = functionId;
    }

    @Override
    public void execute() {
        // A set callback takes priority, and no packet is sent even if query fields were also set.
        if (callback != null) {
            callback.run();
        } else {

            DdxQueryData data = new DdxQueryData();
            data.setPacketType(blockId);
            data.setFlags(startPos);
            data.setStatus(count);
            data.setToken(sortField);
            data.setSubType(sortOrder);
            if (extraParams != null) {
                data.setExtraData(extraParams);
            }
            // The callback constructor sets neither a code list nor a single code, and each of the
            // other constructors sets only one of them.
            if (codeInfoList != null) {
                data.setCodes(codeInfoList);
                // The count is applied again after the code list is attached, so the requested
                // count is what is sent whatever setCodes does.
                data.setStatus(count);
            }
            if (codeInfo != null) {
                data.addCode(codeInfo);
            }
            data.setFunctionId(functionId);

            ResponseMessage message = PacketFactory.createResponse();
            message.setResponseSource(data);
            message.setInt("11", seqNo); // event id field, read back by getEventId
            // The reply is delivered to handler, which in BaseHList matches its event id against
            // the sequence number set above.
            ConnectionManager2.getInstance().sendPrepared(message, handler);
        }
    }


}

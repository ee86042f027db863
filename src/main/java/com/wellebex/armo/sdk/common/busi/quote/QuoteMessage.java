/*
 * Base for quote messages: it builds an outgoing request as an ItemListPacket with a fixed-length
 * header and serializes it, and it holds a parsed reply packet with a cursor over its records.
 * Instances made from bytes never create the request, so the request accessors only apply to
 * instances made with the three-argument constructor. The scale defaults to 1000 and, after a
 * parse, is replaced from the security detail for the packet's code type.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.ItemListPacket;
import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.sdk.common.busi.BytesResponse;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;

public class QuoteMessage extends BytesResponse {

    protected static final int TYPE_CODE = 0x006d; //默认用于每个请求的标志

    protected PacketBase packet;

    protected ItemListPacket request;

    protected int index;

    protected float scale = 1000;

    protected QuoteMessage(int type, int function, int request) {
        super(type, function);

        initRequest(request);
    }

    protected QuoteMessage(byte[] buffer) {
        super(buffer);
    }

    @Override
    final public byte[] toBytes() {
        byte out[] = null;

        try {
            // The layout is finalized before serializing; any failure is printed and null is
            // returned.
            request.finalizeLayout();

            out = request.toByteArray();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }

    @Override
    public boolean parse(byte[] buffer) {
        boolean success;
        try {
            packet = new PacketBase(buffer);
            refreshScale();
            success = true;
        }
        catch (Exception e) {
            setErrorInfo("行情报文解包失败！");
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public void refreshScale() {
        if (packet != null) {
            applyScale(packet.getHeader().getCodeInfo());
        }
    }

    public void applyScale(CodeInfo codeInfo) {
        // Scale changes only when config exists and has a detail for this code type; otherwise the
        // previous value stays.
        if (codeInfo != null && BusiConfig.getInstance() != null) {
            SecurityDetail detail = BusiConfig.getInstance().getSecurityDetail(codeInfo.getCodeType());
            if (detail != null) {
                scale = detail.status;
            }
        }
    }

    private void initRequest(int request) {
        this.request = new ItemListPacket();

        this.request.setHeader(new PacketHeader());
        this.request.setLengthFixed(true);     //设置报文大小字节数

        setRequestType(request);
    }

    protected void setRequestType(int request) {
        this.request.getHeader().setFunctionId(request);
    }

    public int getRequestType() {
        return request.getHeader().getFunctionId();
    }

    protected void setRequestCode(CodeInfo code) {
        if (request != null && code != null) {
            request.getHeader().setCodeInfo(code);
        }
    }

    public CodeInfo getRequestCode() {
        return request.getHeader().getCodeInfo();
    }

    protected void setRequestHeader(ByteSerializable header) {
        if (header != null) {
            request.addItem(header);
        }
    }

    protected ItemListPacket getRequest() {
        // Serializing first finalizes the layout, so the returned packet is ready to send.
        toBytes();

        return request;
    }

    //==================================================================================================================================================================================

    public int getPacketType() {
        return packet.getHeader().getFunctionId();
    }

    public CodeInfo getPacketCode() {
        return packet.getHeader().getCodeInfo();
    }

    public byte[] getPacketBody() {
        return packet.getRawData();
    }

    public Object getPacket() {
        return packet;
    }

    protected int getCount() {
        return 0;
    }

    public void setIndex(int index) {
        // Clamps into 0 to count minus one, with 0 also when there are no records: for count 3, 7
        // becomes 2 and -4 becomes 0.
        if (index > getCount() - 1) {
            this.index = getCount() - 1;
        }
        else {
            this.index = index;
        }

        if (this.index < 0) {
            this.index = 0;
        }
    }

    public void reset() {
        // -1 makes the first refresh land on record 0.
        index = -1;
    }

    public void refresh() {
        // Pre-increments then clamps, so at the last record refresh stays there.
        setIndex(++index);
    }

    public boolean hasData() {
        // True while another record follows: with count 3 it holds at index -1, 0 and 1 and is
        // false at 2.
        return index < getCount() - 1;
    }

    public float getScale() {
        return scale;
    }
}

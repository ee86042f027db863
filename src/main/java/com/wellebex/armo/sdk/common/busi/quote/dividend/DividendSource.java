package com.wellebex.armo.sdk.common.busi.quote.dividend;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.util.ArrayList;
import java.util.List;

/**
 * Ex-dividend factors of Hong Kong codes (function 5014). The request carries the code; the reply
 * is the 16-byte packet header, a 2-byte block count, 2 reserved bytes and the blocks.
 */
public class DividendSource extends QuoteMessage {

    public static final int PROTOCOL_ID = 5014;

    private List<DividendBlock> blocks;

    public DividendSource() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
    }

    public DividendSource(byte[] src) {
        super(src);
        setFunctionId(PROTOCOL_ID);
        parse(src);
    }

    @Override
    public boolean parse(byte[] src) {
        try {
            packet = new PacketBase(src);
            int count = LittleEndian.readShort(src, 16);
            List<DividendBlock> list = new ArrayList<DividendBlock>();
            for (int i = 0, off = 20; i < count; i++) {
                DividendBlock block = new DividendBlock(src, off);
                off += block.getSize();
                list.add(block);
            }
            blocks = list;
            refreshScale();
            return true;
        } catch (Exception e) {
            setErrorInfo("除权数据报文解包失败！");
            return false;
        }
    }

    /** The code to ask for. */
    public void setCodeInfo(CodeInfo code) {
        if (code != null) {
            setRequestHeader((ByteSerializable) code);
            setRequestCode(code);
        }
    }

    /** The code the reply is for. */
    public CodeInfo getCodeInfo() {
        return packet == null ? null : getPacketCode();
    }

    /** The events of the code, or null before a parse or for a code the reply does not hold. */
    public DividendBlock getBlock(CodeInfo code) {
        if (blocks == null || code == null) {
            return null;
        }
        for (DividendBlock block : blocks) {
            if (code.equals(block.codeInfo)) {
                return block;
            }
        }
        return null;
    }
}

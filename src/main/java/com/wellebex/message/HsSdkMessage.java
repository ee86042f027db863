/*
 * Wraps one SDK packet: a header whose type byte marks it as sync ('S') or message ('M'), the raw
 * payload bytes, and, for message packets, an HsCommMessage parsed from that payload. Each
 * instance takes a number from a shared static counter at construction. Attaching an HsCommMessage
 * writes that number into its header content as a prefix, and getSequenceNo reads it back from
 * there. The public fields and the send time hold retry and timeout bookkeeping.
 */
package com.wellebex.message;

import com.wellebex.message.interfaces.INetworkResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * SDK 消息，携带发送次数、最大发送次数、超时与发送时间等信息。
 *
 */
public class HsSdkMessage {
    private TemplateRegistry mFoctory;

    public long getSendTime() {
        return mSendedTime;
    }

    public void setSendTime(long sendTime) {
        this.mSendedTime = sendTime;
    }

    public long getIntervalTime() {
        // Milliseconds since the recorded send time; if setSendTime was never called the base is
        // 0, so the result is the current epoch time.
        return System.currentTimeMillis() - mSendedTime;
    }

    private long mSendedTime;
    public int sendedTimes;
    public int maxSendTimes;
    public int timeout;
    private long mSequenceNo;

    public HsSdkMessage(TemplateRegistry foctory) {
        mFoctory = foctory;
        mSequenceNo = generateMessageId();
    }

    public PacketHeader getHeader() {
        return mHeader;
    }

    public void setHeader(PacketHeader header) {
        this.mHeader = header;
    }

    public byte[] getMessage() {
        return mMessageData;
    }

    public void setMessage(byte[] message) {
        mMessageData = message;
        // The payload is parsed here only if the header is already set and has message type;
        // otherwise getCommMessage parses it on first use.
        if (mHeader != null && mMessageData != null && mHeader.getType() == SDK_MSG) {
            mCommMessage = new HsCommMessage(mMessageData, mFoctory);
        }
    }

    public void setMessage(HsCommMessage message) {
        mCommMessage = message;
        if (mCommMessage != null) {

            String userKey = mCommMessage.getHeaderRecord().getContent();
            if (userKey == null)
                userKey = "";

            // For example, sequence number 7 and content "abc" give "7#abc"; null content gives
            // "7#".
            userKey = mSequenceNo + "#" + userKey;
            mCommMessage.getHeaderRecord().setContent(userKey);
        }

        mMessageData = message != null ? message.serialize() : null;
    }

    public HsCommMessage getCommMessage() {
        if (mCommMessage == null) {
            if (mHeader != null && mMessageData != null && mHeader.getType() == SDK_MSG) {
                mCommMessage = new HsCommMessage(mMessageData, mFoctory);
            }
        }
        return mCommMessage;
    }

    public boolean isSyn() {
        return mHeader != null && mHeader.getType() == SDK_SYN;
    }

    public boolean isMessage() {
        return mHeader != null && mHeader.getType() == SDK_MSG;
    }

    private PacketHeader mHeader;

    private byte[] mMessageData;

    //协议标示
    public static byte SDK_SYN = 'S';
    public static byte SDK_MSG = 'M';

    protected static long sCurrentMessageId = 0;
    private HsCommMessage mCommMessage;

    public INetworkResponse callback;
    public Object extra;


    public byte[] serialize() {
        ByteArrayOutputStream dataToSend = new ByteArrayOutputStream();
        try {
            // Header and payload must both be set first; the length field receives the payload
            // byte count only, not the header size.
            mHeader.setLength(mMessageData.length);
            dataToSend.write(mHeader.toBytes());
            dataToSend.write(mMessageData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dataToSend.toByteArray();
    }

    public long getSequenceNo() {
        if (mCommMessage != null) {
            String userKey = mCommMessage.getHeaderRecord().getContent();
            if (userKey != null && userKey.contains("#")) {
                // Takes the text before the first '#', so "7#abc" yields 7; a non-numeric prefix
                // makes Long.parseLong throw NumberFormatException, and content without '#' keeps
                // the number given at construction.
                mSequenceNo = Long.parseLong(userKey.split("#")[0]);
            }
        }

        return mSequenceNo;
    }


    protected static long generateMessageId() {
        // Ids run from 1 up to Long.MAX_VALUE; at the maximum the counter resets to 0, so the next
        // id returned is 1 again.
        if (sCurrentMessageId == Long.MAX_VALUE) {
            sCurrentMessageId = 0;
        }

        return ++sCurrentMessageId;
    }
}

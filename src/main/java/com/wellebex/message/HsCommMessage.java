package com.wellebex.message;

import com.wellebex.message.fields.HsFieldItem;
import com.wellebex.message.fields.HsNoneItem;
import com.wellebex.message.template.HsRecordTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HsCommMessage {
    HsCommHeaderRecord mHeader;
    HsCommRecord mBody;
    HSMessageFoctory mFoctory;
    byte[] mBuffer;

    public static final int ERROR_NO_TAG = 20016;
    public static final int ERROR_INFO_TAG = 20017;

    public byte[] getMessageBuffer() {
        return mBuffer;
    }

    public HsCommMessage(byte[] dis, HSMessageFoctory foctory) {
        this(foctory);
        mBuffer = dis;

        mHeader.startParse(dis);
        final int bizId = mHeader.getBizId();
        final int funcId = mHeader.getFuncId();
        final int type = mHeader.getPackageType();

        HsRecordTemplate bodyTpl = foctory.getTemplate(bizId, funcId, type);

        // The body is parsed only when bytes remain past the header and a template is registered
        // for this business id, function id and package type. Otherwise the empty record from the
        // other constructor stays.
        if (dis.length > mHeader.totalBytes && bodyTpl != null) {
            mBody = new HsCommRecord(dis, mHeader.totalBytes, bodyTpl);
        }
    }

    public HsCommMessage(HSMessageFoctory foctory) {
        mFoctory = foctory;
        HsRecordTemplate headerTemplate = foctory.getHeaderTemplate();
        mHeader = new HsCommHeaderRecord();
        mHeader.setTemplate(headerTemplate);
        // Creates an empty body so mBody is never null after construction.
        getBodyRecord();
    }

    public byte[] serialize() {
        // The body template is looked up from the header ids at serialization time, so ids changed
        // after construction take effect.
        HsRecordTemplate bodyTemplate = mFoctory.getTemplate(getBizId(), getFuncId(), getPackageType());
        mBody.setTemplate(bodyTemplate);
        byte[] head = mHeader.serialize();
        byte[] body = mBody.serialize();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] bs = null;
        try {
            bos.write(head);
            bos.write(body);
            bs = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bs;
    }

    public int getBizId() {
        return mHeader.getBizId();
    }

    public void setBizId(int mBizId) {
        mHeader.setBizId(mBizId);
    }

    public int getFuncId() {
        return mHeader.getFuncId();
    }

    public void setFuncId(int mFuncId) {
        mHeader.setFuncId(mFuncId);
    }

    public int getPackageType() {
        return mHeader.getPackageType();
    }

    public void setPackageType(int mPackageType) {
        mHeader.setPackageType(mPackageType);
    }

    public HsCommRecord getBodyRecord() {
        if (mBody == null)
            mBody = new HsCommRecord();
        return mBody;
    }

    public HsCommHeaderRecord getHeaderRecord() {
        if (mHeader == null)
            mHeader = new HsCommHeaderRecord();
        return mHeader;
    }

    public long getErrorNo() {
        // Integer.MIN_VALUE means there is no header or no error number field. An unsigned 32-bit
        // value read into a long lies in 0 to 4294967295, so it cannot collide.
        long errorItem = Integer.MIN_VALUE;
        if (mHeader != null) {
            HsFieldItem fieldItem = mHeader.getItemByFieldId(ERROR_NO_TAG);
            if (HsNoneItem.NoneItem != fieldItem)
                errorItem = fieldItem.getUint32();
        }
        return errorItem;
    }

    public String getErrorInfo() {
        String errorItem = null;
        if (mHeader != null) {
            HsFieldItem fieldItem = mHeader.getItemByFieldId(ERROR_INFO_TAG);
            if (HsNoneItem.NoneItem != fieldItem)
                errorItem = fieldItem.getString();
        }
        return errorItem;
    }

}

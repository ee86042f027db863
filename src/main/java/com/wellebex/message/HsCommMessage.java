/*
 * Represents a communication message as a header record plus a body whose packet template is
 * chosen by three header values: sequence number, batch number and count. The parsing constructor
 * reads the header from the raw bytes, looks up the body template from those values and parses the
 * body from the bytes after the header. serialize looks the template up again from the current
 * header values and joins header bytes and body bytes. Error number and error text are read from
 * two tagged header fields.
 */
package com.wellebex.message;

import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.NullField;
import com.wellebex.message.template.PacketTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HsCommMessage {
    TypedMessage mHeader;
    FieldMessage mBody;
    TemplateRegistry mFoctory;
    byte[] mBuffer;

    public static final int ERROR_NO_TAG = 20016;
    public static final int ERROR_INFO_TAG = 20017;

    public byte[] getMessageBuffer() {
        return mBuffer;
    }

    /**
     * Delegating to the other constructor first creates an empty body, so if the bytes end at the
     * header or no template matches, the body stays that empty record rather than null.
     */
    public HsCommMessage(byte[] dis, TemplateRegistry foctory) {
        this(foctory);
        mBuffer = dis;

        mHeader.parse(dis);
        final int bizId = mHeader.getSeqNo();
        final int funcId = mHeader.getBatchNo();
        final int type = mHeader.getCount();

        PacketTemplate bodyTpl = foctory.findTemplate(bizId, funcId, type);

        if (dis.length > mHeader.length && bodyTpl != null) {
            mBody = new FieldMessage(dis, mHeader.length, bodyTpl);
        }
    }

    public HsCommMessage(TemplateRegistry foctory) {
        mFoctory = foctory;
        PacketTemplate headerTemplate = foctory.getRootTemplate();
        mHeader = new TypedMessage();
        mHeader.setTemplate(headerTemplate);
        getBodyRecord();
    }

    public byte[] serialize() {
        // The template is looked up again here because the ids may have been changed through the
        // setters since construction.
        PacketTemplate bodyTemplate = mFoctory.findTemplate(getBizId(), getFuncId(), getPackageType());
        mBody.setTemplate(bodyTemplate);
        byte[] head = mHeader.toBytes();
        byte[] body = mBody.toBytes();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] bs = null;
        try {
            bos.write(head);
            bos.write(body);
            bs = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null if writing to the stream throws.
        return bs;
    }

    public int getBizId() {
        return mHeader.getSeqNo();
    }

    public void setBizId(int mBizId) {
        mHeader.setSeqNo(mBizId);
    }

    public int getFuncId() {
        return mHeader.getBatchNo();
    }

    public void setFuncId(int mFuncId) {
        mHeader.setBatchNo(mFuncId);
    }

    public int getPackageType() {
        return mHeader.getCount();
    }

    public void setPackageType(int mPackageType) {
        mHeader.setCount(mPackageType);
    }

    public FieldMessage getBodyRecord() {
        if (mBody == null)
            mBody = new FieldMessage();
        return mBody;
    }

    public TypedMessage getHeaderRecord() {
        if (mHeader == null)
            mHeader = new TypedMessage();
        return mHeader;
    }

    public long getErrorNo() {
        // Integer.MIN_VALUE, widened to long, is returned when the header is absent or the lookup
        // yields the shared NullField instance, which is compared by identity.
        long errorItem = Integer.MIN_VALUE;
        if (mHeader != null) {
            AbstractField fieldItem = mHeader.getField(ERROR_NO_TAG);
            if (NullField.INSTANCE != fieldItem)
                errorItem = fieldItem.getUnsignedLong();
        }
        return errorItem;
    }

    public String getErrorInfo() {
        String errorItem = null;
        if (mHeader != null) {
            AbstractField fieldItem = mHeader.getField(ERROR_INFO_TAG);
            if (NullField.INSTANCE != fieldItem)
                errorItem = fieldItem.getString();
        }
        return errorItem;
    }

}

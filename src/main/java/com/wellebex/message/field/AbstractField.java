/*
 * Base type for decoded message fields: each subclass parses itself from a byte array at an offset
 * and turns its value back into bytes through encode. The typed setters here only mark the field
 * present, and the getters return neutral values. A subclass overrides the accessors it supports
 * and calls the base setter so the presence flag stays in step.
 */
package com.wellebex.message.field;

import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

public abstract class AbstractField {
    /**
     * Number of bytes this field took up when parsed; decoders add it to their running offset to
     * reach the next field.
     */
    public int length;
    protected boolean present;
    public HsFieldFixedAttr.FieldType type;

    public boolean isPresent() {
        return present;
    }

    public AbstractField() {
    }

    public AbstractField(byte bites[], int offset,
                         HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        super();

        if (fieldAttr != null) {
            this.type = fieldAttr.getType();
        }
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public abstract byte[] encode(HsFieldPresence presence);

    public int count() {
        return 0;
    }

    public void setInt(int i) {
        setPresent(true);
    }

    public long getLong() {
        return 0;
    }

    public void setLong(long l) {
        setPresent(true);
    }

    public long getUnsignedLong() {
        return 0;
    }

    public void setUnsignedLong(long l) {
        setPresent(true);
    }

    public byte[] getBytes() {
        return null;
    }

    public void setBytes(byte[] b) {
        setPresent(true);
    }

    public String getString() {
        return null;
    }

    public void setString(String s) {
        setPresent(true);
    }

    public AbstractField copy() {
        return NullField.INSTANCE;
    }
}

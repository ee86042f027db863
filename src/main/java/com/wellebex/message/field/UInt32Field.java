/*
 * Unsigned variant of the 32-bit stop-bit integer. It reuses the storage and accessors of
 * Int32Field, decodes with UINT32 as the default type, and encodes with no sign padding byte.
 * Counts and lengths in the other fields are read through this class.
 */
package com.wellebex.message.field;

import com.wellebex.message.MessageUtils;
import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

public class UInt32Field extends Int32Field {

    public UInt32Field(byte bites[], int offset,
                       HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        super(bites, offset, fieldAttr, fieldDef);
    }

    public UInt32Field() {
        this.type = HsFieldFixedAttr.FieldType.UINT32;
    }

    protected void readValue(byte bites[], int offset,
                             HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        HsFieldPresence p = HsFieldPresence.mandatory;
        if (fieldAttr == null) {
            this.type = HsFieldFixedAttr.FieldType.UINT32;
        } else {
            p = fieldDef.getPresence();
        }
        MessageUtils.readValue(bites, offset, p, this);
    }

    @Override
    public byte[] encode(HsFieldPresence p) {
        long t = this.v;
        if (t == Integer.MAX_VALUE && HsFieldPresence.optional == p) {
        }

        // Optional values are written one higher, so an optional 0 is written as 1.
        if (HsFieldPresence.optional == p) ++t;

        int cnt = MessageUtils.uint32Length(t);
        byte[] vb = new byte[cnt];
        int i = cnt;
        // Fills from the last byte backward, seven bits at a time; the loop also stops when the
        // array is full, so bits beyond the size given by uint32Length are dropped.
        do {
            vb[--i] = (byte) (0x7F & t);
            t >>= 7;
        } while (t != 0 && i > 0);
        vb[cnt - 1] |= 0x80;

        return vb;
    }

}

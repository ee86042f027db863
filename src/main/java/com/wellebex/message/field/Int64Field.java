/*
 * Extends the 32-bit field to the full long range. It inherits storage, accessors and copying, and
 * replaces decoding and encoding with versions whose length helpers take the whole long instead of
 * a value cast to int. The encoding keeps the same stop-bit layout, sign-extension byte and
 * optional shift of one.
 */
package com.wellebex.message.field;

import com.wellebex.message.MessageUtils;
import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

public class Int64Field extends Int32Field {

    public Int64Field() {
        this.type = HsFieldFixedAttr.FieldType.INT64;
    }

    public Int64Field(byte bites[], int offset,
                      HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        super(bites, offset, fieldAttr, fieldDef);
    }

    protected void readValue(byte bites[], int offset,
                             HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        HsFieldPresence p = HsFieldPresence.mandatory;
        if (fieldAttr == null) {
            // INT64 is set here because the superclass constructor dispatches to this override
            // rather than the 32-bit one.
            this.type = HsFieldFixedAttr.FieldType.INT64;
        } else {
            p = fieldDef.getPresence();
        }
        MessageUtils.readValue(bites, offset, p, this);
    }

    public void setUnsignedLong(long l) {
        this.v = l;
        super.setUnsignedLong(this.v);
    }

    public long getUnsignedLong() {
        return v;
    }

    @Override
    public byte[] encode(HsFieldPresence p) {
        long t = this.v;
        byte[] vb = null;
        if (t < 0) {
            int cnt = MessageUtils.negativeLength(t);
            vb = new byte[cnt];
            int i = cnt;

            do {
                vb[--i] = (byte) (t & 0x7F);
                t >>= 7;
            } while (t != -1);

            // -1 ends after a single group 0x7F, which already carries the sign bit, so it encodes
            // as the one byte 0xFF.
            if ((vb[i] & 0x40) == 0) {
                vb[--i] = 0x7F;
            }

            vb[cnt - 1] |= 0x80;
        } else {
            // Adding one to Long.MAX_VALUE would wrap to a negative number, so this case is
            // written out by hand.
            if (t == Long.MAX_VALUE && HsFieldPresence.optional == p) {
                // One higher is 2^63: a single 1 bit in the first of ten 7-bit groups, then the stop bit.
                vb = new byte[10];
                vb[0] = 0x01;
                vb[9] = (byte) 0x80;
                return vb;
            }

            if (HsFieldPresence.optional == p) ++t;

            int cnt = MessageUtils.positiveLength(t);

            vb = new byte[cnt];
            int i = cnt;
            do {
                vb[--i] = (byte) (t & 0x7F);
                t >>= 7;
            } while (t != 0);

            if ((vb[i] & 0x40) != 0) {
                vb[--i] = 0x00;
            }

            vb[cnt - 1] |= 0x80;
        }

        return vb;
    }

}

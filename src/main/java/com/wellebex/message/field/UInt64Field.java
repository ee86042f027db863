/*
 * Treats the stored long as an unsigned 64-bit value and writes it as stop-bit groups, with
 * readValue marking the type UINT64. A logical shift replaces the sign handling of the parent, so
 * no sign-extension byte is written.
 */
package com.wellebex.message.field;

import com.wellebex.message.MessageUtils;
import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

public class UInt64Field extends Int64Field {
    public UInt64Field() {
        this.type = HsFieldFixedAttr.FieldType.UINT64;
    }

    public UInt64Field(byte bites[], int offset,
                       HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        super(bites, offset, fieldAttr, fieldDef);
    }

    protected void readValue(byte bites[], int offset,
                             HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        HsFieldPresence p = HsFieldPresence.mandatory;
        if (fieldAttr == null) {
            this.type = HsFieldFixedAttr.FieldType.UINT64;
        } else {
            p = fieldDef.getPresence();
        }
        MessageUtils.readValue(bites, offset, p, this);
    }

    @Override
    public byte[] encode(HsFieldPresence p) {
        long t = this.v;

        if (t == Long.MAX_VALUE && HsFieldPresence.optional == p) {
        }

        // For optional Long.MAX_VALUE the increment wraps to Long.MIN_VALUE, which read unsigned
        // is 2^63 and comes out as ten groups.
        if (HsFieldPresence.optional == p) ++t;
        int cnt = MessageUtils.uint64Length(t);
        byte[] vb = new byte[cnt];
        int i = cnt;

        // For 200 the groups are 0x01 and 0x48, written as 0x01 0xC8 once the stop bit is added.
        do {
            vb[--i] = (byte) (0x7F & t);
            t >>>= 7;
        } while (t != 0);
        vb[cnt - 1] |= 0x80;

        return vb;
    }
}

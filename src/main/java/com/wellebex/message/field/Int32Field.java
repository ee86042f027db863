/*
 * Holds a signed integer in a long and writes it as a stop-bit integer: seven-bit groups, most
 * significant first, with 0x80 set only on the final byte. The constructor runs the superclass
 * constructor and then readValue, which subclasses override, so a subclass instance decodes with
 * its own version. Optional presence shifts non-negative values up by one on encode. cloneValue
 * builds the copy through the runtime class's no-argument constructor, so subclasses copy as their
 * own type.
 */
package com.wellebex.message.field;

import com.wellebex.message.MessageUtils;
import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

public class Int32Field extends AbstractField {

    protected long v;

    @Override
    public AbstractField copy() {
        return this.cloneValue();
    }

    public Int32Field() {
        this.type = HsFieldFixedAttr.FieldType.INT32;
    }

    public Int32Field(byte bites[], int offset,
                      HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        super(bites, offset, fieldAttr, fieldDef);

        this.readValue(bites, offset, fieldAttr, fieldDef);
    }

    protected void readValue(byte bites[], int offset,
                             HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        HsFieldPresence p = HsFieldPresence.mandatory;
        // With no field attributes the type is forced to INT32 and presence to mandatory;
        // otherwise fieldDef must be non-null to supply the presence.
        if (fieldAttr == null) {
            this.type = HsFieldFixedAttr.FieldType.INT32;
        } else {
            p = fieldDef.getPresence();
        }
        MessageUtils.readValue(bites, offset, p, this);
    }

    @Override
    public String getString() {
        return String.valueOf(v);
    }

    @Override
    public void setString(String s) {
        if (!MessageUtils.isEmpty(s)) {
            this.v = Long.parseLong(s);
            super.setLong(this.v);
        }
    }

    @Override
    public int count() {
        // Narrowing to int keeps only the low 32 bits of the stored long.
        return (int) v;
    }

    @Override
    public void setInt(int i) {
        super.setInt(i);
        this.v = i;
    }

    public long getLong() {
        return this.v;
    }

    public void setLong(long l) {
        this.v = l;
        super.setLong(this.v);
    }

    public long getUnsignedLong() {
        return v;
    }

    public void addLong(long v) {
        this.v = this.v + v;
    }

    // 7 bits per byte, the stop bit 0x80 marks the last byte
    @Override
    public byte[] encode(HsFieldPresence p) {
        // For -65 the low group is 0x3F and the arithmetic shift leaves -1, so the loop stops;
        // 0x3F lacks the sign bit 0x40, so 0x7F goes in front, giving 0x7F 0xBF.
        long t = this.v;
        byte[] vb = null;
        if (t < 0) {
            int cnt = MessageUtils.negativeLength((int) t);
            vb = new byte[cnt];
            int i = cnt;
            do {
                vb[--i] = (byte) (t & 0x7F);
                t >>= 7;
            } while (t != -1);

            if ((vb[i] & 0x40) == 0) {
                vb[--i] = 0x7F;
            }

            vb[cnt - 1] |= 0x80;
        } else {
            if (t == Integer.MAX_VALUE && HsFieldPresence.optional == p) {
                return vb;
            }

            if (HsFieldPresence.optional == p) ++t;

            int cnt = MessageUtils.positiveLength((int) t);

            vb = new byte[cnt];
            int i = cnt;
            do {
                vb[--i] = (byte) (t & 0x7F);
                t >>= 7;
            } while (t != 0);


            // A leading group with 0x40 set would read back as negative, so a zero group goes in
            // front: 64 comes out as 0x00 0xC0.
            if ((vb[i] & 0x40) != 0) {
                vb[--i] = 0x00;
            }


            vb[cnt - 1] |= 0x80;
        }

        return vb;
    }

    public Int32Field cloneValue() {
        Int32Field other;
        try {
            other = getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            other = new Int32Field();
        }
        other.type = this.type;
        other.present = this.present;
        other.v = this.v;
        other.length = this.length;

        return other;
    }
}

/*
 * Holds text written as its raw bytes with the high bit of the last byte set to mark the end.
 * Decoding scans from offset to the first byte with 0x80 set, clears that bit and decodes the
 * bytes in the given charset, GBK when none is passed. encode uses GBK in every case. A null or
 * empty string marks the field absent.
 */
package com.wellebex.message.field;

import com.wellebex.message.MessageUtils;
import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

import java.nio.charset.Charset;

public class StringField extends AbstractField {

    private String v;

    @Override
    public String getString() {
        return this.present ? this.v : null;
    }

    @Override
    public void setString(String s) {
        if (MessageUtils.isEmpty(s)) {
            this.setPresent(false);
            v = null;
            return;
        }

        super.setString(s);
        v = s;
    }

    public StringField(byte bites[], int offset, HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        this(bites, offset, fieldAttr, fieldDef, Charset.forName("GBK"));
    }

    public StringField(byte bites[], int offset, HsFieldFixedAttr fieldAttr, FieldDef fieldDef, Charset charset) {
        super(bites, offset, fieldAttr, fieldDef);
        int i = offset;
        int len = 0;

        // the string ends at the first byte carrying the stop bit
        for (; i < bites.length; i++) {
            ++len;
            if ((bites[i] & 0x80) == 0x80) {
                break;
            }
        }

        byte[] content = new byte[len];

        System.arraycopy(bites, offset, content, 0, len);
        if (len > 0) {
            content[len - 1] = (byte) (content[len - 1] & 0x7F);
        }
        v = new String(content, charset);
        this.length = len;

        this.present = true;
    }

    public StringField() {
        this.type = HsFieldFixedAttr.FieldType.STRING;
    }

    @Override
    public byte[] encode(HsFieldPresence p) {
        byte[] data = null;
        // A null or empty value yields null rather than an empty array.
        if (v != null && v.length() > 0) {
            data = v.getBytes(Charset.forName("GBK"));
            data[data.length - 1] |= 0x80;
        }
        return data;
    }

    @Override
    public AbstractField copy() {
        StringField sf = new StringField();
        sf.type = this.type;
        sf.present = this.present;
        // Sharing the String is enough because Java strings are immutable.
        sf.v = this.v;
        sf.length = this.length;
        return sf;
    }

}

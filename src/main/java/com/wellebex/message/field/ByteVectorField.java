/*
 * Holds a raw byte array that travels as a length prefix followed by the bytes themselves. The
 * decoding constructor reads the prefix as an unsigned 32-bit field, copies that many bytes after
 * it and records prefix plus content size in length. encode writes the array size through an
 * Int32Field with mandatory presence and appends the bytes. A null or empty array, or an empty
 * string, marks the field absent and leaves an empty array in v.
 */
package com.wellebex.message.field;

import com.wellebex.message.MessageUtils;
import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class ByteVectorField extends AbstractField {

    protected byte[] v;

    @Override
    public byte[] getBytes() {
        return this.v;
    }

    @Override
    public void setBytes(byte[] b) {
        // Keeping v non-null while absent means encode still writes a zero-length prefix instead
        // of returning an empty result.
        if (b == null || b.length == 0) {
            this.setPresent(false);
            v = new byte[0];
            return;
        }

        this.setPresent(true);
        // The caller's array is stored as is, so later changes to it show through this field.
        this.v = b;
    }

    @Override
    public String getString() {
        return this.present ? new String(this.v, Charset.forName("UTF-8")) : null;
    }

    @Override
    public void setString(String s) {
        if (MessageUtils.isEmpty(s)) {
            this.setPresent(false);
            v = new byte[0];
            return;
        }

        super.setString(s);
        v = s.getBytes(Charset.forName("UTF-8"));
    }

    public ByteVectorField() {
        this.type = HsFieldFixedAttr.FieldType.BYTEVECTOR;
    }

    public ByteVectorField(byte bites[], int offset,
                           HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        super(bites, offset, fieldAttr, fieldDef);

        Int32Field lenField = new UInt32Field(bites, offset, null, null);
        if (lenField.isPresent()) {
            this.present = true;
            offset += lenField.length;
            int count = lenField.count();
            // A negative count, or one that runs past the end of the input, is rejected before any
            // bytes are copied.
            if (count < 0 || count > bites.length - offset) {
                throw new IllegalArgumentException("Invalid byte vector length: " + count);
            }
            v = new byte[count];
            System.arraycopy(bites, offset, v, 0, count);

            // When the prefix is absent, v stays null and present and length keep whatever the
            // superclass constructor set.
            this.length = count + lenField.length;
        }
    }

    @Override
    public byte[] encode(HsFieldPresence p) {
        if (v != null) {
            Int32Field intField = new Int32Field();
            intField.setInt(this.v.length);
            byte[] head = intField.encode(HsFieldPresence.mandatory);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                baos.write(head);
                baos.write(this.v);
                return baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new byte[0];
    }

    @Override
    public AbstractField copy() {
        ByteVectorField bvf = new ByteVectorField();
        bvf.type = this.type;
        bvf.present = this.present;
        if (this.v != null) {
            bvf.v = this.v.clone();
        }
        bvf.length = this.length;
        return bvf;
    }

}

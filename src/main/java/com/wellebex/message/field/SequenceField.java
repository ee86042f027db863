/*
 * Holds a repeated group as a list of FieldMessage elements laid out by a shared PacketTemplate.
 * On the wire the group is an element count followed by each element's bytes in order. Decoding
 * reads the count as an unsigned 32-bit field and builds elements one after another, advancing the
 * offset by each element's length. Encoding writes the count through an Int32Field with mandatory
 * presence, then each element's toBytes output.
 */
package com.wellebex.message.field;

import com.wellebex.message.FieldMessage;
import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;
import com.wellebex.message.template.PacketTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SequenceField extends AbstractField {
    ArrayList<FieldMessage> items;
    private PacketTemplate template;

    public void setTemplate(PacketTemplate p) {
        this.template = p;
    }

    public SequenceField() {
        this.reset();
    }

    public FieldMessage getElement(int idx) {
        if (idx >= 0 && idx < items.size()) {
            return items.get(idx);
        }
        return null;
    }

    void reset() {
        this.type = HsFieldFixedAttr.FieldType.HSSEQUENCE;
        this.present = false;
        items = new ArrayList<FieldMessage>();
    }

    public SequenceField(byte bites[], int offset, HsFieldFixedAttr fieldAttr, FieldDef fieldDef, PacketTemplate template) {
        super(bites, offset, fieldAttr, fieldDef);
        FieldMessage fm = null;
        // reset runs after the superclass constructor, so its type and empty list replace whatever
        // that set; present is then forced to true even when the count prefix is absent.
        this.reset();
        this.present = true;
        this.template = template;
        int cnt = 0;
        Int32Field intField = new UInt32Field(bites, offset, null, null);

        this.length = intField.length;
        offset += intField.length;
        cnt = intField.count();
        // A count is rejected when it is negative or larger than the number of bytes left after
        // the prefix.
        if (intField.isPresent() && (cnt < 0 || cnt > bites.length - offset)) {
            throw new IllegalArgumentException("Invalid sequence element count: " + cnt);
        }
        if (intField.isPresent() && cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                // Each element is decoded with the previously decoded element passed in, and the
                // first with null.
                fm = new FieldMessage(bites, offset, template, fm);
                this.items.add(fm);
                offset += fm.length;
                this.length += fm.length;
            }
        }
    }

    @Override
    public byte[] encode(HsFieldPresence p) {
        if (items != null) {
            Int32Field intField = new Int32Field();
            int cnt = this.items.size();
            intField.setInt(cnt);
            byte[] head = intField.encode(HsFieldPresence.mandatory);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                baos.write(head);

                for (int i = 0; i < cnt; i++) {
                    // Elements created before setTemplate receive the template here, but only when
                    // one has been set.
                    if (this.template != null)
                        this.items.get(i).setTemplate(this.template);
                    baos.write(this.items.get(i).toBytes());
                }

                return baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int size() {
        return items.size();
    }

    public FieldMessage addElement() {
        FieldMessage fm = new FieldMessage();
        // The element takes whatever template is held now, possibly null, until encode applies a
        // later one.
        fm.setTemplate(this.template);
        items.add(fm);
        this.setPresent(true);
        return fm;
    }

}

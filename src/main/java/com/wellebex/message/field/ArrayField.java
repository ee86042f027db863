/*
 * Decodes a length-prefixed list of scalar fields: an unsigned count comes first, then that many
 * elements laid end to end. Each element's type comes from the per-position type list when the
 * list reaches that index, otherwise from the single element type, and length grows by every
 * element's byte size.
 */
package com.wellebex.message.field;

import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;

public class ArrayField extends AbstractField {

    private AbstractField[] elements;

    public ArrayField() {
    }

    public ArrayField(byte bites[], int offset,
                      HsFieldFixedAttr fieldAttr, FieldDef fieldDef) {
        super(bites, offset, fieldAttr, fieldDef);
        this.present = true;

        // The count header is read with no attributes, so it is always decoded as a mandatory
        // unsigned value.
        UInt32Field lenField = new UInt32Field(bites, offset, null, null);
        offset += lenField.length;
        int count = lenField.count();
        // A count larger than the bytes left after the header is rejected before the element array
        // is allocated.
        if (count < 0 || count > bites.length - offset) {
            throw new IllegalArgumentException("Invalid array element count: " + count);
        }

        length = lenField.length;
        elements = new AbstractField[count];

        HsFieldFixedAttr.FieldType fType = fieldAttr.getElementType();
        HsFieldFixedAttr.FieldType types[] = fieldAttr.getElementTypes();

        for (int i = 0; i < count; i++) {

            // Example: with types {INT32, STRING} and a count of 3, element 0 is INT32, element 1
            // is STRING, and element 2 falls back to the single element type.
            if (types != null && types.length > i) {
                elements[i] = createElement(bites, offset, types[i]);
            } else {
                elements[i] = createElement(bites, offset, fType);
            }

            offset += elements[i].length;
            length += elements[i].length;
        }
    }

    private AbstractField createElement(byte bites[], int offset,
                                        HsFieldFixedAttr.FieldType fType) {
        // Signed widths up to 32 bits share Int32Field, unsigned ones share UInt32Field, and
        // RAWDATA is read the same way as BYTEVECTOR; any other type yields the shared NullField
        // instance.
        AbstractField field = NullField.INSTANCE;
        switch (fType) {
            case INT8:
            case INT16:
            case INT32:
                field = new Int32Field(bites, offset, null, null);
                break;
            case UINT8:
            case UINT16:
            case UINT32:
                field = new UInt32Field(bites, offset, null, null);
                break;
            case INT64:
                field = new Int64Field(bites, offset, null, null);
                break;
            case UINT64:
                field = new UInt64Field(bites, offset, null, null);
                break;
            case STRING:
                field = new StringField(bites, offset, null, null);
                break;
            case BYTEVECTOR:
                field = new ByteVectorField(bites, offset, null, null);
                break;
            case RAWDATA:
                field = new ByteVectorField(bites, offset, null, null);
                break;
            default:
                break;
        }
        return field;
    }

    @Override
    public byte[] encode(HsFieldPresence p) {
        return null;
    }
}

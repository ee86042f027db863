/*
 * Shared placeholder for an absent or unrecognised field; it encodes to null.
 */
package com.wellebex.message.field;

import com.wellebex.message.template.HsFieldPresence;

public class NullField extends AbstractField {

    public static NullField INSTANCE = new NullField();

    private NullField() {
    }

    @Override
    public byte[] encode(HsFieldPresence p) {
        return null;
    }
}

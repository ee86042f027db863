package com.wellebex.armo.t2sdk.interfaces.share.dataset.writer;

/**
 * Converts the value of one dataset column, registered through IColumnModifier.
 */
public interface IConvertor {

	Object convert(Object value);

}

package com.wellebex.armo.t2sdk.common.share.event.field;

/**
 * Name and one-letter type code (see CharCodes) of a dataset column.
 */
public class FieldDefinition {

	private final String name;

	private char type;

	public FieldDefinition(String name, char type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public char getType() {
		return type;
	}

	public void setType(char type) {
		this.type = type;
	}

}

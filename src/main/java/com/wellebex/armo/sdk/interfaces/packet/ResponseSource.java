package com.wellebex.armo.sdk.interfaces.packet;

/**
 * The business content a packet carries: the packed request data and the ids it is sent under.
 */
public interface ResponseSource {

	byte[] getData();

	int getFunctionId();

	int getSubSystemNo();

	int getSystemNo();

	String[] getSelectedFields();

}

package com.wellebex.armo.sdk.common.busi.codequery;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses a received packet into a list of field records.
 *
 */
public class QuoteListResponse extends PacketBase {

	private List<FieldRecord> items = new ArrayList<FieldRecord>();

	/**
	 * Construct a <code>QuoteListResponse</code> object
	 * 
	 * @param receivedBytes
	 *            The byte array to build from
	 */
	public QuoteListResponse(byte[] receivedBytes) throws Exception {
		super(receivedBytes);
		// The header is 18 bytes. Byte 16 holds the number of field bytes that follow it.
		if (receivedBytes.length < 18) {
			throw new Exception("Packet too short: " + receivedBytes.length);
		}
		byte countByte = receivedBytes[16];
		// Java bytes are signed, so counts above 127 read as negative and are rejected.
		if (countByte < 0 || 18 + countByte > receivedBytes.length) {
			throw new Exception("Invalid field count: " + countByte);
		}
		byte[] fieldBytes = new byte[countByte];
		System.arraycopy(receivedBytes, 18, fieldBytes, 0, fieldBytes.length);
		int i = 18 + countByte;

		while (i < receivedBytes.length) {
			FieldRecord item = new FieldRecord(fieldBytes, receivedBytes, i);
			int len = item.getParsedLength();
			// A non-positive length would never advance i and would loop forever.
			if (len <= 0) {
				throw new Exception("Invalid record length: " + len);
			}
			i = i + len;
			items.add(item);
		}
	}

	/**
	 * Find the FieldRecord object in the list according to the prepared
	 * CodeInfo object
	 * 
	 * @param code
	 *            The query CodeInfo
	 * @return the FieldRecord object found
	 */
	public FieldRecord findItem(CodeInfo code) {
		Iterator<FieldRecord> it = items.iterator();

		while (it.hasNext()) {
			FieldRecord itemRecord = it.next();
			// The code type and the code must both match. The first match wins, and null is
			// returned if none match.
			if (itemRecord.getCodeInfo().getCodeType() == code.getCodeType()
					&& itemRecord.getCodeInfo().getCode().equals(code.getCode())) {
				return itemRecord;
			}
		}
		return null;
	}

	/**
	 * Get the parsed field records
	 * 
	 * @return the field record object list
	 */
	public List<FieldRecord> getItems() {
		// This returns the list itself, so changes to it alter this response.
		return items;
	}
}

/*
 * Wraps another Cursor and decodes text on the way out. getString runs each non-blank value
 * through PushStringHelper.decode. Most other calls pass straight through to the wrapped cursor. A
 * few answer locally instead: getNotificationUri, getType and setExtras.
 */
package com.wellebex.winner.tools;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

public class CursorWrapper implements Cursor {

	/**
	 * The wrapped cursor. Positioning, lifecycle and observer calls all act on it, so closing this
	 * wrapper closes it.
	 */
	private Cursor cursor;

	public CursorWrapper(Cursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public String getString(int position) {
		// Null and blank values skip decoding and are returned as stored.
		String str = cursor.getString(position);
		try {
			if (!WinnerUtils.isBlank(str))
				str = PushStringHelper.decode(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public void close() {
		cursor.close();
	}

	@Override
	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
		// The buffer gets the raw stored text, not the decoded text that getString returns.
		cursor.copyStringToBuffer(columnIndex, buffer);
	}

	@Override
	public void deactivate() {
		cursor.deactivate();
	}

	@Override
	public byte[] getBlob(int columnIndex) {
		return cursor.getBlob(columnIndex);
	}

	@Override
	public int getColumnCount() {
		return cursor.getColumnCount();
	}

	@Override
	public int getColumnIndex(String columnName) {
		return cursor.getColumnIndex(columnName);
	}

	@Override
	public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
		return cursor.getColumnIndexOrThrow(columnName);
	}

	@Override
	public String getColumnName(int columnIndex) {
		return cursor.getColumnName(columnIndex);
	}

	@Override
	public String[] getColumnNames() {
		return cursor.getColumnNames();
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public double getDouble(int columnIndex) {
		return cursor.getDouble(columnIndex);
	}

	@Override
	public Bundle getExtras() {
		return cursor.getExtras();
	}

	@Override
	public float getFloat(int columnIndex) {
		return cursor.getFloat(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) {
		return cursor.getInt(columnIndex);
	}

	@Override
	public long getLong(int columnIndex) {
		return cursor.getLong(columnIndex);
	}

	@Override
	public Uri getNotificationUri() {
		// Returns null whatever URI was set on the wrapped cursor through setNotificationUri.
		return null;
	}

	@Override
	public int getPosition() {
		return cursor.getPosition();
	}

	@Override
	public short getShort(int columnIndex) {
		return cursor.getShort(columnIndex);
	}

	@Override
	public int getType(int columnIndex) {
		// Reports 0 for every column, which equals Cursor.FIELD_TYPE_NULL, without asking the
		// wrapped cursor.
		return 0;
	}

	@Override
	public boolean getWantsAllOnMoveCalls() {
		return cursor.getWantsAllOnMoveCalls();
	}

	@Override
	public boolean isAfterLast() {
		return cursor.isAfterLast();
	}

	@Override
	public boolean isBeforeFirst() {
		return cursor.isBeforeFirst();
	}

	@Override
	public boolean isClosed() {
		return cursor.isClosed();
	}

	@Override
	public boolean isFirst() {
		return cursor.isFirst();
	}

	@Override
	public boolean isLast() {
		return cursor.isLast();
	}

	@Override
	public boolean isNull(int columnIndex) {
		return cursor.isNull(columnIndex);
	}

	@Override
	public boolean move(int offset) {
		return cursor.move(offset);
	}

	@Override
	public boolean moveToFirst() {
		return cursor.moveToFirst();
	}

	@Override
	public boolean moveToLast() {
		return cursor.moveToLast();
	}

	@Override
	public boolean moveToNext() {
		return cursor.moveToNext();
	}

	@Override
	public boolean moveToPosition(int position) {
		return cursor.moveToPosition(position);
	}

	@Override
	public boolean moveToPrevious() {
		return cursor.moveToPrevious();
	}

	@Override
	public void registerContentObserver(ContentObserver observer) {
		cursor.registerContentObserver(observer);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		cursor.registerDataSetObserver(observer);
	}

	@Override
	public boolean requery() {
		return cursor.requery();
	}

	@Override
	public Bundle respond(Bundle extras) {
		return cursor.respond(extras);
	}

	/**
	 * The extras are discarded. getExtras still reads from the wrapped cursor.
	 */
	@Override
	public void setExtras(Bundle extras) {
	}

	@Override
	public void setNotificationUri(ContentResolver cr, Uri uri) {
		cursor.setNotificationUri(cr, uri);
	}

	@Override
	public void unregisterContentObserver(ContentObserver observer) {
		cursor.unregisterContentObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		cursor.unregisterDataSetObserver(observer);
	}

}

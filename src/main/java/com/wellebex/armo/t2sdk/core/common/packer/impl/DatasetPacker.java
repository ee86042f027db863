package com.wellebex.armo.t2sdk.core.common.packer.impl;

import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.t2sdk.dataset.DataSetFactory;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Packs datasets into the business-data field of a packet and back. Layout (big-endian):
 * dataset count; per dataset its name, field count, per field name and type code (one byte,
 * see CharCodes), row count, then per row and field a presence byte (0 null, 1 value) and the
 * value: I int, L long, D double, R length + bytes, A count + strings, otherwise a string.
 * Strings are a length (-1 for null) and the bytes in the packer's charset.
 */
public class DatasetPacker {

	/**
	 * A dataset as it is packed: name, field names and type codes, rows of values (Integer,
	 * Long, Double, byte[], String[] or String, null for an empty cell).
	 */
	public static final class Table {
		public String name;
		public String[] fieldNames;
		public char[] types;
		public final List<Object[]> rows = new ArrayList<Object[]>();
	}

	private final String charset;

	private final List<Dataset> datasets = new ArrayList<Dataset>();

	public DatasetPacker(String charset) {
		this.charset = charset;
	}

	public void addDataset(Dataset dataset) {
		datasets.add(dataset);
	}

	public int getDatasetCount() {
		return datasets.size();
	}

	public Dataset getDataset(int index) {
		return datasets.get(index);
	}

	public byte[] pack() {
		List<Table> tables = new ArrayList<Table>();
		for (Dataset ds : datasets) {
			Table t = new Table();
			t.name = ds.getName();
			int fields = ds.getFieldCount();
			t.fieldNames = new String[fields];
			t.types = new char[fields];
			for (int c = 1; c <= fields; c++) {
				t.fieldNames[c - 1] = ds.getNameAt(c);
				t.types[c - 1] = ds.getCharAt(c);
			}
			// DataSet.getRowCount() is the cursor position (row - 1), deleteRow(r) moves it to row r
			int current = ds.getRowCount() + 1;
			for (int r = 1; r <= ds.countRows(); r++) {
				ds.deleteRow(r);
				Object[] row = new Object[fields];
				for (int c = 1; c <= fields; c++) {
					row[c - 1] = ds.getObjectAt(c);
				}
				t.rows.add(row);
			}
			if (current == 0) {
				ds.reset();
			} else if (current <= ds.countRows()) {
				ds.deleteRow(current);
			}
			tables.add(t);
		}
		return packTables(tables, charset);
	}

	/**
	 * Replaces the held datasets by those in data; false when data is not a complete packing.
	 */
	public boolean unpack(byte[] data) {
		List<Table> tables = unpackTables(data, charset);
		if (tables == null) {
			return false;
		}
		datasets.clear();
		for (Table t : tables) {
			Dataset ds = DataSetFactory.getInstance().createDefaultDataSet();
			ds.setName(t.name);
			for (int c = 0; c < t.fieldNames.length; c++) {
				ds.setFlag(t.fieldNames[c], t.types[c]);
			}
			for (Object[] row : t.rows) {
				ds.appendRow();
				for (int c = 0; c < row.length; c++) {
					ds.setObject(c + 1, row[c]);
				}
			}
			// before the first row: fields read the first row, moveFirst moves onto it
			ds.reset();
			datasets.add(ds);
		}
		return true;
	}

	public static byte[] packTables(List<Table> tables, String charset) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(tables.size());
			for (Table t : tables) {
				writeString(out, t.name, charset);
				out.writeInt(t.fieldNames.length);
				for (int c = 0; c < t.fieldNames.length; c++) {
					writeString(out, t.fieldNames[c], charset);
					out.writeByte(t.types[c]);
				}
				out.writeInt(t.rows.size());
				for (Object[] row : t.rows) {
					for (int c = 0; c < t.fieldNames.length; c++) {
						writeValue(out, t.types[c], c < row.length ? row[c] : null, charset);
					}
				}
			}
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** The tables packed in data, null when data is not a complete packing. */
	public static List<Table> unpackTables(byte[] data, String charset) {
		if (data == null) {
			return null;
		}
		List<Table> tables = new ArrayList<Table>();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			int count = readCount(in);
			for (int i = 0; i < count; i++) {
				Table t = new Table();
				t.name = readString(in, charset);
				int fields = readCount(in);
				t.fieldNames = new String[fields];
				t.types = new char[fields];
				for (int c = 0; c < fields; c++) {
					t.fieldNames[c] = readString(in, charset);
					t.types[c] = (char) in.readUnsignedByte();
				}
				int rows = in.readInt();
				if (rows < 0 || (fields > 0 && rows > in.available())) {
					throw new IOException("bad row count " + rows);
				}
				for (int r = 0; r < rows; r++) {
					Object[] row = new Object[fields];
					for (int c = 0; c < fields; c++) {
						row[c] = readValue(in, t.types[c], charset);
					}
					t.rows.add(row);
				}
				tables.add(t);
			}
			if (in.available() != 0) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return tables;
	}

	/** A count that cannot exceed the bytes left (each item takes at least one byte). */
	private static int readCount(DataInputStream in) throws IOException {
		int count = in.readInt();
		if (count < 0 || count > in.available()) {
			throw new IOException("bad count " + count);
		}
		return count;
	}

	private static void writeValue(DataOutputStream out, char type, Object value, String charset)
			throws IOException {
		if (value == null) {
			out.writeByte(0);
			return;
		}
		out.writeByte(1);
		FieldValue v = new FieldValue(value);
		switch (type) {
		case 'I':
			out.writeInt(v.getInt(0));
			break;
		case 'L':
			out.writeLong(v.getLong(0L));
			break;
		case 'D':
			out.writeDouble(v.getDouble(0.0));
			break;
		case 'R': {
			byte[] b = v.getByteArray(new byte[0]);
			out.writeInt(b.length);
			out.write(b);
			break;
		}
		case 'A': {
			String[] a = v.getStringArray(new String[0]);
			out.writeInt(a.length);
			for (String s : a) {
				writeString(out, s, charset);
			}
			break;
		}
		default:
			writeString(out, v.getString(), charset);
			break;
		}
	}

	private static Object readValue(DataInputStream in, char type, String charset) throws IOException {
		if (in.readUnsignedByte() == 0) {
			return null;
		}
		switch (type) {
		case 'I':
			return Integer.valueOf(in.readInt());
		case 'L':
			return Long.valueOf(in.readLong());
		case 'D':
			return Double.valueOf(in.readDouble());
		case 'R': {
			byte[] b = new byte[readCount(in)];
			in.readFully(b);
			return b;
		}
		case 'A': {
			String[] a = new String[readCount(in)];
			for (int i = 0; i < a.length; i++) {
				a[i] = readString(in, charset);
			}
			return a;
		}
		default:
			return readString(in, charset);
		}
	}

	private static void writeString(DataOutputStream out, String s, String charset) throws IOException {
		if (s == null) {
			out.writeInt(-1);
			return;
		}
		byte[] b = s.getBytes(charset);
		out.writeInt(b.length);
		out.write(b);
	}

	private static String readString(DataInputStream in, String charset) throws IOException {
		int n = in.readInt();
		if (n == -1) {
			return null;
		}
		if (n < 0 || n > in.available()) {
			throw new IOException("bad string length " + n);
		}
		byte[] b = new byte[n];
		in.readFully(b);
		return new String(b, charset);
	}

}

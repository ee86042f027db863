/*
 * Keeps security reference data in a local SQLite database: code lists split by market into three
 * tables, security-type definitions, trading sessions per type, and one CRC record per market.
 * getInstance builds one shared instance and opens the database through the nested DatabaseHelper,
 * which creates every table and the code indexes when the file is first made. Every other method
 * works through the database field, so open has to succeed before any insert or query. Code-list
 * reads and writes go through getTableName, which picks the securities, hkstock or futures table
 * from the code type's market bits. Readers turn cursor rows into SecuInfo, SecuType,
 * SecuTypeTime, MarketCRC, SecuMarketData and StockInfo objects and close the cursor before
 * returning.
 */
package com.wellebex.armo.quote.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.quote.initdata.MarketCRC;
import com.wellebex.armo.quote.initdata.SecuInfo;
import com.wellebex.armo.quote.initdata.SecuMarketData;
import com.wellebex.armo.quote.initdata.SecuType;
import com.wellebex.armo.quote.initdata.SecuTypeTime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class InitDataDatabase {
	/**
	 * The three code-list tables share one layout, so the same column constants and getTableName
	 * routing serve all three; pyjc1 to pyjc3 hold up to three entries of the list passed to
	 * insertStock.
	 */
	private static final String CREATE_SECURITIES_SQL = "CREATE TABLE IF NOT EXISTS securities (_id INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,name TEXT,pyjc1 TEXT,pyjc2 TEXT,pyjc3 TEXT,type INTEGER)";
	private static final String CREATE_HKSTOCK_SQL = "CREATE TABLE IF NOT EXISTS hkstock (_id INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,name TEXT,pyjc1 TEXT,pyjc2 TEXT,pyjc3 TEXT,type INTEGER)";
	private static final String CREATE_FUTURES_SQL = "CREATE TABLE IF NOT EXISTS futures (_id INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,name TEXT,pyjc1 TEXT,pyjc2 TEXT,pyjc3 TEXT,type INTEGER)";
	/**
	 * Besides the autoincrement _id, rows here carry an id column that insertSecuTypeTime fills
	 * from nextId.
	 */
	private static final String CREATE_SECUTYPE_TIME_SQL = "CREATE TABLE IF NOT EXISTS secutypettime (_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER,opentime INTEGER,closetime INTEGER,stockType INTEGER)";
	private static final String CREATE_SECUTYPE_SQL = "CREATE TABLE IF NOT EXISTS secutype (_id INTEGER PRIMARY KEY AUTOINCREMENT,typeName TEXT,stockType INTEGER,marketType INTEGER,total INTEGER,priceUnit INTEGER,totalTime INTEGER )";
	private static final String CREATE_SECUMARKETDATA_SQL = "CREATE TABLE IF NOT EXISTS secumarketdata  (_id INTEGER PRIMARY KEY AUTOINCREMENT,typeName TEXT,marketType INTEGER,crc INTEGER,count INTEGER)";
	
	public static final String DB_NAME = "initdata_db";
	public static final String TABLE_SECURITIES = "securities";
	public static final String TABLE_HKSTOCK = "hkstock";
	public static final String TABLE_FUTURES = "futures";
	public static final String TABLE_SECUTYPE_TIME ="secutypettime";
	public static final String TABLE_SECUTYPE = "secutype";
	public static final String TABLE_SECUMARKETDATA = "secumarketdata ";
	
	public static final String COLUMN_CODE = "code";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PYJC1 = "pyjc1";
	public static final String COLUMN_PYJC2 = "pyjc2";
	public static final String COLUMN_PYJC3 = "pyjc3";
	public static final String COLUMN_TYPE = "type";
	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_OPEN_TIME = "opentime";
	public static final String COLUMN_CLOSE_TIME = "closetime";
	
	public static final String COLUMN_TYPE_NAME = "typeName";
	public static final String COLUMN_STOCK_TYPE = "stockType";
	public static final String COLUMN_MARKET_TYPE = "marketType";
	public static final String COLUMN_TOTAL = "total";
	public static final String COLUMN_PRICE_UNIT = "priceUnit";
	public static final String COLUMN_TOTAL_TIME = "totalTime";
	
	/**
	 * This is the same column name as COLUMN_TYPE_NAME; the secumarketdata table stores the market
	 * name in its typeName column.
	 */
	public static final String COLUMN_MARKET_DATA_NAME = "typeName";
	public static final String COLUMN_CRC = "crc";
	public static final String COLUMN_COUNT = "count";
	
	private SQLiteDatabase database = null;
	private SQLiteOpenHelper helper;

	private Context context;
	private static InitDataDatabase instance = null;
	private int pageSize = 100;
	/**
	 * insertSecuTypeTime reads and then increments this counter. It starts at 1 for each instance
	 * and nothing here resets it, so ids keep rising over the life of the object.
	 */
	public int nextId = 1;
	// Number of rows matched so far by the last searchStocks call
	private static int matchCount = 0;

	public InitDataDatabase(Context cxt) {
		context = cxt;
	}

	/**
	 * Creates and opens the instance on the first call only. Later calls return the same object
	 * and ignore cxt. Being synchronized keeps two threads from both creating an instance.
	 */
	public static synchronized InitDataDatabase getInstance(Context cxt) {
		if (instance == null) {
			instance = new InitDataDatabase(cxt);
			instance.open();
		}
		return instance;
	}
	
	/**
	 * Exceptions are printed and not rethrown, so the caller gets no signal when opening fails and
	 * database keeps its previous value.
	 */
	public void open() {
		try {
			helper = new DatabaseHelper(context);
			database = helper.getWritableDatabase();
			// The locale set here is the one SQLite's LOCALIZED collation uses for this
			// connection.
			database.setLocale(Locale.CHINESE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void close() {
		if (database != null) {
			database.close();
		}
		// The helper's close also closes the database it handed out.
		helper.close();
	}
	
	/**
	 * Use beginTransaction, setTransactionSuccessful and endTransaction in that order, for example
	 * around many insertStock calls. Under Android's rules, ending without marking success rolls
	 * the work back.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}
	
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}
	
	public void endTransaction() {
		database.endTransaction();
	}
	
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Adds one row to the table chosen by type. A list of size 1 to 3 fills that many pyjc columns
	 * in order and nulls the rest. An empty list or one longer than 3 nulls all three. For
	 * ["AB","CD"], pyjc1 is AB, pyjc2 is CD and pyjc3 is null. A null list leaves the pyjc columns
	 * out of the row.
	 */
	public void insertStock(String code, String name, List<String> pyjc,
			short type) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_CODE, code);
		values.put(COLUMN_NAME, name);
		if (pyjc != null) {
			int size = pyjc.size();
			switch (size) {
			case 1:
				values.put(COLUMN_PYJC1, pyjc.get(0));
				values.put(COLUMN_PYJC2, (String) null);
				values.put(COLUMN_PYJC3, (String) null);
				break;
			case 2:
				values.put(COLUMN_PYJC1, pyjc.get(0));
				values.put(COLUMN_PYJC2, pyjc.get(1));
				values.put(COLUMN_PYJC3, (String) null);
				break;
			case 3:
				values.put(COLUMN_PYJC1, pyjc.get(0));
				values.put(COLUMN_PYJC2, pyjc.get(1));
				values.put(COLUMN_PYJC3, pyjc.get(2));
				break;
			default:
				values.put(COLUMN_PYJC1, (String) null);
				values.put(COLUMN_PYJC2, (String) null);
				values.put(COLUMN_PYJC3, (String) null);
				break;
			}
		}
		// Storing type in the row lets findSecuInfo and listSecuInfosPage filter by it inside a
		// table that several code types share.
		values.put(COLUMN_TYPE, type);
		try {
			String tableName = getTableName(type);
			// SQLiteDatabase.insert reports its own failures by returning -1 rather than throwing,
			// so the catch here only stops exceptions raised before or outside that, such as from
			// getTableName.
			database.insert(tableName, COLUMN_CODE, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void insertSecuTypeTime(int open, int close, short codeType){
		ContentValues values = new ContentValues();
		
		// Post-increment: the first row of a fresh instance gets id 1 and the next gets id 2.
		values.put(COLUMN_ID, nextId++);
		values.put(COLUMN_OPEN_TIME, open);
		values.put(COLUMN_CLOSE_TIME, close);
		values.put(COLUMN_STOCK_TYPE, codeType);
		
		try {
			database.insert(TABLE_SECUTYPE_TIME, COLUMN_ID, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts without checking for an existing row with the same typeName; updateSecuType is the
	 * call that rewrites rows matched by that name.
	 */
	public void insertSecuType(String typeName, short stockType, short marketType, int total, int priceUnit, int totalTime){
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_TYPE_NAME, typeName);
		values.put(COLUMN_STOCK_TYPE, stockType);
		values.put(COLUMN_MARKET_TYPE, marketType);
		values.put(COLUMN_TOTAL, total);
		values.put(COLUMN_PRICE_UNIT, priceUnit);
		values.put(COLUMN_TOTAL_TIME, totalTime);
		
		try {
			database.insert(TABLE_SECUTYPE, COLUMN_TYPE_NAME, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void insertMarketData(String typeName, short marketType, int crc, int count){
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_MARKET_DATA_NAME, typeName);
		values.put(COLUMN_MARKET_TYPE, marketType);
		values.put(COLUMN_CRC, crc);
		values.put(COLUMN_COUNT, count);
		
		try {
			database.insert(TABLE_SECUMARKETDATA, COLUMN_MARKET_DATA_NAME, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike insertStock, exceptions are not caught here. When pyjc is null the three pyjc columns
	 * are left out of the update, so the stored values stay as they were. Returns true when at
	 * least one row changed.
	 */
	public boolean updateStock(String code, String name, List<String> pyjc,
			short type) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_CODE, code);
		values.put(COLUMN_NAME, name);
		if (pyjc != null) {
			int size = pyjc.size();
			switch (size) {
			case 1:
				values.put(COLUMN_PYJC1, pyjc.get(0));
				values.put(COLUMN_PYJC2, (String) null);
				values.put(COLUMN_PYJC3, (String) null);
				break;
			case 2:
				values.put(COLUMN_PYJC1, pyjc.get(0));
				values.put(COLUMN_PYJC2, pyjc.get(1));
				values.put(COLUMN_PYJC3, (String) null);
				break;
			case 3:
				values.put(COLUMN_PYJC1, pyjc.get(0));
				values.put(COLUMN_PYJC2, pyjc.get(1));
				values.put(COLUMN_PYJC3, pyjc.get(2));
				break;
			default:
				values.put(COLUMN_PYJC1, (String) null);
				values.put(COLUMN_PYJC2, (String) null);
				values.put(COLUMN_PYJC3, (String) null);
				break;
			}
		}
		values.put(COLUMN_TYPE, type);
		String tableName = getTableName(type);
		// The WHERE clause matches on code only, so every row with that code in the chosen table
		// is rewritten, whatever its stored type.
		return database.update(tableName, values, COLUMN_CODE + "=?", new String[] { String.valueOf(code) }) > 0;
	}
	
	public boolean updateSecuType(String typeName, short stockType, short marketType, int total, int priceUnit, int totalTime){
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_TYPE_NAME, typeName);
		values.put(COLUMN_STOCK_TYPE, stockType);
		values.put(COLUMN_MARKET_TYPE, marketType);
		values.put(COLUMN_TOTAL, total);
		values.put(COLUMN_PRICE_UNIT, priceUnit);
		values.put(COLUMN_TOTAL_TIME, totalTime);
		
		// Every row whose typeName matches is overwritten with the same values; false means no row
		// had that name.
		return database.update(TABLE_SECUTYPE, values, COLUMN_TYPE_NAME + "=?", new String[] { String.valueOf(typeName) }) > 0;
	}
	
	public boolean updateMarketData(String typeName, short marketType, int crc, int count){
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_MARKET_DATA_NAME, typeName);
		values.put(COLUMN_MARKET_TYPE, marketType);
		values.put(COLUMN_CRC, crc);
		values.put(COLUMN_COUNT, count);
		
		// Matches on the market name held in typeName, not on marketType.
		return database.update(TABLE_SECUMARKETDATA, values, COLUMN_MARKET_DATA_NAME + "=?", new String[] { String.valueOf(typeName) }) > 0;
	}

	public boolean deleteByStringValue(String tableName, String colomnName,
			String value) {
		// Each delete helper returns true only when at least one row was removed.
		return database.delete(tableName, colomnName + "=?", new String[] { String.valueOf(value) }) > 0;
	}
	
	public boolean deleteByIntValue(String tableName, String colomnName,
			int value) {
		// The int is written straight into the condition text, for example "stockType=5", without
		// a bound argument.
		return database.delete(tableName, colomnName + "=" + value, null) > 0;
	}

	public boolean deleteByStockType(String colomnName, String value, short stockType) {
		// Table selection follows the same market-bit routing as insertStock.
		String tableName = getTableName(stockType);
		return deleteByStringValue(tableName, colomnName, value);
	}

	public boolean deleteAll(String tableName) {
		// A null WHERE clause removes every row of the table.
		return database.delete(tableName, null, null) > 0;
	}

	/**
	 * Passing null for both column and value returns all rows of the table. Any other combination
	 * builds an equality test with the value bound as an argument. Both branches ask for distinct
	 * rows.
	 */
	public Cursor queryByStringValue(String tableName, String colomnName,
			String value) throws SQLException {
		Cursor mCursor = null;
		if(tableName != null && colomnName == null && value == null){
			mCursor = database.query(true, tableName, null, null, null, null, null,
					null, null);
		}
		else{
			mCursor = database.query(true, tableName, null, colomnName + "=?",
					new String[] { String.valueOf(value) }, null, null, null, null);
		}
		return mCursor;
	}
	
	public Cursor queryByIntValue(String tableName, String columnName,
			int value) throws SQLException {
		Cursor mCursor = null;
		// Here only a null column is needed to return the whole table; value is then ignored.
		if(tableName != null && columnName == null){
			mCursor = database.query(true, tableName, null, null, null, null, null,
					null, null);
		}
		else{
			mCursor = database.query(true, tableName, null, columnName + "="
					+ value, null, null, null, null, null);
		}
		return mCursor;
	}

	/**
	 * Returns at most the first 100 rows whose column equals value. The int is written as a quoted
	 * literal, and SQLite applies the INTEGER column's numeric affinity to it before comparing, so
	 * '5' still matches a stored 5.
	 */
	private Cursor queryLimited(String tableName, String colomnName, int value)
			throws SQLException {		
		StringBuffer strSql = new StringBuffer();
		strSql.append("SELECT * FROM ").append(tableName).append(" WHERE ")
				.append(colomnName).append(" = '")
				.append(value)
				.append("' limit 100");
		
		return database.rawQuery(strSql.toString(), null);	
	}

	public Cursor queryByStockType(String colomnName, String value, short stockType)
			throws SQLException {
		String tableName = getTableName(stockType);
		return queryByStringValue(tableName, colomnName, value);
	}

	/**
	 * Returns the first matching row or null. The result's stockType is not set from the row, and
	 * the numeric columns are read as short.
	 */
	public SecuType findSecuTypeByStockType(short stockType){
		
		SecuType secuType = null;
			
		Cursor mCursor = queryLimited(TABLE_SECUTYPE, COLUMN_STOCK_TYPE, stockType);
		if (mCursor.moveToFirst()) {
			secuType = new SecuType();
			secuType.setTypeName(mCursor.getString(mCursor.getColumnIndex(COLUMN_TYPE_NAME)));
			secuType.setMarketType(mCursor.getShort(mCursor.getColumnIndex(COLUMN_MARKET_TYPE)));
			secuType.setTotalCount(mCursor.getShort(mCursor.getColumnIndex(COLUMN_TOTAL)));
			secuType.setPriceUnit(mCursor.getShort(mCursor.getColumnIndex(COLUMN_PRICE_UNIT)));
			secuType.setTotalOpenTime(mCursor.getShort(mCursor.getColumnIndex(COLUMN_TOTAL_TIME)));
			
			mCursor.close();
		} else {
			mCursor.close();
		}	
			
		return secuType;
	}
	
	/**
	 * 获取某一市场类型下的证券类型集合
	 */
	public List<SecuType> listSecuTypesByMarket(short marketType){
		// Returns null rather than an empty list when no row has this market type. At most 100
		// types are read, because of queryLimited.
		List<SecuType> secuTypes = new ArrayList<SecuType>();
		
		if(secuTypes != null){
			Cursor mCursor = queryLimited(TABLE_SECUTYPE, COLUMN_MARKET_TYPE, marketType);
			if (mCursor.moveToFirst()) {
				do {
					SecuType secuType = new SecuType();
					secuType.setTypeName(mCursor.getString(mCursor.getColumnIndex(COLUMN_TYPE_NAME)));
					secuType.setMarketType(mCursor.getShort(mCursor.getColumnIndex(COLUMN_MARKET_TYPE)));
					secuType.setTotalCount(mCursor.getShort(mCursor.getColumnIndex(COLUMN_TOTAL)));
					secuType.setPriceUnit(mCursor.getShort(mCursor.getColumnIndex(COLUMN_PRICE_UNIT)));
					secuType.setTotalOpenTime(mCursor.getShort(mCursor.getColumnIndex(COLUMN_TOTAL_TIME)));
					
					secuTypes.add(secuType);
				} while (mCursor.moveToNext());
				mCursor.close();
				return secuTypes;
			} else {
				mCursor.close();
			}		
		}
		return null;
	}	
	
	public List<SecuInfo> listSecuInfosByType(short codeType){
		// Gives the first page only: page index 0, 100 rows.
		return listSecuInfosPage(codeType,  0, 100);
	}
	
	/**
	 * Reads one page of codes for a code type. The offset is pageIndex * pageSize, so page 2 with
	 * size 100 gives "LIMIT 200 , 100", rows 201 to 300. An empty page returns null, not an empty
	 * list.
	 */
	public List<SecuInfo> listSecuInfosPage(short codeType, int pageIndex, int pageSize){
		List<SecuInfo> listSecuInfo = null;

		listSecuInfo = new ArrayList<SecuInfo>();
		if (listSecuInfo != null) {
			String tableName = getTableName(codeType);
			StringBuffer strSql = new StringBuffer();
			strSql.append("SELECT * FROM ").append(tableName).append(" WHERE ")
			      .append(COLUMN_TYPE).append("='").append(codeType).append("' LIMIT ").append(pageIndex * pageSize).append(" , ").append(pageSize);
			
			Cursor mCursor = database.rawQuery(strSql.toString(), null);

			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					do {
						SecuInfo secuInfo = new SecuInfo();
						secuInfo.setCode(mCursor.getString(mCursor
								.getColumnIndex(COLUMN_CODE)));
						secuInfo.setStockName(mCursor.getString(mCursor
								.getColumnIndex(COLUMN_NAME)));
						// The list always gets three entries, with nulls for empty columns, so
						// readers of getPyjc see size 3 for any row built here.
						List<String> pyjc = new ArrayList<String>();
						if (pyjc != null) {
							pyjc.add(mCursor.getString(mCursor
									.getColumnIndex(COLUMN_PYJC1)));
							pyjc.add(mCursor.getString(mCursor
									.getColumnIndex(COLUMN_PYJC2)));
							pyjc.add(mCursor.getString(mCursor
									.getColumnIndex(COLUMN_PYJC3)));
						}
						secuInfo.setPyjc(pyjc);
						secuInfo.setCodeType(mCursor.getShort(mCursor
								.getColumnIndex(COLUMN_TYPE)));
						
						listSecuInfo.add(secuInfo);
					} while (mCursor.moveToNext());

					mCursor.close();
					return listSecuInfo;
				} else {
					mCursor.close();
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Exact match on the upper-cased code, so "abc" is looked up as "ABC". Returns null for a null
	 * or empty code and an empty list when nothing matches. codeType is cast to short before
	 * choosing the table.
	 */
	public List<SecuInfo> searchSecuInfoByCode(String code, int codeType, int maxCount) {
		List<SecuInfo> listSecuInfo = null;
		
		if (code != null && !("").equals(code)) {
			listSecuInfo = new ArrayList<SecuInfo>();
			String tableName = this.getTableName((short)codeType);
			StringBuffer strSql = new StringBuffer();
			strSql.append("SELECT * FROM ")
					.append(tableName)
					.append(" WHERE ")
					.append(COLUMN_CODE)
					.append(" = ?")
					.append(" LIMIT " + maxCount);
			
			// The LIMIT is appended as text while the code is bound as an argument.
			Cursor mCursor = database.rawQuery(strSql.toString(), new String[] { code.toUpperCase() });
			if (mCursor.moveToFirst()) {
				do {
					SecuInfo secuInfo = new SecuInfo();
					secuInfo.setCode(mCursor.getString(mCursor.getColumnIndex(COLUMN_CODE)));
					secuInfo.setStockName(mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME)));
					List<String> pyjc = new ArrayList<String>();
					if (pyjc != null) {
						pyjc.add(mCursor.getString(mCursor.getColumnIndex(COLUMN_PYJC1)));
						pyjc.add(mCursor.getString(mCursor.getColumnIndex(COLUMN_PYJC2)));
						pyjc.add(mCursor.getString(mCursor.getColumnIndex(COLUMN_PYJC3)));
					}
					secuInfo.setPyjc(pyjc);
					secuInfo.setCodeType(mCursor.getShort(mCursor.getColumnIndex(COLUMN_TYPE)));
					listSecuInfo.add(secuInfo);
				} while (mCursor.moveToNext());
			}
			mCursor.close();
		}
		return listSecuInfo;
	}
	
	/**
	 * Matches on both code and stored type and reads at most one row. Returns null when codeInfo
	 * is null or no row fits.
	 */
	public SecuInfo findSecuInfo(CodeInfo codeInfo) {
		SecuInfo secuInfo =null;

		if (codeInfo != null) {
			String code = codeInfo.getCode();
			short type = (short) codeInfo.getCodeType();
			String tableName = this.getTableName(type);

			StringBuffer strSql = new StringBuffer();
			strSql.append("SELECT * FROM ").append(tableName).append(" WHERE ")
					.append(COLUMN_CODE).append(" = ?")
					.append(" and ").append(COLUMN_TYPE).append(" = '")
					.append(type).append("'").append(" LIMIT 1");
			
			Cursor mCursor = database.rawQuery(strSql.toString(), new String[] { String.valueOf(code) });
			if (mCursor.moveToFirst()) {
					secuInfo = new SecuInfo();
					secuInfo.setCode(mCursor.getString(mCursor.getColumnIndex(COLUMN_CODE)));
					secuInfo.setStockName(mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME)));
					List<String> pyjc = new ArrayList<String>();
					if (pyjc != null) {
						pyjc.add(mCursor.getString(mCursor.getColumnIndex(COLUMN_PYJC1)));
						pyjc.add(mCursor.getString(mCursor.getColumnIndex(COLUMN_PYJC2)));
						pyjc.add(mCursor.getString(mCursor.getColumnIndex(COLUMN_PYJC3)));
					}
					secuInfo.setPyjc(pyjc);
					secuInfo.setCodeType(mCursor.getShort(mCursor.getColumnIndex(COLUMN_TYPE)));
					mCursor.close();
			}else{
				mCursor.close();
			}
		}
		return secuInfo;
	}

	/**
	 * Builds one MarketCRC from each distinct row of secumarketdata. Returns null when the table
	 * is empty.
	 */
	public List<MarketCRC> getMarketCrcs(){
		List<MarketCRC> marketCRCs = new ArrayList<MarketCRC>();
		
		if(marketCRCs != null){
			Cursor mCursor = queryByStringValue(TABLE_SECUMARKETDATA, null, null);
			if(mCursor.moveToFirst()){
				do{
					short marketType = mCursor.getShort(mCursor.getColumnIndex(COLUMN_MARKET_TYPE));
					int crc = mCursor.getInt(mCursor.getColumnIndex(COLUMN_CRC));
					marketCRCs.add(new MarketCRC(marketType,crc));
				}while(mCursor.moveToNext());
				
				mCursor.close();
				return marketCRCs;
			}
			else{
				mCursor.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Like getMarketCrcs but also keeps the stored market name. The count column is not read.
	 */
	public List<SecuMarketData> getSecuMarketDataList(){
		List<SecuMarketData> secuMarketDataList = new ArrayList<SecuMarketData>();
		
		if(secuMarketDataList != null){
			Cursor mCursor = queryByStringValue(TABLE_SECUMARKETDATA, null, null);
			if(mCursor.moveToFirst()){
				do{
					SecuMarketData secuMarketData = new SecuMarketData();
					secuMarketData.setMarketName(mCursor.getString(mCursor.getColumnIndex(COLUMN_MARKET_DATA_NAME)));
					
					short marketType = mCursor.getShort(mCursor.getColumnIndex(COLUMN_MARKET_TYPE));
					int crc = mCursor.getInt(mCursor.getColumnIndex(COLUMN_CRC));
					secuMarketData.setMarketCRC(new MarketCRC(marketType,crc));
					
					secuMarketDataList.add(secuMarketData);
				}while(mCursor.moveToNext());
				
				mCursor.close();
				return secuMarketDataList;
			}
			else{
				mCursor.close();
			}
		}
		return null;
	}
	
	/**
	 * 获取证券类型的时间段
	 */
	public List<SecuTypeTime> listSecuTypeTimes(short stockType){
		// Unlike listSecuTypesByMarket, this returns an empty list when nothing matches. At most
		// 100 sessions are read, each open and close time as a short.
		List<SecuTypeTime> secuTypeTimes = new ArrayList<SecuTypeTime>();
		
		Cursor mCursor = queryLimited(TABLE_SECUTYPE_TIME, COLUMN_STOCK_TYPE, stockType);
		if(mCursor.moveToFirst()){
			do{
				short tradeStartTime = mCursor.getShort(mCursor.getColumnIndex(COLUMN_OPEN_TIME));
				short tradeEndTime = mCursor.getShort(mCursor.getColumnIndex(COLUMN_CLOSE_TIME));
				secuTypeTimes.add(new SecuTypeTime(tradeStartTime, tradeEndTime));
			}while(mCursor.moveToNext());
		}
		
		mCursor.close();
		return secuTypeTimes;
	}
	
	/**
	 * Searches code and pinyin columns of the tables chosen by marketTypes and returns one page of
	 * results. It returns null when marketTypes is null or empty, and resets the shared matchCount
	 * at the start of every search.
	 */
	public List<StockInfo> searchStocks(String keyWord, int skipCount,
			int maxCount, List<Integer> marketTypes) {
		List<StockInfo> stocks = new ArrayList<StockInfo>();
		if(stocks != null && marketTypes != null && marketTypes.size() != 0){
			matchCount = 0;
			
			Set<String> codeSet = new HashSet<String>();
			
			List<String> tableName = new ArrayList<String>();
			for(int marketType : marketTypes){
				// 4096, 16384 and 8192 are the same values getTableName tests as 0x1000, 0x4000
				// and 0x2000. Tables are searched in the order their market values appear in the
				// list. A repeated value adds its table again, and codeSet keeps its codes from
				// being added twice.
				if(marketType == 4096){
					tableName.add(TABLE_SECURITIES);
				}
				if(marketType == 16384){
					tableName.add(TABLE_FUTURES);
				}
				if(marketType == 8192){
					tableName.add(TABLE_HKSTOCK);
				}
			}		
			
			for(int i = 0; i < tableName.size(); i++){
				String tableNameStr = tableName.get(i);
				
				StringBuffer strSql = new StringBuffer();
				strSql.append("SELECT * FROM ").append(tableNameStr).append(" WHERE ")
						.append(COLUMN_CODE).append(" like ?")
						.append(" or ").append(COLUMN_CODE).append(" like ?")
						.append(" or ").append(COLUMN_PYJC3).append(" like ?")
						.append(" or ").append(COLUMN_PYJC2).append(" like ?")
						.append(" or ").append(COLUMN_PYJC1).append(" like ?")
						.append(" or ").append(COLUMN_PYJC3).append(" like ?")
						.append(" or ").append(COLUMN_PYJC2).append(" like ?")
						.append(" or ").append(COLUMN_PYJC1).append(" like ?");
				// The first pattern matches codes that begin with keyWord and the second codes
				// that end with it. The rest match pinyin columns that begin with it. With keyWord
				// "60", codes 600001 and 1060 both match. SQLite's LIKE ignores ASCII case.
				String prefixPattern = keyWord + "%";
				String[] patterns = { prefixPattern, "%" + keyWord, prefixPattern, prefixPattern,
						prefixPattern, prefixPattern, prefixPattern, prefixPattern };
				
				Cursor mCursor = database.rawQuery(strSql.toString(), patterns);
				if (mCursor.moveToFirst()) {
					do {	
						// skip the first skipCount matches, then collect up to maxCount distinct codes
						if (matchCount < skipCount) {
							++matchCount;
						} else {
							// Take skipCount 20 and maxCount 10. The first 20 rows are counted
							// without being kept, duplicates included. After that only new codes
							// raise matchCount. When it reaches 30, the cursor is closed and the
							// list returns at once, so later tables are not searched. codeSet only
							// holds codes added after the skip, so a code passed over while
							// skipping can still be added later.
							if (matchCount < (skipCount + maxCount)) {
								if(!codeSet.contains(mCursor.getString(mCursor.getColumnIndex(COLUMN_CODE)))){
									StockInfo stockInfo = new StockInfo();
									stockInfo.setCode(mCursor.getString(mCursor
											.getColumnIndex(COLUMN_CODE)));
									stockInfo.setStockName(mCursor.getString(mCursor
											.getColumnIndex(COLUMN_NAME)));
									stockInfo.setStockPinyin1(mCursor.getString(mCursor
											.getColumnIndex(COLUMN_PYJC1)));
									stockInfo.setStockPinyin2(mCursor.getString(mCursor
											.getColumnIndex(COLUMN_PYJC2)));
									stockInfo.setStockPinyin3(mCursor.getString(mCursor
											.getColumnIndex(COLUMN_PYJC3)));
									stockInfo.setCodeType(mCursor.getShort(mCursor
											.getColumnIndex(COLUMN_TYPE)));

									stocks.add(stockInfo);
									codeSet.add(mCursor.getString(mCursor
											.getColumnIndex(COLUMN_CODE)));
									++matchCount;
								}
							} else {
								mCursor.close();
								return stocks;
							}
						}
					} while (mCursor.moveToNext());
				}

				mCursor.close();
			}
			
			return stocks;
		}	
		return null;
	}
	
	// Maps the market bits of a code type to the table holding its codes
	private String getTableName(short codeType) {
		// Any mask other than the three tested values falls back to the securities table; a mask
		// of 0x2000 selects hkstock.
		String tableName = TABLE_SECURITIES;
		int marketType = CodeTypeBits.getMarketMask(codeType);

		if (0x1000 == marketType) {
			tableName = TABLE_SECURITIES;
		} else if (0x2000 == marketType) {
			tableName = TABLE_HKSTOCK;
		} else if (0x4000 == marketType) {
			tableName = TABLE_FUTURES;
		}
		return tableName;
	}
	
	public boolean isDbLocked() {
		// True when this thread or another holds the database lock, and false before a database
		// has been opened.
		return database != null && (database.isDbLockedByCurrentThread() || database.isDbLockedByOtherThreads());
	}

	/**
	 * Uses schema version 1. onCreate runs only when the database file does not yet exist. It
	 * creates the six tables, then indexes on the code column that code lookups and searches
	 * filter on.
	 */
	public static final class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {			
			db.execSQL(CREATE_SECUMARKETDATA_SQL);
			db.execSQL(CREATE_SECUTYPE_SQL);
			db.execSQL(CREATE_SECUTYPE_TIME_SQL);
			db.execSQL(CREATE_SECURITIES_SQL);
			db.execSQL(CREATE_HKSTOCK_SQL);
			db.execSQL(CREATE_FUTURES_SQL);
			db.execSQL("CREATE INDEX IF NOT EXISTS stock_index ON securities(code)");
			db.execSQL("CREATE INDEX IF NOT EXISTS futures_index ON futures(code)");
			db.execSQL("CREATE INDEX IF NOT EXISTS hk_index ON hkstock(code)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Because every CREATE statement uses IF NOT EXISTS, calling onCreate after this drop
			// keeps the existing tables and their rows and only adds what is missing.
			db.execSQL("DROP TABLE IF EXISTS notes");
			onCreate(db);
		}
	}
}

/*
 * Keeps quote data (realtime snapshots, K-line, trend and sort lists) as text in one SQLite file,
 * with one table per data type and rows keyed by an upper-cased query index. getInstance builds
 * the single instance, which fills the type-to-table map, opens the file and creates the tables.
 * The query methods parse stored text back into objects through the quote utility parsers and
 * refresh each hit's lastaccesstime. updateCache writes new text and trims the least recently used
 * rows once a table passes 1000 rows. queryCache, queryListCache, updateCache and
 * clearAllCacheData return null or do nothing while the database handle is null.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.quotationbase.RealtimeFactory;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.SortListUtils;
import com.wellebex.quotationbase.utils.TrendUtils;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBCacheManager {
	private static DBCacheManager instance;
	/**
	 * Static handle shared by every method; it is assigned only in the constructor.
	 */
	private static SQLiteDatabase sqliteDatabase;
	/**
	 * Each method synchronizes on its own lock, so calls of the same method run one at a time, but
	 * calls of different methods are not excluded by these locks.
	 */
	private static Object queryCacheLock = new Object();
	private static Object queryListCacheLock = new Object();
	private static Object updateCacheLock = new Object();
	
	/**
	 * The table names are pasted into SQL text, so a type missing here gives a null table name and
	 * a failing statement. The map is empty until getInstance first runs the constructor.
	 */
	public static HashMap<HsCacheDataType,String> cacheDataTypeToTableNameHashMap = new HashMap<HsCacheDataType,String>();
	
	private Context mContext;
	
	public static void init(){
		
	}
	
	private DBCacheManager(Context context){
		mContext = context;
		
		cacheDataTypeToTableNameHashMap.put(HsCacheDataType.REALTIME, "realtime");
		cacheDataTypeToTableNameHashMap.put(HsCacheDataType.KLINE, "kline");
		cacheDataTypeToTableNameHashMap.put(HsCacheDataType.TREND, "trend");
		cacheDataTypeToTableNameHashMap.put(HsCacheDataType.SORTLIST, "sortlist");
		
		// If opening throws on first creation, sqliteDatabase stays null and the cache methods
		// turn into no-ops.
		try {
			sqliteDatabase = SQLiteDatabase.openOrCreateDatabase("/data/data/"+AppConfig.getAppId()+"/databases/hopescache.db", null);
			// All four tables share one layout: queryindex as primary key, lastaccesstime in
			// milliseconds, and quotedata, which the readers fetch as column 2. With "if not
			// exists", running this again leaves existing data alone.
			sqliteDatabase.execSQL("create table if not exists realtime(\n" + 
					"    queryindex   varchar(100)  primary key  not null,\n" + 
					"	lastaccesstime	  int     not null,\n" + 
					"	quotedata    text not null\n" + 
					")");
			sqliteDatabase.execSQL("create table if not exists trend(\n" + 
					"    queryindex   varchar(100)  primary key  not null,\n" + 
					"	lastaccesstime	  int     not null,\n" + 
					"	quotedata    text not null\n" + 
					")");
			
			sqliteDatabase.execSQL("create table if not exists kline(\n" + 
					"    queryindex   varchar(100)  primary key  not null,\n" + 
					"	lastaccesstime	  int     not null,\n" + 
					"	quotedata    text not null\n" + 
					")");
			
			sqliteDatabase.execSQL("create table if not exists sortlist(\n" + 
					"    queryindex   varchar(100)  primary key  not null,\n" + 
					"	lastaccesstime	  int     not null,\n" + 
					"	quotedata    text not null\n" + 
					")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lazy singleton; the context only matters on the first call.
	 */
	public static DBCacheManager getInstance(Context context){
		if(instance == null){
			instance = new DBCacheManager(context);
		}
		return instance;
	}
	
	/**
	 * Returns null when no row matches, the type has no branch below, or any step throws;
	 * otherwise the parsed object for that type.
	 */
	public Object queryCache(String queryIndex,HsCacheDataType dataType){
		if(sqliteDatabase == null){
			return null;
		}
		
		
		synchronized(queryCacheLock){
			Cursor myCursor = null;
			try {
				String tableName = cacheDataTypeToTableNameHashMap.get(dataType);
				// The read and the timestamp update share one transaction.
				// setTransactionSuccessful runs just before each return, so endTransaction in
				// finally commits; on a miss or an exception it is never marked, and the update is
				// rolled back.
				sqliteDatabase.beginTransaction();
				myCursor = sqliteDatabase.rawQuery ( "select * from "+tableName+" where queryindex =?" , new String[]{queryIndex.toUpperCase()} );
				if(myCursor.moveToFirst()){	
					if(dataType==HsCacheDataType.REALTIME){
						String quoteData = myCursor.getString(2);
						// Only the realtime parser receives the key, as passed with '#' turned
						// into '.', e.g. "AB#CD" becomes "AB.CD". The lookup itself uses the
						// upper-cased form.
						Realtime mRealtime = QuoteUtils.generateRealtimeFromDB( queryIndex.replaceAll("#", "."), quoteData);
				         // Refreshing lastaccesstime keeps a row that is read often away from
				         // updateCache's trimming.
				         sqliteDatabase.execSQL("update "+tableName+" set lastaccesstime = "+System.currentTimeMillis()+" where queryindex = ?",new String[]{queryIndex.toUpperCase()} ); 
				         sqliteDatabase.setTransactionSuccessful();
						return mRealtime;
					}else if(dataType == HsCacheDataType.SORTLIST){
		                 String quoteData = myCursor.getString(2);
		                 List<Realtime> list = SortListUtils.generateRealtimeListFromDB(quoteData);
		                 sqliteDatabase.execSQL("update "+tableName+" set lastaccesstime = "+System.currentTimeMillis()+" where queryindex = ?",new String[]{queryIndex.toUpperCase()} ); 
		                 sqliteDatabase.setTransactionSuccessful();
		                 return list;
					}else if(dataType == HsCacheDataType.KLINE){
		                 String quoteData = myCursor.getString(2);
		                 StockKline.Data kData = QuoteUtils.generateKlineFromDB(quoteData);
		                 sqliteDatabase.execSQL("update "+tableName+" set lastaccesstime = "+System.currentTimeMillis()+" where queryindex = ?",new String[]{queryIndex.toUpperCase()} ); 
		                 sqliteDatabase.setTransactionSuccessful();
		                 return kData;
					}else if(dataType == HsCacheDataType.TREND)
					{
		                 String quoteData = myCursor.getString(2);
		                 StockTrend.Data tData = TrendUtils.generateTrendFromDB(quoteData);
		                 sqliteDatabase.execSQL("update "+tableName+" set lastaccesstime = "+System.currentTimeMillis()+" where queryindex = ?",new String[]{queryIndex.toUpperCase()} ); 
		                 sqliteDatabase.setTransactionSuccessful();
		                 return tData;
					}
						
		           
	             }
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(myCursor != null)myCursor.close();
				// Runs on every path, including the returns inside the branches.
				if(sqliteDatabase != null) sqliteDatabase.endTransaction();
			}
			
			return null;
		}
	}
	
	/**
	 * Only hits are returned, in input order. For example, three indexes with one absent give a
	 * two-element list. Any exception returns null rather than a partial list and rolls back the
	 * timestamp updates.
	 */
	public ArrayList<Realtime> queryListCache(ArrayList<String> queryIdexs){
		if(sqliteDatabase == null){
			return null;
		}
		
		synchronized(queryListCacheLock){
			ArrayList<Realtime> realList = new ArrayList<Realtime>();
			Cursor myCursor = null;
			try {
				sqliteDatabase.beginTransaction();
				for (String queryIndex:queryIdexs) {
					myCursor = sqliteDatabase.rawQuery ( "select * from realtime where queryindex =?" , new String[]{queryIndex.toUpperCase()} );
					if(myCursor.moveToFirst()){	

		                 String quoteData = myCursor.getString(2);
		                 Realtime mRealtime = QuoteUtils.generateRealtimeFromDB(queryIndex.replaceAll("#", "."), quoteData);
		                 sqliteDatabase.execSQL("update realtime set lastaccesstime = "+System.currentTimeMillis()+" where queryindex = ?",new String[]{queryIndex.toUpperCase()} ); 
		                 realList.add(mRealtime);
		             }
					// Each cursor is closed and cleared inside the loop, so finally only closes
					// one left open by an exception.
					myCursor.close();
					myCursor = null;
				}
				sqliteDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if(myCursor != null)myCursor.close();
				if(sqliteDatabase != null) sqliteDatabase.endTransaction();
			}
			
			return realList;
		}
		
	}
	
	/**
	 * Inserts or overwrites the row for the upper-cased key, then trims the table. Example: a
	 * table at 1000 rows gets a new key, the count reaches 1001, and the row with the smallest
	 * lastaccesstime is deleted, back to 1000. Overwriting an existing key keeps the count, so
	 * nothing is deleted.
	 */
	public void updateCache(String queryIndex,HsCacheDataType dataType,String quoteData){
		Cursor myCursor = null;
		if(sqliteDatabase == null){
			return;
		}
		synchronized (updateCacheLock) {
			try {				
				String tableName = cacheDataTypeToTableNameHashMap.get(dataType);
				sqliteDatabase.beginTransaction();
	            ContentValues values = new ContentValues();
	            values.put("queryindex", queryIndex.toUpperCase());
	            values.put("lastaccesstime", System.currentTimeMillis());
	            values.put("quotedata", quoteData);
	            // queryindex is the primary key, so replace deletes any row with the same key
	            // before inserting, which also resets its lastaccesstime.
	            sqliteDatabase.replace(tableName, null, values);
	            
				//缓存超过最大量1000时
				myCursor = sqliteDatabase.rawQuery("select count(*) from "+tableName,null);
				if(myCursor.moveToFirst()){
					int count = myCursor.getInt(0);
					if(count > 1000){
						// Every row that shares the minimum timestamp is removed, so more than one
						// row can go at once.
						sqliteDatabase.execSQL("delete from "+tableName+" where lastaccesstime=(select min(lastaccesstime) from "+tableName+")");
						// All three branches mark success, so the write and any trim commit
						// together. An exception skips the mark, and endTransaction rolls both
						// back.
						sqliteDatabase.setTransactionSuccessful();
					}else{
						sqliteDatabase.setTransactionSuccessful();
					}
				}else{
					sqliteDatabase.setTransactionSuccessful();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(sqliteDatabase != null) sqliteDatabase.endTransaction();
				if(myCursor != null)myCursor.close();
			}
		}
		
	}
	
	/**
	 * Returns at once while the clearing runs on a new thread. The in-memory RealtimeFactory
	 * collections are emptied before the tables. A failing delete rolls back all four table
	 * deletes but leaves those collections already cleared.
	 */
	public void clearAllCacheData(){
		if(sqliteDatabase != null){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {

						RealtimeFactory.realtimeHashMap.clear();
						RealtimeFactory.codeAndTypeLinkedList.clear();
						sqliteDatabase.beginTransaction();
						sqliteDatabase.execSQL("delete from realtime");						
						sqliteDatabase.execSQL("delete from trend");
						sqliteDatabase.execSQL("delete from kline");
						sqliteDatabase.execSQL("delete from sortlist");
						sqliteDatabase.setTransactionSuccessful();	
						
						LogUtils.d("DBCacheManager.java", "数据库清空完毕......");
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						if (sqliteDatabase != null) {
							sqliteDatabase.endTransaction();
						}
					}
					
				}
			}).start();
		}
	}
	
	/**
	 * Opens the database file and returns in.available() as the size in bytes. Returns 0 if the
	 * file cannot be opened.
	 */
	public long cacheSize(Context context){
		File dataFile;
		long len = 0;
		FileInputStream in = null;
		try {

			dataFile = new File("/data/data/"+AppConfig.getAppId()+"/databases/hopescache.db");
			
			in = new FileInputStream(dataFile);
			len = in.available(); 
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}finally{
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return len;
	}

}

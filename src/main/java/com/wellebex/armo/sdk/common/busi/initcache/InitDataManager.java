/*
 * Holds securities market data in memory, stores it in the InitDataDatabase, and keeps a byte-file
 * copy under dataDir. The constructor copies a bundled database from assets when none exists, then
 * obtains the database. loadMarketData replaces the in-memory list and writes it to the database
 * in one transaction, after filling pinyin abbreviations. readDataFile and save move the list to
 * and from the file. Most lookups search the in-memory list first and query the database only when
 * that gives nothing.
 */
package com.wellebex.armo.sdk.common.busi.initcache;

import android.content.Context;
import android.database.Cursor;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.quote.initdata.MarketCRC;
import com.wellebex.armo.quote.initdata.SecuInfo;
import com.wellebex.armo.quote.initdata.SecuMarketData;
import com.wellebex.armo.quote.initdata.SecuMarketDataResponse;
import com.wellebex.armo.quote.initdata.SecuType;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.localdb.AbbreviationLookup;
import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.quote.localdb.InitDataDatabase;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.busi.quote.InitDataResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName: InitDataManager
 * @Description: 证券市场数据管理类
 *
 */
public class InitDataManager {
	
	/**
	 * Created lazily by getInstance from the app context; the constructor is public, so other
	 * instances can also be made.
	 */
	private static InitDataManager instance = null;			//单例模式
	
	/**
	 * File name inside dataDir that both readDataFile and writeDataFile use.
	 */
	private static final String dataFileName = "initdata.cfg";
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
	
	private Context context = null;
	
	private InitDataResponse initData = null;			//证券列表对象
	private InitDataDatabase database = null;			//初始化数据数据库接口
	/**
	 * Null until loadMarketData or readDataFile sets it; while null, lookups go straight to the
	 * database.
	 */
	private List<SecuMarketData> marketDataList = null;	//市场对象列表
	/**
	 * Defaults to the app's private files directory and setDataDir can replace it; a null or empty
	 * value makes file reads and writes do nothing.
	 */
	private String dataDir;
	
	public InitDataManager(Context context) {
		this.context = context;
		// The bundled database copy is put in place before the database helper is obtained.
		copyDatabaseFromAssets();
		database = InitDataDatabase.getInstance(this.context);
		dataDir = "/data/data/" + context.getPackageName() + "/files";
	}

	/**
	 * 获得单例
	 * @return
	 */
	public static InitDataManager getInstance(){
		if(instance == null){
			instance = new InitDataManager(AppContext.getInstance().getContext());
		}
		return instance;
	}
	
	/**
	 * 设置数据目录
	 * @param dir
	 */
	public void setDataDir(String dir){
		dataDir = dir;
	}
	
	
	public void onSessionTick(int status, long date){
		
	}
	
	
	/**
	 * 对证券数据进行插入数据库操作
	 */
	private void saveMarketData(){
		// With nothing loaded there is nothing to write.
		if(marketDataList == null){
			return;
		}
		
		// Pinyin is filled in first so that inserted and updated stock rows carry the
		// abbreviations.
		fillStockPinyin();
		
		if( database == null ){
			return;
		}
		
		// All market, type, trading-time and stock writes share one transaction, committed after
		// the loops finish.
		database.beginTransaction();
		for(int m = 0; m<marketDataList.size(); ++m){
			SecuMarketData sm = marketDataList.get(m);
			if(sm == null){
				continue;
			}
			// Upsert by query: an existing row for this market type is updated, otherwise a new
			// row is inserted.
			Cursor cursor = database.queryByIntValue("secumarketdata ", "marketType", (int)sm.getMarketCRC().getMarketType());
			//对市场表进行更新或插入操作
			if(cursor.getCount() > 0){
				//更新
				database.updateMarketData(sm.getMarketName(), sm.getMarketType(), sm.getMarketCRC().getCRC(),sm.getCount());
			}else{
				//插入
				database.insertMarketData(sm.getMarketName(), sm.getMarketType(), sm.getMarketCRC().getCRC(), sm.getCount());
			}
			cursor.close();
			
			List<SecuType> types = sm.getSecuTypes();
			if(types==null){
				continue;
			}
			for(int t=0; t<types.size(); ++t){
				SecuType st = types.get(t);
				if(st == null){
					continue;
				}
				// Security types are matched on typeName, not on type number.
				cursor = database.queryByStringValue("secutype", "typeName", st.getTypeName());
				if(cursor.getCount() > 0){
					database.updateSecuType(st.getTypeName(), st.getMarketType(), sm.getMarketType(), st.getTotalCount(), 
							st.getPriceUnit(), st.getTotalOpenTime());
				}else{
					database.insertSecuType(st.getTypeName(), st.getMarketType(), sm.getMarketType(), st.getTotalCount(), 
							st.getPriceUnit(), st.getTotalOpenTime());
				}
				cursor.close();
				
				//对证券类型交易时间列表进行插入
				List<SecuTypeTime> st_times = st.getTypeTimeList();
				if(st_times!=null){
					// Trading times are replaced, not merged: every row for this stock type is
					// deleted by the id in column 0, then the new periods are inserted.
					cursor = database.queryByIntValue("secutypettime", "stockType", (int)st.getMarketType());
					//先删除
					if(cursor.moveToFirst()){
						do{
							database.deleteByIntValue("secutypettime", "id", cursor.getInt(0));
						}while(cursor.moveToNext());
					}
					cursor.close();
					//再插入
					for(int tt=0; tt<st_times.size(); ++tt){
						SecuTypeTime stt = st_times.get(tt);
						// Periods whose open or close time is zero or negative are not stored.
						if(stt==null || stt.getOpenTime()<=0 || stt.getCloseTime()<=0){
							continue;
						}
						database.insertSecuTypeTime((int)stt.getOpenTime(), (int)stt.getCloseTime(), st.getMarketType());
					}
				}
				
				List<SecuInfo> stocks = st.getSecuInfoList();
				if(stocks==null){
					continue;
				}
				// A flag of 3 deletes the stock by code and codeType, a flag of 2 updates it, and
				// any other flag inserts it.
				for(int s=0; s<stocks.size(); ++s){
					SecuInfo info = stocks.get(s);
					if(info == null){
						continue;
					}
					//根据标识对股票表进行更新、插入或删除操作
					if(3 == info.getFlag()){
						//删除
						database.deleteByStockType("code", info.getCode(), info.getCodeType());
					}else if(2 == info.getFlag()){
						//更新
						database.updateStock(info.getCode(), info.getStockName(), info.getPyjc(), info.getCodeType());
					}else{
						//插入
						database.insertStock(info.getCode(), info.getStockName(), info.getPyjc(), info.getCodeType());
					}
				}
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	/**
	 * 填写拼音数据
	 */
	private void fillStockPinyin(){
		if(marketDataList==null){
			return;
		}
		for(int i=0; i<marketDataList.size(); ++i){
			// Null markets, null types or null lists are skipped through the loop conditions.
			List<SecuType> sts = marketDataList.get(i) == null ? null : marketDataList.get(i).getSecuTypes();
			for(int j=0; sts != null && j<sts.size(); ++j){
				List<SecuInfo> codeInfos = sts.get(j) == null ? null : sts.get(j).getSecuInfoList();
				for(int k=0; codeInfos != null && k<codeInfos.size(); ++k){
					SecuInfo codeInfo = codeInfos.get(k);
					// Entries flagged 3 are deleted by saveMarketData, so they get no pinyin
					// lookup.
					if(codeInfo == null || codeInfo.getFlag() == 3){
						continue;
					}
					//查询拼音表
					Object lookupVal = AbbreviationLookup.lookupAbbreviation(context, codeInfo.getStockName());
					// A String result is appended with addPinYin. A non-empty List replaces the
					// abbreviations. A null result or an empty list leaves the entry as it is.
					if(lookupVal != null){
						if(lookupVal instanceof String){
							codeInfo.addPinYin((String)lookupVal);
						}else{
							List pyjc = (List)lookupVal;
							if(pyjc.size()>0){
								codeInfo.setPyjc(pyjc);
							}
						}
					}
				}
			}
		}
	}
	

	/**
	 * 按关键字分页查询股票
	 * @param keyword
	 * @param pageIndex
	 * @param pageSize
	 * @param stockTypes
	 * @return
	 */
	@Deprecated
	public List<StockInfo> queryStocks(String keyword, int pageIndex, int pageSize, List<Integer> stockTypes){
		List<StockInfo> stocks = null;
		// A null or empty keyword, a negative page index, a page size of zero or less, or no
		// database all return null.
		if(keyword==null || "".equals(keyword) || pageIndex<0 || pageSize<=0 || database==null){
			return stocks;
		}
		// With no type filter, the search is limited to the single type 4096.
		if(stockTypes == null){
			stockTypes = new ArrayList<Integer>();
			stockTypes.add(Integer.valueOf(4096));
		}
		stocks = database.searchStocks(keyword, pageIndex, pageSize, stockTypes);
		return stocks;
	}
	
	/**
	 * 根据市场类型获取证券类型
	 */
	public SecuType findSecuTypeByMarket(short type){
		SecuType st = null;
		if(marketDataList != null){
			// Every market and type is scanned without stopping, so the last match wins, not the
			// first.
			for(int m=0; m<marketDataList.size(); ++m){
				SecuMarketData smd = marketDataList.get(m);
				List<SecuType> types = smd.getSecuTypes();
				for(int t=0; t<types.size(); ++t){
					SecuType _st = types.get(t);
					if(_st.getMarketType() == type){
						st =  _st;
					}
				}
			}
		}
		// The database is asked only when the in-memory list gave no match.
		if(st == null && database != null){
			return database.findSecuTypeByStockType(type);
		}
		return st;
	}
	
	/**
	 * 根据市场类型获取证券类型列表
	 * @param type
	 * @return
	 */
	public List<SecuType> getSecuTypesByMarket(short type){
		List<SecuType> _sts = new ArrayList<SecuType>();
		if(marketDataList!=null){
			for(int i =0; i<marketDataList.size(); ++i){
				SecuMarketData smd = marketDataList.get(i);
				// The types of the last market whose type matches are kept.
				_sts = (smd.getMarketType() == type ? smd.getSecuTypes() : _sts);
			}
		}
		// An empty result falls back to the database, including when the matched market has no
		// types.
		if( _sts.size() == 0 && database != null ){
			return database.listSecuTypesByMarket(type);
		}
		return _sts;
	}
	
	/**
	 * 根据证券类型查询证券列表
	 * @param stockType
	 * @return
	 */
	@Deprecated
	public List<SecuInfo> getSecuInfoByMarket(short stockType){
		//查询数据库
		if( database != null ){
			return database.listSecuInfosByType(stockType);
		}else{
			return null;
		}
	}
	
	/**
	 * 根据证券类型分页查询证券列表
	 * @param stockType
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@Deprecated
	public List<SecuInfo> querySecuInfos(short stockType, int pageIndex, int pageSize){
		if(database != null){
			return database.listSecuInfosPage(stockType, pageIndex, pageSize);
		}
		return null;
	}
	
	/**
	 * 根据关键字查询
	 * @param name
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@Deprecated
	public List<SecuInfo> querySecuInfosByName(String name, int pageIndex, int pageSize){
		// Unlike the other deprecated queries, this returns an empty list, not null, when there is
		// no database.
		List<SecuInfo> infos = new ArrayList<SecuInfo>();
		if(database == null){
			return infos;
		}
		//查询数据库
		return database.searchSecuInfoByCode(name, pageIndex, pageSize);
	}
	
	/**
	 * 根据代码信息查询证券
	 * @param codeInfo
	 * @return
	 */
	@Deprecated
	public SecuInfo findSecuInfo(CodeInfo codeInfo){
		if(codeInfo==null || database==null){
			return null;
		}
		return database.findSecuInfo(codeInfo);
	}
	
	/**
	 * 获得各市场的 CRC 列表
	 * @return
	 */
	@Deprecated
	public List<MarketCRC> getMarketCRCs(){
		List<MarketCRC> crcs = new ArrayList<MarketCRC>();
		if(marketDataList != null){
			for(int i = 0; i<marketDataList.size(); ++i){
				// One CRC per market, in list order; an empty result switches to the database.
				crcs.add(marketDataList.get(i).getMarketCRC());
			}
		}
		if(crcs.size()==0 && database != null){
			return database.getMarketCrcs();
		}
		return crcs;
	}
	
	/**
	 * 获得市场数据列表
	 * @return
	 */
	public List<SecuMarketData> getMarketData(){
		// Returns the held list itself, so callers' changes to it affect later lookups.
		if(marketDataList==null){
			return null;
		}else{
			return marketDataList;
		}
	}
	
	/**
	 * 获取证券类型的交易时间段
	 * @param type
	 * @return
	 */
	public List<SecuTypeTime> getTradingTimes(short type){
		List<SecuTypeTime> _sts = new ArrayList<SecuTypeTime>();
		if(marketDataList != null){
			for(int i=0; i<marketDataList.size(); ++i){
				SecuMarketData smd = marketDataList.get(i);
				List<SecuType> sts = smd.getSecuTypes();
				
				boolean found = false;
				// The market is picked by comparing CodeTypeBits.getHighByte(type) with its market
				// type; the security type is then matched exactly.
				if(CodeTypeBits.getHighByte(type) == smd.getMarketType() ){
					for(int t=0; t<sts.size(); ++t){
						SecuType st = sts.get(t);
						if(type == st.getMarketType()){
							List<SecuTypeTime> sttList = st.getTypeTimeList();
							for(int tt=0; tt<sttList.size(); ++tt){
								SecuTypeTime stt = sttList.get(tt);
								// Collection stops at the first period with a non-positive open or
								// close time, so any later periods are dropped.
								if(stt.getOpenTime() > 0 && stt.getCloseTime() > 0){
									_sts.add(stt);
								}else{
									break;
								}
							}
							// A matched type ends both loops, even if it added no periods; an
							// empty result still falls back to the database.
							found = true;
							break;
						}
					}
				}
				if(found){	//如果已经匹配上，跳出外循环
					break;
				}
			}
		}
		
		if(_sts.size() == 0 && database != null){
			return database.listSecuTypeTimes(type);
		}
		
		return _sts;
	}
	
	/**
	 * 获得 CRC 校验值
	 * @param type
	 * @return
	 */
	public int getCRC2(short type){
		// Always reads from the database, never from the in-memory list. It returns 0 when there
		// is no database, the list is null or no market matches, so 0 cannot be told apart from a
		// real CRC of 0.
		if(database == null){
			return 0;
		}
		List<MarketCRC> crcs = database.getMarketCrcs();
		if(crcs == null){
			return 0;
		}
		for(int i = 0; i<crcs.size(); ++i){
			if(crcs.get(i).getMarketType() == type){
				return crcs.get(i).getCRC();
			}
		}
		return 0;
	}
	
	public String formatTradeTime(int time, short type){
		List<SecuTypeTime> stts = getTradingTimes(type);
		if(stts == null){
			return null;
		}
		for(SecuTypeTime st : stts){
			if(st == null){
				return null;
			}
			time -= (st.getCloseTime() - st.getOpenTime());
		}
		return null;
	}
	
	/**
	 * 获取调整后的日期
	 * @param time
	 * @param type
	 * @return
	 */
	public String getAdjustedDate(int time, short type){
		Calendar cal = Calendar.getInstance();
		// A time below 0 moves the date back one day and 1440 or more moves it forward one day.
		// The lenient Calendar rolls across months, so the 1st minus one day gives the last day of
		// the previous month, formatted as MM-dd.
		if(time < 0){
			cal.set(Calendar.DATE, cal.get(Calendar.DATE)-1);
		}else if(time>=1440){
			cal.set(Calendar.DATE, cal.get(Calendar.DATE)+1);
		}
		return dateFormat.format(cal.getTime());
	}
	
	public String getSessionLabel(int time, short type){
		return null;
	}
	
	/**
	 * 用新的证券数据列表覆盖旧的数据，并保存。
	 * @param response
	 */
	public void loadMarketData(InitDataResponse response){
		if(response != null){
			// A null response leaves both the list and the database unchanged. The file copy is
			// not written here; save must be called for that.
			this.marketDataList = response.getSecuList();
			saveMarketData();
		}
	}
	
	/**
	 * 将证券市场数据保存到本地文件
	 */
	public void save(){
		// Writes whatever list is held at the time of the call, even if it is null.
		writeDataFile();
	}
	
	/**
	 * 将 SecuInfo 转换为 StockInfo
	 * @param info
	 * @return
	 */
	public StockInfo toStockInfo(SecuInfo info){
		if(info == null){
			return null;
		}
		StockInfo s_info = new StockInfo();
		s_info.setCode(info.getCode());
		s_info.setCodeType(info.getCodeType());
		s_info.setStockName(info.getStockName());
		List<String> pyjc = info.getPyjc();
		// The first three abbreviations go to pinyin fields 1 to 3; missing ones become null and
		// extra ones are ignored.
		s_info.setStockPinyin1(pyjc != null && pyjc.size() > 0 ? pyjc.get(0) : null);
		s_info.setStockPinyin2(pyjc != null && pyjc.size() > 1 ? pyjc.get(1) : null);
		s_info.setStockPinyin3(pyjc != null && pyjc.size() > 2 ? pyjc.get(2) : null);
		return s_info;
	}
	
	/**
	 * 将 SecuInfo 列表转换为 StockInfo 列表
	 * @param infos
	 * @return
	 */
	public List<StockInfo> toStockInfos(List<SecuInfo> infos){
		List<StockInfo> _infos = new ArrayList<StockInfo>();
		// The input list must not be null; null elements are left out of the result.
		for(SecuInfo info : infos){
			StockInfo _info = toStockInfo(info);
			if(_info != null){
				_infos.add(_info);
			}
		}
		return _infos;
	}
	
	/**
	 * 从本地文件读取证券市场数据
	 */
	public void readDataFile(){
		if(dataDir==null || "".equals(dataDir)){
			return;
		}
		try {
			File dataFile = new File(dataDir, dataFileName);
			// If the file is absent, an empty file is created and nothing is loaded.
			if(!dataFile.exists()){
				dataFile.createNewFile();
			}else{
				FileInputStream fis = new FileInputStream(dataFile);
				try{
					int length = (int)dataFile.length();//缓冲数组长度
					// An empty file leaves the current list unchanged.
					if(length > 0){
						byte[] buffers = new byte[length];
						if(buffers!=null && -1 != fis.read(buffers)){
							// The parsed response is kept in initData, and its list becomes the
							// working list.
							this.initData = new InitDataResponse(buffers);
							marketDataList = this.initData.getSecuList();
						}
					}
				}finally{
					fis.close();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 将证券市场数据写入本地文件
	 */
	private void writeDataFile(){
		if(dataDir==null || "".equals(dataDir)){
			return;
		}
		try {
			// Creates the data directory if needed before the file is created.
			File dataFile = new File(dataDir);
			if(!dataFile.exists()){
				dataFile.mkdirs();
			}
			File file = new File(dataFile, dataFileName);
			if(!file.exists()){
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			// Wraps the list in a response with function id 5100 and serializes it with toBytes2;
			// readDataFile later hands these bytes to InitDataResponse.
			SecuMarketDataResponse resp = new  SecuMarketDataResponse((short)0);
			PacketHeader header = new PacketHeader();
			header.setFunctionId(5100);
			resp.setHeader(header);
			resp.setMarkets(this.marketDataList);
			byte[] buffers = resp.toBytes2();
			if(buffers != null){
				fos.write(buffers);
			}
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isReady() {
		if(database==null){
			return false;
		}
		// Returns false when there is no database; otherwise it reports the database's isDbLocked
		// value.
		return database.isDbLocked();
	}

	/**
	 * 将 assets 内的 initdata_db 文件拷贝至 databases
	 */
	private void copyDatabaseFromAssets(){
		if(context == null){
			return;
		}
		// This path is built from the package name alone and does not depend on dataDir.
		String dbDir = "/data/data/" + context.getPackageName() + "/databases";
		File dir = new File(dbDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		File db = new File(dir, "initdata_db");
		// The copy happens only when no database file exists, so an existing database is never
		// overwritten from the assets.
		if(!db.exists()){
			try {
				db.createNewFile();
				InputStream is = context.getAssets().open("initdata_db");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(db, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The asset is streamed in 1 KB chunks, appended to the freshly created empty
				// file.
				byte[] buffers = new byte[1024];
				int len = 0;
				while(-1 != (len = is.read(buffers))){
					fos.write(buffers, 0, len);
				}
				is.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
}

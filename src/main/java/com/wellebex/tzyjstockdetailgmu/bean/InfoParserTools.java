/*
 * Turns JSON responses from an info service into list items, company profile data and financial
 * data for a stock detail screen. Every parser first checks the response with handleErrorResponse,
 * which posts a message to the given Handler when the backend reports an error. They then walk the
 * "data" array down to per-key record arrays. List items come from parseAllInfoList or
 * parseInfoArray, and parseInfoListByType picks the parseInfoArray key by InfoType. The two stock
 * parsers fill one bean from the first record under a caller-chosen period key, and
 * calcCirculateRatio derives the float ratio from the share counts.
 */
package com.wellebex.tzyjstockdetailgmu.bean;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockFinalInfoTenShareHolder;
import com.wellebex.quotewidget.item.StockMeansInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoParserTools {
	
	/**
	 * Selects which section a list parser reads; parseInfoListByType handles only News, Notice and
	 * StudyReport, and the other values leave its result null.
	 */
	public static enum InfoType {
		News,Notice,StudyReport,Means,Finals,RecommendStock,Quote
	} 

	/**
	 * Parses every info list under the first "data" element; each key is used as both stock code and function number.
	 */
	public static ArrayList<QiiInfoListDetails> parseAllInfoList(final Handler msgHandler, String response, final HashMap<String, Object> map) {
		ArrayList<QiiInfoListDetails> aList_data = new ArrayList<QiiInfoListDetails>();
		try {
			// Only the first element of "data" is read; any further elements are ignored.
			JSONArray jsonArr = new JSONObject(response).getJSONArray("data");
			if (jsonArr != null) {
				JSONObject json = jsonArr.getJSONObject(0);
				// Each key of that object maps to an array of item records, and every record
				// becomes one list entry.
				for(Iterator iterator = json.keys();iterator.hasNext();){
					String key = (String) iterator.next();
					JSONArray itemArray = json.getJSONArray(key);
					if (itemArray != null && itemArray.length()>0){
						int size = itemArray.length();
						for (int j = 0; j < size ; j++) {
							JSONObject jb = itemArray.getJSONObject(j);
							// Fields missing from a record stay as empty strings rather than null.
							String id = "" , date = "" , title = "" , jsid = "" , media = "" , stock_code = "";
							if (jb.has("id")) {
								id = jb.getString("id");
							}
							if (jb.has("date")) {
								date = jb.getString("date");
							}
							if (jb.has("title")) {
								title = jb.getString("title");
							}
							if (jb.has("jsid")) {
								jsid = jb.getString("jsid");
							}
							if (jb.has("media")) {
								media = jb.getString("media");
							}
							if (jb.has("stock_code")) {
								stock_code = jb.getString("stock_code");
							}
							QiiInfoListDetails temp = new QiiInfoListDetails();
							temp.setId(id);
							temp.setMedia(media);
							temp.setStock_code(stock_code);
							temp.setDate(date);
							temp.setTitle(title);
							temp.setJsid(jsid);
							temp.setStockCode(key);
							temp.setStock_code(stock_code);
							temp.setFuncNo(key);
							// Paging values are cast straight to Integer, so a non-Integer value
							// throws ClassCastException; the catch below then returns the items
							// collected so far.
							if (null != map) {
								temp.setPageNo((Integer) map.get("page_no"));
								temp.setPageCount((Integer) map.get("page_count"));
							}
							aList_data.add(temp);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure ends parsing early, and the caller gets a possibly partial list rather
			// than an exception.
			e.printStackTrace();
		}
		return aList_data;
	}

	/**
	 * Returns null, not an empty list, in several cases: an empty response, an error response, a
	 * type other than the three list types, a missing section key, or any exception during
	 * parsing.
	 */
	public static ArrayList<QiiInfoListDetails> parseInfoListByType(final Activity _activeContext, final Handler msgHandler, InfoType deptType, String response, final HashMap<String, Object> map) {
		ArrayList<QiiInfoListDetails> aList_data = null;
		// The literal text "null" is treated the same as an empty body; the Handler gets message
		// 2343 with a no-data text before returning.
		if (TextUtils.isEmpty(response) || "null".equals(response)) {
			Message msg = new Message();
			msg.what = 2343;
			msg.obj = "无数据...";
			msgHandler.sendMessage(msg);
			return null;
		}
		try {
			// 封装数据
			JSONObject jsonAll = new JSONObject(response);
			// When this returns true, handleErrorResponse has already posted the no-data message,
			// so nothing more is sent here.
			if (!handleErrorResponse(msgHandler, jsonAll)){
				JSONArray jsonArr = jsonAll.getJSONArray("data");
				JSONObject json = jsonArr.getJSONObject(0);

				// Each type reads its own key from the first "data" element and passes that same
				// key to parseInfoArray as the function number; if the key is absent, getJSONArray
				// throws and the result stays null.
				if (InfoType.News == deptType) {
					JSONArray array = json.getJSONArray("20103001");
					aList_data = parseInfoArray(array, "20103001", map);
				} else if (InfoType.Notice == deptType) {
					JSONArray array = json.getJSONArray("20103002");
						aList_data = parseInfoArray(array, "20103002", map);
				} else if (InfoType.StudyReport == deptType) {
					JSONArray array = json.getJSONArray("20103004");
						aList_data = parseInfoArray(array, "20103004", map);
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return aList_data;
	}
	/**
	 * @param jsonAll
	 * @return 为true表示后端错误，否则不然后端错误；
	 * @throws JSONException
	 */
	public static boolean handleErrorResponse(final Handler msgHandler, JSONObject jsonAll) throws JSONException {
		boolean isError = false;
		if (! jsonAll.has("data") && jsonAll.has("error_no")) {
			String error_no = jsonAll.getString("error_no");
			if (!TextUtils.isEmpty(error_no) && !"0".equals(error_no)) {
				Message msg = new Message();
				msg.what = 2343;
				msg.obj = "无数据";
				msgHandler.sendMessage(msg);
				isError = true;
			}
		}
		return isError;
	}
	/**
	 * Expects an array of objects whose keys name stocks, each mapping to an array of item
	 * records. The key becomes the stock code and deptType becomes the function number on every
	 * item. An empty or null array yields an empty list.
	 */
	public static ArrayList<QiiInfoListDetails> parseInfoArray(
			JSONArray array, String deptType, HashMap<String, Object> map) {
		ArrayList<QiiInfoListDetails> aList_data = new ArrayList<QiiInfoListDetails>();
		// Only JSONException is caught inside; a ClassCastException from the paging cast
		// propagates to the caller.
		if (array!= null && array.length()>0){
			int pageSize = array.length();
			JSONObject object = null;
			JSONArray itemArray = null;
			try {
				for (int i = 0; i < pageSize; i++) {
					object = array.getJSONObject(i);
					// Keys are visited in the JSONObject's iteration order, so items are not
					// guaranteed to follow the response's textual order.
					for(Iterator iterator = object.keys();iterator.hasNext();){
						String key = (String) iterator.next();
						itemArray = object.getJSONArray(key);
						if (itemArray != null && itemArray.length()>0){
							int size = itemArray.length();
							JSONObject jb = null;
							for (int j = 0; j < size ; j++) {
								String id = "" , date = "" , title = "" , jsid = "" , media = "" , stock_code = "";
								jb = itemArray.getJSONObject(j);
								if (jb.has("id")) {
									id = jb.getString("id");
								}
								if (jb.has("date")) {
									date = jb.getString("date");
								}
								if (jb.has("title")) {
									title = jb.getString("title");
								}
								if (jb.has("jsid")) {
									jsid = jb.getString("jsid");
								}
								if (jb.has("media")) {
									media = jb.getString("media");
								}
								if (jb.has("stock_code")) {
									stock_code = jb.getString("stock_code");
								}
								QiiInfoListDetails temp = new QiiInfoListDetails();
								temp.setId(id);
								temp.setMedia(media);
								temp.setStock_code(stock_code);
								temp.setDate(date);
								temp.setTitle(title);
								temp.setJsid(jsid);
								temp.setStockCode(key);
								temp.setStock_code(stock_code);
								temp.setFuncNo(deptType);
								if (null != map) {
									temp.setPageNo((Integer) map.get("page_no"));
									temp.setPageCount((Integer) map.get("page_count"));
								}
								aList_data.add(temp);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return aList_data;
	}

	/**
	 * Always returns a bean, possibly with no fields set. Each "data" element's keys are checked
	 * against fixed section keys, and each section's first element is an object whose rate-keyed
	 * array holds the records. Later sections of the same key overwrite earlier ones.
	 */
	public static StockMeansInfoData parseStockMeansInfo(final Handler msgHandler, InfoType infoType, String response, String rate){
		StockMeansInfoData data = new StockMeansInfoData();
		try{
			JSONObject jsonAll = new JSONObject(response);
			if (!handleErrorResponse(msgHandler, jsonAll)){
				JSONArray meansArray = jsonAll.getJSONArray("data");
				if (meansArray!= null && meansArray.length()>0){
					int size = meansArray.length();
					for(int i = 0;i<size;i++){
						JSONObject means = meansArray.getJSONObject(i);
						for(Iterator iterator = means.keys();iterator.hasNext();){
							String key = (String) iterator.next();
							JSONArray array = means.getJSONArray(key);
							if (array != null && array.length()>0){
								// Company profile: only the first record under rate is used.
								if (key.equals("20101002")) {
									JSONArray newArray = array.getJSONObject(0).getJSONArray(rate);
									if (newArray!= null && newArray.length()>0){
										String chi_name = "", reg_addr = "", indurstry = "", brief_intro = "";
										JSONObject json = newArray.getJSONObject(0);
										if (json.has("chi_name")) {
											chi_name = json.getString("chi_name");
										}
										if (json.has("reg_addr")) {
											reg_addr= json.getString("reg_addr");
										}
										if (json.has("indurstry")) {
											indurstry = json.getString("indurstry");
										}
										if (json.has("brief_intro")) {
											brief_intro = json.getString("brief_intro");
										}
										data.setChi_name(chi_name);
										data.setIndurstry(indurstry);
										data.setBrief_intro(brief_intro);
										data.setReg_addr(reg_addr);
									}
								}  else if (key.equals("20101004")) {
									JSONArray newArray = array.getJSONObject(0).getJSONArray(rate);
									if (newArray!= null && newArray.length()>0){
										JSONObject json = newArray.getJSONObject(0);
										if (json.has("industry")) {
											json.getString("industry");
										}
									}
								} else if (key.equals("20101005")) {
									// Share capital: both counts are stored before the ratio is
									// computed, so they remain set even if calcCirculateRatio
									// throws on a non-numeric value.
									JSONArray newArray = array.getJSONObject(0).getJSONArray(rate);
									if (newArray!= null && newArray.length()>0){
										JSONObject json = newArray.getJSONObject(0);
										String total_shares = "",a_floats_shares ="" ;
										if (json.has("total_shares")) {
											total_shares = json.getString("total_shares");
										}
										if (json.has("a_floats_shares")) {
											a_floats_shares = json.getString("a_floats_shares");
										}
										data.setCapitalStockTotal(total_shares);
										data.setCapitalStockCirculateA(a_floats_shares);
										data.setCapitalStockCirculateARadio(calcCirculateRatio(total_shares, a_floats_shares));
									}
								} else if (key.equals("20101011")) {
									// Holder list: every record under rate becomes a holder, and
									// the list is stored only when at least one record exists.
									JSONArray newArray = array.getJSONObject(0).getJSONArray(rate);
									ArrayList<StockFinalInfoTenShareHolder> aList = new ArrayList<StockFinalInfoTenShareHolder>();
									if (newArray!= null && newArray.length()>0){
										int num = newArray.length();
										for(int s = 0 ; s< num;s++){
											StockFinalInfoTenShareHolder holder = new StockFinalInfoTenShareHolder();
											// The cast throws ClassCastException for a non-object
											// entry, which the outer catch absorbs, so the holder
											// list is not stored.
											JSONObject json = (JSONObject) newArray.get(s);
											String sh_lst = "" , hold_sum= "", pct_of_total_shares="", is_insti="";
											if (json.has("sh_list")) {
												sh_lst = json.getString("sh_list");
											}
											if (json.has("hold_sum")) {
												hold_sum = json.getString("hold_sum");
											}
											if (json.has("is_insti")) {
												is_insti = json.getString("is_insti");
											}
											if (json.has("pct_of_total_shares")) {
												pct_of_total_shares = json.getString("pct_of_total_shares");
											}
											holder.setShLst(sh_lst);
											holder.setHoldSum(hold_sum);
											holder.setPctOfTotalShares(pct_of_total_shares);
											// Institutional only when is_insti is exactly "1"; an
											// absent, empty or other value gives false.
											holder.setInsti(!TextUtils.isEmpty(is_insti) ? is_insti.equals("1") : false);
											aList.add(holder);
										}
										data.setTenShareHolderLists(aList);
									}
								} 
							}
						}
					}
				}	
			}
		}catch(Exception e){
			// Any exception returns the bean with whatever fields were set up to that point.
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Parses per-share indicators (20101009) and balance sheet totals (20101010) for the given period key.
	 */
	public static StockFinalInfoData parseStockFinalInfo(final Handler msgHandler, InfoType deptType, String response, String rate){
		// Uses the same walk as parseStockMeansInfo: each matched section reads only the first
		// record in its array under rate, and missing fields are stored as empty strings.
		StockFinalInfoData data = new StockFinalInfoData();
		try{
			JSONObject jsonAll = new JSONObject(response);
			if (!handleErrorResponse(msgHandler, jsonAll)){
				JSONArray meansArray = jsonAll.getJSONArray("data");
				if (meansArray!= null && meansArray.length()>0){
					int size = meansArray.length();
					for(int i = 0;i<size;i++){
						JSONObject means = meansArray.getJSONObject(i);
						for(Iterator iterator = means.keys();iterator.hasNext();){
							String key = (String) iterator.next();
							JSONArray array = means.getJSONArray(key);
							if (array != null && array.length()>0){
								if (key.equals("20101009")) {
									// getJSONArray throws when rate is not a key of the section's
									// first object, which ends the whole parse through the catch
									// below.
									JSONArray newArray = array.getJSONObject(0).getJSONArray(rate);
									if (newArray!= null && newArray.length()>0){
										String basic_eps = "", total_oper_revenueps = "", ebitps = "", naps = "";
										JSONObject json = newArray.getJSONObject(0);
										if (json.has("basic_eps")) {
											basic_eps = json.getString("basic_eps");
										}
										if (json.has("total_oper_revenueps")) {
											total_oper_revenueps= json.getString("total_oper_revenueps");
										}
										if (json.has("ebitps")) {
											ebitps = json.getString("ebitps");
										}
										if (json.has("naps")) {
											naps = json.getString("naps");
										}
										data.setNaps(naps);
										data.setBasicEps(basic_eps);
										data.setTotalOperRevenueps(total_oper_revenueps);
										data.setEbitps(ebitps);
									}
								} else if (key.equals("20101010")) {
									JSONArray newArray = array.getJSONObject(0).getJSONArray(rate);
									if (newArray!= null && newArray.length()>0){
										JSONObject json = newArray.getJSONObject(0);
										String total_non_current_assets = "";
										String total_current_assets = "";
										String total_assets = "";
										String total_current_liability = "";
										String total_liability = "";
										String total_shareholder_equity = "";
										if (json.has("total_non_current_assets")) {
											total_non_current_assets = json.getString("total_non_current_assets");
										}
										if (json.has("total_current_assets")) {
											total_current_assets = json.getString("total_current_assets");
										}
										if (json.has("total_assets")) {
											total_assets = json.getString("total_assets");
										}
										if (json.has("total_current_liability")) {
											total_current_liability = json.getString("total_current_liability");
										}
										if (json.has("total_liability")) {
											total_liability = json.getString("total_liability");
										}
										if (json.has("total_shareholder_equity")) {
											total_shareholder_equity = json.getString("total_shareholder_equity");
										}
										data.setTotalCurrentAssets(total_current_assets);
										data.setTotalNonCurrentAssets(total_non_current_assets);
										data.setTotalAssets(total_assets);
										data.setTotalCurrentLiability(total_current_liability);
										data.setTotalLiability(total_liability);
										data.setTotalShareHolderEquity(total_shareholder_equity);
									}
								} 
							}
						}
					}
				}	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Strips thousands separators before parsing, and a missing value defaults to 1. For example,
	 * "1,000" total and "250" float give 250/1000*100, which returns "25.0%". When both are empty
	 * the result is "100.0%". A zero total returns "0.0" with no percent sign. Non-numeric text
	 * throws NumberFormatException to the caller.
	 */
	private static String calcCirculateRatio(String shares, String floatShares){
		double allShares = 1;
		if (!TextUtils.isEmpty(shares)){
			if (shares.contains(",")){
				shares = shares.replace(",", "");
			}
			allShares = Double.parseDouble(shares);
		}
		double circulateShares = 1;
		if (!TextUtils.isEmpty(floatShares)){
			if (floatShares.contains(",")){
				floatShares = floatShares.replace(",", "");
			}
			circulateShares = Double.parseDouble(floatShares);
		}
		String ratio = "0.0";
		if (allShares != 0){
			// The double is concatenated unformatted, so uneven ratios produce long decimal
			// strings.
			ratio = (circulateShares/allShares) * 100 + "%";
		}
		return ratio;
	}
}

/*
 * Wraps the historical time-share (intraday trend) request and reply for one code and one date.
 * The no-argument constructor builds a request whose header is a CodeSequence that addCode and
 * setDate fill in. The byte-array constructor parses a reply into a header and a list of
 * cumulative trade items, then builds a running average price for each item. The getters read the
 * item at the inherited index, turning cumulative volumes into per-interval volumes and raw
 * integer prices into display prices by dividing by scale.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.snapshot.CodeSequence;
import com.wellebex.armo.quote.snapshot.SnapshotHeader;
import com.wellebex.armo.quote.snapshot.SnapshotMessage;
import com.wellebex.armo.quote.snapshot.TradeItem;
import com.wellebex.armo.sdk.common.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史分时数据包
 *
 */
public class QuoteHisTrendPacket extends TimeShareBase{
	
	/**
	 * Passed as both function ids to the request constructor, and set again on the reply
	 * constructor so both kinds of packet carry the same id.
	 */
	public final static int FUNCTION_ID = 0x304;//772
	/**
	 * Reply header; its seq is the date and its time field is read back as the previous close. It
	 * is null until parse succeeds.
	 */
	private SnapshotHeader mStockHistoryTrendHead;
	/**
	 * Trade items in time order, with cumulative volumes and raw prices; parse replaces this list
	 * and initAveragePrice may rewrite zero prices inside it.
	 */
	private List<TradeItem> mStockCompHistoryDataList=new ArrayList<TradeItem>();
	/**
	 * Running average prices, one per item and in the same order, so the same index addresses both
	 * lists.
	 */
	protected List<Float> averagePriceList=new ArrayList<Float>();
	//请求数据
	private CodeSequence mReqHisTrend;

	public QuoteHisTrendPacket() {
		super(109,FUNCTION_ID,FUNCTION_ID);
		mReqHisTrend = new CodeSequence();
		setRequestHeader(mReqHisTrend);
	}
	
	public QuoteHisTrendPacket(byte[] data){
		super(data);
		setFunctionId(FUNCTION_ID);
		parse(data);
	}
	
	/**
	 * 解包 通用包
	 * @param dataBuf
	 * @return
	 */
	@Override
	public boolean parse(byte[] dataBuf){
		// On any exception the fields set before the failure stay in place, the error text is
		// recorded and false is returned.
		boolean ret = false;
		try {
			packet = new SnapshotMessage(dataBuf);
			mStockHistoryTrendHead = ((SnapshotMessage)packet).getBook().getHeader();
			currentData=mStockHistoryTrendHead.getDetail();
			mStockCompHistoryDataList=((SnapshotMessage)packet).getBook().getItems();
			// scale has to be ready before the averages, because initAveragePrice divides by
			// it.
			refreshScale();
			initAveragePrice();
			ret = true;
		} catch (Exception e) {
			ret = false;
			setErrorInfo("普通股票历史分时报文解包失败！");
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * 初始化均价
	 */
	private void initAveragePrice(){
		// Rebuilt from scratch on each parse, so averages never mix with those of an earlier
		// reply.
		averagePriceList=new ArrayList<Float>();
		float totalMoney=0.0f;
		long totalAmount=0l;
		TradeItem obj=null;
		TradeItem pre_obj=null;
		long curTotal=0l;//成交量(累计)
		float curPrice=0.0f;//成交价(当前)
		float average=0.0f;
		long preDiffTotal=0l;//上一次的间隔成交量
		long diffTotal=0l;
		for(int i=0;i<getCount();i++){
			obj=mStockCompHistoryDataList.get(i);
			if(i==0){
				pre_obj=null;
			}else{
				pre_obj=mStockCompHistoryDataList.get(i-1);
			}
			
			//间隔成交量
			if(pre_obj==null){
				diffTotal = obj.getVolume();
			}else{
				long preTotal = pre_obj.getVolume();
				// Volumes are cumulative, so the difference gives this interval's volume; the
				// first item uses its own total.
				diffTotal=obj.getVolume()-pre_obj.getVolume();
				
			}
			
			curTotal=obj.getVolume();
			// A zero cumulative total after the first item is taken as missing data, and the
			// previous interval volume is reused so the average does not drop.
			if(curTotal==0&&pre_obj!=null){
				diffTotal=preDiffTotal;
			}
			curPrice=obj.getPrice();
			
			//curPrice为0时取开盘价或上一个价格
			if(curPrice==0){
				if(i==0){
					curPrice=getOpenPrice()*scale;
				}else{
					curPrice=(float) mStockCompHistoryDataList.get(i-1).getPrice();
				}
				TradeItem schd=mStockCompHistoryDataList.get(i);
				schd.setPrice((int) curPrice);
				mStockCompHistoryDataList.set(i, schd);
			}
			
			/**
			 * 记录上一次的间隔成交量
			 */
			preDiffTotal = diffTotal;
			//成交量
			totalAmount+=diffTotal;
			
			// Money is kept in display units. With scale 1000, raw price 10500 and volume 200
			// it adds 2100.
			totalMoney+=(diffTotal*curPrice)/scale;
			
			//均价
			if(totalAmount==0){
				average=curPrice/scale;
			}else{
				average=totalMoney / totalAmount;
				if(average==0){
					average=curPrice/scale;
				}
			}
			averagePriceList.add(average);
		}
	}
	
	@Override
	public void addCode(CodeInfo codeInfo) {
		// Only a request packet with a non-null code is updated; both the request header and the
		// inherited request code get the same code.
		if (mReqHisTrend != null && codeInfo != null) {
			mReqHisTrend.setCodeInfo(codeInfo);
			setRequestCode(codeInfo);
		}
	}
	
	public void setDate(long m_ldate) {
		if (mReqHisTrend != null) {
			mReqHisTrend.setSeq(m_ldate);
		}
	}

	@Override
	public int getCount(){
		return mStockCompHistoryDataList.size();
	}
	
	/**
	 * 设置result中的codeInfo
	 * @param ci
	 * @return
	 */
	@Override
	public  boolean loadCode(CodeInfo ci) {
		// Besides keeping the code, this loads the trading sessions for its code type, which
		// formatCurrentTime needs, and the number format used by the format methods.
		if (ci != null) {
			codeInfo = ci;
			updateSessionTimes(ci.getCodeType());
			decimalFormat = BusiConfig.getFormat(ci);
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * 获取日期
	 * @return
	 */
	public long getDate() {
		return mStockHistoryTrendHead.getSeq();
	}
	/**
	 * 昨收价
	 * @return
	 */
	public float getPreClosedPrice() {
		// The header's time field holds the raw previous close and is divided by scale.
		return mStockHistoryTrendHead.getTime()/scale;
	}

	/**
	 * 昨收价（字符串）
	 * @return
	 */
	public String getPreClosedPriceStr() {
		return decimalFormat.format(getPreClosedPrice());
	}

	/**
	 * 当前价
	 * @return
	 */
	@Override
	public float getPrice() {
		// Returns 0 when index is past the end. Stored prices are raw and get divided by
		// scale.
		return mStockCompHistoryDataList.size() < index+1 ? 0 : ((float)mStockCompHistoryDataList.get(index).getPrice())/scale;
	}

	/**
	 * 当前价（字符串）
	 * @return
	 */
	@Override
	public String formatPrice() {
		// A suspended security shows "--" instead of a number; the same check guards the other
		// format methods below.
		if(CommUtil.isSuspension(getOpenPrice(), getPrice(),getBuyAmount1(), getSellAmount1()))
			return "--";
		return decimalFormat.format(getPrice());
	}

	/**
	 * 当前量
	 * @return
	 */
	@Override
	public long getVolumeAt() {
		// Per-interval volume at index, taken as the difference of neighbouring cumulative
		// volumes; index 0 returns its own total.
		return index == 0 ? mStockCompHistoryDataList.get(index).getVolume() :
				mStockCompHistoryDataList.get(index).getVolume()-mStockCompHistoryDataList.get(index-1).getVolume();
	}

	/**
	 * 当前量（字符串）
	 * @return
	 */
	@Override
	public String formatVolumeAt() {
		if(CommUtil.isSuspension(getOpenPrice(), getPrice(),getBuyAmount1(), getSellAmount1()))
			return "--";
		return getVolumeAt()+"";
	}

	/**
	 * 成交金额
	 * @return
	 */
	public   float getDealAmount(){
		// The item's ratio field is read as the deal amount.
		return mStockCompHistoryDataList.get(index).getRatio();
	}
	/**
	 * 成交金额中最大值
	 * @return
	 */
	public float getTopDealAmount() {
			return getTopDealAmount(0,getCount()-1);
	}
	/**
	 * 指定区间内成交金额中最大值
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public float getTopDealAmount(int startIndex, int endIndex) {
		if (mStockCompHistoryDataList == null || mStockCompHistoryDataList.size() <= 0)
			return 0;
		// Out-of-range bounds fall back to the whole list; for example start -1 becomes 0 and end
		// 999 becomes size-1. Because top starts at 0, a range holding only negative values
		// returns 0.
		if(startIndex<0||startIndex>=mStockCompHistoryDataList.size())
			startIndex=0;
		if(endIndex<0||endIndex>=mStockCompHistoryDataList.size())
			endIndex=mStockCompHistoryDataList.size()-1;
		float top=0;
		float tmp=0;
		for(int i=startIndex;i<=endIndex;i++){
			tmp=mStockCompHistoryDataList.get(i).getRatio();
			if(tmp>top)
				top=tmp;
		}
		return top;
	}
	
	/**
	 * 成交金额中最小值
	 * @return
	 */
	public float getBottomDealAmount() {
		return getBottomDealAmount(0,getCount()-1);
	}
	/**
	 * 成交金额量中最小值
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public float getBottomDealAmount(int startIndex, int endIndex) {
		if (mStockCompHistoryDataList == null || mStockCompHistoryDataList.size() <= 0)
			return 0;
		if(startIndex<0||startIndex>=mStockCompHistoryDataList.size())
			startIndex=0;
		if(endIndex<0||endIndex>=mStockCompHistoryDataList.size())
			endIndex=mStockCompHistoryDataList.size()-1;
		float bottom=0;
		float tmp=0;
		for(int i=startIndex;i<=endIndex;i++){
			tmp=mStockCompHistoryDataList.get(i).getRatio();
			// The minimum is seeded with the first value in range, so it is not held down by an
			// initial 0.
			if(i==startIndex)
				bottom=tmp;
			else{
				if(tmp<bottom)
					bottom=tmp;
			}
		}
		return bottom;
	}
	
	/**
	 * 成交金额（字符串）
	 * @return
	 */
	public String getDealAmountStr(){
		if(CommUtil.isSuspension(getOpenPrice(), getPrice(),getBuyAmount1(), getSellAmount1()))
			return "--";
		return decimalFormat.format(getDealAmount());
	}
	
	/**
	 * 买入笔数
	 * @return
	 */
	public   int getBuyCount(){
		// The item's amount field is read as the buy count and its open-interest field as the sell
		// count; both are cast to int.
		return (int) mStockCompHistoryDataList.get(index).getAmount();
	}
	/**
	 * 买入笔数
	 * @return
	 */
	public   String getBuyCountStr(){
		return decimalFormat.format(getBuyCount());
	}
	
	/**
	 * 卖出笔数
	 * @return
	 */
	public   int getSellCount(){
		return (int) mStockCompHistoryDataList.get(index).getOpenInterest();
	}
	/**
	 * 卖出笔数
	 * @return
	 */
	public   String getSellCountStr(){
		return decimalFormat.format(getSellCount());
	}
	
	/**
	 * 该类不处理自动推送数据
	 * @param quoteRtdAutoPacket
	 */
	@Override
	public void appendRecord(RealtimeMessage quoteRtdAutoPacket) {

	}
	
	/**
	 * 成交量中最大值
	 * @return
	 */
	@Override
	public float getMaxVolume() {
		return getRangeMax(0,getCount()-1);
	}
	
	/**
	 * 成交量中最小值
	 * @return
	 */
	@Override
	public float getMinVolume() {
		return getBottomDealAmountDuringPointedTimes(0,getCount()-1);
	}
	
	/**
	 * 成交量中最大值
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	@Override
	public float getRangeMax(int startIndex, int endIndex) {
		// Bounds are used as given, with no clamping; each item's volume is turned into an
		// interval volume before comparing, and the maximum is divided by the unit size.
		float topValue = 0;
		for (int i = startIndex; i <= endIndex; i++) {
			TradeItem obj=mStockCompHistoryDataList.get(i);
			TradeItem pre_obj=null;
			if(i==0){
				pre_obj=null;
			}else{
				pre_obj=mStockCompHistoryDataList.get(i-1);
			}
			float tmp = 0;
			if (obj instanceof TradeItem) {
				if(pre_obj==null){
					tmp = obj.getVolume();
				}else{
					tmp=obj.getVolume()-pre_obj.getVolume();
				}
			}
			if (topValue < tmp)
				topValue = tmp;
		}

		return topValue / getUnitSize();
	}
	
	/**
	 * 成交量中最小值
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	private float getBottomDealAmountDuringPointedTimes(int startIndex, int endIndex) {
		float bottomValue = 0;
		for (int i = startIndex; i <= endIndex; i++) {
			TradeItem obj=mStockCompHistoryDataList.get(i);
			float tmp = 0;
			if (obj instanceof TradeItem) {
				tmp = i == 0 ? obj.getVolume() : obj.getVolume() - mStockCompHistoryDataList.get(i-1).getVolume();
			}
			// Seeded with the first interval in range and then lowered, divided by the unit size
			// at the end.
			if (i==startIndex)
				bottomValue = tmp;
			if (bottomValue > tmp)
				bottomValue = tmp;
		}
		return bottomValue / getUnitSize();
	}

	
	
	/**
	 * 返回最大值
	 */
	@Override
	public float getHighest(){
		//同时与最高成交价比较
		if (mStockCompHistoryDataList == null || mStockCompHistoryDataList.size() <= 0)
			return 0;
		float ret = 0;
		for(int i=0;i<getCount();i++){
			float temp = mStockCompHistoryDataList.get(i).getPrice();
			if(i==0){
				ret = temp;
			}else{
				if(temp>ret){
					ret = temp;
				}
			}
		}
		// The reported high price, scaled up to raw units, can raise the maximum above every item
		// price before the result is scaled back down.
		float tempMaxPrice = getHighPrice()*scale;
		if(tempMaxPrice>ret){
			ret = tempMaxPrice;
		}
		return ret/scale;
	}
	
	/**
	 * 返回最大值,字符串
	 */
	@Override
	public String formatHighest(){
		return decimalFormat.format(getHighest());
	}
	
	/**
	 * 返回最小值
	 */
	@Override
	public float getLowest(){
		float ret = 0;
		for(int i=0;i<getCount();i++){
			float temp = mStockCompHistoryDataList.get(i).getPrice();
			if(i==0){
				ret = temp;
			}else{
				if(temp<ret){
					ret = temp;
				}
			}
		}
		// As in getHighest, the reported low price can lower the minimum; an empty list yields 0
		// unless the low price is negative.
		float tempMinPrice = getLowPrice()*scale;
		if(tempMinPrice<ret){
			ret = tempMinPrice;
		}
		return ret/scale;
	}
	
	/**
	 * 返回最小值,字符串
	 */
	@Override
	public String formatLowest(){
		return decimalFormat.format(getLowest());
	}
	
	/**
	 * 返回涨跌
	 */
	@Override
	public String formatChange(float preClosePrice){
		// Formats with the shared BusiConfig format, not the per-code one loaded by loadCode.
		return !CommUtil.isSuspension(getOpenPrice(), getPrice(),getBuyAmount1(), getSellAmount1()) ? BusiConfig.decimalFormat.format(getPrice() - preClosePrice)
				: "--";
	}
	
	/**
	 * 返回涨跌幅
	 */
	@Override
	public String formatChangePercent(float preClosePrice){
		// Change as a percentage of preClosePrice, for example 10.8 against 10.0 gives 8.
		return !CommUtil.isSuspension(getOpenPrice(), getPrice(),getBuyAmount1(), getSellAmount1()) ? BusiConfig.decimalFormat.format((getPrice() - preClosePrice) * 100
				/ preClosePrice)
				: "--";
	}
	
	/**
	 * 当前均价
	 */
	@Override
	public float getAvgPriceAt() {
		float price = 0;
		try{
			// An index past the averages list throws here and is caught, leaving 0.
			price = averagePriceList.get(index);
		}catch(Exception e){}
		return price;
	}
	
	/**
	 * 当前均价,字符串
	 */
	@Override
	public String formatAvgPriceAt() {
		return decimalFormat.format(getAvgPriceAt());
	}
	
	/**
	 * 当前时间（字符串）
	 */
	@Override
	public String formatCurrentTime(){
		String currentTime = "00:00";
		if(this.sessionMinutes != null){
			// sessionMinutes holds start/end pairs, and index counts lines across the pairs. For pairs
			// (570,690),(780,900), index 120 gives 690 and index 121 gives 781. "00:00" is
			// returned when no pair covers the index.
			int len = this.sessionMinutes.length / 2;
			int tempTotalLineNum = 0;
			for(int i=0;i<len;i++){
				short startT = sessionMinutes[2*i];
				short endT = sessionMinutes[2*i + 1];
				if(tempTotalLineNum <= index && index <= endT - startT + tempTotalLineNum){
					int nowT = startT + (index - tempTotalLineNum);
					currentTime = CommUtil.timeToStr(nowT);
					break;
				}else{
					tempTotalLineNum += endT - startT;
				}
			}
		}
		return currentTime;
	}
	
	/**
	 * 返回当前量/每手量的值
	 * @return
	 */
	@Override
	public long getAvgVolume() {
		// Whole-number division, so 250 shares at a unit size of 100 give 2.
		return getVolumeAt()/getUnitSize();
	}
	
	/**
	 * 返回当前量/每手量的值，字符串
	 * @return
	 */
	@Override
	public String formatAvgVolume() {
		if(CommUtil.isSuspension(getOpenPrice(), getPrice(),getBuyAmount1(), getSellAmount1()))
			return "--";
		return getAvgVolume()+"";
	}
	
}

package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.trend.AnsHisTrend;
import com.wellebex.armo.quote.trend.ReqHisTrend;
import com.wellebex.armo.quote.trend.StockCompHistoryData;
import com.wellebex.armo.quote.trend.StockHistoryTrendHead;
import com.wellebex.armo.sdk.common.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史分时数据包
 *
 */
public class QuoteHisTrendPacket extends QuoteTrendAbstractPacket{
	
	public final static int FUNCTION_ID = 0x304;//772
	private StockHistoryTrendHead mStockHistoryTrendHead;
	/**
	 * Starts empty so getDataSize is 0 before any successful unpack.
	 */
	private List<StockCompHistoryData> mStockCompHistoryDataList=new ArrayList<StockCompHistoryData>();
	protected List<Float> averagePriceList=new ArrayList<Float>();
	//请求数据
	private ReqHisTrend mReqHisTrend;

	public QuoteHisTrendPacket() {
		super(109,FUNCTION_ID,FUNCTION_ID);
		mReqHisTrend = new ReqHisTrend();
		addReqData(mReqHisTrend);
	}
	
	public QuoteHisTrendPacket(byte[] data){
		super(data);
		setFunctionId(FUNCTION_ID);
		unpack(data);
	}
	
	/**
	 * 解包 通用包
	 * @param dataBuf
	 * @return
	 */
	@Override
	public boolean unpack(byte[] dataBuf){
		boolean ret = false;
		// Any exception, such as a missing head, gives false and sets the error text. Fields
		// already assigned before the failure keep their new values.
		try {
			mResponseData = new AnsHisTrend(dataBuf);
			mStockHistoryTrendHead = ((AnsHisTrend)mResponseData).getHisTrend().getHisTrendhead();
			mAbstractRealTimeData=mStockHistoryTrendHead.getRealData();
			mStockCompHistoryDataList=((AnsHisTrend)mResponseData).getHisTrend().getDatas();
			// scale has to be ready before the averages, because initAveragePrice divides by
			// it.
			initPriceUnit();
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
		// Rebuilt on every unpack with one entry per data point, so it shares indexes with
		// mStockCompHistoryDataList.
		averagePriceList=new ArrayList<Float>();
		float totalMoney=0.0f;
		long totalAmount=0l;
		StockCompHistoryData obj=null;
		StockCompHistoryData pre_obj=null;
		long curTotal=0l;//成交量(累计)
		float curPrice=0.0f;//成交价(当前)
		float average=0.0f;
		long preDiffTotal=0l;//上一次的间隔成交量
		long diffTotal=0l;
		for(int i=0;i<getDataSize();i++){
			obj=(StockCompHistoryData) mStockCompHistoryDataList.get(i);
			if(i==0){
				pre_obj=null;
			}else{
				pre_obj=(StockCompHistoryData) mStockCompHistoryDataList.get(i-1);
			}
			
			//间隔成交量
			if(pre_obj==null){
				diffTotal = obj.getTotal();
			}else{
				long preTotal = pre_obj.getTotal();
				diffTotal=obj.getTotal()-pre_obj.getTotal();
				
			}
			
			curTotal=obj.getTotal();
			// A cumulative total of 0 after the first point counts as a gap and reuses the
			// previous interval volume.
			if(curTotal==0&&pre_obj!=null){
				diffTotal=preDiffTotal;
			}
			curPrice=obj.getNewPrice();
			
			//curPrice为0时取开盘价或上一个价格
			if(curPrice==0){
				if(i==0){
					curPrice=(float) (getOpenPrice()*scale);
				}else{
					// The previous point was already filled, so a run of zeros carries the last
					// real price forward.
					curPrice=(float) mStockCompHistoryDataList.get(i-1).getNewPrice();
				}
				StockCompHistoryData schd=(StockCompHistoryData) mStockCompHistoryDataList.get(i);
				schd.setNewPrice((int) curPrice);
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
	public void setReqCodeInfo(CodeInfo codeInfo) {
		if (mReqHisTrend != null && codeInfo != null) {
			mReqHisTrend.setCodeInfo(codeInfo);
			setReqInfo(codeInfo);
		}
	}
	
	public void setDate(long m_ldate) {
		if (mReqHisTrend != null) {
			mReqHisTrend.setM_ldate(m_ldate);
		}
	}

	@Override
	public int getDataSize(){
		return mStockCompHistoryDataList.size();
	}
	
	/**
	 * 设置result中的codeInfo
	 * @param ci
	 * @return
	 */
	@Override
	public  boolean setAnsCodeInfo(CodeInfo ci) {
		if (ci != null) {
			ansCodeInfo = ci;
			setTimeArray(ci.getCodeType());
			df = QuoteSimpleInitPacket.getDecimalFormat(ci);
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
		return mStockHistoryTrendHead.getM_lDate();
	}
	/**
	 * 昨收价
	 * @return
	 */
	public float getPreClosedPrice() {
		return (float) (mStockHistoryTrendHead.getM_lPrevClose()/scale);
	}

	/**
	 * 昨收价（字符串）
	 * @return
	 */
	public String getPreClosedPriceStr() {
		return df.format(getPreClosedPrice());
	}

	/**
	 * 当前价
	 * @return
	 */
	@Override
	public float getCurrentPrice() {
		// Returns 0 when index is past the end. Stored prices are raw and get divided by
		// scale.
		return mStockCompHistoryDataList.size() < index+1 ? 0 : (float)(((float)mStockCompHistoryDataList.get(index).getNewPrice())/scale);
	}

	/**
	 * 当前价（字符串）
	 * @return
	 */
	@Override
	public String getCurrentPriceStr() {
		if(CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(),getBuyPrice1(), getSellPrice1()))
			return "--";
		return df.format(getCurrentPrice());
	}

	/**
	 * 当前量
	 * @return
	 */
	@Override
	public long getCurrentTotal() {
		// The first point's volume is its own cumulative total, and later points use the
		// difference. index must be inside the list.
		return index == 0 ? (long)mStockCompHistoryDataList.get(index).getTotal() :
				mStockCompHistoryDataList.get(index).getTotal()-mStockCompHistoryDataList.get(index-1).getTotal();
	}

	/**
	 * 当前量（字符串）
	 * @return
	 */
	@Override
	public String getCurrentTotalStr() {
		if(CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(),getBuyPrice1(), getSellPrice1()))
			return "--";
		return getCurrentTotal()+"";
	}

	/**
	 * 成交金额
	 * @return
	 */
	public   float getDealAmount(){
		return mStockCompHistoryDataList.get(index).getAvgPrice();
	}
	/**
	 * 成交金额中最大值
	 * @return
	 */
	public float getTopDealAmount() {
			return getTopDealAmount(0,getDataSize()-1);
	}
	/**
	 * 指定区间内成交金额中最大值
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public float getTopDealAmount(int startIndex, int endIndex) {
		// Bounds out of range are clamped to the whole list, and an empty list gives 0. top starts
		// at 0, so negative values never come back.
		if (mStockCompHistoryDataList == null || mStockCompHistoryDataList.size() <= 0)
			return 0;
		if(startIndex<0||startIndex>=mStockCompHistoryDataList.size())
			startIndex=0;
		if(endIndex<0||endIndex>=mStockCompHistoryDataList.size())
			endIndex=mStockCompHistoryDataList.size()-1;
		float top=0;
		float tmp=0;
		for(int i=startIndex;i<=endIndex;i++){
			tmp=mStockCompHistoryDataList.get(i).getAvgPrice();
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
		return getBottomDealAmount(0,getDataSize()-1);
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
			tmp=mStockCompHistoryDataList.get(i).getAvgPrice();
			// Seeded with the first value in range so that 0 is not taken as the minimum.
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
		if(CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(),getBuyPrice1(), getSellPrice1()))
			return "--";
		return df.format(getDealAmount());
	}
	
	/**
	 * 买入笔数
	 * @return
	 */
	public   int getBuyCount(){
		return mStockCompHistoryDataList.get(index).getBuyCount();
	}
	/**
	 * 买入笔数
	 * @return
	 */
	public   String getBuyCountStr(){
		return df.format(getBuyCount());
	}
	
	/**
	 * 卖出笔数
	 * @return
	 */
	public   int getSellCount(){
		return mStockCompHistoryDataList.get(index).getSellCount();
	}
	/**
	 * 卖出笔数
	 * @return
	 */
	public   String getSellCountStr(){
		return df.format(getSellCount());
	}
	
	/**
	 * 该类不处理自动推送数据
	 * @param quoteRtdAutoPacket
	 */
	@Override
	public void updateAutoPushData(PushQuote quoteRtdAutoPacket) {

	}
	
	/**
	 * 成交量中最大值
	 * @return
	 */
	@Override
	public float getTopDealAmountDuringPointedTimes() {
		return getTopDealAmountDuringPointedTimes(0,getDataSize()-1);
	}
	
	/**
	 * 成交量中最小值
	 * @return
	 */
	@Override
	public float getBottomDealAmountDuringPointedTimes() {
		return getBottomDealAmountDuringPointedTimes(0,getDataSize()-1);
	}
	
	/**
	 * 成交量中最大值
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	@Override
	public float getTopDealAmountDuringPointedTimes(int startIndex, int endIndex) {
		float topValue = 0;
		// Bounds are not clamped here and must be valid indexes. The result is in hands through
		// getPerHandAmount.
		for (int i = startIndex; i <= endIndex; i++) {
			StockCompHistoryData obj=(StockCompHistoryData) mStockCompHistoryDataList.get(i);
			StockCompHistoryData pre_obj=null;
			if(i==0){
				pre_obj=null;
			}else{
				pre_obj=(StockCompHistoryData) mStockCompHistoryDataList.get(i-1);
			}
			float tmp = 0;
			if (obj instanceof StockCompHistoryData) {
				if(pre_obj==null){
					tmp = obj.getTotal();
				}else{
					tmp=obj.getTotal()-pre_obj.getTotal();
				}
			}
			if (topValue < tmp)
				topValue = tmp;
		}

		return topValue / getPerHandAmount();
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
			StockCompHistoryData obj=(StockCompHistoryData) mStockCompHistoryDataList.get(i);
			float tmp = 0;
			if (obj instanceof StockCompHistoryData) {
				tmp = obj.getTotal();
			}
			if (i==startIndex)
				bottomValue = tmp;
			if (bottomValue > tmp)
				bottomValue = tmp;
		}
		return bottomValue / getPerHandAmount();
	}

	
	
	/**
	 * 返回最大值
	 */
	@Override
	public float getMaxPrice(){
		//同时与最高成交价比较
		if (mStockCompHistoryDataList == null || mStockCompHistoryDataList.size() <= 0)
			return 0;
		float ret = 0;
		for(int i=0;i<getDataSize();i++){
			float temp = mStockCompHistoryDataList.get(i).getNewPrice();
			if(i==0){
				ret = temp;
			}else{
				if(temp>ret){
					ret = temp;
				}
			}
		}
		// The highest deal price is scaled to raw units for the comparison, and the result is
		// scaled back.
		float tempMaxPrice = (float) (getMaxDealPrice()*scale);
		if(tempMaxPrice>ret){
			ret = tempMaxPrice;
		}
		return ret/scale;
	}
	
	/**
	 * 返回最大值,字符串
	 */
	@Override
	public String getMaxPriceStr(){
		return df.format(getMaxPrice());
	}
	
	/**
	 * 返回最小值
	 */
	@Override
	public float getMinPrice(){
		// With no data points ret stays 0 before it is compared with the lowest deal price.
		float ret = 0;
		for(int i=0;i<getDataSize();i++){
			float temp = mStockCompHistoryDataList.get(i).getNewPrice();
			if(i==0){
				ret = temp;
			}else{
				if(temp<ret){
					ret = temp;
				}
			}
		}
		float tempMinPrice = (float) (getMinDealPrice()*scale);
		if(tempMinPrice<ret){
			ret = tempMinPrice;
		}
		return ret/scale;
	}
	
	/**
	 * 返回最小值,字符串
	 */
	@Override
	public String getMinPriceStr(){
		return df.format(getMinPrice());
	}
	
	/**
	 * 返回涨跌
	 */
	@Override
	public String getUpdown(float preClosePrice){
		return !CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(),getBuyPrice1(), getSellPrice1()) ? QuoteSimpleInitPacket.DECIMALFORMAT_2.format(getCurrentPrice() - preClosePrice)
				: "--";
	}
	
	/**
	 * 返回涨跌幅
	 */
	@Override
	public String getUpdownPercent(float preClosePrice){
		return !CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(),getBuyPrice1(), getSellPrice1()) ? QuoteSimpleInitPacket.DECIMALFORMAT_2.format((getCurrentPrice() - preClosePrice) * 100
				/ preClosePrice)
				: "--";
	}
	
	/**
	 * 当前均价
	 */
	@Override
	public float getCurrentAveragePrice() {
		float price = 0;
		try{
			// An index with no average yields 0 instead of an exception.
			price = averagePriceList.get(index);
		}catch(Exception e){}
		return price;
	}
	
	/**
	 * 当前均价,字符串
	 */
	@Override
	public String getCurrentAveragePriceStr() {
		return df.format(getCurrentAveragePrice());
	}
	
	/**
	 * 当前时间（字符串）
	 */
	@Override
	public String getFocusTime(){
		String currentTime = "00:00";
		if(this.timeArray != null){
			// timeArray holds start/end pairs, and index counts lines across the pairs. For pairs
			// (570,690),(780,900), index 120 gives 690 and index 121 gives 781. "00:00" is
			// returned when no pair covers the index.
			int len = this.timeArray.length / 2;
			int tempTotalLineNum = 0;
			for(int i=0;i<len;i++){
				short startT = timeArray[2*i];
				short endT = timeArray[2*i + 1];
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
	public long getCurrentTotal2() {
		// The long cast truncates to whole hands.
		return (long)(getCurrentTotal()/getPerHandAmount());
	}
	
	/**
	 * 返回当前量/每手量的值，字符串
	 * @return
	 */
	@Override
	public String getCurrentTotal2Str() {
		if(CommUtil.isSuspension(getOpenPrice(), getCurrentPrice(),getBuyPrice1(), getSellPrice1()))
			return "--";
		return getCurrentTotal2()+"";
	}
	
}

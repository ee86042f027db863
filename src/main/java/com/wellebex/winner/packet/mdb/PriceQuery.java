/*
 * Requests and decodes function 1035 quote data, where each returned entry holds a code and four
 * values read back as prices and a count. Codes are added with addCode or addCodes before send;
 * parse, run from the byte-array constructor, wraps the reply in a CodeListPacket, keeps its
 * entries in quoteList and refreshes scale. The price getters divide a value of the entry at the
 * inherited index by scale and format it with formatter, which setCodeInfo replaces per code,
 * while setIndex picks selectedItem and sets scale from its code type.
 */
package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.CodeListPacket;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.winner.net.ConnectionManager2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 昨收精简数据的请求。
 */
public class PriceQuery extends QuoteMessage {
	/** 功能号 */
	public static final int FUNCTION_ID = 1035;

	private List<CodeListPacket.CodeEntry> quoteList;
	private CodeInfo codeInfo;
	private CodeListPacket.CodeEntry selectedItem;
	// 用来格式化价格字符串
	private DecimalFormat formatter = new DecimalFormat();

	public PriceQuery() {
		super(109, 1035, 1035);
	}

	public PriceQuery(byte[] inBuf) {
		super(inBuf);
		setFunctionId(FUNCTION_ID);
		// parse runs during construction, so quoteList is filled, or the error text set, as soon
		// as the object exists.
		parse(inBuf);
	}

	/**
	 * 发数据包。
	 * 
	 * @param handler
	 *            用于处理返回的对象。
	 * @return 返回发包的id串号。
	 */
	public int send(Handler handler) {

		((Packet) PacketFactory.createResponse()).setResponseSource(this);

		// Returns the request serial id that sendRequest gives back.
		return ConnectionManager2.getInstance().sendRequest(this, handler);
	}

	@Override
	public boolean parse(byte[] in) {

		// Any exception while decoding is caught: the error text is set, the trace printed and
		// false returned, leaving quoteList as it was before.
		try {
			packet = new CodeListPacket(in);
			this.quoteList = ((CodeListPacket) packet).getEntries();
			refreshScale();
			return true;
		} catch (Exception e) {
			setErrorInfo("昨收精简数据报文解包失败！");
			e.printStackTrace();

		}
		return false;
	}

	public void addCodes(List<CodeInfo> codes) {
		if (null == codes)
			return;

		for (CodeInfo code : codes) {
			// Only the header is set per code here; addCode also calls setRequestCode.
			setRequestHeader(code);
		}
	}

	public void addCode(CodeInfo code) {
		if (null == code)
			return;

		setRequestHeader(code);
		setRequestCode(code);
	}

	/**
	 * 获取查询的个数
	 * 
	 * @return
	 */
	@Override
	public int getCount() {
		return this.quoteList.size();
	}

	   @Override
	   public Object getPacket() {
	        return quoteList;
	    }

	/**
	 * 选中pos处的代码信息。
	 * 
	 * @param pos
	 */
	@Override
	public void setIndex(int pos) {
		// pos must lie in 0 to getCount() - 1. scale changes only when the entry, its codeInfo and
		// the BusiConfig instance are all non-null; otherwise the previous scale stays.
		selectedItem = quoteList.get(pos);
		if (null != selectedItem && null != BusiConfig.getInstance()
				&& null != selectedItem.codeInfo)
			scale = BusiConfig.getInstance().getSecurityDetail(
					selectedItem.codeInfo.getCodeType()).status;
	}

	public CodeInfo getCodeInfo() {
		// Always the first entry's code, whatever is selected; with no entries, get(0) throws
		// IndexOutOfBoundsException.
		return ((CodeListPacket) packet).getEntries().get(0).codeInfo;
	}

	public boolean setCodeInfo(CodeInfo info) {
		// codeInfo is stored even when null, but then false is returned and selectedItem and
		// formatter keep their earlier values.
		this.codeInfo = info;
		if (null == info)
			return false;
		selectedItem = ((CodeListPacket) packet)
				.findEntry(info);
		formatter = BusiConfig.getFormat(info);
		return true;
	}

	/**
	 * 获取当前行中的价格
	 * 
	 * @return
	 */
	public float getPrice() {
		// Uses the inherited index, not selectedItem, and divides by the current scale.
		return ((CodeListPacket) packet).getEntries().get(index).firstValue
				/ scale;
	}

	/**
	 * 将价格字符串格式化输出。已处理分隔小数长度问题。
	 * 
	 * @return
	 */
	public String getPriceText() {
		return formatter.format(getPrice());
	}

	/**
	 * 获取当前行中的第三项价格
	 * 
	 * @return
	 */
	public float getHighPrice() {
		return ((CodeListPacket) packet).getEntries().get(index).thirdValue
				/ scale;
	}

	/**
	 * 将价格字符串格式化输出。已处理分隔小数长度问题。
	 * 
	 * @return
	 */
	public String getHighPriceText() {
		return formatter.format(getHighPrice());
	}

	/**
	 * 获取当前行中的第四项价格
	 * 
	 * @return
	 */
	public float getLowPrice() {
		return ((CodeListPacket) packet).getEntries().get(index).fourthValue
				/ scale;
	}

	/**
	 * 将价格字符串格式化输出。已处理分隔小数长度问题。
	 * 
	 * @return
	 */
	public String getLowPriceText() {
		return formatter.format(getLowPrice());
	}

	/**
	 * 获取选中项的数量，未选中时为0。
	 * 
	 * @return
	 */
	public int getSelectedCount() {
		// Taken from secondValue of selectedItem; with nothing selected the count is 0.
		return selectedItem == null ? 0 : selectedItem.secondValue;
	}

	/**
	 * 将数量以字符串输出。
	 * 
	 * @return
	 */
	public String getSelectedCountText() {
		// A count of 5 gives "5", and no selection gives "0".
		return getSelectedCount() + "";
	}
}

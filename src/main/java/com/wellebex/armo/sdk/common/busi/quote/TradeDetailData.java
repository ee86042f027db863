/*
 * Trade-detail request and reply. The no-argument constructor makes a TradeDetailList that serves
 * as the request header and is filled by selectCode and initRequest. The packet constructor
 * decodes a reply with TradeDetailParser and keeps the code from its header.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.tick.TradeDetailList;
import com.wellebex.armo.quote.tick.TradeDetailParser;
import com.wellebex.armo.sdk.common.config.AppContext;

/**
 * 成交明细数据包。
 */
public class TradeDetailData extends TradeDetailPacket {
	
	/** 报文按业务类型：成交明细 */
	public static final int TRADE_DETAIL_TYPE = 0x0603; 
	
	/** 成交明细数据 */
	protected TradeDetailList detailList;
	/** The code the reply is for, read from its header. */
	protected CodeInfo codeInfo;

	/**
	 * 构造函数。
	 */
	public TradeDetailData() {
		super(109, TRADE_DETAIL_TYPE, TRADE_DETAIL_TYPE);
		// 初始化用
		detailList = new TradeDetailList();
		// detailList is created only here, so selectCode and initRequest must be used on objects
		// built with this constructor.
		setRequestHeader(detailList);
	}

	/**
	 * 构造函数。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public TradeDetailData(byte[] packet) {
		super(packet);
		setFunctionId(TRADE_DETAIL_TYPE);
		parse(packet);
	}

	/**
	 * 解析成交明细报文。
	 */
	@Override
	public boolean parse(byte[] bytes) {
		try {
			// 初始化业务结构
			packet = new TradeDetailParser(bytes);
			// 读取代码
			codeInfo = ((TradeDetailParser)packet).getHeader().getCodeInfo();
		} catch (Exception e) {
			this.setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
			return false;
		}
        return true;
	}
	
	/**
	 * 设置代码，用于需要在发包前先设定代码的请求。
	 */
	@Override
	public void selectCode(CodeInfo selectedCode) {
		detailList.setCodeInfo(selectedCode);
		// 市场类型为64且代码类型前缀匹配时改用另一功能号
		if (request != null) {
			if (AppContext.getInstance().getMarketType() == 64) {
				// The mask keeps the high byte of the code type, e.g. 0x1102 becomes 0x1100 and
				// matches the first prefix.
				int quotePrefixType = selectedCode.getCodeType() & 0XFF00;
				if (quotePrefixType == 0x1100 
						|| quotePrefixType == 0x1200
						|| quotePrefixType == 0x1300) {
					setFunctionId(5635);
					setRequestType(5635);
				}
			}
		}
	}
	
	/**
	 * 设置请求的起始位置。
	 */
	public void initRequest(int startPos) {
		// The start position is carried in the list's count field.
		detailList.setCount(startPos);
	}
}

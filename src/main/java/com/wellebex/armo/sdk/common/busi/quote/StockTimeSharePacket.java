/*
 * Variant of the time-share data that uses function id 779 and parses an extended snapshot reply.
 * Its parse follows the parent's order: refresh the scale, copy the info and header blocks, store
 * the points, then compute averages. addCode calls the parent first, so in market 64 the parent's
 * switch to 4865 is applied and then overwritten with 4875.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.snapshot.SnapshotDetailExt;
import com.wellebex.armo.sdk.common.config.AppContext;

public class StockTimeSharePacket extends StockTimeShareData {
	
	public static final int PACKET_TYPE2 = 779;
	
	public StockTimeSharePacket() {
		super(109, PACKET_TYPE2, PACKET_TYPE2);
	}
	
	public StockTimeSharePacket(int clzType, int reqType, int respType) {
		super(clzType, reqType, respType);
	}
	
	public StockTimeSharePacket(byte[] buff) {
		// The parent's byte constructor already calls parse, which dispatches to this override, so
		// the buffer is parsed again below and the function id ends as 779.
		super(buff);
		setFunctionId(PACKET_TYPE2);
		parse(buff);
	}

	@Override
	public boolean parse(byte[] buff) {
		boolean valid = false;
		
		try {
			packet = new SnapshotDetailExt(buff); // 解析数据包内容
			refreshScale(); // 刷新比例因子
			currentData = ((SnapshotDetailExt)packet).getInfo(); // 填充证券信息区域
			timeData = ((SnapshotDetailExt)packet).getHeader5(); // 填充头信息
			setRecords(((SnapshotDetailExt)packet).getItems()); // 填充数据列表
			
			computeAvgPrices(); // 计算均价数据列表
			
			valid = true;
		}
		catch (Exception e) {
			setErrorInfo("普通股票分时报文解包失败！");
			
			e.printStackTrace();
		}
		
		return valid;
	}
	
	@Override
	public void addCode(CodeInfo code) {
		super.addCode(code);
		
		// 特定市场下的特定证券类型需要替换数据包类型
		if (request != null) {
			if (AppContext.getInstance().getMarketType() == 64) {
				int codeType = (code.getCodeType() & 0x0000ff00);
				if ((codeType == 4352) || (codeType == 4608) || (codeType == 4864)) {
					// Overwrites the 4865 that super.addCode set under the same market and
					// code-type test.
					setFunctionId(4875);
					setRequestType(4875);
				}
			}
		}
	}
}

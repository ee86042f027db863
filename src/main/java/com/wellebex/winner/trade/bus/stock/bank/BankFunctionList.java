/*
 * Supplies the bank menu and loads the session's bank list. getTypes returns the menu entries, and
 * onTypeSelected passes an entry's type code to PageRouter to open its page. createRequest picks
 * the bank-list query packet, and handleResponse converts the reply rows into TradeSettings stored
 * on the current session with setShOptions. The broker type decides whether the menu gets its
 * extra entry, and TradeRequests.isItnConnected() decides which packet is sent and so which
 * function id comes back.
 */
package com.wellebex.winner.trade.bus.stock.bank;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.bank.BankInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankAccountListMessage;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeSettings;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bank.BankTypeProvider;
import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行功能列表
 */
public class BankFunctionList implements BankTypeProvider {

	@Override
	public List<TypeName> getTypes() {
		List<TypeName> functions = new ArrayList<TypeName>();
		
		functions.add(new TypeName("1-21-4-3-1", "证券转银行"));
		functions.add(new TypeName("1-21-4-3-2", "银行转证券"));
		functions.add(new TypeName("1-21-4-3-3", "当日转账流水"));
		functions.add(new TypeName("1-21-4-3-5", "银行余额"));
		
		// This needs a current session whose trade account's broker id is found in the settings
		// store; the chain is dereferenced without null checks.
		UserSession holder = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// 券商类型为 "12" 时才提供资金调拨
		if ("12".equals(WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(holder.getTradeAccount().getBrokerId()).getBrokerType())) {
			functions.add(new TypeName("1-21-4-3-6", "资金调拨"));
		}
		
		return functions;
	}

	@Override
	public void onTypeSelected(Context context, TypeName type) {
		PageRouter.openPage(context, type.getType());
	}

	@Override
	public BusiPacket createRequest() {
		if(TradeRequests.isItnConnected()) {
			return new BankInfoQuery();
		}

		return new BankAccountListMessage();
	}

	@Override
	public void handleResponse(ResponseMessage message) {
		// A nonzero message error code takes precedence over the body; replies with any function
		// id other than 452 or 819214 are ignored.
		if(message.getErrorCode() != 0) {
			WinnerUtils.showToast(message.getErrorInfo());
		}
		else if(message.getFunctionId() == 452) {
			BankAccountListMessage packet = new BankAccountListMessage(message.getMessageBody());
			
			String errorNo = packet.getErrorNo();
			if(TextUtils.isEmpty(errorNo) || errorNo.equals("0")) {
				int count = packet.getRowCount();
				
				// A row count of zero leaves the session's existing options untouched; otherwise
				// the whole array is replaced.
				if(count > 0) {
					TradeSettings[] settings = new TradeSettings[count];
					
					for(int i = 0; i < count; i++) {
						// Row i is selected before the getters below read its fields.
						packet.setIndex(i);
						
						settings[i] = new TradeSettings();
						settings[i].setHint(packet.getBankHint());
						settings[i].setNote(packet.getBankNote());
						settings[i].setLabel(packet.getBankLabel());
						settings[i].setTip(packet.getBankTip());
						settings[i].setExtra(packet.getBankExtra());
						settings[i].parseSettings(packet.getBankSettings());
					}
					
					WinnerApplication.getInstance().getDataManager().getCurrentSession().setShOptions(settings);
				}
			} else {
				WinnerUtils.showToast(packet.getErrorInfo());
			}
		}
		else if(message.getFunctionId() == 819214) {
			// The 819214 reply fills the same TradeSettings slots from different fields: bank name
			// as hint, money type as note, bank number as label, bank account as tip, and the
			// password requirement as the parsed settings; no extra is set.
			BankInfoQuery packet = new BankInfoQuery(message.getMessageBody());
			
			String errorNo = packet.getString("error_no");
			if(TextUtils.isEmpty(errorNo) || errorNo.equals("0")) {
				int count = packet.getRowCount();
				
				if(count > 0) {
					TradeSettings[] settings = new TradeSettings[count];
					
					for(int i = 0; i < count; i++) {
						packet.setIndex(i);
						
						settings[i] = new TradeSettings();
						settings[i].setHint(packet.getBankName());
						settings[i].setNote(packet.getMoneyType());
						settings[i].setLabel(packet.getBankNo());
						settings[i].setTip(packet.getBankAccount());
						settings[i].parseSettings(packet.getBankPasswordRequire());
					}
					
					WinnerApplication.getInstance().getDataManager().getCurrentSession().setShOptions(settings);
				}
			} else {
				WinnerUtils.showToast(packet.getErrorInfo());
			}
		}
	}

}

/*
 * Reuses the BankEntrust transfer with a different direction code and adds a balance fetch.
 * buildFetchRequest picks a packet type by the trade type code. parseFetchResponse turns a
 * response with a matching function id into a TypeName that holds the formatted fetch_balance.
 * Title, subtitle, bank options and transfer response handling are inherited from BankEntrust
 * unchanged.
 */
package com.wellebex.winner.trade.wjs.bank;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransferPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.FetchBalanceQueryPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.bank.BankFetchOperations;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

public class BankBalanceEntrust extends BankEntrust implements BankFetchOperations {

    /**
     * Fills the same fields as BankEntrust.buildTransferRequest, but sets transfer direction "2"
     * where the parent sets "1"; bankName is not written to the packet here either.
     */
    @Override
    public BusiPacket buildTransferRequest(String bankNo, String bankName, String fundAccount,
            String password, String moneyType, String amount) {

		BankTransferPacket request;
		request = new BankTransferPacket();
		request.setBankNo(bankNo);
		request.setFundAccount(fundAccount);
		request.setMoneyType(moneyType);
		request.setPassword(password);
		request.setAmount(amount);
		request.setTransferDirection("2");
		return request;
    }

    @Override
    public BusiPacket buildFetchRequest(String moneyType) {
        BusiPacket request;
        // Stock trading sends a fund query; anything else sends a fetch-balance query.
        // parseFetchResponse accepts either response by function id.
        if (WinnerUtils.getTradeTypeCode() == 103) {
            request = new AccountQueryResponse();
            ((AccountQueryResponse) request).setMoneyType(moneyType);
        } else {
			FetchBalanceQueryPacket temp = new FetchBalanceQueryPacket();
            temp.setMoneyType(moneyType);
            request = temp;
        }
        return request;
    }

    /**
     * Returns null for any response whose function id is not one of the two checked below, so
     * callers must handle a null result.
     */
    @Override
    public TypeName parseFetchResponse(ResponseMessage obj) {
        TypeName typeName = null;
        if (obj.getFunctionId() == 819203
                || obj.getFunctionId() == 405) {
            BusiPacket response = new BusiPacket(obj.getMessageBody());
            // A missing or unparseable fetch_balance falls back to 0.0, for example an empty
            // string yields 0.0.
            double balance = WinnerUtils.parseDoubleOrDefault(
                    response.getString("fetch_balance"), 0.0);
            // The type field is always "0", and a zero balance becomes the literal "0" without
            // going through formatAmount; a balance of 1234.5 is passed to formatAmount instead.
            typeName = new TypeName("0", balance == 0 ? "0" : NumberFormatter
                    .formatAmount(balance));
        }
        return typeName;
    }

}

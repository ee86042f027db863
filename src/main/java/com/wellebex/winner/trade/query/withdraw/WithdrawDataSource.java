package com.wellebex.winner.trade.query.withdraw;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryBusiness;

/**
 * Withdrawable orders: the query of TradeQueryBusiness plus the withdraw of one listed row.
 */
public interface WithdrawDataSource extends TradeQueryBusiness {

	/**
	 * The withdraw outcome carried by this reply: type "0" with the success text, another type with
	 * the failure text, or null when the reply is no withdraw reply.
	 */
	TypeName parseResult(ResponseMessage message);

	void sendWithdraw(Context context, int select, Handler handler);

	String getStockCode(int select);

	/**
	 * Title, code, name, prop, bs, price and amount of the row, for the confirm dialog.
	 */
	String[] getRowData(int select);
}

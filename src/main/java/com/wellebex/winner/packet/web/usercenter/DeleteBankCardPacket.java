/*
 * Sends the "pay/deleteBankCard" request for a card identified by user id and card number.
 * parseData leaves the reply data unread.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

public class DeleteBankCardPacket extends UcPacket {

    public DeleteBankCardPacket() {
        super("pay/deleteBankCard");
    }

    public DeleteBankCardPacket(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
    }

    public void setUserId(String userId) {
        addParam("user_id", userId);
    }

    public void setCardNo(String cardNo) {
        addParam("card_no", cardNo);
    }
}

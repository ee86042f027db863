/*
 * Sends the "pay/addBankCard" user-centre request with the user id, card number, bank name and
 * card type given through the setters. parseData is empty, so nothing is read from the reply data.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.pay.BankCard;

import java.io.IOException;

public class AddBankCardPacket extends UcPacket {

    public AddBankCardPacket() {
        super("pay/addBankCard");
    }

    public AddBankCardPacket(HttpResponse2 response) {
        super(response);
    }

    private BankCard bankCard;

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
    }

    /**
     * Each setter adds one named parameter; call them before the request is sent.
     */
    public void setUserId(String userId) {
        addParam("user_id", userId);
    }

    public void setCardNo(String cardNo) {
        addParam("card_no", cardNo);
    }

    public void setBankName(String bankName) {
        addParam("bank_name", bankName);
    }

    public void setCardType(String cardType) {
        addParam("card_type", cardType);
    }

    public BankCard getBankCard() {
        return bankCard;
    }
}

/*
 * Lists a user's bound bank cards from "pay/queryBankCardInfo". The nested "data" object either
 * holds an agreement_list, which becomes BankCard objects, or a ret_code with ret_msg, which is
 * copied into the inherited error fields.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.pay.BankCard;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QueryBankCardsPacket extends UcPacket {

    public QueryBankCardsPacket() {
        super("pay/queryBankCardInfo");
    }

    public QueryBankCardsPacket(HttpResponse2 response) {
        super(response);
    }

    private List<BankCard> bankCards;

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
        JSONObject dataObject = data.getJSONObject("data");

        // agreement_list takes precedence: if both keys are present, ret_code is not read, and if
        // neither is present, nothing changes.
        if(dataObject.has("agreement_list")){
            JSONArray array = dataObject.getJSONArray("agreement_list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                BankCard bankCard = new BankCard();
                bankCard.setNoAgree(object.getString("no_agree"));
                bankCard.setCardNo(object.getString("card_no"));
                bankCard.setBankCode(object.getString("bank_code"));
                bankCard.setBankName(object.getString("bank_name"));
                bankCard.setCardType(object.getString("card_type"));
                bankCard.setBindMobile(object.getString("bind_mobile"));
                // Only the first card in reply order is marked as the default choice; for example,
                // three cards give true, false, false.
                bankCard.setDefaultSelect(i == 0);
                // The list is created at the first card, so an empty agreement_list leaves
                // bankCards null.
                if (bankCards == null) {
                    bankCards = new ArrayList<BankCard>();
                }
                bankCards.add(bankCard);
            }
        }else if(dataObject.has("ret_code")){
            // -1 is the fallback given to JsonUtils2.getInt in case ret_code cannot be read as an
            // int.
            errorCode = JsonUtils2.getInt(dataObject, "ret_code", -1);
            errorInfo = JsonUtils2.getString(dataObject, "ret_msg");
        }
    }

    /**
     * Each setter adds one named parameter before sending.
     */
    public void setUserId(String userId) {
        addParam("user_id", userId);
    }
    public void setCardNo(String cardNo) {
        addParam("card_no", cardNo);
    }
    public void setNoAgree(String noAgree){
        addParam("no_agree", noAgree);
    }
    /**
     * Null when no card was parsed, which includes an error reply.
     */
    public List<BankCard> getBankCards() {
        return bankCards;
    }
}

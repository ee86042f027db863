package com.wellebex.winner.pay;

import java.io.Serializable;

/**
 * A bank card bound for payments: agreement number, card number, bank, card type and the mobile
 * number bound to it. Travels between screens as the "bank_card" extra.
 */
public class BankCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String noAgree;
    private String cardNo;
    private String bankCode;
    private String bankName;
    private String cardType;
    private String bindMobile;
    private boolean defaultSelect;

    public String getNoAgree() {
        return noAgree;
    }

    public void setNoAgree(String noAgree) {
        this.noAgree = noAgree;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /** The payment service's card types: "2" debit card, "3" credit card; others as given. */
    public String getCardTypeName() {
        if ("2".equals(cardType)) {
            return "储蓄卡";
        } else if ("3".equals(cardType)) {
            return "信用卡";
        }
        return cardType;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }
}

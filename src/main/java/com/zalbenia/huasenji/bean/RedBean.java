package com.zalbenia.huasenji.bean;

/**
 * A coupon shown in the red-packet dialogs: its amount, its type ("2" needs a minimum spend of usemoney, "3" has no threshold).
 */
public class RedBean {
    private String money;
    private String type;
    private String usemoney;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsemoney() {
        return usemoney;
    }

    public void setUsemoney(String usemoney) {
        this.usemoney = usemoney;
    }
}

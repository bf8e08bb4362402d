package com.zalbenia.huasenji.bean;

/**
 * One ledger entry of the account: count is the unit (1 积分, 2 花笙币, 3 礼品卡支付, 4 暴击值),
 * type 1 is money in, days is in seconds.
 */
public class ZhangDetailBean {
    private String order;
    private String count;
    private String type;
    private String jifen;
    private String days;
    private String content;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

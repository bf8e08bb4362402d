/*
 * Carries one record of sixteen strings plus two ints, id and other, with a getter and setter for
 * every field. It can be filled all at once by the thirteen-argument constructor, or field by
 * field on an empty instance from the no-argument constructor. Five string fields are outside that
 * constructor, so they can only be reached through their own accessors.
 */
package com.zalbenia.huasenji.bean;

public class GuaxiangBean {
    private int id;
    private String guaming;
    private String guamingM;
    private String guamingshort;
    private String guaLei;
    private String guaXiang;
    private String hunlian;
    private String jingshan;
    private String juece;
    private String qiuming;
    private String shiye;
    private String waichu;
    /**
     * taiyun and the four fields declared after it, zinv, jibing, jiayun and yunshi, are assigned
     * by neither constructor. They stay null unless their setters are called.
     */
    private String taiyun;
    private String zinv;
    private String jibing;
    private String jiayun;
    private String yunshi;

    /**
     * Plain int, like id, so it reads 0 rather than null on an instance built with the no-argument
     * constructor.
     */
    private int other;

    /**
     * Parameters are in alphabetical order, not field order, and the two ints id and other sit
     * between strings. Swapping two adjacent string arguments still compiles and quietly stores
     * each value in the wrong field, so callers must match positions carefully.
     */
    public GuaxiangBean(String guaLei, String guaXiang, String guaming, String guamingM, String guamingshort,
                        String hunlian, int id, String jingshan, String juece, int other,
                        String qiuming, String shiye, String waichu) {
        this.guaLei = guaLei;
        this.guaXiang = guaXiang;
        this.guaming = guaming;
        this.guamingM = guamingM;
        this.guamingshort = guamingshort;
        this.hunlian = hunlian;
        this.id = id;
        this.jingshan = jingshan;
        this.juece = juece;
        this.other = other;
        this.qiuming = qiuming;
        this.shiye = shiye;
        this.waichu = waichu;
    }

    /**
     * Leaves every string null and both ints at 0, for callers that fill the object through
     * setters.
     */
    public GuaxiangBean()
    {}

    public String getYunshi() {
        return yunshi;
    }

    public void setYunshi(String yunshi) {
        this.yunshi = yunshi;
    }

    public String getJiayun() {
        return jiayun;
    }

    public void setJiayun(String jiayun) {
        this.jiayun = jiayun;
    }

    public String getJibing() {
        return jibing;
    }

    public void setJibing(String jibing) {
        this.jibing = jibing;
    }

    public String getZinv() {
        return zinv;
    }

    public void setZinv(String zinv) {
        this.zinv = zinv;
    }

    public String getTaiyun() {
        return taiyun;
    }

    public void setTaiyun(String taiyun) {
        this.taiyun = taiyun;
    }

    public String getGuaLei() {
        return guaLei;
    }

    public void setGuaLei(String guaLei) {
        this.guaLei = guaLei;
    }

    public String getGuaXiang() {
        return guaXiang;
    }

    public void setGuaXiang(String guaXiang) {
        this.guaXiang = guaXiang;
    }

    public String getGuaming() {
        return guaming;
    }

    public void setGuaming(String guaming) {
        this.guaming = guaming;
    }

    public String getGuamingM() {
        return guamingM;
    }

    public void setGuamingM(String guamingM) {
        this.guamingM = guamingM;
    }

    public String getGuamingshort() {
        return guamingshort;
    }

    public void setGuamingshort(String guamingshort) {
        this.guamingshort = guamingshort;
    }

    public String getHunlian() {
        return hunlian;
    }

    public void setHunlian(String hunlian) {
        this.hunlian = hunlian;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJingshan() {
        return jingshan;
    }

    public void setJingshan(String jingshan) {
        this.jingshan = jingshan;
    }

    public String getJuece() {
        return juece;
    }

    public void setJuece(String juece) {
        this.juece = juece;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    public String getQiuming() {
        return qiuming;
    }

    public void setQiuming(String qiuming) {
        this.qiuming = qiuming;
    }

    public String getShiye() {
        return shiye;
    }

    public void setShiye(String shiye) {
        this.shiye = shiye;
    }

    public String getWaichu() {
        return waichu;
    }

    public void setWaichu(String waichu) {
        this.waichu = waichu;
    }

    /**
     * Prints only the thirteen fields the constructor sets, in its parameter order. A log line
     * therefore shows nothing of taiyun, zinv, jibing, jiayun or yunshi even when they hold
     * values. A null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "GuaxiangBean{" +
                "guaLei='" + guaLei + '\'' +
                ", guaXiang='" + guaXiang + '\'' +
                ", guaming='" + guaming + '\'' +
                ", guamingM='" + guamingM + '\'' +
                ", guamingshort='" + guamingshort + '\'' +
                ", hunlian='" + hunlian + '\'' +
                ", id=" + id +
                ", jingshan='" + jingshan + '\'' +
                ", juece='" + juece + '\'' +
                ", other=" + other +
                ", qiuming='" + qiuming + '\'' +
                ", shiye='" + shiye + '\'' +
                ", waichu='" + waichu + '\'' +
                '}';
    }
}

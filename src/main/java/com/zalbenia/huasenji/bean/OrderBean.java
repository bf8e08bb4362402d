/*
 * Holds one order's data as mutable fields set through accessors, with nested lists of
 * OrderDetailBean and TransBean entries in odetail and kdmes. The ten-argument constructor fills
 * the core scalar fields. thtype, thstr, recall, accept, exchange, odetail and kdmes are left to
 * setters. The no-argument constructor leaves everything at Java defaults.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

/**
 * 跟订单有关的实体类
 */

public class OrderBean{
    private String address;
    private long days;
    /**
     * deduction and total are doubles, so money values are held only approximately and sums can
     * drift. For example, 0.1 + 0.2 yields 0.30000000000000004.
     */
    private double deduction;
    private int id;
    private String name;
    private String orderid;
    private String payed;
    private int state;
    private String phone;
    private double total;
    /**
     * Null until setOdetail is called, since neither constructor assigns it. The getter returns
     * the stored reference itself.
     */
    private List<OrderDetailBean> odetail;
    /**
     * thtype, recall, accept and exchange are ints that read 0 until set, so an unset value looks
     * the same as an explicit 0.
     */
    private int thtype ;
    private List<TransBean> kdmes ;
    private String thstr ;
    private int recall ;
    private int accept ;
    private int exchange ;

    /**
     * Parameter order is address, days, deduction, id, name, orderid, payed, state, phone, total.
     * The two doubles deduction and total, and the ints id and state, can be transposed without a
     * compile error, which stores each value in the other's field.
     */
    public OrderBean(String address , long days , double deduction , int id , String name ,
                     String orderid , String payed , int state , String phone , double total){
        this.address = address;
        this.days = days;
        this.deduction = deduction;
        this.id = id ;
        this.name = name;
        this.orderid = orderid ;
        this.payed = payed ;
        this.state = state ;
        this.phone = phone ;
        this.total = total;
    }

    public int getRecall() {
        return recall;
    }

    public void setRecall(int recall) {
        this.recall = recall;
    }

    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public double getDeduction() {
        return deduction;
    }

    public List<OrderDetailBean> getOdetail() {
        return odetail;
    }

    public void setOdetail(List<OrderDetailBean> odetail) {
        this.odetail = odetail;
    }

    public void setDeduction(double deduction) {
        this.deduction = deduction;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayed() {
        return payed;
    }

    public void setPayed(String payed) {
        this.payed = payed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getThtype() {
        return thtype;
    }

    public void setThtype(int thtype) {
        this.thtype = thtype;
    }

    public OrderBean(){ }



    public List<TransBean> getKdmes() {
        return kdmes;
    }

    public void setKdmes(List<TransBean> kdmes) {
        this.kdmes = kdmes;
    }

    public String getThstr() {
        return thstr;
    }

    public void setThstr(String thstr) {
        this.thstr = thstr;
    }


    /**
     * Prints only the ten fields the constructor takes. The two lists and thtype, thstr, recall,
     * accept and exchange are not shown. name is printed without the quotes that the other string
     * fields get.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "address='" + address + '\'' +
                ", days=" + days +
                ", deduction=" + deduction +
                ", id=" + id +
                ", name=" + name +
                ", orderid='" + orderid + '\'' +
                ", payed='" + payed + '\'' +
                ", state=" + state +
                ", phone='" + phone + '\'' +
                ", total=" + total +
                '}';
    }
}

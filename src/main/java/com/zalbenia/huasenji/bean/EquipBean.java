/*
 * Holds one equipment offer as plain mutable state. Its fields are an int vid and type, a
 * virtualproduct name, a double price, a tips string and a list of DetailEntity rows. Each field
 * is set and read through paired accessors, with no validation, defaults or derived values.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

public class EquipBean {

    private int vid;

    private String virtualproduct;

    private double price;

    /**
     * Stays null until setDetail is called, because no constructor assigns it. The setter stores
     * the caller's list reference and the getter returns that same reference, so edits made
     * through either side are seen by both.
     */
    private List<DetailEntity> detail;

    private int type;

    private String tips;

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setVirtualproduct(String virtualproduct) {
        this.virtualproduct = virtualproduct;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDetail(List<DetailEntity> detail) {
        this.detail = detail;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getVid() {
        return vid;
    }

    public String getVirtualproduct() {
        return virtualproduct;
    }

    public double getPrice() {
        return price;
    }

    public List<DetailEntity> getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }

    public String getTips() {
        return tips;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing EquipBean instance, as
     * in equip.new DetailEntity(). Each row's int fields month and orderby read 0 until they are
     * set.
     */
    public class DetailEntity {
        private int month;

        private String name;

        private int orderby;

        private String desc;

        public void setMonth(int month) {
            this.month = month;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderby(int orderby) {
            this.orderby = orderby;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getMonth() {
            return month;
        }

        public String getName() {
            return name;
        }

        public int getOrderby() {
            return orderby;
        }

        public String getDesc() {
            return desc;
        }
    }
}

/*
 * Holds one image entry made of boxed Integer type and seq plus a showimg string. It is built
 * either all at once by the three-argument constructor, or empty and then set field by field.
 */
package com.zalbenia.huasenji.bean;

public class ImageBean {
    /**
     * Boxed Integer, so type and seq are null on an instance from the no-argument constructor.
     * Unboxing such a value into an int throws NullPointerException.
     */
    private Integer type;
    private Integer seq;
    private String showimg;

    public ImageBean(Integer type, Integer seq, String showimg) {
       this.type = type;
       this.seq = seq;
       this.showimg = showimg;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public ImageBean() {
    }

    @Override
    public String toString() {
        return "ImageBean{" +
                "type=" + type +
                ", seq=" + seq +
                ", showimg='" + showimg + '\'' +
                '}';
    }

}

/*
 * Holds a name string and a boolean flag, with a constructor taking the name first and the flag
 * second, the reverse of the field order.
 */
package com.zalbenia.huasenji.bean;

public class BoguaBean {
    private boolean isTrue;
    private String sixiangName;

    public BoguaBean(String sixiangName, boolean isTrue) {
        this.sixiangName = sixiangName;
        this.isTrue = isTrue;
    }

    public BoguaBean() {
    }

    public boolean isTrue() {
        return isTrue;
    }

    /**
     * The setter is named setTrue for the isTrue field.
     */
    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }

    public String getSixiangName() {
        return sixiangName;
    }

    public void setSixiangName(String sixiangName) {
        this.sixiangName = sixiangName;
    }

    @Override
    public String toString() {
        // Prints the flag bare and the name in single quotes, e.g. "BoguaBean{isTrue=true,
        // sixiangName='x'}".
        return "BoguaBean{" +
                "isTrue=" + isTrue +
                ", sixiangName='" + sixiangName + '\'' +
                '}';
    }
}

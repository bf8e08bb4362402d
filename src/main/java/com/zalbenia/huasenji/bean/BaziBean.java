/*
 * Plain data holder for one record: most values are strings, several are string lists or lists of
 * string lists, and five static nested classes group the dayun, jiaoyun, jieqinext, jieqiprev and
 * qiyun sub-records. It declares no constructor, so every field starts null until its setter runs.
 * Each getter hands back the stored reference itself, so edits to a returned list or nested object
 * show up in the bean.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

public class BaziBean {

    private String animal;
    private String city;
    /**
     * Date and time parts are kept as separate strings, so no parsing or range check happens here;
     * leading zeros or non-numeric text pass through unchanged.
     */
    private String day;
    /**
     * The nested records are plain references and stay null unless set, so callers reading their
     * fields must check them first.
     */
    private DayunBean dayun;
    private String hour;
    private String istaiyang;
    private JiaoyunBean jiaoyun;
    private JieqinextBean jieqinext;
    private JieqiprevBean jieqiprev;
    /**
     * The lunar parts are likewise plain strings with no validation.
     */
    private String lunarday;
    private String lunarhour;
    private String lunarmonth;
    private String lunaryear;
    private String minggong;
    private String minute;
    private String month;
    private String name;
    private QiyunBean qiyun;
    private String sex;
    private String year;
    private String yearganzhi;
    /**
     * A flat list with no length fixed here, so code indexing into it must check its size first.
     */
    private List<String> bazi;
    /**
     * Each inner list is one row of strings, and nothing here makes rows equal in length; check
     * both the outer and the inner size before indexing.
     */
    private List<List<String>> liunian;
    private List<String> nayin;
    /**
     * Same nested shape as liunian, with the same need to bound both indexes.
     */
    private List<List<String>> qiankunzao;
    private List<List<String>> shensha;
    /**
     * The size is not fixed here, and the list may be null if never set.
     */
    private List<String> xunkong;
    private String  taiyuan;

    public String getAnimal() {
        return animal;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public DayunBean getDayun() {
        return dayun;
    }

    public void setDayun(DayunBean dayun) {
        this.dayun = dayun;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getIstaiyang() {
        return istaiyang;
    }

    public void setIstaiyang(String istaiyang) {
        this.istaiyang = istaiyang;
    }

    public JiaoyunBean getJiaoyun() {
        return jiaoyun;
    }

    public void setJiaoyun(JiaoyunBean jiaoyun) {
        this.jiaoyun = jiaoyun;
    }

    public JieqinextBean getJieqinext() {
        return jieqinext;
    }

    public void setJieqinext(JieqinextBean jieqinext) {
        this.jieqinext = jieqinext;
    }

    public JieqiprevBean getJieqiprev() {
        return jieqiprev;
    }

    public void setJieqiprev(JieqiprevBean jieqiprev) {
        this.jieqiprev = jieqiprev;
    }

    public String getLunarday() {
        return lunarday;
    }

    public void setLunarday(String lunarday) {
        this.lunarday = lunarday;
    }

    public String getLunarhour() {
        return lunarhour;
    }

    public void setLunarhour(String lunarhour) {
        this.lunarhour = lunarhour;
    }

    public String getLunarmonth() {
        return lunarmonth;
    }

    public void setLunarmonth(String lunarmonth) {
        this.lunarmonth = lunarmonth;
    }

    public String getLunaryear() {
        return lunaryear;
    }

    public void setLunaryear(String lunaryear) {
        this.lunaryear = lunaryear;
    }

    public String getMinggong() {
        return minggong;
    }

    public void setMinggong(String minggong) {
        this.minggong = minggong;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QiyunBean getQiyun() {
        return qiyun;
    }

    public void setQiyun(QiyunBean qiyun) {
        this.qiyun = qiyun;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTaiyuan() {
        return taiyuan;
    }

    public void setTaiyuan(String taiyuan) {
        this.taiyuan = taiyuan;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYearganzhi() {
        return yearganzhi;
    }

    public void setYearganzhi(String yearganzhi) {
        this.yearganzhi = yearganzhi;
    }

    public List<String> getBazi() {
        return bazi;
    }

    /**
     * Stores the caller's list itself, so later edits by the caller change what getBazi returns.
     */
    public void setBazi(List<String> bazi) {
        this.bazi = bazi;
    }

    public List<List<String>> getLiunian() {
        return liunian;
    }

    public void setLiunian(List<List<String>> liunian) {
        this.liunian = liunian;
    }

    public List<String> getNayin() {
        return nayin;
    }

    public void setNayin(List<String> nayin) {
        this.nayin = nayin;
    }

    public List<List<String>> getQiankunzao() {
        return qiankunzao;
    }

    public void setQiankunzao(List<List<String>> qiankunzao) {
        this.qiankunzao = qiankunzao;
    }

    public List<List<String>> getShensha() {
        return shensha;
    }

    public void setShensha(List<List<String>> shensha) {
        this.shensha = shensha;
    }

    public List<String> getXunkong() {
        return xunkong;
    }

    public void setXunkong(List<String> xunkong) {
        this.xunkong = xunkong;
    }

    /**
     * Five string lists whose sizes nothing here keeps equal, so code reading them by a shared
     * index must check each size. Being static, it can be built with new BaziBean.DayunBean()
     * without an enclosing BaziBean. Its year is a list, unlike the top-level year string.
     */
    public static class DayunBean {
        private List<String> ganzhi;
        private List<String> nayin;
        private List<String> shishen;
        private List<String> sui;
        private List<String> year;

        public List<String> getGanzhi() {
            return ganzhi;
        }

        public void setGanzhi(List<String> ganzhi) {
            this.ganzhi = ganzhi;
        }

        public List<String> getNayin() {
            return nayin;
        }

        public void setNayin(List<String> nayin) {
            this.nayin = nayin;
        }

        public List<String> getShishen() {
            return shishen;
        }

        public void setShishen(List<String> shishen) {
            this.shishen = shishen;
        }

        public List<String> getSui() {
            return sui;
        }

        public void setSui(List<String> sui) {
            this.sui = sui;
        }

        public List<String> getYear() {
            return year;
        }

        public void setYear(List<String> year) {
            this.year = year;
        }
    }

    /**
     * Four string parts with the same names as QiyunBean's, but the two are separate types and
     * cannot be assigned to each other.
     */
    public static class JiaoyunBean {
        private String day;
        private String hour;
        private String month;
        private String year;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

    /**
     * Same shape as JieqiprevBean, a date string and a name string; the date stays text and is not
     * parsed here.
     */
    public static class JieqinextBean {
        private String date;
        private String jieqiname;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getJieqiname() {
            return jieqiname;
        }

        public void setJieqiname(String jieqiname) {
            this.jieqiname = jieqiname;
        }
    }

    public static class JieqiprevBean {
        private String date;
        private String jieqiname;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getJieqiname() {
            return jieqiname;
        }

        public void setJieqiname(String jieqiname) {
            this.jieqiname = jieqiname;
        }
    }

    /**
     * Mirrors JiaoyunBean field for field as a distinct static type, created without a BaziBean
     * instance.
     */
    public static class QiyunBean {
        private String day;
        private String hour;
        private String month;
        private String year;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}

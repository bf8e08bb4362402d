/*
 * Computes today's stem-branch pairs for year, month and day from the device clock. lastJie
 * estimates whether the current month's solar term has passed. ganzhiYear uses that to move days
 * before the start of spring into the previous year. ganZhi turns cycle indexes into their stem
 * and branch characters.
 */
package com.zalbenia.huasenji.util;

import java.util.Calendar;

/**
 * 今天的干支：年以立春为界，月以节（小寒、立春、惊蛰……大雪）为界，日按六十甲子轮转。
 */
public class Zodiac {
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    /** 每月之节的日期常数（本世纪），一月小寒到十二月大雪 */
    private static final double[] JIE = {5.4055, 3.87, 5.63, 4.81, 5.52, 5.678, 7.108, 7.5, 7.646, 8.318, 7.438, 7.18};
    /** 1970年1月1日是辛巳日，六十甲子中的第17个（从0数起） */
    private static final int EPOCH_DAY = 17;
    private static Zodiac singleton;

    public static Zodiac getSingleton() {
        if (singleton == null) {
            singleton = new Zodiac();
        }
        return singleton;
    }

    public String getYear() {
        int year = ganzhiYear(Calendar.getInstance());
        // The offset 4 aligns the year number with the start of the sixty-year cycle. The same
        // index is reduced mod 10 for the stem and mod 12 for the branch.
        return ganZhi(year - 4, year - 4);
    }

    public String getMonth() {
        Calendar cal = Calendar.getInstance();
        // 寅月起算的月序：立春后为0，小寒后为11，小寒前为10
        int month = (lastJie(cal) + 11) % 12;
        int yearGan = (ganzhiYear(cal) - 4) % 10;
        // The first month's stem follows from the year's. Year stem index 0 gives stem 0 * 2 + 2 +
        // 0 = 2, 丙, with branch 2, 寅, so 丙寅.
        return ganZhi(yearGan * 2 + 2 + month, month + 2);
    }

    public String getDay() {
        Calendar cal = Calendar.getInstance();
        long local = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        // Adds local whole days since the epoch to the epoch's place in the cycle: one day after
        // the epoch gives 18, 壬午.
        int index = (int) ((Math.floorDiv(local, 24 * 60 * 60 * 1000L) + EPOCH_DAY) % 60);
        return ganZhi(index, index);
    }

    /** 已过的最近一个节：0小寒……11大雪，-1为去年的大雪 */
    private int lastJie(Calendar cal) {
        int month = cal.get(Calendar.MONTH);
        int y = cal.get(Calendar.YEAR) % 100;
        // The term's day is int(y × 0.2422 + C) less the leap days so far, and January and
        // February count those up to the year before. With y 24 and the second constant, int(9.68)
        // = 9, less floorDiv(23, 4) = 5, gives 4.
        int day = (int) (y * 0.2422 + JIE[month]) - Math.floorDiv(month < 2 ? y - 1 : y, 4);
        return cal.get(Calendar.DAY_OF_MONTH) >= day ? month : month - 1;
    }

    private int ganzhiYear(Calendar cal) {
        return lastJie(cal) < 1 ? cal.get(Calendar.YEAR) - 1 : cal.get(Calendar.YEAR);
    }

    private String ganZhi(int gan, int zhi) {
        return "" + GAN.charAt(gan % 10) + ZHI.charAt(zhi % 12);
    }
}

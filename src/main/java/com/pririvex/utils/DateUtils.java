/*
 * Formats timestamps into display strings in the default time zone, building a new
 * SimpleDateFormat for each call. It also turns a millisecond timestamp string into a relative
 * Chinese age such as minutes or days ago. Most formatters take seconds and multiply by 1000,
 * while getDateTime, getDateMonth and getDateDay take milliseconds as passed.
 */
package com.pririvex.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Suppresses the lint warning for formatters built without an explicit Locale; each method creates
 * its own instance, so none is shared.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static String getDateStr(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time * 1000));
    }

    public static String getDateString(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(new Date(time * 1000));
    }

    public static String getDateTimeString(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time * 1000));
    }

    //传过来的是毫秒，格式化为分:秒
    public static String getDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(new Date(time));
    }

    public static String getDateSecond(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time * 1000));
    }

    /**
     * Prints the clock hour and minute of the given seconds timestamp, not the length of a
     * duration.
     */
    public static String getDateHour_ZH(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH小时mm分钟");
        return sdf.format(new Date(time * 1000));
    }

    public static String getDateMonth(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(new Date(time));
    }

    public static String getDateDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd日");
        return sdf.format(new Date(time));
    }

    public static String getDateWeek(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日    EEEE");
        return sdf.format(new Date(time * 1000));
    }

    /**
     * Expects a millisecond epoch string; null or empty returns an empty string and a non-numeric
     * value throws NumberFormatException.
     */
    public static String getTime(String modify) {
        if (modify != null && !modify.equals("")) {
            String time = "";
            long current = System.currentTimeMillis();
            long stamp = Long.parseLong(modify);
            long post = current - stamp;
            // Checks units from largest to smallest, using 365-day years and 30-day months, and
            // keeps the first nonzero count. For example, a difference of 90,000,000 ms gives 0
            // years and 0 months, then 1 day.
            int out = (int) (post / (1000 * 60 * 60 * 24 * 365L));
            if (out > 0) {
                time = out + "年前";
            } else {
                out = (int) (post / (1000 * 60 * 60 * 24 * 30L));
                if (out > 0) {
                    time = out + "月前";
                } else {
                    out = (int) (post / (1000 * 60 * 60 * 24L));
                    if (out > 0) {
                        time = out + "天前";
                    } else {
                        out = (int) (post / (1000 * 60 * 60L));
                        if (out > 0) {
                            time = out + "小时前";
                        } else {
                            out = (int) (post / (1000 * 60L));
                            if (out > 0) {
                                time = out + "分钟前";
                            } else {
                                out = (int) (post / 1000L);
                                if (out > 0) {
                                    time = out + "秒前";
                                } else {
                                    // Reached for differences under one second, including future
                                    // timestamps where post is negative.
                                    time = "刚刚";
                                }
                            }
                        }
                    }
                }
            }
            return time;
        }else{
            return "";
        }
    }
}

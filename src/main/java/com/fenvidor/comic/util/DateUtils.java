/*
 * Converts epoch-millisecond timestamps to and from calendar fields, display strings and day
 * boundaries. Two time zones are in play: the weekday, same-day, same-year and pattern-formatting
 * helpers fix GMT+8, while getStartOfDay, formatDateYmd, getYear and the parsing helpers use the
 * device default zone. formatRelativeTime chains isSameDay, isSameYear and formatDateWithPattern
 * to pick a coarser label the older a time is, and formatRelativeDay builds on
 * getTodayStartMillis. Each method builds its own SimpleDateFormat or Calendar per call, so calls
 * share no mutable state.
 */
package com.fenvidor.comic.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Month labels at index 0 to 11, matching the zero-based values of Calendar.MONTH.
     */
    public static final String[] monthNames = {
            "1月",
            "2月",
            "3月",
            "4月",
            "5月",
            "6月",
            "7月",
            "8月",
            "9月",
            "10月",
            "11月",
            "12月"
    };

    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY = 7; slot 0
     * is an empty filler so no offset is needed.
     */
    public static final String[] weekdayNamesFull = {
            "",
            "星期日",
            "星期一",
            "星期二",
            "星期三",
            "星期四",
            "星期五",
            "星期六"
    };

    /**
     * Same indexing as weekdayNamesFull, with shorter labels.
     */
    public static final String[] weekdayNamesShort = {
            "",
            "周日",
            "周一",
            "周二",
            "周三",
            "周四",
            "周五",
            "周六"
    };

    /**
     * Reads the weekday in whatever zone the given calendar already carries.
     */
    public static String getWeekdayShortName(Calendar cal) {
        return weekdayNamesShort[cal.get(Calendar.DAY_OF_WEEK)];
    }

    public static String getWeekdayShortNameOf(long time) {
        // Fixing GMT+8 means the same instant can give a different weekday than the device's local
        // date near midnight.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        cal.setTimeInMillis(time);
        return getWeekdayShortName(cal);
    }


    /**
     * Compares year, month and day fields in GMT+8, so two instants only one hour apart but
     * straddling GMT+8 midnight return false.
     */
    public static boolean isSameDay(long time1, long time2) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(time1);
        final int month1 = calendar.get(Calendar.MONTH);
        final int year1 = calendar.get(Calendar.YEAR);
        final int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        final Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar2.setTimeInMillis(time2);
        final int month2 = calendar2.get(Calendar.MONTH);
        final int year2 = calendar2.get(Calendar.YEAR);
        final int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
        return (year1 == year2 && month1 == month2 && day1 == day2);
    }

    /**
     * Only the GMT+8 year field is compared, so instants on either side of GMT+8 new year differ
     * even if minutes apart.
     */
    public static boolean isSameYear(long time1, long time2) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(time1);
        final int year1 = calendar.get(Calendar.YEAR);
        final Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar2.setTimeInMillis(time2);
        final int year2 = calendar2.get(Calendar.YEAR);
        return year1 == year2;
    }

    public static String formatIsoDate(long time) {
        // Stays empty if formatting throws, so callers get "" rather than an exception.
        String gregorianDate = "";
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            fmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            gregorianDate = fmt.format(new Date(time));
        } catch (Throwable e) {
        }
        return gregorianDate;
    }

    /**
     * 将日期字符串转换成对应的Long类型时间戳(根据日期格式)
     * 注意,这是根据系统默认区域来解析的日期,而不是北京时区!!!
     *
     * @param parsePattern 日期格式模板
     * @param date         日期字符串
     * @return 对应的时间戳
     */
    public static long parseDateToMillis(String parsePattern, String date) {
        // 0 is returned both for empty input and for any parse failure, so a caller cannot tell it
        // from the epoch instant itself.
        long millisTime = 0L;
        if (TextUtils.isEmpty(parsePattern) || TextUtils.isEmpty(date)) {
            return millisTime;
        }

        try {
            SimpleDateFormat inputFmt = new SimpleDateFormat(parsePattern, Locale.getDefault());
            Date parseDate = inputFmt.parse(date);
            millisTime = parseDate.getTime();
        } catch (Exception e) {
        } catch (Throwable throwable) {
        }
        return millisTime;
    }

    /**
     * 获取今日零点(系统默认时区)的时间戳
     */
    public static long getTodayStartMillis() {
        return getStartOfDay(System.currentTimeMillis());
    }

    /**
     * 获取time时间的那天(系统默认时区)的零点的时间戳
     * @param time 对应日期的时间戳
     * @return 当天零点(系统默认时区)的时间戳
     */
    public static long getStartOfDay(long time) {
        // Default-zone calendar; clearing hour, minute, second and millisecond keeps the date and
        // yields that day's midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 将time转换为相对时间
     */
    public static String formatRelativeTime(long time) {
        // A time in the future gives a negative interval, which also passes the first check and
        // reads as "刚刚".
        long now = System.currentTimeMillis();
        // 与当前时间间隔时长(ms)
        long historyInterval = now - time;
        // 一分钟前
        long oneMinuteAgo = 60 * 1000L;

        // 一分钟之内
        if (historyInterval <= oneMinuteAgo) {
            return "刚刚";
        }

        // 一小时以内
        long oneHour = 60 * 60 * 1000L;
        long minutes = 0L;
        if (historyInterval < oneHour) {
            // Integer division truncates: an interval of 150,000 ms gives 2 minutes.
            minutes = historyInterval / (60L * 1000L);
            return minutes + "分钟前";
        }

        // Reached only for intervals of at least one hour; the same GMT+8 day shows only HH:mm,
        // the same year drops the year, anything older gets the full date.
        if (DateUtils.isSameDay(time, now)) {
            return formatDateWithPattern(time, "HH:mm");
        }

        if (DateUtils.isSameYear(time, now)) {
            return formatDateWithPattern(time, "MM-dd" + " " + "HH:mm");
        }

        return formatDateWithPattern(time, "yyyy-MM-dd" + " " + "HH:mm");
    }

    public static String formatDateYmd(long time) {
        // Non-positive times return "" before any formatting; unlike formatDateWithPattern, the
        // format below uses the default zone.
        if (time <= 0L) {
            return "";
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(time);
    }

    /**
     * 将时间戳按给定格式(北京时间)格式化
     */
    public static String formatDateWithPattern(long time, String pattern) {
        String gregorianDate = "";
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.getDefault());
            fmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            gregorianDate = fmt.format(new Date(time));
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return gregorianDate;
    }


    /**
     * 格式相对于日期：今天、昨天
     */
    public static String formatRelativeDay(long time) {
        // yesterday holds the start of today in the default zone and todayStart the start of the
        // next day, so "今天" covers that 24-hour span and "昨天" the 24 hours before it; everything
        // else, including times after today, gives "更早以前".
        long yesterday = getTodayStartMillis();
        long todayStart = yesterday + 24 * 60 * 60 * 1000;
        if (time < todayStart && time >= yesterday) {
            return "今天";
        } else {
            if (time < yesterday && time >= yesterday - 24 * 60 * 60 * 1000) {
                return "昨天";
            } else {
                return "更早以前";
            }
        }
    }

    /**
     * 将date转换成时间戳
     */
    public static long parseIsoDate(String date) {
        // Inherits the default-zone parsing and the 0-on-failure result of parseDateToMillis.
        return parseDateToMillis("yyyy-MM-dd", date);
    }

    public static int getYear(long time){
        Date date = new Date(time);
        // Default zone, so near new year the result can differ from the GMT+8 view used by
        // isSameYear.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}

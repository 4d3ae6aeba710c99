/*
 * Converts between epoch-millisecond timestamps, Date objects and text, and derives calendar
 * fields, leap years and hour-minute-second duration strings. Overloads without a format use the
 * shared DEFAULT_FORMAT pattern "yyyy-MM-dd HH:mm:ss". String inputs all pass through
 * parseTimestamp, so every string overload inherits its -1 failure value. Calendar fields follow
 * the default time zone and locale.
 */
package com.galtavel.yingshi.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * One SimpleDateFormat instance serves every overload that takes no format, so all of them use
     * the same mutable formatter object.
     */
    public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Throwing here also blocks creation through reflection, which keeps the class static-only.
     */
    private DateTimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String formatTimestamp(long timestamp) {
        return formatTimestamp(timestamp, DEFAULT_FORMAT);
    }

    public static String formatTimestamp(long timestamp, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timestamp));
    }

    public static long parseTimestamp(String dateString) {
        return parseTimestamp(dateString, DEFAULT_FORMAT);
    }

    public static long parseTimestamp(String dateString, SimpleDateFormat dateFormat) {
        // -1 remains the result when the text doesn't match the format. It is also a real instant,
        // one millisecond before the epoch, so callers can't tell it apart from that time.
        long timestamp = -1L;
        try {
            Date date = dateFormat.parse(dateString);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static Date parseDate(String dateString) {
        return parseDate(dateString, DEFAULT_FORMAT);
    }

    public static Date parseDate(String dateString, SimpleDateFormat format) {
    	// A failed parse gives new Date(-1) here rather than null, so the weekday and week methods
    	// built on this report values for that instant instead of failing.
    	long timestamp = parseTimestamp(dateString, format);
    	Date date = new Date(timestamp);
        return date;
    }

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_FORMAT);
    }

    public static String formatDate(Date date, SimpleDateFormat dateFormat) {
        return dateFormat.format(date);
    }

    public static long getTimestamp(Date date) {
        return date.getTime();
    }

    public static Date toDate(long timestamp) {
        return new Date(timestamp);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatNow() {
        return formatDate(new Date());
    }

    public static String formatNow(SimpleDateFormat dateFormat) {
        return formatDate(new Date(), dateFormat);
    }

    public static Date now() {
        return new Date();
    }

    /**
     * A year is leap when divisible by 4 but not by 100, or when divisible by 400: 8 and 400 are
     * leap years, 100 is not.
     */
    public static boolean isLeapYear(int year) { // 是否是闰年
        return (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0));
    }

    public static String getWeekdayName(String dateString) {
        
        // "EEEE" gives the full weekday name in the default locale's language. A new formatter per
        // call leaves the shared one untouched.
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.getDefault());
        Date date = parseDate(dateString);
        return format.format(date);
    }
    
    public static String getWeekdayName(String dateString, SimpleDateFormat dateFormat) {
            
            SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.getDefault());
            Date date = parseDate(dateString, dateFormat);
            return format.format(date);
        }
    
    public static String getWeekdayName(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.getDefault());
        return format.format(date);
    }
    
    public static int getDayOfWeek(String dateString) {
        Date date = parseDate(dateString);
        int dayOfWeek = getDayOfWeek(date);
        return dayOfWeek;
    }
    
    public static int getDayOfWeek(String dateString, SimpleDateFormat dateFormat) {
        Date date = parseDate(dateString, dateFormat);
        int dayOfWeek = getDayOfWeek(date);
        return dayOfWeek;
    }
    
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, not from 0 and not from Monday.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }
    
    public static int getWeekOfMonth(String dateString) {
        Date date = parseDate(dateString);
        int weekOfMonth = getWeekOfMonth(date);
        return weekOfMonth;
    }
    
    public static int getWeekOfMonth(String dateString, SimpleDateFormat dateFormat) {
        Date date = parseDate(dateString, dateFormat);
        int weekOfMonth = getWeekOfMonth(date);
        return weekOfMonth;
    }
    
    public static int getWeekOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // WEEK_OF_MONTH depends on the default locale's first day of the week and its minimum days
        // in the first week, so the same date can give different numbers in different locales.
        int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        return weekOfMonth;
    }
    
    public static int getWeekOfYear(String dateString) {
        Date date = parseDate(dateString);
        int weekOfYear = getWeekOfYear(date);
        return weekOfYear;
    }
    
    public static int getWeekOfYear(String dateString, SimpleDateFormat dateFormat) {
        Date date = parseDate(dateString, dateFormat);
        int weekOfYear = getWeekOfYear(date);
        return weekOfYear;
    }
    
    public static int getWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The same locale rules apply here, so near the turn of a year a date may count as week 1
        // of the next year.
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        return weekOfYear;
    }
    
    public static String formatDuration(Long duration){
    	String datetime = null;

        // A null duration returns null. Otherwise milliseconds are split into whole hours, then
        // the minutes and seconds left over, and any remaining milliseconds are dropped. For
        // 3,725,000 ms that is 1 hour, then 125,000 ms gives 2 minutes, then 5,000 ms gives 5
        // seconds, printed as "01:02:05".
        if (duration == null) {
            return datetime;
        }
        // 计算时
        long lHour = duration / (60 * 60 * 1000);
        // 计算分
        long lMin = (duration - 60 * lHour * 60 * 1000) / (60 * 1000);
        // 计算秒
        long lSen = (duration - 60 * lHour * 60 * 1000 - 60 * lMin * 1000) / ( 1000);

        StringBuilder sb = new StringBuilder();
        // Each field is zero-padded to two digits. Hours have no cap, so 100 hours prints as
        // "100".
        sb.append(lHour == 0 ? "00" : lHour >= 10 ? lHour : "0" + lHour).append(":");
        sb.append(lMin == 0 ? "00" : lMin >= 10 ? lMin : "0" + lMin).append(":");
        sb.append(lSen == 0 ? "00" : lSen >= 10 ? lSen : "0" + lSen);
        datetime = sb.toString();

        return datetime;
    }

    public static String formatDurationSeconds(Long durationSeconds){
        String datetime = null;

        // This uses the same layout as formatDuration, but the input is already in seconds: 3725
        // gives 1 hour, 2 minutes and 5 seconds, "01:02:05".
        if (durationSeconds == null) {
            return datetime;
        }
        // 计算时
        long lHour = durationSeconds / (60 * 60);
        // 计算分
        long lMin = (durationSeconds - 60 * lHour * 60) / 60;
        // 计算秒
        long lSen = (durationSeconds - 60 * lHour * 60 - 60 * lMin);

        StringBuilder sb = new StringBuilder();
        sb.append(lHour == 0 ? "00" : lHour >= 10 ? lHour : "0" + lHour).append(":");
        sb.append(lMin == 0 ? "00" : lMin >= 10 ? lMin : "0" + lMin).append(":");
        sb.append(lSen == 0 ? "00" : lSen >= 10 ? lSen : "0" + lSen);
        datetime = sb.toString();

        return datetime;
    }

    public static int parseDurationToSeconds(String str) {
        int seconds = 0;
        try {
            if (str != null) {
                // "mm:ss" and "hh:mm:ss" are accepted. Any other number of parts, a null string or
                // a non-numeric part gives 0. For "01:30", 1 × 60 + 30 = 90.
                String[] times = str.split(":");

                if (times.length == 2) {
                    int minuteSeconds = Integer.parseInt(times[0]) * 60;
                    seconds = Integer.parseInt(times[1]) + minuteSeconds;
                } else if (times.length == 3) {
                    int hourMinuteSeconds = Integer.parseInt(times[0]) * 60 * 60
                            + Integer.parseInt(times[1]) * 60;
                    seconds = Integer.parseInt(times[2]) + hourMinuteSeconds;
                }
            }
        } catch (Exception e) {
        }

        return seconds;
    }

    /**
     * 转换时-分-秒
     * @param time
     * @return
     */
    public static long parseHmsToSeconds(String time){
        long totalSeconds = 0;
        // Null or empty text gives 0. Otherwise at least three colon-separated parts are required;
        // fewer parts, or a non-numeric one, throws because nothing is caught here. "1:02:03"
        // gives 3600 + 120 + 3 = 3723.
        if(!TextUtils.isEmpty(time)){
            String[] hmsTime = time.split(":");
            int hourSeconds =  Integer.valueOf(hmsTime[0])*60*60;
            int minuteSeconds = Integer.valueOf(hmsTime[1])*60;
            int seconds = Integer.valueOf(hmsTime[2]);
            // The sum is formed in int and only then widened to long.
            totalSeconds = hourSeconds + minuteSeconds + seconds;
        }
        return totalSeconds;
    }
}

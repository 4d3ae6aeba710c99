/*
 * Schedules and cancels wake-up broadcast alarms on the wall clock. scheduleAlarm puts the
 * message, id, sound setting and repeat interval into an intent with ALARM_ACTION and uses the id
 * as the request code. cancelAlarm reaches that alarm only with the same action and id, since
 * PendingIntent matching ignores extras. scheduleWindow re-arms an alarm from such an intent, and
 * computeTriggerTime picks the next future time for the requested weekday.
 */
package com.galtavel.yingshi.ui.widget.b;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * 闹钟助手
 */
public class AlarmHelper {

    public final static String ALARM_ACTION = "com.example.alarm.clock";

    /**
     * 仅在 KITKAT 及以上设置闹钟
     */
    public static void scheduleWindow(Context context, long triggerAtMillis, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The request code comes from the "id" extra, or 0 if it is missing. FLAG_CANCEL_CURRENT
        // cancels an earlier matching PendingIntent, so the new extras are the ones delivered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intent.getIntExtra("id", 0), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Below KITKAT this method schedules nothing. A window of 0 fires at the time asked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis, 0, pendingIntent);
        }

    }

    /**
     * 取消闹钟
     *
     * @param action 动作
     * @param id     广播id
     */
    public static void cancelAlarm(Context context, String action, int id) {
        Intent intent = new Intent(action);
        // This bare intent carries no extras, which is enough to match the scheduled one because
        // extras are not compared.
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * 调度闹钟
     *
     * @param type             闹钟类型
     * @param hour             小时
     * @param minute           分钟
     * @param id               广播id
     * @param dayOfWeek        星期
     * @param msg              消息
     * @param soundOrVibrator  声音/振动
     */
    public static void scheduleAlarm(Context context, int type, int hour, int minute, int id, int dayOfWeek, String msg,
                                     int soundOrVibrator) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int year, month, day;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The alarm is set for 10 seconds past the given minute today. This set call leaves the
        // millisecond field at its value from getInstance().
        calendar.set(year, month, day, hour, minute, 10);
        Intent intent = new Intent();
        long intervalMillis = 0;
        // Type 0 is one-shot, 1 is daily and 2 is weekly; any other type also gets an interval of
        // 0.
        if (type == 0) {
            intervalMillis = 0;
        } else if (type == 1) {
            intervalMillis = AlarmManager.INTERVAL_DAY;
        } else if (type == 2) {
            intervalMillis = AlarmManager.INTERVAL_DAY * 7;
        }
        intent.putExtra("intervalMillis", intervalMillis);
        intent.setAction(ALARM_ACTION);
        intent.putExtra("msg", msg);
        intent.putExtra("id", id);
        intent.putExtra("soundOrVibrator", soundOrVibrator);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long triggerAtMillis = computeTriggerTime(dayOfWeek, calendar.getTimeInMillis());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // setWindow fires once, at the time asked (a window of 0); a repeating alarm is set again
            // through scheduleWindow with the interval kept in the intent.
            am.setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis, 0, sender);
        } else if (type == 0) {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        } else {
            // Before KITKAT the system repeats the alarm itself at the chosen interval.
            am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, sender);
        }
    }

    /**
     * 计算接下来最近发生星期时间
     *
     * @param dayOfWeek     星期
     * @param scheduledTime 调度时间
     * @return 当前时间转化来的指定日期闹钟时间
     */
    private static long computeTriggerTime(int dayOfWeek, long scheduledTime) {
        long triggerTime = 0;
        // A dayOfWeek of 0 means no weekday: today's time if still ahead, else the same time
        // tomorrow. For example, at 15:00 a 09:00 alarm moves to 09:00:10 tomorrow.
        if (dayOfWeek == 0) {
            if (scheduledTime <= System.currentTimeMillis()) {
                scheduledTime += AlarmManager.INTERVAL_DAY;
            }
            triggerTime = scheduledTime;
        } else {
            Calendar current = Calendar.getInstance();
            int currentDay = current.get(Calendar.DAY_OF_WEEK);
            // Maps Calendar's numbering (Sunday 1 to Saturday 7) to Monday 1 to Sunday 7, the
            // scale dayOfWeek uses.
            if (currentDay == Calendar.MONDAY) {
                currentDay = 1;
            } else if (currentDay == Calendar.TUESDAY) {
                currentDay = 2;
            } else if (currentDay == Calendar.WEDNESDAY) {
                currentDay = 3;
            } else if (currentDay == Calendar.THURSDAY) {
                currentDay = 4;
            } else if (currentDay == Calendar.FRIDAY) {
                currentDay = 5;
            } else if (currentDay == Calendar.SATURDAY) {
                currentDay = 6;
            } else if (currentDay == Calendar.SUNDAY) {
                currentDay = 7;
            }
            if (dayOfWeek == currentDay) {
                // The requested day is today but its time has passed, so the alarm moves a week
                // ahead.
                if (scheduledTime <= System.currentTimeMillis()) {
                    scheduledTime += AlarmManager.INTERVAL_DAY * 7;
                }
                triggerTime = scheduledTime;
            } else if (dayOfWeek > currentDay) {
                // For example, today Tuesday (2) with dayOfWeek 5 gives 3 days ahead. Below, today
                // Friday (5) with dayOfWeek 2 gives 2 - 5 + 7 = 4 days ahead.
                triggerTime = scheduledTime + (dayOfWeek - currentDay) * AlarmManager.INTERVAL_DAY;
            } else if (dayOfWeek < currentDay) {
                triggerTime = scheduledTime + (dayOfWeek - currentDay + 7) * AlarmManager.INTERVAL_DAY;
            }
        }
        return triggerTime;
    }
}

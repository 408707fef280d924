/*
 * Holds one alarm's user, time, countdown and repeat flag in public fields, with ID constants and
 * string keys as fixed names for these values.
 */
package com.drasato.health.gofitness.data;

/**
 * AlarmAlert javaBean
 */
public class Alarm {
    /**
     * The three IDs each use a separate hex digit, so their bits never overlap.
     */
    public static final int ALARM_ID_PERIOD = 0xF00;
    public static final int ALARM_ID_OVULATION = 0xF0;
    public static final int ALARM_ID_DAILY = 0xF;
    public static final String ALARM_USER = "user";
    public static final String ALARM_USER_ID = "userID";
    public static final String ALARM_DAYS_TO_GO = "daystogo";
    public static final String ALARM_REPEAT = "repeat";
    public static final String ALARM_TIME = "alarmtime";


    public int userId;
    public String user;
    public long alarmTime;
    public int daysToGo;
    public boolean repeat;



}

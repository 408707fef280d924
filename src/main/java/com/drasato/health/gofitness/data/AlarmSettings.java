/*
 * Mutable holder of one user's alarm settings: a time plus enabled, frequency and repeat values
 * for pill, period and ovulation alarms, all stored as ints. The user name is set once in the
 * constructor and has no setter. Every other value starts at 0 until a setter changes it. Getters
 * return exactly what was last set, with no range checks.
 */
package com.drasato.health.gofitness.data;

/**
 * Alarm settings JavaBean
 */
public class AlarmSettings {
    /**
     * Enabled flags are ints, not booleans, so any int is accepted; 0 is the default for each.
     */
    private int mTime = 0;
    private int mPillEnabled = 0;
    private int mPeriodEnabled = 0;
    private int mOvulationEnabled = 0;
    private int mPeriodFrequency = 0;
    private int mOvulationFrequency = 0;
    private int mPeriodRepeat = 0;
    private int mOvulationRepeat = 0;
    private String mUserName;

    /**
     * A null name is stored as given, and getUserName then returns null.
     */
    public AlarmSettings(String userName) {
        mUserName = userName;
    }

    public int getPeriodRepeat() {
        return mPeriodRepeat;
    }

    public void setPeriodRepeat(int periodRepeat) {
        mPeriodRepeat = periodRepeat;
    }

    public int getOvulationRepeat() {
        return mOvulationRepeat;
    }

    public void setOvulationRepeat(int ovulationRepeat) {
        mOvulationRepeat = ovulationRepeat;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        this.mTime = time;
    }

    public int getPillEnabled() {
        return mPillEnabled;
    }

    public void setPillEnabled(int pillEnabled) {
        this.mPillEnabled = pillEnabled;
    }

    public int getPeriodEnabled() {
        return mPeriodEnabled;
    }

    public void setPeriodEnabled(int periodEnabled) {
        this.mPeriodEnabled = periodEnabled;
    }

    public int getOvulationEnabled() {
        return mOvulationEnabled;
    }

    public void setOvulationEnabled(int ovulationEnabled) {
        this.mOvulationEnabled = ovulationEnabled;
    }

    public int getPeriodFrequency() {
        return mPeriodFrequency;
    }

    public void setPeriodFrequency(int periodFrequency) {
        this.mPeriodFrequency = periodFrequency;
    }

    public int getOvulationFrequency() {
        return mOvulationFrequency;
    }

    public void setOvulationFrequency(int ovulationFrequency) {
        this.mOvulationFrequency = ovulationFrequency;
    }

    public String getUserName() {
        return mUserName;
    }
}

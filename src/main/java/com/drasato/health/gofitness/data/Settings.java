/*
 * Per-user cycle settings: fixed cycle and period lengths that default to 28 and 5, plus a BMT
 * type, auto flags and Aproc lengths, which all start at 0. The user name is fixed at construction
 * and has no setter.
 */
package com.drasato.health.gofitness.data;

public class Settings {
    /**
     * These defaults hold until setCycleLength or setPeriodLength overwrite them; no range check
     * is made.
     */
    private int mFixCycleLength = 28;
    private int mFixPeriodLength = 5;
    private int mBmtType = 0;
    private int mAutoCycle = 0;
    private int mAutoPeriod = 0;
    private int mAprocCycleLength = 0;
    private int mAprocPeriodLength = 0;
    private String mUserName;

    public Settings(String userName) {
        mUserName = userName;
    }

    public int getAprocCycleLength() {
        return mAprocCycleLength;
    }

    public void setAprocCycleLength(int aprocCycleLength) {
        mAprocCycleLength = aprocCycleLength;
    }

    public int getAprocPeriodLength() {
        return mAprocPeriodLength;
    }

    public void setAprocPeriodLength(int aprocPeriodLength) {
        mAprocPeriodLength = aprocPeriodLength;
    }

    public int getAutoCycle() {
        return mAutoCycle;
    }

    public void setAutoCycle(int autoCycle) {
        mAutoCycle = autoCycle;
    }

    public int getAutoPeriod() {
        return mAutoPeriod;
    }

    public void setAutoPeriod(int autoPeriod) {
        mAutoPeriod = autoPeriod;
    }

    /**
     * getCycleLength and getPeriodLength read and write the fixed-length fields, not the Aproc
     * ones, which have their own accessors.
     */
    public int getCycleLength() {
        return mFixCycleLength;
    }

    public void setCycleLength(int cycleLength) {
        mFixCycleLength = cycleLength;
    }

    public int getPeriodLength() {
        return mFixPeriodLength;
    }

    public void setPeriodLength(int periodLength) {
        mFixPeriodLength = periodLength;
    }

    public int getBmtType() {
        return mBmtType;
    }

    public void setBmtType(int bmtType) {
        mBmtType = bmtType;
    }

    public String getUserName() {
        return mUserName;
    }
}

/*
 * Mutable record of one day's events: period start and end, pill, intimated, ovulation, BMT, mood
 * and note, tied to a time value fixed at construction. Flags default to 0, BMT and mood to -1,
 * and the note to an empty string. setDefaultExcptNoteAndMood clears the daily flags and BMT back
 * to these defaults in place, so a caller can reuse the same object for the same time.
 */
package com.drasato.health.gofitness.data;

public class DayEvents {
    private int mStartPeriod = 0;
    private int mEndPeriod = 0;
    private int mTakePill = 0;
    private int mIntimated = 0;
    private int mOvulation = 0;
    private int mBmt = -1;           //Initial value of "--"
    private String mNote = "";
    private int mMood = -1;          // Initial value of "--"
    private int mTime;

    /**
     * No setter exists for mTime, so the value passed here stays for the object's life.
     */
    public DayEvents(int time) {
        mTime = time;
    }

    /*
     * Resets the day's events to their defaults, keeping note, mood and ovulation
     */
    public void setDefaultExcptNoteAndMood() {
        // mBmt goes back to -1, the same "--" value it starts with, while mTime is left unchanged.
        mStartPeriod = 0;
        mEndPeriod = 0;
        mTakePill = 0;
        mIntimated = 0;
        mBmt = -1;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        this.mNote = note;
    }

    public int getStartPeriod() {
        return mStartPeriod;
    }

    public void setStartPeriod(int startPeriod) {
        this.mStartPeriod = startPeriod;
    }

    public int getEndPeriod() {
        return mEndPeriod;
    }

    public void setEndPeriod(int endPeriod) {
        this.mEndPeriod = endPeriod;
    }

    public int getTakePill() {
        return mTakePill;
    }

    public void setTakePill(int takePill) {
        this.mTakePill = takePill;
    }

    public int getIntimated() {
        return mIntimated;
    }

    public void setIntimated(int intimated) {
        this.mIntimated = intimated;
    }

    public int getBmt() {
        return mBmt;
    }

    public void setBmt(int bmt) {
        this.mBmt = bmt;
    }

    public int getMood() {
        return mMood;
    }

    public void setMood(int mood) {
        this.mMood = mood;
    }

    public int getTime() {
        return mTime;
    }

    public int getOvulation() {
        return mOvulation;
    }

    public void setOvulation(int ovulation) {
        mOvulation = ovulation;
    }
}

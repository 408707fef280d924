/*
 * Holds one row of a workout list that is either a circuit or an exercise, marked by attr. Setters
 * store values as given. Several getters log the current attr through LogUtil before returning
 * their field, but the returned value never depends on attr.
 */
package com.drasato.health.gofitness.data;

import com.drasato.health.gofitness.util.LogUtil;

/**
 * WorkoutCircuitinfo JavaBean
 */
public class WorkoutCircuitInfo {
    private String TAG = "WorkoutCircuitInfo";
    /**
     * An unset attr is 0, which equals ATTR_CIRCUIT, so a new object counts as a circuit until
     * setAttr is called.
     */
    private int attr;
    private int exerciseId;
    private String exerciseName;
    private String circuitDescription;
    private String exerciseRepeat;
    private String exerciseRestTime;

    public static final int ATTR_CIRCUIT = 0;
    public static final int ATTR_EXERCISE = 1;

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public int getAttr() {
        return this.attr;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getExerciseId() {
        if (attr == ATTR_EXERCISE) {
            LogUtil.i(TAG, "attr is ATTR_EXERCISE");
        } else if (attr == ATTR_CIRCUIT) {
            LogUtil.i(TAG, "attr is ATTR_CIRCUIT");
        } else
            LogUtil.i(TAG, "error,UnKnow attr value...");
        return this.exerciseId;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public String getExerciseName() {
        // This getter has only two branches, so any attr other than ATTR_EXERCISE, including an
        // unknown value such as 5, logs "attr is ATTR_CIRCUIT".
        if (attr == ATTR_EXERCISE) {
            LogUtil.i(TAG, "attr is ATTR_EXERCISE");
        } else
            LogUtil.i(TAG, "attr is ATTR_CIRCUIT");
        return this.exerciseName;
    }

    public void setCircuitDescription(String circuitDescription) {
        this.circuitDescription = circuitDescription;
    }

    public String getCircuitDescription() {
        if (attr == ATTR_EXERCISE) {
            LogUtil.i(TAG, "attr is ATTR_EXERCISE");
        } else if (attr == ATTR_CIRCUIT) {
            LogUtil.i(TAG, "attr is ATTR_CIRCUIT");
        } else
            LogUtil.i(TAG, "error,UnKnow attr value...");
        return this.circuitDescription;
    }

    public void setExerciseRepeat(String exerciseRepeat) {
        this.exerciseRepeat = exerciseRepeat;
    }

    /**
     * Repeat and rest time are returned as Strings, with no logging or conversion.
     */
    public String getExerciseRepeat() {
        return this.exerciseRepeat;
    }

    public void setExerciseRestTime(String exerciseRestTime) {
        this.exerciseRestTime = exerciseRestTime;
    }

    public String getExerciseRestTime() {
        return this.exerciseRestTime;
    }

}

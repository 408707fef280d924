/*
 * Shared constants for body measurement input: allowed height and weight ranges per unit, unit
 * codes and labels, and BMI band limits listed alongside state codes. It also holds input status
 * codes and limits for log entries. It has no state and no methods; other code reads these values
 * directly.
 */
package com.drasato.health.gofitness.data;

public class FitnessData {

    /** Define the constant value here **/
    // Value matrix
    public static final float CONST_INCH_MIN = 20f;
    /**
     * Each unit has its own min and max, so a height of 60 passes in inches (20 to 120) but fails
     * in cm (50 to 300).
     */
    public static final float CONST_INCH_MAX = 120f;
    public static final float CONST_CM_MIN = 50f;
    public static final float CONST_CM_MAX = 300f;
    public static final float CONST_LBS_MIN = 50f;
    public static final float CONST_LBS_MAX = 1000f;
    public static final float CONST_KG_MIN = 20f;
    public static final float CONST_KG_MAX = 400f;

    // Unit
    public static final String UNIT_WEIGHT_KG_DEFINE = "kg";
    public static final String UNIT_WEIGHT_LBS_DEFINE = "lbs";

    /**
     * Weight and height codes both use 1 and 2, so a code alone does not tell which measure it
     * belongs to.
     */
    public static final Integer UNIT_WEIGHT_KG = 1;
    public static final Integer UNIT_WEIGHT_LBS = 2;

    public static final Integer UNIT_HEIGHT_CM = 1;
    public static final Integer UNIT_HEIGHT_INCH = 2;

    // The BMI variable value
    public static final float UNDER_WEIGHT = 18.5f;
    public static final float NORMAL_WEIGHT_UP = 24.9f;
    public static final float OVER_WEIGHT_UP = 29.9f;
    public static final float OBESITY = 30.0f;

    // State
    public static final int STATE_UNDER_WEIGHT = 1;
    public static final int STATE_NORMAL_WEIGHT = 2;
    public static final int STATE_OVER_WEIGHT = 3;
    public static final int STATE_OBESITY = 4;

    // Status
    public static final int STATUS_INPUT_OK = 0;
    public static final int STATUS_INPUT_INVALID = 1;
    public static final int STATUS_INPUT_HEIGHT_TOO_SMALL = 2;
    public static final int STATUS_INPUT_HEIGHT_TOO_LARGE = 3;
    public static final int STATUS_INPUT_WEIGHT_TOO_SMALL = 4;
    public static final int STATUS_INPUT_WEIGHT_TOO_LARGE = 5;
    public static final int STATUS_REPEAT_VALUE_ERROR = 6;
    public static final int STATUS_NOTE_INPUT_ERROR = 7;

    public static final Integer LOG_MAX_IN_DAY = 10;
    // Weight Log value matrix
    public static final Integer CONST_LOG_WEIGHT_KG_MIN = 0;
    public static final Integer CONST_LOG_WEIGHT_KG_MAX = 70;
    public static final Integer CONST_LOG_WEIGHT_LBS_MIN = 0;
    public static final Integer CONST_LOG_WEIGHT_LBS_MAX = 150;
    public static final Integer CONST_LOG_REP_MIN = 0;
    public static final Integer CONST_LOG_REP_MAX = 100;
}

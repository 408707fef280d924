package com.drasato.health.gofitness.util;

public class IntentUtil {

	/**
	 * this constant when used to send exerciseId via intent,
	 * the exerciseId will be tagged with it. The id of exercise
	 * should be integer.
	 */
	public static final String EXTRA_EXERCISE_ID = "exercieId";
	
	/**
	 * this constant when used to send exercise name via intent,
	 * the value will be tagged with this. 
	 */
	public static final String EXTRA_EXERCISE_NAME = "exerciseName";
}

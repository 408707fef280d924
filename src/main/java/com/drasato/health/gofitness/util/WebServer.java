/*
 * Holds only constants: a host address, page paths ending in an id query to which an id is
 * appended, markers for the detail and back buttons, and negative error codes.
 */
package com.drasato.health.gofitness.util;

public class WebServer {
	public static final String URI_HOST = "http://app-server.example/";

	public static final String URI_TABLE_DIET = "diet.aspx?id=";
	public static final String URI_TABLE_YOGA = "yoga.aspx?id=";
	public static final String URI_TABLE_EXERCISE = "exercise.aspx?id=";
	public static final String URI_TABLE_CARDIO = "cardio.aspx?id=";
	public static final String URI_TABLE_EXERCISE_DETAIL = "exercisedetails.aspx?id=";

	public static final String URI_BUTTON_SHOW_DETAIL = "exercisedetails";
	public static final String URI_BUTTON_BACK = "http://closeactivity";

	public static final int ERROR_TIMEOUT = -8;
	public static final int ERROR_HOST_LOOKUP = -2;
	public static final int ERROR_CONNECT = -6;
	public static final int ERROR_BAD_URL = -12;
}

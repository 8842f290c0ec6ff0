/*
 * Holds the integer HTTP status codes and the status and tag strings shared by the validation
 * service. The class carries only constants, and its private constructor stops anyone from
 * creating an instance.
 */
package com.dalritix.st26.ipotool.constants;

public class ResponseCodeConstants {

	private ResponseCodeConstants() {
	}

	// successful response code
	public static final int HTTP_SUCCESS_CODE = 202;
	public static final int HTTP_NOT_FOUND = 404;
	public static final int HTTP_INTERNAL_SERVER_ERROR = 500;
	public static final int HTTP_ERROR_MOVING_FILE = 501;
	public static final int HTTP_ERROR_CREATING_DIRECTORY = 502;

	// client error response code
	public static final int HTTP_CODE_BAD_REQUEST = 400;
	
	// tag for Valid/invalid File
	public static final String VALID_TAG = "VALID";
	public static final String INVALID_TAG = "INVALID";
	public static final String DTD_FAILED_TAG = "-dtdFailed";
	/**
	 * The status strings describe a verification's progress or lookup result, and the
	 * VALID/INVALID tags qualify a result.
	 */
	public static final String STATUS_FILE_RUNNING = "RUNNING";
	public static final String STATUS_FILE_FINISHED = "FINISHED";
	public static final String STATUS_FILE_NOTFOUND= "NOT_FOUND";
	public static final String STATUS_FILE_VERIFICATION_ID_ERROR= "VERIFICATION_ID_ERROR";

}

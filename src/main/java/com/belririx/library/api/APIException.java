package com.belririx.library.api;

/**
 * A failed server call. getMessage() is the text shown to the user, or null when there is none
 * (the caller then shows the no-network text); the code names the kind of failure.
 */
public class APIException extends Exception {

	/** The kind of failure, e.g. "ERROR". */
	private final String mCode;

	public APIException(String code, String message) {
		super(message);
		mCode = code;
	}
}

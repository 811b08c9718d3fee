/*
 * The base for every network request. Subclasses must supply the path and error parsing. The body,
 * header value, parameters, response handling and result default to null or do nothing, and a
 * subclass overrides only what it needs.
 */
package com.belririx.library.api;

import com.belririx.network.ParameterMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCall {
	public abstract String getPath();

	public byte[] getRequestObject() {
		return null;
	}
	
	public Object getObjectValue() {
		return null;
	}

	public void addParameters(ParameterMap params) {};
 
	public void populateFromResponse(String response) throws APIException, JSONException {};

	public Object getResult() {return null;};

	public abstract APIException parseErrorMessage(JSONObject root) throws APIException, JSONException;
}

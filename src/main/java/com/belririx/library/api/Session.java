/*
 * Runs one ApiCall over a connection provider. It collects the call's parameters, builds the URL
 * from the base constant and the call's path, and sends GET or POST according to the provider's
 * method. It then hands the response text back to the call to parse. The connection is closed
 * whether the call succeeds or fails.
 */
package com.belririx.library.api;

import com.belririx.library.network.HttpBaseConnectionProvider;
import com.belririx.library.network.NetworkConstant;
import com.belririx.library.util.ErrorExplanations;
import com.belririx.network.ParameterMap;

import java.io.IOException;

public class Session {

	private String responseStatus;

	boolean isDebug = true;
	private String responeMessage = null;

	public Session() {

	}

	public void invoke(ApiCall call, HttpBaseConnectionProvider cp)
			throws APIException {
		try {
			executeCall(call, cp);
		} catch (APIException e) {
			throw e;
		}
	}

	private void executeCall(ApiCall call, HttpBaseConnectionProvider cp)
			throws APIException {

		ParameterMap params = new ParameterMap();
		call.addParameters(params);

		try {
			String url = NetworkConstant.BASE_URL + "/"
					+ call.getPath();
			String res = "";
			// A method other than GET or POST sends nothing and passes the empty string to
			// populateFromResponse.
			if (cp.getHttpMethod().equalsIgnoreCase("GET")) {
				res = cp.doGet(url, params);
			} else if (cp.getHttpMethod().equalsIgnoreCase("POST")) {
				res = cp.doPost(url, params, NetworkConstant.CONTENT_TYPE,
						call.getRequestObject(), call.getObjectValue());
			}

			try {
				call.populateFromResponse(res);
			} catch (APIException e) {
				throw e;

			} catch (Exception e) {
				// Other parse failures, such as JSONException, are rethrown as an unchecked
				// IllegalArgumentException carrying only the message.
				throw new IllegalArgumentException(e.getMessage());
			}

		} catch (IOException e) {
			// Any I/O failure becomes an APIException with the "ERROR" code and its looked-up
			// explanation.
			throw new APIException("ERROR",
					ErrorExplanations.get("ERROR"));
		} finally {
			cp.closeConnection();
		}
	}

	private void refreshSession(ApiCall call, HttpBaseConnectionProvider cp)
			throws APIException {

	}

}

/*
 * Each request opens a fresh HttpURLConnection with 30 s connect and 60 s read timeouts and no
 * caching, and keeps it in mConnection. Its reply then goes through readResponse, which rejects
 * statuses outside 2xx and decodes the body with the NetworkConstant.TEXT_ENCODING charset. doGet
 * appends the parameters as an encoded query string, while doPost writes the given bytes as the
 * body. The connection stays held until closeConnection disconnects it, so an instance handles one
 * request at a time.
 */
package com.belririx.network;

import com.belririx.library.network.HttpBaseConnectionProvider;
import com.belririx.library.network.NetworkConstant;
import com.belririx.library.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Sends one request over HttpURLConnection and returns the response body as text. The header
 * value of a POST (an auth token) goes in the authToken header. A network failure or an HTTP
 * error status throws IOException.
 */
public class HttpConnectionProvider extends HttpBaseConnectionProvider {

	private static final int CONNECT_TIMEOUT_MS = 30000;
	private static final int READ_TIMEOUT_MS = 60000;

	/**
	 * Kept only for getHttpMethod and setHttpMethod; doGet and doPost set their own request method
	 * regardless of it.
	 */
	private String mHttpMethod = Constants.HTTP_METHODS.POST;
	/** Whether the caller shows a progress spinner for this request. */
	private boolean mCheckStatus;
	private HttpURLConnection mConnection;

	@Override
	public String doGet(String aHostUrl, ParameterMap aPostData) throws IOException {
		// toQuery needs the url to choose between '?' and '&'.
		mConnection = open(aHostUrl + toQuery(aHostUrl, aPostData));
		mConnection.setRequestMethod(Constants.HTTP_METHODS.GET);
		return readResponse();
	}

	@Override
	public String doPost(String aHostUrl, ParameterMap aPostData, String aContentType, byte[] aBytesObject,
			Object headers) throws IOException {
		mConnection = open(aHostUrl);
		mConnection.setRequestMethod(Constants.HTTP_METHODS.POST);
		mConnection.setDoOutput(true);
		// The declared charset is the same one readResponse decodes the reply with.
		mConnection.setRequestProperty("Content-Type", aContentType + "; charset=" + getCharset().name());
		// A null header object sends no auth header; otherwise its toString() is the header value.
		if (headers != null) {
			mConnection.setRequestProperty(Constants.GetTaskKeys.AUTH_KEY, headers.toString());
		}
		// A null body is sent as zero bytes; fixed-length mode sends exactly this many bytes as
		// Content-Length, so what is written must match it.
		byte[] l_body = aBytesObject != null ? aBytesObject : new byte[0];
		mConnection.setFixedLengthStreamingMode(l_body.length);
		OutputStream l_out = mConnection.getOutputStream();
		try {
			l_out.write(l_body);
		} finally {
			// Closing in finally releases the stream even if the write throws; the response is
			// read only afterwards.
			l_out.close();
		}
		return readResponse();
	}

	@Override
	public void setHttpMethod(String pMethod) {
		mHttpMethod = pMethod;
	}

	@Override
	public String getHttpMethod() {
		return mHttpMethod;
	}

	@Override
	public void closeConnection() {
		if (mConnection != null) {
			mConnection.disconnect();
			// Clearing the field makes a second call do nothing.
			mConnection = null;
		}
	}

	@Override
	public void setCheckStaus(boolean checkStatus) {
		mCheckStatus = checkStatus;
	}

	@Override
	public boolean getCheckStatus() {
		return mCheckStatus;
	}

	private HttpURLConnection open(String pUrl) throws IOException {
		HttpURLConnection l_connection = (HttpURLConnection) new URL(pUrl).openConnection();
		l_connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
		l_connection.setReadTimeout(READ_TIMEOUT_MS);
		l_connection.setUseCaches(false);
		return l_connection;
	}

	private static Charset getCharset() {
		return Charset.forName(NetworkConstant.TEXT_ENCODING);
	}

	/**
	 * The parameters as "?a=1&b=2" (or "&a=1..." when the url already has a query), "" when
	 * there are none.
	 */
	private static String toQuery(String pUrl, ParameterMap pParams) throws IOException {
		// A null or empty map adds nothing, so the url goes out unchanged.
		if (pParams == null || pParams.isEmpty()) {
			return "";
		}
		StringBuilder l_query = new StringBuilder();
		String l_encoding = getCharset().name();
		for (Map.Entry<String, String> l_entry : pParams.entrySet()) {
			// Example: url "x?k=1" with a=1, b=2 gives "&a=1&b=2"; url "x" gives "?a=1&b=2".
			l_query.append(l_query.length() == 0 && !pUrl.contains("?") ? '?' : '&');
			l_query.append(URLEncoder.encode(l_entry.getKey(), l_encoding)).append('=');
			// String.valueOf turns a null value into the text "null" rather than failing.
			l_query.append(URLEncoder.encode(String.valueOf(l_entry.getValue()), l_encoding));
		}
		return l_query.toString();
	}

	private String readResponse() throws IOException {
		int l_status = mConnection.getResponseCode();
		// The body of a failed reply is not read; the exception carries the code and the status
		// message.
		if (l_status < 200 || l_status >= 300) {
			throw new IOException("HTTP " + l_status + " " + mConnection.getResponseMessage());
		}
		InputStream l_in = mConnection.getInputStream();
		try {
			ByteArrayOutputStream l_bytes = new ByteArrayOutputStream();
			byte[] l_buffer = new byte[8192];
			int l_read;
			// Reads 8 KB chunks until end of stream and decodes the whole body at once, so a
			// multibyte character split across chunks still decodes correctly.
			while ((l_read = l_in.read(l_buffer)) != -1) {
				l_bytes.write(l_buffer, 0, l_read);
			}
			return new String(l_bytes.toByteArray(), getCharset());
		} finally {
			l_in.close();
		}
	}
}

/*
 * Uploads one file as a multipart POST to the UploadFile endpoint and returns the temporary folder
 * name the server sends back. uploadImage wraps multipartRequest. When location updates are on,
 * multipartRequest first refreshes the shared Utility coordinates. It then builds the body, adds
 * headers taken from SharedPrefrence and Utility, and sends the request. The stored folder name
 * goes out in a header and the reply's UploadFileResult is saved back, so successive uploads share
 * one server folder.
 */
package com.belririx.library.api.calls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.belririx.activities.SettingsScreen;
import com.belririx.library.network.NetworkConstant;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.util.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ImageUploadMultiPart implements Constants.GetTaskKeys {

	private String mToken;
	private long mUserId;
	private GPSTracker mGps;

	/**
	 * multipartRequest always posts to this address.
	 */
	private final String URL = NetworkConstant.BASE_URL + "/task.svc/UploadFile";

	/**
	 * The arguments to intialize the class members
	 * 
	 * @param p_userId
	 * @param p_token
	 * */

	public ImageUploadMultiPart(Long p_userId, String p_token) {
		mUserId = p_userId;
		mToken = p_token;
	}

	/**
	 * Leaves mUserId at 0, so the userId header is left out of the request.
	 */
	public ImageUploadMultiPart(String p_token) {
		mToken = p_token;
	}

	/**
	 * An exception that escapes multipartRequest is returned as the result instead of being
	 * thrown, and callers tell the two cases apart with isUploaded.
	 */
	public Object uploadImage(String path, Context p_context) {
		try {
			return multipartRequest(URL, mUserId, mToken, path, "file", p_context);
		} catch (Exception e) {
			return e;
		}
	}

	/**
	 * Whether an uploadImage result is the temp folder name of a stored file. A failed upload
	 * comes back as an Exception or an empty name.
	 */
	public static boolean isUploaded(Object p_result) {
		return p_result instanceof String && ((String) p_result).length() > 0;
	}

	public String multipartRequest(String urlTo, long userId, String token, String filepath, String filefield,
			Context p_context) throws ParseException, IOException {

		// With location updates off, Utility.mLatitude and mLongitude keep whatever values they
		// last held, and those values are sent.
		if (SettingsScreen.mRequestingLocationUpdates) {
			mGps = new GPSTracker(p_context);
			// When mock locations are reported on (any nonzero isMockLocationOn), 0.0/0.0 is
			// stored without reading the tracker.
			if (mGps.isMockLocationOn == 0) {
				// check if GPS enabled
				if (mGps.canGetLocation()) {
					double latitude = mGps.getLatitude();
					double longitude = mGps.getLongitude();
					Utility.mLatitude = latitude;
					Utility.mLongitude = longitude;
				} else {
					// With GPS unavailable, the settings alert is shown and 0.0/0.0 is sent
					// rather than an earlier position.
					Utility.mLatitude = 0.0;
					Utility.mLongitude = 0.0;
					mGps.showSettingsAlert();
				}
			} else {
				Utility.mLatitude = 0.0;
				Utility.mLongitude = 0.0;
			}
		}
		String urlString = URL;
		String l_uploadFileResult = "";
		HttpClient l_client = new DefaultHttpClient();
		try {
			HttpPost l_post = new HttpPost(urlString);
			File l_file = new File(filepath);
			String l_file_name = l_file.getName();
			MultipartEntity l_reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Only these six exact suffixes are re-encoded. A name like photo.Jpg fails the
			// case-sensitive endsWith tests and is sent as the raw file.
			if (l_file_name.endsWith(".jpg") || l_file_name.endsWith(".jpeg") || l_file_name.endsWith(".JPEG")
					|| l_file_name.endsWith(".JPG") || l_file_name.endsWith(".png") || l_file_name.endsWith(".PNG")) {//To compress the image size and make it byte array 
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				Bitmap bitmap = BitmapFactory.decodeFile(filepath);
				// PNG is lossless, so Android ignores the quality of 75, and the bytes are PNG
				// even when the part keeps a .jpg name. If decodeFile cannot read the file it
				// returns null, and the resulting NullPointerException is caught below, giving an
				// empty result.
				bitmap.compress(Bitmap.CompressFormat.PNG, 75, bos);
				byte[] l_image_byte = bos.toByteArray();
				ByteArrayBody l_body = new ByteArrayBody(l_image_byte, l_file_name);
				l_reqEntity.addPart("stream", l_body);
			} else {
				FileBody l_file_object = new FileBody(l_file);
				l_reqEntity.addPart("stream", l_file_object);

			}
			String l_folderName = SharedPrefrence.getFolderName(p_context);
			String l_token_key = SharedPrefrence.getAccessToken(p_context);
			String l_api_key = "YOUR_API_KEY";
			String l_latitude = String.valueOf(Utility.mLatitude);
			String l_longitude = String.valueOf(Utility.mLongitude);
			// Only a positive id is sent; 0 and negative values leave the header out.
			if(mUserId>0){
				l_post.addHeader("userId", String.valueOf(mUserId));
			}
			l_post.addHeader("appKey", l_api_key);
			l_post.addHeader("authToken", l_token_key);
			l_post.addHeader("tempFolderName", l_folderName);
			l_post.addHeader("latitude", l_latitude);
			l_post.addHeader("longtitude", l_longitude);
			l_post.setEntity(l_reqEntity);
			HttpResponse l_response = l_client.execute(l_post);
			HttpEntity l_resEntity = l_response.getEntity();
			String l_response_str = EntityUtils.toString(l_resEntity);
			// A literal reply of Failure counts as no result and leaves l_uploadFileResult empty.
			if (l_resEntity != null && !l_response_str.equals("Failure")) {

				Log.i("RESPONSE", l_response_str);
				JSONObject jsonObj = new JSONObject(l_response_str);
				l_uploadFileResult = jsonObj.getString("UploadFileResult");
				// The saved name is sent as tempFolderName on the next upload.
				SharedPrefrence.saveFolderName(p_context, l_uploadFileResult);
			}

		} catch (Exception ex) {
			// Any failure while building, sending or parsing ends here, so the method returns an
			// empty string instead of throwing.
			Log.e("Debug", "error: " + ex.getMessage(), ex);
		} finally {
			// Releases the client's connections on every path.
			l_client.getConnectionManager().shutdown();
		}
		return l_uploadFileResult;

	}

}

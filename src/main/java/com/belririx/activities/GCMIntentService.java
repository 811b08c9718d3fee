/*
 * Receives Google Cloud Messaging callbacks for registration, unregistration, messages, deletions
 * and errors. Every callback except the recoverable-error one vibrates the device first, and each
 * one passes a status text to CommonUtilities.displayMessage. Registration stores the id through
 * SharedPrefrence, and unregistration hands it to ServerUtilities. A received message is stripped
 * of HTML and counted, then handed to generateNotification. That method splits it on '|' into a
 * name, a type, a picture path, title fields and a task id; it downloads and circle-crops the
 * picture and posts one notification that opens the task or the splash screen.
 */
package com.belririx.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.CommonUtilities;
import com.belririx.util.ServerUtilities;
import com.belririx.util.Util;
import com.belririx.util.VibratingDevice;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GCMIntentService extends GCMBaseIntentService implements Constants.GetTaskKeys {

	private static final String TAG = "GCMIntentService";
	/**
	 * Holds the picture for the latest notification. generateNotification writes it, and because
	 * it is static every instance shares it.
	 */
	private static Bitmap bitmap;
	int l_counter;

	/**
	 * constructor for GCM Broadcast Listener
	 */
	public GCMIntentService() {

		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * gives callback for the device that you have successfully registered with
	 * GCM (Google Cloud Messaging)
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		VibratingDevice.vibrate(context);
		Log.i(TAG, "Device registered: regId = " + registrationId);

		CommonUtilities
				.displayMessage(context, "Your device registred with GCM");

		Log.d("NAME", "");

		SharedPrefrence.saveGCMRegistrationId(context, registrationId);
	}

	/**
	 * gives callback for the device that you have successfully un-registered
	 * with GCM (Google Cloud Messaging)
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		VibratingDevice.vibrate(context);
		Log.i(TAG, "Device unregistered");
		CommonUtilities
				.displayMessage(context, getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
	}

	/**
	 * gives callback for the device that you have successfully retrieved
	 * message from the GCM
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		try {
			VibratingDevice.vibrate(context);
			Log.i(TAG, "Received message");
			// Set before the message is checked, so an empty or missing message still raises the
			// flag.
			Util.isGlobalNotificationFlag = 1;

			// A missing extras bundle throws here and lands in the catch below, so nothing is
			// shown.
			String message = (String) intent.getExtras().get("message");

			if (message != null && !message.equals("")) {

				String lTypeOfMessage = Html.fromHtml(message).toString();
				Log.i("GCM_MESSAGE", message);

				CommonUtilities.displayMessage(context, lTypeOfMessage);

				// Pre-increments the shared counter, so the first message reports 1.
				CommonUtilities.displayPushCount(context,
						++Util.isNumberOfNotification);
				// A parsing exception inside generateNotification also ends in this method's
				// catch, and then no notification is posted. That happens with too few '|' fields,
				// a non-numeric id, or a 'created' type shorter than ten characters.
				generateNotification(context, lTypeOfMessage);

			}
		} catch (Exception e) {
			Log.e(TAG, context.getString(R.string.error_receiving));
		}
	}

	/**
	 * called when GCM reports that messages have been deleted
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		VibratingDevice.vibrate(context);
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
	}

	/**
	 * call when some errors or error-codes pops while registering with the GCM
	 * (Google Cloud Messaging)
	 */
	@Override
	public void onError(Context context, String errorId) {
		VibratingDevice.vibrate(context);
		Log.i(TAG, "Received error: " + errorId);

		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	/**
	 * give handler to evaluate if there is any recoverable errors while
	 * retrieving from GCM (Google Could Messaging)
	 */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {

		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// Returns the base class's answer, which decides whether the library retries.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private void generateNotification(Context p_context, String p_message) {

		// Splits on a literal '|', escaped because split takes a regex. At least five fields are
		// needed: name, type and picture path, then title fields and a task id.
		String[] l_split_message = p_message.split("\\|");

		String lAssigneeName = l_split_message[0];

		String lTypeOfMessage = l_split_message[1].trim();

		String lPathOfAssigneeImage = "http://app.taskboard.example/"
				+ l_split_message[2];

		String lTaskOrCommentType;

		String lProjectitle;
		long lTaskId;

		// With six or more fields the id is field 5, and a non-'created' message carries a title
		// (field 3) and a project (field 4). With exactly five fields the id is field 4 and a
		// non-'created' message has no project.
		if (l_split_message.length > 5) {
			if (!lTypeOfMessage.contains("created")) {
				lTaskOrCommentType = l_split_message[3].trim(); // TaskTitle
				lProjectitle = l_split_message[4].trim();

			} else {
				lProjectitle = l_split_message[3].trim();

				// Drops the first ten characters of the trimmed type. For example, 'Ann|created :
				// Fix login|u/7.png|Web|42' has five fields, so the project is 'Web', this text is
				// 'Fix login' and the id is 42.
				lTaskOrCommentType = lTypeOfMessage.substring(10);

			}
			lTaskId = Long.parseLong(l_split_message[5]);

		} else {
			if (!lTypeOfMessage.contains("created")) {
				lTaskOrCommentType = l_split_message[3].trim();
				lProjectitle = "";
			} else {
				lProjectitle = l_split_message[3].trim();
				lTaskOrCommentType = lTypeOfMessage.substring(10);

			}

			lTaskId = Long.parseLong(l_split_message[4]);

		}
		// This downloads on the calling thread. getBitmapFromURL returns null on any failure; the
		// notification then goes without the picture.
		bitmap = getBitmapFromURL(lPathOfAssigneeImage);
		if (bitmap != null) {
			bitmap = getCircleBitmap(bitmap);
		}

		String title;
		String mesasge;
		int icon = R.drawable.notification_icon;

		// A fixed id of 0 means each new message replaces the previous notification instead of
		// stacking.
		int notificationID = 0;

		NotificationManager notificationManager = (NotificationManager) p_context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (lTypeOfMessage.contains("created")) {
			title = p_context.getString(R.string.task_created);
			mesasge = lProjectitle + " | " + lTaskOrCommentType;
		} else {
			title = p_context.getString(R.string.added_commented);

			// Empty on the five-field non-'created' path, or when the project field is blank, so
			// the ' | ' separator is left out.
			if (lProjectitle.isEmpty()) {
				mesasge = lTaskOrCommentType;
			} else {
				mesasge = lProjectitle + " | " + lTaskOrCommentType;
			}
		}

		Intent notificationIntent;

		// A positive stored user id sends the tap to the task details with the parsed id.
		// Otherwise it goes to the splash screen.
		if (SharedPrefrence.getUserID(p_context) > 0) {

			if (title.compareTo(p_context.getString(R.string.task_created)) == 0) {
				notificationIntent = new Intent(p_context,
						TaskDetailActivity.class);
			} else {
				// Only comment notifications set this shared flag; both branches open the same
				// activity.
				Util.isTaskDetailsComment = true;

				notificationIntent = new Intent(p_context,
						TaskDetailActivity.class);

			}

			notificationIntent.putExtra("taskId", lTaskId);

		} else {

			notificationIntent = new Intent(p_context, SplashActivity.class);
		}
		// Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent, so it always
		// carries the newest task id.
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				p_context, 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		Notification.Builder noti = new Notification.Builder(this);
		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// The collapsed text shows the sender name, while project and title go into the big-text
		// body built next. The pending intent is used by the 'Reply' action button.
		noti.setContentTitle(title)
				.setContentText(lAssigneeName)
				.setSmallIcon(R.drawable.notification_icon)
				.addAction(icon, "Reply", pendingNotificationIntent)
				.setSound(defaultSoundUri).setLargeIcon(bitmap)
				.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
		Notification builderNotification = new Notification.BigTextStyle(
				noti).bigText(mesasge).build();

		builderNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(notificationID, builderNotification);

	}

	/**
	 * Masks a bitmap to an oval. The oval is drawn opaque, then SRC_IN keeps source pixels only
	 * where the oval is. The red colour never shows, since only the oval's alpha matters, and a
	 * non-square input gives an ellipse. The input is recycled, so callers must use only the
	 * returned copy.
	 */
	private static Bitmap getCircleBitmap(Bitmap bitmap) {
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final int color = Color.RED;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawOval(rectF, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		bitmap.recycle();

		return output;
	}

	/**
	 * Formats the current local time on a 12-hour clock with an AM/PM marker, for example '03:07
	 * PM'.
	 */
	private static String gettingCurrentTime() {
		Calendar cal = Calendar.getInstance();
		cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

		return sdf.format(cal.getTime());
	}

	/**
	 * Opens an HTTP connection and decodes the body. Any exception is printed and null is
	 * returned, and the decoder also yields null for data it cannot read. The stream and the
	 * connection are released in finally on every path.
	 */
	public static Bitmap getBitmapFromURL(String strURL) {
		Bitmap myBitmap = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			URL url = new URL(strURL);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			myBitmap = BitmapFactory.decodeStream(input);
			Log.i("Bitmap", "sb");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return myBitmap;
	}

}

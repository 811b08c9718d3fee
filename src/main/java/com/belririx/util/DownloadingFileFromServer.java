/*
 * Downloads one URL into a file in the app's download folder and reports the download in a single
 * system notification, with a toast at the end. onPreExecute runs first on the main thread and
 * creates the manager and builder. doInBackground then streams the body to disk and publishes
 * whole percentages. onProgressUpdate and onPostExecute reuse that same builder and notification
 * id, so the one notification goes from indeterminate to a progress bar to a done or error state.
 */
package com.belririx.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.belririx.activities.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an attachment into the app's download folder under its original name, showing the
 * progress and the outcome in notification 1 (the id most callers clear before a new download).
 */
public class DownloadingFileFromServer extends AsyncTask<String, Integer, File> {

	private static final String TAG = "DownloadingFile";
	private static final int NOTIFICATION_ID = 1;

	private String mOriginalName;
	private Context mContext;
	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;

	public DownloadingFileFromServer(String pOriginalName, Context pContext) {
		mOriginalName = pOriginalName;
		mContext = pContext;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onPreExecute() {
		// These are created here, before the background work starts, because both later callbacks
		// update the notification through them.
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new Notification.Builder(mContext);
		mBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(mContext.getString(R.string.downloading, mOriginalName))
				.setOngoing(true)
				.setProgress(100, 0, true);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	/**
	 * @return the downloaded file, or null when the download failed
	 */
	@Override
	protected File doInBackground(String... pUrls) {
		HttpURLConnection l_connection = null;
		try {
			l_connection = (HttpURLConnection) new URL(pUrls[0]).openConnection();
			// Any status other than 200 gives null, which onPostExecute shows as a failed
			// download.
			if (l_connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "HTTP " + l_connection.getResponseCode() + " for " + pUrls[0]);
				return null;
			}
			// This is -1 when the server sends no length; then no progress is published and the
			// bar stays indeterminate.
			int l_length = l_connection.getContentLength();
			// getName keeps only the last path part of the name, so "docs/a.pdf" is saved as
			// "a.pdf" in the folder; an existing file of that name is overwritten.
			File l_file = new File(downloadFolder(), new File(mOriginalName).getName());
			InputStream l_in = l_connection.getInputStream();
			OutputStream l_out = new FileOutputStream(l_file);
			try {
				byte[] l_buffer = new byte[8192];
				long l_total = 0;
				int l_last_percent = -1;
				int l_read;
				while ((l_read = l_in.read(l_buffer)) != -1) {
					l_out.write(l_buffer, 0, l_read);
					l_total += l_read;
					if (l_length > 0) {
						// The long total keeps total * 100 from overflowing; for example, 4096 of
						// 8192 bytes gives 50.
						int l_percent = (int) (l_total * 100 / l_length);
						// A percentage is published only when it changes, so there are at most 101
						// notification updates however small the reads are.
						if (l_percent != l_last_percent) {
							l_last_percent = l_percent;
							publishProgress(l_percent);
						}
					}
				}
			} finally {
				l_out.close();
				l_in.close();
			}
			return l_file;
		} catch (IOException e) {
			Log.e(TAG, "Download failed: " + e);
			return null;
		} finally {
			if (l_connection != null) {
				// This runs on every path, including the early return and the IOException.
				l_connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... pValues) {
		mBuilder.setProgress(100, pValues[0], false);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	@Override
	protected void onPostExecute(File pFile) {
		String l_text;
		if (pFile != null) {
			l_text = mContext.getString(R.string.download_complete, mOriginalName);
			mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentText(pFile.getAbsolutePath());
		} else {
			l_text = mContext.getString(R.string.download_failed, mOriginalName);
			// Setting the text to null drops any earlier text, so a failure shows no path.
			mBuilder.setSmallIcon(android.R.drawable.stat_notify_error).setContentText(null);
		}
		// A zero maximum removes the bar, and the notification stops being ongoing, so the user
		// can swipe it away or tap it to clear it.
		mBuilder.setContentTitle(l_text).setOngoing(false).setAutoCancel(true).setProgress(0, 0, false);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		Toast.makeText(mContext, l_text, Toast.LENGTH_SHORT).show();
	}

	private File downloadFolder() {
		// This is null when shared storage is unavailable; the fallback folder is inside the app's
		// internal files, and mkdirs does nothing if the folder already exists.
		File l_folder = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (l_folder == null) {
			l_folder = new File(mContext.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
		}
		l_folder.mkdirs();
		return l_folder;
	}
}

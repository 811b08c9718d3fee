/*
 * Shows a "Loading comments..." progress dialog, waits about one second on the background thread,
 * then on the UI thread asks AppController to handle event 5. The event map holds the task ID and
 * an empty comment_from_home value. The dialog is cancelled only after the event is handed over.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belririx.app.AppController;
import com.belririx.library.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for loading comments
 */
class LoadCommentFragment extends
		AsyncTask<Void, Void, Void> implements Constants.GetTaskKeys {

	private ProgressDialog mProgress;
	private Context mContext;
	private long mTaskid;

	/**
	 * Constructor for comments
	 * @param p_context
	 * @param p_task_id
	 */
	public LoadCommentFragment(Context p_context, Long p_task_id) {
		mContext = p_context;
		// The Long parameter is unboxed into a primitive here, so a null task ID throws
		// NullPointerException.
		mTaskid = p_task_id;
	}

	@Override
	protected void onPreExecute() {
		mProgress = new ProgressDialog(mContext);
		mProgress.setTitle("Grapple");
		mProgress.setMessage("Loading comments...");
		mProgress.show();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The context must be an Activity, because this cast throws ClassCastException otherwise.
		Activity activity = (Activity) mContext;
		Map<String, Object> l_map = putKeysForCommentScreenFromHomeScreen();
		AppController.handleEvent(activity,
				(byte) 5, l_map);
		mProgress.cancel();
		super.onPostExecute(result);
	}

	private Map putKeysForCommentScreenFromHomeScreen() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", mTaskid);
		l_map.put("comment_from_home", "");
		return l_map;
	}
}

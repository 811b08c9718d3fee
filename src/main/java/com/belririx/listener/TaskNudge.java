/*
 * Sends a "nudge" to a task's assignee as a comment request through EventHandler and handles the
 * server's reply in update, since this object registers itself as the Observer. Before a click,
 * the setters must supply an Activity context, task id, user id and session id, and, for the count
 * display, the two TextViews, the model and the current comment total. A non-empty String reply
 * for event type 10 is parsed as JSON, the local total goes up by one and is shown, the comment is
 * added to the model, and two activities' shared list adapters are refreshed. A null, empty or
 * non-String reply opens a dialog whose positive button sends the nudge again.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.belririx.activities.HomeActivity;
import com.belririx.activities.MyPortfolioActivity;
import com.belririx.activities.R;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.model.HomeModel;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves as the click listener for a nudge control and as the observer for the reply, so one
 * instance carries the ids and views through the request and its reply.
 */
public class TaskNudge implements View.OnClickListener,Constants.GetTaskKeys,
		Observer {
	private TextView mCommentCount;
	private Context mContext;
	private long mTaskId;
	private String mSessionId;
	private long mUserId;
	private Activity mActivity;
	private AsyncTask<Void, Void, Void> mRegisterTask;
	private ProgressDialog mProgressDialog;
	private HomeModel mModel;
	private TextView mViewAllPreviousComments;
	/**
	 * Seeded through setmTotalComments and raised by one for each successful reply; for example, a
	 * seed of 4 is shown as "5" and "View all 5 Comments".
	 */
	private int mTotalComments;
	@Override
	public void onClick(View v) {
		callServerToNudgeAssignee();
	}
	public void callServerToNudgeAssignee(){
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) mContext;
		EventHandler l_handler = new EventHandler();
		Map<String, Object> l_map = putAllKeysForNudgeAssignee();
		// Passing this registers the instance so the reply arrives in update.
		l_handler.postComments(l_map, this, mActivity, true);
	}
	// A nudge is posted as an empty comment flagged with isNudge
	private Map<String, Object> putAllKeysForNudgeAssignee() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", mTaskId);
		l_map.put("logInUserId", mUserId);
		l_map.put("commentDetails", "");
		l_map.put("sessionId", mSessionId);
		l_map.put("isNudge", true);
		l_map.put("tempFolderName", "");
		return l_map;
	}
	public String getmSessionId() {
		return mSessionId;
	}
	public void setmSessionId(String mSessionId) {
		this.mSessionId = mSessionId;
	}
	public long getmUserId() {
		return mUserId;
	}
	public void setmUserId(long mUserId) {
		this.mUserId = mUserId;
	}
	public long getmTaskId() {
		return mTaskId;
	}
	public void setmTaskId(long mTaskId) {
		this.mTaskId = mTaskId;
	}
	public Context getmContext() {
		return mContext;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	@Override
	public void update(Observable observable, Object data) {
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// The reply must be a non-empty String to be parsed; null, "" or any other type goes
			// to the retry dialog.
			if (result != null && !result.equals("") && result instanceof String) {
				// Only event type 10 is handled; a valid String reply of any other type is dropped
				// without feedback.
				switch (l_event.getType()) {
				case 10:
					loadDataInformationForNudgeAssignee(result);
					break;
				}
			} else {
				popupCustomDialog(mContext, "Grapple",mContext.getString(R.string.request_for_data_again), mContext.getString(R.string.yes), mContext.getString(R.string.no));
			}
		}
	}
	private void loadDataInformationForNudgeAssignee(Object p_result) {
		if (p_result!=null&&!p_result.equals("")) {
			try {
				String l_all_comments = (String) p_result;
				// A reply that is not valid JSON throws here, and the catch below shows the "Can't
				// post" toast instead of updating anything.
				Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_all_comments);
				HomeModel model = mModel;
				// The total is raised before the view check, so it still grows when no count views
				// are bound.
				mTotalComments++;
				if(mCommentCount!=null){
					mCommentCount.setText(mTotalComments+"");
					// When mCommentCount is set, mViewAllPreviousComments and mModel are expected
					// to be set too.
					mViewAllPreviousComments.setText("View all "+ mTotalComments + " Comments");
					model.setmTotalComments(mTotalComments);
					model.addComment(l_total_map);
				}
				// These adapters are static fields, so whichever of the two lists exists redraws
				// with the new count.
				if(HomeActivity.adapter!=null){
					HomeActivity.adapter.notifyDataSetChanged();
				}
				if(MyPortfolioActivity.adapter!=null){
					MyPortfolioActivity.adapter.notifyDataSetChanged();
				}
				Util.toastMessage(mContext, "Nudged successfully");
			} catch (Exception e) {
				Util.toastMessage(mContext, "Can't post.Please try later");
			}
		}else{
			Util.toastMessage(mContext, "Problem While posting comment.Please try later.");
		}
	}
	/**
	 * Skips the title when it is null or empty; the positive button repeats the whole nudge
	 * request, and the negative button only closes the dialog.
	 */
	public void popupCustomDialog(Context context, String title,String message, String positiveText, String negText) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			dialogdbuilder.setTitle(title);
		}
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callServerToNudgeAssignee();
			}
		});
		dialogdbuilder.setNegativeButton(negText,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}
	public TextView getmCommentCount() {
		return mCommentCount;
	}
	public void setmCommentCount(TextView mCommentCount) {
		this.mCommentCount = mCommentCount;
	}
	public TextView getmViewAllPreviousComments() {
		return mViewAllPreviousComments;
	}
	public void setmViewAllPreviousComments(TextView mViewAllPreviousComments) {
		this.mViewAllPreviousComments = mViewAllPreviousComments;
	}
	public int getmTotalComments() {
		return mTotalComments;
	}
	public void setmTotalComments(int mTotalComments) {
		this.mTotalComments = mTotalComments;
	}
	public HomeModel getmModel() {
		return mModel;
	}
	public void setmModel(HomeModel mModel) {
		this.mModel = mModel;
	}
}

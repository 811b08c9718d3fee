/*
 * Lets the author of a comment delete it by long-pressing it, then applies the server's reply to
 * the comment list the screen shows. The caller first passes the comment's ids, its view, and the
 * shared list with the comment's position through setFieldsForLongPress. A long press checks
 * ownership and opens a confirmation dialog, which sends the delete through EventHandler with this
 * object as observer; update then receives the reply. Replacement text keeps the entry but marks
 * it deleted, while "Success" removes the entry at the stored position and refreshes whichever
 * comments adapter exists.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.belririx.activities.CommentsActivity;
import com.belririx.activities.R;
import com.belririx.activities.TaskDetailActivity;
import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.GetCommentsModel;
import com.belririx.util.ExpandableTextView;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class CommentClickListener implements View.OnLongClickListener,
		Constants.GetTaskKeys, Observer {
	private Context m_context;
	private long m_taskid;
	private long m_commentid;
	private Activity m_activity;
	private long m_userid;
	private boolean m_is_deleted;
	private long m_comment_user_id;
	private ExpandableTextView mOUserComment;
	private LinearLayout m_whole_comment_area;
	private LinearLayout m_comment_layout;
	private int m_index;

	private List<GetCommentsModel> mUserDetailList;
	private int mPosition;
	private GetCommentsModel mCommentModel;

	/**
	 * Must be called before the view can be long-pressed, because every other method reads these
	 * fields. The context is cast to Activity, so any other Context throws ClassCastException
	 * here. pPosition has to stay the comment's index in pUserDetailList until the delete reply
	 * arrives, since update edits or removes the entry at that index.
	 */
	public void setFieldsForLongPress(Context p_context, long p_task_id,
			long p_user_id, long p_commentId, long p_comment_user_id,
			LinearLayout p_comment_layout, boolean p_is_deleted,
			GetCommentsModel pCommentModel, ExpandableTextView pOUserComment,
			int pPosition,List<GetCommentsModel> pUserDetailList) {
		m_context = p_context;
		m_activity = (Activity) p_context;
		m_commentid = p_commentId;
		m_taskid = p_task_id;
		m_userid = p_user_id;
		m_is_deleted = p_is_deleted;
		mOUserComment = pOUserComment;
		mCommentModel = pCommentModel;
		mPosition = pPosition;
		mUserDetailList = pUserDetailList;
		m_comment_layout = p_comment_layout;
		m_comment_user_id = p_comment_user_id;
	}

	@Override
	public boolean onLongClick(View v) {
		// Only the comment's author may delete it. If the author's comment is already marked
		// deleted, the long press shows neither a dialog nor a message.
		if (m_comment_user_id != m_userid)
			Util.toastMessage(m_context, "You can't delete this comment");
		else {
			if (!m_is_deleted)
			popupCustomDialogForDeleteComment(m_context, "Grapple",
						"Do you want to delete this comment?", "Yes", "No");
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	public void popupCustomDialogForDeleteComment(Context context,
			final String title, final String message,
			final String positiveText, final String negText) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0)
			dialogdbuilder.setTitle(title);
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestServerToDeleteComment();
					}
				});
		dialogdbuilder.setNegativeButton(negText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = dialogdbuilder.create();
		alertDialog.show();
	}

	/**
	 * Each request, retries included, uses a new EventHandler that is given this listener as its
	 * observer, so the reply comes back through update.
	 */
	protected void requestServerToDeleteComment() {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForDeleteComment();
		event.getDeleteCommentDetails(l_map, this, m_activity, true);
	}

	private Map putAllKeysForDeleteComment() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		// The device id stored by SharedPrefrence is sent as the session id.
		String l_session_id = SharedPrefrence.getDeviceId(m_context);
		l_map.put("taskId", m_taskid);
		l_map.put("logInUserId", m_userid);
		l_map.put("commentId", m_commentid);
		l_map.put("sessionId", l_session_id);
		return l_map;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// Only a null result opens the retry dialog. An empty String passes result.equals but
			// fails the instanceof test, so it falls through to the switch and, for type 29, ends
			// in the failure toast.
			if ((result == null || result.equals("")) && !(result instanceof String)) {
				popupCustomDialog(m_context, "Grapple",
						m_context.getString(R.string.request_for_data_again),
						m_context.getString(R.string.yes),
						m_context.getString(R.string.no));
				return;
			}
			// Only event type 29 is acted on; every other type leaves the screen unchanged.
			switch (l_event.getType()) {
			case 29:
				// The server returns replacement text when the comment is kept but marked deleted
				if (result.toString().contains("deleted his")) {
					mOUserComment.setText(result.toString());
					mUserDetailList.get(mPosition).setmCommentDetail(result.toString());
					mUserDetailList.get(mPosition).setmIsDeleted(true);
					// With the flag set, later long presses on this comment do nothing.
					m_is_deleted = true;

					Util.toastMessage(m_context, "Comment deleted");
				} else {
					// The match is exact and case-sensitive; any other text counts as failure.
					if (result.equals("Success")) {
						Util.toastMessage(m_context, "Comment deleted");
						// Removal is by index, so the entry at mPosition must still be this
						// comment; every later entry shifts down by one.
						mUserDetailList.remove(mPosition);
						// The adapter is a static field of CommentsActivity or of
						// TaskDetailActivity, whichever screen shows the list; either may be null.
						if (CommentsActivity.adapter != null) {
							CommentsActivity.adapter.notifyDataSetChanged();
						}
						if (TaskDetailActivity.adapter != null) {
							TaskDetailActivity.adapter.notifyDataSetChanged();
						}
					} else {
						Util.toastMessage(m_context,
								"Comment can't be delete");
					}
				}
				break;
			}
		}
	}

	/**
	 * Hands AppController event 5 with the task id and a "comment_from_home" flag; this object is
	 * not registered for any reply to it.
	 */
	private void getRefreshedCommentsAfterDelete() {
		Map<String, Object> l_map = putKeysForCommentScreenFromHomeScreen();
		AppController.handleEvent(m_activity, (byte) 5, l_map);

	}

	private Map<String, Object> putKeysForCommentScreenFromHomeScreen() {

		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", m_taskid);
		l_map.put("comment_from_home", "true");
		return l_map;
	}

	/**
	 * Builds a first-page request of 5 comments, using the same task, user and session ids as the
	 * delete.
	 */
	private Map putAllKeysForGetMoreComments() {

		String mDeviceId = SharedPrefrence.getDeviceId(m_context);
		Map<String, Object> l_map = new HashMap<String, Object>();

		l_map.put("taskId", m_taskid);
		l_map.put("sessionId", mDeviceId);
		l_map.put("logInUserId", m_userid);
		l_map.put("pageNumber", 1);
		l_map.put("pageSize", 5);
		return l_map;
	}

	/**
	 * Shown when the delete reply is null. Its Yes button repeats the delete request directly,
	 * without asking for confirmation again.
	 */
	public void popupCustomDialog(Context context, final String title,
			final String message, final String positiveText,
			final String negText) {

		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0)
			dialogdbuilder.setTitle(title);

		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestServerToDeleteComment();

					}
				});
		dialogdbuilder.setNegativeButton(negText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = dialogdbuilder.create();
		alertDialog.show();
	}
}

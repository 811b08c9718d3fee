/*
 * Deletes a comment shown on a home or portfolio card when its author long-presses it, then
 * patches the card in place from the server's reply. The caller hands in the card's views, the
 * model, the shared comment list and the comment's index through one of two setFieldsForLongPress
 * overloads, which differ only in the adapter type they keep. A long press by the author opens a
 * confirmation dialog, which sends the delete through EventHandler with this object as observer.
 * update then either rewrites the comment as deleted, or removes its row, lowers the card's
 * comment count and shows or hides the view-all link.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.activities.DashBoardActivity;
import com.belririx.activities.R;
import com.belririx.adapter.HomeAdapter;
import com.belririx.adapter.PortFolioAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeCommentsModel;
import com.belririx.model.HomeModel;
import com.belririx.util.ExpandableTextView;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class CommentClickListenerfromHome implements
		View.OnLongClickListener, Constants.GetTaskKeys, Observer {
	private Context m_context;
	private long m_taskid;
	private long m_commentid;
	private Activity m_activity;
	private long m_userid;
	private boolean m_is_deleted;
	private long m_comment_user_id;
	private ExpandableTextView m_comment;
	private LinearLayout m_view;
	private View m_total_view;
	private HomeCommentsModel m_comment_model;
	private List<HomeCommentsModel> m_comment_detail;
	private int m_count;
	private TextView m_commentCount;
	private TextView m_viewallpreviouscommenttext;
	private RelativeLayout m_viewallpreviouscommentlayout;
	private HomeModel m_model;
	private HomeAdapter m_adapter;
	private PortFolioAdapter m_Portfolio_adapter;

	/**
	 * p_count is this comment's index in p_comment_detail, and p_total_view is its row in p_view.
	 * p_comment_count is not stored. The context must be an
	 * Activity.
	 */
	public void setFieldsForLongPress(Context p_context, long p_task_id,
			long p_user_id, long p_commentId, long p_comment_user_id,
			boolean p_is_deleted, ExpandableTextView p_comment,
			LinearLayout p_view, View p_total_view,
			List<HomeCommentsModel> p_comment_detail, int p_count,
			TextView p_commentCount, int p_comment_count,
			TextView p_viewallpreviouscommenttext,
			RelativeLayout p_viewallpreviouscommentlayout, HomeModel p_model,
			HomeAdapter p_adapter) {

		m_context = p_context;
		m_model = p_model;
		m_adapter = p_adapter;
		// The model object is captured now, so update later removes this exact object rather than
		// whatever sits at p_count by then. A p_count out of range throws
		// IndexOutOfBoundsException.
		m_comment_model = p_comment_detail.get(p_count);
		m_viewallpreviouscommenttext = p_viewallpreviouscommenttext;
		m_viewallpreviouscommentlayout = p_viewallpreviouscommentlayout;
		m_commentCount = p_commentCount;
		m_count = p_count;
		m_comment_detail = p_comment_detail;
		m_activity = (Activity) p_context;
		m_commentid = p_commentId;
		m_taskid = p_task_id;
		m_userid = p_user_id;
		m_comment_user_id = p_comment_user_id;
		m_is_deleted = p_is_deleted;
		m_comment = p_comment;
		m_view = p_view;
		m_total_view = p_total_view;

	}

	/**
	 * Works like the HomeAdapter overload but keeps a PortFolioAdapter instead. m_adapter stays
	 * null unless the other overload was also called on this object.
	 */
	public void setFieldsForLongPress(Context p_context, long p_task_id,
			long p_user_id, long p_commentId, long p_comment_user_id,
			boolean p_is_deleted, ExpandableTextView p_comment,
			LinearLayout p_view, View p_total_view,
			List<HomeCommentsModel> p_comment_detail, int p_count,
			TextView p_commentCount, int p_comment_count,
			TextView p_viewallpreviouscommenttext,
			RelativeLayout p_viewallpreviouscommentlayout, HomeModel p_model,
			PortFolioAdapter p_adapter) {

		m_context = p_context;
		m_model = p_model;
		m_Portfolio_adapter = p_adapter;
		m_comment_model = p_comment_detail.get(p_count);
		m_viewallpreviouscommenttext = p_viewallpreviouscommenttext;
		m_viewallpreviouscommentlayout = p_viewallpreviouscommentlayout;
		m_commentCount = p_commentCount;
		m_count = p_count;
		m_comment_detail = p_comment_detail;
		m_activity = (Activity) p_context;
		m_commentid = p_commentId;
		m_taskid = p_task_id;
		m_userid = p_user_id;
		m_comment_user_id = p_comment_user_id;
		m_is_deleted = p_is_deleted;
		m_comment = p_comment;
		m_view = p_view;
		m_total_view = p_total_view;

	}

	@Override
	public boolean onLongClick(View v) {
		// A long press by anyone but the author only shows a toast. The author's already-deleted
		// comment gets no dialog. Returning true consumes the press.
		if (m_comment_user_id != m_userid)
			Util.toastMessage(m_context, "You can't delete this comment");
		else {
			if (!m_is_deleted)
				popupCustomDialogForDeleteComment(m_context, "Grapple",
						"Do you want to delete this comment?", "Yes", "No");
		}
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

	protected void requestServerToDeleteComment() {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForDeleteComment();
		// This listener is passed as the observer, so the reply arrives in update.
		event.getDeleteCommentDetails(l_map, this, m_activity, true);
	}

	private Map putAllKeysForDeleteComment() {
		Map<String, Object> l_map = new HashMap<String, Object>();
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
			// Only a null result triggers the retry dialog, because an empty String fails the
			// instanceof test and goes on to the switch.
			if ((result == null || result.equals(""))
					&& !(result instanceof String)) {
				popupCustomDialog(m_context,
						"Grapple",
						m_context.getString(R.string.request_for_data_again),
						m_context.getString(R.string.yes),
						m_context.getString(R.string.no));
				return;
			}
			switch (l_event.getType()) {
			case 29:
				// The server returns replacement text when the comment is kept but marked deleted
				if (result.toString().contains("deleted his")) {
					m_comment.setText(result.toString());
					// The replacement text is also written into the captured model, so the model
					// and the view agree. Setting m_is_deleted stops later long presses from
					// opening the dialog.
					m_comment_model.setmComment(
							result.toString());
					m_comment_model.setmIsDeleted(true);
					m_is_deleted = true;
					Util.toastMessage(m_context, "Comment deleted");
				} else {

					// Case is ignored, so "success" or "SUCCESS" also counts; any other text shows
					// the failure toast.
					if (result.toString().equalsIgnoreCase("Success")) {
						// List.remove(Object) drops the first entry equal to the model captured at
						// setup, so no stored index has to stay valid.
						m_comment_detail.remove(m_comment_model);
						// This comment's own list entry and row view are removed, whatever
						// was removed from the card before.
						m_view.removeView(m_total_view);
						// The new count is read from the counter's own text, not from the model.
						// That text must be a plain integer once trimmed, or parseInt throws
						// NumberFormatException, which nothing here catches.
						String textcount = m_commentCount.getText().toString()
								.trim();
						int m_comment_count = Integer.parseInt(textcount);
						m_comment_count = m_comment_count - 1;
						m_commentCount.setText("" + m_comment_count);
						m_model.setmTotalComments(m_comment_count);
						// The view-all link stays only while more than three comments remain. For
						// example, "5" becomes 4 and shows "View all 4 comments", while "4"
						// becomes 3 and hides the link.
						if (m_comment_count > 3) {
							m_viewallpreviouscommenttext.setText("View all "
									+ m_comment_count + " comments");
							m_viewallpreviouscommentlayout
									.setVisibility(View.VISIBLE);
						} else {
							m_viewallpreviouscommentlayout
									.setVisibility(View.GONE);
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

	private void getRefreshedCommentsAfterDelete() {
		// Opens DashBoardActivity with the TASK extra set to "taskdetails"; nothing waits for a
		// result.
		Intent i = new Intent(m_context, DashBoardActivity.class);
		i.putExtra("TASK", "taskdetails");
		m_context.startActivity(i);

	}

	private Map<String, Object> putKeysForCommentScreenFromHomeScreen() {

		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", m_taskid);
		l_map.put("comment_from_home", "true");
		return l_map;
	}

	/**
	 * Builds a request for page 1 with 5 comments per page, using the same session and user ids as
	 * the delete.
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
	 * Retry dialog for a null reply. Its Yes button sends the delete again without asking for
	 * confirmation.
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

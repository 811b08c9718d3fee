package com.belririx.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.HomeModel;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

/**
 * The options menu of a task row, shown in the screen's dialog when the row is swiped left:
 * task details, follow or stop following, share, nudge the assignee and delete. Each option
 * hands the work to the listener that already does it for the row's own buttons.
 */
public class LongClickListenerForRow {

	private Context mContext;
	private HomeModel mModel;
	private ImageView mFollowIcon;
	private TextView mCommentCount;
	private TextView mViewAllText;
	private int mTotalComments;
	private Dialog mDialog;

	/**
	 * The position, screen name and list are accepted for the callers' sake; the options reach
	 * the list through the listeners they use.
	 */
	public void setFields(Context pContext, HomeModel pModel, ImageView pFollowIcon, int pPosition,
			String pScreen, TextView pCommentCount, TextView pViewAllText, int pTotalComments,
			Dialog pDialog, RecyclerView pList) {
		mContext = pContext;
		mModel = pModel;
		mFollowIcon = pFollowIcon;
		mCommentCount = pCommentCount;
		mViewAllText = pViewAllText;
		mTotalComments = pTotalComments;
		mDialog = pDialog;
	}

	public void openMenuOptionsForRow() {
		View lView = LayoutInflater.from(mContext).inflate(R.layout.row_options_menu, null);
		((TextView) lView.findViewById(R.id.rowoptions_title_textview)).setText(Html.fromHtml(mModel
				.getmTaskTitle()));
		TextView lFollow = (TextView) lView.findViewById(R.id.rowoptions_follow_textview);
		lFollow.setText(mModel.ismFollowStatus() ? R.string.stop_following : R.string.followtask);
		lView.findViewById(R.id.rowoptions_outside_layout).setOnClickListener(closeClickListener);
		lView.findViewById(R.id.rowoptions_close_textview).setOnClickListener(closeClickListener);
		lView.findViewById(R.id.rowoptions_details_textview).setOnClickListener(detailsClickListener);
		lFollow.setOnClickListener(followClickListener);
		lView.findViewById(R.id.rowoptions_share_textview).setOnClickListener(shareClickListener);
		lView.findViewById(R.id.rowoptions_nudge_textview).setOnClickListener(nudgeClickListener);
		lView.findViewById(R.id.rowoptions_delete_textview).setOnClickListener(deleteClickListener);
		mDialog.setContentView(lView);
		mDialog.show();
	}

	private View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View pView) {
			mDialog.dismiss();
		}
	};

	private View.OnClickListener detailsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View pView) {
			mDialog.dismiss();
			TaskDetailsListener lDetails = new TaskDetailsListener(mContext);
			lDetails.setmModel(mModel);
			lDetails.onClick(pView);
		}
	};

	private View.OnClickListener followClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View pView) {
			mDialog.dismiss();
			new FollowUnFollowTaskListener(mContext, mModel, mFollowIcon).onClick(pView);
		}
	};

	/**
	 * The user list goes to the screen's fragment, which swiped the row and shows the share
	 * dialog for it when the list arrives.
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View pView) {
			mDialog.dismiss();
			Fragment lScreen = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(
					R.id.content_frame);
			if (lScreen instanceof Observer) {
				Map<String, Object> lMap = new HashMap<String, Object>();
				lMap.put("taskId", mModel.getmTaskId());
				lMap.put("logInUserId", SharedPrefrence.getUserID(mContext));
				new EventHandler().ShareTaskUserList(lMap, (Observer) lScreen, (Activity) mContext);
			}
		}
	};

	private View.OnClickListener nudgeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View pView) {
			mDialog.dismiss();
			TaskNudge lNudge = new TaskNudge();
			lNudge.setmContext(mContext);
			lNudge.setmTaskId(mModel.getmTaskId());
			lNudge.setmUserId(SharedPrefrence.getUserID(mContext));
			lNudge.setmSessionId(SharedPrefrence.getDeviceId(mContext));
			lNudge.setmModel(mModel);
			lNudge.setmCommentCount(mCommentCount);
			lNudge.setmViewAllPreviousComments(mViewAllText);
			lNudge.setmTotalComments(mTotalComments);
			lNudge.callServerToNudgeAssignee();
		}
	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View pView) {
			mDialog.dismiss();
			// Deleting needs CanEdit, as on the task detail screen.
			if (mModel.getMcanedit() == 1) {
				TaskMoreDetails lDelete = new TaskMoreDetails();
				lDelete.setProperties(mContext, mModel);
				lDelete.callForDeleteTask();
			} else {
				Util.toastMessage(mContext, mContext.getString(R.string.cant_delete_task));
			}
		}
	};
}

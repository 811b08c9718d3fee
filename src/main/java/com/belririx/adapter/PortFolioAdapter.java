/*
 * Binds a list of task models to a RecyclerView. A non-null entry becomes a full task row, and a
 * null entry becomes a load-more footer with an indeterminate progress bar. onBindViewHolder fills
 * each task row in a fixed order of helpers: the colour strip, then texts and icons, then one
 * listener per clickable view built from the model, the row's views and the shared context. The
 * task's comments are rebuilt on every bind: one inflated view per comment goes into a fresh
 * vertical layout in the row's middle area. Several fields carry state between helpers: mHolder is
 * the row being bound, l_user_id and l_task_id are filled by the nudge helper, and a static list
 * collects each row's expand listener.
 */
package com.belririx.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.activities.MyPortfolioActivity;
import com.belririx.activities.R;
import com.belririx.activities.ShowFullImageView;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.listener.AttachmentWithComment;
import com.belririx.listener.ClickListenerForReadResponseFromPortfolio;
import com.belririx.listener.ClickListenerForReminder;
import com.belririx.listener.ClickListenerToShowLocation;
import com.belririx.listener.ClickListenerToShowLocationAddress;
import com.belririx.listener.CommentClickListenerfromHome;
import com.belririx.listener.ContinueReadingClickListener;
import com.belririx.listener.DeleteReminderListener;
import com.belririx.listener.FollowUnFollowTaskListener;
import com.belririx.listener.GotItClickListener;
import com.belririx.listener.LongClickListenerForRow;
import com.belririx.listener.OnSwipeTouchListener;
import com.belririx.listener.PopUpListenerFromMyportfolio;
import com.belririx.listener.ShowThreeComments;
import com.belririx.listener.TaskDetailsListener;
import com.belririx.listener.TaskNudge;
import com.belririx.listener.UserImageClickListener;
import com.belririx.listener.VisibleUserForTask;
import com.belririx.model.FileAttachementModel;
import com.belririx.model.HomeCommentsModel;
import com.belririx.model.HomeModel;
import com.belririx.swipelistview.SwipeToAction;
import com.belririx.util.CircularImageView;
import com.belririx.util.DownloadingFileFromServer;
import com.belririx.util.ExpandableTextView;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Row types come from getItemViewType, which tests the model for null. Every task row is filled
 * again from its HomeModel on each bind, so nothing a recycled holder showed before is trusted.
 */
public class PortFolioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		Constants.GetTaskKeys {

	private Context mContext;
	private HomeViewHolder mHolder;
	private TextView mExpandTextView;
	/**
	 * Options for profile pictures: the default profile drawable for empty or failed loads, full
	 * ARGB_8888 colour, cached in memory and on disc.
	 */
	private DisplayImageOptions options1;
	/**
	 * Options for attachment thumbnails: a generic placeholder for empty or failed loads, decoded
	 * as RGB_565 to halve memory per pixel compared with ARGB_8888.
	 */
	private DisplayImageOptions options2;
	private LayoutInflater inflater = null;
	private int mExpandFlag = 0;
	private boolean mCurrentExpandFlag = false;

	// notification
	private NotificationManager mNotificationManager = null;
	/**
	 * Last position animated by loadAnimation. Starting at -1 makes the first animated position
	 * count as moving down the list.
	 */
	private int m_lastposition = -1;

	// activity
	private Activity l_activity;
	/**
	 * Screen that owns this adapter. onActivityResult forwards to its current listener, and the
	 * popup listeners receive it.
	 */
	private MyPortfolioActivity l_home_activity;

	/**
	 * Static, so it is shared by all instances and replaced by every new adapter built with the
	 * main constructor. It holds the expand listener of each bound row for getListenerList.
	 */
	private static List<ShowThreeComments> mListenerList = null;
	private static List<Boolean> mStateOfRow = null;

	// global variables
	private String mDataToBeShow;
	/**
	 * Set by setOnClickListenerForNudge during each bind and read later in the same bind by the
	 * popup and comment long-press listeners.
	 */
	private Long l_user_id;
	private long l_task_id;
	/**
	 * Result of Util.checkForDueDate for the last row that had a due date. It is a field, so a row
	 * without a due date sees the value left by an earlier bind.
	 */
	private String l_duedateresult;

	private boolean l_dueDateValue;
	private AttachmentWithComment l_attachment;
	private String[] name;

	/**
	 * Backing list shared with the caller. Null entries stand for the load-more footer, and
	 * getItemCount counts them as rows.
	 */
	private List<HomeModel> mHomeDataList;
	/**
	 * Stored user email, compared with each task's user email so the row can show "Me" instead of
	 * a name.
	 */
	private String mUserEmaiid;
	private ImageLoadingUtils utils;

	private long mTextLostFocusTimestamp;
	private RecyclerView.Adapter mAdapter;

	/**
	 * Only stores the given adapter in mAdapter. The context, data list, inflater and image
	 * options are set up by the other constructor alone.
	 */
	public PortFolioAdapter(RecyclerView.Adapter adaptee) {
		mAdapter = adaptee;
	}

	/**
	 * View type for entries holding a model, which inflate the full task row.
	 */
	private final int VIEW_ITEM = 1;
	/**
	 * View type for null entries, which inflate the progress footer.
	 */
	private final int VIEW_PROG = 0;

	/**
	 * p_context must be an Activity, because it is cast to one here; any other context throws
	 * ClassCastException. The constructor also resets the shared Util.m_attachments list, builds
	 * both image option sets and reads the stored user email before any bind.
	 */
	public PortFolioAdapter(Context p_context,
			MyPortfolioActivity p_home_activity,
			List<HomeModel> p_homeDate_list, PortFolioAdapter portFolioAdapter,TextView pExpandTextView) {

		mContext = p_context;
		mExpandTextView=pExpandTextView;
		l_home_activity = (MyPortfolioActivity) p_home_activity;
		l_activity = (Activity) mContext;

		mListenerList = new ArrayList<ShowThreeComments>();
		mStateOfRow = new ArrayList<Boolean>();

		mHomeDataList = p_homeDate_list;
		
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		utils = new ImageLoadingUtils(mContext);
		// Replaces the shared attachment list with an empty one each time an adapter is created.
		Util.m_attachments = new ArrayList<>();

		initializeImageLoaderConfiguration();

		mUserEmaiid = SharedPrefrence.getUseremailid(mContext);

	}

	private void initializeImageLoaderConfiguration() {
		options1 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.build();

		options2 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.placeholder_image)
				.showImageOnFail(R.drawable.placeholder_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}
	/**
	 * Completes a task without a gesture. It builds the swipe listener around the status icon that
	 * onBindViewHolder stored on the model, then calls its right-swipe action directly. The model
	 * therefore needs to have been bound at least once.
	 */
	public void doCompleteTask(HomeModel pModel){
		
OnSwipeTouchListener	l_ontouch = new OnSwipeTouchListener(mContext, pModel.getmStatusIcon(), pModel);
		l_ontouch.setContext(mContext);
		l_ontouch.onSwipeRight();		
	}
	@Override
	public int getItemViewType(int position) {
		// For example, a list of [task, task, null] gives types 1, 1, 0, so the last row shows the
		// footer.
		return mHomeDataList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	@Override
	public int getItemCount() {
		return mHomeDataList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder lHolder = null;
		if (viewType == VIEW_ITEM) {

			// The view is inflated with attachToRoot false, because RecyclerView attaches row
			// views itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.newdesign_customhome, parent, false);
			lHolder = new HomeViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.load_more_footer, parent, false);

			lHolder = new ProgressViewHolder(view);
		}

		return lHolder;
	}

	/**
	 * Footer row shown for null entries while more tasks load. Its bar is set indeterminate on
	 * every bind.
	 */
	public static class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.pbMyBar);
		}
	}

	/**
	 * The order of helpers matters. mHolder is set first because the comment long-press helper
	 * reads it. The nudge helper fills l_user_id and l_task_id before the popup and middle-layout
	 * helpers use them. setTextOnInputFields clears the middle layout before
	 * initializationOfMiddleLayoutForCommentsOnHomeScreen refills it.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		if (holder instanceof HomeViewHolder) {
			// bind your view here
			HomeModel lModel = mHomeDataList.get(position);
			HomeViewHolder lHolder = (HomeViewHolder) holder;
			// Lets helpers that read mHolder rather than a parameter work on the row being bound.
			// After the bind it still points at this last-bound row.
			mHolder = lHolder;
			// Stores the status icon on the model so doCompleteTask can later animate the same
			// view.
			lModel.setmStatusIcon(lHolder.lGotitIcon);
			setLeftIndicatorLayout(lHolder, lModel);
			// "NEW" makes the helper build a fresh expand listener rather than reuse the holder's
			// existing one.
			setOnClickListenerForRowClick(position, lHolder, "NEW", lModel);
			setTextOnInputFields(position, lHolder, lModel);
			setOnLongClickListenerForDeleteReminder(lHolder, lModel);
			setOnClickListenerForVisibleUser(lModel);
			setOnClickListenerForTaskDetails(position, lHolder, lModel);
			setOnClickListenerForNudge(lModel);
			setOnClickListenerForUserProfileImage(lHolder, lModel);
			setOnClickListenerForReadingComments(lModel);
			setOnClickListenerForGotit(lHolder, lModel);
			setOnClickListenerForReadingAllComments(lModel, lHolder);
			setOnClickListenerforFollowUnfollowTask(lHolder, lModel);
			setOnClickListenerForPopUp(position, lHolder, lModel);
			setOnClickListenerOnReminder(lHolder, lModel);
			initializationOfMiddleLayoutForCommentsOnHomeScreen(lHolder,lModel);
			setOnLongClickListenerForLocation(lHolder, lModel);
			setOnClickListenerForLocationAddress(lHolder, lModel);

		} else {
			((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
		}
	}

	private void setLeftIndicatorLayout(HomeViewHolder holder,
			HomeModel pModel) {

		// Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException
		// on a malformed or null colour.
		holder.lLeftIndicator.setBackgroundColor(Color.parseColor(pModel
				.getmTaskColor()));
	}

	/**
	 * A long press on the row's location opens the task's coordinates. The icon is hidden
	 * elsewhere when either coordinate is 0.0.
	 */
	private void setOnLongClickListenerForLocation(HomeViewHolder pHolder,
			HomeModel pModel) {
		double l_lat = pModel.getmLatitude();
		double l_lon = pModel.getmLongitude();

		ClickListenerToShowLocation l_location = new ClickListenerToShowLocation(
				mContext, l_lat, l_lon);
		pHolder.lLocation.setOnLongClickListener(l_location);
	}

	/**
	 * The reminder view gets two listeners: this long press, built with the model and the reminder
	 * view, and the plain click set in setOnClickListenerOnReminder.
	 */
	private void setOnLongClickListenerForDeleteReminder(HomeViewHolder pHolder,
			HomeModel pModel) {
		
		DeleteReminderListener l_delete_remimder = new DeleteReminderListener(
				mContext, pModel, pHolder.lReminder);
		pHolder.lReminder.setOnLongClickListener(l_delete_remimder);

	}

	private void setOnClickListenerforFollowUnfollowTask(HomeViewHolder pHolder,
			HomeModel pModel) {
		
		// The listener gets the follow icon so it can redraw it after toggling. The click area is
		// the surrounding follow layout.
		FollowUnFollowTaskListener l_follow = new FollowUnFollowTaskListener(
				mContext, pModel, pHolder.lFollowTask);
		pHolder.lFollowUnfollow.setOnClickListener(l_follow);

	}

	private void setOnClickListenerOnReminder(HomeViewHolder pHolder,
			HomeModel pModel) {
		
		ClickListenerForReminder l_reminder = new ClickListenerForReminder(
				pModel, mContext);
		pHolder.lReminder.setOnClickListener(l_reminder);
	}

	/**
	 * Sets every visible state of the row from the model, so views recycled from another task are
	 * overwritten. It ends by clearing the middle layout, which the comment helper refills later
	 * in the same bind.
	 */
	private void setTextOnInputFields(int position, HomeViewHolder pHolder,
			HomeModel pModel) {

		// A red bell marks a reminder due today, and a grey bell marks any other reminder.
		// INVISIBLE keeps the reminder's space in the row, whereas GONE would shift the
		// neighbouring icons.
		if (pModel.ismHasReminder()) {

			String l_reminder_date = pModel.getmReminderDate();
			if (l_reminder_date.indexOf("+") > l_reminder_date.indexOf("(")) {
				l_reminder_date.substring(
						l_reminder_date.indexOf("(") + 1,
						l_reminder_date.indexOf("+"));
			}

			pHolder.lReminder.setVisibility(View.VISIBLE);
			boolean isReminderToday = pModel.ismIsReminderToday();
			if (isReminderToday) {
				pHolder.lReminderImage
						.setBackgroundResource(R.drawable.rsz_auto_reminders_red);
			} else {
				pHolder.lReminderImage
						.setBackgroundResource(R.drawable.rsz_grey_bell);
			}

		} else {
			pHolder.lReminder.setVisibility(View.INVISIBLE);
		}

		// A location counts only when both coordinates are non-zero. A task at latitude 0.0 is
		// therefore shown without a location icon.
		if (pModel.getmLatitude() != 0.0 && pModel.getmLongitude() != 0.0) {
			pHolder.lLocation.setVisibility(View.VISIBLE);
		} else {
			pHolder.lLocation.setVisibility(View.INVISIBLE);
		}

		if (pModel.ismFollowStatus()) {
			pHolder.lFollowTask.setBackgroundResource(R.drawable.rsz_follow);
		} else {
			pHolder.lFollowTask.setBackgroundResource(R.drawable.rsz_unfollow);
		}

		// A priority of 2 shows the grey icon. Every other value, including 0, shows the
		// high-priority icon.
		if (pModel.getmPriority() == 2) {
			pHolder.lHighPriority
					.setBackgroundResource(R.drawable.grey_priority);

		} else {
			pHolder.lHighPriority.setBackgroundResource(R.drawable.high);
		}
		setStatusOfGotiticon(pModel.getmStatus(), pHolder);
		pHolder.lTaskTitle.setText(Html.fromHtml(pModel.getmTaskTitle()));
		// The count comes from the size of the comment detail list and stays "0" when that list is
		// null. The same text goes to both the count view and the popup text view.
		String l_total_comments = String.valueOf(0);
		if (pModel != null) {
			if (pModel.getmCommentsDetailList() != null) {
				l_total_comments = String.valueOf(pModel.getmCommentsDetailList()
						.size());

			}
		}
		pHolder.mCommentCount.setText(l_total_comments);
		pHolder.mCommentCount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.comment_icon, 0);
		pHolder.mCommentCount.setCompoundDrawablePadding(20);
		pHolder.mCommentPopup_text.setText(l_total_comments);
		pHolder.mCommentPopup_text.setCompoundDrawablesWithIntrinsicBounds(0,
				0, R.drawable.comment_icon, 0);
		pHolder.mCommentPopup_text.setCompoundDrawablePadding(20);
		// For example, 5 comments give "Show all 5 comments " and show the view-all layout, while
		// 3 or fewer hide it. Later in this method, the expanded-state check can override this
		// visibility using getmTotalComments.
		if (Integer.parseInt(l_total_comments) > 3) {
			pHolder.lViewallpreviouscommenttext.setText("Show all "
					+ l_total_comments + " comments ");
			pHolder.lViewallpreviouscommentlayout.setVisibility(View.VISIBLE);
		} else {
			pHolder.lViewallpreviouscommentlayout.setVisibility(View.GONE);
		}

		// mDataToBeShow becomes "Me" for the signed-in user's own tasks and the task user's name
		// otherwise; the project line below uses it.
		if (mUserEmaiid.equals(pModel.getmUserEmail())) {
			mDataToBeShow = "Me";
		} else {
			mDataToBeShow = pModel.getmUserName();
		}

		// Todays Date
		Date mDate = new Date();
		// This text uses the default Date.toString format. The project-name check below tests
		// whether the model's date string appears inside it.
		String l_date = mDate.toString();

		String l_ellipsis_projectName = pModel.getmProjectName();
		pModel.getmDateTime();

		String l_formatDueDate = pModel.getmDateTimeDifferentFormat();
		String lDueDateWithTime = pModel.getmDueDateWithTime();

		// Showing Duedate
		if (lDueDateWithTime != null && !lDueDateWithTime.equals("")) {
			
			// The due text keeps the model's preformatted date and time. The colour is decided
			// separately from the other date format.
			pHolder.lDueDate.setText("Due: " + lDueDateWithTime);
			
			// An empty result from Util.checkForDueDate shows the date in blue, and any other
			// result shows it in red. The result is kept in l_duedateresult for the project-name
			// check below.
			l_duedateresult = Util.checkForDueDate(l_formatDueDate, "MM/dd/yyyy");
			if (l_duedateresult.equalsIgnoreCase("")) {
				pHolder.lDueDate.setTextColor(mContext.getResources().getColor(R.color.cruun_blue));
			} else {
				pHolder.lDueDate.setTextColor(mContext.getResources().getColor(R.color.due_date_red));
			}
		} else {
			pHolder.lDueDate.setTextColor(mContext.getResources().getColor(R.color.cruun_projectname_grey));
			// Without a due date, the row shows the "no due date" string in grey and leaves
			// l_duedateresult unchanged.
			pHolder.lDueDate.setText(mContext.getString(R.string.no_due_date));
		}

        // For example, project "Design" on the user's own task gives "Design | Me". Every branch
        // below sets this same text.
        String projectName=l_ellipsis_projectName+" | "+mDataToBeShow;
        
        if (pModel.getmDateTime() != null
				&& !pModel.getmDateTime().equals("")) {

			if (l_date.contains(pModel.getmDateTime()) || "true".equalsIgnoreCase(l_duedateresult)) {
				if (pModel.getmStatus().intValue() != 2) {
					pHolder.lProjectName.setText(projectName);
				}

				else {

					pHolder.lProjectName.setText(projectName);
				}
			} else {
				pHolder.lProjectName.setText(projectName);
			}
		} else {
			pHolder.lProjectName.setText(projectName);
		}

		String l_user_image = pModel.getmAssigneeImage();
		// Relative image paths are prefixed with the server base address before loading with the
		// profile options.
		if (l_user_image != null) {
			l_user_image =  "http://app.grapple.co/" + l_user_image;
			Util.loadImageBitmapVisibleImage(mContext, l_user_image,
					pHolder.lUserImage, options1);
		} else {
			// Cancelling the pending load stops an image requested for an earlier task from
			// landing on this recycled view after the default picture is set.
			ImageLoader.getInstance().cancelDisplayTask(pHolder.lUserImage);
			pHolder.lUserImage.setImageResource(R.drawable.default_profile_image);
		}
		mExpandFlag = SharedPrefrence
				.getFlagForExpandTaskInPortfolio(mContext);
		// Expanded rows show the middle comment layout. With more than three comments they hide
		// the plain count and keep the popup count; with one to three they show the count; with
		// none they hide both the popup and view-all areas.
		mCurrentExpandFlag = pModel.ismCurrentExpandFlag();

		if (mCurrentExpandFlag) {

			pHolder.lMiddleLayout.setVisibility(View.VISIBLE);
			pHolder.lCommentPopup_rl.setVisibility(View.VISIBLE);
			if (pModel.getmTotalComments() > 0) {

				pHolder.lViewallpreviouscommentlayout.setVisibility(View.VISIBLE);
				if(pModel.getmTotalComments() > 3){

					pHolder.mCommentCount.setVisibility(View.GONE);
					pHolder.lCommentPopup_rl.setVisibility(View.VISIBLE);
				}else{
					pHolder.mCommentCount.setVisibility(View.VISIBLE);

				}

			} else {
				pHolder.lViewallpreviouscommentlayout.setVisibility(View.GONE);
				pHolder.mCommentCount.setVisibility(View.VISIBLE);
				pHolder.lCommentPopup_rl.setVisibility(View.GONE);
			}
		} else {

			pHolder.lMiddleLayout.setVisibility(View.GONE);
			pHolder.lViewallpreviouscommentlayout.setVisibility(View.GONE);
			pHolder.mCommentCount.setVisibility(View.VISIBLE);
			pHolder.lCommentPopup_rl.setVisibility(View.GONE);

		}

		// Removes comment views from the previous bind so the middle-layout helper starts from an
		// empty container. pHolder.data then links the holder to this model.
		pHolder.lMiddleLayout.removeAllViews();
		pHolder.data = pModel;
	}

	

	/**
	 * Picks the animation by scroll direction: the scale animation for a position past the last
	 * animated one, otherwise the drop-from-top animation. It then records the position.
	 */
	private void loadAnimation(int p_position, View p_converview) {
		Animation l_anm = AnimationUtils.loadAnimation(mContext,
				(p_position > m_lastposition) ? R.anim.scale : R.anim.down_from_top);
		p_converview.startAnimation(l_anm);
		m_lastposition = p_position;
	}

	private void setOnClickListenerForReadingAllComments(HomeModel pModel,
			HomeViewHolder pHolder) {
		// Tapping the view-all area opens the full comment list for the model through this
		// listener.
		ClickListenerForReadResponseFromPortfolio l_clicklistener = new ClickListenerForReadResponseFromPortfolio();
		l_clicklistener.setModel(pModel);
		l_clicklistener.setContext(mContext);
		pHolder.lViewallpreviouscommentlayout
				.setOnClickListener(l_clicklistener);
	}

	
	
	private void setOnClickListenerForPopUp(int p_position, HomeViewHolder pHolder,
			HomeModel pModel) {
		// Receives the row's bottom bar, middle layout, comment views and the total comment count
		// at bind time. It also gets l_user_id, which setOnClickListenerForNudge set earlier in
		// this bind.
		PopUpListenerFromMyportfolio l_popup = new PopUpListenerFromMyportfolio(
				mContext, pModel, pHolder.lBottomLayout, l_home_activity,
				utils, options1, p_position,
				pHolder.lMiddleLayout, l_user_id, pHolder.lPostcommenttext,
				pHolder.lViewallpreviouscommenttext, pHolder.mCommentCount,
				pModel.getmTotalComments());
		// The same popup listener handles both the count text and the popup text.
		pHolder.mCommentCount.setOnClickListener(l_popup);
		pHolder.mCommentPopup_text.setOnClickListener(l_popup);
	}

	/**
	 * Builds the comment area for the task. Each comment view is inflated, the holder's comment
	 * fields are pointed at it, and it is filled, given listeners and added to a new vertical
	 * layout. That layout is attached to the middle layout only when the detail list is not null.
	 */
	private void initializationOfMiddleLayoutForCommentsOnHomeScreen(
			HomeViewHolder pHolder,HomeModel pModel) {

		int l_total_comments = pModel.getmTotalComments();
		List<HomeCommentsModel> l_comment_detail = pModel
				.getmCommentsDetailList();
		LinearLayout l_middle_layout = new LinearLayout(mContext);
		l_middle_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		l_middle_layout.setLayoutParams(params);
		// Index of the first comment shown. For example, 5 comments give startUp 5 - 3 = 2, so
		// indexes 2, 3 and 4 are shown when the total is also 5.
		int startUp = 0;
		if (l_comment_detail != null) {

			// Any exception from a comment entry ends the loop and is printed. The views added
			// before it stay in l_middle_layout, which is still attached below.
			try {
					// only the last three comments are shown
					if (l_comment_detail.size() > 3) {
						startUp = l_comment_detail.size() - 3;
					}
					// The loop ends at the model's total comment count, not at the size of the
					// detail list.
					for (int i = startUp; i < l_total_comments; i++) {

						LayoutInflater l_inf = LayoutInflater.from(mContext);
						// Inflating with a null parent means the root's XML layout parameters are
						// not applied, and the view is attached only by addView below.
						View l_view = l_inf.inflate(
								R.layout.custom_layout_home,	null);
						// This must run before the fill and long-press helpers, because they write
						// into whichever comment views the holder fields point at now.
						findViewByIdForMiddleLayout(l_view,pHolder);
						setTextOnInputFieldsOnMiddleLayout(i, l_comment_detail,pHolder,pModel);
						setOnLongClickListenerOnComment(l_comment_detail, i,
								l_middle_layout, l_view, this,pModel);

						double l_lat = l_comment_detail.get(i).getmLatitude();
						double l_lon = l_comment_detail.get(i).getmLongitude();
						String l_address = l_comment_detail.get(i).getmLocationAddress();

						// Each comment gets its own location icon, which is shown only when both
						// of its coordinates are non-zero. The icon gets a long press for the map
						// and a click for the address.
						if (l_lat != 0.0 && l_lon != 0.0) {
							pHolder.lLocationComment
									.setVisibility(View.VISIBLE);
							setOnLongClickListenerForLocation(l_lat, l_lon,pHolder);
							setOnClickListenerForLocationAddress(l_address,pHolder);

						} else {
							pHolder.lLocationComment.setVisibility(View.INVISIBLE);
						}

						l_middle_layout.addView(l_view);
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			pHolder.lMiddleLayout.addView(l_middle_layout);
		}
	}

	/**
	 * Fills the comment view that findViewByIdForMiddleLayout last pointed the holder at. The
	 * index p_counter selects the comment and also becomes the comment text view's id.
	 */
	private void setTextOnInputFieldsOnMiddleLayout(int p_counter,
			List<HomeCommentsModel> p_comment_detail,HomeViewHolder pHolder,HomeModel pModel) {
		pHolder.lCommentComment.setId(p_counter);
		if (p_comment_detail.get(p_counter).ismIsDeleted()) {
			String l_string = p_comment_detail.get(p_counter).getmComment();

			pHolder.lCommentComment.setText(Html.fromHtml(l_string));
		} else {
			pHolder.lCommentComment.setText(Html.fromHtml(p_comment_detail
					.get(p_counter).getmComment()));
		}

		// INVISIBLE keeps the share icon's space so comment rows stay aligned whether or not a
		// comment was shared.
		if (p_comment_detail.get(p_counter).isShared()) {
			pHolder.lShareComment.setVisibility(View.VISIBLE);

		} else {

			pHolder.lShareComment.setVisibility(View.INVISIBLE);
		}
		setOnClickListenerForShareComment(pHolder);
		pHolder.lCommentDate.setText(Html.fromHtml(p_comment_detail.get(
				p_counter).getmCommentDate()));
		String lCommentUserName = p_comment_detail.get(p_counter)
				.getmCommentUserName();
		// Names longer than 15 characters are cut to 15 and end with "...". For example, a
		// 20-character name becomes 18 characters.
		int lCommentUserNameLength=lCommentUserName.length();
		if(lCommentUserNameLength>15){
			lCommentUserName=lCommentUserName.substring(0, 15);
			lCommentUserName=lCommentUserName.concat("...");
		}

		pHolder.lCommentName .setText(Html.fromHtml(lCommentUserName));
		// The mail icon appears only for comments that carry a non-empty email.
		if (p_comment_detail.get(p_counter).getmCommentEmail() == null
				|| p_comment_detail.get(p_counter).getmCommentEmail()
						.equals("")) {
			pHolder.lCommentEmail.setVisibility(View.GONE);
		} else {
			pHolder.lCommentEmail.setVisibility(View.VISIBLE);
		}
		String l_image = p_comment_detail.get(p_counter).getmCommentImage();
		// Only non-empty paths are loaded. Otherwise the profile view keeps whatever image the
		// inflated layout gave it.
		if (l_image != null && !l_image.equals("")){
			
				
				l_image =  "http://app.grapple.co/" + l_image;

			
				Util.loadImageBitmapVisibleImage(mContext, l_image,
						pHolder.lCommentImage, options1);
			
		}
		
		List<FileAttachementModel> l_image_path_list = p_comment_detail
				.get(p_counter).getmAttachmentList();
		if (l_image_path_list != null) {
			// Sorts the model's own list in place with FileAttachementModel.l_sortOrder, so the
			// next bind sees it already ordered.
			Collections.sort(l_image_path_list,
					FileAttachementModel.l_sortOrder);
		}

		// Both containers are emptied before refilling so attachments are not duplicated. They
		// start from a freshly inflated view in this flow.
		pHolder.lAttachment_layout .removeAllViews();
		pHolder.mNonImageFiles.removeAllViews();

		// A null list hides both attachment areas and the horizontal scroll view. A non-null list,
		// even an empty one, shows them.
		if (l_image_path_list == null) {
			pHolder.lAttachment_layout.setVisibility(View.GONE);
			pHolder.mNonImageFiles.setVisibility(View.GONE);
			pHolder.lImageAttachmentsHorizontalScrollView.setVisibility(View.GONE);
		} else {
			pHolder.lAttachment_layout.setVisibility(View.VISIBLE);
			pHolder.mNonImageFiles.setVisibility(View.VISIBLE);
			pHolder.lImageAttachmentsHorizontalScrollView.setVisibility(View.VISIBLE);

		}
		if (l_image_path_list != null) {
			// Each attachment becomes an image tile when its extension is in
			// Util.formatOfAttachedFile, or a clickable file-name row otherwise. The values read
			// here are declared final so the click listeners can capture them.
			for (FileAttachementModel l_attachment_properties : l_image_path_list) {
				final String l_originalName = l_attachment_properties
						.getmFileOriginalName();
				String l_image_path = l_attachment_properties.getmFilePath();
				final String l_downloaded_path = l_attachment_properties
						.getmFileFullSize();
				String l_extension = l_attachment_properties
						.getmFileExtension();
				final int l_vendortype = l_attachment_properties
						.getmExternalVendorType();

				if (l_image_path == null || l_image_path.equals("")) {
					// attachments without a path are skipped
				} else if (Util.formatOfAttachedFile.contains(l_extension)) {
					l_image_path =  "http://app.grapple.co/" + l_image_path;

					// Each image gets a 120 by 120 tile with 5-pixel side margins, holding a small
					// spinner and the image view. The spinner is handed to the loader together
					// with the image.
					pHolder.mLinearLayoutForImageFiles  = new LinearLayout(
							mContext);
					LinearLayout.LayoutParams l_image_paramas = new LinearLayout.LayoutParams(
							120, 120);
					l_image_paramas.setMargins(5, 0, 5, 0);
					pHolder.mLinearLayoutForImageFiles.setLayoutParams(l_image_paramas);
					pHolder.mLinearLayoutForImageFiles  .setGravity(Gravity.CENTER);
					pHolder.mLinearLayoutForImageFiles.setBackgroundResource(R.drawable.image_bg);

					pHolder.imageview = new ImageView(mContext);
					// l_images are being displayed here
					pHolder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);

					// The tag carries the full image address, and the click handler below reads it
					// back to open the viewer.
					pHolder.imageview.setTag(l_image_path);

					pHolder.imageview .setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Log.i("PATH", "" + v.getTag());
							if (v.getTag() != null) {
								// The viewer receives the tagged thumbnail address, the full-size
								// file path, the original file name and the external vendor type.
								Intent i1 = new Intent(mContext,
										ShowFullImageView.class);
								i1.putExtra("fullPath", "" + v.getTag());
								i1.putExtra("FileUrl", l_downloaded_path);
								i1.putExtra("originalName", l_originalName);
								i1.putExtra("external_vendor", l_vendortype);
								mContext.startActivity(i1);

							}
						}
					});

					pHolder.mSpinner = new ProgressBar(mContext, null,
							android.R.attr.progressBarStyleSmall);

					LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);

					l_params.gravity = Gravity.CENTER;

					pHolder.mSpinner.setLayoutParams(l_params);
					Util.loadImageBitmapFromString(mContext, l_image_path,
							pHolder.imageview, pHolder.mSpinner, options2);
					pHolder.mLinearLayoutForImageFiles.addView(pHolder.mSpinner);
					pHolder.mLinearLayoutForImageFiles.addView(pHolder.imageview);
					pHolder.lAttachment_layout.addView(pHolder.mLinearLayoutForImageFiles);

				} else {
					int icon;
					icon = R.drawable.attach_file;

					// Non-image files are downloaded from the server base plus the full-size path,
					// not from the thumbnail path.
					final String l_filePath =  "http://app.grapple.co/" + l_downloaded_path;

					pHolder.mNonImageFileName  = new TextView(mContext);

					// For vendor type 1, the click opens the stored path directly as a link. For
					// any other type, it cancels notification 1 and downloads the file under its
					// original name through DownloadingFileFromServer.
					pHolder.mNonImageFileName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// handle view report by vendortype: type 1 opens the link directly
							if (l_vendortype == 1) {
								// Only http and https links are sent to ACTION_VIEW with the
								// browsable category. Links with any other scheme do nothing on
								// tap.
								Uri uri = Uri.parse(l_downloaded_path);
								String l_scheme = uri.getScheme();
								if ("http".equalsIgnoreCase(l_scheme)
										|| "https".equalsIgnoreCase(l_scheme)) {
									Intent intent = new Intent(Intent.ACTION_VIEW,
											uri);
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									mContext.startActivity(intent);
								}

							} else {
								// on downloading click remove downloaded
								// notification

								mNotificationManager.cancel(1);
								// start download asynch task with the
								// original file name

								new DownloadingFileFromServer(l_originalName,
										mContext).execute(l_filePath);

							}
						}
					});
					
					// Each file name fills the container width on its own line, with the
					// attach-file icon on its left.
					pHolder.mNonImageFileName  .setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
					
					pHolder.mNonImageFileName  .setText(Html.fromHtml(l_originalName));

					pHolder.mNonImageFileName  .setTextColor(mContext.getResources().getColor(
								R.color.taskdetails_grey));
					pHolder.mNonImageFileName  .setTextSize(12);
					pHolder.mNonImageFileName  .setPadding(0, 10, 0, 10);
					pHolder.mNonImageFileName  .setCompoundDrawablePadding(5);
					pHolder.mNonImageFileName  .setCompoundDrawablesWithIntrinsicBounds(
								icon, 0, 0, 0);
					pHolder.mNonImageFileName  .setGravity(Gravity.LEFT);
					pHolder.mNonImageFiles.addView(pHolder.mNonImageFileName);
				}

			}

		}
		pHolder.data = pModel;

	}

	/**
	 * Tapping the share icon of a shared comment only shows a toast with the cced_comment string.
	 */
	private void setOnClickListenerForShareComment(HomeViewHolder pHolder) {
		pHolder.lShareComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Util.toastMessage(mContext,
						mContext.getString(R.string.cced_comment));
			}
		});
	}

	/**
	 * Overload for a single comment. It attaches the map long press to the comment's location icon
	 * instead of the task's.
	 */
	private void setOnLongClickListenerForLocation(double p_lat, double p_lon,HomeViewHolder pHolder) {
		ClickListenerToShowLocation l_location = new ClickListenerToShowLocation(
				mContext, p_lat, p_lon);
		pHolder.lLocationComment.setOnLongClickListener(l_location);
	}

	/**
	 * A null task address is replaced by an empty string before it reaches the listener.
	 */
	private void setOnClickListenerForLocationAddress(HomeViewHolder pHolder,HomeModel pModel) {
		String l_address = pModel.getmLocationAddress();
		if (l_address == null) {
			l_address = "";
		}
		ClickListenerToShowLocationAddress l_location = new ClickListenerToShowLocationAddress(
				mContext, l_address);
		pHolder.lLocation.setOnClickListener(l_location);
	}

	/**
	 * Comment-level version: the address listener goes on the comment's location icon, with the
	 * same null-to-empty rule.
	 */
	private void setOnClickListenerForLocationAddress(String p_address,HomeViewHolder pHolder) {

		if (p_address == null) {
			p_address = "";
		}
		ClickListenerToShowLocationAddress l_location = new ClickListenerToShowLocationAddress(
				mContext, p_address);
		pHolder.lLocationComment.setOnClickListener(l_location);

	}
	/**
	 * One continue-reading listener serves both the comment text and its more-option view. It is
	 * given both views so it can switch between them.
	 */
	private void setOnClickListenerForReadMoreDoneReading(
			HomeViewHolder pHolder) {

		ContinueReadingClickListener l_continue = new ContinueReadingClickListener(
				mContext);
		pHolder.lCommentComment.setOnClickListener(l_continue);
		pHolder.lMoreOption.setOnClickListener(l_continue);
		l_continue.setmTextView(pHolder.lMoreOption);
		l_continue.setmCommentText(pHolder.lCommentComment);
	}

	/**
	 * Builds the long-press menu listener for one comment. It reads the holder through mHolder,
	 * which during a bind is the same object as the row being filled, so it reaches the current
	 * comment view's text.
	 */
	private void setOnLongClickListenerOnComment(
			List<HomeCommentsModel> p_comment_detail, int p_count,
			LinearLayout p_middle_layout, View p_view,
			PortFolioAdapter p_adapter,HomeModel pModel) {
		CommentClickListenerfromHome l_long_click = new CommentClickListenerfromHome();

		// l_task_id and l_user_id come from setOnClickListenerForNudge earlier in this bind.
		// l_user_id is unboxed here, so a null stored user id throws inside the caller's try
		// block.
		l_long_click.setFieldsForLongPress(mContext, l_task_id, l_user_id.longValue(),
				p_comment_detail.get(p_count).getmCommentId(),
				p_comment_detail.get(p_count).getmCommentUserid(),
				p_comment_detail.get(p_count).ismIsDeleted(), mHolder.lCommentComment,
				p_middle_layout, p_view, p_comment_detail, p_count,
				mHolder.mCommentCount, pModel.getmTotalComments(),
				mHolder.lViewallpreviouscommenttext,
				mHolder.lViewallpreviouscommentlayout, pModel, p_adapter);

		// The long press works on both the comment text and its outer layout.
		mHolder.lCommentComment.setOnLongClickListener(l_long_click);
		mHolder.lOuterCommentLayout.setOnLongClickListener(l_long_click);
	}

	/**
	 * Points the holder's comment fields at the views of one inflated comment. After the comment
	 * loop, these fields refer to the views of the last comment added.
	 */
	private void findViewByIdForMiddleLayout(View p_view,HomeViewHolder pHolder) {
		pHolder.lLocationComment = (LinearLayout) p_view
				.findViewById(R.id.location_linearlayout);
		pHolder.lShareComment = (ImageView) p_view
				.findViewById(R.id.share_imageview);
		pHolder.lOuterCommentLayout = (LinearLayout) p_view
				.findViewById(R.id.comment_outerlayout_linearlayout);
		pHolder.lViewAfterComment = (View) p_view
				.findViewById(R.id.view_after_comment);
		pHolder.lCommentImage = (CircularImageView) p_view
				.findViewById(R.id.comment_profile_pic);
		pHolder.lCommentName = (TextView) p_view
				.findViewById(R.id.comment_person_name);
		pHolder.lCommentDate = (TextView) p_view
				.findViewById(R.id.comment_date);
		pHolder.lMoreOption = (TextView) p_view
				.findViewById(R.id.moreoption_textview);
		pHolder.lCommentComment = (ExpandableTextView) p_view
				.findViewById(R.id.userComments_textView);
		pHolder.lAttachment_layout = (LinearLayout) p_view
				.findViewById(R.id.attachmentLayout);
		pHolder.lImageAttachmentsHorizontalScrollView = (HorizontalScrollView) p_view
				.findViewById(R.id.horizontal_scroll_view);
		pHolder.mNonImageFiles = (LinearLayout) p_view
				.findViewById(R.id.non_image_files);
		pHolder.lCommentEmail = (ImageView) p_view
				.findViewById(R.id.mailIcon_imageview);

	}

	/**
	 * The task's permission value and the "home" tag are passed so the listener can decide and
	 * label the status change. It is attached to the got-it layout around the status icon.
	 */
	private void setOnClickListenerForGotit(HomeViewHolder pHolder,HomeModel pModel) {

		int lpermission = pModel.getMuserpaesrmission();
		GotItClickListener l_got_it = new GotItClickListener();
		l_got_it.setProperties(pModel, mContext, pHolder.lGotitIcon, lpermission,
				pHolder.lTaskTitle, "home");
		pHolder.lMailIcon.setOnClickListener(l_got_it);
	}

	private void setOnClickListenerForReadingComments(HomeModel pModel) {
		ClickListenerForReadResponseFromPortfolio l_listener = new ClickListenerForReadResponseFromPortfolio();
		l_listener.setModel(pModel);
		l_listener.setContext(mContext);

	}

	private void setOnClickListenerForUserProfileImage(HomeViewHolder pHolder,HomeModel pModel) {
		UserImageClickListener lUserImage = new UserImageClickListener(
				mContext, options1);
		lUserImage.setmUserName(pModel.getmAssigneeName());
		lUserImage.setmUserEmail(pModel.getmAssigneeEmail());
		lUserImage.setmUserImage(pModel.getmAssigneeImage());
		pHolder.lUserImage.setOnClickListener(lUserImage);
	}

	/**
	 * Reads the user id and device id from preferences. It stores the user id and the task id in
	 * l_user_id and l_task_id, which the popup and comment long-press helpers read later in the
	 * same bind.
	 */
	private void setOnClickListenerForNudge(HomeModel pModel) {
		TaskNudge l_nudge = new TaskNudge();
		l_user_id = SharedPrefrence.getUserID(mContext);
		String l_session_id = SharedPrefrence.getDeviceId(mContext);
		l_task_id = (int) pModel.getmTaskId();
		l_nudge.setmSessionId(l_session_id);
		l_nudge.setmTaskId(l_task_id);
		l_nudge.setmUserId(l_user_id);
		l_nudge.setmContext(mContext);
	}

	/**
	 * The option menu carries its position as a string tag, for example "4".
	 * Util.isTaskDetailsComment is reset to false on every bind.
	 */
	private void setOnClickListenerForTaskDetails(int p_position, HomeViewHolder pHolder,HomeModel pModel) {
		TaskDetailsListener l_task_details = new TaskDetailsListener(mContext);
		Util.isTaskDetailsComment = false;
		l_task_details.setmModel(pModel);
		pHolder.mOptionMenu.setTag((p_position) + "");

		pHolder.mOptionMenu.setOnClickListener(l_task_details);
	}

	private void setOnClickListenerForVisibleUser(HomeModel pModel) {
		VisibleUserForTask l_visible = new VisibleUserForTask(mContext, null);
		l_visible.setpModel(pModel);
	}

	

	/**
	 * Opens the row menu for a position straight away instead of waiting for a long press. It uses
	 * the visible holder for that position when the list has one, and otherwise falls back to
	 * mHolder, the last row bound.
	 */
	public void setOnLongClickListenerForRowClick(int position, 
			HomeModel pModel,Dialog pDialog,RecyclerView pList) {

		LongClickListenerForRow l_long_row_click = new LongClickListenerForRow();
		
		RecyclerView.ViewHolder lRowHolder = pList != null ? pList.findViewHolderForPosition(position) : null;
		// A missing or footer holder at that position falls back to the last bound task row, so
		// the menu still gets non-null views.
		HomeViewHolder lHolder = lRowHolder instanceof HomeViewHolder ? (HomeViewHolder) lRowHolder : mHolder;
		l_long_row_click.setFields(mContext, pModel, lHolder.lFollowTask, position,
				"MyPortfolioActivity", lHolder.mCommentCount,
				lHolder.lViewallpreviouscommenttext, pModel.getmTotalComments(),
				 pDialog, pList);
		l_long_row_click.openMenuOptionsForRow();

	}

	
	/**
	 * Attaches the row's expand listener to the upper layout and gives it the model's expanded
	 * flag, the row views and the total comment count. "OLD" reuses the holder's existing
	 * listener, and any other status builds a new one.
	 */
	private void setOnClickListenerForRowClick(int p_position,
			HomeViewHolder holder2, String status,HomeModel lModel) {

		if ("OLD".equalsIgnoreCase(status)) {
			HomeViewHolder l_holder = holder2;

			holder2.l_show = l_holder.l_show;
			holder2.lUpperLayout.setOnClickListener(l_holder.l_show);
			holder2.l_show.setmModel(lModel);
			holder2.l_show.setmFlag(lModel.ismCurrentExpandFlag());

			mListenerList.add(holder2.l_show);
			holder2.l_show.setlView(l_holder.lViewallpreviouscommentlayout);
			holder2.l_show.setmContext(mContext);
			holder2.l_show.setmEncryptionLayout(l_holder.mEncryptionLayout);
			holder2.l_show.setlRowLayot(l_holder.lparentlayout);
			holder2.l_show.setlMiddleLayout(l_holder.lMiddleLayout);
			holder2.l_show.setlCommentCountTextView(l_holder.mCommentCount);
			holder2.l_show.setlCommentPopup_rl(l_holder.mCommentPopup_rl);
			holder2.l_show.setlTotalComments(lModel.getmTotalComments());
			holder2.l_show.setlOptionsMenu(l_holder.mOptionMenu);
		} else {
			// Removes the holder's previous listener from the shared list before adding the new
			// one, so each bound holder has one entry on this path.
			mListenerList.remove(holder2.l_show);
			holder2.l_show = new ShowThreeComments();
			holder2.lUpperLayout.setOnClickListener(holder2.l_show);
			holder2.l_show.setmModel(lModel);
			holder2.l_show.setmFlag(lModel.ismCurrentExpandFlag());
			mListenerList.add(holder2.l_show);
			holder2.l_show.setlView(holder2.lViewallpreviouscommentlayout);
			holder2.l_show.setmContext(mContext);
			holder2.l_show.setmEncryptionLayout(holder2.mEncryptionLayout);
			holder2.l_show.setlRowLayot(holder2.lparentlayout);
			holder2.l_show.setlMiddleLayout(holder2.lMiddleLayout);
			holder2.l_show.setlCommentCountTextView(holder2.mCommentCount);
			holder2.l_show.setlCommentPopup_rl(holder2.mCommentPopup_rl);
			holder2.l_show.setlTotalComments(lModel.getmTotalComments());
			holder2.l_show.setlOptionsMenu(holder2.mOptionMenu);
		}
	}

	/**
	 * Maps status codes to icons: 1 new, 2 completed, 3 declined, 4 accepted, and 6, 7 and 8 for a
	 * quarter, half and three quarters done. Any other code leaves the background unchanged, and a
	 * null status throws when unboxed for the switch.
	 */
	private void setStatusOfGotiticon(Integer p_status, HomeViewHolder pHolder) {

		switch (p_status) {

		// gotit icon
		case 1:
			pHolder.lGotitIcon.setBackgroundResource(R.drawable.tasknew);

			break;
		case 2:
			pHolder.lGotitIcon.setBackgroundResource(R.drawable.completed_new);

			break;
		case 3:
			pHolder.lGotitIcon.setBackgroundResource(R.drawable.declined_new);

			break;
		case 4:
			pHolder.lGotitIcon.setBackgroundResource(R.drawable.accepted_new);

			break;
		case 6:
			pHolder.lGotitIcon
					.setBackgroundResource(R.drawable.twentyfivecomplete_new);

			break;
		case 7:
			pHolder.lGotitIcon
					.setBackgroundResource(R.drawable.fiftycomplete_new);

			break;

		case 8:
			pHolder.lGotitIcon
					.setBackgroundResource(R.drawable.seventyfivecomplete_new);

			break;

		default:
			break;
		}

	}

	/**
	 * Passes results straight to the activity's current listener, so that listener must be set
	 * before a result arrives.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		l_home_activity.getCurrentListener().onActivityResult(requestCode,
				resultCode, data);

	}

	
	
	/**
	 * Returns the static list shared by all instances, which holds the listeners of the most
	 * recently created adapter.
	 */
	public static List<ShowThreeComments> getListenerList() {
		return mListenerList;
	}
	/**
	 * Views of one task row, looked up once in the constructor. The comment fields from
	 * lLocationComment on are not set there: findViewByIdForMiddleLayout points them at each
	 * inflated comment view during a bind.
	 */
	public static class HomeViewHolder  extends SwipeToAction.ViewHolder<HomeModel> {

		private LinearLayout lLeftIndicator;
		private LinearLayout lUpperLayout;
		private View lHomeView;

		private LinearLayout lMailIcon;
		private TextView lTaskDetails;
		public ImageView lFollowTask;
		private ImageView lUserImage;

		public TextView lPostcommenttext;
		private TextView lAssigneeName;
		private TextView mNonImageFileName;

		private TextView lReadResponde;
		private TextView lViewallpreviouscommenttext;
		private TextView lTaskTitle;
		public TextView mCommentCount;
		public TextView mCommentPopup_text;

		private LinearLayout lMiddleLayout;
		private RelativeLayout lBottomLayout;

		private RelativeLayout lCommentPopup_rl;

		public LinearLayout lLocation;

		public LinearLayout lFollowUnfollow;
		public LinearLayout lReminder;

		public ImageView lReminderImage;
		public TextView lDueDate;
		public ImageView lHighPriority;

		private ImageView mPeople;
		private RelativeLayout lViewallpreviouscommentlayout;
		private RelativeLayout lRowLayout;
		public RelativeLayout lparentlayout;
		public RelativeLayout mCommentPopup_rl;
		public RelativeLayout lBottomRelativeLayout;
		public RelativeLayout bottomLayout;
		public EditText writeComment;

		public RelativeLayout lcompletecomment;
		private ImageView lGotitIcon;
		private TextView mEncryptionTextView;
		private LinearLayout mEncryptionLayout;
		private LinearLayout mOptionMenu;
		public TextView attachFile;
		public ImageView speakComments;
		private TextView lProjectName;
		private TextView lMore;
		private TextView lTotalComments;

		/**
		 * Expand listener for this row, created or reused by setOnClickListenerForRowClick and
		 * kept so a rebind can remove it from the shared list.
		 */
		private ShowThreeComments l_show;
		
		public RelativeLayout mRightSwipeBackground;
		public TextView mRightSwipeText;

		public LinearLayout lLocationComment;
		public ImageView lShareComment;
		public LinearLayout lOuterCommentLayout;
		private View lViewAfterComment;
		private CircularImageView lCommentImage;
		private TextView lCommentName;
		private TextView lCommentDate;
		public TextView lMoreOption;
		private ExpandableTextView lCommentComment;
		public LinearLayout lAttachment_layout;
		public HorizontalScrollView lImageAttachmentsHorizontalScrollView;
		public LinearLayout mLinearLayoutForImageFiles;
		private ProgressBar mSpinner;
		private ImageView imageview;
		public LinearLayout mNonImageFiles;
		public ImageView lCommentEmail;
		public HomeViewHolder(View p_converview) {
			super(p_converview);
			
			// The right-swipe background and text come from the swipe row layout used by
			// SwipeToAction.
			mRightSwipeBackground= (RelativeLayout) p_converview.findViewById(R.id.background_right_swipe);
			mRightSwipeText=(TextView)p_converview.findViewById(R.id.rightswipe_tv);
			lDueDate = (TextView) p_converview.findViewById(R.id.duedate_tv);
			lLocation = (LinearLayout) p_converview
					.findViewById(R.id.location_linearlayout);
			lFollowUnfollow = (LinearLayout) p_converview
					.findViewById(R.id.follow_linearlayout);
			lReminder = (LinearLayout) p_converview
					.findViewById(R.id.reminder_linearlayout);
			lReminderImage = (ImageView) p_converview
					.findViewById(R.id.reminder_imageview);
			lHighPriority = (ImageView) p_converview
					.findViewById(R.id.highpriority_imageview);
			
			lViewallpreviouscommentlayout = (RelativeLayout) p_converview
					.findViewById(R.id.viewallpreviouscomment_linearlayout);
			lViewallpreviouscommenttext = (TextView) p_converview
					.findViewById(R.id.viewallpreviouscomment_textview);
			lFollowTask = (ImageView) p_converview
					.findViewById(R.id.follow_unfollow);
			lTaskTitle = (TextView) p_converview
					.findViewById(R.id.taskTitle_textview);
			lLeftIndicator = (LinearLayout) p_converview
					.findViewById(R.id.left_indicator_ll);
			
			lPostcommenttext = (TextView) p_converview
					.findViewById(R.id.attachmentshomescreen_textview);
			lProjectName = (TextView) p_converview
					.findViewById(R.id.projectName_textview);
			
			lUserImage = (ImageView) p_converview
					.findViewById(R.id.userImage_imageview);
			lMailIcon = (LinearLayout) p_converview
					.findViewById(R.id.gotit_linearlayout);
			lGotitIcon = (ImageView) p_converview
					.findViewById(R.id.gotit_imageview);
			
			lRowLayout = (RelativeLayout) p_converview
					.findViewById(R.id.upper_task_layout);
			
		lparentlayout = (RelativeLayout) p_converview
					.findViewById(R.id.parent_relativelayout);

			lUpperLayout = (LinearLayout) p_converview
					.findViewById(R.id.upperpart_ll);
			lMiddleLayout = (LinearLayout) p_converview
					.findViewById(R.id.middle_row_layout);
			
			mEncryptionTextView = (TextView) p_converview
					.findViewById(R.id.encryption_textview);
			mEncryptionLayout = (LinearLayout) p_converview
					.findViewById(R.id.encryption_layout);
			lHomeView = (View) p_converview
					.findViewById(R.id.viewandviewalprevcomment_view);

			// comment popup views
			lCommentPopup_rl = (RelativeLayout) p_converview
					.findViewById(R.id.commentpopuptext_rl);

			lBottomLayout = (RelativeLayout) p_converview
					.findViewById(R.id.bottom_bar);
			
			lMore = (TextView) p_converview.findViewById(R.id.more_textview);
			lTotalComments = (TextView) p_converview
					.findViewById(R.id.counrComments_textview);
			
			mOptionMenu = (LinearLayout) p_converview
					.findViewById(R.id.option_menu_imageview);
			mCommentCount = (TextView) p_converview
					.findViewById(R.id.commentpopuptext_textview);

			// Uses the same id as lCommentPopup_rl, so both fields refer to one view and
			// visibility changes through either affect it.
			mCommentPopup_rl = (RelativeLayout) p_converview
					.findViewById(R.id.commentpopuptext_rl);
			mCommentPopup_text = (TextView) p_converview
					.findViewById(R.id.commentpopuptextview);
		}

		

	}
}

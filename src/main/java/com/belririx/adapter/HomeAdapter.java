/*
 * Binds the home screen's task list into a RecyclerView, drawing a null list entry as a load-more
 * progress footer and every other entry as a task row. Binding a row runs a fixed chain of
 * helpers: text, icons, due date and avatar first, then click and long-click listeners built from
 * the row's HomeModel, then up to three inline comment views with their attachments. The helpers
 * share adapter fields set along the way, such as mHolder (the holder being bound) and lUserid and
 * lTaskid (set by the nudge step and read by the comment long-click step), so their call order
 * matters. Static listener and row-state lists are shared by all instances and reset whenever the
 * main constructor runs.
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

import com.belririx.activities.DashBoardActivity;
import com.belririx.activities.HomeActivity;
import com.belririx.activities.R;
import com.belririx.activities.ShowFullImageView;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.listener.AttachmentWithComment;
import com.belririx.listener.ClickListenerForReadRespondeHome;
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
import com.belririx.listener.ShowThreeComments;
import com.belririx.listener.TaskDetailsListener;
import com.belririx.listener.TaskNudge;
import com.belririx.listener.UserImageClickListener;
import com.belririx.listener.VisibleUserForTask;
import com.belririx.model.FileAttachementModel;
import com.belririx.model.HomeCommentsModel;
import com.belririx.model.HomeModel;
import com.belririx.model.LeftMenuModel;
import com.belririx.swipelistview.SwipeToAction;
import com.belririx.util.CircularImageView;
import com.belririx.util.ConnectionDetector;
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
 * After a bind, rows and models point at each other: the model keeps the row's status icon and
 * swipe background views, and the holder's data field keeps the model, so later calls such as
 * doCompleteTask can reach views through the model.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constants.GetTaskKeys {
	private String[] name;
	private LayoutInflater inflater = null;
	private Context mContext;
	private int mExpandFlag = 0;
	private long mTextLostFocusTimestamp;
	private String mUserEmaiid, mDataToBeShow, mValue, lDueDateResult;
	private TextView mExpandTextView;
	private HomeActivity lHome_activity;
	private Long lUserid;
	private Activity lActivity;
	/**
	 * Holder currently or most recently bound. Helpers that read mHolder instead of a parameter
	 * only target the right row when called inside that row's bind; called later, they see
	 * whichever row was bound last.
	 */
	private HomeViewHolder mHolder;
	private HomeModel mModel;
	private DisplayImageOptions options1, options2;
	/**
	 * Static, so one list is shared by every HomeAdapter; the five-argument constructor replaces
	 * it with an empty list, discarding listeners gathered by any earlier instance.
	 */
	private static List<ShowThreeComments> mListenerList = null;
	private List<HomeModel> mHomeDataList;
	private ImageLoadingUtils utils;
	private List<HomeViewHolder> mHolderList;
	private NotificationManager mNotificationManager = null;
	private AttachmentWithComment lAttachment;
	/**
	 * Static like mListenerList and likewise replaced with an empty list by the five-argument
	 * constructor.
	 */
	private static List<Boolean> mStateOfRow = null;
	private boolean mCurrentExpandFlag = true, lDueDateValue;
	/**
	 * Task id of the row last passed through setOnClickListenerForNudge; the comment long-click
	 * listeners of the same bind read it.
	 */
	private long lTaskid;
	/**
	 * View types returned by getItemViewType: non-null list entries use VIEW_ITEM (1), null
	 * entries VIEW_PROG (0).
	 */
	private final int VIEW_ITEM = 1;

	private RecyclerView.Adapter mAdapter;

	/**
	 * Only stores the wrapped adapter; the context, data list and image options stay unset, so the
	 * binding and counting methods need an instance from the five-argument constructor.
	 */
	public HomeAdapter(RecyclerView.Adapter adaptee) {
		mAdapter = adaptee;
	}

	private final int VIEW_PROG = 0;

	/**
	 * Starts at -1 so the first position animated, 0, counts as moving forward in loadAnimation.
	 */
	private int mLastPosition = -1;

	/**
	 * The context must be an Activity, since it is cast to one below and a plain Context throws
	 * ClassCastException. The list is kept by reference, so changes made by the caller show after
	 * a notify call.
	 */
	public HomeAdapter(Context pContext, HomeActivity pHome_activity,
			List<HomeModel> pHomeDate_list, HomeAdapter pAdapter,
			TextView pExpandTextView) {
		super();
		mContext = pContext;
		mExpandTextView = pExpandTextView;
		lHome_activity = pHome_activity;
		lActivity = (Activity) mContext;
		mListenerList = new ArrayList<>();
		mStateOfRow = new ArrayList<>();
		mHomeDataList = pHomeDate_list;
		mHolderList = new ArrayList<>();
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		utils = new ImageLoadingUtils(mContext);
		// Also resets the shared attachment list in Util each time an adapter is built.
		Util.m_attachments = new ArrayList();
		initializeImageLoaderConfiguration();
		mUserEmaiid = SharedPrefrence.getUseremailid(mContext);
	}

	/**
	 * Builds two Universal Image Loader option sets, both cached in memory and on disk and scaled
	 * EXACTLY: options1 for profile pictures, falling back to the default profile image on an
	 * empty URI or failure; options2 for attachment thumbnails, falling back to a placeholder.
	 */
	private void initializeImageLoaderConfiguration() {
		options1 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).build();
		// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, halving memory for thumbnails
		// that need no alpha.
		options2 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.placeholder_image)
				.showImageOnFail(R.drawable.placeholder_image)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * Runs the same completion path as a right swipe. It uses the status icon view that
	 * onBindViewHolder stored on the model, so the model's row must have been bound at least once
	 * first.
	 */
	public void doCompleteTask(HomeModel pModel) {
		OnSwipeTouchListener l_ontouch = new OnSwipeTouchListener(mContext,
				pModel.getmStatusIcon(), pModel);
		l_ontouch.setContext(mContext);
		l_ontouch.onSwipeRight();
	}

	/**
	 * Recolours the swipe background view stored on the model during bind: right_swipe_red when
	 * Util.isSwipe is set, orange otherwise.
	 */
	public void setSwipeBackground(HomeModel model) {
		if (Util.isSwipe)
			model.getmRightSwipeBackground().setBackgroundColor(
					mContext.getResources().getColor(R.color.right_swipe_red));
		else
			model.getmRightSwipeBackground().setBackgroundColor(
					mContext.getResources().getColor(R.color.orange));

		// Rebinds every visible row, not only the one whose background changed.
		notifyDataSetChanged();
	}

	public HomeModel getmModel() {
		return mModel;
	}

	public void setmModel(HomeModel mModel) {
		this.mModel = mModel;
	}

	public List<HomeModel> getmHomeDataList() {
		return mHomeDataList;
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry, e.g. one appended at the end while more tasks load, makes that position a
		// progress footer instead of a task row.
		return mHomeDataList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	@Override
	public int getItemCount() {
		return mHomeDataList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		if (viewType == VIEW_ITEM) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.newdesign_customhome, parent, false);

			vh = new HomeViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.load_more_footer, parent, false);

			vh = new ProgressViewHolder(view);
		}
		return vh;
	}

	@Override
	public
	void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Footer holders skip all task binding and only switch their progress bar to indeterminate
		// mode.
		if (holder instanceof HomeViewHolder) {
			HomeModel lModel = mHomeDataList.get(position);
			HomeViewHolder lHolder = (HomeViewHolder) holder;
			// Must run before the helpers below, several of which read mHolder instead of their
			// holder parameter.
			mHolder = lHolder;
			setmModel(lModel);
			// Stores the row's views on the model so doCompleteTask and setSwipeBackground can
			// reach them later without the holder.
			lModel.setmStatusIcon(lHolder.lGotitIcon);
			lModel.setmRightSwipeBackground(lHolder.mRightSwipeBackground);

			// Order matters: setTextOnInputFields clears the middle layout before
			// initializationOfMiddleLayoutForCommentsOnHomeScreen adds fresh comment views, and
			// setOnClickListenerForNudge sets lUserid and lTaskid before the comment long-click
			// listeners read them.
			setLeftIndicatorLayout(lHolder, lModel);
			setOnClickListenerForPassphrase(lHolder, lModel);
			setOnClickListenerForRowClick(position, lHolder, "NEW", lModel);
			setTextOnInputFields(position, lHolder, lModel);
			setOnLongClickListenerForDeleteReminder(lHolder, lModel);
			setOnClickListenerForVisibleUser(lModel);
			setOnClickListenerForTaskDetails(position, lHolder, lModel);
			setOnClickListenerForNudge(lModel);
			setOnClickListenerForUserProfileImage(lHolder, lModel);
			setOnClickListenerForReadingComments(lModel);
			setOnClickListenerForGotit(lHolder, lModel);
			setOnClickListenerForReadingAllComments(lModel);
			setOnClickListenerforFollowUnfollowTask(lHolder, lModel);
			setOnClickListenerForPopUp(position, lHolder, lModel);
			setOnClickListenerOnReminder(lHolder, lModel);
			initializationOfMiddleLayoutForCommentsOnHomeScreen(lHolder, lModel);
			setOnLongClickListenerForLocation(lHolder, lModel);
			setOnClickListenerForLocationAddress(lHolder, lModel);
		} else {
			((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
		}
	}

	/**
	 * Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException for a
	 * null or unparseable task colour.
	 */
	private void setLeftIndicatorLayout(HomeViewHolder holder, HomeModel pModel) {
		holder.lLeftIndicator.setBackgroundColor(Color.parseColor(pModel
				.getmTaskColor()));
	}

	/**
	 * Tapping the encryption text shows an alert when there is no connection; otherwise it reads
	 * the stored passkey for the task's portfolio, fills in the portfolio and first project names
	 * from the left menu when a match exists, and hands both to HomeActivity.callForPortfolio.
	 */
	private void setOnClickListenerForPassphrase(HomeViewHolder pHolder,
			final HomeModel pModel) {
		pHolder.mEncryptionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(mContext);
				if (!cd.isConnectingToInternet()) {
					Utility.alertDialogForApp(mContext,
							mContext.getString(R.string.cruun_alert),
							mContext.getString(R.string.no_network),
							mContext.getString(R.string.ok));

				} else {
					// Passkeys are saved per portfolio, keyed by the id's decimal string, e.g. 42
					// is looked up as "42".
					long lKey = pModel.getmPortfolioId();
					String lPassKey = SharedPrefrence.getPasskey(mContext,
							String.valueOf(lKey));
					LeftMenuModel lModel = getLeftMenuModel(lKey);
					if (lModel != null) {
						pModel.setmPortfolioName(lModel.getmPortFolioName());
						pModel.setmFirstProjectName(lModel
								.getmFirstProjectName());

					}
					lHome_activity.callForPortfolio(lPassKey, pModel);
				}
			}
		});
	}

	// Returns null when no portfolio id matches.
	private LeftMenuModel getLeftMenuModel(long pId) {

		// Linear scan of the static left menu list in DashBoardActivity; the first entry with a
		// matching portfolio id wins.
		LeftMenuModel lModel = new LeftMenuModel();
		for (int i = 0; i < DashBoardActivity.mLeftMenuModelList.size(); i++) {
			lModel = DashBoardActivity.mLeftMenuModelList.get(i);
			if (lModel.getmPortfolioId() == pId) {
				return lModel;
			}

		}
		return null;
	}

	/**
	 * Long press on the row's location icon opens the task's own coordinates; the comment rows get
	 * their own listener through the overload that takes latitude and longitude.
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
	 * The reminder view carries two listeners: this long-click one with the delete handler, and
	 * the plain click one set in setOnClickListenerOnReminder.
	 */
	private void setOnLongClickListenerForDeleteReminder(HomeViewHolder pHolder,
			HomeModel pModel) {
		DeleteReminderListener l_delete_remimder = new DeleteReminderListener(
				mContext, pModel, pHolder.lReminder);
		pHolder.lReminder.setOnLongClickListener(l_delete_remimder);
	}

	private void setOnClickListenerforFollowUnfollowTask(HomeViewHolder pHolder,
			HomeModel pModel) {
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
	 * Fills the row's visible fields from the model and chooses which sections show. It ends by
	 * clearing the middle layout, which initializationOfMiddleLayoutForCommentsOnHomeScreen
	 * refills later in the same bind.
	 */
	private void setTextOnInputFields(final int position,
			HomeViewHolder pHolder, HomeModel pModel) {
		if (pModel.ismHasReminder()) {
			String l_reminder_date = pModel.getmReminderDate();
			// Keeps the text between "(" and "+", e.g. "x(1700+0000)" gives "1700". A date with no
			// "+" makes indexOf return -1 and substring throw StringIndexOutOfBoundsException.
			l_reminder_date = l_reminder_date.substring(
					l_reminder_date.indexOf("(") + 1,
					l_reminder_date.indexOf("+"));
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
		// A coordinate of exactly 0.0 on either axis counts as no location and hides the icon.
		if (pModel.getmLatitude() == 0.0 || pModel.getmLongitude() == 0.0) {
			pHolder.lLocation.setVisibility(View.INVISIBLE);
		} else {
			pHolder.lLocation.setVisibility(View.VISIBLE);
		}
		if (pModel.ismFollowStatus()) {
			pHolder.lFollowTask.setBackgroundResource(R.drawable.rsz_follow);
		} else {
			pHolder.lFollowTask.setBackgroundResource(R.drawable.rsz_unfollow);
		}
		// Priority 2 shows the grey icon; every other value, including 0, shows the high icon.
		if (pModel.getmPriority() == 2) {
			pHolder.lHighPriority
					.setBackgroundResource(R.drawable.grey_priority);
		} else {
			pHolder.lHighPriority.setBackgroundResource(R.drawable.high);
		}
		setStatusOfGotiticon(pModel.getmStatus(), pHolder);
		pHolder.lTaskTitle.setText(Html.fromHtml(pModel.getmTaskTitle()));
		int l_total_comments = pModel.getmTotalComments();
		// The count is shown with a trailing space, e.g. 5 comments shows "5 ", in both the
		// collapsed and the expanded count views.
		pHolder.mCommentCount.setText(l_total_comments + " ");
		pHolder.mCommentCount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.comment_icon, 0);
		pHolder.mCommentCount.setCompoundDrawablePadding(5);
		pHolder.mCommentCount_OnExpand.setText(l_total_comments + " ");
		pHolder.mCommentCount_OnExpand.setCompoundDrawablesWithIntrinsicBounds(
				0, 0, R.drawable.comment_icon, 0);
		pHolder.mCommentCount_OnExpand.setCompoundDrawablePadding(10);
		// Only three comments are drawn inline, so above three a link reads e.g. "Show all 7
		// comments "; at three or fewer it is hidden.
		if (l_total_comments > 3) {
			pHolder.lViewallpreviouscommenttext.setText("Show all "
					+ l_total_comments + " comments ");
			pHolder.lViewallpreviouscommentlayout.setVisibility(View.VISIBLE);
		} else {
			pHolder.lViewallpreviouscommentlayout.setVisibility(View.GONE);
		}
		// Tasks owned by the signed-in user show "Me" in the project line instead of the user
		// name.
		if (mUserEmaiid.equals(pModel.getmUserEmail())) {
			mDataToBeShow = "Me";
		} else {
			mDataToBeShow = pModel.getmUserName();
		}
		// The Date.toString text is later tested with contains against the model's date string.
		Date mDate = new Date();
		String lDate = mDate.toString();

		String lEllipsis_projectName = pModel.getmProjectName();
		pModel.getmDateTime();
		String lFormatDueDate = pModel.getmDateTimeDifferentFormat();
		String lDueDateWithTime = pModel.getmDueDateWithTime();
		// A null or empty due date shows the no-due-date text in grey; otherwise the date is
		// prefixed with "Due: ".
		if (lDueDateWithTime == null || lDueDateWithTime.equals("")) {
			pHolder.lDueDate.setTextColor(mContext.getResources().getColor(
					R.color.cruun_projectname_grey));
			pHolder.lDueDate
					.setText(mContext.getString(R.string.no_due_date));

		} else {
			pHolder.lDueDate.setText("Due: " + lDueDateWithTime);
			// Util.checkForDueDate returns a string: an empty result colours the due date blue,
			// any other value red.
			lDueDateResult = Util.checkForDueDate(lFormatDueDate,
					"MM/dd/yyyy");
			if (lDueDateResult.equalsIgnoreCase("")) {
				pHolder.lDueDate.setTextColor(mContext.getResources()
						.getColor(R.color.cruun_blue));
			} else {
				pHolder.lDueDate.setTextColor(mContext.getResources()
						.getColor(R.color.due_date_red));
			}

		}
		// The project line joins project and owner, e.g. "Alpha" and "Me" give "Alpha | Me".
		String projectName = lEllipsis_projectName + " | "
				+ mDataToBeShow;

		if (pModel.getmDateTime() == null || pModel.getmDateTime().equals("")) {
			pHolder.lProjectName.setText(projectName);
		} else {
			if (lDate.contains(pModel.getmDateTime())
					|| ("true".equalsIgnoreCase(lDueDateResult))) {

				if (pModel.getmStatus() == 2) {
					pHolder.lProjectName.setText(projectName);
				} else {
					pHolder.lProjectName.setText(projectName);
				}
			} else {
				pHolder.lProjectName.setText(projectName);
			}
		}

		String lUserImage = pModel.getmAssigneeImage();
		// A non-null assignee image path is appended to the server base URL and loaded with
		// options1; an empty path then falls back to the default profile image through
		// showImageForEmptyUri.
		if (lUserImage != null) {
			lUserImage = "http://app.example/" + lUserImage;
			Util.loadImageBitmapVisibleImage(mContext, lUserImage,
					pHolder.lUserImage, options1);
		} else {
			// Cancels any pending load for this reused ImageView so an image requested for an
			// earlier row cannot land after the default is set.
			ImageLoader.getInstance().cancelDisplayTask(pHolder.lUserImage);
			pHolder.lUserImage.setImageResource(R.drawable.default_profile_image);
		}
		mExpandFlag = SharedPrefrence
				.getFlagForExpandTask(mContext);
		mCurrentExpandFlag = pModel.ismCurrentExpandFlag();
		// Expanded rows show the encryption prompt when encrypted, otherwise the inline comments
		// and their popup area when there is at least one comment; with no comments only the
		// collapsed count shows.
		if (mCurrentExpandFlag) {
			if (pModel.ismIsEncrypted()) {
				pHolder.mEncryptionLayout.setVisibility(View.VISIBLE);
				pHolder.lMiddleLayout.setVisibility(View.GONE);
				pHolder.lCommentPopup_rl.setVisibility(View.GONE);
				pHolder.lViewallpreviouscommentlayout.setVisibility(View.GONE);
			} else {
				pHolder.mEncryptionLayout.setVisibility(View.GONE);
				if (pModel.getmTotalComments() > 0) {
					pHolder.mCommentCount.setVisibility(View.GONE);
					pHolder.lCommentPopup_rl.setVisibility(View.VISIBLE);
					pHolder.lMiddleLayout.setVisibility(View.VISIBLE);
					if (pModel.getmTotalComments() > 3) {
						pHolder.lViewallpreviouscommentlayout
								.setVisibility(View.VISIBLE);
					} else {
						pHolder.lViewallpreviouscommentlayout
								.setVisibility(View.GONE);
					}
				} else {
					pHolder.lMiddleLayout.setVisibility(View.GONE);
					pHolder.mCommentCount.setVisibility(View.VISIBLE);
					pHolder.lCommentPopup_rl.setVisibility(View.GONE);
				}
			}
		} else {
			// Collapsed rows hide comments, the show-all link and the encryption prompt, leaving
			// only the comment count.
			pHolder.lMiddleLayout.setVisibility(View.GONE);
			pHolder.lViewallpreviouscommentlayout.setVisibility(View.GONE);
			pHolder.mEncryptionLayout.setVisibility(View.GONE);
			pHolder.mCommentCount.setVisibility(View.VISIBLE);
			pHolder.lCommentPopup_rl.setVisibility(View.GONE);
		}
		// Clears comment views from the previous bind of this recycled holder; without it comments
		// from several tasks would pile up in one row.
		pHolder.lMiddleLayout.removeAllViews();
		// Sets the swipe base holder's item to this row's model.
		pHolder.data = pModel;

	}

	/**
	 * Plays the scale animation when moving to a higher position than last time and down_from_top
	 * otherwise, then records the position.
	 */
	private void loadAnimation(int pPosition, final View pConverView) {

		Animation l_anm = AnimationUtils.loadAnimation(mContext,
				(pPosition > mLastPosition) ? R.anim.scale : R.anim.down_from_top);
		pConverView.startAnimation(l_anm);
		mLastPosition = pPosition;
	}

	/**
	 * Attaches to mHolder, which is the holder being bound only while called from
	 * onBindViewHolder.
	 */
	private void setOnClickListenerForReadingAllComments(final HomeModel pModel) {
		ClickListenerForReadRespondeHome lClickListener = new ClickListenerForReadRespondeHome();
		lClickListener.setContext(mContext);
		mHolder.lViewallpreviouscommentlayout.setOnClickListener(lClickListener);

	}

	private void setOnClickListenerForPopUp(final int pPosition,
			final HomeViewHolder pHolder, HomeModel pModel) {

	}

	/**
	 * Builds a vertical container with one inflated view per inline comment, at most three, and
	 * adds it to the row's middle layout. For each comment the holder's comment fields are
	 * repointed to the new view before text and listeners are set.
	 */
	private void initializationOfMiddleLayoutForCommentsOnHomeScreen(
			HomeViewHolder pHolder, HomeModel pModel) {

		int lTotalComments = pModel.getmTotalComments();
		List<HomeCommentsModel> lCommentDetail = pModel
				.getmCommentsDetailList();
		LinearLayout lMiddleLayout = new LinearLayout(mContext);
		lMiddleLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lMiddleLayout.setLayoutParams(params);
		// Caps at three, e.g. 7 total comments draws 3.
		if (lTotalComments > 3) {
			lTotalComments = 3;
		}

		for (int i = 0; i < lTotalComments; i++) {
			// If the detail list holds fewer entries than the count, get throws, the catch stops
			// the loop, and the comments built so far are still added.
			try {
				LayoutInflater lInf = LayoutInflater.from(mContext);
				View lView = lInf.inflate(R.layout.custom_layout_home, null);
				// Repoints the holder's comment fields to this inflated view; the text, location
				// and long-click steps that follow write to these fields, so this call must come
				// first.
				findViewByIdForMiddleLayout(lView, pHolder);
				setTextOnInputFieldsOnMiddleLayout(i, lCommentDetail, pHolder,
						pModel);
				setOnLongClickListenerOnComment(lCommentDetail, i,
						lMiddleLayout, lView, this, pModel);
				double lLat = lCommentDetail.get(i).getmLatitude();
				double lLon = lCommentDetail.get(i).getmLongitude();
				String lAddress = lCommentDetail.get(i).getmLocationAddress();
				// As with the task itself, a 0.0 latitude or longitude hides the location icon for
				// the comment.
				if (lLat != 0.0 && lLon != 0.0) {
					pHolder.lLocationComment.setVisibility(View.VISIBLE);
					setOnLongClickListenerForLocation(lLat, lLon, pHolder);
					setOnClickListenerForLocationAddress(lAddress, pHolder);
				} else {
					pHolder.lLocationComment.setVisibility(View.INVISIBLE);
				}
				lMiddleLayout.addView(lView);
			} catch (Exception e) {
				e.printStackTrace();
				break;

			}

		}

		// Added once after the loop, so a failure inside the loop still shows the comments built
		// before it.
		pHolder.lMiddleLayout.addView(lMiddleLayout);
	}

	private void setTextOnInputFieldsOnMiddleLayout(int pCounter,
			List<HomeCommentsModel> pComment_detail, HomeViewHolder pHolder,
			HomeModel pModel) {
		// Gives each inline comment text view its index, 0 to 2, as its view id.
		pHolder.lCommentComment.setId(pCounter);
		if (pComment_detail.get(pCounter).ismIsDeleted()) {
			String lString = pComment_detail.get(pCounter).getmComment();

			pHolder.lCommentComment.setText(Html.fromHtml(lString));
		} else {
			pHolder.lCommentComment.setText(Html.fromHtml(pComment_detail
					.get(pCounter).getmComment()));
		}
		if (pComment_detail.get(pCounter).isShared()) {
			pHolder.lShareComment.setVisibility(View.VISIBLE);
		} else {
			pHolder.lShareComment.setVisibility(View.GONE);
		}
		setOnClickListenerForShareComment(pHolder);
		pHolder.lCommentDate.setText(Html.fromHtml(pComment_detail.get(pCounter)
				.getmCommentDate()));
		String lCommentUserName = pComment_detail.get(pCounter)
				.getmCommentUserName();
		// Names over 15 characters are cut to 15 plus "...", e.g. a 20-character name becomes 18
		// characters.
		if (lCommentUserName.length() > 15) {
			lCommentUserName = lCommentUserName.substring(0, 15).concat("...");
		}
		pHolder.lCommentName.setText(Html.fromHtml(lCommentUserName));
		if (pComment_detail.get(pCounter).getmCommentEmail() != null
				&& !pComment_detail.get(pCounter).getmCommentEmail().equals("")) {
			pHolder.lCommentEmail.setVisibility(View.VISIBLE);
		} else {
			pHolder.lCommentEmail.setVisibility(View.GONE);
		}
		String lImage = pComment_detail.get(pCounter).getmCommentImage();
		if (lImage != null && !lImage.equals("")) {
			lImage = "http://app.example/" + lImage;
			Util.loadImageBitmapVisibleImage(mContext, lImage,
					pHolder.lCommentImage, options1);
		}
		List<FileAttachementModel> lImage_path_list = pComment_detail.get(
				pCounter).getmAttachmentList();
		if (lImage_path_list != null) {
			// Sorts the comment's attachments in place with FileAttachementModel.l_sortOrder,
			// which changes the order in the model's list too.
			Collections.sort(lImage_path_list,
					FileAttachementModel.l_sortOrder);
		}
		// Both containers belong to the freshly inflated comment view, so clearing them removes
		// nothing from other comments.
		pHolder.lAttachment_layout.removeAllViews();
		pHolder.mNonImageFiles.removeAllViews();
		// A null attachment list hides all attachment containers; a non-null list, even an empty
		// one, shows them.
		if (lImage_path_list == null) {
			pHolder.lAttachment_layout.setVisibility(View.GONE);
			pHolder.mNonImageFiles.setVisibility(View.GONE);
			pHolder.lImageAttachmentsHorizontalScrollView
					.setVisibility(View.GONE);
		} else {
			pHolder.lAttachment_layout.setVisibility(View.VISIBLE);
			pHolder.mNonImageFiles.setVisibility(View.VISIBLE);
			pHolder.lImageAttachmentsHorizontalScrollView
					.setVisibility(View.VISIBLE);
		}
		if (lImage_path_list != null) {

			for (final FileAttachementModel lAttachment_properties : lImage_path_list) {
				final String lOriginalName = lAttachment_properties
						.getmFileOriginalName();
				final String lImage_path = lAttachment_properties
						.getmFilePath();
				final String lDownloadedPath = lAttachment_properties
						.getmFileFullSize();
				final String lExtension = lAttachment_properties
						.getmFileExtension();
				final int lVendorType = lAttachment_properties
						.getmExternalVendorType();
				// Attachments with a null or empty file path are skipped.
				if (lImage_path != null && !lImage_path.equals("")) {

					// Extensions listed in Util.formatOfAttachedFile get a thumbnail tile; all
					// others get a text row with a file icon.
					if (Util.formatOfAttachedFile.contains(lExtension)) {
						 String lImages = "http://app.example/" + lImage_path;

						pHolder.mLinearLayoutForImageFiles = new LinearLayout(
								mContext);
						// Thumbnail tiles are 120 by 120 pixels with 5-pixel side margins, laid
						// out in the horizontal attachment layout.
						LinearLayout.LayoutParams lImage_paramas = new LinearLayout.LayoutParams(
				 						120, 120);
						lImage_paramas.setMargins(5, 0, 5, 0);
						pHolder.mLinearLayoutForImageFiles
								.setLayoutParams(lImage_paramas);
						pHolder.mLinearLayoutForImageFiles
								.setGravity(Gravity.CENTER);
						pHolder.mLinearLayoutForImageFiles
								.setBackgroundResource(R.drawable.image_bg);
						pHolder.imageview = new ImageView(mContext);
						pHolder.imageview
								.setScaleType(ImageView.ScaleType.FIT_XY);
						// The tag carries the full image URL, which the click handler forwards as
						// "fullPath"; with no tag the click does nothing.
						pHolder.imageview.setTag(lImages);
						pHolder.imageview.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.i("PATH", "" + v.getTag());
								if (v.getTag() != null) {
									Intent i1 = new Intent(mContext,
											ShowFullImageView.class);
									i1.putExtra("fullPath", "" + v.getTag());
									i1.putExtra("FileUrl", lDownloadedPath);
									i1.putExtra("originalName", lOriginalName);
									i1.putExtra("external_vendor", lVendorType);									
									mContext.startActivity(i1);
								}
							}
						});
						pHolder.mSpinner = new ProgressBar(mContext, null,
								android.R.attr.progressBarStyleSmall);
						LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						lParams.gravity = Gravity.CENTER;
						pHolder.mSpinner.setLayoutParams(lParams);
						// Loads the thumbnail with options2 and passes the spinner so the loader
						// can manage it while the image arrives.
						Util.loadImageBitmapFromString(mContext, lImages,
								pHolder.imageview, pHolder.mSpinner, options2);
						pHolder.mLinearLayoutForImageFiles
								.addView(pHolder.mSpinner);
						pHolder.mLinearLayoutForImageFiles
								.addView(pHolder.imageview);
						pHolder.lAttachment_layout
								.addView(pHolder.mLinearLayoutForImageFiles);

					} else {
						int icon = R.drawable.attach_file;
						// Download URL built from the full-size path, used only by the non-vendor
						// branch of the click below.
						final String lFilePath = "http://app.example/" + lDownloadedPath;
						pHolder.mNonImageFileName = new TextView(mContext);
						pHolder.mNonImageFileName
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Vendor type 1 opens the stored full-size path as a URI
										// through ACTION_VIEW; any other type cancels notification
										// id 1 and starts a server download of the prefixed path
										// under the original file name.
										if(lVendorType == 1){
											Intent intent = new Intent(
													Intent.ACTION_VIEW, Uri
															.parse(lDownloadedPath));
											mContext.startActivity(intent);
										}
										else {
											mNotificationManager
													.cancel(1);
											new DownloadingFileFromServer(
													lOriginalName, mContext)
													.execute(lFilePath);
										}									
										
									}
								});
						pHolder.mNonImageFileName
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						pHolder.mNonImageFileName.setText(Html
								.fromHtml(lOriginalName));
						pHolder.mNonImageFileName.setTextColor(mContext
								.getResources().getColor(
										R.color.taskdetails_grey));
						pHolder.mNonImageFileName.setTextSize(12);
						pHolder.mNonImageFileName.setPadding(0, 10, 0, 10);
						pHolder.mNonImageFileName.setCompoundDrawablePadding(5);
						pHolder.mNonImageFileName
								.setCompoundDrawablesWithIntrinsicBounds(icon,
										0, 0, 0);
						pHolder.mNonImageFileName.setGravity(Gravity.LEFT);
						pHolder.mNonImageFiles
								.addView(pHolder.mNonImageFileName);

					}
				}
			}

		}

		pHolder.data = pModel;
	}

	/**
	 * Tapping the shared-comment icon only shows a toast.
	 */
	private void setOnClickListenerForShareComment(HomeViewHolder pHolder) {
		pHolder.lShareComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.toastMessage(mContext, mContext.getString(R.string.cced_comment));

			}
		});
	}

	/**
	 * Long press on the current comment's location icon opens that comment's coordinates.
	 */
	private void setOnLongClickListenerForLocation(double pLat, double pLon,
			HomeViewHolder pHolder) {
		ClickListenerToShowLocation l_location = new ClickListenerToShowLocation(
				mContext, pLat, pLon);
		pHolder.lLocationComment.setOnLongClickListener(l_location);
	}

	private void setOnClickListenerForLocationAddress(HomeViewHolder pHolder,
			HomeModel pModel) {
		String lAddress = pModel.getmLocationAddress();
		if (lAddress == null) {
			lAddress = "";
		}
		ClickListenerToShowLocationAddress l_location = new ClickListenerToShowLocationAddress(
				mContext, lAddress);
		pHolder.lLocation.setOnClickListener(l_location);
	}

	/**
	 * A null address becomes an empty string before it reaches the listener.
	 */
	private void setOnClickListenerForLocationAddress(String pAddress,
			HomeViewHolder pHolder) {
		if (pAddress == null) {
			pAddress = "";
		}
		ClickListenerToShowLocationAddress lLocation = new ClickListenerToShowLocationAddress(
				mContext, pAddress);
		pHolder.lLocationComment.setOnClickListener(lLocation);
	}

	/**
	 * One listener handles taps on both the comment text and its "more" option, and receives both
	 * views so it can change them.
	 */
	private void setOnClickListenerForReadMoreDoneReading(HomeViewHolder pHolder) {
		ContinueReadingClickListener lContinue = new ContinueReadingClickListener(
				mContext);
		pHolder.lCommentComment.setOnClickListener(lContinue);
		pHolder.lMoreOption.setOnClickListener(lContinue);
		lContinue.setmTextView(pHolder.lMoreOption);
		lContinue.setmCommentText(pHolder.lCommentComment);

	}

	/**
	 * The long-click listener receives ids, the comment list and index, the row views and this
	 * adapter. It reads mHolder's comment fields, which findViewByIdForMiddleLayout just repointed
	 * to the current comment view, so it must run after that lookup.
	 */
	private void setOnLongClickListenerOnComment(
			List<HomeCommentsModel> pComment_detail, int pCount,
			LinearLayout pMiddle_layout, View pView, HomeAdapter pAdapter,
			HomeModel pModel) {

		CommentClickListenerfromHome l_long_click = new CommentClickListenerfromHome();
		// lUserid is a Long set by setOnClickListenerForNudge; calling this before that step
		// throws NullPointerException on longValue.
		l_long_click.setFieldsForLongPress(mContext, lTaskid,
				lUserid.longValue(),
				pComment_detail.get(pCount).getmCommentId(),
				pComment_detail.get(pCount).getmCommentUserid(),
				pComment_detail.get(pCount).ismIsDeleted(),
				mHolder.lCommentComment, pMiddle_layout, pView,
				pComment_detail, pCount, mHolder.mCommentCount,
				pModel.getmTotalComments(), mHolder.lViewallpreviouscommenttext,
				mHolder.lViewallpreviouscommentlayout, pModel, pAdapter);
		mHolder.lCommentComment.setOnLongClickListener(l_long_click);
		mHolder.lOuterCommentLayout.setOnLongClickListener(l_long_click);

	}

	/**
	 * Looks up the inline comment views inside one inflated comment layout and stores them on the
	 * shared holder, replacing those of the previous comment.
	 */
	private void findViewByIdForMiddleLayout(View pView, HomeViewHolder pHolder) {

		pHolder.lLocationComment = (LinearLayout) pView
				.findViewById(R.id.location_linearlayout);
		pHolder.lUserCommentLayout = (LinearLayout) pView
				.findViewById(R.id.usercomment_linearlayout);
		pHolder.lShareComment = (ImageView) pView
				.findViewById(R.id.share_imageview);
		pHolder.lOuterCommentLayout = (LinearLayout) pView
				.findViewById(R.id.comment_outerlayout_linearlayout);
		pHolder.lViewAfterComment = (View) pView
				.findViewById(R.id.view_after_comment);
		pHolder.lCommentImage = (CircularImageView) pView
				.findViewById(R.id.comment_profile_pic);
		pHolder.lCommentName = (TextView) pView
				.findViewById(R.id.comment_person_name);
		pHolder.lCommentDate = (TextView) pView
				.findViewById(R.id.comment_date);
		pHolder.lMoreOption = (TextView) pView
				.findViewById(R.id.moreoption_textview);
		pHolder.lCommentComment = (ExpandableTextView) pView
				.findViewById(R.id.userComments_textView);
		pHolder.lAttachment_layout = (LinearLayout) pView
				.findViewById(R.id.attachmentLayout);
		pHolder.lImageAttachmentsHorizontalScrollView = (HorizontalScrollView) pView
				.findViewById(R.id.horizontal_scroll_view);
		pHolder.mNonImageFiles = (LinearLayout) pView
				.findViewById(R.id.non_image_files);
		pHolder.lCommentEmail = (ImageView) pView
				.findViewById(R.id.mailIcon_imageview);

	}

	/**
	 * The status listener sits on the gotit layout and receives the status icon, the user's
	 * permission value, the title view and the "home" origin.
	 */
	private void setOnClickListenerForGotit(HomeViewHolder pHolder,
			HomeModel pModel) {
		int lpermission = pModel.getMuserpaesrmission();
		GotItClickListener lGot_it = new GotItClickListener();
		lGot_it.setProperties(pModel, mContext, (ImageView) pHolder.lGotitIcon,
				lpermission, pHolder.lTaskTitle, "home");
		pHolder.lMailIcon.setOnClickListener(lGot_it);
	}

	private void setOnClickListenerForReadingComments(final HomeModel pModel) {
		ClickListenerForReadRespondeHome lListener = new ClickListenerForReadRespondeHome();
		lListener.setContext(mContext);

	}

	/**
	 * Tapping the avatar opens the assignee's name, email and image, reusing the profile image
	 * options.
	 */
	private void setOnClickListenerForUserProfileImage(HomeViewHolder pHolder,
			HomeModel pModel) {
		UserImageClickListener lUserImage = new UserImageClickListener(
				mContext, options1);
		lUserImage.setmUserName(pModel.getmAssigneeName());
		lUserImage.setmUserEmail(pModel.getmAssigneeEmail());
		lUserImage.setmUserImage(pModel.getmAssigneeImage());
		pHolder.lUserImage.setOnClickListener(lUserImage);
	}

	/**
	 * Besides preparing a TaskNudge, stores the user id and task id in adapter fields that the
	 * comment long-click step reads later in the same bind.
	 */
	private void setOnClickListenerForNudge(final HomeModel pModel) {
		TaskNudge lNudge = new TaskNudge();
		lUserid = SharedPrefrence.getUserID(mContext);
		String lSession_id = SharedPrefrence.getDeviceId(mContext);
		lTaskid = (int) pModel.getmTaskId();
		lNudge.setmSessionId(lSession_id);
		lNudge.setmTaskId(lTaskid);
		lNudge.setmUserId(lUserid);
		lNudge.setmContext(mContext);
	}

	/**
	 * Stores the adapter position as a string tag, e.g. "4", on the options menu view before
	 * attaching the listener.
	 */
	private void setOnClickListenerForTaskDetails(final int pPosition,
			HomeViewHolder pHolder, final HomeModel pModel) {
		TaskDetailsListener lTask_details = new TaskDetailsListener(mContext);
		pHolder.mOptionMenu.setTag(pPosition + "");
		pHolder.mOptionMenu.setOnClickListener(lTask_details);

	}

	private void setOnClickListenerForVisibleUser(final HomeModel pModel) {
		VisibleUserForTask lVisible = new VisibleUserForTask(mContext, null);
		lVisible.setpModel(pModel);
	}

	/**
	 * Opens the row's options menu. It takes the holder the RecyclerView has for the position,
	 * falling back to mHolder when the list is null, the row is off screen, or the position holds
	 * a footer.
	 */
	public void setOnLongClickListenerForRowClick(final int position,
			final HomeModel pModel, final Dialog pDialog,
			final RecyclerView pList) {
		LongClickListenerForRow lLong_row_click = new LongClickListenerForRow();
		RecyclerView.ViewHolder lRowHolder = pList != null ? pList.findViewHolderForPosition(position) : null;
		HomeViewHolder lHolder = lRowHolder instanceof HomeViewHolder ? (HomeViewHolder) lRowHolder : mHolder;
		lLong_row_click
				.setFields(mContext, pModel, lHolder.lFollowTask, position,
						"HomeActivity", lHolder.mCommentCount,
						lHolder.lViewallpreviouscommenttext,
						pModel.getmTotalComments(), pDialog, pList);
		lLong_row_click.openMenuOptionsForRow();

	}

	/**
	 * The holder's listener receives the model, flags and references to the row views it may
	 * change when the upper layout is tapped.
	 */
	private void setOnClickListenerForRowClick(final int pPosition,
			HomeViewHolder holder2, String status, HomeModel lModel) {

		// Both branches append to the static mListenerList. The "NEW" branch first drops the
		// holder's previous listener. The list is emptied only when an adapter is constructed.
		if ("OLD".equalsIgnoreCase(status)) {
			// OLD reuses the listener already stored on the holder, so that listener must exist;
			// onBindViewHolder always passes NEW.
			HomeViewHolder lHolder = (HomeViewHolder) holder2;
			lHolder.lShow = holder2.lShow;
			holder2.lUpperLayout.setOnClickListener(lHolder.lShow);
			holder2.lShow.setmModel(lModel);
			holder2.lShow.setmFlag(lModel.ismCurrentExpandFlag());
			mListenerList.add(holder2.lShow);
			holder2.lShow.setlView(lHolder.lViewallpreviouscommentlayout);
			holder2.lShow.setIsEncrypted(lModel.ismIsEncrypted());
			holder2.lShow.setmPortfolioId((int) lModel.getmPortfolioId());
			holder2.lShow.setmEncryptionLayout(lHolder.mEncryptionLayout);
			holder2.lShow.setmContext(mContext);
			holder2.lShow.setlRowLayot(lHolder.lparentlayout);
			holder2.lShow.setlMiddleLayout(lHolder.lMiddleLayout);
			holder2.lShow.setlCommentCountTextView(lHolder.mCommentCount);
			holder2.lShow.setlCommentPopup_rl(lHolder.lCommentPopup_rl);
			holder2.lShow.setlTotalComments(lModel.getmTotalComments());
			holder2.lShow.setlOptionsMenu(lHolder.mOptionMenu);
		} else {
			mListenerList.remove(holder2.lShow);
			// NEW replaces the holder's listener with a fresh one, so a recycled holder carries
			// nothing from the task it showed before.
			holder2.lShow = new ShowThreeComments();
			holder2.lUpperLayout.setOnClickListener(holder2.lShow);
			holder2.lShow.setmModel(lModel);
			holder2.lShow.setmFlag(lModel.ismCurrentExpandFlag());
			mListenerList.add(holder2.lShow);
			holder2.lShow.setlView(holder2.lViewallpreviouscommentlayout);
			holder2.lShow.setIsEncrypted(lModel.ismIsEncrypted());
			holder2.lShow.setmPortfolioId((int) lModel.getmPortfolioId());
			holder2.lShow.setmEncryptionLayout(holder2.mEncryptionLayout);
			holder2.lShow.setmContext(mContext);
			holder2.lShow.setlRowLayot(holder2.lparentlayout);
			holder2.lShow.setlMiddleLayout(holder2.lMiddleLayout);
			holder2.lShow.setlCommentCountTextView(holder2.mCommentCount);
			holder2.lShow.setlCommentPopup_rl(holder2.lCommentPopup_rl);
			holder2.lShow.setlTotalComments(lModel.getmTotalComments());
			holder2.lShow.setlOptionsMenu(holder2.mOptionMenu);
		}

	}

	/**
	 * Picks the status icon; 5 and values above 8 match no case and leave the icon shown before. A
	 * null status throws NullPointerException when unboxed for the switch.
	 */
	private void setStatusOfGotiticon(Integer pStatus, HomeViewHolder pHolder) {
		switch (pStatus) {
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
		}
	}

	/**
	 * Forwards activity results to the listener HomeActivity reports as current.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		lHome_activity.getCurrentListener().onActivityResult(requestCode,
				resultCode, data);

	}

	/**
	 * Returns the shared static list itself, so changes by callers affect every adapter.
	 */
	public static List<ShowThreeComments> getListenerList() {
		return mListenerList;
	}

	/**
	 * Holder for the load-more footer, holding only its progress bar.
	 */
	public static class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.pbMyBar);
		}
	}

	/**
	 * Holder for one task row. Fields for the row's fixed views are found once in the constructor;
	 * the inline comment fields are reassigned for each comment view during bind and end up
	 * pointing at the last comment built.
	 */
	public static class HomeViewHolder extends SwipeToAction.ViewHolder<HomeModel> {

		public LinearLayout lUpperLayout;
		private LinearLayout lMiddleLayout;
		private RelativeLayout lBottomLayout,lCommentPopup_rl;
		public LinearLayout lUserCommentLayout;
		private ShowThreeComments lShow;
		public TextView attachFile, mCommentCount, lDueDate, lMoreOption;
		private TextView lMore, lTotalComments, lAssigneeName, lTaskDetails;
		/**
		 * One of the comment fields repointed by findViewByIdForMiddleLayout, so it refers to the
		 * latest inline comment view.
		 */
		private ExpandableTextView lCommentComment;
		public HorizontalScrollView lImageAttachmentsHorizontalScrollView;
		public RelativeLayout lcompletecomment, lBottomRelativeLayout,
				bottomLayout;
		public LinearLayout lAttachment_layout, lLocationComment, lLocation,
				lFollowUnfollow, lReminder,
				lOuterCommentLayout, mNonImageFiles;
		private LinearLayout mOptionMenu;
		public ImageView lShareComment, lCommentEmail, lFollowTask,
				lReminderImage, lHighPriority, speakComments;

		private TextView lCommentName, lCommentDate, lReadResponde;

		private CircularImageView lCommentImage;

		private TextView lTaskTitle;

		private TextView lProjectName;

		private ImageView lUserImage;

		public EditText writeComment;

		private LinearLayout lMailIcon;

		private TextView mNonImageFileName;

		private ProgressBar mSpinner;

		private ImageView mPeople, lGotitIcon, imageview;

		private RelativeLayout lRowLayout;

		private LinearLayout mEncryptionLayout;
		public LinearLayout lLeftIndicator;
		public LinearLayout mLinearLayoutForImageFiles;
		private TextView lViewallpreviouscommenttext, mEncryptionTextView;
		public TextView lPostcommenttext, mCommentCount_OnExpand;

		private RelativeLayout lViewallpreviouscommentlayout;
		public RelativeLayout lparentlayout;
		private View lHomeView, lViewAfterComment;

		public TextView mRightSwipeText;
		public RelativeLayout mRightSwipeBackground;

		/**
		 * Looks up every fixed view of the task row layout once; the inline comment views are
		 * found later, per comment, by the adapter.
		 */
		public HomeViewHolder(View pConverView) {
			super(pConverView);
			mRightSwipeBackground = (RelativeLayout) pConverView
					.findViewById(R.id.background_right_swipe);
			mRightSwipeText = (TextView) pConverView
					.findViewById(R.id.rightswipe_tv);
			lDueDate = (TextView) pConverView.findViewById(R.id.duedate_tv);
			lLocation = (LinearLayout) pConverView
					.findViewById(R.id.location_linearlayout);
			lFollowUnfollow = (LinearLayout) pConverView
					.findViewById(R.id.follow_linearlayout);
			lReminder = (LinearLayout) pConverView
					.findViewById(R.id.reminder_linearlayout);
			lReminderImage = (ImageView) pConverView
					.findViewById(R.id.reminder_imageview);
			lHighPriority = (ImageView) pConverView
					.findViewById(R.id.highpriority_imageview);
			lViewallpreviouscommentlayout = (RelativeLayout) pConverView
					.findViewById(R.id.viewallpreviouscomment_linearlayout);
			lViewallpreviouscommenttext = (TextView) pConverView
					.findViewById(R.id.viewallpreviouscomment_textview);
			lFollowTask = (ImageView) pConverView
					.findViewById(R.id.follow_unfollow);
			lTaskTitle = (TextView) pConverView
					.findViewById(R.id.taskTitle_textview);
			lLeftIndicator = (LinearLayout) pConverView
					.findViewById(R.id.left_indicator_ll);
			lPostcommenttext = (TextView) pConverView
					.findViewById(R.id.attachmentshomescreen_textview);
			lProjectName = (TextView) pConverView
					.findViewById(R.id.projectName_textview);
			lUserImage = (ImageView) pConverView
					.findViewById(R.id.userImage_imageview);
			lMailIcon = (LinearLayout) pConverView
					.findViewById(R.id.gotit_linearlayout);
			lGotitIcon = (ImageView) pConverView
					.findViewById(R.id.gotit_imageview);
			lRowLayout = (RelativeLayout) pConverView
					.findViewById(R.id.upper_task_layout);
			lUpperLayout = (LinearLayout) pConverView
					.findViewById(R.id.upperpart_ll);
			lparentlayout = (RelativeLayout) pConverView
					.findViewById(R.id.parent_relativelayout);
			lMiddleLayout = (LinearLayout) pConverView
					.findViewById(R.id.middle_row_layout);
			mEncryptionTextView = (TextView) pConverView
					.findViewById(R.id.encryption_textview);
			mEncryptionLayout = (LinearLayout) pConverView
					.findViewById(R.id.encryption_layout);
			lHomeView = pConverView
					.findViewById(R.id.viewandviewalprevcomment_view);
			lBottomLayout = (RelativeLayout) pConverView
					.findViewById(R.id.bottom_bar);
			lCommentPopup_rl = (RelativeLayout) pConverView
					.findViewById(R.id.commentpopuptext_rl);
			lMore = (TextView) pConverView.findViewById(R.id.more_textview);
			lTotalComments = (TextView) pConverView.findViewById(R.id.counrComments_textview);
			mOptionMenu = (LinearLayout) pConverView
					.findViewById(R.id.option_menu_imageview);
			mCommentCount = (TextView) pConverView
					.findViewById(R.id.commentpopuptext_textview);
			mCommentCount_OnExpand = (TextView) pConverView
					.findViewById(R.id.commentpopuptextview);
		}
	}
}

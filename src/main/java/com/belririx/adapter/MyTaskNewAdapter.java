/*
 * Binds a list of HomeModel entries to the rows of a drag-sort task list and wires each row's
 * controls to listener objects that carry out the actions. getView sets the shared mModel field
 * first, then either styles the row as a heading or fills a task row; the task-row helpers read
 * mModel, so they only give correct results while that same getView call is running. The heading
 * whose task string is "LATER" carries a sort selector: its popup is built from the sort list, a
 * choice is passed to the NewMyTask activity, and the chosen label is saved to preferences. Row
 * expand/collapse listeners are collected in a static list that any code can read through
 * getListenerList().
 */
package com.belririx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.ListPopupWindow;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.activities.NewMyTask;
import com.belririx.activities.R;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPreferencesLocalStore;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.listener.AttachmentWithComment;
import com.belririx.listener.ClickListenerForReminder;
import com.belririx.listener.ClickListenerToShowLocation;
import com.belririx.listener.DeleteReminderListener;
import com.belririx.listener.FollowUnFollowTaskListener;
import com.belririx.listener.GotItClickListener;
import com.belririx.listener.ShowHideRowOnMyTaskListener;
import com.belririx.listener.TaskDetailsListener;
import com.belririx.listener.UserImageClickListener;
import com.belririx.listener.VisibleUserForTask;
import com.belririx.model.HomeModel;
import com.belririx.model.PopupMenuItem;
import com.belririx.model.TaskSortModel;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.Util;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Custom adapter for the my task list
 * 
 */
public class MyTaskNewAdapter extends BaseAdapter implements Constants.GetTaskKeys {

	private String[] name;
	private NewMyTask m_mytask_activity;
	private Context mContext;
	private TextView mExpandTextView;
	private String mDataToBeShow;
	private LayoutInflater inflater = null;
	/**
	 * Model of the row being bound; reassigned at the start of each getView call and read by the
	 * listener and text helpers.
	 */
	private HomeModel mModel;
	private Long l_user_id;
	private String l_duedateresult;
	/**
	 * Read from preferences on every task-row bind; nothing in this adapter reads it after that.
	 */
	private int mExpandFlag;
	private long l_task_id;
	/**
	 * Display options for profile pictures: the default profile image for empty or failed URIs,
	 * decoded as ARGB_8888.
	 */
	private DisplayImageOptions options1;
	/**
	 * Display options that use the generic placeholder image and decode as RGB_565, which takes
	 * half the memory of ARGB_8888.
	 */
	private DisplayImageOptions options2;
	private ImageLoadingUtils utils;
	private AttachmentWithComment l_attachment;
	/**
	 * boolean value for checking expand or collapse state of row
	 * */
	private boolean mFlag = true;
	/**
	 * Static, so it is shared by every instance; each new adapter replaces it with an empty list,
	 * which drops the listeners of the previous adapter.
	 */
	private static List<ShowHideRowOnMyTaskListener> mListenerList = null;
	private static List<Boolean> mStateOfRow = null;
	private List<HomeModel> mHomeDataList;
	/***
	 * Declaring Holder Pattern Objects.
	 ****/
	public ViewHolder mHolder;
	private ListPopupWindow mPopUpWindow;
	private DragSortListView m_tasktoconsider;
	private BaseAdapter popupMenuAdapter;

	private String mUserEmaiid;
	private ArrayList<TaskSortModel> mTaskSortList;
	private Activity l_activity;
	/**
	 * Label shown in the sort selector. It is replaced by the saved label or by the chosen popup
	 * item.
	 */
	private String mPrevious_showlist_value = "Created Date";
	/**
	 * Sort column of the most recent popup choice; getSortedTasks sets it and sends it to the
	 * activity.
	 */
	private String mValue = "ts.lastupdatedatetime desc";
	/**
	 * Copied from mValue after each popup choice.
	 */
	private String mCallingSortFlagValue = "ts.createdon desc";
	private boolean mCurrentExpandFlag;
	private Date mDate;

	/**
	 * pCount == 1 uses the given sort list with the "Created Date" label; any other value restores
	 * both the label and the sort list from preferences. That is how a choice saved in the popup
	 * survives a rebuild of the adapter.
	 */
	public MyTaskNewAdapter(Context p_context, NewMyTask p_mytask_activity, List<HomeModel> p_homeDate_list,
			TextView pExpandTextView, DragSortListView p_tasktoconsider, ArrayList<TaskSortModel> pTaskSortList, int pCount) {

		mContext = p_context;
		mExpandTextView = pExpandTextView;
		m_mytask_activity = p_mytask_activity;
		l_activity = (Activity) mContext;
		m_tasktoconsider = p_tasktoconsider;
		mListenerList = new ArrayList<ShowHideRowOnMyTaskListener>();
		mStateOfRow = new ArrayList<Boolean>();
		setmHomeDataList(p_homeDate_list);
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		utils = new ImageLoadingUtils(mContext);
		// Resets the shared attachment list in Util to empty each time an adapter is created.
		Util.m_attachments = new ArrayList<>();
		initializeImageLoaderConfiguration();
		mUserEmaiid = SharedPrefrence.getUseremailid(mContext);
		if (pCount == 1) {
			mPrevious_showlist_value = "Created Date";
			mTaskSortList = pTaskSortList;
		} else {
			mPrevious_showlist_value = SharedPrefrence.getSortingLabelForPortfolio(mContext);
			mTaskSortList = (ArrayList<TaskSortModel>) SharedPreferencesLocalStore.getSortingListOnMyTask("sort_list_mytask", mContext);
		}
		mDate = new Date();
	}

	/**
	 * Builds the display options used by ImageLoader.
	 * 
	 */
	private void initializeImageLoaderConfiguration() {
		// Both option sets cache images in memory and on disc, and read EXIF orientation.
		options1 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).build();

		options2 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder_image)
				.showImageOnFail(R.drawable.placeholder_image).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new SimpleBitmapDisplayer()).build();

	}

	@Override
	public int getCount() {
		return getmHomeDataList().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the model; callers get the HomeModel through getmHomeDataList().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ViewHolder getmHolder() {
		return mHolder;
	}

	public void setmHolder(ViewHolder pHolder) {
		this.mHolder = pHolder;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Set before anything else because the helper methods below read mModel, not their
		// parameters.
		mModel = getmHomeDataList().get(position);
		final HomeModel model = mModel;
		final View converview;
		final ViewHolder lHolder;
		// A fresh view gets a new holder that findViewById stores as the view's tag. A recycled
		// view returns its tag, so every visibility set below has to be written again for each
		// row.
		if (convertView == null) {
			converview = inflater.inflate(R.layout.my_task_custom, parent, false);
			lHolder = new ViewHolder();
			setmHolder(lHolder);
			findViewById(converview, lHolder);
		} else {
			converview = convertView;
			lHolder = (ViewHolder) converview.getTag();
			setmHolder(lHolder);
		}
		// Gives the model a handle on this row's sort label view; on a recycled view it is the
		// view reused from an earlier row.
		model.setmSortTextForMyTask(lHolder.lSort_text);
		// Heading rows hide the task controls, use larger text and no bottom part, and take their
		// divider color from getmHeadingColor().
		if (mModel.isHeadingLine()) {
			lHolder.l_taskTitle.setTextSize(18);
			lHolder.lTaskDetailsImage.setVisibility(View.INVISIBLE);
			lHolder.l_gotitIcon.setVisibility(View.INVISIBLE);
			lHolder.lFollowTask.setVisibility(View.INVISIBLE);
			lHolder.lReminderImage.setVisibility(View.INVISIBLE);
			lHolder.l_projectName.setVisibility(View.GONE);
			lHolder.lHighPriority.setVisibility(View.INVISIBLE);
			lHolder.l_draggHandler.setVisibility(View.GONE);
			lHolder.l_bottomPart.setVisibility(View.GONE);
			lHolder.l_imageLayout.setVisibility(View.GONE);
			lHolder.l_taskTitle.setPadding(0, 5, 0, 10);
			lHolder.l_taskTitle.setGravity(Gravity.CENTER_VERTICAL);
			lHolder.lLocation.setVisibility(View.INVISIBLE);
			lHolder.l_taskTitle.setText(mModel.getStyleString());
			// Only the "LATER" heading shows the sort label and selector; other headings hide them
			// in case the view was recycled from that heading.
			if (mModel.getTaskString().equals("LATER")) {
				lHolder.lSort_text.setVisibility(View.VISIBLE);
				lHolder.lSorting_text.setVisibility(View.VISIBLE);
				setOnClickListenerForSortText(lHolder);
			} else {
				lHolder.lSort_text.setVisibility(View.GONE);
				lHolder.lSorting_text.setVisibility(View.GONE);
			}
			// Color.parseColor throws IllegalArgumentException if the model's color string is not
			// in a format it accepts.
			lHolder.mDivider.setBackgroundColor(Color.parseColor(mModel.getmHeadingColor()));
			lHolder.mDividerLower.setVisibility(View.GONE);
			setOnClickListenerForRowClick(position, lHolder, model);
		} else {
			// Restores what the heading branch hid, because this view may previously have shown a
			// heading.
			lHolder.lTaskDetailsImage.setVisibility(View.VISIBLE);
			lHolder.lLocation.setVisibility(View.VISIBLE);
			lHolder.l_gotitIcon.setVisibility(View.VISIBLE);
			lHolder.lFollowTask.setVisibility(View.VISIBLE);
			lHolder.lReminderImage.setVisibility(View.VISIBLE);
			lHolder.l_projectName.setVisibility(View.VISIBLE);
			lHolder.l_draggHandler.setVisibility(View.VISIBLE);
			lHolder.l_imageLayout.setVisibility(View.VISIBLE);
			lHolder.l_taskTitle.setPadding(15, 5, 0, 5);
			lHolder.l_taskTitle.setTextSize(15);
			lHolder.lSort_text.setVisibility(View.GONE);
			lHolder.lSorting_text.setVisibility(View.GONE);
			lHolder.mDividerLower.setVisibility(View.VISIBLE);
			lHolder.mDivider.setBackgroundColor(Color.parseColor(mModel.getmDataColor()));
			setOnClickListenerForRowClick(position, lHolder, model);
			setTextOnInputFields(position, lHolder, model);
			setOnClickListenerForVisibleUser();
			setOnClickListenerForPassphrase(lHolder, model);
			setOnClickListenerforFollowUnfollowTask(lHolder);
			setOnLongClickListenerForDeleteReminder(lHolder);
			setOnClickListenerOnReminder(converview, lHolder);
			setOnClickListenerForTaskDetails(position, lHolder, model);
			setOnClickListenerForGotit(lHolder);
			setOnClickListenerForUserProfileImage(lHolder);
			setOnClickListenerForSwipeListViewRow(converview, lHolder);
			setOnClickListenerForLocation(lHolder);

		}
		return converview;
	}

	private void setOnClickListenerForPassphrase(final ViewHolder pHolder, final HomeModel pModel) {
		pHolder.mEncryptionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the network before asking for a passkey; offline, only an alert is shown.
				ConnectionDetector cd = new ConnectionDetector(mContext);
				if (!cd.isConnectingToInternet()) {
					Utility.alertDialogForApp(mContext, mContext.getString(R.string.cruun_alert),
							mContext.getString(R.string.no_network), mContext.getString(R.string.ok));
				} else {
					// The portfolio id is the key for the passkey prompt, the same id used to look
					// up a stored passkey when the row is expanded.
					long lKey = pModel.getmPortfolioId();
					m_mytask_activity.showPromptForPassKey(pModel.getmTaskTitle(), lKey, pModel);
				}

			}
		});
	}

	private void setOnClickListenerForSortText(final ViewHolder pHolder) {
		// clicking the sort text row opens a popup to pick one sort option
		pHolder.lSorting_text.setText(mPrevious_showlist_value);
		pHolder.mSortingTextLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no sort list yet, the activity is asked to fetch it, and no popup is shown.
				// Otherwise a new popup is built on every click.
				if (mTaskSortList != null) {
					setUpViewForPopUpMenu(mTaskSortList, pHolder);

					mPopUpWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					mPopUpWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					WindowManager lWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
					// Replaces the width of screen/1.5 set in setUpViewForPopUpMenu; on a
					// 1080px-wide display this gives (int)(1080/2.7) = 400px instead of 720px.
					mPopUpWindow.setContentWidth((int) (lWindowManager.getDefaultDisplay().getWidth() / 2.7));
					popupMenuAdapter.notifyDataSetChanged();
					mPopUpWindow.setAnchorView(pHolder.lSort_text);
					mPopUpWindow.setHorizontalOffset(20);
					mPopUpWindow.show();
				} else {
					m_mytask_activity.callServiceToShowSortingList();
				}

			}
		});
	}

	private void setUpViewForPopUpMenu(List<TaskSortModel> pTaskSortList, final ViewHolder pHolder) {
		// The first sort entry is skipped, so there is one menu item fewer than list entries: for
		// 4 entries, menu items 0–2 show entries 1–3.
		final PopupMenuItem[] menuItems = new PopupMenuItem[pTaskSortList.size() - 1];
		for (int i = 1; i < pTaskSortList.size(); i++) {
			int lCount = i - 1;
			TaskSortModel lModel = pTaskSortList.get(i);
			menuItems[lCount] = new PopupMenuItem(lModel.getmSortByDescription());
		}

		pHolder.lSorting_text.setText(mPrevious_showlist_value);
		popupMenuAdapter = new PopupMenuAdapter(mContext, R.layout.sorting_list_text_view, menuItems,
				mPrevious_showlist_value);

		mPopUpWindow = new ListPopupWindow(mContext);
		Drawable lDrawble = mContext.getResources().getDrawable(R.drawable.sorting_option_bg);
		mPopUpWindow.setBackgroundDrawable(lDrawble);
		WindowManager lWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mPopUpWindow.setContentWidth((int) (lWindowManager.getDefaultDisplay().getWidth() / 1.5));
		popupMenuAdapter.notifyDataSetChanged();
		mPopUpWindow.setAnchorView(pHolder.lSort_text);
		mPopUpWindow.setVerticalOffset(3);
		mPopUpWindow.setAdapter(popupMenuAdapter);
		mPopUpWindow.setModal(true);
		// Modal popup: a touch outside it dismisses it without making a choice.
		mPopUpWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the menu index; both getSortedTasks and the label lookup add 1 to reach
				// the matching sort list entry.
				getSortedTasks(arg2);
				mCallingSortFlagValue = mValue;
				mPrevious_showlist_value = mTaskSortList.get(arg2 + 1).getmSortByDescription(); 
				pHolder.lSorting_text.setText(mPrevious_showlist_value);
				// Saved so that an adapter built later with pCount other than 1 shows the same
				// label.
				SharedPrefrence.saveSortingLableForPortfolio(mContext, mPrevious_showlist_value);
				mPopUpWindow.dismiss();
			}
		});

	}

	private void getSortedTasks(int position) {
		// Menu index 0 maps to sort entry 1; that entry's column string goes to the activity,
		// which is expected to reload the tasks in that order.
		mValue = mTaskSortList.get(position + 1).getmSortByColumn();
		m_mytask_activity.callParametersForPopupMenu(mValue);
	}

	private void setOnClickListenerForLocation(final ViewHolder pHolder) {
		// The coordinates are captured now, while mModel is this row's model; the listener reacts
		// to a long click.
		final double l_lat = mModel.getmLatitude();
		final double l_lon = mModel.getmLongitude();
		ClickListenerToShowLocation l_location = new ClickListenerToShowLocation(mContext, l_lat, l_lon);
		pHolder.lLocation.setOnLongClickListener(l_location);

	}

	private void setOnClickListenerForSwipeListViewRow(final View p_converview, final ViewHolder pHolder) {
		// Nothing to do now
	}

	private void setOnClickListenerforFollowUnfollowTask(final ViewHolder pHolder) {
		// The listener receives the follow icon view so it can change that icon for this row.
		FollowUnFollowTaskListener l_follow = new FollowUnFollowTaskListener(mContext, mModel, pHolder.lFollowTask);
		pHolder.lFollowUnfollow.setOnClickListener(l_follow);
	}

	private void setOnLongClickListenerForDeleteReminder(final ViewHolder pHolder) {
		// Long click on the reminder area deletes it; a plain click, set in
		// setOnClickListenerOnReminder, is handled by a separate listener.
		DeleteReminderListener l_delete_remimder = new DeleteReminderListener(mContext, mModel, pHolder.lReminder);
		pHolder.lReminder.setOnLongClickListener(l_delete_remimder);

	}

	private void setOnClickListenerOnReminder(final View converview, final ViewHolder pHolder) {
		ClickListenerForReminder l_reminder = new ClickListenerForReminder(mModel, mContext);
		pHolder.lReminder.setOnClickListener(l_reminder);
	}

	private void setOnClickListenerForGotit(final ViewHolder pHolder) {

		// The user's permission value is passed to the listener with the status icon and title
		// view it may update.
		int lpermission = mModel.getMuserpaesrmission();
		GotItClickListener l_got_it = new GotItClickListener();
		l_got_it.setProperties(mModel, mContext, pHolder.l_gotitIcon, lpermission, pHolder.l_taskTitle, "mytask");
		pHolder.l_mailIcon.setOnClickListener(l_got_it);
	}

	private void setOnClickListenerForRowClick(final int p_position, final ViewHolder pHolder,
			final HomeModel pModel) {
		// A recycled holder still carries the listener of its previous row. Removing it before
		// adding the new one keeps one entry per row view in the static list.
		mListenerList.remove(pHolder.l_show);
		pHolder.l_show = new ShowHideRowOnMyTaskListener(pHolder.mDivider, pHolder.mDividerLower, p_position);
		pHolder.tapLayout.setOnClickListener(pHolder.l_show);
		pHolder.l_show.setM_model(pModel);
		// The listener starts from the model's stored expand state, so the expanded rows stay the
		// same after a rebind.
		pHolder.l_show.setmFlag(pModel.ismCurrentExpandFlag());
		pHolder.l_show.setmContext(mContext);
		// The list is static and holds one listener per row view; a recycled view's previous
		// listener is removed before its new one is added, and the list is replaced whenever a new
		// adapter is constructed.
		mListenerList.add(pHolder.l_show);
		pHolder.l_show.setM_gotit(pHolder.l_mailIcon);
		pHolder.l_show.setM_task_details(pHolder.m_optionMenu);
		pHolder.l_show.setlRowLayot(pHolder.l_bottomPart);
		pHolder.l_show.setBottomToolbar(pHolder.l_bottomToolbar);
		pHolder.l_show.setmEncryptionLayout(pHolder.mEncryptionLayout);
		pHolder.l_show.setmPortfolioId((int) pModel.getmPortfolioId());
	}

	private void setTextOnInputFields(int p_position, final ViewHolder pHolder, final HomeModel pModel) {

		if (mModel.ismHasReminder()) {
			String l_reminder_date = mModel.getmReminderDate();
			// Takes the text between "(" and "+"; for example "x(123+0)" gives "123". If there is
			// no "+", indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
			String l_newDate = l_reminder_date.substring(l_reminder_date.indexOf("(") + 1,
					l_reminder_date.indexOf("+"));
			pHolder.lReminder.setVisibility(View.VISIBLE);
			boolean isReminderToday = Util.checkForCurrentDate(l_newDate);
			// A reminder due on the current date gets the red bell; any other date gets the grey
			// bell.
			if (isReminderToday) {
				pHolder.lReminderImage.setBackgroundResource(R.drawable.auto_reminders_red);

			} else {
				pHolder.lReminderImage.setBackgroundResource(R.drawable.grey_bell);

			}

		} else {
			pHolder.lReminder.setVisibility(View.GONE);
		}

		// Priority 2 hides the high-priority marker; every other priority value shows it.
		if (mModel.getmPriority() == 2) {
			pHolder.lHighPriority.setVisibility(View.GONE);
		} else {
			pHolder.lHighPriority.setVisibility(View.VISIBLE);
		}

		// If either coordinate is exactly 0.0, the location control is hidden.
		if (mModel.getmLatitude() == 0.0 || mModel.getmLongitude() == 0.0) {
			pHolder.lLocation.setVisibility(View.GONE);
		} else {
			pHolder.lLocation.setVisibility(View.VISIBLE);
		}

		if (mModel.ismFollowStatus()) {
			pHolder.lFollowTask.setBackgroundResource(R.drawable.follow);

		} else {
			pHolder.lFollowTask.setBackgroundResource(R.drawable.unfollow);

		}

		if (!mModel.isHeadingLine()) {
			setStatusOfGotiticon(mModel.getmStatus(), pHolder);
		} else {
			pHolder.l_gotitIcon.setBackgroundResource(0);
		}

		if (mModel.isHeadingLine()) {
			pHolder.m_optionMenu.setVisibility(View.GONE);
		}

		// Status 2 (the same value that picks the completed_new icon) draws the title in light
		// grey.
		if (mModel.getmStatus() == 2) {
			pHolder.l_taskTitle.setTextColor(Color.parseColor("#C0C0C0"));
		} else {
			pHolder.l_taskTitle.setTextColor(Color.BLACK);
		}

		// The title is parsed as HTML, so markup in it is rendered and entities are decoded.
		pHolder.l_taskTitle.setText(Html.fromHtml(mModel.getmTaskTitle()));
		// The assignee is shown as "Me" when the assignee email matches the stored user email.
		if (mUserEmaiid.equals(mModel.getmAssigneeEmail())) {
			mDataToBeShow = "Me";
		} else {
			mDataToBeShow = mModel.getmAssigneeName();
		}

		Date mDate = new Date();
		final String l_date = mDate.toString();
		final String l_ellipsis_projectName = mModel.getmProjectName();
		String l_duedate = mModel.getmDateTime();
		String l_formatDueDate = mModel.getmDateTimeDifferentFormat();
		if (l_duedate != null && !l_duedate.equals("")) {
			// The result is kept as the string "true" or some other value and is tested below only
			// when the due date is non-empty.
			l_duedateresult = Util.checkForDueDate(l_formatDueDate, "MM/dd/yyyy");
		}

		// Names longer than 10 characters are cut when a due date exists: "Alexandra Smith"
		// becomes "Alexandra ...".
		if (mDataToBeShow != null && mDataToBeShow.length() > 10 && l_duedate != null) {
			mDataToBeShow = mDataToBeShow.substring(0, 10).concat("...");
		}

		if (mModel.getmDateTime() != null && !mModel.getmDateTime().equals("")) {

			// The due date is shown in red when the current Date.toString() contains it or the
			// due-date check returned "true". The span covers only the last
			// getmDateTime().length() characters, that is, the date itself.
			if (l_date.contains(mModel.getmDateTime()) || l_duedateresult.equalsIgnoreCase("true")) {
				if (mModel.getmStatus().intValue() != 2) {
					SpannableStringBuilder spanTxt = new SpannableStringBuilder(l_ellipsis_projectName + " | "
							+ mDataToBeShow + " | ");
					spanTxt.append(mModel.getmDateTime());
					spanTxt.setSpan(new ForegroundColorSpan(Color.RED), spanTxt.length()
							- mModel.getmDateTime().length(), spanTxt.length(), 0);
					pHolder.l_projectName.setText(spanTxt);
				} else {
					pHolder.l_projectName.setText(l_ellipsis_projectName + " | " + mDataToBeShow + " | " + l_duedate);

				}
			} else {
				pHolder.l_projectName.setText(l_ellipsis_projectName + " | " + mDataToBeShow + " | " + l_duedate);
			}
		} else {
			pHolder.l_projectName.setText(l_ellipsis_projectName + " | " + mDataToBeShow);
		}
		String l_user_image = mModel.getmUserImage();
		// A relative image path gets the server base prefixed. Without a path, the pending load is
		// cancelled first so a recycled view does not receive the previous row's picture after the
		// default image is set.
		if (l_user_image != null) {
			l_user_image = "http://app.taskhub.example/" + l_user_image;
			Util.loadImageBitmapVisibleImage(mContext, l_user_image, pHolder.l_userImage, options1);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(pHolder.l_userImage);
			pHolder.l_userImage.setImageResource(R.drawable.default_profile_image);
		}
		mExpandFlag = SharedPrefrence.getFlagForExpandTaskInOtherScreen(mContext);
		mCurrentExpandFlag = pModel.ismCurrentExpandFlag();
		// Expanded rows show the bottom part. An encrypted task with no stored passkey for its
		// portfolio shows the passkey prompt layout in place of the toolbar.
		if (mCurrentExpandFlag) {
			pHolder.l_bottomPart.setVisibility(View.VISIBLE);

			final long lKey = mModel.getmPortfolioId();
			final String lResponse = SharedPrefrence.getPasskey(mContext, String.valueOf(lKey));
			if (mModel.ismIsEncrypted() && (lResponse == null || lResponse.equals(""))) {
				pHolder.mEncryptionLayout.setVisibility(View.VISIBLE);
				pHolder.l_bottomToolbar.setVisibility(View.GONE);

			} else {
				pHolder.mEncryptionLayout.setVisibility(View.GONE);
				pHolder.l_bottomToolbar.setVisibility(View.VISIBLE);
			}

			mFlag = false;
		} else {
			pHolder.mEncryptionLayout.setVisibility(View.GONE);
			pHolder.l_bottomPart.setVisibility(View.GONE);
			pHolder.l_bottomToolbar.setVisibility(View.GONE);
			mFlag = true;
		}

	}

	private void setStatusOfGotiticon(Integer p_status, ViewHolder pHolder) {
		// The Integer is unboxed, so a null status throws NullPointerException. Values not listed,
		// such as 5, leave the icon's existing background, which on a recycled view belongs to an
		// earlier row.
		switch (p_status) {
		case 1:
			pHolder.l_gotitIcon.setBackgroundResource(R.drawable.tasknew);
			break;
		case 2:
			pHolder.l_gotitIcon.setBackgroundResource(R.drawable.completed_new);
			break;
		case 3:
			pHolder.l_gotitIcon.setBackgroundResource(R.drawable.declined_new);
			break;
		case 4:
			pHolder.l_gotitIcon.setBackgroundResource(R.drawable.accepted_new);
			break;
		case 6:
			pHolder.l_gotitIcon.setBackgroundResource(R.drawable.twentyfivecomplete_new);
			break;
		case 7:
			pHolder.l_gotitIcon.setBackgroundResource(R.drawable.fiftycomplete_new);
			break;
		case 8:
			pHolder.l_gotitIcon.setBackgroundResource(R.drawable.seventyfivecomplete_new);
			break;
		default:
			break;
		}
	}

	private void setOnClickListenerForUserProfileImage(final ViewHolder pHolder) {
		// The listener keeps the same profile display options and the row owner's name, email and
		// image path, all captured at bind time.
		UserImageClickListener lUserImage = new UserImageClickListener(mContext, options1);
		lUserImage.setmUserName(mModel.getmUserName());
		lUserImage.setmUserEmail(mModel.getmUserEmail());
		lUserImage.setmUserImage(mModel.getmUserImage());
		pHolder.l_userImage.setOnClickListener(lUserImage);
	}

	private void setOnClickListenerForTaskDetails(final int p_position, final ViewHolder pHolder,
			final HomeModel pModel) {
		TaskDetailsListener l_task_details = new TaskDetailsListener(mContext);
		l_task_details.setmModel(pModel);
		// The row index is stored as a string tag on the option menu view.
		pHolder.m_optionMenu.setTag(p_position + "");
		pHolder.m_optionMenu.setOnClickListener(l_task_details);
	}

	private void setOnClickListenerForVisibleUser() {
		VisibleUserForTask l_visible = new VisibleUserForTask(mContext, null);
		l_visible.setpModel(mModel);
	}

	/**
	 * Looks up each child view once, when the row is inflated, and stores the holder as the view's
	 * tag so getView can reuse it for recycled views.
	 */
	private void findViewById(View p_converview, ViewHolder pHolder) {
		pHolder.lCardLayout = (LinearLayout) p_converview.findViewById(R.id.card_layout);
		pHolder.lLocation = (LinearLayout) p_converview.findViewById(R.id.location_linearlayout);
		pHolder.lUpperRow = (RelativeLayout) p_converview.findViewById(R.id.upper_part_linearlayout);
		pHolder.lTaskDetailsImage = (ImageView) p_converview.findViewById(R.id.moreimage_imageview);
		pHolder.lReminderImage = (ImageView) p_converview.findViewById(R.id.reminder_imageview);
		pHolder.lFollowTask = (ImageView) p_converview.findViewById(R.id.follow_unfollow);
		pHolder.lFollowUnfollow = (LinearLayout) p_converview.findViewById(R.id.follow_linearlayout);
		pHolder.lReminder = (LinearLayout) p_converview.findViewById(R.id.reminder_linearlayout);
		pHolder.l_taskTitle = (TextView) p_converview.findViewById(R.id.taskTitle_textview);
		pHolder.m_optionMenu = (LinearLayout) p_converview.findViewById(R.id.option_menu_imageview);
		pHolder.l_mailIcon = (LinearLayout) p_converview.findViewById(R.id.mailIcon_imageview);
		pHolder.l_userImage = (ImageView) p_converview.findViewById(R.id.userImage_imageview);
		pHolder.l_projectName = (TextView) p_converview.findViewById(R.id.projectName_textview);
		pHolder.l_bottomPart = (RelativeLayout) p_converview.findViewById(R.id.bottom_part_relativelayout);
		pHolder.l_bottomToolbar = (LinearLayout) p_converview.findViewById(R.id.bottom_toolbar);
		pHolder.l_gotitIcon = (ImageView) p_converview.findViewById(R.id.gotit_imageview);
		pHolder.l_imageLayout = (LinearLayout) p_converview.findViewById(R.id.profile_layout);
		pHolder.tapLayout = (RelativeLayout) p_converview.findViewById(R.id.tappinglayout_relativelayout);
		pHolder.l_draggHandler = (LinearLayout) p_converview.findViewById(R.id.draggHandler_imageview);
		pHolder.lHighPriority = (ImageView) p_converview.findViewById(R.id.highpriority);
		pHolder.lparentlayout = (RelativeLayout) p_converview.findViewById(R.id.parent_relativelayout);
		pHolder.mDivider = (View) p_converview.findViewById(R.id.divider);
		pHolder.mDividerLower = (View) p_converview.findViewById(R.id.divider_lower_view);
		p_converview.setTag(pHolder);
		pHolder.lSort_text = (TextView) p_converview.findViewById(R.id.sort_text);
		pHolder.lSorting_text = (TextView) p_converview.findViewById(R.id.sorting_text);
		pHolder.mSortingTextLayout = (LinearLayout) p_converview.findViewById(R.id.sorting_text_layout);
		pHolder.mEncryptionLayout = (LinearLayout) p_converview.findViewById(R.id.encryption_layout_mytask);
		pHolder.mEncryptionTextView = (TextView) p_converview.findViewById(R.id.encryption_textview_mytask);
	}

	/**
	 * Holds the child views of one row plus that row's current expand/collapse listener, which
	 * setOnClickListenerForRowClick swaps on each bind.
	 */
	public static class ViewHolder {
		public LinearLayout lCardLayout;
		public LinearLayout lLocation;
		public RelativeLayout lUpperRow;
		public ImageView lTaskDetailsImage;
		public ImageView lReminderImage;
		public ImageView lFollowTask;
		public LinearLayout lFollowUnfollow;
		public LinearLayout lReminder;
		public LinearLayout m_optionMenu;
		public TextView l_taskTitle;
		public LinearLayout l_mailIcon;
		public ImageView l_userImage;
		public TextView l_projectName;
		public RelativeLayout l_bottomPart;
		public LinearLayout l_bottomToolbar;
		public ImageView l_gotitIcon;
		public LinearLayout l_imageLayout;
		public RelativeLayout tapLayout;
		public LinearLayout l_draggHandler;
		public ImageView lHighPriority;
		public RelativeLayout lparentlayout;
		public ShowHideRowOnMyTaskListener l_show;
		public TextView lSort_text;
		public TextView lSorting_text;
		public LinearLayout mSortingTextLayout;
		public View mDivider;
		public View mDividerLower;
		public LinearLayout mEncryptionLayout;
		public TextView mEncryptionTextView;

	}

	/**
	 * Returns the static list of row listeners belonging to the adapter created most recently.
	 */
	public static List<ShowHideRowOnMyTaskListener> getListenerList() {
		return mListenerList;
	}

	/**
	 * Returns the backing list itself; getCount and getView read it directly, so any change to it
	 * appears on the next bind.
	 */
	public List<HomeModel> getmHomeDataList() {
		return mHomeDataList;
	}

	public void setmHomeDataList(List<HomeModel> mHomeDataList) {
		this.mHomeDataList = mHomeDataList;
	}

}

/*
 * Runs the screen that creates a new task or edits an existing one: title, description, assignee,
 * project, due date, status, priority, reminder and attachments. onCreate binds the views, fills
 * the form from an incoming START intent or an "edit_details" map, prefills the project from
 * Constants.SELECTED_PROJECT and draws the existing attachments. Lists and server replies arrive
 * through update(), because every EventHandler request passes this activity as its observer;
 * sub-screens answer through onActivityResult by request code. Saving validates the form, uploads
 * the queued local files, then posts the create or edit fields. The reply may chain a reminder set
 * or delete before returning to DashBoardActivity.
 */
package com.belririx.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dropbox.chooser.android.DbxChooser;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belririx.adapter.CalendarAdapter;
import com.belririx.adapter.CommonAdapter;
import com.belririx.adapter.CustomAccountingAdapter;
import com.belririx.adapter.CustomAssigneeAdapter;
import com.belririx.adapter.CustomGridViewAdapter;
import com.belririx.adapter.CustomStatusListAdapter;
import com.belririx.app.AppController;
import com.belririx.library.api.calls.ImageUploadMultiPart;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPreferencesLocalStore;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.AssigneeModel;
import com.belririx.model.Item;
import com.belririx.model.NewHomeModel;
import com.belririx.model.SectionData;
import com.belririx.model.SectionHeader;
import com.belririx.model.TaskDetailsFileAttachment;
import com.belririx.util.ErrorUtils;
import com.belririx.util.GPSTracker;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Each EventHandler request started here names this activity as its observer, so replies come back
 * through update() and are routed by the handler's type code.
 */
public class CreateTask extends Activity implements Observer, Constants.GetTaskKeys, Constants.TaskColumnName {

	private TextView assignee, accounting, dueDate, createTask, cancelTask, mStatusList;
	private EditText taskTitle, taskDetails, typeAssigneeName;
	private TextView mTaskTitle, mReminderTitleToShow;

	int icon = R.drawable.attach_file;
	private Dialog builder;
	private ListView comments;

	private CustomAssigneeAdapter adapter;
	private CustomAccountingAdapter adapter_accounting;
	private LinearLayout attachFile, tasktitleSpeak, taskdetailsSpeak, mNonImageFiles, mDropBoxNonFiles,
			mDropBoxImageFiles;

	private static int imageCount = 1;
	/**
	 * Due date sent to the server; empty means no due date. It is set from the edit map's
	 * "duedateserver", from Util.parseDate in setFields, or from the request 100 result as the
	 * date and time joined by a space.
	 */
	private String mDateForCreateTask = "";
	private int[] images = { R.drawable.attachment, R.drawable.checkbox };
	private String[] name = { "Attach File", "Set Priority" };
	private LinearLayout mSetAutoReminder, mLinearLayoutForImageFiles;
	private RelativeLayout mSetAutoReminderText;
	private ImageView imageview;
	private ProgressBar mSpinner;
	private SwitchCompat setPriority;
	private GridView gridview;
	private ArrayList<Item> gridArray;
	private CustomGridViewAdapter customGridAdapter;
	private GridView gridView;
	private ImageView mRemoveReminder;
	private RelativeLayout mAssigneeRelativeLayout;
	private RelativeLayout mProjectRelativeLayout, mDueDateRelativelayout, mStausRelativeLayout;

	private View lView; // for getting layout in floating dialog,
	/**
	 * Taken from the edit map and sent back unchanged in the edit request.
	 */
	private String l_do_date;
	/**
	 * Either "Normal" or "High" while the priority switch drives it; the priority list popup can
	 * also store whatever item is picked there.
	 */
	private String mPriority = "Normal";

	// for storing attachment layout
	private LinearLayout lAttachment_layout;
	/**
	 * Identifiers copied from the edit map and echoed back by putAllKeysForEdittTaskDetails;
	 * l_task_id and l_user_id also key the reminder delete, and l_task_id keys the reminder set
	 * after an edit.
	 */
	private long l_group_id, l_last_update, l_user_id, l_task_id;
	private String l_assignee;
	private ImageView mStatusImage;

	/**
	 * Local paths or URIs of attachments waiting for upload, appended by onActivityResult and by
	 * Util.openingFileExplorer; the upload tasks replace it with a new empty list once every entry
	 * has been sent.
	 */
	private List<String> mFilePath;
	private ImageLoadingUtils utils;
	private CommonAdapter l_common_adapter;

	private String l_projectName = "";
	private String l_portFolioName = "";
	private DbxChooser mChooser;
	/**
	 * One JSONObject per Dropbox pick, holding its link and metadata; the whole list goes with
	 * both the create and the edit request, and nothing from it is uploaded from the device.
	 */
	private List<JSONObject> mDropBoxFilesList;
	/**
	 * Reminder values filled from the request 300 result and sent by putAllKeysForSetReminder;
	 * l_milliseconds is the start date string parsed into epoch milliseconds.
	 */
	private String mReminderStartDate;
	private int mDays;
	private boolean isReminderToday;
	private long l_milliseconds;
	private AssigneeModel model;
	/**
	 * Together with isRemoveReminder this decides what follows a successful save: set and not
	 * removed means put a reminder, set and removed means delete it (edit only), and not set means
	 * go straight back to the dashboard.
	 */
	private boolean isReminderSet = false;
	private long mUserid;
	private List<AssigneeModel> mAssigneeList;
	private LinearLayout rightButtonLayout;
	private Util util;
	/**
	 * Last picked due date and time, handed to the date screen as "date#time"; "cancel_date" and
	 * "17:00" are the values restored when the due date is removed.
	 */
	private String l_previous_date = "cancel_date";
	private String l_previous_time = "17:00";
	private boolean isRemoveReminder = false;

	private Handler handler;
	private GoogleApiClient mGoogleApiClient;
	private String mPassPhrase = "";
	private long mProjectId;
	private long mPortfolioId;
	private HashMap<String, Object> l_map;
	private String mStatus;
	private CalendarAdapter adapterDate;
	private GregorianCalendar month, itemmonth;
	/**
	 * Edit permissions read from the edit map; getDataToBeEdit compares them with the signed-in
	 * user id to lock or unlock fields.
	 */
	private int mcanedit, mcaneditassignee, mcaneditstatus;
	private int muserpermission;
	private String mParentType = "2";
	private Calendar dateandtime;
	private ArrayList<String> items;
	/**
	 * Existing attachments, loaded from SharedPreferencesLocalStore under "attachments" only in
	 * edit mode; null in create mode, so setAllAttachments draws nothing.
	 */
	private ArrayList<TaskDetailsFileAttachment> mAttachmentUrl;
	private List<HeaderSection> mProjectList;

	private DisplayImageOptions options1, options2;
	private String mAssigneeEmail;

	private String mReminderTitle;
	private AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Flat list of portfolio headers, each followed by its projects, built by
	 * loadDataInformationforAccounting. The project popup's click handler indexes it by position,
	 * so its order must match the list given to the adapter.
	 */
	List<HeaderSection> mProjectName;
	private int mTotalProjects;

	private String TAG = "CreateTask";

	/**
	 * The order of steps matters: the views must be bound before the edit data and prefill touch
	 * them, and getDataToBeEdit must run before setAllAttachments because it loads mAttachmentUrl.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDropBoxFilesList = new ArrayList<JSONObject>();
		util = new Util();
		mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
		mFilePath = new ArrayList<String>();
		utils = new ImageLoadingUtils(this);
		setContentView(R.layout.create_task);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNameList = new ArrayList<String>();
		// Used for new attachment thumbnails and Dropbox thumbnails, with the default profile
		// image for loading, empty and failed states.
		options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_profile_image)
				.showImageForEmptyUri(R.drawable.default_profile_image).showImageOnFail(R.drawable.default_profile_image)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Used for thumbnails of attachments already on the server, decoded as RGB_565 and scaled
		// exactly to the view.
		options2 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder_image)
				.showImageOnFail(R.drawable.placeholder_image).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).displayer(new SimpleBitmapDisplayer()).build();

		/*
		 * get user id from prefrences
		 */
		mUserid = SharedPrefrence.getUserID(this);
		// find and initialize all the controls
		initializeControlls();
		// Runs after initializeControlls, so an edit map overrides any START-intent prefill;
		// preFillDataForProjectPortfolio then runs last and can overwrite the project label that
		// the edit map set.
		getDataToBeEdit();
		preFillDataForProjectPortfolio();
		setAllAttachments();

	}

	/**
	 * Reads Constants.SELECTED_PROJECT, which holds either "Project-<project>" or
	 * "Portfolio-<portfolio>-<project>", and remembers the names used later for navigation and for
	 * filtering the project list.
	 */
	private void preFillDataForProjectPortfolio() {

		String l_preFillName = Constants.SELECTED_PROJECT;
		if (l_preFillName.startsWith("Project")) {

			// Only the text between the first and second hyphen is taken; for example
			// "Project-Q1-Plan" yields "Q1".
			String l_projectName = l_preFillName.split("\\-")[1];
			accounting.setText(l_projectName);
			accounting.setTextColor(getResources().getColor(R.color.taskdetails_blue));
			this.l_projectName = l_projectName;
			// The portfolio name is whatever precedes the first '>' in Constants.GET_LABLE_NAME;
			// for example "Sales>Q1" gives "Sales".
			l_portFolioName = Constants.GET_LABLE_NAME.split("\\>")[0];
			mProjectRelativeLayout.setEnabled(false);// if from project then
			// disable project
			// selection or change
		}

		else if (l_preFillName.startsWith("Portfolio")) {

			// For "Portfolio-Sales-Not Selected", index 1 gives portfolio "Sales" and index 2
			// gives project "Not Selected", which is then shown in grey instead of blue.
			l_portFolioName = l_preFillName.split("\\-")[1];
			this.l_projectName = l_preFillName.split("\\-")[2];

			if (l_projectName.equalsIgnoreCase("Not Selected")) {

				accounting.setText(this.l_projectName);
				accounting.setTextColor(Color.parseColor("#666666"));
			} else {

				accounting.setText(this.l_projectName);
				accounting.setTextColor(getResources().getColor(R.color.taskdetails_blue));
			}
		}

		else {

			// Clearing both names makes loadDataInformationforAccounting list projects from every
			// portfolio, because an empty portfolio name matches all of them.
			l_portFolioName = "";
			l_projectName = "";
		}
	}

	/*
	 * for setting all the images and files to layout
	 */
	private void setAllAttachments() {

		// For each existing attachment with a non-empty small-size path, image extensions get a
		// 120x120 tile loaded from the server, and other files only add their original name to
		// mNameList.
		if (mAttachmentUrl != null) {
			for (TaskDetailsFileAttachment l_attachment_properties : mAttachmentUrl) {
				String l_image_path = l_attachment_properties.getmFileSmallSize();
				String l_image_fullSize = l_attachment_properties.getmFileFullSize();
				String l_extension = l_attachment_properties.getmFileExtension();
				String l_originalName = l_attachment_properties.getmFileOriginalName();
				if (l_image_path != null && !l_image_path.equals("")) {
					// Util.formatOfAttachedFile holds the extensions treated as images; anything
					// not in it goes to the else branch.
					if (Util.formatOfAttachedFile.contains(l_extension)) {

						int l_vendortype = l_attachment_properties.getmExternalVendorType();
						l_image_path = "http://app.tasks.example/" + l_image_path;
						mLinearLayoutForImageFiles = new LinearLayout(this);
						LinearLayout.LayoutParams l_image_paramas = new LinearLayout.LayoutParams(120, 120);
						l_image_paramas.setMargins(5, 0, 5, 0);
						mLinearLayoutForImageFiles.setLayoutParams(l_image_paramas);
						mLinearLayoutForImageFiles.setGravity(Gravity.CENTER);
						mLinearLayoutForImageFiles.setBackgroundResource(R.drawable.image_bg);
						imageview = new ImageView(this);
						String image_path = l_attachment_properties.getmFilePath();

						image_path = "http://app.tasks.example/" + image_path;
						// The full-size path is stored as the view's tag, so the click handler
						// reads it back from the clicked view; the name, full-size URL and vendor
						// type are captured per loop pass.
						imageview.setTag(image_path);

						imageview.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.i("PATH", "" + v.getTag());
								if (v.getTag() != null) {
									Intent i1 = new Intent(CreateTask.this, ShowFullImageView.class);
									i1.putExtra("fullPath", "" + v.getTag());
									i1.putExtra("originalName", l_originalName);
									i1.putExtra("FileUrl", l_image_fullSize);
									i1.putExtra("external_vendor", l_vendortype);
									startActivity(i1);
								}
							}
						});

						// for spinner
						mSpinner = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						params.gravity = Gravity.CENTER;
						mSpinner.setLayoutParams(params);

						Util.loadImageBitmapFromString(this, l_image_path, imageview, mSpinner, options2);

						mLinearLayoutForImageFiles.addView(mSpinner);
						mLinearLayoutForImageFiles.addView(imageview);
						lAttachment_layout.addView(mLinearLayoutForImageFiles);
					} else {
						// for getting names of files
						l_image_path = "http://app.tasks.example/" + l_image_fullSize;
						// Non-image files are drawn nowhere here; only their names are collected.
						mNameList.add(l_originalName);

					}

				}
			}

		}

	}

	/*
	 * for getiing data that comes when user clicks on edit task
	 */
	private void getDataToBeEdit() {

		// Without extras the form keeps its defaults. Extras without an "edit_details" map mean
		// create mode with the status row hidden. A map switches to edit mode, and the "Save"
		// label set here is what createTaskListener checks to choose edit over create.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			l_map = (HashMap) getIntent().getSerializableExtra("edit_details");

			if (l_map == null) {
				mStausRelativeLayout.setVisibility(View.GONE);
				createTask.setText("Create");
				mTaskTitle.setText("Create Task");

			} else {
				createTask.setText("Save");
				mTaskTitle.setText("Edit Task");
				mPassPhrase = (String) l_map.get("passPhrase");
				// Each key read from the map must be present with the cast type: a missing Long or
				// Integer makes the unboxing throw a NullPointerException.
				long lassigneeid = (Long) l_map.get("UserId");
				mcanedit = (Integer) l_map.get("CanEdit");
				mcaneditassignee = (Integer) l_map.get("CanEditAssignee");
				mcaneditstatus = (Integer) l_map.get("CanEditStatus");
				// If the assignee is the signed-in user and may edit only the assignee, title,
				// attachments, priority, project and due date are locked. Full edit rights unlock
				// them. A different user unlocks them only when muserpermission is 1 or 2.
				if (lassigneeid == mUserid && mcanedit == 0 && mcaneditassignee == 1) {
					taskTitle.setEnabled(false);

					attachFile.setEnabled(false);
					setPriority.setEnabled(false);
					mProjectRelativeLayout.setEnabled(false);
					mDueDateRelativelayout.setEnabled(false);

				} else if (lassigneeid == mUserid && mcanedit == 1) {
					taskTitle.setEnabled(true);

					attachFile.setEnabled(true);
					setPriority.setEnabled(true);
					mProjectRelativeLayout.setEnabled(true);
					mDueDateRelativelayout.setEnabled(true);

				} else if (lassigneeid != mUserid && (muserpermission == 1 || muserpermission == 2)) {
					taskTitle.setEnabled(true);
					taskDetails.setEnabled(true);

					attachFile.setEnabled(true);
					setPriority.setEnabled(true);
					mProjectRelativeLayout.setEnabled(true);
					mDueDateRelativelayout.setEnabled(true);

				}

				String l_reminder_title = (String) l_map.get("task_reminder_title");
				// Picks the bell icon: red when the reminder fires today, grey otherwise; without
				// a reminder title the "set reminder" row is shown instead.
				boolean isReminderToday = (Boolean) l_map.get("IsReminderToday");

				if (l_reminder_title != null && !l_reminder_title.equals("")) {

					mReminderTitleToShow.setText(l_reminder_title);
					if (isReminderToday) {
						mReminderTitleToShow
								.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rsz_auto_reminders_red, 0, 0, 0);
					} else {
						mReminderTitleToShow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rsz_grey_bell, 0, 0, 0);
					}

					mReminderTitleToShow.setCompoundDrawablePadding(40);
					mSetAutoReminder.setVisibility(View.GONE);
					mSetAutoReminderText.setVisibility(View.VISIBLE);

				} else {
					mSetAutoReminder.setVisibility(View.VISIBLE);
					mSetAutoReminderText.setVisibility(View.GONE);
				}

				String reminderStartDate = (String) l_map.get("task_reminder_start_date");

				String l_task_title = (String) l_map.get("taskDescription");
				String l_task_description = (String) l_map.get("taskDetails");

				String l_project_name = (String) l_map.get("circleId");

				String l_due_date_calendar = (String) l_map.get("duedatecalendar");

				// The calendar value is a date and a time separated by one space; both parts seed
				// the date screen's initial selection, while an empty value keeps the defaults.
				if (!l_due_date_calendar.equals("")) {

					String[] l_date_time = l_due_date_calendar.split(" ");
					l_previous_date = l_date_time[0];
					l_previous_time = l_date_time[1];
				}

				// Server-format due date reused unchanged unless the user picks a new one.
				mDateForCreateTask = (String) l_map.get("duedateserver");
				l_assignee = (String) l_map.get("assigneeEmail");

				String l_due_date = (String) l_map.get("dueDate");
				if (l_due_date != null && !l_due_date.equals("")) {
					dueDate.setText(l_due_date);
					dueDate.setTextColor(getResources().getColor(R.color.taskdetails_blue));
				} else {

					dueDate.setTextColor(Color.parseColor("#666666"));
				}
				mAttachmentUrl = (ArrayList<TaskDetailsFileAttachment>) SharedPreferencesLocalStore.getObject("attachments", this);

				mPriority = (String) l_map.get("priority");

				// Setting the switch fires setPriorityCheckListener, which sets mPriority again
				// from the checked state, so any value other than "High" ends up as "Normal".
				if (mPriority.equalsIgnoreCase("High")) {

					setPriority.setChecked(true);
				} else {
					setPriority.setChecked(false);
				}

				mStatus = (String) l_map.get("taskStatus");

				if (mStatus != null && !mStatus.equals("")) {

					mStatusList.setText(mStatus);

					// The icon is chosen from the server label before it is normalised, while
					// mStatus is rewritten to the wording of the status list items, for example
					// "Accepted" becomes "Accept".
					int lstatusimage = setStatusImage(mStatus);

					if (mStatus.equalsIgnoreCase("Accepted")) {
						mStatus = "Accept";
					} else if (mStatus.startsWith("25%")) {
						mStatus = "25% Complete";
					} else if (mStatus.startsWith("50%")) {
						mStatus = "50% Complete";
					} else if (mStatus.startsWith("75%")) {
						mStatus = "75% Complete";
					}

					mStatusImage.setBackgroundResource(lstatusimage);

					mStatusList.setTextColor(getResources().getColor(R.color.taskdetails_blue));

				}

				// groupId and lastUpdatedById come back as Integer and are widened to long; taskId
				// and logInUserId must already be Long.
				l_group_id = (Integer) l_map.get("groupId");
				l_last_update = (Integer) l_map.get("lastUpdatedById");

				l_do_date = (String) l_map.get("doDate");

				l_user_id = (Long) l_map.get("logInUserId");
				l_task_id = (Long) l_map.get("taskId");

				taskTitle.setText(l_task_title);
				taskDetails.setText(l_task_description);

				String l_assignee_to_show = (String) l_map.get("assigneshow");
				assignee.setText(l_assignee_to_show);
				assignee.setTextColor(getResources().getColor(R.color.taskdetails_blue));
				accounting.setText(l_project_name);
				accounting.setTextColor(getResources().getColor(R.color.taskdetails_blue));

			}
		}
	}

	/*
	 * for displaying list for getting status.
	 */
	protected void clickListenerForShowStatus() {
		// The reply to this request is delivered to update() like every other EventHandler call
		// here.
		EventHandler event = new EventHandler();
		event.getStausList(this, this);

	}

	/*
	 * for displaying list for getting priority.
	 */
	protected void clickListenerForShowPriority() {
		EventHandler event = new EventHandler();
		event.getPriorityList(this, this);

	}

	/*
	 * to show pop up for attachment
	 */
	protected void showPopUpForAttachment() {

		Bitmap l_gallary = BitmapFactory.decodeResource(getResources(), R.drawable.gallery);
		Bitmap l_camera = BitmapFactory.decodeResource(getResources(), R.drawable.camera);

		Bitmap l_video = BitmapFactory.decodeResource(getResources(), R.drawable.video);
		Bitmap l_file_manager = BitmapFactory.decodeResource(getResources(), R.drawable.file_manager);
		Bitmap l_drop_box = BitmapFactory.decodeResource(getResources(), R.drawable.dropbox);
		Bitmap l_google_drive = BitmapFactory.decodeResource(getResources(), R.drawable.google_drive);

		// The dialog is kept in the shared builder field, which every popup in this class reuses;
		// close and pick handlers act on whichever dialog builder holds at that moment.
		builder = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.gridview_layout, null);
		LinearLayout lCloseDialog = (LinearLayout) view.findViewById(R.id.closedialog_linearlayout);

		// The order of these six items fixes the positions that gridClickListener switches on: 0
		// gallery, 1 camera, 2 video, 3 file, 4 Dropbox, 5 Google Drive.
		gridArray = new ArrayList<Item>();
		gridArray.add(new Item(l_gallary, "Gallery"));
		gridArray.add(new Item(l_camera, "Take Photo"));
		gridArray.add(new Item(l_video, "Video"));
		gridArray.add(new Item(l_file_manager, "File"));
		gridArray.add(new Item(l_drop_box, "Dropbox"));
		gridArray.add(new Item(l_google_drive, "Google drive"));

		gridView = (GridView) view.findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(gridClickListener);
		lCloseDialog.setOnClickListener(closeDialogClickListener);
		builder.setContentView(view);
		customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid, gridArray);
		gridView.setAdapter(customGridAdapter);
		builder.show();
	}

	private OnClickListener closeDialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			builder.dismiss();

		}
	};

	/*
	 * on grid view clicklistener for popup.
	 */
	private OnItemClickListener gridClickListener = new OnItemClickListener() {
		// The gallery and camera are started with request codes 3 and 4, which onActivityResult
		// handles; after any choice the attachment dialog is cancelled.
		private Intent l_intent;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			switch (position) {

			case 0:

				l_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				l_intent.setType("image/*");
				startActivityForResult(l_intent, 3);
				break;

			case 1:

				l_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(l_intent, 4);
				break;

			case 2:

				// Video capture is started by Util; its result is handled under request code 6,
				// which reads Util.mPropertyVideoPath.
				Util.toastMessage(CreateTask.this, "Record video for 10 seconds or less");
				Util.openingVideoApplication(CreateTask.this);
				break;

			case 3:
				// The file explorer receives mFilePath and the attachment layouts directly, so it
				// queues and displays its picks without passing through onActivityResult.
				Util.openingFileExplorer(CreateTask.this, mFilePath, lAttachment_layout, mNonImageFiles, options1, null);
				break;

			case 4:
				openDropBox();
				break;

			case 5:
				Util.toastMessage(CreateTask.this, "This feature is coming soon.");
				break;
			default:

				break;

			}

			builder.cancel();

		}
	};

	protected void openDropBox() {

		// Asks the chooser for a preview link; the result returns under request code 9 with the
		// name, size, icon and thumbnail map.
		mChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK).launch(CreateTask.this, 9);
	}

	/*
	 * initializing of all the controls
	 */
	private void initializeControlls() {

		dateandtime = Calendar.getInstance(Locale.US);

		mReminderTitleToShow = (TextView) findViewById(R.id.reminderTitle_textview);
		mRemoveReminder = (ImageView) findViewById(R.id.cancel_icon);
		mSetAutoReminderText = (RelativeLayout) findViewById(R.id.setautoreminder_text_relativelayout);
		// The reminder title row and its cancel icon share one listener, which asks whether to
		// edit or remove; the empty "set reminder" row opens the calendar directly.
		mSetAutoReminderText.setOnClickListener(editTaskReminderClickListener);
		mRemoveReminder.setOnClickListener(editTaskReminderClickListener);

		mSetAutoReminder = (LinearLayout) findViewById(R.id.setautoreminder_linearlayout);
		mSetAutoReminder.setOnClickListener(autoReminderClickListener);
		setPriority = (SwitchCompat) findViewById(R.id.set_priority);
		mTaskTitle = (TextView) findViewById(R.id.title_textview);
		taskTitle = (EditText) findViewById(R.id.taskTitle_edittext);
		taskTitle.requestFocus();
		taskTitle.setOnFocusChangeListener(taskTitleFocusChangeListener);

		// Each typed change resets the hint text; the before and after callbacks do nothing.
		taskTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				taskTitle.setHint("Title");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		taskDetails = (EditText) findViewById(R.id.taskDetails_edittext);

		taskDetails.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				taskDetails.setHint("Description");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		lAttachment_layout = (LinearLayout) findViewById(R.id.attachmentLayout); // for
		// linear
		// layout
		mNonImageFiles = (LinearLayout) findViewById(R.id.non_image_files);
		mDropBoxNonFiles = (LinearLayout) findViewById(R.id.dropbox_non_imagefile_files);
		mDropBoxImageFiles = (LinearLayout) findViewById(R.id.dropbox_imagefile_files);

		assignee = (TextView) findViewById(R.id.assignee_textview);
		accounting = (TextView) findViewById(R.id.accounting_textview);

		dueDate = (TextView) findViewById(R.id.duedate_textview);

		createTask = (TextView) findViewById(R.id.right_button);
		cancelTask = (TextView) findViewById(R.id.left_button);
		attachFile = (LinearLayout) findViewById(R.id.attachFile_imageview);
		attachFile.setOnClickListener(attachFileClickListener);
		setPriority.setOnCheckedChangeListener(setPriorityCheckListener);
		tasktitleSpeak = (LinearLayout) findViewById(R.id.speakuptasktitle_imageview);

		taskdetailsSpeak = (LinearLayout) findViewById(R.id.speakuptaskdetail_imageview);
		tasktitleSpeak.setOnClickListener(taskSpeakClickListener);
		taskdetailsSpeak.setOnClickListener(taskdetailClickListener);
		cancelTask.setOnClickListener(cancelClickListener);
		createTask.setOnClickListener(createTaskListener);

		mAssigneeRelativeLayout = (RelativeLayout) findViewById(R.id.assignee_relativelayout);
		mAssigneeRelativeLayout.setOnClickListener(assigneeClickListener);

		mProjectRelativeLayout = (RelativeLayout) findViewById(R.id.project_relativelayout);
		mProjectRelativeLayout.setOnClickListener(accountingClickListener);

		mDueDateRelativelayout = (RelativeLayout) findViewById(R.id.duedate_relativelayout);
		mDueDateRelativelayout.setOnClickListener(dueDateClickListener);

		mStausRelativeLayout = (RelativeLayout) findViewById(R.id.status_relativelayout);
		mStausRelativeLayout.setOnClickListener(statusClickListener);

		mStatusList = (TextView) findViewById(R.id.status_textview);
		mStatusImage = (ImageView) findViewById(R.id.statusimage_imageview);

		// A START intent prefills title, assignee, due date and project; this happens before
		// getDataToBeEdit, so an edit map still takes precedence.
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getAction() != null && intent.getAction().equals("START")) {

				String title = intent.getStringExtra("title");
				String email = intent.getStringExtra("email");
				String name = intent.getStringExtra("name");
				String date = intent.getStringExtra("date");
				long project_id = intent.getLongExtra("project", 0);

				setFields(title, email, name, date, project_id);
			}
		}
	}

	/**
	 * Resets the form to "Me", "Not Selected" and "None", then fills it only when the title is
	 * non-blank; a blank title leaves the reset values in place.
	 */
	private void setFields(String title, String email, String name, String date, long project_id) {

		taskTitle.setText("");
		assignee.setText("Me");
		accounting.setText("Not Selected");
		dueDate.setText("None");
		mDateForCreateTask = "";

		if (title != null && title.trim().length() > 0) {
			taskTitle.setText(title);

			// A non-blank email is saved to preferences, and createTaskListener later reads it
			// back as the assignee email.
			if (email != null && email.trim().length() > 0) {
				assignee.setText(email);
				assignee.setTextColor(getResources().getColor(R.color.taskdetails_blue));
				SharedPrefrence.saveAssigneeEmail(CreateTask.this, email);
			}

			// A non-blank name replaces the email as the displayed text; the saved email stays the
			// one used for the request.
			if (name != null && name.trim().length() > 0) {
				assignee.setText(name);
				assignee.setTextColor(getResources().getColor(R.color.taskdetails_blue));

			}
			// Only a null email together with a missing name falls back to "Me"; an empty email
			// already leaves the reset "Me" in place.
			if (email == null && (name == null || name.trim().length() == 0)) {
				assignee.setText("Me");
			}

			accounting.setText("My Project");
			accounting.setTextColor(getResources().getColor(R.color.taskdetails_blue));
			// The project label is always "My Project" here, and the project id is saved in
			// preferences for createTaskListener to read.
			SharedPrefrence.saveProjectId(CreateTask.this, project_id);
			if (date != null) {
				dueDate.setText(date);
				dueDate.setTextColor(getResources().getColor(R.color.taskdetails_blue));
			} else {
				dueDate.setText("None");
			}

			// Converts the displayed date into the server format used by the create and edit
			// requests.
			mDateForCreateTask = Util.parseDate(date);

		}
	}

	/*
	 * for reminder calendar
	 */
	private OnClickListener editTaskReminderClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Edit reopens the reminder calendar; Remove hides the reminder title and sets both
			// flags so that a successful edit deletes the reminder.
			popupCustomDialogForEditReminder(CreateTask.this, "Edit Task Reminder", "Please select the option.",
					"Edit Reminder", "Remove Reminder");

		}
	};

	private OnClickListener autoReminderClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			popupTaskReminderCalendar();
		}
	};

	private void popupTaskReminderCalendar() {

		HashMap<String, Object> l_map = new HashMap<String, Object>();
		// The last due date and time are passed as "date#time", the same form callDueDateScreen
		// uses; the reminder flag tells the shared date screen to act as a reminder picker.
		l_map.put("date_data", l_previous_date + "#" + l_previous_time);
		l_map.put("reminder_data", true);
		// Stays false until a request 300 result arrives, so dismissing the calendar leaves no
		// reminder pending.
		isReminderSet = false;

		// Request code 300 routes the reply to the reminder branch of onActivityResult.
		AppController.handleEventForResult(this, (byte) 10, 300, l_map);

	}

	public void popupCustomDialogForEditReminder(Context context, String title, String message, String positiveText,
			String negText) {

		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);

		if (title != null && title.length() > 0) {
			dialogdbuilder.setTitle(title);
		}
		dialogdbuilder.setMessage(message);

		dialogdbuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				popupTaskReminderCalendar();
			}
		});
		dialogdbuilder.setNegativeButton(negText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Only the flags and visibility change here; the delete request is sent later from
				// loadDataInformationforEditTask.
				mSetAutoReminderText.setVisibility(View.GONE);
				mSetAutoReminder.setVisibility(View.VISIBLE);
				isReminderSet = true;
				isRemoveReminder = true;

				dialog.cancel();
			}
		});

		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}

	private void checkThatUserCanCreateTask() {

		// Sends the user id and subscription flag; the reply reaches update() as type 58 and then
		// loadDataForCanCreateTask.
		EventHandler lHandler = new EventHandler();
		Long lUserId = SharedPrefrence.getUserID(this); // getting user id from prefrences

		boolean isSubscribed = SharedPrefrence.isSubscribedUser(this);

		lHandler.canCreateTask(lUserId, this, this, true, isSubscribed);
	}

	private void loadDataForCanCreateTask(Object pResult) {

		try {

			// Expects a JSON string whose "CanUserCreateNewTaskResult" is a boolean; true starts
			// the upload and create sequence, false builds the upgrade prompt, and any parse or
			// cast failure is only logged.
			String lData = (String) pResult;
			Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lData);
			if (lTotal_map != null) {

				boolean canCreateTask = (Boolean) lTotal_map.get("CanUserCreateNewTaskResult");

				if (canCreateTask) {
					createTaskToServer();
				} else {
					showUpgradeAccoutnDialog();
				}

			}

		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}

	}

	private void showUpgradeAccoutnDialog() {

		// Builds an upgrade prompt where No dismisses and Yes only shows a toast.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		View lView = LayoutInflater.from(this).inflate(R.layout.show_limit_exceed_dialog, null);
		dialog.setView(lView);

		dialog.setTitle("Upgrade Account");
		dialog.setCancelable(true);

		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});

		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				Util.toastMessage(CreateTask.this, "Subscription screen needs to be added");
			}
		});

	}

	/*
	 * opens the due date screen once the empty background task has finished.
	 */

	private void postGCMRelatedFieldsToServer() {

		// The background step does no work; onPostExecute runs on the UI thread after it, opens
		// the due date screen and drops the reference.
		mRegisterTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				callDueDateScreen();
				mRegisterTask = null;
			}

		};

		// The three nulls fill the Void varargs parameter.
		mRegisterTask.execute(null, null, null);

	}

	/*
	 * to show pop up for assignee.
	 */
	protected void callForAssignee() {

		// Only the signed-in user id is sent; the reply arrives as type 4 and is turned into the
		// assignee popup.
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForAssignee();
		event.getAssigneeList(l_map, this, this, true);
	}

	/*
	 * to show pop up for accounting
	 */
	protected void showAccountingList() {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForAccounting();
		event.getAccountingList(l_map, this, this, true);
	}

	/**
	 * Expects a 1-based month, which SelectDateFragment supplies by adding one; month 3 and day 7
	 * are shown as "3/7/" followed by the year, with no zero padding, before the time picker
	 * opens.
	 */
	public void populateSetDate(int year, int month, int day) {

		dueDate.setText(month + "/" + day + "/" + year);
		FragmentManager fg = getFragmentManager();
		new TimePickerFragment().show(fg, "DatePicker");
	}

	/**
	 * Starts at the current hour and minute and follows the device's 24-hour setting.
	 */
	public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			final Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		}

	}

	/**
	 * Declared as an inner class so onDateSet can call the enclosing activity's populateSetDate;
	 * the annotation silences the lint rule that fragments be static.
	 */
	@SuppressLint("ValidFragment")
	public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, yy, mm, dd);
		}

		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {

			// DatePicker months run 0 to 11, so one is added before display.
			populateSetDate(yy, mm + 1, dd);
		}
	}

	/*
	 * to show pop up for status
	 */
	protected void callForStatusList() {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForStatus();
		event.getStatusList(l_map, this, this);

	}

	/**
	 * Sends fixed values: not the assignee, permission 0 and no current status.
	 */
	protected Map putAllKeysForStatus() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("isAssignee", false);
		l_map.put("userPermission", 0);
		l_map.put("currentStatus", "");
		return l_map;
	}

	/*
	 * for showing calendar
	 */

	protected void callDueDateScreen() {

		// Same call as the reminder calendar but with the reminder flag false and request code
		// 100, which onActivityResult treats as the due date.
		HashMap<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("date_data", l_previous_date + "#" + l_previous_time);
		l_map.put("reminder_data", false);
		AppController.handleEventForResult(this, (byte) 10, 100, l_map);
	}

	/*
	 * to show pop up of assignee
	 */
	protected void showPopUpforAssignee(List<AssigneeModel> p_assignee_list) {

		builder = new Dialog(this);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// "Me" is swapped for the user's stored name so the adapter can mark the current assignee
		// in the list.
		String l_assignee_name = assignee.getText().toString();
		if (l_assignee_name.equalsIgnoreCase("me")) {
			l_assignee_name = SharedPrefrence.getUserName(this);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.assignee_listview, null);

		LinearLayout back = (LinearLayout) view.findViewById(R.id.cancel_dialog_linearlayout);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				builder.dismiss();

			}
		});

		comments = (ListView) view.findViewById(R.id.listnotification);
		TextView mPickFromContact = (TextView) view.findViewById(R.id.pickfromcontact_textview);
		mPickFromContact.setOnClickListener(pickContactListClickListener);

		comments.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		TextView titleName = (TextView) view.findViewById(R.id.heading_textview);
		titleName.setVisibility(View.GONE);

		Button l_add_assignee = (Button) view.findViewById(R.id.addassignee_button);
		// Starts disabled; the adapter receives the button along with the list.
		l_add_assignee.setEnabled(false);

		typeAssigneeName = (EditText) view.findViewById(R.id.typeassigneename_edittext);
		typeAssigneeName.addTextChangedListener(assigneeTextChangeListener);
		ImageView logo = (ImageView) view.findViewById(R.id.logo_imageview);
		logo.setVisibility(View.GONE);

		builder.setContentView(view);
		adapter = new CustomAssigneeAdapter(CreateTask.this, p_assignee_list, l_add_assignee, l_assignee_name);
		comments.setAdapter(adapter);
		builder.show();

		// The keyboard is hidden right after the dialog shows, so the list is visible before
		// anything is typed.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(typeAssigneeName.getWindowToken(), 0);

		comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mAssigneeList, which loadDataInformationforAssignee passed
				// in as this popup's list.
				String l_ellipsisText = mAssigneeList.get(position).getmFullName();
				assignee.setText(l_ellipsisText);
				assignee.setTextColor(getResources().getColor(R.color.taskdetails_blue));
				l_assignee = mAssigneeList.get(position).getmEmail();

				SharedPrefrence.saveAssigneeEmail(CreateTask.this, mAssigneeList.get(position).getmEmail());
				assignee.setTextColor(getResources().getColor(R.color.taskdetails_blue));
				builder.cancel();

			}
		});

		// Typed text becomes the assignee only when Utility.isValidEmail accepts it; otherwise a
		// toast asks for a valid email and the dialog stays open.
		l_add_assignee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String l_assignee_name = typeAssigneeName.getText().toString();
				// Stored in both l_assignee and preferences: the edit request reads l_assignee,
				// and the create request reads the preference through createTaskListener.
				if (Utility.isValidEmail(l_assignee_name)) {

					assignee.setText(l_assignee_name);

					SharedPrefrence.saveAssigneeEmail(CreateTask.this, l_assignee_name);

					l_assignee = l_assignee_name;
					assignee.setTextColor(getResources().getColor(R.color.taskdetails_blue));
					builder.cancel();
				} else {

					Util.toastMessage(CreateTask.this, getString(R.string.varifyemailid));

				}

			}
		});

	}

	/**
	 * Lists the contact picker's emails; a tap trims the chosen address and applies it the same
	 * way as a pick from the assignee list.
	 */
	private void showUserEmails(final List<String> p_email) {

		TextView l_cancel;
		builder = new Dialog(this);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View view = LayoutInflater.from(this).inflate(R.layout.email_list, null);
		comments = (ListView) view.findViewById(R.id.email_list);
		l_cancel = (TextView) view.findViewById(R.id.cancelemail_button);

		comments.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		TextView titleName = (TextView) view.findViewById(R.id.heading_textview);
		titleName.setVisibility(View.GONE);

		TextView headerLeft = (TextView) view.findViewById(R.id.headerLeft_textview);
		ImageView logo = (ImageView) view.findViewById(R.id.logo_imageview);

		headerLeft.setText("Email Address");
		logo.setVisibility(View.GONE);
		builder.setContentView(view);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, p_email);
		comments.setAdapter(adapter);

		comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String l_email = p_email.get(position).trim();
				assignee.setText(l_email);
				l_assignee = l_email;
				assignee.setTextColor(getResources().getColor(R.color.taskdetails_blue));

				SharedPrefrence.saveAssigneeEmail(CreateTask.this, l_email);

				builder.cancel();
			}
		});

		l_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				builder.dismiss();
			}
		});

		builder.show();
	}

	/*
	 * to set ellipsis to the long full name of the user in case of assignee.
	 */

	public String ellipsisFullName(String pName) {

		// Names over 25 characters keep their first 25 and gain "...", so a 30-character name
		// becomes 28 characters; null becomes an empty string.
		if (pName != null && pName.length() > 25) {

			pName = pName.substring(0, 25) + "...";
		} else if (pName == null) {
			pName = "";
		}
		return pName;

	}

	/*
	 * uploads the attached files, then sends the edited task
	 */
	protected void editTaskToServer() {

		// The progress dialog cannot be cancelled, so the user waits until every queued file has
		// been uploaded and the edit request has been sent.
		new AsyncTask<Void, Integer, Void>() {
			private ProgressDialog mProgressDialog = null;
			private int mUploadCount = 0;

			public void showProgressDialog(String messageToShow, Context context) {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(context);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setIndeterminate(false);
				}

				mProgressDialog.setMessage(messageToShow);
				mProgressDialog.show();
			}

			public void cancelProgrssDialog() {
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
				}

				mProgressDialog = null;
			}

			@Override
			protected void onPreExecute() {
				showProgressDialog(getString(R.string.waiting_string), CreateTask.this);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Uploads one file at a time with the signed-in user id and an empty token,
				// publishing the 1-based file number before each upload.
				long l_user_id = mUserid;
				String l_token = "";
				ImageUploadMultiPart imageUploadCall = new ImageUploadMultiPart(l_user_id, l_token);
				for (int i = 0; i < mFilePath.size(); i++) {

					mUploadCount = i + 1;
					publishProgress(new Integer[] { mUploadCount });
					String l_path = mFilePath.get(i);
					try {
						// If decoding fails, the raw path is kept and only logged.
						l_path = URLDecoder.decode(l_path, "UTF-8");

					} catch (Exception e) {
						Log.i("ERROR", "" + e);

					}

					if (l_path.startsWith("file")) {
						l_path = l_path.substring(l_path.indexOf("/") + 2);
					}
					imageUploadCall.uploadImage(l_path, CreateTask.this);

				}

				return null;
			}

			// Runs on the UI thread; with 3 queued files the toast reads "Uploading 2/3 files"
			// while the second file is sent.
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				mUploadCount = values[0];
				CreateTask.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Util.customToastMessage(CreateTask.this, "Uploading " + mUploadCount + "/" + mFilePath.size()
								+ " files");
					}
				});

			};

			// The edit request reads the temp folder name from preferences before it is cleared
			// below; replacing mFilePath keeps these files from being uploaded again on a later
			// save.
			protected void onPostExecute(Void result) {
				cancelProgrssDialog();
				editTaskFiledsToServer();
				mFilePath = new ArrayList<String>();
				SharedPrefrence.saveFolderName(CreateTask.this, "");
				super.onPostExecute(result);

			}
		}.execute();

	}

	/*
	 * uploads the attached files, then sends the new task
	 */
	protected void createTaskToServer() {

		// Same upload sequence as editTaskToServer, ending with the create request instead of the
		// edit request.
		new AsyncTask<Void, Integer, Void>() {
			private ProgressDialog mProgressDialog = null;
			private int mUploadCount = 0;

			public void showProgressDialog(String messageToShow, Context context) {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(context);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setIndeterminate(false);
				}

				mProgressDialog.setMessage(messageToShow);
				mProgressDialog.show();
			}

			public void cancelProgrssDialog() {
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
				}

				mProgressDialog = null;
			}

			@Override
			protected void onPreExecute() {
				showProgressDialog(getString(R.string.waiting_string), CreateTask.this);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				long l_user_id = mUserid;
				String l_token = "";
				ImageUploadMultiPart imageUploadCall = new ImageUploadMultiPart(l_user_id, l_token);
				for (int i = 0; i < mFilePath.size(); i++) {

					mUploadCount = i + 1;
					publishProgress(new Integer[] { mUploadCount });
					String l_path = mFilePath.get(i);
					try {
						l_path = URLDecoder.decode(l_path, "UTF-8");

					} catch (Exception e) {
						Log.i("ERROR", "" + e);

					}

					if (l_path.startsWith("file")) {
						l_path = l_path.substring(l_path.indexOf("/") + 2);
					}
					imageUploadCall.uploadImage(l_path, CreateTask.this);

				}

				return null;
			}

			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				mUploadCount = values[0];
				CreateTask.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Util.customToastMessage(CreateTask.this, "Uploading " + mUploadCount + "/" + mFilePath.size()
								+ " files");
					}
				});

			};

			protected void onPostExecute(Void result) {
				cancelProgrssDialog();
				postTaskFiledsToServer();
				mFilePath = new ArrayList<String>();
				SharedPrefrence.saveFolderName(CreateTask.this, "");
				super.onPostExecute(result);

			}
		}.execute();

	}

	protected void editTaskFiledsToServer() {

		EventHandler l_handler = new EventHandler();
		Map l_map = putAllKeysForEdittTaskDetails();
		l_handler.editTaskDetails(l_map, this, this);

	}

	protected void postTaskFiledsToServer() {

		// The temp folder name must still be in preferences here; the upload task clears it only
		// after this call returns.
		String l_folder_name = SharedPrefrence.getFolderName(getApplicationContext());

		// "Me" resolves to the user's own email; otherwise mAssigneeEmail keeps the value
		// createTaskListener read from preferences.
		if (assignee.getText().toString().trim().equalsIgnoreCase("Me")) {
			mAssigneeEmail = SharedPrefrence.getUseremailid(getApplicationContext());

		}

		EventHandler event = new EventHandler();
		// When Utility.mPortfolioProjectId is set, it supplies the passphrase, portfolio id and
		// parent type; otherwise the field defaults ("" and "2") or earlier values are sent.
		if (Utility.mPortfolioProjectId != null) {
			mPassPhrase = (String) Utility.mPortfolioProjectId.get("passPhrase");
			mPortfolioId = (Long) Utility.mPortfolioProjectId.get("PortfolioId");
			mParentType = (String) Utility.mPortfolioProjectId.get("encryptionByParentType");

		}
		// The reply arrives as type 11 and is handled by loadDataInformationforCreateTask.
		event.createTask(mUserid, mAssigneeEmail
				, taskTitle.getText().toString().trim(), taskDetails.getText().toString().trim()
				, mProjectId, mDateForCreateTask, mPriority, this, l_folder_name, this, mDropBoxFilesList, mPassPhrase,
				mPortfolioId, mParentType);

	}

	/*
	 * to put all the keys in hash map(to edit task)
	 */
	protected Map putAllKeysForEdittTaskDetails() {
		// Builds the edit payload from the current form and from the ids saved by getDataToBeEdit.
		String l_folder_name = SharedPrefrence.getFolderName(getApplicationContext());
		Map<String, Object> l_map = new HashMap<String, Object>();

		long l_project_id = 0;
		String l_projectName = accounting.getText().toString().trim();

		// The project id is found by a case-insensitive match of the displayed project name; no
		// match sends 0, and if several names match ignoring case the last one iterated wins.
		for (Map.Entry<String, Long> entry : Utility.mProjectNameId.entrySet()) {
			String key = entry.getKey();
			if (key.equalsIgnoreCase(l_projectName)) {

				l_project_id = (Long) entry.getValue();
			}
		}

		// Priority is recomputed from the switch here, so a value picked from the priority popup
		// is not what the edit request sends.
		if (setPriority.isChecked()) {
			mPriority = "High";
		} else {
			mPriority = "Normal";
		}

		l_map.put("dueDate", mDateForCreateTask);
		l_map.put("doDate", l_do_date);
		l_map.put("tempFolderName", l_folder_name);
		l_map.put("priority", mPriority);
		l_map.put("groupId", l_group_id);
		l_map.put("assigneeEmail", l_assignee);
		l_map.put("taskStatus", mStatus);
		l_map.put("dropBoxFiles", mDropBoxFilesList);
		l_map.put("lastUpdatedById", l_last_update);
		l_map.put("circleId", l_project_id);
		l_map.put("logInUserId", l_user_id);
		l_map.put("taskId", l_task_id);
		// The key "taskDescription" carries the title and "taskDetails" the description, matching
		// how getDataToBeEdit reads them.
		l_map.put("taskDescription", taskTitle.getText().toString());
		l_map.put("taskDetails", taskDetails.getText().toString());
		l_map.put("passPhrase", mPassPhrase);
		return l_map;
	}

	/*
	 * to show popup for accounting
	 */
	protected void showPopUpforAccounting(final List<HeaderSection> p_accounting_list) {

		builder = new Dialog(this);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		View view = LayoutInflater.from(this).inflate(R.layout.assignee_listview, null);
		LinearLayout back = (LinearLayout) view.findViewById(R.id.cancel_dialog_linearlayout);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				builder.dismiss();

			}
		});

		comments = (ListView) view.findViewById(R.id.listnotification);
		String l_project_name = accounting.getText().toString();

		// Reuses the assignee layout with its invite row and search box hidden.
		RelativeLayout l_layout = (RelativeLayout) view.findViewById(R.id.inviteuser_relativelayout);
		l_layout.setVisibility(View.GONE);

		TextView titleName = (TextView) view.findViewById(R.id.heading_textview);
		titleName.setVisibility(View.GONE);

		typeAssigneeName = (EditText) view.findViewById(R.id.typeassigneename_edittext);
		typeAssigneeName.setVisibility(View.GONE);
		ImageView logo = (ImageView) view.findViewById(R.id.logo_imageview);

		TextView headerLeft = (TextView) view.findViewById(R.id.headerLeft_textview);
		headerLeft.setText("Project List");
		logo.setVisibility(View.GONE);
		builder.setContentView(view);

		// The current project name is passed so the adapter can mark it.
		adapter_accounting = new CustomAccountingAdapter(CreateTask.this, p_accounting_list, l_project_name);
		comments.setAdapter(adapter_accounting);
		builder.show();

		// The pick saves its project id in preferences, where createTaskListener reads it, and
		// shows its name.
		comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SectionData data = (SectionData) mProjectName.get(position);
				SharedPrefrence.saveProjectId(CreateTask.this, data.getmProjectId());
				accounting.setText(data.getmData());

				accounting.setTextColor(getResources().getColor(R.color.taskdetails_blue));
				builder.cancel();

			}
		});

	}

	/*
	 * filters the assignee list while the user types a name.
	 */
	private TextWatcher assigneeTextChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Filtering is done by the adapter with the lower-cased text after every change.
			String text = typeAssigneeName.getText().toString().toLowerCase();

			adapter.filter(text);
		}
	};

	private Map putAllKeysForAssignee() {

		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserid);
		return l_map;
	}

	private Map putAllKeysForAccounting() {

		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserid);
		return l_map;

	}

	/*****
	 * Button click Listeners of All controls
	 *********/

	private OnClickListener dueDateClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The due date screen opens only after the empty background task in
			// postGCMRelatedFieldsToServer completes.
			postGCMRelatedFieldsToServer();
		}
	};

	private OnClickListener statusClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			callForStatusList();
		}
	};

	private OnClickListener accountingClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			showAccountingList();
		}
	};

	private OnClickListener assigneeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			callForAssignee();
		}
	};

	private OnClickListener pickContactListClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Contact emails are collected off the UI thread behind a progress dialog.
			new AsyncTask<Void, Integer, Void>() {
				private ProgressDialog mProgressDialog = null;
				private int mUploadCount = 0;
				private List<String> l_emailAddress = new ArrayList<String>();

				public void showProgressDialog(String messageToShow, Context context) {
					if (mProgressDialog == null) {
						mProgressDialog = new ProgressDialog(context);
						mProgressDialog.setCancelable(false);
						mProgressDialog.setIndeterminate(false);
					}

					mProgressDialog.setMessage(messageToShow);
					mProgressDialog.show();
				}

				public void cancelProgrssDialog() {
					if (mProgressDialog != null) {
						mProgressDialog.cancel();
					}

					mProgressDialog = null;
				}

				@Override
				protected void onPreExecute() {
					showProgressDialog(getString(R.string.waiting_string), CreateTask.this);
					super.onPreExecute();
				}

				@Override
				protected Void doInBackground(Void... params) {

					l_emailAddress = Util.doLaunchContactPicker(CreateTask.this);
					return null;
				}

				protected void onPostExecute(Void result) {
					cancelProgrssDialog();
					// With no emails the assignee dialog stays open; otherwise it is closed and
					// the email list replaces it in builder.
					if (l_emailAddress.size() < 1) {
						Util.toastMessage(CreateTask.this, "No email found");
					} else {

						builder.cancel();
						showUserEmails(l_emailAddress);
						super.onPostExecute(result);
					}
				}
			}.execute();

		}
	};

	private OnClickListener attachFileClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			showPopUpForAttachment();

		}
	};

	private OnClickListener taskSpeakClickListener = new OnClickListener() {

		public void onClick(View v) {

			// A check result of 0 means no speech recognizer; request 1 fills the title and
			// request 2 appends to the description.
			int check = Util.checkRecogintionServiceInDevice(CreateTask.this);
			if (check == 0) {

				Util.toastMessage(CreateTask.this, "Recognizer not present");
			} else {
				Util.startVoiceRecognitionActivity(1, CreateTask.this);
			}
		}
	};

	private OnClickListener taskdetailClickListener = new OnClickListener() {

		public void onClick(View v) {

			int check = Util.checkRecogintionServiceInDevice(CreateTask.this);
			if (check == 0) {

				Util.toastMessage(CreateTask.this, "Recognizer not present");
			} else {
				Util.startVoiceRecognitionActivity(2, CreateTask.this);

			}
		}
	};

	private OnFocusChangeListener taskTitleFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

		}
	};

	private OnCheckedChangeListener setPriorityCheckListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Keeps mPriority in step with the switch, which the create request sends as it
			// stands.
			if (isChecked) {
				mPriority = "High";
			} else {
				mPriority = "Normal";
			}

		}
	};

	private OnClickListener cancelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Leaves without saving; queued files and Dropbox picks go with the activity.
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			finish();

		}
	};

	private OnClickListener createTaskListener = new OnClickListener() {
		private GPSTracker mGps;

		@Override
		public void onClick(View v) {

			// ErrorUtils collects every failed check first, so both messages can be shown in one
			// toast.
			ErrorUtils l_error_handler = ErrorUtils.getInstance(); // for getting instance of this error class
			if (taskTitle.getText() == null || taskTitle.getText().toString().trim().equals("")) {

				l_error_handler.addMessage(getString(R.string.dialogtasktitle), taskTitle);//MESSAGE AND REQUESTER
			}
			// A project counts as missing when blank or still showing "Not Selected".
			if (accounting.getText() == null || accounting.getText().toString().trim().equals("")
					|| accounting.getText().toString().trim().equalsIgnoreCase("Not Selected")) {

				l_error_handler.addMessage(getString(R.string.dialogaccounting), accounting);//MESSAGE AND REQUESTER
			}
			// After reporting, the first failing widget gets focus and the collected messages are
			// cleared so the next tap starts clean.
			if (l_error_handler.hasError()) {

				Util.toastMessage(CreateTask.this, l_error_handler.getMessageString());
				l_error_handler.getFirstWidget().requestFocus();
				l_error_handler.clear();
			} else {

				// Project id 0 means none was saved, so Utility.mFirstProjectId is used instead.
				mProjectId = SharedPrefrence.getProjectId(CreateTask.this);
				if (mProjectId == 0) {
					mProjectId = Utility.mFirstProjectId;
				}
				mAssigneeEmail = SharedPrefrence.getAssigneeEmail(CreateTask.this);

				// Both network checks must pass; either failure shows the same no-network alert.
				if (Utility.checkNetworkStatus(CreateTask.this)) {
					if (Utility.isNetworkAvailable(CreateTask.this)) {

						// "Save" is set only in edit mode, so the button label selects between the
						// edit and create sequences.
						if (createTask.getText().toString().trim().equalsIgnoreCase("Save")) {
							editTaskToServer();
						} else {
							createTaskToServer();
						}
					} else {
						Utility.alertDialogForApp(CreateTask.this, getString(R.string.cruun_alert), getString(R.string.no_network),
								getString(R.string.ok));
					}
				} else {
					Utility.alertDialogForApp(CreateTask.this, getString(R.string.cruun_alert), getString(R.string.no_network),
							getString(R.string.ok));
				}

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The due date and reminder checks are separate ifs placed before the else-if chain; their
		// codes never match the chain's, so at most one branch handles a given result.
		if (requestCode == 100 && data != null) {
			try {
				String l_data = data.getStringExtra("SelectDate");

				// "remove" clears the due date and restores the default date and time; "cancel"
				// leaves everything as it was.
				if (l_data.equals("remove")) {

					dueDate.setText("None");
					dueDate.setTextColor(Color.parseColor("#666666"));
					l_previous_date = "cancel_date";
					l_previous_time = "17:00";
					mDateForCreateTask = "";
					return;
				} else if (l_data.equals("cancel")) {
					return;
				} else {
					// Any other value is "date|time|label": index 0 and 1 become the next initial
					// selection, index 2 is shown, and the server gets them joined by a space.
					String[] l_date = data.getStringExtra("SelectDate").split("\\|");

					l_previous_time = l_date[1];
					l_previous_date = l_date[0];

					dueDate.setText(l_date[2]);
					dueDate.setTextColor(getResources().getColor(R.color.taskdetails_blue));
					mDateForCreateTask = l_date[0] + " " + l_date[1];
				}
			} catch (Exception e) {
				Log.e(TAG, getString(R.string.no_data));
			}
		}

		// A missing extra or a start date that Date cannot parse throws, is logged, and leaves
		// isReminderSet true with partly filled values.
		if (requestCode == 300 && data != null) {
			try {
				isReminderSet = true;
				isRemoveReminder = false;
				mReminderStartDate = data.getExtras().getString("ReminderStartDate");
				// Uses the Date(String) constructor to turn the returned start date into
				// milliseconds for the reminder request.
				l_milliseconds = new Date(mReminderStartDate).getTime();
				isReminderToday = data.getExtras().getBoolean("IsReminderToday");
				mDays = data.getExtras().getInt("DaysFrequency");
				mReminderTitle = data.getExtras().getString("Title");
				mReminderTitleToShow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grey_bell, 0, 0, 0);
				mReminderTitleToShow.setCompoundDrawablePadding(30);
				mReminderTitleToShow.setText(mReminderTitle);
				mSetAutoReminderText.setVisibility(View.VISIBLE);
				mSetAutoReminder.setVisibility(View.GONE);
			} catch (Exception e) {
				Log.e(TAG, getString(R.string.no_data));

			}

		}
		if (requestCode == 1 && resultCode == RESULT_OK) {

			try {

				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Only the top recognition match is used, with its first letter capitalised.
				String sentence_to_write_after_speak = Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
				taskTitle.setText(sentence_to_write_after_speak);
				// The spoken title is also sent for parsing; the reply arrives as type 60, and
				// setFields may then overwrite the title, assignee, project and due date.
				EventHandler eventHandler = new EventHandler();
				eventHandler.doSmartTask(sentence_to_write_after_speak, this, 
						this);
			} catch (Exception e) {
			}

		} else if (requestCode == 2 && resultCode == RESULT_OK) {

			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			String sentence_to_write_after_speak = Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));

			try {

				String l_previous_comment = taskDetails.getText().toString();
				if (l_previous_comment != null && !l_previous_comment.equals("")) {

					// New speech is lower-cased and appended after a space, then the text's first
					// letter is capitalised again. "Buy milk" plus "Then bread" becomes
					// "Buy milk then bread".
					l_previous_comment = l_previous_comment.concat(" " + sentence_to_write_after_speak.toLowerCase());
				} else {
					// With an empty description the new sentence is lower-cased whole and then
					// re-capitalised below.
					l_previous_comment = l_previous_comment.concat(sentence_to_write_after_speak).toLowerCase();
				}
				l_previous_comment = Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
				taskDetails.setText(l_previous_comment);

			} catch (Exception e) {

				// Any failure while appending falls back to the spoken sentence alone.
				taskDetails.setText(sentence_to_write_after_speak);
			}

		} else if (requestCode == 3) {

			if (resultCode == RESULT_OK) {
				try {
					String l_path = data.getDataString();

					// The picked image is compressed to a file first, so the queued entry is a
					// file URI; the upload step strips its scheme.
					String filePath = Util.compressImage(l_path, this, utils);

					String selectedImage = Uri.fromFile(new File(filePath)).toString();

					mFilePath.add(selectedImage);
					Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, this, options1);
				} catch (Exception e) {

					Log.e(TAG, getString(R.string.no_data));
					Util.toastMessage(CreateTask.this, getString(R.string.something_went_wrong));

				}

			} else if (resultCode == RESULT_CANCELED) {

				Util.toastMessage(CreateTask.this, "Cancel");
			}
		} else if (requestCode == 4) {

			if (resultCode == RESULT_OK) {
				try {
					String l_path = data.getDataString();
					// Without a data URI the camera result holds a bitmap under "data", which
					// Util.getImageUri stores before compression.
					if (l_path == null) {
						Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
						l_path = Util.getImageUri(getApplicationContext(), imageBitmap).toString();
					}

					l_path = URLDecoder.decode(l_path, "UTF-8");

					String filePath = Util.compressImage(l_path, this, utils);

					String selectedImage = Uri.fromFile(new File(filePath)).toString();
					mFilePath.add(selectedImage);

					Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, this, options1);
				} catch (Exception e) {

					Log.e(TAG, getString(R.string.no_data));

				}

			} else if (resultCode == RESULT_CANCELED) {

				Util.toastMessage(CreateTask.this, "Cancel");
			}
		} else if (requestCode == 6) {

			if (resultCode == RESULT_OK) {

				Uri uriVideo = Util.mPropertyVideoPath;

				String selectedImage = Util.getRealPathFromURI(Util.mPropertyVideoPath.toString(), this);

				try {
					// Integer division gives whole kilobytes: 1,049,599 bytes is 1024 KB and
					// passes, while 1,049,600 bytes is 1025 KB and is rejected.
					if (new File(selectedImage).length() / 1024 > 1024) // If
																		// Selected
																		// File
																		// Size
																		// is
																		// Greater
																		// than
																		// 1024KB,
																		// Than
																		// Return
					{
						Util.toastMessage(CreateTask.this, "Your file is too large to upload?");
						return;
					}
					// The thumbnail is named after the current time in whole seconds and saved as
					// PNG under this external storage folder.
					String thumbSavePath = "/TasklaneApp/Media/video_thumb/";
					String ThumbFileName = "Thumb_" + System.currentTimeMillis() / 1000 + ".png";

					// The folder is created before the thumbnail file is written to it.
					new File(Environment.getExternalStorageDirectory().toString() + thumbSavePath).mkdirs();
					File thumbPath = new File(Environment.getExternalStorageDirectory().toString() + thumbSavePath
							+ ThumbFileName);

					String path = uriVideo.getPath();

					Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();

					// The finally block closes the stream even when the write throws.
					FileOutputStream out = new FileOutputStream(thumbPath.getPath());

					try {
						out.write(byteArray);
					} finally {
						out.close();
					}

					Uri thumbUri = Uri.fromFile(thumbPath);

					// The upload queue gets the video file's path, while the attachment strip
					// shows only the thumbnail.
					mFilePath.add(selectedImage);

					Util.showImage(thumbUri.toString(), R.id.attachmentLayout, lAttachment_layout, mNonImageFiles,
							this, options1);
				} catch (Exception e) {

					Log.e(TAG, getString(R.string.no_data));
				}

			} else if (resultCode == RESULT_CANCELED) {

				Toast.makeText(getApplicationContext(), "User cancelled video recording", Toast.LENGTH_SHORT).show();
			} else {

				// failed to record video
				Toast.makeText(getApplicationContext(), "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == 5) {
			// The returned URI string is queued and shown as it is, without compression.
			if (resultCode == RESULT_OK) {

				Uri data_uri = data.getData();

				try {
					String selectedImage = data_uri.toString();

					mFilePath.add(selectedImage);
					Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, this, options1);
				} catch (Exception e) {

					Log.e(TAG, getString(R.string.no_data));
				}

			} else if (resultCode == RESULT_CANCELED) {

				Toast.makeText(getApplicationContext(), "User cancelled audio recording", Toast.LENGTH_SHORT).show();
			} else {
				// failed to record audio
				Toast.makeText(getApplicationContext(), "Sorry! Failed to record audio", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == 9) {

			if (resultCode == RESULT_OK) {
				DbxChooser.Result result = new DbxChooser.Result(data);

				String l_icon = result.getIcon().toString();
				String l_link = result.getLink().toString();
				// The name is lower-cased for the payload; the row shown to the user keeps the
				// original name.
				String l_name = result.getName().toLowerCase();
				Long l_bytes = result.getSize();

				Map<String, Object> l_map = new HashMap<String, Object>();
				Map l_imagesFiles = result.getThumbnails();
				// When thumbnails exist, the "640x480" entry is sent as thumbnailLink and shown as
				// an 80x80 tile; otherwise the file gets a text row with the attach icon.
				if (l_imagesFiles != null && l_imagesFiles.size() > 0) {

					String l_thumbNailLink = l_imagesFiles.get("640x480").toString();

					l_map.put("name", l_name);
					l_map.put("icon", l_icon);
					l_map.put("bytes", l_bytes);
					l_map.put("link", l_link);
					l_map.put("thumbnailLink", l_thumbNailLink);

					LinearLayout mLinearLayoutForDropBoxImageFiles = new LinearLayout(this);
					LinearLayout.LayoutParams l_image_paramas = new LinearLayout.LayoutParams(80, 80);
					l_image_paramas.setMargins(5, 0, 5, 0);
					mLinearLayoutForDropBoxImageFiles.setLayoutParams(l_image_paramas);
					mLinearLayoutForDropBoxImageFiles.setGravity(Gravity.CENTER);
					mLinearLayoutForDropBoxImageFiles.setBackgroundResource(R.drawable.image_bg);

					ImageView l_image = new ImageView(this);
					l_image.setLayoutParams(l_image_paramas);

					Util.loadImageBitmapVisibleImage(this, l_thumbNailLink, l_image, options1);

					mLinearLayoutForDropBoxImageFiles.addView(l_image);
					mDropBoxImageFiles.addView(mLinearLayoutForDropBoxImageFiles);

				} else // show as non files
				{
					l_map.put("name", l_name);
					l_map.put("icon", l_icon);
					l_map.put("bytes", l_bytes);
					l_map.put("link", l_link);

					TextView l_text = new TextView(this);

					l_text.setTextSize(12);
					l_text.setPadding(5, 0, 2, 2);
					l_text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
					l_text.setCompoundDrawablePadding(1);
					l_text.setGravity(Gravity.LEFT);
					l_text.setText(result.getName());
					mDropBoxNonFiles.addView(l_text);
				}

				// Each pick is appended, so choosing the same file twice sends it twice.
				JSONObject l_object = new JSONObject(l_map);
				mDropBoxFilesList.add(l_object);

			}
		}

		// The superclass is called for every request code, including ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Routes EventHandler replies by type code to their loaders.
	 */
	@Override
	public void update(Observable observable, Object data) {

		// Only EventHandler observables are handled; anything else is ignored.
		if (observable != null && observable instanceof EventHandler) {

			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// Only a non-empty String result is dispatched; a null, empty or non-string result
			// shows the retry prompt, and unknown type codes are ignored.
			if (result != null && !result.equals("") && result instanceof String) {

				switch (l_event.getType()) {

				case 4:
					loadDataInformationforAssignee(result);
					break;
				case 5:
					loadDataInformationforAccounting(result);
					break;
				case 11:
					loadDataInformationforCreateTask(result);
					break;
				case 19:
					loadDataInformationforEditTask(result);
					break;
				case 42:
					loadDataForPutTaskReminder(result);
					break;
				case 21:
					loadDataInformationforPriority(result);
					break;
				case 20:
					loadDataInformationforStatus(result);
					break;
				case 58:
					loadDataForCanCreateTask(result);
					break;
				case 43:
					loadDataForDeleteTaskReminder(result);
					break;
				case 25:
					loadDataInformationforStatusList(result);
					break;
				case 60:
					loadDataForSmartTask(result);
					break;
				default:
					break;
				}

			} else {

				Utility.popupCustomDialog(this, "Tasklane", getString(R.string.request_for_data_again),
						getString(R.string.yes), getString(R.string.no));
			}

		}

	}

	
	/**
	 * Expects "GetSmartTaskShellResult" to hold a task map, which NewHomeModel unpacks before
	 * setFields fills the form.
	 */
	private void loadDataForSmartTask(Object result) {
		String response = result.toString();
		
		Log.d("Training", "Response : " + response);

		Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(response);
		if (lTotal_map != null) {

			NewHomeModel model = new NewHomeModel();
			model.setDataToFields((Map) lTotal_map.get("GetSmartTaskShellResult"), this,-1);

			// The circle id is narrowed to int and widened back to long for setFields.
			setFields(model.getmTaskTitle(), model.getmAssigneeEmail(), model.getmAssigneeName(), model.getmDueDateWithTime(),
					model.getmCircleId().intValue());
		}

	}

	/**
	 * A reminder id above zero counts as success; otherwise a toast says the reminder could not be
	 * set, and parse or cast failures are only logged.
	 */
	private void loadDataForPutTaskReminder(Object result) {
		String l_reminder_data = (String) result;

		try {
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_reminder_data);
			Map l_reminder_states = (Map) l_total_map.get("PutTaskReminderResult");
			// ReminderId comes back as an Integer inside "PutTaskReminderResult" and is widened to
			// long.
			long l_reminder_id = (Integer) l_reminder_states.get("ReminderId");

			if (l_reminder_id > 0) {
				Constants.GET_LABLE_NAME = "Home";
				// The title text tells an edit ("Edit Task", compared ignoring case) from a create
				// for the toast.
				if (mTaskTitle.getText().toString().equalsIgnoreCase("Edit task")) {

					Util.plainToastMessage(this, "Task edited");
				} else {
					Util.plainToastMessage(this, "Task created");
				}

				// Navigation rule shared by every completion path: "Project-" opens the project
				// view with its id and names, "Portfolio-" opens the portfolio view, anything else
				// opens the home task list, each with FLAG_ACTIVITY_CLEAR_TOP.
				if (Constants.SELECTED_PROJECT.startsWith("Project-")) {

					Intent i = new Intent(this, DashBoardActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("TASK", "project");
					i.putExtra("projectId", mProjectId);
					i.putExtra("ProjectName", l_projectName);
					i.putExtra("portfolioName", l_portFolioName);
					startActivity(i);
				} else if (Constants.SELECTED_PROJECT.startsWith("Portfolio-")) {

					Intent i = new Intent(this, DashBoardActivity.class);
					i.putExtra("TASK", "portfolio");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("portfolioName", l_portFolioName);
					startActivity(i);

				} else {
					Constants.GET_LABLE_NAME = "Home";
					Intent i = new Intent(this, DashBoardActivity.class);
					i.putExtra("TASK", "taskdetails");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				}

			} else {
				Util.toastMessage(this, getString(R.string.reminder_cant_be_set));
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	/*
	 * to load data for list of the status
	 */
	private void loadDataInformationforStatus(Object result) {
		// Takes the list under "GetTaskStatusListResult"; if the map is null, the popup receives a
		// null list.
		String l_assignee_data = (String) result;
		try {
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
			List<String> l_result_list = null;
			if (l_total_map != null) {

				l_result_list = (List<String>) l_total_map.get("GetTaskStatusListResult");
			}
			showPopUpforStatus(l_result_list);
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}

	}

	/*
	 * to start pop up of status list in list view(Common Adapter).
	 */
	protected void showPopUpforStatus(final List<String> p_accounting_list) {

		builder = new Dialog(this);
		builder.setTitle("Status");
		View view = LayoutInflater.from(this).inflate(R.layout.lisviewfornotifications, null);
		comments = (ListView) view.findViewById(R.id.listnotification);

		builder.setContentView(view);
		l_common_adapter = new CommonAdapter(getApplicationContext(), p_accounting_list, true, true, true);
		comments.setAdapter(l_common_adapter);
		builder.show();

		comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The pick sets only mStatus, which the edit request sends; the status label and
				// icon are not updated here.
				mStatus = p_accounting_list.get(position);
				builder.cancel();
			}
		});

	}

	/**
	 * Takes the list under "GetTaskPriorityListResult" the same way the status loader takes its
	 * list.
	 */
	private void loadDataInformationforPriority(Object result) {

		String l_assignee_data = (String) result;
		try {
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
			List<String> l_result_list = null;
			if (l_total_map != null) {

				l_result_list = (List<String>) l_total_map.get("GetTaskPriorityListResult");
			}
			showPopUpforPriority(l_result_list);
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}

	}

	protected void showPopUpforPriority(final List<String> p_accounting_list) {

		builder = new Dialog(this);
		builder.setTitle("Priority");
		View view = LayoutInflater.from(this).inflate(R.layout.lisviewfornotifications, null);
		comments = (ListView) view.findViewById(R.id.listnotification);

		builder.setContentView(view);
		l_common_adapter = new CommonAdapter(getApplicationContext(), p_accounting_list, true, true, true);
		comments.setAdapter(l_common_adapter);
		builder.show();

		comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The picked value is what the create request sends; the edit path replaces it
				// with the switch state.
				mPriority = p_accounting_list.get(position);
				builder.cancel();
			}
		});

	}

	/*
	 * to load data for list of the assignee
	 */
	private void loadDataInformationforAssignee(Object result) {
		// Expects "GetUserAddressBookResult" to be a list of contact maps, each turned into an
		// AssigneeModel.
		String l_assignee_data = (String) result;
		try {
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
			if (l_total_map != null) {

				List l_result_list = (List) l_total_map.get("GetUserAddressBookResult");
				mAssigneeList = new ArrayList<AssigneeModel>();
				for (int i = 0; i < l_result_list.size(); i++) {

					AssigneeModel grapple = new AssigneeModel();
					grapple.setProperties((Map) l_result_list.get(i), this);
					// Entries without a meaningful name are dropped, so list positions refer to
					// the filtered mAssigneeList.
					if (grapple.isMeaningFullName()) {

						mAssigneeList.add(grapple);
					}

				}

			}
			// Called even when the map is null, in which case the popup gets the previous
			// mAssigneeList.
			showPopUpforAssignee(mAssigneeList);
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}

	}

	/*
	 * to load data for list of the status
	 */
	private void loadDataInformationforStatusList(Object result) {
		String l_status_data = (String) result;
		try {
			List<String> l_result_list;
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_status_data);
			if (l_total_map != null) {

				l_result_list = (List) l_total_map.get("GetTaskStatusListResult");
				// The popup opens only when the reply parses to a map.
				showPopUpforStatusList(l_result_list);
			}

		} catch (Exception e) {

			Log.e(TAG, getString(R.string.could_not_load_data));
		}

	}

	private void showPopUpforStatusList(final List<String> l_result_list) {

		builder = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View view = LayoutInflater.from(this).inflate(R.layout.filedirectoriesist, null);
		comments = (ListView) view.findViewById(R.id.directorylist);
		String l_status_name = mStatusList.getText().toString();

		TextView headerLeft = (TextView) view.findViewById(R.id.headerTextView);
		LinearLayout lCloseDialog = (LinearLayout) view.findViewById(R.id.closedialog_linearlayout);
		lCloseDialog.setOnClickListener(closeBuilderClickListener);
		headerLeft.setText("Status List");
		builder.setContentView(view);
		// The current label is passed so the adapter can mark the active status.
		CustomStatusListAdapter adapter = new CustomStatusListAdapter(this, l_result_list, 1, l_status_name);
		comments.setAdapter(adapter);
		builder.show();

		comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The pick updates the label, mStatus and the icon together.
				String l_selected_folder_name = l_result_list.get(position);
				mStatusList.setText(l_selected_folder_name + "");
				mStatus = l_result_list.get(position);
				int l = setStatusImage(l_result_list.get(position));
				mStatusImage.setBackgroundResource(l);
				builder.cancel();

			}
		});

	}

	private OnClickListener closeBuilderClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			builder.dismiss();
		}
	};

	/*
	 * for setting image for status
	 */
	public int setStatusImage(String pstatusname) {

		// Matches on prefixes, and a later match overrides an earlier one; an unknown label keeps
		// the "new" icon. "Accepted" matches "Accept", and "25% Complete" gets the twenty-five
		// icon. A null label throws.
		int lstatusicon = R.drawable.tasknew;

		if (pstatusname.startsWith("New")) {
			lstatusicon = R.drawable.tasknew;
		} else if (pstatusname.startsWith("Accept")) {

			lstatusicon = R.drawable.accepted_new;
		}
		if (pstatusname.startsWith("Decline")) {

			lstatusicon = R.drawable.declined_new;
		}
		if (pstatusname.startsWith("25% Complete")) {

			lstatusicon = R.drawable.twentyfivecomplete_new;
		}
		if (pstatusname.startsWith("50% Complete")) {

			lstatusicon = R.drawable.fiftycomplete_new;
		}
		if (pstatusname.startsWith("75% Complete")) {

			lstatusicon = R.drawable.seventyfivecomplete_new;
		}
		if (pstatusname.startsWith("Completed")) {

			lstatusicon = R.drawable.completed_new;
		}
		return lstatusicon;

	}

	/*
	 * to load data for list of the accounting
	 */
	private List<String> mNameList;

	/**
	 * Expects "GetUserPortFolioProjectsResult" to be a list of portfolios, each with Projects,
	 * PortfolioName, an Integer PortfolioId and IsEncrypted.
	 */
	private void loadDataInformationforAccounting(Object result) {
		String l_assignee_data = (String) result;
		try {
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
			if (l_total_map != null) {

				List l_result_list = (List) l_total_map.get("GetUserPortFolioProjectsResult");
				mProjectName = new ArrayList<HeaderSection>();
				for (int i = 0; i < l_result_list.size(); i++) {

					// create a section header here
					Map l_map = (Map) l_result_list.get(i);
					List l_project_list = (List) l_map.get("Projects");

					// Overwritten on every pass, so after the loop it holds the last portfolio's
					// project count.
					mTotalProjects = l_project_list.size();
					String mPortFolioName = (String) l_map.get("PortfolioName");
					long mPortfolioId = ((Integer) l_map.get("PortfolioId")).intValue();
					boolean isEncrypted = ((Boolean) l_map.get("IsEncrypted")).booleanValue();

					// With a portfolio name remembered from the prefill, only that portfolio is
					// listed; an empty name lets every portfolio through.
					if (l_portFolioName.equals(mPortFolioName) || l_portFolioName.equals("")) { // first
																								// check
																								// for
																								// names

						SectionHeader l_section_header = new SectionHeader(mPortFolioName, mTotalProjects, mPortfolioId);

						// create a section header here and add to
						// it
						for (int j = 0; j < l_project_list.size(); j++) {

							Map l_project_map = (Map) l_project_list.get(j);

							// Encrypted portfolios contribute no projects, and the check below
							// leaves them out entirely.
							if (!isEncrypted) // immiedietly skip its projects
							{
								l_section_header.addSectionData(l_project_map);
							}
						}
						// A header is added only when it has projects, followed by its meaningful
						// projects, giving header, project, project, header, and so on.
						if (l_section_header.isHavingProjects() && !isEncrypted) {
							mProjectName.add(l_section_header);

							mProjectName.addAll(l_section_header.getMeaningFullSectionDataList());

						}

					}

				}
			}
			showPopUpforAccounting(mProjectName);
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}

	}

	/*
	 * to load data for create task
	 */
	public void loadDataInformationforCreateTask(Object p_result) {
		
		// A TaskId above zero is success; zero or less, or a parse failure, shows the problem
		// toast.
		try {

			String l_message_for_createTask = (String) p_result;
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_message_for_createTask);
			if (l_total_map != null) {

				long l_task_id = (Integer) l_total_map.get("TaskId");
				if (l_task_id > 0) {

					// A pending reminder is created first and navigation waits for its reply;
					// otherwise a "Task created" toast is shown and the navigation rule applies.
					if (isReminderSet && !isRemoveReminder) {
						callForSetReminder(l_task_id);
					}

					else if (Constants.SELECTED_PROJECT.startsWith("Project-")) {

						Util.plainToastMessage(this, "Task created");
						Intent i = new Intent(this, DashBoardActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("TASK", "project");
						i.putExtra("projectId", mProjectId);
						i.putExtra("ProjectName", l_projectName);
						i.putExtra("portfolioName", l_portFolioName);
						startActivity(i);

					} else if (Constants.SELECTED_PROJECT.startsWith("Portfolio-")) {

						Util.plainToastMessage(this, "Task created");
						Intent i = new Intent(this, DashBoardActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("TASK", "portfolio");
						i.putExtra("portfolioName", l_portFolioName);
						startActivity(i);
					} else {
						Constants.GET_LABLE_NAME = "Home";

						Util.plainToastMessage(this, "Task created");
						Intent i = new Intent(this, DashBoardActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("TASK", "taskdetails");
						startActivity(i);

					}

				} else {
					Util.toastMessage(this, getString(R.string.problem));
				}
			}

		} catch (Exception e) {

			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(this, getString(R.string.problem));
		}

	}

	private NotificationManager mNotificationManager = null;

	/*
	 * sends the task reminder to the server.
	 */
	private void callForSetReminder(long p_taskid) {
		// The reply arrives as type 42 and is handled by loadDataForPutTaskReminder.
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForSetReminder(p_taskid);
		event.putTaskReminder(l_map, this, this);

	}

	/**
	 * Uses the task and user ids from the edit map; the reply arrives as type 43.
	 */
	private void callForDeleteReminder() {
		EventHandler l_event = new EventHandler();
		Map l_map = putAllKEysForDeleteTask();
		l_event.deleteTaskReminder(l_map, this, this);
	}

	// keys for removing the task reminder
	private Map putAllKEysForDeleteTask() {

		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", l_task_id);
		l_map.put("logInUserId", l_user_id);
		return l_map;
	}

	/*
	 * add key for setting recurrent for reminder
	 */
	private Map putAllKeysForSetReminder(long p_taskid) {
		// Frequency, start milliseconds and the today flag come from the request 300 result; the
		// title is sent empty and the reminder id as 0 regardless of mReminderTitle.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("UserId", mUserid);
		l_map.put("taskId", p_taskid);
		l_map.put("Title", "");
		l_map.put("DaysFrequency", mDays);
		l_map.put("ReminderId", 0);
		l_map.put("ReminderStartDate", l_milliseconds);
		l_map.put("IsReminderToday", isReminderToday);
		return l_map;
	}

	/*
	 * for editing task. load data for editing task
	 */
	public void loadDataInformationforEditTask(Object p_result) {
		// Only a reply equal to "success", ignoring case, counts as a saved edit; anything else
		// shows the problem toast.
		String l_message_for_createTask = (String) p_result;
		
		String labelName = Constants.GET_LABLE_NAME;
		try {
			if (l_message_for_createTask != null && !l_message_for_createTask.equals("")
					&& l_message_for_createTask.equalsIgnoreCase("success")) {
				// When a reminder change is pending, the delete or set request runs first and the
				// navigation waits for its reply.
				if (isReminderSet) {

					if (isRemoveReminder) {
						callForDeleteReminder();
					} else {
						callForSetReminder(l_task_id);
					}

				} else {

					Util.plainToastMessage(this, "Task edited");

					if (Constants.SELECTED_PROJECT.startsWith("Project-")) {

						Intent i = new Intent(this, DashBoardActivity.class);
						i.putExtra("TASK", "project");
						i.putExtra("projectId", mProjectId);
						i.putExtra("ProjectName", l_projectName);
						i.putExtra("portfolioName", l_portFolioName);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}

					else if (Constants.SELECTED_PROJECT.startsWith("Portfolio-")) {

						Intent i = new Intent(this, DashBoardActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("TASK", "portfolio");
						i.putExtra("portfolioName", l_portFolioName);
						startActivity(i);
					} else {
						Constants.GET_LABLE_NAME = "Home";
						Intent i = new Intent(this, DashBoardActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("TASK", "taskdetails");
						startActivity(i);
					}

				}

			}

			else {
				Util.toastMessage(this, getString(R.string.problem));
			}

		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));

		}
	}

	/*
	 * loading data when deleted reminder
	 */
	private void loadDataForDeleteTaskReminder(Object pResult) {
		// Expects "RemoveTaskReminderResult" as an Integer; zero counts as success, and only a
		// negative value shows the problem toast.
		try {
			String l_task_details = (String) pResult;
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_task_details);
			if (l_total_map != null) {
				int l_reminder_status_id = (Integer) l_total_map.get("RemoveTaskReminderResult");
				if (l_reminder_status_id >= 0) {

					Util.plainToastMessage(this, "Task edited");
					if (Constants.SELECTED_PROJECT.startsWith("Project-")) {

						Intent i = new Intent(this, DashBoardActivity.class);
						i.putExtra("TASK", "project");
						i.putExtra("projectId", mProjectId);
						i.putExtra("ProjectName", l_projectName);
						i.putExtra("portfolioName", l_portFolioName);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}

					else if (Constants.SELECTED_PROJECT.startsWith("Portfolio-")) {

						Intent i = new Intent(this, DashBoardActivity.class);
						i.putExtra("TASK", "portfolio");
						i.putExtra("portfolioName", l_portFolioName);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					} else {
						Constants.GET_LABLE_NAME = "Home";
						Intent i = new Intent(this, DashBoardActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("TASK", "taskdetails");
						startActivity(i);
					}

				} else {
					Util.toastMessage(this, getString(R.string.problem));
				}
			}

		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}

	}

}

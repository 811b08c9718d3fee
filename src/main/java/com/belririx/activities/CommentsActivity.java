/*
 * Shows the comments of one task, or of a meeting, in a window sized to the screen, and lets the
 * user add a comment with attachments. onCreate reads the id from the launching intent, builds the
 * views and asks EventHandler for the first five comments. EventHandler replies through update,
 * which routes each result by its event type to a loader that fills the shared userDetails list
 * behind the static adapter. Swiping the list loads older comments in at the top. Posting first
 * uploads every file in mFilePath on a background task, then sends the text, the folder name kept
 * in SharedPrefrence and the Dropbox list; a successful reply appends the comment and resets the
 * attachment state.
 */
package com.belririx.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.chooser.android.DbxChooser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.adapter.CommentsAdapter;
import com.belririx.adapter.CustomGridViewAdapter;
import com.belririx.app.AppController;
import com.belririx.library.api.calls.ImageUploadMultiPart;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.listener.VisibleUserForTask;
import com.belririx.model.GetCommentsModel;
import com.belririx.model.Item;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.belririx.util.VibratingDevice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Implements Observer so that each EventHandler request started here reports back through update.
 * COMMENT_HOME_DETAILS_MEETING is used unqualified, so it comes from the Constants.GetTaskKeys
 * interface.
 */
public class CommentsActivity extends Activity implements Observer,
		Constants.GetTaskKeys {
	/**
	 * Comments in display order, shared with every CommentsAdapter built here. The loaders only
	 * add to it and never clear it, so a second first-load reply appends after the comments
	 * already shown.
	 */
	private List<GetCommentsModel> userDetails = new ArrayList<GetCommentsModel>();
	private ListView comments;
	private Button leftButton, rightButton;
	private Button setPriority;
	private ImageView speakComments;
	private TextView heading;
	private TextView headerLeft;
	private ImageView logo;
	private ImageView switchToTaskDetails;
	private LinearLayout get_more_comments;
	private TextView mShowViewList;
	private ImageView posted_image;
	private TextView project_name;
	private TextView task_detail;
	private TextView task_title;
	private DbxChooser mChooser;
	private LinearLayout mAttachFile;
	private ImageView mSpeakCommentImage;
	private LinearLayout mSpeakComment;
	private EditText writeComment;
	/**
	 * Uri strings of picked or captured files waiting for upload. The upload loop walks it in
	 * order, and a successful post replaces it with an empty list.
	 */
	private List<String> mFilePath;
	private LinearLayout mNonImageFiles;
	private LinearLayout mDropBoxNonFiles;
	private LinearLayout mDropBoxImageFiles;
	/**
	 * Static, so every instance of this activity shares one adapter, and each construction here
	 * replaces it.
	 */
	public static CommentsAdapter adapter;
	/**
	 * Task id, or the meeting id when the screen is opened for a meeting. It is sent as taskId in
	 * every request.
	 */
	private long mTaskid;
	private long mUserId;
	private String l_complete_url_of_user_image;
	private ImageLoadingUtils utils;
	private VisibleUserForTask l_visible;
	/* for getting visible users */
	private ImageView mVisibleUsers;
	private TextView mMoreComments;
	private int mWidth, mHeight;
	private TextView default_data;
	private String mDeviceId;
	private ProgressBar progress_bar;
	private Util util;
	/**
	 * Dropbox picks held as JSON objects. The whole list is sent as dropBoxFiles with the next
	 * post.
	 */
	private List<JSONObject> mDropBoxFilesList;
	private SwipeRefreshLayout mSwipeRefresh;
	/**
	 * Page sent with the next swipe request. It starts at 2 and goes up by one with every request,
	 * whether or not a reply arrives.
	 */
	private int mPageNumber = 2;
	private boolean mFlagForComments = true;
	private Handler handler = new Handler();
	private CustomGridViewAdapter customGridAdapter;
	private GridView gridView;
	private ArrayList<Item> gridArray;
	private Dialog builder;
	private String mCommentScreenFlag;
	private RelativeLayout bottomLayout;
	private LinearLayout lAttachment_layout;
	/**
	 * Shared by the profile picture, the Dropbox thumbnails and the attachment previews. The
	 * default profile drawable shows while loading, for an empty Uri and on failure, and images
	 * are cached in memory and on disk.
	 */
	DisplayImageOptions options;
	/**
	 * Drawable drawn to the left of each non-image Dropbox file name.
	 */
	int icon = R.drawable.attach_file;
	public String mPostCommentFlag = "";
	private EasyTracker easyTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listviewforcomments);
		mDropBoxFilesList = new ArrayList<JSONObject>();
		easyTracker = EasyTracker.getInstance(this);
		// Set the screen name for analytics
		easyTracker.set("&cd", "CommentsActivity");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_profile_image)
				.showImageForEmptyUri(R.drawable.default_profile_image)
				.showImageOnFail(R.drawable.default_profile_image)
				.cacheInMemory(true).cacheOnDisc(true).build();
		default_data = (TextView) findViewById(R.id.empty);
		mFilePath = new ArrayList<String>();
		// The extras can carry a task map and a meeting map. When both are present the meeting id
		// wins because it is read second. Each id must be stored as a Long or the cast throws.
		Bundle intent = getIntent().getExtras();
		if (intent != null) {
			Map l_map = (Map) intent.get("comment_home_details");
			if (l_map != null) {
				mTaskid = (Long) l_map.get("taskId");
				mCommentScreenFlag = (String) l_map.get("comment_from_home");
			}
			// a meeting's comments (id 26): the meeting id stands for the task id
			Map l_meeting_map = (Map) intent.get(COMMENT_HOME_DETAILS_MEETING);
			if (l_meeting_map != null) {
				mTaskid = (Long) l_meeting_map.get("MeetingId");
			}
		}

		// Keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mUserId = SharedPrefrence.getUserID(getApplicationContext());
		mDeviceId = SharedPrefrence.getDeviceId(getApplicationContext());
		util = new Util();
		// initialize dropbox chooser
		mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
		utils = new ImageLoadingUtils(this);
		// Order matters here. mTaskid is set above before initializeControlls and
		// initializationControllsForUpperPart pass it to the adapter and to VisibleUserForTask.
		// The views also exist before requestServerToGetData, so any reply reaching update has
		// widgets to fill.
		calculateScreenWidthAndHeight();
		initializeControlls();
		initializationControllsForUpperPart();
		requestServerToGetData();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Method to initialize all the controls for Upper part of Screen
	 */
	private void initializationControllsForUpperPart() {
		posted_image = (ImageView) findViewById(R.id.user_image_task_imageview);
		project_name = (TextView) findViewById(R.id.project_name_task_textview);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar_profile_pic);
		task_title = (TextView) findViewById(R.id.task_title_task_textview);
		task_detail = (TextView) findViewById(R.id.task_detail_task_textView);
		switchToTaskDetails = (ImageView) findViewById(R.id.option_menu_imageview);
		switchToTaskDetails.setOnClickListener(gototaskDetails);
		/*
		 * Views for showing the visible users of the task
		 */
		mVisibleUsers = (ImageView) findViewById(R.id.commentuser_imageview);
		mShowViewList = (TextView) findViewById(R.id.showview_textview);
		// Receives mShowViewList and the ids, and becomes the click listener of mVisibleUsers, so
		// mTaskid must already be set.
		l_visible = new VisibleUserForTask(this, mShowViewList);
		l_visible.setmTaskid(mTaskid);
		l_visible.setmUserId(mUserId);
		mVisibleUsers.setOnClickListener(l_visible);
		// three comment view
		get_more_comments = (LinearLayout) findViewById(R.id.get_three_more_comment);
		mMoreComments = (TextView) findViewById(R.id.more_comments);
		get_more_comments.setOnClickListener(getThreeMoreCommentsClickListener);
	}

	private View.OnClickListener gototaskDetails = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds a one-entry map with the task id and passes it, with this activity, to
			// AppController.handleEvent.
			HashMap<String, Object> l_map = new HashMap<String, Object>();
			l_map.put("taskId", mTaskid);
			AppController.handleEvent(CommentsActivity.this,
					(byte) 9, l_map);
		}
	};

	/**
	 * Method to load data for task comments
	 * 
	 * @throws Exception
	 */
	private void loadDataForTaskComments(Object result) throws Exception {
		// The result arrives as the raw JSON string. A null map skips straight to installing the
		// adapter. A missing GetTaskByIdResult, AssigneeDetails or CreatorDetails object throws a
		// NullPointerException, which update turns into a toast.
		String l_all_comments = (String) result;
		Map<String, Object> l_total_map = JSONHelper
				.convertJSONStringToMap(l_all_comments);
		if (l_total_map != null) {
			Map l_result_list = (Map) l_total_map.get("GetTaskByIdResult");
			Map l_assignee_list = (Map) l_result_list.get("AssigneeDetails");
			String l_due_date = (String) l_result_list.get("DueDateString");
			String l_assignee_name = (String) l_assignee_list
					.get("FormattedName");
			String l_project_name = (String) l_result_list.get("ProjectName");
			// The due date keeps only the text before the first "|", so "a|b" shows as "a". The
			// header then reads "project  |  assignee  |  a".
			if (l_due_date != null && !l_due_date.equals("")) {
				l_due_date = l_due_date.split("\\|")[0];
				project_name.setText(Html.fromHtml(l_project_name + "  |  "
						+ l_assignee_name + "  |  " + l_due_date));
			} else {
				project_name.setText(Html.fromHtml(l_project_name + "  |  "
						+ l_assignee_name));
			}
			task_title.setText(Html.fromHtml((String) l_result_list
					.get("TaskDescription")));
			task_detail.setText(Html.fromHtml((String) l_result_list
					.get("TaskDetails")));
			Map base_user = (Map) l_result_list.get("CreatorDetails");
			String user_image = (String) base_user.get("MobileImageUrl");
			// A non-empty relative image path is joined to a fixed base URL. The view is cleared
			// before the new bitmap is loaded into it.
			if (user_image != null && !user_image.equals("")) {
				l_complete_url_of_user_image = "http://media.example/"
						+ user_image;
				posted_image.setImageBitmap(null);
				util.loadImageBitmapVisibleImage(this,
						l_complete_url_of_user_image, posted_image, options);
			}
			List l_list_of_task_comments = (List) l_result_list
					.get("TaskComments");
			// Visibility follows the stored count of posted comments, not this reply. A count of 1
			// to 5 hides the more-comments controls, 0 shows the empty text, and any other count
			// shows the controls. With a count of 8 and five comments returned, the else branch
			// shows both controls, then the non-empty list hides get_more_comments while
			// mMoreComments stays visible.
			int l_total_posted_comments = SharedPrefrence
					.getCommentsNumber(this);
			if (l_total_posted_comments < 6 && l_total_posted_comments > 0) {
				default_data.setVisibility(View.GONE);
				get_more_comments.setVisibility(View.GONE);
				mMoreComments.setVisibility(View.GONE);
			} else {
				default_data.setVisibility(View.GONE);
				get_more_comments.setVisibility(View.VISIBLE);
				mMoreComments.setVisibility(View.VISIBLE);
			}
			if (l_total_posted_comments == 0) {
				default_data.setVisibility(View.VISIBLE);
				get_more_comments.setVisibility(View.GONE);
				mMoreComments.setVisibility(View.GONE);
			}

			if (l_list_of_task_comments.size() > 0) {
				default_data.setVisibility(View.GONE);
				get_more_comments.setVisibility(View.GONE);
			}
			/* set 'isProcessed' property to false */
			for (int i = 0; i < userDetails.size(); i++) {
				userDetails.get(i).setProcessed(false);
			}

			// New comments are appended in reply order after anything already in userDetails.
			for (int i = 0; i < l_list_of_task_comments.size(); i++) {
				GetCommentsModel cruun = new GetCommentsModel();
				cruun.setProperties((Map) l_list_of_task_comments.get(i), this);
				userDetails.add(cruun);
			}
		}
		// set adapter with the loaded comments
		adapter = new CommentsAdapter(this, userDetails, mTaskid, mUserId);
		comments.setAdapter(adapter);
	}

	/**
	 * Method to load data for three more comments
	 * 
	 * @param result
	 */
	private void loadDataForMoreComments(Object result) {
		String l_all_comments = (String) result;
		Map<String, Object> l_total_map = JSONHelper
				.convertJSONStringToMap(l_all_comments);
		if (l_total_map != null) {
			/* total comments non-filtered comments */
			List l_list_of_task_comments = (List) l_total_map
					.get("GetTaskCommentsResult");
			// Subtracts the five comments the first load asked for. With a stored count of 8, 3
			// remain, so a reply holding 3 comments hides the more-comments control.
			int l_total_posted_comments = SharedPrefrence
					.getCommentsNumber(this) - 5;
			if (l_total_posted_comments - l_list_of_task_comments.size() == 0) {
				get_more_comments.setVisibility(View.GONE);
			}
			// A reply with fewer than five comments also hides the control and clears
			// mFlagForComments.
			if (l_list_of_task_comments.size() < 5) {
				mFlagForComments = false;
				get_more_comments.setVisibility(View.GONE);
			} else {
				mFlagForComments = true;
			}
			/* set 'isProcessed' property to false */
			for (int i = 0; i < userDetails.size(); i++) {
				userDetails.get(i).setProcessed(false);
			}

			// Each comment is inserted at index 0, so the reply's order is reversed at the top: a,
			// b, c end up as c, b, a above the existing entries.
			for (int i = 0; i < l_list_of_task_comments.size(); i++) {
				GetCommentsModel cruun = new GetCommentsModel();
				cruun.setProperties((Map) l_list_of_task_comments.get(i), this);
				userDetails.add(0, cruun);
			}
			// Notifies the current static adapter, which was built over this same list object.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * method to load data for listCommets Activity
	 */
	private void loadDataForPostComments(Object p_result) {
		// A null or empty reply counts as a failed post. The typed text, the queued files and the
		// Dropbox picks all remain.
		if (p_result == null || p_result.equals("")) {
			Util.toastMessage(this,
					"Problem While posting comment.Please try later.");
		} else {
			try {
				String l_all_comments = (String) p_result;
				Map<String, Object> l_total_map = JSONHelper
						.convertJSONStringToMap(l_all_comments);
				// The reply is the single new comment's JSON. It is mapped like one entry of the
				// comment lists and appended at the bottom.
				GetCommentsModel cruun = new GetCommentsModel();
				cruun.setProperties(l_total_map, this);
				userDetails.add(cruun);
				adapter.notifyDataSetChanged();
				default_data.setVisibility(View.GONE);
				writeComment.setText("");
				// A fresh list is assigned rather than the old one cleared. The request map built
				// in putAllKeysForPostComments still holds the old list. A failed post reaches the
				// catch before this line, so the text and attachments stay for a retry.
				mDropBoxFilesList = new ArrayList<JSONObject>();
				mDropBoxImageFiles.removeAllViews();
				mDropBoxNonFiles.removeAllViews();
				// clear the list of attached files and their views
				mFilePath = new ArrayList<String>();
				mNonImageFiles.removeAllViews();
				lAttachment_layout.removeAllViews();
			} catch (Exception p_exception) {
				Util.toastMessage(getApplicationContext(),
						"Can't post.Please try later");
			}
		}
	}

	/**
	 * Method to request server to get all the data
	 */
	private void requestServerToGetData() {
		// Without a connection only an alert shows and nothing is requested, so the list keeps the
		// empty adapter set in initializeControlls. Otherwise the reply reaches update.
		ConnectionDetector cd = new ConnectionDetector(this);
		if (!cd.isConnectingToInternet()) {
			Utility.alertDialogForApp(this,
					getString(R.string.cruun_alert),
					getString(R.string.no_network), getString(R.string.ok));
		} else {
			EventHandler event = new EventHandler();
			Map l_map = putAllKeysForGetCommentsForTask();
			event.getTaskComments(l_map, this, this);
		}
	}

	/**
	 * Method to calculate screen widht and height
	 */
	private void calculateScreenWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The window is set to 90% of each dimension, with the cast dropping fractions: 1080 x
		// 1920 becomes 972 x 1728. Focusing the comment field switches it to full screen, and
		// nothing here sets it back to 90%.
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		// set the window to 90% of the screen size
		getWindow().setLayout((int) (mWidth * 0.9), (int) (mHeight * 0.9));
	}

	private void initializeControlls() {
		// initialize list view
		comments = (ListView) findViewById(R.id.listcomments);
		// The list has its adapter before any reply, so more comments or a post that come before
		// the first load, or after it failed, still have one to show in.
		adapter = new CommentsAdapter(this, userDetails, mTaskid, mUserId);
		comments.setAdapter(adapter);
		mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_view);
		mSwipeRefresh.setColorSchemeResources(R.color.orange, R.color.green,
				R.color.blue);
		// Pull-to-refresh loads older comments through requestForMoreComments; it does not reload
		// the list.
		mSwipeRefresh.setOnRefreshListener(pullToRefershSwipeListener);
		lAttachment_layout = (LinearLayout) findViewById(R.id.attachmentLayout);
		mDropBoxNonFiles = (LinearLayout) findViewById(R.id.dropbox_non_imagefile_files);
		mDropBoxImageFiles = (LinearLayout) findViewById(R.id.dropbox_imagefile_files);
		mNonImageFiles = (LinearLayout) findViewById(R.id.non_image_files);
		// initialize edit text
		writeComment = (EditText) findViewById(R.id.comments_edittext);
		writeComment.setOnFocusChangeListener(writeCommentFocusChangeListener);
		// initialize attach file
		mAttachFile = (LinearLayout) findViewById(R.id.attachFile_ll_footer);
		// speak comment
		mSpeakComment = (LinearLayout) findViewById(R.id.speak_ll_footer);
		mSpeakCommentImage = (ImageView) findViewById(R.id.speak_imageview_footer);
		// set event on controlls
		mAttachFile.setOnClickListener(attachFileClickListener);
		// Tapping mSpeakComment posts the typed comment through speakCommentClickListener; it does
		// not start speech input.
		mSpeakComment.setOnClickListener(speakCommentClickListener);
	}

	/**
	 * Event for click on post comment button
	 */
	private View.OnClickListener speakCommentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			easyTracker.send(MapBuilder
				    .createEvent("CommentsActivity",     // Event category (required)
				      "CommentsActivity_screen_events",  // Event action (required)
				      "comment_post_from_application",   // Event label
				      null)            // Event value
				   .build());
			// Text that is empty or whitespace only is refused with a toast. Otherwise the static
			// Util.isCommetPost flag is set, the upload-then-post task starts and the keyboard is
			// hidden.
			if (writeComment.getText().toString() == null
					|| writeComment.getText().toString().trim().equals("")) {
				Util.toastMessage(CommentsActivity.this, "Write Comment");
			} else {
				// Set static variable to true if user is posting comment
				Util.isCommetPost = true;
				submitCommentToserver();
				Utility.hideKeyboard(CommentsActivity.this, writeComment);
			}
		}
	};

	/**
	 * Method to handle event on attach file
	 */
	private View.OnClickListener attachFileClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// view file from device
			showPopUpForAttachment();
		}
	};

	/*
	 * show three more comments or all the comments
	 */
	private View.OnClickListener getThreeMoreCommentsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Listener for swipe refresh to get more comments request for more comments
	 */
	private SwipeRefreshLayout.OnRefreshListener pullToRefershSwipeListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Setting property to true refreshing the list
			mSwipeRefresh.setRefreshing(true);
			VibratingDevice.vibrate(CommentsActivity.this);
			requestForMoreComments();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						mSwipeRefresh.setRefreshing(false);
					} catch (Exception p_exception) {
					}
				}
			}, 5000);
		}
	};

	/**
	 * listener to speak comments
	 */
	private View.OnClickListener speakCommentsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			easyTracker.send(MapBuilder
				    .createEvent("CommentsActivity",     // Event category (required)
				      "CommentsActivity_screen_events",  // Event action (required)
				      "comment_post_via_mic_from_application",   // Event label
				      null)            // Event value
				   .build());
			// set view to full screen before speaking
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			bottomLayout.setVisibility(View.VISIBLE);
			// calling util to start speech recognition
			int check = Util.checkRecogintionServiceInDevice(CommentsActivity.this);
			if(check==0){
				Util.toastMessage(CommentsActivity.this, "Recognizer not present");
			} else {
				Util.startVoiceRecognitionActivity(1,CommentsActivity.this);	
			}
		}
	};

	/**
	 * Method to handle event on touch of write comment
	 */
	private View.OnFocusChangeListener writeCommentFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Any focus change, gained or lost, switches the window to full screen.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	};

	/**
	 * Request codes: 1 carries speech results, 3 and 4 come from the gallery and camera launches
	 * in gridClickListener, and 9 comes from openDropBox. Code 5 keeps the returned Uri as given,
	 * and code 6 reads the video Uri from Util. Codes 3 to 6 each end with a file queued in
	 * mFilePath and a preview added through Util.showImage.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// speak comments
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String l_previous_comment = null;
			// The first match is taken as the spoken sentence.
			String sentenceToWriteAfterSpeak = Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
			try {
				l_previous_comment = writeComment.getText().toString();
				if (l_previous_comment == null || l_previous_comment.equals("")) {
					// The spoken text is lowercased, added to what the user typed and then
					// re-capitalised, so capitals typed earlier are kept. If anything here throws,
					// the catch replaces the field with the spoken sentence alone.
					l_previous_comment = l_previous_comment.concat(
							sentenceToWriteAfterSpeak).toLowerCase();
				} else {
					// For example, typed "Call the Client" and spoken "Tomorrow" give "Call the
					// Client tomorrow" before the final conversion.
					l_previous_comment = l_previous_comment.concat(" "
							+ sentenceToWriteAfterSpeak.toLowerCase());
				}
				l_previous_comment = Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
				writeComment.setText(l_previous_comment);
			} catch (Exception p_exception) {
				l_previous_comment = sentenceToWriteAfterSpeak;
				writeComment.setText(l_previous_comment);
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				try {
					// get the selected image
					String imgDecodableString = data.getDataString();
					//compress image and get file path
					String filePath = Util.compressImage(imgDecodableString,this,utils);
					// Gallery result: the content Uri string goes to Util.compressImage, and the
					// compressed file's file Uri is what gets queued and previewed. A failure
					// shows the something-went-wrong toast.
					String selectedImage = Uri.fromFile(new File(filePath)).toString();
					// adding compressed image to list
					mFilePath.add(selectedImage);

					Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, this, options);
					
				} catch (Exception p_exception) {
					p_exception.printStackTrace();
					Util.toastMessage(this, getString(R.string.something_went_wrong));
				}
			} else if (resultCode == RESULT_CANCELED) {
				Util.toastMessage(this, "Cancel");
			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				try {
					String url = data.getDataString();
					// When the result carries no data Uri, the bitmap in the "data" extra is
					// turned into a Uri by Util.getImageUri.
					if(url==null){
						Bitmap photo = (Bitmap) data.getExtras().get("data"); 
						url = Util.getImageUri(getApplicationContext(), photo).toString();
					}
					// Percent escapes are decoded before compression, so %20 becomes a space. Any
					// failure in this branch is only printed, with no toast.
					url = URLDecoder.decode(url, "UTF-8");
					//compress image and get file path
					String filePath = Util.compressImage(url,this,utils);
					String selectedImage = Uri.fromFile(new File(filePath)).toString();
					mFilePath.add(selectedImage);
					Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, this, options);
				} catch (Exception p_exception) {
					p_exception.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Util.toastMessage(this, "Cancel");
			}
		} else if (requestCode == 6) {
			if (resultCode == RESULT_OK) {
				// The video Uri is read from Util.mPropertyVideoPath, not from the result intent.
				Uri videoUri = Util.mPropertyVideoPath;
				String selectedImage = Util.getRealPathFromURI(Util.mPropertyVideoPath.toString(),this);
				try {
					// reject videos larger than 1 MB
					if((new File(selectedImage).length()/1024)>1024L){
						Util.toastMessage(this,"Your file is too large to upload?");
						return;
					}
					// create a thumbnail of the video
					String compressedImagePath = "/TaskboardApp/Media/video_thumb/";
					// The thumbnail name uses whole seconds since the epoch.
					String ThumbFileName = "Thumb_"
							+ (System.currentTimeMillis() / 1000) + ".png";
					new File(Environment.getExternalStorageDirectory()
							.toString() + compressedImagePath).mkdirs();
					File thumbPath = new File(Environment.getExternalStorageDirectory().toString()+compressedImagePath+ ThumbFileName);
					// The thumbnail is built from the Uri's path, compressed to PNG at quality 100
					// and written under external storage. It is used only for the preview.
					String l_image_path = videoUri.getPath();
					Bitmap thumb = ThumbnailUtils.createVideoThumbnail(
							l_image_path, MediaStore.Images.Thumbnails.MINI_KIND);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					// write the bytes in file
					FileOutputStream out = new FileOutputStream(thumbPath.getPath());
					try {
						out.write(byteArray);
					} finally {
						out.close();
					}
					Uri thumbUri = Uri.fromFile(thumbPath);
					//adding video to list
					mFilePath.add(selectedImage);
					Util.showImage(thumbUri.toString(), R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, this, options);
				} catch (Exception p_exception) {
					p_exception.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(),"User cancelled video recording", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),"Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 5) {
			if (resultCode == RESULT_OK) {
				Uri data1 = data.getData();
				try {
					// Request 5 queues the returned Uri string without compression.
					String selectedImage = data1.toString();
					mFilePath.add(selectedImage);
					Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles, this, options);
				} catch (Exception p_exception) {
					p_exception.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(),
						"User cancelled audio recording", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Sorry! Failed to record audio", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == 9
				&& resultCode == RESULT_OK) {
			// Dropbox pick. A file with thumbnails is stored with its 640x480 thumbnail link and
			// shown as a tile. Any other file is stored with name, icon, size and link and shown
			// as a text row with the attach icon. Both kinds end as a JSON object in
			// mDropBoxFilesList, with the name stored in lower case while the row shows it as
			// returned.
			DbxChooser.Result result = new DbxChooser.Result(data);
			String l_icon = result.getIcon().toString();
			String l_link = result.getLink().toString();
			String l_name = result.getName().toLowerCase();
			Long l_bytes = result.getSize();
			Map<String, Object> l_map = new HashMap<String, Object>();
			String l_thumbNailLink;
			Map l_imagesFiles = result.getThumbnails();
			if (l_imagesFiles != null && l_imagesFiles.size() > 0) {
				// this is case for image files
				l_thumbNailLink = (l_imagesFiles.get("640x480"))
						.toString();
				l_map.put("name", l_name);
				l_map.put("icon", l_icon);
				l_map.put("bytes", l_bytes);
				l_map.put("link", l_link);
				l_map.put("thumbnailLink", l_thumbNailLink);
				LinearLayout mLinearLayoutForDropBoxImageFiles = new LinearLayout(
						this);
				// The same 80 x 80 px params with 5 px side margins serve both the tile and the
				// image inside it.
				LinearLayout.LayoutParams l_image_paramas = new LinearLayout.LayoutParams(
						80, 80);
				l_image_paramas.setMargins(5, 0, 5, 0);
				mLinearLayoutForDropBoxImageFiles
						.setLayoutParams(l_image_paramas);
				mLinearLayoutForDropBoxImageFiles.setGravity(Gravity.CENTER);
				mLinearLayoutForDropBoxImageFiles
						.setBackgroundResource(R.drawable.image_bg);
				ImageView l_image = new ImageView(this);
				l_image.setLayoutParams(l_image_paramas);
				util.loadImageBitmapVisibleImage(this, l_thumbNailLink, l_image,
						options);
				mLinearLayoutForDropBoxImageFiles.addView(l_image);
				mDropBoxImageFiles.addView(mLinearLayoutForDropBoxImageFiles);
			} else {
				// this is case for non image files
				// for non image file only attach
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
				l_text.setTextColor(Color.BLACK);
				l_text.setText(result.getName());
				mDropBoxNonFiles.addView(l_text);
			}
			JSONObject l_object = new JSONObject(l_map);
			mDropBoxFilesList.add(l_object);
		}
		// Reached for every request code except a refused video.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Method to save images to server before submitting it to server
	 */
	protected void submitCommentToserver() {

		// Uploads every queued file and then posts the comment. The uploads run on the AsyncTask's
		// background thread; the dialog, the toasts and the post run on the UI thread.
		new AsyncTask<Void, Integer, Void>() {
			private ProgressDialog mProgressDialog = null;
			private int mUploadCount = 0;
			private boolean mUploadFailed = false;

			/**
			 * method to show progress dialog
			 * 
			 * @param messageToShow
			 * @param context
			 */
			public void showProgressDialog(final String messageToShow,
					final Context context) {
				// An existing dialog is reused. The user cannot cancel it, so it stays until
				// onPostExecute dismisses it.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(context);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setIndeterminate(false);
				}
				mProgressDialog.setMessage(messageToShow);
				mProgressDialog.show();
			}

			/**
			 * method to cancel progress bar
			 */
			public void cancelProgrssDialog() {
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
				}
				mProgressDialog = null;
			}

			@Override
			protected void onPreExecute() {
				showProgressDialog(getString(R.string.waiting_string),
						CommentsActivity.this);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				long l_user_id = mUserId;
				String l_token = "";

				ImageUploadMultiPart imageUploadCall = new ImageUploadMultiPart(
						l_user_id, l_token);

				for (int i = 0; i < mFilePath.size(); i++) {
					// 1-based number of the file being uploaded, published before its upload so
					// the toast counts from 1.
					mUploadCount = i + 1;
					publishProgress(mUploadCount);
					String l_path = mFilePath.get(i);
					try {
						l_path = URLDecoder.decode(l_path, "UTF-8");
					} catch (Exception p_exception) {
						Log.i("ERROR", "" + p_exception);
					}
					if (l_path.startsWith("file")) {
						l_path = l_path.substring(l_path.indexOf("/") + 2);
					}
					// A failed upload marks the whole batch as failed, but the loop keeps
					// uploading the remaining files.
					if (!ImageUploadMultiPart.isUploaded(imageUploadCall.uploadImage(l_path, CommentsActivity.this)))
						mUploadFailed = true;
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				mUploadCount = values[0];
				// The count and the list size are read when the toast runs; for the second of
				// three files it shows "Uploading 2/3 files".
				CommentsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Util.customToastMessage(getApplicationContext(),"Uploading " + mUploadCount + "/"
								+ mFilePath.size() + " files");
					}
				});
			}

			@Override
			protected void onPostExecute(Void result) {
				// Dismiss progress dialog after uploading the files
				cancelProgrssDialog();
				// Any failure skips the post and clears the folder name. The comment text and
				// every queued file stay for another try, which uploads them all again.
				if (mUploadFailed) {
					Util.toastMessage(CommentsActivity.this, "Can't upload attachment.Please try later");
					SharedPrefrence.saveFolderName(CommentsActivity.this, "");
					return;
				}
				postCommentsToServer();
				// The attached files and their views stay until the post succeeds, so a retry
				// uploads them again into a new folder.
				// Clearing the folder name keeps the next comment from pointing at this comment's
				// uploads. It comes after postCommentsToServer has already built its request map.
				SharedPrefrence.saveFolderName(CommentsActivity.this, "");
				super.onPostExecute(result);
			}
		}.execute();
	}

	/*
	 * Method to post the comment to server
	 */
	protected void postCommentsToServer() {
		// Without a connection only an alert shows. The files already uploaded are not posted, and
		// onPostExecute still clears the folder name afterwards.
		ConnectionDetector cd = new ConnectionDetector(this);
		if (!cd.isConnectingToInternet()) {
			Utility.alertDialogForApp(this,
					getString(R.string.cruun_alert),
					getString(R.string.no_network), getString(R.string.ok));
		} else {
			EventHandler event = new EventHandler();
			Map l_map = putAllKeysForPostComments();
			// The reply reaches update, which hands type 10 results to loadDataForPostComments.
			event.postComments(l_map, this, this, true);
		}

	}

	/*
	 * This method is to request for more comments when user swipe the listview
	 */
	protected void requestForMoreComments() {
		ConnectionDetector cd = new ConnectionDetector(this);
		if (!cd.isConnectingToInternet()) {
			Utility.alertDialogForApp(this,
					getString(R.string.cruun_alert),
					getString(R.string.no_network), getString(R.string.ok));
		} else {
			EventHandler event = new EventHandler();
			Map l_map = putAllKeysForGetMoreComments();
			event.getMoreComments(l_map, this, this);
		}
	}

	/*
	 * method to put all the keys for more comments
	 */
	private Map putAllKeysForGetMoreComments() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", mTaskid);
		l_map.put("sessionId", mDeviceId);
		l_map.put("logInUserId", mUserId);
		// Post-increment means the first swipe sends page 2 and leaves 3 for the next one. Each
		// request asks for three comments, with allComments set to false.
		l_map.put("pageNumber", mPageNumber++);
		l_map.put("pageSize", 3);
		l_map.put("allComments", false);
		return l_map;
	}

	/*
	 * Method to put keys for post comments
	 */
	private Map putAllKeysForPostComments() {
		// \n is used to put new line at write comments in edit text and \\n is
		// used for replacing in comments
		String l_comment = writeComment.getText().toString()
				.replaceAll("\\n", "<br />");
		// The pattern matches each newline, so "line one\nline two" is sent as "line one<br />line
		// two".
		Map<String, Object> l_map = new HashMap<String, Object>();
		// get temp folder name of the uploaded files
		String l_folderName = SharedPrefrence.getFolderName(this);
		l_map.put("taskId", mTaskid);
		l_map.put("logInUserId", mUserId);
		l_map.put("commentDetails", l_comment);
		l_map.put("sessionId", mDeviceId);
		l_map.put("isNudge", false);
		l_map.put("tempFolderName", l_folderName);
		// The list object itself goes into the map, which is why loadDataForPostComments assigns a
		// new list instead of clearing this one.
		l_map.put("dropBoxFiles", mDropBoxFilesList);
		return l_map;
	}

	/**
	 * Method to put all the keys for get comments for tasks
	 * 
	 * @return
	 */
	private Map putAllKeysForGetCommentsForTask() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("taskId", mTaskid);
		l_map.put("logInUserId", mUserId);
		l_map.put("sessionId", mDeviceId);
		// The first load asks for five comments; loadDataForMoreComments subtracts the same five.
		l_map.put("returnCount", 5);
		return l_map;
	}

	/**
	 * method to show pop up for attachment
	 */
	protected void showPopUpForAttachment() {
		// Take Bitmap reference
		Bitmap l_gallary = BitmapFactory.decodeResource(getResources(),
				R.drawable.gallery);
		Bitmap l_camera = BitmapFactory.decodeResource(getResources(),
				R.drawable.camera);
		Bitmap l_video = BitmapFactory.decodeResource(getResources(),
				R.drawable.video);
		Bitmap l_file_manager = BitmapFactory.decodeResource(getResources(),
				R.drawable.file_manager);
		Bitmap l_drop_box = BitmapFactory.decodeResource(getResources(),
				R.drawable.dropbox);
		Bitmap l_google_drive = BitmapFactory.decodeResource(getResources(),
				R.drawable.google_drive);
		// A new dialog and grid are built on every open and kept in builder, which the close and
		// grid listeners dismiss.
		builder = new Dialog(CommentsActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(CommentsActivity.this);
		View view = inflater.inflate(R.layout.gridview_layout, null);
		LinearLayout lcloseDialog = (LinearLayout) view
				.findViewById(R.id.closedialog_linearlayout);
		gridArray = new ArrayList<Item>();
		// The order of these six items gives the positions that gridClickListener switches on.
		gridArray.add(new Item(l_gallary, "Gallery"));
		gridArray.add(new Item(l_camera, "Take Photo"));
		gridArray.add(new Item(l_video, "Video"));
		gridArray.add(new Item(l_file_manager, "File"));
		gridArray.add(new Item(l_drop_box, "Dropbox"));
		gridArray.add(new Item(l_google_drive, "Google drive"));
		gridView = (GridView) view.findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(gridClickListener);
		lcloseDialog.setOnClickListener(closeDialogClickListener);
		builder.setContentView(view);
		customGridAdapter = new CustomGridViewAdapter(CommentsActivity.this,
				R.layout.row_grid, gridArray);
		gridView.setAdapter(customGridAdapter);
		builder.show();
	}

	/**
	 * Listener for close dialog
	 */
	private View.OnClickListener closeDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			builder.dismiss();
		}
	};
	/**
	 * Listener for click of grid
	 */
	private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Positions in gridArray: 0 gallery (request 3), 1 camera (request 4), 2 video through
			// Util, 3 the file explorer through Util, 4 Dropbox (request 9), 5 a toast only. The
			// file explorer receives mFilePath and the preview layouts directly.
			switch (arg2) {
			case 0:
				easyTracker.send(MapBuilder
					    .createEvent("CommentsActivity",     // Event category (required)
					      "CommentsActivity_screen_events",  // Event action (required)
					      "attach_file_from_gallery",   // Event label
					      null)            // Event value
					   .build());
				// code for browsing images
				Intent l_intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				l_intent.setType("image/*");
				startActivityForResult(l_intent,
						3);
				break;
			case 1:
				easyTracker.send(MapBuilder
					    .createEvent("CommentsActivity",     // Event category (required)
					      "CommentsActivity_screen_events",  // Event action (required)
					      "attach_file_from_camera",   // Event label
					      null)            // Event value
					   .build());
				Intent l_image_camera_intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(l_image_camera_intent,
						4);
				break;
			case 2:
				easyTracker.send(MapBuilder
					    .createEvent("CommentsActivity",     // Event category (required)
					      "CommentsActivity_screen_events",  // Event action (required)
					      "attach_video",   // Event label
					      null)            // Event value
					   .build());
				Util.toastMessage(CommentsActivity.this, "Record video for 10 seconds or less");
				Util.openingVideoApplication(CommentsActivity.this);
				break;
			case 3:
				easyTracker.send(MapBuilder
					    .createEvent("CommentsActivity",     // Event category (required)
					      "CommentsActivity_screen_events",  // Event action (required)
					      "attach_file_from_file_explorer",   // Event label
					      null)            // Event value
					   .build());
				Util.openingFileExplorer(CommentsActivity.this,mFilePath,lAttachment_layout, mNonImageFiles,options,null);
				break;
			case 4:
				openDropBox();
				break;
			case 5:
				Util.toastMessage(CommentsActivity.this,"This feature is coming soon.");
				break;
			}
			// The dialog closes after every choice, including the toast-only one.
			builder.cancel();
		}
	};

	// Dropbox chooser code
	protected void openDropBox() {
		// Asks the chooser for a preview link. Request code 9 leads to the onActivityResult branch
		// that reads DbxChooser.Result.
		mChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK).launch(this,
				9);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only EventHandler notifications are handled. The data argument is ignored, and the
		// result is read from the observable instead.
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			if (result == null || result.equals("") && !(result instanceof String)) {
				popupCustomDialog(this, "Taskboard",
						getString(R.string.request_for_data_again),
						getString(R.string.yes), getString(R.string.no));
			} else {
				// Routes by the event's type; types other than 7, 8 and 10 are ignored. Only the
				// first-load branch is wrapped in try/catch.
				switch (l_event.getType()) {
				// task comments
				case 7:
					try {
						loadDataForTaskComments(result);
					} catch (Exception p_exception) {
						Util.toastMessage(getApplicationContext(),"Some thing went wrong.Please try later");
					}
					break;
				// get more comments
				case 8:
					loadDataForMoreComments(result);
					break;
				// post comments
				case 10:
					loadDataForPostComments(result);
					break;
				}
			}
		}
	}

	public void popupCustomDialog(Context context, String title,
			String message, String positive, String negative) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Analytics tracking for this activity starts here and stops in onStop, so the two calls
	    // pair with the visible lifetime.
	    EasyTracker.getInstance(this).activityStart(this);
	}


	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
}

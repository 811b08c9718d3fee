/*
 * Shows one task fetched from the server and, on a second tab, its comment thread, and lets the
 * user change status, follow, share, delete, edit, tick checklist items and post comments with
 * attachments. onCreate reads the task id and pass phrase from the intent extras, binds the views,
 * then sends the detail request through an EventHandler, which reports back to update() as an
 * Observer; update() switches on the event type and hands the result to the matching loader. Most
 * server calls share one shape: a putAllKeys... method builds a map, an EventHandler method sends
 * it with this activity as observer, and update() dispatches the reply. Fields such as mTaskid,
 * mUserId, mTaskStatus, userDetails, mPageNumber and the static Util.isFollow are shared between
 * the details and comment parts, and l_calling_method records which kind of request the retry
 * dialog should resend. Checklist toggles skip EventHandler and use the inner MyTask, which does
 * its own HTTP GET.
 */
package com.belririx.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.chooser.android.DbxChooser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.adapter.CommentsAdapter;
import com.belririx.adapter.CustomAdapterForShareTask;
import com.belririx.adapter.CustomGridViewAdapter;
import com.belririx.adapter.CustomStatusListAdapter;
import com.belririx.adapter.ShowUserListDropDownAdapter;
import com.belririx.app.AppController;
import com.belririx.htmlsupporttextview.HtmlTextView;
import com.belririx.library.api.calls.ImageUploadMultiPart;
import com.belririx.library.network.NetworkConstant;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPreferencesLocalStore;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.listener.ContinueReadingClickListener;
import com.belririx.listener.GotItClickListener;
import com.belririx.listener.TaskNudge;
import com.belririx.listener.UserImageClickListener;
import com.belririx.listener.VisibleUserForTask;
import com.belririx.model.AssigneeModel;
import com.belririx.model.CheckListChildModel;
import com.belririx.model.CheckListModel;
import com.belririx.model.GetCommentsModel;
import com.belririx.model.Item;
import com.belririx.model.ShareTaskModel;
import com.belririx.model.TaskDetailsFileAttachment;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.DownloadingFileFromServer;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.JSONHelper;
import com.belririx.util.TextViewArial;
import com.belririx.util.TextViewRalewayLight;
import com.belririx.util.TransparentProgressDialog;
import com.belririx.util.Util;
import com.belririx.util.VibratingDevice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements Observer so each EventHandler it starts can call update() with the reply; the two
 * Constants interfaces are implemented only to bring their key constants into scope.
 */
public class TaskDetailActivity extends Activity implements Observer, Constants.GetTaskKeys, Constants.TaskColumnName
{

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 200;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private TextView headerLeft;
    private Button leftButton;
    private LinearLayout lAttachment_layout;
    private HorizontalScrollView lHorizontalAttachment;
    //-----------Declaration of Build in Controlls-------------
    private Button rightButton;
    private ProgressBar mSpinner;
    private LinearLayout mNonImageFiles;
    private TextView mNonImageFileName;
    private LinearLayout mLinearLayoutForImageFiles;
    private ImageView imageview;
    private CustomAdapterForShareTask l_shareuserlistadapter;
    private ListView l_shareuserlist;
    /**
     * Raw list from the "UserList" field of the task reply; each entry is a Map holding a
     * "UserProfile" map and a Boolean "Follow", and the follow toggle in update() rewrites entries
     * in place before redrawing.
     */
    private List l_visible_to;
    private TextView task_title;
    private TextView task_detail;
    private Dialog builder;
    private EasyTracker easyTracker;
    private ListView comments;
    private List<AssigneeModel> mCompleteUserList;
    private TextView l_task_user_count;
    private int mHeight;
    private int mWidth;
    private TextView l_header_text;
    /**
     * Taken from the "taskId" extra as a Long, and overwritten by showCommentScreen when a
     * "comment_home_details" map is present; every request map sends this value.
     */
    private Long mTaskid;
    private ProgressBar progress_bar;
    private ImageLoadingUtils utils;
    private TextView project_name;
    private ImageView posted_image;
    DisplayImageOptions options;
    private RelativeLayout mReadResponde;
    private RelativeLayout bottomLayout;
    //--------------Variables related to Swiping
    private GestureDetector detector;
    private LinearLayout mGotitLayout;
    private ImageView mVisibleUsers;
    private TextView mShowViewList;
    private ImageView mGotitImage;
    private GridView mAssigneeList;
    private LinearLayout mMoreOptions;
    private RelativeLayout mGotIt;
    private Dialog mDialog;
    private ImageView mAssigneeImage;
    private TextView mAssigneeName;
    private ImageView mPriority;
    private TextView mStatus;
    private TextView mDueDate;
    private LinearLayout mVisbileUser;
    private TextView mAutoReminder;
    private TextView mReadMore;
    //-------------Controlls for Upper Side----------------------
    private TextView mTaskTile;
    private LinearLayout mReadMoreLayout;
    private TextView mProjectName;
    private TextView mBack;
    private Button mEditProjectName;
    private TableLayout mTaskDescription;
    private LinearLayout mLocationIcon;
    private ImageView mCreatorImage;
    private LinearLayout mAttachFile;
    private ImageView mSpeakCommentImage;
    private ScrollView mScrollbar;
    private RelativeLayout mCommentScreen;
    private TextView mShowTaskDetails;
    private TextView mShowCommentScreen;
    private TextView mMoreComments;
    private ImageView switchToTaskDetails;
    private RelativeLayout mBottomBar;
    private LinearLayout mSpeakComment;
    private EditText writeComment;
    private TextView default_data;
    private LinearLayout get_more_comments;
    private TextView mVisibleTo;
    private Elements l_tr_elements;
    private ImageView l_follow_status;
    private ImageView l_person_image;
    private TextView mCreatedAt;
    private LinearLayout mAutoReminderHighlighted;
    private String mCreatedDate;
    private TextView mAutoReminderText;
    private AutoCompleteTextView l_emailid;
    /**
     * Names the last request kind ("task", "change_status", "delete_task", "edit_task",
     * "complete_status", "assignee_list"); popupCustomDialog reads it to decide which call a Yes
     * on the retry dialog repeats.
     */
    private String l_calling_method = "task";
    /**
     * Together with isTempCheck, gates the completion prompt: both start true, the first Yes in
     * popupCustomDialogForStatus sets both false and sends the request, so l_mark_status stops
     * opening the prompt.
     */
    private boolean isChecked = true;
    private boolean isTempCheck = true;
    private List<JSONObject> mDropBoxFilesList;
    /**
     * Backing list for CommentsAdapter; showCommentTab replaces it with a new empty list and the
     * comment loaders append to it or insert at its head.
     */
    private List<GetCommentsModel> userDetails = new ArrayList<GetCommentsModel>();
    private String lDueDateSendToServer = "";
    private String lDateForCalendar = "";
    private LinearLayout mDropBoxImageFiles;
    private LinearLayout mDropBoxNonFiles;
    /**
     * Created lazily when the first attachment is parsed, so it stays null for a task without
     * attachments; it is also handed on by saveAllEditableValues under "attachments".
     */
    private ArrayList<TaskDetailsFileAttachment> mAttachmentUrl;
    private TaskDetailsFileAttachment mModel;
    /**
     * Page index for "more comments" requests; starts at 2 and is reset to 2 each time the comment
     * tab opens, and putAllKeysForGetMoreComments advances it after reading it.
     */
    private int mPageNumber = 2;
    private boolean mFlagForComments = false;
    private DisplayImageOptions options2;
    private Handler handler = new Handler();
    /**
     * Local file URIs queued for upload with the next comment; rebuilt empty by showCommentScreen
     * and after a successful post, and appended to by onActivityResult.
     */
    private List<String> mFilePath;
    private GridView gridView;
    private CustomGridViewAdapter customGridAdapter;
    private ArrayList<Item> gridArray;
    private LinearLayout mTaskDescriptionHigh;
    private LinearLayout mAttachmentsHigh;
    private LinearLayout mVisibleToHigh;
    int icon = R.drawable.attach_file;
    private DbxChooser mChooser;
    private ImageView speakComments;
    public String mPostCommentFlag = "";
    private TextViewRalewayLight mHeaderText;
    private TextView heading;
    private ArrayList<ShareTaskModel> m_sharetask_list;
    /**
     * Static, so one adapter reference is shared by every instance of this activity and can be
     * reached from other classes; it is replaced each time comments are (re)loaded.
     */
    public static CommentsAdapter adapter;
    private LinearLayout mCheckListLL;
    private String[] name;
    private boolean isSpeakResources = true;
    private long mUserId;
    private String mCommentScreenFlag;
    private ScrollView mMainLayout;
    private LinearLayout mTopLayout;
    private String mDeviceId;
    private int mPortfolioId;
    private boolean mIsEncrypted;
    private double mLatitude;
    private double mLongitude;
    private String mLocationAddress;
    /**
     * Permission flags copied from CanEdit, CanEditAssignee and CanEditStatus; the option
     * listeners treat the value 1 as allowed and anything else as denied.
     */
    private int mcanEdit;
    private int mcanEditAssignee;
    private int mcanEditStatus;
    private int mpermission;
    private String l_reminder_title;
    private String l_reminder_date;
    private Boolean isReminder;
    private boolean isReminderToday;
    private long l_assignee_id;
    private String l_task_title;
    private String l_task_description;
    private TextViewArial mShowAllComments;
    private int mTotalComments;
    private String l_assignee_image;
    private String l_email;
    private String l_complete_url_of_user_image;
    private View mDescriptionView;
    private View mAttachmentView;
    private LinearLayout mStatusLinearLayout;
    private LinearLayout mEditTask;
    private String l_assignto;
    private String l_do_date;
    private Integer l_group_id;
    private Integer l_last_update;
    private Integer l_status;
    private VisibleUserForTask l_visible;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Defaults to empty but is overwritten by the "passPhrase" extra in onCreate, which may put
     * null here; it is passed on in the detail, comment and edit maps.
     */
    private String mPassPhrase = "";
    private String mFieldNameForPrint;
    private boolean mShowAllFlag = false;
    private NotificationManager mNotificationManager = null;
    private String TAG = "TaskDetailActivity";
    /**
     * Drawable id picked in the status list; case 16 in update() applies it to mStatus only after
     * the server replies "Success".
     */
    private int mIconOfTaskStatus;
    /**
     * Label of the current status sent as "taskStatus"; the detail loader sets it from
     * StatusTypeId and the status list overwrites it with the chosen entry before the request goes
     * out.
     */
    private String mTaskStatus = "New";
    private Util util;

    /**
     * Sets up image options, reads the task id and pass phrase, then binds views and requests the
     * task; the extras must be read before initializeControlls because the nudge listener is given
     * mTaskid there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_details);

        // Clears the notification posted with id 0, the same id the non-image download path
        // cancels before starting a new download.
        mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(0);
        // Options for profile pictures: the default profile image stands in while loading, for an
        // empty URI and on failure, and results are cached in memory and on disc.
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_profile_image)
                .showImageForEmptyUri(R.drawable.default_profile_image)
                .showImageOnFail(R.drawable.default_profile_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // Options for attachment thumbnails: RGB_565 uses two bytes per pixel instead of four,
        // EXACTLY scales to the target size, and EXIF orientation is honoured.
        options2 = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_image)
                .showImageOnFail(R.drawable.placeholder_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Extras may be absent, in which case mTaskid stays null and mPassPhrase keeps its empty
        // default.
        Bundle intent = this.getIntent().getExtras();
        if (intent != null) {
            mTaskid = (Long) intent.get("taskId");
            mPassPhrase = (String) intent.get("passPhrase");
        }
        mUserId = SharedPrefrence.getUserID(this);
        mDeviceId = SharedPrefrence.getDeviceId(this);
        setStatusBarColor();
        // Views must exist before the request, because loadDataForTaskDetails writes straight into
        // them when the reply arrives.
        initializeControlls();
        requestServerToGetDataForTaskDetails();
    }

    /**
     * Opens the comment tab once and clears the static Util.isTaskDetailsComment flag so a later
     * reload of the details does not switch tabs again.
     */
    private void setVisibilityForComments() {
        showCommentTab();
        Util.isTaskDetailsComment = false;
    }

    @SuppressLint("WrongViewCast")
    private void initializeControlls() {
        mCheckListLL = (LinearLayout) findViewById(R.id.ll_checklist);
        mBottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        mAutoReminderText = (TextView) findViewById(R.id.setautoreminder_textview);
        mAutoReminderHighlighted = (LinearLayout) findViewById(R.id.autoreminderhighlighted_linearlayout);
        mAutoReminder = (TextView) findViewById(R.id.autoreminder_textview);
        mCreatorImage = (ImageView) findViewById(R.id.userImage_imageview);
        mScrollbar = (ScrollView) findViewById(R.id.scrollbar);
        mCreatedAt = (TextView) findViewById(R.id.createddate_textview);
        mLocationIcon = (LinearLayout) findViewById(R.id.location_linearlayout);
        mLocationIcon.setOnClickListener(showLocationAddress);
        mLocationIcon.setOnLongClickListener(openLocationOnMapClickListener);
        mTaskTile = (TextView) findViewById(R.id.taskTitle_textview);
        mTaskTile.setEnabled(false);
        mTaskDescription = (TableLayout) findViewById(R.id.task_description_tablelayout);
        mTaskDescription.setEnabled(false);
        mReadMoreLayout = (LinearLayout) findViewById(R.id.readmore_linearlayout);
        mProjectName = (TextView) findViewById(R.id.project_name_textview);
        mProjectName.setEnabled(false);
        mAssigneeImage = (ImageView) findViewById(R.id.assignee_imageview);
        mAssigneeName = (TextView) findViewById(R.id.assignee_to_textview);
        mAssigneeName.setEnabled(false);
        mStatus = (TextView) findViewById(R.id.status_textview);
        mStatus.setEnabled(false);
        mAttachmentView = findViewById(R.id.attachment_view);
        mDescriptionView = findViewById(R.id.description_view);
        mEditTask = (LinearLayout) findViewById(R.id.edit_textview);
        mStatusLinearLayout = (LinearLayout) findViewById(R.id.status_linearlayout);
        mStatusLinearLayout.setOnClickListener(statusClickListener);
        mDueDate = (TextView) findViewById(R.id.due_date_textview);
        mPriority = (ImageView) findViewById(R.id.highpriority_imageview);
        easyTracker = EasyTracker.getInstance(this);
        easyTracker.set(Fields.SCREEN_NAME, "Task details");
        lAttachment_layout = (LinearLayout) findViewById(R.id.attachmentLayout);
        lHorizontalAttachment = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
        mNonImageFiles = (LinearLayout) findViewById(R.id.non_image_files);
        // The nudge listener gets the session id, task id, user id and context here, so mTaskid
        // must already hold the extra's value.
        mNudgeAssignee = (LinearLayout) findViewById(R.id.nudge_assignee_textview);
        TaskNudge l_nudge = new TaskNudge();
        long l_user_id = SharedPrefrence.getUserID(this);
        String l_session_id = SharedPrefrence.getDeviceId(this);
        l_nudge.setmSessionId(l_session_id);
        l_nudge.setmTaskId(mTaskid);
        l_nudge.setmUserId(l_user_id);
        l_nudge.setmContext(this);
        mNudgeAssignee.setOnClickListener(l_nudge);
        mVisbileUser = (LinearLayout) findViewById(R.id.visibleuser_linearlayout);
        mReadMore = (TextView) findViewById(R.id.showcommentscreen_textview);
        mMoreOptions = (LinearLayout) findViewById(R.id.more_textview);
        mMoreOptions.setOnClickListener(clickMoreOption);
        mGotIt = (RelativeLayout) findViewById(R.id.gotit_textview);
        mGotIt.setOnClickListener(clickGotItListener);
        mAssigneeList = (GridView) findViewById(R.id.gridView1);
        mGotitImage = (ImageView) findViewById(R.id.gotit_imageview);
        mGotitLayout = (LinearLayout) findViewById(R.id.counter_layout);
        mTopLayout = (LinearLayout) findViewById(R.id.top_layout);
        mMainLayout = (ScrollView) findViewById(R.id.upper_layout_relative_layout);
        mTaskDescriptionHigh = (LinearLayout) findViewById(R.id.descriptionhighlighted_linearlayout);
        mAttachmentsHigh = (LinearLayout) findViewById(R.id.attachmenthighlighted_linearlayout);
        mVisibleToHigh = (LinearLayout) findViewById(R.id.visibletohighlighted_linearlayout);
        mBack = (TextView) findViewById(R.id.back_textview);
        mShowTaskDetails = (TextView) findViewById(R.id.show_description_tv);
        mShowCommentScreen = (TextView) findViewById(R.id.show_comments_tv);
        mCommentScreen = (RelativeLayout) findViewById(R.id.commentscreen_relativelayout);
        mShowTaskDetails.setOnClickListener(showTaskDetailsScreenClickListener);
        mShowCommentScreen.setOnClickListener(showCommentsScreenClickListener);
        mBack.setOnClickListener(mBackClickListener);
        mCreatorName = (TextView) findViewById(R.id.creatorname_textview);
        mHeaderText = (TextViewRalewayLight) findViewById(R.id.header_task_details);
    }

    /**
     * Tapping the status row asks the server for the list of allowed statuses; the list dialog is
     * built from that reply, not here.
     */
    private OnClickListener statusClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            callForStatusList();

        }
    };

    /**
     * Builds the fixed status-list map and sends it, with this activity as both context and
     * observer so the reply reaches update().
     */
    protected void callForStatusList() {
        EventHandler event = new EventHandler();
        Map l_map = putAllKeysForStatus();
        event.getStatusList(l_map, this, this);
    }

    /**
     * Sends the same values for every task: isAssignee false, permission 0 and an empty current
     * status, not the task's real state.
     */
    protected Map putAllKeysForStatus() {
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("isAssignee", false);
        l_map.put("userPermission", 0);
        l_map.put("currentStatus", "");
        return l_map;
    }

    /**
     * Switches to the details tab by swapping the tab colours and header and toggling the two
     * containers; nothing is reloaded.
     */
    private OnClickListener showTaskDetailsScreenClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            mShowTaskDetails.setTextColor(getResources().getColor(R.color.recentactivity_blue));
            mShowCommentScreen.setTextColor(getResources().getColor(R.color.taskdetails_grey));
            mHeaderText.setText(getString(R.string.task_details));
            mScrollbar.setVisibility(View.VISIBLE);
            mCommentScreen.setVisibility(View.GONE);

        }
    };

    private OnClickListener showCommentsScreenClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            showCommentTab();
        }

    };

    /**
     * Resets userDetails and mPageNumber so the tab starts a fresh list and pages from 2 again,
     * and stores mTotalComments first because loadDataForTaskComments reads the count back from
     * preferences.
     */
    private void showCommentTab() {
        mShowCommentScreen.setTextColor(getResources().getColor(R.color.recentactivity_blue));
        mShowTaskDetails.setTextColor(getResources().getColor(R.color.taskdetails_grey));
        mHeaderText.setText(getString(R.string.task_comments));
        mScrollbar.setVisibility(View.GONE);
        mCommentScreen.setVisibility(View.VISIBLE);
        userDetails = new ArrayList<GetCommentsModel>();
        mPageNumber = 2;
        saveCommentCount();
        showCommentScreen();
    }

    /**
     * overridePendingTransition is called before finish so the slide animations apply to this
     * exit.
     */
    private OnClickListener mBackClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
            finish();
        }


    };


    /**
     * Status bar colour is only set on Lollipop and later; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must
     * be added for setStatusBarColor to take effect.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.statusBarColor));
        }
    }

    /**
     * Long press passes the coordinates read from the reply (0 when the reply had none) under
     * "latitude" and "longtitude", spelled as written.
     */
    private OnLongClickListener openLocationOnMapClickListener = new OnLongClickListener()
    {

        @Override
        public boolean onLongClick(View v) {
            HashMap<String, Object> l_map = new HashMap<String, Object>();
            l_map.put("latitude", mLatitude);
            l_map.put("longtitude", mLongitude);
            AppController.handleEvent(TaskDetailActivity.this, (byte) 27, l_map);
            // Returning true consumes the long press, so the short-click toast does not also fire.
            return true;
        }
    };

    /**
     * Shows mLocationAddress as a long toast; before the task loads, or when the reply lacked it,
     * the value is null.
     */
    private View.OnClickListener showLocationAddress = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            Toast.makeText(TaskDetailActivity.this, mLocationAddress, Toast.LENGTH_LONG).show();

        }
    };
    private TextView mCreatorName;
    private LinearLayout mNudgeAssignee;

    /**
     * Logs an analytics event, then does the same as the Edit entry of the more-options dialog.
     */
    private View.OnClickListener editTaskDetails = new View.OnClickListener()
    {

        @Override
        public void onClick(View view) {
            easyTracker.send(MapBuilder.createEvent("LeftMenu",
                    "Task details_screen_events", "Edit task", null).build());
            saveAllEditableValues();
        }
    };


    View.OnClickListener l_mark_status = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            // Status id 2 is the one the detail loader labels "Completed", so an already completed
            // task gets no prompt.
            if (l_status.intValue() == 2) {

            } else {


                // isTempCheck is cleared after the first confirmed completion, so the prompt
                // appears at most once per activity instance.
                if (isTempCheck) {
                    popupCustomDialogForStatus(TaskDetailActivity.this, "Mark Status", "Are you sure you want to mark this task as Completed?", getString(R.string.yes), getString(R.string.no));
                }
            }
        }
    };

    private OnClickListener clickGotItListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            callForGotIt();
        }
    };
    private OnClickListener clickMoreOption = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            showDialogOnFullScreen();
        }
    };

    private OnClickListener closeDialogClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View view) {
            mDialog.dismiss();

        }
    };

    /**
     * Deletion is only requested when mcanEdit is 1; otherwise the options dialog stays open and a
     * toast explains why.
     */
    private OnClickListener deleteTaskClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View view) {
            if (mcanEdit == 1) {
                callForDeleteTask();
                mDialog.dismiss();
            } else {
                Util.toastMessage(TaskDetailActivity.this, getString(R.string.cant_delete_task));
            }

        }
    };

    /**
     * Follow or unfollow is allowed when either edit flag is 1; the request sends the current
     * Util.isFollow and update() flips it on success.
     */
    private OnClickListener followTaskClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View view) {
            if (mcanEditAssignee == 1 || mcanEdit == 1) {
                callForChangeTask();
                mDialog.dismiss();
            } else {
                Util.toastMessage(TaskDetailActivity.this, getString(R.string.cant_change_status));
            }

        }
    };

    /**
     * Only fetches the member list here; the share dialog itself is built once that list arrives
     * in loadDataforShareTaskUserList.
     */
    private OnClickListener shareTaskClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View view) {
            callForShareTaskUserList();
            mDialog.dismiss();

        }
    };

    private OnClickListener editTaskClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {

            saveAllEditableValues();
            mDialog.dismiss();
        }
    };

    private OnClickListener closeBuilderClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            builder.dismiss();
        }
    };

    /**
     * Forwards the task id and pass phrase to AppController with event byte 9.
     */
    private OnClickListener gototaskDetails = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            HashMap<String, Object> l_map = new HashMap<String, Object>();
            l_map.put("taskId", mTaskid);
            l_map.put("passPhrase", mPassPhrase);
            AppController.handleEvent(TaskDetailActivity.this, (byte) 9, l_map);
        }
    };

    /**
     * Keeps pull-to-refresh usable only when the list sits at its very top, so scrolling up inside
     * the list is not taken as a refresh gesture.
     */
    private OnScrollListener scrollListViewScrollListener = new OnScrollListener()
    {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With no child views there is no first row to measure, so the refresh state is left
            // as it is.
            if (comments == null || comments.getChildCount() <= 0)
                return;

            // check if the first item of the list is visible
            boolean firstItemVisible = comments.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = comments.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            mSwipeRefresh.setEnabled(firstItemVisible && topOfFirstItemVisible);
        }
    };

    private TextWatcher assigneeTextChangeListener = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Any text turns the footer button into Post; an empty box turns it back into the
            // microphone. Typing "a" sets isSpeakResources false, deleting it sets it true again.
            if (s.length() > 0) {
                isSpeakResources = false;
                mSpeakCommentImage.setBackgroundResource(R.drawable.post_button);
            } else {
                isSpeakResources = true;
                mSpeakCommentImage.setBackgroundResource(R.drawable.speak);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }


    };

    private OnClickListener speakCommentClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View view) {
            // isSpeakResources, kept by the text watcher, decides whether the button records
            // speech or posts the typed comment.
            if (isSpeakResources) {
                showAudioRecorder();
            } else {
                postComment();
            }

        }
    };

    private OnClickListener attachFileClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View view) {
            showPopUpForAttachment();

        }
    };

    private OnClickListener getThreeMoreCommentsClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            requestForMoreComments();
        }
    };

    private OnClickListener getAllCommentsClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            // The flag must be set before the request so requestForMoreComments picks the
            // all-comments map, and the list is emptied so the full reply is not added on top of
            // the comments already shown.
            mShowAllFlag = true;
            userDetails.clear();
            requestForMoreComments();
            get_more_comments.setVisibility(View.GONE);
        }
    };

    private OnRefreshListener pullToRefershSwipeListener = new OnRefreshListener()
    {

        @Override
        public void onRefresh() {

            // The spinner is shown, the device vibrates and older comments are requested; the
            // Runnable below hides the spinner after 5000 ms whether or not the reply has come
            // back.
            mSwipeRefresh.setRefreshing(true);
            VibratingDevice.vibrate(TaskDetailActivity.this);
            requestForMoreComments();

            handler.postDelayed(new Runnable()
            {

                @Override
                public void run() {


                    try {
                        mSwipeRefresh.setRefreshing(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        }
    };

    /**
     * Shared by the Got it button and the status list: both send putAllKeysForGotit, which carries
     * the current mTaskStatus.
     */
    protected void callForGotIt() {
        EventHandler l_handler = new EventHandler();
        Map<String, Object> l_map = putAllKeysForGotit();
        l_handler.gotIt(l_map, this, this, true);
    }

    /**
     * Sends the current mTaskStatus with gotIt true; after picking "50% Completed" from the status
     * list, that label is what goes out.
     */
    protected Map<String, Object> putAllKeysForGotit() {
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("taskId", mTaskid);
        l_map.put("logInUserId", mUserId);
        l_map.put("taskStatus", mTaskStatus);
        l_map.put("gotIt", true);
        return l_map;
    }


    /**
     * Same keys as the got-it map, but the status is fixed to "Completed".
     */
    protected Map<String, Object> putAllKeysForMarkStatus() {
        Map<String, Object> l_total_map = new HashMap<String, Object>();
        l_total_map.put("taskId", mTaskid);
        l_total_map.put("logInUserId", mUserId);
        l_total_map.put("taskStatus", "Completed");
        l_total_map.put("gotIt", true);
        return l_total_map;
    }

    /**
     * Fills the details tab from the GetTaskByIdResult map. Any cast failure, missing key or bad
     * string index is caught at the end, logged and shown as a toast, leaving the views filled
     * only up to the failing step and skipping the comment-tab jump.
     */
    private void loadDataForTaskDetails(Object result) {
        try {
            String l_task_details = (String) result;
            // The reply string is turned into nested Maps and Lists; a null map skips everything
            // inside except the comment-tab check.
            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_task_details);
            if (l_total_map != null) {
                Map l_result_list = (Map) l_total_map.get("GetTaskByIdResult");
                List l_check_list = (List) l_result_list.get("CheckList");
                // Each checklist becomes one inflated parent row with one child row per item; the
                // divider is shown only when at least one checklist exists.
                if (l_check_list != null && l_check_list.size() > 0) {
                    View divider = findViewById(R.id.checklist_divider);
                    divider.setVisibility(View.VISIBLE);
                    for (int i = 0; i < l_check_list.size(); i++) {
                        CheckListModel model = new CheckListModel();
                        model.setDataToFields((Map) l_check_list.get(i));
                        View parentView = LayoutInflater.from(this).inflate(R.layout.check_list_parent, null);
                        final LinearLayout parent = (LinearLayout) parentView.findViewById(R.id.checklist_parent);
                        // Inserting at index i keeps the checklists in reply order ahead of any
                        // views already in the layout.
                        mCheckListLL.addView(parent, i);
                        TextView title = (TextView) parentView.findViewById(R.id.tv_checklist_title_name);
                        title.setText(model.getmName());
                        final ProgressBar progresss = (ProgressBar) parentView.findViewById(R.id.progress);
                        // Counts items with status 1 while building rows, so the bar can be set
                        // once per checklist after the loop.
                        int size = model.getmItems().size();
                        int statusWithOne = 0;
                        for (int j = 0; j < size; j++) {
                            final CheckListChildModel model1 = (CheckListChildModel) model.getmItems().get(j);
                            if (model1.getmStatus() == 1) {
                                statusWithOne++;
                            }
                            View childView = LayoutInflater.from(this).inflate(R.layout.check_list_child, null);
                            TextView child = (TextView) childView.findViewById(R.id.tv_checklist_sub_title);
                            child.setText(model1.getmTitle());
                            final CheckBox checkBox = (CheckBox) childView.findViewById(R.id.checkbox);
                            if (model1.getmStatus() == 1) {
                                checkBox.setChecked(true);
                            } else {
                                checkBox.setChecked(false);
                            }
                            // By the time onClick runs the CheckBox has already toggled, so
                            // isChecked() gives the new state, sent as 1 or 0; MyTask then sets
                            // the bar from the reply or flips the box back on failure.
                            checkBox.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int status = 0;
                                    if (checkBox.isChecked())
                                        status = 1;
                                    new MyTask(model1.getmId(), status, progresss, checkBox).execute();
                                }
                            });
                            parent.addView(childView);
                        }

                        // Percentage of ticked items: 3 of 4 gives 0.75 and a bar at 75. An empty
                        // checklist divides 0 by 0 into NaN, which the int cast turns into 0.
                        float f = (float) statusWithOne / (float) size;
                        int pro = (int) (f * 100);
                        progresss.setProgress(pro);
                    }
                }
                // Only read inside the HasReminder branch below.
                Map l_autoreminder = (Map) l_result_list.get("AutoReminder");
                // JSON booleans and whole numbers arrive as Boolean and Integer; unboxing a
                // missing field throws and lands in the outer catch.
                mIsEncrypted = (Boolean) l_result_list.get("IsEncrypted");
                mPortfolioId = (Integer) l_result_list.get("PortfolioId");
                Object l_latitude = l_result_list.get("Latitude");
                Object l_longitude = l_result_list.get("Longitude");
                mLocationAddress = (String) l_result_list.get("LocationAddress");
                // Coordinates may be missing, Double, or Integer when the value is whole; 12
                // arrives as Integer and is widened to 12.0, a missing one becomes 0.
                if (l_latitude == null) {
                    mLatitude = 0;
                } else {
                    if (l_latitude instanceof Double) {
                        mLatitude = (Double) l_latitude;
                    } else {
                        mLatitude = (Integer) l_latitude;
                    }
                }
                if (l_longitude == null) {
                    mLongitude = 0;
                } else {
                    if (l_longitude instanceof Double) {
                        mLongitude = (Double) l_longitude;
                    } else {
                        mLongitude = (Integer) l_longitude;
                    }
                }
                // When both CanEdit and CanEditAssignee are 0 the edit entry is hidden;
                // CanEditStatus is only stored for the edit screen.
                mcanEdit = (Integer) l_result_list.get("CanEdit");
                mcanEditAssignee = (Integer) l_result_list.get("CanEditAssignee");
                mcanEditStatus = (Integer) l_result_list.get("CanEditStatus");
                if (mcanEdit == 0 && mcanEditAssignee == 0) {
                    mEditTask.setVisibility(View.GONE);
                }
                // With no reminder both reminder rows are hidden; otherwise the title is shown and
                // the bell icon is picked from IsReminderToday.
                isReminder = (Boolean) l_result_list.get("HasReminder");
                if (!isReminder) {
                    mAutoReminder.setVisibility(View.GONE);
                    mAutoReminderHighlighted.setVisibility(View.GONE);
                } else {
                    mAutoReminder.setVisibility(View.VISIBLE);
                    mAutoReminderHighlighted.setVisibility(View.VISIBLE);
                    l_reminder_title = (String) l_autoreminder.get("Title");
                    l_reminder_date = (String) l_autoreminder.get("ReminderStartDate");
                    if (l_reminder_date.indexOf("+") >= 0) {
                        l_reminder_date.substring(l_reminder_date.indexOf("(") + 1, l_reminder_date.indexOf("+"));
                    }
                    // Red bell when the reminder falls today, grey bell otherwise, with 30 px
                    // between icon and text.
                    isReminderToday = (Boolean) l_autoreminder.get("IsReminderToday");
                    if (isReminderToday) {
                        mAutoReminderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.auto_reminders_red, 0, 0, 0);
                    } else {
                        mAutoReminderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grey_bell, 0, 0, 0);
                    }
                    mAutoReminderText.setCompoundDrawablePadding(30);
                    mAutoReminder.setText(l_reminder_title);
                }
                mpermission = (Integer) l_result_list.get("CurrentUserPermission");
                // The "TaskDescription" field is the one shown as the title; the longer
                // "TaskDetails" field fills the description table below.
                l_task_title = (String) l_result_list.get("TaskDescription");
                if (l_task_title != null) {
                    mTaskTile.setText(l_task_title);
                }

                // Keeps the text before the first "|": "A|B" shows "Created: A". Without a "|",
                // indexOf gives -1 and substring throws into the outer catch.
                mCreatedDate = (String) l_result_list.get("CreatedOnTimeString");
                if (mCreatedDate != null) {
                    mCreatedDate = mCreatedDate.substring(0, mCreatedDate.indexOf("|"));
                    mCreatedAt.setText("Created: " + mCreatedDate);
                }

                // Description HTML is parsed with Jsoup; if it holds table rows each row becomes a
                // TableRow of cells, otherwise the whole HTML goes into one clipped text view.
                l_task_description = (String) l_result_list.get("TaskDetails");
                if (l_task_description != null && !l_task_description.equals("")) {
                    Document l_document = Jsoup.parse(l_task_description);
                    Element l_table_element = l_document;
                    l_tr_elements = l_table_element.select("tr");
                    // One TableRow per <tr> and one HtmlTextView per <td>, each showing the cell's
                    // plain text.
                    for (Element l_tr_element : l_tr_elements) {
                        Elements l_td_elements = l_tr_element.select("td");
                        TableRow l_table_row = new TableRow(this);
                        TableLayout.LayoutParams l_paramns = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        l_table_row.setLayoutParams(l_paramns);
                        for (Element l_td_element : l_td_elements) {
                            String l_td_text = l_td_element.text();
                            HtmlTextView l_textview = new HtmlTextView(this);
                            // The Arial asset is loaded again for each cell and in the fallback
                            // view.
                            Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/arial.ttf");
                            l_textview.setTypeface(font);
                            l_textview.setHtmlFromString(l_td_text, true);
                            l_textview.setTextColor(getResources().getColor(R.color.recentactivity_darkgrey));
                            l_textview.setTextSize(14);
                            l_textview.setPadding(2, 2, 2, 2);
                            l_table_row.addView(l_textview);
                        }
                        mTaskDescription.addView(l_table_row);
                    }
                    // No <tr> rows means the description is free text; a
                    // ContinueReadingClickListener on the text and the Read more row handles
                    // expanding it.
                    if (l_tr_elements.size() <= 0) {
                        ContinueReadingClickListener l_continue = new ContinueReadingClickListener(this);
                        TableRow l_table_row = new TableRow(this);
                        TableLayout.LayoutParams l_paramns = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        l_table_row.setLayoutParams(l_paramns);
                        HtmlTextView l_textview = new HtmlTextView(this);
                        l_textview.setOnClickListener(l_continue);
                        mReadMoreLayout.setOnClickListener(l_continue);
                        l_continue.setmTextView(mReadMore);
                        l_continue.setmCommentText(l_textview);
                        // Read more appears only when the raw HTML, markup included, is over 100
                        // characters; the text itself is cut to 3 lines with an ellipsis.
                        if (l_task_description.length() > 100) {
                            mReadMore.setVisibility(View.VISIBLE);
                        } else {
                            mReadMore.setVisibility(View.GONE);
                        }
                        l_textview.setHtmlFromString(l_task_description, true);
                        l_textview.setMaxLines(3);
                        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/arial.ttf");
                        l_textview.setTypeface(font);
                        l_textview.setEllipsize(TextUtils.TruncateAt.END);
                        l_textview.setTextColor(getResources().getColor(R.color.recentactivity_darkgrey));
                        l_textview.setPadding(2, 2, 2, 2);
                        l_textview.setTextSize(14);
                        l_table_row.addView(l_textview);
                        mTaskDescription.addView(l_table_row);
                    }
                } else {
                    mTaskDescription.setVisibility(View.GONE);
                    mDescriptionView.setVisibility(View.GONE);
                    mTaskDescriptionHigh.setVisibility(View.GONE);
                    mReadMoreLayout.setVisibility(View.GONE);
                }
                // CircleId is saved to preferences as the current project id; ProjectName only
                // fills the label.
                String l_project_name = (String) l_result_list.get("ProjectName");
                int lCircleId = (Integer) l_result_list.get("CircleId");
                SharedPrefrence.saveProjectId(TaskDetailActivity.this, lCircleId);
                mProjectName.setText(l_project_name);
                l_group_id = (Integer) l_result_list.get("GroupId");
                l_last_update = (Integer) l_result_list.get("LastUpdatedBy");
                // DoDateString keeps its second "|" field: "x|y|z" gives "y". A missing value
                // becomes an empty string; a value with no "|" throws into the outer catch.
                l_do_date = (String) l_result_list.get("DoDateString");
                if (l_do_date == null) {
                    l_do_date = "";
                } else {
                    l_do_date = l_do_date.split("\\|")[1];
                }
                // The assignee picture and its tap-to-view listener are only set when
                // MobileImageUrl is non-empty; without an assignee map the id, name and email keep
                // their previous values.
                Map l_assignee_list = (Map) l_result_list.get("AssigneeDetails");
                if (l_assignee_list != null) {
                    l_assignee_id = (Integer) l_assignee_list.get("UserId");
                    l_assignto = (String) l_assignee_list.get("FormattedName");
                    l_email = (String) l_assignee_list.get("Email");
                    l_assignee_image = (String) l_assignee_list.get("MobileImageUrl");
                    if (l_assignee_image != null && !l_assignee_image.equals("")) {
                        String l_complete_assignee_image_url = "http://app.taskboard.example/" + l_assignee_image;
                        mAssigneeImage.setImageBitmap(null);
                        Util.loadImageBitmapVisibleImage(this, l_complete_assignee_image_url, mAssigneeImage, options1);
                        UserImageClickListener lUserImage = new UserImageClickListener(this, options1);
                        lUserImage.setmUserName(l_assignto);
                        lUserImage.setmUserEmail(l_email);
                        lUserImage.setmUserImage(l_assignee_image);
                        mAssigneeImage.setOnClickListener(lUserImage);

                    }

                }

                // Emails are compared ignoring case; a match shows "Me" and hides the nudge
                // button, so users cannot nudge themselves.
                String l_useremail = SharedPrefrence.getUseremailid(TaskDetailActivity.this);
                if (l_useremail.equalsIgnoreCase(l_email)) {
                    mAssigneeName.setText("Me");
                    mNudgeAssignee.setVisibility(View.GONE);
                } else {
                    mAssigneeName.setText(l_assignto);
                    mNudgeAssignee.setVisibility(View.VISIBLE);
                }
                // Maps StatusTypeId to the label sent with later requests and to the status icon;
                // an id outside 1 to 8 leaves both as they were.
                l_status = (Integer) l_result_list.get("StatusTypeId");
                switch (l_status) {
                    case 1:
                        mTaskStatus = "New";
                        mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tasknew, 0, 0, 0);
                        break;
                    case 2:
                        mTaskStatus = "Completed";
                        mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.completed_new, 0, 0, 0);
                        break;
                    case 3:
                        mTaskStatus = "Declined";
                        mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.declined_new, 0, 0, 0);
                        break;
                    case 4:
                        mTaskStatus = "Accepted";
                        mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accepted_new, 0, 0, 0);
                        break;
                    // Status 5 sets the text instead of an icon.
                    case 5:
                        mTaskStatus = "Deleted";
                        mStatus.setText("Deleted");
                        break;
                    case 6:
                        mTaskStatus = "25% Completed";
                        mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.twentyfivecomplete_new, 0, 0, 0);
                        break;
                    case 7:
                        mTaskStatus = "50% Completed";
                        mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fiftycomplete_new, 0, 0, 0);
                        break;
                    case 8:
                        mTaskStatus = "75% Completed";
                        mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seventyfivecomplete_new, 0, 0, 0);
                        break;
                }
                // Got it controls stay only for the assignee of a task still in status 1 ("New");
                // every other case hides all three views.
                if (l_assignee_id == mUserId) {

                    if (l_status == 1) {

                    } else {
                        mGotIt.setVisibility(View.GONE);
                        mGotitImage.setVisibility(View.GONE);
                        mGotitLayout.setVisibility(View.GONE);
                    }
                } else {
                    mGotIt.setVisibility(View.GONE);
                    mGotitImage.setVisibility(View.GONE);
                    mGotitLayout.setVisibility(View.GONE);
                }
                // Priority 1 shows the high-priority icon; saveAllEditableValues later reads this
                // icon's visibility to send "High" or "Normal".
                int l_priority = (Integer) l_result_list.get("Priority");
                if (l_priority == 1) {
                    mPriority.setVisibility(View.VISIBLE);
                } else {
                    mPriority.setVisibility(View.GONE);
                }
                // DueDateString has three "|" fields: for "a|b|c", b is kept for the server and
                // calendar and c is shown as "Due: c". An empty value hides the due date view.
                String l_due_date = (String) l_result_list.get("DueDateString");
                if (l_due_date != null && !l_due_date.equals("")) {
                    lDueDateSendToServer = l_due_date.split("\\|")[1];
                    lDateForCalendar = l_due_date.split("\\|")[1];
                    l_due_date = l_due_date.split("\\|")[2];
                    mDueDate.setText("Due: " + l_due_date);
                } else {
                    mDueDate.setText("");
                    mDueDate.setVisibility(View.GONE);
                }
                // Creator names over 14 characters are cut to their first 14 plus "...", and " | "
                // is appended to sit before the created date.
                Map l_comment_user = (Map) l_result_list.get("CreatorDetails");
                if (l_comment_user != null) {
                    String l_user_name = (String) l_comment_user.get("FormattedName");
                    if (l_user_name.length() > 14) {
                        l_user_name = l_user_name.substring(0, 14) + "...";
                    }
                    mCreatorName.setText(l_user_name + " | ");
                }
                // Stored for the comment tab; saveCommentCount writes it to preferences when that
                // tab opens.
                mTotalComments = (Integer) l_result_list.get("TotalComments");
                l_visible_to = (List) l_result_list.get("UserList");
                // Util.isFollow is static, so the more-options label and the follow toggle read
                // what this reply set.
                Util.isFollow = (Boolean) l_result_list.get("FollowTaskFlag");
                createUserList(l_visible_to);

                // Attachments are appended to mAttachmentUrl, which is not cleared here, so a
                // second load adds to the entries of an earlier one.
                List l_task_attachments = (List) l_result_list.get("TaskAttachments");
                for (int i = 0; i < l_task_attachments.size(); i++) {
                    Map l_attachment_map = (Map) l_task_attachments.get(i);
                    TaskDetailsFileAttachment l_file_attachment = new TaskDetailsFileAttachment();
                    l_file_attachment.setProperties(l_attachment_map);
                    if (mAttachmentUrl == null) {
                        mAttachmentUrl = new ArrayList<TaskDetailsFileAttachment>();
                    }
                    mAttachmentUrl.add(l_file_attachment);
                }
                // With no attachments the whole attachment area, its divider and highlight are
                // hidden.
                if (mAttachmentUrl == null || mAttachmentUrl.size() <= 0) {
                    lAttachment_layout.setVisibility(View.GONE);
                    mAttachmentView.setVisibility(View.GONE);
                    mNonImageFiles.setVisibility(View.GONE);
                    mAttachmentsHigh.setVisibility(View.GONE);
                    lHorizontalAttachment.setVisibility(View.GONE);
                }
				/*for loading the particular image from the array*/
                if (mAttachmentUrl != null) {
                    for (TaskDetailsFileAttachment l_attachment_properties : mAttachmentUrl) {
                        final String l_originalName = l_attachment_properties.getmFileOriginalName();
                        String l_image_path = l_attachment_properties.getmFilePath();
                        final String l_downloaded_path = l_attachment_properties.getmFileFullSize();
                        String l_extension = l_attachment_properties.getmFileExtension();
                        final int l_vendortype = l_attachment_properties.getmExternalVendorType();

                        // Entries without a file path are skipped; the extension decides between
                        // an image tile and a text row.
                        if (l_image_path != null && !l_image_path.equals("")) {
                            // Image attachments become 120x120 px tiles holding a small spinner
                            // and the image, loaded with options2.
                            if (Util.formatOfAttachedFile.contains(l_extension)) {
                                l_image_path = "http://app.taskboard.example/" + l_image_path;
                                mLinearLayoutForImageFiles = new LinearLayout(this);
                                LinearLayout.LayoutParams l_image_paramas = new LinearLayout.LayoutParams(120, 120);
                                l_image_paramas.setMargins(0, 0, 5, 0);
                                mLinearLayoutForImageFiles.setLayoutParams(l_image_paramas);
                                mLinearLayoutForImageFiles.setGravity(Gravity.CENTER);
                                mLinearLayoutForImageFiles.setBackgroundResource(R.drawable.image_bg);
                                imageview = new ImageView(this);
                                imageview.setScaleType(ScaleType.FIT_XY);
                                // The tag carries the full image URL; the click handler opens
                                // ShowFullImageView with it plus the download path, original name
                                // and vendor type.
                                imageview.setTag(l_image_path);
                                imageview.setOnClickListener(new OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v) {
                                        Log.i("PATH", "" + v.getTag());
                                        if (v.getTag() != null) {
                                            Intent fullImageIntent = new Intent(TaskDetailActivity.this, ShowFullImageView.class);
                                            fullImageIntent.putExtra("fullPath", "" + v.getTag());
                                            fullImageIntent.putExtra("FileUrl", l_downloaded_path);
                                            fullImageIntent.putExtra("originalName", l_originalName);
                                            fullImageIntent.putExtra("external_vendor", l_vendortype);
                                            startActivity(fullImageIntent);
                                        }

                                    }
                                });
                                // Loading data in main image
                                mSpinner = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
                                LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                l_params.gravity = Gravity.CENTER;
                                mSpinner.setLayoutParams(l_params);
                                // The spinner is handed to the loader together with the ImageView.
                                Util.loadImageBitmapFromString(this, l_image_path, imageview, mSpinner, options2);
                                mLinearLayoutForImageFiles.addView(mSpinner);
                                mLinearLayoutForImageFiles.addView(imageview);
                                lAttachment_layout.addView(mLinearLayoutForImageFiles);
                            } else {
                                // Every non-image attachment gets the pdf icon, whatever its
                                // extension.
                                int icon = R.drawable.pdf;
                                final String l_filePath = "http://app.taskboard.example/" + l_downloaded_path;
                                mNonImageFileName = new TextView(this);
                                mNonImageFileName.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Vendor type 1 opens the stored file path directly with
                                        // ACTION_VIEW; any other type downloads the prefixed
                                        // server path through DownloadingFileFromServer.
                                        if(l_vendortype == 1) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(l_downloaded_path));
                                            startActivity(intent);
                                        }else {
                                            // Clears notification 0 before starting a new
                                            // download.
                                            mNotificationManager.cancel(0);
                                             new DownloadingFileFromServer(l_originalName,TaskDetailActivity.this).execute(new String []{l_filePath});
                                        }
                                    }
                                });
                                mNonImageFileName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                mNonImageFileName.setText(Html.fromHtml(l_originalName));
                                mNonImageFileName.setTextSize(12);
                                mNonImageFileName.setTextColor(getResources().getColor(R.color.taskdetails_grey));
                                mNonImageFileName.setPadding(0, 10, 0, 10);
                                mNonImageFileName.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                                mNonImageFileName.setCompoundDrawablePadding(45);
                                mNonImageFileName.setGravity(Gravity.LEFT);
                                mNonImageFiles.addView(mNonImageFileName);
                            }
                        }
                    }
                }
            }
            // Util.isTaskDetailsComment is a static flag; when set, the comment tab opens as soon
            // as the details have loaded.
            if (Util.isTaskDetailsComment) {
                setVisibilityForComments();
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(this, getString(R.string.something_went_wrong));
        }
    }

    private void setStatusClickListener(TextView status) {
        GotItClickListener l_listener = new GotItClickListener();

    }

    /**
     * Adds one avatar per entry of the field l_visible_to to mVisbileUser; the argument is not
     * read. update() clears the row before calling this again after a follow change.
     */
    private void createUserList(List l_visible_to2) {


        for (int i = 0; i < l_visible_to.size(); i++) {

            LayoutInflater l_inf = LayoutInflater.from(this);
            View l_view = l_inf.inflate(R.layout.visible_assignee, null);
            l_person_image = (ImageView) l_view.findViewById(R.id.assignee_image);

            Map l_assignee_details = (Map) l_visible_to.get(i);
            final Map l_list_of_visible_users = (Map) l_assignee_details.get("UserProfile");
            final String l_visible_user_name = (String) l_list_of_visible_users.get("FormattedName");
            final String l_visible_user_image = (String) l_list_of_visible_users.get("MobileImageUrl");
            final String l_visible_email = (String) l_list_of_visible_users.get("Email");

            // UserId arrives as Integer and is widened to long.
            long l = (Integer) l_list_of_visible_users.get("UserId");
            long l_logged_in_user_id = SharedPrefrence.getUserID(this);
            boolean l_status = (Boolean) l_assignee_details.get("Follow");

            // Members who follow the task are drawn fully opaque, others at 20% opacity.
            if (l_status) {
                l_person_image.setAlpha(1.0f);
            } else {
                l_person_image.setAlpha(0.2f);
            }

            String l_new_image_path = "http://app.taskboard.example/" + l_visible_user_image;
            Util.loadImageBitmapVisibleImage(this, l_new_image_path, l_person_image, options1);
            UserImageClickListener imageClickListener = new UserImageClickListener(this, options1);
            imageClickListener.setmUserName(l_visible_user_name);
            imageClickListener.setmUserEmail(l_visible_email);
            imageClickListener.setmUserImage(l_visible_user_image);
            l_person_image.setOnClickListener(imageClickListener);
            // Views are only appended, so the row must be cleared before a redraw to avoid
            // duplicates.
            mVisbileUser.addView(l_view);

        }


    }

    /**
     * Requests the current member list; its reply leads to shareTask and then to the address book
     * request for suggestions.
     */
    protected void callForShareTaskUserList() {
        EventHandler l_event = new EventHandler();
        Map l_map = putAllKEysForShareTaskUserList();
        l_event.ShareTaskUserList(l_map, this, this);
    }

    //---------- Shows the dialog for managing the users of this task
    protected void shareTask(final List<ShareTaskModel> p_list) {
        // The member count starts from l_visible_to as loaded with the task; loadDataForShareTask
        // later replaces it with the size of m_sharetask_list.
        builder = new Dialog(this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(this).inflate(R.layout.share_task, null);
        l_shareuserlist = (ListView) view.findViewById(R.id.shareuserlist_listview);
        TextView l_task_name = (TextView) view.findViewById(R.id.shareusertaskname_textview);
        l_task_name.setText(Html.fromHtml(l_task_title));
        l_task_user_count = (TextView) view.findViewById(R.id.shareusercount_textview);
        l_task_user_count.setText("" + l_visible_to.size());
        l_emailid = (AutoCompleteTextView) view.findViewById(R.id.shareuseremailid_edittask);
        l_header_text = (TextView) view.findViewById(R.id.headerLeft_textview);
        l_header_text.setText(getString(R.string.manage_task_users));
        // Threshold 1 makes the address book suggestions appear after the first typed character.
        l_emailid.setThreshold(1);
        final CheckBox l_follow_check = (CheckBox) view.findViewById(R.id.shareuserfollow_checkbox);
        Button l_share_task = (Button) view.findViewById(R.id.addsharetask_button);
        l_share_task.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v) {
                boolean isFollow = l_follow_check.isChecked();
                String l_email = l_emailid.getText().toString().trim();
                // An invalid address, including an empty one, only shows the blank-email toast; a
                // valid one is checked against the current members first.
                if (Utility.isValidEmail(l_email)) {
                    for (int i = 0; i < p_list.size(); i++) {
                        String l_exist_emailid = p_list.get(i).getmShareEmail();
                        // The duplicate check uses exact, case-sensitive equals, so an address
                        // differing only in case is sent.
                        if (l_exist_emailid.equals(l_email)) {
                            Util.toastMessage(TaskDetailActivity.this, "User is already a task member.");
                            return;
                        }
                    }
                    callForShareTask(isFollow, l_email);
                } else {
                    Util.toastMessage(TaskDetailActivity.this, "Email cannot be blank");
                }
            }
        });
        LinearLayout l_cancel = (LinearLayout) view.findViewById(R.id.cancel_dialog_linearlayout);
        l_cancel.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(TaskDetailActivity.this, v);
                builder.cancel();
            }
        });
        // The adapter wraps the same p_list that the Add handler checks for duplicates.
        l_shareuserlistadapter = new CustomAdapterForShareTask(this, p_list);
        l_shareuserlist.setAdapter(l_shareuserlistadapter);
        builder.setContentView(view);
        builder.show();
    }

    //---------- Requests the server to delete the task
    public void callForDeleteTask() {
        // Sends the user and task ids; update() handles the reply and, on "Success", returns to
        // the dashboard.
        EventHandler l_handler = new EventHandler();
        Map<String, Object> l_map = putAllKeysForDeleteTask();
        l_handler.deleteTask(l_map, this, this);

    }

    //-------------------- Sends the follow/unfollow change of the task to the server
    public void callForChangeTask() {
        // Sends the current Util.isFollow value; the flag is only flipped in update() after a
        // "Success" reply.
        EventHandler l_event = new EventHandler();
        Map l_map = putAllKEysForChangeTask();
        l_event.changeTaskStatus(l_map, this, this);
    }

    /**
     * loadDataForTaskComments reads this stored count to decide between the empty text and the
     * "more comments" links.
     */
    private void saveCommentCount() {
        SharedPrefrence.saveCommentNumber(this, mTotalComments);

    }


    //---------------- Shows the full-screen dialog with more options for the task
    private void showDialogOnFullScreen() {
        // Built anew on each tap, with the follow entry labelled from Util.isFollow at that
        // moment.
        mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View lView = LayoutInflater.from(this).inflate(R.layout.taskdetails_more_dialog, null);
        LinearLayout lCloseDialog = (LinearLayout) lView.findViewById(R.id.closedialog_linearlayout);
        LinearLayout lDeleteTask = (LinearLayout) lView.findViewById(R.id.deletetask_linearlayout);
        LinearLayout lEditTask = (LinearLayout) lView.findViewById(R.id.edittask_linearlayout);
        LinearLayout lFollowTask = (LinearLayout) lView.findViewById(R.id.followtask_linearlayout);
        TextView lFollowUnfollowTask = (TextView) lView.findViewById(R.id.follow_unfollow_textview);
        // When the user already follows the task, the entry reads stop following.
        if (Util.isFollow) {
            lFollowUnfollowTask.setText(getString(R.string.stop_following));
        } else {
            lFollowUnfollowTask.setText(getString(R.string.followtask));
        }
        LinearLayout lShareTask = (LinearLayout) lView.findViewById(R.id.sharetask_linearlayout);
        lCloseDialog.setOnClickListener(closeDialogClickListener);
        lDeleteTask.setOnClickListener(deleteTaskClickListener);
        lEditTask.setOnClickListener(editTaskClickListener);
        lFollowTask.setOnClickListener(followTaskClickListener);
        lShareTask.setOnClickListener(shareTaskClickListener);
        mDialog.setContentView(lView);
        mDialog.show();
    }

    //--------------------------- Collects the editable task values and hands them to the app controller

    public void saveAllEditableValues() {
        // Values are read back from what the details tab shows, so the due date includes its "Due:
        // " prefix, while the raw middle field goes separately as duedateserver and
        // duedatecalendar.
        String l_project_name = mProjectName.getText().toString();
        String l_due_date = mDueDate.getText().toString();
        String l_priority = null;
        // Priority is inferred from the visibility of the high-priority icon set by the detail
        // loader.
        if (mPriority.getVisibility() == View.VISIBLE) {
            l_priority = "High";
        } else {
            l_priority = "Normal";
        }
        // The title passes through Html.fromHtml so any markup in it is dropped before it is sent.
        String l_task_title = Html.fromHtml(mTaskTile.getText().toString()).toString();
        HashMap<String, Object> l_map = new HashMap<String, Object>();
        // The "circleId" key carries the project name text, not the numeric CircleId saved to
        // preferences.
        l_map.put("circleId", l_project_name);

        l_map.put("assigneeEmail", l_email);

        l_map.put("assigneshow", l_assignto);

        l_map.put("dueDate", l_due_date);

        l_map.put("duedateserver", lDueDateSendToServer);
        l_map.put("duedatecalendar", lDateForCalendar);
        l_map.put("priority", l_priority);

        l_map.put("taskStatus", mTaskStatus);

        l_map.put("taskDescription", l_task_title);

        l_map.put("taskDetails", l_task_description);

        l_map.put("groupId", l_group_id);

        l_map.put("lastUpdatedById", l_last_update);

        l_map.put("doDate", l_do_date);

        l_map.put("logInUserId", mUserId);

        l_map.put("taskId", mTaskid);

        l_map.put("CanEdit", mcanEdit);

        l_map.put("CanEditStatus", mcanEditStatus);

        l_map.put("CanEditAssignee", mcanEditAssignee);

        l_map.put("CurrentUserPermission", mpermission);

        l_map.put("UserId", l_assignee_id);

        l_map.put("task_reminder_title", l_reminder_title);

        l_map.put("task_reminder_start_date", l_reminder_date);

        l_map.put("IsReminderToday", isReminderToday);

        l_map.put("attachments", mAttachmentUrl);
        l_map.put("passPhrase", mPassPhrase);

        // Attachments are also saved to the local store under "attachments", alongside the copy in
        // the map.
        SharedPreferencesLocalStore.saveObject("attachments", mAttachmentUrl, TaskDetailActivity.this);

        // Hands the whole map to AppController with event byte 4.
        AppController.handleEvent(TaskDetailActivity.this, (byte) 4, l_map);
    }

    //---------- This method is used to request the server for the task details
    private void requestServerToGetDataForTaskDetails() {
        // Offline, only an alert is shown and nothing is requested; the detail request asks for
        // returnCount 3.
        ConnectionDetector cd = new ConnectionDetector(TaskDetailActivity.this);
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent == false) {
            Utility.alertDialogForApp(TaskDetailActivity.this, getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));
        } else {
            EventHandler event = new EventHandler();
            Map l_map = putAllKeysForTaskDetails();
            event.getTaskDetails(l_map, this, this);
        }
    }

    /**
     * FollowTask tells the server whether the new member follows the task; the email has already
     * passed validation and the duplicate check.
     */
    protected Map putAllKeysForShareTask(boolean p_isFollow, String p_email) {
        Map<String, Object> l_total_map = new HashMap<String, Object>();
        l_total_map.put("logInUserId", mUserId);
        l_total_map.put("taskId", mTaskid);
        l_total_map.put("email", p_email);
        l_total_map.put("FollowTask", p_isFollow);
        return l_total_map;
    }

    /**
     * Delete needs only the user and task ids.
     */
    protected Map<String, Object> putAllKeysForDeleteTask() {
        Map<String, Object> l_total_map = new HashMap<String, Object>();
        l_total_map.put("logInUserId", mUserId);
        l_total_map.put("taskId", mTaskid);
        return l_total_map;
    }

    /**
     * Member-list request: task and user ids only.
     */
    private Map putAllKEysForShareTaskUserList() {
        Map<String, Object> l_total_map = new HashMap<String, Object>();
        l_total_map.put("taskId", mTaskid);
        l_total_map.put("logInUserId", mUserId);

        return l_total_map;
    }

    protected void callForShareTask(boolean isFollow, String p_email) {
        EventHandler event = new EventHandler();
        Map l_map = putAllKeysForShareTask(isFollow, p_email);
        event.Sharetask(l_map, this, this);
    }

    /**
     * Carries the follow state from before the change.
     */
    private Map putAllKEysForChangeTask() {
        Map<String, Object> l_total_map = new HashMap<String, Object>();
        l_total_map.put("taskId", mTaskid);
        l_total_map.put("logInUserId", mUserId);
        l_total_map.put("follow", Util.isFollow);
        return l_total_map;
    }

    /**
     * Marks the comment request as coming from the home screen.
     */
    private Map<String, Object> putKeysForCommentScreenFromHomeScreen() {
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("taskId", mTaskid);
        l_map.put("comment_from_home", "true");
        return l_map;
    }

    /**
     * The server is asked for 3 items here, while the comment-tab request asks for 5.
     */
    private Map putAllKeysForTaskDetails() {
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("taskId", mTaskid);
        l_map.put("logInUserId", mUserId);
        l_map.put("sessionId", mDeviceId);
        l_map.put("returnCount", 3);
        l_map.put("passPhrase", mPassPhrase);
        return l_map;
    }

    /**
     * Every EventHandler in this activity reports here; the event type decides which loader
     * handles the result.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable != null && observable instanceof EventHandler) {
            EventHandler l_event = (EventHandler) observable;
            Object result = l_event.getResult();
            // && binds tighter than ||, so the retry dialog opens for null, or for a non-String
            // result equal to ""; an empty String goes on to the switch.
            if (result == null || (result.equals("")) && !(result instanceof String)
                    ) {
                popupCustomDialog(this, "Taskboard", getString(R.string.request_for_data_again), getString(R.string.yes), getString(R.string.no), result);
            } else {
                // Cases that change task state set l_calling_method first so the retry dialog can
                // repeat them.
                switch (l_event.getType()) {
                    case 56:
                        l_calling_method = "task";
                        loadDataForTaskDetails(result);
                        break;
                    case 17:
                        l_calling_method = "change_status";
                        // The logged-in user's name is matched against each member's FormattedName
                        // to find the entry to flip.
                        String l_userName = SharedPrefrence.getUserName(TaskDetailActivity.this);
                        if (result.equals("Success")) {
                            // Clears the avatar row because createUserList only appends.
                            mVisbileUser.removeAllViews();
                            boolean l_found = false;
                            for (int i = 0; i < l_visible_to.size(); i++) {
                                Map l_assignee_details = (Map) l_visible_to.get(i);
                                final Map l_list_of_visible_users = (Map) l_assignee_details.get("UserProfile");
                                final String l_visible_user_name = (String) l_list_of_visible_users.get("FormattedName");
                                boolean l_status = (Boolean) l_assignee_details.get("Follow");

                                // Names are compared ignoring case; Util.isFollow is flipped with
                                // the entry's Follow value and a toast reports the new state.
                                if (l_userName.equalsIgnoreCase(l_visible_user_name)) {

                                    // Util.isFollow still holds the state that was sent, so a
                                    // follower becomes a non-follower here and the reverse.
                                    if (Util.isFollow) {
                                        l_assignee_details.put("Follow", false);
                                        Util.toastMessage(TaskDetailActivity.this, "You are not following this task now.");
                                        Util.isFollow = false;

                                    } else {
                                        l_assignee_details.put("Follow", true);
                                        Util.toastMessage(TaskDetailActivity.this, "You are now following this task.");
                                        Util.isFollow = true;
                                    }
                                    // Removing then re-adding at i keeps the entry in its place in
                                    // the list.
                                    l_visible_to.remove(i);
                                    l_visible_to.add(i, l_assignee_details);
                                    l_found = true;
                                }
                            }
                            // When the user is not among the members, only the flag is flipped and
                            // the toast shown.
                            if (!l_found) {
                                Util.isFollow = !Util.isFollow;
                                Util.toastMessage(TaskDetailActivity.this, Util.isFollow ? "You are now following this task." : "You are not following this task now.");
                            }
                            // Redraws the avatars so the changed Follow value shows as a new
                            // opacity.
                            createUserList(l_visible_to);

                        } else {
                            Util.toastMessage(TaskDetailActivity.this, "There is some problem. Please try later");
                        }

                        break;

                    case 28:
                        loadDataforShareTaskUserList(result);
                        break;
                    case 27:
                        loadDataForShareTask(result);
                        break;
                    case 18:
                        l_calling_method = "delete_task";
                        // After a delete, CLEAR_TOP clears the activities above the dashboard and
                        // the "TASK" extra tells it where the user came from.
                        if (result.equals("Success")) {
                            Util.toastMessage(TaskDetailActivity.this, "Task deleted");
                            Intent dashboardIntent = new Intent(TaskDetailActivity.this, DashBoardActivity.class);
                            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            dashboardIntent.putExtra("TASK", "taskdetails");
                            startActivity(dashboardIntent);
                        } else {
                            Util.toastMessage(TaskDetailActivity.this, "There is some problem. Please try later");
                        }
                        break;
                    case 19:
                        l_calling_method = "edit_task";
                        if (result.equals("Success")) {
                            Util.toastMessage(TaskDetailActivity.this, mFieldNameForPrint+" edited successfully");
                        } else {
                            Util.toastMessage(TaskDetailActivity.this, "There is some problem. Please try later");
                        }
                        break;
                    case 44:
                        l_calling_method = "complete_status";
                        if (result.equals("Success")) {
                            Util.toastMessage(TaskDetailActivity.this, "Task completed");
                        } else {
                            Util.toastMessage(TaskDetailActivity.this, "There is some problem. Please try later");
                        }
                        break;
                    case 4:
                        l_calling_method = "assignee_list";
                        loadDataInformationforAssignee(result);
                        break;
                    // The comment loader declares Exception, so any parse failure becomes a toast
                    // here.
                    case 7:
                        try {
                            loadDataForTaskComments(result);
                        } catch (Exception e) {
                            Util.toastMessage(TaskDetailActivity.this, "Some thing went wrong.Please try later");
                        }
                        break;
                    case 10:
                        loadDataForPostComments(result);
                        break;
                    case 8:
                        loadDataForMoreComments(result);
                        break;
                    case 25:
                        loadDataInformationforStatusList(result);
                        break;
                    case 16:
                        // Status change succeeded: applies the icon chosen in the status list.
                        if (result.equals("Success")) {
                            mStatus.setCompoundDrawablesWithIntrinsicBounds(mIconOfTaskStatus, 0, 0, 0);
                        } else {
                            Util.toastMessage(TaskDetailActivity.this, "There is some problem. Please try later");
                        }
                        break;
                    case 61:
                        updateCheckListProgress(result);
                        break;
                }
            }
        }
    }

    /**
     * Only logs the checklist reply; the progress bars are set by MyTask.
     */
    private void updateCheckListProgress(Object result) {
        String reponse = result.toString();
        Log.d("Training", "Checklist : " + reponse);
    }

    /**
     * Parses GetTaskStatusListResult as a list of status labels; a failure is only logged.
     */
    private void loadDataInformationforStatusList(Object result) {
        String l_status_data = (String) result;
        Map<String, Object> l_total_map = null;
        try {
            l_total_map = JSONHelper.convertJSONStringToMap(l_status_data);

            if (l_total_map != null) {
                // A list missing from the reply is passed on as null.
                List l_result_list = (List) l_total_map.get("GetTaskStatusListResult");

                showPopUpforStatusList(l_result_list);
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }

    /**
     * Shows the allowed statuses in a full-screen translucent dialog; the adapter also receives
     * the current mTaskStatus.
     */
    private void showPopUpforStatusList(final List<String> l_result_list) {
        builder = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(this).inflate(R.layout.filedirectoriesist, null);
        builder.setContentView(view);
        // The comments field is reused for this dialog's list, so it points here until the comment
        // tab binds it again.
        comments = (ListView) view.findViewById(R.id.directorylist);
        TextView headerLeft = (TextView) view.findViewById(R.id.headerTextView);
        LinearLayout lCloseDialog = (LinearLayout) view.findViewById(R.id.closedialog_linearlayout);
        lCloseDialog.setOnClickListener(closeBuilderClickListener);
        headerLeft.setText("Status List");
        CustomStatusListAdapter adapter = new CustomStatusListAdapter(this, l_result_list,1,mTaskStatus);
        comments.setAdapter(adapter);
        builder.show();
        comments.setOnItemClickListener(new OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mTaskStatus and the icon are set before callForGotIt, so the request carries the
                // chosen label; the icon is applied only when the server replies "Success".
                mTaskStatus = l_result_list.get(position);
                mIconOfTaskStatus = setStatusImage(l_result_list.get(position));
                callForGotIt();
                builder.cancel();
            }
        });


    }

    /**
     * Picks the icon by label prefix, defaulting to the new-task icon. "Accepted" gives the
     * accepted icon; "25% Completed" matches the "25% Complete" test and not the "Completed" one,
     * since it does not start with "Completed".
     */
    public int setStatusImage(String pstatusname) {
        int lstatusicon;

        lstatusicon = R.drawable.tasknew;

        // The later if blocks are independent, so when several prefixes match, the last one
        // checked wins.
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

    //----------- This method adds the shared user to the list of users
    private void loadDataForShareTask(Object result) {
        // Appends the member returned in ShareTaskResult, scrolls to the end, updates the count
        // and empties the email box; any failure shows the sharing-problem toast.
        try {
            String l_result = (String) result;
            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_result);
            if (l_total_map != null) {
                ShareTaskModel l_model = new ShareTaskModel();
                Map l_map = (Map) l_total_map.get("ShareTaskResult");
                l_model.setProperties(l_map);
                // m_sharetask_list is the list the share dialog's adapter was built from, so
                // notifyDataSetChanged shows the new entry.
                m_sharetask_list.add(l_model);
                l_shareuserlistadapter.notifyDataSetChanged();
                // Selecting the index one past the last entry scrolls the list to its end.
                l_shareuserlist.setSelection(m_sharetask_list.size());
                l_task_user_count.setText(m_sharetask_list.size() + "");
                l_emailid.setText("");
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(TaskDetailActivity.this, getString(R.string.problem_sharing_task));
        }
    }

    /**
     * Builds the member models, opens the share dialog, then sorts the list and starts the address
     * book request for suggestions; any exception is only logged and stops the suggestion request
     * too.
     */
    private void loadDataforShareTaskUserList(Object p_result) {
        try {
            {
                String l_task_details = (String) p_result;
                Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_task_details);
                if (l_total_map != null) {
                    // A new list is made for each reply, so the dialog never shows members from an
                    // earlier fetch.
                    m_sharetask_list = new ArrayList<ShareTaskModel>();
                    Map l_result_map = (Map) l_total_map.get("GetTaskUserListResult");
                    List l_list = (List) l_result_map.get("UserList");
                    for (int i = 0; i < l_list.size(); i++) {
                        ShareTaskModel l_model = new ShareTaskModel();
                        Map l_map = (Map) l_list.get(i);
                        l_model.setProperties(l_map);
                        m_sharetask_list.add(l_model);
                    }
                    shareTask(m_sharetask_list);
                }
                // Sorting happens after the dialog was built from the same list.
                Collections.sort(m_sharetask_list);
            }
            //---------------- Call For getting the User list from the addressbook----------------//
            callforgettingalluserlist();
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }

    //-----------------------This method is used to request the server for the list of the suggesting users while sharing the task with others------------//
    private void callforgettingalluserlist() {
        // The address book fills the email suggestions in the share dialog.
        EventHandler event = new EventHandler();
        Map l_map = putAllKeysForAssignee();
        event.getAssigneeList(l_map, this, this, true);
    }

    /**
     * The address book request needs only the logged-in user id.
     */
    private Map putAllKeysForAssignee() {
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("logInUserId", mUserId);
        return l_map;
    }

    /**
     * Builds AssigneeModel entries from GetUserAddressBookResult; the dropdown is set even when
     * the map is null, using whatever mCompleteUserList held before.
     */
    private void loadDataInformationforAssignee(Object result) {
        String l_assignee_data = (String) result;
        Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
        if (l_total_map != null) {
            List l_result_list = (List) l_total_map.get("GetUserAddressBookResult");
            mCompleteUserList = new ArrayList<AssigneeModel>();
            for (int i = 0; i < l_result_list.size(); i++) {
                AssigneeModel grapple = new AssigneeModel();
                grapple.setProperties((Map) l_result_list.get(i), this);
                mCompleteUserList.add(grapple);
            }
        }
        // Needs the share dialog's email box (l_emailid) to exist already.
        showPopUpforShareUserList(mCompleteUserList);

    }

    /**
     * Choosing a suggestion replaces the box's text with that entry's email.
     */
    protected void showPopUpforShareUserList(final List<AssigneeModel> p_assignee_list) {
        ShowUserListDropDownAdapter l_adapter = new ShowUserListDropDownAdapter(this, p_assignee_list);
        l_emailid.setAdapter(l_adapter);
        l_emailid.setOnItemClickListener(new OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String l_email = p_assignee_list.get(position).getmEmail();
                l_emailid.setText(l_email);
            }
        });
    }

    //---------------Alert Dialogs---------------------------------------//
    public void popupCustomDialogForStatus(Context context, String title,
                                           String message, String positiveText, String negText) {

        // Completion prompt: while isChecked is true, Yes clears both flags and sends the
        // completion request; a Yes while it is false only sets both back to true.
        AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
        dialogdbuilder.setTitle(title);
        dialogdbuilder.setMessage(message);
        dialogdbuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                if (isChecked) {
                    isTempCheck = false;
                    isChecked = false;
                    callServerToMarkStatus();
                } else {
                    isTempCheck = true;
                    isChecked = true;
                }

            }

        });
        dialogdbuilder.setNegativeButton(negText, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        });

        AlertDialog dialog = dialogdbuilder.create();
        dialog.show();
    }

    public void popupCustomDialog(Context context, String title,
                                  String message, String positiveText, String negText, final Object p_result) {

        // The title is set only when non-empty; Yes repeats the request named by l_calling_method,
        // and a value with no branch does nothing.
        AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
        if (title != null && title.length() > 0) {
            dialogdbuilder.setTitle(title);
        }
        dialogdbuilder.setMessage(message);
        dialogdbuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                if (l_calling_method.equalsIgnoreCase("task")) {
                    requestServerToGetDataForTaskDetails();
                } else if (l_calling_method.equalsIgnoreCase("got_it")) {
                    callServerToMarkStatus();
                } else if (l_calling_method.equalsIgnoreCase("change_status")) {
                    callForChangeTask();
                } else if (l_calling_method.equalsIgnoreCase("delete_task")) {
                    callForDeleteTask();
                } else if (l_calling_method.equalsIgnoreCase("assignee_list")) {
                    callforgettingalluserlist();
                } else if (l_calling_method.equalsIgnoreCase("complete_status")) {
                    callServerToMarkStatus();
                }
            }

        });
        dialogdbuilder.setNegativeButton(negText, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }

        });

        AlertDialog dialog = dialogdbuilder.create();
        dialog.show();
    }

    //-------------- Marks the task as completed on the server
    protected void callServerToMarkStatus() {
        // Marks the task Completed with gotIt true.
        EventHandler l_handler = new EventHandler();
        Map<String, Object> l_map = putAllKeysForMarkStatus();
        l_handler.completeStatus(l_map, this, this, true);
    }


    /**
     * Flips the view between GONE and VISIBLE; INVISIBLE counts as visible and becomes GONE.
     */
    private void checkVisibilityOfView(View v) {
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * activityStart and activityStop are paired in onStart and onStop so analytics tracks the time
     * this screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    ///************************************All code for showing comment screen*********************************************///////////

    private DisplayImageOptions options1;

    /**
     * Runs each time the comment tab opens: resets the Dropbox list and file queue, may take the
     * task id from "comment_home_details", binds the comment views and requests the comments.
     */
    private void showCommentScreen() {
        mDropBoxFilesList = new ArrayList<JSONObject>();
        //Loading the default Images and configurations
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_profile_image)
                .showImageForEmptyUri(R.drawable.default_profile_image)
                .showImageOnFail(R.drawable.default_profile_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        default_data = (TextView) findViewById(R.id.empty);

        //Initializing the array of strings for attached files
        mFilePath = new ArrayList<String>();

        //Getting the comment screen details e.g.: task_id and which screen we are going to open
        Bundle intent = this.getIntent().getExtras();
        if (intent != null) {
            // When present, the home-screen map replaces mTaskid, so later requests in both tabs
            // use that id.
            Map l_map = (Map) intent.get("comment_home_details");
            if (l_map != null) {
                mTaskid = (Long) l_map.get("taskId");
                mCommentScreenFlag = (String) l_map.get("comment_from_home");
            }
        }

        // Keeps the soft keyboard hidden when the comment tab opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mUserId = SharedPrefrence.getUserID(this);
        mDeviceId = SharedPrefrence.getDeviceId(this);

        util = new Util();

        //initializing the dropbox chooser with the app key
        mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
        utils = new ImageLoadingUtils(this);
        // Views must be bound before the request so the loader has the list, header and links to
        // fill.
        initializeControllsForCommentScreen();
        initializationControllsForUpperPart();
        requestServerToGetDataForCommentScreen();
    }

    /**
     * Binds the comment tab's header; the visible-users listener gets mTaskid as it stands at this
     * point.
     */
    private void initializationControllsForUpperPart() {
        posted_image = (ImageView) findViewById(R.id.user_image_task_imageview);
        project_name = (TextView) findViewById(R.id.project_name_task_textview);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar_profile_pic);
        task_title = (TextView) findViewById(R.id.task_title_task_textview);
        task_detail = (TextView) findViewById(R.id.task_detail_task_textView);
        mVisibleUsers = (ImageView) findViewById(R.id.commentuser_imageview);
        switchToTaskDetails = (ImageView) findViewById(R.id.option_menu_imageview);
        switchToTaskDetails.setOnClickListener(gototaskDetails);
        mShowViewList = (TextView) findViewById(R.id.showview_textview);
        // VisibleUserForTask is given mShowViewList when created.
        l_visible = new VisibleUserForTask(this, mShowViewList);
        l_visible.setmTaskid(mTaskid);
        l_visible.setmUserId(mUserId);
        mVisibleUsers.setOnClickListener(l_visible);
        get_more_comments = (LinearLayout) findViewById(R.id.get_three_more_comment);
        mShowAllComments = (TextViewArial) findViewById(R.id.show_all_comments_text);
        mShowAllComments.setOnClickListener(getAllCommentsClickListener);
        mMoreComments = (TextView) findViewById(R.id.more_comments);
        mMoreComments.setOnClickListener(getThreeMoreCommentsClickListener);
    }


    /**
     * Fills the comment header and list from GetTaskByIdResult; the stored comment count, not the
     * list size, decides which of the empty text and "more comments" links show.
     */
    private void loadDataForTaskComments(Object result) throws Exception {
        String l_all_comments = (String) result;
        Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_all_comments);
        if (l_total_map != null) {
            Map l_result_list = (Map) l_total_map.get("GetTaskByIdResult");
            Map l_assignee_list = (Map) l_result_list.get("AssigneeDetails");
            if (l_result_list != null) {
                String l_due_date = (String) l_result_list.get("DueDateString");

                String l_project_name = (String) l_result_list.get("ProjectName");
                String l_assignee_name = " ";
                if (l_assignee_list != null) {
                    l_assignee_name = (String) l_assignee_list.get("FormattedName");
                }
                // The header uses the first "|" field of the due date: "a|b|c" shows "project  |
                // assignee  |  a".
                if (l_due_date != null && !l_due_date.equals("")) {
                    l_due_date = l_due_date.split("\\|")[0];

                    project_name.setText(Html.fromHtml(l_project_name + "  |  " + l_assignee_name + "  |  " + l_due_date));
                } else {
                    project_name.setText(Html.fromHtml(l_project_name + "  |  " + l_assignee_name));
                }
            }

            if (l_result_list.get("TaskDescription") != null) {
                task_title.setText(Html.fromHtml((String) l_result_list.get("TaskDescription")));
            }

            if (l_result_list.get("TaskDetails") != null) {
                task_detail.setText(Html.fromHtml((String) l_result_list.get("TaskDetails")));
            }

            //---------------- Loading the image of the task creator--------------------


            Map l_comment_user_image = (Map) l_result_list.get("CreatorDetails");
            if (l_comment_user_image != null) {
                String user_image = (String) l_comment_user_image.get("MobileImageUrl");
                if (user_image != null && !user_image.equals("")) {
                    l_complete_url_of_user_image = "http://app.taskboard.example/" + user_image;
                    posted_image.setImageBitmap(null);

                    Util.loadImageBitmapVisibleImage(this, l_complete_url_of_user_image, posted_image, options);
                }
            }
            List l_list_of_task_comments = (List) l_result_list.get("TaskComments");
            // Comes from saveCommentCount, written when the tab opened.
            int l_total_posted_comments = SharedPrefrence.getCommentsNumber(this);

            // A count of 1 to 5 hides the empty text and leaves the links as they were; any other
            // count shows the links, and 0 then swaps them for the empty text below.
            if (l_total_posted_comments < 6 && l_total_posted_comments > 0) {
                default_data.setVisibility(View.GONE);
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

            // Marks the comments already held as unprocessed before new ones are added.
            for (int i = 0; i < userDetails.size(); i++) {
                GetCommentsModel l_model = userDetails.get(i);
                l_model.setProcessed(false);
            }

            for (int i = 0; i < l_list_of_task_comments.size(); i++) {
                GetCommentsModel grapple = new GetCommentsModel();
                grapple.setProperties((Map) l_list_of_task_comments.get(i),this);
                userDetails.add(grapple);
            }
        }
        // A new adapter is made over userDetails and replaces the one set in
        // initializeControllsForCommentScreen.
        adapter = new CommentsAdapter(this, userDetails, mTaskid, mUserId);
        comments.setAdapter(adapter);
    }

    /**
     * Adds older comments from GetTaskCommentsResult to the top of the list; an empty page hides
     * the links and shows the no-more-comments toast.
     */
    private void loadDataForMoreComments(Object result) {
        String l_all_comments = (String) result;
        Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_all_comments);
        if (l_total_map != null) {
            List l_list_of_task_comments = (List) l_total_map.get("GetTaskCommentsResult");
            if (l_list_of_task_comments.size() == 0) {
                get_more_comments.setVisibility(View.GONE);
                Util.toastMessage(this, getString(R.string.no_more_comments));
            }
            int l_total_posted_comments = SharedPrefrence.getCommentsNumber(this);
            l_total_posted_comments = l_total_posted_comments - 5;
            if (l_total_posted_comments - l_list_of_task_comments.size() == 0) {

            }

            // mFlagForComments is true when a full page of 5 or more came back.
            if (l_list_of_task_comments.size() < 5) {
                mFlagForComments = false;
            } else {
                mFlagForComments = true;
            }

            for (int i = 0; i < userDetails.size(); i++) {
                GetCommentsModel l_model = userDetails.get(i);
                l_model.setProcessed(false);
            }

            // Each comment is inserted at index 0, so a reply [a, b, c] ends up as [c, b, a] ahead
            // of the older entries.
            for (int i = 0; i < l_list_of_task_comments.size(); i++) {
                GetCommentsModel grapple = new GetCommentsModel();
                grapple.setProperties((Map) l_list_of_task_comments.get(i),this);
                userDetails.add(0, grapple);
            }
            // After a show-all load the flag is cleared and pull-to-refresh is turned off.
            if (mShowAllFlag) {
                mShowAllFlag = false;
                mSwipeRefresh.setEnabled(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void postComment() {

        // toString never returns null, so the check that counts is the trimmed text; blank or
        // whitespace-only input only shows a toast.
        if (writeComment.getText().toString() == null || writeComment.getText().toString().trim().equals("")) {
            Util.toastMessage(this, "Write Comment");
        } else {
            // Util.isCommetPost is set before the upload-then-post sequence starts.
            Util.isCommetPost = true;
            submitCommentToserver();
            Utility.hideKeyboard(TaskDetailActivity.this,writeComment);
        }

    }

    /**
     * A check result of 0 means no speech recognizer; otherwise recognition starts with request
     * code 1, which onActivityResult handles.
     */
    private void showAudioRecorder() {
        int check = Util.checkRecogintionServiceInDevice(this);
        if (check == 0) {
            Util.toastMessage(this, "Recognizer not present");
        } else {
            Util.startVoiceRecognitionActivity(1, this);
        }
    }

    private void loadDataForPostComments(Object p_result) {

        // A reply that is null or empty shows the posting-problem toast and leaves the typed text
        // and attachments in place.
        if (p_result != null && !(p_result.equals(""))) {
            try {
                String l_all_comments = (String) p_result;
                Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_all_comments);


                // The reply map is the new comment; it is appended at the end of the list, which
                // is then scrolled to its bottom.
                GetCommentsModel cruun = new GetCommentsModel();
                cruun.setProperties(l_total_map,this);
                userDetails.add(cruun);
                adapter.notifyDataSetChanged();
                comments.smoothScrollToPosition(userDetails.size() + 1);
                default_data.setVisibility(View.GONE);
                writeComment.setText("");
                // The attachments are cleared only after a successful post.
                mDropBoxFilesList = new ArrayList<JSONObject>();
                mDropBoxImageFiles.removeAllViews();
                mDropBoxNonFiles.removeAllViews();
                mFilePath = new ArrayList<String>();
                mNonImageFiles.removeAllViews();
                lAttachment_layout.removeAllViews();
            } catch (Exception e) {
                Log.e(TAG, getString(R.string.could_not_load_data));
                Util.toastMessage(this, "Can't post.Please try later");
            }
        } else {
            Util.toastMessage(this, "Problem While posting comment.Please try later.");
        }
    }

    /**
     * Offline, an alert is shown and no request is sent; the request asks for 5 comments.
     */
    private void requestServerToGetDataForCommentScreen() {
        ConnectionDetector cd = new ConnectionDetector(TaskDetailActivity.this);
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent == false) {
            Utility.alertDialogForApp(TaskDetailActivity.this, getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));
        } else {
            EventHandler event = new EventHandler();
            Map l_map = putAllKeysForGetCommentsForTask();
            event.getTaskComments(l_map, this, this);
        }
    }

    /**
     * Binds the footer and list. lAttachment_layout and mNonImageFiles are pointed at the footer's
     * views, so later clears and previews work on the footer, not the details tab.
     */
    private void initializeControllsForCommentScreen() {
        comments = (ListView) findViewById(R.id.listcomments);
        // The list has its adapter before any reply, so more comments or a post that come before
        // the first load, or after it failed, still have one to show in.
        adapter = new CommentsAdapter(this, userDetails, mTaskid, mUserId);
        comments.setAdapter(adapter);
        comments.setOnScrollListener(scrollListViewScrollListener);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_view);
        mSwipeRefresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        mSwipeRefresh.setOnRefreshListener(pullToRefershSwipeListener);
        // Gallery previews go into this footer layout.
        lAttachment_layout = (LinearLayout) findViewById(R.id.attachmentLayout_footer);
        mDropBoxNonFiles = (LinearLayout) findViewById(R.id.dropbox_non_imagefile_files_footer);
        mDropBoxImageFiles = (LinearLayout) findViewById(R.id.dropbox_imagefile_files_footer);
        mNonImageFiles = (LinearLayout) findViewById(R.id.non_image_files_footer);
        writeComment = (EditText) findViewById(R.id.comments_edittext);
        // The watcher switches the footer button between speak and post as text appears or
        // disappears.
        writeComment.addTextChangedListener(assigneeTextChangeListener);
        mAttachFile = (LinearLayout) findViewById(R.id.attachFile_ll_footer);
        mSpeakComment = (LinearLayout) findViewById(R.id.speak_ll_footer);
        mSpeakCommentImage = (ImageView) findViewById(R.id.speak_imageview_footer);
        mAttachFile.setOnClickListener(attachFileClickListener);
        mSpeakComment.setOnClickListener(speakCommentClickListener);
    }

    /**
     * Offline, an alert is shown and no request is sent.
     */
    protected void requestForMoreComments() {
        ConnectionDetector cd = new ConnectionDetector(TaskDetailActivity.this);
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent == false) {
            Utility.alertDialogForApp(TaskDetailActivity.this, getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));
        } else {
            EventHandler event = new EventHandler();
            Map l_map;
            // The show-all request asks for every comment with pageSize 1. The normal request asks
            // for page mPageNumber in pages of 3, and each such request moves mPageNumber on by one.
            if (mShowAllFlag) {
                // Only the paged map advances mPageNumber; the show-all map sends it unchanged.
                l_map = putAllKeysForGetAllComments();
            } else {
                l_map = putAllKeysForGetMoreComments();
            }

            event.getMoreComments(l_map, this, this);
        }
    }

    /**
     * Uploads every queued file on a background thread and, only if none fails, posts the comment;
     * with an empty queue the comment is posted at once.
     */
    protected void submitCommentToserver() {

        new AsyncTask<Void, Integer, Void>()
        {
            private ProgressDialog mProgressDialog = null;  //------Progressbar----------//
            private int mUploadCount = 0;
            private boolean mUploadFailed = false;

            // Reuses the dialog if one exists and only updates its message.
            public void showProgressDialog(String messageToShow, Context context) {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setIndeterminate(false);
                }
                mProgressDialog.setMessage(messageToShow);
                mProgressDialog.show();
            }

            // Nulls the field so a later showProgressDialog builds a fresh dialog.
            public void cancelProgrssDialog() {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                mProgressDialog = null;
            }

            @Override
            protected void onPreExecute() {
                showProgressDialog(getString(R.string.waiting_string), TaskDetailActivity.this);
                super.onPreExecute();
            }

            // Uploads files one at a time in queue order, reporting "i of n" before each; one
            // failed upload sets mUploadFailed, but the loop still tries the rest.
            @Override
            protected Void doInBackground(Void... params) {
                long l_user_id = mUserId;
                String l_token = "";
                ImageUploadMultiPart imageUploadCall = new ImageUploadMultiPart(l_user_id, l_token);

                for (int i = 0; i < mFilePath.size(); i++) {
                    mUploadCount = i + 1;
                    publishProgress(mUploadCount);
                    String l_path = mFilePath.get(i);
                    try {
                        // Percent-escapes are decoded; a failure is logged and the original path
                        // is kept.
                        l_path = URLDecoder.decode(l_path, "UTF-8");
                    } catch (Exception e) {
                        Log.i("ERROR", "" + e);
                    }
                    if (l_path.startsWith("file")) {
                        l_path = l_path.substring(l_path.indexOf("/") + 2);
                    }
                    if (!ImageUploadMultiPart.isUploaded(imageUploadCall.uploadImage(l_path, TaskDetailActivity.this)))
                        mUploadFailed = true;

                }
                return null;
            }

            // Shows the running count as a toast, such as "Uploading 2/3 files".
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                mUploadCount = values[0];
                TaskDetailActivity.this.runOnUiThread(new Runnable()
                {
                    public void run() {
                        Util.customToastMessage(TaskDetailActivity.this, "Uploading " + mUploadCount + "/" + mFilePath.size() + " files");
                    }
                });
            }

            // On any failed upload the comment is not posted and the stored folder name is reset;
            // otherwise the comment is posted and the folder name reset afterwards.
            @Override
            protected void onPostExecute(Void result) {
                cancelProgrssDialog();
                if (mUploadFailed) {
                    Util.toastMessage(TaskDetailActivity.this, "Can't upload attachment.Please try later");
                    SharedPrefrence.saveFolderName(TaskDetailActivity.this, "");
                    return;
                }
                postCommentsToServer();
                // The attached files and their views stay until the post succeeds, so a retry
                // uploads them again into a new folder.
                SharedPrefrence.saveFolderName(TaskDetailActivity.this, "");
                super.onPostExecute(result);
            }
        }.execute();

    }

    /**
     * Post-increment sends the current page and then advances it: the first request asks for page
     * 2, the next for page 3, each of size 3.
     */
    private Map putAllKeysForGetMoreComments() {
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("taskId", mTaskid);
        l_map.put("sessionId", mDeviceId);
        l_map.put("logInUserId", mUserId);
        l_map.put("pageNumber", mPageNumber++);
        l_map.put("pageSize", 3);
        l_map.put("allComments", false);

        return l_map;
    }

    /**
     * The show-all map uses the current mPageNumber without advancing it.
     */
    private Map putAllKeysForGetAllComments() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("taskId", mTaskid);
        map.put("sessionId", mDeviceId);
        map.put("logInUserId", mUserId);
        map.put("pageNumber", mPageNumber);
        map.put("pageSize", 1);
        map.put("allComments", true);

        return map;
    }

    /**
     * Offline, an alert is shown and the comment is not sent.
     */
    protected void postCommentsToServer() {
        ConnectionDetector cd = new ConnectionDetector(TaskDetailActivity.this);
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent == false) {
            Utility.alertDialogForApp(TaskDetailActivity.this, getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));
        } else {
            EventHandler event = new EventHandler();
            Map l_map = putAllKeysForPostComments();
            event.postComments(l_map, this, this, true);
        }
    }

    private Map putAllKeysForPostComments() {
        // Line breaks become <br />: "a\nb" is sent as "a<br />b".
        String l_comment = writeComment.getText().toString().replaceAll("\\n", "<br />");
        Map<String, Object> l_map = new HashMap<String, Object>();
        String l_folderName = SharedPrefrence.getFolderName(this);
        l_map.put("taskId", mTaskid);
        l_map.put("logInUserId", mUserId);
        l_map.put("commentDetails", l_comment);
        l_map.put("sessionId", mDeviceId);
        l_map.put("isNudge", false);
        // The folder name is read from preferences, and the Dropbox links chosen for this comment
        // go with it.
        l_map.put("tempFolderName", l_folderName);
        l_map.put("dropBoxFiles", mDropBoxFilesList);
        return l_map;
    }

    /**
     * Same as the detail request but asks for returnCount 5.
     */
    private Map putAllKeysForGetCommentsForTask() {
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("taskId", mTaskid);
        l_map.put("logInUserId", mUserId);
        l_map.put("sessionId", mDeviceId);
        l_map.put("returnCount", 5);
        l_map.put("passPhrase", mPassPhrase);
        return l_map;
    }

    /**
     * Builds the six-entry source chooser; positions 0 to 5 must stay in the order
     * gridClickListener switches on.
     */
    protected void showPopUpForAttachment() {
        //add items into array dynamically
        Bitmap l_gallary = BitmapFactory.decodeResource(getResources(), R.drawable.gallery);
        Bitmap l_camera = BitmapFactory.decodeResource(getResources(), R.drawable.camera);
        Bitmap l_video = BitmapFactory.decodeResource(getResources(), R.drawable.video);
        Bitmap l_file_manager = BitmapFactory.decodeResource(getResources(), R.drawable.file_manager);
        Bitmap l_drop_box = BitmapFactory.decodeResource(getResources(), R.drawable.dropbox);
        Bitmap l_google_drive = BitmapFactory.decodeResource(getResources(), R.drawable.google_drive);

        // Shares the builder field with the share and status dialogs, so the close listener
        // dismisses whichever was built last.
        builder = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.gridview_layout, null);
        LinearLayout lcloseDialog = (LinearLayout) view.findViewById(R.id.closedialog_linearlayout);
        gridArray = new ArrayList<Item>();
        gridArray.add(new Item(l_gallary, "Gallery"));
        gridArray.add(new Item(l_camera, "Take Photo"));
        gridArray.add(new Item(l_video, "Video"));
        gridArray.add(new Item(l_file_manager, "File"));
        gridArray.add(new Item(l_drop_box, "Dropbox"));
        gridArray.add(new Item(l_google_drive, "Google drive"));
        gridView = (GridView) view.findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(gridClickListener);
        lcloseDialog.setOnClickListener(lcloseDialogClickListener);
        builder.setContentView(view);
        customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid, gridArray);
        gridView.setAdapter(customGridAdapter);
        builder.show();
    }

    /**
     * Dropbox chooser asks for preview links and returns with request code 9.
     */
    protected void openDropBox() {
        mChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK).launch(this, 9);
    }

    //****************************************Constant listeners
    private OnClickListener lcloseDialogClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            builder.dismiss();

        }
    };

    /**
     * Each position starts one source with its own request code (3 gallery, 4 camera); the chooser
     * dialog is closed after any choice.
     */
    private OnItemClickListener gridClickListener = new OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    easyTracker.send(MapBuilder.createEvent("CommentsActivity",
                            "CommentsActivity_screen_events", "attach_file_from_gallery", null).build());
                    Intent l_intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    l_intent.setType("image/*");
                    startActivityForResult(l_intent, 3);
                    break;
                case 1:
                    easyTracker.send(MapBuilder.createEvent("CommentsActivity",
                            "CommentsActivity_screen_events", "attach_file_from_camera", null).build());
                    Intent l_intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(l_intent_camera, 4);
                    break;
                case 2:
                    easyTracker.send(MapBuilder.createEvent("CommentsActivity",
                            "CommentsActivity_screen_events", "attach_video", null).build());
                    Util.toastMessage(TaskDetailActivity.this, "Record video for 10 seconds or less");
                    Util.openingVideoApplication(TaskDetailActivity.this);
                    break;
                case 3:
                    easyTracker.send(MapBuilder.createEvent("CommentsActivity",
                            "CommentsActivity_screen_events", "attach_file_from_file_explorer", null).build());
                    Util.openingFileExplorer(TaskDetailActivity.this, mFilePath, lAttachment_layout, mNonImageFiles,options,null);
                    break;
                case 4:
                    openDropBox();
                    break;
                case 5:
                    Util.toastMessage(TaskDetailActivity.this, "This feature is coming soon.");
                    break;

            }
            // Cancels the chooser even for entries that only show a toast.
            builder.cancel();
        }
    };

    /**
     * Routes each finished picker, camera, recorder or chooser by request code and queues its file
     * or link for the next comment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Speech result: the first recognised sentence is capitalised and merged with any text
        // already typed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String sentenceToWriteAfterSpeak = matches.get(0);
            sentenceToWriteAfterSpeak = Util.convertSentenceFirstLetterIntoUpperCase(sentenceToWriteAfterSpeak);
            try {
                String l_previous_comment = writeComment.getText().toString();
                if (l_previous_comment != null && !l_previous_comment.equals("")) {
                    // The spoken text is lowercased and appended after a space before
                    // Util.convertSentenceFirstLetterIntoUpperCase runs. Capitals typed earlier
                    // are kept: "Call Bob" plus "Today" becomes "Call Bob today" first.
                    l_previous_comment = l_previous_comment.concat(" " + sentenceToWriteAfterSpeak.toLowerCase());
                } else {
                    // With an empty box the whole sentence is lowercased and then given a capital
                    // first letter, so "Hello World" becomes "Hello world".
                    l_previous_comment = l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
                }
                l_previous_comment = Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
                writeComment.setText(l_previous_comment);
            } catch (Exception e) {
                writeComment.setText(sentenceToWriteAfterSpeak);
            }

        }

        else if (requestCode == 3) {
            // -1 and 0 are RESULT_OK and RESULT_CANCELED: the picked image is compressed, queued
            // as a file URI and previewed in the footer.
            if (resultCode == -1) {
                try {
                    String l_path = data.getDataString();
                    String filePath = Util.compressImage(l_path, this, utils);
                    String selectedImage = Uri.fromFile(new File(filePath)).toString();
                    mFilePath.add(selectedImage);
                    Util.showImage(selectedImage, R.id.attachmentLayout_footer, lAttachment_layout, mNonImageFiles,this,options);
                } catch (Exception e) {
                    Log.e(TAG, getString(R.string.no_data));
                    Util.toastMessage(TaskDetailActivity.this, getString(R.string.something_went_wrong));
                }
            } else if (resultCode == 0) {
                Util.toastMessage(TaskDetailActivity.this, "Cancel");
            }
        }

        else if (requestCode == 4) {
            // Camera result: when no data URI comes back, the "data" bitmap extra is turned into a
            // URI first.
            if (resultCode == -1) {
                try {
                    String l_path = data.getDataString();
                    if (l_path == null) {
                        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                        l_path = Util.getImageUri(this, imageBitmap).toString();
                    }
                    l_path = URLDecoder.decode(l_path, "UTF-8");
                    String filePath = Util.compressImage(l_path, this, utils);
                    String selectedImage = Uri.fromFile(new File(filePath)).toString();
                    mFilePath.add(selectedImage);
                    Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles,this,options);
                } catch (Exception e) {
                    Log.e(TAG, getString(R.string.no_data));
                }
            } else if (resultCode == 0) {
                Util.toastMessage(TaskDetailActivity.this, "Cancel");
            }
        } else if (requestCode == 6) {

            // Video result: the path comes from Util.mPropertyVideoPath, a thumbnail is saved for
            // the preview, and the video path itself is queued.
            if (resultCode == RESULT_OK) {
                Uri uriVideo = Util.mPropertyVideoPath;
                String selectedImage = Util.getRealPathFromURI(Util.mPropertyVideoPath.toString(), this);

                try {
                    // length() / 1024 gives whole kilobytes, so over 1024 KB is refused: a 1.5 MB
                    // file is 1536 KB and returns early.
                    long mb = new File(selectedImage).length() / 1024;

                    if (mb > 1024) {
                        Util.toastMessage(TaskDetailActivity.this, "Your file is too large to upload?");
                        return;
                    }
                    // The thumbnail is named from the current time in seconds and written as a PNG
                    // under the external storage folder created here.
                    String thumbSavePath = "/TaskboardApp/Media/video_thumb/";
                    String ThumbFileName = "Thumb_" + (System.currentTimeMillis() / 1000) + ".png";
                    new File(Environment.getExternalStorageDirectory().toString() + thumbSavePath).mkdirs();
                    File thumbPath = new File(Environment.getExternalStorageDirectory().toString() + thumbSavePath + ThumbFileName);
                    String path = uriVideo.getPath();
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    FileOutputStream out = new FileOutputStream(thumbPath.getPath());
                    try {
                        out.write(byteArray);
                    } finally {
                        out.close();
                    }
                    Uri thumbUri = Uri.fromFile(thumbPath);
                    // The queue gets the video path, while the preview shows the thumbnail.
                    mFilePath.add(selectedImage);
                    Util.showImage(thumbUri.toString(), R.id.attachmentLayout, lAttachment_layout, mNonImageFiles,this,options);
                } catch (Exception e) {
                    Log.e(TAG, getString(R.string.no_data));
                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(TaskDetailActivity.this, "User cancelled video recording", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TaskDetailActivity.this, "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 5) {
            // Request 5 queues the returned URI as it is and previews it.
            if (resultCode == RESULT_OK) {
                Uri data1 = data.getData();
                try {
                    String selectedImage = data1.toString();
                    mFilePath.add(selectedImage);
                    Util.showImage(selectedImage, R.id.attachmentLayout, lAttachment_layout, mNonImageFiles,this,options);
                } catch (Exception e) {
                    Log.e(TAG, getString(R.string.no_data));
                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(TaskDetailActivity.this, "User cancelled audio recording", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TaskDetailActivity.this, "Sorry! Failed to record audio", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 9) {
            // Dropbox result: nothing is uploaded; a JSON entry with the lowercased name, icon,
            // size and link is added to mDropBoxFilesList, which postComment sends.
            if (resultCode == RESULT_OK) {
                DbxChooser.Result result = new DbxChooser.Result(data);

                String l_icon = result.getIcon().toString();
                String l_link = result.getLink().toString();
                String l_name = result.getName().toLowerCase();
                Long l_bytes = result.getSize();

                Map<String, Object> l_map = new HashMap<String, Object>();

                Map l_imagesFiles = result.getThumbnails();

                // When Dropbox supplies thumbnails, the "640x480" link is added to the entry and
                // shown as an 80x80 tile; otherwise a text row with the attach icon is shown.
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
                    Util.loadImageBitmapVisibleImage(this, l_thumbNailLink, l_image, options);
                    mLinearLayoutForDropBoxImageFiles.addView(l_image);
                    mDropBoxImageFiles.addView(mLinearLayoutForDropBoxImageFiles);

                } else {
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

                // Wraps the map so the list can be sent as JSON objects with the comment.
                JSONObject l_object = new JSONObject(l_map);
                mDropBoxFilesList.add(l_object);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends one checklist item's new status with a direct GET and, from the reply, sets that
     * checklist's progress bar or reverts the CheckBox.
     */
    class MyTask extends AsyncTask<Void, Void, String> {
        private long mId;
        private long mStatus;
        /**
         * Read from preferences in the constructor, not taken from the activity's mUserId field.
         */
        private long mUserId;
        private TransparentProgressDialog pd;
        private ProgressBar progress;
        private CheckBox checkBox;

        public MyTask(long id, long status, ProgressBar progress, CheckBox checkBox) {
            this.mId = id;
            this.mStatus = status;
            this.checkBox = checkBox;
            this.mUserId = SharedPrefrence.getUserID(TaskDetailActivity.this);
            this.progress = progress;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            // Item id, new status (1 ticked, 0 not) and user id go as query parameters.
            String baseUrl = NetworkConstant.BASE_URL + "/Task.svc/ChangeStatusCheckListItem" + "?id=" + mId + "&status=" + mStatus + "&loggedInUserId=" + mUserId;

            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            InputStreamReader inputReader = null;
            BufferedReader bufReader = null;

            try {
                URL url = new URL(baseUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // Gives up connecting after 5000 ms.
                urlConnection.setConnectTimeout(5000);
                int status = urlConnection.getResponseCode();

                // Only a 200 reply is read; any other code returns null, which onPostExecute
                // treats as failure.
                if (status == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    inputReader = new InputStreamReader(inputStream);
                    bufReader = new BufferedReader(inputReader);
                    String chunks;
                    StringBuilder dta = new StringBuilder();
                    while ((chunks = bufReader.readLine()) != null) {
                        dta.append(chunks);
                    }
                    result = dta.toString();
                } else {
                    // The finally block still runs on this early return and disconnects.
                    return null;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Disconnects, then closes each stream that was opened; a failure while closing is
                // only printed.
                if (urlConnection != null)
                    urlConnection.disconnect();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputReader != null) {
                    try {
                        inputReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        /**
         * The non-cancelable spinner blocks further taps until the reply is handled.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new TransparentProgressDialog(TaskDetailActivity.this, R.drawable.spinner_inner_holo);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is removed before the reply is checked, so it goes in both outcomes.
            pd.cancel();
            if (s != null) {
                Log.d("Training", "Response : " + s);
                try {
                    // The result is a percentage string: "75%" is cut to "75" and the bar set to
                    // 75.
                    String pro = new JSONObject(s).getString("ChangeStatusCheckListItemResult");
                    pro = pro.substring(0, pro.indexOf("%"));
                    progress.setProgress(Integer.parseInt(pro));
                    Log.d("Training", "Pro : " + pro);
                    Util.toastMessage(TaskDetailActivity.this, "Progress Updated");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error only shows a toast; the CheckBox keeps its new state.
                    Util.toastMessage(TaskDetailActivity.this, "Something went wrong");
                }
            } else {
                Util.toastMessage(TaskDetailActivity.this, "Something went wrong");
                // With no reply the CheckBox is flipped back to the state it had before the tap.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        }
    }

}

/*
 * Runs the home activity stream as a support-library fragment: it shows the task feed cached in
 * the local database, requests fresh pages from the server, and binds them to a RecyclerView
 * through the static userDetails list and HomeAdapter. Each server call uses a new EventHandler
 * with this fragment passed as observer. update() routes each string result by its type code to a
 * loader that parses the JSON, sometimes caches it via DBHelper, and refreshes views. Search,
 * sorting, expand/collapse, sharing, portfolio unlock, attachments and a daily version check build
 * on this loop, mostly in dialogs that share the builder field, while mPageNumber, lValue and
 * mModel carry state between flows.
 */
package com.belririx.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropbox.chooser.android.DbxChooser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.R;
import com.belririx.adapter.CustomAdapterForShareTask;
import com.belririx.adapter.CustomGridViewAdapter;
import com.belririx.adapter.CustomPortfolioAdapter;
import com.belririx.adapter.CustomProjectAdapter;
import com.belririx.adapter.HomeAdapter;
import com.belririx.adapter.PopupMenuAdapter;
import com.belririx.adapter.ShowUserListDropDownAdapter;
import com.belririx.app.AppController;
import com.belririx.db.DBHelper;
import com.belririx.floatmenu.FloatingActionButton;
import com.belririx.floatmenu.FloatingActionsMenu;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPreferencesLocalStore;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.listener.AttachmentWithComment;
import com.belririx.listener.ShowThreeComments;
import com.belririx.model.AssigneeModel;
import com.belririx.model.HomeModel;
import com.belririx.model.Item;
import com.belririx.model.PopupMenuItem;
import com.belririx.model.PortfolioModel;
import com.belririx.model.ProjectModel;
import com.belririx.model.ShareTaskModel;
import com.belririx.model.TaskSortModel;
import com.belririx.swipelistview.SwipeToAction;
import com.belririx.util.AppRater;
import com.belririx.util.CommonUtilities;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.CustomMultiAutoCompleteTextview;
import com.belririx.util.ImageLoadingUtils;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.belririx.util.VibratingDevice;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class HomeActivity extends Fragment implements Observer, com.belririx.library.util.Constants.GetTaskKeys {

	private View default_display;
	/**
	 * Static. loadHomeData and loadDataForSearchTasks replace it, while both scroll loaders append
	 * to it. The left-swipe and expand-all code index into it by row position.
	 */
	public static ArrayList<HomeModel> userDetails;
	/**
	 * Labels for the include-tasks popup, loaded from R.array.search_options;
	 * includeTaskClickListener reads indices 0 to 3.
	 */
	private String[] mFilterList;
	private RecyclerView mPullListView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private View mAdvanceSearchView;
	/**
	 * Criteria of the last search, kept so requestServerTogetRefreshSearchDataOnScroll can ask for
	 * further pages with the same filters.
	 */
	protected HashMap<String, Object> mSearchedMap;
	/**
	 * Display text of the last suggestion picked in any search field; for an assignee without a
	 * full name it falls back to the e-mail.
	 */
	private String  mSelectedText = "";
	/**
	 * builder is reused by the search, attachment, share and update dialogs, so handlers that
	 * dismiss builder act on whichever of them opened last. mDialog is handed to the adapter for
	 * row actions.
	 */
	private Dialog mDialog, builder;
	private TextView mIncludeTasks, mSortValue, expandAll, showRecentActivity;
	private ImageView mInclude;
	/**
	 * mPageNumber is the last feed page requested. Scroll requests pre-increment it, and a failed
	 * scroll page decrements it so the next scroll asks for the same page again. mExpandFlag
	 * mirrors the expand preference saved in SharedPrefrence.
	 */
	private int mPageNumber = 1, mSearchPageNumber = 1, mExpandFlag;
	/**
	 * lValue is the sort column used for scroll pages and menu-driven reloads;
	 * mPrevious_showlist_value is the label passed to the sort menu adapter and shown in
	 * mSortValue.
	 */
	private String lValue = "ts.lastupdatedatetime desc", mPrevious_showlist_value = "Recent activity";
	private boolean pProgressBarFlag = false;
	/**
	 * Sort column sent by requestServerToGetData; unlike lValue, the sort menu does not change it.
	 */
	private String mCallingSortFlagValue = "ts.lastupdatedatetime desc";
	private Handler mHandler;
	private ArrayList<ShareTaskModel> mSharetask_list;

	private ListView lShareuserlist;
	private AutoCompleteTextView lEmailid;
	private CheckBox mIncludeCompleteTasks;
	/**
	 * mLastUpdateTime holds when the version check last ran, in milliseconds. mPortfolioId and
	 * mProjectId stay 0 and are sent with every feed request.
	 */
	private long mLastUpdateTime, mServerCallTime, mCallbackTime, mPortfolioId = 0, mProjectId = 0;
	private LinearLayoutManager mLayoutManager;
	private boolean mSingleRowFlag = true;
	private Handler handler = new Handler();
	/**
	 * mOldVersionCode is the installed versionCode, which loadDataForAppVersion compares with the
	 * server's.
	 */
	private int mTaskSearchStatus = 2, mOldVersionCode;
	private String mUserData = "";
	private DbxChooser mChooser;
	private Util util;
	private DBHelper mDBH;
	/**
	 * Task that the last swipe or passkey prompt acted on. dueDatePopUp, putAllKeysForShareTask,
	 * shareTask and loadDataForDecryptPortfolios read it, so it must be set before any of them
	 * run.
	 */
	private HomeModel mModel;
	private List lVisible_to;
	private ImageLoadingUtils utils;
	private List<String> mFilePath;
	private String lTask_title;
	private TextView lHeader_text, lTask_user_count;
	private EasyTracker easyTracker;
	private boolean isInclude, isSwipeFull = false;
	/**
	 * Last due date and time chosen. onActivityResult updates them, and dueDatePopUp sends them as
	 * the picker's starting value unless the task has its own due date.
	 */
	private String mPrevious_date = "cancel_date", mPrevious_time = "17:00";
	private long mUserid;
	private FloatingActionButton mCreateTask, mCreatePortfolio;
	/**
	 * closedTaskFilter value sent with every feed request; the include-tasks popup sets it to 1,
	 * 2, 3 or 4.
	 */
	private int mCloseTask = 1;
	private String deviceId;
	/**
	 * Set just before the address book is requested for the share dialog, so that loadAssigneeData
	 * attaches the e-mail dropdown; it is cleared once the dropdown is attached.
	 */
	private boolean mAssigneeDropDownFlag = false;
	private String mValue = "";
	private boolean mJustLogIn = false;
	private AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * False only between a pull-to-refresh and the next requestServerToGetData, which then skips
	 * the cache reload and the top progress bar.
	 */
	private boolean mNotRefreshing = true;
	private String mParentType = "6";
	private TextView mIncludePopUp;
	private boolean mSearchFlag = false;
	private String TAG = HomeActivity.class.getSimpleName();
	private String mStatus;
	private ListPopupWindow popupWindow;
	private ArrayList<TaskSortModel> mTaskSortList;
	private BaseAdapter popupMenuAdapter;
	private String mDateForEditTask;
	private ArrayList<AssigneeModel> mCompleteUserList;
	private EditText mSearchTask;
	private MultiAutoCompleteTextView mSearchAssignTo, mSearchCreatedBy;
	private CustomMultiAutoCompleteTextview mSearchInPortfolio, mSearchInProject;
	private List<AssigneeModel> mAssigneeSearched, mCreatedBySearched;
	private List<PortfolioModel> mTotalPortfolios, mInPortfolio;
	private List<ProjectModel> mTotalProjects, mInProject;
	private LinearLayout mNoTaskLayout;
	private RelativeLayout mTopView;
	
	//Custom adapters and their lists
	private CustomGridViewAdapter customGridAdapter;
	private GridView gridView;
	private ArrayList<Item> gridArray;
	/**
	 * Static and rebuilt on each full load; each new instance receives the previous one in its
	 * constructor.
	 */
	public static HomeAdapter adapter;
	private CustomAdapterForShareTask lShareuserlistadapter, l_shareuserlistadapter;
	private ListView l_shareuserlist;
	private ArrayList<ShareTaskModel> m_sharetask_list;
	private TextView l_task_user_count, l_header_text;
	private AutoCompleteTextView l_emailid;
	private Animation mShowSearch, mHideSearch;
	private SmoothProgressBar mRefreshProgressBar;
	private FloatingActionsMenu mFloatingActionMenu;
	private ArrayList<HomeModel> mHomeDataList;
	private SwipeToAction swipeToAction;
	private AttachmentWithComment currentListener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View view = inflater.inflate(R.layout.homepulltolist, null);
		LayoutInflater inflator_default = LayoutInflater.from(getActivity());
		// The order matters: initializeVariables creates mLayoutManager and the database helper
		// that initializeViews and the loaders rely on, and the listeners can only be attached
		// once the views have been found.
		initializeVariables(inflator_default);		
		initializeViews(view);		
		addListeners();
		callForAssignee();
		// Shows the cached feed at once and, when online, fetches page 1. The assignee, version
		// and portfolio/project requests start alongside it, and each one finishes in update().
		requestServerToGetData(false);
		checkForUpdate();
		requestServerTogetDataProjectsAndPortfolios();
		Utility.isResumeFlag = true;
		// Paired with unregisterReceiver in onDestroyView; each broadcast received in between
		// increments the notification badge.
		getActivity().registerReceiver(mHandlePushNotification, new IntentFilter("com.cruun.activities.NOTIFY"));
		AppRater.app_launched(getActivity());
		popUpForFirstTimeAppUser();
		return view;
	}

	/**
	 * this method initializes the variables
	 * @param inflator_default
	 */
	private void initializeVariables(LayoutInflater inflator_default) {
		default_display = inflator_default.inflate(R.layout.default_display, null);
		mDBH = new DBHelper(getActivity());
		util = new Util();
		mSearchFlag = false;
		mFilterList = getResources().getStringArray(R.array.search_options);
		// A translucent, title-less dialog that doFullLeftSwipe hands to the adapter for the row
		// action menu.
		mDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		mAssigneeSearched = new ArrayList<AssigneeModel>();
		mCreatedBySearched = new ArrayList<AssigneeModel>();
		mInProject = new ArrayList<ProjectModel>();
		mInPortfolio = new ArrayList<PortfolioModel>();
		mTotalProjects = new ArrayList<ProjectModel>();
		mTotalPortfolios = new ArrayList<PortfolioModel>();
		mLayoutManager = new LinearLayoutManager(getActivity());
		// Dereferences DashBoardActivity.mHeader without a null check, so the host must have
		// created its header before this fragment builds its view.
		DashBoardActivity.mHeader.setText(getString(R.string.activity_stream));
		Util.isTaskExpanded = false;
		if (DashBoardActivity.mSearch != null) {
			DashBoardActivity.mSearch.setVisibility(View.VISIBLE);
		}
		mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
		Util.isNumberOfNotification = 0;
		utils = new ImageLoadingUtils(getActivity());
		mFilePath = new ArrayList<String>();
		easyTracker = EasyTracker.getInstance(getActivity());// get and store the instance of easy tracker
		// Sets the Analytics screen-name field ('&cd') that later events from this tracker carry.
		easyTracker.set("&cd", getString(R.string.home));
		mUserid = SharedPrefrence.getUserID(getActivity());
		// The saved expand preference seeds mExpandFlag before any toggle happens.
		mExpandFlag = SharedPrefrence.getFlagForExpandTask(getActivity());
		deviceId = SharedPrefrence.getDeviceId(getActivity());
		mShowSearch = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
		mHideSearch = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
		// If the package lookup fails, mOldVersionCode stays 0, so any positive versionCode from
		// the server counts as newer.
		try {
			mOldVersionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, getString(R.string.could_not_find_name));
		}
	}

	/**
	 * This method initiate the views
	 * @param view
	 */
	private void initializeViews(View view) {
		mNoTaskLayout = (LinearLayout) view.findViewById(R.id.notask_layout);
		mRefreshProgressBar = (SmoothProgressBar) view.findViewById(R.id.refresh_smoothprogressbar);
		mFloatingActionMenu = (FloatingActionsMenu) view.findViewById(R.id.floatingactionmenu_actionmenu);
		mInclude = (ImageView) view.findViewById(R.id.include_imageview);
		mSortValue = (TextView) view.findViewById(R.id.screenvalue_textview);
		mCreateTask = (FloatingActionButton) view.findViewById(R.id.createTask_button);
		mCreatePortfolio = (FloatingActionButton) view.findViewById(R.id.action_b);
		mTopView = (RelativeLayout) view.findViewById(R.id.top_layout);
		showRecentActivity = (TextView) view.findViewById(R.id.screenlabel_textview);
		expandAll = (TextView) view.findViewById(R.id.expand_collapse_textview);
		expandAll.setText(getString(R.string.expand_all));
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
		mPullListView = (RecyclerView) view.findViewById(R.id.activity_stream_list);
		// Divider of colour 0, which is fully transparent ARGB, sized from R.dimen.divider. It
		// spaces the cards rather than drawing a visible line.
		mPullListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
		.color(0)
		.sizeResId(R.dimen.divider)
		.marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
		.build());
		mPullListView.setLayoutManager(mLayoutManager);
		// Declares that adapter changes never resize the RecyclerView itself, which lets it skip
		// relayout of its own bounds on updates.
		mPullListView.setHasFixedSize(true);

	}

	/**
	 * This method is responsible for adding the listeners.
	 */
	private void addListeners() {
		// The dashboard search button is not wired here; loadProjectAndPortfolios attaches it once
		// the portfolio and project suggestions exist.
		mSwipeRefreshLayout.setOnRefreshListener(pullToRefershSwipeListener);
		mSortValue.setOnClickListener(showRecentClickListener);
		expandAll.setOnClickListener(expandAllClickListener);
		mCreateTask.setOnClickListener(clickListenerCreateTask);
		mCreatePortfolio.setOnClickListener(clickListenerCreatePortfolio);
		//This class is being used to handle left and right swipes of card view
		 swipeToAction = new SwipeToAction(getActivity(), mPullListView, leftRightSwipeListener) ;
				
	}



	/**
	 * This method is used to check that task is complete or not
	 * @param model
	 * @return
	 */
	private boolean isComplete(HomeModel model){
		return model.getmStatus() == 2;
	}

	/**
	 * Shows the due date popup once an empty background task has finished.
	 */
	private void postGCMRelatedFieldsToServer() {
		mRegisterTask =  new AsyncTask<Void,Void,Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				dueDatePopUp();
				mRegisterTask = null;
			}
		};
		mRegisterTask.execute(null,null,null);
	}
	
	private void doFullRightSwipe(HomeModel itemData) {
		// Stores the task so that later steps reading mModel act on it, then lets the adapter mark
		// it complete.
		mModel = itemData;
		adapter.doCompleteTask(itemData);
	}
	/**
	 * call service to get list of user to share task
	 */
	protected void callForShareTaskUserList(HomeModel itemData) {
		// Starts the share flow. The user list returns as type 28, loadDataforShareTaskUserList
		// opens the dialog, and a second request fills the e-mail dropdown. shareTask reads
		// mModel, so mModel must already point at this task.
		EventHandler l_event = new EventHandler();
		Map lMap = putAllKEysForShareTaskUserList(itemData);
		l_event.ShareTaskUserList(lMap, this, getActivity());
	}

	private Map putAllKEysForShareTaskUserList(HomeModel itemData) {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("taskId", itemData.getmTaskId());
		lMap.put("logInUserId", mUserid);
		return lMap;
	}
	/**
	 * call service to share the tasks
	 */
	protected void callForShareTask(boolean isFollow, String p_email) {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForShareTask(isFollow, p_email);
		event.Sharetask(l_map, getActivity(), this);
	}

	/**
	 * Uses mModel rather than a parameter, so the share targets the task whose share dialog is
	 * open. The reply returns as type 27.
	 */
	protected Map putAllKeysForShareTask(boolean p_isFollow, String p_email) {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("logInUserId", mUserid);
		l_map.put("taskId", mModel.getmTaskId());
		l_map.put("email", p_email);
		l_map.put("FollowTask", p_isFollow);
		return l_map;
	}

	/**
	 * Do left swipe
	 */
	private void doFullLeftSwipe(HomeModel itemData) {
		mModel = itemData;
		// An encrypted task needs a passkey stored under its portfolio id, which
		// loadDataForDecryptPortfolios saves after a successful unlock. An empty stored value
		// counts as no passkey.
		long lKey = itemData.getmPortfolioId();
		String lResponse = SharedPrefrence.getPasskey(getActivity(), String.valueOf(lKey));
		if (!itemData.ismIsEncrypted() || (lResponse != null && !lResponse.equals(""))) {
			// Looks up the row position by task id because the adapter's action menu takes an
			// index. If the id is not in userDetails, nothing happens.
			for (int i = 0; i < userDetails.size(); i++) {
				long lTaskId = userDetails.get(i).getmTaskId();
				long lSelectedTaskId = itemData.getmTaskId();
				if (lTaskId == lSelectedTaskId) {
					adapter.setOnLongClickListenerForRowClick(i, itemData,  mDialog, mPullListView);
					return;
				}
			}

		} else {
			Util.toastMessage(getActivity(), getString(R.string.actions_not_allowed));
		}
	}


	public void callForPortfolio(String pPassKey, HomeModel pModel) {
		// Sets the static portfolio id and the SELECTED_PROJECT label that other code reads, then
		// opens the portfolio screen with project 0, the passkey and the encryption flag. For
		// example, portfolio 'Ops' whose first project is 'Web' gives 'Portfolio-Ops-Web'.
		Utility.mPortfolio_id = pModel.getmPortfolioId();
		DashBoardActivity.mHeader.setText(pModel.getmPortfolioName());
		Constants.SELECTED_PROJECT = "Portfolio-" + pModel.getmPortfolioName() + "-" + pModel.getmFirstProjectName();
		Bundle b = new Bundle();
		b.putLong("portfolioId", Utility.mPortfolio_id);
		b.putLong("projectId", 0L);
		b.putString("passPhrase", pPassKey);
		b.putBoolean("isEncrypted", pModel.ismIsEncrypted());
		b.putString("portfolioName", pModel.getmPortfolioName());
		b.putBoolean("isFromHomeActivity", true);
		Fragment lFragment = new MyPortfolioActivity();
		lFragment.setArguments(b);
		switchFragment(lFragment);
	}
	
	public void switchFragment(Fragment pFragment) {
		if (pFragment != null) {
			FragmentManager fManager = getActivity().getSupportFragmentManager();
			// Adding the transaction to the back stack lets Back return to this feed instead of
			// leaving the host activity.
			fManager.beginTransaction().replace(R.id.content_frame, pFragment).addToBackStack("main_fragment").commit(); // add	backstack.
		} else {
			Log.e(DashBoardActivity.TAG, "Error in creating fragment");
		}
	}
	/**
	 * this method intitiate due date popup
	 */
	protected void dueDatePopUp() {
		String lDueDate = mModel.getmDueDateWithOutEdit();
		String lDateForCalendar = "";
		// The stored due date has a prefix before '|', and the part after it holds the date and
		// the time separated by a space; for example, 'x|D T' yields date D and time T. Without a
		// due date, the last chosen values are used, which start as 'cancel_date' and '17:00'.
		if (lDueDate != null && !lDueDate.equals("")) {
			lDateForCalendar = lDueDate.split("\\|")[1];
		}
		if (!lDateForCalendar.equals("")) {
			mPrevious_date = lDateForCalendar.split(" ")[0];
			mPrevious_time = lDateForCalendar.split(" ")[1];
		}
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("date_data", mPrevious_date + "#" + mPrevious_time);
		lMap.put("reminder_data", false);
		// Opens the date picker through AppController with request code 100; the chosen value
		// comes back to onActivityResult, which parses it.
		AppController.handleEventForResult(getActivity(), (byte) 10, 100, lMap);
	}
	/**
	 * This method is responsible for checking for new update once per day
	 */
	private void checkForUpdate()
	{
		// mHandler is created here on the main thread, so loadDataForAppVersion can post the
		// update dialog back onto that thread.
		mHandler = new Handler();
		mLastUpdateTime = SharedPrefrence.getLastUpdate(getActivity());// check whether 1 day is elapsed or not
		// 86400000 ms is 24 hours. With a last check at time T, the next check runs only once the
		// clock passes T + 86,400,000. The new time is saved before the thread starts, so even a
		// failed check waits a full day before retrying.
		if(mLastUpdateTime + 86400000L < System.currentTimeMillis()){
			mLastUpdateTime = System.currentTimeMillis();
			SharedPrefrence.saveLastUpdate(getActivity(), mLastUpdateTime);
			checkUpdate.start();// run the thread to fetch the latest app version
		}
	}

	/**	 * Thread to call server to update latest app version	 */		
	private Thread checkUpdate = new Thread(){
		@Override
		public void run() {
			try {
				// Only issues the request off the main thread; the reply reaches update() as type
				// 54 and is handled by loadDataForAppVersion.
				getAppVersionFromServer();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, getString(R.string.could_not_load_data));
			}
		}		
	};
	/**
	 * call service to check update
	 */
	private void getAppVersionFromServer() {
		EventHandler event = new EventHandler();
		event.getAppVersion(this, getActivity());
	}

	/**
	 * call service for assignee
	 */
	protected void callForAssignee() {
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		// Offline, the address book last saved by loadDataInformationforAssignee is read from the
		// database. Online, the reply arrives as type 4, is cached, and is then parsed the same
		// way.
		if (!cd.isConnectingToInternet()) {
			createAndOpenDatabase();
			try {
				String lData = mDBH.retrieveAssigneeData();
				loadAssigneeData(lData);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, getString(R.string.no_data));
			}
		} else {
			EventHandler event = new EventHandler();
			Map lMap = putAllKeysForAssignee();
			event.getAssigneeList(lMap, getActivity(), this, false);
		}
	}
	
	private void loadAssigneeData(String lData) {
		Map<String, Object> lTotal_map;
		try {
			// Expects a GetUserAddressBookResult array. Each entry becomes an AssigneeModel in a
			// fresh mCompleteUserList, which the search dialog and the share dropdown use as
			// suggestions. A missing array throws, and the exception is only logged.
			lTotal_map = JSONHelper.convertJSONStringToMap(lData);
			if (lTotal_map != null) {
				List lResult_list = (List) lTotal_map.get("GetUserAddressBookResult");
				mCompleteUserList = new ArrayList<AssigneeModel>();
				for (int i = 0; i < lResult_list.size(); i++) {
					AssigneeModel lAssigneeModel = new AssigneeModel();
					lAssigneeModel.setProperties((Map) lResult_list.get(i),getActivity());
					mCompleteUserList.add(lAssigneeModel);
				}
			}
			// Only the share flow sets mAssigneeDropDownFlag, so ordinary address-book loads leave
			// the share field untouched.
			if(mAssigneeDropDownFlag){
				showPopUpforShareUserList(mCompleteUserList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}
	/**
	 * show dropdown of all user
	 * @param p_assignee_list
	 */
	protected void showPopUpforShareUserList(final List<AssigneeModel> p_assignee_list) {
		// Needs shareTask to have created l_emailid first. Picking a suggestion puts that user's
		// e-mail into the field.
		final ShowUserListDropDownAdapter l_adapter = new ShowUserListDropDownAdapter(getActivity(), p_assignee_list);
		l_emailid.setAdapter(l_adapter);
		l_emailid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				l_emailid.setText(p_assignee_list.get(position).getmEmail());
			}
		});
		mAssigneeDropDownFlag = false;
	}

	private Map putAllKeysForAssignee() {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("logInUserId", mUserid);
		return lMap;
	}	

	private void requestServerTogetDataProjectsAndPortfolios() {
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		// Uses the same offline fallback as callForAssignee, reading the cached portfolio/project
		// payload; online replies arrive as type 5.
		if (!cd.isConnectingToInternet()) {
			createAndOpenDatabase();
			try {
				String lData = mDBH.retrieveProjectAndPortfolios();
				loadProjectAndPortfolios(lData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			EventHandler event = new EventHandler();
			Map lMap = putAllKeysForAccounting();
			event.getAccountingList(lMap, getActivity(), this, false);
		}
	}

	private void loadProjectAndPortfolios(String lData) {
		Map<String, Object> lTotal_map;
		try {
			lTotal_map = JSONHelper.convertJSONStringToMap(lData);
			if (lTotal_map != null) {
				List lResult_list = (List) lTotal_map.get("GetUserPortFolioProjectsResult");
				// Flattens GetUserPortFolioProjectsResult: each portfolio's Projects go into
				// mTotalProjects and the portfolio itself into mTotalPortfolios. Neither list is
				// cleared first, so every call appends to what is already there.
				for(int i = 0;i<lResult_list.size();i++){
					Map lMap = (Map) lResult_list.get(i);
					List lProject_list = (List) lMap.get("Projects");
					for(int j=0;j<lProject_list.size();j++){
						ProjectModel lModel = new ProjectModel();
						Map lProjects = (Map) lProject_list.get(j);
						lModel.setProperties(lProjects);
						mTotalProjects.add(lModel);
					}
					PortfolioModel lModel = new PortfolioModel();
					lModel.setProperties(lMap);
					mTotalPortfolios.add(lModel);
				}
			}
			// Reached only after a successful parse, so the search button gets its listener only
			// once suggestion data exists.
			setOnClickListenerForSearchTask();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	private void setOnClickListenerForSearchTask() {
		if (DashBoardActivity.mSearch != null) {
			DashBoardActivity.mSearch.setOnClickListener(clickListenerSearchTask);
		}
	}


	private Map putAllKeysForAccounting() {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("logInUserId", mUserid);
		return lMap;
	}
	
	/**
	 * this method can check that user can create task or not
	 */
	private void checkThatUserCanCreateTask() {
		EventHandler lHandler = new EventHandler();
		// The answer returns as type 58, and loadDataForCanCreateTask then opens task creation or
		// the upgrade dialog.
		Long lUserId = SharedPrefrence.getUserID(getActivity());
		boolean isSubscribed = SharedPrefrence.isSubscribedUser(getActivity());
		lHandler.canCreateTask(lUserId, getActivity(), this, true, isSubscribed);
	}
	
	/**
	 * This will occur when the app is installed/opened for the very first time.
	 */

	private void popUpForFirstTimeAppUser() {
		// The welcome dialog shows only while the stored flag is true, and the flag is cleared
		// right after it is shown.
		boolean b = SharedPrefrence.getFirstTimeAppUser(getActivity());
		if (b) {
			easyTracker.send(MapBuilder.createEvent("LeftMenu", "Home_screen_events", "pop up for first time user", null).build());
			Utility.showWelcomeDialog(getActivity(), getString(R.string.cruun_alert),Html.fromHtml("<b>Core Features</b><br/>1. Activity Feed to see all updates<br/>2. My Grapple for today\'s agenda<br/>3. Portfolios and Projects<br/>" +
					"<br/><b>New in Version 3.0</b><br/>1. Improved UI<br/>2. Improved response times<br/>3. Encrypted portfolios<br/>4. Left and right swipes on tasks").toString());
			SharedPrefrence.saveFirstTimeAppUser(getActivity(), false);
		}
	}

	/**
	 * this method shows a dialog to enter values to search task
	 */
	protected void showDialogToSearchTask() {
		// builder is shared with other dialogs, so the cached instance is reused only while it
		// still contains the search layout. closeSearchBar sets it to null, which forces a rebuild
		// with fresh suggestion adapters.
		if (builder != null && builder.findViewById(R.id.searchtask_edittext) != null) {
			builder.show();
		} else {
			builder = new Dialog(getActivity());
			// Dismissing the dialog resets the include label text, while mCloseTask keeps
			// whichever option was chosen.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mIncludeTasks.setText(getString(R.string.all_tasks));
				}
			});
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar, null);
			view.startAnimation(mShowSearch);
			LinearLayout lAdvancedSearch = (LinearLayout) view.findViewById(R.id.advance_search_linearlayout);

			lAdvancedSearch.setOnClickListener(advanceSearchClickListener);

			mSearchTask = (EditText) view.findViewById(R.id.searchtask_edittext);
			mAdvanceSearchView =  view.findViewById(R.id.advance_search_view);
			
			// Both user fields share one adapter built from mCompleteUserList at the moment the
			// dialog is created.
			ShowUserListDropDownAdapter lAdapter = new ShowUserListDropDownAdapter(getActivity(),mCompleteUserList);
			mSearchAssignTo = (MultiAutoCompleteTextView) view.findViewById(R.id.assignto_edittext);
			// A threshold of 1 offers suggestions after a single typed character, and the comma
			// tokenizer lets several names share one field.
			mSearchAssignTo.setThreshold(1);
			mSearchAssignTo.setAdapter(lAdapter);
			mSearchAssignTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
			mSearchAssignTo.setOnItemClickListener(l_searchAssignItemSelectedListener);
			
			mSearchCreatedBy = (MultiAutoCompleteTextView) view.findViewById(R.id.createdby_edittext);
			mSearchCreatedBy.setThreshold(1);
			mSearchCreatedBy.setAdapter(lAdapter);
			mSearchCreatedBy.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
			mSearchCreatedBy.setOnItemClickListener(l_searchCreatedItemSelectedListener);

			CustomPortfolioAdapter lPortfolioAdapter = new CustomPortfolioAdapter(getActivity(),mTotalPortfolios);
			mSearchInPortfolio = (CustomMultiAutoCompleteTextview) view.findViewById(R.id.inportfolio_edittext);
			mSearchInPortfolio.setThreshold(1);
			mSearchInPortfolio.setAdapter(lPortfolioAdapter);
			mSearchInPortfolio.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
			mSearchInPortfolio.setOnItemClickListener(l_searchPortfolioItemSelectedListener);
			
			CustomProjectAdapter lProjectAdapter = new CustomProjectAdapter(getActivity(),mTotalProjects);
			mSearchInProject = (CustomMultiAutoCompleteTextview) view.findViewById(R.id.inproject_edittext);
			mSearchInProject.setThreshold(1);
			mSearchInProject.setAdapter(lProjectAdapter);
			mSearchInProject.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
			mSearchInProject.setOnItemClickListener(l_searchProjectItemSelectedListener);

			
			mIncludeCompleteTasks = (CheckBox) view.findViewById(R.id.includecompletetask_checkbox);
			mIncludeTasks = (TextView) view.findViewById(R.id.includecomplete_textview);
			mIncludePopUp = (TextView) view.findViewById(R.id.include_imageview);
			mIncludeTasks.setOnClickListener(includeTaskClickListener);

			LinearLayout lSearchTask = (LinearLayout) view.findViewById(R.id.gotosearch_linearlayout);
			lSearchTask.setOnClickListener(searchTaskClickListener);
			LinearLayout lCloseSearchBar = (LinearLayout) view.findViewById(R.id.close_search_bar);
			lCloseSearchBar.setOnClickListener(closeSearchBar);
			builder.setContentView(view);
			Window lWindow = builder.getWindow();
			lWindow.setGravity(Gravity.TOP);
			// The window sits at the top at full width and resizes for the keyboard, keeping the
			// advanced fields on screen.
			lWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			WindowManager.LayoutParams lLayoutparams = lWindow.getAttributes();
			lLayoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
			lWindow.setAttributes(lLayoutparams);
			builder.show();
		}
	}


	/**
	 * This method is used to perform the search by calling the server.
	 * It handles several entities to search together by separating them with comma. 
	 * It uses Custom MultiAutoCompleteTextView and it's Multiauto complete TextView.
	 */
	private View.OnClickListener searchTaskClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mSearchFlag = true;
			// Any field whose list of picked items is empty is cleared, so only names chosen from
			// suggestions take part in the search; typed text alone is dropped.
			if (mAssigneeSearched != null && mAssigneeSearched.size() < 1) {
				mSearchAssignTo.setText("");
			}
			if (mCreatedBySearched != null && mCreatedBySearched.size() < 1) {
				mSearchCreatedBy.setText("");
			}
			if (mInProject != null && mInProject.size() < 1) {
				mSearchInProject.setText("");
			}
			if (mInPortfolio != null && mInPortfolio.size() < 1) {
				mSearchInPortfolio.setText("");
			}
			String lNormalSearch = mSearchTask.getText().toString();
			String lAssignTo = mSearchAssignTo.getText().toString();
			if(lAssignTo != null && !lAssignTo.equals("")){
				// Turns the shown names into ids by comparing each picked AssigneeModel's full
				// name with each comma-separated token. For example, text 'Ann,Bob' with picks Ann
				// (id 7) and Bob (id 9) gives '7,9,', and the trailing comma is cut to leave
				// '7,9'. Ids follow pick order, and a name picked twice yields its id twice.
				String[] lAssignees = lAssignTo.split("\\,");
				lAssignTo = "";
				for(int i =0;i<mAssigneeSearched.size();i++){
					for(int j = 0;j < lAssignees.length;j++){
						String lName = mAssigneeSearched.get(i).getFullName();
						String lSelectedName = lAssignees[j];
						if(lName.equals(lSelectedName)){
							String lId = String.valueOf(mAssigneeSearched.get(i).getmUserId());
							lAssignTo = lAssignTo.concat(lId).concat(",");
						}
					}
				}
				if(lAssignTo != null && !lAssignTo.equals("")){
					lAssignTo = lAssignTo.substring(0, lAssignTo.length() - 1);
				}
			}
			String lCreatedBy = mSearchCreatedBy.getText().toString();
				// The same name-to-id conversion is applied to the created-by field.
				if(lCreatedBy != null && !lCreatedBy.equals("")){
					String[] lCreatedBynames = lCreatedBy.split("\\,");
					lCreatedBy = "";
					for(int i =0;i<mCreatedBySearched.size();i++){
						for(int j = 0;j < lCreatedBynames.length;j++){
							String lName = mCreatedBySearched.get(i).getFullName();
							String lSelectedName = lCreatedBynames[j];
							if(lName.equals(lSelectedName)){
								String lId = String.valueOf(mCreatedBySearched.get(i).getmUserId());
								lCreatedBy = lCreatedBy.concat(lId).concat(",");
							}
						}
					}
					if(lCreatedBy != null && !lCreatedBy.equals("")){
						lCreatedBy = lCreatedBy.substring(0, lCreatedBy.length() - 1);
					}
				}
			// Portfolios and projects are matched on their names and contribute their ids in the
			// same way.
			String lInPortfolio = mSearchInPortfolio.getText().toString();
			if(lInPortfolio != null && !lInPortfolio.equals("")){
				String[] lInPortfolioNames = lInPortfolio.split("\\,");
				lInPortfolio = "";
				for(int i =0;i<mInPortfolio.size();i++){
					for(int j = 0;j < lInPortfolioNames.length;j++){
						String lName = mInPortfolio.get(i).getmPortfolioName();
						String lSelectedName = lInPortfolioNames[j];
						if(lName.equals(lSelectedName)){
							String lId = String.valueOf(mInPortfolio.get(i).getmPortfolioId());
							lInPortfolio = lInPortfolio.concat(lId).concat(",");
						}
					}
				}
				if(lInPortfolio != null && !lInPortfolio.equals("")){
					lInPortfolio = lInPortfolio.substring(0, lInPortfolio.length() - 1);
				}
			}
			String lInProjects = mSearchInProject.getText().toString();
			if(lInProjects != null && !lInProjects.equals("")){
				String[] lInProjectsNames = lInProjects.split("\\,");
				lInProjects = "";
				for(int i =0;i<mInProject.size();i++){
					for(int j = 0;j < lInProjectsNames.length;j++){
						String lName = mInProject.get(i).getmProjectName();
						String lSelectedName = lInProjectsNames[j];
						if(lName.equals(lSelectedName)){
							String lId = String.valueOf(mInProject.get(i).getmProjectId());
							lInProjects = lInProjects.concat(lId).concat(",");
						}
					}
				}
				if(lInProjects != null && !lInProjects.equals("")){
					lInProjects = lInProjects.substring(0, lInProjects.length() - 1);
				}
			}
			// Only TxtSearchText carries free text; SearchText and the due-day and date fields are
			// sent empty, and Attachment is sent as 'N'.
			mSearchedMap = new HashMap<String, Object>();
			mSearchedMap.put("SearchText", "");
			mSearchedMap.put("AssignedTo", lAssignTo);
			mSearchedMap.put("Attachment", "N");
			mSearchedMap.put("CreatedBy", lCreatedBy);
			mSearchedMap.put("DueDays", "");
			mSearchedMap.put("EndDueDate", "");
			mSearchedMap.put("InPortfolio", lInPortfolio);
			mSearchedMap.put("InProject", lInProjects);
			mSearchedMap.put("StartDueDate", "");
			mSearchedMap.put("TxtSearchText",lNormalSearch);
			// The result returns as type 51, and loadDataForSearchTasks replaces the feed with it.
			callServerToFetchSearchTask(mSearchedMap, true);
		}
	};

	/**
	 * The listener that listens to the include task pop up
	 */
	private View.OnClickListener includeTaskClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			easyTracker.send(MapBuilder.createEvent("LeftMenu", "Portfolio_screen_events", "pop up for include complete tasks", null).build());
			popupWindow = new ListPopupWindow(getActivity());
			popupWindow.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mFilterList));
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sorting_option_bg));
			popupWindow.setVerticalOffset(3);
			popupWindow.setModal(true);

			popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Maps menu positions to the closedTaskFilter used by later feed requests:
					// position 0 gives 2 and sets isInclude, 1 gives 1, 2 gives 3, and 3 gives 4.
					// The search request itself does not carry this value.
					switch (position) {
					case 0:
						mIncludeTasks.setText("" + mFilterList[0]);
						isInclude = true;
						mCloseTask = 2;
						break;
					case 1:
						mIncludeTasks.setText("" + mFilterList[1]);
						isInclude = false;
						mCloseTask = 1;
						break;
					case 2:
						mIncludeTasks.setText("" + mFilterList[2]);
						isInclude = false;
						mCloseTask = 3;
						break;
					case 3:
						mIncludeTasks.setText("" + mFilterList[3]);
						isInclude = false;
						mCloseTask = 4;
						break;
					}
					popupWindow.dismiss();
				}
			});
			// -2 is WRAP_CONTENT. The content width is then fixed at half the screen width, for
			// example 540 px on a 1080 px display.
			popupWindow.setWidth(-2);
			popupWindow.setHeight(-2);
			popupWindow.setContentWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2);
			popupWindow.setAnchorView(mIncludePopUp);
			popupWindow.show();
		}
	};

	/**
	 * This is the listener that listens to the click on arrow which closes the advance search bar
	 */
	private View.OnClickListener closeSearchBar = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Setting builder to null makes the next search open rebuild the dialog from scratch.
			builder.dismiss();
			builder = null;
		}
	};

	/**
	 * This is the listener that listens to the click Advance search text.
	 */
	private View.OnClickListener advanceSearchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggles the advanced fields, animating each change with the shared show and hide
			// animations.
			if (mAdvanceSearchView.getVisibility() == View.GONE) {
				mAdvanceSearchView.setVisibility(View.VISIBLE);
				mAdvanceSearchView.startAnimation(mShowSearch);
			} else {
				mAdvanceSearchView.setVisibility(View.GONE);
				mAdvanceSearchView.startAnimation(mHideSearch);
			}
		}
	};

	/**
	 * this is the change listener of CheckBox
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				mTaskSearchStatus = 1;
			} else {
				mTaskSearchStatus = 2;
			}
		}
	};
	/**
	 * This is a listener to Assign To Multitoggletextview.
	 */
	private AdapterView.OnItemClickListener l_searchAssignItemSelectedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ShowUserListDropDownAdapter lAdapter = (ShowUserListDropDownAdapter) parent.getAdapter();
			if (lAdapter != null) {
				// position indexes the adapter's filtered suggestions, not the full list. Every
				// pick is appended to mAssigneeSearched, which searchTaskClickListener later
				// matches against the field text.
				AssigneeModel lModel = lAdapter.suggestions.get(position);
				mSelectedText = lModel.getFullName();
				mAssigneeSearched.add(lModel);
				if (mSelectedText== null || mSelectedText.equals("")) {
					mSelectedText = lModel.getmEmail();
				}
			}
			// Drops the last two characters of the trimmed field text, appends the chosen name and
			// a comma, and redraws the whole field as chips. If no adapter is found, the previous
			// mSelectedText is appended instead.
			String lGetTextFromAssignToo = mSearchAssignTo.getText().toString().trim();
			lGetTextFromAssignToo = lGetTextFromAssignToo.substring(0,lGetTextFromAssignToo.length()- 2);
			String lSelectedName = lGetTextFromAssignToo.concat(mSelectedText.concat(","));
			setChips(lSelectedName,mSearchAssignTo);
		}
	};
	
	/**
	 * This is a listener to Created By Multitoggletextview.
	 */
	private AdapterView.OnItemClickListener l_searchCreatedItemSelectedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ShowUserListDropDownAdapter lAdapter = (ShowUserListDropDownAdapter) parent.getAdapter();
			if (lAdapter != null) {
				AssigneeModel lModel = lAdapter.suggestions.get(position);
				mSelectedText = lModel.getFullName();
				mCreatedBySearched.add(lModel);
				if (mSelectedText== null || mSelectedText.equals("")) {
					mSelectedText = lModel.getmEmail();
				}
			}
			// Same text rebuilding as the assign-to listener, applied to the created-by field.
			String lGetTextFromAssignToo = mSearchCreatedBy.getText().toString().trim();
			lGetTextFromAssignToo = lGetTextFromAssignToo.substring(0,lGetTextFromAssignToo.length()- 2);
			String lSelectedName = lGetTextFromAssignToo.concat(mSelectedText.concat(","));
			setChips(lSelectedName,mSearchCreatedBy);
		}
	};
	
	/**
	 * This is a listener to In Project Toggletextview.
	 */
	private AdapterView.OnItemClickListener l_searchProjectItemSelectedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CustomProjectAdapter lAdapter = (CustomProjectAdapter) parent.getAdapter();
			if (lAdapter != null) {
				ProjectModel lModel = lAdapter.suggestions.get(position);
				// Projects have no e-mail fallback; the project name is used exactly as given.
				mSelectedText = lModel.getmProjectName();
				mInProject.add(lModel);
			}

			String lGetTextFromInProject = mSearchInProject.getText().toString().trim();
			lGetTextFromInProject = lGetTextFromInProject.substring(0,lGetTextFromInProject.length()- 2);
			String lSelectedName = lGetTextFromInProject.concat(mSelectedText.concat(","));
			setChips(lSelectedName,mSearchInProject);
		}
	};
	
	/**
	 * This is a listener to In Portfolio Multitoggletextview.
	 */
	private AdapterView.OnItemClickListener l_searchPortfolioItemSelectedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CustomPortfolioAdapter lAdapter = (CustomPortfolioAdapter) parent.getAdapter();
			if (lAdapter != null) {
				PortfolioModel lModel = lAdapter.suggestions.get(position);
				// Same handling for portfolios; each pick is recorded in mInPortfolio.
				mSelectedText = lModel.getmPortfolioName();
				mInPortfolio.add(lModel);
			}

			String lGetTextFromPortfolio = mSearchInPortfolio.getText().toString().trim();
			lGetTextFromPortfolio = lGetTextFromPortfolio.substring(0,lGetTextFromPortfolio.length()- 2);
			String lSelectedName = lGetTextFromPortfolio.concat(mSelectedText.concat(","));
			setChips(lSelectedName,mSearchInPortfolio);
		}
	};
	/**
	 * This is a click listener to Search Task.
	 */
	public View.OnClickListener clickListenerSearchTask = new View.OnClickListener() {

		@Override
		public void onClick(View v) {	//create the dialog to search the task
			showDialogToSearchTask();
		}
	};
	/**
	 * This method is being used to call server to take search task result
	 */
	private void callServerToFetchSearchTask(Map<String, Object> pSearch,
			boolean isProgress) {
		EventHandler lHandler = new EventHandler();
		Map lMap = putAllKeysForSearchTask(pSearch);
		lHandler.getSearchTaskDetails(lMap, this, getActivity(), isProgress);
	}

	protected void setChips(String pSelectedName, MultiAutoCompleteTextView pEditText) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(pSelectedName);
		// Every comma-separated token gets an ImageSpan over its own characters in the unchanged
		// text. For example, 'Ann,Bob,' splits into 'Ann' and 'Bob', whose spans cover 0–3 and
		// 4–7, because x advances by the token length plus one comma.
		String[] chips = pSelectedName.trim().split(",");
		int x = 0;
		for (String c : chips)
		{
		    LayoutInflater lf = (LayoutInflater) getActivity()
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // Each chip is drawn from the chips_edittext layout into a bitmap that the span then
		    // displays.
		    TextView textView = (TextView) lf.inflate(R.layout.chips_edittext, null);
		    textView.setText(c);

		    // Measure and lay out the chip view so it can be drawn
		    textView.measure(0, 0);
		    // The inflated view has no parent, so it is measured and laid out by hand; measure(0,
		    // 0) is unspecified mode, which gives its natural size.
		    textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

		    //Define a bitmap with width and height equaling textView's
		    Bitmap b = Bitmap.createBitmap(textView.getWidth(),
		        textView.getHeight(), Bitmap.Config.ARGB_8888);

		    // Bind TextView data into the bitmap
		    Canvas canvas = new Canvas(b);
		    canvas.translate(-textView.getScrollX(), -textView.getScrollY());        
		    textView.draw(canvas);
		    // The drawing cache is copied into a mutable bitmap before destroyDrawingCache
		    // releases it, so the span keeps a bitmap of its own.
		    textView.setDrawingCacheEnabled(true);
		    Bitmap cacheBmp = textView.getDrawingCache();
		    Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
		    textView.destroyDrawingCache();

		    BitmapDrawable bmpDrawable = new BitmapDrawable(viewBmp);
		    bmpDrawable.setBounds(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

		    // Exclusive bounds stop text typed right next to a chip from being absorbed into its
		    // image span.
		    ssb.setSpan(new ImageSpan(bmpDrawable), x, x+c.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    x+=c.length()+1;
		}

		//Finally assign the spannable string to EditText's text property
		pEditText.setText(ssb);
		// Moves the cursor to the end so the next name is typed after the existing chips.
		pEditText.setSelection(pEditText.getText().length()); 
	}

	
	private Map putAllKeysForSearchTask(Map<String, Object> pSearch) {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("logInUserId", mUserid);
		lMap.put("sessionId", deviceId);
		// A new search always asks for page 1 with 10 tasks and 3 comments each; mPageNumber is
		// not touched here.
		lMap.put("pageNumber", 1);
		lMap.put("pageSize", 10);
		lMap.put("commentCount", 3);
		lMap.put("SearchCriteria", pSearch);
		return lMap;
	}
	
	private Map putAllKeysForRefreshSearchTask(Map<String, Object> pSearch) {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("logInUserId", mUserid);
		lMap.put("sessionId", deviceId);
		// Pre-increments the same mPageNumber used by feed scrolling, so with the counter at 1
		// this asks for page 2.
		lMap.put("pageNumber", ++mPageNumber);
		lMap.put("pageSize", 10);
		lMap.put("commentCount", 3);
		lMap.put("SearchCriteria", pSearch);
		return lMap;
	}
	/**
	 * This is where we make the create task button visible again. 
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The create-task button is shown again with the popup animation each time the fragment
		// resumes.
		mCreateTask.setVisibility(View.VISIBLE);
		mCreateTask.startAnimation(mShowSearch);
		// When isResumeFlag is false and isCommetPost is true, both static flags are reset, which
		// consumes the comment-post signal.
		if (Utility.isResumeFlag == false && Util.isCommetPost == true) {
			Utility.isResumeFlag = true;
			Util.isCommetPost = false;
		}
	}

	private void requestServerTogetRefreshDataOnScroll(String pvalue) {
		EventHandler event = new EventHandler();
		// The reply returns as type 15 and is appended to the list by loadRefreshDataOnScroll.
		Map lMap = putAllKeysForGetTask(pvalue);
		event.getHomeRefreshData(lMap, this, getActivity());
	}
	
	protected void requestServerTogetRefreshSearchDataOnScroll() {
		EventHandler lHandler = new EventHandler();
		Map lMap = putAllKeysForRefreshSearchTask(mSearchedMap);
		// Reuses mSearchedMap, so later pages follow the last search's criteria; the reply returns
		// as type 52.
		lHandler.getRefreshSearchTaskDetails(lMap, this, getActivity(), false);
	}

	protected void callServiceForExpandTask(boolean p_expand) {
		EventHandler event = new EventHandler();
		Map<String, Object> lMap = putAllKeysForExpandTask(p_expand);
		// The reply returns as type 24; on 'Success', loadDataForExpandCollapse flips the label
		// and reloads the feed.
		event.expandTask(this, getActivity(), lMap);
	}

	private Map<String, Object> putAllKeysForExpandTask(boolean pExpand) {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("expand", pExpand);
		lMap.put("logInUserId", mUserid);
		return lMap;
	}


	protected void callServiceToShowSortingList() {
		EventHandler event = new EventHandler();
		Map lMap = putAllKeysForSortingList();
		// The reply returns as type 23, which builds, caches and shows the sort menu.
		event.taskSortList(this, getActivity(), lMap);
	}

	private Map putAllKeysForSortingList() {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("listCategory", "Home");
		return lMap;
	}

	private Map putAllKeysForGetTask(String pValue) {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("userId", mUserid);
		lMap.put("sessionId", deviceId);
		lMap.put("taskSortBy", pValue);
		lMap.put("listCategory", "Home");
		lMap.put("closedTaskFilter", mCloseTask);
		// Pre-increment: with mPageNumber at 1 this asks for page 2, and update() undoes the step
		// if the page fails. portfolioId and projectId go as 0, and passPhrase goes empty.
		lMap.put("pageNumber", ++mPageNumber);
		lMap.put("pageSize", 10);
		lMap.put("commentCount", 3);
		lMap.put("portfolioId", mPortfolioId);
		lMap.put("projectId", mProjectId);
		lMap.put("passPhrase","");
		return lMap;
	}

	public void showPromptForPassKey(String pTitle, final long pId, HomeModel pModel) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.encrypted_task_title));
		alert.setMessage("Task: " + pTitle);
		// mModel is set here because loadDataForDecryptPortfolios saves the passkey under this
		// model's portfolio id.
		mModel = pModel;
		View lView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_edit_edittext, null);
		final EditText edittext = (EditText) lView.findViewById(R.id.editfield_edittext);
		edittext.setHint(getString(R.string.enter_passphrase));
		edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		alert.setView(lView);
		alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The passphrase is hashed with Utility.md5 before it is sent and kept in mValue,
				// which is the value stored on success. An empty entry only shows a toast.
				mValue = edittext.getText().toString();
				if (mValue != null && !mValue.equals("")) {
					mValue = Utility.md5(mValue);
					callForViewPortfolio(mValue, pId);
				} else {
					Util.toastMessage(getActivity(), getString(R.string.enter_passphrase));
				}
			}
		});
		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		alert.show();
	}
	
	private void callForViewPortfolio(String value, long pId) {
		EventHandler lhandler = new EventHandler();
		Map lKeys = putAllKeysForViewingPortfolio(value, pId);
		// The reply returns as type 55 and is handled by loadDataForDecryptPortfolios.
		lhandler.doDecrypt(lKeys, getActivity(), this, true);
	}
	
	private Map putAllKeysForViewingPortfolio(String pPassPhrase, long pId) {
		Map<String, Object> lMap = new HashMap<String, Object>();
		// The same hash fills both passPhrase and ConfirmPassPhrase.
		lMap.put("PortfolioId", pId);
		lMap.put("passPhrase", pPassPhrase);
		lMap.put("ConfirmPassPhrase", pPassPhrase);
		lMap.put("logInUserId", mUserid);
		return lMap;
	}
	
	/**
	 * Shows the cached home feed and, when online, requests the latest feed from the server.
	 * @param pProgressBarFlag
	 */
	public void requestServerToGetData(boolean pProgressBarFlag) {
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		// Offline, only the cached feed is shown and no request is sent.
		if (!cd.isConnectingToInternet()) {
			loadDefaultDataForHomeScreen();
		} else {
			// Normal loads show the cache at once, and the top progress bar stays up until
			// update() hides it. After a pull-to-refresh, the cache step is skipped and the flag
			// is reset while the swipe spinner shows progress.
			if(mNotRefreshing){
				loadDefaultDataForHomeScreen();
				mRefreshProgressBar.setVisibility(View.VISIBLE);
			}
			else{
				mNotRefreshing = true;
				mRefreshProgressBar.setVisibility(View.INVISIBLE);
			}
			// when the network is there
			EventHandler event = new EventHandler();
			Map lMap = putAllKeysForRecentTask(mCallingSortFlagValue);
			// The static token and user id are refreshed from preferences before the request goes
			// out.
			Util.TOKEN = SharedPrefrence.getAccessToken(getActivity());
			Util.USERID = String.valueOf(SharedPrefrence.getUserID(getActivity()));
			event.getHomeDetails(lMap, this, getActivity(), pProgressBarFlag);
			// The label resets to recent activity to match mCallingSortFlagValue, even if a sort
			// from the menu was active.
			mSortValue.setText(getString(R.string.recent_activity));
		}

	}

	private void loadDefaultDataForHomeScreen() {
		// Any failure while reading or showing the cached feed is logged and swallowed.
		createAndOpenDatabase();
		try {
			String lData = mDBH.retrieveHomeFeed();
			loadHomeData(lData);
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	private void createAndOpenDatabase() {
		// Closes the previous helper first, so each loader works on a newly opened connection.
		// Create and open failures are only logged; the caller's next read or write then fails
		// inside its own try block.
		if (mDBH != null) {
			mDBH.close();
		}
		mDBH = new DBHelper(getActivity());
		try {
			mDBH.createDataBase();
		} catch (IOException e) {
			Log.e(TAG, getString(R.string.failed_to_create_database));
		}
		try {
			mDBH.openDataBase();
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_open_database));
		}
	}

	private Map putAllKeysForRecentTask(String pValue) {
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("userId", mUserid);
		lMap.put("sessionId", deviceId);
		lMap.put("taskSortBy", pValue);
		lMap.put("listCategory", "Home");
		lMap.put("closedTaskFilter", mCloseTask);
		// Always page 1, with 10 tasks and 3 comments each, using the given sort column and the
		// current closed-task filter.
		lMap.put("pageNumber", 1);
		lMap.put("pageSize", 10);
		lMap.put("commentCount", 3);
		lMap.put("portfolioId", mPortfolioId);
		lMap.put("projectId", mProjectId);
		lMap.put("passPhrase","");
		return lMap;
	}

	private void loadDataInformation(Object pUserData) {
		createAndOpenDatabase();
		String lUser_data = (String) pUserData;
		try {
			// Row 0 holds the single cached feed: it is inserted when empty and overwritten
			// otherwise, so the next offline start shows this reply. A database failure is logged,
			// and the feed is still shown.
			if(mDBH.retrieveHomeFeed() ==  null || mDBH.retrieveHomeFeed().equals("")){
				mDBH.saveHomeFeeds(0, lUser_data);
			}else{
				mDBH.updateHomeFeeds(0,lUser_data);
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
		loadHomeData(lUser_data);
	}

	/*
	 * Parses the home feed and shows it in the recycler view.
	 */
	private void loadHomeData(String lUser_data) {
		Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lUser_data);
		// userDetails is replaced even when the payload does not parse, so a bad payload shows the
		// empty state.
		userDetails = new ArrayList<HomeModel>();
		if (lTotal_map != null) {
			List lResult_list = (List) lTotal_map.get("GetTasksResult");
			if (lResult_list != null && !lResult_list.isEmpty()) {
				for (int i = 0; i < lResult_list.size(); i++) {
					HomeModel grapple = new HomeModel();
					grapple.setProperties((Map) lResult_list.get(i), getActivity(),-1);
					userDetails.add(grapple);
				}
			}
		}
		// With no rows parsed, the empty-state layout replaces the list.
		if (userDetails.size() < 1) {
			mNoTaskLayout.setVisibility(View.VISIBLE);
			mPullListView.setVisibility(View.GONE);
		} else {
			mNoTaskLayout.setVisibility(View.GONE);
			mPullListView.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on every load and receives the previous adapter and the expand
		// label; mHomeDataList keeps a reference to the same list.
		adapter = new HomeAdapter(getActivity(), this, userDetails,adapter,expandAll);
		mHomeDataList = userDetails; 
		mPullListView.setAdapter(adapter);
		showUpdatedComment(userDetails);
	}

	/**
	 * This method notifies the adapter when there is change into the arraylist.
	 * @param pList
	 */
	public void showUpdatedComment(List<HomeModel> pList) {
		// A null or empty list leaves the top layout unchanged; otherwise the adapter is told to
		// redraw and the top layout is shown.
		if (pList != null && !pList.isEmpty()) {
			adapter.notifyDataSetChanged();
			mTopView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the due-date picker. 'remove' restores the defaults and clears
		// mDateForEditTask, while 'cancel' keeps the current values. Both return early, so neither
		// the adapter nor super sees these results.
		if (requestCode == 100 && data != null) {
			try {
				String lData = data.getStringExtra("SelectDate");
				if (lData.equals("remove")) {
					mPrevious_date = "cancel_date";
					mPrevious_time = "17:00";
					mDateForEditTask = "";
					return;
				}else if(lData.equals("cancel")){
					return;
				}
				// Any other value has the form 'date|time'; for example, 'D|T' gives date D, time
				// T and mDateForEditTask 'D T'. A value without '|' throws, and the exception is
				// logged.
				String[] l_date = data.getStringExtra("SelectDate").split("\\|");
				mPrevious_time = l_date[1];
				mPrevious_date = l_date[0];
				mDateForEditTask = l_date[0] +" "+ l_date[1];
			} catch (Exception e) {
				Log.e(TAG, getString(R.string.could_not_load_data));
			}
		}
		// Every other result, including gallery, camera and Dropbox picks, is forwarded to the
		// adapter. If there is no adapter yet, the resulting NullPointerException becomes a toast.
		try {
			adapter.onActivityResult(requestCode, resultCode, data);
		} catch (NullPointerException e) {
			Log.e(TAG, getString(R.string.no_data));
			Util.toastMessage(getActivity(), getResources().getString(R.string.some_problem));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * show popup for adding attachment in comment, discussion
	 */
	public void showPopUpForAttachment() {

		Bitmap lGallery = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.gallery );
		Bitmap lCamera = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.camera );
		Bitmap lVideo = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.video );
		Bitmap lFile_manager = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.file_manager );
		Bitmap lDropbox = BitmapFactory.decodeResource(getResources(), R.drawable.dropbox);
		Bitmap lGoogle_drive = BitmapFactory.decodeResource(getResources(), R.drawable.google_drive);
		// Replaces whatever dialog builder held. Grid positions 0–5 follow the order of gridArray,
		// which the switch in gridClickListener relies on.
		builder = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_layout, null);
		LinearLayout lCloseDialog = (LinearLayout) view.findViewById(R.id.closedialog_linearlayout);
		gridArray = new ArrayList<Item>();
		gridArray.add(new Item(lGallery,"Gallery"));
		gridArray.add(new Item(lCamera, "Take Photo"));
		gridArray.add(new Item(lVideo,"Video"));
		gridArray.add(new Item(lFile_manager,"File"));
		gridArray.add(new Item(lDropbox, "Dropbox"));
		gridArray.add(new Item(lGoogle_drive, "Google drive"));
		gridView = (GridView) view.findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(gridClickListener);
		lCloseDialog.setOnClickListener(closeDialogClickListener);
		builder.setContentView(view);
		customGridAdapter = new CustomGridViewAdapter(getActivity(), R.layout.row_grid, gridArray);
		gridView.setAdapter(customGridAdapter);
		builder.show();
	}

	/**
	 * Listener to the Close Dialog
	 */
	private View.OnClickListener closeDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismisses whichever dialog builder currently holds.
			builder.dismiss();
		}
	};

	/**
	 * Listener to the Gridview click
	 */
	
	private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Gallery and camera results come back under request codes 3 and 4, and Dropbox under
			// 9, all through onActivityResult.
			switch(position)
			{
			case 0:/**We open access to gallery from our app */
				Intent lIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				lIntent.setType("image/*");
				startActivityForResult(lIntent, 3);
				break;
			case 1:/**We open access to camera from our app*/
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, 4);
				break;
			case 2:/**Here we open the video recording application*/
				Util.toastMessage(getActivity(), "Record video for 10 seconds or less");
				Util.openingVideoApplication(getActivity());
				break;
			case 3: /** Here we hand the file request to the current listener*/
				// Calls the current listener directly with code 8 and no data, so
				// setCurrentListener must have been called first.
				getCurrentListener().onActivityResult(8, 0, null);
				break;
			case 4: /** Here we take access to dropbox*/
				openDropBox();
				break;
			case 5:
				Util.toastMessage(getActivity(), "This feature is coming soon.");
				break;
			}
			// The picker dialog closes after any choice.
			builder.cancel();
		}
	};

	/**
	 * Start the voice recognition activity for the given request code.
	 * 
	 * @param pRequestCode
	 * @param pContext
	 */
	public void startVoiceRecognitionActivity(int pRequestCode,
			Activity pContext) {
		// The recognizer's result returns to this fragment's onActivityResult under the caller's
		// request code.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition");
		startActivityForResult(intent, pRequestCode);
	}

	protected void openDropBox() {
		// Asks for preview-link results, which come back to onActivityResult under request code 9.
		mChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK)
		.launch(this, 9);
	}

	@Override
	public void update(Observable observable, Object arg1) {
		// Every EventHandler callback hides the top progress bar first, whatever its outcome.
		if(observable != null && observable instanceof EventHandler){
			EventHandler l_event = (EventHandler) observable;
			mRefreshProgressBar.setVisibility(View.INVISIBLE);
			Object result = l_event.getResult();
			// Only a non-empty String result is dispatched. The type code selects the loader, and
			// unknown types are ignored.
			if(result != null && !result.equals("") && result instanceof String  ){
				switch(l_event.getType()){
				case 14:
					loadDataInformation(result);
					break;
				case 24:
					loadDataForExpandCollapse(result);
					break;
				case 28:
					loadDataforShareTaskUserList(result);
					break;
				case 27:
					loadDataForShareTask(result);
					break;
				case 15:
					loadRefreshDataOnScroll(result);
					break;
				case 23:
					loadDataForSorList(result);
					break;
				case 54:
					loadDataForAppVersion(result);
					break;
				case 5:
					loadDataInformationforAccounting(result);
					break;
				case 4:
					loadDataInformationforAssignee(result);
					break;
				case 51:
					loadDataForSearchTasks(result);
					break;
				case 52:
					loadDataForRefreshSearchTasks(result);
					break;
				case 55:
					loadDataForDecryptPortfolios(result);
					break;
				case 58:
					loadDataForCanCreateTask(result);
					break;
				default:
					break;
				}
			}else{
				// A failed scroll page is asked for again by the next scroll.
				if(l_event.getType()==15 || l_event.getType()==52){
					// Undoes the pre-increment; for example, a failed request for page 3 leaves
					// mPageNumber at 2.
					mPageNumber--;
					Utility.loading = true;
				}
				// For any failed request, including a search or a share, the dialog's positive
				// button reloads the home feed through requestServerToGetData.
				popupCustomDialog(getActivity(), "Grapple", getString(R.string.request_for_data_again), getString(R.string.yes), getString(R.string.no));
			}

		}		
	}

	private void loadDataForDecryptPortfolios(Object result) {
		String l_assignee_data = (String) result;
		Map<String, Object> l_total_map;
		try {
			l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
			if (l_total_map != null) {
				Map lResult_map = (Map) l_total_map.get("ViewDecryptPortfolioResult");
				String l_permissions = (String) lResult_map.get("Status");
				// Any Status containing 'Invalid' counts as a rejection. Otherwise the feed
				// reloads, and the hashed passkey is stored under mModel's portfolio id, which
				// doFullLeftSwipe checks.
				if(l_permissions.contains("Invalid")){
					mStatus = "Invalid password";
					Util.toastMessage(getActivity(), mStatus);
				}else{
					requestServerToGetData(false);
					String lKey = String.valueOf(mModel.getmPortfolioId());
					SharedPrefrence.savePassKey(getActivity(), mValue, lKey);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	private void loadDataForShareTask(Object result) {
		try {
			String l_result = (String) result;
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_result);
			if (l_total_map != null) {
				ShareTaskModel l_model = new ShareTaskModel();
				Map l_map = (Map) l_total_map.get("ShareTaskResult");
				l_model.setProperties(l_map);
				// m_sharetask_list is the same list the open share dialog checks for duplicates,
				// so the added entry blocks sharing to that address again. Selecting past the end
				// scrolls to the last row.
				m_sharetask_list.add(l_model);
				l_shareuserlistadapter.notifyDataSetChanged();
				l_shareuserlist.setSelection(m_sharetask_list.size());
				l_task_user_count.setText(""+ m_sharetask_list.size());
				l_emailid.setText("");
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(), "Problem while sharing a task");
		}
	}


	private void loadDataforShareTaskUserList(Object p_result) {
		try {
			String l_task_details = (String) p_result;
			Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_task_details);
			if (l_total_map != null) {
				// A fresh list of current sharers is built and shown in the share dialog.
				m_sharetask_list = new ArrayList<ShareTaskModel>();
				Map l_outer_map = (Map) l_total_map.get("GetTaskUserListResult");
				List l_list = (List) l_outer_map.get("UserList");
				for (int i = 0; i < l_list.size(); i++) {
					ShareTaskModel l_model = new ShareTaskModel();
					Map l_map = (Map) l_list.get(i);
					l_model.setProperties(l_map);
					m_sharetask_list.add(l_model);
				}
				shareTask(m_sharetask_list);
			}
			// Requests the full address book so the e-mail field gets suggestions; this runs even
			// when no map was parsed, but not after an exception.
			callforgettingalluserlist();
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	private void callforgettingalluserlist() {
		// The flag must be set before the request, so that loadAssigneeData attaches the dropdown
		// when the reply arrives as type 4.
		mAssigneeDropDownFlag = true;
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForAssignee();
		event.getAssigneeList(l_map, getActivity(), this, true);
	}

	/**
	 * show to share task to another user
	 * @param p_list
	 */
	protected void shareTask(final List<ShareTaskModel> p_list) {
		builder = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A ColorDrawable of 0 gives a transparent window background, so only the layout's own
		// shapes are visible.
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.share_task, null);
		l_shareuserlist = (ListView) view.findViewById(R.id.shareuserlist_listview);
		TextView l_task_name = (TextView) view .findViewById(R.id.shareusertaskname_textview);
		// mModel must already hold the task being shared.
		l_task_name.setText(Html.fromHtml(mModel.getmTaskTitle()));
		l_task_user_count = (TextView) view.findViewById(R.id.shareusercount_textview);
		l_task_user_count.setText("" + p_list.size());
		l_emailid = (AutoCompleteTextView) view.findViewById(R.id.shareuseremailid_edittask);
		l_emailid.setThreshold(1);
		final CheckBox l_follow_check = (CheckBox) view.findViewById(R.id.shareuserfollow_checkbox);
		Button l_share_task = (Button) view.findViewById(R.id.addsharetask_button);
		LinearLayout l_cancel = (LinearLayout) view.findViewById(R.id.cancel_dialog_linearlayout);
		l_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		l_share_task.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isFollow;
				if (l_follow_check.isChecked()) {
					isFollow = true;
				} else {
					isFollow = false;
				}
				String l_email = l_emailid.getText().toString().trim();
				// A valid address is compared exactly with the existing shares, and a match only
				// shows a toast. Anything Utility.isValidEmail rejects gets the blank-email
				// message.
				if (Utility.isValidEmail(l_email)) {
					for (int i = 0; i < p_list.size(); i++) {
						String l_exist_emailid = p_list.get(i).getmShareEmail();
						if (l_exist_emailid.equals(l_email)) {
							Util.toastMessage(getActivity(),"User with email already exists");
							return;
						}
					}
					callForShareTask(isFollow, l_email);
				} else {
					Util.toastMessage(getActivity(), "Email cannot be blank");
				}
			}

		});
	
		l_shareuserlistadapter = new CustomAdapterForShareTask(getActivity(),
				p_list);
		l_shareuserlist.setAdapter(l_shareuserlistadapter);
		builder.setContentView(view);
		builder.show();
	}

	private void loadDataForRefreshSearchTasks(Object pUserDate) {
		try {
			String lUser_data = (String) pUserDate;
			Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lUser_data);
			if (lTotal_map != null) {
				List lResult_list = (List) lTotal_map.get("SearchTasksResult");
				// An empty page only shows a toast; otherwise the rows are appended to userDetails
				// and the existing adapter is refreshed.
				if(lResult_list.size() <= 0){
					Util.toastMessage(getActivity(), getString(R.string.no_more_data));
				}
				else{
					for (int i = 0; i < lResult_list.size(); i++) {
						HomeModel grapple = new HomeModel();
						grapple.setProperties((Map) lResult_list.get(i), getActivity(),-1);
						userDetails.add(grapple);
					}
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(),getString(R.string.something_went_wrong));
		}
	}

	/**
	 * This method adds the next page of tasks to the list when scrolling
	 * @param pUserDate
	 */
	private void loadRefreshDataOnScroll(Object pUserDate) {
		mUserData = (String) pUserDate;
		try {
			Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(mUserData);
			if (lTotal_map != null) {
				List lResult_list = (List) lTotal_map.get("GetTasksResult");
				// Same pattern as the search pages, reading GetTasksResult instead.
				if(lResult_list.size() <= 0){
					Util.toastMessage(getActivity(), getString(R.string.no_more_data));
				}
				else{
					for (int i = 0; i < lResult_list.size(); i++) {
						HomeModel grapple = new HomeModel();
						grapple.setProperties((Map) lResult_list.get(i), getActivity(),-1);
						userDetails.add(grapple);
					}
					adapter.notifyDataSetChanged();
					// Utility.loading is set back to true only when rows were added; an empty page
					// leaves it as it was.
					Utility.loading = true;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(),getString(R.string.something_went_wrong));
		}

	}

	private void loadDataForExpandCollapse(Object result) {
		String isChecked = (String) result;
		// Only a 'Success' reply, in any letter case, flips the label, saves mExpandFlag and
		// reloads page 1 with the current sort lValue.
		if (isChecked.equalsIgnoreCase("Success")) {
			String expandText = expandAll.getText().toString();
			if (expandText.equals(getString(R.string.expand_all))){
				mExpandFlag = 0;
				expandAll.setText(getString(R.string.collapse_all));

			}else{
				mExpandFlag = 1;
				expandAll.setText(getString(R.string.expand_all));

			}
			SharedPrefrence.saveFlagForExpandTask(getActivity(), mExpandFlag);
			callParametersForPopupMenu(lValue);
		}
	}
	
	private void loadDataInformationforAssignee(Object result) {
		createAndOpenDatabase();
		String lAssignee_data = (String) result;
		try {
			// Caches the address book in row 0 for offline starts before parsing it; a failed save
			// does not prevent the parse.
			mDBH.saveAssigneeData(0, lAssignee_data);
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
		loadAssigneeData(lAssignee_data);
	}

	private void loadDataInformationforAccounting(Object result) {
		createAndOpenDatabase();
		String lUser_data = (String) result;
		try {
			// Caches the portfolio/project payload in row 0 for offline starts, then parses it; a
			// failed save is only logged.
			mDBH.saveProjectAndPortfolios(0, lUser_data);
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
		loadProjectAndPortfolios(lUser_data);
	}

	private void loadDataForSearchTasks(Object pResult) {		
		try {
			String lData = (String) pResult;
			Map<String, Object> lTotal_map = JSONHelper .convertJSONStringToMap(lData);
			if (lTotal_map != null) {
				List lResult_list = (List) lTotal_map .get("SearchTasksResult");
				// Search results replace userDetails and the adapter rather than being appended;
				// the empty-state layout is not toggled here.
				userDetails = new ArrayList<HomeModel>();
				for (int i = 0; i < lResult_list.size(); i++) {
					HomeModel grapple = new HomeModel();
					grapple.setProperties((Map) lResult_list.get(i), getActivity(),-1);
					userDetails.add(grapple);
				}
			}
			// The previous adapter is passed in, as in loadHomeData.
			adapter = new HomeAdapter(getActivity(), this, userDetails,adapter,expandAll);
			mPullListView.setAdapter(adapter);
			// Dismisses the dialog held in builder, which is the search form unless another dialog
			// has replaced it.
			if(builder != null){
				builder.dismiss();
			}
			// Hides the sort label and sets the search title in the header.
			showRecentActivity.setVisibility(View.INVISIBLE);
			if(DashBoardActivity.mHeader != null){
				DashBoardActivity.mHeader.setText(getString(R.string.search_header));
			}
			showUpdatedComment(userDetails);
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}

	private void loadDataForAppVersion(Object pResult) {		
		try {
			String lData = (String) pResult;
			Map<String, Object> lTotal_map = JSONHelper .convertJSONStringToMap(lData);
			if (lTotal_map != null) {
				Map<String, Object> lAppData = (Map<String, Object>) lTotal_map.get("GetAppDetailsResult");
				// Compares the server's VersionCode with the installed code read in
				// initializeVariables. Only a strictly higher code posts showUpdate through
				// mHandler, so the dialog is built on the thread that created the handler.
				int lNewVersionCode = Integer.parseInt(lAppData.get("VersionCode").toString());
				String versionName = (String) lAppData.get("VersionName");
				String packageName = (String) lAppData.get("PackageName");
				if(lNewVersionCode > mOldVersionCode){
					mHandler.post(showUpdate);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}
	
	private void loadDataForCanCreateTask(Object pResult) {		
		try {
			String lData = (String) pResult;
			Map<String, Object> lTotal_map = JSONHelper .convertJSONStringToMap(lData);
			if (lTotal_map != null) {
				// CanUserCreateNewTaskResult must be a JSON boolean: true opens task creation
				// through AppController event 4, and false offers the upgrade dialog. A missing
				// key throws on unboxing, and the exception is only logged.
				boolean canCreateTask = (Boolean) lTotal_map.get("CanUserCreateNewTaskResult");
				if(canCreateTask){
					AppController.handleEvent(getActivity(), (byte) 4);
				}else{
					showUpgradeAccoutnDialog();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
		}
	}
	
	private void showUpgradeAccoutnDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		View lView = LayoutInflater.from(getActivity()).inflate(R.layout.show_limit_exceed_dialog, null);
		dialog.setView(lView);
		dialog.setTitle("Upgrade Account");
		dialog.setCancelable(true);
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Util.toastMessage(getActivity(), "Subscription screen needs to be added");
			}
		});
		dialog.show();
	}
	
	private Runnable showUpdate = new Runnable(){
		// Runs on mHandler's thread and shows the update prompt.
		public void run() {
			popupCustomDialogForUpdateApp(getActivity(),"Grapple",
					getString(R.string.update_app));	
		}
	};
	
	public void popupCustomDialogForUpdateApp(final Activity mContext,String pTitle, String pMessage)
	{
		// Uses builder, replacing any dialog it held.
		builder = new Dialog(mContext);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(mContext).inflate(R.layout.update_app_dialog, null);
		TextView lCancel = (TextView) view.findViewById(R.id.cancel);
		TextView lYes = (TextView) view.findViewById(R.id.yes);
		TextView lTitle = (TextView) view.findViewById(R.id.title);
		lTitle.setText(pTitle);
		TextView lMessage = (TextView) view.findViewById(R.id.message);
		lMessage.setText(pMessage);
		lCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		lYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tries the store app's market URI first; if no activity can handle it, opens the
				// store's web page for the same package instead.
				final Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getActivity().getPackageName())));   
				}
				builder.dismiss();
			}
		});
		builder.setContentView(view);
		Window lWindow = builder.getWindow();
		lWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lLayoutparams = lWindow.getAttributes();
		lLayoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
		lWindow.setAttributes(lLayoutparams);
		builder.setCanceledOnTouchOutside(true);
		builder.show();
	}

	private void loadDataForSorList(Object pResult) {
		try {
			String lUser_data = (String) pResult;
			List<Object> lTotal_list = JSONHelper .convertJSONStringToList(lUser_data);
			if (lTotal_list != null) {
				mTaskSortList = new ArrayList<TaskSortModel>();
				// Keeps the entries from index 1 up to size minus 3, dropping the first entry and
				// the last two. For example, 7 entries yield indices 1–4, so mTaskSortList ends up
				// with 4 models.
				for (int i = 1; i < lTotal_list.size() - 2; i++) {
					Map lMap = (Map) lTotal_list.get(i);
					TaskSortModel lModel = new TaskSortModel();
					lModel.setProperties(lMap);
					mTaskSortList.add(lModel);
				}
			}
			// The trimmed list is cached under 'sort_list', so later taps on the sort label skip
			// this request.
			SharedPreferencesLocalStore.saveObject("sort_list", mTaskSortList, getActivity());
			setUpViewForPopUpMenu(mTaskSortList);
			popupWindow.setWidth(-2);
			popupWindow.setHeight(-2);// for popup window
			// Overrides the width set in setUpViewForPopUpMenu with the screen width divided by
			// 2.7, for example 400 px on a 1080 px display.
			popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2.7));
			popupMenuAdapter.notifyDataSetChanged();
			popupWindow.setAnchorView(showRecentActivity);
			popupWindow.show();
		} catch (Exception e) {
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(), getString(R.string.something_went_wrong));
		}
	}

	private void setUpViewForPopUpMenu(List<TaskSortModel> pTaskSortList) {
		// Skips the first model again, so menu item p shows model p+1. For example, 4 models give
		// 3 items, and tapping item 0 reads model 1. The list needs at least one entry, or the
		// array size becomes negative.
		PopupMenuItem[] items = new PopupMenuItem[pTaskSortList.size() - 1];
		for (int i = 1; i < pTaskSortList.size(); i++) {
			int lCount = i - 1;
			TaskSortModel lModel = pTaskSortList.get(i);
			items[lCount] = new PopupMenuItem(lModel.getmSortByDescription());
		}
		popupMenuAdapter = new PopupMenuAdapter(getActivity(),
				R.layout.sorting_list_text_view, items,
				mPrevious_showlist_value);
		// A new popup window is created on every call, and both callers then set its size, anchor
		// and content width again.
		popupWindow = new ListPopupWindow(getActivity());
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sorting_option_bg));
		popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 1.5));
		popupMenuAdapter.notifyDataSetChanged();
		popupWindow.setAnchorView(showRecentActivity);
		popupWindow.setVerticalOffset(3);
		popupWindow.setAdapter(popupMenuAdapter);
		popupWindow.setModal(true);
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Positions 0–4 each set lValue to the matching column and reload page 1; the
				// label update after the switch runs for any position.
				switch (position) {
				case 0:
					lValue = mTaskSortList.get(position + 1).getmSortByColumn();
					callParametersForPopupMenu(lValue);
					break;
				case 1:
					lValue = mTaskSortList.get(position + 1).getmSortByColumn();
					callParametersForPopupMenu(lValue);
					break;
				case 2:
					lValue = mTaskSortList.get(position + 1).getmSortByColumn();
					callParametersForPopupMenu(lValue);
					break;
				case 3:
					lValue = mTaskSortList.get(position + 1).getmSortByColumn();
					callParametersForPopupMenu(lValue);
					break;
				case 4:
					lValue = mTaskSortList.get(position + 1).getmSortByColumn();
					callParametersForPopupMenu(lValue);
					break;
				}
				// The chosen description is stored so the next menu build receives it as the
				// current value.
				mPrevious_showlist_value = mTaskSortList.get(position + 1).getmSortByDescription();
				mSortValue.setText(mPrevious_showlist_value);
				popupWindow.dismiss();
			}
		});
	}

	public void callParametersForPopupMenu(String pValue) {
		EventHandler event = new EventHandler();
		// Reloads page 1 with the given sort and a progress indicator. The reply is type 14, which
		// replaces and caches the feed like a normal load, and mCallingSortFlagValue is left
		// unchanged.
		Map lMap = putAllKeysForRecentTask(pValue);
		event.getHomeDetails(lMap, this, getActivity(), true);
	}

	private View.OnClickListener expandAllClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			List<ShowThreeComments> listenerList = HomeAdapter.getListenerList();
			// Unless the adapter has registered at least one ShowThreeComments listener, this only
			// shows a toast.
			if(listenerList != null && listenerList.size() >= 1){
				// Both static flags are set for the duration of the loop; afterwards isExpandAll
				// is cleared while isExpandEvent stays set.
				Util.isExpandAll = true;
				Util.isExpandEvent = true;
				easyTracker.send(MapBuilder.createEvent("LeftMenu", "Home_screen_events", "Expand/Collapse task", null).build());
				String ltaskStatus = expandAll.getText().toString();
				if (ltaskStatus.equals(getString(R.string.expand_all))) {
					mExpandFlag = 1;
					expandAll.setText(getString(R.string.collapse_all));
					Util.toastMessage(getActivity(), getString(R.string.expanding_all));
					mSingleRowFlag = false;
					Util.isTaskExpanded = true;
				}
				else {
					mExpandFlag = 0;
					expandAll.setText(getString(R.string.expand_all));
					Util.toastMessage(getActivity(), getString(R.string.collapsing_all));
					mSingleRowFlag = true;
					Util.isTaskExpanded = false;
				}
				SharedPrefrence.saveFlagForExpandTask(getActivity(), mExpandFlag);
				// Walks the listeners in order, pairing each with the next unmatched row by task
				// title. A match sets that row's flag to mSingleRowFlag, fires the listener and
				// advances the row index; a non-matching listener is skipped. For example, rows
				// A,B,C with listeners A,C match only A, because C is compared with row B.
				int listenerListIndex = 0;
				for(ShowThreeComments showThreeComments : listenerList){
					if(listenerListIndex < userDetails.size()){
						String userDetailsTitle = userDetails.get(listenerListIndex).getmTaskTitle();
						String listenerListTitle = showThreeComments.getmModel().getmTaskTitle();
						if(userDetailsTitle.compareTo(listenerListTitle) == 0){
							userDetails.get(listenerListIndex).setmCurrentExpandFlag(mSingleRowFlag);
							showThreeComments.onClick(null);
							listenerListIndex++;
						}
					}
				}
				// Rows left unmatched get the opposite value, !mSingleRowFlag.
				for(int userDetailsCounter = listenerListIndex; userDetailsCounter < userDetails.size() ; userDetailsCounter++){
					userDetails.get(userDetailsCounter).setmCurrentExpandFlag(!mSingleRowFlag); 
				}
				adapter.notifyDataSetChanged();
				Util.isExpandAll = false; 	
			}else{
				Util.toastMessage(getActivity(), getString(R.string.notask_to_expand_collapse));
			}
		}
	};

	/**
	 * Refreshes the home feed on pull and clears the notification badge after a delay.
	 */
	private SwipeRefreshLayout.OnRefreshListener pullToRefershSwipeListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Clearing mNotRefreshing makes requestServerToGetData skip the cache reload, and the
			// swipe spinner stays until the delayed task runs.
			mNotRefreshing = false;
			mSwipeRefreshLayout.setRefreshing(true);
			mPrevious_showlist_value = getString(R.string.recent_activity);
			VibratingDevice.vibrate(getActivity());
			requestServerToGetData(false);
			// After 5 seconds the notification badge is zeroed and hidden and the spinner stops,
			// whether or not the reply has arrived.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						DashBoardActivity.mRecentNotifications.setText("0");
						DashBoardActivity.mRecentNotifications.setVisibility(View.GONE);
						Util.isNumberOfNotification = 0;
						mSwipeRefreshLayout.setRefreshing(false);
					} catch (Exception e) {
						Log.e(TAG, getString(R.string.no_data));
					}

				}

			}, 5000L);

		}
	};

	/**
	 * Collapses the menu and checks whether the user may create a task.
	 */
	
	private View.OnClickListener clickListenerCreateTask = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mFloatingActionMenu.collapse();
			// Task creation opens only after the server's type-58 reply allows it.
			checkThatUserCanCreateTask();
		}
	};
	
	private View.OnClickListener clickListenerCreatePortfolio = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mFloatingActionMenu.collapse();
			CommonUtilities.handleToggle(getActivity());
			AppController.handleEvent(getActivity(), (byte) 11);
		}
	};
	/**
	 *  get the show recent activity value 
	 */
	private View.OnClickListener showRecentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			easyTracker.send(MapBuilder.createEvent("LeftMenu", "Home_screen_events", "sorting options popup", null).build());
			// Reuses the sort list cached by loadDataForSorList when it exists, with the same
			// sizing plus a 20 px horizontal shift; otherwise the list is fetched and shown when
			// the reply arrives.
			mTaskSortList = (ArrayList<TaskSortModel>) SharedPreferencesLocalStore.getObject("sort_list", getActivity());
			if (mTaskSortList != null) {
				setUpViewForPopUpMenu(mTaskSortList);
				popupWindow.setWidth(-2);
				popupWindow.setHeight(-2);
				popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2.7));
				popupMenuAdapter.notifyDataSetChanged();
				popupWindow.setAnchorView(showRecentActivity);
				popupWindow.setHorizontalOffset(20);
				popupWindow.show();
			} else {
				callServiceToShowSortingList();
			}
		}
	};

	public void popupCustomDialog(Context context, String title, String message, String positiveText, String negText) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			dialogdbuilder.setTitle(title);
		}
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The positive button reloads the home feed from page 1, whichever request failed.
				requestServerToGetData(false);
			}
		});
		dialogdbuilder.setNegativeButton(negText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}
	
	private Runnable loadMoreListItems = new Runnable() {
		@Override
		public void run() {
				Util.isExpandEvent = false;
				requestServerTogetRefreshDataOnScroll(lValue);	
		}	
	};

	@Override
	public void onDestroyView() {
		// Unregisters the receiver registered in onCreateView, so its lifetime follows the view,
		// and a recreated view registers it again.
		getActivity().unregisterReceiver(mHandlePushNotification);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity()); // Analytics: start the session
	}


	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity()); // Analytics: stop the session and send the data
	}
	
	/**
	 * This is a broadcast receiver that is used to increase the count of notifications on top of activity stream screen in badge.
	 */
	private final BroadcastReceiver mHandlePushNotification = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(DashBoardActivity.mRecentNotifications != null){
				// The badge text must hold an integer. Each broadcast adds one, shows the badge
				// and saves the new count; for example, '2' becomes '3'. Pull-to-refresh later
				// resets it to zero.
				int lPreviousCommentCount = Integer.parseInt(DashBoardActivity.mRecentNotifications.getText().toString());
				lPreviousCommentCount++;
				DashBoardActivity.mRecentNotifications.setVisibility(View.VISIBLE);
				DashBoardActivity.mRecentNotifications.setText(String.valueOf(lPreviousCommentCount));
				SharedPrefrence.saveNotificationCount(getActivity(),lPreviousCommentCount);
			}
			}
	};
	
	public void setCurrentListener(AttachmentWithComment attachmentWithComment) {
		// The File option in gridClickListener calls this listener directly, so it must be set
		// before that option is chosen.
		this.currentListener = attachmentWithComment;
	}


	public AttachmentWithComment getCurrentListener() {
		return this.currentListener;
	}
	
	private SwipeToAction.SwipeListener<HomeModel> leftRightSwipeListener = new SwipeToAction.SwipeListener<HomeModel>() {
	
		@Override
		public boolean swipeLeft(HomeModel itemData) {
			// A left swipe opens the row action menu, subject to the passkey check for encrypted
			// portfolios.
			doFullLeftSwipe(itemData);
			return true;
		}
	
		@Override
		public boolean swipeRight(HomeModel itemData) {
			// A right swipe completes the task through the adapter.
			doFullRightSwipe(itemData);
			return true;		
		}
	
		@Override
		public void onClick(HomeModel itemData) {
	
		}
	
		@Override
		public void onLongClick(HomeModel itemData) {
	
		}
	};
}

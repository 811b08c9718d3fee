/*
 * Lists the tasks of one portfolio or project, chosen through the global
 * Constants.SELECTED_PROJECT and the fragment arguments, and pages more tasks in as the list
 * scrolls. Each server call goes through a new EventHandler with this fragment as its Observer.
 * The reply comes back in update, which picks a parser by the event type. onCreateView reads the
 * arguments, builds the views and wires the listeners. It then loads data at once, or, for an
 * encrypted portfolio with no stored pass key, first asks for a pass phrase, has the server check
 * it and reopens itself with it. The static adapter and userDetails list, mPageNumber and
 * isLoading hold the list state shared by first-page loads, scroll pages, swipes and
 * expand/collapse.
 */
package com.belririx.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropbox.chooser.android.DbxChooser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.adapter.CustomAdapterForShareTask;
import com.belririx.adapter.CustomGridViewAdapter;
import com.belririx.adapter.PopupMenuAdapter;
import com.belririx.adapter.PortFolioAdapter;
import com.belririx.adapter.ShowUserListDropDownAdapter;
import com.belririx.adapter.VisibleUserAdapter;
import com.belririx.app.AppController;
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
import com.belririx.model.BadgeModel;
import com.belririx.model.HomeModel;
import com.belririx.model.Item;
import com.belririx.model.LeftMenuModel;
import com.belririx.model.ManageUserModel;
import com.belririx.model.PopupMenuItem;
import com.belririx.model.ShareTaskModel;
import com.belririx.model.TaskSortModel;
import com.belririx.swipelistview.SwipeToAction;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.belririx.util.VibratingDevice;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Shows the tasks of a portfolio or of a project
 */
public class MyPortfolioActivity extends Fragment implements Observer, Constants.GetTaskKeys {

    /**
     * Static, so every instance shares it. loadDataInformation replaces it on each first-page
     * load. Swipes, expand and onActivityResult use whichever adapter was built last.
     */
    public static PortFolioAdapter adapter;
    /**
     * Tasks currently shown, in adapter order. loadDataInformation replaces the list and
     * loadRefreshDataOnScroll appends to it, so the same object backs the adapter until the next
     * first-page load.
     */
    public static List<HomeModel> userDetails;
    /**
     * Position i of this array maps to closedTaskFilter i+1 in includePopUpDialog.
     * mPreviousIncludeValue reads the label back as mFilterList[mCloseTaskFilter - 1], so the
     * order must stay aligned with those filter numbers.
     */
    private String[] mFilterList = {"Open & recently completed", "All tasks", "Open tasks only", "Completed tasks only"};
    /**
     * Set by the scroll listener before onLoadMore and cleared when a type-15 reply arrives, so
     * only one next-page request is in flight at a time.
     */
    private boolean isLoading;
    private String deviceId;
    private LinearLayout mNoTaskLayout;
    /**
     * Zero means no portfolio, because Bundle.getLong returns 0 for a missing key.
     * initializeProjectPortfolioData picks the portfolio or project actions on a non-zero id.
     */
    private long l_portfolioid;
    private long l_projectid;
    private View default_display;
    private LayoutInflater mInflator_default;
    /**
     * Task of the last full swipe. dueDatePopUp, the share-task keys and the share dialog title
     * all read it, so it must be set before any of them runs.
     */
    private HomeModel mModel;
    /**
     * MD5 of the typed pass phrase. It is sent to the server for checking, then saved as the pass
     * key and handed to the reopened fragment.
     */
    private String mValue;
    private RelativeLayout mOuterLayout;
    private Dialog builder;
    private ListView l_shareuserlist;
    private TextView l_header_text, l_task_user_count;
    private ArrayList<AssigneeModel> mCompleteUserList;
    private AutoCompleteTextView l_emailid;
    private ImageView m_includesign;
    /**
     * Closed-task filter, 1 to 4, matching the mFilterList entries. The default 1 is the first
     * entry.
     */
    private int mCloseTaskFilter = 1;
    /**
     * Page number of the last request. First-page loads send 1 and reset it to 1.
     * putAllKeysForGetTask pre-increments it, so the first scroll asks for page 2.
     */
    private int mPageNumber = 1;
    private boolean isInclude = false;
    int l_on = R.drawable.onbutton;
    int l_off = R.drawable.offbutton;
    private TextView showRecentActivity, mSortText, mSortingText, mIncludeText, mIncludePopup;
    /**
     * Sort column last picked from the sort popup. The default matches the portfolio default sort,
     * and loadDataForExpandCollapse reloads with it.
     */
    private String l_value = "ts.createdon desc";
    private RelativeLayout mTopView;
    private LinearLayout headerProgress;
    private ArrayList<Item> gridArray;
    private GridView gridView;
    private ArrayList<TaskSortModel> mTaskSortList;
    private TextView expandAll, mScreenLable, mShowViewList;
    private long mUserid;
    private ListPopupWindow popupWindow;
    private boolean pProgressBarFlag = false;
    private SwipeToAction swipeToAction;
    /**
     * mCallingSortFlagValue is the sort column sent with first-page and scroll requests.
     * m_previous_showlist_value is the label shown for it and marked in the sort popup.
     * mPreviousIncludeValue is the filter label marked in the filter popup.
     */
    private String mCallingSortFlagValue, m_previous_showlist_value, mPreviousIncludeValue;
    private RecyclerView mPullListView;
    private LinearLayoutManager mLayoutManager;
    private CheckBox mIncludeCompleteTask;
    private Dialog mDialog;
    private CustomGridViewAdapter customGridAdapter;
    private AsyncTask<Void, Void, Void> mRegisterTask;
    private BaseAdapter popupMenuAdapter, includeAdapter;
    private ArrayList<ShareTaskModel> m_sharetask_list;
    private CustomAdapterForShareTask l_shareuserlistadapter;
    /**
     * True while rows are collapsed to a single line. expand and initialExpand flip it, and expand
     * copies it into each row's current expand flag.
     */
    private boolean mSingleRowFlag = true;
    private String mProjectName = "";
    private String mPortfolioName = "";
    private String mStatus;
    private Point mSize;
    private boolean mIsEncrypted;
    private String mFirstProjectName = "";
    /**
     * Pass phrase from the arguments. It is sent with every task request. When it is non-empty,
     * create-task gets the real portfolio and project ids instead of zeros.
     */
    private String mPassPhrase = "";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SmoothProgressBar mRefreshProgressBar;
    private String mDateForEditTask;
    private VisibleUserAdapter popupadapterForVisibleUsers;
    private FloatingActionButton mCreateTaskFloat, mManagePortfolioUsers_float, mManageProjectUsers_float, mCreateProject_float;
    private FloatingActionsMenu mFloatingActionMenu;
    private EasyTracker easyTracker;
    private TextView mCreateTask, mCreateProject, mManagePortfolioUsers, mManageProjectUsers;
    /**
     * Sent as encryptionByParentType only when a pass phrase is present; otherwise "0" is sent.
     */
    private String mParentType = "6";
    /**
     * Reminder date and time offered in the date screen. onActivityResult restores these defaults
     * on "Remove", and dueDatePopUp overwrites them from the swiped task's due date.
     */
    private String l_previous_date = "cancel_date", l_previous_time = "17:00";
    private LeftMenuModel mLeftMenuModel;
    private boolean isFromHome = false;
    private List<ManageUserModel> mManageUserList;
    private boolean isProject = false;
    private DbxChooser mChooser;
    private AttachmentWithComment currentListener;
    /**
     * 1 when expanded, 0 when collapsed. It is read from and written back to preferences so the
     * choice persists.
     */
    private int mExpandFlag;
    /**
     * From the optional "FIRST TIME" argument. When true, the list starts expanded.
     */
    private boolean mIsFirstTime = false;

    private String TAG = MyPortfolioActivity.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the list opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.portfolio_list, null);
        // The order matters. initializeVariables fills mSize and m_previous_showlist_value, which
        // initializeViews reads. addListeners needs the views initializeViews found.
        initializeVariables();
        initializeViews(view);
        addListeners();
        String lResponse = "";
        if (getActivity() != null) {
            // The pass key is stored per portfolio id. A null or empty value means this portfolio
            // has not been unlocked on the device.
            lResponse = SharedPrefrence.getPasskey(getActivity(), String.valueOf(l_portfolioid));
        }
        // A selection starting with "Project" means project mode. That mode uses the server's user
        // sort and labels it "Project Sort". The label resources read in initializeVariables are
        // replaced here by these literal labels for later popups.
        if (Constants.SELECTED_PROJECT != null && Constants.SELECTED_PROJECT.startsWith("Project")) {
            isProject = true;
            mCallingSortFlagValue = "usersort";
            m_previous_showlist_value = "Project Sort";
            initializeProjectPortfolioData();
        } else {
            mCallingSortFlagValue = "ts.createdon desc";
            m_previous_showlist_value = "Created date";
            // An encrypted portfolio with no stored key defers all loading. The prompt must
            // succeed, after which loadPortfolioActivity replaces this fragment with one that
            // finds the key.
            if (mIsEncrypted && (lResponse == null || lResponse.equals(""))) {
                Bundle lBundle = getArguments();
                mPortfolioName = lBundle.getString("portfolioName");
                // The selection has the form type-name-firstProject. For "Portfolio-Sales-Q1",
                // index 1 is "Sales" and index 2 is "Q1", which loadPortfolioActivity uses to
                // rebuild the selection.
                mFirstProjectName = Constants.SELECTED_PROJECT.split("\\-")[2];
                isFromHome = lBundle.getBoolean("isFromHomeActivity");
                showPromptForPassKey(mPortfolioName, l_portfolioid);
            } else {
                initializeProjectPortfolioData();
            }
        }

        return view;

    }

    /**
     * This method will initialize the member variables
     */
    private void initializeVariables() {
        // Hides the dashboard's search view while this list is shown.
        DashBoardActivity.mSearch.setVisibility(View.GONE);

        mInflator_default = LayoutInflater.from(getActivity());
        // Translucent full-screen dialog, handed to the adapter on each full left swipe.
        mDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
        mPreviousIncludeValue = getString(R.string.Open_recently_completed);
        mUserid = SharedPrefrence.getUserID(getActivity());
        deviceId = SharedPrefrence.getDeviceId(getActivity());
        // Restores the saved expand state, 1 or 0.
        mExpandFlag = SharedPrefrence.getFlagForExpandTaskInPortfolio(getActivity());
        mSize = new Point();
        // Screen size in pixels. Widths of 1080 or more get the smaller 12sp text in
        // initializeViews.
        getActivity().getWindowManager().getDefaultDisplay().getSize(mSize);
        // Resets the global expanded state so a new list starts collapsed unless initialExpand
        // runs.
        Util.isTaskExpanded = false;

        /**
         * Retrieving the portfolio id and project id from the fragment arguments
         */
        Bundle l_bundle = getArguments();
        // getArguments must be non-null here. Missing long keys read as 0 and a missing boolean
        // reads as false.
        l_portfolioid = l_bundle.getLong("portfolioId");
        l_projectid = l_bundle.getLong("projectId");
        mPassPhrase = l_bundle.getString("passPhrase");
        mIsEncrypted = l_bundle.getBoolean("isEncrypted");
        mIsFirstTime = l_bundle.getBoolean("FIRST TIME", false);
        if (Constants.SELECTED_PROJECT != null && Constants.SELECTED_PROJECT.startsWith("Project")) {
            // Index 1 of the '-' split is the name. For example, "Project-Website" gives
            // "Website".
            mProjectName = Constants.SELECTED_PROJECT.split("\\-")[1];
            m_previous_showlist_value = getString(R.string.project_sort);
        } else {
            mPortfolioName = Constants.SELECTED_PROJECT.split("\\-")[1];
            m_previous_showlist_value = getString(R.string.create_date);
        }
    }

    /**
     * Initializing all the views
     *
     * @param view
     */
    private void initializeViews(View view) {
        mNoTaskLayout = (LinearLayout) view.findViewById(R.id.notask_layout);
        mOuterLayout = (RelativeLayout) view.findViewById(R.id.outerlayout_rl);
        mShowViewList = (TextView) view.findViewById(R.id.showview_linearlayout);
        mRefreshProgressBar = (SmoothProgressBar) view.findViewById(R.id.refresh_smoothprogressbar);
        mFloatingActionMenu = (FloatingActionsMenu) view.findViewById(R.id.floatingactionmenu_actionmenu);
        mIncludePopup = (TextView) view.findViewById(R.id.include_imageview);
        mIncludeText = (TextView) view.findViewById(R.id.includecomplete_textview);
        // On screens at least 1080 pixels wide, the filter texts shrink to 12sp.
        if (mSize.x >= 1080) {
            mIncludeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            mIncludePopup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
        mCreateTaskFloat = (FloatingActionButton) view.findViewById(R.id.createTask_button);
        mManagePortfolioUsers_float = (FloatingActionButton) view.findViewById(R.id.manage_portfolio_users_float);
        mCreateProject_float = (FloatingActionButton) view.findViewById(R.id.createProject_button);
        mManageProjectUsers_float = (FloatingActionButton) view.findViewById(R.id.manage_project_users_float);
        mScreenLable = (TextView) view.findViewById(R.id.screenlabel_textview);
        // The screen label comes from the global Constants.GET_LABLE_NAME set before this fragment
        // opens.
        mScreenLable.setText(Constants.GET_LABLE_NAME);
        mPullListView = (RecyclerView) view.findViewById(R.id.activity_stream_list);
        // A transparent divider with margins, so it only adds spacing between task rows.
        mPullListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .build());
        mPullListView.setLayoutManager(mLayoutManager);
        // Lets RecyclerView skip re-measuring itself when the adapter contents change.
        mPullListView.setHasFixedSize(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        headerProgress = (LinearLayout) view.findViewById(R.id.linlaHeaderProgress);
        mTopView = (RelativeLayout) view.findViewById(R.id.top_layout); // Top bar's(for filter, include, expand collapse,sort by) reference
        expandAll = (TextView) view.findViewById(R.id.expand_collapse_imageview);
        expandAll.setText(getString(R.string.expand_all));
        showRecentActivity = (TextView) view.findViewById(R.id.sortby_imageview);
        mSortingText = (TextView) view.findViewById(R.id.tasksortby_textview);
        mSortingText.setText(m_previous_showlist_value);
        if (mSize.x >= 1080) {
            mSortingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            showRecentActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
        // Runs after expandAll has been found, because initialExpand sets its text.
        if (mIsFirstTime) {
            initialExpand();
        }
    }

    /**
     * Adding all listeners for this activity
     */
    private void addListeners() {
        mIncludeText.setOnClickListener(includePopUpDialog);
        mSwipeRefreshLayout.setOnRefreshListener(pullToRefershSwipeListener);
        mSortingText.setOnClickListener(showRecentClickListener);
        expandAll.setOnClickListener(expandAllClickListener);
        mCreateTaskFloat.setOnClickListener(clickListenerCreateTask);
        // SwipeToAction attaches swipe handling to the recycler and routes full swipes to
        // leftRightSwipeListener.
        swipeToAction = new SwipeToAction(getActivity(), mPullListView, leftRightSwipeListener);
        mPullListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load-more trigger. With 10 tasks loaded, the first visible at position 4 and 6
                // rows on screen, 6 + 4 >= 10 fires onLoadMore once. isLoading blocks further
                // calls until a type-15 reply clears it.
                int lVisibleItemCount = mPullListView.getChildCount();
                int lTotalItemCount = mLayoutManager.getItemCount();
                int lFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                if (!isLoading && (lVisibleItemCount + lFirstVisibleItem) >= lTotalItemCount) {
                    isLoading = true;
                    onLoadMore();
                }
                // Called on every scroll so pull-to-refresh is only enabled when the list sits
                // exactly at its top.
                isFirstItemVisible();
            }
        });
    }

    /**
     * On Load more is called if the isLoading is false then we will load more tasks
     */
    public void onLoadMore() {
        // Shows the thin progress bar, which update hides when any reply arrives.
        mRefreshProgressBar.setVisibility(View.VISIBLE);
        requestServerTogetRefreshDataOnScroll(mCallingSortFlagValue);
    }

    /**
     * This will check is the first item is visible or not
     */
    public void isFirstItemVisible() {
        boolean enable = false;
        // With no rows laid out, enable stays false and pull-to-refresh is disabled.
        if (mPullListView != null && mPullListView.getChildCount() > 0) {
            boolean l_firstItemVisible = mLayoutManager.findFirstVisibleItemPosition() == 0;
            // Requiring the first row's top to be at 0 keeps refresh off while that row is only
            // partly scrolled into view.
            boolean l_topOfFirstItemVisible = mPullListView.getChildAt(0).getTop() == 0;
            enable = l_firstItemVisible && l_topOfFirstItemVisible;
        }
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * Initialize all data needed for portfolio home page
     */
    private void initializeProjectPortfolioData() {
        SharedPrefrence.saveProjectId(getActivity(), l_projectid);
        // pProgressBarFlag is still false here, so requestServerToGetData shows the thin progress
        // bar for the first load.
        requestServerToGetData(pProgressBarFlag, l_portfolioid, l_projectid, mCloseTaskFilter);
        // The member list reply fills mManageUserList, which decides whether the
        // manage-portfolio-users button shows.
        requestServerToGetExistingPortfolioMembers();
        Utility.isResumeFlag = true;
        // Registered only on this path. onDestroy unregisters it inside a try because the
        // pass-phrase path never gets here.
        getActivity().registerReceiver(mHandlePushNotification, new IntentFilter("com.cruun.activities.NOTIFY"));
        easyTracker = EasyTracker.getInstance(getActivity());
        // Sets the tracker's screen-name field before any events are sent from this screen.
        easyTracker.set("&cd", "Home Activity");
        // Portfolio mode wires the create-project and manage-portfolio-users actions. Create-task
        // visibility then follows the global Util.hasProjects.
        if (l_portfolioid != 0) { // Portfolio: hiding float button for manage project users
            default_display = mInflator_default.inflate(R.layout.no_portfolio, null);
            mCreateProject = (TextView) default_display.findViewById(R.id.create_project);
            mManagePortfolioUsers = (TextView) default_display.findViewById(R.id.manage_portfolio_users);
            mManageProjectUsers_float.setVisibility(View.GONE);
            mCreateProject.setOnClickListener(createProjectClickListener);
            mCreateProject_float.setOnClickListener(clickListenerCreateProject);
            mManagePortfolioUsers.setOnClickListener(managePortfolioUsersClickListsner);
            mManagePortfolioUsers_float.setOnClickListener(managePortfolioUsersClickListsner);
            setVisibilityForCreateTaskFab();
        }

        // This block runs after the portfolio block. If both ids are non-zero, its visibility
        // settings win.
        if (l_projectid != 0) { // Project: hiding float buttons for create project and manage portfolio users
            default_display = mInflator_default.inflate(R.layout.no_projects, null);
            mCreateTask = (TextView) default_display.findViewById(R.id.create_task);
            mCreateProject_float.setVisibility(View.GONE);
            mCreateTaskFloat.setVisibility(View.VISIBLE);
            mManagePortfolioUsers_float.setVisibility(View.GONE);
            mManageProjectUsers = (TextView) default_display.findViewById(R.id.manage_project_users);
            mCreateTask.setOnClickListener(createTaskClickListener);
            mManageProjectUsers_float.setOnClickListener(manageProjectUsersClickListsner);
        }
    }

    /**
     * For getting the pass phrase
     *
     * @param pId
     */
    private void showPromptForPassKey(String pPortfolioName, final long pId) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.encrypted_portfolio_title));
        // Not cancelable by back or outside touch, so only the two buttons or the dismiss listener
        // end the prompt.
        alert.setCancelable(false);
        alert.setMessage("Porfolio: " + pPortfolioName);
        View lView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_edit_edittext, null);
        final EditText edittext = (EditText) lView.findViewById(R.id.editfield_edittext);
        edittext.setHint(getString(R.string.enter_passphrase));
        // Masks the typed pass phrase.
        edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        alert.setView(lView);
        alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The AlertDialog button dismisses the dialog after this handler returns. Removing
                // the dismiss listener first keeps a valid entry from also sending the user home.
                mValue = edittext.getText().toString();
                if (mValue != null && !mValue.equals("")) {
                    ((AlertDialog) dialog).setOnDismissListener(null);
                    // Only the MD5 hash leaves this method. It is sent for checking and later
                    // stored as the pass key.
                    mValue = Utility.md5(mValue);
                    callForViewPortfolio(mValue, pId);
                } else {
                    // An empty entry keeps the dismiss listener. On Lollipop and later, the dialog
                    // closing after this handler then loads the home screen.
                    Util.toastMessage(getActivity(), "Enter pass phrase!");
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ((AlertDialog) dialog).setOnDismissListener(null);
                loadHomeScreen();
            }
        });
        // The dismiss listener is attached only on Lollipop and later. Below that, dismissing the
        // dialog does nothing further.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alert.setOnDismissListener(dismissListener);
        }
        alert.show();
    }

    /**
     * Showing Home screen in case of dismiss of dialog
     */
    public void loadHomeScreen() {
        // Clears the global selection and label so the dashboard shows the home feed, then swaps
        // this fragment for ActivityFeed.
        Constants.SELECTED_PROJECT = "";
        Constants.GET_LABLE_NAME = "Home";
        DashBoardActivity.mHeader.setText(getString(R.string.activity_stream));
        Fragment lFragment = new ActivityFeed();
        switchFragment(lFragment);
    }

    public void switchFragment(Fragment pFragment) {
        // A detached fragment has no activity, so the swap is skipped and only logged.
        if (pFragment != null && getActivity() != null) {
            FragmentManager fManager = getActivity().getSupportFragmentManager();
            // Replaces the content frame and adds the change to the back stack, so back returns to
            // the previous fragment.
            fManager.beginTransaction().replace(R.id.content_frame, pFragment).addToBackStack("main_fragment").commit();
        } else {
            Log.e(DashBoardActivity.TAG, "Error in creating fragment");
        }
    }

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            loadHomeScreen();
        }
    };

    /**
     * Send request to server to decrypt the portfolio
     *
     * @param value
     * @param pId
     */
    private void callForViewPortfolio(String value, long pId) {
        EventHandler lhandler = new EventHandler();
        Map lKeys = putAllKeysForViewingPortfolio(value, pId);
        // The decrypt reply comes back through update, whose type-55 branch calls
        // loadDataForDecryptPortfolios.
        lhandler.doDecrypt(lKeys, getActivity(), this, true);
    }

    /**
     * View portfolio service keys
     *
     * @param pPassPhrase
     * @param pId
     * @return
     */
    private Map putAllKeysForViewingPortfolio(String pPassPhrase, long pId) {
        Map<String, Object> lMap = new HashMap<>();
        lMap.put("PortfolioId", pId);
        lMap.put("passPhrase", pPassPhrase);
        // The same hashed value fills both the pass phrase and its confirmation.
        lMap.put("ConfirmPassPhrase", pPassPhrase);
        lMap.put("logInUserId", mUserid);
        return lMap;
    }

    /**
     * Set the visibility of create task fab
     */
    private void setVisibilityForCreateTaskFab() {
        // Follows the global Util.hasProjects flag.
        if (!Util.hasProjects) {
            mCreateTaskFloat.setVisibility(View.GONE);
        } else {
            mCreateTaskFloat.setVisibility(View.VISIBLE);
        }

    }

    /**
     * On click of create task float button
     */
    private View.OnClickListener clickListenerCreateTask = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collapses the floating menu first. The create-task screen opens only if the type-58
            // reply says the user may create a task.
            mFloatingActionMenu.collapse();
            checkThatUserCanCreateTask();
        }
    };

    /**
     * On click of create Project in no portfolio layout
     */
    private View.OnClickListener createProjectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * On click of create project float button
     */
    private View.OnClickListener clickListenerCreateProject = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFloatingActionMenu.collapse();
            checkThatUserCanCreateProject();
        }
    };

    /**
     * On click of create task in no project layout
     */
    private View.OnClickListener createTaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens create-task directly, without the permission check the floating button makes.
            // A fresh global map is built each time so no earlier ids carry over. Without a pass
            // phrase, zeros and "0" are sent.
            if (mPassPhrase != null && !mPassPhrase.equals("")) {
                Utility.mPortfolioProjectId = new HashMap<>();
                Utility.mPortfolioProjectId.put("PortfolioId", l_portfolioid);
                Utility.mPortfolioProjectId.put("projectId", l_projectid);
                Utility.mPortfolioProjectId.put("passPhrase", mPassPhrase);
                Utility.mPortfolioProjectId.put("encryptionByParentType", mParentType);
            } else {
                Utility.mPortfolioProjectId = new HashMap<>();
                Utility.mPortfolioProjectId.put("PortfolioId", 0L);
                Utility.mPortfolioProjectId.put("projectId", 0L);
                Utility.mPortfolioProjectId.put("passPhrase", "");
                Utility.mPortfolioProjectId.put("encryptionByParentType", "0");
            }
            AppController.handleEvent(getActivity(), (byte) 4);
        }
    };

    /**
     * On click of manage portfolio users
     */
    private View.OnClickListener managePortfolioUsersClickListsner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFloatingActionMenu.collapse();
            Map l_map = new HashMap<>();
            l_map.put("PortfolioId", l_portfolioid);
            l_map.put("portfolioName", mPortfolioName);
            // Passes this portfolio's id and name to the manage-users event.
            AppController.handleEvent(getActivity(), (byte) 13, l_map);
        }
    };

    /**
     * Request server to get existing portfolio members
     */
    private void requestServerToGetExistingPortfolioMembers() {
        EventHandler l_event = new EventHandler();
        Map l_map = putAllKEysForManagePortfolioUserList();
        l_event.getManagePortfolioUserList(l_map, this, getActivity(), false);
    }

    /**
     * Keys for getting portfolio users
     *
     * @return
     */
    private Map putAllKEysForManagePortfolioUserList() {
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("portfolioId", l_portfolioid);
        l_map.put("logInUserId", mUserid);
        return l_map;
    }

    /**
     * Set visibility of manage portfolio floating icon
     */
    private void setManagePortfolioMembersFloatVisibility() {
        // A null member list leaves the button as it is. If the logged-in user is in the list, the
        // button shows and the loop returns at the first match.
        if (mManageUserList != null) {
            for (int i = 0; i < mManageUserList.size(); i++) {
                if (mUserid == mManageUserList.get(i).getmUserId()) {
                    mManagePortfolioUsers_float.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Reached only when no member's id equals mUserid.
            mManagePortfolioUsers_float.setVisibility(View.GONE);
        }
    }

    /**
     * On click of manage project users
     */
    private View.OnClickListener manageProjectUsersClickListsner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFloatingActionMenu.collapse();
            Map l_map = new HashMap<>();
            l_map.put("projectId", l_projectid);
            l_map.put("projectName", mProjectName);
            // Passes this project's id and name to the manage-users event.
            AppController.handleEvent(getActivity(), (byte) 14, l_map);
        }
    };


    /**
     * Left right swipe listener
     */
    private SwipeToAction.SwipeListener<HomeModel> leftRightSwipeListener = new SwipeToAction.SwipeListener<HomeModel>() {
        // Full swipes go to the two handlers. Taps and long presses are ignored in this listener.
        @Override
        public boolean swipeLeft(HomeModel itemData) {
            doFullLeftSwipe(itemData);
            return true;
        }

        @Override
        public boolean swipeRight(HomeModel itemData) {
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


    /**
     * For full left swipe to refer a task
     *
     * @param itemData
     */
    private void doFullLeftSwipe(HomeModel itemData) {
        mModel = itemData;
        // Finds the swiped task's index by task id and stops at the first match. The adapter needs
        // the row index together with the model. If no id matches, nothing happens.
        for (int i = 0; i < userDetails.size(); i++) {
            /*checking for the same task with the help of TASK ID, to refer the task to user
            And passing the selected mModel in "setOnLongClickListenerForRowClick" method of adapter
            To display the popup menu list with columns*/
            long lTaskId = userDetails.get(i).getmTaskId();
            long lSelectedTaskId = itemData.getmTaskId();
            if (lTaskId == lSelectedTaskId) {
                adapter.setOnLongClickListenerForRowClick(i, itemData, mDialog, mPullListView);
                break;
            }
        }
    }

    /**
     * Returns true if the task is completed
     *
     * @param model
     * @return
     */
    private boolean isComplete(HomeModel model) {
        // Any status other than 2 counts as not completed.
        return model.getmStatus() == 2;
    }

    /**
     * For full right swipe to complete a task
     *
     * @param itemData
     */
    private void doFullRightSwipe(HomeModel itemData) {
        mModel = itemData;
        // Completion is left to the adapter. mModel keeps the task for later callbacks.
        adapter.doCompleteTask(itemData);
    }

    /**
     * Runs an empty background task and shows the due date pop up when it is done
     */
    private void postGCMRelatedFieldsToServer() {
        // doInBackground does nothing, so the only effect is that dueDatePopUp runs on the main
        // thread in onPostExecute after the current work finishes.
        mRegisterTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                dueDatePopUp();
                // Drops the reference once the task has finished.
                mRegisterTask = null;
            }

        };
        mRegisterTask.execute(null, null, null);
    }

    /**
     * For getting and setting the reminder date field
     */
    protected void dueDatePopUp() {
        // mModel must be set; a swipe sets it.
        String lDueDate = mModel.getmDueDateWithOutEdit();
        String lDateForCalendar = "";
        if (lDueDate != null && !lDueDate.equals("")) {
            // The due date holds a label and a value joined by '|'. For "L|d 09:30" the part after
            // '|' is "d 09:30", split below into date "d" and time "09:30".
            lDateForCalendar = lDueDate.split("\\|")[1];
        }
        if (!lDateForCalendar.equals("")) {
            // Without a due date, the previous values stay. The first time they are "cancel_date"
            // and "17:00".
            l_previous_date = lDateForCalendar.split(" ")[0];
            l_previous_time = lDateForCalendar.split(" ")[1];
        }
        Map<String, Object> l_map = new HashMap<>();
        // Date and time are joined with '#' for the date screen.
        l_map.put("date_data", l_previous_date + "#" + l_previous_time); // Saving the last set reminder data
        l_map.put("reminder_data", false);
        // Request code 100 is the one onActivityResult handles as a date result.
        AppController.handleEventForResult(getActivity(), (byte) 10, 100, l_map);
    }

    /**
     * Service call for sharing the selected task with a user
     */
    protected void callForShareTask(boolean isFollow, String p_email) {
        EventHandler event = new EventHandler();
        Map l_map = putAllKeysForShareTask(isFollow, p_email);
        // The reply comes back as type 27 and loadDataForShareTask adds the user to the open share
        // dialog.
        event.Sharetask(l_map, getActivity(), this);
    }

    /**
     * Service keys for sharing a task
     *
     * @return
     */
    protected Map putAllKeysForShareTask(boolean p_isFollow, String p_email) {
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("logInUserId", mUserid);
        // Shares the task last swiped, held in mModel.
        l_map.put("taskId", mModel.getmTaskId());
        l_map.put("email", p_email);
        l_map.put("FollowTask", p_isFollow);
        return l_map;
    }

    /**
     * Service call for the users of the selected task
     */
    private void callForShareTask() {
        EventHandler l_event = new EventHandler();
        Map l_map = putAllKEysForShareTaskUserList();
        // The reply comes back as type 28, which builds the share dialog and then requests the
        // address book.
        l_event.ShareTaskUserList(l_map, this, getActivity());
    }

    /**
     * Service keys for the task user list
     *
     * @return
     */
    private Map putAllKEysForShareTaskUserList() {
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("taskId", mModel.getmTaskId());
        l_map.put("logInUserId", mUserid);
        return l_map;
    }

    /**
     * Asks the server whether the user is allowed to create a task
     */
    private void checkThatUserCanCreateTask() {
        EventHandler lHandler = new EventHandler();
        Long lUserId = SharedPrefrence.getUserID(getActivity());
        boolean isSubscribed = SharedPrefrence.isSubscribedUser(getActivity());
        // The answer comes back as type 58 and loadDataForCanCreateTask opens the create screen
        // only if it is allowed.
        lHandler.canCreateTask(lUserId, getActivity(), this, true, isSubscribed);
    }

    /**
     * Opens the create task screen
     */
    private void createNewTask() {
        // Builds the same global map as createTaskClickListener, then opens the create screen.
        if (mPassPhrase != null && !mPassPhrase.equals("")) {
            Utility.mPortfolioProjectId = new HashMap<>();
            Utility.mPortfolioProjectId.put("PortfolioId", l_portfolioid);
            Utility.mPortfolioProjectId.put("projectId", l_projectid);
            Utility.mPortfolioProjectId.put("passPhrase", mPassPhrase);
            Utility.mPortfolioProjectId.put("encryptionByParentType", mParentType);
        } else {
            Utility.mPortfolioProjectId = new HashMap<>();
            Utility.mPortfolioProjectId.put("PortfolioId", 0L);
            Utility.mPortfolioProjectId.put("projectId", 0L);
            Utility.mPortfolioProjectId.put("passPhrase", "");
            Utility.mPortfolioProjectId.put("encryptionByParentType", "0");
        }
        AppController.handleEvent(getActivity(), (byte) 4);
    }

    /**
     * Asks the server whether the user is allowed to create a project
     */
    private void checkThatUserCanCreateProject() {
        EventHandler lHandler = new EventHandler();
        Long lUserId = SharedPrefrence.getUserID(getActivity());
        boolean isSubscribed = SharedPrefrence.isSubscribedUser(getActivity());
        // The answer comes back as type 59 and loadDataForCanCreateProject decides.
        lHandler.canCreateProject(lUserId, getActivity(), this, true, isSubscribed);
    }

    /**
     * Opens the create project screen
     */
    private void createNewProject() {
        String lKey = String.valueOf(l_portfolioid);
        // The stored pass key for this portfolio, which may be null or empty for an unencrypted
        // one.
        String lResponse = SharedPrefrence.getPasskey(getActivity(), lKey);
        Map<String, Object> lmap = new HashMap<>();
        lmap.put("passPhrase", lResponse);
        lmap.put("PortfolioId", l_portfolioid);
        AppController.handleEvent(getActivity(), (byte) 12, lmap);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts with all tasks expanded
     */
    private void initialExpand() {
        // Same state change as expand's expand branch, persisted the same way. No row listeners
        // are touched because no tasks have loaded yet.
        mExpandFlag = 1;
        expandAll.setText(getString(R.string.collapse_all));
        mSingleRowFlag = false;
        Util.isTaskExpanded = true;
        SharedPrefrence.saveFlagForExpandTaskInPortfolio(getActivity(), mExpandFlag);
    }

    /**
     * For Refreshing the portfolio data onScroll
     */
    private void requestServerTogetRefreshDataOnScroll(String pvalue) {
        EventHandler event = new EventHandler();
        Map l_map = putAllKeysForGetTask(pvalue);
        // The reply comes back as type 15, which appends the page in loadRefreshDataOnScroll.
        event.getPortfolioRefreshData(l_map, this, getActivity());
    }

    /**
     * Keys for loading the next page of tasks
     *
     * @return
     */
    private Map putAllKeysForGetTask(String pvalue) {
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("userId", mUserid);
        l_map.put("sessionId", deviceId);
        l_map.put("taskSortBy", pvalue);
        l_map.put("listCategory", "Home");
        l_map.put("closedTaskFilter", mCloseTaskFilter);
        // Pre-increment, so every call advances the page. After page 1 the first scroll sends 2
        // and the next sends 3. update steps it back when a scroll reply fails.
        l_map.put("pageNumber", ++mPageNumber);
        // Same page size as the first page, so each scroll adds at most 10 tasks.
        l_map.put("pageSize", 10);
        l_map.put("commentCount", 3); // Allows to add the comment along with the task
        l_map.put("portfolioId", l_portfolioid);
        l_map.put("projectId", l_projectid);
        l_map.put("passPhrase", mPassPhrase);
        return l_map;
    }

    /**
     * On click listener of Task expand/collapse
     */
    private View.OnClickListener expandAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            expand();
        }

    };

    /**
     * Expand or collapse all the tasks present in the portfolio list
     */
    private void expand() {
        // The adapter's per-row listeners. With none registered, there is nothing to toggle and a
        // toast says so.
        List<ShowThreeComments> listenerList = PortFolioAdapter.getListenerList();
        if (listenerList != null && listenerList.size() >= 1) {
            // Marks the toggles below as a bulk expand event. isExpandAll goes back to false after
            // the adapter is notified.
            Util.isExpandAll = true;
            Util.isExpandEvent = true;
            easyTracker.send(MapBuilder.createEvent("LeftMenu", "portfolio_screen_events", "Expand/Collapse task", null).build());
            String ltaskStatus = expandAll.getText().toString();
            // The button's current text decides the direction. "Expand all" expands every row and
            // switches the text to collapse.
            if (ltaskStatus.equals(getString(R.string.expand_all))) {
                mExpandFlag = 1;
                expandAll.setText(getString(R.string.collapse_all));
                Util.toastMessage(getActivity(), getString(R.string.expanding_all));
                mSingleRowFlag = false;
                Util.isTaskExpanded = true;
            } else {
                mExpandFlag = 0;
                expandAll.setText(getString(R.string.expand_all));
                Util.toastMessage(getActivity(), getString(R.string.collapsing_all));
                mSingleRowFlag = true;
                Util.isTaskExpanded = false;
            }
            SharedPrefrence.saveFlagForExpandTaskInPortfolio(getActivity(), mExpandFlag);
            int listenerListIndex = 0;


            /*Iterate through the listener list. If the task title at the current position
                 matches the one in listenerList, the listener for this task is set in Adapter. */
            for (ShowThreeComments showThreeComments : listenerList) {
                if (listenerListIndex < userDetails.size()) {
                    String userDetailsTitle = userDetails.get(listenerListIndex).getmTaskTitle();
                    String listenerListTitle = showThreeComments.getmModel().getmTaskTitle();

                    // Rows and listeners are walked in step. A listener whose title does not match
                    // the current row is skipped without advancing the index. For rows [A,B,C] and
                    // listeners [A,C], A matches and the index moves to 1, then C does not match B
                    // and the loop ends at index 1.
                    if (userDetailsTitle.compareTo(listenerListTitle) == 0) {
                        userDetails.get(listenerListIndex).setmCurrentExpandFlag(this.mSingleRowFlag);
                        // Setting the row flag first lets the listener's click toggle the row to
                        // match.
                        showThreeComments.onClick(null);
                        listenerListIndex++;
                    }
                }
            }

            //Set the flag for tasks whose listener is not yet set in Adapter
            for (int userDetailsCounter = listenerListIndex; userDetailsCounter < userDetails.size(); userDetailsCounter++)
                userDetails.get(userDetailsCounter).setmCurrentExpandFlag(!mSingleRowFlag);

            adapter.notifyDataSetChanged();
            Util.isExpandAll = false;
        } else {
            Util.toastMessage(getActivity(), getString(R.string.notask_to_expand_collapse));
        }
    }

    /**
     * Service call for expanding or collapsing tasks
     */
    protected void callServiceForExpandTask(boolean p_expand) {
        EventHandler event = new EventHandler();
        Map<String, Object> l_map = putAllKeysForExpandTask(p_expand);
        // The reply comes back as type 24 and loadDataForExpandCollapse reloads the list.
        event.expandTask(this, getActivity(), l_map);
    }

    /**
     * Service keys for expanding or collapsing tasks
     *
     * @return
     */
    private Map<String, Object> putAllKeysForExpandTask(boolean p_expand) {
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("expand", p_expand);
        l_map.put("logInUserId", mUserid);
        return l_map;
    }

    /**
     * Created with the fragment on the main thread, so posted runnables run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * On swipe refresh listener
     */
    private SwipeRefreshLayout.OnRefreshListener pullToRefershSwipeListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mSwipeRefreshLayout.setRefreshing(true);
            VibratingDevice.vibrate(getActivity());
            // Passing false keeps the thin progress bar visible for this reload.
            requestServerToGetData(false, l_portfolioid, l_projectid, mCloseTaskFilter);
            // The spinner is stopped after a fixed 5000 ms, whether or not the reply has arrived.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Resets the global notification count when the spinner stops.
                        Util.isNumberOfNotification = 0;
                        mSwipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        Log.e(TAG, getString(R.string.could_not_load_data));
                    }
                }

            }, 5000);
        }
    };

    /**
     * Listener for including completed tasks in portfolio list
     */
    private View.OnClickListener includePopUpDialog = new View.OnClickListener() {
        private ImageView m_closeincludepopup;

        @Override
        public void onClick(View v) {
            easyTracker.send(MapBuilder.createEvent("LeftMenu", "Portfolio_screen_events", "pop up for include complete tasks", null).build());
            PopupMenuItem[] items = new PopupMenuItem[mFilterList.length];
            for (int i = 0; i < mFilterList.length; i++) {
                items[i] = new PopupMenuItem(mFilterList[i]);
            }
            // The current filter label is passed so the adapter can mark it in the popup.
            popupMenuAdapter = new PopupMenuAdapter(getActivity(), R.layout.sorting_list_text_view, items, mPreviousIncludeValue);
            popupWindow = new ListPopupWindow(getActivity());
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sorting_option_bg));
            popupWindow.setVerticalOffset(3);
            popupWindow.setAdapter(popupMenuAdapter);
            popupWindow.setModal(true);
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        // Position to filter number: 0 gives 1, 1 gives 2, 2 gives 3 and 3 gives
                        // 4.
                        case 0: // Open & recently completed
                            mIncludeText.setText("" + mFilterList[0]);
                            isInclude = true;
                            mCloseTaskFilter = 1;
                            break;
                        case 1: // All task
                            mIncludeText.setText("" + mFilterList[1]);
                            isInclude = false;
                            mCloseTaskFilter = 2;
                            break;
                        case 2: // Open tasks only
                            mIncludeText.setText("" + mFilterList[2]);
                            isInclude = false;
                            mCloseTaskFilter = 3;
                            break;
                        case 3: // Completed tasks only
                            mIncludeText.setText("" + mFilterList[3]);
                            isInclude = false;
                            mCloseTaskFilter = 4;
                            break;
                    }
                    // For position 2 the filter is 3 and the label is mFilterList[2], "Open tasks
                    // only".
                    mPreviousIncludeValue = mFilterList[mCloseTaskFilter - 1];
                    // Reloads page 1 with the new filter. true hides the thin bar and is also
                    // passed to the event handler.
                    requestServerToGetData(true, l_portfolioid, l_projectid, mCloseTaskFilter);
                    popupWindow.dismiss();
                }

            });
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup content is half the screen width.
            popupWindow.setContentWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2);
            popupMenuAdapter.notifyDataSetChanged();
            popupWindow.setAnchorView(mIncludePopup);
            popupWindow.show();
        }
    };

    /**
     * Part of the global notifications
     * Shows the badge count when global notifications are enabled
     */
    private final BroadcastReceiver mHandlePushNotification = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The count defaults to 0 when the extra is missing. Badges update only while the
            // global notification flag equals 1.
            int count = intent.getIntExtra("message", 0);
            if (Util.isGlobalNotificationFlag == 1) {
                BadgeModel.showBadges(count);
            }
        }

    };

    /**
     * For getting the sorting list ,calling the service to get the list and then the list
     * is parsed and the parsed list is shown in the pop up of sorting
     */
    private View.OnClickListener showRecentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            easyTracker.send(MapBuilder.createEvent("LeftMenu", "Portfolio_screen_events", "pop up for Sort options", null).build());
            // Sort options are cached separately for portfolio and project mode. A cache miss
            // calls the service, whose type-23 reply fills the cache and shows the popup.
            if (!isProject) {
                mTaskSortList = (ArrayList) SharedPreferencesLocalStore.getSortingListOnMyPortfolio("sort_list_myportfolio", getActivity());
            } else {
                mTaskSortList = (ArrayList) SharedPreferencesLocalStore.getSortingListOnProject("sort_list_project", getActivity());
            }
            /**
             * If we have the data in sharedpreferences
             */
            if (mTaskSortList != null) {
                setUpViewForPopUpMenu(mTaskSortList);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Overrides the width set in setUpViewForPopUpMenu. On a 1080-pixel-wide screen it
                // is 1080 / 2.7 = 400 pixels.
                popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2.7));
                popupMenuAdapter.notifyDataSetChanged();
                popupWindow.setAnchorView(showRecentActivity);
                popupWindow.setHorizontalOffset(20);
                popupWindow.show();
            }
            /**
             * If we dont have the data in shared preferences, call the service to get the data
             */
            else {
                callServiceToShowSortingList();
            }
        }
    };

    /**
     * Service call for sorting list
     */
    protected void callServiceToShowSortingList() {
        EventHandler event = new EventHandler();
        Map l_map = putAllKeysForSortingList();
        event.taskSortList(this, getActivity(), l_map);
    }

    /**
     * Service keys for the sorting list
     *
     * @return
     */
    private Map putAllKeysForSortingList() {
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("listCategory", "Home");
        return l_map;
    }

    /**
     * The parameter shadows the field of the same name, so only the caller's value counts here.
     */
    public void requestServerToGetData(boolean pProgressBarFlag, long p_portfolio, long p_project, int pClosetask) {
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // Offline, only an alert is shown and nothing is requested, so the progress bar is left as
        // it was.
        if (!cd.isConnectingToInternet()) {
            Utility.alertDialogForApp(getActivity(), getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));
        } else {
            EventHandler event = new EventHandler();
            // Uses the current sort and always asks for page 1.
            Map l_map = putAllKeysForPortfolio(mCallingSortFlagValue, p_portfolio, p_project, pClosetask);
            // Refreshes the global token and user id before the request goes out.
            Util.TOKEN = SharedPrefrence.getAccessToken(getActivity());
            Util.USERID = String.valueOf(SharedPrefrence.getUserID(getActivity()));
            // true hides the thin bar and false shows it. update hides it again when the reply
            // arrives.
            if (pProgressBarFlag) {
                mRefreshProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mRefreshProgressBar.setVisibility(View.VISIBLE);
            }
            // The reply comes back as type 14, which loadDataInformation parses.
            event.getPortfolioDetails(l_map, this, getActivity(), pProgressBarFlag);
        }
    }

    /**
     * GetTaskKeys for getPortfolioTasks API from the getPortfolioDetails in EventHandler class list
     *
     * @return
     */
    private Map putAllKeysForPortfolio(String p_value, long p_portfolio, long p_project, int pCloseTaskFilter) {
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("userId", mUserid);
        l_map.put("sessionId", deviceId);
        l_map.put("taskSortBy", p_value);
        l_map.put("listCategory", "Home");
        l_map.put("closedTaskFilter", pCloseTaskFilter);
        // Always page 1. Scroll pages come from putAllKeysForGetTask instead.
        l_map.put("pageNumber", 1);
        l_map.put("pageSize", 10);
        l_map.put("commentCount", 3); // Allows to add the comment along with the task
        l_map.put("portfolioId", p_portfolio);
        l_map.put("projectId", p_project);
        l_map.put("passPhrase", mPassPhrase);
        return l_map;
    }

    /**
     * Parses the first page of tasks and shows them in the list
     *
     * @param pUserDate
     */
    private void loadDataInformation(Object pUserDate) {
        try {
            String l_user_data = (String) pUserDate;
            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_user_data);
            if (l_total_map != null) {
                List l_result_list = (List) l_total_map.get("GetTasksResult");
                // A new list replaces the old one, and a new adapter is built on it below.
                userDetails = new ArrayList<HomeModel>();
                // A fresh first page was loaded, so paging starts over
                mPageNumber = 1;
                if (l_result_list != null) {
                    for (int i = 0; i < l_result_list.size(); i++) {
                        HomeModel grapple = new HomeModel();
                        grapple.setProperties((Map<String, Object>) l_result_list.get(i), getActivity(), -1);
                        userDetails.add(grapple);
                    }
                }
            }
            // If the JSON did not parse, userDetails keeps its previous list. With no earlier
            // list, the null access here is caught and only logged.
            if (userDetails.size() < 1) {
                mNoTaskLayout.setVisibility(View.VISIBLE);
                mPullListView.setVisibility(View.GONE);
            } else {
                mNoTaskLayout.setVisibility(View.GONE);
                mPullListView.setVisibility(View.VISIBLE);
            }
            // The previous adapter is passed to the new one.
            adapter = new PortFolioAdapter(getActivity(), this, userDetails, adapter, expandAll);
            mPullListView.setAdapter(adapter);
            // The filter and sort bar appears only after a first page loads.
            mTopView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }

    /**
     * The events which will take place as a result of a child activity returning a result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 comes from dueDatePopUp. The "Select Date" extra is "Remove", "Cancel"
        // or "date time".
        if (requestCode == 100 && data != null) {
            try {
                String lData = data.getStringExtra("Select Date");
                // A missing extra makes lData null. The exception is caught and logged, and the
                // result still reaches the adapter.
                if (lData.equals("Remove")) {
                    l_previous_time = "17:00";
                    l_previous_date = "cancel_date";
                    // Returns before the adapter call at the end, so the adapter never sees a
                    // Remove or Cancel result.
                    return;
                }
                if (lData.equals("Cancel")) {
                    return;
                }
                // "d 09:30" gives date "d" and time "09:30", and mDateForEditTask keeps both.
                String[] lDate = lData.split(" ");
                l_previous_time = lDate[1];
                l_previous_date = lDate[0];
                mDateForEditTask = lDate[0] + " " + lDate[1];
            } catch (Exception e) {
                Log.e(TAG, getString(R.string.could_not_load_data));
            }
        }
        // Every other result, including gallery, camera, Dropbox and voice results, goes to the
        // adapter.
        adapter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Called when attachment button is clicked
     */
    public void showPopUpForAttachment() {
        Bitmap l_gallary = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.gallery);
        Bitmap l_camera = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.camera);
        Bitmap l_video = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.video);
        Bitmap l_file_manager = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.file_manager);
        Bitmap l_drop_box = BitmapFactory.decodeResource(getResources(), R.drawable.dropbox);
        Bitmap l_google_drive = BitmapFactory.decodeResource(getResources(), R.drawable.google_drive);
        // Shares the builder field with shareTask, so only one of the two dialogs can be
        // referenced at a time.
        builder = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_layout, null);
        LinearLayout lcloseDialog = (LinearLayout) view.findViewById(R.id.closedialog_linearlayout);
        gridArray = new ArrayList<>();
        // The order added here is the position order that gridClickListener switches on.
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
        customGridAdapter = new CustomGridViewAdapter(getActivity(), R.layout.row_grid, gridArray);
        gridView.setAdapter(customGridAdapter);
        builder.show();
    }

    /**
     * Listener for dismissal of attachment pop up dialog
     */
    private View.OnClickListener closeDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            builder.dismiss();
        }
    };

    /**
     * Listener for gridview item
     */
    private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
        // When any item in the gridview is clicked this method gets called
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            switch (arg2) {
                case 0: // Opening gallery on click
                    Intent l_intent = new Intent(android.content.Intent.ACTION_GET_CONTENT);
                    l_intent.setType("image/*");
                    // Request code 3 marks a gallery pick when the result reaches the adapter.
                    startActivityForResult(l_intent, 3); // 3: Gallery images
                    break;
                case 1: // Opening camera on click
                    l_intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 4 marks a camera capture.
                    startActivityForResult(l_intent, 4); // 4: For camera
                    break;
                case 2: // Open video camera on click
                    Util.toastMessage(getActivity(), "Record video for 10 seconds or less");
                    Util.startCameraCorderForVideo(MyPortfolioActivity.this);
                    break;
                case 3: // File manager
                    // No activity is started. Code 8 goes straight to the listener set through
                    // setCurrentListener, which must be set beforehand.
                    getCurrentListener().onActivityResult(8, 0, null); // 8: file manager request
                    break;
                case 4: // Open drop box
                    openDropBox();
                    break;
                case 5: // Google drive
                    Util.toastMessage(getActivity(), "This feature is coming soon.");
                    break;
                default:
                    break;
            }
            // Closes the chooser after any choice, including the coming-soon one.
            builder.cancel();
        }
    };

    /**
     * Opens the Dropbox chooser
     */
    protected void openDropBox() {
        // The Dropbox chooser returns a preview link with request code 9 through onActivityResult
        // to the adapter.
        mChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK).launch(this, 9);
    }

    /**
     * Update method implementation of Observer
     */
    @Override
    public void update(Observable observable, Object arg1) {
        // Only EventHandler notifications are handled; anything else is ignored.
        if (observable != null && observable instanceof EventHandler) {
            EventHandler l_event = (EventHandler) observable;
            // Hidden for every reply, whatever its type or outcome.
            mRefreshProgressBar.setVisibility(View.INVISIBLE);
            if (l_event.getType() == 15) {
                // Cleared for scroll replies even on failure so the next scroll can try again.
                isLoading = false;
            }
            Object result = l_event.getResult();
            // Only a non-empty String result is dispatched by type. Anything else counts as a
            // failure.
            if (result != null && !result.equals("") && result instanceof String) {
                switch (l_event.getType()) {
                    case 4:
                        loadDataInformationforAssignee(result);
                        break;
                    case 14:
                        loadDataInformation(result);
                        break;
                    case 15:
                        loadRefreshDataOnScroll(result);
                        break;
                    case 23:
                        loadDataForSorList(result);
                        break;
                    case 24:
                        loadDataForExpandCollapse(result);
                        break;
                    case 27:
                        loadDataForShareTask(result);
                        break;
                    case 28:
                        loadDataforShareTaskUserList(result);
                        break;
                    case 36:
                        loadDataForExistingMembers(result);
                        break;
                    case 55:
                        loadDataForDecryptPortfolios(result);
                        break;
                    case 58:
                        loadDataForCanCreateTask(result);
                        break;
                    case 59:
                        loadDataForCanCreateProject(result);
                        break;
                    default:
                        break;
                }
            } else {
                // A failed scroll page is asked for again by the next scroll.
                if (l_event.getType() == 15) {
                    mPageNumber--;
                }
                // Any failure offers a retry, and Yes reloads page 1 through
                // requestServerToGetData.
                popupCustomDialog(getActivity(), "Grapple", getString(R.string.request_for_data_again),
                        getString(R.string.yes), getString(R.string.no));
            }
        }
    }

    /**
     * Handles the response of decrypting the portfolio
     */
    private void loadDataForDecryptPortfolios(Object result) {
        String l_assignee_data = (String) result;
        try {
            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
            if (l_total_map != null) {
                // A Status containing "Invalid" counts as a wrong pass phrase and sends the user
                // home. Any other status counts as success.
                if (((String) ((Map) l_total_map.get("ViewDecryptPortfolioResult")).get("Status")).contains("Invalid")) {
                    mStatus = "Invalid password";
                    Util.plainToastMessage(getActivity(), mStatus);
                    loadHomeScreen();
                } else {
                    loadPortfolioActivity();
                }
            }
        } catch (Exception e) {
            // A reply that does not parse also ends on the home screen.
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(getActivity(), getString(R.string.something_went_wrong));
            loadHomeScreen();
        }
    }

    /**
     * Saves the pass phrase and reopens this portfolio with it
     */
    private void loadPortfolioActivity() {
        if (isFromHome) {
            // Rebuilds the selection as "Portfolio-name-firstProject" so the reopened fragment
            // takes the portfolio branch.
            Constants.SELECTED_PROJECT = "Portfolio-" + mPortfolioName + "-" + mFirstProjectName;
            DashBoardActivity.mHeader.setText(mPortfolioName);
            isFromHome = false;
        } else {
            String lPortfolioName = getArguments().getString("portfolioName");
            Constants.SELECTED_PROJECT = "Portfolio-" + lPortfolioName + "-" + mFirstProjectName;
            DashBoardActivity.mHeader.setText(lPortfolioName);
        }
        String lKey = String.valueOf(l_portfolioid);
        if (getActivity() != null) {
            // Saving the hash under the portfolio id lets the reopened fragment find a key and
            // skip the prompt.
            SharedPrefrence.savePassKey(getActivity(), mValue, lKey);
        }
        Utility.mPortfolio_id = l_portfolioid;
        Fragment lFragment = new MyPortfolioActivity();
        Bundle b = new Bundle();
        b.putLong("portfolioId", Utility.mPortfolio_id);
        // Reopens at portfolio level with no project, passing the hash as the pass phrase.
        b.putLong("projectId", 0L);
        b.putString("passPhrase", mValue);
        b.putBoolean("isEncrypted", true);
        lFragment.setArguments(b);
        switchFragment(lFragment);
    }

    /**
     * Parses the existing portfolio members
     */
    private void loadDataForExistingMembers(Object p_result) {
        String l_assignee_data = (String) p_result;
        try {
            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
            if (l_total_map != null) {
                // Members come from GetPortfolioResult.UserList. Parse errors are logged, and the
                // button's visibility is then left unchanged.
                List l_userList = (List) ((Map) l_total_map.get("GetPortfolioResult")).get("UserList");
                mManageUserList = new ArrayList<>();
                for (int i = 0; i < l_userList.size(); i++) {
                    ManageUserModel grapple = new ManageUserModel();
                    grapple.setProperties((Map) l_userList.get(i));
                    mManageUserList.add(grapple);
                }
                setManagePortfolioMembersFloatVisibility();
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }

    /**
     * Parses the address book of the user
     */
    private void loadDataInformationforAssignee(Object result) {
        String l_assignee_data = (String) result;
        // Unlike the other parsers, this one has no try. If the map is null, the previous
        // mCompleteUserList is shown.
        Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
        if (l_total_map != null) {
            List l_result_list = (List) l_total_map.get("GetUserAddressBookResult");
            mCompleteUserList = new ArrayList<>();
            for (int i = 0; i < l_result_list.size(); i++) {
                AssigneeModel cruun = new AssigneeModel();
                cruun.setProperties((Map) l_result_list.get(i), getActivity());
                mCompleteUserList.add(cruun);
            }
        }
        showPopUpforShareUserList(mCompleteUserList);
    }

    /**
     * Shows the address book as suggestions for the email field
     */
    protected void showPopUpforShareUserList(final List<AssigneeModel> p_assignee_list) {
        ShowUserListDropDownAdapter l_adapter = new ShowUserListDropDownAdapter(getActivity(), p_assignee_list);
        // l_emailid belongs to the share dialog, so shareTask must have run first.
        // loadDataforShareTaskUserList keeps that order.
        l_emailid.setAdapter(l_adapter);
        l_emailid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the field with the chosen entry's email.
                l_emailid.setText(p_assignee_list.get(position).getmEmail());
            }
        });
    }

    /**
     * Adds the newly shared user to the task user list
     */
    private void loadDataForShareTask(Object result) {
        try {
            String l_result = (String) result;
            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_result);
            if (l_total_map != null) {
                ShareTaskModel l_model = new ShareTaskModel();
                Map l_map = (Map) l_total_map.get("ShareTaskResult");
                l_model.setProperties(l_map);
                // Appends to the list backing the open share dialog. The duplicate check in
                // shareTask uses the same list, so just-added users count as existing.
                m_sharetask_list.add(l_model);
                l_shareuserlistadapter.notifyDataSetChanged();
                // Scrolls to the new last row, updates the count and clears the email field for
                // the next entry.
                l_shareuserlist.setSelection(m_sharetask_list.size());
                l_task_user_count.setText("" + m_sharetask_list.size());
                l_emailid.setText("");
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(getActivity(), getString(R.string.problem_sharing_task));
        }
    }

    /**
     * Parses the users of the task and shows the share task dialog
     */
    private void loadDataforShareTaskUserList(Object p_result) {
        try {
            String l_task_details = (String) p_result;
            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_task_details);
            if (l_total_map != null) {
                m_sharetask_list = new ArrayList<>();
                // Users come from GetTaskUserListResult.UserList.
                List l_list = (List) ((Map) l_total_map.get("GetTaskUserListResult")).get("UserList");
                for (int i = 0; i < l_list.size(); i++) {
                    ShareTaskModel l_model = new ShareTaskModel();
                    Map l_map = (Map) l_list.get(i);
                    l_model.setProperties(l_map);
                    m_sharetask_list.add(l_model);
                }
                // The dialog is built before the address book is requested, because that reply
                // fills the dialog's email suggestions.
                shareTask(m_sharetask_list);
            }
            // The address book is requested even when the user list reply did not parse.
            callforgettingalluserlist();
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }

    /**
     * Dialog for managing the users of a task
     */
    protected void shareTask(final List<ShareTaskModel> p_list) {
        builder = new Dialog(getActivity());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resizes the dialog when the keyboard opens so the email field stays visible.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_task, null);
        l_shareuserlist = (ListView) view.findViewById(R.id.shareuserlist_listview);
        TextView l_task_name = (TextView) view.findViewById(R.id.shareusertaskname_textview);
        // The task title is rendered as HTML.
        l_task_name.setText(Html.fromHtml(mModel.getmTaskTitle()));
        l_task_user_count = (TextView) view.findViewById(R.id.shareusercount_textview);
        l_task_user_count.setText("" + p_list.size());
        l_emailid = (AutoCompleteTextView) view.findViewById(R.id.shareuseremailid_edittask);
        l_header_text = (TextView) view.findViewById(R.id.headerLeft_textview);
        l_header_text.setText("Manage Task Users");
        // Suggestions appear after the first typed character.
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
                boolean isFollow = l_follow_check.isChecked();
                String l_email = l_emailid.getText().toString().trim();
                // A valid address is compared by exact, case-sensitive equality with each existing
                // user. The first match stops with a toast. Otherwise the share request is sent.
                if (Utility.isValidEmail(l_email)) {
                    for (int i = 0; i < p_list.size(); i++) {
                        String l_exist_emailid = p_list.get(i).getmShareEmail();
                        if (l_exist_emailid.equals(l_email)) {
                            Util.toastMessage(getActivity(), "User with email already exists");
                            return;
                        }
                    }
                    callForShareTask(isFollow, l_email);
                    return;
                }
                // Any address that fails the check, blank or not, ends here.
                Util.toastMessage(getActivity(), "Email cannot be blank");
            }
        });
        l_shareuserlistadapter = new CustomAdapterForShareTask(getActivity(), p_list);
        l_shareuserlist.setAdapter(l_shareuserlistadapter);
        builder.setContentView(view);
        builder.show();
    }

    /**
     * Service call for the address book of the user
     */
    private void callforgettingalluserlist() {
        EventHandler event = new EventHandler();
        Map l_map = putAllKeysForAssignee();
        // The reply comes back as type 4 and feeds the share dialog's suggestions.
        event.getAssigneeList(l_map, getActivity(), this, true);
    }

    /**
     * Service keys for the address book
     *
     * @return
     */
    private Map putAllKeysForAssignee() {
        Map<String, Object> l_map = new HashMap<>();
        l_map.put("logInUserId", mUserid);
        return l_map;
    }

    /**
     * Opens create task if the user is allowed to
     */
    private void loadDataForCanCreateTask(Object pResult) {
        try {
            String lData = (String) pResult;
            Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lData);
            if (lTotal_map != null) {
                // A missing key fails when the Boolean is unboxed. The catch only logs it, so
                // nothing opens.
                boolean canCreateTask = (Boolean) lTotal_map.get("CanUserCreateNewTaskResult");
                if (canCreateTask) {
                    createNewTask();
                } else {
                    Util.toastMessage(getActivity(), getString(R.string.upgrade_account_task));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }

    /**
     * Opens create project if the user is allowed to
     */
    private void loadDataForCanCreateProject(Object pResult) {
        try {
            String lData = (String) pResult;
            Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lData);
            if (lTotal_map != null) {
                // A missing key fails when the Boolean is unboxed; the catch only logs it.
                boolean canCreateProject = (Boolean) lTotal_map.get("CanUserCreateNewProjectResult");
                if (canCreateProject) {
                    createNewProject();
                } else {
                    Util.toastMessage(getActivity(), getString(R.string.upgrade_account_project));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }

    /**
     * Updates the expand/collapse state and reloads the tasks
     */
    private void loadDataForExpandCollapse(Object result) {
        String s = (String) result;
        String expandText = expandAll.getText().toString();
        // The button text decides the flag to persist, then page 1 reloads with the last chosen
        // sort column.
        if (expandText.equals(getString(R.string.expand_all))) {
            mExpandFlag = 0;
            expandAll.setText(R.string.expand_all);
        } else {
            mExpandFlag = 1;
            expandAll.setText(R.string.collapse_all);
        }
        SharedPrefrence.saveFlagForExpandTaskInPortfolio(getActivity(), mExpandFlag);
        callParametersForPopupMenu(l_value);
    }

    /**
     * Parses the sorting options, stores them and shows the sorting pop up
     */
    private void loadDataForSorList(Object p_result) {
        try {
            String l_user_data = (String) p_result;
            List<Object> l_total_list = JSONHelper.convertJSONStringToList(l_user_data);
            if (l_total_list != null) {
                mTaskSortList = new ArrayList<>();
                for (int i = 0; i < l_total_list.size(); i++) {
                    // Portfolio mode drops the first server entry, while project mode keeps every
                    // entry. setUpViewForPopUpMenu skips one more. For server entries [a,b,c,d],
                    // portfolio mode caches [b,c,d] and shows c and d; project mode caches all
                    // four and shows b, c and d.
                    if (isProject || i != 0) {
                        Map l_map = (Map) l_total_list.get(i);
                        TaskSortModel l_model = new TaskSortModel();
                        l_model.setProperties(l_map);
                        mTaskSortList.add(l_model);
                    }
                }
            }
            if (isProject) {
                // Cached per mode, so later taps use the stored list without a request.
                SharedPreferencesLocalStore.saveSortingListOnProject("sort_list_project", mTaskSortList, getActivity());
            } else {
                SharedPreferencesLocalStore.saveSortingListOnMyPortfolio("sort_list_myportfolio", mTaskSortList, getActivity());
            }
            setUpViewForPopUpMenu(mTaskSortList);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2.7));
            popupMenuAdapter.notifyDataSetChanged();
            popupWindow.setAnchorView(showRecentActivity);
            popupWindow.setHorizontalOffset(20);
            popupWindow.show();
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(getActivity(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * Builds the sorting pop up; the first sorting option is not shown
     */
    private void setUpViewForPopUpMenu(List<TaskSortModel> p_taskSortList) {
        // Entry 0 of the list is skipped, so item i shows list entry i+1. An empty list gives a
        // size of -1, which throws.
        PopupMenuItem[] items = new PopupMenuItem[p_taskSortList.size() - 1];
        for (int i = 1; i < p_taskSortList.size(); i++) {
            int l_count = i - 1;
            TaskSortModel l_model = p_taskSortList.get(i);
            items[l_count] = new PopupMenuItem(l_model.getmSortByDescription());
        }
        mSortingText.setText(m_previous_showlist_value);
        popupMenuAdapter = new PopupMenuAdapter(getActivity(), R.layout.sorting_list_text_view, items, m_previous_showlist_value);
        popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sorting_option_bg));
        // This width is replaced by the callers' own setContentWidth before the popup shows.
        popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 1.5));
        popupMenuAdapter.notifyDataSetChanged();
        popupWindow.setAnchorView(showRecentActivity);
        popupWindow.setVerticalOffset(3);
        popupWindow.setAdapter(popupMenuAdapter);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long l) {
                getSortedTasks(arg2);
                // l_value was set by getSortedTasks, so scroll pages and refreshes keep the new
                // sort.
                mCallingSortFlagValue = l_value;
                // arg2 + 1 undoes the offset from skipping entry 0.
                m_previous_showlist_value = mTaskSortList.get(arg2 + 1).getmSortByDescription();
                mSortingText.setText(m_previous_showlist_value);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Reloads the tasks sorted by the selected option
     */
    private void getSortedTasks(int position) {
        // Picks the sort column for the clicked item, offset by one as in the popup, and reloads
        // page 1.
        l_value = mTaskSortList.get(position + 1).getmSortByColumn();
        callParametersForPopupMenu(l_value);
    }

    public void callParametersForPopupMenu(String p_value) {
        EventHandler event = new EventHandler();
        // Reloads page 1 without a connectivity check. loadDataInformation resets paging when the
        // reply arrives.
        Map l_map = putAllKeysForPortfolio(p_value, l_portfolioid, l_projectid, mCloseTaskFilter);
        event.getPortfolioDetails(l_map, this, getActivity(), true);
    }

    /**
     * Appends the next page of tasks to the list
     */
    private void loadRefreshDataOnScroll(Object pUserDate) {
        try {
            isLoading = false;
            String l_user_data = (String) pUserDate;
            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_user_data);
            if (l_total_map != null) {
                List l_result_list = (List) l_total_map.get("GetTasksResult");
                // An empty page only shows a toast. mPageNumber stays advanced, so the next scroll
                // asks for the page after it.
                if (l_result_list != null && l_result_list.size() > 0) {
                    for (int i = 0; i < l_result_list.size(); i++) {
                        HomeModel grapple = new HomeModel();
                        grapple.setProperties((Map) l_result_list.get(i), getActivity(), -1);
                        userDetails.add(grapple);
                    }
                    adapter.notifyDataSetChanged();
                    // Sets the global loading flag after each non-empty page.
                    Utility.loading = true;
                } else {
                    Util.toastMessage(getActivity(), getString(R.string.no_more_data));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(getActivity(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * Dialog asking the user to request the data again
     */
    public void popupCustomDialog(Context context, String title, String message, String positiveText, String negText) {
        AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
        // A null or empty title leaves the dialog without one.
        if (title != null && title.length() > 0) {
            dialogdbuilder.setTitle(title);
        }
        dialogdbuilder.setMessage(message);
        dialogdbuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes retries by reloading page 1 with the current filter.
                requestServerToGetData(true, l_portfolioid, l_projectid, mCloseTaskFilter);
            }
        });
        dialogdbuilder.setNegativeButton(negText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = dialogdbuilder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Throws if the receiver was never registered, as on the pass-phrase path; the catch
            // only prints the trace.
            getActivity().unregisterReceiver(mHandlePushNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts analytics screen tracking, which onStop ends.
        EasyTracker.getInstance(getActivity()).activityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }

    public void setCurrentListener(AttachmentWithComment attachmentWithComment) {
        // The listener that receives file-manager choices from the attachment chooser.
        currentListener = attachmentWithComment;
    }

    public AttachmentWithComment getCurrentListener() {
        return currentListener;
    }

    /**
     * Starts the speech recognizer
     */
    public void startVoiceRecognitionActivity(int pRequestCode, Activity pContext) {
        // Asks a speech recognizer for free-form input. The result comes back with pRequestCode
        // through onActivityResult and then the adapter.
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.PROMPT", "Voice recognition");
        startActivityForResult(intent, pRequestCode);
    }

}

/*
 * Runs the main dashboard screen: a side drawer holds a menu of portfolios and their projects, and
 * the content area shows one fragment at a time. The menu data comes from the local database when
 * offline, or from an EventHandler request whose result comes back through update() and is cached
 * before the menu rows are built. Clicking a portfolio or project row stores that row in shared
 * fields (mPassLeftMenuModel, mPassSelectedLayout, mDecryptCallbackCode and others). An encrypted
 * portfolio with no stored passkey first asks for a passphrase and sends a decrypt request. Its
 * answer is then routed by the stored callback code. Fragments are swapped in switchFragment, and
 * the two bottom pop-up menus change visibility in onAnimationStart.
 */
package com.belririx.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.SimpleDrawerListener;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.R;
import com.belririx.app.AppController;
import com.belririx.db.DBHelper;
import com.belririx.drawer.DrawerArrowDrawable;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.listener.SimpleGestureFilter;
import com.belririx.model.LeftMenuModel;
import com.belririx.model.PortfolioModel;
import com.belririx.model.ProjectModel;
import com.belririx.util.CircularImageView;
import com.belririx.util.CommonUtilities;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.JSONHelper;
import com.belririx.util.TextViewArial;
import com.belririx.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer receives EventHandler results for the menu data, decrypt and can-create-project
 * requests. The gesture listener gets swipes through the static Util.mDetector fed from
 * dispatchTouchEvent. AnimationListener lets the pop-up show/hide animations switch menu
 * visibility.
 */
public class DashBoardActivity extends FragmentActivity implements Constants.GetTaskKeys, Observer,
        SimpleGestureFilter.SimpleGestureListener, Animation.AnimationListener {
    /**
     * Static so other code can reach the activity; it is assigned `this` in initializeLeftMenu.
     */
    private static Context mContext;
    private DBHelper mDBH;
    private static Location mLastLocation;
    /**
     * Public static list of menu models, created once in initializeLeftMenu and filled in
     * loadProjectAndPortfolios. Each entry is inserted at its loop index.
     */
    public static ArrayList<LeftMenuModel> mLeftMenuModelList;
    private ImageView mOpenSettingsScreen;
    private String l_project_name;
    public LinearLayout mHome;
    private ImageView mDrawerImage;
    /**
     * Static badge showing the unread notification count; it is hidden when the stored count is 0.
     */
    public static TextView mRecentNotifications;
    public static String TAG = "DashBoardActivity";
    /**
     * Written by every OpenPopUpMenuClickListener constructor, so after a menu load it holds the
     * permission of the last portfolio built, not of the one clicked.
     */
    public int m_portfolio_permission;
    private LayoutInflater l_inflater;
    private View mHeaderView;
    
    /**
     * Expand toggles, one per portfolio header, rebuilt on each menu load. ClickListenerForExpand
     * resets all their tags to "closed" before marking its own as "open".
     */
    private ArrayList<TextView> mIsOpened;
    /**
     * Project containers that ClickListenerForExpand hides before showing the clicked one. A
     * portfolio's container is added once per project row, so it can appear several times.
     */
    private ArrayList<LinearLayout> mExpandList;
    private OpenPopUpMenuClickListener l_openbottompopupmenu;
    private TextView l_header;
    private List<LeftMenuModel> l_project_list;
    private View mDataView;
    private String l_portfolio_name;
    public ClickListenerForProject l_project;
    public ClickListenerForExpand l_expand;
    public ClickListenerForPortfolio l_portfolio;
    private ConnectionDetector cd;
    private EasyTracker easyTracker;
    private DisplayImageOptions options;
    private RelativeLayout mMyTask,mRecentActivityGlobe;
    private LinearLayout mRecentActivity,mMyProject;
    public static RelativeLayout mSearch;
    
    private TextView mUSerName;
    private RelativeLayout mPrivateMessage;
    private DrawerArrowDrawable mDrawerArrowDrawable;
    /**
     * Last flip state given to the drawer arrow. It changes only near the ends of a slide, so
     * values in between keep the previous state.
     */
    private boolean flipped;
    private float offset;
    private Long mUserId;
    private String mSearchTasks;
    private DrawerLayout mDrawer;
    private LinearLayout mBottomMenu;
    private LinearLayout mBottomProjectsMenu;
    private Animation mPopupShow,mPopupShowProjects;
    private Animation mPopupHide,mPopupHideProjects;
    private LinearLayout mCreateNewProject,mEditPortfolio,mManageMembers;
    private LinearLayout m_editProjects,m_managemember_project;
    /**
     * Portfolio id that the bottom pop-up actions (create project, manage members, edit) work on.
     * It is set when a pop-up is opened.
     */
    private long mPortfolioId;
    private String mPortfolioName;
    private long mProjectId;
    /**
     * Row model stored by the last portfolio/project click, so the decrypt callback can finish the
     * action after the passphrase is accepted.
     */
    private LeftMenuModel mPassLeftMenuModel;
    private TextView mPassSelectedLayout;
    /**
     * Result of Utility.md5 on the typed passphrase. After the server accepts it, it is saved as
     * the passkey for the portfolio in mPassLeftMenuModel.
     */
    protected String mValue;
    private String mStatus;
    /**
     * Comma-joined portfolio ids in menu order, for example ids 3, 8 and 12 give "3,8,12". It is
     * sent with the settings event.
     */
    public String mPortfolioIds = "";
    public  String mPortfolioNames = "";
    private String mCallingSortFlagValue = "ts.lastupdatedatetime desc";
    private Long m_projectId;
    private Long m_portfolioid;
    /**
     * Every view that can carry the selection highlight: five fixed menu entries plus each
     * portfolio header and project row added while building the menu. Handlers clear all of them
     * before highlighting one.
     */
    private List<View> mHighlightedBackground = new ArrayList<View>();
    private String mScreenValue = "";
    private int mUserPortfolioPermission;
    private Long mProjId;
    private Fragment mFragment;
    private LinearLayout m_createportfolio;
    public static TextView mSubHeader;
    public static TextView mHeader;
    /**
     * Chooses what loadDataForDecryptPortfolios does after a correct passphrase: 0 opens a
     * portfolio, 1 opens a project, 2 opens the portfolio pop-up and 3 opens the project pop-up.
     * It is set just before the prompt is shown.
     */
    private int mDecryptCallbackCode;

    private CircularImageView mUserProfileImage;

    private DisplayImageOptions mOptions;

    private long mLastUserId;

    private boolean mFlagForCallProject = false;
    private String mProjectName;
    private String mProjectDescription;
    private int mPermission;
    private String mName;
    private int mProjectType;
    private LinearLayout mMyMeetings;
    private ArrayList<Integer> mProjectCount;
    /**
     * Taken from the "projectId" extra only when the launch intent's action is "FIRST_TIME";
     * otherwise it stays -1.
     */
    private long firstTimeProjectId = -1;
    /**
     * Project id to expand, highlight and reveal when the menu rows are built. It is -1 when none
     * is selected and is reset to -1 after a match, so later reloads do not select it again.
     */
    private long mSelectedID=-1;

    /**
     * Initialization of variables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar on API 21 and later before the layout is inflated.
        setStatusBarColor();
        setContentView(R.layout.activity_dash_board);
        mDBH = new DBHelper(this);
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null && intent.getAction().equals("FIRST_TIME")) {
            firstTimeProjectId = intent.getLongExtra("projectId", -1);
        }
        // The order matters. initializeActionBar sets mHeader/mSubHeader, which
        // removeHeaderForProject and the screen branches below write to. findViewById assigns
        // mDrawer before initializeLeftMenu, which may call callForMyTask and then handleDrawer.
        initializeActionBar();
        initializeControlls();
        findViewById();
        initializeLeftMenu();
        // With no extras the home feed is shown through addDefaultFragment. Otherwise the "TASK"
        // extra picks the fragment and headers.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.mSearchTasks = b.getString("SEARCH_TASKS");
            this.mScreenValue = b.getString("TASK");
            // Bundle.getLong gives 0 when a key is missing, so absent ids arrive as 0.
            this.m_portfolioid = b.getLong("PortfolioId");
            this.l_portfolio_name = b.getString("portfolioName");
            this.l_project_name = b.getString("ProjectName");
            this.m_projectId = b.getLong("projectId");
            // set the placeholder fragment
            if (savedInstanceState != null) {
                mFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
            }
            
            // The comparisons here are case-sensitive, except "mytask", which ignores case. A
            // value matching none of them falls through to the home ActivityFeed.
            if (mFragment == null && mScreenValue.equals("taskdetails")) {
                mFragment = new ActivityFeed();
                Constants.GET_LABLE_NAME = "Home";
            } else if (mFragment == null && mScreenValue.equalsIgnoreCase("mytask")) {
                mHeader.setText(getString(R.string.my_tasks));
                mFragment = new NewMyTask();
                Constants.GET_LABLE_NAME = "My Tasks";
            } else if (mFragment == null && mScreenValue.equals("createproject")) {
                // Here the subheader shows the project name and the main header the portfolio
                // name. The "project" branch below swaps the two.
                mSubHeader.setText(l_project_name);
                mHeader.setText(l_portfolio_name);
                setHeaderForProject();
                mFragment = new MyPortfolioActivity();
                // The same fragment class serves both views. Project screens pass portfolioId 0
                // with the project id, and portfolio screens pass the portfolio id with projectId
                // 0.
                b.putLong("portfolioId", 0);
                b.putLong("projectId", m_projectId);
                mFragment.setArguments(b);
            } else if (mFragment == null && mScreenValue.equals("project")) {
                mSubHeader.setText(l_portfolio_name);
                mHeader.setText(l_project_name);
                setHeaderForProject();
                mFragment = new MyPortfolioActivity();
                b.putLong("portfolioId", 0);
                b.putLong("projectId", m_projectId);
                // Copies the "FIRST TIME" flag back with a default of false, so the key is always
                // present in the fragment arguments.
                b.putBoolean("FIRST TIME", b.getBoolean("FIRST TIME", false));
                mFragment.setArguments(b);
            } else if (mFragment == null && mScreenValue.equals("project_signup")) {
            	 // Selects this project for the menu build, which expands and highlights its row
            	 // once the left-menu data arrives. The drawer is opened now so the menu is
            	 // visible.
            	 mSelectedID=m_projectId;
            	 mDrawer.openDrawer(Gravity.START);
                mSubHeader.setText(l_portfolio_name);
                mHeader.setText(l_project_name);
                setHeaderForProject();
                mFragment = new MyPortfolioActivity();
                b.putLong("portfolioId", 0);
                b.putLong("projectId", m_projectId);
                b.putBoolean("FIRST TIME", b.getBoolean("FIRST TIME", false));
                mFragment.setArguments(b);
            } else if (mFragment == null && mScreenValue.equals("createportfolio")) {
                mHeader.setText(l_portfolio_name);
                mFragment = new MyPortfolioActivity();
                b.putLong("portfolioId", m_portfolioid);
                b.putLong("projectId", 0);
                mFragment.setArguments(b);
            } else if (mFragment == null && mScreenValue.equals("portfolio")) {
                mHeader.setText(l_portfolio_name);
                mFragment = new MyPortfolioActivity();
                // Uses the static Utility.mPortfolio_id, which callforportfolio sets, rather than
                // the "PortfolioId" extra read above.
                b.putLong("portfolioId", Utility.mPortfolio_id);
                b.putLong("projectId", 0);
                mFragment.setArguments(b);
            } else {
                mFragment = new ActivityFeed();
                Constants.GET_LABLE_NAME = "Home";
            }
            Util.DEVICEID = SharedPrefrence.getDeviceId(this);
            // Passing false commits the fragment without toggling the drawer.
            switchFragment(false);
        } else {
            addDefaultFragment();
        }
    }

    /**
     * A wrap-content header lets the visible subheader sit beside it for project screens.
     */
    private void setHeaderForProject() {
        mSubHeader.setVisibility(View.VISIBLE);
        mHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Hides the subheader and gives the header the fixed action-bar height, for single-line
     * screens.
     */
    private void removeHeaderForProject() {
        mSubHeader.setVisibility(View.GONE);        
        mHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(R.dimen.actionbar_dimen)));
    }

    /**
     * Method to initialize left menu.
     */
    private void initializeLeftMenu() {
        // A fresh name-to-id map on each activity start. loadProjectAndPortfolios fills it, and a
        // project name seen twice keeps the later id.
        Utility.mProjectNameId = new HashMap<String, Long>();
        mContext = this;
        mLeftMenuModelList = new ArrayList<LeftMenuModel>();
        mOpenSettingsScreen = (ImageView) findViewById(R.id.settings_imageview);
        mOpenSettingsScreen.setOnClickListener(openSettingsScreenClickListener);
        m_createportfolio = (LinearLayout) findViewById(R.id.createportfolio_imageview);
        m_createportfolio.setOnClickListener(createportfolio);
        mHome = (LinearLayout) findViewById(R.id.home_textview);
        mMyTask = (RelativeLayout) findViewById(R.id.mytask_textview);
        mPrivateMessage = (RelativeLayout)findViewById(R.id.private_message_textview);
        mRecentActivity = (LinearLayout) findViewById(R.id.recent_activity_textview);
        mMyProject = (LinearLayout) findViewById(R.id.myproject_textview);
        mUSerName = ((TextView) findViewById(R.id.user_name_textview));
        mMyMeetings = (LinearLayout)findViewById(R.id.my_meetings_textview);
        mMyMeetings.setOnClickListener(myMeetingsClickListener);
        mMyTask.setOnClickListener(callMyTaskActivity);
        mRecentActivity.setOnClickListener(callRecentActivity);
        mHome.setOnClickListener(callHomeActivity);

        mBottomMenu = (LinearLayout) findViewById(R.id.bottompopupmenu_linearlayout);
        mBottomProjectsMenu = (LinearLayout)findViewById(R.id.bottom_popup_for_projects_linearlayout);
        mBottomMenu.setVisibility(View.GONE);
        mBottomProjectsMenu.setVisibility(View.GONE);
        mPopupShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        mPopupShowProjects = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        mPopupShow.setAnimationListener(DashBoardActivity.this);
        mPopupShowProjects.setAnimationListener(DashBoardActivity.this);
        
        mPopupHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
        mPopupHideProjects = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
        mPopupHide.setAnimationListener(DashBoardActivity.this);
        mPopupHideProjects.setAnimationListener(DashBoardActivity.this);
        
        mCreateNewProject = (LinearLayout) findViewById(R.id.createproject_linearlayout);
        mEditPortfolio = (LinearLayout) findViewById(R.id.editproject_linearlayout);
        mManageMembers = (LinearLayout) findViewById(R.id.managemembers_linearlayout);
        m_editProjects = (LinearLayout)findViewById(R.id.editprojects_linearlayout);
        m_managemember_project = (LinearLayout)findViewById(R.id.manage_project_members_linearlayout);
        
        mCreateNewProject.setOnClickListener(createNewProjectClickListener);
        mEditPortfolio.setOnClickListener(editPortfolioClickListener);
        mManageMembers.setOnClickListener(manageMembersClickListener);
        m_editProjects.setOnClickListener(editProjectClickListener);
        m_managemember_project.setOnClickListener(manageProjectsMembersClickListener);
        
        // These five fixed entries come first in the highlight list; portfolio headers and project
        // rows are appended during menu building.
        mHighlightedBackground.add(mHome);
        mHighlightedBackground.add(mRecentActivity);
        mHighlightedBackground.add(mMyTask);
        mHighlightedBackground.add(mPrivateMessage);
        mHighlightedBackground.add(mMyMeetings);
        // Stored in a static field so dispatchTouchEvent can pass every touch to it, which drives
        // onSwipe.
        Util.mDetector = new SimpleGestureFilter(this, this);
        easyTracker = EasyTracker.getInstance(this);
        // Sets the analytics screen-name field for the events sent from the menu handlers.
        easyTracker.set("&cd", "LeftMenu");
        mUserId = SharedPrefrence.getUserID(this);
        // Built with the same settings as mOptions in initializeControlls.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_profile_image)
                .showImageOnFail(R.drawable.default_profile_image).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

        l_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cd = new ConnectionDetector(this);
        
        //manage task label
        if(Constants.GET_LABLE_NAME.equals("")){
            Constants.GET_LABLE_NAME = "Home";
        }

        // When the last label was "My Tasks" the My Tasks screen is reopened. This also toggles
        // the drawer through switchFragment(true).
        if (Constants.GET_LABLE_NAME.equalsIgnoreCase("My Tasks")) {
            callForMyTask();
        }
        requestServerTogetDataForLeftMenu();
        // Each broadcast of this action clears the project menu and requests the data again. The
        // receiver is unregistered in onDestroy.
        registerReceiver(mHandlePushNotification, new IntentFilter("com.cruun.activities.MENU_LIST"));
    }

    private void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.statusBarColor));
        }
    }

    private void initializeActionBar() {
        mHeader = (TextView) findViewById(R.id.heading_textview);
        mSubHeader = (TextView) findViewById(R.id.subheading_textview);
        removeHeaderForProject();
        mSearch = (RelativeLayout) findViewById(R.id.search_rl);
        // The stored count drives the badge: 0 hides it, and 3 shows it with the text "3".
        int lNotificationCount = SharedPrefrence.getNotificationCount(this);
        mRecentNotifications = (TextView) findViewById(R.id.notification_count_iv);
        if(lNotificationCount == 0){
            mRecentNotifications.setVisibility(View.GONE);
        }else{
            mRecentNotifications.setVisibility(View.VISIBLE);
            mRecentNotifications.setText(lNotificationCount+"");
        }
    }

    private void initializeControlls() {
        mOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.default_profile_image)
        .showImageOnFail(R.drawable.default_profile_image)
        .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
        .displayer(new SimpleBitmapDisplayer()).build();
        
        mUserProfileImage = (CircularImageView) findViewById(R.id.user_profile_imageview);
        // Joins the stored profile-picture path onto a fixed server base to form the image
        // address.
        String l_url = "http://app.planora.example/" + SharedPrefrence.getUserProfilePic(this);
        Util.loadImageBitmapVisibleImage(this, l_url, mUserProfileImage, mOptions);
    }

    /**
     * Shows the home feed without adding a back-stack entry and without touching the drawer,
     * unlike switchFragment.
     */
    private void addDefaultFragment() {
        Fragment fragment = new ActivityFeed();
        mHeader.setText(getString(R.string.activity_stream));
        mHome.setBackgroundResource(R.color.colorHighlight);
        // open default fragment on screen
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Loads the left menu data from the local database when offline, otherwise requests it from the server.
     */
    private void requestServerTogetDataForLeftMenu() {
        // Offline, the menu is built from the JSON last cached by
        // loadDataInformationforAccounting. Online, this activity is passed as observer, and
        // update() routes type 5 results to loadDataInformationforAccounting.
        ConnectionDetector cd = new ConnectionDetector(this);
        if (!cd.isConnectingToInternet()) {
            createAndOpenDatabase();
            try {
                String lData = mDBH.retrieveProjectAndPortfolios();
                loadProjectAndPortfolios(lData);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, getString(R.string.could_not_load_data));
            }
        } else {
            EventHandler event = new EventHandler();
            // The request carries only the logged-in user id, under "logInUserId".
            Map l_map = putAllKeysForAccounting();
            event.getAccountingList(l_map, this, this, false);
        }
    }

    private Map putAllKeysForAccounting() {
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("logInUserId", mUserId);
        return l_map;
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            // Only EventHandler results are handled. A null, empty or non-String result offers the
            // retry dialog, and any exception in a handler is logged and swallowed.
            if (observable != null && observable instanceof EventHandler) {
                EventHandler l_event = (EventHandler) observable;
                Object result = l_event.getResult();
                if (result != null && !result.equals("") && result instanceof String) {
                    switch (l_event.getType()) {
                    // Type 5 comes from the menu-data request in
                    // requestServerTogetDataForLeftMenu.
                    case 5:
                        loadDataInformationforAccounting(result);
                        break;
                    
                    // Type 55 is routed to the decrypt handler; callForViewPortfolio sends that
                    // request.
                    case 55:
                        loadDataForDecryptPortfolios(result);
                        break;
                        
                    // Type 59 is routed to the can-create-project handler;
                    // checkThatUserCanCreateProject sends that request.
                    case 59:
                        loadDataForCanCreateProject(result);
                        break;
                        
                    default:
                        break;
                    }
                } else {
                    // Choosing yes clears the project menu and repeats the menu-data request;
                    // choosing no only closes the dialog.
                    popupCustomDialog(this, "Planora", getString(R.string.request_for_data_again), getString(R.string.yes),
                            getString(R.string.no));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }

    private void loadDataForCanCreateProject(Object pResult) {
        try {
            String lData = (String) pResult;
            Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lData);
            if (lTotal_map != null) {
                // The response must hold a Boolean under "CanUserCreateNewProjectResult". true
                // goes on to createNewProject for the portfolio in mPortfolioId, and false shows
                // the upgrade message.
                boolean canCreateTask = (Boolean) lTotal_map.get("CanUserCreateNewProjectResult");
                if(canCreateTask){
                    createNewProject();
                }else{
                    Util.toastMessage(this, "You need to upgrade your account to create more projects");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }

    private void loadDataForDecryptPortfolios(Object result) {
        String l_assignee_data = (String) result;
        try {
             Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
            if (l_total_map != null) {
                // Reads the "Status" text inside "ViewDecryptPortfolioResult". Any status
                // containing "Invalid" is treated as a wrong passphrase and nothing is stored.
                Map map = (Map) l_total_map.get("ViewDecryptPortfolioResult");
                String status = (String) map.get("Status");

                if(status.contains("Invalid")){
                    mStatus = "Invalid password";
                    Util.toastMessage(this, mStatus);
                }else{
                    // The passkey is stored under the portfolio id as text, for example 42 becomes
                    // "42". This is the same key the click listeners pass to
                    // SharedPrefrence.getPasskey, so later clicks skip the prompt.
                    String lKey = String.valueOf(mPassLeftMenuModel.getmPortfolioId());
                    SharedPrefrence.savePassKey(this, mValue, lKey);
                    // Finishes the action that triggered the prompt, using the row and values the
                    // click listener stored before prompting. For codes 0 and 1 the freshly hashed
                    // mValue is passed on as the passphrase.
                    switch (mDecryptCallbackCode) {
                    case 0:
                        callforportfolio(mPassSelectedLayout, mPassLeftMenuModel, mValue);
                        break;
                    case 1:
                        callForProject(mPassSelectedLayout, mProjId, mPassLeftMenuModel, mValue);
                        break;
                    case 2:
                        openBottomPopUpMenu(mPassLeftMenuModel.getmPortfolioId(),
                                mPassLeftMenuModel.getmPortFolioName(), mPassSelectedLayout);
                        break;
                    case 3:
                        // Case 3 uses the project values that
                        // OpenPopUpMenuClickListenerForProjects stored (mName, mPermission,
                        // mProjectType, mUserPortfolioPermission) to decide whether to open the
                        // project pop-up.
                        if (!mName.equals("My Project") && (mPermission == 1 || mPermission == 2)
                                && (mProjectType == 1 || mProjectType == 2)||mUserPortfolioPermission == 1 || mUserPortfolioPermission == 2) {
                            openBottomPopUpMenuProjects(mProjectId, mProjectName, mPassSelectedLayout,
                                    mPassLeftMenuModel.getmPortfolioId(), mProjectDescription);
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
    }
    
    /**
     * Builds a yes/no dialog; the title is set only when non-empty.
     */
    private void popupCustomDialog(Context p_context, String p_title, String p_message, String p_yes, String p_no) {
        AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(p_context);
        if (p_title != null && p_title.length() > 0) {
            dialogdbuilder.setTitle(p_title);
        }

        dialogdbuilder.setMessage(p_message);
        dialogdbuilder.setPositiveButton(p_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Existing rows are removed first because loadProjectAndPortfolios appends new
                // views to mMyProject.
                mMyProject.removeAllViews();
                requestServerTogetDataForLeftMenu();
            }
        });

        dialogdbuilder.setNegativeButton(p_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        android.app.AlertDialog dialog = dialogdbuilder.create();
        dialog.show();
    }

    /**
     * Any open helper is closed and replaced before creating and opening the database. Failures
     * are only logged, so callers continue even if the database could not be opened.
     */
    private void createAndOpenDatabase() {
        if (mDBH != null) {
            mDBH.close();
        }
        mDBH = new DBHelper(this);
        try {
            mDBH.createDataBase();

        } catch (IOException e) {
            Log.e(TAG, "Failed to create database.");
        }

        try {
            mDBH.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, getString(R.string.cannot_open_database));
        }
    }

    /**
     * Caches the raw server JSON under 0 before building the menu. A failed save is logged and the
     * menu is still built from the same string.
     */
    private void loadDataInformationforAccounting(Object result) {
        createAndOpenDatabase();
        String lUserData = (String) result;
        try {
            mDBH.saveProjectAndPortfolios(0, lUserData);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
        loadProjectAndPortfolios(lUserData);
    }

    /**
     * Loads portfolios and projects and populates the left menu with
     * proper data.
     * @param l_user_data
     */
    private void loadProjectAndPortfolios(String l_user_data) {
        // Parses the JSON and, for each portfolio in "GetUserPortFolioProjectsResult", inflates a
        // header with its project rows and wires the portfolio, expand, pop-up and project
        // listeners. The header is then appended to mMyProject. A parse or cast failure stops the
        // loop, and rows added before it stay in the menu.
        try {

            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_user_data);
            if (l_total_map != null) {
                List l_result_list = (List) l_total_map.get("GetUserPortFolioProjectsResult");
                // Fresh lists per load, so the expand listeners only work on the rows of the
                // current build.
                mIsOpened = new ArrayList<TextView>();
                mExpandList = new ArrayList<LinearLayout>();

                for (int i = 0; i < l_result_list.size(); i++) {
                    Map l_map = (Map<String,Object>) l_result_list.get(i);
                    LeftMenuModel l_model = new LeftMenuModel();
                    l_model.setProperties(l_map);
                    mLeftMenuModelList.add(i, l_model);

                    // The first id starts the list and later ones are appended after a comma: ids
                    // 3 then 8 give "3", then "3,8".
                    if(i==0){
                        mPortfolioIds = String.valueOf(l_model.getmPortfolioId());
                    }else{
                        mPortfolioIds = mPortfolioIds+","+l_model.getmPortfolioId();
                    }

                    mHeaderView = l_inflater.inflate(R.layout.layout_left_menu, null);
                    LinearLayout l_middle_layout = (LinearLayout) mHeaderView.findViewById(R.id.middle_left_menu_linearlayout);
                    l_header = (TextView) mHeaderView.findViewById(R.id.left_menu_header_textview);
                    mHighlightedBackground.add(l_header);
                    TextView l_expand_menu = (TextView) mHeaderView.findViewById(R.id.expandmenu_imageview);
                    LinearLayout l_openbottommenu = (LinearLayout) mHeaderView.findViewById(R.id.openbottommenu);
                    // Every header starts collapsed; ClickListenerForExpand changes this tag.
                    l_expand_menu.setTag("closed");
                    mIsOpened.add(l_expand_menu);
                    // Building this listener also overwrites the activity field
                    // m_portfolio_permission with this portfolio's permission.
                    l_openbottompopupmenu = new OpenPopUpMenuClickListener(this, l_model.getmPortfolioId(),
                            l_model.getmPortFolioName(),l_model.getmPortFolioPermission(),l_header,l_model.isEncrypted(),l_model);
                    // A non-empty Utility.mPortfolioName clears every highlight collected so far.
                    if(!Utility.mPortfolioName.equals("")){
                        for (View l_text_view : mHighlightedBackground) {
                            l_text_view.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    // The pop-up trigger and the header title get separate listeners: one opens
                    // the portfolio action menu, the other opens the portfolio screen.
                    l_openbottommenu.setOnClickListener(l_openbottompopupmenu);
                    l_portfolio = new ClickListenerForPortfolio(this, l_model, i, l_header,mHeaderView);

                    l_header.setText(l_model.getmPortFolioName());
                    l_header.setOnClickListener(l_portfolio);

                    l_project_list = l_model.getSortedProjectList();
                    
                    for (int j = 0; j < l_project_list.size(); j++) {
                            Map l_project_map = (Map) l_project_list.get(j);
                            String l_project_description = (String) l_project_map.get("ProjectDescription");
                            String l_name = (String) l_project_map.get("ProjectName");
                            
                            // The project named "My Project" (any case) has its id saved in
                            // preferences.
                            if(l_name.equalsIgnoreCase("My Project")){
                                // Project ids arrive as Integer in the parsed map and are cast,
                                // then widened to long.
                                long l_id = (Integer) l_project_map.get("ProjectId");

                                SharedPrefrence.saveMyProjectId(this, l_id);
                            }
                            
                            long l_project_id = (Integer) l_project_map.get("ProjectId");
                            // Appended to static lists on ActivityFeed, so each reload adds the
                            // same projects again.
                            ActivityFeed.mTotalProjects.add(new ProjectModel(l_name, l_project_id));
                            Utility.mProjectNameId.put(l_name, l_project_id);
                            // Only the row at position 0 sets the portfolio's first project name.
                            setFirstProjectOnly(j,l_name,l_model);
                            mDataView = l_inflater.inflate(R.layout.menu_items, null);
                            View l_view = mDataView.findViewById(R.id.view_myportfolio);
                            LinearLayout l_bottom_for_projects = (LinearLayout)mDataView.findViewById(R.id.open_bottommenu_for_projects_linearlayout);
                            TextViewArial l_project_name = (TextViewArial) mDataView.findViewById(R.id.project_name_textview);
                            // A new expand listener is set on the same toggle for every project
                            // row, so the last row's listener is the one kept. All of them hold
                            // the same container.
                            l_expand = new ClickListenerForExpand(this, l_middle_layout, l_expand_menu, l_project_name);
                            mExpandList.add(l_middle_layout);
                            l_expand_menu.setBackgroundResource(R.drawable.selector);
                            l_expand_menu.setOnClickListener(l_expand);
                            mHighlightedBackground.add(l_project_name);
                            l_project = new ClickListenerForProject(this, l_project_id, l_project_name,l_header,l_model);
                            // An id of 0 or less with an empty name is a placeholder row: it shows
                            // "No projects", hides its divider and pop-up trigger, and gets no
                            // click listener.
                            if(l_project_id <= 0 && (l_name.equals("") || l_name == null)){
                                l_project_name.setText("No projects");
                                l_view.setVisibility(View.GONE);
                                l_bottom_for_projects.setVisibility(View.GONE);
                            }else{
                                l_project_name.setText(l_name);
                                l_project_name.setOnClickListener(l_project);
                                
                                // Reveals the preselected project: the toggle click expands its
                                // portfolio, the row is highlighted, and the drawer is opened. The
                                // id is reset to -1 so one build selects it only once.
                                if(l_project_id==mSelectedID){
                                	l_expand_menu.callOnClick();
                                	l_project_name.setBackgroundResource(R.color.colorHighlight);
                                	mSelectedID=-1;
                                    mDrawer.openDrawer(Gravity.START);
                                }
                                l_bottom_for_projects.setVisibility(View.VISIBLE);
                                // The last row of a portfolio hides its divider.
                                if(j==l_project_list.size() - 1){
                                    l_view.setVisibility(View.GONE);
                                }
                            }
                            
                            // A non-empty Utility.mProjectName clears every collected highlight,
                            // including one just set for mSelectedID.
                            if(!Utility.mProjectName.equals("")){
                                for (View l_text_view : mHighlightedBackground) {
                                    l_text_view.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                            
                            // Permission and project type are read as Integer and feed the pop-up
                            // permission checks.
                            int l_permission = (Integer)l_project_map.get("CurrentUserPermission");
                            int l_projectType = (Integer)l_project_map.get("ProjectType");
                            // Reassigned for every row; the label passed is the row's trimmed
                            // text, so a placeholder row carries "No projects".
                            l_open_bottom_menu_projects =  new OpenPopUpMenuClickListenerForProjects(this,l_project_id,l_project_name.getText().toString().trim(),l_header,
                                    l_model.getmPortfolioId(),l_project_description,l_permission,l_projectType,l_name,l_model.getmPortFolioPermission(),l_model.getmPortFolioName(),l_model.isEncrypted(),l_model);

                            l_bottom_for_projects.setOnClickListener(l_open_bottom_menu_projects);

                            l_middle_layout.addView(mDataView);
                    }
                    // A PortfolioModel is built from the same portfolio map and added to
                    // ActivityFeed's static portfolio list.
                    PortfolioModel portfolioModel = new PortfolioModel();
                    portfolioModel.setProperties(l_map);
                    ActivityFeed.mTotalPortfolios.add(portfolioModel);
                    mMyProject.addView(mHeaderView);
                }
                // Runs after all rows are built; when the home feed is showing, it is asked to set
                // up its search click listener.
                if (mFragment instanceof ActivityFeed) {
                    ActivityFeed activityFeed = (ActivityFeed) mFragment;
                    activityFeed.setOnClickListenerForSearchTask();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, getString(R.string.could_not_load_data));
        }

    }

    

    /**
     * Opens a portfolio from its header. The row is stored in the shared fields first, so that
     * after an accepted passphrase loadDataForDecryptPortfolios (code 0) can call callforportfolio
     * with the same row.
     */
    class ClickListenerForPortfolio implements OnClickListener {
        private Context m_context;
        private LeftMenuModel m_leftMenuModel;
        private int m_position;
        private TextView m_selected_layout;
        private View m_view;

        public ClickListenerForPortfolio(Context p_context, LeftMenuModel p_leftMenuModel, int p_position,
                TextView p_selected_layout, View p_view) {
            m_context = p_context;
            m_leftMenuModel = p_leftMenuModel;
            m_position = p_position;
            m_selected_layout = p_selected_layout;
            m_view = p_view;

        }
        @Override
        public void onClick(View v) {

            easyTracker.send(MapBuilder.createEvent("LeftMenu", "LeftMenu_screen_events",
                    "Portfolios", null).build());
            
            boolean isEncrypted = m_leftMenuModel.isEncrypted();
            String lPortfolioName = m_leftMenuModel.getmPortFolioName();
            mPassSelectedLayout = m_selected_layout;
            mPassLeftMenuModel = m_leftMenuModel;
            boolean temp;
            String lKey = String.valueOf(m_leftMenuModel.getmPortfolioId());
            String lResponse = SharedPrefrence.getPasskey(DashBoardActivity.this, lKey);
            // A null or empty stored passkey means the portfolio has not been unlocked on this
            // device.
            if (lResponse == null || lResponse.compareTo("") == 0) {
                temp = true;
            } else {
                temp = false;
            }

            // Only encrypted portfolios without a passkey are prompted. Otherwise the stored
            // passkey, which may be null or empty for an unencrypted one, is passed through.
            if (isEncrypted && temp) {
                mDecryptCallbackCode = 0;
                showPromptForPassKeyProject(lPortfolioName, Long.parseLong(lKey));
            } else {                

                callforportfolio(m_selected_layout, m_leftMenuModel, lResponse);
            }
        }

    }
    
    /**
     * Opens the portfolio action pop-up from the header's menu trigger, after the passphrase when
     * one is needed and after the permission check otherwise.
     */
    class OpenPopUpMenuClickListener implements OnClickListener {

        private Context m_context;
        private long m_portfolioid;
        private TextView m_header;
        private String m_portfolioName;
        private boolean mIsEncrypted;
        private LeftMenuModel mModel;

        public OpenPopUpMenuClickListener(Context p_context, long p_portfolioid,String p_portfolioname,int p_permission, TextView p_header,boolean pIsEncrypted,LeftMenuModel pModel) {
            m_portfolio_permission = p_permission;
            m_context = p_context;
            m_portfolioid = p_portfolioid;
            m_portfolioName = p_portfolioname;
            m_header = p_header;
            mIsEncrypted = pIsEncrypted;
            mModel = pModel;
        }

        @Override
        public void onClick(View v) {
            long lKey = m_portfolioid;
            String lResponse = SharedPrefrence.getPasskey(DashBoardActivity.this, String.valueOf(lKey));
            mPassLeftMenuModel = mModel;
            mPassSelectedLayout = m_header;
            // Code 2 is stored, so an accepted passphrase opens the pop-up straight from the
            // decrypt callback, which does not call getCurrentUserPermissionInPortfolio.
            if(mIsEncrypted && (lResponse == null || lResponse.equals(""))){
                mDecryptCallbackCode = 2;
                showPromptForPassKey(m_portfolioName,lKey);
            }else{
                // Reads the permission from mPassLeftMenuModel, which is assigned just above, so
                // it is this portfolio's value.
                boolean temp = getCurrentUserPermissionInPortfolio();

                if(temp){

                    openBottomPopUpMenu(m_portfolioid,m_portfolioName,m_header);

                }else{
                    Util.toastMessage(DashBoardActivity.this, getString(R.string.admin_rights));
                }
            }
        }

    }
    
    /*
     * Passing values into b and set the fragment and its arguments.
     */
    public void callForProject(TextView pProjectName, Long pProjectId, LeftMenuModel pModel, String pResponse) {
        // The labels combine names, for example portfolio "Sales" and project "Q3" give
        // SELECTED_PROJECT "Project-Q3" and GET_LABLE_NAME "Sales > Q3".
        Constants.SELECTED_PROJECT = "Project-" + pProjectName.getText().toString().trim();
        easyTracker.send(MapBuilder.createEvent("LeftMenu", "LeftMenu_screen_events",
                "Projects", null).build());

        // Every highlight is cleared before the chosen project row is highlighted.
        for (View view : mHighlightedBackground) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        String l_portfolio_name = pModel.getmPortFolioName();
        Constants.GET_LABLE_NAME = l_portfolio_name + " > " + pProjectName.getText().toString().trim();

        pProjectName.setBackgroundResource(R.color.colorHighlight);

        setHeaderForProject();
        mSubHeader.setText(l_portfolio_name);
        mHeader.setText(pProjectName.getText().toString());
        mFragment = new MyPortfolioActivity();

        // The arguments carry the project id with portfolioId 0, plus the passphrase and
        // encryption flag the fragment needs for encrypted portfolios.
        Bundle b = new Bundle();
        b.putLong("portfolioId", 0);
        b.putLong("projectId", pProjectId);
        b.putString("passPhrase", pResponse);
        b.putBoolean("isEncrypted", pModel.isEncrypted());
        b.putString("portfolioName", pModel.getmPortFolioName());
        mFragment.setArguments(b);

        // true also toggles the drawer, which normally closes it after a menu choice.
        switchFragment(true);

    }

    /**
     * Opens a project from its row. Encryption is decided by the parent portfolio, so the passkey
     * is looked up under the portfolio id, and code 1 lets the decrypt callback reopen this
     * project with mProjId.
     */
    class ClickListenerForProject implements OnClickListener {

        private Context m_context;
        private long m_project_id;
        private TextView m_project_name;
        private TextView m_portfolio_name;
        private LeftMenuModel mModel;

        public ClickListenerForProject(Context p_context, Long p_project_id, TextView p_project_name,
                TextView p_portfolio_name, LeftMenuModel pModel) {

            m_context = p_context;
            m_project_id = p_project_id;
            m_project_name = p_project_name;
            m_portfolio_name = p_portfolio_name;
            mModel = pModel;
        }

        @Override
        public void onClick(View v) {
            mFlagForCallProject = true;
            long lKey = mModel.getmPortfolioId();
            boolean isEncrypted = mModel.isEncrypted();
            mPassSelectedLayout = m_project_name;
            mPassLeftMenuModel = mModel;
            mProjId = m_project_id;
            boolean temp;
            
            String lResponse = SharedPrefrence.getPasskey(DashBoardActivity.this, String
                    .valueOf(lKey));
            if (lResponse == null || lResponse.compareTo("") == 0) {
                temp = true;
            } else {
                temp = false;
            }
            if (isEncrypted && temp) {
                mDecryptCallbackCode = 1;
                showPromptForPassKeyProject(m_project_name.getText().toString(), lKey);
            } else {
                callForProject(m_project_name,m_project_id,mModel,lResponse);
            }
        }
    }

    /**
     * Accordion behaviour: every portfolio's project container is hidden and then the clicked one
     * is shown. A second click on an open portfolio therefore leaves it open.
     */
    class ClickListenerForExpand implements OnClickListener {

        private Context m_context;
        private LinearLayout m_middle_layout;
        private TextView m_expand;
        private TextView l_project_name;

        public ClickListenerForExpand(Context p_context, LinearLayout p_middle_layout, TextView p_expand,
                TextView p_project_name) {
            m_context = p_context;
            m_middle_layout = p_middle_layout;
            m_expand = p_expand;
            l_project_name = p_project_name;
        }

        @Override
        public void onClick(View v) {
            easyTracker.send(MapBuilder.createEvent("LeftMenu", "LeftMenu_screen_events",
                    "Expand/Collapse", null).build());
            for (LinearLayout layout : mExpandList) {
                layout.setVisibility(View.GONE);
            }
            m_middle_layout.setVisibility(View.VISIBLE);

            // When the toggle was closed, all toggles are reset to "closed" before this one is
            // tagged "open", so at most one carries "open".
            if (m_expand.getTag().equals("closed")) {
                
                for (TextView view : mIsOpened) {
                    view.setTag("closed");
                }
                m_expand.setTag("open");
            } 
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * Animation between layouts
     */
    public static void setLayoutAnim_slidedownfromtop(ViewGroup panel, Context ctx) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(1000);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
        panel.setLayoutAnimation(controller);
    }

    /**
     * Same fade and stagger as the slide-down variant, but children start one own-height below and
     * slide up into place.
     */
    public static void setLayoutAnim_slideupfrombottom(ViewGroup panel, Context ctx) {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(1000);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
        panel.setLayoutAnimation(controller);
    }


    
    /**
     * Switches to My Tasks: single-line header, no selected project, all highlights cleared, the
     * My Tasks entry highlighted, and the drawer toggled.
     */
    protected void callForMyTask() {
        removeHeaderForProject();
        Constants.SELECTED_PROJECT = "";
        
        for (View view : mHighlightedBackground) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }  
        Constants.GET_LABLE_NAME = "My Tasks";
        easyTracker.send(MapBuilder.createEvent("LeftMenu", "LeftMenu_screen_events",
                "MyTask_from_left_menu", null).build());
        mFragment = new NewMyTask();
        mHeader.setText(getString(R.string.my_tasks));
        mMyTask.setBackgroundResource(R.color.colorHighlight);
        switchFragment(true);
    }
    
    /**
     * Shows the meetings fragment. Unlike callForMyTask it leaves the subheader and
     * Constants.SELECTED_PROJECT as they are.
     */
    protected void callForMyMeetings(){
        for (View view : mHighlightedBackground) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }  
        Constants.GET_LABLE_NAME = "My Meetings";
        easyTracker.send(MapBuilder.createEvent("LeftMenu", "LeftMenu_screen_events",
                "MyTask_from_left_menu", null).build());
        mFragment = new MyMeetings();
        mHeader.setText(getString(R.string.my_meetings));
        mMyMeetings.setBackgroundResource(R.color.colorHighlight);
        switchFragment(true);
    }

    /**
     * Opening recent activity clears the stored count and sets the badge text to "0" while leaving
     * it visible. isDrawerMove is false from the globe icon, so the drawer is only toggled when
     * the menu entry is used.
     */
    protected void callForRecentActivity(boolean isDrawerMove) {
        if (mRecentNotifications != null) {
            mRecentNotifications.setText("0");
        }
        SharedPrefrence.saveNotificationCount(this, 0);
        removeHeaderForProject();
        Constants.SELECTED_PROJECT = "";
        mHeader.setText(getResources().getString(R.string.recent_activity));
        for (View view : mHighlightedBackground) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        Constants.GET_LABLE_NAME = "Recent Activity";
        easyTracker.send(MapBuilder.createEvent("LeftMenu", "LeftMenu_screen_events",
                "RecentActivity_from_left_menu", null).build());
        mFragment = new ActivityStream();
        mHeader.setText(getString(R.string.recent_activity));
        mRecentActivity.setBackgroundResource(R.color.colorHighlight);
        switchFragment(isDrawerMove);
    }

    /**
     * Returns to the home feed with the single-line header, the Home entry highlighted and the
     * drawer toggled.
     */
    protected void callHomeScreen() {
        removeHeaderForProject();
        Constants.SELECTED_PROJECT = "";
        mHeader.setText(getResources().getString(R.string.activity_stream));
        for (View view : mHighlightedBackground) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        Constants.GET_LABLE_NAME = "Home";
        easyTracker.send(MapBuilder.createEvent("LeftMenu", "LeftMenu_screen_events",
                "Home_from_left_menu", null).build());
        mFragment = new ActivityFeed();
        mHome.setBackgroundResource(R.color.colorHighlight);
        switchFragment(true);
    }
    
    private OnClickListener createportfolio = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Toggles CommonUtilities' state and the drawer, hides both pop-ups, then sends event
            // 11 to AppController.
            CommonUtilities.handleToggle(DashBoardActivity.this);           
            handleDrawer();
            mBottomMenu.startAnimation(mPopupHide);
            mBottomProjectsMenu.startAnimation(mPopupHideProjects);
            AppController.handleEvent(DashBoardActivity.this, (byte) 11);
        }
    };
    private OnClickListener callMyTaskActivity = new OnClickListener() {

        @Override
        public void onClick(View v) {
            callForMyTask();
        }
    };

    private OnClickListener callRecentActivity = new OnClickListener() {

        @Override
        public void onClick(View v) {
            callForRecentActivity(true);
        }
    };

    private OnClickListener callHomeActivity = new OnClickListener() {

        @Override
        public void onClick(View v) {
            callHomeScreen();

        }
    };
    /**
     * Holds the most recent project pop-up listener created by loadProjectAndPortfolios.
     */
    private OpenPopUpMenuClickListenerForProjects l_open_bottom_menu_projects;

    /**
     * Rebuilds the project menu when the registered broadcast arrives, removing old rows first so
     * they are not duplicated.
     */
    private final BroadcastReceiver mHandlePushNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mMyProject.removeAllViews();
            requestServerTogetDataForLeftMenu();
        }

    };

    

    /**
     * A no-argument overload, separate from Activity.findViewById(int), that wires the drawer, its
     * arrow drawable and the recent-notification icon. mHeader is looked up again here and points
     * to the same view.
     */
    private void findViewById() {
        mDrawer=(DrawerLayout)findViewById(R.id.drawer_layout);
        mDrawerImage = (ImageView)findViewById(R.id.drawer_indicator);        
        Resources resources = this.getResources();
        mHeader = (TextView)findViewById(R.id.heading_textview);
        mDrawerArrowDrawable = new DrawerArrowDrawable(resources);
        mDrawerArrowDrawable.setStrokeColor(resources.getColor(R.color.white));
        mDrawerImage.setImageDrawable(mDrawerArrowDrawable);  
        mDrawer.setDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Draws the arrow at the current slide position. The flip only changes near the
                // ends, for example 0.997 sets flipped true and 0.003 sets it false, so
                // slideOffset values that never exactly reach 1 or 0 still flip it.
                offset = slideOffset;

                // Sometimes slideOffset ends up so close to but not quite 1 or 0.
                if (slideOffset >= .995) {
                    flipped = true;
                    mDrawerArrowDrawable.setFlip(flipped);
                } else if (slideOffset <= .005) {
                    flipped = false;
                    mDrawerArrowDrawable.setFlip(flipped);
                }

                mDrawerArrowDrawable.setParameter(offset);
            }
        });
      mDrawerImage.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View v) {            
            handleDrawer();
        }
    });
      
      //back screen from recentnotification
      mRecentActivityGlobe = (RelativeLayout)findViewById(R.id.recentnotifications_rl);
      mRecentActivityGlobe.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Tapping the icon while Recent Activity is already shown does nothing, which avoids a
            // duplicate back-stack entry.
            if(!Constants.GET_LABLE_NAME.equalsIgnoreCase("Recent Activity")){
                callForRecentActivity(false);
            }
            
        }
    });
    }
    
    protected void handleDrawer() {
        // isDrawerVisible is true even when the drawer is only partly open, so a partly open
        // drawer gets closed.
        if(mDrawer.isDrawerVisible(Gravity.START)){
            mDrawer.closeDrawer(Gravity.START);

        }else{
            mDrawer.openDrawer(Gravity.START);
          
        }
        
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering can throw when the receiver was never registered, so it is wrapped.
            // The database helper is closed afterwards.
            unregisterReceiver(mHandlePushNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDBH != null) {
            mDBH.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics session tracking is tied to start and stop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the gesture filter first; the normal dispatch result is still
        // returned, so touch handling goes on as usual.
        Util.mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSwipe(int direction) {
        switch (direction) {

        // Direction 3 toggles CommonUtilities' state and hides the portfolio pop-up; other
        // directions are ignored.
        case 3:
            CommonUtilities.handleToggle(this);
            mBottomMenu.startAnimation(mPopupHide);

            break;
        default:
            break;
        }

    }

    @Override
    public void onDoubleTap() {

    }

    /**
     * Cancels all previous activities on back press.
     */
    @Override
    public void onBackPressed() {     
        // Does not call super, so fragment back-stack entries added by switchFragment are not
        // popped by the back key.
        Utility.cancelAllPreviousActivities(this);
    }

    /**
     * Method to open bottom popup menu with PortfolioId , Portfolio name and
     * Portfolio view.
     *
     * @param p_portfolioid
     * @param p_portfolioName
     * @param p_header
     */
    public void openBottomPopUpMenu(long p_portfolioid, String p_portfolioName, TextView p_header) {
        // Stores the id and name for the portfolio pop-up actions. Any open project pop-up is
        // hidden at once, and this pop-up is toggled by animation; onAnimationStart sets its
        // visibility.
        mPortfolioId = p_portfolioid;
        mPortfolioName = p_portfolioName;
        if(mBottomProjectsMenu.getVisibility()==View.VISIBLE){
            mBottomProjectsMenu.setVisibility(View.GONE);
        }
        if (mBottomMenu.getVisibility() == View.GONE) {
            mBottomMenu.startAnimation(mPopupShow);
        } else {
            mBottomMenu.startAnimation(mPopupHide);
        }
    }

    private boolean getCurrentUserPermissionInPortfolio() {
        boolean lExpandFlag = true;
        // Permission 1 or 2 allows the action and 4 denies it. Any other value keeps the default
        // of true.
        switch (mPassLeftMenuModel.getmCurrentUserPermissionInPortfolio()) {
        case 1:
            lExpandFlag = true;
            break;
        case 2:
            lExpandFlag = true;
            break;
        case 4:
            lExpandFlag = false;
            break;
        default:
            break;
        }
        return lExpandFlag;
    }
    
    private boolean getCurrentUserPermissionInProject(){
        boolean lExpandFlag = true;
        // Same mapping as the portfolio check (1 or 2 allow, 4 denies, others allow), but it reads
        // the model's circle permission.
        switch (mPassLeftMenuModel.getmCurrentUserPermissionInCircle()) {
        case 1:
            lExpandFlag = true;
            break;
        case 2:
            lExpandFlag = true;
            break;
        case 4:
            lExpandFlag = false;
            break;
        default:
            break;
        }
        return lExpandFlag;
    }

    public void openBottomPopUpMenuProjects(long p_project_id, String p_project_name, TextView p_header,
            long p_portfolio_id,String p_project_description) {
        // Stores the portfolio, project id and name for the project pop-up actions, hides any open
        // portfolio pop-up, and toggles the project pop-up.
        mPortfolioId = p_portfolio_id;
        mProjectId = p_project_id;
        mProjectName = p_project_name;
        if(mBottomMenu.getVisibility()==View.VISIBLE){
            mBottomMenu.setVisibility(View.GONE);
        }
        if (mBottomProjectsMenu.getVisibility() == View.GONE) {
            mBottomProjectsMenu.startAnimation(mPopupShowProjects);
        } else {
            mBottomProjectsMenu.startAnimation(mPopupHideProjects);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility switches when an animation starts, so getVisibility already shows the new
        // state and the next open call toggles the other way.
        if(animation.equals(mPopupShow)){
            mBottomMenu.setVisibility(View.VISIBLE);
        }else if(animation.equals(mPopupHide)){
            mBottomMenu.setVisibility(View.GONE);
        }
        
        if(animation.equals(mPopupShowProjects)){
            mBottomProjectsMenu.setVisibility(View.VISIBLE);
        }else if(animation.equals(mPopupHideProjects)){
            mBottomProjectsMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        
        
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
       
        
    }
    /**
     * Creates a project in the portfolio last opened in the pop-up. The stored passkey for that
     * portfolio and its id go in the event map, and afterwards GET_LABLE_NAME and HIGHLIGHTED are
     * set to this portfolio.
     */
    private void createNewProject() {
        String lKey = String.valueOf(mPortfolioId);
        String lResponse = SharedPrefrence.getPasskey(DashBoardActivity.this, lKey);
        mBottomMenu.startAnimation(mPopupHide);
        Map<String,Object> lmap = new HashMap<String, Object>();
        lmap.put("passPhrase", lResponse);
        lmap.put("PortfolioId", mPortfolioId);
        AppController.handleEvent(this, (byte) 12,lmap);
        handleDrawer();
        Constants.GET_LABLE_NAME = mPortfolioName;
        Constants.HIGHLIGHTED = mHeader;
    }
    
    /**
     * The answer comes back through update() as type 59, and loadDataForCanCreateProject continues
     * only when the server allows it.
     */
    private void checkThatUserCanCreateProject(){
        EventHandler lHandler = new EventHandler();
        Long lUserId = SharedPrefrence.getUserID(this);
        boolean isSubscribed = SharedPrefrence.isSubscribedUser(this);
        lHandler.canCreateProject(lUserId, this, this, true,isSubscribed);
    }
    private OnClickListener createNewProjectClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonUtilities.handleToggle(DashBoardActivity.this);
            mBottomMenu.startAnimation(mPopupHide);
            mBottomProjectsMenu.startAnimation(mPopupHideProjects);
            // The pop-ups are hidden first; creation itself waits for the server's permission
            // reply.
            checkThatUserCanCreateProject();
        }
    };
    
    /**
     * Project pop-up trigger. It copies all of its row's values into the activity fields that case
     * 3 of the decrypt callback and the project pop-up actions read.
     */
    class OpenPopUpMenuClickListenerForProjects implements OnClickListener{
        private int m_user_portfolio_permission;
        private String m_project_description;
        private Context m_context;
        private long m_project_id;
        private String m_project_name;
        private TextView m_header;
        private long m_portfolio_id;
        private int m_permission;
        private String m_name;
        private int m_projectType;
        private String mPortfolioName;
        private boolean mIsEncrypted;
        private LeftMenuModel mModel;
        public OpenPopUpMenuClickListenerForProjects(Context p_context,long p_project_id,String p_project_name,TextView p_header,
                long p_portfolio_id,String p_project_description,int p_permission,int p_projectType,String p_name,int p_user_portfolio_permission,String pPortfolioName,boolean pIsEncrypted,LeftMenuModel pModel){
            m_user_portfolio_permission = p_user_portfolio_permission;
            m_project_description = p_project_description;
            m_context = p_context;
            m_project_id = p_project_id;
            m_project_name = p_project_name;
            m_header = p_header;
            m_permission  = p_permission;
            m_name = p_name;
            m_projectType = p_projectType;
            m_portfolio_id = p_portfolio_id;
            mPortfolioName = pPortfolioName;
            mIsEncrypted = pIsEncrypted;
            mModel = pModel;
        }
        @Override
        public void onClick(View v) {
            long lKey = m_portfolio_id;
            String lResponse = SharedPrefrence.getPasskey(DashBoardActivity.this, String.valueOf(lKey));
            mPortfolioId = m_portfolio_id;
            mProjectId = m_project_id;
            mProjectName = m_project_name;
            mProjectDescription = m_project_description;
            mProjectType = m_projectType;
            mPermission = m_permission;
            mName = m_name;
            mUserPortfolioPermission = m_user_portfolio_permission;
            mPassSelectedLayout = m_header;
            mPassLeftMenuModel  =mModel;
            // Code 3 stored with the copied fields lets the decrypt callback reopen this pop-up
            // after the passphrase is accepted.
            if(mIsEncrypted && (lResponse == null || lResponse.equals(""))){
                mDecryptCallbackCode = 3;
                showPromptForPassKey(mPortfolioName,lKey);
            }else{           
                // The pop-up opens only for a project not named "My Project", with type 1 or 2,
                // and when the circle permission check passes. For example, type 3 shows the
                // admin-rights message.
                if (!m_name.equals("My Project") && (m_projectType == 1 || m_projectType == 2)&&getCurrentUserPermissionInProject()) {
                    openBottomPopUpMenuProjects(m_project_id, m_project_name, m_header, m_portfolio_id, m_project_description);
                } else {
                    Util.toastMessage(DashBoardActivity.this, getString(R.string.admin_rights));
                }
            }
        }
    }

    /**
     * Click listener for managing project members.
     */
    private OnClickListener manageProjectsMembersClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Uses the project id and name stored by the last project pop-up, and sends event 14.
            CommonUtilities.handleToggle(DashBoardActivity.this);
            mBottomProjectsMenu.startAnimation(mPopupHideProjects);   
            Map l_map = new HashMap();
            l_map.put("projectId", mProjectId);
            l_map.put("projectName", mProjectName);
            handleDrawer();
            AppController.handleEvent(DashBoardActivity.this, (byte) 14, l_map);
        }
    };
    //edit project listener
    
    private OnClickListener editProjectClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View arg) {
            // The passphrase is looked up under the portfolio id, as elsewhere, and sent with the
            // project and user ids in event 18.
            String lKey = String.valueOf(mPortfolioId);
            String lResponse = SharedPrefrence.getPasskey(DashBoardActivity.this, lKey);
            handleDrawer();    
            CommonUtilities.handleToggle(DashBoardActivity.this);           
            Map<String,Object> l_map = new HashMap<String,Object>();
            l_map.put("PortfolioId", mPortfolioId);
            l_map.put("projectId", mProjectId);        
            l_map.put("logInUserId", mUserId);
            l_map.put("passPhrase", lResponse);
            mBottomProjectsMenu.startAnimation(mPopupHideProjects);   
            AppController.handleEvent(DashBoardActivity.this, (byte) 18, l_map);
        }
    };
    /**
     * Click listener to open Manage Members screen.
     */
    private OnClickListener manageMembersClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPortfolioId==-1&&(m_portfolio_permission != 1 || m_portfolio_permission != 2))
            {
                Util.toastMessage(DashBoardActivity.this, getString(R.string.no_access_to_edit));
            }else{
                CommonUtilities.handleToggle(DashBoardActivity.this);
                mBottomMenu.startAnimation(mPopupHide);
                Map l_map = new HashMap();
                // Uses the portfolio stored by the last portfolio pop-up and sends event 13. The
                // hide animation is started twice here.
                l_map.put("PortfolioId", mPortfolioId);
                l_map.put("portfolioName", mPortfolioName);
                handleDrawer();
                mBottomMenu.startAnimation(mPopupHide);
                mBottomProjectsMenu.startAnimation(mPopupHideProjects);
                AppController.handleEvent(DashBoardActivity.this, (byte) 13, l_map);               
            }
        }
    };
    /**
     * Click listener to open settings screen.
     */
    private OnClickListener openSettingsScreenClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Passes the comma-joined portfolio id string built during the menu load.
            AppController.handleEvent(DashBoardActivity.this, (byte) 30, mPortfolioIds);
            
        }
    };
    /**
     * Click listener to edit Portfolio details.
     */
    private OnClickListener editPortfolioClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if(mPortfolioId==-1&&(m_portfolio_permission != 1 || m_portfolio_permission != 2))
            {
                Util.toastMessage(DashBoardActivity.this, getString(R.string.no_access_to_edit));
            }else{
                handleDrawer();
                CommonUtilities.handleToggle(DashBoardActivity.this);
                // Sends the stored portfolio name and id plus the user id in event 19.
                Map<String,Object> l_map = new HashMap<String,Object>();
                l_map.put("portfolioName", mPortfolioName);
                l_map.put("portfolioId", mPortfolioId);         
                l_map.put("logInUserId", mUserId);
                mBottomMenu.startAnimation(mPopupHide);
                mBottomProjectsMenu.startAnimation(mPopupHideProjects);
                
                AppController.handleEvent(DashBoardActivity.this, (byte) 19, l_map);
            }
        }
    };
    private OnClickListener myMeetingsClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            callForMyMeetings();
        }
    };
    
    
    /**
     * Only position 0 sets the name; a null or empty name is stored as "Not Selected", and
     * callforportfolio checks for that.
     */
    public void setFirstProjectOnly(int p_position,String p_projectName, LeftMenuModel p_leftMenuModel){
        if(p_position==0){
            p_leftMenuModel.setmFirstProjectName(p_projectName==null||p_projectName.equals("")?"Not Selected":p_projectName);
        }
    }

    /**
     * Loads portfolio details.
     * @param p_selected_layout
     * @param p_leftMenuModel
     * @param pPassKey
     */
    public void callforportfolio(TextView p_selected_layout, LeftMenuModel p_leftMenuModel, String pPassKey) {
        // Opens the portfolio screen. Highlights are cleared and the drawer toggled here, and
        // switchFragment(true) at the end toggles it again.
        for (View l_text_view : mHighlightedBackground) {
            l_text_view.setBackgroundColor(Color.TRANSPARENT);
        }
        handleDrawer();
        Constants.GET_LABLE_NAME = p_selected_layout.getText().toString().trim();
        // Example: header "Sales" with first project "Q3" gives "Portfolio-Sales-Q3".
        Constants.SELECTED_PROJECT = "Portfolio-" +p_selected_layout.getText().toString().trim()+"-"+p_leftMenuModel.getmFirstProjectName();
        List l_projectList = p_leftMenuModel.getSortedProjectList();
        if(l_projectList!=null&&l_projectList.size()>0){
            // The sorted list's first entry supplies Utility.mFirstProjectId; an empty or null
            // list leaves the previous value.
            Utility.mFirstProjectId = (Integer)((Map)l_projectList.get(0)).get("ProjectId");
        }
        // Util.hasProjects is set true only for a portfolio with projects and a real first name.
        // It is never set back to false here.
        if(p_leftMenuModel.getmProjectCount()>0&&!p_leftMenuModel.getmFirstProjectName().equals("Not Selected")){
            Util.hasProjects = true;
        }
        // Stored statically so the "portfolio" launch branch in onCreate can reuse this id.
        Utility.mPortfolio_id = p_leftMenuModel.getmPortfolioId();
        mFragment = new MyPortfolioActivity();
        removeHeaderForProject();
        mHeader.setText(p_leftMenuModel.getmPortFolioName());
        p_selected_layout.setBackgroundResource(R.color.colorHighlight);
        Bundle b = new Bundle();
        b.putLong("portfolioId", Utility.mPortfolio_id);
        b.putLong("projectId", 0);
        b.putString("passPhrase", pPassKey);
        b.putBoolean("isEncrypted", p_leftMenuModel.isEncrypted());
        b.putString("portfolioName", p_leftMenuModel.getmPortFolioName());
        mFragment.setArguments(b);

        switchFragment(true);
       
    }

    /**
     * Prompts with a masked text field. A non-empty entry is hashed with Utility.md5 into mValue,
     * a decrypt request is sent, and the drawers are closed. An empty entry only shows a message,
     * and the dialog still closes.
     */
    public void showPromptForPassKeyProject(String lProjectName, final long pId) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.encrypted_project_title));
        alert.setMessage("Project: " + lProjectName);

        View lView = LayoutInflater.from(this).inflate(R.layout.custom_edit_edittext, null);
        final EditText edittext = (EditText) lView.findViewById(R.id.editfield_edittext);
        edittext.setHint(getString(R.string.enter_passphrase));
        edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        alert.setView(lView);

        alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mValue = edittext.getText().toString();
                if(mValue != null && !mValue.equals("")){
                    mValue = Utility.md5(mValue);
                    callForViewPortfolio(mValue, pId);
                    mDrawer.closeDrawers();
                }else{
                    Util.toastMessage(DashBoardActivity.this, "Enter pass phrase!");
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }

    /**
     * Same prompt as showPromptForPassKeyProject with the portfolio title, but the drawers are
     * left open so the pop-up can be shown after the decrypt reply.
     */
    public void showPromptForPassKey(String pPortfolioName, final long pId) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.encrypted_portfolio_title));
        alert.setMessage("Porfolio: " + pPortfolioName);

        View lView = LayoutInflater.from(this).inflate(R.layout.custom_edit_edittext, null);
        final EditText edittext = (EditText) lView.findViewById(R.id.editfield_edittext);
        edittext.setHint(getString(R.string.enter_passphrase));
        edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        alert.setView(lView);

        alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                mValue = edittext.getText().toString();

                if(mValue != null && !mValue.equals("")){
                    mValue = Utility.md5(mValue);
                    callForViewPortfolio(mValue, pId);
                }else{
                    Util.toastMessage(DashBoardActivity.this, "Enter pass phrase!");
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }
    /**
     * The reply comes back through update() as type 55 and is handled by
     * loadDataForDecryptPortfolios.
     */
    private void callForViewPortfolio(String value, long pId) {
        EventHandler lhandler = new EventHandler();
        Map lKeys = putAllKeysForViewingPortfolio(value, pId);
        lhandler.doDecrypt(lKeys, this, this, true);
        
    }
    
    private Map putAllKeysForViewingPortfolio(String pPassPhrase, long pId) {
        Map<String, Object> lMap = new HashMap<String, Object>();
        lMap.put("PortfolioId", pId);
        lMap.put("passPhrase", pPassPhrase);
        // The hashed passphrase is sent as both passPhrase and ConfirmPassPhrase.
        lMap.put("ConfirmPassPhrase", pPassPhrase);
        lMap.put("logInUserId", mUserId);
        return lMap;
    }
    
    /**
     * Replaces the content with mFragment and adds a back-stack entry. A null mFragment is only
     * logged. isMove controls whether the drawer is toggled afterwards.
     */
    public void switchFragment(boolean isMove){
        if(mFragment != null){
            FragmentManager fManager = getSupportFragmentManager();
            fManager.beginTransaction().replace(R.id.content_frame,
                    mFragment).addToBackStack("main_fragment").commit();
        }
        else{
            Log.e(TAG, "Error in creating fragment");
        }
        if(isMove){
            handleDrawer();
        }
    }
}

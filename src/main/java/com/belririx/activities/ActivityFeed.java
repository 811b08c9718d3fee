/*
 * Drives the home task feed screen, shown as an expandable list of tasks with their comments.
 * Every server call goes through an EventHandler with this fragment as its observer, and update
 * then routes each reply by its event type to a loader. Full loads and searches replace the static
 * userData and dataCommentMap lists and build a new NewHomeAdapter; scroll loads append to those
 * lists and refresh the adapter. The same fragment also runs the search dialog, the sort popup,
 * typed and spoken task creation with a six-second preview, and an attachment picker. The
 * mPageNumber and mSearchFlag fields decide which query and which page the next scroll load asks
 * for.
 */
package com.belririx.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropbox.chooser.android.DbxChooser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.adapter.CustomGridViewAdapter;
import com.belririx.adapter.CustomPortfolioAdapter;
import com.belririx.adapter.CustomProjectAdapter;
import com.belririx.adapter.NewHomeAdapter;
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
import com.belririx.model.AssigneeModel;
import com.belririx.model.HomeCommentsModel;
import com.belririx.model.HomeModel;
import com.belririx.model.Item;
import com.belririx.model.NewHomeModel;
import com.belririx.model.PopupMenuItem;
import com.belririx.model.PortfolioModel;
import com.belririx.model.ProjectModel;
import com.belririx.model.ShareTaskModel;
import com.belririx.model.TaskSortModel;
import com.belririx.util.CommonUtilities;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.CustomMultiAutoCompleteTextview;
import com.belririx.util.EndlessRecyclerOnScrollListener;
import com.belririx.util.ErrorUtils;
import com.belririx.util.FloatingHintEditText;
import com.belririx.util.JSONHelper;
import com.belririx.util.TextViewArial;
import com.belririx.util.Util;
import com.belririx.util.VibratingDevice;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer because each EventHandler call passes this fragment in, and all replies,
 * successful or not, arrive through update on the same instance.
 */
public class ActivityFeed extends Fragment implements Observer, Constants.GetTaskKeys {

    private String TAG = "ActivityFeed";
    /**
     * In this class these two static lists are only read, as the suggestion sources for the
     * portfolio and project fields of the search dialog.
     */
    public static List<ProjectModel> mTotalProjects = new ArrayList<ProjectModel>();
    public static List<PortfolioModel> mTotalPortfolios = new ArrayList<PortfolioModel>();
    /**
     * Rebuilt as a new list by loadHomeData and loadDataForSearchTasks, appended to by the scroll
     * loaders, and given new rows at index 0 for created or previewed tasks. The adapter holds
     * this same list, so each in-place change is followed by notifyDataSetChanged.
     */
    public static ArrayList<NewHomeModel> userData;
    public static ArrayList<HomeModel> userDetails;
    public static NewHomeAdapter mHomeAdapter;
    public static ArrayList<HomeCommentsModel> commentData;
    /**
     * Maps each feed row to its parsed comment list and is handed to NewHomeAdapter with userData.
     * Rows added by loadDataForCreateTask are mapped to null, not to an empty list.
     */
    public static HashMap<NewHomeModel, List<HomeCommentsModel>> dataCommentMap;
    private ExpandableListView mExpandableList;
    private TextViewArial mExpandAll;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private long mUserid;
    private SmoothProgressBar mRefreshProgressBar;
    private TextView mSortValue;
    private TextView mShowRecent;
    private FloatingHintEditText mTaskTitleText;
    private LinearLayout mSpeakTitleTextLayout;
    private Button mCreateTask;
    private String deviceId;
    private CustomGridViewAdapter customGridAdapter;
    private GridView gridView;
    private DbxChooser mChooser;
    /**
     * One field serves two different dialogs: the search bar built in showDialogToSearchTask and
     * the attachment grid built in showPopUpForAttachment. Whichever was created last is the one
     * that the close listeners and gridClickListener dismiss.
     */
    private Dialog builder;
    private ArrayList<Item> gridArray;
    private EditText mSearchTask;
    private View mAdvanceSearchView;
    private CustomMultiAutoCompleteTextview mSearchInPortfolio;
    private CustomMultiAutoCompleteTextview mSearchInProject;
    private MultiAutoCompleteTextView mSearchAssignTo;
    private MultiAutoCompleteTextView mSearchCreatedBy;
    private String mAssignTo;
    private String mCreatedBy;
    private String mPortfolios;
    private String mProjects;
    /**
     * Set by callforgettingalluserlist so that the next loadAssigneeData also fills the e-mail
     * drop-down, and cleared again by showPopUpforShareUserList.
     */
    private boolean mAssigneeDropDownFlag = false;
    private String mSelectedText = "";
    /**
     * mOriginalCompleteUserList keeps the address book as it was loaded. clickListenerSearchTask
     * copies it back into mCompleteUserList, the working list the search dialog adapter was built
     * from, instead of asking the server again.
     */
    private ArrayList<AssigneeModel> mCompleteUserList = new ArrayList<AssigneeModel>();
    private ArrayList<AssigneeModel> mOriginalCompleteUserList = new ArrayList<AssigneeModel>();
    /**
     * These four lists collect every suggestion picked in the search dialog.
     * searchTaskClickListener turns them into id lists, and no code here removes entries from
     * them, so a name picked twice is held twice.
     */
    private List<AssigneeModel> mCreatedBySearched = new ArrayList<AssigneeModel>();
    private List<AssigneeModel> mAssigneeSearched = new ArrayList<AssigneeModel>();
    private List<ProjectModel> mInProject = new ArrayList<ProjectModel>();
    private List<PortfolioModel> mInPortfolio = new ArrayList<PortfolioModel>();
    private boolean mIsCreateButtonClicked = false;
    private boolean mIsVoiceButtonClicked = false;
    private DBHelper mDBH;
    /**
     * The sort column sent by requestServerToGetData for the first load and every pull-to-refresh.
     * No code here assigns it again, so those requests keep the default ordering even after the
     * user has chosen another sort.
     */
    private String mCallingSortFlagValue = "ts.lastupdatedatetime desc";
    /**
     * The last sort column chosen in the sort popup. It starts equal to the default, and scroll
     * loads of the home feed use it as taskSortBy.
     */
    private String lValue = mCallingSortFlagValue;
    /**
     * Sent as closedTaskFilter by both home-feed request builders. The include-tasks popup sets it
     * to 2, 1, 3 or 4 for positions 0 to 3.
     */
    private int mCloseTask = 1;
    private long mPortfolioId = 0;
    private long mProjectId = 0;
    /**
     * The page of the list currently shown. Full loads and searches reset it to 1, each scroll
     * request pre-increments it, and a failed scroll reply decrements it so the same page is asked
     * for again.
     */
    private int mPageNumber = 1;
    private String mUserData = "";
    private String mValue;
    private CheckBox mIncludeCompleteTasks;
    private String[] mFilterList;
    private TextView mIncludeTasks;
    private TextView mIncludePopUp;
    private ListPopupWindow popupWindow;
    private Animation mShowSearch;
    private Animation mHideSearch;
    private Handler handler = new Handler();
    private EasyTracker easyTracker;
    private String mParentType = "0";
    private String mPrevious_showlist_value = "Recent activity";
    private BaseAdapter popupMenuAdapter;
    private boolean mCanCallRefreshData = false;
    /**
     * True after a search reply and false after a home reply. onLoadMore uses it to decide whether
     * the next page continues the search or the home feed.
     */
    private boolean mSearchFlag = false;
    private ArrayList<TaskSortModel> mTaskSortList;
    private String mSearchText;
    /**
     * The criteria from the last search submit, kept so that
     * requestServerTogetRefreshSearchDataOnScroll can ask for the next page with the same filters.
     */
    protected HashMap<String, Object> mSearchedMap;
    private FloatingActionButton mCreatePortfolio;
    private FloatingActionButton mFloatingCreateTask;
    private FloatingActionsMenu mFloatingActionMenu;
    private String mPassPhrase = "";
    /**
     * The row whose status is being marked. callServerToMarkStatus stores it, and the type 16
     * reply in update changes its status.
     */
    private NewHomeModel mModel;
    private ArrayList<ShareTaskModel> m_sharetask_list;
    private AutoCompleteTextView l_emailid;
    /**
     * Receives the File option of the attachment grid as a direct onActivityResult call with
     * request code 8, so it must be set before that option is tapped.
     */
    private AttachmentWithComment currentListener;
    private RelativeLayout timerLayout;
    private TextView phrase_show_layout;


    /*
     * Click listener for search task button..
     */
    public OnClickListener clickListenerSearchTask = new OnClickListener() {

        public void onClick(View arg0) {
            // Reuses the address book already loaded by restoring the working list from the
            // original copy. Clearing and refilling the list, instead of replacing it, keeps the
            // object that the cached search dialog's adapter already holds. If no address book is
            // loaded yet, callForAssignee fetches it, and loadAssigneeData opens the dialog once
            // it arrives.
            if (mOriginalCompleteUserList != null && !mOriginalCompleteUserList.isEmpty()) {
                mCompleteUserList.clear();
                mCompleteUserList.addAll(mOriginalCompleteUserList);
                showDialogToSearchTask();
            } else {
                callForAssignee();
            }

        }
    };
    /*
     * Item selected listener for portfolio.
     * This is for the search task bar when search task icon is clicked.
     * Here selected portfolio is stored in the list and then pass to 
     * server when search task icon is clicked.
     */
    private OnItemClickListener l_searchPortfolioItemSelectedListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // The picked model is read from the adapter's suggestions list at the clicked
            // position, so the position must index the filtered suggestions and not the full
            // portfolio list.
            CustomPortfolioAdapter lAdapter = (CustomPortfolioAdapter) a.getAdapter();
            if (lAdapter != null) {
                PortfolioModel lModel = lAdapter.suggestions.get(position);
                mSelectedText = lModel.getmPortfolioName();
                mInPortfolio.add(lModel);

            }
            // Removes the last two characters of the trimmed field text and then appends the
            // picked name and a comma. setChips later splits the result on commas to draw one chip
            // per name.
            String lGetTextFromPortfolio = mSearchInPortfolio.getText().toString().trim();
            lGetTextFromPortfolio = lGetTextFromPortfolio.substring(0,lGetTextFromPortfolio.length()-2);
            String lSelectedName = lGetTextFromPortfolio.concat(mSelectedText.concat(","));
            setChips(lSelectedName, mSearchInPortfolio);

        }
    };
    /*
     * Item selected listener for project.
     * This is for the search task bar when search task icon is clicked.
     * Here selected project is stored in the list and then pass to 
     * server when search task icon is clicked.
     */
    private OnItemClickListener l_searchProjectItemSelectedListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Same flow as the portfolio listener: the picked project is recorded in mInProject
            // for id lookup at submit, and the field text is rebuilt and redrawn as chips.
            CustomProjectAdapter lAdapter = (CustomProjectAdapter) a.getAdapter();
            if (lAdapter != null) {
                ProjectModel lModel = lAdapter.suggestions.get(position);
                mSelectedText = lModel.getmProjectName();
                mInProject.add(lModel);
            }
            String lGetTextFromInProject = mSearchInProject.getText().toString().trim();
            lGetTextFromInProject = lGetTextFromInProject.substring(0,lGetTextFromInProject.length()-2);
            String lSelectedName = lGetTextFromInProject.concat(mSelectedText.concat(","));
            setChips(lSelectedName, mSearchInProject);
        }
    };
    /*
     * Item selected listener for assignee.
     * This is for the search task bar when search task icon is clicked.
     * Here selected assignee is stored in the list and then pass to 
     * server when search task icon is clicked.
     */
    private OnItemClickListener l_searchAssignItemSelectedListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            ShowUserListDropDownAdapter lAdapter = (ShowUserListDropDownAdapter) a.getAdapter();
            if (lAdapter != null) {
                // The model is recorded before the fallback. When its full name is null or empty,
                // the chip shows the e-mail, but the submit step still matches picks by
                // getFullName.
                AssigneeModel lModel = lAdapter.suggestions.get(position);
                mSelectedText = lModel.getFullName();
                mAssigneeSearched.add(lModel);
                if (mSelectedText == null || mSelectedText.equals("")) {
                    mSelectedText = lModel.getmEmail();
                }
            }
            // Rebuilds the field text the same way as the other pickers: the trimmed text loses
            // its last two characters, and the picked label plus a comma is added.
            String lGetTextFromAssignToo = mSearchAssignTo.getText().toString().trim();
            lGetTextFromAssignToo = lGetTextFromAssignToo.substring(0,lGetTextFromAssignToo.length()-2);
            String lSelectedName = lGetTextFromAssignToo.concat(mSelectedText.concat(","));
            setChips(lSelectedName, mSearchAssignTo);
        }
    };
    /*
     * Click listener for textview present inside search bar
     * which is used to select include complete task option.
     */
    private OnClickListener includeTaskClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            easyTracker.send(MapBuilder.createEvent("LeftMenu", "Portfolio_screen_events", "pop up for include complete tasks", null).build());
            popupWindow = new ListPopupWindow(getActivity());
            popupWindow.setAdapter(new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, mFilterList));
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sorting_option_bg));
            popupWindow.setVerticalOffset(3);
            popupWindow.setModal(true);
            popupWindow.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Maps popup positions to closedTaskFilter codes as 0→2, 1→1, 2→3 and 3→4, and
                    // shows the chosen entry of mFilterList as the label. Any other position
                    // leaves both unchanged.
                    switch (position) {
                        case 0:
                            mIncludeTasks.setText("" + mFilterList[0]);
                            mCloseTask = 2;
                            break;
                        case 1:
                            mIncludeTasks.setText("" + mFilterList[1]);
                            mCloseTask = 1;
                            break;
                        case 2:
                            mIncludeTasks.setText("" + mFilterList[2]);
                            mCloseTask = 3;
                            break;
                        case 3:
                            mIncludeTasks.setText("" + mFilterList[3]);
                            mCloseTask = 4;
                            break;
                        default:
                            break;
                    }
                    popupWindow.dismiss();
                }
            });

            popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            // The popup content is half the display width, for example 540 px on a 1080 px wide
            // screen, and it is anchored under mIncludePopUp.
            popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2));
            popupWindow.setAnchorView(mIncludePopUp);
            popupWindow.show();
        }
    };
    /*
     * Item selected listener for created by.
     * This is for the search task bar when search task icon is clicked.
     * Here selected created by user is stored in the list and then pass to 
     * server when search task icon is clicked.
     */
    private OnItemClickListener l_searchCreatedItemSelectedListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Same flow as the assignee picker, except the pick is recorded in mCreatedBySearched
            // and the chips are drawn in the created-by field.
            ShowUserListDropDownAdapter lAdapter = (ShowUserListDropDownAdapter) a.getAdapter();
            if (lAdapter != null) {
                AssigneeModel lModel = lAdapter.suggestions.get(position);
                mSelectedText = lModel.getFullName();
                mCreatedBySearched.add(lModel);
                if (mSelectedText == null || mSelectedText.equals("")) {
                    mSelectedText = lModel.getmEmail();
                }
            }
            String lGetTextFromAssignToo = mSearchCreatedBy.getText().toString().trim();
            lGetTextFromAssignToo = lGetTextFromAssignToo.substring(0,lGetTextFromAssignToo.length()-2);
            String lSelectedName = lGetTextFromAssignToo.concat(mSelectedText.concat(","));
            setChips(lSelectedName, mSearchCreatedBy);
        }
    };
    /*
     * OnClick listener for advance search button.
     * When clicked, it shows other search field.
     */
    private OnClickListener advanceSearchClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Toggles the advanced fields. The show or hide animation starts after the visibility
            // change, so the hide animation plays on a view that is already GONE.
            if (mAdvanceSearchView.getVisibility() == View.GONE) {
                mAdvanceSearchView.setVisibility(View.VISIBLE);
                mAdvanceSearchView.startAnimation(mShowSearch);
            } else {
                mAdvanceSearchView.setVisibility(View.GONE);
                mAdvanceSearchView.startAnimation(mHideSearch);
            }
        }
    };
    /*
     * OnClick listener for search task button that is present at the bottom
     * of search bar.
     */
    private OnClickListener searchTaskClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Clear the fields that have no selected entries.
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

            // For each field, the raw text is stored first (mAssignTo and the like) so it can be
            // redrawn as chips when the dialog is rebuilt. The text is then replaced by a
            // comma-separated id list built from the picks whose name matches a token.
            String lNormalSearch = mSearchTask.getText().toString();
            String lAssignTo = mSearchAssignTo.getText().toString();
            mAssignTo = lAssignTo;
            if (lAssignTo != null && !lAssignTo.equals("")) {
                // Each pick is compared with each comma token, and matching ids are joined with a
                // trailing comma. Example: picks Ann (id 7) and Bo (id 9) with field text
                // "Ann,Bo," split to ["Ann","Bo"], giving "7,9,". A name picked twice matches
                // twice and its id appears twice.
                String[] lAssignees = lAssignTo.split("\\,");
                lAssignTo = "";
                for (int i = 0; i < mAssigneeSearched.size(); i++) {
                    for (int j = 0; j < lAssignees.length; j++) {
                        String lName = mAssigneeSearched.get(i).getFullName();
                        String lSelectedName = lAssignees[j];
                        if (lName.equals(lSelectedName)) {
                            String lId = String.valueOf(mAssigneeSearched.get(i).getmUserId());
                            lAssignTo = lAssignTo.concat(lId).concat(",");
                        }
                    }
                }
                // Drops the final comma, so "7,9," becomes "7,9". When no pick matched, the string
                // stays empty and is sent as an empty filter.
                if (lAssignTo != null && !lAssignTo.equals("")) {
                    lAssignTo = lAssignTo.substring(0, lAssignTo.length() - 1);
                }
            }
            String lCreatedBy = mSearchCreatedBy.getText().toString();
            mCreatedBy = lCreatedBy;
            if (lCreatedBy != null && !lCreatedBy.equals("")) {
                String[] lCreatedBynames = lCreatedBy.split("\\,");
                lCreatedBy = "";
                for (int i = 0; i < mCreatedBySearched.size(); i++) {
                    for (int j = 0; j < lCreatedBynames.length; j++) {
                        String lName = mCreatedBySearched.get(i).getFullName();
                        String lSelectedName = lCreatedBynames[j];
                        if (lName.equals(lSelectedName)) {
                            String lId = String.valueOf(mCreatedBySearched.get(i).getmUserId());
                            lCreatedBy = lCreatedBy.concat(lId).concat(",");
                        }
                    }
                }
                if (lCreatedBy != null && !lCreatedBy.equals("")) {
                    lCreatedBy = lCreatedBy.substring(0, lCreatedBy.length() - 1);
                }
            }
            String lInPortfolio = mSearchInPortfolio.getText().toString();
            mPortfolios = lInPortfolio;
            if (lInPortfolio != null && !lInPortfolio.equals("")) {
                String[] lInPortfolioNames = lInPortfolio.split("\\,");
                lInPortfolio = "";
                for (int i = 0; i < mInPortfolio.size(); i++) {
                    for (int j = 0; j < lInPortfolioNames.length; j++) {
                        String lName = mInPortfolio.get(i).getmPortfolioName();
                        String lSelectedName = lInPortfolioNames[j];
                        if (lName.equals(lSelectedName)) {
                            String lId = String.valueOf(mInPortfolio.get(i).getmPortfolioId());
                            lInPortfolio = lInPortfolio.concat(lId).concat(",");
                        }
                    }
                }
                if (lInPortfolio != null && !lInPortfolio.equals("")) {
                    lInPortfolio = lInPortfolio.substring(0, lInPortfolio.length() - 1);
                }
            }
            String lInProjects = mSearchInProject.getText().toString();
            mProjects = lInProjects;
            if (lInProjects != null && !lInProjects.equals("")) {
                String[] lInProjectsNames = lInProjects.split("\\,");
                lInProjects = "";
                for (int i = 0; i < mInProject.size(); i++) {
                    for (int j = 0; j < lInProjectsNames.length; j++) {
                        String lName = mInProject.get(i).getmProjectName();
                        String lSelectedName = lInProjectsNames[j];
                        if (lName.equals(lSelectedName)) {
                            String lId = String.valueOf(mInProject.get(i).getmProjectId());
                            lInProjects = lInProjects.concat(lId).concat(",");
                        }
                    }
                }
                if (lInProjects != null && !lInProjects.equals("")) {
                    lInProjects = lInProjects.substring(0, lInProjects.length() - 1);
                }
            }
            // Builds the search criteria map. The free text goes under TxtSearchText, SearchText
            // stays empty, and the date and attachment keys are fixed values. The map is kept in
            // mSearchedMap so that scroll pages repeat the same criteria.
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
            mSearchedMap.put("TxtSearchText", lNormalSearch);
            mSearchText = lNormalSearch;
            callServerToFetchSearchTask(mSearchedMap, true);
        }
    };
    /*
     * OnClick listener for close button present at the 
     * top right of search bar.
     */
    private OnClickListener closeSearchBar = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Nulls builder after dismissing so that the next search icon tap rebuilds the dialog
            // from scratch and restores the stored field texts as chips.
            builder.dismiss();
            builder = null;
        }
    };

    /*
     * OnClick listener for create task button in
     * floating action button menu.
     */
    private OnClickListener clickListenerCreateTask = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Clearing both flags makes loadDataForCanCreateTask take its third branch, the
            // AppController event, once the permission reply arrives.
            mIsCreateButtonClicked = false;
            mIsVoiceButtonClicked = false;
            mFloatingActionMenu.collapse();
            checkThatUserCanCreateTask();
        }
    };
    /*
     * OnClick listener for create portfolio button in 
     * floating action button menu.
     */
    private OnClickListener clickListenerCreatePortfolio = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            mFloatingActionMenu.collapse();
            CommonUtilities.handleToggle(getActivity());
            // Collapses the floating menu and hands the request to AppController.handleEvent with
            // event code 11.
            AppController.handleEvent(getActivity(), (byte) 11);
        }
    };

    /*
     * OnClick listener for expand or collapse button
     * that is present at home screen. When clicked, the expandablelistview
     * should expand or collapse depending upon the current state of 
     * the screen.
     */
    private OnClickListener expandAllClick = new OnClickListener() {

        public void onClick(View arg0) {
            int taskCount = userData.size();
            // The current label text decides the direction: if it reads expand_all, every group is
            // expanded and the label becomes collapse_all, otherwise the reverse.
            // Util.isTaskExpanded records the state so that later loads in expand() apply the same
            // choice.
            if (mExpandAll.getText().toString().compareTo(getString(R.string.expand_all)) == 0) {
                Util.isTaskExpanded = true;
                mExpandAll.setText(getString(R.string.collapse_all));
            } else {
                mExpandAll.setText(getString(R.string.expand_all));
                Util.isTaskExpanded = false;
            }

            // Goes through every loaded row. The size check accepts any comment list, including an
            // empty one, so each group is expanded or collapsed.
            for (int index = 0; index < taskCount; index++) {

                if (userData.get(index).getmTaskComments().size() >= 0) {
                    if (Util.isTaskExpanded) {
                        if (mExpandableList != null) {
                            mExpandableList.expandGroup(index);
                        }
                    } else {
                        if (mExpandableList != null) {
                            mExpandableList.collapseGroup(index);
                        }
                    }
                }
            }
        }
    };
    /*
     * OnClick listener for create button present 
     * on the left side of voice icon when any text is 
     * inserted inside its edittext.
     */
    private OnClickListener createTaskOnActivityFeed = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Marks the typed-title path. After the permission check, loadDataForCanCreateTask
            // calls createTaskOnActivityFeed, which validates the title before sending it.
            mIsCreateButtonClicked = true;
            mIsVoiceButtonClicked = false;
            checkThatUserCanCreateTask();
        }
    };
    /*
     * Text change listener for edit text
     * present at the middle of create task bar.
     */
    private TextWatcher TextChangeListener = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Exactly one of the two controls is visible at a time: with any text the create
            // button shows and the voice control hides, and with empty text it is the other way
            // round.
            if (s.length() > 0) {
                mSpeakTitleTextLayout.setVisibility(View.GONE);
                mCreateTask.setVisibility(View.VISIBLE);
            } else {
                mSpeakTitleTextLayout.setVisibility(View.VISIBLE);
                mCreateTask.setVisibility(View.GONE);
            }

        }
    };
    /*
     * Click listener for voice icon that is present at the
     * right side of create task bar.
     * When clicked, it checks whether the user can create a task.
     */
    private OnClickListener speakTaskClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            mIsVoiceButtonClicked = true;
            mIsCreateButtonClicked = false;
            // A result of 0 means no recognition service was found, so the permission check is
            // skipped and only a toast is shown.
            int check = Util.checkRecogintionServiceInDevice(getActivity());
            if (check == 0) {
                Util.toastMessage(getActivity(), "Recognizer not present");
            } else {
                checkThatUserCanCreateTask();
            }
        }
    };
    /*
     * OnRefresh listener for swipe refresh layout
     * that is present on the home screen.
     * When called, it reloads the home data.
     */
    private OnRefreshListener pullToRefershSwipeListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Before reloading, clears the notification badge on DashBoardActivity and the count
            // in Util, then vibrates as feedback. requestServerToGetData(false) reloads page 1
            // without a progress dialog.
            mSwipeRefreshLayout.setRefreshing(true);
            DashBoardActivity.mRecentNotifications.setText("0");
            DashBoardActivity.mRecentNotifications.setVisibility(View.GONE);
            Util.isNumberOfNotification = 0;
            VibratingDevice.vibrate(getActivity());
            requestServerToGetData(false);
        }
    };
    /*
     * Click listener for show recent option
     * that is present at the home screen.
     * When clicked, it shows the popup which contains the list of sorting options.
     */
    private OnClickListener showRecentClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            easyTracker.send(MapBuilder.createEvent("LeftMenu", "Home_screen_events", "sorting options popup", null).build());

            // The sort options are read from local storage under "sort_list". Only when nothing is
            // stored is the server asked; loadDataForSorList then saves the list and opens the
            // same popup.
            mTaskSortList = (ArrayList<TaskSortModel>) SharedPreferencesLocalStore.getObject("sort_list", getActivity());
            if (mTaskSortList != null) {
                setUpViewForPopUpMenu(mTaskSortList);
                popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
                popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                // setUpViewForPopUpMenu sets the width to display/1.5, and this call then
                // overrides it to display/2.7, for example 1080/2.7 = 400 px.
                popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2.7));
                popupMenuAdapter.notifyDataSetChanged();
                popupWindow.setAnchorView(mShowRecent);
                popupWindow.setHorizontalOffset(20);
                popupWindow.show();
            } else {
                callServiceToShowSortingList();
            }

        }
    };
    /*
     * Click listener for close dialog which is present at the top
     * left side inside image grid view.
     */
    private OnClickListener closeDialogClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            builder.dismiss();
        }
    };
    /*
     * OnClick listener for gridview present inside attachment dialog.
     * OnItemClick of gridview gives different set of action.
     * Like open Gallery to attach previous image
     * Show Camera so that we can take picture and attach with task
     * Show Dropbox options to upload the attachments etc.
     */
    private OnItemClickListener gridClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // Positions follow the order of gridArray in showPopUpForAttachment: 0 Gallery
            // (request 3), 1 Take Photo (request 4), 2 Video, 3 File (code 8 sent straight to the
            // current listener), 4 Dropbox (request 9) and 5 Google drive, which only shows a
            // toast.
            switch (arg2) {
                case 0:
                    Intent lIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    lIntent.setType("image/*");
                    startActivityForResult(lIntent, 3);
                    break;
                case 1:
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(i, 4);
                    break;
                case 2:
                    Util.toastMessage(getActivity(), "Record video for 10 seconds or less");
                    Util.startCameraCorderForVideo(ActivityFeed.this);
                    break;

                case 3:
                    // The File option starts no activity. It calls the listener's onActivityResult
                    // with code 8, result 0 and no data.
                    getCurrentListener().onActivityResult(8, 0, null);
                    break;
                case 4:
                    openDropBox();
                    break;
                case 5:
                    Util.plainToastMessage(getActivity(), "This feature is coming soon.");
                    break;
                default:
                    break;
            }
            // Whatever was picked, the dialog is cancelled, which fires the dismiss listener set
            // in showPopUpForAttachment and clears builder.
            builder.cancel();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Sets the host activity window to SOFT_INPUT_ADJUST_NOTHING so the keyboard does not
        // resize the feed. The search dialog sets its own window to ADJUST_RESIZE.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View view = inflater.inflate(R.layout.activity_feed, container, false);
        timerLayout = (RelativeLayout) view.findViewById(R.id.rl_timer_layout);
        phrase_show_layout = (TextView) view.findViewById(R.id.tv_speak_phrase_view);
        phrase_show_layout.setVisibility(View.GONE);
        mExpandableList = (ExpandableListView) view.findViewById(R.id.expandable_list);
        mExpandAll = (TextViewArial) view.findViewById(R.id.expand_collapse_textview);
        mExpandAll.setOnClickListener(expandAllClick);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mSortValue = (TextView) view.findViewById(R.id.screenvalue_textview);
        mShowRecent = (TextView) view.findViewById(R.id.screenlabel_textview);
        mSortValue.setOnClickListener(showRecentClickListener);
        mRefreshProgressBar = (SmoothProgressBar) view.findViewById(R.id.refresh_smoothprogressbar);
        mTaskTitleText = (FloatingHintEditText) view.findViewById(R.id.tasktitle_edittext);
        mTaskTitleText.addTextChangedListener(TextChangeListener);
        mSpeakTitleTextLayout = (LinearLayout) view.findViewById(R.id.speak_tasktitle_imageview);
        mSpeakTitleTextLayout.setOnClickListener(speakTaskClickListener);
        mCreateTask = (Button) view.findViewById(R.id.create_task_button);
        mCreateTask.setOnClickListener(createTaskOnActivityFeed);
        // The user id and device id are read once here and go into every request map as userId or
        // logInUserId and sessionId.
        mUserid = SharedPrefrence.getUserID(getActivity());
        deviceId = SharedPrefrence.getDeviceId(getActivity());
        mChooser = new DbxChooser("YOUR_DROPBOX_APP_KEY");
        easyTracker = EasyTracker.getInstance(getActivity());
        // Sets the analytics screen name before any of the events sent by the listeners.
        easyTracker.set("&cd", getString(R.string.home));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange,
                R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(pullToRefershSwipeListener);
        // The scroll listener also decides whether swipe refresh is allowed, so pull-to-refresh
        // only works with the list at its very top.
        mExpandableList.setOnScrollListener(setOnScrollListener());
        mFloatingActionMenu = (FloatingActionsMenu) view.findViewById(R.id.floatingactionmenu_actionmenu);
        mFloatingCreateTask = (FloatingActionButton) view.findViewById(R.id.createTask_button);
        mCreatePortfolio = (FloatingActionButton) view.findViewById(R.id.action_b);
        mFloatingCreateTask.setOnClickListener(clickListenerCreateTask);
        mCreatePortfolio.setOnClickListener(clickListenerCreatePortfolio);
        mShowSearch = AnimationUtils.loadAnimation(getActivity(),
                R.anim.popup_show);
        mHideSearch = AnimationUtils.loadAnimation(getActivity(),
                R.anim.popup_hide);
        mFilterList = getResources().getStringArray(R.array.search_options);
        // The search icon lives on DashBoardActivity, so it is only shown and wired when that
        // static view exists.
        if (DashBoardActivity.mSearch != null) {
            DashBoardActivity.mSearch.setVisibility(View.VISIBLE);
            setOnClickListenerForSearchTask();
        }
        // The refresh indicator is turned on before the first request. update hides it when any
        // reply arrives, and requestServerToGetData hides it at once when offline.
        showRefreshingState();
        requestServerToGetData(false);

        return view;
    }


    /*
     * Call server to fetch assignee list (or read it from the database
     * when offline) so that when user clicked on search task bar, it has
     * to show the assignee list which user can select to search something
     * according to that user.
     */
    protected void callForAssignee() {
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        // When offline, the address book cached by an earlier online load is read from the
        // database. When online, the reply arrives through update as type 4, and
        // loadDataInformationforAssignee saves it before loading it.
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
            event.getAssigneeList(lMap, getActivity(), this, true);
        }
    }

    /*
     * Load assignee data into assignee list 
     * which user can select to search something according to that user.
     */
    private void loadAssigneeData(String lData) {
        try {
            // Parses the JSON and rebuilds both user lists from GetUserAddressBookResult. Both
            // lists hold the same model objects, so later edits to a model show in both.
            Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lData);
            if (lTotal_map != null) {
                List lResult_list = (List) lTotal_map.get("GetUserAddressBookResult");
                mOriginalCompleteUserList = new ArrayList<AssigneeModel>();
                mCompleteUserList = new ArrayList<AssigneeModel>();
                for (int i = 0; i < lResult_list.size(); i++) {
                    AssigneeModel lAssigneeModel = new AssigneeModel();
                    lAssigneeModel.setProperties((Map) lResult_list.get(i), getActivity());
                    mOriginalCompleteUserList.add(lAssigneeModel);
                    mCompleteUserList.add(lAssigneeModel);
                }
            }
            // The search dialog is opened even when the JSON could not be parsed, with whatever
            // user lists are present. An exception during parsing skips both the dialog and the
            // drop-down.
            showDialogToSearchTask();
            if (mAssigneeDropDownFlag) {
                showPopUpforShareUserList(mCompleteUserList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, getString(R.string.could_not_load_data));
        }

    }

    /*
     * Show popup which has assignee list inside it.
     * When user selects the user, it should be stored
     * in the dropdown list.
     */
    protected void showPopUpforShareUserList(final List<AssigneeModel> p_assignee_list) {
        // Binds the given users to the e-mail field. Picking a row writes that user's e-mail into
        // the field, looked up by position in p_assignee_list.
        ShowUserListDropDownAdapter l_adapter = new ShowUserListDropDownAdapter(getActivity(), p_assignee_list);
        l_emailid.setAdapter(l_adapter);
        l_emailid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                l_emailid.setText(p_assignee_list.get(pos).getmEmail());

            }

        });
        // Clears the flag so that later address book loads only open the search dialog.
        mAssigneeDropDownFlag = false;
    }

    /*
     * Calling for assignee list to show it in the email drop down.
     */
    private void callforgettingalluserlist() {
        // The flag must be set before the request, because loadAssigneeData reads it when the
        // reply arrives to decide whether to fill the e-mail drop-down.
        mAssigneeDropDownFlag = true;
        EventHandler event = new EventHandler();
        Map l_map = putAllKeysForAssignee();
        event.getAssigneeList(l_map, getActivity(), this, true);
    }

    /*
     * Put all keys required by server to show all assignee list.
     */
    private Map putAllKeysForAssignee() {
        // The address book request needs only the logged-in user id.
        Map<String, Object> lMap = new HashMap<String, Object>();
        lMap.put("logInUserId", mUserid);
        return lMap;
    }

    /*
     * OnClick listener for search task button, 
     * present at the top right of the home screen.
     */
    public void setOnClickListenerForSearchTask() {
        // Can be called again from outside to re-wire the dashboard search icon. It does nothing
        // while that icon does not exist.
        if (DashBoardActivity.mSearch != null) {
            DashBoardActivity.mSearch.setOnClickListener(clickListenerSearchTask);
        }
    }

    /*
     * Dialog(search bar) showing its view to search task.
     */
    protected void showDialogToSearchTask() {
        // A cached dialog is shown again with its fields and picks as they were left. A new one is
        // built only after builder was cleared by the close button or by a search reply.
        if (builder != null) {
            builder.show();
        } else {
            builder = new Dialog(getActivity());
            // On any dismiss, the include-tasks label is reset to all_tasks. mCloseTask is not
            // changed here.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    mIncludeTasks.setText(getString(R.string.all_tasks));
                }
            });
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar, null);
            view.startAnimation(mShowSearch);
            LinearLayout lAdvancedSearch = (LinearLayout) view.findViewById(R.id.advance_search_linearlayout);
            lAdvancedSearch.setOnClickListener(advanceSearchClickListener);
            mSearchTask = (EditText) view.findViewById(R.id.searchtask_edittext);
            mAdvanceSearchView = view.findViewById(R.id.advance_search_view);
            // One adapter over mCompleteUserList serves both the assigned-to and created-by
            // fields. Each field has a threshold of 1, so suggestions appear after the first typed
            // character, and a comma tokenizer so several names can be entered.
            ShowUserListDropDownAdapter lAdapter = new ShowUserListDropDownAdapter(getActivity(), mCompleteUserList);
            mSearchAssignTo = (MultiAutoCompleteTextView) view.findViewById(R.id.assignto_edittext);
            mSearchAssignTo.setThreshold(1);
            mSearchAssignTo.setAdapter(lAdapter);
            mSearchAssignTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            mSearchAssignTo.setOnItemClickListener(l_searchAssignItemSelectedListener);
            mSearchCreatedBy = (MultiAutoCompleteTextView) view.findViewById(R.id.createdby_edittext);
            mSearchCreatedBy.setThreshold(1);
            mSearchCreatedBy.setAdapter(lAdapter);
            mSearchCreatedBy.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            mSearchCreatedBy.setOnItemClickListener(l_searchCreatedItemSelectedListener);
            CustomPortfolioAdapter lPortfolioAdapter = new CustomPortfolioAdapter(getActivity(), mTotalPortfolios);
            mSearchInPortfolio = (CustomMultiAutoCompleteTextview) view.findViewById(R.id.inportfolio_edittext);
            mSearchInPortfolio.setThreshold(1);
            mSearchInPortfolio.setAdapter(lPortfolioAdapter);
            mSearchInPortfolio.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            mSearchInPortfolio.setOnItemClickListener(l_searchPortfolioItemSelectedListener);
            CustomProjectAdapter lProjectAdapter = new CustomProjectAdapter(getActivity(), mTotalProjects);
            mSearchInProject = (CustomMultiAutoCompleteTextview) view.findViewById(R.id.inproject_edittext);
            mSearchInProject.setThreshold(1);
            mSearchInProject.setAdapter(lProjectAdapter);
            mSearchInProject.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            mSearchInProject.setOnItemClickListener(l_searchProjectItemSelectedListener);
            mIncludeCompleteTasks = (CheckBox) view.findViewById(R.id.includecompletetask_checkbox);
            mIncludeTasks = (TextView) view.findViewById(R.id.includecomplete_textview);
            mIncludePopUp = (TextView) view.findViewById(R.id.include_imageview);
            mIncludeTasks.setOnClickListener(includeTaskClickListener);
            // When the dialog is rebuilt, the free text and the raw text of each field from the
            // last submit are put back, and the names are redrawn as chips.
            if (mSearchText != null && mSearchText.trim().length() > 0) {
                mSearchTask.setText(mSearchText);
            }
            if (mCreatedBy != null && mCreatedBy.trim().length() > 0) {
                setChips(mCreatedBy,mSearchCreatedBy);
            }
            if (mAssignTo != null && mAssignTo.trim().length() > 0) {
                setChips(mAssignTo,mSearchAssignTo);
            }
            if (mPortfolios != null && mPortfolios.trim().length() > 0) {
                setChips(mPortfolios,mSearchInPortfolio);
            }
            if (mProjects != null && mProjects.trim().length() > 0) {
                setChips(mProjects,mSearchInProject);
            }
            LinearLayout lSearchTask = (LinearLayout) view.findViewById(R.id.gotosearch_linearlayout);
            lSearchTask.setOnClickListener(searchTaskClickListener);
            LinearLayout lCloseSearchBar = (LinearLayout) view.findViewById(R.id.close_search_bar);
            lCloseSearchBar.setOnClickListener(closeSearchBar);
            builder.setContentView(view);
            // The dialog window sits at the top of the screen, fills the width, and resizes for
            // the keyboard.
            Window lWindow = builder.getWindow();
            lWindow.setGravity(Gravity.TOP);
            lWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams lLayoutparams = lWindow.getAttributes();
            lLayoutparams.width = WindowManager.LayoutParams.FILL_PARENT;
            lWindow.setAttributes(lLayoutparams);
            builder.show();
        }
    }

    /*
     * Shows each comma separated name of the field as a chip image.
     */
    protected void setChips(String pSelectedName, MultiAutoCompleteTextView pEditText) {
        // Draws each comma-separated name as a bitmap chip laid over its own characters, so the
        // text stays plain and can still be split on commas at submit.
        SpannableStringBuilder ssb = new SpannableStringBuilder(pSelectedName);
        // Tokens come from the trimmed text while span offsets count from the start of the
        // untrimmed text. A trailing comma adds no empty token, because split drops trailing empty
        // strings.
        String[] chips = pSelectedName.trim().split(",");
        int x =0;
        for(String c : chips) {
            LayoutInflater lf = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView textView = (TextView) lf.inflate(R.layout.chips_edittext, null);
            textView.setText(c);
            // measure(0, 0) passes UNSPECIFIED specs, so the chip takes its natural text size and
            // is then laid out at that size before being drawn.
            textView.measure(0, 0);
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            Bitmap b = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            canvas.translate(-textView.getScrollX(), -textView.getScrollY());
            textView.draw(canvas);
            textView.setDrawingCacheEnabled(true);
            // The chip image comes from the view's drawing cache, copied as a mutable ARGB_8888
            // bitmap, and the cache is then destroyed.
            Bitmap cacheBmp = textView.getDrawingCache();
            Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
            textView.destroyDrawingCache();
            BitmapDrawable bmpDrawable = new BitmapDrawable(viewBmp);
            bmpDrawable.setBounds(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            // The chip covers exactly the token's characters. Example: "Ann,Bo," gives spans 0–3
            // and 4–6, because x advances by the token length plus one for the comma.
            ssb.setSpan(new ImageSpan(bmpDrawable), x, x + c.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            x = x + c.length() + 1;

        }
        pEditText.setText(ssb);
        // Moves the caret to the end so the next typed name is added after the chips.
        pEditText.setSelection(pEditText.getText().length());
    }

    /**
     * The reply comes back through update as type 51 and is handled by loadDataForSearchTasks.
     * isProgress is passed through to the EventHandler call.
     */
    private void callServerToFetchSearchTask(Map<String, Object> pSearch, boolean isProgress) {
        EventHandler lHandler = new EventHandler();
        Map lMap = putAllKeysForSearchTask(pSearch);
        lHandler.getSearchTaskDetails(lMap, this, getActivity(), isProgress);

    }

    /**
     * A new search always asks for page 1, with 10 tasks per page and 3 comments per task, and
     * wraps the criteria map under SearchCriteria.
     */
    private Map putAllKeysForSearchTask(Map<String, Object> pSearch) {
        Map<String, Object> lMap = new HashMap<String, Object>();
        lMap.put("logInUserId", mUserid);
        lMap.put("sessionId", deviceId);
        lMap.put("pageNumber", 1);
        lMap.put("pageSize", 10);
        lMap.put("commentCount", 3);
        lMap.put("SearchCriteria", pSearch);
        return lMap;

    }

    /**
     * Reads the user id and subscription state from SharedPrefrence. The reply arrives as type 58,
     * and loadDataForCanCreateTask carries out whichever action the flags select.
     */
    private void checkThatUserCanCreateTask() {
        EventHandler lHandler = new EventHandler();
        Long lUserId = SharedPrefrence.getUserID(getActivity());
        boolean isSubscribed = SharedPrefrence.isSubscribedUser(getActivity());
        lHandler.canCreateTask(lUserId, getActivity(), this, true, isSubscribed);
    }

    /**
     * Parses the permission reply. Which action follows depends on the two flags set by the tapped
     * control.
     */
    private void loadDataForCanCreateTask(Object pResult) {
        try {
            String lData = (String) pResult;
            Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lData);
            if (lTotal_map != null) {
                // A missing or non-boolean value throws while unboxing, and the catch only logs
                // it, so nothing happens on screen.
                boolean canCreateTask = (Boolean) lTotal_map.get("CanUserCreateNewTaskResult");
                if (canCreateTask) {
                    // Create button → validate and send the typed title. Voice control → start
                    // speech input with request code 100, which onActivityResult checks for.
                    // Neither flag → AppController event 4.
                    if (mIsCreateButtonClicked) {
                        createTaskOnActivityFeed();
                    } else if (mIsVoiceButtonClicked) {
                        startVoiceRecognitionActivity(100, getActivity());
                    } else {
                        AppController.handleEvent(getActivity(), (byte) 4);
                    }
                    // Both flags are cleared only after a permitted action, so a later tap starts
                    // again from that control's own settings.
                    mIsCreateButtonClicked = false;
                    mIsVoiceButtonClicked = false;
                } else {
                    // When the server refuses, only the upgrade toast is shown.
                    Util.toastMessage(getActivity(), getString(R.string.upgrade_account_task));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }

    }


    /*
     * Validates the task title and creates the task
     * when the network is available.
     */
    protected void createTaskOnActivityFeed() {
        // ErrorUtils is a shared instance, so its messages are reported and then cleared here.
        // Otherwise a later validation would still see this error.
        ErrorUtils l_error_handler = ErrorUtils.getInstance();
        if (mTaskTitleText.getText() == null || mTaskTitleText.getText().toString().trim().equals("")) {
            l_error_handler.addMessage(getString(R.string.dialogtasktitle), mTaskTitleText);
        }

        if (l_error_handler.hasError()) {
            Util.toastMessage(getActivity(), l_error_handler.getMessageString());
            l_error_handler.getFirstWidget().requestFocus();
            l_error_handler.clear();
        } else if (Utility.checkNetworkStatus(getActivity()) && Utility.isNetworkAvailable(getActivity())) {
            // Sending requires both network checks to pass. Otherwise an alert dialog is shown and
            // the typed title is kept.
            createTaskToServer();
        } else {
            Utility.alertDialogForApp(getActivity(), getString(R.string.cruun_alert), getString(R.string.no_network), getString(R.string.ok));
        }
    }

    /*
     * Create task and send to the server for creating task.
     */
    private void createTaskToServer() {
        // Sends the trimmed title with the project id and e-mail stored in SharedPrefrence, the
        // fields mPassPhrase, mPortfolioId and mParentType, and fixed empty and "Normal" values.
        // The reply is type 11, which adds the new task to the top of the list.
        long l_project_id = SharedPrefrence.getMyProjectId(getActivity());
        String l_emailid = SharedPrefrence.getUseremailid(getActivity());
        EventHandler event = new EventHandler();

        event.createTask(mUserid, l_emailid,
                mTaskTitleText.getText().toString().trim(), "", l_project_id,
                "", "Normal", getActivity(), "", this,
                null, mPassPhrase, mPortfolioId, mParentType);
    }

    /*
     * This function is implemented to display the 
     * system recognition activity so that we can 
     * speak anything in order to make task.
     */

    @SuppressWarnings("deprecation")
    public void startVoiceRecognitionActivity(int pRequestCode,
                                              Activity pContext) {
        // Asks for free-form speech with a "Voice recognition" prompt. pContext is not used to
        // start the intent.
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Voice recognition");
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with the given request code; loadDataForCanCreateTask uses 100.
        startActivityForResult(intent, pRequestCode);

    }

    /*
     * Show progress bar to refresh the data
     * as soon as it starts loading.
     */
    private void showRefreshingState() {
        // Posted to the view's message queue so the indicator is turned on after the view is
        // attached, and not during onCreateView itself.
        mSwipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /*
     * Hide progress bar to refresh the data
     * as soon as data loading is complete.
     */
    private void hideRefreshingState() {
        // Also posted, so a hide requested in update runs after any pending show that was posted
        // earlier.
        mSwipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /*
     * scrollListener - to load more data when user reaches to
     * the end of the list.
     */
    private EndlessRecyclerOnScrollListener setOnScrollListener() {
        // Connects list scrolling to paging: onLoadMore asks for the next page, and
        // isFirstItemVisible turns pull-to-refresh on or off.
        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {

            }

            @Override
            public void onLoadMore() {
                // The thin progress bar stays visible until update hides it on the next reply of
                // any kind.
                mRefreshProgressBar.setVisibility(ProgressBar.VISIBLE);
                // Continues whatever list is showing: the home feed with the last chosen sort
                // column, or the last search with its saved criteria.
                if (!mSearchFlag) {
                    requestServerTogetRefreshDataOnScroll(lValue);
                } else {
                    requestServerTogetRefreshSearchDataOnScroll();
                }
            }

            @Override
            public void isFirstItemVisible() {
                boolean enable = false;
                // An empty list, or one scrolled even a pixel past its first row, keeps refresh
                // disabled. It is enabled only when row 0 is first visible and its top is at
                // offset 0.
                if (mExpandableList != null && mExpandableList.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mExpandableList.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mExpandableList.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeRefreshLayout.setEnabled(enable);
            }
        };
        return scrollListener;
    }

    /*
     * Request server to get more data
     * on scrolling.
     */
    private void requestServerTogetRefreshDataOnScroll(String pvalue) {
        // Asks for the next home-feed page. The reply arrives as type 15 and is added to the list
        // by loadRefreshDataOnScroll.
        EventHandler event = new EventHandler();
        Map lMap = putAllKeysForGetTask(pvalue);
        event.getHomeRefreshData(lMap, this, getActivity());
    }

    /*
     * Put all the keys required by the server for getting more data.
     */
    private Map putAllKeysForGetTask(String pValue) {
        // Same keys as putAllKeysForRecentTask except the page number. Building this map
        // increments mPageNumber, so it must be built only once per request.
        Map<String, Object> lMap = new HashMap<String, Object>();
        lMap.put("userId", mUserid);
        lMap.put("sessionId", deviceId);
        lMap.put("taskSortBy", pValue);
        lMap.put("listCategory", "Home");
        lMap.put("closedTaskFilter", mCloseTask);
        // Pre-increment: from page 1 the first scroll asks for page 2. On failure, update steps
        // the counter back so the page is asked for again.
        lMap.put("pageNumber", ++mPageNumber);
        lMap.put("pageSize", 10);
        lMap.put("commentCount", 3);
        lMap.put("portfolioId", mPortfolioId);
        lMap.put("projectId", mProjectId);
        lMap.put("passPhrase", "");
        return lMap;
    }

    /*
     * Sending search task to the server if that task is searched just
     * prior to the call but now user scrolls the screen
     * So again send search task with current page number.
     */
    protected void requestServerTogetRefreshSearchDataOnScroll() {
        // Repeats the last search for the next page. The reply arrives as type 52 and is added by
        // loadDataForRefreshSearchTasks, without a progress dialog.
        EventHandler lHandler = new EventHandler();
        Map lMap = putAllKeysForRefreshSearchTask(mSearchedMap);
        lHandler.getRefreshSearchTaskDetails(lMap, this, getActivity(), false);

    }

    /*
     * Put all keys again required to search the task that is searched
     * just prior to this call but now user scrolls the screen.
     */
    private Map putAllKeysForRefreshSearchTask(Map<String, Object> pSearch) {
        // Mirrors putAllKeysForSearchTask but uses the shared page counter, which it increments,
        // in place of page 1.
        Map<String, Object> lMap = new HashMap<String, Object>();
        lMap.put("logInUserId", mUserid);
        lMap.put("sessionId", deviceId);
        lMap.put("pageNumber", ++mPageNumber);
        lMap.put("pageSize", 10);
        lMap.put("commentCount", 3);
        lMap.put("SearchCriteria", pSearch);
        return lMap;

    }

    /*
     * Calling server to get the data.
     */
    public void requestServerToGetData(boolean pProgressBarFlag) {
        // When offline, no request is sent and no cached feed is shown here; the refresh indicator
        // is simply hidden.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // Offline, no request is made and the refresh indicator is cleared here.
        if (cd.isConnectingToInternet()) {
            EventHandler event = new EventHandler();
            Map lMap = putAllKeysForRecentTask(mCallingSortFlagValue);
            // Stores the access token and user id in Util before the request. The reply arrives as
            // type 14 and loadDataInformation handles it.
            Util.TOKEN = SharedPrefrence.getAccessToken(getActivity());
            Util.USERID = String.valueOf(SharedPrefrence.getUserID(getActivity()));
            event.getHomeDetails(lMap, this, getActivity(), pProgressBarFlag);
            // The sort label goes back to "recent activity" because this request always uses the
            // default sort column.
            mSortValue.setText(getString(R.string.recent_activity));
        } else {
            hideRefreshingState();
        }
    }

    /*
     * Put all keys required by the server for getting the data.
     */
    private Map putAllKeysForRecentTask(String pValue) {
        // Keys for a first page of the home list. pValue is the sort column, so the sort popup
        // reuses this builder through callParametersForPopupMenu.
        Map<String, Object> lMap = new HashMap<String, Object>();
        lMap.put("userId", mUserid);
        lMap.put("sessionId", deviceId);
        lMap.put("taskSortBy", pValue);
        lMap.put("listCategory", "Home");
        lMap.put("closedTaskFilter", mCloseTask);
        lMap.put("pageNumber", 1);
        lMap.put("pageSize", 10);
        lMap.put("commentCount", 3);
        lMap.put("portfolioId", mPortfolioId);
        lMap.put("projectId", mProjectId);
        lMap.put("passPhrase", "");
        return lMap;
    }

    /**
     * Keeps the model so that the type 16 reply in update can set its status without looking the
     * task up again.
     */
    public void callServerToMarkStatus(NewHomeModel mModel) {
        this.mModel = mModel;
        EventHandler l_handler = new EventHandler();
        Map<String, Object> l_map = putAllKeysForMarkStatus(mModel);
        l_handler.gotIt(l_map, this, getActivity(), true);
    }

    private Map<String, Object> putAllKeysForMarkStatus(NewHomeModel mModel) {
        long mTaskid = mModel.getmTaskId();
        // Reads the user id from SharedPrefrence into a local that shadows the field. The request
        // marks the task Completed with gotIt set to true.
        long mUserid = SharedPrefrence.getUserID(getActivity());
        Map<String, Object> l_map = new HashMap<String, Object>();
        l_map.put("taskId", mTaskid);
        l_map.put("logInUserId", mUserid);
        l_map.put("taskStatus", "Completed");
        l_map.put("gotIt", true);
        return l_map;

    }

    /* Update method  
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */

    @Override
    public void update(Observable observable, Object data) {
        // Runs for every reply. The refresh indicator and the scroll progress bar are hidden
        // before the result is checked, so both clear on success and on failure.
        hideRefreshingState();
        if (observable != null) {
            if (observable instanceof EventHandler) {
                EventHandler l_event = (EventHandler) observable;
                mRefreshProgressBar.setVisibility(ProgressBar.INVISIBLE);
                Object result = l_event.getResult();
                // Only a non-empty String result is dispatched. Null, empty or non-String results
                // all go to the failure branch below.
                if (result != null && !result.equals("") && result instanceof String) {
                    // Routes by event type: 11 create reply, 14 home feed, 15 home scroll page, 23
                    // sort list, 51 search, 52 search scroll page, 4 address book, 16 mark status,
                    // 58 create permission, 60 spoken task preview. Any other type is ignored.
                    switch (l_event.getType()) {
                        case 11:
                            loadDataForCreateTask(result);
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
                        case 51:
                            loadDataForSearchTasks(result);
                            break;
                        case 52:
                            loadDataForRefreshSearchTasks(result);
                            break;
                        case 4:
                            loadDataInformationforAssignee(result);
                            break;
                        case 16:
                            // Relies on mModel set by callServerToMarkStatus. Only the exact text
                            // "Success" sets status 2 on that row.
                            if (((String) result).equals("Success")) {
                                mModel.setmStatus(2);
                                Util.toastMessage(getActivity(), "Task completed");
                            } else {
                                Util.toastMessage(getActivity(), "There is some problem. Please try later");
                            }
                            break;
                        case 58:
                            loadDataForCanCreateTask(result);
                            break;

                        case 60:
                            loadDataForSmartTask(result);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A failed scroll page is asked for again by the next scroll.
                    if (l_event.getType() == 15 || l_event.getType() == 52) {
                        // For example, if page 3 fails the counter goes back to 2, so the next
                        // scroll again asks for page 3.
                        mPageNumber--;
                        Utility.loading = true;
                    }
                    String l_Yes = getString(R.string.yes);
                    String l_No = getString(R.string.no);
                    String l_Msgtodisplay = getString(R.string.request_for_data_again);
                    String l_dialog = "Grapple";
                    // On any failed reply, the dialog offers to retry. Its Yes button reloads page
                    // 1 of the home feed, whichever request had failed.
                    popupCustomDialog(getActivity(), l_dialog, l_Msgtodisplay, l_Yes, l_No);
                }
            }
        }

    }

    /**
     * Caches the address book in database row 0 before loading it, so that callForAssignee can
     * read it when offline. A save error is logged and the data is still loaded.
     */
    private void loadDataInformationforAssignee(Object result) {
        createAndOpenDatabase();
        String lAssignee_data = (String) result;
        try {
            mDBH.saveAssigneeData(0, lAssignee_data);
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
        loadAssigneeData(lAssignee_data);
    }

    /*
     * This function call after Search Task service.
     * This populate data of respect to search task.
     */
    private void loadDataForSearchTasks(Object pResult) {
        // A search reply switches paging to search mode and page 1 before the lists are replaced,
        // so the next scroll continues this search.
        mSearchFlag = true;
        mPageNumber = 1;
        String lResponse = String.valueOf(pResult);
        Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lResponse);
        userData = new ArrayList<NewHomeModel>();
        dataCommentMap = new HashMap<NewHomeModel, List<HomeCommentsModel>>();
        if (lTotal_map != null) {
            // Rows and their comments are parsed from SearchTasksResult. A missing map or key
            // leaves both lists empty, and an empty adapter is shown.
            List<Object> lResult_list = (List<Object>) lTotal_map.get("SearchTasksResult");
            if (lResult_list != null) {
                for (int index1 = 0; index1 < lResult_list.size(); index1++) {
                    NewHomeModel model = new NewHomeModel();
                    model.setDataToFields((Map<String, Object>) lResult_list.get(index1), getActivity(), -1);
                    userData.add(model);
                    List taskComments = model.getmTaskComments();
                    ArrayList<HomeCommentsModel> commentData = new ArrayList<HomeCommentsModel>();
                    // Each comment map becomes a HomeCommentsModel and is stored against its row
                    // in dataCommentMap.
                    for (int index2 = 0; index2 < taskComments.size(); index2++) {
                        Map l_map = (Map) taskComments.get(index2);
                        HomeCommentsModel l_model = new HomeCommentsModel();
                        l_model.setProperties(l_map);
                        commentData.add(l_model);
                    }
                    dataCommentMap.put(model, commentData);
                }
            }
        }
        // A new adapter is set because userData and dataCommentMap are now new objects. expand()
        // then applies the saved expand state.
        mHomeAdapter = new NewHomeAdapter(getActivity(), this, userData, dataCommentMap);
        mExpandableList.setAdapter(mHomeAdapter);
        expand();
        Utility.loading = true;
        // Closes and clears the search dialog so the next search icon tap rebuilds it, with the
        // submitted text and names restored as chips.
        if (builder != null) {
            builder.dismiss();
            builder = null;
        }
    }

    /*
     * This function call after search task loading is 
     * done and user scrolls the screen.
     * In this, new response is added into existing response.
     */
    private void loadDataForRefreshSearchTasks(Object pUserDate) {
        // Adds the next page of search results to the existing lists. The raw reply is kept in
        // mUserData.
        mUserData = (String) pUserDate;
        try {
            Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(mUserData);
            if (lTotal_map != null) {
                List lResult_list = (List) lTotal_map.get("SearchTasksResult");
                // An empty page shows "no more data" and leaves Utility.loading unchanged. Only a
                // page with rows sets it back to true.
                if (lResult_list.size() <= 0) {
                    Util.toastMessage(getActivity(), getString(R.string.no_more_data));
                } else {
                    for (int index1 = 0; index1 < lResult_list.size(); index1++) {
                        NewHomeModel model = new NewHomeModel();
                        model.setDataToFields((Map<String, Object>) lResult_list.get(index1), getActivity(), -1);
                        userData.add(model);
                        List taskComments = model.getmTaskComments();
                        ArrayList<HomeCommentsModel> commentData = new ArrayList<HomeCommentsModel>();
                        for (int index2 = 0; index2 < taskComments.size(); index2++) {
                            Map l_map = (Map) taskComments.get(index2);
                            HomeCommentsModel l_model = new HomeCommentsModel();
                            l_model.setProperties(l_map);
                            commentData.add(l_model);
                        }
                        dataCommentMap.put(model, commentData);
                    }
                    // The adapter already holds userData, so a notify is enough. Groups are
                    // expanded again only when the saved state is expanded.
                    mHomeAdapter.notifyDataSetChanged();
                    if (Util.isTaskExpanded) {
                        expand();
                    }
                    Utility.loading = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(getActivity(), getString(R.string.something_went_wrong));
        }
    }


    /*
     * Shows the smart task parsed from the spoken phrase and creates it
     * when the countdown ends, unless the user chooses to edit it.
     */
    private void loadDataForSmartTask(Object result) {
        // Handles the type 60 reply to the spoken phrase sent from onActivityResult. Nothing is
        // shown unless GetSmartTaskShellResult is present.
        String response = result.toString();
        Log.d("Training", "Response : " + response);
        Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(response);
        if (lTotal_map != null) {
            // Shows the spoken phrase and inserts the parsed task at the top of the list as a
            // preview row.
            if (lTotal_map.get("GetSmartTaskShellResult") != null) {
                phrase_show_layout.setVisibility(View.VISIBLE);
                final NewHomeModel model = new NewHomeModel();
                model.setDataToFields((Map<String, Object>) lTotal_map.get("GetSmartTaskShellResult"), getActivity(), -1);
                // The preview is not added to dataCommentMap, so the remove calls below have no
                // entry to drop there.
                userData.add(0, model);
                mHomeAdapter.notifyDataSetChanged();
                if (timerLayout != null) {
                    timerLayout.setVisibility(View.VISIBLE);
                }

                final TextView timer = (TextView) getActivity().findViewById(R.id.tv_timer);
                // Counts down for 6000 ms in 1000 ms steps. When it finishes, the preview row is
                // removed and the task is sent unless Edit was tapped first.
                final CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows whole seconds by integer division, for example 4300 ms left shows
                        // " 4 s".
                        timer.setText(" " + millisUntilFinished / 1000 + " s");
                    }

                    @Override
                    public void onFinish() {
                        if (timerLayout != null) {
                            timerLayout.setVisibility(View.GONE);
                        }
                        // The preview row is removed before sending, so the type 11 reply can add
                        // the created task at the top without a duplicate.
                        userData.remove(model);
                        dataCommentMap.remove(model);
                        mHomeAdapter.notifyDataSetChanged();

                        // createTask checks again that the phrase view is still visible before
                        // sending anything.
                        createTask(model);
                    }
                }.start();

                TextView edit = (TextView) getActivity().findViewById(R.id.tv_edit);
                // Edit cancels the countdown, removes the preview and hides the phrase, then opens
                // CreateTask with the parsed fields so the user can finish the task there.
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countDownTimer.cancel();
                        userData.remove(model);
                        dataCommentMap.remove(model);
                        mHomeAdapter.notifyDataSetChanged();
                        if (phrase_show_layout != null) {
                            phrase_show_layout.setVisibility(View.GONE);
                        }
                        String title = model.getmTaskTitle();
                        String date = model.getmDueDateWithTime();
                        String email = model.getmAssigneeEmail();
                        // The project id is read as getmCircleId().intValue() and widened to long.
                        long projectId = model.getmCircleId().intValue();
                        String name = model.getmAssigneeName();
                        Intent intent = new Intent(getActivity(), CreateTask.class);
                        // CreateTask receives action START plus title, date, e-mail, name and
                        // project extras.
                        intent.setAction("START");
                        intent.putExtra("title", title);
                        intent.putExtra("date", date);
                        intent.putExtra("email", email);
                        intent.putExtra("name", name);
                        intent.putExtra("project", projectId);
                        startActivity(intent);
                        if (timerLayout != null) {
                            timerLayout.setVisibility(View.GONE);
                        }
                    }
                });

            }

        }

    }

    /*
     * Create task without edit.
     */
    private void createTask(NewHomeModel mModel) {
        // Sends the spoken task without editing. It goes ahead only when the title is non-blank
        // and the phrase view is still visible, and otherwise shows "Speak Correct Phrase".
        String title = mModel.getmTaskTitle();
        if (title != null && title.trim().length() > 0
                && phrase_show_layout.getVisibility() == View.VISIBLE) {
            if (phrase_show_layout != null) {
                phrase_show_layout.setVisibility(View.GONE);
            }
            // The project id comes from the parsed model's circle id. An empty assignee e-mail
            // falls back to the user's own stored e-mail.
            long l_project_id = mModel.getmCircleId().intValue();
            String email = mModel.getmAssigneeEmail();
            if (email == null || email.trim().length() == 0) {
                email = SharedPrefrence.getUseremailid(getActivity());
            }
            // The due date is converted by Util.parseDate before sending. Unlike the typed path,
            // this call passes a date argument.
            String date = Util.parseDate(mModel.getmDueDateWithTime());
            EventHandler event = new EventHandler();

            // Uses the same createTask call as createTaskToServer, so the type 11 reply puts the
            // new row at the top.
            event.createTask(mUserid, email, title,
                    "", l_project_id, date, "Normal", getActivity(),
                    "", this, null, mPassPhrase, mPortfolioId, mParentType);
        } else {
            Util.toastMessage(getActivity(), "Speak Correct Phrase");
        }
    }

    /*
     * Handles the speech recognition result; any other result
     * (camera, gallery and other attachments) goes to the adapter.
     */
    @SuppressWarnings({"deprecation"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 100, the speech input, is handled here. The first
        // recognised match is capitalised, shown, and sent to doSmartTask, whose reply arrives as
        // type 60.
        if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            try {
                ArrayList<String> matches = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Null data or an empty match list throws, and the empty catch drops it silently.
                String sentenceToWriteAfterSpeak = Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
                phrase_show_layout.setText(sentenceToWriteAfterSpeak);
                EventHandler eventHandler = new EventHandler();
                eventHandler.doSmartTask(sentenceToWriteAfterSpeak, getActivity(), this);
            } catch (Exception e) {
                // An unreadable speech result is ignored.
            }
        } else {
            try {
                // Every other result, including gallery 3, camera 4, Dropbox 9 and any failed
                // speech result, is passed to the adapter. A null adapter before the first load
                // gives a toast.
                mHomeAdapter.onActivityResult(requestCode, resultCode, data);
            } catch (NullPointerException e) {
                Log.e(TAG, getString(R.string.no_data));
                Util.toastMessage(getActivity(), getResources().getString(R.string.some_problem));
            }
        }
        // The super call runs for every result, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the retry dialog used by update on failed replies. The title is set only when it is
     * non-empty, and No just cancels the dialog.
     */
    public void popupCustomDialog(Context context,
                                  String title, String message, String positiveText, String negText) {
        AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);

        if (title != null && title.length() > 0)
            dialogdbuilder.setTitle(title);

        dialogdbuilder.setMessage(message);

        dialogdbuilder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Yes reloads the home feed from page 1 without a progress dialog.
                        requestServerToGetData(false);
                    }
                });

        dialogdbuilder.setNegativeButton(negText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = dialogdbuilder.create();
        dialog.show();
    }

    /**
     * Asks for a pass phrase in a masked field. The View button only stores the text in mValue and
     * shows a toast when it is empty; Cancel does nothing.
     */
    public void showPromptForPassKey(String pTitle, final long pId) {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActivity());

        alert.setTitle(getActivity().getString(R.string.encrypted_task_title));
        alert.setMessage("Task: " + pTitle);
        View lView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_edit_edittext, null);
        final EditText edittext = (EditText) lView.findViewById(R.id.editfield_edittext);
        edittext.setHint(getActivity().getString(R.string.enter_passphrase));
        // The password input variation hides the typed phrase on screen.
        edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        alert.setView(lView);

        alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mValue = edittext.getText().toString();
                if (mValue == null || mValue.equals("")) {
                    Util.toastMessage(getActivity(), "Enter pass phrase!");
                }
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        alert.show();
    }

    /**
     * Sends a decrypt request for the portfolio with the given pass phrase, through
     * EventHandler.doDecrypt.
     */
    private void callForViewPortfolio(String pValue, long pId) {
        EventHandler lhandler = new EventHandler();
        Map lKeys = putAllKeysForViewingPortfolio(pValue, pId);
        lhandler.doDecrypt(lKeys, getActivity(), this, true);
    }

    private Map putAllKeysForViewingPortfolio(String pPassPhrase, long pId) {
        Map<String, Object> lMap = new HashMap<String, Object>();
        lMap.put("PortfolioId", pId);
        lMap.put("passPhrase", pPassPhrase);
        // The same phrase is sent as both passPhrase and ConfirmPassPhrase, together with the
        // portfolio id and the logged-in user.
        lMap.put("ConfirmPassPhrase", pPassPhrase);
        lMap.put("logInUserId", mUserid);
        return lMap;
    }

    /*
     * This function call after sorting list service call.
     * This populate data of respect to sort list.
     */
    private void loadDataForSorList(Object pResult) {
        // Builds the sort options from the reply list, skipping its first entry and its last two.
        // For example, a list of 6 keeps indices 1 to 3.
        try {
            String lUser_data = (String) pResult;
            List<Object> lTotal_list = JSONHelper.convertJSONStringToList(lUser_data);
            if (lTotal_list != null) {
                mTaskSortList = new ArrayList<TaskSortModel>();
                // Fewer than 4 entries leave the list empty.
                for (int i = 1; i < lTotal_list.size() - 2; i++) {
                    Map<String, Object> lMap = (Map) lTotal_list.get(i);
                    TaskSortModel lModel = new TaskSortModel();
                    lModel.setProperties(lMap);
                    mTaskSortList.add(lModel);
                }
            }
            // The list is saved under "sort_list" so later taps on the sort label open the popup
            // without asking the server.
            SharedPreferencesLocalStore.saveObject("sort_list", mTaskSortList, getActivity());

            setUpViewForPopUpMenu(mTaskSortList);
            popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            // Opens the popup at display width / 2.7, as the cached path does, but without the
            // horizontal offset of 20.
            popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2.7));
            popupMenuAdapter.notifyDataSetChanged();
            popupWindow.setAnchorView(mShowRecent);
            popupWindow.show();

        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(getActivity(), getString(R.string.something_went_wrong));
        }


    }

    /*
     * This function call after create task service.
     * This populate data of respect to create task service.
     */
    private void loadDataForCreateTask(Object p_result) {
        // Puts the created task at index 0 of userData, maps it to a null comment list, clears the
        // title field and refreshes the adapter.
        try {
            String l_user_data = (String) p_result;
            Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(l_user_data);
            int l_target_position = 0;
            if (l_total_map != null) {
                NewHomeModel grapple = new NewHomeModel();
                // setDataToFields is passed 0 here, while the other loaders pass -1.
                grapple.setDataToFields(l_total_map, getActivity(), 0);
                userData.add(l_target_position, grapple);
                dataCommentMap.put(grapple, null);
                mTaskTitleText.setText("");
                mHomeAdapter.notifyDataSetChanged();
                Util.toastMessage(getActivity(), "Task Created");
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(getActivity(), getString(R.string.something_went_wrong));
        }
    }

    /*
     * Binding sort data to show them on popup menu.
     */
    private void setUpViewForPopUpMenu(final List<TaskSortModel> pTaskSortList) {
        // create the menu items
        PopupMenuItem[] items = new PopupMenuItem[pTaskSortList.size() - 1];
        // The menu shows every entry except index 0, so the item array is sized one smaller and
        // entry i goes to slot i−1. Example: 4 stored options give 3 items. The list must hold at
        // least one entry.
        for (int i = 1; i < pTaskSortList.size(); i++) {

            int lCount = i - 1;
            TaskSortModel lModel = pTaskSortList.get(i);
            items[lCount] = new PopupMenuItem(
                    lModel.getmSortByDescription());
        }

        // mPrevious_showlist_value is passed in as the current choice, so the adapter receives the
        // last picked description.
        popupMenuAdapter = new PopupMenuAdapter(getActivity(), R.layout.sorting_list_text_view, items,
                mPrevious_showlist_value);
        popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sorting_option_bg));
        popupWindow.setContentWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 1.5));
        popupMenuAdapter.notifyDataSetChanged();
        popupWindow.setAnchorView(mShowRecent);
        popupWindow.setVerticalOffset(3);
        popupWindow.setAdapter(popupMenuAdapter);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long l) {
                // A clicked position is shifted by one to get back to the stored entry, for
                // example position 0 uses entry 1. Its column becomes lValue for later scroll
                // pages, and its description becomes the label.
                lValue = pTaskSortList.get(arg2 + 1).getmSortByColumn();
                mPrevious_showlist_value = pTaskSortList.get(arg2 + 1).getmSortByDescription();
                mSortValue.setText(mPrevious_showlist_value);
                callParametersForPopupMenu(lValue);
                popupWindow.dismiss();
            }
        });

    }

    /*
     * This function is used to call home or main service
     * again on the basis of sort list chosen.
     */
    public void callParametersForPopupMenu(String pValue) {
        // Reloads page 1 sorted by pValue with a progress dialog, using the same request as the
        // home feed.
        EventHandler event = new EventHandler();
        Map lMap = putAllKeysForRecentTask(pValue);
        event.getHomeDetails(lMap, this, getActivity(), true);

    }

    /*
     * Call service to show sorting list.
     */
    protected void callServiceToShowSortingList() {
        // Asks for the Home list's sort options. The reply arrives as type 23 and
        // loadDataForSorList handles it.
        EventHandler event = new EventHandler();
        Map lMap = putAllKeysForSortingList();
        event.taskSortList(this, getActivity(), lMap);
    }

    /*
     * Put all keys required by the server to get sorting list.
     */
    private Map putAllKeysForSortingList() {
        // The sort options request sends only the list category.
        Map<String, Object> lMap = new HashMap<String, Object>();
        lMap.put("listCategory", "Home");
        return lMap;
    }

    /*
     * Creating and opening database.
     */
    private void createAndOpenDatabase() {
        // Closes any earlier helper before making a new one, so each call leaves a single helper
        // open for the next database read or write.
        if (mDBH != null) {
            mDBH.close();
        }
        mDBH = new DBHelper(getActivity());
        // Create and open errors are only logged. A later call on an unopened helper then fails
        // inside the caller's own catch.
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

    /*
     * This function call after recent or main task service call.
     * This populate data of respect to recent task.
     */
    private void loadDataInformation(Object pUserData) {
        // Caches the raw feed JSON in row 0, inserting it when nothing is stored and updating it
        // otherwise. The feed is then loaded whether or not caching succeeded.
        createAndOpenDatabase();
        String lUser_data = (String) pUserData;
        try {
            if (mDBH.retrieveHomeFeed() == null || mDBH.retrieveHomeFeed().equals("")) {
                mDBH.saveHomeFeeds(0, lUser_data);
            } else {
                mDBH.updateHomeFeeds(0, lUser_data);
            }

        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
        }
        loadHomeData(lUser_data);
    }

    /**
     * Rebuilds the whole home list from one reply. Paging and search mode are reset first, so the
     * next scroll asks for page 2 of the home feed.
     */
    private void loadHomeData(String lUser_data) {
        mSearchFlag = false;
        mPageNumber = 1;
        Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(lUser_data);
        userData = new ArrayList<NewHomeModel>();
        dataCommentMap = new HashMap<NewHomeModel, List<HomeCommentsModel>>();
        if (lTotal_map != null) {
            // Rows come from GetMobileTasksResult. A missing key leaves the lists empty, and an
            // empty adapter is set.
            List<Object> lResult_list = (List<Object>) lTotal_map.get("GetMobileTasksResult");
            if (lResult_list != null) {
                for (int index1 = 0; index1 < lResult_list.size(); index1++) {
                    NewHomeModel model = new NewHomeModel();
                    model.setDataToFields((Map<String, Object>) lResult_list.get(index1), getActivity(), -1);
                    userData.add(model);
                    List taskComments = model.getmTaskComments();
                    ArrayList<HomeCommentsModel> commentData = new ArrayList<HomeCommentsModel>();
                    for (int index2 = 0; index2 < taskComments.size(); index2++) {
                        Map l_map = (Map) taskComments.get(index2);
                        HomeCommentsModel l_model = new HomeCommentsModel();
                        l_model.setProperties(l_map);
                        commentData.add(l_model);
                    }
                    dataCommentMap.put(model, commentData);
                }
            }
        }
        // A new adapter is needed because the lists were replaced. expand() applies the saved
        // expand state, and Utility.loading is set back to true.
        mHomeAdapter = new NewHomeAdapter(getActivity(), this, userData, dataCommentMap);
        mExpandableList.setAdapter(mHomeAdapter);
        expand();
        Utility.loading = true;
        // Set once a full home load has completed.
        mCanCallRefreshData = true;
    }

    /*
     * This function call after recent or main task refreshes
     * after scroll at the end of listview.
     * This adds new response into existing response and notifies them.
     */
    private void loadRefreshDataOnScroll(Object pUserDate) {
        // Adds the next home-feed page to the existing lists and adapter, like the search version
        // but reading GetMobileTasksResult.
        mUserData = (String) pUserDate;
        try {
            Map<String, Object> lTotal_map = JSONHelper.convertJSONStringToMap(mUserData);
            if (lTotal_map != null) {
                List lResult_list = (List) lTotal_map.get("GetMobileTasksResult");
                // An empty page shows "no more data" and leaves Utility.loading unchanged. Parse
                // errors show a "something went wrong" toast.
                if (lResult_list.size() <= 0) {
                    Util.toastMessage(getActivity(), getString(R.string.no_more_data));
                } else {
                    for (int index1 = 0; index1 < lResult_list.size(); index1++) {
                        NewHomeModel model = new NewHomeModel();
                        model.setDataToFields((Map<String, Object>) lResult_list.get(index1), getActivity(), -1);
                        userData.add(model);
                        List taskComments = model.getmTaskComments();
                        ArrayList<HomeCommentsModel> commentData = new ArrayList<HomeCommentsModel>();
                        for (int index2 = 0; index2 < taskComments.size(); index2++) {
                            Map l_map = (Map) taskComments.get(index2);
                            HomeCommentsModel l_model = new HomeCommentsModel();
                            l_model.setProperties(l_map);
                            commentData.add(l_model);
                        }
                        dataCommentMap.put(model, commentData);
                    }
                    // Notifies the shared adapter and expands again only when expanded mode is on,
                    // so newly added groups follow the saved state.
                    mHomeAdapter.notifyDataSetChanged();
                    if (Util.isTaskExpanded) {
                        expand();
                    }
                    Utility.loading = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, getString(R.string.could_not_load_data));
            Util.toastMessage(getActivity(), getString(R.string.something_went_wrong));
        }
    }

    /*
     * For expanding or collapsing the expandablelistview.
     */
    private void expand() {
        // Applies Util.isTaskExpanded to every group. The size check accepts an empty comment list
        // too, so every row is expanded or collapsed.
        for (int index = 0; index < userData.size(); index++) {
            if (userData.get(index).getmTaskComments().size() >= 0) {
                if (Util.isTaskExpanded) {
                    if (mExpandableList != null) {
                        mExpandableList.expandGroup(index);
                    }
                } else {
                    if (mExpandableList != null) {
                        mExpandableList.collapseGroup(index);
                    }
                }
            }
        }
    }

    /**
     * Builds the six-option attachment grid. Its order must match the positions handled by
     * gridClickListener.
     */
    public void showPopUpForAttachment() {
        Bitmap lGallery = BitmapFactory.decodeResource(
                getActivity().getResources(), R.drawable.gallery);
        Bitmap lCamera = BitmapFactory.decodeResource(getActivity()
                .getResources(), R.drawable.camera);

        Bitmap lVideo = BitmapFactory.decodeResource(
                getActivity().getResources(), R.drawable.video);

        Bitmap lFile_manager = BitmapFactory.decodeResource(
                getActivity().getResources(), R.drawable.file_manager);

        Bitmap lDropbox = BitmapFactory.decodeResource(
                getResources(), R.drawable.dropbox);

        Bitmap lGoogle_drive = BitmapFactory.decodeResource(
                getResources(), R.drawable.google_drive);

        // A translucent, title-less dialog is created and stored in the shared builder field,
        // replacing any search dialog reference held there.
        builder = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar);
        // Clears builder only if it still refers to this dialog, so a dialog created later is not
        // lost when this one is dismissed.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (builder == arg0) {
                    builder = null;
                }
            }
        });
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.gridview_layout, null);
        LinearLayout lCloseDialog = (LinearLayout) view
                .findViewById(R.id.closedialog_linearlayout);
        // List order sets grid positions 0 to 5, which gridClickListener maps to gallery, camera,
        // video, file, Dropbox and Google drive.
        gridArray = new ArrayList<Item>();
        gridArray.add(new Item(lGallery, "Gallery"));
        gridArray.add(new Item(lCamera, "Take Photo"));
        gridArray.add(new Item(lVideo, "Video"));
        gridArray.add(new Item(lFile_manager, "File"));
        gridArray.add(new Item(lDropbox, "Dropbox"));
        gridArray.add(new Item(lGoogle_drive, "Google drive"));

        gridView = (GridView) view.findViewById(R.id.gridView1);
        // Item taps go to gridClickListener, and the close control only dismisses the dialog.
        gridView.setOnItemClickListener(gridClickListener);
        lCloseDialog.setOnClickListener(closeDialogClickListener);
        builder.setContentView(view);
        customGridAdapter = new CustomGridViewAdapter(getActivity(),
                R.layout.row_grid, gridArray);
        gridView.setAdapter(customGridAdapter);
        builder.show();
    }

    /**
     * Launches the Dropbox chooser for a preview link with request code 9. Its result goes to
     * onActivityResult and from there to the adapter.
     */
    protected void openDropBox() {
        mChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK).launch(this, 9);
    }

    /**
     * Returns whatever listener was last set, or null if none has been set yet.
     */
    public AttachmentWithComment getCurrentListener() {
        return currentListener;
    }

    public void setCurrentListener(AttachmentWithComment currentListener) {
        this.currentListener = currentListener;
    }


}

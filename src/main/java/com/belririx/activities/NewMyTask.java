/*
 * Shows the signed-in user's tasks in one drag-sortable list, split by heading rows into a TODAY
 * agenda section and a LATER section. The user can create tasks by typing or by speech, drag tasks
 * to reorder them or move them between sections, expand or collapse all rows, load more tasks by
 * scrolling to the end, and pick a sort order from a popup. Every server call goes through a new
 * EventHandler with this fragment as its observer, so results come back through update(), which
 * routes each event type to a loadDataFor... method that parses the JSON and changes userDetails
 * and the shared adapter. Several fields carry state across that round trip: l_from_task,
 * isMoveToAgenda and l_sb are set on a drop and read when the save response arrives, mPageNumber
 * and mIsLoadingMore control paging, and mIsVoiceButtonClicked picks what follows a
 * create-permission check.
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
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.adapter.MyTaskNewAdapter;
import com.belririx.adapter.PopupMenuAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPreferencesLocalStore;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.listener.AttachmentWithComment;
import com.belririx.listener.ShowHideRowOnMyTaskListener;
import com.belririx.model.BadgeModel;
import com.belririx.model.HomeModel;
import com.belririx.model.NewHomeModel;
import com.belririx.model.PopupMenuItem;
import com.belririx.model.TaskSortModel;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.ErrorUtils;
import com.belririx.util.FloatingHintEditText;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.mobeta.android.dslv.DragSortListView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that each EventHandler request started here can report back through
 * update() once its response is ready.
 */
public class NewMyTask extends Fragment implements Observer, Constants.GetTaskKeys {
	private DragSortListView m_tasktoconsider;
	private View default_display;
	private TextView m_tasktoconsidertext;
	private LinearLayout m_speaktask;
	private FloatingHintEditText m_tasktitle;
	private Button m_createtask;
	private TextView m_emptytext;
	private HomeModel l_from_task;
	private List<HomeModel> userDetails;
	private CheckBox mIncludeCompleteTask;
	/**
	 * Public and static, and replaced with a new instance on every full load in
	 * loadDataInformation; the drop listener, the expand handler and the load handlers all read
	 * it, so they depend on a task list having been loaded first.
	 */
	public static MyTaskNewAdapter adapter;
	private long mUserid;
	private ImageView m_includesign;
	/**
	 * Holds the semicolon-separated agenda ids sent as "ids" on a save; createOrderTaskList resets
	 * it and formatIdsFromList fills it, and loadDataForSaveMyTask treats a length of zero as a
	 * move out of the agenda.
	 */
	private StringBuilder l_sb;
	/**
	 * Set by handleTaskMovement: false when the dragged task was not in today's agenda, true when
	 * it was; sent as movedToMyTask and read again when the save response arrives.
	 */
	private boolean isMoveToAgenda;
	private TextView m_agendatext;

	private SmoothProgressBar mRefreshProgressBar;
	private long mPortfolioId;
	/**
	 * Page of the last list fetched. loadDataInformation resets it to 1, putAllKeysForGetTask
	 * pre-increments it for each scroll request, and update() steps it back when a scroll request
	 * fails so the next scroll asks for the same page.
	 */
	private int mPageNumber = 1;
	/**
	 * Set when a scroll request starts and cleared on any response of the scroll event type,
	 * success or not, so only one page request is open at a time.
	 */
	private boolean mIsLoadingMore;
	/**
	 * 1 or 0, saved to preferences whenever the expanded state changes so that other screens can
	 * read it.
	 */
	private int mExpandFlag = 1;

	/**
	 * Sort column used for scroll paging and for reloads after a sort pick or an expand/collapse
	 * response; full loads through requestServerToGetData use mCallingSortFlagValue instead, and a
	 * popup pick sets both.
	 */
	private String l_value = "ts.createdon desc";
	private TextView mSortBy;
	private boolean pProgressBarFlag = true;
	private String mCallingSortFlagValue = "ts.createdon desc";
	/**
	 * Description of the current sort option, shown as "Task List by ..." and saved to preferences
	 * when the user picks a new option.
	 */
	private String m_previous_showlist_value = "Created date";
	/**
	 * Sent as closedTaskFilter on every task list request and on the retry dialog's reload.
	 */
	private int mCloseTask = 1;
	/**
	 * Chooses whether the include-completed popup shows the l_on or the l_off image.
	 */
	private boolean isInclude = false;
	int l_on = R.drawable.onbutton;
	int l_off = R.drawable.offbutton;
	private TextView mSortingText;
	private String mStatus;
	/**
	 * Sort options from the server with any "Status" entry removed; the popup leaves out element
	 * 0, so popup position p stands for element p + 1.
	 */
	private ArrayList<TaskSortModel> mTaskSortList;
	/**
	 * True after a collapse and false after an expand; written into each matched row's expand flag
	 * by the expand-all walk.
	 */
	private boolean mSingleRowFlag = true;
	private String mPassPhrase = "";
	private String mParentType = "0";
	/**
	 * Counts completed full loads; passed to each new adapter, and loadDataForSorList opens the
	 * sort popup only once this is non-zero.
	 */
	private int mLoadCount = 0;
	/**
	 * Holds the MD5 hash of the pass phrase last entered in the prompt, which
	 * loadDataForDecryptPortfolios saves as the portfolio's pass key on success.
	 */
	private String mValue = "";
	private LinearLayout m_agendaarea;
	private String TAG = "NewMyTask";
	private String deviceId;
	private ImageView showRecentActivity;
	private TextView expandAll;
	private TextView mShowViewList;
	/**
	 * Encrypted task last passed to showPromptForPassKey; its portfolio id is the key under which
	 * a pass phrase that the server accepts is stored.
	 */
	private HomeModel mModel;
	private TextView mScreenLable;
	private ImageView mIncludePopup;
	private RelativeLayout mTopView;
	private EasyTracker easyTracker;
	/**
	 * Built anew in setUpViewForPopUpMenu and shown by loadDataForSorList, so it exists only after
	 * a sort list has arrived while tasks are loaded.
	 */
	private ListPopupWindow popupWindow;
	private BaseAdapter popupMenuAdapter;
	/**
	 * Records which button started the create-permission check, because the server's answer
	 * reaches loadDataForCanCreateTask asynchronously and must then either start speech input or
	 * validate the typed title.
	 */
	private boolean mIsVoiceButtonClicked = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The steps run in order: initializeVariables inflates default_display, which
		// initializeViews needs for the empty text, the listeners need the views, and only then
		// are the sort options and the first page of tasks requested.
		View view = inflater.inflate(R.layout.my_task_new, null);
		LayoutInflater inflator_default = (LayoutInflater) LayoutInflater
				.from(getActivity());
		initializeVariables(inflator_default);
		initializeViews(view);
		addListeners();
		callServiceToShowSortingList();

		// The sort-list and task-list requests run independently, and their responses may reach
		// update() in either order.
		requestServerToGetData(true, mCloseTask);
		Utility.isResumeFlag = true;
		// Registered here and unregistered in onDestroy.
		getActivity().registerReceiver(mHandlePushNotification,
				new IntentFilter("com.cruun.activities.NOTIFY"));

		return view;
	}

	private void initializeVariables(LayoutInflater inflator_default) {
		// The empty-state view is inflated without a parent; it is attached only when set as the
		// list's empty view.
		default_display = inflator_default.inflate(R.layout.default_display,
				null);
		 DashBoardActivity.mSearch.setVisibility(View.GONE);
		// Each time the view is created, the expanded state starts as not expanded and the current
		// mExpandFlag is saved to preferences.
		Util.isTaskExpanded = false;
		SharedPrefrence.saveFlagForExpandTaskInOtherScreen(getActivity(),
				mExpandFlag);
		mUserid = SharedPrefrence.getUserID(getActivity());
		deviceId = SharedPrefrence.getDeviceId(getActivity());
		mLoadCount = 0;
		easyTracker=EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Home Activity");

	}

	private void initializeViews(View view) {
		mRefreshProgressBar = (SmoothProgressBar) view
				.findViewById(R.id.refresh_smoothprogressbar);
		m_agendaarea = (LinearLayout) view
				.findViewById(R.id.agendalayout_linearlayout);
		m_agendatext = (TextView) view
				.findViewById(R.id.agendatext_textview);
		m_tasktoconsidertext = (TextView) view
				.findViewById(R.id.tasktoconsider_textview);
		// The empty text is looked up in default_display, not in the fragment layout, because
		// default_display becomes the list's empty view when there are no tasks or no network.
		m_emptytext = (TextView) default_display
				.findViewById(R.id.empty_defaultdata_textview);
		m_emptytext.setText(getString(R.string.no_tasks_in_todays_agenda));
		m_speaktask = (LinearLayout) view
				.findViewById(R.id.speak_tasktitle_imageview);
		m_tasktitle = (FloatingHintEditText) view
				.findViewById(R.id.tasktitle_edittext);
		m_tasktitle.requestFocus();
		m_createtask = (Button) view.findViewById(R.id.create_task_button);

		mShowViewList = (TextView) view
				.findViewById(R.id.showview_linearlayout);

		mIncludePopup = (ImageView) view.findViewById(R.id.include_imageview);

		mScreenLable = (TextView) view.findViewById(R.id.screenlabel_textview);

		mScreenLable.setText(Constants.GET_LABLE_NAME);
		m_tasktoconsider = (DragSortListView) view
				.findViewById(R.id.tasktoconsider_listview);
		mTopView = (RelativeLayout) view.findViewById(R.id.top_layout);
		showRecentActivity=(ImageView)view.findViewById(R.id.sortby_imageview);
		mSortingText = (TextView) view.findViewById(R.id.tasksortby_textview);
		expandAll=(TextView)view.findViewById(R.id.expand_collapse_imageview);
	}

	private void addListeners() {
		m_speaktask.setOnClickListener(portfolioclicklistener);
		m_tasktitle.addTextChangedListener(TextChangeListener);
		m_createtask.setOnClickListener(createTaskOnMyTask);
		mIncludePopup.setOnClickListener(includePopUpDialog);
		
		// Only the drop listener does any work; the drag and remove listeners are empty but are
		// still set on the list.
		m_tasktoconsider.setDropListener(onDrop);
		m_tasktoconsider.setDragListener(onDrag);
		m_tasktoconsider.setRemoveListener(onRemove);
		m_tasktoconsider.setOnScrollListener(scrollListViewScrollListener);
		expandAll.setOnClickListener(expandAllClickListener);

	}

	/**
	 * Listener for creating task on my task screen
	 */
	private View.OnClickListener createTaskOnMyTask = new View.OnClickListener() {
		// Clears the voice flag so that, once the server allows creation, loadDataForCanCreateTask
		// takes the typed-title path.
		@Override
		public void onClick(View v) {
					mIsVoiceButtonClicked = false;
					checkThatUserCanCreateTask();
		}
	};

	/**
	 * Text change listerner
	 */
	private TextWatcher TextChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// on text change visibility of mic and create button will be
			// handled.
			if (s.length() > 0) {
				// The mic and the create button are never visible together: the mic shows for an
				// empty title and the create button once any text is present.
				m_speaktask.setVisibility(View.GONE);
				m_createtask.setVisibility(View.VISIBLE);
			} else {
				m_speaktask.setVisibility(View.VISIBLE);
				m_createtask.setVisibility(View.GONE);

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private DragSortListView.DragListener onDrag = new DragSortListView.DragListener() {

		@Override
		public void drag(int from, int to) {
		}
	};

	/**
	 * Handles a finished drag between list positions; position 0 is the TODAY heading, so drops
	 * there are ignored.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// on drag and drop we have changed the order of model
			// if to is 0 then return as we can not drag and drop on 0 position
			if (to >= 1) {
				// Example with [TODAY, A, B, LATER, C], where A and B are in the agenda and C is
				// not: dragging C from 4 to 1 targets A, so the server path runs, the order list
				// becomes [C, A, B], the rows become [TODAY, C, A, B, LATER], and "C;A;B" is saved
				// with isMoveToAgenda false.
				try {
					List<String> l_oredr_task;
					String l_from_taskId;
					HomeModel l_from_task = adapter.getmHomeDataList().get(from);
					// The local variable hides the field, so it is copied to the field, where
					// handleTaskMovement and loadDataForSaveMyTask read it.
					NewMyTask.this.l_from_task = l_from_task;
					HomeModel l_to_task = adapter.getmHomeDataList().get(to);
					// Heading rows and rows with no agenda flag cannot be dragged; the list is
					// left unchanged.
					if (adapter.getmHomeDataList().get(from)
							.getmBelongsToTodaysAgenda() == null
							|| adapter.getmHomeDataList().get(from)
									.isHeadingLine()) {
						return;
					}
					// The server is involved when the target has no agenda flag or when either
					// task is in the agenda; a drag between two tasks outside the agenda only
					// reorders the rows locally.
					if (l_to_task.getmBelongsToTodaysAgenda() == null
							|| l_from_task.getmBelongsToTodaysAgenda()
							|| l_to_task.getmBelongsToTodaysAgenda()) {

						// API call to server
						l_oredr_task = createOrderTaskList();
						l_from_taskId = String.valueOf(l_from_task
								.getmTaskId());
						l_oredr_task = handleTaskMovement(from, to,
								l_oredr_task, l_to_task, l_from_taskId);
					} else {
						// Local-only reorder: the row is removed and reinserted at the target
						// position, then the method returns without building ids or contacting the
						// server.
						adapter.getmHomeDataList().remove(from);
						adapter.getmHomeDataList().add(to, l_from_task);
						adapter.notifyDataSetChanged();
						return;
					}
					// The list is redrawn before the ids are formatted and sent, so the new order
					// shows at once while the save runs.
					adapter.notifyDataSetChanged();
					formatIdsFromList(l_oredr_task);
					callServerToUpdateListAfterDragging(isMoveToAgenda,
							l_from_taskId);

				} catch (Exception e) {
					// Any exception, such as an index outside the list, is logged and the drop
					// goes no further.
					Log.e(TAG,getString(R.string.could_not_load_data));
				}

			}
		}
	};
	private AttachmentWithComment currentListener;
	private Dialog builder;

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
		}
	};

	/**
	 * Click handler for the mic area: marks the request as a voice request and, unless the
	 * recognition check returns 0, asks the server whether the user may create a task.
	 */
	private View.OnClickListener portfolioclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				mIsVoiceButtonClicked = true;
				 int check=Util.checkRecogintionServiceInDevice(getActivity());
				if(check==0)
				Util.toastMessage(getActivity(), "Recognizer not present");
				else
				checkThatUserCanCreateTask();
		}
	};

	/**
	 * click for check that user can create task
	 */
	private void checkThatUserCanCreateTask() {
		// Sends the user id and subscription status to the server; the answer comes back through
		// update() to loadDataForCanCreateTask.
		EventHandler lHandler = new EventHandler();
		Long lUserId = SharedPrefrence.getUserID(getActivity());
		boolean isSubscribed = SharedPrefrence.isSubscribedUser(getActivity());
		lHandler.canCreateTask(lUserId, getActivity(), this, true, isSubscribed);
	}

	/**
	 * Shows the include-completed-tasks popup under the icon and sets its image from isInclude.
	 */
	private View.OnClickListener includePopUpDialog=new View.OnClickListener() {
		ImageView m_closeincludepopup;
		@Override
		public void onClick(View v) {
			easyTracker.send(MapBuilder
					.createEvent("LeftMenu", "Portfolio_screen_events", "pop up for include complete tasks", null)
					.build());
			// The icon stays disabled until the popup's close image is tapped, which enables it
			// again and dismisses the popup, so only one such popup can be opened at a time.
			mIncludePopup.setEnabled(false);
			final LayoutInflater l_inflator_to_show_popup_for_includecompletetask = LayoutInflater
					.from(getActivity());
			final View l_view = l_inflator_to_show_popup_for_includecompletetask
					.inflate(R.layout.include_complete_task, null);
			final PopupWindow popupWindow = new PopupWindow(l_view,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			m_includesign = (ImageView) l_view
					.findViewById(R.id.show_hidden_imageview);
			if (isInclude) {
				m_includesign.setBackgroundResource(l_on);
			} else {

				m_includesign.setBackgroundResource(l_off);
			}
			m_closeincludepopup=(ImageView)l_view.findViewById(R.id.closeincludetask_imageview);
			m_closeincludepopup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIncludePopup.setEnabled(true);
					popupWindow.dismiss();
				}
			});
			popupWindow.showAsDropDown(mIncludePopup);
		}
	};

	/**
	 * This is Broadcast Receiver.Whenever Notification comes it is received by
	 * this receiver
	 */
	private final BroadcastReceiver mHandlePushNotification = new BroadcastReceiver() {
		// Reads the "message" count, which falls back to 0, and shows badges only while the global
		// notification flag equals 1.
		@Override
		public void onReceive(Context context, Intent intent) {
			int count = intent.getIntExtra("message", 0);
			if (Util.isGlobalNotificationFlag == 1) {
				BadgeModel.showBadges(count);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	// Click for Expand All Task
	private View.OnClickListener expandAllClickListener = new View.OnClickListener() {
		// Expands or collapses every task row through the row listeners the adapter has
		// registered; with no listeners it only shows a toast.
		@Override
		public void onClick(View v) {
			List<ShowHideRowOnMyTaskListener> listenerList = MyTaskNewAdapter
					.getListenerList();
			if (listenerList != null && listenerList.size() >= 1) {
				// Util.isExpandAll stays true only while the listeners are being called, and is
				// reset once the list has been redrawn.
				Util.isExpandAll = true;
				
				easyTracker.send(MapBuilder
						.createEvent("LeftMenu", "Mytask_screen_events", "Expand/Collapse task", null)
						.build());
				String ltaskStatus = expandAll.getText().toString();
				// The label tells the direction: showing the expand text means expand now and
				// switch the label to collapse, and the other way round.
				if (ltaskStatus.equals(getString(R.string.expand_all))) {
					mExpandFlag = 1;
					expandAll.setText(getString(R.string.collapse_all));

					Util.toastMessage(getActivity(),
							getString(R.string.expanding_all));
					mSingleRowFlag = false;
					Util.isTaskExpanded = true;
				} else {
					mExpandFlag = 0;
					expandAll.setText(getString(R.string.expand_all));
					Util.toastMessage(getActivity(),
							getString(R.string.collapsing_all));
					mSingleRowFlag = true;
					Util.isTaskExpanded = false;
				}
				SharedPrefrence.saveFlagForExpandTaskInOtherScreen(
						getActivity(), mExpandFlag);
				// Starts at 1 to skip the TODAY heading. Each listener is paired with the row at
				// the current index only when neither is a TODAY or LATER heading and their titles
				// match; a matched row takes mSingleRowFlag and has its listener called, the index
				// then skips any LATER heading, and a listener that does not match leaves the
				// index where it is.
				int listenerListIndex = 1;
				for (ShowHideRowOnMyTaskListener l_showhiderow : listenerList) {

					if (listenerListIndex < userDetails.size()) {
						boolean temp1 = !(l_showhiderow.getM_model()
								.getTaskString().equals("TODAY") || l_showhiderow
								.getM_model().getTaskString()
								.equals("LATER"))
								&& !(userDetails.get(listenerListIndex)
										.getTaskString().equals("LATER"));

						boolean temp2 = false;

						String title = userDetails.get(listenerListIndex)
								.getmTaskTitle();
						if (title != null) {
							temp2 = title.equals(l_showhiderow.getM_model()
									.getmTaskTitle());
						}
						if (temp1 && temp2) {
							userDetails.get(listenerListIndex)
									.setmCurrentExpandFlag(mSingleRowFlag);
							l_showhiderow.onClick(null);
							listenerListIndex++;
						}

						if (listenerListIndex < userDetails.size() && userDetails.get(listenerListIndex)
								.getTaskString().equals("LATER")) {
							listenerListIndex++;
						}
					}
				}

				// Example: with [TODAY, A, LATER, B] and listeners for A and B, where the task
				// rows carry neither heading string, A matches at 1, the index skips LATER to 3, B
				// matches and the index ends at 4, so this loop finds no rows left; rows the walk
				// did not reach get the opposite flag.
				for (int userDetailsCounter = listenerListIndex; userDetailsCounter < userDetails
						.size(); userDetailsCounter++) {
					userDetails.get(userDetailsCounter)
							.setmCurrentExpandFlag(!mSingleRowFlag);
				}

				adapter.notifyDataSetChanged();
				Util.isExpandAll = false;
			} else {
				Util.toastMessage(getActivity(),
						getString(R.string.notask_to_expand_collapse));
			}

		}
	};
	/**
	 * When scrolling stops at the end of the list, the next page of tasks is
	 * requested from the server.
	 */
	private AbsListView.OnScrollListener scrollListViewScrollListener = new AbsListView.OnScrollListener() {
		// Requests the next page only when scrolling has stopped with the last row in view and no
		// page request is already open.
		@Override
		public void onScrollStateChanged(AbsListView l_view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {

				if (l_view.getLastVisiblePosition() >= (l_view.getCount() - 1 + 0) && !mIsLoadingMore) {
						mIsLoadingMore = true;
						// The progress bar is hidden again by update() when the response arrives.
						mRefreshProgressBar.setVisibility(View.VISIBLE);
						requestServerTogetRefreshDataOnScroll(l_value);
				}
			}
		}

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		}
	};

	/**
	 * Collects the ids of the tasks in today's agenda in list order.
	 */
	protected List<String> createOrderTaskList() {
		// Starting a new builder here lets formatIdsFromList append to an empty one; this must run
		// before formatIdsFromList on every drop.
		l_sb = new StringBuilder();
		String l_task_id;
		List<String> lOrderTask = new ArrayList<String>();
		for (HomeModel l_model : userDetails) {
			// Rows whose agenda flag is null, such as rows with no flag set, are left out, so the
			// result holds only agenda tasks in display order.
			if ((l_model.getmBelongsToTodaysAgenda() != null) && l_model.getmBelongsToTodaysAgenda()) {
				l_task_id = String.valueOf(l_model.getmTaskId());
				lOrderTask.add(l_task_id);
			}
		}
		return lOrderTask;
	}

	/**
	 * According to the from and to value changing of the task will be
	 * processed.
	 * 
	 * @param l_oredr_task
	 *            :List of ids of tasks present in agenda
	 * @param l_to_task
	 *            : on which task dragged task is getting dropped
	 * @param l_from_taskId
	 *            : ID of dragged task.
	 */
	protected List<String> handleTaskMovement(int from, int to,
			List<String> l_oredr_task, HomeModel l_to_task, String l_from_taskId) {
		// The order-list indexes are row positions minus 1, because the TODAY heading takes row 0
		// and the agenda tasks follow it.
		if (checkTaskOfWhichList(l_from_task)) {
			// Case 1, the dragged task comes from outside the agenda: its id is inserted at to -
			// 1, so dropping at row 1 puts it first in the agenda order.
			isMoveToAgenda = false;
			// CASE (1)
			l_oredr_task.add(to - 1, l_from_taskId);
			adapter.getmHomeDataList().remove(from);
			adapter.getmHomeDataList().add(to, l_from_task);
		} else {

			isMoveToAgenda = true;
			// Case( 2) both in agenda.
			if (l_from_task.getmBelongsToTodaysAgenda() != null && l_from_task.getmBelongsToTodaysAgenda()
					&& l_to_task.getmBelongsToTodaysAgenda() != null && l_to_task.getmBelongsToTodaysAgenda()) {
				// Case 2 example: with rows [TODAY, A, B, C] and order [A, B, C], dragging C from
				// 3 to 1 removes index 2, giving [A, B], then inserts at 0, giving [C, A, B].
				l_oredr_task.remove(from - 1);
				l_oredr_task.add(to - 1, l_from_taskId);
				adapter.getmHomeDataList().remove(from);
				adapter.getmHomeDataList().add(to, l_from_task);
			}
			// Case (3) from agenda to later : send empty order list
			else if (l_from_task.getmBelongsToTodaysAgenda() != null && l_from_task.getmBelongsToTodaysAgenda()
					&& (l_to_task.getmBelongsToTodaysAgenda() == null || !l_to_task
							.getmBelongsToTodaysAgenda())) {
				// Case 3, from the agenda to a row outside it: an empty order list makes
				// formatIdsFromList leave l_sb empty, and loadDataForSaveMyTask reads that as the
				// task leaving the agenda.
				l_oredr_task = new ArrayList<String>();
				adapter.getmHomeDataList().remove(from);
				adapter.getmHomeDataList().add(to, l_from_task);
			}
			else {
				l_oredr_task = new ArrayList<String>();
			}
		}
		return l_oredr_task;
	}

	/**
	 * This method helps to make semicolon separated ids for dragged task that
	 * will be send as parameter dring SaveMyTaskApi call
	 * 
	 * @param p_oredr_task
	 *            : List of task IDs
	 */
	protected void formatIdsFromList(List<String> p_oredr_task) {
		// Example: [C, A, B] becomes "C;A;B" with no trailing separator. An empty list gives a new
		// empty builder, so "ids" is sent as an empty string.
		if (p_oredr_task.size() < 1) {
			l_sb = new StringBuilder();
		} else {
			for (int i = 0; i < p_oredr_task.size(); i++) {
				l_sb.append(p_oredr_task.get(i));
				if (i != p_oredr_task.size() - 1) {
					l_sb.append(";");
				}
			}
		}
	}

	/**
	 * checking task belongs of which list Agenda or to be considered
	 * 
	 * @param p_temp
	 *            : the dragged task
	 * @return true if the task is not part of today's agenda, otherwise false.
	 */
	protected boolean checkTaskOfWhichList(HomeModel p_temp) {
		// A null agenda flag counts as not in the agenda, the same as false.
		boolean l_dragged_isMoveToAgenda_flag;
		l_dragged_isMoveToAgenda_flag = (p_temp.getmBelongsToTodaysAgenda() == null || !p_temp
				.getmBelongsToTodaysAgenda());
		return l_dragged_isMoveToAgenda_flag;
	}

	/**
	 * This api will be called when task is moved from one list to another
	 * 
	 * @param isMove
	 *            True if the dragged task was in today's agenda
	 * @param p_from_taskId
	 *            : Task Idea i.e Dragged Task Id.
	 */
	protected void callServerToUpdateListAfterDragging(boolean isMove,
			String p_from_taskId) {
		// The response is routed through update() to loadDataForSaveMyTask, which then updates the
		// dragged task's agenda flag.
		EventHandler event = new EventHandler();
		Map<String, Object> l_map = putAllKeysForSaveMyTask(isMove,
				p_from_taskId);
		event.saveMyTask(l_map, this, getActivity(), true);
	}

	/**
	 * Validates the typed title and creates the task only when it is not blank and both network
	 * checks pass.
	 */
	protected void createTaskOnMyTask() {
		ErrorUtils l_error_handler = ErrorUtils.getInstance();
		if (m_tasktitle.getText() == null
				|| m_tasktitle.getText().toString().trim().equals("")) {
			l_error_handler.addMessage(
					getString(R.string.dialogtasktitle),
					m_tasktitle);
		}
		// ErrorUtils is obtained through getInstance, so its messages are cleared after being
		// shown to keep them out of the next validation.
		if (l_error_handler.hasError()) {
			Util.toastMessage(getActivity(),
					l_error_handler.getMessageString());
			l_error_handler.getFirstWidget().requestFocus();
			l_error_handler.clear();
		} else {
			// execute Async task to create Task

			if (Utility.checkNetworkStatus(getActivity())
					&& Utility.isNetworkAvailable(getActivity())) {
				createTaskToServer();
			} else {
				Utility.alertDialogForApp(getActivity(),
						getString(R.string.cruun_alert),
						getString(R.string.no_network), getString(R.string.ok));
			}
		}
	}

	/**
	 * Sends the trimmed title with the user's stored email and project id; the response is routed
	 * through update() to loadDataForCreateTask.
	 */
	private void createTaskToServer() {
		long l_project_id = SharedPrefrence.getMyProjectId(getActivity());
		String l_emailid = SharedPrefrence.getUseremailid(getActivity());
		EventHandler event = new EventHandler();
		event.createTask(mUserid, l_emailid, m_tasktitle.getText().toString().trim(),
				"", l_project_id, "", "Normal", getActivity(), "", this, null,
				mPassPhrase, mPortfolioId, mParentType);
	}

	/**
	 * Asks the user for the pass phrase of an encrypted task's portfolio.
	 * 
	 * @param pTitle
	 *            : title of the task
	 * @param pId
	 *            : portfolio id
	 * @param pModel
	 *            : the encrypted task
	 */
	public void showPromptForPassKey(String pTitle, final long pId,
			HomeModel pModel) {
		// The task is kept in mModel so that, after a successful decrypt, the pass phrase can be
		// saved under its portfolio id.
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.encrypted_task_title));
		alert.setMessage("Task: " + pTitle);
		final HomeModel pModel1 = pModel;
		mModel = pModel1;
		// Set an EditText view to get user input
		View lView = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_edit_edittext, null);
		final EditText edittext = (EditText) lView
				.findViewById(R.id.editfield_edittext);
		edittext.setHint(getString(R.string.enter_passphrase));
		edittext.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		alert.setView(lView);

		alert.setPositiveButton("View", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty entry only shows a toast; otherwise the text is replaced by its MD5
				// hash, and only the hash is sent and later saved.
				mValue = edittext.getText().toString();
				if (mValue == null || mValue.equals("")) {
					Util.toastMessage(getActivity(),
							"Enter pass phrase!");
				} else {
					mValue = Utility.md5(mValue);
					callForViewPortfolio(mValue, pId);
				}

			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Canceled.
					}
				});
		alert.show();
	}

	/**
	 * Sends the pass phrase to the server to decrypt the portfolio.
	 * 
	 * @param value
	 *            : hashed pass phrase
	 */
	private void callForViewPortfolio(String value, long pId) {
		// The server's answer comes back through update() to loadDataForDecryptPortfolios.
		EventHandler lhandler = new EventHandler();
		Map lKeys = putAllKeysForViewingPortfolio(value, pId);
		lhandler.doDecrypt(lKeys, getActivity(), this, true);

	}

	/**
	 * 
	 * put all the parameters for viewing Portfolio
	 * 
	 * @param pPassPhrase
	 *            : hashed pass phrase
	 * @param pId
	 *            : portfolio id
	 */
	private Map putAllKeysForViewingPortfolio(String pPassPhrase, long pId) {
		// The same hashed value is sent as both the pass phrase and its confirmation.
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("PortfolioId", pId);
		lMap.put("passPhrase", pPassPhrase);
		lMap.put("ConfirmPassPhrase", pPassPhrase);
		lMap.put("logInUserId", mUserid);
		return lMap;
	}

	/**
	 * This method is having GetTask API parameter on server so that after some
	 * time when scrolling from top ot bottom is completed this api will be
	 * called.In this parameters there will be pageNumber Which will
	 * incremented.
	 * 
	 * @param pvalue
	 *            : sort column
	 */
	private void requestServerTogetRefreshDataOnScroll(String pvalue) {
		// The page number is advanced inside putAllKeysForGetTask, and the response is routed
		// through update() to loadRefreshDataOnScroll.
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForGetTask(pvalue);
		event.getNewHomeRefreshData(l_map, this, getActivity());
	}

	/**
	 * For calling expand task api.
	 * 
	 * @param p_expand
	 */
	protected void callServiceForExpandTask(boolean p_expand) {

		// The response is routed through update() to loadDataForExpandCollapse, which flips the
		// label and reloads the tasks.
		EventHandler event = new EventHandler();
		Map<String, Object> l_map = putAllKeysForExpandTask(p_expand);
		event.expandTask(this, getActivity(), l_map);

	}

	private Map<String, Object> putAllKeysForExpandTask(boolean p_expand) {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("expand", p_expand);
		l_map.put("logInUserId", mUserid);
		return l_map;
	}

	/**
	 * get data of various sorting option
	 */
	public void callServiceToShowSortingList() {
		// Asks for the MyTask sort options; the response is routed through update() to
		// loadDataForSorList.
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForSortingList();
		event.taskSortListForMyTask(this, getActivity(), l_map);
	}

	/**
	 * function of all parameter required for Sorting list service call
	 */
	private Map putAllKeysForSortingList() {
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("listCategory", "MyTask");
		return l_map;
	}

	/**
	 * 
	 * This method will return list of all the key pair values of parameter for
	 * GetTask API
	 * 
	 * @param pvalue
	 *            : sort column
	 */
	private Map putAllKeysForGetTask(String pvalue) {
		// Same keys as a full load except for the page number and the missing passPhrase key.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("userId", mUserid);
		l_map.put("sessionId", deviceId);
		l_map.put("taskSortBy", pvalue);
		l_map.put("listCategory", "MyTask");
		l_map.put("closedTaskFilter", mCloseTask);
		// Pre-increment: after a full load sets the page to 1, the first scroll request asks for
		// page 2, the next for page 3, and so on.
		l_map.put("pageNumber", ++mPageNumber);
		l_map.put("pageSize", 10);
		l_map.put("commentCount", 3);
		l_map.put("portfolioId", 0L);
		l_map.put("projectId", 0L);
		return l_map;
	}

	/**
	 * Same flow as requestServerToGetData, but it asks for the Agenda category and takes the
	 * closed-task filter as a boolean.
	 */
	public void requestServerToGetForAgenda(boolean pProgressBarFlag,
			boolean p_closetask) {
		final ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (!cd.isConnectingToInternet()) {
			Utility.alertDialogForApp(getActivity(),
					getString(R.string.cruun_alert),
					getString(R.string.no_network), getString(R.string.ok));
			m_tasktoconsider.setEmptyView(default_display);
		} else {
			EventHandler event = new EventHandler();
			Map l_map = putAllKeysForAgenda(mCallingSortFlagValue,
					p_closetask);
			// The static token and user id are refreshed from preferences before each request.
			Util.TOKEN = SharedPrefrence.getAccessToken(getActivity());
			Util.USERID = String.valueOf(SharedPrefrence
					.getUserID(getActivity()));
			event.getmyAgendaDetails(l_map, this, getActivity(),
					pProgressBarFlag);
		}

	}

	/**
	 * 
	 * * This method will check internet connection of user's device. If
	 * internet is there then it will get MY TASK data
	 * 
	 * @param pProgressBarFlag
	 */
	public void requestServerToGetData(boolean pProgressBarFlag, int p_closetask) {
		// Without a connection it shows an alert and the empty view and sends nothing; otherwise
		// it asks for page 1 sorted by mCallingSortFlagValue.
		final ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (!cd.isConnectingToInternet()) {
			Utility.alertDialogForApp(getActivity(),
					getString(R.string.cruun_alert),
					getString(R.string.no_network), getString(R.string.ok));
			m_tasktoconsider.setEmptyView(default_display);
		} else {

			EventHandler event = new EventHandler();
			Map l_map = putAllKeysForGettingDefaultMyTasks(mCallingSortFlagValue,
					p_closetask);
			Util.TOKEN = SharedPrefrence.getAccessToken(getActivity());
			Util.USERID = String.valueOf(SharedPrefrence
					.getUserID(getActivity()));
			event.getmytaskdetails(l_map, this, getActivity(),
					pProgressBarFlag);
		}

	}

	/**
	 * 
	 * This method will return list of all the key pair values of parameter
	 * required for calling GetTask API
	 */
	private Map putAllKeysForGettingDefaultMyTasks(String p_value, int p_closetask) {
		// Fixed to page 1 with 10 tasks per page and 3 comments per task, with the portfolio and
		// project ids set to 0.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("userId", mUserid);
		l_map.put("sessionId", deviceId);
		l_map.put("taskSortBy", p_value);
		l_map.put("listCategory", "MyTask");
		l_map.put("closedTaskFilter", p_closetask);
		l_map.put("pageNumber", 1);
		l_map.put("pageSize", 10);
		l_map.put("commentCount", 3);
		l_map.put("portfolioId", 0L);
		l_map.put("projectId", 0L);
		l_map.put("passPhrase", "");
		return l_map;
	}

	/**
	 * paramerter and helper method for agenda API.
	 * 
	 * @param p_closetask
	 */
	private Map putAllKeysForAgenda(String p_value, boolean p_closetask) {
		// Same keys as the MyTask request but for the Agenda category, with no passPhrase key.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("userId", mUserid);
		l_map.put("sessionId", deviceId);
		l_map.put("taskSortBy", p_value);
		l_map.put("listCategory", "Agenda");
		l_map.put("closedTaskFilter", p_closetask);
		l_map.put("pageNumber", 1);
		l_map.put("pageSize", 10);
		l_map.put("commentCount", 3);
		l_map.put("portfolioId", 0L);
		l_map.put("projectId", 0L);
		return l_map;
	}

	/**
	 * Starts the speech recognizer; the result is handled in
	 * onActivityResult.
	 * @param pRequestCode
	 * @param pContext
	 */
	public void startVoiceRecognitionActivity(int pRequestCode,
			Activity pContext) {
		// The request code given here must match the one onActivityResult checks;
		// loadDataForCanCreateTask passes 1. The Activity argument is not used.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition");
		startActivityForResult(intent, pRequestCode);
	}

	/**
	 * call back method if user is successfully recognition the language then
	 * pass that text in EditText.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes the first recognition result, capitalises its first letter, sends it for
		// smart-task parsing, whose answer reaches loadDataForSmartTask, and puts it in the title
		// field, which makes the TextWatcher show the create button. Any exception, for example
		// from missing result data, is ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			try {
				String sentenceToWriteAfterSpeak = Util
						.convertSentenceFirstLetterIntoUpperCase(data
								.getStringArrayListExtra(
										RecognizerIntent.EXTRA_RESULTS).get(0));
				EventHandler eventHandler = new EventHandler();
				eventHandler.doSmartTask(sentenceToWriteAfterSpeak, getActivity(),
						NewMyTask.this);
				m_tasktitle.setText(sentenceToWriteAfterSpeak);
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds the list from the server response: a TODAY heading, then the tasks in server order,
	 * with a LATER heading placed before the first task whose agenda flag is false. Example: [A
	 * true, B false, C false] gives [TODAY, A, LATER, B, C]; if every task is in the agenda, no
	 * LATER heading is added.
	 */
	private void loadDataInformation(Object pUserDate) {
		try {
		String l_user_data = (String) pUserDate;
		Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_user_data);
		if (l_total_map != null) {
			List l_result_list = (List) l_total_map
					.get("GetTasksResult");
			if (l_result_list.size() < 1) {
				m_tasktoconsider
						.setEmptyView(default_display);
			}
			// A full load always starts a new list and resets paging, so scroll requests continue
			// from page 2.
			userDetails = new ArrayList<HomeModel>();
			mPageNumber = 1;
			HomeModel l_start_model = new HomeModel();
			l_start_model.toggleHeadingLine();
			l_start_model.setTaskString("TODAY");
			userDetails.add(l_start_model);

			boolean l_agenda_flag = false;
			for (int i = 0; i < l_result_list.size(); i++) {
				Map l_model = (Map) l_result_list.get(i);
				HomeModel grapple = new HomeModel();
				grapple.setProperties(l_model,
						getActivity(), i);
				if (l_agenda_flag == false
						&& grapple.getmBelongsToTodaysAgenda()
								.equals(false)) {
						l_agenda_flag = true;
					HomeModel l_default_model = new HomeModel();
					l_default_model.toggleHeadingLine();
					l_default_model.setTaskString("LATER");
					userDetails.add(l_default_model);
				}
				userDetails.add(grapple);
			}
		}
		// A new adapter is built on every full load, which replaces the static adapter and the row
		// listeners that belong to it.
		mLoadCount++;
		adapter = new MyTaskNewAdapter(getActivity(),NewMyTask.this, userDetails,
				expandAll, m_tasktoconsider, mTaskSortList,
				mLoadCount);
		m_tasktoconsider.setAdapter(adapter);
	} catch (Exception e) {
		Log.e(TAG,getString(R.string.could_not_load_data));
	}
	}

	/**
	 * Helper methods for SaveMyTask API.
	 * 
	 * @param p_whereToMove
	 * @param p_from_taskId
	 */
	private Map<String, Object> putAllKeysForSaveMyTask(boolean p_whereToMove,
			String p_from_taskId) {
		// Requires l_sb to be built first on the same drop; the dragged task's id string is parsed
		// as a long.
		Map<String, Object> l_map = new HashMap<String, Object>();
		long l_move_task_id = Long.parseLong(p_from_taskId);
		l_map.put("ids", l_sb.toString());
		l_map.put("movedTaskId", l_move_task_id);
		l_map.put("movedToMyTask", p_whereToMove);
		l_map.put("logInUserId", mUserid);
		return l_map;
	}

	@Override
	public void update(Observable observable, Object arg1) {
		// Any response from an EventHandler first hides the refresh bar, and a response of the
		// scroll type also releases the scroll lock.
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			if (mRefreshProgressBar.getVisibility() == View.VISIBLE) {
				mRefreshProgressBar.setVisibility(View.INVISIBLE);
			}
			Object result = l_event.getResult();
			if (l_event.getType() == 15)
				mIsLoadingMore = false;
			// Only a non-empty String result is routed by event type; a type with no case here is
			// ignored.
			if (result != null && !(result.equals("")) && result instanceof String) {
				switch (l_event.getType()) {
					case 31:
						loadDataInformation(result);
						break;
					case 15:
						loadRefreshDataOnScroll(result);
						break;

					case 34:
						loadDataForSaveMyTask(result);
						break;

					case 24:
						loadDataForExpandCollapse(result);
						break;

					case 23:
						loadDataForSorList(result);
						break;

					case 11:
						loadDataForCreateTask(result);
						break;

					case 55:
						loadDataForDecryptPortfolios(result);
						break;
					case 58:
						loadDataForCanCreateTask(result);
						break;
					case 60:
						loadDataForSmartTask(result);
						break;
				}

			} else {
				// A failed scroll page is asked for again by the next scroll.
				if (l_event.getType() == 15)
					mPageNumber--;
				// Any failed or empty response offers a retry, and the retry always reloads the
				// first page of the full list, whatever request failed.
				popupCustomDialog(getActivity(), "Grapple",
						getString(R.string.request_for_data_again),
						getString(R.string.yes),
						getString(R.string.no));
			}
		}
	}

	private void loadDataForSmartTask(Object result) {
		// Parses the smart-task shell result into a NewHomeModel and creates a task from it.
		String response = result.toString();
		Log.d("Training", "Response : " + response);
		Map<String, Object> lTotal_map = JSONHelper
				.convertJSONStringToMap(response);
		if (lTotal_map != null) {
			NewHomeModel model = new NewHomeModel();
			model.setDataToFields(
					(Map) lTotal_map.get("GetSmartTaskShellResult"),
					getActivity(), -1);
			createTask(model);
		}
	}

	/**
	 * task title is essential i.e if not there we can not proceed for
	 * creating the task.
	 * 
	 * @param mModel
	 */
	private void createTask(NewHomeModel mModel) {
		// A blank title stops creation with a toast. Without an assignee email the user's own
		// email is used, and the due date comes from Util.parseDate on the model's date with time.
		String title = mModel.getmTaskTitle();
		if (title != null && title.trim().length() > 0) {
			// project id nothing but the circle id
			long l_project_id = mModel.getmCircleId().intValue();
			String email = mModel.getmAssigneeEmail();
			if (email == null || email.trim().length() == 0) {
				email = SharedPrefrence.getUseremailid(getActivity());
			}
			String date = Util.parseDate(mModel.getmDueDateWithTime());
			EventHandler event = new EventHandler();
			event.createTask(mUserid, email, title, "", l_project_id,
					date, "Normal", getActivity(), "", this,
					null, mPassPhrase, mPortfolioId, mParentType);
		} else {
			Util.toastMessage(getActivity(),
					"Speak Correct Phrase");
		}
	}

	/**
	 * Handles the decrypt portfolio response; on success reloads the tasks
	 * and stores the pass key.
	 * 
	 * @param result
	 */
	private void loadDataForDecryptPortfolios(Object result) {
		// A Status containing "Invalid" only shows a toast; any other status reloads the first
		// page and saves the hash in mValue under mModel's portfolio id, so showPromptForPassKey
		// must have run first.
		String l_assignee_data = (String) result;
		try {

			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_assignee_data);
			if (l_total_map != null) {
				Map l_map = (Map) l_total_map
						.get("ViewDecryptPortfolioResult");
				if (((String) l_map.get("Status")).contains("Invalid")) {
					mStatus = "Invalid password";
					Util.toastMessage(getActivity(), mStatus);
				} else {
					requestServerToGetData(true, mCloseTask);
					String lKey = String.valueOf(mModel.getmPortfolioId());
					SharedPrefrence.savePassKey(getActivity(), mValue, lKey);
				}
			}
		} catch (Exception e) {
			Log.e(TAG,getString(R.string.could_not_load_data));
		}

	}

	/**
	 * Reads the create-permission flag: if it is true, a voice request starts speech input with
	 * request code 1 and a typed request validates the title; if it is false, an upgrade message
	 * is shown.
	 */
	private void loadDataForCanCreateTask(Object pResult) {
		try {

			String lData = (String) pResult;
			Map<String, Object> lTotal_map = JSONHelper
					.convertJSONStringToMap(lData);
			if (lTotal_map != null) {
				boolean canCreateTask = (Boolean) lTotal_map
						.get("CanUserCreateNewTaskResult");
				if (canCreateTask) {
					if (mIsVoiceButtonClicked) {
						startVoiceRecognitionActivity(1, getActivity());
					} else {
						createTaskOnMyTask();
					}
				} else {
					Util.toastMessage(getActivity(),
							getString(R.string.upgrade_account_task));
				}
			}
		} catch (Exception e) {
			Log.e(TAG,getString(R.string.could_not_load_data));
		}

	}

	/**
	 * Adds the created task to the list right after the LATER heading.
	 * 
	 * @param p_result
	 */
	private void loadDataForCreateTask(Object p_result) {

		// Inserts the new task just below the LATER heading. The counter is the 1-based position
		// of each row and is advanced once more on LATER, so with [TODAY, A, LATER, B] it ends at
		// 4 and the task goes in at index 3, giving [TODAY, A, LATER, new, B].
		try {

		String l_user_data = (String) p_result;
		Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_user_data);
		if (l_total_map != null) {
			int l_target_position = 0;
			boolean l_later_found = false;
			for (HomeModel l_model : userDetails) {
				l_target_position++;
				if (l_model.isHeadingLine()) {
					if (l_model.getTaskString().equalsIgnoreCase("LATER")) {
						l_later_found = true;
						l_target_position++;
						break;
					}
				}
				}
				// With no LATER heading, one is appended and the target becomes size + 1, so the
				// task is inserted at the end: [TODAY, A] becomes [TODAY, A, LATER, new].
				if (!l_later_found) {
					HomeModel l_default_model = new HomeModel();
					l_default_model.toggleHeadingLine();
					l_default_model.setTaskString("LATER");
					userDetails.add(l_default_model);
					l_target_position = userDetails.size() + 1;
				}
				HomeModel grapple = new HomeModel();
				grapple.setProperties(l_total_map,
						getActivity(), 0);
				userDetails.add(l_target_position - 1, grapple);
				// Clearing the title makes the TextWatcher bring back the mic button.
				m_tasktitle.setText("");
			adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		Log.e(TAG,getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(),
					getString(R.string.something_went_wrong));
		}
	}

	/**
	 * This method will be called after call of SaveMyTaskApi
	 * 
	 * @param p_result
	 */
	private void loadDataForSaveMyTask(Object p_result) {
		// On "success" the dragged task's agenda flag is updated; a reorder inside the agenda has
		// a non-empty l_sb and leaves the flag as it is.
		if (((String) p_result).equalsIgnoreCase("success")) {
			// a task dragged from the later list now belongs to the agenda
			if (!isMoveToAgenda) {
				l_from_task.setmBelongsToTodaysAgenda(true);
			} else if (l_sb.length() == 0) {
				// a task dragged from the agenda to the later list leaves the agenda
				l_from_task.setmBelongsToTodaysAgenda(false);
			}
		} else {
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(),
					getString(R.string.problem));
		}
	}

	/**
	 * Toggles the expand all label after the expand task response and
	 * reloads the tasks.
	 * 
	 * @param result
	 */
	private void loadDataForExpandCollapse(Object result) {
		// Flips the label and mExpandFlag, saves the flag, and reloads the list with the current
		// sort column.
		String s = (String) result;

		String ltaskStatus = expandAll.getText().toString();
		if (ltaskStatus.equals(getString(R.string.expand_all))) {
			mExpandFlag = 0;
			expandAll.setText(R.string.collapse_all);
		} else {
			mExpandFlag = 1;
			expandAll.setText(R.string.expand_all);

		}
		// passing saved Flag value for expand.
		SharedPrefrence.saveFlagForExpandTaskInOtherScreen(getActivity(),
				mExpandFlag);
		

		callParametersForPopupMenu(l_value);
		
	}
	/**
	 * Stores the sorting options and, once tasks are loaded, shows them in the
	 * popup menu.
	 * @param p_result
	 */
	private void loadDataForSorList(Object p_result) {
		// Element 0 of the response is skipped and any "Status" option is dropped; the options are
		// stored locally and shown only when tasks have been loaded.
		try {
			String l_user_data = (String) p_result;
			List<Object> l_total_list = JSONHelper
					.convertJSONStringToList(l_user_data);
			if (l_total_list != null) {
				mTaskSortList = new ArrayList<TaskSortModel>();
				for (int i = 1; i < l_total_list.size(); i++) {
					Map l_map = (Map) l_total_list.get(i);
					TaskSortModel l_model = new TaskSortModel();
					l_model.setProperties(l_map);
					// handling case not to add status in List
					if (!l_model.getmSortByDescription().equals("Status"))
						mTaskSortList.add(l_model);
				}
			}
			SharedPreferencesLocalStore.saveSortingListOnMyTask(
					"sort_list_mytask", mTaskSortList, getActivity());

			if (mLoadCount != 0) {
				HomeModel lModel = new HomeModel();
				for (HomeModel model : userDetails) {
					// The popup is anchored to the sort view of the LATER heading row; without
					// that row a new HomeModel's view is used.
					if (model.getTaskString().equals("LATER")) {
						lModel = model;
						break;
					}
				}
				setUpViewForPopUpMenu(mTaskSortList);
				// The popup is two thirds of the screen width, for example 720 pixels on a screen
				// 1080 pixels wide.
				popupWindow.setContentWidth((int) (getActivity()
						.getWindowManager().getDefaultDisplay().getWidth() / 1.5));
				popupMenuAdapter.notifyDataSetChanged();
				popupWindow.setAnchorView(lModel.getmSortTextForMyTask());
				popupWindow.show();
			}
		} catch (Exception e) {
			Log.e(TAG,getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(),
					getString(R.string.something_went_wrong));
		}

	}

	/**
	 * This method will help to make set and adapter .It will help in setting up
	 * list data within pup up menu
	 * 
	 * @param p_taskSortList
	 *            : List of all items present in pupup menu.
	 */
	private void setUpViewForPopUpMenu(List<TaskSortModel> p_taskSortList) {
		// Leaves out element 0 again, so a list of 6 options gives 5 items at positions 0 to 4,
		// each mapped back to element p + 1.
		PopupMenuItem[] items = new PopupMenuItem[p_taskSortList.size() - 1];
		for (int i = 1; i < p_taskSortList.size(); i++) {
			int l_count =  i - 1;
			TaskSortModel l_model = p_taskSortList.get(i);
			items[l_count] = new PopupMenuItem(
					l_model.getmSortByDescription());
		}
		popupMenuAdapter = new PopupMenuAdapter(getActivity(),
				android.R.layout.simple_list_item_1, items,
				m_previous_showlist_value);
		mSortingText.setText("Task List by "
				+ m_previous_showlist_value);
		popupWindow = new ListPopupWindow(getActivity(), null,
				R.attr.dropdownListPreferredItemHeight);
		popupWindow.setBackgroundDrawable(NewMyTask.this.getResources()
				.getDrawable(R.drawable.sorting_option_bg));
		popupWindow.setVerticalOffset(3);
		popupWindow.setAdapter(popupMenuAdapter);
		popupWindow.setModal(true);
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only positions 0 to 4 set l_value and reload the list; after that the chosen
				// option becomes the current sort for full loads and its description is shown and
				// saved.
				switch (arg2) {
				case 0:
					l_value = mTaskSortList.get(arg2 + 1).getmSortByColumn();
					callParametersForPopupMenu(l_value);
				break;
				case 1:
					l_value = mTaskSortList.get(arg2 + 1).getmSortByColumn();
					callParametersForPopupMenu(l_value);
					break;
				case 2:
					l_value = mTaskSortList.get(arg2 + 1).getmSortByColumn();
					callParametersForPopupMenu(l_value);
					break;
				case 3:
					l_value = mTaskSortList.get(arg2 + 1).getmSortByColumn();
					callParametersForPopupMenu(l_value);
					break;
				case 4:
					l_value = mTaskSortList.get(arg2 + 1).getmSortByColumn();
					callParametersForPopupMenu(l_value);
					break;

				}
				mCallingSortFlagValue = l_value;
				m_previous_showlist_value = mTaskSortList.get(arg2 + 1)
						.getmSortByDescription();
				mSortingText.setText("Task List by "
						+ m_previous_showlist_value);
				SharedPrefrence.saveSortingLableForPortfolio(getActivity(),
						m_previous_showlist_value);
				popupWindow.dismiss();
			}
		});
	}


	/**
	 * Event handler called for Sorting for MyTask API.
	 * @param p_value
	 */
	public void callParametersForPopupMenu(String p_value) {
		// Stores the column in l_value so scroll paging uses the same sort, then asks for page 1
		// the same way requestServerToGetData does.
		l_value=p_value;
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForGettingDefaultMyTasks(p_value,mCloseTask);
		event.getmytaskdetails(l_map, this, getActivity(),true);
	}

	/**
	 * Appends the next page of tasks to the list.
	 * 
	 * @param pUserDate
	 *            : server response
	 */
	private void loadRefreshDataOnScroll(Object pUserDate) {
		// Appends each task of the page to the end of userDetails without adding headings; an
		// empty page only shows a no-more-data toast.
		try {
		String l_user_data = (String) pUserDate;
		Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_user_data);
		if (l_total_map != null) {
			List l_result_list = (List) l_total_map
					.get("GetTasksResult");
			if (l_result_list.size() <= 0) {

				Util.toastMessage(getActivity(),
						getString(R.string.no_more_data));
			} else {
				for (int i = 0; i < l_result_list.size(); i++) {
					HomeModel grapple = new HomeModel();
					Map l_model = (Map) l_result_list.get(i);
					grapple.setProperties(l_model,
							getActivity(), i);
					userDetails.add(grapple);
				}
				adapter.notifyDataSetChanged();
			}
		}
		} catch (Exception e) {
		Log.e(TAG,getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(),
					getString(R.string.something_went_wrong));
		}
	}

	/**
	 * Yes reloads the first page of the full list, and No only closes the dialog.
	 */
	public void popupCustomDialog(Context context, String title,
			String message, String positiveText, String negText) {

		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			dialogdbuilder.setTitle(title);
		}
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						requestServerToGetData(true, mCloseTask);
					}
				});

		dialogdbuilder.setNegativeButton(negText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog dialog = dialogdbuilder.create();

		// show it
		dialog.show();
	}

	/**
	 * Undoes the registration made in onCreateView; an exception from unregistering is printed and
	 * ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			getActivity().unregisterReceiver(mHandlePushNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Analytics tracking starts here and stops in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
	public void setCurrentListener(AttachmentWithComment attachmentWithComment) {
		currentListener = attachmentWithComment;
	}

	public AttachmentWithComment getCurrentListener() {
		return currentListener;
	}

}

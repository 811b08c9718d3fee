/*
 * Shows the signed-in user's recent activities in a list fragment, loading ten items per page from
 * the server. A first-page load (on creation, swipe-to-refresh or the retry dialog) replaces the
 * list and resets paging. Scrolling to the end asks for the next page and appends it. Server
 * replies arrive in update(), which picks full reload or append by the event type. mPageNumber and
 * mIsLoadingMore link the scroll listener, the request builders and update().
 */
package com.belririx.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belririx.adapter.CustomActivityStreamAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.ActivityStreamModel;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;
import com.belririx.util.VibratingDevice;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Both request kinds use this fragment as the Observer, so their replies come back through
 * update().
 */
public class ActivityStream extends Fragment implements Observer,Constants.GetTaskKeys
{
	private ListView mPullListView;
 
	private View default_display;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	public boolean isStopped;
	private LinearLayout headerProgress;
    private List<ActivityStreamModel> userDetails;
	private CustomActivityStreamAdapter adapter;
	private long mUserid;
	private String deviceId;
	private EasyTracker easyTracker;
	private TextView mRecentMsgTV,mScreenLable;
	private SmoothProgressBar mTopLoadMore;
	/**
	 * Posts the delayed task that ends the swipe-to-refresh spinner.
	 */
	private Handler handler = new Handler();
	/**
	 * Highest page requested so far; a full load resets it to 1.
	 */
	private int mPageNumber=1;
	/**
	 * Set when a next-page request starts and cleared when a type 9 reply arrives, so a second
	 * scroll to the end cannot send a duplicate request meanwhile.
	 */
	private boolean mIsLoadingMore;
	private String TAG="ActivityStream";
	public ActivityStream() {
		// A retained instance is kept across configuration changes instead of being recreated, so
		// its fields survive them.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
		/*----- Set the layout for the fragment -----*/	
		getActivity().getWindow()  
		.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		View view = inflater.inflate(R.layout.pulltorefershlistview, null);
		default_display =  LayoutInflater.from(getActivity()).inflate(R.layout.default_display, null);
		// Hides the dashboard's static search and notification views while this screen is shown.
		DashBoardActivity.mSearch.setVisibility(View.GONE);
		DashBoardActivity.mRecentNotifications.setVisibility(View.GONE);
		mPullListView = (ListView) view.findViewById(R.id.activity_stream_list);
		mRecentMsgTV = (TextView) view.findViewById(R.id.tv_recent_activity_msg);
		mRecentMsgTV.setVisibility(View.GONE);
		mScreenLable = (TextView) view.findViewById(R.id.screenlabel_textview);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
		mTopLoadMore = (SmoothProgressBar) view.findViewById(R.id.refresh_smoothprogressbar);
		mSwipeRefreshLayout.setOnRefreshListener(pullToRefershSwipeListener);
		mPullListView.setOnScrollListener(scrollListViewScrollListener);
		headerProgress = (LinearLayout) view.findViewById(R.id.linlaHeaderProgress);
		// User id and device id must be read before the request below, because both request maps
		// are built from them.
		mUserid  = SharedPrefrence.getUserID(getActivity());
		deviceId = SharedPrefrence.getDeviceId(getActivity());
		/*-------- GOOGLE ANALYTICS API INITIALISATION ---------*/
		easyTracker = EasyTracker.getInstance(getActivity());
		// Tags later hits from this tracker with the recent-activity screen label.
		easyTracker.set("&cd",getString(R.string.recent_activity));
		requestServerToGetDataforEntry(true);
		// Opening the screen resets the shared unread-notification count to zero.
		Util.isNumberOfNotification=0;
		return view;
	}

	/**
	 * Requests the first page of recent activities from the server.
	 */
	private void requestServerToGetDataforEntry(boolean isLoader)
	{
		ConnectionDetector cd=new ConnectionDetector(getActivity());
		// With no connection nothing is sent; an analytics event is logged and an alert is shown
		// instead.
		if(!cd.isConnectingToInternet()) {
			easyTracker.send(MapBuilder.createEvent("RecentActivity", "Recent_activity_events","Network_error", null).build());
			Utility.alertDialogForApp(getActivity(), getString(R.string.cruun_alert),
					getString(R.string.no_network), getString(R.string.ok));
		}
		else
		{
			EventHandler event = new EventHandler();
			Map l_map = putAllKeysForRecentTask();
			// Token and user id are copied from preferences into Util's shared static fields just
			// before each first-page request.
			Util.TOKEN = SharedPrefrence.getAccessToken(getActivity());
			Util.USERID =String.valueOf(SharedPrefrence.getUserID(getActivity()));
			// isLoader is passed through unchanged: true for the first load and the retry dialog,
			// false for swipe-to-refresh, which shows its own spinner.
			event.getTaskDetails(l_map,this, getActivity(),isLoader); 
		}
	}

	private void requestServerTogetRefreshDataOnScroll()
	{
		EventHandler event = new EventHandler();
		// This builder advances mPageNumber as a side effect, so each call asks for the following
		// page.
		Map l_map = putAllKeysForGetTask();
		event.getRefreshData(l_map,this, getActivity()); 	

	}

	/**
	 * Builds the request parameters for the next page.
	 * @return the request parameters
	 */
	private Map putAllKeysForGetTask()
	{
		Map<String , Object>l_map = new HashMap<String , Object>();
		l_map.put("logInUserId",mUserid);
		l_map.put("sessionId",deviceId);
		l_map.put("taskSortBy",6);
		l_map.put("listCategory","Home");
		l_map.put("closedTaskFilter",false);
		// Pre-increment: page 1 always comes from putAllKeysForRecentTask, so the first scroll
		// request asks for page 2. The counter advances when the map is built and steps back
		// if the request fails.
		l_map.put("pageNumber",++mPageNumber);
		l_map.put("pageSize",10);
		return l_map;
	}
	
	private Map putAllKeysForRecentTask()
	{
		Map<String , Object>l_map = new HashMap<String , Object>();
		l_map.put("logInUserId",mUserid);
		l_map.put("sessionId",deviceId);
		l_map.put("taskSortBy",6);
		l_map.put("listCategory","Home");
		l_map.put("closedTaskFilter",false);
		// Always page 1; the matching reply resets mPageNumber to 1 in loadDataInformation.
		l_map.put("pageNumber",1);
		l_map.put("pageSize",10);
		return l_map;
	}
	
	private void loadDataInformation(Object pUserDate)
	{
		mRecentMsgTV.setVisibility(View.GONE);
		try
		{
			// The cast and the JSON parse can throw; the catch below turns any failure into a log
			// line and a toast.
			String l_user_data=(String)pUserDate;
			Map<String, Object> l_total_map= JSONHelper
					.convertJSONStringToMap(l_user_data);
			if(l_total_map!=null)
			{
				List l_result_list=(List)l_total_map.get("GetUserRecentActivitiesResult");
				// An empty result keeps the list empty and shows the no-recent-activity message.
				if(l_result_list.size()<1)
				{
					mRecentMsgTV.setVisibility(View.VISIBLE);
				}
				
				userDetails=new ArrayList<ActivityStreamModel>();
				// Paging restarts after a full load, so the next scroll request asks for page 2.
				mPageNumber=1;
				for(int i=0;i<userDetails.size();i++)
				{
					userDetails.get(i).setProcessed(false);
				}
				for(int i=0;i<l_result_list.size();i++)
				{
					ActivityStreamModel grapple=new ActivityStreamModel();
					grapple.setProperties((Map) l_result_list.get(i),getActivity());
					userDetails.add(grapple);
				}

			}
			// A new adapter is made for every full load, so rows from an earlier load are
			// discarded.
			adapter = new CustomActivityStreamAdapter(getActivity(), userDetails,headerProgress);
			mPullListView.setAdapter(adapter);
			
		}catch(Exception e)
		{
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(),getString(R.string.something_went_wrong));
		}
	}

	
	
	/**
	 * Appends one page to the list made by the last full load; userDetails and adapter must come
	 * from an earlier loadDataInformation call.
	 */
	private void loadRefreshDataOnScroll(Object pUserDate)
	{
		try
		{
			String l_user_data=(String)pUserDate;

			Map<String, Object> l_total_map= JSONHelper.convertJSONStringToMap(l_user_data);
			if(l_total_map!=null)
			{
				List l_result_list=(List)l_total_map.get("GetUserRecentActivitiesResult");
				// An empty page only shows a no-more-data toast; the list stays as it was.
				if(l_result_list.size()<=0)
				{
					Util.toastMessage(getActivity(),(getString(R.string.no_more_data)));
				}
				else
				{
					// Marks every existing item unprocessed before the new items are added.
					for(int i=0;i<userDetails.size();i++)
					{
						userDetails.get(i).setProcessed(false);
					}
					for(int i=0;i<l_result_list.size();i++)
					{
						ActivityStreamModel grapple=new ActivityStreamModel();
						grapple.setProperties((Map) l_result_list.get(i),getActivity());
						userDetails.add(grapple);
					}
					// New models are added to the same list the adapter holds, so this call makes
					// it show them.
					adapter.notifyDataSetChanged();
				}
			}
			
		}catch(Exception e)
		{
			Log.e(TAG, getString(R.string.could_not_load_data));
			Util.toastMessage(getActivity(),getString(R.string.something_went_wrong));
		}
	}
	
	
	@Override
	public void update(Observable observable, Object data)
	{
		if(observable!=null)
		{
			if(observable instanceof EventHandler)
			{
				EventHandler l_event=(EventHandler) observable;
				Object result=l_event.getResult();
				// The guard is cleared before the result is checked, so a failed next-page request
				// also allows a new scroll request.
				if(l_event.getType()==9)
					mIsLoadingMore=false;
				// The next-page bar is hidden on every reply of either type.
				mTopLoadMore.setVisibility(View.INVISIBLE);
				// Only a non-empty String result is parsed; null, an empty string or any other
				// type counts as a failure.
				if(result!=null&&!result.equals("")&&result instanceof String)
				{
					switch(l_event.getType())
					{
					// Type 3 is handled as a first-page reply that replaces the list.
					case 3:
						loadDataInformation(result);
					break;
					
					// Type 9 is handled as a next-page reply that is appended.
					case 9:
						loadRefreshDataOnScroll(result);
					break;
					}
				}
				else
				{
					// A failed next page gives back the page number taken in putAllKeysForGetTask.
					// Example: the request for page 3 fails, mPageNumber drops from 3 to 2, and
					// the next scroll asks for page 3 again.
					if(l_event.getType()==9)
						mPageNumber--;
					// Whatever type failed, the dialog's yes button reloads the first page.
					popupCustomDialog(getActivity(),"Grapple",getString(R.string.request_for_data_again),getString(R.string.yes),getString(R.string.no));
				}
			}
		}
	}

	/******************************************************************************************************************
	 * 												SCROLL LISTENERS
	 ******************************************************************************************************************/
	
	private AbsListView.OnScrollListener scrollListViewScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// State 0 is SCROLL_STATE_IDLE, so the end-of-list check runs only once scrolling
			// stops.
			if(scrollState==0)	
			{
				int l_visible_view=view.getLastVisiblePosition();
				int  l_total_list=view.getCount();
				// Fires when the last item is visible. Example: with 10 rows, getCount() is 10 and
				// the check is true once the last visible position is 9.
				if(l_visible_view>= l_total_list-1+0 && !mIsLoadingMore)
				{
					mIsLoadingMore=true;
					mTopLoadMore.setVisibility(View.VISIBLE);
					requestServerTogetRefreshDataOnScroll();
				}
			}

		}
		/**
		 * Enables swipe-to-refresh only while the list is scrolled to the top.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
		{  
			boolean enable = false; 
			if(mPullListView != null&&mPullListView.getChildCount() > 0)
			{  

				boolean firstItemVisible =  mPullListView.getFirstVisiblePosition() == 0;  
				// Checking the child's top too keeps refresh off while the first row is only
				// partly scrolled out of view.
				boolean topOfFirstItemVisible = mPullListView.getChildAt(0).getTop() == 0;  
				enable = firstItemVisible && topOfFirstItemVisible;
			}  
			mSwipeRefreshLayout.setEnabled(enable);  
		}
	};
	
	private AdapterView.OnItemClickListener pullToRefershClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	
	private SwipeRefreshLayout.OnRefreshListener pullToRefershSwipeListener  = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh()
		{
			mSwipeRefreshLayout.setRefreshing(true);
			VibratingDevice.vibrate(getActivity());
			// false suppresses the request loader while the swipe spinner is showing.
			requestServerToGetDataforEntry(false);
			// The spinner is stopped after a fixed 2000 ms delay, even if the reply has not
			// arrived yet.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {  
					try
					{
						easyTracker.send(MapBuilder
								.createEvent("RecentActivity", 
										"Recent_activity_events",
										"Refresh_list_from_top_to_bottom_swipe",
										null) // Event label
										.build()
								);
						mSwipeRefreshLayout.setRefreshing(false);
						// A completed swipe also resets the shared notification count.
						Util.isNumberOfNotification=0;
					}catch(Exception e)
					{
						Log.e(TAG, getString(R.string.could_not_load_data));
					}
				}
			}, 2000); 
		}
	};

	public void popupCustomDialog(Context context,String title,
			String message, String positiveText , String negText) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		// A null or empty title leaves the dialog without a title.
		if (title != null && title.length() > 0) {
			dialogdbuilder.setTitle(title);
		}
		dialogdbuilder.setMessage(message);
		// Positive text
		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The yes button reloads the first page with the loader shown.
				requestServerToGetDataforEntry(true);
			}
		});
		// Negative text
		dialogdbuilder.setNegativeButton(negText,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onStart() {
		super.onStart();
		isStopped = false;
		// Starts analytics tracking for the host activity; onStop ends it.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		/*------ Stop the google analytics------*/
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}

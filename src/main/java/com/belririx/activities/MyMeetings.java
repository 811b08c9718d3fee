/*
 * Shows the signed-in user's meetings in a list, loaded from the server ten at a time. onResume
 * asks EventHandler for page 1 and passes this fragment as the Observer, so results come back
 * through update. update sends type 46 results to a loader that rebuilds the list and adapter, and
 * type 47 results to a loader that appends to them. The scroll listener asks for the next page
 * once the last row is visible. mPageNumber and mIsLoadingMore link the requests to their results.
 * Appending uses mMeetingsList and mAdapter, so page 1 must have loaded first; otherwise the
 * exception is caught and a toast is shown.
 */
package com.belririx.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belririx.adapter.MyMeetingsAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.model.MyMeetingModel;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MyMeetings extends Fragment implements Observer,
		Constants.GetTaskKeys {

	private ListView mListView;
	private ArrayList<MyMeetingModel> mMeetingsList;
	private MyMeetingsAdapter mAdapter;
	private SmoothProgressBar mProgressBar;
	private String l_session_id;
	private long l_userId;
	private Handler handler;
	/**
	 * The scroll request pre-increments this counter; the first-page request sends 1 and resets it.
	 */
	private int mPageNumber = 1;
	/**
	 * Set when a scroll request starts and cleared by any type 47 result, success or failure, so
	 * only one scroll page is requested at a time.
	 */
	private boolean mIsLoadingMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.my_meetings, null);

		handler = new Handler();
		mListView = (ListView) v.findViewById(R.id.my_meetings_list);
		mProgressBar = (SmoothProgressBar) v
				.findViewById(R.id.topprogressbar_imageview);
		// Hides the dashboard's search view, reached through a static field, while this fragment
		// is shown.
		DashBoardActivity.mSearch.setVisibility(View.GONE);

		mListView.setOnScrollListener(scrollListViewScrollListener);
		// Session and user ids are read once here and reused by both request maps.
		l_session_id = SharedPrefrence.getDeviceId(getActivity());
		l_userId = SharedPrefrence.getUserID(getActivity());

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		mProgressBar.setVisibility(View.VISIBLE);
		// Every resume reloads page 1, which replaces the list and resets the page counter; the
		// fragment shows its own progress bar instead.
		requestServerToGetAllMeetings(false);
	}

	private AbsListView.OnScrollListener scrollListViewScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Cleared on every scroll state change, not only when scrolling stops.
			Util.isExpandEvent = false;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Fires only once scrolling stops at the end, e.g. with 10 rows the count is 10,
				// so a last visible position of 9 passes 9 >= 9 and page 2 is requested.
				if ((view.getLastVisiblePosition()) >= view.getCount() - 1 && !mIsLoadingMore) {

					mIsLoadingMore = true;
					mProgressBar.setVisibility(View.VISIBLE);
					requestServerTogetRefreshMeetingsOnScroll();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/*
	 * Method to Request Server to getAllMeetings
	 */
	private void requestServerToGetAllMeetings(boolean p_progressBarFlag) {
		EventHandler event = new EventHandler();
		Map<String, Object> l_map = putAllKeysForGettingMeetings();

		// The token and user id are refreshed into static Util fields only on the first-page
		// request; scroll requests reuse whatever was stored here.
		Util.TOKEN = SharedPrefrence.getAccessToken(getActivity());
		Util.USERID = String.valueOf(SharedPrefrence.getUserID(getActivity()));

		event.getAllMeetings(l_map, this, getActivity(), p_progressBarFlag);

	}

	/**
	 * Method to Request Server for getting Data when scrolling the List view
	 */
	protected void requestServerTogetRefreshMeetingsOnScroll() {
		EventHandler event = new EventHandler();
		Map<String, Object> l_map = putAllKeysForGettingRefreshMeetings();

		event.getAllMeetingsRefreshData(l_map, this, getActivity(), false);
	}

	/**
	 * Method to put all keys to send to server scrolling data
	 */
	private Map<String, Object> putAllKeysForGettingRefreshMeetings() {
		Map<String, Object> l_map = new HashMap<String, Object>();

		l_map.put("LogInUserId", l_userId);
		// Pre-increment means page 1 leaves the counter at 1, so the first scroll sends 2, the
		// next 3, and so on.
		l_map.put("pageNumber", ++mPageNumber);
		l_map.put("pageSize", 10);
		l_map.put("sessionId", l_session_id);

		return l_map;
	}

	/**
	 * Method to put all keys to send to server getting all meetings
	 */
	private Map<String, Object> putAllKeysForGettingMeetings() {
		Map<String, Object> l_map = new HashMap<String, Object>();

		l_map.put("LogInUserId", l_userId);
		// Reset so that, after a reload, the next scroll asks for page 2 again and not a page past
		// the old position.
		mPageNumber = 1;
		l_map.put("pageNumber", 1);
		l_map.put("pageSize", 10);
		l_map.put("sessionId", l_session_id);
		return l_map;
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = ((EventHandler) observable);
			Object result = l_event.getResult();
			// Cleared before the result is checked, so a failed scroll page also unlocks further
			// scrolling.
			if (l_event.getType() == 47)
				mIsLoadingMore = false;
			// Hidden for every result from any request type.
			mProgressBar.setVisibility(View.GONE);
			// Only a non-empty String is parsed; null, empty or non-String results go to the retry
			// dialog.
			if (result != null && !result.equals("")
					&& result instanceof String) {

				switch (l_event.getType()) {

				// first page of meetings
				case 46:
					loadDataInformationForMeetings(result);
					break;

				// further pages loaded on scroll
				case 47:
					loadDataInformationForRefreshMeetings(result);
					break;

				default:
					break;
				}
			} else {
				// A failed scroll page is asked for again by the next scroll.
				if (l_event.getType() == 47)
					mPageNumber--;
				// Choosing Yes here always reloads page 1, even when the failed request was a
				// scroll page.
				popupCustomDialog(
						getActivity(),
						"Grapple",
						getString(R.string.request_for_data_again),
						getString(R.string.yes), getString(R.string.no));
			}
		}

	}

	private void loadDataInformationForMeetings(Object pUserDate) {

		try {
			String l_user_data = (String) pUserDate;
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_user_data);
			if (l_total_map != null) {

				// A new list and adapter are built each time, so a reload replaces the shown
				// meetings instead of adding to them.
				mMeetingsList = new ArrayList<MyMeetingModel>();
				// If the key is missing, size() throws on null and the catch below offers a retry.
				List l_meetingResult = (List) l_total_map
						.get("GetMeetingsResult");

				for (int i = 0; i < l_meetingResult.size(); i++) {

					MyMeetingModel l_model = new MyMeetingModel();
					Map<String, Object> l_map = (Map<String, Object>) l_meetingResult
							.get(i);
					l_model.setProperties(l_map);
					mMeetingsList.add(l_model);
				}

				mAdapter = new MyMeetingsAdapter(getActivity(), mMeetingsList);
				mListView.setAdapter(mAdapter);
			}

		} catch (Exception e) {
			// Parse failures are logged and offer a retry of page 1.
			e.printStackTrace();
			// getString needs the fragment to be attached, so the dialog is skipped once it has
			// been detached.
			if (isAdded())
				popupCustomDialog(
					getActivity(),
					"Grapple",
					getString(R.string.request_for_data_again),
					getString(R.string.yes), getString(R.string.no));
		}
	}

	/**
	 * Method to Load Data Information For Refreshing Meetings when scrolling
	 * 
	 * @param pUserDate
	 */
	private void loadDataInformationForRefreshMeetings(Object pUserDate) {
		try {
			String l_user_data = (String) pUserDate;
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_user_data);
			if (l_total_map != null) {

				List l_result_list = (List) l_total_map.get("GetMeetingsResult");
				// An empty page only shows a toast; the page counter stays advanced.
				if (l_result_list.size() <= 0) {
					Util.toastMessage(getActivity(),
							getString(R.string.no_more_data));
				} else {
					for (int i = 0; i < l_result_list.size(); i++) {
						MyMeetingModel l_model = new MyMeetingModel();
						l_model.setProperties((Map<String, Object>) l_result_list
								.get(i));
						// Appends to the same list the adapter was built on, so
						// notifyDataSetChanged is enough to show the new rows.
						mMeetingsList.add(l_model);
					}
					mAdapter.notifyDataSetChanged();
				}
			}

		} catch (Exception e) {
			// Scroll parse failures show a toast only; unlike update's failure path, the page
			// counter is not rolled back.
			Util.toastMessage(getActivity(),
					getString(R.string.something_went_wrong));
		}
	}

	/**
	 * Builds the retry dialog: the title is set only when it is non-empty, the positive button
	 * reloads page 1 with the progress bar shown, and the negative button just closes the dialog.
	 */
	public void popupCustomDialog(Context context, String title,
			String message, String positiveText, String negText) {
		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0)
			dialogdbuilder.setTitle(title);
		dialogdbuilder.setMessage(message);
		dialogdbuilder.setPositiveButton(positiveText,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mProgressBar.setVisibility(View.VISIBLE);
						requestServerToGetAllMeetings(false);
					}
				});
		dialogdbuilder.setNegativeButton(negText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}

}

package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belririx.activities.ManageMembers;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Deletes a portfolio member through EventHandler. On a successful response it removes the row
 * from the static list in ManageMembers.
 */
public class ClickListenerForDeleteManageUser implements View.OnClickListener,Constants.GetTaskKeys,Observer
{
	
	private long mUserId;
	
	private long mPortFolioId;
	
	private long mDeleteUserId;
	
	private Context mContext;
	
	private int mPosition;
	
	private Object mMember;
	
	public ClickListenerForDeleteManageUser(long pUserId,long pPortFolioId,long pDeleteUserId,Context pContext,int pPosition)
	{
		mUserId = pUserId;
		
		mPortFolioId = pPortFolioId;
		
		mDeleteUserId = pDeleteUserId;
		
		mContext = pContext;
		
		mPosition = pPosition;
		
		mMember = ManageMembers.mManageUserList.get(pPosition);
	}

	@Override
	public void onClick(View v)
	{
		
		callForDeleteUser();
	}


	/**
	 * This method is responsible for detele the user from the list
	 */
	private void callForDeleteUser()
	{
		// mContext must be an Activity, or this cast throws.
		Activity lActivity  = (Activity)mContext;

		EventHandler event = new EventHandler();

		Map l_map = putAllKeysForDeletingUser();

		// This object is passed as the observer, so update receives the server response.
		event.deleteManageUserFromList(l_map, lActivity,this);
	}
	
/**
 * This method is responsible to put the values for delete user from the list	
 *
 * @return lMap
 */
	private Map putAllKeysForDeletingUser() 
	{
		Map<String, Object> lMap = new HashMap<String, Object>();

		lMap.put("logInUserId", mUserId);

		lMap.put("portfolioId", mPortFolioId);

		lMap.put("deleteUserId", mDeleteUserId);

		return lMap;
	}

	@Override
	public void update(Observable observable, Object data) 
	{
		if (observable != null && observable instanceof EventHandler) 
		{
			// Step1:: Parsing observer's instance
			EventHandler l_event = (EventHandler) observable;

			// Step 2:: get Result data from observable's object
			Object result = l_event.getResult();

			// Step 3:: Check whether result is null or not
			if (result != null && !result.equals("") && result instanceof String) 
			{
				switch (l_event.getType()) 
				{
				// 37 is the response type handled here. Other types are ignored.
				case 37:
				{
					// Method to handle the delete response
					loadDataAfterDeletingMembers(result);
					break;
				}
				}
			}
		}
	}
	
	/**
	 * This method is responsible for updating the member list after the delete response
	 * @param pResult
	 */
	private void loadDataAfterDeletingMembers(Object pResult) 
	{
		String lData = (String) pResult;
		try {
		Map<String, Object> l_total_map = JSONHelper.convertJSONStringToMap(lData);

		if (l_total_map != null)
		{
			
			String l_string =  (String) l_total_map.get("DeletePortfolioUserResult");

			// A missing result key makes l_string null. The catch below then shows a
			// failure message.
			if (l_string.equalsIgnoreCase("success"))
			{
				Util.toastMessage(mContext, "Member deleted successfully");
				
				// Removes the member captured when this listener was made, so later
				// changes to the list do not shift which row is removed.
				ManageMembers.mManageUserList.remove(mMember);
				
				// The count label is refreshed from the list size after the removal.
				ManageMembers.mTotalUserCount.setText(ManageMembers.mManageUserList.size()+"");
				
                ManageMembers.l_adapter.notifyDataSetChanged();
			}
			else
			{
				Util.toastMessage(mContext, "Can't delete this member. Please try after some time");
			}

		}
		}catch (Exception e) {
			Util.toastMessage(mContext, "Can't delete this member. Please try after some time");
		}
	}
}

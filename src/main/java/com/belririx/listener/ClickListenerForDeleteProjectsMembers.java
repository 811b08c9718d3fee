package com.belririx.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belririx.activities.ManageProjectMembers;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.model.ManageProjectsModel;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Deletes a project member through EventHandler. On a successful response it removes the row from
 * the static list in ManageProjectMembers.
 */
public class ClickListenerForDeleteProjectsMembers implements View.OnClickListener,Constants.GetTaskKeys,Observer
{
	
	private long mUserId;
	
	private long mProjectId;
	
	private long mDeleteUserId;
	
	private Context mContext;
	
	private int mPosition;
	private boolean m_can_add;
	private ManageProjectsModel m_model;
	
	public ClickListenerForDeleteProjectsMembers(long pUserId,long pProjectId,long pDeleteUserId,Context pContext,int pPosition,ManageProjectsModel p_model,boolean p_can_add)
	{
		mUserId = pUserId;
		
		mProjectId = pProjectId;
		
		mDeleteUserId = pDeleteUserId;
		
		mContext = pContext;
		
		m_can_add = p_can_add;
		
		mPosition = pPosition;
		
		m_model=p_model;
	}

	@Override
	public void onClick(View v)
	{
		// A permission value of 1 blocks deletion. Deletion also requires m_can_add to be true,
		// otherwise only a toast is shown.
		if (m_model.getmUserPermission() != 1 && m_can_add) 
		{
			callForDeleteUser();
		} 
		else
		{
			Util.toastMessage(mContext, "You are not allow to delete this user");
		}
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
		event.deleteProjectUserFromList(l_map, lActivity,this);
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

		lMap.put("projectId", mProjectId);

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
				// 41 is the response type handled here. Other types are ignored.
				case 41:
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
			
			// A missing key leaves l_string null. The catch below then shows the failure toast.
			String l_string =  (String) l_total_map.get("DeleteProjectUserResult");

			if (l_string.equalsIgnoreCase("success"))
			{
				Util.toastMessage(mContext, "Member deleted successfully");
				
				// Removes this listener's own member, so earlier removals do not shift which row
				// goes.
				ManageProjectMembers.mManageUserList.remove(m_model);
				
				ManageProjectMembers.mTotalUserCount.setText(ManageProjectMembers.mManageUserList.size()+"");
				
                ManageProjectMembers.l_adapter.notifyDataSetChanged();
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

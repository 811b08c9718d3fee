/*
 * Removes one invitee from the given list and refreshes InviteParticipant's shared adapter.
 */
package com.belririx.listener;

import android.view.View;

import com.belririx.activities.InviteParticipant;
import com.belririx.model.MeetingInviteeModel;

import java.util.List;

public class ClickListenerForDeletingInviteeMember implements View.OnClickListener
{

	private List<MeetingInviteeModel> mList;
	
	private int mPosition;
	
	
	public ClickListenerForDeletingInviteeMember(List<MeetingInviteeModel> pList,int pPosition)
	{
		mList = pList;
		
		mPosition = pPosition;
	}
	@Override
	public void onClick(View v)
	{
		// Removes by the index captured at construction, not by the item itself.
		mList.remove(mPosition);
		
		InviteParticipant.l_adapter.notifyDataSetChanged();
		
	}

}

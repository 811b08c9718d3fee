/*
 * Holds the display name of one meeting invitee through a getter and setter.
 */
package com.belririx.model;

public class MeetingInviteeModel {
	
	private String mInviteeName;

	public String getmInviteeName() {
		return mInviteeName;
	}

	public void setmInviteeName(String p_InviteeName) {
		this.mInviteeName = p_InviteeName;
	}
	
}

/*
 * Routes navigation from any screen to a target screen picked by a small numeric id. handleEvent
 * builds an explicit Intent for that id, copies whatever extras the target expects out of
 * dataToSend, and starts it with FLAG_ACTIVITY_CLEAR_TOP. handleEventForResult does the same for a
 * screen that reports back under the caller's request code. An id with no matching case leaves the
 * Intent null, so nothing is started. No state is kept between calls.
 */
package com.belririx.app;

import android.app.Activity;
import android.content.Intent;

import com.belririx.activities.CalendarView;
import com.belririx.activities.CommentsActivity;
import com.belririx.activities.CreatePortfolio;
import com.belririx.activities.CreateProject;
import com.belririx.activities.CreateTask;
import com.belririx.activities.DashBoardActivity;
import com.belririx.activities.EditPortfolio;
import com.belririx.activities.EditProject;
import com.belririx.activities.ForgotPassword;
import com.belririx.activities.GoToMeetingDetails;
import com.belririx.activities.InitialScreen;
import com.belririx.activities.InviteParticipant;
import com.belririx.activities.LoginActivity;
import com.belririx.activities.ManageMembers;
import com.belririx.activities.ManageProjectMembers;
import com.belririx.activities.MeetingDetailsActivity;
import com.belririx.activities.MeetingInfo;
import com.belririx.activities.MeetingPlannerIntro;
import com.belririx.activities.MeetingResponse;
import com.belririx.activities.PersonalInformation;
import com.belririx.activities.PickDatesAndTimeSlots;
import com.belririx.activities.SettingsScreen;
import com.belririx.activities.ShowLocationOnMap;
import com.belririx.activities.SignupActivity;
import com.belririx.activities.TakeAppTour;
import com.belririx.activities.TaskDetailActivity;
import com.belririx.library.util.Constants;

import java.util.HashMap;

/**
 * Holds no fields, so one instance can serve every screen; each case below fixes the shape that
 * dataToSend must have for its id.
 */
public class UiController implements Constants.GetTaskKeys{

	/**
	 * Ids with no case, such as 7 or 17, fall through the switch and start nothing; the shape of
	 * dataToSend is decided entirely by the chosen id.
	 */
	public void handleEvent(final Activity fromActivity, final byte toActivityId, final Object dataToSend) {
		Intent toActivity = null;

		// toActivityId selects the target screen
		switch (toActivityId) {
		case 1:
            toActivity = new Intent(fromActivity, LoginActivity.class);
            break;

		case 2:
            toActivity = new Intent(fromActivity, SignupActivity.class);
			break;
		case 3:
			toActivity = new Intent(fromActivity, DashBoardActivity.class);
			// Only this case checks for null; the other map cases cast and attach whatever they
			// receive.
			if(null != dataToSend) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> l_map=(HashMap<String, Object>)dataToSend;
				// The HashMap is stored as a Serializable extra, so the receiver reads it back
				// with getSerializableExtra.
				toActivity.putExtra("data", l_map);
			}
			break;
			
		case 4:
			toActivity = new Intent(fromActivity, CreateTask.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map=(HashMap<String, Object>)dataToSend;
			toActivity.putExtra("edit_details", l_map);
			break;
		case 5:
			toActivity=new Intent(fromActivity, CommentsActivity.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map_comment =(HashMap<String, Object>)dataToSend;
			toActivity.putExtra("comment_home_details", l_map_comment);
			break;
        case 6:
			toActivity=new Intent(fromActivity, ForgotPassword.class);
			// String concatenation never throws on null: a null dataToSend becomes the text "null"
			// rather than an empty extra.
			String lEmail = dataToSend+"";
			toActivity.putExtra("logInUserId",lEmail);
			break;

		case 8:
			toActivity=new Intent(fromActivity, InitialScreen.class);
			break;
		case 9:
			toActivity=new Intent(fromActivity, TaskDetailActivity.class);
			HashMap lMap = (HashMap)dataToSend;
			// Unboxing requires a Long under "taskId": a missing key throws NullPointerException,
			// and an Integer value throws ClassCastException.
			long l_task_detail_id=(Long)lMap.get("taskId");
			String lPassPhrase = (String)lMap.get("passPhrase");
			toActivity.putExtra("taskId", l_task_detail_id);
			toActivity.putExtra("passPhrase", lPassPhrase);
			break;
		case 11:
			toActivity=new Intent(fromActivity, CreatePortfolio.class);
			break;
		case 12:
			toActivity=new Intent(fromActivity, CreateProject.class);
			HashMap lmap = (HashMap)dataToSend;
			// Kept boxed, so a missing "PortfolioId" is passed on as null instead of throwing
			// here; note the key is read as "PortfolioId" but written as "portfolioId".
			Long l_portfolio_id_for_create_project=(Long)lmap.get("PortfolioId");
            String lPassPhrase2 = (String)lmap.get("passPhrase");
			toActivity.putExtra("portfolioId", l_portfolio_id_for_create_project);
            toActivity.putExtra("passPhrase",lPassPhrase2);
			break;
		case 13:
			toActivity=new Intent(fromActivity, ManageMembers.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_hashmap=(HashMap<String, Object>)dataToSend;
			// Same casing change as case 12, but unboxed, so here a missing or null id throws.
			long lPortfolioIdForManageMember = (Long)l_hashmap.get("PortfolioId");
			String lPortfolioName = (String)l_hashmap.get("portfolioName");
			toActivity.putExtra("portfolioId", lPortfolioIdForManageMember);
			toActivity.putExtra("portfolioName", lPortfolioName);
			break;
		case 14:
			toActivity=new Intent(fromActivity, ManageProjectMembers.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_hashmap_projects=(HashMap<String, Object>)dataToSend;
			// Unboxed like case 13, so "projectId" must be present and hold a Long.
			long l_project_id = (Long)l_hashmap_projects.get("projectId");
			String l_project_name = (String)l_hashmap_projects.get("projectName");
			toActivity.putExtra("projectId", l_project_id);
			toActivity.putExtra("projectName", l_project_name);
			break;
			
		case 15:
			toActivity = new Intent(fromActivity, MeetingPlannerIntro.class);
			break;
			
		case 16:
			toActivity = new Intent(fromActivity, MeetingInfo.class);
			break;
		// Cases 23, 22 and 20 all send their map under the same "pick_date_data" key, even though
		// each goes to a different screen.
		case 23:
			toActivity = new Intent(fromActivity, PickDatesAndTimeSlots.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map12=(HashMap<String, Object>)dataToSend;
			toActivity.putExtra("pick_date_data", l_map12);
			break;
		case 22:
			toActivity = new Intent(fromActivity, InviteParticipant.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map13=(HashMap<String, Object>)dataToSend;
			toActivity.putExtra("pick_date_data", l_map13);
			break;
		case 18:
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_edit_map = (HashMap<String, Object>)dataToSend;
			toActivity = new Intent(fromActivity, EditProject.class);
			toActivity.putExtra("edit_project", l_edit_map);
			break;
		case 19:
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_edit_portfolio = (HashMap<String, Object>)dataToSend;
			toActivity = new Intent(fromActivity, EditPortfolio.class);
			toActivity.putExtra("edit_portfolio", l_edit_portfolio);
			break;
		case 20:
			toActivity = new Intent(fromActivity, PersonalInformation.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map14=(HashMap<String, Object>)dataToSend;
			toActivity.putExtra("pick_date_data", l_map14);
			break;
		case 21:
			toActivity = new Intent(fromActivity, MeetingResponse.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map15=(HashMap<String, Object>)dataToSend;
			toActivity.putExtra("response_map", l_map15);
			break;
		case 24:
			toActivity = new Intent(fromActivity, MeetingDetailsActivity.class);
			break;
			
		case 25:
			toActivity = new Intent(fromActivity, GoToMeetingDetails.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map16=(HashMap<String, Object>)dataToSend;
			toActivity.putExtra("meeting_details", l_map16);
			break;
			
		case 26:
			// Targets the same screen as case 5; the two callers are told apart only by the extra
			// key, "comment_home_details_meeting" here versus "comment_home_details".
			toActivity=new Intent(fromActivity, CommentsActivity.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_saveCommentMap =(HashMap<String, Object>)dataToSend;
			toActivity.putExtra("comment_home_details_meeting", l_saveCommentMap);
			break;
			
		case 27:
			toActivity=new Intent(fromActivity, ShowLocationOnMap.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map27=(HashMap<String, Object>)dataToSend;
			toActivity.putExtra("Location", l_map27);
			break;
			
		case 28:
			toActivity=new Intent(fromActivity, TakeAppTour.class);
			break;
			
		case 29:
			// Same target as case 3, but never attaches the "data" map.
			toActivity=new Intent(fromActivity, DashBoardActivity.class);
			break;
			
		case 30:
			toActivity=new Intent(fromActivity, SettingsScreen.class);
			// Calling toString on a null dataToSend throws NullPointerException. The id travels as
			// a String under "PortfolioId", unlike cases 12 and 13, which send a Long under
			// "portfolioId".
			toActivity.putExtra("PortfolioId",dataToSend.toString());
			break;
		}

		if(toActivity != null) {
			// setFlags replaces any earlier flags. With CLEAR_TOP, if the target is already in the
			// task, the activities above it are finished instead of a second copy being stacked.
			toActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fromActivity.startActivity(toActivity);
		}
	}

	/**
	 * Only id 10 is handled. The picked result comes back to fromActivity.onActivityResult tagged
	 * with requestCode, and no CLEAR_TOP flag is set here.
	 */
	public void handleEventForResult(Activity fromActivity, byte toActivityId, int requestCode, Object dataToSend) { 
		Intent l_intent_for_action=null;
		switch (toActivityId) {
		case 10:
			l_intent_for_action=new Intent(fromActivity, CalendarView.class);
			@SuppressWarnings("unchecked")
			HashMap<String, Object> l_map1=(HashMap<String, Object>)dataToSend;
			String l_date_data=(String)l_map1.get("date_data");
			// Unboxing requires a Boolean under "reminder_data"; a missing key throws
			// NullPointerException.
			boolean l_reminder_data=(Boolean)l_map1.get("reminder_data");
			// date_data must have the form "date#time", split on an escaped '#'. For example,
			// "A#B" gives "A" and "B"; any text after a second '#' is dropped, and with no '#' at
			// all, index 1 throws ArrayIndexOutOfBoundsException.
			String l_preselected_date=l_date_data.split("\\#")[0];
			String l_preselected_time=l_date_data.split("\\#")[1];

			l_intent_for_action.putExtra("pre_selected_date",l_preselected_date);
			l_intent_for_action.putExtra("pre_selected_time",l_preselected_time);
			l_intent_for_action.putExtra("reminder_data", l_reminder_data);
			break;
		}
		if(l_intent_for_action != null) {
			fromActivity.startActivityForResult(l_intent_for_action,requestCode);
		}
	}
	
	public static void clearAndLogout(Activity a_context) {
	}
}

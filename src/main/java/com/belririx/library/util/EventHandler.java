/*
 * Starts server requests on AsyncTask's thread pool and reports each outcome through one shared
 * java.util.Observable. A request method writes its observer, context, numeric type code, HTTP
 * method and spinner flag into instance fields and then constructs an ApiTask, whose field
 * initializers copy most of those values and record the observer in a pending list. The task runs
 * its ApiCall through a fresh Session and HttpConnectionProvider in the background. Back on the
 * main thread it turns errors into alert dialogs or stores the outcome, writes its own observer
 * and type code back into the shared fields and calls resultSet. resultSet notifies every
 * registered observer, so a listener tells responses apart by getType and reads getResult inside
 * update, before a later task overwrites both.
 */
package com.belririx.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.belririx.activities.BaseActivityForCruun;
import com.belririx.activities.R;
import com.belririx.library.api.APIException;
import com.belririx.library.api.ApiCall;
import com.belririx.library.api.Session;
import com.belririx.library.api.calls.AccountingCall;
import com.belririx.library.api.calls.AppVersionCall;
import com.belririx.library.api.calls.AssigneeCall;
import com.belririx.library.api.calls.CanUserCreateNewProjectCall;
import com.belririx.library.api.calls.CanUserCreateNewTaskCall;
import com.belririx.library.api.calls.CreatePortfolioCall;
import com.belririx.library.api.calls.CreateProjectCall;
import com.belririx.library.api.calls.CreateTaskCall;
import com.belririx.library.api.calls.CreateWelcomeProjectCall;
import com.belririx.library.api.calls.DecryptPortfolioCall;
import com.belririx.library.api.calls.DeleteCommentCall;
import com.belririx.library.api.calls.DeleteManageUserCall;
import com.belririx.library.api.calls.DeleteProjectUserCall;
import com.belririx.library.api.calls.DeleteTaskCall;
import com.belririx.library.api.calls.DeleteTaskReminderCall;
import com.belririx.library.api.calls.EditPortfolioCall;
import com.belririx.library.api.calls.EditProjectCall;
import com.belririx.library.api.calls.EditTaskDetailsCall;
import com.belririx.library.api.calls.ExpandTask;
import com.belririx.library.api.calls.Follow_Unfollow;
import com.belririx.library.api.calls.Forgot;
import com.belririx.library.api.calls.GetCheckListProgress;
import com.belririx.library.api.calls.GetManagePortFolioUserList;
import com.belririx.library.api.calls.GetManageProjectUserListCall;
import com.belririx.library.api.calls.GetMeetingsCall;
import com.belririx.library.api.calls.GetMoreComments;
import com.belririx.library.api.calls.GetProfilePicForAssignee;
import com.belririx.library.api.calls.GetTask;
import com.belririx.library.api.calls.GetTaskComments;
import com.belririx.library.api.calls.GetWelcomeProjects;
import com.belririx.library.api.calls.GotItCall;
import com.belririx.library.api.calls.HomeCall;
import com.belririx.library.api.calls.Login;
import com.belririx.library.api.calls.LoginWithGmailCall;
import com.belririx.library.api.calls.ManagePortFolioUserCall;
import com.belririx.library.api.calls.ManageProjectUserCall;
import com.belririx.library.api.calls.MyPortfolioCall;
import com.belririx.library.api.calls.PostComments;
import com.belririx.library.api.calls.PriorityCall;
import com.belririx.library.api.calls.PutTaskReminderCall;
import com.belririx.library.api.calls.Register;
import com.belririx.library.api.calls.RegisterWithGmailCall;
import com.belririx.library.api.calls.SaveMeetingCommentCall;
import com.belririx.library.api.calls.SaveMyTaskCall;
import com.belririx.library.api.calls.SearchTaskCall;
import com.belririx.library.api.calls.SendMeetingInvitationCall;
import com.belririx.library.api.calls.ShareTaskCall;
import com.belririx.library.api.calls.ShareTaskUserListCall;
import com.belririx.library.api.calls.SmartTaskCall;
import com.belririx.library.api.calls.StatusCall;
import com.belririx.library.api.calls.StatusListCall;
import com.belririx.library.api.calls.SubscriptionDataCall;
import com.belririx.library.api.calls.TaskSortLIst;
import com.belririx.library.api.calls.TestClass;
import com.belririx.library.api.calls.TimeZoneCall;
import com.belririx.library.api.calls.UpdateFinalSlotCall;
import com.belririx.library.api.calls.UpdateMeetingSlotParticipantStatusCall;
import com.belririx.library.api.calls.VisibleUser;
import com.belririx.model.WelcomeProjectsModel;
import com.belririx.network.HttpConnectionProvider;
import com.belririx.util.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Starts API requests and hands each result to an Observer. Every request method follows the same
 * steps: register the observer, then store the context, a numeric type code, the HTTP method and
 * the spinner flag in the fields below, then start an ApiTask. When the task ends, the observer's
 * update is called with this instance and a null argument. The observer reads the outcome through
 * getResult() and getType() and is then removed once no request started for it is pending.
 */
public class EventHandler extends Observable {
	public static Dialog malertDialog;

	/**
	 * Spinner flag for the request being set up. ApiTask copies it for
	 * HttpConnectionProvider.setCheckStaus, while onPreExecute reads this outer field itself to
	 * decide whether to show the progress dialog. Nothing resets it between requests.
	 */
	private boolean checkStatus;
	/**
	 * Type code of the request being set up. Each ApiTask copies it when constructed and writes
	 * the copy back just before notifying, so listeners see the finished request's code. Example:
	 * doLogin stores 0, then getStausList stores 20 while the login is running; when the login
	 * ends, mType goes back to 0 before update is called.
	 */
	private int mType;
	/**
	 * Not copied into ApiTask. onPreExecute runs at once and uses the context just stored, but
	 * onPostExecute reads it later, so an error popup appears on whatever context the most recent
	 * request stored.
	 */
	private Context mContext;
	/**
	 * Outcome handed to listeners. It is set only in onPostExecute, which nulls it first, so it
	 * holds a value only from the task that notified last.
	 */
	private Object mResult;
	/**
	 * Observer of the request being set up. A finished task restores its own observer here so that
	 * resultSet deregisters the right one.
	 */
	private Observer mObserver;
	/**
	 * One entry per constructed but unfinished ApiTask, so an observer with two outstanding
	 * requests appears twice. Example: two requests for observer A give [A, A]; the first to
	 * finish leaves [A], so A stays registered; the second leaves [] and A is removed.
	 */
	private final List<Observer> mPending = new ArrayList<Observer>();
	/**
	 * HTTP verb for the next task, either GET or POST in this class; it is copied into ApiTask and
	 * passed to HttpConnectionProvider.setHttpMethod.
	 */
	private String method;
	/**
	 * Becomes true the first time any task dismisses a progress dialog it showed; nothing here
	 * sets it back to false.
	 */
	public boolean isProgessCancelled;
	private AnimationDrawable mAnimation;
		
	/**
	 * Chooses how onPostExecute reports failures. When true, an alert dialog is shown and
	 * listeners get a null result. When false, no dialog appears and the exception itself becomes
	 * getResult.
	 */
	private boolean mShowErrorPopups = true;

	// call the Login service.
	public void doLogin(String username, String password,
			BaseActivityForCruun context) {
		// Observable.addObserver throws NullPointerException for null and ignores an observer that
		// is already registered, while each task still adds its own mPending entry. All five
		// fields must be set before new ApiTask(), whose initializers copy them. The activity is
		// both observer and context, so BaseActivityForCruun must implement Observer. The Login
		// call receives username and password, is sent as POST and shows the spinner.
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 0;
		method = "POST";
		checkStatus = true;
		Login call = new Login(context, username, password);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	/**
	 * checkStatus is not set here, so this request uses the value left by the previous request
	 * on this instance. On a new instance checkStatus is false and no spinner is
	 * shown.
	 */
	public void doSmartTask(String phrase, Activity context, Observer observer) {
		mObserver = observer;
		addObserver(mObserver);
		mContext = context;
		// Type 60 appears in no other method here, so a listener can identify this response by its
		// code alone. The call is built from the context and the phrase.
		mType = 60;
		method = "POST";
		SmartTaskCall call = new SmartTaskCall(context,phrase);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	/**
	 * Same flow and type code as doLogin, with a LoginWithGmailCall built from the email and token
	 * instead of the credentials.
	 */
	public void doGmailLogin(String emailID, String Token,
			BaseActivityForCruun context) {
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 0;
		method = "POST";

		checkStatus = true;
		LoginWithGmailCall call = new LoginWithGmailCall(context,  emailID,
				 Token);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	/**
	 * Spinner off, type 26. TimeZoneCall needs only the context, so no request data is passed in.
	 */
	public void fetchTimeZoneList( Observer mTask,Activity context){
		 mObserver = mTask;
		 addObserver(mObserver);
		 mContext = context;
		 mType = 26;
		 method = "POST";
		 checkStatus = false;
		 TimeZoneCall call = new TimeZoneCall(context);
		 ApiTask get = new ApiTask();
		 get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new ApiCall[] { call });
	}

	// call the register service.
	public void doRegister(String pFirstName, String pEmailId,String company,String phone,
			String pPassword, String pTimeZone, String pFolderName,
			BaseActivityForCruun context) {
		// This overload hands Register seven values: first name, email, company, phone, password,
		// time zone and folder name. Spinner on, type 1.
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 1;
		method = "POST";
		checkStatus = true;
		Register call = new Register(context, pFirstName, pEmailId,company,phone,
				pPassword, pTimeZone, pFolderName);

		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the register service.
	public void doRegister(String pFirstName,String lastname, String pEmailId,String pPassword, String pTimeZone, String pFolderName,BaseActivityForCruun context) {
		// Takes a last name instead of company and phone and calls a different Register
		// constructor, but uses the same type 1 and spinner setting.
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 1;
		method = "POST";
		checkStatus = true;
		Register call = new Register(context, pFirstName,lastname, pEmailId,pPassword, pTimeZone, pFolderName);

		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	/**
	 * Spinner on, type 62. The activity is the observer, and GetWelcomeProjects takes only the
	 * context.
	 */
	public void getWelcomeProjects(BaseActivityForCruun context) {
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 62;
		method = "POST";
		checkStatus = true;
		GetWelcomeProjects call = new GetWelcomeProjects(context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	/**
	 * Sends the chosen WelcomeProjectsModel through CreateWelcomeProjectCall with type 63 and
	 * spinner on. The activity receives the update.
	 */
	public void getSelectedWelcomeProject(BaseActivityForCruun context,WelcomeProjectsModel model) {
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 63;
		method = "POST";
		checkStatus = true;
		CreateWelcomeProjectCall call = new CreateWelcomeProjectCall(context,model);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the register with gmail service.
	public void doRegisterWithGmail(Map<String, Object> pUserData,
			BaseActivityForCruun context) {
		// The user data map goes to RegisterWithGmailCall without being touched here. Type 53,
		// spinner on.
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 53;
		method = "POST";
		checkStatus = true;
		RegisterWithGmailCall call = new RegisterWithGmailCall(context,
				pUserData);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the forgot password service.
	public void doForgotPassword(String pEmailid, BaseActivityForCruun context) {
		// Forgot carries only the email id. Type 2 with spinner on.
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 2;
		method = "POST";
		checkStatus = true;
		Forgot call = new Forgot(context, pEmailid);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the task details service.
	public void getTaskDetails(Map p_map, Observer mTask, Activity context,
			boolean isLoader) {
		// The caller chooses the spinner through isLoader, and the request is sent as GET with
		// type 3. getRefreshData builds the same GetTask without a spinner and with type 9, so
		// listeners can tell a first load from a refresh.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 3;
		method = "GET";
		checkStatus = isLoader;
		GetTask call = new GetTask();
		call.setPropertiesForGetTask(p_map);

		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the app version check.
	public void getAppVersion(Observer mTask, Activity context) {
		// No spinner and no request data, because AppVersionCall is built without arguments. Type
		// 54.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 54;
		method = "POST";
		checkStatus = false;
		AppVersionCall call = new AppVersionCall();

		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the search task list details service.
	public void getSearchTaskDetails(Map p_map, Observer pMessage,
			Activity context, boolean p_search) {
		// Same SearchTaskCall as getRefreshSearchTaskDetails but with type 51 instead of 52, which
		// lets the listener tell a search from a refresh. p_search controls the spinner.
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 51;
		method = "POST";
		checkStatus = p_search;
		SearchTaskCall call = new SearchTaskCall();
		call.setPropertiesForSearchTaskCall(p_map);

		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	/**
	 * p_flag must not be null, because assigning it to the boolean checkStatus unboxes it and
	 * would throw NullPointerException. The map and context go to DecryptPortfolioCall. Type 55.
	 */
	public void doDecrypt(Map p_map, Activity p_context,
			Observer pMessage, Boolean p_flag) {
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = p_context;
		mType = 55;

		method = "POST";
		checkStatus = p_flag;

		DecryptPortfolioCall call = new DecryptPortfolioCall();
		call.setPropertiesForDecrypt(p_map, p_context);

		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the search task list details service when we refresh.
	public void getRefreshSearchTaskDetails(Map p_map, Observer pMessage,
			Activity context, boolean p_search) {
		// Refresh variant of getSearchTaskDetails with type 52; the call and its properties are
		// built the same way.
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 52;
		method = "POST";
		checkStatus = p_search;
		SearchTaskCall call = new SearchTaskCall();
		call.setPropertiesForSearchTaskCall(p_map);

		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the invite for meeting task details service.
	public void sendMeetingInvitation(Map p_map, Observer pMessage,
			Activity context) {
		// Passes mContext, just assigned from context, to the call's setter. Type 45 with spinner
		// on.
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 45;
		method = "POST";
		checkStatus = true;
		SendMeetingInvitationCall call = new SendMeetingInvitationCall();
		call.setPropertiesForSendMeetingInvitation(p_map, mContext);

		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call to get the details for home page.
	public void getHomeDetails(Map p_map, Observer pMessage, Activity context,
			boolean pFlag) {
		// HomeCall with type 14 and a spinner chosen by the caller. getmyAgendaDetails uses this
		// same HomeCall setup with type 33.
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 14;
		method = "POST";
		checkStatus = pFlag;
		HomeCall call = new HomeCall();
		call.setPropertiesForGetTask(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call to get the list of all meetings.
	public void getAllMeetings(Map<String, Object> p_map, Observer pMessage,
			Activity context, boolean pFlag) {
		// GetMeetingsCall with type 46. getAllMeetingsRefreshData builds the same call with type
		// 47, so only the code separates a load from a refresh.
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 46;
		method = "POST";
		checkStatus = pFlag;
		GetMeetingsCall call = new GetMeetingsCall();
		call.setPropertiesForGetTask(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call to get the list of all meetings. when we refresh
	public void getAllMeetingsRefreshData(Map<String, Object> p_map,
			Observer pMessage, Activity context, boolean p_flag) {
		// Refresh counterpart of getAllMeetings: same GetMeetingsCall and setter, type 47, with
		// the spinner chosen through p_flag.
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 47;
		method = "POST";
		checkStatus = p_flag;
		GetMeetingsCall call = new GetMeetingsCall();
		call.setPropertiesForGetTask(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	/**
	 * MyPortfolioCall with type 31. The same call class is sent under code 14 by
	 * getPortfolioDetails and under 15 by two of the refresh methods.
	 */
	public void getmytaskdetails(Map p_map, Observer pMessage, Activity context, boolean pFlag) {
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 31;
		method = "POST";
		checkStatus = pFlag;
		MyPortfolioCall call = new MyPortfolioCall();
		call.setPropertiesForGetTask(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	/**
	 * SaveMyTaskCall configured from the map and context, type 34. pFlag controls the spinner.
	 */
	public void saveMyTask(Map p_map,  Observer pMessage, Activity context, boolean pFlag) {
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 34;
		method = "POST";
		checkStatus = pFlag;
		SaveMyTaskCall call = new SaveMyTaskCall();
		call.setPropertiesForSaveMyTaskCall(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new ApiCall[] {call});
}
	
	/**
	 * SubscriptionDataCall configured from the map and context. pFlag controls the spinner.
	 */
	public void getSubscriptionData(Map p_map,  Observer pMessage, Activity context, boolean pFlag) {
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 34;
		method = "POST";
		checkStatus = pFlag;
		SubscriptionDataCall call = new SubscriptionDataCall();
		call.setPropertiesForSubscriptionData(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new ApiCall[] {call});
}
	
	
	/**
	 * Same HomeCall setup as getHomeDetails but with type 33, so a listener can tell these
	 * responses from home responses.
	 */
	public void getmyAgendaDetails(Map p_map, Observer pMessage, Activity context, boolean pFlag) {
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 33;
		method = "POST";
		checkStatus = pFlag;
		HomeCall call = new HomeCall();
		call.setPropertiesForGetTask(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	/**
	 * CreatePortfolioCall with type 30. The activity is both observer and context, and the spinner
	 * is always shown.
	 */
	public void createPortfolio(Map p_map,
			BaseActivityForCruun context) {
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 30;
		method = "POST";
		checkStatus = true;
		CreatePortfolioCall call = new CreatePortfolioCall();
		call.setPropertiesForCreatePortfolio(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	/**
	 * EditProjectCall is configured through setPropertiesForCreatePortfolio. Type 38, spinner on.
	 */
	public void editProject(Map p_map,
			BaseActivityForCruun context) {
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 38;
		method = "POST";
		checkStatus = true;
		EditProjectCall call = new EditProjectCall();
		call.setPropertiesForCreatePortfolio(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	/**
	 * EditPortfolioCall uses the same setter name as createPortfolio and editProject. Type 39,
	 * spinner on.
	 */
	public void editPortfolio(Map p_map,
			BaseActivityForCruun context) {
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 39;
		method = "POST";
		checkStatus = true;
		EditPortfolioCall call = new EditPortfolioCall();
		call.setPropertiesForCreatePortfolio(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	/**
	 * CreateProjectCall with type 32 and the activity as observer. Spinner on.
	 */
	public void createProject(Map p_map, BaseActivityForCruun context) {
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 32;
		method = "POST";
		checkStatus = true;
		CreateProjectCall call = new CreateProjectCall();
		call.setPropertiesForCreateProject(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	// call the task details refresh service.
	public void getRefreshData(Map p_map, Observer mTask, Activity context) {
		// Same GET request as getTaskDetails with isLoader false, but tagged 9 so the listener
		// handles it as a refresh.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 9;
		method = "GET";
		checkStatus = false;
		GetTask call = new GetTask();
		call.setPropertiesForGetTask(p_map);
			
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the home page details refresh service.
	public void getHomeRefreshData(Map p_map, Observer pObserver,
			Activity context) {
		// HomeCall refresh with no spinner and type 15, the code shared with the two
		// MyPortfolioCall refresh methods below.
		mObserver = pObserver;
		addObserver(mObserver);
		mContext = context;
		mType = 15;
		method = "POST";
		checkStatus = false;
		HomeCall call = new HomeCall();
		call.setPropertiesForGetTask(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}
	
	/**
	 * Body matches getPortfolioRefreshData line for line: MyPortfolioCall, type 15, no spinner.
	 */
	public void getNewHomeRefreshData(Map p_map, Observer pObserver,
			Activity context) {
		mObserver = pObserver;
		addObserver(mObserver);
		mContext = context;
		mType = 15;
		method = "POST";
		checkStatus = false;
		 MyPortfolioCall call = new MyPortfolioCall();
		call.setPropertiesForGetTask(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}
	
	/**
	 * MyPortfolioCall refresh, type 15, no spinner. A listener that also started
	 * getHomeRefreshData gets the same code for a HomeCall response.
	 */
	public void getPortfolioRefreshData(Map p_map, Observer pObserver,
			Activity context) {
		mObserver = pObserver;
		addObserver(mObserver);
		mContext = context;
		mType = 15;
		method = "POST";
		checkStatus = false;
		MyPortfolioCall call = new MyPortfolioCall();
		call.setPropertiesForGetTask(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call to get the assignee list details service.
	public void getAssigneeList(Map p_map, Activity p_context,
			Observer p_observer, boolean isProgress) {
		// AssigneeCall with type 4. isProgress controls the spinner.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 4;
		method = "POST";
		checkStatus = isProgress;
		AssigneeCall call = new AssigneeCall();
		call.setPropertiesForAssignee(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}
	
	//delete Manage User From List
	public void deleteManageUserFromList(Map p_map, Activity p_context,Observer p_observer) {
		// DeleteManageUserCall configured with the map and context. Spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 37;
		method = "POST";
		checkStatus = true;
		DeleteManageUserCall call = new DeleteManageUserCall();
		call.setPropertiesForDeleteUser(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}
	
	//delete Project User From List
	public void deleteProjectUserFromList(Map p_map, Activity p_context,Observer p_observer) {
		// DeleteProjectUserCall with type 41. Spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 41;
		method = "POST";
		checkStatus = true;
		DeleteProjectUserCall call = new DeleteProjectUserCall();
		call.setPropertiesForDeleteUser(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}
	/**
	 * StatusCall built from the context alone, type 20, spinner on. getStatusList uses a different
	 * call, StatusListCall, with type 25.
	 */
	public void getStausList(Observer p_observer, Activity p_context){
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mContext = p_context;
		mType = 20;
		method = "POST";
		checkStatus = true;
		StatusCall call = new StatusCall(p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
		
	}
	
	
	/**
	 * PriorityCall built from the context alone. Type 21 with spinner on.
	 */
	public void getPriorityList(Observer p_observer, Activity p_context){
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mContext = p_context;
		mType = 21;
		method = "POST";
		checkStatus = true;
		PriorityCall call = new PriorityCall(p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	/**
	 * ShareTaskCall configured with the map and context. Type 27, spinner on.
	 */
	public void Sharetask(Map l_map, Activity p_context, Observer p_observer) {
		
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 27;
		method = "POST";
		checkStatus = true;
		ShareTaskCall call = new ShareTaskCall();
		call.setPropertiesforsharetask(l_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call to get the all accounting list details service.
	public void getAccountingList(Map p_map, Activity p_context,
			Observer p_observer, Boolean p_flag) {
		// p_flag is a Boolean and is unboxed into checkStatus, so null throws
		// NullPointerException. AccountingCall, type 5.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 5;
		method = "POST";
		checkStatus = p_flag;
		AccountingCall call = new AccountingCall();
		call.setPropertiesForAccounting(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	//Can User Create New Task
	public void canCreateTask(Long pUserId,Activity p_context,
			Observer p_observer, Boolean p_flag,boolean isSubscribed) {
		// CanUserCreateNewTaskCall gets the user id, the context and the subscription flag. Type
		// 58. p_flag is unboxed, so it must not be null.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 58;
		method = "POST";
		checkStatus = p_flag;
		CanUserCreateNewTaskCall call = new CanUserCreateNewTaskCall();
		call.setPropertiesForCreateNewTask(pUserId,p_context,isSubscribed);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
		}
	
	//Can User Create New Project
	public void canCreateProject(Long pUserId,Activity p_context,
			Observer p_observer, Boolean p_flag,boolean isSubscribed) {
		// Project counterpart of canCreateTask, using CanUserCreateNewProjectCall and type 59. The
		// same non-null rule holds for p_flag.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 59;
		method = "POST";
		checkStatus = p_flag;
		CanUserCreateNewProjectCall call = new CanUserCreateNewProjectCall();
		call.setPropertiesForCreateNewProject(pUserId,p_context,isSubscribed);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
		}
	
	/**
	 * No spinner. PutTaskReminderCall receives mContext, and the type is 42.
	 */
	public void putTaskReminder(Map p_map, Observer mTask, Activity context) {
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 42;
		method = "POST";
		checkStatus = false;
		PutTaskReminderCall call = new PutTaskReminderCall();
		call.setPropertiesPutTask(p_map, mContext);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	/**
	 * No spinner. DeleteTaskReminderCall receives mContext, and the type is 43.
	 */
	public void deleteTaskReminder(Map p_map, Observer mTask, Activity context) {
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 43;
		method = "POST";
		checkStatus = false;
		DeleteTaskReminderCall call = new DeleteTaskReminderCall();
		call.setPropertiesDeleteTask(p_map, mContext);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the status list service
	public void getStatusList(Map p_map, Activity p_context, Observer mTask) {
		// StatusListCall configured with the map and context, type 25. Spinner on.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = p_context;
		mType = 25;
		method = "POST";
		checkStatus = true;
		StatusListCall call = new StatusListCall();
		call.setPropertiesForStatus(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the assignee profile picture service.
	public void getAddressBookProfilePic(Long p_user_id, Observer mTask,
			Activity context) {
		// GET request with type 6. Only the user id is passed to GetProfilePicForAssignee, and the
		// spinner is on.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 6;
		method = "GET";
		checkStatus = true;
		GetProfilePicForAssignee call = new GetProfilePicForAssignee();
		call.setPropertiesForAssigneeProfilePic(p_user_id);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}
	
	/**
	 * Although it shares its name with the four-argument getTaskDetails, this overload builds a
	 * GetTaskComments call, just as getTaskComments does, but tags it 56 instead of 7.
	 */
	public void getTaskDetails(Map p_map, Observer mTask, Activity context) {
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 56;
		method = "GET";
		checkStatus = true;
		GetTaskComments call = new GetTaskComments();
		call.setPropertiesForGetTaskComments(p_map);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	//Get CheckList Progress
	public void getCheckListProgress(Activity context,
			Observer mTask,long id,long status) {
		// GET with type 61 and spinner on. GetCheckListProgress takes the context, id and status
		// directly in its constructor.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		method="GET";
		checkStatus = true;
		mType = 61;
		GetCheckListProgress call = new GetCheckListProgress(context,id,status);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
// call the get comments service
	public void getTaskComments(Map p_map, Observer mTask, Activity context) {
		// GetTaskComments sent as GET with type 7 and spinner on.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 7;
		method = "GET";
		checkStatus = true;
		GetTaskComments call = new GetTaskComments();
		call.setPropertiesForGetTaskComments(p_map);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the create task service.
	public void createTask(long p_userid,String p_assignee_email, String p_task_title,
			String p_task_detail, long p_projectId, String p_due_date,
			String p_priority, Activity p_context, String p_folder_name,
			Observer mTask,List<JSONObject> mDropboxJson,String mPassPhrase,long mPortfolioId,String mParentType) {
		// All task fields, the JSON list, the pass phrase, the portfolio id and the parent type go
		// straight into the CreateTaskCall constructor. Type 11, spinner on.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = p_context;
		mType = 11;
		method = "POST";
		checkStatus = true;
		CreateTaskCall call = new CreateTaskCall(p_userid,p_assignee_email, p_task_title, p_task_detail,
				p_projectId, p_due_date, p_priority, p_context, p_folder_name,mDropboxJson,mPassPhrase,mPortfolioId,mParentType);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the get more comments service.
	public void getMoreComments(Map p_map, Observer mTask, Activity context) {
		// No spinner, GET, type 8. GetMoreComments takes only the map.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 8;
		method = "GET";
		checkStatus = false;
		GetMoreComments call = new GetMoreComments();
		call.setPropertiesForGetMoreComments(p_map);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the post comments service.
	public void postComments(Map p_comment_details, Observer mTask,
			Activity context, Boolean p_flag) {
		// PostComments configured from the comment map and context. p_flag must be non-null
		// because it is unboxed.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 10;
		method = "POST";
		checkStatus = p_flag;
		PostComments call = new PostComments();
		call.setPropertiesForPostComments(p_comment_details, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the update participant slot service.
	public void updateParticipantSlots(String p_string, Observer mTask,
			Activity context) {
		// Takes a single string payload rather than a map. UpdateMeetingSlotParticipantStatusCall
		// with type 49 and spinner on.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 49;
		method = "POST";
		checkStatus = true;
		UpdateMeetingSlotParticipantStatusCall call = new UpdateMeetingSlotParticipantStatusCall();
		call.setPropertiesUpdateParticipantStatus(p_string, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the finalize the slots service.
	public void finalizeSlots(String p_string, Observer mTask, Activity context) {
		// Sends a string payload to UpdateFinalSlotCall. Type 50, spinner on.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 50;
		method = "POST";
		checkStatus = true;
		UpdateFinalSlotCall call = new UpdateFinalSlotCall();
		call.setPropertiesFinalizeSlots(p_string, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the post meeting comment service.
	public void postMeetingComments(Map p_map, Observer mTask,
			Activity context, Boolean p_flag) {
		// SaveMeetingCommentCall with type 48. p_flag is unboxed, so null throws.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 48;
		method = "POST";
		checkStatus = p_flag;
		SaveMeetingCommentCall call = new SaveMeetingCommentCall();
		call.setPropertiesForPostMeetingComment(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the home got it service.
	public void gotIt(Map p_got_it, Observer mTask, Activity context,
			boolean p_flag) {
		// GotItCall with type 16. completeStatus sends the same call through the same setter with
		// type 44.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 16;
		method = "POST";
		checkStatus = p_flag;
		GotItCall call = new GotItCall();
		call.setPropertiesForGotIt(p_got_it, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the complete status service.
	public void completeStatus(Map p_got_it, Observer mTask, Activity context,
			boolean p_flag) {
		// Same request as gotIt except for type 44, which is what lets the listener tell the two
		// apart.
		mObserver = mTask;
		addObserver(mObserver);
		mContext = context;
		mType = 44;
		method = "POST";
		checkStatus = p_flag;
		GotItCall call = new GotItCall();
		call.setPropertiesForGotIt(p_got_it, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	public void changeTaskStatus(Map p_map, Observer p_observer,
			Activity p_context) {
		// Follow_Unfollow call configured through setPropertiesForChangeTask. Type 17, spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 17;
		method = "POST";
		checkStatus = true;
		Follow_Unfollow call = new Follow_Unfollow();
		call.setPropertiesForChangeTask(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });

	}

	// call the visible users list service.
	public void visibleUserList(Map p_map, Observer p_observer,
			Activity p_context) {
		// VisibleUser call with type 22. Spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 22;
		method = "POST";
		checkStatus = true;
		VisibleUser call = new VisibleUser();
		call.setPropertiesForVisibleUser(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the task sort list details service.
	public void taskSortList(Observer p_observer, Activity p_context,
			Map p_map) {
		// TaskSortLIst with type 23. Its setter takes the context before the map, the reverse of
		// most calls here.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 23;
		method = "POST";
		checkStatus = true;
		TaskSortLIst call = new TaskSortLIst();
		call.setPropertiesForTaskSort(p_context, p_map);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the task sort list details service. for my task
	public void taskSortListForMyTask(Observer p_observer, Activity p_context,
			Map p_map) {
		// Body matches taskSortList line for line, so the listener gets the same call and code
		// from either method.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 23;
		method = "POST";
		checkStatus = true;
		TaskSortLIst call = new TaskSortLIst();
		call.setPropertiesForTaskSort(p_context, p_map);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the arrow expand button task list details service.
	public void expandTask(Observer p_observer, Activity p_context, Map p_map) {
		// ExpandTask with type 24. Like the sort calls, its setter takes the context first.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 24;
		method = "POST";
		checkStatus = true;
		ExpandTask call = new ExpandTask();
		call.setPropertiesForExpandTask(p_context, p_map);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the delete task details service.
	public void deleteTask(Map p_map, Observer p_observer, Activity p_context) {
		// DeleteTaskCall with type 18. Spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 18;
		method = "POST";
		checkStatus = true;
		DeleteTaskCall call = new DeleteTaskCall();
		call.setPropertiesForDeleteTask(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the share task user list service.
	public void ShareTaskUserList(Map p_map, Observer p_observer,
			Activity p_context) {
		// ShareTaskUserListCall with type 28. Spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 28;
		method = "POST";
		checkStatus = true;
		ShareTaskUserListCall call = new ShareTaskUserListCall();
		call.setPropertiesForShareTaskList(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the manage portfolio users service.
	public void managePortfolioUserList(Map p_map, Observer p_observer,
			Activity p_context) {
		// ManagePortFolioUserCall with type 35. Spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 35;
		method = "POST";
		checkStatus = true;
		ManagePortFolioUserCall call = new ManagePortFolioUserCall();
		call.setPropertiesForManagePortFolioUser(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the manage project users service.
	public void manageProjectUserList(Map p_map, Observer p_observer,
			Activity p_context) {
		// ManageProjectUserCall with type 40. Spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 40;
		method = "POST";
		checkStatus = true;
		ManageProjectUserCall call = new ManageProjectUserCall();
		call.setPropertiesForManageProjectUser(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the Manage Users List.
	public void getManagePortfolioUserList(Map p_map, Observer p_observer,
			Activity p_context, boolean isProgressBar) {
		// GetManagePortFolioUserList with type 36. isProgressBar controls the spinner.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 36;
		method = "POST";
		checkStatus = isProgressBar;
		GetManagePortFolioUserList call = new GetManagePortFolioUserList();
		call.setPropertiesForManagePortFolioUser(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}
	
	// call the Manage Project Users List.
	public void getManageProjectUserList(Map p_map, Observer p_observer,
			Activity p_context) {
		// GetManageProjectUserListCall configured from the map and context. Spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 37;
		method = "POST";
		checkStatus = true;
		GetManageProjectUserListCall call = new GetManageProjectUserListCall();
		call.setPropertiesForManageProjectUser(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	// call the edit task details service.
	public void editTaskDetails(Map p_map, Observer p_observer,
			Activity p_context) {
		// EditTaskDetailsCall with type 19. Spinner on.
		mObserver = p_observer;
		addObserver(mObserver);
		mContext = p_context;
		mType = 19;
		method = "POST";
		checkStatus = true;
		EditTaskDetailsCall call = new EditTaskDetailsCall();
		call.setPropertiesForEditTask(p_map, p_context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	/**
	 * Sent as GET. TestClass gets no properties before it is run, and the activity is both
	 * observer and context.
	 */
	public void test(BaseActivityForCruun context) {
		addObserver(context);
		mObserver = context;
		mContext = context;
		mType = 10;
		method = "GET";
		checkStatus = true;
		TestClass call = new TestClass();
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	/**
	 * DeleteCommentCall with type 29. p_flag controls the spinner.
	 */
	public void getDeleteCommentDetails(Map p_map, Observer pMessage,
			Activity context, boolean p_flag) {
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 29;
		method = "POST";
		checkStatus = p_flag;

		DeleteCommentCall call = new DeleteCommentCall();
		call.setPropertiesForDeleteComment(p_map, context);

		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	/**
	 * setChanged() has to come first, because Observable.notifyObservers() does nothing unless the
	 * changed flag is set, and it clears the flag afterwards. Only the current mObserver is
	 * removed, and only when no other request started for it is still pending.
	 */
	public void resultSet() {
		setChanged();
		// Reaches every registered observer, including those whose own requests are still running,
		// so they too see this request's type and result.
		notifyObservers();
		// Example: A's request is pending when B's finishes, so mPending is [A]. A stays
		// registered after seeing B's update, while B is removed.
		if (!mPending.contains(mObserver))
			deleteObserver(mObserver);
	}

	/**
	 * This holds the last response passed on by onPostExecute, or the exception itself when error
	 * popups are off. It is not cleared when a request starts. After an error shown in a popup, or
	 * a null result, it is null.
	 */
	public Object getResult() {
		return mResult;
	}

	/**
	 * While observers are notified, this is the type code of the request that just finished.
	 * Some codes are shared. 0 is used by
	 * both logins and 1 by both registers. 10 is used by postComments and test, and 14 by
	 * getHomeDetails and getPortfolioDetails. 15 is used by the three refresh calls and 23 by both
	 * sort calls. 34 is used by saveMyTask and getSubscriptionData, and 37 by
	 * deleteManageUserFromList and getManageProjectUserList.
	 */
	public int getType() {
		return mType;
	}

	/**
	 * Runs one ApiCall off the main thread. It keeps the method, checkStatus, observer and type code
	 * set when the task is created, and reads mContext and mShowErrorPopups from the outer instance
	 * when each step runs.
	 */
	@SuppressWarnings("rawtypes")
	private class ApiTask extends AsyncTask<ApiCall, Void, Object> {
		/**
		 * These initializers run inside new ApiTask(), so each task keeps the values the request
		 * method assigned just before it. A later request that overwrites the outer fields cannot
		 * change them.
		 */
		private final String mMethod = method;
		private final boolean mCheckStatus = checkStatus;
		private final Observer mTaskObserver = mObserver;
		private final int mTaskType = mType;

		{
			// Runs after the field initializers above because Java executes initializers in
			// textual order, so mTaskObserver is already set here. Moved above them, this block
			// would add null. onPostExecute removes the entry.
			mPending.add(mTaskObserver);
		}

		@Override
		protected void onPreExecute() {
			// executeOnExecutor calls onPreExecute on the caller's thread before returning, so
			// this outer checkStatus still holds the value the request method just set. mContext
			// must be non-null when the spinner is wanted.
			if (checkStatus)
				showProgressDialog(mContext.getString(R.string.waiting_string),
						mContext);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(ApiCall... params) {
			Object result = null;
			try {

				// Each request method passes a one-element array, so only that one call is run.
				final ApiCall apiCall = params[0];
				// A new Session and HttpConnectionProvider are made for every task. The copied
				// method and flag configure the provider, not the outer fields, which a newer
				// request may already have changed.
				Session session = new Session();
				HttpConnectionProvider httpConnectionProvider = new HttpConnectionProvider();
				httpConnectionProvider.setHttpMethod(mMethod);
				httpConnectionProvider.setCheckStaus(mCheckStatus);
				session.invoke(apiCall, httpConnectionProvider);
				// Listeners later read this object through getResult. If it is null, no popup
				// appears, but listeners are still notified.
				result = apiCall.getResult();
			} catch (Exception e) {
				// Any Exception becomes the return value instead of propagating, so onPostExecute
				// runs on the main thread and chooses between a popup and passing the exception
				// on. Throwables that are not Exceptions are not caught.
				result = e;
				Log.d("Training", "exception : " + e.getMessage());
			}
			return result;
		}

		/**
		 * An APIException with a message shows that message. An APIException without a message,
		 * and any other exception, show the no-network text. Anything else becomes mResult. A null
		 * result, or an error shown in a popup, sets mResult to null. The observer is notified in every case, including
		 * errors.
		 */
		@Override
		protected void onPostExecute(Object result) {
			// Cleared first so that a result left by an earlier task never reaches this task's
			// listeners, whatever branch follows.
			mResult = null;
			if (result != null) {
				if (result instanceof APIException) {
					// The message is shown to the user as it is. A null message falls back to the
					// no-network text in the else branch.
					String code = ((APIException) result).getMessage();
					if (code != null) {
						try {
							if (mShowErrorPopups) {
								Utility.getAlertDialog(
										mContext,
										mContext.getString(R.string.app_name),
										code,
										mContext.getString(R.string.ok)).show();
							} else {
								mResult = result;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							Toast.makeText(mContext,
									"code not handled. code :" + code,
									Toast.LENGTH_LONG).show();
						}
					} else {
						if (mShowErrorPopups) {
							Utility.getAlertDialog(
									mContext,
									mContext.getString(R.string.app_name),
									mContext.getString(R.string.no_network),
									mContext.getString(R.string.ok)).show();
						} else {
							mResult = result;
						}
					}
				} else if (result instanceof Exception) {
					// With popups on, any other exception shows the no-network text rather than
					// its own message.
					if (mShowErrorPopups) {
						Utility.getAlertDialog(
								mContext,
								mContext.getString(R.string.app_name),
								mContext.getString(R.string.no_network), "Ok")
								.show();
					} else {
						mResult = result;
					}
				} else {
					// Only results that are not exceptions reach this branch, which is the success
					// path.
					mResult = result;
				}
			}
			// List.remove(Object) drops a single matching entry, so any other pending request for
			// the same observer stays listed. It must run before resultSet so that the contains
			// check there sees only requests still outstanding.
			mPending.remove(mTaskObserver);
			// Restores this task's observer and code, which newer requests may have overwritten
			// since construction. This way resultSet removes the right observer and getType
			// reports this response.
			mObserver = mTaskObserver;
			mType = mTaskType;
			// Every registered observer gets update, not only this task's, and listeners filter by
			// getType.
			resultSet();
			// The dialog is dismissed after the listeners have run, so work done in update happens
			// while the spinner is still up. Only this task's own dialog is affected.
			cancelProgrssDialog();
			super.onPostExecute(result);
		}

		public void showProgressDialog(String messageToShow, Context context) {
			// pd belongs to this task, so concurrent requests that want the spinner each show
			// their own dialog. It is created on first show with the context passed in, which is
			// mContext.
			if (pd == null) {
				pd = new TransparentProgressDialog(context,
						R.drawable.spinner_inner_holo);
				// Not cancelable, so the back key cannot close it. Only cancelProgrssDialog in
				// onPostExecute removes it.
				pd.setCancelable(false);
			}

			pd.show();
		}

		public void cancelProgrssDialog() {
			if (pd != null) {
				pd.dismiss();
				isProgessCancelled = true;
			}
			pd = null;
		}

		private TransparentProgressDialog pd;

	}

	/**
	 * MyPortfolioCall under type 14, with the spinner chosen by pFlag. The refresh methods send
	 * the same call class without a spinner.
	 */
	public void getPortfolioDetails(Map p_map, Observer pMessage, Activity context, boolean pFlag) {
		mObserver = pMessage;
		addObserver(mObserver);
		mContext = context;
		mType = 14;
		method = "POST";
		checkStatus = pFlag;
		MyPortfolioCall call = new MyPortfolioCall();
		call.setPropertiesForGetTask(p_map, context);
		ApiTask get = new ApiTask();
		get.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new ApiCall[] { call });
	}

	

}

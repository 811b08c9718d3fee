/*
 * Opens a task's details on click after checking the network. On the Activity Feed and My Tasks
 * screens, an encrypted task first needs a pass phrase. A phrase already saved for the task's
 * portfolio id is reused. Otherwise a dialog asks for one, hashes it with Utility.md5 and sends a
 * decrypt request through EventHandler with this object as observer. update receives the reply; if
 * the status does not contain "Invalid", it opens the details with the hashed phrase and saves it
 * for that portfolio. One of the setmModel overloads must be called before a click, and HomeModel
 * wins when both are set.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belririx.activities.DashBoardActivity;
import com.belririx.activities.R;
import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.HomeModel;
import com.belririx.model.NewHomeModel;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class TaskDetailsListener implements View.OnClickListener, Observer, Constants.GetTaskKeys {

	private NewHomeModel mModel;
	private HomeModel mHomeModel;
	private Context mContext;
	private String mValue;
	private String mStatus;
	/**
	 * Read once in the constructor; it is sent as logInUserId in the decrypt request.
	 */
	private Long mUserId ;

	public TaskDetailsListener(Context p_context) {
		this.mContext = p_context;
		mUserId = SharedPrefrence.getUserID(mContext);
	}

	@Override
	public void onClick(View arg0) {
		
		ConnectionDetector cd = new ConnectionDetector(mContext);
	    // When offline, only an alert is shown and no request is made.
	    if(!cd.isConnectingToInternet()) {
	    	Utility.alertDialogForApp(mContext, mContext.getString(R.string.cruun_alert), mContext.getString(R.string.no_network), mContext.getString(R.string.ok));
	    }else{
	    	long lKey = 0;
			// HomeModel is checked first; if neither model is set, the NullPointerException comes
			// from mModel.
			if(mHomeModel != null)
				lKey = mHomeModel.getmPortfolioId();
			else
				lKey = mModel.getmPortfolioId();
			// Saved pass keys are looked up by the portfolio id as a string; null or empty means
			// none is saved.
			String lResponse = SharedPrefrence.getPasskey(mContext, String.valueOf(lKey));
			// On any screen other than these two headers, details are requested with an empty
			// phrase, even for an encrypted task.
			if (!DashBoardActivity.mHeader.getText().toString().equals("Activity Feed") && !DashBoardActivity.mHeader.getText().toString().equals("My Tasks")) {
				callForTaskDetail("");
			}else if(mModel != null && mModel.ismIsEncrypted() && (lResponse == null || lResponse.equals("")))
				showPromptForPassKey(mModel.getmTaskTitle(),lKey);
			else if(mHomeModel != null && mHomeModel.ismIsEncrypted() && (lResponse==null || lResponse.equals("")))
				showPromptForPassKey(mHomeModel.getmTaskTitle(),lKey);
			else
				callForTaskDetail(lResponse);
		}
	}

	/**
	 * Clears Util.isTaskDetailsComment and dispatches event 9 with taskId and passPhrase; mContext
	 * must be an Activity or the cast throws ClassCastException.
	 */
	private void callForTaskDetail(String pPassPhrase) {
    	long lTaskId = 0 ;
		if(mHomeModel != null)
			lTaskId = mHomeModel.getmTaskId();
		else
			lTaskId = mModel.getmTaskId();
		Util.isTaskDetailsComment = false;
		Activity activity = (Activity) mContext;
		HashMap lMap = new HashMap();
		lMap.put("taskId", lTaskId);
		lMap.put("passPhrase", pPassPhrase);
		// 9: task details event
		AppController.handleEvent(activity,
				(byte) 9, lMap);
	}


	/**
	 * Pressing View with an empty field shows a toast and closes the dialog without a request;
	 * Cancel does nothing.
	 */
	public void showPromptForPassKey(String pTitle,long pId) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle(mContext.getString(R.string.encrypted_task_title));

		alert.setMessage("Task: " + pTitle);

		View lView = LayoutInflater.from(mContext).inflate(
				R.layout.custom_edit_edittext, null);
		final EditText edittext = (EditText) lView.findViewById(R.id.editfield_edittext);
		edittext.setHint(mContext.getString(R.string.enter_passphrase));
		edittext.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		alert.setView(lView);

		alert.setPositiveButton("View", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mValue = edittext.getText().toString();
				if(mValue != null && !mValue.equals("")){
					// mValue holds only the MD5 hash from here on; that hash is later sent for the
					// details and saved as the pass key.
					mValue = Utility.md5(mValue);
					callForViewPortfolio(mValue,pId);
				}else
					Util.toastMessage(mContext,"Enter pass phrase!");
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alert.show();
	}

	/**
	 * Requests decryption of the portfolio with the given pass phrase
	 * */
	private void callForViewPortfolio(String value,long pId) {

		Activity activity = (Activity) mContext;
		EventHandler lhandler = new EventHandler();
		Map lKeys = putAllKeysForViewingPortfolio(value,pId);
		lhandler.doDecrypt(lKeys, activity, this, true);
	}

	/**
	 * The same phrase goes in both passPhrase and ConfirmPassPhrase.
	 */
	private Map putAllKeysForViewingPortfolio(String pPassPhrase,long pId) {
		Map lMap = new HashMap();
			
			lMap.put("PortfolioId", pId);
			lMap.put("passPhrase", pPassPhrase);
			lMap.put("ConfirmPassPhrase", pPassPhrase);
			lMap.put("logInUserId", mUserId);
			
		return lMap;
	}

	@Override
	public void update(Observable observable, Object data) {
		try{
		// Observables other than EventHandler are ignored.
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// A null, empty or non-string result opens the retry dialog; a string result of any
			// type other than 55 is ignored.
			if (result != null && !result.equals("")
					&& result instanceof String) {
				switch (l_event.getType()) {
				// 55: decrypt event
				case 55:
					loadDataForDecryptPortfolios(result);
					break;
				default:
					break;
				}
			} else {
				popupCustomDialog(mContext, "Grapple",
						mContext.getString(R.string.request_for_data_again),
						mContext.getString(R.string.yes),
						mContext.getString(R.string.no));
			}
		}
	  }catch(Exception e){
    		e.printStackTrace();
    	}
	}

	
	private void loadDataForDecryptPortfolios(Object result) {

		String l_assignee_data = (String) result;
		try {
			Map l_total_map = JSONHelper.convertJSONStringToMap(l_assignee_data);
			if (l_total_map != null) {
				// Expects a map with ViewDecryptPortfolioResult holding a Status string; a missing
				// key throws, and the catch below only prints it. Example: a status containing
				// "Invalid" shows a toast, and any other status goes on to the details.
				Map l_map = (Map) l_total_map.get("ViewDecryptPortfolioResult");
				String l_status = (String) l_map.get("Status");
				if (l_status.contains("Invalid")) {
					mStatus = "Invalid password";
					Util.toastMessage(mContext, mStatus);
				} else {
					
					// Details are requested first, and then the hash is saved under the portfolio
					// id, so later clicks on that portfolio's encrypted tasks skip the prompt.
					callForTaskDetail(mValue);
					String lKey;
					if(mHomeModel != null)
						lKey = String.valueOf(mHomeModel.getmPortfolioId());
					else
						lKey = String.valueOf(mModel.getmPortfolioId());
					SharedPrefrence.savePassKey(mContext, mValue, lKey);
				
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void popupCustomDialog(Context p_context, String p_title,
			String p_message, String p_yes, String p_no) {

		AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(p_context);
		if (p_title != null && p_title.length() > 0) {
			dialogdbuilder.setTitle(p_title);
		}
		dialogdbuilder.setMessage(p_message);

		dialogdbuilder.setPositiveButton(p_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The retry resends the decrypt request with the last hash in mValue and
						// the current model's portfolio id.
						if(mHomeModel != null)
							callForViewPortfolio(mValue,mHomeModel.getmPortfolioId());
						else
							callForViewPortfolio(mValue,mModel.getmPortfolioId());
					}
				});

		dialogdbuilder.setNegativeButton(p_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		final AlertDialog dialog = dialogdbuilder.create();
		dialog.show();
	}

	/**
	 * Shows a progress dialog, waits one second off the UI thread, then dispatches event 9 with
	 * only taskId and no passPhrase, and closes the dialog.
	 */
	class LoadTaskDetailFragment extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgress;
		private Context mContext;
		private long mTaskid;

		public LoadTaskDetailFragment(Context p_context, Long p_task_id) {
			this.mContext = p_context;
			this.mTaskid = p_task_id;
		}

		@Override
		protected void onPreExecute() {
			mProgress = new ProgressDialog(mContext);
			mProgress.setTitle("Grapple");
			mProgress.setMessage("Loading Task details...");
			mProgress.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Activity activity = (Activity) mContext;
			HashMap lMap = new HashMap();
			lMap.put("taskId", mTaskid);
			AppController.handleEvent(activity,
					(byte) 9, lMap);
			mProgress.cancel();
			super.onPostExecute(result);
		}

	}

	public void setmModel(NewHomeModel p_model) {
		this.mModel = p_model;
	}
	
	/**
	 * Each overload fills its own field, so setting one model does not clear the other.
	 */
	public void setmModel(HomeModel p_model) {
		this.mHomeModel = p_model;
	}

}

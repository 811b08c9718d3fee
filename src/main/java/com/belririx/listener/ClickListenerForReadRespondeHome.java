/*
 * Opens a task's comment screen when a row is clicked, and can gate a secure task behind a pass
 * phrase check. A plain click checks connectivity and then goes straight to the comment screen
 * with an empty pass phrase. showPromptForPassKey instead asks for a phrase and sends it with the
 * portfolio id to EventHandler.doDecrypt; the reply comes back through update. If the reply's
 * status lacks "Invalid", the comment screen opens with the phrase and the phrase is stored for
 * that portfolio; an unusable reply offers a retry dialog. Call setContext and setModel before
 * either path, since both use mContext and model.
 */
package com.belririx.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belririx.activities.R;
import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.model.NewHomeModel;
import com.belririx.util.ConnectionDetector;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ClickListenerForReadRespondeHome implements
		View.OnClickListener, Constants.GetTaskKeys,Observer {

	private Context mContext;
	/**
	 * Sent as logInUserId; only setContext loads it, so it stays null if just setmContext was
	 * called.
	 */
	private Long mUserId;
	private String mStatus;
	NewHomeModel model = null;
	/**
	 * Holds the value Utility.md5 returned for the last entered phrase. The prompt, the decrypt
	 * reply and the retry dialog all read it, and each View press overwrites it.
	 */
	private String mValue;
	
	public Context getmContext() {
		return mContext;
	}


	/**
	 * Unlike setContext, this leaves mUserId unchanged.
	 */
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
 
	@Override
	public void onClick(View v) {
		
		ConnectionDetector cd = new ConnectionDetector(mContext);
		if (!cd.isConnectingToInternet()) {

			Utility.alertDialogForApp(mContext,
					mContext.getString(R.string.cruun_alert),
					mContext.getString(R.string.no_network),
					mContext.getString(R.string.ok));

		} else {
			// Online clicks never prompt; the empty string goes out as passPhrase.
			callForCommentScreen("");

		}

	}

	public void showPromptForPassKey(String pTitle, final long pId) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setTitle("View Secure Task");
		alert.setMessage("Task: " + pTitle);
		View lView = LayoutInflater.from(mContext).inflate(
				R.layout.custom_edit_edittext, null);
		final EditText edittext = (EditText) lView
				.findViewById(R.id.editfield_edittext);
		edittext.setHint("Enter Pass Phrase");
		edittext.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		alert.setView(lView);
		alert.setPositiveButton("View",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mValue = edittext.getText().toString();

						// An empty field only shows a toast and sends no request; the dialog still
						// closes as usual for a builder button.
						if (mValue != null
						&& !mValue.equals("")) {
										mValue = Utility.md5(mValue);
										callForViewPortfolio(mValue, pId);
									} else {
										Util.toastMessage(
												mContext,
												"Enter pass phrase!");
									}

					}
				});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Util.toastMessage(mContext, "Cancelled");
					}

				});

		alert.show();

	}

	private void callForViewPortfolio(String value, long pId) {
		Activity activity = ((Activity) mContext);
		EventHandler lhandler = new EventHandler();

		Map lKeys = putAllKeysForViewingPortfolio(value, pId);
		// Passes this listener as the Observer, so the reply arrives in update on this same
		// instance.
		lhandler.doDecrypt(lKeys, activity, this, true);

	}

	// builds the request keys for decrypting the portfolio
	private Map putAllKeysForViewingPortfolio(String pPassPhrase,long pId) {

		// The one value goes under both passPhrase and ConfirmPassPhrase, so the confirmation
		// always matches.
		Map<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("PortfolioId", pId);
		lMap.put("passPhrase", pPassPhrase);
		lMap.put("ConfirmPassPhrase", pPassPhrase);
		lMap.put("logInUserId", mUserId);
		return lMap;

	}
	private void callForCommentScreen(String pResponse) {
		// Reads model first, so a null model fails here before any flag or event changes.
		SharedPrefrence.saveCommentNumber(mContext,model.getmTotalComments()); // to show number of comments on comment screen

		Utility.isResumeFlag = false;
		HashMap<String, Object> lMap = new HashMap<String, Object>();
		lMap.put("taskId", model.getmTaskId());
		lMap.put("passPhrase",pResponse);

		// Both static flags are set before handleEvent runs, so the opened screen sees them
		// already changed.
		Util.isTaskDetailsComment = true;
		AppController.handleEvent(((Activity)mContext), (byte) 9, lMap);

	}

	private Map<String, Object> putKeysForCommentScreenFromHomeScreen() {

		long l_task_id = model.getmTaskId();

		Map<String, Object> l_map = new HashMap<String, Object>();

		l_map.put("taskId", l_task_id);

		return l_map;

	}
	
	

	public NewHomeModel getModel() {
		return model;
	}


	public void setModel(NewHomeModel model) {
		this.model = model;
	}


	public void setContext(Context pContext){
		this.mContext = pContext;
		mUserId = SharedPrefrence.getUserID(mContext);
	}
	@Override
	public void update(Observable observable, Object data) {

		try {
	
			if (observable != null
					&& observable instanceof EventHandler) {
				EventHandler l_event = (EventHandler) observable;

				Object result = l_event.getResult();

				// Only a non-empty String reply is parsed. A null, "" or non-String result leads
				// to the retry dialog, and a String reply with any type other than 55 is ignored.
				if (null != result && !result.equals("")
						&& result instanceof String) { // condition for null
														// data
					switch (l_event.getType()) {

					case 55:
						loadDataForDecryptPortfolios(result);
						break;
					}

				} else {

					popupCustomDialog(
							mContext,
							"Grapple",
							mContext.getString(R.string.request_for_data_again),
							mContext.getString(R.string.yes),
							mContext.getString(R.string.no));

				}

			}
		} catch (Exception e) {
			// Any exception here, including one thrown while parsing, is printed and the reply is
			// dropped without telling the user.
			e.printStackTrace();
		}

	}
	
	private void loadDataForDecryptPortfolios(Object result){
		
		String l_assignee_data = (String) result;

		try {
			Map<String, Object> l_total_map = JSONHelper
					.convertJSONStringToMap(l_assignee_data);
			
			
			if (l_total_map != null) {
				
				// A reply without ViewDecryptPortfolioResult or Status throws on the next lines
				// and lands in the catch below, so nothing is shown.
				Map l_status = (Map) l_total_map
						.get("ViewDecryptPortfolioResult");
				String lSta = (String) l_status.get("Status");
				
				// Matches anywhere in the text: a Status of "Invalid pass phrase" gives the toast,
				// while "Success" or any other text opens the comment screen.
				if(lSta.contains("Invalid")){
					
					mStatus = "Invalid password";
					Util.toastMessage(mContext, mStatus);
					
				} else {
					callForCommentScreen(mValue);
					// Stores the phrase under the portfolio id as text; for example, id 42 gives
					// the key "42".
					String lKey = String.valueOf(model.getmPortfolioId());
					SharedPrefrence.savePassKey(mContext, mValue, lKey);
				}

			}
		} catch (Exception e) {

			e.printStackTrace();

		}

		
	}
	
	

	// for showing custom dialog
				private void popupCustomDialog(final Context p_context,
						String p_title, String p_message, String p_yes, String p_no) {

					AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(
							p_context);
					// A null or empty title leaves the dialog untitled.
					if (p_title != null && p_title.length() > 0) {
						dialogdbuilder.setTitle(p_title);
					}

					dialogdbuilder.setMessage(p_message);

					dialogdbuilder.setPositiveButton(p_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									// Retries with the stored mValue and the model's portfolio id,
									// not the id that was given to showPromptForPassKey.
									callForViewPortfolio(mValue,model.getmPortfolioId());
								}
							});

					dialogdbuilder.setNegativeButton(p_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});

					AlertDialog dialog = dialogdbuilder.create();
					dialog.show();
				}
	
}

/*
 * Edits an existing portfolio whose id, name and user id arrive as a map in the launching intent.
 * On start it asks the server for the portfolio details; update routes the type 36 reply to
 * loadDataInformationforPortfolio, which fills the form and records whether the user may edit.
 * Save validates the title and that permission, then sends the trimmed values through
 * EventHandler.editPortfolio, whose type 39 reply is handled by loadDataAfterEditPortfolio. Speech
 * input works as in portfolio creation, using request codes 1 and 2 for the name and description.
 */
package com.belririx.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.util.CommonUtilities;
import com.belririx.util.JSONHelper;
import com.belririx.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class EditPortfolio extends BaseActivityForCruun implements
		Constants.GetTaskKeys, Observer {

	/**
	 * Log tag used when a server reply cannot be processed.
	 */
	private String TAG = EditPortfolio.class.getSimpleName();
	private String mPortfolio;
    private Long mPortfolioId;
    private Long mUserId;
    private LinearLayout mSpeakupPortfolioName;
	private LinearLayout mSpeakupPortfolioDes;
    private TextView mCancel;
    private LinearLayout mEdit;
	private EditText mPortfolioName;
    private EditText mPortfolioDescription;
    /**
     * Stays null until the details reply is parsed; while null or false, callForEditPortfolio
     * refuses to send an edit.
     */
    private Boolean mIsEdit; 
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_portfolio);
		// Views are bound before the request is sent so that the reply always finds the edit texts
		// ready.
		findViewById();
		Bundle l_bundle = getIntent().getExtras();
	    // Precondition: the intent extras must hold a Map under "edit_portfolio" with a Long
	    // "portfolioId" and a Long "logInUserId"; a missing bundle or map throws here.
	    Map l_map = (Map)l_bundle.get("edit_portfolio");
	    mPortfolio = (String)l_map.get("portfolioName");
	    mUserId = (Long)l_map.get("logInUserId");
	    mPortfolioId = (Long)l_map.get("portfolioId");
		// Also re-sent from the retry dialog when a type 36 reply comes back empty.
		requestServerToGetPortfolioData();
	}
	
	/*********************************************
	 Function responsible for calling webservice 
	*********************************************/
	private void requestServerToGetPortfolioData() {
		 EventHandler event = new EventHandler();
		 Map l_map = putAllKeysForPortfolioDetails();
		 event.getManagePortfolioUserList(l_map,this,this, true);
	}
	
	 private Map putAllKeysForPortfolioDetails() {
		 Map<String,Object> l_map = new HashMap<String,Object>(); 
		 // The ids come from the launching intent, so the details request can be built before any
		 // server reply.
		 l_map.put("portfolioId",mPortfolioId);
		 l_map.put("logInUserId",mUserId);
		 return l_map;
	}

	/**********************
	   Viewfinding 
	**********************/
	private void findViewById() {
		 mPortfolioName = (EditText)findViewById(R.id.portfolioname_edittext);
		 mPortfolioDescription = (EditText)findViewById(R.id.portfoliodescription_edittext);
		 mSpeakupPortfolioName = (LinearLayout) findViewById(R.id.speakupportfolioname_imageview);
		 mSpeakupPortfolioName.setOnClickListener(speakupportfolioclicklistener);
		 
		 mSpeakupPortfolioDes = (LinearLayout) findViewById(R.id.speakupdescription_imageview);
		 mSpeakupPortfolioDes.setOnClickListener(speakupportfoliodesclicklistener);
		 
		 mCancel = (TextView)findViewById(R.id.back_textview);
		 mCancel.setOnClickListener(cancelEditPortfolioClickListener);
		 
		 mEdit =  (LinearLayout)findViewById(R.id.editportfolio_ll);
		 mEdit.setOnClickListener(editPortfolioClickListener);
	}
	
    /*************************************
	 * Function to initiate voice listener
	 *************************************/
	private View.OnClickListener speakupportfolioclicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			int check = Util.checkRecogintionServiceInDevice(EditPortfolio.this);
			if (check == 0) {
				Util.toastMessage(EditPortfolio.this,"Recognizer not present");
			} else {
				// Request code 1 feeds the name branch of onActivityResult; 2 below feeds the
				// description branch.
				Util.startVoiceRecognitionActivity(1,EditPortfolio.this);
			}
		}
	};
	
	private View.OnClickListener speakupportfoliodesclicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			int check = Util.checkRecogintionServiceInDevice(EditPortfolio.this);
			if (check == 0) {
				Util.toastMessage(EditPortfolio.this,"Recognizer not present");
			} else {
				Util.startVoiceRecognitionActivity(2,EditPortfolio.this);
			}
		}
	};
	 
	 /********************************
		 Functionality of cancel button
	 ********************************/ 
	private View.OnClickListener cancelEditPortfolioClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	private View.OnClickListener editPortfolioClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// All validation happens in callForEditPortfolio, so this tap may end with a toast and
			// no request.
			callForEditPortfolio();
		}
	};
	
	 /*************************************************************
     * Handles the result of the speech recognition activity
   *************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//Check which request we are responding to
         if (requestCode == 1 && resultCode == RESULT_OK) {
        	 // Populate the wordsList with the String values the recognition engine thought it heard
             ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
             // Only the first recognizer candidate is used.
             String sentenceToWriteAfterSpeak= Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
         try {
            String l_previous_comment =  mPortfolioName.getText().toString();
            if(l_previous_comment == null || l_previous_comment.equals("")){
            	// Only the spoken text is lowercased before the first letter is raised again, so
            	// earlier capitals are kept. "Q3 Plan" plus "For sales" becomes "Q3 Plan for
            	// sales".
            	l_previous_comment =l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
            }
            else{
            	  l_previous_comment =l_previous_comment.concat(" "+sentenceToWriteAfterSpeak.toLowerCase());
            } 
            l_previous_comment = Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
            mPortfolioName.setText(l_previous_comment);
         	}
         catch (Exception e) {
        	 // On any exception the name field is replaced by the spoken sentence alone, dropping
        	 // what was typed before.
        	 mPortfolioName.setText(sentenceToWriteAfterSpeak);
		}
         }
         else if (requestCode == 2 && resultCode == RESULT_OK) {
        	 // Populate the wordsList with the String values the recognition engine thought it heard
             ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
             String sentenceToWriteAfterSpeak= Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
         try {
            String l_previous_comment =  mPortfolioDescription.getText().toString();
            if(l_previous_comment == null || l_previous_comment.equals("")){
            	l_previous_comment =l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
            }
            else{
            	  // Earlier description text keeps its case; only the new sentence is lowercased
            	  // and joined with a space.
            	  l_previous_comment =l_previous_comment.concat(" "+sentenceToWriteAfterSpeak.toLowerCase());
            } 
            l_previous_comment = Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
              
            mPortfolioDescription.setText(l_previous_comment);
         	}
         catch (Exception e) {
        	 mPortfolioDescription.setText(sentenceToWriteAfterSpeak);
		  }
         }
    }

	@Override
	public void update(Observable observable, Object data) {
		// Any exception while routing the reply is only logged, so the screen stays as it was.
		try {
				if (observable != null && observable instanceof EventHandler) {
					EventHandler l_event = (EventHandler) observable;
					Object result = l_event.getResult();
					
						// A null, empty or non-String result opens the retry dialog, passing the
						// event type so only a details request is retried.
						if(result != null && !result.equals("") && result instanceof String) {
							switch (l_event.getType()) {
							case 36:
							 	loadDataInformationforPortfolio(result);
								break;
								
							case 39:
							 	loadDataAfterEditPortfolio(result);
								break;
			
							default:
								break;
							}
						}else {

							popupCustomDialog(this,"Grapple",getString(R.string.request_for_data_again),getString(R.string.yes),getString(R.string.no),l_event.getType());
						}	
				}
			} catch (Exception e) {
				Log.e(TAG, getString(R.string.could_not_load_data));
			}
	}
		
	/**
	 * A failure toast follows both an unparsable result and any negative id.
	 */
	private void loadDataAfterEditPortfolio(Object result) {
		// A non-numeric result is treated as a failed edit and shows the failure toast.
		long l_result_id;
		try {
			l_result_id = Long.parseLong((String)result);
		} catch (NumberFormatException e) {
			Util.toastMessage(this,"Can not edit Portfolio. Please try later");
			return;
		}
		// For edits a result of 0 means the name is taken, and any positive value means the save
		// succeeded.
		if (l_result_id == 0) {
			Util.toastMessage(this,"Portfolio already exists");
		}	else if (l_result_id > 0) {
			mPortfolioName.setText("");
			mPortfolioDescription.setText("");
			CommonUtilities.updateLeftMenuList(getApplicationContext());
			Util.toastMessage(getApplicationContext(),"Portfolio changes saved");
			// Returns to the dashboard, clearing activities above it, with the same portfolio id
			// that was edited.
			Intent i = new Intent(EditPortfolio.this,DashBoardActivity.class);
			i.putExtra("TASK", "editportfolio");
			i.putExtra("PortfolioId", mPortfolioId);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else
			Util.toastMessage(this,"Can not edit Portfolio. Please try later");
	}
	
	protected void callForEditPortfolio() {
		// The title is trimmed first, so a name of only spaces is rejected here.
		if(mPortfolioName.getText().toString().trim().equals("")){
			Util.toastMessage(this,"Portfolio title is required");
		}
		else if (!Boolean.TRUE.equals(mIsEdit)){
			Util.toastMessage(this,"You can not edit portfolio");
		}
		else {
		EventHandler event = new EventHandler();
		Map l_map = putAllKeysForEditPortfolio();
		event.editPortfolio(l_map, this);
	  }
	}
	
	protected Map putAllKeysForEditPortfolio() {
		// Both values are trimmed, so leading and trailing spaces never reach the server.
		String l_portfolioName = mPortfolioName.getText().toString().trim();
		String l_portfolioDesc = mPortfolioDescription.getText().toString().trim(); 
		Map<String,Object> l_map = new HashMap<String,Object>();
		l_map.put("portfolioName",l_portfolioName);
		l_map.put("portfolioDesc",l_portfolioDesc);
		l_map.put("portfolioId",mPortfolioId);
		l_map.put("logInUserId",mUserId);
		return l_map;
	}
	
	 private void loadDataInformationforPortfolio(Object p_result) {
		String l_data = (String)p_result;
		try {
		   // Expects JSON whose "GetPortfolioResult" object holds PortfolioName,
		   // PortfolioDescription and a boolean CurrentUserCanEditPortfolio; a missing object or a
		   // wrong type lands in the catch below.
		   Map l_portfolio_details = (Map) JSONHelper.convertJSONStringToMap(l_data).get("GetPortfolioResult");
		   String l_portfolioName = (String) l_portfolio_details.get("PortfolioName");
		   String l_portfolioDescription = (String) l_portfolio_details.get("PortfolioDescription");
		   // This is the only place edit permission is set, so a failed parse leaves editing
		   // blocked.
		   mIsEdit= (Boolean) l_portfolio_details.get("CurrentUserCanEditPortfolio");
		   mPortfolioName.setText(l_portfolioName);
		   // The description is written only when the server sent a non-empty one, so any hint
		   // text stays otherwise.
		   if (l_portfolioDescription != null && !l_portfolioDescription.equals(""))
			   mPortfolioDescription.setText(l_portfolioDescription);
		} catch (Exception e) {
			 Log.e(TAG, getString(R.string.could_not_load_data));
			 Util.toastMessage(this,"There is some problem");
			}
	 }
	 
	 private void popupCustomDialog(Context p_context, String p_title, String p_message, String p_yes,
			 String p_no, final int p_type) {
		 AlertDialog.Builder dialogdbuilder = new AlertDialog.Builder(p_context);
		 // The title is shown only when non-empty; the message is always set.
		 if (p_title != null && p_title.length() > 0)
		    	dialogdbuilder.setTitle(p_title);
		    dialogdbuilder.setMessage(p_message);
		    dialogdbuilder.setPositiveButton(p_yes, new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog,int which) {
				   // Only type 36 triggers a retry; for other types the positive button just
				   // closes the dialog.
				   switch (p_type) {
				     case 36:
					    requestServerToGetPortfolioData();
						break;
					 default:
						 break;
				 }
			   }
		    });
		    dialogdbuilder.setNegativeButton(p_no,new DialogInterface.OnClickListener() {
			   @Override  
			   public void onClick(DialogInterface dialog,int which) {
				   // Declining closes the dialog and leaves the screen, since it cannot work
				   // without the data.
				   dialog.cancel();
				   EditPortfolio.this.finish();
			    }
		    });
		    AlertDialog dialog = dialogdbuilder.create();
		    dialog.show();
	 }
}

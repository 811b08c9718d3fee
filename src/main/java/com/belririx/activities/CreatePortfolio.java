/*
 * Creates a portfolio from a title and an optional description typed or dictated by the user. Each
 * speak button starts a speech recognizer with its own request code, and onActivityResult appends
 * the heard sentence to the matching field. Save copies the form into fields, builds a map and
 * hands it to EventHandler.createPortfolio. The reply reaches update, and a numeric id then either
 * reports a duplicate, reports failure, or opens the dashboard on the new portfolio.
 */
package com.belririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.library.util.Constants;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.util.CommonUtilities;
import com.belririx.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class CreatePortfolio extends BaseActivityForCruun implements
		Constants.GetTaskKeys, Observer {
	private EditText m_portfoliotitle;
	private EditText m_portfoliodescrption;
	private TextView m_cancel;
	private LinearLayout m_save;
	private LinearLayout m_speaktitle;
	private LinearLayout m_speakdesc;
	/**
	 * Snapshot of the form taken on each save tap; loadDataAfterCreatePortfolio reads the title
	 * from here, so it survives the edit texts being cleared before the dashboard is started.
	 */
	private String l_portfoliotitle;	
	private String l_portfoliodes;
	private Long l_userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, so it appears only once the user
		// taps a field.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.create_portfolio);
		// Must follow setContentView, otherwise the view lookups would not find the inflated
		// layout.
		findViewById();
	}

	/**************************************
	 * Function responsible for ViewFinding
	 **************************************/
	private void findViewById() {
		
		m_portfoliotitle = (EditText) findViewById(R.id.portfoliotitle_edittext);
		m_speaktitle = (LinearLayout) findViewById(R.id.speakuptasktitle_imageview);
		m_speaktitle.setOnClickListener(portfolioclicklistener);
		
		m_portfoliodescrption = (EditText) findViewById(R.id.portfoliodescription_edittext);
		m_speakdesc = (LinearLayout) findViewById(R.id.speakuptaskdetail_imageview);
		m_speakdesc.setOnClickListener(portfoliodesclicklistener);
		
		m_cancel = (TextView) findViewById(R.id.back_textview);
		m_cancel.setOnClickListener(cancelportfolio);
		
		m_save = (LinearLayout) findViewById(R.id.saveportfolio_ll);
		m_save.setOnClickListener(saveportfolio);

		
	}

	/*---------------------------------------------
	 * functionality of cancel button
	 *---------------------------------------------*/

	private View.OnClickListener  cancelportfolio= new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/*---------------------------------------------
	 * functionality of speak button for Title 
	 *---------------------------------------------*/
  
	private View.OnClickListener portfolioclicklistener = new View.OnClickListener() {
  
			public void onClick(View v) {
			int check = Util.checkRecogintionServiceInDevice(CreatePortfolio.this);
			if (check == 0)  {
				Util.toastMessage(CreatePortfolio.this,"Recognizer not present");
				
			} else {
				// Request code 1 must match the title branch of onActivityResult; the description
				// button uses 2.
				Util.startVoiceRecognitionActivity(1,CreatePortfolio.this);
			}
		}
	};

	/*---------------------------------------------
	 * functionality of speak button for description 
	 *---------------------------------------------*/
  
	private View.OnClickListener portfoliodesclicklistener = new View.OnClickListener() {
  
			public void onClick(View v) {
			int check = Util.checkRecogintionServiceInDevice(CreatePortfolio.this);
			if (check == 0)  {
				Util.toastMessage(CreatePortfolio.this,"Recognizer not present");
				
			} else {
				Util.startVoiceRecognitionActivity(2,CreatePortfolio.this);
			}
		}
	};

	/*--------------------------  
		saving portfolio details
	---------------------------*/
	
	private View.OnClickListener saveportfolio = new View.OnClickListener() {
  
		public void onClick(View v) {
			//perform action on save button click
			Utility.hideKeyboard(CreatePortfolio.this, v);
			
			// get portfolio title and description from edittexts
			l_portfoliotitle = m_portfoliotitle.getText().toString();
			l_portfoliodes = m_portfoliodescrption.getText().toString();
			l_userid = SharedPrefrence.getUserID(CreatePortfolio.this);
			
			// Only an exactly empty title is rejected; the description may be empty and is sent as
			// "".
			if (l_portfoliotitle.equals("")) {
				Util.toastMessage(CreatePortfolio.this, "Enter portfolio name.");
			}  else {
				
			/*****************************************************************************
			  Once the title is validated the data is sent to the server
			 *****************************************************************************/
				Constants.GET_LABLE_NAME =  l_portfoliotitle;
				// A new EventHandler is created per save; the server reply comes back through
				// update on this activity.
				EventHandler event = new EventHandler();
				Map l_map = putAllKeysForCreatePortfolio();
				event.createPortfolio(l_map, CreatePortfolio.this);
			}
			
		}
	};

	/**************************************************
	 * Function responsible to put data in the map
	 **************************************************/
	protected Map putAllKeysForCreatePortfolio() {
		// Key names are what the create request expects: title, description and the logged-in user
		// id read from shared preferences.
		Map<String, Object> l_map = new HashMap<String, Object>();
		l_map.put("portfolioName", l_portfoliotitle);
		l_map.put("portfolioDesc",l_portfoliodes);
		l_map.put("logInUserId", l_userid);
		return l_map;
	}

	/*************************************************************
	 * Handles the result of the speech recognition activity
	 *************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Check which request we are responding to
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			// Populate the wordsList with the String values the recognition
			// engine thought it heard
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first entry of the recognizer's candidate list is used.
			String sentenceToWriteAfterSpeak = Util
					.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
			try {
				String l_previous_comment = m_portfoliotitle.getText()
						.toString();
				if (l_previous_comment == null
						|| l_previous_comment.equals("")) {
					// Only the spoken text is lowercased, so earlier capitals are kept when the
					// first letter is raised again below. "Q3 Plan" plus "For sales" becomes
					// "Q3 Plan for sales".
					l_previous_comment = l_previous_comment.concat(
							sentenceToWriteAfterSpeak).toLowerCase();
				} else {
					// A single space separates the earlier text from the newly spoken sentence.
					l_previous_comment = l_previous_comment.concat(
							" " + sentenceToWriteAfterSpeak.toLowerCase());
				}
				l_previous_comment = Util
						.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
				m_portfoliotitle.setText(l_previous_comment);
			} catch (Exception e) {
				// If anything in the merge throws, the field is overwritten with just the spoken
				// sentence and the earlier text is dropped.
				m_portfoliotitle.setText(sentenceToWriteAfterSpeak);
			}
		}
		
		else if (requestCode == 2 && resultCode == RESULT_OK) {
			// Populate the wordsList with the String values the recognition
			// engine thought it heard
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String sentenceToWriteAfterSpeak = Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
			try {
				
				String l_previous_comment = m_portfoliodescrption.getText().toString();
				if (l_previous_comment == null
						|| l_previous_comment.equals("")) {
					l_previous_comment = l_previous_comment.concat(
							sentenceToWriteAfterSpeak).toLowerCase();
				} else {
					l_previous_comment = l_previous_comment.concat(
							" " + sentenceToWriteAfterSpeak.toLowerCase());
				}
				l_previous_comment = Util
						.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
				
				m_portfoliodescrption.setText(l_previous_comment);
			} catch (Exception e) {
				m_portfoliodescrption.setText(sentenceToWriteAfterSpeak);
			}
		}
		
		// Forwarded for every request code, including the two handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**************************************************
	 * Handles the server response for this screen
	 **************************************************/
	@Override
	public void update(Observable observable, Object data) {
		// Notifications from anything other than an EventHandler are ignored.
		if (observable != null && observable instanceof EventHandler) {
			EventHandler l_event = (EventHandler) observable;
			Object result = l_event.getResult();
			// A null, empty or non-String result shows the retry dialog whatever the event type
			// was.
			if (result != null && !result.equals("") && result instanceof String) {
				switch (l_event.getType()) {
				// Only event type 30 is acted on; other types with a valid result are ignored.
				case 30:
					loadDataAfterCreatePortfolio(result);
					break;
				default:
					break;
				}
			}	else {
				Utility.popupCustomDialog(this, "Grapple",
						getString(R.string.request_for_data_again),
						getString(R.string.yes),getString(R.string.no));
			}
		}
	}
	
	private void loadDataAfterCreatePortfolio(Object result) {
		// The result must be a decimal integer string; anything else is taken as a failure.
		long l_result_id;
		try {
			l_result_id = Long.parseLong((String)result);
		} catch (NumberFormatException e) {
			l_result_id = -1;
		}
		// Three outcomes: -2 shows the "exists" message, any positive id is a success, and
		// everything else, including parse failures mapped to -1 and zero, shows the failure
		// toast.
		if (l_result_id == -2) {
			Util.toastMessage(CreatePortfolio.this,getString(R.string.portfolio_exists));
		}
		else if (l_result_id > 0) {
			m_portfoliotitle.setText("");
			m_portfoliodescrption.setText("");
				CommonUtilities.updateLeftMenuList(CreatePortfolio.this);
				Util.toastMessage(CreatePortfolio.this,"Portfolio created");
				Intent i = new Intent(CreatePortfolio.this,DashBoardActivity.class);
				// Shared state is set before the dashboard starts; with title "Sales"
				// SELECTED_PROJECT becomes "Portfolio-Sales-Not Selected".
				Utility.mPortfolioName=l_portfoliotitle;
				Constants.SELECTED_PROJECT="Portfolio-"+l_portfoliotitle+"-Not Selected"; 
				Util.hasProjects=false;
				i.putExtra("TASK", "createportfolio");
				i.putExtra("PortfolioId", l_result_id);
				i.putExtra("projectId", 0);
				i.putExtra("portfolioName", l_portfoliotitle);
				
				// If a DashBoardActivity is already in the task, the activities above it,
				// including this one, are cleared and it receives the new intent.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
		
		} else
			Util.toastMessage(CreatePortfolio.this,getString(R.string.cant_create_portfolio));
	}

}

/*
 * Collects the first step of scheduling a meeting: a required title, an optional description and a
 * duration. It hands them to AppController.handleEvent as a map with code 20. Title and
 * description can be typed or dictated; the speak buttons start recognition with request codes 1
 * and 2, and onActivityResult adds the first match to the matching field. The duration comes from
 * a list dialog built from the meetingduration string array and is kept in mMeetingDurationString
 * until submit. Cancel and Back both go through checkSkipState, which picks an event from the skip
 * flag stored in SharedPrefrence.
 */
package com.belririx.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belririx.app.AppController;
import com.belririx.library.util.Constants;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.library.util.Utility;
import com.belririx.util.ErrorUtils;
import com.belririx.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeetingInfo extends AppCompatActivity implements Constants.GetTaskKeys {

	private LinearLayout mCancel;
	private TextView mStep1, mStep2, mStep3, mStep4, mDone, mMeetingDurationText;
	private EditText mMeetingTitle, mMeetingDescription;
	private RelativeLayout mMeetingDuration;
	private Button mStep2Button;
	private String[] mDuration;
	private LinearLayout mSpeakMeetingTitle, mSpeakMeetingDetail;
	/**
	 * Duration code sent on submit; it starts as "1", the same code the first list row sets, so
	 * submitting without opening the picker sends "1".
	 */
	private String mMeetingDurationString = "1";
	/**
	 * Holds the current duration dialog so the list's item listener can dismiss it; each call to
	 * showPopupforMeetingDuration replaces it.
	 */
	private Dialog builder;

	private View.OnClickListener meetingTitleSpeakClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A result of 0 means no recognizer was found, so only a toast is shown; otherwise
			// recognition starts with request code 1, which onActivityResult routes to the title
			// field.
			int check = Util.checkRecogintionServiceInDevice(MeetingInfo.this);
			if(check == 0) {
				Util.toastMessage(MeetingInfo.this, "Recognizer not present");
			} else {
				Util.startVoiceRecognitionActivity(1, MeetingInfo.this);
			}
		}
	};

	private View.OnClickListener meetingdetailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int check = Util.checkRecogintionServiceInDevice(MeetingInfo.this);
			if(check == 0) {
				Util.toastMessage(MeetingInfo.this, "Recognizer not present");
			} else {
				// Request code 2 sends the dictated text to the description field instead of the
				// title.
				Util.startVoiceRecognitionActivity(2, MeetingInfo.this);
			}
		}
	};

	private View.OnClickListener meetingDurationClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showPopupforMeetingDuration();
		}
	};

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			checkSkipState();
		}
	};

	private View.OnClickListener goToStep2ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ErrorUtils l_error_handler = ErrorUtils.getInstance();
			String l_meeting_title = mMeetingTitle.getText().toString().trim();
			String l_description = mMeetingDescription.getText().toString().trim();
			// A blank title after trimming adds an error tied to mMeetingTitle; a blank
			// description is not an error and is sent as an empty string.
			if(l_meeting_title == null || l_meeting_title.equals("")) {
				l_error_handler.addMessage("Enter meeting title", mMeetingTitle);
			}
			if(l_description == null || l_description.equals("")) {
				l_description = "";
			}
			// On error the message is toasted, focus moves to the first failing widget and the
			// handler is cleared, so this attempt's messages are not reported again on the next
			// click.
			if(l_error_handler.hasError()) {
				Util.toastMessage(MeetingInfo.this, l_error_handler.getMessageString());
				l_error_handler.getFirstWidget().requestFocus();
				l_error_handler.clear();
			} else {
				// Duration carries the code last picked in the dialog, such as "3" or "All day",
				// not the label shown on screen.
				Map<String, Object> l_map = new HashMap<String, Object>();
				l_map.put("Title", l_meeting_title);
				l_map.put("Description", l_description);
				l_map.put("Duration", mMeetingDurationString);
				AppController.handleEvent(MeetingInfo.this, (byte) 20, l_map);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00A654")));
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.header_for_planner);
		// The content view must be set before findViewById() looks up the form widgets, or each
		// lookup would return null.
		setContentView(R.layout.schedule_meeting_info);
		mDuration = getResources().getStringArray(R.array.meetingduration);
		findViewById();
		Utility.fetchContactEmails(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Utility.mViewList is replaced with an empty list on every resume, dropping whatever it
		// held before.
		Utility.mViewList = new ArrayList<>();
		mStep1 = (TextView) findViewById(R.id.step1);
		mStep2 = (TextView) findViewById(R.id.step2);
		mStep3 = (TextView) findViewById(R.id.step3);
		mStep4 = (TextView) findViewById(R.id.step4);
		mDone = (TextView) findViewById(R.id.done);
		// Step 1 is white and the other labels black, marking the first step as current.
		mStep1.setTextColor(Color.WHITE);
		mStep2.setTextColor(Color.BLACK);
		mStep3.setTextColor(Color.BLACK);
		mStep4.setTextColor(Color.BLACK);
		mDone.setTextColor(Color.BLACK);
	}

	/**
	 * This no-argument overload binds the form widgets and listeners; the calls inside it resolve
	 * to the platform findViewById(int).
	 */
	private void findViewById() {
		mMeetingTitle = (EditText) findViewById(R.id.meeting_title_edittext);
		mMeetingDescription = (EditText) findViewById(R.id.description_edittext);
		mMeetingDuration = (RelativeLayout) findViewById(R.id.meeting_hour_relativelayout);
		mMeetingDuration.setOnClickListener(meetingDurationClickListener);
		mMeetingDurationText = (TextView) findViewById(R.id.meeting_duration_textview);
		mSpeakMeetingTitle = (LinearLayout) findViewById(R.id.speakupmeetingtitle_imageview);
		mSpeakMeetingDetail = (LinearLayout) findViewById(R.id.speakupmeetingdetail_imageview);
		mSpeakMeetingTitle.setOnClickListener(meetingTitleSpeakClickListener);
		mSpeakMeetingDetail.setOnClickListener(meetingdetailClickListener);
		mCancel = (LinearLayout) findViewById(R.id.cancel_button);
		mStep2Button = (Button) findViewById(R.id.right_button);
		mCancel.setOnClickListener(cancelClickListener);
		mStep2Button.setOnClickListener(goToStep2ClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results and any other request codes change no field here but still reach
		// super.onActivityResult.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(
					RecognizerIntent.EXTRA_RESULTS);
			// Only the first recognition match is used. The spoken text is lowercased and joined
			// to the field text, so "Team Sync" plus "Weekly" becomes "Team Sync weekly" before
			// the final conversion.
			String sentenceToWriteAfterSpeak = Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
			try {
				String l_previous_comment = mMeetingTitle.getText().toString();
				// With existing text the spoken words are added after a space; with an empty field
				// the spoken text alone is lowercased and then recapitalised on the next step.
				if (l_previous_comment != null && !l_previous_comment.equals("")) {
					l_previous_comment = l_previous_comment.concat(" " + sentenceToWriteAfterSpeak.toLowerCase());
				} else {
					l_previous_comment = l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
				}
				l_previous_comment = Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
				mMeetingTitle.setText(l_previous_comment);
			} catch (Exception e) {
				// If any step above throws, the field is replaced by the capitalised spoken text
				// alone, dropping the earlier contents.
				mMeetingTitle.setText(sentenceToWriteAfterSpeak);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(
					RecognizerIntent.EXTRA_RESULTS);
			String sentenceToWriteAfterSpeak = Util.convertSentenceFirstLetterIntoUpperCase(matches.get(0));
			try {
				String l_previous_comment = mMeetingDescription.getText().toString();
				if (l_previous_comment != null && !l_previous_comment.equals("")) {
					l_previous_comment = l_previous_comment.concat(" " + sentenceToWriteAfterSpeak.toLowerCase());
				} else {
					l_previous_comment = l_previous_comment.concat(sentenceToWriteAfterSpeak).toLowerCase();
				}
				l_previous_comment = Util.convertSentenceFirstLetterIntoUpperCase(l_previous_comment);
				mMeetingDescription.setText(l_previous_comment);
			} catch (Exception e) {
				mMeetingDescription.setText(sentenceToWriteAfterSpeak);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void showPopupforMeetingDuration() {
		// A new untitled Dialog with a transparent window background is built on each call, so the
		// inflated layout supplies the visible frame.
		builder = new Dialog(this);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		View l_view = LayoutInflater.from(this).inflate(R.layout.filedirectoriesist, null);
		builder.setContentView(l_view);

		ListView l_list = (ListView) l_view.findViewById(R.id.directorylist);
		l_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows 0 to 5 map to codes "1" to "6" and row 6 to "All day"; any other row keeps
				// the previous code. Tapping the third row (position 2) stores "3" and shows
				// mDuration[2].
				switch (position) {
				case 0:
					mMeetingDurationString = "1";
					break;
				case 1:
					mMeetingDurationString = "2";
					break;
				case 2:
					mMeetingDurationString = "3";
					break;
				case 3:
					mMeetingDurationString = "4";
					break;
				case 4:
					mMeetingDurationString = "5";
					break;
				case 5:
					mMeetingDurationString = "6";
					break;
				case 6:
					mMeetingDurationString = "All day";
					break;
				default:
					break;
				}
				// The label comes from the resource array, so the array order must match the
				// switch above for the shown label and the sent code to agree.
				mMeetingDurationText.setText(mDuration[position]);
				builder.dismiss();
			}
		});
		ArrayAdapter<String> l_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, mDuration);
		l_list.setAdapter(l_adapter);
		builder.show();
	}

	private void checkSkipState() {
		// Reads the flag written by the intro screen's skip checkbox; true raises event 1, false
		// raises event 15.
		boolean isSkipFlag = SharedPrefrence.getSkipFutureState(this);
		if (isSkipFlag) {
			AppController.handleEvent(this, (byte) 1);
		} else {
			AppController.handleEvent(this, (byte) 15);
		}
	}

	/**
	 * Super is not called, so Back does not finish the activity by default; what happens next is
	 * left to checkSkipState.
	 */
	@Override
	public void onBackPressed() {
		checkSkipState();
	}
}

/*
 * Shows the meeting planner intro screen. Its Continue button raises AppController event 16, and
 * its checkbox stores a skip flag through SharedPrefrence.saveSkipFutureState, the flag
 * MeetingInfo reads when the user cancels or goes back.
 */
package com.belririx.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.belririx.app.AppController;
import com.belririx.library.util.SharedPrefrence;

public class MeetingPlannerIntro extends AppCompatActivity {

	private LinearLayout mHeaderLayout;
	private Button mContinue;
	private CheckBox mSkip;

	private View.OnClickListener continueClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Code 16 is also what MeetingResponse's Previous button sends.
			AppController.handleEvent(MeetingPlannerIntro.this, (byte) 16);
		}
	};

	/**
	 * The flag is written only when the box changes, so leaving the box untouched keeps whatever
	 * value was stored before.
	 */
	private CompoundButton.OnCheckedChangeListener checkSkipChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				SharedPrefrence.saveSkipFutureState(MeetingPlannerIntro.this, true);
			} else {
				SharedPrefrence.saveSkipFutureState(MeetingPlannerIntro.this, false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00A654")));
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.header_for_planner);
		setContentView(R.layout.schedulemeetingintor);
		findViewById();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Resolves widgets from the schedulemeetingintor layout, so it must run after setContentView.
	 */
	private void findViewById() {
		mHeaderLayout = (LinearLayout) findViewById(R.id.meeting_separotor_linearlayout);
		mHeaderLayout.setVisibility(LinearLayout.GONE);
		mSkip = (CheckBox) findViewById(R.id.skipinfuture_checkbox);
		mContinue = (Button) findViewById(R.id.continue_button);
		mContinue.setOnClickListener(continueClickListener);
		mSkip.setOnCheckedChangeListener(checkSkipChangeListener);
	}
}

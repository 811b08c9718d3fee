package com.belririx.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A time picker whose minutes move in steps of 15, so a picked time is always on the quarter
 * hour.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

	private static final int MINUTE_STEP = 15;

	private int mLastMinute;

	public CustomTimePickerDialog(Context pContext, OnTimeSetListener pListener, int pHourOfDay,
								  int pMinute, boolean pIs24HourView) {
		super(pContext, pListener, pHourOfDay, snap(pMinute), pIs24HourView);
		mLastMinute = snap(pMinute);
	}

	/**
	 * Moves a minute that is off the step to the next step in the direction it was changed.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onTimeChanged(TimePicker pView, int pHourOfDay, int pMinute) {
		if (pMinute % MINUTE_STEP == 0) {
			mLastMinute = pMinute;
			return;
		}
		int l_minute;
		if (pMinute == (mLastMinute + 1) % 60) {
			l_minute = (mLastMinute + MINUTE_STEP) % 60;
		} else if (pMinute == (mLastMinute + 59) % 60) {
			l_minute = (mLastMinute + 60 - MINUTE_STEP) % 60;
		} else {
			l_minute = snap(pMinute);
		}
		mLastMinute = l_minute;
		pView.setCurrentMinute(l_minute);
	}

	/**
	 * @return the nearest step, 0 to 45
	 */
	private static int snap(int pMinute) {
		return (Math.round(pMinute / (float) MINUTE_STEP) * MINUTE_STEP) % 60;
	}
}

/*
 * An Android screen where the user picks one or more dates that are not in the past and gives each
 * date one or more time ranges. Tapping a day on the calendar adds a container of slot rows to
 * mTimeSlotsLayout and records the date in the static collections of Utility; tapping the same day
 * again removes that container. Each row opens a dialog with start and finish pickers, and those
 * pickers write shared fields that the dialog's Set button then reads. Next joins
 * Utility.mTimeSlots into a dates string and a slots string, adds both to mMap and passes it on
 * through AppController.handleEvent.
 */
package com.belririx.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belririx.app.AppController;
import com.belririx.calendar.Day;
import com.belririx.calendar.ExtendedCalendarView;
import com.belririx.calendar.ExtendedCalendarView.OnDayClickListener;
import com.belririx.library.util.Constants;
import com.belririx.library.util.Utility;
import com.belririx.util.CustomTimePickerDialog;
import com.belririx.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself as the listener for the two popup animations loaded in onCreate, and its three
 * animation callbacks are empty.
 */
public class PickDatesAndTimeSlots extends BaseActivityForCruun implements
		Constants.GetTaskKeys, Animation.AnimationListener {
	private Animation mShowCalendar;
	private Animation mHideCalendar;
	private SimpleDateFormat df;
	/**
	 * Built from the tapped Day as month, day and year with no zero padding, so month 3, day 7
	 * gives "3/7/" followed by the year. Set to "" when the date is rejected.
	 */
	protected String mSelectedDate = "";
	/**
	 * The last range confirmed in the time dialog, in the form start-end, such as
	 * "9:00AM-11:00AM".
	 */
	protected String mSelectedTimeSlot = "";
	private int mHeight;
	private int mWidth;
	private float mDensity;
	/**
	 * Data from the previous screen, stored under "pick_date_data". It is read for "Duration" and
	 * receives "Dates" and "Slots" before the next screen.
	 */
	private HashMap<String, Object> mMap;
	private LinearLayout mTapToShowHide;
	private LinearLayout mCancel;
	private TextView mTapShowText;
	private TextView mStep1, mStep2, mStep3, mStep4, mDone;
	private ExtendedCalendarView mCalendar;
	private Button mNext;
	/**
	 * Removal code uses a date's index in Utility.mContainerList as the child index here, so
	 * containers must be appended in the same order their dates are listed.
	 */
	private LinearLayout mTimeSlotsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShowCalendar = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		mShowCalendar.setAnimationListener(this);
		mHideCalendar = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		mHideCalendar.setAnimationListener(this);
		// Screen metrics are used only to size the calendar below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDensity = dm.density;
		// Resets the shared static collections so the screen starts with no dates or slots from an
		// earlier visit.
		Utility.mContainerList = new ArrayList<String>();
		Utility.mTimeSlotsList = new ArrayList<String>();
		Utility.mTimeSlots = new HashMap<String, Object>();
		setContentView(R.layout.pick_date);
		// Used only by validateDate. When parsing, SimpleDateFormat accepts unpadded numbers, so
		// "3/7/…" parses with this pattern.
		df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mMap = (HashMap<String, Object>) b.get("pick_date_data");
		}
		// Must run before the sizing branch, because it is what assigns mCalendar.
		findViewById();
		// The calendar height in pixels is picked by density bucket: 2.5 gives 700, 3.0 or above
		// gives 930, and 1.5 gives 500. The width is always the full screen width.
		if (mDensity >= 2.0f && mDensity < 3.0f) {
			LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, 700);
			mCalendar.setLayoutParams(lp);
		} else if (mDensity >= 3.0f) {
			LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, 930);
			mCalendar.setLayoutParams(lp);
		} else {
			LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, 500);
			mCalendar.setLayoutParams(lp);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Looks the step labels up again on each resume and marks step 3 in white as the current
		// step.
		mStep1 = (TextView) findViewById(R.id.step1);
		mStep2 = (TextView) findViewById(R.id.step2);
		mStep3 = (TextView) findViewById(R.id.step3);
		mStep4 = (TextView) findViewById(R.id.step4);
		mDone = (TextView) findViewById(R.id.done);
		mStep1.setTextColor(Color.BLACK);
		mStep2.setTextColor(Color.BLACK);
		mStep3.setTextColor(Color.WHITE);
		mStep4.setTextColor(Color.BLACK);
		mDone.setTextColor(Color.BLACK);
	}

	/**
	 * A no-argument overload, separate from Activity.findViewById(int), that binds the views and
	 * attaches every click listener.
	 */
	private void findViewById() {
		mTimeSlotsLayout = (LinearLayout) findViewById(R.id.time_slots_layout);
		mTapToShowHide = (LinearLayout) findViewById(R.id.taphideshow_layout);
		mTapShowText = (TextView) findViewById(R.id.show_hide_textview);
		mTapToShowHide.setOnClickListener(showHideClickListener);
		mCalendar = (ExtendedCalendarView) findViewById(R.id.calendar);
		mCalendar.setOnDayClickListener(dayClickListener);
		mCancel = (LinearLayout) findViewById(R.id.cancel_button);
		mCancel.setOnClickListener(cancelClickListener);
		mNext = (Button) findViewById(R.id.right_button);
		mNext.setOnClickListener(nextClickListener);
	}

	private OnClickListener showHideClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// GONE frees the calendar's space so the slot containers move up, and the label text
			// flips to match.
			if (mCalendar.getVisibility() == View.VISIBLE) {
				mCalendar.setVisibility(View.GONE);
				mTapShowText.setText("Tap to show calendar");
			} else {
				mCalendar.setVisibility(View.VISIBLE);
				mTapShowText.setText("Tap to hide calendar");
			}

		}
	};

	/**
	 * On click on Day.
	 */
	private OnDayClickListener dayClickListener = new OnDayClickListener() {

		// Filled only when the duration is not "All day", and read in the same click that filled
		// it.
		private String[] l_split_time_slots;

		@Override
		public void onDayClicked(AdapterView<?> adapter, View view, int position,
				long id, Day day) {
			// When clicked on Day 1,2,3,4...
			mSelectedDate = day.getMonth() + 1 + "/" + day.getDay() + "/"
			        + day.getYear();
			// If date is invalid
			if (validateDate(mSelectedDate).equalsIgnoreCase("invalid")) {
				// Past dates are cleared before the circle is removed, so no container or map
				// entry is created for them.
				mSelectedDate = "";
				// To unselect the circle
				Utility.unSelectCircle(view, mSelectedDate);
			} else {
				// The tag holds the tapped date, and the duplicate loop below compares list
				// entries against it.
				mTimeSlotsLayout.setTag(mSelectedDate);
				// Add the selected date to the arraylist and if a date is
				// already added, it'll return false
				boolean isDateResponse = Utility
				        .addDateToList(mSelectedDate);
				// Date is already in the list, we need to remove the group
				if (!isDateResponse) {
					// A false result means the date was already selected. The loop finds its
					// index, removes the container at that same child index, drops its slots and
					// the date, and returns, so a second tap deselects the day.
					for (int i = 0; i < Utility.mContainerList.size(); i++) {
						String l_tag = (String) mTimeSlotsLayout.getTag();
						if (Utility.mContainerList.get(i).equals(l_tag)) {
							Utility.unSelectCircle(view, mSelectedDate);
							mTimeSlotsLayout.removeViewAt(i);
							Utility.removeTimeSlotFromMap(mSelectedDate);
							Utility.removeDateFromList(l_tag);
							return;
						}
					}
				}
				// Marks the selected date with a circle
				Utility.selectCircle(view, mSelectedDate);
				// This is used to inflate the layout for adding time slots
				// container for every date selection
				final LayoutInflater l_inf = LayoutInflater
				        .from(PickDatesAndTimeSlots.this);
				final LinearLayout l_view = (LinearLayout) l_inf.inflate(
				        R.layout.pick_time_slots, null);
				TextView l_selected_date = (TextView) l_view
				        .findViewById(R.id.selected_date);
				RelativeLayout l_upperDateDelete = (RelativeLayout) l_view
				        .findViewById(R.id.upper_date_delete_relativelayout);
				// The converted date is used both as the container header and as the title of the
				// time dialog.
				String l_converted_date = Utility
				        .getSubmissionDate(mSelectedDate);
				// Sets the date
				l_selected_date.setText(l_converted_date);
				// Setting click listener on upper right to delete the whole
				// time slots container
				setOnClickListenerToDeleteWholeTimeSlotLayout(
				        l_upperDateDelete, mSelectedDate);
				// This is default time slot layout That will be inflated
				// dynamically when user selects add_time_slot button
				final LinearLayout l_default_time_slots = (LinearLayout) l_view
				        .findViewById(R.id.default_time_slots);
				// Date this container belongs to
				final String l_container_date = mSelectedDate;
				// This is called when add_time_slot button is clicked
				LinearLayout l_add_time_slots = (LinearLayout) l_view
				        .findViewById(R.id.add_time_slots);
				// The "+" button adds a row that defaults to "9:00AM-10:00AM" and opens the edit
				// dialog at once. It uses l_container_date rather than mSelectedDate, because
				// mSelectedDate changes with later taps on other days.
				l_add_time_slots.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// This is used to inflate the layout for adding
						// time slot inside time slots container when "+" is
						// clicked
						View l_time_slots_data = l_inf.inflate(
						        R.layout.time_slots_data, null);
						final TextView l_edit_time_textview = (TextView) l_time_slots_data
						        .findViewById(R.id.edit_time_textview);
						l_edit_time_textview.setText("9:00AM-10:00AM");
						LinearLayout l_delete = (LinearLayout) l_time_slots_data
						        .findViewById(R.id.delete_slot_layout);
						setOnClickListenerForDeleteTimeView(l_delete,
						        l_time_slots_data, l_default_time_slots,
						        l_container_date, l_edit_time_textview);
						RelativeLayout l_edit_time_layout = (RelativeLayout) l_time_slots_data
						        .findViewById(R.id.time_edit_relativelayout);
						setDialogForTimePicker(l_edit_time_layout,
						        l_edit_time_textview, l_converted_date,
						        l_container_date);

						// The row is registered under its default text first, so when the dialog
						// later calls Utility.updateTimeSlot it can pass that text next to the new
						// range.
						Utility.addDynamicValuesToMap(l_container_date,
						        l_edit_time_textview);
						l_default_time_slots.addView(l_time_slots_data);
						openCustomDialog(l_edit_time_textview, l_converted_date,
						        l_container_date);
					}
				});
				// Gets the meeting duration, either all day or a number of
				// hours
				String l_meeting_hour = (String) mMap.get("Duration");
				// "All day" gives one row. Any other value must be a whole number of hours and
				// gives two rows; for example "3" yields "9:00AM-12:00PM" and "10:00AM-01:00PM".
				int l_count = 0;
				if (l_meeting_hour.equalsIgnoreCase("All day")) {
					l_count = 1;
				} else {
					String l_first_time_slot = getFirstTimeSlots(l_meeting_hour);
					l_split_time_slots = l_first_time_slot.split("\\,");
					l_count = 2;
				}
				for (int i = 0; i < l_count; i++) {
					// Inflates 2 time slots unless the meeting is all day
					View l_time_slots_data = l_inf.inflate(
					        R.layout.time_slots_data, null);
					final TextView l_edit_time_textview = (TextView) l_time_slots_data
					        .findViewById(R.id.edit_time_textview);
					// A single row can only come from the "All day" case, so its text is fixed.
					if (l_count == 1) {
						l_edit_time_textview.setText("All day");
					} else {
						l_edit_time_textview.setText(l_split_time_slots[i]);
					}
					// Each default row is stored in the map under the tapped date before it is
					// shown.
					Utility.addDynamicValuesToMap(mSelectedDate,
					        l_edit_time_textview);
					LinearLayout l_delete = (LinearLayout) l_time_slots_data
					        .findViewById(R.id.delete_slot_layout);
					setOnClickListenerForDeleteTimeView(l_delete,
					        l_time_slots_data, l_default_time_slots,
					        mSelectedDate, l_edit_time_textview);
					RelativeLayout l_edit_time_layout = (RelativeLayout) l_time_slots_data
					        .findViewById(R.id.time_edit_relativelayout);
					setDialogForTimePicker(l_edit_time_layout,
					        l_edit_time_textview, l_converted_date,
					        mSelectedDate);
					l_default_time_slots.addView(l_time_slots_data);
				}
				// Adds the time slot container in the linearlayout
				mTimeSlotsLayout.addView(l_view);
			}
		}
	};

	private void setDialogForTimePicker(RelativeLayout v,
	        final TextView p_edit_time_textview, final String p_converted_date,
			final String pSelectedDate) {
		// The row's text is read at click time, so the dialog opens with whatever range earlier
		// edits left.
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCustomDialog(p_edit_time_textview, p_converted_date,
				        pSelectedDate);
			}
		});
	}

	protected void setOnClickListenerToDeleteWholeTimeSlotLayout(
	        RelativeLayout p_upperDateDelete, final String pSelectedDate) {
		// The date is stored as the view's tag because the click handler reads it back through
		// v.getTag().
		p_upperDateDelete.setTag(pSelectedDate);
		p_upperDateDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < Utility.mContainerList.size(); i++) {
					String l_tag = (String) v.getTag();
					if (Utility.mContainerList.get(i).equals(l_tag)) {
						// This is the same index-based removal as the second tap on a day. The
						// calendar cell view is not available here, so the circle is cleared by
						// date alone.
						mTimeSlotsLayout.removeViewAt(i);
						// To unselect the circle
						Utility.unSelectCircle(pSelectedDate);
						Utility.removeTimeSlotFromMap(pSelectedDate);
						Utility.removeDateFromList(pSelectedDate);
						break;
					}
				}
			}
		});
	}

	protected String getFirstTimeSlots(String p_meeting_hour) {
		// A value that is not numeric throws NumberFormatException.
		int l_hour = Integer.parseInt(p_meeting_hour);
		String l_start_time1 = "9:00AM";
		String l_end_time1 = "10:00AM";
		String l_start_time2 = "10:00AM";
		String l_end_time2 = "11:00AM";
		// Both ranges last l_hour hours, one starting at 9:00AM and the other at 10:00AM; for
		// example 2 gives "9:00AM-11:00AM,10:00AM-12:00PM". Values outside 1 to 6 keep the
		// one-hour defaults.
		switch (l_hour) {
		case 1:
			l_start_time1 = "9:00AM";
			l_end_time1 = "10:00AM";
			l_start_time2 = "10:00AM";
			l_end_time2 = "11:00AM";
			break;
		case 2:
			l_start_time1 = "9:00AM";
			l_end_time1 = "11:00AM";
			l_start_time2 = "10:00AM";
			l_end_time2 = "12:00PM";
			break;
		case 3:
			l_start_time1 = "9:00AM";
			l_end_time1 = "12:00PM";
			l_start_time2 = "10:00AM";
			l_end_time2 = "01:00PM";
			break;
		case 4:
			l_start_time1 = "9:00AM";
			l_end_time1 = "01:00PM";
			l_start_time2 = "10:00AM";
			l_end_time2 = "02:00PM";
			break;
		case 5:
			l_start_time1 = "9:00AM";
			l_end_time1 = "02:00PM";
			l_start_time2 = "10:00AM";
			l_end_time2 = "03:00PM";
			break;
		case 6:
			l_start_time1 = "9:00AM";
			l_end_time1 = "03:00PM";
			l_start_time2 = "10:00AM";
			l_end_time2 = "04:00PM";
			break;
		}
		// The comma is the separator that the day listener splits on.
		return l_start_time1 + "-" + l_end_time1 + "," + l_start_time2 + "-"
		        + l_end_time2;

	}

	protected void openCustomDialog(final TextView p_edit_time_textview,
	        final String p_converted_date, final String p_selectedDate) {
		// A new dialog is built on each call, but its text views and picked times live in shared
		// fields, so only the most recently opened dialog is reflected in them.
		final Dialog l_custom_dialog = new Dialog(PickDatesAndTimeSlots.this);
		View l_view = LayoutInflater.from(PickDatesAndTimeSlots.this).inflate(
		        R.layout.custom_time_dialog, null);
		final RelativeLayout l_start_layout = (RelativeLayout) l_view
		        .findViewById(R.id.start_time_relativelayout);
		final RelativeLayout l_end_layout = (RelativeLayout) l_view
		        .findViewById(R.id.end_time_relativelayout);
		l_start_time = (TextView) l_view.findViewById(R.id.start_time_textview);
		l_end_time = (TextView) l_view.findViewById(R.id.end_time_textview);
		// For "9:00AM-10:00AM", splitting on "-" gives "9:00AM" and "10:00AM". Splitting on ":"
		// then gives "9" and "00AM", and substring(0, 2) yields the minutes "00", so hour 9 and
		// minute 0 are stored.
		if (!p_edit_time_textview.getText().toString().trim()
		        .equalsIgnoreCase("All day")) {
			l_start_split_time = p_edit_time_textview.getText().toString()
			        .trim().split("\\-")[0];
			l_start_time_string = l_start_split_time;
			String[] l_splitStartTime = l_start_split_time.split("\\:");
			l_start_time.setText(l_start_split_time);
			l_end_split_time = p_edit_time_textview.getText().toString().trim()
			        .split("\\-")[1];
			l_end_time_string = l_end_split_time;
			String[] l_splitEndTime = l_end_split_time.split("\\:");
			mCalculateHour1 = Integer.parseInt(l_splitStartTime[0]);
			mCalculateMin1 = Integer.parseInt(l_splitStartTime[1].substring(0,
			        2));
			mCalculateHour2 = Integer.parseInt(l_splitEndTime[0]);
			mCalculateMin2 = Integer.parseInt(l_splitEndTime[1]
			        .substring(0, 2));
			l_end_time.setText(l_end_split_time);
		} else {
			// For an "All day" row the strings are empty, so Set only dismisses until both times
			// have been picked. The hour and minute fields keep their previous values.
			l_start_split_time = "";
			l_start_time_string = "";
			l_end_split_time = "";
			l_end_time_string = "";
		}
		Button l_set_time = (Button) l_view.findViewById(R.id.set_time_button);
		l_set_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With either end unpicked, the row is left unchanged.
				if (l_start_time_string.equals("") || l_end_time_string.equals("")) {
					l_custom_dialog.dismiss();
					return;
				}
				mSelectedTimeSlot = l_start_time_string + "-"
				        + l_end_time_string;
				// Date is in month/day/year format
				String[] l_date = p_selectedDate.split("\\/");
				// l_date holds month, day and year, and both instants fall on the slot's date.
				// Dividing by 3,600,000 ms gives whole hours; for example 9:00 to 12:00 is
				// 10,800,000 ms, which gives 3.
				Calendar l_cal = Calendar.getInstance();
				l_cal.set(Integer.parseInt(l_date[2]),
				        Integer.parseInt(l_date[0]),
				        Integer.parseInt(l_date[1]), mCalculateHour1,
				        mCalculateMin1);
				long l_time_1 = l_cal.getTimeInMillis();
				l_cal.set(Integer.parseInt(l_date[2]),
				        Integer.parseInt(l_date[0]),
				        Integer.parseInt(l_date[1]), mCalculateHour2,
				        mCalculateMin2);
				long l_time_2 = l_cal.getTimeInMillis();
				long timeDifInMilliSec = 0;
				// The difference is taken as an absolute value, so it does not depend on which
				// time is earlier.
				if (l_time_1 >= l_time_2) {
					timeDifInMilliSec = l_time_1 - l_time_2;
				} else {
					timeDifInMilliSec = l_time_2 - l_time_1;
				}
				long l = timeDifInMilliSec / 3600000;
				// The old text must be read here, before setText below overwrites it, so the map
				// can find the entry to replace.
				Utility.updateTimeSlot(p_selectedDate, mSelectedTimeSlot,
				        p_edit_time_textview.getText().toString().trim());

				p_edit_time_textview.setText(mSelectedTimeSlot);
				l_custom_dialog.dismiss();
			}
		});
		l_start_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Highlights the field being edited. The picker is seeded from the row's original
				// text, not from an earlier pick made in this dialog.
				l_start_layout.setBackgroundColor(getResources().getColor(
				        R.color.cruun_blue));
				l_end_layout.setBackgroundColor(Color.WHITE);
				openTimeDialog(v, "Pick start time", l_start_split_time);
			}
		});
		l_end_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				l_start_layout.setBackgroundColor(Color.WHITE);
				l_end_layout.setBackgroundColor(getResources().getColor(
				        R.color.cruun_blue));
				openTimeDialog(v, "Pick finish time", l_end_split_time);
			}
		});
		l_custom_dialog.setContentView(l_view);
		l_custom_dialog.setTitle(p_converted_date);
		l_custom_dialog.show();

	}

	private TextView l_start_time, l_end_time;
	private CustomTimePickerDialog l_time_dialog;
	protected String l_start_time_string = "";
	protected String l_end_time_string = "";
	private String l_start_split_time = "";
	private String l_end_split_time = "";
	private int mCalculateHour1;
	private int mCalculateMin1;
	private int mCalculateHour2;
	private int mCalculateMin2;

	private void openTimeDialog(View v, final String p_title,
	        String p_start_split_time) {
		int l_meeting_time;
		// The picker opens at the hour before ":" in the row text, so "10:00AM" gives 10. It falls
		// back to 9 when the text is empty.
		if (p_start_split_time.equals(""))
			l_meeting_time = 9;
		else
			l_meeting_time = Integer.parseInt(p_start_split_time.split("\\:")[0]);
		l_time_dialog = new CustomTimePickerDialog(
		        PickDatesAndTimeSlots.this,
		        new TimePickerDialog.OnTimeSetListener() {
			        public void onTimeSet(TimePicker view, int hourOfDay,
			                int minute) {
				        // Minutes below 10 are padded, so minute 5 becomes "05".
				        String l_minutes = "";
				        // Minutes below 10 get a leading zero ("00", "05").
				        if (minute < 10) {
					        l_minutes = "0".concat(String.valueOf(minute));
				        } else {
					        l_minutes = String.valueOf(minute);
				        }
				        if (p_title.equalsIgnoreCase("Pick start time")) {
					        // Hours 1 to 11 get "AM" and 12 gets "PM", both without padding, so
					        // 8:30 becomes "8:30AM". Hour 0 and hours 13 to 23 are formatted by
					        // Utility.getTimeForamat.
					        if (hourOfDay >= 1 && hourOfDay < 12) {
						        l_start_time_string = hourOfDay + ":"
						                + l_minutes + "AM";
						        l_start_time.setText(l_start_time_string);
					        } else if (hourOfDay == 12) {
						        l_start_time_string = hourOfDay + ":"
						                + l_minutes + "PM";
						        l_start_time.setText(l_start_time_string);
					        } else {
						        l_start_time_string = Utility.getTimeForamat(
						                hourOfDay, l_minutes);
						        l_start_time.setText(l_start_time_string);
					        }
					        // The raw picker values are kept for the hour calculation in the Set
					        // button.
					        mCalculateHour1 = hourOfDay;
					        mCalculateMin1 = minute;
				        } else {
					        if (hourOfDay >= 1 && hourOfDay < 12) {
						        l_end_time_string = hourOfDay + ":" + l_minutes
						                + "AM";
						        l_end_time.setText(l_end_time_string);
					        } else if (hourOfDay == 12) {
						        l_end_time_string = hourOfDay + ":" + l_minutes
						                + "PM";
						        l_end_time.setText(l_end_time_string);
					        } else {
						        l_end_time_string = Utility.getTimeForamat(
						                hourOfDay, l_minutes);
						        l_end_time.setText(l_end_time_string);
					        }
					        mCalculateHour2 = hourOfDay;
					        mCalculateMin2 = minute;
				        }
				        l_time_dialog.dismiss();
			        }
		        }, l_meeting_time, 0, false);
		l_time_dialog.setTitle(p_title);
		l_time_dialog.show();

	}

	private void setOnClickListenerForDeleteTimeView(LinearLayout p_delete,
	        final View p_view, final LinearLayout p_default_time_slots,
	        final String p_selectedDate,
	        final TextView p_edit_time_textview) {
		// The slot is removed from the map by its date and its current text, read at click time,
		// so ranges that were edited are still matched.
		p_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.removeSelectedTimeSlotFromMap(p_selectedDate,
				        p_edit_time_textview.getText().toString().trim());
				p_default_time_slots.removeView(p_view);
			}
		});
	}

	protected String validateDate(String p_selectedDate) {
		Date now = new Date();
		// Formatting now and parsing it back truncates the time to midnight, so today is accepted
		// and only earlier days return "invalid".
		String l_current_date = df.format(now);
		try {
			Date l_date1 = df.parse(l_current_date);
			Date l_date2 = df.parse(p_selectedDate);
			Calendar cal = Calendar.getInstance();
			cal.setTime(l_date2);
			if (l_date1.compareTo(l_date2) > 0) {
				Util.toastMessage(getApplicationContext(), "Invalid date");
				return "invalid";
			}
		} catch (Exception e) {
			// When parsing fails, the method prints the trace and returns "", which treats the
			// date as valid.
			e.printStackTrace();
		}
		return "";

	}

	protected void validateAndSendToNextScreen() {
		// An empty map shows the "Select date" toast instead.
		if (Utility.mTimeSlots != null && Utility.mTimeSlots.size() >= 1) {
			String l_dates = "";
			String l_ConcatSlots = "";
			String l_slots = "";
			// Builds two parallel strings in one pass: dates joined by ",", and each date's slots
			// joined by "|" with groups joined by ",". For example, two dates give "d1,d2" and
			// "a|b,c|d". Because both come from the same iteration, position i in one string
			// matches position i in the other.
			for (Map.Entry<String, Object> l_map : Utility.mTimeSlots
			        .entrySet()) {
				l_dates = l_dates.concat(l_map.getKey()).concat(",");
				List<String> l_list = (List<String>) l_map.getValue();
				for (int i = 0; i < l_list.size(); i++) {
					if (i == l_list.size() - 1) {
						l_ConcatSlots = l_ConcatSlots.concat(l_list.get(i));
					} else {
						l_ConcatSlots = l_ConcatSlots.concat(l_list.get(i))
						        .concat("|");
					}
				}
				l_slots = l_slots.concat(l_ConcatSlots).concat(",");
				l_ConcatSlots = "";
			}
			// At least one entry exists, so each string has a trailing comma to cut off.
			l_dates = l_dates.substring(0, l_dates.lastIndexOf(","));
			l_slots = l_slots.substring(0, l_slots.lastIndexOf(","));
			// If any slot text contains "All days", a toast asks for a time slot and nothing is
			// sent.
			if (l_slots.contains("All days")) {
				Util.toastMessage(PickDatesAndTimeSlots.this,
				        "Select time slot first");
			} else {
				// The joined strings are added to the incoming map, which is then handed to
				// AppController.handleEvent.
				mMap.put("Dates", l_dates);
				mMap.put("Slots", l_slots);
				AppController.handleEvent(PickDatesAndTimeSlots.this,
				        (byte) 22, mMap);
			}
		} else {
			Util.toastMessage(PickDatesAndTimeSlots.this, "Select date");
		}
	}

	private OnClickListener cancelClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the container list is reset here. The slot map and the slot list are recreated
			// on the next onCreate.
			finish();
			Utility.mContainerList = new ArrayList<String>();
		}
	};

	private OnClickListener nextClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			validateAndSendToNextScreen();
		}
	};

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

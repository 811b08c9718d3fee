/*
 * Builds the whole calendar in code: a header bar, a row of weekday names and a seven-column
 * GridView fed by CalendarAdapter. The view and the adapter share one GregorianCalendar. The
 * arrows move it through showMonth, which has the adapter rebuild its day list from it and then
 * retitles the bar. A tapped cell's date string is parsed into a Day for the listener.
 */
package com.belririx.calendar;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.activities.R;
import com.belririx.adapter.CalendarAdapter;

import java.text.DateFormatSymbols;
import java.util.GregorianCalendar;

/**
 * Month calendar: a bar with the month name between previous and next arrows, the weekday
 * names, and a grid of days. Tapping a day reports it to the OnDayClickListener.
 */
public class ExtendedCalendarView extends LinearLayout {

	/**
	 * Called with the tapped cell and its day.
	 */
	public interface OnDayClickListener {
		void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
	}

	/**
	 * The same object mAdapter holds, so changing it here changes the month the adapter builds its
	 * days from.
	 */
	private GregorianCalendar mMonth;
	private CalendarAdapter mAdapter;
	private TextView mTitle;
	private OnDayClickListener mDayClickListener;

	public ExtendedCalendarView(Context pContext) {
		this(pContext, null);
	}

	public ExtendedCalendarView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));
		int lDarkText = getResources().getColor(R.color.recentactivity_darkgrey);

		LinearLayout lBar = new LinearLayout(pContext);
		TextView lPrevious = newLabel(pContext, getResources().getString(R.string.previous_month), lDarkText);
		mTitle = newLabel(pContext, "", lDarkText);
		TextView lNext = newLabel(pContext, getResources().getString(R.string.next_month), lDarkText);
		// Weights 1:5:1 give the title five sevenths of the bar and each arrow one seventh.
		lBar.addView(lPrevious, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		lBar.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
		lBar.addView(lNext, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(lBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout lWeekdays = new LinearLayout(pContext);
		// The array is indexed by the Calendar day constants, 1 for Sunday to 7 for Saturday, with
		// index 0 unused, so the loop gives the Sunday-first order the grid uses.
		String[] lNames = new DateFormatSymbols().getShortWeekdays();
		for (int i = GregorianCalendar.SUNDAY; i <= GregorianCalendar.SATURDAY; i++) {
			lWeekdays.addView(newLabel(pContext, lNames[i],
					getResources().getColor(R.color.cruun_projectname_grey)),
					new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(lWeekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mMonth = new GregorianCalendar();
		mAdapter = new CalendarAdapter(pContext, mMonth);
		GridView lGrid = new GridView(pContext);
		lGrid.setNumColumns(7);
		lGrid.setAdapter(mAdapter);
		lGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
				// Without a listener a tap is ignored.
				if (mDayClickListener != null) {
					// Entries are "yyyy-MM-dd"; Day takes the month 0-based.
					String[] lDate = ((String) mAdapter.getItem(pPosition)).split("-");
					Day lDay = new Day(Integer.parseInt(lDate[0]), Integer.parseInt(lDate[1]) - 1,
							Integer.parseInt(lDate[2]));
					mDayClickListener.onDayClicked(pParent, pView, pPosition, pId, lDay);
				}
			}
		});
		// Zero height with weight 1 lets the grid take whatever height the bar and the weekday row
		// leave.
		addView(lGrid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		lPrevious.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pView) {
				showMonth(-1);
			}
		});
		lNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pView) {
				showMonth(1);
			}
		});
		// An offset of 0 leaves the month alone but sets the title, which starts empty.
		showMonth(0);
	}

	public void setOnDayClickListener(OnDayClickListener pListener) {
		mDayClickListener = pListener;
	}

	/**
	 * Moves the shown month by the given number of months and redraws the grid.
	 */
	private void showMonth(int pMonths) {
		// Calendar.add carries into the year, so one month back from January shows December of the
		// year before.
		mMonth.add(GregorianCalendar.MONTH, pMonths);
		// The day list must be rebuilt before notifyDataSetChanged, or the grid redraws the old
		// month.
		mAdapter.refreshDays();
		mAdapter.notifyDataSetChanged();
		mTitle.setText(DateFormat.format("MMMM yyyy", mMonth));
	}

	private TextView newLabel(Context pContext, String pText, int pColor) {
		TextView lLabel = new TextView(pContext);
		lLabel.setText(pText);
		lLabel.setTextColor(pColor);
		lLabel.setGravity(Gravity.CENTER);
		// Gives 8dp of padding above and below, turned into pixels by the screen density; at
		// density 2 that is 16 pixels.
		int lPadding = (int) (8 * getResources().getDisplayMetrics().density);
		lLabel.setPadding(0, lPadding, 0, lPadding);
		return lLabel;
	}
}

package com.belririx.calendar;

/**
 * One day of the calendar grid, handed to OnDayClickListener. The month is 0-based, as in
 * java.util.Calendar.
 */
public class Day {
	private final int mYear;
	private final int mMonth;
	private final int mDay;

	public Day(int pYear, int pMonth, int pDay) {
		mYear = pYear;
		mMonth = pMonth;
		mDay = pDay;
	}

	public int getDay() {
		return mDay;
	}

	public int getMonth() {
		return mMonth;
	}

	public int getYear() {
		return mYear;
	}
}

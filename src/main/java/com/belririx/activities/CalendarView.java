/*
 * Shows a month grid where the user picks a day and returns the choice to the calling activity
 * through setResult. The "reminder_data" extra decides what is picked: a due date with an hour, or
 * a reminder start date with an optional repeat interval. onCreate reads the extras and moves the
 * shared month calendar to any previous date. It then wires the grid, month arrows, hour stepper
 * and buttons, and posts calendarUpdater, which creates the date format df that later parsing
 * relies on. Tapping a cell stores the day in Util.isCurrentDate as MM/dd/yyyy; the set button
 * checks that value against today and builds the result. Due-date answers use result code 100 with
 * a "SelectDate" extra; reminder answers use code 300 with title, frequency and start-date extras.
 */
package com.belririx.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belririx.adapter.CalendarAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.Utility;
import com.belririx.util.TimeConverter;
import com.belririx.util.Util;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarView extends Activity implements Constants.GetTaskKeys {
    /**
     * month is the calendar the grid displays; the arrows and edge-cell taps move it in place, and
     * the same object is handed to CalendarAdapter. itemmonth is a clone taken in onCreate before
     * any previous date is applied, so later moves of month do not change it.
     */
    public GregorianCalendar                month, itemmonth;

    public CalendarAdapter                  adapter;
    public Handler                          handler;
    /**
     * items is emptied every time calendarUpdater runs.
     */
    public ArrayList<String>                items;
    ArrayList<String>                       date;
    ArrayList<String>                       desc;
    ArrayList<String>                       event;
    LinearLayout                            rLayout;
    /**
     * l_days and l_daysValue are parallel resource arrays: a spinner position picks a label from
     * the first and a day count from the second, so both must list entries in the same order as
     * the spinner.
     */
    String[]                                l_days                   = new String[] {};
    private String[]                        l_pre_date;
    private int[]                           l_daysValue;
    /**
     * df parses and formats MM/dd/yyyy strings; it is assigned only inside calendarUpdater, so it
     * stays null until that runnable has run once.
     */
    private SimpleDateFormat                df;
    private RelativeLayout                  mBottomReminder, mBottomDueDate, lCloseDialog;
    /**
     * Taken from the "reminder_data" extra; it switches the layout, the result the set button
     * builds, and whether cancel returns a result.
     */
    private Boolean                         isReminderScreen;
    private LinearLayout                    mRemoveDueDate;
    private Button                          mSetDate, mCancelDate;
    private ImageView                       mCloseDialog_ImageView, l_next_time, l_prev_time;
    private TextView                        mDayOfWeek, lShow_time_hours, lShow_time_minutes, mDueDateHeader;
    /**
     * Hour labels 0 to 23 without leading zeros, used as a ring by the hour arrows; the shown hour
     * must equal one of these strings exactly for the arrows to move it.
     */
    private String[]                        mTimeArrayHours          = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23" };
    private String[]                        mWeekdays                = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    /**
     * Hour shown when no previous time is passed in; onCreate replaces it with the text before the
     * first colon of "pre_selected_time".
     */
    private String                          mPreviousTime            = "17";
    private CheckBox                        mRemindCheck;
    /**
     * Decides whether the reminder result carries mDaysFrequency or 0; starts true until the
     * checkbox reports a change.
     */
    private boolean                         isCheck                  = true;
    /**
     * Defaults used until the spinner reports a selection: label "week" with a frequency of 7
     * days.
     */
    private String                          mSelectedDaysForReminder = "week";
    private int                             mDaysFrequency           = 7;
    private Spinner                         mDays;

    /**
     * Keeps isCheck in step with the repeat checkbox each time it is toggled.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener       = new CompoundButton.OnCheckedChangeListener() {

                                                                                 @Override
                                                                                 public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                                                                                     if (isChecked)
                                                                                         isCheck = true;
                                                                                     else {
                                                                                         isCheck = false;
                                                                                     }
                                                                                 }
                                                                             };

    /**
     * on Click listener for set_data
     */
    private View.OnClickListener                   setDateClickListener      = new View.OnClickListener() {

                                                                                 // mTitle holds the reminder description sent back as
                                                                                 // "Title". l_selectedDateForMessage is filled by
                                                                                 // checkForTodaysReminder with a short month and day,
                                                                                 // so that check must run before the title is built.
                                                                                 String mTitle                = "";
                                                                                 private String l_selectedDateForMessage;

                                                                                 @Override
                                                                                 public void onClick(final View v) {
                                                                                     // In due-date mode, setDateToUi validates the date
                                                                                     // and sets result 100; finish below runs either way.
                                                                                     if( !isReminderScreen ) { // if not called from reminder screen then set date on due date screen
                                                                                         setDateToUi( Util.isCurrentDate );
                                                                                     }
                                                                                     else { // called from reminder screen
                                                                                         boolean isReminderToday = false;
                                                                                         // Util.isCurrentDate is the MM/dd/yyyy string
                                                                                         // written by the last grid tap.
                                                                                         final String lCheckReminderDate = checkForTodaysReminder( Util.isCurrentDate );
                                                                                         // A date before today returns here without setting a
                                                                                         // result or finishing, so the dialog stays open for
                                                                                         // another pick.
                                                                                         if( lCheckReminderDate.equalsIgnoreCase( "invalid" ) ) {
                                                                                             Util.toastMessage( CalendarView.this, "Reminder date is not valid" );
                                                                                             return;
                                                                                         }
                                                                                         else {
                                                                                             if( lCheckReminderDate.equalsIgnoreCase( "today" ) ) {
                                                                                                 isReminderToday = true;
                                                                                             }
                                                                                             else if( lCheckReminderDate.equalsIgnoreCase( "future" ) ) {
                                                                                                 isReminderToday = false;
                                                                                             }
                                                                                             else {
                                                                                                 Util.toastMessage( CalendarView.this, "Please set reminder again" );
                                                                                             }
                                                                                         }
                                                                                         final Intent lIntent = new Intent( );

                                                                                         // With repeat on, the title reads " Every " plus the
                                                                                         // spinner label, " starting " and the month and day,
                                                                                         // and the spinner's day count is sent. With repeat
                                                                                         // off, the title is a one-time " On ..." and the
                                                                                         // frequency is 0.
                                                                                         if( isCheck ) {
                                                                                             mTitle = " Every " + mSelectedDaysForReminder + " starting " + l_selectedDateForMessage;
                                                                                             lIntent.putExtra( "DaysFrequency", mDaysFrequency );
                                                                                         }
                                                                                         else {
                                                                                             mTitle = " On " + l_selectedDateForMessage;
                                                                                             lIntent.putExtra( "DaysFrequency", 0 );
                                                                                         }
                                                                                         lIntent.putExtra( "Title", mTitle );
                                                                                         lIntent.putExtra( "ReminderStartDate", Util.isCurrentDate );
                                                                                         lIntent.putExtra( "IsReminderToday", isReminderToday );
                                                                                         // Result code 300 marks a reminder answer, distinct
                                                                                         // from the code 100 used for due-date answers.
                                                                                         setResult( 300, lIntent );
                                                                                     }
                                                                                     finish( );
                                                                                 }

                                                                                 // Classifies the picked date against today as
                                                                                 // "invalid" (earlier), "today" or "future", and
                                                                                 // returns the empty string if either parse throws.
                                                                                 // As a side effect it stores the month-and-day text
                                                                                 // used in the title.
                                                                                 private String checkForTodaysReminder(String p_selected_date) {
                                                                                     Date now = new Date( );
                                                                                     String s = "";
                                                                                     // Formatting now and parsing it back through the
                                                                                     // MM/dd/yyyy pattern drops the time of day. Without
                                                                                     // that, a date picked for today would compare as
                                                                                     // earlier than now and be reported as invalid.
                                                                                     String l_current_date = df.format( now );
                                                                                     try {
                                                                                         Date l_date1 = df.parse( l_current_date );
                                                                                         Date l_date2 = df.parse( p_selected_date );

                                                                                         // we show date in from Sep 7 like on due date
                                                                                         String l_week = getMonthForInt( l_date2.getMonth( ) );
                                                                                         // Date.getMonth is zero-based, which is what
                                                                                         // getMonthForInt expects; getDate has no leading
                                                                                         // zero, so a day stored as 07 appears as 7.
                                                                                         l_selectedDateForMessage = l_week + " " + l_date2.getDate( );
                                                                                         Calendar cal = Calendar.getInstance( );
                                                                                         cal.setTime( l_date2 );

                                                                                         if( l_date1.compareTo( l_date2 ) > 0 ) {
                                                                                             s = "invalid";
                                                                                         }
                                                                                         else if( l_date1.compareTo( l_date2 ) == 0 ) {
                                                                                             s = "today";
                                                                                         }
                                                                                         else {
                                                                                             s = "future";
                                                                                         }
                                                                                     }
                                                                                     catch (ParseException e) {
                                                                                         e.printStackTrace( );
                                                                                     }
                                                                                     return s;
                                                                                 }
                                                                             };
    /**
     * on click listener for close dialog
     */
    private View.OnClickListener                   closeDialogClickListener  = new View.OnClickListener() {

                                                                                 @Override
                                                                                 public void onClick(final View v) {
                                                                                     // Only due-date mode answers, with "cancel" and code
                                                                                     // 100; reminder mode closes without setting a
                                                                                     // result.
                                                                                     if( !isReminderScreen ) {
                                                                                         final Intent intent = new Intent( );
                                                                                         intent.putExtra( "SelectDate", "cancel" );
                                                                                         setResult( 100, intent );
                                                                                     }
                                                                                     finish( );
                                                                                 }
                                                                             };
    /**
     * on Click listener for cancel_data
     */
    private View.OnClickListener                   cancelDateClickListener   = new View.OnClickListener() {

                                                                                 @Override
                                                                                 public void onClick(final View v) {
                                                                                     // Same outcome as the close icon: a "cancel" answer
                                                                                     // with code 100 in due-date mode, and no result in
                                                                                     // reminder mode.
                                                                                     if( !isReminderScreen ) {
                                                                                         final Intent intent = new Intent( );
                                                                                         intent.putExtra( "SelectDate", "cancel" );
                                                                                         setResult( 100, intent );
                                                                                     }
                                                                                     finish( );
                                                                                 }
                                                                             };
    /**
     * on Click listener for remove_data
     */
    private View.OnClickListener                   removeDateClickListener   = new View.OnClickListener() {

                                                                                 @Override
                                                                                 public void onClick(final View v) {
                                                                                     // Asks the caller to clear the due date with
                                                                                     // "remove" and code 100, whatever the mode.
                                                                                     final Intent intent = new Intent( );
                                                                                     intent.putExtra( "SelectDate", "remove" );
                                                                                     setResult( 100, intent );
                                                                                     finish( );
                                                                                 }
                                                                             };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.calendarnew );
        // Sets the process default locale to US before any names are formatted, so getMonthForInt,
        // the "EEE" weekday formatter and the "MMMM yyyy" title all produce English names.
        Locale.setDefault( Locale.US );
        rLayout = ( LinearLayout ) findViewById( R.id.text );
        mDayOfWeek = ( TextView ) findViewById( R.id.week_tv );
        // month starts at the current moment and is cloned into itemmonth before any previous date
        // is applied.
        month = ( GregorianCalendar ) GregorianCalendar.getInstance( );
        itemmonth = ( GregorianCalendar ) month.clone( );

        items = new ArrayList<String>( );

        // Spinner labels and their matching day counts, read once; see the note on l_days.
        l_days = getResources( ).getStringArray( R.array.reminder );
        l_daysValue = getResources( ).getIntArray( R.array.reminder_value );

        // reminder call or not
        isReminderScreen = ( Boolean ) getIntent( ).getExtras( ).get( "reminder_data" );
        // The extras bundle must be present. A missing "pre_selected_date" throws on the equals
        // call below, and a missing "reminder_data" throws when the null Boolean is unboxed by the
        // if further down.
        String l_pre_selected_time = ( String ) getIntent( ).getExtras( ).get( "pre_selected_time" );
        // previous selected date
        String l_pre_selected_date = ( String ) getIntent( ).getExtras( ).get( "pre_selected_date" );
        // The sentinel "cancel_date" means there is no previous date, so the grid opens on the
        // current month; otherwise month is moved to the stored day before the adapter is built.
        if( l_pre_selected_date.equals( "cancel_date" ) ) {
            adapter = new CalendarAdapter( this, month );
        }
        else {
            // The split yields month, day and year in that order. The month is reduced by one
            // below because Calendar months run 0 to 11.
            l_pre_date = l_pre_selected_date.split( "\\/" ); // format MM/dd/yyyy
            int l_year = Integer.parseInt( l_pre_date[2] );
            int l_month = Integer.parseInt( l_pre_date[0] );
            int l_date = Integer.parseInt( l_pre_date[1] );

            month.set( l_year, l_month - 1, l_date );
            adapter = new CalendarAdapter( this, month );
        }

        // For example, "9:30" gives "9". A null or empty time keeps the default "17".
        if( l_pre_selected_time != null && !l_pre_selected_time.equals( "" ) )
            mPreviousTime = l_pre_selected_time.substring( 0, l_pre_selected_time.indexOf( ":" ) );

        mRemindCheck = ( CheckBox ) findViewById( R.id.remind_everyday_checkbox );
        mRemindCheck.setOnCheckedChangeListener( checkChangeListener );
        mDays = ( Spinner ) findViewById( R.id.days_spinner );
        mDays.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The position indexes both parallel arrays; a spinner with more entries than
                // either array would throw ArrayIndexOutOfBoundsException here.
                mSelectedDaysForReminder = l_days[position];
                mDaysFrequency = l_daysValue[position];
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        } );

        // These panels are shown or hidden below according to isReminderScreen.
        mBottomDueDate = ( RelativeLayout ) findViewById( R.id.time_rl );
        mBottomReminder = ( RelativeLayout ) findViewById( R.id.bottom_layout_for_reminder );
        mDueDateHeader = ( TextView ) findViewById( R.id.tv_dueDate );
        final GridView gridview = ( GridView ) findViewById( R.id.gridview );
        gridview.setAdapter( adapter );
        handler = new Handler( );
        // df is created by this posted runnable, which runs after onCreate returns. setDateToUi
        // and checkForTodaysReminder parse with df and need it to have run.
        handler.post( calendarUpdater );

        final TextView title = ( TextView ) findViewById( R.id.title );
        // The title is set here once and rewritten by refreshCalendar after every month change.
        title.setText( DateFormat.format( "MMMM yyyy", month ) );

        mSetDate = ( Button ) findViewById( R.id.set_button );
        mSetDate.setOnClickListener( setDateClickListener );

        mCancelDate = ( Button ) findViewById( R.id.cancel_button );
        mCancelDate.setOnClickListener( cancelDateClickListener );

        mCloseDialog_ImageView = ( ImageView ) findViewById( R.id.closeDialog_imageview );
        mCloseDialog_ImageView.setOnClickListener( closeDialogClickListener );

        mRemoveDueDate = ( LinearLayout ) findViewById( R.id.remove_due_date_button );

        // Reminder mode shows the repeat controls and hides the hour panel and the remove button;
        // due-date mode does the reverse.
        if( isReminderScreen ) {
            mDueDateHeader.setText( getString( R.string.autoReminder ) );
            mBottomDueDate.setVisibility( View.GONE );
            mBottomReminder.setVisibility( View.VISIBLE );
            mRemoveDueDate.setVisibility( View.GONE );
        }
        else {
            mDueDateHeader.setText( getString( R.string.dueDate_time ) );
            mBottomDueDate.setVisibility( View.VISIBLE );
            mBottomReminder.setVisibility( View.GONE );
            mRemoveDueDate.setVisibility( View.VISIBLE );
        }

        final TextView previous = ( TextView ) findViewById( R.id.previous );
        previous.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Both arrows move month first, then rebuild the grid and title from it; the
                // reverse order would redraw the old month.
                setPreviousMonth( );
                refreshCalendar( );
            }
        } );

        final TextView next = ( TextView ) findViewById( R.id.next );
        next.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                setNextMonth( );
                refreshCalendar( );

            }
        } );

        String lDay = "";
        // Builds the weekday header as one string: tabs between the names, two extra spaces after
        // Thu and Fri, and nothing after Sat.
        for (int i = 0; i < 7; i++) {
            lDay += mWeekdays[i];
            if( i != 6 ) {
                if( i == 4 || i == 5 ) {
                    lDay += "\t\t\t  ";
                }
                else {
                    lDay += "\t\t\t";
                }
            }
        }

        mDayOfWeek.setText( lDay );

        gridview.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                desc = new ArrayList<String>( );

                date = new ArrayList<String>( );

                ( ( CalendarAdapter ) parent.getAdapter( ) ).setSelected( v );
                // CalendarAdapter.dayString holds one yyyy-MM-dd string per grid cell, indexed by
                // position.
                final String selectedGridDate = CalendarAdapter.dayString.get( position );

                final String[] separatedTime = selectedGridDate.split( "-" );

                // Reorders yyyy-MM-dd into MM/dd/yyyy, the form df parses, and stores it in the
                // shared Util.isCurrentDate that the set button reads.
                Util.isCurrentDate = separatedTime[1] + "/" + separatedTime[2] + "/" + separatedTime[0];
                final String gridvalueString = separatedTime[2].replaceFirst( "^0*", "" ); // taking last part of date. ie; 2 from 2012-12-02.
                final int gridvalue = Integer.parseInt( gridvalueString );
                // Navigate to the adjacent month when a day of it is tapped.
                if( ( gridvalue > 10 ) && ( position < 8 ) ) {
                    setPreviousMonth( );
                    refreshCalendar( );

                }
                else if( ( gridvalue < 7 ) && ( position > 28 ) ) {
                    setNextMonth( );
                    refreshCalendar( );
                }
                ( ( CalendarAdapter ) parent.getAdapter( ) ).setSelected( v );

                // Utility.startDates and Utility.nameOfEvent are read as parallel lists: each
                // start date equal to the tapped yyyy-MM-dd string adds the event name at the same
                // index.
                for (int i = 0; i < Utility.startDates.size( ); i++) {
                    if( Utility.startDates.get( i ).equals( selectedGridDate ) ) {
                        desc.add( Utility.nameOfEvent.get( i ) );
                    }
                }

                // The event area is cleared on every tap, so a day without events leaves it empty.
                rLayout.removeAllViews( );
                if( desc.size( ) > 0 ) {
                    for (int i = 0; i < desc.size( ); i++) {
                        final TextView rowTextView = new TextView( CalendarView.this );
                        rowTextView.setText( "Event:" + desc.get( i ) );
                        rowTextView.setTextColor( Color.WHITE );
                        rLayout.addView( rowTextView );
                    }

                }

                // dayView is a static view on CalendarAdapter; when it is set, its text is turned
                // white after each tap.
                if( CalendarAdapter.dayView != null ) {
                    CalendarAdapter.dayView.setTextColor( Color.WHITE );
                }
                // desc is rebuilt on the next tap, so dropping it here only releases the list.
                desc = null;
            }
        } );
        // for time selection order
        l_next_time = ( ImageView ) findViewById( R.id.nextTime );
        lShow_time_hours = ( TextView ) findViewById( R.id.show_time_hours );
        lShow_time_minutes = ( TextView ) findViewById( R.id.show_time_minutes );
        l_prev_time = ( ImageView ) findViewById( R.id.prevTime );

        // for previous time setting
        lShow_time_hours.setText( mPreviousTime );

        l_next_time.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Steps forward one hour and wraps from 23 to 0. If the shown text matches no
                // entry, for example a leading-zero "09", nothing changes.
                for (int i = 0; i < mTimeArrayHours.length; i++) {
                    if( lShow_time_hours.getText( ).toString( ).equals( mTimeArrayHours[i] ) ) {
                        if( i == mTimeArrayHours.length - 1 ) {
                            lShow_time_hours.setText( mTimeArrayHours[0] );
                        }
                        else {
                            lShow_time_hours.setText( mTimeArrayHours[i + 1] );
                        }
                        break;
                    }
                }
            }
        } );

        l_prev_time.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Steps back one hour and wraps from 0 to 23; the break leaves the loop right
                // after the change, so the reassigned i is not used again.
                for (int i = 0; i < mTimeArrayHours.length; i++) {
                    if( lShow_time_hours.getText( ).toString( ).equals( mTimeArrayHours[i] ) ) {
                        if( i == 0 ) {
                            i = mTimeArrayHours.length - 1;
                            lShow_time_hours.setText( mTimeArrayHours[i] );
                        }
                        else {
                            lShow_time_hours.setText( mTimeArrayHours[i - 1] );
                        }
                        break;
                    }
                }
            }
        } );
    }

    /**
     * Set date to ui
     * 
     * @param p_selected_date
     */
    protected void setDateToUi(final String p_selected_date) {
        // Builds the due-date result from the picked date, the shown hour and a readable summary.
        // A date before today only shows a toast and sets no result.
        Date now = new Date( );

        // Formatting and reparsing now through df strips the time of day, so a pick of today is
        // not treated as past.
        String l_current_date = df.format( now );
        // The hour label is a bare hour such as "17", with no minutes.
        String l_time = lShow_time_hours.getText( ).toString( );
        try {
            Date l_date1 = df.parse( l_current_date );
            Date l_date2 = df.parse( p_selected_date );

            String l_day_of_week = "";
            String l_week = "";
            String lShowTimeAfterConvert = "";
            String lConvertedFormatToShow = "";
            Calendar cal = Calendar.getInstance( );
            cal.setTime( l_date2 );

            l_day_of_week = changeDateTimeYearString( l_date2 );
            l_week = getMonthForInt( l_date2.getMonth( ) );
            int l_date = l_date2.getDate( );
            lShowTimeAfterConvert = TimeConverter.convertTime( l_time );
            lConvertedFormatToShow = l_day_of_week + ", " + l_week + " " + l_date + " at " + lShowTimeAfterConvert;

            if( l_date1.compareTo( l_date2 ) > 0 ) {
                Toast.makeText( this, "Invalid date", Toast.LENGTH_SHORT ).show( );
            }
            else {

                final Intent intent = new Intent( );
                // The result is three fields joined by "|": the MM/dd/yyyy date, the hour with
                // ":00" appended ("17" becomes "17:00"), and the summary of weekday, short month,
                // day, "at" and the converted time.
                intent.putExtra( "SelectDate", p_selected_date + "|" + l_time + ":00" + "|" + lConvertedFormatToShow );
                setResult( 100, intent );
            }
        }
        catch (ParseException e) {
            e.printStackTrace( );
        }
    }

    // change getdate to day String ( example when string like 18 need to show like "MON"
    String changeDateTimeYearString(final Date p_string) {
        // "EEE" gives the abbreviated weekday in the default locale, which onCreate sets to US,
        // for example "Mon".
        final SimpleDateFormat sdf = new SimpleDateFormat( "EEE" );
        final String l_day = sdf.format( p_string );
        return l_day;

    }

    // change get month to String
    String getMonthForInt(final int m) {
        // m is the zero-based month from Date.getMonth; values outside 0 to 11 return "invalid"
        // instead of indexing the array.
        String month = "invalid";
        final DateFormatSymbols dfs = new DateFormatSymbols( );
        final String[] months = dfs.getShortMonths( );
        if( m >= 0 && m <= 11 ) {
            month = months[m];
        }
        return month;
    }

    protected void setNextMonth() {

        // In December this jumps to January of the next year and resets the day to 1. Other months
        // use add, which keeps the day of month where it fits in the target month.
        if( month.get( GregorianCalendar.MONTH ) == month.getActualMaximum( GregorianCalendar.MONTH ) ) {
            month.set( ( month.get( GregorianCalendar.YEAR ) + 1 ), month.getActualMinimum( GregorianCalendar.MONTH ), 1 );
        }
        else {
            month.add( GregorianCalendar.MONTH, 1 );
        }

    }

    protected void setPreviousMonth() {
        // In January this moves to December of the previous year, day 1; any other month is
        // stepped back by add.
        if( month.get( GregorianCalendar.MONTH ) == month.getActualMinimum( GregorianCalendar.MONTH ) ) {
            month.set( ( month.get( GregorianCalendar.YEAR ) - 1 ), month.getActualMaximum( GregorianCalendar.MONTH ), 1 );
        }
        else {
            month.add( GregorianCalendar.MONTH, -1 );
        }

    }

    protected void showToast(final String string) {
        Toast.makeText( this, string, Toast.LENGTH_SHORT ).show( );

    }

    /**
     * Rebuilds the view after month changes. The adapter recomputes its days and redraws, and
     * calendarUpdater runs again, clearing items and recreating df. The title is then rewritten
     * from month.
     */
    public void refreshCalendar() {
        final TextView title = ( TextView ) findViewById( R.id.title );

        adapter.refreshDays( );
        adapter.notifyDataSetChanged( );
        handler.post( calendarUpdater );

        title.setText( DateFormat.format( "MMMM yyyy", month ) );
    }

    /**
     * Runs once from onCreate and again on every refreshCalendar. Besides clearing items, it is
     * the only place df is created, always with the US locale.
     */
    public Runnable calendarUpdater = new Runnable() {

                                        @Override
                                        public void run() {
                                            items.clear( );
                                            df = new SimpleDateFormat( "MM/dd/yyyy", Locale.US );
                                        }
                                    };

}

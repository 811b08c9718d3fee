/*
 * Walks the meeting planner end to end in Robolectric and checks what the stub server's store
 * holds afterwards. plannerEntry goes from the tour to the login screen's planner link, and
 * toDates fills the meeting-info and about-you screens. tapDay, nextMonth and slotRow reach into
 * the calendar and time-slot views by child position. invite, or the first test's own steps, add
 * invitees and wait for the save. The first test plans two dates with three slots and two
 * invitees, then signs the organizer up. The second checks the refusals for a missing title, no
 * date and a past date, and that an untouched all-day slot is stored as eight hours.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belririx.calendar.ExtendedCalendarView;
import com.belririx.library.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The meeting planner from the login screen's link to the meeting on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeetingPlannerTest {

    /** From the start: the tour (time zones loaded), Sign in, then the login screen's planner link. */
    private static Activity plannerEntry() {
        Activity tour = AppFlow.start();
        // This wait comes before leaving the tour because toDates selects index 1 of the time-zone
        // spinner, which needs more than one zone loaded.
        AppFlow.idleUntil("the time zones", new Callable<Boolean>() {
            public Boolean call() {
                return Utility.mZoneList != null && Utility.mZoneList.size() > 1;
            }
        });
        tour.findViewById(R.id.signin_textview).performClick();
        Activity login = AppFlow.follow(tour);
        login.findViewById(R.id.login_plan_meeting_textview).performClick();
        return AppFlow.follow(login);
    }

    /** Meeting info, then about you, up to the dates screen. */
    private static Activity toDates(Activity info, String title, String email) {
        ((EditText) info.findViewById(R.id.meeting_title_edittext)).setText(title);
        ((EditText) info.findViewById(R.id.description_edittext)).setText("Plan the release");
        info.findViewById(R.id.right_button).performClick();
        Activity about = AppFlow.follow(info);
        ((EditText) about.findViewById(R.id.firstname_edittext)).setText("Ann");
        ((EditText) about.findViewById(R.id.lastname_edittext)).setText("Lee");
        ((EditText) about.findViewById(R.id.email_edittext)).setText(email);
        ((Spinner) about.findViewById(R.id.timezone_edittext)).setSelection(1);
        // The main looper is idled after the spinner selection so that its selection callback runs
        // before the next button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.right_button).performClick();
        return AppFlow.follow(about);
    }

    /** Taps the day of the month shown on the calendar. */
    private static void tapDay(Activity dates, Calendar day) {
        ExtendedCalendarView calendar = (ExtendedCalendarView) dates.findViewById(R.id.calendar);
        // The calendar's third child is used as its day grid. The adapter items are compared as
        // zero-padded year-month-day strings, with one added to MONTH because Calendar months
        // start at zero: a MONTH field of 0 gives "01".
        GridView grid = (GridView) calendar.getChildAt(2);
        String wanted = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // Every adapter position is checked. The view passed to performItemClick is built fresh
        // from the adapter rather than taken from the grid's visible children.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (wanted.equals(grid.getAdapter().getItem(i))) {
                View cell = grid.getAdapter().getView(i, null, grid);
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        // A day that is not on the shown month's grid fails the test here, so callers must first
        // move the calendar to the right month.
        throw new AssertionError("no cell for " + wanted);
    }

    private static void nextMonth(Activity dates) {
        // The calendar's first child is its header, and the header's third child is tapped as the
        // forward arrow. The second test taps the header's first child to go back a month.
        ExtendedCalendarView calendar = (ExtendedCalendarView) dates.findViewById(R.id.calendar);
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * date picks the card in time_slots_layout in the order the dates were tapped, and slot picks
     * the row within that card's default_time_slots.
     */
    private static View slotRow(Activity dates, int date, int slot) {
        ViewGroup card = (ViewGroup) ((ViewGroup) dates.findViewById(R.id.time_slots_layout)).getChildAt(date);
        return ((ViewGroup) card.findViewById(R.id.default_time_slots)).getChildAt(slot);
    }

    /** Picks a time in the slot editor's start or finish picker. */
    private static void pickTime(Dialog editor, int row, int hour, int minute) {
        editor.findViewById(row).performClick();
        // The time picker is fetched as the latest dialog, so the slot editor must still be open
        // and no other dialog may open in between.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Sends the planned dates to one invitee and returns the meeting the server then holds. */
    private static Store.Meeting invite(Activity dates, String title) {
        dates.findViewById(R.id.right_button).performClick();
        // Adds one invitee, waits until the invite screen queues its next activity, then looks the
        // saved meeting up on the server by title.
        final Activity invite = AppFlow.follow(dates);
        ((EditText) invite.findViewById(R.id.email_edittext)).setText("bob.invitee@example.org");
        invite.findViewById(R.id.add_button).performClick();
        invite.findViewById(R.id.right_button).performClick();
        AppFlow.idleUntil("the meeting to be saved", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(invite).peekNextStartedActivity() != null;
            }
        });
        return meeting(title);
    }

    private static Store.Meeting meeting(String title) {
        // Returns the first stored meeting with this title, or null when none matches, so titles
        // must be distinct within a test.
        for (Store.Meeting m : AppFlow.server().store().meetings.values()) {
            if (m.title.equals(title)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void plannedMeetingWithTwoDatesThreeSlotsAndTwoInviteesIsOnTheServer() {
        Activity intro = plannerEntry();
        assertEquals(MeetingPlannerIntro.class, intro.getClass());
        intro.findViewById(R.id.continue_button).performClick();
        Activity dates = toDates(AppFlow.follow(intro), "Kickoff", "ann.planner@example.org");

        // Moving one month forward keeps both tapped days in the future. The Calendar values below
        // are built the same way so that tapDay finds their cells.
        nextMonth(dates);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.DAY_OF_MONTH, 10);
        Calendar second = (Calendar) first.clone();
        second.set(Calendar.DAY_OF_MONTH, 11);
        tapDay(dates, first);
        tapDay(dates, second);
        // the first date keeps one default slot; the second date's later slot gets new times
        slotRow(dates, 0, 1).findViewById(R.id.delete_slot_layout).performClick();
        slotRow(dates, 1, 1).findViewById(R.id.time_edit_relativelayout).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        pickTime(editor, R.id.start_time_relativelayout, 14, 15);
        pickTime(editor, R.id.end_time_relativelayout, 15, 30);
        editor.findViewById(R.id.set_time_button).performClick();
        TextView edited = (TextView) slotRow(dates, 1, 1).findViewById(R.id.edit_time_textview);
        // The edited times 14:15 and 15:30 are shown in 12-hour form with no space before PM.
        assertEquals("2:15PM-3:30PM", edited.getText().toString());
        // the edited slot opens again in its editor
        slotRow(dates, 1, 1).findViewById(R.id.time_edit_relativelayout).performClick();
        assertEquals("2:15PM", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.start_time_textview))
                .getText().toString());
        // The reopened editor was only opened to read its start time, so it is dismissed before
        // moving on.
        ShadowDialog.getLatestDialog().dismiss();
        dates.findViewById(R.id.right_button).performClick();

        final Activity invite = AppFlow.follow(dates);
        EditText email = (EditText) invite.findViewById(R.id.email_edittext);
        // With no invitee added, next must be refused with a toast and nothing saved.
        invite.findViewById(R.id.right_button).performClick();
        assertEquals("Please invite at least one participant", AppFlow.toast());
        email.setText("bob.invitee@example.org");
        invite.findViewById(R.id.add_button).performClick();
        // The same email is added a second time to trigger the duplicate toast; it must not count
        // twice.
        email.setText("bob.invitee@example.org");
        invite.findViewById(R.id.add_button).performClick();
        assertEquals("Email id already exist", AppFlow.toast());
        email.setText("carol.invitee@example.org");
        invite.findViewById(R.id.add_button).performClick();
        invite.findViewById(R.id.right_button).performClick();
        AppFlow.idleUntil("the meeting to be saved", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(invite).peekNextStartedActivity() != null;
            }
        });
        final Activity response = AppFlow.follow(invite);
        assertEquals(MeetingResponse.class, response.getClass());

        Store store = AppFlow.server().store();
        Store.Meeting meeting = meeting("Kickoff");
        assertEquals(store.userByEmail("ann.planner@example.org").id, meeting.organizerId);
        // Three participants: the organizer plus the two distinct invitees, since the repeated
        // email was not added again.
        assertEquals(3, meeting.participants.size());
        assertTrue(meeting.participants.contains(store.userByEmail("carol.invitee@example.org").id));
        assertEquals(2, meeting.proposals.size());
        int slots = 0;
        for (Store.Proposal p : meeting.proposals) {
            slots += p.slots.size();
        }
        // One slot on the first date plus two on the second gives three.
        assertEquals(3, slots);
        assertTrue(((TextView) response.findViewById(R.id.meeting_link_textview)).getText().toString()
                .contains(meeting.link));

        // the organizer makes an account with a password
        ((EditText) response.findViewById(R.id.password_edittext)).setText("secret1");
        response.findViewById(R.id.signup_button).performClick();
        // Signing up from the response screen is awaited until the dashboard is queued, after
        // which the organizer's store entry must be marked registered.
        AppFlow.idleUntil("the account to open the dashboard", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(response).peekNextStartedActivity() != null;
            }
        });
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(response).getNextStartedActivity().getComponent().getClassName());
        assertTrue(store.userByEmail("ann.planner@example.org").registered);
    }

    @Test
    public void badDatesAreRefusedAndAnUntouchedAllDaySlotIsPlannedAsShown() {
        Activity intro = plannerEntry();
        intro.findViewById(R.id.skipinfuture_checkbox).performClick();
        intro.findViewById(R.id.continue_button).performClick();
        Activity info = AppFlow.follow(intro);
        info.findViewById(R.id.right_button).performClick();
        // With no title typed, next is refused by a toast before any later screen opens.
        assertEquals("Enter meeting title", AppFlow.toast());
        // with the intro skipped, cancel goes back to the login screen and its link opens the form
        info.findViewById(R.id.cancel_button).performClick();
        Activity login = AppFlow.follow(info);
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.login_plan_meeting_textview).performClick();
        info = AppFlow.follow(login);
        assertEquals(MeetingInfo.class, info.getClass());

        info.findViewById(R.id.meeting_hour_relativelayout).performClick();
        Dialog durations = ShadowDialog.getLatestDialog();
        android.widget.ListView list = (android.widget.ListView) durations.findViewById(R.id.directorylist);
        // The duration list is tapped at position 6 with a null view, so only the position drives
        // the choice.
        list.performItemClick(null, 6, 6);
        Activity dates = toDates(info, "Offsite", "ann.allday@example.org");

        dates.findViewById(R.id.right_button).performClick();
        // With no date tapped, next is refused.
        assertEquals("Select date", AppFlow.toast());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        int shown = 0;
        // Yesterday falls in the previous month only on the first day of a month. In that case the
        // calendar is moved back a month, and shown records the offset as -1.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            ((ViewGroup) ((ExtendedCalendarView) dates.findViewById(R.id.calendar)).getChildAt(0)).getChildAt(0)
                    .performClick();
            shown = -1;
        }
        // Tapping a past day must give the Invalid date toast and add no slot card.
        tapDay(dates, yesterday);
        assertEquals("Invalid date", AppFlow.toast());
        assertEquals(0, ((ViewGroup) dates.findViewById(R.id.time_slots_layout)).getChildCount());

        // Taps forward until the calendar shows next month: twice from -1, once from 0.
        for (; shown < 1; shown++) {
            nextMonth(dates);
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 3);
        tapDay(dates, day);
        TextView slot = (TextView) slotRow(dates, 0, 0).findViewById(R.id.edit_time_textview);
        assertEquals("All day", slot.getText().toString());
        // Set with no times picked leaves the all-day slot as it was
        slotRow(dates, 0, 0).findViewById(R.id.time_edit_relativelayout).performClick();
        // Set is pressed on the editor without picking any time.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_time_button).performClick();
        assertEquals("All day", slot.getText().toString());
        // the all-day slot is sent as shown and becomes 9:00 to 17:00
        Store.Slot planned = invite(dates, "Offsite").proposals.get(0).slots.get(0);
        // 8 × 3600 × 1000 = 28,800,000 ms, which is the span between the stored slot's start and
        // end.
        assertEquals(8 * 3600 * 1000L, planned.end - planned.start);
    }
}

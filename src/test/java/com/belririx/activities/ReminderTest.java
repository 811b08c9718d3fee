/*
 * Uses the create and edit task test helpers to open the task editor on a seeded task, opens
 * CalendarView in reminder mode from the editor's reminder row, and passes its result back to the
 * editor by hand. The first test checks that a past day is refused, that a day two ahead saves as
 * a one-off reminder at local midnight, and that clearing it in the editor removes it from the
 * store. The second removes the seeded reminder and sets a new one in the same edit session.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.Store;

/** CalendarView's reminder mode refuses a past day; a one-off reminder set while editing reaches the server and is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderTest {

    @Before
    public void freshProcess() {
        // Each test starts from the same reset the create-task tests use.
        new CreateTaskTest().freshProcess();
    }

    @Test
    public void pastDayIsRefusedAndAOneOffReminderIsSetAndRemovedWhileEditing() throws Exception {
        EditTaskTest flow = new EditTaskTest();
        flow.seed("rt.gina@example.com");
        // Clearing the seeded reminders lets the editor open with no reminder set.
        flow.mTask.reminders.clear();
        CreateTask editor = flow.openEditor();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.setautoreminder_linearlayout).getVisibility());

        // The editor's start-for-result is only recorded, so CalendarView is built here with the
        // captured intent.
        ShadowActivity.IntentForResult started = CreateTaskTest.requestCalendar(editor, R.id.setautoreminder_linearlayout);
        Activity calendar = Robolectric.buildActivity(CalendarView.class, started.intent).setup().get();
        // The header showing the reminder label shows the calendar opened in reminder mode, not
        // for a due date.
        assertEquals(editor.getString(R.string.autoReminder),
                ((TextView) calendar.findViewById(R.id.tv_dueDate)).getText().toString());
        // An offset of -1 is yesterday, matching the +2 used below for two days ahead.
        CreateTaskTest.tapDay(calendar, -1);
        calendar.findViewById(R.id.set_button).performClick();
        assertEquals("Reminder date is not valid", AppFlow.toast());
        // After the refusal the calendar stays open for another pick.
        assertFalse(calendar.isFinishing());

        // The toggled box leads to daysFrequency 0 below, a one-off reminder rather than a
        // repeating one.
        calendar.findViewById(R.id.remind_everyday_checkbox).performClick();
        CreateTaskTest.tapDay(calendar, 2);
        calendar.findViewById(R.id.set_button).performClick();
        // CalendarView answers with result code 300, which is handed back to the editor unchanged.
        assertEquals(300, shadowOf(calendar).getResultCode());
        shadowOf(editor).receiveResult(started.intent, 300, shadowOf(calendar).getResultIntent());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // The label has a leading space and a US month abbreviation, for example " On Mar 5" when
        // today is Mar 3.
        assertEquals(" On " + new SimpleDateFormat("MMM d", Locale.US).format(day.getTime()),
                ((TextView) editor.findViewById(R.id.reminderTitle_textview)).getText().toString());

        DashBoardActivity dash = CreateTaskTest.save(editor);
        assertTrue(ShadowToast.showedToast("Task edited"));
        Store.Reminder reminder = flow.mTask.reminders.get(flow.mUser.id);
        assertEquals(0, reminder.daysFrequency);
        // The store keeps the start at midnight of the chosen day in the default time zone, so the
        // expected time is truncated the same way.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(), reminder.startDate);

        // the reminder set in the app is offered again in the editor, and removed from there
        editor = EditTaskTest.openEditor(dash);
        assertEquals(" On " + new SimpleDateFormat("MMM d", Locale.US).format(day.getTime()),
                ((TextView) editor.findViewById(R.id.reminderTitle_textview)).getText().toString());
        editor.findViewById(R.id.cancel_icon).performClick();
        // Confirming with the negative button is what clears the reminder, as the null after the
        // save shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        CreateTaskTest.save(editor);
        assertNull(flow.mTask.reminders.get(flow.mUser.id));
    }

    @Test
    public void reminderRemovedThenSetAgainWhileEditingIsSaved() throws Exception {
        EditTaskTest flow = new EditTaskTest();
        flow.seed("rt.hank@example.com");
        CreateTask editor = flow.openEditor();
        editor.findViewById(R.id.cancel_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Does the request, the pick of the day two ahead and the result hand-back in one call.
        CreateTaskTest.pickInCalendar(editor, R.id.setautoreminder_linearlayout, 2);
        CreateTaskTest.save(editor);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Store.Reminder reminder = flow.mTask.reminders.get(flow.mUser.id);
        // The reminder set after a removal in the same session must survive the save, not be
        // dropped with the removed one.
        assertNotNull(reminder);
        assertEquals(day.getTimeInMillis(), reminder.startDate);
    }
}

/*
 * Drives CreateTask from the dashboard's create button through the assignee and project dialogs,
 * the real CalendarView for the due date and the reminder, and a gallery pick, then checks what
 * Save stores on the stub server. Robolectric only records activities started for a result, so
 * take searches the caller's queue of those for the right request, pickInCalendar builds
 * CalendarView itself from that intent, taps a day and hands its result back, and attachPhoto
 * answers the gallery pick with a real PNG. dialogAfter waits past loading spinners for the next
 * real dialog. The @Before reset clears two static fields so that a value set in an earlier test
 * does not reach these.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.adapter.CalendarAdapter;
import com.belririx.library.util.Constants;
import com.belririx.library.util.Utility;
import com.belririx.util.TransparentProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Store;

/** A task created in CreateTask with assignee, project, due date, reminder and a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateTaskTest {

    /** The app's static context as a new process has it (earlier tests in this JVM may have set it). */
    @Before
    public void freshProcess() {
        // Both are static fields, so without this a value left by another test in the same JVM
        // would carry into this one.
        Constants.SELECTED_PROJECT = "";
        Utility.mPortfolioProjectId = null;
    }

    /** The dashboard's floating create-task button, through the can-create check, to CreateTask. */
    static CreateTask openCreateTask(final DashBoardActivity dash) {
        // The button exists only after the feed has been built, so it is waited for before the
        // click.
        AppFlow.idleUntil("the feed's create button", new Callable<Boolean>() {
            public Boolean call() {
                return dash.findViewById(R.id.createTask_button) != null;
            }
        });
        dash.findViewById(R.id.createTask_button).performClick();
        // The click first goes through a can-create check that finishes later, so the start of
        // CreateTask is waited for before following it.
        AppFlow.idleUntil("CreateTask to start", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(dash).peekNextStartedActivity() != null;
            }
        });
        return (CreateTask) AppFlow.follow(dash);
    }

    /** Waits for a dialog that CreateTask opens after a server reply. */
    static Dialog dialogAfter(final Dialog before) {
        AppFlow.idleUntil("a dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // the loading spinner of a pending request is not the dialog waited for
                return d != null && d != before && d.isShowing() && !(d instanceof TransparentProgressDialog);
            }
        });
        // before lets a caller skip a dialog that is still the latest one, such as the assignee
        // list when waiting for the project list.
        return ShadowDialog.getLatestDialog();
    }

    static void clickRow(ListView list, int position) {
        // The row view built for the position is passed, with the position given as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a row that opens CalendarView for a result; the request as Android keeps it. */
    static ShadowActivity.IntentForResult requestCalendar(final Activity caller, int rowId) {
        caller.findViewById(rowId).performClick();
        return take(caller, CalendarView.class.getName());
    }

    /** Waits for the caller to start an activity for a result with that component (or action). */
    static ShadowActivity.IntentForResult take(final Activity caller, final String what) {
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        AppFlow.idleUntil(what + " to start", new Callable<Boolean>() {
            public Boolean call() {
                ShadowActivity.IntentForResult next;
                // The loop takes requests from the queue one by one, keeping only a match; a
                // mismatch sets found[0] back to null and is dropped, and once a match is set the
                // loop stops. Explicit intents are matched by class name, implicit ones such as
                // ACTION_PICK by action.
                while (found[0] == null && (next = shadowOf(caller).getNextStartedActivityForResult()) != null) {
                    String name = next.intent.getComponent() != null ? next.intent.getComponent().getClassName()
                            : next.intent.getAction();
                    found[0] = what.equals(name) ? next : null;
                }
                return found[0] != null;
            }
        });
        Intent started;
        // The same start also sits in the plain started-activities queue; emptying it up to the
        // matching intent keeps the later peekNextStartedActivity checks in save and in the
        // refused-create test from seeing this request. filterEquals compares action, data, type,
        // class and categories, not extras. If no equal intent is there, the whole queue is
        // emptied.
        do {
            started = shadowOf(caller).getNextStartedActivity();
        } while (started != null && !started.filterEquals(found[0].intent));
        return found[0];
    }

    /** Taps the day that is daysAhead from today in the month grid (moving a month if needed). */
    static void tapDay(Activity calendar, int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Days are written as yyyy-MM-dd to match CalendarAdapter.dayString, the strings behind
        // the grid's cells; these sort correctly as plain text, which the compareTo below relies
        // on.
        String wanted = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        if (!CalendarAdapter.dayString.contains(wanted)) {
            // A day missing from the grid is before or after the first cell, so one tap on
            // previous or next moves to it. Only one move is made, so daysAhead must land in the
            // shown month or the one next to it; otherwise indexOf gives -1.
            boolean earlier = wanted.compareTo(CalendarAdapter.dayString.get(0)) < 0;
            calendar.findViewById(earlier ? R.id.previous : R.id.next).performClick();
        }
        GridView grid = (GridView) calendar.findViewById(R.id.gridview);
        int position = CalendarAdapter.dayString.indexOf(wanted);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Picks a day in the real CalendarView, presses "Set" and hands its result back as Android would. */
    static void pickInCalendar(Activity caller, int rowId, int daysAhead) {
        ShadowActivity.IntentForResult started = requestCalendar(caller, rowId);
        // The calendar is built with the very intent the caller sent, so it gets the caller's
        // extras.
        Activity calendar = Robolectric.buildActivity(CalendarView.class, started.intent).setup().get();
        tapDay(calendar, daysAhead);
        calendar.findViewById(R.id.set_button).performClick();
        // Finishing shows that Set accepted the day; a refused day, as in the invalid-date test,
        // leaves no result intent.
        assertTrue(calendar.isFinishing());
        // The result goes back under the request code of started.intent, as Android would send it
        // to the caller's onActivityResult.
        shadowOf(caller).receiveResult(started.intent, shadowOf(calendar).getResultCode(),
                shadowOf(calendar).getResultIntent());
    }

    /** A real PNG on the device, delivered as the gallery's answer to CreateTask's pick (request 3). */
    static void attachPhoto(final Activity caller, String name) throws Exception {
        caller.findViewById(R.id.attachFile_imageview).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) chooser.findViewById(R.id.gridView1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // take is used here because the pick is found by its ACTION_PICK action, and because it
        // removes the request from both queues before save looks at them.
        ShadowActivity.IntentForResult pick = take(caller, Intent.ACTION_PICK);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // name sets the file name, and the saved attachment is checked by its file length.
        File file = new File(caller.getExternalFilesDir(null), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Presses Create/Save and waits for the screen to hand over to the dashboard. */
    static DashBoardActivity save(final CreateTask screen) {
        // The right button saves; the dashboard starts only after the server replies, so that
        // start is waited for before following it.
        screen.findViewById(R.id.right_button).performClick();
        AppFlow.idleUntil("the save to open the dashboard", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        return (DashBoardActivity) AppFlow.follow(screen);
    }

    static boolean shows(View view, String text) {
        // The check is by contains and goes down the whole tree, so "Bob" is found in a row that
        // shows "Bob Builder", and any TextView subclass counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void taskWithAssigneeProjectDueDateReminderAndPhotoIsStoredAndShownInTheFeed() throws Exception {
        Store store = AppFlow.server().store();
        Store.User bob = store.register("ct.bob@example.com", "secret2", "Bob", "Builder");
        DashBoardActivity dash = AppFlow.logIn("ct.carol@example.com", "secret1");
        Store.User carol = store.userByEmail("ct.carol@example.com");
        Store.Project project = store.projects.get(store.defaultProjectId(carol.id));
        // Adding Bob to Carol's default project, with role 3 and false, is what puts him in her
        // assignee list.
        project.members.put(bob.id, store.member(bob.id, 3, false));

        final CreateTask screen = openCreateTask(dash);
        // a new task starts assigned to me, with no project and no due date
        assertEquals("Me", ((TextView) screen.findViewById(R.id.assignee_textview)).getText().toString());
        assertEquals("Not Selected", ((TextView) screen.findViewById(R.id.accounting_textview)).getText().toString());
        assertEquals("None", ((TextView) screen.findViewById(R.id.duedate_textview)).getText().toString());
        ((EditText) screen.findViewById(R.id.taskTitle_edittext)).setText("Order the tiles");
        ((EditText) screen.findViewById(R.id.taskDetails_edittext)).setText("Blue, 20 square metres");

        screen.findViewById(R.id.assignee_relativelayout).performClick();
        Dialog people = dialogAfter(null);
        ListView list = (ListView) people.findViewById(R.id.listnotification);
        int row = 0;
        // Rows are built one by one until one shows Bob.
        while (!shows(list.getAdapter().getView(row, null, list), "Bob")) {
            row++;
        }
        clickRow(list, row);
        assertEquals("Bob Builder", ((TextView) screen.findViewById(R.id.assignee_textview)).getText().toString());

        screen.findViewById(R.id.project_relativelayout).performClick();
        // people is passed so the assignee dialog, still the latest one, is not taken for the
        // project list.
        Dialog projects = dialogAfter(people);
        // Row 1 is the one that selects Carol's project, as the label check right after confirms.
        clickRow((ListView) projects.findViewById(R.id.listnotification), 1);
        assertEquals("My Project", ((TextView) screen.findViewById(R.id.accounting_textview)).getText().toString());

        pickInCalendar(screen, R.id.duedate_relativelayout, 3);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 3);
        // A picked due date shows as 5:00 PM on that day; the store keeps the same time as
        // MM/dd/yyyy 17:00, as checked below.
        assertEquals(new SimpleDateFormat("EEE, MMM d", Locale.US).format(due.getTime()) + " at 5:00 PM",
                ((TextView) screen.findViewById(R.id.duedate_textview)).getText().toString());
        pickInCalendar(screen, R.id.setautoreminder_linearlayout, 1);
        // Only the first 20 characters are compared; the rest of the label depends on the day
        // picked.
        assertEquals(" Every week starting", ((TextView) screen.findViewById(R.id.reminderTitle_textview))
                .getText().toString().substring(0, 20));
        attachPhoto(screen, "tiles.png");

        DashBoardActivity after = save(screen);
        assertTrue(ShadowToast.showedToast("Task created"));

        Store.Task task = null;
        // Tasks are found by title; the last match wins, and this title is used by no other test
        // here.
        for (Store.Task t : store.tasks.values()) {
            if (t.title.equals("Order the tiles")) {
                task = t;
            }
        }
        assertNotNull(task);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(due.getTime()) + " 17:00", task.dueDate);
        assertEquals("Blue, 20 square metres", task.details);
        assertEquals(bob.id, task.assigneeId);
        assertEquals(project.id, task.projectId);
        assertEquals(1, task.attachments.size());
        // A non-empty stored file shows that the PNG's bytes were uploaded, not just a record of
        // it.
        assertTrue(task.attachments.get(0).file.length() > 0);
        // The reminder is stored under Carol, who created the task, not Bob the assignee; picking
        // a day one ahead gives a weekly reminder, a frequency of 7.
        Store.Reminder reminder = task.reminders.get(carol.id);
        assertNotNull(reminder);
        assertEquals(7, reminder.daysFrequency);

        final View feed = after.getWindow().getDecorView();
        AppFlow.idleUntil("the feed to show the task", new Callable<Boolean>() {
            public Boolean call() {
                return shows(feed, "Order the tiles");
            }
        });
    }

    @Test
    public void emptyTitleAndMissingProjectAreRefusedWithTheCodesMessages() {
        DashBoardActivity dash = AppFlow.logIn("ct.dave@example.com", "secret1");
        CreateTask screen = openCreateTask(dash);
        String dueBefore = ((TextView) screen.findViewById(R.id.duedate_textview)).getText().toString();
        screen.findViewById(R.id.right_button).performClick();
        // With both fields missing, one toast lists the two messages, title first, joined by a
        // newline, and focus goes to the title field.
        assertEquals(screen.getString(R.string.dialogtasktitle) + "\n" + screen.getString(R.string.dialogaccounting),
                AppFlow.toast());
        assertTrue(screen.findViewById(R.id.taskTitle_edittext).hasFocus());

        ((EditText) screen.findViewById(R.id.taskTitle_edittext)).setText("Call the plumber");
        screen.findViewById(R.id.right_button).performClick();
        assertEquals(screen.getString(R.string.dialogaccounting), AppFlow.toast());
        // Running anything still queued on the main looper shows that no request created the task
        // and no screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        for (Store.Task t : AppFlow.server().store().tasks.values()) {
            assertFalse(t.title.equals("Call the plumber"));
        }
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        ShadowActivity.IntentForResult started = requestCalendar(screen, R.id.duedate_relativelayout);
        Activity calendar = Robolectric.buildActivity(CalendarView.class, started.intent).setup().get();
        // A day before today is refused in the calendar itself: a toast shows, the activity sets
        // no result intent, and the null passed back below is what the caller gets in its place.
        tapDay(calendar, -1);
        calendar.findViewById(R.id.set_button).performClick();
        assertEquals("Invalid date", AppFlow.toast());
        assertEquals(null, shadowOf(calendar).getResultIntent());
        shadowOf(screen).receiveResult(started.intent, shadowOf(calendar).getResultCode(), null);
        // With no result data, the due date label keeps the text it had before.
        assertEquals(dueBefore, ((TextView) screen.findViewById(R.id.duedate_textview)).getText().toString());
    }

    @Test
    public void reminderRemovedBeforeCreatingIsNotSent() {
        DashBoardActivity dash = AppFlow.logIn("ct.erin@example.com", "secret1");
        CreateTask screen = openCreateTask(dash);
        ((EditText) screen.findViewById(R.id.taskTitle_edittext)).setText("Sweep the yard");
        screen.findViewById(R.id.project_relativelayout).performClick();
        clickRow((ListView) dialogAfter(null).findViewById(R.id.listnotification), 1);
        pickInCalendar(screen, R.id.setautoreminder_linearlayout, 1);
        screen.findViewById(R.id.cancel_icon).performClick();
        // The reminder's cancel icon asks for confirmation; the negative button is pressed, and
        // the empty reminder list below shows the reminder was dropped before the save.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        save(screen);
        Store.Task task = null;
        for (Store.Task t : AppFlow.server().store().tasks.values()) {
            if (t.title.equals("Sweep the yard")) {
                task = t;
            }
        }
        // task is taken as found; if the save had not stored it, this line would throw a
        // NullPointerException instead of a clean assertion failure.
        assertEquals(0, task.reminders.size());
    }
}

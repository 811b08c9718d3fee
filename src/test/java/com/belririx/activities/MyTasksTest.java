/*
 * Drives the My Tasks screen under Robolectric against the in-process stub server, checking both
 * the visible rows and the server's `Store` afterwards. Each test seeds users and tasks through
 * `TaskLists`, signs in with `AppFlow.logIn` and opens My Tasks from the drawer. Waits go through
 * `AppFlow.idleUntil`, which polls a condition while the app catches up. `openMyTasks` fills the
 * shared fields `mUser` and `mDash`, and `idOf` and `speak` read them, so one of those setups must
 * run first.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.Store;

/** My Tasks shows the agenda and later tasks, adds typed and spoken tasks, moves tasks by drag, sorts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyTasksTest {

    /**
     * Set only by `openMyTasks`; `idOf` matches tasks on its id, so a test that skips
     * `openMyTasks` cannot call `idOf`.
     */
    private Store.User mUser;
    /**
     * The signed-in dashboard, read by `speak` and by the polling callables; tests either get it
     * from `openMyTasks` or assign it themselves.
     */
    private DashBoardActivity mDash;

    /**
     * Signs in with three tasks assigned to the user (one on today's agenda) and one assigned to
     * someone else, and opens My Tasks from the drawer.
     */
    private View openMyTasks(String email) {
        mUser = TaskLists.user(email);
        int project = AppFlow.server().store().defaultProjectId(mUser.id);
        // Only this first task's id goes on the agenda, so it is the one row under TODAY and the
        // other tasks fall under LATER.
        mUser.agenda.add(TaskLists.task(mUser, project, "Call the bank").id);
        TaskLists.task(mUser, project, "Apply for a visa");
        TaskLists.task(mUser, project, "Water plants");
        // This task is created by the user but reassigned on the next line, so the list must leave
        // it out; `idOf` still finds it because it matches on the creator.
        Store.Task other = TaskLists.task(mUser, project, "Someone else's task");
        other.assigneeId = TaskLists.user("other." + email).id;
        mDash = AppFlow.logIn(email, "secret1");
        mDash.findViewById(R.id.mytask_textview).performClick();
        // Waits for the last assigned task to be created, so the whole list is loaded before the
        // view is handed back.
        return TaskLists.listShowing(mDash, R.id.tasktoconsider_listview, "Water plants");
    }

    @Test
    public void showsTodayAndLaterQuickAddsAndExpandsAll() {
        View list = openMyTasks("amy@x.org");
        // Row order puts later-created tasks first under LATER: "Water plants" was created after
        // "Apply for a visa".
        assertEquals(Arrays.asList("TODAY", "Call the bank", "LATER", "Water plants", "Apply for a visa"),
                TaskLists.titles(list));

        EditText title = (EditText) mDash.findViewById(R.id.tasktitle_edittext);
        // A title of only spaces is treated as empty and must bring up the `dialogtasktitle` toast
        // rather than create a task.
        title.setText("   ");
        mDash.findViewById(R.id.create_task_button).performClick();
        AppFlow.idleUntil("the empty title to be refused", new Callable<Boolean>() {
            public Boolean call() {
                return mDash.getString(R.string.dialogtasktitle).equals(AppFlow.toast());
            }
        });
        title.setText("Buy milk");
        mDash.findViewById(R.id.create_task_button).performClick();
        TaskLists.listShowing(mDash, R.id.tasktoconsider_listview, "Buy milk");
        // The new task goes to the top of LATER: index 2 is the heading and index 3 the new row.
        assertEquals("LATER", TaskLists.titles(list).get(2));
        assertEquals("Buy milk", TaskLists.titles(list).get(3));
        // `idOf` throws an `AssertionError` naming the title if the server holds no such task.
        Store.Task created = AppFlow.server().store().tasks.get(idOf("Buy milk"));
        assertEquals(mUser.id, created.assigneeId);
        assertEquals(AppFlow.server().store().defaultProjectId(mUser.id), created.projectId);
        // The title field is cleared after a successful create.
        assertEquals("", title.getText().toString());

        // the last row is a task: expanding all must not run past the list
        mDash.findViewById(R.id.expand_collapse_imageview).performClick();
        assertEquals(mDash.getString(R.string.expanding_all), AppFlow.toast());
        assertEquals(mDash.getString(R.string.collapse_all),
                ((TextView) mDash.findViewById(R.id.expand_collapse_imageview)).getText().toString());
    }

    @Test
    public void aTaskCreatedInAnEmptyListGoesUnderANewLaterHeading() {
        // This user has no seeded tasks, so the list starts with the TODAY heading alone.
        mDash = AppFlow.logIn("eve@x.org", "secret1");
        mDash.findViewById(R.id.mytask_textview).performClick();
        TaskLists.listShowing(mDash, R.id.tasktoconsider_listview, "TODAY");
        ((EditText) mDash.findViewById(R.id.tasktitle_edittext)).setText("Buy milk");
        mDash.findViewById(R.id.create_task_button).performClick();
        // With no LATER heading yet, creating a task adds one and puts the task under it.
        TaskLists.showsExactly(mDash, R.id.tasktoconsider_listview, "TODAY", "LATER", "Buy milk");
    }

    @Test
    public void draggedTasksMoveBetweenTodayAndLaterOnTheServer() {
        // The cast holds because My Tasks fills a `DragSortListView`. Row positions count
        // headings: 0 TODAY, 1 "Call the bank", 2 LATER, 3 "Water plants", 4 "Apply for a visa".
        DragSortListView list = (DragSortListView) openMyTasks("ben@x.org");
        int water = idOf("Water plants");
        int bank = idOf("Call the bank");

        list.moveItem(3, 1); // LATER -> TODAY, above "Call the bank"
        AppFlow.idleUntil("the agenda to be saved", new Callable<Boolean>() {
            public Boolean call() {
                // The agenda on the server is rewritten after the drop, so its size reaching 2
                // marks the save.
                return mUser.agenda.size() == 2;
            }
        });
        assertEquals(Arrays.asList(water, bank), mUser.agenda);

        // After the first move the rows are TODAY, "Water plants", "Call the bank", LATER, "Apply
        // for a visa"; position 3 is the LATER heading.
        list.moveItem(2, 3); // "Call the bank" from TODAY into LATER
        AppFlow.idleUntil("the task to leave the agenda", new Callable<Boolean>() {
            public Boolean call() {
                return mUser.agenda.size() == 1;
            }
        });
        assertEquals(Arrays.asList(water), mUser.agenda);

        // Tapping the drawer entry again reloads the list, so the rows show the order saved on the
        // server and not just the local drag.
        mDash.findViewById(R.id.mytask_textview).performClick();
        TaskLists.showsExactly(mDash, R.id.tasktoconsider_listview,
                "TODAY", "Water plants", "LATER", "Apply for a visa", "Call the bank");
    }

    @Test
    public void aSortChoiceReSortsTheLaterList() {
        ListView list = (ListView) openMyTasks("cat@x.org");
        // Child 2 is the LATER heading only while the list is drawn from its top row, as it is
        // right after opening.
        list.getChildAt(2).findViewById(R.id.sorting_text_layout).performClick(); // on the LATER heading
        // Position 2 is the third popup entry; the expected rows below come out in title order.
        TaskLists.popupList(mDash).performItemClick(null, 2, 0); // Due date, Priority, Title, ...
        TaskLists.showsExactly(mDash, R.id.tasktoconsider_listview,
                "TODAY", "Call the bank", "LATER", "Apply for a visa", "Water plants");
    }

    /** Taps the mic and answers the speech screen it starts with the phrase, as a recognizer would. */
    private void speak(String phrase) {
        final ShadowActivity shadow = shadowOf(mDash);
        // Empties the queue of activities started for a result, so the next one taken is the
        // mic's.
        while (shadow.getNextStartedActivityForResult() != null) {
            // only the mic's start is looked at
        }
        mDash.findViewById(R.id.speak_tasktitle_imageview).performClick();
        // The mic tap may start the speech screen on a later loop pass, hence the poll.
        AppFlow.idleUntil("the speech screen", new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivityForResult() != null;
            }
        });
        Intent speech = shadow.getNextStartedActivityForResult().intent;
        // A recognizer returns its guesses as a string list under `EXTRA_RESULTS`; here that list
        // holds the single phrase.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList(phrase)));
        shadow.receiveResult(speech, Activity.RESULT_OK, result);
    }

    @Test
    public void aSpokenTaskIsCreatedAndAPhraseWithoutTitleIsRefused() {
        // Registers an activity for the recognize-speech action, so a package-manager query for
        // that action finds a recognizer.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        openMyTasks("dan@x.org");

        speak("renew the passport tomorrow");
        // The phrase "renew the passport tomorrow" becomes the capitalised title "Renew the
        // passport", with "tomorrow" taken off the title.
        TaskLists.listShowing(mDash, R.id.tasktoconsider_listview, "Renew the passport");
        Store.Task spoken = AppFlow.server().store().tasks.get(idOf("Renew the passport"));
        assertEquals(mUser.id, spoken.assigneeId);
        // The due date is passed as the failure message, so a failure shows the value that came
        // back.
        assertTrue(spoken.dueDate, spoken.dueDate.length() > 0);

        // A phrase holding only a date word leaves no title, and the app refuses it with a toast.
        speak("tomorrow");
        AppFlow.idleUntil("the phrase without a title to be refused", new Callable<Boolean>() {
            public Boolean call() {
                return "Speak Correct Phrase".equals(AppFlow.toast());
            }
        });
    }

    /**
     * Scans every stored task in turn and returns the first one with that title created by
     * `mUser`; with no match it fails the test through an `AssertionError` naming the title.
     */
    private int idOf(String title) {
        for (Store.Task t : AppFlow.server().store().tasks.values()) {
            if (t.title.equals(title) && t.creatorId == mUser.id) {
                return t.id;
            }
        }
        throw new AssertionError(title);
    }
}

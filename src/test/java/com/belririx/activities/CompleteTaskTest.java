/*
 * Checks task status changes against the stub server's Store. One test has the assignee accept and
 * then complete a task from My Tasks; the other swipes rows in a portfolio task list where the
 * user may change only some tasks. A change goes from a row control through the app to the server,
 * so waitForStatus polls the Store.Task object until the server has written the expected value.
 * After the accept the test waits for 4, after completing it waits for 2, and a refused swipe
 * leaves 1. TaskLists and PortfolioTasksTest set up users and tasks, find rows and drive the
 * drawer and swipes.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.Store;

/** Completing a task and changing its status from My Tasks and the portfolio list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompleteTaskTest {

    private static void waitForStatus(final Store.Task t, final int status) {
        AppFlow.idleUntil("status " + status + " on the server", new Callable<Boolean>() {
            public Boolean call() {
                // t is the object the store itself holds, so the server's write shows up here
                // without a fresh lookup.
                return t.status == status;
            }
        });
    }

    @Test
    public void theAssigneeAcceptsThenCompletesFromMyTasksAndItSticks() {
        Store.User u = TaskLists.user("sue@x.org");
        final Store.Task bank = TaskLists.task(u, AppFlow.server().store().defaultProjectId(u.id), "Call the bank");
        DashBoardActivity dash = AppFlow.logIn("sue@x.org", "secret1");
        dash.findViewById(R.id.mytask_textview).performClick();
        View list = TaskLists.listShowing(dash, R.id.tasktoconsider_listview, "Call the bank");
        TaskLists.row(list, "Call the bank").findViewById(R.id.tappinglayout_relativelayout).performClick();

        // On a new task the first tap of this icon accepts it: the status becomes 4 and the
        // accepted toast shows.
        TaskLists.row(list, "Call the bank").findViewById(R.id.mailIcon_imageview).performClick();
        waitForStatus(bank, 4);
        assertEquals("You accepted the task.", AppFlow.toast());

        // On the accepted task the same icon now opens a status list in a dialog, which appears
        // later and so is waited for.
        TaskLists.row(list, "Call the bank").findViewById(R.id.mailIcon_imageview).performClick();
        AppFlow.idleUntil("the status list", new Callable<Boolean>() {
            public Boolean call() {
                return PortfolioTasksTest.dialogWith(R.id.directorylist) != null;
            }
        });
        ListView statuses = (ListView) PortfolioTasksTest.dialogWith(R.id.directorylist)
                .findViewById(R.id.directorylist);
        // the assignee of an accepted task: Decline, 25%, 50%, 75% Complete, Completed
        assertEquals(5, statuses.getAdapter().getCount());
        // Position 4 is the last of the five entries, Completed; the server then sets status 2 and
        // records this user as completedBy.
        statuses.performItemClick(null, 4, 0);
        waitForStatus(bank, 2);
        assertEquals(u.id, bank.completedBy);

        // The current adapter is kept so the wait below can tell when My Tasks has been rebuilt
        // from a new server load, not just shown again.
        final Object shown = NewMyTask.adapter;
        dash.findViewById(R.id.mytask_textview).performClick();
        AppFlow.idleUntil("My Tasks to reload from the server", new Callable<Boolean>() {
            public Boolean call() {
                return NewMyTask.adapter != shown;
            }
        });
        list = TaskLists.listShowing(dash, R.id.tasktoconsider_listview, "Call the bank");
        TaskLists.row(list, "Call the bank").findViewById(R.id.mailIcon_imageview).performClick();
        // On a completed task the icon only reports who completed it; the toast is also the
        // failure message, so a mismatch shows what was said.
        assertTrue(AppFlow.toast(), AppFlow.toast().startsWith("Completed by me on "));
    }

    @Test
    public void aSwipeCompletesOnlyWhereTheUserMayChangeTheStatus() {
        Store store = AppFlow.server().store();
        Store.User u = TaskLists.user("tom@x.org");
        Store.User owner = TaskLists.user("owner.tom@x.org");
        Store.Portfolio team = store.createPortfolio(owner, "Team", "");
        // tom is added to the owner's Team portfolio as a member, with role 3 and false, and the
        // owner's task is placed in a project there.
        team.members.put(u.id, store.member(u.id, 3, false));
        Store.Task job = TaskLists.task(owner, store.createProject(owner, team, "Launch", "").id, "Owner's job");
        final Store.Task rent = TaskLists.task(u, store.defaultProjectId(u.id), "Pay rent");
        DashBoardActivity dash = AppFlow.logIn("tom@x.org", "secret1");

        PortfolioTasksTest.tapDrawer(dash, "Team");
        View list = PortfolioTasksTest.tasksShowing(dash, "Owner's job");
        TaskLists.row(list, "Owner's job").findViewById(R.id.gotit_linearlayout).performClick();
        // On the owner's task the got-it control is refused at once in the app, with no request
        // sent.
        assertEquals("You can't change status on this task", AppFlow.toast());
        // The swipe is still sent to the server, which refuses it; the test waits for that toast,
        // and the status stays 1.
        PortfolioTasksTest.swipe(list, "Owner's job", 1);
        AppFlow.idleUntil("the server to refuse", new Callable<Boolean>() {
            public Boolean call() {
                return "There is some problem. Please try later".equals(AppFlow.toast());
            }
        });
        assertEquals(1, job.status);

        PortfolioTasksTest.tapDrawer(dash, "My Portfolio");
        PortfolioTasksTest.swipe(PortfolioTasksTest.tasksShowing(dash, "Pay rent"), "Pay rent", 1);
        // On his own task in My Portfolio the same swipe completes it: the status becomes 2 and
        // the completed toast shows.
        waitForStatus(rent, 2);
        AppFlow.idleUntil("the completed toast", new Callable<Boolean>() {
            public Boolean call() {
                return "Task completed".equals(AppFlow.toast());
            }
        });
    }
}

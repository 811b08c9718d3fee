/*
 * Tests the home feed (ActivityFeed) on the dashboard against the stub Store. task() seeds a
 * server task with a chosen update time and a log entry. titles() waits for a minimum number of
 * rows and reads each group's NewHomeModel title. made() filters the Store's tasks by creator.
 * pullToRefresh calls the SwipeRefreshLayout's listener through reflection. The tests cover
 * newest-first order, paging and refresh, expand/collapse, an offline pull, a sort choice, quick
 * create with its empty-title and free-plan limits, and searching by assignee.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.belririx.model.NewHomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The home feed (ActivityFeed): tasks from the server, refresh, paging, quick create, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {

    /** A task on the server, as PutTask stores one, last updated at the given time. */
    static Store.Task task(Store.User creator, Store.User assignee, int projectId, String title, long updated) {
        Store store = AppFlow.server().store();
        Store.Task t = store.createTask(creator, assignee, projectId, title);
        // Both timestamps are set to the same value, so the feed's default order follows the
        // argument: the largest value becomes the first row.
        t.createdOn = updated;
        t.lastUpdatedOn = updated;
        // The task also gets a log entry, written alongside it.
        store.log(t, creator.id, assignee.id, 3, "created a task", "");
        return t;
    }

    /** The titles of the feed's rows once it shows at least n of them. */
    static List<String> titles(final ExpandableListView list, final int n) {
        AppFlow.idleUntil(n + " rows in the feed", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the first load, so it is checked before its groups are
                // counted.
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() >= n;
            }
        });
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each group object of the adapter is a NewHomeModel.
            out.add(((NewHomeModel) adapter.getGroup(i)).getmTaskTitle());
        }
        return out;
    }

    /** Waits for a toast with the text among those shown. */
    static void waitToast(final String text) {
        AppFlow.idleUntil("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // A toast may hold its text in a custom view, which is read here; otherwise
                // ShadowToast's record of plain toasts is checked.
                for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                    View view = toast.getView();
                    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                        return true;
                    }
                }
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** The tasks the user created, on the server. */
    static List<Store.Task> made(Store.User u) {
        List<Store.Task> out = new ArrayList<Store.Task>();
        for (Store.Task t : AppFlow.server().store().tasks.values()) {
            if (t.creatorId == u.id) {
                out.add(t);
            }
        }
        return out;
    }

    /** Pulls the list down, as the SwipeRefreshLayout reports it. */
    static void pullToRefresh(View layout) throws Exception {
        // mListener is a private field, read through reflection. Calling onRefresh directly stands
        // in for the pull gesture and does not set the spinner itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void scrollToEnd(ExpandableListView list) {
        // Selecting the last group brings the end of the list into view, and idling lets the feed
        // load its next page.
        list.setSelection(list.getExpandableListAdapter().getGroupCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedListsTheUsersTasksRefreshesPagesAndExpands() throws Exception {
        Store store = AppFlow.server().store();
        Store.User fiona = store.register("fiona@example.com", "secret1", "Fiona", "Feed");
        Store.User erin = store.register("erin@example.com", "secret1", "Erin", "Other");
        long now = System.currentTimeMillis();
        // Task i is updated at now-100000+i*1000, so Task 1 is at now-99000 and Task 12 at
        // now-88000; Task 12 is the newest and should be the first row.
        for (int i = 1; i <= 12; i++) {
            task(fiona, fiona, store.defaultProjectId(fiona.id), "Task " + i, now - 100000 + i * 1000);
        }
        // Another user's task is the newest of all, yet it must not appear in this feed.
        task(erin, erin, store.defaultProjectId(erin.id), "Not for Fiona", now);

        DashBoardActivity dash = DashboardTest.dashboard("fiona@example.com");
        ExpandableListView list = (ExpandableListView) dash.findViewById(R.id.expandable_list);
        // At least 10 rows are waited for; the last two only arrive after scrolling to the end.
        List<String> rows = titles(list, 10);
        assertEquals("Task 12", rows.get(0));
        assertFalse(rows.contains("Not for Fiona"));

        scrollToEnd(list);
        assertEquals(12, titles(list, 12).size());

        // A task made elsewhere shows after a pull to refresh, and paging starts again from page 2.
        task(fiona, fiona, store.defaultProjectId(fiona.id), "Made on the web", now + 5000);
        pullToRefresh(dash.findViewById(R.id.swiperefreshlayout));
        final ExpandableListView feed = list;
        AppFlow.idleUntil("the refreshed feed", new Callable<Boolean>() {
            public Boolean call() {
                return "Made on the web".equals(titles(feed, 1).get(0));
            }
        });
        scrollToEnd(list);
        // 13 rows means the 12 old tasks plus the new one, with the second page loaded again after
        // the refresh.
        assertEquals(13, titles(list, 13).size());

        TextView expand = (TextView) dash.findViewById(R.id.expand_collapse_textview);
        // The first click expands every group and the label changes to "collapse all"; the second
        // click collapses them again.
        expand.performClick();
        assertEquals(dash.getString(R.string.collapse_all), expand.getText().toString());
        assertTrue(list.isGroupExpanded(0));
        expand.performClick();
        assertFalse(list.isGroupExpanded(0));

        // Offline, a pull makes no request and puts the spinner away.
        shadowOf((ConnectivityManager) dash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) dash.findViewById(R.id.swiperefreshlayout);
        pullToRefresh(swipe);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aSortChoiceReloadsTheFeedInThatOrder() {
        Store store = AppFlow.server().store();
        Store.User sol = store.register("sol@example.com", "secret1", "Sol", "Sort");
        long now = System.currentTimeMillis();
        // Banana is the oldest and Apple the newest, so by update time the feed reads Apple,
        // Cherry, Banana, which differs from the title order.
        task(sol, sol, store.defaultProjectId(sol.id), "Banana", now - 3000);
        task(sol, sol, store.defaultProjectId(sol.id), "Cherry", now - 2000);
        task(sol, sol, store.defaultProjectId(sol.id), "Apple", now - 1000);

        DashBoardActivity dash = DashboardTest.dashboard("sol@example.com");
        final ExpandableListView list = (ExpandableListView) dash.findViewById(R.id.expandable_list);
        assertEquals("[Apple, Cherry, Banana]", titles(list, 3).toString());
        TextView label = (TextView) dash.findViewById(R.id.screenvalue_textview);
        label.performClick();
        // Position 2 picks the third choice in the sort list.
        TaskLists.popupList(dash).performItemClick(null, 2, 0); // Due date, Priority, Title, Status
        AppFlow.idleUntil("the feed in title order", new Callable<Boolean>() {
            public Boolean call() {
                return "[Apple, Banana, Cherry]".equals(titles(list, 3).toString());
            }
        });
        // The label now shows the name of the chosen sort.
        assertEquals("Title", label.getText().toString());
    }

    @Test
    public void quickCreateAddsTheTaskToTheFeedAndTheServerAndRefusesAnEmptyTitle() {
        DashBoardActivity dash = DashboardTest.dashboard("quinn@example.com");
        Store store = AppFlow.server().store();
        ExpandableListView list = (ExpandableListView) dash.findViewById(R.id.expandable_list);
        EditText title = (EditText) dash.findViewById(R.id.tasktitle_edittext);
        View create = dash.findViewById(R.id.create_task_button);

        // A title of only spaces counts as empty. The create button stays visible, but the click
        // is refused and no task is made.
        title.setText("   ");
        assertEquals(View.VISIBLE, create.getVisibility());
        create.performClick();
        waitToast(dash.getString(R.string.dialogtasktitle));
        Store.User quinn = store.userByEmail("quinn@example.com");
        assertTrue(made(quinn).isEmpty());

        title.setText("Buy paint");
        create.performClick();
        waitToast("Task Created");
        assertEquals("Buy paint", titles(list, 1).get(0));
        // The field is cleared after the task is created, and the new task becomes the first row.
        assertEquals("", title.getText().toString());
        Store.Task made = made(quinn).get(0);
        assertEquals("Buy paint", made.title);
        assertEquals(quinn.id, made.assigneeId);
        // A quick-created task is assigned to its creator and placed in the creator's default
        // project.
        assertEquals(store.defaultProjectId(quinn.id), made.projectId);
    }

    @Test
    public void anUnpaidAccountAtItsPlanLimitIsAskedToUpgrade() {
        Store store = AppFlow.server().store();
        Store.User una = store.register("una@example.com", "secret1", "Una", "Unpaid");
        // The user gets exactly Store.FREE_TASKS tasks, with early timestamps so they stay behind
        // anything newer.
        for (int i = 0; i < Store.FREE_TASKS; i++) {
            task(una, una, store.defaultProjectId(una.id), "Old task " + i, 1000 + i);
        }
        DashBoardActivity dash = DashboardTest.dashboard("una@example.com");
        ((EditText) dash.findViewById(R.id.tasktitle_edittext)).setText("One more");
        dash.findViewById(R.id.create_task_button).performClick();
        // A refused create leaves the typed title in place, so the second click below reuses "One
        // more".
        waitToast(dash.getString(R.string.upgrade_account_task));
        assertEquals(Store.FREE_TASKS, made(una).size());

        // the test's own purchase: a subscribed account has no limit
        una.subscribed = true;
        dash.findViewById(R.id.create_task_button).performClick();
        waitToast("Task Created");
        assertEquals(Store.FREE_TASKS + 1, made(una).size());
    }

    @Test
    public void searchByAPersonNarrowsTheFeed() {
        Store store = AppFlow.server().store();
        Store.User sam = store.register("sam@example.com", "secret1", "Sam", "Search");
        Store.User bob = store.register("bob@example.com", "secret1", "Bob", "Builder");
        int project = store.defaultProjectId(sam.id);
        // The second user is added as a member of the project, so they can be the assignee of two
        // of its tasks.
        store.projects.get(project).members.put(bob.id, store.member(bob.id, 3, false));
        long now = System.currentTimeMillis();
        task(sam, bob, project, "Bob fixes the roof", now - 4000);
        task(sam, sam, project, "Sam pays the bill", now - 3000);
        task(sam, bob, project, "Bob paints the door", now - 2000);

        DashBoardActivity dash = DashboardTest.dashboard("sam@example.com");
        ExpandableListView list = (ExpandableListView) dash.findViewById(R.id.expandable_list);
        titles(list, 3);
        // An attachment grid opened from a row's comment box and closed does not come back as the search.
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // This opens the comment box of the first (expanded) row, then the attachment grid from
        // inside it, and closes both.
        list.findViewById(R.id.comment_count).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        comment.findViewById(R.id.attachmentshomescreen_textview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.closedialog_linearlayout).performClick();
        comment.findViewById(R.id.cancel_textview).performClick();
        DashBoardActivity.mSearch.performClick();
        AppFlow.idleUntil("the search dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog search = ShadowDialog.getLatestDialog();
        // The search dialog must not contain the grid, which shows the closed attachment dialog
        // did not come back as the search.
        assertNull(search.findViewById(R.id.gridView1));
        search.findViewById(R.id.advance_search_linearlayout).performClick();
        final MultiAutoCompleteTextView assignTo =
                (MultiAutoCompleteTextView) search.findViewById(R.id.assignto_edittext);
        assignTo.requestFocus();
        // The text is inserted at the cursor, as typing would, so the completion adapter filters
        // on "bo" and ends with one match.
        assignTo.getText().insert(assignTo.getSelectionStart(), "bo");
        AppFlow.idleUntil("the people drop-down", new Callable<Boolean>() {
            public Boolean call() {
                return assignTo.getAdapter().getCount() == 1;
            }
        });
        // The drop-down is shown and the main looper idled, then row 0 is selected and completed,
        // which replaces the typed token with the name and a trailing comma.
        assignTo.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        assignTo.setListSelection(0);
        assignTo.performCompletion();
        assertEquals("Bob Builder,", assignTo.getText().toString());

        search.findViewById(R.id.gotosearch_linearlayout).performClick();
        AppFlow.idleUntil("the search to close", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Only the two tasks assigned to the searched person remain, newest first.
        assertEquals("[Bob paints the door, Bob fixes the roof]", titles(list, 2).toString());
    }
}

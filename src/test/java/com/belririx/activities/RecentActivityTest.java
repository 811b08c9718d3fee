/*
 * Seeds eleven older tasks, creates a twelfth from the dashboard, then opens the recent activity
 * tab and reads its ListView through the adapter. rows waits for a minimum count and renders every
 * row as text; scrollToEnd imitates the end of a fling by calling the list's scroll listener,
 * which is what loads the next page. The test checks a first page of ten headed by the new task, a
 * second page reaching all twelve, and a pull-to-refresh that returns to a single page headed by a
 * newly added task.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

/** Recent activity (ActivityStream) lists what was done, pages and refreshes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecentActivityTest {

    /** Each row as "title: what was done", once the list has at least n rows. */
    private static List<String> rows(final ListView list, final int n) {
        AppFlow.idleUntil(n + " recent activities", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n;
            }
        });
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rendering through the adapter with no recycled view reads every row, not only those
            // laid out on screen.
            View row = adapter.getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.taskTitle_textview)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.task_type_textview)).getText());
        }
        return out;
    }

    /** Scrolls to the last row and lets the list come to rest, as a fling ends. */
    private static void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        // The condition is already true, so this call serves only to let pending main-thread work
        // run.
        AppFlow.idleUntil("the scroll", new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        // The listener the stream set is private to AbsListView; setSelection alone never reports
        // SCROLL_STATE_IDLE, so it is called directly.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void recentActivityListsWhatWasDonePagesAndRefreshes() throws Exception {
        Store store = AppFlow.server().store();
        Store.User rita = store.register("rita@example.com", "secret1", "Rita", "Recent");
        long now = System.currentTimeMillis();
        // Times run from now minus 99999 to now minus 99989, so "Old task 1" is the oldest entry
        // and should end up last, at index 11.
        for (int i = 1; i <= 11; i++) {
            HomeFeedTest.task(rita, rita, store.defaultProjectId(rita.id), "Old task " + i, now - 100000 + i);
        }
        DashBoardActivity dash = DashboardTest.dashboard("rita@example.com");
        EditText title = (EditText) dash.findViewById(R.id.tasktitle_edittext);
        title.setText("Order tiles");
        dash.findViewById(R.id.create_task_button).performClick();
        HomeFeedTest.waitToast("Task Created");

        dash.findViewById(R.id.recent_activity_textview).performClick();
        assertTrue(DashboardTest.shown(dash) instanceof ActivityStream);
        ListView list = (ListView) dash.findViewById(R.id.activity_stream_list);
        List<String> rows = rows(list, 10);
        // Twelve entries exist but only ten arrive, so ten is the first page's size.
        assertEquals(10, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Order tiles: "));
        assertTrue(rows.get(0), rows.get(0).toLowerCase().contains("created"));
        // a task's own line (type 3) shows its title once, not again as a comment's task
        assertEquals("the title again above the line", View.GONE, list.getAdapter().getView(0, null, list)
                .findViewById(R.id.taskTitleWhenComment_textview).getVisibility());

        scrollToEnd(list);
        rows = rows(list, 12);
        assertEquals(12, rows.size());
        // The second page brings the remaining two, ending with the oldest seeded task.
        assertTrue(rows.get(11), rows.get(11).startsWith("Old task 1: "));

        HomeFeedTest.task(rita, rita, store.defaultProjectId(rita.id), "Call the plumber", now);
        HomeFeedTest.pullToRefresh(dash.findViewById(R.id.swiperefreshlayout));
        final ListView stream = list;
        AppFlow.idleUntil("the refreshed stream", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll re-renders the whole list and succeeds once the new task heads it.
                return rows(stream, 1).get(0).startsWith("Call the plumber: ");
            }
        });
        // After a refresh the list holds one page of ten again, not the twelve loaded before.
        assertEquals(10, rows(list, 1).size());
    }
}

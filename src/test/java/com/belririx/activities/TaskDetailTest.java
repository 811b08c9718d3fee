/*
 * Seeds tasks straight into the stub server's Store, logs in, and opens a task from the dashboard
 * feed's details control. The detail screen is checked for its fields, status icon, image and
 * non-image attachments, the location toast and map screen, and the comment tab's user list. The
 * More dialog then drives unfollow and follow, checked by toasts and the store's per-user follow
 * flags. It also drives delete, after which the feed holds only the remaining task. A member added
 * to another user's project sees no Edit control and is refused both delete and follow, leaving
 * the store unchanged.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.belririx.model.NewHomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.Store;

/** A task opened from the feed shows it; follow, delete and location from the detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskDetailTest {

    /** A task in the user's "My Project", created by the owner, assigned to the user, not followed. */
    static Store.Task task(Store.User owner, Store.User assignee, String title) {
        Store store = AppFlow.server().store();
        Store.Task t = store.createTask(owner, assignee, store.defaultProjectId(owner.id), title);
        // Adding the id spreads creation times: two tasks made in the same millisecond with ids 5
        // and 6 end up one millisecond apart.
        t.createdOn += t.id;
        t.lastUpdatedOn = t.createdOn;
        // Both users are recorded as not following; a test sets true itself when it needs a
        // followed task.
        t.users.put(owner.id, false);
        t.users.put(assignee.id, false);
        return t;
    }

    static Store.User user(String email) {
        return AppFlow.server().store().register(email, "secret1", email.substring(0, email.indexOf('@')), "Tester");
    }

    /** Taps the task's details control in the feed of the dashboard and waits for the details. */
    static TaskDetailActivity open(DashBoardActivity dash, final String title) {
        final ExpandableListView list = (ExpandableListView) dash.findViewById(R.id.expandable_list);
        AppFlow.idleUntil("the task in the feed", new Callable<Boolean>() {
            public Boolean call() {
                // Only rows currently attached to the list are searched, so the task must be among
                // the rendered rows.
                return row(list, title) != null;
            }
        });
        // The row is looked up again because the lookup inside the wait returned only a boolean.
        row(list, title).findViewById(R.id.task_detail).performClick();
        final TaskDetailActivity detail = (TaskDetailActivity) AppFlow.follow(dash);
        AppFlow.idleUntil("the task's details", new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty title marks the details as loaded.
                return text(detail, R.id.taskTitle_textview).length() > 0;
            }
        });
        return detail;
    }

    private static View row(ExpandableListView list, String title) {
        // The loop scans attached child views rather than the adapter, skips children without a
        // title view, and returns null when nothing matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.taskTitle_textview);
            if (shown != null && shown.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void waitToast(final String text) {
        // The description embeds the toast seen when the wait begins, so the message shows what
        // was there instead.
        AppFlow.idleUntil("the toast \"" + text + "\" (last: " + AppFlow.toast() + ")", new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(AppFlow.toast());
            }
        });
    }

    /** Opens the More dialog and taps one of its rows. */
    private static Dialog more(TaskDetailActivity detail, int row) {
        detail.findViewById(R.id.more_textview).performClick();
        // The More dialog is the latest dialog once more_textview has been clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(row).performClick();
        return dialog;
    }

    private static Store.Attachment file(String name, String type) {
        Store.Attachment a = new Store.Attachment();
        a.name = name;
        // The extension keeps its dot, so plan.png gives ".png"; a name without a dot would make
        // substring(-1) throw.
        a.extension = name.substring(name.lastIndexOf('.'));
        a.contentType = type;
        a.url = "files/t/" + name;
        return a;
    }

    @Test
    public void taskOpenedFromTheFeedShowsItsStoredDetailsAttachmentsAndLocation() {
        Store.User u = user("detail1@x.org");
        Store.Task t = task(u, u, "Paint the fence");
        t.details = "Two coats, white.";
        // Status 4 must show the accepted_new icon, as asserted below.
        t.status = 4;
        t.latitude = 52.52;
        t.longitude = 13.405;
        t.locationAddress = "Berlin";
        t.attachments.add(file("plan.png", "image/png"));
        t.attachments.add(file("notes.pdf", "application/pdf"));

        TaskDetailActivity detail = open(AppFlow.logIn("detail1@x.org", "secret1"), "Paint the fence");
        assertEquals("Paint the fence", text(detail, R.id.taskTitle_textview));
        // The description text is the first cell of the first row in the description table.
        TableRow description = (TableRow) ((ViewGroup) detail.findViewById(R.id.task_description_tablelayout)).getChildAt(0);
        assertEquals("Two coats, white.", ((TextView) description.getChildAt(0)).getText().toString());
        assertEquals("My Project", text(detail, R.id.project_name_textview));
        assertEquals("Me", text(detail, R.id.assignee_to_textview));
        // disabled, but drawn in a readable colour
        for (int id : new int[] {R.id.taskTitle_textview, R.id.project_name_textview, R.id.assignee_to_textview}) {
            assertEquals(0xFF212121, ((TextView) detail.findViewById(id)).getCurrentTextColor());
        }
        assertEquals(R.drawable.accepted_new, shadowOf(((TextView) detail.findViewById(R.id.status_textview))
                .getCompoundDrawables()[0]).getCreatedFromResId());
        ViewGroup images = (ViewGroup) detail.findViewById(R.id.attachmentLayout);
        // Only the PNG becomes a thumbnail, while the PDF is listed by name among the non-image
        // files.
        assertEquals(1, images.getChildCount());
        ViewGroup files = (ViewGroup) detail.findViewById(R.id.non_image_files);
        assertEquals("notes.pdf", ((TextView) files.getChildAt(0)).getText().toString());

        ((ViewGroup) images.getChildAt(0)).getChildAt(1).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowFullImageView.class.getName(), full.getComponent().getClassName());
        assertEquals("plan.png", full.getStringExtra("originalName"));

        View location = detail.findViewById(R.id.location_linearlayout);
        location.performClick();
        // A short tap toasts the stored address, and a long press opens the map screen.
        assertEquals("Berlin", AppFlow.toast());
        location.performLongClick();
        ShowLocationOnMap map = (ShowLocationOnMap) AppFlow.follow(detail);
        // The coordinates are shown to six decimals and separated by a comma, so 52.52 appears as
        // 52.520000.
        assertEquals("52.520000, 13.405000", text(map, R.id.location_coordinates_textview));

        // the comments tab's users icon lists who can see the task
        detail.findViewById(R.id.show_comments_tv).performClick();
        detail.findViewById(R.id.commentuser_imageview).performClick();
        ListView users = TaskLists.popupList(detail);
        // The owner and the assignee are the same user, so the task's users map has one entry and
        // the list one row.
        assertEquals(1, users.getCount());
        View row = users.getAdapter().getView(0, null, users);
        assertEquals(u.formattedName(), ((TextView) row.findViewById(R.id.visible_username_textview)).getText().toString());
    }

    @Test
    public void unfollowThenFollowChangesTheServersFollowersFromTheTasksOwnState() {
        Store.User u = user("detail2@x.org");
        Store.Task t = task(u, u, "Water the plants");
        // The task starts out followed, so the first tap in More unfollows it.
        t.users.put(u.id, true);
        TaskDetailActivity detail = open(AppFlow.logIn("detail2@x.org", "secret1"), "Water the plants");

        Dialog dialog = more(detail, R.id.followtask_linearlayout);
        // The dialog's label still shows the state it opened with, which offered Stop following.
        assertEquals(detail.getString(R.string.stop_following), text(dialog, R.id.follow_unfollow_textview));
        waitToast("You are not following this task now.");
        assertEquals(Boolean.FALSE, t.users.get(u.id));

        dialog = more(detail, R.id.followtask_linearlayout);
        // Now unfollowed, the dialog offers Follow, and the tap sets the flag back to true.
        assertEquals(detail.getString(R.string.followtask), text(dialog, R.id.follow_unfollow_textview));
        waitToast("You are now following this task.");
        assertEquals(Boolean.TRUE, t.users.get(u.id));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void taskDeletedFromItsDetailIsGoneFromTheFeed() {
        Store.User u = user("detail3@x.org");
        task(u, u, "Keep this one");
        Store.Task t = task(u, u, "Throw this away");
        TaskDetailActivity detail = open(AppFlow.logIn("detail3@x.org", "secret1"), "Throw this away");

        more(detail, R.id.deletetask_linearlayout);
        waitToast("Task deleted");
        // After the delete toast, the task is gone from the store and the detail screen hands over
        // to the dashboard.
        assertFalse(AppFlow.server().store().tasks.containsKey(t.id));
        DashBoardActivity dash = (DashBoardActivity) AppFlow.follow(detail);
        final ExpandableListView list = (ExpandableListView) dash.findViewById(R.id.expandable_list);
        AppFlow.idleUntil("the feed", new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // One group remains, and it holds the task that was kept.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Keep this one", ((NewHomeModel) list.getExpandableListAdapter().getGroup(0)).getmTaskTitle());
    }

    @Test
    public void aMemberWithoutEditRightsCanNeitherDeleteNorFollow() {
        Store store = AppFlow.server().store();
        Store.User owner = user("owner4@x.org");
        Store.User member = user("member4@x.org");
        // The member is added with the values 3 and false; the assertions below show this gives no
        // edit, delete or follow rights.
        store.projects.get(store.defaultProjectId(owner.id)).members.put(member.id, store.member(member.id, 3, false));
        Store.Task t = task(owner, member, "Owner's task");
        TaskDetailActivity detail = open(AppFlow.logIn("member4@x.org", "secret1"), "Owner's task");

        assertEquals(View.GONE, detail.findViewById(R.id.edit_textview).getVisibility());
        more(detail, R.id.deletetask_linearlayout);
        assertEquals(detail.getString(R.string.cant_delete_task), AppFlow.toast());
        more(detail, R.id.followtask_linearlayout);
        assertEquals(detail.getString(R.string.cant_change_status), AppFlow.toast());
        assertTrue(store.tasks.containsKey(t.id));
        // Both refusals leave the store unchanged: the task still exists and the member's follow
        // flag is still false.
        assertEquals(Boolean.FALSE, t.users.get(member.id));
    }
}

/*
 * Drives the task detail's comments tab end to end against the stub server's Store. Tests put
 * comments straight into the store, log in, open the task from the feed and switch to the comments
 * tab, then act on the real views. The helpers chain: openComments logs in and opens the detail,
 * showTab clicks the tab and waits first for the header and then for an exact row count, and
 * waitFor is reused after each post, delete or load-more until the list reaches the next count.
 * texts reads each row back through the adapter, attachPhoto returns a real PNG as the gallery's
 * answer, and the checks compare what the list shows with what the store holds.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import com.belririx.app.AppController;

import stubserver.Store;

/** The task detail's comments tab: read, load older, post (with a photo), delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentsTest {

    /**
     * Writes the comment into the server's store directly, not through the app, so it is already
     * there when the screen loads. createdOn adds the id to the clock, so two comments made in the
     * same millisecond still get different times, with the larger id later; ids 7 and 8 made at
     * one instant get now+7 and now+8.
     */
    static Store.Comment comment(Store.Task t, Store.User by, String text) {
        Store store = AppFlow.server().store();
        Store.Comment c = new Store.Comment();
        c.id = store.nextId();
        c.taskId = t.id;
        c.creatorId = by.id;
        c.text = text;
        c.createdOn = System.currentTimeMillis() + c.id;
        store.comments.put(c.id, c);
        return c;
    }

    /** Opens the task from the feed, then its comments tab, and waits for that many comments. */
    private static ListView openComments(String email, Store.Task t, int count) {
        TaskDetailActivity detail = TaskDetailTest.open(AppFlow.logIn(email, "secret1"), t.title);
        // The count must be exact: callers pass what the first page shows, so it is 5 when 10
        // comments exist.
        return showTab(detail, count);
    }

    private static ListView showTab(final TaskDetailActivity detail, int count) {
        // Opening the tab starts the load; the header wait below is what tells the load has come
        // back, since the adapter is set before that.
        detail.findViewById(R.id.show_comments_tv).performClick();
        // the list has an adapter at once; the header fills when the comments have loaded
        AppFlow.idleUntil("the comments header", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.project_name_task_textview)).length() > 0;
            }
        });
        // The list's count is checked only after the header is filled, so an early empty adapter
        // can't satisfy a wait for 0 too soon.
        return waitFor((ListView) detail.findViewById(R.id.listcomments), count);
    }

    private static ListView waitFor(final ListView list, final int count) {
        AppFlow.idleUntil(count + " comments shown", new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are needed: before the adapter is set, getCount is not a
                // meaningful count. A count the list has already gone past, such as waiting for 2
                // when it shows 3, never matches.
                return list.getAdapter() != null && list.getCount() == count;
            }
        });
        // Lays the rows out as child views, so getChildAt works for the long-presses in the delete
        // test.
        shadowOf(list).populateItems();
        return list;
    }

    /** The comment texts the list shows, top to bottom. */
    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse, so the result does
            // not depend on which rows happen to be laid out.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.posted_comment_textview)).getText().toString());
        }
        return out;
    }

    private static void post(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.comments_edittext)).setText(text);
        detail.findViewById(R.id.speak_ll_footer).performClick();
    }

    /** Picks a real PNG from the gallery for the comment (request 3). */
    private static void attachPhoto(Activity detail) throws Exception {
        attachPhoto(detail, R.id.attachFile_ll_footer, Intent.ACTION_PICK);
    }

    /** Taps the screen's attach control and picks a real PNG through the given gallery action. */
    static void attachPhoto(Activity detail, int control, String action) throws Exception {
        // The control opens a chooser dialog, and its first grid cell is the one tapped; the
        // action check below confirms that it led to the gallery.
        detail.findViewById(control).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) chooser.findViewById(R.id.gridView1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Robolectric only records the pick request, so the test answers it itself with the
        // request taken from here.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(action, pick.intent.getAction());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // A 40 by 30 PNG is written to the app's own external files folder, so the file Uri handed
        // back points at real image bytes.
        File file = new File(detail.getExternalFilesDir(null), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // receiveResult sends RESULT_OK and the file Uri to the screen's onActivityResult, under
        // the request code the screen used for this pick.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void twoCommentsPostedShowInOrderAndOnTheServerAndAnEmptyOneIsRefused() throws Exception {
        final Store store = AppFlow.server().store();
        Store.User u = TaskDetailTest.user("comments1@x.org");
        Store.Task t = TaskDetailTest.task(u, u, "Fix the roof");
        ListView list = openComments("comments1@x.org", t, 0);
        Activity detail = (Activity) list.getContext();

        // A text of only spaces counts as empty: a toast refuses it, and the store check shows no
        // request reached the server.
        post(detail, "   ");
        assertEquals("Write Comment", AppFlow.toast());
        assertEquals(0, store.commentsOf(t.id, 0).size());

        attachPhoto(detail);
        // The footer's attachment strip gains one child for the picked photo.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.attachmentLayout_footer)).getChildCount());
        // the photo goes up but the post fails: the photo stays, and the retry sends it
        store.tasks.remove(t.id);
        post(detail, "First, with a photo");
        TaskDetailTest.waitToast("Can't post.Please try later");
        // The photo is still in the strip after the failed post, so the retry below sends it
        // without picking again.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.attachmentLayout_footer)).getChildCount());
        store.tasks.put(t.id, t);
        post(detail, "First, with a photo");
        // Removing and restoring the task in the store is what makes the first post fail and the
        // retry succeed.
        waitFor(list, 1);
        post(detail, "Second");
        waitFor(list, 2);

        // The list and the store both keep posting order, oldest first.
        assertEquals(Arrays.asList("First, with a photo", "Second"), texts(list));
        List<Store.Comment> saved = store.commentsOf(t.id, 0);
        assertEquals("First, with a photo", saved.get(0).text);
        assertEquals("Second", saved.get(1).text);
        // Only the first comment carries the photo, stored with an image content type; the row
        // built for it shows one attachment.
        assertEquals(1, saved.get(0).attachments.size());
        assertTrue(saved.get(0).attachments.get(0).contentType.startsWith("image/"));
        assertEquals(0, saved.get(1).attachments.size());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.comment_attachment_linear_layout)).getChildCount());
        // A successful post clears the input box.
        assertEquals("", ((EditText) detail.findViewById(R.id.comments_edittext)).getText().toString());
    }

    @Test
    public void onlyTheAuthorDeletesACommentAndItIsGone() {
        Store store = AppFlow.server().store();
        Store.User u = TaskDetailTest.user("comments2@x.org");
        Store.User other = TaskDetailTest.user("other2@x.org");
        Store.Task t = TaskDetailTest.task(u, u, "Clean the gutter");
        // Seeded in this order, the rows read: 0 is mine to delete, 1 is the other user's, 2 is
        // mine to keep.
        Store.Comment mine = comment(t, u, "Mine, to delete");
        comment(t, other, "Someone else's");
        comment(t, u, "Mine, to keep");
        ListView list = openComments("comments2@x.org", t, 3);

        // A long-press on another user's comment is refused at once with a toast, and no dialog
        // opens.
        list.getChildAt(1).findViewById(R.id.commentarea_relativelayout).performLongClick();
        assertEquals("You can't delete this comment", AppFlow.toast());
        list.getChildAt(0).findViewById(R.id.commentarea_relativelayout).performLongClick();
        // Confirming the delete dialog sends the request; the toast shows the server has replied,
        // and only then is the store checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TaskDetailTest.waitToast("Comment deleted");
        assertFalse(store.comments.containsKey(mine.id));
        waitFor(list, 2);
        // The other two comments keep their order after the delete.
        assertEquals(Arrays.asList("Someone else's", "Mine, to keep"), texts(list));
    }

    @Test
    public void moreThanAPageLoadsTheOlderOnesPageByPageOrAll() {
        Store.User u = TaskDetailTest.user("comments3@x.org");
        Store.Task t = TaskDetailTest.task(u, u, "Read the manual");
        // Ten comments c1 to c10 are seeded, oldest first, and all keeps the same order for
        // comparing slices.
        List<String> all = new ArrayList<String>();
        for (int i = 1; i <= 10; i++) {
            comment(t, u, "c" + i);
            all.add("c" + i);
        }
        ListView list = openComments("comments3@x.org", t, 5);
        TaskDetailActivity detail = (TaskDetailActivity) list.getContext();
        // The first page shows the newest five, c6 to c10.
        assertEquals(all.subList(5, 10), texts(list));

        detail.findViewById(R.id.more_comments).performClick();
        // Each tap on more adds three older comments: 5 becomes 8 (c3 to c10), then 8 becomes 10,
        // since only two are left.
        assertEquals(all.subList(2, 10), texts(waitFor(list, 8)));
        detail.findViewById(R.id.more_comments).performClick();
        assertEquals(all, texts(waitFor(list, 10)));
        // With nothing older left, a third tap only shows the no-more toast, and the
        // load-three-more control is hidden.
        detail.findViewById(R.id.more_comments).performClick();
        TaskDetailTest.waitToast(detail.getString(R.string.no_more_comments));
        assertEquals(View.GONE, detail.findViewById(R.id.get_three_more_comment).getVisibility());

        // Opening the tab again goes back to the newest five; show-all then loads all ten in a
        // single step.
        list = showTab(detail, 5);
        detail.findViewById(R.id.show_all_comments_text).performClick();
        assertEquals(all, texts(waitFor(list, 10)));

        detail.findViewById(R.id.option_menu_imageview).performClick();
        Intent details = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), details.getComponent().getClassName());
        // The task id travels as a Long extra named taskId.
        assertEquals(Long.valueOf(t.id), details.getExtras().get("taskId"));
    }

    @Test
    public void theCommentScreenRefreshesAfterAFailedLoadAndKeepsAFailedPostsPhotoForTheRetry() throws Exception {
        Store store = AppFlow.server().store();
        Store.User u = TaskDetailTest.user("comments4@x.org");
        Store.Task t = TaskDetailTest.task(u, u, "Sweep the yard");
        DashBoardActivity dash = AppFlow.logIn("comments4@x.org", "secret1");
        // the task is gone when its comment screen opens: the load fails, and a pull still refreshes
        store.tasks.remove(t.id);
        HashMap<String, Object> keys = new HashMap<String, Object>();
        // The cast makes the boxed value a Long, not an Integer, in the event's key map.
        keys.put("taskId", (long) t.id);
        // This event code with the taskId key starts a screen, and AppFlow.follow brings it up;
        // the task is already gone, so its load fails with the toast below.
        AppController.handleEvent(dash, (byte) 5, keys);
        Activity screen = AppFlow.follow(dash);
        TaskDetailTest.waitToast("Some thing went wrong.Please try later");
        // The pull is made even after the failed load, to show the screen can still refresh.
        HomeFeedTest.pullToRefresh(screen.findViewById(R.id.swiperefresh_view));

        // the photo goes up but the post fails: the photo stays, and the retry sends it
        attachPhoto(screen);
        post(screen, "With a photo");
        TaskDetailTest.waitToast("Can't post.Please try later");
        // This screen's strip is attachmentLayout, not the detail footer's
        // attachmentLayout_footer; it keeps the photo after the failed post.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.attachmentLayout)).getChildCount());
        store.tasks.put(t.id, t);
        post(screen, "With a photo");
        waitFor((ListView) screen.findViewById(R.id.listcomments), 1);
        assertEquals(1, store.commentsOf(t.id, 0).get(0).attachments.size());
        // After the retry succeeds, the stored comment has the photo and the strip is empty again.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.attachmentLayout)).getChildCount());
    }
}

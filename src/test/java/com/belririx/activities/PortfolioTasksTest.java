/*
 * Tests portfolio and project task lists opened from the dashboard drawer, and the actions on
 * their rows, under Robolectric with the stub server. Each test seeds the `Store` directly, signs
 * in, reaches a list with `tapDrawer`, then acts through swipes, dialogs and popup lists. It
 * checks the rows shown and the store objects those actions change. The static helpers
 * `tapDrawer`, `tasksShowing`, `showsExactly`, `swipe` and `dialogWith` carry no state of their
 * own and are not private, so other tests in the package can call them.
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belririx.library.util.SharedPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.Store;

/**
 * A portfolio's or project's tasks and their filter, an encrypted portfolio and its next page,
 * sharing and following a task from the row menu, deleting a row's comments, Dropbox among a row
 * comment's attachments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PortfolioTasksTest {

    /** Taps the drawer entry (portfolio header or project) with that name. */
    static void tapDrawer(final Activity dash, final String name) {
        // The drawer fills in after the server answers, so this polls until some view under
        // `myproject_textview` carries the name; `TaskLists.text` returns null until then.
        AppFlow.idleUntil("the drawer to list " + name, new Callable<Boolean>() {
            public Boolean call() {
                return TaskLists.text(dash.findViewById(R.id.myproject_textview), name) != null;
            }
        });
        // Looks the view up again after the wait, because the loop only checked that it exists.
        TaskLists.text(dash.findViewById(R.id.myproject_textview), name).performClick();
    }

    static View tasksShowing(Activity dash, String title) {
        // Portfolio and project tasks are shown in `activity_stream_list`; this waits until that
        // list shows the title and returns the list.
        return TaskLists.listShowing(dash, R.id.activity_stream_list, title);
    }

    static void showsExactly(Activity dash, String... titles) {
        TaskLists.showsExactly(dash, R.id.activity_stream_list, titles);
    }

    @Test
    public void aPortfolioAndAProjectOpenFromTheDrawerWithTheirTasks() {
        Store store = AppFlow.server().store();
        Store.User u = TaskLists.user("pia@x.org");
        // Reaches the user's default portfolio through the portfolio id on the default project.
        Store.Portfolio mine = store.portfolios.get(store.projects.get(store.defaultProjectId(u.id)).portfolioId);
        Store.Task done = TaskLists.task(u, store.defaultProjectId(u.id), "Old chore");
        done.status = 2;
        // 30 days in milliseconds is 30 × 24 × 3600 × 1000 = 2,592,000,000, which is above the
        // `int` maximum of 2,147,483,647. The `L` on 30 makes the whole product `long`, so it
        // cannot overflow.
        done.completedOn = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        TaskLists.task(u, store.defaultProjectId(u.id), "Pay rent");
        // "Garden" is created inside the default portfolio, so that portfolio's list shows "Plant
        // roses" next to "Pay rent". "File report" sits in a separate "Work" portfolio and must
        // not show there.
        TaskLists.task(u, store.createProject(u, mine, "Garden", "").id, "Plant roses");
        TaskLists.task(u, store.createProject(u, store.createPortfolio(u, "Work", ""), "Office", "").id, "File report");
        DashBoardActivity dash = AppFlow.logIn("pia@x.org", "secret1");

        tapDrawer(dash, "My Portfolio");
        // The default filter leaves out the completed "Old chore".
        showsExactly(dash, "Plant roses", "Pay rent");
        dash.findViewById(R.id.includecomplete_textview).performClick();
        // Position 3 is the fourth popup entry; after it, only the completed task remains.
        TaskLists.popupList(dash).performItemClick(null, 3, 0); // Completed tasks only
        showsExactly(dash, "Old chore");

        tapDrawer(dash, "Garden");
        showsExactly(dash, "Plant roses");
        tapDrawer(dash, "Work");
        showsExactly(dash, "File report");
    }

    @Test
    public void anEncryptedPortfolioOpensOnlyWithItsPassPhrase() {
        Store store = AppFlow.server().store();
        Store.User u = TaskLists.user("quin@x.org");
        Store.Portfolio vault = store.createPortfolio(u, "Vault", "");
        // Setting the pass phrase on the store object makes the server treat the portfolio as
        // encrypted.
        vault.passPhrase = "open sesame";
        TaskLists.task(u, store.createProject(u, vault, "Secrets", "").id, "Hidden plan");
        final DashBoardActivity dash = AppFlow.logIn("quin@x.org", "secret1");

        tapDrawer(dash, "Vault");
        // Tapping the encrypted portfolio brings up a prompt; `passPhrase` fills the most recent
        // alert dialog, so the prompt must already be shown.
        passPhrase("guess");
        AppFlow.idleUntil("the wrong pass phrase to be refused", new Callable<Boolean>() {
            public Boolean call() {
                return "Invalid password".equals(AppFlow.toast());
            }
        });
        // A refused phrase leaves no passkey saved for this portfolio id, and the content frame
        // does not switch to the portfolio.
        assertNull(SharedPrefrence.getPasskey(dash, String.valueOf(vault.id)));
        assertFalse(dash.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof MyPortfolioActivity);

        tapDrawer(dash, "Vault");
        passPhrase("open sesame");
        showsExactly(dash, "Hidden plan");
        // The saved passkey is `Store.md5` of the phrase, not the phrase itself.
        assertEquals(Store.md5("open sesame"), SharedPrefrence.getPasskey(dash, String.valueOf(vault.id)));
    }

    private static void passPhrase(String text) {
        // Takes the most recently created alert dialog, which is the pass-phrase prompt here.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.editfield_edittext)).setText(text);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anEncryptedPortfoliosNextPageComesOnScrolling() {
        Store store = AppFlow.server().store();
        Store.User u = TaskLists.user("rae@x.org");
        Store.Portfolio vault = store.createPortfolio(u, "Vault", "");
        vault.passPhrase = "open sesame";
        int secrets = store.createProject(u, vault, "Secrets", "").id;
        // Eleven tasks against a 10-task page: newest first, the first page holds "Plan 11" down
        // to "Plan 2", so "Plan 1" needs a second page.
        for (int i = 1; i <= 11; i++) {
            TaskLists.task(u, secrets, "Plan " + i);
        }
        DashBoardActivity dash = AppFlow.logIn("rae@x.org", "secret1");
        tapDrawer(dash, "Vault");
        passPhrase("open sesame");

        // a page is 10 tasks, newest first: the oldest comes with the next page
        final RecyclerView list = (RecyclerView) tasksShowing(dash, "Plan 11");
        AppFlow.idleUntil("the next page to show Plan 1", new Callable<Boolean>() {
            public Boolean call() {
                // Scrolls to the last item on every poll, so reaching the end can start the next
                // load again as rows arrive.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return TaskLists.titles(list).contains("Plan 1");
            }
        });
    }

    /** Swipes the list's row with that title to the left (-1) or right (1), as a finger would. */
    static void swipe(View list, String title, int direction) {
        View row = TaskLists.row(list, title);
        // Touches the vertical middle of the row, taken in the list's coordinates from the row's
        // top.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() / 2f;
        // For a 720-pixel row swiped left: x = 360 and far = 360 − 0.45 × 720 = 36, a drag of 324
        // pixels.
        float far = x + direction * row.getWidth() * 0.45f;
        // The moves step 40 pixels first, then jump to `far`, and the up is sent at `far`.
        float[] xs = {x, x + direction * 40, far, far};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Every event shares the same down time and is 50 ms after the one before.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, actions[i], xs[i], y, 0));
        }
        // Runs the work the gesture posted to the main looper, such as showing the row's options
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog holding the view with that id. */
    static Dialog dialogWith(int id) {
        // Returns the first shown dialog that contains the id, or null; callers chain on the
        // result without a null check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void aTaskSharedFromTheRowMenuShowsInTheOtherUsersList() {
        Store store = AppFlow.server().store();
        Store.User u = TaskLists.user("rex@x.org");
        Store.User bob = TaskLists.user("bob.rex@x.org");
        final Store.Task rent = TaskLists.task(u, store.defaultProjectId(u.id), "Pay rent");
        final DashBoardActivity dash = AppFlow.logIn("rex@x.org", "secret1");
        tapDrawer(dash, "My Portfolio");
        // A left swipe on the row brings up the row options dialog.
        swipe(tasksShowing(dash, "Pay rent"), "Pay rent", -1);

        dialogWith(R.id.rowoptions_share_textview).findViewById(R.id.rowoptions_share_textview).performClick();
        AppFlow.idleUntil("the task's users", new Callable<Boolean>() {
            public Boolean call() {
                return dialogWith(R.id.addsharetask_button) != null;
            }
        });
        final Dialog share = dialogWith(R.id.addsharetask_button);
        EditText email = (EditText) share.findViewById(R.id.shareuseremailid_edittask);
        email.setText("not an address");
        // These refusals are checked right after the tap with no wait, so their toasts appear in
        // the same pass.
        share.findViewById(R.id.addsharetask_button).performClick();
        assertEquals("Email cannot be blank", AppFlow.toast());
        // The user's own address is refused as a share target.
        email.setText("rex@x.org");
        share.findViewById(R.id.addsharetask_button).performClick();
        assertEquals("User with email already exists", AppFlow.toast());

        email.setText("bob.rex@x.org");
        share.findViewById(R.id.addsharetask_button).performClick();
        AppFlow.idleUntil("the share to be listed", new Callable<Boolean>() {
            public Boolean call() {
                // Two listed users means the owner and the newly added one.
                return ((ListView) share.findViewById(R.id.shareuserlist_listview)).getAdapter().getCount() == 2;
            }
        });
        // The share adds the other user to the task's `users` map on the server.
        assertTrue(rent.users.containsKey(bob.id));
        // the dialog is wide enough for the address field and draws both user rows
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(email.getWidth() > 300);
        assertEquals(2, ((ListView) share.findViewById(R.id.shareuserlist_listview)).getChildCount());

        // bob signs in on this device and finds the task in his home list
        final Activity login = AppFlow.start();
        ((EditText) login.findViewById(R.id.login_email_edittext)).setText("bob.rex@x.org");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        AppFlow.idleUntil("bob's dashboard", new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the login screen starts the next activity; `AppFlow.follow` then
                // opens it.
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // The home screen lists tasks in `expandable_list`.
        TaskLists.listShowing(AppFlow.follow(login), R.id.expandable_list, "Pay rent");
    }

    @Test
    public void followingFromTheRowMenuMarksThatRow() {
        Store store = AppFlow.server().store();
        Store.User u = TaskLists.user("sol@x.org");
        TaskLists.task(u, store.defaultProjectId(u.id), "Water plants");
        TaskLists.task(u, store.defaultProjectId(u.id), "Pay rent");
        DashBoardActivity dash = AppFlow.logIn("sol@x.org", "secret1");
        tapDrawer(dash, "My Portfolio");
        View list = tasksShowing(dash, "Water plants");
        swipe(list, "Pay rent", -1); // the top row; "Water plants" was bound last

        dialogWith(R.id.rowoptions_follow_textview).findViewById(R.id.rowoptions_follow_textview).performClick();
        // Waits for the toast through `HomeFeedTest`'s helper.
        HomeFeedTest.waitToast("You are not following this task.");
        // Compares the resource ids that each row's follow background was created from, so only
        // the swiped row may change.
        assertEquals("the swiped row shows unfollowed", R.drawable.rsz_unfollow, shadowOf(TaskLists.row(list,
                "Pay rent").findViewById(R.id.follow_unfollow).getBackground()).getCreatedFromResId());
        assertEquals("the other row still shows followed", R.drawable.rsz_follow, shadowOf(TaskLists.row(list,
                "Water plants").findViewById(R.id.follow_unfollow).getBackground()).getCreatedFromResId());
    }

    /** Long-presses the comment with that text in the row and answers Yes to deleting it. */
    private static void deleteComment(final View row, final String text) {
        // A long press on the comment asks for confirmation, and the latest alert dialog's
        // positive button confirms the delete.
        TaskLists.text(row, text).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idleUntil(text + " to be deleted", new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the comment's text is gone from the row.
                return TaskLists.text(row, text) == null;
            }
        });
    }

    @Test
    public void ownCommentsDeletedFromARowLeaveTheOthersShown() {
        Store store = AppFlow.server().store();
        Store.User u = TaskLists.user("val@x.org");
        Store.Task rent = TaskLists.task(u, store.defaultProjectId(u.id), "Pay rent");
        // Four comments, of which the row shows the last three, so "First" is never on screen.
        for (String text : new String[] {"First", "Second", "Third", "Fourth"}) {
            CommentsTest.comment(rent, u, text);
        }
        DashBoardActivity dash = AppFlow.logIn("val@x.org", "secret1");
        tapDrawer(dash, "My Portfolio");
        View row = TaskLists.row(tasksShowing(dash, "Pay rent"), "Pay rent"); // shows the last three

        deleteComment(row, "Second");
        deleteComment(row, "Third");
        // Deleting two of the shown comments must leave "Fourth" in the row.
        assertNotNull(TaskLists.text(row, "Fourth"));
    }

    @Test
    public void dropboxInARowCommentsAttachmentsOpensTheChooser() {
        Store store = AppFlow.server().store();
        Store.User u = TaskLists.user("uma@x.org");
        TaskLists.task(u, store.defaultProjectId(u.id), "Pay rent");
        DashBoardActivity dash = AppFlow.logIn("uma@x.org", "secret1");
        tapDrawer(dash, "My Portfolio");
        View row = TaskLists.row(tasksShowing(dash, "Pay rent"), "Pay rent");
        // Opens the row's comment popup; its attachments entry then opens a grid of sources.
        row.findViewById(R.id.commentpopuptext_textview).performClick();
        dialogWith(R.id.attachmentshomescreen_textview).findViewById(R.id.attachmentshomescreen_textview)
                .performClick();
        GridView grid = (GridView) dialogWith(R.id.gridView1).findViewById(R.id.gridView1);
        // Position 4 is the fifth grid entry; picking it must start an activity with
        // `ACTION_GET_CONTENT`.
        grid.performItemClick(null, 4, 0); // Gallery, Take Photo, Video, File, Dropbox, Google drive
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(dash).getNextStartedActivity().getAction());
    }
}

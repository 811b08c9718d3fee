/*
 * Robolectric tests that seed a task straight into the stub Store, open it for editing, and check
 * what the editor does with it. The seeded task has a PNG attachment and a weekly reminder. seed()
 * fills mStore, mUser and mTask, and the tests read those objects back after saving to see what
 * the server stored. openEditor walks from the feed's first row to TaskDetail, then through its
 * "more" menu to CreateTask, and checks that the editor got the "edit_details" extra. One test
 * changes the title, details, priority, project and assignee (the assignee comes from a faked
 * contacts cursor) and answers the reminder prompt. The other taps the attachment thumbnail and
 * waits for the full-screen viewer to load the blue picture.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.Store;

/** A task opened for editing from its detail screen is changed on the server, its reminder removed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditTaskTest {

    @Before
    public void freshProcess() {
        // This test reuses CreateTaskTest's per-test reset, so both classes start from the same
        // state.
        new CreateTaskTest().freshProcess();
    }

    /**
     * These are set by seed(), which each test calls first; the assertions after saving read the
     * same Store objects the editor changed.
     */
    Store mStore;
    Store.User mUser;
    Store.Task mTask;

    /** The user's task with a photo and a weekly reminder, and a second project to move it to. */
    void seed(String email) throws Exception {
        mStore = AppFlow.server().store();
        mUser = mStore.register(email, "secret1", "Erin", "Tester");
        // The default project of a newly registered user. "Garden" is added to the same portfolio
        // so the editor's project picker has a second project to move the task to.
        Store.Project home = mStore.projects.get(mStore.defaultProjectId(mUser.id));
        mStore.createProject(mUser, mStore.portfolios.get(home.portfolioId), "Garden", "");
        mTask = mStore.createTask(mUser, mUser, home.id, "Fix the gate");
        mTask.details = "It squeaks";
        // The picture file lives under the Store's file root. Its url, "files/seed/gate.png", is
        // the exact value the viewer test expects to receive as "FileUrl".
        File dir = new File(mStore.fileRoot, "seed");
        dir.mkdirs();
        Store.Attachment photo = new Store.Attachment();
        photo.file = new File(dir, "gate.png");
        // The bitmap is a solid blue 32x32 image, so the viewer test can decide by checking one
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo.file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        photo.name = "gate.png";
        photo.extension = ".png";
        photo.contentType = "image/png";
        photo.url = "files/seed/gate.png";
        mTask.attachments.add(photo);
        Store.Reminder reminder = new Store.Reminder();
        reminder.id = mStore.nextId();
        reminder.taskId = mTask.id;
        reminder.userId = mUser.id;
        reminder.daysFrequency = 7;
        // The reminder starts one day from now and repeats every 7 days.
        reminder.startDate = System.currentTimeMillis() + 24L * 3600 * 1000;
        reminder.title = " Every week";
        // Reminders are keyed by user id, which is why the edit test checks get(mUser.id) for null
        // after saving.
        mTask.reminders.put(mUser.id, reminder);
    }

    /** The feed's task row opens TaskDetail; its "more" menu's Edit opens CreateTask with "edit_details". */
    CreateTask openEditor() {
        // The static overload below lets other tests open the editor from a dashboard they already
        // have.
        return openEditor(AppFlow.logIn(mUser.email, "secret1"));
    }

    static CreateTask openEditor(DashBoardActivity dash) {
        final ExpandableListView feed = (ExpandableListView) dash.findViewById(R.id.expandable_list);
        AppFlow.idleUntil("the feed", new Callable<Boolean>() {
            public Boolean call() {
                return feed.getChildCount() > 0;
            }
        });
        // This clicks the first row of the feed, which has to be the seeded task for the title
        // assertions that follow.
        feed.getChildAt(0).findViewById(R.id.task_detail).performClick();
        final Activity detail = AppFlow.follow(dash);
        final TextView title = (TextView) detail.findViewById(R.id.taskTitle_textview);
        AppFlow.idleUntil("the task detail", new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty title means the detail screen has loaded the task, so its menu now
                // acts on that task.
                return title.getText().length() > 0;
            }
        });
        detail.findViewById(R.id.more_textview).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.edittask_linearlayout).performClick();
        CreateTask editor = (CreateTask) AppFlow.follow(detail);
        // A non-null "edit_details" extra is what separates editing from creating, and it is why
        // the right button reads "Save".
        assertTrue(editor.getIntent().getSerializableExtra("edit_details") != null);
        return editor;
    }

    @Test
    public void editedTaskChangesOnTheServerAndLosesItsReminder() throws Exception {
        seed("et.erin@example.com");
        CreateTask editor = openEditor();
        assertEquals("Save", ((TextView) editor.findViewById(R.id.right_button)).getText().toString());
        assertEquals("Fix the gate", ((EditText) editor.findViewById(R.id.taskTitle_edittext)).getText().toString());

        ((EditText) editor.findViewById(R.id.taskTitle_edittext)).setText("Fix the garden gate");
        ((EditText) editor.findViewById(R.id.taskDetails_edittext)).setText("Oil the hinges");
        ((SwitchCompat) editor.findViewById(R.id.set_priority)).setChecked(true);
        editor.findViewById(R.id.project_relativelayout).performClick();
        // The project picker is a dialog whose list rows are matched by their text.
        Dialog projects = CreateTaskTest.dialogAfter(null);
        ListView list = (ListView) projects.findViewById(R.id.listnotification);
        int row = 0;
        // Each row's view is built from the adapter and checked for "Garden", so the position
        // found does not depend on the order of the list.
        while (!CreateTaskTest.shows(list.getAdapter().getView(row, null, list), "Garden")) {
            row++;
        }
        CreateTaskTest.clickRow(list, row);
        // the assignee popup's "pick from contacts" lists the device's e-mails; one is picked
        Store.User hal = mStore.register("et.hal@example.com", "secret1", "Hal", "Tester");
        // This is a one-column, one-row cursor holding that address. The resolver returns it for
        // any query on the contacts e-mail URI, which is the list the popup shows.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Email.ADDRESS));
        contacts.setResults(new Object[][] {{hal.email}});
        shadowOf(editor.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Email.CONTENT_URI, contacts);
        editor.findViewById(R.id.assignee_relativelayout).performClick();
        // The project dialog is passed in, so the helper returns the assignee popup rather than
        // the earlier dialog.
        CreateTaskTest.dialogAfter(projects).findViewById(R.id.pickfromcontact_textview).performClick();
        AppFlow.idleUntil("the e-mail list", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.email_list) != null;
            }
        });
        CreateTaskTest.clickRow((ListView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.email_list), 0);
        // The cancel icon brings up an alert; choosing its negative button and then running the
        // main looper leaves the auto-reminder section visible.
        editor.findViewById(R.id.cancel_icon).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the button, so the visibility below is the final one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.setautoreminder_linearlayout).getVisibility());

        CreateTaskTest.save(editor);
        assertTrue(ShadowToast.showedToast("Task edited"));
        assertEquals("Fix the garden gate", mTask.title);
        assertEquals("Oil the hinges", mTask.details);
        // The priority switch, once checked, is stored as priority 1.
        assertEquals(1, mTask.priority);
        assertEquals("Garden", mStore.projects.get(mTask.projectId).name);
        assertEquals(hal.id, mTask.assigneeId);
        // After the edit, the user's reminder is gone from the task on the server.
        assertNull(mTask.reminders.get(mUser.id));
    }

    @Test
    public void attachedImageOpensFullScreen() throws Exception {
        seed("et.fred@example.com");
        CreateTask editor = openEditor();
        ViewGroup strip = (ViewGroup) editor.findViewById(R.id.attachmentLayout);
        // Each entry in the attachment strip is a ViewGroup, and its child at index 1 is the
        // thumbnail ImageView.
        ImageView photo = (ImageView) ((ViewGroup) strip.getChildAt(0)).getChildAt(1);
        photo.performClick();
        // The click only asks for the viewer. The intent carries the attachment's stored url
        // unchanged.
        Intent full = shadowOf(editor).getNextStartedActivity();
        assertEquals("files/seed/gate.png", full.getStringExtra("FileUrl"));
        Activity viewer = AppFlow.open(full);
        assertEquals(ShowFullImageView.class, viewer.getClass());
        assertEquals("gate.png", ((TextView) viewer.findViewById(R.id.full_image_name_textview)).getText().toString());
        // The viewer has not finished itself, which shows it accepted the extras it was given.
        assertFalse(viewer.isFinishing());
        // the picture itself comes from the server through the image loader
        final ImageView image = (ImageView) viewer.findViewById(R.id.full_image_imageview);
        AppFlow.idleUntil("the attached picture", new Callable<Boolean>() {
            public Boolean call() {
                // The pixel at (5, 5) being blue shows the bytes written in seed() came back
                // through the server and the image loader.
                return image.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5) == Color.BLUE;
            }
        });
    }
}

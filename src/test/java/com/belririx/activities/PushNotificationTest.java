/*
 * Exercises push handling under Robolectric by playing both outside parties: push builds the
 * receive broadcast the push service would send, lets the main looper deliver it to the app's
 * receiver, and runStartedService then runs the service that receiver queued until it stops
 * itself. notification and opens read back what that service posted. The tests cover GCM
 * registration on the sign-up screen and the id reaching the server at sign-in, a task push
 * becoming a notification that opens the task and raises the badge, and the logged-out and
 * deleted-messages cases.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.Util;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The device registers for push, and a push for a task becomes a notification that opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushNotificationTest {

    /** The host's part: runs the service the app (or the push service) started last, to its end. */
    private static void runStartedService() {
        // Robolectric only records started services, so the oldest queued start intent is taken
        // here and handed to a hand-built GCMIntentService.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs onStartCommand with flags 0 and start id 1, as a first start would.
        final Service service = Robolectric.buildService(GCMIntentService.class, intent).create()
                .startCommand(0, 1).get();
        // The intent service handles the work off the main thread and calls stopSelf when done, so
        // that stop marks the end.
        AppFlow.idleUntil("the push service to finish", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
    }

    /** A push as the push service broadcasts it to the app, whose receiver starts the service. */
    private static void push(String extra, Object value) {
        Context app = RuntimeEnvironment.getApplication();
        // GCM addresses its receive broadcasts by the app's package as category, which is what
        // lets the receiver pick this one up.
        Intent intent = new Intent(GCMBroadcastReceiver.ACTION_RECEIVE).addCategory(app.getPackageName());
        // An Integer value means a deleted-messages push, sent with the matching message_type; any
        // other value must be a String or the cast throws.
        if (value instanceof Integer) {
            intent.putExtra("message_type", "deleted_messages").putExtra(extra, (Integer) value);
        } else {
            intent.putExtra(extra, (String) value);
        }
        app.sendBroadcast(intent);
        // Idling delivers the broadcast; the receiver queues the service start, which must happen
        // before runStartedService reads it.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService();
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every test reads notification id 0, and the last test relies on it to see that nothing
        // new was posted.
        return shadowOf(manager).getNotification(0);
    }

    /** What the notification's Reply action opens. */
    private static Intent opens(Notification notification) {
        // The first action is Reply; the saved intent is the one wrapped in its pending intent.
        return shadowOf(notification.actions[0].actionIntent).getSavedIntent();
    }

    @Test
    public void signUpScreenRegistersWithGcmAndSignInSendsTheIdToTheServer() {
        Store.User u = AppFlow.server().store().register("push1@x.org", "secret1", "push1", "Tester");
        Activity tour = AppFlow.start();
        tour.findViewById(R.id.signup_textview).performClick();
        Activity signup = AppFlow.follow(tour);
        // Opening sign-up queued the registration service, and running it stores a non-empty
        // registration id.
        runStartedService();
        String id = GCMRegistrar.getRegistrationId(signup);
        assertTrue(id.length() > 0);
        // The same id is mirrored into the app's own preferences.
        assertEquals(id, SharedPrefrence.getGCMRegistrationId(signup));

        // no one is signed in yet: the server refuses the id, and the device is not marked as sent
        signup.onBackPressed();
        tour.findViewById(R.id.signup_textview).performClick();
        final Activity again = AppFlow.follow(tour);
        AppFlow.idleUntil("the registration call to end", new Callable<Boolean>() {
            public Boolean call() {
                // The screen's private registration task field going back to null is taken as the
                // end of the server call.
                return ReflectionHelpers.getField(again, "mRegisterTask") == null;
            }
        });
        // With no one signed in the server refuses the id, so the registrar does not mark the
        // device as registered on the server.
        assertFalse(GCMRegistrar.isRegisteredOnServer(again));

        again.onBackPressed();
        assertTrue(again.isFinishing());
        tour.findViewById(R.id.signin_textview).performClick();
        final Activity login = AppFlow.follow(tour);
        ((EditText) login.findViewById(R.id.login_email_edittext)).setText("push1@x.org");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        AppFlow.idleUntil("the login to open the dashboard", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        assertTrue(AppFlow.follow(login) instanceof DashBoardActivity);
        // The dashboard opening is not enough: the store user must now hold the device's id.
        assertTrue(u.gcmIds.contains(id));
    }

    @Test
    public void pushForATaskPostsANotificationThatOpensItAndCountsOnTheBadge() {
        Store.User u = TaskLists.user("push2@x.org");
        Store.Task task = TaskLists.task(u, AppFlow.server().store().defaultProjectId(u.id), "Paint the fence");
        DashBoardActivity dash = AppFlow.logIn("push2@x.org", "secret1");
        dash.findViewById(R.id.mytask_textview).performClick();
        TaskLists.listShowing(dash, R.id.tasktoconsider_listview, "Paint the fence");
        // The counter is static, so it is read first and the badge is checked against it plus one.
        int count = Util.isNumberOfNotification;

        // Fields are pipe-separated: the name becomes the text, the fourth field the big text, the
        // verb phrase picks the title, and the last field is the task id that the reply intent
        // carries.
        push("message",
                "Ann Lee|commented on your task|files/ann.png|Paint the fence|" + task.id);
        Notification n = notification();
        assertEquals(dash.getString(R.string.added_commented), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ann Lee", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Paint the fence", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        TextView badge = DashBoardActivity.mRecentNotifications;
        assertEquals(String.valueOf(count + 1), badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        Intent open = opens(n);
        // Defaulting to 0 makes a missing extra fail, since a seeded task's id is compared.
        assertEquals((long) task.id, open.getLongExtra("taskId", 0));
        final Activity detail = AppFlow.open(open);
        assertTrue(detail instanceof TaskDetailActivity);
        final TextView title = (TextView) detail.findViewById(R.id.taskTitle_textview);
        AppFlow.idleUntil("the task to show", new Callable<Boolean>() {
            public Boolean call() {
                return title.getText().toString().equals("Paint the fence");
            }
        });
    }

    @Test
    public void loggedOutPushOpensSplashAndDeletedMessagesAreOnlyReported() {
        AppFlow.start();
        push("message", "Ann Lee|created a task for you|files/ann.png|Home|7");
        Notification n = notification();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.task_created), n.extras.getString(Notification.EXTRA_TITLE));
        // With no one logged in the reply action opens SplashActivity instead of the task.
        assertEquals(SplashActivity.class.getName(), opens(n).getComponent().getClassName());

        push(GCMBaseIntentService.EXTRA_TOTAL_DELETED, 3);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Three deleted messages are only reported through the formatted string in the last
        // broadcast.
        assertEquals(app.getString(R.string.gcm_deleted, 3), sent.get(sent.size() - 1).getStringExtra("message"));
        // The same notification object at id 0 shows the deleted-messages push posted nothing.
        assertSame(n, notification());
    }
}

/*
 * Tests Google sign-in from the sign-up screen. The account's e-mail, id and names come from
 * system properties named by GoogleApiClient and People constants, and @After clears all four so
 * later tests see no account. startedBy waits until the sign-up screen has started an activity,
 * then consumes that intent. The test checks that no user exists while the time-zone dialog is up,
 * that the user is stored with their Google details after a zone is picked, and that a second
 * sign-in after signing out goes straight to the dashboard.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import com.belririx.library.util.SharedPrefrence;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.People;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.Store;

/** Google sign-in on the sign-up screen registers a new user after the time-zone dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoogleSignInTest {

    @After
    public void signOut() {
        System.clearProperty(GoogleApiClient.ACCOUNT_PROPERTY);
        System.clearProperty(People.ID_PROPERTY);
        System.clearProperty(People.GIVEN_NAME_PROPERTY);
        System.clearProperty(People.FAMILY_NAME_PROPERTY);
    }

    private static Intent startedBy(final SignupActivity signup) {
        AppFlow.idleUntil("the dashboard", new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place and the get below consumes it, so the next call
                // to this helper waits for a newly started activity.
                return shadowOf(signup).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(signup).getNextStartedActivity();
    }

    @Test
    public void newGoogleUserPicksATimeZoneAndIsRegisteredThenSignsInDirectly() {
        System.setProperty(GoogleApiClient.ACCOUNT_PROPERTY, "gia.google@example.org");
        System.setProperty(People.ID_PROPERTY, "g-1077");
        System.setProperty(People.GIVEN_NAME_PROPERTY, "Gia");
        System.setProperty(People.FAMILY_NAME_PROPERTY, "Green");
        final SignupActivity signup = SignUpTest.openSignUp();
        signup.findViewById(R.id.loginwithgmail_button).performClick();
        AppFlow.idleUntil("the time-zone dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog is recognised by its time-zone view, not just by being the latest
                // dialog, so another dialog shown first cannot match.
                return d != null && d.isShowing() && d.findViewById(R.id.timezone_edittext) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No user exists yet, so registration happens only after a time zone has been chosen.
        assertTrue(AppFlow.server().store().userByEmail("gia.google@example.org") == null);

        Spinner zones = (Spinner) dialog.findViewById(R.id.timezone_edittext);
        SignUpTest.pickZone(zones, 3);
        dialog.findViewById(R.id.next_button).performClick();
        assertEquals(DashBoardActivity.class.getName(), startedBy(signup).getComponent().getClassName());
        assertFalse(dialog.isShowing());
        Store.User gia = AppFlow.server().store().userByEmail("gia.google@example.org");
        assertTrue(gia.registered);
        assertEquals("g-1077", gia.googleId);
        assertEquals("Gia Green", gia.firstName + " " + gia.lastName);
        // The stored time zone is the text of the spinner's selected item.
        assertEquals(zones.getSelectedItem().toString(), gia.timeZone);
        assertEquals(gia.id, (long) SharedPrefrence.getUserID(signup));

        // Signed up once, the same Google account goes straight to the dashboard.
        SignupActivity.onSignedOut();
        // The saved id is reset to 0, so the check below proves the second sign-in stored the user
        // id again.
        SharedPrefrence.saveUserId(signup, 0);
        // No time-zone dialog is expected this time: the already registered account leads straight
        // to the dashboard.
        signup.findViewById(R.id.loginwithgmail_button).performClick();
        assertEquals(DashBoardActivity.class.getName(), startedBy(signup).getComponent().getClassName());
        assertEquals(gia.id, (long) SharedPrefrence.getUserID(signup));
    }
}

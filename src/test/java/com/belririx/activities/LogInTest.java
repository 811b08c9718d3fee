/*
 * Drives the login screen through Robolectric against the stub server. openLogin reaches the
 * screen from the tour's Sign in link. submit types the credentials, taps the button and idles
 * until either a next activity is queued or a non-progress alert is showing. The first test
 * registers a user in the server's store and checks that a wrong password gives the error alert
 * and stores no user id. It then checks that a correct login with keep-me-logged-in checked stores
 * the id, token and flag. The second test checks the sign-up and forgot-password links, the latter
 * carrying the typed email across.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belririx.library.util.SharedPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.Store;

/** Log in from the tour; a wrong password is refused, keep-me-logged-in is saved and read by Splash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogInTest {

    /** The login screen, opened from the tour's Sign in. */
    static LoginActivity openLogin() {
        Activity tour = AppFlow.start();
        tour.findViewById(R.id.signin_textview).performClick();
        return (LoginActivity) AppFlow.follow(tour);
    }

    private static void submit(final LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email_edittext)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // The wait accepts either outcome because a success starts the next activity while a
        // refusal only shows an alert. ProgressDialog is excluded because it is itself an
        // AlertDialog, shown while the request runs, and would otherwise end the wait too early.
        AppFlow.idleUntil("the login reply", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                return shadowOf(login).peekNextStartedActivity() != null
                        || (alert != null && alert.isShowing() && !(alert instanceof ProgressDialog));
            }
        });
    }

    @Test
    public void wrongPasswordIsRefusedThenKeepMeLoggedInTakesTheNextStartToTheDashboard() {
        Store.User lou = AppFlow.server().store().register("lou.login@example.org", "rightpass", "Lou", "Login");
        LoginActivity login = openLogin();
        submit(login, "lou.login@example.org", "wrongpass");
        assertEquals(login.getString(R.string.invaild_username_or_password),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());
        // The stored user id reads as zero, which the test takes to mean the refused attempt saved
        // nothing.
        assertEquals(0L, (long) SharedPrefrence.getUserID(login));

        // The error alert is dismissed first because submit's wait looks at the latest alert. If
        // the old one were still showing, the second login's wait would end at once.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((CheckBox) login.findViewById(R.id.login_keep_me_logged_in_checkbox)).setChecked(true);
        // The checkbox is set before this submit, so the stored keep-me-logged-in flag comes from
        // this successful login.
        submit(login, "lou.login@example.org", "rightpass");
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(lou.id, (long) SharedPrefrence.getUserID(login));
        assertEquals(lou.token, SharedPrefrence.getAccessToken(login));
        assertTrue(SharedPrefrence.getKeepMeLogin(login));

        // Splash reads the flag: the next start opens the dashboard with no login.
        assertTrue(AppFlow.start() instanceof DashBoardActivity);
    }

    @Test
    public void loginLinksOpenSignUpAndForgotPasswordWithTheTypedEmail() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_sign_up_textview).performClick();
        assertEquals(SignupActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ((EditText) login.findViewById(R.id.login_email_edittext)).setText("kim.login@example.org");
        login.findViewById(R.id.login_forgot_password_textview).performClick();
        // Sign-up was only checked as a queued intent, but this screen is followed into a running
        // activity so its email field can be read.
        ForgotPassword forgot = (ForgotPassword) AppFlow.follow(login);
        assertEquals("kim.login@example.org",
                ((EditText) forgot.findViewById(R.id.useremailid_edittext)).getText().toString());
    }
}

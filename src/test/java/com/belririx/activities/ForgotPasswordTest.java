/*
 * Robolectric tests of the forgot-password screen, reached from the login screen. openForgot types
 * an address on the login screen and follows the "forgot password" link. submit types an address
 * on the forgot screen, taps submit, and waits until AppFlow.toast() shows the expected text. The
 * first test checks that a registered address adds an entry to the Store's outbox, and that
 * LoginActivity starts only after three seconds of main-looper time. The second checks that empty,
 * malformed and unknown addresses send no mail, then points BASE_URL at a closed port to see how a
 * failed request is shown.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.belririx.library.network.NetworkConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Forgot password from the login screen, for a known, an unknown and a malformed e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForgotPasswordTest {

    private static ForgotPassword openForgot(String typed) {
        // The address typed on the login screen is entered before the link is tapped.
        LoginActivity login = LogInTest.openLogin();
        ((EditText) login.findViewById(R.id.login_email_edittext)).setText(typed);
        login.findViewById(R.id.login_forgot_password_textview).performClick();
        return (ForgotPassword) AppFlow.follow(login);
    }

    /** Submits the e-mail and waits for the toast that the reply (or the refusal) shows. */
    private static String submit(ForgotPassword forgot, String email, final String expected) {
        ((EditText) forgot.findViewById(R.id.useremailid_edittext)).setText(email);
        forgot.findViewById(R.id.submit_button).performClick();
        // The label carries the expected text, so a timeout names the message that never appeared.
        AppFlow.idleUntil("the toast " + expected, new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(AppFlow.toast());
            }
        });
        return AppFlow.toast();
    }

    @Test
    public void knownEmailGetsTheResetMailThenLoginAfterThreeSeconds() {
        AppFlow.server().store().register("fay.forgot@example.org", "secret", "Fay", "Forgot");
        ForgotPassword forgot = openForgot("fay.forgot@example.org");
        submit(forgot, "fay.forgot@example.org", forgot.getString(R.string.check_email));
        List<String> outbox = AppFlow.server().store().outbox;
        // Entries in the outbox begin with the recipient address followed by "|".
        assertTrue(outbox.get(outbox.size() - 1).startsWith("fay.forgot@example.org|"));

        // peekNextStartedActivity does not consume the intent, so this checks that nothing has
        // started before the delay.
        assertNull(shadowOf(forgot).peekNextStartedActivity());
        // The main looper's clock is moved forward three seconds and the work due by then is run,
        // which starts the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void malformedUnknownOrUnsentEmailIsRefusedWithTheCodesMessages() throws Exception {
        ForgotPassword forgot = openForgot("");
        // The outbox size is taken before the refusals, so the check below holds however many
        // mails earlier tests left.
        int mails = AppFlow.server().store().outbox.size();
        submit(forgot, "", "Enter email id");
        submit(forgot, "nobody-at-example.org", forgot.getString(R.string.varifyemailid));
        submit(forgot, "nobody.forgot@example.org", forgot.getString(R.string.email_not_found));
        assertEquals(mails, AppFlow.server().store().outbox.size());

        // A request that fails leaves no result: the screen reports it and stays.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        NetworkConstant.BASE_URL = "http://localhost:" + closed.getLocalPort() + "/Service/v3.2";
        // Toasts recorded so far are cleared, so only what the failed request shows can be seen
        // afterwards.
        ShadowToast.reset();
        ((EditText) forgot.findViewById(R.id.useremailid_edittext)).setText("fay.forgot@example.org");
        forgot.findViewById(R.id.submit_button).performClick();
        AppFlow.idleUntil("the failure", new Callable<Boolean>() {
            public Boolean call() {
                // ProgressDialog is a subclass of AlertDialog, so it is excluded to keep the
                // loading spinner from counting as the failure alert.
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
            }
        });
        assertEquals(forgot.getString(R.string.no_network),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The toast still reads the unknown-address message from before, so the failed call put up
        // no new reply.
        assertEquals(forgot.getString(R.string.email_not_found), AppFlow.toast());
        assertNull(shadowOf(forgot).peekNextStartedActivity());
        AppFlow.server();
    }
}

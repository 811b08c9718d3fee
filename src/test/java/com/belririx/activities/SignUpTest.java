/*
 * Walks sign-up from the app tour. The form is used once its time-zone spinner lists more than one
 * entry; fields are filled, and Register creates the user in the stub server and shows a dialog of
 * sample projects. One test picks the first sample and checks the dashboard intent carries the
 * copied project's id. Another picks a gallery photo, passes it through the crop screen by
 * delivering activity results by hand, and checks that the uploaded image is square. The last
 * checks the joined validation toast and the server's refusal of an e-mail already taken.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubserver.Store;

/** Sign up with the form, optionally a cropped photo, then a sample project or skip, to the dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignUpTest {

    /** Opens Sign up from the tour the app starts on, once the time zones have arrived. */
    static SignupActivity openSignUp() {
        // AppFlow.start yields the tour, whose Sign up link starts SignupActivity.
        Activity tour = AppFlow.start();
        tour.findViewById(R.id.signup_textview).performClick();
        final SignupActivity signup = (SignupActivity) AppFlow.follow(tour);
        AppFlow.idleUntil("the time zones", new Callable<Boolean>() {
            public Boolean call() {
                Spinner zones = (Spinner) signup.findViewById(R.id.timezone_spinner);
                // Both an adapter and more than one entry are required; the tests later select
                // positions 1 and 2.
                return zones.getAdapter() != null && zones.getAdapter().getCount() > 1;
            }
        });
        return signup;
    }

    /** Selects a zone; the spinner reports the selection once it is laid out. */
    static void pickZone(Spinner zones, int position) {
        zones.setSelection(position);
        // measure(0, 0) is UNSPECIFIED in both directions; layout then gives a 300x50 box, and
        // idling the main looper delivers the selection callback it posted.
        zones.measure(0, 0);
        zones.layout(0, 0, 300, 50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The password goes into both password fields, so these tests never hit a mismatch between
     * them.
     */
    private static void fill(SignupActivity signup, String first, String last, String email, String password) {
        ((EditText) signup.findViewById(R.id.firstname_edittext)).setText(first);
        ((EditText) signup.findViewById(R.id.lastname_edittext)).setText(last);
        ((EditText) signup.findViewById(R.id.emailid_edittext)).setText(email);
        ((EditText) signup.findViewById(R.id.password_edittext)).setText(password);
        ((EditText) signup.findViewById(R.id.confirmpassword_edittext)).setText(password);
    }

    /** Registers and waits for the sample-project dialog. */
    private static View registerToSamples(SignupActivity signup) {
        signup.findViewById(R.id.registerButton).performClick();
        AppFlow.idleUntil("the sample projects", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog is recognised by its sample-project recycler, since the latest dialog
                // may instead be a progress dialog.
                return d != null && d.isShowing() && d.findViewById(R.id.rv_welcome_projects) != null;
            }
        });
        // The decor view is returned so callers can reach the recycler and the skip control inside
        // the dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static Intent started(final Activity from) {
        AppFlow.idleUntil("a started screen", new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the request queued, so a later AppFlow.follow on
                // the same activity can still act on it.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).peekNextStartedActivity();
    }

    @Test
    public void signUpPicksASampleProjectAndOpensTheDashboardOnIt() {
        SignupActivity signup = openSignUp();
        Spinner zones = (Spinner) signup.findViewById(R.id.timezone_spinner);
        pickZone(zones, 2);
        // The shown zone is read back so it can be compared with the zone stored for the user.
        String zone = zones.getSelectedItem().toString();
        fill(signup, "Ann", "Lee", "ann.signup@example.org", "secret1");
        View dialog = registerToSamples(signup);

        Store.User ann = AppFlow.server().store().userByEmail("ann.signup@example.org");
        assertTrue(ann.registered);
        assertEquals("secret1", ann.password);
        assertEquals("Ann Lee", ann.firstName + " " + ann.lastName);
        assertEquals(zone, ann.timeZone);
        // A successful registration empties the e-mail field.
        assertEquals("", ((EditText) signup.findViewById(R.id.emailid_edittext)).getText().toString());

        RecyclerView samples = (RecyclerView) dialog.findViewById(R.id.rv_welcome_projects);
        // A RecyclerView makes no item views until it is measured and laid out; an EXACTLY
        // 720x1280 box gives room for row 0, so its view holder is not null.
        samples.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        samples.layout(0, 0, 720, 1280);
        samples.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = started(signup);
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        // projectId arrives as a long extra, while the store's projects are looked up by int,
        // hence the cast.
        Store.Project copy = AppFlow.server().store().projects.get((int) next.getLongExtra("projectId", 0));
        assertEquals("Plan a move", copy.name);
        // The copied sample belongs to a portfolio owned by the new user.
        assertEquals(ann.id, AppFlow.server().store().portfolios.get(copy.portfolioId).ownerId);
        assertTrue(AppFlow.follow(signup) instanceof DashBoardActivity);
    }

    @Test
    public void signUpWithACroppedPhotoThenSkipTheSamples() throws Exception {
        SignupActivity signup = openSignUp();
        pickZone((Spinner) signup.findViewById(R.id.timezone_spinner), 1);
        fill(signup, "Bob", "Ray", "bob.signup@example.org", "secret2");

        // A 300x200 photo picked from the gallery, cropped square in SimpleImageCrop.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The PNG is written to a temp file so the gallery answer can carry a file Uri.
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        signup.findViewById(R.id.user_profile_imageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_textview).performClick();
        // getNext removes the pick request from the queue, so the next peek sees the crop request
        // the app starts after the answer.
        Intent pick = shadowOf(signup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the gallery answer as Android would, with RESULT_OK and the file Uri as data.
        shadowOf(signup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent cropIntent = shadowOf(signup).peekNextStartedActivityForResult().intent;
        Activity crop = AppFlow.follow(signup);
        crop.findViewById(R.id.save).performClick();
        assertTrue(crop.isFinishing());
        // The crop's own result code and intent go back to signup, matched through the crop
        // request's intent.
        shadowOf(signup).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        View dialog = registerToSamples(signup);
        Store.User bob = AppFlow.server().store().userByEmail("bob.signup@example.org");
        assertTrue(bob.registered && bob.hasPhoto);
        // imageUrl begins with "/files/", and the remainder is the file's path under the store's
        // fileRoot.
        File upload = new File(AppFlow.server().store().fileRoot, bob.imageUrl.substring("/files/".length()));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(upload.getPath(), size);
        assertEquals(size.outWidth, size.outHeight);

        dialog.findViewById(R.id.tv_welcome_skip).performClick();
        assertEquals(DashBoardActivity.class.getName(), started(signup).getComponent().getClassName());
    }

    @Test
    public void signUpRefusesMissingOrTakenFieldsWithTheCodesMessages() {
        SignupActivity signup = openSignUp();
        // With an empty form every rule fails, and the messages join with newlines in the order
        // asserted, ending with the time-zone line.
        signup.findViewById(R.id.registerButton).performClick();
        assertEquals(signup.getString(R.string.firstNameRequired) + "\n" + signup.getString(R.string.dialoglastname)
                + "\n" + signup.getString(R.string.login_email_required) + "\n"
                + signup.getString(R.string.dialogpassword) + "\n" + signup.getString(R.string.password_length)
                + "\nTime zone is required", AppFlow.toast());

        // "cy@" fails the e-mail check and "abc" fails the length check, while the names pass.
        fill(signup, "Cy", "Do", "cy@", "abc");
        pickZone((Spinner) signup.findViewById(R.id.timezone_spinner), 1);
        // The empty-form toast had no terms line, but after this tap one appears, so this tap
        // leaves the terms unaccepted; the tap further down accepts them.
        signup.findViewById(R.id.termscondition_sc).performClick();
        signup.findViewById(R.id.registerButton).performClick();
        assertEquals(signup.getString(R.string.varifyemailid) + "\n" + signup.getString(R.string.password_length)
                + "\n" + signup.getString(R.string.accept_terms_condition), AppFlow.toast());
        // Focus is on the e-mail field after this refusal.
        assertTrue(signup.findViewById(R.id.emailid_edittext).hasFocus());

        // An e-mail already registered is refused by the server.
        AppFlow.server().store().register("taken.signup@example.org", "oldpass", "Old", "User");
        signup.findViewById(R.id.termscondition_sc).performClick();
        fill(signup, "Cy", "Do", "taken.signup@example.org", "newpass");
        signup.findViewById(R.id.registerButton).performClick();
        AppFlow.idleUntil("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                // ProgressDialog is itself an AlertDialog, so the wait skips it and holds out for
                // the refusal alert.
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        });
        assertEquals(signup.getString(R.string.problem_register),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused request leaves the existing user's password unchanged, and no next screen is
        // started.
        assertEquals("oldpass", AppFlow.server().store().userByEmail("taken.signup@example.org").password);
        assertNull(shadowOf(signup).peekNextStartedActivity());
    }
}

/*
 * Covers the voice path from the dashboard's mic. A speech recognizer is registered with the
 * package manager, the mic's RecognizerIntent is answered with a phrase, and the dashboard shows a
 * preview with a timer layout. Advancing the main looper by seven seconds lets the countdown run
 * out. After that, the phrase is stored as a task with its assignee and due date, or, when it
 * yields no title, it is refused with a toast. Tapping Edit during the preview opens CreateTask
 * with the parsed title and project, and no task is stored after the countdown.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** A spoken phrase becomes a task through doSmartTask, or opens CreateTask with Edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmartTaskTest {

    /** Taps the mic and answers the speech screen it starts with the phrase, as Android would. */
    private static void speak(DashBoardActivity dash, String phrase) {
        final ShadowActivity shadow = shadowOf(dash);
        // Drains earlier start-for-result requests so that the one taken after the tap is the
        // mic's.
        while (shadow.getNextStartedActivityForResult() != null) {
            // Robolectric lists every start here; only the mic's is looked at.
        }
        dash.findViewById(R.id.speak_tasktitle_imageview).performClick();
        AppFlow.idleUntil("the speech screen", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivityForResult() != null;
            }
        });
        Intent speech = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        Intent result = new Intent();
        // EXTRA_RESULTS holds the candidate transcripts; exactly one, the phrase, is supplied.
        result.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(phrase)));
        shadow.receiveResult(speech, Activity.RESULT_OK, result);
    }

    /** The device's part: a speech recognizer that answers RecognizerIntent. */
    private static void installRecognizer() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        // A resolve entry for ACTION_RECOGNIZE_SPEECH means the package manager finds an activity
        // for that action.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    private static void waitForPreview(DashBoardActivity dash, final String title) {
        final ExpandableListView list = (ExpandableListView) dash.findViewById(R.id.expandable_list);
        AppFlow.idleUntil("the preview of " + title, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // The wait ends when the preview's first title, as HomeFeedTest.titles reads it,
                // equals the expected one; for a phrase without a title that is the empty string.
                return title.equals(HomeFeedTest.titles(list, 1).get(0));
            }
        });
        // The timer layout must be visible while the preview is up.
        assertEquals(View.VISIBLE, dash.findViewById(R.id.rl_timer_layout).getVisibility());
    }

    private static void countdown() {
        // Moves the main looper's clock forward seven seconds, running every callback posted for
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    @Test
    public void aSpokenPhraseBecomesATaskAndAPhraseWithoutTitleIsRefused() {
        Store store = AppFlow.server().store();
        Store.User vera = store.register("vera@example.com", "secret1", "Vera", "Voice");
        Store.User rob = store.register("rob@example.com", "secret1", "Rob", "Roofer");
        int project = store.defaultProjectId(vera.id);
        // Rob becomes a member of Vera's default project, so his name in the phrase can be matched
        // to a member and set as assignee.
        store.projects.get(project).members.put(rob.id, store.member(rob.id, 3, false));
        installRecognizer();
        DashBoardActivity dash = DashboardTest.dashboard("vera@example.com");

        speak(dash, "ask Rob to fix the roof tomorrow");
        // The echoed phrase starts with a capital letter.
        assertEquals("Ask Rob to fix the roof tomorrow",
                ((TextView) dash.findViewById(R.id.tv_speak_phrase_view)).getText().toString());
        waitForPreview(dash, "Fix the roof");
        countdown();
        HomeFeedTest.waitToast("Task Created");
        List<Store.Task> made = HomeFeedTest.made(vera);
        assertEquals(1, made.size());
        assertEquals("Fix the roof", made.get(0).title);
        assertEquals(rob.id, made.get(0).assigneeId);
        // Tomorrow is taken in UTC and formatted as zero-padded month and day, then the year; the
        // due date only has to start with it, and the message shows the actual value on failure.
        LocalDate tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1);
        assertTrue(made.get(0).dueDate, made.get(0).dueDate.startsWith(
                String.format("%02d/%02d/%d", tomorrow.getMonthValue(), tomorrow.getDayOfMonth(), tomorrow.getYear())));

        // "tomorrow" on its own gives a date but no title.
        speak(dash, "tomorrow");
        waitForPreview(dash, "");
        countdown();
        HomeFeedTest.waitToast("Speak Correct Phrase");
        // The refused phrase adds nothing, so the count stays at 1.
        assertEquals(1, HomeFeedTest.made(vera).size());
    }

    @Test
    public void editOpensCreateTaskWithTheParsedFields() {
        Store store = AppFlow.server().store();
        Store.User walt = store.register("walt@example.com", "secret1", "Walt", "Voice");
        installRecognizer();
        DashBoardActivity dash = DashboardTest.dashboard("walt@example.com");

        speak(dash, "water the plants");
        waitForPreview(dash, "Water the plants");
        dash.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(dash).getNextStartedActivity();
        assertEquals(CreateTask.class.getName(), edit.getComponent().getClassName());
        assertEquals("Water the plants", edit.getStringExtra("title"));
        // The project extra is a long and must equal Walt's default project.
        assertEquals(store.defaultProjectId(walt.id), edit.getLongExtra("project", 0));
        countdown();
        // The countdown elapses after Edit, and still no task is stored.
        assertTrue(HomeFeedTest.made(walt).isEmpty());
    }
}

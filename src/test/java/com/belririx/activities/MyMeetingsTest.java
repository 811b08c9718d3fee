/*
 * Exercises My Meetings and the meeting screens in Robolectric. Meetings are seeded straight into
 * the stub server by a SaveMeeting POST shaped like the planner's request rather than through the
 * planner screens. openMeeting logs in, opens My Meetings from the dashboard, checks the top row's
 * title and follows that row to the details screen. It keeps the dashboard in sDashboard for the
 * paging test. The tests answer slots as an invitee, finalize a slot and comment as the organizer,
 * page the list past ten rows before and after a pause and resume, and open the read-only view
 * with an image and a non-image file.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.Store;

/** My Meetings, a meeting's slots answered or finalized, its comments, its read-only view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyMeetingsTest {

    /**
     * Set by each openMeeting call so a test can reach the dashboard it passed through after
     * following into the details screen. Being static, it holds the last dashboard opened.
     */
    private static DashBoardActivity sDashboard;

    /** A meeting planned on the server (as the planner sends it): two dates, three slots, two invitees. */
    private static Store.Meeting seedMeeting(String organizer, String invitee, String title, String folder)
            throws Exception {
        JSONObject creator = new JSONObject().put("FirstName", "Ann").put("LastName", "Lee").put("Email", organizer)
                .put("TimeZone", "");
        JSONObject meeting = new JSONObject().put("Title", title).put("Description", "Agenda for " + title)
                .put("Duration", "1").put("ParentId", 0).put("CreatorDetails", creator)
                .put("RecipientEmailList", invitee + ",dora.other@example.org");
        // The Dates field holds two dates. In Slots, a comma separates dates and a bar separates
        // the slots of one date, so the first date gets two slots and the second gets one, three
        // in all. RecipientEmailList adds a second invitee to each seeded meeting.
        JSONObject body = new JSONObject().put("msgIn", new JSONObject().put("Dates", "3/9/2031,3/10/2031")
                .put("Slots", "9:00AM-10:00AM|10:00AM-11:00AM,2:15PM-3:30PM").put("TempFolderName", folder)
                .put("LogInUserId", 0).put("SessionId", "seed").put("Meeting", meeting));
        // Posts directly to the stub server's base URL. setDoOutput(true) before getOutputStream
        // makes the connection send a request body, which HttpURLConnection sends as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(AppFlow.server().baseUrl() + "/Meeting.svc/SaveMeeting")
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes next() return the whole response body as one token.
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        // The MeetingId from SaveMeetingResult is the key into the store's meetings map, so the
        // returned object is the live record that later assertions read.
        int id = new JSONObject(in.next()).getJSONObject("SaveMeetingResult").getInt("MeetingId");
        in.close();
        return AppFlow.server().store().meetings.get(id);
    }

    /** Signs in, opens My Meetings from the drawer and the meeting's row. */
    private static Activity openMeeting(String email, final String title) {
        final DashBoardActivity dash = AppFlow.logIn(email, "secret1");
        sDashboard = dash;
        dash.findViewById(R.id.my_meetings_textview).performClick();
        // The list fills asynchronously, so the wait is on its first child view appearing.
        AppFlow.idleUntil("my meetings", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) dash.findViewById(R.id.my_meetings_list);
                return list != null && list.getChildCount() > 0;
            }
        });
        // Only row 0 is opened, so the wanted meeting must be the top row. The title check fails
        // otherwise, and the paging test relies on its last seeded meeting being first.
        View row = ((ListView) dash.findViewById(R.id.my_meetings_list)).getChildAt(0);
        assertEquals(title, ((TextView) row.findViewById(R.id.meeting_title_textview)).getText().toString());
        row.findViewById(R.id.meeting_details_linearlayout).performClick();
        return AppFlow.follow(dash);
    }

    private static View card(Activity details, int i) {
        // The slot cards sit in the first child of middle_layout, one per slot across all dates,
        // so index 2 is the third slot (the second date's only slot).
        ViewGroup cards = (ViewGroup) ((ViewGroup) details.findViewById(R.id.middle_layout)).getChildAt(0);
        return cards.getChildAt(i);
    }

    private static void touch(View v, int action, float x, long time) {
        // The down time is 0, the event time and x are as given, y is fixed at 10, and there is no
        // meta state. The event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, time, action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Polls AppFlow.toast until it equals the given text, so an earlier toast with other text does
     * not end the wait.
     */
    private static void waitForToast(final String text) {
        AppFlow.idleUntil(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(AppFlow.toast());
            }
        });
    }

    /**
     * Collects one user's answer status strings across every proposal and slot, in stored order.
     */
    private static List<String> answersOf(Store.Meeting m, int userId) {
        List<String> answers = new ArrayList<String>();
        for (Store.Proposal p : m.proposals) {
            for (Store.Slot s : p.slots) {
                for (Store.SlotAnswer a : s.answers) {
                    if (a.userId == userId) {
                        answers.add(a.status);
                    }
                }
            }
        }
        return answers;
    }

    @Test
    public void inviteeAnswersEachSlotAndTheAnswersAreStored() throws Exception {
        Store.Meeting m = seedMeeting("ann.org1@example.org", "bob.ans@example.org", "Kickoff", "");
        Activity details = openMeeting("bob.ans@example.org", "Kickoff");
        Button save = (Button) details.findViewById(R.id.right_button);
        assertEquals("Save", save.getText().toString());
        assertEquals("Kickoff", ((TextView) details.findViewById(R.id.meetingtitle_textview)).getText().toString());
        assertEquals("2:15 PM-3:30 PM", ((TextView) card(details, 2).findViewById(R.id.time_textview)).getText()
                .toString());

        // a sideways swipe on a card shows its yes / maybe / no options
        View swipe = card(details, 0).findViewById(R.id.swipeview_layout);
        // The moves run from x 10 to 300 over 30 ms, a rightward swipe, after which the card's
        // left-side option view must be visible.
        long t = SystemClock.uptimeMillis();
        touch(swipe, MotionEvent.ACTION_DOWN, 10, t);
        touch(swipe, MotionEvent.ACTION_MOVE, 120, t + 10);
        touch(swipe, MotionEvent.ACTION_MOVE, 230, t + 20);
        touch(swipe, MotionEvent.ACTION_UP, 300, t + 30);
        assertEquals(View.VISIBLE, card(details, 0).findViewById(R.id.swipe_left_view).getVisibility());

        // Card 0 gets yes, card 1 no and card 2 maybe, each tapped with a single down event.
        int[] options = {R.id.yes_linearlayout, R.id.no_linearlayout, R.id.maybe_linearlayout};
        for (int i = 0; i < 3; i++) {
            touch(card(details, i).findViewById(options[i]), MotionEvent.ACTION_DOWN, 5, t);
        }
        save.performClick();
        final Store.Meeting meeting = m;
        final int bob = AppFlow.server().store().userByEmail("bob.ans@example.org").id;
        // The list's string form is compared, so both the order and the count of stored answers
        // must match.
        AppFlow.idleUntil("the answers to be stored", new Callable<Boolean>() {
            public Boolean call() {
                return "[2, 3, 1]".equals(answersOf(meeting, bob).toString());
            }
        });
    }

    @Test
    public void organizerFinalizesASlotAndCommentsOnTheMeeting() throws Exception {
        final Store.Meeting m = seedMeeting("ann.org2@example.org", "bob.fin@example.org", "Review", "");
        final Activity details = openMeeting("ann.org2@example.org", "Review");
        Button finalize = (Button) details.findViewById(R.id.right_button);
        assertEquals("Finalize", finalize.getText().toString());
        // no card picked: the server refuses
        finalize.performClick();
        waitForToast("Something went wrong.Please try later");
        assertEquals(0, m.finalSlotId);

        // the card's id is its index, so it is the card's first child
        ((ViewGroup) card(details, 1)).getChildAt(0).performClick();
        finalize.performClick();
        AppFlow.idleUntil("the slot to be final", new Callable<Boolean>() {
            public Boolean call() {
                return m.proposals.get(0).slots.get(1).id == m.finalSlotId;
            }
        });

        EditText comment = (EditText) details.findViewById(R.id.comments_edittext);
        details.findViewById(R.id.post_comment_button).performClick();
        // Posting with an empty comment only shows a toast and sends nothing.
        assertEquals("Write Comment", AppFlow.toast());
        comment.setText("Room 4 is booked");
        // the photo goes up but the post fails: the photo stays, and the retry sends it
        CommentsTest.attachPhoto(details, R.id.attachFile_imageview, Intent.ACTION_GET_CONTENT);
        // Taking the organizer out of the participants makes this post fail. Putting them back
        // before the retry lets the second post through.
        m.participants.remove(Integer.valueOf(m.organizerId));
        details.findViewById(R.id.post_comment_button).performClick();
        waitForToast("Can't post.Please try later");
        // After the failure the photo's thumbnail is still in the attachment row, ready for the
        // retry.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.attachmentLayout)).getChildCount());
        m.participants.add(m.organizerId);
        details.findViewById(R.id.post_comment_button).performClick();
        final ListView comments = (ListView) details.findViewById(R.id.listcomments);
        AppFlow.idleUntil("the comment", new Callable<Boolean>() {
            public Boolean call() {
                return comments.getAdapter().getCount() == 1;
            }
        });
        // the meeting had no comment, so the list was hidden: the first one shows
        assertEquals(View.VISIBLE, comments.getVisibility());
        // The stored comment must carry the typed text and the single photo that was kept after
        // the failed attempt.
        assertEquals(1, AppFlow.server().store().commentsOf(0, m.id).size());
        assertEquals("Room 4 is booked", AppFlow.server().store().commentsOf(0, m.id).get(0).text);
        assertEquals(1, AppFlow.server().store().commentsOf(0, m.id).get(0).attachments.size());
        // The comment box is cleared only after the successful post.
        assertEquals("", comment.getText().toString());
        // the screen opened again (as id 24 does) keeps the comment
        Activity again = AppFlow.open(new Intent(details, MeetingDetailsActivity.class));
        assertEquals(1, ((ListView) again.findViewById(R.id.listcomments)).getAdapter().getCount());
        // "View/Post comments" opens the meeting's comments on the comment screen
        again.findViewById(R.id.totalcomment_textview).performClick();
        final Activity thread = AppFlow.follow(again);
        assertEquals(CommentsActivity.class, thread.getClass());
        AppFlow.idleUntil("the meeting's comments", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) thread.findViewById(R.id.listcomments);
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Review", ((TextView) thread.findViewById(R.id.task_title_task_textview)).getText()
                .toString());
    }

    private static int scrollToTheEnd(final ListView list) throws Exception {
        final int before = list.getAdapter().getCount();
        // The list's scroll listener is read by reflection from AbsListView's private
        // mOnScrollListener field and called with the idle state, as if scrolling had stopped at
        // the end.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        // Toasts are reset first so that the wait can also end on a fresh toast when no more rows
        // come.
        ShadowToast.reset();
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppFlow.idleUntil("the next page", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > before || AppFlow.toast() != null;
            }
        });
        // With twelve meetings seeded this returns twelve after one scroll, up from the first
        // page's ten.
        return list.getAdapter().getCount();
    }

    @Test
    public void myMeetingsPagesOnAfterComingBack() throws Exception {
        // Twelve meetings exceed one page of ten, leaving two for page two. The last one seeded
        // must be the top row for openMeeting's title check.
        for (int i = 0; i < 12; i++) {
            seedMeeting("ann.org4@example.org", "bob.pages@example.org", "Weekly " + i, "");
        }
        openMeeting("bob.pages@example.org", "Weekly 11");
        DashBoardActivity dash = sDashboard;
        final ListView list = (ListView) dash.findViewById(R.id.my_meetings_list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(12, scrollToTheEnd(list));
        // back from the meeting: page 1 again, then scrolling brings page 2
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread())
                .getInstrumentation();
        // Pausing and then resuming the dashboard stands for coming back from the meeting screen.
        // The resume must reload page 1, bringing the list back to ten rows.
        instrumentation.callActivityOnPause(dash);
        instrumentation.callActivityOnResume(dash);
        AppFlow.idleUntil("page 1", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 10;
            }
        });
        // After the reload, scrolling must fetch page two again, back to twelve rows.
        assertEquals(12, scrollToTheEnd(list));
    }

    @Test
    public void readOnlyDetailsShowTheMeetingAndItsFiles() throws Exception {
        // Two files are stored in uploads under the folder name passed as TempFolderName, so the
        // seeded meeting carries one image and one PDF.
        Store.Attachment image = new Store.Attachment();
        image.name = "plan.png";
        image.extension = ".png";
        image.contentType = "image/png";
        image.url = "files/meet/plan.png";
        List<Store.Attachment> files = new ArrayList<Store.Attachment>();
        files.add(image);
        Store.Attachment pdf = new Store.Attachment();
        pdf.name = "minutes.pdf";
        pdf.extension = ".pdf";
        pdf.contentType = "application/pdf";
        pdf.url = "files/meet/minutes.pdf";
        files.add(pdf);
        // The uploads entry is put in place before seedMeeting, so the meeting is created with
        // these two files.
        AppFlow.server().store().uploads.put("meetfolder", files);
        seedMeeting("ann.org3@example.org", "bob.view@example.org", "Retro", "meetfolder");
        Activity details = openMeeting("bob.view@example.org", "Retro");
        details.findViewById(R.id.meeting_details_linearlayout).performClick();
        Activity view = AppFlow.follow(details);
        assertEquals(GoToMeetingDetails.class, view.getClass());
        assertEquals("Retro", ((TextView) view.findViewById(R.id.meetingtitle_textview)).getText().toString());
        assertEquals("Agenda for Retro", ((TextView) view.findViewById(R.id.meeting_description)).getText()
                .toString());
        ViewGroup thumbs = (ViewGroup) view.findViewById(R.id.attachmentLayout);
        ((ViewGroup) thumbs.getChildAt(0)).getChildAt(1).performClick();
        Intent full = shadowOf(view).getNextStartedActivity();
        assertEquals(ShowFullImageView.class.getName(), full.getComponent().getClassName());
        assertTrue(full.getStringExtra("fullPath").endsWith("files/meet/plan.png"));
        assertEquals("plan.png", full.getStringExtra("originalName"));
        // other files are listed by name, to download
        TextView file = (TextView) ((ViewGroup) view.findViewById(R.id.non_image_files)).getChildAt(0);
        assertEquals("minutes.pdf", file.getText().toString());
    }
}

/*
 * Tests creating and editing a portfolio and managing its members under Robolectric. These screens
 * are reached from the dashboard drawer's portfolio rows and the bottom menu that a row's "more"
 * button opens. `tapAndFollow` moves from screen to screen: it taps, polls until the screen starts
 * another activity, then opens that activity through `AppFlow.follow`. `tapForToast` and
 * `waitForText` poll with `AppFlow.idleUntil` for the toast or text that marks each step as done.
 * Each test then checks the `Store` objects directly.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/** Create and edit a portfolio from the drawer, manage its members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PortfolioTest {

    /** Waits until the dashboard's drawer lists the portfolio; returns its row. */
    static View portfolioRow(final Activity dash, final String name) {
        // A one-element array lets the anonymous callable hand back the row it found, since it may
        // only capture final locals.
        final View[] row = new View[1];
        AppFlow.idleUntil("the drawer to list " + name, new Callable<Boolean>() {
            public Boolean call() {
                row[0] = findPortfolioRow(dash, name);
                return row[0] != null;
            }
        });
        return row[0];
    }

    /**
     * Checks only the direct children of the drawer container and needs an exact match of the
     * header text; returns null if no row matches.
     */
    static View findPortfolioRow(Activity dash, String name) {
        ViewGroup menu = (ViewGroup) dash.findViewById(R.id.myproject_textview);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (name.equals(text(row, R.id.left_menu_header_textview))) {
                return row;
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        // Works for edit fields as well, since `EditText` is a `TextView`; `waitForText` uses it
        // on `portfolioname_edittext`.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a view, then waits until the screen starts the next one, and opens it. */
    static Activity tapAndFollow(final Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppFlow.idleUntil("a screen after " + screen.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // Checks without taking, so `AppFlow.follow` can still take the started intent.
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        return AppFlow.follow(screen);
    }

    /** Taps a view and waits for the toast it leads to. */
    static void tapForToast(Activity screen, int id, final String toast) {
        screen.findViewById(id).performClick();
        AppFlow.idleUntil("the toast " + toast, new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(AppFlow.toast());
            }
        });
    }

    /** Opens a row's "more" menu and picks an entry of the bottom menu it shows. */
    static Activity fromBottomMenu(Activity dash, View more, int menu, int entry) {
        // Opens the drawer only when it is closed, then lets its slide run for a second so the row
        // is laid out.
        if (!((DrawerLayout) dash.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START)) {
            dash.findViewById(R.id.drawer_indicator).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        more.performClick();
        // Gives the bottom menu 300 ms to appear; the menu must be visible before the entry tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppFlow.screenshot(dash);
        assertEquals(View.VISIBLE, dash.findViewById(menu).getVisibility());
        return tapAndFollow(dash, entry);
    }

    static void waitForText(final Activity screen, final int id, final String text) {
        AppFlow.idleUntil(text + " on " + screen.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(screen.getWindow().getDecorView(), id));
            }
        });
    }

    /** Adds a member by e-mail on a manage-members screen, then deletes it by a right swipe. */
    static void addThenSwipeAway(Activity screen, Store.User user, Map<Integer, Store.Member> members) {
        String email = user.email;
        // A count of "1" means only the portfolio's creator is a member.
        waitForText(screen, R.id.addusercount_textview, "1");
        ((EditText) screen.findViewById(R.id.addemailid_edittask)).setText(email);
        ((CheckBox) screen.findViewById(R.id.adduserfollow_checkbox)).setChecked(true);
        screen.findViewById(R.id.addmember_button).performClick();
        waitForText(screen, R.id.addusercount_textview, "2");
        // Checking the follow box saves the new member with `follow` set on the server.
        assertTrue(members.get(user.id).follow);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.addmemberlist_listview);
        // Lets the list lay out the new row before child 1 is read; child 0 holds the existing
        // member.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(1);
        assertEquals(email, text(row, R.id.manageportfoliouseremail_textview));

        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe runs to the right from x = 10 in steps of a sixth of the list width. For a
        // 720-pixel list the five events land at 10, 130, 250, 370 and 490.
        float x = 10;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 30 ms apart and share one down time.
            MotionEvent e = MotionEvent.obtain(t, t + i * 30, actions[i], x + i * list.getWidth() / 6f, y, 0);
            list.dispatchTouchEvent(e);
            // Each event is returned to the pool once the list has handled it.
            e.recycle();
        }
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A right swipe asks for confirmation before deleting; the positive button confirms.
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(screen, R.id.addusercount_textview, "1");
        assertEquals("Member deleted successfully", AppFlow.toast());
        // After the delete the count is back to "1" and the member is gone from the server map.
        assertFalse(members.containsKey(user.id));
    }

    @Test
    public void createdPortfolioShowsInTheDrawerAndEmptyOrTakenTitlesAreRefused() {
        DashBoardActivity dash = AppFlow.logIn("cora@pf.example.com", "secret1");
        portfolioRow(dash, "My Portfolio");
        Activity create = tapAndFollow(dash, R.id.createportfolio_imageview);
        // Saving with no title is refused with a toast.
        tapForToast(create, R.id.saveportfolio_ll, "Enter portfolio name.");

        type(create, R.id.portfoliotitle_edittext, "Garden");
        type(create, R.id.portfoliodescription_edittext, "Beds and paths");
        Activity opened = tapAndFollow(create, R.id.saveportfolio_ll);
        // A successful save opens the dashboard with the new portfolio as its heading.
        assertEquals(DashBoardActivity.class, opened.getClass());
        assertEquals("Garden", text(opened.getWindow().getDecorView(), R.id.heading_textview));
        portfolioRow(opened, "Garden");
        Store store = AppFlow.server().store();
        Store.User cora = store.userByEmail("cora@pf.example.com");
        Store.Portfolio garden = null;
        // Fails if the signed-in user is a member of more than one portfolio named "Garden".
        for (Store.Portfolio pf : store.portfolios.values()) {
            if (pf.name.equals("Garden") && pf.members.containsKey(cora.id)) {
                assertNull("one Garden only", garden);
                garden = pf;
            }
        }
        assertEquals("Beds and paths", garden.description);
        // The creator is stored with permission 1.
        assertEquals(1, garden.members.get(cora.id).permission);

        Activity again = tapAndFollow(opened, R.id.createportfolio_imageview);
        // The lower-case "garden" is refused, so the title check ignores case, and the count below
        // stays at one.
        type(again, R.id.portfoliotitle_edittext, "garden");
        tapForToast(again, R.id.saveportfolio_ll, again.getString(R.string.portfolio_exists));
        int gardens = 0;
        for (Store.Portfolio pf : store.portfolios.values()) {
            gardens += pf.members.containsKey(cora.id) && pf.name.equalsIgnoreCase("garden") ? 1 : 0;
        }
        assertEquals(1, gardens);
    }

    @Test
    public void editPortfolioRenamesItAndRefusesAnEmptyOrTakenTitle() {
        Store store = AppFlow.server().store();
        Store.User dan = store.register("dan@pf.example.com", "secret1", "Dan", "Tester");
        Store.Portfolio pf = store.createPortfolio(dan, "Kitchen", "Old");
        DashBoardActivity dash = AppFlow.logIn("dan@pf.example.com", "secret1");
        View row = portfolioRow(dash, "Kitchen");

        Activity edit = fromBottomMenu(dash, row.findViewById(R.id.openbottommenu),
                R.id.bottompopupmenu_linearlayout, R.id.editproject_linearlayout);
        waitForText(edit, R.id.portfolioname_edittext, "Kitchen");
        assertEquals("Old", text(edit.getWindow().getDecorView(), R.id.portfoliodescription_edittext));
        // A title of only spaces is refused as missing.
        type(edit, R.id.portfolioname_edittext, "  ");
        tapForToast(edit, R.id.editportfolio_ll, "Portfolio title is required");
        // "My Portfolio" is already taken by the default portfolio that each signed-in user has.
        type(edit, R.id.portfolioname_edittext, "My Portfolio");
        tapForToast(edit, R.id.editportfolio_ll, "Portfolio already exists");
        // Neither refused title reached the server.
        assertEquals("Kitchen", pf.name);

        type(edit, R.id.portfolioname_edittext, "Pantry");
        type(edit, R.id.portfoliodescription_edittext, "Shelves");
        Activity back = tapAndFollow(edit, R.id.editportfolio_ll);
        assertEquals("Pantry", pf.name);
        assertEquals("Shelves", pf.description);
        portfolioRow(back, "Pantry");
        // The drawer lists the new name and no longer lists the old one.
        assertNull(findPortfolioRow(back, "Kitchen"));
    }

    @Test
    public void aMemberWithoutRightsCanNeitherRenameNorAddMembers() {
        Store store = AppFlow.server().store();
        Store.User kim = store.register("kim@pf.example.com", "secret1", "Kim", "Tester");
        Store.Portfolio pf = store.createPortfolio(kim, "Club", "");
        Store.User lee = store.register("lee@pf.example.com", "secret1", "Lee", "Tester");
        // The added member has permission 3 and no follow, which is not enough to rename the
        // portfolio or add members.
        pf.members.put(lee.id, store.member(lee.id, 3, false));
        DashBoardActivity dash = AppFlow.logIn("lee@pf.example.com", "secret1");

        Activity edit = fromBottomMenu(dash, portfolioRow(dash, "Club").findViewById(R.id.openbottommenu),
                R.id.bottompopupmenu_linearlayout, R.id.editproject_linearlayout);
        waitForText(edit, R.id.portfolioname_edittext, "Club");
        type(edit, R.id.portfolioname_edittext, "Lee's club");
        tapForToast(edit, R.id.editportfolio_ll, "You can not edit portfolio");
        assertEquals("Club", pf.name);

        Activity manage = fromBottomMenu(dash, portfolioRow(dash, "Club").findViewById(R.id.openbottommenu),
                R.id.bottompopupmenu_linearlayout, R.id.managemembers_linearlayout);
        // Two members: the creator and the added member.
        waitForText(manage, R.id.addusercount_textview, "2");
        ((EditText) manage.findViewById(R.id.addemailid_edittask)).setText("max@pf.example.com");
        tapForToast(manage, R.id.addmember_button, "You don't have admin rights.");
        // The refused add leaves the member map at two entries.
        assertEquals(2, pf.members.size());
    }

    @Test
    public void memberAddedByEmailIsListedAndDeletedByASwipe() {
        Store store = AppFlow.server().store();
        Store.User eve = store.register("eve@pf.example.com", "secret1", "Eve", "Tester");
        Store.Portfolio pf = store.createPortfolio(eve, "Band", "");
        DashBoardActivity dash = AppFlow.logIn("eve@pf.example.com", "secret1");
        View row = portfolioRow(dash, "Band");

        Activity manage = fromBottomMenu(dash, row.findViewById(R.id.openbottommenu),
                R.id.bottompopupmenu_linearlayout, R.id.managemembers_linearlayout);
        assertEquals(ManageMembers.class, manage.getClass());
        waitForText(manage, R.id.portfolio_textview, "Band");
        ((EditText) manage.findViewById(R.id.addemailid_edittask)).setText("eve@pf.example.com");
        // Adding the user's own address is refused, since the user is already a member.
        tapForToast(manage, R.id.addmember_button, "User is already a portfolio member.");

        // A user registered just for this step is added, then deleted with a swipe, through the
        // shared helper.
        addThenSwipeAway(manage, store.register("fay@pf.example.com", "secret2", "Fay", "Tester"), pf.members);
    }
}

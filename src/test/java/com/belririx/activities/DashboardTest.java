/*
 * Robolectric tests that log a user in, read the dashboard's drawer into plain strings, and check
 * where each drawer entry leads. dashboard() logs in and then waits through tree(). tree() waits
 * until the drawer container has children, then flattens each portfolio block into a "Header:
 * project, project" string, so tests compare whole drawers with one toString. shown() commits
 * pending fragment transactions before reading the content frame, so a click's fragment swap is
 * visible. The first test seeds the stub server's Store directly, then changes it and turns
 * connectivity off to check the reloaded and offline drawers; the second clicks through the
 * entries, a swipe and the toolbar buttons.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririx.util.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The dashboard's drawer with the user's portfolios and projects, and where its entries lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardTest {

    /** Logs in from the app's start and waits for the drawer tree. */
    static DashBoardActivity dashboard(String email) {
        // The password has to match the one the user was registered with in the Store; every user
        // seeded in these files uses the same one.
        DashBoardActivity dash = AppFlow.logIn(email, "secret1");
        // The list is thrown away: the call only makes sure the returned dashboard already shows
        // at least one portfolio block.
        tree(dash);
        return dash;
    }

    /** The drawer's portfolio blocks as "Portfolio: project, project", once they are there. */
    static List<String> tree(DashBoardActivity dash) {
        // Each direct child of this container is one portfolio block, with a header and its own
        // list of project rows.
        final LinearLayout tree = (LinearLayout) dash.findViewById(R.id.myproject_textview);
        AppFlow.idleUntil("the drawer tree", new Callable<Boolean>() {
            public Boolean call() {
                // Any block at all counts as loaded, so a reload that is still in progress could
                // be read half done; the first test waits for an exact count for that reason.
                return tree.getChildCount() > 0;
            }
        });
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < tree.getChildCount(); i++) {
            View block = tree.getChildAt(i);
            // A block headed "Home Renovation" with rows Garden and Kitchen becomes "Home
            // Renovation: Garden, Kitchen". The first row is preceded by a space and later rows by
            // ", ", and a block with no rows gives just "Home Renovation:".
            StringBuilder line = new StringBuilder(
                    ((TextView) block.findViewById(R.id.left_menu_header_textview)).getText() + ":");
            LinearLayout projects = (LinearLayout) block.findViewById(R.id.middle_left_menu_linearlayout);
            for (int j = 0; j < projects.getChildCount(); j++) {
                line.append(j == 0 ? " " : ", ").append(
                        ((TextView) projects.getChildAt(j).findViewById(R.id.project_name_textview)).getText());
            }
            out.add(line.toString());
        }
        return out;
    }

    /** The fragment the dashboard shows in its content frame. */
    static Fragment shown(DashBoardActivity dash) {
        AppFlow.idleUntil("the fragment", new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        // Clicks only queue fragment transactions, so without this commit findFragmentById could
        // still return the fragment that was shown before the click.
        dash.getSupportFragmentManager().executePendingTransactions();
        return dash.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerShowsTheUsersPortfoliosAndProjectsAndKeepsThemForOffline() {
        // The Store is seeded directly. The second user's portfolio is there to prove that only
        // the logged-in user's portfolios reach the drawer.
        Store store = AppFlow.server().store();
        Store.User dana = store.register("dana@example.com", "secret1", "dana", "Tester");
        Store.Portfolio home = store.createPortfolio(dana, "Home Renovation", "");
        store.createProject(dana, home, "Kitchen", "");
        store.createProject(dana, home, "Garden", "");
        Store.User eve = store.register("eve@example.com", "secret1", "eve", "Other");
        store.createPortfolio(eve, "Secret Plans", "");

        DashBoardActivity dash = dashboard("dana@example.com");
        // "My Portfolio: My Project" is not created by the test; it comes with registration.
        // Projects are listed by name, so Garden comes before Kitchen even though it was created
        // after it.
        assertEquals("[My Portfolio: My Project, Home Renovation: Garden, Kitchen]", tree(dash).toString());

        // A portfolio made elsewhere shows when the app says the menu changed.
        Store.Portfolio travel = store.createPortfolio(dana, "Travel", "");
        // The app is told the menu changed. The wait below is for exactly three blocks because
        // tree() alone would already accept the old two.
        CommonUtilities.updateLeftMenuList(dash);
        final LinearLayout drawer = (LinearLayout) dash.findViewById(R.id.myproject_textview);
        AppFlow.idleUntil("the reloaded tree", new Callable<Boolean>() {
            public Boolean call() {
                return drawer.getChildCount() == 3;
            }
        });
        assertEquals("[My Portfolio: My Project, Home Renovation: Garden, Kitchen, Travel: No projects]",
                tree(dash).toString());
        // Settings then gets the reloaded menu's portfolio ids, not the old ones run into them.
        int mine = store.projects.get(store.defaultProjectId(dana.id)).portfolioId;
        dash.findViewById(R.id.settings_imageview).performClick();
        assertEquals(mine + "," + home.id + "," + travel.id,
                shadowOf(dash).getNextStartedActivity().getStringExtra("PortfolioId"));

        // Offline, a new dashboard builds the same tree from the copy DBHelper kept.
        home.name = "Renamed on the server";
        // With a null active network, the ConnectivityManager reports no connection at all.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The dashboard is opened directly by intent, without logging in again.
        DashBoardActivity offline = (DashBoardActivity) AppFlow.open(
                new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class));
        assertEquals("[My Portfolio: My Project, Home Renovation: Garden, Kitchen, Travel: No projects]",
                tree(offline).toString());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        DashBoardActivity dash = dashboard("dino@example.com");
        // ActivityFeed is the fragment the dashboard starts with, and the Home entry returns to it
        // further down.
        assertTrue(shown(dash) instanceof ActivityFeed);

        dash.findViewById(R.id.mytask_textview).performClick();
        assertTrue(shown(dash) instanceof NewMyTask);
        dash.findViewById(R.id.recent_activity_textview).performClick();
        assertTrue(shown(dash) instanceof ActivityStream);
        // The heading text is checked as well, to show that the header follows the fragment being
        // shown.
        assertEquals(dash.getString(R.string.recent_activity),
                ((TextView) dash.findViewById(R.id.heading_textview)).getText().toString());
        dash.findViewById(R.id.my_meetings_textview).performClick();
        assertTrue(shown(dash) instanceof MyMeetings);
        dash.findViewById(R.id.home_textview).performClick();
        assertTrue(shown(dash) instanceof ActivityFeed);

        // A project of the tree hands on to its task list.
        LinearLayout tree = (LinearLayout) dash.findViewById(R.id.myproject_textview);
        // findViewById returns the first match, so this clicks the first project row of the first
        // portfolio block; the task list it leads to is a fragment in the content frame.
        tree.getChildAt(0).findViewById(R.id.project_name_textview).performClick();
        assertTrue(shown(dash) instanceof MyPortfolioActivity);

        // A left swipe anywhere on the dashboard puts a portfolio's bottom menu away.
        View menu = dash.findViewById(R.id.bottompopupmenu_linearlayout);
        tree.getChildAt(0).findViewById(R.id.openbottommenu).performClick();
        AppFlow.screenshot(dash);
        // The bottom menu must be visible first; otherwise the GONE check after the swipe would
        // prove nothing.
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The four events share t as their down time and are 10 ms apart. They go down at x=600,
        // move to 450 and 300, and go up at 150, all at y=640: a 450-pixel drag to the left.
        long t = SystemClock.uptimeMillis();
        int[] xs = {600, 450, 300, 150};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, xs[i], 640, 0);
            dash.dispatchTouchEvent(e);
            // Each event is handed back to the MotionEvent pool once it has been dispatched.
            e.recycle();
        }
        AppFlow.screenshot(dash);
        assertEquals(View.GONE, menu.getVisibility());

        Store store = AppFlow.server().store();
        // This user has only the default portfolio, so the settings extra is that single id with
        // no comma.
        int portfolioId = store.projects.get(store.defaultProjectId(store.userByEmail("dino@example.com").id))
                .portfolioId;
        dash.findViewById(R.id.settings_imageview).performClick();
        Intent settings = shadowOf(dash).getNextStartedActivity();
        assertEquals(SettingsScreen.class.getName(), settings.getComponent().getClassName());
        assertEquals(String.valueOf(portfolioId), settings.getStringExtra("PortfolioId"));
        // The intent is then actually launched, to check that the settings screen can start from
        // those extras.
        assertTrue(AppFlow.open(settings) instanceof SettingsScreen);

        dash.findViewById(R.id.createportfolio_imageview).performClick();
        // AppFlow.follow turns the dashboard's next started intent into the activity it opens.
        assertTrue(AppFlow.follow(dash) instanceof CreatePortfolio);
    }
}

/*
 * Robolectric tests of the first-run screens. The first test clears the cached zone list, starts
 * the app on the tour activity, waits for the zones from the stub server, then opens the pager,
 * swipes through its five pages, closes it with the Got-it button and follows the sign-in and
 * sign-up links. The second checks that the pager's page and that button come back after the
 * activity is recreated. swipeLeft fakes a finger drag with raw touch events, then runs the main
 * looper and computeScroll so the page settles.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.belririx.library.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

/** The welcome screen, its time-zone list, the tour pages and the way back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TourTest {

    /** Drags the pager's page from right to left, as a finger does. */
    private static void swipeLeft(ViewPager pager) {
        long down = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        // The drag starts at 90% of the width and moves 7% per step over ten steps. For a
        // 720-pixel pager it starts at 648 and ends at 144, far enough for the pager to turn the
        // page.
        int from = pager.getWidth() * 9 / 10;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    from - i * pager.getWidth() * 7 / 100, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP,
                from - pager.getWidth() * 7 / 10, y, 0));
        // Idling the looper runs the work the touch events posted; the pager's state is only
        // checked after this.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Nothing draws here: run the frames that would settle the page.
        for (int i = 0; i < 3; i++) {
            pager.computeScroll();
        }
    }

    @Test
    public void tourShowsZonesFromTheServerPagesThroughAndReturns() {
        // Clearing the static cache makes the test wait for a fresh load, not a list left by an
        // earlier test.
        Utility.mZoneList = null;
        final Activity tour = AppFlow.start();
        assertEquals(TakeAppTour.class, tour.getClass());
        final List<Store.Zone> zones = AppFlow.server().store().zones;
        AppFlow.idleUntil("the time zones", new Callable<Boolean>() {
            public Boolean call() {
                // Entry 0 is the "Select Time Zone" line, so a size above 1 means server zones
                // have arrived.
                return Utility.mZoneList != null && Utility.mZoneList.size() > 1;
            }
        });
        assertEquals(zones.size() + 1, Utility.mZoneList.size());
        assertEquals("Select Time Zone", Utility.mZoneList.get(0).getmZoneString());
        // The leading entry shifts every server zone down one place, so zone 3 is list entry 4.
        assertEquals(zones.get(3).name, Utility.mZoneList.get(4).getmZoneString());
        assertEquals(zones.get(3).code, Utility.mZoneList.get(4).getmZoneCode());

        tour.findViewById(R.id.take_app_tour_relativelayout).performClick();
        Activity pages = AppFlow.follow(tour);
        assertEquals(InitialScreen.class, pages.getClass());
        ViewPager pager = (ViewPager) pages.findViewById(R.id.initial_screen_viewpager);
        for (int page = 1; page < 5; page++) {
            swipeLeft(pager);
            assertEquals(page, pager.getCurrentItem());
        }
        // Swiping on the last page must leave the pager on page 4.
        swipeLeft(pager);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(InitialScreen.mGotit.isShown());
        InitialScreen.mGotit.performClick();
        assertTrue(pages.isFinishing());
        assertEquals(TakeAppTour.class, AppFlow.follow(pages).getClass());

        tour.findViewById(R.id.signin_textview).performClick();
        assertEquals(LoginActivity.class, AppFlow.follow(tour).getClass());
        tour.findViewById(R.id.signup_textview).performClick();
        assertEquals(SignupActivity.class, AppFlow.follow(tour).getClass());
    }

    @Test
    public void tourPagesComeBackAsTheyWereAfterARotation() {
        ActivityController<InitialScreen> screen = Robolectric.buildActivity(InitialScreen.class).setup();
        ((ViewPager) screen.get().findViewById(R.id.initial_screen_viewpager)).setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity stands in for a rotation; the idles let both the page change and
        // the rebuild finish.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewPager) screen.get().findViewById(R.id.initial_screen_viewpager)).getCurrentItem());
        assertTrue(InitialScreen.mGotit.isShown());
    }
}

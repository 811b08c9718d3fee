/*
 * Starts the app through AppFlow.start and checks that the first screen is the tour, that a device
 * id is stored, and that ACRA and the universal image loader were set up. It then saves a user id
 * and the keep-me-logged-in flag in SharedPrefrence and builds SplashActivity twice. Each time it
 * reads the class of the screen the splash asks to start: the dashboard when the flag is true, the
 * login screen when it is false.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belririx.library.util.SharedPrefrence;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The application starts, and the splash screen routes by the stored user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private static String routeOf(final Activity splash) {
        AppFlow.idleUntil("the splash screen to route", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        // Once the wait ends, the start request is taken off the queue and its target class name
        // is returned.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void noUserGoesToTheTourAndStoresADeviceId() {
        Activity screen = AppFlow.start();
        assertEquals(TakeAppTour.class, screen.getClass());
        // Even with no user, the device id is stored and is not empty.
        assertFalse(SharedPrefrence.getDeviceId(screen).isEmpty());
        // The application set up crash reporting and the image loader on its way
        assertNotNull(ACRA.getErrorReporter());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void storedUserGoesToTheDashboardOnlyWithKeepMeLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // No such user is registered anywhere; only these saved values differ between the two
        // routes.
        SharedPrefrence.saveUserId(app, 7);
        SharedPrefrence.saveKeepMeLogin(app, true);
        assertEquals(DashBoardActivity.class.getName(),
                routeOf(Robolectric.buildActivity(SplashActivity.class).setup().get()));

        // Same user id with the flag off, and a fresh splash is built so the routing runs again.
        SharedPrefrence.saveKeepMeLogin(app, false);
        assertEquals(LoginActivity.class.getName(),
                routeOf(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }
}

/*
 * Checks that the settings screen's location switch decides whether tasks made from the
 * dashboard's quick-create bar carry the device's GPS fix. The test grants fine-location
 * permission and plants a last-known GPS fix. It then creates one task with the switch off, turns
 * the switch on through SettingsScreen and creates another, then turns it off and creates a third.
 * Each stored task's coordinates are read from the stub server's Store. The static switch flag and
 * Utility's coordinates are reset first, so the run begins with the switch off and no position.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Switch;

import com.belririx.library.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.Callable;

import stubserver.Store;

/** Settings from the dashboard, and its location switch as the created tasks carry it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /**
     * Types a title into the home feed's create bar, taps Create and returns the stored task once
     * the app has taken the answer and cleared the bar, so the answer cannot clear a later title.
     */
    private static Store.Task quickCreate(DashBoardActivity dash, final String title) {
        final EditText bar = (EditText) dash.findViewById(R.id.tasktitle_edittext);
        bar.setText(title);
        dash.findViewById(R.id.create_task_button).performClick();
        final Store store = AppFlow.server().store();
        // The one-element holder lets the callable hand the matched task back out.
        final Store.Task[] found = new Store.Task[1];
        AppFlow.idleUntil("the task " + title, new Callable<Boolean>() {
            public Boolean call() {
                // The scan holds the store's monitor, so it does not interleave with work done
                // under that same lock.
                synchronized (store) {
                    for (Store.Task t : store.tasks.values()) {
                        // If titles repeat, the last match iterated wins, so each call here uses a
                        // distinct title.
                        if (t.title.equals(title)) {
                            found[0] = t;
                        }
                    }
                }
                // Both conditions must hold: the stored task shows the server got the request, and
                // the empty bar shows the app has handled the reply.
                return found[0] != null && bar.getText().length() == 0;
            }
        });
        return found[0];
    }

    @Test
    public void locationSwitchDecidesWhetherNewTasksCarryTheDevicePosition() {
        SettingsScreen.mRequestingLocationUpdates = false;
        Utility.mLatitude = 0;
        Utility.mLongitude = 0;
        // The device's part: a GPS fix, and the app's permission to read it.
        Application app = RuntimeEnvironment.getApplication();
        // Fine-location permission is granted so a permission check on reading the planted fix
        // succeeds.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setTime(System.currentTimeMillis());
        // This is the last-known fix the app can read: latitude 48.8566, longitude 2.3522.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        final DashBoardActivity dash = AppFlow.logIn("sam@example.com", "secret1");
        // The settings intent carries mPortfolioIds, so the test waits until the drawer has filled
        // that string.
        AppFlow.idleUntil("the drawer's portfolios", new Callable<Boolean>() {
            public Boolean call() {
                return dash.mPortfolioIds.length() > 0;
            }
        });
        Store.Task plain = quickCreate(dash, "Buy paint");
        // The switch is still off, so the coordinates must stay at exactly 0; a delta of 0 allows
        // no drift.
        assertEquals(0.0, plain.latitude, 0);
        assertEquals(0.0, plain.longitude, 0);

        dash.findViewById(R.id.settings_imageview).performClick();
        Activity settings = AppFlow.follow(dash);
        assertEquals(SettingsScreen.class, settings.getClass());
        Store.User sam = AppFlow.server().store().userByEmail("sam@example.com");
        // mPortfolioIds is a string that must contain the new task's portfolio id, and the whole
        // string is passed on as the PortfolioId extra.
        assertTrue(dash.mPortfolioIds.contains(
                String.valueOf(AppFlow.server().store().portfolioOf(plain).id)));
        assertEquals(dash.mPortfolioIds, settings.getIntent().getStringExtra("PortfolioId"));
        Switch share = (Switch) settings.findViewById(R.id.settings_share_location_switch);
        assertFalse(share.isChecked());
        // The switch starts unchecked, and one click sets the static flag that later task creation
        // reads.
        share.performClick();
        assertTrue(SettingsScreen.mRequestingLocationUpdates);
        settings.onBackPressed();

        Store.Task located = quickCreate(dash, "Paint the hall");
        assertEquals(sam.id, located.creatorId);
        // A tolerance of 1e-6 accepts the fix's coordinates after any float conversion along the
        // way.
        assertEquals(48.8566, located.latitude, 1e-6);
        assertEquals(2.3522, located.longitude, 1e-6);

        // Turned off again, the next task no longer carries the last position.
        dash.findViewById(R.id.settings_imageview).performClick();
        settings = AppFlow.follow(dash);
        ((Switch) settings.findViewById(R.id.settings_share_location_switch)).performClick();
        // A second click clears the flag again.
        assertFalse(SettingsScreen.mRequestingLocationUpdates);
        settings.onBackPressed();
        Store.Task unlocated = quickCreate(dash, "Clean the brushes");
        // With the switch off, the third task is back to 0, 0 even though a fix is still known.
        assertEquals(0.0, unlocated.latitude, 0);
        assertEquals(0.0, unlocated.longitude, 0);
    }
}

package com.belririx.activities;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the application, then the launcher activity through its wait to the
 * screen it routes to, against the replacement server; a PNG of each screen lands in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() {
        Activity screen = AppFlow.start();
        assertNotNull(screen);
        System.out.println("Started; reached " + screen.getClass().getSimpleName()
                + " (screens in target/screens, server at " + AppFlow.server().baseUrl() + ")");
    }
}

package com.belririx.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belririx.library.network.NetworkConstant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ReplacementServer;

/**
 * Runs the app in Robolectric the way Android does: the replacement server on 127.0.0.1, the
 * launcher activity, and each screen the app starts in turn.
 */
public final class AppFlow {

    private static ReplacementServer sServer;

    private AppFlow() {
    }

    /** Starts the replacement server once per class loader and points the app at it. */
    public static ReplacementServer server() {
        if (sServer == null) {
            sServer = ReplacementServer.start(0);
            // The device's network: the other http hosts the app names for its files and pictures
            // are reached through the replacement server, as through a proxy on this machine.
            final Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress("127.0.0.1", URI.create(sServer.baseUrl()).getPort()));
            ProxySelector.setDefault(new ProxySelector() {
                public List<Proxy> select(URI uri) {
                    boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost());
                    return Collections.singletonList(local || !"http".equals(uri.getScheme()) ? Proxy.NO_PROXY : proxy);
                }

                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
        }
        NetworkConstant.BASE_URL = sServer.baseUrl();
        return sServer;
    }

    /** Lets the main looper and the background threads run until the condition holds. */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Starts the launcher activity and waits for the screen it routes to. */
    public static Activity start() {
        server();
        // The device's part: Robolectric gives no ANDROID_ID of its own.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "robolectric-device");
        }
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screenshot(splash);
        idleUntil("the splash screen to route", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        return follow(splash);
    }

    /**
     * Registers the account on the server, then signs in from the app's start: the tour, Sign in,
     * the login form typed in, up to the dashboard.
     */
    public static DashBoardActivity logIn(String email, String password) {
        server().store().register(email, password, email.substring(0, email.indexOf('@')), "Tester");
        Activity tour = start();
        tour.findViewById(R.id.signin_textview).performClick();
        final Activity login = follow(tour);
        ((EditText) login.findViewById(R.id.login_email_edittext)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idleUntil("the login to open the dashboard", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return (DashBoardActivity) follow(login);
    }

    /** Opens the activity that the given one started last, with its intent. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return open(intent);
    }

    /** Opens an activity from an intent, as Android would. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            screenshot(next);
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves a PNG of the activity's window under target/screens. */
    public static void screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast, plain or with the app's own TextView (Util.toastMessage); null if none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}

/*
 * Drives the app's network layer against a local HTTP server that records every request and
 * answers each with 503. It checks the request line, the authToken header, the content type and
 * the JSON body that the server saw, and that the failure reaches the user as the no-network
 * alert. It also feeds JSONHelper literal JSON strings and checks which Java types the parsed maps
 * and lists hold, and that a map survives a round trip through JSON. Malformed and null input must
 * yield null. The first test points NetworkConstant.BASE_URL at the failing server and calls
 * AppFlow.server() in its finally block.
 */
package com.belririx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.belririx.library.network.NetworkConstant;
import com.belririx.library.util.EventHandler;
import com.belririx.library.util.SharedPrefrence;
import com.belririx.util.JSONHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The plumbing under every job: what a call sends, how a failed reply reaches the user, the JSON types. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServerCallsTest {

    /** One request as a server saw it: "METHOD path", then the authToken header, the content type, the body. */
    private static final List<String[]> sSeen = new ArrayList<String[]>();

    /** A server that records each request and answers it with 503. */
    private static HttpServer failingServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress().getPort()
        // when BASE_URL is built; a backlog of 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so both PutTask and GetSmartTaskShell land in this
        // one handler.
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The whole body is read before replying; a request without a body is recorded as
                // an empty string.
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
                // The handler runs on the HttpServer's dispatcher thread rather than the test
                // thread, so entries are added under the list's lock.
                synchronized (sSeen) {
                    // Headers.getFirst returns null for an absent header, and the smart-task check
                    // below relies on that null.
                    sSeen.add(new String[] {ex.getRequestMethod() + " " + ex.getRequestURI().getPath(),
                            ex.getRequestHeaders().getFirst("authToken"),
                            ex.getRequestHeaders().getFirst("Content-Type"), body.toString("UTF-8")});
                }
                // A length of -1 means no response body, so the client gets a bare 503.
                ex.sendResponseHeaders(503, -1);
                ex.close();
            }
        });
        http.start();
        return http;
    }

    /**
     * Gives the newest alert's message only while that alert is still showing, so it returns null
     * when no alert exists or after dismiss().
     */
    private static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null
                : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void aPostSendsTheTokenAndJsonAndAnHttpErrorShowsTheNoNetworkAlert() throws Exception {
        DashBoardActivity dash = AppFlow.logIn("pat@example.com", "secret1");
        Store.User pat = AppFlow.server().store().userByEmail("pat@example.com");
        HttpServer failing = failingServer();
        // A one-element array lets the anonymous Observer count notifications; the test waits for
        // 1, then 2, one per failed call.
        final int[] told = new int[1];
        Observer observer = new Observer() {
            public void update(Observable o, Object data) {
                told[0]++;
            }
        };
        try {
            NetworkConstant.BASE_URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/Service/v3.2";
            new EventHandler().createTask(SharedPrefrence.getUserID(dash), "pat@example.com", "Call the plumber",
                    "", 0, "", "Normal", dash, "", observer, null, "", 0, "");
            AppFlow.idleUntil("the failed create", new Callable<Boolean>() {
                public Boolean call() {
                    return told[0] == 1;
                }
            });
            // The request just made is the last one the failing server recorded.
            String[] put = sSeen.get(sSeen.size() - 1);
            assertEquals("POST /Service/v3.2/Task.svc/PutTask", put[0]);
            assertEquals(pat.token, put[1]);
            assertTrue(put[2].startsWith(NetworkConstant.CONTENT_TYPE));
            JSONObject body = new JSONObject(put[3]);
            assertEquals("Call the plumber", body.getString("taskDescription"));
            assertEquals(pat.id, body.getInt("logInUserId"));
            assertEquals(dash.getString(R.string.no_network), latestAlert());
            // Dismissing makes latestAlert() return null until a new alert shows, so the second
            // alert check cannot pass on this first alert.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();

            // The smart task (voice) call carries its own activity for the alert.
            new EventHandler().doSmartTask("call the plumber tomorrow", dash, observer);
            AppFlow.idleUntil("the failed smart task", new Callable<Boolean>() {
                public Boolean call() {
                    return told[0] == 2;
                }
            });
            String[] smart = sSeen.get(sSeen.size() - 1);
            assertEquals("POST /Service/v3.2/Task.svc/GetSmartTaskShell", smart[0]);
            // This call sends no authToken header, which is recorded as null.
            assertNull(smart[1]);
            assertEquals(dash.getString(R.string.no_network), latestAlert());
        } finally {
            // stop(0) closes the server without waiting for exchanges still in flight.
            failing.stop(0);
            AppFlow.server();
        }
    }

    @Test
    public void jsonBecomesTheTypesTheCallersCastTo() {
        // The input mixes an integer, a fraction, a boolean, a null, an array holding a string and
        // an object, and a number beyond int range.
        Map<String, Object> map = JSONHelper.convertJSONStringToMap(
                "{\"Task\":{\"TaskId\":7,\"Lat\":48.5,\"Done\":true,\"Note\":null,\"Tags\":[\"a\",{\"Id\":2}]},"
                        + "\"Big\":3000000000}");
        Map task = (Map) map.get("Task");
        assertTrue(map instanceof HashMap && task instanceof HashMap);
        // Small whole numbers come back as Integer; 3000000000 exceeds Integer.MAX_VALUE
        // (2147483647), so "Big" is a Long, and 48.5 is a Double.
        assertEquals(Integer.valueOf(7), task.get("TaskId"));
        assertEquals(Double.valueOf(48.5), task.get("Lat"));
        assertEquals(Boolean.TRUE, task.get("Done"));
        // A JSON null keeps its key with a null value rather than being dropped.
        assertTrue(task.containsKey("Note") && task.get("Note") == null);
        List tags = (List) task.get("Tags");
        assertEquals("a", tags.get(0));
        assertEquals(Integer.valueOf(2), ((HashMap) tags.get(1)).get("Id"));
        assertEquals(Long.valueOf(3000000000L), map.get("Big"));
        // Serialising the nested map and parsing it again must give an equal map.
        assertEquals(task, JSONHelper.convertJSONStringToMap(JSONHelper.convertObjectToJSONString(task)));
        assertTrue(JSONHelper.convertJSONStringToList("[{\"Id\":1}]").get(0) instanceof HashMap);

        // An HTML error page, truncated JSON, an object where a list is wanted, and null input
        // each give null instead of throwing.
        assertNull(JSONHelper.convertJSONStringToMap("<html>Service unavailable</html>"));
        assertNull(JSONHelper.convertJSONStringToMap("{\"Task\":"));
        assertNull(JSONHelper.convertJSONStringToList("{\"Id\":1}"));
        assertNull(JSONHelper.convertJSONStringToMap(null));
    }
}

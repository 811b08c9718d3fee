// Replacement backend for tests (a stand-in, not the real service): one parsed request; start: java stubserver.ReplacementServer [port]
package stubserver;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request: the JSON body (its "msgIn" object when it has one), the query string and the headers.
 * Values are looked up by key, exact first and then ignoring case, in the body and then the query;
 * JSON null, absent keys and the literal text "null" all read as empty.
 */
class Req {

    final String op;
    final JSONObject body;
    final Map<String, String> query = new LinkedHashMap<String, String>();
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    final byte[] raw;

    Req(String op, String rawQuery, String text, byte[] raw) {
        this.op = op;
        this.raw = raw;
        parseForm(rawQuery, query);
        JSONObject parsed = new JSONObject();
        String t = text == null ? "" : text.trim();
        if (t.startsWith("{")) {
            try {
                parsed = new JSONObject(t);
            } catch (Exception e) {
                parsed = new JSONObject();
            }
        } else if (t.contains("=")) {
            parseForm(t, query);
        }
        JSONObject in = parsed.optJSONObject("msgIn");
        body = in != null ? in : parsed;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    Object get(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v == null) {
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                if (k.equalsIgnoreCase(key)) {
                    v = o.opt(k);
                    break;
                }
            }
        }
        if (v == null || v == JSONObject.NULL || "null".equals(v)) {
            return null;
        }
        return v;
    }

    /** The first present value of the keys, from the body, else the query. */
    Object get(String... keys) {
        for (String key : keys) {
            Object v = get(body, key);
            if (v != null) {
                return v;
            }
        }
        for (String key : keys) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key) && !"null".equals(e.getValue())) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    String str(String... keys) {
        Object v = get(keys);
        return v == null ? "" : v.toString();
    }

    long num(String... keys) {
        return toLong(get(keys));
    }

    int id(String... keys) {
        return (int) num(keys);
    }

    boolean bool(String... keys) {
        Object v = get(keys);
        return v instanceof Boolean ? (Boolean) v : v != null && v.toString().trim().equalsIgnoreCase("true");
    }

    double dbl(String... keys) {
        Object v = get(keys);
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An array sent as an array or as a string holding one (dropBoxFiles); empty when neither. */
    JSONArray arr(String key) {
        Object v = get(key);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        try {
            return v == null ? new JSONArray() : new JSONArray(v.toString());
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return "";
    }

    /** The acting user: the id in the body or query, else the holder of a token header. */
    Store.User user(Store store) {
        Store.User u = store.users.get(id("logInUserId", "userId", "loggedInUserId"));
        if (u == null) {
            for (String value : headers.values()) {
                u = store.userByToken(value);
                if (u != null) {
                    break;
                }
            }
        }
        return u;
    }

    static long toLong(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return (long) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

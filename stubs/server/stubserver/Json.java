// Replacement backend for tests (a stand-in, not the real service): JSON and date helpers; start: java stubserver.ReplacementServer [port]
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builders for the JSON objects the app parses, and the date formats it expects. */
final class Json {

    static final DateTimeFormatter DUE = DateTimeFormatter.ofPattern("MM/dd/yyyy H:mm", Locale.US);
    static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("MMM d", Locale.US);
    private static final DateTimeFormatter LONG = DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a", Locale.US);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MMM d 'at' h:mm a", Locale.US);
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final String[] DUE_INPUTS = {"M/d/yyyy H:mm", "M/d/yyyy h:mm a", "M/d/yyyy h:mma",
            "MMM d, yyyy h:mm a", "MMM d, yyyy", "M/d/yyyy", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private Json() {
    }

    /** An object from key/value pairs; a null value becomes "" (the app never gets JSON null). */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(o, (String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object item : items) {
            a.put(item);
        }
        return a;
    }

    /** The WCF reply {"<Operation>Result": value}. */
    static JSONObject result(String operation, Object value) {
        return obj(operation + "Result", value);
    }

    static JSONObject userRef(Store.User u) {
        if (u == null) {
            return obj("UserId", 0, "FormattedName", "", "Email", "", "MobileImageUrl", "", "FirstName", "",
                    "LastName", "", "HasPhoto", false);
        }
        return obj("UserId", u.id, "FormattedName", u.formattedName(), "Email", u.email, "MobileImageUrl",
                u.imageUrl, "FirstName", u.firstName, "LastName", u.lastName, "HasPhoto", u.hasPhoto);
    }

    /** {"UserProfile": UserRef, "Follow": bool} (task users, shares). */
    static JSONObject taskUser(Store.User u, boolean follow) {
        return obj("UserProfile", userRef(u), "Follow", follow);
    }

    /** The app lists an attachment only with a MidsizeImageFileUrl; by extension, as a thumbnail or a name. */
    static JSONArray attachments(List<Store.Attachment> list) {
        JSONArray a = new JSONArray();
        for (Store.Attachment f : list) {
            boolean image = f.contentType.startsWith("image/");
            a.put(obj("FileUrl", f.url, "MidsizeImageFileUrl", f.url, "MobileAppFileUrl",
                    image ? f.url : "", "OriginalName", f.name, "FileExtention", f.extension, "ContentType",
                    f.contentType, "SortOrder", f.sortOrder, "ExternalVendorType", f.externalVendor));
        }
        return a;
    }

    static JSONObject comment(Store store, Store.Comment c, ZoneId zone) {
        return obj("CommentId", c.id, "CommentDetails", c.text, "IsShared", false, "IsDeleted", false,
                "DeleteMessageString", "", "IsNudge", c.nudge, "CreatorDetails",
                userRef(store.users.get(c.creatorId)), "CommentDateTimeString", stamp(c.createdOn, zone),
                "EmailReceivedDateTimeString", "", "Latitude", c.latitude, "Longitude", c.longitude,
                "LocationAddress", c.locationAddress, "Attachments", attachments(c.attachments));
    }

    static ZoneId zone(Store store, Store.User u) {
        Store.Zone z = u == null ? null : store.zone(u.timeZone);
        return ZoneId.of(z == null ? "UTC" : z.zoneId);
    }

    /** "Sep 7 at 5:00 PM|2015-09-07T17:00:00": shown part, "|", sortable part. */
    static String stamp(long millis, ZoneId zone) {
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone);
        return STAMP.format(t) + "|" + ISO.format(t);
    }

    /** "Sep 7|09/07/2015 17:00|Sep 7, 2015 5:00 PM" for a stored due date, "" for none. */
    static String dueString(String due) {
        LocalDateTime t = parseDue(due);
        return t == null ? "" : SHORT.format(t) + "|" + DUE.format(t) + "|" + LONG.format(t);
    }

    /** A due date in any of the forms the app sends, or null. */
    static LocalDateTime parseDue(String text) {
        if (text == null || text.trim().length() == 0 || text.equals("null")) {
            return null;
        }
        String s = text.trim();
        if (s.startsWith("/Date(")) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(parseWcf(s)), ZoneId.of("UTC"));
        }
        for (String pattern : DUE_INPUTS) {
            DateTimeFormatter f = DateTimeFormatter.ofPattern(pattern, Locale.US);
            try {
                return pattern.contains("H") || pattern.contains("h") ? LocalDateTime.parse(s, f)
                        : LocalDate.parse(s, f).atStartOfDay();
            } catch (RuntimeException e) {
                // try the next form
            }
        }
        return null;
    }

    /** The stored form of a due date ("MM/dd/yyyy H:mm"), "" when none or unreadable. */
    static String normalizeDue(String text) {
        LocalDateTime t = parseDue(text);
        return t == null ? "" : DUE.format(t);
    }

    static String wcf(long millis) {
        return "/Date(" + millis + "+0000)/";
    }

    static String wcfPlain(long millis) {
        return "/Date(" + millis + ")/";
    }

    /** Milliseconds of "/Date(123+0000)/" or "/Date(123)/"; 0 when unreadable. */
    static long parseWcf(String text) {
        int start = text.indexOf('(') + 1;
        int end = start;
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || (end == start
                && text.charAt(end) == '-'))) {
            end++;
        }
        try {
            return Long.parseLong(text.substring(start, end));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

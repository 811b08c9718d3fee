// Stand-in for Google Analytics v3 (not the real library): keeps every hit in a list and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tracker per process. Fields given to set() go with every later hit; each hit is kept in
 * memory (see getSentHits) and nothing leaves the device.
 */
public class EasyTracker {

    private static EasyTracker sInstance;

    private final Map<String, String> mFields = new HashMap<String, String>();

    private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    /**
     * Records a screen view named after the activity.
     */
    public synchronized void activityStart(Activity activity) {
        set(Fields.SCREEN_NAME, activity.getClass().getSimpleName());
        Map<String, String> l_hit = new HashMap<String, String>();
        l_hit.put(Fields.HIT_TYPE, "appview");
        send(l_hit);
    }

    public synchronized void activityStop(Activity activity) {
    }

    public synchronized void set(String field, String value) {
        mFields.put(field, value);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> l_hit = new HashMap<String, String>(mFields);
        l_hit.putAll(hit);
        mSentHits.add(l_hit);
    }

    /**
     * The hits recorded so far, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(mSentHits));
    }
}

// Stand-in for Google Analytics v3 (not the real library): builds the field map of one hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the fields of one hit for EasyTracker.send.
 */
public class MapBuilder {

    private final Map<String, String> mFields = new HashMap<String, String>();

    /**
     * An event hit. Label and value are optional (null leaves them out).
     */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder l_builder = new MapBuilder();
        l_builder.put(Fields.HIT_TYPE, "event");
        l_builder.put(Fields.EVENT_CATEGORY, category);
        l_builder.put(Fields.EVENT_ACTION, action);
        l_builder.put(Fields.EVENT_LABEL, label);
        l_builder.put(Fields.EVENT_VALUE, value == null ? null : value.toString());
        return l_builder;
    }

    MapBuilder put(String field, String value) {
        if (value != null) {
            mFields.put(field, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(mFields);
    }
}

// Stand-in for Google Analytics v3 (not the real library): the hit field names the app uses.
package com.google.analytics.tracking.android;

/**
 * Names of the hit fields. The app sets the screen name both as "&cd" and as SCREEN_NAME.
 */
public final class Fields {

    public static final String SCREEN_NAME = "&cd";

    static final String HIT_TYPE = "&t";
    static final String EVENT_CATEGORY = "&ec";
    static final String EVENT_ACTION = "&ea";
    static final String EVENT_LABEL = "&el";
    static final String EVENT_VALUE = "&ev";

    private Fields() {
    }
}

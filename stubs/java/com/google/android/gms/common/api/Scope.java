// Stand-in for Google Play services (not the real library): an OAuth scope a client asks for.
package com.google.android.gms.common.api;

/**
 * An access scope, named by its URI.
 */
public final class Scope {

    private final String mUri;

    public Scope(String uri) {
        mUri = uri;
    }

    @Override
    public String toString() {
        return mUri;
    }
}

// Stand-in for Google Play services (not the real library): names an API a client asks for.
package com.google.android.gms.common.api;

/**
 * An API a GoogleApiClient is built with; O is the type of its options.
 */
public final class Api<O> {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}

// Stand-in for Google Play services sign-in (not the real library): the signed-in account comes from a system property.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A client whose connection stands for a signed-in account. connect() takes the account e-mail
 * from the system property {@link #ACCOUNT_PROPERTY}; with none set it fails with
 * SIGN_IN_REQUIRED. Callbacks come on the main looper.
 */
public class GoogleApiClient {

    /** System property that holds the e-mail of the signed-in account. */
    public static final String ACCOUNT_PROPERTY = "stub.google.account";

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mCallbacks, mFailedListeners);
        }
    }

    private final List<ConnectionCallbacks> mCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnecting;
    private boolean mConnected;
    private String mAccountName;

    GoogleApiClient(List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
        mCallbacks = new ArrayList<ConnectionCallbacks>(callbacks);
        mFailedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
    }

    public void connect() {
        if (mConnecting || mConnected) {
            return;
        }
        mConnecting = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnecting) {
                    // disconnect() came first
                    return;
                }
                mConnecting = false;
                String l_account = System.getProperty(ACCOUNT_PROPERTY);
                if (l_account == null || l_account.trim().length() == 0) {
                    ConnectionResult l_result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null);
                    for (OnConnectionFailedListener l_listener : mFailedListeners) {
                        l_listener.onConnectionFailed(l_result);
                    }
                    return;
                }
                mAccountName = l_account.trim();
                mConnected = true;
                for (ConnectionCallbacks l_callbacks : mCallbacks) {
                    l_callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        mConnecting = false;
        mConnected = false;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * The e-mail of the connected account, or null when not connected (used by Plus).
     */
    public String getAccountName() {
        return mConnected ? mAccountName : null;
    }

    /**
     * Forgets the account; the next connect() reads the property again (used by Plus).
     */
    public void clearAccount() {
        mAccountName = null;
    }
}

package com.belririx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

    private Context mContext;

    public ConnectionDetector(Context pContext) {
        mContext = pContext;
    }

    /**
     * @return true when the active network is connected
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager l_manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (l_manager == null) {
            return false;
        }
        NetworkInfo l_info = l_manager.getActiveNetworkInfo();
        return l_info != null && l_info.isConnected();
    }
}

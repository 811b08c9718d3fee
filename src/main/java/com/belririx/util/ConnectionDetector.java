package com.belririx.util;

import android.content.Context;

import com.belririx.library.util.Utility;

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
		return Utility.checkNetworkStatus(mContext);
	}
}

/*
 * Reports whether the device has a connected active network, using the context passed in at
 * construction.
 */
package com.ixranix.shabhaye_moharram_6;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean is_connected() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A missing active network comes back as null and counts as offline, and so does a network
        // that exists but is not connected.
        return info != null && info.isConnected();
    }
}

/*
 * Answers whether the device has a usable network right now, asking the system connectivity
 * service afresh on each call through the context given at construction.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network can be used, by the same rule as the fragments' isOnline().
 */
public class ConnectionDetector {
    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    /**
     * True when an active network exists and is connected or still connecting.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager cm =
                (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network this is null, and the check then gives false rather than
        // throwing.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}

/*
 * Reports whether the device has an active network and that network is connected. isThereNetwork
 * gives the same answer through isNetworkConnected.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a connected network before a request is sent.
 */
public class InternetUtils {

    private Context context;

    public InternetUtils(Context context) {
        this.context = context;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which here counts as not
        // connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isThereNetwork() {
        return isNetworkConnected();
    }
}

/*
 * Stand-in for the ad service's banner view (the ad service is not rebuilt): it shows no ad.
 * Loading succeeds when a network is connected and fails with error code 2 (network error)
 * otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private a_2 adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(a_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads the ad of the request. */
    public void a(c_2 request) {
        // Reports the outcome at once, inside this call, unlike the ad service's banner, which
        // loads over the network and reports later.
        ConnectivityManager connectivity =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            adListener.a();
        } else {
            adListener.a(ERROR_CODE_NETWORK_ERROR);
        }
    }
}

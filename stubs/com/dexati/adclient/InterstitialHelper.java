/*
 * Stand-in for the outside ad client's InterstitialHelper: no ad is ever loaded, and showAd()
 * shows nothing.
 */
package com.dexati.adclient;

import android.app.Application;

public class InterstitialHelper {

    private InterstitialHelper() {
    }

    /** Always false: this stand-in never loads an ad. */
    public static boolean isAdLoaded(Application application) {
        return false;
    }

    /** Does nothing. */
    public static void showAd() {
    }
}

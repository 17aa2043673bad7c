/*
 * Stand-in for the outside ad client's AdManager: no ad is ever ready, and showAd() shows nothing.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdManager {

    private AdManager() {
    }

    /** Always false: this stand-in never loads an ad. */
    public static boolean isAdReady(Application application) {
        return false;
    }

    /** Does nothing. */
    public static void showAd() {
    }
}
